/*
 * Lets the user submit a temporary password for the device named by the bid extra, then waits for
 * the outcome, which arrives as an EventBus event. For the device types listed in initPassWatcher,
 * a watcher allows a submit only when exactly 6 characters are entered. Submitting starts a 20 s
 * timeout (handler message 1) and, depending on type, either a resend loop every 3 s (message 0)
 * or a single send. Event 175 carries the result and ends both messages, event 183 stops only the
 * resend loop, and event 181 closes the screen. The handler reaches the activity through a weak
 * reference and reads its field text and sendType on each resend.
 */
package com.brivaro.doorbell.ui.activity.e1proaboutset;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.log.ToastLog;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.EventMessage;
import app.storage.SecurePrefs;
import app.wifi.NetworkUtils;
import app.util.Prefs;
import app.util.StringUtils2;

/**
 * <p>Description: e1pro临时密码设置修改界面</p>
 *
 */

public class E1ProTemporaryPassActivity extends BaseActivity {

    @BindView(com.brivaro.doorbell.R.id.ll_tem_pwd_parent)
    LinearLayout    llTemPwdParent;
    @BindView(com.brivaro.doorbell.R.id.et_e1pro_tem_pass)
    EditText        etE1proTemPass;
    @BindView(com.brivaro.doorbell.R.id.btn_amend_tem_pass)
    Button          btnAmendTemPass;
    @BindView(com.brivaro.doorbell.R.id.tv_tem_pwd_aging)
    TextView        tvTemPwdAging;
    @BindView(com.brivaro.doorbell.R.id.iv_clear_pwd)
    ImageView       ivClearPwd;
    private final String               TAG           = E1ProTemporaryPassActivity.class
            .getSimpleName();
    private boolean              isE1ProFlow;
    private String               userName;
    private String               bid;
    /**
     * Set to -1 when the extra is absent. That value matches none of the switch cases, so the
     * screen gets no watcher and uses a single direct send.
     */
    private int                  type;
    private SecurePrefs presenter;
    /**
     * Passed on each resend. It starts at 1, and the shown code only ever assigns 1.
     */
    private int                  sendType      = 1;
    private final TempPassHandler     handler       = new TempPassHandler(this);
    /**
     * When true, a submit is refused. The watcher sets it, and clearTempPass resets it.
     */
    private boolean              passInvalid   = false;
    private int                  passLength;
    /**
     * Set when initPassWatcher adds the watcher; clearTempPass copies it into passInvalid.
     */
    private boolean              passWatched   = false;

    private void getIntentData() {
        if (presenter == null) {
            presenter = new SecurePrefs(this);
        }
        userName = getIntent().getStringExtra("userName");
        bid = getIntent().getStringExtra("bid");
        type = getIntent().getIntExtra("type", -1);
        // Selects the success path in event 175. When true, the password is passed on to a dialog
        // screen; otherwise the field is cleared and the screen closes.
        isE1ProFlow = Prefs
                .isCnMainland();
    }

    private final TextWatcher passWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String pass = s.toString();
            // Text that StringUtils.isNotBlank rejects leaves passInvalid and the button style unchanged.
            if (!StringUtils.isNotBlank(pass)) return;
            passLength = pass.length();
            // For example, 5 characters set passInvalid and the not-hit style, and a sixth
            // character restores the hit style. A seventh character blocks the submit again.
            if (passLength == 6) {
                passInvalid = false;
                btnAmendTemPass.setBackgroundResource(R.drawable.btn_style_hit_create);
            } else {
                passInvalid = true;
                btnAmendTemPass.setBackgroundResource(R.drawable.btn_style_not_hit_create);
            }
        }
    };

    /**
     * Besides clearing the field, for types with the watcher this marks the password invalid, so
     * the next submit needs a new 6-character entry.
     */
    public void clearTempPass(String tempPass, boolean needCopy) {
        // Blank text returns early, so neither the clipboard nor the button style changes.
        if (!StringUtils.isNotBlank(tempPass)) return;
        if (needCopy) copyToClipboard(tempPass);
        etE1proTemPass.setText("");
        // setText above makes the watcher see blank text, which it ignores, so the flag is set
        // here instead. Types without the watcher get false and stay submittable.
        passInvalid = passWatched;
        btnAmendTemPass.setBackgroundResource(R.drawable.btn_style_not_hit_create);
    }

    public void copyToClipboard(String copyContent) {
        if (StringUtils.isBlank(copyContent)) {
            ToastLog.logDebug(TAG, " copyTextToClipboard() copyContent is null... ");
            return;
        }
        DoorbellUtils.copyToClipboard(this, copyContent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.settings.R.layout.e1pro_tem_pass_activity);
        ButterKnife.bind(this);
        EventBus
                .getDefault()
                .register(this);
        // The intent must be read before initPassWatcher, which switches on type.
        getIntentData();
        initPassWatcher();
    }

    public void initPassWatcher() {
        switch (type) {
            case 47:
            case 1003:
            case 1004:
            case 1005:
            case 1007:
            case 1008:
            case 1011:
            case 1012:
            case 1022:
            case 1023:
            case 11000:
            case 11001:
                tvTemPwdAging.setVisibility(View.VISIBLE);
                etE1proTemPass.addTextChangedListener(passWatcher);
                passWatched = true;
                break;
        }
    }

    public void showLoadingWithTimeout() {
        showLoadingDialog(this, -1, false);
        // The timeout is 20,000 ms. With the 3 s resend loop, sends go out at 0, 3, 6, 9, 12, 15
        // and 18 s before message 1 fires at 20 s.
        handler.sendEmptyMessageDelayed(1, 20 * 1000);
    }

    public void cancelRequest() {
        dismissLoadingDialog();
        // Removing both what codes ends the resend loop and the pending timeout, so no failure
        // toast follows a result.
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has begun finishing the screen, so the dialog and the queued messages
        // do not outlive it.
        cancelRequest();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every message still queued, so the handler stops sending after destroy.
        handler.removeCallbacksAndMessages(null);
        EventBus
                .getDefault()
                .unregister(this);
    }

    @OnClick({com.brivaro.doorbell.R.id.btn_amend_tem_pass, com.brivaro.doorbell.R.id.iv_clear_pwd})
    public void onViewClicked(View view) {
        if (view.getId() == com.brivaro.doorbell.settings.R.id.btn_amend_tem_pass) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this,getString(R.string.internet_error));
                return;
            }

            String submiteTemPassData = etE1proTemPass
                    .getText()
                    .toString();
            if (StringUtils.isBlank(submiteTemPassData)) {
                ToastLog.toastShortRes(this, R.string.login_passed_not_be_empty);
                return;
            }
            // Checked after the blank test. For watched types, an entry that is not 6 characters
            // long is refused here.
            if (passInvalid) {
                ToastLog.toastShortRes(this, R.string.e1pro_temporary_pass_amend_hint_one);
                return;
            }
            showLoadingWithTimeout();
            // Types 47 and 1005 reset sendType to 1, and 1003 keeps it; all three start the resend
            // loop. Every other type sends once with send type 1 and then waits for event 175 or
            // the timeout.
            switch (type) {
                case 47:
                case 1005:
                    sendType = 1;
                    handler.sendEmptyMessage(0);
                    break;
                case 1003:
                    handler.sendEmptyMessage(0);
                    break;
                default:
                    DoorBellService.client.sendTempPassword(bid, submiteTemPassData, 1);
                    break;
            }
        } else if (view.getId() == com.brivaro.doorbell.settings.R.id.iv_clear_pwd) {
            String pwdText = etE1proTemPass
                    .getText()
                    .toString();
            clearTempPass(pwdText, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage event) {
        switch (event.getType()) {
            case 175:
                cancelRequest();
                int type = this.type;
                int count = event.getCount();
                // For types 1004, 11000, 11001 and 1007, a count of 1 is mapped to 0 and counts as
                // success. For example, a count of 1 for type 1008 falls through to the default
                // failure toast.
                if ((type == 1004 || type == 11000 || type == 11001
                        || type ==
                        1007) && count == 1) {
                    count = 0;
                }
                switch (count) {
                    case 0:
                        ToastLog.toastShortRes(this, R.string.setting_success);
                        if (!isE1ProFlow) {
                            String pwdText = etE1proTemPass
                                    .getText()
                                    .toString();
                            clearTempPass(pwdText, false);
                            finish();
                        } else {
                            jumpToDialog();
                        }
                        break;
                    case 2:
                        // Codes 2 and 3 get specific messages only for types 1005 and 47; other
                        // types show the generic failure.
                        if (type == 1005 || type == 47) {
                            ToastLog.toastShortRes(this, R.string.temp_pwd_error_hint);
                        } else {
                            ToastLog.toastShortRes(this, R.string.setting_failed);
                        }
                        break;
                    case 3:
                        if (type == 1005 || type == 47) {
                            ToastLog.toastShortRes(this, R.string.temp_pwd_repetitive_error_hint);
                        } else {
                            ToastLog.toastShortRes(this, R.string.setting_failed);
                        }
                        break;
                    default:
                        ToastLog.toastShortRes(this, R.string.setting_failed);
                        break;
                }
                break;
            case 181: {
                ToastLog.logDebug(TAG, " E1Pro is offline tem pwd interface finish()... ");
                ToastLog.toastShortRes(this, R.string.dev_offline_hint);
                this.finish();
                break;
            }
            case 183: {
                ToastLog.logDebug(TAG, " e1pro tem pwd response... ");
                // Stops resending but keeps the loading dialog and the 20 s timeout until event
                // 175 or message 1 arrives.
                handler.removeMessages(0);
                break;
            }
        }
    }

    public static class TempPassHandler extends Handler {

        private final String                              TAG = TempPassHandler.class
                .getSimpleName();
        /**
         * The reference is weak so that delayed messages do not keep a finished activity alive.
         * When it has been cleared, a message is only logged.
         */
        private final WeakReference<E1ProTemporaryPassActivity> activityRef;

        public TempPassHandler(E1ProTemporaryPassActivity activity) {
            super();
            this.activityRef = new WeakReference<E1ProTemporaryPassActivity>(activity);
        }

        // what 0: resend the password every 3 s until answered; what 1: request timed out
        @Override
        public void handleMessage(Message msg) {
            E1ProTemporaryPassActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        String submiteTemPassData = activity.etE1proTemPass
                                .getText()
                                .toString();
                        // The text is read fresh on each tick. A field that has been emptied ends
                        // the loop, because nothing is rescheduled.
                        if (!StringUtils2.isEmpty(submiteTemPassData)) {
                            DoorBellService.client.sendTempPassword(activity.bid, submiteTemPassData, activity.sendType);
                            sendEmptyMessageDelayed(0, 3000L);
                        } else {
                            ToastLog.logDebug(TAG, " submiteTemPassData is null... ");
                            return;
                        }
                        break;
                    case 1:
                        activity.cancelRequest();
                        // cancelRequest has already removed message 0; this call repeats that
                        // removal.
                        removeMessages(0);
                        ToastLog.toastShortRes(activity, R.string.setting_failed);
                        break;
                }
            } else {
                ToastLog.logDebug(TAG, " activity is null... ");
            }
        }
    }

    public void jumpToDialog() {
        String pwdText = etE1proTemPass
                .getText()
                .toString();
        // The text is captured before clearTempPass copies it to the clipboard and empties the
        // field, so the intent still carries it as temPwd.
        clearTempPass(pwdText, true);
        Intent intent = new Intent("com.brivaro.doorbell.DialogBaseActivity");
        intent.putExtra("userName", userName);
        // setPackage limits the implicit action to a component inside this app.
        intent.setPackage(getPackageName());
        intent.putExtra("bid", bid);
        intent.putExtra("temPwd", pwdText);
        intent.putExtra("hint_type", 3);
        startActivity(intent);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(getString(R.string.temporary_password_settings));
    }
}
