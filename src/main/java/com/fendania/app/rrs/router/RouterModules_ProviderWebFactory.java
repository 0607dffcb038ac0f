/*
 * Supplies IRouterWeb values to Dagger: get() passes the held RouterModules to provideInstance,
 * which calls proxyProviderWeb, which invokes the module's providerWeb() on each request, with
 * nothing cached here.
 */
package com.fendania.app.rrs.router;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RouterModules_ProviderWebFactory implements Factory<IRouterWeb> {
  private final RouterModules module;

  public RouterModules_ProviderWebFactory(RouterModules module) {
    this.module = module;
  }

  @Override
  public IRouterWeb get() {
    return provideInstance(module);
  }

  public static IRouterWeb provideInstance(RouterModules module) {
    return proxyProviderWeb(module);
  }

  public static RouterModules_ProviderWebFactory create(RouterModules module) {
    return new RouterModules_ProviderWebFactory(module);
  }

  public static IRouterWeb proxyProviderWeb(RouterModules instance) {
    // A null from providerWeb() raises NullPointerException with this message, so callers never
    // receive null.
    return Preconditions.checkNotNull(
        instance.providerWeb(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
