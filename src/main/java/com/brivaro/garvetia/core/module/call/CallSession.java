/*
 * Tracks one audio/video call: who the remote party is, whether each side accepted, the transport
 * negotiation and the native VideoCall that plays media. The constructor arms two timeouts at
 * once. startPlay moves the session to RUNNING, cancels the general timeout and starts VideoCall
 * on the negotiated transport channel, and close tears everything down once. The timeouts and a
 * missing channel are not handled here but reported through the listener that setNegotiate
 * attaches to the negotiation, so that listener must be set before any of them can reach anyone.
 */
package com.brivaro.garvetia.core.module.call;

import com.brivaro.garvetia.core.iface.Session;
import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.core.module.transport.TransportNegotiation;
import com.brivaro.garvetia.core.module.transport.TransportNegotiationListener;
import com.brivaro.garvetia.core.module.transport.TransportSession;
import com.brivaro.garvetia.core.module.user.UserManager;
import com.brivaro.garvetia.jni.VideoCall;
import com.brivaro.garvetia.utils.ELog;

public class CallSession extends Session {
    private static final String TAG = "CallSession";
    private UserManager.Buddy remoteBuddy = null;
    private boolean accepted = false;
    private boolean remoteAccepted = false;
    private TransportNegotiation negotiation = null;
    private VideoCall videoCall = null;
    /**
     * Handed to VideoCall only when startPlay creates it, so it must be set before startPlay; a
     * later setSurface does not reach a running call.
     */
    private Object surface;
    private boolean hasVideo;
    
    public CallSession(GARVETIAEngineImpl eng, String sessionID) {
        this.engine = eng;
        this.sid = sessionID;
        // Both timers run from construction, before any negotiation exists; if one fires before
        // setNegotiate, the handler only logs.
        startTimeoutTask();
        startOpenCallTimeoutTask();
    }
    
    public UserManager.Buddy getRemoteBuddy() {
        return remoteBuddy;
    }
    
    public boolean isPlaying() {
        return state == State.RUNNING;
    }
    
    @Override
    public String toString() {
        return "CallSession [remoteBuddy=" + remoteBuddy + ", accepted=" +
                accepted + ", remoteAccepted=" + remoteAccepted +
                ", negotiation=" + negotiation + ", videoCall=" + videoCall +
                ", surface=" + surface + ", hasVideo=" + hasVideo + "]";
    }

    public boolean isHasVideo() {
        return hasVideo;
    }
    
    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }
    
    public boolean isAccepted() {
        return accepted;
    }

    public boolean isRemoteAccepted() {
        return remoteAccepted;
    }
    
    public void setSurface(Object surface) {
        this.surface = surface;
    }
    
    public void setRemoteBuddy(UserManager.Buddy remoteBuddy) {
        this.remoteBuddy = remoteBuddy;
    }
    
    public void accept() {
        this.accepted = true;
    }
    
    public void remoteAccept() {
        this.remoteAccepted = true;
    }
    
    public void close() {
        // The state check makes close idempotent: a second call does nothing, so the media and the
        // negotiation are closed once.
        if (state != State.CLOSED) {
            cancelTimeoutTask();
            cancelOpenCallTimeoutTask();
            state = State.CLOSED;
            
            if (videoCall != null) {
                videoCall.close();
                videoCall = null;
            }
            
            if (null != negotiation) {
                negotiation.close();
            }
        }
    }
    
    public TransportSession getTransport() {
        // Throws NullPointerException if setNegotiate has not been called yet.
        return negotiation.getTransportSession();
    }
    
    public void setNegotiate(TransportNegotiation negotiate, TransportNegotiationListener listener) {
        this.negotiation = negotiate;
        // The listener is stored on the negotiation object itself, and this session's timeout and
        // channel errors are reported to it.
        this.negotiation.listener = listener;
    }
    
    public void startPlay(CallPolicy policy) {
        // A non-null videoCall marks a call already started; close resets it to null.
        if (videoCall != null) {
            ELog.e(TAG, "this call is playing , do not start again");
            return;
        }
        
        // Only the general timeout is cancelled here; setting RUNNING below also makes onTimeout
        // ignore a late firing.
        cancelTimeoutTask();
        
        state = State.RUNNING;
        videoCall = new VideoCall(policy);
        videoCall.setSurface(surface);
        TransportSession transession = negotiation.getTransportSession();
        transession.onRunning();
        long channel = transession.getChannel();
        // The code treats a channel of 0 as none: the call is not started and code 4003 goes to
        // the listener, which Reason.getReason maps to "network error".
        if (channel != 0) {
            videoCall.setChannel(channel);
            videoCall.start();
        } else {
            negotiation.listener.onError(new Result(4003));
        }
    }
    
    public void setChannel(String type, String channel) {
        if (negotiation != null) {
            negotiation.setChannel(type, channel);
        }
    }
    
    public void pauseAudioRecord(String sid) {
        if (videoCall != null) {
            videoCall.pauseAudioRecord();
        }
    }
    
    public void resumeAudioRecord(String sid) {
        if (videoCall != null) {
            videoCall.resumeAudioRecord();
        }
    }
    
    public void pauseAudioPlay(String sid) {
        if (videoCall != null) {
            videoCall.pauseAudioPlay();
        }
    }
    
    public void resumeAudioPlay(String sid) {
        if (videoCall != null) {
            videoCall.resumeAudioPlay();
        }
    }
    
    @Override
    public void onTimeout() {
        ELog.e(TAG, "call session timeout");
        // Only a session still setting up raises the error; once RUNNING, STOPPED or CLOSED the
        // timer is ignored. The session does not close itself: it sends 4002 ("timeout" in Reason)
        // and leaves closing to the listener.
        if (state != State.RUNNING && state != State.CLOSED && state != State.STOPPED) {
            ELog.e(TAG, "this call session is timeout, try to close");
            if (negotiation != null && negotiation.listener != null) {
                negotiation.listener.onError(new Result(4002));
            } else {
                ELog.e(TAG, " negotiation or negotiation.listener is null");
            }
        }
    }
    
    @Override
    public void onOpenCallTimeout() {
        ELog.e(TAG, "open call timeout");
        // Narrower than onTimeout: only the TRYING state reacts, with the same 4002 error.
        if(state == State.TRYING) {
            ELog.e(TAG, "open call is timeout, try to close");
            if (negotiation != null && negotiation.listener != null) {
                negotiation.listener.onError(new Result(4002));
            } else {
                ELog.e(TAG, " negotiation or negotiation.listener is null");
            }
        }
    }

    @Override
    public void onClose(int reason) {
        
    }

}
