package com.fendania.app.rrs.router.impl;

import android.content.Context;
import android.content.Intent;

import com.fendania.app.rrs.router.IRouterHome;
import com.fendania.app.rrs.ui.activity.HomeActivity;

public class RouterHomeImpl implements IRouterHome {

    /**
     * Opens the home screen; HomeActivity itself finishes every other screen left in the stack.
     */
    @Override
    public void startMain(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }
}
