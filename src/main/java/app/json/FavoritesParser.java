package app.json;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.entity.FavoritesInfo;
import app.log.ToastLog;

/**
 * Describe: the visitor favourites list of the account: each item of "list" becomes one
 * FavoritesInfo of the user, keyed by its favourite id (VisitorInfoService2 stores them).
 */
public abstract class FavoritesParser {

	private static final String LOG_TAG = "Json_FavoritesInfo";

	public static ArrayList parseDevAlarmInfoList(Context context, JSONObject jsonObject, String userName) {
		ArrayList favoritesList = new ArrayList();
		JSONArray list = jsonObject.optJSONArray("list");
		if (list == null) {
			ToastLog.logInfo(LOG_TAG, " favorites list is null... ");
			return favoritesList;
		}
		for (int i = 0; i < list.length(); i++) {
			JSONObject item = list.optJSONObject(i);
			if (item == null) {
				continue;
			}
			FavoritesInfo info = new FavoritesInfo();
			info.setUserName(userName);
			info.setFavoritesId(item.optString("favoritesId", null));
			info.setItemType(item.optString("itemType", null));
			info.setCreateTime(item.optString("createTime", null));
			info.setUserId(item.optString("userId", null));
			info.setFaceUid(item.optString("faceUid", null));
			info.setFaceName(item.optString("faceName", null));
			info.setFid(item.optString("fid", null));
			// pvid comes as an array like the alarms' (only the first entry is kept) or as text.
			JSONArray pvidArray = item.optJSONArray("pvid");
			info.setPvid(pvidArray != null ? pvidArray.optString(0, null) : item.optString("pvid", null));
			info.setHasPreview(item.optInt("hasPreview"));
			info.setAid(item.optString("aid", null));
			info.setBid(item.optString("bid", null));
			info.setCreate(item.optString("create", null));
			info.setTime(item.optString("time", null));
			info.setType(item.optInt("type"));
			info.setUid(item.optString("uid", null));
			info.setPath(item.optString("path", null));
			info.setAlarmDevSn(item.optString("alarmDevSn", null));
			info.setVipUserId(item.optString("vipUserId", null));
			info.setDevNick(item.optString("devNick", null));
			favoritesList.add(info);
		}
		return favoritesList;
	}
}
