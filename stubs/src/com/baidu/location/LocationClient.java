/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: a
 * location client without a positioning engine. Once started it reports, on the main thread,
 * the location of LocationSetting (the app.location.* system properties), with its address and
 * city when the option asks for them; when none is set the report has type
 * TypeCriteriaException and no position. It reports at start and on requestLocation, and every
 * scanSpan ms when that is 1000 or more.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    private final Runnable mReport = new Runnable() {
        @Override
        public void run() {
            if (!mStarted) return;
            BDLocation location = LocationSetting.read();
            if (location == null) {
                location = new BDLocation();
            } else if (!mOption.isNeedAddress()) {
                location.setAddrStr(null);
                location.setCity(null);
            }
            for (BDAbstractLocationListener listener : new ArrayList<>(mListeners)) {
                listener.onReceiveLocation(location);
            }
            if (mOption.getScanSpan() >= 1000) {
                mHandler.postDelayed(this, mOption.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mHandler.post(mReport);
        }
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mReport);
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** Reports again now; nothing while stopped. */
    public void requestLocation() {
        if (mStarted) {
            mHandler.removeCallbacks(mReport);
            mHandler.post(mReport);
        }
    }

    /** Whether a hotspot check was sent: never, as there is no Wi-Fi engine to ask. */
    public boolean requestHotSpotState() {
        return false;
    }
}
