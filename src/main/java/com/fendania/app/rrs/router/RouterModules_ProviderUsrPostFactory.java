/*
 * Supplies IRouterUsrPost values to Dagger: get() passes the held RouterModules to
 * provideInstance, which calls proxyProviderUsrPost, which invokes the module's providerUsrPost()
 * on every request, with no caching here.
 */
package com.fendania.app.rrs.router;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RouterModules_ProviderUsrPostFactory implements Factory<IRouterUsrPost> {
  private final RouterModules module;

  public RouterModules_ProviderUsrPostFactory(RouterModules module) {
    this.module = module;
  }

  @Override
  public IRouterUsrPost get() {
    return provideInstance(module);
  }

  public static IRouterUsrPost provideInstance(RouterModules module) {
    return proxyProviderUsrPost(module);
  }

  public static RouterModules_ProviderUsrPostFactory create(RouterModules module) {
    return new RouterModules_ProviderUsrPostFactory(module);
  }

  public static IRouterUsrPost proxyProviderUsrPost(RouterModules instance) {
    // A null from providerUsrPost() raises NullPointerException with this message instead of
    // reaching the caller.
    return Preconditions.checkNotNull(
        instance.providerUsrPost(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
