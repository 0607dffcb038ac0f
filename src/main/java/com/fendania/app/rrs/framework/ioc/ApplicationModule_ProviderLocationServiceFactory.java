/*
 * Lets Dagger obtain a LocationService. get and provideInstance both route to the proxy, which
 * calls ApplicationModule.providerLocationService and rejects a null result with an error.
 */
package com.fendania.app.rrs.framework.ioc;

import com.fendania.app.rrs.ui.service.LocationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProviderLocationServiceFactory implements Factory<LocationService> {
  private final ApplicationModule module;

  public ApplicationModule_ProviderLocationServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public LocationService get() {
    // Each call builds a new LocationService, because the module method is unscoped and nothing is
    // cached here.
    return provideInstance(module);
  }

  public static LocationService provideInstance(ApplicationModule module) {
    return proxyProviderLocationService(module);
  }

  public static ApplicationModule_ProviderLocationServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProviderLocationServiceFactory(module);
  }

  public static LocationService proxyProviderLocationService(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.providerLocationService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
