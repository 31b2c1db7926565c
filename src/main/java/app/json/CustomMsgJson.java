/*
 * Stores custom messages for the logged-in user, one row per matching device. parseCustomMsgInfo
 * walks a JSON array of messages and decides which devices in buddyList each message applies to.
 * Those are the buddies whose role equals a listed dev_type, or every buddy when dev_type is
 * missing or empty. For each match it looks up an existing row of message type 1 and either
 * rewrites it through updateCustomMsg or inserts one through sendCustomMsg. Parsing the same array
 * twice therefore updates rows instead of adding new ones. All storage goes through the
 * CustomMsgManager singleton.
 */
package app.json;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.entity.CustomMsgInfo;
import app.db3.CustomMsgManager;
import app.log.ToastLog;

/**
 * JSON 公共类
 */
public abstract class CustomMsgJson {
	/**
	 * Log tag passed to every ToastLog call in this class.
	 */
	private final static String tag = "e";

	/**
	 * 存储自定义消息
	 * 
	 * @param userName
	 *            当前登陆用户
	 * @param bid
	 *            设备ID
	 * @param msgId
	 *            自定义消息id
	 * @param title
	 *            标题
	 * @param btnLabelDes
	 *            按钮名称
	 * @param btnUrl
	 *            按钮链接
	 */
	public static void sendCustomMsg(String userName, String bid, String msgId, String title, String btnLabelDes,
			String btnUrl, String icon, int devType, String titleUrl, int helpGuide) {

		// Inserts a new row with message type 1 and the unread flag false. Type 1 is the type
		// parseCustomMsgInfo queries, so later passes find this row and update it.
		CustomMsgInfo info = new CustomMsgInfo();
		info.setMsgType(1);
		info.setUnReadFlag(false);
		info.setUserName(userName);
		info.setBid(bid);
		info.setMsgId(msgId);
		info.setTitle(title);
		info.setBtnLabelDes(btnLabelDes);
		info.setBtnUrl(btnUrl);
		info.setIcon(icon);
		info.setDevType(devType);
		info.setTitleUrl(titleUrl);
		info.setHelpGuide(helpGuide);
		CustomMsgManager.getInstance().insert(info);

	}

	/**
	 * Each array element is handled in its own try block, so a JSONException on one message is
	 * printed and the loop carries on with the next. A null or empty array only logs.
	 */
	public static void parseCustomMsgInfo(JSONArray jsonArray, String userName, List<TabBuddyInfo> buddyList) {
		CustomMsgInfo msgInfo;
		ToastLog.logDebug(tag, " getCustomMsgInfo() start... ");
		if (jsonArray != null && jsonArray.length() > 0) {
			ToastLog.logDebug(tag, " jsonArray has data... ");
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String id = jsonObject.optString("id");
					String title = jsonObject.optString("title");
					String icon = jsonObject.optString("icon");
					// "button" and "dev_type" are optional; when "button" is absent, label and url
					// stay null and are stored as null.
					boolean isButtonNull = jsonObject.isNull("button");
					boolean isDevTypeNull = jsonObject.isNull("dev_type");
					JSONObject jsonObjectButton = null;
					JSONArray jsonArrayDevType = null;
					String titleUrl = jsonObject.optString("titleUrl");
					int helpGuide = jsonObject.optInt("isHelpGuide");
					if (!isButtonNull) {
						jsonObjectButton = jsonObject.getJSONObject("button");
					}
					if (!isDevTypeNull) {
						jsonArrayDevType = jsonObject.optJSONArray("dev_type");
					}
					String label = null;
					String url = null;
					if (jsonObjectButton != null) {
						label = jsonObjectButton.optString("label");
						url = jsonObjectButton.optString("url");
					}
					// Typed path: every dev_type entry is compared with every buddy's role. For
					// example, dev_type [5,7] and buddies with roles 5, 5 and 9 give rows for the
					// two role-5 buddies only. The lookup includes the device type, so one message
					// id can have separate rows per type for the same bid.
					if (jsonArrayDevType != null && jsonArrayDevType.length() > 0) {
						for (int k = 0; k < jsonArrayDevType.length(); k++) {

							int devType = (Integer) jsonArrayDevType.get(k);
							if (buddyList != null && buddyList.size() > 0) {
								for (int j = 0; j < buddyList.size(); j++) {
									String bid = buddyList.get(j).getBid();
									int role = buddyList.get(j).getRole();

									if (devType == role) {
										msgInfo = CustomMsgManager.getInstance().queryByBidUserNameMsgIdDevTypeMsgType(
												bid, userName, id, role, 1);
										if (msgInfo != null) {
											updateCustomMsg(msgInfo, id, title, label, url, icon, devType, titleUrl,
													helpGuide);
										} else {
											sendCustomMsg(userName, bid, id, title, label, url, icon, devType, titleUrl,
													helpGuide);
										}
									}
								}
							}
						}
					} else {
						// Untyped path: every buddy receives the message with device type -1, and
						// the lookup does not filter by device type.
						int devType = -1;
						if (buddyList != null && buddyList.size() > 0) {
							for (int k = 0; k < buddyList.size(); k++) {
								String bid = buddyList.get(k).getBid();
								msgInfo = CustomMsgManager.getInstance().queryByBidUserNameMsgIdAndMsgType(bid,
										userName, id, 1);
								if (msgInfo != null) {
									updateCustomMsg(msgInfo, id, title, label, url, icon, devType, titleUrl, helpGuide);
								} else {
									sendCustomMsg(userName, bid, id, title, label, url, icon, devType, titleUrl,
											helpGuide);
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		} else {

			ToastLog.logDebug(tag, " Json_CustomMsgInfo is null... ");
		}
	}

	/**
	 * 更新自定义消息
	 * 
	 * @param msgInfo
	 * @param msgId
	 * @param title
	 * @param btnLabelDes
	 * @param btnUrl
	 */
	public static void updateCustomMsg(CustomMsgInfo msgInfo, String msgId, String title, String btnLabelDes,
			String btnUrl, String icon, int devType, String titleUrl, int helpGuide) {
		// Rewrites only the content fields; user name, bid, message type and unread flag keep
		// their stored values. Setting the id to its own value keeps the row identity for update.
		msgInfo.setId(msgInfo.getId());
		msgInfo.setMsgId(msgId);
		msgInfo.setTitle(title);
		msgInfo.setBtnLabelDes(btnLabelDes);
		msgInfo.setBtnUrl(btnUrl);
		msgInfo.setIcon(icon);
		msgInfo.setDevType(devType);
		msgInfo.setTitleUrl(titleUrl);
		msgInfo.setHelpGuide(helpGuide);
		CustomMsgManager.getInstance().update(msgInfo);
	}

}
