/*
 * Lets Dagger obtain the app config. get, provideInstance and the proxy each end in one call to
 * ApplicationModule.providerAppConfig, and a null result raises an error instead of reaching the
 * caller.
 */
package com.fendania.app.rrs.framework.ioc;

import com.code.space.androidlib.context.application.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProviderAppConfigFactory implements Factory<AppConfig> {
  private final ApplicationModule module;

  public ApplicationModule_ProviderAppConfigFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AppConfig get() {
    return provideInstance(module);
  }

  public static AppConfig provideInstance(ApplicationModule module) {
    return proxyProviderAppConfig(module);
  }

  public static ApplicationModule_ProviderAppConfigFactory create(ApplicationModule module) {
    return new ApplicationModule_ProviderAppConfigFactory(module);
  }

  public static AppConfig proxyProviderAppConfig(ApplicationModule instance) {
    // checkNotNull throws with this message if the module method returns null.
    return Preconditions.checkNotNull(instance.providerAppConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
