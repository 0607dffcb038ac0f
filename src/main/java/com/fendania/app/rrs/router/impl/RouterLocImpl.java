/*
 * Opens the location screens: one method starts PositionActivity for a result, the other shows a
 * given LocationMessage in LocationActivity. The public constants are the codes and extra keys the
 * two sides share.
 */
package com.fendania.app.rrs.router.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.fendania.app.rrs.router.IRouterLoc;
import com.fendania.app.rrs.ui.activity.LocationActivity;
import com.fendania.app.rrs.ui.activity.PositionActivity;

import io.rong.message.LocationMessage;

public class RouterLocImpl implements IRouterLoc {

    public static final int REQUEST_CODE = 0x34;
    public static final int RESULT_CODE = 0x35;
    public static final String RESULT_LOCATION = "result_location";
    public static final String INTENT_LOCATION_MESSAGE = "intent_location_message";

    @Override
    public void startMainForResult(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, PositionActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startLocation(Context context, LocationMessage locationMessage) {
        Intent intent = new Intent();
        intent.setClass(context, LocationActivity.class);
        // LocationActivity reads the message back under INTENT_LOCATION_MESSAGE, so both sides
        // must use this same key.
        intent.putExtra(INTENT_LOCATION_MESSAGE, locationMessage);
        context.startActivity(intent);
    }
}
