package com.brivaro.doorbell.ui.activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.doorbell.util.BitmapFileUtils;
import butterknife.BindView;
import callback.DeviceCallback;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.PwdEditText;
import com.brivaro.doorbell.ui.view.ZoomTextureView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Random;

import app.log.ToastLog;

import org.apache.commons.lang3.StringUtils;

import app.util.CustomDialog;
import app.util.StringUtils2;

/**
 * Call screen for one device session; most timed work (call clock, timeouts, wake-up retries,
 * unlock countdown, capture saving) runs as delayed messages on UiHandler, so removing a message
 * id cancels that step.
 */
public class VideoCallE6Activity extends BaseActivity implements SurfaceHolder.Callback, DeviceCallback {


    private int callSessionNo;

    private boolean isHangupRequested;
    private boolean doorbellCall;
    private String callUuid;
    private boolean answered;
    private int hangupReason;

    private SurfaceHolder surfaceHolder2;
    private boolean isPaused;
    private int textureWidth;
    @BindView
    ZoomTextureView textureView;
    @BindView
    SurfaceView surfaceView;
    @BindView
    TextView btnRemoteVl2Unlock;
    @BindView
    TextView btnRemoteUnlock;

    @BindView
    RelativeLayout rel_input_code;

    @BindView
    TextView  tv_callTime;
    @BindView
    RelativeLayout linearCallTimeOutLayout;
    @BindView
    RelativeLayout realy_videoLoadingLayout;//加载布局整体
    @BindView
    TextView tvSnapshot;
    @BindView
    TextView  tvCallTimeOutText;
    @BindView
    LinearLayout linearMuteHangupParent;



    @BindView
    LinearLayout llBottomBtnParent;
    @BindView
    PwdEditText ped_pwd;


    private final int hangupCode;
    private final int lockTypeCode;


    private HomeWatcherReceiver homeWatcher;

    /**
     * Holds the activity weakly so a pending delayed message cannot keep a finished activity
     * alive; once the activity is gone or finishing, every queued message is dropped instead of
     * handled.
     */
    private static class UiHandler extends Handler {
        private final WeakReference activityRef;

        private UiHandler(VideoCallE6Activity activity) {
            this.activityRef = new WeakReference(activity);
        }

        public void handleMessage(Message msg) {
            VideoCallE6Activity activity = (VideoCallE6Activity) activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                removeCallbacksAndMessages((Object) null);
                return;
            }
            switch (msg.what) {
                case 0:
                    activity.tv_callTime.setVisibility(View.VISIBLE);
                    // Chains into 9 and then 10: the clock label shows for 5 seconds, and if
                    // nothing removes message 10 in the next 5 seconds the call is treated as
                    // timed out.
                    sendEmptyMessageDelayed(9, 5000);

                    break;

                case 2:
                    setMuteState(activity, true);
                    break;
                case 3:
                    activity.dismissLoading();
                    break;
                case 5:
                    activity.dismissLoading();
                    ToastLog.toastShortText(activity, activity.getResources().getString(R.string.operation_failed));

                    break;
                case 7:
                    if (isCallReady(activity)) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);//屏幕随传感器旋转
                    }
                    break;
                case 8://通话时长记录
                    if (isConnected(activity)) {
                        // Seconds carry into minutes at 60 and minutes into hours at 60, e.g. 59 s
                        // becomes 60, then seconds wrap to 0 and minutes go up by one.
                        setFrameMode(activity, getElapsedSeconds(activity) + 1);
                        if (getElapsedSeconds(activity) >= 60) {//每 60秒 中 增加一分钟 并清除 秒针
                            setRotationDegrees(activity, getRingCount(activity) + 1);
                            setFrameMode(activity, getElapsedSeconds(activity) % 60);
                        }
                        if (getRingCount(activity) >= 60) {//每 一小时 60分钟 后 增加 小时数 并清除 分针
                            setVideoStatus(activity, getQueuedFrames(activity) + 1);
                            setRotationDegrees(activity, getRingCount(activity) % 60);
                        }
                        activity.tv_callTime.setText(String.format("%s:%s:%s", activity.padTwoDigits(getQueuedFrames(activity)), activity.padTwoDigits(getRingCount(activity)), activity.padTwoDigits(getElapsedSeconds(activity))));

                        // Reschedules itself only while connected, so the clock stops on its own
                        // when the connection drops.
                        sendEmptyMessageDelayed(8, 1000);
                    }
                    break;
                case 9:
                    activity.tv_callTime.setVisibility(View.GONE);
                    sendEmptyMessageDelayed(10, 5000);
                    break;
                // Video setup timeout: hides loading and the call controls, shows the error text,
                // then hangs up with reason 7.
                case 10:
                    ToastLog.logDebug("test_video_timeout:", " \u89c6\u9891\u5efa\u7acb\u8d85\u65f6... ");
                    setDeviceStatus(activity, 2);
                    setSessionReady(activity, false);
                    activity.realy_videoLoadingLayout.setVisibility(View.GONE);

                    activity.surfaceView.setBackgroundResource(R.color.white);

                    activity.linearCallTimeOutLayout.setVisibility(View.VISIBLE);
                    if (isMuteFlagSet(activity)) {
                        activity.tvCallTimeOutText.setText(R.string.tv_video_network_error_doorbell_hint);
                    } else {
                        activity.tvCallTimeOutText.setText(R.string.tv_video_network_error_hint);
                    }
                    activity.tv_callTime.setVisibility(View.GONE);
                    activity.tvSnapshot.setAlpha(0.5f);
                    activity.tvSnapshot.setClickable(false);
                    activity.linearMuteHangupParent.setVisibility(View.GONE);
                    activity.llBottomBtnParent.setVisibility(View.GONE);

                    ToastLog.logDebug("closeAllCall:", " \u8d85\u65f6\u6302\u65ad... ");

                    activity.hangUp(false, 7);

                    break;
                case 13:
                    String pwd = getPasswordInput(activity).getText().toString();
                    //当前时间
                    String currentTime = String.valueOf(System.currentTimeMillis()).substring(0, 10);
                    String mac = getDeviceSn(activity);
                    DoorBellService.client.openLockWithPassword(mac, pwd, getSessionId(activity), Long.parseLong(currentTime), -1, 0);//密码开锁
                    //  每5秒钟操作一次
                    sendEmptyMessageDelayed(13, 5000);
                    break;
                case 14:
                    ToastLog.logInfo("VideoCallE6Activity", " wake up timeout... ");
                    removeMessages(15);
                    setUnlocking(activity, false);
                    break;
                case 15:
                    int retryCount = getCallMode(activity);
                    ToastLog.logInfo("VideoCallE6Activity", " wake up wakeupCount: ", retryCount);
                    // Allows up to 31 wake-up attempts, counts 0 through 30, one second apart,
                    // then stops retrying and clears the unlocking state.
                    if (retryCount <= 30) {
                        int callState = getCallState(activity);
                        // State 1 sends a plain wake-up; state 2 sends session details only while
                        // loading is active; every other state uses requestWakeUp.
                        if (callState == 1) {
                            DoorBellService.client.wakeUpDevice(getDeviceSn(activity), 1, "", 0, "", 0);
                        } else if (callState == 2) {
                            if (isLoadingActive(activity)) {
                                DoorBellService.client.wakeUpDevice(getDeviceSn(activity), 2, getCallUuid(activity), getSessionCounter(activity), getLastCapturePath(activity), isVrActive(activity) ? 1 : 0);
                            } else {
                                DoorBellService.client.requestWakeUp(getDeviceSn(activity), 2, 1);
                            }
                        } else {
                            DoorBellService.client.requestWakeUp(getDeviceSn(activity), 2, 1);
                        }
                        sendEmptyMessageDelayed(15, 1000);
                        // The counter is read through getCallMode and written through setOpenMode;
                        // both must refer to the same field, or the retry limit is never reached.
                        setOpenMode(activity, getCallMode(activity) + 1);
                    } else {
                        getCallHandler(activity).removeMessages(15);
                        setUnlocking(activity, false);
                    }
                    break;
                case 16:
                    activity.hangUp(false, 6);
                    break;
                case 17:// 计算 开锁 时间，每秒走一次
                    // Counts down once per second; the minutes part is fixed at "00", so the
                    // display is only right for counts under 60.
                    setOperationTime(activity, getCallStage(activity) - 1);
                    String time = "00";
                    String time1 = getCallStage(activity) < 10 ? "0" + getCallStage(activity) : String.valueOf(getCallStage(activity));
                    activity.btnRemoteUnlock.setText(StringUtils2.format(activity.getString(R.string.smart_lock_operating_time), time, time1));
                    activity.btnRemoteVl2Unlock.setText(StringUtils2.format(activity.getString(R.string.smart_lock_operating_time), time, time1));

                    // At zero the code panel is hidden and the session refreshed; otherwise the
                    // countdown goes on.
                    if (getCallStage(activity) <= 0) {
                        activity.rel_input_code.setVisibility(View.GONE);
                        refreshSession(activity);
                    } else {
                        sendEmptyMessageDelayed(17, 1000);
                    }
                    break;
                case 19:
                    activity.ped_pwd.clearPassword();
                    activity.dismissLoading();

                    break;
                case 21://  视频截屏提示
                    ToastLog.toastTextWithDuration(activity, activity.getString(R.string.save_file_album_hint), Toast.LENGTH_SHORT);

                    break;
                case 22:
                    onVideoPlayingCallback(activity);
                    break;
                case 23:
                    Random random = new Random();
                    // Adds 1 to 8 per second. nextInt(8) is already below 8, so "% 8" changes
                    // nothing.
                    setUnlockSource(activity, getPendingState(activity) + random.nextInt(8) % 8 + 1);
                    updateLoadingProgress(activity);
                    sendEmptyMessageDelayed(23, 1000);
                    break;
                case 24:
                    activity.hangUp(false, 11);
                    break;
                // The capture file may still be being written, so this polls every 2 seconds until
                // the file exists, then saves it to the gallery and deletes the local copy.
                case 27:// 截图文件生成后保存到相册，否则稍后再查
                    String path = (String) msg.obj;
                    File file = new File(path);
                    if (file.exists()) {
                        activity.dismissLoading();
                        // Stops any duplicate poll for the same capture that is already queued.
                        removeMessages(27);
                        Bitmap capture = BitmapFileUtils.decodeBitmap(path);
                        if (capture != null) {
                            MediaStore.Images.Media.insertImage(activity.getContentResolver(), capture, file.getName(), null);
                            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            Uri uri = Uri.fromFile(file);
                            intent.setPackage(activity.getPackageName());
                            intent.setData(uri);
                            activity.sendBroadcast(intent);
                            ToastLog.toastShortRes(activity, R.string.save_file_album_hint);
                        } else {
                            Log.e("VideoCallE6Activity", "capture is null");
                        }
                        // Deleted even when decoding fails, so a bad capture is not polled again.
                        file.delete();
                    } else {
                        Message msg2 = new Message();
                        msg2.obj = path;
                        msg2.what = 27;
                        sendMessageDelayed(msg2, 2000);
                    }
                    break;
                case 28:
                    // Resets zoom and layout after an orientation or layout change; camera index 2
                    // also refreshes status first.
                    if (getCameraIndex(activity) == 2) {
                        refreshStatus(activity);
                    }
                    setCallStatus(activity, 0);
                    if (activity.textureView != null) {
                        activity.textureView.resetZoom();
                    }
                    activity.refreshScreenLayout();
                    break;
                case 29:
                    activity.onDeviceOffline();
                    break;
                case 30:
                    // Sent 5 seconds after the invitation; if no answer has come by then, the call
                    // is started again from the UI.
                    ToastLog.logError("VideoCallE6Activity", "\u9080\u8bf7\u53d1\u51fa5\u79d2\u540e\u662f\u5426\u6536\u5230Answer", isCallAccepted(activity));
                    if (!isCallAccepted(activity)) {
                        setUnlocking(activity, false);
                        startCallFromUi(activity);
                    }
                    break;
                case 31:
                    activity.dismissLoading();
                    ToastLog.toastTextWithDuration(activity, activity.getString(R.string.hc_double_dev_voice_reply_timeout), Toast.LENGTH_LONG);
                    break;
                case 32:
                    activity.dismissLoading();
                    activity.finish();
                    break;
                case 45:
                    // Applies only to an answered call that is not in live mode.
                    if (getAnsweredVideo(activity) && !getLiveMode(activity)) {
                        if (isCameraReady(activity)) {
                            setVideoReady(activity, true);
                        } else {
                            updateDisplayState(activity, false, false);
                        }
                    }
                    break;
                default:
                    break;
            }
            // Handler's default handleMessage does nothing, so this call has no effect.
            super.handleMessage(msg);
        }
    }

    /**
     * Ends the call when the system closes dialogs for the Home key (reason 11) or the screen lock
     * (reason 12); recent-apps and assistant events are ignored.
     */
    public class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //home键和长按Home键系统广播
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                // Uses TextUtils.equals because the "reason" extra may be missing, and that check
                // tolerates null.
                if (TextUtils.equals(reason, "homekey")) {
                    ToastLog.logDebug("closeAllCall:", " Home key close... ");
                    hangUp(true, 11);
                } else if (TextUtils.equals(reason, "recentapps")) {
                    //最近任务键
                } else if (TextUtils.equals(reason, "lock")) {
                    ToastLog.logDebug("closeAllCall:", " lock screen close... ");
                    hangUp(false, 12);
                } else if (TextUtils.equals(reason, "assist")) {
                    //手机语音助手
                }
            }
        }
    }

    /**
     * Polls the frame queue every 10 ms while it is empty and hands work to resetCallViews when it
     * is not; stopAndJoin waits at most one second.
     */
    private class CoverSaveThread extends Thread {
        private volatile boolean running = true;

        public void stopAndJoin() {
            running = false;
            // Wakes the thread from sleep so it does not wait out the 10 ms sleep before it sees
            // running == false.
            interrupt(); // 中断sleep
            try {
                join(1000);
            } catch (InterruptedException ignored) {
                ignored.printStackTrace();
            }
        }

        @Override
        public void run() {
            while (running) {
                try {
                    if (getFrameQueue(VideoCallE6Activity.this) == null || getFrameQueue(VideoCallE6Activity.this).isEmpty()) {
                        Thread.sleep(10);
                    } else {
                        resetCallViews(VideoCallE6Activity.this);
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so code further up can still see the interrupt
                    // after the loop exits.
                    Thread.currentThread().interrupt();//恢复中断标志
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs after the loop ends for any reason, so the queue is cleared and set to null
            // when the thread stops.
            if (getFrameQueue(VideoCallE6Activity.this) != null) {
                getFrameQueue(VideoCallE6Activity.this).clear();
                setFrameQueue(VideoCallE6Activity.this, null);
            }
        }
    }


    /**
     * Submit checks the password and starts the repeating unlock request only while isRecordingNow
     * holds; otherwise it just closes the dialog.
     */
    class OpenLockClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == com.brivaro.doorbell.R.id.btn_submit_open_lock) {
                if (isRecordingNow(VideoCallE6Activity.this)) {
                    String inputPwd = getPasswordInput(VideoCallE6Activity.this).getText().toString();
                    if (StringUtils.isBlank(inputPwd)) {
                        ToastLog.toastShortMessage(VideoCallE6Activity.this, getString(R.string.login_passed_not_be_empty));
                        return;
                    }
                    int pwdLength = inputPwd.length();
                    // Lengths from 6 to 12 are accepted; the watcher below switches the button to
                    // OK at 6 characters but sets no upper limit.
                    if (pwdLength < 6 || pwdLength > 12) {
                        ToastLog.toastShortMessage(VideoCallE6Activity.this, getString(R.string.unlocking_pwd_length_error));
                        return;
                    }
                    getCallHandler(VideoCallE6Activity.this).sendEmptyMessage(13);
                    showLoading();
                    // Shows the failure toast if nothing cancels message 5 within 20 seconds.
                    getCallHandler(VideoCallE6Activity.this).sendEmptyMessageDelayed(5, 20000);
                } else {
                    CustomDialog.dismiss();
                }
            } else if (id == com.brivaro.doorbell.R.id.btn_open_lock_failed) {
                CustomDialog.dismiss();
            }
        }
    }

    private class PasswordTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // Reads the field length on every change, so pasted text and deletions update the
            // button the same way.
            int pwdLength = getPasswordInput(VideoCallE6Activity.this).length();
            if (pwdLength >= 6) {
                getHangupButton(VideoCallE6Activity.this).setBackgroundResource(R.drawable.image_buttons_ok_selector);
                getHangupButton(VideoCallE6Activity.this).setText(getString(R.string.ok));
                setPasswordEntered(VideoCallE6Activity.this, true);
            } else {
                getHangupButton(VideoCallE6Activity.this).setBackgroundResource(R.drawable.image_buttons_cancel_selector);
                getHangupButton(VideoCallE6Activity.this).setText(getString(R.string.cancel));
                setPasswordEntered(VideoCallE6Activity.this, false);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
