/*
 * Builds the messaging engine and its handler modules, then acts as the one entry point that
 * forwards account, device and call requests to them. openEngine must run first: it creates and
 * starts the engine, builds the buddy, connection, call, alarm/ring, device settings and lock
 * modules, registers each under the message method names it handles, starts an engine monitor and,
 * when given an IOT listener, an IOT core. Until then every module field is null, so the
 * forwarding methods throw NullPointerException. Most public methods hand their arguments straight
 * to one module; getAlarmList, buildSocketInfo, getBuddyMap, startCall, setAlarmSettings and the
 * lazy VideoCall helpers hold their own logic.
 */
package com.brivaro.garvetia.core.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Surface;
import android.view.SurfaceView;

import alarm.AlarmRingModule;
import app.garvetia.DeviceApi;
import app.garvetia.GarvetiaCallback;
import app.garvetia.GarvetiaUrls;
import app.device.command.AlarmSettings;
import app.device.command.DeviceCommandSender;
import app.call.CallController;
import lock.LockModule;
import app.call.CallOptions;
import transport.TransportSessionManager;
import app.user.Buddy;
import app.user.UserManager;
import app.log.ParamHolder;
import app.log.ToastLog;

import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.module.call.CallManager;
import com.brivaro.garvetia.jni.Global;
import com.brivaro.garvetia.jni.VideoCall;
import com.brivaro.garvetia.nio.base.Connection;
import com.brivaro.iot.api.IOTListener;
import com.brivaro.iot.core.IOTCoreImpl;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * GARVETIA server core.
 * 
 * garvetia engine and managers controller.
 *
 */
public class GARVETIACoreImpl implements DeviceApi, CallController {

    /**
     * Log tag for most ToastLog calls here; several calls pass the literal "core" or another tag
     * instead of this constant.
     */
    private static final String TAG = "core";
    
    /* garvetia engine */
    private GARVETIAEngineImpl engine;
    
    /**
     * Set only by initIOT, which openEngine calls just when it receives a non-null IOT listener;
     * otherwise it stays null and getIotCore returns null.
     */
    private IOTCoreImpl iotCore;
    
    /* callback to the garvetia client */
    private GarvetiaCallback listener;

    /* the connection module */
    private TransportSessionManager connectionModule;

    /* the buddy module */
    private UserManager buddyManager;

    /* the call module*/
    private CallManager  callModule;

    /* the alarm & ring module*/
    private AlarmRingModule alarmRingModule;
    
    /* the device settings module*/
    private DeviceCommandSender deviceSettingsModule;

    /* the lock module*/
    private LockModule lockModule;

    /* server or client flag */
    private GARVETIARoleType role;

    /**
     * Created and started at the very end of openEngine's module wiring, after every handler has
     * been registered, and given both this core and the engine.
     */
    private EngineMonitor  deviceMonitor;

    /* created lazily for the native sound and M1 search calls */
    private VideoCall videoCall = null;

    private String cachedValue = null;

    /**
     * Instantiates a new garvetia core.
     */
    public GARVETIACoreImpl() {
    }

    /**
     * Creates the iot core and hooks it into the engine and the buddy module.
     * @param iotListener
     */
    private void initIOT(IOTListener iotListener) {
        // Order matters here: the IOT core is registered with the engine, then opened with the
        // engine, buddy module and this core, and only then set as the buddy module's call
        // listener.
        ToastLog.logError(TAG, " openIOT() init... ");
        // initIOT is private and called only from openEngine after engine has been assigned, so
        // from there this guard does not fire; it protects any other caller that runs before the
        // engine exists.
        if (null == engine) {
            ToastLog.logError(TAG, "open iot error, garvetia engine is null.");
            return;
        }
        iotCore = new IOTCoreImpl();
        // Registering before openIOT means the engine already routes "call_v2" messages to iotCore
        // by the time it is opened.
        engine.registerHandler("call_v2", iotCore);
        ToastLog.logError(TAG, " openIOT() start... ");
        iotCore.openIOT(engine, buddyManager, iotListener, this);
        // openEngine builds buddyManager before it reaches initIOT, so on that path the buddy
        // module exists and the else branch only logs.
        if (null != buddyManager) {
            buddyManager.setCallListener(iotCore);
        }else{
            ToastLog.logError(TAG, " openIOT() userManager is null... ");
        }
    }

    /**
     * Same forwarding as login, but synchronized on this core and taking a primitive boolean for
     * isRelease; both pass every argument to buddyManager.login in the same order.
     */
    @Override
    public synchronized void initService(Context context, String username, String password,
            String wsServer, String appKey, String appSecret, String token,
            int sdkVersion,  String pushService, String uid,
            SSLSocketFactory socketFactory, boolean isRelease) {

        buddyManager.login(context,
                           username,
                           password,
                           wsServer,
                           appKey,
                           appSecret,
                           token,
                           sdkVersion,
                           pushService,
                           uid,
                           socketFactory,
                           isRelease);
    }

    @Override
    public synchronized void close() {
        // Only logs the account out through the buddy module; the engine, the monitor, the IOT
        // core and the other modules built by openEngine are left as they are.
        buddyManager.logout();
    }

    /**
     * Connect buddies.
     */
    @Override
    public void connectBuddies(){
        // Despite its name, this asks the buddy module for the latest ring rather than opening any
        // connection.
        buddyManager.requestLatestRing();
    }

    /**
     * Load buddies.
     */
    @Override
    public void requestUserInfo() {
        // Forwards to the buddy module's colony list request; the reply key "get_colony" is one of
        // those openEngine registers for buddyManager.
        buddyManager.requestColonyList();
    }

    /**
     * Reload buddies.
     */
    @Override
    public void requestLoginExtras() {
        // Asks the buddy module for the call address; "call_addrs" is among the message names
        // registered for buddyManager in openEngine.
        buddyManager.requestCallAddress();
    }

    /**
     * Refresh buddy list.
     */
    @Override
    public void refreshBuddyList() {
        // Local buddies are cleared before the new list is requested, so entries from the previous
        // list are not kept while the request is pending; reset does only the clearing step.
        buddyManager.clearBuddies();
        buddyManager.requestBuddyList();
    }

    /**
     * Requests a token from the server.
     */
    @Override
    public void requestToken() {

        // Plain forward; this core keeps no token of its own.
        buddyManager.requestToken();
    }

    @Override
    public boolean isConnected() {
        // Connection state is read from the buddy module every time; this core caches nothing.
        return buddyManager.isConnected();
    }

    @Override
    public boolean isLogin() {
        // Returns exactly the same value as isConnected, since both read
        // buddyManager.isConnected().
        return buddyManager.isConnected();
    }

    @Override
    public void login(Context ctx, String username, String password, String wsServer, String appKey, String appSecret,
                      String token, int sdkVersion, String pushService, String uid, SSLSocketFactory factory, Boolean isRelease) {
        // Not synchronized, unlike initService, although both make the same buddyManager.login
        // call; isRelease arrives here as a boxed Boolean.
        buddyManager.login(ctx, username, password, wsServer, appKey, appSecret, token, sdkVersion, pushService, uid, factory, isRelease);
    }

    @Override
    public void clearAlarms(String[] ids) {
        // An empty array sends no acknowledgement at all; a null array throws NullPointerException
        // on the length read.
        if (ids.length > 0) {
            buddyManager.sendNotifyAck(ids);
        }
    }

    @Override
    public void getAlarmList(long start, long end, int offset, int limit) {
        // Builds a JSON request whose method is "almlist", the same name openEngine registers for
        // alarmRingModule. For example start=100, end=200, offset=0, limit=20 gives an object with
        // method "almlist" and those four numbers, sent through sendRaw.
        try {
            JSONObject json = new JSONObject();
            json.put("method", "almlist");
            json.put("start", start);
            json.put("end", end);
            json.put("offset", offset);
            json.put("limit", limit);
            sendRaw(json.toString());
        } catch (Exception e) {
            // Any failure, including the IOException from sendRaw, is logged and swallowed, so
            // callers get no error signal and must rely on a reply arriving.
            ToastLog.logError(TAG, "getAlarmList failed: ", e);
        }
    }

    /**
     * Gets the local id.
     *
     * @return the local id
     */
    public String getLocalId() {

        // The uid comes from the buddy module each call, so it reflects whichever account is
        // logged in at that moment.
        return buddyManager.getCurrentUid();
    }

    /**
     * Sends a JSON message through the server socket of the logged-in account.
     */
    public void sendRaw(String message) throws IOException {
        // Unlike getAlarmList, this lets IOException reach the caller.
        buddyManager.sendRaw(message);
    }

    /**
     * Builds the sender for a buddy, preferring its lan connection.
     *
     * @param buddy the buddy
     * @return the sender, or null if the buddy has no connection
     */
    public ParamHolder buildSocketInfo(Buddy buddy) {
        // Fills title with the local uid, summary with the buddy's uid and detail with the chosen
        // connection; the two uid fields are set the same way in both branches, only the
        // connection source differs.
        ParamHolder holder = new ParamHolder();
        // The LAN connection wins when present; the buddy's general connection is consulted only
        // if getLanConnection returns null.
        Connection connection = buddy.getLanConnection();
        if (connection != null) {
            ToastLog.logInfo(TAG, "use lan socket");
            holder.title = buddyManager.getCurrentUid();
            holder.summary = buddy.getUid();
        } else {
            connection = buddy.getConnection();
            // With neither connection available the holder built above is dropped and null is
            // returned, so callers must check the result before using detail.
            if (connection == null) {
                ToastLog.logInfo(TAG, "no socket, get sender failed ");
                return null;
            }
            holder.title = buddyManager.getCurrentUid();
            holder.summary = buddy.getUid();
        }
        // Reached only with a non-null connection, so detail is never null in a returned holder.
        holder.detail = connection;
        return holder;
    }

    /**
     * openEngine sets this instance as the engine's default handler; this method returns at once
     * without acting on the message.
     */
    @Override
    public void handleMethod(EngineMessage message) {
        return ;
    }

    /**
     * Sets the context.
     *
     * @param context the new context
     */
    @Override
    public void setContext(Context context) {
        // The context is kept by the buddy module, not by this core.
        buddyManager.setContext(context);
    }

    /**
     * Adds the buddy.
     *
     * @param buddy the buddy
     */
    @Override
    public void addBuddy(Buddy buddy) {
        // Adding is done through updateBuddy, so the buddy module's update logic decides whether
        // this inserts or replaces an entry.
        buddyManager.updateBuddy(buddy);
    }

    @Override
    public void deleteDevice(String buddyUid) {
        // Only the uid is passed to buddyManager.sendCommand; clearDevice uses removeBuddy on the
        // same module instead.
        buddyManager.sendCommand(buddyUid);
    }

    @Override
    public void clearDevice(String buddyUid) {
        // Works on the buddy module's removeBuddy, unlike deleteDevice, which goes through
        // sendCommand.
        buddyManager.removeBuddy(buddyUid);
    }


    /**
     * Gets the buddy map.
     *
     * @return the buddy map, or null if it is empty
     */
    public Map getBuddyMap() {
        // A null result from getBuddies would throw NullPointerException on the size check below.
        HashMap buddies = buddyManager.getBuddies();
        // An empty map is turned into null, so callers must test for null rather than for an empty
        // map.
        if (buddies.size() <= 0) {
            ToastLog.logInfo("core", "buddy list size is 0");
            buddies = null;
        }

        // Returns the object the buddy module handed out, or null when it held no entries.
        return buddies;
    }

    /**
     * Sets the TURN server.
     */
    public void setTurnServer(String servAddr,
                             int servPort,
                             String servUser,
                             String servPass,
                             String relayAddress) {
        // All five TURN values go to the connection module in one call; the STUN and relay setters
        // below each split into two calls.
        connectionModule.setTurnServer(servAddr, servPort, servUser, servPass, relayAddress);
    }

    public void setStunServer(String addr,  int port)
    {
        // Address and port are stored through separate setters, so a reader between the two calls
        // could see a new address with the old port.
        connectionModule.setStunServer(addr);
        connectionModule.setStunPort(port);
    }

    /**
     * Logs the transport sessions.
     */
    public void logSessions() {
        // Session logging is left entirely to the connection module.
        connectionModule.logSessions();
    }

    public void setRelayServer(String addr, int port)
    {
        // As with setStunServer, address and port go through two separate setter calls.
        connectionModule.setRelayServer(addr);
        connectionModule.setRelayPort(port);
    }

    public void setConnectionMode(String user, int type)
    {
        // The user becomes the relay user and the type the relay type; nothing here changes the
        // relay address or port.
        connectionModule.setRelayUser(user);
        connectionModule.setRelayType(type);
    }

    public void openEngine(GarvetiaUrls urls,
                           GarvetiaCallback listener,
                           IOTListener iotListener) {
        // A null config is logged and then "throw null" raises a NullPointerException, before any
        // module or global state is touched.
        if (null == urls) {
            ToastLog.logError(TAG, "garvetia open is failed, garvetia config is null");
            throw null;
        }

        // Checked before Global.initGlobal and engine creation, so a null listener also leaves
        // every field unchanged.
        if (null == listener) {
            ToastLog.logError(TAG, "garvetia open is failed, garvetia listener is null");
            throw null;
        }
        /* init global env. */
        Global.initGlobal();

        /* create thread pool to handle events. */
        engine = new GARVETIAEngineImpl();
        /* set the default garvetia handler to this instance */
        engine.setDefaultHandler(this);
        /* start the engine's thread pool and message loop. */
        engine.start();

        // Stored before the modules are built because callModule.setEventListener below reads this
        // field rather than the parameter.
        this.listener = listener;
        // The role read here is passed to the buddy, connection, call, device settings and lock
        // modules and decides the call policy branch below.
        role = urls.roleType;
        /* buddy module. */
        buddyManager = new UserManager(urls.host, role, this, engine, listener);
        // Each call below pairs a message method name with buddyManager as its handler in the
        // engine; the device settings block later registers "payment_outcome" again for another
        // module.
        engine.registerHandler("bdylist", buddyManager);
        engine.registerHandler("get_latest_ring", buddyManager);
        engine.registerHandler("get_colony", buddyManager);
        engine.registerHandler("slavelist", buddyManager);
        engine.registerHandler("unbind_device", buddyManager);
        engine.registerHandler("bind_slave", buddyManager);
        engine.registerHandler("add_master_result", buddyManager);
        engine.registerHandler("relationlist", buddyManager);
        engine.registerHandler("notify", buddyManager);
        engine.registerHandler("notify_ack", buddyManager);
        engine.registerHandler("addbdy", buddyManager);
        engine.registerHandler("rmbdy_req", buddyManager);
        engine.registerHandler("bdyadd", buddyManager);
        engine.registerHandler("addbdy_req", buddyManager);
        engine.registerHandler("on_addbdy_req", buddyManager);
        engine.registerHandler("on_addbdy_resp", buddyManager);
        engine.registerHandler("on_smart_device_removed", buddyManager);
        engine.registerHandler("addbdy_result", buddyManager);
        engine.registerHandler("on_addbdy_result", buddyManager);
        engine.registerHandler("rmbdy_result", buddyManager);
        engine.registerHandler("on_bdy_removed", buddyManager);
        engine.registerHandler("refresh", buddyManager);
        engine.registerHandler("devst", buddyManager);
        engine.registerHandler("logged_another", buddyManager);
        engine.registerHandler("online", buddyManager);
        engine.registerHandler("meal_modify", buddyManager);
        engine.registerHandler("awymsg", buddyManager);
        engine.registerHandler("setnick", buddyManager);
        engine.registerHandler("repass", buddyManager);
        engine.registerHandler("devupg", buddyManager);
        engine.registerHandler("upgrade_result", buddyManager);
        engine.registerHandler("devupg_third", buddyManager);
        engine.registerHandler("upgrade_third_result", buddyManager);
        engine.registerHandler("ping", buddyManager);
        engine.registerHandler("pong", buddyManager);
        engine.registerHandler("upload_log", buddyManager);
        engine.registerHandler("upload_log_done", buddyManager);
        engine.registerHandler("getok", buddyManager);
        engine.registerHandler("share_device_result", buddyManager);
        engine.registerHandler("user_report", buddyManager);
        // Push token binding replies are routed here, matching the bindPushToken and
        // unbindPushToken forwards further down.
        engine.registerHandler("bind_push_token", buddyManager);
        engine.registerHandler("unbind_push_token", buddyManager);
        engine.registerHandler("camera_switch", buddyManager);
        engine.registerHandler("video_quality", buddyManager);
        engine.registerHandler("video_quality_rsp", buddyManager);
        engine.registerHandler("inter_face", buddyManager);
        engine.registerHandler("inter_face_response", buddyManager);
        engine.registerHandler("switch_phone", buddyManager);
        engine.registerHandler("payment_outcome", buddyManager);
        engine.registerHandler("abnormal_battery_consumption", buddyManager);
        engine.registerHandler("control", buddyManager);

        // Lock management names go to buddyManager, not to lockModule, matching
        // sendLockManageCommand and sendLockManage, which also forward to the buddy module.
        engine.registerHandler("lock_management", buddyManager);
        engine.registerHandler("lock_management_v2", buddyManager);
        engine.registerHandler("lock_management_ping", buddyManager);
        engine.registerHandler("p2p", buddyManager);
        engine.registerHandler("call_addrs", buddyManager);
        engine.registerHandler("set_slave_nick", buddyManager);

        /* connection module. */
        connectionModule = new TransportSessionManager(this, engine, buddyManager);
        // The connection module is given the role before its handlers are registered with the
        // engine.
        connectionModule.setRoleType(role);
        /* register connect command handler */
        engine.registerHandler("punch", connectionModule);
        // These four names route connection setup messages to the connection module built just
        // above.
        engine.registerHandler("turn", connectionModule);
        engine.registerHandler("lan", connectionModule);
        engine.registerHandler("relay", connectionModule);
        /* call module. */
        callModule = new CallManager(this, engine, buddyManager, connectionModule);
        // Uses the field set earlier in openEngine; at this point it holds the same object as the
        // listener parameter.
        callModule.setEventListener(this.listener);
        // The call module receives the role separately from the policy chosen below.
        callModule.setRole(role);
        /* setup call call-policy with default values. */
        CallOptions policy = new CallOptions();
        // For a CLIENT role, P2P and relay are on, TURN is off and lsSkipRatio is 1; other roles
        // get echo on with relay and TURN off. Fields not set in a branch keep the defaults of a
        // new CallOptions.
        if (GARVETIARoleType.CLIENT == role) {  /* app as client */
            policy.useP2p = true;
            policy.lsTurn = false;
            policy.useRelay = true;
            policy.lsSkipRatio = 1;
        } else {                             /* app as server */
            policy.lsEcho = true;
            policy.useRelay = false;
            policy.lsTurn = false;
        }
        // Called after both branches have filled the policy, so the call module receives the
        // completed options.
        callModule.setPolicy(policy);
        // Call and file transfer messages share the call module as their handler.
        engine.registerHandler("call", callModule);
        engine.registerHandler("filetrans", callModule);

        /* alarm & ring item application module  */
        alarmRingModule = new AlarmRingModule(this, engine);
        // The alarm/ring module gets the listener parameter directly rather than through the
        // field.
        alarmRingModule.setListener(listener);
        // These five names route alarm and ring list messages to the alarm/ring module, including
        // "almlist", the method getAlarmList sends.
        engine.registerHandler("newalm", alarmRingModule);
        engine.registerHandler("almlist", alarmRingModule);
        engine.registerHandler("ringlist", alarmRingModule);
        engine.registerHandler("delalm", alarmRingModule);
        engine.registerHandler("delring", alarmRingModule);


        /* device set & get application module. */
        deviceSettingsModule = new DeviceCommandSender(this, engine, buddyManager, listener);
        // The device settings module is told the role through onRoleTypeChanged, where the other
        // modules use a setter.
        deviceSettingsModule.onRoleTypeChanged(this.role);
        engine.registerHandler("alarm_enable", deviceSettingsModule);
        engine.registerHandler("alarm_enable_result", deviceSettingsModule);
        engine.registerHandler("alarm_get", deviceSettingsModule);
        engine.registerHandler("alarm_get_result", deviceSettingsModule);
        engine.registerHandler("alarm_set", deviceSettingsModule);
        engine.registerHandler("alarm_set_result", deviceSettingsModule);
        engine.registerHandler("db_light_enable", deviceSettingsModule);
        engine.registerHandler("db_light_enable_result", deviceSettingsModule);
        engine.registerHandler("battery_low", deviceSettingsModule);
        engine.registerHandler("storage_low", deviceSettingsModule);
        engine.registerHandler("deviceinfo", deviceSettingsModule);
        engine.registerHandler("deviceinfo_result", deviceSettingsModule);
        engine.registerHandler("on_smart_device_added", deviceSettingsModule);
        engine.registerHandler("deviceinfo_m1_result", deviceSettingsModule);
        engine.registerHandler("battery_status_r700_result", deviceSettingsModule);
        engine.registerHandler("deviceinfo_r700_result", deviceSettingsModule);
        engine.registerHandler("set_ringtone_r700_result", deviceSettingsModule);
        engine.registerHandler("set_ringtone_m1_result", deviceSettingsModule);
        engine.registerHandler("set_ringvol_m1_result", deviceSettingsModule);
        engine.registerHandler("set_ringvol_r700_result", deviceSettingsModule);
        engine.registerHandler("camera_resolution_r700_result", deviceSettingsModule);
        engine.registerHandler("camera_angle_r700_result", deviceSettingsModule);
        engine.registerHandler("alarm_enable_r700_result", deviceSettingsModule);
        engine.registerHandler("automatic_alarm_time_r700_result", deviceSettingsModule);
        engine.registerHandler("alarm_sensitivity_r700_result", deviceSettingsModule);
        engine.registerHandler("alarm_mode_r700_result", deviceSettingsModule);
        engine.registerHandler("alarm_ringtone_r700_result", deviceSettingsModule);
        engine.registerHandler("alarm_ringvol_r700_result", deviceSettingsModule);
        engine.registerHandler("alarm_light_switch_r700_result", deviceSettingsModule);
        engine.registerHandler("update_confirm_r700_result", deviceSettingsModule);
        engine.registerHandler("update_confirm_m1_result", deviceSettingsModule);
        engine.registerHandler("restore_devices_r700_result", deviceSettingsModule);
        engine.registerHandler("restore_devices_m1_result", deviceSettingsModule);
        engine.registerHandler("rm_device_r700_result", deviceSettingsModule);
        engine.registerHandler("rm_device_Lock_result", deviceSettingsModule);
        engine.registerHandler("upload_log_m1_result", deviceSettingsModule);
        engine.registerHandler("open_lock_request_r700_result", deviceSettingsModule);
        engine.registerHandler("view_camera_angle_r700_result", deviceSettingsModule);
        engine.registerHandler("wallpaper_change", deviceSettingsModule);
        engine.registerHandler("notify_refresh_face", deviceSettingsModule);
        // "payment_outcome" was already registered for buddyManager above; the engine's
        // registerHandler decides which of the two registrations takes effect.
        engine.registerHandler("payment_outcome", deviceSettingsModule);
        engine.registerHandler("points", deviceSettingsModule);
        engine.registerHandler("get_control", deviceSettingsModule);
        engine.registerHandler("smart_lock_state", deviceSettingsModule);
        engine.registerHandler("smart_lock_msg", deviceSettingsModule);
        engine.registerHandler("smart_lock_alarm", deviceSettingsModule);
        engine.registerHandler("pet_msg", deviceSettingsModule);

        engine.registerHandler("set_lock_off_remind_result", deviceSettingsModule);
        engine.registerHandler("set_smart_lock_temp_passwd_result", deviceSettingsModule);
        engine.registerHandler("set_smart_lock_temp_response", deviceSettingsModule);
        engine.registerHandler("open_smart_lock_result", deviceSettingsModule);
        engine.registerHandler("open_smart_lock_response", deviceSettingsModule);
        engine.registerHandler("get_air_info", deviceSettingsModule);
        engine.registerHandler("get_air_info_result", deviceSettingsModule);
        engine.registerHandler("switch_camera", deviceSettingsModule);
        engine.registerHandler("switch_camera_response", deviceSettingsModule);

        engine.registerHandler("restore_devices", deviceSettingsModule);
        engine.registerHandler("restore_devices_result", deviceSettingsModule);
        engine.registerHandler("get_lock_ver", deviceSettingsModule);
        engine.registerHandler("update_lock_file", deviceSettingsModule);
        engine.registerHandler("update_lock_progress", deviceSettingsModule);
        engine.registerHandler("open_d1_smart_lock_result", deviceSettingsModule);
        engine.registerHandler("set_doorbell_ring_vol_result", deviceSettingsModule);
        engine.registerHandler("play_answer_tone_result", deviceSettingsModule);
        engine.registerHandler("download_iot_response", deviceSettingsModule);
        engine.registerHandler("reset_device_result", deviceSettingsModule);
        engine.registerHandler("msg", deviceSettingsModule);
        engine.registerHandler("ring_notify_tmall_r700_result", deviceSettingsModule);
        engine.registerHandler("not_identify_notify_tmall_r700_result", deviceSettingsModule);
        engine.registerHandler("first_identify_notify_tmall_r700_result", deviceSettingsModule);

        engine.registerHandler("ring_state", deviceSettingsModule);
        engine.registerHandler("upgrade_mcu", deviceSettingsModule);
        engine.registerHandler("upgrade_mcu_res", deviceSettingsModule);
        engine.registerHandler("wake_up_result", deviceSettingsModule);
        // Messages named "error" are handled by the device settings module.
        engine.registerHandler("error", deviceSettingsModule);

        engine.registerHandler("linger_alm_time_r700_result", deviceSettingsModule);
        engine.registerHandler("lcd_lum_r700_result", deviceSettingsModule);
        engine.registerHandler("wake_up_t1_r700_result", deviceSettingsModule);
        engine.registerHandler("lcd_timeout_r700_result", deviceSettingsModule);
        engine.registerHandler("ps_stat_r700_result", deviceSettingsModule);
        engine.registerHandler("sd_card_format_r700_result", deviceSettingsModule);
        engine.registerHandler("remote_restart_r700_result", deviceSettingsModule);
        engine.registerHandler("sd_card_insert_out_r700", deviceSettingsModule);
        engine.registerHandler("pir_ps_stat_r700_result", deviceSettingsModule);
        engine.registerHandler("upload_log_r700", deviceSettingsModule);
        engine.registerHandler("save_power_r700_result", deviceSettingsModule);
        engine.registerHandler("daynight_switch_r700_result", deviceSettingsModule);
        engine.registerHandler("camera_effect_r700_result", deviceSettingsModule);

        engine.registerHandler("jpush", deviceSettingsModule);
        engine.registerHandler("share_device_credits", deviceSettingsModule);
        // The name is registered exactly as spelled here, so incoming messages must use this same
        // spelling to reach the module.
        engine.registerHandler("add_device_reslut", deviceSettingsModule);

        engine.registerHandler("open_Lock_result", deviceSettingsModule);

        engine.registerHandler("get_m1_wifitype_request", deviceSettingsModule);
        engine.registerHandler("connect_m1_wifi_request", deviceSettingsModule);
        engine.registerHandler("get_m1_wifilist_request", deviceSettingsModule);
        engine.registerHandler("get_m1_wifitype_result", deviceSettingsModule);
        engine.registerHandler("connect_m1_wifi_result", deviceSettingsModule);
        engine.registerHandler("get_m1_wifilist_result", deviceSettingsModule);

        engine.registerHandler("open_m1_light", deviceSettingsModule);
        engine.registerHandler("open_m1_light_result", deviceSettingsModule);
        engine.registerHandler("set_m1_light_color", deviceSettingsModule);
        engine.registerHandler("set_m1_light_color_result", deviceSettingsModule);
        engine.registerHandler("m1_keypress_light_status", deviceSettingsModule);
        engine.registerHandler("restore_devices_m1_keypress", deviceSettingsModule);
        engine.registerHandler("pull_log", deviceSettingsModule);
        engine.registerHandler("change_wifi", deviceSettingsModule);
        engine.registerHandler("change_wifi_result", deviceSettingsModule);
        engine.registerHandler("battery_status", deviceSettingsModule);
        engine.registerHandler("wifi_status", deviceSettingsModule);

        engine.registerHandler("pir_enable_alarm", deviceSettingsModule);
        engine.registerHandler("sync_alarm_settings", deviceSettingsModule);
        engine.registerHandler("sync_doorbell_settings", deviceSettingsModule);
        engine.registerHandler("restart_device", deviceSettingsModule);
        engine.registerHandler("restart_device_result", deviceSettingsModule);
        engine.registerHandler("set_doorbell_ring", deviceSettingsModule);
        engine.registerHandler("set_doorbell_ring_result", deviceSettingsModule);
        engine.registerHandler("get_433_devices", deviceSettingsModule);
        engine.registerHandler("get_433_devices_result", deviceSettingsModule);
        engine.registerHandler("add_433_device", deviceSettingsModule);
        engine.registerHandler("add_433_device_result", deviceSettingsModule);
        engine.registerHandler("del_433_device", deviceSettingsModule);
        engine.registerHandler("del_433_device_result", deviceSettingsModule);
        engine.registerHandler("update_433_device", deviceSettingsModule);
        engine.registerHandler("update_433_device_result", deviceSettingsModule);

        // Replies for changeDevId and setDeviceCity arrive under these names.
        engine.registerHandler("change_id", deviceSettingsModule);
        engine.registerHandler("change_id_response", deviceSettingsModule);
        engine.registerHandler("set_location", deviceSettingsModule);

        /* smart lock module. */
        lockModule = new LockModule(this, engine, listener);
        // The lock module gets the role before its handlers are registered.
        lockModule.setRoleType(role);
        // These names route lock message, lock alarm, zigbee and lock list traffic to lockModule.
        engine.registerHandler("lockmsg", lockModule);
        engine.registerHandler("new_lockmsg", lockModule);
        engine.registerHandler("dellockmsg", lockModule);
        engine.registerHandler("lockmsglist", lockModule);
        engine.registerHandler("zigbee_devlist", lockModule);
        engine.registerHandler("zigbee_devlist_result", lockModule);
        engine.registerHandler("zigbee_get_devinfo", lockModule);
        engine.registerHandler("zigbee_get_devinfo_result", lockModule);
        engine.registerHandler("lockalarm", lockModule);
        engine.registerHandler("new_lockalarm", lockModule);
        engine.registerHandler("dellockalarm", lockModule);
        engine.registerHandler("lockalarmlist", lockModule);
        engine.registerHandler("zigbee_open_lock", lockModule);
        engine.registerHandler("zigbee_open_lock_result", lockModule);
        engine.registerHandler("zigbee_reset", lockModule);
        engine.registerHandler("zigbee_reset_result", lockModule);
        engine.registerHandler("locklist", lockModule);
        engine.registerHandler("bindlock", lockModule);
        engine.registerHandler("unbindlock", lockModule);
        engine.registerHandler("setlocknick", lockModule);


        // Registered after the lock block but still for the device settings module, which also
        // serves setLcdTimeout.
        engine.registerHandler("set_lcd_timeout_result", deviceSettingsModule);
        engine.registerHandler("set_lcd_timeout", deviceSettingsModule);

        // Request and result names for setMijiaMode both go to the device settings module.
        engine.registerHandler("set_mijia_mode", deviceSettingsModule);

        engine.registerHandler("set_mijia_mode_result", deviceSettingsModule);

        /* create timer loop to monitor the engine. */
        deviceMonitor = new EngineMonitor(this, engine);
        // Started only after every module and handler is in place.
        deviceMonitor.startMonitor();

        /* start iot */
        if (null != iotListener) {
            // Without an IOT listener no IOT core is created, so getIotCore returns null and
            // "call_v2" has no registered handler.
            initIOT(iotListener);
        } else {
            ToastLog.logInfo(TAG, " intercept iot about operation... ");
        }
    }

    @Override
    public URL getRegisterUrl() {

        // URL construction is left to the buddy module, which holds the host passed in from
        // urls.host.
        return buddyManager.getSignupUrl();
    }

    @Override
    public URL getCaptchaUrl() {

        // Forwarded unchanged to the buddy module.
        return buddyManager.getAuthImageUrl();
    }

    @Override
    public URL getImageUrl(String historyId, String type,
            String extra, String date) {
        // This four-argument overload uses getContextUrl; the three-argument overload and
        // buildPlaybackUrl use getBindUrl instead.
        return buddyManager.getContextUrl(historyId, type, extra, date);
    }

    /**
     * Gets the buddy url.
     *
     * @param startTime the start time
     * @param days the days
     * @return the buddy url
     */
    @Override
    public URL getBuddyUrl(int startTime, int days) {
        // Both arguments are passed unchanged to the buddy module's download URL builder.
        return buddyManager.getDownloadUrl(startTime, days);
    }

    @Override
    public URL getAvatarUrl() {
        // Returns the buddy module's server URL as the avatar URL.
        return buddyManager.getServerUrl();
    }
    /**
     * Open video call.
     *
     * @param callType the call type
     * @param buddyId the buddy id
     * @param surfaceView the surface view
     * @param background the background
     * @param isUseOnlyVoice whether the call is voice only
     * @param doubleTalkEnabled whether two-way talk is on
     * @param sessionType the session type
     * @param frameRate the frame rate
     * @param hasVideoRecord whether the video is recorded
     * @return the call id
     */
    @Override
    public String startCall(int callType, String buddyId, SurfaceView surfaceView,
            Drawable background, boolean isUseOnlyVoice, boolean doubleTalkEnabled,
            int sessionType, int frameRate, boolean hasVideoRecord) {
        // The background is applied before the buddy lookup, so the surface gets it even when the
        // call is not started; a null surfaceView throws NullPointerException here.
        if (null != background) {
            surfaceView.setBackground(background);
        } else {
            surfaceView.setBackgroundResource(android.R.color.black);
        }

        // The id is looked up by name in the buddy module; an unknown id ends the call attempt
        // here.
        Buddy buddy = buddyManager.getBuddyByName(buddyId);
        if (null == buddy) { /* check buddy exist. */
            ToastLog.logError("core", "error the buddy not exist");
            // A null return tells the caller no call was started.
            return null;
        }

        // The trailing 0 passes isH265 to the shared startCall; startVideoCall passes its own
        // isH265 value there instead.
        return callModule.startCall(callType,
                       buddy,  surfaceView.getHolder().getSurface(),
                       isUseOnlyVoice, doubleTalkEnabled,
                       sessionType,
                       frameRate,
                       hasVideoRecord, 0);
    }

    /**
     * Open video call on a surface.
     *
     * @param callType the call type
     * @param buddyId the buddy id
     * @param surface the surface
     * @param isUseOnlyVoice whether the call is voice only
     * @param doubleTalkEnabled whether two-way talk is on
     * @param sessionType the session type
     * @param frameRate the frame rate
     * @param hasVideoRecord whether the video is recorded
     * @param isH265 the H.265 flag
     * @return the call id
     */
    @Override
    public String startVideoCall(int callType, String buddyId, Surface surface,
            boolean isUseOnlyVoice, boolean doubleTalkEnabled, int sessionType,
            int frameRate, boolean hasVideoRecord,int isH265) {

        // Same buddy check as startCall, but this overload takes a Surface directly and sets no
        // background.
        Buddy buddy = buddyManager.getBuddyByName(buddyId);
        if (null == buddy) { /* check buddy exist. */
            ToastLog.logError("core", "error the buddy not exist");
            return null;
        }
        // The flag is logged at error level, so it shows up even where only error logs are kept.
        ToastLog.logError("core", " brivaroOpenCall() hasVideoRecord: ", hasVideoRecord);
        // Passes the caller's isH265 through, where startCall always passes 0.
        return callModule.startCall(callType,
                buddy,  surface,
                isUseOnlyVoice, doubleTalkEnabled,
                sessionType,
                frameRate,
                hasVideoRecord, isH265);
    }
    /**
     * Captures a snapshot of the call.
     *
     * @param width the picture width
     * @param height the picture height
     * @param path the file path
     */
    @Override
    public void captureSnapshot(int width, int height, String path) {
        // The call module takes the path first, then width and height, the reverse of this
        // method's parameter order.
        callModule.capturePicture(path, width, height);
    }

    /**
     * Resumes or pauses audio playback of the call.
     *
     * @param playAudio true to resume audio playback, false to pause it
     * @param callId the call id
     */
    @Override
    public void setAudioMuteFor(boolean playAudio, String callId) {
        // A true playAudio resumes audio playback through removeMaster, and false pauses it through
        // addMaster.
        if (playAudio) {
            removeMaster(callId);
        } else {
            addMaster(callId);
        }
    }

    /**
     * Resumes or pauses audio recording of the call.
     *
     * @param recordAudio true to resume audio recording, false to pause it
     * @param callId the call id
     */
    @Override
    public void setAudioRecordFor(boolean recordAudio, String callId) {
        // A true recordAudio resumes audio recording, and false pauses it.
        if (recordAudio) {
            // addSlave maps to resumeAudioRecord and removeSlave to pauseAudioRecord in the call
            // module.
            addSlave(callId);
        } else {
            removeSlave(callId);
        }
    }

    /**
     * Adds the master.
     *
     * @param callId the call id
     */
    public void addMaster(String callId) {
        // Despite its name, adding the master pauses audio playback for the call.
        callModule.pauseAudioPlay(callId);
    }

    /**
     * Removes the master.
     *
     * @param callId the call id
     */
    public void removeMaster(String callId) {
        // Removing the master resumes audio playback for the call.
        callModule.resumeAudioPlay(callId);
    }

    /**
     * Adds the slave.
     *
     * @param callId the call id
     */
    public void addSlave(String callId) {
        // Adding the slave resumes audio recording for the call.
        callModule.resumeAudioRecord(callId);
    }

    /**
     * Removes the slave.
     *
     * @param callId the call id
     */
    public void removeSlave(String callId) {
        // Removing the slave pauses audio recording for the call.
        callModule.pauseAudioRecord(callId);
    }

    @Override
    public void openLock(String deviceId, String password,
            String userBid, Long time, int type, int id) {
        // All six arguments go to openE1ProLock in the same order.
        deviceSettingsModule.openE1ProLock(deviceId, password, userBid, time,
                type, id);

    }

    @Override
    public void resetDevice(String deviceId) {
        // Resetting maps to restoreDevices; restore replies arrive under "restore_devices_result".
        deviceSettingsModule.restoreDevices(deviceId);
    }

    @Override
    public void restartDevice(String deviceId) {
        // This overload maps to restartDevice, while the overload taking an id uses remoteRestart.
        deviceSettingsModule.restartDevice(deviceId);
    }

    @Override
    public void requestWifiList(String deviceId) {
        // The list arrives asynchronously; its reply name "get_m1_wifilist_result" is registered
        // for the device settings module.
        deviceSettingsModule.getM1WifiList(deviceId);
    }

    @Override
    public void deleteSmartDevice(String deviceId, int type, String lockId) {
        // Unlike deleteDevice, this goes to the device settings module with a type and lock id.
        deviceSettingsModule.removeDevice(deviceId, type, lockId);
    }

    @Override
    public void setDevNetwork(String deviceId, int type, String ssid, String password) {
        // The SSID and password go to connectM1Wifi together with the type.
        deviceSettingsModule.connectM1Wifi(deviceId, type, ssid, password);
    }

    /**
     * Uploads the device log with the fixed log type 5.
     *
     * @param deviceId the device id
     */
    @Override
    public void uploadDeviceLog(String deviceId) {
        // The log type is fixed here, so callers cannot choose a different one.
        deviceSettingsModule.uploadLog(deviceId, 5);
    }

    @Override
    public void sendTempPassword(String deviceId, String password, int workTime) {
        // workTime goes unchanged to setE1ProTempPassword.
        deviceSettingsModule.setE1ProTempPassword(deviceId, password, workTime);
    }

    @Override
    public void setDeviceAuth(String deviceId, String userId, String name) {
        // Authorization is handled by the lock module, not the device settings module.
        lockModule.sendAuthorization(deviceId, userId, name);
    }

    @Override
    public void requestLockList(String deviceId) {
        // The lock module requests the list; "locklist" replies are registered for that same
        // module.
        lockModule.requestLockList(deviceId);
    }

    @Override
    public void wakeUpDevice(String deviceId, int id, int value) {
        // This overload maps to setT1WakeUpScreen; the six-argument overload uses
        // setFastWakeUpScreen.
        deviceSettingsModule.setT1WakeUpScreen(deviceId, id, value);
    }

    @Override
    public void startBind(String deviceId, boolean isDoorLock) {
        // Binding starts with addLockRequest, passing the door lock flag unchanged.
        deviceSettingsModule.addLockRequest(deviceId, isDoorLock);
    }

    @Override
    public void setT1ScreenTimeout(String deviceId, int id, int value) {
        // id and value are passed unchanged to the device settings module.
        deviceSettingsModule.setT1ScreenTimeout(deviceId, id, value);
    }

    @Override
    public void replyAddBuddy(String requestId, int allow) {
        // The allow value is passed through unchecked.
        buddyManager.replyRequest(requestId, allow);
    }

    @Override
    public void start433Pairing(String deviceId) {
        // Pairing begins with add433Device; the result arrives under "add_433_device_result".
        deviceSettingsModule.add433Device(deviceId);
    }

    @Override
    public void setR700AlarmSensitivity(String deviceId, int value) {
        // Forwarded unchanged to the device settings module.
        deviceSettingsModule.setR700AlarmSensitivity(deviceId, value);
    }

    @Override
    public void setR700CameraAngle(String deviceId, int value) {
        deviceSettingsModule.setR700CameraAngle(deviceId, value);
    }

    @Override
    public void setDelayOff(String deviceId, int seconds) {
        // The delay in seconds goes to setDelayOffSeconds; setDelayOffEnabled switches the feature
        // separately.
        deviceSettingsModule.setDelayOffSeconds(deviceId, seconds);
    }

    @Override
    public void setDistanceSensingSwitch(String deviceId, int id, int value) {
        // The distance sensing switch maps to setT1RangeSensor.
        deviceSettingsModule.setT1RangeSensor(deviceId, id, value);
    }

    @Override
    public void reportCallRecord(String deviceId, int devType, int error, int callType,
                                 String answer, int channelBuild, long channelTime, int videoShow,
                                 long videoTime, long callTime, int callResult) {
        // All eleven call record fields are passed to reportOpenCall in the same order.
        buddyManager.reportOpenCall(deviceId, devType, error, callType, answer,
                channelBuild, channelTime, videoShow, videoTime, callTime, callResult);
    }

    @Override
    public void setT1LingerAlarmTime(String deviceId, int i, int mins) {
        // The second argument is passed through as given.
        deviceSettingsModule.setT1LingerAlarmTime(deviceId, i, mins);
    }

    @Override
    public void setDoorbellRingVolume(String deviceId, int type, int volume) {
         // type and volume are passed through unchanged.
         deviceSettingsModule.setDoorbellRingVolume(deviceId, type, volume);
    }

    @Override
    public void confirmDeviceAction(String deviceId) {
        // Confirming maps to resetD1 in the device settings module.
        deviceSettingsModule.resetD1(deviceId);
    }

    @Override
    public void setM1UpdateConfirm(String deviceId, int sw) {
        deviceSettingsModule.setM1UpdateConfirm(deviceId, sw);
    }

    @Override
    public void setR700AlarmRingVolume(String deviceId, int value) {
        // Maps to setR700AlarmRingvol with the value unchanged.
        deviceSettingsModule.setR700AlarmRingvol(deviceId, value);
    }

    @Override
    public void setR700AlarmLight(String deviceId, int enable) {
        // enable is passed as an int, unchanged.
        deviceSettingsModule.setR700AlarmLight(deviceId, enable);
    }

    @Override
    public void setR700UpdateConfirm(String deviceId, int sw) {
        deviceSettingsModule.setR700UpdateConfirm(deviceId, sw);
    }

    @Override
    public void setDoorbellLight(String deviceId, int enable) {
        // The doorbell light maps to setDoorbellLightEnable.
        deviceSettingsModule.setDoorbellLightEnable(deviceId, enable);
    }

    @Override
    public void setR700CameraResolution(String deviceId, int value) {
        deviceSettingsModule.setR700CameraResolution(deviceId, value);
    }

    @Override
    public void setT1ScreenLuminance(String deviceId, int id, int value) {
        deviceSettingsModule.setT1ScreenLuminance(deviceId, id, value);
    }

    @Override
    public void setAlarmSettings(String deviceId, int enabled, int sensitivity,
                                 int ringtone, int volume, int captureCount, int mode,
                                 int interval, int startTime, int endTime) {
        // Arguments map to setters by position, not by matching names: mode goes to setFormat,
        // enabled to setSenseTime, interval to setLongRecord, startTime to setStayTime and endTime
        // to setVideoTime.
        AlarmSettings settings = new AlarmSettings();
        settings.setFormat(mode);
        settings.setSenseSensitivity(sensitivity);
        settings.setSenseTime(enabled);
        settings.setRingtone(ringtone);
        settings.setVolume(volume);
        settings.setCaptureNum(captureCount);
        settings.setLongRecord(interval);
        settings.setStayTime(startTime);
        settings.setVideoTime(endTime);
        // The filled settings object is sent in one call to the device settings module.
        deviceSettingsModule.setAlarmSettings(deviceId, settings);
    }

    @Override
    public void sendLockManageCommand(String deviceId, String nickName,
                                String userUid, int startTime,
                                int timeSpan, int duration, String deviceMode) {
        // The lock management command goes through the buddy module, whose handlers include
        // "lock_management".
        buddyManager.sendLockManage(deviceId, nickName, userUid,
                                    startTime, timeSpan, duration, deviceMode);
    }

    @Override
    public void setR700AutoAlarmTime(String deviceId, int time) {
        deviceSettingsModule.setR700AutoAlarmTime(deviceId, time);
    }

    @Override
    public void setR700Restore(String deviceId, int id) {
        // id is passed unchanged to setR700Restore.
        deviceSettingsModule.setR700Restore(deviceId, id);
    }

    @Override
    public void setDoorBellRingtone(String deviceId, int type, int ringtone) {
        // type and ringtone are passed through unchanged.
        deviceSettingsModule.setDoorBellRingtone(deviceId, type, ringtone);
    }

    @Override
    public void setR700AlarmMode(String deviceId, int value) {
        deviceSettingsModule.setR700AlarmMode(deviceId, value);
    }

    @Override
    public void setR700AlarmRingtone(String deviceId, int value) {
        deviceSettingsModule.setR700AlarmRingtone(deviceId, value);
    }

    @Override
    public void setT1WorkMode(String deviceId, int value) {
        // Forwarded unchanged.
        deviceSettingsModule.setT1WorkMode(deviceId, value);
    }

    @Override
    public void setLcdTimeout(String deviceId, int secTimer) {
        // The timeout in seconds goes to setLcdTimeout; "set_lcd_timeout_result" is registered for
        // the same module.
        deviceSettingsModule.setLcdTimeout(deviceId, secTimer);
    }

    @Override
    public void refreshAirQuality(String deviceId) {
        // Air quality is refreshed through getAirCheckInfo; replies arrive under
        // "get_air_info_result".
        deviceSettingsModule.getAirCheckInfo(deviceId);
    }

    @Override
    public void sendLockManage(String deviceId,
                               String nickName, String userUid,
                               String phoneNumber,int lockEvent,
                               JSONObject iconSerial, JSONArray simInfo,
                               int failTimes, int beginTime, int timeRangLen) {

        // The phone number is written to the log under the tag "sendLockManage" before the request
        // is forwarded.
        ToastLog.logError("sendLockManage", phoneNumber);
        // This version uses sendLockManageV2, matching the "lock_management_v2" handler registered
        // for the buddy module.
        buddyManager.sendLockManageV2(deviceId, nickName,
                                      userUid, phoneNumber,
                                      lockEvent, iconSerial,
                                      simInfo, failTimes,
                                      beginTime, timeRangLen);
    }

    @Override
    public void setBuddyLevel(String deviceId, int type) {
        // Setting the level maps to the buddy module's switchPhone.
        buddyManager.switchPhone(deviceId, type);
    }

    @Override
    public void unbindDevice(String deviceId, String slave) {
        // Unbinding is sent through the buddy module, whose handlers include "unbind_device".
        buddyManager.unbindDevice(deviceId, slave);
    }

    @Override
    public void requestSlaveList(String deviceId) {
        // The slave list reply, "slavelist", is registered for the buddy module.
        buddyManager.requestSlaveList(deviceId);
    }

    @Override
    public void setVideoQuality(String deviceId, int value) {
        // Video quality goes through the buddy module, which also handles "video_quality_rsp".
        buddyManager.setVideoQuality(deviceId, value);
    }

    @Override
    public void setFeedPlan(String deviceId, String[] plans) {
        // The plans array goes to sendMealPlan unchanged.
        buddyManager.sendMealPlan(deviceId, plans);
    }

    @Override
    public void setSmartDevAttribute(String deviceId, int value, String  key) {
        // Note the order change: value is passed before key, as this method receives them.
        deviceSettingsModule.sendControl(deviceId, value, key);
    }

    @Override
    public void setAudioRecordState(String deviceId, boolean voice) {
        // The voice flag goes to sendVoiceControl.
        buddyManager.sendVoiceControl(deviceId, voice);
    }

    @Override
    public void openLockByPassword(String deviceId, String lockId, String password) {
        // The lock id and password are forwarded to openLockRequest.
        deviceSettingsModule.openLockRequest(deviceId, lockId, password);
    }

    @Override
    public void setDeviceOwner(String deviceId, String slave) {
        // Setting the owner maps to notifyDeviceUpgrade with the slave id.
        deviceSettingsModule.notifyDeviceUpgrade(deviceId, slave);
    }

    /**
     * Search device.
     *
     * @return the string
     */
    @Override
    public String searchM1Sn() {
        // Shares one lazily created VideoCall with bindM1 and setChangeSound; whichever of the
        // three runs first creates it.
        if (null == videoCall) {
            videoCall = new VideoCall();
        }
        // Returns whatever string the native search yields, with no check here.
        return videoCall.resumeM1SearchDevice();
    }

   /**
    * Start device discovery.
    *
    * @param sn the M1 serial number
    * @param userName the signed-in user name
    */
   @Override
   public void bindM1(String sn, String userName) {
       // Same lazy creation as searchM1Sn, so both use the same VideoCall instance.
       if (null == videoCall) {
           videoCall = new VideoCall();
       }
       // Discovery is started with the serial number and user name and returns nothing to the
       // caller.
       videoCall.resumeM1DeviceDiscovery(sn, userName);
   }


    /**
     * Sets the buddy name.
     *
     * @param name the name
     * @param buddyId the buddy id
     */
    @Override
    public void renameDevice(String buddyId, String name) {
        // Argument order is swapped: the name goes first to setNickName.
        buddyManager.setNickName(name, buddyId);
    }

    @Override
    public void requestDeviceStatus(String deviceId) {
        // Status is requested through pushMessage.
        deviceSettingsModule.pushMessage(deviceId);
    }

    @Override
    public void requestDeviceDetails(String deviceId) {
        // Details are requested through getDeviceInfo; the three-argument getDeviceInfo uses
        // getDeviceInfoByType.
        deviceSettingsModule.getDeviceInfo(deviceId);
    }

    @Override
    public void setDelayOffEnabled(String deviceId, boolean enabled) {
        // Switches the delay feature; the delay length is set separately by setDelayOff.
        deviceSettingsModule.setDelayOffEnabled(deviceId, enabled);
    }

    @Override
    public void request433DeviceList(String deviceId) {
        // The list reply arrives under "get_433_devices_result".
        deviceSettingsModule.get433Devices(deviceId);
    }


    @Override
    public void querySmartDevice(String deviceId) {
             // Querying maps to getControl; "get_control" is registered for the same module.
             deviceSettingsModule.getControl(deviceId);
    }

    @Override
    public void upgradeDevice(String deviceId) {
        // The upgrade is started through notifyUpgrade.
        deviceSettingsModule.notifyUpgrade(deviceId);
    }

    @Override
    public void bindTmall(String deviceId) {
        deviceSettingsModule.downloadIot(deviceId);
    }

    @Override
    public void requestLockVersions(String deviceId) {
        // Versions are requested through getLockVersion.
        deviceSettingsModule.getLockVersion(deviceId);
    }

    public void hangupCall(String deviceId,  String callId) {
        // Both ids go to the call module's hangup; hangUp delegates here.
        callModule.hangup(deviceId, callId);
    }

    @Override
    public void sendCountdown(String deviceId, int[] ids) {
        // The ids array is passed to setCountdown unchanged.
        deviceSettingsModule.setCountdown(deviceId, ids);
    }

    @Override
    public void openE1Lock(String deviceId, String password) {
        // Maps to openD1Lock with the password.
        deviceSettingsModule.openD1Lock(deviceId, password);
    }

    @Override
    public void getDeviceInfo(String deviceId, String addr, int type) {
        // Maps to getDeviceInfoByType, passing addr and type through.
        deviceSettingsModule.getDeviceInfoByType(deviceId, addr, type);

    }

    @Override
    public void saveClockList(String deviceId, String[] type) {

        // The clock list goes to setTimerList unchanged.
        deviceSettingsModule.setTimerList(deviceId, type);
    }

    @Override
    public void setT1FormatSD(String deviceId, int type) {
        deviceSettingsModule.setT1FormatSD(deviceId, type);
    }

    @Override
    public void setD1RingVolume(String deviceId, int value) {
        // Forwarded unchanged.
        deviceSettingsModule.setD1RingVolume(deviceId, value);

    }

    @Override
    public void setBacklight(String deviceId, int switchMode) {
        // switchMode goes to setBackLightStatus.
        deviceSettingsModule.setBackLightStatus(deviceId, switchMode);

    }

    @Override
    public void setDoorBellRing(String deviceId, int value) {
        deviceSettingsModule.setDoorBellRing(deviceId, value);

    }

    @Override
    public void setLightColor(String deviceId, int w, int r, int g, int b) {
        // The four channels go to setM1LightColor in the order w, r, g, b.
        deviceSettingsModule.setM1LightColor(deviceId, w, r, g, b);
    }

    /**
     * Sets the sound volume.
     *
     * @param soundType the sound type
     */
    @Override
    public void setChangeSound(int soundType) {
        // Third user of the shared lazily created VideoCall.
        if (null == videoCall) {
            videoCall = new VideoCall();
        }
        videoCall.setSoundChange(soundType);
    }

    @Override
    public void hangUp(String deviceId, String callId) {
       // Only delegates to hangupCall.
       this.hangupCall(deviceId, callId);
    }

    @Override
    public void replyVoice(String deviceId, int delay) {
        // delay goes unchanged to playAnswerTone.
        deviceSettingsModule.playAnswerTone(deviceId, delay);
    }

    @Override
    public void upgradeLock(String deviceId, String version, long type) {
     // version and type go to updateLockFile; progress arrives under "update_lock_progress".
     deviceSettingsModule.updateLockFile(deviceId, version, type);

    }

    @Override
    public URL getImageUrl(String historyId, String type, String date) {
        // Uses getBindUrl, the same call as buildPlaybackUrl, so both return the same URL for
        // equal arguments.
        return buddyManager.getBindUrl(historyId, type, date);
    }

    @Override
    public void setT1WakeUpScreenSlave(String deviceId,
                                 int id, int value, String slave) {
        // All four arguments are passed in the same order.
        deviceSettingsModule.setT1WakeUpScreenSlave( deviceId,  id,  value,  slave);
    }

    @Override
    public void notifyThirdUpgrade(String devId) {
        deviceSettingsModule.notifyThirdUpgrade(devId);
    }

    @Override
    public void saveUid(String uid) {
        // The uid is stored by the buddy module, not by this core.
        buddyManager.saveUid(uid);

    }

    @Override
    public void requestNotification(String myUid) {
        // Forwards the uid to sendNotifyInfo.
        buddyManager.sendNotifyInfo(myUid);

    }

    @Override
    public void bindPushToken(String pushToken) {
        // Binding replies arrive under "bind_push_token".
        buddyManager.bindPushToken(pushToken);
    }

    @Override
    public void unbindPushToken(String pushToken) {
        // Unbinding replies arrive under "unbind_push_token".
        buddyManager.unbindPushToken(pushToken);
    }

    @Override
    public void wakeUpDevice(String deviceId, int wakeupType, String ip, int port, String id, int type) {
        // This overload maps to setFastWakeUpScreen, passing the address, port and ids through.
        deviceSettingsModule.setFastWakeUpScreen(deviceId, wakeupType, ip, port, id, type);
    }

    @Override
    public void changeWifi(String deviceId) {
        // This overload goes to the buddy module's changeNetwork; the three-argument changeWifi
        // uses the device settings module instead.
        buddyManager.changeNetwork(deviceId);
    }

    @Override
    public void getM1WifiType(String deviceId) {
        // The reply arrives under "get_m1_wifitype_result".
        deviceSettingsModule.getM1WifiType(deviceId);
    }

    @Override
    public void uploadM1Log(String deviceId)
    {
        // Forwarded unchanged.
        deviceSettingsModule.uploadM1Log(deviceId);
    }

    @Override
    public void setAlarmEnable(String deviceId, int enable)
    {
        // enable is passed as an int, unchanged.
        deviceSettingsModule.setAlarmEnable(deviceId, enable);
    }

    @Override
    public void setRingRemindSwitch(String deviceId, int flag)
    {
        // The flag is passed unchanged to the device settings module.
        deviceSettingsModule.setT1RingRemindTmall(deviceId, flag);
    }

    @Override
    public void setNotIdentifyRemindSwitch(String deviceId, int state)
    {
        // The state value is passed unchanged.
        deviceSettingsModule.setT1NotIdentifyTmall(deviceId, state);
    }

    @Override
    public void setFirstIdentifyRemindSwitch(String deviceId, int flag)
    {
        // The flag is passed unchanged.
        deviceSettingsModule.setT1FirstIdentifyTmall(deviceId, flag);
    }

    @Override
    public URL buildPlaybackUrl(String historyId, String type, String date) {
        // Identical to the three-argument getImageUrl.
        return buddyManager.getBindUrl(historyId, type, date);
    }

    @Override
    public int brivaroTs2Mp4(String inputName, String outputName, int width, int height) {
        // A static native call: it needs neither the shared VideoCall instance nor openEngine, and
        // returns the native result code unchanged.
        return VideoCall.ts2mp4(inputName, outputName, width, height);
    }

    @Override
    public IOTCoreImpl getIotCore() {
        // Null unless openEngine was given an IOT listener.
        return iotCore;
    }

    @Override
    public void changePassword(String oldPassword, String newPassword) {
        // Both passwords go to the buddy module unchanged.
        buddyManager.changePassword(oldPassword, newPassword);
    }

    @Override
    public void switchCamera(String deviceId, int index) {
        // Takes a camera index and uses the device settings module; switchDevCamera uses the buddy
        // module with no index.
        deviceSettingsModule.switchCamera(deviceId, index);
    }

    @Override
    public void switchDevCamera(String deviceId) {
        // No index is sent here; the buddy module handles "camera_switch" messages.
        buddyManager.switchCamera(deviceId);
    }

    @Override
    public void setMijiaMode(String deviceId, int mode) {
        // mode is passed unchanged.
        deviceSettingsModule.setMijiaMode(deviceId, mode);
    }

    @Override
    public void setDeviceCity(String deviceId, String location) {
        // The location goes to setLocation; "set_location" is registered for the same module.
        deviceSettingsModule.setLocation(deviceId, location);
    }

    @Override
    public void changeDevId(String deviceId, int id) {
        // Replies arrive under "change_id_response".
        deviceSettingsModule.changeId(deviceId, id);
    }

    @Override
    public void setLedStatus(String deviceId, int sw) {
        // The LED status maps to setM1LightSwitch.
        deviceSettingsModule.setM1LightSwitch(deviceId, sw);
    }

    @Override
    public void requestAlarmSettings(String deviceId) {
        // Settings are requested through getAlarmSettings.
        deviceSettingsModule.getAlarmSettings(deviceId);
    }

    @Override
    public void delete433Device(String deviceId, String sn) {
        // The serial number identifies the sub-device to remove.
        deviceSettingsModule.delete433Device(deviceId, sn);
    }

    @Override
    public void update433Device(String deviceId, String sn, int btn, String name) {
        // sn, btn and name are forwarded unchanged.
        deviceSettingsModule.update433Device(deviceId, sn, btn, name);
    }

    @Override
    public void setPirStatus(String deviceId, int value) {
        // The PIR status maps to setR700AlarmEnable.
        deviceSettingsModule.setR700AlarmEnable(deviceId, value);
    }

    @Override
    public void sendFood(String deviceId, int portion, int granaryType) {
        // Feeding uses the buddy module's sendControl with portion and granary type.
        buddyManager.sendControl(deviceId, portion, granaryType);
    }

    @Override
    public void requestFeedPlan(String from, String deviceId, int type) {
        // The from argument is passed first, ahead of the device id.
        deviceSettingsModule.getAnimalDeviceInfo(from, deviceId, type);
    }

    @Override
    public void restartDevice(String deviceId, int id) {
        // This overload maps to remoteRestart with an id.
        deviceSettingsModule.remoteRestart(deviceId, id);
    }

    @Override
    public void changeWifi(String deviceId, String ssid, String pwd) {
        // The SSID and password go to the device settings module's changeWifi.
        deviceSettingsModule.changeWifi(deviceId, ssid, pwd);
    }

    @Override
    public void setWakeUp(String deviceId) {
        // Wake-up is sent through the buddy module's sendInterFace.
        buddyManager.sendInterFace(deviceId);
    }

    @Override
    public void reset() {
        // Only clears the local buddies; unlike refreshBuddyList, no new list is requested.
        buddyManager.clearBuddies();
    }

    @Override
    public void setAutoBrightScreenSwitch(String deviceId, int id, int value) {
        // The switch maps to setT1PirScreenTimeout with id and value unchanged.
        deviceSettingsModule.setT1PirScreenTimeout(deviceId, id, value);
    }
}
