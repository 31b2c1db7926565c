/*
 * Turns favorite alarm JSON into FavoritesInfo objects. getDevAlarmInfoByJson walks the "list"
 * array and hands each object to getDevAlarmInfo. getDevAlarmInfo reads the top-level fields and
 * the nested "item", rejects entries that lack aid, bid or time, and fills in missing create times
 * from time. It looks up the device nick through BuddyInfoService by bid and user, and builds a
 * file path under the user's collection directory.
 */
package json;

import android.content.Context;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.entity.FavoritesInfo;
import app.db3.BuddyInfoService;
import app.doorbell.util.DoorbellUtils;
import app.log.ToastLog;

/**
 * Parses favorite alarm entries.
 */
public abstract class JsonFavoritesInfo {
    /**
     * Returns null when the object is null, when it has no "item", or when aid, bid or time is
     * missing. Otherwise it returns a fully populated FavoritesInfo.
     */
    public static FavoritesInfo getDevAlarmInfo(Context context, JSONObject jsonObject, String userName) {
        if (java.util.Objects.isNull(jsonObject)) {
            return null;
        }
        // vipUserId defaults to null, whereas userId, itemType and id fall back to an empty string
        // when absent.
        String vipUserId = jsonObject.optString("vipUserId", null);
        String userId = jsonObject.optString("userId");
        long createTime = jsonObject.optLong("createTime", 0L);
        String itemType = jsonObject.optString("itemType");
        String favoriteId = jsonObject.optString("id");
        JSONObject item = jsonObject.optJSONObject("item");
        FavoritesInfo favorite;
        if (item != null) {
            // A missing or empty fid array leaves the list null, and the fid field is then left
            // unset.
            JSONArray fidArray = item.optJSONArray("fid");
            List<String> fidList;
            if (fidArray != null && fidArray.length() > 0) {
                fidList = new ArrayList<>();
                for (int i = 0; i < fidArray.length(); i++) {
                    try {
                        // An element whose read throws is printed and skipped, so the list can be
                        // shorter than the array.
                        fidList.add(fidArray.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                fidList = null;
            }
            JSONArray pvidArray = item.optJSONArray("pvid");
            List<String> pvidList;
            if (pvidArray != null && pvidArray.length() > 0) {
                pvidList = new ArrayList<>();
                for (int i = 0; i < pvidArray.length(); i++) {
                    try {
                        pvidList.add(pvidArray.getString(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                pvidList = null;
            }
            long create = item.optLong("create", 0L);
            long time = item.optLong("time", 0L);
            String bid = item.optString("bid", null);
            int type = item.optInt("type", 0);
            String aid = item.optString("aid", null);
            // A missing mute is only logged; the value is not copied into the result.
            int mute = item.optInt("mute", -1);
            String faceUid = item.optString("face_uid", null);
            String faceName = item.optString("face_name", null);
            String alarmDevSn = item.optString("alarmDevSn", null);
            // The required fields are checked in the order aid, bid, time, and the first one
            // missing ends the method with null.
            if (aid == null) {
                ToastLog.logDebug("Json_FavoritesInfo", "get alarm info error, not found aid");
                return null;
            }
            if (bid == null) {
                ToastLog.logDebug("Json_FavoritesInfo", "get alarm info error, not found deviceId");
                return null;
            }
            if (time == 0L) {
                ToastLog.logDebug("Json_FavoritesInfo", "get alarm info error, not found time");
                return null;
            }
            // A missing create falls back to time: with time 5000 and no create, create becomes
            // 5000.
            if (create == 0L) {
                ToastLog.logDebug("Json_FavoritesInfo", "get alarm info error, not found create");
                create = time;
            }
            // The outer createTime also falls back to the item's time, so both create values end
            // up 5000 in that example.
            if (createTime == 0L) {
                ToastLog.logDebug("Json_FavoritesInfo", "get alarm info error, not found createTime");
                createTime = time;
            }
            if (mute == -1) {
                ToastLog.logInfo("Json_FavoritesInfo", "get alarm info error, not found mute");
            }
            favorite = new FavoritesInfo();
            TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
            if (buddyInfo != null) {
                buddyInfo.getName();
            } else {
                TabBuddyInfo shareDevInfo = BuddyInfoService.getInstance().findByUserAndBid(userName, bid);
                if (shareDevInfo != null) {
                    shareDevInfo.getName();
                }
            }
            // The nick comes from the buddy found by bid and user, then from the share lookup by
            // user and bid, and is null if neither exists.
            TabBuddyInfo buddyInfo1 = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
            String nick;
            if (buddyInfo1 != null) {
                nick = buddyInfo1.getNick();
            } else {
                TabBuddyInfo shareDevInfo = BuddyInfoService.getInstance().findByUserAndBid(userName, bid);
                nick = shareDevInfo != null ? shareDevInfo.getNick() : null;
            }
            // The time is stored as its decimal text, so 5000 becomes "5000".
            String timeStr = String.valueOf(time);
            favorite.setBid(bid);
            favorite.setUserId(userId);
            favorite.setAid(aid);
            favorite.setType(type);
            favorite.setTime(timeStr);
            favorite.setCreate(String.valueOf(create));
            // Only the first fid and pvid are kept; any further elements are dropped.
            if (fidList != null) {
                favorite.setFid(fidList.get(0));
            }
            if (pvidList != null) {
                favorite.setPvid(pvidList.get(0));
            }
            // The path is the collection directory string followed directly by the digits of time,
            // with no separator added here.
            favorite.setPath(DoorbellUtils.getCollectionDir(context, userName) + time);
            favorite.setUserName(userName);
            favorite.setAlarmDevSn(alarmDevSn);
            favorite.setFaceUid(faceUid);
            favorite.setFaceName(faceName);
            favorite.setCreateTime(String.valueOf(createTime));
            // uid receives the same userId value as the userId field.
            favorite.setUid(userId);
            favorite.setItemType(itemType);
            favorite.setVipUserId(vipUserId);
            favorite.setDevNick(nick);
            favorite.setFavoritesId(favoriteId);
        } else {
            favorite = null;
        }
        return favorite;
    }

    /**
     * jsonObject is dereferenced without a check and so must not be null. The returned list is
     * never null but can hold null entries for items that getDevAlarmInfo rejected.
     */
    public static ArrayList<FavoritesInfo> getDevAlarmInfoByJson(Context context, JSONObject jsonObject,
            String userName) {
        ArrayList<FavoritesInfo> list = new ArrayList<>();
        JSONArray alarmArray = jsonObject.optJSONArray("list");
        if (alarmArray != null) {
            int length = alarmArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject alarmObject = alarmArray.optJSONObject(i);
                // Array elements that are not JSON objects are skipped without adding anything.
                if (alarmObject != null) {
                    list.add(getDevAlarmInfo(context, alarmObject, userName));
                }
            }
            // The logged length counts all elements of the array, including skipped ones, so it
            // can differ from the list size.
            ToastLog.logInfo("Json_FavoritesInfo", "alarmInfo, getDevAlarmInfoByJson alarmArray.length(): ", length);
        } else {
            ToastLog.logDebug("Json_FavoritesInfo", "alarmInfo, getDevAlarmInfoByJson alarmArray is Null!!!");
        }
        return list;
    }
}
