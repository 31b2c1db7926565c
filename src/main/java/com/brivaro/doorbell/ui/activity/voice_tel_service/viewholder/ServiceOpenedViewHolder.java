/*
 * Binds one row of an opened voice-call alert setting in a RecyclerView. bindData reads the
 * setting at a position, looks up the device's nick and role in the buddy-info store, then fills
 * the title, hint, reminder-way label, switch, time range and care or ring extras through the
 * helper methods. The helpers share the views found in the constructor and choose their output by
 * the voiceType string, such as "care" or "ring". Clicks on the switch, call-time text, demo image
 * and create-scene layout go to the ClickListener as onItemClick(position, 3, n) with n from 1 to
 * 4, except that a care switch is intercepted when pirState is 0.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.viewholder;

import listener.ClickListener;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db3.BuddyInfoService;
import app.db3.PaidInfoManager;
import app.log.ToastLog;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.VoiceServiceOpenedDetailsBean;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.PaidOkBean;

import app.util.DisplayHelper;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ServiceOpenedViewHolder extends RecyclerView.ViewHolder {
	private final String logTag = "ServiceUsageScenarioViewHolder";

	TextView openTimeText, remindText, nickText, alarmHintText, typeText, callTimeText, timeHintText;
	LinearLayout notifyTimeParent, createHomeLayout;
	ImageView sceneDemoImage;
	CheckBox enableCheckBox;
	private final Activity activity;
	private final ClickListener listener;
	/**
	 * Holds the ids that bindNickname compares with a row's setting id; each item is cast to
	 * String there, so items of any other type fail with a ClassCastException.
	 */
	private final List settingsList;

	/**
	 * When the view is null, the row layout is inflated and used for the lookups. super() receives
	 * the inflated view, so itemView and the field lookups below share it.
	 */
	public ServiceOpenedViewHolder(Activity activity, View view,List black_list, final ClickListener clickListener) {
		super(view != null ? view : LayoutInflater.from(activity).inflate(R.layout.stub_dev_voice_open_status_item_layout, null));

		this.activity = activity;
		this.settingsList = black_list;
		this.listener = clickListener;
		View inflatedView = null;

		if (view == null) {
			inflatedView = itemView;
		}

		if (inflatedView != null) {
			view = inflatedView;
		}

		openTimeText = view.findViewById(R.id.tv_time);
		remindText = (TextView)view.findViewById(R.id.tv_voice_call_remind);
		createHomeLayout = (LinearLayout) view.findViewById(R.id.rel_create_home);
		timeHintText = (TextView)view.findViewById(R.id.tv_voice_tel_time_hint);
		sceneDemoImage = view.findViewById(R.id.iv_voice_tel_scene_demo);
		alarmHintText = view.findViewById(R.id.tv_care_alarm_hint);

		nickText = (TextView) view.findViewById(R.id.tv_dev_nick);
		notifyTimeParent = view.findViewById(R.id.ll_voice_call_notify_time_parent);
		typeText = (TextView) view.findViewById(R.id.tv_voice_call_type);
		enableCheckBox = view.findViewById(R.id.cb_voice_call_sw);
		callTimeText = (TextView)view.findViewById(R.id.tv_voice_call_time);
	}

	/**
	 * 根据报警类型获取标题的资源值
	 * @param alarmType 报警类型
	 * @return 通知的标题的资源id
	 */
	public int getAlarmTitleRes(String alarmType) {
		// An alarmType that matches no case keeps this low-battery title, and a null alarmType
		// throws NullPointerException at the switch.
		int resId = com.brivaro.doorbell.commons.R.string.voice_call_low_battery_alarm;

		switch (alarmType) {
			case "wrong_pw": // 密码错误提醒
				resId = com.brivaro.doorbell.commons.R.string.voice_call_wrong_pwd_alarm;
				break;

			case "anti_prying": // 撬锁提醒
			case "lock_anti_prying": // 撬锁提醒
				resId = com.brivaro.doorbell.commons.R.string.voice_call_pick_proof_alarm;
				break;

			case "high_temperature": //高温提醒
				resId = com.brivaro.doorbell.commons.R.string.voice_call_high_temperature_alarm;
				break;

			case "ring": //门铃通知
				resId = com.brivaro.doorbell.commons.R.string.voice_call_ring_alarm;
				break;

			case "voip_ring": //门铃通知
				resId = com.brivaro.doorbell.commons.R.string.voip_call_ring_alarm;
				break;

			case "care": //关爱提醒
				resId = com.brivaro.doorbell.commons.R.string.voice_call_care_alarm;
				break;

			case "low_power": // 低压报警
				resId = com.brivaro.doorbell.commons.R.string.voice_call_low_battery_alarm;
				break;
			case "duress_alarm": // 胁迫报警
				resId = com.brivaro.doorbell.commons.R.string.voice_call_lock_anti_prying;
				break;
			default:
				break;
		}

		return resId;
	}

	/**
	 * 根据报警类型获取报警提示的资源值
	 * @param alarmType 报警类型
	 * @return 报警提示的资源id
	 */
	public int getAlarmHintRes(String alarmType) {
		int resId;

		switch (alarmType) {
			case "wrong_pw": // 密码错误提醒
				resId = com.brivaro.doorbell.commons.R.string.voice_service_open_lock_remind_hint;
				break;

			case "anti_prying": // 撬锁提醒
			case "lock_anti_prying": // 撬锁提醒
				resId = com.brivaro.doorbell.commons.R.string.voice_service_open_lock_bl_hint;
				break;

			case "high_temperature": //高温提醒
				resId = com.brivaro.doorbell.commons.R.string.voice_service_open_lock_hot_hint;
				break;

			case "ring": //门铃通知
				resId = com.brivaro.doorbell.commons.R.string.voice_service_door_remind_hint;
				break;

			case "voip_ring": //门铃通知
				resId = com.brivaro.doorbell.commons.R.string.voip_call_ring_alarm_hint;
				break;

			case "care": //关爱提醒
				resId = com.brivaro.doorbell.commons.R.string.voice_service_heart_remind_hint;
				break;

			case "low_power": // 低压报警
				resId = com.brivaro.doorbell.commons.R.string.voice_service_low_power_remind_hint;
				break;

			case "duress_alarm"://胁迫报警
				resId = com.brivaro.doorbell.commons.R.string.voice_call_lock_anti_pryin_hint;
				break;
			default:
				// Unmatched types fall back to voice_call_low_battery_alarm, the same resource
				// getAlarmTitleRes uses as its default.
				resId = com.brivaro.doorbell.commons.R.string.voice_call_low_battery_alarm;
				break;
		}

		return resId;
	}

	/**
	 * Acts only for "care" rows; alarmTimeout_cw is in minutes and is shown as whole hours by
	 * integer division, so 150 gives 2 and 59 gives 0.
	 */
	public void showCareDuration(String voiceType,int alarmTimeout_cw) {
		if (voiceType.equals("care")) {
			if (alarmTimeout_cw > 0){
				int hour = alarmTimeout_cw / 60;
				callTimeText.setText(hour+activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_tel_care_alarm_time));
			} else {
				// A zero or negative timeout shows a fixed count of 6 in front of the hour text.
				callTimeText.setText("6"+activity.getResources().getString(com.brivaro.doorbell.commons.R.string.voice_tel_care_alarm_time));
			}
		}
	}

	/**
	 * For "ring" rows, "app" or a blank notification type shows the app-response text and any
	 * other non-blank value shows the self-response text; other voice types leave callTimeText
	 * unchanged.
	 */
	public void showRingResponseText(String voiceType,String ringNotificationType) {
		if (voiceType.equals("ring")) {
			if (StringUtils.isNotBlank(ringNotificationType)) {
				if (ringNotificationType.equals("app")) {
					callTimeText.setText(com.brivaro.doorbell.commons.R.string.voice_tel_ring_alarm_app_response);
				} else {
					callTimeText.setText(com.brivaro.doorbell.commons.R.string.voice_tel_ring_alarm_self_response);
				}
			} else {
				callTimeText.setText(com.brivaro.doorbell.commons.R.string.voice_tel_ring_alarm_app_response);
			}
		}
	}

	/**
	 * Checks paid services 7 and 9 for this account and device: both open gives care_all, only 7
	 * open gives care_voice, and every other case, including neither open, gives care_phone.
	 */
	public void setCareScopeText(TextView alarmHintText,String account, String bid) {
		PaidOkBean bean = PaidInfoManager.getInstance().buildPaidInfo(account,bid, 7);
		PaidOkBean carePhone = PaidInfoManager.getInstance().buildPaidInfo(account, bid, 9);
		if (bean.isOpen() && carePhone.isOpen()) {
			alarmHintText.setText(com.brivaro.doorbell.commons.R.string.care_all);
		} else if (bean.isOpen()) {
			alarmHintText.setText(com.brivaro.doorbell.commons.R.string.care_voice);
		}else {
			alarmHintText.setText(com.brivaro.doorbell.commons.R.string.care_phone);
		}
	}

	/**
	 * list must hold VoiceSettingsBean items, because the unchecked assignment will fail at the
	 * first get() otherwise. A non-empty list is assumed to contain index position.
	 */
	public void bindData(List list, int position, String account) {
		List<VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean> voiceSettingsBeanList = list;
		if (voiceSettingsBeanList != null && voiceSettingsBeanList.size() > 0) {
			String id = voiceSettingsBeanList.get(position).getId();
			String deviceId = voiceSettingsBeanList.get(position).getDeviceId();
			String start = voiceSettingsBeanList.get(position).getStart();
			String end = voiceSettingsBeanList.get(position).getEnd();
			String voiceType = voiceSettingsBeanList.get(position).getVoiceType();
			boolean disable = voiceSettingsBeanList.get(position).isDisable();
			String ringNotificationType = voiceSettingsBeanList.get(position).getRingNotificationType();
			String voiceWeeks = voiceSettingsBeanList.get(position).getVoiceWeeks();
			int alarmTimeout_cw = voiceSettingsBeanList.get(position).getAlarmTimeoutInMin();
			int pirState = voiceSettingsBeanList.get(position).getPirState();  //关爱报警的移动侦测开关状态
			// The app name is the label shown when deviceId or account is blank or neither lookup
			// below finds a buddy record.
			String browserKeyName = activity.getResources().getString(com.brivaro.doorbell.R.string.app_name);
			// Stays 0 unless a buddy record supplies its role; the switch click handler compares
			// it with -7.
			int finalType = 0;
			if (StringUtils.isNotBlank(deviceId)) {
				if (StringUtils.isNotBlank(account)) {
					// The lookup by user and bid is tried first and sets the fixed scene hint;
					// only if it finds nothing is the lookup by name tried, and that path sets the
					// hint from paid-service state instead.
					TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByUserAndBid(account,deviceId);
					ToastLog.logDebug(logTag,"buddyInfo....",buddyInfo);
					if (buddyInfo != null) {
						ToastLog.logInfo(logTag," 叮咚设备 ");
						browserKeyName = buddyInfo.getNick();
						finalType = buddyInfo.getRole();
						alarmHintText.setText(com.brivaro.doorbell.commons.R.string.voice_tel_care_alarm_scene_hint);
					} else {
						buddyInfo = BuddyInfoService.getInstance().findByName(account,deviceId);
						if (buddyInfo != null) {
							ToastLog.logInfo(logTag," C03设备 ");
							browserKeyName = buddyInfo.getNick();
							finalType = buddyInfo.getRole();
							setCareScopeText(alarmHintText,account,deviceId);
						} else {
							ToastLog.logDebug(logTag," 数据为空 deviceId: ",deviceId);
						}
					}
				}
			}
			// Passes the setting id, not the device id, because bindNickname matches it against
			// settingsList.
			bindNickname(id,browserKeyName,voiceType);


			typeText.setText(getAlarmTitleRes(voiceType));
			remindText.setText(getAlarmHintRes(voiceType));
			timeHintText.setText(getRemindWaysRes(voiceType));
			setSwitchState(disable,voiceType);
			// For care rows bindTimeInfo writes the interval text into callTimeText and
			// showCareDuration then replaces it with the hour count, so these two calls must stay
			// in this order.
			bindTimeInfo(voiceType,start,end,voiceWeeks);
			setAlarmHintVisibility(voiceType);
			showCareDuration(voiceType,alarmTimeout_cw);
			showRingResponseText(voiceType,ringNotificationType);
			ToastLog.logDebug(logTag,"finalDevType....",finalType);
			// Copied into a final local so the anonymous click listener can capture it.
			final int finalType1 = finalType;
			enableCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (voiceType.equals("care")) { //关爱报警类型
						if(pirState == 0){//当前是没侦测值的情况下的提醒
							// The click has already toggled the checkbox, so this call unchecks it
							// again and hides the notify-time row, keeping care off while no
							// motion-detection value exists; role -7 gets the c03 variant of the
							// toast.
							setSwitchState(true,voiceType);

							if (finalType1 == -7) {
								ToastLog.toastShortRes(getActivity(ServiceOpenedViewHolder.this), com.brivaro.doorbell.commons.R.string.voice_tel_care_alarm_scene_intercept_c03_hint);
							} else {
								ToastLog.toastShortRes(getActivity(ServiceOpenedViewHolder.this), com.brivaro.doorbell.commons.R.string.voice_tel_care_alarm_scene_intercept_hint);
							}

						} else {
							// The second argument 3 marks this row kind and the third tells which
							// control fired: 1 switch, 2 call time, 3 demo image, 4 create-scene
							// layout.
							listener.onItemClick(position, 3, 1);
						}
					} else {
						listener.onItemClick(position, 3, 1);
					}
				}
			});

			callTimeText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(position, 3, 2);
				}
			});

			sceneDemoImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(position, 3, 3);
				}
			});

			createHomeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onItemClick(position, 3, 4);
				}
			});

		} else {
			ToastLog.logDebug(logTag, " setData() voiceSettingsBeanList is null... ");
		}
	}

	/**
	 * start and end are digit strings with a colon inserted after the second character, so "0830"
	 * becomes "08:30", and an end of "2400" is shown as "23:59". openTimeText is set only when end
	 * is usable, while an unusable start is shown as given. With voiceWeeks, the formatted
	 * weekdays go on a second line.
	 */
	public void setOpenTimeRange(String start, String end, String voiceWeeks) {

		if (StringUtils.isNotBlank(start) && start.length() >= 3) {
			start = new StringBuilder(start).insert(2,":").toString();
		} else {
			ToastLog.logInfo(logTag, " setVoiceCallOpenTime() start is null... ");
		}

		if (StringUtils.isNotBlank(end) && end.length() >= 3) {
			if ("2400".equals(end)) {
				end = "2359";
			}
			end = new StringBuilder(end).insert(2,":").toString();

			if (StringUtils.isNotEmpty(voiceWeeks)) {
				String weekText = DisplayHelper.getInstance().formatWeekdays(voiceWeeks,activity);
				openTimeText.setText(start+"-"+end+ "\n" +weekText);
			} else {
				openTimeText.setText(start+"-"+end);
			}
		} else {
			ToastLog.logInfo(logTag, " setVoiceCallOpenTime() endis null... ");
		}
	}

	public void bindTimeInfo(String voiceType,String start,String end, String voiceWeeks) {
		// Types not listed here, such as "lock_anti_prying" and "duress_alarm", fall to the
		// default and leave both openTimeText and callTimeText as they were.
		switch (voiceType) {
			case "wrong_pw": //密码错误提醒
			case "anti_prying"://撬锁报警类型
			case "low_power":  // 低压报警
			case "high_temperature"://高温报警类型
			case "ring": // 门铃呼叫
			case "voip_ring": // 门铃呼叫
				setOpenTimeRange(start,end,voiceWeeks);
				break;

			case "care": //关爱报警类型
				callTimeText.setText(com.brivaro.doorbell.commons.R.string.voice_tel_care_alarm_interval);
				break;

			default:
				break;
		}
	}

	/**
	 * The checkbox shows the enabled state (checked means not disabled), and the notify-time row
	 * is visible only for an enabled care setting.
	 */
	public void setSwitchState(boolean disabled, String voiceType) {
		enableCheckBox.setChecked(!disabled);
		if (voiceType.equals("care") && !disabled) {
			notifyTimeParent.setVisibility(View.VISIBLE);
		} else {
			notifyTimeParent.setVisibility(View.GONE);
		}
	}

	public int getRemindWaysRes(String voiceType) {
		// Any type other than the ring and care cases keeps this default label.
		int resId = com.brivaro.doorbell.commons.R.string.voice_call_service_notify_time;
		switch (voiceType) {
			case "ring": // 门铃呼叫
			case "voip_ring": // 门铃呼叫
				resId = com.brivaro.doorbell.commons.R.string.voice_tel_ring_alarm_remind_ways;
				break;

			case "care": //关爱报警类型
				resId = com.brivaro.doorbell.commons.R.string.voice_tel_care_alarm_interval;
				break;

			default:
				break;
		}

		return resId;
	}
	public void setAlarmHintVisibility(String voiceType) {
		if (voiceType.equals("care")) {
			alarmHintText.setVisibility(View.VISIBLE);
		} else {
			alarmHintText.setVisibility(View.GONE);
		}
	}
	/**
	 * The nick and create-scene layout are shown only when deviceId equals a string in
	 * settingsList, and care rows still hide the scene layout. The loop keeps scanning after a
	 * match, so duplicate ids change nothing.
	 */
	public void bindNickname(String deviceId,String nickName,String voiceType) {
		boolean nameVisible = false;
		if (this.settingsList != null && this.settingsList.size()>0 ) {
			for (int k = 0; k < this.settingsList.size(); k++) {
				if (((String)this.settingsList.get(k)).equals(deviceId)) {
					nameVisible = true;
				}
			}
		}

		if (nameVisible) {
			nickText.setVisibility(View.VISIBLE);
			createHomeLayout.setVisibility(View.VISIBLE);  //创建情景可见
			if (voiceType.equals("care")) { //关爱报警类型情景不可见
				createHomeLayout.setVisibility(View.GONE);
			}
			nickText.setText(nickName);
		} else {
			nickText.setVisibility(View.GONE);
			createHomeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Static accessor that the anonymous switch listener uses to reach the activity for its
	 * toasts.
	 */
	static Activity getActivity(ServiceOpenedViewHolder s) {
		return s.activity;
	}

	static ClickListener getListener(ServiceOpenedViewHolder s) {
		return s.listener;
	}
}
