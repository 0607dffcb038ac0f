/*
 * Supplies IRouterPostDetail values to Dagger: get() forwards the held RouterModules to
 * provideInstance, which calls proxyProviderPostDetail, which invokes the module's
 * providerPostDetail() every time a value is requested, with no caching in this class.
 */
package com.fendania.app.rrs.router;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RouterModules_ProviderPostDetailFactory implements Factory<IRouterPostDetail> {
  private final RouterModules module;

  public RouterModules_ProviderPostDetailFactory(RouterModules module) {
    this.module = module;
  }

  @Override
  public IRouterPostDetail get() {
    return provideInstance(module);
  }

  public static IRouterPostDetail provideInstance(RouterModules module) {
    return proxyProviderPostDetail(module);
  }

  public static RouterModules_ProviderPostDetailFactory create(RouterModules module) {
    return new RouterModules_ProviderPostDetailFactory(module);
  }

  public static IRouterPostDetail proxyProviderPostDetail(RouterModules instance) {
    // A null from providerPostDetail() raises NullPointerException with this message, so no caller
    // ever receives null.
    return Preconditions.checkNotNull(
        instance.providerPostDetail(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
