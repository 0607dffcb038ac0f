/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no registry serves: a
 * place search without map data, answering asynchronously on the main thread. It suggests the
 * keyword itself as one place in the requested city, at the set device location
 * (com.baidu.location.LocationSetting), the one point it knows; without one the suggestion has
 * no point.
 */
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener mListener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    public void requestSuggestion(SuggestionSearchOption option) {
        List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<>();
        if (!TextUtils.isEmpty(option.keyword)) {
            BDLocation here = LocationSetting.read();
            SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
            info.key = option.keyword;
            info.city = option.city != null ? option.city : "";
            info.district = "";
            info.pt = here != null ? new LatLng(here.getLatitude(), here.getLongitude()) : null;
            suggestions.add(info);
        }
        SuggestionResult result = new SuggestionResult(suggestions);
        mHandler.post(() -> {
            if (mListener != null) mListener.onGetSuggestionResult(result);
        });
    }

    /** No answer is delivered after this. */
    public void destroy() {
        mListener = null;
        mHandler.removeCallbacksAndMessages(null);
    }
}
