/*
 * Dagger singleton component over RouterModules that exposes one accessor per router interface. A
 * scoped binding returns the same instance for as long as the component lives.
 */
package com.fendania.app.rrs.router;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = RouterModules.class)
public interface IRouterComponent {

    IRouterHome obtainHome();

    IRouterLoc obtainLocation();

    IRouterPostDetail obtainPostDetail();

    IRouterNewPost obtainNewPost();

    IRouterTTMine obtainTTMine();

    /**
     * The obatinLogin spelling is part of the contract that DaggerIRouterComponent and Router both
     * call.
     */
    IRouterLogin obatinLogin();

    IRouterUsrPost obtainUsrPost();

    IRouterMessage obtainMessage();

    IRouterWeb obtainWeb();

    IRouterMedia obtainMedia();

    IRouterSearchPost obtainSearchPost();
}
