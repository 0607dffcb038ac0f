/*
 * Wraps an AlertDialog that shows a custom one- or two-button layout, chosen by the type passed to
 * the constructor. Callers chain the setters to store the content text, confirm text, cancel color
 * and listeners, then call show(). show() sets the layout on the dialog window, applies the stored
 * values and wires the buttons. Each button runs its listener, if one is set, and then dismisses
 * the dialog.
 */
package com.fendania.app.rrs.ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fendania.app.rrs.R;

/**
 * 通用Dialog
 */

public class CommonDialog {
    private AlertDialog.Builder mBuilder;
    private String mContent = "";
    private Context mContext;
    private OnFinishListener mOnFinishListener;
    private AlertDialog mAlertDialog;
    /**
     * Expected to be 1 or 2, matching TYPE_ONEBUTTON or TYPE_TWOBUTTON; show() picks the layout
     * from it.
     */
    private int mType;
    private OnDismissListener mOnDismissListener;
    private String mConfirmButtonText;
    /**
     * Zero means no color was set, and show() then keeps the layout's own cancel text color.
     */
    @ColorRes
    private int mCancelButtonColor;

    /**
     * A null context leaves the builder and dialog null, so setCancelable,
     * setCanceledOnTouchOutside and show return without doing anything.
     */
    public CommonDialog(Context context, int type) {
        if (context == null) {
            return;
        }
        this.mContext = context;
        this.mType = type;
        mBuilder = new AlertDialog.Builder(context);
        mAlertDialog = mBuilder.create();

    }

    public void dismiss () {
        mAlertDialog.dismiss();
    }

    public CommonDialog setCancelable(boolean cancelable) {
        if (mAlertDialog == null) {
            return this;
        }
        mAlertDialog.setCancelable(cancelable);
        return this;
    }

    public CommonDialog setCanceledOnTouchOutside(boolean cancel) {
        if (mAlertDialog == null) {
            return this;
        }
        mAlertDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }


    public String getContent() {
        return mContent;
    }

    /**
     * Only stored here; the text reaches the view when show() runs, so call this before show().
     */
    public CommonDialog setContent(String content) {
        this.mContent = content;
        return this;
    }

    /**
     * dialog 关闭监听
     */
    public interface OnDismissListener {
        void onDismissListener(View v);
    }

    /**
     * 设置dialog监听
     *
     * @param onDismissListener
     * @return
     */
    public CommonDialog setOnDismissListener(OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
        return this;

    }

    /**
     * dialog 的回调
     */
    public interface OnFinishListener {
        void onFinishListener(View view);
    }

    /**
     * on finish listener
     *
     * @param onFinishListener
     * @return
     */
    public CommonDialog setOnConfirmListener(OnFinishListener onFinishListener) {
        mOnFinishListener = onFinishListener;
        return this;
    }

    /**
     * 设置确定按钮显示的文字
     *
     * @param s
     * @return
     */
    public CommonDialog setConfirmButtonText(String s) {
        this.mConfirmButtonText = s;
        return this;
    }

    /**
     * 设置取消按钮显示的文字颜色
     *
     * @param s
     * @return
     */
    public CommonDialog setCancelTextColor(@ColorRes int s) {
        this.mCancelButtonColor = s;
        return this;
    }

    /**
     * 显示控件
     */
    public void show() {
        if (mAlertDialog == null) {
            return;
        }
        final Window window = mAlertDialog.getWindow();
        if (window == null) {
            return;
        }
        // The dialog is shown before setContentView so that the chosen layout replaces the content
        // the AlertDialog installs when it is shown.
        mAlertDialog.show();
        if (mType == 1) {
            window.setContentView(R.layout.dialog_onebutton_common);
        } else if (mType == 2) {
            window.setContentView(R.layout.dialog_twobutton_common);
            // Only the two-button layout has a cancel button; it calls the dismiss listener first
            // and then closes the dialog.
            TextView dismiss = (TextView) window.findViewById(R.id.button_dismiss_commondialog);
            if (mCancelButtonColor != 0) {
                dismiss.setTextColor(mContext.getResources().getColor(mCancelButtonColor));
            }
            dismiss.setOnClickListener(v -> {
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismissListener(v);
                }
                dismiss();
            });
        }
        window.setBackgroundDrawableResource(R.drawable.shape_commondialog);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //设置dialog的宽度为屏幕宽度的0.7
        Point size = new Point();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getSize(size);
        // For example, a screen 1080 pixels wide gives a dialog 756 pixels wide.
        layoutParams.width = (int) (size.x * 0.7);
        window.setAttributes(layoutParams);
        TextView contentView = (TextView) window.findViewById(R.id.textview_content_commondialog);
        TextView finish = (TextView) window.findViewById(R.id.button_finish_commondialog);
        // An empty or null confirm text keeps the layout's default label and gravity.
        if (!TextUtils.isEmpty(mConfirmButtonText)) {
            finish.setText(mConfirmButtonText);
            finish.setGravity(Gravity.CENTER);
        }
        finish.setOnClickListener(v -> {
            if (mOnFinishListener != null) {
                mOnFinishListener.onFinishListener(v);
            }
            dismiss();

        });
        contentView.setText(mContent);
    }

    /**
     * 只有一个确定按钮
     */
    public static final int TYPE_ONEBUTTON = 1;
    /**
     * 有两个按钮,取消和确定
     */
    public static final int TYPE_TWOBUTTON = 2;


}
