/*
 * Runs work on the main thread through one Handler bound to the main Looper.
 */
package com.code.space.androidlib.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadTool {
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMain() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static void runOnUiThread(final Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; on any other thread
        // it is queued.
        if (isMain()) {
            runnable.run();
            return;
        }
        mainHandler.post(runnable);
    }

    public static void runOnUiThreadDelay(final Runnable runnable, final long delayMills) {
        // The delayed form always posts, even when called from the main thread.
        mainHandler.postDelayed(runnable, delayMills);
    }
}
