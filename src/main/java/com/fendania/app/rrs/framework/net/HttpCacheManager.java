/*
 * Lazily builds a single RxCache provider for PostCacheApi, persisted in the application's HTTP
 * cache directory via Gson, and returns that same provider to all later callers.
 */
package com.fendania.app.rrs.framework.net;

import com.fendania.app.rrs.RRSApplication;
import com.fendania.app.rrs.framework.net.req.PostCacheApi;

import io.rx_cache2.internal.RxCache;
import io.victoralbertos.jolyglot.GsonSpeaker;

public class HttpCacheManager {

    private static PostCacheApi userCacheProviders;

    public static synchronized PostCacheApi getPostCache() {

        // The synchronized method keeps two concurrent first calls from building two providers.
        if (userCacheProviders == null) {

            userCacheProviders =  new RxCache
                    .Builder()
                    .persistence(RRSApplication.getInstance().getHttpCacheDir(), new GsonSpeaker())
                    .using(PostCacheApi.class);

        }
        return userCacheProviders;
    }
}
