/*
 * Turns server JSON about bound devices into TabBuddyInfo rows for one user. parseBuddyInfo builds
 * a full row from one device object, including capability fields and a fallback display name from
 * getBuddyTypeNameRes. parseBuddyList runs it over either a single added device or a whole list,
 * then overlays uid, status and upgrade state from the separate "onlines" array, matched by bid.
 * updateBuddyFromJson patches an existing row in place, using the same status rule as
 * parseOnlineBuddy. All methods are static and keep no state.
 */
package app.json;

import android.content.Context;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import app.buddy.BuddyTypeSingleton;
import app.log.ToastLog;

public abstract class BuddyJsonParser {
    /**
     * Tag passed to ToastLog for the debug and error lines written by this class.
     */
    private static final String logTag = "b";

    /**
     * Overwrites fields of the given row and returns that same object. Blank or missing uid, bid,
     * name and m1_bid leave the stored values alone. Role, status, upgrade state and userName are
     * always written, so a missing role or remoteupg resets them to 0.
     */
    public static TabBuddyInfo updateBuddyFromJson(JSONObject objectJson, Context context, TabBuddyInfo buddyInfo, String userName) {
        String bid = objectJson.optString("bid", null);
        String uid = objectJson.optString("uid", null);
        String name = objectJson.optString("name", null);
        String m1_bid = objectJson.optString("m1_bid", null);
        int remoteupg = objectJson.optInt("remoteupg");
        int role = objectJson.optInt("role");

        // Both keys default to -1 so that absence can be told apart. A present stat wins,
        // otherwise status is used, and when neither is present the result is 0. For example
        // {"status":2} gives 2, {"stat":1,"status":2} gives 1, and {} gives 0.
        int status = objectJson.optInt("status", -1);
        int stat = objectJson.optInt("stat", -1);

        // The device class is read from the row and written back unchanged, since this JSON
        // supplies none.
        int deviceClass = buddyInfo.getDevice_class();
        if (stat == -1) {
            status = status == -1 ? 0 : status;
        } else {
            status = stat;
        }

        if (StringUtils.isNotBlank(uid))
            buddyInfo.setUid(uid);
        if (StringUtils.isNotBlank(bid))
            buddyInfo.setBid(bid);
        if (StringUtils.isNotBlank(name))
            buddyInfo.setName(name);
        if (StringUtils.isNotBlank(m1_bid))
            buddyInfo.setM1_bid(m1_bid);
        buddyInfo.setRole(role);
        buddyInfo.setDevice_class(deviceClass);
        buddyInfo.setBuddyStatus(status);
        buddyInfo.setDevUpgradeStatus(remoteupg);
        buddyInfo.setUserName(userName);
        return buddyInfo;

    }


    /**
     * Builds the buddy list for one key of a server response. For "added_bdy" the key holds a
     * single object, so the list has one entry. For any other key it holds an array, parsed
     * element by element in order. The result is a new list holding the same TabBuddyInfo objects
     * after the online overlay below.
     */
    public static List parseBuddyList(String key, JSONObject objectJson, Context context, String userName) {
        List buddyList;
        if ("added_bdy".equals(key)) {
            JSONObject addBuddyJson = objectJson.optJSONObject(key);
            buddyList = new ArrayList(1);
            buddyList.add(parseBuddyInfo(addBuddyJson, context, userName));
        } else {
            ToastLog.logDebug(logTag, " 登录完成刷新buddy数据库数据... ");
            JSONArray buddyListJson = objectJson.optJSONArray(key);
            int buddyListLen = buddyListJson.length();
            buddyList = new ArrayList(buddyListLen);
            for (int i = 0; i < buddyListLen; i++) {
                JSONObject buddyJson = buddyListJson.optJSONObject(i);
                buddyList.add(parseBuddyInfo(buddyJson, context, userName));
            }
        }

        // 在线设备状态
        JSONArray onlineBuddyListJson = objectJson.optJSONArray("onlines");
        // Online entries go through parseOnlineBuddy, which fills only bid, m1_bid, uid, upgrade
        // state and status.
        int onBuddyListLen = onlineBuddyListJson.length();
        List onLineBuddyList = new ArrayList(onBuddyListLen);
        for (int i = 0; i < onBuddyListLen; i++) {
            JSONObject onlineBuddyJson = onlineBuddyListJson.optJSONObject(i);
            onLineBuddyList.add(parseOnlineBuddy(onlineBuddyJson));
        }

        List buddyInfoLis = new ArrayList<>();
        for (int i = 0; i < buddyList.size(); i++) {
            TabBuddyInfo info = (TabBuddyInfo) buddyList.get(i);
            // An empty "onlines" array marks every buddy offline, with upgrade state -2 and status
            // 0. When the array has entries, a buddy with no matching bid keeps whatever
            // parseBuddyInfo left in those fields. The offline reset therefore happens only in the
            // empty case.
            if (onBuddyListLen == 0) {// 离线
                info.setDevUpgradeStatus(-2);
                info.setBuddyStatus(0);
            } else {
                // Every online entry is compared, so if two share a bid the last one wins. A match
                // copies uid, status and upgrade state onto the buddy.
                for (int j = 0; j < onLineBuddyList.size(); j++) {
                    TabBuddyInfo onInfo = (TabBuddyInfo) onLineBuddyList.get(j);
                    if (info.getBid().equals(onInfo.getBid())) {
                        String uid = onInfo.getUid();
                        int stat = onInfo.getBuddyStatus();
                        int remoteupgInfo = onInfo.getDevUpgradeStatus();
                        info.setUid(uid);
                        info.setBuddyStatus(stat);
                        info.setDevUpgradeStatus(remoteupgInfo);
                    }
                }
            }
            buddyInfoLis.add(info);
        }
        return buddyInfoLis;
    }

    /**
     * Builds a new row from one device object. Most numeric fields fall back to 0 when missing.
     * Speech defaults to 1, is_standalone to -1, and appId to role unless an appId key is present
     * and not JSON null. Capability sub-fields are read only when a capability object exists, so a
     * device without one gets 0, empty strings or null for them.
     */
    public static TabBuddyInfo parseBuddyInfo(JSONObject buddyJson, Context context, String userName) {
        TabBuddyInfo info = new TabBuddyInfo();
        String name = buddyJson.optString("name", null);
        String nick = buddyJson.optString("nick", null);
        String defaultNick = buddyJson.optString("defaultNick", null);
        String bid = buddyJson.optString("bid", null);
        int speech = buddyJson.optInt("speech", 1);
        // -1 marks a missing or JSON null intercom; a present value that is not a number reads as
        // 1.
        int intercom = -1;
        if (!buddyJson.isNull("intercom")) {
            intercom = buddyJson.optInt("intercom", 1);
        }
        String serialNumber = "";
        if (!buddyJson.isNull("serialNumber")) {
            serialNumber = buddyJson.optString("serialNumber", "");
        }
        int isStandalone = buddyJson.optInt("is_standalone", -1);
        String m1_bid = buddyJson.optString("m1_bid", null);
        int role = buddyJson.optInt("role");
        int appId = role;
        if (!buddyJson.isNull("appId")) {
            appId = buddyJson.optInt("appId");
        }
        int is_share = buddyJson.optInt("is_share", 0);
        int device_class = buddyJson.optInt("device_class");
        int ship = 0;
        int control = 0;
        int share = 0;
        int shadow = 0;
        int many = 0;
        int show_pir_warn = 0;
        int default_rollover_day = 0;
        JSONObject capability = buddyJson.optJSONObject("capability");
        // protocol stays 0 unless it is present and not null. It is also passed to
        // getBuddyTypeNameRes, where it picks the name for type 64.
        int protocol = 0;
        if (!buddyJson.isNull("protocol")) {
            protocol = buddyJson.optInt("protocol");
        }

        if (capability != null) {
            share = capability.optInt("share", 0);
            shadow = capability.optInt("shadow", 0);
            default_rollover_day = capability.optInt("default_rollover_day", 0);
            show_pir_warn = capability.optInt("show_pir_warn", 0);
            if (!capability.isNull("control")) {
                control = capability.optInt("control", 0);
            }
            if (!capability.isNull("ship")) {
                ship = capability.optInt("ship", 0);
            }
            if (!capability.isNull("many")) {
                many = capability.optInt("many", 0);
            }
        }
        String voiceScenario = "";
        // voiceScenario is stored as the array's JSON text, for example ["a","b"]. It stays an
        // empty string when the array is missing or empty.
        JSONArray voiceScenarios = capability != null ? capability.optJSONArray("voiceScenario") : null;
        if (voiceScenarios != null && voiceScenarios.length() > 0) {
            voiceScenario = voiceScenarios.toString();
        }

        // rtcSt stays null when capability or its rtc entry is missing. Once the rtc object
        // exists, a missing status reads as an empty string, because optString without a default
        // returns "".
        String rtcSt = null;
        if (capability != null && !capability.isNull("rtc")) {
            JSONObject rtc = capability.optJSONObject("rtc");
            rtcSt = rtc.optString("status");
        }

        String faceapi = capability != null ? capability.optString("faceapi", null) : null;
        String face_status = null;
        String face_method = null;
        String face_origin = null;
        // The face and cloud fields follow the same split: null when the sub-object is absent, and
        // an empty string when the sub-object lacks the key.
        JSONObject faceObj = capability != null ? capability.optJSONObject("face") : null;
        if (faceObj != null) {
            face_status = faceObj.optString("status");
            face_method = faceObj.optString("method");
            face_origin = faceObj.optString("origin");
        }
        String cloud_method = null;
        String cloud_origin = null;
        String cloud_status = null;
        JSONObject cloudObj = capability != null ? capability.optJSONObject("cloud") : null;
        if (cloudObj != null) {
            cloud_method = cloudObj.optString("method");
            cloud_origin = cloudObj.optString("origin");
            cloud_status = cloudObj.optString("status");
        }

        int favoriteLimit = 0;
        int payRolloverDay = 0;
        int length = 0;
        String lengthUnit = "";
        String favoriteSize = "";
        // Cloud storage plan values. rolloverDay is stored as payRolloverDay, apart from the
        // capability-level default_rollover_day.
        JSONObject cloudInfo = capability != null ? capability.optJSONObject("cloudInfo") : null;
        if (cloudInfo != null) {
            favoriteLimit = cloudInfo.optInt("favoriteLimit", 0);
            payRolloverDay = cloudInfo.optInt("rolloverDay", 0);
            length = cloudInfo.optInt("length", 0);
            lengthUnit = cloudInfo.optString("lengthUnit", "");
            favoriteSize = cloudInfo.optString("favoriteSize", "");
        }

        // When the server sends no usable nick, nick becomes "" and any server defaultNick is
        // replaced by a localized name. The device class and role are first mapped through
        // BuddyTypeSingleton, then getBuddyTypeNameRes picks the string resource. A non-blank nick
        // keeps the defaultNick from JSON, which may be null.
        if (!StringUtils.isNotBlank(nick)) {
            nick = "";
            int typeNameResId = getBuddyTypeNameRes(BuddyTypeSingleton.getInstance().mapDevType(device_class, role), protocol);
            defaultNick = context.getString(typeNameResId);
        }

        // switch_plug is -1 unless the setting object carries a non-null switch value, which is
        // also logged.
        int switch_plug = -1;
        if (!buddyJson.isNull("setting")) {
            JSONObject setting = buddyJson.optJSONObject("setting");
            if (setting != null && !setting.isNull("switch")) {
                switch_plug = setting.optInt("switch");
                ToastLog.logError(logTag, "开关状态" + switch_plug);
            }
        }
        info.setSwitch_plug(switch_plug);
        info.setNick(nick);
        info.setControl(control);
        info.setDefaultNick(defaultNick);
        info.setBid(bid);
        info.setName(name);
        info.setShip(ship);
        info.setSpeech(speech);
        info.setRtcStatus(rtcSt);
        info.setIntercom(intercom);
        info.setSerialNumber(serialNumber);
        info.setRole(role);
        info.setUserName(userName);
        info.setMany(many);
        info.setIsShare(is_share);
        info.setDevice_class(device_class);
        info.setShare(share);
        info.setShadow(shadow);
        info.setAppId(appId);
        info.setM1_bid(m1_bid);
        info.setIs_standalone(isStandalone);
        info.setDefault_rollover_day(default_rollover_day);
        info.setFaceapi(faceapi);
        info.setFace_status(face_status);
        info.setFace_method(face_method);
        info.setFace_origin(face_origin);
        info.setCloud_status(cloud_status);
        info.setCloud_method(cloud_method);
        info.setCloud_origin(cloud_origin);
        info.setShow_pir_warn(show_pir_warn);
        //云卡
        info.setLength(length);
        info.setLengthUnit(lengthUnit);
        info.setFavoriteSize(favoriteSize);
        info.setFavoriteLimit(favoriteLimit);
        info.setPayRolloverDay(payRolloverDay);
        info.setVoiceScenario(voiceScenario);
        info.setProtocol(protocol);
        // sip is read from capability last and is 0 when capability is absent.
        info.setSip(capability != null ? capability.optInt("sip", 0) : 0);
        return info;
    }


    /**
     * Builds a partial row from one "onlines" entry. It holds only what parseBuddyList copies over
     * (uid, status and upgrade state), plus bid for matching and m1_bid. Status follows the same
     * stat-over-status rule as updateBuddyFromJson.
     */
    private static TabBuddyInfo parseOnlineBuddy(JSONObject buddyJson) {
        TabBuddyInfo info = new TabBuddyInfo();
        String uid = buddyJson.optString("uid", null);
        String bid = buddyJson.optString("bid", null);
        String m1_bid = buddyJson.optString("m1_bid", null);

        int remoteupg = buddyJson.optInt("remoteupg");

        int status = buddyJson.optInt("status", -1);
        int stat = buddyJson.optInt("stat", -1);

        if (stat == -1) {
            status = status == -1 ? 0 : status;
        } else {
            status = stat;
        }

        info.setBid(bid);
        info.setM1_bid(m1_bid);
        info.setUid(uid);
        info.setDevUpgradeStatus(remoteupg);
        info.setBuddyStatus(status);

        return info;
    }

    /**
     * Maps a device type code to the string resource used as a default display name. Several codes
     * share one resource; for example 1010 and 1015 both give buddy_type_vl0. Only code 64 also
     * looks at protocol: with protocol 6 it gives buddy_type_T3S, and with any other protocol it
     * gives buddy_type_T2_PRO. Codes not listed, such as 99, fall back to the app name. In
     * parseBuddyInfo the code passed in is the result of mapDevType, not the raw device_class.
     */
    public static int getBuddyTypeNameRes(int deviceClass, int protocol) {
        int typeNameResId;
        switch (deviceClass) {
            case 11000:
            case 11001:
            case 1026:
            case 1027:
                typeNameResId = R.string.add_dev_type_list_five;
                break;
            case -7:
                typeNameResId = R.string.xm_c03;
                break;
            case 30001:
            case 30002:
            case 30003:
                typeNameResId = R.string.split_nick;
                break;
            case 24001:
            case 24002:
            case 24003:
                // 宠物喂食器
                typeNameResId = R.string.animal_food_name;
                break;
            case 1014:
            case 1016:
            case 1018:
            case 1021:
            case 1024:
            case 1028:
            case 1033:
            case 1035:
            case 1036:
            case 1041:
            case 1042:
            case 1043:
            case 1044:
            case 1045:
            case 1046:
            case 1047:
            case 1048:
            case 1049:
            case 1030:
            case 1031:
            case 1032:
            case 1037:
            case 1038:
            case 1039:
            case 1040:
                typeNameResId = R.string.buddy_type_vl2;
                break;
            case 1022:
                typeNameResId = R.string.buddy_type_vl1g;
                break;
            case 1015:
            case 1017:
            case 1019:
            case 1020:
            case 1029:
            case 1034:
            case 1025:
                typeNameResId = R.string.buddy_type_vl0;
                break;
            case 1011:
            case 1023:
                typeNameResId = R.string.buddy_type_vl1h;
                break;
            case 3:
                typeNameResId = R.string.buddy_type_r20;
                break;
            case 21:
            case 11:
            case 18:
            case 32:
                typeNameResId = R.string.pop_dingdong_thrid;
                break;
            case 22:
            case 5:
            case 6:
            case 31:
                typeNameResId = R.string.buddy_type_r22;
                break;
            case 42:
            case 34:
                typeNameResId = R.string.buddy_type_s1;
                break;
            case 43:
            case 63:
                typeNameResId = R.string.buddy_type_jd1;
                break;
            case 44:
                typeNameResId = R.string.buddy_type_h5;
                break;
            case 46:
                typeNameResId = R.string.buddy_type_t21;
                break;
            case 47:
                typeNameResId = R.string.buddy_type_d3n;
                break;
            case 49:
                typeNameResId = R.string.buddy_type_t1c;
                break;
            case 50:
                typeNameResId = R.string.buddy_type_h8;
                break;
            case 48:
                typeNameResId = R.string.buddy_type_ce100;
                break;
            case 53:
                typeNameResId = R.string.buddy_type_h7;
                break;
            case 13:
            case 7:
            case 8:
            case 10:
            case 15:
            case 16:
            case 17:
            case 25:
                typeNameResId = R.string.buddy_type_a21;
                break;
            case 37:
                typeNameResId = R.string.buddy_type_t1;
                break;
            case 9:
                typeNameResId = R.string.buddy_type_c01;
                break;
            case 26:
            case 30:
            case 35:
            case 36:
                typeNameResId = R.string.buddy_type_a29;
                break;
            case 33:
            case 27:
                typeNameResId = R.string.buddy_type_m1;
                break;
            case 38:
                typeNameResId = R.string.buddy_type_s2;
                break;
            case 39:
            case 61:
                typeNameResId = R.string.buddy_type_a27;
                break;
            case 65:
                typeNameResId = R.string.buddy_type_A30;
                break;
            case 45:
            case 51:
            case 52:
            case 66:
                typeNameResId = R.string.buddy_type_ce200;
                break;
            case 41:
            case 62:
                typeNameResId = R.string.buddy_type_r27;
                break;
            case 24:
            case 29:
                typeNameResId = R.string.buddy_type_r235;
                break;
            case 64:
                if (protocol == 6) {
                    typeNameResId = R.string.buddy_type_T3S;
                } else {
                    typeNameResId = R.string.buddy_type_T2_PRO;
                }
                break;
            case 67:
                typeNameResId = R.string.buddy_type_max;
                break;
            case 73:
                typeNameResId = R.string.t3p;
                break;
            case 71:
                typeNameResId = R.string.A26;
                break;
            case 72:
                typeNameResId = R.string.db1;
                break;
            case 68:
                typeNameResId = R.string.r300;
                break;
            case 69:
                typeNameResId = R.string.r300p;
                break;
            case 1003:
                typeNameResId = R.string.buddy_type_e1pro;
                break;
            case 1004:
                typeNameResId = R.string.buddy_type_d1;
                break;
            case 1005:
                typeNameResId = R.string.buddy_type_e6;
                break;
            case 1006:
                typeNameResId = R.string.buddy_type_vl1;
                break;
            case 1007:
                typeNameResId = R.string.buddy_type_d1n;
                break;
            case 1008:
                typeNameResId = R.string.buddy_type_vl1h2;
                break;
            case 1010:
                typeNameResId = R.string.buddy_type_vl0;
                break;
            case 1012:
                typeNameResId = R.string.buddy_type_ce300;
                break;
            case 32000:
                typeNameResId = R.string.buddy_type_outlet;
                break;
            case 58:
                typeNameResId = R.string.buddy_type_s31;
                break;
            case 56:
                typeNameResId = R.string.buddy_type_t101;
                break;
            default:
                typeNameResId = R.string.app_name;
                break;
        }
        return typeNameResId;
    }

}
