/*
 * Shows a keypad for typing a lock password and sends it through DoorBellService.client, picking
 * the call from openType. OpenLockHandler runs the timing on the main thread. Message 0 submits
 * the password and, for most types, queues itself again as a resend. Message 1 is the 20-second
 * failure timeout. Message 2 repeats the wake-up request. Devices stored with role 1005 or 47 are
 * woken first, and the password goes out only after EventBus event 123 confirms the wake. Type
 * 1003 first fetches server time, so its timestamps can be shifted by timeOffset. Event 174
 * carries the result, and resetPassState cancels pending submits and the timeout.
 */
package com.brivaro.doorbell.ui.activity;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.http.request.GetRequest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivityLoginMain;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.PassEditTextView;
import com.jaeger.library.StatusBarUtil;

import app.db3.BuddyInfoService;
import app.event.EventMessage;
import app.log.ToastLog;
import app.wifi.NetworkUtils;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.EmptyChecker;
import app.util.ServerConfig;
import app.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.Subscribe;

public class E1ProOpenLockPassActivity extends BaseActivityLoginMain {
    private final String TAG = E1ProOpenLockPassActivity.class.getSimpleName();
    @BindView(com.brivaro.doorbell.R.id.rl_open_lock_parent)
    RelativeLayout rlOpenLockParent;
    @BindView(com.brivaro.doorbell.R.id.iv_open_blurred_bg)
    ImageView ivOpenBlurredBg;
    @BindView(com.brivaro.doorbell.R.id.tv_open_lock_alarm_hint)
    TextView tvOpenLockAlarmHint;
    @BindView(com.brivaro.doorbell.R.id.et_textView_circle)
    PassEditTextView etTextViewCircle;
    @BindView(com.brivaro.doorbell.R.id.tb_num_key_parent)
    TableLayout tbNumKeyParent;
    @BindView(com.brivaro.doorbell.R.id.tv_save_pass_submit)
    TextView tvSavePassSubmit;
    @BindView(com.brivaro.doorbell.R.id.btn_num_01)
    Button btnNum01;
    @BindView(com.brivaro.doorbell.R.id.btn_num_02)
    Button btnNum02;
    @BindView(com.brivaro.doorbell.R.id.btn_num_03)
    Button btnNum03;
    @BindView(com.brivaro.doorbell.R.id.btn_num_04)
    Button btnNum04;
    @BindView(com.brivaro.doorbell.R.id.btn_num_05)
    Button btnNum05;
    @BindView(com.brivaro.doorbell.R.id.btn_num_06)
    Button btnNum06;
    @BindView(com.brivaro.doorbell.R.id.btn_num_07)
    Button btnNum07;
    @BindView(com.brivaro.doorbell.R.id.btn_num_08)
    Button btnNum08;
    @BindView(com.brivaro.doorbell.R.id.btn_num_09)
    Button btnNum09;
    @BindView(com.brivaro.doorbell.R.id.btn_num_00)
    Button btnNum00;
    @BindView(com.brivaro.doorbell.R.id.iv_num_delete)
    ImageView ivNumDelete;
    @BindView(com.brivaro.doorbell.R.id.iv_back_btn)
    ImageView ivBackBtn;
    /**
     * Counts timestamped submissions on the 500 ms resend path. Each submit click resets it to 0,
     * and the handler stops at 6.
     */
    private int pwdRetryCount = 0;
    /**
     * Counts wake-up requests. It is reset on each submit to a wake-first device, and the handler
     * stops after 16 requests.
     */
    private int wakeUpCount = 0;
    //当前起设备ID
    private String devId;
    private String userName;
    /**
     * "EDOpenLockOperation" means a submit is waiting for the wake confirmation (event 123). Every
     * other path sets "none", so a stray event 123 does not submit anything.
     */
    private String openLockOperation;
    /**
     * Read from the intent extra "type", with a default of 0. It chooses which lock call is made
     * and which result toasts are shown.
     */
    private int openType;
    private SecurePrefs prefsHelper;
    private String userBid;
    private String sessionKey;

    /**
     * Messages posted here survive only until onDestroy clears them. The handler holds the
     * activity weakly.
     */
    private final OpenLockHandler uiHandler = new OpenLockHandler(this);
    /**
     * Milliseconds added to the local clock when building timestamps. It stays 0 unless
     * parseServerTime has run.
     */
    private long timeOffset = 0l;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The navigation bar is hidden because the layout has its own back button (iv_back_btn).
        getNavBar().getNavBarView().setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Hides the dialog and cancels pending submits and the timeout, so nothing queued fires
        // after leaving by the back key.
        resetPassState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.R.layout.pass_enter_layout_activity);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.open_lock_bg), 0);
        // Registered here and unregistered in onDestroy. The result events in onRefreshEvent only
        // arrive while the activity is registered.
        org.greenrobot.eventbus.EventBus.getDefault().register(E1ProOpenLockPassActivity.this);
        getIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message 0, 1 and 2, so no submit, timeout or wake
        // request runs after destruction.
        uiHandler.removeCallbacksAndMessages(null);
        org.greenrobot.eventbus.EventBus.getDefault().unregister(E1ProOpenLockPassActivity.this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage event) {
        switch (event.getType()) {
            // Event 182 stops the resend loop by removing the queued message 0. The 20-second
            // timeout (message 1) is left armed.
            case 182:
                ToastLog.logDebug(TAG, " e1pro open lock response... ");
                uiHandler.removeMessages(0);
                break;
            case 123:
                //门锁是否唤醒成功
                uiHandler.removeMessages(2);
                if (StringUtils.isNotBlank(openLockOperation) && openLockOperation.equals("EDOpenLockOperation")) {
                    openLockOperation = "none";
                    uiHandler.sendEmptyMessage(0);
                }
                break;
            case 174:
                //开锁结果
                int errCode = event.getCount();
                // Runs before the outcome is handled, so resends and the timeout are cancelled and
                // the dialog is hidden whatever errCode is.
                resetPassState();
                switch (errCode) {
                    case 0:
                        ToastLog.toastShortRes(this, R.string.unlocking_success);
                        // A successful unlock closes the screen.
                        finish();
                        break;
                    case 1:
                        ToastLog.toastShortRes(this, R.string.login_error_worngpasswd);
                        // A wrong password only clears the field. The screen stays open for
                        // another try.
                        clearPwdInput();
                        break;
                    case 2:
                        if (openType == 1005 || openType == 47) {
                            ToastLog.toastShortRes(this, R.string.e1_back_lock_error_hint);
                        } else {
                            ToastLog.toastShortRes(this, R.string.unlocking_failed);
                        }
                        break;
                    case 3:
                        // For code 3, only types 1005 and 47 get a message. Any other type gets no
                        // toast at all.
                        if (openType == 1005 || openType == 47) {
                            ToastLog.toastShortRes(this, R.string.e1_pwd_freeze_error_hint);
                        }
                        break;
                    default:
                        // Code 5 shows a failure toast only for types 1005 and 47. Every other
                        // unlisted code always shows one. For example, with openType 1003, errCode
                        // 4 shows unlocking_failed and errCode 5 shows nothing.
                        if (errCode == 5) {
                            if (openType == 1005 || openType == 47) {
                                ToastLog.toastShortRes(this, R.string.unlocking_failed);
                            }
                        } else {
                            ToastLog.toastShortRes(this, R.string.unlocking_failed);
                        }
                        break;
                }
                break;
            case 181:
                ToastLog.logDebug(TAG, " E1Pro is offline open lock interface finish()... ");
                ToastLog.toastShortRes(this, R.string.dev_offline_hint);
                // finish() leads to onDestroy, which clears the handler's pending messages.
                finish();
                break;
            default:
                break;
        }
    }


    @OnClick({com.brivaro.doorbell.R.id.iv_back_btn, com.brivaro.doorbell.R.id.btn_num_01, com.brivaro.doorbell.R.id.btn_num_02, com.brivaro.doorbell.R.id.btn_num_03, com.brivaro.doorbell.R.id.btn_num_04, com.brivaro.doorbell.R.id.btn_num_05, com.brivaro.doorbell.R.id.btn_num_06, com.brivaro.doorbell.R.id.btn_num_07, com.brivaro.doorbell.R.id.btn_num_08, com.brivaro.doorbell.R.id.btn_num_09, com.brivaro.doorbell.R.id.btn_num_00, com.brivaro.doorbell.R.id.iv_num_delete, com.brivaro.doorbell.R.id.tv_save_pass_submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.iv_back_btn) {
            finish();
        } else if (id == com.brivaro.doorbell.R.id.btn_num_01) {
            inputDigit("1", false);
        } else if (id == com.brivaro.doorbell.R.id.btn_num_02) {
            inputDigit("2", false);
        } else if (id == com.brivaro.doorbell.R.id.btn_num_03) {
            inputDigit("3", false);
        } else if (id == com.brivaro.doorbell.R.id.btn_num_04) {
            inputDigit("4", false);
        } else if (id == com.brivaro.doorbell.R.id.btn_num_05) {
            inputDigit("5", false);
        } else if (id == com.brivaro.doorbell.R.id.btn_num_06) {
            inputDigit("6", false);
        } else if (id == com.brivaro.doorbell.R.id.btn_num_07) {
            inputDigit("7", false);
        } else if (id == com.brivaro.doorbell.R.id.btn_num_08) {
            inputDigit("8", false);
        } else if (id == com.brivaro.doorbell.R.id.btn_num_09) {
            inputDigit("9", false);
        } else if (id == com.brivaro.doorbell.R.id.btn_num_00) {
            inputDigit("0", false);
        } else if (id == com.brivaro.doorbell.R.id.iv_num_delete) {
            // Delete passes isDel true; inputDigit ignores the "-1" text in that case.
            inputDigit("-1", true);
        } else if (id == com.brivaro.doorbell.R.id.tv_save_pass_submit) {
            // The network check happens before anything else. Without a connection no dialog is
            // shown and no message is queued.
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, getString(R.string.internet_error));
                return;
            }
            if (StringUtils.isNotBlank(etTextViewCircle.getText().toString())) {
                if (isE6Device()) {
                    // Wake-first path: reset the wake counter, mark the submit as pending and
                    // store the "t1_about_operation" preference. Message 2 then starts the wake
                    // loop, and the actual submit waits for event 123.
                    wakeUpCount = 0;
                    openLockOperation = "EDOpenLockOperation";
                    preferences.putString("t1_about_operation", "wake_up_alone");
                    uiHandler.sendEmptyMessage(2);
                } else {
                    openLockOperation = "none";
                    // Type 1003 fetches server time first, and parseServerTime posts message 0
                    // once the offset is known. Every other type submits at once.
                    if (openType == 1003) {
                        requestServerTime();
                    } else {
                        uiHandler.sendEmptyMessage(0);
                    }
                }
                // sendEmptyMessage only queues the message, so this reset still happens before the
                // first message 0 runs.
                pwdRetryCount = 0;
                // Also arms the 20-second timeout, which reports failure if no result event
                // cancels it first.
                showLoadingDialog();
            } else {
                ToastLog.toastShortRes(E1ProOpenLockPassActivity.this, R.string.register_input_password);
            }
        }
    }

    /**
     * A static nested class holds no implicit reference to the activity. It reaches the activity
     * through the WeakReference, and messages that arrive after the activity is collected are only
     * logged.
     */
    public static class OpenLockHandler extends Handler {
        private final WeakReference activityRef;
        private final String logTag = "E1ProOpenLockPassActivity_MyHandler";

        public OpenLockHandler(E1ProOpenLockPassActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            E1ProOpenLockPassActivity activity = (E1ProOpenLockPassActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        //提交开锁密码
                        String submitePassData = activity.etTextViewCircle.getText().toString();
                        if (!StringUtils2.isEmpty(submitePassData)) {
                            if (activity.openType == 1004
                                    || activity.openType == 11001
                                    || activity.openType == 11000
                                    || activity.openType == 1007) {
                                // These four types get a single openE1Lock call with no resend.
                                // Only a result event or the timeout ends the wait.
                                DoorBellService.client.openE1Lock(activity.devId, submitePassData);
                            } else if (activity.openType == 1003 || activity.openType == 1008
                                    || activity.openType == 1023
                                    || activity.openType == 1022
                                    || activity.openType == 1011
                                    || activity.openType == 1012
                                    || activity.openType == 65
                                    || activity.openType == 66
                                    || activity.openType == 73
                                    || activity.openType == 64) {
                                // The current milliseconds plus the offset, truncated (not
                                // rounded) to the first 10 digits, which gives seconds for a
                                // 13-digit value. For example, "1234567890123" becomes
                                // "1234567890".
                                String nowTime = String.valueOf(System.currentTimeMillis() + activity.timeOffset).substring(0, 10);
                                // The counter is checked before it is incremented, so values 0
                                // through 5 send. That is up to 6 sends 500 ms apart, after which
                                // the loop stops. Event 182 or resetPassState can stop it earlier.
                                if (activity.pwdRetryCount < 6) {
                                    DoorBellService.client.openLock(activity.devId, submitePassData, activity.userBid, Long.parseLong(nowTime),
                                            -1, 0);
                                    sendEmptyMessageDelayed(0, 500);
                                    activity.pwdRetryCount++;
                                }
                            } else {
                                // Other types send with timestamp 0 and queue a resend every 3
                                // seconds with no cap. The loop runs until event 182 or
                                // resetPassState removes message 0.
                                DoorBellService.client.openLock(activity.devId, submitePassData, activity.userBid, 0L, -1, 0);
                                sendEmptyMessageDelayed(0, 3000);
                            }
                        } else {
                            ToastLog.logDebug(logTag, " submitePassData is null... ");
                        }
                        break;
                    case 1:
                        //开锁失败
                        activity.resetPassState();
                        removeMessages(0);
                        ToastLog.toastShortRes(activity, R.string.unlocking_failed);
                        break;
                    case 2:
                        //唤醒门锁操作
                        if (activity.wakeUpCount <= 15) {
                            activity.wakeUpCount++;
                            DoorBellService.client.wakeUpDevice(activity.devId, 2, 1);
                            sendEmptyMessageDelayed(2, 1000);
                        } else {
                            removeMessages(2);
                        }
                        break;
                }
            } else {
                ToastLog.logDebug(logTag, " activity is null... ");
            }
        }
    }

    public void clearPwdInput() {
        ToastLog.logDebug(TAG, " clearPwdStr() start... ");
        //设备密码输入框是非空
        if (StringUtils.isNotBlank(etTextViewCircle.getText().toString())) {
            ToastLog.logDebug(TAG, " clearPwdStr() etPassStr is not null... ");
            etTextViewCircle.setText("");
        } else {
            ToastLog.logDebug(TAG, " clearPwdStr() etPassStr is null... ");
        }
    }

    /**
     * 请求服务器时间
     */
    public void requestServerTime() {
        // Builds the time URL from sessionKey, the app key and the local send time in
        // milliseconds. The request runs on a new single-thread executor, off the main thread.
        String appKey = ServerConfig.getAppKey();
        long nowTime = System.currentTimeMillis();
        final String url = ApiUrls.ntpUrl(sessionKey, appKey, String.valueOf(nowTime));
        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.submit(new Runnable() {
            @Override
            public void run() {
                // A blank URL only logs. No submission follows, so the 20-second timeout ends the
                // attempt.
                if (StringUtils.isNotBlank(url)) {
                    GetRequest request = (GetRequest) HttpClient.get().url(url);
                    request.build().execute(new ServerTimeCallback());
                } else {
                    ToastLog.logDebug(TAG, " serviceNetworkTimeUrl is null... ");
                }
            }
        });
    }

    /**
     * An inner class, so its response handling can write the activity's timeOffset and post to
     * uiHandler.
     */
    public class ServerTimeCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int i) {
            // A failed request only logs. No submit follows, and the timeout reports failure.
            ToastLog.logDebug(TAG, " 请求服务器网络时间失败: ", e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            parseServerTime(response, id);
        }

        public void parseServerTime(String response, int id) {
            //服务器网络时间
            if (StringUtils.isNotBlank(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // The local receive time is read here, at parse time. Keys missing from the
                    // JSON read as 0.
                    long rev2TimeValue = System.currentTimeMillis();
                    long sendTimeValue = jsonObject.optLong("send_ts");
                    long rev1TimeValue = jsonObject.optLong("rev1_ts");
                    long respTimeValue = jsonObject.optLong("resp_ts");
                    ToastLog.logInfo(TAG, " rev2_ts: ", rev2TimeValue, " send_ts: ", sendTimeValue, " rev1_ts: ", rev1TimeValue, " resp_ts: ", respTimeValue);

                    // Averages two differences: server receive minus local send, and server
                    // respond minus local receive. For example, send 1000, rev1 1600, resp 1610
                    // and local receive 1210 give ((600) + (400)) / 2 = 500 ms, meaning the server
                    // clock is ahead.
                    long timeOffset = ((rev1TimeValue - sendTimeValue) + (respTimeValue - rev2TimeValue)) / 2;
                    E1ProOpenLockPassActivity.this.timeOffset = timeOffset;

                    // Posting through uiHandler moves the submission from the callback thread onto
                    // the handler's thread.
                    uiHandler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    // If parsing fails, no submission is sent and the timeout reports failure.
                    e.printStackTrace();
                }
            } else {
                ToastLog.logDebug(TAG, " 请求服务器网络时间返回结果为空 ");
            }
        }
    }

    public boolean isE6Device() {
        boolean isE6Device = false;
        // The result is true only when the stored buddy record for devId and userName has role
        // 1005 or 47. Missing ids or a missing record give false, which means the direct submit
        // path.
        if (StringUtils2.isEmpty(devId) || StringUtils2.isEmpty(userName)) {
            ToastLog.logDebug(TAG, " judgeIsE6Dev() userName or devId is null... ");
        } else {
            TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, userName);
            if (EmptyChecker.isEmpty(buddyInfo)) {
                ToastLog.logDebug(TAG, " judgeIsE6Dev() buddyInfo is null... ");
            } else {
                int deviceRole = buddyInfo.getRole();
                if (deviceRole == 1005 || deviceRole == 47) {
                    isE6Device = true;
                }
            }
        }
        return isE6Device;
    }

    private void getIntentData() {
        if (prefsHelper == null) {
            prefsHelper = new SecurePrefs(this);
        }
        // sessionKey takes the value of ServerConfig.getServerIpNew() and is later passed into the
        // server-time URL.
        sessionKey = ServerConfig.getServerIpNew();
        userBid = prefsHelper.getString("userBid");

        userName = getIntent().getStringExtra("userName");
        devId = getIntent().getStringExtra("bid");
        openType = getIntent().getIntExtra("type", 0);
        //不弹出系统软键盘
        etTextViewCircle.setInputType(InputType.TYPE_NULL);

        loadBlurredBackground();
        // These types hide the hint. Type 1003, type 0 and any unlisted type keep it visible.
        // INVISIBLE keeps the hint's layout space.
        if (openType == 1005
                || openType == 1004
                || openType == 11000
                || openType == 11001
                || openType == 1007
                || openType == 47
                || openType == 1008
                || openType == 1023
                || openType == 1022
                || openType == 1011
                || openType == 1012
                || openType == 65
                || openType == 66
                || openType == 73
                || openType == 64) {
            tvOpenLockAlarmHint.setVisibility(View.INVISIBLE);
        }
    }

    private void loadBlurredBackground() {
        // Blurs the background drawable with radius 25 before showing it.
        RequestOptions requestOptions = new RequestOptions().transform(new jp.wasabeef.glide.transformations.BlurTransformation(25));
        Glide.with(this).load(R.drawable.open_blurred_bg)
                .apply(requestOptions)
                .into(ivOpenBlurredBg);
    }

    public void inputDigit(String input, boolean isDel) {
        ToastLog.logDebug(TAG, " setEtData()... ");
        String etContent = etTextViewCircle.getText().toString();
        // For a field of digits, non-blank is the same as non-empty.
        if (StringUtils.isNotBlank(etContent)) {
            int length = etContent.length();
            if (isDel) {
                if (length >= 1) {
                    etTextViewCircle.setText(etContent.substring(0, length - 1).toCharArray(), 0, length - 1);
                } else {
                    ToastLog.logDebug(TAG, " setEtData() 没有内容 ");
                }
            } else {
                //限制输入长度
                length++;
                // Caps the password at 12 characters. For example, "12345" plus "6" has length 6
                // and becomes "123456", while a 13th digit is dropped with a log line.
                if (length <= 12) {
                    etTextViewCircle.setText((etContent + input).toCharArray(), 0, length);
                } else {
                    ToastLog.logDebug(TAG, " 超出字符长度 ");
                }
            }
        } else {
            // On an empty field a digit becomes the whole text, and a delete does nothing.
            if (!isDel) {
                etTextViewCircle.setText(input.toCharArray(), 0, 1);
            }
            ToastLog.logDebug(TAG, " 输入内容为空 ");
        }
    }

    public void showLoadingDialog() {
        //开锁中
        createDialog(this, -1, false);
        //20秒超时
        uiHandler.sendEmptyMessageDelayed(1, 20000);
    }

    /**
     * 隐藏加载对话框、移除消息队列内容
     */
    public void resetPassState() {
        hideDialog();
        // Removes submits and the timeout only. A queued wake request (message 2) is left in
        // place.
        uiHandler.removeMessages(0);
        uiHandler.removeMessages(1);
    }
}
