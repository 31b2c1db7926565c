/*
 * Holds one process-wide ThreadPoolExecutor sized from the CPU count and exposes it through a
 * lazily created singleton whose execute method hands each task to that pool.
 */
package app.thread;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    private static ThreadPoolManager instance;

    /**
     * Twice the processor count, e.g. 4 processors give 8, so the core size is 9 and the maximum
     * is 25.
     */
    private static final int cpuBaseCount = Runtime.getRuntime().availableProcessors() * 2;

    /**
     * 核心线程个数
     **/
    private static final int corePoolSize = cpuBaseCount + 1;

    /**
     * 最大线程个数
     **/
    private static final int maxPoolSize = cpuBaseCount * 3 + 1;

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // The atomic counter numbers threads ThreadPool#1, ThreadPool#2 and so on, with no
            // repeats even when threads are created at the same time.
            return new Thread(runnable, "ThreadPool#" + threadNumber.getAndIncrement());
        }
    };

    /**
     * The deque has no capacity limit, so execute queues tasks once the core threads are busy
     * rather than rejecting them.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            corePoolSize,
            maxPoolSize,
            10, TimeUnit.SECONDS,
            new LinkedBlockingDeque<Runnable>(), threadFactory);

    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            instance = new ThreadPoolManager();
            // The executor is static, so this setting applies to the one shared pool; it lets idle
            // core threads also exit after the 10-second keep-alive.
            instance.executor.allowCoreThreadTimeOut(true);
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

}
