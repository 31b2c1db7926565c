/*
 * Static native entry points that keep no Java state, and each method returns the native int
 * result as is. nativeInit receives the two listener objects along with the configuration values
 * and hands them to native code. The channel calls share the int channel id, the same kind of
 * value that nativeCreateChannel takes.
 */
package com.brivaro.iot.jni;

/**
 * @note IOT JNI 接口
 */
public class IotJNI {

    public static native int nativeInit(int type, String jid, int cloudType,
            String info, int netType, EventListener eventCallback,
            DataListener dataCallback);

    public static native int nativeUnInit();

    public static native int nativeCreateChannel(int mode, int channelID);

    public static native int nativeConnectPeer(int channelId, String bid);

    public static native int nativeDisConnectPeer(int channelId, String bid);

    public static native int nativeCloseChannel(int channelId);

    public static native int nativeSendVideoData(int channelId, byte[] data,
            int size);

    public static native int nativeSendAudioData(int channelId, byte[] data,
            int size);

    public static native int enableResend(int channelId);

    public static native int enableSendRtx(int channelId, int enableResend);

    public static native int switchCamera(int mode, int args);

}
