/*
 * Supplies the retry policy for RxJava's retryWhen: it receives the stream of errors and, for each
 * one, returns either a timer whose emission resubscribes after a fixed delay or an error that
 * ends retrying.
 */
package com.fendania.app.rrs.framework.net;

import android.support.annotation.NonNull;

import com.code.space.okhttplib.NetClient;
import com.code.space.okhttplib.SessionTimeoutException;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

final class HttpRetryFunction implements Function<io.reactivex.Observable<? extends Throwable>, io.reactivex.Observable<?>> {

    /**
     * 重试次数
     */
    private int mRetryCount;
    /**
     * 最大重试次数
     */
    private final int mMaxRetries;
    /**
     * 延迟
     */
    private final int mRetryDelayMillis;

    HttpRetryFunction(int maxRetries, int retryDelayMillis) {
        this.mMaxRetries = maxRetries;
        this.mRetryDelayMillis = retryDelayMillis;
    }

    @Override
    public io.reactivex.Observable<?> apply(@NonNull io.reactivex.Observable<? extends Throwable> throwableObservable) {

        return throwableObservable.flatMap((Function<Throwable, io.reactivex.Observable<?>>) throwable -> {
            // Session timeouts are passed straight on, never retried and not counted.
            if (throwable instanceof SessionTimeoutException) {
                return io.reactivex.Observable.error(throwable);
            }
            // The counter belongs to the instance and is bumped before the comparison; with
            // maxRetries 3, errors one to three are retried, NetClient.recreate() runs on the
            // second, and the fourth is emitted.
            if (++mRetryCount <= mMaxRetries) {
                // 设置延迟, 第二次重试时重新实例化NetClient
                if (mRetryCount==2){
                    NetClient.recreate();
                }
                return io.reactivex.Observable.timer(mRetryDelayMillis, TimeUnit.MILLISECONDS);
            }
            return io.reactivex.Observable.error(throwable);
        });

    }

}
