/*
 * Holds one process-wide ThreadPoolExecutor for network work, created once through an enum
 * singleton and handed out by net(). Thread counts scale with the processor count and the queue is
 * bounded. A task that finds both threads and queue full makes execute() throw HttpRespException
 * in the submitting thread instead of waiting.
 */
package com.fendania.app.rrs.framework.net;

import android.support.annotation.NonNull;

import com.code.space.okhttplib.HttpRespException;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HttpThreadPool {
    /**
     * 最小线程
     */
    private static final int MIN_COUNT = Runtime.getRuntime().availableProcessors() << 1;
    /**
     * 最大线程
     */
    private static final int MAX_COUNT = Runtime.getRuntime().availableProcessors() * 3 + 2;
    /**
     * 阻塞队列大小
     */
    private static final int BLOCKING_QUEUE_COUNT = 32;
    /**
     * 保持线程存活
     */
    private static final long KEEP_ALIVE_TIME = 64;
    /**
     * 线程名称
     */
    private static final String THREAD_NAME = "HttpThread";

    private static final String ERROR_MSG = "内存空间不足,网络请求已被中断";

    private HttpThreadPool() {

        init();

    }

    private ThreadPoolExecutor mThreadPool;


    private void init() {

        //初始化请求线程池

        LinkedBlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>(BLOCKING_QUEUE_COUNT);

        // With 4 processors the core is 8 threads and the maximum is 14. New tasks fill the 8 core
        // threads first, then the 32-slot queue, and only then start extra threads up to 14. Those
        // extra threads end after 64 idle seconds.
        mThreadPool = new ThreadPoolExecutor(MIN_COUNT, MAX_COUNT, KEEP_ALIVE_TIME, TimeUnit.SECONDS, blockingQueue, new HttpThreadFactory(THREAD_NAME), (r, executor) -> {
            // 线程和队列已满时拒绝新的请求并抛出异常
            throw new HttpRespException(ERROR_MSG);
        });

    }


    public static HttpThreadPool getInstance() {
        return HttpThreadPool.Singleton.INSTANCE.getInstance();
    }

    public enum Singleton {

        INSTANCE;

        private HttpThreadPool sInstance;

        /**
         * The JVM initializes the enum constant once, on first use, so the pool is built lazily
         * without explicit locking.
         */
        Singleton() {
            sInstance = new HttpThreadPool();
        }

        public HttpThreadPool getInstance() {
            return sInstance;
        }

    }


    public ThreadPoolExecutor net(){

        return mThreadPool;

    }


    private static class HttpThreadFactory implements ThreadFactory{

        private String name;

        private int counter = 0;

        HttpThreadFactory(String name) {

            this.name = name;

        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Threads are named in creation order, starting from HttpThread-Thread-0.
            Thread ret = new Thread(r,name + "-Thread-" + counter);
            counter++;
            return ret;
        }
    }


}
