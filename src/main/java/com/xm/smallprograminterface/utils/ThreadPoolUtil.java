/*
 * Singleton with one scheduler thread that runs delayed one-shot tasks and can cancel the latest
 * one.
 */
package com.xm.smallprograminterface.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {
    private static final ThreadPoolUtil threadPoolUtil = new ThreadPoolUtil();
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;

    public static ThreadPoolUtil getInstance() {
        return threadPoolUtil;
    }

    /**
     * delay毫秒后执行一次，在此之前调用cancelable()则不再执行
     */
    public synchronized void cancelableSchedule(Runnable runnable, long delay) {
        // Only the newest future is kept, so cancelable reaches just the last scheduled task.
        future = scheduler.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    public synchronized void cancelable() {
        if (future != null)
            future.cancel(false);
    }
}
