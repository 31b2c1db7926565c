/*
 * Callback contract passed as the dataCallback argument of IotJNI.nativeInit.
 */
package com.brivaro.iot.jni;

public interface DataListener {
    void onData(String bid, int channelId, byte[] data, int size);
    void onBitmap(Object object);
    void onBitmap(Object object, int loginMode);
}
