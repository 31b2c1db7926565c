/*
 * Lets the user pick a device type from a three-column grid and takes that choice through a chain
 * of checks before starting the matching setup screen. A tap (ItemClickListener) first needs a
 * network and then a logged-in client. If the client is not logged in, it schedules a login, shows
 * loading and polls until a login result arrives or 30 s pass. Without the help-guide flag, it
 * sets requestMode and asks for location permission. PermissionHelper's callback runs
 * onPermissionResult, which either opens the QR scanner or checks the location providers and Wi‑Fi
 * before enterNetConfirm picks an intent by device type. Scan types go back through the permission
 * step for the camera, and login results arrive as sticky EventBus messages on the main thread.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.face_group_service.faceutils.SpacesItemDecoration;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.fragment.adaper.AddDevAdapter;

import app.event.EventMessage;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.ui.OnItemClickListener;
import app.url.PermissionConstants;
import app.util.AppHolder;
import app.util.DeviceToolsHelper;
import app.util.InputDialogManager;
import app.util.PermissionHelper;
import app.wifi.NetworkUtils;
import app.util.DialogHelper;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LeftAddDevActivity extends BaseActivity {
    private static final String TAG = LeftAddDevActivity.class.getSimpleName();

    // 左上角关闭菜单
    @BindView(com.brivaro.doorbell.R.id.iv_left_menu_close_menu)
    ImageView ivLeftMenuCloseMenu;

    @BindView(com.brivaro.doorbell.R.id.left_menu_close_menu)
    RelativeLayout leftMenuCloseMenu;

    @BindView(com.brivaro.doorbell.R.id.tv_title_content)
    TextView tvTitleContent;

    @BindView(com.brivaro.doorbell.R.id.recyc_add_dev_type)
    RecyclerView recycAddDevType;

    /**
     * Device type codes read from a resource array; a tapped adapter position indexes into this
     * array in both onItemClick and enterNetConfirm.
     */
    private int devTypes[]; // 设备类型
    private AddDevAdapter adapter;
    /**
     * onPermissionResult branches on this value. REQUEST_PERMISSION_SUCCESS_CAMERA (3) opens the
     * QR scanner, and any other value goes on to the GPS check. It must be set before a permission
     * request starts.
     */
    private int requestMode;// 权限申请类型
    private static final int REQUEST_PERMISSION_SUCCESS_GPS = 4; // 请求地理位置权限

    private static final int REQUEST_PERMISSION_SUCCESS_CAMERA = 3; // 请求摄像头权限
    /**
     * Request codes passed to PermissionHelper; the result callback does not receive them, so
     * requestMode is what tells the camera and location requests apart.
     */
    private static final int REQUEST_CAMERA_PERMISSIONS_CAMERA = 9000;

    private static final int REQUEST_PERMISSION_LOCATION_SUCCESS = 9002;

    /**
     * Holds the dialog most recently built by showPermissionDialog; its button handlers set it
     * back to null when the dialog closes.
     */
    private DialogHelper.DialogBuilder dialog = null;  // 弹出提示框

    private SecurePrefs helper;
    /**
     * Type code of the current selection, saved by enterNetConfirm so openQrScanner can still
     * choose the scan extra after the camera permission returns.
     */
    private int devType; // 开启那个设备
    /**
     * Shared by enterNetConfirm, openQrScanner and the help-guide branch; for scan types
     * enterNetConfirm sets it to null, so no screen starts until the camera is granted.
     */
    private Intent intent = null; // 进入配置模式而启动的intent
    /**
     * Read from the launch intent's low_power_low_memory extra; when true, a tap opens
     * HelpGuideActivity instead of going through the permission chain.
     */
    private boolean isHelpGuide = false; // 是否是手机不存dev_role

    private boolean isLoggingIn;

    /**
     * Bound to the main looper so pollingTask can hide the loading view and show toasts.
     */
    private final Handler pollingHandler = new Handler(Looper.getMainLooper());

    /** Checks the login each second; after 30 s without a result the wait ends with the login error. */
    private final Runnable pollingTask = new Runnable() {
        // Number of runs so far; it is reset to 0 when the task ends by login or by timeout, so a
        // later polling run counts from the start.
        private int count;

        @Override
        public void run() {
            if (DoorBellService.client != null && DoorBellService.client.isLogin()) {
                isLoggingIn = false;
                count = 0;
                hideLoading();
            } else if (++count >= 30) {
                isLoggingIn = false;
                count = 0;
                hideLoading();
                ToastLog.toastShortMessage(LeftAddDevActivity.this, getString(R.string.login_error_hint));
            } else {
                pollingHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Marks a login as in progress and asks DoorBellService to schedule one; the outcome is seen
     * either by pollingTask through client.isLogin() or by onRefreshDevList when the login event
     * arrives.
     */
    private void autoLogin(Context context, int msg, boolean force) {
        isLoggingIn = true;
        DoorBellService.getInstance().scheduleLogin(27);
    }

    private void startPolling(Context context) {
        // Removing first keeps at most one pending run, so repeated taps while logged out do not
        // start parallel countdowns.
        pollingHandler.removeCallbacks(pollingTask);
        pollingHandler.postDelayed(pollingTask, 1000);
    }

    private void stopPolling() {
        pollingHandler.removeCallbacks(pollingTask);
    }
    private int selectPosition = -1; // 监听选择的位置

    //检测GPS是否开启
    private void checkGpsState() {
        // Called only from onPermissionResult after a location grant. Either the GPS or the
        // network location provider is enough, but a Wi‑Fi SSID is also needed before
        // enterNetConfirm runs.
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            ToastLog.logWarning(TAG, "get LocationManager is null.");
            return;
        }
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);// 获取GPS是否开启
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);// 获取网络是否开启
        ToastLog.logDebug(TAG, " gpsEnabled: ", gpsEnabled);
        ToastLog.logDebug(TAG, " network: ", networkEnabled);
        // If neither provider is on, state 0 gives a dialog whose positive button opens the system
        // location settings.
        if (gpsEnabled || networkEnabled) { // 手机GPS开启或网络开启

            // 需要手机连接WLAN
            String hotspotSSID = NetworkUtils.getSsidFromContext(this);
            // A null or empty SSID counts as no Wi‑Fi connection; state 1 shows only the OK
            // button, because the positive text is used only in state 0.
            if (StringUtils.isEmpty(hotspotSSID)) { // 未连接wifi, 提示连接wifi

                showPermissionDialog(1, R.string.adddevice_error_for_wificonnection,
                        0, R.string.ok);

            } else {
                enterNetConfirm();
            }
        } else {
            // 定位未开启, 提示去设置
            showPermissionDialog(0, R.string.set_up_gps_hint, R.string.dialog_permission_set_up, R.string.dialog_permission_cancel);
        }
    }

    /**
     * One callback serves both the location and the camera requests, so requestMode picks the
     * branch. On denial it shows a two-button dialog whose clicks return to this activity's
     * onClick, and there which 0 opens the app settings.
     */
    private void onPermissionResult(boolean granted) {
        if (granted) { // 用户已同意
            if (requestMode == REQUEST_PERMISSION_SUCCESS_CAMERA) {
                openQrScanner();
            } else {
                checkGpsState();
            }
        } else { // 用户拒绝
            ToastLog.logDebug(TAG, " 用户拒绝权限... ");
            // 提示用户去设置权限
            if (requestMode == REQUEST_PERMISSION_SUCCESS_CAMERA) {
                // The listener is set on the shared dialog manager before each show so that its
                // button clicks reach this activity's onClick.
                InputDialogManager.getInstance(AppHolder.getAppContext()).setClickListener(this);
                InputDialogManager.getInstance(AppHolder.getAppContext())
                        .showDialogTwoButtons(this, R.string.camear_permiss_req_log, R.string.dialog_permission_set_up, R.string.dialog_permission_cancel);
            } else {
                InputDialogManager.getInstance(AppHolder.getAppContext()).setClickListener(this);
                InputDialogManager.getInstance(AppHolder.getAppContext())
                        .showDialogTwoButtons(this, R.string.location_permiss_req_log, R.string.dialog_permission_set_up, R.string.dialog_permission_cancel);
            }

        }
    }

    @BindView(com.brivaro.doorbell.R.id.rl_add_dev_parent)
    RelativeLayout rlAddDevParent;

    @BindView(com.brivaro.doorbell.R.id.linear_auto_add_dev_layout_parent)
    LinearLayout linearAutoAddDevLayoutParent;

    @BindView(com.brivaro.doorbell.R.id.rl_auto_add_dev_layout_head)
    RelativeLayout rlAutoAddDevLayoutHead;

    private static final String BASE_PEROID_URL = "http://www.vendor.example/";
    /**
     * Prefix of the enquiry text sent to customer service; the user name follows it.
     */
    public static final String ENQUIRY = "用户：";

    /**
     * Initializes the views.
     */
    private void initViews() {

        linearAutoAddDevLayoutParent.setBackgroundColor(getResources().getColor(R.color.add_dev_interface_color));
        rlAutoAddDevLayoutHead.setBackgroundColor(getResources().getColor(R.color.titlebar_bg_color));
        ivLeftMenuCloseMenu.setBackgroundResource(R.drawable.ic_close_menu);

        // 低电量,低内存, 不存在dev_role
        isHelpGuide = getIntent().getBooleanExtra("low_power_low_memory", false);
        if (isHelpGuide)
            tvTitleContent.setVisibility(View.VISIBLE);

        // Order matters here: devTypes must be loaded before refreshAdapter builds the adapter
        // from it, and the adapter must exist before setupRecyclerView's span lookup queries it.
        loadDevTypes(); // 获取设备类型

        refreshAdapter();  // 设置adapter

        setupRecyclerView();
    }

    public void loadDevTypes() {
        devTypes = getResources().getIntArray(R.array.inland_support_dev_type);
    }

    /**
     * 进入配置界面
     */
    public void enterNetConfirm() {
        ToastLog.logDebug(TAG, " enterNetConFirm() start... ");

        // selectPosition stays -1 until an item is tapped, so nothing starts without a selection.
        if (selectPosition != -1) {

            devType = devTypes[selectPosition];

            // Codes are matched as given: 3 and 1003 open fixed setup screens by action name, the
            // four scan types only request the camera, and any other code opens AddDeviceActivity.
            switch (devType) {
                case 3:
                    intent = new Intent("com.brivaro.doorbell.AddDoorBellAcitivty");
                    break;
                case 1007:
                case 1004:
                case 11000:
                case 11001:
                    // 扫码添加, 先申请摄像头权限
                    requestCameraPermission();
                    // No screen starts here for scan types; onPermissionResult calls openQrScanner
                    // once the camera is granted.
                    intent = null;
                    break;

                case 1003:

                    intent = new Intent("com.brivaro.doorbell.CommonBindProcessActivity");
                    intent.putExtra("userName", AppHolder.getDoorBellService().getUserName());

                    break;

                default:
                    intent = new Intent(LeftAddDevActivity.this, AddDeviceActivity.class);
                    break;
            }


            // 跳转
            if (null != intent) {
                // Every setup screen started here is limited to this app's package and gets the
                // normal, non-help-guide flag plus the chosen type code.
                intent.setPackage(getPackageName());
                intent.putExtra("low_power_low_memory", false);// 进入正常配置
                intent.putExtra("adding_device_type", devTypes[selectPosition]);
                startActivity(intent);
            }

        } else {
            ToastLog.logDebug(TAG, " enterNetConFirm() selectPosition == -1... ");
        }
    }

    public void requestCameraPermission() {
        // requestMode is set before the request so that the shared callback sends a grant to
        // openQrScanner rather than to checkGpsState.
        requestMode = REQUEST_PERMISSION_SUCCESS_CAMERA;
        requestPermissions(REQUEST_CAMERA_PERMISSIONS_CAMERA, PermissionConstants.CAMERA_PERMISSIONS);
    }

    /**
     * 打开扫码界面
     */
    public void openQrScanner() {
        intent = new Intent("com.brivaro.doorbell.QrcodeScanningActivity");

        // These are the same four types that enterNetConfirm sends to the camera path; for them
        // the scanner gets the scan_m1 extra.
        if (devType == 1004
                || devType == 1007
                || devType == 11000
                || devType == 11001)
            intent.putExtra("scan_m1", "scan_d1");

        intent.setPackage(getPackageName());
        startActivity(intent);

    }

    /**
     * 网络可用且已连接wifi时申请定位权限
     */
    public void requestLocationPermission() {
        ToastLog.logDebug(TAG, " permissionGPS() start... ");

        // A missing connection and a non-Wi‑Fi connection give the same Wi‑Fi toast, and in both
        // cases no permission is requested.
        if (NetworkUtils.isNetworkConnected(this)) {
            if (NetworkUtils.isWifiConnected(this)) {
                // 申请定位权限
                requestPermissions(REQUEST_PERMISSION_LOCATION_SUCCESS, PermissionConstants.LOCATION_PERMISSIONS);
            } else {
                /**
                 * 手机未开启 wifi模式
                 */
                ToastLog.toastShortMessage(this, getString(R.string.update_network_just_for_wifi));
            }
        } else {
            /**
             * 手机无网络连接
             */
            ToastLog.toastShortMessage(this, getString(R.string.update_network_just_for_wifi));
        }
    }

    public void requestPermissions(int requestCode, String[] permissions) {
        // PermissionHelper is a shared instance whose context and callback are replaced on every
        // call, so the result of the latest request goes to onPermissionResult.
        PermissionHelper.getInstance()
                .setContext(this)
                .setCallback(
                        status -> {
                            onPermissionResult(status);
                        })
                .requestPermission(requestCode, permissions);
    }

    /**
     * 初始化数据
     */
    public void initData() {

        // Created once; later calls keep the same SecurePrefs, which onRefreshDevList reads for
        // mForeBackFlag.
        if (null == helper) {
            //使用多进程sp
            helper = new SecurePrefs(this);
        }
    }

    public void setupRecyclerView() {
        final GridLayoutManager layoutManager =
                new GridLayoutManager(this, 3);
        // Header positions span all 3 columns and other items take one each; for example, a header
        // followed by four items lays out as one full row, then a row of 3 and a row of 1.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 标题项占满一行
                boolean isHeader = adapter.isHeaderPosition(position);

                return isHeader ? layoutManager.getSpanCount() : 1;
            }
        });

        recycAddDevType.addItemDecoration(new SpacesItemDecoration(10));
        recycAddDevType.setLayoutManager(layoutManager);

    }


    /**
     * State 0 adds a positive button that opens the location settings, and any other state shows
     * only the negative button. Both handlers clear the activity's dialog field through
     * LeftAddDevActivity.this because the listener's parameter hides that field.
     */
    public void showPermissionDialog(int state, int msg_content, int positive_content, int negative_content) {
        dialog = new DialogHelper.DialogBuilder(this);
        dialog.setMessage(msg_content);
        //弹出提示框
        if (state == 0)
            dialog.setPositiveButton(positive_content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 打开设置定位页面
                    DeviceToolsHelper.openLocationSettings(LeftAddDevActivity.this);
                    dialog.dismiss();
                    dialog.cancel();
                    LeftAddDevActivity.this.dialog = null;
                }
            });

        dialog.setNegativeButton(negative_content, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
                LeftAddDevActivity.this.dialog = null;
            }
        });
        dialog.create().show();
    }

    public void refreshAdapter() {
        if (adapter == null) {
            // Built once from the type codes and the help-guide flag; later calls only notify a
            // data change, while the click listener is set again on every call.
            adapter = new AddDevAdapter(devTypes, this, isHelpGuide);

            recycAddDevType.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new ItemClickListener());
    }

    /**
     * 点击事件监听
     */

    public class ItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(View view, int postion) {

            // Stored for enterNetConfirm, which runs later, after the permission and location
            // checks.
            selectPosition = postion;
            ToastLog.logWarning(TAG, " postion: ", postion, " devType: ", devTypes[selectPosition]);

            ToastLog.logWarning(TAG, " isHelpGuide: ", isHelpGuide);

            if (!NetworkUtils.isNetworkConnected(LeftAddDevActivity.this)) {
                ToastLog.toastShortText(LeftAddDevActivity.this, getString(R.string.internet_error));
                return;
            }

            // When the client is not logged in, this tap ends here: the selection stays in
            // selectPosition, but no permission step starts.
            if (!DoorBellService.client.isLogin()) {
                // 未登录, 重新登录
                autoLogin(LeftAddDevActivity.this, -1, false);
                showLoading();
                startPolling(LeftAddDevActivity.this);
                return;
            }

            // Help-guide mode skips the permissions and closes this screen after starting the
            // guide with the chosen type as dev_role.
            if (isHelpGuide) {

                intent = new Intent(LeftAddDevActivity.this, HelpGuideActivity.class);
                intent.setPackage(getPackageName());
                intent.putExtra("username", AppHolder.getDoorBellService().getUserName());
                intent.putExtra("dev_role", devTypes[postion]);
                startActivity(intent);
                finish();

            } else {
                // 动态请求定位权限
                requestMode = REQUEST_PERMISSION_SUCCESS_GPS;
                // requestMode was set just before this, so a location grant leads to
                // checkGpsState.
                requestLocationPermission();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Handles the buttons of the InputDialogManager dialogs shown on permission denial; which
        // 0 opens this app's settings page so the permission can be granted there, and other
        // values only close the dialog.
        super.onClick(dialog, which);

        dialog.dismiss();
        switch (which) {
            case 0:
                //跳转至应用详情页 权限
                DeviceToolsHelper.openAppSettings(this);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.R.layout.main_auto_add_dev_layout);
        // Handle the view binding by ButterKnife.
        ButterKnife.bind(LeftAddDevActivity.this);

        // Registering here delivers a sticky login event that was posted earlier right away on the
        // main thread.
        EventBus.getDefault().register(this);

        // 获取创建信息
        initData();
        // 初始化界面样式
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending polling runs so that pollingTask cannot touch the destroyed screen.
        stopPolling();

        // Clears sticky events of every type on the default bus, not only the ones this screen
        // handled, before unregistering.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);

    }

    /**
     * 处理登录结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshDevList(EventMessage event) {
        // Types 2 and 70 both mean a login has finished, and event.getCount() carries its result
        // code; type 58 closes the screen.
        switch (event.getType()) {
            case 2:
            case 70:
                ToastLog.logWarning(TAG, " login complete... ");

                isLoggingIn = false;
                stopPolling();// 关闭轮询
                hideLoading();

                // 判断登录结果
                final int loginResultCode = event.getCount();

                ToastLog.logDebug(TAG, " Auto Login failed return loginResultCode... ", loginResultCode);

                switch (loginResultCode) {
                    case -4000:
                        ToastLog.toastShortMessage(LeftAddDevActivity.this, getString(R.string.login_error_hint));

                        break;
                    case 4000:
                        // For code 4000, mForeBackFlag from SecurePrefs picks the event to post: 0
                        // posts type 1015, 1 posts 1014, and any other value posts nothing.
                        int mForeBackFlag = helper.getInt("mForeBackFlag");
                        switch (mForeBackFlag) {
                            case 0:
                                EventBus.getDefault().post(new EventMessage(1015));
                                break;
                            case 1:
                                EventBus.getDefault().post(new EventMessage(1014));
                                break;
                        }
                        break;

                    case 4101: // 密码错误
                        ToastLog.toastShortMessage(this, getString(R.string.login_error_worngpasswd));

                        break;

                    case 4102: // 用户名不存在
                        ToastLog.logDebug(TAG, " 用户名不存在 bug ");
                        break;
                }


                break;

            case 58:
                finish();
                break;
        }
    }

    @OnClick({com.brivaro.doorbell.R.id.left_menu_close_menu,
            com.brivaro.doorbell.R.id.lin_bug_answer
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case com.brivaro.doorbell.R.id.lin_bug_answer:

                String userName = AppHolder.getDoorBellService().getUserName();

                // The enquiry text is ENQUIRY followed by the user name, or by a fixed fallback
                // label when the name is null or empty.
                DeviceToolsHelper.openCustomerService(this, BASE_PEROID_URL, ENQUIRY + (StringUtils.isEmpty(userName) ? "默认用户9527" : userName));
                break;

            case com.brivaro.doorbell.R.id.left_menu_close_menu:
                finish();
                break;
        }

    }

}
