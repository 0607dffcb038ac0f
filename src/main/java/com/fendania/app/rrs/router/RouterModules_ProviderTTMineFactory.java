/*
 * Supplies IRouterTTMine values to Dagger: get() passes the held RouterModules to provideInstance,
 * which calls proxyProviderTTMine, which invokes the module's providerTTMine() on every request,
 * with no caching here.
 */
package com.fendania.app.rrs.router;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RouterModules_ProviderTTMineFactory implements Factory<IRouterTTMine> {
  private final RouterModules module;

  public RouterModules_ProviderTTMineFactory(RouterModules module) {
    this.module = module;
  }

  @Override
  public IRouterTTMine get() {
    return provideInstance(module);
  }

  public static IRouterTTMine provideInstance(RouterModules module) {
    return proxyProviderTTMine(module);
  }

  public static RouterModules_ProviderTTMineFactory create(RouterModules module) {
    return new RouterModules_ProviderTTMineFactory(module);
  }

  public static IRouterTTMine proxyProviderTTMine(RouterModules instance) {
    // A null from providerTTMine() raises NullPointerException with this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(
        instance.providerTTMine(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
