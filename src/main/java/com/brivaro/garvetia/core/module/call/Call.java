/*
 * Manages voice and video calls: it keeps one CallSession per session id in a concurrent map,
 * exchanges JSON "call" signaling messages with the remote buddy through the Sender returned by
 * core, and reports progress to a GARVETIAListener. Public operations such as call, accept, hangup
 * and the audio pause/resume methods wrap their work in a NamedRunnable scheduled on the engine.
 * Incoming messages enter through handleMethod and are dispatched by their "state" value (open,
 * try, ok, update, close). Media starts only in checkAndAcceptCall. That gate is reached from
 * local accept, from remote "ok" and "update" messages, and from transport negotiation completion,
 * and whichever of these comes last passes all of its checks. The role decides which side starts
 * transport negotiation and which video flag in the shared policy is set.
 */
package com.brivaro.garvetia.core.module.call;

import com.brivaro.garvetia.api.GARVETIAListener;
import com.brivaro.garvetia.core.iface.GARVETIAModule;
import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.iface.Session;
import com.brivaro.garvetia.core.impl.GARVETIACoreImpl;
import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.core.impl.NamedRunnable;
import com.brivaro.garvetia.core.module.transport.TransportManager;
import com.brivaro.garvetia.core.module.transport.TransportNegotiation;
import com.brivaro.garvetia.core.module.transport.TransportNegotiationListener;
import com.brivaro.garvetia.core.module.transport.TransportSession;
import com.brivaro.garvetia.core.module.user.UserManager;
import com.brivaro.garvetia.utils.ELog;
import com.brivaro.garvetia.utils.MsgEntity;
import com.brivaro.garvetia.utils.Sender;
import com.brivaro.garvetia.websocket.WSClient;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Call implements GARVETIAModule {

    private static final String TAG = "Call";

    /**
     * Set through setListener, and it must be set before any call traffic: most notification paths
     * call it without a null check, and only closeCall and the onCallConnected call guard it with
     * a catch.
     */
    private GARVETIAListener listener=null;
    /**
     * all active call session
     */
    private ConcurrentHashMap<String, CallSession> callSessionMap = new ConcurrentHashMap<String, CallSession>();

    /**
     * Supplies a fresh TransportNegotiation for each session, in lcall for outgoing calls and in
     * the "open" handler for incoming ones.
     */
    private TransportManager transportModule=null;

    /**
     * CLIENT sends channel details in an "update" message and sets hasVideoPlay. DEVICE waits for
     * the client to start negotiation and sets hasVideoRecord. Any other value, including null,
     * starts negotiation like a client but sets neither video flag.
     */
    private GARVETIARoleType role;
    GARVETIACoreImpl core=null;


    /**
     * One object shared by every session. checkAndAcceptCall overwrites its video flags just
     * before startPlay, so the last accepted call's video choice stays in it for later calls and
     * negotiations.
     */
    private CallPolicy policy=new CallPolicy();

    /**
     * Stores collaborators only; role and listener come later through setRole and setListener.
     */
    public Call(GARVETIACoreImpl core,GARVETIAEngineImpl engine,
    		UserManager userModule, TransportManager transport) {
    	this.core=core;
    	transportModule=transport;
    	this.engine=engine;
    	this.userModule=userModule;
    }

    private GARVETIAEngineImpl engine=null;
    private UserManager userModule=null;


    /**
     * close the specified call session, send call close message
     * to the other client/device, clear and remove the call session
     * from the map, and notify the onCallTerminated api
     *
     * */
    private void closeCall(CallSession callSession, Result result) {
        if (callSession.isClosed()) {
            ELog.w(TAG,"closeCall, call session is died");
        } else {
            callSessionMap.remove(callSession.getSid());
            Sender sender=core.getSender(callSession.getRemoteBuddy());
            JSONObject json = new JSONObject();
            try {
                json.put("method", "call");
                json.put("sid", callSession.getSid());
                json.put("from", sender.from);
                json.put("to", sender.to);
                json.put("state", "close");
                sender.socket.sendMessage(json.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            callSession.close();
            // Exceptions thrown by the application listener are caught here, so they do not
            // propagate back into the transport callback or message handler that called closeCall.
            try {
                // close 回调
                listener.onCallTerminated(null, callSession.getSid(),result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public CallPolicy getPolicy() {
        return policy;
    }

    /**
     * The new object is read by later negotiation starts, busy checks and startPlay calls.
     */
    public void setPolicy(CallPolicy policy) {
        this.policy = policy;
    }

    @Override
    public void setRole(GARVETIARoleType role) {
        this.role = role;
    }


    public void setListener(GARVETIAListener listener) {
        this.listener = listener;
    }

    /**
     * hangAll only schedules its work, so this returns before any session has actually been
     * closed.
     */
    @Override
    public void close() {
        ELog.i(TAG, "hang all calls");
        hangAll();
    }

    /**
     * Diagnostic only: logs the count and each session's sid and state, without changing anything.
     */
    public void enumCalls() {
        Iterator<Entry<String, CallSession>> it = callSessionMap.entrySet().iterator();
        ELog.i(TAG, "call count: ",callSessionMap.size());
        while(it.hasNext()) {
        	Entry<String, CallSession> entry = it.next();
            CallSession callSession = entry.getValue();
            ELog.i(TAG, "call info: ",callSession.getSid(), ", state: ", callSession.getState());
        }
    }

    /**
     * Unlike hangup and closeCall, this never calls onCallTerminated. Removing entries while
     * iterating is allowed because ConcurrentHashMap iterators are weakly consistent. A close
     * message goes only to peers whose session is not yet closed, but every session is closed
     * locally.
     */
    public void hangAll() {
    	engine.schedule(new NamedRunnable() {
			@Override
			public void run() {
		        Iterator<Entry<String, CallSession>> it = callSessionMap.entrySet().iterator();
				while(it.hasNext()) {
		        	Entry<String, CallSession> entry = it.next();
		        	CallSession callSession = entry.getValue();
		            callSessionMap.remove(callSession.getSid());
		            if (!callSession.isClosed()) {
		                try {
		                    Sender sender=core.getSender(callSession.getRemoteBuddy());
		                    JSONObject json = new JSONObject();
		                    json.put("method", "call");
		                    json.put("sid", callSession.getSid());
		                    json.put("from", sender.from);
		                    json.put("to", sender.to);
		                    json.put("state", "close");
		                    sender.socket.sendMessage(json.toString());
		                } catch (Exception ex) {
		                    ex.printStackTrace();
		                }
		            }
		            ELog.i(TAG, "close callSession");
		            callSession.close();
		        }
			}

			@Override
			public String getName() {
				return "hangAll";
			}
    	});
    }



    /**
     * The four audio methods share one pattern: a deferred lookup in which an unknown or closed
     * sid is only logged. The caller gets no result, because the method returns before the task
     * runs.
     */
    public void pauseAudioRecord(final String sid) {
    	engine.schedule(new NamedRunnable() {
			@Override
			public void run() {
		        CallSession session = callSessionMap.get(sid);
		        if (session == null) {
		            ELog.w(TAG, "session is null, pause audio record failed");
		            return;
		        }
		        if (session.isClosed()) {
		            ELog.w(TAG, "session is closed, pause audio record failed");
		            return;
		        }
		        session.pauseAudioRecord(sid);
			}

			@Override
			public String getName() {
				return "pauseAudioRecord";
			}
    	});
    }


    /**
     * Same deferred lookup and silent drop as pauseAudioRecord, forwarding to the session's
     * resumeAudioRecord.
     */
    public void resumeAudioRecord(final String sid) {
    	engine.schedule(new NamedRunnable() {
			@Override
			public void run() {
		        CallSession session = callSessionMap.get(sid);
		        if (session == null) {
		            ELog.w(TAG, "session is null, resume audio record failed");
		            return;
		        }
		        if (session.isClosed()) {
		            ELog.w(TAG, "session is closed, resume audio record failed");
		            return;
		        }
		        session.resumeAudioRecord(sid);
			}

			@Override
			public String getName() {
				return "resumeAudioRecord";
			}
		});
    }


    /**
     * Same pattern, acting on playback instead of recording.
     */
    public void pauseAudioPlay(final String sid) {
    	engine.schedule(new NamedRunnable() {
			@Override
			public void run() {
		        CallSession session = callSessionMap.get(sid);
		        if (session == null) {
		            ELog.w(TAG, "session is null, pause audio play failed");
		            return;
		        }
		        if (session.isClosed()) {
		            ELog.w(TAG, "session is closed, pause audio play failed");
		            return;
		        }
		        session.pauseAudioPlay(sid);
			}

			@Override
			public String getName() {
				return "pauseAudioPlay";
			}
		});
    }


    /**
     * Same pattern, restarting playback on an open session.
     */
    public void resumeAudioPlay(final String sid) {
    	engine.schedule(new NamedRunnable() {
			@Override
			public void run() {
		        CallSession session = callSessionMap.get(sid);
		        if (session == null) {
		            ELog.w(TAG, "session is null, resume audio play failed");
		            return;
		        }
		        if (session.isClosed()) {
		            ELog.w(TAG, "session is closed, resume audio play failed");
		            return;
		        }
		        session.resumeAudioPlay(sid);
			}

			@Override
			public String getName() {
				return "resumeAudioPlay";
			}
		});
    }

    /**
     * close the call session, send call close message to the other client, clear and remove the call session,
     * notify the onCallTerminated api
     *
     * */
    public void hangup(final String sid)  {
    	engine.schedule(new NamedRunnable() {
			@Override
			public void run() {
				CallSession session = callSessionMap.get(sid);
				ELog.d(TAG, "hang up, session sid: ", sid);
				if (session != null) {
					callSessionMap.remove(sid);
					if (!session.isClosed()) {
						session.close();
						JSONObject json = new JSONObject();
						try {
						    Sender sender=core.getSender(session.getRemoteBuddy());
							json.put("method", "call");
									json.put("sid", session.getSid());
									json.put("from", sender.from);
									json.put("to", sender.to);
									json.put("state", "close");
							sender.socket.sendMessage(json.toString());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						listener.onCallTerminated(null,sid,new Result(4000));
					}
				} else {
					ELog.w(TAG, "session is null, hang up is failed, sid: ", sid );
					listener.onCallTerminated(null, sid,new Result(4000));
				}
			}
			@Override
			public String getName() {
				return "hangup";
			}
    	});
    }

    /**
     * accept the call
     *
     * */
    public void accept(final String sid, final Object surface,
			final boolean hasVideo) {
    	// Logging happens on the caller's thread; the real work in laccept runs later on the
    	// engine.
    	ELog.i(TAG, "accept call");
    	engine.schedule(new NamedRunnable() {
			@Override
			public void run() {
				laccept(sid, surface, hasVideo);
			}
			@Override
			public String getName() {
				return "accept";
			}
    	});
    }

    /**
     * check and accept call
     *
     * */
    private void checkAndAcceptCall(CallSession callSession, boolean hasVideo) {
    	ELog.d(TAG, "checkAndAcceptCall");
        if (callSession.isClosed()) {
            // 会话已关闭
        	ELog.w(TAG, "the call already closed, do nothing");
            return;
        }
        if (callSession.isPlaying()) {
        	// 已经开始播放,无需检查双方accept状态
        	ELog.w(TAG, "the call is playing, do nothing");
			return;
		}
        if (!callSession.isAccepted()) {
        	// 本地未accept,等待本地accept后再继续
        	ELog.w(TAG, "local user not accept the call, wait for accepting");
			return;
		}
        if (!callSession.isRemoteAccepted()) {
        	// 远端未accept,等待其accept再继续
        	ELog.w(TAG, "remote client not accept the call, wait for accepting");
			return;
		}
        TransportSession transport = callSession.getTransport();
        if (transport == null) {
        	// transport no created
        	ELog.w(TAG, "the transport is not ready, waiting for transport");
			return;
		}
        // The client tells the peer which channel it negotiated; the peer's "update" handler
        // stores it with setChannel and runs this gate itself. If the send fails, play is not
        // started here.
        if (GARVETIARoleType.CLIENT == role) {
            // 将transport通道信息通知对端
            JSONObject json = new JSONObject();
            try {
                Sender sender=core.getSender(callSession.getRemoteBuddy());
                json.put("method", "call");
                json.put("from", sender.from);
                json.put("to", sender.to);
                json.put("channid", transport.getChannelID());
                json.put("state", "update");
                json.put("type", transport.getChannelType());
                json.put("sid", callSession.getSid());
                sender.socket.sendMessage(json.toString());
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            }
            // Same as assigning hasVideo to the flag: the client records whether it will play
            // remote video.
            if (hasVideo) {
                policy.hasVideoPlay = true;
            } else {
                policy.hasVideoPlay = false;
            }
        } else if (GARVETIARoleType.DEVICE == role) {
            // The device records whether it should capture video, from the same flag.
            if (hasVideo) {
                policy.hasVideoRecord = true;
            } else {
                policy.hasVideoRecord = false;
            }
        }
        // Passes the shared policy, including the video flag just written.
        callSession.startPlay(policy);
    }


    /**
     * local accept the call, mark local accept status, post accept message
     * to the other client, change call state to accept
     *
     * */
    public void laccept(final String sid, final Object surface,
			final boolean hasVideo) {
    	ELog.v(TAG,"laccept, sid: ",sid);
        CallSession callSession = callSessionMap.get(sid);
        if (callSession == null) {
            ELog.e(TAG, "the call Session not exist, do not accept");
            return;
        }
        if (callSession.isDied()) {
        	ELog.e(TAG, "the call session is died, do not accept");
			return;
		}
        callSession.onOK();
        callSession.setSurface(surface);
        callSession.setHasVideo(hasVideo);
        // 本地接听,会根据Transport创建状态决定立即启动或是后续启动...
        callSession.accept();
        JSONObject json = new JSONObject();
        try {
            Sender sender=core.getSender(callSession.getRemoteBuddy());
            json.put("method", "call");
            json.put("from", sender.from);
            json.put("to", sender.to);
            json.put("state", "ok");
            json.put("sid", callSession.getSid());
            // The peer's "ok" handler reads this and defaults to true when it is absent.
            json.put("vdirect", hasVideo);
            sender.socket.sendMessage(json.toString());
            // This sits inside the try, so an exception from the gate ends the call the same way
            // as a failed send: removed, closed and reported with Result(4003).
            checkAndAcceptCall(callSession, hasVideo);
        } catch (Exception ex) {
            ex.printStackTrace();
            callSessionMap.remove(sid);
            callSession.close();
            //发送失败当作call错误处理
            listener.onCallTerminated(null,sid, new Result(4003));
        }
    }

    /**
     * call the buddy, create call session and schedule sending the open message
     *
     * */
    public String call(final UserManager.Buddy buddy, final Object surface)  {
        // Sixteen random letters and digits. If the receiver already has a session with this sid,
        // it answers "close" with code 5001 and its existing session is left as it is.
        String sid = RandomStringUtils.random(16, true, true);
        ELog.i(TAG, "call, random sid: ", sid);
        final CallSession callSession = new CallSession(engine, sid);
        callSession.setSurface(surface);
        callSession.setRemoteBuddy(buddy);
        // The caller counts as having accepted its own call, which is why the receiver marks
        // remoteAccept as soon as "open" arrives.
        callSession.accept();	// local accept
        engine.schedule(new NamedRunnable() {
			@Override
			public void run() {
				ELog.v(TAG, "call, engine schedule run..");
				lcall(callSession);
			}
			@Override
			public String getName() {
				return "call";
			}
        });
        // Returned before lcall has run, so until then the session is neither in the map nor
        // announced to the peer.
        return sid;
    }


    /**
     * real call, send "open" message to the other client, add call session into map
     * and create the transport negotiation.
     *
     * */
    private void lcall(CallSession callSession) {
    	ELog.v(TAG, "lcall ....");
    	// The session enters the trying state before "open" is sent. The "try" reply is later
    	// handled by cancelOpenCallTimeoutTask and onTryOk.
    	callSession.onTrying();
        Sender sender=core.getSender(callSession.getRemoteBuddy());
        // 1. send open
        JSONObject json = new JSONObject();
        try {
            json.put("method", "call");
            json.put("from",sender.from);
            json.put("to", sender.to);
            json.put("state", "open");
            json.put("sid",callSession.getSid());
            sender.socket.sendMessage(json.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            // On send failure the listener is told with Result(4003), and the session never enters
            // the map.
            listener.onCallTerminated(null, callSession.getSid(),new Result(4003));
            return;
        }
        // Added only after a successful send, so a failed open leaves no entry to clean up.
        callSessionMap.put(callSession.getSid(), callSession);
        // 2. create transport channel
        TransportNegotiation negotiation = transportModule.createTransportNegotiation();
        // The listener ties negotiation completion and errors back to this session's gate and
        // closeCall.
        callSession.setNegotiate(negotiation, new TransportListenerImpl(callSession));
        if(role!=GARVETIARoleType.DEVICE){
        	negotiation.start(policy, callSession.getRemoteBuddy());
        }else {
        	ELog.i(TAG, "role is device, wait the client create transport");
        }
    }






    /**
     * sid, state and from are read with getString, so a message missing any of them throws
     * JSONException, which handleMethod catches and prints. Buddies reached over the web socket
     * are looked up by uid, and all others by nid.
     */
    private void handleCallMessage(MsgEntity msg) throws JSONException  {
        JSONObject srcJson = msg.json;
        JSONObject ret = new JSONObject();
		String sid = srcJson.getString("sid");
		String state = srcJson.getString("state");
        String from=srcJson.getString("from");
        UserManager.Buddy buddy;
        if(msg.socket instanceof WSClient)
		{
			buddy=userModule.getBuddyByUid(from);
			ELog.i(TAG,"received call message from web socket");
        }else{
        	ELog.i(TAG,"received call message from lan socket");
        	buddy=userModule.getBuddyByNid(from);
        }
        
        // No reply is sent to an unknown sender, and no session is created.
        if(buddy==null){            // ignore messages from strangers
			ELog.e(TAG,"received a call from stranger");
        	return;
		}
        ELog.i(TAG,"received a call from ",from);
		ELog.i(TAG,"handleCall message, state: ",state,"\t sid: ",sid);
		if (state.equals("open")) {
			// Counts every mapped session. Example: with maxCallCount 10 and 10 entries, an 11th
			// "open" gets "close" with code 5002, and the application is told through
			// onMoreCallComing.
			if (callSessionMap.size() >= policy.maxCallCount) {       //check for exceed call count
				ret.put("method","call");
				ret.put("sid", sid);
				ret.put("state", "close");
				ret.put("code", 5002);
				ret.put("reason", "invalid session id");
                try {
                	// Replies on the incoming socket directly, because no session or buddy Sender
                	// has been set up for this sid yet.
                	msg.socket.sendMessage(ret.toString());
                } catch (IOException ex) {
                    ex.printStackTrace();
                }   // 忙线回应
				listener.onMoreCallComing(from);
				ELog.w(TAG, "exceed max call count");
				return;
			}
			CallSession callSession = callSessionMap.get(sid);
			// A sid already in the map is rejected with code 5001 instead of replacing the
			// existing session.
			if (callSession != null) {
				// 存在已有相同的callSessionID,判别为无效的sessionID
				ret.put("method","call");
                ret.put("sid", sid);
                ret.put("state", "close");
                ret.put("code", 5001);
                ret.put("reason", "invalid session id");
                try {
                	msg.socket.sendMessage(ret.toString());
                } catch (IOException ex) {
                    ex.printStackTrace();
                } 
				ELog.w(TAG, "invalid call sate");
				return;
			}
			// 创建新的呼叫会话(incoming call)
			callSession = new CallSession(engine, sid);
			ELog.i(TAG, "received new call session");
			callSession.remoteAccept();		// 远端接听,因为发起者先accept,然后发送open消息,
											// 所以此时callSession.remoteAccept的accept已被标记. 
			callSessionMap.put(sid, callSession);
			// Order: reply "try", attach the buddy, create negotiation, notify the application,
			// then start negotiation unless this side is a device. Any exception removes the
			// session, sends "close" and closes it locally.
			try {
                Sender sender=core.getSender(buddy);
                // 1. Respond with try
				ret.put("method","call");
                ret.put("sid", sid);
                ret.put("to",sender.to);
				ret.put("from",sender.from);
                ret.put("state", "try");
                sender.socket.sendMessage(ret.toString());
				
                // 2.设定远端的buddy
				callSession.setRemoteBuddy(buddy);
				
				// 3.建立transport channel
				TransportNegotiation negotiation = transportModule.createTransportNegotiation();
				callSession.setNegotiate(negotiation, new TransportListenerImpl(callSession));
	            // 4.调用listener回调通知应用响应incoming call,拒绝或接听
				listener.onCallIncoming(from,sid);
	            // 5.非设备端开始transport通道协商
	            if(role!=GARVETIARoleType.DEVICE){
	            	negotiation.start(policy, buddy);
					// A non-device callee marks its own try as successful, mirroring what the
					// caller does when it receives "try".
					callSession.cancelOpenCallTimeoutTask();
	                callSession.onTryOk();		// local try ok
				}
			} catch (Exception e) {
				e.printStackTrace();
				callSessionMap.remove(sid);
				try {
                    Sender sender=core.getSender(buddy);
                    JSONObject json = new JSONObject();
                    json.put("method", "call");
                    json.put("sid", callSession.getSid());
                    json.put("from", sender.from);
                    json.put("to", sender.to);
                    json.put("state", "close");
                    sender.socket.sendMessage(json.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
				callSession.close();
			}
		} else if (state.equals("close")) {
			// An unknown sid is ignored. The listener gets the remote "from" and Result(4000) only
			// when the session was still open, and no message is sent back.
			ELog.v(TAG, "call message state: close");
			CallSession callSession = callSessionMap.get(sid);
			if (callSession != null) {
				callSessionMap.remove(sid);
				if (callSession.isClosed()) {
					ELog.e(TAG, "call session is already closed");
				} else {
					callSession.close();
					listener.onCallTerminated(from,sid,new Result(4000));
				}
			}
		} else if (state.equals("try")) {
			// Caller side: the callee's "try" reply stops the open timeout and advances the
			// session state.
			ELog.d(TAG, "call message state: try. change state to tryok");
			CallSession callSession = callSessionMap.get(sid);
			if (callSession == null) {
				ELog.e(TAG, "the call session not exist");
				return;
			}
			callSession.cancelOpenCallTimeoutTask();
			callSession.onTryOk();
		} else if (state.equals("ok")) {
			CallSession callSession = callSessionMap.get(sid);
			if (callSession == null) {
				ELog.e(TAG, "the call session not exist");
				return;
			}
			if(callSession.isClosed()){
				ELog.e(TAG, "call session is already closed");
				return;
			}
			// remote accept
			callSession.remoteAccept();
			callSession.onOK();
			// vdirect defaults to true when it is missing or not a boolean, because getBoolean
			// throws JSONException and the catch ignores it.
			boolean hasVideo = true;
			try{
			 hasVideo = srcJson.getBoolean("vdirect");
			}catch(JSONException ex){
			}
			callSession.setHasVideo(hasVideo);
			checkAndAcceptCall(callSession, hasVideo);
			try{
			// Runs after the gate whether or not play has started. If the application callback
			// throws, the call is torn down through closeCall with Result(4500), which also sends
			// "close" to the peer.
			listener.onCallConnected(from,sid,hasVideo);
			}catch(Exception ex){
				ex.printStackTrace();
				closeCall(callSession, new Result(4500));
			}
		} else if (state.equals("update")) {
			CallSession callSession = callSessionMap.get(sid);
			if (callSession == null) {
				ELog.e(TAG,"not found the call session: ",sid);
				return;
			}
			if(callSession.isClosed()){
				ELog.e(TAG, "call session is already closed");
				return;
			}
			
			// optString with a null default, so a missing channid or type reaches setChannel as
			// null.
			String channID = srcJson.optString("channid",null);
			String channType = srcJson.optString("type",null);
			callSession.setChannel(channType, channID);
			ELog.v(TAG, "begin to checkAndAcceptCall for update");
			// Uses the video choice stored on the session by laccept or the "ok" handler, not a
			// value from this message.
			checkAndAcceptCall(callSession, callSession.isHasVideo());
		}
	}

    @Override
	public void handleMethod(MsgEntity msg) {
		String method = msg.method;
		if("call".equals(method)) {
			try {
				handleCallMessage(msg);
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		}
		else if("filetrans".equals(method)) {  //file trans
        	JSONObject obj=msg.json;
			String from=obj.optString("from");
			String fid=obj.optString("fid");
			listener.onPreview(from,fid);
        }
    }

    /**
     * Includes sessions whose media has not started, such as ones still negotiating or waiting for
     * an accept.
     */
    public int getCallSessionCount() {
        return callSessionMap.size();
    }

	/**
	 * True as soon as any mapped session's state is other than CLOSED. An empty map gives false.
	 */
	public boolean isCalling() {
		Iterator<Entry<String, CallSession>> it = callSessionMap.entrySet()
				.iterator();
		while (it.hasNext()) {
			Entry<String, CallSession> entry = it.next();
			CallSession callSession = entry.getValue();
			if (callSession.getState() != Session.State.CLOSED) {
				return true;
			}
		}
		return false;
	}
    
    
    /**
     * Ties one negotiation's callbacks to one session. Both callbacks run checks that tolerate a
     * session that has already been closed.
     */
    private class TransportListenerImpl implements
			TransportNegotiationListener {
		private CallSession callSession;

		TransportListenerImpl(CallSession callSession) {
			this.callSession = callSession;
		}

		@Override
		public void onCompleted() {
			ELog.i(TAG, "transport complete, try to accept call");
			// Negotiation finishing is one of the gate's triggers. If both accepts are already
			// marked, play starts here.
			checkAndAcceptCall(callSession, callSession.isHasVideo());
		}

		@Override
		public void onError(Result result) {
			ELog.i(TAG, "TransportListenerImpl  onError ", result.getCode());
			// Passes the negotiation's own Result to onCallTerminated. closeCall's isClosed guard
			// makes this harmless after hangup.
			closeCall(callSession, result);
		}
	}
}
