/*
 * Shows the signed-in user's doorbell devices in a pull-to-refresh list and reloads it whenever
 * the screen resumes or a "deviceStatusRefresh" broadcast arrives. The device list is always
 * re-read through BuddyInfoService for userName and pushed into one DoorBellAdapter. If the phone
 * is still on a particular hotspot SSID when resuming, a worker thread stops the soft AP, turns
 * wifi on and enables the saved network. The result comes back through handler, which then polls
 * every TIME_INPUTWLAN ms until a network is connected before closing the loading dialog. Back
 * press logs out, and the right title button starts adding a device only on wifi.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.BuddyInfo;
import com.brivaro.doorbell.tools.network.NetConnctioUtils;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.BuddyInfoService;
import com.brivaro.doorbell.ui.activity.service.CallHistoryService;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.common.adapter.DoorBellAdapter;
import app.storage.PlainPrefs;
import app.storage.UserPrefs;
import com.brivaro.doorbell.ui.widget.XListView;
import com.brivaro.garvetia.utils.ELog;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

import app.doorbell.util.DoorbellUtils;
import app.util.AppHolder;
import app.wifi.NetworkUtils;
import wifi.WifiAdmin;

public class DoorBellActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private final String TAG = "DoorBellActivity";
	private XListView mListview;
	private BuddyInfoService buddyInfoService;
	private CallHistoryService callHistoryService;
	private DoorBellAdapter adapter;
	private ArrayList<BuddyInfo> buddies;
	private WifiManager wifiManager;
	private Dialog dialog;
	/**
	 * Read once in onCreate; while it is null, neither getDeviceInfoData nor onRefreshAdapter
	 * loads anything, adapter stays null and the list shows its empty view.
	 */
	private String userName = null;
	/**
	 * Delay in milliseconds before each connectivity check after the saved network is enabled, so
	 * checks run at 3 s, 6 s, 9 s and so on until connected.
	 */
	private final int TIME_INPUTWLAN = 3000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		baseSetContentView(R.layout.main_monitor_manager);

		userName = getUserName();
		buddyInfoService = new BuddyInfoService(ctx);
		callHistoryService = new CallHistoryService(ctx);
		// initUI must run before getDeviceInfoData, because setDeviceInfoData sets the adapter on
		// mListview and would fail on a null list.
		initUI();
		wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		getDeviceInfoData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so each registration is balanced and no
		// broadcast reaches a paused screen.
		registerReceiver();
		new UserPrefs(ctx).putBoolean("logoutAddDevice", false);

		if (NetConnctioUtils.isMobileConnected(ctx)) {
			ELog.i(TAG, " NetWorkConnction is Mobile ");
		} else if (NetConnctioUtils.isWifiConnected(ctx)) {
			ELog.i(TAG, " NetConnctioUtils is Wifi ");
			String ssid = NetworkUtils.getSsid(wifiManager);
			// A null SSID or the value "0x" is treated as having no usable SSID, and no reconnect
			// is attempted.
			if (ssid == null || ssid.equals("0x")) {
				ELog.e(TAG, " ssid is null ");
			} else if (ssid.equals("Brivaro_Hotspot_R20_Test")) {
				// still on the device hotspot: switch back to the saved wifi
				dialog = showLoadingDialog(ctx, -1, false);
				// The wifi switching runs on a plain thread, and its outcome is delivered to
				// handler rather than touching the UI directly.
				new Thread(connwifi).start();
			}
		}

		// The list is re-queried on every resume, so devices added or removed on other screens
		// appear without a manual refresh.
		onRefreshAdapter();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unRegisterReceiver();
		dismissLoadingDialog();
	}

	private void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Stops the soft AP if it is on, enables wifi if it is off, then enables the network saved
	 * under the "wifiAccount" preference. The Boolean result is posted as msg.obj, and handler
	 * casts it back.
	 */
	private void disConnWifiAp() {
		if (wifiManager.isWifiApEnabled()) {
			WifiConfiguration wc = wifiManager.getWifiApConfiguration();
			wifiManager.stopSoftAp();
		}
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
		String wifiAccount = new PlainPrefs(ctx)
				.getString("wifiAccount");
		boolean enabled = WifiAdmin.enableSavedNetwork(wifiManager, wifiAccount);
		Message msg = new Message();
		msg.obj = enabled;
		handler.sendMessage(msg);
	}

	/**
	 * Re-posts itself through handler until NetConnctioUtils reports a connection, so the loading
	 * dialog stays open for as long as there is no network.
	 */
	Runnable isNetworkConnected = new Runnable() {

		@Override
		public void run() {
			boolean connected = NetConnctioUtils.isNetworkConnected(ctx);
			if (connected) {
				closeDialog();
			} else {
				handler.postDelayed(isNetworkConnected, TIME_INPUTWLAN);
			}
		}
	};

	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread and
	 * may dismiss the dialog and show toasts. Every message it receives must carry a Boolean in
	 * obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			boolean enabled = (Boolean) msg.obj;
			if (enabled) {
				handler.postDelayed(isNetworkConnected, TIME_INPUTWLAN);

			} else {
				closeDialog();
				ELog.showToastLong(DoorBellActivity.this.ctx,
						getString(R.string.connection_server_error));
			}

		}
	};

	Runnable connwifi = new Runnable() {

		@Override
		public void run() {
			disConnWifiAp();
		}
	};

	private void registerReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("deviceStatusRefresh");
		registerReceiver(mAddDeviceReceiver, filter);
		// The same receiver also listens on the local broadcast channel for "mAddDeviceReceiver",
		// but onReceive acts only on the "deviceStatusRefresh" action.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mAddDeviceReceiver, new IntentFilter("mAddDeviceReceiver"));
	}

	private void unRegisterReceiver() {
		if (mAddDeviceReceiver != null) {
			unregisterReceiver(mAddDeviceReceiver);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(
					mAddDeviceReceiver);
		}
	}

	private BroadcastReceiver mAddDeviceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("deviceStatusRefresh")) {
				boolean deviceDeleted = intent.getBooleanExtra("deviceDeleteRefresh",
						false);
				if (deviceDeleted) {
					// The device nick and the removal text are joined with a comma between them
					// and no extra separator. If the extra is missing, join treats the null
					// element as empty.
					String content = StringUtils.join(new String[] {
							intent.getStringExtra("deviceNick"), ",",
							getString(R.string.the_device_was_removed) });
					ELog.showToastLong(ctx, content);
				}
				onRefreshAdapter();
			}
		}
	};

	/**
	 * 初始化菜单action bar
	 */
	@Override
	public void initTitleBar() {
		super.initTitleBar();
		TextView tv_title = getTv_title();
		tv_title.setText(getString(R.string.device_management));
		setBackVisible(false);
		TextView btnRight = getRightTextView();
		btnRight.setBackgroundResource(R.drawable.a_title_right_btn);
		// Both the right button and the title route to this activity's onClick, which handles only
		// the left-button and right-text ids.
		btnRight.setOnClickListener(this);
		tv_title.setOnClickListener(this);
	}

	private void initUI() {
		mListview = (XListView) findViewById(android.R.id.list);
		View emptyView = findViewById(android.R.id.empty);
		mListview.setEmptyView(emptyView);
		mListview.setXListViewListener(this);
	}

	private void getDeviceInfoData() {
		if (userName != null) {
			buddies = buddyInfoService.queryByUserName(userName);
			setDeviceInfoData(buddies);
		}
	}

	private void setDeviceInfoData(ArrayList<BuddyInfo> buddies) {
		// Each call builds a fresh adapter around DoorBellService.client and the given list.
		// onRefreshAdapter uses this only when no adapter exists yet.
		adapter = new DoorBellAdapter(ctx, buddies, userName,
				DoorBellService.client, callHistoryService);
		mListview.setAdapter(adapter);
		mListview.setOnItemClickListener(this);
	}

	private void onRefreshAdapter() {
		if (userName != null) {
			buddies = buddyInfoService.queryByUserName(userName);
			// The existing adapter is reused and only its data is swapped, which keeps the list's
			// current attachment.
			if (adapter != null) {
				adapter.setData(buddies);
				adapter.notifyDataSetChanged();
			} else {
				setDeviceInfoData(buddies);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Waits one second off the UI thread, then reloads and ends the pull-to-refresh animation
		// in onPostExecute on the UI thread.
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				onRefreshAdapter();
				mListview.stopRefresh();
			}
		}.execute();
	}

	/** The device list has no further pages. */
	@Override
	public void onLoadMore() {
	}

	/*
	 * ListView item单击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The clicked position is shifted down by one before indexing, so position 1 opens
		// buddies.get(0).
		BuddyInfo buddyInfo = buddies.get(position - 1);
		Intent devDetails = new Intent(ctx, DoorBellDetailsActivity.class);
		devDetails.putExtra("bid", buddyInfo.getUid());
		devDetails.putExtra("userName", userName);
		startActivity(devDetails);

	}

	@Override
	public void onBackPressed() {
		// Back never simply finishes this screen; it hands off to DoorbellUtils.logout.
		DoorbellUtils.logout(this, AppHolder.getDoorBellService(), true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_nav_bar_left_btn_parent:
			onActivityBack();
			break;
		case R.id.tv_nav_bar_right_text:
			// Checked in order: any network first, then wifi specifically, because adding a device
			// is allowed only over wifi.
			if (!NetConnctioUtils.networkConnected(ctx)) {
				ELog.showToastShort(ctx, getString(R.string.internet_error));
				return;
			}
			if (!NetConnctioUtils.isWifiConnected(ctx)) {
				getInputDialogManager().showMessageDialog(this, getString(R.string.adddevice_error_for_justwifi));
				return;
			} else {
				// A false result from addDeviceIntent is reported as a wifi-connection problem.
				boolean started = addDeviceIntent(wifiManager);
				if (!started) {
					getInputDialogManager().showMessageDialog(this, getString(R.string.adddevice_error_for_wificonnection));
				}
			}
			break;
		}
	}

	private void onActivityBack() {
		Intent intent = new Intent(ctx, MainTabActivity.class);
		// Tab index 1 is requested, so the main tab screen opens on that tab.
		intent.putExtra("mainTabCurrentTab", 1);
		ctx.startActivity(intent);
	}
}
