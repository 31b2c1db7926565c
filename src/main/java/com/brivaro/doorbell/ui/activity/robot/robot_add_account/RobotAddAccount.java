/*
 * Lists the robot accounts saved under the signed-in doorbell user, and lets the user switch to
 * one by tapping its row or add a new one through a popup form. Both paths end in login, which
 * signs a login request and hands it to VoicePresenter; the answer comes back through onSuccess or
 * onError. On a successful login the result is saved, the previously current account's record is
 * updated, the list is reloaded from RobotLoginService and an EventMessage with code 225 is
 * posted. The nonce and password fields carry the last attempt's values from login to onSuccess,
 * and AccountHandler closes the loading dialog after a timeout.
 */
package com.brivaro.doorbell.ui.activity.robot.robot_add_account;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.entity.RobotLoginInfo;
import app.db3.RobotLoginService;
import app.event.EventMessage;
import app.json.RobotLoginSaver;
import app.log.ToastLog;
import app.robot.RobotClient;
import app.robot2.RobotLoginView;
import app.util.AppHolder;
import app.util.EmptyChecker;
import app.util.PopupManager;

import app.community.VoicePresenter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.robot.RobotLoginPostBean;
import com.brivaro.doorbell.bean.robot.RobotLoginResultBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.robot.adapter.RobotAddAccountAdapter;
import com.brivaro.doorbell.ui.view.Navbar;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import org.greenrobot.eventbus.EventBus;

import listener.WeakSelectListener;

public class RobotAddAccount extends BaseMvpActivity<VoicePresenter> implements RobotLoginView,
        WeakSelectListener,
        PopupManager.RobotAccountListener {

    private final String tag = "RobotAddAccount";

    @BindView(com.brivaro.doorbell.R.id.ll_add_account_parent)
    LinearLayout llAddAccountParent;
    @BindView(com.brivaro.doorbell.R.id.rv_add_account)
    RecyclerView rvAddAccount;
    @BindView(com.brivaro.doorbell.R.id.rl_add_account_btn)
    RelativeLayout rlAddAccountBtn;
    @BindView(com.brivaro.doorbell.R.id.nav_bar_view)
    Navbar navBarView;


    private LinearLayoutManager layoutManager;
    private RobotAddAccountAdapter adapter;

    private LoadingDialog loadingDialog;

    private PopupManager dialogHelper;

    private String userName;
    private String nonce;
    private String account;
    private String password;
    private String currentAccount;

    /**
     * Same reference the adapter holds. loadAccounts replaces it with a fresh list from
     * RobotLoginService and passes that on.
     */
    private List accountList;

    /**
     * Index of the row found as current by findCurrentAccount, or of the row last tapped for
     * switching.
     */
    private int cureItemPosition = 0;
    private final int noPosition = -1;

    private RobotLoginResultBean loginResult;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initNavBar();

    }

    private void initNavBar(){
        navBarView.getTvTitleBarText().setText(R.string.robot_switch_account);

        navBarView.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        setToolbarColor(R.color.titlebar_bg_color);
        return com.brivaro.doorbell.R.layout.robot_add_account_layout;
    }

    @Override
    public void initView() {
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(this);
        }

        dialogHelper = new PopupManager(this);

        presenter = new VoicePresenter();
        presenter.attachView(this);

        userName = AppHolder.getDoorBellService().getUserName();

        initRecyclerView();

        loadAccounts();

    }

    private void initRecyclerView(){
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvAddAccount.setLayoutManager(layoutManager);
    }

    /**
     * The adapter is created on the first non-empty load. Later loads pass the new list reference
     * so that all rows are redrawn.
     */
    private void refreshAdapter(){
        if(adapter == null){
            adapter = new RobotAddAccountAdapter(this, accountList, this);
            rvAddAccount.setAdapter(adapter);
        }else {
            adapter.setAccounts(accountList);
        }
    }


    private void loadAccounts(){
        if( StringUtils.isBlank(userName)){
            ToastLog.logDebug(tag, " searchSaveAccount() userName is null... ");
            return;
        }

        // If nothing is saved for this user, the adapter is not touched, so rows from an earlier
        // load stay on screen.
        accountList = RobotLoginService.getInstance().listByUser(userName);
        if(accountList != null && accountList.size()>0){
            findCurrentAccount();
            refreshAdapter();
        }else{
            ToastLog.logDebug(tag, " searchSaveAccount() robotLoginInfos is null... ");
        }
    }


    /**
     * Scans the whole list without stopping, so if several entries are flagged current the last
     * one wins. If none is flagged, currentAccount and cureItemPosition keep their previous
     * values.
     */
    public void findCurrentAccount(){
        for (int i = 0; i < accountList.size(); i++) {
            if(((RobotLoginInfo)accountList.get(i)).getLoginCurrent()){
                currentAccount = ((RobotLoginInfo)accountList.get(i)).getPhone();
                cureItemPosition = i;
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        if(accountList != null && accountList.size()>0){
            RobotLoginInfo loginInfo = (RobotLoginInfo) accountList.get(position);
            boolean isCurrent = loginInfo.getLoginCurrent();
            // Tapping the account that is already current only shows a toast. Any other row logs
            // in again with its saved phone and password using action 11.
            if(isCurrent){
                ToastLog.toastShortRes(RobotAddAccount.this, R.string.robot_add_account_repetitive);
            }else {
                cureItemPosition = position;
                account = loginInfo.getPhone();
                String pwd = loginInfo.getPwd();
                password = pwd;
                login(account, pwd, 11);
            }
        }else{
            ToastLog.logDebug(tag, " ItemClickListener() robotLoginInfos is null... ");
        }
    }

    @Override
    public void onItemLongClick(int position) {
        if(accountList != null && accountList.size() > 0){
        }else{
            ToastLog.logDebug(tag, " ItemLongClickListener() robotLoginInfos is null... ");
        }
    }

    /**
     * Closes the dialog and cancels any pending message 0, so the delayed timeout scheduled by
     * hideLoading cannot fire afterwards.
     */
    @Override
    public void showLoading() {
        if(loadingDialog != null){
            loadingDialog.close();
        }
        handler.removeMessages(0);
    }

    @Override
    public void hideLoading() {
        loadingDialog.setLoadingText("").setSuccessText("").setFailedText("").setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setRepeatCount(0).setShowTime(300L).setLoadStyle(0).show();
        // Timeout for the request: message 0 closes the dialog
        handler.sendEmptyMessageDelayed(0, 15000L);
    }

    @Override
    public void showError(String error) {
        if(StringUtils.isBlank(error)){
            ToastLog.logDebug(tag, " LoginRobotAccountFailed() error is null... ");
            return;
        }
        ToastLog.toastShortText(this, error);
    }

    private AccountHandler handler = new AccountHandler(this);

    /**
     * Static and holding only a weak reference, so a queued delayed message does not keep a
     * finished activity alive. Messages that arrive after the activity is collected are only
     * logged.
     */
    private static class AccountHandler extends Handler {

        private final String tag = "RobotTest_MyHandler";
        private final WeakReference<RobotAddAccount> activityRef;

        public AccountHandler(RobotAddAccount activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RobotAddAccount activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        // Timeout path: the dialog is marked failed, then showLoading closes it
                        // and clears any other pending message 0.
                        activity.loadingDialog.loadFailed();
                        activity.showLoading();
                        break;
                    case 1:
                        activity.showLoading();
                        break;
                    default:
                        break;
                }
            }else{
                ToastLog.logDebug(tag, " activity is null... ");
            }
        }
    }


    @OnClick({com.brivaro.doorbell.R.id.rl_add_account_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.rl_add_account_btn:
                // The popup is anchored to the list's parent layout and reports the entered
                // credentials back through submitAccount.
                dialogHelper.setPopupAndGravity(1, 0)
                        .setCancelable(true)
                        .setAnchorView(llAddAccountParent)
                        .setRobotAccountListener(this)
                        .showPopup(1, 13);
                break;
        }
    }

    @Override
    public void onError(Throwable error) {
        ToastLog.toastShortRes(this, R.string.robot_add_account_error);
    }

    @Override
    public void onSuccess(Object object) {
        // Null or empty responses stop here. BaseObjectBean responses and any type other than
        // RobotLoginResultBean are ignored, and a non-zero code is only logged.
        if(EmptyChecker.isEmpty(object)){
            ToastLog.logDebug(tag, " 请求的数据为空... ");
            return;
        }

        ToastLog.logDebug(tag, " 结果返回 object: ", object.toString());

        if(!(object instanceof BaseObjectBean)){

            if(object instanceof RobotLoginResultBean){
                RobotLoginResultBean bean = (RobotLoginResultBean) object;
                loginResult = bean;
                int errorCode = bean.getCode();
                if(errorCode == 0){
                    dialogHelper.dismissPopup();
                    // Uses the nonce and password stored by the latest login call. A second
                    // attempt sent before this reply arrives would therefore have its values saved
                    // with this result.
                    RobotLoginSaver.saveRobotLogin(loginResult, nonce, password);
                    // currentAccount still holds the account that was current before this login,
                    // as found by the previous loadAccounts. Its record is updated through
                    // updateLoginTag before loadAccounts re-reads the list and searches for the
                    // current entry again.
                    if(StringUtils.isNotBlank(currentAccount)){
                        ToastLog.logDebug(tag, " 添加或切换账号 更新数据 currentLoginAccount: ", currentAccount);
                        RobotLoginService.getInstance().updateLoginTag(false, true, userName, currentAccount);
                    }
                    loadAccounts();

                    EventBus.getDefault().post(new EventMessage(225));

                }else{
                    ToastLog.logInfo(tag, " 机器人登录失败 error_code: ", errorCode);
                }
            }
        }
    }

    @Override
    public void submitAccount(String account, String password) {

        // Action 12 makes login refuse an account that is already saved for this user.
        login(account, password, 12);

    }

    // action 12 adds a new account, 11 switches to a saved one
    public void login(String account, String password, int action) {
        // Reads the user name again into a local that shadows the field, then looks up whether
        // this phone is already saved for that user.
        String userName = AppHolder.getDoorBellService().getUserName();

        RobotLoginInfo loginInfo = RobotLoginService.getInstance().findByPhoneAndUser(userName, account);
        // Only adding rejects a duplicate. Switching with action 11 goes on whether or not a
        // record was found.
        if(action == 12
                && !EmptyChecker.isEmpty(loginInfo)){
            ToastLog.toastShortRes(this, R.string.robot_add_account_error_four);
            return;
        }

        // A fresh 32-character nonce is made for every attempt and kept in the field so onSuccess
        // can save it.
        nonce = RobotClient.getInstance().randomAlphanumeric(32);

        this.account = account;
        this.password = password;

        // Keeps the first ten digits of the millisecond clock, which are whole seconds while the
        // count has 13 digits: 1234567890123 becomes 1234567890.
        String sTimeStamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);

        // The signature is the Base64 HMAC-SHA1 of a source string built from the method, the
        // path, and a query holding the account, password, nonce and timestamp. The body carries
        // the account and the MD5 of the password. If either crypto exception is thrown, only a
        // stack trace is printed, no request is sent and the user sees nothing.
        try {
            presenter.loginRobot("YOUR_APP_KEY", nonce,

                    RobotClient.getInstance().hmacSha1Base64(RobotClient.getInstance().buildSignSourceString(
                            "POST",
                            "&v2/login?",
                            RobotClient.getInstance().buildLoginQuery(account, password, nonce, sTimeStamp))),

                    sTimeStamp,
                    new RobotLoginPostBean(account, RobotClient.getInstance().md5(password)));

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending timeout so it cannot run against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }


}
