/*
 * Shows one doorbell device's home screen: status icons for online state, battery, PIR and Wi-Fi,
 * a row of tabs that filters a hosted DevMainFragment, a promotional banner, and entry points to
 * calls, settings, sharing, leave messages and cloud purchase. onCreate takes the device bid from
 * the intent, then refreshDeviceInfo loads the buddy record from BuddyInfoService, setting role,
 * nick and the other fields that most later branches read. The role decides tab visibility, icon
 * layout, battery math and which call screen opens. onResume and EventBus events re-read local
 * database records and repaint. A shared handler runs delayed work, such as the cloud message
 * fetch and buddy rechecks, and the destroyed flag plus cleanup in onDestroy keep late callbacks
 * and animation ends away from a finished screen.
 */
package com.brivaro.doorbell.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.custom.CustomMainActivity;
import com.brivaro.doorbell.ui.activity.devicemain.DevMsgDetailsActivity;
import com.brivaro.doorbell.ui.activity.devicemain.fragment.DevMainFragment;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.activity.home.fragment.MainDevFragment;
import com.brivaro.doorbell.ui.activity.leavemsg.LeaveMsgListActivity;
import com.brivaro.doorbell.ui.common.adapter.LocalImageAdapter;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import app.request2.BuryingPointRequest;
import app.request2.MessageFetcher;

import app.log.ToastLog;

import app.data.entity.DeviceDetailsInfo;
import app.data.entity.DeviceDetailsInfo2;
import app.data.entity.SmartDevInfo;
import app.data.entity.TabInfoBundle;

import belvilor.DeviceNavigator;

import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.db3.DeviceDetailsService;
import app.db3.SmartDevInfoManager;

import app.event.EventMessage;

import app.facegroup.FaceAlarmGroupController;

import app.json.LockAlarmSync;

import app.url.PermissionConstants;

import app.util.AppHolder;
import app.util.ClickThrottle;
import app.util.AdManager;
import app.util.DateUtils;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.PermissionHelper;
import app.util.PictureUtils;
import app.util.ServerConfig;
import app.util.StringUtils2;


import app.wifi.NetworkUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on the prefs store and getUserName inherited from BaseActivity for preferences and the
 * logged-in user.
 */
public class NewMessagesActivity extends BaseActivity {
    @BindView(R.id.iv_main_right_top_hint)
    ImageView ivMainRightTopHint;
    @BindView(R.id.tv_dev_battery)
    TextView tv_dev_battery;
    @BindView(R.id.img_dev_battery)
    ImageView img_dev_battery;
    @BindView(R.id.img_dev_pir)
    ImageView img_dev_pir;
    @BindView(R.id.img_dev_state)
    ImageView img_dev_state;
    @BindView(R.id.img_dev_wifi)
    ImageView img_dev_wifi;
    @BindView(R.id.tv_dev_state)
    TextView tv_dev_state;
    @BindView(R.id.img_right_new_msg)
    ImageView imgRightNewMsg;
    @BindView(R.id.btn_msg)
    Button btnMsg;
    @BindView(R.id.btn_alarm)
    Button btnAlarm;
    @BindView(R.id.btn_leave_msg)
    Button btnLeaveMsg;
    @BindView(R.id.btn_ring)
    Button btnRing;
    @BindView(R.id.fl_dev_icon_container)
    FrameLayout fl_dev_icon_container;
    @BindView(R.id.rel_new_version)
    RelativeLayout rel_new_version;
    @BindView(R.id.rl_cloud_paid)
    RelativeLayout rl_cloud_paid;

    @BindView(R.id.tv_cloud_paid)
    TextView tv_cloud_paid;
    @BindView(R.id.tv_main_left_top_hint)
    TextView tvMainLeftTopHint;
    @BindView(R.id.tv_main_title_hint)
    TextView tvMainTitleHint;
    /**
     * Device object passed in the intent under devEntityObj; when it is null, buildDevEntity
     * assembles one from the fields below.
     */
    private DevEntityObj devEntity = null;
    private String deviceBid;                                       //设备bid
    private String userName;                                        //用户名
    /**
     * Fallback speech mode for canStartCall, starting at 1 and overwritten from the buddy record
     * by refreshDeviceInfo.
     */
    int speech = 1;
    private String nick = "";
    /**
     * Stays 0 until refreshDeviceInfo finds a buddy record, so every role check in this class sees
     * 0 before that.
     */
    private int role = 0;                                          //角色类型

    /**
     * Is -1 until loaded; a value of 1 turns openShareDev into a toast and makes checkNewVersion
     * leave the hint alone.
     */
    private int isShare = -1;                                       //是否是分享

    private String macName = null;                                  //设备名称

    /**
     * A value of 1 or 2 makes checkNewVersion report a new version without querying
     * SmartDevInfoManager.
     */
    private int devUpgradeStatus;                                   //设备升级状态

    private TabBuddyInfo buddyInfo;                                 //tab_buddy表里实例化对象


    /**
     * Online flag derived from buddy status; buildDevEntity and startCallActivity fall back to it
     * when buddyInfo is null, and refreshDeviceStatus uses it for the role 72 state image.
     */
    private boolean isBuddyOnline = false;
    /**
     * 离线状态等待延迟确认
     */
    private boolean waitingReconnect = false;
    /**
     * True only for buddy status 2; written by handleBuddyStatus and refreshBuddyState.
     */
    private boolean isBuddyReady = false;

    /**
     * 设备的唤醒模式
     **/
    private boolean wakeUp = false;                                  //是否唤醒
    /**
     * Set in initDevFragment and cleared in onDestroy, so every use checks it for null first.
     */
    private DevMainFragment mainFragment = null;
    /**
     * Selected tab, 1 to 5, starting at 2; updateTabVisibility may reset it, and it is passed to
     * the fragment and to DevMsgDetailsActivity.
     */
    private int currentChoose = 2;

    /**
     * Stat value from the latest DeviceDetailsInfo read in refreshDeviceStatus; a value of 1 lets
     * handleBuddyStatus delay an offline display.
     */
    private int updateStatus = 0;

    /**
     * Passed to the call screens as main_dev_list_large_mode; the setDevIconMode parameter of the
     * same name shadows it and never reads it.
     */
    private boolean isLargeMode;
    /**
     * Cleared the first time an offline status is shown directly, so later offline reports while
     * updateStatus is 1 go through the delayed recheck instead.
     */
    private boolean firstLaunch = true;
    private Banner banner;
    /**
     * Set in onDestroy; animation end actions and posted callbacks check it before touching views.
     */
    private boolean destroyed = false;
    /**
     * Created with the no-argument Handler constructor while the activity is built, so it uses the
     * looper of that thread, normally the main thread.
     */
    private final NewMessagesActivity.MessageHandler handler = new NewMessagesActivity.MessageHandler(this);
    /**
     * A single reused instance, so scheduleRefresh and onDestroy can remove the pending copy by
     * identity.
     */
    private final Runnable refreshRunnable = () -> requestCloudServiceAsync();
    private FaceAlarmGroupController faceGroupController;
    private View faceGroupParent;
    private TextView groupMsgHint;
    private boolean initialized = false;

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity alive.
     * Each message goes to the face-group controller first, and default handling runs only when
     * the controller is absent or returns false.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference activityRef;

        public MessageHandler(NewMessagesActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // get() returns null once the activity has been collected; the null check then skips
            // straight to default handling.
            NewMessagesActivity activity = (NewMessagesActivity) activityRef.get();
            if (activity != null && getFaceController(activity) != null) {
                // A true result means the controller consumed this what code.
                if (getFaceController(activity).handleMessage(msg.what)) {
                    return;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Builds the face-alarm group panel only for cloud-role devices whose layout contains the
     * panel. It runs after refreshDeviceInfo in onCreate, so role is already loaded. The
     * controller receives the shared handler and refreshMainFragment as its callback, and is then
     * bound, wired for clicks and asked to load its data in the background.
     */
    private void initFaceGroup() {
        if (!isVideoPlanDevice()) {
            return;
        }

        faceGroupParent = findViewById(R.id.rl_face_group_parent);
        groupMsgHint = findViewById(R.id.tv_group_msg_hint);
        // groupMsgHint may still be null here; only the parent view is required.
        if (faceGroupParent == null) {
            return;
        }
        faceGroupController = new FaceAlarmGroupController(
                this,
                handler,
                faceGroupParent,
                groupMsgHint,
                prefs,
                this::refreshMainFragment);

        faceGroupController.bind(deviceBid, userName, role);
        faceGroupController.bindClick();
        faceGroupController.refreshInBackground();
    }

    /**
     * Places a new DevMainFragment in frame_root, passing the bid, role, user name and current tab
     * as arguments.
     */
    private void initDevFragment() {
        FragmentManager fm = getSupportFragmentManager();
        @SuppressLint("CommitTransaction") FragmentTransaction fragmentTransaction = fm.beginTransaction();
        mainFragment = new DevMainFragment();

        Bundle bundle = new Bundle();
        bundle.putString("device_bid", deviceBid);
        bundle.putInt("dev_role", role);
        bundle.putString("uname", userName);
        bundle.putInt("CurrentChoose", currentChoose);
        bundle.putBoolean("silentAlarmRefresh", true);

        mainFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.frame_root, mainFragment);
        // commit() queues the transaction instead of running it at once, so the fragment has no
        // view yet when this returns.
        fragmentTransaction.commit();

        // 等容器布局完成后再应用当前 tab
        findViewById(R.id.frame_root).post(this::applyCurrentChoose);
    }

    /**
     * Callback handed to FaceAlarmGroupController; does nothing after onDestroy has cleared
     * mainFragment.
     */
    private void refreshMainFragment() {
        if (mainFragment != null) {
            mainFragment.refreshWhenVisible();
        }
    }

    /**
     * Runs as a posted task, so selectTab reaches the fragment after the commit queued just before
     * it.
     */
    private void applyCurrentChoose() {
        selectTab(currentChoose);
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Deferred part of onResume. It schedules the debounced cloud message fetch, refreshes the
     * fragment, reports alarm data for battery roles, repaints the indicator icon, and resets the
     * face-group hint and visibility.
     */
    private void onResumeRefresh() {
        scheduleRefresh();

        if (mainFragment != null) {
            mainFragment.refreshWhenVisible();
        }

        reportDeviceStatus();
        refreshStateIconIfNeeded();

        if (faceGroupController != null) {
            faceGroupController.loadBuddyInfo();
            faceGroupController.showHint(null, null);
            updateFaceGroupVisibility();
        }
    }


    /**
     * Role 72 takes its own text and icon path in setOnlineState, setOfflineState and
     * refreshDeviceStatus, and isIndicatorDevice excludes it.
     */
    private boolean isSpecialDevice() {
        return role == 72;
    }

    /**
     * True for role 72, or for indicator devices outside the battery set; in refreshDeviceStatus
     * battery roles take the battery branch before this test is reached.
     */
    private boolean shouldShowPir() {
        return isSpecialDevice() || (isIndicatorDevice() && !isBatteryDevice());
    }

    /**
     * Permission callback for the leave-message entry. With a network connection it sends a
     * tracking request and opens LeaveMsgListActivity for this bid; without one it shows a network
     * error toast.
     */
    private void openLeaveMsgList(boolean isDone) {
        if (NetworkUtils.isNetworkConnected(
                NewMessagesActivity.this)) {
            new BuryingPointRequest(NewMessagesActivity.this, 2,
                    "101", 1).sendRequest();
            Intent intent = new Intent(NewMessagesActivity.this, LeaveMsgListActivity.class);
            intent.setPackage(getPackageName());
            intent.putExtra("device_bid", deviceBid);
            startActivity(intent);
        } else {
            ToastLog.toastShortRes(NewMessagesActivity.this, com.brivaro.doorbell.R.string.bind_process_network_error);
        }
    }

    /**
     * EventBus subscriber delivered on the main thread. Type 20043 opens cloud purchase and 49
     * closes the screen. Type 1 repaints status and the title, and 0 reloads the device record,
     * status and version hint and refreshes the fragment. Types 188 and 172 post a fragment
     * refresh, 71 shows a face-group hint with the event's name and subtitle, and any other type
     * is ignored.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventMessage msg) {
        if (msg.getType() == 20043) {
            openCloudBuy(0);
        } else if (msg.getType() == 49) {
            finish();
        } else if (msg.getType() == 1) {
            refreshDeviceStatus();
            // nick holds the value from the last refreshDeviceInfo; this event does not reload it.
            tvMainTitleHint.setText(nick);

        } else if (msg.getType() == 0) {
            // Status is repainted before refreshDeviceInfo reloads role, so this call still uses
            // the previous role.
            refreshDeviceStatus();
            refreshDeviceInfo();
            checkNewVersion();
            if (mainFragment != null) {
                mainFragment.refreshWhenVisible();
            }
        }else if (msg.getType() == 188 || msg.getType() == 172) {
            View root = findViewById(R.id.frame_root);
            if (root != null && mainFragment != null) {
                // Posted instead of called directly; refreshFragmentIfAlive checks again because
                // onDestroy may run before the post executes.
                root.post(this::refreshFragmentIfAlive);
            }
        }  else if (msg.getType() == 71) {
            if (faceGroupController != null) {
                faceGroupController.showHint(msg.getName(), msg.getSubTitle());
            }
        }
    }

    /**
     * Guard for posted refreshes: a destroyed flag or a cleared fragment means the screen is gone.
     */
    private void refreshFragmentIfAlive() {
        if (destroyed || mainFragment == null) {
            return;
        }
        mainFragment.refreshWhenVisible();
    }

    /**
     * Repaints from local records at once and defers the rest to onResumeRefresh. On the first
     * resume after onCreate, refreshDeviceInfo runs a second time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshDeviceInfo();
        checkNewVersion();
        refreshDeviceStatus();

        // 等 fragment 容器和子 view 真正挂载完成后，再刷新 group 显示
        findViewById(R.id.frame_root).post(this::onResumeRefresh);
    }

    /**
     * Re-reads the device details record and repaints the large state icon for indicator devices
     * only; updateDeviceState also needs a loaded buddyInfo.
     */
    private void refreshStateIconIfNeeded() {
        if (!isIndicatorDevice()) {
            return;
        }

        updateDeviceState(DeviceDetailsManager.getInstance().findByBidAndUser(deviceBid, userName));
    }

    /**
     * Debounce: removing the pending runnable first means several resumes within 600 ms trigger a
     * single requestCloudServiceAsync.
     */
    private void scheduleRefresh() {
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 600);
    }

    /**
     * Queries from the start to the end of the current day as epoch-millisecond strings, with 0
     * and 1000 in the third and fourth extras, and passes the query to MessageFetcher with a final
     * argument of 1000. It runs on the background thread started by requestCloudServiceAsync.
     */
    private void fetchTodayMessages() {
        Date date = DateUtils.now();
        TabInfoBundle query = new TabInfoBundle();
        query.setExtraOne(String.valueOf(DateUtils.startOfDay(date).getTime()));
        query.setExtraTwo(String.valueOf(DateUtils.endOfDay(date).getTime()));
        query.setExtraThree("0");
        query.setExtraFour("1000");
        new MessageFetcher(this, deviceBid, userName, query, null, 1000).requestMessages();
    }

    /**
     * Fetches only for cloud-role devices with a non-blank bid and user name; each call builds a
     * new single-thread executor so the fetch runs off the main thread.
     */
    private void requestCloudServiceAsync() {
        if (isVideoPlanDevice() && !StringUtils.isBlank(deviceBid) && !StringUtils.isBlank(userName)) {
            Executors.newSingleThreadExecutor().submit(() -> {
                fetchTodayMessages();
            });
        }
    }

    /**
     * Delegates to DevMainFragment.isCloudRole; the current role decides tab 5, the face-group
     * panel and the cloud message fetch.
     */
    private boolean isVideoPlanDevice() {

        return DevMainFragment.isCloudRole(role);
    }


    /**
     * Second half of the press animation: eases back to full size over 120 ms, and is skipped once
     * the activity is destroyed.
     */
    private void restoreScale(View view) {
        if (destroyed) {
            return;
        }
        view.animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(120L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    /**
     * Press feedback for every bound click: a haptic tap, then a shrink to 96 percent over 80 ms,
     * then a restore. Cancelling and resetting the scale first keeps rapid taps from starting at a
     * half-shrunk size.
     */
    private void animatePress(View view) {
        if (view == null) {
            return;
        }
        view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        view.animate().cancel();
        view.setScaleX(1f);
        view.setScaleY(1f);
        view.animate().scaleX(0.96f).scaleY(0.96f)
                .setDuration(80L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(() -> restoreScale(view))
                .start();
    }

    /**
     * Routes ButterKnife clicks. The tab buttons call selectTab, and btn_alarm picks tab 5 for
     * cloud-role devices and tab 2 otherwise. The other ids open leave messages after a permission
     * request, device settings, message details, throttled cloud purchase, a video call or the
     * custom guide screen.
     */
    @OnClick({R.id.btn_leave_msg, R.id.lin_leave_msg, R.id.rel_new_version, R.id.lin_more_msg,
            R.id.btn_msg, R.id.btn_alarm, R.id.btn_ring, R.id.lin_paid,
            R.id.fl_dev_icon_container, R.id.lin_user_guide})
    public void onViewClicked(View view) {
        animatePress(view);
        int id = view.getId();
        if (id == R.id.btn_leave_msg) {
            selectTab(4);
        } else if (id == R.id.lin_leave_msg) {
            // Request code 9001; openLeaveMsgList receives the permission result.
            PermissionHelper.getInstance().setContext(NewMessagesActivity.this).setCallback(this::openLeaveMsgList).requestPermission(9001, PermissionConstants.LEAVE_MSG_PERMISSIONS);
        } else if (id == R.id.rel_new_version) {
            openNewVersion();

        } else if (id == R.id.lin_more_msg) {
            Intent intent = new Intent(NewMessagesActivity.this, DevMsgDetailsActivity.class);
            intent.setPackage(getPackageName());
            intent.putExtra("userName", userName);
            intent.putExtra("bid", deviceBid);
            intent.putExtra("dev_role", role);
            // Passes the current tab so the details screen opens on the same filter.
            intent.putExtra("CurrentChoose", currentChoose);
            startActivity(intent);
        } else if (id == R.id.btn_msg) {
            selectTab(1);
        } else if (id == R.id.btn_alarm) {
            if (isVideoPlanDevice()) {
                selectTab(5);
            } else {
                selectTab(2);
            }
        } else if (id == R.id.btn_ring) {
            selectTab(3);
        } else if (id == R.id.lin_paid) {
            // Drops the tap when ClickThrottle reports a fast repeat click.
            if (ClickThrottle.isFastClick()) return;
            openCloudBuy(0);

        } else if (id == R.id.fl_dev_icon_container) {
            startVideoCall();
        } else if (id == R.id.lin_user_guide) {
            Intent intent = new Intent(this, CustomMainActivity.class);
            intent.setPackage(getPackageName());
            intent.putExtra("bid", deviceBid);
            startActivity(intent);
        }
    }

    /**
     * Opens the cloud purchase screen by action inside this package. i maps 0 to paid type 3, 1 to
     * 7, 2 to 8 and 3 to 9; any other value sends no current_type_paid extra.
     */
    private void openCloudBuy(int i) {
        Intent intent = new Intent("com.brivaro.doorbell.CloudV2BuyActivity");
        intent.setPackage(getPackageName());
        intent.putExtra("device_bid", deviceBid);
        intent.putExtra("dev_role", role);
        switch (i) {
            case 0:
                intent.putExtra("current_type_paid", 3);
                break;
            case 1:
                intent.putExtra("current_type_paid", 7);
                break;
            case 2:
                intent.putExtra("current_type_paid", 8);
                break;
            case 3:
                intent.putExtra("current_type_paid", 9);
                break;
        }
        startActivity(intent);
    }

    /**
     * The two low-battery dialogs differ only in operationType, 34 here and 22 in
     * openLowBatteryHint; both send a fixed dev_role of 1020 instead of the device's role.
     */
    private void openLowBatteryWarning() {
        Intent intent = new Intent(this, LowBatteryDialogActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("operationType", 34);
        intent.putExtra("bid", deviceBid);
        intent.putExtra("dev_role", 1020);
        startActivity(intent);
    }

    private void openLowBatteryHint() {
        Intent intent = new Intent(this, LowBatteryDialogActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("operationType", 22);
        intent.putExtra("bid", deviceBid);
        intent.putExtra("dev_role", 1020);
        startActivity(intent);
    }

    /**
     * Opens device settings through DeviceNavigator with the entity from buildDevEntity; both the
     * settings icon and the new-version row call it.
     */
    private void openNewVersion() {
        DeviceNavigator.openDeviceSettings(this, buildDevEntity(), userName);
    }

    /**
     * An entity that came with the intent is patched in place and returned: a missing id, a zero
     * type and a missing user name are filled from the current fields. Otherwise a new entity is
     * built from the loaded fields. Status and share data come from buddyInfo, or the status is 1
     * or 0 from isBuddyOnline when no record was found.
     */
    private DevEntityObj buildDevEntity() {
        if (!EmptyChecker.isEmpty(devEntity)) {
            if (StringUtils.isEmpty(devEntity.getDevId()) && StringUtils.isNotEmpty(deviceBid)) {
                devEntity.setDevId(deviceBid);
            }
            if (devEntity.getDevType() == 0 && role != 0) {
                devEntity.setDevType(role);
            }
            if (StringUtils.isEmpty(devEntity.getUserName())) {
                devEntity.setUserName(userName);
            }
            return devEntity;
        }
        DevEntityObj obj = new DevEntityObj();
        obj.setDevId(deviceBid);
        obj.setDevType(role);
        obj.setDevNick(nick);
        obj.setDevMacName(macName);
        obj.setUserName(userName);
        if (buddyInfo != null) {
            obj.setDevStatus(buddyInfo.getBuddyStatus());
            obj.setDevClass(buddyInfo.getDevice_class());
            obj.setIsShare(buddyInfo.getIsShare());
            obj.setDevUpgradeStatus(buddyInfo.getDevUpgradeStatus());
        } else {
            obj.setDevStatus(isBuddyOnline ? 1 : 0);
        }
        return obj;
    }

    /**
     * When isShare is 1 only a toast appears; otherwise the share screen opens by action with
     * share type 1 and the role as type.
     */
    private void openShareDev() {
        if (isShare != 1) {
            Intent shareDevice = new Intent("com.brivaro.doorbell.ShareDevActivity");
            shareDevice.setPackage(getPackageName());
            shareDevice.putExtra("dev_share_type", 1);
            shareDevice.putExtra("userName", userName);
            shareDevice.putExtra("bid", deviceBid);
            shareDevice.putExtra("type", role);
            startActivity(shareDevice);
        } else {
            ToastLog.toastTextWithDuration(NewMessagesActivity.this, this.getString(com.brivaro.doorbell.R.string.share_user_is_not), Toast.LENGTH_SHORT);
        }
    }


    /**
     * Pushes the tab to the fragment and records it, resets all four buttons to transparent with
     * grey text, then highlights one of them. Tabs 2 and 5 both highlight btnAlarm, and a value
     * outside 1 to 5 leaves every button plain. It ends by updating the face-group panel.
     */
    private void selectTab(int fragType) {
        if (mainFragment != null) {
            mainFragment.setMsgType(fragType);
        }

        currentChoose = fragType;

        btnMsg.setBackgroundColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.transparent));
        btnAlarm.setBackgroundColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.transparent));
        btnRing.setBackgroundColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.transparent));
        btnLeaveMsg.setBackgroundColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.transparent));

        btnMsg.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.login_666666));
        btnAlarm.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.login_666666));
        btnRing.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.login_666666));
        btnLeaveMsg.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.login_666666));

        switch (fragType) {
            case 1:
                btnMsg.setBackgroundResource(com.brivaro.doorbell.R.drawable.rounded_blue_bg);
                btnMsg.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.white));
                break;
            case 2:
                btnAlarm.setBackgroundResource(com.brivaro.doorbell.R.drawable.rounded_blue_bg);
                btnAlarm.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.white));
                break;
            case 3:
                btnRing.setBackgroundResource(com.brivaro.doorbell.R.drawable.rounded_blue_bg);
                btnRing.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.white));
                break;
            case 4:
                btnLeaveMsg.setBackgroundResource(com.brivaro.doorbell.R.drawable.rounded_blue_bg);
                btnLeaveMsg.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.white));
                break;
            case 5:
                btnAlarm.setBackgroundResource(com.brivaro.doorbell.R.drawable.rounded_blue_bg);
                btnAlarm.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.white));
                break;
        }

        updateFaceGroupVisibility();
    }

    private void updateFaceGroupVisibility() {
        if (faceGroupController == null) {
            return;
        }

        // Example: a cloud-role device on tab 5 shows the panel, and switching to tab 3 hides it.
        boolean visible = isVideoPlanDevice() && currentChoose == 5;
        faceGroupController.setRootVisible(visible);
    }
    /**
     * The bid comes from the passed entity, then from the bid extra. With neither, a toast is
     * shown and finish is called; finish does not stop onCreate, so the remaining init steps still
     * run with an empty bid.
     */
    private void getIntentData() {
        devEntity = (DevEntityObj) getIntent().getSerializableExtra("devEntityObj");

        if (!EmptyChecker.isEmpty(devEntity)) {
            deviceBid = devEntity.getDevId();
        }
        if (EmptyChecker.isEmpty(deviceBid)) {
            deviceBid = getIntent().getStringExtra("bid");
        }
        if (EmptyChecker.isEmpty(deviceBid)) {
            deviceBid = getIntent().getStringExtra("bid");
        }
        if (EmptyChecker.isEmpty(deviceBid)) {
            Toast.makeText(this, com.brivaro.doorbell.R.string.request_failed_resource_loss, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Brief pulse after each status change, to 108 percent size and 92 percent alpha over 160 ms,
     * followed by restoreStateIcon. It is skipped for indicator devices.
     */
    private void animateStateIcon() {
        if (img_dev_state == null || isIndicatorDevice()) {
            return;
        }
        img_dev_state.animate().cancel();
        img_dev_state.setScaleX(1f);
        img_dev_state.setScaleY(1f);
        img_dev_state.setAlpha(1f);

        img_dev_state.animate()
                .scaleX(1.08f)
                .scaleY(1.08f)
                .alpha(0.92f)
                .setDuration(160L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .withEndAction(this::restoreStateIcon)
                .start();
    }

    /**
     * Returns the icon to normal size and full alpha over 180 ms, unless the activity was
     * destroyed while the pulse ran.
     */
    private void restoreStateIcon() {
        if (destroyed) {
            return;
        }
        img_dev_state.animate()
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1f)
                .setDuration(180L)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }


    /**
     * Re-reads the buddy status 5 seconds later. Each call posts its own check, and onDestroy's
     * removeCallbacksAndMessages(null) drops any still pending.
     */
    private void scheduleBuddyRefresh() {
        handler.postDelayed(() -> refreshBuddyState(), 5000);
    }

    /**
     * Maps buddy status to the flags and the status display: 1 is online, 2 is online and ready, 0
     * is offline. Other values change nothing but still pulse the icon.
     */
    private void handleBuddyStatus(int buddyStatus) {
        switch (buddyStatus) {
            case 0:
                // Offline while the details stat is 1, on a report after the first: the screen
                // waits and rechecks in refreshBuddyState instead of showing offline. Example: the
                // first report of status 0 always shows offline and clears firstLaunch.
                if (updateStatus == 1 && !firstLaunch) {
                    waitingReconnect = true;
                    scheduleBuddyRefresh();
                } else {
                    firstLaunch = false;
                    isBuddyOnline = false;
                    isBuddyReady = false;
                    setOfflineState();
                }
                break;
            case 1:
                isBuddyOnline = true;
                isBuddyReady = false;
                setOnlineState();
                break;
            case 2:
                isBuddyOnline = true;
                isBuddyReady = true;
                setOnlineState();
                break;
        }
        animateStateIcon();
    }

    /**
     * Reached only for role 72, through setOnlineState, setOfflineState and refreshDeviceStatus.
     * It restores the wrap-content layout, clears the old image and background, then sets the
     * online or offline image.
     */
    private void setStateIcon(boolean isOnline) {
        if (img_dev_state == null) {
            return;
        }
        resetIconLayout();
        img_dev_state.setImageDrawable(null);
        img_dev_state.setBackgroundResource(0);
        if (isOnline) {
            img_dev_state.setImageResource(com.brivaro.doorbell.R.mipmap.ring_lock_live_mode);
        } else {
            img_dev_state.setImageResource(com.brivaro.doorbell.R.mipmap.ring_lock_live_mode_offline);
        }
    }

    /**
     * Reports a new version when the buddy upgrade status is 1 or 2, or otherwise when any
     * SmartDevInfo record for this user and bid has remoteupg 1 or 2. Shared devices skip the
     * update entirely, so the hint keeps whatever it showed before.
     */
    private void checkNewVersion() {
        boolean isNewVersion = false;
        if (devUpgradeStatus == 1 || devUpgradeStatus == 2) {
            isNewVersion = true;
        } else {
            List<SmartDevInfo> smartDevices = SmartDevInfoManager.getInstance().queryByUserNameMid(userName, deviceBid);
            for (SmartDevInfo smartDevice : smartDevices) {
                if (smartDevice.getRemoteupg() == 1 || smartDevice.getRemoteupg() == 2) {
                    isNewVersion = true;
                    break;
                }
            }
        }
        if (isShare != 1) {
            updateNewVersionHint(isNewVersion);
        }
    }

    /**
     * Must run after getIntentData and before refreshDeviceInfo, which needs userName for its
     * lookup.
     */
    private void initData() {
        userName = getUserName();
        isLargeMode = MainDevFragment.isLargeModeEnabled(getIntent(), prefs);
    }

    /**
     * Sets up the title bar: the left text acts as back, the settings icon opens device settings
     * and the share icon opens sharing. The title starts as a fixed string until
     * updateTabVisibility replaces it with the nick.
     */
    private void initView() {
        tvMainLeftTopHint.setVisibility(View.VISIBLE);
        tvMainLeftTopHint.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(com.brivaro.doorbell.R.drawable.ic_invitation_menu),
                null, null, null);
        tvMainTitleHint.setVisibility(View.VISIBLE);
        tvMainTitleHint.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.black));
        tvMainTitleHint.setText(getString(com.brivaro.doorbell.commons.R.string.db1));
        tvMainLeftTopHint.setOnClickListener(v -> onBackClicked(v));
        ivMainRightTopHint.setImageResource(com.brivaro.doorbell.R.mipmap.set_v);
        ivMainRightTopHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNewVersion();

            }
        });
        imgRightNewMsg.setImageResource(com.brivaro.doorbell.R.mipmap.share_v);
        imgRightNewMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShareDev();
            }
        });
        ivMainRightTopHint.setVisibility(View.VISIBLE);
        imgRightNewMsg.setVisibility(View.VISIBLE);
    }

    /**
     * Only for indicator devices with a loaded buddy record. It switches the icon to the framed
     * 140 dp mode and lets DeviceToolsHelper pick the image from role, buddy status and device
     * name.
     */
    private void updateDeviceState(DeviceDetailsInfo info) {
        if (buddyInfo == null || img_dev_state == null || !isIndicatorDevice()) {
            return;
        }

        enlargeDevIcon();

        int st = buddyInfo.getBuddyStatus();
        DeviceToolsHelper.setDevImage(img_dev_state, role, st, macName);
    }

    /**
     * 重置图标尺寸和样式 (用于特殊设备或恢复到默认状态)
     */
    private void resetIconLayout() {
        resetIconSize();
    }

    /**
     * Inverse of setDevIconMode: removes the frame and returns both views to wrap content with
     * CENTER scaling. Role 72 uses it, and setStateIcon calls it before drawing its image.
     */
    private void resetIconSize() {
        if (fl_dev_icon_container == null || img_dev_state == null) return;

        // 1. 清除容器的所有背景和内边距
        fl_dev_icon_container.setBackgroundResource(0);
        fl_dev_icon_container.setPadding(0, 0, 0, 0);

        // 2. 还原容器尺寸（包裹内容）
        ViewGroup.LayoutParams flp = fl_dev_icon_container.getLayoutParams();
        ViewGroup.LayoutParams ilp = img_dev_state.getLayoutParams();

        if (flp != null) {
            flp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            flp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            fl_dev_icon_container.setLayoutParams(flp);
        }

        // 3. 还原图标尺寸（包裹内容），确保原尺寸显示
        if (ilp != null) {
            ilp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            ilp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            img_dev_state.setLayoutParams(ilp);
        }

        // 4. 确保图标以原始比例显示，不被压缩 (使用CENTER模式)
        img_dev_state.setScaleType(ImageView.ScaleType.CENTER);
        img_dev_state.setAdjustViewBounds(true);
    }

    /**
     * Three role groups read batLvl differently. For roles 68 and 69 it is multiplied by 25 and
     * the text is hidden, so level 5 gives 125, which counts as charging. For role 71 it is shown
     * as a percent, and a raw 5 counts as charging. Other roles use batLvl as the percent and
     * chgStat for charging. Example: role 68 with batLvl 3 gives 75, not charging, which is the
     * full image.
     */
    private void setBatteryState(DeviceDetailsInfo info) {
        if (info == null || img_dev_battery == null || tv_dev_battery == null) return;
        int chatStat = 4;
        int percent = 0;
        if (role == 68 || role == 69) {
            tv_dev_battery.setVisibility(View.GONE);
            int score = info.getBatLvl();
            percent = score * 25;
            if (percent == 125) {
                chatStat = 1;
            } else {
                chatStat = 4;
            }

        } else if (role == 71) {
            tv_dev_battery.setVisibility(View.VISIBLE);
            try {
                // batLvl is already an int, so the parse round trip gives the same number; the
                // catch falls back to the raw level.
                percent = (int) Double.parseDouble(String.valueOf(info.getBatLvl()));
            } catch (Exception e) {
                percent = info.getBatLvl();
            }
            if (info.getBatLvl() == 5) {
                chatStat = 1;
            } else {
                chatStat = 4;
            }
            tv_dev_battery.setText(percent + "%");
        } else {
            tv_dev_battery.setVisibility(View.VISIBLE);
            percent = info.getBatLvl();
            chatStat = info.getChgStat();
            tv_dev_battery.setText(percent + "%");
        }
        // Charging states 1 and 2 show the charge image and clear the background. Otherwise the
        // level image goes into the background and the text color is set.
        if (chatStat == 1 || chatStat == 2) {//充电中
            img_dev_battery.setImageResource(com.brivaro.doorbell.R.mipmap.ring_in_charge);
            img_dev_battery.setBackgroundResource(0);
        } else {
            img_dev_battery.setImageResource(0);
            img_dev_battery.setBackgroundResource(getBatteryIcon(percent));
            // Example: a percent of 10 turns red, while 0 and 25 turn green.
            if (percent > 0 && percent < 25) {
                tv_dev_battery.setTextColor(Color.rgb(246, 49, 73));
            } else {
                tv_dev_battery.setTextColor(Color.rgb(92, 167, 4));
            }
        }

    }

    /**
     * Older icon set used by the PIR branch, role 72 and the DeviceDetailsInfo2 path. Charging
     * states 1 and 2 show the charge image, and otherwise getBatteryIconRes picks one by percent.
     * The text is always set, and its color is left unchanged.
     */
    private void setBatteryIcon(int quantity, int chatStat) {

        ToastLog.logError("chat_stat....", chatStat);
        if (chatStat == 1 || chatStat == 2) {//充电中
            img_dev_battery.setImageResource(com.brivaro.doorbell.R.mipmap.ring_in_charge);
        } else {
            int imgId = getBatteryIconRes(quantity);
            img_dev_battery.setImageResource(imgId);
        }
        tv_dev_battery.setText(quantity + "%");
    }

    /**
     * 0 shows the off image and any other value shows the on image.
     */
    private void setPirIcon(int pir) {

        if (pir == 0) { //开关
            img_dev_pir.setImageResource(com.brivaro.doorbell.R.mipmap.pir_off);
        } else {
            img_dev_pir.setImageResource(com.brivaro.doorbell.R.mipmap.pir_on);
        }
    }

    /**
     * For roles 68, 69 and 71 the scale runs to the 125 produced by setBatteryState: values below
     * 25, 50 and 75 pick steps 2, 3 and 4, up to 125 is full, above 125 falls back to step 2, and
     * a negative reaches step 3. Other roles pick step 1 at 0 or less, then steps 2 to 4 up to 25,
     * 50 and 75 inclusive, step 5 below 100, and full at 100 or more.
     */
    private int getBatteryIcon(int quantity) {
        int imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_full;

        if (role == 68 || role == 69 || role == 71) {
            if (quantity >= 0 && quantity < 25) {

                imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_2;
            } else if (quantity < 50) {

                imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_3;
            } else if (quantity < 75) {
                imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_4;
            } else if (quantity <= 125) {
                imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_full;
            } else {
                imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_2;
            }
        } else {
            if (quantity <= 0) {

                imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_1;
            } else if (quantity <= 25) {
                imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_2;
            } else if (quantity <= 50) {
                imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_3;
            } else if (quantity <= 75) {
                imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_4;
            } else if (quantity < 100) {
                imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_5;
            } else {
                imgId = com.brivaro.doorbell.R.drawable.e1pro_battery_full;
            }
        }
        return imgId;
    }

    /**
     * Five images: 0 to 15, up to 30, up to 60, below 90, and 90 or more; a negative fails the
     * first test and gets ring_battery1.
     */
    private int getBatteryIconRes(int quantity) {
        if (quantity >= 0 && quantity <= 15) {
            return com.brivaro.doorbell.R.mipmap.ring_battery0;
        } else if (quantity <= 30) {
            return com.brivaro.doorbell.R.mipmap.ring_battery1;
        } else if (quantity <= 60) {
            return com.brivaro.doorbell.R.mipmap.ring_battery2;
        } else if (quantity < 90) {
            return com.brivaro.doorbell.R.mipmap.ring_battery3;
        } else {
            return com.brivaro.doorbell.R.mipmap.ring_battery4;
        }
    }

    /**
     * Maps a negative strength, where a value nearer zero is stronger, to four bars. Example: -50
     * gives signal_3 for role 72 but signal_2 for other roles, and anything at -65 or below gets
     * one bar for other roles.
     */
    private void setWifiIcon(int strength) {
        int imgId = com.brivaro.doorbell.R.drawable.signal_4;
        if (role == 72) {
            if (strength >= -45) {
                imgId = com.brivaro.doorbell.R.drawable.signal_4;
            } else if (strength >= -55 && strength <= -46) {
                imgId = com.brivaro.doorbell.R.drawable.signal_3;
            } else if (strength >= -65 && strength <= -56) {
                imgId = com.brivaro.doorbell.R.drawable.signal_2;
            } else {
                imgId = com.brivaro.doorbell.R.drawable.signal_1;
            }
        } else {
            if (strength >= -40) {

                imgId = com.brivaro.doorbell.R.drawable.signal_4;
            } else if (strength >= -45) {
                imgId = com.brivaro.doorbell.R.drawable.signal_3;
            } else if (strength >= -55) {
                imgId = com.brivaro.doorbell.R.drawable.signal_2;
            } else if (strength >= -65) {
                imgId = com.brivaro.doorbell.R.drawable.signal_1;
            } else {
                imgId = com.brivaro.doorbell.R.drawable.signal_1;
            }
        }
        img_dev_wifi.setImageResource(imgId);
    }

    /**
     * Framed mode: background drawable with 5 dp padding.
     */
    private void enlargeDevIcon() {
        setDevIconMode(true);
    }

    /**
     * 统一设置图标容器和图标的尺寸与样式
     *
     * @param isLargeMode true-带背景模式；false-无背景模式
     */
    private void setDevIconMode(boolean isLargeMode) {
        if (fl_dev_icon_container == null || img_dev_state == null) {
            return;
        }

        // 1. 设置背景和内边距
        if (isLargeMode) {
            fl_dev_icon_container.setBackgroundResource(R.drawable.bg_new_messages_dev_icon);
            int padding = getResources().getDimensionPixelSize(com.brivaro.doorbell.R.dimen.dp_5);
            fl_dev_icon_container.setPadding(padding, padding, padding, padding);
        } else {
            fl_dev_icon_container.setBackgroundResource(0);
            fl_dev_icon_container.setPadding(0, 0, 0, 0);
        }

        // 2. 动态获取图标尺寸 (两种模式都用140dp)
        int iconSize = getResources().getDimensionPixelSize(com.brivaro.doorbell.R.dimen.dp_140);

        // 3. 设置布局参数
        ViewGroup.LayoutParams flp = fl_dev_icon_container.getLayoutParams();
        ViewGroup.LayoutParams ilp = img_dev_state.getLayoutParams();

        // The container always wraps content; only the image gets the fixed 140 dp square, and a
        // new params object covers views that had none.
        if (flp == null) {
            flp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            flp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            flp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (ilp == null) {
            ilp = new ViewGroup.LayoutParams(iconSize, iconSize);
        } else {
            ilp.width = iconSize;
            ilp.height = iconSize;
        }

        // 4. 应用ImageView的缩放类型，确保图标适应尺寸
        img_dev_state.setScaleType(ImageView.ScaleType.FIT_CENTER);
        img_dev_state.setAdjustViewBounds(false); // 禁用比例自适应，使用固定尺寸

        // Assigning the params back through setLayoutParams requests a new layout, which is what
        // makes the size changes take effect.
        fl_dev_icon_container.setLayoutParams(flp);
        img_dev_state.setLayoutParams(ilp);
    }


    /**
     * Role 72 gets the new_main_ing text and its own image, then returns. Other non-indicator
     * devices change nothing. Indicator devices show new_main_eco for battery roles and
     * new_main_ing otherwise, then redraw the icon.
     */
    private void setOnlineState() {
        if (isSpecialDevice()) {
            tv_dev_state.setText(getString(com.brivaro.doorbell.R.string.new_main_ing));
            setStateIcon(true);
            return;
        }
        if (!isIndicatorDevice()) {
            return;
        }
        if (isBatteryDevice()) {
            tv_dev_state.setText(getString(com.brivaro.doorbell.R.string.new_main_eco));
        } else {
            tv_dev_state.setText(getString(com.brivaro.doorbell.R.string.new_main_ing));
        }
        refreshStateIconIfNeeded();
    }

    /**
     * Battery indicator devices always get e6_save_ele_run_hint. Otherwise the text is
     * offline_mode when needsFirmwareUpdate holds and main_dev_offline_hint when it does not. Role
     * 72 uses the same firmware test and then draws its offline image.
     */
    private void setOfflineState() {
        if (isSpecialDevice()) {
            if (needsFirmwareUpdate()) {
                tv_dev_state.setText(getString(com.brivaro.doorbell.R.string.offline_mode));
            } else {
                tv_dev_state.setText(getString(com.brivaro.doorbell.R.string.main_dev_offline_hint));
            }
            setStateIcon(false);
            return;
        }
        if (!isIndicatorDevice()) {
            return;
        }
        if (isBatteryDevice()) {
            tv_dev_state.setText(getString(com.brivaro.doorbell.R.string.e6_save_ele_run_hint));
        } else if (needsFirmwareUpdate()) {
            tv_dev_state.setText(getString(com.brivaro.doorbell.R.string.offline_mode));
        } else {
            tv_dev_state.setText(getString(com.brivaro.doorbell.R.string.main_dev_offline_hint));
        }
        refreshStateIconIfNeeded();
    }

    /**
     * Ring device types as judged by MainDevFragment, excluding role 72; these get the
     * DeviceToolsHelper icon, the status text and the battery or PIR display.
     */
    private boolean isIndicatorDevice() {
        return MainDevFragment.isRingDevType(role) && !isSpecialDevice();
    }

    /**
     * Fixed role set that hides the messages tab, selects the battery branch in
     * refreshDeviceStatus and enables reportDeviceStatus.
     */
    private boolean isBatteryDevice() {
        return role == 68 || role == 69 || role == 71 || role == 65
                || role == 66 || role == 73 || role == 64;
    }

    /**
     * Roles accepted by DevMainFragment.isSpecialRole get only the ring tab.
     */
    private boolean supportsRingCall() {
        return DevMainFragment.isSpecialRole(role);
    }


    /**
     * The first matching device class wins. Ring call devices show only the ring tab (3). Cloud
     * plan devices hide messages and leave messages and default to tab 5. Battery devices hide
     * messages and default to tab 2. This runs again on every refreshDeviceInfo, which keeps a
     * still-visible tab already chosen and otherwise resets currentChoose for those classes.
     */
    private void updateTabVisibility() {
        if (supportsRingCall()) {
            btnMsg.setVisibility(View.GONE);
            btnAlarm.setVisibility(View.GONE);
            btnLeaveMsg.setVisibility(View.GONE);
            btnRing.setVisibility(View.VISIBLE);
            currentChoose = 3;
        } else if (isVideoPlanDevice()) {
            btnMsg.setVisibility(View.GONE);
            btnLeaveMsg.setVisibility(View.GONE);
            // Example: tab 2 on a cloud-role device becomes 5, while tab 3 stays.
            if (currentChoose != 3) {
                currentChoose = 5;
            }
        } else if (isBatteryDevice()) {
            btnMsg.setVisibility(View.GONE);
            // Example: tab 1 or 5 on a battery device becomes 2, while 3 and 4 stay.
            if (currentChoose != 3 && currentChoose != 4) {
                currentChoose = 2;
            }
        }

        // The fixed title stays when no nick is stored.
        if (!EmptyChecker.isEmpty(nick)) {
            tvMainTitleHint.setText(nick);
        }
        // Role 72 keeps a wrap-content icon, and every other role gets the framed 140 dp icon.
        if (isSpecialDevice()) {
            resetIconSize();
        } else {
            setDevIconMode(true);
        }
        // Hides PIR for battery indicator devices; showing it is left to refreshDeviceStatus.
        if (isIndicatorDevice() && isBatteryDevice()) {
            img_dev_pir.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when the user name or bid is missing. Otherwise it takes the speech mode from
     * the stored buddy record, falling back to the speech field, and asks PictureUtils.canSpeak. A
     * false result makes startVideoCall consult checkVideoPermission.
     */
    private boolean canStartCall() {
        if (StringUtils2.isEmpty(userName)
                || StringUtils.isEmpty(deviceBid)) {
            return true;
        }
        int speechMode = speech;
        TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, userName);
        if (tabBuddyInfo != null) {
            speechMode = tabBuddyInfo.getSpeech();
        }
        return PictureUtils.getInstance().canSpeak(role, deviceBid, userName, speechMode);
    }

    /**
     * Starts the call only when the video-call permissions were granted; a denial does nothing
     * here.
     */
    private void onCallPermissionResult(boolean granted) {
        if (granted) {
            startCallActivity();
        }
    }

    /**
     * Clears the ring_call preference, then opens one of three call screens by action. Role 72
     * gets the double-device screen, the isVideoCallE6Role set gets VideoCallE6Activity with an
     * online flag, and every other role gets the capture screen. The online flag prefers the
     * stored buddy status, where any nonzero value counts as online.
     */
    private void startCallActivity() {
        prefs.putBoolean("ring_call", false);

        Intent intent;
        boolean deviceOnline = isBuddyOnline;
        if (buddyInfo != null) {
            int deviceState = buddyInfo.getBuddyStatus();
            deviceOnline = deviceState != 0;
        }
        if (isDoubleDevRole(role)) {
            intent = new Intent("com.brivaro.doorbell.DoubleDevVideoActivity");
            intent.putExtra("inComingFlagHangupCall", false);
        } else if (isVideoCallE6Role(role)) {
            intent = new Intent("com.brivaro.doorbell.VideoCallE6Activity");
            intent.putExtra("online", deviceOnline);
        } else {
            intent = new Intent("com.brivaro.doorbell.VideoCallCaptureActivity");
        }
        intent.setPackage(getPackageName());
        intent.putExtra("bid", deviceBid);
        intent.putExtra("inComingFlag", false);
        intent.putExtra("isWakeUp", wakeUp);
        intent.putExtra("role", role);
        intent.putExtra("op_type", 0);
        intent.putExtra("main_dev_list_large_mode", isLargeMode);
        startActivity(intent);
        // Passing 0 for both animations switches to the call screen with no transition.
        overridePendingTransition(0, 0);
    }

    private boolean isDoubleDevRole(int role) {
        return role == 72;
    }

    /**
     * Fixed role list plus the indoor types that PictureUtils recognises.
     */
    private boolean isVideoCallE6Role(int role) {
        return role == 1005
                || role == 47
                || role == 1011
                || role == 1008
                || role == 1023
                || role == 1022
                || role == 1012
                || role == 64
                || role == 73
                || role == 66
                || role == 65
                || role == 1006
                || role == 1009
                || role == 30003
                || PictureUtils.getInstance().isIndoorDeviceType(role);
    }

    /**
     * Gate order: throttle, network, device availability (which also sets wakeUp), then speech
     * capability or, failing that, checkVideoPermission. Only after all of these does the
     * permission request with code 9003 run, and a grant starts the call.
     */
    private void startVideoCall() {
        if (ClickThrottle.isFastClick()) return;
        if (NetworkUtils.isNetworkConnected(NewMessagesActivity.this)) {
            if (checkDeviceAvailable()) {
                if (canStartCall()
                        || checkVideoPermission()) {
                    PermissionHelper.getInstance().setContext(NewMessagesActivity.this).setCallback(this::onCallPermissionResult).requestPermission(9003, PermissionConstants.VIDEO_CALL_PERMISSIONS);
                }
            }
        } else {
            ToastLog.toastShortRes(NewMessagesActivity.this, com.brivaro.doorbell.R.string.internet_error);
        }
    }


    /**
     * Decides whether a call may start and whether the device must be woken, using the buddy
     * status, or 0 when no record is loaded. For the first role list, status 0 shows a toast and
     * refuses, 2 sets wakeUp for most roles, and 1 leaves it false. For other roles the details
     * stat decides: with stat 1, status 2 wakes and 0 refuses silently. With any other stat or no
     * record, only status 0 refuses, with a toast.
     */
    private boolean checkDeviceAvailable() {

        // Reset on every attempt so an earlier wake decision does not carry over to
        // startCallActivity.
        wakeUp = false;

        int deviceStatus = 0;

        if (buddyInfo != null) {
            deviceStatus = buddyInfo.getBuddyStatus();
        }


        if (role == 1011 || role == 1008 || role == 1023 || role == 1022
                || role == 1006 || role == 65 || role == 64 || role == 73
                || role == 68 || role == 69 || role == 71 || role == 66
                || role == 1009) {
            switch (deviceStatus) {
                case 2:
                    // Roles 1006 and 1009 appear in the outer list but not here, so status 2
                    // leaves wakeUp false for them.
                    if (role == 1011
                            || role == 1008
                            || role == 1023
                            || role == 1022
                            || role == 65
                            || role == 68
                            || role == 69
                            || role == 71
                            || role == 66
                            || role == 73
                            || role == 64) {
                        wakeUp = true;
                    }
                    break;
                case 0:
                    // wakeUp is set, but the method returns false, so no call starts on this path.
                    wakeUp = true;
                    ToastLog.toastShortText(NewMessagesActivity.this, getString(com.brivaro.doorbell.R.string.e6_save_ele_run_open_lock_hint));
                    return false;
                case 1:
                    if (role == 1011
                            || role == 1008
                            || role == 65
                            || role == 1023
                            || role == 1022
                            || role == 68
                            || role == 69
                            || role == 71
                            || role == 66
                            || role == 73
                            || role == 64) {
                        wakeUp = false;

                    }
                    break;
            }
        } else {
            DeviceDetailsInfo dif =
                    DeviceDetailsManager.getInstance().findByBidAndUser(deviceBid, userName);
            if (!EmptyChecker.isEmpty(dif)) {
                int devStatus = dif.getStat();
                if (devStatus == 1) {

                    if (deviceStatus == 2) {
                        wakeUp = true;
                    } else if (deviceStatus == 0) {
                        return false;
                    }
                } else {
                    if (deviceStatus != 0) {
                        return true;
                    } else {
                        ToastLog.toastShortText(NewMessagesActivity.this, getString(com.brivaro.doorbell.commons.R.string.device_offline));
                        return false;
                    }
                }
            } else {
                if (deviceStatus != 0) {
                    return true;
                } else {
                    ToastLog.toastShortText(NewMessagesActivity.this, getString(com.brivaro.doorbell.commons.R.string.device_offline));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Only a stored watch_video_success of true returns true. Otherwise real_video_type picks a
     * screen to open, 0 the low-battery hint, 1 openRealVideo and 2 the warning, and every path,
     * including any other type, returns false.
     */
    private boolean checkVideoPermission() {

        if (prefs == null) {
            return false;
        }
        if (prefs.getBoolean("watch_video_success")) {
            return true;
        }

        int operationType = prefs.getInt("real_video_type");

        switch (operationType) {
            case 0:
                openLowBatteryHint();
                return false;
            case 1:
                openRealVideo();
                return false;

            case 2:
                openLowBatteryWarning();
                return false;
        }

        return false;
    }

    /**
     * True only when the details record has stat 1, the per-bid shadow_is_update_brivaro_ flag is
     * not 1, and the current time falls within the record's start and end times.
     */
    private boolean needsFirmwareUpdate() {
        DeviceDetailsInfo deviceDetailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(deviceBid, userName);
        if (!EmptyChecker.isEmpty(deviceDetailsInfo) && deviceDetailsInfo.getStat() == 1) {
            return prefs.getInt("shadow_is_update_brivaro_" + deviceBid) != 1 && DateUtils.isNowInRange(deviceDetailsInfo.getStartTime(), deviceDetailsInfo.getEndTime());
        }
        return false;
    }


    /**
     * Battery roles that are not cloud roles ask LockAlarmSync for an alarm data refresh, but only
     * when server, uid, token, bid and user name are all non-empty; otherwise nothing is sent.
     */
    private void reportDeviceStatus() {
        if (isBatteryDevice() && !isVideoPlanDevice()) {
            String server = ServerConfig.getServerIpNew();
            String phoneNum = AppHolder.getDoorBellService().getUid();
            String token = AppHolder.getDoorBellService().getToken();
            if (!StringUtils.isEmpty(server)
                    && !StringUtils.isEmpty(phoneNum)
                    && !StringUtils.isEmpty(token)
                    && !StringUtils.isEmpty(deviceBid)
                    && !StringUtils.isEmpty(userName)) {
                LockAlarmSync.requestAlarmDataRefresh(role, server, phoneNum, token, userName, deviceBid, "",
                        "");
            }
        }

    }

    /**
     * Roles 34, 58, 42 and 67 read DeviceDetailsService records with string battery and Wi-Fi
     * fields; every other role reads DeviceDetailsManager. Either way, a missing record leaves the
     * icons untouched.
     */
    private void refreshDeviceStatus() {
        if (role != 34 && role != 58 &&
                role != 42
                && role != 67) {
            DeviceDetailsInfo dif =
                    DeviceDetailsManager.getInstance().findByBidAndUser(deviceBid, userName);
            if (EmptyChecker.isEmpty(dif)) {
                return;
            }
            // Saved so that handleBuddyStatus can delay an offline display while stat is 1.
            updateStatus = dif.getStat();
            // Wi-Fi is drawn for every role in this branch, before the split into indicator
            // devices and role 72.
            setWifiIcon(dif.getWifiLevel());
            if (isIndicatorDevice()) {
                updateDeviceState(dif);
                if (isBatteryDevice()) {
                    setBatteryState(dif);
                } else if (shouldShowPir()) {
                    setPirIcon(dif.getPirStat());
                    img_dev_pir.setVisibility(View.VISIBLE);
                    setBatteryIcon(dif.getBatLvl(), dif.getChgStat());
                }
            } else if (isSpecialDevice()) {
                setPirIcon(dif.getPirStat());
                img_dev_pir.setVisibility(View.VISIBLE);
                setBatteryIcon(dif.getBatLvl(), dif.getChgStat());
                setStateIcon(isBuddyOnline);
            }
        } else {
            DeviceDetailsInfo2 deviceDetailsInfo2 = DeviceDetailsService.getInstance().queryByBidAndUserName(deviceBid, userName);
            if (!EmptyChecker.isEmpty(deviceDetailsInfo2)) {
                // The stored battery and Wi-Fi levels must be integer strings; Integer.parseInt
                // throws NumberFormatException otherwise.
                setBatteryIcon(Integer.parseInt(deviceDetailsInfo2.getBatteryLevel()), deviceDetailsInfo2.getBatteryStatus());
                setPirIcon(deviceDetailsInfo2.getAlarm());
                setWifiIcon(Integer.parseInt(deviceDetailsInfo2.getWifiLevel()));
            }
        }
    }

    /**
     * Opens the warning once AdManager reports that waitTime, defaulting to 90, has elapsed since
     * the stored bindingTime. Otherwise it opens the hint, and a bindingTime of -1 skips the check
     * and also opens the hint.
     */
    private void openRealVideo() {
        int waitTime = prefs.getIntOr("real_video_time", 90);
        long bindingTime = prefs.getLong("bindingTime");
        if (bindingTime != -1L && AdManager.isAdDaysElapsed(System.currentTimeMillis(), bindingTime, waitTime)) {
            openLowBatteryWarning();
            return;
        }
        openLowBatteryHint();
    }

    /**
     * Adds one image for each non-blank buddy field, in the order cloud status, voice scenario,
     * RTC status; no record or all blank fields hide the banner. Images rotate every 3 seconds
     * with a circle indicator. A click looks the image up by position in this same list and maps
     * it to openCloudBuy 0, 1 or 2.
     */
    private void initBanner() {
        // 初始化Banner
        banner = findViewById(R.id.banner);
        final List<Integer> bannerImages =new ArrayList<>();
        final TabBuddyInfo BuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, userName);
        if (!EmptyChecker.isEmpty(BuddyInfo)) {
            if (!StringUtils.isBlank(BuddyInfo.getCloud_status())) {
                bannerImages.add(com.brivaro.doorbell.R.mipmap.ad_icloud);
            }
            if (!StringUtils.isBlank(BuddyInfo.getVoiceScenario())) {
                bannerImages.add(com.brivaro.doorbell.R.mipmap.ad_voicecall);
            }
            if (!StringUtils.isBlank(BuddyInfo.getRtcStatus())) {
                bannerImages.add(com.brivaro.doorbell.R.mipmap.ad_video);
            }
        }

        // 配置Banner
        if (bannerImages.isEmpty()) {
            // 无数据时隐藏Banner
            banner.setVisibility(View.GONE);
            return;
        }
        banner.setAdapter(new LocalImageAdapter(bannerImages))
                .setLoopTime(3000) // 自动轮播间隔
                .setIndicator(new CircleIndicator(this));
                banner.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, 15)); // 指示器边距
                banner.setIndicatorGravity(1);

        // 设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                int id =bannerImages.get(position);
                if (id==com.brivaro.doorbell.R.mipmap.ad_icloud) {
                    openCloudBuy(0);
                }
                else if (id==com.brivaro.doorbell.R.mipmap.ad_voicecall) {
                    openCloudBuy(1);
                }
                else if (id==com.brivaro.doorbell.R.mipmap.ad_video) {
                    openCloudBuy(2);
                }
            }
        });
    }
    /**
     * Order matters: the bid and user name must exist before refreshDeviceInfo loads the role, and
     * the role must be loaded before initFaceGroup, initDevFragment and initBanner read it.
     * updateTabVisibility runs once more at the end, after the fragment exists, although
     * refreshDeviceInfo already called it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_main);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        getIntentData();
        initData();
        initView();
        refreshDeviceInfo();
        initFaceGroup();
        initDevFragment();
        initBanner();
        updateTabVisibility();
        updateFaceGroupVisibility();
    }

    /**
     * Sets destroyed so posted callbacks and animation ends bail out, then unregisters from
     * EventBus, clears every pending handler task, dismisses the face-group loading view, and
     * releases the fragment callback and the banner.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (handler != null) {
            handler.removeCallbacks(refreshRunnable);
            // Passing null removes every callback and message, including the delayed buddy
            // rechecks from scheduleBuddyRefresh.
            handler.removeCallbacksAndMessages(null);
        }
        if (faceGroupController != null) {
            faceGroupController.dismissLoading();
        }
        if (mainFragment != null) {
            mainFragment.setCallback(null);
            mainFragment = null;
        }
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }

    /**
     * Accessor that MessageHandler uses to reach the controller through its weakly held activity.
     */
    private static FaceAlarmGroupController getFaceController(NewMessagesActivity activity) {
        return activity.faceGroupController;
    }

    /**
     * Central reload from BuddyInfoService. It copies speech, nick, role, share flag, upgrade
     * status and name, then reapplies tab visibility, the buddy status display and the face-group
     * binding. buddyInfo is assigned before the empty check, so with no record it holds the empty
     * result, while the other fields keep their earlier values and nothing is repainted.
     */
    private void refreshDeviceInfo() {
        buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, userName);
        if (EmptyChecker.isEmpty(buddyInfo)) {
            return;
        }
        speech = buddyInfo.getSpeech();
        nick = buddyInfo.getNick();
        role = buddyInfo.getRole();
        isShare = buddyInfo.getIsShare();
        devUpgradeStatus = buddyInfo.getDevUpgradeStatus();
        macName = buddyInfo.getName();
        isLargeMode = MainDevFragment.isLargeModeEnabled(getIntent(), prefs);
        updateTabVisibility();
        handleBuddyStatus(buddyInfo.getBuddyStatus());
        if (faceGroupController != null) {
            faceGroupController.bind(deviceBid, userName, role);
            updateFaceGroupVisibility();
        }
    }

    /**
     * Delayed recheck from scheduleBuddyRefresh. It clears waitingReconnect and applies the fresh
     * status directly, with no updateStatus delay and no icon pulse, so a device still offline now
     * shows offline. Any status other than 0 or 2 counts as online.
     */
    private void refreshBuddyState() {
        waitingReconnect = false;
        buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, userName);
        if (EmptyChecker.isEmpty(buddyInfo)) {
            return;
        }
        if (buddyInfo.getBuddyStatus() == 0) {
            isBuddyOnline = false;
            isBuddyReady = false;
            setOfflineState();
        } else if (buddyInfo.getBuddyStatus() == 2) {
            isBuddyOnline = true;
            isBuddyReady = true;
            setOnlineState();
        } else {
            isBuddyOnline = true;
            isBuddyReady = false;
            setOnlineState();
        }
    }

    /**
     * True shows the new-version row and the marked settings icon, and hides the cloud-paid row if
     * it is on screen. False restores the plain icon and hides the row, but does not bring the
     * cloud-paid row back.
     */
    public void updateNewVersionHint(boolean isNewVersion) {
        if (isNewVersion) {
            ivMainRightTopHint.setImageResource(com.brivaro.doorbell.R.mipmap.set_new_v);
            rel_new_version.setVisibility(View.VISIBLE);
            if (rl_cloud_paid.isShown()) {
                rl_cloud_paid.setVisibility(View.GONE);
            }
        } else {
            ivMainRightTopHint.setImageResource(com.brivaro.doorbell.R.mipmap.set_v);
            rel_new_version.setVisibility(View.GONE);
        }
    }
}
