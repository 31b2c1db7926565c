/*
 * Shows a device's cloud settings as a list and turns device events into local database updates.
 * initData reads the device identity from the intent, requests cloud settings with the last stored
 * sync time and sends a query command for device classes 5 and 7. onSuccess saves the response
 * through the presenter and rebuilds the list from the local table in loadLocalDbData. EventBus
 * messages, handled on the main thread in refreshData by type, write single values to the database
 * and redraw the adapter. A weakly held handler closes the loading dialog or marks it failed after
 * a timeout.
 */
package com.brivaro.doorbell.ui.activity.dev_cloud_settings.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.DevEvvaViaBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity;
import com.brivaro.doorbell.ui.activity.dev_cloud_settings.adapter.DevCloudSetAdapter;
import com.brivaro.doorbell.ui.view.Navbar;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.request2.SmartLockRemindRequest;

import app.log.ToastLog;

import app.storage.SecurePrefs;

import app.util.AppHolder;
import app.util.EmptyChecker;

import app.data.entity.DeviceDetailsInfo;
import app.data.entity.DeviceDetailsInfo2;

import app.db3.BuddyInfoService;
import app.db3.AlarmUnreadTagManager;
import app.db3.DeviceDetailsManager;
import app.db3.DeviceDetailsService;
import app.db3.DevCloudSetManager;
import app.db3.SmartDevInfoManager;

import app.event.EventMessage;

import app.buddy.BuddyTypeSingleton;

import app.evvavia.EvvaViaPresenter;

import app.wifi.NetworkUtils;

import settinglist.SettingListBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import contract.EvvaViaView;

import listener.DevCloudSetPresenter;
import listener.DevCloudSetCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述：设置 Activity
 */
public class DevSettingActivity extends BaseMvpActivity<EvvaViaPresenter> implements EvvaViaView,
        DevCloudSetPresenter, DevCloudSetCallback {
    private String accountName;  //当前登录用户名
    /**
     * Login name and token from the doorbell service, sent with each cloud settings request.
     */
    private String accountKey;
    private SecurePrefs prefs;
    private DevCloudSetAdapter adapter;
    @BindView(com.brivaro.doorbell.R.id.title_bar)
    Navbar titleBar;
    @BindView(com.brivaro.doorbell.R.id.rv_dev_set)
    RecyclerView rvDevSet;
    private int devClass; //设备类型
    /**
     * deviceBid and userName come from the intent and together key every local database read and
     * write in this screen.
     */
    private String deviceBid;
    private String userName;
    /**
     * Last sync time stored for this bid; it is passed to the first cloud settings request and
     * stays 0 when none is stored.
     */
    private long settingTime = 0L;
    /**
     * Online state from the intent; 0 makes onCustomEvent stop with an offline message unless
     * devClass is 4.
     */
    private int devStatus = 0;
    private int devRole;
    /**
     * Name kept by setDeviceName and written to the database only when a type 18 event reports
     * success.
     */
    private String pendingName;
    /**
     * electricState and batteryLevel are filled by loadDeviceInfo only for classes 5 and 6; for
     * other classes batteryLevel stays 0, so the check batteryLevel <= 30 in onCustomEvent stops
     * unless devRole is 28 or devClass is 4.
     */
    private int electricState = 0;
    private int batteryLevel = 0;
    private LoadingDialog loadingDialog8;

    private final String tag = DevSettingActivity.class.getSimpleName();

    /**
     * The handler holds the activity only through a WeakReference, so a pending 8 second timeout
     * does not keep a closed screen alive; onDestroy also empties its queue.
     */
    private final MyHandler handler = new MyHandler(this);
    private static class MyHandler extends Handler {
        private final String tag = DevSettingActivity.class.getSimpleName() + "_MyHandler";
        private final WeakReference activityRef;

        public MyHandler(DevSettingActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DevSettingActivity activity = (DevSettingActivity) this.activityRef.get();
            if (activity != null) {
                // Message 0 calls showLoading; message 1 calls loadFailed() on loadingDialog8 if it
                // exists. Both are skipped once the activity has been collected.
                switch (msg.what) {
                    case 0:
                        activity.showLoading();
                        break;
                    case 1:
                        if (getLoadingDialog(activity) != null) {
                            getLoadingDialog(activity).loadFailed();
                        }
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ");
            }
        }

        private static LoadingDialog getLoadingDialog(DevSettingActivity activity) {
            return activity.loadingDialog8;
        }
    }

    private String softwareVersion;
    /**
     * Allows one extra cloud request, with time 0, when the local table gives no items; it is
     * cleared before that request so an empty reply cannot repeat it.
     */
    private boolean needsRetry = true;

    @Override
    public int getLayoutId() {
        // Sets the toolbar color before handing back the layout id.
        setToolbarColor(R.color.titlebar_bg_color);
        return com.brivaro.doorbell.R.layout.dev_setting_ac_layout;
    }

    @Override
    public void showLoading() {
        if (loadingDialog8 != null) {
            loadingDialog8.close();
        }
        handler.removeMessages(1);
    }

    @Override
    public void hideLoading() {
        // The dialog is configured and show() is called in one chain, so loadingDialog8 must
        // already be created in initData before any request starts.
        loadingDialog8
                .setLoadingText("")
                .setSuccessText("")
                .setFailedText("")
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setShowTime(300L)
                .setLoadStyle(0)
                .show();
        // If the dialog is not closed within 8000 ms, message 1 switches it to its failed state.
        handler.sendEmptyMessageDelayed(1, 8000L);
    }

    @Override
    public void onDeleteDevice() {
        prefs.putBoolean("initiativeDelDev", true);
        prefs.putBoolean("isDelDev", true);
    }

    public void stopWaiting() {
        showLoading();
    }

    /**
     * Raw lists copied from events: type 176 fills the first three and type 177 fills the last
     * two, which are also handed to the adapter.
     */
    private ArrayList settingKeys;
    private ArrayList settingValues;
    private ArrayList settingTypes;
    private ArrayList settingList;
    private ArrayList settingExtras;

    /**
     * Classes 5 and 6 read version, power-saving state and battery level from one table; other
     * classes read only the version from a second table. When no row is found, the previous values
     * are kept.
     */
    public void loadDeviceInfo() {
        if (devClass == 6 || devClass == 5) {
            DeviceDetailsInfo deviceInfo = DeviceDetailsManager
                    .getInstance().findByBidAndUser(deviceBid, userName);
            if (deviceInfo != null) {
                electricState = deviceInfo.getWifiSavePower();
                batteryLevel = deviceInfo.getBatLvl();
                softwareVersion = deviceInfo.getRev();
            }
        } else {
            DeviceDetailsInfo2 deviceInfo = DeviceDetailsService
                    .getInstance().queryByBidAndUserName(deviceBid, userName);
            if (deviceInfo != null) { //版本
                softwareVersion = deviceInfo.getSwVersion();
            }
        }
        ToastLog.logDebug(tag, " 设备版本号 rev: ", softwareVersion, " devClass: ", devClass, " devType: ", devRole);
    }

    /**
     * Builds the list from the locally stored cloud settings, creating the adapter on first use
     * and only replacing its items afterwards.
     */
    public void loadLocalDbData() {
        ToastLog.logDebug(tag, " getLocalDbData() start... ");
        // Both userName and deviceBid must pass StringUtils.isNotBlank before the local settings table is queried.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(userName)
                && org.apache.commons.lang3.StringUtils.isNotBlank(deviceBid)) { //用户名和 bid 不为空
            List lists = //组装数据
                    SettingListBuilder.build(DevCloudSetManager.getInstance() //查询设备云端数据
                            .queryInfos(userName, deviceBid), devRole, userName, deviceBid);
            if (lists != null && lists.size() > 0) {
                if (adapter == null) { //适配器为空时创建适配器
                    adapter = new DevCloudSetAdapter(this,
                            lists, deviceBid, devClass, userName, devRole);
                    // The adapter reports back through this activity as both callback and
                    // presenter, which is how onCustomEvent and setDeviceName are reached.
                    adapter.setCallback(this);
                    adapter.setPresenter(this);
                    rvDevSet.setAdapter(adapter);
                } else {
                    adapter.setItems(lists);  //设置适配器数据
                }
            } else {
                ToastLog.logDebug(tag, " 没有设置数据，请检查服务器后台是否配置... ");
                // With no local items, the server is asked once more with time 0 instead of the
                // stored settingTime.
                if (needsRetry) {
                    needsRetry = false;
                    presenter.loadCloudSettings(accountName, accountKey, devRole, 0L); //去服务器获取数据
                }
            }
        } else {
            ToastLog.logDebug(tag, " getLocalDbData() userName or devId is null... ");
        }
    }

    @Override
    public void initData() {
        super.initData();
        presenter = new EvvaViaPresenter();
        presenter.attachView(this);
        if (prefs == null) {
            prefs = new SecurePrefs(this);
        }
        if (loadingDialog8 == null) {
            loadingDialog8 = new LoadingDialog(this);
        }
        accountName = AppHolder
                .getDoorBellService().getUserName(); //当前登录用户名
        accountKey = AppHolder
                .getDoorBellService().getToken();
        devRole = getIntent()
                .getIntExtra("dev_role", 0); //设备类型
        deviceBid = getIntent().getStringExtra("bid"); //设备 bid
        userName = getIntent().getStringExtra("userName"); //用户名
        devClass = getIntent()
                .getIntExtra("dev_class", 0); //设备类型
        devStatus = getIntent()
                .getIntExtra("dev_status", 0); //设备在线状态
        // Class 6 starts the wake-up service here; onDestroy stops it, and event types 1014 and
        // 1015 start and stop it while the screen is open.
        if (devClass == 6) { //5秒唤醒机制
            ToastLog.logInfo(tag, " 云设置T系列设备，开始5秒唤醒机制 ");
            DoorbellUtils.startWakeUpService(this, deviceBid);
        }
        // The last stored sync time is sent with the request. It falls back to "0" when no time is
        // stored and is kept at 0 when the bid fails the StringUtils.isNotBlank check. Long.parseLong throws if the
        // stored string is not numeric.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(deviceBid)) {
            settingTime = Long.parseLong(prefs
                    .getStringOr(deviceBid + "dev_cloud_setting_time", "0"));
        }
        // The layout manager is set before the request so the adapter created later in
        // loadLocalDbData can lay out at once.
        initRecyclerView(); //初始化 recycler view
        presenter.loadCloudSettings(accountName, accountKey,
                devRole, settingTime); //获取云端配置（拉取新的设置数据保存到本地数据库）
        // Sends the class-specific query command after the cloud request has been started.
        startCommand();
    }

    @Override
    public void initView() {
        initTitleBar();
    }

    public void initRecyclerView() {
        // Vertical linear list of setting rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDevSet.setLayoutManager(layoutManager);
    }

    public void initTitleBar() {
        titleBar.getTvTitleBarText()
                .setText(getString(R.string.mime_app_settings));
        titleBar.getNavbarLeftBtn()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The back button only closes this screen.
                        DevSettingActivity.this.finish();
                    }
                });
    }

    /**
     * Called after a successful save and on response code 5304, which reloads without saving.
     */
    public void reloadLocalData() {
        loadLocalDbData();
    }

    /**
     * Opened with fixed dev_role 44 and operationType 6 instead of this device's role; called from
     * event types 202 and 93 when devClass is 4.
     */
    public void openLowBatteryDialog() {
        Intent intent = new Intent(this, LowBatteryDialogActivity.class); //低电量跳转
        intent.putExtra("username", userName);
        intent.setPackage(getPackageName());
        intent.putExtra("bid", deviceBid);
        intent.putExtra("dev_role", 44);
        intent.putExtra("operationType", 6);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding fills titleBar and rvDevSet; registering with EventBus lets refreshData receive
        // device events until onDestroy unregisters.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the wake-up service whatever the device class, then drops every queued handler
        // message so no timeout runs after destroy.
        DoorbellUtils.stopWakeUpService(AppHolder.getAppContext());
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onError(Throwable e) {
        ToastLog.logDebug(tag, " 请求异常: ", e.toString());
        // A delay of 0 marks the dialog failed at once through the same path as the timeout.
        handler.sendEmptyMessageDelayed(1, 0L);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consumes the dev_pir_status flag: resets it to false and redraws the list once.
        boolean isStart = prefs.getBoolean("dev_pir_status");
        if (isStart) {
            prefs.putBoolean("dev_pir_status", false);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    //Object 设备云设置实体类
    @Override
    public void onSuccess(Object object) {
        // Code 0 saves the settings and rebuilds the list; 5304 only rebuilds from what is stored;
        // any other code shows the code and reason, e.g. " 401 reason", and saves nothing.
        if (EmptyChecker.isEmpty(object)) {
            ToastLog.logDebug(tag, " object is null... ");
            return;
        }
        DevEvvaViaBean devEvvaViaBean = (DevEvvaViaBean) object;
        if (devEvvaViaBean != null) {
            int code = devEvvaViaBean.getCode();
            String reason = devEvvaViaBean.getReason();
            if (code != 0) {
                ToastLog.logDebug(tag, " 请求异常 ");
                if (code == 5304) {
                    reloadLocalData();
                } else {
                    ToastLog.toastShortMessage(this, " " + code + " " + reason);
                }
                return;
            }
            ToastLog.logDebug(tag, " 请求数据保存 ");
            presenter.saveCloudSettingsToDb(devEvvaViaBean, userName, deviceBid);
            reloadLocalData();
        } else {
            ToastLog.logDebug(tag, " devEvvaViaBean is null... ");
        }
    }

    @Override
    public void showProgress() {
        hideLoading();
    }

    @Override
    public void setDeviceName(String value) {
        pendingName = value;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventMessage event) { //根据不同的事件类型实行不同的操作
        // Each type handles one kind of device result; unknown types are ignored.
        switch (event.getType()) {
            case 70:
                dealWithUpdateDevDataList(event);
                break;
            case 18:
                dealWithDevIdChange(event);
                break;
            case 13:
                deleteCloudSetTimeAndDevice(event);
                break;
            case 202:
                dealWithDevParams(event);
                break;
            case 155:
                // Type 155 stores the work mode, sets the buddy status to 0, posts a type 0 event
                // and redraws.
                int workMode = event.getCount();
                DeviceDetailsManager.getInstance()
                        .setT1WorkMode(workMode, deviceBid, userName);
                BuddyInfoService.getInstance()
                        .updateBuddyStatus(0,
                                deviceBid, userName);
                ToastLog.logError("刷新--------1");
                EventBus.getDefault().post(new EventMessage(0));
                adapter.notifyDataSetChanged();
                break;
            case 129:
                // Count 0 means the restart succeeded: status is set to 0 and the screen closes;
                // any other count only shows a failure message.
                if (event.getCount() == 0) {
                    BuddyInfoService.getInstance()
                            .updateBuddyStatus(0, deviceBid, userName);
                    ToastLog.toastShortRes(this, R.string.t1_restart_success);
                    finish();
                } else {
                    ToastLog.toastShortRes(this, R.string.t1_restart_failed);
                }
                break;
            case 176:
                dealWithAlarmParams(event);
                break;
            case 92:
                int motionValue = event.getCount();
                // Negative values are ignored and nothing is redrawn.
                if (motionValue >= 0) {
                    DeviceDetailsManager.getInstance()
                            .setMotionState(motionValue, deviceBid, userName);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 93:
                dealWithTenAndNightMode(event);
                break;
            case 177:
                dealWithLock(event);
                break;
            case 173:
                dealWithProtectMode(event);
                break;
            case 1014:
                DoorbellUtils.startWakeUpService(AppHolder.getAppContext(), deviceBid);
                break;
            case 1015:
                DoorbellUtils.stopWakeUpService(AppHolder.getAppContext());
                break;

        }
    }

    private void dealWithAlarmParams(EventMessage event) {
        // Only stores the lists; nothing is redrawn.
        settingKeys = event.getList1();
        settingValues = event.getList2();
        settingTypes = event.getList3();
    }

    private void dealWithLock(EventMessage event) {
        settingList = event.getList1();
        settingExtras = event.getList2();
        // The adapter gets the two lists directly to update its reminder rows.
        adapter.setOffRemindLists(settingList, settingExtras);
    }

    private void dealWithDevParams(EventMessage event) {
        // Class 4 first opens the low battery dialog, then the count is stored as the night value
        // and the list is redrawn.
        if (devClass == 4) {
            openLowBatteryDialog(); //开启低电量弹框
        }
        int motionValue = event.getCount();
        DeviceDetailsManager.getInstance().setNightValue(motionValue, deviceBid, userName);
        adapter.notifyDataSetChanged();
    }

    private void dealWithProtectMode(EventMessage event) {
        // The count is stored as the lock reminder value for this device.
        int value = event.getCount();
        DeviceDetailsManager.getInstance().setLockOffRemind(value, deviceBid, userName);
        adapter.notifyDataSetChanged();
    }

    private void dealWithTenAndNightMode(EventMessage event) {
        // Class 4 opens the low battery dialog even when the count is negative; the link state is
        // stored only for counts of 0 or more.
        if (devClass == 4) {
            openLowBatteryDialog();
        }
        int motionValue = event.getCount();
        if (motionValue >= 0) {
            DeviceDetailsManager.getInstance().setLinkState(motionValue, deviceBid, userName);
            adapter.notifyDataSetChanged();
        }
    }

    //删除设备结果处理
    private void deleteCloudSetTimeAndDevice(EventMessage event) {
        // Closes the dialog and clears both delete flags whatever the result; on success it clears
        // buddy data and unread alarm tags for this bid and user, posts types 196 and 49 and
        // closes the screen.
        stopWaiting(); //隐藏 loading 显示界面
        boolean result = event.getFlag();
        prefs.putBoolean("initiativeDelDev", false);
        prefs.putBoolean("isDelDev", false);
        if (result) {
            if (org.apache.commons.lang3.StringUtils.isNotBlank(deviceBid) //设备 bid 和用户名不为空
                    && org.apache.commons.lang3.StringUtils.isNotBlank(userName)) {
                TabBuddyInfo buddyInfo = BuddyInfoService.getInstance()
                        .findByUserAndBid(userName, deviceBid);
                if (buddyInfo != null) {
                    AppHolder.getDoorBellService().clearBuddyData(buddyInfo, null);
                }
                AlarmUnreadTagManager.getInstance() //根据 bid 和当前登录用户名删除报警信息
                        .deleteByBidAndUserName(deviceBid, userName);
            } else {
                ToastLog.logDebug(tag, " devId or userName is null... ");
            }
            EventBus.getDefault().post(new EventMessage(196));
            EventBus.getDefault().post(new EventMessage(49));
            ToastLog.toastShortMessage(this, getString(R.string.delete_device_success));
            finish();
        } else {
            ToastLog.toastShortMessage(this, getString(R.string.delete_device_failed));
        }
    }

    //按设备类型发送查询指令
    private void startCommand() {
        // Class 5 sends command 1005 and class 7 sends 1003; other classes send nothing.
        if (devClass == 5) {
            SmartLockRemindRequest sl_remindRequest = new SmartLockRemindRequest(this, prefs,
                    1, 1005);
            sl_remindRequest.load();
        } else if (devClass == 7) {
            SmartLockRemindRequest sl_remindRequest = new SmartLockRemindRequest(this, prefs,
                    1, 1003);
            sl_remindRequest.load();
        }
    }

    //设备名更新之后将名字修改
    private void dealWithDevIdChange(EventMessage event) {
        // Classes 4, 5 and 6 keep the name in the buddy table, other classes in the smart device
        // table; the list is rebuilt afterwards so the new name shows.
        boolean flag = event.getFlag();
        if (!flag) {
            ToastLog.toastShortRes(this, R.string.update_failed);
        } else {
            if (devClass == 6
                    || devClass == 5
                    || devClass == 4) {
                BuddyInfoService.getInstance()
                        .updateNick(pendingName, deviceBid, userName);
            } else {
                SmartDevInfoManager.getInstance()
                        .updateDevName(pendingName, deviceBid, userName);
            }
            loadLocalDbData();
            ToastLog.toastShortRes(this, R.string.update_success);
        }
    }

    //根据返回码提示
    private void dealWithUpdateDevDataList(EventMessage event) {
        // Closes the dialog first; counts 4101 and -4000 show their own messages, and any other
        // count only closes it.
        showLoading();
        int type = event.getCount();
        switch (type) {
            case 4101:
                ToastLog.toastShortRes(this, R.string.login_error_worngpasswd);
                break;
            case -4000:
                ToastLog.toastShortRes(this, R.string.login_error_hint);
                break;
        }
    }

    @Override
    public void onCustomEvent(Object object) {
        // Checks run in order and the first failing one shows a message and returns; e.g. class 5,
        // offline, power saving on stops at the power-saving hint before the network is checked.
        if (object instanceof Integer) {
            // Refreshes battery, power-saving state and version before they are checked.
            loadDeviceInfo();

            int type = (Integer) object;
            if (devClass == 5
                    && devStatus == 0
                    && electricState == 1) {
                ToastLog.toastShortRes(this, R.string.e6_save_ele_run_open_lock_hint);
                return;
            }

            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, getString(R.string.internet_error));
                return;
            }
            if (devStatus == 0
                    && devClass != 4) {
                ToastLog.toastShortMessage(this,
                        getString(R.string.device_offline));
                return;
            }
            if (devRole != 28
                    && devClass != 4 && batteryLevel <= 30) {
                ToastLog.toastShortRes(this, R.string.upgrade_failed_battery_low);
                return;
            }
            // Types 1 and 2 open alarm settings by action name in this package; any other type
            // shows a version prompt.
            if (type == 1 || type == 2) {
                Intent intent = new Intent("com.brivaro.doorbell.DevAlarmSettingActivity");
                intent.putExtra("userName", userName);
                intent.setPackage(getPackageName());
                // The mapped type and bid are only added for classes 4, 5 and 6.
                int devType = BuddyTypeSingleton.getInstance().mapDevType(devClass, devRole);
                if (devClass == 6
                        || devClass == 5
                        || devClass == 4) {  //设备类型
                    intent.putExtra("type", devType);
                    intent.putExtra("bid", deviceBid);
                }
                intent.putExtra("sw_version", softwareVersion);
                intent.putExtra("devAlarmSetttingValues", "");
                intent.putExtra("devAlarmSetttingValuesFlag", 86);
                startActivity(intent);
            } else {
                ToastLog.toastShortRes(this, R.string.check_version_prompt_one);
            }
        }
    }

}
