/*
 * Preset dialog button with the ok string and its colour; a Runnable or a click listener can be
 * given, and it runs after the dialog is dismissed.
 */
package com.code.space.reslib.alert.confirm;

import android.view.View;

import com.code.space.reslib.R;

public class OkButton extends ConfirmDialogButton {

    public OkButton(Runnable callback) {
        this();
        setCallback(callback);
    }

    public OkButton(View.OnClickListener listener) {
        this();
        setOnClickListener(listener);
    }

    public OkButton() {
        setTextById(R.string.ok);
        setColorById(R.color.c33A5F7);
    }


}
