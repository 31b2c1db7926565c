/*
 * Fetches a user's full account details over HTTP, turns the JSON reply into a UserAllDetailsInfo,
 * stores its parts through the persistence helpers and then announces the change over EventBus.
 * The constructor builds the request URL once, and requestUserDetails sends the GET. The inner
 * UserDetailsCallback receives the body and parses it through a chain of private parse methods,
 * one per nested JSON object. Only if parsing yields an object does it clear the stored services,
 * rewrite user, community and VIP data, and post events. Everything after the constructor reads
 * the instance fields, so one launcher serves one fixed request configuration.
 */
package app.request2;

import android.content.Context;
import android.os.Handler;

import app.db3.UserAllDetailsManager;
import app.event.EventMessage;
import org.greenrobot.eventbus.EventBus;
import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.json.BuddyStatusUpdater;
import app.json.PersonalDataParser;
import app.json.ServiceInfoSync;
import app.log.ToastLog;
import app.url.ApiUrls;
import app.util.AesUtil;

import com.brivaro.doorbell.entity.UserAllDetailsInfo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentLauncher {
    private final String tag = PaymentLauncher.class.getSimpleName();
    private final Context context;
    private final String accountId;
    /**
     * Stays null unless the constructor had all three URL inputs non-blank; requestUserDetails
     * sends whatever value is held here.
     */
    private String requestUrl = null;
    private final String sessionId;
    /**
     * Used twice: as a URL input in the constructor and as an argument when personal data is
     * saved.
     */
    private final String deviceId;
    /**
     * Like deviceId, this feeds both the request URL and savePersonalDataFromUser, so both use the
     * same value.
     */
    private final String sourceTag;
    /**
     * When true, the handler posts event 151 straight after saving, ahead of the delayed events.
     */
    private boolean isPayRequest;

    public PaymentLauncher(Context context, String session, String accountId, String sourceTag, String bingDeviceId, boolean isPayRequest) {
        this.context = context;
        this.accountId = session;
        this.sessionId = accountId;
        this.sourceTag = sourceTag;
        // Assigned before the blank check below, because that check reads this field rather than a
        // parameter.
        this.deviceId = bingDeviceId;
        this.isPayRequest = isPayRequest;
        // The URL uses the constructor's accountId argument, sourceTag and the stored device id.
        // All three must be non-blank: an empty sourceTag, for example, skips URL building, only
        // logs, and leaves requestUrl null.
        if (StringUtils.isNotBlank(accountId) && StringUtils.isNotBlank(sourceTag) && StringUtils.isNotBlank(deviceId)) {
            requestUrl = ApiUrls.allUserInfoUrl(accountId, sourceTag, deviceId);
        } else {
            ToastLog.logDebug(tag, " requestUrl is null... ");
        }
        StringUtils.isBlank(requestUrl);
    }

    /**
     * Hands the reply to a fresh UserDetailsCallback, so nothing is stored or posted until that
     * callback's onResponse runs.
     */
    public void requestUserDetails() {
        HttpClient.get()
                .url(requestUrl)
                .build()
                .execute(new UserDetailsCallback());
    }

    /**
     * Non-static inner class so the handler can read the outer tag, accountId, deviceId, sourceTag
     * and isPayRequest fields.
     */
    class UserDetailsCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request is only logged. No event is posted and stored data is untouched, so
            // listeners get no signal of the failure.
            ToastLog.logDebug(tag, " onError: ", e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse((String) response, id);
        }

        /**
         * Steps run in a fixed order: reject a blank body, parse, clear services, save user,
         * community and VIP data, schedule the delayed events, then post the pay event. Any parse
         * failure stops the method before the clearing step.
         */
        public void handleResponse(String response, int id) {
            // Covers null, empty and whitespace-only bodies, so parsing never sees them.
            if (StringUtils.isBlank(response))
            {
                ToastLog.logDebug(tag, " response is null... ");
                return;
            }
            // Null doubles as the failure marker: either catch below leaves it null, and the check
            // after the try returns early.
            UserAllDetailsInfo userAllDetailsInfo = null;
            try {
                userAllDetailsInfo = parseUserDetails(response);
            } catch (JSONException e) {
                e.printStackTrace();
                ToastLog.logInfo(tag, " JSON parse data error: ", e.toString());
            } catch (Exception e) {
                ToastLog.logInfo(tag, " JSON parse data ignored: ", e.toString());
            }
            if (userAllDetailsInfo != null) {
                ToastLog.logInfo(tag, " userAllDetailsInfo is not null... ");
                // Services for the stored account are reset before anything is saved, and only
                // after a successful parse, so an unusable reply leaves earlier data in place.
                UserAllDetailsManager.getInstance().resetServices(accountId);
            } else {
                ToastLog.logInfo(tag, " userAllDetailsInfo is null... ");
                return;
            }
            // User and points are passed as parsed; either may be absent when the reply lacked its
            // key, since parseUserDetails then never set it.
            PersonalDataParser.savePersonalDataFromUser(
                    true,
                    userAllDetailsInfo.getUser(),
                    userAllDetailsInfo.getPoints(),
                    null,
                    accountId,
                    deviceId,
                    sourceTag,
                    0);
            // Community and VIP parts are passed on even when the reply had no such key.
            BuddyStatusUpdater.updateCommunity(userAllDetailsInfo.getCommunity(), accountId);
            ServiceInfoSync.saveVipServices(userAllDetailsInfo.getVip_services(),accountId);
            if (userAllDetailsInfo.getUser() != null && StringUtils.isNotBlank(userAllDetailsInfo.getUser().toString())){
                // new Handler() binds to the Looper of the thread running this handler, so that
                // thread must have one or the constructor throws.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Event 199 is sent only when a user object was parsed and its string form
                        // is non-blank.
                        EventBus.getDefault().post(new EventMessage(199));
                    }
                },300);
            }
            // Points use a 200 ms delay, so event 108 normally arrives before events 199 and 145,
            // which both wait 300 ms.
            if (userAllDetailsInfo.getPoints() != null && StringUtils.isNotBlank(userAllDetailsInfo.getPoints().toString())){
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Event 108 follows a successful points parse.
                        EventBus.getDefault().post(new EventMessage(108));
                    }
                },200);
            }
            if (userAllDetailsInfo.getVip_services() != null){
                UserAllDetailsInfo.VipServicesBean.UserBeanX user_beanX = userAllDetailsInfo.getVip_services().getUser();
                List<UserAllDetailsInfo.VipServicesBean.DeviceListBean> device_list = userAllDetailsInfo.getVip_services().getDevice_list();

                // Example: "vip_services":{"user":{}} still yields a non-null UserBeanX and fires
                // event 145. {"device_list":[]} alone yields an empty list and fires nothing.
                if (user_beanX != null || (device_list != null && device_list.size() > 0))
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastLog.logInfo(tag," 通知更新我的收藏 ");
                            // Event 145 runs 300 ms after the save, alongside event 199.
                            EventBus.getDefault().post(new EventMessage(145));
                        }
                    },300);
                }
            }
            ToastLog.logInfo(tag," isPayRequest: ",isPayRequest);

            // Event 151 is posted synchronously, so its subscribers see it before any of the
            // delayed events above.
            if (isPayRequest){
                ToastLog.logInfo(tag," 通知支付收藏状态 ");
                EventBus.getDefault().post(new EventMessage(151));
            }else ToastLog.logInfo(tag," isPayRequest is no... ");
        }

        /**
         * Each top-level key is optional. An absent key means the matching setter is never called.
         * For example, {"points":{"total":5}} sets only points with total 5, so handleResponse
         * later skips events 199 and 145.
         */
        private UserAllDetailsInfo parseUserDetails(String response) throws JSONException {
            // Throws JSONException when the body is not a JSON object, such as an array or plain
            // text.
            JSONObject jsonObject = new JSONObject(response);
            UserAllDetailsInfo userAllDetailsInfo = new UserAllDetailsInfo();
            if (jsonObject.has("user")) {
                // getJSONObject throws if "user" holds anything but an object, which aborts the
                // whole parse, not just this section.
                JSONObject userObj = jsonObject.getJSONObject("user");
                UserAllDetailsInfo.UserBean userBean = new UserAllDetailsInfo.UserBean();
                // name, email and phone arrive encrypted
                if (userObj.has("name")) {
                    // Decryption happens during parsing, so any exception thrown here reaches the
                    // handler's generic catch and discards the entire reply.
                    userBean.setName(AesUtil.decrypt(userObj.getString("name"), "YOUR_AES_KEY_HERE", "16-Bytes--String"));
                }
                if (userObj.has("email")) {
                    userBean.setEmail(AesUtil.decrypt(userObj.getString("email"), "YOUR_AES_KEY_HERE", "16-Bytes--String"));
                }
                if (userObj.has("nick")) {
                    userBean.setNick(userObj.getString("nick"));
                }
                if (userObj.has("phone")) {
                    userBean.setPhone(AesUtil.decrypt(userObj.getString("phone"), "YOUR_AES_KEY_HERE", "16-Bytes--String"));
                }
                if (userObj.has("avatar")) {
                    userBean.setAvatar(userObj.getString("avatar"));
                }
                if (userObj.has("qq")) {
                    // qq, weixin, weibo and password are read as ints. org.json's getInt accepts
                    // numbers and numeric strings, and throws on anything else.
                    userBean.setQq(userObj.getInt("qq"));
                }
                if (userObj.has("weixin")) {
                    userBean.setWeixin(userObj.getInt("weixin"));
                }
                if (userObj.has("weibo")) {
                    userBean.setWeibo(userObj.getInt("weibo"));
                }
                if (userObj.has("password")) {
                    userBean.setPassword(userObj.getInt("password"));
                }
                userAllDetailsInfo.setUser(userBean);
            }
            if (jsonObject.has("points")) {
                JSONObject pointsObj = jsonObject.getJSONObject("points");
                UserAllDetailsInfo.PointsBean pointsBean = new UserAllDetailsInfo.PointsBean();
                if (pointsObj.has("level")) {
                    // level is kept as text, while gap, remain and total are ints.
                    pointsBean.setLevel(pointsObj.getString("level"));
                }
                if (pointsObj.has("gap")) {
                    pointsBean.setGap(pointsObj.getInt("gap"));
                }
                if (pointsObj.has("remain")) {
                    pointsBean.setRemain(pointsObj.getInt("remain"));
                }
                if (pointsObj.has("total")) {
                    pointsBean.setTotal(pointsObj.getInt("total"));
                }
                userAllDetailsInfo.setPoints(pointsBean);
            }
            if (jsonObject.has("community")) {
                JSONObject communityObj = jsonObject.getJSONObject("community");
                UserAllDetailsInfo.CommunityBean communityBean = new UserAllDetailsInfo.CommunityBean();
                if (communityObj.has("agree")) {
                    // agree and unread must be numeric or the whole parse fails.
                    communityBean.setAgree(communityObj.getInt("agree"));
                }
                if (communityObj.has("unread")) {
                    communityBean.setUnread(communityObj.getInt("unread"));
                }
                userAllDetailsInfo.setCommunity(communityBean);
            }
            // The VIP block carries scalar status fields plus a nested user object and a
            // per-device list, each parsed by its own helper.
            if (jsonObject.has("vip_services")) {
                JSONObject vipObj = jsonObject.getJSONObject("vip_services");
                UserAllDetailsInfo.VipServicesBean vipServicesBean = new UserAllDetailsInfo.VipServicesBean();
                if (vipObj.has("reason")) {
                    vipServicesBean.setReason(vipObj.getString("reason"));
                }
                if (vipObj.has("code")) {
                    vipServicesBean.setCode(vipObj.getInt("code"));
                }
                if (vipObj.has("face_method")) {
                    vipServicesBean.setFace_method(vipObj.getString("face_method"));
                }
                if (vipObj.has("user")) {
                    JSONObject userObj = vipObj.getJSONObject("user");
                    // parseVipUser reads the account-wide service objects nested under this key.
                    UserAllDetailsInfo.VipServicesBean.UserBeanX userBeanX = parseVipUser(userObj);
                    vipServicesBean.setUser(userBeanX);
                }
                if (vipObj.has("device_list")) {
                    // A present "device_list" must be an array. An empty array yields an empty
                    // list rather than leaving the field unset.
                    JSONArray devices = vipObj.getJSONArray("device_list");
                    List<UserAllDetailsInfo.VipServicesBean.DeviceListBean> deviceList = new ArrayList<>();
                    for (int i = 0; i < devices.length(); i++) {
                        // Every element must be an object; a null or scalar entry throws and ends
                        // the parse. Items keep their array order.
                        JSONObject deviceObj = devices.getJSONObject(i);
                        UserAllDetailsInfo.VipServicesBean.DeviceListBean deviceBean = parseDeviceItem(deviceObj);
                        deviceList.add(deviceBean);
                    }
                    vipServicesBean.setDevice_list(deviceList);
                }
                userAllDetailsInfo.setVip_services(vipServicesBean);
            }
            return userAllDetailsInfo;
        }

        /**
         * Reads up to five optional sub-objects: face, cloud, non_cloud, voice and rtc. Each
         * present one goes to its own helper, and absent ones stay unset on the bean.
         */
        private UserAllDetailsInfo.VipServicesBean.UserBeanX parseVipUser(JSONObject userObj) throws JSONException {
            UserAllDetailsInfo.VipServicesBean.UserBeanX userBeanX = new UserAllDetailsInfo.VipServicesBean.UserBeanX();
            if (userObj.has("face")) {
                JSONObject faceObj = userObj.getJSONObject("face");
                UserAllDetailsInfo.VipServicesBean.UserBeanX.FaceBean faceBean = parseUserFace(faceObj);
                userBeanX.setFace(faceBean);
            }
            if (userObj.has("cloud")) {
                JSONObject cloudObj = userObj.getJSONObject("cloud");
                UserAllDetailsInfo.VipServicesBean.UserBeanX.CloudBean cloudBean = parseUserCloud(cloudObj);
                userBeanX.setCloud(cloudBean);
            }
            if (userObj.has("non_cloud")) {
                JSONObject nonCloudObj = userObj.getJSONObject("non_cloud");
                UserAllDetailsInfo.VipServicesBean.UserBeanX.NonCloudBean nonCloudBean = parseNonCloud(nonCloudObj);
                userBeanX.setNon_cloud(nonCloudBean);
            }
            if (userObj.has("voice")) {
                JSONObject voiceObj = userObj.getJSONObject("voice");
                UserAllDetailsInfo.VipServicesBean.UserBeanX.VoiceBean voiceBean = parseVoice(voiceObj);
                userBeanX.setVoice(voiceBean);
            }
            if (userObj.has("rtc")) {
                JSONObject rtcObj = userObj.getJSONObject("rtc");
                UserAllDetailsInfo.VipServicesBean.UserBeanX.RtcBean rtcBean = parseRtc(rtcObj);
                userBeanX.setRtc(rtcBean);
            }
            return userBeanX;
        }

        /**
         * Voice shares the status, time, length and method keys with the other services but
         * carries voice_limit and voice_count instead of the favorite fields.
         */
        private UserAllDetailsInfo.VipServicesBean.UserBeanX.VoiceBean parseVoice(JSONObject voiceObj) throws JSONException {
            UserAllDetailsInfo.VipServicesBean.UserBeanX.VoiceBean voiceBean = new UserAllDetailsInfo.VipServicesBean.UserBeanX.VoiceBean();
            if (voiceObj.has("status")) {
                voiceBean.setStatus(voiceObj.getString("status"));
            }
            if (voiceObj.has("start_time")) {
                // Start and expire times are read with getLong, while length is read with getInt.
                voiceBean.setStart_time(voiceObj.getLong("start_time"));
            }
            if (voiceObj.has("length")) {
                voiceBean.setLength(voiceObj.getInt("length"));
            }
            if (voiceObj.has("length_unit")) {
                voiceBean.setLength_unit(voiceObj.getString("length_unit"));
            }
            if (voiceObj.has("expire_time")) {
                voiceBean.setExpire_time(voiceObj.getLong("expire_time"));
            }
            if (voiceObj.has("voice_limit")) {
                voiceBean.setVoice_limit(voiceObj.getInt("voice_limit"));
            }
            if (voiceObj.has("voice_count")) {
                voiceBean.setVoice_count(voiceObj.getInt("voice_count"));
            }
            if (voiceObj.has("method")) {
                voiceBean.setMethod(voiceObj.getString("method"));
            }
            return voiceBean;
        }

        /**
         * Reads the same ten keys as parseUserCloud but fills a NonCloudBean, so the two cannot
         * share one method.
         */
        private UserAllDetailsInfo.VipServicesBean.UserBeanX.NonCloudBean parseNonCloud(JSONObject nonCloudObj) throws JSONException {
            UserAllDetailsInfo.VipServicesBean.UserBeanX.NonCloudBean nonCloudBean = new UserAllDetailsInfo.VipServicesBean.UserBeanX.NonCloudBean();
            if (nonCloudObj.has("status")) {
                nonCloudBean.setStatus(nonCloudObj.getString("status"));
            }
            if (nonCloudObj.has("start_time")) {
                nonCloudBean.setStart_time(nonCloudObj.getLong("start_time"));
            }
            if (nonCloudObj.has("length")) {
                nonCloudBean.setLength(nonCloudObj.getInt("length"));
            }
            if (nonCloudObj.has("length_unit")) {
                nonCloudBean.setLength_unit(nonCloudObj.getString("length_unit"));
            }
            if (nonCloudObj.has("expire_time")) {
                nonCloudBean.setExpire_time(nonCloudObj.getLong("expire_time"));
            }
            if (nonCloudObj.has("favorite_limit")) {
                nonCloudBean.setFavorite_limit(nonCloudObj.getInt("favorite_limit"));
            }
            if (nonCloudObj.has("favorite_count")) {
                nonCloudBean.setFavorite_count(nonCloudObj.getInt("favorite_count"));
            }
            if (nonCloudObj.has("favorite_size")) {
                nonCloudBean.setFavorite_size(nonCloudObj.getString("favorite_size"));
            }
            if (nonCloudObj.has("rollover_day")) {
                nonCloudBean.setRollover_day(nonCloudObj.getInt("rollover_day"));
            }
            if (nonCloudObj.has("method")) {
                nonCloudBean.setMethod(nonCloudObj.getString("method"));
            }
            return nonCloudBean;
        }

        /**
         * Rtc has no method key and no limits; only the five timing and status keys are read.
         */
        private UserAllDetailsInfo.VipServicesBean.UserBeanX.RtcBean parseRtc(JSONObject rtcObj) throws JSONException {
            UserAllDetailsInfo.VipServicesBean.UserBeanX.RtcBean rtcBean = new UserAllDetailsInfo.VipServicesBean.UserBeanX.RtcBean();
            if (rtcObj.has("start_time")) {
                rtcBean.setStart_time(rtcObj.getLong("start_time"));
            }
            if (rtcObj.has("length")) {
                rtcBean.setLength(rtcObj.getInt("length"));
            }
            if (rtcObj.has("expire_time")) {
                rtcBean.setExpire_time(rtcObj.getLong("expire_time"));
            }
            if (rtcObj.has("status")) {
                rtcBean.setStatus(rtcObj.getString("status"));
            }
            if (rtcObj.has("length_unit")) {
                rtcBean.setLength_unit(rtcObj.getString("length_unit"));
            }
            return rtcBean;
        }

        /**
         * Cloud adds favorite_limit, favorite_count, favorite_size and rollover_day to the common
         * timing keys. favorite_size is stored as a string, while the other three are ints.
         */
        private UserAllDetailsInfo.VipServicesBean.UserBeanX.CloudBean parseUserCloud(JSONObject cloudObj) throws JSONException {
            UserAllDetailsInfo.VipServicesBean.UserBeanX.CloudBean cloudBean = new UserAllDetailsInfo.VipServicesBean.UserBeanX.CloudBean();
            if (cloudObj.has("status")) {
                cloudBean.setStatus(cloudObj.getString("status"));
            }
            if (cloudObj.has("start_time")) {
                cloudBean.setStart_time(cloudObj.getLong("start_time"));
            }
            if (cloudObj.has("length")) {
                cloudBean.setLength(cloudObj.getInt("length"));
            }
            if (cloudObj.has("length_unit")) {
                cloudBean.setLength_unit(cloudObj.getString("length_unit"));
            }
            if (cloudObj.has("expire_time")) {
                cloudBean.setExpire_time(cloudObj.getLong("expire_time"));
            }
            if (cloudObj.has("favorite_limit")) {
                cloudBean.setFavorite_limit(cloudObj.getInt("favorite_limit"));
            }
            if (cloudObj.has("favorite_count")) {
                cloudBean.setFavorite_count(cloudObj.getInt("favorite_count"));
            }
            if (cloudObj.has("favorite_size")) {
                cloudBean.setFavorite_size(cloudObj.getString("favorite_size"));
            }
            if (cloudObj.has("rollover_day")) {
                cloudBean.setRollover_day(cloudObj.getInt("rollover_day"));
            }
            if (cloudObj.has("method")) {
                cloudBean.setMethod(cloudObj.getString("method"));
            }
            return cloudBean;
        }

        /**
         * Face holds only the six common keys: status, start_time, length, length_unit,
         * expire_time and method.
         */
        private UserAllDetailsInfo.VipServicesBean.UserBeanX.FaceBean parseUserFace(JSONObject faceObj) throws JSONException {
            UserAllDetailsInfo.VipServicesBean.UserBeanX.FaceBean faceBean = new UserAllDetailsInfo.VipServicesBean.UserBeanX.FaceBean();
            if (faceObj.has("status")) {
                faceBean.setStatus(faceObj.getString("status"));
            }
            if (faceObj.has("start_time")) {
                faceBean.setStart_time(faceObj.getLong("start_time"));
            }
            if (faceObj.has("length")) {
                faceBean.setLength(faceObj.getInt("length"));
            }
            if (faceObj.has("length_unit")) {
                faceBean.setLength_unit(faceObj.getString("length_unit"));
            }
            if (faceObj.has("expire_time")) {
                faceBean.setExpire_time(faceObj.getLong("expire_time"));
            }
            if (faceObj.has("method")) {
                faceBean.setMethod(faceObj.getString("method"));
            }
            return faceBean;
        }

        /**
         * A device item reads only bid, face and cloud; any voice, rtc or non_cloud keys inside a
         * device entry are ignored.
         */
        private UserAllDetailsInfo.VipServicesBean.DeviceListBean parseDeviceItem(JSONObject deviceObj) throws JSONException {
            UserAllDetailsInfo.VipServicesBean.DeviceListBean deviceBean = new UserAllDetailsInfo.VipServicesBean.DeviceListBean();
            if (deviceObj.has("bid")) {
                deviceBean.setBid(deviceObj.getString("bid"));
            }
            if (deviceObj.has("face")) {
                JSONObject faceObj = deviceObj.getJSONObject("face");
                UserAllDetailsInfo.VipServicesBean.DeviceListBean.FaceBeanX faceBean = parseDeviceFace(faceObj);
                deviceBean.setFace(faceBean);
            }
            if (deviceObj.has("cloud")) {
                JSONObject cloudObj = deviceObj.getJSONObject("cloud");
                UserAllDetailsInfo.VipServicesBean.DeviceListBean.CloudBeanX cloudBeanX = parseDeviceCloud(cloudObj);
                deviceBean.setCloud(cloudBeanX);
            }
            return deviceBean;
        }

        /**
         * Same key set as the account-level cloud parse, but it fills the device-specific
         * CloudBeanX type.
         */
        private UserAllDetailsInfo.VipServicesBean.DeviceListBean.CloudBeanX parseDeviceCloud(JSONObject cloudObj) throws JSONException {
            UserAllDetailsInfo.VipServicesBean.DeviceListBean.CloudBeanX cloudBeanX = new UserAllDetailsInfo.VipServicesBean.DeviceListBean.CloudBeanX();
            if (cloudObj.has("status")) {
                cloudBeanX.setStatus(cloudObj.getString("status"));
            }
            if (cloudObj.has("start_time")) {
                cloudBeanX.setStart_time(cloudObj.getLong("start_time"));
            }
            if (cloudObj.has("length")) {
                cloudBeanX.setLength(cloudObj.getInt("length"));
            }
            if (cloudObj.has("length_unit")) {
                cloudBeanX.setLength_unit(cloudObj.getString("length_unit"));
            }
            if (cloudObj.has("expire_time")) {
                cloudBeanX.setExpire_time(cloudObj.getLong("expire_time"));
            }
            if (cloudObj.has("favorite_limit")) {
                cloudBeanX.setFavorite_limit(cloudObj.getInt("favorite_limit"));
            }
            if (cloudObj.has("favorite_count")) {
                cloudBeanX.setFavorite_count(cloudObj.getInt("favorite_count"));
            }
            if (cloudObj.has("favorite_size")) {
                cloudBeanX.setFavorite_size(cloudObj.getString("favorite_size"));
            }
            if (cloudObj.has("rollover_day")) {
                cloudBeanX.setRollover_day(cloudObj.getInt("rollover_day"));
            }
            if (cloudObj.has("method")) {
                cloudBeanX.setMethod(cloudObj.getString("method"));
            }
            return cloudBeanX;
        }

        /**
         * Mirrors parseUserFace for the device-specific FaceBeanX type; a missing key leaves its
         * field unset.
         */
        private UserAllDetailsInfo.VipServicesBean.DeviceListBean.FaceBeanX parseDeviceFace(JSONObject faceObj) throws JSONException {
            UserAllDetailsInfo.VipServicesBean.DeviceListBean.FaceBeanX faceBeanX = new UserAllDetailsInfo.VipServicesBean.DeviceListBean.FaceBeanX();
            if (faceObj.has("status")) {
                faceBeanX.setStatus(faceObj.getString("status"));
            }
            if (faceObj.has("start_time")) {
                faceBeanX.setStart_time(faceObj.getLong("start_time"));
            }
            if (faceObj.has("length")) {
                faceBeanX.setLength(faceObj.getInt("length"));
            }
            if (faceObj.has("length_unit")) {
                faceBeanX.setLength_unit(faceObj.getString("length_unit"));
            }
            if (faceObj.has("expire_time")) {
                faceBeanX.setExpire_time(faceObj.getLong("expire_time"));
            }
            if (faceObj.has("method")) {
                faceBeanX.setMethod(faceObj.getString("method"));
            }
            return faceBeanX;
        }
    }
}
