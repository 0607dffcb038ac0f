/*
 * Supplies IRouterLoc values to Dagger from a RouterModules module: get() forwards to the static
 * provideInstance, which calls proxyProviderLocation, which invokes the module's
 * providerLocation() on every request, with no caching here.
 */
package com.fendania.app.rrs.router;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RouterModules_ProviderLocationFactory implements Factory<IRouterLoc> {
  private final RouterModules module;

  public RouterModules_ProviderLocationFactory(RouterModules module) {
    this.module = module;
  }

  @Override
  public IRouterLoc get() {
    return provideInstance(module);
  }

  public static IRouterLoc provideInstance(RouterModules module) {
    return proxyProviderLocation(module);
  }

  public static RouterModules_ProviderLocationFactory create(RouterModules module) {
    return new RouterModules_ProviderLocationFactory(module);
  }

  public static IRouterLoc proxyProviderLocation(RouterModules instance) {
    // A null from providerLocation() raises NullPointerException with this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(
        instance.providerLocation(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
