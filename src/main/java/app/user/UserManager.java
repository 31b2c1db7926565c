/*
 * Keeps one user's WebSocket session with the server, and uses it to send device and account
 * commands and to track which buddies are online. login builds a device description and, on the
 * engine's task thread, replaces any existing WSClient with a new one wired to socketListener. On
 * a successful login, onOk configures the core's network servers, stores the uid, reports to
 * callback, starts the keep-alive cycle and requests call addresses and a session token. Replies
 * arrive in handleMethod, which updates the buddies map and forwards every message to callback.
 * The keep-alive cycle runs handler message 1, then sendPing, then either onComplete, which queues
 * the next tick, or the 8 s timeout, which logs out. The preference methods need a Context, set
 * either by setContext or by login.
 */
package app.user;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.impl.EngineMessage;
import com.brivaro.garvetia.core.impl.GARVETIACoreImpl;
import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.core.impl.Task;
import com.brivaro.garvetia.core.module.user.BuddyStatus;
import com.brivaro.garvetia.nio.base.Connection;
import com.brivaro.garvetia.websocket.WSClient;
import com.brivaro.iot.core.ICallListener;

import app.call.CallController;
import client.ClientListener;
import app.garvetia.GarvetiaCallback;
import app.garvetia.GarvetiaUrls;
import app.storage.SecurePrefs;
import app.log.StringFormat;
import app.log.ToastLog;
import result.FailResult;
import result.OKResult;
import result.ResultCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLSocketFactory;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserManager implements CallController {
    private final static String TAG  = "user";

    /**
     * Role given at construction; it decides how buddy names are normalised in parseBuddy and
     * parseBuddyStatus, and it is passed to Buddy.forRole when building views.
     */
    private GARVETIARoleType roleType;
    private GARVETIAEngineImpl engine;

    private final boolean enabled = true;
    private GarvetiaCallback callback = null;
    private String tag = "";
    /**
     * Created by the login task and set to null by logout. Senders that test it for null only log
     * when it is absent.
     */
    private WSClient wsClient;
    private GARVETIACoreImpl core;

    /**
     * Set once by initAccount from the constructor argument.
     */
    private String account;
    /**
     * Filled from the login result in onOk, persisted through saveUid and returned by
     * getCurrentUid; it stays null until the first successful login.
     */
    private String uid;

    private int appVersionCode;
    private String appVersionName;
    /**
     * Buddies currently seen online, keyed by bid, with Buddy values. The map is raw-typed, so
     * every read casts. getBuddies hands out this same instance.
     */
    HashMap buddies = new HashMap();
    private List pending = new ArrayList();
    /**
     * Connection timeout in milliseconds (15000) passed to WSClient.connect by the login task.
     */
    private int timeoutMs = 15*1000;
    /**
     * Push service reported in the device description. checkEmui may replace this default during
     * login, before buildPhoneInfo reads it.
     */
    private String pushService = "jiguang";
    /**
     * Created on first use by saveUid, saveToken, getServerIp, getStoredToken and getStoredUid
     * from the context field, so that field must already be set.
     */
    private SecurePrefs prefs;

    private int wsPort = 7020;
    private int udpPort = 8020;
    private Context context;

    private ClientListener clientListener = new ClientListener() {
    };

    /**
     * Receives disconnect notices and call-server addresses. It may be null; every use checks for
     * that first.
     */
    private ICallListener callListener;

    /**
     * Listener installed into each new WSClient created by login; its callbacks run whenever the
     * socket reports login results, frames, pongs and state codes.
     */
    private ResultCallback socketListener = new ResultCallback() {

        @Override
        public void onFail(FailResult result) {
            try {
                JSONObject callbackJson = new JSONObject();
                callbackJson.put("method", "login");
                callbackJson.put("code", result.getCode());
                callback.onMessage(callbackJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onMessage(String payload) {
            engine.postMessage(wsClient, null, payload);

        }


        @Override
        public void onStatusCode(int code) {
            ToastLog.logError(TAG,"WebSocketListener: onDisconnect start--------------->");
            if(callback != null)
                callback.onStateChanged(code);

            if(callListener!=null){
                callListener.onDisconnect();
            }

        }

        @Override
        public void onComplete() {
            ToastLog.logDebug(TAG,"pong ok");
            cancelPingTimeout();
            callback.onErrorCode(4000);
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1,10*1000);
        }

        @Override
        public void onOk(OKResult result) {
            // STUN, relay, connection-mode and TURN settings from the login result are pushed into
            // the core before anything else uses them.
            core.setStunServer(result.getStunIp(),result.getStunPort());
            core.setRelayServer(result.getRelayIp(),result.getRelayPort());
            core.setConnectionMode(result.getExtra(),result.getFlag());
            core.setTurnServer(result.getTurnIp(),result.getTurnPort(),result.getTurnUser(),result.getTurnPass(),result.getSrvFlx());
            uid = result.getUid();
            String bid = result.getBid();
            // Resetting to true here keeps the first sendPing of this session from reading a stale
            // unanswered ping from an earlier session as a failure.
            pongReceived = true;
            try {
                // Buddy state from an earlier session is dropped before the new login is reported,
                // so the map holds only buddies reported after this login.
                clearBuddies();
                JSONObject callbackJson = new JSONObject();
                callbackJson.put("method", "login");
                callbackJson.put("code", 4000);
                callbackJson.put("serverIp", getServerIp());
                callbackJson.put("username", result.getUsername());
                callbackJson.put("uid", result.getUid());
                callbackJson.put("tinyid", result.getTinyId());
                callbackJson.put("nickname", result.getNickname());
                callbackJson.put("",result.getIsFcm());
                callbackJson.put("push_service",result.getPushService());
                callbackJson.put("",bid);
                callbackJson.put("phone",result.getPhone());
                callback.onMessage(callbackJson);
                // Starts the keep-alive cycle: the first ping is sent 10 s after login, then one
                // 10 s after each pong.
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1,10*1000);
                ToastLog.logError(TAG," 登录完成 通知上层 ");
                // Persists the uid; this works here because login has already stored the
                // application context.
                saveUid(uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The call_addrs reply is handled in handleMethod, which passes the addresses to
            // callListener.
            requestCallAddress();
            // The HTTP requests carry the session token, which getok hands out once signed in.
            requestToken();

        }

    };

    /**
     * Hashes the string's default-charset bytes and returns the digest as lower-case hex with two
     * characters per byte. A byte of 0x0A gives b = 10, which is below 0x10, so "0" is appended
     * first and then "a", giving "0a"; 0xFF gives "ff".
     */
    public static String digestHex(String data) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        md.update(data.getBytes());
        byte[] digest = md.digest();

        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            int b = digest[i] & 0xFF;
            if (b < 0x10) {
                hexString.append(0);
            }
            hexString.append(Integer.toHexString(b));
        }
        return hexString.toString();
    }

    /**
     * Records accountId as the account; for CLIENT roles a 16-character alphanumeric string is
     * also generated.
     */
    private void initAccount(String accountId) {


        if (roleType == GARVETIARoleType.CLIENT) {

            RandomStringUtils.random(16, true, true);

        }

        account = accountId;
    }

    /**
     * Handle of the scheduled timeout for the ping in flight; it is null when no timeout is
     * pending, and cancelPingTimeout clears it.
     */
    TimerTask pingTimeoutTask = null;

    /**
     * Schedules a task on the engine that fires 8000 ms later. If no pong has arrived by then, it
     * logs out and reports error code 4002. Without an engine it only logs and schedules nothing.
     */
    private void startPingTimeout() {

        if(engine == null){
            ToastLog.logError(TAG, "startPingTimeoutTask, engine is null");
            return;
        }

        pingTimeoutTask = engine.scheduleTask(new Task() {

            @Override
            public String getName() {
                return "Sessoin_openCallTimeoutTask";
            }

            @Override
            public void run() {
                // pongReceived is set back to true by onComplete through cancelPingTimeout, so
                // this branch acts only when the ping went unanswered for the whole 8 s.
                if(!pongReceived){
                    ToastLog.logError(TAG, "startPingTimeoutTask, onPingPong is TIMEOUT");
                    logout();
                    callback.onErrorCode(4002);
                }
            }
        },8000);

    }


    /**
     * Derives a stable device identifier. It concatenates the package name, manufacturer, brand,
     * device, serial and Android ID, hashes the UTF-8 bytes with SHA-1 and returns 40 lower-case
     * hex characters (20 bytes × 2). Any exception gives an empty string instead.
     */
    private String computePhoneId(Context ctx) {
        try {
            final char[] hexArray = {'0','1','2','3','4','5','6','7','8','9', 'a','b','c','d','e','f'};
            String uuid = ctx.getPackageName();
            uuid += Build.MANUFACTURER;
            uuid += Build.BRAND;
            uuid += Build.DEVICE;
            uuid += Build.SERIAL;
            uuid += Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

            MessageDigest md = MessageDigest.getInstance("SHA1");
            md.update(uuid.getBytes("UTF-8"));
            byte[] digest = md.digest();
            StringBuilder hexstr = new StringBuilder(2 * digest.length);
            for (int i = 0; i < digest.length; ++i) {
                // Masking after the shift undoes sign extension. Byte 0xAB is -85, and -85 >> 4 is
                // -6, whose low four bits are 0xA, which gives 'a'. The next line gives 0xB, which
                // is 'b', so the byte is written as "ab".
                hexstr.append(hexArray[(digest[i]>>4)&0xF]);
                hexstr.append(hexArray[digest[i]&0xF]);
            }
            return hexstr.toString();
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Returns only the language part of the current configuration's locale, such as "en" for
     * English (United States).
     */
    public static String getLocaleLanguage(Context context){
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    /**
     * Looks for the interface named wlan0, ignoring case, and joins its hardware address bytes. It
     * returns an empty string when no such interface exists, when it has no hardware address, or
     * when enumeration throws.
     */
    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    mac.append(String.format("", b));
                }

                // Each byte's formatted text is appended, then the last character of the joined
                // result is removed; an empty result is left as it is.
                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * Builds the device description sent with login. As a side effect it records appVersionCode
     * and appVersionName, which getDownloadUrl later uses. push service, uid and extra are added
     * only when not blank. Any exception, for example a missing package entry, makes it return
     * null, and that null is passed on to connect.
     */
    private JSONObject buildPhoneInfo(Context ctx, String pushSrv, String extra, String uid) {
        JSONObject phoneInfo = new JSONObject();
        try {
            ToastLog.logInfo(TAG, "UserManager, getPhoneInfo start...");
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_CONFIGURATIONS);

            appVersionCode = packageInfo.versionCode;
            appVersionName = packageInfo.versionName;

            String phoneId = computePhoneId(ctx);
            String model = Build.MODEL;
            String osVersion = Build.VERSION.RELEASE;
            String mac = getMacAddress();
            String local = getLocaleLanguage(ctx);
            if (local.contains("")) {
                local = "";
            }else {
                local = "";
            }

            phoneInfo = new JSONObject();
            phoneInfo.put("", "android");
            phoneInfo.put("", appVersionCode);
            phoneInfo.put("locale", local);
            phoneInfo.put("mac", mac);
            phoneInfo.put("model", model);
            phoneInfo.put("", osVersion);
            if(StringUtils.isNotBlank(pushSrv))
                phoneInfo.put("push_service", pushSrv);

            if(StringUtils.isNotBlank(uid))
                phoneInfo.put("uid", uid);

            if(StringUtils.isNotBlank(extra))
                phoneInfo.put("", extra);

            phoneInfo.put("phoneId", phoneId);

        } catch (Exception e) {
            e.printStackTrace();
            phoneInfo = null;
        }
        return phoneInfo;
    }



    /**
     * Marks the outstanding ping as answered and cancels its timeout task. When no timeout is
     * pending it only sets the flag.
     */
    private void cancelPingTimeout() {
        this.pongReceived = true;
        if(this.pingTimeoutTask != null){
            pingTimeoutTask.cancel();
            pingTimeoutTask = null;
        }
    }

    /**
     * The pattern must match the whole string, so "41" is true, "4.1" is false and the empty
     * string is true because [0-9]* matches zero digits. checkEmui removes dots before calling
     * this.
     */
    private boolean isNumeric(final String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Parses buddies listed under key, or the single object under "added_bdy", together with the
     * "onlines" array, and pairs them by bid. Each pair is merged and applied to the buddies map.
     * Listed buddies with no online entry are returned unchanged and leave the map alone. If
     * either array is missing, optJSONArray returns null and the resulting exception ends the
     * message's handling in handleMethod's catch.
     */
    private List parseBuddyList(String key, JSONObject json, Connection connection) {
        List info = null;
        List updated = new ArrayList();
        if("added_bdy".equals(key)) {
            JSONObject info_ = json.optJSONObject(key);
            info = new ArrayList(1);
            info.add(parseBuddy(info_));
        }
        else {
            JSONArray buddies = json.optJSONArray(key);
            int buddySize = buddies.length();
            info = new ArrayList(buddySize);
            for(int i = 0; i < buddySize; i++) {
                JSONObject buddy = buddies.optJSONObject(i);
                info.add(parseBuddy(buddy));
            }
        }

        JSONArray onlines = json.optJSONArray("onlines");
        int olSize = onlines.length();
        List smart = new ArrayList(olSize);

        for(int i = 0; i < olSize; i++) {
            JSONObject online = onlines.optJSONObject(i);
            smart.add(parseOnlineBuddy(online, connection));
        }
        Buddy localBuddy = null;
        for(int i = 0 ; i < info.size(); i++) {
            boolean found = false;
            // Example: the list holds A and B, and onlines holds A as online. A is merged and, if
            // not yet in the map, stored because it is online. B matches nothing and is only added
            // to the returned list.
            localBuddy =  (Buddy) info.get(i);
            for(int j = 0 ; j < smart.size(); j++) {
                Buddy remoteBuddy = (Buddy) smart.get(j);
                // 比较两个buddy是否相同
                if(localBuddy.getBid().equals(remoteBuddy.getBid())) {
                    //合并localBuddy, remoteBuddy
                    Buddy mergedBuddy = localBuddy.forRole(roleType).merge(remoteBuddy);
                    //重新添加药buddies

                    Buddy oldBuddy = (Buddy) buddies.get(mergedBuddy.getBid());
                    // The map applies three rules: a buddy not yet known is added only if it is
                    // online; a known one reported OFFLINE loses its connection and is removed;
                    // any other status is merged into the stored object.
                    if (oldBuddy == null) {
                        if (mergedBuddy.getStatus().isOnline()) {
                            buddies.put(mergedBuddy.getBid(), mergedBuddy);
                        }
                    } else {
                        if (BuddyStatus.OFFLINE == mergedBuddy.getStatus()) {
                            oldBuddy.setConnection(null);
                            oldBuddy.setStatus(mergedBuddy.getStatus());
                            if (oldBuddy.getConnection() == null) {
                                buddies.remove(mergedBuddy.getBid());
                            }
                        } else {
                            oldBuddy.merge(mergedBuddy);
                        }
                    }
                    updated.add(mergedBuddy.forRole(roleType));

                    found = true;
                } else if(localBuddy.getName() != null) {
                    remoteBuddy.getName();
                }
            }

            if(found == false) {
                updated.add(localBuddy.forRole(roleType));
            }
        }

        return updated;
    }

    /**
     * Compares dot-separated numeric versions and returns 1, 0 or -1. For "4.0.1" against "4.0",
     * the shared parts are equal and the extra 1 is above 0, so the result is 1. "4.0.0" against
     * "4.0" gives 0. "3.1" against "4.0" stops at a diff of -1 and gives -1. A part that is not a
     * number throws NumberFormatException.
     */
    private static int compareVersion(String currentVersion, String remoteVersion) {
        String[] currentVersions = null;
        String[] remoteVersions = null;
        int result = 0;

        // 设备宿主版本号一致
        if (currentVersion.equals(remoteVersion)) {
            return result; // 0
        }

        currentVersions = currentVersion.split("\\.");
        remoteVersions = remoteVersion.split("\\.");

        int currentVersionLength = currentVersions.length;
        int remoteVersionLength = remoteVersions.length;
        int diff = 0;

        int minVersionLength = Math.min(currentVersionLength, remoteVersionLength);

        // 版本号比较 0 1 0 > 0 0 1
        for (int i = 0; i < minVersionLength; i++) {
            // 版本号差值
            diff = Integer.parseInt(currentVersions[i]) - Integer.parseInt(remoteVersions[i]);
            if (diff != 0) {
                break;
            }
        }

        // 前面版本号相同比较最后部分
        if (diff == 0) {
            // 此版本号比较远程版本号多0，版本号大
            for (int i = minVersionLength; i < currentVersionLength; i++) {
                // Trailing parts on the longer version count only when one of them is above zero,
                // so trailing ".0" parts never change the result.
                if (Integer.parseInt(currentVersions[i]) > 0) {
                    return 1;
                }
            }

            // 远程版本号比此版本号多0，版本号大
            for (int i = minVersionLength; i < remoteVersionLength; i++) {
                if (Integer.parseInt(remoteVersions[i]) > 0) {
                    return -1;
                }

            }

            // 版本号相同
            return 0;

        }

        return diff > 0 ? 1 : -1;
    }



    /**
     * Builds a Buddy from a list entry. CLIENT roles get lower-cased names; other roles use the
     * name as the nick when no nick is present. role is 0 when absent, because optInt defaults to
     * 0.
     */
    private Buddy parseBuddy(JSONObject json) {
        Buddy buddy = new Buddy();
        String name = json.optString("name", null);
        String nick = json.optString("nick", null);
        String bid = json.optString("", null);
        int role = json.optInt("role");



        // format name
        if (roleType == GARVETIARoleType.CLIENT) { // customer's login name is in
            // lowercase
            if (StringUtils.isNotBlank(name))
                name = name.toLowerCase();
        } else {
            if (nick == null){
                nick = name;
            }
        }

        buddy.setBid(bid);
        buddy.setName(name);
        buddy.setNick(nick);
        buddy.setRole(role);

        return buddy;
    }



    /**
     * Builds a Buddy from a status report. A missing status means OFFLINE. If BuddyStatus.code
     * throws, the status stays UNKNOWN. The bid falls back to the uid when absent. A connection is
     * attached only when the status is online, which is what the map's removal rules test.
     */
    private Buddy parseBuddyStatus(JSONObject json, Connection connection) {
        Buddy buddy = new Buddy();

        String uid = json.optString("uid", null);

        String bid = json.optString("", null);
        String name = json.optString("name", null);
        String nick = json.optString("nick", null);

        int remoteupg = json.optInt("remoteupg");
        int dupg = json.optInt("dupg");
        int role = json.optInt("role");

        BuddyStatus status = BuddyStatus.UNKNOWN;
        try {
            int code = json.optInt("status", -1);
            status = code == -1 ? BuddyStatus.OFFLINE : BuddyStatus.code(code);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // format name
        if (roleType == GARVETIARoleType.CLIENT) { // customer's login name is in lowercase
            if (StringUtils.isNotBlank(name))
                name = name.toLowerCase();
        } else {
            if (nick == null)
                nick = name;
        }

        if(bid == null){
            bid = uid;
        }
        buddy.setNick(nick);
        buddy.setUid(uid);
        buddy.setBid(bid);
        buddy.setName(name);
        buddy.setStatus(status);
        buddy.setDupg(dupg);
        buddy.setRole(role);
        buddy.setRemoteUpgrade(remoteupg);

        if(status.isOnline())
            buddy.setConnection(connection);

        return buddy;
    }

    /**
     * Lighter parse for entries of the "onlines" array: only bid, uid, remote-upgrade flag and
     * status. It has no uid fallback for the bid, and an exception from BuddyStatus.code
     * propagates to the caller.
     */
    private Buddy parseOnlineBuddy(JSONObject json, Connection connection) {
        Buddy buddy = new Buddy();

        String uid = json.optString("uid", null);
        String bid = json.optString("", null);

        int remoteupg = json.optInt("remoteupg");

        BuddyStatus status;
        int code = json.optInt("status", -1);
        if(code == -1) {
            status = BuddyStatus.OFFLINE;
        }
        else {
            status = BuddyStatus.code(code);
        }

        buddy.setBid(bid);
        buddy.setUid(uid);
        buddy.setRemoteUpgrade(remoteupg);
        buddy.setStatus(status);
        if(status.isOnline())
            buddy.setConnection(connection);

        return buddy;
    }

    /**
     * Used as a main-thread timer: each message with what == 1 triggers one sendPing. onOk and
     * onComplete remove any pending message first, so at most one is queued.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                sendPing();
            }
        }
    };

    /**
     * True when no ping is awaiting its pong. sendPing sets it false; onOk and cancelPingTimeout
     * set it true; the timeout task and the next sendPing read it. It starts true so the first
     * ping is sent.
     */
    private boolean pongReceived = true;

    private final int defaultProtocol = 1;

    /**
     * Only stores collaborators and the account; nothing connects until login is called. No
     * Context is stored here, so prefs-backed methods need setContext or login first.
     */
    public UserManager(String account, GARVETIARoleType role, GARVETIACoreImpl core, GARVETIAEngineImpl engine, GarvetiaCallback callback) {
        this.engine = engine;
        this.callback = callback;
        this.core = core;
        this.roleType = role;
        initAccount(account);
    }

    /**
     * Reads a ROM version property and may change pushService before login. A blank value leaves
     * the default. When the first marker string is present, the text after the first "_" is
     * compared with "4.0" if it is numeric, so a suffix of "4.1" switches and "3.1" does not. A
     * non-numeric suffix always switches.
     */
    private void checkEmui(){
        String emuiJudge = " emuiJudge() ";
        ToastLog.logInfo(TAG,emuiJudge + "start... ");
        String emuiBudildVersion;
        emuiBudildVersion = getRomProperty("ro.build.version.emui");

        if(StringUtils.isNotBlank(emuiBudildVersion)){
            ToastLog.logInfo(TAG,emuiJudge + "emuiBudildVersion: ",emuiBudildVersion);
            String emuiNumber;
            boolean numeric = true;
            emuiBudildVersion = StringUtils.deleteWhitespace(emuiBudildVersion);
            if(emuiBudildVersion.contains("EmotionUI")) {
                // With no "_", indexOf returns -1, so substring(0) keeps the whole value; that
                // contains letters, fails isNumeric and switches the push service.
                emuiNumber = emuiBudildVersion.substring(emuiBudildVersion.indexOf("_") + 1);
                numeric = isNumeric(emuiNumber.replace(".", ""));
                ToastLog.logInfo(TAG," numeric: ", numeric);
                if(StringUtils.isNotBlank(emuiNumber)) {
                    if (numeric) {
                        int value = compareVersion(emuiNumber, "4.0");
                        if (value >= 0) {
                            ToastLog.logInfo(TAG,emuiJudge + "huawei push... ");
                            pushService = "emui";
                        }
                    }else{
                        pushService = "emui";
                    }
                }

            }else {
                // When the first marker is absent, any value that does not contain the second
                // marker switches the push service; a value containing it only logs.
                if (emuiBudildVersion.contains("MagicOS")) {
                    Log.e(TAG,"MagicOS msg.....");
                }else{
                    pushService = "emui";
                }
            }
        }
    }

    /**
     * Same pattern as the other senders below: the JSON is built and sent inside a task posted to
     * the engine, so it goes out on the engine's thread in posting order, after any earlier login
     * task. "from" is the core's local id, and any exception only prints, dropping the command.
     */
    public void switchCamera(final String from){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "camera_switch";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    json.put("method", "camera_switch");
                    json.put("from", core.getLocalId());
                    json.put("", from);
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Persists the uid; creates prefs from the context field on first use.
     */
    public void saveUid(String uid){
        if(prefs == null){
            prefs = new SecurePrefs(context);
        }
        prefs.putString("uid",uid);
    }

    /**
     * Sends a numeric video quality value for the target given in to, tagged with this client's
     * local id.
     */
    public void setVideoQuality(final String to, final int value){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "video_quality";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    json.put("method", "video_quality");
                    json.put("from", core.getLocalId());
                    json.put("", to);
                    json.put("value", value);
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Unlike most senders, carries no "from" field; only the uid and the new nick are sent.
     */
    public void setNickName(final String nick, final String uid){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "setNickName";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    json.put("method", "setnick");
                    json.put("", uid);
                    json.put("nick", nick);
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Returns null when the built address is not a valid URL, so callers must handle null.
     */
    public URL getAuthImageUrl(){
        String url = GarvetiaUrls.authImgUrl(getServerIp());
        URL target_url = null;
        try {
            target_url = new URL(url);
        }catch(MalformedURLException e){
            e.printStackTrace();
        }
        return target_url;
    }

    /**
     * Sends both passwords inside the JSON message over the existing socket; no reply handling
     * happens here beyond handleMethod's default forwarding.
     */
    public void changePassword(final String oldPassword, final String newPassword){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "repass";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    json.put("method", "repass");
                    json.put("oldpass", oldPassword);
                    json.put("newpass", newPassword);
                    wsClient.send(json.toString());

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Returns null when the built address is not a valid URL.
     */
    public URL getSignupUrl(){
        String url = GarvetiaUrls.signupUrl(getServerIp());
        URL target_url = null;
        try {
            target_url = new URL(url);
        }catch(MalformedURLException e){
            e.printStackTrace();
        }
        return target_url;
    }


    /**
     * The "extra" object depends on type. pwd_verify carries key; add_user carries lockType, index
     * and, only when name is not empty, name under the "password" key; del_user adds lockIndex as
     * "num"; get_menu_list sends an empty extra. Any other type sends no extra at all.
     */
    public void sendLockManage(final String type, final String key,
                               final String uid , final int lockType, final int index,
                               final int lockIndex, final String name){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "lock_management";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    json.put("method", "lock_management");
                    json.put("", uid);
                    json.put("type", type);
                    json.put("from", core.getLocalId());
                    JSONObject extra = new JSONObject();
                    if(type.equals("pwd_verify")){
                        extra.put("",key);
                        json.put("extra", extra);
                    }else if(type.equals("add_user")){
                        extra.put("type", lockType);
                        extra.put("level", index);
                        if(!"".equals(name)){
                            extra.put("password", name);
                        }
                        json.put("extra", extra);
                    }else if(type.equals("del_user")){
                        extra.put("type", lockType);
                        extra.put("level", index);
                        extra.put("num", lockIndex);
                        json.put("extra", extra);
                    }else if(type.equals("get_menu_list")){
                        json.put("extra", extra);
                    }
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * A type of "ping" uses its own method name and never carries protocol. Otherwise protocol is
     * added only when above 0. sequence is sent only when protocol is above 0 and sequence is not
     * -1. add_user and edit_user send the JSONObject extra; del_user sends deleteFlag and the
     * JSONArray extraList; other types send only the header fields.
     */
    public void sendLockManageV2(final String uid, final String type, final String key,
                                 final String lockUid, final int index, final JSONObject extra,
                                 final JSONArray extraList, final int deleteFlag, final int protocol,
                                 final int sequence){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "lock_management_v2";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    if(type.equals("ping")) {
                        json.put("method", "lock_management_ping");
                    } else {
                        json.put("method", "lock_management_v2");
                        if(protocol > 0) {
                            json.put("protocol",protocol);
                        }
                    }
                    // the lock it goes to, under the key the engine routes device messages by (the
                    // index and key below took the same "" key and replaced it)
                    json.put("to", uid);

                    json.put("from", core.getLocalId());
                    json.put("type", type);
                    ToastLog.logError("sendLockManage",lockUid);
                    if(type.equals("add_user") ||
                            type.equals("edit_user")){
                        json.put("", index);
                        json.put("", key);
                        json.put("lockUid", lockUid);
                        if(protocol > 0 && sequence != -1) {
                            json.put("sequence", sequence);
                        }
                        json.put("extra", extra);

                    }else if(type.equals("del_user")){
                        json.put("lockUid", lockUid);
                        json.put("delete", deleteFlag);
                        if(protocol > 0 && sequence != -1) {
                            json.put("sequence", sequence);
                        }

                        json.put("", key);
                        json.put("extra", extraList);

                    }
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Sends a notify_info request for the given uid, tagged with the local id.
     */
    public void sendNotifyInfo(final String uid){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "notify_info";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    json.put("method", "notify_info");
                    json.put("", uid);
                    json.put("from", core.getLocalId());
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Sends an unbind request naming the master and slave devices; when there is no client it logs
     * and sends nothing.
     */
    public void unbindDevice(final String master, final String slave){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "unBindSplit";
            }

            @Override
            public void run() {
                ToastLog.logError(TAG," getBuddyList() start... ");
                JSONObject json = new JSONObject();
                try{
                    json.put("method",  "unbind_device");
                    json.put("master",master);
                    json.put("slave",slave);
                    if (wsClient != null) {
                        wsClient.send(json.toString());
                    }else{
                        ToastLog.logError(TAG," pullBuddyList() wsClient is null... ");
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * The boolean becomes the text state "open" or "close" in the message.
     */
    public void sendVoiceControl(final String uid, final boolean voice){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "voice_control";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    json.put("method", "voice_control");
                    json.put("", uid);
                    json.put("from", core.getLocalId());
                    if(voice){
                        json.put("state","open");
                    }else{
                        json.put("state","close");
                    }
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Asks for the relation list of deviceId; the reply reaches handleMethod's default branch.
     */
    public void requestRelationList(final String deviceId){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "unBindSplit";
            }

            @Override
            public void run() {
                ToastLog.logError(TAG," getBuddyList() start... ");
                JSONObject json = new JSONObject();
                try{
                    json.put("method",  "relationlist");
                    json.put("deviceId",deviceId);
                    if (wsClient != null) {
                        wsClient.send(json.toString());
                    }else{
                        ToastLog.logError(TAG," pullBuddyList() wsClient is null... ");
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Wraps the call statistics in a nested open_call object under a user_report message and logs
     * the full JSON before sending it.
     */
    public void reportOpenCall(final String devId, final int devType, final int error,
                               final int callType, final String answer, final int channelBuild,
                               final long channelTime, final int videoShow, final long videoTime,
                               final long callTime, final int callResult){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "user_report";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                JSONObject open_call = new JSONObject();
                String TAG_REPORT = "user_report: ";
                try{
                    json.put("method",  "user_report");
                    open_call.put("dev_id",devId);
                    open_call.put("dev_type",devType);
                    open_call.put("",error);
                    open_call.put("call_type", callType);
                    open_call.put("answer", answer);
                    open_call.put("channel_build",channelBuild);
                    open_call.put("channel_time",channelTime);
                    open_call.put("video_show",videoShow);
                    open_call.put("video_time", videoTime);
                    open_call.put("call_time",callTime);
                    open_call.put("call_result",callResult);

                    json.put("open_call",open_call);
                    ToastLog.logInfo(TAG,TAG_REPORT,json.toString());
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Passing -1 as granary_type leaves that field out, so the message carries only manual_feed.
     */
    public void sendControl(final String from,final int manual_feed,final int granary_type){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "control";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    json.put("method",  "control");
                    json.put("",from);
                    json.put("from",core.getLocalId());
                    json.put("manual_feed",manual_feed);
                    if(granary_type != -1) {
                        json.put("granary_type", granary_type);
                    }
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Uses the same "control" method as sendControl but carries a meal_plan array in the given
     * order. A null array leaves the field out.
     */
    public void sendMealPlan(final String from,final String[] meal_plan){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "control";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    json.put("method",  "control");
                    json.put("",from);
                    json.put("from",core.getLocalId());
                    if(meal_plan != null){
                        JSONArray jsonArray = new JSONArray();
                        for(int i = 0; i < meal_plan.length; i++){
                            jsonArray.put(meal_plan[i]);
                        }
                        json.put("meal_plan",jsonArray);
                    }
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Sends a change_network request for the given target, tagged with the local id.
     */
    public void changeNetwork(final String from){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "change_network";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    json.put("method", "change_network");
                    json.put("", from);
                    json.put("from", core.getLocalId());
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Sends an inter_face request for the given target, tagged with the local id.
     */
    public void sendInterFace(final String from){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "inter_face";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    json.put("method", "inter_face");
                    json.put("", from);
                    json.put("from", core.getLocalId());
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Needed before any prefs-backed method when login has not run; login overwrites it with the
     * application context.
     */
    public void setContext(Context context) {
        this.context = context;
    }


    /**
     * Sends a switch_phone request with a numeric type, tagged with the local id.
     */
    public void switchPhone(final String to, final int type){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "switch_phone";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    json.put("method", "switch_phone");
                    json.put("from", core.getLocalId());
                    json.put("", to);
                    json.put("type",type);
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Sends the push token to be unbound; there is no null check on wsClient here.
     */
    public void unbindPushToken(final String pushToken){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "unbind_push_token";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    json.put("method","unbind_push_token");
                    json.put("",pushToken);
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Builds an alarm picture URL from the server address, the stored uid and the stored token.
     * The token is stored only after a getok reply, so before that the URL carries whatever
     * SecurePrefs returns for an absent key. Returns null for a malformed address.
     */
    public URL getBindUrl(String history_id, String type, String date){
        String url = GarvetiaUrls.alarmPicUrl(getServerIp(), getStoredUid(), getStoredToken(), history_id, type, date);
        URL target_url = null;
        try {
            target_url = new URL(url);
        }catch(MalformedURLException e){
            e.printStackTrace();
        }
        return target_url;
    }

    /**
     * Scans the map values and compares each Buddy's own bid rather than looking up the key, so it
     * also finds entries stored under a different key. A null bid returns null.
     */
    public Buddy getBuddyByBid(String bid) {
        if(bid == null)
            return null;

        ToastLog.logDebug(TAG, "getBuddy buddy bid: ", bid);

        Iterator it = buddies.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Buddy buddy = (Buddy) entry.getValue();
            if(buddy.getBid() != null && buddy.getBid().equals(bid))
                return buddy;
        }

        return null;
    }

    /**
     * Exact, case-sensitive match. Names of CLIENT-role buddies are stored in lower case by the
     * parsers, so lookups for those need lower-case input.
     */
    public Buddy getBuddyByName(String name) {
        if(name == null)
            return null;

        Iterator it = buddies.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Buddy buddy = (Buddy) entry.getValue();
            if(buddy.getName() != null && buddy.getName().equals(name))
                return buddy;
        }

        return null;
    }

    /**
     * The "bdylist" reply is parsed in handleMethod, which updates the buddies map before
     * forwarding it.
     */
    public void requestBuddyList() {
        this.engine.postTask(new Task() {

            @Override
            public String getName() {
                return "buddyList";
            }

            @Override
            public void run() {
                ToastLog.logError(TAG," getBuddyList() start... ");
                JSONObject json = new JSONObject();
                try{
                    json.put("method", "bdylist");
                    if (wsClient != null) {
                        wsClient.send(json.toString());
                    }else{
                        ToastLog.logError(TAG," pullBuddyList() wsClient is null... ");
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }


    /**
     * Returns the live map, not a copy; changes made by callers change this manager's buddy state.
     */
    public HashMap getBuddies(){
        return this.buddies;
    }

    /**
     * Asks for the call-server addresses; handleMethod passes the reply to callListener.
     */
    public void requestCallAddress() {
        this.engine.postTask(new Task() {

            @Override
            public String getName() {
                return "addBuddy";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    json.put("method", "call_addrs");
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * The template gets position and appVersionCode, which buildPhoneInfo sets during login and
     * which is 0 before that. For example, position 2 and version 15 fill the template with "2"
     * and "15". When upgrade is not -1, a second template is used with the upgrade value as a
     * third argument. Returns null for a malformed address.
     */
    public URL getDownloadUrl(int position, int upgrade){
        String DownFileUrl="";
        String DownUrl="";
        DownUrl = GarvetiaUrls.checkVersionUrl(getServerIp());
        DownFileUrl = StringFormat.format(DownUrl, String.valueOf(position), String.valueOf(appVersionCode));
        if(upgrade != -1)
            DownFileUrl = StringFormat.format(GarvetiaUrls.checkVersionFirstUrl(getServerIp()),
                    String.valueOf(position), String.valueOf(appVersionCode), String.valueOf(upgrade));
        URL target_url = null;
        try {
            target_url = new URL(DownFileUrl);
        }catch(MalformedURLException e){
            e.printStackTrace();
        }
        return target_url;
    }
    /**
     * Builds the same address as getAuthImageUrl and returns null when it is malformed.
     */
    public URL getServerUrl(){

        String url =GarvetiaUrls.authImgUrl(getServerIp());

        URL target_url = null;
        try {
            target_url = new URL(url);
        }catch(MalformedURLException e){
            e.printStackTrace();
        }
        return target_url;
    }
    /**
     * Asks for the latest ring event; the reply reaches handleMethod's default branch.
     */
    public void requestLatestRing(){
        this.engine.postTask(new Task() {

            @Override
            public String getName() {
                return "getLastRing";
            }

            @Override
            public void run() {
                ToastLog.logError(TAG," getBuddyList() start... ");
                JSONObject json = new JSONObject();
                try{
                    json.put("method", "get_latest_ring");
                    if (wsClient != null) {
                        wsClient.send(json.toString());
                    }else{
                        ToastLog.logError(TAG," pullBuddyList() wsClient is null... ");
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Still creates prefs when missing, so calling this before any Context has been set fails when
     * SecurePrefs is constructed from null.
     */
    public String getServerIp(){
        if(prefs == null){
            prefs = new SecurePrefs(context);
        }
        // The core server's address is kept by ServerConfig, not in these preferences.
        return app.util.ServerConfig.getServerIp();
    }

    /**
     * Returns the token saved from the last getok reply.
     */
    public String getStoredToken(){
        if(prefs == null){
            prefs = new SecurePrefs(context);
        }
        return prefs.getString("token");
    }

    /**
     * Returns the uid saved by the last successful login, which may belong to an earlier session.
     */
    public String getStoredUid(){
        if(prefs == null){
            prefs = new SecurePrefs(context);
        }
        return prefs.getString("uid");
    }

    /**
     * Fills the file-download template with the stored uid and token, the date, the history id and
     * the type. A non-blank extra is URL-encoded as UTF-8 and appended as a context parameter, so
     * "a b" becomes "&context=a+b". Returns null for a malformed address.
     */
    public URL getContextUrl(String history_id, String type, String extra, String date){
        String url = StringFormat.format(GarvetiaUrls.fileDownUrl(getServerIp()),
                getStoredUid(), getStoredToken(), date, history_id, type);
        if(StringUtils.isNotBlank(extra)){
            try {
                url += "&context=" + URLEncoder.encode(extra, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        URL target_url = null;
        try {
            target_url = new URL(url);
        }catch(MalformedURLException e){
            e.printStackTrace();
        }
        return target_url;
    }

    /**
     * Routes each server message by method name. Every branch ends by forwarding the JSON to
     * callback, but the try covers the whole method, so an exception while parsing, such as a
     * missing array, skips that forward for the message.
     */
    @Override
    public void handleMethod(EngineMessage message) {

        JSONObject json = message.json;
        String method = message.method;
        try {
            if (method.equals("bdylist")) {
                // Only the map changes matter here; the returned list of updated buddies is not
                // used.
                parseBuddyList("bdylist", json, message.connection);
                callback.onMessage(json);
            } else if("getok".equals(method)) {
                callback.onMessage(json);
                String token = json.optString("token", "");
                if(StringUtils.isNotEmpty(token)){
                    ToastLog.logInfo(TAG," save token local... ");
                    saveToken(token);
                }
            } else if(method.equals("")) {
                // getInt throws when "code" is missing, which skips the forward. With code 4000
                // and a blank bdyname, the message is parsed as a single added buddy.
                if(json.getInt("code") == 4000){
                    String bdyname;
                    if(!StringUtils.isNotBlank((bdyname = json.optString("bdyname"))))
                        parseBuddyList("added_bdy", json, message.connection);
                }
                callback.onMessage(json);
            } else if (method.equals("devst")) {
                // Applies one buddy's status report. A new online buddy is inserted. A known buddy
                // that goes OFFLINE loses its connection and is removed, unless forceOffline is
                // set, in which case the report is merged instead. For example, X reports online
                // and is stored, then reports OFFLINE with forceOffline false and is removed.
                Buddy buddy = parseBuddyStatus(json,message.connection);
                if(buddy == null) {
                    ToastLog.logError(TAG, "create buddy from json failed");
                    return;
                }

                Buddy oldBuddy = (Buddy) buddies.get(buddy.getBid());
                List updated = new ArrayList(1);
                if (oldBuddy == null) { // 之前没有在buddies列表中找到
                    if (buddy.getStatus().isOnline()) { // 在线直接加到列表
                        buddies.put(buddy.getBid(), buddy);
                    }
                    updated.add(buddy.forRole(roleType));
                } else {
                    ToastLog.logInfo(TAG,"[devst] old buddy: ", oldBuddy);
                    if (buddy.getStatus() == BuddyStatus.OFFLINE && !this.forceOffline) {
                        oldBuddy.setConnection(null);
                        oldBuddy.setStatus(buddy.getStatus());
                        oldBuddy.setRemoteUpgrade(buddy.getRemoteUpgrade());
                        if (oldBuddy.getConnection() == null) {
                            buddies.remove(buddy.getBid());
                        }
                    } else {
                        oldBuddy.merge(buddy);
                    }
                    updated.add(oldBuddy.forRole(roleType));
                }
                callback.onMessage(json);

            } else if("call_addrs".equals(method)) {
                // Missing fields default to an empty string and port 0. The addresses go to
                // callListener only when one is set; otherwise the message is just logged and
                // forwarded.
                if(callListener!=null){
                    String rtcServerIp = json.optString("rtcserverip", "");
                    int rtcServerPort = json.optInt("rtcserverport", 0);
                    String stunIp = json.optString("stunip","");
                    int stunPort = json.optInt("stunport", 0);
                    String rtcUdpip = json.optString("","");
                    int rtcUdpPort = json.optInt("rtcudpport", 0);


                    callListener.onCallAddress(rtcServerIp, rtcServerPort,
                            rtcUdpip, rtcUdpPort,
                            stunIp, stunPort);
                }else {

                    ToastLog.logError(TAG, " 获取call_addrs 监听为空 ");
                }
                callback.onMessage(json);

            } else {
                ToastLog.logInfo(TAG, "", method);
                callback.onMessage(json);
            }
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls the platform's hidden SystemProperties.get through reflection. The class object is
     * passed as the receiver, which Method.invoke ignores for a static method. Returns null when
     * the value is blank or when any reflective step throws.
     */
    public String getRomProperty(String property){
        String romBuildVersion = null;
        try{
            Class<?> aClass = Class.forName("android.os.SystemProperties");
            Method getDeclaredMethod = aClass.getDeclaredMethod("get", String.class);
            String buildVersion = (String) getDeclaredMethod.invoke(aClass, property);
            if(StringUtils.isNotBlank(buildVersion)){
                ToastLog.logInfo(TAG, " getRomBuildVersion buildVersion: ",buildVersion);
                romBuildVersion = buildVersion;
            }else{
                ToastLog.logError(TAG," getRomBuildVersion buildVersion == null!!! ");
            }

        }catch(Exception e){
            ToastLog.logError(TAG," getRomBuildVersion Exception Error!!! ");
        }
        return  romBuildVersion;

    }

    /**
     * Asks for the colony list; the reply reaches handleMethod's default branch.
     */
    public void requestColonyList(){
    this.engine.postTask(new Task() {

        @Override
        public String getName() {
            return "buddyList";
        }

        @Override
        public void run() {
            ToastLog.logError(TAG," getBuddyList() start... ");
            JSONObject json = new JSONObject();
            try{
                json.put("method", "get_colony");
                if (wsClient != null) {
                    wsClient.send(json.toString());
                }else{
                    ToastLog.logError(TAG," pullBuddyList() wsClient is null... ");
                }

            }catch(Exception e){
                e.printStackTrace();
            }
        }

    });
}
    /**
     * Asks for the slave devices of deviceId; the reply reaches handleMethod's default branch.
     */
    public void requestSlaveList(final String deviceId) {
        this.engine.postTask(new Task() {

            @Override
            public String getName() {
                return "SplitList";
            }

            @Override
            public void run() {
                ToastLog.logError(TAG," getBuddyList() start... ");
                JSONObject json = new JSONObject();
                try{
                    json.put("method",  "slavelist");
                    json.put("deviceId",deviceId);
                    if (wsClient != null) {
                        wsClient.send(json.toString());
                    }else{
                        ToastLog.logError(TAG," pullBuddyList() wsClient is null... ");
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Sent automatically after login by onOk; handleMethod stores the token from the "getok"
     * reply.
     */
    public void requestToken() {
        this.engine.postTask(new Task() {

            @Override
            public String getName() {
                return "getToken";
            }

            @Override
            public void run() {
                ToastLog.logError(TAG," getToken() start... ");
                JSONObject json = new JSONObject();
                try{
                    json.put("method",  "getok");
                    if (wsClient != null) {
                        wsClient.send(json.toString());
                    }else{
                        ToastLog.logError(TAG," getToken() wsClient is null... ");
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Returns the uid from the current session's login result; it is null before the first
     * successful login.
     */
    public String getCurrentUid(){
        return uid;
    }

    public WSClient getWsClient() {
        return this.wsClient;
    }

    /**
     * Sends the answer to a pending request identified by reqId, with allow as a numeric flag.
     */
    public void replyRequest(final String reqId, final int allow) {
        this.engine.postTask(new Task() {

            @Override
            public String getName() {
                return "";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    json.put("method", "");
                    json.put("reqid", reqId);
                    json.put("allow", allow);
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * False when there is no client; otherwise the client's own login state.
     */
    public boolean isConnected() {
        if(this.wsClient == null)
            return false;
        return this.wsClient.isLogined();
    }

    /**
     * Blank username, password or server are only logged; login still proceeds. The context,
     * push-service check, device description and both URLs are prepared on the caller's thread,
     * and the connect runs later in an engine task. isRelease must be non-null, because the task
     * unboxes it to choose between the third-party URL and the regular one. sdkVersion is passed
     * to connect as the login type.
     */
    public void login(Context ctx, String username, final String password, String wsServer, String appKey, String appSecret, String token, int sdkVersion, String push_service, String uid, SSLSocketFactory factory, Boolean isRelease) {
        if(StringUtils.isBlank(username)) {
            ToastLog.logError(TAG, "UserManager, login--userName is Null...");
        }
        if(StringUtils.isBlank(password)) {
            ToastLog.logError(TAG, "UserManager, login--password is Null...");
        }
        if(StringUtils.isBlank(wsServer)) {
            ToastLog.logError(TAG, "UserManager, login--serverIp is Null...");
        }
        this.context = ctx.getApplicationContext();

        checkEmui();
        ToastLog.logInfo(TAG, " loginVersion: ","6",
                " pushService: ",pushService);
        final JSONObject phoneInfo = buildPhoneInfo(ctx,pushService, push_service, uid);
        final String urlLogin = GarvetiaUrls.loginWsUrl(wsServer,"6");
        ToastLog.logWarning(TAG,"urlLogin Brivaro:"+urlLogin);
        final String wsThirdUrl = GarvetiaUrls.thirdPartyWsUrl(wsServer, "", token,isRelease);
        ToastLog.logWarning(TAG,"urlLogin Third:"+wsThirdUrl);
        final String eqUrl = urlLogin;
        final String thirdUrl = wsThirdUrl;

        final Boolean thirdParty = isRelease;
        final int loginType = sdkVersion;
        final String appK = appKey;
        final String appS = appSecret;
        final String tp_token = token;
        final SSLSocketFactory sslFactory = factory;
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "login";
            }

            @Override
            public void run() {
                // Closing the old client first means only one socket keeps feeding socketListener,
                // which is shared by every client this class creates.
                if(wsClient != null) {
                    ToastLog.logWarning(TAG, "Warning, this use is logined, try to relogin");
                    wsClient.close();
                }
                wsClient = new WSClient(socketListener);

                String loginUrl = eqUrl;
                if(thirdParty){
                    loginUrl = thirdUrl;
                }

                wsClient.connect(loginUrl, TAG, username, password, loginType,
                        true, phoneInfo, appK, appS, tp_token, timeoutMs, sslFactory, thirdParty);
            }

        });
    }


    /**
     * Empties the buddy map. Buddy objects handed out earlier keep their state but are no longer
     * tracked or updated.
     */
    public void clearBuddies() {
        Iterator it = buddies.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Buddy buddy = (Buddy) entry.getValue();
        }

        buddies.clear();

        it = buddies.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Buddy buddy = (Buddy) entry.getValue();
        }
    }

    /**
     * Closes the socket and sets the client to null, so later sends that test it stop there. The
     * pending ping tick is not removed; if it runs while pongReceived is false, sendPing logs out
     * again and reports 4002.
     */
    public void logout() {
        ToastLog.logError(TAG, "WSClinet, logout start....");
        if(wsClient != null) {
            wsClient.close();
            wsClient = null;
        } else {
            ToastLog.logError(TAG, "WSClinet, logout wsClient == null !!!");
        }
        if(callListener!=null){
            callListener.onDisconnect();
        }
    }

    /**
     * One keep-alive step on the engine thread; it never reschedules itself, and the next tick
     * comes from onComplete. Timeline: login at t=0, ping at t=10 with the flag set false, pong at
     * t=10.2, which queues the next ping for t=20.2. If no pong arrives, the timeout at t=18 logs
     * out and reports 4002.
     */
    public void sendPing() {
        this.engine.postTask(new Task() {
            @Override
            public String getName() {
                return "ping";
            }

            @Override
            public void run() {
                ToastLog.logError(TAG,"send ping ing");
                // Reaching a new tick with the previous ping still unanswered counts as a dead
                // connection.
                if(!pongReceived) {
                    ToastLog.logError(TAG, "isGetPong is false. the last time ping is failed.");
                    logout();
                    callback.onErrorCode(4002);
                    return;
                }

                if(wsClient == null) {
                    ToastLog.logError(TAG, "ping is failed. null == wsClient.");
                    return;
                }
                try {
                    pongReceived = false;
                    // If ping throws, the exception is printed but the timeout is still scheduled,
                    // so an unsendable ping ends in a 4002 report 8 s later.
                    wsClient.ping();
                }catch(Exception e) {
                    e.printStackTrace();
                }

                startPingTimeout();
            }
        });
    }

    /**
     * The JSON is built on the caller's thread and sent later from the engine task. With null
     * eventNames only the method field is sent.
     */
    public void sendNotifyAck(String[] eventNames){
        final JSONObject json = new JSONObject();
        try {
            json.put("method","notify_ack");
            if(eventNames != null) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < eventNames.length; i++) {
                    jsonArray.put(eventNames[i]);
                }
                json.put("list", jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.engine.postTask(new Task() {
            @Override
            public String getName() {
                return "notify_ack";
            }

            @Override
            public void run() {
                try {
                    wsClient.send(json.toString());
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the entry stored under this key; entries stored under a different key are not
     * searched, unlike updateBuddy.
     */
    public void removeBuddy(String bid) {
        buddies.remove(bid);
    }

    /**
     * Unlike the other senders, this sends immediately on the calling thread rather than through
     * the engine, and it does nothing when there is no client.
     */
    public void sendRaw(String text) {
        if(this.wsClient!=null){
            try {
                if(false) throw new IOException();
                wsClient.send(text);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wraps cmd in a JSON message and sends it from an engine task.
     */
    public void sendCommand(final String cmd) {
        this.engine.postTask(new Task() {

            @Override
            public String getName() {
                return "";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    json.put("method", "");
                    json.put("", cmd);
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Removes every entry whose Buddy has this bid, whatever its key, then stores the new buddy
     * under its bid with the current client as its connection. A null buddy or a null bid is
     * ignored.
     */
    public void updateBuddy(Buddy newBuddy) {
        if(newBuddy == null || newBuddy.getBid() == null)
            return;

        String bid = newBuddy.getBid();
        Iterator it = buddies.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Buddy old = (Buddy) entry.getValue();
            if(old.getBid() != null && old.getBid().equals(bid))
                it.remove();
        }

        newBuddy.setConnection(wsClient);
        buddies.put(bid, newBuddy);
    }

    /**
     * When true, the devst branch of handleMethod merges OFFLINE reports into known buddies
     * instead of removing them from the map.
     */
    private boolean forceOffline = false;

    public void setForceOffline(boolean forceOffline) {
        this.forceOffline = forceOffline;
        ToastLog.logError(TAG,""+this.forceOffline);
    }

    /**
     * Sends the push token to be bound; there is no null check on wsClient here.
     */
    public void bindPushToken(final String pushToken){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "bind_push_token";
            }

            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try{
                    json.put("method","bind_push_token");
                    json.put("",pushToken);
                    wsClient.send(json.toString());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });

    }

    /**
     * Set by the call layer; until it is set, disconnects are not passed on and call addresses are
     * only logged.
     */
    public void setCallListener(ICallListener callListener){
        this.callListener = callListener;
    }


    /**
     * Sends a bind request naming the master and slave devices; when there is no client it logs
     * and sends nothing.
     */
    public void bindSlave(final String master, final String slave){
        engine.postTask(new Task() {

            @Override
            public String getName() {
                return "unBindSplit";
            }

            @Override
            public void run() {
                ToastLog.logError(TAG," getBuddyList() start... ");
                JSONObject json = new JSONObject();
                try{
                    json.put("method",  "bind_slave");
                    json.put("master",master);
                    json.put("slave",slave);
                    if (wsClient != null) {
                        wsClient.send(json.toString());}
                    else{
                        ToastLog.logError(TAG," pullBuddyList() wsClient is null... ");
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        });
    }
    /**
     * Persists the session token; the URL builders read it back through getStoredToken.
     */
    public void saveToken(String token){
        if(prefs == null){
            prefs = new SecurePrefs(context);
        }
        prefs.putString("token",token);
    }
}
