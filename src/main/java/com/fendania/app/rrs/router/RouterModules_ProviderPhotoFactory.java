/*
 * Supplies IRouterMedia values to Dagger: get() hands the held RouterModules to provideInstance,
 * which calls proxyProviderPhoto, which invokes the module's providerPhoto() on each request, with
 * nothing cached here.
 */
package com.fendania.app.rrs.router;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RouterModules_ProviderPhotoFactory implements Factory<IRouterMedia> {
  private final RouterModules module;

  public RouterModules_ProviderPhotoFactory(RouterModules module) {
    this.module = module;
  }

  @Override
  public IRouterMedia get() {
    return provideInstance(module);
  }

  public static IRouterMedia provideInstance(RouterModules module) {
    return proxyProviderPhoto(module);
  }

  public static RouterModules_ProviderPhotoFactory create(RouterModules module) {
    return new RouterModules_ProviderPhotoFactory(module);
  }

  public static IRouterMedia proxyProviderPhoto(RouterModules instance) {
    // A null from providerPhoto() raises NullPointerException with this message rather than
    // returning it.
    return Preconditions.checkNotNull(
        instance.providerPhoto(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
