package com.brivaro.doorbell.ui.widget;

/**
 * 回调接口
 */
public interface ValueChangeListener {

    /**
     * Implementers must provide all three callbacks; none has a default body.
     */
    void onMessage(String selfUrl);

    void onResult(String displayImg, int position);

    void onFinish();
}
