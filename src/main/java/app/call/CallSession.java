/*
 * Per-call session state: the remote buddy, acceptance flags, media options and render surfaces,
 * plus the native VideoCall and the TransportNegotiator bound to it. The constructor starts the
 * timeout task at once, so the session must reach startCall, which cancels it, or closeCall before
 * it fires. bindNegotiation must come before startCall and getChannel, which read the negotiator
 * and its listener without a null check. Failures are reported as Result codes, first through the
 * negotiator's listener and otherwise through the CallEventListener.
 */
package app.call;

import app.log.ToastLog;
import transport.NegotiationListener;
import transport.TransportNegotiator;
import transport.TransportSession;
import app.user.Buddy;

import com.brivaro.garvetia.core.iface.Session;
import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.core.module.call.Result;
import com.brivaro.garvetia.jni.NativeVideoCallListener;
import com.brivaro.garvetia.jni.VideoCall;

public class CallSession extends Session {

	private Buddy remoteBuddy;

	private boolean hasVideo;
	private boolean hasVideoRecord;
	private int callType;

	private boolean accepted;
	private boolean ended;
	private boolean remoteAccepted;

	private TransportNegotiator negotiation;
	private NativeVideoCallListener videoCallListener;
	private VideoCall videoCall;

	private Object surface;
	private Object remoteSurface;
	private CallEventListener errorListener;

	private int mediaType;

	private int audioMode;

	private boolean audioEnabled;

	public void setAudioEnabled(boolean enabled) {
		audioEnabled = enabled;
	}

	private int openH265;

	public void setOpenH265(int openH265) {
		this.openH265 = openH265;
	}

	/**
	 * The host argument is not read; these audio controls and capture only act between startCall
	 * creating the VideoCall and closeCall clearing it, and do nothing otherwise.
	 */
	public void resumeAudioPlay(String host) {
		if (videoCall != null) {
			videoCall.resumeAudioPlay();
		}
	}

	public void pauseAudioPlay(String host) {
		if (videoCall != null) {
			videoCall.pauseAudioPlay();
		}
	}

	public void resumeAudioRecord(String host) {
		if (videoCall != null) {
			videoCall.resumeAudioRecord();
		}
	}

	public void pauseAudioRecord(String host) {
		if (videoCall != null) {
			videoCall.pauseAudioRecord();
		}
	}

	public void capture(String path, int leftOffset, int topOffset) {
		if (videoCall != null) {
			videoCall.capture(path, leftOffset, topOffset);
		}
	}

	public void setAudioMode(int audioMode) {
		this.audioMode = audioMode;
	}

	/**
	 * Starting the timeout here means a session that never reaches RUNNING or CLOSED ends up in
	 * onTimeout.
	 */
	public CallSession(GARVETIAEngineImpl engine, String sessionID) {
		this.remoteBuddy = null;
		this.accepted = false;
		this.ended = false;
		this.remoteAccepted = false;
		this.negotiation = null;
		this.videoCall = null;
		this.openH265 = 0;
		this.engine = engine;
		this.sessionId = sessionID;
		this.startTimeoutTask();
	}

	public Buddy getRemoteBuddy() {
		return this.remoteBuddy;
	}

	public boolean isRunning() {
		return this.state == Session.State.RUNNING;
	}

	public boolean isHasVideo() {
		return this.hasVideo;
	}

	public boolean isAudioEnabled() {
		return audioEnabled;
	}

	public boolean isAccepted() {
		return this.accepted;
	}

	public boolean isRemoteAccepted() {
		return this.remoteAccepted;
	}

	public void accept() {
		this.accepted = true;
	}

	public void acceptRemote() {
		this.remoteAccepted = true;
	}

	/**
	 * The CLOSED check makes repeat calls return early, so the VideoCall and negotiator are closed
	 * only once; state is set before teardown, so a timeout firing mid-close finds CLOSED and does
	 * nothing.
	 */
	public void closeCall() {
		ToastLog.logInfo("CallSession", "CallLogs, CallSession close start-------------> ");
		if (this.state == Session.State.CLOSED) {
			return;
		}

		this.state = Session.State.CLOSED;
		this.cancelTimeoutTask();
		if (this.videoCall != null) {
			this.videoCall.close();
			this.videoCall = null;
		}

		if (this.negotiation != null) {
			this.negotiation.close();
		}
	}

	/**
	 * Requires bindNegotiation first; negotiation is null until then.
	 */
	public TransportSession getChannel() {
		return this.negotiation.getActiveSession();
	}

	public int getMediaType() {
		return this.mediaType;
	}

	/**
	 * Acts only in states other than RUNNING, CLOSED and STOPPED, and does not close the session
	 * itself; it reports a Result with code 4002, preferring the negotiator's listener, falling
	 * back to errorListener, and only logging if neither is set.
	 */
	@Override
	public void onTimeout() {
		ToastLog.logError("CallSession", "call session: ", this.sessionId, "  timeout");
		if (this.state != Session.State.RUNNING && this.state != Session.State.CLOSED && this.state != Session.State.STOPPED) {
			ToastLog.logError("CallSession", "this call session: ", this.sessionId, " is timeout, try to close");
			if (this.negotiation != null && this.negotiation.listener != null) {
				this.negotiation.listener.onResult(new Result(4002));
			} else {
				ToastLog.logError("CallSession", " negotiation or negotiation.listener is null");
				if (this.errorListener != null) {
					this.errorListener.onError(this, new Result(4002));
				} else {
					ToastLog.logError("CallSession", "call error listener is null!!!");
				}
			}

		}
	}

	public int getOpenH265() {
		return openH265;
	}

	/**
	 * Assigns the listener onto the negotiator's own field, replacing any listener already there;
	 * onTimeout and startCall report failures through that field.
	 */
	public void bindNegotiation(TransportNegotiator negotiation, NegotiationListener listener) {
		this.negotiation = negotiation;
		this.negotiation.listener = listener;
	}

	public void setVideoCallListener(NativeVideoCallListener listener) {
		this.videoCallListener = listener;
	}

	/**
	 * A second call while a VideoCall exists only logs; otherwise the timeout is cancelled before
	 * the state becomes RUNNING, so it cannot fire for a started call.
	 */
	public void startCall(CallOptions callOpts) {
		if (this.videoCall != null) {
			ToastLog.logError("CallSession", "this call is playing , do not start again");
		} else {
			this.cancelTimeoutTask();
			this.state = Session.State.RUNNING;
			this.videoCall = new VideoCall(callOpts);
			// The local surface is passed even when null; the remote surface is passed only if
			// setRemoteSurface was called first.
			videoCall.setSurface(surface);
			if (remoteSurface != null) {
				ToastLog.logError("CallSession", "changeSurface 5");
				videoCall.subSubface(remoteSurface);
			}

			// The listener is read now, so setVideoCallListener must come before startCall to take
			// effect.
			this.videoCall.setNativeVideoCallListener(this.videoCallListener);
			// Needs bindNegotiation to have supplied a negotiator with an active session.
			TransportSession session = this.negotiation.getActiveSession();
			session.markRunning();
			long channel = session.getChannel();
			// A channel of 0 leaves the VideoCall created but not started; closeCall still closes
			// it later.
			if (channel != 0L) {
				this.videoCall.setChannel(channel);
				this.videoCall.start();
			} else {
				// no transport channel: report the failure to the negotiation listener
				this.negotiation.listener.onResult(new Result(4003));
			}
		}
	}

	public void setErrorListener(CallEventListener listener) {
		this.errorListener = listener;
	}

	public void setRemoteBuddy(Buddy buddy) {
		this.remoteBuddy = buddy;
	}

	public void setSurface(Object holder) {
		this.surface = holder;
	}

	@Override
	public String toString() {
		return "CallSession [remoteBuddy=" + this.remoteBuddy + ", accepted=" + this.accepted + ", remoteAccepted=" + this.remoteAccepted + ", negotiation=" + this.negotiation + ", videoCall="
				+ this.videoCall + ", surface=" + this.surface + ", hasVideo=" + this.hasVideo + ", openH265=" + this.openH265 + "]";
	}

	/**
	 * Does nothing before bindNegotiation.
	 */
	public void negotiate(String type, String sessionId) {
		if (this.negotiation != null) {
			this.negotiation.setChannel(type, sessionId);
		}
	}

	public void setHasVideo(boolean hasVideo) {
		this.hasVideo = hasVideo;
	}

	public void setHasVideoRecord(boolean hasVideoRecord) {
		this.hasVideoRecord = hasVideoRecord;
	}

	public boolean hasVideoRecord() {
		return this.hasVideoRecord;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	/**
	 * Only read by startCall, so a surface set after the call has started is not handed to the
	 * running VideoCall.
	 */
	public void setRemoteSurface(Object remoteSurface) {
		ToastLog.logError("CallSession", "changeSurface 4");
		this.remoteSurface = remoteSurface;
	}
}
