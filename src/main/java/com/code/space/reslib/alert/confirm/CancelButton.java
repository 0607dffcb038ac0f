/*
 * Preset dialog button that shows the cancel string in its own colour; an optional Runnable runs
 * after the dialog is dismissed.
 */
package com.code.space.reslib.alert.confirm;

import com.code.space.reslib.R;

public class CancelButton extends ConfirmDialogButton {

    public CancelButton(Runnable callback) {
        this();
        setCallback(callback);
    }

    public CancelButton() {
        setTextById(R.string.cancel);
        setColorById(R.color.c9C);
    }


}
