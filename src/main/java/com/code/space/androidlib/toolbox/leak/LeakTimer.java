/*
 * A CountDownTimer that forwards its ticks and finish to a weakly held callback. Start it with
 * begin so that the ticking flag is tracked. Once the callback has been collected, the next tick
 * clears the flag and cancels the timer.
 */
package com.code.space.androidlib.toolbox.leak;

import android.os.CountDownTimer;

import com.code.space.androidlib.utils.ObjectUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * @Description 定时器
 */

public class LeakTimer extends CountDownTimer {

    /**
     * Set only by begin() and cleared in onFinish or when the timer stops itself. Calling start() directly leaves it false.
     */
    protected boolean flagTicking;

    public boolean isTicking(){
        return flagTicking;
    }

    public interface TimerCallback {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private Reference<TimerCallback> callback;

    public LeakTimer(long millisInFuture, long countDownInterval, TimerCallback callback) {
        super(millisInFuture, countDownInterval);
        this.callback = new WeakReference<>(callback);
    }

    public CountDownTimer begin() {
        flagTicking=true;
        super.start();
        return this;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TimerCallback timerCallback = ObjectUtil.get(callback);
        if (timerCallback != null) {
            timerCallback.onTick(millisUntilFinished);
        } else {
            // The callback is gone, so the reference is dropped, the flag is reset and the timer
            // is cancelled; without this the countdown would keep firing into nothing.
            callback = null;
            flagTicking=false;
            cancel();
        }
    }

    @Override
    public void onFinish() {
        // The flag is cleared before the callback runs, so isTicking already reports false inside
        // the callback's onFinish.
        flagTicking=false;
        TimerCallback timerCallback = ObjectUtil.get(callback);
        if (timerCallback != null) {
            timerCallback.onFinish();
        }
    }
}
