/*
 * Declares an RxCache provider that caches the string result of a wrapped Observable for three
 * hours, keyed by a DynamicKey and clearable through an EvictProvider.
 */
package com.fendania.app.rrs.framework.net.req;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictProvider;
import io.rx_cache2.LifeCache;

import java.util.concurrent.TimeUnit;

public interface PostCacheApi {
    /**
     * Passing an EvictProvider set to evict discards the cached entry and runs the given
     * observable again.
     */
    @LifeCache(duration = 3, timeUnit = TimeUnit.HOURS)
    Observable<String> obtainListPost(Observable<String> observable,
                                         DynamicKey dynamicKey,
                                         EvictProvider evictProvider);
}
