/*
 * Wraps a click listener so that clicks arriving within a throttle window of the last accepted
 * click are dropped. Exceptions from the wrapped listener become an Ex.throwE report plus a toast.
 * Each static helper installs a fresh wrapper on one view, using DEFAULT_THROTTLE unless a
 * throttle is given, or clears the listener when given null.
 */
package com.code.space.devlib2.view;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.Toast;

import com.code.space.androidlib.debug.Ex;
import com.code.space.androidlib.newfeatrue.Consumer;
import com.code.space.androidlib.utils.Contexts;

/**
 * 防止重复点击辅助类
 */
public class AntiShakeOnClickListener implements View.OnClickListener {

    /**
     * Milliseconds, compared against differences of SystemClock.elapsedRealtime.
     */
    public static final int DEFAULT_THROTTLE = 1000;
    private long throttle;
    /**
     * Starts at 0, so the first click passes once elapsed realtime exceeds the throttle; dropped
     * clicks do not move it.
     */
    private long lastClickTime;
    private final View.OnClickListener realListener;

    public AntiShakeOnClickListener(long throttle, View.OnClickListener realListener) {
        this.throttle = throttle;
        this.realListener = realListener;
    }

    public AntiShakeOnClickListener(View.OnClickListener realListener) {
        this(DEFAULT_THROTTLE, realListener);
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The comparison is strict. With throttle 1000 and clicks at 5000, 5600 and 6001 ms, the
        // first runs, the second is dropped (600 ms) and the third runs (1001 ms). An accepted
        // click resets the window even when realListener is null.
        if(now - lastClickTime > throttle) {
            lastClickTime = now;
            if(realListener != null) {
                try {
                    performOnClick(v);
                } catch (Exception e) {
                    // The exception goes to Ex.throwE, and then a long toast asks the user to
                    // refresh the page and try again.
                    Ex.throwE(e);
                    //增加一个提示
                    Toast.makeText(Contexts.getContext(), "功能异常，请刷新页面后再试", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Public so subclasses can override what an accepted click does; it is only reached when
     * realListener is non-null.
     */
    public void performOnClick(View v) {
        realListener.onClick(v);
    }

    /**
     * 使用这个方法Listener只会被一个view给使用
     */
    public static void setOnClickContextListener(View v, final Consumer<Context> listener) {
        if(listener == null) {
            v.setOnClickListener(null);
            return;
        }
        setOnClickListener(v, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.accept(v.getContext());
            }
        });
    }

    /**
     * 使用这个方法Listener只会被一个view给使用
     */
    public static void setOnClickListener(View v, final Runnable run) {
        if(run == null) {
            v.setOnClickListener(null);
            return;
        }
        setOnClickListener(v, DEFAULT_THROTTLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                run.run();
            }
        });
    }

    public static void findViewAndSetOnClickListener(Activity activity,
                                                     @IdRes int id,
                                                     View.OnClickListener listener) {
        // findViewById may return null, which ends in the Ex.throwE branch of the throttled
        // setOnClickListener.
        View viewById = activity.findViewById(id);
        setOnClickListener(viewById, listener);
    }

    public static void findViewAndSetOnClickListener(View container,
                                                     @IdRes int id,
                                                     View.OnClickListener listener) {
        View viewById = container.findViewById(id);
        setOnClickListener(viewById, listener);
    }

    public static void setOnClickListener(View v, View.OnClickListener listener) {
        setOnClickListener(v, DEFAULT_THROTTLE, listener);
    }

    public static void setOnClickListener(View v, long throttle, View.OnClickListener listener) {
        if(v != null) {
            if(listener == null) {
                v.setOnClickListener(null);
            } else {
                v.setOnClickListener(new AntiShakeOnClickListener(throttle, listener));
            }
        } else {
            Ex.throwE("The view to set listener is null");
        }
    }

}
