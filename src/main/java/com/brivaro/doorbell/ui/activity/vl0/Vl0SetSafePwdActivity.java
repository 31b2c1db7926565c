/*
 * Manages a doorbell device's safe password and fingerprint-unlock switch. init reads the device
 * id from the intent and the uid and token from the session, asks the presenter for the server
 * status, and seeds both switches from preferences keyed by device name plus device id. Clicks in
 * onViewClicked and the two text watchers set the step field and send requests through
 * SafePwdPresenter. onRequestResult receives each reply with a type code and updates
 * safePwdStatus, the preferences and the visible panels. refreshStepHints shows one panel per
 * step, so step must be set before it is called.
 */
package com.brivaro.doorbell.ui.activity.vl0;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import app.data.entity.LoginUserInfo;
import app.db3.LoginUserService;
import app.event.EventMessage;
import app.log.ToastLog;
import app.util.AppHolder;
import app.util.BiometricAuthHelper;
import app.util.DesEncryptor;

import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.vl0.GetVl0BaseBean;
import com.brivaro.doorbell.bean.vl0.GetVl0SafePwdBean;
import com.brivaro.doorbell.bean.vl0.Vl0CheckPwdBodyBean;
import com.brivaro.doorbell.bean.vl0.Vl0ModifyPwdBodyBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.view.PwdEditText;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import contract.SafePwdView;

import presenter.SafePwdPresenter;

/**
 * Acts as the SafePwdView for its presenter, which reports every reply through onRequestResult or
 * a failure through onError.
 */
public class Vl0SetSafePwdActivity extends BaseMvpActivity<SafePwdPresenter> implements SafePwdView {
    private static final String TAG = "Vl0SetSafePwdActivity";

    @BindView(com.brivaro.doorbell.R.id.tv_main_title_hint)
    TextView tvMainTitleHint;
    @BindView(com.brivaro.doorbell.R.id.tv_main_left_top_hint)
    TextView tvMainLeftTopHint;
    @BindView(com.brivaro.doorbell.R.id.img_safe_pwd_switch)
    ImageView imgSafePwdSwitch;
    @BindView(com.brivaro.doorbell.R.id.lin_safe_pwd_set)
    LinearLayout linSafePwdSet;
    @BindView(com.brivaro.doorbell.R.id.rel_yz_old_safe_pwd)
    RelativeLayout relYzOldSafePwd;
    @BindView(com.brivaro.doorbell.R.id.rel_login_safe_pwd)
    RelativeLayout relLoginSafePwd;
    @BindView(com.brivaro.doorbell.R.id.pwdEditText)
    PwdEditText pwdEditText;
    @BindView(com.brivaro.doorbell.R.id.lin_parent)
    LinearLayout linParent;
    @BindView(com.brivaro.doorbell.R.id.tv_step_hint1)
    TextView tvStepHint1;
    @BindView(com.brivaro.doorbell.R.id.tv_step_hint2)
    TextView tvStepHint2;

    @BindView(com.brivaro.doorbell.R.id.tv_forget_safe_pwd)
    TextView tv_forget_safe_pwd;
    @BindView(com.brivaro.doorbell.R.id.img_see)
    ImageView imgSee;
    @BindView(com.brivaro.doorbell.R.id.edt_old_pwd)
    EditText edt_old_pwd;
    @BindView(com.brivaro.doorbell.R.id.lin_outside)
    RelativeLayout linOutSide;
    @BindView(com.brivaro.doorbell.R.id.ped_pwd_pop)
    EditText pedPwdPop;
    @BindView(com.brivaro.doorbell.R.id.rel_safe_pwd_change)
    RelativeLayout relSafePwdChange;
    @BindView(com.brivaro.doorbell.R.id.rel_finger_yz)
    RelativeLayout relFingerYz;

    @BindView(com.brivaro.doorbell.R.id.img_finger_switch)
    ImageView imgFingerSwitch;
    @BindView(com.brivaro.doorbell.R.id.tv_biometric_hint)
    TextView tvBiosmetricHint;


    private LoginUserInfo loginUserInfo = null;
    private String userId = null;
    private String token = null;
    private String deviceId = null;
    /**
     * Device name from getDeviceName, put in front of deviceId in every preference key so that
     * values are stored per device; when it is blank, init skips the login record lookup.
     */
    private String keyPrefix = "";
    private int safePwdStatus = 0;  // 0:关闭，1:打开
    private int step = 0; // 0:初始, 1:原密码验证中, 2:新密码确定中, 3:登录密码验证中
    private boolean biometricEnabled = false;
    private boolean pwdVisible = false;
    /**
     * Last text typed into either password field; a successful type 3 or type 5 reply stores it in
     * preferences as the safe password value.
     */
    private String pwdInput = "";


    @Override
    public int getLayoutId() {
        return com.brivaro.doorbell.R.layout.activity_vl0_set_safe_pwd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Registers for EventBus so refreshData gets EventMessage posts on the main thread;
        // onDestroy unregisters to match.
        EventBus.getDefault().register(this);
        // init calls presenter.queryStatus, and presenter is only assigned in initView, so
        // initView must have run by this point.
        init();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init(){
        deviceId = getIntent().getStringExtra("bid");
        userId = AppHolder.getDoorBellService().getUid();
        token = AppHolder.getDoorBellService().getToken();

        // The reply arrives in onRequestResult as type 1 and may replace the status that is read
        // from preferences just below.
        presenter.queryStatus(userId, token, deviceId);

        keyPrefix = getDeviceName();
        // 设备是否开启安全密码
        safePwdStatus = preferences.getInt(keyPrefix + deviceId + "-SAFE_PWD_STATUS");

        // 是否开启指纹开锁
        biometricEnabled = preferences.getBoolean(keyPrefix + deviceId + "isBiometricStatus");
        // Draws the fingerprint switch from the stored flag before any click can change it.
        refreshFingerSwitch();


        // With a blank device name no login record is looked up, so loginUserInfo stays null and
        // the password check, the update and the switch request only log or do nothing.
        if (StringUtils.isNotBlank(keyPrefix)) {
            String loginUserName = preferences.getStringOr("inputUsername", "");
            loginUserInfo = LoginUserService.getInstance().queryByNameOrFallback(keyPrefix, loginUserName);
        }

        // Fingerprint rows are hidden below Android P (API 28), and also when BiometricAuthHelper
        // reports that no biometric is available.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            relFingerYz.setVisibility(View.GONE);
            tvBiosmetricHint.setVisibility(View.GONE);
        } else {
            if (!BiometricAuthHelper.getInstance(this).isBiometricAvailable()) {
                relFingerYz.setVisibility(View.GONE);
                tvBiosmetricHint.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initView() {
        // Creates and attaches the presenter that carries every later request from this screen.
        presenter = new SafePwdPresenter();
        presenter.attachView(this);

        tvMainLeftTopHint.setVisibility(View.VISIBLE);
        tvMainLeftTopHint.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_invitation_menu), null, null, null);
        tvMainTitleHint.setVisibility(View.VISIBLE);
        tvMainTitleHint.setTextColor(getResources().getColor(R.color.black));
        tvMainTitleHint.setText(getString(R.string.smart_lock_add_safe_pwd_setting));
        // The top-left hint acts as a close button.
        tvMainLeftTopHint.setOnClickListener( v -> onCloseClicked(v));

        // Once the login-password popup text reaches six characters, every further change sends
        // another check request, so typing a seventh character sends a second one.
        pedPwdPop.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pwdInput = s.toString();
                if (pwdInput.length() >= 6) {
                    Vl0CheckPwdBodyBean body = new Vl0CheckPwdBodyBean();
                    body.setDeviceId(deviceId);
                    body.setPwd(pwdInput);
                    presenter.checkLoginPwd(userId, token, body);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Watches the six-character safe password field and picks the request by step.
        pwdEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pwdInput = s.toString();
                if (pwdInput.length() >= 6) {
                    Vl0ModifyPwdBodyBean body = null;
                    // In step 1 the input is checked as the old safe password; a successful type 2
                    // reply then moves the screen to step 2.
                    if (step == 1) {
                        Vl0CheckPwdBodyBean body1 = new Vl0CheckPwdBodyBean();
                        body1.setDeviceId(deviceId);
                        body1.setPwd(pwdInput);
                        presenter.checkOldPwd(userId, token, body1);
                    } else if (loginUserInfo != null) {
                        body = new Vl0ModifyPwdBodyBean();
                        body.setDeviceId(deviceId);
                        body.setPwd(DesEncryptor.encrypt("YOUR_KEY", pwdInput));
                        body.setLoginPwd(loginUserInfo.getPassWord());
                        // The current safePwdStatus is sent unchanged, so this request changes the
                        // password value and not the on/off state.
                        body.setState(safePwdStatus);
                        presenter.updateSafePwd(userId, token, body);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Single callback for all presenter replies. Type 1 carries a GetVl0SafePwdBean and types 2 to
     * 5 carry a GetVl0BaseBean; any other type is ignored.
     */
    @Override
    public void onRequestResult(Object data, int type) {
        ToastLog.logDebug(TAG, "type=======", type);
        switch (type) {
            case 1: {
                // 设置安全密码查询
                ToastLog.logDebug(TAG, "status=======", data.toString());
                GetVl0SafePwdBean getVl0SafePwdBean = (GetVl0SafePwdBean) data;
                // Codes other than those listed below produce no feedback.
                switch (getVl0SafePwdBean.getCode()){
                    case 0: {
                        if (getVl0SafePwdBean.getData() != null) {
                            safePwdStatus = getVl0SafePwdBean.getData().getState();
                            ToastLog.logDebug(TAG, "status=======", safePwdStatus);
                            // Only a closed status is written to preferences; an open status
                            // updates the field and the switch but leaves the stored status and
                            // value as they were.
                            if (getVl0SafePwdBean.getData().getState() == 0) { // 0:关闭，1:打开
                                preferences.putInt(keyPrefix + deviceId + "-SAFE_PWD_STATUS", getVl0SafePwdBean.getData().getState());
                                preferences.putString(keyPrefix + deviceId + "-SAFE_PWD_VALUE", getVl0SafePwdBean.getData().getPwd());
                            }
                            refreshSafePwdSwitch();
                        }
                        break;
                    }
                    case 4407: {
                        ToastLog.toastShortRes(this, R.string.vl0_set_safe_pwd_result_fail_2);
                        break;
                    }
                    case 4634: {
                        ToastLog.toastShortRes(this, R.string.vl0_set_safe_pwd_result_fail_3);
                        break;
                    }
                    // Forces the status off and shows linOutSide, which closes the screen when it
                    // is clicked.
                    case 5404: {
                        safePwdStatus = 0;
                        refreshSafePwdSwitch();
                        linOutSide.setVisibility(View.VISIBLE);
                        break;
                    }
                }
                break;
            }

            case 2:
            case 3:
            case 4:
            case 5:
            {
                GetVl0BaseBean getVl0BaseBean = (GetVl0BaseBean) data;

                ToastLog.logDebug(TAG, "getVl0BaseBean......", getVl0BaseBean.toString());

                // Every code-0 reply runs its type-specific step and then falls through to the
                // same success toast.
                switch (getVl0BaseBean.getCode()) {
                    case 0:
                        if (type == 2) {
                            // 原安全密码验证成功
                            step = 2;
                            refreshStepHints();
                        }

                        if (type == 3) {
                            // 修改安全密码值
                            preferences.putString(keyPrefix + deviceId + "-SAFE_PWD_VALUE", pwdInput);
                            // After a type 3 success the screen closes.
                            finish();
                        }

                        // status: 0:关闭，1:打开
                        if (type == 4) {
                            // Type 4 flips the local status rather than reading it from the reply:
                            // for example 1 becomes 0, is stored, and then the switch image and
                            // the change row are redrawn.
                            if (safePwdStatus == 1) { // 关闭
                                safePwdStatus = 0;
                            } else {
                                safePwdStatus = 1;
                            }
                            ToastLog.logDebug(TAG, "status......", safePwdStatus);
                            preferences.putInt(keyPrefix + deviceId + "-SAFE_PWD_STATUS", safePwdStatus);
                            refreshSafePwdSwitch();
                        }

                        if (type == 5) {
                            // Type 5 always sets the status to 1 rather than toggling it, and it
                            // also hides linOutSide.
                            safePwdStatus = 1;
                            // 安全密码开启成功
                            preferences.putInt(keyPrefix + deviceId + "-SAFE_PWD_STATUS", safePwdStatus);
                            // 修改安全密码值
                            preferences.putString(keyPrefix + deviceId + "-SAFE_PWD_VALUE", pwdInput);
                            refreshSafePwdSwitch();
                            linOutSide.setVisibility(View.GONE);
                        }

                        ToastLog.toastShortRes(this, R.string.vl0_set_safe_pwd_result_success);
                        break;
                    // Failure codes each map to their own toast string, and step is left as it was
                    // so the user can try again.
                    case 4101:
                        ToastLog.toastShortRes(this, R.string.vl0_set_safe_pwd_result_fail_4);
                        break;
                    case 4321:
                        ToastLog.toastShortRes(this, R.string.vl0_set_safe_pwd_result_fail_5);
                        break;
                    case 4634:
                        ToastLog.toastShortRes(this, R.string.vl0_set_safe_pwd_result_fail_6);
                        break;
                    case 5404:
                        ToastLog.toastShortRes(this, R.string.vl0_set_safe_pwd_result_fail_7);
                        break;
                }
                break;
            }


            default:
                break;
        }
    }



    @Override
    public void onError(Throwable cause) {
        // Any failed request shows one generic toast; step and status are not touched.
        ToastLog.toastShortRes(this, R.string.vl0_set_safe_pwd_result_fail_8);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventMessage message) {

    }

    /**
     * btn_password_yz and rel_safe_pwd_yz have no bound field and reach the activity only through
     * this click binding.
     */
    @OnClick({com.brivaro.doorbell.R.id.rel_finger_yz, com.brivaro.doorbell.R.id.lin_outside, com.brivaro.doorbell.R.id.img_see, com.brivaro.doorbell.R.id.tv_forget_safe_pwd,
             com.brivaro.doorbell.R.id.rel_safe_pwd_change, com.brivaro.doorbell.R.id.rel_safe_pwd_yz, com.brivaro.doorbell.R.id.btn_password_yz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.btn_password_yz:
            {
                // The typed login password is hashed with DoorbellUtils.md5 and compared with the
                // stored password of loginUserInfo; empty input is compared without hashing.
                String oldPwd = edt_old_pwd.getText().toString();
                if (!oldPwd.isEmpty()) {
                    oldPwd = DoorbellUtils.md5(oldPwd);
                }
                if (loginUserInfo != null) {
                    if (oldPwd.equals(loginUserInfo.getPassWord())) {
                        // 进入安全密码设置
                        step = 2;
                        refreshStepHints();
                    } else {
                        // 登录密码错误, 密码验证错误，请重新输入
                        ToastLog.toastTextWithDuration(this, getString(R.string.login_pwd_error_hint), Toast.LENGTH_LONG);
                    }
                } else {
                    ToastLog.logError(TAG, "用户信息为空！");
                }

                break;
            }
            case com.brivaro.doorbell.R.id.rel_safe_pwd_yz:
            {
                // The switch request is sent unless fingerprint unlock is on while safePwdStatus
                // is not 1; in that case only the toast appears.
                if (biometricEnabled && safePwdStatus != 1) {
                    // 开启指纹解锁后，安全密码和指纹解锁必须开启一种
                    Toast.makeText(this, getString(R.string.biometric_or_safe_pwd), Toast.LENGTH_LONG).show();
                } else {
                    requestSafePwdSwitch();
                }
                break;
            }
            case com.brivaro.doorbell.R.id.rel_safe_pwd_change:
            {
                // 修改安全密码
                step = 1;
                refreshStepHints();
                break;
            }
            case com.brivaro.doorbell.R.id.tv_forget_safe_pwd:
            {
                // 忘记安全密码
                step = 3;
                refreshStepHints();
                break;
            }
            case com.brivaro.doorbell.R.id.img_see:
            {
                // 登录密码显示与否
                pwdVisible = !pwdVisible;
                // The field toggles first, so the first click shows the password and the second
                // hides it again.
                togglePwdVisibility(pwdVisible);
                break;
            }
            case com.brivaro.doorbell.R.id.lin_outside:
            {
                finish();
                break;
            }
            case com.brivaro.doorbell.R.id.rel_finger_yz:
            {
                // The toggle is refused only when the safe password is on and fingerprint unlock
                // is off; otherwise the flag flips, is saved per device and the switch is redrawn.
                if (safePwdStatus == 1 && !biometricEnabled) {
                    // 开启指纹解锁后，安全密码和指纹解锁必须开启一种
                    Toast.makeText(this, getString(R.string.biometric_or_safe_pwd), Toast.LENGTH_LONG).show();
                } else {
                    biometricEnabled = !biometricEnabled;
                    preferences.putBoolean(keyPrefix + deviceId + "isBiometricStatus", biometricEnabled);
                    ToastLog.logError(TAG, "指纹开锁状态" + biometricEnabled);
                    refreshFingerSwitch();
                }
                break;
            }
            default:
                break;
        }
    }

    // 指纹开锁总开关
    private void refreshFingerSwitch() {
        if (biometricEnabled) {
            imgFingerSwitch.setImageResource(R.mipmap.button_switch_on);
        } else {
            imgFingerSwitch.setImageResource(R.mipmap.button_switch_off);
        }
    }


    // 显示密码是否
    private void togglePwdVisibility(boolean visible) {
        if (visible) {
            imgSee.setImageResource(R.mipmap.form_hide);
            edt_old_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else  {
            imgSee.setImageResource(R.mipmap.form_show);
            edt_old_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }


    // 请求安全密码开关状态
    private void requestSafePwdSwitch() {
        // Asks for the opposite of safePwdStatus with no safe password and the stored login
        // password; the local status changes only when the success reply arrives.
        if (loginUserInfo != null) {
            Vl0ModifyPwdBodyBean body = new Vl0ModifyPwdBodyBean();
            body.setDeviceId(deviceId);
            body.setPwd(null);
            body.setLoginPwd(loginUserInfo.getPassWord());

            if (safePwdStatus == 0) {
                // 开启安全密码
                body.setState(1);
            } else {
                // 关闭安全密码
                body.setState(0);
            }
            presenter.switchSafePwdStatus(userId, token, body);
        } else {
            Log.d(TAG, "tabLoginUserInfo is null");
        }
    }


    // 安全密码开关状态
    private void refreshSafePwdSwitch() {
        // The change row is visible only while the password is on, so step 1 can be entered only
        // when safePwdStatus is 1.
        if (safePwdStatus == 1) {
            imgSafePwdSwitch.setImageResource(R.mipmap.button_switch_on);
            relSafePwdChange.setVisibility(View.VISIBLE);
        } else {
            imgSafePwdSwitch.setImageResource(R.mipmap.button_switch_off);
            relSafePwdChange.setVisibility(View.GONE);
        }
    }


    // 设置安全密码提示语句步骤
    private void refreshStepHints(){
        // Both hints are reset to the old-password texts first, so steps 1 and 3 show them and
        // step 2 overrides them.
        tvStepHint1.setText(getString(R.string.setting_yz_safe_pwd));
        tvStepHint2.setText(getString(R.string.setting_safe_pwd_input_old_hint));

        /*忘记安全密码*/
        String userName = AppHolder.getDoorBellService().getUserName();
        // The forget link is made visible when the current user name is not reported as logged in;
        // this method hides it again only in step 2.
        boolean isRegisted = LoginUserService.getInstance().isUserLoggedIn(userName);
        if (!isRegisted) {
            tv_forget_safe_pwd.setVisibility(View.VISIBLE);
        }

        // Hides all three panels and then shows the one for the current step; step 0 leaves all of
        // them hidden.
        linSafePwdSet.setVisibility(View.GONE);
        relYzOldSafePwd.setVisibility(View.GONE);
        relLoginSafePwd.setVisibility(View.GONE);
        switch (step) {
            case 1: { // 验证原安全密码
                relYzOldSafePwd.setVisibility(View.VISIBLE);
                break;
            }
            case 2: { // 原安全密码验证成功
                // Clears the field so that the next six characters are sent as the new password
                // instead of repeating the old one.
                pwdEditText.clearText();
                relYzOldSafePwd.setVisibility(View.VISIBLE);
                tv_forget_safe_pwd.setVisibility(View.GONE);
                tvStepHint1.setText(getString(R.string.setting_change_safe_pwd_hint1));
                tvStepHint2.setText(getString(R.string.setting_change_safe_pwd_hint2));
                break;
            }
            case 3: { // 忘记安全密码，验证登录密码
                relLoginSafePwd.setVisibility(View.VISIBLE);
                break;
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Redraws the switch from safePwdStatus each time the screen comes back to the foreground.
        refreshSafePwdSwitch();
    }

    private void onCloseClicked(View view) {
        finish();
    }
}
