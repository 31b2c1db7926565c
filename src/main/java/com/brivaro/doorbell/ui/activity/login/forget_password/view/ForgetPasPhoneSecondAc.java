/*
 * Second step of a phone password reset: the phone number and SMS code come from the intent, the
 * user types a new password twice, and all three are sent to the server. Two TextWatchers keep the
 * passwordValid, againValid and canSubmit flags in step with the fields and recolor the submit
 * button. onViewClicked sends only when canSubmit is true. The reply comes back through
 * ResultHandler, which on success stores the new hash locally, posts a sticky event and closes the
 * screen. A delayed message on the same handler ends the loading dialog after 15 seconds.
 */
package com.brivaro.doorbell.ui.activity.login.forget_password.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;
import app.data.entity.LoginUserInfo;
import app.db3.LoginUserService;
import app.event.EventMessage;
import app.log.ToastLog;
import app.request2.SmsCodeRequest2;
import app.util.ServerConfig;
import app.util.StringUtils2;
import app.wifi.NetworkUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.util.DialogFactory;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 重置密码
 */
public class ForgetPasPhoneSecondAc extends BaseActivity {
    /**
     * Passed to SmsCodeRequest2 as the reply target. It also carries the timeout message 2 that
     * showLoadingDialog schedules and dismissLoadingDialog cancels.
     */
    private final ResultHandler handler = new ResultHandler(this);

    @BindView(com.brivaro.doorbell.R.id.btn_sign_up)
    Button btnSignUp;

    @BindView(com.brivaro.doorbell.R.id.scroll_hide)
    ScrollView scrollHide;

    @BindView(com.brivaro.doorbell.R.id.et_phoneNum_regis_pas)
    EditText etPhoneNumRegisPas;

    @BindView(com.brivaro.doorbell.R.id.tv_pas_error_hint)
    TextView tvPasErrorHint;

    /**
     * Static, with only a weak reference to the activity, so a late reply or the 15-second delayed
     * message does not keep a finished activity in memory; if the activity is gone the message is
     * only logged. what 0 carries the reply text in obj, and what 2 is the loading timeout.
     */
    private static class ResultHandler extends Handler {
        private final String tag = ResultHandler.class.getSimpleName();
        private final WeakReference activityRef;

        public ResultHandler(ForgetPasPhoneSecondAc activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetPasPhoneSecondAc activity = (ForgetPasPhoneSecondAc) this.activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        String sendSmsContent = (String) msg.obj;
                        // A blank reply returns before dismissLoadingDialog. The dialog then stays
                        // up until the pending message 2 closes it and shows the network timeout
                        // toast.
                        if (!StringUtils.isNotBlank(sendSmsContent)) {
                            ToastLog.logDebug(this.tag, " PhoneNumRegisterActivity sendSmsContent is Null !");
                            return;
                        }

                        activity.dismissLoadingDialog();
                        try {
                            // optInt returns 0 when "code" is missing or not a number, so such a
                            // reply takes the success branch. Text that is not JSON at all throws
                            // and reaches the catch.
                            int code = (new JSONObject(sendSmsContent)).optInt("code");
                            if (code == 0) {
                                // Syncs the locally stored login record for this phone number with
                                // the new password. When no record comes back, only this local
                                // step is skipped.
                                LoginUserInfo userInfo = LoginUserService.getInstance().queryByNameOrFallback(getPhoneNum(activity), "");
                                if (userInfo != null) {
                                    // The md5 of the confirm field is stored along with its first
                                    // 12 characters as the display value, flagged with
                                    // setPassIsMd5(1).
                                    String passWord = DoorbellUtils.md5(activity.etPhoneNumRegisPasAgain.getText().toString());
                                    String passWordForDisplay = passWord.substring(0, 12);
                                    userInfo.setPassWord(passWord);
                                    userInfo.setPassWdForDisplay(passWordForDisplay);
                                    userInfo.setPassIsMd5(1);
                                    LoginUserService.getInstance().update(userInfo);
                                }
                                ToastLog.toastShortText(activity, activity.getResources().getString(R.string.update_success));
                                // Sticky, so a subscriber that registers after this activity
                                // finishes still receives the event and the phone number.
                                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventMessage(60, getPhoneNum(activity)));
                                activity.finish();
                            } else {
                                ToastLog.logInfo(this.tag, " ForgotPasPhone Request Error: ", code);
                                // Code 4617 posts a sticky EventMessage(62), shows the
                                // regis_by_phone_authcode_timeout text and closes the screen. Any
                                // other nonzero code keeps the user here with a generic failure
                                // toast.
                                if (code == 4617) {
                                    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventMessage(62));
                                    ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.regis_by_phone_authcode_timeout));
                                    activity.finish();
                                } else {
                                    ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.update_failed));
                                }
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }
                        break;
                    // This message arrives only if no reply dismissed the dialog within the 15
                    // seconds set in showLoadingDialog.
                    case 2:
                        activity.dismissLoadingDialog();
                        ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.loading_failed_network_timeout_error));
                        break;
                }
            } else {
                ToastLog.logDebug(this.tag, " ForgotPasPhoneTwoActivity-->activity is null... ");
            }

            super.handleMessage(msg);
        }
    }

    @BindView(com.brivaro.doorbell.R.id.et_phoneNum_regis_pas_again)
    EditText etPhoneNumRegisPasAgain;

    @BindView(com.brivaro.doorbell.R.id.tv_again_pas_error_hint)
    TextView tvAgainPasErrorHint;

    @BindView(com.brivaro.doorbell.R.id.tv_phone_num_hint)
    TextView tvPhoneNumHint;

    private String smsAuthCode;
    private String phoneNum;
    private final int timeoutMs = 15000;
    private Dialog loadingDialog;
    private String pendingValue = null;
    private final String pendingCode = null;
    /**
     * passwordValid: the first field is not blank, has at least 6 characters and no multi-byte
     * characters. againValid uses the same rules for the confirm field and is also cleared while
     * the confirm text is shorter than the password. canSubmit becomes true only when a watcher
     * finds the trimmed texts equal, and it is the only gate for sending.
     */
    private boolean passwordValid = false;
    private boolean againValid = false;
    private boolean canSubmit = false;
    private final boolean submitLocked = false;

    private String token = null;

    static boolean isAgainValid(ForgetPasPhoneSecondAc activity) {
        return activity.againValid;
    }

    static boolean isPasswordValid(ForgetPasPhoneSecondAc activity) {
        return activity.passwordValid;
    }

    static String getPhoneNum(ForgetPasPhoneSecondAc activity) {
        return activity.phoneNum;
    }

    static void setAgainValid(ForgetPasPhoneSecondAc activity, boolean value) {
        activity.againValid = value;
    }

    static void setCanSubmit(ForgetPasPhoneSecondAc activity, boolean value) {
        activity.canSubmit = value;
    }

    static void setPasswordValid(ForgetPasPhoneSecondAc activity, boolean value) {
        activity.passwordValid = value;
    }

    class AgainPasswordWatcher implements TextWatcher {
        AgainPasswordWatcher() {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ToastLog.logInfo("ForgotPasPhoneTwoActivity", " PasAgainEditChangedListener afterTextChanged Editable... ");
            // Text under 6 characters, or only whitespace, goes to the final else, which clears
            // againValid and canSubmit and grays the button.
            if (StringUtils.isNotBlank(s) && s.length() >= 6) {
                if (DoorbellUtils.containsMultiByteChars(s.toString())) {
                    ForgetPasPhoneSecondAc.setCanSubmit(ForgetPasPhoneSecondAc.this, false);
                    ForgetPasPhoneSecondAc.setAgainValid(ForgetPasPhoneSecondAc.this, false);
                    ForgetPasPhoneSecondAc.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
                    return;
                }

                // canSubmit is reset on every edit so an earlier match never survives a change;
                // only an equal comparison below sets it again.
                ForgetPasPhoneSecondAc.setCanSubmit(ForgetPasPhoneSecondAc.this, false);
                ForgetPasPhoneSecondAc.setAgainValid(ForgetPasPhoneSecondAc.this, true);
                ForgetPasPhoneSecondAc.this.tvAgainPasErrorHint.setText((CharSequence) null);
                ForgetPasPhoneSecondAc.this.etPhoneNumRegisPasAgain.setBackgroundResource(R.drawable.edit_style_registration_default);
                // With no valid first password the comparison is skipped: canSubmit stays false
                // and the button color is left as it was.
                if (ForgetPasPhoneSecondAc.isPasswordValid(ForgetPasPhoneSecondAc.this)) {
                    String lastPas = ForgetPasPhoneSecondAc.this.etPhoneNumRegisPas.getText().toString().trim();
                    String newPas = ForgetPasPhoneSecondAc.this.etPhoneNumRegisPasAgain.getText().toString().trim();
                    // A confirm text shorter than the password counts as still being typed, so no
                    // mismatch hint is shown. Example with password abcdef12: confirm abcdef1 (7
                    // of 8 characters) comes here quietly; abcdef13 is the same length and
                    // differs, so the hint shows; abcdef12 matches and turns the button orange.
                    if (newPas.length() >= lastPas.length()) {
                        if (lastPas.equals(newPas)) {
                            ForgetPasPhoneSecondAc.setCanSubmit(ForgetPasPhoneSecondAc.this, true);
                            ForgetPasPhoneSecondAc.setAgainValid(ForgetPasPhoneSecondAc.this, true);
                            ForgetPasPhoneSecondAc.this.tvAgainPasErrorHint.setText((CharSequence) null);
                            ForgetPasPhoneSecondAc.this.etPhoneNumRegisPasAgain.setBackgroundResource(R.drawable.edit_style_registration_default);
                            ForgetPasPhoneSecondAc.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_read_orange);
                        } else {
                            ForgetPasPhoneSecondAc.setCanSubmit(ForgetPasPhoneSecondAc.this, false);
                            // On a mismatch againValid stays true because the confirm text itself
                            // is acceptable. Only canSubmit blocks sending, and the hint explains
                            // why.
                            ForgetPasPhoneSecondAc.setAgainValid(ForgetPasPhoneSecondAc.this, true);
                            ForgetPasPhoneSecondAc.this.tvAgainPasErrorHint.setVisibility(View.VISIBLE);
                            ForgetPasPhoneSecondAc.this.tvAgainPasErrorHint.setText(R.string.register_notify_two_different_ps);
                            ForgetPasPhoneSecondAc.this.etPhoneNumRegisPasAgain.setBackgroundResource(R.drawable.edit_style_registration_error);
                            ForgetPasPhoneSecondAc.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
                        }
                    } else {
                        ForgetPasPhoneSecondAc.setCanSubmit(ForgetPasPhoneSecondAc.this, false);
                        ForgetPasPhoneSecondAc.setAgainValid(ForgetPasPhoneSecondAc.this, false);
                        ForgetPasPhoneSecondAc.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
                        return;
                    }

                    return;
                }
            } else {
                ForgetPasPhoneSecondAc.setCanSubmit(ForgetPasPhoneSecondAc.this, false);
                ForgetPasPhoneSecondAc.setAgainValid(ForgetPasPhoneSecondAc.this, false);
                ForgetPasPhoneSecondAc.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
                return;
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Runs on each edit of the first field and compares the two fields when the confirm field is
     * already valid. This lets an edit to either field enable or disable sending.
     */
    class PasswordWatcher implements TextWatcher {
        PasswordWatcher() {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ToastLog.logInfo("ForgotPasPhoneTwoActivity", " PasEditChangedListener afterTextChanged Editable... ");
            if (StringUtils.isNotBlank(s) && s.length() >= 6) {
                if (DoorbellUtils.containsMultiByteChars(s.toString())) {
                    ForgetPasPhoneSecondAc.setPasswordValid(ForgetPasPhoneSecondAc.this, false);
                    ForgetPasPhoneSecondAc.setCanSubmit(ForgetPasPhoneSecondAc.this, false);
                    ForgetPasPhoneSecondAc.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
                    return;
                }

                ForgetPasPhoneSecondAc.setCanSubmit(ForgetPasPhoneSecondAc.this, false);
                ForgetPasPhoneSecondAc.setPasswordValid(ForgetPasPhoneSecondAc.this, true);
                ForgetPasPhoneSecondAc.this.tvPasErrorHint.setText((CharSequence) null);
                ForgetPasPhoneSecondAc.this.etPhoneNumRegisPas.setBackgroundResource(R.drawable.edit_style_registration_default);
                // Unlike the confirm watcher, there is no length allowance here, so any difference
                // at once shows the mismatch hint under the confirm field.
                if (ForgetPasPhoneSecondAc.isAgainValid(ForgetPasPhoneSecondAc.this)) {
                    String lastPas = ForgetPasPhoneSecondAc.this.etPhoneNumRegisPas.getText().toString().trim();
                    String newPas = ForgetPasPhoneSecondAc.this.etPhoneNumRegisPasAgain.getText().toString().trim();
                    if (lastPas.equals(newPas)) {
                        ForgetPasPhoneSecondAc.setCanSubmit(ForgetPasPhoneSecondAc.this, true);
                        ForgetPasPhoneSecondAc.setPasswordValid(ForgetPasPhoneSecondAc.this, true);
                        ForgetPasPhoneSecondAc.this.tvAgainPasErrorHint.setText((CharSequence) null);
                        ForgetPasPhoneSecondAc.this.etPhoneNumRegisPasAgain.setBackgroundResource(R.drawable.edit_style_registration_default);
                        ForgetPasPhoneSecondAc.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_read_orange);
                    } else {
                        ForgetPasPhoneSecondAc.setPasswordValid(ForgetPasPhoneSecondAc.this, true);
                        ForgetPasPhoneSecondAc.setCanSubmit(ForgetPasPhoneSecondAc.this, false);
                        ForgetPasPhoneSecondAc.this.tvAgainPasErrorHint.setVisibility(View.VISIBLE);
                        ForgetPasPhoneSecondAc.this.tvAgainPasErrorHint.setText(R.string.register_notify_two_different_ps);
                        ForgetPasPhoneSecondAc.this.etPhoneNumRegisPasAgain.setBackgroundResource(R.drawable.edit_style_registration_error);
                        ForgetPasPhoneSecondAc.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
                    }
                } else {
                    // The password is acceptable but the confirm field is not yet valid, so there
                    // is nothing to compare and the button stays gray.
                    ForgetPasPhoneSecondAc.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
                }
            } else {
                ForgetPasPhoneSecondAc.setPasswordValid(ForgetPasPhoneSecondAc.this, false);
                ForgetPasPhoneSecondAc.setCanSubmit(ForgetPasPhoneSecondAc.this, false);
                ForgetPasPhoneSecondAc.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }


    /**
     * Must run before initUI, which reads phoneNum. token only gates submitResetRequest: when it
     * is blank, nothing is sent.
     */
    public void getIntentData() {
        this.smsAuthCode = this.getIntent().getStringExtra("smsAuthCode");
        this.phoneNum = this.getIntent().getStringExtra("phoneNum");
        this.token = ServerConfig.getServerIpNew();
    }

    /**
     * Buttons 0 and 1 both just close the dialog after the base class has handled the click.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        switch (which) {
            case 0:
                dialog.dismiss();
                break;
            case 1:
                dialog.dismiss();
        }

    }

    /**
     * The network is checked first, so with no connection neither the dialog nor any error hint
     * appears. When canSubmit is false, showPasswordError reports the first problem and nothing is
     * sent.
     */
    @OnClick({com.brivaro.doorbell.R.id.btn_sign_up})
    public void onViewClicked(View view) {
        if (view.getId() == com.brivaro.doorbell.R.id.btn_sign_up) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, this.getString(R.string.network_error));
                return;
            }

            if (this.canSubmit) {
                this.showLoadingDialog(this);
                this.submitResetRequest();
            } else {
                this.showPasswordError(this.etPhoneNumRegisPas.getText().toString(), this.etPhoneNumRegisPasAgain.getText().toString());
            }
        }

    }

    /**
     * Order matters: the layout must be set before ButterKnife.bind looks up the views, and
     * getIntentData must fill phoneNum before initUI builds the hint.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(com.brivaro.doorbell.R.layout.lg_forget_pwd_or_register_phone_second_layout);
        this.setStatusBarColor(R.color.login_ffffff);
        ButterKnife.bind(this);
        this.getIntentData();
        this.initUI();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        this.getNavBar().getTvNavBarLeftBack().setText((CharSequence) null);
        this.showNavBar(true);
    }

    /**
     * Hides the keyboard on the first touch of a gesture. Returning false passes the event on to
     * the ScrollView, so scrolling still works.
     */
    private boolean onTouchHideKeyboard(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            DoorbellUtils.hideKeyboard(this);
        }

        return false;
    }

    /**
     * With no phone number in the intent, the hint keeps the layout's text. The watchers are
     * attached only here, after binding, when the fields exist.
     */
    private void initUI() {
        if (this.phoneNum != null) {
            String phoneMaskNum = DoorbellUtils.maskPhoneNumber(this.phoneNum);
            String[] args = new String[]{phoneMaskNum};
            String hint = StringUtils2.format(this.getString(R.string.reset_by_phone_pas_hint), args);
            tvPhoneNumHint.setText(hint);
        }
        this.etPhoneNumRegisPas.addTextChangedListener(new PasswordWatcher());
        this.etPhoneNumRegisPasAgain.addTextChangedListener(new AgainPasswordWatcher());
        this.scrollHide.setOnTouchListener((view, motionEvent) -> onTouchHideKeyboard(view, motionEvent));
    }

    /**
     * Removing message 2 together with the dialog stops the timeout toast from appearing after a
     * reply has arrived. With no dialog open, nothing happens.
     */
    @Override
    public void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            this.handler.removeMessages(2);
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }

    }

    /**
     * Shows only the first rule that fails, in this order: empty password, invalid password (with
     * the short-length text), empty confirm, invalid confirm (with the mismatch text). When all
     * four pass, nothing changes here.
     */
    public void showPasswordError(String password, String passwordAgain) {
        if (!this.canSubmit) {
            if (StringUtils.isEmpty(password)) {
                this.tvPasErrorHint.setVisibility(View.VISIBLE);
                this.tvPasErrorHint.setText(R.string.register_input_password);
                this.etPhoneNumRegisPas.setBackgroundResource(R.drawable.edit_style_registration_error);
                this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
            } else if (!this.passwordValid) {
                this.tvPasErrorHint.setVisibility(View.VISIBLE);
                this.tvPasErrorHint.setText(R.string.register_notify_ps_length_short);
                this.etPhoneNumRegisPas.setBackgroundResource(R.drawable.edit_style_registration_error);
                this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
            } else if (StringUtils.isEmpty(passwordAgain)) {
                this.tvAgainPasErrorHint.setVisibility(View.VISIBLE);
                this.tvAgainPasErrorHint.setText(R.string.register_input_repassword);
                this.etPhoneNumRegisPasAgain.setBackgroundResource(R.drawable.edit_style_registration_error);
                this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
            } else if (!this.againValid) {
                this.tvAgainPasErrorHint.setVisibility(View.VISIBLE);
                this.tvAgainPasErrorHint.setText(R.string.register_notify_two_different_ps);
                this.etPhoneNumRegisPasAgain.setBackgroundResource(R.drawable.edit_style_registration_error);
                this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
            }
        }

    }

    /**
     * Opens at most one dialog. A repeat call while it is showing neither queues another timeout
     * nor creates a dialog; it returns the existing one.
     */
    public Dialog showLoadingDialog(Context con) {
        if (this.loadingDialog == null) {
            this.handler.sendEmptyMessageDelayed(2, 15000L);
            this.loadingDialog = DialogFactory.createLoadingDialog(con);
            this.loadingDialog.show();
        }

        return this.loadingDialog;
    }

    /**
     * When token is blank, nothing is sent, and the open dialog closes only through the timeout
     * message.
     */
    public void submitResetRequest() {
        if (StringUtils.isNotBlank(this.token)) {
            String newPas = this.etPhoneNumRegisPasAgain.getText().toString().trim();
            if (StringUtils.isNotEmpty(newPas)) {
                try {
                    // The trimmed confirm text is URL-encoded as UTF-8 before it goes into the
                    // JSON, so for example a plus sign becomes %2B. Every Java runtime supports
                    // UTF-8, so the catch is not reached.
                    newPas = URLEncoder.encode(newPas, "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    ex.printStackTrace();
                }
            }

            JSONObject jsonObj = new JSONObject();

            try {
                jsonObj.put("phone", this.phoneNum);
                jsonObj.put("checkCode", this.smsAuthCode);
                jsonObj.put("passwd", newPas);
                jsonObj.put("qop", "1");
                (new SmsCodeRequest2(this, jsonObj, 1, this.handler)).sendRequest();
            } catch (JSONException ex) {
                throw new RuntimeException(ex);
            }
        }

    }
}
