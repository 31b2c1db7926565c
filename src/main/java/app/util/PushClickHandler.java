/*
 * Turns a tap on a push notification into the screen to open. A SplashActivity calls
 * clickNotifyOperation on the shared singleton, normally after withOptions. Depending on a
 * push-platform check, the payload is read either from the intent's data URI or from a bundle
 * extra. jumpToInterface then parses it, resolves a device id and role from the local device
 * stores, and starts an activity by action name, scoped to this package. Without a usable payload,
 * startLaunchActivity opens the login or home screen.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.BaseBundle;
import android.util.Log;

import app.data.entity.SmartDevInfo;
import app.db3.BuddyInfoService;
import app.db3.SmartDevInfoManager;
import app.log.ToastLog;
import app.storage.SecurePrefs;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.SplashActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PushClickHandler {

	private SecurePrefs prefs;
	/**
	 * Put into every launch intent as enter_app_details. Because the instance is shared, the value
	 * stays until the next withOptions call.
	 */
	private boolean enterAppDetails;
	/**
	 * Put into every launch intent as whetherClickAdvert, and like enterAppDetails it persists
	 * across calls.
	 */
	private boolean clickAdvert;

	private PushClickHandler() {

	}

	/**
	 * The JVM initialises this nested class, and with it the single instance, only on the first
	 * getInstance call.
	 */
	private static abstract class SingletonHolder {
		private static final PushClickHandler instance = new PushClickHandler();

		static PushClickHandler getInstance() {
			return instance;
		}
	}

	public static synchronized PushClickHandler getInstance() {
		return SingletonHolder.getInstance();
	}

	/**
	 * Returns this so calls can be chained, e.g. getInstance().withOptions(true,
	 * false).clickNotifyOperation(...).
	 */
	public PushClickHandler withOptions(boolean enterAppDetails, boolean clickAdvert) {
		this.enterAppDetails = enterAppDetails;
		this.clickAdvert = clickAdvert;
		return this;
	}

	private void handleHuaweiPushIntent(Activity context, String userNameNotify, boolean userActiveLogOut) {
		ToastLog.logDebug("ClickPushOpenApp", " getHuaWeiPushExtras() start... ");
		String extras = null;
		if (context.getIntent() == null) {
			ToastLog.logDebug("ClickPushOpenApp", " getIntent() is null... ");
			return;
		}

		// Without data the default launch path is taken; otherwise the whole data URI string is
		// parsed as a JSON object.
		Uri huaweiData = context.getIntent().getData();
		if (huaweiData == null) {
			ToastLog.logDebug("ClickPushOpenApp", " getHuaWeiPushExtras() data is null... ");
			jumpToDefault(context, userNameNotify);
			return;
		} else {
			String custom = huaweiData.toString();
			if (StringUtils.isNotBlank(custom)) {
				JSONObject json;
				try {
					json = new JSONObject(custom);
					ToastLog.logDebug("ClickPushOpenApp", " getHuaWeiPushExtras() msgId: ", json.optString("msg_id"));
					// The n_extras value is read as a string and passed on with isHw false.
					extras = json.optString("n_extras");
					if (StringUtils.isNotBlank(extras)) {
						ToastLog.logDebug("ClickPushOpenApp", " getHuaWeiPushExtras() extras: ", extras);
						jumpToInterface(context, userNameNotify, extras, userActiveLogOut, false);
					} else {
						jumpToDefault(context, userNameNotify);
					}
				} catch (JSONException e) {
					// On a parse failure only a log line is written and no activity is started.
					ToastLog.logDebug("ClickPushOpenApp", " getHuaWeiPushExtras() parse notification error ");
				}
			} else {
				ToastLog.logDebug("ClickPushOpenApp", " getHuaWeiPushExtras() huaweiData is null... ");
			}
			return;
		}
	}

	/**
	 * Returns the "JMessageExtra" string from the launch intent's extras, or null when the intent,
	 * the extras or the value is missing or blank.
	 */
	private String getOppoPushExtras(Activity context) {
		ToastLog.logDebug("ClickPushOpenApp", " getOppoPushExtras() start... ");
		if (context.getIntent() != null) {
			BaseBundle bundleExtras = context.getIntent().getExtras();
			if (bundleExtras != null) {
				String jMessageExtra = bundleExtras.getString("JMessageExtra");
				if (StringUtils.isNotBlank(jMessageExtra)) {
					ToastLog.logDebug("ClickPushOpenApp", " jMessageExtra: ", jMessageExtra);
					return jMessageExtra;
				} else {
					ToastLog.logDebug("ClickPushOpenApp", " jMessageExtra is null... ");
				}
			} else {
				ToastLog.logDebug("ClickPushOpenApp", " bundleExtras is null... ");
			}
		} else {
			ToastLog.logDebug("ClickPushOpenApp", " getIntent() is null... ");
		}
		return null;
	}

	// 跳到详情
	private void jumpToInterface(Activity context, String userNameNotify, String extras, boolean userActiveLogOut,
	                             boolean isHw) {
		// Parses the payload, derives the message type and device id, and starts one activity by
		// action name; each early return leaves the current activity as it is.
		ToastLog.logDebug("ClickPushOpenApp", " jumpInterface() start... ");
		Intent intent = null;
		if (DoorBellService.client != null) {
			ToastLog.logDebug("ClickPushOpenApp", " jumpInterface() DoorBellService.garvetia is not null... ");
			DoorBellService.client.setContext(context);
		} else {
			ToastLog.logDebug("ClickPushOpenApp", " jumpInterface() DoorBellService.garvetia is null... ");
		}
		// With no user name nothing is launched.
		if (StringUtils.isBlank(userNameNotify)) {
			ToastLog.logDebug("ClickPushOpenApp", " jumpInterface() userNameNotify is null... ");
			return;
		}

		try {
			JSONObject json = new JSONObject(extras);
			JSONObject extrasJsonObject = null;
			String msgType = "";
			String devId = "";
			// With isHw the keys are read at the top level; otherwise they are read inside the
			// n_extras object, and a missing object ends the method.
			if (isHw) {
				msgType = json.optString("method"); //消息类型
				devId = json.optString("devid");
			} else {
				extrasJsonObject = json.optJSONObject("n_extras");
				if (extrasJsonObject == null) {
					ToastLog.logDebug("ClickPushOpenApp", " jumpInterface() extrasJsonObject is null... ");
					return;
				}
				msgType = extrasJsonObject.optString("method"); //消息类型
				// Lock and voice messages carry their device id under lock_id; every other type
				// uses devid.
				if ("smart_lock_msg".equals(msgType) || "smart_lock_alarm".equals(msgType)|| "voice_msg".equals(msgType)) {
					devId = extrasJsonObject.optString("lock_id");
				} else
					devId = extrasJsonObject.optString("devid");
			}

			if (!StringUtils.isBlank(msgType)) {
				// For newalm and ring, bid replaces the earlier id. For example,
				// {"method":"ring","devid":"A","bid":"B"} ends with devId "B".
				switch (msgType) {
					case "newalm":
					case "ring":
						if (isHw) {
							devId = json.optString("bid");
						} else {
							devId = extrasJsonObject.optString("bid");
						}

						break;
					default:
						break;
				}

			} else {
				// A missing method opens the default screen, using the stored logout flag rather
				// than the userActiveLogOut argument.
				ToastLog.logDebug("ClickPushOpenApp", " jumpInterface() method is null... ");
				if (prefs == null) {
					prefs = new SecurePrefs(context);
				}
				boolean savedActiveLogOut = Prefs.isUserActiveLogOut();
				startLaunchActivity(context, userNameNotify, savedActiveLogOut);
				return;
			}

			if (StringUtils.isBlank(devId)) {
				ToastLog.logDebug("ClickPushOpenApp", " jumpInterface() devId is null... ");
				return;
			}
			ToastLog.logDebug("ClickPushOpenApp", " jumpInterface() method: ", msgType);
			ToastLog.logDebug("ClickPushOpenApp", " jumpInterface() devId: ", devId);
			if (msgType.equals("newalm") ||
					msgType.equals("smart_lock_msg") || msgType.equals("smart_lock_alarm")) {
				int dev_type = 0;
				ToastLog.logDebug("ClickPushOpenApp", "  jumpInterface-->METHOD_ALARM_NEWALM... ");
				if (StringUtils.isNotEmpty(devId) && StringUtils.isNotEmpty(userNameNotify)) {
					// A smart-device match first swaps the id for its mid. The role then comes
					// from the buddy record, and stays 0 when none is found.
					SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userNameNotify, devId);
					if (smartDevInfo != null)
						devId = smartDevInfo.getMid();
					TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, userNameNotify);
					if (buddyInfo != null)
						dev_type = buddyInfo.getRole();
				}

				// device roles whose alarm messages open the device message details
				if (dev_type == 1010
						|| dev_type == 1020
						|| dev_type == 1017
						|| dev_type == 1019
						|| dev_type == 1029
						|| dev_type == 1015
						|| dev_type == 1014
						|| dev_type == 1018
						|| dev_type == 1021
						|| dev_type == 1016
						|| dev_type == 1044
						|| dev_type == 1025
						|| dev_type == 1034
						|| dev_type == 1024
						|| dev_type == 32000
						|| dev_type == 1030
						|| dev_type == 1038
						|| dev_type == 1043
						|| dev_type == 1039
						|| dev_type == 1037
						|| dev_type == 1046
						|| dev_type == 1047
						|| dev_type == 1048
						|| dev_type == 1041
						|| dev_type == 1042
						|| dev_type == 1040
						|| dev_type == 72
						|| dev_type == 1036
						|| dev_type == 1049
						|| dev_type == 1032
						|| dev_type == 1031
						|| dev_type == 1045
						|| dev_type == 1033
						|| dev_type == 1026
						|| dev_type == 1027
						|| dev_type == 1028
						|| dev_type == 1035
						|| dev_type == 1003
						|| dev_type == 68
						|| dev_type == 69
						|| dev_type == 71
						|| dev_type == 34
						|| dev_type == 58
						|| dev_type == 67
						|| dev_type == 42
						|| dev_type == 65
						|| dev_type == 66
						|| dev_type == 73
						|| dev_type == 64) {
					intent = new Intent("com.brivaro.doorbell.DevMsgDetailsActivity");
				} else if (dev_type == 24001
						|| dev_type == 24002
						|| dev_type == 24003) {
					// Roles 24001 to 24003 open the animal-alarm screen with msgType 1.
					intent = new Intent("com.brivaro.doorbell.AnimalAlarmActivity");
					intent.putExtra("msgType", 1);
				} else {
					// Any other role, including 0 when no buddy was found, opens the message
					// manager.
					intent = new Intent("com.brivaro.doorbell.NewMessageManagerFragment");
				}
				// All three alarm targets get the same extras: device id, message type, user name
				// and role.
				intent.putExtra("bid", devId);
				intent.putExtra("msg_type", msgType);
				intent.putExtra("userName", userNameNotify);
				intent.putExtra("dev_role", dev_type);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else if (msgType.equals("voice_msg")) {
				ToastLog.logDebug("ClickPushOpenApp", "  jumpInterface-->voice_msg... ");
				int dev_type = 0;
				// Voice messages open message details whatever the role; the role is only passed
				// along as dev_role.
				TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, userNameNotify);
				if (buddyInfo != null)
					dev_type = buddyInfo.getRole();
				intent = new Intent("com.brivaro.doorbell.DevMsgDetailsActivity");
				intent.putExtra("bid", devId);
				intent.putExtra("msg_type", msgType);
				intent.putExtra("userName", userNameNotify);
				intent.putExtra("dev_role", dev_type);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else if (msgType.equals("ring")) {
				ToastLog.logDebug("ClickPushOpenApp", "  jumpInterface-->METHOD_RING... ");
				TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, userNameNotify);
				int dev_role = 0;
				if (buddyInfo != null)
					dev_role = buddyInfo.getRole();
				int op_type;
				String currentTime;
				// The value's key depends on the role: indoor-type devices use op_type, others use
				// type, and both default to 0.
				if (PictureUtils.getInstance().isIndoorDeviceType(dev_role)) {
					if (isHw) {
						op_type = json.optInt("op_type", 0);
						currentTime = json.optString("currentTime");
					} else {
						op_type = extrasJsonObject.optInt("op_type", 0);
						currentTime = extrasJsonObject.optString("currentTime");
					}
				} else {
					if (isHw) {
						op_type = json.optInt("type", 0);
						currentTime = json.optString("currentTime");
					} else {
						op_type = extrasJsonObject.optInt("type", 0);
						currentTime = extrasJsonObject.optString("currentTime");
					}
				}
				// A missing ring time becomes the current time. A non-numeric value makes
				// Long.parseLong throw NumberFormatException, which the JSONException handler does
				// not catch.
				if (currentTime.isEmpty()) {
					Log.e("ClickPushOpenApp", "current time is null");
					currentTime = String.valueOf(System.currentTimeMillis());
				}
				// When DateUtils.isOverOneMinute returns true for the ring time against now, home
				// opens with show_pay_dialog instead of a call screen, and no NEW_TASK flag is
				// added.
				if (DateUtils.getInstance().isOverOneMinute(Long.parseLong(currentTime), System.currentTimeMillis())) {
					intent = new Intent("com.brivaro.doorbell.MainHomeActivity");
					intent.putExtra("show_pay_dialog",true);
				} else {
					// When no buddy matches the id, a smart device with that name is looked up and
					// its mid, and that device's role, are used instead.
					if (StringUtils.isNotEmpty(userNameNotify) && StringUtils.isNotEmpty(devId)) {
						TabBuddyInfo buddyInfo2 = BuddyInfoService.getInstance().findByBidAndUser(devId, userNameNotify);
						if (buddyInfo2 == null) {
							SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userNameNotify, devId);
							if (smartDevInfo != null) {
								devId = smartDevInfo.getMid();
								TabBuddyInfo hostInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, userNameNotify);
								dev_role = hostInfo != null ? hostInfo.getRole() : 0;
							}
						}
					}
					// Role 72 opens the dual-device video screen; every other role opens the
					// incoming-call screen.
					if (dev_role == 72) {
						intent = new Intent("com.brivaro.doorbell.DoubleDevVideoActivity");
					} else {
						intent = new Intent("com.brivaro.doorbell.InComingCallActivity");
					}
					intent.putExtra("bid", devId);
					intent.putExtra("op_type", op_type);
					intent.putExtra("is_jg_tuisong", true);
					intent.putExtra("ring_time", currentTime);
					intent.putExtra("inComingFlagHangupCall", true);
					// setFlags replaces any flags set earlier rather than adding to them.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			} else {
				// 默认返回首页
				intent = new Intent("com.brivaro.doorbell.MainHomeActivity");
			}
			ToastLog.logDebug("ClickPushOpenApp", " jumpInterface-->Continue the notification click operation... ");
			// Each branch has set an intent by now; setPackage keeps the implicit action inside
			// this app.
			intent.setPackage(context.getPackageName());
			context.startActivity(intent);
			// The tapped activity is closed only when the caller's userActiveLogOut is true.
			if (userActiveLogOut) {
				context.finish();
			}

		} catch (JSONException e) {
			// A JSON error is only printed, and nothing is launched.
			e.printStackTrace();
		}
	}

	// 启动Activity
	public void startLaunchActivity(Activity context, String userNameNotify, boolean userActiveLogOut) {
		// Opens login when there is no user name or the user logged out, and home otherwise,
		// carrying the two flags set by withOptions.
		ToastLog.logDebug("ClickPushOpenApp", " extras is null... ");
		ToastLog.logDebug("ClickPushOpenApp", " extras is userActiveLogOut... ", userActiveLogOut);

		Intent intent = null;

		if (StringUtils.isBlank(userNameNotify)) {
			intent = new Intent("com.brivaro.doorbell.LoginActivity");
		} else {
			if (userActiveLogOut) {
				intent = new Intent("com.brivaro.doorbell.LoginActivity");
			} else {
				intent = new Intent("com.brivaro.doorbell.MainHomeActivity");
			}
		}

		intent.putExtra("whetherClickAdvert", clickAdvert);
		intent.putExtra("enter_app_details", enterAppDetails);
		intent.setPackage(context.getPackageName());
		context.startActivity(intent);

		// When the push-platform check is false the calling activity is always finished; otherwise
		// it is finished only after an active logout.
		if (!PushPlatform.isHuaweiPhone()) {
			context.finish();
		} else {
			if (userActiveLogOut) {
				context.finish();
			}
		}

	}

	public void jumpToDefault(Activity context, String userNameNotify) {
		if (prefs == null) {
			prefs = new SecurePrefs(context);
		}
		// Reads the stored logout flag instead of taking one from the caller.
		boolean userActiveLogOut = Prefs.isUserActiveLogOut();
		startLaunchActivity(context, userNameNotify, userActiveLogOut);
	}

	public PushClickHandler clickNotifyOperation(Activity context, String userNameNotify, boolean userActiveLogOut) {
		ToastLog.logDebug("ClickPushOpenApp", " clickNotifyOpretionData() start... ");
		// The context must be a SplashActivity, or this cast throws ClassCastException.
		SplashActivity sp = (SplashActivity) context;

		boolean whetherHuawei = PushPlatform.isHuaweiPhone();
		if (prefs == null) {
			prefs = new SecurePrefs(context);
		}
		// Two logout flags are in use: this stored one is used when no payload exists, while the
		// userActiveLogOut argument goes to the payload paths.
		boolean isActiveLogOut = Prefs.isUserActiveLogOut();
		String extras = null;

		if (!whetherHuawei) {
			// 其它手机
			extras = getOppoPushExtras(context);
			// A non-blank JMessageExtra goes to jumpToInterface as a non-isHw payload.
			if (StringUtils.isNotBlank(extras)) {
				ToastLog.logDebug("ClickPushOpenApp", " extras: ", extras);
				jumpToInterface(context, userNameNotify, extras, userActiveLogOut, false);
			} else {
				ToastLog.logInfo("ClickPushOpenApp", " 其它手机 ");
				startLaunchActivity(context, userNameNotify, isActiveLogOut);
			}
		} else {
			ToastLog.logInfo("ClickPushOpenApp", " 华为手机 ");
			handleHuaweiPushIntent(context, userNameNotify, userActiveLogOut);
		}

		// Returns this so the caller can keep chaining on the singleton.
		return this;
	}

}
