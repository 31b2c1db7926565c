/*
 * Account security menu with two rows: change password and close account. onViewClicked first
 * requires a network connection. The password row then opens a phone-based reset screen when the
 * stored user name matches the 11-digit phone pattern, and shows a popup otherwise. The close row
 * opens the account removal screen. A successful reset returns through onActivityResult, which
 * asks the user to sign in again, logs out and then finishes this screen via SecurityHandler.
 */
package com.brivaro.doorbell.ui.activity.appsettings.account_security.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.util.AppHolder;
import app.util.PopupManager;

import app.util.DialogHelper;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

import app.log.ToastLog;

import app.wifi.NetworkUtils;

import app.doorbell.util.DoorbellUtils;

public class AccountSecurityActivity extends BaseActivity {
    
    @BindView(com.brivaro.doorbell.R.id.rl_login_pwd_menu) RelativeLayout rlLoginPwdMenu;
    @BindView(com.brivaro.doorbell.R.id.rl_account_close_menu) RelativeLayout rlAccountCloseMenu;
    @BindView(com.brivaro.doorbell.R.id.ll_account_security_parent) LinearLayout llAccountSecurityParent;

    private final String TAG = "AccountSecurityActivity";

    private DialogHelper.DialogBuilder dialog = null;

    private final SecurityHandler handler = new SecurityHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.account_security_layout);
        ButterKnife.bind(this);
    }
    
    @OnClick({com.brivaro.doorbell.R.id.rl_login_pwd_menu, com.brivaro.doorbell.R.id.rl_account_close_menu})
    public void onViewClicked(View view) {
        // With no connection, either row only shows a toast.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastLog.toastShortText(this, getString(R.string.internet_error));
            return;
        }

        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.rl_login_pwd_menu: {
                if (isPhoneNumber(AppHolder.getDoorBellService().getUserName())) {
                    //电话号码
                    Intent foretInt = new Intent("com.brivaro.doorbell.ForgetPasPhoneFirstAc");
                    // setPackage limits the implicit action to this app's own activities. Request
                    // code 1001 pairs with the 1001 branch of onActivityResult.
                    foretInt.setPackage(getPackageName());
                    foretInt.putExtra("type", 1);
                    startActivityForResult(foretInt, 1001);
                } else {
                    //邮箱
                    new PopupManager(this)
                            .setPopupAndGravity(1,0)
                            .setCancelable(true)
                            .setAnchorView(llAccountSecurityParent)
                            .showPopup(1,16);
                }
                break;
            }

            case com.brivaro.doorbell.R.id.rl_account_close_menu: {
                Intent intent = new Intent("com.brivaro.doorbell.AccountRemoveActivity");
                // This action also resolves only inside this package; no result is expected back.
                intent.setPackage(getPackageName());
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Matches exactly 11 digits, starting with 1 followed by 3 to 9. For example, "13812345678"
     * passes, "12812345678" fails on the second digit, and an email address never matches.
     */
    private final Pattern phonePattern = Pattern.compile("^1[3-9]\\d{9}$");

    public boolean isPhoneNumber(String phoneNumber) {
        // The user name must be non-null, since Pattern.matcher throws on null.
        return phonePattern.matcher(phoneNumber).matches();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(R.string.app_settings_account_security);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try{
            // If data is null, as when the opened screen ends without setting a result,
            // getBooleanExtra throws and the empty catch makes the whole callback do nothing.
            boolean isSuccess = data.getBooleanExtra("activityResult", false);
            switch (requestCode) {
                case 1001:
                    if (isSuccess) {
                        dialog = new DialogHelper.DialogBuilder(this);
                        dialog.setMessage(R.string.password_changed_success_sign_in_again);
                        dialog.setLeftButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Logout happens first. Message 0 then finishes this screen 10 ms
                                // later through the handler, not directly inside the dialog
                                // callback.
                                DoorbellUtils.logout(AccountSecurityActivity.this,AppHolder.getDoorBellService(),true);
                                dialogInterface.dismiss();
                                dialogInterface.cancel();
                                dialog = null;
                                handler.sendEmptyMessageDelayed(0, 10);
                            }
                        });
                        dialog.create().show();
                    }
                    break;
            }
        }catch (Exception e){

        }
    }

    /**
     * Holds the activity weakly so a queued finish message does not keep a destroyed screen in
     * memory. Once the reference is gone, the handler only logs.
     */
    public static class SecurityHandler extends Handler {
        private final String tag = "AccountSecurityActivity_MyHandler";
        private final WeakReference activityRef;

        public SecurityHandler(AccountSecurityActivity activity){
            activityRef = new WeakReference(activity);
        }



        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Activity activity = (AccountSecurityActivity) activityRef.get();
            if (activity != null) {
                int what = msg.what;
                switch(what){
                    // Message 0 is sent only from the password-changed dialog and closes this
                    // screen.
                    case 0:
                        activity.finish();
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ");
            }
        }
    }
}
