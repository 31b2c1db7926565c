/*
 * Shows and edits the settings of one doorbell device, chosen by the "userName" and "bid" intent
 * extras. Device data is read from local storage on a background thread, copied into fields, and
 * then drawn on the main thread by a message to uiHandler. Taps on setting rows either open other
 * screens or open a confirmation dialog; the confirmed action is sent to the device through
 * DoorBellService.client. Replies come back as EventBus events handled in onRefreshEvent, which
 * update fields, views, stored buddy data and the SecurePrefs flags. The field pendingAction links
 * each button tap to the dialog callback that runs it.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.db2.BuddyUtil;
import app.db3.AlarmUnreadTagManager;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsService;
import app.util.DialogHelper;
import app.doorbell.util.DoorbellUtils;
import app.data.entity.DeviceDetailsInfo2;
import app.event.EventMessage;
import app.log.ToastLog;
import app.wifi.NetworkUtils;
import app.request2.SmartLockRemindRequest;
import app.storage.SecurePrefs;
import app.util.AppHolder;
import app.util.DeviceToolsHelper;
import app.util.MenuVisibilityUtils;
import app.util.Prefs;
import app.util.StringUtils2;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lifecycle order matters: onCreate binds views, registers for events and runs initData before the
 * first background load. prefs is therefore set before onResume, setDeleteFlags or
 * queryDeviceSettings read it.
 */
public class D1DetailsActivity extends BaseActivity {
    private EditText devNameEdit;
    private ImageView clearNameBtn;
    private String newDevName;
    /**
     * Raw lists copied from event type 177 and passed unchanged to the remind screen as string
     * array lists.
     */
    private ArrayList offRemindList, offRemindTagList;
    private DeviceDetailsInfo2 detailsInfo;
    /**
     * Defaults shown until loading replaces them: ring index 1, volume 3 and a 30 second remind.
     * The other ints start at 0, which updateOnlineStatus treats as offline.
     */
    private int buddyStatus, pirStatus, bellRingIndex = 1, bellVolume = 3, offRemindSecs = 30, role, devUpgradeStatus, isShare;
    private String devNick, devMac, netSsid, devVersionNum, faceStatus, userName, devBid;
    private String[] ringLists, volumeLists;
    private SecurePrefs prefs;
    private TabBuddyInfo buddyInfo;
    private boolean isInitiativeDelDev = false, wechatEnabled = false;
    /**
     * Values for pendingAction. A button sets one of them, and onClick reads it after the dialog
     * confirms.
     */
    private final int NONE_DEVICE_ACTION = 0, RESET_DEVICE = 1, DEL_DEVICE = 2, UPDATE_DEV = 3;
    /**
     * pendingAction keeps its value after the action runs, until another button sets it again.
     * signalLevel is expected to be 0 to 4 for setNetworkInfo.
     */
    private int pendingAction = NONE_DEVICE_ACTION, signalLevel;
    private static final String logTag = "D1DetailsActivity";
    private final int FLAG_ZERO = 0, FLAG_AD0 = 1;
    private final String moduleTag = "Details_Module";
    /**
     * Holds the last action name per key, because put replaces any earlier value with the same
     * key.
     */
    private final Map actionLog = new HashMap();
    /**
     * The handler holds the activity only through a WeakReference, so a message that is still
     * queued does not keep a closed activity in memory. It still skips the message and logs when
     * the activity has already been collected.
     */
    private static class DetailsHandler extends Handler {
        private final WeakReference activityRef;
        public DetailsHandler(Looper looper, D1DetailsActivity activity) {
            super(looper);
            activityRef = new WeakReference(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is raw, so the cast is needed. It yields null after garbage
            // collection, which the else branch handles.
            D1DetailsActivity activity = (D1DetailsActivity) activityRef.get();
            if(activity!=null) {
                switch (msg.what) {
                    // Sent from the background load when the device is online. It asks the device
                    // for fresh details and shows the loading state with its 6 second timeout.
                    case 4:
                        activity.showProgressWithTimeout();
                        DoorBellService.client.requestDeviceDetails(activity.devBid);
                        break;
                    // Sent 500 ms after a successful type 178 reply. It marks the delete as
                    // started here, so onDeleteDeviceResult later shows no success toast and no
                    // failure toast.
                    case 3:
                        activity.setDeleteFlags(true);
                        activity.showProgressWithTimeout();
                        activity.isInitiativeDelDev = true;
                        DoorBellService.client.deleteDevice(activity.devBid);
                        break;
                    // Sent 500 ms after a successful restart. It forces the offline layout and
                    // closes the screen.
                    case 2:
                        activity.buddyStatus = 0;
                        activity.updateOnlineStatus();
                        activity.finish();
                        break;
                    // The timeout posted by showProgressWithTimeout. hideProgress removes it if a
                    // reply arrives first.
                    case 5:
                        activity.hideProgress();
                        break;
                    // Sent at the end of each background load, so the views are drawn on this
                    // handler's thread from the fields the load filled in.
                    case 0:
                        activity.refreshAllViews();
                        break;
                }
            } else {
                ToastLog.logDebug(logTag, " MyHandler activity is null... ");
            }
        }
    }
    /**
     * Bound to the looper of the thread that creates the activity. The executor thread in
     * loadDeviceInfoAsync sends messages here instead of touching views itself.
     */
    private final DetailsHandler uiHandler = new DetailsHandler(Looper.myLooper(), this);

    /**
     * Either extra may be missing and leave its field null. The loaders then skip their queries
     * through the isNotBlank checks.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        userName = intent.getStringExtra("userName");
        devBid = intent.getStringExtra("bid");
    }

    /**
     * Each call creates a new single thread executor and runs one task on it. loadBuddyInfo runs
     * before loadDeviceDetails, and message 0 is sent last, after both have filled the fields.
     */
    private void loadDeviceInfoAsync(boolean loadSettings) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                loadBuddyInfo();
                loadDeviceDetails();
                // Only the first load from onCreate passes true. The reload after event 193 reads
                // storage again but sends no query and no details request.
                if(loadSettings) {
                    queryDeviceSettings();
                    // buddyStatus was just loaded by loadBuddyInfo. A device that is offline, or
                    // that has no stored record, is not asked for details.
                    if(buddyStatus != 0){
                        uiHandler.sendEmptyMessage(4);
                    }
                }
                uiHandler.sendEmptyMessage(0);
            }
        });
    }
    /**
     * Sends a rename request only when every check passes. The reply arrives as event 18, which
     * reads newDevName, so that field must hold the requested name until then.
     */
    public void updateDeviceName(){
        // Spaces at both ends are removed first. For example, "  Porch  " is checked and sent as
        // "Porch".
        newDevName = devNameEdit.getText().toString().trim();
        // A blank or all-space entry returns without any message.
        if(org.apache.commons.lang3.StringUtils.isNotBlank(newDevName)) {
            // A name equal to the current one is not sent. The check is case sensitive, so "porch"
            // against "Porch" goes on to the other checks.
            if(newDevName.equals(devNick)) {
                ToastLog.toastShortRes(this, R.string.device_name_already_exists);
            } else {
                int devNameLength = newDevName.length();
                if(devNameLength <= 0) {
                    ToastLog.toastShortRes(this, R.string.device_name_not_empty);
                } else if(devNameLength > 10){
                    ToastLog.toastShortRes(this, R.string.check_device_name_length);
                } else if(!DoorbellUtils.isValidNameWithUnderscore(newDevName)) {
                    ToastLog.toastShortRes(this, R.string.not_enter_special_characters);
                } else {
                    // A modal loading dialog is shown. The event 18 handler calls hideProgress,
                    // which dismisses it.
                    createLoadingDialog(this, -1, false);
                    showLoadingDialog();
                    DoorBellService.client.renameDevice(devBid, newDevName);
                }
            }
        }
    }

    /**
     * Runs on the main thread for every EventMessage posted while the activity is registered.
     * Types this switch does not handle are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage event) {
        int type = event.getType(), count, i = 0;
        switch (type) {
            // Event 173 carries the new remind time in seconds. setNoCloseRemindText also turns a
            // 0 into 30.
            case 173:{
                offRemindSecs = event.getCount();
                setNoCloseRemindText();
                break;
            }
            // The loop parses each tag as an int and compares it with offRemindSecs. On a match it
            // redraws the remind text with the value it already had.
            case 177:{
                offRemindList = event.getList1();
                offRemindTagList = event.getList2();
                for (; i < offRemindTagList.size(); i++) {
                    count = Integer.parseInt((String)offRemindTagList.get(i));
                    if (offRemindSecs == count) {
                        offRemindSecs = count;
                        setNoCloseRemindText();
                    }
                }
                break;
            }
            // The reply to a restart request. A count of 1 means success; any other count shows
            // the failure toast.
            case 20:{
                hideProgress();
                // On success the stored buddy is marked offline at once. The screen closes 500 ms
                // later through handler message 2, so the toast shows first.
                if(event.getCount() == 1) {
                    BuddyInfoService.getInstance().updateBuddyStatus(0, devBid, userName);
                    uiHandler.sendEmptyMessageDelayed(2, 500);
                    ToastLog.toastShortRes(this, R.string.restart_device_success);
                } else {
                    ToastLog.toastShortRes(this, R.string.restart_device_failed);
                }
                break;
            }
            // The reply to the rename request sent from updateDeviceName.
            case 18:{
                hideProgress();
                if(event.getFlag()) {
                    // Both the stored nick and the shown nick take newDevName. The devNick field
                    // is not updated, so the same-name check in updateDeviceName still compares
                    // with the old name.
                    BuddyInfoService.getInstance().updateNick(newDevName, devBid, userName);
                    tvD1Nick.setText(newDevName);
                    ToastLog.toastShortMessage(this, getString(R.string.update_success));
                } else{
                    ToastLog.toastShortRes(this, R.string.update_failed);
                }
                break;
            }
            // The reply to a delete request. It may come from the delete button or from handler
            // message 3.
            case 13:{
                hideProgress();
                onDeleteDeviceResult(event);
                break;
            }
            case 93:{
                count = event.getCount();
                // Negative counts are ignored. setBellVolumeText indexes with bellVolume-1 and skips
                // 0, so counts above volumeLists.length must not reach it.
                if (count >= 0) {
                    bellVolume = count;
                    ToastLog.logDebug(logTag, " 设置门铃音量返回结果 devBellRingvol: ", count);
                    setBellVolumeText();
                }
                break;
            }
            // The count is either an error code or a new upgrade status, and handleUpgradeError
            // decides which.
            case 34:{
                hideProgress();
                handleUpgradeError(event.getCount());
                break;
            }
            // Storage is read again without a new settings query, and the views are redrawn
            // through message 0.
            case 193:{
                hideProgress();
                loadDeviceInfoAsync(false);
                break;
            }
            // On success the stored buddy is marked offline, and the delete request follows 500 ms
            // later through handler message 3.
            case 178:{
                hideProgress();
                if(event.getCount() == 1) {
                    BuddyInfoService.getInstance().updateBuddyStatus(0, devBid, userName);
                    uiHandler.sendEmptyMessageDelayed(3, 500);
                } else {
                    ToastLog.toastShortRes(this, R.string.setting_failed);
                }
                break;
            }
        }
    }

    /**
     * Codes 3, 4 and 5 only show a toast and leave devUpgradeStatus unchanged. Any other value is
     * stored and drawn as the upgrade status, for example 2 shows the new-version style.
     */
    public void handleUpgradeError(int count) {
        switch (count) {
            case 5:
                ToastLog.toastShortMessage(this, getString(R.string.dev_upgrade_failed_no_sdcard_hint));
                break;
            case 4:
                ToastLog.toastShortMessage(this, getString(R.string.upgrade_failed_storage_Low));
                break;
            case 3:
                ToastLog.toastShortMessage(this, getString(R.string.upgrade_failed_battery_low));
                break;
            default:
                devUpgradeStatus = count;
                setUpgradeStatus();
                break;
        }
    }

    /**
     * The bid comes from buddyInfo, which is null when no stored record was found.
     */
    public void openPirSettings(){
        Intent intent = new Intent(this, DevAlarmSettingManager.class);
        intent.setPackage(getPackageName());
        intent.putExtra("userName", userName);
        intent.putExtra("type", 1004);
        intent.putExtra("bid", buddyInfo.getBid());
        startActivity(intent);
    }

    /**
     * Request code 1 ties this screen to the branch in onActivityResult that reads the chosen ring
     * index back. Flag 6 and the current index go along as extras.
     */
    public void openBellRingSettings(){
        Intent intent = new Intent(this, DevAlarmSettingActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("userName", userName);
        intent.putExtra("type", 1004);
        intent.putExtra("bid", buddyInfo.getBid());
        intent.putExtra("devAlarmSetttingValues", String.valueOf(bellRingIndex));
        intent.putExtra("devAlarmSetttingValuesFlag", 6);
        startActivityForResult(intent, 1);
    }

    /**
     * Status 0 only shows the version prompt, and status 3 shows that an update is in progress.
     * Any other value, including -1, 1 and 2, sets UPDATE_DEV and asks for confirmation, which
     * onClick then sends.
     */
    public void checkDeviceUpgrade(){
        if(devUpgradeStatus == 0) {
            ToastLog.toastShortRes(this, R.string.check_version_prompt_one);
        } else {
            if(devUpgradeStatus == 3) {
                ToastLog.toastShortRes(this, R.string.device_updating);
            } else {
                pendingAction = UPDATE_DEV;
                getDialogUtils().showDefaultDialog(this, R.string.device_upgrade);
            }
        }
    }


    /**
     * Only 1 and 2 get the highlighted style. Every other value, such as 3, falls into the default
     * case and shows the same text as 0.
     */
    public void setUpgradeStatus() {
        Log.d(logTag, "devUpgradeStatus"+devUpgradeStatus);
        switch (devUpgradeStatus) {
            // The default label sits with -1 and 0, so unknown values share their look.
            case -1:
            case 0:
            default:
                tvUpgradeStatus.setText(R.string.check_version_prompt_one);
                tvUpgradeStatus.setTextColor(getResources().getColor(R.color.settings_right_tv_color_two));
                tvUpgradeStatus.setBackgroundResource(R.drawable.def_transp_bg);
                break;
            case 1:
                tvUpgradeStatus.setText(R.string.e1_upgrade_waiting_hint);
                tvUpgradeStatus.setTextColor(getResources().getColor(R.color.pir_sensitivity_hint));
                tvUpgradeStatus.setBackgroundResource(R.drawable.d1_upgrade_tv_style);
                break;
            case 2:
                tvUpgradeStatus.setText(R.string.new_version_upgrade);
                tvUpgradeStatus.setTextColor(getResources().getColor(R.color.pir_sensitivity_hint));
                tvUpgradeStatus.setBackgroundResource(R.drawable.d1_upgrade_tv_style);
                break;
        }
    }

    /**
     * Runs once in onCreate before any load. It creates prefs if needed and resets the
     * "initiativeDelDev" flag to false for this screen.
     */
    public void initData() {
        ringLists = getResources().getStringArray(R.array.ring_list);
        volumeLists = getResources().getStringArray(R.array.alarm_volume_list);
        if(prefs == null) {
            prefs = new SecurePrefs(this);
        }
        prefs.putBoolean("initiativeDelDev", false);
        // The WeChat row is shown only when Prefs.isCnMainland is true, and updateWechatVisibility
        // applies that right away.
        wechatEnabled = Prefs.isCnMainland();
        updateWechatVisibility();
    }

    /**
     * On success it clears the delete flags, the local buddy data and that device's unread tags.
     * It cancels every notification of the app, closes the screen and posts events 196 and 49.
     */
    public void onDeleteDeviceResult(EventMessage message) {
        if(message.getFlag()) {
            // The flags were set to true before the request, in onClick or handler message 3.
            setDeleteFlags(false);
            AppHolder.getDoorBellService().clearBuddyData(buddyInfo, null);
            AlarmUnreadTagManager.getInstance().deleteByBidAndUserName(buddyInfo.getBid(), userName);
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has posted, not only those of this
            // device.
            notificationManager.cancelAll();
            // finish only schedules closing, so the toast and the two events below still run.
            finish();
            // A delete started by handler message 3 sets isInitiativeDelDev and shows no success
            // toast. A delete from the button does show it.
            if(!isInitiativeDelDev) {
                ToastLog.toastShortMessage(this, getString(R.string.delete_device_success));
            }
            EventBus.getDefault().post(new EventMessage(196));
            EventBus.getDefault().post(new EventMessage(49));
        } else {
            // For a delete started by handler message 3, a failure returns with no toast and
            // leaves both pref flags set to true.
            if(isInitiativeDelDev) {
                return;
            }
            ToastLog.toastShortMessage(this, getString(R.string.delete_device_failed));
        }
    }

    /**
     * Disables the setting rows and lays a translucent image over the content block. btnDeleteDev
     * is not in this list, so delete stays clickable. Nothing here turns the rows back on.
     */
    public void applyOfflineLayout() {
        linearD1NickParent.setClickable(false);
        linearD1PirParent.setClickable(false);
        linearBellRingParent.setClickable(false);
        rlBellVolumeParent.setClickable(false);
        linearD1TempPassParent.setClickable(false);
        linearNoCloseRemindParent.setClickable(false);
        linearD1DoorUpgradeParent.setClickable(false);
        rlWechatParent.setClickable(false);
        btnResetDev.setClickable(false);
        // The overlay size needs the container height, which is known only after layout, so the
        // work waits for the next global layout pass.
        rlDevOfficeBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the block run once for each call of
                // applyOfflineLayout.
                rlDevOfficeBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                devOfficeBg.setVisibility(View.VISIBLE);
                devOfficeBg.setAlpha(0.7f);
                devOfficeBg.setClickable(false);
                // The overlay takes the screen width and the container's measured height, at 70%
                // opacity.
                devOfficeBg.setLayoutParams(new RelativeLayout.LayoutParams(DeviceToolsHelper.getScreenWidth(D1DetailsActivity.this),
                        rlDevOfficeBg.getHeight()));
            }
        });
    }

    /**
     * The confirm dialog opens only while the client is logged in. The delete itself is sent from
     * onClick after confirmation.
     */
    public void deleteDevice(){
        actionLog.put(logTag, "deleteDevice");
        // When not logged in, pendingAction is already DEL_DEVICE, but no dialog is opened.
        if(DoorBellService.client.isLogin()) {
            getDialogUtils().showDefaultDialog(this, R.string.delete_device_message_r22e);
        } else {
            ToastLog.toastShortText(this, getString(R.string.connection_server_error));
        }
    }

    /**
     * Fills the fields from the stored record for this device and user. When it is missing, every
     * field keeps its earlier or default value.
     */
    public void loadBuddyInfo() {
        if(org.apache.commons.lang3.StringUtils.isNotBlank(userName) && org.apache.commons.lang3.StringUtils.isNotBlank(devBid)) {
            buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devBid, userName);
            if(buddyInfo != null) {
                ToastLog.logDebug(logTag, " getDevBuddyInfo() buddyInfo: ", buddyInfo.toString());
                // buddyStatus 0 later selects the offline layout and network text.
                buddyStatus = buddyInfo.getBuddyStatus();
                devMac = buddyInfo.getName();
                devNick = buddyInfo.getNick();
                isShare = buddyInfo.getIsShare();
                devUpgradeStatus = buddyInfo.getDevUpgradeStatus();
                role = buddyInfo.getRole();
            } else {
                ToastLog.logDebug(logTag, " buddyInfo is null... ");
            }
        } else {
            ToastLog.logDebug(logTag, " userName or devId is null... ");
        }
    }

    /**
     * Fills the device setting fields from the stored details. The ring index from storage
     * replaces the default of 1, and it is used directly as an array index.
     */
    public void loadDeviceDetails() {
        if(org.apache.commons.lang3.StringUtils.isNotBlank(userName) && org.apache.commons.lang3.StringUtils.isNotBlank(devBid)) {
            detailsInfo = DeviceDetailsService.getInstance().queryByBidAndUserName(devBid, userName);
            if(detailsInfo != null) {
                ToastLog.logDebug(logTag, " getDevDetails() detailsInfo: ", detailsInfo.toString());
                pirStatus = detailsInfo.getAlarm();
                bellRingIndex = detailsInfo.getDoorbellRing();
                bellVolume = detailsInfo.getRingtoneVol();
                offRemindSecs = detailsInfo.getLockOffRemind();
                devVersionNum = detailsInfo.getSwVersion();
                // The stored Wi-Fi level is text and is parsed as an int for the signal icon
                // switch.
                signalLevel = Integer.parseInt(detailsInfo.getWifiLevel());
                netSsid = detailsInfo.getWifiConfig();
                // Only a device flag of 1 shows the lock management row. No branch hides it again.
                if(detailsInfo.getDeviceFlag() == 1) {
                    rlLockManage.setVisibility(View.VISIBLE);
                }
            } else {
                ToastLog.logDebug(logTag, "  ");
            }
        } else {
            ToastLog.logDebug(logTag, "  ");
        }
    }

    /**
     * Checks the device network before each row tap, and shows a toast when there is none.
     */
    public boolean isNetworkAvailable(){
        boolean isAvailable = NetworkUtils.isNetworkConnected(getApplicationContext());
        if(!isAvailable) {
            ToastLog.toastShortMessage(this, getString(R.string.internet_error));
        }
        return isAvailable;
    }

    /**
     * Roles 11000 and 11001 hide five rows, and 11001 also shows the leave-message row. The method
     * never restores a hidden row, so running it again with a different role undoes nothing.
     */
    public void applyRoleVisibility() {
        // The underscores are only digit separators: the values are 11000 and 11001.
        if(role == 11_000 || role == 11_001) {
            linearD1TempPassParent.setVisibility(View.GONE);
            linearNoCloseRemindParent.setVisibility(View.GONE);
            btnResetDev.setVisibility(View.GONE);
            linearD1PirParent.setVisibility(View.GONE);
            rlBellVolumeParent.setVisibility(View.GONE);
        }
        if(role == 11_001) {
            rlLeaveMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A blank MAC keeps the layout's text.
     */
    public void setDevMacText() {
        if(org.apache.commons.lang3.StringUtils.isNotBlank(devMac)) {
            tvDevMac.setText(devMac);
        } else {
            ToastLog.logDebug(logTag, " setDevMac() devMac is null... ");
        }
    }

    public void setDevNickText() {
        if(org.apache.commons.lang3.StringUtils.isNotBlank(devNick)) {
            tvD1Nick.setText(devNick);
        } else {
            ToastLog.logDebug(logTag, " setDevNick() devNick is null... ");
        }
    }

    /**
     * Only 0 and 1 change the text. Any other value leaves the last text shown.
     */
    public void setPirStatusText() {
        switch (pirStatus) {
            case 0:
                tvPirStatus.setText(R.string.fragment_device_item_pir_close);
                break;
            case 1:
                tvPirStatus.setText(R.string.fragment_device_item_pir_open);
                break;
        }
    }

    /**
     * Same pattern as deleteDevice: the dialog opens only while logged in, and onClick sends the
     * restart for RESET_DEVICE.
     */
    public void rebootDevice() {
        actionLog.put(logTag, "rebootDevice");
        if(DoorBellService.client.isLogin()) {
            getDialogUtils().showDefaultDialog(this, R.string.restart_devices_dialog_text);
        } else {
            ToastLog.toastShortText(this, getString(R.string.connection_server_error));
        }
    }

    /**
     * Needs prefs from initData. It is called from the loader thread inside loadDeviceInfoAsync,
     * and any result this activity gets back is a posted event such as type 177.
     */
    public void queryDeviceSettings() {
        new SmartLockRemindRequest(this, prefs, 1, 1004).load();
    }

    /**
     * An offline or shared device gets the offline layout. For example, an online device with
     * isShare 1 still has its rows disabled.
     */
    public void updateOnlineStatus() {
        ToastLog.logDebug(logTag, " setDevOnlineStatusBg()... ");
        if(buddyStatus == 0 || isShare == 1) {
            ToastLog.logDebug(logTag, " 离线 ");
            applyOfflineLayout();
        }
    }

    /**
     * The ring index is 0-based, unlike the 1-based volume. For example, index 1 shows
     * ringLists[1].
     */
    public void setBellRingText() {
        if(ringLists != null && ringLists.length > 0) {
            tvBellRing.setText(ringLists[bellRingIndex]);
        } else {
            ToastLog.logDebug(logTag, " setBellRing() ringLists is null... ");
        }
    }

    /**
     * Shows the volume entry that matches bellVolume, using the 1-based mapping described below.
     */
    public void setBellVolumeText() {
        ToastLog.logDebug(logTag, " setBellRingVol() volumeLists.length: ", volumeLists.length);
        ToastLog.logDebug(logTag, " setBellRingVol() devBellRingvol: ", bellVolume);
        if(volumeLists != null && volumeLists.length > 0 && bellVolume > 0) {
            // The volume is 1-based. For example, bellVolume 3 shows volumeLists[2]. A volume of 0
            // leaves the text as it was.
            tvBellVol.setText(volumeLists[bellVolume-1]);
        } else {
            ToastLog.logDebug(logTag, " setBellRingVol() ringVolLists is null... ");
        }
    }

    /**
     * Shows the version text when known, then may show the leave-message row for role 11000.
     */
    public void setDevVersionText() {
        if(!StringUtils2.isEmpty(devVersionNum)) {
            String versionText = StringUtils2.format(getResources().getString(R.string.current_device_version_settings), devVersionNum);
            tvCurrentDevVersion.setText(versionText);
        } else {
            ToastLog.logDebug(logTag, " setDevVersionNum() devVersionNum is null... ");
        }
        // The version string is read as a plain integer. For example, "10306" or higher shows
        // the leave-message row for role 11000. A missing or non-numeric version counts as 0.
        if(role == 11_000 && org.apache.commons.lang3.math.NumberUtils.toInt(devVersionNum) >= 10306) {
            rlLeaveMsg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes both pref flags together. They are set to true just before a delete request and back
     * to false when a delete succeeds.
     */
    public void setDeleteFlags(boolean flag) {
        prefs.putBoolean("isDelDev", flag);
        prefs.putBoolean("initiativeDelDev", flag);
    }

    /**
     * Offline shows the fixed connection text and hides the signal icon. Online shows the SSID and
     * an icon for the level.
     */
    public void setNetworkInfo() {
        if(buddyStatus == 0) {
            tvD1NetworkNick.setText(R.string.d1_wifi_connect_model);
            ivD1NetworkQuality.setVisibility(View.INVISIBLE);
        } else {
            ivD1NetworkQuality.setVisibility(View.VISIBLE);
            if(org.apache.commons.lang3.StringUtils.isNotBlank(netSsid)) {
                tvD1NetworkNick.setText(netSsid);
            } else {
                ToastLog.logDebug(logTag, " setNetData() devConNetSSID is null... ");
            }
            // The default label sits with case 0, so any level outside 1 to 4, such as 5 or -1,
            // shows the zero-signal icon.
            switch (signalLevel) {
                default:
                case 0:
                    ivD1NetworkQuality.setImageResource(R.drawable.signal_0);
                    break;
                case 1:
                    ivD1NetworkQuality.setImageResource(R.drawable.signal_1);
                    break;
                case 2:
                    ivD1NetworkQuality.setImageResource(R.drawable.signal_2);
                    break;
                case 3:
                    ivD1NetworkQuality.setImageResource(R.drawable.signal_3);
                    break;
                case 4:
                    ivD1NetworkQuality.setImageResource(R.drawable.signal_4);
                    break;
            }
        }
    }

    /**
     * A new dialog view is inflated on each call, and devNameEdit and clearNameBtn are reassigned
     * to it. The listeners and updateDeviceName then work on the dialog that is currently open.
     */
    public void showRenameDialog() {
        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this);
        View areaView = LayoutInflater.from(this).inflate(com.brivaro.doorbell.settings.R.layout.update_devname_dialog_item, null);
        devNameEdit = areaView.findViewById(com.brivaro.doorbell.settings.R.id.ed_devName);
        clearNameBtn = areaView.findViewById(com.brivaro.doorbell.settings.R.id.iv_clear_EdText);
        // The box is filled from the nick on screen, not from devNick. The cursor goes to the end
        // so the user can keep typing.
        if(org.apache.commons.lang3.StringUtils.isNotBlank(devNick)) {
            devNameEdit.setText(tvD1Nick.getText().toString().trim());
            devNameEdit.setSelection(devNameEdit.getText().length());
        }
        clearNameBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                devNameEdit.setText("");
            }
        });
        devNameEdit.setOnFocusChangeListener(new NameFocusListener());
        devNameEdit.addTextChangedListener(new NameTextWatcher());
        builder.setView(areaView);
        // The OK button runs the checks and the request before closing. A rejected name still
        // closes the dialog after its toast.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                updateDeviceName();
                dialog.dismiss();
            }});
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }});
        builder.create().show();
    }

    /**
     * The clear button shows only while the name box has focus and holds text. Losing focus always
     * hides it.
     */
    private class NameFocusListener implements View.OnFocusChangeListener{
        public void onFocusChange(View v, boolean hasFocus) {
            if(hasFocus) {
                if(v.getId() == com.brivaro.doorbell.settings.R.id.ed_devName) {
                    if(devNameEdit.length() > 0) {
                        clearNameBtn.setVisibility(View.VISIBLE);
                    }else {
                        clearNameBtn.setVisibility(View.INVISIBLE);
                    }
                }
            }else {
                clearNameBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Only onTextChanged acts: it shows the clear button while the box holds text and hides it
     * when the box is empty.
     */
    private class NameTextWatcher implements TextWatcher{
        public void afterTextChanged(Editable s) {}
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(devNameEdit.length() > 0){
                clearNameBtn.setVisibility(View.VISIBLE);
            }else{
                clearNameBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Every row tap first needs a network. Then the view id picks the screen to open or the device
     * action to confirm. Rows disabled by applyOfflineLayout do not reach here.
     */
    @OnClick({com.brivaro.doorbell.R.id.btn_delete_dev, com.brivaro.doorbell.R.id.btn_reset_dev,
            com.brivaro.doorbell.R.id.linear_d1_door_upgrade_parent, com.brivaro.doorbell.R.id.linear_no_close_remind_parent,
            com.brivaro.doorbell.R.id.linear_d1_temp_pass_parent, com.brivaro.doorbell.R.id.rl_bell_volume_parent,
            com.brivaro.doorbell.R.id.linear_bell_ring_parent, com.brivaro.doorbell.R.id.linear_d1_pir_parent,
            com.brivaro.doorbell.R.id.linear_d1_nick_parent, com.brivaro.doorbell.R.id.rl_wechat_parent,
            com.brivaro.doorbell.R.id.rl_leave_msg, com.brivaro.doorbell.R.id.rl_lock_manage,
            com.brivaro.doorbell.R.id.rl_face_parent})
    public void onViewClicked(View view) {
        // With no network a toast is shown and the tap does nothing more.
        if(!isNetworkAvailable()) {
            return;
        }
        int id = view.getId();
        if (id == com.brivaro.doorbell.settings.R.id.rl_face_parent) {
            // This and the other implicit intents name an action string and are limited to this
            // app's own package by setPackage.
            Intent intent = new Intent("com.brivaro.doorbell.FaceServiceActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("bid", devBid);
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.settings.R.id.btn_delete_dev) {
            pendingAction = DEL_DEVICE;
            deleteDevice();
        } else if (id == com.brivaro.doorbell.settings.R.id.btn_reset_dev) {
            pendingAction = RESET_DEVICE;
            rebootDevice();
        } else if (id == com.brivaro.doorbell.settings.R.id.rl_leave_msg) {
            Intent intent = new Intent("com.brivaro.doorbell.DoorLeaveMsgActivity");
            intent.putExtra("bid", devBid);
            intent.setPackage(getPackageName());
            intent.putExtra("type", role);
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.settings.R.id.rl_wechat_parent) {
            Intent intent = new Intent("com.brivaro.doorbell.BindWechatActivity");
            intent.putExtra("bid", devBid);
            intent.setPackage(getPackageName());
            intent.putExtra("type", 1004);
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.settings.R.id.rl_bell_volume_parent) {
            actionLog.put("DoorBellDetailsActivity", "UpdateDev_DoorbellVolume");
            Intent intent = new Intent(this, DevAlarmSettingActivity.class);
            intent.setPackage(getPackageName());
            intent.putExtra("userName", userName);
            intent.putExtra("type", 1004);
            intent.putExtra("bid", buddyInfo.getBid());
            intent.putExtra("devAlarmSetttingValues", String.valueOf(bellVolume));
            intent.putExtra("devAlarmSetttingValuesFlag", 74);
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_d1_door_upgrade_parent) {
            actionLog.put("DoorBellDetailsActivity", "checkDevUpdate");
            checkDeviceUpgrade();
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_no_close_remind_parent) {
            actionLog.put("DoorBellDetailsActivity", "no_close_remind");
            Intent intent = new Intent("com.brivaro.doorbell.E1ProUnlockRemindActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("lock_off_remind", offRemindSecs);
            intent.putStringArrayListExtra("offRemindList", offRemindList);
            intent.putStringArrayListExtra("offRemindTagList", offRemindTagList);
            intent.putExtra("userName", userName);
            intent.putExtra("bid", devBid);
            intent.putExtra("type", 1004);
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_d1_temp_pass_parent) {
            actionLog.put("DoorBellDetailsActivity", "temp_pwd");
            Intent intent = new Intent("com.brivaro.doorbell.E1ProTemporaryPassActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("userName", userName);
            intent.putExtra("bid", devBid);
            intent.putExtra("type", 1004);
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_bell_ring_parent) {
            actionLog.put("DoorBellDetailsActivity", "UpdateDev_DoorbellRing");
            openBellRingSettings();
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_d1_pir_parent) {
            actionLog.put("DoorBellDetailsActivity", "setSmartMonitor");
            openPirSettings();
        } else if (id == com.brivaro.doorbell.settings.R.id.linear_d1_nick_parent) {
            actionLog.put("DoorBellDetailsActivity", "UpdateDevNick");
            showRenameDialog();
        } else if (id == com.brivaro.doorbell.settings.R.id.rl_lock_manage) {
            Intent intent = new Intent("com.brivaro.doorbell.LockManageActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("bid", devBid);
            startActivity(intent);
        }
    }

    // Runs the action confirmed in the dialog opened for the pending device action
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Every dialog callback is dismissed. Only a which of 0 runs pendingAction.
        super.onClick(dialog, which);
        dialog.dismiss();
        if (which == 0) {
            // pendingAction was set by the last button that opened a dialog. For example, tapping
            // reset sets RESET_DEVICE, so confirming sends the restart.
            switch (pendingAction) {
                case RESET_DEVICE:
                    createLoadingDialog(this, R.string.restart_devices_toast_text, true).setCancelable(false);
                    showLoadingDialog();
                    DoorBellService.client.restartDevice(devBid);
                    break;
                case UPDATE_DEV:
                    showProgressWithTimeout();
                    DoorBellService.client.upgradeDevice(devBid);
                    break;
                // The flags are set before the request, so they are already stored when the reply
                // reaches onDeleteDeviceResult.
                case DEL_DEVICE:
                    setDeleteFlags(true);
                    showProgressWithTimeout();
                    DoorBellService.client.deleteDevice(devBid);
                    break;
                // No button here sets this value, so this branch runs only when pendingAction
                // still has its initial value.
                case NONE_DEVICE_ACTION:
                    showProgressWithTimeout();
                    DoorBellService.client.confirmDeviceAction(devBid);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Message 5 comes after 6000 ms and calls hideProgress, so the loading state ends even if no
     * reply arrives.
     */
    public void showProgressWithTimeout(){
        createLoadingDialog(this, -1, false);
        uiHandler.sendEmptyMessageDelayed(5, 6000);
    }

    public void hideProgress() {
        dismissLoadingDialog();
        // removeMessages clears every queued message 5. An early reply cancels the timeout,
        // including those left by several calls.
        uiHandler.removeMessages(5);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleTextView().setText(getString(R.string.settings));
    }

    /**
     * Reads the flag that initData sets, so it must run after that assignment.
     */
    public void updateWechatVisibility() {
        if(wechatEnabled) {
            rlWechatParent.setVisibility(View.VISIBLE);
        } else {
            rlWechatParent.setVisibility(View.GONE);
        }
    }

    /**
     * Draws every field filled by the loaders. It runs on the handler thread through message 0,
     * and applyRoleVisibility is applied again here with the loaded role.
     */
    public void refreshAllViews() {
        setDevNickText();
        setNetworkInfo();
        setPirStatusText();
        setBellRingText();
        setBellVolumeText();
        setNoCloseRemindText();
        setUpgradeStatus();
        setDevVersionText();
        setDevMacText();
        updateOnlineStatus();
        applyRoleVisibility();
    }

    /**
     * Turns offRemindSecs into the remind text. A 0 is stored back as 30 before the text is built.
     */
    public void setNoCloseRemindText() {
        if (offRemindSecs == 0){
            offRemindSecs = 30;
        }
        String devRemindText = null;
        // Values from 1 to 59 are shown in seconds. For example, 45 shows the seconds text with
        // "45".
        if(offRemindSecs<60 && offRemindSecs>0){
            devRemindText = StringUtils2.format(getString(R.string.bing_process_off_door_remind_secs), String.valueOf(offRemindSecs));
        }else if(offRemindSecs < 0){
            devRemindText = getString(R.string.bing_process_off_door_unremind);
        }else{
            // offRemindSecs/60 is integer division, so 120 and 150 both show 2 minutes.
            devRemindText = StringUtils2.format(getString(R.string.bing_process_off_door_remind_minutes), String.valueOf(Math.round(offRemindSecs/60)));
        }
        tvNoCloseRemind.setText(devRemindText);
    }

    /**
     * The face row's visibility is set by MenuVisibilityUtils. The face status read here is only
     * logged.
     */
    public void showFaceEnterMenu(){
        MenuVisibilityUtils.updateSecondaryMenuVisible(rlFaceParent, userName, devBid);
        faceStatus = BuddyUtil.getFaceStatus(userName, devBid);
        if (org.apache.commons.lang3.StringUtils.isNotBlank(faceStatus)) {
            ToastLog.logInfo(logTag, " 人脸识别状态: ", faceStatus);
        } else {
            ToastLog.logDebug(logTag, " showFaceEnterMenu() info is null... ");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only the PIR status, and only when the "dev_pir_status" flag is true. It clears
        // the flag first, so each time it is set the reload runs once.
        if(prefs.getBoolean("dev_pir_status")) {
            prefs.putBoolean("dev_pir_status", false);
            detailsInfo = DeviceDetailsService.getInstance().queryByBidAndUserName(devBid, userName);
            if(detailsInfo != null) {
                pirStatus = detailsInfo.getAlarm();
                setPirStatusText();
            } else {
                ToastLog.logDebug(logTag, "  pirStatus update detailsInfo is null... ");
            }
        }
    }

    /**
     * Only request code 1, the ring chooser, is handled. Other codes are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 1:
                // If data is null, getIntExtra throws and the catch prints it, so bellRingIndex
                // stays the same.
                try {
                    int ringIndex =  data.getIntExtra("devAlarmSetttingValues", bellRingIndex);
                    // With the extra missing, the current index is returned, so the ring text is
                    // just drawn again.
                    if(ringIndex >= 0) {
                        bellRingIndex = ringIndex;
                        setBellRingText();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Bound by ButterKnife.bind in onCreate. These fields are null before that call.
     */
    @BindView(com.brivaro.doorbell.R.id.linear_d1_nick_parent)
    RelativeLayout linearD1NickParent;
    @BindView(com.brivaro.doorbell.R.id.linear_d1_pir_parent)
    RelativeLayout linearD1PirParent;
    @BindView(com.brivaro.doorbell.R.id.linear_bell_ring_parent)
    RelativeLayout linearBellRingParent;
    @BindView(com.brivaro.doorbell.R.id.linear_no_close_remind_parent)
    RelativeLayout linearNoCloseRemindParent;
    @BindView(com.brivaro.doorbell.R.id.linear_d1_temp_pass_parent)
    RelativeLayout linearD1TempPassParent;
    @BindView(com.brivaro.doorbell.R.id.linear_d1_door_upgrade_parent)
    RelativeLayout linearD1DoorUpgradeParent;
    @BindView(com.brivaro.doorbell.R.id.btn_reset_dev)
    Button btnResetDev;
    @BindView(com.brivaro.doorbell.R.id.iv_d1_network_quality)
    ImageView ivD1NetworkQuality;
    @BindView(com.brivaro.doorbell.R.id.iv_dev_office_bg)
    ImageView devOfficeBg;
    @BindView(com.brivaro.doorbell.R.id.rl_dev_office_bg)
    RelativeLayout rlDevOfficeBg;
    @BindView(com.brivaro.doorbell.R.id.sv_details_parent)
    ScrollView svDetailsParent;
    @BindView(com.brivaro.doorbell.R.id.tv_wifi_connected_network_nick)
    TextView tvD1NetworkNick;
    @BindView(com.brivaro.doorbell.R.id.tv_dev_nick)
    TextView tvD1Nick;
    @BindView(com.brivaro.doorbell.R.id.tv_door_sensor)
    TextView tvPirStatus;
    @BindView(com.brivaro.doorbell.R.id.tv_no_close_remind)
    TextView tvNoCloseRemind;
    @BindView(com.brivaro.doorbell.R.id.tv_bell_ring)
    TextView tvBellRing;
    @BindView(com.brivaro.doorbell.R.id.tv_bell_vol)
    TextView tvBellVol;
    @BindView(com.brivaro.doorbell.R.id.tv_upgrade_status)
    TextView tvUpgradeStatus;
    @BindView(com.brivaro.doorbell.R.id.tv_dev_version)
    TextView tvCurrentDevVersion;
    @BindView(com.brivaro.doorbell.R.id.tv_dev_mac_number)
    TextView tvDevMac;
    @BindView(com.brivaro.doorbell.R.id.rl_wechat_parent)
    RelativeLayout rlWechatParent;
    @BindView(com.brivaro.doorbell.R.id.rl_leave_msg)
    RelativeLayout rlLeaveMsg;
    @BindView(com.brivaro.doorbell.R.id.rl_lock_manage)
    RelativeLayout rlLockManage;
    @BindView(com.brivaro.doorbell.R.id.btn_delete_dev)
    Button btnDeleteDev;
    @BindView(com.brivaro.doorbell.R.id.rl_bell_volume_parent)
    RelativeLayout rlBellVolumeParent;
    @BindView(com.brivaro.doorbell.R.id.rl_face_parent)
    RelativeLayout rlFaceParent;

    /**
     * Order matters: views are bound before any use, the event subscription starts before requests
     * are sent, and initData sets prefs and the arrays before the background load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setMainContentView(com.brivaro.doorbell.settings.R.layout.d1_details_activity);
        ButterKnife.bind(this);
        // Registering here lets replies to requests sent during loading reach onRefreshEvent. It
        // is undone in onDestroy.
        EventBus.getDefault().register(this);
        getIntentData();
        initData();
        // Loading happens in the background. showFaceEnterMenu and applyRoleVisibility run before
        // it finishes, so applyRoleVisibility still sees the initial role of 0 here; refreshAllViews
        // applies it again with the loaded role.
        loadDeviceInfoAsync(true);
        showFaceEnterMenu();
        applyRoleVisibility();
    }

    /**
     * Clears all queued handler messages, so delayed messages 2, 3 and 5 never run after
     * destruction. It also stops EventBus delivery to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }
}
