/*
 * Reports whether a call comes within the given number of milliseconds of the previous one. Every
 * call, fast or not, replaces the one shared timestamp.
 */
package app.util;

public abstract class ClickThrottle {

    private static long lastTime;

    /**
     * 是否1秒内频繁点击
     */
    public static synchronized boolean isFastClick() {
        return isFastClickWithin(1000);
    }

    public static synchronized boolean isFastClickWithin(int ms) {
        long now = System.currentTimeMillis();
        boolean fast = now - lastTime <= ms;
        lastTime = now;
        return fast;
    }
}
