/*
 * Holds one call leg. Either constructor creates its native channel from the send and receive
 * video types of the device type, and the object also keeps the peer uid, the local and remote
 * peer ids and the remote channel id. IOT builds it and fills in the peer ids; start then connects
 * the native peer and close disconnects it. Closing the native channel itself is left to IOT. IOT
 * uses the no-channel constructor for outgoing calls and the remote-channel one for incoming or
 * reused channels.
 */
package com.brivaro.iot.core;

import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.iot.jni.IotJNI;

import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

import app.log.ToastLog;

public class CallSession {
	
	private static final String TAG = "a";
	
	private String uid;
	private String remotePeerId;
	private String ownPeerId;
	private GARVETIAEngineImpl engine;
	
	/**
	 * channelId is the local native channel; remoteChannelId is the peer's, carried in IOT's
	 * hangup messages and 0 until set.
	 */
	private int channelId, remoteChannelId;
	private int width, height;
	
	private int devType;
	
	/**
	 * Has no methods; IOT passes itself in, and the session never calls back through it.
	 */
	interface CallSessionListener{		
	}
	
	private CallSessionListener listener;
	
	private int state = 0;
	
	private TimerTask callTimeoutTask;
	private TimerTask dataTimeoutTask;
	
	/**
	 * Outgoing-leg constructor: the remote peer id and channel stay unset until IOT handles the
	 * answer, and enableSendRtx gets 0 here but 1 in the remote-channel constructor.
	 */
	CallSession(int devType, GARVETIAEngineImpl engine, CallSessionListener listener, String uid, String ownPeerId, int width, int height){
		this.engine = engine;
		this.listener = listener;
		this.uid = uid;
		this.ownPeerId = ownPeerId;
		this.width = width;
		this.height = height;
		this.devType = devType;
		
		int sendEncode = IOTCoreImpl.getVideoTypeByDevType(devType);
		ToastLog.logDebug(TAG, " Session() isH265 Y: ", sendEncode);
		
		// A -1 from native channel creation is stored as is; IOT.createChannel checks for it and
		// drops the session.
		this.channelId = IotJNI.nativeCreateChannel(IOTCoreImpl.getRecVideoTypeByDevType(devType), sendEncode);
		
		IotJNI.enableSendRtx(this.channelId, 0);		
		IotJNI.enableResend(0);
	}
	
	/**
	 * Constructs a new CallSession for a remote peer.
	 * 
	 * @param engine garvetiaEngine
	 * @param listener CallSession event listener
	 * @param channelId remote channel id
	 * @param uid remote uid
	 * @param remotePeerId remote peer
	 */
	CallSession(int devType, GARVETIAEngineImpl engine, CallSessionListener listener, int channelId, String uid, String remotePeerId,  int width, int height){
		this.engine = engine;
		this.listener = listener;
		this.uid = uid;
		this.remotePeerId = remotePeerId;
		this.width = width;
		this.height = height;
		this.devType = devType;
		this.remoteChannelId = channelId;
		
		int sendEncode = IOTCoreImpl.getVideoTypeByDevType(devType);
		ToastLog.logDebug(TAG, " Session() isH265 X: ", sendEncode);
		
		this.channelId = IotJNI.nativeCreateChannel(IOTCoreImpl.getRecVideoTypeByDevType(devType), sendEncode);
		
		IotJNI.enableSendRtx(this.channelId, 1);		
		IotJNI.enableResend(0);
	}
	
	/**
	 * 取消呼叫超时任务
	 */
	private void cancelCallTimeout(){
		if(callTimeoutTask != null){
			callTimeoutTask.cancel();
			callTimeoutTask = null;
		}
	}
	
	/**
	 * 在接收到answer消息时应该设置此属性
	 * 
	 * @param channelId remote channel id
	 */
	void setRemoteChannelId(int channelId){
		this.remoteChannelId = channelId;
	}
	
	/**
	 * 设置 own peer id
	 * 
	 * @param ownPeerId peer id
	 */
	public void setOwnPeerId(String ownPeerId) {
		this.ownPeerId = ownPeerId;
	}
	
	/**
	 * Start A Call Session.
	 * 
	 */
	public boolean start(){
		// Requires a non-blank remote peer id; returns true only when nativeConnectPeer returns 0,
		// and any other code is logged and reported as false.
		ToastLog.logDebug(TAG, "session start. sendChannelId = ", channelId, ", recePeerId = ",remotePeerId);
		if(StringUtils.isBlank(remotePeerId)){
			ToastLog.logError(TAG, "recePeerId is null. start error.");
			return false;
		}
		
		int r = IotJNI.nativeConnectPeer(channelId, this.remotePeerId);
		
		if (r == 0) {
			ToastLog.logInfo(TAG, "connect peer success.");
		}else {
			ToastLog.logWarning(TAG, "connect peer error. ret = "+ r);
			return false;
		}
		return true;
	}
	
	/**
	 * 关闭Session.
	 * 
	 */
	public void close(){
		// Timers are cancelled first, so they stop even when no remote peer was ever set and the
		// early return below is taken.
		cancelDataTimeout();
		cancelCallTimeout();
		if(StringUtils.isBlank(remotePeerId)){
			ToastLog.logWarning(TAG, "rece peer id is null. not need close session.");
			return;
		}
		ToastLog.logDebug(TAG, "session close, sendChannelId = ", channelId, ", recePeerId = ", remotePeerId);
		
		// Only disconnects the peer; IOT releases the native channel afterwards with
		// nativeCloseChannel.
		IotJNI.nativeDisConnectPeer(channelId, this.remotePeerId);
	}
	
	/**
	 * set remote peer id
	 */
	public void setRemotePeerId(String remotePeerId) {
		this.remotePeerId = remotePeerId;
	}

	/**
	 * get uid
	 */
	String getUid() {
		return uid;
	}
	
	/**
	 * get ownpeerid
	 */
	String getOwnPeerId() {
		return ownPeerId;
	}
	
	/**
	 * get remote peer id
	 */
	String getRemotePeerId() {
		return remotePeerId;
	}
	
	/**
	 * sendChannelId
	 * 
	 * @return int
	 */
	int getChannelId() {
		return channelId;
	}
	
	/**
	 * @return the receChannelId
	 */
	int getRemoteChannelId() {
		return remoteChannelId;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
	
	/**
	 * Called by IOT once an answer is handled and by close; the field is nulled, so a repeat call
	 * does nothing.
	 */
	synchronized void cancelDataTimeout(){
		if(dataTimeoutTask != null){
			dataTimeoutTask.cancel();
			dataTimeoutTask = null;
		}
	}
}
