/*
 * Stores smart devices reported for a user in SmartDevInfoManager and registers each one as a
 * Buddy with the doorbell client. parseSmartDevList reads either a "smart_devices" array or a
 * single "added_bdy" object. For each device it derives a status and remoteupg from the message's
 * "onlines" entries or from the device's role and type, then hands the device to saveSmartDev.
 * saveSmartDev inserts a row when none exists for the user name and sid, and otherwise overwrites
 * the found row.
 */
package app.json;

import android.content.Context;

import com.brivaro.doorbell.commons.R;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.garvetia.core.module.user.BuddyStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.entity.SmartDevInfo;
import app.db3.SmartDevInfoManager;
import app.log.ToastLog;
import app.user.Buddy;

public abstract class SmartDevSaver {

	/**
	 * Description : 增加设备信息到数据库
	 * 
	 * @param userName
	 * @param mid
	 * @param sid
	 * @param nick
	 * @param categoryId
	 * @param name
	 * @param create
	 * @param addStr
	 * @param role
	 * @param type
	 * @param remoteupg
	 * @param status
	 * @return void
	 */
	public static void saveSmartDev(String userName, String mid, String sid, String nick, int categoryId, String name, String create, String addStr, int role,
			int type, int remoteupg, int status) {
		// A blank userName skips the whole save, including the buddy registration.
		if(org.apache.commons.lang3.StringUtils.isNotBlank(userName)) {
			SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, sid); // 通过 username/sid 查询数据库
			// The buddy uses sid as both uid and bid and is passed to the client on every save,
			// whether the row is new or already stored.
			Buddy tmpBuddy = new Buddy();
			tmpBuddy.setUid(sid);
			tmpBuddy.setBid(sid);
			tmpBuddy.setRole(role);
			tmpBuddy.setNick(nick);
			tmpBuddy.setName(name);
			tmpBuddy.setStatus(BuddyStatus.code(status));
			tmpBuddy.setRemoteupg(remoteupg);
			DoorBellService.client.addBuddy(tmpBuddy);
			
			if (smartDevInfo == null) { // 若未找到，则新增之
				ToastLog.logInfo("Json_SmartDevInfo", " There is no such device... ");
				
				smartDevInfo = new SmartDevInfo();
				smartDevInfo.setUserName(userName);
				smartDevInfo.setMid(mid);
				smartDevInfo.setSid(sid);
				smartDevInfo.setNick(nick);
				smartDevInfo.setCategoryId(categoryId);
				smartDevInfo.setName(name);
				smartDevInfo.setCreate(create);
				smartDevInfo.setAddStr(addStr);
				smartDevInfo.setRole(role);
				smartDevInfo.setType(type);
				smartDevInfo.setRemoteupg(remoteupg);
				smartDevInfo.setStatus(status);
				
				SmartDevInfoManager.getInstance().insert(smartDevInfo);
			} else { // 若找到，则更新之
				ToastLog.logInfo("Json_SmartDevInfo", " Find the device... ");
				
				smartDevInfo.setId(smartDevInfo.getId());
				smartDevInfo.setUserName(userName);
				smartDevInfo.setMid(mid);
				smartDevInfo.setSid(sid);
				smartDevInfo.setNick(nick);
				smartDevInfo.setCategoryId(categoryId);
				smartDevInfo.setName(name);
				smartDevInfo.setCreate(create);
				smartDevInfo.setAddStr(addStr);
				smartDevInfo.setRole(role);
				smartDevInfo.setType(type);
				smartDevInfo.setRemoteupg(remoteupg);
				smartDevInfo.setStatus(status);
				SmartDevInfoManager.getInstance().update(smartDevInfo);
			}
		}
	}
	
	/**
	 * Description : 解析智能设备列表
	 * 
	 * @param jsonObject
	 * @param userName
	 * @return void
	 */
	public static void parseSmartDevList(Context context, JSONObject jsonObject, String userName, boolean isAddDevR701) { // 单设备和多设备
		// A null message stores nothing, and the else branch only logs.
		if (jsonObject != null) {
			if (isAddDevR701) { // 多智能设备
				try {

					// The single top-level mid is stored with every device in the array.
					String jsonMID = jsonObject.optString("mid");

					// Both "smart_devices" and, for non-lock devices, "onlines" are required; a
					// JSONException stops the loop, while devices already saved stay saved.
					JSONArray smartDevices = jsonObject.getJSONArray("smart_devices");
					for (int i = 0 ; i < smartDevices.length() ; i++) {
						JSONObject smartDev = (JSONObject) smartDevices.get(i);
						String sid = smartDev.optString("sid");
						String nick = smartDev.optString("nick");
						int categoryId = smartDev.optInt("categoryId");
						String name = smartDev.optString("name");
						String create = smartDev.optString("create");
						String addStr = smartDev.optString("addStr");
						// role and type fall back to -1 when absent.
						int role = smartDev.optInt("role", -1);
						int type = smartDev.optInt("type", -1);
						
						// Role 1002 devices are saved with remoteupg -1 and status 1 without
						// consulting "onlines", and they keep their nick even when it is blank.
						if (role == 1002) { // 增加锁
							ToastLog.logInfo("Json_SmartDevInfo", " The lock device is added online... ", sid);
								saveSmartDev(userName, jsonMID, sid, nick, categoryId, name, create, addStr, role, type, -1, 1);
						} else {  // 除锁功能以外的增加设备
							// A blank nick is replaced by the buddy_type_r700 string resource
							// before saving.
							if(!org.apache.commons.lang3.StringUtils.isNotBlank(nick)) {
								nick = context.getResources().getString(R.string.buddy_type_r700);
							}
							JSONArray onlines = jsonObject.getJSONArray("onlines");
							
							if (onlines == null || onlines.length() <= 0) {
								// An empty "onlines" array saves the device with remoteupg -1 and
								// status 0.
								saveSmartDev(userName, jsonMID, sid, nick, categoryId, name, create, addStr, role, type, -1, 0);
							} else {
								int remoteupg = -1;
								String onlineSid = null;
								int onlineStatus = 0;
								// The device takes the status and remoteupg of the online entry with its
								// sid; with no entry it is saved offline.
								for (int j = 0 ; j < onlines.length() ; j++) {
									JSONObject online = (JSONObject) onlines.get(j);
									onlineSid = online.optString("sid");
									// The loop does not stop at a match, so with duplicate sids
									// the last matching entry wins: entries for sid A with status
									// 1 and then status 0 save status 0.
									if (sid.equals(onlineSid)) {
										remoteupg = online.optInt("remoteupg", -1);
										onlineStatus = online.optInt("status", 0);
									}
								}
								ToastLog.logInfo("Json_SmartDevInfo", " -------------------------------- ");
								saveSmartDev(userName, jsonMID, sid, nick, categoryId, name, create, addStr, role, type, remoteupg, onlineStatus);
							}
						}
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else { // 单智能设备
				 try {
					String jsonMID = null, jsonSid = null, jsonNick = null, jsonName = null, jsonCreate = null, jsonAddStr = null;
					
					// The single-device branch requires an "added_bdy" object, and its role and
					// type default to 0 instead of -1.
					JSONObject addedBuddy = jsonObject.getJSONObject("added_bdy");
					
					jsonMID = addedBuddy.optString("mid");
					jsonSid = addedBuddy.optString("sid");
					jsonNick = addedBuddy.optString("nick");
					int categoryId = addedBuddy.optInt("categoryId");
					jsonName = addedBuddy.optString("name");
					jsonCreate = addedBuddy.optString("create");
					jsonAddStr = addedBuddy.optString("addStr");
					
					int role = addedBuddy.optInt("role", 0);
					int type = addedBuddy.optInt("type", 0);
					int status = 0;
					int remoteupg = -1;
					
					// Only role -1 with a type other than -1 skips "onlines" and saves status 1.
					// Every other pair, including a missing role and type (0, 0), reads "onlines",
					// which must then exist.
					if (type == -1 || role != -1) {
						if(!org.apache.commons.lang3.StringUtils.isNotBlank(jsonNick)) {
							jsonNick = context.getResources().getString(R.string.buddy_type_r700);
						}
						
						JSONArray onlines = jsonObject.getJSONArray("onlines");
						// Only the first online entry is used, without checking its sid; an empty
						// array leaves status 0 and remoteupg -1.
						if (onlines.length() > 0) {
							JSONObject online = null;
							
							online = (JSONObject) onlines.get(0);
							remoteupg = online.optInt("remoteupg", -1);
							
							status = online.optInt("status", 0);
						}
					} else {
						status = 1;
					}
					
					saveSmartDev(userName, jsonMID, jsonSid, jsonNick, categoryId, jsonName, jsonCreate, jsonAddStr, role, type, remoteupg, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			ToastLog.logInfo("Json_SmartDevInfo", " Json_SmartDevInfo jsonObject is null... ");
		}
	}
}
