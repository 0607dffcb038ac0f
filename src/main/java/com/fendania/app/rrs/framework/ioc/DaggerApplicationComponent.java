/*
 * Builds the dependency graph for RRSApplication. The Builder requires an ApplicationModule,
 * initialize wraps two module factories in DoubleCheck providers, and inject writes four fields
 * through RRSApplication_MembersInjector. The component is reachable only through the Builder, so
 * build must succeed with a module set before inject can be called.
 */
package com.fendania.app.rrs.framework.ioc;

import com.code.space.androidlib.context.application.AppConfig;
import com.code.space.okhttplib.UserTokenStore;
import com.fendania.app.rrs.RRSApplication;
import com.fendania.app.rrs.RRSApplication_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component that fills the application's @Inject fields from ApplicationModule. The two @Singleton
 * bindings are kept once per component; the handler and the location service are built anew for
 * every injection.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Wrapped in DoubleCheck, so the first get() creates the AppConfig and later calls return that
   * same object.
   */
  private Provider<AppConfig> providerAppConfigProvider;

  private Provider<UserTokenStore> providerUserManagerProvider;

  private ApplicationModule applicationModule;

  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // DoubleCheck runs the factory once under a lock and caches the result, so repeated inject
    // calls share one AppConfig and one UserTokenStore.
    this.providerAppConfigProvider =
        DoubleCheck.provider(ApplicationModule_ProviderAppConfigFactory.create(builder.applicationModule));
    this.providerUserManagerProvider =
        DoubleCheck.provider(
            ApplicationModule_ProviderUserManagerFactory.create(builder.applicationModule));
    // Kept for the handler and the location service, which are created from the module on each
    // inject call rather than cached.
    this.applicationModule = builder.applicationModule;
  }

  @Override
  public void inject(RRSApplication myApplication) {
    injectRRSApplication(myApplication);
  }

  private RRSApplication injectRRSApplication(RRSApplication instance) {
    RRSApplication_MembersInjector.injectMAppConfig(instance, providerAppConfigProvider.get());
    RRSApplication_MembersInjector.injectMUserTokenStore(instance, providerUserManagerProvider.get());
    // Calls the module method directly, so injecting twice gives the application two separate
    // handler objects.
    RRSApplication_MembersInjector.injectMCrashLogHandler(
        instance,
        ApplicationModule_ProviderUncaughtHandlerFactory.proxyProviderUncaughtHandler(applicationModule));
    RRSApplication_MembersInjector.injectMLocationService(
        instance,
        ApplicationModule_ProviderLocationServiceFactory.proxyProviderLocationService(applicationModule));
    return instance;
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    public ApplicationComponent build() {
      // Unlike RouterModules, ApplicationModule needs the application, so it cannot be made here.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // A null module fails here with an exception during setup, not later inside build or inject.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
