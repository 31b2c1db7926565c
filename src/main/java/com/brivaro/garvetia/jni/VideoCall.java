/*
 * Drives one native audio/video intercom session. Setters and the CallOptions constructor only
 * record options, surfaces, channel and listener in fields. start turns those fields into a fresh
 * native object, applying them in a fixed order and ending with prepare and start. Pause, resume,
 * capture and surface swap act only while a native object exists, and close stops and destroys it.
 * The static ts2mp4 and the device search methods run without a session pointer.
 */
package com.brivaro.garvetia.jni;

import app.log.ToastLog;
import app.call.CallOptions;

/**
 * @desc 对讲类
 */
public class VideoCall {
	public native static byte[] testSurface();

	protected static final String TAG = "VideoCall";
	
	/**
	 * Transport handle set by setChannel; it reaches native code only during start, so changing it
	 * later takes effect only after another start.
	 */
	private long channel;
	/**
	 * Native session pointer, where 0 means no session; the pause, resume, capture and
	 * surface-swap methods do nothing while it is 0.
	 */
	private long nativePtr;

	private boolean enableVideoRecord = false;
	private boolean enableVideoPlay = false;
	private boolean enableAudioRecord = false;
	private boolean enableAudioPlay = false;
	private boolean enableDoubleTalk = false;
	private boolean enableDeviceM1 = false;
	private boolean enableDeviceT1 = false;
	private boolean useVoiceCall = false;
	/**
	 * Used only when enableDeviceT1 is set, and only if the value is positive.
	 */
	private int t1Framerate = 15;
	private int soundType = 0;
	private boolean defaultPauseAudioPlay = false;
	private boolean defaultPauseAudioRecord = false;
	
	private Object bigSurface;
	private Object subSurface;
	
	private NativeVideoCallListener nativeVideoCallListener;
	
	private int openH265 = 0;    //1:打开h265         0:h264
	private int audioType = 0;
	private String inputName;
	private String outputName;
	
	private native long nativeCreate();
	private native void nativeDestroy(long nativePtr);
	
	private native void nativeEnableVideoRecord(long nativePtr, boolean enable);
	private native void nativeEnableVideoPlay(long nativePtr, boolean enable);
	private native void nativeEnableAudioRecord(long nativePtr, boolean enable);
	private native void nativeEnableAudioPlay(long nativePtr, boolean enable);
	private native void nativeEnableDoubleTalk(long nativePtr);
	private native void nativeEnableDoubleTalk(long nativePtr, boolean enable);
    private native static void nativeCapture(String imagepath, int width, int height, long nativePtr);
	
	private native long nativePrepare(long nativePtr, NativeVideoCallListener listener, int openH265, int audioType);
    private native static int nativets2mp4(String inputName, String outputName, int width, int height);
	private native int nativeStart(long nativePtr);
	private native void nativeStop(long nativePtr);
	
	private native void nativeSetChannel(long nativePtr, long channel);
	private native void nativeUseVoiceCall(long nativePtr, boolean use);
	private native void nativeSetSoundChange(long nativePtr, int changeSound);

	private native String nativeSearchDevice();
	private native void nativeM1DeviceDiscovery(String name, String sn);
	private native void nativeSetSurface(long nativePtr, Object bigSurface);
	private native void nativeSetSubSurface(long nativePtr, Object subSurface);
	private native void nativePauseAudioRecord(long nativePtr);
	private native void nativeResumeAudioRecord(long nativePtr);
	private native void nativePauseAudioPlay(long nativePtr);
	private native void nativeResumeAudioPlay(long nativePtr);
	private native void nativeSetDecodeVideoFramerate(long nativePtr, int framerate);
    private native void nativeEnableDeviceM1(long nativePtr);
    private native void nativeEnableDeviceM1(long nativePtr, boolean enable);
	private native void nativeExchangeSurface(long nativePtr, Object bigSurface);

	public VideoCall() {
		
	}
	
	/**
	 * Swaps the display on the running session without storing it in bigSurface, so the next start
	 * still uses the surface given to setSurface.
	 */
	public void changeSurface(Object surface) {
		ToastLog.logInfo(TAG,"changeSurface-->start... ");
		ToastLog.logInfo(TAG,"changeSurface-->nativePtr: ", nativePtr);
		if (nativePtr != 0) {
			ToastLog.logInfo(TAG,"changeSurface-->nativeExchangeSurface start... ");
			nativeExchangeSurface(nativePtr, surface);
			ToastLog.logInfo(TAG,"changeSurface-->nativeExchangeSurface end... ");
		}
	}
	
    /**
     * Static: it needs no session and returns the native result unchanged.
     */
    public static int ts2mp4(String inputName, String outputName, int width, int height){
		ToastLog.logInfo(TAG," setTs2Mp4() tsPath: ", inputName, " mp4Path: ",outputName,
				" number: ", height);
    	return nativets2mp4(inputName, outputName, width, height);
    }
	
	/**
	 * Copies every option except the surfaces, channel and listener; those still have to come
	 * through their setters before start.
	 */
	public VideoCall(CallOptions options) {
		enableAudioPlay = options.enableAudioPlay;
		enableAudioRecord = options.enableAudioRecord;
		enableDoubleTalk = options.enableDoubleTalk;
		enableDeviceM1 = options.enableDeviceM1;
		enableDeviceT1 = options.enableDeviceT1;
		t1Framerate = options.t1Framerate;
		soundType = options.soundType;
		enableVideoPlay = options.enableVideoPlay;
		enableVideoRecord = options.enableVideoRecord;
		defaultPauseAudioPlay = options.defaultPauseAudioPlay;
		defaultPauseAudioRecord = options.defaultPauseAudioRecord;
		useVoiceCall = options.useVoiceCall;
		openH265 = options.openH265;
		audioType = options.audioType;
	}
	
	public void capture(String imagePath, int width, int height) {
		if (nativePtr != 0) {
			nativeCapture(imagePath, width, height, nativePtr);
		}
	}
	
	/**
	 * Stops the session before destroying it; returns at once when no session exists, so repeated
	 * calls do nothing.
	 */
	public void close() {
		if (nativePtr == 0) {
			return;
		}
		
		nativeStop(nativePtr);
		nativeDestroy(nativePtr);
		nativePtr = 0;
	}

	/**
	 * Skipped when either argument is null; like resumeM1SearchDevice, it does not use the session
	 * pointer.
	 */
	public void resumeM1DeviceDiscovery(String name, String sn) {
		if (name != null && sn != null) {
			nativeM1DeviceDiscovery(name, sn);
		}
	}

	public String resumeM1SearchDevice() {
		return nativeSearchDevice();
	}
	
	public void pauseAudioPlay() {
		if (nativePtr != 0) {
			nativePauseAudioPlay(nativePtr);
		}
	}
	
	public void pauseAudioRecord() {
		if (nativePtr != 0) {
			nativePauseAudioRecord(nativePtr);
		}
	}

	public void resumeAudioPlay() {
		if (nativePtr != 0) {
			nativeResumeAudioPlay(nativePtr);
		}
	}	
	
	public void resumeAudioRecord() {
		if (nativePtr != 0) {
			nativeResumeAudioRecord(nativePtr);
		}
	}
	
	/**
	 * Only records the value for the next start, whereas setSoundChange also applies it
	 * immediately.
	 */
	public void setChangeSound(int changeSound) {
		this.soundType  = changeSound;
	}
	
	public void setChannel(long channel) {
		this.channel = channel;
	}

	public void setEnableAudioPlay(boolean enable) {
		this.enableAudioPlay = enable;
	}
	
	public void setEnableAudioRecord(boolean enable) {
		this.enableAudioRecord = enable;
	}	
	
	public void setEnableDeviceM1(boolean enable) {
		this.enableDeviceM1 = enable;
	}
	
	public void setEnableDeviceT1(boolean enable) {
		this.enableDeviceT1 = enable;
	}
	public void setEnableDoubleTalk(boolean enable) {
		this.enableDoubleTalk = enable;
	}
	
	public void setEnableVideoPlay(boolean enable) {
		this.enableVideoPlay = enable;
	}
	
	public void setEnableVideoRecord(boolean enable) {
		this.enableVideoRecord = enable;
	}
	
	
	public void setFramerateT1(int framerate) {
		this.t1Framerate = framerate;
	}
	
	public void setNativeVideoCallListener(NativeVideoCallListener l) {
		this.nativeVideoCallListener = l;
	}
	
	/**
	 * Unlike the other setters, this creates the native object if it is missing, and start later
	 * closes it before creating a new one.
	 */
	public void setSoundChange(int soundType) {
		this.soundType = soundType;
		ToastLog.logInfo(TAG," setetSoundChange() nativePtr: ",nativePtr," soundType: ", soundType);
		if(nativePtr == 0){
			ToastLog.logInfo(TAG," setetSoundChange() nativePtr == 0 nativeCreate() ");
			nativePtr = nativeCreate();
		}
		ToastLog.logInfo(TAG," setetSoundChange() nativePtr: ",nativePtr);
		nativeSetSoundChange(nativePtr, soundType);
	}
	
	public void setSurface(Object bigSurface) {
		this.bigSurface = bigSurface;
	}
	
	public void setUseVoiceCall(boolean useVoiceCall){
		this.useVoiceCall = useVoiceCall;
	}
	
	/**
	 * Always builds a new native object and closes any existing one first, so options changed
	 * since the last start take effect only here.
	 */
	public boolean start() {
		if (nativePtr != 0)
			close();
		nativePtr = nativeCreate();
		// Creation failure is the only way this method returns false; native results later in the
		// method are ignored.
		if (nativePtr == 0)
			return false;
		
		// 设置对讲的View
		nativeSetSurface(nativePtr, bigSurface);
		if(subSurface != null)
			nativeSetSubSurface(nativePtr, subSurface);

		ToastLog.logDebug(TAG, " start() videoType: ",openH265,"audioType: ", audioType);

		nativeSetChannel(nativePtr, channel);
		nativeEnableVideoRecord(nativePtr, enableVideoRecord);
		nativeEnableVideoPlay(nativePtr, enableVideoPlay);
		nativeEnableAudioRecord(nativePtr, enableAudioRecord);
		
		// Double talk and M1 are sent only when their flags are true, so on the fresh object they
		// are switched on but never explicitly switched off.
		if(enableDoubleTalk)
			nativeEnableDoubleTalk(nativePtr, enableDoubleTalk);
		if(enableDeviceM1)
			nativeEnableDeviceM1(nativePtr, enableDeviceM1);
		// The frame rate applies only to T1 devices and only when positive; with the default, 15
		// is sent.
		if(enableDeviceT1) {
			if(t1Framerate > 0) {
				nativeSetDecodeVideoFramerate(nativePtr, t1Framerate);
			}
		}		

		nativeEnableAudioPlay(nativePtr, enableAudioPlay);
		
		nativeUseVoiceCall(nativePtr, useVoiceCall);
		nativeSetSoundChange(nativePtr, soundType);
		// The default pauses are applied after the enable calls and before prepare and start.
		if(defaultPauseAudioPlay)
			nativePauseAudioPlay(nativePtr);
		
		if(defaultPauseAudioRecord)
			nativePauseAudioRecord(nativePtr);

		// The listener, codec flag and audio type are passed only here, so
		// setNativeVideoCallListener must be called before start to have any effect.
		nativePrepare(nativePtr, nativeVideoCallListener, openH265, audioType);
		nativeStart(nativePtr);
		ToastLog.logDebug(TAG, "start MediaJNI end 2.");
		return true;
	}
	
	/**
	 * stop keeps nativePtr, so a later close or start will still stop and destroy the same
	 * session.
	 */
	public void stop() {
		nativeStop(nativePtr);
	}

	/**
	 * Stores the secondary surface for start, which applies it only when it is non-null.
	 */
	public void subSubface(Object subSurface) {
		this.subSurface = subSurface;
	}

}
