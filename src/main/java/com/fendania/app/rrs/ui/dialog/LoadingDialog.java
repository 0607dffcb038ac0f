/*
 * Shows a wait dialog that blocks the user. After the base constructor has bound the progress bar,
 * it gets a loading drawable and an endlessly repeating animation. Back and outside-touch
 * cancelling, which BaseDialog turned on, are then turned off, so the caller must dismiss the
 * dialog.
 */
package com.fendania.app.rrs.ui.dialog;

import android.app.Activity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.BindView;

import com.fendania.app.R;

public class LoadingDialog extends BaseDialog {

    @BindView(R.id.pbDialogWait)
    ContentLoadingProgressBar pbDialogWait;
    private Animation mAnimation;

    public LoadingDialog(Activity context) {
        super(context);

        // pbDialogWait is non-null here only because BaseDialog binds views before this
        // constructor body runs.
        pbDialogWait.setProgressDrawable(ResourcesCompat.getDrawable(getContext().getResources(),
                com.fendania.app.rrs.R.drawable.icon_loading, null));
        mAnimation = AnimationUtils.loadAnimation(getContext(), com.fendania.app.rrs.R.anim.anim_progress);
        mAnimation.setRepeatCount(Animation.INFINITE);
        // Each cycle lasts 800 ms. The infinite repeat count and the restarting listener both keep
        // it running.
        mAnimation.setDuration(800);
        mAnimation.setAnimationListener(new RestartAnimationListener());
        pbDialogWait.setAnimation(mAnimation);
        pbDialogWait.show();

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected int getLayoutId() {
        return com.fendania.app.rrs.R.layout.dialog_wait;
    }

    private class RestartAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Resets and restarts the animation with a fresh listener, so it carries on even when
            // it reaches its end.
            animation.reset();
            animation.setAnimationListener(new RestartAnimationListener());
            animation.start();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }


}
