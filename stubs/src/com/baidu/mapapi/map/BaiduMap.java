/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: the controller of
 * a MapView without a map engine. It keeps the map type, the status (centre and zoom; the centre
 * starts at 0,0), the overlays and the my-location data. setMapStatus and animateMapStatus apply
 * the change at once and, when the status really changed, tell the OnMapStatusChangeListener
 * (start, change, finish) on the calling thread.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus mStatus = new MapStatus(new LatLng(0, 0), 12f);
    private final List<OverlayOptions> mOverlays = new ArrayList<>();
    private boolean myLocationEnabled;
    private MyLocationData mMyLocation;
    private OnMapStatusChangeListener mListener;
    /** The MapView's redraw. */
    Runnable mOnChanged;

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        MapStatus old = mStatus;
        mStatus = update.applyTo(old);
        changed();
        if (mListener != null && !mStatus.equals(old)) {
            mListener.onMapStatusChangeStart(old);
            mListener.onMapStatusChange(mStatus);
            mListener.onMapStatusChangeFinish(mStatus);
        }
    }

    /** Without a renderer there is nothing to animate: the same as setMapStatus. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void addOverlay(OverlayOptions options) {
        mOverlays.add(options);
        changed();
    }

    public void clear() {
        mOverlays.clear();
        changed();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        changed();
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocation = data;
        changed();
    }

    MapStatus status() {
        return mStatus;
    }

    List<OverlayOptions> overlays() {
        return mOverlays;
    }

    /** Shown only while my-location is enabled. */
    MyLocationData myLocation() {
        return myLocationEnabled ? mMyLocation : null;
    }

    private void changed() {
        if (mOnChanged != null) mOnChanged.run();
    }
}
