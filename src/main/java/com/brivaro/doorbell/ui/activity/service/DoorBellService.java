/*
 * Runs as a long-lived Android service that keeps the doorbell client connected, relays the
 * client's video and call callbacks to the screen, and turns push payloads into call screens or
 * notifications. onCreate builds the static IoT client and the preference stores, registers
 * network, headset, locale and phone-state receivers, and, when allowed, starts a foreground
 * notification. Foreground and background transitions arrive as delayed messages 16 and 17 on a
 * main-thread handler; message 16 may schedule a login through message 24, and messages 25 to 27
 * run loginScene and then doLogin. Incoming rings, from the client's onStartMedia callback or from
 * a push, open a call activity unless a call screen or a phone call is already active. Device-list
 * refresh requests are merged by refreshDeviceList, and clearBuddyData deletes a device's stored
 * records before requesting one.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.iot.api.IOTListener;

import app.buddy.BuddyTypeSingleton;
import app.buddy.DistributeManager;
import app.buddy.PhoneNetStateSingleton;
import callback.VideoCallback;
import common.ClientHelper;
import app.db3.AlarmUnreadTagManager;
import app.db3.BuddyInfoService;
import app.db3.CustomMsgManager;
import app.db3.DeviceDetailsManager;
import app.db3.DeviceDetailsService;
import app.db3.E1ProAlarmMsgService;
import app.db3.E1ProAlarmService;
import app.db3.LockDetailsService;
import app.db3.LoginUserService;
import app.db3.LowBatDevManager;
import app.db3.M1DeviceNetworkService;
import app.db3.PirMessageService;
import app.db3.SmartDevInfoManager;
import app.db3.SmartLockAlarmService;
import app.db3.SmartLockMessageService;
import app.db3.SmartLockService;
import app.db3.UserAllDetailsManager;
import app.db3.UserLoginService;
import app.db3.VisitorInfoService;
import app.db3.VisitorRecordService;
import app.data.entity.LoginAccount;
import app.data.entity.LoginUserInfo;
import app.data.entity.SmartDevInfo;
import app.data.entity.TabInfoBundle;
import app.event.EventMessage;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;
import app.garvetia.DeviceApi;
import app.log.ToastLog;
import app.wifi.NetworkUtils;
import permission.BackgroundPermissionUtil;
import app.db.ClientManager;
import app.db.ServerMessageResponse;
import app.storage.SecurePrefs;
import app.storage.UserPrefs;
import app.util.AppHolder;
import app.util.DateUtils;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.InputDialogManager;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.StringUtils2;
import app.util.UpdateManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门铃主service,负责保持所有需要的数据通信
 */
public class DoorBellService extends Service {
	/**
	 * Log tag shared by the service and its inner receivers and listener.
	 */
	private static final String TAG = "DoorBellService";



	private class IotCallbackListener implements IOTListener {
		/**
		 * Receives callbacks from the IoT client created in initClient. Frame data goes to
		 * whichever VideoCallback was last set with setCallbackView, and call lifecycle events are
		 * posted on the EventBus for subscribers.
		 */
		@Override
		public void onBitmap(Object objbitmap, int channelId) {
			// The view is held weakly, so a closed screen can disappear between frames; a null
			// callback drops the frame.
			VideoCallback cb = getCallbackView();
			if (cb == null) {
				return;
			}
			// A null frame is skipped rather than cast, so the callback only ever sees real
			// Bitmaps.
			if (objbitmap != null) {
				cb.onBitmap((Bitmap) objbitmap, channelId);
			}

		}

		/**
		 * The overload without a channel only logs; no frame is forwarded from it.
		 */
		@Override
		public void onBitmap(Object objbitmap) {
			ToastLog.logError(TAG, " IOT onBitmap()........ ");
		}

		/**录制完成回调*/
		@Override
		public void hasRecAnswer() {
			// Recording completion is published as EventMessage(20039) and has no other effect
			// here.
			org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(20039));

		}

		@Override
		public void onAudioData(byte[] data, int chanId){
			ToastLog.logDebug(TAG, " IOT onAudioData()... ");
		}

		/**
		 * Channel closure is published as EventMessage(234) after logging.
		 */
		@Override
		public void onChannelClosed(int chanId) {
			ToastLog.logDebug(TAG, " IOT onChannelClosed()... ");
			org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(234));
		}

		/**音视频通道创建回调*/
		@Override
		public void onChannelCreated(int chanId, int type, int dataKey) {
			ToastLog.logDebug(TAG, " IOT onChannelCreated()... ");
		}

		@Override
		public void onChannelIdUpdate(int oldChanId, int newChanId, int dataKey) {
			ToastLog.logDebug(TAG, " IOT onChannelIdUpdate()... ", oldChanId, newChanId, dataKey);
		}

		@Override
		public void onFps(String devid, int fps) {
		}

		/**
		 * A length of zero or less is treated as a failed stream read and only logged, so the view
		 * never receives an empty buffer.
		 */
		@Override
		public void onImgData(String devid, int channelId, byte[] mReserved, int len) {
			if (len > 0) {
				VideoCallback cb = getCallbackView();
				if (cb != null)
					cb.onImgData(mReserved, len);
			} else {
				ToastLog.logDebug(TAG, " 数据流长度返回失败... ");
			}
		}

		@Override
		public void onLoss(String devid, int loss) {
		}

		//已建立会话
		@Override
		public void onSessionIsExists() {
			ToastLog.logDebug(TAG, " IOT onSessionIsExists()... ");
		}

		/**
		 * Entry point for a ring that arrives over the live connection rather than by push; it
		 * decides between launching a call screen and only posting an event.
		 */
		@Override
		public void onStartMedia(String devid, int channelId, int len, int type, int opType) {
			ToastLog.logDebug(TAG, " IOT onStartMedia()... ", " devId: ",devid," channelId: ", channelId, " ", len, " ", type);
			// The ring flag is set before any early return, so it is recorded even when the ring
			// is intercepted.
			prefs.putBoolean("isRingNow",true);
			// When a call screen is already visible, or a phone call is off-hook, the new ring is
			// not shown; EventMessage(235) carries the channel and device id to subscribers
			// instead.
			if (isCallUiForeground()){
				ToastLog.logDebug(TAG, " pushMsgReceiver() ，门铃界面拦截，有其它门铃或视频响应中 DoorService... ");
				org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(235,channelId,devid));
				return;
			}else{
				// "ring_call" defaults to true, so ringing screens open unless the preference was
				// explicitly stored as false.
				boolean callResult = prefs.getBooleanOr("ring_call",true);
				ToastLog.logDebug(TAG, " 获取门铃标记: ",callResult);

				// The buddy lookup uses the cached userName field, which refreshUserName or
				// isLoginReady fill in; a stale or null name yields no buddy.
				TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devid,userName);
				// sos is true only for a known buddy whose role is 24001, 24002 or 24003; an
				// unknown device is never sos.
				boolean sos = !EmptyChecker.isEmpty(buddyInfo) && (buddyInfo.getRole() == 24002 || buddyInfo.getRole() == 24001 || buddyInfo.getRole() == 24003);
				//消息通知跳转电话界面进行接听或挂断
				if(callResult && !sos){
					ToastLog.logDebug(TAG, "VL0 callResult... ",callResult);
					Intent intent;
					// Role 72 opens the double-device screen with act_now set; every other role,
					// and an unknown device, opens the incoming call screen.
					if (buddyInfo != null && buddyInfo.getRole() == 72) {
						intent = new Intent("com.brivaro.doorbell.DoubleDevVideoActivity");
						intent.putExtra("act_now", true);
					} else {
						intent = new Intent("com.brivaro.doorbell.InComingCallActivity");
					}
					// Restricting the implicit action to this package keeps the intent from
					// resolving to another app.
					intent.setPackage(getPackageName());
					intent.putExtra("inComingFlagHangupCall", true);

					intent.putExtra("op_type" ,opType);
					// The ring time is the local receive time in milliseconds, as a string,
					// matching the string form the push path passes.
					intent.putExtra("ring_time", String.valueOf(System.currentTimeMillis()));
					intent.putExtra("bid",devid);
					intent.putExtra("channelId",channelId);
					// FLAG_ACTIVITY_NEW_TASK is required because startActivity is called from a
					// Service context, not an Activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}else{
					// When ringing is disabled or the device is sos, only the channel id is posted
					// as EventMessage(235), without the device id.
					org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(235,channelId));
				}
			}
		}

		/**
		 * Forwards the bitrate to the current view; dropped when none is attached.
		 */
		@Override
		public void onVideoBitrate(String devid, int videoBitrate) {
			VideoCallback cb = getCallbackView();
			if (cb != null)
				cb.onVideoBitrate(videoBitrate);
		}

		@Override
		public void onVideoData(byte[] data, int chanId) {
			ToastLog.logDebug(TAG, " IOT onVideoData()... ");
		}

		@Override
		public void onVideoDataPlaying() {
			VideoCallback cb = getCallbackView();
			if (cb != null)
				cb.onVideoDataPlaying();
		}

		/**视频接听回调*/
		@Override
		public void onVideoHasAnswer() {
			// Answer confirmation is published as EventMessage(2008).
			Log.d(TAG,"onVideoHasAnswer...");
			org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(2008));
		}
	}

    /**
     * Volatile so the double-checked locking in getInstance sees a fully constructed object;
     * releaseResources resets it to null.
     */
    private static volatile DoorBellService instance = null;
    /**
     * Returns the cached instance or builds one with new. An instance built here is not started by
     * the system, so onCreate has not run on it; the accessors below create prefs on demand, which
     * lets them work on such an instance.
     */
    public static DoorBellService getInstance(){
        if (instance == null){
            synchronized (DoorBellService.class){
                if (instance == null){
                    instance = new DoorBellService();
                }
            }
        }
        return instance;
    }



// ============================全局变量====================================
	private ServerMessageResponse deviceManager;
    /**
     * Cached login name, refreshed from Prefs by refreshUserName and read by the lookup and
     * notification paths.
     */
    private String userName;
    /**
     * Written only by setAppForeground.
     */
    protected boolean appForeground = false;
    /**
     * Written only by setShadowStatus.
     */
    protected boolean shadowStatus = false;
    /**
     * Holds the "logoutAddDevice" flag that blocks login and background handling while set.
     */
    private  UserPrefs logoutPrefs = null;
	/**
	 * Created lazily by most methods that need it, from the app context, since the service may be
	 * used before or without onCreate.
	 */
	private SecurePrefs prefs = null;
    /**☆☆☆☆☆设备数据存取类*/
	private DeviceToolsHelper dataHelper;
// ======================注册Broadcast接受广播================================
    //wifi状态的广播接收的
    private SystemEventReceiver wifiReceiver ;
	/**
	 * Filled by switchToSpeaker; switchToEarpiece does nothing until that has run.
	 */
	private AudioManager audioManager;
	/**
	 * Voice-call volume captured just before switching output, then reapplied so the volume does
	 * not change with the route.
	 */
	private int savedVolume;
	/**
	 * True only while a login started by message 27 is pending; cleared on create, release and by
	 * clearLoginPending.
	 */
	public boolean loginPending;
    /**
     * Set to the application context in onCreate and replaced by the context given to
     * onPushMessage; isLoginReady falls back to AppHolder when it is null.
     */
    private Context context;
    /**
     * Static so the 800 ms login throttle in scheduleLogin spans every instance of the service.
     */
    private static long lastLoginTime;

	/**
	 * Created on first use by message 28 and reused for later update notices.
	 */
	private InputDialogManager updateDialog;

// ======================电话状态===============================
	private boolean inCall = false;
	/**
	 * Obtained in initPhoneState and used by PhoneStateReceiver to register the call-state
	 * listener.
	 */
	private TelephonyManager telephonyManager;
	/**
	 * Registered in registerPhoneReceiver and released in unregisterReceivers.
	 */
	private PhoneStateReceiver phoneReceiver;
	/**☆☆☆☆☆ VL0 iot 方法调用接口*/
	public static DeviceApi client;
	/**
	 * Weak reference to the current VideoCallback so a closed screen can be collected while the
	 * service lives on.
	 */
	private WeakReference viewRef = null;


	/**
	 * Used to cancel a previous notification with the same id before a new one is shown.
	 */
	private NotificationManager notificationManager;
	/**
	 * Bound to the main looper, so every message case, delayed refresh and refreshRunnable runs on
	 * the UI thread.
	 */
	private final ServiceHandler handler = new ServiceHandler(Looper.getMainLooper(),this);
	// ====================================================重新登录和设备数据同步======================================
	private static class ServiceHandler extends Handler {
		private final String tag = ServiceHandler.class.getSimpleName();
		/**
		 * Weak so a message still queued after the service is destroyed does not keep it alive;
		 * such messages are only logged.
		 */
		private final WeakReference serviceRef;

		private ServiceHandler(Looper looper, DoorBellService doorbellService) {
			super(looper);
			serviceRef = new WeakReference(doorbellService);
		}

		/**
		 * Dispatches the service's internal message codes: 7 clears an unread tag, 16 and 17
		 * handle foreground and background, 24 requests distribution, 25 to 27 log in, and 28
		 * shows a server update notice.
		 */
		@Override
		public void handleMessage(Message msg) {
			DoorBellService doorbellService = (DoorBellService)this.serviceRef.get();
			if (doorbellService != null) {
				// Each case reads service state through doorbellService, never through the outer
				// instance, because the handler class is static.
				switch(msg.what) {
					// Clears the unread tag only when the bundle carries a non-blank
					// "ringlist_bid", a user is known, and a tag row exists; EventMessage(1) is
					// posted in every case.
					case 7:
						Bundle bundle = msg.getData();
						if (bundle != null) {
							String bid = bundle.getString("ringlist_bid");
							if (StringUtils.isNotBlank(bid) && StringUtils.isNotBlank(doorbellService.userName)) {
								Object unreadTag = AlarmUnreadTagManager.getInstance().queryByBidAndUserName(bid, doorbellService.userName);
								if (unreadTag != null) {
									AlarmUnreadTagManager.getInstance().updateVisitorRecordTag(0,bid, doorbellService.userName);
								}
							}
						}

						org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(1));
						break;
					// Marks the app active, then logs in only if the client exists, the login
					// preconditions hold and the client reports it is not logged in.
					case 16:
						ToastLog.logInfo(tag, "Application appIsActive end...");
						doorbellService.appActive = true;
						if (DoorBellService.client == null) {
							ToastLog.logDebug(tag, "MSG_IS_ACTIVE, garvetia is null return...");
							return;
						}

						// An early return here and above skips super.handleMessage for this
						// message.
						if (!doorbellService.isLoginReady()) return;

						boolean isLogin = DoorBellService.client.isLogin();
						ToastLog.logInfo(tag, "MSG_IS_ACTIVE, User loginStatus: ", isLogin);
						if (isLogin) {
							ToastLog.logInfo(tag, "MSG_IS_ACTIVE User isLogin... ");
							break;
						}
						// Passing 24 makes scheduleLogin send message 24, unless another login was
						// scheduled within the last 800 ms.
						doorbellService.scheduleLogin(24);
						break;
					// Background handling: with a logged-in client, foreground flag 0 and
					// "is_force_close" set, the client is closed off the main thread; flag 1 and
					// other values do nothing.
					case 17:
						ToastLog.logInfo(tag, " Application appOnForeground end");
						doorbellService.appActive = false;
						if (DoorBellService.client != null && DoorBellService.client.isLogin()) {
							switch(doorbellService.prefs.getInt("mForeBackFlag")) {
								case 0:
									ToastLog.logInfo(tag, " Application  后台");
									if (doorbellService.prefs.getBoolean("is_force_close")) {
										doorbellService.stopClientAsync();
									}
									break;
								case 1:
									ToastLog.logInfo(tag, " Application  前台");
								default:
							}
						} else {
							ToastLog.logInfo(tag, " Application appOnForeground logout status...");
						}
						break;
					// Asks DistributeManager for distribution from the service address and passes
					// this handler along with it.
					case 24:
						doorbellService.registerMessageHandler(this,ServerConfig.getServiceIp(),true);
						break;
					// Cases 25, 26 and 27 differ only in the code passed on; loginScene marks the
					// login pending only for 27.
					case 25:
						doorbellService.loginScene(25);
						break;
					case 26:
						doorbellService.loginScene(26);
						break;
					case 27:
						doorbellService.loginScene(27);
						break;
					// EventMessage(2, -4000) is posted first, then the dialog is shown only when
					// msg.obj holds a non-empty string; the positive or negative click just
					// cancels the dialog.
					case 28:
						org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(2,-4000));
						String notifyContent = (String) msg.obj;
						if (!StringUtils2.isEmpty(notifyContent)){
							if (doorbellService.updateDialog == null){
								doorbellService.updateDialog = new InputDialogManager();
							}
							View view = doorbellService.updateDialog.getDialogView(doorbellService, R.layout.dialog_service_update_notify);
							TextView tvNotifyContent = view.findViewById(R.id.tv_serviceUpdateDetails);
							tvNotifyContent.setText(notifyContent);
							doorbellService.updateDialog.setClickListener((dialog,which)->{
								if (doorbellService.updateDialog != null){
									doorbellService.updateDialog.cancelDialog();
								}
							});
						}else {
							ToastLog.logDebug(tag, " notifyContent is null... ");
						}

						break;
					default:
						break;
				}
			} else {
				ToastLog.logDebug(tag, " DoorBellService-->activity is null... ");
			}

			// Reached for every message except the early returns in case 16.
			super.handleMessage(msg);
		}
	}

	/**
	 * Handles connectivity, headset, locale and time-zone broadcasts; the phone-state actions also
	 * in its filter fall into the default branch and are ignored here.
	 */
	class SystemEventReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A null or blank action is logged and dropped before the switch, which would
			// otherwise throw on a null string.
			if (!StringUtils.isNotBlank(action)){
				ToastLog.logDebug(TAG, " 广播事件为空... ");
				return;
			}
			ToastLog.logInfo(TAG, " intentAction: ",action);

			switch (action) {
				// Connectivity changes update shared network state and may trigger a login or
				// close open call screens.
				case "android.net.conn.CONNECTIVITY_CHANGE":
					onConnectivityChanged(context, intent);
					break;
				case Intent.ACTION_HEADSET_PLUG:
					// 获取耳机状态
					onHeadsetEvent(intent);
					break;
				// The flag is stored before the process exits, so the next start can see that the
				// language changed; System.exit(0) ends the process immediately after the restart
				// request.
				case Intent.ACTION_LOCALE_CHANGED:
					ToastLog.logInfo(TAG," 手机系统语言更改广播... ");
					prefs.putInt("language_change",1);
					ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					manager.restartPackage(context.getPackageName());
					System.exit(0);
					break;
				// Only records the change for later use; nothing is restarted.
				case Intent.ACTION_TIMEZONE_CHANGED:
					ToastLog.logInfo(TAG," 时区，时间、日期更改广播... ");
					prefs.putInt("timezone_change",1);
					break;
				default:
					break;
			}
		}
	}

	//电话状态广播监听
	class PhoneStateReceiver extends BroadcastReceiver {

		/**
		 * Tracks whether a phone call is off-hook. IDLE and RINGING both clear inCall, so only an
		 * answered or outgoing call makes isCallUiForeground report true.
		 */
		PhoneStateListener  phoneListener = new PhoneStateListener(){
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);
				switch(state){
					case TelephonyManager.CALL_STATE_IDLE:
						ToastLog.logInfo(TAG, "电话或来电挂断");
						inCall = false;
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						ToastLog.logInfo(TAG, "电话或来电接听");
						inCall = true;
						break;
					case TelephonyManager.CALL_STATE_RINGING:
						ToastLog.logInfo(TAG, "去话或来电中，未应答也未挂断");
						inCall = false;
						break;
				}
			}
		};
		/**
		 * Both branches register the same listener for call-state changes, so any phone-state or
		 * outgoing-call broadcast ensures the listener is active.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)){
				//获取和监听去电电话状态
				telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			}else{
				//获取和监听来电电话状态
				telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			}
		}
	}

	/**
	 * Deletes a removed device's per-user file directory on a worker thread, started by
	 * clearBuddyData.
	 */
	class NameCleanupTask implements Runnable {
		private final String buddyName;

		NameCleanupTask(String buddyName) {
			this.buddyName = buddyName;
		}

		@Override
		public void run() {
			// The user name is re-read from Prefs when the task runs, not when it was created, and
			// also refreshes the service's cached name.
			String userName = DoorBellService.this.refreshUserName();
			String bdImgPath = DoorbellUtils.getUserFilePath(DoorBellService.this.context,
							userName, this.buddyName);
			// A null path or a missing directory means there is nothing to delete.
			if (bdImgPath != null && FileHelper.fileExists(bdImgPath)) {
				FileHelper.deleteDirectory(bdImgPath);
			}
		}
	}

	/**
	 * Same locale and time-zone handling as SystemEventReceiver, reached through its service
	 * field; any other action is ignored.
	 */
	public class LanguageChangeReceiver extends BroadcastReceiver {
		/**
		 * Must reference a service before a broadcast arrives, since onReceive writes through it.
		 */
		DoorBellService service;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (StringUtils.isNotBlank(action)) {
				if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
					ToastLog.logInfo(TAG, " Language Change BroadcastReceiver... ");
					service.prefs.putInt("language_change", 1);
					ToastLog.logInfo(TAG, " Language Change BroadcastReceiver kill self... ");
					((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).restartPackage(context.getPackageName());
					System.exit(0);
				} else if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
					ToastLog.logInfo(TAG, " Timezone Change BroadcastReceiver... ");
					service.prefs.putInt("timezone_change", 1);
				}
			}
		}
	}

	// 设备列表刷新请求合并：300ms内的重复请求只再触发一次
	private final Object refreshLock = new Object();
	/**
	 * True from the first refresh request until refreshRunnable runs; guarded by refreshLock.
	 */
	private boolean refreshQueued;
	/**
	 * Set when another request arrives inside the open window, so one trailing refresh is posted.
	 */
	private boolean refreshRetry;
	/**
	 * Set when any of those trailing requests had a delay of 0, which marks the trailing refresh
	 * as a shadow refresh.
	 */
	private boolean refreshShadow;

	/**
	 * Closes a refresh window. It runs 300 ms after the latest request in the window and posts a
	 * second refresh only if more requests came in after the first.
	 */
	private final Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			boolean retry;
			boolean shadow;
			// Reads and resets the pending flags under the same lock that refreshDeviceList uses.
			// A request that arrives after this block therefore starts a fresh window rather than
			// being lost.
			synchronized (refreshLock) {
				refreshQueued = false;
				retry = refreshRetry;
				shadow = refreshShadow;
				refreshRetry = false;
				refreshShadow = false;
			}
			// With no extra requests in the window, the first event was enough and nothing more is
			// posted.
			if (retry) {
				postRefreshEvent(shadow);
			}
		}
	};	
// ============================================初始化创建相关配置=======================================

	public class LocalBinder extends Binder {
		/**
		 * Lets a client that binds in the same process call the service's public methods directly.
		 */
		public DoorBellService getService() {
			return DoorBellService.this;
		}
	}
	/**
	 * True after message 16 is handled or setAppActive(true); onAppActive only schedules message
	 * 16 while it is false.
	 */
	private boolean appActive = false;
	/**
	 * Created on the first bind and returned to every later bind.
	 */
	private LocalBinder binder = null;


	/**
	 * Needs context to be set first; onCreate does that before calling it. The phone and network
	 * receivers are registered only when the user has not actively logged out.
	 */
	private void initComponents() {
		if(logoutPrefs == null)
			logoutPrefs = new UserPrefs(context);
		if (prefs == null)
			prefs = new SecurePrefs(context);
		if(dataHelper == null)
			dataHelper = new DeviceToolsHelper(context);
		// Fetched on every call, unlike the preference objects, which are kept once created.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if(!Prefs.isUserActiveLogOut()) {
			initPhoneState();
		}
	}

	/**
	 * Registers the system-event receiver once; a second call only logs. RECEIVER_NOT_EXPORTED
	 * keeps other apps from sending it these actions directly.
	 */
	private void registerNetworkReceiver() {
		if (wifiReceiver == null){
			wifiReceiver = new SystemEventReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
			filter.addAction(Intent.ACTION_HEADSET_PLUG);
			filter.addAction(Intent.ACTION_LOCALE_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			// This receiver also gets the two phone-state actions, which it ignores;
			// PhoneStateReceiver is registered separately for those.
			registerReceiver(wifiReceiver,filter, Context.RECEIVER_NOT_EXPORTED);
		}else{
			ToastLog.logInfoMessage(TAG, "wifi receiver is not null!");
		}
	}

	/**
	 * Registers the phone-state receiver once; later calls do nothing.
	 */
	private void registerPhoneReceiver() {
		if (phoneReceiver == null){
			phoneReceiver = new PhoneStateReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
			registerReceiver(phoneReceiver,filter, Context.RECEIVER_NOT_EXPORTED);
		}
	}

	/**
	 * Posts EventMessage(0, shadow) on the EventBus; subscribers do the actual list refresh.
	 */
	private void postRefreshEvent(boolean shadow) {
		ToastLog.logError("刷新--------7");
		org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(0,shadow));
	}

	/**
	 * Each receiver is unregistered inside its own try, so an already-removed receiver does not
	 * stop the other from being released, and both fields are nulled for a later re-registration.
	 */
	private void unregisterReceivers() {
		if (wifiReceiver != null){
			try {
				unregisterReceiver(wifiReceiver);
			} catch (IllegalArgumentException e) {
				ToastLog.logWarning(TAG, "mReceiver already unregistered", e);
			}
			wifiReceiver = null;
		}
		if (phoneReceiver != null){
			try {
				unregisterReceiver(phoneReceiver);
			} catch (IllegalArgumentException e) {
				ToastLog.logWarning(TAG, "phoneReceiver already unregistered", e);
			}
			phoneReceiver = null;
		}
	}

	/**
	 * Logs the stored account into the IoT client at the given server address. Requires initClient
	 * to have set the static client, and does nothing when login preconditions fail or no account
	 * row exists.
	 */
	private void doLogin(String serviceIp) {
		// Locks on the class object so two login attempts from different threads cannot overlap.
		synchronized (DoorBellService.class) {
			String bid;
			boolean isThirdParty;

			// Also refreshes the cached userName as a side effect.
			if (isLoginReady()) {
				// The login account is always read from row id 1.
				LoginAccount tabLoginSp = UserLoginService.getInstance().queryById(1L);
				if (tabLoginSp != null) {
					isThirdParty = tabLoginSp.isThirdPartyLogin();
					String token = tabLoginSp.getToken();
					String employeeId = tabLoginSp.getNameType();
					// An empty stored name type falls back to Prefs; a non-empty one is written
					// back to Prefs, so both sources agree after a successful read.
					if (StringUtils.isEmpty(employeeId)) {
						employeeId = Prefs.getNameType();
					} else {
						Prefs.setNameType(employeeId);
					}

					String codetype = tabLoginSp.getTokenType();
					String appkey = tabLoginSp.getAppKey();
					// Third-party accounts log in with the open id; others use the auto-login name
					// from Prefs when it is non-empty, otherwise the stored username. bid is used
					// here only as a temporary.
					String userName = isThirdParty ? tabLoginSp.getOpenId():(!StringUtils.isEmpty(bid = Prefs.getAutoLoginUName()) ? bid : tabLoginSp.getUsername());
					// The device bid and uid come from the login-user record for the chosen name;
					// either may be null when no record exists.
					bid = this.getDeviceField(userName,true);
					String uid = this.getDeviceField(userName,false);
					StringUtils2.trace(bid, uid);
					// 101 is the client type passed to the client; the same value is used for the
					// upgrade query in checkUpgrade.
					client.login(this.context, userName, token, serviceIp, employeeId, codetype, appkey, 101, bid, uid, ClientHelper.getSocketFactory(), false);
				} else {
					ToastLog.logDebug(TAG, " doLogin() tabUserLoginSp is null... ");
				}
			}
		}
	}

// ============================================全局方法=======================================
	public TabInfoBundle getFirstDevice(String uid) {
		// Returns the first lock record for the id, or null when the query finds none.
		List<TabInfoBundle> resultSet = SmartLockService.getInstance().queryByDevId(uid);
		return !resultSet.isEmpty() ? resultSet.get(0) : null;
	}


	/**
	 * Hands the handler to DistributeManager; message 24 calls this with the service's own
	 * handler.
	 */
	public void registerMessageHandler(Handler handler,String serviceIp,boolean ext) {
		DistributeManager.getInstance().requestDistribute(handler, serviceIp, ext);
	}

	/**
	 * Reads the "userName" value stored by setUserName.
	 */
	public String getUserName() {
		if (this.prefs == null)
			this.prefs = new SecurePrefs(AppHolder.getAppContext());
		return this.prefs.getString("userName");
	}

	/**
	 * Reads the "userBid" value stored by setUserBid.
	 */
	public String getUserBid() {
		if (prefs == null)
			prefs = new SecurePrefs(AppHolder.getAppContext());
		return prefs.getString("userBid");
	}

	/**
	 * Returns the bid when isBid is true and the uid otherwise, from the login-user record; null
	 * when no record is found.
	 */
	public String getDeviceField(String userName, boolean isBid){
		LoginUserService loginUserService = LoginUserService.getInstance();
		// The lookup is given an empty fallback name alongside the requested one.
		LoginUserInfo loginUserInfo = loginUserService.queryByNameOrFallback(userName, "");
		if (loginUserInfo != null){
			if (isBid){
				return loginUserInfo.getBid();
			}else{
				return loginUserInfo.getUid();
			}
		}
		return null;
	}


	/**
	 * Reads the value stored by setUserPhotoPath.
	 */
	public String getUserPhotoPath() {
		if (this.prefs == null)
			this.prefs = new SecurePrefs(AppHolder.getAppContext());
		return this.prefs.getString("user_photo_path");
	}
	/**
	 * Reads the current login name from Prefs and caches it in userName, returning the same value.
	 */
	public String refreshUserName(){
		this.userName = Prefs.getUserName();
		return this.userName;
	}

	//获取登录token
	public String getToken() {
		// Reads the "token" value stored by setToken.
		if (this.prefs == null)
			this.prefs = new SecurePrefs(AppHolder.getAppContext());
		return this.prefs.getString("token");
	}

	/**
	 * Reads the "uid" value stored by setUid.
	 */
	public String getUid() {
		if (this.prefs  == null)
			this.prefs = new SecurePrefs(AppHolder.getAppContext());
		return this.prefs.getString("uid");
	}
	
	/**
	 * Creates the server response handler once and reuses it, then stores ClientManager's client
	 * in the static field used throughout the service. A fresh callback listener is passed on
	 * every call.
	 */
	public void initClient(){
		if (deviceManager == null){
			deviceManager = new ServerMessageResponse(AppHolder.getAppContext(),this);
		}
		//获取设备登录客户端
		ClientManager clientHandler = ClientManager.getInstance(deviceManager, new IotCallbackListener());
		// Other code reaches the client through this static field, including message handling,
		// push handling and checkUpgrade.
		client = clientHandler.getClient();
	}


	//初始化电话参数信息
	public void initPhoneState() {
		// Order is phone receiver first, then network receiver; both registrations are idempotent.
		ToastLog.logDebug(TAG, "初始化电话参数信息");
		// Stored for PhoneStateReceiver, which registers its call-state listener with it.
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		registerPhoneReceiver();
		//监听网络变化
		registerNetworkReceiver();
	}

	/**
	 * Reflects the last setLoginPending call.
	 */
	public boolean getLoginPending() {
		return loginPending;
	}
	
	/**
	 * Reports whether a new ring must be held back: true when any of seven call or video screens
	 * is in the foreground, and true whenever a phone call is off-hook, regardless of screens.
	 */
	public boolean isCallUiForeground() {
		ToastLog.logInfo(TAG," isShowInComingNotify start...");
		// Each check is against the application context and a fully qualified activity name, so
		// moved or renamed activities stop matching.
		boolean callUiForeground = DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(),"com.brivaro.doorbell.ui.activity.InComingCallActivity")
				|| DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(),"com.brivaro.doorbell.ui.activity.VideoCallCaptureActivity")
				|| DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(),"com.brivaro.doorbell.ui.activity.VideoCallE6Activity")
				|| DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(),"com.brivaro.doorbell.ui.activity.VoiceChatActivity")
				|| DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(),"com.brivaro.doorbell.ui.activity.InterceptDialogActivity")
			    || DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(), "com.brivaro.doorbell.ui.activity.animal.AnimalActivity")
				|| DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(), "com.brivaro.doorbell.ui.activity.ring.DoubleDevVideoActivity");

			if (callUiForeground){
				ToastLog.logDebug(TAG," Activity foreground intercept... ");
			}
			// During a phone call (inCall true) the screen result is ignored and true is returned,
			// so rings never interrupt an answered call.
			if (!inCall){
				return callUiForeground;
			}
		return true;
	}



	/**
	 * Throttles logins: any call within 800 ms of the last accepted one is dropped, and the
	 * accepted call sends message msg to the handler when msg is positive.
	 */
	public void scheduleLogin(int msg){
        long loginTime = System.currentTimeMillis();
        long loginRefreshTime = Math.abs(loginTime - lastLoginTime);
        // Example: accepted at 1000 ms, a call at 1500 ms gives 500 and is dropped without moving
        // lastLoginTime; a call at 1900 ms gives 900 and is accepted. The absolute value also lets
        // a clock moved backwards be measured.
        if (loginRefreshTime < 800) {
            ToastLog.logInfo(TAG, " DoorBellService login RefreshTime < 0.1S|" +
                    " return. ");
            return;
        }
        String logTag = TAG;
        ToastLog.logInfo(logTag ,"DoorBellService, login start...");
		// A zero or negative msg still updates lastLoginTime, so it blocks logins for the next 800
		// ms without sending anything.
		if (msg > 0){
			Message message = new Message();
			message.what = msg;
			handler.sendMessage(message);
		}
        // Updated only for accepted calls, so a burst of rejected calls does not keep extending
        // the block.
        lastLoginTime = loginTime;
        ToastLog.logInfo(logTag, " DoorBellService new Thread(logoutRunnable)" +
                ".start()... ");
    }

	/**
	 * Login is allowed only with a context, a connected network, the "logoutAddDevice" flag unset
	 * and a non-blank current user name.
	 */
	public boolean isLoginReady() {
		// A service created by getInstance has no context until this fallback fills it from
		// AppHolder; with neither, login is refused.
		if (this.context == null) {
			this.context = AppHolder.getAppContext();
			if (this.context == null) {
				return false;
			}
		}

		boolean networkAvailable = NetworkUtils.isNetworkConnected(this.context);
		if (logoutPrefs == null) {
			logoutPrefs = new UserPrefs(context);
		}

		// A missing flag reads as false here, which allows login.
		boolean isLogout = logoutPrefs.getBoolean("logoutAddDevice");
		String userName = this.refreshUserName();
		// The cached userName is refreshed on every check, which other paths then rely on.
		return networkAvailable && !isLogout && StringUtils.isNotBlank(userName);
	}

	/**
	 * Runs a login for message 25, 26 or 27. A blank server address leaves loginPending untouched
	 * and skips the login.
	 */
	public void loginScene(int msg) {
			String serveIp = ServerConfig.getServerIp();
			// Reads the server address, which may differ from the service address used by message
			// 24.
			if (StringUtils.isBlank(serveIp)) {
				ToastLog.logDebug(TAG, " loginScene() serverIp is null... ");
			} else {
				// Only 27 marks the login pending; 25 and 26 clear the flag.
				this.setLoginPending(msg == 27);
				this.doLogin(serveIp);
			}
	}

	/**
	 * Shows a general push notification with featureFlag as its id, replacing any earlier one with
	 * that id. Nothing is shown when bid or the cached userName is blank.
	 */
	public void showPushNotification(String title, String bid, int featureFlag) {
		ToastLog.logDebug(TAG," msgBeFromPush() start... ");
		// userName is the cached field, so callers must have refreshed it, for example through
		// isLoginReady or refreshUserName.
		if (StringUtils.isBlank(bid) || StringUtils.isBlank(this.userName)) {
			ToastLog.logDebug(TAG," msgBeFromPush() uid or userName is null... ");
			return;
		}

		if (this.notificationManager == null) {
			this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}

		// Cancelling first ensures the new notification replaces the old one rather than stacking.
		this.notificationManager.cancel(featureFlag);
		ToastLog.logDebug(TAG," msgBeFromPush() 是否强杀过: ", this.isForceStop(context));
		// After a force stop the notification opens through the splash screen; otherwise it opens
		// the home screen directly.
		if (this.isForceStop(this.context)) {
			DoorbellUtils.sendSplashNotification(this.context, title, featureFlag, bid, this.userName);
		} else {
			DoorbellUtils.sendActionNotification(this.context, featureFlag, bid, title, "com.brivaro.doorbell.MainHomeActivity");
		}

	}

	/**
	 * Shows a ringing notification with notifyId as its id; featureFlag and timestamp are passed
	 * on only on the force-stopped path. A blank bid only logs.
	 */
	public void showRingPushNotification(String title, String bid, int notifyId, int featureFlag, String timestamp) {
		ToastLog.logDebug(TAG," msgBeFromRingPush() bid... ",bid);
		// Unlike showPushNotification, a blank cached userName does not stop this method; the
		// buddy lookup then simply finds nothing.
		if (StringUtils.isBlank(bid)) {
			ToastLog.logDebug(TAG," msgBeFromRingPush() uid or userName is null... ");
		}else {
			if (notificationManager == null) {
				notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			// Uses the context field to reach the notification service, so context must already be
			// set.
			notificationManager.cancel(notifyId);
			ToastLog.logDebug(TAG," msgBeFromRingPush() 是否强杀过: ", this.isForceStop(context));
			// After a force stop a full incoming-call notification is sent; otherwise an action
			// notification that opens the call screen matching the device role.
			if (this.isForceStop(this.context)) {
				DoorbellUtils.sendIncomingCallNotification(this.context, notifyId, title, bid, true,featureFlag ,timestamp  );
			} else {
				TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, this.userName);
				// An unknown device counts as role 0, which opens the incoming call screen.
				int role = !EmptyChecker.isEmpty(buddyInfo) ? buddyInfo.getRole() : 0;
				if (role == 72) {
					DoorbellUtils.sendActionNotification(this.context, notifyId, bid, title, "com.brivaro.doorbell.DoubleDevVideoActivity");
				}else{
					DoorbellUtils.sendActionNotification(this.context, notifyId, bid, title, "com.brivaro.doorbell.InComingCallActivity");
				}
			}
		}

	}

	/**
	 * Updates shared network state, then either starts a login when the network is back or closes
	 * open call screens when it is lost. Broadcasts without network info only log.
	 */
	public void onConnectivityChanged(Context context , Intent intent){
		boolean isAvailable = NetworkUtils.isNetworkConnected(context);
		// Reported before the network-info check, so the shared state is updated for every
		// connectivity broadcast.
		PhoneNetStateSingleton.getInstance(Prefs.getUserName()).updatePhoneState(isAvailable);
		// The extra is the legacy NetworkInfo; it is read as a Parcelable and cast only after the
		// null check.
		Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		if (parcelableExtra != null) {
			NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
			NetworkInfo.State state = networkInfo.getState();
			// Both a CONNECTED state and isAvailable are required; any other combination counts as
			// broken.
			if (NetworkInfo.State.CONNECTED == state && networkInfo.isAvailable()) {
				ToastLog.logInfo(TAG, " The network connection is normal... ");
				// Goes through getInstance and message 25, so it is subject to the 800 ms throttle
				// in scheduleLogin.
				if (!EmptyChecker.isEmpty(client) && !client.isLogin()) {
					DoorBellService.getInstance().scheduleLogin(25);
				}
				// Set on every restored connection, whether or not a login was started.
				prefs.putBoolean("network_change_tab", true);
			} else {
				ToastLog.logInfo(TAG, " Network connection is broken... ");
				// Six call and video screens are checked here; when any is in front,
				// EventMessage(32, "video_interface_finish") asks them to close.
				if (DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(),"com.brivaro.doorbell.ui.activity.VideoCallCaptureActivity")
						|| DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(),"com.brivaro.doorbell.ui.activity.VideoCallE6Activity")
						|| DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(), "com.brivaro.doorbell.ui.activity.ring.DoubleDevVideoActivity")
						|| DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(),"com.brivaro.doorbell.ui.activity.VoiceChatActivity")
						|| DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(),"com.brivaro.doorbell.ui.activity.InterceptDialogActivity")
						|| DeviceToolsHelper.isAppForeground(AppHolder.getAppContext(),"com.brivaro.doorbell.ui.activity.animal.AnimalActivity")){
					ToastLog.logDebug(TAG, " 网络异常，通知所有的语音和视频通话-关闭... ");
					org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(32,"video_interface_finish"));
				}else{
					ToastLog.logInfo(TAG, " Telephone, voice, video interface didn't appear at the front desk... ");
				}
			}
		} else {
			ToastLog.logInfo(TAG, " Error network connection... ");
		}
	}

	// =================================================登录通知=================================================
	public void clearLoginPending(int retryStatus) {
		// The retry status argument is not used; the flag is always cleared.
		loginPending = false;
	}
	
	/**
	 * Moves call audio from the speaker to the earpiece and keeps the voice-call volume unchanged.
	 * Does nothing until switchToSpeaker has set audioManager, or when the speaker is already off.
	 */
	public void switchToEarpiece() {
		try {
			// Any exception from the audio calls is caught and printed, so a failed switch never
			// reaches the broadcast receiver.
			if (audioManager != null && audioManager.isSpeakerphoneOn()) {
				savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
				audioManager.setSpeakerphoneOn(false);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, savedVolume, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles a push payload. intentAction is a JSON string naming the method and device, and
	 * intent is an integer used as the notification id. Rings open a call screen; other methods
	 * produce an alarm or general notification, and a blank payload produces the generic alarm
	 * notification.
	 */
	public void onPushMessage(Context context, int intent, String intentAction, String alarmTime, boolean playSound) {
		ToastLog.logDebug(TAG, " pushMsgReceiver() 开始门铃、报警、锁事件处理... ",
				intentAction, "..isNotifyMsg..", playSound);
		// The caller's context replaces the field, so every notification below uses it.
		this.context = context;
		if (prefs == null) {
			prefs = new SecurePrefs(context);
		}
		if (StringUtils.isNotBlank(intentAction)) {
			String method;
			String devid;
			try {
				// A malformed payload throws JSONException, which is caught below and ends
				// handling without any notification.
				JSONObject jsonObject = new JSONObject(intentAction);
				method = jsonObject.optString("method");
				String currentTime = jsonObject.optString("currentTime");
				devid = jsonObject.optString("devid");

				// The device id comes from "devid" by default, from "bid" for newalm and ring, and
				// from "lock_id" for the lock and voice methods. "order" shows an alarm
				// notification straight away and then continues with "devid".
				switch (method) {
					case "newalm":
					case "ring":
						devid = jsonObject.optString("bid");
						break;
					case "smart_lock_msg":
					case "smart_lock_alarm":
					case "voice_msg":
						devid = jsonObject.optString("lock_id");
						break;
					// The alarm time is passed as the notification title, with no device id, so
					// the generic notification path is taken.
					case "order":
						showAlarmNotification(null, alarmTime, intent, "order");
						break;
					default:
						break;
				}
				// Every method needs a device id past this point; an empty one ends handling, so
				// an "order" push without "devid" only shows its notification above.
				if(StringUtils2.isEmpty(devid)){
					ToastLog.logDebug(TAG, " pushMsgReceiver() bid == null or isMuteNotification start...");
					return;
				}

				// The ring path always returns inside this block, so rings never fall through to
				// the notification switch below.
				if (method.equals("ring")) {
					prefs.putBoolean("isRingNow",true);	//获取门铃状态
					// An intercepted ring is dropped after the ring flag is set.
					boolean interceptRing = DeviceToolsHelper.isInterceptRing(context, prefs, devid);
					ToastLog.logDebug(TAG, " pushMsgReceiver() bid: ", devid, " interceptRing: ", interceptRing);
					if (interceptRing) {
						ToastLog.logDebug(TAG, " pushMsgReceiver() ，门铃界面拦截，H5、H8设备升级过程中... ");
						return;
					}
					//获取门铃操作类型
					int operationType = jsonObject.optInt("op_type");
					// Rings whose "currentTime" lies more than a minute from now are discarded, so
					// a delayed push does not ring late.
					boolean mResult = DateUtils.getInstance().isOverOneMinute(Long.parseLong(currentTime),
							System.currentTimeMillis());
					if (mResult) {
						return;
					}
					// Same hold-back rule as onStartMedia: a visible call screen or an off-hook
					// phone call drops the push ring.
					if (isCallUiForeground()){
						ToastLog.logDebug(TAG, " pushMsgReceiver() ，门铃界面拦截，有其它门铃或视频响应中... ");
						return;
					}

					//没有悬浮窗权限、直接提示像是通知发起电话接听
					if (BackgroundPermissionUtil.getDeviceType() == 1 ){
						if (!DoorbellUtils.canDrawOverlays(context)) {
							showRingPushNotification(context.getString(R.string.call_history_ringing_hint), devid, intent, operationType, currentTime);//来电提醒
						}
					}

					// With foreground flag 1 and a logged-in client, the live connection already
					// delivers the ring through onStartMedia, so the push is ignored.
					if (prefs.getInt("mForeBackFlag") == 1 &&
							client != null && client.isLogin()) {
						ToastLog.logError(TAG, " pushMsgReceiver() ，应用在前台并且已登录不处理推送... ");
						return;
					}

					Intent ringIntent;
					// Uses the cached userName field for the role lookup; an unknown device counts
					// as role 0.
					TabBuddyInfo vl0Info = BuddyInfoService.getInstance().findByBidAndUser(devid, this.userName);
					int role = 0;
					if (!EmptyChecker.isEmpty(vl0Info)){
						role = vl0Info.getRole();
					}
					// The target screen and extras mirror onStartMedia, with "is_jg_tuisong" added
					// and the payload's own time used as the ring time.
					if (role == 72) {
						ringIntent = new Intent("com.brivaro.doorbell.DoubleDevVideoActivity");
					}else {
						ringIntent = new Intent("com.brivaro.doorbell.InComingCallActivity");
					}
					ringIntent.setPackage(getPackageName());
					ringIntent.putExtra("bid",devid);
					ringIntent.putExtra("op_type",operationType);
					ringIntent.putExtra("is_jg_tuisong",true);
					ringIntent.putExtra("ring_time",currentTime);
					ringIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					ringIntent.putExtra("inComingFlagHangupCall", true);
					context.startActivity(ringIntent);
					return;

				}

				// When playSound is true, no notification is raised for any non-ring method.
				if(playSound) {
					ToastLog.logDebug(TAG, " pushMsgReceiver() 通知拦截消息 ");
					return;
				}
				ToastLog.logDebug(TAG, " pushMsgReceiver() 自定义消息，弹出通知 ", method);
				// smart_lock_msg pushes never produce a notification; newalm and smart_lock_alarm
				// go to the alarm notification path keyed by device.
				switch (method) {
					case "smart_lock_msg":
						// Returns rather than breaks, so the general notification below is
						// skipped.
						return;
					case "newalm":
					case "smart_lock_alarm":
						showAlarmNotification(devid, alarmTime, intent, "");
						return;
					default:
						break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			try {
				// For three methods the title is a localized string; any other method name is used
				// as the title as it stands. A resource lookup failure is caught and only logged.
				String devName = method;
				switch (method) {
					case "battery_low":
						devName = getString(R.string.jpush_low_power);
						break;
					case "new_lockmsg":
						devName = getString(R.string.lock_notify);
						break;
					case "new_lockalarm":
						devName = getString(R.string.lock_alarm);
						break;
					default:
						break;
				}
				// Passes the push's notification id as featureFlag, which showPushNotification
				// uses as the notification id.
				showPushNotification(devName, devid, intent);
			} catch (Exception e) {
				ToastLog.logDebug(TAG, "资源获取失败....");
			}
		} else {
			// A blank payload still produces a notification: the generic alarm one with no device
			// id.
			ToastLog.logDebug(TAG, " C03 推送... ");
			showAlarmNotification(null, alarmTime, intent, "");
		}

	}

	/**
	 * Picks the alarm notification for a device. A blank device id gives the generic notification,
	 * a known buddy uses its nick, and otherwise a smart device under the same user is tried.
	 */
	public void showAlarmNotification(String bid, String title, int intent, String lan) {
		  String uName = refreshUserName();
          if (StringUtils.isBlank(uName)) {
	          ToastLog.logDebug(TAG, " userName is null... ");
	          return;
          }
          // The title passed on here is whatever the caller gave, which onPushMessage fills with
          // the alarm time.
          if (StringUtils.isBlank(bid)) {
	          ToastLog.logDebug(TAG, " bid is null C03 推送... ");
	          showCommonNotification(null,null,title,false,intent,lan);
	          return;
          }
	      // Lookups use the freshly read user name, not the cached field.
	      BuddyInfoService buddyService = BuddyInfoService.getInstance();
	      TabBuddyInfo tabBuddyInfo = buddyService.findByBidAndUser(bid, uName);
	      if (!EmptyChecker.isEmpty(tabBuddyInfo)){
		      showCommonNotification(tabBuddyInfo,bid,title,false,intent,lan);
		      return;
	      }
	      // A device that is neither a buddy nor a smart device for this user gets no
	      // notification.
	      SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(uName, bid);
	      if (!EmptyChecker.isEmpty(smartDevInfo)){
		      showCommonNotification(smartDevInfo,bid,title,true,intent,lan);
	      }
          // Logged on every path that reaches this point, including after a smart-device
          // notification was shown.
          ToastLog.logDebug(TAG, " JpushReceiver, MsgForAlarm bid or userName is Null...");
	}

	/**
	 * Sends the alarm notification through DoorbellUtils. object must be a SmartDevInfo when
	 * isSmartDev is true and a TabBuddyInfo otherwise, because it is cast to supply the nick.
	 */
	public void showCommonNotification(Object object, String bid, String title, boolean isSmartDev, int intent, String lan){
		// The generic path uses the given title, or a title built from two string resources when
		// it is blank, and passes lan on; the cast below is never reached without a device id.
		if (StringUtils.isBlank(bid)){
			ToastLog.logDebug(TAG, " pushShowCommon() C03 是否强杀过app: ", isForceStop(context));
			String name = StringUtils.isBlank(title) ? StringUtils2.concat(context.getString(R.string.xm_c03)," ",context.getString(R.string.xm_dev_notify)) : title;
			if (isForceStop(context)){
				DoorbellUtils.sendNotification(context,name,intent,null,userName,lan);
			}else {
				DoorbellUtils.sendMessageNotification(context,name,intent,null,userName,lan);
			}
			return;
		}
		// Only this branch cancels an existing notification with the same id before sending.
		String name = null;
		if (isSmartDev){
			 name = ((SmartDevInfo) object).getNick();
		}else {
			 name = ((TabBuddyInfo) object).getNick();
		}
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
		}
		// intent is the notification id, so a repeat alarm for the same id replaces the earlier
		// one.
		notificationManager.cancel(intent);
		if (prefs == null) {
			prefs = new SecurePrefs(context);
		}
		// A blank title becomes the device nick followed by the alarm suffix; the language
		// argument sent below is always empty on this path.
		String nick = StringUtils.isBlank(title) ? StringUtils2.concat(name," ",context.getString(R.string.device_alarms)) : title;
		ToastLog.logDebug(TAG, " pushShowCommon() 其它 是否强杀过app: ", isForceStop(context));
		if (isForceStop(context)){
			DoorbellUtils.sendNotification(context,nick,intent,bid,userName,"");
		}else {
			DoorbellUtils.sendMessageNotification(context,nick,intent,bid,userName,"");
		}
	}

// ============================================视频相关方法=======================================

	private VideoCallback getCallbackView() {
		// Returns null when no view was set or the view has been collected; callers skip their
		// work on null.
		return this.viewRef != null ? (VideoCallback)this.viewRef.get() : null;
	}
	
	/**
	 * Routes voice-call audio to the speaker and keeps the volume. The voice-call volume is read
	 * before the route changes, then set again after it.
	 */
	public void switchToSpeaker() {
		try {
			// Requires the context field; a null context raises an exception that the catch below
			// prints and swallows.
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 
						savedVolume, 0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	


	/**
	 * Merges refresh requests into at most two events per window: the first request posts at once,
	 * and any later ones before the window closes trigger one trailing post from refreshRunnable.
	 * delayMills only decides the shadow flag (0 means shadow); isShadowStatus is only logged.
	 * Example: a call with 500 at t=0 posts a non-shadow event and schedules the runnable for
	 * t=300; a call with 0 at t=100 sets retry and shadow and moves the runnable to t=400, which
	 * then posts one shadow event.
	 */
	public void refreshDeviceList(int delayMills, boolean isShadowStatus) {
		String logTag = TAG;
		ToastLog.logDebug(logTag, " refreshDeviceList() start isShadowStatus: ", isShadowStatus, " delayMills: ", delayMills);
		boolean shouldPost = false;
		// A zero delay marks the refresh as a shadow refresh.
		boolean postShadow = delayMills == 0;

		synchronized (refreshLock) {
			// The lock covers the flags only; the event itself is posted outside it so subscribers
			// never run while the lock is held.
			if (!refreshQueued) {
				refreshQueued = true;
				handler.removeCallbacks(refreshRunnable);
				handler.postDelayed(refreshRunnable, 300L);
				shouldPost = true;
			} else {
				refreshRetry = true;
				if (postShadow){
					refreshShadow = true;
				}
				handler.removeCallbacks(refreshRunnable);
				handler.postDelayed(refreshRunnable, 300L);
				postShadow = false;
			}
		}

		// Only the request that opened the window posts immediately.
		if (shouldPost) {
			postRefreshEvent(postShadow);
		}
	}

	/**
	 * Overrides the state that decides whether onAppActive schedules message 16.
	 */
	public void setAppActive(boolean isActive) {
		this.appActive = isActive;
	}

	/**
	 * Stores the phone time under "phone".
	 */
	public void savePhone(long phoneTime) {
		if (prefs == null) {
			prefs = new SecurePrefs(AppHolder.getAppContext());
		}
		prefs.putLong("phone", phoneTime);
	}

// ============================================用户信息存取=======================================

	public void setLoginPending(boolean loginPending) {
		// Read by getLoginPending; loginScene sets it for message 27.
		this.loginPending = loginPending;
	}
	
	/**
	 * A null callback detaches the view so frame callbacks stop; otherwise only a weak reference
	 * is kept.
	 */
	public void setCallbackView(VideoCallback callback) {
		if (callback != null) {
			this.viewRef = new WeakReference(callback);
		} else {
			this.viewRef = null;
		}

	}

	/**
	 * Stores the foreground state in appForeground.
	 */
	public void setAppForeground(boolean isAppForeground) {
		this.appForeground = isAppForeground;
	}

	/**
	 * Persists the user name under "userName".
	 */
	public void setUserName(String name) {
		if (this.prefs == null)
			this.prefs = new SecurePrefs(AppHolder.getAppContext());
		this.prefs.putString("userName", name);
	}

	public void setUserBid(String bid) {
		if (this.prefs == null)
			this.prefs = new SecurePrefs(AppHolder.getAppContext());
		this.prefs.putString("userBid", bid);
	}

	public void setUserPhotoPath(String photo) {
		if (this.prefs == null)
			this.prefs = new SecurePrefs(AppHolder.getAppContext());
		this.prefs.putString("user_photo_path", photo);
	}

	//保存登录token
	public void setToken(String token) {
		if (this.prefs == null)
			this.prefs = new SecurePrefs(AppHolder.getAppContext());
		this.prefs.putString("token", token);
	}

	public void setUid(String uid) {
		if (this.prefs == null)
			this.prefs = new SecurePrefs(AppHolder.getAppContext());
		this.prefs.putString("uid", uid);
	}

	/**
	 * Stores the shadow state in shadowStatus.
	 */
	public void setShadowStatus(boolean isShadowStatus) {
		this.shadowStatus = isShadowStatus;
	}

// ============================================服务类基本信息=======================================

	public void startBackgroundTimer() {
		// Schedules background handling (message 17) after 5 s unless the "logoutAddDevice" flag
		// is set; needs logoutPrefs, which initComponents creates.
		String logTag = TAG;
		ToastLog.logDebug(logTag, " startBackgroudTimer() start...");
		// While the flag is set no background handling is scheduled, so the client is never closed
		// from this path.
		if (this.logoutPrefs.getBoolean("logoutAddDevice")) {
			ToastLog.logDebug(logTag, " Application appOnForeground return-->addDevice is true...");
		} else {
			// Pending 16 and 17 are both cleared so that only the latest foreground or background
			// transition is handled. The background handling (17) runs after 5 s unless
			// onAppActive or stopBackgroundTimer cancels it first.
			this.handler.removeMessages(16);
			this.handler.removeMessages(17);
			this.handler.sendEmptyMessageDelayed(17, 5000L);
		}
	}

	/**
	 * Every bind gets the same LocalBinder.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		if (this.binder == null) {
			this.binder = new LocalBinder();
		}
		return this.binder;
	}

	/**
	 * Order matters: the context is set before initComponents, which builds the preference stores
	 * from it, and initClient runs first so the static client exists before the receivers can
	 * trigger a login.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// The application context is used instead of the service so the stored context outlives
		// any single service instance.
		this.context = AppHolder.getAppContext();
		AppHolder.setDoorBellService(this);
		// Creates the client used by doLogin, message handling and push handling.
		this.initClient();
		// Registers the receivers only when the user has not actively logged out.
		this.initComponents();
		this.setLoginPending(false);
		this.startForegroundNotification();
	}

	/**
	 * Tears down in two steps: pending handler work is cleared, then resources are released.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing every callback and message with a null token stops queued refreshes and pending
		// 16 or 17 messages from running after destruction.
		handler.removeCallbacksAndMessages(null);
		ToastLog.logDebug("DoorBellService onStartCommand:"," onDestroy() start... ");
		this.releaseResources();
	}

	/**
	 * Re-posts the foreground notification on every start request so the service stays in the
	 * foreground after a restart.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		//服务类被杀时重启
		this.startForegroundNotification();
		ToastLog.logDebug("DoorBellService onStartCommand:", String.format(
		Locale.getDefault(),"onStartCommand. flags: %d, startId: %d",1,startId));
		// START_STICKY asks the system to recreate the service after it is killed, which calls
		// onCreate and this method again.
		return START_STICKY;

	}

	/**
	 * Cancels only the pending background message 17; a pending 16 is left to run.
	 */
	public void stopBackgroundTimer() {
		String logTag = TAG;
		ToastLog.logDebug(logTag, " stopBackgroundTimer() start... ");
		this.handler.removeMessages(17);
	}
	
	/**
	 * Releases everything the service set up and stops it; reached from onDestroy and from
	 * unbindService.
	 */
	public void releaseResources() {
		this.unregisterReceivers();
		// Passing true also removes the foreground notification.
		this.stopForeground(true);
		ToastLog.logDebug("DoorBellService onStartCommand:", " unBindReleaseRes() start... ");
		this.setLoginPending(false);
		// Unregisters this service as an EventBus subscriber.
		org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
		this.stopSelf();
		// Cleared so the next getInstance call builds a new object instead of returning a stopped
		// service.
		instance = null;
	}

	/**
	 * Deletes all stored data for one removed device, given as a buddy, a smart device or both,
	 * then schedules a list refresh. The device class picks which tables are cleared.
	 */
	public void clearBuddyData(TabBuddyInfo buddyInfo, SmartDevInfo smartDevInfo) {
		ToastLog.logWarning("clear_data:", " updateDatabaseForBuddy() start... ");
		String userName = null;
		String buddyBid = null;
		String buddyName = null;
		String buddySid = null;
		int featureFlag = 0;
		// Defaults to class 1, which lands in the default cleanup when a bid is present.
		int deviceClass = 1;
		if (buddyInfo != null) {
			userName = buddyInfo.getUserName();
			buddyBid = buddyInfo.getBid();
			buddyName = buddyInfo.getName();
			featureFlag = buddyInfo.getRole();
			deviceClass = buddyInfo.getDevice_class();
		}

		// A smart device overrides the user name and role from the buddy, and may change the
		// class: 12 for alarm types, then 10 for keypad types, so keypad wins when both match.
		if (smartDevInfo != null) {
			userName = smartDevInfo.getUserName();
			buddySid = smartDevInfo.getSid();
			featureFlag = smartDevInfo.getRole();
			if (BuddyTypeSingleton.getInstance().isAlarmType(featureFlag)) {
				deviceClass = 12;
			}
			if (BuddyTypeSingleton.getInstance().isKeypadType(featureFlag)) {
				deviceClass = 10;
			}
		}

		// Without a user name nothing is deleted and no refresh is scheduled.
		if (StringUtils.isBlank(userName)) {
			ToastLog.logDebug(TAG, " updateDatabaseForBuddy userName is Null...");
			return;
		}

		ToastLog.logWarning("clear_data:", " updateDatabaseForBuddy()-->role: ", featureFlag);
		int index;
		// A buddy bid selects the per-class cleanup; without one only classes 10 and 12 clear
		// anything, through the smart device's sid.
		if (StringUtils.isNotBlank(buddyBid)) {
			ToastLog.logWarning("clear_data:", " updateDatabaseForBuddy()-->bid: ", buddyBid);
			// The buddy row is removed before its related records, whatever the class.
			BuddyInfoService.getInstance().deleteByBid(buddyBid, userName);
			// Example: a buddy of class 5 runs the 4-6 cleanup plus the E1Pro alarm tables; class
			// 6 runs the same cleanup without them.
			switch (deviceClass) {
				// Class 7 clears lock details, E1Pro alarm records and the low-battery entry only.
				case 7:
					ToastLog.logWarning("clear_data:", " updateDatabaseForBuddy() clear E1Pro data... ");
					LockDetailsService.getInstance().deleteByNameLockId(userName, buddyBid);
					E1ProAlarmMsgService.getInstance().deleteAllByNameLockId(userName, buddyBid);
					E1ProAlarmService.getInstance().deleteAllAlarmMsgs(userName, buddyBid);
					LowBatDevManager.getInstance().deleteByNameAndDevId(userName, buddyBid);
					break;
				// Classes 4, 5 and 6 clear PIR, detail, visitor and custom-message records for the
				// bid.
				case 5:
				case 6:
				case 4:
					ToastLog.logWarning("clear_data:", " updateDatabaseForBuddy() clear T1 or A27 or R27 or E6 or H5 or JD1 data...bid: ", buddyBid);
					PirMessageService.getInstance().deleteByBid(buddyBid, userName);
					DeviceDetailsManager.getInstance().deleteByBidAndUser(buddyBid, userName);
					UserAllDetailsManager.getInstance().deleteAllByBid(userName, buddyBid);
					DeviceDetailsService.getInstance().deleteByBid(buddyBid, userName);
					VisitorRecordService.getInstance().deleteRecordsByBid(buddyBid, userName);
					VisitorInfoService.getInstance().deleteByBidAndUserName(buddyBid, userName);
					CustomMsgManager.getInstance().deleteByBidAndUserName(buddyBid, userName);
					if (deviceClass == 5) {
						E1ProAlarmMsgService.getInstance().deleteAllByNameLockId(userName, buddyBid);
						E1ProAlarmService.getInstance().deleteAllAlarmMsgs(userName, buddyBid);
					}

					LowBatDevManager.getInstance().deleteByNameAndDevId(userName, buddyBid);
					break;
				// Classes 9, 10 and 12 also clear every child smart device listed under this bid
				// before the bid's own visitor and network records.
				case 9:
				case 10:
				case 12:
					ToastLog.logWarning("clear_data:", " updateDatabaseForBuddy() clear M1 or M1F data bid: ", buddyBid);
					// Children are found by user name and parent id; a null or empty list skips
					// the loop.
					List<SmartDevInfo> smartDevInfoInfoS = SmartDevInfoManager.getInstance().queryByUserNameMid(userName, buddyBid);
					if (smartDevInfoInfoS != null && smartDevInfoInfoS.size() > 0) {
						for (index = 0; index < smartDevInfoInfoS.size(); ++index) {
							String smartSid = smartDevInfoInfoS.get(index).getSid();
							featureFlag = smartDevInfoInfoS.get(index).getRole();
							if (StringUtils.isNotBlank(smartSid)) {
								SmartDevInfoManager.getInstance().deleteByNameAndSid(userName, smartSid);
							}
							// The extra per-child tables depend on the parent's class: class 10
							// clears visitor-style records, class 12 clears lock messages and
							// alarms, class 9 clears only the child row.
							if (deviceClass == 10) {
								ToastLog.logWarning("clear_data:", " updateDatabaseForBuddy() clear R700 smartSid: ", smartSid);
								PirMessageService.getInstance().deleteByBid(smartSid, userName);
								DeviceDetailsService.getInstance().deleteByBid(smartSid, userName);
								CustomMsgManager.getInstance().deleteByBidAndUserName(smartSid, userName);
								VisitorRecordService.getInstance().deleteRecordsByBid(smartSid, userName);
								VisitorInfoService.getInstance().deleteByBidAndUserName(smartSid, userName);
							} else if (deviceClass == 12) {
								ToastLog.logWarning("clear_data:", " updateDatabaseForBuddy() clear Smart Lock smartSid: ", smartSid);
								SmartLockMessageService.getInstance().deleteByLidUser(smartSid, userName);
								SmartLockAlarmService.getInstance().deleteByLidUser(smartSid, userName);
							}
						}
					}

					// Run even when there were no children.
					VisitorInfoService.getInstance().deleteByBidAndUserName(buddyBid, userName);
					M1DeviceNetworkService.getInstance().deleteByBidUser(buddyBid, userName);
					break;
				// Every other class, including the default 1, clears the widest set of tables for
				// the bid; classes 8 and 11 also clear the E1Pro alarm tables.
				default:
					ToastLog.logWarning("clear_data:", " updateDatabaseForBuddy() clear other data bid: ", buddyBid);
					PirMessageService.getInstance().deleteByBid(buddyBid, userName);
					DeviceDetailsManager.getInstance().deleteByBidAndUser(buddyBid, userName);
					UserAllDetailsManager.getInstance().deleteAllByBid(userName, buddyBid);
					DeviceDetailsService.getInstance().deleteByBid(buddyBid, userName);
					VisitorInfoService.getInstance().deleteByBidAndUserName(buddyBid, userName);
					VisitorRecordService.getInstance().deleteRecordsByBid(buddyBid, userName);
					CustomMsgManager.getInstance().deleteByBidAndUserName(buddyBid, userName);
					SmartDevInfoManager.getInstance().deleteByNameAndSid(userName, buddyBid);
					SmartLockMessageService.getInstance().deleteByDevidUser(buddyBid, userName);
					SmartLockAlarmService.getInstance().deleteByDevUser(buddyBid, userName);
					if (deviceClass == 8 || deviceClass == 11) {
						E1ProAlarmMsgService.getInstance().deleteAllByNameLockId(userName, buddyBid);
						E1ProAlarmService.getInstance().deleteAllAlarmMsgs(userName, buddyBid);
					}

					LowBatDevManager.getInstance().deleteByNameAndDevId(userName, buddyBid);
			}
		} else if (deviceClass == 10) {
			ToastLog.logWarning("clear_data:", " updateDatabaseForBuddy() clear R700 data sid: ", buddySid);
			SmartDevInfoManager.getInstance().deleteByNameAndSid(userName, buddySid);
			PirMessageService.getInstance().deleteByBid(buddySid, userName);
			DeviceDetailsService.getInstance().deleteByBid(buddySid, userName);
			VisitorRecordService.getInstance().deleteRecordsByBid(buddySid, userName);
			VisitorInfoService.getInstance().deleteByBidAndUserName(buddySid, userName);
			CustomMsgManager.getInstance().deleteByBidAndUserName(buddySid, userName);
		} else if (deviceClass == 12) {
			ToastLog.logWarning("clear_data:", " updateDatabaseForBuddy() clear smart lock data sid: ", buddySid);
			SmartDevInfoManager.getInstance().deleteByNameAndSid(userName, buddySid);
			SmartLockMessageService.getInstance().deleteByLidUser(buddySid, userName);
			SmartLockAlarmService.getInstance().deleteByLidUser(buddySid, userName);
		}

		// File cleanup needs a buddy name, so it runs only when a buddy was given, and never for
		// classes 12 or 9; it runs on its own thread so file deletion stays off the caller's
		// thread.
		if (StringUtils.isNotBlank(buddyName) && deviceClass != 12 && deviceClass != 9) {
			Thread thread = new Thread(new NameCleanupTask(buddyName));
			thread.start();
		}

		// The refresh runs 500 ms later, a non-zero delay, so it is not a shadow refresh.
		this.delayedRefresh(500);
	}


	
	/**
	 * Posts a refresh to the main handler after delayTime ms and passes the same value on, so a
	 * delay of 0 produces a shadow refresh and any other delay does not.
	 */
	public void delayedRefresh(final int delayTime) {
		this.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DoorBellService.this.refreshDeviceList(delayTime, false);
			}
		}, (long)delayTime);
	}

	/**
	 * Schedules foreground handling (message 16) after 500 ms, cancelling any pending background
	 * or foreground message first. Does nothing while the app is already marked active, so only
	 * the first transition counts.
	 */
	public void onAppActive() {
		ToastLog.logInfo(TAG, " appIsActive() start isActive: ", this.appActive);
		// appActive becomes true only when message 16 runs, so repeated calls within those 500 ms
		// restart the delay.
		if (!this.appActive) {
			this.handler.removeMessages(17);
			this.handler.removeMessages(16);
			this.handler.sendEmptyMessageDelayed(16, 500L);
		}
	}

	/**
	 * Closes the static client on a new single-thread executor so the close does not block the
	 * main thread where message 17 runs.
	 */
	public void stopClientAsync() {
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.submit(new Runnable() {
			@Override
			public void run() {
				DoorBellService.client.close();
			}
		});
	}

	/**
	 * Every unbind made through this service as a Context also stops the service through
	 * releaseResources.
	 */
	@Override
	public void unbindService(ServiceConnection conn) {
		super.unbindService(conn);
		ToastLog.logDebug("DoorBellService onStartCommand:"," unbindService() start... ");
		this.releaseResources();
	}


	/**
	 * Asks the client for the upgrade address and hands it to UpdateManager. The reminder flag is
	 * 1 for the first three checks ever made and -1 afterwards, counted in "app_version_check".
	 * Example: a stored count of 2 is saved as 3 and the flag is 1; a stored 3 stays 3 and the
	 * flag is -1.
	 */
	public void checkUpgrade(Activity activity) {
		try {
			PackageManager packageManager = activity.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			int versionCode = packageInfo.versionCode;
			String result;
			// Needs prefs to exist, which initComponents guarantees once onCreate has run.
			int checkRemindCount = this.prefs.getIntOr("app_version_check", 0);
			// The variable is reused: after the stored count is saved it becomes the reminder flag
			// sent to the client.
			if (checkRemindCount < 3) {
				++checkRemindCount;
				ToastLog.logInfo("updateClient", " checkUpgrade()--->remindCount: ", checkRemindCount);
				this.prefs.putInt("app_version_check", checkRemindCount);
				checkRemindCount = 1;
			} else {
				checkRemindCount = -1;
			}
			ToastLog.logInfo("updateClient", " checkUpgrade()--->versionCode: ", versionCode);
			// the version check's address (client type 101, reminder flag); UpdateManager reads the release from it
			result = client.getBuddyUrl(101, checkRemindCount).toString();
			// The UpdateManager is created with the activity and the address; the shown code keeps
			// no reference to it.
			new UpdateManager(activity, result,this);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}


	/**
	 * Switches audio by headset state: 0 means unplugged and routes to the speaker, 1 means
	 * plugged and routes to the earpiece; a missing extra or any other value changes nothing.
	 */
	public void onHeadsetEvent(Intent intent) {
		ToastLog.logInfo(TAG," 耳机事件监听 ");
		// Without the extra, the default of 0 would otherwise wrongly move audio to the speaker.
		if (!intent.hasExtra("state")) {
			return;
		}
		int state = intent.getIntExtra("state",0);
		if (state == 0) {
			switchToSpeaker();
		} else if (intent.getIntExtra("state", 0) == 1) {
			switchToEarpiece();
		}

	}

	/**
	 * Puts the service in the foreground with notification id 1001. It is skipped on device type 5
	 * and after an active logout; any failure is caught and logged, so the service keeps running
	 * without the notification.
	 */
	private void startForegroundNotification() {
		if (BackgroundPermissionUtil.getDeviceType() != 5 && !Prefs.isUserActiveLogOut()){
			try {
				Intent notificationIntent = new Intent();
				notificationIntent.setPackage(this.getPackageName());
				// Tapping the notification opens this app's system details screen.
				notificationIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", this.getPackageName(), null);
				notificationIntent.setData(uri);

				// FLAG_IMMUTABLE is required for pending intents on recent Android versions and is
				// enough here because the intent is never filled in later.
				PendingIntent notifyIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
				NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
				// Creating a channel with an existing id does not duplicate it, so calling this on
				// every start command is harmless.
				NotificationChannel channel = new NotificationChannel("com.brivaro.doorbell.ui.activity.service.DoorBellService","其他", NotificationManager.IMPORTANCE_HIGH);
				channel.enableLights(true);
				channel.setShowBadge(true);
				channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
				manager.createNotificationChannel(channel);
				NotificationCompat.Builder nt = new NotificationCompat.Builder(this)
						.setChannelId("com.brivaro.doorbell.ui.activity.service.DoorBellService");
				nt.setContentTitle(this.getString(R.string.app_is_run)).setContentText(this.getString(R.string.app_is_run_info))
						.setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.app_logo)
						.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.app_logo))
						.setContentIntent(notifyIntent).build();
				Notification foregroundNotification = nt.build();
				// From Android Q the foreground service type is passed explicitly as data sync;
				// older versions use the two-argument call.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					startForeground(1001, foregroundNotification,ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
				}else {
					startForeground(1001, foregroundNotification);
				}
				Log.e(TAG,"启动正常");
			}catch (Exception e){
				// Only the exception message is logged, without the stack trace.
				Log.e(TAG,"启动异常...."+e.getMessage());
			}
		}

	}

	/**
	 * Reports the stored "appIsForcestop" flag; notification methods use it to choose between a
	 * splash-screen entry and a direct one.
	 */
	public boolean isForceStop(Context context) {
		if (prefs == null) {
			prefs = new SecurePrefs(context);
		}
		return prefs.getBoolean("appIsForcestop");
	}

}
