/*
 * Network helpers: a check that an active, available connection exists, and a fire-and-forget
 * request that records a video view.
 */
package com.fendania.app.rrs.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;

import com.fendania.app.rrs.RRSApplication;
import com.fendania.app.rrs.framework.base.ResponseCall;
import com.fendania.app.rrs.framework.model.HttpModel;
import com.fendania.app.rrs.framework.net.HttpFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class NetUtil {

    public static boolean isNetworkConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) RRSApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service or no active network, the device counts as offline.
        if (connectivity == null || connectivity.getActiveNetworkInfo() == null) {
            return false;
        }

        return connectivity.getActiveNetworkInfo().isAvailable();
    }

    /**
     * Sends the view record and ignores the outcome, since both callbacks are empty. Results are
     * delivered on the main thread.
     */
    public static void readVideo(int uPostId) {
        HttpFactory.PostV2
                .insertVideoRecord(uPostId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResponseCall() {
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpModel httpModel) {

                    }
                });

    }


}
