/*
 * Callback contract passed as the eventCallback argument of IotJNI.nativeInit;
 * onVideoTypeByBidEvent is the one method that returns a value to its caller.
 */
package com.brivaro.iot.jni;

public interface EventListener {

    void onEvent(String bid, int channelId);
    void onLoss(String bid, int loss);
    void onFps(String bid, int fps);
    void onVideoBitrate(String bid, int bitrate);

    int onVideoTypeByBidEvent(String bid);
}
