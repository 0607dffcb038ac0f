/*
 * Starts a login screen in one of two ways: by explicit component name from the application
 * context, or by class from a caller-supplied context.
 */
package com.fendania.app.rrs.router.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fendania.app.rrs.RRSApplication;
import com.fendania.app.rrs.router.IRouterLogin;
import com.fendania.app.rrs.ui.activity.LoginSplashActivity;

public class RouterLoginImpl implements IRouterLogin {

    @Override
    public void startLogin() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.fendania.app", "com.fendania.app.rrs.ui.activity.LoginActivity"));
        // The application context is not an Activity, and Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from such a context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        RRSApplication.getApplication().startActivity(intent);
    }

    @Override
    public void startLogin(Context context) {
        // No extra flags here, so the given context is expected to be an Activity.
        Intent intent = new Intent(context, LoginSplashActivity.class);
        context.startActivity(intent);
    }
}
