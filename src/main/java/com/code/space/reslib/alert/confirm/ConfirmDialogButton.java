/*
 * Holds the label, text colour and optional action for one confirm-dialog button, and acts as that
 * button view's click listener: a click dismisses the owning dialog, then runs the action.
 */
package com.code.space.reslib.alert.confirm;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.view.View;

import com.code.space.androidlib.utils.Views;

public class ConfirmDialogButton implements View.OnClickListener {

    /**
     * Package-private so that ConfirmDialog.createButton can read these fields directly; color
     * stays 0 until a setter runs.
     */
    int color;
    CharSequence content;
    View.OnClickListener action;


    public ConfirmDialogButton setText(CharSequence content) {
        this.content = content;
        return this;
    }

    public ConfirmDialogButton setTextById(@StringRes int content) {
        this.content = Views.getString(content);
        return this;
    }

    /**
     * Wraps the Runnable into the action slot, and null clears the slot. This method and
     * setOnClickListener share that slot, so the later call wins.
     */
    public ConfirmDialogButton setCallback(final Runnable callback){
        if(callback == null){
            this.action = null;
        }else {
            this.action = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.run();
                }
            };
        }

        return this;
    }

    public ConfirmDialogButton setOnClickListener(View.OnClickListener action) {
        this.action = action;
        return this;
    }

    public ConfirmDialogButton setColor(int color) {
        this.color = color;
        return this;
    }

    public ConfirmDialogButton setColorById(@ColorRes int color) {
        this.color = Views.getColor(color);
        return this;
    }


    @Override
    public void onClick(View v) {
        // Reads the tag that ConfirmDialog.createButton put on the view.
        ConfirmDialog dialog = (ConfirmDialog) v.getTag();
        onClick(v, dialog);
    }

    protected void onClick(View v, ConfirmDialog confirmDialog) {
        // Dismissal comes before the action, so the action runs after the dialog has been told to
        // close.
        confirmDialog.dismiss();
        View.OnClickListener action = this.action;
        if (action != null) {
            action.onClick(v);
        }
    }
}
