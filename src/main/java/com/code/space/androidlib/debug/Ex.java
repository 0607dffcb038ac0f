/*
 * Static helpers that log or throw exceptions only while Debugs.isDebug() is true, so in release
 * they do nothing; newEx always wraps.
 */
package com.code.space.androidlib.debug;

import android.util.AndroidRuntimeException;
import android.util.Log;

import com.code.space.androidlib.utils.ThreadTool;

public class Ex {

    public static RuntimeException newEx(Exception e) {
        // Wraps a checked exception so callers can throw it unchecked.
        return new AndroidRuntimeException(e);
    }

    public static void e(Throwable e) {
        if (Debugs.isDebug()) {
            e.printStackTrace();
        }
    }

    public static void e(String msg, Throwable e) {
        if (Debugs.isDebug()) {
            Log.e(Debugs.TAG, msg, e);
        }
    }

    /**
     * 只在{@link Debugs#isDebug()}模式下有效
     */
    public static void throwE(final Exception e) {
        if (Debugs.isDebug()) {
            throw new AndroidRuntimeException(e);
        }
    }

    /**
     * 只在{@link Debugs#isDebug()}模式下有效
     */
    public static void throwOnMain(final Exception e) {
        if (Debugs.isDebug()) {
            // The Runnable is passed to ThreadTool.runOnUiThread so the throw happens in that
            // posted code rather than on the caller's thread; throwE checks the flag again when it
            // runs.
            ThreadTool.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    throwE(e);
                }
            });
        }
    }

    /**
     * 只在{@link Debugs#isDebug()}模式下有效
     */
    public static void throwE(String message) {
        if (Debugs.isDebug()) {
            throw new AndroidRuntimeException(message);
        }
    }
}
