/*
 * Turns alarm JSON into PirMessageInfo objects for one user, matching each alarm by aid against
 * stored messages. For an unknown aid, it builds a fresh object from the JSON, fills names from
 * the buddy or smart-device tables and normalises the face name. For a known aid, it only
 * refreshes otherId, class and a missing pvid on the stored object. The list parser applies this
 * to each entry of "alarms" and stamps the caller's service context on every result. No method
 * here saves the results.
 */
package app.json;

import android.content.Context;
import android.text.TextUtils;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import app.data.entity.PirMessageInfo;
import app.data.entity.SmartDevInfo;
import app.db3.BuddyInfoService;
import app.db3.PirMessageService;
import app.db3.SmartDevInfoManager;
import app.util.DateUtils;
import app.doorbell.util.DoorbellUtils;
import app.log.ToastLog;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;

/**
 * Describe:PIR信息分析
 */

public abstract class PirMessageParser {
    /**
     * Log tag shared by every method in this class.
     */
    private static final String LOG_TAG = "Json_PirMessageInfo";


	public static PirMessageInfo parseDevAlarmInfo(Context context, JSONObject jsonObject, String mUserName) {

		ToastLog.logInfo(LOG_TAG, " getDevAlarmInfoByJson() start... ", String.valueOf(jsonObject));

		if (EmptyChecker.isEmpty(jsonObject)) {
			ToastLog.logInfo(LOG_TAG, " getDevAlarmInfoByJson() json is null... ");
			return null;
		}

		// A null default means a missing aid reaches updateLocalPirData, which then returns null.
		String aid = jsonObject.optString("aid", null);

		PirMessageInfo devAlarmInfo = PirMessageService.getInstance().queryUniqueByAidUserName(mUserName, aid);

		if (EmptyChecker.isEmpty(devAlarmInfo)) {
			ToastLog.logInfo(LOG_TAG, " getDevAlarmInfoByJson() add new alarm info... ");
			// A new object is built there; the null passed in is overwritten, not used.
			devAlarmInfo = updateLocalPirData(context, devAlarmInfo, jsonObject, aid, mUserName);

		} else {
			ToastLog.logInfo(LOG_TAG, " getDevAlarmInfoByJson() get old alarm info... ");

			// otherId becomes "" when the key is absent or JSON null, so a message without it
			// clears the stored value.
			String otherId = "";

			if (!jsonObject.isNull("otherId")) {
				otherId = jsonObject.optString("otherId");
			}

			// Unlike otherId, class changes only when present.
			if (!jsonObject.isNull("class")) {
				int classType = jsonObject.optInt("class");
				devAlarmInfo.setClassType(classType);
			}

			devAlarmInfo.setOtherId(otherId);

			// A pvid is filled in only once; a stored non-blank pvid is never replaced.
			if (StringUtils.isBlank(devAlarmInfo.getPvid())) {
				JSONArray pvidArray = jsonObject.optJSONArray("pvid");

				if (!EmptyChecker.isEmpty(pvidArray)) {
					// Only the first pvid is kept, and the cast expects a string entry.
					String pvid = (String) pvidArray.opt(0);
					devAlarmInfo.setPvid(pvid);
					ToastLog.logInfo(LOG_TAG, " getDevAlarmInfoByJson() get old alarm pvid... ", pvid);
				}
			}
		}

		return devAlarmInfo;
	}

	//PIR消息链表
	public static ArrayList parseDevAlarmInfoList(Context context, JSONObject jsonObject, String serviceContext, String mUserName) {

		// The list holds only non-null PirMessageInfo items, so its size can be smaller than
		// alarmCount when entries are not objects or parse to null.
		ToastLog.logInfo(LOG_TAG, "alarmInfo, getDevAlarmInfoList start");

		ArrayList devAlarmInfoList = new ArrayList();
		PirMessageInfo devAlarmInfo;

		// A missing "alarms" key returns an empty list, not null; jsonObject itself must be
		// non-null.
		JSONArray alarmArray = jsonObject.optJSONArray("alarms");

		if (alarmArray != null) {
            int alarmCount = alarmArray.length();
			for (int j = 0; j < alarmCount; j++) {

				JSONObject jsonObj = alarmArray.optJSONObject(j);
				if (jsonObj != null) {
					devAlarmInfo = parseDevAlarmInfo(context, jsonObj, mUserName);
					if (devAlarmInfo != null) {
						// The caller's service context replaces any context the alarm carried, for
						// both new and known alarms.
						devAlarmInfo.setServiceContext(serviceContext);
						devAlarmInfoList.add(devAlarmInfo);
					} else {
						ToastLog.logInfo(LOG_TAG, "alarmInfo, devAlarmInfo is null ");
					}
				}
			}
			ToastLog.logInfo(LOG_TAG, "alarmInfo, getDevAlarmInfoByJson alarmArray.length(): ", alarmCount);
		} else {
			ToastLog.logDebug(LOG_TAG, "alarmInfo, getDevAlarmInfoByJson alarmArray is Null!!!");
		}

		return devAlarmInfoList;
	}

	public static PirMessageInfo updateLocalPirData(Context context, PirMessageInfo devAlarmInfo, JSONObject jsonObject, String aid, String mUserName) {
		ToastLog.logInfo(LOG_TAG, " updateLocalPirData() start... ", jsonObject.toString());

		String bid = jsonObject.optString("bid", null);
		String uid = jsonObject.optString("uid", null);
		String faceUid = jsonObject.optString("face_uid", "");
		String faceName = jsonObject.optString("face_name", "");
		int faceScore = jsonObject.optInt("face_score", 0);
		String alarmDevSn = jsonObject.optString("alarmDevSn", null);
		// Missing times default to now, so an alarm without a time is dated at parse time.
		long ltime = jsonObject.optLong("time", System.currentTimeMillis());
		long cTime = jsonObject.optLong("create", System.currentTimeMillis());
		int mute = jsonObject.optInt("mute", 1);
		int type = jsonObject.optInt("type", 0);
		String otherId = "";

		if (!jsonObject.isNull("otherId")) {
			otherId = jsonObject.optString("otherId");
		}
		ToastLog.logDebug(LOG_TAG, " updateLocalPirData() otherId is ... ", otherId);
		String serviceContext = jsonObject.optString("context");
		int classType = 1;

		if (!jsonObject.isNull("class")) {
			// An absent or JSON-null class leaves classType at 1.
			classType = jsonObject.optInt("class", 1);
		}

		// Falls back to the current user when neither a buddy nor a smart device is found
		String userName = mUserName;
		String name = null;

		String nick = null;

		String imgPath = null;

		// These checks come after the reads, so a missing aid or bid returns null before any table
		// lookup.
		if (aid == null) {
			ToastLog.logDebug(LOG_TAG, " updateLocalPirData() aid is null... ");

			return null;
		}

		if (bid == null) {
			ToastLog.logDebug(LOG_TAG, " updateLocalPirData() bid is null... ");

			return null;
		}

		if (StringUtils.isEmpty(serviceContext)) {
			ToastLog.logDebug(LOG_TAG, " updateLocalPirData() serviceContext is null... ");

			// Default context used when the alarm carries none.
			serviceContext = "cid=102";
		}

		devAlarmInfo = new PirMessageInfo();

		String fid = null;
		JSONArray fidArray = jsonObject.optJSONArray("fid");
		if (!EmptyChecker.isEmpty(fidArray)) {
			// fid and pvid each keep only the first array element.
			fid = (String) fidArray.opt(0);
		}

		String pvid = null;
		JSONArray pvidArray = jsonObject.optJSONArray("pvid");
		if (!EmptyChecker.isEmpty(pvidArray)) {
			pvid = (String) pvidArray.opt(0);
		}

		// The buddy table is checked first, and the smart-device table only when no buddy matches.
		TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, mUserName);

		if (tabBuddyInfo != null) {
			userName = tabBuddyInfo.getUserName();
			name = tabBuddyInfo.getName();
			nick = tabBuddyInfo.getNick();

		} else {

			SmartDevInfo tabSmartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(mUserName, bid);

			if (tabSmartDevInfo != null) {
				userName = tabSmartDevInfo.getUserName();
				name = tabSmartDevInfo.getName();
				nick = tabSmartDevInfo.getNick();

			}
		}

		String activeDate = String.valueOf(ltime);

		devAlarmInfo.setServiceContext(serviceContext);

		devAlarmInfo.setBid(bid);
		devAlarmInfo.setUid(uid);

		devAlarmInfo.setAid(aid);

		devAlarmInfo.setType(type);

		devAlarmInfo.setOtherId(otherId);
		devAlarmInfo.setTime(activeDate);

		String createTime = String.valueOf(cTime);

		devAlarmInfo.setCreate(createTime);
		devAlarmInfo.setFid(fid);
		devAlarmInfo.setPvid(pvid);

		devAlarmInfo.setClassType(classType);

		// The notify directory for this device name and owner, with the alarm time in milliseconds
		// appended; name is null when neither table matched.
		imgPath = DoorbellUtils.getNotifyDir(context, name, userName) + ltime;
		String alarmDate;
        Date truncationDate = DateUtils.startOfDay(new Date(ltime));
		alarmDate = String.valueOf(truncationDate.getTime());


		// The literal string "null" counts as no face name.
		if (StringUtils.isNotEmpty(faceName)
				&& !faceName.equals("null")) {
			// Face names are stored as three ^-separated parts: a nick number, the name and a
			// trailing 1. For example, "Ann" with lookup result "3" becomes "3^Ann^1", and with an
			// empty lookup it becomes "^Ann^1".
			if (faceName.indexOf("^") == -1) {
				String nameStr = DeviceToolsHelper.getFamilyNickNum(context, faceName);
				if (StringUtils.isNotEmpty(nameStr)) {
					faceName = nameStr + "^" + faceName + "^1";
				} else {
					faceName = "^" + faceName + "^1";
				}
			} else {
				// For an already split name, part 0 is the notice and part 1 the name. A blank or
				// single-space notice is refilled from the nick number lookup, keeping everything
				// after the first ^; with a blank notice and lookup result 3, "^Ann^1" becomes
				// "3^Ann^1".
				String notice = DeviceToolsHelper.getFaceNamePart(faceName, 0);
				String nameStr = DeviceToolsHelper.getFaceNamePart(faceName, 1);
				if (TextUtils.isEmpty(notice) || notice.equals(" ")) {
					if (StringUtils.isNotEmpty(nameStr)) {
						notice = DeviceToolsHelper.getFamilyNickNum(context, nameStr);
						if (StringUtils.isNotEmpty(notice)) {
							faceName = notice + "^" + faceName.substring(faceName.indexOf("^") + 1);
						}
					}
				}
			}
			// Collapses a doubled separator, e.g. "3^^1" becomes "3^1".
			faceName = faceName.replace("^^", "^");
		}

		devAlarmInfo.setImagePath(imgPath);
		// New alarms start with status 0.
		devAlarmInfo.setStatus(0);
		devAlarmInfo.setUserName(userName);
		devAlarmInfo.setNick(nick);

		devAlarmInfo.setAlarmDevSn(alarmDevSn);

		devAlarmInfo.setAlarmDateTime(alarmDate);
		devAlarmInfo.setFaceUid(faceUid);
		devAlarmInfo.setFaceName(faceName);
		devAlarmInfo.setFaceScore(faceScore);
		return devAlarmInfo;
	}
}
