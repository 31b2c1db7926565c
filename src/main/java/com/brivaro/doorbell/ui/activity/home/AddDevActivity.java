/*
 * Lets the user pick a device type to add, from a category list on the left and a list of device
 * role codes on the right, then routes to the matching setup screen. On creation it fills both
 * lists and arms a four-tap gesture on the right list. It also chains location and Bluetooth
 * permission requests into a 20-second radar animation. Tapping a right-hand item runs network,
 * login, location-permission and location-service checks before enterNetConfirm picks the next
 * activity from the selected role. Camera roles and the scan button pass through the same checks
 * with scanPending set, so enterNetConfirm opens the QR scanner instead. When the client is not
 * logged in, a re-login is scheduled and its result arrives as a sticky EventBus message handled
 * on the main thread.
 */
package com.brivaro.doorbell.ui.activity.home;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.AddDeviceActivity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.home.adapter.AddDevLeftAdapter;
import com.brivaro.doorbell.ui.activity.home.adapter.AddDevRightAdapter;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.RadarView;
import com.brivaro.doorbell.ui.view.RecycleViewDivider;

import com.jaeger.library.StatusBarUtil;

import app.event.EventMessage;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.PermissionConstants;
import app.util.AppHolder;
import app.util.ClickThrottle;
import app.util.DeviceToolsHelper;
import app.util.PermissionHelper;
import app.util.Prefs;

import callback.onBindDeviceType;

import java.lang.ref.WeakReference;

import app.wifi.NetworkUtils;

import org.greenrobot.eventbus.ThreadMode;

import app.util.DialogHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddDevActivity extends BaseActivity {

    private static final String logTag = "AddDevActivity";

    @BindView(com.brivaro.doorbell.R.id.rl_add_dev_back)
    RelativeLayout rlAddDevBack;
    @BindView(com.brivaro.doorbell.R.id.rv_dev_type)
    RecyclerView rvDevType;
    @BindView(com.brivaro.doorbell.R.id.rv_dev_type_list)
    RecyclerView rvDevTypeList;
    @BindView(com.brivaro.doorbell.R.id.iv_scan_btn)
    ImageView ivScanBtn;
    @BindView(com.brivaro.doorbell.R.id.iv_empty_list)
    ImageView ivEmptyList;
    @BindView(com.brivaro.doorbell.R.id.rel_search)
    RelativeLayout relSearch;
    @BindView(com.brivaro.doorbell.R.id.rv)
    RadarView rv;
    @BindView(com.brivaro.doorbell.R.id.ll_add_dev_parent)
    LinearLayout llAddDevParent;

    /**
     * Category labels for the left list; the array chosen depends on isOverseas.
     */
    private String[] leftList;
    /**
     * Device role codes shown on the right; enterNetConfirm reads the entry at selectPosition as
     * the role to route.
     */
    private int[] rightList;
    /**
     * Layout and adapter mode for the right list, set by loadRightList and read by
     * setupRightLayout to pick columns and dividers; the branch where isOverseas is false always
     * sets 0.
     */
    private int rightListType;
    /**
     * Index of the selected left category; starts at the first entry and changes only when a
     * different left item is tapped.
     */
    private int leftPosition = 0;
    /**
     * Starts true, so the first category on the isOverseas-true branch shows the lock2 array until
     * four quick taps flip it; the value is also passed to the common bind screen.
     */
    private boolean developerMode = true;
    /**
     * Set to true only after the camera permission is granted, and reset to false on each
     * right-list tap that passes the network, login and throttle checks; when true,
     * enterNetConfirm opens the QR scanner instead of routing by role.
     */
    private boolean scanPending = false;
    /**
     * Every assignment in this class sets 0, and onClick opens the app settings only while it is
     * 0.
     */
    private int pendingAction; // 请求权限回调处理
    private Intent nextIntent = null;
    /**
     * Index into rightList of the last tapped right item; -1 means nothing has been chosen, which
     * enterNetConfirm checks before indexing.
     */
    private int selectPosition = -1;
    /**
     * Last routed role; openQrScanner reads it to choose the scanner extras and may rewrite it.
     */
    private int devRole;    // 设备类型
    private DialogHelper.DialogBuilder dialogBuilder = null;// 弹框
    private AddDevLeftAdapter leftAdapter;
    private AddDevRightAdapter rightAdapter;
    private GestureDetector gestureDetector;// 手势
    boolean isOverseas;
    private final int startMode = 0;
    private SecurePrefs sharedPrefs;

    //雷达扫描
    private Handler handler = new Handler();
    /**
     * Pending radar stop task; a new one is made on each startScan, and onDestroy clears all of
     * the handler's callbacks.
     */
    private Runnable searchTimeoutTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastLog.logDebug(logTag, " 添加设备页面创建 ");
        setContentView(com.brivaro.doorbell.R.layout.add_dev_activity);
        ButterKnife.bind(AddDevActivity.this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white),0);
        // initData must run before the EventBus registration below because the sticky login
        // handler reads sharedPrefs, which initData creates.
        initData();
        // Registers after initData(); the handler is sticky, so a stored event may be
        // delivered right away.
        EventBus.getDefault().register(this);
        // setupViews starts the permission chain, so it runs last, once views are bound and the
        // subscriber is registered.
        setupViews();
    }

    /**
     * Both lists and their adapters are built before the touch listener is set and before the
     * location and Bluetooth permission chain begins.
     */
    private void setupViews() {
        this.loadLeftList();
        this.loadRightList();
        this.setListener();
        this.requestLocationPermission();
    }

    // 在右侧列表3秒内连续点击4次，切换开发者模式
    private void setListener() {
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            // Ring of the last four down-event times, oldest at index 0.
            long[] mHits = new long[4];
            @Override
            public boolean onDown(MotionEvent e) {
                // Shifts the times one slot left and stores the newest at the end, so four downs
                // within 3000 ms pass the check below. Example: downs at 1000, 1800, 2500 and 3200
                // ms give mHits[0] = 1000 ≥ 3200 − 3000 = 200, so the mode toggles.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[0] >= (SystemClock.uptimeMillis() - 3000)) {
                    // Clearing the ring means a fifth quick tap does not toggle again; four fresh
                    // taps are needed.
                    mHits = new long[4];
                    developerMode = !developerMode;
                    // Only the first left category of the mainland list reacts to the mode; elsewhere
                    // the flag flips silently and takes effect when that category is shown again.
                    if (isOverseas && leftPosition == 0) {
                        if (developerMode) {
                            rightListType = 1;
                            rightList = getResources().getIntArray(R.array.add_dev_left_list_lock2);
                        } else {
                            rightListType = 1;
                            rightList = getResources().getIntArray(R.array.add_dev_left_list_lock);
                        }
                        // Rebuilds the right list with the newly chosen array, keeping
                        // rightListType at 1.
                        setupRightLayout(true);
                        setupRightAdapter();
                    }
                }
                // Returning true from onDown lets the detector keep tracking the gesture; the
                // other callbacks ignore their events.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

        });

        // Every touch on the right list is fed to the detector, so taps anywhere on it count
        // toward the four-tap toggle.
        rvDevTypeList.setOnTouchListener((v, event) -> onDevTypeListTouch(v, event));
    }
    private boolean onDevTypeListTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    // 显示雷达搜索动画，20秒后停止
    private void startScan() {
        // Notifies bus subscribers with message types 2006 and 2005 before showing the radar;
        // enterNetConfirm posts 2006 as well.
        EventBus.getDefault().post(new EventMessage(2006));
        EventBus.getDefault().post(new EventMessage(2005));

        relSearch.setVisibility(View.VISIBLE);
        rv.startScan();
        // The timeout task holds the activity only weakly; after 20000 ms it stops the radar and
        // hides the search panel.
        searchTimeoutTask=new SearchTimeoutTask(this);
        handler.postDelayed(searchTimeoutTask, 20000);
    }

    /**
     * True while the re-login wait dialog is up; cleared by the login result event or by the
     * timeout, so the timeout acts only when no result came.
     */
    private boolean isLoading;

    private final Runnable loadingTimeout = new Runnable() {
        @Override
        public void run() {
            if (isLoading) {
                isLoading = false;
                dismissLoadingDialog();
                ToastLog.toastShortMessage(AddDevActivity.this, getString(R.string.login_error_hint));
            }
        }
    };

    private void startLoadingTimeout() {
        isLoading = true;
        // Removing first restarts the 30000 ms window on repeated taps instead of stacking
        // timeouts.
        handler.removeCallbacks(loadingTimeout);
        handler.postDelayed(loadingTimeout, 30000);
    }

    private void reLogin(AddDevActivity activity) {
        // The login result comes back asynchronously as an EventMessage handled in
        // onRefreshDevList.
        DoorBellService.getInstance().scheduleLogin(27);
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity; the WeakReference
     * lets the activity be collected while the task is still queued.
     */
    private static class SearchTimeoutTask implements Runnable {

        private final WeakReference activityRef;

        public SearchTimeoutTask(AddDevActivity activity) {
            activityRef=new WeakReference<>(activity);
        }
        @Override
        public void run() {
            AddDevActivity activity= (AddDevActivity) activityRef.get();
            // The activity may be gone or finishing when 20 seconds pass; the views are then left
            // alone.
            if (activity != null && !activity.isFinishing()) {
                activity.rv.stopScan();
                activity.relSearch.setVisibility(View.GONE);
            }
        }
    }



    /**
     * true configures the right-hand list rvDevTypeList; false gives the left list rvDevType a
     * vertical linear layout.
     */
    public void setupRightLayout(boolean isLeft) {
        if (isLeft) {
            // The 3-column grid is kept for any rightListType that matches no case below, with no
            // divider added.
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            // Types 1 and 2 show one item per row with a divider; the listed grid types get a
            // white divider. Each call first removes the old decorations.
            while (rvDevTypeList.getItemDecorationCount() > 0) {
                rvDevTypeList.removeItemDecorationAt(0);
            }
            switch (rightListType) {
                case 0:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                     manager = new GridLayoutManager(this, 3);
                    rvDevTypeList.addItemDecoration(new RecycleViewDivider(this, 0, 0, getResources().getColor(R.color.white)));
                    break;
                case 1:
                case 2:
                     manager = new GridLayoutManager(this, 1);
                    rvDevTypeList.addItemDecoration(new RecycleViewDivider(this, 0, 3, 0));
                    break;

            }
            rvDevTypeList.setLayoutManager(manager);
        } else {
            LinearLayoutManager manager = new LinearLayoutManager(this);
            rvDevType.setLayoutManager(manager);
        }
    }

    /**
     * Creates the preferences wrapper once and caches the region flag; every list-building method
     * branches on isOverseas, so this runs before them.
     */
    public void initData() {
        if (sharedPrefs == null) {
            sharedPrefs = new SecurePrefs(this);
        }

        isOverseas = Prefs.isCnMainland();
    }

    /**
     * Picks the category labels for the region flag, sets the left list's layout manager, then
     * creates or refreshes its adapter.
     */
    public void loadLeftList( ) {
        if (!isOverseas) {
            leftList = getResources().getStringArray(R.array.add_dev_left_list_overseas);
        } else {
            leftList = getResources().getStringArray(R.array.add_dev_left_list);
        }
        setupRightLayout(false);
        setupLeftAdapter();
    }


    /**
     * Fills rightList and rightListType for the current leftPosition and switches between the list
     * and the empty-state image. It then rebuilds the right layout and adapter.
     */
    public void loadRightList( ) {
        if (!isOverseas) {
            // In this branch the type stays 0 for every category, so the right list is always a
            // three-column grid with the white divider.
            rightListType = 0;
            rvDevTypeList.setVisibility(View.VISIBLE);
            ivEmptyList.setVisibility(View.GONE);
            switch (leftPosition) {
                case 0:
                    rightList = getResources().getIntArray(R.array.foreign_support_dev_type);
                    break;
                case 1:
                    rightList = getResources().getIntArray(R.array.add_dev_left_list_overseas_lock);
                    break;
                // Categories past index 1 show the empty image; rightList keeps its previous
                // contents, but the list is hidden.
                default:
                    rvDevTypeList.setVisibility(View.GONE);
                    ivEmptyList.setVisibility(View.VISIBLE);
                    break;
            }

        } else {
            // Default type 1 is overwritten by most cases below; the empty-state cases leave it at
            // 1.
            rightListType = 1;
            rvDevTypeList.setVisibility(View.VISIBLE);
            ivEmptyList.setVisibility(View.GONE);
            switch (leftPosition) {
                case 0:
                    if (developerMode) {
                        rightListType = 1;
                        rightList = getResources().getIntArray(R.array.add_dev_left_list_lock2);
                    } else {
                        rightListType = 1;
                        rightList = getResources().getIntArray(R.array.add_dev_left_list_lock);
                    }
                    break;
                case 1:
                    rightListType = 1;
                    rightList = getResources().getIntArray(R.array.add_dev_left_list_doorbell);
                    break;
                case 3:
                    rightListType = 2;
                    rightList = getResources().getIntArray(R.array.add_dev_left_list_bell);
                    break;
                case 4:
                    rightListType = 3;
                    rightList = getResources().getIntArray(R.array.add_dev_left_list_camera);
                    break;
                case 5:
                    rightListType = 5;
                    rightList = getResources().getIntArray(R.array.add_dev_left_list_door);
                    break;
                case 6:
                    rightListType = 6;
                    rightList = getResources().getIntArray(R.array.add_dev_left_list_outlet);
                    break;
                case 11:
                    rightListType = 11;
                    rightList = getResources().getIntArray(R.array.add_dev_left_list_lamp);
                    break;
                case 13:
                    rightListType = 13;
                    rightList = getResources().getIntArray(R.array.add_dev_left_list_robot);
                    break;
                // Category 2 maps to type 14, which setupRightLayout does not list, so it falls
                // back to the three-column grid with no divider.
                case 2:
                    rightListType = 14;
                    rightList = getResources().getIntArray(R.array.add_dev_left_list_animal);
                    break;
                // Categories 7 to 10, 12 and any index above 13 show the empty image.
                default:
                    rvDevTypeList.setVisibility(View.GONE);
                    ivEmptyList.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Runs for every category, including the empty ones, so the right adapter is rebuilt on
        // each call.
        setupRightLayout(true);
        setupRightAdapter();
    }

    /**
     * The first call creates the adapter with the first category selected; later calls push the
     * current selection into the existing adapter. The click listener is replaced on every call.
     */
    public void setupLeftAdapter() {
        if (leftAdapter == null) {
            leftAdapter = new AddDevLeftAdapter(leftList, this, 0);
            rvDevType.setAdapter(leftAdapter);
        } else {
            leftAdapter.updateSelection(leftPosition, rightListType);
            leftAdapter.notifyDataSetChanged();
        }
        leftAdapter.setListener(new ListItemClickListener());
    }


    public void setupRightAdapter() {
        // A new right adapter is made on every call, so no state carries over from the previous
        // right list's adapter.
        rightAdapter = new AddDevRightAdapter(rightList, this, rightListType);
        rvDevTypeList.setAdapter(rightAdapter);
        rightAdapter.setListener(new ListItemClickListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every sticky event from the default bus, so a later registration of this screen
        // does not receive the last login result again.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            // Passing null drops both the pending radar stop and the login timeout.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Reached from checkLocationEnabled once location services are on. With scanPending set it
     * goes straight to the QR scanner; otherwise it routes by the role at selectPosition.
     */
    public void enterNetConfirm() {
        EventBus.getDefault().post(new EventMessage(2006));
        if (!scanPending) {
            ToastLog.logDebug(logTag, " enterNetConFirm() start... ");
            if (selectPosition != -1) {  // "-1" 表示未作出选择
                // Caches the role so that openQrScanner, run later after the camera permission,
                // knows which scanner extras to use.
                devRole = rightList[selectPosition];
                ToastLog.logDebug(logTag, " enterNetConFirm() devRole: ", devRole);
                switch (devRole) {
                    case 3:
                        nextIntent = new Intent("com.brivaro.doorbell.AddDoorBellAcitivty");
                        break;
                    case 71:
                    case 1004:
                    case 1007:
                    case 11000:
                    case 11001:
                    case 119110:
                        // Starts the camera permission request; a grant sets scanPending and
                        // reruns the location checks, which bring control back here and on to
                        // openQrScanner.
                        requestCameraPermission();
                        break;
                    case 68:
                    case 69:
                        nextIntent = new Intent("com.brivaro.doorbell.BindDevWaitActivity");
                        break;
                    case -7:
                    case 1003:
                    case 1010:
                    case 1014:
                    case 1015:
                    case 1016:
                    case 1017:
                    case 1018:
                    case 1019:
                    case 1020:
                    case 1021:
                    case 1024:
                    case 1025:
                    case 1026:
                    case 1027:
                    case 1028:
                    case 1029:
                    case 1030:
                    case 1031:
                    case 1032:
                    case 1033:
                    case 1034:
                    case 1035:
                    case 1036:
                    case 1037:
                    case 1038:
                    case 1039:
                    case 1040:
                    case 1041:
                    case 1042:
                    case 1043:
                    case 1044:
                    case 1045:
                    case 1046:
                    case 1047:
                    case 1048:
                    case 1049:
                        nextIntent = new Intent("com.brivaro.doorbell.CommonBindProcessActivity");
                        // Extras for the common bind screen: the current developer flag and a user
                        // name fetched from the service.
                        nextIntent.putExtra("isDeveloper", developerMode);
                        nextIntent.putExtra("userName", AppHolder.getDoorBellService().refreshUserName());
                        break;
                    case 72:
                    case 1111:
                    case 1113:
                    case 1115:
                    case 1116:
                    case 1117:
                    case 24001:
                    case 24002:
                    case 24003:
                    case 32000:
                        nextIntent = new Intent("com.brivaro.doorbell.AddAnimlDeviceActivity");
                        break;
                    case 1112:
                    case 1118:
                        // These two roles show a hint and launch nothing.
                        nextIntent = null;
                        ToastLog.toastShortMessage(this,getString(R.string.hc_add_dev_virtual_device_admin_hint));
                        break;
                    case 1114:
                        nextIntent = new Intent("com.brivaro.doorbell.RobotAddAccount");
                        break;
                    default:
                        // Any role not listed goes to the generic add-device screen.
                        nextIntent = new Intent(this, AddDeviceActivity.class);
                        break;
                }
                if (nextIntent != null) {
                    // setPackage limits the implicit action to this app's own components; the role
                    // code and the low-power flag are added before launching.
                    nextIntent.setPackage(getPackageName());
                    nextIntent.putExtra("low_power_low_memory", false);
                    nextIntent.putExtra("adding_device_type", rightList[selectPosition]);
                    startActivity(nextIntent);
                }
            } else {
                ToastLog.logDebug(logTag, " enterNetConFirm() selectPosition == -1... ");
            }
        } else {
            openQrScanner();
        }
    }

    private void requestEnableBluetooth() {
        // Asks the user to switch Bluetooth on; the answer arrives in onActivityResult under
        // request code 110.
        Intent in = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(in, 110);
    }
    /**
     * Continues to the location-service check after the location permission request completes.
     */
    private void onGpsPermissionGranted(boolean isSuccess) {

        checkLocationEnabled();
    }

    /**
     * A denied camera permission ends the flow here. A grant marks the next enterNetConfirm as a
     * scan and re-enters the location checks.
     */
    private void onScanPermissionGranted(boolean isSuccess) {
        if (!isSuccess) {
            return;
        }
        scanPending = true;
        requestGpsPermission();
    }
    //GPS权限获取及GPS开关判断
    public void requestGpsPermission() {
        ToastLog.logDebug(logTag, " permissionGPS() start... ");
        //判断网络连接，未连接则不请求权限
        if (NetworkUtils.isNetworkConnected(this)) {
            PermissionHelper.getInstance()
                    .setContext(this)
                    .setCallback(isSuccess -> onGpsPermissionGranted(isSuccess))
                    .requestPermission(9002, PermissionConstants.LOCATION);
        } else {
            ToastLog.toastShortMessage(this, getString(R.string.network_status));
        }
    }

    //GPS开关判断
    private void checkLocationEnabled() {
        //获取定位服务
        LocationManager lm=(LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // With no LocationManager the flow stops with only a log entry.
        if (lm==null){
            ToastLog.logWarning(logTag, "get LocationManager is null.");
            return;
        }
        boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);

        boolean networkEnable=lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        ToastLog.logDebug(logTag," gpsEnabled: ", gpsEnabled);
        ToastLog.logDebug(logTag," network: ", networkEnable);
        // Either provider is enough. Example: GPS off but network location on still proceeds; both
        // off shows the dialog whose positive button opens location settings.
        if(gpsEnabled || networkEnable){
            enterNetConfirm();
        } else {
            showDialog(0, R.string.set_up_gps_hint, R.string.dialog_permission_set_up, R.string.dialog_permission_cancel);
        }

    }

    private void startBluetooth(boolean isSuccess) {
        if (isSuccess) {
            try {
                Log.e(logTag, "blue start....");
                // getDefaultAdapter returns null on devices without Bluetooth; the call below then
                // throws and the catch asks to enable Bluetooth.
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothLeScanner scan = adapter.getBluetoothLeScanner();
                // Scanning needs both an enabled adapter and an LE scanner; a missing scanner is
                // handled like Bluetooth being off.
                if (adapter.isEnabled() && scan != null) {
                    startScan();
                } else {
                    requestEnableBluetooth();
                }
            } catch (Exception e) {
                Log.e(logTag, "blue start....exe" + e.getMessage());
                requestEnableBluetooth();
            }

        } else {
            // A denied Bluetooth permission closes the screen.
            finish();
        }
    }

    // 先请求定位权限，成功后再请求蓝牙权限
    private void requestLocationPermission() {
        PermissionHelper.getInstance()
                .setContext(this)
                .setCallback(isSuccess -> requestBluetoothPermission(isSuccess))
                .requestPermission(9002, PermissionConstants.LOCATION);
    }

    private void requestBluetoothPermission(boolean isScan) {
        // When location was denied nothing happens, so the radar never starts and the screen stays
        // open without a message.
        if (isScan) {
            PermissionHelper.getInstance()
                    .setContext(this)
                    .setCallback(isSuccess -> startBluetooth(isSuccess))
                    .requestPermission(9004, PermissionConstants.BLUETOOTH);
        }
    }

    public void requestCameraPermission() {
        // Resets the dialog action so the settings shortcut in onClick stays active.
        pendingAction = 0;
        PermissionHelper.getInstance()
                .setContext(this)
                .setCallback(isSuccess -> onScanPermissionGranted(isSuccess))
                .requestPermission(9000, PermissionConstants.CAMERA);
    }

    public void openQrScanner() {
        // The extras depend on the role cached by the last enterNetConfirm; the scan button path
        // reuses whatever role is cached, and with 0 before any selection it falls to the last
        // branch.
        nextIntent = new Intent("com.brivaro.doorbell.QrcodeScanningActivity");
        Log.d(logTag, "devRole....." + devRole);
        if (devRole == 1004 || devRole == 1007) {
            nextIntent.putExtra("scan_m1", "scan_d1");
            nextIntent.putExtra("scan_lock", false);
        } else if (devRole == 119110) {
            nextIntent.putExtra("scan_lock", true);
            devRole = 1010;
        } else if (devRole == 11000 || devRole == 11001) {
            nextIntent.putExtra("scan_m1", "scan_d1");
            nextIntent.putExtra("scan_lock", false);
        } else {
            nextIntent.putExtra("scan_m1", "");
            nextIntent.putExtra("scan_lock", false);
        }

        nextIntent.setPackage(getPackageName());
        startActivity(nextIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the Bluetooth enable request: resultCode 0 (canceled) closes the screen, and
        // any other code starts the radar.
        if (110 == requestCode) {
            if (resultCode == 0) {
                finish();
            } else {
                startScan();
            }
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        dialog.dismiss();
        // Only which == 0 with pendingAction 0 opens the app's settings page; the dialog is
        // dismissed in every case.
        if (which == 0) {
            if (pendingAction == 0) {
                DeviceToolsHelper.openAppSettings(this);
            }
        }
    }

    /**
     * Builds a fresh dialog on each call. Mode 0 adds a positive button that opens location
     * settings, and the negative button is always added. Both buttons clear dialogBuilder after
     * closing.
     */
    public void showDialog(int mode, int content, int ok, int cancel) {
        dialogBuilder = new DialogHelper.DialogBuilder(this);
        dialogBuilder.setMessage(content);
        if (mode == 0) {
            dialogBuilder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DeviceToolsHelper.openLocationSettings(AddDevActivity.this);
                    dialog.dismiss();
                    dialog.cancel();
                    dialogBuilder = null;
                }
            });
        }
        dialogBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
                dialogBuilder = null;
            }
        });
        dialogBuilder.create().show();
    }


    public class ListItemClickListener implements onBindDeviceType {

        @Override
        public void onBindDeviceType(int bindEnterType, int position) {
            if (bindEnterType == 0) {          // 左侧列表点击事件
                ToastLog.logDebug(logTag, " 左边列表：leftPosition: ", leftPosition);
                ToastLog.logDebug(logTag, " 左边列表：position: ", position);
                // Tapping the already selected category does nothing.
                if (leftPosition != position) {
                    leftPosition = position;
                    setupLeftAdapter();
                    loadRightList();
                    ToastLog.logDebug(logTag, " 左边列表：bindEnterType: ", rightListType);
                }

            } else if (bindEnterType == 1) {            // 右边列表点击事件
                // The position is stored before the network check, so it is kept even when the tap
                // is rejected.
                selectPosition = position;
                if (!NetworkUtils.isNetworkConnected(AddDevActivity.this)) {
                    ToastLog.toastShortText(AddDevActivity.this, getString(R.string.internet_error));
                    return;
                }
                // Logged in: taps within 500 ms are dropped, scan state is reset and the location
                // checks start. Not logged in: a wait dialog with a 30-second timeout is shown and
                // a re-login scheduled; the login result does not resume the tap, so it must be
                // repeated.
                if (DoorBellService.client.isLogin()) {

                    if (ClickThrottle.isFastClickWithin(500)) {//防止用户添加设备快速点击
                        ToastLog.logDebug(logTag, " double click intercept... ");
                        return;
                    }

                    pendingAction = 0;
                    // Clearing scanPending makes enterNetConfirm route by role rather than open
                    // the scanner.
                    scanPending = false;
                    requestGpsPermission();
                } else {
                    // 准备重登录，请稍候
                    showLoadingDialog(AddDevActivity.this, -1, false);
                    startLoadingTimeout();
                    reLogin(AddDevActivity.this);
                }
            }
        }
    }

    /**
     * auto login complete!
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshDevList(EventMessage msg) {
        // Types 2 and 70 carry a login result code in getCount(), type 58 closes the screen, and
        // others are ignored. Because the subscription is sticky, the last posted event is also
        // delivered at registration.
        switch (msg.getType()) {
            case 2:
            case 70:
                ToastLog.logWarning(logTag, " login complete... ");
                // Clearing the flag disarms the pending 30-second timeout.
                isLoading = false;
                // =====>only 'MAIN' thread...
                dismissLoadingDialog();

                int loginResultCode = msg.getCount();
                ToastLog.logDebug(logTag, " Auto Login failed return loginResultCode... ", loginResultCode);
                switch (loginResultCode) {
                    case 4000:

                        // Flag 0 posts 1015 and flag 1 posts 1014; any other value posts nothing.
                        int mForeBackFlag = sharedPrefs.getInt("mForeBackFlag");
                        ToastLog.logDebug("test_wake_up:", " 自动登陆成功--->mForeBackFlag: ",mForeBackFlag);
                        //前后台流程
                        if (mForeBackFlag == 0) {
                            EventBus.getDefault().post(new EventMessage(1015));
                        } else if (mForeBackFlag == 1){
                            EventBus.getDefault().post(new EventMessage(1014));
                        }

                        break;
                    case 4102:
                        // 账号/用户名不存在异常处理
                        ToastLog.logDebug(logTag, " 用户名不存在 bug ");
                        // Only logged; no message reaches the user.
                        break;
                    case 4101:
                        String errorHint = getString(R.string.login_error_worngpasswd);
                        ToastLog.toastShortMessage(AddDevActivity.this, errorHint);
                        break;
                    case -4000:
                        //重新登录异常
                        errorHint = getString(R.string.login_error_hint);
                        ToastLog.toastShortMessage(AddDevActivity.this, errorHint);
                        break;
                    default:
                        break;
                }
                break;
            case 58:
                finish();

                break;
            default:
                break;
        }
    }

    @OnClick({com.brivaro.doorbell.R.id.rl_add_dev_back, com.brivaro.doorbell.R.id.iv_scan_btn})
    public void onViewClicked(View v) {
        // The scan button runs the same camera-permission path as the camera roles, and the
        // scanPending flag set there leads to openQrScanner.
        switch (v.getId()) {
            case com.brivaro.doorbell.R.id.rl_add_dev_back:
                finish();
                break;
            case com.brivaro.doorbell.R.id.iv_scan_btn:
                // 判断网络状况
                if (!NetworkUtils.isNetworkConnected(AddDevActivity.this)) {
                    ToastLog.toastShortText(AddDevActivity.this, getString(R.string.internet_error));
                    return;
                }

                requestCameraPermission();
                break;
            default:
                break;
        }

    }
}
