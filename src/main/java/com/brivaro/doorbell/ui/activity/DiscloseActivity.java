/*
 * Lets the user submit a report about a share, identified by the "shareId" intent extra, using the
 * text typed in et_disclose. A click on the submit button checks connectivity, server login and
 * non-empty text. It then shows a progress dialog, arms a 10-second timeout and runs a
 * SubmitFeedbackRequest on a background executor. The request is given DiscloseHandler, whose
 * handleMessage dismisses the dialog and cancels the timeout, then either finishes the activity or
 * shows an error toast.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.log.ToastLog;
import app.request2.SubmitFeedbackRequest;
import app.util.AppHolder;
import app.util.ServerConfig;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

import app.wifi.NetworkUtils;

/**
 * 举报界面的V层
 */

public class DiscloseActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_disclose)
    EditText et_disclose;
    @BindView(R.id.btn_submit)
    Button btn_submit;

    private String discloseContent;
    private String sessionToken = null;
    private String shareId; // 分享id
    private String userPhone, userNick; // 用户手机号和用户昵称
    /**
     * Built while the activity is constructed, so it is tied to that thread's looper. The timeout
     * runnable is posted to this same handler, which lets onDestroy clear both with one call.
     */
    private final DiscloseHandler handler = new DiscloseHandler(Looper.myLooper(), this);


    /**
     * Runs off the main thread and reads fields set in onCreate and onViewClicked. discloseContent
     * must be assigned before this is submitted, and onViewClicked does that.
     */
    Runnable submitRunnable = new Runnable() {
        @Override
        public void run() {
            new SubmitFeedbackRequest(DiscloseActivity.this, handler, sessionToken, userNick, userPhone,  shareId, discloseContent);
        }
    };

    /** Closes the progress dialog when no reply arrives within 10 s. */
    private final Runnable timeoutCheck = new Runnable() {
        @Override
        public void run() {
            dismissProgressDialog();
            ToastLog.toastShortRes(DiscloseActivity.this, com.brivaro.doorbell.R.string.internet_error);
        }
    };

    private void startTimeoutCheck() {
        handler.postDelayed(timeoutCheck, 10 * 1000);
    }

    private void cancelTimeoutCheck() {
        handler.removeCallbacks(timeoutCheck);
    }

    /** Not logged in to the server: says so and logs in again. */
    private void handleServiceNotReady(DiscloseActivity activity) {
        ToastLog.toastShortText(activity, getString(com.brivaro.doorbell.R.string.connection_server_error));
        AppHolder.getDoorBellService().scheduleLogin(27);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.activity_disclose);
        ButterKnife.bind(this);
        // shareId is null if the extra is missing. It is passed on to the request without a check.
        this.shareId = this.getIntent().getStringExtra("shareId");
        sessionToken = ServerConfig.getServerIpNew();
        userNick = AppHolder.getDoorBellService().getUid();
        userPhone = AppHolder.getDoorBellService().getToken();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout and any reply not yet handled, so neither one touches the
        // activity after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_submit: {
                if (!NetworkUtils.isNetworkConnected(DiscloseActivity.this)) {
                    ToastLog.toastShortText(this, getString(com.brivaro.doorbell.R.string.internet_error));
                    return;
                }
                if (!DoorBellService.client.isLogin()) {
                    handleServiceNotReady(DiscloseActivity.this);
                    return;
                }
                // The text is trimmed before the empty check, so input made only of spaces is
                // rejected as empty.
                discloseContent = et_disclose.getText().toString().trim();
                if (discloseContent.isEmpty()) {
                    Toast.makeText(DiscloseActivity.this, "举报内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                showProgressDialog(DiscloseActivity.this, -1, false);
                startTimeoutCheck();
                Executors.newSingleThreadExecutor().submit(submitRunnable);
                break;
            }
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        TextView textView = getTitleBarRightText();
        textView.setCompoundDrawablePadding(1);
        textView.setCompoundDrawables(null, null, null, null);
        textView.setText(getString(com.brivaro.doorbell.commons.R.string.cancel));
    }

    /**
     * Static, and holds the activity only through a weak reference. Messages still queued after
     * the screen closes therefore do not keep the activity alive.
     */
    private static class DiscloseHandler extends Handler {
        private final WeakReference activityRef;

        DiscloseHandler(Looper looper, DiscloseActivity discloseActivity) {
            super(looper);
            this.activityRef = new WeakReference<DiscloseActivity>(discloseActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            DiscloseActivity discloseActivity = (DiscloseActivity)this.activityRef.get();
            // the activity may already be collected when the request finishes
            if (discloseActivity == null) {
                return;
            }
            discloseActivity.dismissProgressDialog();
            discloseActivity.cancelTimeoutCheck();
            // msg.obj must be an Integer. A value of 0 means success, 4415 gets its own toast, and
            // any other value shows the network error toast. If the timeout has already fired, a
            // late reply still runs this code.
            int code = (Integer) msg.obj;
            if (code != 0) {
                if (code == 4415) {
                    ToastLog.toastShortMessage(discloseActivity, "您已举报过该条分享!");
                } else {
                    ToastLog.toastShortRes(discloseActivity, com.brivaro.doorbell.R.string.internet_error);
                }
            } else {
                ToastLog.toastShortRes(discloseActivity, com.brivaro.doorbell.commons.R.string.disclose_success);
                discloseActivity.finish();
            }
        }
    }
}
