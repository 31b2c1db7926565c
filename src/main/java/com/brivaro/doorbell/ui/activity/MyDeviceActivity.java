/*
 * Shows the signed-in user's doorbell devices from the local database in a list, lets the user add
 * a device while on Wi-Fi, and starts a video call when an online device is tapped. onCreate
 * builds the list and schedules an alarm fetch through the main-thread handler. onResume registers
 * the broadcast receiver, updates the network-error banner and reloads the list; onPause
 * unregisters the receiver. When the phone is joined to one particular hotspot SSID, a worker
 * thread rejoins the saved Wi-Fi network and the handler then polls connectivity every three
 * seconds until the loading dialog can close.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.BuddyInfo;
import com.brivaro.doorbell.entity.CallHistory;
import com.brivaro.doorbell.entity.DevAlarmInfo;
import app.util.DateUtils;
import com.brivaro.doorbell.tools.network.NetConnctioUtils;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.BuddyInfoService;
import com.brivaro.doorbell.ui.activity.service.CallHistoryService;
import com.brivaro.doorbell.ui.activity.service.DevAlarmInfoService;
import com.brivaro.doorbell.ui.activity.service.DeviceDetailsService;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.common.adapter.MyDeviceAdapter;
import app.storage.PlainPrefs;
import app.storage.UserPrefs;
import com.brivaro.garvetia.utils.ELog;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

import app.doorbell.util.DoorbellUtils;
import app.util.AppHolder;
import app.wifi.NetworkUtils;
import wifi.WifiAdmin;

/**
 * <p>
 * <I>MyDeviceActivity Class:</I>
 * </p>
 * <p>
 * Receiver broadcast:
 * </p>
 * <i>getBuddys</i>
 */
public class MyDeviceActivity extends BaseActivity {
	private final String TAG = "MyDeviceActivity";
	private static final int GET_UNREAD_ALARM = 0x00;
	private static final int CONN_WIFI_WHAT = 0x01;
	private static final int MSG_PULL_BDYLIST = 0x03;
	/**
	 * Milliseconds between connectivity checks, also used as the delay before the first check.
	 */
	private static final int TIME_INPUTWLAN = 3000;
	private ListView mListview;
	private LinearLayout linear_networkError;
	private MyDeviceAdapter deviceAdapter;
	private UserPrefs userPres;
	private ArrayList<BuddyInfo> buddies = null;
	private String userName = null;
	private WifiManager wifiManager;
	private Dialog dialog;
	private BuddyInfoService buddyInfoService;
	private DevAlarmInfoService devAlarmInfoService;
	private DeviceDetailsService deviceDetailsService;
	private CallHistoryService callHistoryService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseSetContentView(R.layout.my_device_activity);
		initUI();
		ELog.i(TAG, " MyDeviceActivity onCreate start ");

		// The services need ctx and setDeviceInfoData needs both the services and userName, so
		// these assignments must come before that call.
		userPres = new UserPrefs(ctx);
		userName = getUserName();
		buddyInfoService = new BuddyInfoService(ctx);
		devAlarmInfoService = new DevAlarmInfoService(ctx);
		deviceDetailsService = new DeviceDetailsService(ctx);
		callHistoryService = new CallHistoryService(ctx);
		setDeviceInfoData();
		wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
	}

	/** Init UI */
	private void initUI() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		mListview = (ListView) findViewById(android.R.id.list);
		linear_networkError = (LinearLayout) findViewById(R.id.linear_networkError);
		View emptyView = View.inflate(ctx, R.layout.device_empty_view, null);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Pushes the empty view down by a third of the screen width, e.g. 360 px on a 1080 px wide
		// screen.
		lp.setMargins(0, width * 1 / 3, 0, 0);
		((ViewGroup) mListview.getParent()).addView(emptyView, lp);
		// The empty view is added to the list's parent so the ListView can show it whenever the
		// adapter is missing or has no rows.
		mListview.setEmptyView(emptyView);
		
		ImageView btn_add_device = (ImageView) findViewById(R.id.iv_addNewDevice);
		btn_add_device.setOnClickListener(new MyOnClickListener());
	}

	/** Add new device OnClick Listener */
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_addNewDevice:
				// The checks run in order (any network, then Wi-Fi, then addDeviceIntent), and
				// each failure shows its own message.
				boolean netState = NetConnctioUtils.networkConnected(ctx);
				if (!netState) {
					ELog.showToastShort(ctx, getString(R.string.internet_error));
				} else {
					boolean isWifi = NetConnctioUtils.isWifiConnected(ctx);
					if (!isWifi) {
						getInputDialogManager().showMessageDialog(ctx, getString(R.string.adddevice_error_for_justwifi));
					} else {
						WifiManager wifiManager = (WifiManager) ctx
								.getSystemService(Context.WIFI_SERVICE);
						boolean bo = addDeviceIntent(wifiManager);
						if (!bo) {
							getInputDialogManager().showMessageDialog(ctx, getString(R.string.adddevice_error_for_wificonnection));
						}
					}
				}
				break;
			case R.id.rl_nav_bar_left_btn_parent:
				finish();
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ELog.i(TAG, " MyDeviceActivtity onResume ");
		// Registered on every resume and paired with the unregister in onPause.
		registerReceiver();
		boolean netState = NetConnctioUtils.networkConnected(ctx);
		if (!netState) {
            linear_networkError.setVisibility(View.VISIBLE);
		} else {
			linear_networkError.setVisibility(View.GONE);
		}
		userPres.putBoolean("logoutAddDevice", false);
		// A mobile connection short-circuits the hotspot check, which only runs on Wi-Fi.
		boolean netMobile = NetConnctioUtils.isMobileConnected(ctx);
		if (netMobile) {
			ELog.i(TAG, " onResume netConnction is MobileConnected ");
		} else {
			boolean isWifi = NetConnctioUtils.isWifiConnected(ctx);
			if (isWifi) {
				ELog.i(TAG, " onResume netConnction is WifiConnected ");
				String ssid = NetworkUtils.getSsid(wifiManager);
				// Exact SSID match only; a null SSID skips the reconnect.
				if (ssid != null && ssid.equals("Brivaro_Hotspot_R20_Test")){
					// Kept in a field so closeDialog can dismiss it later from a handler callback.
					dialog = showLoadingDialog(ctx, -1, false);
					// The reconnect runs off the main thread and reports its result back through
					// the handler.
					new Thread(connwifi).start();
				}
			}
		}
		onRefreshAdapter();
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		ELog.i(TAG, " MyDeviceActivtity onPause ");
		unRegiterReceiver();
		dismissLoadingDialog();
	}

	/**
	 * Nulls the field so repeated calls do nothing.
	 */
	private void closeDialog(){
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
	 * Runs on the handler's thread and reposts itself every TIME_INPUTWLAN ms until a connection
	 * is reported, then closes the dialog.
	 */
	Runnable isNetworkConnected = new Runnable() {

		@Override
		public void run() {
			boolean bo = NetConnctioUtils.isNetworkConnected(ctx);
			if(bo){
				ELog.v(TAG, " Connection Network Success! ");
				closeDialog();
			}else{
				ELog.v(TAG, " Connection Network Failed! ");
				handler.postDelayed(isNetworkConnected,TIME_INPUTWLAN);
			}
		}
	};

	Runnable connwifi = new Runnable() {
		
		@Override
		public void run() {
			disConnWifiAp();
		}
	};

	/** 断开Wi-Fi热点或重连 */
	private void disConnWifiAp() {
		// Any active soft AP is stopped before Wi-Fi is enabled and the saved network is selected.
		if (wifiManager.isWifiApEnabled()) {
			WifiConfiguration wc = wifiManager.getWifiApConfiguration();
			wifiManager.stopSoftAp();
		}
		
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		PlainPrefs eqcamPres = new PlainPrefs(ctx);
		// The network to rejoin is read from plain prefs under "wifiAccount"; the boolean result
		// travels to the handler in msg.obj.
		String wifiAccount = eqcamPres.getString("wifiAccount");
		boolean bo = WifiAdmin.enableSavedNetwork(wifiManager,wifiAccount);
		Message msg = new Message();
		msg.obj = bo;
		msg.what = CONN_WIFI_WHAT;
		handler.sendMessage(msg);
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so messages sent from the
	 * worker thread are handled there.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case CONN_WIFI_WHAT:
				boolean bo = (Boolean)msg.obj;
				if(bo){
					
					// A successful rejoin starts connectivity polling after a first 3 s wait.
					handler.postDelayed(isNetworkConnected,TIME_INPUTWLAN);
				}else{
					// On failure the dialog closes, a long toast is shown and any pending
					// MSG_PULL_BDYLIST messages are dropped.
					closeDialog();
					ELog.showToastLong(ctx, "连接断开,请修改网络后,重新登录一次!");
					handler.removeMessages(MSG_PULL_BDYLIST);
				}
				break;
			case GET_UNREAD_ALARM:
				// Arrives 1 s after setDeviceInfoData posts it.
				getUnReadAlarm();
				break;
			}
			
		}
		
	};

	/** Register broadcast */
	private void registerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// Only get_deviceinfo and deviceStatusRefresh have branches in onReceive, so this action
		// leaves the screen unchanged.
		intentFilter.addAction("getBuddys");
		intentFilter.addAction("get_deviceinfo");
		intentFilter.addAction("deviceStatusRefresh");
		registerReceiver(getBuddList,intentFilter);
	}

	/** Unregister broadcast */
	private void unRegiterReceiver() {
		if (getBuddList != null) {
			unregisterReceiver(getBuddList);
		}
	}

	/** Receive broadcast */
	private BroadcastReceiver getBuddList = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("get_deviceinfo")) {
				if (deviceAdapter != null) {
					deviceAdapter.notifyDataSetChanged();
				}
			} else if (action.equals("deviceStatusRefresh")) {
				// When the broadcast flags a deletion, the nick and message are concatenated with
				// no separator, e.g. "Porch" + "," + text gives "Porch,text".
				boolean bo = intent.getBooleanExtra("deviceDeleteRefresh", false);
				if (bo) {
					String deviceNick = intent.getStringExtra("deviceNick");
					String content = StringUtils.join(new String[] {
							deviceNick, ",",
							getString(R.string.the_device_was_removed) });
					ELog.showToastLong(ctx, content);
				}
				// Same banner logic as onResume, followed by a full reload from the database.
				boolean success = NetConnctioUtils.networkConnected(ctx);
				if (!success) {
					ELog.showToastShort(ctx,
							getString(R.string.note_network_not_connection));
					linear_networkError.setVisibility(View.VISIBLE);
				} else {
					linear_networkError.setVisibility(View.GONE);
				}
				// Update Adapter
				onRefreshAdapter();
			}
		}
	};

	/** Query database get device information */
	private void setDeviceInfoData() {
		if (userName != null) {
			buddies = buddyInfoService.queryByUserName(userName);
			// With no stored devices, no adapter is set and the empty view shows; onRefreshAdapter
			// creates the adapter later.
			if (!buddies.isEmpty()) {
				deviceAdapter = new MyDeviceAdapter(ctx, userName,
						devAlarmInfoService, deviceDetailsService);
				deviceAdapter.setData(buddies);
				mListview.setAdapter(deviceAdapter);
				mListview.setOnItemClickListener(new MyOnItemClickListener());
			}
		}
		// Posted even when userName is null; getUnReadAlarm then starts from time 0.
		handler.sendEmptyMessageDelayed(GET_UNREAD_ALARM,1000);
	}

	private void getUnReadAlarm(){
		DevAlarmInfo info = null;
		if (userName != null) {
			info = devAlarmInfoService.selectForOrder(userName);
		}
		// A stored newest time of "500" gives startTime 501; with no stored alarm, startTime stays
		// 0. endTime is always 0.
		long startTime = 0;
		long endTime = 0;
		if (info != null) {
			// start just after the newest stored alarm
			startTime = Long.parseLong(info.getTime()) + 1;
		}
		// The requested window is saved to user prefs as strings before the request is sent.
		userPres.putString("startTime", String.valueOf(startTime));
		userPres.putString("endTime", String.valueOf(endTime));
		DoorBellService.client.getAlarmList(startTime, endTime, 0, 10);
	}
	
	/** Update device adapter */
	private void onRefreshAdapter() {
		ELog.v(TAG, " onRefreshAdapter start ");
		if (userName != null) {
			ELog.v(TAG, " userName is not null! ");
			// Reloads the list on each call, then either reuses the existing adapter or creates it
			// the first time.
			buddies = buddyInfoService.queryByUserName(userName);
			if (deviceAdapter != null) {
				ELog.v(TAG, " deviceAdapter != null ");
				deviceAdapter.setData(buddies);
				deviceAdapter.adapterRefresh();
			} else {
				deviceAdapter = new MyDeviceAdapter(ctx, userName,
						devAlarmInfoService, deviceDetailsService);
				deviceAdapter.setData(buddies);
				mListview.setAdapter(deviceAdapter);
				mListview.setOnItemClickListener(new MyOnItemClickListener());
			}
		}
	}

	/** Click on the list to make a call */
	private class MyOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes buddies, which is the same list last handed to the adapter, so the
			// two must be replaced together.
			BuddyInfo buddyInfo = buddies.get(position);
			int status = buddyInfo.getBuddyStatus();
			// Only status 1 continues to the call; any other value shows the offline toast.
			if (status != 1) {
				ELog.showToastLong(ctx, getString(R.string.device_is_not_online));
			} else {
				// The server login check comes after the online check, so an offline device never
				// reaches it.
				boolean isLogin = DoorBellService.client.isLogin();
				if (!isLogin) {
					ELog.showToastLong(ctx,
							getString(R.string.connection_server_falied));
				} else {
					String nick = buddyInfo.getNick();
					String when = DateUtils.monthDay();
					// A call-history row with the device uid and today's month and day is written
					// before the call screen starts.
					CallHistory info = new CallHistory(nick, buddyInfo
							.getUid(), when, 0, 3);
					callHistoryService.insert(info, userName);
					Intent intent = new Intent(ctx, VideoCallActivity.class);
					// The call screen receives the nid under "inComingUid", while the history row
					// stores the uid.
					intent.putExtra("inComingUid", buddyInfo.getNid());
					intent.putExtra("inComingNick", nick);
					intent.putExtra("inComingFlag", true);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		TextView tv_title = getTv_title();
		tv_title.setText(getString(R.string.my_device));
		// The back arrow is hidden because leaving this screen goes through onBackPressed.
		setBackVisible(false);
	}

	@Override
	public void onBackPressed() {
		// Back logs the user out through DoorbellUtils and does not call super, so the default
		// finish is skipped.
		DoorbellUtils.logout(this, AppHolder.getDoorBellService(), true);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the loading dialog again in case the activity is destroyed without a preceding
		// onPause dismissal.
		dismissLoadingDialog();
	}
}
