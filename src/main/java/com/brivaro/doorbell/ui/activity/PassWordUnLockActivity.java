/*
 * Sends a remote unlock command with a password the user types, then waits for the answer.
 * onViewClicked checks the password, marks an unlock as pending, shows a progress dialog, calls
 * DoorBellService.client.openLockByPassword and arms a 30-second timeout in TimeoutHandler.
 * Whichever outcome comes first wins. An EventBus message of type 25 clears the flag and the
 * timeout, then either opens UnLockSuccessActivity or shows an error text; the timeout instead
 * clears the flag and shows a network error toast. unlockPending is the shared state that lets
 * each outcome act only while a request is outstanding.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.widget.KeyboardListenLayout;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.SoftKeyboardHelper;

import app.log.ToastLog;

import app.event.EventMessage;

public class PassWordUnLockActivity extends BaseActivity {
    private final String TAG = PassWordUnLockActivity.class.getSimpleName();

    /**
     * Passed unchanged, together with lid, to openLockByPassword; both come from intent extras.
     */
    private String uid;
    private String lid;
    /**
     * Parallel to zigbeeErrorCodes: the message at index i belongs to the code at index i.
     */
    private String[] openLockErrors;
    private int[] zigbeeErrorCodes;
    /**
     * The only message "what" value that the handler acts on.
     */
    private static final int MSG_TIMEOUT = 0;
    /**
     * True from a send until a result, the timeout or onPause. Both the result handler and the
     * timeout do nothing while it is false.
     */
    private boolean unlockPending = false;
    private final TimeoutHandler timeoutHandler = new TimeoutHandler(this);
    @BindView(R.id.ed_unlockPwd)
    EditText edUnlockPwd;
    @BindView(R.id.btn_passwordUnLock)
    Button btnPasswordUnLock;
    @BindView(R.id.tv_pwdUnlockError)
    TextView tvPwdUnlockError;
    @BindView(R.id.rl_keyboard)
    KeyboardListenLayout rlKeyboard;

    /**
     * Static, with a weak reference, so a delayed timeout message does not keep a finished
     * activity alive. If the activity has been collected, the message is only logged.
     */
    private static class TimeoutHandler extends Handler {
        private final WeakReference activityRef;
        private final String tag = TimeoutHandler.class.getSimpleName();
        public TimeoutHandler(PassWordUnLockActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PassWordUnLockActivity activity = (PassWordUnLockActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_TIMEOUT: {
                        // Checking the flag means a timeout that fires after a result, or after
                        // onPause cleared the flag, shows nothing.
                        if (isUnlockPending(activity)) {
                            setUnlockPending(activity, false);
                            activity.dismissProgressDialog();
                            ToastLog.toastShortText(activity, activity.getResources().getString(R.string.internet_error));
                        }
                        break;
                    }
                }
            }else{
                ToastLog.logDebug(tag," PassWordUnLockActivity-->activity is null... ");
            }

            super.handleMessage(msg);
        }
    }

    private void getIntentData() {
        // Both arrays are loaded here in onCreate, before any result event can need them.
        openLockErrors = getResources().getStringArray(R.array.open_lock_error);
        zigbeeErrorCodes = getResources().getIntArray(R.array.zigbee_error_code);
        lid = getIntent().getStringExtra("lid");
        uid = getIntent().getStringExtra("uid");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.password_unlock_activity);
        ButterKnife.bind(this);
        DoorbellUtils.showKeyboardDelayed(edUnlockPwd);

        getIntentData();

        EventBus.getDefault().register(this);

        SoftKeyboardHelper.attach(this).listen(rlKeyboard, btnPasswordUnLock).setOffset(16);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued timeout so it cannot fire after the activity is destroyed.
        timeoutHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen abandons the wait: the flag is cleared, so a later result or timeout
        // is ignored. The timeout message itself stays queued until onDestroy.
        if (unlockPending) {
            unlockPending = false;
            dismissProgressDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage eventMessage){
        switch (eventMessage.getType()){
            case 25:
                if (unlockPending) {
                    // get result, so clear countdown
                    unlockPending = false;
                    // stop countdown, stop shadow layer
                    timeoutHandler.removeMessages(MSG_TIMEOUT);
                    dismissProgressDialog();

                    // The result code travels in the event's count field.
                    int code = eventMessage.getCount();
                    String result = null;
                    // Linear search of the code table. A code not listed in zigbee_error_code
                    // leaves result null, so setText(null) clears the error line.
                    for (int i = 0; i < zigbeeErrorCodes.length; ++i) {
                        if (code == zigbeeErrorCodes[i]) {
                            result = openLockErrors[i];
                            break;
                        }
                    }

                    // Code 1 counts as success whatever the table lookup found, and this screen is
                    // replaced by UnLockSuccessActivity.
                    if(code ==1 ) {
                        Intent intent = new Intent(this,UnLockSuccessActivity.class).setPackage(this.getPackageName());
                        startActivity(intent);
                        finish();
                    }else{
                        //notify set result for show
                        tvPwdUnlockError.setText(result);
                    }
                }
                break;
            default:
                break;
        }
    }

    @OnClick
    public void onViewClicked() {
        String pwd = edUnlockPwd.getText().toString();
        // isBlank also rejects whitespace-only input such as three spaces.
        if (StringUtils.isBlank(pwd)) {
            ToastLog.toastShortMessage(this, getString(R.string.login_passed_not_be_empty));
            return;
        }
        int pwdLength = pwd.length();
        // The length counts every character, and the range 6 to 12 is inclusive: "12345" (5
        // characters) and any 13-character password are rejected, while "123456" passes.
        if (pwdLength < 6 || pwdLength > 12) {
            ToastLog.toastShortMessage(this, getString(R.string.unlocking_pwd_length_error));
            return;
        }
        // send remote open lock cmd
        unlockPending = true;
        showProgressDialog(this, R.string.change_wifi_message, true);
        DoorBellService.client.openLockByPassword(uid, lid, pwd);
        // start countdown
        timeoutHandler.removeMessages(MSG_TIMEOUT);
        // Because any earlier message was removed just before, only one 30000 ms (30 s) timeout is
        // ever queued; a second tap restarts the countdown instead of adding another.
        timeoutHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 30000);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleTextView().setText(getString(R.string.remote_unlock));
    }

    /**
     * Accessors that the static TimeoutHandler uses to read and clear the flag.
     */
    static boolean isUnlockPending(PassWordUnLockActivity activity) {
        return activity.unlockPending;
    }

    static void setUnlockPending(PassWordUnLockActivity activity, boolean unlockPending) {
        activity.unlockPending = unlockPending;
    }
}
