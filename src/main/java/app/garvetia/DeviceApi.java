/*
 * Declares the calls the app makes on the device engine: signing in and out, querying and
 * configuring devices, buddies, locks and alarms, starting video calls and building resource URLs.
 * GarvetiaClientFactory.createClient opens the engine with a GarvetiaCallback and an IOTListener
 * and hands it back as this type. Most calls return void, so their replies cannot come back as
 * return values; GarvetiaCallback is the shown interface through which the engine reports JSON
 * messages, state changes and error codes. The URL getters return java.net.URL, unlike the String
 * builders in GarvetiaUrls.
 */
package app.garvetia;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Surface;
import android.view.SurfaceView;

import com.brivaro.iot.core.IOTCoreImpl;

import app.user.Buddy;

import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Operations of the device engine; GarvetiaClientFactory returns GARVETIACoreImpl as this type.
 */
public interface DeviceApi {
    /**
     * Overloaded by the three-argument wakeUpDevice further down; this form also takes a wake-up
     * type, an ip and port, an id and a type.
     */
    void wakeUpDevice(String uid, int wakeUpType, String ip, int port, String id, int type);
    /**
     * time is a boxed Long, so the type allows null here, unlike the primitive long parameters of
     * upgradeLock and getAlarmList.
     */
    void openLock(String uid, String pwd, String userBid, Long time, int type, int id);
    void setT1WakeUpScreenSlave(String uid, int id, int value, String slave);
    void getDeviceInfo(String uid, String addr, int type);
    void setDevNetwork(String uid, int type, String ssid, String pwd);
    void deleteSmartDevice(String uid, int type, String lid);
    void setLcdTimeout(String uid, int value);
    void setNotIdentifyRemindSwitch(String uid, int value);
    /**
     * Takes the timers as one String array, as setFeedPlan does with plans.
     */
    void saveClockList(String uid, String[] timers);
    void replyVoice(String uid, int toneId);
    void setR700AutoAlarmTime(String uid, int value);
    void upgradeLock(String uid, String pid, long lockModule);

    /** The engine's connection to the server is up and signed in. */
    boolean isConnected();
    boolean isLogin();
    /** Signs in to the engine's server with the account (password or token) and opens the connection. */
    void login(Context ctx, String username, String password, String wsServer, String appKey, String appSecret,
               String token, int sdkVersion, String pushService, String uid, SSLSocketFactory factory, Boolean isRelease);
    /** Signs out and closes the connection. */
    void close();

    /**
     * Listing pairs with start433Pairing(uid), delete433Device(uid, sn) and update433Device(uid,
     * sn, btn, name) further down, which address a single entry by sn.
     */
    void request433DeviceList(String uid);
    void refreshAirQuality(String uid);
    void resetDevice(String uid);

    void getM1WifiType(String uid);
    void requestWifiList(String uid);
    /**
     * Overloaded by restartDevice(uid, id) further down; this form takes no id.
     */
    void restartDevice(String uid);

    void requestDeviceDetails(String uid);
    void requestDeviceStatus(String uid);
    /**
     * Overloaded by changeWifi(uid, ssid, pwd) further down, which carries the network's ssid and
     * password; this form passes only the uid.
     */
    void changeWifi(String uid);

    void uploadDeviceLog(String uid);
    void bindM1(String sn, String userName);

    void refreshBuddyList();
    void requestLoginExtras();
    void requestUserInfo();

    void connectBuddies();

    void addBuddy(Buddy buddy);
    void deleteDevice(String uid);

    void renameDevice(String uid, String nick);
    /**
     * hangUp, setAudioRecordFor and setAudioMuteFor identify the call by a callId String, the same
     * type that startCall and startVideoCall return.
     */
    void hangUp(String uid, String callId);
    void setAudioRecordState(String uid, boolean enabled);

    void setBuddyLevel(String uid, int type);
    void replyAddBuddy(String uid, int allow);
    void setVideoQuality(String uid, int quality);
    /**
     * Takes master and slave ids rather than a single uid; requestSlaveList below asks for the
     * split devices of one id.
     */
    void unbindDevice(String master, String slave);
    /** Asks the server for the devices split from this one ("slavelist"). */
    void requestSlaveList(String deviceId);

    /**
     * Clears by an array of alarm ids; getAlarmList below pages by offset and limit.
     */
    void clearAlarms(String[] ids);
    /** Asks the server for the account's alarms between start and end (ms), from offset, limit of them ("almlist"). */
    void getAlarmList(long start, long end, int offset, int limit);

    /**
     * Argument order differs from sendLockManage below: here type and key come before uid, there
     * uid comes first; all are Strings, so swapped arguments still compile.
     */
    void sendLockManageCommand(String type, String key, String uid, int lockType, int index, int lockIndex, String name);
    void saveUid(String uid);
    /**
     * Pairs with bindPushToken(pushToken) further down.
     */
    void unbindPushToken(String pushToken);

    /**
     * Takes the call record as eleven separate values: channelTime, videoTime and callTime are
     * long, uid and answer are Strings, and the other six are int.
     */
    void reportCallRecord(String uid, int devType, int error, int callType, String answer, int channelBuild, long channelTime, int videoShow, long videoTime, long callTime, int callResult);

    /**
     * extra and extraList carry org.json payloads alongside the flat fields; deleteFlag, protocol
     * and sequence are plain ints.
     */
    void sendLockManage(String uid, String type, String key, String lockUid, int index, JSONObject extra, JSONArray extraList, int deleteFlag, int protocol, int sequence);

    void setDeviceAuth(String uid, String userId, String name);

    void setM1UpdateConfirm(String uid, int value);

    void setDeviceOwner(String uid, String token);

    void openLockByPassword(String uid, String lid, String pwd);
    void setT1LingerAlarmTime(String uid, int id, int value);

    void clearDevice(String uid);

    void requestNotification(String uid);

    void setR700CameraAngle(String uid, int angle);

    void setR700AlarmSensitivity(String uid, int sensitivity);
    /**
     * Takes a boolean flag here, while setDelayOff(uid, seconds) further down takes a count of
     * seconds.
     */
    void setDelayOffEnabled(String uid, boolean flag);
    void setRingRemindSwitch(String uid, int value);
    void start433Pairing(String uid);
    void setBacklight(String uid, int value);
    void setR700AlarmRingVolume(String uid, int volume);
    void setDoorBellRing(String uid, int value);
    void setR700CameraResolution(String uid, int resolution);
    void setT1FormatSD(String uid, int id);
    void setFirstIdentifyRemindSwitch(String uid, int value);
    /**
     * Unlike the per-device setters, this and setAudioMuteFor take the flag first and a callId
     * instead of a uid.
     */
    void setAudioRecordFor(boolean enabled, String callId);
    void setDoorbellRingVolume(String uid, int type, int volume);
    void setSmartDevAttribute(String uid, int value, String key);
    void setD1RingVolume(String uid, int volume);
    void setDoorbellLight(String uid, int enable);
    void setR700UpdateConfirm(String uid, int value);
    void sendTempPassword(String uid, String pwd, int workTime);
    void setT1ScreenTimeout(String uid, int id, int value);
    void confirmDeviceAction(String uid);
    void querySmartDevice(String uid);

    /**
     * Takes the same parameters as login in the same order, except that isRelease is a primitive
     * boolean here and a boxed Boolean in login.
     */
    void initService(Context context, String username, String password, String wsServer, String appKey, String appSecret, String token, int sdkVersion, String pushService, String uid, SSLSocketFactory socketFactory, boolean isRelease);
    void setContext(Context mContext);
    void setAudioMuteFor(boolean enabled, String callId);
    /**
     * Binds a video call for buddyId to surfaceView and returns a String handle for it.
     */
    String startCall(int callType, String buddyId, final SurfaceView surfaceView, Drawable background, boolean isUseOnlyVoice, boolean doubleTalkEnabled, int sessionType, int frameRate, boolean hasVideoRecord);
    void setChangeSound(int soundType);

    /**
     * Same as startCall, but renders to a raw Surface instead of a SurfaceView.
     */
    String startVideoCall(int callType, String buddyId, final Surface surface, boolean isUseOnlyVoice, boolean doubleTalkEnabled, int sessionType, int frameRate, boolean hasVideoRecord, int isH265);

    /**
     * Returns a String directly, unlike the other M1 calls here, which all return void.
     */
    String searchM1Sn();
    void openE1Lock(String uid, String pwd);

    IOTCoreImpl getIotCore();

    void uploadM1Log(String uid);
    URL getAvatarUrl();
    /**
     * Overloaded by getImageUrl(fid, context, devId) below; devId and context swap places between
     * the two, and all are Strings, so a misordered call still compiles.
     */
    URL getImageUrl(String fid, String devId, String context, String key);

    void captureSnapshot(int width, int height, String path);

    void sendCountdown(String uid, int[] countdown);

    URL getCaptchaUrl();

    URL getRegisterUrl();

    URL getBuddyUrl(int role, int first);

    URL getImageUrl(String fid, String context, String devId);

    /**
     * Takes the start and end times as Strings, not the long milliseconds that getAlarmList uses.
     */
    URL buildPlaybackUrl(String did, String startTime, String endTime);

    void notifyThirdUpgrade(String uid);

    void setAlarmEnable(String uid, int enable);

    void setR700AlarmLight(String uid, int enable);

    /**
     * Returns an int instead of a URL or void; the read buffer and buffer size are chosen by the
     * caller.
     */
    int brivaroTs2Mp4(String channelId, String cacheDir, int readBuffer, int bufferSize);

    void requestToken();
    void requestLockList(String uid);
    /** Wakes the device (id 2, value 1 wakes it up). */
    void wakeUpDevice(String uid, int id, int value);
    void startBind(String uid, boolean isDoorLock);
    void setDelayOff(String uid, int seconds);
    void setDistanceSensingSwitch(String uid, int id, int value);
    void setT1ScreenLuminance(String uid, int id, int value);
    void setAutoBrightScreenSwitch(String uid, int id, int value);
    /**
     * Sends nine alarm values in one call, whereas the R700 alarm setters send one value each.
     */
    void setAlarmSettings(String uid, int time, int sensitivity, int ringtone, int volume, int captureCount,
                          int mode, int longRecord, int stayTime, int videoTime);
    void setR700Restore(String uid, int id);
    /** R700/T1 settings that have a sender but no other call: ringtone (type 1: r700), alarm mode, alarm ringtone, work mode. */
    void setDoorBellRingtone(String uid, int type, int ringtone);
    void setR700AlarmMode(String uid, int value);
    void setR700AlarmRingtone(String uid, int value);
    void setT1WorkMode(String uid, int value);
    void setFeedPlan(String uid, String[] plans);
    void upgradeDevice(String uid);
    void setWakeUp(String uid);
    void requestLockVersions(String uid);
    /**
     * The four colour channels are passed as separate ints after the uid rather than packed into
     * one value.
     */
    void setLightColor(String uid, int w, int r, int g, int b);
    void bindPushToken(String pushToken);

    void changePassword(String oldPassword, String newPassword);
    /**
     * switchCamera takes a camera index, while switchDevCamera below takes none.
     */
    void switchCamera(String uid, int index);

    /** Asks the device to switch to its other camera (the "camera_switch" message). */
    void switchDevCamera(String uid);
    void setMijiaMode(String uid, int mode);
    void setDeviceCity(String uid, String location);
    void changeDevId(String uid, int id);
    void setLedStatus(String uid, int sw);
    void requestAlarmSettings(String uid);
    void delete433Device(String uid, String sn);
    void update433Device(String uid, String sn, int btn, String name);
    void setPirStatus(String uid, int value);
    /**
     * portion and granaryType are separate ints; setFeedPlan sends a schedule as a String array
     * instead.
     */
    void sendFood(String uid, int portion, int granaryType);
    void requestFeedPlan(String from, String uid, int type);
    void restartDevice(String uid, int id);
    void changeWifi(String uid, String ssid, String pwd);
    void bindTmall(String uid);
    /** Clears the signed-out account's device list kept by the engine. */
    void reset();
}
