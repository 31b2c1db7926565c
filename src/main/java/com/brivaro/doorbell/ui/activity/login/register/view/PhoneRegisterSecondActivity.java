/*
 * Runs the second step of phone sign-up: it takes the phone number and SMS code from the intent,
 * checks the two password fields as the user types, and on a valid sign-up click sends the request
 * on a background thread. Two TextWatchers share three flags with the click handler:
 * passwordLengthValid, passwordsMatch and allInputValid, and the last one alone decides whether a
 * request is sent. The server reply reaches the main thread through RegisterHandler as message 0.
 * showLoadingDialog schedules message 2 as a 15-second timeout, and dismissLoadingDialog cancels
 * it. On a success code the account is stored locally, a sticky event is posted and the activity
 * finishes.
 */
package com.brivaro.doorbell.ui.activity.login.register.view;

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
import app.storage.SecurePrefs;
import app.storage.UserPrefs;
import app.url.ApiUrls;
import com.brivaro.doorbell.tools.network.NetConnctioUtils;
import app.util.ServerConfig;
import app.util.StringUtils2;

import org.greenrobot.eventbus.EventBus;

import app.util.DialogFactory;

import app.wifi.NetworkUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PhoneRegisterSecondActivity extends BaseActivity {
    private final int timeoutMillis = 15000;
    @BindView(R.id.btn_sign_up)
    Button btnSignUp;
    @BindView(R.id.et_phoneNum_regis_pas)
    EditText etPhoneNumRegisPas;
    @BindView(R.id.et_phoneNum_regis_pas_again)
    EditText etPhoneNumRegisPasAgain;
    /**
     * Non-null while a request is in flight; this guard also keeps a second timeout message from
     * being scheduled.
     */
    private Dialog loadingDialog;
    @BindView(R.id.scroll_hide)
    ScrollView scrollHide;
    private SecurePrefs prefs;

    /**
     * Read in initData; when it is blank, submitRegister only logs and sends nothing.
     */
    private String serverIp = null;
    private String smsCode;
    @BindView(R.id.tv_again_pas_error_hint)
    TextView tvAgainPasErrorHint;
    @BindView(R.id.tv_pas_error_hint)
    TextView tvPasErrorHint;
    @BindView(R.id.tv_phone_num_hint)
    TextView tvPhoneNumHint;

    /**
     * Set by PasswordWatcher when the first field is non-blank, at least 6 characters long and
     * free of multi-byte characters.
     */
    private boolean passwordLengthValid = false;
    /**
     * Set by PasswordAgainWatcher. It stays true once the second field passes the format checks,
     * even when the texts differ, and is cleared only when that field fails the checks or is
     * shorter than the first.
     */
    private boolean passwordsMatch = false;
    /**
     * True only when both fields pass their checks and their trimmed texts are equal;
     * onViewClicked sends the request only when this is set.
     */
    private boolean allInputValid = false;
    private final boolean enabled = false;
    private String phoneNum;
    private UserPrefs registerHelper;
    /**
     * Built with this activity, which the handler holds only through a weak reference.
     */
    private final RegisterHandler handler = new RegisterHandler(this);

    /**
     * Hides the keyboard on touch-down and returns false so the scroll view still handles the
     * touch itself.
     */
    private boolean onScrollTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            DoorbellUtils.hideKeyboard(this);
        }
        return false;
    }

    /**
     * Depends on initData having set phoneNum. The masked number is filled into the hint string's
     * placeholder.
     */
    private void initUI() {
        if (this.phoneNum != null) {
            String showPhoneNum = DoorbellUtils.maskPhoneNumber(this.phoneNum);
            this.tvPhoneNumHint.setText(StringUtils2.format(getString(R.string.regis_by_phone_pas_hint), new String[]{showPhoneNum}));
        }
        this.etPhoneNumRegisPas.addTextChangedListener(new PasswordWatcher());
        this.etPhoneNumRegisPasAgain.addTextChangedListener(new PasswordAgainWatcher());
        this.scrollHide.setOnTouchListener((view, motionEvent) -> onScrollTouch(view, motionEvent));
    }

    @Override
    public void dismissLoadingDialog() {
        // Removing message 2 cancels the pending timeout. Nulling the field lets showLoadingDialog
        // create a new dialog next time.
        if (this.loadingDialog != null) {
            this.handler.removeMessages(2);
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    /**
     * Does nothing when allInputValid is set. Otherwise it shows only the first failing check, in
     * this order: first field empty, first too short, second empty, mismatch. For example, "abc"
     * in the first field gives the too-short hint and leaves the second field's hint unchanged.
     */
    public void showPasswordError(String password, String passwordAgain) {
        if (!this.allInputValid) {
            if (StringUtils.isEmpty(password)) {
                this.tvPasErrorHint.setVisibility(View.VISIBLE);
                this.tvPasErrorHint.setText(R.string.register_input_password);
                this.etPhoneNumRegisPas.setBackgroundResource(R.drawable.edit_style_registration_error);
                this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
            } else if (!this.passwordLengthValid) {
                this.tvPasErrorHint.setVisibility(View.VISIBLE);
                this.tvPasErrorHint.setText(R.string.register_notify_ps_length_short);
                this.etPhoneNumRegisPas.setBackgroundResource(R.drawable.edit_style_registration_error);
                this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
            } else if (StringUtils.isEmpty(passwordAgain)) {
                this.tvAgainPasErrorHint.setVisibility(View.VISIBLE);
                this.tvAgainPasErrorHint.setText(R.string.register_input_repassword);
                this.etPhoneNumRegisPasAgain.setBackgroundResource(R.drawable.edit_style_registration_error);
                this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
            } else if (!this.passwordsMatch) {
                this.tvAgainPasErrorHint.setVisibility(View.VISIBLE);
                this.tvAgainPasErrorHint.setText(R.string.register_notify_two_different_ps);
                this.etPhoneNumRegisPasAgain.setBackgroundResource(R.drawable.edit_style_registration_error);
                this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
            }
        }
    }

    /**
     * Creates a dialog only if none is showing and schedules the timeout message 2 after 15000 ms;
     * if a dialog already exists, it is returned and nothing new is scheduled.
     */
    public Dialog showLoadingDialog(Context mContext) {
        if (this.loadingDialog == null) {
            this.handler.sendEmptyMessageDelayed(2, 15000);
            this.loadingDialog = DialogFactory.createLoadingDialog(mContext);
            this.loadingDialog.show();
        }
        return this.loadingDialog;
    }

    /**
     * Uses the second field, which equals the first whenever allInputValid is set. It is trimmed
     * and URL-encoded, then placed into the sign-up URL. requestUrl must be assigned before the
     * task is submitted because the task reads that field.
     */
    public void submitRegister() {
        if (StringUtils.isNotBlank(this.serverIp)) {
            String password = this.etPhoneNumRegisPasAgain.getText().toString().trim();
            if (StringUtils.isNotEmpty(password)) {
                try {
                    // Java always supports UTF-8, so the catch below is not reached in practice;
                    // if it were, the password would stay unencoded.
                    password = URLEncoder.encode(password, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            this.requestUrl = ApiUrls.signUpByPhoneUrl(this.serverIp, this.phoneNum, password);
            Executors.newSingleThreadExecutor().submit(this.requestTask);
            return;
        }
        // The loading dialog shown by onViewClicked stays up in this case until the timeout
        // message dismisses it.
        ToastLog.logDebug("PhoneNumRegisterTwoActivity", " serverNonCoreIp is null... ");
    }

    public void initData() {
        // Either extra may be null; initUI skips the phone hint when phoneNum is null.
        this.smsCode = getIntent().getStringExtra("sms_code");
        this.phoneNum = getIntent().getStringExtra("phone_num");
        // The preference helpers are created only once, even if initData runs again.
        if (this.prefs == null) {
            this.prefs = new SecurePrefs(this);
        }
        if (this.registerHelper == null) {
            this.registerHelper = new UserPrefs(this);
        }
        this.serverIp = ServerConfig.getServerIpNew();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        // A which value of 0 or 1 dismisses the dialog; any other value is handled only by the
        // superclass.
        if (which != 0) {
            if (which == 1) {
                dialog.dismiss();
            }
        } else {
            dialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.lg_forget_pwd_or_register_phone_second_layout);
        setStatusBarColor(R.color.login_ffffff);
        // Views must be bound before initData and initUI, because initUI uses the bound fields.
        ButterKnife.bind(this);
        initData();
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RegisterHandler registerHandler = this.handler;
        // Drops every pending message, including the timeout, so the handler does not act after
        // destroy.
        if (registerHandler != null) {
            registerHandler.removeCallbacksAndMessages(null);
        }
    }

    @OnClick
    public void onViewClicked(View view) {
        if (view.getId() == com.brivaro.doorbell.R.id.btn_sign_up) {
            // The network is checked first, so nothing else happens when it is down.
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortText(this, getString(R.string.network_error));
                return;
            }
            ToastLog.logDebug("test_phone_regis:", " phone regis start... ");
            ToastLog.logDebug("test_phone_regis:", " isClickSignUp: ", this.allInputValid);
            if (this.allInputValid) {
                // The dialog is shown before submitRegister, so the timeout is already scheduled
                // even if submitRegister returns early.
                showLoadingDialog(this);
                submitRegister();
                return;
            }
            showPasswordError(this.etPhoneNumRegisPas.getText().toString(), this.etPhoneNumRegisPasAgain.getText().toString());
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Clears the back button's text and shows the navigation bar.
        getNavBar().getTvNavBarLeftBack().setText(null);
        showNavBar(true);
    }

    /**
     * Checks the second field on every edit and compares it with the first. Example with the first
     * field "abcdef": "abcde" fails the length check and greys the button; "abcdeg" is not shorter
     * and not equal, so the mismatch hint shows; "abcdef" sets allInputValid and turns the button
     * orange.
     */
    class PasswordAgainWatcher implements TextWatcher {
        PasswordAgainWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ToastLog.logInfo("PhoneNumRegisterTwoActivity", " PasAgainEditChangedListener afterTextChanged Editable... ");
            // The length test uses the untrimmed text, while the comparisons below use trimmed
            // text.
            if (StringUtils.isNotBlank(s) && s.length() >= 6 && !DoorbellUtils.containsMultiByteChars(s.toString())) {
                PhoneRegisterSecondActivity.this.allInputValid = false;
                PhoneRegisterSecondActivity.this.passwordsMatch = true;
                PhoneRegisterSecondActivity.this.tvAgainPasErrorHint.setText(null);
                PhoneRegisterSecondActivity.this.etPhoneNumRegisPasAgain.setBackgroundResource(R.drawable.edit_style_registration_default);
                if (PhoneRegisterSecondActivity.this.passwordLengthValid) {
                    String password = PhoneRegisterSecondActivity.this.etPhoneNumRegisPas.getText().toString().trim();
                    String passwordAgain = PhoneRegisterSecondActivity.this.etPhoneNumRegisPasAgain.getText().toString().trim();
                    // While the second entry is still shorter than the first, it is treated as
                    // unfinished: no error hint appears, only the grey button.
                    if (passwordAgain.length() < password.length()) {
                        PhoneRegisterSecondActivity.this.allInputValid = false;
                        PhoneRegisterSecondActivity.this.passwordsMatch = false;
                        PhoneRegisterSecondActivity.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
                    } else if (password.equals(passwordAgain)) {
                        PhoneRegisterSecondActivity.this.allInputValid = true;
                        PhoneRegisterSecondActivity.this.passwordsMatch = true;
                        PhoneRegisterSecondActivity.this.tvAgainPasErrorHint.setText(null);
                        PhoneRegisterSecondActivity.this.etPhoneNumRegisPasAgain.setBackgroundResource(R.drawable.edit_style_registration_default);
                        PhoneRegisterSecondActivity.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_read_orange);
                    } else {
                        PhoneRegisterSecondActivity.this.allInputValid = false;
                        PhoneRegisterSecondActivity.this.passwordsMatch = true;
                        PhoneRegisterSecondActivity.this.tvAgainPasErrorHint.setVisibility(View.VISIBLE);
                        PhoneRegisterSecondActivity.this.tvAgainPasErrorHint.setText(R.string.register_notify_two_different_ps);
                        PhoneRegisterSecondActivity.this.etPhoneNumRegisPasAgain.setBackgroundResource(R.drawable.edit_style_registration_error);
                        PhoneRegisterSecondActivity.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
                    }
                } else {
                    // The first field is not valid yet, so allInputValid stays false from above
                    // and the button stays grey.
                    PhoneRegisterSecondActivity.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
                }
            } else {
                PhoneRegisterSecondActivity.this.allInputValid = false;
                PhoneRegisterSecondActivity.this.passwordsMatch = false;
                PhoneRegisterSecondActivity.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
            }
        }
    }

    /**
     * Mirrors PasswordAgainWatcher for the first field, so editing the first field after the
     * second re-checks the match. The comparison runs only when the second field has already
     * passed its own checks.
     */
    class PasswordWatcher implements TextWatcher {
        PasswordWatcher() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ToastLog.logInfo("PhoneNumRegisterTwoActivity", " PasEditChangedListener afterTextChanged Editable... ");
            if (StringUtils.isNotBlank(s) && s.length() >= 6 && !DoorbellUtils.containsMultiByteChars(s.toString())) {
                PhoneRegisterSecondActivity.this.allInputValid = false;
                PhoneRegisterSecondActivity.this.passwordLengthValid = true;
                PhoneRegisterSecondActivity.this.tvPasErrorHint.setText(null);
                PhoneRegisterSecondActivity.this.etPhoneNumRegisPas.setBackgroundResource(R.drawable.edit_style_registration_default);
                if (PhoneRegisterSecondActivity.this.passwordsMatch) {
                    if (PhoneRegisterSecondActivity.this.etPhoneNumRegisPas.getText().toString().trim().equals(PhoneRegisterSecondActivity.this.etPhoneNumRegisPasAgain.getText().toString().trim())) {
                        PhoneRegisterSecondActivity.this.allInputValid = true;
                        PhoneRegisterSecondActivity.this.passwordLengthValid = true;
                        PhoneRegisterSecondActivity.this.tvAgainPasErrorHint.setText(null);
                        PhoneRegisterSecondActivity.this.etPhoneNumRegisPasAgain.setBackgroundResource(R.drawable.edit_style_registration_default);
                        PhoneRegisterSecondActivity.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_read_orange);
                    } else {
                        PhoneRegisterSecondActivity.this.passwordLengthValid = true;
                        PhoneRegisterSecondActivity.this.allInputValid = false;
                        PhoneRegisterSecondActivity.this.tvAgainPasErrorHint.setVisibility(View.VISIBLE);
                        PhoneRegisterSecondActivity.this.tvAgainPasErrorHint.setText(R.string.register_notify_two_different_ps);
                        PhoneRegisterSecondActivity.this.etPhoneNumRegisPasAgain.setBackgroundResource(R.drawable.edit_style_registration_error);
                        PhoneRegisterSecondActivity.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
                    }
                } else {
                    PhoneRegisterSecondActivity.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
                }
            } else {
                // A blank, short or multi-byte first field clears both flags, so a later sign-up
                // click shows an error instead of sending.
                PhoneRegisterSecondActivity.this.passwordLengthValid = false;
                PhoneRegisterSecondActivity.this.allInputValid = false;
                PhoneRegisterSecondActivity.this.btnSignUp.setBackgroundResource(R.drawable.btn_style_unread_gray);
            }
        }
    }

    /**
     * Static, with only a weak reference to the activity. Message 0 carries the server reply and
     * message 2 is the loading timeout.
     */
    private static class RegisterHandler extends Handler {
        private final WeakReference activityRef;
        private final String tag = RegisterHandler.class.getSimpleName();

        public RegisterHandler(PhoneRegisterSecondActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity is gone, the message is only logged.
            PhoneRegisterSecondActivity activity = (PhoneRegisterSecondActivity) this.activityRef.get();
            if (activity != null) {
                int what = msg.what;
                if (what == 0) {
                    String sendSmsContent = (String) msg.obj;
                    // Blank content returns at once without dismissing the dialog, which is then
                    // left to the timeout message.
                    if (StringUtils.isNotBlank(sendSmsContent)) {
                        activity.dismissLoadingDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(sendSmsContent);
                            // optInt returns 0 when "code" is missing, which leads to the general
                            // failure toast.
                            int resultCode = jsonObject.optInt("code");
                            ToastLog.logDebug("test_phone_regis:", " resultCode: ", resultCode);
                            if (resultCode == 4000) {
                                activity.prefs.putLong("comfirm_local_register_time", System.currentTimeMillis());
                                ToastLog.toastShortText(activity, activity.getResources().getString(R.string.register_success));
                                // The MD5 of the second field's raw, untrimmed text is stored, and
                                // its first 12 characters become the short password. The current
                                // time in milliseconds, as a string, is passed as the pwd value.
                                String md5Value = DoorbellUtils.md5(activity.etPhoneNumRegisPasAgain.getText().toString());
                                String shortPassword = md5Value.substring(0, 12);
                                String pwd = String.valueOf(System.currentTimeMillis());
                                LoginUserInfo userInfo = new LoginUserInfo(activity.phoneNum, null, null, md5Value, shortPassword, pwd, null, 0, 0);
                                LoginUserService.getInstance().insert(userInfo);
                                // Posted sticky, so a subscriber that registers after this
                                // activity finishes still receives event 61 with the phone number
                                // and short password.
                                EventBus.getDefault().postSticky(new EventMessage(61, activity.phoneNum, shortPassword));
                                activity.finish();
                            } else {
                                ToastLog.logInfo(this.tag, " Register Error Code: ", resultCode);
                                // Codes 4404 and 4406 share their own hint; any other non-4000
                                // code gets the general failure message.
                                if (resultCode == 4404 || resultCode == 4406) {
                                    ToastLog.toastShortText(activity, activity.getResources().getString(R.string.forgot_passwd_by_phone_hint_nine));
                                } else {
                                    ToastLog.toastShortText(activity, activity.getResources().getString(R.string.register_failed));
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only printed; the dialog was already dismissed
                            // above.
                            e.printStackTrace();
                        }
                    } else {
                        ToastLog.logDebug(this.tag, " PhoneNumRegisterActivity sendSmsContent is Null !");
                        return;
                    }
                } else if (what == 2) {
                    // If a reply arrives after the timeout, dismissLoadingDialog does nothing
                    // because the dialog is already null, but the reply is still processed.
                    activity.dismissLoadingDialog();
                    ToastLog.toastShortText(activity, activity.getResources().getString(R.string.loading_failed_network_timeout_error));
                }
            } else {
                ToastLog.logDebug(this.tag, " PhoneNumRegisterTwoActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Runs on the executor thread and reads requestUrl set by submitRegister. A non-empty reply is
     * passed to the main thread as message 0; an empty reply sends no message, so the dialog stays
     * until the timeout fires.
     */
    Runnable requestTask = new Runnable() {
        @Override
        public void run() {
            if (StringUtils.isNotEmpty(PhoneRegisterSecondActivity.this.requestUrl)) {
                // token is final and always null here, so the request is made without one.
                String sendSmsContent = NetConnctioUtils.reqToServer(PhoneRegisterSecondActivity.this.requestUrl, PhoneRegisterSecondActivity.this.token);
                if (StringUtils.isNotEmpty(sendSmsContent)) {
                    Message message = new Message();
                    message.obj = sendSmsContent;
                    message.what = 0;
                    PhoneRegisterSecondActivity.this.handler.sendMessage(message);
                    return;
                }
                ToastLog.toastShortRes(PhoneRegisterSecondActivity.this, R.string.internet_error);
            }
        }
    };

    /**
     * Assigned by submitRegister before each task submission and read by requestTask on the worker
     * thread.
     */
    private String requestUrl = null;

    private final String token = null;
}
