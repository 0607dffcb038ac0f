/*
 * Runs a wrapped Runnable through a weak reference, so a pending post does not pin it or the views
 * it captures in memory.
 */
package com.code.space.androidlib.toolbox.leak;

import com.code.space.androidlib.utils.ObjectUtil;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * @Description 保证runnable的生命周期（一般用于Handler Runnable的弱持有）
 * 以免Runnable需要持有某些View 而无法被释放掉
 */
public class LeakRunnable implements Runnable{

    private Reference<Runnable> runnable;

    public LeakRunnable(Runnable runnable) {
        this.runnable = new WeakReference<>(runnable);
    }

    @Override
    public void run() {
        Runnable runnable=ObjectUtil.get(this.runnable);
        // If the target has already been collected, run does nothing.
        if(runnable!=null){
            runnable.run();
        }
    }
}
