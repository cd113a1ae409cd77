/*
 * Keeps one process-wide ThreadManager whose long pool is created on first request and shared from
 * then on; synchronized keeps two threads from building two pools.
 */
package com.example.xylogistics.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared background thread pools.
 */
public class ThreadManager {

    private static final ThreadManager instance = new ThreadManager();
    private ThreadPool longPool;

    public static ThreadManager getInstance() {
        return instance;
    }

    //耗时任务(文件、图片处理等)用的线程池，只建一次
    public synchronized ThreadPool createLongPool() {
        if (longPool == null) {
            longPool = new ThreadPool(5);
        }
        return longPool;
    }

    public static class ThreadPool {

        private final ThreadPoolExecutor executor;

        ThreadPool(int size) {
            // Equal core and max sizes with an unbounded queue: at most size tasks run at once,
            // and the rest wait instead of being rejected.
            executor = new ThreadPoolExecutor(size, size, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            // Idle threads, core ones included, end after 5 seconds, so an unused pool holds no
            // threads.
            executor.allowCoreThreadTimeOut(true);
        }

        public void execute(Runnable runnable) {
            executor.execute(runnable);
        }

        //取消尚未开始执行的任务
        public void cancel(Runnable runnable) {
            executor.getQueue().remove(runnable);
        }
    }
}
