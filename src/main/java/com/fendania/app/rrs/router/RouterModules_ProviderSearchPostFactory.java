/*
 * Supplies IRouterSearchPost values to Dagger: get() forwards the held RouterModules to
 * provideInstance, which calls proxyProviderSearchPost, which invokes the module's
 * providerSearchPost() every time a value is requested, with no caching in this class.
 */
package com.fendania.app.rrs.router;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RouterModules_ProviderSearchPostFactory
    implements Factory<IRouterSearchPost> {
  private final RouterModules module;

  public RouterModules_ProviderSearchPostFactory(RouterModules module) {
    this.module = module;
  }

  @Override
  public IRouterSearchPost get() {
    return provideInstance(module);
  }

  public static IRouterSearchPost provideInstance(RouterModules module) {
    return proxyProviderSearchPost(module);
  }

  public static RouterModules_ProviderSearchPostFactory create(RouterModules module) {
    return new RouterModules_ProviderSearchPostFactory(module);
  }

  public static IRouterSearchPost proxyProviderSearchPost(RouterModules instance) {
    // A null from providerSearchPost() raises NullPointerException with this message, so no caller
    // ever receives null.
    return Preconditions.checkNotNull(
        instance.providerSearchPost(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
