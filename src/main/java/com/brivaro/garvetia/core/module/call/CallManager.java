/*
 * Runs the call signalling for one engine: it places outgoing calls, reacts to incoming "call"
 * messages by their state (open, close, try, ok, update), and starts media only once both sides
 * have accepted and a transport channel exists. Sessions live in a concurrent map keyed by sid.
 * startCall creates and locally accepts a session, then a posted task sends "open" and stores it.
 * A later "try" binds a transport negotiator, "ok" marks remote acceptance, and checkAndAcceptCall
 * is retried from "ok", "update" and negotiation completion until every precondition holds.
 * Results and video status reach the listener as JSON, so setEventListener and setRole need to run
 * before messages arrive.
 */
package com.brivaro.garvetia.core.module.call;

import android.view.Surface;

import transport.NegotiationListener;
import transport.TransportNegotiator;
import transport.TransportSession;
import transport.TransportSessionManager;

import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.impl.EngineMessage;
import com.brivaro.garvetia.core.impl.GARVETIACoreImpl;
import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.core.impl.Task;
import com.brivaro.garvetia.jni.NativeVideoCallListener;
import com.brivaro.garvetia.websocket.WSClient;

import app.call.CallEventListener;
import app.call.CallOptions;
import app.call.CallSession;

import app.garvetia.GarvetiaCallback;
import app.log.ParamHolder;
import app.log.ToastLog;
import app.user.Buddy;
import app.user.UserManager;

import app.call.CallController;

import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CallManager
        implements CallController,
        CallEventListener,
        NativeVideoCallListener {
  /**
   * Resolves the "from" field of incoming call messages to a Buddy; a message whose sender is not
   * found is dropped without a reply.
   */
  private UserManager userManager;

  /**
   * Receives every outgoing JSON notification: call results, raw "call" and "filetrans" messages,
   * and video status. It stays null until setEventListener, and nothing here checks it before
   * calling onMessage.
   */
  private GarvetiaCallback eventListener = null;
  /**
   * Copied from the last startCall. The "ok" branch of handleCallMessage passes this field and
   * isH265 to the session, rather than the session's own values, so the most recent startCall
   * decides them for every session.
   */
  private boolean hasVideoRecord = false;
  /**
   * Given to checkAndAcceptCall and stored as policy.mode on the client role.
   */
  private int isH265 = 0;  //判断是否h265
  /**
   * Set by startCall. The switch in checkAndAcceptCall reads it to pick the M1/T1/frame-rate
   * policy for the client role.
   */
  private int callType = 5;  //视频通话的类型
  /**
   * Copied into policy.t1Framerate only for the call types that enable both M1 and T1; the
   * 64/65/66/73/1022/1023 group and the default branch set the rate to 0 instead.
   */
  private int frameRate = 15; //记录上次视频帧率
  /**
   * On the client role this decides policy.enableDoubleTalk each time checkAndAcceptCall builds
   * the options.
   */
  private boolean doubleTalkEnabled; //记录上次双向语音开关情况

  /**
   * Null until setRole. CLIENT limits startCall to one session and builds the client options.
   * DEVICE stops after binding the negotiator in "try" and waits for the client's transport.
   */
  private GARVETIARoleType role;


  // playing call session
  private ConcurrentHashMap callSessions = new ConcurrentHashMap();
  private TransportSessionManager transportManager = null;
  private GARVETIAEngineImpl engine;
  GARVETIACoreImpl core = null;
  /**
   * One shared options object, mutated by every checkAndAcceptCall just before session.startCall.
   * Fields a branch does not assign keep the previous call's value; for example, enableVideoRecord
   * is only written in the 34/38/42/58/67/11000/11001 group and on the device role.
   */
  private CallOptions policy = new CallOptions();
  /**
   * When non-null, it is handed to each new session in startCall as its remote surface.
   */
  private Surface surface = null;



  /**
   * Only stores its collaborators; the role and the listener are supplied later through setRole
   * and setEventListener.
   */
  public CallManager(GARVETIACoreImpl core,GARVETIAEngineImpl engine, UserManager userManger, TransportSessionManager transportManager) {
    this.core = core;
    this.transportManager = transportManager;
    this.engine = engine;
    this.userManager = userManger;
  }

  /**
   * Builds {method: onCallResult, code, type}. checkAndAcceptCall sends 4000 with the transport
   * type, and closeCall sends the failure code with a null type; org.json's put with a null value
   * drops the key, so "type" is then absent.
   */
  private void sendCallResult(long code, String type) {
    try {
      ToastLog.logInfo("Call", " onCallResult code: ", code);
      JSONObject reply = new JSONObject();
      reply.put("method", "onCallResult");
      reply.put("code", code);
      reply.put("type", type);
      this.eventListener.onMessage(reply);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * getString throws JSONException when sid, state or from is missing, and handleMethod only logs
   * it. Both socket kinds resolve the sender the same way; only the log line differs.
   */
  private void handleCallMessage(EngineMessage em) throws JSONException {
    JSONObject json = em.json;
    JSONObject reply = new JSONObject();
    String sid = json.getString("sid");
    String state = json.getString("state");
    String from = json.getString("from");
    Buddy buddy = null;
    if (em.connection instanceof WSClient) {
      // msg from web socket
      buddy = this.userManager.getBuddyByName(from);
      ToastLog.logInfo("Call", "received call message from web socket");
    } else {
      // msg from lan socket
      ToastLog.logInfo("Call", "received call message from lan socket");
      buddy = this.userManager.getBuddyByName(from);
    }
    if (buddy == null) {
      ToastLog.logError("Call", "received a call from stranger");
      return;
    }
    ToastLog.logInfo("Call", "received a call from ", from);

    ToastLog.logInfo("Call", "handleCall message, state: ", state, "\t sid: ", sid);
    // An incoming open never creates a session. The reply is a close with code 5002 sent on the
    // connection it came from, and the map size and maxCallCount are only logged.
    if (state.equals("open")) {
      // incoming open requests are always rejected
      ToastLog.logError("Call", "callSessionMap.size(): ", Integer.valueOf(this.callSessions.size()), ", policy.maxCallCount: ", Integer.valueOf(this.policy.maxCallCount));
      reply.put("method", "call");
      reply.put("sid", sid);
      reply.put("state", "close");
      reply.put("code", 5002);
      reply.put("reason", "invalid session id");
      try {
        em.connection.send(reply.toString());
      } catch (IOException e) {
        e.printStackTrace();
      }
      ToastLog.logDebug("Call", "handler call message, exceed max call count");
    } else if (state.equals("close")) {
      ToastLog.logInfoMessage("Call", "call message state: close");
      // The entry is removed before the closed check, so an already closed session is still purged
      // from the map. No close is echoed back to the peer here.
      CallSession session = (CallSession) this.callSessions.get(sid);
      if (session == null) {
        ToastLog.logError("Call", "CallLogs, Call handleCallMessage callSession == null!!!");
        return;
      }
      this.callSessions.remove(sid);
      // check if call session is already closed
      if (session.isClosed()) {
        ToastLog.logError("Call", "call session is already closed");
        return;
      }
      session.closeCall();
    } else if (state.equals("try")) {
      // ENet is read with a default of 0 and only logged.
      int eNet = json.optInt("ENet");
      ToastLog.logInfo("Call", "call message state: try. change state to tryok");
      ToastLog.logInfo("Call", "call message state: try. eNet: ", Integer.valueOf(eNet));
      CallSession session = (CallSession) this.callSessions.get(sid);
      if (session == null) {
        ToastLog.logError("Call", "the call session not exist");
        return;
      }

      // Each "try" gets a fresh negotiator. Binding the listener first means completion later
      // calls checkAndAcceptCall and failure calls closeCall. Every role other than DEVICE,
      // including an unset one, goes on to start negotiation.
      TransportNegotiator negotiator = this.transportManager.newSessionContext();
      session.bindNegotiation(negotiator, new TransportListenerImpl(session));
      if (this.role == GARVETIARoleType.DEVICE) {
        ToastLog.logInfo("Call", "role is device, wait the client create transport");
        return;
      }
      negotiator.start(this.policy, session.getRemoteBuddy());
      session.markTryOk();
    } else if (state.equals("ok")) {
      // "ok" reports that the remote side accepted. It can arrive before or after the transport is
      // ready; checkAndAcceptCall returns early in the first case and onCompleted retries.
      CallSession session = (CallSession) this.callSessions.get(sid);

      if (session == null) {
        ToastLog.logError("Call", "the call session not exist:", sid);
        return;
      }
      if (session.isClosed()) {
        ToastLog.logError("Call", "call session is already closed");
        return;
      }
      // Marks the remote side as accepted, which is one of the preconditions checked in
      // checkAndAcceptCall.
      session.acceptRemote();
      // video start when create transport session successfully
      session.markOk();
      // vdirect defaults to true when absent. It is passed as voiceOnly unchanged and stored
      // inverted as hasVideo: vdirect false gives hasVideo true and voiceOnly false.
      boolean isVoiceOnly = true;
      try {
        isVoiceOnly = json.getBoolean("vdirect");
      } catch (JSONException e) {
      }

      ToastLog.logError("Call", " call session is  ok hasVideoRecord: ", Boolean.valueOf(this.hasVideoRecord));
      session.setHasVideo(!isVoiceOnly);
      session.setHasVideoRecord(this.hasVideoRecord);
      checkAndAcceptCall(session, isVoiceOnly, this.hasVideoRecord, this.isH265);

      // Closes every other session asynchronously on the engine, leaving only this sid in the map.
      hangupOthers(sid);
    } else {
        if (state.equals("update")) {
          CallSession session = (CallSession) this.callSessions.get(sid);
          if (session == null) {
            ToastLog.logError("Call", "not found the call session: ", sid);
            return;
          }
          if (session.isClosed()) {
            ToastLog.logError("Call", "call session is already closed");
            return;
          }
          // Both channid and type default to null when absent. The retry then uses the values
          // stored on the session rather than the manager fields the "ok" branch used.
          String channelID = json.optString("channid", null);

          session.negotiate(json.optString("type", null), channelID);

          ToastLog.logInfoMessage("Call", "begin to checkAndAcceptCall for update");
          checkAndAcceptCall(session, !session.isHasVideo(), session.hasVideoRecord(), session.getOpenH265());
        }
      }
    }

  /**
   * Marks the session as trying and sends the open message. module.title is used as from,
   * module.summary as to, and module.detail as the connection. The session is stored only after
   * the send succeeds; if it fails, later messages with this sid are logged as unknown and
   * ignored.
   */
  private void openCall(CallSession session, boolean voiceOnly) {
    ToastLog.logInfoMessage("Call", "lcall ....");

    session.markTrying();
    ParamHolder module = core.buildSocketInfo(session.getRemoteBuddy());
    JSONObject json = new JSONObject();

    try {
      json.put("method", "call");
      json.put("from", module.title);
      json.put("to", module.summary);
      json.put("state", "open");
      json.put("sid", session.getSessionId());
      json.put("useOnlyVoice", voiceOnly);
      // Outgoing opens always carry ENet 0.
      json.put("ENet", 0);

      json.put("cameraType", session.getMediaType());

      module.detail.send(json.toString());
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    this.callSessions.put(session.getSessionId(), session);
  }

  /**
   * Starts media for the session once both sides have accepted and the transport is ready.
   */
  private void checkAndAcceptCall(CallSession session, boolean voiceOnly, boolean hasVideoRecord,
                                  int isH265) {
    ToastLog.logDebug("Call", "checkAndAcceptCall");
    // The checks run in a fixed order: closed, already running, local acceptance (set by accept in
    // startCall), remote acceptance (set on "ok"), then transport. An early return changes
    // nothing, so the next ok, update or onCompleted event can try again.
    if (session.isClosed()) {
      ToastLog.logWarning("Call", "the call already closed, do nothing");
      return;
    }
    if (session.isRunning()) {
      ToastLog.logWarning("Call", "the call is playing, do nothing");
      return;
    }
    if (!session.isAccepted()) {
      ToastLog.logWarning("Call", "local user not accept the call, wait for accepting");
      return;
    }
    if (!session.isRemoteAccepted()) {
      ToastLog.logWarning("Call", "remote client not accept the call, wait for accepting");
      return;
    }


    TransportSession transport = session.getChannel();
    if (transport == null) {
      ToastLog.logWarning("Call", "the transport is not ready, waiting for transport");
      return;
    }
    ToastLog.logInfo("Call", " \u901A\u9053\u5EFA\u7ACB\u5B8C\u6210\uFF0C\u901A\u77E5\u4E0A\u5C42... ", " ChannelType: ", transport.getType(), " ChannelID: ", transport.getId());
    // The listener is told of success with the channel type before startCall runs on the session.
    this.sendCallResult(4000L, transport.getType());
    // Routes the session's onVideoClose and onVideoDataPlaying back here, where they become
    // video_close and videoplay_status_playing messages.
    session.setVideoCallListener(this);
    ToastLog.logDebug("Call", " checkAndAcceptCall() isOpenVideoRecord: ", Boolean.valueOf(hasVideoRecord));

    // The client tells the peer which channel id and type it settled on. If building or sending
    // that update throws, the method returns before startCall, and media is not started for this
    // attempt.
    if (GARVETIARoleType.CLIENT == this.role) {
      JSONObject json = new JSONObject();
      try {
        ParamHolder module = this.core.buildSocketInfo(session.getRemoteBuddy());
        json.put("method", "call");
        json.put("from", module.title);
        json.put("to", module.summary);
        json.put("channid", transport.getId());
        json.put("state", "update");
        json.put("type", transport.getType());
        json.put("sid", session.getSessionId());
        module.detail.send(json.toString());
      } catch (Exception e) {
        e.printStackTrace();
        return;
      }
      if (voiceOnly) {
        this.policy.useVoiceCall = true;
      } else {
        this.policy.useVoiceCall = false;
      }
      if (this.doubleTalkEnabled) {
        this.policy.enableDoubleTalk = true;
        ToastLog.logInfo("Call", " DoubleTalk channel is open ");
      } else {
        this.policy.enableDoubleTalk = false;
        ToastLog.logInfo("Call", " DoubleTalk channel is close ");
      }
      this.policy.deviceRole = false;
      this.policy.mode = isH265;
      // Reset to 0 on every client start; only the 64/65/66/73/1022/1023 group sets it to 1.
      this.policy.videoMode = 0;
      session.getRemoteBuddy().prepare();

      // Example: callType 37 with frameRate 15 enables M1 and T1 and sets t1Framerate to 15. Type
      // 28 only sets enableDeviceM1 to true, and the 34 group only sets M1 off and
      // enableVideoRecord. In both cases T1 and the frame rate keep the previous values.
      switch (this.callType) {
        case 37:
        case 39:
        case 41:
        case 43:
        case 45:
        case 46:
        case 47:
        case 48:
        case 49:
        case 51:
        case 52:
        case 56:
        case 57:
        case 61:
        case 62:
        case 63:
        case 1005:
          this.policy.enableDeviceM1 = true;
          this.policy.enableDeviceT1 = true;
          this.policy.t1Framerate = this.frameRate;
          ToastLog.logInfo("Call", " M1 T1 channel and Framerate is open ");
          break;
        case 34:
        case 38:
        case 42:
        case 58:
        case 67:
        case 11000:
        case 11001:
          this.policy.enableDeviceM1 = false;
          this.policy.enableVideoRecord = hasVideoRecord;
          ToastLog.logInfo("Call", " Test S1、S1_Pro、S2 nativeEnableVideoRecord hasVideoRecord: ",
              Boolean.valueOf(hasVideoRecord));
          break;
        case 28:
          this.policy.enableDeviceM1 = true;
          ToastLog.logInfo("Call", " M1 channel is open ");
          break;
        case 64:
        case 65:
        case 66:
        case 73:
        case 1022:
        case 1023:
          this.policy.videoMode = 1;
          this.policy.t1Framerate = 0;
          this.policy.enableDeviceT1 = false;
          this.policy.enableDeviceM1 = false;
          break;
        default:
          this.policy.t1Framerate = 0;
          this.policy.enableDeviceT1 = false;
          this.policy.enableDeviceM1 = false;
          ToastLog.logInfo("Call"," hasDeviceM1、hasDeviceT1、t1Framerate is default ");
          break;
      }
    } else if (GARVETIARoleType.DEVICE == this.role) {
      // On a device, policy.enableVideoRecord follows the voiceOnly flag.
      if (voiceOnly) {
        this.policy.enableVideoRecord = true;
      } else {
        this.policy.enableVideoRecord = false;
      }
      // On a device only enableVideoRecord and deviceRole are written; the client-only fields keep
      // whatever they held.
      this.policy.deviceRole = true;
    }

    session.startCall(this.policy);
  }

  /**
   * Ignored if the session is already closed. Otherwise it removes the session, sends close to the
   * peer, closes locally and reports the result code. A failed send is only logged and the local
   * close still happens.
   */
  private void closeCall(CallSession session, Result result) {
    ToastLog.logInfo("Call", "CallLogs, Call closeCall start-------------> ");
    if (session.isClosed()) {
      ToastLog.logWarning("Call", "closeCall, call session is died");
      return;
    }
    this.callSessions.remove(session.getSessionId());

    ParamHolder module = this.core.buildSocketInfo(session.getRemoteBuddy());
    JSONObject json = new JSONObject();
    try {
      json.put("method", "call");
      json.put("sid", session.getSessionId());
      json.put("from", module.title);
      json.put("to", module.summary);
      json.put("state", "close");
      module.detail.send(json.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    session.closeCall();
    try {
      sendCallResult(result.getCode(), null);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs as an engine task. Each other entry is removed, and a close is sent only if the session
   * is not yet closed, but closeCall is invoked on every removed session.
   */
  private void hangupOthers(final String sessionId) {
    engine.postTask(new Task() {
      @Override
      public String getName() {
        return "hangAll";
      }

      @Override
      public void run() {
        Iterator iterator = CallManager.this.callSessions.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry entry = (Map.Entry) iterator.next();
          CallSession callSession = (CallSession) entry.getValue();

          if (sessionId.equals(callSession.getSessionId())) {
            continue;
          }
          CallManager.this.callSessions.remove(callSession.getSessionId());

          if (!callSession.isClosed()) {
            try {
              ParamHolder module = CallManager.this.core.buildSocketInfo(callSession.getRemoteBuddy());
              JSONObject json = new JSONObject();
              json.put("method", "call");
              json.put("sid", callSession.getSessionId());
              json.put("from", module.title);
              json.put("to", module.summary);
              json.put("state", "close");
              module.detail.send(json.toString());
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
          ToastLog.logInfo("Call", "CallLogs, Call hangMissedCall callSession.close start-------------> ");
          callSession.closeCall();
        }
      }
    });
  }

  @Override
  public void onError(CallSession session, Result result) {
    ToastLog.logInfo("Call", String.format(Locale.CHINA,
      "CallErrorListener onError, sid: %s, code: %d ", new Object[]{session.getSessionId(),
        Long.valueOf(result.getCode())}));
    // close the call
    closeCall(session, result);
  }

  /**
   * Returns the new sid, or null when the client already holds a session. In that case every
   * session is cleared and closed, and no call is placed. These arguments overwrite the fields
   * read later by checkAndAcceptCall.
   */
  public String startCall(int callType, Buddy buddy, Object data, boolean isUseOnlyVoice, boolean doubleTalkEnabled, int sessionType, int frameRate, boolean hasVideoRecord, int isH265) {
    ToastLog.logError("Call", " call() hasVideoRecord: ", Boolean.valueOf(hasVideoRecord), " isH265: ", Integer.valueOf(isH265));


    if ((this.role == GARVETIARoleType.CLIENT) && (this.callSessions.size() >= 1)) {
      ToastLog.logWarning("Call", String.format("call session map size: %d, can't call.", new Object[]{Integer.valueOf(this.callSessions.size())}));
      ToastLog.logWarning("Call", "hangup all call session.");
      Iterator iterator = this.callSessions.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry entry = (Map.Entry) iterator.next();
        CallSession callSession = (CallSession) entry.getValue();
        this.callSessions.remove(callSession.getSessionId());
        if (!callSession.isStoppedOrClosed()) {
          callSession.closeCall();
        }
      }
      return null;
    }

    this.callType = callType;
    this.isH265 = isH265;
    this.hasVideoRecord = hasVideoRecord;
    this.doubleTalkEnabled = doubleTalkEnabled;
    this.frameRate = frameRate;
    final String sessionId = RandomStringUtils.random(16, true, true);
    final CallSession session = new CallSession(this.engine, sessionId);
    // The caller's data object becomes the session's surface. Which object types work depends on
    // CallSession.
    session.setSurface(data);
    if (this.surface != null) {
      ToastLog.logError("Call", "changeSurface 3");
      session.setRemoteSurface(this.surface);
    }
    session.setRemoteBuddy(buddy);
    session.setMediaType(sessionType);
    session.setHasVideoRecord(hasVideoRecord);
    session.setOpenH265(isH265);
    session.setCallType(callType);
    session.setErrorListener(this);
    // This satisfies the local-acceptance check in checkAndAcceptCall, so an outgoing call waits
    // only for the peer's "ok" and the transport.
    session.accept();
    this.engine.postTask(new Task() {
      @Override
      public String getName() {
        return "call";
      }

      @Override
      public void run() {
        CallManager.this.openCall(session, isUseOnlyVoice);
      }
    });
    return sessionId;
  }

  @Override
  public void handleMethod(EngineMessage engineMessage) {
    String method = engineMessage.method;
    if ("call".equals(method)) {
      ToastLog.logInfoMessage("Call", "callhandlermsg, Method.METHOD_CALL.equals(method)... ");

      this.eventListener.onMessage(engineMessage.json);
      try {
        handleCallMessage(engineMessage);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    } else if ("filetrans".equals(method)) {
      JSONObject reply = engineMessage.json;
      this.eventListener.onMessage(reply);
    }
  }

  /**
   * Replaces the shared options object; later checkAndAcceptCall runs mutate this instance in
   * place.
   */
  public void setPolicy(CallOptions policy) {
    this.policy = policy;
  }

  /**
   * Like the other pause and resume methods, it runs as an engine task, looks the sid up in the
   * map, skips missing or closed sessions and passes the sid through to the session.
   */
  public void pauseAudioRecord(final String sessionId) {
    this.engine.postTask(new Task() {
      @Override
      public String getName() {
        return "pauseAudioRecord";
      }

      @Override
      public void run() {
        CallSession callSession = (CallSession) CallManager.this.callSessions.get(sessionId);
        if (callSession == null) {
          ToastLog.logWarning("Call", "session is null, pause audio record failed");
          return;
        }
        if (callSession.isClosed()) {
          ToastLog.logWarning("Call", "session is closed, pause audio record failed");
          return;
        }
        callSession.pauseAudioRecord(sessionId);
      }
    });
  }


  /**
   * Captures from the first running session found, then stops. Iteration order over the map is
   * unspecified, so with several running sessions the chosen one is arbitrary.
   */
  public void capturePicture(final String path, final int width, final int height) {
    this.engine.postTask(new Task() {
      @Override
      public String getName() {
        return "capture";
      }

      @Override
      public void run() {
        if (CallManager.this.callSessions.isEmpty()) {
          ToastLog.logError("Call", "call session map is empty. could't capture picture.");
          return;
        }

        boolean hasCaptured = false;
        Iterator iterator = CallManager.this.callSessions.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry entry = (Map.Entry) iterator.next();

          CallSession callSession = (CallSession) entry.getValue();
          if (callSession.isRunning()) {
            ToastLog.logInfo("Call", "do capture. picture save path: ", path, "\t width: ",
              Integer.valueOf(width), "\t height: ", Integer.valueOf(height));
            callSession.capture(path, width, height);
            hasCaptured = true;
            break;
          }
        }
        if (!hasCaptured) {
          ToastLog.logWarning("Call",
            "no call session is playing. capture picture failed.");
        }
      }
    });
  }

  /**
   * When both ids are non-blank, only the session is hung up and no device message is sent. With
   * only deviceId set, sendHangupToDevice sends a close addressed to that device, and with only
   * sessionId set, hangupSession runs.
   */
  public void hangup(final String deviceId, final String sessionId) {
    this.engine.postTask(new Task() {
      @Override
      public String getName() {
        return "hangup";
      }

      @Override
      public void run() {
        ToastLog.logError("Call", " hangup()... ");
        if (StringUtils.isNotBlank(deviceId) && StringUtils.isNotBlank(sessionId)) {
          hangupSession(sessionId);
        } else {
          if (StringUtils.isNotBlank(deviceId)) {
            sendHangupToDevice(deviceId);
          }
          if (StringUtils.isNotBlank(sessionId)) {
            hangupSession(sessionId);
          }
        }
      }
    });
  }

  public void setEventListener(GarvetiaCallback listener) {
    this.eventListener = listener;
  }

  @Override
  public void onVideoClose() {
    notifyVideoClose();
  }

  @Override
  public void onVideoDataPlaying() {
    notifyVideoPlaying();
  }


  public void resumeAudioRecord(final String sessionId) {
    this.engine.postTask(new Task() {
      @Override
      public String getName() {
        return "resumeAudioRecord";
      }

      @Override
      public void run() {
        CallSession callSession = (CallSession) CallManager.this.callSessions.get(sessionId);
        if (callSession == null) {
          ToastLog.logWarning("Call", "session is null, resume audio record failed");
          return;
        }
        if (callSession.isClosed()) {
          ToastLog.logWarning("Call", "session is closed, resume audio record failed");
          return;
        }
        callSession.resumeAudioRecord(sessionId);
      }
    });
  }

  public void pauseAudioPlay(final String sessionId) {
    this.engine.postTask(new Task() {
      @Override
      public String getName() {
        return "pauseAudioPlay";
      }

      @Override
      public void run() {
        CallSession callSession = (CallSession) CallManager.this.callSessions.get(sessionId);
        if (callSession == null) {
          ToastLog.logWarning("Call", "session is null, pause audio play failed");
          return;
        }
        if (callSession.isClosed()) {
          ToastLog.logWarning("Call", "session is closed, pause audio play failed");
          return;
        }
        callSession.pauseAudioPlay(sessionId);
      }
    });
  }

  public void resumeAudioPlay(final String sessionId) {
    this.engine.postTask(new Task() {
      @Override
      public String getName() {
        return "resumeAudioPlay";
      }

      @Override
      public void run() {
        CallSession callSession = (CallSession) CallManager.this.callSessions.get(sessionId);
        if (callSession == null) {
          ToastLog.logWarning("Call", "session is null, resume audio play failed");
          return;
        }
        if (callSession.isClosed()) {
          ToastLog.logWarning("Call", "session is closed, resume audio play failed");
          return;
        }
        callSession.resumeAudioPlay(sessionId);
      }
    });
  }

  /**
   * Triggered by onVideoDataPlaying from a session that has started.
   */
  public void notifyVideoPlaying() {
    try {
      JSONObject videoplay = new JSONObject();
      videoplay.put("method", "videoplay_status_playing");
      this.eventListener.onMessage(videoplay);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends a close with an empty sid through sendRaw rather than through a call session.
   */
  public void sendHangupToDevice(String deviceId) {
    if (StringUtils.isNotBlank(deviceId)) {
      ToastLog.logError("Call", " devId: ", deviceId);
      JSONObject json = new JSONObject();
      try {
        if (null != this.core) {
          ToastLog.logError("Call", " core is not null... ");
          json.put("method", "call");
          json.put("sid", "");
          json.put("from", this.core.getLocalId());
          json.put("to", deviceId);
          json.put("state", "close");
          this.core.sendRaw(json.toString());
        } else {
          ToastLog.logError("Call", " core is null... ");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      ToastLog.logError("Call", " session.closeCall() notify... ");
    } else {
      ToastLog.logError("Call", " to is null... ");
    }
  }

  public void notifyVideoClose() {
    try {
      JSONObject videoplay = new JSONObject();
      videoplay.put("method", "video_close");
      this.eventListener.onMessage(videoplay);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Unlike closeCall, this closes the session locally before notifying the peer and sends no
   * onCallResult. A session that was already closed is removed silently, and a null socket info
   * skips the notice.
   */
  public void hangupSession(String sessionId) {
    if (StringUtils.isNotBlank(sessionId)) {
      ToastLog.logError("Call", " sid: ", sessionId);
      CallSession callSession = (CallSession) this.callSessions.get(sessionId);
      if (null != callSession) {
        this.callSessions.remove(sessionId);

        if (callSession.isClosed()) {
          return;
        }
        ToastLog.logError("Call", " session.closeCall()... ");
        callSession.closeCall();
        JSONObject json = new JSONObject();
        try {
          ParamHolder m = this.core.buildSocketInfo(callSession.getRemoteBuddy());
          if (null != m) {
            json.put("method", "call");
            json.put("sid", callSession.getSessionId());
            json.put("from", m.title);
            json.put("to", m.summary);
            json.put("state", "close");
            m.detail.send(json.toString());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        ToastLog.logError("Call", " session.closeCall() notify... ");
      }
    } else {
      ToastLog.logError("Call", " sid is null... ");
    }
  }

  /**
   * Must run before calls: startCall, the "try" branch and checkAndAcceptCall all branch on this
   * value.
   */
  public void setRole(GARVETIARoleType role) {
    this.role = role;
  }

  /**
   * One instance is created per "try" and bound to that session, so negotiation events always act
   * on the session that started them.
   */
  private class TransportListenerImpl implements NegotiationListener {
    private CallSession session;

    TransportListenerImpl(CallSession session) {
      this.session = session;
    }

    @Override
    public void onCompleted() {
      ToastLog.logInfo("Call", "transport complete, try to accept call");
      // voiceOnly is derived as !hasVideo, the same inversion the "ok" branch applied when it
      // stored hasVideo.
      CallManager.this.checkAndAcceptCall(this.session, !this.session.isHasVideo(), this
        .session.hasVideoRecord(), this.session.getOpenH265());
    }

    @Override
    public void onResult(Result result) {
      ToastLog.logInfo("Call", "TransportListenerImpl onError ",
        Long.valueOf(result.getCode()));
      // A failed negotiation closes the call, notifies the peer and reports the failure code to
      // the listener.
      CallManager.this.closeCall(this.session, result);
    }
  }
}
