package com.brivaro.doorbell.ui.widget;

/**
 * 回调接口
 */
public interface ValueChangeListener {

    /**
     * Every callback has an empty default body, so an implementer overrides only those it uses.
     */
    default void onMessage(String selfUrl) {}

    default void onResult(String displayImg, int position) {}

    default void onFinish() {}

    /** The ruler (HorizontalScaleView) starts to move under the finger. */
    default void onValueChangeStart() {}

    /** The ruler's time ("HH:mm:ss") while it moves. */
    default void onValueChanging(String now) {}

    /** The ruler stopped at hourMinSec, offset seconds from where it started. */
    default void onValueChangeEnd(String hourMinSec, int offset) {}
}
