/*
 * Dagger factory for IRouterHome. get passes through provideInstance and proxyProviderHome to
 * module.providerHome(), which makes a new RouterHomeImpl on each call. A null result becomes a
 * NullPointerException carrying the shown message. Caching comes only from the DoubleCheck wrapper
 * that DaggerIRouterComponent places around this factory.
 */
package com.fendania.app.rrs.router;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RouterModules_ProviderHomeFactory implements Factory<IRouterHome> {
  private final RouterModules module;

  public RouterModules_ProviderHomeFactory(RouterModules module) {
    this.module = module;
  }

  @Override
  public IRouterHome get() {
    return provideInstance(module);
  }

  public static IRouterHome provideInstance(RouterModules module) {
    return proxyProviderHome(module);
  }

  public static RouterModules_ProviderHomeFactory create(RouterModules module) {
    return new RouterModules_ProviderHomeFactory(module);
  }

  public static IRouterHome proxyProviderHome(RouterModules instance) {
    return Preconditions.checkNotNull(
        instance.providerHome(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
