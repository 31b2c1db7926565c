/*
 * Runs background work on one lazily created pool thread and posts work to the main thread through
 * a Handler on the main Looper. submit and execute share the executor, created on first use by
 * either, and its single thread with an unbounded queue runs tasks one at a time in arrival order.
 */
package app.thread2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("ALL")
public abstract class ThreadUtils {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile ThreadPoolExecutor executor;


    public static Future submit(Callable task) {
        if (executor == null) {
            initExecutor();
        }
        return executor.submit(task);
    }

    /**
     * 初始化线程池
     */
    private static void initExecutor() {
        //线程池最大线程数（包括核心线程数+非核心线程数），线程休眠超时时间，超时时间的单位，
        executor = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS,
                //任务缓冲队列
                new LinkedBlockingQueue<Runnable>());
    }

    /**
     * 执行任务
     *
     * @param task
     */
    public static void execute(Runnable task) {
        if (executor == null) {
            initExecutor();
        }
        executor.execute(task);
    }

    private static final Random random = new Random();

    /**
     * 记录gdt采样
     */
    public static void recordGdtSample(final String value, Context context) {

        if (context == null) {
            return;
        }
        // nextInt(100) gives 0 to 99, so only 0 to 4 pass: about 5 in 100 calls store the value,
        // replacing the previous one under key "gdt".
        int index = random.nextInt(100);
        if (index < 5) {
            try {
                // Mode 0 is MODE_PRIVATE; apply writes to disk asynchronously.
                context.getSharedPreferences("cb_test", 0).edit().putString("gdt", value).apply();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    public static void postToMain(Runnable runnable) {
        // The runnable always runs later on the main thread, even when posted from it.
        mainHandler.post(runnable);
    }
}
