/*
 * Shows and dismisses dialogs from any thread by routing the call to the main thread through
 * ThreadTool. It also reads the default display's metrics from the application context for
 * screen-size queries. Null dialogs, and dialogs already in the requested state, are ignored.
 */
package com.code.space.androidlib.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.code.space.androidlib.debug.Ex;

public class Uis {
    public static void show(final Dialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            try {
                if (ThreadTool.isMain()) {
                    dialog.show();
                } else {
                    // From a background thread, show runs later on the main thread, so an
                    // exception it throws is not caught by the try here.
                    ThreadTool.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.show();
                        }
                    });
                }
            } catch (final Exception e) {
                Ex.throwE(e);
            }
        }
    }

    public static void dismiss(final Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            if (ThreadTool.isMain()) {
                // Dismiss failures are only logged through Ex.e, whereas show hands its failures
                // to Ex.throwE.
                try {
                    dialog.dismiss();
                } catch (final Exception e) {
                    Ex.e(e);
                }
            } else {
                ThreadTool.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dialog.dismiss();
                        } catch (final Exception e) {
                            Ex.e(e);
                        }
                    }
                });
            }
        }
    }

    public static DisplayMetrics getWindowMetrics() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) Contexts.getApplication().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    public static int getScreenWidth() {
        return getWindowMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getWindowMetrics().heightPixels;
    }

    /**
     * Returns width then height, both in pixels, from a single metrics read.
     */
    public static int[] getScreenSize() {
        DisplayMetrics dm = getWindowMetrics();
        return new int[]{dm.widthPixels,
                dm.heightPixels};
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 applies neither HIDE_IMPLICIT_ONLY nor HIDE_NOT_ALWAYS; the view's window
            // token selects the window whose input is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
