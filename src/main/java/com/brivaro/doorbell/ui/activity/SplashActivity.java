/*
 * Splash screen that picks the app's next screen from the launch intent, saved preferences and a
 * push event. onCreate reads the saved user name and the notify_jump_intent_type extra, then
 * either routes to login when a bind-phone flag is set, dispatches the given jump type, or
 * schedules a fallback message after one second. An EventBus event of type 228 can arrive within
 * that second, cancel the fallback and supply the bid, op type, ring time and jump type itself.
 * All navigation goes through SplashHandler, which builds an intent limited to this app's package,
 * starts it and finishes the splash screen. The dialog callback records whether the policy was
 * accepted and repeats the same dispatch.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.jaeger.library.StatusBarUtil;

import app.db3.BuddyInfoService;
import app.db3.SmartDevInfoManager;
import app.data.entity.SmartDevInfo;
import app.event.EventMessage;
import app.garvetia.DeviceApi;
import app.log.ToastLog;
import app.util.Prefs;
import app.util.PushClickHandler;
import app.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends AppCompatActivity implements DialogInterface.OnClickListener {

	/**
	 * Handler message codes; jumpByNotifyType maps notify types 1, 2, 3 and 4 to 12, 13, 14 and
	 * 17, while 15 and 16 are sent directly.
	 */
	private static final int HANDLER_EVENT_CLICK_PUSH = 12;
	private static final int HANDLER_EVENT_DEVICE_ARM = 13;
	private static final int HANDLER_EVENT_AUTO_LOGIN = 14;
	private static final int HANDLER_NOT_RECEIVED_JPUSH = 15;
	private static final int HANDLER_NOT_AUTO_LOGIN = 16;
	private static final int HANDLER_CLICK_PUSH = 17;

	private final String TAG = SplashActivity.class.getSimpleName();

    private final boolean pushEnabled = false;

    /**
     * -1 means no jump type; set from the launch intent extra or from the count of an EventBus
     * event.
     */
    private int notifyJumpType = -1;


    /**
     * May be replaced in the handler by a smart device's mid before being passed on as the bid
     * extra.
     */
    private String bid = null;
    private int opType = 0;
	private String userName = null;
	/**
	 * True once an EventBus event has supplied bid, op type and ring time, so jumpByNotifyType
	 * keeps them instead of reading intent extras.
	 */
	private boolean fromPush = false;
    /**
     * Stays empty unless an event supplies a timestamp, so the ring screen gets an empty ring_time
     * on intent-only launches.
     */
    private String ringTime = "";

	@BindView(R.id.rl_splash_parent)
	RelativeLayout rlSplashParent;

    @BindView(R.id.iv_appStartLogo)
    ImageView ivAppStartLogo;

	@BindView(R.id.btn_countDown)
	Button btnCountDown;

	@BindView(R.id.btn_skipped_advert)
	Button btnSkippedAdvert;

    @BindView(R.id.relay_appStartBg)
    RelativeLayout relayAppStartBg;

	/**
	 * Forwarded to each started screen as whetherClickAdvert and to PushClickHandler in the
	 * fallback path.
	 */
	private boolean clickedAdvert;

	private Map extraParams = null;

	/**
	 * Holds the activity only through a weak reference, so delayed messages queued here do not
	 * keep a destroyed activity reachable.
	 */
	private final SplashHandler handler = new SplashHandler(this);

	private static class SplashHandler extends Handler {

		private final String tag = "SplashActivity_Handler";

		private final WeakReference<SplashActivity> activityRef;

		private SplashHandler(SplashActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the activity has been collected, the message is only logged and nothing starts.
			SplashActivity activity = activityRef.get();
			Intent intent = null;
			if(activity != null) {
				switch (msg.what) {
					case HANDLER_CLICK_PUSH: // 从通知页面 进入 直接弹出弹框
						intent = new Intent("com.brivaro.doorbell.MainHomeActivity");
						intent.putExtra("show_pay_dialog", true);
						break;
                    case HANDLER_NOT_RECEIVED_JPUSH:
                        ToastLog.logDebug(tag, " 进入 Click Push Ac ");
                        // Fallback when no jump type arrived: PushClickHandler decides the launch
                        // from the saved user name and the flags; no intent is built here, so the
                        // splash is not finished by this handler.
                        PushClickHandler.getInstance().withOptions(activity.policyAccepted, activity.clickedAdvert).clickNotifyOperation(activity, activity.getSavedUserName(), true);
						break;
					case HANDLER_EVENT_DEVICE_ARM: { // 响铃状态
                        // If the bid is not a known buddy for this user, it is resolved through
                        // the smart device table and replaced by that entry's mid.
                        if (StringUtils.isNotEmpty(activity.userName) && StringUtils.isNotEmpty(activity.bid)
                                && BuddyInfoService.getInstance().findByBidAndUser(activity.bid, activity.userName) == null) { // 不在缓存中
                            SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(activity.userName, activity.bid);
                            if (smartDevInfo != null) { // 找到 赋值 bid
                                activity.bid = smartDevInfo.getMid();
                            }
                        }
                        // A bid that was never set, or is still blank after the lookup, sends the
                        // user to the home screen without setting the ring flags.
                        if (StringUtils.isBlank(activity.bid)) {
                            intent = new Intent("com.brivaro.doorbell.MainHomeActivity");
                            break;
                        }
						// Ring flags are stored before the call screen starts, so that screen can
						// read them.
						Prefs.setRing(true);
						Prefs.setRingEnterSettingBack(true);
                        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(activity.bid, activity.userName);
                        // An unknown buddy yields role 0; only role 72 opens the dual video
                        // screen, and every other role, including 0, opens the incoming call
                        // screen.
                        int devRole = buddyInfo != null ? buddyInfo.getRole() : 0;
                        if (devRole == 72) {
                            intent = new Intent("com.brivaro.doorbell.DoubleDevVideoActivity");
                        } else {
                            intent = new Intent("com.brivaro.doorbell.InComingCallActivity");
                        }
						intent.putExtra("bid", activity.bid);
						intent.putExtra("is_jg_tuisong", true);
                        intent.putExtra("ring_time", activity.ringTime);
                        intent.putExtra("op_type", activity.opType);
						intent.putExtra("inComingFlagHangupCall", true);
						break;
					}
					case HANDLER_EVENT_CLICK_PUSH: {
						// Stays 0 when bid or user is missing or no buddy matches, which reaches
						// the final else branch and opens the message manager.
						int devRole = 0;

                        // 条件 存在 bid 存在 user
                        if (StringUtils.isNotEmpty(activity.bid) && StringUtils.isNotEmpty(activity.userName)) {
                            SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(activity.userName, activity.bid);
                            if (smartDevInfo != null) {
                                // Here the bid is replaced by the smart device's mid, as in the
                                // ring path.
                                activity.bid = smartDevInfo.getMid();
                            }

                            // The lookup uses the bid after any replacement, so a matched smart
                            // device is looked up by its mid.
                            TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(activity.bid, activity.userName);//通过编号关联设备 z找到设备角色
                            if (buddyInfo != null) {
                                devRole = buddyInfo.getRole();
                            }
                        }

                        // 通过将 设备角色 判断 跳转的页面
						if (devRole == 1003 || devRole == 1010 || devRole == 1020 || devRole == 1017 || devRole == 1019
								|| devRole == 1029 || devRole == 1015 || devRole == 1014 || devRole == 1018 || devRole == 1021
								|| devRole == 1026 || devRole == 1027 || devRole == 1028 || devRole == 1035 || devRole == 1024
								|| devRole == 1030 || devRole == 1037 || devRole == 1046 || devRole == 1047 || devRole == 1048
								|| devRole == 1041 || devRole == 1042 || devRole == 1040 || devRole == 72 || devRole == 1036
								|| devRole == 1049 || devRole == 1038 || devRole == 1043 || devRole == 1039 || devRole == 32000
								|| devRole == 1031 || devRole == 1045 || devRole == 1033 || devRole == 1032 || devRole == 1025
								|| devRole == 1034 || devRole == 1044 || devRole == 1016 || devRole == 68 || devRole == 69
								|| devRole == 71 || devRole == 34 || devRole == 58 || devRole == 67 || devRole == 42 || devRole == 65
								|| devRole == 66 || devRole == 73 || devRole == 64) {
							// Example: role 1003 or 72 opens message details, 24002 opens the
							// animal alarm screen, and role 0 opens the message manager.
							intent = new Intent("com.brivaro.doorbell.DevMsgDetailsActivity");
						} else if (devRole == 24001 || devRole == 24002 || devRole == 24003) {
							intent = new Intent("com.brivaro.doorbell.AnimalAlarmActivity");
						} else {
							intent = new Intent("com.brivaro.doorbell.NewMessageManagerFragment");
						}
						intent.putExtra("bid", activity.bid);
                        intent.putExtra("userName", activity.userName);
                        intent.putExtra("dev_role", devRole);
						break;
					}
					case HANDLER_EVENT_AUTO_LOGIN:
						intent = new Intent("com.brivaro.doorbell.MainHomeActivity");
						break;
					case HANDLER_NOT_AUTO_LOGIN: // 进入 登录页
                        ToastLog.logDebug(tag, " 进入 Login ");
						intent = new Intent("com.brivaro.doorbell.LoginActivity");
						break;
					default:
						break;
				}

				// Only branches that built an intent leave the splash; the fallback and default
				// cases keep it open.
				if (intent != null) {
                    ToastLog.logDebug(tag, " intent is not null... ");
					intent.putExtra("whetherClickAdvert", activity.clickedAdvert);
					// Setting the package makes the implicit action resolve only to this app's
					// activities.
					intent.setPackage(activity.getPackageName());
					activity.startActivity(intent);
					// Zero animation resources replace the default transition.
					activity.overridePendingTransition(0, 0);
					activity.finish();
				}
			}else{
                ToastLog.logDebug(tag, " activity is null... ");
            }
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_activity);
		// Fields must be bound before any handler or click code touches the views.
		ButterKnife.bind(this);

        // EventBus 注册
		org.greenrobot.eventbus.EventBus.getDefault().register(this);

		StatusBarUtil.setColor(this, Color.WHITE,0);

		// Must run before the checks below, since it sets notifyJumpType and the saved user name.
		getIntentData();

		// When intercepted, the login message is already queued and the flag cleared, so no other
		// dispatch is scheduled.
		if(interceptBindPhone()){
			ToastLog.logWarning(TAG, " Intercept bind phone long time response... ");
			return;
		}
		if (notifyJumpType > -1) {
			jumpByNotifyType();
		}else {
			// The one-second delay is the window in which a push event can replace this fallback.
			handler.sendEmptyMessageDelayed(HANDLER_NOT_RECEIVED_JPUSH, 1000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Clears every pending message so no screen is started after the activity is
			// destroyed.
			handler.removeCallbacksAndMessages(null); // 消息全部清空
		}
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
	}

    // 根据 userName 智能跳转
    private void loginWithSavedUser() {
        // Reads the saved name into the field, returns early when it is empty, and otherwise lets
        // PushClickHandler choose the screen using the active logout flag.
        userName = getSavedUserName();

        if(StringUtils2.isEmpty(userName)){
            ToastLog.logDebug(TAG, " userName is null... ");
            return;
        }

        boolean isActiveLogout = Prefs.isUserActiveLogOut();
        PushClickHandler.getInstance().startLaunchActivity(this, userName, isActiveLogout);
    }

	/**
	 *  跳过活动 按钮 点击
	 */
	@OnClick({R.id.btn_skipped_advert, R.id.rl_splash_parent})
	public void onViewClicked(View view) {
		// Only the skip button navigates; a tap on the parent layout is just logged.
		switch (view.getId()) {
			case R.id.btn_skipped_advert:
                // 根据 userName 智能跳转
                loginWithSavedUser();
				ToastLog.logInfo(TAG, " Skip the advertising ");
				break;
			case R.id.rl_splash_parent:
				ToastLog.logDebug(TAG, " Enter the login or mainfragment... ");
				break;
			default:
				break;
		}
	}

	/*************    截取呼叫服务器设备信息 的接口  完成 处理 登录登出     *****************/
	public boolean interceptBindPhone(){
		// One-shot flag: it is cleared after use so the next launch is not intercepted again.
		boolean intercept = Prefs.isStrongTiePhonePage();
		if(intercept){
			handler.sendEmptyMessage(HANDLER_NOT_AUTO_LOGIN);
			Prefs.setStrongTiePhonePage(false);
			return true;
		}

		return false;
	}

	public String getSavedUserName(){
        return Prefs.getUserName();
    }

	/*************     处理通知栏类型 跳转选择页code ——-------------- >         *****************/
	public void jumpByNotifyType() {
        // Stays -1 for types outside 1 to 4; a message with what -1 reaches the handler's default
        // case and starts nothing.
        int whatJumpType = -1;
		switch (notifyJumpType) {
			case 1:
				// Values from a push event win; otherwise bid and user come from the launching
				// intent, replacing the saved user name.
				if(!fromPush) {
					bid = getIntent().getStringExtra("bid");
					userName = getIntent().getStringExtra("userName");
				}
                whatJumpType = HANDLER_EVENT_CLICK_PUSH;
                break;
			case 2:
				if(!fromPush) {
					bid = getIntent().getStringExtra("bid");
					userName = getIntent().getStringExtra("userName");
		            opType = getIntent().getIntExtra("op_type", 0);
				}
				whatJumpType = HANDLER_EVENT_DEVICE_ARM;
				break;
            // Types 3 and 4 need no bid or user.
            case 3:
                whatJumpType = HANDLER_EVENT_AUTO_LOGIN;
                break;
            case 4:
                whatJumpType = HANDLER_CLICK_PUSH;
                break;
			default:
				break;
		}

		// 判断 延时时长
        DeviceApi api = DoorBellService.client;
		// Waits 100 ms when the device client exists and is connected, otherwise 1500 ms.
		handler.sendEmptyMessageDelayed(whatJumpType, ((api != null && api.isConnected()) ? 100 : 1500));
	}

	public void getIntentData() {
		if (extraParams == null) {
			extraParams = new HashMap();
		}

        // Starts from the saved user; types 1 and 2 may later overwrite it with the intent's
        // userName extra.
        userName = getSavedUserName();
        this.notifyJumpType = getIntent().getIntExtra("notify_jump_intent_type", -1);

	}

	// EventBus 得到 EventBus 信息
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void receiverEvent(EventMessage event) {
		// Only type 228 is handled: count becomes the jump type, index the op type, name the bid
		// and timestamp the ring time. Example: count 2 leads to HANDLER_EVENT_DEVICE_ARM after
		// the connection-based delay.
		if (event.getType() == 228) {
			ToastLog.logInfo(TAG, " 接收到通知触发事件 清除 HANDLER_DELAY_PUSH ");
			// Cancels the pending fallback so the push data decides the screen instead.
			handler.removeMessages(HANDLER_NOT_RECEIVED_JPUSH);
			fromPush = true;
			notifyJumpType = event.getCount();
            opType = event.getIndex();
            bid = event.getName();
            ringTime = String.valueOf(event.getTimestamp());

			jumpByNotifyType();
		}

	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Button 0 counts as accepting the policy and 1 as declining; both then dispatch exactly
		// as onCreate does, but the fallback fires with no delay.
		switch( which ) {
			case 0:
				policyAccepted = true;
                if (notifyJumpType > -1) {
                    jumpByNotifyType();
                } else {
                    handler.sendEmptyMessageDelayed(HANDLER_NOT_RECEIVED_JPUSH, 0);
                }
				break;
			case 1:
				policyAccepted = false;
                if (notifyJumpType > -1) {
                    jumpByNotifyType();
                } else {
                    handler.sendEmptyMessageDelayed(HANDLER_NOT_RECEIVED_JPUSH, 0);
                }
				break;
			default:
				break;
		}

        // The dialog is dismissed for every button value, including ones that trigger no dispatch.
        dialog.dismiss();
	}

	/**
	 * False until the dialog records a choice; read only in the fallback path through
	 * PushClickHandler.
	 */
	private boolean policyAccepted = false;
}
