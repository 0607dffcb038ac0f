/*
 * Supplies IRouterLogin values to Dagger: get() passes the held RouterModules to provideInstance,
 * which calls proxyProviderLogin, which asks the module's providerLogin() afresh on each request,
 * with nothing cached here.
 */
package com.fendania.app.rrs.router;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RouterModules_ProviderLoginFactory implements Factory<IRouterLogin> {
  private final RouterModules module;

  public RouterModules_ProviderLoginFactory(RouterModules module) {
    this.module = module;
  }

  @Override
  public IRouterLogin get() {
    return provideInstance(module);
  }

  public static IRouterLogin provideInstance(RouterModules module) {
    return proxyProviderLogin(module);
  }

  public static RouterModules_ProviderLoginFactory create(RouterModules module) {
    return new RouterModules_ProviderLoginFactory(module);
  }

  public static IRouterLogin proxyProviderLogin(RouterModules instance) {
    // A null from providerLogin() raises NullPointerException with this message, so callers never
    // receive null.
    return Preconditions.checkNotNull(
        instance.providerLogin(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
