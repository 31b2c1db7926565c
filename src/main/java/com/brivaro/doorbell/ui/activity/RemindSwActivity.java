/*
 * Screen with three on/off reminder switches for a doorbell device, plus a help link. A switch
 * change has to wake the device before its setting is sent. initData loads the current states from
 * the device record stored for the bid and user passed in the intent. A click flips the checkbox
 * at once, records the pending switch in pendingType, and startWakeUp starts a one-second resend
 * loop with a 15-second timeout on ActivityHandler. EventBus events on the main thread move the
 * flow on: type 123 sends the pending value, and types 168 to 170 end it through handleSetResult,
 * which saves the value locally and closes the screen on success.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.db3.DeviceDetailsManager;
import app.data.entity.DeviceDetailsInfo;
import app.event.EventMessage;
import app.log.ToastLog;
import app.wifi.NetworkUtils;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.ToastUtils2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 铃声/未认识/首次识别提醒界面
 */
public class RemindSwActivity extends BaseActivity{
    private static final String TAG = RemindSwActivity.class.getSimpleName();
    @BindView(com.brivaro.doorbell.R.id.linear_ring_remind_sw_parent)
    LinearLayout linearRingRemindSwParent;
    @BindView(com.brivaro.doorbell.R.id.cb_ring_remind_sw)
    CheckBox cbRingRemindSw;
    @BindView(com.brivaro.doorbell.R.id.linear_ring_remind_sw)
    LinearLayout linearRingRemindSw;
    @BindView(com.brivaro.doorbell.R.id.linear_identify_remind_sw_parent)
    LinearLayout linearIdentifyRemindSwParent;
    @BindView(com.brivaro.doorbell.R.id.cb_not_identify_remind_sw)
    CheckBox cbNotIdentifyRemindSw;
    @BindView(com.brivaro.doorbell.R.id.linear_not_identify_remind_sw)
    LinearLayout linearNotIdentifyRemindSw;
    @BindView(com.brivaro.doorbell.R.id.cb_first_identify_remind_sw)
    CheckBox cbFirstIdentifyRemindSw;
    @BindView(com.brivaro.doorbell.R.id.linear_first_identify_remind_sw)
    LinearLayout linearFirstIdentifyRemindSw;
    @BindView(com.brivaro.doorbell.R.id.tv_ring_remind_sw_hint)
    TextView tvRingRemindSwHint;
    @BindView(com.brivaro.doorbell.R.id.tv_not_identify_remind_sw_hint)
    TextView tvNotIdentifyRemindSwHint;
    @BindView(com.brivaro.doorbell.R.id.tv_first_identify_remind_sw_hint)
    TextView tvFirstIdentifyRemindSwHint;
    @BindView(com.brivaro.doorbell.R.id.tv_bing_tmall_help_btn)
    TextView tvBingTmallHelpBtn;

    /**
     * Shows and hides the loading dialog around a wake-up. It is created in onCreate, before any
     * click can reach startWakeUp or revertToggle.
     */
    private DoorbellUtils loadingHelper = null;
    private DeviceDetailsInfo deviceInfo = null;

    /**
     * Both come from the intent and key the device record lookup and save; bid is also the target
     * of every wake-up and switch command.
     */
    private String userName = null;
    private String bid = null;

    //是否是铃声响起提醒
    private boolean isRingRemind = false;
    private boolean isOpenFaceService = false;

    //铃声状态
    private int ringStatus = 0;
    //未识别状态
    private int notIdentifyStatus = 0;
    //首次识别状态
    private int firstIdentifyStatus = 0;
    private int identifyMode = 0;
    private int identifyModeExtra = 0;

    //铃声状态--0关、1开
    private int ringValue = 0;
    //未识别状态--0关、1开
    private int notIdentifyValue = 0;
    //首次识别状态--0关、1开
    private int firstIdentifyValue = 0;

    //记录点击的事件参数
    private Map eventMap = null;

    //唤醒、设置失败、成功的类型--0.铃声、1.未识别、2.首次识别
    private int pendingType = 0;
    /**
     * Counts wake-up sends in the current attempt. Each switch click resets it to 0, so every
     * attempt starts a fresh series.
     */
    private int retryCount = 0;

    /**
     * Runs the wake-up timers on the thread that created it. It holds the activity only through a
     * weak reference, so queued delayed messages do not keep a closed screen reachable, and it
     * drops messages once the activity is gone.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference activityRef;
        private static final String TAG = "RemindSwActivity$a";

        public ActivityHandler(RemindSwActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RemindSwActivity activity = (RemindSwActivity) activityRef.get();
            if (null != activity){
                switch (msg.what) {
                    case 0:
                        // 唤醒超时，恢复开关状态
                        activity.revertToggle(activity.pendingType);
                        break;
                    // With retryCount starting at 0, a send happens for counts 0 through 15, so
                    // one attempt sends at most 16 wake-ups about a second apart. After that the
                    // loop ends by removing message 1.
                    case 1:
                        // 每秒重发一次唤醒
                        if (activity.retryCount <= 15) {
                            DoorBellService.client.wakeUpDevice(activity.bid, 2, 1);
                            sendEmptyMessageDelayed(1, 1000);
                            activity.retryCount++;
                        } else {
                            removeMessages(1);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(TAG, " RemindSwActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    private final String moduleTag = "RemindSwActivity_Module";
    /**
     * Created with this instance in the field initializer, so it exists before onCreate runs;
     * onDestroy clears its queue.
     */
    private final ActivityHandler handler = new ActivityHandler(this);


    /**
     * Reads the intent extras, fills the three hint texts from HTML string resources, then syncs
     * the checkboxes with the stored device record. It must run after ButterKnife.bind because it
     * writes to bound views.
     */
    private void initData() {
        Intent intent = getIntent();
        isRingRemind = intent.getBooleanExtra("isRingRemind", false);
        userName = intent.getStringExtra("userName");
        bid = intent.getStringExtra("bid");
        isOpenFaceService = getIntent().getBooleanExtra("isOpenFaceService", false);
        ToastLog.logDebug(TAG, " initData() isOpenFaceService: ", isOpenFaceService);

        tvRingRemindSwHint.setText(Html.fromHtml(getString(R.string.t1_ring_remind_sw_hint)));
        tvFirstIdentifyRemindSwHint.setText(Html.fromHtml(getString(R.string.t1_first_ident_remind_sw_hint)));
        tvNotIdentifyRemindSwHint.setText(Html.fromHtml(getString(R.string.t1_no_ident_remind_sw_hint)));

        if (isOpenFaceService) {
            linearIdentifyRemindSwParent.setVisibility(View.GONE);
        } else {
            linearIdentifyRemindSwParent.setVisibility(View.GONE);
        }

        // Without both keys the record lookup is skipped and refreshCheckStates is not called, so
        // the checkboxes keep whatever state the layout gives them.
        if (StringUtils.isBlank(userName) || StringUtils.isBlank(bid)) {
            ToastLog.logDebug(TAG, " userName or devId is null... ");
            return;
        }

        // When no record is found the three status fields stay 0, and refreshCheckStates then
        // shows every switch off.
        deviceInfo = DeviceDetailsManager.getInstance().findByBidAndUser(bid, userName);
        if (null != deviceInfo) {
            ToastLog.logDebug(TAG, " info: ", deviceInfo.toString());
            ringStatus = deviceInfo.getRingNotifyTmall();
            notIdentifyStatus = deviceInfo.getNotIdentifyNotifyTmall();
            firstIdentifyStatus = deviceInfo.getFirstIdentifyNotifyTmall();

            identifyMode = deviceInfo.getTmallBind();
            identifyModeExtra = deviceInfo.getTmallBindStat();
        } else {
            ToastLog.logDebug(TAG, " info is null... ");
        }
        refreshCheckStates();
    }

    /**
     * Timeout path for message 0. It flips the pending checkbox back, undoing the toggle made in
     * onViewClicked, then stops the resend loop, hides the loading dialog and reports a network
     * error. A pendingType outside 0 to 2 changes no checkbox but still does the rest.
     */
    public void revertToggle(int pendingType) {
        switch (pendingType) {
            case 0:
                cbRingRemindSw.toggle();
                break;
            case 1:
                cbNotIdentifyRemindSw.toggle();
                break;
            case 2:
                cbFirstIdentifyRemindSw.toggle();
                break;
            default:
                break;
        }
        handler.removeMessages(1);
        loadingHelper.dismissLoading();
        ToastLog.toastShortText(this, getString(R.string.internet_error));
    }

    /**
     * Maps each stored status to its checkbox. Only a value of exactly 1 checks the box, so 0, 2
     * or any other value shows it unchecked.
     */
    public void refreshCheckStates() {
        boolean isChecked = false;

        if (0 != ringStatus && 1 == ringStatus) {
            isChecked = true;
        } else {
            isChecked = false;
        }
        cbRingRemindSw.setChecked(isChecked);

        if (0 != notIdentifyStatus && 1 == notIdentifyStatus) {
            isChecked = true;
        } else {
            isChecked = false;
        }
        cbNotIdentifyRemindSw.setChecked(isChecked);

        if (0 != firstIdentifyStatus && 1 == firstIdentifyStatus) {
            isChecked = true;
        } else {
            isChecked = false;
        }
        cbFirstIdentifyRemindSw.setChecked(isChecked);
    }

    /**
     * Called when a set-result event arrives. A count of 0 counts as success: the value chosen in
     * onViewClicked is saved to the local device record for the pending switch and the screen
     * closes. Any other count only shows the failure toast and leaves the screen open.
     */
    public void handleSetResult(int count) {
        if (0 == count) {
            switch (pendingType) {
                case 0:
                    DeviceDetailsManager.getInstance().setRingRemind(ringValue, bid, userName);
                    break;
                case 1:
                    DeviceDetailsManager.getInstance().setT1NotIdentifyRemind(notIdentifyValue, bid, userName);
                    break;
                case 2:
                    DeviceDetailsManager.getInstance().setT1FirstIdentifyRemind(firstIdentifyValue, bid, userName);
                    break;
            }
            ToastLog.toastShortRes(this, R.string.setting_success);
            finish();
        } else {
            ToastLog.toastShortRes(this, R.string.setting_failed);
        }
    }

    /**
     * Starts one wake-up attempt. The loading dialog blocks the screen, and message 0 fires the
     * revert after 15000 ms unless a set result cancels it first. Message 1, sent at once, begins
     * the one-second resend loop in ActivityHandler.
     */
    public void startWakeUp() {
        loadingHelper.showLoadingDialog(this, -1, false);
        // 15秒内未唤醒成功则视为失败
        handler.sendEmptyMessageDelayed(0, 15000);
        // Stores a marker under t1_about_operation in prefs before the first wake-up is sent.
        prefs.putString("t1_about_operation", "wake_up_alone");
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.remind_sw_activity);
        // Binding must come before initData, which writes to the bound hint views and checkboxes.
        ButterKnife.bind(this);
        // Registered before any wake-up can start, so the 123 and 168 to 170 events reach this
        // screen; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        if (null == eventMap) {
            eventMap = new HashMap();
        }
        if (null == loadingHelper) {
            loadingHelper = new DoorbellUtils(this);
        }
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending timeout and resend so neither runs against a finished screen.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so checkbox and dialog calls happen there. Type 123 reports the
     * wake-up. It stops the resend loop but keeps the timeout, so the set command must still
     * answer within the original 15 seconds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage eventMessage) {
        switch (eventMessage.getType()) {
            case 123:
                handler.removeMessages(1);
                ToastLog.logInfo(TAG, " wake up success... ");
                switch (pendingType) {
                    case 0:
                        DoorBellService.client.setRingRemindSwitch(bid, ringValue);
                        break;
                    case 1:
                        DoorBellService.client.setNotIdentifyRemindSwitch(bid, notIdentifyValue);
                        break;
                    case 2:
                        DoorBellService.client.setFirstIdentifyRemindSwitch(bid, firstIdentifyValue);
                        break;
                }
                break;
            // Types 168 to 170 share one path. The timeout is cancelled before handleSetResult
            // reads the count, so a later timeout cannot revert a switch that is already decided.
            case 168:
            case 169:
            case 170:
                loadingHelper.dismissLoading();
                handler.removeMessages(0);
                handleSetResult(eventMessage.getCount());
                break;
            default:
                break;
        }
    }

    /**
     * Ignores every click while offline, so no checkbox changes. Each switch row flips its own
     * checkbox first and turns the new state into 1 or 0; for example, an unchecked ring box
     * becomes checked and ringValue becomes 1. pendingType remembers which of the three is in
     * flight for the event and timeout paths.
     */
    @OnClick({com.brivaro.doorbell.R.id.linear_ring_remind_sw, com.brivaro.doorbell.R.id.linear_not_identify_remind_sw, com.brivaro.doorbell.R.id.linear_first_identify_remind_sw, com.brivaro.doorbell.R.id.tv_bing_tmall_help_btn})
    public void onViewClicked(View view) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils2.showToast(this, getString(R.string.internet_error));
            return;
        }
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.linear_ring_remind_sw:
                // Keyed by TAG, so each click replaces the label stored by the previous one.
                eventMap.put(TAG, "setT1RingRemindSwitch");
                cbRingRemindSw.toggle();
                ringValue = cbRingRemindSw.isChecked() ? 1 : 0;
                pendingType = 0;
                retryCount = 0;
                break;
            case com.brivaro.doorbell.R.id.linear_not_identify_remind_sw:
                eventMap.put(TAG, "setT1NoIdentifyRemindSwitch");
                cbNotIdentifyRemindSw.toggle();
                notIdentifyValue = cbNotIdentifyRemindSw.isChecked() ? 1 : 0;
                pendingType = 1;
                retryCount = 0;
                break;
            case com.brivaro.doorbell.R.id.linear_first_identify_remind_sw:
                eventMap.put(TAG, "setT1FirstIdentifyRemindSwitch");
                cbFirstIdentifyRemindSw.toggle();
                firstIdentifyValue = cbFirstIdentifyRemindSw.isChecked() ? 1 : 0;
                pendingType = 2;
                retryCount = 0;
                break;
            case com.brivaro.doorbell.R.id.tv_bing_tmall_help_btn:
                eventMap.put(TAG, "BindTmallHelp");
                // Opens the web page screen by action with h5_type 18, limited to this app's
                // package.
                Intent intent = new Intent("com.brivaro.doorbell.WebView_Html5Activity");
                intent.setPackage(getPackageName());
                intent.putExtra("h5_type", 18);
                startActivity(intent);
                // 打开帮助页面不需要唤醒设备
                return;
            default:
                break;
        }
        startWakeUp();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(R.string.t1_sprite_voice_remind);
    }
}
