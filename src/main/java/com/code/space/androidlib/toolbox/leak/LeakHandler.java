/*
 * A Handler that holds its owner object only weakly. Incoming messages go to the abstract
 * two-argument handleMessage, together with the live owner. If the owner has been collected, the
 * whole queue is drained instead.
 */
package com.code.space.androidlib.toolbox.leak;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.code.space.androidlib.utils.ObjectUtil;

import java.lang.ref.WeakReference;

/**
 * @Description 弱持有外部对象的Handler，外部对象被回收后清空所有消息
 */

public abstract class LeakHandler<OUT> extends Handler {

    protected WeakReference<OUT> outer;

    public LeakHandler(OUT outer) {
        setOuter(outer);
    }

    public LeakHandler(OUT outer, Looper looper) {
        super(looper);
        setOuter(outer);
    }

    public void setOuter(OUT outer) {
        this.outer = new WeakReference<>(outer);
    }

    public OUT getOut() {
        return ObjectUtil.get(outer);
    }

    @Override
    public void handleMessage(Message msg) {
        OUT outer = this.outer.get();
        if (outer == null) {
            // A null token removes every pending message and posted runnable on this handler, so
            // nothing more runs after the owner is gone.
            removeCallbacksAndMessages(null);
        } else {
            handleMessage(outer, msg);
        }
    }

    public abstract void handleMessage(OUT outer, Message msg);
}
