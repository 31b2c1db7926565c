/*
 * Runs the first step of resetting a password by phone. The user types an 11-digit number and a
 * 6-digit code; the screen asks the server whether the number exists, confirms it in a dialog,
 * requests an SMS code, counts down before a resend is allowed, and checks the typed code locally
 * before opening the second step. Text watchers and a focus listener keep the shared flags
 * phoneValid and codeValid current and recolor the Next button, and the click handler reads those
 * flags. Network replies arrive as messages on UiHandler, which updates hints, stores the expected
 * code value and drives the one-second countdown. A sticky EventBus event can also close the
 * screen with a result.
 */
package com.brivaro.doorbell.ui.activity.login.forget_password.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.request2.SmsCodeRequest2;
import app.request2.SmsCodeRequest;

import app.log.ToastLog;

import java.lang.ref.WeakReference;

import app.storage.SecurePrefs;
import app.storage.UserPrefs;

import app.event.EventMessage;

import app.wifi.NetworkUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.SmsCodeUtils;
import app.util.ServerConfig;
import app.util.ClickThrottle;
import app.util.PhoneNumValidator;
import app.util.EmptyChecker;

import app.util.DialogHelper;
import app.util.DialogFactory;

/**
 * Screen state lives in the fields below and is read and written only on the main thread, since
 * the listeners, the EventBus subscriber and UiHandler all run there.
 */
public class ForgetPasPhoneFirstAc extends BaseActivity {
    private final String TAG = "ForgotPassWdActivity";

    @BindView(com.brivaro.doorbell.R.id.et_phone_account)
    EditText etPhoneAccount;
    @BindView(com.brivaro.doorbell.R.id.et_phone_captcha)
    EditText etPhoneCaptcha;
    @BindView(com.brivaro.doorbell.R.id.tv_phone_num_error_hint)
    TextView tvPhoneNumErrorHint;
    @BindView(com.brivaro.doorbell.R.id.tv_authcode_error_hint)
    TextView tvAuthcodeErrorHint;
    @BindView(com.brivaro.doorbell.R.id.tv_sendAuthCode)
    TextView tvSendAuthCode;
    @BindView(com.brivaro.doorbell.R.id.btn_next)
    Button btnNext;
    @BindView(com.brivaro.doorbell.R.id.tv_email_retrieve_pas)
    TextView tvEmailRetrievePas;

    @BindView(com.brivaro.doorbell.R.id.tv_title_pwd)
    TextView tvTitlePwd;

    /**
     * Built during activity construction, so it binds to the main thread's looper. It holds only a
     * weak reference, so a queued countdown message cannot keep a finished activity alive, and
     * onDestroy clears its queue.
     */
    private final UiHandler handler = new UiHandler(this);
    /**
     * Set from the phone field on focus loss and when the send-code link is tapped; used in the
     * confirm dialog text, the SMS request and the local code check.
     */
    private String phoneNumber;
    /**
     * Filled from the "hint" field of a successful SMS reply; verifySmsCode compares it with the
     * encoded phone and typed code, and treats a blank value as an expired code.
     */
    private String expectedSmsCode;
    private String serverUrl;
    /**
     * Seconds left before another code may be requested; reset to 60 on each successful send and
     * decremented by message 4.
     */
    private int countdownSeconds = 60;
    private String serverAddress;
    /**
     * Read from the "type" extra in onCreate, default 0; value 1 switches the title and hides the
     * e-mail route.
     */
    private int pageType = 0;
    private String lastSmsHint = null;
    /**
     * Set only by CaptchaTextWatcher: true when the code field holds exactly 6 non-blank
     * characters and phoneValid was already true at that moment.
     */
    private boolean codeValid;
    private DialogHelper.DialogBuilder dialogBuilder = null;
    /**
     * Gates the send-code link: false while a countdown runs, true again when it ends, after a
     * failed send, or after a local code match.
     */
    private boolean canResendCode;
    /**
     * Non-null while the loading dialog is held, so showLoadingDialog never stacks a second one.
     */
    private Dialog loadingDialog;
    /**
     * Delay in milliseconds for message 9 after the loading dialog appears; 10000 ms is 10 s.
     */
    private final int connectTimeout = 10000;
    private final int requestTimeout = 15000;
    /**
     * True only after exactly 11 characters pass PhoneNumValidator; any other length clears it.
     */
    private boolean phoneValid;
    private UserPrefs prefs;
    private SecurePrefs smsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.lg_forget_pwd_phone_first_layout);
        ButterKnife.bind(this);

        setStatusBarColorRes(R.color.login_ffffff);

        // Must follow ButterKnife.bind, because sticky events are delivered during register and
        // the type-62 branch touches etPhoneCaptcha.
        EventBus.getDefault().register(this);
        pageType = getIntent().getIntExtra("type",0);
        initView();

        // Starts true so the first tap on the send-code link may trigger a request.
        canResendCode = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages stops a running countdown from firing after destruction.
        handler.removeCallbacksAndMessages(null);
        // Clears every sticky event on the default bus, not only the types handled here, so a
        // later subscriber will not receive them on registration.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives posted and already-sticky EventMessage objects on the main thread; only types 60
     * and 62 act, every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshData(EventMessage event) {
        switch (event.getType()) {

            // Returns the event's name to the caller under "userName" with RESULT_OK and closes
            // this screen.
            case 60:
                String get_Authcode = event.getName();

                Intent intent = new Intent();
                intent.setPackage(getPackageName());
                intent.putExtra("userName", get_Authcode);
                intent.putExtra("activityResult", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            // Setting null empties the field, which fires CaptchaTextWatcher and so clears
            // codeValid and grays the Next button.
            case 62:
                etPhoneCaptcha.setText(null);
                break;
        }
    }

    private void initView() {
        // Both preference helpers are created lazily, once per instance.
        if (smsHelper == null)
            smsHelper = new SecurePrefs(this);
        if (prefs == null)
            prefs = new UserPrefs(this);

        if (pageType == 1){
            tvTitlePwd.setText(R.string.update_passwd);
            tvEmailRetrievePas.setVisibility(View.GONE);
        }

        serverUrl = ServerConfig.getServerIp();
        serverAddress = ServerConfig.getServiceIp();
        // The switch_server flag is cleared only when a service address is configured and the flag
        // is set; otherwise it is left as stored.
        boolean switch_server = prefs.getBoolean("switch_server");
        if (org.apache.commons.lang3.StringUtils.isNotBlank(serverAddress) && switch_server) {
            prefs.putBoolean("switch_server", false);
        }

        // The focus listener validates when the user leaves the field, while the watcher validates
        // as they type; both write phoneValid.
        etPhoneAccount.setOnFocusChangeListener(new PhoneFocusListener());
        etPhoneAccount.addTextChangedListener(new PhoneTextWatcher());
        etPhoneCaptcha.addTextChangedListener(new CaptchaTextWatcher());
    }

    //验证码输入框监听
    class CaptchaTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ToastLog.logInfo(TAG, " CheckCodeEditChangedListener afterTextChanged Editable... ");
            // codeValid is computed only here, from phoneValid at this moment, so it changes only
            // when the code text changes. Example: with phoneValid true, typing the sixth digit
            // sets codeValid and turns Next orange; deleting one digit leaves 5 and grays it
            // again.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(s) && s.length() == 6) {
                if (phoneValid){
                    codeValid = true;
                    btnNext.setBackgroundResource(R.drawable.btn_style_read_orange);
                }else{
                    codeValid = false;
                    btnNext.setBackgroundResource(R.drawable.btn_style_unread_gray);
                }

                // A full-length code clears any earlier code error, whether or not the phone is
                // valid.
                tvAuthcodeErrorHint.setText(null);
                etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_default);
            } else {
                codeValid = false;
                btnNext.setBackgroundResource(R.drawable.btn_style_unread_gray);
            }
        }
    }

    //手机输入框监听
    class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            ToastLog.logInfo(TAG, " EditChangedListener afterTextChanged Editable... ");
            // Only exactly 11 characters are validated; shorter or longer text takes the else
            // branch, clearing phoneValid without showing an error while the user is still typing.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(s) && s.length() == 11) {//只处理符合手机号长度的输入
                String authCode = etPhoneCaptcha.getText().toString().trim();
                if (!PhoneNumValidator.isValid(s.toString())) {//不是手机号
                    phoneValid = false;
                    tvPhoneNumErrorHint.setVisibility(View.VISIBLE);//手机号错误提示可见
                    tvPhoneNumErrorHint.setText(R.string.forgot_passwd_by_phone_hint_five);//手机号错误提示
                    etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_error);//输入框显示错误样式
                    btnNext.setBackgroundResource(R.drawable.btn_style_unread_gray);
                } else {//手机号正确
                    tvPhoneNumErrorHint.setText(null);
                    etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_default);
                    phoneValid = true;
                    // Next turns orange only if the code was already judged complete; otherwise it
                    // keeps its current background.
                    if (codeValid)
                        btnNext.setBackgroundResource(R.drawable.btn_style_read_orange);
                    // When the code field is blank, leftover code error styling is cleared, since
                    // no code has been typed yet.
                    if (!org.apache.commons.lang3.StringUtils.isNotBlank(authCode)) {
                        tvAuthcodeErrorHint.setText(null);
                        etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_default);
                    }
                }
            } else {
                phoneValid = false;
                btnNext.setBackgroundResource(R.drawable.btn_style_unread_gray);
            }
        }
    }

    // 手机焦点监听
    class PhoneFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Runs only when focus leaves the field, and unlike the watcher it also flags a wrong
            // length as an error, e.g. 10 digits.
            if (!hasFocus) {
                // Captures the trimmed number that later goes into the confirm dialog and the SMS
                // request.
                phoneNumber = etPhoneAccount.getText().toString().trim();
                if (org.apache.commons.lang3.StringUtils.isNotBlank(phoneNumber) && phoneNumber.length() == 11) {//只处理符合手机号长度的输入
                    if (!PhoneNumValidator.isValid(phoneNumber)) {//不是手机号
                        phoneValid = false;
                        tvPhoneNumErrorHint.setVisibility(View.VISIBLE);//手机号错误提示可见
                        tvPhoneNumErrorHint.setText(R.string.forgot_passwd_by_phone_hint_five);//手机号错误提示
                        etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_error);//输入框显示错误样式
                        btnNext.setBackgroundResource(R.drawable.btn_style_unread_gray);
                    } else {//手机号正确
                        tvPhoneNumErrorHint.setText(null);
                        etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_default);
                        phoneValid = true;
                        if (codeValid)
                            btnNext.setBackgroundResource(R.drawable.btn_style_read_orange);
                    }
                } else {
                    phoneValid = false;
                    tvPhoneNumErrorHint.setVisibility(View.VISIBLE);//手机号错误提示可见
                    tvPhoneNumErrorHint.setText(R.string.forgot_passwd_by_phone_hint_five);//手机号错误提示
                    etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_error);//输入框显示错误样式
                    btnNext.setBackgroundResource(R.drawable.btn_style_unread_gray);
                }
            }
        }
    }

    /**
     * Decodes replies passed as String in msg.obj: what 1 is read as the phone-existence reply, 2
     * as the SMS-send reply, and 4 is the countdown tick it posts to itself.
     */
    private static class UiHandler extends Handler {
        private final String logTag = UiHandler.class.getSimpleName();
        private final WeakReference activityRef;

        private UiHandler(ForgetPasPhoneFirstAc activity) {
            activityRef = new WeakReference(activity);
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public void handleMessage(Message msg) {
            String smsAuthCodeContent = null;
            super.handleMessage(msg);
            // A null referent means the activity has been collected; the message is then only
            // logged.
            ForgetPasPhoneFirstAc activity = (ForgetPasPhoneFirstAc) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1://判断手机号是否存在
                        // The reply has arrived, so the pending message 9 is cancelled and the
                        // loading dialog closed before parsing.
                        removeMessages(9);
                        activity.dismissLoadingDialog();
                        String phoneCheckContent = (String) msg.obj;
                        // A blank reply returns early and leaves all hints unchanged.
                        if (!org.apache.commons.lang3.StringUtils.isNotBlank(phoneCheckContent)) {
                            ToastLog.logDebug(logTag, " phoneCheckContent is null... ");
                            return;
                        }
                        try {
                            JSONObject jb = new JSONObject(phoneCheckContent);
                            // A missing or non-numeric code becomes -1 and falls to the default
                            // branch.
                            int resultCode = jb.optInt("code", -1);
                            switch (resultCode) {
                                // These three codes all clear the phone error and open the confirm
                                // dialog, whose positive button sends the SMS request.
                                case 4000:
                                case 4404:
                                case 4406:
                                    activity.tvPhoneNumErrorHint.setText(null);
                                    activity.etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_default);
                                    activity.showPhoneConfirmDialog();
                                    break;
                                // 4414 shows the not-found hint but keeps the field's normal
                                // style, unlike the default branch.
                                case 4414:
                                    activity.tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                                    activity.tvPhoneNumErrorHint.setText(R.string.no_found_phone_hint);
                                    activity.etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_default);
                                    break;
                                default:
                                    activity.tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                                    activity.tvPhoneNumErrorHint.setText(R.string.forgot_passwd_by_phone_hint_eight);
                                    activity.etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_error);
                                    break;
                            }
                            ToastLog.logInfo(logTag, " userNamePhoneIsExist resultCode: ", resultCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2://获取手机短信验证码
                        smsAuthCodeContent = (String) msg.obj;
                        try {
                            if (org.apache.commons.lang3.StringUtils.isBlank(smsAuthCodeContent)) {
                                ToastLog.logDebug(logTag, " ForgotPasPhoneActivity " +
                                        "GetPhoneNumCode smsAuthCodeContent is Null !");
                                return;
                            }
                            // the response carries the expected code hash, so only its arrival is logged
                            ToastLog.logInfo(logTag, " SMS verification code information returns");
                            JSONObject jbPhone = new JSONObject(smsAuthCodeContent);
                            if (EmptyChecker.isEmpty(jbPhone)) {
                                ToastLog.logDebug(logTag, " jb is null... ");
                                return;
                            }
                            // The code is read twice: as an int, where a non-numeric value such as
                            // "OK" yields -1, and as a string, where a missing key yields "error".
                            int resultCode = jbPhone.optInt("code", -1);
                            String resultStrCode = jbPhone.optString("code", "error");
                            ToastLog.logInfo(logTag, " Failed to send SMS verification code: ", resultCode);
                            ToastLog.logInfo(logTag, " Failed to send SMS verification resultStrCode: ", resultStrCode);
                            activity.tvAuthcodeErrorHint.setVisibility(View.GONE);
                            switch (resultCode) {
                                // Example: a reply whose code is the string "OK" gives resultCode
                                // -1 and resultStrCode "OK", so it is handled like numeric 0; any
                                // other non-numeric or empty string is a failure that allows
                                // another attempt.
                                case -1:
                                    if (org.apache.commons.lang3.StringUtils.isEmpty(resultStrCode)) {
                                        activity.canResendCode = true;
                                        activity.tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                                        activity.tvPhoneNumErrorHint.setText(R.string.send_phone_error);
                                        activity.etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
                                    } else {
                                        if (resultStrCode.equals("OK")) {
                                            activity.canResendCode = false;
                                            activity.countdownSeconds = 60;
                                            // Tick 4 is sent at once, so the link shows 60
                                            // immediately and then counts down each second.
                                            sendEmptyMessage(4);
                                            activity.expectedSmsCode = jbPhone.optString("hint");
                                        } else {
                                            activity.canResendCode = true;
                                            activity.tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                                            activity.tvPhoneNumErrorHint.setText(R.string.send_phone_error);
                                            activity.etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
                                        }
                                    }
                                    break;
                                // Numeric 0 is the other success form: it locks resending,
                                // restarts the countdown and stores the expected code value.
                                case 0:
                                    activity.canResendCode = false;
                                    activity.countdownSeconds = 60;
                                    sendEmptyMessage(4);
                                    activity.expectedSmsCode = jbPhone.optString("hint");
                                    break;
                                // 4120 puts the send error under the phone field while marking the
                                // code field, and allows another attempt.
                                case 4120:
                                    activity.canResendCode = true;
                                    activity.tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                                    activity.tvPhoneNumErrorHint.setText(R.string.send_phone_error);
                                    activity.etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
                                    break;
                                // Any other numeric code shows the get_auth_too_much text under
                                // the code field and allows another attempt.
                                default:
                                    activity.canResendCode = true;
                                    activity.tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
                                    activity.tvAuthcodeErrorHint.setText(R.string.get_auth_too_much);
                                    activity.etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 4://验证码倒计时
                        // Runs while the count is 1 to 60: shows it, decrements, and reposts
                        // itself after 1000 ms. Example: from 60 the link shows 60, 59, down to 1,
                        // and the 61st tick, at 0, restores the resend text, its color and
                        // canResendCode.
                        if (activity.countdownSeconds != 0 && activity.countdownSeconds <= 60) {
                            activity.tvSendAuthCode.setText(activity.countdownSeconds + " " + activity
                                    .getResources().getString(R.string.forgot_getauth_seconds));
                            activity.countdownSeconds = activity.countdownSeconds - 1;
                            activity.tvSendAuthCode.setTextColor(activity.getResources().getColor(R.color.login_666666));
                            sendEmptyMessageDelayed(4, 1000);
                        } else {
                            activity.canResendCode = true;
                            activity.tvSendAuthCode.setText(R.string.again_get_auth_info);
                            activity.tvSendAuthCode.setTextColor(activity.getResources().getColor(R.color.login_ff7316));
                        }
                        break;
                }
            } else {
                ToastLog.logDebug(logTag, " CouponVerifyActivity-->activity is null... ");
            }
        }
    }

    /**
     * Checks the typed code locally with no server call: the phone must pass the validator, a code
     * must have been received and typed, and SmsCodeUtils.encryptSmsCode of phone and code must
     * equal expectedSmsCode exactly.
     */
    public void verifySmsCode(String phoneNum, String inputCode) {
        ToastLog.logDebug(TAG, " checkSmsCode() start... ");
        if (!PhoneNumValidator.isValid(phoneNum)) {
            ToastLog.toastShortRes(this, R.string.forgot_passwd_by_phone_hint_five);
            return;
        }
        String smsCodeHint = expectedSmsCode;
        // A blank expected value, meaning no successful send has been stored, is reported as a
        // timed-out code.
        if (org.apache.commons.lang3.StringUtils.isBlank(smsCodeHint)) {
            showAuthCodeError(R.string.verification_code_timeout);
            ToastLog.logDebug(TAG, " checkSmsCode() start smsCodeHint is null... ");
            return;
        }
        String smsAuthCode = inputCode;
        // Callers pass getInputAuthCode, which returns null unless the code has exactly 6
        // characters, so a wrong length also lands here.
        if (org.apache.commons.lang3.StringUtils.isBlank(smsAuthCode)) {
            showAuthCodeError(R.string.regis_by_phone_authcode_error);
            ToastLog.logDebug(TAG, " checkSmsCode() start smsAuthCode is null... ");
            return;
        }
        String encryptSmsCodeData = SmsCodeUtils.encryptSmsCode(phoneNum, smsAuthCode, null);
        // If encoding yields blank, nothing is shown to the user; the method only logs.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(encryptSmsCodeData)) {
            ToastLog.logDebug(TAG, " checkSmsCode() encryptSmsCodeData ready");
            if (smsCodeHint.equals(encryptSmsCodeData)) {
                ToastLog.logDebug(TAG, " checkSmsCode() 验证码本地验证通过 ");
                // Stops the countdown and re-enables the link before leaving for the next step.
                if (countdownSeconds > 0) {
                    handler.removeMessages(4);
                }
                canResendCode = true;
                tvSendAuthCode.setText(R.string.forgot_passwd_by_phone_hint_four);

                // The second step is started by action name within this package and receives the
                // phone, the jsessionId field and the typed code.
                Intent phoneSecond = new Intent("com.brivaro.doorbell.ForgetPasPhoneSecondAc");
                phoneSecond.setPackage(getPackageName());
                phoneSecond.putExtra("phoneNum", phoneNum);
                phoneSecond.putExtra("jsessionid", jsessionId);
                phoneSecond.putExtra("smsAuthCode", getInputAuthCode());
                startActivity(phoneSecond);
            } else {
                ToastLog.logDebug(TAG, " checkSmsCode() 验证码本地验证失败 ");
                showAuthCodeError(R.string.wrong_authcode);
                // A mismatch blanks the send link text; a running countdown rewrites it on its
                // next tick.
                tvSendAuthCode.setText("");
            }
        } else {
            ToastLog.logDebug(TAG, " checkSmsCode() start encryptSmsCodeData is null... ");
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Clears the back button's text while keeping the button visible.
        getNavBar().getTvNavBarLeftBack().setText(null);
        setNavBarBackVisible(true);
    }

    @Override
    public void dismissLoadingDialog() {
        // Does nothing when no dialog is held; otherwise cancels the pending message 9 and drops
        // the reference so showLoadingDialog can create a new one.
        if (null != loadingDialog) {
            handler.removeMessages(9);
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            // Queues message 9 connectTimeout ms later together with the dialog; the reply handler
            // and dismissLoadingDialog both remove it.
            handler.sendEmptyMessageDelayed(9, connectTimeout);
            loadingDialog = DialogFactory.createLoadingDialog(this);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
    }

    /**
     * Returns the trimmed code only when it has exactly 6 characters, else null; e.g. " 123456 "
     * gives "123456", "12345" gives null.
     */
    public String getInputAuthCode() {
        String inputCode = etPhoneCaptcha.getText().toString().trim();
        if (org.apache.commons.lang3.StringUtils.isNotBlank(inputCode) && inputCode.length() == 6) {
            return inputCode;
        }
        return null;
    }

    //判断手机号是否存在
    public void checkPhoneExists(String phone) {
        JSONObject jb = new JSONObject();
        try {
            jb.put("type", "phone");
            jb.put("account", phone);
            jb.put("authCode", "");
            jb.put("attr", "exist");
            SmsCodeRequest2 checkReq = new SmsCodeRequest2(this, jb, 2, handler);
            checkReq.sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String jsessionId;

    private void sendAuthCodeRequest() {
        // Uses phoneNumber as last set, with the server sign and the "passlost" purpose; the
        // handler receives the reply.
        String sign = ServerConfig.getSign();
        SmsCodeRequest sms = new SmsCodeRequest(this, phoneNumber,
                sign, "passlost", handler, 2);
        sms.requestSmsCode();
    }

    /**
     * Shows the given string resource under the code field and marks the field with the error
     * style.
     */
    public void showAuthCodeError(int smsAuthErrorRes) {
        ToastLog.logDebug(TAG, " showErrorStr() start... ");
        tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
        tvAuthcodeErrorHint.setText(smsAuthErrorRes);
        etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
    }

    /**
     * Shows the number with a fixed +86 prefix for confirmation; only the positive button sends
     * the code, and both buttons drop the builder reference.
     */
    public void showPhoneConfirmDialog() {
        dialogBuilder = new DialogHelper.DialogBuilder(this);
        dialogBuilder.setTitle(R.string.forgot_passwd_by_phone_hint_six, 1);
        dialogBuilder.setMessage(getString(R.string.forgot_passwd_by_phone_hint_seven) + " +86 "
                + phoneNumber);
        dialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                dialog.cancel();
                dialogBuilder = null;
            }
        });
        dialogBuilder.setPositiveButton(R.string.right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                sendAuthCodeRequest();
                dialog.dismiss();
                dialog.cancel();
                dialogBuilder = null;
            }
        });
        dialogBuilder.create().show();
    }

    @OnClick({com.brivaro.doorbell.R.id.tv_sendAuthCode, com.brivaro.doorbell.R.id.btn_next, com.brivaro.doorbell.R.id.tv_email_retrieve_pas})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.tv_sendAuthCode:// 获取手机验证码
                // Repeated fast taps are ignored before any other check.
                if (ClickThrottle.isFastClick())
                    break;
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastLog.toastShortMessage(this, getString(R.string.network_error));
                    break;
                }
                // Relies on phoneValid from the watchers and focus listener rather than
                // revalidating the text here.
                if (!phoneValid) {
                    tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                    tvPhoneNumErrorHint.setText(R.string.forgot_passwd_by_phone_hint_five);
                    etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_error);
                    return;
                }
                phoneNumber = etPhoneAccount.getText().toString().trim();
                tvPhoneNumErrorHint.setText(null);
                etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_default);
                // While a countdown runs canResendCode is false, so the tap does nothing more;
                // otherwise the loading dialog appears and the existence check starts, and the SMS
                // is sent only after the user confirms in the dialog.
                if (canResendCode) {
                    showLoadingDialog();// 显示加载进度条
                    checkPhoneExists(phoneNumber);
                }
                break;
            case com.brivaro.doorbell.R.id.btn_next:// 下一步
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastLog.toastShortMessage(this, getString(R.string.network_error));
                    break;
                }
                // Uses phoneNumber as last captured by focus loss or the send link, not the
                // current field text.
                if (phoneValid && codeValid) {
                    tvAuthcodeErrorHint.setText(null);
                    etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_default);
                    verifySmsCode(phoneNumber, getInputAuthCode());
                } else {
                    // Only one error is shown at a time, the phone error first.
                    if (!phoneValid) {
                        tvPhoneNumErrorHint.setVisibility(View.VISIBLE);
                        tvPhoneNumErrorHint.setText(R.string.forgot_passwd_by_phone_hint_five);
                        etPhoneAccount.setBackgroundResource(R.drawable.edit_style_registration_error);
                    } else if (!codeValid) {
                        tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
                        tvAuthcodeErrorHint.setText(R.string.regis_by_phone_authcode_error);
                        etPhoneCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
                    }
                }
                break;
            case com.brivaro.doorbell.R.id.tv_email_retrieve_pas:// 邮箱找回密码
                // Switches to the e-mail route and finishes this screen, so back does not return
                // here.
                Intent intent = new Intent("com.brivaro.doorbell.ForgetPasEmailFirstAc");
                intent.setPackage(getPackageName());
                startActivity(intent);
                finish();
                break;
        }
    }
}
