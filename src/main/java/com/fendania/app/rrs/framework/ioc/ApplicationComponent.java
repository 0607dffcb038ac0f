/*
 * Singleton-scoped Dagger component built from ApplicationModule, whose single method injects into
 * an RRSApplication.
 */
package com.fendania.app.rrs.framework.ioc;

import com.fendania.app.rrs.RRSApplication;

import dagger.Component;

import javax.inject.Singleton;

/**
 * application component
 */
@Singleton
@Component(modules = {ApplicationModule.class})
public interface ApplicationComponent{
    void inject(RRSApplication myApplication);
}
