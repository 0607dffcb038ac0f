/*
 * Full-width popup anchored to the bottom of its activity's content view. Tapping a bound view
 * opens it, and when the activity implements IBaseActivity, lifecycle events 5 and 6 close it.
 */
package com.code.space.reslib.alert;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.code.space.androidlib.context.UILifeCircleObserver;
import com.code.space.androidlib.context.activity.IBaseActivity;

public class BottomPopupWindow extends PopupWindow implements View.OnClickListener, UILifeCircleObserver {
    private float originWindowAlpha = 1.0f;
    private View activityRootView;
    protected Activity context;

    public BottomPopupWindow(Activity context) {
        super(context);
        if (context instanceof IBaseActivity) {
            ((IBaseActivity) context).addLifeCircleObserver(this);
        }
        this.context = context;
        // The anchor is the activity's android.R.id.content view, looked up once and reused by
        // every show().
        activityRootView = context.findViewById(android.R.id.content);
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        setBackgroundDrawable(cd);
        setFocusable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Calling show() while already showing does nothing, so repeated taps on a bound view open the
     * popup only once.
     */
    public void show() {
        if (!isShowing()) {
            showAtLocation(activityRootView, Gravity.BOTTOM, 0, 0);
        }
    }

    public BottomPopupWindow bind(View aim) {
        aim.setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View view) {
        show();
    }

    @Override
    public void onLifeCircle(int event) {
        // Other event values are ignored.
        switch (event) {
            case 5:
            case 6:
                dismiss();
                break;
        }
    }
}
