/*
 * An abstract clickable frame whose clicks depend on a LeakTimer. While the timer ticks, clicks go
 * to onClickWhileTicking; otherwise they go to the listener given to setOnClickListener, unless
 * noClick is set. Subclasses supply the total and step times, and start begins the countdown.
 */
package com.code.space.devlib2.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.code.space.androidlib.toolbox.leak.LeakTimer;

public abstract class CountDownButton extends FrameLayout implements LeakTimer.TimerCallback,
        View.OnClickListener {
    private LeakTimer timer;
    private OnClickListener onClickListener;
    /**
     * When true, clicks outside a countdown are swallowed; clicks during a countdown still reach
     * onClickWhileTicking.
     */
    private boolean noClick;

    public void setNoClick(boolean noClick) {
        this.noClick = noClick;
    }

    public CountDownButton(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CountDownButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CountDownButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CountDownButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes
            int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    protected void init(Context context) {
        // Runs from the constructors, so totalTime and stepTime are called before the subclass's
        // field initializers and should not depend on its fields.
        timer = new LeakTimer(totalTime(), stepTime(), this);
    }

    @Override
    public void onClick(View v) {
        if(timer.isTicking()) {
            onClickWhileTicking();
        } else {
            if(onClickListener != null && (! noClick)) {
                onClickListener.onClick(this);
            }
        }
    }

    public void start() {
        timer.begin();
    }

    protected abstract long totalTime();

    protected abstract long stepTime();

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.onClickListener = l;
        // The given listener is only stored, and this view always registers itself. Even null
        // keeps the view clickable, and clicks still pass through onClick.
        super.setOnClickListener(this);
    }

    protected abstract void onClickWhileTicking();

}
