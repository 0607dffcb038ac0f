/*
 * Dagger module that binds each of the eleven router interfaces to a concrete class in
 * router.impl. Each method makes a new object on every call; the single shared instance comes from
 * the component's DoubleCheck wrapping, which the @Singleton scope leads to. The class is
 * package-private, so only code in this package, such as the component and its factories, can use
 * it directly. A new router needs a @Provides method here and an accessor in IRouterComponent.
 */
package com.fendania.app.rrs.router;

import com.fendania.app.rrs.router.impl.RouterHomeImpl;
import com.fendania.app.rrs.router.impl.RouterLocImpl;
import com.fendania.app.rrs.router.impl.RouterLoginImpl;
import com.fendania.app.rrs.router.impl.RouterMediaImpl;
import com.fendania.app.rrs.router.impl.RouterMessageImpl;
import com.fendania.app.rrs.router.impl.RouterNewPostImpl;
import com.fendania.app.rrs.router.impl.RouterPostDetailImpl;
import com.fendania.app.rrs.router.impl.RouterSearchPostImpl;
import com.fendania.app.rrs.router.impl.RouterTTMineImpl;
import com.fendania.app.rrs.router.impl.RouterUsrPost;
import com.fendania.app.rrs.router.impl.RouterWebImpl;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
class RouterModules {

    @Provides
    @Singleton
    IRouterHome providerHome() {
        return new RouterHomeImpl();
    }

    @Provides
    @Singleton
    IRouterLoc providerLocation() {
        return new RouterLocImpl();
    }

    @Provides
    @Singleton
    IRouterPostDetail providerPostDetail() {
        return new RouterPostDetailImpl();
    }

    @Provides
    @Singleton
    IRouterNewPost providerNewPost() {
        return new RouterNewPostImpl();
    }

    @Provides
    @Singleton
    IRouterTTMine providerTTMine() {
        return new RouterTTMineImpl();
    }

    @Provides
    @Singleton
    IRouterLogin providerLogin() {
        return new RouterLoginImpl();
    }

    @Provides
    @Singleton
    IRouterUsrPost providerUsrPost() {
        // The bound class is named RouterUsrPost, without the Impl suffix the others use.
        return new RouterUsrPost();
    }

    @Provides
    @Singleton
    IRouterMessage providerMessage() {
        return new RouterMessageImpl();
    }

    @Provides
    @Singleton
    IRouterWeb providerWeb() {
        return new RouterWebImpl();
    }

    /**
     * The method name says Photo, but it binds IRouterMedia and feeds obtainMedia.
     */
    @Provides
    @Singleton
    IRouterMedia providerPhoto() {
        return new RouterMediaImpl();
    }

    @Provides
    @Singleton
    IRouterSearchPost providerSearchPost() {
        return new RouterSearchPostImpl();
    }


}
