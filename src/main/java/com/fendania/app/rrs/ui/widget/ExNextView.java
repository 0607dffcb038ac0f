/*
 * Spins an inflated ImageView continuously with one shared ObjectAnimator and tracks in mState
 * whether the spin is stopped, paused or playing. start and pause move between those states and
 * call the matching animator method, so a repeated call in the same state has no effect.
 */
package com.fendania.app.rrs.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fendania.app.rrs.R;

public class ExNextView extends LinearLayout {

    @BindView(R.id.image)
    ImageView image;
    private ObjectAnimator rotation;

    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;

    public ExNextView(Context context) {
        super(context);
        init();
    }

    public ExNextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExNextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflation must come before ButterKnife.bind, and binding must come before the animator
        // is created, or image would be null as the animator's target.
        LayoutInflater.from(getContext()).inflate(R.layout.view_ex_next, this);
        ButterKnife.bind(this);
        rotation = ObjectAnimator.ofFloat(image, "rotation", 0f, 359f);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        // Each full turn from 0 to 359 degrees takes 200 ms, repeats forever and runs at constant
        // speed.
        rotation.setDuration(200L);
        mState = STATE_STOP;
    }

    /**
     * Change this only through start and pause; writing it directly lets it disagree with the
     * animator.
     */
    public int mState;

    public void start(){
        if(mState == STATE_STOP){
            rotation.start();
            mState = STATE_PLAYING;
        }else if(mState == STATE_PAUSE){
            // Resume continues from the paused angle instead of restarting at 0.
            rotation.resume();
            mState = STATE_PLAYING;
        }
    }

    public void pause(){
        if(mState == STATE_PLAYING){
            rotation.pause();
            mState = STATE_PAUSE;
        }
    }

    public boolean isAnimating(){
        return mState == STATE_PLAYING;
    }

}
