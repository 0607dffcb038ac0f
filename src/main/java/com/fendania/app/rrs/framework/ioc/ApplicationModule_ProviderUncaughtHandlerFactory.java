/*
 * Lets Dagger obtain a CrashLogHandler. get, provideInstance and the proxy chain into
 * ApplicationModule.providerUncaughtHandler, and a null result is turned into an error.
 */
package com.fendania.app.rrs.framework.ioc;

import com.fendania.app.rrs.framework.base.CrashLogHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProviderUncaughtHandlerFactory implements Factory<CrashLogHandler> {
  private final ApplicationModule module;

  public ApplicationModule_ProviderUncaughtHandlerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public CrashLogHandler get() {
    // Nothing is kept between calls, so each get yields whatever the unscoped module method makes
    // fresh.
    return provideInstance(module);
  }

  public static CrashLogHandler provideInstance(ApplicationModule module) {
    return proxyProviderUncaughtHandler(module);
  }

  public static ApplicationModule_ProviderUncaughtHandlerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProviderUncaughtHandlerFactory(module);
  }

  public static CrashLogHandler proxyProviderUncaughtHandler(ApplicationModule instance) {
    return Preconditions.checkNotNull(instance.providerUncaughtHandler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
