/*
 * Connects call signaling to a native media pipeline for calls with IoT devices. Outgoing call_v2
 * JSON messages are built by sendCallMessage and sent over the user's websocket, and incoming ones
 * are dispatched by handleMethod according to their state. Native media (MediaJNI) starts only
 * once both a call has started and a surface is set, whichever happens second, and stops through
 * stopNativeMediaNow. Most work runs as tasks on the engine's queue, so field values are read when
 * a task runs, not when it is posted. openIOT must run first, because it sets the engine, user
 * manager and IOT object that almost every other method uses.
 */
package com.brivaro.iot.core;

import android.annotation.TargetApi;
import android.util.Size;
import android.view.Surface;

import app.audio.AudioDataListener;
import app.audio.AudioPlayer;
import app.audio.AudioRecorder;
import app.call.CallController;
import app.config.AppFlags;
import app.log.ParamHolder;
import app.log.ToastLog;
import app.thread.ThreadPoolManager;
import app.user.Buddy;
import app.user.UserManager;

import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.impl.EngineMessage;
import com.brivaro.garvetia.core.impl.GARVETIACoreImpl;
import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.core.impl.Task;
import com.brivaro.garvetia.jni.NativeVideoCallListener;
import com.brivaro.garvetia.websocket.WSClient;
import com.brivaro.iot.api.IOTListener;
import com.brivaro.iot.jni.IotJNI;
import com.brivaro.iot.jni.MediaJNI;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class IOTCoreImpl implements CallController, NativeVideoCallListener, ICallListener {
    private static final String TAG = IOTCoreImpl.class.getSimpleName();
    private AudioRecorder audioRecordUtils;
    private AudioPlayer audioTrackUtils;
    private GARVETIACoreImpl core;
    private GARVETIAEngineImpl engine;
    /**
     * Voice setting passed to MediaJNI.setVoice together with db when media starts; call and
     * activeCall overwrite it, while callFast leaves the previous value in place.
     */
    private int level = 15;
    /**
     * Read without a lock by many methods, each of which null-checks it first; it is installed
     * under the object lock in startNativeMedia and cleared by stopNativeMediaNow.
     */
    private volatile MediaJNI mediaJni;
    private int optype;
    /**
     * The relay addresses are filled by onCallAddress, then used as the fallback in initRtc and
     * copied into outgoing invite messages; they stay null or 0 until that callback arrives.
     */
    private String relayTcpIp;
    private int relayTcpPort;
    private String relayUdpIp;
    private int relayUdpPort;
    private String stunServerIp;
    private int stunServerPort;
    /**
     * The secondary surface is applied to MediaJNI only if it is set when media is built; close
     * clears it, but onCallClosed does not.
     */
    private Surface subFace;
    private Surface surface;
    private UserManager userManager;
    private IOT iot = null;
    /**
     * Ensures that only the first media chunk received during this object's lifetime is logged.
     */
    private boolean receData = false;
    /**
     * Chooses relay net type 1 (true) or 0 for MediaJNI, and whether invite and answer messages
     * advertise UDP.
     */
    private boolean supportUdp = false;
    /**
     * Holds the last call_v2 JSON built by sendCallMessage. It starts empty, so inviteAgain has
     * nothing to resend until a message has been built.
     */
    private String currentCustomMsg = "";
    /**
     * Set by onCallStarted and cleared by onCallClosed. It is volatile because the media task and
     * native callbacks read it from other threads.
     */
    private volatile boolean isStarted = false;
    private int db = 50;
    private int degree = 0;

    /**
     * Listener that startAudio hands to AudioRecorder, carrying the device type of the call that
     * started recording.
     */
    private class AudioDataCallback implements AudioDataListener {
        private int devType;

        AudioDataCallback(int devType) {
            this.devType = devType;
        }

        @Override
        public void onAudioData(byte[] buffer) {
        }
    }

    /**
     * Maps a device type to one of three AppFlags values for received video. For example, 1006 and
     * 73 give AppFlags.level, 1024 and 24003 give AppFlags.limit, 68, 69 and 30003 give
     * AppFlags.limit through the fall-through, and an unlisted type such as 5 gives AppFlags.mode.
     */
    static int getRecVideoTypeByDevType(int deviceType) {
        int videoType = AppFlags.mode;
        // Types 68, 69 and 30003 skip both checks and reach the assignment to AppFlags.limit after
        // the ifs.
        if (deviceType != 68 && deviceType != 69) {
            if (deviceType == 1006) {
                return AppFlags.level;
            }
            if (deviceType != 30003) {
                switch (deviceType) {
                    case 64:
                    case 65:
                    case 66:
                    case 73:
                    case 1008:
                    case 1009:
                    case 1011:
                    case 1012:
                    case 1013:
                    case 1022:
                    case 1023:
                        return AppFlags.level;
                    case 71:
                    case 72:
                    case 1010:
                    case 1014:
                    case 1015:
                    case 1016:
                    case 1017:
                    case 1018:
                    case 1019:
                    case 1020:
                    case 1021:
                    case 1024:
                    case 1025:
                    case 1026:
                    case 1027:
                    case 1028:
                    case 1029:
                    case 1030:
                    case 1031:
                    case 1032:
                    case 1033:
                    case 1034:
                    case 1035:
                    case 1036:
                    case 1037:
                    case 1038:
                    case 1039:
                    case 1040:
                    case 1041:
                    case 1042:
                    case 1043:
                    case 1044:
                    case 1045:
                    case 1046:
                    case 1047:
                    case 1048:
                    case 1049:
                    case 24001:
                    case 24002:
                    case 24003:
                        return AppFlags.limit;
                    default:
                        return videoType;
                }
            }
        }
        videoType = AppFlags.limit;
        return videoType;
    }

    /**
     * Packs the addressing for a call message: title holds the own uid, summary holds the buddy's
     * uid and detail holds the websocket. sendCallMessage and inviteAgain read these fields, and
     * either one returns early when the result is null (no buddy or no socket).
     */
    private ParamHolder getSender(Buddy bdy) {
        if (bdy == null) {
            return null;
        }
        ParamHolder sender = new ParamHolder();
        WSClient socket = this.userManager.getWsClient();
        if (socket != null) {
            sender.title = this.userManager.getCurrentUid();
            sender.summary = bdy.getUid();
            sender.detail = socket;
            return sender;
        }
        ToastLog.logInfo(TAG, "no socket, get sender failed ");
        return null;
    }

    /**
     * Chooses the video type passed to MediaJNI.setOpenH265 and returned by getVideoTypeByBid. It
     * differs from the received-video mapping: for example, 1024 and 71 give AppFlags.mode here
     * but AppFlags.limit there, while 1025 gives AppFlags.limit in both.
     */
    static int getVideoTypeByDevType(int deviceType) {
        int videoType = AppFlags.mode;
        if (deviceType != 68 && deviceType != 69) {
            if (deviceType == 73 || deviceType == 1006) {
                return AppFlags.level;
            }
            // Types 68, 69, 1025, 1029, 1034, 1044, 24001 and 30003 all fall through to
            // AppFlags.limit below.
            if (deviceType != 1025 && deviceType != 1029 && deviceType != 1034 && deviceType != 1044 && deviceType != 24001 && deviceType != 30003) {
                switch (deviceType) {
                    case 64:
                    case 65:
                    case 66:
                    case 1008:
                    case 1009:
                    case 1011:
                    case 1012:
                    case 1013:
                    case 1022:
                    case 1023:
                        return AppFlags.level;
                    case 1010:
                    case 1014:
                    case 1015:
                    case 1016:
                    case 1017:
                    case 1018:
                    case 1019:
                    case 1020:
                    case 1021:
                        return AppFlags.limit;
                    default:
                        return videoType;
                }
            }
        }
        videoType = AppFlags.limit;
        return videoType;
    }

    /**
     * The recorder and the player are each created at most once. A repeated call logs a warning
     * and keeps the running instance, and only stopAudio nulls them so that a later start creates
     * new ones.
     */
    private void startAudio(int devType) {
        if (this.audioRecordUtils == null) {
            ToastLog.logDebug(TAG, "startAudio.");
            this.audioRecordUtils = new AudioRecorder();
            this.audioRecordUtils.startRecord(new AudioDataCallback(devType));
        } else {
            ToastLog.logWarning(TAG, "AudioRecordUtils is already started.");
        }
        if (this.audioTrackUtils == null) {
            this.audioTrackUtils = new AudioPlayer();
            this.audioTrackUtils.play();
        } else {
            ToastLog.logWarning(TAG, "AudioTrackUtils is already started.");
        }
    }

    /**
     * Media is built on a pool thread, so isStarted is checked only after setup finishes. If the
     * call closed in the meantime, the new MediaJNI is closed instead of started. A
     * negative channelId, or a MediaJNI that already exists, makes this a no-op.
     */
    private void startNativeMedia(final int devType, final int channelId) {
        ToastLog.logDebug(TAG, "startNativeMedia");
        if (channelId < 0) {
            ToastLog.logWarning(TAG, "startNativeMedia error, channelId = ", Integer.valueOf(channelId));
        } else if (this.mediaJni == null) {
            ThreadPoolManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The settings are read here on the pool thread, so values that call or
                    // activeCall stored before this task ran are the ones applied.
                    MediaJNI jni = new MediaJNI();
                    jni.setSurface(IOTCoreImpl.this.surface);
                    if (IOTCoreImpl.this.subFace != null) {
                        jni.setSubSurface(IOTCoreImpl.this.subFace);
                    }
                    jni.setNativeVideoCallListener(IOTCoreImpl.this);
                    // Device types 1010, 1015, 1017 and 1020 disable audio recording and playback;
                    // every other type enables both.
                    jni.setEnableAudioRecord(IOTCoreImpl.this.supportAudioRecord(devType));
                    jni.setEnableAudioPlay(IOTCoreImpl.this.supportAudioPlay(devType));
                    jni.setEnableVideoRecord(AppFlags.isDebug);
                    jni.setEnableVideoPlay(AppFlags.isEnabled);
                    ToastLog.logError(IOTCoreImpl.TAG, " startNativeMedia() isH265: ", Integer.valueOf(IOTCoreImpl.getVideoTypeByDevType(devType)), " devType: ", Integer.valueOf(devType));
                    jni.setOpenH265(IOTCoreImpl.getVideoTypeByDevType(devType));
                    jni.setEnableDoubleTalk(AppFlags.isActive);
                    jni.setRelayNetType(IOTCoreImpl.this.supportUdp ? 1 : 0);
                    jni.setVoice(IOTCoreImpl.this.level, IOTCoreImpl.this.db);
                    jni.setDegree(IOTCoreImpl.this.degree);
                    // Checking and setting under the object lock means that if two setup tasks
                    // race, only one instance is installed and started.
                    synchronized (IOTCoreImpl.this) {
                        if (IOTCoreImpl.this.isStarted && IOTCoreImpl.this.mediaJni == null) {
                            IOTCoreImpl.this.mediaJni = jni;
                            jni.start(channelId, devType);
                            return;
                        }
                    }
                    // Reached when the call has closed or another instance was already installed;
                    // the unused instance is closed so that its native resources are released.
                    jni.close();
                }
            });
        }
    }

    /**
     * Each object is copied to a local before it is stopped, then the field is cleared so that
     * startAudio can create a fresh one.
     */
    private void stopAudio() {
        AudioRecorder audioRecorder = this.audioRecordUtils;
        if (audioRecorder != null) {
            audioRecorder.stopRecord();
            this.audioRecordUtils = null;
        }
        AudioPlayer audioPlayer = this.audioTrackUtils;
        if (audioPlayer != null) {
            audioPlayer.stop();
            this.audioTrackUtils = null;
        }
    }

    /**
     * Returns false only for device types 1010, 1015, 1017 and 1020; supportAudioRecord uses the
     * same list.
     */
    private boolean supportAudioPlay(int devType) {
        return (devType == 1010 || devType == 1015 || devType == 1020 || devType == 1017) ? false : true;
    }

    private boolean supportAudioRecord(int devType) {
        return (devType == 1010 || devType == 1015 || devType == 1020 || devType == 1017) ? false : true;
    }

    /**
     * Stores the media settings that the next startNativeMedia reads. It calls iot directly, so
     * calling it before openIOT throws a NullPointerException.
     */
    public void activeCall(boolean supportUdp, int level, int db, int degree) {
        this.supportUdp = supportUdp;
        this.level = level;
        this.db = db;
        this.degree = degree;
        this.iot.activeCall(supportUdp);
    }

    /**
     * Does nothing while no media is running, so a call made before media starts has no lasting
     * effect.
     */
    public void audioPlayEnable(boolean enable) {
        if (this.mediaJni == null) {
            return;
        }
        if (enable) {
            this.mediaJni.resumeAudioPlay();
        } else {
            this.mediaJni.pauseAudioPlay();
        }
    }

    public void audioRecordEnable(boolean enable) {
        if (this.mediaJni == null) {
            return;
        }
        if (enable) {
            this.mediaJni.resumeAudioRecord();
        } else {
            this.mediaJni.pauseAudioRecord();
        }
    }

    /**
     * The settings are stored at once, but createNewCall runs later on the engine queue and
     * receives the arguments given here, not the fields, which a later call may overwrite.
     * clearQueueIfNeeded runs before the new task is posted.
     */
    public void call(final int devType, final String uid, final int w, final int h, boolean supportUdp, int level, int db, int degree, final int opType) {
        ToastLog.logInfo(TAG, "open new call, uid = ", uid, ", width = ", Integer.valueOf(w), ", height = ", Integer.valueOf(h), ", supportUdp = ", Boolean.valueOf(supportUdp));
        this.engine.clearQueueIfNeeded(devType);
        this.level = level;
        this.db = db;
        this.supportUdp = supportUdp;
        this.degree = degree;
        final boolean udp = supportUdp;
        this.optype = opType;
        this.engine.postTask(new Task() {
            @Override
            public String getName() {
                return "openCall";
            }

            @Override
            public void run() {
                IOTCoreImpl.this.iot.createNewCall(devType, uid, w, h, udp, opType);
            }
        });
    }

    /**
     * The buddy list is read when the task runs, not when callAll is called. Each non-null buddy
     * is called with its own device type, and a null or empty map only logs a warning.
     */
    public void callAll(final int w, final int h, final boolean supportUdp, boolean supportUdp1, final int opType) {
        this.engine.postTask(new Task() {
            @Override
            public String getName() {
                return "openCall";
            }

            @Override
            public void run() {
                HashMap<String, Buddy> buddys = IOTCoreImpl.this.userManager.getBuddies();
                if (buddys == null || buddys.size() == 0) {
                    ToastLog.logWarning(IOTCoreImpl.TAG, "not found buddy.");
                    return;
                }
                ToastLog.logDebug(IOTCoreImpl.TAG, "buddy list size = ", Integer.valueOf(buddys.size()));
                for (Map.Entry<String, Buddy> entry : buddys.entrySet()) {
                    Buddy value = entry.getValue();
                    if (value != null) {
                        int devType = value.getDevType();
                        ToastLog.logDebug(IOTCoreImpl.TAG, "iot new call, buddy uid = ", value.getUid());
                        IOTCoreImpl.this.iot.createNewCall(devType, value.getUid(), w, h, supportUdp, opType);
                    }
                }
            }
        });
    }

    /**
     * Unlike call, this runs synchronously and returns IOT's result. It stores the surface so that
     * onCallStarted can start media without a separate setSurface, and it leaves level and db at
     * their previous values.
     */
    public String callFast(int devType, String uid, int w, int h, boolean supportUdp, int degree, int opType, Surface surface) {
        this.supportUdp = supportUdp;
        this.degree = degree;
        this.optype = opType;
        this.surface = surface;
        return this.iot.callFast(devType, uid, w, h, supportUdp);
    }

    /**
     * mediaJni is checked when the task runs, because media may have been closed after the capture
     * was requested.
     */
    public void capture(final String path, final int width, final int height) {
        this.engine.postTask(new Task() {
            @Override
            public String getName() {
                return "capture";
            }

            @Override
            public void run() {
                if (IOTCoreImpl.this.mediaJni != null) {
                    IOTCoreImpl.this.mediaJni.capture(path, width, height);
                }
            }
        });
    }

    public void changeSound(int label) {
        if (this.mediaJni != null) {
            this.mediaJni.changeSound(label);
        }
    }

    /**
     * Besides closing every call, it drops both surfaces, so media for the next call waits for
     * setSurface or callFast to provide a surface.
     */
    public void close() {
        this.iot.closeAllCall();
        this.surface = null;
        this.subFace = null;
    }

    public void closeAllCall() {
        this.iot.closeAllCall();
    }

    public void closeChannel(int channelId) {
        ToastLog.logError(TAG, "closeChannel method is unrealized.");
    }

    public int getCallCount() {
        return this.iot.getCallCount();
    }

    /**
     * Returns -1 when the uid is not in the buddy list.
     */
    int getDevTypeByUid(String uid) {
        Buddy buddy = this.userManager.getBuddyByBid(uid);
        if (buddy != null) {
            return buddy.getDevType();
        }
        return -1;
    }

    String getOwnUid() {
        return this.userManager.getCurrentUid();
    }

    /**
     * Returns 1280x720 for every bid; these are the same numbers handleMethod uses when an invite
     * has no video size.
     */
    @TargetApi(21)
    public Size getVideoSize(String bid) {
        return new Size(1280, 720);
    }

    /**
     * An unknown bid gives AppFlags.limit; otherwise the buddy's device type is mapped by
     * getVideoTypeByDevType.
     */
    int getVideoTypeByBid(String bid) {
        Buddy buddy = this.userManager.getBuddyByBid(bid);
        if (buddy == null) {
            return AppFlags.limit;
        }
        ToastLog.logDebug(TAG, "bid = " + bid + ", bdy = " + buddy);
        return getVideoTypeByDevType(buddy.getDevType());
    }

    /**
     * Handles only call_v2 messages. "calling" is checked before any other field is read, so that
     * state needs no from, peerid or channel_id. If from, peerid or state is missing, getString
     * throws, and the exception is printed and the message dropped.
     */
    @Override
    public void handleMethod(EngineMessage msg) {
        String relayIp;
        int relayPort;
        String method = msg.method;
        if ("call_v2".equals(method)) {
            ToastLog.logInfo(TAG, "handle new call message. msg = " + msg.json);
            JSONObject message = msg.json;
            try {
                String state = message.getString("state");
                if ("calling".equals(state)) {
                    this.iot.hasUserAnswer();
                    return;
                }
                String from = message.getString("from");
                // A missing channel_id becomes -1 and the message is dropped just below, before
                // the state is dispatched.
                int channelId = message.optInt("channel_id", -1);
                String peerId = message.getString("peerid");
                if (channelId < 0) {
                    ToastLog.logWarning(TAG, "error channelId");
                    return;
                }
                // 65535 marks a state that is not invite, answer or hangup; such states reach the
                // warning branch.
                char c = 65535;
                int hashCode = state.hashCode();
                // Each hash is compared first and equals then confirms the state, so another
                // string with the same hash is not treated as that state.
                if (hashCode != -1412808770) {
                    if (hashCode != -1224574323) {
                        if (hashCode == -1183699191 && state.equals("invite")) {
                            c = 0;
                        }
                    } else if (state.equals("hangup")) {
                        c = 2;
                    }
                } else if (state.equals("answer")) {
                    c = 1;
                }
                if (c != 0) {
                    if (c != 1) {
                        if (c != 2) {
                            ToastLog.logWarning(TAG, " handleMethod() error msg. method = " + method);
                        } else {
                            ToastLog.logError(TAG, " handleMethod() hangup... ");
                            this.iot.closeCallAndNotifyUI();
                        }
                    } else {
                        ToastLog.logError(TAG, " handleMethod() answer... ");
                        this.iot.handleAnswerMsg(from, peerId, channelId);
                        this.iot.hasRecAnswer();
                    }
                } else {
                    ToastLog.logError(TAG, " handleMethod() invite... ");
                    // netType 0, or a missing netType, reads the TCP relay fields; any other value
                    // reads the UDP ones. For example, netType 1 with rtcudpip present uses that
                    // IP and rtcudpport, with -1 if no port is given. A missing address gives a
                    // null IP and port -1.
                    int netType = message.optInt("netType", 0);
                    if (netType == 0) {
                        if (!message.isNull("rtcserverip")) {
                            relayIp = message.getString("rtcserverip");
                            relayPort = message.optInt("rtcserverport", -1);
                        } else {
                            relayIp = null;
                            relayPort = -1;
                        }
                    } else if (!message.isNull("rtcudpip")) {
                        relayIp = message.optString("rtcudpip");
                        relayPort = message.optInt("rtcudpport", -1);
                    } else {
                        relayIp = null;
                        relayPort = -1;
                    }
                    int width = message.optInt("video_width", 1280);
                    int height = message.optInt("video_height", 720);
                    ToastLog.logDebug(TAG, "state = ", state, "from = ", from, ", channelId = ", Integer.valueOf(channelId), ", size = ", Integer.valueOf(width), "x", Integer.valueOf(height));
                    // op_type that is null or absent becomes 0.
                    int opType = !message.isNull("op_type") ? message.optInt("op_type", 0) : 0;
                    this.iot.handleInviteMsg(from, peerId, channelId, width, height, netType, relayIp, relayPort, opType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false without changing anything while the websocket is not connected. Otherwise
     * force-offline is set before the init, and onCallClosed sets it back to false.
     */
    boolean initRtc(int type, String ip, int port, boolean forceLogin) {
        if (!this.userManager.isConnected()) {
            ToastLog.logWarning(TAG, "web socket is not logged, wait login.");
            return false;
        }
        this.userManager.setForceOffline(true);
        ToastLog.logError(TAG, "reInit, ", "ip = ", ip, ", port = ", Integer.valueOf(port), ", netType = ", Integer.valueOf(type));
        // Without an explicit address, fall back to the relay address for the net type
        if (StringUtils.isEmpty(ip)) {
            // StringUtils.isEmpty is true for both null and "". Type 0 uses the TCP relay, and any
            // other type, for example 1, uses the UDP relay.
            if (type == 0) {
                ToastLog.logInfo(TAG, "relayTcpIp = ", this.relayTcpIp, ", relayTcpPort = ", Integer.valueOf(this.relayTcpPort));
                return this.iot.rtcInit(type, this.relayTcpIp, this.relayTcpPort, forceLogin);
            }
            ToastLog.logInfo(TAG, "relayUdpIp = ", this.relayUdpIp, ", relayUdpPort = ", Integer.valueOf(this.relayUdpPort));
            return this.iot.rtcInit(type, this.relayUdpIp, this.relayUdpPort, forceLogin);
        }
        return this.iot.rtcInit(type, ip, port, forceLogin);
    }

    /**
     * Resends the last built message only if it contains the text "invite". The sender is resolved
     * now, but the message text is read from the field when the queued task runs.
     */
    public void inviteAgain(String uid) {
        Buddy buddy = getBuddyByUid(uid);
        if (buddy == null) {
            ToastLog.logWarning(TAG, "buddy is null.");
            return;
        }
        final ParamHolder sender = getSender(buddy);
        if (sender == null) {
            ToastLog.logWarning(TAG, "get sender is null.");
            return;
        }
        ToastLog.logWarning(TAG, "get currentCustomMsg." + this.currentCustomMsg);
        if ("".equals(this.currentCustomMsg) || !this.currentCustomMsg.contains("invite")) {
            return;
        }
        this.engine.postTask(new Task() {
            @Override
            public String getName() {
                return "inviteAgain";
            }

            @Override
            public void run() {
                try {
                    sender.detail.send(IOTCoreImpl.this.currentCustomMsg);
                } catch (IOException ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
    }

    private Buddy getBuddyByUid(String uid) {
        return this.userManager.getBuddyByBid(uid);
    }

    /**
     * Stores the addresses only; nothing is sent here. Messages built afterwards and initRtc
     * fallbacks use these values.
     */
    @Override
    public void onCallAddress(String relayTcpIp, int relayTcpPort, String relayUdpIp, int relayUdpPort, String stunServerIp, int stunServerPort) {
        ToastLog.logDebug(TAG, "onCallAddress, rtcIp = " + relayTcpIp, ", rtcPort = " + relayTcpPort, ", udpIp = ", relayUdpIp, ", udpPort = ", Integer.valueOf(relayUdpPort), ", stunIp = ", stunServerIp, ", stunPort = ", Integer.valueOf(stunServerPort));
        this.relayTcpIp = relayTcpIp;
        this.relayTcpPort = relayTcpPort;
        this.stunServerIp = stunServerIp;
        this.stunServerPort = stunServerPort;
        this.relayUdpIp = relayUdpIp;
        this.relayUdpPort = relayUdpPort;
    }

    /**
     * userManager is null before openIOT, hence the check. Media is not stopped here;
     * stopNativeMediaNow does that separately.
     */
    void onCallClosed() {
        UserManager userManager = this.userManager;
        if (userManager != null) {
            userManager.setForceOffline(false);
        }
        this.isStarted = false;
        this.surface = null;
    }

    /**
     * Only the first call after a close has any effect. Without a surface, media waits until
     * setSurface supplies one and sees isStarted set.
     */
    void onCallStarted(int devType, int channelId) {
        if (!this.isStarted) {
            this.isStarted = true;
            if (this.surface != null) {
                startNativeMedia(devType, channelId);
            }
        }
    }

    @Override
    public void onDisconnect() {
        ToastLog.logDebug(TAG, "onDisconnect");
    }

    @Override
    public void onVideoClose() {
    }

    /**
     * Callbacks that arrive after onCallClosed are ignored.
     */
    @Override
    public void onVideoDataPlaying() {
        if (this.isStarted) {
            ToastLog.logError(TAG, "onVideoDataPlaying............");
            this.iot.onVideoDataPlaying();
        }
    }

    /**
     * Must be called before the other methods. Each call replaces the IOT object with a new one
     * bound to this engine.
     */
    public void openIOT(GARVETIAEngineImpl engine, UserManager userManager, IOTListener listener, GARVETIACoreImpl core) {
        ToastLog.logDebug(TAG, "open iot.");
        this.engine = engine;
        this.core = core;
        this.userManager = userManager;
        this.iot = new IOT(this, engine);
        this.iot.setListener(listener);
    }

    /**
     * Like capture, the recording and stop-recording tasks check mediaJni when they run, so a
     * request made while media is closed is silently dropped.
     */
    public void recCordDoubleVideoBottom(final String userid, final String filename, final int width, final int height, final int screenWidth) {
        this.engine.postTask(new Task() {
            @Override
            public String getName() {
                return "capture";
            }

            @Override
            public void run() {
                if (IOTCoreImpl.this.mediaJni != null) {
                    IOTCoreImpl.this.mediaJni.recordBottomMp4(userid, filename, width, height, screenWidth);
                }
            }
        });
    }

    public void recCordDoubleVideoTop(final String userid, final String filename, final int width, final int height, final int screenWidth) {
        this.engine.postTask(new Task() {
            @Override
            public String getName() {
                return "capture";
            }

            @Override
            public void run() {
                if (IOTCoreImpl.this.mediaJni != null) {
                    IOTCoreImpl.this.mediaJni.recordTopMp4(userid, filename, width, height, screenWidth);
                }
            }
        });
    }

    public void recordMp4(final String userid, final int width, final int height, final int screenWidth) {
        this.engine.postTask(new Task() {
            @Override
            public String getName() {
                return "capture";
            }

            @Override
            public void run() {
                if (IOTCoreImpl.this.mediaJni != null) {
                    IOTCoreImpl.this.mediaJni.recordMp4(userid, width, height, screenWidth);
                }
            }
        });
    }

    /**
     * Data is dropped while no media is running.
     */
    public void recordMediaData(byte[] bytes, int length, int flag) {
        if (this.mediaJni != null) {
            this.mediaJni.recordVideoData(bytes, flag, length);
        }
    }

    public void sendAudioData(int devType, byte[] bytes, int length) {
        ToastLog.logDebug(TAG, "send audio data.");
    }

    /**
     * Returns true once the task is queued, not once the message is sent; failures inside the task
     * are only logged. For example, state "invite" with supportUdp false produces method, from,
     * to, channel_id, state, rtcserverip, rtcserverport and op_type but no netType, which
     * handleMethod on the receiving side reads as netType 0.
     */
    boolean sendCallMessage(final String uid, final String peerId, final int channelId, String state, final int opType, final boolean isSend) {
        try {
            Buddy buddy = getBuddyByUid(uid);
            if (buddy == null) {
                ToastLog.logWarning(TAG, "buddy is null.");
                return false;
            }
            final ParamHolder sender = getSender(buddy);
            if (sender == null) {
                ToastLog.logWarning(TAG, "get sender is null.");
                return false;
            }
            ToastLog.logDebug(TAG, "send call message. state = ", state);
            final String finalState = state;
            this.engine.postTask(new Task() {
                @Override
                public String getName() {
                    return "sendCallMessage";
                }

                @Override
                public void run() {
                    // The relay fields and supportUdp are read when the task runs, so an
                    // onCallAddress that arrives before then is included in the message.
                    JSONObject json = new JSONObject();
                    try {
                        json.put("method", "call_v2");
                        json.put("from", sender.title);
                        json.put("to", sender.summary);
                        json.put("channel_id", channelId);
                        json.put("state", finalState);
                        if ("invite".equals(finalState)) {
                            json.put("rtcserverip", IOTCoreImpl.this.relayTcpIp);
                            json.put("rtcserverport", IOTCoreImpl.this.relayTcpPort);
                            json.put("op_type", opType);
                            if (IOTCoreImpl.this.supportUdp) {
                                json.put("rtcudpip", IOTCoreImpl.this.relayUdpIp);
                                json.put("rtcudpport", IOTCoreImpl.this.relayUdpPort);
                                json.put("netType", 1);
                            }
                        }
                        if ("answer".equals(finalState)) {
                            if (IOTCoreImpl.this.supportUdp) {
                                json.put("netType", 1);
                            } else {
                                json.put("netType", 0);
                            }
                        }
                        // peerid is left out when it is null, so a receiver that calls
                        // getString("peerid") fails to handle that message.
                        if (peerId != null) {
                            json.put("peerid", peerId);
                        }
                        // The message is stored even when isSend is false, so it can still be sent
                        // later by inviteAgain if it is an invite.
                        IOTCoreImpl.this.currentCustomMsg = json.toString();
                        if (isSend) {
                            sender.detail.send(IOTCoreImpl.this.currentCustomMsg);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        ToastLog.logDebug(IOTCoreImpl.TAG, "Exception. ex = ", ex.getMessage());
                    }
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sends through IotJNI directly rather than through mediaJni, so it does not depend on native
     * media having started; the returned count is only logged.
     */
    public void sendVideoData(int devType, byte[] bytes, int length) {
        ToastLog.logDebug(TAG, "send video data.");
        int send = IotJNI.nativeSendVideoData(devType, bytes, length);
        ToastLog.logInfoMessage(TAG, "send video, send = ", Integer.valueOf(send), ", len = ", Integer.valueOf(length));
    }

    /**
     * -1 is ignored, so IOT keeps the value it already has.
     */
    public void setCnn(int cnn) {
        if (cnn != -1) {
            this.iot.setCnn(cnn);
        }
    }

    public void setRole(GARVETIARoleType role) {
    }

    public void setSubFace(Surface surface) {
        this.subFace = surface;
    }

    /**
     * Replaces the stored surface. If a call is running, media starts now, but startNativeMedia
     * does nothing while a MediaJNI exists, so a new surface is not applied to media that is
     * already running.
     */
    public void setSurface(int devType, int channelId, Surface surface) {
        ToastLog.logDebug(TAG, "set surface.");
        this.surface = surface;
        if (this.isStarted) {
            startNativeMedia(devType, channelId);
        }
    }

    /**
     * The field is cleared before close, so other methods' null checks stop using the instance
     * while it shuts down, and a later start can build a new one.
     */
    void stopNativeMediaNow() {
        ToastLog.logDebug(TAG, "stopNativeMediaNow");
        MediaJNI jni = this.mediaJni;
        this.mediaJni = null;
        if (jni != null) {
            jni.close();
        }
    }

    public void stopRecordDoubleVideoBottom() {
        this.engine.postTask(new Task() {
            @Override
            public String getName() {
                return "capture";
            }

            @Override
            public void run() {
                if (IOTCoreImpl.this.mediaJni != null) {
                    IOTCoreImpl.this.mediaJni.stopBottomRecordMp4();
                }
            }
        });
    }

    public void stopRecordDoubleVideoTop() {
        this.engine.postTask(new Task() {
            @Override
            public String getName() {
                return "capture";
            }

            @Override
            public void run() {
                if (IOTCoreImpl.this.mediaJni != null) {
                    IOTCoreImpl.this.mediaJni.stopTopRecordMp4();
                }
            }
        });
    }

    public void stopRecordMp4() {
        this.engine.postTask(new Task() {
            @Override
            public String getName() {
                return "capture";
            }

            @Override
            public void run() {
                if (IOTCoreImpl.this.mediaJni != null) {
                    IOTCoreImpl.this.mediaJni.stopRecordMp4();
                }
            }
        });
    }

    /**
     * The current wall-clock time in milliseconds is passed as a decimal string.
     */
    void updateMediaPts() {
        if (this.mediaJni != null) {
            long time = System.currentTimeMillis();
            ToastLog.logDebug(TAG, "time = ", Long.valueOf(time));
            this.mediaJni.setMediaPts(String.valueOf(time));
        }
    }

    /**
     * Copies exactly length bytes so the caller can reuse its buffer; a length greater than
     * bytes.length makes System.arraycopy throw. Chunks received while no media is running are
     * dropped.
     */
    void writeMediaData(byte[] bytes, int length, int type) {
        if (this.mediaJni != null) {
            if (!this.receData) {
                this.receData = true;
                ToastLog.logInfo(TAG, "received media data. type = ", Integer.valueOf(type));
            }
            byte[] datas = new byte[length];
            System.arraycopy(bytes, 0, datas, 0, length);
            // Payload type 98 carries video, anything else is audio
            if (type == 98) {
                this.mediaJni.writeVideoData(datas, length);
            } else {
                this.mediaJni.writeAudioData(datas, length);
            }
        }
    }
}
