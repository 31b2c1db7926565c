/*
 * Shows and edits the settings of one doorbell device for one user account. onCreate binds the
 * views and registers with EventBus. initData then reads the device record and the stored
 * credentials, refreshViews fills and enables rows by role, online state and upgrade state, and
 * refreshMuteDays builds the mute-day list. Taps in onViewClicked open other screens or dialogs,
 * or send commands through DoorBellService.client. The replies arrive later as EventMessage events
 * in onRefreshDevList, which update the views and the local database. Shared fields such as
 * dialogAction, reqTimeout and the mute hour and minute fields tie the click, dialog and reply
 * paths together.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import adapter.MuteDateAdapter;

import app.data.entity.DeviceDetailsInfo2;
import app.db2.BuddyUtil;
import app.db3.AlarmUnreadTagManager;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsService;
import app.util.DialogHelper;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.ToastUtils2;
import app.event.EventMessage;
import app.log.ToastLog;
import app.wifi.NetworkUtils;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.AppHolder;
import app.util.ClipboardUtils;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import com.brivaro.doorbell.tools.network.NetConnctioUtils;
import app.util.MenuVisibilityUtils;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.SnapShotUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the item listener for the mute-day dialog list. onClick(DialogInterface) and
 * onClick(View) override the BaseActivity handlers for dialog buttons and for the rename dialog's
 * clear button.
 */
public class DoorBellDetailsActivity extends BaseActivity
		implements android.widget.AdapterView.OnItemClickListener {
	private final String tag = DoorBellDetailsActivity.class.getSimpleName();

	/**
	 * Request code for the network settings screen; onActivityResult uses it as a switch label,
	 * which works because the field is a final int initialised with a constant.
	 */
	private final int wifiRequestCode = 1001;
	/**
	 * Request code for the ring setting screen; its result carries the chosen ring index.
	 */
	private final int alarmRequestCode = 8;
	private final String moduleName = "Details_Module";
	/**
	 * Each click stores its label under the same single key, so the map never holds more than one
	 * entry.
	 */
	private final Map<String, String> trackingMap = new HashMap<>();
	/**
	 * Built on the looper of the thread that constructs the activity; it delivers the delayed
	 * restart result messages 0 and 1.
	 */
	private final RestartHandler restartHandler = new RestartHandler(Looper.myLooper(), this);
	private String userName;
	private int role;
	/**
	 * True while a wallpaper fetch or a restart is pending. Every event reaching onRefreshDevList
	 * clears it, and the wallpaper thread parses its result only while it is still true.
	 */
	private boolean reqTimeout;

	/**
	 * Stays null when the intent lacks bid or userName or no record matches; refreshViews then
	 * leaves the views unfilled.
	 */
	private TabBuddyInfo devBuddyInfo;
	private String nick;
	private String bid;
	/**
	 * A value of 0 is treated as offline by the click handlers and by updateRestartButtons.
	 */
	private int buddyStatus;
	/**
	 * Per updateVersionViews: 0 needs no upgrade, 2 needs one, 3 is upgrading. Event 34 sets it to
	 * 3, after which upgrade taps are refused.
	 */
	private int devUpgradeStatus;

	private SecurePrefs settings;
	private MuteDateAdapter dateAdapter;
	private String token;
	private String userId;
	private String clientId;

	@BindView(R.id.tv_devDetailsName)
	TextView tvDevDetailsName;

	@BindView(R.id.tv_deviceOffline)
	TextView tvDeviceOffline;

	@BindView(R.id.device_not_online_bg)
	ImageView devNotonlineBg;

	/**
	 * Used as the width of the offline overlay that disableClicks places over rlOnline.
	 */
	private int screenWidth;
	@BindView(R.id.img_devNick)
	ImageView imgDevNick;
	@BindView(R.id.tv_deviceOffline_note)
	TextView tvDeviceOfflineNote;
	/**
	 * Last record loaded from the local details table; null when none is stored.
	 */
	private DeviceDetailsInfo2 deviceInfo;

	@BindView(R.id.signal_icon)
	ImageView signalIcon;
	@BindView(R.id.tv_wifiConfig)
	TextView tvWifiConfig;
	@BindView(R.id.cb_alarm)
	CheckBox cbAlarm;
	@BindView(R.id.tv_alarmStatus)
	TextView tvAlarmStatus;
	@BindView(R.id.tv_doorbell_ring)
	TextView tvDoorbellRing;
	@BindView(R.id.tv_muteDate)
	TextView tvMuteDate;
	@BindView(R.id.tv_muteStartTime)
	TextView tvMuteStartTime;

	@BindView(R.id.rl_online)
	RelativeLayout rlOnline;
	@BindView(R.id.tv_devId)
	TextView tvDevId;
	@BindView(R.id.btn_restartDevice)
	Button btnRestartDevice;
	@BindView(R.id.tv_muteEndTime)
	TextView tvMuteEndTime;
	/**
	 * Kept from saveDevName until event 18 arrives, so the accepted name can be written to the
	 * database and shown.
	 */
	private String newDevName;
	/**
	 * These belong to the most recently opened rename dialog; both inner listeners and
	 * onClick(View) read these fields.
	 */
	private EditText nameEdit;
	private ImageView clearNameButton;
	@BindView(R.id.linear_details_layout)
	LinearLayout linearDetailsLayout;

	/**
	 * Two parallel arrays. weekTexts is indexed by a stored day number, while the matching
	 * weekValues entry is compared as a string in refreshMuteDays.
	 */
	private String[] weekTexts;
	private String[] weekValues;

	@BindView(R.id.linear_deviceNotOnLine)
	LinearLayout linearDeviceNotOnLine;
	@BindView(R.id.linear_deviceIsOnLine)
	LinearLayout linearDeviceIsOnLine;

	@BindView(R.id.linear_upate)
	RelativeLayout linearUpate;
	@BindView(R.id.tv_update)
	TextView tvUpdate;
	@BindView(R.id.dev_not_update)
	TextView devNotUpdate;

	@BindView(R.id.linear_NetworkSettings)
	LinearLayout linearNetworkSettings;

	@BindView(R.id.linear_updateDevName)
	ConstraintLayout linearUpdateDevName;

	private String faceStatus;

	@BindView(R.id.ll_face_parent)
	LinearLayout llFaceParent;

	@BindView(R.id.ll_wechat_parent)
	LinearLayout llWechatParent;

	@BindView(R.id.tv_devVersion)
	TextView tvDevVersion;

	@BindView(R.id.linear_doorbell_ring)
	LinearLayout linearDoorbellRing;

	@BindView(R.id.linear_doorbell_wallpaper)
	LinearLayout linearDoorbellWallpaper;
	@BindView(R.id.linear_setAlarm)
	LinearLayout linearSetAlarm;
	@BindView(R.id.linear_securityEquip)
	LinearLayout linearSecurityEquip;
	@BindView(R.id.linear_smart_monitor_switch)
	LinearLayout linearSmartMonitorSwitch;
	@BindView(R.id.linear_mute_date)
	LinearLayout linearMuteDate;
	@BindView(R.id.linear_mute_start_time)
	LinearLayout linearMuteStartTime;
	@BindView(R.id.linear_mute_end_time)
	LinearLayout linearMuteEndTime;

	@BindView(R.id.btn_delete_device)
	Button btnDeleteDevice;
	@BindView(R.id.btn_restartShareDevice)
	Button btnRestartShareDevice;
	@BindView(R.id.iv_ArrowExtend)
	ImageView ivArrowExtend;
	@BindView(R.id.linear_mute_time_setting)
	LinearLayout linearMuteTimeSetting;
	private int alarmStatus;
	/**
	 * Values 0 to 2 index ringNames; a value above 2 shows the custom-ring text.
	 */
	private int ringIndex;
	private String[] ringNames;
	private String muteDateText;
	private String muteStartText;
	@BindView(R.id.linear_capture_record)
	LinearLayout linearCaptureRecord;
	@BindView(R.id.iv_dev_id_copy)
	ImageView ivDevIdCopy;

	/**
	 * Returning true consumes the long press, so no ordinary click follows it.
	 */
	private boolean onDevIdLongClick(View v) {
		ClipboardUtils.copyToClipboard(this, tvDevId.getText().toString());
		ToastLog.toastShortText(this, getString(com.brivaro.doorbell.R.string.long_copy_success));
		return true;
	}

	/**
	 * 入口处(获取数据)
	 */
	private void initData() {
		// Created once and then reused by onResume, the delete path and onRefreshDevList.
		if (settings == null) {
			settings = new SecurePrefs(this);
		}
		// Cleared on every open. Tapping delete sets it to true, and the event 13 reply clears it
		// again.
		settings.putBoolean("initiativeDelDev", false);
		clientId = ServerConfig.getServerIpNew();
		token = settings.getString("token");
		userId = settings.getString("uid");
		wechatEnabled = Prefs.isCnMainland();
		screenWidth = DeviceToolsHelper.getScreenWidth(this);
		weekTexts = getResources().getStringArray(com.brivaro.doorbell.commons.R.array.week_text);
		weekValues = getResources().getStringArray(com.brivaro.doorbell.commons.R.array.week_value);
		ringNames = getResources().getStringArray(com.brivaro.doorbell.commons.R.array.ring_list);
		String intentBid = getIntent().getStringExtra("bid");
		userName = getIntent().getStringExtra("userName");
		// The lookup needs both extras because records are keyed by bid together with the user.
		if (intentBid != null && userName!=null){
			devBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(intentBid,userName);
		}
		// Copies the record into fields. userName is replaced by the record's own value, which
		// later queries and updates use.
		if (devBuddyInfo != null) {
			bid = devBuddyInfo.getBid();
			devUid = devBuddyInfo.getUid();
			role = devBuddyInfo.getRole();
			buddyStatus = devBuddyInfo.getBuddyStatus();
			devUpgradeStatus = devBuddyInfo.getDevUpgradeStatus();
			nick = devBuddyInfo.getNick();
			userName = devBuddyInfo.getUserName();
		}
		// The adapter shares muteItems, so when refreshMuteDays refills the list the adapter sees
		// the new rows.
		dateAdapter = new MuteDateAdapter(this, muteItems);

		// Runs after bid and userName are set, and after ButterKnife has bound llFaceParent in
		// onCreate.
		showFaceMenu();
	}

	private void refreshDevImage(){
		// Skips the icon update when view binding has not supplied imgDevNick.
		if (imgDevNick == null) {
			return;
		}
		DeviceToolsHelper.setDevIconByRole(role, buddyStatus,
				imgDevNick, 0, 0);
	}

	/**
	 * 设置view显示
	 */
	private void refreshViews(TabBuddyInfo devBuddyInfo) {
		// With no record the screen keeps its layout defaults.
		if (devBuddyInfo == null) {
			ToastLog.logDebug("", " setViewData() info is null... ");
			return;
		}

		tvDevDetailsName.setText(nick);
		tvDevId.setText(devBuddyInfo.getName());
		refreshDevImage();
		// Hidden first; updateRestartButtons shows it again only for a shared device that is
		// online.
		btnRestartShareDevice.setVisibility(View.GONE);

		// Runs before updateViewVisibility, which for role 3 hides btnRestartDevice again whatever
		// was set here.
		updateRestartButtons(devBuddyInfo);

		updateOnlineStatus(devBuddyInfo);
		updateWechatVisibility();
		// Role-based rows, version, ring, alarm, signal and mute fields all depend on this stored
		// record. Without it only the name, id, icon, online panel and wechat row are set.
		deviceInfo = loadDeviceInfo(devBuddyInfo.getBid(),devBuddyInfo.getUserName());
		if (!EmptyChecker.isEmpty(deviceInfo)) {
			updateViewVisibility(role, deviceInfo);
			updateVersionViews(devBuddyInfo, deviceInfo);
			updateRingText(deviceInfo);
			updateAlarmStatus(deviceInfo);
			updateSignalIcon(deviceInfo);
			updateAlarmCheckbox(deviceInfo);
			updateMuteSettings(deviceInfo);
		} else {
			ToastLog.logDebug(tag, " deviceDetails info is null... ");
		}
	}

	// 设备离线或分享设备时的重启按钮显示
	private void updateRestartButtons(TabBuddyInfo devBuddyInfo) {
		// Offline devices get every row disabled and the normal restart button, which
		// disableClicks greys out. An online shared device is also disabled but shows the share
		// restart button instead.
		if (devBuddyInfo.getBuddyStatus() == 0) {
			disableClicks();
			btnRestartDevice.setVisibility(View.VISIBLE);
			btnRestartShareDevice.setVisibility(View.GONE);
		} else {
			btnRestartDevice.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_style_detials_restart);
			if (devBuddyInfo.getIsShare() == 1) {
				disableClicks();
				btnRestartDevice.setVisibility(View.GONE);
				btnRestartShareDevice.setVisibility(View.VISIBLE);
			}
		}
	}

	private void updateAlarmStatus(DeviceDetailsInfo2 deviceInfo) {
		alarmStatus = deviceInfo.getAlarm();
		// Only values 0 and 1 change the text; any other value leaves the previous text in place.
		switch (alarmStatus) {
			case 0:
				tvAlarmStatus.setText(com.brivaro.doorbell.R.string.fragment_device_item_pir_close);
				break;
			case 1:
				tvAlarmStatus.setText(com.brivaro.doorbell.R.string.fragment_device_item_pir_open);
				break;
		}
	}

	private void updateRingText(DeviceDetailsInfo2 deviceInfo) {
		ringIndex = deviceInfo.getDoorbellRing();
		// Example: 1 shows ringNames[1], 5 shows the custom text, and a negative value leaves the
		// text unchanged.
		if (ringIndex > 2) {
			tvDoorbellRing.setText(com.brivaro.doorbell.commons.R.string.device_alarm_setting_ringing_custom);
		} else if (ringIndex >= 0) {
			tvDoorbellRing.setText(ringNames[ringIndex]);
		}
	}

	private void updateVersionViews(TabBuddyInfo devBuddyInfo, DeviceDetailsInfo2 deviceInfo) {
		int isNewVersion = devBuddyInfo.getDevUpgradeStatus();
		// Starts as the need-update text, which status 2 keeps. Statuses 0 and 3 replace it, and
		// any other status leaves both visibilities untouched.
		int MSG_RES_ID = com.brivaro.doorbell.commons.R.string.device_need_update;
		if (isNewVersion == 0) {
			// 不用升级
			MSG_RES_ID = com.brivaro.doorbell.commons.R.string.check_version_prompt_one;
			devNotUpdate.setVisibility(View.VISIBLE);
			tvUpdate.setVisibility(View.GONE);
			devNotUpdate.setText(MSG_RES_ID);
		} else if (isNewVersion == 2) {
			// 需要升级
			devNotUpdate.setVisibility(View.GONE);
			tvUpdate.setVisibility(View.VISIBLE);
			tvUpdate.setText(MSG_RES_ID);
		} else if (isNewVersion == 3) {
			//正在升级
			MSG_RES_ID = com.brivaro.doorbell.commons.R.string.device_updating;
			devNotUpdate.setVisibility(View.GONE);
			tvUpdate.setVisibility(View.VISIBLE);
			tvUpdate.setText(MSG_RES_ID);
		}
		// Every branch ends here, so devNotUpdate always holds the chosen text even when it is
		// hidden.
		devNotUpdate.setText(MSG_RES_ID);

		// Example: swVersion "1018" is shown after the label as 1.0.18.
		String version = getString(com.brivaro.doorbell.R.string.equip_current_version) + " "+ formatVersion(deviceInfo.getSwVersion());
		tvDevVersion.setText(version);
	}

	private void updateViewVisibility(int role, DeviceDetailsInfo2 deviceInfo) {
		// 设备网络联网设置不可点状态处理
		linearNetworkSettings.setFocusable(false);
		linearNetworkSettings.setEnabled(false);
		linearNetworkSettings.setClickable(false);

		// 设置最小版本
		int minVersion;
		// The listed roles need at least 1018 and role 5 needs 1032. Every other role gets
		// Integer.MIN_VALUE, which no version can be below. Example: role 8 with version "1017"
		// has 1017 < 1018, so its ring row is hidden.
		switch (role) {
			case 8:
			case 13:
			case 15:
			case 16:
			case 17:
			case 24:
			case 25:
			case 29:
				minVersion = 1018;
				break;
			case 5:
				minVersion = 1032;
				break;
			default:
				// 其他类型不限制版本
				minVersion = Integer.MIN_VALUE;
				break;
		}

		switch (role) {
			case 3:
				ivArrowExtend.setVisibility(View.VISIBLE);
				linearNetworkSettings.setFocusable(true);
				linearNetworkSettings.setEnabled(true);
				linearNetworkSettings.setClickable(true);
				linearDoorbellRing.setVisibility(View.GONE);
				btnRestartDevice.setVisibility(View.GONE);
				break;
			case 8:
				linearSetAlarm.setVisibility(View.GONE);
				break;
			case 9:
				linearDoorbellRing.setVisibility(View.GONE);
				linearSetAlarm.setVisibility(View.GONE);
				linearSecurityEquip.setVisibility(View.VISIBLE);
				linearSmartMonitorSwitch.setVisibility(View.VISIBLE);
				break;
			case 38:
			case 42:
			case 34:
			case 58:
			case 67:
				linearDoorbellWallpaper.setVisibility(View.VISIBLE);
				// Among these roles, the capture row appears only when SnapShotUtils accepts the
				// role.
				linearCaptureRecord.setVisibility(SnapShotUtils.isSnapShotDeviceType(role) ? View.VISIBLE : View.GONE);
				fetchWallpaper();
				break;
			case 15:
				linearSetAlarm.setVisibility(View.GONE);
				break;
			default:
				break;
		}

		// swVersion must be a plain decimal string, or parseInt throws NumberFormatException.
		int version = Integer.parseInt(deviceInfo.getSwVersion());
		if (version < minVersion) {
			linearDoorbellRing.setVisibility(View.GONE);
		}
	}

	/**
	 * Rows that are not clickable do not deliver the ButterKnife click handlers, so an offline or
	 * shared device cannot start any action here. Nothing in this class makes them clickable again
	 * except the role 3 network row.
	 */
	public void disableClicks() {
		linearUpdateDevName.setClickable(false);
		ivDevIdCopy.setClickable(false);
		linearNetworkSettings.setClickable(false);
		linearSetAlarm.setClickable(false);
		linearSecurityEquip.setClickable(false);
		linearSmartMonitorSwitch.setClickable(false);
		linearDoorbellRing.setClickable(false);
		linearMuteDate.setClickable(false);
		linearMuteStartTime.setClickable(false);
		linearMuteEndTime.setClickable(false);
		linearUpate.setClickable(false);
		btnRestartDevice.setClickable(false);
		linearDoorbellWallpaper.setClickable(false);
		llWechatParent.setClickable(false);
		llFaceParent.setClickable(false);
		btnRestartDevice.setBackgroundResource(com.brivaro.doorbell.R.drawable.btn_style_detials_restart_offline);
		// rlOnline.getHeight() is 0 before layout, so the overlay is sized on the first global
		// layout pass. The listener then removes itself so it runs only once.
		rlOnline.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						rlOnline.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						devNotonlineBg.setVisibility(View.VISIBLE);
						devNotonlineBg.setClickable(false);
						RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(screenWidth, rlOnline.getHeight());
						devNotonlineBg.setLayoutParams(param);
					}
				});
	}

	public void fetchWallpaper() {
		showProgress(this, -1, false);
		hideProgress();
		// The request is made only when server id, user id, token and bid are all non-empty;
		// otherwise nothing is sent.
		if (StringUtils.isNotEmpty(clientId) && StringUtils.isNotEmpty(userId)
				&& StringUtils.isNotEmpty(token) && StringUtils.isNotEmpty(bid)) {
			final String url = ApiUrls.deviceWallpaperUrl(clientId, userId, token, bid);
			if (StringUtils.isNotEmpty(url)) {
				reqTimeout = true;
				// The request runs off the main thread on a newly created single-thread executor.
				Executors.newSingleThreadExecutor().submit(new Runnable() {
					@Override
					public void run() {
						String result = NetConnctioUtils.reqToServer(url, null);
						if (StringUtils.isNotEmpty(result)) {
							hideProgress();
							// Any event handled by onRefreshDevList clears reqTimeout before the
							// reply arrives, and the result is then dropped. A result that is
							// parsed clears the flag so it is handled only once.
							if (!reqTimeout) {
								ToastLog.logDebug(tag, " getDevWallpaperInfo() reqTimeout == false... ");
								return;
							}
							reqTimeout = false;
							try {
								JSONObject object = new JSONObject(result);
								int code = object.optInt("code");
								int localFlag = object.optInt("local_flag");
								String fid = object.optString("fid");
								// On code 0 the stored local_flag and fid are written, but only if
								// a details record already exists for this bid and user.
								if (code == 0) {
									if (DeviceDetailsService.getInstance().queryByBidAndUserName(bid, userName) != null) {
										DeviceDetailsService.getInstance().updateAlarmFlagWithValue(localFlag, fid, bid, userName);
									}
								} else {
									ToastLog.logInfo(tag, " Wallpaper req fail...");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ToastLog.logInfo(tag, " delSmartDevInfo is null... ");
						}
					}
				});
			}
		}
	}

	private void updateOnlineStatus(TabBuddyInfo devBuddyInfo) {
		// Upgrade status 1 shows the not-online panel even when the device is online, with the
		// version-too-low texts instead of the offline ones.
		if (devBuddyInfo.getBuddyStatus() == 0 || devBuddyInfo.getDevUpgradeStatus() == 1) {
			int messageId = com.brivaro.doorbell.R.string.not_online;
			int messageIdNote = com.brivaro.doorbell.commons.R.string.device_details_not_online;
			if (devBuddyInfo.getDevUpgradeStatus() == 1) {
				messageId = com.brivaro.doorbell.commons.R.string.deivce_version_too_low;
				messageIdNote = com.brivaro.doorbell.commons.R.string.deivce_version_too_low_note;
			}
			tvDeviceOffline.setText(messageId);
			tvDeviceOfflineNote.setText(messageIdNote);
			linearDeviceIsOnLine.setVisibility(View.GONE);
			linearDeviceNotOnLine.setVisibility(View.VISIBLE);
		} else {
			linearDeviceIsOnLine.setVisibility(View.VISIBLE);
			linearDeviceNotOnLine.setVisibility(View.GONE);
		}
	}

	/**
	 * Formats a numeric version. Four digits give major.minor.two-digit patch, e.g. "1205" gives
	 * 1, 2 and 05, so "1.2.05". Five or six digits are split into two-digit groups from the right,
	 * e.g. "10203" gives "1.02.03" and "123456" gives "12.34.56". Any other length is returned
	 * unchanged. The input must parse as an integer.
	 */
	private static String formatVersion(String version) {
		int vNum = Integer.valueOf(version);
		String formated = "";
		switch (version.length()) {
			case 4:
				formated = vNum / 1000 + "." + vNum % 1000 / 100 + ".";
				if (vNum % 100 < 10) {
					formated += "0";
				}
				formated += vNum % 100;
				break;
			case 5:
			case 6:
				for (int i = 0; i < 3; i++) {
					int part = vNum % 100;
					vNum /= 100;
					formated = part + "." + formated;
					if (i != 2) {
						if (part < 10) {
							formated = "0" + formated;
						}
					} else {
						// The last group is the leftmost one and is not zero-padded; this removes
						// the trailing dot left by the first group.
						formated = formated.substring(0, formated.length() - 1);
					}
				}
				break;
			default:
				formated = version;
				break;
		}
		return formated;
	}

	public void updateSignalIcon(DeviceDetailsInfo2 deviceInfo) {
		int netType = deviceInfo.getNetworkType();
		// wifiLevel must parse as an integer. Levels outside 0 to 4 keep the signal_0 icon.
		int level = Integer.parseInt(deviceInfo.getWifiLevel());
		int resource = com.brivaro.doorbell.R.drawable.signal_0;
		switch (level) {
			case 0:
				resource = com.brivaro.doorbell.R.drawable.signal_0;
				break;
			case 1:
				resource = com.brivaro.doorbell.R.drawable.signal_1;
				break;
			case 2:
				resource = com.brivaro.doorbell.R.drawable.signal_2;
				break;
			case 3:
				resource = com.brivaro.doorbell.R.drawable.signal_3;
				break;
			case 4:
				resource = com.brivaro.doorbell.R.drawable.signal_4;
				break;
		}
		// Network type 2 shows the "4G" label, and INVISIBLE keeps the icon's space in the layout.
		if (netType == 2) {
			signalIcon.setVisibility(View.INVISIBLE);
			tvWifiConfig.setText("4G");
		} else {
			signalIcon.setVisibility(View.VISIBLE);
			signalIcon.setBackgroundResource(resource);
			tvWifiConfig.setText(deviceInfo.getWifiConfig());
		}
	}

	public void updateAlarmCheckbox(DeviceDetailsInfo2 deviceInfo) {
		if (deviceInfo != null) {
			int alarm = deviceInfo.getAlarm();
			// Checked only when the alarm value is exactly 1.
			cbAlarm.setChecked(alarm == 1);
		}
	}

	/**
	 * Takes the stored mute days and "HH:mm" start and end times, which refreshMuteDays then shows.
	 * A time not stored leaves its hour and minute as they were.
	 */
	private void updateMuteSettings(DeviceDetailsInfo2 deviceInfo) {
		selectedWeeks = deviceInfo.getMuteSettingWeek();
		muteStartText = deviceInfo.getMuteSettingStartTime();
		if (StringUtils.isNotEmpty(muteStartText)) {
			// Example: "22:30" gives hour 22 and minute 30. The text must contain a colon with
			// digits on both sides.
			startHour = Integer.parseInt(muteStartText.split(":")[0]);
			startMinute = Integer.parseInt(muteStartText.split(":")[1]);
		}
		String muteEndText = deviceInfo.getMuteSettingEndTime();
		if (StringUtils.isNotEmpty(muteEndText)) {
			endHour = Integer.parseInt(muteEndText.split(":")[0]);
			endMinute = Integer.parseInt(muteEndText.split(":")[1]);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case wifiRequestCode:
				try {
					Bundle bundle = data.getExtras();
					String devWifiConfig = bundle.getString("resultWifiConfig");
					if (devWifiConfig != null) {
						tvWifiConfig.setText(devWifiConfig);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case alarmRequestCode:
				try {
					int alarmValues = data.getIntExtra("devAlarmSetttingValues", -1);
					// -1 is the default when the extra is missing. A non-negative value is used
					// directly as an index into ringNames, so it must be inside that array.
					if (alarmValues >= 0) {
						ringIndex = alarmValues;
						tvDoorbellRing.setText(ringNames[alarmValues]);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.new_device_details_activity);

		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		initData();
		refreshViews(devBuddyInfo);
		refreshMuteDays();
		tvDevId.setOnLongClickListener(this::onDevIdLongClick);
	}

	/**
	 * Raw list of HashMaps, one per weekTexts entry, each with "flag" as the string "true" or
	 * "false" and "text" as the day label.
	 */
	private final ArrayList muteItems = new ArrayList();
	private ListView muteDateList;
	/**
	 * 点击切换免打扰日期的勾选状态
	 */
	@Override
	public void onItemClick(AdapterView parent,
							View view, int position, long id) {
		// Toggles the row's checkbox found through the ViewHolder2 tag and copies its state into
		// muteItems. The stored days change only when the dialog is confirmed with dialogAction
		// set to actionMute.
		CheckBox cb = ((MuteDateAdapter.ViewHolder2) view.getTag()).checkBox;
		cb.toggle();
		if (cb.isChecked()) {
			((HashMap) muteItems.get(position)).put("flag", "true");
		} else {
			((HashMap) muteItems.get(position)).put("flag", "false");
		}
	}

	/**
	 * selectedWeeks holds comma-separated day numbers. Example: "0,2" sets muteDateText to
	 * weekTexts[0] and weekTexts[2] joined by a comma, and rebuilds muteItems with flag "true" on
	 * rows whose weekValues entry is "0" or "2". When selectedWeeks is empty, everything is left
	 * as it was, including the start and end time texts.
	 */
	private void refreshMuteDays() {
		if (StringUtils.isEmpty(this.selectedWeeks))
			return;
		String[] weekArray = this.selectedWeeks.split(",");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < weekArray.length; ++i) {
			sb.append(this.weekTexts[Integer.parseInt(weekArray[i])]);
			if (i < weekArray.length - 1)
				sb.append(",");
		}
		this.muteDateText = sb.toString();
		this.muteItems.clear();
		for (int i = 0; i < this.weekTexts.length; ++i) {
			boolean check = false;
			for (int j = 0; j < weekArray.length; ++j) {
				if (weekArray[j].equals(this.weekValues[i])) {
					check = true;
					break;
				}
			}
			HashMap map = new HashMap();
			map.put("flag", String.valueOf(check));
			map.put("text", this.weekTexts[i]);
			this.muteItems.add(map);
		}
		this.tvMuteDate.setText(this.muteDateText);
		this.tvMuteStartTime.setText(this.muteStartText);
		// The end text is rebuilt from the current hour fields, because its next-day or invalid
		// prefix depends on the start time.
		updateMuteEndText(this.startHour, this.startMinute, this.endHour, this.endMinute);
	}

	/**
	 * Holds the activity through a WeakReference so pending delayed messages do not keep it alive.
	 * Message 0 means the restart succeeded and message 1 means it failed; each one removes the
	 * other, so only the first result is shown.
	 */
	private static class RestartHandler extends Handler {
		private final WeakReference activityRef;

		RestartHandler(Looper looper, DoorBellDetailsActivity parent) {
			super(looper);
			activityRef = new WeakReference(parent);
		}

		@Override
		public void handleMessage(Message message) {
			DoorBellDetailsActivity activity =
					(DoorBellDetailsActivity) activityRef.get();
			switch (message.what) {
				case 0:
					// Removing message 1 also cancels the 15-second failure timeout posted when
					// the restart was confirmed.
					removeMessages(1);
					String successText = activity.getString(com.brivaro.doorbell.R.string.restart_device_success);
					// dialogAction 4 makes the dialog's confirming button finish the activity in
					// onClick. Value 5 has no case there and only dismisses.
					activity.dialogAction = 4;
					activity.getDialogHelper()
							.showMessageDialog(activity, successText)
							.setCancelable(false);
					break;
				case 1:
					removeMessages(0);
					String failedText = activity.getString(com.brivaro.doorbell.R.string.restart_device_failed);
					activity.dialogAction = 5;
					activity.getDialogHelper()
							.showMessageDialog(activity, failedText)
							.setCancelable(false);
					break;
			}
			activity.hideProgress();
		}
	}

	@Override
	protected void onDestroy() {
		// Pending restart messages are dropped so none fires after destruction. Unregistering
		// matches the register call in onCreate.
		super.onDestroy();
		if (restartHandler != null) {
			restartHandler.removeCallbacksAndMessages(null);
		}

		// 解除订阅
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshDevList(EventMessage event) {
		hideProgress();
		int tag = event.getType();
		reqTimeout = false;

		switch (tag) {
			// Type 18 is the rename reply. It saves and shows newDevName, which saveDevName set
			// before sending.
			case 18:
				if (event.getFlag()) {
					BuddyInfoService.getInstance().updateNick(newDevName, bid, userName);
					tvDevDetailsName.setText(newDevName);
					ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.commons.R.string.update_success));
				} else {
					ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.commons.R.string.update_failed));
				}
				break;
			// On success it clears the device's data and unread alarm tags, cancels all of this
			// app's notifications, closes the screen and posts events 196 and 49.
			case 13: {//删除设备后的回馈消息
				boolean result = event.getFlag();
				settings.putBoolean("initiativeDelDev", false);
				if (result) {
					AppHolder.getDoorBellService().clearBuddyData(devBuddyInfo, null);
					AlarmUnreadTagManager.getInstance().deleteByBidAndUserName(devBuddyInfo.getBid(),userName);
					NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
					notificationManager.cancelAll();
					finish();
					ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.commons.R.string.delete_device_success));
					EventBus.getDefault().post(new EventMessage(196));
					EventBus.getDefault().post(new EventMessage(49));
				} else {
					ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.commons.R.string.delete_device_failed));
				}
				break;
			}
			// Type 34 is the upgrade reply. Counts 1 and 2 both mark the device as upgrading and
			// set devUpgradeStatus to 3, so a later upgrade tap only shows the updating toast.
			case 34:
				switch (event.getCount()) {
					case 0:// no need upgrade
						tvUpdate.setVisibility(View.GONE);
						devNotUpdate.setText(com.brivaro.doorbell.commons.R.string.check_version_prompt_one);
						break;
					case 1:
					case 2:// 升级中
						tvUpdate.setVisibility(View.VISIBLE);
						devNotUpdate.setVisibility(View.GONE);
						tvUpdate.setText(com.brivaro.doorbell.commons.R.string.device_updating);
						devUpgradeStatus = 3;
						break;
					case 3:// no power
						ToastLog
								.toastShortMessage(this, getString(com.brivaro.doorbell.commons.R.string.upgrade_failed_battery_low));
						break;
					case 4:// 存储空间不足
						ToastLog.toastShortMessage(this,
								getString(com.brivaro.doorbell.commons.R.string.upgrade_failed_storage_Low));
						break;
				}
				break;
			// Type 20 is the restart reply. Count 1 queues success and any other count queues
			// failure, each one second later; the handler then cancels the opposite message,
			// including the 15-second timeout.
			case 20: {
				if (event.getCount() == 1) {
					restartHandler.sendEmptyMessageDelayed(0, 1000);
				} else {
					restartHandler.sendEmptyMessageDelayed(1, 1000);
				}
				break;
			}
			case 14:// 智能监控开关设置结果
				// The request sent the opposite of the checkbox state, so a confirmed reply
				// toggles the checkbox and stores 1 or 0. Only role 9 is handled, but event 0 is
				// posted for every role.
				if (role == 9) {
					if (event.getFlag()) {
						cbAlarm.toggle();
						boolean checked = cbAlarm.isChecked();
						int alarmValues = checked?1:0;
						DeviceDetailsService.getInstance().updateAlarmStatus(alarmValues,devBuddyInfo.getBid(),devBuddyInfo.getUserName());
						ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.setting_success);
					} else {
						ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.setting_failed);
					}
				}
				EventBus.getDefault().post(new EventMessage(0));
				break;
			case 70:
				// Type 70 ends a pending request only while reqTimeout is still set; the clear at
				// the top of this method has already reset it by this point.
				if (reqTimeout) {
					reqTimeout = false;
					hideProgress();
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//刷新警报状态图标
		boolean isRefreshPush = settings.getBoolean("dev_pir_status");
		if (isRefreshPush) {
			settings.putBoolean("dev_pir_status", false);
			DeviceDetailsInfo2 deviceInfo = DeviceDetailsService.getInstance()
					.queryByBidAndUserName(bid,userName);
			if (deviceInfo != null) {
				updateAlarmStatus(deviceInfo);
			}
		}
		//判断网络是否可用
		if (!NetworkUtils.isNetworkConnected(this)) {
			ToastUtils2.showToast(this, getString(com.brivaro.doorbell.R.string.internet_error));
		}
	}

	@OnClick({ R.id.linear_capture_record, R.id.iv_dev_id_copy,
			R.id.linear_doorbell_wallpaper, R.id.linear_updateDevName,
			R.id.linear_NetworkSettings, R.id.btn_delete_device, R.id.btn_restartShareDevice,
			R.id.btn_restartDevice, R.id.linear_doorbell_ring, R.id.linear_setAlarm,
			R.id.linear_securityEquip, R.id.linear_smart_monitor_switch,
			R.id.linear_mute_date, R.id.linear_mute_start_time,
			R.id.linear_mute_end_time, R.id.linear_upate,
			R.id.ll_wechat_parent, R.id.ll_face_parent })
	public void onViewClicked(View view) {
		// Each branch below matches one of the ids listed in @OnClick.
		int id = view.getId();
		if (id == R.id.ll_face_parent) {
			// Opened by action string and limited to this app's package.
			Intent intent = new Intent("com.brivaro.doorbell.FaceServiceActivity");
			intent.setPackage(getPackageName());
			intent.putExtra("bid", bid);
			startActivity(intent);
		} else if (id == R.id.ll_wechat_parent) {
			Intent intent = new Intent("com.brivaro.doorbell.BindWechatActivity");
			intent.putExtra("bid", bid);
			intent.setPackage(getPackageName());
			startActivity(intent);
		} else if (id == R.id.iv_dev_id_copy) {
			ClipboardUtils.copyToClipboard(this, tvDevId.getText().toString());
			ToastLog.toastShortText(this, getString(com.brivaro.doorbell.R.string.long_copy_success));
		} else if (id == R.id.linear_updateDevName) {
			//修改设备昵称
			trackingMap.put("DoorBellDetailsActivity", "UpdateDevNick");
			// Each open builds a new dialog view and rebinds nameEdit and clearNameButton to it.
			DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this);
			LayoutInflater factory = LayoutInflater.from(this);
			final View textEntryView = factory.inflate(
					R.layout.update_devname_dialog_item, null);
			nameEdit = (EditText) textEntryView.findViewById(R.id.ed_devName);
			clearNameButton = (ImageView) textEntryView
					.findViewById(R.id.iv_clear_EdText);
			String name = tvDevDetailsName.getText().toString().trim();
			if (!TextUtils.isEmpty(name)) {
				nameEdit.setText(name);
				nameEdit.setSelection(name.length());
			}
			// Clicks on the clear button go to onClick(View), which empties the field.
			clearNameButton.setOnClickListener(this);
			nameEdit.setOnFocusChangeListener(new NameFocusListener());
			nameEdit.addTextChangedListener(new NameTextWatcher());

			builder.setView(textEntryView);
			builder.setPositiveButton(com.brivaro.doorbell.R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							// The dialog closes after saveDevName whether or not the name was
							// sent; a rejection shows only as a toast.
							saveDevName();
							dialog.dismiss();
						}
					});
			builder.setNegativeButton(com.brivaro.doorbell.commons.R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else if (id == R.id.linear_NetworkSettings) {
			//网络设置
			trackingMap.put("DoorBellDetailsActivity", "UpdateDevNetwork_R20");
			Intent intent = new Intent("com.brivaro.doorbell.InputWifiInfoActivity");
			intent.setPackage(getPackageName());
			// Role 5 gets adding type 4 without a uid; every other role gets type 3 plus the
			// device uid.
			if (role == 5) {
				intent.putExtra("adding_device_type", 4);
			} else {
				intent.putExtra("adding_device_type", 3);
				intent.putExtra("uid", devBuddyInfo.getUid());
			}

			// Offline devices open nothing and show no message.
			if (devBuddyInfo.getBuddyStatus() != 0) {
				startActivityForResult(intent, wifiRequestCode);
			}
		} else if (id == R.id.linear_doorbell_ring) {

			trackingMap.put("DoorBellDetailsActivity", "UpdateDev_DoorbellRing");
			Intent intent = new Intent(this, DevAlarmSettingActivity.class);
			intent.setPackage(getPackageName());
			intent.putExtra("userName", userName);
			intent.putExtra("type", role);
			intent.putExtra("bid", devBuddyInfo.getBid());
			intent.putExtra("uid", devBuddyInfo.getUid());
			// The ring index goes out as a String, but it comes back in onActivityResult as an int
			// under the same key.
			intent.putExtra("devAlarmSetttingValues", String.valueOf(ringIndex));
			intent.putExtra("devAlarmSetttingValuesFlag", 6);
			startActivityForResult(intent, alarmRequestCode);
		} else if (id == R.id.linear_smart_monitor_switch) {
			//智能监控开关
			trackingMap.put("DoorBellDetailsActivity", "setSmartMonitor_c01");
			showProgress(this, -1, false);
			hideProgress();
			// Sends the opposite of the current checkbox state. The checkbox itself flips only
			// when event 14 confirms the change.
			int swValues = cbAlarm.isChecked() ? 0 : 1;
			DoorBellService.client.setAlarmEnable(devBuddyInfo.getUid(), swValues);
		} else if (id == R.id.linear_setAlarm) {
			//设备报警设置
			deviceInfo = loadDeviceInfo(devBuddyInfo.getBid(),devBuddyInfo.getUserName());
			if (!DoorBellService.client.isConnected()) {
				showProgress(this, -1, false);
				hideProgress();
				ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.connection_server_error);
				return;
			}
			trackingMap.put("DoorBellDetailsActivity", "setSmartMonitor");
			Intent intent = new Intent(this, DevAlarmSettingManager.class);
			intent.setPackage(getPackageName());
			intent.putExtra("bid", devBuddyInfo.getBid());
			intent.putExtra("uid", devBuddyInfo.getUid());
			intent.putExtra("userName", devBuddyInfo.getUserName());
			intent.putExtra("type", devBuddyInfo.getRole());
			startActivity(intent);
		} else if (id == R.id.linear_securityEquip) {
			//附属设备
			if (!DoorBellService.client.isConnected()) {
				ToastLog.toastShortText(this, getString(com.brivaro.doorbell.commons.R.string.connection_server_falied));
				return;
			}
			trackingMap.put("DoorBellDetailsActivity", "securityEquip");
			int devBuddyStatus = devBuddyInfo.getBuddyStatus();
			if (devBuddyStatus == 0) {
				ToastLog.toastShortText(this, getString(com.brivaro.doorbell.commons.R.string.device_offline));
				return;
			}
			Intent intent = new Intent(this, Add433DeviceActivity.class);
			intent.setPackage(getPackageName());
			intent.putExtra("bid", devBuddyInfo.getBid());
			startActivity(intent);
		} else if (id == R.id.linear_mute_date) {
			//消息免打扰日期
			View dateItemLayout = this.getDialogHelper()
					.showDialogWithView(this, com.brivaro.doorbell.R.string.set_time, R.layout.dialog_mute_setdate);
			muteDateList = (ListView) dateItemLayout.findViewById(R.id.lv_mute_date);
			if (dateAdapter == null) {
				dateAdapter = new MuteDateAdapter(this, this.muteItems);
			} else {
				dateAdapter.setItems(this.muteItems);
			}
			muteDateList.setAdapter(dateAdapter);
			muteDateList.setOnItemClickListener(this);
			dialogAction = actionMute;
		} else if (id == R.id.linear_mute_start_time) {
			//设置免打扰开始时间
			TimePickerDialog tpd = new TimePickerDialog(this,
					new TimeSetListener(this, true), this.startHour, this.startMinute, true);
			tpd.show();
		} else if (id == R.id.linear_mute_end_time) {
			//设置免打扰结束时间
			TimePickerDialog tpd = new TimePickerDialog(this,
					new TimeSetListener(this, false), this.endHour, this.endMinute, true);
			tpd.show();
		} else if (id == R.id.linear_capture_record) {
			//查看门铃抓拍
			SnapShotUtils.openSnapShotPictures(this, bid, userName, role);
		} else if (id == R.id.linear_doorbell_wallpaper) {
			if (!NetworkUtils.isNetworkConnected(this)) {
				ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.internet_error));
				return;
			}
			// 设备离线状态设置
			if (buddyStatus == 0) {
				ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.commons.R.string.device_offline));
				return;
			}

			trackingMap.put("DoorBellDetailsActivity", "setwallpaper");
			Intent intent = new Intent(this, WallPaperActivity.class);
			intent.setPackage(getPackageName());
			intent.putExtra("bid", devBuddyInfo.getBid());
			intent.putExtra("userName", devBuddyInfo.getUserName());
			startActivity(intent);
		} else if (id == R.id.linear_upate) {
			//设备升级
			if (!NetworkUtils.isNetworkConnected(this)) {
				ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.internet_error));
				return;
			}

			if (buddyStatus == 0) {
				ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.commons.R.string.device_offline));
				return;
			}

			trackingMap.put("DoorBellDetailsActivity", "checkDevUpdate");
			// Status 0 or 3 is refused with a toast. Otherwise dialogAction is set before the
			// dialog, so confirming calls upgradeDevice.
			if (devUpgradeStatus == 0) {
				ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.check_version_prompt_one);
				return;
			} else if (devUpgradeStatus == 3) {
				ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.device_updating);
				return;
			}
			dialogAction = actionUpgrade;
			getDialogHelper().showDefaultDialog(this, com.brivaro.doorbell.commons.R.string.device_upgrade);
		} else if (id == R.id.btn_restartShareDevice || id == R.id.btn_restartDevice) {
			if (!NetworkUtils.isNetworkConnected(this)) {
				ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.internet_error));
				return;
			}
			// 设备离线状态设置
			if (buddyStatus == 0) {
				ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.commons.R.string.device_offline));
				return;
			}

			trackingMap.put("DoorBellDetailsActivity", "restartDevice");
			// Set before the dialog, so confirming sends the restart and starts the 15-second
			// timeout.
			dialogAction = actionRestart;
			getDialogHelper().showDefaultDialog(this, com.brivaro.doorbell.R.string.restart_devices_dialog_text);
		} else if (id == R.id.btn_delete_device) {
			//判断网络时候可用
			if (!NetworkUtils.isNetworkConnected(this)) {
				ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.internet_error));
				return;
			}
			trackingMap.put("DoorBellDetailsActivity", "deleteDevice");
			dialogAction = actionDelete;
			// The flag becomes true as soon as delete is tapped, even when the client is not
			// connected and no dialog is shown.
			settings.putBoolean("initiativeDelDev", true);
			if (DoorBellService.client.isConnected()) {
				int messageResId;
				// Roles 6, 10, 22 and 31 get a different confirmation text.
				if (role == 6 || role == 10 || role == 22 || role == 31) {
					messageResId = com.brivaro.doorbell.commons.R.string.delete_device_message_r22e;
				} else {
					messageResId = com.brivaro.doorbell.commons.R.string.delete_device_message;
				}
				getDialogHelper().showDefaultDialog(this,
						messageResId);
			} else {
				ToastLog.toastShortText(this, getString(com.brivaro.doorbell.commons.R.string.connection_server_error));
			}
		}
	}

	/**
	 * Restart and upgrade commands are addressed by devUid; delete and rename use bid.
	 */
	private String devUid;
	private boolean wechatEnabled;
	public void showFaceMenu() {
		// Row visibility is left to MenuVisibilityUtils; faceStatus is only logged here.
		MenuVisibilityUtils.updateSecondaryMenuVisible(llFaceParent, userName, bid);

		faceStatus = BuddyUtil.getFaceStatus(userName, bid);
		if (StringUtils.isNotEmpty(faceStatus)) {
			ToastLog.logInfo(tag, " 人脸识别状态: ", faceStatus);
		} else {
			ToastLog.logDebug(tag, " showFaceEnterMenu() info is null... ");
		}
	}

	/**
	 * Shows the clear button while the field has text and hides it while the field is empty.
	 */
	private class NameTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			if (nameEdit.length() > 0) {
				clearNameButton.setVisibility(View.VISIBLE);
			}else {
				clearNameButton.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	private class NameFocusListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Losing focus always hides the button. Gaining focus on the name field shows it only
			// when the field has text.
			if (hasFocus) {
				if (v.getId() == R.id.ed_devName) {
					if(nameEdit.length() > 0){
						clearNameButton.setVisibility(View.VISIBLE);
					}else {
						clearNameButton.setVisibility(View.INVISIBLE);
					}
				}
			}else {
				clearNameButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * isStart chooses whether the picked time becomes the mute start or the mute end.
	 */
	private static class TimeSetListener implements TimePickerDialog.OnTimeSetListener {

		private final WeakReference activityRef;
		private final boolean isStart;

		TimeSetListener(DoorBellDetailsActivity parent, boolean isStart) {
			this.activityRef = new WeakReference(parent);
			this.isStart = isStart;
		}

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			DoorBellDetailsActivity activity =
					(DoorBellDetailsActivity) this.activityRef.get();
			if (this.isStart)
				activity.onMuteStartTimeSet(hourOfDay, minute);
			else
				activity.onMuteEndTimeSet(hourOfDay, minute);
		}
	}

	private void updateMuteEndText(int startHour, int startMinute, int endHour, int endMinute) {
		StringBuffer sb = new StringBuffer();
		// Both times are compared as minutes since midnight. Example: start 22:00 is 1320 and end
		// 07:30 is 450; since 1320 > 450 the text is the next-day prefix followed by "07:30".
		// Equal times get the invalid-setting prefix instead.
		int stime = startHour * 60 + startMinute;
		int etime = endHour * 60 + endMinute;
		String prefix = null;
		if (stime > etime)
			prefix = getString(com.brivaro.doorbell.R.string.next_day);
		else if (stime == etime) {
			prefix = getString(com.brivaro.doorbell.R.string.invalid_time_setting);
		}
		if (prefix != null) {
			sb.append(prefix);
		}
		// Hour and minute are zero-padded to two digits, so 7 and 5 give "07:05".
		if (endHour < 10)
			sb.append("0");
		sb.append(endHour);
		sb.append(":");
		if (endMinute < 10)
			sb.append("0");
		sb.append(endMinute);
		this.tvMuteEndTime.setText(sb.toString());
	}

	public void updateWechatVisibility() {
		// Roles 3 and 9 always hide the row; every other role follows the region flag read in
		// initData.
		if ((this.role == 3) || (this.role == 9)) {
			this.llWechatParent.setVisibility(View.GONE);
		} else if (this.wechatEnabled) {
			this.llWechatParent.setVisibility(View.VISIBLE);
		} else {
			this.llWechatParent.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns null when no details record exists for the pair.
	 */
	public DeviceDetailsInfo2 loadDeviceInfo(String deviceId,String userNamedetails) {
		//查找设备详细信息
		return DeviceDetailsService.getInstance().queryByBidAndUserName(deviceId,userNamedetails);
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		getTitleView().setText(getString(com.brivaro.doorbell.R.string.settings));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		super.onClick(dialog, which);
		// which 0 runs the action chosen by dialogAction and which 1 only dismisses. Any other
		// value returns without dismissing.
		switch (which) {
			case 0:
				switch (this.dialogAction) {
					case actionDelete://删除设备
						settings.putBoolean("isDelDev", true);
						DoorBellService.client.deleteDevice(this.bid);
						showProgress(this, -1, false);
						hideProgress();
						break;
					case actionUpgrade://设备升级
						DoorBellService.client.upgradeDevice(this.devUid);
						showProgress(this, -1, false);
						hideProgress();
						break;
					case actionRestart://重启设备
						// Marks the request as pending and shows a non-cancelable progress. It
						// then queues the failure message after 15 seconds, which a restart reply
						// of type 20 cancels.
						reqTimeout = true;
						DoorBellService.client.restartDevice(this.devUid);
						showProgress(this, com.brivaro.doorbell.R.string.restart_devices_toast_text, true).setCancelable(false);
						this.restartHandler.removeMessages(1);
						this.restartHandler.sendEmptyMessageDelayed(1, 15000);
						//15秒后未返回 直接刷新失败
						break;
					// Set by RestartHandler when the restart succeeds.
					case 4://重启成功提示
						finish();
						break;
					case actionMute: {//消息免打扰
						// Collects the positions of checked rows. Example: rows 1 and 3 of 7 give
						// "1,3,". The trailing comma is harmless, because String.split drops
						// trailing empty strings in refreshMuteDays.
						StringBuffer sb = new StringBuffer();
						for (int i = 0; i < this.muteItems.size(); ++i) {
							HashMap map = (HashMap) this.muteItems.get(i);
							String flag = (String) map.get("flag");
							if (flag.equals("true")) {
								sb.append(i);
								if (i < this.muteItems.size() - 1)
									sb.append(",");
							}
						}
						if (TextUtils.isEmpty(sb.toString())) {
							ToastLog.toastShortMessage(this, getString((com.brivaro.doorbell.R.string.not_setting_mute)));
							// With no day checked the dialog stays open and nothing is saved.
							return;
						}
						DeviceDetailsService.getInstance().updateDetailsExtra(sb.toString(),bid,userName);
						this.selectedWeeks = sb.toString();
						refreshMuteDays();
						break;
					}
					case actionDismiss:
						dialog.dismiss();
						break;
					default:
						break;
				}
				break;
			case 1:
				break;
			default:
				return;
		}
		// For the mute dialog this also runs after cancel (which 1), so muteItems is rebuilt from
		// the saved selectedWeeks and unconfirmed toggles are discarded.
		dialog.dismiss();
		if (this.dialogAction == actionMute)
			refreshMuteDays();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.iv_clear_EdText) {
			nameEdit.setText("");
		}
	}

	/**
	 * 设置(设备昵称)
	 */
	public void saveDevName() {
	    if (!NetworkUtils.isNetworkConnected(this)) {
			ToastUtils2.showToast(this, getString(com.brivaro.doorbell.R.string.internet_error));
			return;
		}
		// The name is trimmed before its length is checked, so "  ab " counts as 2 characters.
		newDevName = nameEdit.getText().toString().trim();
        int len = newDevName.length();
        if (len <= 0) {
			ToastUtils2.showToast(this, getString(com.brivaro.doorbell.commons.R.string.device_name_not_empty));
            return;
        }else if(len>10){
            ToastUtils2.showToast(this,getString(com.brivaro.doorbell.commons.R.string.check_device_name_length));
            return ;
		}else if (!DoorbellUtils.isValidNameWithUnderscore(newDevName)) {
			ToastUtils2.showToast(this, getString(com.brivaro.doorbell.R.string.not_enter_special_characters));
            return ;
        } else {
            // A new name is rejected when it is empty, longer than 10 characters, fails
            // isValidNameWithUnderscore, or exists() reports it is already taken. It is sent only after all
            // these checks pass. The list is applied and shown when event 18 arrives.
            if (BuddyInfoService.getInstance().exists(newDevName, userName)) {
				ToastLog.toastShortRes(this, com.brivaro.doorbell.commons.R.string.device_name_already_exists);
                return;
            }
        }
        // The result arrives later as event 18, which uses the newDevName stored above.
        showProgress(this, -1, false);
		sendDevName(bid,newDevName);
        hideProgress();
    }

	private void sendDevName(String bid, String name) {
		DoorBellService.client.renameDevice(bid, name);
	}

    /**
     * Chooses what a confirming dialog button does in onClick: 0 delete, 1 upgrade, 3 restart, 4
     * finish after a successful restart, 6 save mute days, 10 dismiss. RestartHandler also sets 5.
     */
    private int dialogAction;
    /**
     * Comma-separated day positions; empty or null means no mute days are shown.
     */
    private String selectedWeeks;
    /**
     * Hours and minutes stay 0 until a stored "HH:mm" value or a time picker sets them.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;


    /**
     * Example: 7 and 5 store "07:05" for the start and show it. The end text is refreshed as well,
     * because its next-day prefix depends on the start.
     */
    private void onMuteStartTimeSet(int h, int m) {
        this.startHour = h;
        this.startMinute = m;
        updateMuteEndText(h, m, this.endHour, this.endMinute);
        StringBuilder muteStartBuilder = new StringBuilder();
		if (h<10){
		    muteStartBuilder.append("0");
		}
		muteStartBuilder.append(h).append(":");
		if(m<10){
		    muteStartBuilder.append("0");
		}
		muteStartBuilder.append(m);
		DeviceDetailsService.getInstance().
				updateMuteStartTime(muteStartBuilder.toString(), this.bid, this.userName);
		muteStartText = muteStartBuilder.toString();
		this.tvMuteStartTime.setText(muteStartText);
	}

	private void onMuteEndTimeSet(int h, int m) {
        this.endHour = h;
        this.endMinute = m;
        // The end label is set only by updateMuteEndText, because it needs the next-day or invalid
        // prefix.
        updateMuteEndText(this.startHour, this.startMinute, h, m);
        StringBuilder endBuilder = new StringBuilder();
        if (h<10){
        	endBuilder.append("0");
		}
        endBuilder.append(h).append(":");
        if (m<10){
			endBuilder.append("0");
		}
        endBuilder.append(m);
		DeviceDetailsService.getInstance()
				.updateMuteEndTime(endBuilder.toString(),this.bid,this.userName);
    }

    /**
     * Dialog action codes. They must stay distinct from each other and from 4 and 5, which onClick
     * and RestartHandler use as literals.
     */
    private static final int actionNone = 7;
    private static final int actionDismiss = 10;
    private static final int actionDelete = 0;
    private static final int actionUpgrade = 1;
    private static final int actionRestart = 3;
    private static final int actionMute = 6;
}
