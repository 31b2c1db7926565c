/*
 * Runs a sign-up screen: a captcha image is downloaded on a background thread, and the username,
 * email, password and confirmation fields are checked as each loses focus and again when register
 * is tapped. The fields are then sent as a GET query to the signup service on another thread. Both
 * worker threads report back through the handler, which draws the captcha, closes the loading
 * dialog, and turns the server's numeric result into a toast, or on 4000 into a local account
 * record and a RESULT_OK intent. The session cookie captured with the captcha is shared state:
 * registration is refused until it is set, and it is replayed on the signup request so the server
 * can match the typed captcha to the image it issued.
 */
package com.brivaro.doorbell.ui.activity;

import app.util.ServerConfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.tools.file.Mytool;
import com.brivaro.doorbell.tools.network.NetConnctioUtils;
import com.brivaro.doorbell.ui.activity.service.LoginUserInfoService;
import app.util.DialogFactory;
import com.brivaro.doorbell.ui.view.Navbar;
import com.brivaro.garvetia.utils.ELog;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterTestActivity extends Activity {

    public static final String TAG = "RegisterTestActivity";
    private Navbar registerNavbar;
    private EditText et_userName, et_email, et_passWord, et_rePassword,
            et_captcha;
    private TextView tv_userName_msg, tv_password_msg, tv_email_msg,
            tv_rePassword_msg;

    private Button btn_register;

    /**
     * Snapshot of the inputs taken when register is tapped. In the success branch of the handler
     * passWord is replaced by its md5 hash, and passWdDisplay holds the first 12 characters of
     * that hash.
     */
    private String userName, email, passWord, passWdDisplay;
    /**
     * Check-mark icon shown at the right end of any field that passes validation. Its bounds are
     * set once in initUI, and the same instance is shared by all four fields.
     */
    private Drawable drawable;

    private RelativeLayout iv_Captcha;

    private ProgressBar progress_authCode;
    /**
     * Handler message code for a decoded captcha bitmap. Signup results are posted as their server
     * codes (4000 and up), so they cannot collide with this value.
     */
    private final int GET_AUTHCODE = 0;
    /**
     * Null whenever no loading dialog is showing; createProgressDialog and stopProgressDialog keep
     * this rule so that only one dialog exists at a time.
     */
    private Dialog loadingDialog;
    private Context ctx;

    /**
     * Built on the UI thread in the click handler and read by runnable on the worker thread that
     * starts right after.
     */
    private Map<String, String> params;
    /**
     * Local account store, written on signup success and closed in onDestroy.
     */
    private LoginUserInfoService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens, so the form layout
        // keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.register_activity);
        service = new LoginUserInfoService(this);
        ctx = this;
        // 初始化导航条
        initNavbar();
        // 初始化界面控件
        initUI();

        // 获取验证码图片
        new Thread(getAuthCode).start();
    }

    private void initNavbar() {
        registerNavbar = (Navbar) findViewById(R.id.registerNavbar);
        registerNavbar.getTvTitleBarText().setText(getString(R.string.register));
        registerNavbar.getNavbarLeftBtn().setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    private void initUI() {
        int screenWidthDip = 0;
        // 根据屏幕宽度计算输入框右侧图标大小
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The icon edge is one fifteenth of the screen width in pixels; for example, a 1080 px
        // wide screen gives a 72 px square check mark.
        screenWidthDip = dm.widthPixels / 15;

        LinearLayout linearParent = (LinearLayout) findViewById(R.id.linearParent);

        et_userName = (EditText) findViewById(R.id.et_userName);
        et_email = (EditText) findViewById(R.id.et_email);
        et_passWord = (EditText) findViewById(R.id.et_passWord);
        et_rePassword = (EditText) findViewById(R.id.et_rePassword);
        et_captcha = (EditText) findViewById(R.id.et_captcha);
        tv_userName_msg = (TextView) findViewById(R.id.tv_userName_msg);
        tv_password_msg = (TextView) findViewById(R.id.tv_password_msg);
        tv_email_msg = (TextView) findViewById(R.id.tv_email_msg);
        tv_rePassword_msg = (TextView) findViewById(R.id.tv_rePassword_msg);

        progress_authCode = (ProgressBar) findViewById(R.id.progress_authCode);
        btn_register = (Button) findViewById(R.id.btn_register);

        drawable = getResources().getDrawable(R.drawable.edittext_register_ok);
        // Bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
        // draws the drawable with whatever bounds it already has.
        drawable.setBounds(0, 0, screenWidthDip, screenWidthDip);
        // 验证码 布局 relativeLayout
        iv_Captcha = (RelativeLayout) findViewById(R.id.iv_captcha);

        // One listener class serves the captcha, the root layout and the register button by
        // switching on the view id.
        iv_Captcha.setOnClickListener(new MyOnClickListener());
        linearParent.setOnClickListener(new MyOnClickListener());
        btn_register.setOnClickListener(new MyOnClickListener());

        // 注册焦点 监听器
        et_userName.setOnFocusChangeListener(new MyFocusChangeListener());
        et_email.setOnFocusChangeListener(new MyFocusChangeListener());
        et_passWord.setOnFocusChangeListener(new MyFocusChangeListener());
        et_rePassword.setOnFocusChangeListener(new MyFocusChangeListener());
    }

    // 获取验证码使用到的
    Runnable getAuthCode = new Runnable() {
        // Runs off the UI thread because Android rejects network calls on the main thread.
        public void run() {
            getAuthCode();
        }
    };

    /**
     * Cookie text before the first ';' of the captcha response's set-cookie header; for example,
     * "JSESSIONID=abc; Path=/" becomes "JSESSIONID=abc". Written on the captcha thread and read on
     * the UI and signup threads. It stays null until a captcha with a cookie has loaded, and the
     * register button refuses to proceed while it is blank.
     */
    private String jsessionid = null;

    /**
     * Fetches the captcha with a 5 s connect timeout. Only a 200 response posts a message, so on
     * an exception or any other status the spinner stays visible and the previous image remains.
     */
    private void getAuthCode() {
        String reqUrl = ServerConfig.SCHEME + ServerConfig.getServerIp() + "/service/authimg";
        try {
            URL url = new URL(reqUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);

            if (conn.getResponseCode() == 200) {
                String cookieval = conn.getHeaderField("set-cookie");

                // With no set-cookie header jsessionid becomes null, and a header without ';' is
                // used whole.
                int semi = cookieval == null ? -1 : cookieval.indexOf(";");
                jsessionid = semi < 0 ? cookieval : cookieval.substring(0, semi);
                InputStream is = conn.getInputStream();
                // decodeStream returns null for data it cannot decode, and that null bitmap is
                // still posted to the handler.
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                Message msg = new Message();
                // The bitmap travels in msg.obj so that the view is updated on the handler's
                // thread rather than this worker thread.
                msg.obj = bitmap;
                msg.what = GET_AUTHCODE;
                handler.sendMessage(msg);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * @param params key为字符类型，value为字符
     * @return 成功返回响应正文 失败返回null
     */
    public String loginByGet(Map<String, String> params) {

        String responseContent = null;

        StringBuilder sb = new StringBuilder(ServerConfig.SCHEME + ServerConfig.getServerIp() + "/service/account/signup");
        sb.append("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey());
            sb.append("=");
            try {
                sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            sb.append("&");
        }
        // Drops the trailing '&'. With an empty map this removes the '?' instead, leaving the bare
        // endpoint.
        sb.deleteCharAt(sb.length() - 1);

        try {
            URL url = new URL(sb.toString());
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Replays the captcha session so the server can check authcode against the image it
            // issued to this session.
            conn.setRequestProperty("cookie", jsessionid);

            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            if (conn.getResponseCode() == 200) {
                InputStream is = conn.getInputStream();
                int ch;
                StringBuffer strb = new StringBuffer();
                java.io.InputStreamReader reader = new java.io.InputStreamReader(is, "UTF-8");
                while ((ch = reader.read()) != -1) {
                    strb.append((char) ch);
                }
                responseContent = strb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseContent;
    }

    // 把相同的部分抽取出来
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_captcha: // new authcode button
                    // Checked before starting a thread, so an offline device gets a toast instead
                    // of a spinner.
                    if(!NetConnctioUtils.isNetworkConnected(ctx)) {
                        ELog.showToastShort(ctx, getString(R.string.network_error));
                        return ;
                    }
                    if (progress_authCode != null) {
                        progress_authCode.setVisibility(View.VISIBLE);
                    }
                    new Thread(getAuthCode).start();
                    break;

                // A tap on empty space in the root layout hides the soft keyboard.
                case R.id.linearParent: // root View
                    Mytool.hideKeyboard(RegisterTestActivity.this);
                    break;

                case R.id.btn_register: // register button
                    if(!NetConnctioUtils.isNetworkConnected(ctx)) {
                        ELog.showToastShort(ctx, getString(R.string.network_error));
                        return ;
                    }
                    // The validators run in this order and && stops at the first failure, so only
                    // the failing field and those before it have their messages refreshed.
                    if (tempAccout() && tempEmail() && tempPwd()
                            && tempConfirmps()) {
                        // 验证码
                        String authcode = et_captcha.getText().toString();
                        if (StringUtils.isBlank(authcode)) {
                            ELog.showToastShort(ctx,
                                    getString(R.string.register_authcode_is_empty));
                            return;
                        }
                        // A blank session means no captcha cookie was received, so the typed code
                        // could not be matched on the server.
                        if (StringUtils.isBlank(jsessionid)) {
                            ELog.showToastShort(ctx,
                                    getString(R.string.register_authcode_error));
                            return;
                        }

                        userName = et_userName.getText().toString();
                        passWord = et_passWord.getText().toString();
                        email = et_email.getText().toString();

                        // 注册
                        params = new HashMap<String, String>();
                        // type and qop are fixed values sent with every signup, alongside the
                        // user's fields.
                        params.put("type", "name");
                        params.put("username", userName);
                        params.put("email", email);
                        params.put("authcode", authcode);
                        params.put("qop", "1");

                        try {
                            String pwd = passWord;
                            params.put("passwd", pwd);

                            // The dialog is shown before the thread starts; the handler dismisses
                            // it when a result message arrives.
                            createProgressDialog(RegisterTestActivity.this);
                            new Thread(runnable).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Re-checks one field after each edit and then refreshes the register button; the field is
     * chosen by the id of the view given to the constructor.
     */
    class myTextWatcher implements TextWatcher {

        private View view;

        public myTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (this.view.getId()) {
                case R.id.et_userName:
                    tempAccout();
                    checkRegBtnStatus();
                    break;
                case R.id.et_email:
                    tempEmail();
                    checkRegBtnStatus();
                    break;
                case R.id.et_passWord:
                    tempPwd();
                    checkRegBtnStatus();
                    break;
                case R.id.et_rePassword:
                    tempConfirmps();
                    checkRegBtnStatus();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    }

    /**
     * Checks a field only when it loses focus, so its message appears after the user leaves the
     * field rather than on every keystroke.
     */
    class MyFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                switch (v.getId()) {
                    case R.id.et_userName: // 用户名
                        tempAccout();
                        break;
                    case R.id.et_email: // 邮箱
                        tempEmail();
                        break;
                    case R.id.et_passWord: // 密码
                        tempPwd();
                        break;
                    case R.id.et_rePassword: // 再次验证密码
                        tempConfirmps();
                        break;
                    default:
                        break;
                }

            }
        }
    }

    /**
     * Created on the UI thread, so its messages are handled there. It receives both captcha
     * bitmaps (code 0) and signup result codes.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            // Runs for every message, including captcha refreshes, so a captcha that arrives
            // during a signup also closes the loading dialog.
            stopProgressDialog();
            // A code with no case here only dismisses the dialog and shows nothing.
            switch (msg.what) {
                case GET_AUTHCODE:
                    if (progress_authCode != null) {
                        progress_authCode.setVisibility(View.GONE);
                    }
                    Bitmap bitmap = (Bitmap) msg.obj;
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    iv_Captcha.setBackgroundDrawable(drawable);
                    break;
                // Success: the plain password is replaced by its md5 hash before it is stored, and
                // substring(0, 12) requires that hash to be at least 12 characters long.
                case 4000:
                    ELog.showToastShort(RegisterTestActivity.this,
                            getString(R.string.reg_success));
                    passWord = Mytool.md5(passWord);
                    passWdDisplay = passWord.substring(0, 12);
                    String loginTime = String.valueOf(System
                            .currentTimeMillis());
                    ContentValues values = new ContentValues();
                    values.put("userName", userName);
                    values.put("passWord", passWord);
                    values.put("passWdForDisplay", passWdDisplay);
                    values.put("loginTime", loginTime);
                    values.put("email", email);
                    values.put("userIsLogined", 0);
                    values.put("passIsMd5", 0);
                    boolean bo1, bo2;
                    // An existing row with the same username is updated rather than duplicated;
                    // the boolean results are only logged.
                    if (service.selectByUserName(userName)) {
                        bo1 = service.update(values);
                        ELog.i(TAG, " register update result bo1: ", bo1);
                    } else {
                        bo2 = service.insert(values);
                        ELog.i(TAG, " register insert result  bo2: ", bo2);
                    }
                    // The caller receives the username and the 12-character display value, not the
                    // full hash.
                    Intent i = new Intent();
                    i.putExtra("userName", userName);
                    i.putExtra("passWord", passWdDisplay);
                    setResult(RESULT_OK, i);
                    finish();
                    break;

                // Also posted by runnable when the signup response was null or blank, because that
                // is its default code.
                case 4003: // 网络异常时
                    ELog.showToastShort(RegisterTestActivity.this,
                            getString(R.string.network_error));
                    break;
                case 4200: // 用户名太短
                    ELog.showToastShort(RegisterTestActivity.this,
                            getString(R.string.tooshort_username));
                    break;
                case 4201: // 用户名太长
                    ELog.showToastShort(RegisterTestActivity.this,
                            getString(R.string.toolong_username));
                    break;
                case 4202: // 用户名不能全为数字
                    ELog.showToastShort(RegisterTestActivity.this,
                            getString(R.string.alldigital_username));
                    break;
                case 4404: // 用户名已注册
                    ELog.showToastShort(RegisterTestActivity.this,
                            getString(R.string.exist_user));
                    break;
                case 4405: // 邮箱已注册
                    ELog.showToastShort(RegisterTestActivity.this,
                            getString(R.string.exist_email));
                    break;
                case 4603: // 验证码错误
                    ELog.showToastShort(RegisterTestActivity.this,
                            getString(R.string.wrong_authcode));
                    break;
                case 4606: // 验证码过期
                    ELog.showToastShort(RegisterTestActivity.this,
                            getString(R.string.expired_authcode));
                    break;
            }
        }
    };

    // 注册请求
    Runnable runnable = new Runnable() {
        // The code starts at 4003, so a null or blank body is reported as a network error. The
        // code field is read as a string and then parsed to an int.
        public void run() {
            int code = 4003;
            String responseContent = loginByGet(params);
            try {
                if (StringUtils.isBlank(responseContent)) {
                    ELog.e(TAG, " Register responseContent is null !!");
                } else {
                    JSONObject jsonObject = new JSONObject(responseContent);
                    code = Integer.parseInt(jsonObject.getString("code"));
                }

                ELog.i(TAG, " register code: ", code);
                // Any rejection other than success or network failure (for example 4603 wrong
                // captcha or 4404 taken username) triggers a fresh captcha download before the
                // result is posted.
                if (code == 4000 || code == 4003) {
                } else { // 获取验证码
                    // If the device is offline at this point, the method returns without posting
                    // the code.
                    if (!NetConnctioUtils.isNetworkConnected(ctx)) {
                        ELog.showToastShort(ctx, getString(R.string.network_error));
                        return;
                    }
                    new Thread(getAuthCode).start();
                }
                Message msg = new Message();
                msg.what = code;
                handler.sendMessage(msg);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Shows at most one loading dialog: a second call while one is open returns the existing
     * instance without showing another.
     */
    public Dialog createProgressDialog(Context ctx) {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(ctx);
            loadingDialog.show();
        }

        return loadingDialog;
    }

    /**
     * Does nothing when no dialog is open. Clearing the field lets the next createProgressDialog
     * build a new one.
     */
    public void stopProgressDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    // valid tempAccout
    private boolean tempAccout() {
        // The username rule lives in Mytool.userNameMatcher. A pass shows the check icon and hides
        // the message; a fail does the reverse.
        boolean r = false;
        String tempText = et_userName.getText().toString();
        r = Mytool.userNameMatcher(tempText);
        if (r) {
            tv_userName_msg.setVisibility(View.GONE);
            et_userName.setCompoundDrawables(null, null, drawable, null);
        } else {
            et_userName.setCompoundDrawables(null, null, null, null);
            tv_userName_msg.setVisibility(View.VISIBLE);
        }
        return r;
    }

    // valid email
    private boolean tempEmail() {
        boolean r = false;
        String tempEmail = et_email.getText().toString();

        // Blank and malformed addresses share one TextView with different texts, so the text is
        // set each time before it is shown.
        if (StringUtils.isBlank(tempEmail)) {
            tv_email_msg.setText(getString(R.string.email_cannot_be_empty));
            et_email.setCompoundDrawables(null, null, null, null);
            tv_email_msg.setVisibility(View.VISIBLE);

        } else {
            Boolean isEmail = Mytool.isEmail(tempEmail);
            if (isEmail) { // right
                et_email.setCompoundDrawables(null, null, drawable, null);
                tv_email_msg.setVisibility(View.GONE);
                r = true;
            } else {
                tv_email_msg
                        .setText(getString(R.string.register_notify_email_error));
                tv_email_msg.setVisibility(View.VISIBLE);
                et_email.setCompoundDrawables(null, null, null, null);
            }
        }
        return r;
    }

    // valid tempPwd
    private boolean tempPwd() {
        // Valid when 6 to 64 characters long and Mytool.isCN reports false; for example, "abc12"
        // (5 characters) fails and "abc123" passes.
        boolean r = true;
        String tempPs = et_passWord.getText().toString();
        if (tempPs.length() < 6 || tempPs.length() > 64 ||
                Mytool.isCN(tempPs)) {
            r = false;
        }
        if (r) {
            tv_password_msg.setVisibility(View.GONE);
            et_passWord.setCompoundDrawables(null, null, drawable, null);
        } else {
            et_passWord.setCompoundDrawables(null, null, null, null);
            tv_password_msg.setVisibility(View.VISIBLE);
        }
        return r;
    }

    // valid tempConfirmps
    private boolean tempConfirmps() {
        // Applies the same length and isCN checks to the confirmation first, then requires an
        // exact match with the password field; for example, "abc123" against "abc124" shows the
        // mismatch message.
        boolean r = false;
        String tempCorfirm = et_rePassword.getText().toString();
        String ps = et_passWord.getText().toString();
        Boolean same = false;
        same = ps.equals(tempCorfirm);

        if (tempCorfirm.length() < 6 ||
                tempCorfirm.length() > 64 || Mytool.isCN(tempCorfirm)) {
            tv_rePassword_msg
                    .setText(getString(R.string.register_notify_ps_length_short));
            tv_rePassword_msg.setVisibility(View.VISIBLE);
            et_rePassword.setCompoundDrawables(null, null, null, null);
        } else { // 长度在6--64之间，再比较两次密码是否一致
            if (!same) {
                tv_rePassword_msg
                        .setText(getString(R.string.register_notify_two_different_ps));
                tv_rePassword_msg.setVisibility(View.VISIBLE);
                et_rePassword.setCompoundDrawables(null, null, null, null);
            } else {
                tv_rePassword_msg.setVisibility(View.GONE);
                et_rePassword.setCompoundDrawables(null, null, drawable, null);
                r = true;
            }
        }
        return r;
    }

    // 检查 register button 状态
    private void checkRegBtnStatus() {
        // Enables the button only when all four checks pass. Because && stops at the first
        // failure, later fields keep whatever message they last showed.
        if (tempAccout() && tempPwd() && tempConfirmps() && tempEmail()) {
            btn_register.setEnabled(true);
            btn_register.setBackgroundResource(R.drawable.setting_bg_exit_selector);
        } else {
            btn_register.setEnabled(false);
            btn_register.setBackgroundResource(R.color.nextStep_btn_color);
        }
    }

    // activity destroy
    @Override
    protected void onDestroy() {
        // Releases the database opened through service.
        super.onDestroy();
        service.closeDB();
    }

}
