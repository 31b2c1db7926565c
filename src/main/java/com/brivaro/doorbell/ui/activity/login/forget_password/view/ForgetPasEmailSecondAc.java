/*
 * Drives the second step of a password reset by email: it shows the account, counts down before
 * another code can be sent, checks the code and the new password twice as the user types, and
 * submits the change. Three validity flags are shared by the text watchers, the focus listener,
 * the validate methods and the submit click. Submit is only sent once all three flags are true.
 * Server replies and the loading timeout both arrive as messages on one Handler. That Handler also
 * runs the resend countdown and is cleared in onDestroy so nothing fires after the screen is gone.
 */
package com.brivaro.doorbell.ui.activity.login.forget_password.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.view.Navbar;

import app.doorbell.util.DoorbellUtils;
import app.log.ToastLog;
import app.request2.SmsCodeRequest2;
import app.data.entity.LoginUserInfo;
import app.db3.LoginUserService;
import app.event.EventMessage;
import app.wifi.NetworkUtils;
import app.util.DialogFactory;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasEmailSecondAc extends BaseActivity{


    private final String logTag = "ForgotPsdEmailTwoActivity";
    private final int timeoutMillis = 15 * 1000; // 显示网络加载 等待超时时间(单位:ms)
    private Context context;
    /**
     * Loading dialog, or null when none is showing; showLoading and dismissLoading use the null
     * check so only one dialog and one timeout message exist at a time.
     */
    private Dialog dialog;
    @BindView(com.brivaro.doorbell.R.id.tv_userInfo)
    TextView tvUserInfo;

    @BindView(com.brivaro.doorbell.R.id.tv_sendAuthCode)
    TextView tvSendAuthCode;

    @BindView(com.brivaro.doorbell.R.id.et_authInfo)
    EditText etAuthInfo;   // 验证信息

    @BindView(com.brivaro.doorbell.R.id.et_setting_passwd)
    EditText etSettingPasswd;  // 设置密码

    @BindView(com.brivaro.doorbell.R.id.et_setting_passwd_again)
    EditText etSettingPasswdAgain; // 重复密码

    @BindView(com.brivaro.doorbell.R.id.btn_email_update_pas_submit)
    Button btnEmailUpdatePasSubmit;  // 提交修改密码

    @BindView(com.brivaro.doorbell.R.id.tv_authcodeErrorHint)
    TextView tvAuthcodeErrorHint;

    @BindView(com.brivaro.doorbell.R.id.tv_pasErrorHint)
    TextView tvPasErrorHint;

    @BindView(com.brivaro.doorbell.R.id.tv_againPasErrorHint)
    TextView tvAgainPasErrorHint;

    @BindView(com.brivaro.doorbell.R.id.scroll_hide)
    ScrollView scrollHide;

    @BindView(com.brivaro.doorbell.R.id.navBarView)
    Navbar navBarView;

    /**
     * Email, authCode and jsessionId come from the launching Intent in initUI and are sent
     * unchanged with both server requests.
     */
    private String email;
    private String authCode;
    /**
     * Seconds left before another code can be requested; the countdown resets it to 120 when it
     * reaches zero.
     */
    private int countdownSeconds = 120;
    /**
     * authInput and password are snapshots of the trimmed fields, refreshed on focus loss and on
     * submit; validateRepassword and the success handler read them instead of the EditTexts.
     */
    private String authInput;
    private String password;
    private String jsessionId = null;


    // 密码是否输入正确
    private boolean  passwordValid = false;

    // 重复密码是否输入正确
    private boolean repasswordValid = false;

    // 验证码是否输入正确
    private boolean authCodeValid = false;

    // 是否已提交
    private boolean submitted = false;
    /**
     * Shared by the countdown, the server callbacks and the loading timeout, so removing its
     * callbacks in onDestroy stops all of them together.
     */
    private final ActivityHandler handler = new ActivityHandler(this);

    // 重新获取验证码的倒计时
    Runnable countdownRunnable = new Runnable() {
        // Each run shows the current value, decrements it and schedules itself one second later.
        // Starting from 120 it shows 120 down to 1, and the run after that (count 0) restores the
        // resend text and re-enables the button.
        @Override
        public void run() {
            if (countdownSeconds > 0) {
                tvSendAuthCode.setText(countdownSeconds + " " + getString(R.string.forgot_getauth_seconds));
                --countdownSeconds;
                handler.postDelayed(countdownRunnable, 1000);
            } else {
                // Reset here so the next countdown starts again from 120 without any outside code
                // touching the counter.
                countdownSeconds = 120;
                tvSendAuthCode.setText( getText( R.string.again_get_auth_info ));
                tvSendAuthCode.setEnabled(true);
            }
        }
    };

    /**
     * Static with only a weak reference to the activity, so queued delayed messages do not keep a
     * finished activity in memory.
     */
    private static class ActivityHandler extends Handler {

        private final String tag = ActivityHandler.class.getSimpleName();
        private final WeakReference activityRef ;

        public ActivityHandler( ForgetPasEmailSecondAc activity ) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage( Message msg ) {

            // Null once the activity has been collected; every case below needs it, so a missing
            // activity only logs.
            ForgetPasEmailSecondAc activity = (ForgetPasEmailSecondAc)activityRef.get();

            if (activity != null) {
                switch( msg.what ) {

                    // Sent 200 ms after onCreate, so a new code is requested and the countdown
                    // starts as soon as the screen opens.
                    case 0:
                        activity.tvSendAuthCode.setEnabled( false );
                        // Posted rather than run inline, so the first tick happens after this
                        // message has finished.
                        post( activity.countdownRunnable );
                        resendAuthCode( activity );
                        break;
                    // Messages with what 5 carry the server's JSON reply as a String in obj; the
                    // loading dialog and its timeout are cleared first, whatever the reply says.
                    case 5:
                        activity.dismissLoading();
                        String msgConntent = (String) msg.obj;
                        if (StringUtils.isNotBlank(msgConntent)) {
                            try {
                                JSONObject object = new JSONObject(msgConntent);
                                String code = object.getString("code");
                                // The reply's "code" is read as a string and parsed to an int;
                                // each known value updates a different field's error hint.
                                switch (Integer.parseInt(code)) {
                                    // Code 0 only dismisses the loading dialog, which has already
                                    // happened above, and leaves the screen as it is.
                                    case 0 : {
                                        break;
                                    }
                                    // On success the stored login record for this email, if there
                                    // is one, is updated to match the new password before the
                                    // screen closes.
                                    case 4000 : { //执行成功
                                        LoginUserInfo userInfo = LoginUserService.getInstance().queryByEmail(activity.getEmail());
                                        if (userInfo!=null){
                                            // Stores the md5 digest of the submitted password, not
                                            // the plain text, and sets the md5 flag to 1 to match.
                                            String digest = DoorbellUtils.md5(activity.getPassword());
                                            // The display value is the first 12 characters of the
                                            // digest, so substring requires a digest of at least
                                            // 12 characters.
                                            String display = digest.substring(0,12);
                                            userInfo.setPassWord(digest);
                                            userInfo.setPassWdForDisplay(display);
                                            userInfo.setPassIsMd5(1);
                                            LoginUserService.getInstance().update(userInfo);
                                        }
                                        // 密码修改成功
                                        ToastLog.toastShortText(activity, activity.getResources().getString(R.string.update_success));
                                        // Posted as sticky so a screen that subscribes later still
                                        // receives it after this activity finishes.
                                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventMessage(59));
                                        activity.finish();
                                        break;
                                    }
                                    // The server's empty-password reply is shown under the repeat
                                    // field, not the first password field.
                                    case 4301 : {//密码为空
                                        activity.tvAgainPasErrorHint.setVisibility(View.VISIBLE);
                                        activity.tvAgainPasErrorHint.setText(R.string.register_input_password);
                                        activity.etSettingPasswdAgain.setBackgroundResource(R.drawable.edit_style_registration_error);
                                        break;
                                    }
                                    // Marks only the code field, so the user can fix it and submit
                                    // again without retyping the passwords.
                                    case 4604 : {//验证码错误
                                        activity.tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
                                        activity.tvAuthcodeErrorHint.setText(R.string.wrong_authcode);
                                        activity.etAuthInfo.setBackgroundResource(R.drawable.edit_style_registration_error);
                                        break;
                                    }
                                    // Every code not listed above, including unknown ones, is
                                    // shown as an expired verification code.
                                    default: {//验证码过期
                                        activity.tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
                                        activity.tvAuthcodeErrorHint.setText(R.string.verification_code_timeout);
                                        activity.etAuthInfo.setBackgroundResource(R.drawable.edit_style_registration_error);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastLog.logWarning( "test_email_pass:", " updatePasswd msgConntent is null... " );
                        }
                        break;
                    // Sent 15 s after showLoading and removed by dismissLoading, so it only
                    // arrives if no reply came back in time.
                    case 101:
                        activity.dismissLoading();
                        ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.loading_failed_network_timeout_error));
                        break;
                }
            } else {
                ToastLog.logDebug( tag, " ForgotPsdEmailTwoActivity-->activity is null... ");
            }
            // Runs for every message, even when the activity is gone.
            super.handleMessage(msg);
        }

    }

    private String getEmail() {
        return email;
    }

    private String getAuthInput(){
        return authInput;
    }

    private String getPassword(){
        return password;
    }

    /**
     * Static helper so the static handler can trigger a new code request through the activity it
     * holds.
     */
    private static void resendAuthCode(  ForgetPasEmailSecondAc activity ) {

        activity.requestAuthCode();

    }

    /**
     * Must run after ButterKnife.bind, because it uses the bound views; it also reads the Intent
     * extras that both requests rely on.
     */
    private void initUI(){

        Intent intent = getIntent();
        this.email = intent.getStringExtra( "email" );
        this.authCode = intent.getStringExtra( "authcode" );
        this.jsessionId = intent.getStringExtra("jsessionid");

        if(StringUtils.isNotBlank( email )){
            tvUserInfo.setText( email );
        }
        // Gives both password fields the code field's typeface, which keeps all three inputs
        // looking the same.
        etSettingPasswd.setTypeface(etAuthInfo.getTypeface());
        etSettingPasswdAgain.setTypeface(etAuthInfo.getTypeface());

        // Focus loss runs the full validation with visible error hints; the text watchers below
        // only update the flags and the submit button's look.
        etAuthInfo.setOnFocusChangeListener( new FocusListener() );
        etSettingPasswd.setOnFocusChangeListener( new FocusListener() );
        etSettingPasswdAgain.setOnFocusChangeListener( new FocusListener() );

        etAuthInfo.addTextChangedListener( new AuthCodeWatcher() );
        etSettingPasswd.addTextChangedListener( new PasswordWatcher() );
        etSettingPasswdAgain.addTextChangedListener( new RepasswordWatcher() );

        // Any touch on the scroll area hides the soft keyboard.
        scrollHide.setOnTouchListener( ( view , motionEvent) -> onScrollTouched( view, motionEvent) );

    }

    private boolean onScrollTouched( View view, MotionEvent motionEvent) {

        int action = motionEvent.getAction();
        if( action == MotionEvent.ACTION_DOWN ){
            DoorbellUtils.hideKeyboard( ForgetPasEmailSecondAc.this );
        }
        // Returning false leaves the touch unconsumed, so the ScrollView still scrolls normally.
        return false;
    }


    /**
     * Asks the server to send a new code to the email. Failures while building or sending are only
     * printed, and the countdown keeps running either way.
     */
    private void requestAuthCode(){
        try {
            JSONObject object = new JSONObject();
            object.put("type","email");
            object.put("account",email);
            // The request locale is a fixed value, not the device locale.
            object.put("requestLocale","zh_CN");
            object.put("authCode",authCode);

            // The handler receives the reply; jsessionId from the Intent is passed along with the
            // request.
            SmsCodeRequest2 smsCodeRequest = new SmsCodeRequest2(this, object, 5, jsessionId, handler);
            smsCodeRequest.sendRequest();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Posts a sticky event before closing, so the previous screen can react to the user going
     * back.
     */
    private void onBackNavClicked( View view ) {
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventMessage(40));
        finish();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        // Clears the back label text so only the back view itself remains, and routes its click to
        // onBackNavClicked.
        getNavBar().getTvNavBarLeftBack().setText(null);
        setNavBarLeftVisible( true );
        getNavBarLeftView().setOnClickListener(view -> onBackNavClicked(view));
    }


    /**
     * Posts the same sticky event as the nav bar back button, so both ways out are handled the
     * same.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventMessage(40));
    }



    /**
     * One click handler for the resend link and the submit button, bound by ButterKnife.
     */
    @OnClick({com.brivaro.doorbell.R.id.tv_sendAuthCode, com.brivaro.doorbell.R.id.btn_email_update_pas_submit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if ( id == com.brivaro.doorbell.R.id.tv_sendAuthCode) {
            // Disabled until the countdown reaches zero, which blocks repeated sends during the
            // 120 s.
            tvSendAuthCode.setEnabled( false );
            handler.post( countdownRunnable );
            requestAuthCode();
        } else if (id == com.brivaro.doorbell.R.id.btn_email_update_pas_submit) {

            // Without a network connection nothing is validated or sent; a toast is shown and the
            // method returns.
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, getString(R.string.network_error));
                return;
            }

            ToastLog.logDebug("test_for_phone:", " \u63d0\u4ea4\u6ce8\u518c\u6570\u636e... ");
            // Lets validateRepassword show the "enter the password again" error for an empty
            // repeat field; losing focus on that field sets it back to false.
            submitted = true;

            // Snapshot the trimmed inputs first, because the success handler later hashes the
            // password field, not the EditText.
            authInput = etAuthInfo.getText().toString().trim();
            password = etSettingPasswd.getText().toString().trim();
            // Re-checks the repeat field against the new password snapshot, but only when the code
            // and password flags are already true.
            validateRepassword( etSettingPasswdAgain.getText().toString().trim() );

            // The code and password flags come from the watchers and focus listener, not from a
            // fresh check here, so they show the last validation that ran.
            if (authCodeValid && passwordValid && repasswordValid) {
                //如果检测参数合法，执行修改密码操作
                showLoading(this);
                try {
                    JSONObject object = new JSONObject();
                    object.put("type", "email");
                    object.put("account", email);
                    object.put("checkCode", authInput);
                    object.put("authCode", authCode);
                    object.put("passwd", password);
                    object.put("qop", 1);

                    // Shows the loading dialog before sending. The reply or the 15 s timeout later
                    // dismisses it through the handler.
                    SmsCodeRequest2 smsCodeRequest = new SmsCodeRequest2(this, object, 6, jsessionId, handler);
                    smsCodeRequest.sendRequest();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!authCodeValid){

                // Only the first invalid field in order (code, password, repeat) gets its error
                // shown on this click.
                validateAuthCode(authInput);

            } else if (!passwordValid) {

                // Re-read here because validatePassword and the later repeat check both rely on
                // the field snapshot.
                password = etSettingPasswd.getText().toString().trim();
                validatePassword( password );

            } else if (!repasswordValid) {
                // Takes a fresh snapshot of the password so the repeat comparison uses the current
                // text.
                password = etSettingPasswd.getText().toString().trim();
                String repassword = etSettingPasswdAgain.getText().toString().trim();

                validateRepassword( repassword);
            }

        }
    }

    /**
     * Live check on the code field. A valid code only turns the button orange if both password
     * flags are also true.
     */
    class AuthCodeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // The code counts as valid only when it has exactly 6 characters and is not blank;
            // "12345" leaves it invalid and the button gray.
            if( StringUtils.isNotBlank( s ) && s.length() == 6 ){

                //  如果正确，则设置为正确
                authCodeValid = true;
                tvAuthcodeErrorHint.setText(null);
                etAuthInfo.setBackgroundResource(R.drawable.edit_style_registration_default);

                // 如果密码、重复密码正确，则激活确定按钮
                if( passwordValid && repasswordValid ) {
                    btnEmailUpdatePasSubmit.setBackgroundResource(R.drawable.btn_style_read_orange);
                } else {
                    btnEmailUpdatePasSubmit.setBackgroundResource(R.drawable.btn_style_unread_gray);
                }

            } else {
                authCodeValid = false;
                // 不被激活
                btnEmailUpdatePasSubmit.setBackgroundResource(R.drawable.btn_style_unread_gray);
            }

        }
    }

    /**
     * Live check on the first password. It never shows an error hint, and only clears one when the
     * text becomes valid.
     */
    class PasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
        }

        @Override
        public void onTextChanged( CharSequence s, int start, int before, int count ) {
        }

        @Override
        public void afterTextChanged( Editable s ) {
            // Valid means at least 6 characters, not blank, and no multibyte characters, the same
            // rule validatePassword applies on focus loss.
            if( StringUtils.isNotBlank( s ) && s.length() >= 6 && !DoorbellUtils.containsMultiByteChars( s.toString())){

                //  如果正确，则设置为正确
                passwordValid = true;
                tvPasErrorHint.setText(null);
                etSettingPasswd.setBackgroundResource(R.drawable.edit_style_registration_default);

                // 如果验证码、重复密码正确，则激活确定按钮
                if( authCodeValid && repasswordValid ) {
                    btnEmailUpdatePasSubmit.setBackgroundResource(R.drawable.btn_style_read_orange);
                } else {
                    btnEmailUpdatePasSubmit.setBackgroundResource(R.drawable.btn_style_unread_gray);
                }

            } else {
                passwordValid = false;
                // 不被激活
                btnEmailUpdatePasSubmit.setBackgroundResource( R.drawable.btn_style_unread_gray );
            }
        }
    }

    /**
     * Live check on the repeat field. It compares with the current first password field, not the
     * stored password snapshot.
     */
    class RepasswordWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
        }

        @Override
        public void onTextChanged( CharSequence s, int start, int before, int count ) {
        }

        @Override
        public void afterTextChanged( Editable s ) {
            // Same length and character rule as the first password; for example "abc12" (5
            // characters) fails here and leaves the button gray.
            if( StringUtils.isNotBlank( s ) && s.length() >= 6 && !DoorbellUtils.containsMultiByteChars( s.toString() ) ){

                //  如果正确，则设置为正确
                repasswordValid = s.toString().trim().equals( etSettingPasswd.getText().toString().trim() );
                tvAgainPasErrorHint.setText( null );
                etSettingPasswdAgain.setBackgroundResource( R.drawable.edit_style_registration_default );

                // 如果验证码、密码是正确的，则激活提交按钮
                if( authCodeValid && passwordValid ) {

                    // Shorter repeat text is treated as still being typed: with password
                    // "abc1234", "abc123" leaves it gray with no error, while "abc124x" has the
                    // same length and shows the mismatch hint.
                    String password = etSettingPasswd.getText().toString().trim();
                    String repassowrd = etSettingPasswdAgain.getText().toString().trim();
                    if( repassowrd.length()>= password.length() ){

                        if( password.equals( repassowrd )){
                            repasswordValid = true;
                            tvAgainPasErrorHint.setText(null);
                            etSettingPasswdAgain.setBackgroundResource(R.drawable.edit_style_registration_default);
                            // 将被激活
                            btnEmailUpdatePasSubmit.setBackgroundResource(R.drawable.btn_style_read_orange);
                        }  else {
                            repasswordValid = false;
                            tvAgainPasErrorHint.setVisibility(View.VISIBLE);
                            tvAgainPasErrorHint.setText(R.string.register_notify_two_different_ps);
                            etSettingPasswdAgain.setBackgroundResource(R.drawable.edit_style_registration_error);
                            // 不被激活
                            btnEmailUpdatePasSubmit.setBackgroundResource(R.drawable.btn_style_unread_gray);
                        }
                    }  else {
                        // Repeat text is still shorter than the password, so it stays invalid
                        // without an error hint.
                        repasswordValid = false;
                        // 不被激活
                        btnEmailUpdatePasSubmit.setBackgroundResource(R.drawable.btn_style_unread_gray);
                    }
                }
            } else {
                // Invalid repeat text turns the button gray but does not show a hint; the focus
                // listener and submit do that.
                repasswordValid = false;
                // 不被激活
                btnEmailUpdatePasSubmit.setBackgroundResource(R.drawable.btn_style_unread_gray);
            }
        }
    }

    /**
     * The layout must be set and bound before initUI, which uses the bound views and the Intent
     * extras.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentLayout( com.brivaro.doorbell.R.layout.lg_forget_pwd_email_second_layout );
        ButterKnife.bind( this );
        setStatusBarColor( R.color.login_ffffff );

        initUI();
        // Sends the first code request through the handler after 200 ms instead of calling it
        // directly.
        handler.sendEmptyMessageDelayed( 0 ,200 );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if( handler != null ){
            // Removes the countdown, any queued timeout and replies still waiting, so none of them
            // touch views after the activity is destroyed.
            handler.removeCallbacksAndMessages(null);   //remove all callback
        }

    }

    /**
     * The timeout is queued only when a new dialog is created, so calling this again while one is
     * shown adds no second timeout.
     */
    public Dialog showLoading(Context mContext) {

        if( dialog == null ) {
            handler.sendEmptyMessageDelayed( 101, 15000L );
            dialog = DialogFactory.createLoadingDialog(mContext);
            // A cancelable dialog can be closed by the user, but the timeout message stays queued
            // until dismissLoading removes it.
            dialog.setCancelable( true );
            dialog.show();
        }
        return dialog;
    }

    /**
     * Removes the timeout together with the dialog, so a reply that arrives in time does not also
     * show the timeout toast.
     */
    @Override
    public void dismissLoading() {
        if( dialog != null ) {
            handler.removeMessages( 101 );
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * A blank code shows the "empty code" hint; otherwise a length of exactly 6 is valid and any
     * other length shows the wrong-code hint.
     */
    public void validateAuthCode( String authCode ){

        if( StringUtils.isNotBlank( authCode )){

            if(authInput.length() == 6){
                authCodeValid = true;
                tvAuthcodeErrorHint.setText(null);
                etAuthInfo.setBackgroundResource(R.drawable.edit_style_registration_default);
            } else {
                authCodeValid = false;
                tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
                tvAuthcodeErrorHint.setText( R.string.wrong_authcode );
                etAuthInfo.setBackgroundResource( R.drawable.edit_style_registration_error );
            }

        } else {
            authCodeValid = false;
            tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
            tvAuthcodeErrorHint.setText( R.string.register_authcode_is_empty );
            etAuthInfo.setBackgroundResource( R.drawable.edit_style_registration_error );
        }
    }

    /**
     * Runs only after the code is valid, so the password hint never appears before the code step
     * is done.
     */
    public void validatePassword( String password ){

        // When the code flag is false this returns without changing passwordValid or the hint.
        if( authCodeValid  ){

            if( StringUtils.isNotBlank( password )) {
                if( password.length() >= 6 && !DoorbellUtils.containsMultiByteChars( password  ) ){
                    passwordValid = true;
                    tvPasErrorHint.setText( null );
                    etSettingPasswd.setBackgroundResource( R.drawable.edit_style_registration_default );
                } else {
                    passwordValid = false;
                    tvPasErrorHint.setVisibility( View.VISIBLE );
                    tvPasErrorHint.setText( R.string.register_notify_ps_length_short );
                    etSettingPasswd.setBackgroundResource( R.drawable.edit_style_registration_error );

                }

            } else {
                passwordValid = false;
                tvPasErrorHint.setVisibility( View.VISIBLE );
                tvPasErrorHint.setText( R.string.register_notify_ps_length_short );
                etSettingPasswd.setBackgroundResource( R.drawable.edit_style_registration_error );
            }
        }
    }


    /**
     * Needs both earlier flags true. It checks multibyte characters first, then a minimum length
     * of 6, then an exact match with the password field snapshot.
     */
    public void validateRepassword( String repassword ) {

        if( authCodeValid && passwordValid ){

            if( StringUtils.isNotBlank( repassword )){

                if (DoorbellUtils.containsMultiByteChars(repassword)) {
                    repasswordValid = false;
                    tvAgainPasErrorHint.setVisibility(View.VISIBLE);
                    tvAgainPasErrorHint.setText(R.string.register_notify_ps_length_short);
                    etSettingPasswdAgain.setBackgroundResource(R.drawable.edit_style_registration_error);

                } else if (repassword.length() < 6) {
                    repasswordValid = false;
                    tvAgainPasErrorHint.setVisibility(View.VISIBLE);
                    tvAgainPasErrorHint.setText(R.string.register_notify_ps_length_short);
                    etSettingPasswdAgain.setBackgroundResource(R.drawable.edit_style_registration_error);

                } else if (repassword.length() >= 6) {

                    // Compares with the password snapshot, so callers refresh the snapshot first;
                    // the submit path and the focus listener both do that.
                    if (password.equals(repassword)) {

                        repasswordValid = true;
                        tvAgainPasErrorHint.setText(null);
                        etSettingPasswdAgain.setBackgroundResource(R.drawable.edit_style_registration_default);

                    } else {

                        repasswordValid = false;
                        tvAgainPasErrorHint.setVisibility(View.VISIBLE);
                        tvAgainPasErrorHint.setText(R.string.register_notify_two_different_ps);
                        etSettingPasswdAgain.setBackgroundResource(R.drawable.edit_style_registration_error);

                    }
                }

            } else if( submitted ) {

                // An empty repeat field only shows an error after a submit click, not when the
                // field loses focus.
                repasswordValid = false;
                tvAgainPasErrorHint.setVisibility( View.VISIBLE );
                tvAgainPasErrorHint.setText( R.string.register_input_repassword );
                etSettingPasswdAgain.setBackgroundResource( R.drawable.edit_style_registration_error);
            }
        }
    }

    /**
     * One listener for all three inputs, picked by view id; it validates only when a field loses
     * focus.
     */
    class FocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange( View v, boolean hasFocus ) {
            int id = v.getId();
            if (id == com.brivaro.doorbell.R.id.et_authInfo) {

                if (!hasFocus) {
                    authInput = etAuthInfo.getText().toString().trim();
                    validateAuthCode(getAuthInput() );
                }
            } else if (id == com.brivaro.doorbell.R.id.et_setting_passwd) {

                if (!hasFocus) {
                    password = etSettingPasswd.getText().toString().trim();
                    validatePassword(getPassword());
                }
            } else if (id == com.brivaro.doorbell.R.id.et_setting_passwd_again) {

                if (!hasFocus) {
                    // Clears the submit mark so blurring an empty repeat field shows no "required"
                    // error until the next submit.
                    submitted = false;

                    password = etSettingPasswd.getText().toString().trim();

                    String repassword = etSettingPasswdAgain.getText().toString().trim();
                    validateRepassword(repassword);
                }
            }
        }
    }
}
