/*
 * Registers a new account by email. On start the screen downloads a captcha image and the session
 * cookie that comes with it, then checks the user name, email and password fields as focus moves
 * between them. The register button sends every field as a URL-encoded GET request on a background
 * thread, with that cookie attached. Worker threads never touch views themselves; they post
 * Messages to RegisterHandler, whose `what` code picks the reaction, from showing the captcha
 * bitmap to showing an error toast. On the success code the handler hashes the password, saves the
 * account through LoginUserService and finishes with RESULT_OK.
 */
package com.brivaro.doorbell.ui.activity.login.register.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.request2.SmsCodeRequest2;

import app.log.ToastLog;

import app.doorbell.util.DoorbellUtils;

import app.wifi.NetworkUtils;

import app.util.DialogFactory;

import app.storage.SecurePrefs;
import app.storage.UserPrefs;

import app.data.entity.LoginUserInfo;

import app.db3.LoginUserService;

import app.util.ServerConfig;
import app.util.HttpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :  邮箱注册
 */
public class EmailRegisterActivity extends BaseActivity
{
    @BindView(com.brivaro.doorbell.R.id.et_userName)
    EditText etUserName;

    @BindView(com.brivaro.doorbell.R.id.tv_userNameMsg)
    TextView tvUserNameMsg;

    @BindView(value = com.brivaro.doorbell.R.id.et_email)
    EditText etEmail;

    @BindView(com.brivaro.doorbell.R.id.tv_emailMsg)
    TextView tvEmailMsg;

    @BindView(com.brivaro.doorbell.R.id.et_passWord)
    EditText etPassWord;

    @BindView(com.brivaro.doorbell.R.id.tv_passWordMsg)
    TextView tvPasswordMsg;

    @BindView(com.brivaro.doorbell.R.id.et_rePassword)
    EditText etRePassword;

    @BindView(com.brivaro.doorbell.R.id.tv_rePasswordMsg)
    TextView tvRePasswordMsg;

    @BindView(com.brivaro.doorbell.R.id.et_captcha)
    EditText etCaptcha;

    @BindView(com.brivaro.doorbell.R.id.btn_register)
    Button btnRegister;

    @BindView(com.brivaro.doorbell.R.id.scrollView)
    ScrollView scrollHide;

    @BindView(com.brivaro.doorbell.R.id.progress_auth_code)
    ProgressBar progressAuthCode;

    /**
     * The captcha bitmap is shown as this layout's background rather than in an ImageView, and
     * clicking it fetches a new captcha.
     */
    @BindView(com.brivaro.doorbell.R.id.iv_captcha)
    RelativeLayout ivCaptcha;

    /**
     * At most one loading dialog exists at a time: showLoadingDialog creates one only while this
     * is null, and dismissLoadingDialog sets it back to null so the next show builds a fresh one.
     */
    private Dialog loadingDialog;

    /**
     * initUI sizes these icons as squares one fifteenth of the screen width. Each field always
     * shows its own icon on the left, and checkIcon on the right marks a field that passed
     * validation.
     */
    private Drawable userNameIcon, emailIcon, passwordIcon, securityIcon, checkIcon;
    /**
     * Set by fetchCaptcha to the first segment of the captcha response's Set-Cookie header.
     * Registration refuses to start while it is blank, because the register request sends it back
     * as its cookie header.
     */
    private String cookie = null;//web访问
    /**
     * Read once in onCreate. A blank value blocks captcha refresh from the click handler,
     * registration, and the user-name existence check.
     */
    private String serverUrl = null;//web访问
    /**
     * The handler is created during construction, so it is bound to the main thread's looper. This
     * lets worker threads hand results back to code that may change views.
     */
    private final RegisterHandler handler = new RegisterHandler(this);
    /**
     * userName, email and password are copied from the fields on the register click. After success
     * the handler replaces password with its hash and derives shortPassword from that hash.
     */
    private String userName, email, password, tempAccount, shortPassword;
    /**
     * Raw map of string keys to string values, built on each register click and read by
     * registerRunnable through getParams.
     */
    private Map params;//web访问
    private UserPrefs presenter;
    private SecurePrefs helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.register_activity);                                                                                          //layout布局
        setStatusBarColor(R.color.login_ffffff);                                                                                   //设置状态栏背景色
        // Binding must come after setContentLayout, because ButterKnife looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);                                                                                  //使用butterknife框架
        if (presenter == null)
            presenter = new UserPrefs(this);
        if (helper == null)
            helper = new SecurePrefs(this);
        serverUrl = ServerConfig.getServerIp();                          //获取服务器IP地址
        // The captcha download starts before initUI, but it runs on another thread and reports
        // through the main-thread handler. That message cannot be handled until onCreate returns,
        // so views and listeners are ready by then.
        loadCaptcha();                                                //创建一个新的线程并启动
        initUI();
    }

    @Override
    public void initTitleBar() {                                                                             //UI头部导航条
        super.initTitleBar();
        // Clearing the text leaves only the back arrow in the navigation bar.
        getNavBar().getTvNavBarLeftBack().setText(null);                                                              //返回的文字按钮
        setNavBarBackVisible(true);                                                                                      //头部返回的箭头按钮
    }

    private void initUI() {
        //-----------------------------------小图标--------------------------------------
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        // Example: on a screen 1080 px wide, every icon is 72 by 72 px.
        int iconWH = mScreenWidth / 15;
        // Both password fields take the user name field's typeface, so all inputs render alike.
        etPassWord.setTypeface(etUserName.getTypeface());
        etRePassword.setTypeface(etUserName.getTypeface());
        checkIcon = getResources().getDrawable(R.drawable.icon_alarm_checkbox_press);
        checkIcon.setBounds(0, 0, iconWH, iconWH);

        userNameIcon = getResources().getDrawable(R.drawable.register_user_name);
        userNameIcon.setBounds(0, 0, iconWH, iconWH);

        emailIcon = getResources().getDrawable(R.drawable.register_mail);
        emailIcon.setBounds(0, 0, iconWH, iconWH);

        passwordIcon = getResources().getDrawable(R.drawable.register_password);
        passwordIcon.setBounds(0, 0, iconWH, iconWH);

        securityIcon = getResources().getDrawable(R.drawable.register_security);
        securityIcon.setBounds(0, 0, iconWH, iconWH);
        //----------------------------------------------------------------------------------------------------------------

        //-----------------------焦点监听器-------------------------------------------
        etUserName.setOnFocusChangeListener(new FocusChangeListener());
        etEmail.setOnFocusChangeListener(new FocusChangeListener());
        etPassWord.setOnFocusChangeListener(new FocusChangeListener());
        etRePassword.setOnFocusChangeListener(new FocusChangeListener());
        etCaptcha.setOnFocusChangeListener(new FocusChangeListener());
        // A touch-down anywhere in the scroll area hides the soft keyboard. Returning false leaves
        // the event unconsumed, so scrolling and taps on child views still work.
        scrollHide.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    DoorbellUtils.hideKeyboard(EmailRegisterActivity.this);
                }
                return false;
            }
        });
        //--------------------------------------------------------------------------------------

    }

    @OnClick({com.brivaro.doorbell.R.id.iv_captcha, com.brivaro.doorbell.R.id.btn_register})
    public void onViewClicked(final View view) {
        //1. 验证码
        int id = view.getId();
        // A captcha refresh needs a server address; without one, the code shows a network toast
        // and fetches nothing.
        if (id == com.brivaro.doorbell.R.id.iv_captcha) {
            if (StringUtils.isBlank(serverUrl)) {//服务器Url
                ToastLog.toastShortMessage(EmailRegisterActivity.this, getString(R.string.network_anomaly));
                return;
            }
            refreshCaptcha();
            //2. 注册按钮
        } else if (id == com.brivaro.doorbell.R.id.btn_register) {
            if (!NetworkUtils.isNetworkConnected(EmailRegisterActivity.this)) {
                ToastLog.toastShortMessage(EmailRegisterActivity.this, getString(R.string.network_error));
                return;
            }
            // All four validators run here once without short-circuiting, so every invalid field
            // shows its message at the same time. The && chain below stops at the first failure
            // and would leave later fields unmarked.
            validateUserName();
            validateEmail();
            validatePassword();
            validateRePassword();
            String authcode = etCaptcha.getText().toString();

            // An empty captcha is rejected before field validity is even checked.
            if (StringUtils.isBlank(authcode)) {
                ToastLog.toastShortMessage(EmailRegisterActivity.this, getString(R.string.register_authcode_is_empty));
                return;
            }
            if (validateUserName() && validateEmail() && validatePassword() && validateRePassword()) {
                // A blank cookie means no captcha response was received, so the user is told the
                // captcha is wrong instead of a request being sent without a session.
                if (StringUtils.isBlank(cookie)) {
                    ToastLog.toastShortMessage(this, getString(R.string.register_authcode_error));
                    return;
                }
                if (StringUtils.isBlank(serverUrl)) {
                    ToastLog.toastShortMessage(this, getString(R.string.network_anomaly));
                    return;
                }
                //获取用户填写信息
                userName = etUserName.getText().toString();
                password = etPassWord.getText().toString();
                email = etEmail.getText().toString();

                // These keys become the query parameters of the register URL in sendGetWithParams.
                // "type" and "qop" are fixed values, and the rest come from the form.
                params = new HashMap();
                params.put("type", "name");
                params.put("username", userName);
                params.put("email", email);
                params.put("authcode", authcode);
                params.put("qop", "1");

                try {
                    // The password goes into the request as typed; it is hashed only after the
                    // success code arrives in the handler.
                    params.put("passwd", password);

                    //网络请求
                    Executors.newSingleThreadExecutor().submit(registerRunnable);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is dismissed by whatever message the handler receives next, including
                // a captcha image or a user-name check result.
                showLoadingDialog(EmailRegisterActivity.this);
            }
        }
    }

    /**
     * 注册
     */
    Runnable registerRunnable = new Runnable() {
        @Override
        public void run() {
            // sendGetWithParams returns null for a non-200 status or any exception, which is
            // treated the same as an empty body.
            String responseContent = sendGetWithParams(getParams(EmailRegisterActivity.this));//相应请求的响应内容
            // 4003 is the fallback code; the handler answers it with the network error toast.
            int code = 4003;
            try {
                if (StringUtils.isBlank(responseContent)) {
                    ToastLog.logDebug("RegisterTestActivity", " Register responseContent is null !!");
                    code = 4003;//注册失败
                } else {
                    JSONObject object = new JSONObject(responseContent);
                    // optString falls back to "4003" when the JSON has no "code" key, so a body
                    // without a code is handled like a failed request.
                    code = Integer.parseInt(object.optString("code", "4003"));
                }
                ToastLog.logInfo("RegisterTestActivity", " register code: ", code);
                //注册失败后自动刷新验证码
                if (code != 4000 && code != 4003) {
                    if (!NetworkUtils.isNetworkConnected(EmailRegisterActivity.this)) {
                        ToastLog.toastShortMessage(EmailRegisterActivity.this, getString(R.string.network_error));
                        return;
                    }
                    Executors.newSingleThreadExecutor().submit(captchaRunnable);
                }
                // The message carries only the code; the handler reads the user's data back from
                // the activity's fields.
                Message msg = new Message();
                msg.what = code;
                handler.sendMessage(msg);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 验证码
     */
    Runnable captchaRunnable = new Runnable() {
        @Override
        public void run() {
            fetchCaptcha();
        }
    };


    /**
     * Losing focus on a valid user name sends an existence check whose answer comes back to the
     * handler. Gaining focus on a later field re-checks the fields before it. For example,
     * entering the confirmation field re-checks the password and email and shows their messages.
     */
    class FocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                int id = v.getId();
                if (id == com.brivaro.doorbell.R.id.et_userName) {
                    if (validateUserName()) {
                        tempAccount = etUserName.getText().toString();
                        //账号验证
                        if (!StringUtils.isNotBlank(tempAccount)) {
                            return;
                        }
                        if (StringUtils.isBlank(serverUrl)) {
                            return;
                        }
                        //构造验证用户名是否存在的参数
                        JSONObject object = new JSONObject();
                        try {
                            object.put("type", "name");
                            object.put("account", tempAccount);
                            object.put("authCode", "");
                            SmsCodeRequest2 codeRequest = null;
                            // The request gets the activity's handler, whose case 1 reads a JSON
                            // string from msg.obj and acts on its "code".
                            codeRequest = new SmsCodeRequest2(EmailRegisterActivity.this, object, 2, handler);
                            codeRequest.sendRequest();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastLog.logDebug("RegisterTestActivity", "RegisterEmailActivity, MyFocusChangeListener tempAccout false!!!");
                    }
                }

            } else {
                int id = v.getId();
                if (id == com.brivaro.doorbell.R.id.et_userName) {
                    // Returning to the user name field removes the check mark until the name is
                    // validated again on blur.
                    if (etUserName.isFocusable()) {
                        etUserName.setCompoundDrawablesWithIntrinsicBounds(userNameIcon, null, null, null);
                    }
                } else if (id == com.brivaro.doorbell.R.id.et_passWord) {
                    validateEmail();
                } else if (id == com.brivaro.doorbell.R.id.et_rePassword) {
                    validatePassword();
                    validateEmail();
                } else if (id == com.brivaro.doorbell.R.id.et_captcha) {
                    validatePassword();
                    validateEmail();
                    validateRePassword();
                }
            }
        }
    }

    /**
     * handler传递异步请求消息
     */
    private static class RegisterHandler extends Handler {
        private final WeakReference activityRef;
        private final String tag = RegisterHandler.class.getSimpleName();

        public RegisterHandler(EmailRegisterActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final EmailRegisterActivity activity = (EmailRegisterActivity) activityRef.get();
            int what = msg.what;
            //请求结果
            if (activity != null) {
                // Every message dismisses the loading dialog, whatever its code.
                activity.dismissLoadingDialog();
                // result is only written and logged by the user-name check branch.
                int result = -1;
                switch (what) {
                    // User-name check result. Codes 4000 and 4404 both show exist_user and drop
                    // the check mark. 4401 and any other code only run the name validator again.
                    case 1:           //用户名是否存在
                        String userRespones = (String) msg.obj;
                        try {
                            JSONObject jsonObject = new JSONObject(userRespones);
                            int code = jsonObject.optInt("code", -1);
                            result = code;
                            switch (code) {
                                case 4401:
                                    if (EmailRegisterActivity.isUserNameValid(activity)) {
                                    }
                                    break;
                                case 4000:// 用户名已存在
                                    activity.etUserName.
                                            setCompoundDrawablesWithIntrinsicBounds(EmailRegisterActivity.getUserNameIcon(activity), null, null, null);
                                    ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.exist_user));
                                    break;
                                case 4404:
                                    activity.etUserName.
                                            setCompoundDrawablesWithIntrinsicBounds(EmailRegisterActivity.getUserNameIcon(activity), null, null, null);
                                    ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.exist_user));
                                    break;
                                default:
                                    if (EmailRegisterActivity.isUserNameValid(activity)) {
                                    }
                            }
                            ToastLog.logInfo(tag, "RegisterEmailActivity, userNameIsExist resultCode: ", result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Captcha image from fetchCaptcha: hides the spinner shown by refreshCaptcha
                    // and shows the bitmap.
                    case 0://显示验证码图片
                        if (activity.progressAuthCode != null) {
                            activity.progressAuthCode.setVisibility(View.GONE);
                        }
                        Bitmap bitmap = (Bitmap) msg.obj;
                        BitmapDrawable bmpDraw = new BitmapDrawable(bitmap);
                        activity.ivCaptcha.setBackgroundDrawable(bmpDraw);
                        break;
                    // Message 212 with a non-blank string in obj starts a captcha refresh; a blank
                    // string is only logged.
                    case 212://刷新验证码
                        if (StringUtils.isNotBlank((String) msg.obj)) {
                            EmailRegisterActivity.refreshCaptchaAsync(activity);
                        } else {
                            ToastLog.logDebug(tag, "Error, serverIp is Null...");
                        }
                        break;
                    // The codes from here down come from registerRunnable; each one except 4000
                    // maps to a single toast.
                    case 4200:
                        ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.tooshort_username));
                        break;
                    case 4201:
                        ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.toolong_username));
                        break;
                    case 4202:
                        ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.alldigital_username));
                        break;
                    case 4404:
                        ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.exist_user));
                        break;
                    case 4405:
                        ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.exist_email));
                        break;
                    case 4603:
                        ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.wrong_authcode));
                        break;
                    case 4606:
                        ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.expired_authcode));
                        break;
                    case 4003:
                        ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.network_error));
                        break;
                    // Registration succeeded: store the account locally and return its credentials
                    // to the caller.
                    case 4000:
                        String str_register_success = activity.getResources().getString(R.string.register_success);
                        ToastLog.toastShortMessage(activity, str_register_success);
                        // The plain password is replaced by its md5 form before anything is saved,
                        // so the stored LoginUserInfo never holds the typed text.
                        EmailRegisterActivity.setPassword(activity, DoorbellUtils.md5(getPassword(activity)));//md5加密
                        // Must run after setPassword: shortPassword is the first 12 characters of
                        // the hash string, and substring throws if that string is shorter.
                        EmailRegisterActivity.setShortPassword(activity, getPassword(activity).substring(0, 12));
                        // The refresh token is simply the current time in milliseconds, as a
                        // string.
                        String refreshToken = String.valueOf(System.currentTimeMillis());
                        LoginUserInfo loginUserInfo = new LoginUserInfo(getUserName(activity), null, null, getPassword(activity), getShortPassword(activity), refreshToken, getEmail(activity), 0, 0);
                        LoginUserService.getInstance().saveOrUpdate(loginUserInfo);
                        Intent intent = new Intent();//用于结果返回界面
                        intent.setPackage(activity.getPackageName());
                        intent.putExtra("userName", getUserName(activity));
                        // The "passWord" extra carries the 12-character shortPassword, not the
                        // typed password.
                        intent.putExtra("passWord", getShortPassword(activity));
                        activity.setResult(Activity.RESULT_OK, intent);
                        activity.finish();
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " RegisterEmailActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Returns true when param holds at least one whitespace character anywhere, e.g. "ab cd" gives
     * true and "abcd" false. The pattern is compiled on every call.
     */
    public boolean containsWhitespace(String param) {
        Pattern p = Pattern.compile("[\\s]+");
        Matcher m = p.matcher(param);
        return m.find();
    }

    /**
     * Repeated calls return the dialog already showing without calling show again, so double taps
     * cannot stack dialogs.
     */
    public Dialog showLoadingDialog(Context context) {
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(context);
            loadingDialog.show();
        }
        return loadingDialog;
    }

    @Override
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Each call creates a new single-thread executor to run captchaRunnable off the main thread.
     */
    public void loadCaptcha() {
        Executors.newSingleThreadExecutor().submit(captchaRunnable);
    }

    /**
     * These static accessors let the static RegisterHandler read and write the activity's private
     * fields through the instance it holds.
     */
    static String getEmail(EmailRegisterActivity activity) {
        return activity.email;
    }

    static Drawable getUserNameIcon(EmailRegisterActivity activity) {
        return activity.userNameIcon;
    }

    static RegisterHandler getHandler(EmailRegisterActivity activity) {
        return activity.handler;
    }

    static String getTempAccount(EmailRegisterActivity activity) {
        return activity.tempAccount;
    }

    static Map getParams(EmailRegisterActivity activity) {
        return activity.params;
    }

    static String getShortPassword(EmailRegisterActivity activity) {
        return activity.shortPassword;
    }

    static String getPassword(EmailRegisterActivity activity) {
        return activity.password;
    }

    static String getServerUrl(EmailRegisterActivity activity) {
        return activity.serverUrl;
    }

    static String getUserName(EmailRegisterActivity activity) {
        return activity.userName;
    }

    static void setTempAccount(EmailRegisterActivity activity, String tempAccount) {
        activity.tempAccount = tempAccount;
    }

    static void setShortPassword(EmailRegisterActivity activity, String shortPassword) {
        activity.shortPassword = shortPassword;
    }

    static void setPassword(EmailRegisterActivity activity, String password) {
        activity.password = password;
    }

    /**
     * Runs the network fetch on the caller's thread, so it must not be called from the main
     * thread. refreshCaptchaAsync below starts its own thread instead.
     */
    static void fetchCaptchaSync(EmailRegisterActivity activity) {
        activity.fetchCaptcha();
    }

    static void refreshCaptchaAsync(EmailRegisterActivity activity) {
        activity.refreshCaptcha();
    }

    /**
     * The validators change views, so these wrappers must be called on the main thread, as the
     * handler does.
     */
    static boolean isUserNameValid(EmailRegisterActivity activity) {
        return activity.validateUserName();
    }

    static boolean isRePasswordValid(EmailRegisterActivity activity) {
        return activity.validateRePassword();
    }

    static boolean isEmailValid(EmailRegisterActivity activity) {
        return activity.validateEmail();
    }

    static boolean isPasswordValid(EmailRegisterActivity activity) {
        return activity.validatePassword();
    }

    /**
     * Builds "registerUrl?k1=v1&k2=v2" with UTF-8 URL-encoded values, sends it with the captcha
     * cookie, and returns the body on HTTP 200. For any other status or an exception it returns
     * null. The order of the parameters follows HashMap iteration order.
     */
    public String sendGetWithParams(Map map) {
        String url = DoorBellService.client.getRegisterUrl().toString();
        StringBuilder builder = new StringBuilder(url);
        builder.append("?");
        Set<Map.Entry> set = map.entrySet();
        Iterator<Map.Entry> iterator = set.iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            String key = (String) entry.getKey();
            // Keys and values are cast to String, so every entry put into params must be a String.
            String value = (String) entry.getValue();
            builder.append(key);
            builder.append("=");
            try {
                // If encoding fails, the key and "=" stay in the URL with no value after them.
                builder.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.append("&");
        }
        // Removes the trailing "&". Example: {type=name, qop=1} gives "url?type=name&qop=1". With
        // an empty map the "?" itself is removed.
        builder.deleteCharAt(builder.length() - 1);

        String responseContent = null;
        try {
            String requestUrlString = builder.toString();
            HttpURLConnection urlConnection = HttpUtil.openConnection(requestUrlString);
            // The cookie from the captcha response ties this request to the session whose captcha
            // the user typed.
            urlConnection.setRequestProperty("cookie", cookie);
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = urlConnection.getInputStream();
                StringBuffer tempBuffer = new StringBuffer();
                int str_char;
                InputStreamReader reader = new InputStreamReader(inputStream, "UTF-8");
                // The body is read one character at a time until the reader reports end of stream.
                while ((str_char = reader.read()) != -1) {
                    tempBuffer.append((char) str_char);
                }
                responseContent = tempBuffer.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return responseContent;
    }

    /**
     * Re-checks connectivity, shows the spinner that handler case 0 hides again, then fetches on a
     * new thread.
     */
    private void refreshCaptcha() {
        if (!NetworkUtils.isNetworkConnected(EmailRegisterActivity.this)) {
            ToastLog.toastShortMessage(EmailRegisterActivity.this, getString(R.string.network_error));
            return;
        }
        if (progressAuthCode != null) {
            progressAuthCode.setVisibility(View.VISIBLE);
        }
        new Thread(captchaRunnable).start();
    }

    /**
     * The name rule lives in DoorbellUtils.isValidUsername. Here the result is only reflected in
     * the message and the check icon.
     */
    private boolean validateUserName() {
        String userName = etUserName.getText().toString();
        boolean flag = DoorbellUtils.isValidUsername(userName);
        if (flag) {
            tvUserNameMsg.setVisibility(View.GONE);
            etUserName.setCompoundDrawablesWithIntrinsicBounds(userNameIcon, null, checkIcon, null);
        } else {
            etUserName.setCompoundDrawablesWithIntrinsicBounds(userNameIcon, null, null, null);
            tvUserNameMsg.setVisibility(View.VISIBLE);
        }
        return flag;
    }

    /**
     * The length and character rules are applied to the confirmation field's text before the two
     * fields are compared. Example: "abc" shows the length message, and "abcdef" against "abcdeg"
     * shows the mismatch message.
     */
    private boolean validateRePassword() {
        String passWord = etRePassword.getText().toString();
        String rePassWord = etPassWord.getText().toString();
        boolean flag = rePassWord.equals(passWord);

        if (passWord.length() < 6 || passWord.length() > 16 || DoorbellUtils.containsMultiByteChars(passWord) || containsWhitespace(passWord)) {
            tvRePasswordMsg.setText(getString(R.string.register_notify_ps_length_short));
            tvRePasswordMsg.setVisibility(View.VISIBLE);
            etRePassword.setCompoundDrawablesWithIntrinsicBounds(passwordIcon, null, null, null);
            return false;
        }

        if (!flag) {
            tvRePasswordMsg.setText(getString(R.string.register_notify_two_different_ps));
            tvRePasswordMsg.setVisibility(View.VISIBLE);
            etRePassword.setCompoundDrawablesWithIntrinsicBounds(passwordIcon, null, null, null);
        } else {
            tvRePasswordMsg.setVisibility(View.GONE);
            etRePassword.setCompoundDrawablesWithIntrinsicBounds(passwordIcon, null, checkIcon, null);
        }
        return flag;
    }

    /**
     * A blank email gets its own message before the format check, so the two failures show
     * different text.
     */
    private boolean validateEmail() {
        String email = etEmail.getText().toString();
        if (StringUtils.isBlank(email)) {
            tvEmailMsg.setText(getString(R.string.email_cannot_be_empty));
            etEmail.setCompoundDrawablesWithIntrinsicBounds(emailIcon, null, null, null);
            tvEmailMsg.setVisibility(View.VISIBLE);
            return false;
        }
        boolean flag = DoorbellUtils.isValidEmail(email);
        if (flag) {
            etEmail.setCompoundDrawablesWithIntrinsicBounds(emailIcon, null, checkIcon, null);
            tvEmailMsg.setVisibility(View.GONE);
        } else {
            tvEmailMsg.setText(getString(R.string.register_notify_email_error));
            tvEmailMsg.setVisibility(View.VISIBLE);
            etEmail.setCompoundDrawablesWithIntrinsicBounds(emailIcon, null, null, null);
        }
        return flag;
    }

    /**
     * A valid password has 6 to 16 characters, no multi-byte characters and no whitespace.
     * Example: "12345" fails on length and "pass word" fails on whitespace.
     */
    private boolean validatePassword() {
        String passWord = etPassWord.getText().toString();
        boolean flag = true;
        if (passWord.length() < 6 || passWord.length() > 16 || DoorbellUtils.containsMultiByteChars(passWord) || containsWhitespace(passWord)) {
            flag = false;
        }
        if (flag) {
            tvPasswordMsg.setVisibility(View.GONE);
            etPassWord.setCompoundDrawablesWithIntrinsicBounds(passwordIcon, null, checkIcon, null);
        } else {
            etPassWord.setCompoundDrawablesWithIntrinsicBounds(passwordIcon, null, null, null);
            tvPasswordMsg.setVisibility(View.VISIBLE);
        }
        return flag;
    }

    /**
     * Runs on a worker thread: it downloads the captcha, keeps its session cookie and posts the
     * decoded bitmap as message 0.
     */
    private void fetchCaptcha() {
            DoorBellService.client.setContext(EmailRegisterActivity.this);
            String captchaUrl = DoorBellService.client.getCaptchaUrl().toString();
            try {
                HttpURLConnection urlConnection = HttpUtil.openConnection(captchaUrl);
                if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Example: a header "sid=abc; Path=/" leaves cookie as "sid=abc". Without the
                    // header, cookie becomes null and registration stays blocked.
                    String cookieTemp = urlConnection.getHeaderField("set-cookie");
                    int semi = cookieTemp == null ? -1 : cookieTemp.indexOf(";");
                    cookie = semi < 0 ? cookieTemp : cookieTemp.substring(0, semi);
                    InputStream inputStream = urlConnection.getInputStream();
                    // The bitmap is decoded here, off the main thread, and only the finished
                    // object is handed to the handler.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    Message msg = new Message();
                    msg.obj = bitmap;
                    msg.what = 0;
                    handler.sendMessage(msg);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
    }
}
