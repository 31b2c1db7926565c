/*
 * Runs the password sign-in as a chain of callbacks: login() checks the form and calls the
 * presenter, onSuccess switches to the returned server and calls loginToServer, and the engine
 * later answers through EventBus into onLoginEvent. The fields userName and password carry one
 * attempt across these steps, so every step reads the values captured by the latest login().
 * EventBus registration spans onCreate to onDestroy, which is the only window in which the
 * engine's answer can reach this screen. The saved-user list is one List shared between this
 * activity and its adapter, and both sides change it by position.
 */
package com.brivaro.doorbell.ui.activity.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.DistributeDataBean;
import com.brivaro.doorbell.ui.activity.ServiceAgreementActivity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.login.adapter.UsersRvAdapter;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import app.data.entity.LoginAccount;
import app.data.entity.LoginUserInfo;
import app.db3.LoginUserService;
import app.db3.UserLoginService;
import app.doorbell.util.DoorbellUtils;
import app.event.EventMessage;
import app.log.ToastLog;
import app.login.LoginPresenter;
import app.mvp.LoginView;
import app.util.AppHolder;
import app.util.Prefs;
import app.util.ServerConfig;
import login.LoginApi;

/**
 * Login screen: an account name and password sign in through the distribution request of
 * LoginPresenter and then the device engine of DoorBellService; the engine's login result (event 2)
 * opens the home screen. Its links open registration, password recovery, server switching and the
 * agreements; the social buttons sign in through LoginApi.
 */
public class LoginActivity extends BaseActivity implements LoginView {

    private static final String TAG = "LoginActivity";
    /** Engine code of a successful login. */
    private static final int LOGIN_OK = 4000;
    /** Engine code of a wrong password. */
    private static final int LOGIN_WRONG_PASSWORD = 4101;

    /**
     * View fields read only after ButterKnife.bind in onCreate; touching them earlier sees null.
     */
    RelativeLayout rlLoginParent;
    EditText etLgUname;
    ImageView ivLgList;
    ImageView ivLgClearUser;
    RecyclerView rvLgUser;
    EditText etLgPwd;
    ImageView ivLgShow;
    ImageView ivLgClearPwd;
    TextView tvLgForgetPwd;
    Button btnLgLogin;
    TextView tvLgFastRegister;
    TextView tvLgSwitchingServer;
    LinearLayout llLgBottomLayout;
    LinearLayout llWechatParent;
    LinearLayout llQqParent;
    LinearLayout llSinaParent;
    LinearLayout llFacebookParent;
    ImageView ivLgWechat;
    ImageView ivLgQq;
    ImageView ivLgSina;
    ImageView ivLgFacebook;
    CheckBox cbChooseAgree;
    TextView tvServer;
    RelativeLayout relStartLogin;
    RelativeLayout linLoginUserName;
    LinearLayout liUserNameParent;
    Button btnLgPhoneLogin;
    EditText etLgPhoneNumber;
    TextView tvLoginTitle;
    Button tvSmsLogin;
    RelativeLayout relLgUname;
    RelativeLayout relLgPwd;
    EditText etLgCode;
    TextView tvSms;
    TextView tvNewUserHint;
    LinearLayout linPrivacyBottom;

    private LoginPresenter presenter;
    /**
     * Written by login() and read later by loginToServer and onLoginEvent, so a second tap before
     * the answer replaces the values the first answer will use.
     */
    private String userName;
    private String password;
    /**
     * Mirrors the eye icon: true shows the password as plain text.
     */
    private boolean showPassword = false;
    /**
     * Tracks which form showSmsMode last displayed; the toggle buttons flip it.
     */
    private boolean smsMode = false;
    /**
     * Same list instance the adapter shows, so removing a row here must be followed by setUsers to
     * redraw.
     */
    private List<LoginUserInfo> users;
    private UsersRvAdapter usersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before bind looks views up, and registration must precede any
        // login so the result event is not missed.
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        presenter = new LoginPresenter();
        presenter.attachView(this);

        // Prefills the name that loginToServer last wrote to Prefs.
        etLgUname.setText(Prefs.getUserName());
        tvServer.setText(ServerConfig.getServerIp());
        // Always opens in password mode.
        showSmsMode(false);
        // the saved users: a row puts its name in, its delete icon forgets it
        users = LoginUserService.getInstance().queryLocalUsers();
        usersAdapter = new UsersRvAdapter(this, users);
        // what 0 picks a row and closes the list; any other value removes that row from the list,
        // deletes the stored user by its name, then redraws.
        usersAdapter.setCallback((pos, what) -> {
            if (what == 0) {
                etLgUname.setText(users.get(pos).getUserName());
                rvLgUser.setVisibility(View.GONE);
            } else {
                LoginUserService.getInstance().deleteByName(users.remove(pos).getUserName());
                usersAdapter.setUsers(users);
            }
        });
        rvLgUser.setLayoutManager(new LinearLayoutManager(this));
        rvLgUser.setAdapter(usersAdapter);
    }

    @Override
    protected void onDestroy() {
        // Detaching first stops presenter callbacks from reaching a screen that is being torn
        // down.
        presenter.detachView();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        // Both login buttons run the same validation and sign-in.
        if (id == R.id.btn_lg_login || id == R.id.btn_new_login) {
            login();
        } else if (id == R.id.iv_lg_clear_user) {
            etLgUname.setText("");
        } else if (id == R.id.iv_lg_clear_pwd) {
            etLgPwd.setText("");
        } else if (id == R.id.iv_lg_show) {
            showPassword = !showPassword;
            // HideReturnsTransformationMethod shows the text unmasked;
            // PasswordTransformationMethod masks it again.
            etLgPwd.setTransformationMethod(showPassword ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            ivLgShow.setSelected(showPassword);
        } else if (id == R.id.iv_lg_list || id == R.id.ll_username_parent) {
            // Toggles the saved-user dropdown between shown and gone.
            rvLgUser.setVisibility(rvLgUser.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.btn_lg_phone_login || id == R.id.tv_sms_login) {
            showSmsMode(!smsMode);
        } else if (id == R.id.tv_lg_forget_pwd) {
            // Screens are opened by action name, limited to this app's package by openScreen.
            openScreen("com.brivaro.doorbell.ForgetPasPhoneFirstAc");
        } else if (id == R.id.tv_lg_fast_register) {
            openScreen("com.brivaro.doorbell.PhoneRegisterFirstActivity");
        } else if (id == R.id.tv_lg_switching_server || id == R.id.rel_server) {
            openScreen("com.brivaro.doorbell.SwitchServerActivity");
        } else if (id == R.id.tv_serviceAgreement) {
            openAgreement("service_agreement_h5");
        } else if (id == R.id.tv_privacyAgreement) {
            openAgreement("privacy_policy_h5");
        } else if (id == R.id.iv_lg_wechat) {
            thirdPartyLogin("Wechat", "weixin");
        } else if (id == R.id.iv_lg_qq) {
            thirdPartyLogin("QQ", "qq");
        } else if (id == R.id.iv_lg_sina) {
            thirdPartyLogin("SinaWeibo", "sina");
        } else if (id == R.id.iv_lg_facebook) {
            thirdPartyLogin("Facebook", "facebook");
        } else if (id == R.id.img_login_back) {
            finish();
        } else if (id == R.id.rl_login_parent) {
            DoorbellUtils.hideKeyboard(this);
        }
    }

    /**
     * Only the password row and the phone, code and SMS views change; the user name row stays as
     * it is in both modes.
     */
    private void showSmsMode(boolean sms) {
        smsMode = sms;
        relLgPwd.setVisibility(sms ? View.GONE : View.VISIBLE);
        etLgPhoneNumber.setVisibility(sms ? View.VISIBLE : View.GONE);
        etLgCode.setVisibility(sms ? View.VISIBLE : View.GONE);
        tvSms.setVisibility(sms ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the distribution server for this account's server; onSuccess then signs in there.
     */
    private void login() {
        // The name is trimmed but the password is not, so leading or trailing spaces count as part
        // of the password.
        userName = etLgUname.getText().toString().trim();
        password = etLgPwd.getText().toString();
        // isEmpty treats both null and "" as empty; a name of only spaces becomes "" after trim
        // and is refused here.
        if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(password)) {
            Toast.makeText(this, R.string.login_passed_not_be_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Sign-in also requires the agreement box; nothing is sent until it is ticked.
        if (!cbChooseAgree.isChecked()) {
            Toast.makeText(this, R.string.login_agree_privacy_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        ToastLog.logDebug(TAG, " login() userName: ", userName);
        // Its answer arrives in onSuccess or onError; the loading dialog opens through
        // hideLoading.
        presenter.login(userName, userName, null, true);
    }

    /**
     * Saves the account as the one DoorBellService signs in with (row 1, the password as its
     * token) and asks the service to sign in.
     */
    private void loginToServer() {
        // The engine's account lives in the single record with id 1, which is created when absent
        // and otherwise overwritten.
        LoginAccount account = UserLoginService.getInstance().queryById(1L);
        if (account == null) {
            account = new LoginAccount();
            account.setRecordId(1L);
        }
        account.setName(userName);
        account.setUsername(userName);
        // The password is stored as the account token that DoorBellService signs in with.
        account.setToken(password);
        account.setNameType("uname");
        account.setThirdPartyLogin(false);
        UserLoginService.getInstance().saveOrUpdate(account);
        Prefs.setNameType("uname");
        Prefs.setUserName(userName);
        // The engine replies with an EventMessage of type 2, which onLoginEvent handles.
        AppHolder.getDoorBellService().scheduleLogin(26);
    }

    /**
     * Only the name type is written to record 1, so its saved name and token stay as they were;
     * LoginApi carries the rest of the social sign-in.
     */
    private void thirdPartyLogin(String platformName, String loginType) {
        LoginAccount account = UserLoginService.getInstance().queryById(1L);
        if (account == null) {
            account = new LoginAccount();
            account.setRecordId(1L);
        }
        account.setNameType(loginType);
        UserLoginService.getInstance().saveOrUpdate(account);
        Prefs.setNameType(loginType);
        LoginApi loginApi = new LoginApi();
        loginApi.setAuthState(false, loginType);
        loginApi.setPlatformName(platformName);
        loginApi.startThirdPartyLogin();
    }

    private void openScreen(String action) {
        Intent intent = new Intent(action);
        // setPackage keeps the implicit intent inside this app, so another app declaring the same
        // action cannot receive it.
        intent.setPackage(getPackageName());
        startActivity(intent);
    }

    private void openAgreement(String protocolType) {
        Intent intent = new Intent(this, ServiceAgreementActivity.class);
        intent.putExtra("protocol_type", protocolType);
        intent.setPackage(getPackageName());
        startActivity(intent);
    }

    /** The engine's login result: 4000 opens the home screen, any other code is a failure. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(EventMessage event) {
        // Every other event type passes through untouched, since this screen only waits for the
        // login result.
        if (event.getType() != 2) {
            return;
        }
        dismissLoadingDialog();
        // The event's count field carries the engine's result code.
        int code = event.getCount();
        if (code == LOGIN_OK) {
            // the signed-in account joins the saved users (the user list, the old-password check)
            String md5 = DoorbellUtils.md5(password);
            LoginUserService.getInstance().saveOrUpdate(new LoginUserInfo(userName, null, null, md5,
                    md5.substring(0, 12), String.valueOf(System.currentTimeMillis()), null, 0, 0));
            // Clears the flag that marks a deliberate logout.
            Prefs.setUserActiveLogOut(false);
            openScreen("com.brivaro.doorbell.MainHomeActivity");
            // Finishing removes the login screen, so Back from the home screen does not return
            // here.
            finish();
        } else {
            ToastLog.logDebug(TAG, " login failed code: ", code);
            // Only code 4101 gets the wrong-password text; every other failure code shows the
            // general error.
            Toast.makeText(this, code == LOGIN_WRONG_PASSWORD ? R.string.login_error_worngpasswd
                    : R.string.login_error_hint, Toast.LENGTH_SHORT).show();
        }
    }

    /** LoginPresenter calls this when a request starts (its names run the other way round). */
    @Override
    public void hideLoading() {
        showLoadingDialog(this, R.string.loading, true);
    }

    /** LoginPresenter calls this when a request has ended. */
    @Override
    public void showLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onSuccess(Object result) {
        // Only the distribution answer moves the login on; other result types are ignored.
        if (result instanceof DistributeDataBean) {
            String main = ((DistributeDataBean) result).getMain();
            // An empty main address keeps the server already configured.
            if (StringUtils.isNotEmpty(main)) {
                ServerConfig.setServerIp(main);
            }
            // Reopens the dialog for the engine login; onLoginEvent closes it when the result
            // arrives.
            showLoadingDialog(this, R.string.loading, true);
            loginToServer();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        ToastLog.logDebug(TAG, " onError() ", throwable.toString());
        // Any failed request closes the dialog and shows one network error text, whatever the
        // cause.
        dismissLoadingDialog();
        Toast.makeText(this, R.string.loading_failed_network_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public AutoDisposeConverter bindAutoDispose() {
        // Requests wrapped with this converter are disposed at ON_DESTROY, so none can call back
        // into a finished activity.
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY));
    }
}
