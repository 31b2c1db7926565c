/*
 * Logs in or registers one account on the device SDK and adds shared devices to it. setAccountRule
 * must run first: it derives the account name and a default password, which checkAccount, login2
 * and register2 all read from shared fields. LoginResultListener chains the steps by message id.
 * One id triggers login2, another triggers register2, and a third starts push and refreshes the
 * device list. A registration failure with -604012 falls back to login2. addSharedDevice builds a
 * device record and reports the outcome through the public listener.
 */
package app.bratevia;

import android.os.Message;

import com.basic.G;
import com.lib.MsgContent;
import com.lib.sdk.struct.SDBDeviceInfo;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.db.XMDevInfo;

import org.apache.commons.lang3.StringUtils;

import app.listener.AccountViewListener;
import app.log.ToastLog;
import app.util.AppHolder;

public class LoginRegisterHelper {

    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * helper.
     */
    private static volatile LoginRegisterHelper instance;

    public static LoginRegisterHelper getInstance() {
        if (instance == null) {
            synchronized (LoginRegisterHelper.class) {
                if (instance == null) {
                    instance = new LoginRegisterHelper();
                }
            }
        }
        return instance;
    }

    public class LoginResultListener implements BaseAccountManager.OnAccountManagerListener {

        @Override
        public void onSuccess(int msgId) {
            // Each step's success picks the next step, so checkAccount leads to login or
            // registration, registration leads to login, and login finishes with push setup and a
            // device-list refresh.
            switch (msgId) {
                case 5011:
                    login2();
                    break;
                case 5000:
                    PushHelper.getInstance(AppHolder.getAppContext()).initPush();
                    DeviceListManager.getInstance().refreshDevList();   // 获取设备列表
                    break;
                case 5046:
                    register2();
                    break;
            }
        }

        @Override
        public void onFunSDKResult(Message msg, MsgContent ex) {
        }

        @Override
        public void onFailed(int msgId, int errorCode) {
            // Only this one registration error code falls through to login2; every other failure
            // ends the chain silently.
            if (msgId == 5046) {
                if (errorCode == -604012) {
                    login2();
                }
            }
        }
    }

    private String accountName = null;
    private String password = null;
    /**
     * Used by addSharedDevice's callbacks without a null check, so it must be set before that
     * call.
     */
    public AccountViewListener listener;

    public LoginRegisterHelper setListener(AccountViewListener viewListener) {
        listener = viewListener;
        return instance;
    }

    private final int defaultType = 0;

    public LoginRegisterHelper() {
    }

    /**
     * Example: "123-456" becomes accountName "123456" with password "123456". A 40-character value
     * without hyphens is cut to 32, and its password is its first 8 characters. A blank value
     * leaves both fields as they were, initially null.
     */
    public LoginRegisterHelper setAccountRule(String accountvalue) {
        // 最长 32 位
        // 如果格式为 123-456 则替换为 123456
        ToastLog.logDebug("XMLoginRegister", " xmAccountRuleSet() start... ");
        if (StringUtils.isNotBlank(accountvalue)) {
            if (accountvalue.contains("-")) {
                // The trim runs only after hyphens are removed; a value without hyphens is kept
                // untrimmed.
                accountName = accountvalue.replaceAll("-", "").trim();

                if (accountName.length() > 32) {
                    accountName = accountName.substring(0, 32);
                }
            } else {
                if (accountvalue.length() > 32) {
                    accountName = accountvalue.substring(0, 32);
                } else {
                    accountName = accountvalue;
                }
            }
            // 默认密码
            password = accountName.substring(0, Math.min(8, accountName.length()));
        }
        return instance;
    }

    public void checkAccount() {
        ToastLog.logDebug("XMLoginRegister", " checkAccount() start... ");
        // Uses the accountName from setAccountRule, so that method must have run with a non-blank
        // value.
        XMAccountManager.getInstance().checkUserName(accountName, new LoginResultListener());
    }

    public void login2() {
        boolean hasLogin = XMAccountManager.getInstance().hasLogin();
        ToastLog.logDebug("XMLoginRegister", " checkAccount() hasLogin: ", hasLogin);
        // When a session already exists, it is reused only if its name matches accountName; a
        // different name is logged out and replaced. A blank current name leads to no call at all.
        if (hasLogin) {
            String loginName = XMAccountManager.getInstance().getAccountName();
            if (StringUtils.isNotBlank(loginName)) {
                // accountName must not be null here, because equals is called on it.
                if (accountName.equals(loginName)) {
                    DeviceListManager.getInstance().refreshDevList();
                    PushHelper.getInstance(AppHolder.getAppContext()).initPush();
                } else {
                    logout2();
                    XMAccountManager.getInstance().login(accountName, password, 6, new LoginResultListener());
                }
            }
        } else {
            XMAccountManager.getInstance().login(accountName, password, 6, new LoginResultListener());
        }
    }

    public void logout2() {
        if (XMAccountManager.getInstance().hasLogin()) {
            XMAccountManager.getInstance().logout();
        }
    }

    public void register2() {
        XMAccountManager.getInstance().register(accountName, password, new LoginResultListener());
    }

    /**
     * The password parameter is the device login password and is separate from the account
     * password field.
     */
    public void addSharedDevice(String devId, String loginName, String password) {
        SDBDeviceInfo item = new SDBDeviceInfo();

        // G.SetValue fills the SDK struct's fixed fields, which are then converted into the
        // XMDevInfo passed to addDev.
        G.SetValue(item.st_0_Devmac, devId);
        G.SetValue(item.st_5_loginPsw, password);
        G.SetValue(item.st_4_loginName, loginName);

        XMDevInfo devInfo = new XMDevInfo();
        devInfo.sdbDevInfoToXMDevInfo(item);

        // 添加分享的设备
        ToastLog.logDebug("XMLoginRegister", " 添加分享的设备 不动设备之前所绑用户 devId: ", devId);
        XMAccountManager.getInstance().addDev(devInfo, false, new BaseAccountManager.OnAccountManagerListener() {

            @Override
            public void onSuccess(int msgId) {
                // Refreshes the device list before notifying the listener, so the added device is
                // requested before the view reacts.
                DeviceListManager.getInstance().refreshDevList();   // 刷新设备列表

                listener.onAddDevSuccess();
            }

            @Override
            public void onFailed(int msgId, int errorCode) {
                listener.onAddDevFailed(errorCode);
            }

            @Override
            public void onFunSDKResult(Message msg, MsgContent ex) {

            }

        });
    }
}
