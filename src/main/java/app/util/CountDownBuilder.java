/*
 * Wraps Android's CountDownTimer in a fluent builder. The setters only store values. build() turns
 * the stored duration, interval and listeners into a fresh timer, and start() runs it, building
 * first when no timer exists yet. Callbacks reach the caller through the inner timer subclass,
 * which forwards each one to its listener. Setters called after build() do not reach an existing
 * timer until build() is called again.
 */
package app.util;

import android.os.CountDownTimer;

/**
 * <code>CountDownTimer</code>辅助
 */
public class CountDownBuilder {
    private long millisInFuture = 0L;
    private long interval;
    /**
     * The one live timer. build() cancels and replaces it, so the builder never drives two timers
     * at once.
     */
    private ListenerCountDownTimer timer;
    private FinishListener finishListener;
    private TickListener tickListener;

    public interface FinishListener {
        /**
         * 完成时调用
         */
        void onFinish();
    }

    public interface TickListener {
        /**
         * 间隔时间内执行
         *
         * @param millisUntilFinished 剩余毫秒
         */
        void onTick(long millisUntilFinished);
    }

    public static CountDownBuilder create() {
        return new CountDownBuilder();
    }

    /**
     * 构建<code>CountDownTimer</code>对象
     */
    public void build() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A zero or negative interval becomes one second longer than the whole count, so no tick
        // falls before the finish: a 5000 ms total gives a 6000 ms interval.
        if (interval <= 0) {
            interval = millisInFuture + 1000;
        }
        timer = new ListenerCountDownTimer(millisInFuture, interval);
        timer.setTickListener(tickListener);
        timer.setFinishListener(finishListener);
    }

    /**
     * 设置间隔触发的间隔时间
     *
     * @param interval 触发的间隔时间 毫秒
     * @return this object for statement chaining
     */
    public CountDownBuilder setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * 设置完成时监听
     *
     * @param finishListener 完成时监听
     * @return this object for statement chaining
     */
    public CountDownBuilder setFinishListener(FinishListener finishListener) {
        this.finishListener = finishListener;
        return this;
    }

    /**
     * 设置总计时时长
     *
     * @param millisInFuture 毫秒
     * @return this object for statement chaining
     */
    public CountDownBuilder setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    /**
     * 设置间隔触发监听
     *
     * @param tickListener 间隔触发监听
     * @return this object for statement chaining
     */
    public CountDownBuilder setTickListener(TickListener tickListener) {
        this.tickListener = tickListener;
        return this;
    }

    /**
     * 开始计时方法
     */
    public void start() {
        // Reuses the timer from an earlier build(), so setter changes made since then are ignored
        // here.
        if (timer == null) {
            build();
        }
        timer.start();
    }

    /**
     * Holds the listeners copied at build time and passes each callback on, skipping any listener
     * left null.
     */
    private static class ListenerCountDownTimer extends CountDownTimer {
        private FinishListener finishListener;
        private TickListener tickListener;

        public ListenerCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        void setFinishListener(FinishListener finishListener) {
            this.finishListener = finishListener;
        }

        void setTickListener(TickListener tickListener) {
            this.tickListener = tickListener;
        }

        @Override
        public void onFinish() {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tickListener != null) {
                tickListener.onTick(millisUntilFinished);
            }
        }
    }
}
