/*
 * Static entry point to every router. The static initializer builds one IRouterComponent when the
 * class is first loaded. Each obtain method forwards to that component, so all callers in the
 * process share one instance per router type.
 */
package com.fendania.app.rrs.router;

public class Router {

    /**
     * Assigned only in the static block and never replaced, which keeps the singletons shared.
     */
    private static IRouterComponent sComponent;


    static {
        sComponent = DaggerIRouterComponent.create();
    }

    /**
     * Forwards to the component's obatinLogin, keeping this facade's correctly spelled name.
     */
    public static IRouterLogin obtainLogin() {
        return sComponent.obatinLogin();
    }

    public static IRouterHome obtainHome() {
        return sComponent.obtainHome();
    }

    public static IRouterLoc obtainLocation() {
        return sComponent.obtainLocation();
    }

    public static IRouterPostDetail obtainPostDetail() {
        return sComponent.obtainPostDetail();
    }

    public static IRouterNewPost obtainNewPost() {
        return sComponent.obtainNewPost();
    }

    public static IRouterTTMine obtainTTMine() {
        return sComponent.obtainTTMine();
    }

    public static IRouterUsrPost obtainUsrPost() {
        return sComponent.obtainUsrPost();
    }

    public static IRouterMessage obtainMessage() {
        return sComponent.obtainMessage();
    }

    public static IRouterWeb obtainWeb() {
        return sComponent.obtainWeb();
    }

    public static IRouterMedia obtainMedia() {
        return sComponent.obtainMedia();
    }

    public static IRouterSearchPost obtainSearchPost() {
        return sComponent.obtainSearchPost();
    }
}
