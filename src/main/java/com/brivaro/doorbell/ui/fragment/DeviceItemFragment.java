/*
 * Shows the page for one bound device and turns taps on it into calls, unlocks, sharing, lock
 * hints and light colour changes. A TabBuddyInfo arrives through setBuddyInfo or the saved state.
 * initData copies its bid, user and mapped deviceType into fields and loads the detail records.
 * showDeviceByType then picks one of several layouts and lets DeviceToolsHelper fill the widgets
 * held by ViewHolder. Clicks enter through onViewClicked or the grid listener and end in started
 * activities, a permission chain that finishes in startVideoCall, or the shared popupDevices list
 * shown in a popup whose pick returns to onItemClick. The view and holder must exist before
 * initData runs, and initPopup must run before any popup is shown.
 */
package com.brivaro.doorbell.ui.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.CommunityShareDevListInfo;
import com.brivaro.doorbell.entity.SmartDevGridData;
import com.brivaro.doorbell.tools.CircularProgressBar;
import com.brivaro.doorbell.ui.activity.M1ColorPickerActivity;
import com.brivaro.doorbell.ui.activity.PassWordUnLockActivity;
import com.brivaro.doorbell.ui.activity.VideoCallE6Activity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.widget.CustomHaloView;

import adapter.SmartDevAdapter;

import app.buddy.BuddyTypeSingleton;
import app.url.PermissionConstants;
import app.db3.BuddyInfoService;
import app.db3.CustomMsgManager;
import app.db3.DeviceDetailsManager;
import app.db3.DeviceDetailsService;
import app.db3.LockDetailsService;
import app.db3.M1DeviceDetailsService;
import app.db3.SmartDevInfoManager;
import com.brivaro.doorbell.ui.common.adapter.DeviceListAdapter;
import app.util.DialogHelper;
import app.doorbell.util.DoorbellUtils;
import app.event.EventMessage;
import app.log.ToastLog;
import app.data.entity.DeviceDetailsInfo;
import app.data.entity.DeviceDetailsInfo2;
import app.data.entity.DeviceDetailsInfo3;
import app.data.entity.E1ProDetailsInfo;
import app.data.entity.SmartDevInfo;
import app.data.entity.TabInfoBundle;
import app.wifi.NetworkUtils;
import org.apache.commons.lang3.StringUtils;
import app.storage.SecurePrefs;
import app.util.AppHolder;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.InputDialogManager;
import app.util.PermissionHelper;
import app.util.PictureUtils;
import app.util.Prefs;
import app.util.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the dialog listener for the permission dialogs and the item listener for the popup
 * device list, so both kinds of press come back into this fragment.
 */
public class DeviceItemFragment extends Fragment implements
		DialogInterface.OnClickListener, AdapterView.OnItemClickListener {

	private final String TAG = "DeviceItemFragment";

	private final int DEVICE_STATE_NONE          = 0;

	/**
	 * Status value compared against getBuddyStatus and sub device getStatus; most checks here
	 * treat any other value as online, though the category 1 grid tile needs status exactly 1.
	 */
	private final int DEVICE_STATUS_OFF_LINE     = 0;
	private final int DEVICE_STATUS_ON_LINE      = 1;

	private View rootView;
	private TabBuddyInfo buddyInfo;
	private String devBid;
	private int deviceClass;
	/**
	 * After initData this holds the role mapped together with the device class through
	 * BuddyTypeSingleton.mapDevType, and every branch on deviceType in this class compares against
	 * that mapped value.
	 */
	private int deviceType = 0;
	private String userName;
	private String lockUserName;
	private String nick;

	private DeviceToolsHelper deviceHelper;
	private TabInfoBundle lockInfo;
	private DeviceDetailsInfo e1ProInfo;
	private DeviceDetailsInfo2 devDetails;
	/**
	 * Read from Prefs.isCnMainland() in onCreate; decides whether showE1DevList shows the unbind
	 * toast or a web page, and is passed on to setDeviceLayout.
	 */
	private boolean hasBoundDevices;
	/**
	 * Set true by showShareListData and false by showE1DevList, so onItemClick knows whether a
	 * popup pick should start a call or open a lock.
	 */
	private boolean isDeviceListMode;
	/**
	 * Created once in onCreate and afterwards only cleared and refilled; popupAdapter keeps this
	 * same reference, which is why notifyDataSetChanged is enough to refresh it.
	 */
	private List popupDevices;
	private DeviceListAdapter popupAdapter;
	private PopupWindow popupWindow = null;

	private DoorbellUtils     shareHelper;
	private InputDialogManager permissionManager;
	/**
	 * Handed to DeviceToolsHelper when drawing the device image, and used by startVideoCall to
	 * remove the stored ring_call value.
	 */
	private SecurePrefs ringHelper;

	private Unbinder unbinder;
	/**
	 * Taken from the details record's wifiSavePower in initData and passed to every setDeviceImage
	 * call.
	 */
	private int saveMode = 0;
	/**
	 * Light colour channels, loaded from M1DeviceDetailsService in handleCallClick and
	 * drawCircleProgress; they seed the colour picker and the halo colour.
	 */
	private int lightRed = 0;
	private int lightGreen = 0;
	private int lightBlue = 0;
	private int lightWhite = 0;
	/**
	 * Set to 1 just before a call path requests permissions; onClick opens the app settings only
	 * while it is 1.
	 */
	private int pendingAction;
	/**
	 * Set by canCallWithStatus and sent to the call screen as the isWakeUp extra.
	 */
	private boolean wakeUpFlag = false;
	/**
	 * Guard for startVideoCall; the click paths clear it and the first call sets it.
	 */
	private boolean callInProgress = false;

	/**
	 * Filled by showShareListData; countRemoteVideoDevices, collectMultiDevices and
	 * singleDevOperation all walk it, so they only work after that load.
	 */
	private List shareBuddies;
	private List sharedSubDevices;
	private List remoteVideoDevices;
	private List smartDevList;

	private SmartDevAdapter smartDevAdapter;
	/**
	 * Set by onPermissionResult once the video and the storage requests succeed; the call starts
	 * only when both are true.
	 */
	private boolean permVideoGranted = false;
	private boolean permSdGranted = false;

	/**
	 * Halo rectangle in pixels computed by calcCircleBounds and read by drawCircleProgress.
	 */
	private int haloLeft = 0;
	private int haloTop = 0;
	private int haloRight = 0;
	private int haloBottom = 0;

	/**
	 * Inset in dp that calcCircleBounds converts with dpToPx; it starts at 1 and becomes 4 for the
	 * types that use the video call tile.
	 */
	private int relayMode = 1;
	private final int defaultMode = 1;

	/**
	 * Online state sent to the VideoCallE6Activity screen; set by the online checks and refreshed
	 * from the database in startVideoCall.
	 */
	private boolean isOnline = false;
	private NotificationManager notificationManager = null;
	/**
	 * Lets checkOnlineAndRefresh redraw an offline device at once the first time after onCreate
	 * and delay later redraws.
	 */
	private boolean firstOfflineCheck = true;

	/**
	 * Host activity listener, assigned in onAttach.
	 */
	private DeviceChangeListener callback;

	/**
	 * Widget holder for rootView, created once and kept as the view's tag.
	 */
	ViewHolder holder = null;

	/**
	 * Creates the helpers for this fragment instance. permissionManager and ringHelper are reused
	 * when already set, and firstOfflineCheck is reset so the first offline check after creation
	 * redraws immediately.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ToastLog.logInfo(TAG, " onCreate() start... ");

		deviceHelper            = new DeviceToolsHelper(getActivity());
		popupDevices            = new ArrayList();
		sharedSubDevices        = new ArrayList();
		shareHelper             = new DoorbellUtils(getActivity());
		permissionManager       = permissionManager == null ? new InputDialogManager() : permissionManager;
		// This fragment is the listener, so its onClick receives the dialog button presses.
		permissionManager.setClickListener(this);

		if (ringHelper == null) {
			ringHelper = new SecurePrefs(requireActivity());
		}

		hasBoundDevices = Prefs.isCnMainland();
		notificationManager = notificationManager == null ? (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE) : notificationManager;
		firstOfflineCheck = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ToastLog.logInfo(TAG, " onCreateView() start... ");

		// The layout is inflated only on the first call and kept in rootView; later calls reuse
		// the same view and fetch its ViewHolder from the tag, so the widgets and their state
		// carry over.
		if (rootView == null) {
			ToastLog.logInfo(TAG, "DeviceFragmentTeest onCreateView, mView == null start ---------------->");
			rootView = inflater.inflate(com.brivaro.doorbell.R.layout.fragment_viewpager_device_item, container, false);

			holder = new ViewHolder(rootView);
			rootView.setTag(holder);
		} else {
			holder = (ViewHolder) rootView.getTag();
		}

		// Binds this fragment's @OnClick handlers to rootView; the unbinder is released in
		// onDestroyView.
		unbinder = ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// rootView is handed back by the next onCreateView, and a view can have only one parent,
		// so it is detached from its old container here; adding a view that still has a parent
		// throws IllegalStateException.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		unbinder.unbind();
	}

	/**
	 * Runs after onCreateView, so holder exists when initData and showDeviceByType write to the
	 * views. A saved bundle replaces buddyInfo with the copy stored by onSaveInstanceState;
	 * otherwise buddyInfo is whatever setBuddyInfo gave.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ToastLog.logInfo(TAG, " onActivityCreated() start... ");

		if (savedInstanceState != null) {
			buddyInfo = (TabBuddyInfo) savedInstanceState.getSerializable("buddy");
		}

		initData(buddyInfo);
		showDeviceByType(buddyInfo);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the colour picker started by handleCallClick with request code 1000 is handled;
		// other codes and a missing result intent are ignored.
		if (requestCode != 1000 || data == null) {
			return;
		}

		// The default colour applies only when the picker sends no light_color extra; a returned
		// colour of 0 skips the halo update entirely.
		int defaultColor  = Color.rgb(255, 255, 206);
		int lightColor    = data.getIntExtra("light_color", defaultColor);
		int lightAlphaValue     = data.getIntExtra("light_alpha", 255);

		if (lightColor != 0) {

			// Each channel is split out, scaled with scaleValue and clamped to 255, then given to
			// the halo with the returned alpha, which defaults to 255.
			int[] rgb = DeviceToolsHelper.splitRgb(lightColor);
			int red   = DeviceToolsHelper.scaleValue(rgb[0], true);
			int trueG = DeviceToolsHelper.scaleValue(rgb[1], true);
			int trueB = DeviceToolsHelper.scaleValue(rgb[2], true);

			red  = DeviceToolsHelper.clampTo255(red);
			trueG = DeviceToolsHelper.clampTo255(trueG);
			trueB = DeviceToolsHelper.clampTo255(trueB);

			ToastLog.logInfo(TAG, " 返回颜色值： "," true_colorR: ", red, " true_colorG: ", trueG, " true_colorB: ", trueB);
			holder.haloView.setHaloColor(lightAlphaValue, red, trueG, trueB);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		ToastLog.logInfo(TAG, " onAttach() start... ");
		// The host activity must implement DeviceChangeListener, otherwise this cast throws
		// ClassCastException; unlockWithPassword calls it after sending an unlock.
		callback = (DeviceChangeListener) getActivity();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		ToastLog.logInfo(TAG, " onSaveInstanceState() start...");

		// Stored under the key that onActivityCreated reads back; nothing is stored while
		// buddyInfo is null.
		if (buddyInfo != null) {
			outState.putSerializable("buddy", buddyInfo);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// On each start the buddy row for userName and devBid is reloaded from BuddyInfoService
		// and the page is redrawn, so status changes made elsewhere appear. With a blank devBid
		// nothing is reloaded. refreshStatusData also comes here.
		ToastLog.logInfo(TAG, " onStart() start...devBid: ", devBid);

		if (StringUtils.isNotBlank(devBid)) {
			buddyInfo = BuddyInfoService.getInstance().findByUserAndBid(this.userName, devBid);
			initData(buddyInfo);
			showDeviceByType(buddyInfo);
		}
	}

	@OnClick({
		com.brivaro.doorbell.R.id.relay_distance,
		com.brivaro.doorbell.R.id.tv_main_spring_bolt_locked,
		com.brivaro.doorbell.R.id.tv_back_lock_locked,
		com.brivaro.doorbell.R.id.rl_video_call,
		com.brivaro.doorbell.R.id.layout_smartLock,
		com.brivaro.doorbell.R.id.layout_shareDev,
		com.brivaro.doorbell.R.id.tv_main_spring_bolt_locked_status,
		com.brivaro.doorbell.R.id.tv_back_lock_locked_status
	})
	public void onViewClicked(View view) {
		// Every tile needs a network connection and a buddy; either missing stops the click with a
		// toast or a log line.
		if (!NetworkUtils.isNetworkConnected(getActivity())) {
			ToastLog.toastShortMessage(getActivity(), getString(R.string.internet_error));
			return;
		}

		if (EmptyChecker.isEmpty(buddyInfo)) {
			ToastLog.logDebug(TAG, " DeviceItemFragment get buddyInfo is null... ");
			return;
		}

		int buddyStatus = buddyInfo.getBuddyStatus();

		// devBid and deviceClass are reset from buddyInfo here because the grid click listener can
		// leave devBid holding a sub device's sid.
		devBid      = buddyInfo.getBid();
		deviceClass = buddyInfo.getDevice_class();
		int devType = BuddyTypeSingleton.getInstance().mapDevType(deviceClass, buddyInfo.getRole());
		ToastLog.logInfo(TAG, " onViewClicked1() deviceClass: ", deviceClass, " devType: ", devType);

		int viewId = view.getId();
		// Both main bolt views react only for the listed mapped types and open the hint dialog
		// with flag 0; the back lock views below use flag 1.
		if (viewId == com.brivaro.doorbell.R.id.tv_main_spring_bolt_locked
				|| viewId == com.brivaro.doorbell.R.id.tv_main_spring_bolt_locked_status) {
			if (!(devType == 1003 || devType == 1008 || devType == 1023 ||
					devType == 1022 || devType == 1011 || devType == 1012)) return;
			ToastLog.logDebug(TAG, " 弹出主舌锁提示框 ");
			showLockHintDialog(0);
		} else if (viewId == com.brivaro.doorbell.R.id.tv_back_lock_locked
				|| viewId == com.brivaro.doorbell.R.id.tv_back_lock_locked_status) {
			if (!(devType == 1008 || devType == 1023 ||
					devType == 1022 || devType == 1003 || devType == 1011 || devType == 1012)) return;
			ToastLog.logDebug(TAG, " 弹出反舌锁提示框 ");
			showLockHintDialog(1);
		} else if (viewId == com.brivaro.doorbell.R.id.relay_distance || viewId == com.brivaro.doorbell.R.id.rl_video_call) {
			// Clearing callInProgress re-arms the guard in startVideoCall for this new tap. The
			// connection check only posts an event, and the click carries on either way.
			callInProgress = false;
			notifyOfflineIfDead();
			handleCallClick(buddyStatus);
		} else if (viewId == com.brivaro.doorbell.R.id.layout_smartLock) {
			notifyOfflineIfDead();
			handleUnlockClick(buddyStatus);
		} else if (viewId == com.brivaro.doorbell.R.id.layout_shareDev) {
			// Sharing is refused when getIsShare returns 1 or getShare returns 0, each with its
			// own toast; only otherwise does the share screen open with dev_share_type 0.
			if (buddyInfo.getIsShare() == 1) {
				ToastLog.toastLongRes(getActivity(), R.string.the_device_does_not_support_feature);
				return;
			}
			if (buddyInfo.getShare() == 0) {
				ToastLog.toastLongRes(getActivity(), R.string.the_device_does_not_support_sharing);
				return;
			}
			Intent intent = new Intent("com.brivaro.doorbell.ShareDevActivity");
			// setPackage limits the implicit action to components of this app.
			intent.setPackage(getActivity().getPackageName());
			intent.putExtra("dev_share_type", 0);
			intent.putExtra("bid", buddyInfo.getBid());
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is always dismissed; the settings screen opens only when which is 0 and a
		// call path has set pendingAction to 1.
		dialog.dismiss();

		if (which == 0 && pendingAction == 1) {
			DeviceToolsHelper.openAppSettings(getContext());
		}
	}

	/**
	 * Holds every widget the page writes to, bound by ButterKnife in the constructor; one instance
	 * lives as rootView's tag and is reused with the view.
	 */
	public class ViewHolder
	{
		@BindView(com.brivaro.doorbell.R.id.circular_progressBar)
		CircularProgressBar circularProgressBar;

		@BindView(com.brivaro.doorbell.R.id.haloView)
		CustomHaloView haloView;

		@BindView(com.brivaro.doorbell.R.id.iv_batteryIcon)
		ImageView ivBatteryIcon;

		@BindView(com.brivaro.doorbell.R.id.iv_chargingBackground)
		ImageView ivChargingBackground;

		@BindView(com.brivaro.doorbell.R.id.iv_dev_ele_status)
		ImageView ivDevEleStatus;

		@BindView(com.brivaro.doorbell.R.id.iv_dev_main_left)
		ImageView ivDevMainLeft;

		@BindView(com.brivaro.doorbell.R.id.iv_dev_main_left_charging)
		ImageView ivDevMainLeftCharging;

		@BindView(com.brivaro.doorbell.R.id.iv_deviceImage)
		ImageView ivDeviceImage;

		@BindView(com.brivaro.doorbell.R.id.iv_ele_status)
		ImageView ivEleStatus;

		@BindView(com.brivaro.doorbell.R.id.iv_lk_ele_status)
		ImageView ivLkEleStatus;

		@BindView(com.brivaro.doorbell.R.id.iv_lock_ele_status)
		ImageView ivLockEleStatus;

		@BindView(com.brivaro.doorbell.R.id.iv_shareDev)
		ImageView ivShareDev;

		@BindView(com.brivaro.doorbell.R.id.iv_smartLock)
		ImageView ivSmartLock;

		@BindView(com.brivaro.doorbell.R.id.iv_style_circle)
		ImageView ivStyleCircle;

		@BindView(com.brivaro.doorbell.R.id.layout_lockDisShare)
		LinearLayout layoutLockDisShare;

		@BindView(com.brivaro.doorbell.R.id.layout_shareDev)
		LinearLayout layoutShareDev;

		@BindView(com.brivaro.doorbell.R.id.layout_smartLock)
		LinearLayout layoutSmartLock;

		@BindView(com.brivaro.doorbell.R.id.linear_deviceElectricity)
		LinearLayout linearDeviceElectricity;

		@BindView(com.brivaro.doorbell.R.id.linear_e1pro_status)
		LinearLayout linearE1proStatus;

		@BindView(com.brivaro.doorbell.R.id.linear_e1pro_wifi_ele_sw_parent)
		LinearLayout linearE1proWifiEleSwParent;

		@BindView(com.brivaro.doorbell.R.id.linear_ele_pir_parent)
		LinearLayout linearElePirParent;

		@BindView(com.brivaro.doorbell.R.id.linear_monitorGrandpa)
		LinearLayout linearMonitorGrandpa;

		@BindView(com.brivaro.doorbell.R.id.linear_wifi_ele_status)
		LinearLayout linearWifiEleStatus;

		@BindView(com.brivaro.doorbell.R.id.ll_dev_ele_parent)
		LinearLayout llDevEleParent;

		@BindView(com.brivaro.doorbell.R.id.ll_lead_parent)
		LinearLayout llLeadParent;

		@BindView(com.brivaro.doorbell.R.id.ll_lk_ele_parent)
		LinearLayout llLkEleParent;

		@BindView(com.brivaro.doorbell.R.id.ll_lock_ele_parent)
		LinearLayout llLockEleParent;

		@BindView(com.brivaro.doorbell.R.id.realy_smart_dev_parent)
		RelativeLayout realySmartDevParent;

		@BindView(com.brivaro.doorbell.R.id.relay_distance)
		RelativeLayout relayDistance;

		@BindView(com.brivaro.doorbell.R.id.relay_monitorFather)
		RelativeLayout relayMonitorFather;

		@BindView(com.brivaro.doorbell.R.id.rl_dev_content_parent)
		RelativeLayout rlDevContentParent;

		@BindView(com.brivaro.doorbell.R.id.rl_top_parent)
		RelativeLayout rlTopParent;

		@BindView(com.brivaro.doorbell.R.id.rl_video_call)
		RelativeLayout rlVideoCall;

		@BindView(com.brivaro.doorbell.R.id.rl_video_call_parent)
		RelativeLayout rlVideoCallParent;

		@BindView(com.brivaro.doorbell.R.id.smart_dev_grid_view)
		GridView smartDevGridView;

		@BindView(com.brivaro.doorbell.R.id.tv_back_lock_locked)
		TextView  tvBackLockLocked;

		@BindView(com.brivaro.doorbell.R.id.tv_back_lock_locked_status)
		TextView  tvBackLockLockedStatus;

		@BindView(com.brivaro.doorbell.R.id.tv_battery_def_value)
		TextView tvBatteryDefValue;

		@BindView(com.brivaro.doorbell.R.id.tv_battery_value)
		TextView tvBatteryValue;

		@BindView(com.brivaro.doorbell.R.id.tv_dev_ele_hint)
		TextView tvDevEleHint;

		@BindView(com.brivaro.doorbell.R.id.tv_dev_ele_value)
		TextView tvDevEleValue;

		@BindView(com.brivaro.doorbell.R.id.tv_door_lock)
		TextView tvDoorLock;

		@BindView(com.brivaro.doorbell.R.id.tv_door_status)
		TextView tvDoorStatus;

		@BindView(com.brivaro.doorbell.R.id.tv_lk_ele_value)
		TextView tvLkEleValue;

		@BindView(com.brivaro.doorbell.R.id.tv_lock_ele_value)
		TextView tvLockEleValue;

		@BindView(com.brivaro.doorbell.R.id.tv_main_spring_bolt_locked)
		TextView tvMainSpringBoltLocked;

		@BindView(com.brivaro.doorbell.R.id.tv_main_spring_bolt_locked_status)
		TextView tvMainSpringBoltLockedStatus;

		@BindView(com.brivaro.doorbell.R.id.tv_offline)
		TextView tvOffline;

		@BindView(com.brivaro.doorbell.R.id.tv_pirState)
		TextView tvPirState;

		@BindView(com.brivaro.doorbell.R.id.tv_pir_state_e)
		TextView tvPirStateE;

		@BindView(com.brivaro.doorbell.R.id.tv_pir_state_e6)
		TextView tvPirStateE6;

		@BindView(com.brivaro.doorbell.R.id.tv_protect_tag)
		TextView tvProtectTag;

		@BindView(com.brivaro.doorbell.R.id.tv_wifi_model)
		TextView tvWifiModel;

		@BindView(com.brivaro.doorbell.R.id.view_line)
		View viewLine;

		ViewHolder(View rootView) {
			ButterKnife.bind(this, rootView);
		}
	}

	/**
	 * Implemented by the host activity; onDeviceRefresh is called after a password unlock request
	 * is sent.
	 */
	public interface DeviceChangeListener {
		void onDeviceRefresh();
	}

	/**
	 * The adapter is built from the first list it receives and later calls only notify it,
	 * ignoring data. This holds up because the only caller passes popupDevices, the same list
	 * object each time.
	 */
	public void setupPopupAdapter(List data) {
		if (popupAdapter == null) {
			popupAdapter = new DeviceListAdapter(getContext(), data);
		} else {
			popupAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets the buddy the page shows; if it is still null at onActivityCreated with no saved state,
	 * initData only logs and showDeviceByType draws nothing.
	 */
	public void setBuddyInfo(TabBuddyInfo buddyInfo)
	{
		this.buddyInfo = buddyInfo;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CommunityShareDevListInfo shareInfo = null;

		// position indexes popupDevices, the list behind the popup adapter; the popup is dismissed
		// before any check so it closes even when the pick leads nowhere.
		if ((popupDevices != null) && (popupDevices.size() > 0)) {
			shareInfo = (CommunityShareDevListInfo) popupDevices.get(position);
		}

		dismissPopup();

		if (null == shareInfo) {
			return;
		}

		int    device_type   = shareInfo.getDevRole();
		int    device_status = shareInfo.getDevStatus();
		String uId           = shareInfo.getDevId();
		String nick          = shareInfo.getDevNick();

		// An offline pick shows the offline toast, unless the pick's role is 44 or the page's own
		// deviceType is one of the listed codes; then the hint dialog opens for the picked device.
		if (device_status == DEVICE_STATUS_OFF_LINE) {

			if (device_type != 44 && deviceType != 1008 && deviceType != 1023 && deviceType != 1022
					&& deviceType != 1011 && deviceType != 1012 && deviceType != 1006 && deviceType != 50
					&& deviceType != 59 && deviceType != 55 && deviceType != 53) {
				ToastLog.toastShortMessage(getActivity(), getResources().getString(R.string.device_offline));
				return;
			}
			startHintDialog(uId, nick);
			return;
		}

		// Entries loaded by showShareListData start a video call unless their role is -1, while
		// entries loaded by showE1DevList go to the lock-open flow.
		if (isDeviceListMode) {
			if (device_type != -1) {
				startVideoCall(shareInfo.getDevId(), shareInfo.getDevRole());
			} else {
				ToastLog.logDebug(TAG, " view video onItemClick devRole == -1... ");
			}
		} else {
			executeOpenLock(device_status, shareInfo.getDevId());
		}
	}

	/**
	 * Registered in initPopup, so the window alpha lowered by setWindowDimmed(true) is restored
	 * whenever the popup closes, whether by a pick, the cancel button or an outside touch.
	 */
	public class PopupDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			setWindowDimmed(false);
		}
	}

	/**
	 * Fills the popup after it has been shown: sets the title, sends item clicks to onItemClick,
	 * makes cancel dismiss it and attaches popupAdapter. popupWindow must already exist from
	 * initPopup, or the first line fails.
	 */
	private void showDevPopup(List list, String title) {
		ListView listView = (ListView) popupWindow.getContentView()
				.findViewById(com.brivaro.doorbell.R.id.lv_dev_list);
		View v = popupWindow.getContentView().findViewById(com.brivaro.doorbell.R.id.pop_cancel);
		Button tv_cancel = (Button) v;
		TextView tv_pop_title = (TextView) popupWindow.getContentView()
				.findViewById(com.brivaro.doorbell.R.id.tv_pop_title);
		tv_pop_title.setText(title);
		listView.setOnItemClickListener(this);
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissPopup();
			}
		});
		setupPopupAdapter(list);
		listView.setAdapter(popupAdapter);
	}

	private void dismissPopup() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	private void initPopup() {
		// The full-screen popup is built once and reused; being focusable and outside-touchable
		// lets a touch outside close it.
		if (null == popupWindow) {
			View view = getLayoutInflater().inflate(com.brivaro.doorbell.R.layout.community_share_dev_list_layout, null);
			popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(new PopupDismissListener());
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		// A popup still showing from before is closed, so every page load starts with it hidden.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Appends one popup entry per selectable device in shareBuddies to popupDevices without
	 * clearing it first, so showShareListData clears the list. A buddy of mapped type 27 or 33
	 * contributes each of its sub devices instead of itself, and buddies of the excluded types add
	 * nothing.
	 */
	public void collectMultiDevices()
	{
		for (Object obj : shareBuddies) {

			ToastLog.logDebug(TAG, " multDevOperation() buddyInfo: ",obj);

			TabBuddyInfo sharedDevice = (TabBuddyInfo) obj;
			String share_nick         = sharedDevice.getNick();
			String bid	              = sharedDevice.getBid();
			int deviceClass           = sharedDevice.getDevice_class();
			int devType               = BuddyTypeSingleton.getInstance().mapDevType(deviceClass, sharedDevice.getRole());
			ToastLog.logInfo(TAG, " multDevOperation() device_class: ", deviceClass, " role: ", devType);
			int buddyStatus           = sharedDevice.getBuddyStatus();

			// M1
			if (devType == 27 || devType == 33) {
				// sharedSubDevices is replaced by each query, so after the loop it holds only the
				// last matching parent's sub devices.
				sharedSubDevices = SmartDevInfoManager.getInstance().queryByUserNameMidRole28(userName, bid);
				if ((sharedSubDevices != null) && (sharedSubDevices.size() > 0)) {
					for (Object subObj : sharedSubDevices) {
						SmartDevInfo tmpInfo = (SmartDevInfo) subObj;
						String nick = tmpInfo.getNick();
						String sid = tmpInfo.getSid();
						int status = tmpInfo.getStatus();

						// bid在线时，则判断低一级设备状态
						if (buddyStatus == DEVICE_STATUS_OFF_LINE) {
							status = DEVICE_STATUS_OFF_LINE;
						}
						popupDevices.add(new CommunityShareDevListInfo(userName,nick,sid,devType,status));
					}
				}
			} else if (devType != 1003 && devType != 1004 && devType != 11000 && devType != 11001
					&& devType != 1007 && devType != 1005 && devType != 1006) {
				popupDevices.add(new CommunityShareDevListInfo(userName,share_nick,bid,devType,buddyStatus));
			}
		}
	}

	/**
	 * Opens the call screen for device uid. The role chooses VideoCallE6Activity, which also
	 * receives the online flag, or the generic capture action for all other roles; both get the
	 * same bid, role, wake-up and op_type extras.
	 */
	public void startVideoCall(String uid, int role) {

		// This guard stops a double tap from starting two call screens. onViewClicked and the grid
		// call tile clear the flag before each call click.
		if (callInProgress) {
			return;
		}

		callInProgress = true;
		Intent intent = null;
		ringHelper.remove("ring_call");
		ToastLog.logDebug(TAG, "online.........", isOnline);

		// The role passed in decides which call screen is used.
		if (role == 1005 || role == 47 || role == 65 || role == 64 || role == 73 || role == 68
				|| role == 69 || role == 71 || role == 66 || role == 1008 || role == 1023 || role == 1022 || role == 1011 || role == 1012) {

			// isOnline is updated only when the row is found; otherwise the value left by the last
			// online check is sent.
			TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByUserAndBid(this.userName, uid);

			if(!EmptyChecker.isEmpty(buddyInfo)) {
				this.isOnline = buddyInfo.getBuddyStatus() != 0;
			}

			intent = new Intent(getActivity(),VideoCallE6Activity.class);
			intent.putExtra("online", isOnline);

		} else {
			intent = new Intent("com.brivaro.doorbell.VideoCallCaptureActivity");
		}

		intent.setPackage(requireActivity().getPackageName());
		intent.putExtra("bid", uid);
		intent.putExtra("inComingFlag", false);
		intent.putExtra("isWakeUp", wakeUpFlag);
		intent.putExtra("role", role);
		intent.putExtra("op_type", 0);
		requireActivity().startActivity(intent);
		// Passing 0 for both animations makes the call screen appear without a transition.
		requireActivity().overridePendingTransition(0, 0);
	}

	/**
	 * Decides how to open the door for devBid. With a lock details row, more than one openable
	 * device switches to the share list; otherwise pageNo 0 shows the door-open toast and any
	 * other value starts the open-lock screen.
	 */
	public void handleOpenDoor() {
		E1ProDetailsInfo detailsInfo = LockDetailsService.getInstance().queryByNameLockId(userName,devBid);
		if (!EmptyChecker.isEmpty(detailsInfo)) {
			if (hasOpenableDevices()) {
				showShareListData();
			} else{
				if (detailsInfo.getPageNo() == 0) {
					ToastLog.toastShortMessage(getActivity(),getString(R.string.e1pro_door_open));
				} else {
					startE1ProOpenLock(devBid);
				}
			}
		} else {

			// Without lock details, lockState starts at 1, so the open-lock screen starts unless a
			// details row for the listed types reports 0. For example a type 47 device with no
			// DeviceDetailsManager row opens the screen directly.
			int lockState = 1;

			if (deviceType == 47 || deviceType == 1005) {
				DeviceDetailsInfo devDetails = DeviceDetailsManager.getInstance().findByBidAndUser(devBid, userName);
				if (!EmptyChecker.isEmpty(devDetails)) {
					lockState = devDetails.getLockState();
				}
			} else if (deviceType == 1004 || deviceType == 1007 || deviceType == 1008
					|| deviceType == 1011 || deviceType == 1012 || deviceType == 1022
					|| deviceType == 1023 || deviceType == 11000 || deviceType == 11001) {

				DeviceDetailsInfo2 info = DeviceDetailsService.getInstance().queryByBidAndUserName(devBid,userName);

				if (!EmptyChecker.isEmpty(info)) {
					lockState = info.getLockState();
				}
			}

			if (lockState == 0) {
				ToastLog.toastShortMessage(getActivity(),getString(R.string.e1pro_door_open));
			} else {
				startE1ProOpenLock(devBid);
			}
		}
	}

	/**
	 * Lists lock devices from listSpecialRole for the lock-open popup. Exactly one device is
	 * opened directly, several become role 1003 entries in the popup, and none gives the unbind
	 * toast or, when hasBoundDevices is set, a web page.
	 */
	public void showE1DevList() {
		isDeviceListMode = false;
		ToastLog.logDebug(TAG, " getE1DevList() start... ");

		if (popupDevices != null && popupDevices.size() > 0) {
			popupDevices.clear();
		}

		List list = BuddyInfoService.getInstance().listSpecialRole(userName);
		if (list != null && list.size() > 0) {
			if (list.size() == 1) {
				executeOpenLock(((TabBuddyInfo)list.get(0)).getBuddyStatus(), ((TabBuddyInfo)list.get(0)).getBid());
			} else {
				for (int i = 0; i < list.size(); i++) {
					int device_status = ((TabBuddyInfo)list.get(i)).getBuddyStatus();
					String devId = ((TabBuddyInfo)list.get(i)).getBid();
					String nick = ((TabBuddyInfo)list.get(i)).getNick();
					popupDevices.add(new CommunityShareDevListInfo(userName,nick,devId,1003,device_status));
				}
				// The popup is shown before showDevPopup fills it, which works because its content
				// view already exists from initPopup.
				setWindowDimmed(true);
				popupWindow.showAtLocation(holder.rlDevContentParent, Gravity.BOTTOM, 0, 0);
				showDevPopup(popupDevices, getString(R.string.select_lock_dev_pop_title));
			}
		} else {
			if (!hasBoundDevices) {
				ToastLog.toastShortMessage(getActivity(),getResources().getString(R.string.unbind_lock));
			} else {
				final String url = "https://shop.example/v2/goods/lock";
				DeviceToolsHelper.openYouzanPage(getContext(), url, 5);
			}
		}
	}

	/**
	 * Returns true only when the user has at least two visible buddies and one of them is
	 * selectable: a type 27 or 33 buddy with sub devices, or any type outside the excluded set.
	 * Two buddies that both map to 1003 give false; a 1003 buddy plus one of another type gives
	 * true.
	 */
	public boolean hasOpenableDevices() {

		boolean needPopup = false;

		List list = BuddyInfoService.getInstance().listVisibleByUser(userName);

		if (list == null || list.size() <= 0 || list.size() == 1)  {
			return needPopup;
		}

		for (int i = 0; i < list.size(); i++) {

			int role        = ((TabBuddyInfo) list.get(i)).getRole();
			int deviceClass = ((TabBuddyInfo) list.get(i)).getDevice_class();
			int devType     = BuddyTypeSingleton.getInstance().mapDevType(deviceClass, role);
			ToastLog.logInfo(TAG, " onViewClicked2() device_class: ", deviceClass, " role: ", devType);
			String bid = ((TabBuddyInfo) list.get(i)).getBid();

			if (devType == 27 || devType == 33) {
				List submgList = SmartDevInfoManager.getInstance().queryByUserNameMidRole28(userName, bid);
				if (submgList != null && submgList.size() > 0) {
					needPopup = true;
				}
			} else if (devType == 1003 || devType == 1004 || devType == 11001 || devType == 11000
					|| devType == 1007 || devType == 1005 || devType == 1006) {

			} else {
				needPopup = true;
			}
		}

		return needPopup;
	}

	/**
	 * Decides whether a bolt hint may open. It needs a userName, a devBid and a lock details row;
	 * then the main bolt needs pageSize other than 1 and the back lock alarmCount other than 1.
	 * Any missing piece gives false.
	 */
	public boolean canShowLockOperation(boolean isPrimary) {

		if (StringUtils.isBlank(this.userName)) {
			ToastLog.logDebug(TAG," showLockOperation() userName is null... ");
			return false;
		}

		if (StringUtils.isBlank(devBid)) {
			ToastLog.logDebug(TAG," showLockOperation() devBid is null... ");
			return false;
		}

		E1ProDetailsInfo detailsInfo = LockDetailsService.getInstance().queryByNameLockId(this.userName,devBid);
		if (!EmptyChecker.isEmpty(detailsInfo)) {
			if (isPrimary) {
				return (detailsInfo.getPageSize() != 1);
			} else {
				return (detailsInfo.getAlarmCount() != 1);
			}
		} else {
			ToastLog.logDebug(TAG, " showLockOperation() E1、E6 detailsInfo is null... ");
		}

		return false;
	}

	/**
	 * Opens the shared dialog screen with hint_type 6 for the given device, the same hint
	 * handleCallClick shows when a call is refused.
	 */
	public void startHintDialog(String uId, String nick) {
		Intent itt = new Intent("com.brivaro.doorbell.DialogBaseActivity");
		itt.setPackage(getActivity().getPackageName());
		itt.putExtra("userName", userName);
		itt.putExtra("bid", uId);
		itt.putExtra("name", nick);
		itt.putExtra("hint_type", 6);
		getActivity().startActivity(itt);
	}

	public void moveStatusDown() {
		ToastLog.logDebug(TAG, " layoutMoveDown() start... ");

		// With unread custom messages for this device, the door status text gets new wrap-content
		// params with a top margin of 50 pixels, pushing it down; with none its layout is left as
		// is.
		List list = CustomMsgManager.getInstance().queryUnreadByUserNameAndBid(devBid, userName);
		if (list != null && list.size() > 0) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 50, 0, 0);
			holder.tvDoorStatus.setLayoutParams(layoutParams);
		}
	}

	/**
	 * Dims by setting the whole window's alpha to 0.7 and restores it to 1; FLAG_DIM_BEHIND is
	 * cleared so the alpha change alone makes the effect.
	 */
	public void setWindowDimmed(boolean isDimmed) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		if (isDimmed) {
			lp.alpha = 0.7f;
		} else {
			lp.alpha = 1f;
		}
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getActivity().getWindow().setAttributes(lp);
	}

	/**
	 * Opens the lock for uid after checking buddyInfo, uid and online status. With a lock details
	 * row, pageNo 0 gives the door-open toast instead; without a row the open-lock screen starts
	 * directly.
	 */
	public void executeOpenLock(int device_status, String uid) {

		if (EmptyChecker.isEmpty(buddyInfo)) {
			ToastLog.logDebug(TAG, " executeOpenLockOperation() buddyInfo is null... ");
			return;
		}

		if (StringUtils2.isEmpty(uid)) {
			ToastLog.logDebug(TAG, " executeOpenLockOperation() devId is null... ");
			return;
		}

		if (device_status == DEVICE_STATUS_OFF_LINE) {
			ToastLog.toastShortMessage(getActivity(), getResources().getString(R.string.device_offline));
			return;
		}

		E1ProDetailsInfo detailsInfo = LockDetailsService.getInstance().queryByNameLockId(userName, uid);
		if (!EmptyChecker.isEmpty(detailsInfo)) {
			if (detailsInfo.getPageNo() == 0) {
				ToastLog.toastShortMessage(getActivity(),getString(R.string.e1pro_door_open));
			} else {
				startE1ProOpenLock(uid);
			}
		} else {
			startE1ProOpenLock(uid);
		}
	}

	/**
	 * Starts the password open-lock screen for uid. The type extra is this page's deviceType, even
	 * when uid came from a popup pick of another device.
	 */
	public void startE1ProOpenLock(String uid) {
		Intent intent = new Intent("com.brivaro.doorbell.E1ProOpenLockPassActivity");
		intent.setPackage(getActivity().getPackageName());
		intent.putExtra("userName", userName);
		intent.putExtra("bid", uid);
		intent.putExtra("type", deviceType);
		getActivity().startActivity(intent);
	}

	/**
	 * Copies the buddy's identity into fields, maps role plus device class into deviceType and
	 * loads the detail records the show methods read, so it must run before showDeviceByType. With
	 * a null buddy the fields keep their previous values.
	 */
	private void initData(TabBuddyInfo buddyInfo) {
		if (!EmptyChecker.isEmpty(buddyInfo)) {
			this.devBid = buddyInfo.getBid();
			this.userName = buddyInfo.getUserName();
			this.deviceType = buddyInfo.getRole();
			this.deviceClass = buddyInfo.getDevice_class();
			int judgeType = BuddyTypeSingleton.getInstance().mapDevType(deviceClass, this.deviceType);
			this.deviceType = judgeType;
			nick = buddyInfo.getNick();
			e1ProInfo      = deviceHelper.getDeviceDetails(devBid, userName);
			if (e1ProInfo != null) {
				this.saveMode = e1ProInfo.getWifiSavePower();
			}

			devDetails = deviceHelper.getDetailsInfo(devBid, userName);
			lockInfo = DeviceToolsHelper.getDeviceInfoByName(devBid);
		} else {
			ToastLog.logInfo(TAG, " initData() buddyNewInfo is null... ");
		}

		// For these types the halo, top area, grid, share row and monitor area are hidden and the
		// lead area shown; this check runs even for a null buddy, using the deviceType left from
		// before.
		if (deviceType == 1005 || deviceType == 47 || deviceType == 1003 || deviceType == 1006 || deviceType == 1008 || deviceType == 1023 || deviceType == 1022 || deviceType == 1011 || deviceType == 1012) {
			holder.haloView.setVisibility(View.GONE);
			holder.rlTopParent.setVisibility(View.GONE);
			holder.realySmartDevParent.setVisibility(View.GONE);
			holder.layoutLockDisShare.setVisibility(View.GONE);
			holder.linearMonitorGrandpa.setVisibility(View.GONE);
			holder.llLeadParent.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Default layout: shows the PIR and share rows, hides the grid, then lets DeviceToolsHelper
	 * fill battery, PIR text and share state from buddyInfo and the loaded detail records.
	 */
	public void showLockData() {
		holder.linearElePirParent.setVisibility(View.VISIBLE);
		holder.layoutLockDisShare.setVisibility(View.VISIBLE);
		holder.realySmartDevParent.setVisibility(View.GONE);

		deviceHelper.setBatteryView(buddyInfo, devDetails, e1ProInfo,
				holder.circularProgressBar, holder.ivStyleCircle,
				holder.tvBatteryDefValue, holder.ivBatteryIcon,
				holder.ivChargingBackground, holder.linearDeviceElectricity,
				holder.tvProtectTag, deviceType);

		deviceHelper.setPirText(buddyInfo, e1ProInfo,devDetails, holder.tvPirState);

		deviceHelper.setShareView(buddyInfo, holder.layoutShareDev, holder.ivShareDev);
	}

	/**
	 * Layout for types 1004, 1007, 11000 and 11001: the combined Wi-Fi, battery and switch block
	 * replaces the PIR row and the progress ring is hidden, then setDeviceStatusView fills status,
	 * battery, door lock and both bolt views.
	 */
	public void showE1ProWifiData() {
		holder.linearElePirParent.setVisibility(View.GONE);
		holder.linearE1proWifiEleSwParent.setVisibility(View.VISIBLE);
		holder.layoutLockDisShare.setVisibility(View.VISIBLE);
		holder.realySmartDevParent.setVisibility(View.GONE);
		holder.tvPirStateE6.setVisibility(View.VISIBLE);
		holder.circularProgressBar.setVisibility(View.GONE);
		holder.ivChargingBackground.setVisibility(View.GONE);

		deviceHelper.setDeviceStatusView(getActivity(), buddyInfo, holder.linearE1proStatus,
				holder.linearWifiEleStatus, holder.tvWifiModel, holder.ivEleStatus,
				holder.tvBatteryValue, holder.tvDoorLock, holder.viewLine, holder.tvMainSpringBoltLocked, holder.tvBackLockLocked);

		deviceHelper.setShareView(buddyInfo, holder.layoutShareDev, holder.ivShareDev);
		deviceHelper.setPirText(buddyInfo,e1ProInfo,devDetails,holder.tvPirStateE6);
	}

	/**
	 * Layout for the 1003 group from showDeviceByType. Every optional block is hidden first; the
	 * listed types then get PIR text and the device battery row through setE1ProDetails, and the
	 * others get both battery rows through setE1ProWifiStatus.
	 */
	void needShowE1ProData() {
		ToastLog.logDebug(TAG, " needShowE1ProData start... ");
		holder.linearElePirParent.setVisibility(View.GONE);
		holder.linearE1proWifiEleSwParent.setVisibility(View.VISIBLE);
		holder.llLockEleParent.setVisibility(View.GONE);
		holder.layoutLockDisShare.setVisibility(View.GONE);
		holder.realySmartDevParent.setVisibility(View.GONE);
		holder.tvPirStateE.setVisibility(View.GONE);
		holder.circularProgressBar.setVisibility(View.GONE);
		holder.ivChargingBackground.setVisibility(View.GONE);


		if (deviceType == 1008 || deviceType == 1023 || deviceType == 1011 || deviceType == 1022 || deviceType == 1012 || deviceType == 1009 || deviceType == 1006) {
			holder.tvPirStateE.setVisibility(View.VISIBLE);
			holder.llDevEleParent.setVisibility(View.VISIBLE);
			holder.llLkEleParent.setVisibility(View.GONE);
			deviceHelper.setPirText(buddyInfo, e1ProInfo, devDetails, holder.tvPirStateE);
			deviceHelper.setE1ProDetails(getActivity(), buddyInfo,
					holder.ivDevEleStatus, holder.tvDevEleValue, holder.tvDoorStatus,
					holder.tvMainSpringBoltLockedStatus, holder.tvBackLockLockedStatus);
		} else {
			deviceHelper.setE1ProWifiStatus(getActivity(), buddyInfo, holder.llDevEleParent,
					holder.tvDevEleHint, holder.ivDevEleStatus, holder.tvDevEleValue,
					holder.llLkEleParent, holder.ivLkEleStatus, holder.tvLkEleValue, holder.tvDoorStatus,
					holder.tvMainSpringBoltLockedStatus, holder.tvBackLockLockedStatus);
		}

	}

	/**
	 * Layout for types 47, 1005 and 1006: shows the lock battery block and hides the Wi-Fi model
	 * text, then DeviceToolsHelper fills the ring, the charging image, both battery rows, door
	 * status and the bolt states.
	 */
	public void showE6Data() {

		ToastLog.logDebug(TAG, " needShowE6Data start... ");

		holder.linearElePirParent.setVisibility(View.GONE);
		holder.linearE1proWifiEleSwParent.setVisibility(View.VISIBLE);
		holder.llLockEleParent.setVisibility(View.VISIBLE);
		holder.realySmartDevParent.setVisibility(View.GONE);
		holder.layoutLockDisShare.setVisibility(View.GONE);
		holder.tvPirStateE6.setVisibility(View.VISIBLE);
		holder.tvWifiModel.setVisibility(View.GONE);

		deviceHelper.setE6EleData(buddyInfo, e1ProInfo,holder.circularProgressBar, holder.ivDevMainLeftCharging);

		deviceHelper.setE6Details(getActivity(), buddyInfo,
				holder.llLkEleParent, holder.ivLkEleStatus, holder.tvLkEleValue,
				holder.llDevEleParent, holder.ivDevEleStatus, holder.tvDevEleValue, holder.tvDoorStatus,
				holder.tvMainSpringBoltLockedStatus, holder.tvBackLockLockedStatus);
		deviceHelper.setPirText(buddyInfo,e1ProInfo,devDetails,holder.tvPirStateE);
	}

	/**
	 * Redraws the device image after a new image URL arrives. A non-blank bid reloads buddyInfo,
	 * which is left null when no row matches; deviceClass 7 is the only case that asks
	 * hasOpenableDevices.
	 */
	public void refreshDevImage(String bid, String imageUrl, String imageName) {
		ToastLog.logInfo(TAG, " refreshDevImage() 更新设备图 ");
		if (StringUtils.isNotBlank(bid)) {
			TabBuddyInfo info = BuddyInfoService.getInstance().findByUserAndBid(this.userName, bid);
			this.buddyInfo = info;
			if (info != null) {
				deviceClass = info.getDevice_class();
			}
		}
		boolean exitsLockE1Pro = deviceClass == 7 ? hasOpenableDevices() : false;
		DeviceToolsHelper.getInstance(getActivity()).setPreferences(ringHelper).setDevImgUrl(imageUrl, imageName)
				.setDeviceImage(buddyInfo, holder.ivDeviceImage, holder.haloView, exitsLockE1Pro, saveMode, -1);
	}

	/**
	 * Reruns the onStart reload, which does work only when devBid is set.
	 */
	public void refreshStatusData() {
		ToastLog.logInfo(TAG, " refreshStatusData() update data status ");
		onStart();
	}

	/**
	 * When the service's client is not connected, posts EventMessage 69 on the default EventBus;
	 * callers continue with their flow either way.
	 */
	public void notifyOfflineIfDead() {
		if (!DoorBellService.client.isConnected()) {
			Log.d(TAG, "我异常掉线了");
			org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(69));
		}
	}

	// type 0: 录像权限，type 1: 存储权限
	public void requestPermissions(int type, String[] permissions) {
		// Type 1 uses request code 9001 and every other type 9003; the outcome arrives in
		// onPermissionResult, which chains the two types.
		int requestCode = type != 0 && type == 1 ? 9001 : 9003;
		PermissionHelper.getInstance().setContext(getContext())
				.setCallback(granted -> onPermissionResult(type, granted))
				.requestPermission(requestCode, permissions);
	}

	/**
	 * A granted type 0 is recorded and at once followed by the type 1 storage request; a granted
	 * type 1 is recorded. Both flags are only ever set to true, so once both are set the call
	 * starts, and the callInProgress guard stops a second screen if both checks pass in a row.
	 */
	private void onPermissionResult(int type, boolean granted) {
		if (granted) {
			if (type == 0) {
				permVideoGranted = true;
				requestPermissions(1, PermissionConstants.STORAGE_PERMISSIONS);
			} else {
				permSdGranted = true;
			}
			if (permVideoGranted && permSdGranted) {
				startVideoCall(devBid, deviceType);
			}
		} else {
			// A refusal shows a two-button dialog naming the refused permission; its press comes
			// back to onClick, which can open the app settings.
			ToastLog.logDebug(TAG, " 用户拒绝权限... ");
			int msgId = type == 0 ? R.string.video_record_permiss_req_log : R.string.sd_permiss_req_log;
			InputDialogManager.getInstance(AppHolder.getAppContext()).setClickListener(this);
			InputDialogManager.getInstance(AppHolder.getAppContext()).showDialogTwoButtons(getActivity(), msgId,
					R.string.dialog_permission_set_up, R.string.dialog_permission_cancel);
		}
	}

	/**
	 * Rebuilds smartDevList, the grid tiles, from the sub devices in list. The share tile goes
	 * just before the third sub device, or last when there are fewer. Two sub devices give sub0,
	 * sub1, share; four give sub0, sub1, share, sub2, sub3.
	 */
	private void fillGridView(List list) {
		// Reads status and type from buddyInfo, which must not be null; showM1Data checks that
		// before calling.
		int buddyStatus                 = buddyInfo.getBuddyStatus();
		int deviceClass = buddyInfo.getDevice_class();
		int role = buddyInfo.getRole();
		int devType = BuddyTypeSingleton.getInstance().mapDevType(deviceClass, role);
		ToastLog.logInfo(TAG, " gridViewAddData() deviceClass: ", deviceClass, " devType: ", devType);

		// A new list is built each time, so refreshSmartDevAdapter hands the adapter a fresh
		// reference.
		if (smartDevList != null && smartDevList.size() > 0) {
			smartDevList.clear();
			smartDevList = null;
		}

		// Battery values used when no details record exists: charge state 0 and level 2, which the
		// category 1 tile shows with the normal icon.
		int	elecStatus                     = 0;
		int	elecValue                      = 2;

		if (!EmptyChecker.isEmpty(e1ProInfo)) {
			elecStatus = e1ProInfo.getChgStat();
			elecValue = e1ProInfo.getBatLvl();
		} else {
			ToastLog.logDebug(TAG, " gridViewAddData() r700DeviceDetailsInfo is null... ");
		}

		smartDevList = new ArrayList();
		String smartDevTypeHintTxt      = null;
		int	   smartDevTypeIc		    = 0;
		boolean	existsShare             = false;
		String smartDevTypeSid          = null;

		if (list != null && list.size() > 0) {

			for(int i = 0; i < list.size(); i++) {

				String sid;
				SmartDevInfo smartDevInfo = (SmartDevInfo) list.get(i);
				if (!EmptyChecker.isEmpty(smartDevInfo)) {
					sid = smartDevInfo.getSid();
					if (StringUtils.isNotEmpty(sid)) {
						// e1ProInfo is overwritten with each sub device's record; when a record is
						// missing, the charge values of the previous device or of the parent stay
						// in use.
						e1ProInfo = deviceHelper.getDeviceDetails(sid, userName);
						if (!EmptyChecker.isEmpty(e1ProInfo)) {
							elecStatus = e1ProInfo.getChgStat();
							elecValue = e1ProInfo.getBatLvl();
						} else {
							ToastLog.logDebug(TAG, " gridViewAddData() r700DeviceDetailsInfo is null... ");
						}
					}
				} else {
					ToastLog.logDebug(TAG, " gridViewAddData() smartDevInfo is null... ");
				}

				// Inserting here puts the share tile just before the third sub device's tile.
				if (i == 2) {

					// 设备共享设置图片
					smartDevTypeIc 		= R.drawable.icon_mainfragment_share;
					smartDevTypeHintTxt = getResources().getString(R.string.equipment_sharing_settings);
					smartDevTypeSid    	= null;

					SmartDevGridData item = new SmartDevGridData();
					item.setSmartDevTypeIc(smartDevTypeIc);
					item.setSmartDevTypeHint(smartDevTypeHintTxt);
					item.setSmartDevTypeSid(smartDevTypeSid);
					item.setDrawable(null);
					item.setSmartDevTypeStatus(String.valueOf(-1));
					smartDevList.add(item);
					existsShare = true;
				}

				// 子设备列表
				int categoryId = ((SmartDevInfo) list.get(i)).getCategoryId();
				// A local devBid holds each sub device sid, so the page's devBid field is kept.
				String devBid = ((SmartDevInfo) list.get(i)).getSid();
				int status = ((SmartDevInfo) list.get(i)).getStatus();
				int smartDevTypeStatus = 0;

				SmartDevGridData item = new SmartDevGridData();
				switch (categoryId) {

					// 门锁
					case 2: {

						// Lock tiles take their online state from the parent buddy alone.
						smartDevTypeHintTxt = getResources().getString(R.string.buddy_type_lock);
						smartDevTypeSid     = devBid;

						// buddy离线时 设备显示为离线
						if (buddyStatus == DEVICE_STATUS_OFF_LINE) {
							smartDevTypeStatus = 0;
						} else {
							smartDevTypeStatus = 1;
						}
						smartDevTypeIc = R.drawable.icon_mainfragment_openlock_bind;

						item.setSmartDevTypeIc(smartDevTypeIc);
						item.setSmartDevTypeHint(smartDevTypeHintTxt);
						item.setSmartDevTypeSid(smartDevTypeSid);
						item.setDrawable(null);
						item.setSmartDevTypeStatus(String.valueOf(smartDevTypeStatus));
						smartDevList.add(item);
						break;
					}
					// R700
					case 1: {

						// Charge state 1 shows the charging icon; states 0 and 2 show the
						// low-battery icon at level 0 or 1 and the normal icon otherwise; any
						// other state shows the normal icon. State 2 at level 1 gives low battery.
						if (elecStatus == 1) {
							smartDevTypeIc = R.drawable.icon_dev_r700_charge;
						} else if (elecStatus == 0 || elecStatus == 2) {
							smartDevTypeIc = elecValue != 0 && elecValue != 1 ? R.drawable.icon_dev_r700
									: R.drawable.icon_dev_r700_low_battery;
						} else {
							smartDevTypeIc = R.drawable.icon_dev_r700;
						}

						smartDevTypeHintTxt = getResources().getString(R.string.buddy_type_r700);
						smartDevTypeSid     = devBid;

						// buddy离线时 设备显示为离线
						if (buddyStatus == DEVICE_STATUS_OFF_LINE || status != 1) {
							smartDevTypeStatus = 0;
						} else {
							smartDevTypeStatus = 1;
						}

						item.setSmartDevTypeIc(smartDevTypeIc);
						item.setSmartDevTypeHint(smartDevTypeHintTxt);
						item.setSmartDevTypeSid(smartDevTypeSid);
						item.setDrawable(null);
						item.setSmartDevTypeStatus(String.valueOf(smartDevTypeStatus));
						smartDevList.add(item);
						break;
					}
					// Other categories get no tile, though they still count toward the column
					// choice below.
					default:
						break;
				}
			}

			// One entry in list gives two columns, more give three, and an empty list gives one
			// column for the lone share tile.
			if (list.size() == 1) {
				holder.smartDevGridView.setNumColumns(2);
			} else {
				holder.smartDevGridView.setNumColumns(3);
			}
		} else {
			holder.smartDevGridView.setNumColumns(1);
		}

		// A share tile appended at the end gets status -1 for mapped types 27 and 33, 0 when the
		// buddy is offline, and 1 otherwise.
		if (!existsShare) {

			int smartDevTypeStatus = 1;

			// buddy离线时 设备显示为离线
			if (devType == 27 || devType == 33) {
				smartDevTypeStatus = -1;
			} else if (buddyStatus == DEVICE_STATUS_OFF_LINE) {
				smartDevTypeStatus = 0;
			}

			smartDevTypeIc = R.drawable.icon_mainfragment_share;
			smartDevTypeHintTxt = getResources().getString(R.string.equipment_sharing_settings);
			smartDevTypeSid = null;

			SmartDevGridData item = new SmartDevGridData();
			item.setSmartDevTypeIc(smartDevTypeIc);
			item.setSmartDevTypeHint(smartDevTypeHintTxt);
			item.setSmartDevTypeSid(smartDevTypeSid);
			item.setDrawable(null);
			item.setSmartDevTypeStatus(String.valueOf(smartDevTypeStatus));
			smartDevList.add(item);
		}

		// The adapter itself is attached later by refreshSmartDevAdapter.
		holder.smartDevGridView.setOnItemClickListener(new GridItemClickListener());
	}

	/**
	 * Handles a grid tile. The tile's sid is written into the devBid field, so later steps such as
	 * unlockWithPassword and the permission chain act on that sub device. A tile without sid, the
	 * share tile, gives the sharing toast.
	 */
	class GridItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			int buddyStatus = buddyInfo.getBuddyStatus();
			SmartDevGridData item = (SmartDevGridData) smartDevList.get(position);
			devBid = item.getSmartDevTypeSid();

			if (StringUtils.isNotBlank(buddyInfo.getUserName()) && StringUtils.isNotBlank(devBid)) {
				SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(buddyInfo.getUserName(), devBid);
				if (smartDevInfo != null) {
					String  mid 		= smartDevInfo.getMid();
					int 	categoryId  = smartDevInfo.getCategoryId();
					int 	status 		= smartDevInfo.getStatus();
					int 	role 		= smartDevInfo.getRole();

					notifyOfflineIfDead();
					switch (categoryId) {
						// 门锁
						case 2: {

							// A lock tile needs both this page's buddy and the buddy named by the
							// sub device's mid to be online; that mid then becomes lockUserName,
							// which unlockWithPassword sends with the password.
							if (buddyStatus == DEVICE_STATUS_OFF_LINE) {
								ToastLog.toastShortText(getActivity(), getResources().getString(R.string.device_offline));
								return;
							}

							if (StringUtils.isNotBlank(buddyInfo.getUserName()) && StringUtils.isNotBlank(mid)) {
								TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(mid, buddyInfo.getUserName());
								if (tabBuddyInfo != null && tabBuddyInfo.getBuddyStatus() == DEVICE_STATUS_OFF_LINE) {
									ToastLog.toastShortText(getActivity(), getResources().getString(R.string.device_offline));
									return;
								}
							}

							if (StringUtils.isNotBlank(buddyInfo.getUserName()) && StringUtils.isNotBlank(devBid)) {
								SmartDevInfo lockDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(buddyInfo.getUserName(), devBid);
								if (lockDevInfo != null) {
									lockUserName = lockDevInfo.getMid();
								}
							}
							DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(getActivity());
							View tView = LayoutInflater.from(getActivity()).inflate(com.brivaro.doorbell.R.layout.open_lock_dialog_item, null);
							EditText et_open_lock = tView.findViewById(com.brivaro.doorbell.R.id.et_open_lock_pas);
							builder.setView(tView);
							builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The typed password is checked and sent by
									// unlockWithPassword; the dialog closes after that call
									// returns.
									String password = et_open_lock.getText().toString();
									unlockWithPassword(password);
									dialog.dismiss();
								}
							});
							builder.create().show();
						}
						break;
						// R700
						case 1: {

							// Category 1 re-arms the call guard, refuses offline devices, then
							// starts the permission chain, which ends in startVideoCall with the
							// sid now in devBid.
							callInProgress = false;
							if (buddyStatus == DEVICE_STATUS_OFF_LINE || status == 0) {
								ToastLog.toastShortMessage(getActivity(), getResources().getString(R.string.device_offline));
								return;
							}

							pendingAction = 1;
							requestPermissions(0, PermissionConstants.SD_PERMISSIONS);
						}
						break;
						default:
							break;
					}
				}
			} else {
				ToastLog.toastShortRes(getActivity(), R.string.the_device_does_not_support_sharing);
			}
		}
	}

	private void refreshSmartDevAdapter(List list) {
		// An empty list leaves the grid untouched; otherwise the adapter is reused through
		// setDevices and set on the grid again.
		if (list.size() > 0) {
			if (smartDevAdapter == null) {
				smartDevAdapter = new SmartDevAdapter(getActivity(), list);
			} else {
				smartDevAdapter.setDevices(list);
			}
			holder.smartDevGridView.setAdapter(smartDevAdapter);
		}
	}

	/**
	 * Layout for types 27 and 33: hides the PIR and share rows, shows the grid and builds its
	 * tiles from the sub devices stored under this buddy's bid. fillGridView runs only when both
	 * userName and bid are set.
	 */
	public void showM1Data() {

		holder.linearElePirParent.setVisibility(View.GONE);
		holder.layoutLockDisShare.setVisibility(View.GONE);
		holder.realySmartDevParent.setVisibility(View.VISIBLE);

		if (!EmptyChecker.isEmpty(buddyInfo)) {
			if (StringUtils.isNotBlank(buddyInfo.getUserName()) && StringUtils.isNotBlank(buddyInfo.getBid())) {
				List dbList = SmartDevInfoManager.getInstance().queryByUserNameMid(buddyInfo.getUserName(), buddyInfo.getBid());
				fillGridView(dbList);
			}
		} else {
			ToastLog.logDebug(TAG, " needShowM1Data() buddyInfo is null... ");
		}

		refreshSmartDevAdapter(smartDevList);
	}

	/**
	 * Rejects a blank password and one shorter than 6 characters, so 12345 gives the password
	 * error toast while 123456 is sent. The request uses lockUserName and devBid as the grid lock
	 * tile left them, then the host is told to refresh.
	 */
	public void unlockWithPassword(String password) {

		if (StringUtils.isBlank(password)) {
			ToastLog.toastShortMessage(getActivity(), getString(R.string.login_passed_not_be_empty));
			return;
		}

		if (password.length() < 6) {
			ToastLog.toastShortMessage(getActivity(), getString(R.string.logmsg_password_error));
			return;
		}

		DoorBellService.client.openLockByPassword(this.lockUserName, devBid, password);
		callback.onDeviceRefresh();
	}

	/**
	 * Computes the halo rectangle in pixels, inset by relayMode dp on each side. For the listed
	 * types it uses the video call tile with a 4 dp inset; otherwise the distance tile's bounds
	 * are shifted by its ancestors' offsets. An inset of 12 px on a tile at left 100 and right 400
	 * gives 112 and 388.
	 */
	public boolean calcCircleBounds(int screenWidth) {

		if (deviceType == 1005 || deviceType == 47 || deviceType == 1011 || deviceType == 1008 || deviceType == 1023 || deviceType == 1022 || deviceType == 1012) {
			relayMode = 4;
		}

		int relayValue = DeviceToolsHelper.dpToPx(getActivity(), relayMode);

		// A dpToPx result of -1 makes the whole calculation fail, and drawCircleProgress then
		// returns without drawing.
		if (relayValue == -1) {
			return false;
		}

		if (deviceType == 1005 || deviceType == 47 || deviceType == 1011 || deviceType == 1008 || deviceType == 1023 || deviceType == 1022 || deviceType == 1012) {
			haloLeft   = holder.rlVideoCall.getLeft() + relayValue;
			haloTop    = holder.rlVideoCall.getTop() + relayValue;
			haloRight  = holder.rlVideoCall.getRight() - relayValue;
			haloBottom = holder.rlVideoCall.getBottom() - relayValue;
		} else {
			// getLeft and getTop are relative to the parent, so relayMonitorFather's left adds the
			// horizontal offset and linearMonitorGrandpa's top the vertical one.
			haloLeft = holder.relayDistance.getLeft() + holder.relayMonitorFather.getLeft() + relayValue;
			haloTop = holder.linearMonitorGrandpa.getTop() + relayValue;
			haloRight = holder.relayDistance.getRight() + holder.relayMonitorFather.getLeft() - relayValue;
			haloBottom = holder.relayDistance.getBottom() + holder.linearMonitorGrandpa.getTop() - relayValue;
		}

		return true;
	}

	/**
	 * initPopup must come first, because every later click path that shows the popup assumes
	 * popupWindow exists. The branches check the mapped deviceType set in initData, so initData
	 * has to run before this.
	 */
	public void showDeviceByType(TabBuddyInfo tabBuddyInfo) {

		if (tabBuddyInfo != null) {
			boolean exitsLockE1Pro = false;

			// Only deviceType 1003 asks hasOpenableDevices before drawing the image; every other
			// type passes false.
			if (deviceType == 1003) {
				exitsLockE1Pro = hasOpenableDevices();
			}

			initPopup();
			// Types 27 and 33 use the main image and the grid; 47, 1005 and 1006 the left image
			// with showE6Data; the 64 group waits on the online check; the 1003 group the left
			// image without bindLockState; the 1004 group the Wi-Fi layout; all others the default
			// lock layout.
			if (deviceType == 27 || deviceType == 33) {
				DeviceToolsHelper.getInstance(getActivity()).setPreferences(ringHelper).setDeviceImage(tabBuddyInfo,
						holder.ivDeviceImage, holder.haloView, exitsLockE1Pro, saveMode, -1);
				holder.linearE1proWifiEleSwParent.setVisibility(View.GONE);
				bindLockState(tabBuddyInfo.getRole());
				showM1Data();
			} else if (deviceType == 47 || deviceType == 1005 || deviceType == 1006) {
				moveStatusDown();
				DeviceToolsHelper.getInstance(getActivity()).setPreferences(ringHelper).setDeviceImage(tabBuddyInfo,
						holder.ivDevMainLeft, holder.haloView, exitsLockE1Pro, saveMode, -1);
				bindLockState(tabBuddyInfo.getRole());
				showE6Data();
			} else if (deviceType == 64 || deviceType == 65 || deviceType == 66 || deviceType == 68
					|| deviceType == 69 || deviceType == 71 || deviceType == 73) {
				checkOnlineAndRefresh(tabBuddyInfo, exitsLockE1Pro);
			} else if (deviceType == 1003 || deviceType == 1008 || deviceType == 1011 || deviceType == 1012
					|| deviceType == 1022 || deviceType == 1023) {
				moveStatusDown();
				DeviceToolsHelper.getInstance(getActivity()).setPreferences(ringHelper).setDeviceImage(tabBuddyInfo,
						holder.ivDevMainLeft, holder.haloView, exitsLockE1Pro, saveMode, -1);
				needShowE1ProData();
			} else if (deviceType == 1004 || deviceType == 1007 || deviceType == 11000 || deviceType == 11001) {
				DeviceToolsHelper.getInstance(getActivity()).setPreferences(ringHelper).setDeviceImage(tabBuddyInfo,
						holder.ivDeviceImage, holder.haloView, exitsLockE1Pro, saveMode, -1);
				bindLockState(tabBuddyInfo.getRole());
				showE1ProWifiData();
			} else {
				DeviceToolsHelper.getInstance(getActivity()).setPreferences(ringHelper).setDeviceImage(tabBuddyInfo,
						holder.ivDeviceImage, holder.haloView, exitsLockE1Pro, saveMode, -1);
				holder.linearE1proWifiEleSwParent.setVisibility(View.GONE);
				bindLockState(tabBuddyInfo.getRole());
				showLockData();
			}
		}
	}

	/**
	 * For the 64 group. An online buddy is redrawn at once. An offline one is redrawn at once the
	 * first time after onCreate; later calls wait 5 seconds, on a Handler bound to the calling
	 * thread's looper, before reloading.
	 */
	private void checkOnlineAndRefresh(TabBuddyInfo tabBuddyInfo, boolean exitsLockE1Pro) {
		if (tabBuddyInfo.getBuddyStatus() == DEVICE_STATUS_OFF_LINE) {
			this.isOnline = false;
			ToastLog.logDebug(TAG, "设备不在线.....");
			if (firstOfflineCheck) {
				firstOfflineCheck = false;
				refreshDeviceView(exitsLockE1Pro);
			} else {
				new Handler().postDelayed(() -> refreshDelayed(exitsLockE1Pro), 5000L);
			}
		} else {
			ToastLog.logDebug(TAG, "设备在线.....");
			this.isOnline = true;
			refreshDeviceView(exitsLockE1Pro);
		}
	}

	private void refreshDelayed(boolean exitsLockE1Pro) {
		ToastLog.logDebug(TAG, "设备延迟处理.....");
		refreshDeviceView(exitsLockE1Pro);
	}

	/**
	 * Reloads buddyInfo, sets isOnline from its status and, only for the 64 group, redraws the
	 * default lock layout. For 68, 69 and 71 the offline label follows a status of 0. Other types
	 * and a missing row stop after the reload.
	 */
	private void refreshDeviceView(boolean exitsLockE1Pro) {
		this.buddyInfo = BuddyInfoService.getInstance().findByUserAndBid(this.userName, this.devBid);

		if (!EmptyChecker.isEmpty(this.buddyInfo)) {
			int buddyStatus = this.buddyInfo.getBuddyStatus();
			this.isOnline = (buddyStatus != 0);

			switch (this.deviceType) {

				case 64:
				case 65:
				case 66:
				case 68:
				case 69:
				case 71:
				case 73:
					DeviceToolsHelper.getInstance(getActivity()).setPreferences(ringHelper).setDeviceImage(
							this.buddyInfo, holder.ivDeviceImage, holder.haloView,
							exitsLockE1Pro, saveMode, -1);
					holder.linearE1proWifiEleSwParent.setVisibility(View.GONE);
					bindLockState(this.buddyInfo.getRole());
					showLockData();


					if (this.deviceType == 68 || this.deviceType == 69 || this.deviceType == 71) {
						if (buddyStatus == 0) {
							holder.tvOffline.setVisibility(View.VISIBLE);
						} else {
							holder.tvOffline.setVisibility(View.GONE);
						}
					}

					break;
				default:
					break;
			}
		}
	}

	public void handleUnlockClick(int buddyStatus) {
		// Routes the smart lock tile by mapped deviceType: 6, 10 and 22 open the password unlock
		// screen, 27, 28, 33 and 1002 do nothing, the lock group goes to handleOpenDoor after an
		// online check, and every other type lists lock devices through showE1DevList.
		switch (deviceType) {

			case 6:
			case 10:
			case 22:

				if (buddyStatus == DEVICE_STATUS_OFF_LINE) {
					ToastLog.toastShortText(getActivity(), getResources().getString(R.string.device_offline));
					return;
				}

				TabInfoBundle mDeviceInfo = DeviceToolsHelper.getDeviceInfoByName(this.devBid);
				// No TabInfoBundle for devBid means no lock is bound, so the unbind toast shows;
				// otherwise its subtitle is sent as lid.
				if (mDeviceInfo == null) {
					ToastLog.toastShortText(getActivity(), getString(R.string.unbind_lock));
					return;
				} else {
					Intent intent = new Intent(getActivity(), PassWordUnLockActivity.class);
					intent.setPackage(getActivity().getPackageName());
					intent.putExtra("uid", buddyInfo.getUid());
					intent.putExtra("lid", mDeviceInfo.getSubtitle());
					getActivity().startActivity(intent);
				}

				break;

			case 33:
			case 1002:
			case 27:
			case 28:

				break;

			case 47:
			case 1004:
			case 1005:
			case 1006:
			case 1007:
			case 1008:
			case 1011:
			case 1012:
			case 1022:
			case 1023:
			case 11000:
			case 11001:

				if (buddyStatus == DEVICE_STATUS_OFF_LINE) {
					ToastLog.toastShortText(getActivity(), getResources().getString(R.string.device_offline));
					return;
				}

				handleOpenDoor();
				break;

			default:

				showE1DevList();
				break;
		}
	}


	public void showLockHintDialog(int flag) {

		boolean showLockOperation = false;
		// Flag 0 checks the main bolt and 1 the back lock; any other flag leaves the check false
		// and nothing opens. The flag itself is sent on as hint_type.
		switch (flag) {
			case 0:
				showLockOperation = canShowLockOperation(true);
				break;
			case 1:
				showLockOperation = canShowLockOperation(false);
				break;
		}

		if (!showLockOperation) {
			ToastLog.logDebug(TAG, " popLockHint() showLockOperation is false... ");
			return;
		}

		Intent itt = new Intent("com.brivaro.doorbell.DialogBaseActivity");
		itt.setPackage(getActivity().getPackageName());
		itt.putExtra("userName", userName);
		itt.putExtra("bid", devBid);
		itt.putExtra("hint_type", flag);
		getActivity().startActivity(itt);
	}

	/**
	 * Counts call targets in shareBuddies: each type 27 or 33 buddy adds its number of sub
	 * devices, and every other buddy except type 1003 adds one. A parent with two sub devices plus
	 * one other buddy gives 3. showShareListData uses the count to choose between a direct call
	 * and the popup.
	 */
	public int countRemoteVideoDevices() {

		int count = 0;

		for (int i = 0; i < shareBuddies.size(); i++) {
			int deviceClass = ((TabBuddyInfo)shareBuddies.get(i)).getDevice_class();
			int role        = ((TabBuddyInfo)shareBuddies.get(i)).getRole();
			int devType     = BuddyTypeSingleton.getInstance().mapDevType(deviceClass, role);
			ToastLog.logInfo(TAG, " supRemoteVideoCount() device_class: ", deviceClass, " role: ", devType);
			String bid = ((TabBuddyInfo)shareBuddies.get(i)).getBid();

			if (devType == 27 || devType == 33) {
				remoteVideoDevices = SmartDevInfoManager.getInstance().queryByUserNameMidRole28(userName,bid);
				if (remoteVideoDevices != null && remoteVideoDevices.size() > 0) {
					count += remoteVideoDevices.size();
				}
			} else if (devType != 1003) {
				count ++;
			}
		}

		return count;
	}

	/**
	 * Used when exactly one call target was counted; it walks every share buddy and acts on each
	 * that qualifies. A 27 or 33 parent with exactly one sub device of role 28 calls that sub
	 * device; other buddies outside the excluded set call directly unless their type is in the
	 * second list.
	 */
	public void singleDevOperation() {
		for (int i = 0; i < shareBuddies.size(); i++) {
			int deviceClass = ((TabBuddyInfo)shareBuddies.get(i)).getDevice_class();
			int role        = ((TabBuddyInfo)shareBuddies.get(i)).getRole();
			int devType     = BuddyTypeSingleton.getInstance().mapDevType(deviceClass, role);
			ToastLog.logInfo(TAG, " singleDevOperation() device_class: ", deviceClass, " role: ", devType);

			String  bid          = ((TabBuddyInfo)shareBuddies.get(i)).getBid();
			int  buddyStatus     = ((TabBuddyInfo)shareBuddies.get(i)).getBuddyStatus();
			String mNick         = ((TabBuddyInfo)shareBuddies.get(i)).getNick();

			// M1
			if (devType == 27 || devType == 33) {
				sharedSubDevices = SmartDevInfoManager.getInstance().queryByUserNameMidRole28(userName,bid);
				if ((sharedSubDevices != null) && (sharedSubDevices.size() > 0) && (sharedSubDevices.size() == 1)) {
					int sub_role = ((SmartDevInfo) sharedSubDevices.get(0)).getRole();
					String sub_bid = ((SmartDevInfo) sharedSubDevices.get(0)).getSid();
					if (sub_role == 28) {
						startVideoCall(sub_bid, sub_role);
					}
				}
			} else if (devType != 1003 && devType != 1004
					&& devType != 11000 && devType != 11001 && devType != 1007) {

				if (devType != 44 && devType != 1006 && devType != 1005 && devType != 47
						&& devType != 50 && devType != 59 && devType != 55 && devType != 53) {

					startVideoCall(bid, devType);

				} else if (buddyStatus == DEVICE_STATUS_OFF_LINE) {
					if (devType != 1005 && deviceType != 47) {
						startHintDialog(bid, mNick);
					} else {
						// wifiSavePower other than 1 shows the offline toast and ends the whole
						// loop; 1 opens the hint dialog; a missing details row does nothing.
						DeviceDetailsInfo devDetails = DeviceDetailsManager.getInstance().findByBidAndUser(bid, userName);
						if (!EmptyChecker.isEmpty(devDetails)) {
							if (devDetails.getWifiSavePower() != 1) {
								ToastLog.toastShortMessage(getActivity(), getResources().getString(R.string.device_offline));
								return;
							}
							startHintDialog(bid, mNick);
						}
					}
				}
			}
		}
	}

	/**
	 * Decides whether a call may start; handleCallClick passes the buddy status as audible. For
	 * the first set, 0 refuses with the wake hint and sets wakeUpFlag, 2 allows and sets it for
	 * wake-up types, 1 allows and clears it for those types, and other values allow unchanged.
	 */
	public boolean canCallWithStatus(int audible) {

		if (deviceType == 1011 || deviceType == 1008 || deviceType == 1023 || deviceType == 1022 || deviceType == 1006 ||
				deviceType == 65 || deviceType == 64 || deviceType == 73 || deviceType == 66 ||
				deviceType == 68 || deviceType == 69 || deviceType == 71 || deviceType == 1009) {

			if (audible != 0) {
				boolean wakeUpType = deviceType == 1011 || deviceType == 1008 || deviceType == 1023 || deviceType == 1022
						|| deviceType == 65 || deviceType == 68 || deviceType == 69 || deviceType == 71
						|| deviceType == 66 || deviceType == 73 || deviceType == 64;
				if (audible == 2) {
					if (wakeUpType) {
						wakeUpFlag = true;
					}
					return true;
				}
				if (audible == 1 && wakeUpType) {
					wakeUpFlag = false;
				}
				return true;
			}

			ToastLog.logInfo(TAG, " 省电模式下 设备休眠 拦截主动查看 提醒用户唤醒设备 ");
			wakeUpFlag = true;
			ToastLog.toastShortText(getActivity(), getResources().getString(R.string.e6_save_ele_run_open_lock_hint));
			return false;
		}

		// For other types the details row decides: in saver mode, 2 refuses with the wake hint and
		// 0 refuses silently; otherwise any non-zero value allows and 0 gives the offline toast.
		DeviceDetailsInfo devDetails = DeviceDetailsManager.getInstance().findByBidAndUser(devBid, userName);
		if (!EmptyChecker.isEmpty(devDetails)) {
			int saveState = devDetails.getWifiSavePower();
			if (saveState == 1) {
				if (audible == 2) {
					ToastLog.logInfo(TAG, " 省电模式下 设备休眠 拦截主动查看 提醒用户唤醒设备 ");
					ToastLog.toastShortText(getActivity(), getResources().getString(R.string.e6_save_ele_run_open_lock_hint));
				} else {
					if (audible != 0) {
						return true;
					}
					ToastLog.logInfo(TAG, " 省电模式下 设备不在线 拦截主动查看 ");
				}
			} else {
				if (audible != 0) {
					return true;
				}
				ToastLog.toastShortText(getActivity(), getResources().getString(R.string.device_offline));
			}
		} else {
			if (audible != 0) {
				return true;
			}
			ToastLog.toastShortText(getActivity(), getResources().getString(R.string.device_offline));
		}

		return false;
	}

	public void handleCallClick(int buddyState) {

		// For types other than 1005, 47 and 1006 an offline buddy never reaches a call: by type it
		// opens a help web page, a save-mode or offline toast, or the offline toast, and returns.
		if (deviceType != 1005 && deviceType != 47 && deviceType != 1006) {
			ToastLog.logDebug(TAG, "buddyStatus", buddyState);
			if (buddyState == DEVICE_STATUS_OFF_LINE) {
				if (deviceType == 44 || deviceType == 50 || deviceType == 55 || deviceType == 59 || deviceType == 1011 || deviceType == 1008 ||
						deviceType == 1023 || deviceType == 1022 || deviceType == 1012 || deviceType == 53) {
					// Every type in this group sends h5_type 21 with dev_type 44.
					Intent intent = new Intent("com.brivaro.doorbell.WebView_Html5Activity");
					intent.setPackage(getActivity().getPackageName());
					intent.putExtra("h5_type", 21);
					intent.putExtra("dev_type", 44);
					startActivity(intent);

				} else if (deviceType == 46) {

					if (this.e1ProInfo != null) {
						if (this.e1ProInfo.getWifiSavePower() == 1) {
							ToastLog.toastShortText(getActivity(), getResources().getString(R.string.common_str_save_mode));
						} else {
							ToastLog.toastShortText(getActivity(), getResources().getString(R.string.device_offline));
						}
					} else {
						ToastLog.toastShortText(getActivity(), getResources().getString(R.string.device_offline));
					}
				} else if (deviceType == 68 || deviceType == 69 || deviceType == 71) {

					Intent intent = new Intent("com.brivaro.doorbell.WebView_Html5Activity");
					intent.setPackage(getActivity().getPackageName());
					intent.putExtra("h5_type", 6);
					intent.putExtra("h5_type_url", "https://help.example/help/cn/offline.html");
					startActivity(intent);

				} else {
					ToastLog.toastShortText(getActivity(), getResources().getString(R.string.device_offline));
				}

				return;
			}
		}

		// Type 27 does nothing; 33 opens the colour picker seeded with the stored light colour,
		// whose result returns to onActivityResult with code 1000; 1003 goes to handleOpenDoor
		// only when more than one device can be opened.
		if (deviceType != 27) {
			if (deviceType == 33) {

				int ledStatus = 0;

				if (StringUtils.isNotBlank(devBid) && StringUtils.isNotBlank(userName)) {
					DeviceDetailsInfo3 devDetails = M1DeviceDetailsService.getInstance().queryByBidUser(devBid, userName);
					if (devDetails != null) {
						ledStatus  = devDetails.getLedStat();
						lightRed   = devDetails.getRed();
						lightGreen = devDetails.getGreen();
						lightBlue  = devDetails.getBlue();
						lightWhite = devDetails.getWhite();
					}
				}

				// Without an M1 details row the colour fields keep their last values, starting
				// from 0, which gives black.
				int defaultColor = Color.rgb(lightRed, lightGreen, lightBlue);
				Intent colorPickerIntent = new Intent(getActivity(), M1ColorPickerActivity.class);
				colorPickerIntent.putExtra("light_color", defaultColor);
				colorPickerIntent.setPackage(getActivity().getPackageName());
				colorPickerIntent.putExtra("light_alpha", 255);
				colorPickerIntent.putExtra("led_status", ledStatus);
				colorPickerIntent.putExtra("userName", userName);
				colorPickerIntent.putExtra("bid", devBid);
				startActivityForResult(colorPickerIntent, 1000);

			} else if (deviceType == 1003) {

				if (hasOpenableDevices()) {
					handleOpenDoor();
				}
			} else {

				// Other types may call directly, unless listed or reported as indoor by
				// PictureUtils; those ask canCallWithStatus. Allowed calls go through the
				// permission chain with pendingAction 1, and refused ones open the hint dialog
				// with hint_type 6.
				boolean isSupCall = true;

				if (deviceType == 1005 || PictureUtils.getInstance().isIndoorDeviceType(deviceType)
						|| deviceType == 65 || deviceType == 64 || deviceType == 73 || deviceType == 66
						|| deviceType == 1011 ||deviceType == 1008 || deviceType == 1023 || deviceType == 1022
						|| deviceType == 47 || deviceType == 1006) {

					isSupCall = canCallWithStatus(buddyState);
				}

				ToastLog.logDebug(TAG, "isSupCall", isSupCall);

				if (isSupCall) {

					pendingAction = 1;
					requestPermissions(0, PermissionConstants.SD_PERMISSIONS);
				} else {

					ToastLog.logDebug(TAG, " 当前模式，不支持呼叫... ");

					Intent itt = new Intent("com.brivaro.doorbell.DialogBaseActivity");
					itt.setPackage(getActivity().getPackageName());
					itt.putExtra("userName", userName);
					itt.putExtra("bid", devBid);
					itt.putExtra("name", nick);
					itt.putExtra("hint_type", 6);
					getActivity().startActivity(itt);
				}
			}
		}
	}

	/**
	 * Switches the popup to call mode, clears both lists and loads share buddies with
	 * listRoleAbove. A count of exactly one starts directly through singleDevOperation; any other
	 * count, zero included, builds entries with collectMultiDevices and shows the popup. No
	 * buddies gives the add-share toast.
	 */
	public void showShareListData() {
		isDeviceListMode = true;

		if ((popupDevices != null) && (popupDevices.size() > 0)) {
			popupDevices.clear();
		}

		if ((sharedSubDevices != null) && (sharedSubDevices.size() > 0)) {
			sharedSubDevices.clear();
		}

		if (StringUtils2.isEmpty(userName)) {
			ToastLog.logDebug(TAG, " getShareListData() userName is null... ");
			return;
		}

		shareBuddies = BuddyInfoService.getInstance().listRoleAbove(userName);
		if ((shareBuddies != null) && (shareBuddies.size() > 0)) {
			int count = countRemoteVideoDevices();
			if (count == 1) {
				this.singleDevOperation();
			}
			else {
				collectMultiDevices();
				setWindowDimmed(true);
				popupWindow.showAtLocation(holder.rlDevContentParent, Gravity.BOTTOM, 0, 0);
				showDevPopup(popupDevices, getString(R.string.select_open_service_dev_pop_title));
			}
		} else {
			ToastLog.toastShortRes(getContext(), R.string.community_add_share);
		}
	}

	/**
	 * Lets DeviceToolsHelper lay out the lock and share tiles, then decides on the progress ring
	 * by the raw role passed in, not the mapped type. The listed roles hide the ring; others draw
	 * it 10 ms later so layout has a chance to run first, since calcCircleBounds reads view
	 * positions that are 0 before layout.
	 */
	public void bindLockState(int role) {
		deviceHelper.setDeviceLayout(buddyInfo, lockInfo, holder.layoutLockDisShare,
				holder.layoutSmartLock, holder.ivSmartLock, hasBoundDevices);
		if (role == 44 || role == 1006 ||
				role == 1008 || role == 1023 || role == 1022 || role == 1011 ||
				role == 1012 ||
				role == 50 || role == 55 || role == 59 || role == 53) {
			holder.circularProgressBar.setVisibility(View.GONE);
			holder.ivChargingBackground.setVisibility(View.GONE);
		} else {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					drawCircleProgress();
				}
			}, 10);
		}
	}

	/**
	 * Centres the halo and progress ring on the rectangle from calcCircleBounds. Halves use
	 * integer division before conversion to float, so left 10 and right 111 give a centre x of 60
	 * and a radius of 50. For types 27 and 33 the halo takes the stored light colour, scaled and
	 * clamped, and the ring is hidden.
	 */
	public void drawCircleProgress() {

		if (!calcCircleBounds(DeviceToolsHelper.getScreenWidth(getActivity()))) {
			ToastLog.logWarning(TAG, " drawCricleProgress() setCricleStyles failed... ");
			return;
		}

		float centerX = haloLeft + (haloRight - haloLeft) / 2;
		float centerY = haloTop + (haloBottom - haloTop) / 2;
		holder.haloView.setCenter(centerX,centerY);
		if (buddyInfo != null) {
			final String bid = buddyInfo.getBid();
			final String userName = buddyInfo.getUserName();
			int deviceClass = buddyInfo.getDevice_class();
			int role        = buddyInfo.getRole();
			int devType     = BuddyTypeSingleton.getInstance().mapDevType(deviceClass, role);
			ToastLog.logInfo(TAG, " drawCricleProgress() device_class: ", deviceClass, " role: ", devType);

			if (devType == 27 || devType == 33) {
				if (StringUtils.isNotBlank(bid) && StringUtils.isNotBlank(userName)) {
					DeviceDetailsInfo3 devDetails = M1DeviceDetailsService.getInstance().queryByBidUser(bid, userName);
					if (devDetails != null) {
						lightRed = DeviceToolsHelper.scaleValue(devDetails.getRed(), true);
						lightGreen = DeviceToolsHelper.scaleValue(devDetails.getGreen(), true);
						lightBlue = DeviceToolsHelper.scaleValue(devDetails.getBlue(), true);
						lightWhite = DeviceToolsHelper.scaleValue(devDetails.getWhite(), true);
						lightRed = DeviceToolsHelper.clampTo255(lightRed);
						lightGreen = DeviceToolsHelper.clampTo255(lightGreen);
						lightBlue = DeviceToolsHelper.clampTo255(lightBlue);
					}
				}

				holder.haloView.setHaloColor(255, lightRed, lightGreen, lightBlue);
				holder.circularProgressBar.setVisibility(View.GONE);
				holder.ivChargingBackground.setVisibility(View.GONE);
			}
		}

		float radius = (float)((haloRight - haloLeft) / 2);
		holder.circularProgressBar.setCenterAndRadius(centerX, centerY, radius);
		holder.circularProgressBar.setArcBounds(haloLeft, haloTop, haloRight, haloBottom);
	}
}
