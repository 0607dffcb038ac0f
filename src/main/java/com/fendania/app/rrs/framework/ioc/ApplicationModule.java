/*
 * Supplies app-wide objects to the Dagger graph. The config and the token store are singletons. A
 * fresh crash handler and location service are made for each request, and the location service is
 * bound to the application passed in.
 */
package com.fendania.app.rrs.framework.ioc;

import com.code.space.androidlib.context.application.AppConfig;
import com.code.space.okhttplib.UserTokenStore;
import com.fendania.app.rrs.RRSApplication;
import com.fendania.app.rrs.framework.base.CrashLogHandler;
import com.fendania.app.rrs.framework.net.UserTokenManager;
import com.fendania.app.rrs.ui.service.LocationService;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * application<br/>
 */
@Module
public class ApplicationModule {

    /**
     * Held so that each LocationService built here gets this application.
     */
    private final RRSApplication rrsApplication;

    public ApplicationModule(RRSApplication application) {
        this.rrsApplication = application;
    }

    @Provides @Singleton AppConfig providerAppConfig() {
        return new RSSAppConfig();
    }

    @Provides @Singleton UserTokenStore providerUserManager(){
        return new UserTokenManager();
    }

    /**
     * Unscoped, so each injection point gets a new handler.
     */
    @Provides CrashLogHandler providerUncaughtHandler(){
        return new CrashLogHandler();
    }

    @Provides LocationService providerLocationService() {
        return new LocationService(rrsApplication);
    }
}
