/*
 * Runs a wrapped Runnable on one shared fixed thread pool, which is created lazily on the first
 * start() and reused by every instance after that; exceptions thrown by the task are passed to
 * Ex.throwOnMain.
 */
package com.code.space.androidlib.toolbox;

import com.code.space.androidlib.debug.Ex;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorThread implements Runnable {

    private Runnable run;
    private static volatile ExecutorService executor;

    public ExecutorThread() {
    }

    public ExecutorThread(Runnable runnable) {
        run = runnable;
    }

    @Override
    public void run() {
        if (run != null) {
            try {
                run.run();
            } catch (Exception e) {
                Ex.throwOnMain(e);
            }
        }
    }

    public void start() {
        // Double-checked creation; the volatile field lets other threads see the pool once it is
        // built. Example: on a one-core device the pool gets two threads.
        if (executor == null) {
            synchronized (ExecutorThread.class) {
                if (executor == null)
                    executor = Executors.newFixedThreadPool(Math.max(Runtime.getRuntime().availableProcessors(), 2));
            }
        }
        executor.submit(this);
    }

}
