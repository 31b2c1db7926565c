/*
 * Holds one native media instance from the Java side. The setters only store configuration in
 * fields, and start creates the instance, pushes that configuration to it, prepares it and starts
 * it. The int device type given to start decides three things: whether video play follows the
 * stored flag or the H.265 setting, whether bitmap refresh is on, and which sampleRate and
 * equalRate reach nativePrepare. Most wrappers act only while nativePtr is nonzero. stop halts the
 * instance but keeps it, while close stops it, destroys it and clears the handle. Byte buffers are
 * pushed in through writeVideoData, writeAudioData and recordVideoData.
 */
package com.brivaro.iot.jni;

import com.brivaro.garvetia.jni.NativeVideoCallListener;

import app.log.ToastLog;

/**
 * @note 媒体录制、播放JNI 接口
 */
public class MediaJNI {

    private static final String TAG = MediaJNI.class.getSimpleName();

    /**
     * Handle returned by nativeCreate, where 0 means there is no native instance. It is 0 before
     * start, after a failed start and after close, and the guarded wrappers return early in that
     * state.
     */
    private long nativePtr;

    /**
     * Only start reads this, through nativeSetSurface, and it passes it even when null. So
     * setSurface after start takes effect only at the next start.
     */
    private Object bigSurface;

    /**
     * Optional: start passes it to native code only when it is non-null.
     */
    private Object subSurface;

    /**
     * Forwarded through nativeSetRelayNetType during start.
     */
    private int relayNetType;

    /**
     * Passed as nativePrepare's isH265. For the device types listed in start, a nonzero value also
     * turns video play off.
     */
    private int openH265 = 0;

    /**
     * These enable flags are read only in start, so their setters must be called before start to
     * reach the native instance.
     */
    private boolean enableVideoRecord = false;

    private boolean enableVideoPlay = false;

    private boolean enableAudioRecord = false;

    private boolean enableAudioPlay = false;

    private boolean enableDoubleTalk = false;

    /**
     * Default values for the level and db arguments of nativePrepare; setVoice replaces both.
     */
    private int db = 50;

    private int level = 15;

    /**
     * start passes this in nativePrepare's needEcho argument position.
     */
    private int degree = 0;

    /**
     * Passed to nativePrepare as it stands, so it is null if setNativeVideoCallListener was never
     * called.
     */
    private NativeVideoCallListener nativeVideoCallListener;

    public MediaJNI() {
        relayNetType = 0;
    }

    public void setEnableDoubleTalk(boolean enable) {
        enableDoubleTalk = enable;
    }

    public void setNativeVideoCallListener(
            NativeVideoCallListener nativeVideoCallListener) {
        this.nativeVideoCallListener = nativeVideoCallListener;
    }

    public void setSurface(Object obj) {
        bigSurface = obj;
    }

    public void setSubSurface(Object obj) {
        subSurface = obj;
    }

    public static native long nativeCreate();

    /**
     * start ignores the long this returns.
     */
    public static native long nativePrepare(long nativePtr,
            NativeVideoCallListener nativeVideoCallListener, int isH265, int mode, int type,
            int sampleRate, int level, int db, int needEcho, int equalRate);

    public static native int nativeStart(long nativePtr);

    public static native void nativeStop(long nativePtr);

    public static native void nativeDestroy(long nativePtr);

    public static native void nativeWriteAudioData(long nativePtr, byte[] data,
            int size);

    /**
     * writeVideoData always passes 0 for the int argument.
     */
    public static native void nativeWriteVideoData(long nativePtr, int i,
            byte[] data, int size);

    public static native void nativeSetSurface(long nativePtr, Object obj);

    /**
     * These are instance natives, unlike the static ones, so the native side also receives this
     * MediaJNI object.
     */
    private native void nativeSetSubSurface(long nativePtr, Object obj);

    private native void nativeEnableVideoRecord(long nativePtr, boolean enable);

    private native void nativeEnableAudioRecord(long nativePtr, boolean enable);

    private native void nativeEnableVideoPlay(long nativePtr, boolean enable);

    private native void nativeEnableAudioPlay(long nativePtr, boolean enable);

    private native void nativeEnableDoubleTalk(long nativePtr, boolean enable);

    private native void nativeEnableBitmapRefresh(long nativePtr, boolean enable);

    private native void nativePauseAudioRecord(long nativePtr);

    private native void nativeResumeAudioRecord(long nativePtr);

    private native void nativePauseAudioPlay(long nativePtr);

    private native void nativeResumeAudioPlay(long nativePtr);

    private static native void nativeChangeSound(long nativePtr, int sound);

    private static native void nativeCapture(long nativePtr, String folderPath,
            int width, int height);

    /**
     * The wrappers below discard the int results of these MP4 calls.
     */
    public static native int nativeMp4RecordStart(long nativePtr,
            String folderPath, int width, int height, int bitrate);

    public static native int nativeMp4RecordStop(long nativePtr);

    public static native int nativeMp4RecordTopStart(long nativePtr,
            String folderPath, String folderPathTop, int width, int height,
            int bitrate);

    public static native int nativeMp4RecordTopStop(long nativePtr);

    public static native int nativeMp4RecordBottomStart(long nativePtr,
            String folderPath, String folderPathBottom, int width, int height,
            int bitrate);

    public static native int nativeMp4RecordBottomStop(long nativePtr);

    private native void nativeSetMediaPts(long nativePtr, String log);

    private static native void nativeSetRelayNetType(long nativePtr,
            int nativeType);


    /**
     * recordVideoData passes its size argument into the channelIndex position.
     */
    public static native void nativeRecordVideoData(long nativePtr, int length,
            byte[] data, int channelIndex);

    public void setRelayNetType(int nativeType) {
        relayNetType = nativeType;
    }

    public void setOpenH265(int isH265) {
        openH265 = isH265;
    }

    public void setDegree(int degree){
        this.degree = degree;
    }

    public void setVoice(int level,int db){
        this.level = level;
        this.db = db;
    }

    /**
     * The order is fixed: surfaces, audio record and play, relay net type, video record, video
     * play, double talk, bitmap refresh, then nativePrepare and nativeStart. It returns false only
     * when nativeCreate yields 0. The results of nativePrepare and nativeStart are not checked, so
     * true only means an instance was created.
     */
    public boolean start(int mode,int type) {
    	ToastLog.logDebug(TAG, "MediaJNI start." );
        nativePtr = nativeCreate();
        // On failure the handle stays 0, so the guarded wrappers later do nothing.
        if (nativePtr == 0) {
        	ToastLog.logWarning(TAG, "create error.");
            return false;
        }
        ToastLog.logDebug(TAG, "MediaJNI start nativePtr = ", nativePtr );
        nativeSetSurface(nativePtr, bigSurface);
        ToastLog.logDebug(TAG, "MediaJNI start subface nativePtr = ", bigSurface );
        // Without a sub surface, nativeSetSubSurface is never called.
        if (subSurface != null){
            ToastLog.logDebug(TAG, "MediaJNI start subface nativePtr = ");
            ToastLog.logDebug(TAG, "MediaJNI start subface nativePtr = ", subSurface );
            nativeSetSubSurface(nativePtr, subSurface);
        }
        nativeEnableAudioRecord(nativePtr, enableAudioRecord);
        nativeEnableAudioPlay(nativePtr, enableAudioPlay);
        nativeSetRelayNetType(nativePtr, relayNetType);
        nativeEnableVideoRecord(nativePtr, enableVideoRecord);
    	ToastLog.logError(TAG, " nativePrepare() type: ", type);
        // For these device types video playback depends only on whether H.265 is off
        if(type == 1010 || type == 1014 || type == 68 || type == 69 || type == 71 || type == 1020
                || type == 1018 || type == 1019 || type == 1029 || type == 1016 || type == 1044 || type == 30003
                || type == 1025 || type == 1034 || type == 1024 || type == 1030 || type == 1038 || type == 72
                || type == 1040 || type == 1041 || type == 1042 || type == 1039 || type == 1043 || type == 1036
                || type == 1049 || type == 1037 || type == 1046 || type == 1047 || type == 1048 || type == 1031
                || type == 1045 || type == 1033 || type == 1032 || type == 1021 || type == 1026 || type == 1027
                || type == 1028 || type == 1035 || type == 24001 || type == 24002 || type == 24003 || type == 1017
                || type == 1015){
            // For these types enableVideoPlay is ignored. For example, type 1018 with openH265 set
            // to 1 gets video play off even after setEnableVideoPlay(true), and with openH265 set
            // to 0 gets it on.
            if (openH265 == 0) {
                nativeEnableVideoPlay(nativePtr, true);
            } else {
                nativeEnableVideoPlay(nativePtr, false);
            }
        }
    	else{
            // Any type not listed, such as 30, uses the flag stored by setEnableVideoPlay.
            nativeEnableVideoPlay(nativePtr, enableVideoPlay);
        }
        nativeEnableDoubleTalk(nativePtr, enableDoubleTalk);
        ToastLog.logError(TAG, " nativePrepare() isH265: ", openH265);
        // Device types whose frames are delivered as bitmaps
        if(type == 1028 || type == 1035 || type == 1026 || type == 1027 || type == 24002 || type == 24003
        		|| type == 1031 || type == 1045 || type == 1032 || type == 1024 || type == 1033 || type == 1030
        		|| type == 71 || type == 1038 || type == 72 || type == 1040 || type == 1041 || type == 1042
        		|| type == 1039 || type == 1043 || type == 1036 || type == 1049 || type == 1046 || type == 1047
				|| type == 1048 || type == 1037){
        	// Every type in this list also appears in the video play list above, so bitmap refresh
        	// types always have video play tied to openH265.
        	nativeEnableBitmapRefresh(nativePtr,true);
        }
        else{
        	nativeEnableBitmapRefresh(nativePtr,false);
        	
        }
        // Only two types differ here. Type 1018 prepares with sampleRate 16000 and equalRate 1,
        // type 71 with 8000 and 20, and every other type with 8000 and 1.
        if (type == 1018){
            nativePrepare(nativePtr, nativeVideoCallListener,this.openH265,
                    mode, type, 16000, level, db, degree, 1);
        }
        else if (type == 71){
            nativePrepare(nativePtr, nativeVideoCallListener,this.openH265,
                    mode, type, 8000, level, db, degree, 20);
        }
        else{
            nativePrepare(nativePtr, nativeVideoCallListener,this.openH265,
                    mode, type, 8000, level, db, degree, 1);
        }
        // The int result is not checked, and true is returned whatever it is.
        nativeStart(nativePtr);
        ToastLog.logDebug(TAG, "start MediaJNI end 3." );
        return true;
    }

    public void setEnableAudioRecord(boolean enable) {
        enableAudioRecord = enable;
    }

    public void setEnableAudioPlay(boolean enable) {
        enableAudioPlay = enable;
    }

    public void setEnableVideoPlay(boolean enable) {
        enableVideoPlay = enable;
    }

    public void setEnableVideoRecord(boolean enable) {
        enableVideoRecord = enable;
    }


    /**
     * Unlike most wrappers, this does not check nativePtr. Its length becomes the native length
     * argument and its size becomes channelIndex.
     */
    public void recordVideoData(byte[] bytes, int length, int size) {
        nativeRecordVideoData(nativePtr, length, bytes, size);
    }

    /**
     * Stops and destroys the instance, then zeroes the handle, so a second close and the guarded
     * wrappers become no-ops until start runs again.
     */
    public void close() {
    	ToastLog.logDebug(TAG, "close");
        if (nativePtr == 0)
            return;
        nativeStop(nativePtr);
        nativeDestroy(nativePtr);
        nativePtr = 0;
    }

    /**
     * Not guarded by a nativePtr check; it always targets index 0 of nativeWriteVideoData.
     */
    public void writeVideoData(byte[] data, int size) {
        nativeWriteVideoData(nativePtr, 0, data, size);
    }

    /**
     * Not guarded by a nativePtr check either.
     */
    public void writeAudioData(byte[] data, int size) {
        nativeWriteAudioData(nativePtr, data, size);
    }

    /**
     * callId reaches native code as its log argument. Like the wrappers below, this returns
     * without effect while no instance exists.
     */
    public void setMediaPts(String callId) {
        if (nativePtr == 0)
            return;
        nativeSetMediaPts(nativePtr, callId);
    }

    public void pauseAudioRecord() {
        if (nativePtr == 0)
            return;
        nativePauseAudioRecord(nativePtr);
    }

    public void resumeAudioRecord() {
        if (nativePtr == 0)
            return;
        nativeResumeAudioRecord(nativePtr);
    }

    public void pauseAudioPlay() {
        if (nativePtr == 0)
            return;
        nativePauseAudioPlay(nativePtr);
    }

    public void resumeAudioPlay() {
        if (nativePtr == 0)
            return;
        nativeResumeAudioPlay(nativePtr);
    }

    public void changeSound(int i) {
        if (nativePtr == 0)
            return;
        nativeChangeSound(nativePtr, i);
    }

    public void capture(String path, int width, int height) {
        if (nativePtr == 0)
            return;
        nativeCapture(nativePtr, path, width, height);
    }

    /**
     * frameRate is passed in nativeMp4RecordStart's bitrate position, and the call's result is
     * dropped.
     */
    public void recordMp4(String path, int width, int height, int frameRate) {
        if (nativePtr == 0)
            return;
        nativeMp4RecordStart(nativePtr, path, width, height, frameRate);
    }


    /**
     * path1 goes to folderPathBottom; the matching stop wrapper is stopBottomRecordMp4.
     */
    public void recordBottomMp4(String path, String path1, int width, int height, int frameRate) {
        if (nativePtr == 0)
            return;
        nativeMp4RecordBottomStart(nativePtr, path, path1, width, height, frameRate);
    }
    /**
     * path1 goes to folderPathTop; the matching stop wrapper is stopTopRecordMp4.
     */
    public void recordTopMp4(String path, String path1, int width, int height, int frameRate) {
        if (nativePtr == 0)
            return;
        nativeMp4RecordTopStart(nativePtr, path, path1, width, height, frameRate);
    }

    public void stopRecordMp4() {
        if (nativePtr == 0)
            return;
        nativeMp4RecordStop(nativePtr);
    }

    public void stopBottomRecordMp4() {
        if (nativePtr == 0)
            return;
        nativeMp4RecordBottomStop(nativePtr);
    }

    public void stopTopRecordMp4() {
        if (nativePtr == 0)
            return;
        nativeMp4RecordTopStop(nativePtr);
    }

    /**
     * Unlike close, this keeps nativePtr, so the guarded wrappers still reach native code and
     * close can still destroy the instance later.
     */
    public void stop() {
    	ToastLog.logDebug(TAG, "stop, nativePtr = ", nativePtr);
        if (nativePtr == 0)
            return;
        nativeStop(nativePtr);
    }

}
