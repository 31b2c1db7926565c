/*
 * Asks the user to confirm account deletion and signs them out when the server returns code zero.
 * initData caches the user name, uid and token from the doorbell service. Confirming the dialog
 * passes the uid and token to the presenter, which reports back through onSuccess. hideLoading and
 * showLoading act opposite to their names: hideLoading opens the loading dialog and arms a 10
 * second message, and showLoading closes the dialog and cancels that message. RemoveHandler
 * delivers the message through a weak reference, so a pending timeout does not keep a finished
 * activity alive.
 */
package com.brivaro.doorbell.ui.activity.appsettings.account_security.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.Navbar;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.util.AppHolder;

import contract.UploadCallback;

import app.db3.LoginUserService;

import app.util.DialogHelper;

import app.event.EventMessage;

import java.lang.ref.WeakReference;

import app.log.ToastLog;

import app.settings.presenter.SettingsAccountRemovePresenter;

import org.greenrobot.eventbus.EventBus;

import app.doorbell.util.DoorbellUtils;

public class AccountRemoveActivity extends BaseMvpActivity<SettingsAccountRemovePresenter> implements UploadCallback {

    @BindView(R.id.remove_account_btn)
    Button removeAccountBtn;
    @BindView(R.id.head_layout_parent)
    Navbar headLayoutParent;

    private final String TAG = "AccountRemoveActivity";

    private String account;
    private String userId;
    private String sessionId;

    /**
     * Non-null only while the confirm dialog is open; both buttons reset it to null.
     */
    private DialogHelper.DialogBuilder dialog = null;
    private LoadingDialog loadingDialog3;

    /**
     * Message 1 on this handler is the loading-dialog timeout; onDestroy clears every queued
     * message.
     */
    private final RemoveHandler handler = new RemoveHandler(this);
    @Override
    public int getLayoutId() {
        return R.layout.account_remove_layout;
    }

    @Override
    public void showLoading() {
        // The null check covers a call before initData has created the dialog. Removing message 1
        // cancels the pending timeout, so the timeout does not close the dialog again later.
        if (loadingDialog3 != null) {
            loadingDialog3.close();
        }
        handler.removeMessages(1);
    }

    public void showRemoveDialog(){
        dialog = new DialogHelper.DialogBuilder(this);
        dialog.setMessage(com.brivaro.doorbell.R.string.remove_account_dialog_hint);
        dialog.setMessageGravity(0);
        dialog.setButtonCount(2);
        dialog.setButtonTextColors(getResources().getColor(com.brivaro.doorbell.commons.R.color.settings_right_tv_color_two), getResources().getColor(com.brivaro.doorbell.commons.R.color.settings_delete_dev_tv_color));
        dialog.setLeftButton(com.brivaro.doorbell.commons.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                dialogInterface.cancel();
                dialog = null;
            }
        });
        dialog.setRightButton(com.brivaro.doorbell.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // userId and sessionId come from initData, so this relies on initData having run
                // before the dialog is shown.
                presenter.removeAccount(userId , sessionId);
                dialogInterface.dismiss();
                dialogInterface.cancel();
                dialog = null;
            }
        });
        dialog.create().show();
    }

    @Override
    public void hideLoading() {
        // Relies on loadingDialog3 having been created in initData; a call before that would throw
        // NullPointerException. The dialog is shown with empty texts.
        loadingDialog3.setLoadingText("")
                .setSuccessText("")
                .setFailedText("")
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setShowTime(300)
                .setLoadStyle(0)
                .show();
        // If nothing closes the dialog first, message 1 calls showLoading after 10000 ms. A
        // request that never answers therefore leaves the spinner up for at most 10 seconds.
        handler.sendEmptyMessageDelayed(1, 10000);
    }

    @Override
    public void initData() {
        account = AppHolder.getDoorBellService().getUserName();
        userId =AppHolder.getDoorBellService().getUid();
        sessionId = AppHolder.getDoorBellService().getToken();

        // The null check stops a repeated initData from replacing a dialog that may already be
        // showing.
        if (loadingDialog3 == null) {
            loadingDialog3 = new LoadingDialog(this);
        }
    }

    @Override
    public void initView() {
        presenter = new SettingsAccountRemovePresenter();
        presenter.attachView(this);
        headLayoutParent.getTvTitleBarText().setText(com.brivaro.doorbell.R.string.remove_account);
        headLayoutParent.setBackgroundColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.titlebar_bg_color));
        headLayoutParent.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountRemoveActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.remove_account_btn)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.remove_account_btn) {
            showRemoveDialog();
        }
    }

    @Override
    protected  void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onSuccess(Object data) {
        // Data that is not a BaseObjectBean is ignored. On code 0, local data for the cached
        // account name is reset, the session is logged out and event 224 is posted on EventBus.
        // Any other code is logged and a generic failure toast is shown.
        if (data instanceof BaseObjectBean){
            int result = ((BaseObjectBean) data).getCode();
            if (result == 0){
                ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.remove_account_confirm_success);
                LoginUserService.getInstance().resetUserData(account);
                DoorbellUtils.logout(this, DoorBellService.getInstance(),true);
                EventBus.getDefault().post(new EventMessage(224));
            }else{
                ToastLog.logDebug(TAG, " error code: " , result);
                ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.operation_failed);
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
    }

    private static class RemoveHandler extends Handler{
        /**
         * The raw WeakReference is why handleMessage needs a cast. get returns null once the
         * activity has been collected, and then messages are dropped.
         */
        private final WeakReference activityRef;

        private RemoveHandler(AccountRemoveActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AccountRemoveActivity activity = (AccountRemoveActivity) activityRef.get();
            if (activity != null) {
                // Codes -1, 0 and 1 all close the loading dialog, though only 1 is sent in this
                // class.
                switch(msg.what){
                    case -1:
                    case 0:
                    case 1:
                        activity.showLoading();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
