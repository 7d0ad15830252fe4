/*
 * Lazily creates one process-wide ThreadPoolExecutor behind a synchronized getInstance and hands
 * out the executor itself for callers to submit work.
 */
package com.eldevio.chat.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 共用的后台线程池（语音的下载与播放等）
 */
public class ThreadPool {

    private static ThreadPool mThreadPool;
    private final ThreadPoolExecutor mExecutor;

    private ThreadPool() {
        int cpu = Runtime.getRuntime().availableProcessors();
        // With an unbounded LinkedBlockingQueue the executor only adds threads beyond the core
        // size when the queue is full, so it runs at most cpu + 1 threads; on 4 cores that is 5.
        mExecutor = new ThreadPoolExecutor(cpu + 1, cpu * 2 + 1, 60, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public static synchronized ThreadPool getInstance() {
        if (mThreadPool == null) {
            mThreadPool = new ThreadPool();
        }
        return mThreadPool;
    }

    public ThreadPoolExecutor getThreadPoolExecutor() {
        return mExecutor;
    }
}
