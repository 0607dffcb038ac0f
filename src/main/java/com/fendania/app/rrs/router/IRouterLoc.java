/*
 * Location router contract with two entry points: one takes a Context and a LocationMessage, the
 * other an Activity and an int request code.
 */
package com.fendania.app.rrs.router;

import android.app.Activity;
import android.content.Context;

import io.rong.message.LocationMessage;

public interface IRouterLoc {

    void startLocation(Context context, LocationMessage locationMessage);

    void startMainForResult(Activity activity, int requestCode);
}
