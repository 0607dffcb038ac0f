/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a plain map view
 * without map tiles. It holds the BaiduMap and shows, as text, the map's centre and zoom, each
 * marker's position and the my-location point, with the icon of the last marker added. It has
 * no scale or zoom controls to show or hide.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

public class MapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap();
    private final ImageView mIcon;
    private final TextView mText;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xE3, 0xEE, 0xD9));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        mText = new TextView(context);
        mText.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        mText.setGravity(Gravity.CENTER);
        content.addView(mIcon);
        content.addView(mText);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMap.mOnChanged = this::show;
        show();
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showScaleControl(boolean show) {
        // No scale control in the stand-in.
    }

    public void showZoomControls(boolean show) {
        // No zoom controls in the stand-in.
    }

    public void onResume() {
        show();
    }

    public void onPause() {
        // Nothing is rendered in the background.
    }

    public void onDestroy() {
        mMap.mOnChanged = null;
        mMap.clear();
    }

    private void show() {
        MapStatus status = mMap.status();
        StringBuilder text = new StringBuilder(String.format(Locale.ROOT, "%.6f, %.6f  zoom %.1f",
                status.target.latitude, status.target.longitude, status.zoom));
        int icon = 0;
        for (OverlayOptions overlay : mMap.overlays()) {
            if (overlay instanceof MarkerOptions && ((MarkerOptions) overlay).position != null) {
                MarkerOptions marker = (MarkerOptions) overlay;
                text.append(String.format(Locale.ROOT, "\nmarker %.6f, %.6f", marker.position.latitude, marker.position.longitude));
                icon = marker.icon != null ? marker.icon.resourceId : 0;
            }
        }
        MyLocationData me = mMap.myLocation();
        if (me != null) {
            text.append(String.format(Locale.ROOT, "\nmy location %.6f, %.6f", me.latitude, me.longitude));
        }
        mText.setText(text);
        mIcon.setImageResource(icon);
    }
}
