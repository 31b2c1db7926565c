/*
 * Lets the user type a new password twice, checks it locally, then asks DoorBellService.client to
 * change it, using the old password the launching intent passed as "oldPassWord". While the
 * request runs, a loading dialog is shown and an 8-second timeout message is queued on MyHandler.
 * The answer arrives as an EventBus event of type 19 on the main thread; that closes the dialog
 * and either finishes with "activityResult" true or shows a toast chosen by error code. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, so events are only
 * received between the two.
 */
package com.brivaro.doorbell.ui.activity.appsettings.change_pwd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;
import app.event.EventMessage;
import app.log.ToastLog;
import app.wifi.NetworkUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 修改密码
 */
public class ChangePwdActivity extends BaseActivity {

    //~ Instance fields ----------------------------------------------------------------------------------------------

    @BindView(R.id.et_new_pwd)
    EditText etNewPwd;

    @BindView(R.id.et_new_pwd_again)
    EditText etNewPwdAgain;

    @BindView(R.id.btn_change_pwd)
    Button btnChangePwd;

    /**
     * Created once in onCreate; showLoading() relies on it being non-null, while dismissLoading()
     * checks.
     */
    private LoadingDialog        loadingDialog;

    // 加载超时时间长度
    private final static int loadTimeout  = 8 * 1000;

    // 加载超时消息id
    private static int timeoutMessageId;

    /**
     * Overwritten on every confirm tap, once the network check passes.
     */
    private String newPassword;

    private boolean stateFlag;

    // Tag
    private final String tag = "ChangePwdActivity";

    /**
     * MyHandler holds the activity only weakly, so a queued timeout message does not keep a
     * finished activity in memory.
     */
    private final MyHandler handler = new MyHandler(this);

    //~ Methods ------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 加载布局
        setContentLayout(R.layout.account_pwd_change_layout);
        // Must follow setContentLayout, because the @BindView fields are looked up in the layout
        // just set.
        ButterKnife.bind(this);

        // 注册EventBus
        EventBus.getDefault().register(this);

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Closes the dialog and removes the pending timeout message, so the handler does nothing
        // for this screen after it is destroyed.
        dismissLoading();
        if (stateFlag == true) {
            stateFlag = false;
        }

        // 移除EventBus注册
        EventBus.getDefault().unregister(this);
    }

    /**
     * BLL推送的数据
     *
     * @param eventMessage
     */
     @Subscribe(threadMode = ThreadMode.MAIN)
     public void onRefreshDevList( EventMessage eventMessage ) {
         // Only type 19 events are handled here; every other type is ignored and leaves the dialog
         // as it is.
         if (eventMessage.getType() == 19) {
             // 取消弹框
             dismissLoading();

             // 新密码设置结果
             int eCode = eventMessage.getCount();

             // A true flag counts as success whatever the count holds; the error code is read only
             // on failure.
             if (eventMessage.getFlag()) {
                 ToastLog.toastShortMessage(ChangePwdActivity.this, getString(com.brivaro.doorbell.commons.R.string.update_success));

                 // Success closes this screen and reports true to the caller through
                 // finishWithResult().
                 finishWithResult(true);

             } else {
                 switch (eCode) {
                     case 4114: //密码与旧密码相同
                         ToastLog.toastShortMessage(ChangePwdActivity.this, getString(com.brivaro.doorbell.R.string.newpasswd_cannot_same_oldpasswd));
                         break;
                     case 4101: //原密码错误
                         ToastLog.toastShortMessage(ChangePwdActivity.this, getString(com.brivaro.doorbell.R.string.old_password_is_wrong));
                         break;
                     case 4203: //新密码太短
                         ToastLog.toastShortMessage(ChangePwdActivity.this, getString(com.brivaro.doorbell.R.string.tooshort_passwd));
                         break;
                     case 4204: //新密码太长
                         ToastLog.toastShortMessage(ChangePwdActivity.this, getString(com.brivaro.doorbell.R.string.toolong_passwd));
                         break;
                     // Any code not listed above, for example 5000, shows the internet error text.
                     default:
                         ToastLog.toastShortMessage(ChangePwdActivity.this, getString(com.brivaro.doorbell.R.string.internet_error));
                         break;
                 }
             }
         }
     }

    /**
     * 确认/修改密码
     */
    @OnClick({R.id.btn_change_pwd})
    public void onViewClicked() {

        // Checked before the input is read, so while offline nothing else in this method runs.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.internet_error));
            return;
        }

        // Both inputs are trimmed, so " abc " becomes "abc", and a field holding only spaces
        // counts as blank in the check below.
        newPassword = etNewPwd.getText().toString().trim();
        String confirmNewPwd = etNewPwdAgain.getText().toString().trim();

        // 不可为空校验
        if (!StringUtils.isBlank(newPassword) && !StringUtils.isBlank(confirmNewPwd)) {
            // Input with any multi-byte character is rejected with the
            // register_notify_ps_length_short message before the two entries are compared.
            if (DoorbellUtils.containsMultiByteChars(newPassword) || DoorbellUtils.containsMultiByteChars(confirmNewPwd)) {
                ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.register_notify_ps_length_short));
                return;
            }

            //密码一致校验
            if (!newPassword.equals(confirmNewPwd)) {
                ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.register_notify_two_different_ps));
                return;
            }

            // 获取通过的参数
            String oldPwd = getIntent().getStringExtra("oldPassWord");
            // A missing or empty old password ends here with only a debug log: no toast and no
            // loading dialog.
            if (StringUtils.isEmpty(oldPwd)) {
                ToastLog.logDebug(tag, " Pass through parameter values(old pwd) is null... ");
                return;
            }

            //*************************开始设置密码******************************
            showLoading();
            // The result is not returned by this call; it comes back later through
            // onRefreshDevList, or the timeout closes the dialog first.
            DoorBellService.client.changePassword(oldPwd, newPassword);
            //*************************设置密码结束******************************

        } else {
            // Reached when either field is blank after trimming.
            ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.login_passed_not_be_empty));
        }
    }

    /**
     * 关闭当前页面同时，传递活动完成结果
     *
     * @param resultFlag 结果标识
     */
    private void finishWithResult(boolean resultFlag) {
        // 回馈结果
        Intent intent = new Intent();
        // Restricts the result intent to this app's own package.
        intent.setPackage(getPackageName());

        intent.putExtra("activityResult", resultFlag);
        // RESULT_OK is sent with the boolean in "activityResult"; in the shown code this is only
        // called with true.
        setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * 更改标题
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Runs after the base title setup, so this text replaces whatever the base class set.
        setTitleText(getString(com.brivaro.doorbell.commons.R.string.update_passwd));
    }

    /**
     * 取消loading...
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }

        // Cancels the queued timeout, so an old message cannot close a dialog opened by a later
        // request.
        handler.removeMessages(timeoutMessageId);
    }

    /**
     * 显示loading...
     */
    public void showLoading() {
        // Every dialog text is empty and the back key is intercepted, so the dialog stays up until
        // dismissLoading() runs.
        loadingDialog.setLoadingText("")
                .setSuccessText("")
                .setFailedText("")
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setShowTime(300L)
                .setLoadStyle(0)
                .show();

        // If no type 19 event arrives within loadTimeout (8 × 1000 = 8000 ms), the handler closes
        // the dialog without any toast.
        handler.sendEmptyMessageDelayed(timeoutMessageId, loadTimeout);
    }

    /**
     * Static, so it holds no hidden reference to the activity; it reaches it only through
     * activityRef.
     */
    private static class MyHandler extends Handler {

        private final String tag = "ChangePwdActivity_MyHandler";
        private final WeakReference activityRef;

        public MyHandler(ChangePwdActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ChangePwdActivity activity = (ChangePwdActivity) activityRef.get();
            // The reference may be cleared once the activity has been collected; then the message
            // is just logged.
            if (activity != null) {
                // loading...超时
                if (msg.what == timeoutMessageId) {
                    // Uses the same dismissLoading() as a real result, so the outcome of a timeout
                    // and of an event differ only by the toast.
                    activity.dismissLoading();
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ");
            }
        }
    }

}
