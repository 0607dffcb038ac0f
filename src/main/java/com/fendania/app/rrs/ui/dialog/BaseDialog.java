/*
 * Base for dialogs whose content comes from a subclass layout. The constructor removes the title,
 * makes the dialog cancelable by back and by outside touch, sets the owner activity, inflates
 * getLayoutId and binds annotated views. Size and gravity are kept in fields, and each setter
 * pushes all three onto the window again. Width and height are given as a percentage of the screen
 * or as the WRAP_CONTENT or MATCH_PARENT constants.
 */
package com.fendania.app.rrs.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.fendania.app.rrs.R;

public abstract class BaseDialog extends Dialog {

    protected Activity activity;
    /**
     * -2 equals WindowManager.LayoutParams.WRAP_CONTENT, so a size that was never set wraps the
     * content.
     */
    private int widthPercent = -2;
    private int heightPercent = -2;
    private int gravity = Gravity.CENTER;

    public BaseDialog(Activity context) {
        this(context, R.style.MyDialogStyle);
    }

    public BaseDialog(Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.activity = context;
        // Runs inside the constructor, before subclass fields are initialized, so getLayoutId must
        // not depend on subclass state. Bound views are ready as soon as super returns.
        init();
    }

    @LayoutRes protected abstract int getLayoutId();

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setOwnerActivity(activity);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
    }

    public void setWidthPercent(int widthPercent) {
        this.widthPercent = widthPercent;
        refreshWindow();
    }

    protected void setHeightPercent(int heightPercent) {
        this.heightPercent = heightPercent;
        refreshWindow();
    }

    protected void setGravity(int gravity) {
        this.gravity = gravity;
        refreshWindow();
    }

    private void refreshWindow() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        DisplayMetrics dm;
        dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;

        if (widthPercent == WindowManager.LayoutParams.WRAP_CONTENT ||
                widthPercent == WindowManager.LayoutParams.MATCH_PARENT) {
            layoutParams.width = widthPercent;
        } else {
            // Example: a 1080 px wide screen with widthPercent 80 gives 1080 * 80 * 0.01 = 864 px.
            layoutParams.width = (int) (width *widthPercent* 0.01);
        }
        // Height is rewritten on every refresh too, so setting only the width still applies the
        // current height value.
        if (heightPercent == WindowManager.LayoutParams.WRAP_CONTENT ||
                heightPercent == WindowManager.LayoutParams.MATCH_PARENT) {
            layoutParams.height = heightPercent;
        } else {
            layoutParams.height = (int) (height *heightPercent* 0.01);
        }
        layoutParams.gravity = gravity;
        getWindow().setAttributes(layoutParams);
    }
}
