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
    void setDeviceParams(String uid, int param1, int param2, int param3, int param4, int param5, int param6, int param7, int param8, int param9);
    void sendDeviceCall(String uid, String param1, String token, Long param2, int param3, int param4);
    void sendDeviceNotice(String uid, int param1, int param2, String param3);
    void setDeviceLink(String uid, String param1, int param2);
    void sendDeviceEvent(String uid, int param1, String param2, String param3);
    void sendDeviceMessage(String uid, int param1, String param2);
    void setBuddyRemark(String uid, String[] remarks);
    void setDeviceSwitch(String uid, int param1);
    void setDeviceParam(String uid, int param1, int param2);
    void setDeviceStatus(String uid, int param1);
    void setDeviceList(String uid, String[] devices);
    void setDeviceAlarm(String uid, String token);
    void setDeviceCount(String uid, int param1);
    void setDeviceSwitchOn(String uid, boolean param);
    void setDeviceTimer(String uid, int param1);
    void sendDeviceCommand(String uid, int param);
    void setDeviceTime(String uid, String param1, long param2);
    void sendDeviceConfig(String uid, int param1, String param2, int param3, String param4, int param5);
    void setDeviceArea(String uid, int param1, int param2, int param3, int param4);
    /**
     * Can be called before issuing commands to check that the engine can take them.
     */
    boolean isReady();

    /** The engine's connection to the server is up and signed in. */
    boolean isConnected();
    boolean isLogin();
    /** Signs in to the engine's server with the account (password or token) and opens the connection. */
    void login(Context ctx, String username, String password, String wsServer, String appKey, String appSecret,
               String token, int sdkVersion, String pushService, String uid, SSLSocketFactory factory, Boolean isRelease);
    /** Signs out and closes the connection. */
    void close();
    /** The server's answer to the app's version check for this client type (remind: 1 reminds, -1 not). */
    JSONObject getUpgradeInfo(int clientType, int remind);


    void restoreDevice(String uid);
    void refreshDevice(String uid);
    void removeDevice(String uid);
    void clearDeviceStatus(String uid);
    void clearDeviceCache(String uid);

    void syncDeviceState(String uid);
    void resetDeviceState(String uid);
    void clearDeviceState(String uid);

    void requestDeviceInfo(String uid);
    void requestDeviceStatus(String uid);
    void queryBuddyStatus(String uid);
    void queryDeviceConfig(String uid);

    void startDeviceAlarm(String uid);
    void startDeviceDiscovery(String uid, String token);
    void stopDeviceAlarm();
    void stopDeviceDiscovery();

    void refreshBuddies();
    void reloadBuddies();
    void loadBuddies();

    void connectBuddies();

    void addBuddy(Buddy buddy);
    void removeBuddy(String uid);
    void removeBuddyById(String uid);

    void setBuddyAlias(String uid, String token);
    void setBuddyName(String uid, String token);
    void setBuddyNick(String uid, String token);
    void setBuddyEnabled(String uid, boolean enabled);

    void setBuddyLevel(String uid, int param);
    void setBuddyRole(String uid, int param1, int param2);
    void setBuddyState(String uid, int param);
    void setBuddyType(String uid, int param);
    void setBuddyGroup(String uid, String token);

    void removeBuddies(String[] uids);

    void addBuddyRequest(String uid, String param2, String param3, int param4, int param5, int param6, String param7);
    void deleteBuddyRequest(String uid);
    void clearBuddyCache(String uid);
    void unbindBuddy(String uid);

    void sendBuddyUpdate(String buddy, int param1, int param2, int param3, String token, int param5, long param6, int param7, long param8, long param9, int param10);

    void openLockRequest(String uid);
    void sendLockManage(String uid, String token, String token1, String token2, int param1, JSONObject json, JSONArray ja, int param3, int param4, int param5);

    void setDeviceAccount(String uid, String token, String pwd);
    void setDeviceAuth(String uid, String s, String token);

    void setDeviceLockState(String uid, int i1);
    void setDeviceLock(String uid, int i1);

    void setDeviceOwner(String uid, String token);

    void setDeviceName(String uid, String token);


    void setBuddyInfo(String buddy, final int param1,int param2);
    void setDeviceOption(String uid, int i1);
    void setDeviceInfo(String uid, String name, String token2);
    void setDeviceGroup(String uid, int i1, int i2);

    void deleteBuddy(String buddy);

    void deleteBuddyById(String uid);

    void deleteBuddyRecord(String uid);

    void setDeviceMode(String uid, int i1);

    void setDeviceWeight(String uid, int i1);
    void setDeviceFlag(String uid, boolean flag);
    void setDeviceFlagFor(String uid, int value);
    void setDeviceVolume(String uid, int i1);
    void setDeviceLabel(String uid, String token2);
    void setDeviceChannel(String uid, int i1);
    void setDeviceRange(String uid, int i1, int i2);
    void setDeviceResolution(String uid, int i1, int i2);
    void setDeviceOffset(String uid, int i1, int i2);
    void setDeviceReady(String uid);
    void setDeviceHold(String uid, int i1);
    void setDeviceRotate(String uid, int i1);
    void setDevicePower(String uid, int i1);
    void setDeviceBrightness(String uid, int i1);
    void setDeviceContrast(String uid, int i1);
    void setDeviceSensitivity(String uid, int i1);
    void setDeviceInterval(String uid, int i1);
    void setDeviceQuality(String uid, int i1);
    void setDeviceSetting(String uid, String token, int i1);
    void setDeviceCapability(String uid, int i1);
    void setDeviceState(String uid, int i1);
    void setSlaveFlag(boolean flag, String did);
    void setDeviceOrientation(String uid, int i1);
    void setDeviceCrop(String uid, int i1, int i2);
    void setDeviceTarget(String token1);
    void setDeviceFormat(String uid, int i1);
    void setDeviceFilter(String uid, int i1, String token2);
    void clearDeviceSession(String uid);
    void setDeviceSession(String uid);
    void setDeviceCodec(String uid, int i1);
    void setDeviceFrame(String uid, int i1);
    void setDeviceBitrate(String uid, int i1);
    void setDeviceSchedule(String param1, String param2, int param3);
    void setDeviceAction(String uid, int i1);
    void setDeviceWorkMode(String uid, int i1);
    void setDeviceSensor(String uid, int i1, int i2);
    void setDeviceStream(String uid);
    void stopDeviceStream(String uid);
    void setDeviceSource(String uid);

    /**
     * Sets up the engine with app credentials, server address and TLS socket factory; the other
     * calls rely on this having run first.
     */
    void initService(Context appContext, String appid, String authCode, String appToken, String channelId, String userIds, String deviceId, int spinnerMode, String serverIp, String iotToken, SSLSocketFactory sslSocketFactory, boolean debugMode);
    void setContext(Context mContext);
    void setDeviceTimeout(String did, int timeLange);
    void setRemoteFlag(boolean myBuddy, String did);
    /**
     * Binds a video call for did to surfaceView and returns a String handle for it.
     */
    String openVideoCall(int playMode, String did, final SurfaceView surfaceView, Drawable drawable, boolean isStreamOrFile, boolean isPlay, int bufferingTime, int buddyList, boolean isDeviceDev);
    void setSoundVolume(int listenVolume);

    /**
     * Same as openVideoCall, but renders to a raw Surface instead of a SurfaceView.
     */
    String openVideoCallOnSurface(int playMode, String did, final Surface surface, boolean isStreamOrFile, boolean isPlay, int bufferingTime, int buddyList, boolean isDeviceDev, int param8);


    String searchDevice();
    void setDeviceText(String did, String deviceName);

    IOTCoreImpl getIotCore();

    void setDeviceQuery(String uid);
    URL getAvatarUrl();
    URL getUploadUrl(String buddyIds, String did, String fileName, String filePath);

    void setCallOption(int sourceType, int offset, String format);

    void setDeviceIds(String did, int[] spinnerMode);

    URL getCloudUrl();

    URL getServerUrl();

    URL getBuddyUrl(int param1, int param2);

    URL buildStreamUrl(String did, String token, String roomId);

    URL buildPlaybackUrl(String did, String startTime, String endTime);



    void sendDeviceReport(String did, String format, int level, String params);

    void setDeviceReset(String name);


    void setDeviceEnabled(String uid, int i1);

    void setDeviceVersion(String uid, int i1);

    void setDeviceDiscovery(String uid, String buddyIds, String did);

    /**
     * Converts cached TS data for channelId into MP4 and returns an int status.
     */
    int convertTsToMp4(String channelId, String cacheDir, int readBuffer, int bufferSize);
}
