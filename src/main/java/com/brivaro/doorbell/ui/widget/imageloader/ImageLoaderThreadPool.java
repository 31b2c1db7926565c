/*
 * Holds a single image-loading scheduler made of an LRU bitmap memory cache, a LinkedList task
 * queue, a fixed thread pool and a background Looper thread. Each message handled on the looper
 * thread takes one task from the queue, the last or the first depending on Type, and hands it to
 * the pool. It then takes a permit from a semaphore that holds one permit per pool thread, so the
 * looper thread blocks when none are left. A second semaphore is released once the looper's
 * handler exists. The instance is created once through a double-checked getInstance.
 */
package com.brivaro.doorbell.ui.widget.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;

import java.util.Objects;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

/**
 * description 加载图片工具类
 */
public class ImageLoaderThreadPool {

    private LruCache memoryCache;    /* 图片缓存的核心对象 */
    private LinkedList taskQueue;   /* 任务队列 */
    private ExecutorService threadPool;    /* 线程池  */
    private Type scheduleType = Type.LIFO;   /* 任务队列的调度方式 */
    private Thread pollingThread; /*轮询的线程*/
    /**
     * Starts with zero permits and is released once, after pollingHandler is assigned, so
     * acquiring it returns only when the handler can accept messages.
     */
    private final Semaphore loopReady = new Semaphore(0);/*用于等待pollingHandler初始化完毕*/
    private Handler pollingHandler;
    private final boolean useMainThread = true;
    private final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            Objects.requireNonNull(msg.obj);
            throw null;
        }
    };
    private int count = 0;

    private Semaphore threadSemaphore;  //信号量

    private static ImageLoaderThreadPool instance = null;

    private ImageLoaderThreadPool(int maxTaskCount, Type type) {
        init(maxTaskCount, type);
    }

    /**
     * 单例模式，双重检查
     */

    public static ImageLoaderThreadPool getInstance(int maxTaskCount, Type type) {

        // Only the first call's maxTaskCount and type take effect; later calls return the existing
        // instance unchanged.
        if (instance == null) {
            synchronized (ImageLoaderThreadPool.class) {
                if (instance == null) {
                    instance = new ImageLoaderThreadPool(maxTaskCount, type);
                }
            }
        }
        return instance;
    }

    private void init(int maxTaskCount, Type type) {

        // The polling thread starts before the pool, queue and semaphore are created. Its handler
        // reads them only when a message arrives.
        startPollingThread();

        // The cast applies to maxMemory() before the division. Example: a 512 MB limit gives
        // 536870912 / 8 = 67108864 bytes for the cache.
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        memoryCache = new LruCache(memoryCacheSize) {
            protected int bitmapSize(String key, Bitmap value) {
                // Size is counted in bytes, the same unit as the cache limit. Example: a 100x100
                // ARGB_8888 bitmap has 400 row bytes, giving 40000.
                return value.getRowBytes() * value.getHeight();
            }

            @Override
            protected int sizeOf(Object key, Object value) {
                // LruCache is used as a raw type, so the hook receives Objects and casts them to
                // the key and bitmap types.
                return bitmapSize((String) key, (Bitmap) value);
            }
        };

        // 创建线程池
        threadPool = Executors.newFixedThreadPool(maxTaskCount);
        taskQueue = new LinkedList<>();
        scheduleType = type;
        // The permit count matches the pool size, capping how many dispatches proceed before the
        // looper thread blocks.
        threadSemaphore = new Semaphore(maxTaskCount);
    }

    private void startPollingThread() {
        pollingThread = new Thread() {
            @Override
            public void run() {
                // Looper.prepare must run first so that Looper.myLooper() returns this thread's
                // looper for the handler.
                Looper.prepare();
                pollingHandler = new Handler(Looper.myLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        // Runs on the polling thread. takeTask removes a task from the shared
                        // queue, which throws if the queue is empty.
                        threadPool.execute(takeTask());
                        try {
                            // Blocks the looper thread, and with it further message handling,
                            // until a permit is available.
                            threadSemaphore.acquire();
                        } catch (InterruptedException e) {
                            // ignore
                        }
                    }
                };
                // Signals waiters only after pollingHandler has been assigned above.
                loopReady.release();
                // Processes messages on this thread until the looper quits.
                Looper.loop();
            }
        };
        pollingThread.start();
    }

    private Runnable takeTask() {
        // FIFO takes the oldest queued task and LIFO takes the newest. LinkedList throws
        // NoSuchElementException when it is empty.
        if (scheduleType == Type.FIFO) {
            return (Runnable) taskQueue.removeFirst();
        } else if (scheduleType == Type.LIFO) {
            return (Runnable) taskQueue.removeLast();
        }
        // Reached only when scheduleType is null, because the enum has just these two values.
        return null;
    }

    public enum Type {
        FIFO, LIFO
    }

    public void clearCache() {
        if (memoryCache != null) {
            // Evicts only when the cache holds at least one entry's worth of size.
            if (memoryCache.size() > 0) {
                memoryCache.evictAll();
            }
        }
    }
}
