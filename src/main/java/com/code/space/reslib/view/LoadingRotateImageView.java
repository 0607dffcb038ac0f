/*
 * Image view that shows a fixed loading circle spinning while loading and hides it otherwise.
 * start and stop switch both the visibility and one shared endless rotation. The loading flag
 * stops repeated start calls from restarting the spin.
 */
package com.code.space.reslib.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.code.space.androidlib.annontation.ProguardKeep;
import com.code.space.reslib.R;

@ProguardKeep
public class LoadingRotateImageView extends AppCompatImageView {

    private Animation animation;
    private boolean loading;

    public LoadingRotateImageView(Context context) {
        super(context);
        init();
    }

    public LoadingRotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingRotateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Hidden until start is called.
        setVisibility(View.INVISIBLE);
        setImageResource(R.mipmap.image_loading_dialog_circle);
        // One full counter-clockwise turn about the view's centre, lasting 10 seconds and repeated
        // forever at constant speed.
        animation = new RotateAnimation(0f, -360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(10000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
    }


    public void start() {
        // Repeated calls while loading do nothing, so the running spin is not reset.
        if (!loading) {
            loading = true;
            setVisibility(View.VISIBLE);
            startAnimation(animation);
        }
    }

    public void stop() {
        // Runs unconditionally, so calling stop when already stopped just hides the view again.
        loading = false;
        clearAnimation();
        setVisibility(View.INVISIBLE);
    }


    public boolean isLoading() {
        return loading;
    }

}
