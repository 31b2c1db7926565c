/*
 * Handles JPush callbacks for the doorbell app: custom messages, notification arrival and taps,
 * alias operation results and connection changes. Custom messages are posted to the main thread
 * and added to a persisted badge total. They then pass through openCustomMsg, which can drop stale
 * ring pushes via shouldInterceptRing before dispatchMessage forwards them to DoorBellService.
 * Tapped notifications go to setOpenInfoType, which turns the extras' method into a launch intent.
 * Alias register (108) and unregister (109) requests are queued as delayed messages for
 * ReceiverHandler, and onAliasOperatorResult feeds failures back into that queue with bounded
 * retries, while callbacks share the context field and a lazily created badgeStore.
 */
package com.brivaro.doorbell.tools.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.db3.BuddyInfoService;
import app.db3.SmartDevInfoManager;
import app.data.entity.SmartDevInfo;
import app.util.AppHolder;
import app.util.EmptyChecker;
import app.util.JPushManager;
import app.util.Prefs;
import app.util.PushPlatform;
import app.util.StringUtils2;
import app.util.WindowUtils;

import app.http.HttpClient;
import app.http.request.GetRequest;
import app.doorbell.util.DoorbellUtils;
import app.http.callback.StringCallback;

import java.lang.ref.WeakReference;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义极光推送信息接收器
 */
public class PushMessageReceiver extends JPushMessageReceiver {
    /* --------------------------------------------------------
     *  消息 & 常量
     * -------------------------------------------------------- */
	// 初始化常量

	private final String tag = "PushMessageReceiver";
	/**
	 * Delay in milliseconds (20 s) before a failed alias register or unregister is queued again
	 * through sendAliasMessage.
	 */
	private final int aliasRetryDelay = 20_000;


	/**
	 * Main-looper handler that runs queued work: 101 opens a call screen, 102 opens the alarm
	 * list, 108 registers the alias and 109 unregisters it. It holds the receiver only weakly, so
	 * a message that outlives the receiver is dropped with a log.
	 */
	private static class ReceiverHandler extends Handler {
		private final WeakReference<PushMessageReceiver> receiverRef;

		public ReceiverHandler(Looper looper, PushMessageReceiver receiver) {
			super(looper);
			this.receiverRef = new WeakReference<>(receiver);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			PushMessageReceiver receiver = receiverRef.get();
			if (receiver == null) {
				ToastLog.logDebug("PushMessageReceiver_Handler", " activity is null... ");
				return;
			}

			final String TAG = "PushMessageReceiver_Handler";

			// Read once per message when it is handled, not when it was queued, so a delayed 108
			// is skipped if the user logged out meanwhile and a delayed 109 is skipped if they are
			// logged in.
			boolean logout = Prefs.isUserActiveLogOut();

			switch (msg.what) {
				case 101: { // 门铃消息
					// Case 101 expects a JSONObject in obj; a null obj ends handling without
					// starting any screen.
					JSONObject jsonObject = (JSONObject) msg.obj;
					if (jsonObject == null) {
						return;
					}

					String bidRing = jsonObject.optString("bid");
					final int opType     = jsonObject.optInt("op_type");

					final String userName = receiver.getUserName();
					// Both a stored user name and a bid are required, because the buddy lookup
					// below is keyed on the pair.
					if (!StringUtils.isNotEmpty(userName) || !StringUtils.isNotEmpty(bidRing)) {
						ToastLog.logDebug(TAG, "  userName or bidRing is null... ");
						return;
					}

					TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bidRing, userName);

					// With no buddy record the bid is replaced by the mid of a matching smart
					// device and role stays 0, so the incoming-call screen is used; only a buddy
					// record with role 72 selects the dual-device video screen.
					int role = 0;
					if (buddyInfo == null) {
						SmartDevInfo devInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, bidRing);
						if (devInfo != null) {
							bidRing = devInfo.getMid();
						}
					} else {
						role = buddyInfo.getRole();
					}

					ToastLog.logDebug(TAG," 门铃界面 ");
					Intent pushIntent;
					if (role == 72) {
						pushIntent = new Intent("com.brivaro.doorbell.DoubleDevVideoActivity");
					} else {
						pushIntent = new Intent("com.brivaro.doorbell.InComingCallActivity");
					}

					// setPackage keeps the implicit action resolved inside this app, and
					// FLAG_ACTIVITY_NEW_TASK below is needed to start an activity from a
					// non-Activity context.
					pushIntent.setPackage(receiver.context.getPackageName());
					pushIntent.putExtra("bid", bidRing);
					pushIntent.putExtra("op_type", opType);
					pushIntent.putExtra("is_jg_tuisong", true);
					// The ring time sent is the current epoch milliseconds at launch, as a string,
					// not a timestamp taken from the push.
					pushIntent.putExtra("ring_time", String.valueOf(System.currentTimeMillis()));
					pushIntent.putExtra("inComingFlagHangupCall", true);

					pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					receiver.context.startActivity(pushIntent);

					break;
				}

				case 102: { // 报警消息
					String bidAlarm = (String) msg.obj;

					final String userName = receiver.getUserName();
					if (!StringUtils.isNotEmpty(bidAlarm) || !StringUtils.isNotEmpty(userName)) {
						ToastLog.logDebug(TAG, " userName or bidAlarm is null... ");
						return;
					}

					// The lookup runs the other way from case 101: a matching smart device first
					// replaces the bid with its sid, and only then is the buddy record looked up,
					// with role falling back to 0.
					final SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, bidAlarm);
					if (smartDevInfo != null) {
						bidAlarm = smartDevInfo.getSid();
					}

					final TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bidAlarm, userName);

					final int role = (buddyInfo != null) ? buddyInfo.getRole() : 0;
					ToastLog.logDebug(TAG," 报警列表页面 ");
					final Intent intent = new Intent("com.brivaro.doorbell.NewMessageManagerFragment");
					intent.setPackage(receiver.context.getPackageName());
					intent.putExtra("bid", bidAlarm);
					intent.putExtra("userName", receiver.getUserName());
					intent.putExtra("dev_role", role);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					receiver.context.startActivity(intent);
					break;
				}

				case 108: { // 极光注册
					// badgeStore is created here so later callbacks find it set; neither branch
					// below reads it.
					if (receiver.badgeStore == null) {
						receiver.badgeStore = new SecurePrefs(AppHolder.getAppContext());
					}

					if (logout) {
						ToastLog.logDebug(TAG," Logged out intercept register JPush... ");
					} else {
						if (msg.obj instanceof String) {
							String alias = (String) msg.obj;
							// obj carries the alias that sendAliasMessage queued; a non-String
							// obj, including null, is only logged.
							JPushManager.register(receiver.context, alias);
						} else {
							ToastLog.logDebug(TAG, " 极光注册 数据为空 ");
						}
					}
					break;
				}
				case 109: { // 极光注销
					if (receiver.badgeStore == null) {
						receiver.badgeStore = new SecurePrefs(AppHolder.getAppContext());
					}

					if (logout) {
						JPushManager.unregister();
					} else {
						ToastLog.logDebug(TAG," Login state intercept unregister JPush... ");
					}
					break;
				}
			}
		}
	}

	/**
	 * Context of the most recent callback; each callback assigns it before doing work, and the
	 * handler, toasts and launch intents all use whatever value it holds then.
	 */
	public Context context;

	/* --------------------------------------------------------
	 *  字段/依赖
	 * -------------------------------------------------------- */
	private final ReceiverHandler handler = new ReceiverHandler(Looper.getMainLooper(), this);
	/**
	 * Persisted store for the running badge total under the key "badgerCount", created lazily by
	 * whichever callback first supplies a context.
	 */
	private SecurePrefs badgeStore;
	/** 角标计数 */
	private int badgeCount = 0;

	// 取消注册的重试次数
	private int unregisterRetryCount = 0;
	// 注册的重试次数
	private int registerRetryCount = 0;

	/* --------------------------------------------------------
	 *  自定义消息
	 * -------------------------------------------------------- */
	@Override
	public void onMessage(Context context, final CustomMessage customMessage) {
		super.onMessage(context, customMessage);
		this.context = context;

		ToastLog.logDebug(tag, " onMessage().......", customMessage);

		if (customMessage == null) {
			ToastLog.logDebug(tag, " onMessage() customMessage is null... ");
			return;
		}
		if (badgeStore == null) {
			badgeStore = new SecurePrefs(context);
		}

		// When the chosen push service is "emui" and HMS push is active, JPush custom messages are
		// dropped in favour of HMS.
		if ("emui".equals(Prefs.getPushService()) && PushPlatform.isHmsPush()) {
			ToastLog.logDebug(tag, " HMS Push intercept JPush... ");
			return;
		}

		// The rest runs as a post to the main looper, so handleCustomMessage and everything it
		// starts execute after onMessage has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				handleCustomMessage(context, customMessage);
			}
		});
	}

	private void handleCustomMessage(Context context, CustomMessage customMessage) {
		this.context = context;

		String msg = customMessage.message;
		String extrasJson = customMessage.extra;

		// Logged in: the badge is bumped first so openCustomMsg receives the new total, e.g.
		// stored 4 becomes 5. Logged out: the alias is deleted again with sequence 1002 and
		// nothing is shown.
		if (!Prefs.isUserActiveLogOut()) {
			ToastLog.logDebug(tag, " 登录状态，继续执行 ");
			incrementBadgeCount();
			openCustomMsg(extrasJson, msg, badgeCount, false);
		} else {
			ToastLog.logDebug(tag, " 退出状态或者msg为空，再次注销极光... ");
			JPushInterface.deleteAlias(context, 1002);
		}
	}
	/**
	 * Sets whether a system notification is shown, suppressing it only when method is "ring", then
	 * forwards the raw extras to DoorBellService. A JSON parse failure skips only the notification
	 * setting; the forward still happens.
	 */
	private void dispatchMessage(int badgerCount, String extrasJson, String msg, boolean isPlatformJpush) {
		try {
			JSONObject obj = new JSONObject(extrasJson);
			String type = obj.optString("method");

			// 门铃推送不显示通知
			WindowUtils.setShowNotification(context, !type.equals("ring"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		DoorBellService.getInstance().onPushMessage(context.getApplicationContext(), badgerCount, extrasJson, msg, isPlatformJpush);
	}
	public String getUserName() {
		// Returns null when no user is stored, which callers treat as "not logged in". The name is
		// read through Prefs, which decrypts what it stores in user_prefs.
		String userName = Prefs.getUserName();
		return StringUtils.isNotEmpty(userName) ? userName : null;
	}

	/**
	 * Returns true, after a timeout toast, only for a ring whose buddy record has device class 4
	 * and whose push time is more than 60 000 ms old. Example: currentTime 1 000 000 with now 1
	 * 070 000 gives a delay of 70 000, which is intercepted for class 4. A blank bid or the
	 * 20191030 sentinel returns false before any lookup.
	 */
	public boolean shouldInterceptRing(Long currentTime , String bid) {
		// H5 门铃推送延迟 60s 以上时拦截
		final long RING_THRESHOLD_MS = 60_000L;
		final long INVALID_TIMESTAMP = 20191030L;

		// currentTime is unboxed for this comparison, so callers must pass a non-null value.
		if (StringUtils2.isEmpty(bid) || currentTime == INVALID_TIMESTAMP) {
			return false;
		}

		// The user name comes from the DoorBellService held by AppHolder rather than getUserName;
		// with no buddy record role stays 0 and nothing is intercepted.
		TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, AppHolder.getDoorBellService().getUserName());

		int role = 0;
		if (!EmptyChecker.isEmpty(buddyInfo)) {
			role = buddyInfo.getDevice_class();
		}else{
			ToastLog.logDebug(tag, " interceptRingH5Operation() buddyInfo is null... ");
		}

		long delay = System.currentTimeMillis() - currentTime;
		if (role == 4 && delay > RING_THRESHOLD_MS) {
			ToastLog.logDebug(tag, " interceptRingH5Operation() H5 门铃推送延迟30s以上 拦截操作执行... ");
			ToastLog.toastShortText(context,context.getString(R.string.ring_timeout_hint));
			return true;
		}

		return false;
	}

	/**
	 * Blank extras are treated as a plain message: notification display is enabled and msg is
	 * forwarded with null extras. Otherwise, for platform JPush the title and currentTime are
	 * taken from the extras, replacing msg; for other callers currentTime stays the sentinel, so
	 * shouldInterceptRing cannot block them.
	 */
	public void openCustomMsg(String extrasJson, String msg, int badgerCount, boolean isPlatformJPush) {
		final Long INVALID_TIMESTAMP = 20191030L;

		if (!StringUtils.isNotBlank(extrasJson)) {
			ToastLog.logDebug(tag, " openCustomMsg() notificationExtras is null C03 推送... ");
			try {
				WindowUtils.setShowNotification(context,  true);
				DoorBellService.getInstance().onPushMessage(context, badgerCount, null, msg, isPlatformJPush);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}

		try {
			JSONObject object = new JSONObject(extrasJson);
			Long currentTime = INVALID_TIMESTAMP;

			if (isPlatformJPush) {
				msg = object.optString("title");
				// A missing currentTime falls back to the sentinel, which also disables
				// interception for this push.
				currentTime = object.optLong("currentTime", INVALID_TIMESTAMP);
			}

			String type = object.optString("method");
			object.optString("devid");

			// A ring that passes the delay check sets the ring flag in Prefs before dispatch; an
			// intercepted ring returns early, so DoorBellService never receives it.
			if ("ring".equals(type)) {
				String bid = object.optString("bid");

				if (shouldInterceptRing(currentTime,bid)){
					ToastLog.logDebug(tag, " 门铃拦截操作... ");
					return;
				}

				Prefs.setRing(true);
			}

			dispatchMessage(badgerCount, extrasJson, msg, isPlatformJPush);

			if (isPlatformJPush) {
				try {
					object.optString("face_uid");
					object.optInt("type", 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				ToastLog.logDebug(tag, " openCustomMsg() 自定义消息 ");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns a tapped notification's extras into a launch intent. method selects which field holds
	 * the device id (bid for newalm and ring, lock_id for the smart-lock and voice methods, devid
	 * for anything else) and which notify_jump_intent_type the splash screen receives.
	 * Notification display is turned off before parsing.
	 */
	public void setOpenInfoType(String extra) {
		ToastLog.logDebug(tag, " setOpenInfoType start... ");

		// Uses a different sentinel from openCustomMsg; shouldInterceptRing only skips 20191030,
		// so this value is treated as a real, very old timestamp.
		final Long INVALID_TIMESTAMP = 20200202L;

		if (StringUtils.isNotBlank(extra)) {
			WindowUtils.setShowNotification(context, false);

			try {
				JSONObject object = new JSONObject(extra);
				String method = object.optString("method");
				Long   currentTime     = object.optLong("currentTime", INVALID_TIMESTAMP);
				String bidOrLockId = object.optString("devid");


				// Unknown methods keep code -1, so the second switch leaves the devid value read
				// above in place.
				int code = -1;
				switch (method) {
					case "newalm": {
						code = 0;
						break;
					}
					case "ring":{
						code = 1;
						break;
					}
					case "smart_lock_msg": {
						code = 2;
						break;
					}
					case "smart_lock_alarm": {
						code = 3;
						break;
					}
					case "voice_msg": {
						code = 4;
						break;
					}
				}

				switch(code)
				{
					case 0:
						bidOrLockId = object.optString("bid");
						break;
					case 1:
						bidOrLockId = object.optString("bid");

						// A stale ring from a class-4 device is dropped here without opening any
						// screen.
						if (shouldInterceptRing(currentTime,bidOrLockId)){
							ToastLog.logDebug(tag, " 门铃拦截操作... ");
							return;
						}
						break;
					case 2:
					case 3:
					case 4:
						bidOrLockId = object.optString("lock_id");
						break;
				}

				Intent intent = new Intent("com.brivaro.doorbell.ui.activity.SplashActivity");
				intent.setPackage(context.getPackageName());
				intent.putExtra("bid", bidOrLockId);
				intent.putExtra("userName",getUserName());
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// A missing method or id still opens the splash screen, with jump type 3.
				if (StringUtils.isBlank(method)||StringUtils.isBlank(bidOrLockId)) {
					ToastLog.logDebug(tag, " setOpenInfoType() method or devId is null... ");
					intent.putExtra("notify_jump_intent_type", 3);
					context.startActivity(intent);
					return;
				}

				// Jump type 1 is shared by alarms and both smart-lock methods, 2 is used for rings
				// (with op_type taken from the extras' type, default 0), and 3 for any other
				// method.
				if (method.equals("newalm")) {
					intent.putExtra("notify_jump_intent_type", 1);
				} else if (method.equals("smart_lock_msg") || method.equals("smart_lock_alarm")) {
					intent.putExtra("notify_jump_intent_type", 1);
				} else if (method.equals("voice_msg")) {
					TabBuddyInfo tab = BuddyInfoService.getInstance().findByBidAndUser(bidOrLockId, getUserName());
					int role = 0;
					if (tab != null) {
						role = tab.getRole();
					}
					{
						// voice_msg replaces the splash intent with one for the message details
						// screen, carrying the method as msg_type and the buddy role, which is 0
						// when no record exists.
						intent = new Intent("com.brivaro.doorbell.DevMsgDetailsActivity");
						intent.putExtra("bid", bidOrLockId);
						intent.putExtra("msg_type", method);
						intent.putExtra("userName", getUserName());
						intent.putExtra("dev_role", role);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}

				} else if (method.equals("ring")) {
					intent.putExtra("op_type", object.optInt("type", 0));
					intent.putExtra("notify_jump_intent_type", 2);
				} else {
					intent.putExtra("notify_jump_intent_type", 3);
				}

				context.startActivity(intent);

			} catch (JSONException e) {
				ToastLog.logDebug(tag, "点击通知异常", e.getMessage());
				e.printStackTrace();
			}
		} else {
			ToastLog.logDebug(tag, " setOpenInfoTyp() extra is null... ");
		}
	}

	/**
	 * Reads the stored total, adds one, writes it back and leaves the new value in badgeCount,
	 * e.g. stored 7 gives 8. badgeStore must already be set; both callers create it first.
	 */
	public void incrementBadgeCount() {
		badgeCount = badgeStore.getInt("badgerCount") + 1;
		badgeStore.putInt("badgerCount",badgeCount);

	}
	
	
	/* --------------------------------------------------------
	 *  别名操作回调
	 * -------------------------------------------------------- */
	@Override
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		this.context = context;

		super.onAliasOperatorResult(context, jPushMessage);

		if (badgeStore == null) {
			badgeStore = new SecurePrefs(context);
		}

		if (jPushMessage == null) {
			ToastLog.logDebug(tag, " onAliasOperatorResult() jPushMessage is null... ");
			return;
		}

		final int errorCode = jPushMessage.getErrorCode();
		final String alias = jPushMessage.getAlias();

		// While logged out only unregister outcomes matter: success cancels queued alias work, and
		// 6022 retries the unregister up to three times, 20 s apart, while other codes are only
		// logged. An empty alias is taken as a completed unregistration and ends handling.
		if (Prefs.isUserActiveLogOut()) {
			ToastLog.logDebug(tag, " onAliasOperatorResult() Log Out errorCode: ", errorCode);

			if (StringUtils.isEmpty(alias)) {
				ToastLog.logWarning(tag," onAliasOperatorResult() alias is null logout push success intercept other operation... ");
				return;
			}

			// Resetting the other mode's counter here, and unregisterRetryCount in the logged-in
			// branch, gives each mode a fresh retry budget after a switch.
			registerRetryCount = 0;

			if (errorCode == 0) {
				unregisterRetryCount = 0;
				handler.removeMessages(108);
				handler.removeMessages(109);

				ToastLog.logDebug(tag, " onAliasOperatorResult() 注销推送完成 ");
			} else if (errorCode == 6022) {
				unregisterRetryCount++;

				// Counts 1 to 3 each queue a retry; the fourth 6022 in a row stops retrying.
				if (unregisterRetryCount <= 3) {
					sendAliasMessage(alias, 109, aliasRetryDelay);
				} else {
					ToastLog.logDebug(tag," 退出注销失败操作大于三次，不在执行注销极光操作，有可能会出现用户已经退出还能接收到推送消息的问题... ");
				}
			} else if (errorCode == 6002) {
				ToastLog.logDebug(tag, " onAliasOperatorResult() 退出登录操作、错误码6002、alias为空 ");
			} else if (errorCode == 6001) {
				ToastLog.logDebug(tag, " onAliasOperatorResult() 退出登录操作、错误码6001、alias不为空 ");
			} else if (errorCode == 6011) {
				ToastLog.logDebug(tag, " onAliasOperatorResult() 退出登录操作、错误码6011、alias为空 ");
			} else {
				ToastLog.logDebug(tag, " 其它退出错误码 errorCode: ", errorCode);
			}
		} else {
			// Logged in: success cancels queued alias work, while 6002/6014 and 6022 retry
			// registration up to five times, 20 s apart, but only if the returned alias still
			// equals the stored user name. 6017/6027 ask the server to clear aliases.
			if (StringUtils.isBlank(alias)) {
				// A blank alias here cancels any queued unregister before returning.
				handler.removeMessages(109);
				ToastLog.logDebug(tag, " onAliasOperatorResult() alias is null... ");
				return;
			}

			unregisterRetryCount = 0;

			if (errorCode == 0) {
				registerRetryCount = 0;
				handler.removeMessages(108);
				handler.removeMessages(109);
			} else if (errorCode == 6002 || errorCode == 6014) {
				registerRetryCount++;

				String savedAlias = DoorBellService.getInstance().getUserName();
				if (StringUtils.isNotBlank(alias) && StringUtils.isNotBlank(savedAlias) && alias.equals(savedAlias)) {
					if (registerRetryCount <= 5) {
						sendAliasMessage(alias, 108, aliasRetryDelay);
					} else {
						ToastLog.logDebug(tag, " 登录注册操作大于三次，不在执行注册极光操作 ");
					}
				}
			} else if (errorCode == 6022) {
				registerRetryCount++;
				ToastLog.logDebug(tag, " onAliasOperatorResult() 注册返回6022，20秒后再次执行注册 loginRegisCount: ", registerRetryCount);

				if (registerRetryCount <= 5) {
					String savedAlias = DoorBellService.getInstance().getUserName();
					if (StringUtils.isNotBlank(alias) && StringUtils.isNotBlank(savedAlias) && alias.equals(savedAlias)) {
						sendAliasMessage(alias, 108, aliasRetryDelay);
					}
				} else {
					ToastLog.logDebug(tag, " 登录注册操作大于三次，不在执行注册极光操作 ");
				}
			} else if (errorCode == 6017 || errorCode == 6027) {
				ToastLog.logDebug(tag, " onAliasOperatorResult() 登录操作，别名注册满了，清理别名 ");

				final String userUid = AppHolder.getDoorBellService().getUid();
				final String userToken = AppHolder.getDoorBellService().getToken();

				if (StringUtils.isBlank(userUid)) {
					ToastLog.logDebug(tag, " onAliasOperatorResult() userUid is null... ");
					return;
				}
				if (StringUtils.isBlank(userToken)) {
					ToastLog.logDebug(tag, " onAliasOperatorResult() userToken is null... ");
					return;
				}

				String clearJPushAliasUrl = ApiUrls.jpushAliasDeleteUrl(userUid, userToken, alias);
				if (StringUtils.isBlank(clearJPushAliasUrl)) {
					ToastLog.logDebug(tag, " onAliasOperatorResult() clearJPushAliasUrl is null... ");
					return;
				}
				ToastLog.logDebug(tag, " onAliasOperatorResult() clearJPushAliasUrl: ", clearJPushAliasUrl);

				GetRequest getRequest = (GetRequest) HttpClient.get().url(clearJPushAliasUrl);
				getRequest.build().execute(new ClearAliasCallback());
			}
		}
	}
	
	/**
	 * Non-static inner class so the callback can use the receiver's tag and sendAliasMessage.
	 */
	public class ClearAliasCallback extends StringCallback {

		@Override
		public void onResponse(String result, int id) {
			handleClearAliasResponse(result, id);
		}

		@Override
		public void onError(Call call, Exception e, int id) {
			ToastLog.logDebug(tag, " onError e: ", e.toString());
		}


		/**
		 * Only a parsed reply whose code is 0 leads to re-registration; a missing code reads as
		 * -1, and any other code ends handling without a log.
		 */
		public void handleClearAliasResponse(String result, int id) {
			if (StringUtils.isNotBlank(result)) {
				try {
					JSONObject object = new JSONObject(result);
					if (EmptyChecker.isEmpty(object)) {
						ToastLog.logDebug(tag, " 清除别名失败，结果为空 ");
						return;
					}

					int status = object.optInt("code", -1);
					if (status == 0) {
						String alias = AppHolder.getDoorBellService().getUserName();
						if (StringUtils.isBlank(alias)) {
							ToastLog.logDebug(tag, " onRequestClearAlias() alias is null... ");
							return;
						}
						sendAliasMessage(alias, 108, 0);
					}
				} catch (JSONException e) { e.printStackTrace(); }
			} else {
				ToastLog.logDebug(tag, " 清除别名失败，结果为空 ");
			}
		}

	}


	/**
	 * Queues a register (108) or unregister (109) for alias after delay milliseconds, first
	 * cancelling pending messages of the opposite kind so the newer request wins. Pending messages
	 * of the same kind stay queued.
	 */
	public void sendAliasMessage(String alias, int what, int delay) {
		if (what == 108) {
			handler.removeMessages(109);
		} else {
			handler.removeMessages(108);
		}

		final Message msg = handler.obtainMessage();
		msg.what = what;
		msg.obj = alias;
		handler.sendMessageDelayed(msg, delay);
	}
		
		
	/* --------------------------------------------------------
	 *  通知回调
	 * -------------------------------------------------------- */
	@Override
	public void onNotifyMessageArrived(Context context,NotificationMessage notificationMessage) {
		super.onNotifyMessageArrived(context, notificationMessage);
		ToastLog.logDebug(tag, " onMessage().......onNotifyMessageArrived");

		this.context = context;
		if (notificationMessage == null) {
			ToastLog.logDebug(tag, " onNotifyMessageArrived() notificationMessage is null... ");
			return;
		}
		if (badgeStore == null) {
			badgeStore = new SecurePrefs(context.getApplicationContext());
		}

		// Same HMS gate as onMessage, so JPush notifications do not raise the badge while HMS is
		// in use.
		if ("emui".equals(Prefs.getPushService()) && PushPlatform.isHmsPush()) {
			ToastLog.logDebug(tag, " onNotifyMessageArrived() 华为手机并且注册华为推送，拦截极光消息 ");
			return;
		}

		// Only notifications with extras raise the badge, and the new total is passed to
		// DoorbellUtils.setBadgeCount.
		if (StringUtils.isNotBlank(notificationMessage.notificationExtras)) {
			incrementBadgeCount();
			DoorbellUtils.setBadgeCount(context.getApplicationContext(), badgeCount, null);
		} else {
			ToastLog.logDebug(tag," onNotifyMessageArrived() notificationExtras is null... ");
		}
	}
	

	@Override
	public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
		super.onNotifyMessageOpened(context, notificationMessage);

		ToastLog.logDebug(tag, " 点击通知 onNotifyMessageOpened() ");

		this.context = context;

		if (notificationMessage == null) {
			ToastLog.logDebug(tag, " onNotifyMessageOpened() notificationMessage is null... ");
			return;
		}
		if (badgeStore == null) {
			badgeStore = new SecurePrefs(context);
		}
		// Taps with extras are routed through setOpenInfoType; no HMS check is made on this path.
		String extras = notificationMessage.notificationExtras;
		if (StringUtils.isNotBlank(extras)) {
	     	ToastLog.logDebug(tag, " notificationExtras: ", extras);
			setOpenInfoType(extras);
		} else {
			ToastLog.logDebug(tag," onNotifyMessageOpened() notificationExtras is null... ");
		}
	}


	
	@Override
	public void onMultiActionClicked(Context context, Intent intent) {
		super.onMultiActionClicked(context, intent);

		ToastLog.logDebug(tag, " 点击通知 onMultiActionClicked() ");

		this.context = context;

		if (intent == null) {
			ToastLog.logDebug(tag, " onMultiActionClicked() intent is null... ");
			return;
		}

		ToastLog.logInfo(tag, " onMultiActionClicked() start... ");
		String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

		if (nActionExtra == null) {
			ToastLog.logDebug(tag, " onMultiActionClicked() nActionExtra is null");
			return;
		}
	}
	

	
	/**
	 * Re-syncs the alias when the JPush connection state changes, keyed on the user name stored by
	 * DoorBellService; with none stored nothing happens. Under HMS a 109 is queued whatever the
	 * connection state, which the handler carries out only if the user is logged out. A connected,
	 * logged-in HMS user is also unregistered directly, and a connected, logged-in non-HMS user
	 * gets an immediate register.
	 */
	@Override
	public void onConnected(Context context, boolean isConnected) {
		this.context = context;

		final String savedAlias = DoorBellService.getInstance().getUserName();
		if (StringUtils.isBlank(savedAlias)) {
			ToastLog.logDebug(tag, " onConnected() alias is null... ");
			return;
		}

		if (PushPlatform.isHmsPush()) {
			ToastLog.logDebug(tag, " onConnected() HMS Push cancel JPush ... ");
			sendAliasMessage(savedAlias, 109, 0);
		}

		if (badgeStore == null) {
			badgeStore = new SecurePrefs(context);
		}

		if (isConnected) {
			ToastLog.logInfo(tag, " onConnected() isConnected is true... ");
			if (!Prefs.isUserActiveLogOut()) {
				ToastLog.logInfo(tag," check()..登录状态，根据设备类型进行处理 " + PushPlatform.isHmsPush());
				if (PushPlatform.isHmsPush()) {
					JPushManager.unregister();
				} else {
					sendAliasMessage(savedAlias, 108, 0);
				}
			} else {
				ToastLog.logInfo(tag, " 退出状态，暂不处理 ");
			}
		} else {
			ToastLog.logDebug(tag, " onConnected() isConnected is false... ");
		}
	}
	
}
