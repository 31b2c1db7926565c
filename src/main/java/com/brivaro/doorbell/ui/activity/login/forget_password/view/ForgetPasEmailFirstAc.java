/*
 * Runs the email step of password recovery: it loads a captcha image from the server, checks the
 * typed email and captcha, then submits both for a server check. Network work runs on worker
 * threads (captchaRunnable, SmsCodeRequest2), and results come back as Messages to EmailHandler,
 * which changes the views on the thread that created it. fetchCaptchaImage saves the server's
 * session cookie, and the submit request and the next screen reuse it, so a captcha fetch has to
 * succeed before a submit can carry that cookie. The emailValid and captchaValid flags are kept by
 * the text watchers, the focus listener and the two validate methods, and they decide whether a
 * submit tap sends anything.
 */
package com.brivaro.doorbell.ui.activity.login.forget_password.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.doorbell.util.DoorbellUtils;
import app.util.DialogFactory;
import app.event.EventMessage;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.log.ToastLog;
import app.wifi.NetworkUtils;
import app.request2.SmsCodeRequest2;
import app.storage.SecurePrefs;
import app.storage.UserPrefs;
import app.util.HttpUtil;
import app.util.Prefs;
import app.util.ServerConfig;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import java.net.HttpURLConnection;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasEmailFirstAc extends BaseActivity {
    @BindView(com.brivaro.doorbell.R.id.et_account)
    EditText etAccount;
    @BindView(com.brivaro.doorbell.R.id.et_captcha)
    EditText etCaptcha;
    @BindView(com.brivaro.doorbell.R.id.progress_authCode)
    ProgressBar progressAuthCode;
    @BindView(com.brivaro.doorbell.R.id.iv_captcha)
    RelativeLayout ivCaptcha;
    @BindView(com.brivaro.doorbell.R.id.btn_forgot_passWd_submit)
    Button btnForgotPassWdSubmit;
    @BindView(com.brivaro.doorbell.R.id.rl_forget_pwd_parent)
    RelativeLayout rlForgetPwdParent;
    @BindView(com.brivaro.doorbell.R.id.tv_phone_retrieve_pas)
    TextView tvPhoneRetrievePas;
    @BindView(com.brivaro.doorbell.R.id.tv_account_error_hint)
    TextView tvAccountErrorHint;
    @BindView(com.brivaro.doorbell.R.id.tv_authcode_error_hint)
    TextView tvAuthcodeErrorHint;

    private final String TAG = "ForgotPassWdActivity";
    /**
     * Delay in milliseconds before message 2 shows the timeout toast. showLoadingDialog posts it
     * and hideLoadingDialog cancels it, so a reply that arrives within 15 s shows no timeout.
     */
    private final int timeoutMillis = 15000;
    /**
     * Read once in initView; the captcha-tap and submit paths refuse to run while it is blank and
     * do not read ServerConfig again.
     */
    private String serverIp = null;
    private Dialog loadingDialog;
    private SecurePrefs securePrefs;
    private UserPrefs userPrefs;
    private String account;
    private String captcha;
    /**
     * emailValid and captchaValid gate the submit request and set the submit button colour;
     * submitted decides whether validateCaptcha reports a blank captcha.
     */
    private boolean emailValid = false, captchaValid = false, submitted = false;

    /**
     * Built while the activity is constructed, so it handles messages on that thread's looper.
     * Worker threads post their results here instead of touching views.
     */
    private final EmailHandler mHandler = new EmailHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(com.brivaro.doorbell.R.layout.lg_forget_pwd_email_first_layout);
        this.setStatusBarColor(R.color.login_ffffff);
        ButterKnife.bind(this);

        // A sticky subscriber gets any sticky EventMessage that is already posted at registration,
        // before initView has run.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Shared by every captcha fetch. Each caller runs it on a new Thread or a single-thread
     * executor because fetchCaptchaImage blocks on network I/O.
     */
    Runnable captchaRunnable = new Runnable() {
        @Override
        public void run() {
            fetchCaptchaImage();
        }
    };

    /**
     * Must run off the main thread. On a 200 reply it saves the session cookie and hands the
     * decoded image to the handler as message 0. Any other status, or an IOException, posts
     * nothing and leaves the views unchanged.
     */
    private void fetchCaptchaImage() {
        DoorBellService.client.setContext(this);
        String reqUrl = DoorBellService.client.getCaptchaUrl().toString();
        ToastLog.logInfo("test_forgot_pass:", " reqUrl: ", reqUrl);
        try {
            HttpURLConnection httpsURLConnection = HttpUtil.openConnection(reqUrl);
            int responseCode = httpsURLConnection.getResponseCode();
            if (responseCode == 200) {
                String key = "set-cookie";
                String newKey = httpsURLConnection.getHeaderField(key);
                // The captcha answer is only accepted with the session it was issued under, so the
                // cookie up to the first ';' is kept and sent with the email check.
                int semi = newKey == null ? -1 : newKey.indexOf(";");
                // For a header of SID=abc; Path=/ this keeps SID=abc. A header with no ';' is kept
                // whole, and a missing header leaves the cookie null.
                sessionCookie = semi < 0 ? newKey : newKey.substring(0, semi);
                InputStream inputStream = httpsURLConnection.getInputStream();
                // The body is decoded straight from the connection. The Bitmap travels by message
                // because Android views may only be changed on the thread that owns them.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                Message message = new Message();
                message.obj = bitmap;
                message.what = 0;
                mHandler.sendMessage(message);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive. Once the activity is gone, a message is only logged.
     */
    private static class EmailHandler extends Handler {
        private final String tag = EmailHandler.class.getSimpleName();
        private final WeakReference activityRef;

        private EmailHandler(ForgetPasEmailFirstAc activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetPasEmailFirstAc activity = (ForgetPasEmailFirstAc) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Starts a captcha fetch without showing the progress bar.
                    case 7:
                        ToastLog.logInfo("test_forgot_pass:", " 根据核心地址，获取图片验证码... ");
                        new Thread(activity.captchaRunnable).start();
                        break;
                    // Reply to the email check. msg.obj is read as the JSON body in String form,
                    // and closing the loading dialog first also cancels the queued timeout
                    // message.
                    case 1: // 获取邮箱验证码
                        ToastLog.logInfo("test_forgot_pass:", " 获取邮箱验证码完成 ");
                        activity.hideLoadingDialog();
                        String checkEmailMsgContent = (String) msg.obj;
                        try {
                            if (StringUtils.isBlank(checkEmailMsgContent)) {
                                ToastLog.logDebug(tag, " ForgotPassWdOne CheckEmail msgContent is Null !");
                            } else {
                                ToastLog.logInfo("test_forgot_pass:", " msgContent: ", checkEmailMsgContent);
                                JSONObject checkEmailJsonObject = new JSONObject(checkEmailMsgContent);
                                String code = checkEmailJsonObject.getString("code");
                                int responseCode = Integer.parseInt(code);
                                // 4000 opens the second step with the email, session cookie and
                                // captcha, so that step can keep using the same server session.
                                // 4401 and 4408 both mark the email field, 4603 marks the captcha
                                // field, and any other code changes no hint.
                                switch (responseCode){
                                    case 4000:
                                        Intent intent = new Intent("com.brivaro.doorbell.ForgetPasEmailSecondAc");
                                        intent.setPackage(activity.getPackageName());
                                        intent.putExtra("email", activity.account);
                                        intent.putExtra("jsessionid", activity.sessionCookie);
                                        intent.putExtra("authcode", activity.captcha);
                                        activity.startActivity(intent);
                                        break;

                                    case 4401:
                                        activity.tvAccountErrorHint.setVisibility(View.VISIBLE);
                                        activity.tvAccountErrorHint.setText(R.string.email_not_register);
                                        activity.etAccount.setBackgroundResource(R.drawable.edit_style_registration_error);
                                        break;

                                    case 4603:
                                        activity.tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
                                        activity.tvAuthcodeErrorHint.setText(R.string.wrong_authcode);
                                        activity.etCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
                                        break;

                                    case 4408:
                                        activity.tvAccountErrorHint.setVisibility(View.VISIBLE);
                                        activity.tvAccountErrorHint.setText(R.string.email_not_register);
                                        activity.etAccount.setBackgroundResource(R.drawable.edit_style_registration_error);
                                        break;

                                }
                                // This break leaves the outer switch, so a 4000 reply keeps the
                                // current captcha. Every other code goes on to fetch a fresh one
                                // below.
                                if (responseCode == 4000) {
                                    break;
                                }
                                // reset the authCode
                                if (NetworkUtils.isNetworkConnected(activity)) {
                                    new Thread(activity.captchaRunnable).start();
                                } else {
                                    // Offline, no new captcha can be fetched, so the hints and
                                    // field backgrounds are reset and a toast is shown instead.
                                    activity.tvAccountErrorHint.setText(null);
                                    activity.tvAuthcodeErrorHint.setText(null);
                                    activity.etAccount.setBackgroundResource(R.drawable.edit_style_registration_default);
                                    activity.etCaptcha.setBackgroundResource(R.drawable.edit_style_registration_default);
                                    ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.network_error));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Captcha image is ready: hide the spinner and show the bitmap as the captcha
                    // view's background.
                    case 0: //获取图片验证码完成
                        if (activity.progressAuthCode != null) {
                            activity.progressAuthCode.setVisibility(View.GONE);
                        }
                        Bitmap bitmap = (Bitmap) msg.obj;
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                        activity.ivCaptcha.setBackground(bitmapDrawable);
                        break;
                    // Fetches a captcha through requestCaptcha, which also shows the spinner, but
                    // only when ServerConfig reports a server address at that moment.
                    case 25:
                        if (StringUtils.isNotBlank(ServerConfig.getServerIp())) {
                            activity.requestCaptcha();
                        } else {
                            ToastLog.logDebug(tag, "Error, serverIp is Null...");
                        }
                        break;
                    // Posted by showLoadingDialog with a delay of timeoutMillis. It only runs when
                    // hideLoadingDialog did not cancel it first.
                    case 2: // HTTP请求,超时提示
                        activity.hideLoadingDialog();
                        ToastLog.toastShortMessage(activity,activity.getResources().getString(R.string.loading_failed_network_timeout_error));
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " ForgotPsdEmailActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Cookie from the last captcha response. It is written on the fetch thread and read when
     * submitting and when opening the second step; it is null until a fetch succeeds or when the
     * reply had no set-cookie header.
     */
    private String sessionCookie = null;

    /**
     * Works like a captcha tap but skips the serverIp check; when offline it only shows a toast.
     */
    private void requestCaptcha() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastLog.toastShortMessage(this, getString(R.string.network_error));
            return;
        }
        if (progressAuthCode != null) {
            progressAuthCode.setVisibility(View.VISIBLE);
        }
        new Thread(captchaRunnable).start();
    }

    /**
     * Called once from onCreate after ButterKnife.bind, so every view field is already set here.
     */
    private void initView() {
        if (null == securePrefs) {
            securePrefs = new SecurePrefs(this);
        }
        if (null == userPrefs) {
            userPrefs = new UserPrefs(this);
        }

        serverIp = ServerConfig.getServerIp();
        if (Prefs.isPhoneRegisSupport()) {
            tvPhoneRetrievePas.setVisibility(View.VISIBLE);
        }else {
            tvPhoneRetrievePas.setVisibility(View.GONE);
        }

        etAccount.setOnFocusChangeListener(new FocusListener());
        etCaptcha.setOnFocusChangeListener(new FocusListener());

        // The watchers only ever set the flags to true; clearing them is left to validateEmail and
        // validateCaptcha.
        etAccount.addTextChangedListener(new AccountWatcher());
        etCaptcha.addTextChangedListener(new CaptchaWatcher());
        //初始化 获取图片验证码
        ExecutorService exec = Executors.newSingleThreadExecutor();
        exec.submit(captchaRunnable);
    }

    /*
      关闭 加载对话框
     */
    @Override
    public void hideLoadingDialog() {
        // Acts only while a dialog is open. Cancelling message 2 here stops a late timeout toast
        // from appearing after a reply.
        if (loadingDialog != null) {
            mHandler.removeMessages(2);
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /*
       创建加载互斥的对话框
     */
    public Dialog showLoadingDialog(Context context) {
        // A second call while a dialog is open returns that same dialog and posts no extra timeout
        // message.
        if (null == loadingDialog) {
            mHandler.sendEmptyMessageDelayed(2, timeoutMillis);
            loadingDialog = DialogFactory.createLoadingDialog(context);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
        return loadingDialog;
    }

    /**
     * Validates a field when it loses focus. The captcha is checked only when the email field is
     * not blank, and submitted is cleared first, so a blank captcha shows no error on a plain
     * focus change.
     */
    class FocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            int id = view.getId();
            if (id == com.brivaro.doorbell.R.id.et_account) {
                if (!hasFocus) {
                    String account = etAccount.getText().toString().trim();
                    validateEmail(account);
                }
            } else if (id == com.brivaro.doorbell.R.id.et_captcha) {
                if (!hasFocus) {
                    submitted = false;
                    String account = etAccount.getText().toString().trim();
                    String captcha = etCaptcha.getText().toString().trim();
                    if (StringUtils.isNotBlank(account)) {
                        validateCaptcha(captcha);
                    }
                }
            }
        }
    }

    class AccountWatcher implements TextWatcher {
        public AccountWatcher() {
            super();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A valid email sets emailValid and clears the hint, and the button turns orange only
            // if captchaValid is already true. A blank or invalid value changes nothing here, so
            // emailValid keeps its earlier value.
            if (StringUtils.isNotBlank(s) && DoorbellUtils.isValidEmail(s.toString())) {
                if (captchaValid) {
                    btnForgotPassWdSubmit.setBackgroundResource(R.drawable.btn_style_read_orange);
                } else {
                    btnForgotPassWdSubmit.setBackgroundResource(R.drawable.btn_style_unread_gray);
                }
                emailValid = true;
                tvAccountErrorHint.setText(null);
                etAccount.setBackgroundResource(R.drawable.edit_style_registration_default);
            }
        }
    }

    /**
     * Sets emailValid from the trimmed text and shows the matching hint. Blank asks for an email,
     * a bad format shows the format error, and a valid address clears the hint.
     */
    public void validateEmail(String account) {
        if (StringUtils.isNotBlank(account)) {
            if (!DoorbellUtils.isValidEmail(account)) {
                emailValid = false;
                tvAccountErrorHint.setVisibility(View.VISIBLE);
                tvAccountErrorHint.setText(R.string.register_notify_email_error);
                etAccount.setBackgroundResource(R.drawable.edit_style_registration_error);
            } else {
                tvAccountErrorHint.setText(null);
                emailValid = true;
                etAccount.setBackgroundResource(R.drawable.edit_style_registration_default);
            }
        } else {
            emailValid = false;
            tvAccountErrorHint.setVisibility(View.VISIBLE);
            tvAccountErrorHint.setText(R.string.input_verification_email);
            etAccount.setBackgroundResource(R.drawable.edit_style_registration_error);
        }
    }

    class CaptchaWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Exactly four characters counts as complete. Typing abcd sets captchaValid and turns
            // the button orange when emailValid is set; abc or abcde leaves the flag as it was.
            if (StringUtils.isNotBlank(s) && s.length() == 4) {
                if (emailValid) {
                    btnForgotPassWdSubmit.setBackgroundResource(R.drawable.btn_style_read_orange);
                } else {
                    btnForgotPassWdSubmit.setBackgroundResource(R.drawable.btn_style_unread_gray);
                }
                captchaValid = true;
                tvAuthcodeErrorHint.setText(null);
                etCaptcha.setBackgroundResource(R.drawable.edit_style_registration_default);
            }
        }
    }

    /**
     * Looser than the watcher: any non-blank value of length 4 or more passes, so abcd and abcde
     * are valid while ab is rejected. A blank value shows an error only after a submit tap,
     * because the focus listener clears submitted first.
     */
    public void validateCaptcha(String authCode) {
        if (StringUtils.isNotBlank(authCode)) {
            if (authCode.length() < 4) {
                captchaValid = false;
                tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
                tvAuthcodeErrorHint.setText(R.string.wrong_authcode);
                etCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
            } else {
                captchaValid = true;
                tvAuthcodeErrorHint.setText(null);
                etCaptcha.setBackgroundResource(R.drawable.edit_style_registration_default);
            }
        } else {
            if (submitted) {
                captchaValid = false;
                tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
                tvAuthcodeErrorHint.setText(R.string.register_authcode_is_empty);
                etCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages, such as a pending timeout, so none run against the destroyed
        // activity. removeAllStickyEvents clears every sticky event on the default bus, not only
        // the ones this screen received.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /*
    处理 事件放送 返回
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshData(EventMessage message) {

        // Type 59 closes this screen, and type 40 fetches a new captcha on a fresh single-thread
        // executor. Other types are ignored.
        switch (message.getType()) {
            case 59:
                finish();
                break;
            case 40:
                ExecutorService exec = Executors.newSingleThreadExecutor();
                exec.submit(captchaRunnable);
                break;
        }
    }

    @OnClick({com.brivaro.doorbell.R.id.iv_captcha, com.brivaro.doorbell.R.id.btn_forgot_passWd_submit, com.brivaro.doorbell.R.id.rl_forget_pwd_parent, com.brivaro.doorbell.R.id.tv_phone_retrieve_pas})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        // Tapping the captcha refreshes it, but only when the device is online and initView found
        // a server address.
        if (viewId == com.brivaro.doorbell.R.id.iv_captcha) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, getString(R.string.network_error));
                return;
            }
            if (StringUtils.isBlank(serverIp)) {
                ToastLog.toastShortMessage(this, getString(R.string.network_anomaly));
                return;
            }
            if (progressAuthCode != null) {
                progressAuthCode.setVisibility(View.VISIBLE);
            }
            new Thread(captchaRunnable).start();
        } else if (viewId == com.brivaro.doorbell.R.id.btn_forgot_passWd_submit) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, getString(R.string.network_error));
                return;
            }
            if (StringUtils.isBlank(serverIp)) {
                ToastLog.toastShortMessage(this, getString(R.string.network_anomaly));
                return;
            }

            // Marks a submit attempt, so validateCaptcha reports a blank captcha as empty.
            submitted = true;

            // The request is sent only when both flags are set. Otherwise the email is checked
            // first, and the captcha is checked only when the email already passed and the email
            // field holds text.
            if (emailValid && captchaValid) {
                account = etAccount.getText().toString().trim();
                captcha = etCaptcha.getText().toString().trim();
                if (StringUtils.isNotBlank(account) && StringUtils.isNotBlank(captcha)) {
                    showLoadingDialog(this);
                    ToastLog.logInfo("test_forgot_pass:", " 获取邮箱验证码... ");
                    // The body carries the email type, the trimmed account, the captcha answer and
                    // attr exist. The saved cookie ties it to the captcha's session, and mHandler
                    // is passed along for the result.
                    JSONObject checkEmailObj = new JSONObject();
                    try {
                        checkEmailObj.put("type", "email");
                        checkEmailObj.put("account", account);
                        checkEmailObj.put("authCode", captcha);
                        checkEmailObj.put("attr", "exist");

                        SmsCodeRequest2 smsCodeRequest2 = new SmsCodeRequest2(ForgetPasEmailFirstAc.this, checkEmailObj, 2, sessionCookie, mHandler);
                        smsCodeRequest2.sendRequest();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }else if (!emailValid){
                String account = etAccount.getText().toString().trim();
                validateEmail(account);
            }else if (!captchaValid){
                String account = etAccount.getText().toString().trim();
                String captcha = etCaptcha.getText().toString().trim();
                if (StringUtils.isNotBlank(account)) {
                    validateCaptcha(captcha);
                }
            }
        } else if (viewId == com.brivaro.doorbell.R.id.rl_forget_pwd_parent) {
            // A tap on the background hides the keyboard.
            DoorbellUtils.hideKeyboard(this);
        } else if (viewId == com.brivaro.doorbell.R.id.tv_phone_retrieve_pas) {
            // setPackage keeps the implicit intent inside this app. This screen then finishes, so
            // Back does not return to the email step.
            Intent phone_intent = new Intent("com.brivaro.doorbell.ForgetPasPhoneFirstAc");
            phone_intent.setPackage(this.getPackageName());
            this.startActivity(phone_intent);
            finish();
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getNavBar().getTvNavBarLeftBack().setText(null);
        setNavBarBackEnabled(true);

    }

}
