package com.fendania.app.rrs.base;

import android.app.ProgressDialog;

import com.code.space.androidlib.context.activity.BaseActivityV4;

/**
 * Base of the MVP screens: a BaseActivityV4 that can also show one blocking progress dialog with a
 * message.
 */
public class BaseActivity extends BaseActivityV4 {
    private ProgressDialog progressDialog;

    /**
     * The dialog is created once and reused; a second call only replaces the message.
     */
    public void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would leak the destroyed window.
        dismissProgressDialog();
        super.onDestroy();
    }
}
