/*
 * Shows and edits a doorbell device's motion-alarm settings: the alarm switch, alarm interval,
 * sensitivity, human detection, app push and a link to the BindWechatActivity screen. On start it
 * reads the device from the launching intent and its stored record, then requests three config
 * items through DeviceConfigHelper. Each reply or failure arrives in onGetSuccess or onGetFailed,
 * removes its key from pendingRequests and redraws the views. Toggles change local state first,
 * send the change, and undo it in onSetFailed or onError. In this class hideLoading shows the
 * dialog and showLoading closes it, and handler message 0 serves as an 8-second timeout.
 */
package com.brivaro.doorbell.ui.activity.c03.settings;

import alarm.presenter.CloudRingPresenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.c03.C03RingStateInfoPostBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.view.Navbar;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.HumanDetectionBean;
import com.lib.sdk.bean.NetworkPmsBean;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.db3.BuddyInfoService;
import app.bratevia.DeviceConfigHelper;
import app.log.ToastLog;
import app.ringstate2.RingStateView;
import app.util.AppHolder;
import app.util.EmptyChecker;
import app.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import listener.ConfigCallback;
import listener.ConfigResultListener;

/*******************************************************************************
 * 
 * 功能描述：智能家居设置界面
 */
public class C03SmartHomeActivity extends BaseMvpActivity<CloudRingPresenter> implements RingStateView, ConfigResultListener, ConfigCallback{
	private final String     className = "C03SmartHomeActivity";
	
	@BindView(com.brivaro.doorbell.R.id.cb_smart_home_alarm)
	CheckBox           cbSmartHomeAlarm;
	@BindView(com.brivaro.doorbell.R.id.ll_smart_home_alarm)
	LinearLayout       llSmartHomeAlarm;
	@BindView(com.brivaro.doorbell.R.id.tv_interval_value)
	TextView           tvIntervalValue;
	@BindView(com.brivaro.doorbell.R.id.ll_smart_home_interval)
	LinearLayout       llSmartHomeInterval;
	@BindView(com.brivaro.doorbell.R.id.tv_sensitivity_value)
	TextView           tvSensitivityValue;
	@BindView(com.brivaro.doorbell.R.id.ll_smart_home_sensitivity)
	LinearLayout       llSmartHomeSensitivity;
	@BindView(com.brivaro.doorbell.R.id.cb_smart_home_human_detection)
	CheckBox           cbSmartHomeHumanDetection;
	@BindView(com.brivaro.doorbell.R.id.ll_smart_home_human_detection)
	LinearLayout       llSmartHomeHumanDetection;
	@BindView(com.brivaro.doorbell.R.id.cb_app_push_value)
	CheckBox           cbAppPushValue;
	@BindView(com.brivaro.doorbell.R.id.ll_smart_home_app_push)
	LinearLayout       llSmartHomeAppPush;
	@BindView(com.brivaro.doorbell.R.id.ll_smart_home_wechat_push)
	LinearLayout       llSmartHomeWechatPush;
	@BindView(com.brivaro.doorbell.R.id.ll_pir_child_parent)
	LinearLayout       llPirChildParent;
	@BindView(com.brivaro.doorbell.R.id.view_bg_none_click)
	View               viewBgNoneClick;
	@BindView(com.brivaro.doorbell.R.id.nav_bar_view)
	Navbar             navBarView;
	
	private LoadingDialog                     progressDialog; //加载框提示
	private DevEntityObj                      devEntity;      //当前设备实体
	private String                            devId;          //当前设置设备ID
	private TabBuddyInfo                      buddyInfo;      //数据库中的设备信息
	
	/**
	 * Config keys still awaiting a reply. loadAlarmConfig fills it with three keys and each get
	 * callback removes one. The dialog closes once it is empty, and message 0 clears it on
	 * timeout.
	 */
	private final List<String>                pendingRequests = new ArrayList<>();
	
	/**
	 * Read from the stored device record and sent back unchanged with every ring-state post, so
	 * toggling push never alters it.
	 */
	private boolean                           playRing        = false;        //是否播放门铃
	/**
	 * Flipped before the ring-state request is sent, and flipped back in onSuccess on a non-zero
	 * code or in onError, so a failed request leaves it at its prior value.
	 */
	private boolean                           notDisturb      = false;        //勿扰状态，决定app推送开关的显示
	
	private boolean                           alarmEnabled = false; //报警开关状态,false:关闭，true:打开
	private int                               sensitivityLevel = 1; //灵敏度的级别,低-1 中-3 高-5
	/**
	 * Value that onSetFailed case 5 restores sensitivityLevel to. It is written together with
	 * sensitivityLevel on load and on selection.
	 */
	private int                               sensitivityLevelCache = 1; //灵敏度的级别,低-1 中-3 高-5
	private int                               pushInterval = 30; //报警间隔(秒)，最小30
	/**
	 * Value that onSetFailed case 6 restores pushInterval to. It is clamped to at least 30 when
	 * loaded from the device.
	 */
	private int                               pushIntervalCache = 30; //报警间隔(秒)，最小30
	private boolean                           humanDetectionEnabled = false; //人形检测开关,false:关闭，true:打开
	/**
	 * Device configs from the last successful get. They stay null until onGetSuccess fills them,
	 * and onViewClicked refuses the matching action with a network-error toast while they are
	 * empty.
	 */
	private AlarmInfoBean                     alarmInfo            = null;
	private NetworkPmsBean                    networkPms           = null;
	private HumanDetectionBean                humanDetection       = null;
	
	private final MyHandler                   handler       = new MyHandler(this); //用于加载超时处理和延迟刷新
	/**
	 * Static, and holds the activity only weakly, so a message queued for up to 8 s does not keep
	 * a finished activity reachable.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<C03SmartHomeActivity> activityRef;
		public MyHandler(C03SmartHomeActivity activity) {
			activityRef = new WeakReference<C03SmartHomeActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			C03SmartHomeActivity activity = activityRef.get();
			if (activity != null) {
				// Timeout path: drops any keys still pending and closes the dialog through
				// showLoading, which also removes any other queued timeout messages.
				if (msg.what == 0) { //加载超时
					if (activity.pendingRequests != null && activity.pendingRequests.size() > 0) {
						activity.pendingRequests.clear();
					}
					activity.showLoading();
				}
			} else {
				ToastLog.logDebug("C03SmartHomeActivity_MyHandler", " activity is null... ");
			}
		}
	}
	
	/**
	 * Parallel arrays loaded by getAllLoadData for the last picked operation type. Index i of both
	 * describes the same choice, and the list screen's result index selects from them.
	 */
	private String[]        optionLabels = null;
	private int[]           optionLevels = null;
	
	//获取启动该Activity的数据
	private void getIntentData() {
		// Created here because hideLoading uses progressDialog without a null check, so this
		// method must run before loadAlarmConfig.
		if (progressDialog == null) {
			progressDialog = new LoadingDialog(this);
		}
		
		//获取跳转时的devId
		DevEntityObj devEntityObj = (DevEntityObj) getIntent().getSerializableExtra("devEntityObj");
		this.devEntity = devEntityObj;
		if (devEntityObj != null) {
			this.devId = devEntityObj.getDevId();
		}
		
		// With a blank id, no stored record is read and playRing and notDisturb keep their false
		// defaults.
		boolean devIdNotEmpty = StringUtils.isNotBlank(this.devId);
		if (devIdNotEmpty) {
			buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, AppHolder.getDoorBellService().getUserName());
			if (buddyInfo != null) {
				this.playRing = buddyInfo.getPlayRing();
				this.notDisturb = buddyInfo.getNotDisturb();
				ToastLog.logDebug(className, " getIntentData() playRing: ", playRing, " notDisturb: ", notDisturb);
			} else {
				ToastLog.logDebug(className, " getIntentData() info is null... ");
			}
		} else {
			ToastLog.logDebug(className, " getIntentData() devId is null... ");
		}
	}

	@Override
	public int getLayoutId() {
		setToolbarColor(R.color.xm_ffffff);
		return com.brivaro.doorbell.R.layout.c03_settings_smart_home_layout;
	}
	
	@Override
	public void initView() {
		//导航栏
		initNavBar();
		
		//获取启动该Activity的数据
		getIntentData();
		
		//初始化数据
		presenter = new CloudRingPresenter();
		// Order matters: the nav bar and intent data come first, because the dialog created in
		// getIntentData is shown by loadAlarmConfig.
		presenter.attachView(this);
		
        //加载报警相关信息
        loadAlarmConfig();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        //用于沉浸式状态栏
        StatusBarUtil.setColor(this, Color.WHITE, 0);
		ButterKnife.bind(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Alarm, human detection and push change local state, show the dialog and send the change.
	 * Interval, sensitivity and the push-binding row open another screen with request code 100.
	 */
	@OnClick({ com.brivaro.doorbell.R.id.cb_smart_home_alarm, com.brivaro.doorbell.R.id.ll_smart_home_interval, com.brivaro.doorbell.R.id.ll_smart_home_sensitivity, com.brivaro.doorbell.R.id.cb_smart_home_human_detection, com.brivaro.doorbell.R.id.cb_app_push_value, com.brivaro.doorbell.R.id.ll_smart_home_wechat_push })
	public void onViewClicked(View view) {
		Intent intent = null;
		
		if (view.getId() == com.brivaro.doorbell.R.id.cb_smart_home_alarm) {
			//报警开关状态设置
			if (EmptyChecker.isEmpty(alarmInfo)) {
				// The CheckBox toggles itself on click, so it is forced back to unchecked when no
				// alarm config was loaded.
				cbSmartHomeAlarm.setChecked(false);
				ToastLog.toastShortRes(this, R.string.check_dev_net_error);
				return;
			}
			alarmEnabled = !alarmEnabled;
			
			hideLoading();
            // Enable is written into the loaded object, and all three configs are sent with type
            // 1. onSetSuccess or onSetFailed later receives that same type.
            alarmInfo.Enable = alarmEnabled;
            DeviceConfigHelper.getInstance().setStateListener(this).setMotionDetectConfig(devId, 1, alarmInfo, networkPms, humanDetection);
		} else if (view.getId() == com.brivaro.doorbell.R.id.ll_smart_home_interval) {
			//报警间隔选择
			if (EmptyChecker.isEmpty(networkPms)) {
				ToastLog.toastShortRes(this, R.string.check_dev_net_error);
				return;
			}
			
			intent = new Intent("com.brivaro.doorbell.C03AllSettingsListSelectActivity");
			intent.putExtra("operationType", 6); //具体操作类型
			// The clamped local value is copied in first, so a device that reported 10 s is shown
			// to the picker as 30 s.
			networkPms.setPushInterval(pushInterval);
			intent.putExtra("need_operation_obj", new Gson().toJson(networkPms));
		} else if (view.getId() == com.brivaro.doorbell.R.id.ll_smart_home_sensitivity) {
			//报警灵敏度级别选择
			if (EmptyChecker.isEmpty(alarmInfo)) {
				ToastLog.toastShortRes(this, R.string.check_dev_net_error);
				return;
			}
			
			intent = new Intent("com.brivaro.doorbell.C03AllSettingsListSelectActivity");
			intent.putExtra("operationType", 5); //具体操作类型
			intent.putExtra("need_operation_obj", new Gson().toJson(alarmInfo));
		} else if (view.getId() == com.brivaro.doorbell.R.id.cb_smart_home_human_detection) {
			//人形检测状态设置
			if (EmptyChecker.isEmpty(humanDetection)) {
				ToastLog.toastShortRes(this, R.string.check_dev_net_error);
				return;
			}
			humanDetectionEnabled = !humanDetectionEnabled;
			
			hideLoading();
            humanDetection.setEnable(humanDetectionEnabled);
            // Same path as the alarm switch, but with type 7 so that only the human-detection view
            // is redrawn on success.
            DeviceConfigHelper.getInstance().setStateListener(this).setMotionDetectConfig(devId, 7, alarmInfo, networkPms, humanDetection);
		} else if (view.getId() == com.brivaro.doorbell.R.id.cb_app_push_value) {
			//接收app消息推送开关设置
			notDisturb = !notDisturb;
			hideLoading();
			
			// The post carries both flags; playRing is the value read at start.
			C03RingStateInfoPostBean c03RingStateInfoBean = new C03RingStateInfoPostBean();
			c03RingStateInfoBean.setNotDisturb(notDisturb);
			c03RingStateInfoBean.setPlayRing(playRing);
			c03RingStateInfoBean.setSn(devId);
					
			presenter.setRingState(AppHolder.getDoorBellService().getUid(),
					AppHolder.getDoorBellService().getToken(),
					c03RingStateInfoBean);
		} else if (view.getId() == com.brivaro.doorbell.R.id.ll_smart_home_wechat_push) {
			//跳转到微信推送绑定界面
			intent = new Intent("com.brivaro.doorbell.BindWechatActivity");
			intent.putExtra("type", -7); //绑定业务类型
		}
		
		if (intent != null) {
			// Limits the action-based intent to activities in this app's own package.
			intent.setPackage(this.getPackageName());
			intent.putExtra("devEntityObj", this.devEntity);
			intent.putExtra("bid", devId);
			this.startActivityForResult(intent, 100);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//判断不同资源的请求码
		if (requestCode == 100 && resultCode == 101) {
			int operationType = data.getIntExtra("operationType", -1);
			int selectIndex = data.getIntExtra("result", -1);
			ToastLog.logDebug(className, " onActivityResult() operationType: ", operationType, " selectIndex: ", selectIndex);
			
			if (operationType > 0) {
				getAllLoadData(operationType);
			}
			
			switch (operationType) {
			case 5: //报警灵敏度
				updateSensitivityShowValue(selectIndex);
				break;
				
			case 6: //报警间隔
				updateIntervalShowValue(selectIndex);
				break;

			default:
				break;
			}
		}
	}
	
	//初始化导航栏.
	public void initNavBar(){
		navBarView.setNavBarParentBg(R.color.xm_ffffff);
		//设置标题
		navBarView.getTvTitleBarText().setText(R.string.xm_dev_smart_home_settings);
		//点击返回
		navBarView.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}

	@Override
	public void onSuccess(Object response) {
		// The presenter calls hideLoading, which shows the dialog here, right after this callback.
		// Message 0 closes it once that call has run.
		handler.sendEmptyMessage(0);
		if (EmptyChecker.isEmpty(response)) {
			ToastLog.logDebug(className, " object is null... ");
			return ;
		}
		
		// Only BaseObjectBean replies are handled. Code 0 keeps the already flipped notDisturb and
		// stores it in the database, and any other code flips it back.
		if (response instanceof BaseObjectBean) {
			BaseObjectBean c03RingStateInfoBean = (BaseObjectBean ) response;
			if (c03RingStateInfoBean != null) {
				if (c03RingStateInfoBean.getCode() == 0) {
					updateAppPushView();
					//更新数据库中的勿扰状态
					BuddyInfoService.getInstance().updateNotDisturb(notDisturb, AppHolder.getDoorBellService().getUserName(), devId);
					ToastLog.toastShortRes(this, R.string.setting_success);
				} else {
					notDisturb = !notDisturb;
					updateAppPushView(); //刷新勿扰状态
					ToastLog.toastShortRes(this, R.string.setting_failed);
				}
			} else {
				ToastLog.logDebug(className, " c03RingStateInfoBean is null... ");
			}
		}
	}
	
	@Override
	public void onError(int errorId) {
		handler.sendEmptyMessage(0);
		// The request failed, so the flip made in onViewClicked is undone.
		notDisturb = !notDisturb;
		updateAppPushView(); //刷新勿扰状态
		ToastLog.toastShortRes(this, R.string.setting_failed);
	}
	
	@Override
	public void onSetSuccess(Object uiType) {
		// Closes the dialog. Type 1 also redraws push and human detection, because both checkboxes
		// read as unchecked while the alarm is off, and it stores the alarm state. Types 4 and 5
		// both refresh sensitivity.
		showLoading();
		
		if (uiType instanceof Integer) {
			int operationType = (Integer ) uiType;
			switch (operationType) {
			case 1: //报警开关
				updateAlarmView();
				updateAppPushView(); //刷新勿扰状态
				updateHumanDetectionView();
				//同步报警开关状态到数据库
				BuddyInfoService.getInstance().updateC03DevPirStatus(alarmEnabled, devId, AppHolder.getDoorBellService().getUserName());
				break;
				
			case 4:
			case 5: {//报警灵敏度
				//更新显示值
				updateSensitivityView();
				break;
			}
			
			case 6: //报警间隔
				//更新显示值
				updateIntervalView();
				break;
				
			case 7: {//人形检测

				updateHumanDetectionView();
				break;
			}

			default:
				break;
			}
		}
	}

	@Override
	public void onGetFailed(int operationType, int result) {
		// Types 1, 6 and 7 map back to the key they were requested under. Any other type removes
		// nothing and leaves the dialog to the timeout. Unloaded items are still redrawn, showing
		// defaults: alarm off, 30 s and low sensitivity.
		switch (operationType) {
		case 1: //报警开关
			pendingRequests.remove("Detect.MotionDetect");
			break;
			
		case 6: //报警间隔
			pendingRequests.remove("NetWork.PMS");
			break;
			
		case 7: //人形检测
			pendingRequests.remove("Detect.HumanDetection");
			break;

		default:
			break;
		}
		if (pendingRequests.size() <= 0) {
			showLoading();
		}
		
		//更新view
		refreshViews();
	}

	@Override
	public void onSetFailed(int operationType, int result) {
		// Closes the dialog, then restores the prior state: booleans are flipped back, and level
		// and interval are taken from their cache fields.
		showLoading();
		
		//设置失败，恢复原来的值
		switch (operationType) {
		case 1: //报警开关
			alarmEnabled = !alarmEnabled;
			updateAlarmView();
			break;
			
		case 5: {//报警灵敏度
			sensitivityLevel = sensitivityLevelCache;
			updateSensitivityView();
			break;
		}
		
		case 6: //报警间隔
			pushInterval = pushIntervalCache;
			updateIntervalView();
			break;
			
		case 7: {//人形检测
			humanDetectionEnabled = !humanDetectionEnabled;
			updateHumanDetectionView();
			break;
		}

		default:
			break;
		}
	}
	
	//关闭加载框并取消超时
	@Override
	public void showLoading() {
		// The null check allows a call before getIntentData has created the dialog.
		if (progressDialog != null) {
			progressDialog.close();
		}
		handler.removeMessages(0);
	}
	
	//显示加载框，8秒后超时关闭
	@Override
	public void hideLoading() {
		progressDialog.setLoadingText("")
			.setSuccessText("")
			.setFailedText("")
			.setInterceptBack(true)
			.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
			.setRepeatCount(0)
			.setShowTime(300)
			.setLoadStyle(0)
			.show();
		// Each call queues another message 0; showLoading removes all of them at once.
		handler.sendEmptyMessageDelayed(0, 8000);
	}
	
	//使无响应区域与报警子项区域大小一致
	public void updateNoneClickArea() {
		ToastLog.logDebug(className, " lpWnd.width: ", llPirChildParent.getWidth(), " lpWnd.height: ", llPirChildParent.getHeight());
		
		// The cast requires the overlay's parent to be a RelativeLayout, and the copied sizes are
		// only meaningful once llPirChildParent has been laid out.
		RelativeLayout.LayoutParams noneClickWnd = (RelativeLayout.LayoutParams) viewBgNoneClick.getLayoutParams();
		noneClickWnd.width = llPirChildParent.getWidth();
		noneClickWnd.height = llPirChildParent.getHeight();
		viewBgNoneClick.setLayoutParams(noneClickWnd);
	}
	
	//更新报警间隔
	public void updateIntervalView() {
		// Values of 0 or less leave the old text. After a load from the device the value is at
		// least 30.
		if (pushInterval > 0) {
			String intervalValue = StringUtils2.format(getString(R.string.xm_dev_smart_home_interval_value), String.valueOf(pushInterval));
			tvIntervalValue.setText(intervalValue);
		} else {
			ToastLog.logDebug(className, " 报警间隔为0 ");
		}
	}
	
	//更新勿扰模式状态
	public void updateAppPushView() {
		// Shows notDisturb only while the alarm is on. With alarm off and notDisturb true the box
		// is unchecked, while the field keeps true.
		if (!alarmEnabled) {
			cbAppPushValue.setChecked(false);
		} else {
			cbAppPushValue.setChecked(notDisturb);
		}
	}
	
	//获取到可操作的数据
	public void getAllLoadData(int operationType) {
		ToastLog.logDebug(className, " getAllLoadData() start...operationType: ", operationType);
		
		// Each type loads a label array and a value array of matching order; other types leave the
		// previous arrays in place.
		switch (operationType) {
		case 5: //报警灵敏度
			optionLabels = getResources().getStringArray(R.array.c03_sensitivity_str);
			optionLevels = getResources().getIntArray(R.array.c03_sensitivity_int);
			break;
			
		case 6: //报警间隔值
			optionLabels = getResources().getStringArray(R.array.c03_alarm_interval_str);
			optionLevels = getResources().getIntArray(R.array.c03_alarm_interval_int);
			break;

		default:
			break;
		}
	}
	
	//人形检测是否开启
	public void updateHumanDetectionView() {
		// Same rule as the push box: the alarm being off forces an unchecked display without
		// changing humanDetectionEnabled.
		if (!alarmEnabled) {
			cbSmartHomeHumanDetection.setChecked(false);
		} else {
			cbSmartHomeHumanDetection.setChecked(humanDetectionEnabled);
		}
	}
	
	//根据开关状态，设置报警项
	public void updateAlarmView() {
		// When off, the overlay becomes visible and every dependent row and checkbox stops taking
		// clicks; when on, the reverse applies.
		if (alarmEnabled) {
			cbSmartHomeAlarm.setChecked(true);
			//人形检测的“无响应区域”点击效果
			viewBgNoneClick.setVisibility(View.GONE);
			//其余选择项的可点击状态设置
			llSmartHomeInterval.setClickable(true);
			llSmartHomeSensitivity.setClickable(true);
			llSmartHomeHumanDetection.setClickable(true);
			llSmartHomeAppPush.setClickable(true);
			llSmartHomeWechatPush.setClickable(true);
			cbSmartHomeHumanDetection.setClickable(true);
			cbAppPushValue.setClickable(true);
		} else {
			cbSmartHomeAlarm.setChecked(false);
			
			//人形检测的“无响应区域”点击效果
			viewBgNoneClick.setVisibility(View.VISIBLE);
			//其余选择项的可点击状态设置
			llSmartHomeInterval.setClickable(false);
			llSmartHomeSensitivity.setClickable(false);
			llSmartHomeHumanDetection.setClickable(false);
			llSmartHomeAppPush.setClickable(false);
			llSmartHomeWechatPush.setClickable(false);
			cbSmartHomeHumanDetection.setClickable(false);
			cbAppPushValue.setClickable(false);
		}
		
		//更新无响应区域大小
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateNoneClickArea(); //更新无响应区域大小
				}
		}, 300);
	}
	
	//加载相关报警信息，静默加载几项
	public void loadAlarmConfig() {
		hideLoading();
		
		// The pending set is restarted so that keys left from an earlier load cannot keep the
		// dialog open.
		if (pendingRequests != null && pendingRequests.size() > 0) {
			pendingRequests.clear();
		}
		
		pendingRequests.add("Detect.MotionDetect");
		pendingRequests.add("Detect.HumanDetection");
		pendingRequests.add("NetWork.PMS");
		for (int i = 0; i < pendingRequests.size(); i++) {
			int subDevChn;
			// Both Detect keys are requested on channel 0, and NetWork.PMS on -1.
			if (pendingRequests.get(i).equals("Detect.MotionDetect") || pendingRequests.get(i).equals("Detect.HumanDetection")) {
				subDevChn = 0;
			} else {
				subDevChn = -1;
			}
			DeviceConfigHelper.getInstance().setResultListener(this).getDevConfig(devId, pendingRequests.get(i), subDevChn);
		}
	}
	
	/**
	 * Each reply is matched by bean type, its key is removed and its fields are copied into local
	 * state. The dialog closes when the last key goes, and views redraw after every reply, so
	 * items fill in one at a time.
	 */
	@Override
	public void onGetSuccess(Object bean) {
		//用于处理SDK返回消息
		if (bean instanceof AlarmInfoBean) {
			//报警相关信息
			pendingRequests.remove("Detect.MotionDetect");
			
			alarmInfo = (AlarmInfoBean ) bean;
			JSON.toJSONString(alarmInfo);
			
			alarmEnabled = alarmInfo.Enable;
			sensitivityLevel = alarmInfo.Level;
			sensitivityLevelCache = alarmInfo.Level;
			//刷新推送开关显示
			updateAppPushView();
			
			//同步更新报警开关推送状态
			BuddyInfoService.getInstance().updateC03DevPirStatus(alarmEnabled, devId, AppHolder.getDoorBellService().getUserName());
		} else if (bean instanceof NetworkPmsBean) {
			pendingRequests.remove("NetWork.PMS"); 
			networkPms = (NetworkPmsBean ) bean;
			JSON.toJSONString(networkPms);

			pushIntervalCache = networkPms.PushInterval;
			// For example, a reported 10 becomes 30, while 60 is kept.
			if (pushIntervalCache < 30) { //间隔小于30s时使用30s
				pushIntervalCache = 30;
			}
			pushInterval = pushIntervalCache;
		} else if (bean instanceof HumanDetectionBean) {
			pendingRequests.remove("Detect.HumanDetection");
			humanDetection = (HumanDetectionBean ) bean;
			JSON.toJSONString(humanDetection);
			
			humanDetectionEnabled = humanDetection.isEnable();
		}
		
		if (pendingRequests.size() <= 0) {
			showLoading();
		}
		//更新view
		refreshViews();
	}
	
	//将灵敏度更新到view
	public void updateSensitivityView() {
		// Only 1, 3 and 5 have their own labels; any other level, such as 2 or 4, is shown as
		// middle.
		switch (sensitivityLevel) {
		case 1:
			tvSensitivityValue.setText(R.string.xm_dev_smart_home_sensitivity_low);
			break;
			
		case 3:
			tvSensitivityValue.setText(R.string.xm_dev_smart_home_sensitivity_middle);
			break;
			
		case 5:
			tvSensitivityValue.setText(R.string.xm_dev_smart_home_sensitivity_high);
			break;

		default:
			tvSensitivityValue.setText(R.string.xm_dev_smart_home_sensitivity_middle);
			break;
		}
	}
	
	//将数据更新到view
	public void refreshViews() {
		//其余相关配置数据设置显示
		updateAlarmView();
		// updateAlarmView runs first so that row enablement is set, and the text items then follow
		// from the current fields.
		updateIntervalView();
		updateSensitivityView();
		updateHumanDetectionView();
	}
	
	//更新报警间隔
	public void updateIntervalShowValue(int selectIndex) {
		if (optionLabels != null && optionLabels.length > 0) {
			// The label and value come from the same index of the arrays loaded in getAllLoadData;
			// the index is used exactly as returned.
			tvIntervalValue.setText(optionLabels[selectIndex]);
		}
		if (optionLevels != null && optionLevels.length > 0) {
			// Current and cache are set together, so a later failed set restores this picked
			// value.
			pushIntervalCache = optionLevels[selectIndex];
			pushInterval = pushIntervalCache;
		}
		ToastLog.logDebug(className, " updateIntervalShowValue() pushInterval: ", pushInterval);
	}
	
	//更新报警灵敏度
	public void updateSensitivityShowValue(int selectIndex) {
		if (optionLabels != null && optionLabels.length > 0) {
			tvSensitivityValue.setText(optionLabels[selectIndex]);
		}
		if (optionLevels != null && optionLevels.length > 0) {
			// Current and cache are set together, so onSetFailed case 5 restores this picked
			// level.
			sensitivityLevelCache = optionLevels[selectIndex];
			sensitivityLevel = sensitivityLevelCache;
		}
		ToastLog.logDebug(className, " updateSensitivityShowValue() sensitivityLevel: ", sensitivityLevel);
	}
}
