/*
 * Dialog base whose show() hands this object to ThreadTool.runOnUiThread; run() then calls the
 * buildContentView hook and the platform show. The one-argument constructor applies the
 * "trans_dialog" style and, for an IBaseActivity, registers for lifecycle events that hide the
 * dialog and can bring it back.
 */
package com.code.space.reslib.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;

import com.code.space.androidlib.annontation.ProguardKeep;
import com.code.space.androidlib.context.UILifeCircleObserver;
import com.code.space.androidlib.context.activity.IBaseActivity;
import com.code.space.androidlib.utils.ThreadTool;
import com.code.space.androidlib.utils.Views;

@ProguardKeep
public class TransparentDialog extends Dialog implements View.OnClickListener, Runnable, UILifeCircleObserver {
    /**
     * Identity hash of the context passed in, recorded at construction.
     */
    public final int CONTEXT_HASH;

    public TransparentDialog(Context context) {
        this(context, Views.getIdentifier("style", "trans_dialog"));
        if (context instanceof IBaseActivity) {
            ((IBaseActivity) context).addLifeCircleObserver(this);
        }
    }

    public TransparentDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        // Chaining through the one-argument constructor keeps its style and observer registration;
        // the two-argument constructor does not register.
        this(context);
        setCancel(cancelable);
        setOnCancelListener(cancelListener);
    }

    private Context mContext;

    public TransparentDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        CONTEXT_HASH = System.identityHashCode(context);
        mContext = context;
    }

    protected Context _getContext() {
        return mContext;
    }

    protected Drawable getOutRoundCornerDrawable(float corner) {
        float radius = Views.getDimen("corners");
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(radius);
        gd.setColor(Views.getColor("bg_white"));
        return gd;
    }

    @Override
    public void show() {
        ThreadTool.runOnUiThread(this);
    }

    @Override
    public void run() {
        // buildContentView runs on every show, not once, so an override is called again each time
        // the dialog is shown.
        buildContentView(this.mContext);
        super.show();
    }

    protected void buildContentView(Context context) {
    }

    public TransparentDialog bind(View aim) {
        aim.setOnClickListener(this);
        return this;
    }

    @Override
    public void onClick(View view) {
        // A tap on a bound view shows the dialog only when it is not already showing.
        if (!isShowing()) {
            show();
        }
    }

    /**
     * 设置dialog点击其他地方隐藏
     *
     * @param isset true false
     * @return this
     */
    public TransparentDialog setCancel(boolean isset) {
        super.setCancelable(isset);
        super.setCanceledOnTouchOutside(true);
        return this;
    }

    /**
     * Set on event 5 from isShowing() and read on event 7 to decide whether to show again.
     */
    private boolean isShowingWhenStop;

    @Override
    public void onLifeCircle(int event) {
        switch (event) {
            case 5:
                // The showing state is recorded before dismiss() changes it. Event 6 dismisses
                // without recording, so a later event 7 uses the value from the last event 5.
                isShowingWhenStop = isShowing();
                dismiss();
                break;
            case 6:
                dismiss();
                break;
            case 7:
                if (isShowingWhenStop) {
                    show();
                }
                break;
        }
    }
}
