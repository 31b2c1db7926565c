/*
 * Runs the signalling side of calls. It keeps one CallSession per peer uid in sessionMap, and it
 * sends invite, answer and hangup messages through core, while rtcInit brings up the native stack
 * at most once, tracked by static initRtc. An outgoing call runs createNewCall or callFast, then
 * createChannel, then sends an invite, and handleAnswerMsg later connects the peer. An incoming
 * call runs handleInviteMsg, then sessionProcessing (at once, or deferred to activeCall for the
 * listed device types), then sends an answer. closeAllCall tears everything down; the static
 * isCallClosed flag blocks a double close and decides whether rtc is released. Native callbacks
 * arrive as DataListener and EventListener methods and are relayed to the IOTListener.
 */
package com.brivaro.iot.core;

import android.text.TextUtils;

import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.iot.api.IOTListener;
import com.brivaro.iot.jni.DataListener;
import com.brivaro.iot.jni.EventListener;
import com.brivaro.iot.jni.IotJNI;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;

import app.log.ToastLog;
import app.thread.ThreadPoolManager;

public class IOT implements CallSession.CallSessionListener, DataListener, EventListener{
	private static final String TAG = "IOT";
	
	/**
	 * Keyed by peer uid; a concurrent map because closeAllCall iterates and removes on pool
	 * threads while call setup reads and writes it.
	 */
	private ConcurrentHashMap<String, CallSession> sessionMap;

	private IOTListener listener;

	/**
	 * Static, so native init state is shared by every IOT instance; set by rtcInit on a zero
	 * return and cleared by rtcUnInit.
	 */
	private static boolean initRtc = false;

	/**
	 * uid through port hold an invite that handleInviteMsg defers, so activeCall can replay it
	 * through sessionProcessing.
	 */
	private String uid;
	private String peerId;
	private int channelId;
	private int width, height;
	private int netType;
	private String ip;
	private int port;
	/**
	 * Last device type seen by any call path; rtcInit reads it to pick halfRateMode and activeCall
	 * to choose how to answer.
	 */
	private int devType;
	private boolean isFast;
	private boolean supportUdp;
	private String ownPeerId;
	long lastTime;
	
	private GARVETIAEngineImpl engine;
	private boolean isSendSuccess;
	/**
	 * Uid and local channel of the incoming call being answered; set by sessionProcessing and used
	 * by activeCall's answer and closeAllCall's final hangup.
	 */
	private String callUid = null;
	private int callChannelId = -1;
	private BufferedOutputStream outputStream;
	private IOTCoreImpl core;
	/**
	 * Static close guard: closeAllCall sets it, each call-start path clears it after rtc init, and
	 * the background teardown releases rtc only if it is still set.
	 */
	private static boolean isCallClosed = false;

	IOT(IOTCoreImpl core, GARVETIAEngineImpl engine) {
		sessionMap = new ConcurrentHashMap<String, CallSession>(5);
		isFast = false;
		listener = null;
		peerId = null;
		supportUdp = false;

		this.isSendSuccess = false;
		this.callUid = null;
		this.callChannelId = -1;

		ToastLog.logDebug(TAG, "new iot. 20230713 1700");

		this.engine = engine;
		this.core = core;
	}
	
	/**
	 * 查找可复用的会话通道：
	 * 1、没有会话，返回-1
	 * 2、该uid已存在会话，返回-1001
	 * 3、存在尺寸相同的会话，返回其通道id，否则返回-1
	 * @param uid 对端uid
	 * @param width 视频宽
	 * @param height 视频高
	 * @return 会话通道id，若为-1，则需要创建新的通道，若为-1001，则需要退出
	 */
	private int checkSession(String uid, int width, int height){
		// Example with one session for "u1" at 1280x720 on channel 3: ("u1",...) gives -1001,
		// ("u2",1280,720) gives 3, ("u2",640,480) gives -1; with several size matches the first in
		// map iteration order wins.
		if (sessionMap.isEmpty()) {
			return -1;
		}
		
		ToastLog.logWarning(TAG, "session map size = ", sessionMap.size());
		
		if(sessionMap.get(uid) != null){
			ToastLog.logWarning(TAG, "session is exists.");
			return -1001;
		}
		
		int existChannelId = -1;
		CallSession session = null;
		Map.Entry<String, CallSession> entry = null;
		for (Iterator<Map.Entry<String,CallSession>> it = sessionMap.entrySet().iterator();it.hasNext();){
			entry = it.next();
			session = entry.getValue();
			if(session.getWidth() == width && session.getHeight() == height){
				existChannelId = session.getChannelId();
				break;
			}
		}
		return existChannelId;
	}

	/**
	 * Outgoing-call session setup. A -1 from checkSession builds a fresh own-peer session, and a
	 * -1 native channel aborts without storing it. -1001 is passed back untouched. Any other id
	 * builds a session whose remote channel id is the matched channel. The session is stored under
	 * uid; the value returned is the new channel in the first case but the matched channel id in
	 * the reuse case.
	 */
	private int createChannel(int devType, String uid, String peerId, int width, int height) {
		ToastLog.logInfo(TAG, " createChannel() uid = ", uid, " peerId = ", peerId, ", width = ",width, ", height = ", height, " devType = ", devType);

		this.devType = devType;

		int recePeerChannelId = checkSession(uid, width, height);
		ToastLog.logDebug(TAG, "create new session ");
		
		CallSession session = null;
		if(recePeerChannelId == -1){
			session = new CallSession(devType, engine, this, uid, peerId, width, height);
			recePeerChannelId = session.getChannelId();
			ToastLog.logDebug(TAG, "new channelId = " + recePeerChannelId);
			if(recePeerChannelId == -1){
				return recePeerChannelId;
			}
		}else if(recePeerChannelId == -1001){
			return recePeerChannelId;
		}else {
			session = new CallSession(devType, engine, this, recePeerChannelId, uid, peerId, width, height);
		}
		
		if(sessionMap != null) {
			sessionMap.put(uid, session);
			ToastLog.logDebug(TAG, "sessionMap.size = ", sessionMap.size());
		} else {
			ToastLog.logDebug(TAG, "sessionMap is null ");
		}

		return recePeerChannelId;
	}

	private void createFile() {
		File file = new File("mnt/sdcard/iot_a.h264");
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream fos = new FileOutputStream(file);
			this.outputStream = new BufferedOutputStream(fos);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Incoming-call setup, and the one path that connects the peer immediately. It returns -1 when
	 * rtc init fails, when uid already has a session, or when a same-size session's channel equals
	 * the given channelId. On success it tells core the call started and returns the session's
	 * local channel, which replaces the peer's channelId parameter.
	 */
	private int createNewSession(int devType, String uid, String recePeerId,int width, int height, int channelId, int netType, String ip, int port){
		ToastLog.logInfo(TAG, " createNewSession() uid = ", uid,  " peerId = ", recePeerId, " width = ", width, " height = ", height, " channelId = ", channelId, " devType = ", devType, " netType = ", netType);

		this.devType = devType;

		// start rtc
		boolean success = core.initRtc(netType, ip, port, false);
		if (!success) {
			ToastLog.logWarning(TAG, "rtc init error.");
			return -1;
		}
		// Cleared only after rtc is up, so a failed init leaves an earlier close in effect.
		isCallClosed = false;

		// create Session
		int checkChannelId = checkSession(uid, width, height);
		if(checkChannelId == -1001 || checkChannelId == channelId){
			ToastLog.logInfo(TAG, "channel is exists.");
			return -1;
		}
		
		try {
			// The passed channelId is the peer's and becomes remoteChannelId; the constructor's
			// new native channel is the local one read back below.
			CallSession session = new CallSession(devType, engine, this, channelId, uid, recePeerId, width, height);
			ToastLog.logInfo(TAG, "channel is sessionMap."+ sessionMap);
			ToastLog.logInfo(TAG, "channel is uid." + uid);
			sessionMap.put(uid, session);
			session.setOwnPeerId(core.getOwnUid());

			session.start();
			channelId = session.getChannelId();

			core.onCallStarted(devType, channelId);

			return channelId;
		} catch (Exception e) {
			ToastLog.logInfo(TAG, "channel is sessionMap." + e.getMessage());
			return -1;
		}

	}
	
	private String createPeerId(){
		// 32 random letters and digits from RandomStringUtils.
		String newPeerId = RandomStringUtils.random(32, true, true);
		ToastLog.logDebug(TAG, "new peer id = ", newPeerId);
		return newPeerId;
	}
	
	private boolean sendCallMessage(String recePeerId, String recePeerSrcId, int sendChannelId, String type, int mFast, boolean messageOptim){
		
		// The outcome is kept in isSendSuccess for the getter. A failed answer closes the whole
		// call asynchronously and notifies the UI; failed invites and hangups are only logged
		// here, and createNewCall handles a failed invite itself.
		isSendSuccess = core.sendCallMessage(recePeerId, recePeerSrcId, sendChannelId, type, mFast, messageOptim);
		if (!isSendSuccess) {
			ToastLog.logWarning(TAG, "send call message error.");
			if("answer".equals(type)){
				ToastLog.logError(TAG," sendCallMessage() closeCallAndNotifyUI()... ");
				closeCallAndNotifyUI();
			}
		}
		return isSendSuccess;
	}
	
	private void sessionProcessing(String uid, String recePeerId, int chanId, int avWidth, int avHeight, int netType, String ip, int port){
		// Shared incoming-call step: callUid and callChannelId are recorded only after the session
		// exists and the listener was told to start media, so a failed setup records nothing and
		// makes no listener call.
		int channelId = createNewSession(devType, uid, recePeerId, avWidth, avHeight, chanId, netType, ip, port);
		if(channelId == -1){
			ToastLog.logWarning(TAG, "create new session error.");
			return;
		}

		listener.onStartMedia(uid, channelId, avWidth, avHeight, 0);
		ToastLog.logError(TAG," callUid: ", this.callUid);
		this.callUid = uid;
		this.callChannelId = channelId;
	}
	
	public void activeCall(boolean supportUdp) {
		this.supportUdp = supportUdp;
		ToastLog.logError(TAG," activeCall() "+ devType);
		// Must hold the same device types as handleInviteMsg's list: for these the invite was only
		// stashed and no session exists yet, so the session is built here before answering; for
		// others handleInviteMsg already built it and only the answer remains.
		boolean is1080Dev = devType == 1010
				|| devType == 1020 || devType == 1016 || devType == 1044 ||
				devType == 30003 || devType == 1025 ||
				devType == 1034 || devType == 1024 || devType == 1032 ||
				devType == 1031|| devType == 1045|| devType == 1033||devType == 1030 || devType == 1038
				|| devType == 72
				|| devType == 1040
				|| devType == 1041
				|| devType == 1042
				|| devType == 1039
				|| devType == 1043 || devType == 1036 || devType == 1049|| devType == 1037 || devType == 1046|| devType == 1047|| devType == 1048|| devType == 1021|| devType == 1026|| devType == 1027|| devType == 1028 || devType == 1035
				|| devType == 24001
				|| devType == 24002
				|| devType == 24003
				|| devType == 1014 || devType == 1019 || devType == 1029
				|| devType == 1018 || devType == 1017 || devType == 1015
				|| devType == 69
				|| devType == 68
				|| devType == 71
				;

		if (is1080Dev){
			
			if (sessionMap!=null){
				sessionProcessing(uid, peerId, channelId, width, height, netType, ip, port);
				sendCallMessage(callUid, ownPeerId, callChannelId, "answer", 0, true);
			}
		}else{
			// callUid and callChannelId are set only by a successful sessionProcessing, so a
			// failed incoming setup sends no answer here.
			if(TextUtils.isEmpty(callUid) || callChannelId < 0){
				ToastLog.logError(TAG,  " devId or channelId is null... " );
			}else {
				sendCallMessage(callUid, ownPeerId, callChannelId, "answer", 0, true);
			}
		}
	}
	
	/**
	 * Outgoing call with a fresh own peer id and isFast set. It asks rtc to start with the udp
	 * flag as net type, no relay address, port -1 and messageOptim true, while the invite goes
	 * with messageOptim false. Returns the new own peer id on success, or "" when rtc init or
	 * channel creation fails.
	 */
	String callFast(int devType, String uid, int width, int height, boolean supportUdp) {
		this.supportUdp = supportUdp;
		this.devType = devType;
		ownPeerId = createPeerId();
		isFast = true;
		
		boolean success = core.initRtc((supportUdp ? 1 : 0), null, -1, true);
		if(!success){
			ToastLog.logDebug(TAG, "Init rtc error");
			return "";
		}
		isCallClosed = false;
		
		int channelId = createChannel(devType, uid, ownPeerId, width, height);
		ToastLog.logDebug(TAG, " createNewCall() channelId: ", channelId);
		if (channelId >= 0) {
			sendCallMessage(uid, ownPeerId, channelId, "invite", 0, false);
			// 开始音视频数据的接收
			listener.onStartMedia(uid, channelId, width, height, 0);
			
			if (channelId >= 0) {
				listener.onChannelIdUpdate(channelId, width, height);
			}
			
			core.onCallStarted(devType, channelId);
		} else {
			ownPeerId = "";
		}
		
		return ownPeerId;
	}

	/**
	 * 同步直接关闭
	 */
	void closeAllCall() {
		// A second close is a no-op until a call-start path clears the flag; the flag is set
		// before the empty check, so closing with no sessions still marks the call closed without
		// reaching core or releasing rtc.
		if(isCallClosed){
			ToastLog.logWarning(TAG, "closeAllCall, call is closed.");
			return;
		}
		isCallClosed = true;
		isFast = false;
		
		if (sessionMap.size() == 0) {
			ToastLog.logWarning(TAG, "closeAllCall no call session need close.");
			return;
		}
		
		core.onCallClosed();
		
		ToastLog.logDebug(TAG, "closeAllCall, callUid = ", callUid);
		
		// Keeps channel close order equal to session order and closes an id once even if two
		// sessions report it.
		LinkedHashSet<Integer> channelIds = new LinkedHashSet<Integer>();;
		ToastLog.logDebug(TAG, "closeAllCall, 1 = ", channelIds.size());
		
		Iterator<?> it = sessionMap.entrySet().iterator();
		
		List<CallSession> sessions = new ArrayList<CallSession> ();
		CallSession session = null;
		while (it.hasNext()) {
			ToastLog.logDebug(TAG, "closeAllCall, 2 = ", callUid);
			@SuppressWarnings("unchecked")
			Map.Entry<String, CallSession> entry = (Map.Entry<String, CallSession>) it.next();
			session = entry.getValue();
			ToastLog.logDebug(TAG, "closeAllCall, 3 = ", session.getChannelId());
			channelIds.add(session.getChannelId());

			// Each entry is removed through the iterator, and its peer gets a hangup with the
			// session's remote channel id; callUid is cleared when it belongs to a session, so it
			// gets no second hangup below.
			it.remove();
			ToastLog.logDebug(TAG, "closeAllCall, 4 = 清理");
			
			sessions.add(session);

			ToastLog.logDebug(TAG, "closeAllCall, 5 = 关闭，发送挂断");
			sendCallMessage(session.getUid(), session.getOwnPeerId(), session.getRemoteChannelId(), "hangup", 0, true);
			if (session.getUid().equals(this.callUid)) {
				this.callUid = null;
			}
		}
		
		sessionMap.clear();
		ToastLog.logDebug(TAG, "closeAllCall, 6 = ", callUid);
		// A callUid still set here had no session in the map, so it gets its own hangup with
		// channel 0.
		if (callUid != null) {
			sendCallMessage(callUid, ownPeerId, 0, "hangup", 0, true);
			callUid = null;
		}
		
		final List<CallSession> sessions_ = sessions;
		final LinkedHashSet<Integer> channelIds_ = channelIds;
		// True when the loop ran at least once; only then are native channels closed.
		final boolean hasSession = session == null ? false : true;
		// Native teardown runs off the caller thread: media stops first, then peers disconnect,
		// then channels close, then rtc is released unless a new call has started meanwhile.
		ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				core.stopNativeMediaNow();

				for (CallSession session : sessions_) {
					session.close();
				}

				if (hasSession) {
					for (Integer channelId : channelIds_) {
						IotJNI.nativeCloseChannel(channelId);
					}
				}

				if (isCallClosed) {
					rtcUnInit();
				}
			}
		});
	}

	/**
	 * 关闭会话，释放资源。异步
	 */
	void closeCallAndNotifyUI() {
		ToastLog.logDebug(TAG, "closeCallAndNotifyUI");
		// Checks the static flag before queueing; closeAllCall checks it again on the pool thread.
		// The listener still gets onChannelClosed(0) after closeAllCall returns, even when that
		// inner check returned early.
		if(isCallClosed){
			ToastLog.logWarning(TAG, "closeCallAndNotifyUI, call is closed.");
			return;
		}

		ThreadPoolManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {

				IOT.this.closeAllCall();
				ToastLog.logDebug(TAG, "closeCallAndNotifyUI closeAllCall end.");

				listener.onChannelClosed(0);
				ToastLog.logDebug(TAG, "closeCallAndNotifyUI end.");
			}
		});
	}

	/**
	 *
	 * @param uid
	 *            访客id
	 */
	void createNewCall(int devType, final String uid, int w, int h, boolean supportUdp, final int flag) {
		// Outgoing call that uses the current ownPeerId and sends flag as the invite's fast value.
		// It asks rtc to start with the udp flag as net type, no relay address and port -1.
		this.devType = devType;
		this.supportUdp = supportUdp;

		ToastLog.logDebug(TAG, " createNewCall() uid: ", uid);
		// A null core makes the call a silent no-op, with no listener callback.
		if(core == null){
			return;
		}

		boolean res = core.initRtc((supportUdp ? 1 : 0), null, -1, false);
		if(!res){
			ToastLog.logWarning(TAG, "rtc init error.");
			return;
		}
		isCallClosed = false;

		int channelId = createChannel(devType, uid, ownPeerId, w, h);
		ToastLog.logDebug(TAG, " createNewCall() channelId: ", channelId);

		if (channelId >= 0) {

			ToastLog.logDebug(TAG, "send invite msg");
			boolean success = sendCallMessage(uid, ownPeerId, channelId, "invite", flag, true);
			if(!success){
				// A failed invite undoes createChannel: the session leaves the map, its timers and
				// peer link are closed and its native channel is released, with no listener
				// callback.
				CallSession failedSession = sessionMap.remove(uid);
				if(failedSession != null){
					failedSession.close();
					IotJNI.nativeCloseChannel(failedSession.getChannelId());
				}
				return;
			}
			ToastLog.logWarning(TAG, "create channel success.");
			listener.onStartMedia(uid, channelId, w, h, 0);
			listener.onChannelIdUpdate(channelId, w, h);
			core.onCallStarted(devType, channelId);
		} else {
			ToastLog.logWarning(TAG, "create channel error, ret = " + channelId);
			// -1001 means uid already has a session, which is left untouched. Any other negative
			// value means channel creation failed; the UI is told the call closed, and a hangup
			// carrying that negative value as the channel is sent.
			if(channelId == -1001){
				listener.onSessionIsExists();
				return;
			}
			
			listener.onChannelClosed(0);
			sendCallMessage(uid, ownPeerId, channelId, "hangup", 0, true);
		}
	}

	int getCallCount() {
		return sessionMap.size();
	}

	/**
	 * 处理answer消息：无对应会话时发送挂断，否则连接对端
	 */
	void handleAnswerMsg(String recePeerId, String recePeerSrcId, int rChannelId){
		// recePeerId is the uid key of sessionMap; recePeerSrcId becomes the session's remote
		// peer, which start requires to be non-blank.
		CallSession session = sessionMap.get(recePeerId);
		if (session == null) {
			ToastLog.logError(TAG," handleInviteMsg() hangup... ");
			sendCallMessage(recePeerId, ownPeerId, rChannelId, "hangup", 0, true);
		} else {
			ToastLog.logError(TAG," handleInviteMsg()  ");
			session.setRemotePeerId(recePeerSrcId);
			// A failed connect closes every call synchronously, without notifying the listener.
			if (!session.start()) {
				ToastLog.logWarning(TAG, "session start error. to close all call.");
				closeAllCall();
				return;
			}
			
			// Recorded only after a successful connect.
			session.setRemoteChannelId(rChannelId);
			session.cancelDataTimeout();
			core.updateMediaPts();
		}
	}
	
	/**
	 * 处理呼入请求
	 * @param uid 呼入uid
	 * @param peerId 呼入peer id
	 * @param channelId 对端通道id
	 * @param w 音视频宽
	 * @param h 音视频高
	 * @param netType 网络类型
	 */
	void handleInviteMsg(String uid, String peerId, int channelId, int w, int h, int netType, String ip, int port, final int isFast){

		// The device type comes from core by uid, not from the message, and overwrites the field
		// that rtcInit and activeCall read later.
		devType = core.getDevTypeByUid(uid);

		ToastLog.logInfo(TAG," handleInviteMsg() devType: ", devType);

		boolean is1080Dev = devType == 1010
				||devType == 1014||devType == 1020||devType == 1019||devType == 1029||devType == 1018
				|| devType == 1016 || devType == 1044 ||
				devType == 30003 || devType == 1025 ||
				devType == 1034 || devType == 1024 ||
				devType == 1033 || devType == 1032 || devType == 1031|| devType == 1045|| devType == 1030 || devType == 1038
				|| devType == 72
				|| devType == 1040
				|| devType == 1041
				|| devType == 1042
				|| devType == 1039
				|| devType == 1043 || devType == 1036 || devType == 1049|| devType == 1037 || devType == 1046|| devType == 1047|| devType == 1048|| devType == 1021|| devType == 1026|| devType == 1027|| devType == 1028 || devType == 1035
				|| devType == 24001
				|| devType == 24002
				|| devType == 24003
				|| devType == 1017 || devType == 1015
				|| devType == 69
				|| devType == 68
				|| devType == 71
				;
		// Deferred path: the invite is stashed and the listener gets onStartMedia with -1 as its
		// second argument; the session is built only when activeCall runs. Other types build the
		// session now and wait for activeCall only to answer.
		if (is1080Dev) {
			
			this.uid = uid;
			this.peerId = peerId;
			this.channelId = channelId;
			this.width = w;
			this.height = h;
			this.netType = netType;
			this.ip = ip;
			this.port = port;
			listener.onStartMedia(uid, -1, w, h, isFast);
		}else {
			sessionProcessing(uid, peerId, channelId, w, h, netType, ip, port);
		}

	}

	void hasRecAnswer() {
		listener.hasRecAnswer();
	}

	void hasUserAnswer(){
		listener.onVideoHasAnswer();
	}

	/**
	 * @return isSendSuccess
	 */
	public boolean isSendSuccess() {
		return isSendSuccess;
	}

	public void onCallTimeout(String recePeerId, String recePeerSrcId, int channelId) {
		ToastLog.logWarning(TAG, "iot call timeout, uid = ", recePeerId, ", peerId = ", recePeerSrcId, ", channelId = ",channelId);
		closeCallAndNotifyUI();
	}

	@Override
	public void onData(String peerId, int type, byte[] byImgData, int length) {
		// Blank peer ids are dropped; otherwise the session whose remote peer matches supplies the
		// uid passed to the listener, and zero-length payloads or an empty map deliver nothing.
		if(StringUtils.isBlank(peerId)){
			return;
		}

		Map.Entry<String, CallSession> entry = null;
		CallSession session = null;
		for (Iterator<Map.Entry<String,CallSession>> it = sessionMap.entrySet().iterator();it.hasNext();){
			entry = it.next();
			session = entry.getValue();
			if(peerId.equals(session.getRemotePeerId())){
				break;
			}
		}
		if(length == 0 || session == null){
			return;
		}
		
		listener.onImgData(session.getUid(), type, byImgData, length);

	}

	public void onDataTimeout(String recePeerId, String recePeerSrcId) {
		ToastLog.logWarning(TAG, "receive data timeout, close call. uid = ", recePeerId);
		closeCallAndNotifyUI();
	}

	@Override
	public void onEvent(String recePeerId, int what) {
		ToastLog.logDebug(TAG, "onEvent, peerId = ", recePeerId, ", event = ", what);
		// Codes are acted on by value only: 19 closes the call; 20 closes it and also releases rtc
		// at once if isCallClosed is already set, since the queued close need not have run yet;
		// every other code is ignored.
		switch (what) {
			case 19:
				closeCallAndNotifyUI();
				break;
			case 20:
				ToastLog.logError(TAG, " rtcEvent:20 -> connect peer fail reset: unInit() reInit() ");
	
				closeCallAndNotifyUI();
	
				if (isCallClosed) {
					rtcUnInit();
				}
				break;
			case 21:
				break;
			case 22:
				break;
			default:
				break;
		}
	}

	@Override
	public void onFps(String recePeerId, int fps) {
		// Stats and bitmaps pass straight to the IOTListener; setListener must run first because
		// listener starts null.
		listener.onFps(recePeerId, fps);
	}

	@Override
	public void onLoss(String recePeerId, int loss) {
		listener.onLoss(recePeerId, loss);
	}

	@Override
	public void onVideoBitrate(String recePeerId, int videoBitrate) {
		listener.onVideoBitrate(recePeerId, videoBitrate);
	}

	@Override
	public void onBitmap(Object bitmap, int devType) {
		listener.onBitmap(bitmap, devType);
	}

	@Override
	public void onBitmap(Object bitmap) {
		listener.onBitmap(bitmap);
	}
	
	public void onVideoDataPlaying() {
		listener.onVideoDataPlaying();
	}

	@Override
	public int onVideoTypeByBidEvent(String peerId) {
		return core.getVideoTypeByBid(peerId);
	}

	/**
	 * 初始化rtc，已初始化时直接返回
	 *
	 * @return 是否已初始化
	 */
	boolean rtcInit(int netType, String relayServerIp, int port, boolean messageOptim) {
		ToastLog.logDebug(TAG, " rtcInit() init flag: ", initRtc);

		synchronized (this) {
			if (!initRtc) {

				if (!messageOptim) {
					ownPeerId = createPeerId();
				}

				if(StringUtils.isBlank(ownPeerId)){
					ToastLog.logWarning(TAG, "ownPeerId is null.");
					return false;
				}

				if(StringUtils.isBlank(relayServerIp)){
					ToastLog.logWarning(TAG, "RELAY_SERVER_IP is null.");
					return false;
				}

				int halfRateMode = 0;
				if(devType == 72){
					halfRateMode = 1;
				}

				int r = IotJNI.nativeInit(netType, relayServerIp, port, ownPeerId, halfRateMode, IOT.this, IOT.this);

				initRtc = (r == 0);
				ToastLog.logWarning(TAG, " rtcInit() iot init result ret: " + r);

			} else {
				ToastLog.logDebug(TAG, " rtcInit() iot Already initialized... ");
			}
		}
		return initRtc;
	}

	void rtcUnInit() {
		// The flag is cleared before nativeUnInit, so a later call from onEvent or the close task
		// only logs.
		if(initRtc){
			ToastLog.logDebug(TAG, " rtcUnInit() start... ");
			initRtc = false;
			IotJNI.nativeUnInit();
		}else{
			ToastLog.logDebug(TAG, "rtc is un init");
		}

	}
	
	void setCnn(int cover){
		ToastLog.logError(TAG,  " devId or channelId is cnn... "+cover );
		// Uses the channelId field, which only handleInviteMsg's deferred path assigns, and passes
		// cover through unchanged.
		IotJNI.switchCamera(channelId, cover);
	}

	public void setListener(IOTListener listener) {
		this.listener = listener;
	}
}
