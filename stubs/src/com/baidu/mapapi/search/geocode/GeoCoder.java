/*
 * Stand-in for the Baidu search SDK (com.baidu.mapapi.search), which no registry serves: a
 * geocoder without map data, answering asynchronously on the main thread. The one place it
 * knows is the set device location (com.baidu.location.LocationSetting): geocode finds an
 * address there when it is that place's address or lies in its city, else reports it not
 * found. reverseGeoCode returns the requested point with one place at it: named by the set
 * address when the point is within 50 m of the set location, else by its coordinates, and in
 * the set city.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GeoCoder {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener mListener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        mListener = listener;
    }

    public void geocode(GeoCodeOption option) {
        BDLocation here = LocationSetting.read();
        boolean known = here != null && (sameText(option.address, here.getAddrStr()) || sameText(option.city, here.getCity()));
        GeoCodeResult result = new GeoCodeResult(known ? new LatLng(here.getLatitude(), here.getLongitude()) : null);
        mHandler.post(() -> {
            if (mListener != null) mListener.onGetGeoCodeResult(result);
        });
    }

    public void reverseGeoCode(ReverseGeoCodeOption option) {
        LatLng point = option.location;
        List<PoiInfo> places = new ArrayList<>();
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(point, places);
        if (point == null) {
            result.error = ReverseGeoCodeResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            BDLocation here = LocationSetting.read();
            PoiInfo place = new PoiInfo();
            place.name = here != null && !TextUtils.isEmpty(here.getAddrStr())
                    && DistanceUtil.getDistance(point, new LatLng(here.getLatitude(), here.getLongitude())) <= 50
                    ? here.getAddrStr()
                    : String.format(Locale.ROOT, "%.6f, %.6f", point.latitude, point.longitude);
            place.city = here != null && here.getCity() != null ? here.getCity() : "";
            places.add(place);
        }
        mHandler.post(() -> {
            if (mListener != null) mListener.onGetReverseGeoCodeResult(result);
        });
    }

    private static boolean sameText(String a, String b) {
        return !TextUtils.isEmpty(a) && a.equals(b);
    }
}
