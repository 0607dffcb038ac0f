/*
 * Supplies IRouterMessage values to Dagger: get() hands the held RouterModules to provideInstance,
 * which calls proxyProviderMessage, which invokes the module's providerMessage() each time a value
 * is requested, with no caching here.
 */
package com.fendania.app.rrs.router;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RouterModules_ProviderMessageFactory implements Factory<IRouterMessage> {
  private final RouterModules module;

  public RouterModules_ProviderMessageFactory(RouterModules module) {
    this.module = module;
  }

  @Override
  public IRouterMessage get() {
    return provideInstance(module);
  }

  public static IRouterMessage provideInstance(RouterModules module) {
    return proxyProviderMessage(module);
  }

  public static RouterModules_ProviderMessageFactory create(RouterModules module) {
    return new RouterModules_ProviderMessageFactory(module);
  }

  public static IRouterMessage proxyProviderMessage(RouterModules instance) {
    // A null from providerMessage() raises NullPointerException with this message rather than
    // reaching the caller.
    return Preconditions.checkNotNull(
        instance.providerMessage(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
