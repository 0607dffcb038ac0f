/*
 * Crash handler that adds device details to the exception's stack trace and renders the trace as
 * text. It then logs that text, passes it to an optional listener and kills the process. It does
 * not register itself, so the caller must install it as an uncaught-exception handler. The
 * listener runs on the crashing thread before the kill, so anything it needs must happen
 * synchronously.
 */
package com.fendania.app.rrs.framework.base;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class AppUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private OnHandlerExceptionListener listener;

    public AppUncaughtExceptionHandler(Context context, OnHandlerExceptionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
    }

    private void handleException(Throwable ex) {
        // A null throwable returns before the try, so the process is not killed in this case.
        if (ex == null) {
            return;
        }
        try {
            // 获取出异常的地方信息
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            StackTraceElement[] elements = ex.getStackTrace();
            // Makes room for three extra frames after the real ones. With 10 frames the array has
            // 13 elements, with model at index 10, OS release at 11 and fingerprint at 12.
            StackTraceElement[] elements2 = new StackTraceElement[elements.length+3];
            System.arraycopy(elements, 0, elements2, 0, elements.length);
            // A line number of -1 makes these print as source-less frames, so the device data
            // appears inside the normal trace output.
            elements2[elements.length+0] = new StackTraceElement("Android", "MODEL", Build.MODEL, -1);
            elements2[elements.length+1] = new StackTraceElement("Android", "VERSION", Build.VERSION.RELEASE, -1);
            elements2[elements.length+2] = new StackTraceElement("Android", "FINGERPRINT", Build.FINGERPRINT, -1);
            // Replaces the exception's own trace, so anything that prints this throwable later
            // also shows the three extra frames.
            ex.setStackTrace(elements2);
            ex.printStackTrace(pw);
            String error = sw.toString();
            pw.close();
            Log.e("LOG", "------->系统奔溃异常信息:\n" + error);
            if (listener != null) {
                // Model and version reach the listener as formatted frame strings, not as the raw
                // Build values.
                listener.handExceptionResult(error,elements2[elements.length+0].toString(),elements2[elements.length+1].toString());
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 退出程序
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public interface OnHandlerExceptionListener {
        void handExceptionResult(String result,String model,String version);
    }
}
