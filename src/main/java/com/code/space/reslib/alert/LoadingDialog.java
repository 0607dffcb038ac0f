/*
 * Dialog showing a spinning image above a short label, built once in the constructor inside a
 * rounded background. The spin uses an ObjectAnimator on API 11 and newer and a RotateAnimation
 * before that, so only one of the two animation fields is ever set, and start and stop check that
 * field for null. show() and dismiss() tie the spin to the dialog's visibility.
 */
package com.code.space.reslib.alert;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.code.space.androidlib.utils.Systems;
import com.code.space.androidlib.utils.ThreadTool;
import com.code.space.androidlib.utils.Views;

/**
 * 旋转图标的加载对话框
 */
public class LoadingDialog extends TransparentDialog {

    /**
     * Milliseconds per full turn for both animation kinds.
     */
    private static final int DURATION = 1000;

    private ImageView imageView;
    ValueAnimator mAnimator;
    Animation mAnimation;

    public LoadingDialog(Context context) {
        super(context);
        {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            Views.setBackground(linearLayout, getOutRoundCornerDrawable(Views.getDimen("corners")));
            ImageView imgLoading = new ImageView(context);
            imgLoading.setImageResource(Views.getIdentifier("mipmap", "image_loading_dialog_circle"));

            // Sizes are in dp: a 60 by 60 image with 40 side margins and 20 above, then the label
            // 10 below it with 40 side margins and 20 below.
            int imgLoadingWH = Views.dip2px(60);
            int horizontalPadding = Views.dip2px(40);
            int padding = Views.dip2px(20);
            LinearLayout.LayoutParams circleLayoutPP = new LinearLayout.LayoutParams(imgLoadingWH, imgLoadingWH);
            circleLayoutPP.topMargin = padding;
            circleLayoutPP.setMargins(horizontalPadding, padding, horizontalPadding, 0);
            linearLayout.addView(imgLoading, circleLayoutPP);

            TextView textView = new TextView(context);
            textView.setText(Views.getString("dialog_loading"));
            textView.setTextSize(11);

            LinearLayout.LayoutParams labelLayoutPP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            labelLayoutPP.setMargins(horizontalPadding, Views.dip2px(10), horizontalPadding, padding);
            linearLayout.addView(textView, labelLayoutPP);
            // The image is kept in a field because initAnim, which runs next, animates it.
            imageView = imgLoading;
            setContentView(linearLayout);
        }

        initAnim();
    }

    @SuppressLint("NewApi")
    private void initAnim() {
        if (Systems.checkAPI(11)) {
            // Rotating the "rotation" property from 0 to -360 turns the image counter-clockwise.
            // With a linear interpolator and infinite repeats, it spins at a steady one turn per
            // second.
            mAnimator = ObjectAnimator.ofFloat(imageView,
                    "rotation", 0f, -360f);
            mAnimator.setRepeatCount(Animation.INFINITE);
            mAnimator.setDuration(DURATION);
            mAnimator.setInterpolator(new LinearInterpolator());
        } else {
            // The fallback rotates about the image's own center, at 0.5 of its width and height,
            // and is attached to the image with setAnimation.
            mAnimation = new RotateAnimation(0, -360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mAnimation.setDuration(DURATION);
            mAnimation.setRepeatCount(Animation.INFINITE);
            mAnimation.setInterpolator(new LinearInterpolator());
            imageView.setAnimation(mAnimation);
        }
    }

    @SuppressLint("NewApi")
    private void stopAnim() {
        if (Systems.checkAPI(11)) {
            // The animator is cancelled only while running, and after cancel() the image keeps the
            // angle it had reached.
            if (mAnimator != null && mAnimator.isRunning()) {
                mAnimator.cancel();
            }
        } else {
            if (mAnimation != null) {
                mAnimation.cancel();
            }
        }
    }

    @SuppressLint("NewApi")
    private void startAnim() {
        if (Systems.checkAPI(11)) {
            // start() begins again from rotation 0, so each show restarts a full turn.
            if (mAnimator != null) {
                mAnimator.start();
            }
        } else {
            if (mAnimation != null) {
                mAnimation.start();
            }
        }
    }

    @Override
    public void dismiss() {
        // The spin stops before the dialog goes away, on the UI thread that animators need.
        // Lifecycle events 5 and 6 also come through here.
        ThreadTool.runOnUiThread(this::stopAnim);
        super.dismiss();
    }

    @Override
    public void show() {
        // The spin starts after display is requested, on the UI thread like the display itself.
        // Lifecycle event 7 calls show() again, which restarts it.
        super.show();
        ThreadTool.runOnUiThread(this::startAnim);
    }
}
