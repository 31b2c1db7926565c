/*
 * Runs a third-party login through ShareSDK. startThirdPartyLogin looks up the platform named by
 * setPlatformName, drops any still-valid authorization and requests the user's info; the listener
 * posts the outcome to a Handler as a what code: 3 for complete, 2 for error, 1 for cancel.
 * handleMessage then branches on the flag set by setAuthState. When true, it reports the id and
 * token to the LoginCallback. When false, it copies the platform's user data into the stored
 * account and calls loginToServer. Call setPlatformName before starting, and on the authorized
 * path also call setAuthState with a non-null type and setLoginListener.
 */
package login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import common.ClientHelper;
import app.data.entity.LoginAccount;
import app.db3.UserLoginService;
import app.log.ToastLog;
import app.util.AppHolder;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.StringUtils2;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.brivaro.doorbell.commons.R;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.util.HashMap;

import listener.LoginCallback;

/**
 * 登陆的接口，负责第三方登陆流程
 *
 */
public class LoginApi implements Handler.Callback {
    /**
     * Simple class name, used as the tag for every ToastLog call here.
     */
    private final String tag = LoginApi.class.getSimpleName();
    /**用户是否授权登陆*/
    private boolean authorized = false;
    /**登陆平台的名字*/
    private String platformName;
    /**登陆平台类型*/
    private String loginType = null;
    /**授权结果的回调*/
    private LoginCallback loginListener = null;
    /**
     * Filled from the platform database in handleMessage. uid also keys the account lookup and
     * device fields in loginToServer, and token is sent in the server login.
     */
    private String userId, uid, token;
    /**第三方登陆回调消息处理*/
    private final Handler handler;
    /**
     * userIcon is passed to setUserPhotoPath and userName is stored as the account nickname.
     */
    private String userName, userIcon;

    public LoginApi() {
        // The Handler is bound to the main looper, so handleMessage runs on the main thread
        // whatever thread the platform listener is called on.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public void startThirdPartyLogin() {

        // Without a platform name there is nothing to authorize, so it only logs and returns.
        if (platformName == null) {
            ToastLog.logDebug(tag, " platform is null... ");
            return;
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            ToastLog.logDebug(tag, " Third Login api plat is null... ");
            return;
        }
        // The flag is set true here and set back to false only on the unauthorized error or cancel
        // paths.
        Prefs.setWhichUserLoginFlag(true);
        boolean isValid = platform.isAuthValid();

        ToastLog.logInfo(tag, " 是否已经存在授权状态: ", isValid);

        // 如果授权了, 移除授权
        if (isValid) {
            // A still-valid authorization is removed so every run authorizes again instead of
            // reusing stored credentials.
            platform.removeAccount(true);
        }

        platform.SSOSetting(false);

        // 授权或验证事件
        PlatformActionListener paListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
                // 处理成功的结果
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg2 = action;
                    msg.obj = new Object[]{platform.getName(), map};
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                // 发生错误的结果
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg2 = action;
                    msg.obj = t;
                    handler.sendMessage(msg);
                }
                t.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int action) {
                // 取消的结果
                if (action == Platform.ACTION_USER_INFOR) {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.arg2 = action;
                    msg.obj = platform;
                    handler.sendMessage(msg);
                }
            }
        };
        platform.setPlatformActionListener(paListener);
        // Triggers the request whose result reaches the listener set just above, so the listener
        // has to be attached first.
        platform.showUser(null);
    }

    /**
     * Looks up the host, then two device fields keyed by uid, then the stored account by uid for
     * its name type and app key. If no account matches uid, it logs and returns before any server
     * call.
     */
    private void loginToServer() {

        String host = ServerConfig.getServerIp();
        String aid = AppHolder.getDoorBellService().getDeviceField(uid, true);
        String pwd = AppHolder.getDoorBellService().getDeviceField(uid, false);
        LoginAccount loginAccount = null;
        loginAccount = UserLoginService.getInstance().queryByUsername(uid);
        if (null == loginAccount) {
            ToastLog.logDebug(tag, " TabUserLoginSp data is null... ");
            return;
        }
        String API = loginAccount.getNameType();
        loginAccount.getNickname();
        String AUTHSTR = loginAccount.getAppKey();

        StringUtils2.trace(aid, pwd);
        AppHolder.getDoorBellService().setLoginPending(false);
        // 连接服务器
        DoorBellService.client.login(AppHolder.getAppContext(), uid, token, host, API,
                "access_token", AUTHSTR, 101, aid, pwd, ClientHelper.getSocketFactory(), false);
    }

    /**
     * authorized picks the handleMessage branch. loginType is compared with "weixin" only on the
     * authorized branch, and a null value there throws.
     */
    public void setAuthState(boolean authorized, String loginType) {
        this.authorized = authorized;
        this.loginType = loginType;
    }
    public void setLoginListener(LoginCallback loginListener) {
        this.loginListener = loginListener;
    }
    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    @Override
    public boolean handleMessage(Message msg) {
        ToastLog.logDebug(tag, " 是否授权: ", authorized);
        switch (msg.what) {
            case 3:
                Object[] objs = (Object[]) msg.obj;
                String plat = (String) objs[0];
                Platform platform = ShareSDK.getPlatform(plat);

                if (authorized) {
                    // 登录授权
                    if (loginType.equals("weixin")) {
                        userId = platform.getDb().get("unionid");
                    } else {
                        userId = platform.getDb().getUserId();
                    }

                    token = platform.getDb().getToken();

                    // loginListener must be set before this point, or the call throws.
                    loginListener.onAuthComplete(userId, token);
                } else {
                    LoginAccount loginAccount = null;
                    String API = null;
                    // The account with id 1 supplies the login type. If that account is missing,
                    // or its type is null, nothing is saved and no server login starts.
                    loginAccount = UserLoginService.getInstance().queryById(1);
                    if (loginAccount != null) {
                        API = loginAccount.getNameType();
                    } else {
                        ToastLog.logDebug(tag, " User logon type data is empty ");
                    }
                    if (API != null) {
                        if (API.equals("weixin")) {
                            userId = platform.getDb().get("unionid");
                            uid = platform.getDb().get("unionid");
                            token = platform.getDb().getToken();

                        } else {
                            userId = platform.getDb().getUserId();
                            uid = platform.getDb().getUserId();
                            token = platform.getDb().getToken();
                        }
                        userName = platform.getDb().getUserName();
                        userIcon = platform.getDb().getUserIcon();
                        // uid goes into name and username and userId into openId. For a non-weixin
                        // type, all three hold the same getUserId value.
                        loginAccount.setName(uid);
                        loginAccount.setOpenId(userId);
                        loginAccount.setNickname(userName);
                        loginAccount.setUsername(uid);
                        loginAccount.setToken(token);
                        loginAccount.setThirdPartyLogin(true);
                        // The account is saved before loginToServer because that method reloads it
                        // by username, which is uid.
                        UserLoginService.getInstance().saveOrUpdate(loginAccount);
                        AppHolder.getDoorBellService().setUserPhotoPath(userIcon);
                        loginToServer();
                    } else {
                        ToastLog.logDebug(tag, " User logon type data is empty ");
                    }
                }
                break;
            case 2:
                if (authorized) {
                    // 失败
                    loginListener.onAuthError();
                } else {
                    // The flag is cleared and the stored account is marked as not a third-party
                    // login, if one exists.
                    Prefs.setWhichUserLoginFlag(false);
                    LoginAccount loginAccount = null;
                    loginAccount = UserLoginService.getInstance().queryById(1);
                    if (loginAccount != null) {
                        loginAccount.setThirdPartyLogin(false);
                        UserLoginService.getInstance().saveOrUpdate(loginAccount);
                    }
                }
                break;

            case 1:
                // 取消处理
                if (authorized) {
                    loginListener.onAuthCancel();
                } else {
                    Prefs.setWhichUserLoginFlag(false);
                    // Runs on the main looper, so showing a Toast directly works here.
                    Toast.makeText(AppHolder.getAppContext(), R.string.cancel, Toast.LENGTH_SHORT).show();
                }
                break;
        }
        return true;
    }
}
