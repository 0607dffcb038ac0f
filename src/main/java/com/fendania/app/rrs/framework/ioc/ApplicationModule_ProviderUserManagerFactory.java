/*
 * Lets Dagger obtain the UserTokenStore. Every path ends in ApplicationModule.providerUserManager,
 * and a null return fails with an error instead of being handed on.
 */
package com.fendania.app.rrs.framework.ioc;

import com.code.space.okhttplib.UserTokenStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProviderUserManagerFactory implements Factory<UserTokenStore> {
  private final ApplicationModule module;

  public ApplicationModule_ProviderUserManagerFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public UserTokenStore get() {
    return provideInstance(module);
  }

  public static UserTokenStore provideInstance(ApplicationModule module) {
    return proxyProviderUserManager(module);
  }

  public static ApplicationModule_ProviderUserManagerFactory create(ApplicationModule module) {
    return new ApplicationModule_ProviderUserManagerFactory(module);
  }

  public static UserTokenStore proxyProviderUserManager(ApplicationModule instance) {
    // checkNotNull throws with this message if the module method returns null.
    return Preconditions.checkNotNull(instance.providerUserManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
