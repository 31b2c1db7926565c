/*
 * Process-wide executor for blocking work, created on the first getInstance call through the
 * holder class. It keeps no idle threads and no queue: each task goes straight to a free thread or
 * a new one, and once the maximum is busy further tasks are only logged and not run.
 */
package com.meizu.cloud.pushsdk.k;

import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class IoThreadPool implements Executor {

    private final String tag = this.getClass().getSimpleName();
    private final ThreadPoolExecutor executor;

    private IoThreadPool() {
        // Dividing by 0.2 gives about five threads per processor, e.g. 4 processors give a maximum
        // of 20.
        int poolCoreSize = (int) (Runtime.getRuntime().availableProcessors() / (1 - 0.8));
        if (poolCoreSize < 0) {
            poolCoreSize = 10;
        }
        ThreadFactory threadFactory = new ThreadFactory() {
            private AtomicInteger threadCounter = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable r) {
                // Names run IOTask#0, IOTask#1 and so on; the counter restarts at 0 instead of
                // overflowing.
                if (threadCounter.get() == Integer.MAX_VALUE) {
                    threadCounter.set(0);
                }
                return new Thread(r, "IOTask#" + threadCounter.getAndIncrement());
            }
        };
        RejectedExecutionHandler rejectedExecutionHandler = (runnable, threadPoolExecutor) -> {
            onRejected(runnable, threadPoolExecutor);
        };
        // Core size 0 with a 30-second keep-alive lets every thread end when idle;
        // SynchronousQueue holds nothing, so saturation goes straight to the rejection handler.
        executor = new ThreadPoolExecutor(
                0,
                poolCoreSize,
                30,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>(),
                threadFactory, rejectedExecutionHandler);
    }

    private void onRejected(Runnable runnable, ThreadPoolExecutor threadPoolExecutor) {
        Log.e(tag, "Exceeded ThreadPoolExecutor pool size");
    }

    private static abstract class InstanceHolder {
        private static IoThreadPool instance = new IoThreadPool();
    }

    public static IoThreadPool getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
