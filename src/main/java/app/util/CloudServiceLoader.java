/*
 * Requests a device's paid-service details through PayRequest (request kind 5) and turns the JSON
 * reply into DevicePaidInfo records, each saved with PaidInfoManager.saveOrUpdate. Each element of
 * the "data" array that has a non-null "deviceId" may carry up to five optional objects: "cloud",
 * "voice", "rtc", "non_cloud" and "voip". Each object present becomes its own record, tagged with
 * the caller's userName and a numeric type. After the reply has been parsed without error, an
 * EventMessage with id 20005 and the reply's code is posted on the default EventBus. The class is
 * a lazily created singleton with no other state.
 */
package app.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.entity.DevicePaidInfo;
import app.db3.PaidInfoManager;
import app.event.EventMessage;
import app.request2.PayRequest;

import org.greenrobot.eventbus.EventBus;

public class CloudServiceLoader {
    /**
     * Lazily created single instance; getInstance is its only writer.
     */
    private static CloudServiceLoader instance;

    private CloudServiceLoader() {
    }

    /**
     * Double-checked creation: the unlocked null check skips the lock once the instance exists.
     * The second check inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static CloudServiceLoader getInstance() {
        if (instance == null) {
            synchronized (CloudServiceLoader.class) {
                if (instance == null) {
                    instance = new CloudServiceLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the request and returns at once; all parsing and saving happen later in onResult.
     * env, uid and token go to PayRequest. userName is not sent; it is only stamped onto every
     * stored record.
     */
    public void fetchServices(String env, String uid, String token, String userName) {
        new PayRequest(5, env, uid, token, new PayRequest.PayCallback() {
            @Override
            public void onResult(int code, String result) {
                // The raw reply is logged before any parsing, whatever its code.
                Log.e("获取设备增值服务详细", result);
                try {
                    JSONObject jo = new JSONObject(result);
                    // optInt yields 0 when "code" is absent, so a reply without a code field takes
                    // the same path as a success reply.
                    int pushCode = jo.optInt("code");
                    if (pushCode == 0) {
                        // optJSONArray returns null when "data" is missing or not an array. The
                        // length call then throws, the catch below swallows it, and the 20005
                        // event is not posted.
                        JSONArray service = jo.optJSONArray("data");
                        for (int i = 0; i < service.length(); i++) {
                            JSONObject obj = service.getJSONObject(i);
                            // Elements without "deviceId", or with an explicit JSON null there,
                            // are skipped, since every record built below carries the device id.
                            if (!EmptyChecker.isEmpty(obj) && !obj.isNull("deviceId")) {
                                String devId = obj.optString("deviceId");
                                JSONObject cloud = obj.optJSONObject("cloud");
                                // Each service block is optional and handled on its own. Through
                                // the opt getters, missing numbers become 0 and missing strings
                                // become "", so a partial block still produces a record.
                                if (cloud != null) {
                                    int roleOverTime = cloud.optInt("rollover_day");
                                    long startTime = cloud.optLong("start_time");
                                    int length2 = cloud.optInt("length");
                                    long expireTime = cloud.optLong("expire_time");
                                    int limit = cloud.optInt("favorite_limit");
                                    int count = cloud.optInt("favorite_count");
                                    String favoriteSize = cloud.optString("favorite_size");
                                    String status3 = cloud.optString("status");
                                    String lengthUnit = cloud.optString("length_unit");
                                    DevicePaidInfo info = new DevicePaidInfo();
                                    info.setDevId(devId);
                                    info.setRolloverDay(roleOverTime);
                                    // Type 3 marks records built from the "cloud" block.
                                    info.setType(3);
                                    info.setStartTime(startTime);
                                    info.setExpireTime(expireTime);
                                    info.setLimit(limit);
                                    info.setCount(count);
                                    info.setFavoriteSize(favoriteSize);
                                    info.setStatus(status3);
                                    info.setUserName(userName);
                                    info.setLength(length2);
                                    info.setLengthUnit(lengthUnit);
                                    PaidInfoManager.getInstance().saveOrUpdate(info);
                                }
                                // The "voice" block becomes a type 7 record. It has no rollover
                                // day or favorite size, so those fields of info2 stay at their
                                // defaults.
                                JSONObject lapse = obj.optJSONObject("voice");
                                if (lapse != null) {
                                    long startTime2 = lapse.optLong("start_time");
                                    int voiceLimit2 = lapse.optInt("voice_limit");
                                    int count2 = lapse.optInt("voice_count");
                                    int length3 = lapse.optInt("length");
                                    long expireTime2 = lapse.optLong("expire_time");
                                    String status4 = lapse.optString("status");
                                    String lengthUnit2 = lapse.optString("length_unit");
                                    DevicePaidInfo info2 = new DevicePaidInfo();
                                    info2.setDevId(devId);
                                    info2.setType(7);
                                    info2.setStartTime(startTime2);
                                    info2.setExpireTime(expireTime2);
                                    info2.setLimit(voiceLimit2);
                                    info2.setCount(count2);
                                    info2.setStatus(status4);
                                    info2.setLength(length3);
                                    info2.setUserName(userName);
                                    info2.setLengthUnit(lengthUnit2);
                                    PaidInfoManager.getInstance().saveOrUpdate(info2);
                                }
                                // The "rtc" block becomes a type 8 record with no limit or count.
                                JSONObject multicall = obj.optJSONObject("rtc");
                                if (multicall != null) {
                                    long startTime3 = multicall.optLong("start_time");
                                    long expireTime3 = multicall.optLong("expire_time");
                                    int length4 = multicall.optInt("length");
                                    String status2 = multicall.optString("status");
                                    String lengthUnit3 = multicall.optString("length_unit");
                                    DevicePaidInfo info3 = new DevicePaidInfo();
                                    info3.setDevId(devId);
                                    info3.setType(8);
                                    info3.setStartTime(startTime3);
                                    info3.setExpireTime(expireTime3);
                                    // A "forever" status is rewritten rather than stored as is.
                                    // For example, {"status":"forever","length":0} is saved as
                                    // status "open" with length 999 and unit "month", so the
                                    // length and length_unit sent by the server are ignored in
                                    // that case.
                                    if ("forever".equals(status2)) {
                                        info3.setStatus("open");
                                        info3.setLength(999);
                                        info3.setLengthUnit("month");
                                    } else {
                                        info3.setStatus(status2);
                                        info3.setLength(length4);
                                        info3.setLengthUnit(lengthUnit3);
                                    }
                                    info3.setUserName(userName);
                                    PaidInfoManager.getInstance().saveOrUpdate(info3);
                                }
                                // The "non_cloud" block has the same fields as "cloud" and is read
                                // the same way, but is stored with type 9.
                                JSONObject nonCloud = obj.optJSONObject("non_cloud");
                                if (nonCloud != null) {
                                    int roleOverTime2 = nonCloud.optInt("rollover_day");
                                    long startTime4 = nonCloud.optLong("start_time");
                                    int length5 = nonCloud.optInt("length");
                                    long expireTime4 = nonCloud.optLong("expire_time");
                                    int limit2 = nonCloud.optInt("favorite_limit");
                                    int count3 = nonCloud.optInt("favorite_count");
                                    String favoriteSize2 = nonCloud.optString("favorite_size");
                                    String status5 = nonCloud.optString("status");
                                    String lengthUnit4 = nonCloud.optString("length_unit");
                                    DevicePaidInfo info4 = new DevicePaidInfo();
                                    info4.setDevId(devId);
                                    info4.setRolloverDay(roleOverTime2);
                                    info4.setType(9);
                                    info4.setStartTime(startTime4);
                                    info4.setExpireTime(expireTime4);
                                    info4.setLimit(limit2);
                                    info4.setCount(count3);
                                    info4.setFavoriteSize(favoriteSize2);
                                    info4.setStatus(status5);
                                    info4.setUserName(userName);
                                    info4.setLength(length5);
                                    info4.setLengthUnit(lengthUnit4);
                                    PaidInfoManager.getInstance().saveOrUpdate(info4);
                                }
                                // The "voip" block is also stored with type 9, the same type used
                                // for "non_cloud" above; voip_limit and voip_count fill limit and
                                // count.
                                JSONObject voip = obj.optJSONObject("voip");
                                if (voip != null) {
                                    long startTime5 = voip.optLong("start_time");
                                    int voipLimit = voip.optInt("voip_limit");
                                    int count4 = voip.optInt("voip_count");
                                    int length6 = voip.optInt("length");
                                    long expireTime5 = voip.optLong("expire_time");
                                    String status6 = voip.optString("status");
                                    String lengthUnit5 = voip.optString("length_unit");
                                    DevicePaidInfo info5 = new DevicePaidInfo();
                                    info5.setDevId(devId);
                                    info5.setType(9);
                                    info5.setStartTime(startTime5);
                                    info5.setExpireTime(expireTime5);
                                    info5.setLimit(voipLimit);
                                    info5.setCount(count4);
                                    info5.setStatus(status6);
                                    info5.setLength(length6);
                                    info5.setUserName(userName);
                                    info5.setLengthUnit(lengthUnit5);
                                    PaidInfoManager.getInstance().saveOrUpdate(info5);
                                }
                            }
                        }
                    }
                    // Posted for any parsed reply, including one with a nonzero code, so receivers
                    // must check the code carried in the event. This line is not reached when
                    // parsing throws.
                    EventBus.getDefault().post(new EventMessage(20005, pushCode));
                } catch (Exception e) {
                    // Any parsing or saving failure stops processing of the whole reply. Records
                    // already saved for earlier devices are not undone here.
                    e.printStackTrace();
                }
            }
        }).execute();
    }
}
