/*
 * Runs the first step of binding an email to an account: it fetches a captcha image, validates the
 * typed email and captcha, asks the server to check them, and opens BindEmailTwoActivity when the
 * parsed reply code is neither 4000 nor 4603. Network work runs on fresh single-thread executors
 * through refreshCaptchaTask. Results return to the main thread as BindEmailHandler messages: 0
 * for the image, 1 for the check reply, 2 for the loading timeout and 25 for a refresh request.
 * Focus listeners and text watchers share the accountValid and captchaValid flags, which the
 * submit click requires. loadCaptcha stores the session cookie that the check request and the next
 * screen reuse.
 */
package com.brivaro.doorbell.ui.activity;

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
import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.Navbar;
import com.jaeger.library.StatusBarUtil;

import app.doorbell.util.DoorbellUtils;
import app.event.EventMessage;
import app.db3.PersonalDataService;
import app.log.ToastLog;
import app.request2.SmsCodeRequest2;
import app.util.ServerConfig;
import app.util.StringUtils2;
import app.util.HttpUtil;

import app.wifi.NetworkUtils;

import app.util.DialogFactory;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

import java.net.HttpURLConnection;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BindEmailOneActivity extends BaseActivity {
    private final String TAG = "BindEmailOneActivity";
    /**
     * 15 * 1000 = 15000 ms; showLoadingDialog schedules message 2 this far ahead, so a check with
     * no reply within 15 seconds dismisses the dialog and shows a timeout toast, unless
     * dismissLoadingDialog cancels it first.
     */
    private final int dialogTimeoutMillis = 15 * 1000;
    private String account;
    private String captcha;
    private String username;
    private String serverIp;
    private String email;
    private TabPersonalDataInfo personalDataInfo = null;
    /**
     * Validity flags shared by the focus listeners, the text watchers and the submit click, which
     * sends nothing unless both are true. The text watchers only ever set them to true; within
     * this class only the focus listeners and the static setters set them back to false.
     */
    private boolean accountValid = false;
    private boolean captchaValid = false;
    private Dialog loadingDialog;
    /**
     * Created while the activity is constructed, so it posts to the main thread's looper;
     * loadCaptcha, which runs on a worker thread, hands its image to the UI through it.
     */
    private final BindEmailHandler handler = new BindEmailHandler(this);
    /**
     * Each use wraps this in a new single-thread executor so that loadCaptcha's blocking HTTP call
     * stays off the main thread.
     */
    Runnable refreshCaptchaTask = new Runnable() {
        @Override
        public void run() {
            BindEmailOneActivity.this.loadCaptcha();
        }
    };
    @BindView(com.brivaro.doorbell.R.id.forgot_passwd_one)
    Navbar forgotPasswdOne;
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
    @BindView(com.brivaro.doorbell.R.id.linear_hideInputMethod)
    RelativeLayout linearHideInputMethod;
    @BindView(com.brivaro.doorbell.R.id.tv_account_error_hint)
    TextView tvAccountErrorHint;
    @BindView(com.brivaro.doorbell.R.id.tv_authcode_error_hint)
    TextView tvAuthcodeErrorHint;
    @BindView(com.brivaro.doorbell.R.id.tv_bind_email_hint)
    TextView tvBindEmailHint;
    /**
     * Cookie prefix kept from the latest captcha response; it stays null until a 200 response
     * carries set-cookie, and is sent with the check request and passed to the next screen as the
     * jsessionid extra.
     */
    private String jsessionId = null;


    /**
     * setContentView must precede ButterKnife.bind, and binding must precede initView, which
     * writes to the bound views. Registering with EventBus comes last because the sticky
     * subscriber can be called at once with a stored event, and type 39 finishes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.R.layout.bind_email_one);
        ButterKnife.bind(this);
        StatusBarUtil.setTranslucent(this, 0);
        initNavbar();
        initView();
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on a worker thread and blocks on the network. Only a 200 response posts message 0; any
     * other status or an IOException posts nothing, so a progress bar made visible for this
     * attempt stays visible.
     */
    private void loadCaptcha() {
        DoorBellService.client.setContext(this);
        String url = DoorBellService.client.getCaptchaUrl().toString();
        try {
            HttpURLConnection conn = HttpUtil.openConnection(url);
            int i = conn.getResponseCode();
            if (i == 200) {
                // keep the session cookie so the captcha check runs in the same session
                String jsessionId = conn.getHeaderField("set-cookie");
                // Keeps only the part before the first ';', for example "JSESSIONID=abc; Path=/"
                // becomes "JSESSIONID=abc". A header without ';' is kept whole; a missing header
                // keeps the previous value.
                if (jsessionId != null) {
                    int semicolon = jsessionId.indexOf(";");
                    this.jsessionId = semicolon >= 0 ? jsessionId.substring(0, semicolon) : jsessionId;
                }
                Bitmap captchaImage = BitmapFactory.decodeStream(conn.getInputStream());
                // Views may only be touched on the main thread, so the decoded bitmap travels to
                // the handler as message 0.
                Message msg = new Message();
                msg.obj = captchaImage;
                msg.what = 0;
                this.handler.sendMessage(msg);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the back-button label and makes the navbar's left button close this screen.
     */
    private void initNavbar() {
        forgotPasswdOne.getTvNavBarLeftBack().setText(null);
        forgotPasswdOne.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reached through triggerRefreshCaptcha from handler message 25, which has already checked the
     * server address, so only connectivity is checked here before the progress bar is shown and a
     * new image is loaded.
     */
    private void refreshCaptcha() {
        if (!NetworkUtils.isNetworkConnected(BindEmailOneActivity.this)) {
            ToastLog.toastShortMessage(BindEmailOneActivity.this, getString(R.string.network_error));
            return;
        }
        if (progressAuthCode != null) {
            progressAuthCode.setVisibility(View.VISIBLE);
        }
        Executors.newSingleThreadExecutor().submit(refreshCaptchaTask);
    }


    /**
     * Reads the username extra, starts the first captcha load and picks the hint text from the
     * locally stored profile. A stored email is formatted into the change-email template; a blank
     * email shows the plain bind prompt; no stored record only writes a log line and leaves the
     * hint as it is. A blank username skips the lookup entirely.
     */
    private void initView() {
        username = getIntent().getStringExtra("username");
        serverIp = ServerConfig.getServerIp();
        // This first load skips the network and server-address checks and does not show the
        // progress bar, unlike the reload paths.
        Executors.newSingleThreadExecutor().submit(refreshCaptchaTask);
        if (StringUtils.isNotBlank(username)) {
            personalDataInfo = PersonalDataService.getInstance().queryByName(username);
            if (personalDataInfo != null) {
                email = personalDataInfo.getEmail();
                if (StringUtils.isNotBlank(email)) {
                    String template = getString(R.string.personal_data_change_bind_email);
                    String emailMsg = StringUtils2.format(template, email);
                    tvBindEmailHint.setText(emailMsg);
                } else {
                    tvBindEmailHint.setText(R.string.personal_data_bind_email);
                }
            } else {
                ToastLog.logInfo(TAG, " The local data is empty... ");
            }
        }
        // Focus listeners validate when a field loses focus and can mark it invalid; the text
        // watchers validate while typing and can only mark it valid.
        etAccount.setOnFocusChangeListener(new InputFocusListener());
        etCaptcha.setOnFocusChangeListener(new InputFocusListener());
        etAccount.addTextChangedListener(new AccountTextWatcher());
        etCaptcha.addTextChangedListener(new CaptchaTextWatcher());
    }

    /**
     * Judges a field only when it loses focus, writing its validity flag, hint text and background
     * together.
     */
    class InputFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            switch (view.getId()) {
                // Blank text gives the enter-email error, an address failing isValidEmail gives
                // the format error, and a passing one clears the hint. The text is trimmed before
                // the check.
                case com.brivaro.doorbell.R.id.et_account:
                    if (!hasFocus) {
                        String email = etAccount.getText().toString().trim();
                        if (StringUtils.isNotBlank(email)) {
                            boolean result = DoorbellUtils.isValidEmail(email);
                            if (!result) {
                                accountValid = false;
                                tvAccountErrorHint.setVisibility(View.VISIBLE);
                                tvAccountErrorHint.setText(R.string.register_notify_email_error);
                                etAccount.setBackgroundResource(R.drawable.edit_style_registration_error);
                            } else {
                                // On success the hint text is cleared but the hint view is not
                                // hidden.
                                tvAccountErrorHint.setText(null);
                                accountValid = true;
                                etAccount.setBackgroundResource(R.drawable.edit_style_registration_default);
                            }
                        } else {
                            accountValid = false;
                            tvAccountErrorHint.setVisibility(View.VISIBLE);
                            tvAccountErrorHint.setText(R.string.input_verification_email);
                            etAccount.setBackgroundResource(R.drawable.edit_style_registration_error);
                        }
                    }
                    break;
                // The captcha is judged only when the account field holds text; with a blank
                // account, captchaValid keeps its previous value. A trimmed length below 4 is an
                // error, so "ab1" fails while "ab12" and "ab123" pass.
                case com.brivaro.doorbell.R.id.et_captcha:
                    if (!hasFocus) {
                        String account = etAccount.getText().toString().trim();
                        String captcha = etCaptcha.getText().toString().trim();
                        if (StringUtils.isNotBlank(account)) {
                            if (StringUtils.isNotBlank(captcha)) {
                                if (captcha.length() < 4) {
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
                                captchaValid = false;
                                tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
                                tvAuthcodeErrorHint.setText(R.string.register_authcode_is_empty);
                                etCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Marks the account valid as soon as the typed text passes isValidEmail, and colors submit
     * orange only if the captcha is already valid. Blank or failing text changes nothing, so a
     * flag set earlier stays true until the field loses focus. Unlike the focus listener, it tests
     * the untrimmed text.
     */
    class AccountTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (StringUtils.isNotBlank(editable)) {
                if (DoorbellUtils.isValidEmail(editable.toString())) {
                    if (captchaValid) {
                        btnForgotPassWdSubmit.setBackgroundResource(R.drawable.btn_style_read_orange);
                    } else {
                        btnForgotPassWdSubmit.setBackgroundResource(R.drawable.btn_style_unread_gray);
                    }
                    accountValid = true;
                    tvAccountErrorHint.setText(null);
                    etAccount.setBackgroundResource(R.drawable.edit_style_registration_default);
                }
            }
        }
    }

    /**
     * Marks the captcha valid when the untrimmed text is exactly 4 characters long. The focus
     * listener accepts 4 or more, so "12345" passes on focus loss but never here; any other length
     * leaves the flag unchanged.
     */
    class CaptchaTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (StringUtils.isNotBlank(editable)) {
                if (editable.length() == 4) {
                    if (accountValid) {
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
    }

    /**
     * Sticky subscriber run on the main thread. Type 40 reloads the captcha; type 39 posts a
     * sticky type 66 event and closes this screen; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshData(EventMessage notifyMsg) {
        switch (notifyMsg.getType()) {
            case 40:
                Executors.newSingleThreadExecutor().submit(refreshCaptchaTask);
                break;
            case 39:
                EventBus.getDefault().postSticky(new EventMessage(66));
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Captcha and submit taps both require a connection and a known server address, showing a
     * toast otherwise. Submit then needs both validity flags; if either is false, the tap does
     * nothing and shows no hint.
     */
    @OnClick({com.brivaro.doorbell.R.id.iv_captcha, com.brivaro.doorbell.R.id.btn_forgot_passWd_submit,
            com.brivaro.doorbell.R.id.linear_hideInputMethod})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.iv_captcha:
                if (!NetworkUtils.isNetworkConnected(BindEmailOneActivity.this)) {
                    ToastLog.toastShortMessage(BindEmailOneActivity.this, getString(R.string.network_error));
                    return;
                }
                if (StringUtils.isBlank(serverIp)) {
                    ToastLog.toastShortMessage(BindEmailOneActivity.this, getString(R.string.network_anomaly));
                    return;
                }
                if (progressAuthCode != null) {
                    progressAuthCode.setVisibility(View.VISIBLE);
                }
                Executors.newSingleThreadExecutor().submit(refreshCaptchaTask);
                break;
            case com.brivaro.doorbell.R.id.btn_forgot_passWd_submit:
                if (!NetworkUtils.isNetworkConnected(BindEmailOneActivity.this)) {
                    ToastLog.toastShortMessage(BindEmailOneActivity.this, getString(R.string.network_error));
                    return;
                }
                if (StringUtils.isBlank(serverIp)) {
                    ToastLog.toastShortMessage(BindEmailOneActivity.this, getString(R.string.network_anomaly));
                    return;
                }
                if (accountValid && captchaValid) {
                    // Kept in fields because the handler reads account through getAccount when it
                    // opens the next screen.
                    account = etAccount.getText().toString().trim();
                    captcha = etCaptcha.getText().toString().trim();
                    if (StringUtils.isNotBlank(account) && StringUtils.isNotBlank(captcha)) {
                        // The email is checked again because accountValid can stay true for text
                        // that has since been edited into an invalid address.
                        if (!DoorbellUtils.isValidEmail(account)) {
                            tvAccountErrorHint.setVisibility(View.VISIBLE);
                            tvAccountErrorHint.setText(R.string.register_notify_email_error);
                            etAccount.setBackgroundResource(R.drawable.edit_style_registration_error);
                            return;
                        }
                        // Shown before the request so that its 15-second timeout covers the whole
                        // round trip.
                        showLoadingDialog(this);
                        JSONObject json = new JSONObject();
                        try {
                            json.put("type", "email");
                            json.put("account", account);
                            json.put("authCode", captcha);
                            json.put("attr", "exist");
                            // Given the handler, whose message 1 case parses the JSON reply
                            // string.
                            SmsCodeRequest2 smsCodeRequest2 = new SmsCodeRequest2(this, json, 2, jsessionId, handler);
                            smsCodeRequest2.sendRequest();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case com.brivaro.doorbell.R.id.linear_hideInputMethod:
                DoorbellUtils.hideKeyboard(this);
                break;
            default:
                break;
        }
    }


    /**
     * Creates and shows a dialog only when none is held. A second call returns the existing dialog
     * and does not reschedule the timeout, so the 15 seconds run from the first call.
     */
    public Dialog showLoadingDialog(Context context) {
        if (loadingDialog == null) {
            // message 2 fires when the request takes too long
            handler.sendEmptyMessageDelayed(2, dialogTimeoutMillis);
            loadingDialog = DialogFactory.createLoadingDialog(context);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
        }
        return loadingDialog;
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            handler.removeMessages(2);
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Static and holding only a weak reference, so a queued message such as the 15-second timeout
     * does not keep a closed activity alive; messages arriving after the activity is collected are
     * logged and dropped.
     */
    public static class BindEmailHandler extends Handler {
        private final String logTag = BindEmailHandler.class.getSimpleName();
        private final WeakReference activityRef;


        public BindEmailHandler(BindEmailOneActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BindEmailOneActivity activity = (BindEmailOneActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Hides the progress bar and shows the bitmap as the captcha view's
                    // background.
                    case 0: {
                        // captcha image loaded
                        if (activity.progressAuthCode != null) {
                            activity.progressAuthCode.setVisibility(View.GONE);
                        }
                        Bitmap captchaImage = (Bitmap) msg.obj;
                        BitmapDrawable drawable = new BitmapDrawable(captchaImage);
                        activity.ivCaptcha.setBackgroundDrawable(drawable);
                        break;
                    }
                    case 1: {
                        // server reply to the email check
                        activity.dismissLoadingDialog();
                        String msgContent = (String) msg.obj;
                        // A blank reply is only logged; this early return also skips
                        // super.handleMessage.
                        if (StringUtils.isBlank(msgContent)) {
                            ToastLog.logDebug(logTag, " ForgotPassWdOne CheckEmail msgContent is Null !");
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(msgContent);
                            // The code arrives as a string and is parsed to an int. 4000 marks the
                            // email field and 4603 marks the captcha field, each followed by a new
                            // captcha load; every other code opens the next screen.
                            String codeString = json.getString("code");
                            int code = Integer.parseInt(codeString);
                            if (code == 4000) {
                                activity.tvAccountErrorHint.setVisibility(View.VISIBLE);
                                activity.tvAccountErrorHint.setText(R.string.personal_data_bind_email_error);
                                activity.etAccount.setBackgroundResource(R.drawable.edit_style_registration_error);
                                Executors.newSingleThreadExecutor().submit(activity.refreshCaptchaTask);
                            } else if (code == 4603) {
                                activity.tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
                                activity.tvAuthcodeErrorHint.setText(R.string.wrong_authcode);
                                activity.etCaptcha.setBackgroundResource(R.drawable.edit_style_registration_error);
                                Executors.newSingleThreadExecutor().submit(activity.refreshCaptchaTask);
                            } else {
                                // This screen stays open after the launch; it closes on EventBus
                                // type 39.
                                Intent intent = new Intent(activity, BindEmailTwoActivity.class);
                                intent.setPackage(activity.getPackageName());
                                intent.putExtra("email", getAccount(activity));
                                intent.putExtra("jsessionid", getJsessionId(activity));
                                intent.putExtra("username", getUsername(activity));
                                activity.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 2: {
                        // loading dialog timed out
                        activity.dismissLoadingDialog();
                        ToastLog.toastShortRes(activity, R.string.loading_failed_network_timeout_error);
                        break;
                    }
                    case 25: {
                        // Reads the server address from ServerConfig again rather than using the
                        // serverIp field set in initView.
                        if (StringUtils.isNotBlank(ServerConfig.getServerIp())) {
                            triggerRefreshCaptcha(activity);
                        } else {
                            ToastLog.logDebug(logTag, "Error, serverIp is Null...");
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(logTag, " activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Package-level helpers giving the handler and other classes in the package access to private
     * members. invokeLoadCaptcha runs the blocking request on the caller's thread, so it must not
     * be called on the main thread.
     */
    static void invokeLoadCaptcha(BindEmailOneActivity activity) {
        activity.loadCaptcha();
    }

    static void triggerRefreshCaptcha(BindEmailOneActivity activity) {
        activity.refreshCaptcha();
    }

    /**
     * Clears every queued handler message, including a pending timeout, so none runs after
     * destruction. removeAllStickyEvents clears sticky events of every type on the default bus,
     * not just those of this screen, before the subscriber is unregistered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Plain accessors: account is null until the first submit passes its checks, and the flags
     * hold whatever the last validation stored.
     */
    static String getAccount(BindEmailOneActivity activity) {
        return activity.account;
    }

    static boolean isAccountValid(BindEmailOneActivity activity) {
        return activity.accountValid;
    }

    static boolean isCaptchaValid(BindEmailOneActivity activity) {
        return activity.captchaValid;
    }

    static String getJsessionId(BindEmailOneActivity activity) {
        return activity.jsessionId;
    }

    static String getUsername(BindEmailOneActivity activity) {
        return activity.username;
    }

    static void setAccountValid(BindEmailOneActivity activity, boolean accountValid) {
        activity.accountValid = accountValid;
    }

    static void setCaptchaValid(BindEmailOneActivity activity, boolean captchaValid) {
        activity.captchaValid = captchaValid;
    }

}
