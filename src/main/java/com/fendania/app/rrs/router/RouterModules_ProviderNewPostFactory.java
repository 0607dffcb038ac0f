/*
 * Supplies IRouterNewPost values to Dagger: get() forwards the held RouterModules to
 * provideInstance, which calls proxyProviderNewPost, which invokes the module's providerNewPost()
 * on every request, with no caching in this class.
 */
package com.fendania.app.rrs.router;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RouterModules_ProviderNewPostFactory implements Factory<IRouterNewPost> {
  private final RouterModules module;

  public RouterModules_ProviderNewPostFactory(RouterModules module) {
    this.module = module;
  }

  @Override
  public IRouterNewPost get() {
    return provideInstance(module);
  }

  public static IRouterNewPost provideInstance(RouterModules module) {
    return proxyProviderNewPost(module);
  }

  public static RouterModules_ProviderNewPostFactory create(RouterModules module) {
    return new RouterModules_ProviderNewPostFactory(module);
  }

  public static IRouterNewPost proxyProviderNewPost(RouterModules instance) {
    // A null from providerNewPost() raises NullPointerException with this message, so callers
    // never receive null.
    return Preconditions.checkNotNull(
        instance.providerNewPost(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
