/*
 * Shows an animated waiting screen and keeps the screen on while a device binding completes, then
 * turns bind results from EventBus into dialogs or navigation. A MainHandler on the creating
 * thread's looper drives the timing: message 3 at 2 s requests a login, message 2 from 10 s on
 * checks the login every 15 s, and message 1 at 120 s reports failure. Event 11 (device already
 * bound) queues message 0 for a continue-or-cancel dialog. Event 12 carries a result code: it goes
 * home on 4000 and otherwise queues a failure message, after a 2 s duplicate filter. canHandle
 * lets only one dialog through, and state tells onClick which dialog was answered.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.base.BaseServiceActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.lang.ref.WeakReference;

import app.event.EventMessage;
import app.log.ToastLog;
import app.storage.UserPrefs;
import wifi.WifiHelper;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 绑定设备，检测设备是否成功
 */
public class LoadingDoorbellActivity extends BaseActivity {
    private final String TAG = "LoadingDoorbell";

    // 以弱引用持有界面, 防止内存泄漏
    private static class MainHandler extends Handler {
        /**
         * Holds the activity weakly, so queued messages (some delayed up to 120 s) do not keep a
         * finished screen in memory.
         */
        MainHandler(Looper looper, LoadingDoorbellActivity loadingDoorbellActivity) {
            super(looper);
            activityRef = new WeakReference(loadingDoorbellActivity);
        }

        @Override
        public void handleMessage(Message msg) {

            LoadingDoorbellActivity activity = (LoadingDoorbellActivity) activityRef.get();

            int what = msg.what;
            String toastTxt = (String) msg.obj; // 弹出信息提示

            switch (what) {
                // 设备已存在, 显示继续或取消配置
                case 0:
                    activity.showContinueDialog(toastTxt);
                    break;
                // 显示失败再次操作或退出
                case 1:
                    activity.showAddError(toastTxt);
                    break;

                // Whatever the login state, the next check is queued 15 s later; removeMessages
                // only drops a copy already queued, so the loop runs until cancelPendingMessages
                // or onDestroy removes it.
                case 2:
                    // 未登录时轮询登录
                    if (DoorBellService.client.isLogin()) {
                        removeMessages(2);
                    } else {
                        BaseServiceActivity.doorBellService.scheduleLogin(26);
                    }

                    sendEmptyMessageDelayed(2, 15000L);
                    break;

                case 3:
                    BaseServiceActivity.doorBellService.scheduleLogin(26);
                    break;
            }
        }

        private final WeakReference activityRef;
    }

    private String deviceName; // 设备名称
    private String deviceId; // 设备id

    /**
     * Time of the last accepted event 12; it starts at 0, so the first result always passes the 2
     * s filter.
     */
    private long lastRefreshTime; // 上次刷新数据的是时间

    /**
     * Only the first call while canHandle is true shows the retry dialog, and unregistering from
     * EventBus means later bind events no longer reach this screen.
     */
    private void showAddError(String content) {
        if (canHandle) {
            canHandle = false;
            showRetryDialog(content);

            cancelPendingMessages();
            unregisterEventBus();
        }
    }

    /**
     * Setting state to the cancel-add value makes onClick answer the device through replyAddBuddy;
     * canHandle stays false until the user chooses to continue.
     */
    private void showContinueDialog(String content) {
        if (canHandle) {
            canHandle = false;
            state = PROCESS_DIALOG_CANCEL_ADD;
            getDialogManager().showDialogWithButtonText(this, content, R.string.continue_to_add, R.string.cancel_add);

            // 停止定时发送
            cancelPendingMessages();
        }
    }

    private int state; // 标识当前操作
    private String message = null; // 错误提示文字
    public UserPrefs helper;

    /**
     * Set false when a dialog shows or the screen is destroyed, and set true again only when the
     * user continues adding.
     */
    private boolean canHandle = true; // 是否可以继续操作配置
    private final int PROCESS_ADD_DEV_ERROR_RETRY = 4; // dialog状态为重新配置
    private final int PROCESS_DIALOG_CANCEL_ADD = 5; // dialog状态为取消配置网络状态


    /**
     * Stops the login-check loop (what 2) and any what 4 message; the 120 s failure message (what
     * 1) is not removed here.
     */
    private void cancelPendingMessages() {
        handler.removeMessages(PROCESS_ADD_DEV_ERROR_RETRY);
        handler.removeMessages(2);
    }

    /**
     * A null or empty text falls back to the generic add-failed string; for example, onCreate
     * passes null with 120000, so after 120 s showAddError gets that default text.
     */
    private void sendFailureMessage(String msg, int delayMillis) {
        if (StringUtils.isEmpty(msg))
            msg = getString(R.string.add_device_failed);

        Message message = new Message();
        message.what = 1;
        message.obj = msg;
        handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Looper.myLooper() runs during construction, so the handler uses the looper of the thread
     * that creates the activity.
     */
    private final MainHandler handler = new MainHandler(Looper.myLooper(), this);

    /**
     * 显示重新配置添加设备的dialog
     */
    private void showRetryDialog(String content) {
        state = PROCESS_ADD_DEV_ERROR_RETRY;
        getDialogManager().showDialogWithButtonText(this, content, R.string.try_again, R.string.loading_doorbell_exit);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);

        // 销毁弹窗
        dialog.dismiss();

        switch (which) {
            case 0:
                // Continuing replies 1 to the add request and reopens canHandle; for the retry
                // dialog, this button instead restarts the add flow, removes the hotspot and
                // closes this screen.
                if (state == PROCESS_DIALOG_CANCEL_ADD) { // 继续配置网络
                    canHandle = true;
                    DoorBellService.client.replyAddBuddy(deviceId, 1);

                } else {
                    Intent intent = new Intent("com.brivaro.doorbell.AddDoorBellAcitivty");
                    intent.setPackage(getPackageName());
                    startActivity(intent);

                    WifiHelper.removeHotspot();
                    finish();
                }
                break;

            case 1:
                // Cancelling from the cancel-add dialog first replies 0; from either dialog, this
                // button returns to the home screen.
                if (state == PROCESS_DIALOG_CANCEL_ADD) {
                    // 取消配置网络
                    DoorBellService.client.replyAddBuddy(deviceId, 0);
                }

                startActivity(new Intent("com.brivaro.doorbell.MainHomeActivity").setPackage(getPackageName()));
                finish();
                break;
        }
    }

    public LoadingDoorbellActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** 屏幕常亮 */
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentLayout(com.brivaro.doorbell.settings.R.layout.loding_ip_camera);

        ImageView imageView = (ImageView) findViewById(com.brivaro.doorbell.settings.R.id.infoOperating);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.tip);
        animation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(animation);

        if (null == helper) {
            //使用多进程sp
            helper = new UserPrefs(this);
        }

        EventBus.getDefault().register(this);

        helper.putBoolean("logoutAddDevice", false);

        // 设备配置超过120秒提示添加失败
        sendFailureMessage(null, 120000);

        // From here the timeline is a login request at 2 s, the first login check at 10 s and the
        // failure at 120 s.
        handler.sendEmptyMessageDelayed(3, 2000L);
        handler.sendEmptyMessageDelayed(2, 10000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        canHandle = false;

        // removeCallbacksAndMessages(null) below also drops what 0, 1 and 3, which
        // cancelPendingMessages leaves in place.
        cancelPendingMessages();

        if (null != handler) {
            //防止内存泄漏
            handler.removeCallbacksAndMessages(null);
        }
        unregisterEventBus();
    }

    /**
     * Guarded by isRegistered because both showAddError and onDestroy call it.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage event) {
        // Reset to the raw template on every event, so replacements made for an earlier event do
        // not carry over.
        message = getString(R.string.bind_error_for_has_been_bound);
        switch (event.getType()) {
            // 设备已存在
            case 11: {
                deviceName = event.getmTitle();
                deviceId = event.getSubTitle();
                String bindUser = event.getDetail();

                // Every % in the template is replaced by the bound user's name from getDetail().
                message = message.replace("%", bindUser);

                // The local Message hides the field of the same name, so this.message supplies the
                // dialog text.
                Message message = new Message();
                message.what = 0;
                message.obj = this.message;
                handler.sendMessageDelayed(message, 1);


            }
            break;

            // 刷新设备列表结果
            case 12: {
                // The login-check loop stops even for a result that the 2 s filter then drops.
                cancelPendingMessages();//取消倒计时

                // 2秒内重复的刷新结果不处理
                long curTime = System.currentTimeMillis();
                // Math.abs also filters when the clock has moved backwards; for example, results
                // at 10000 and 11500 ms differ by 1500, so the second is dropped.
                if (Math.abs(curTime - lastRefreshTime) <= 2000L) {
                    ToastLog.logInfo(TAG, " MainFragmentBroadcast Broadcast MyDevice Refresh Data < 2S| return. ");
                    return;
                }

                lastRefreshTime = curTime;

                int uploadCount = event.getCount();

                if (4000 == uploadCount) { // 添加设备成功
                    ToastLog.toastShortMessage(this, getString(R.string.bind_device_success));

                    startActivity(new Intent("com.brivaro.doorbell.MainHomeActivity").setPackage(getPackageName()));
                    finish();

                } else if (4407 == uploadCount) {//该设备已绑定至其他用户
                    // String.replace is literal, not a pattern: only the exact sequence ("%"),
                    // quotes and brackets included, becomes the current-user text, and a 1 ms
                    // failure message carries the result.
                    message = message.replace("(\"%\")", getString(R.string.the_current));
                    sendFailureMessage(message, 1);

                } else {
                    // Any other code shows the default failure text almost at once.
                    sendFailureMessage(null, 1);
                }
            }
            break;


        }
    }

    public void showNetworkSettingsTip() {
        setTitleText(getString(R.string.the_current_network_settings));
        setBackButtonVisible(false);
    }

}
