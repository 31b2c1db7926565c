/*
 * Lets the user enter an invitation code to accept a shared device. Tapping the submit button
 * checks the input, the network and the login state, then builds a request URL from the server
 * address and the stored uid and token. It shows a loading dialog with a 30 second timeout and
 * runs the request on a ShareCodeThread. That thread parses the JSON "code" and posts it to
 * InvitationHandler on the handler's looper, which stops the timeout and turns the code into a
 * toast; code 0 refreshes the buddy list or schedules a login and closes the screen. The generic
 * click override and the back key both switch to the QR scanning screen.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.jaeger.library.StatusBarUtil;

import app.url.ApiUrls;
import app.log.ToastLog;
import app.wifi.NetworkUtils;
import app.storage.SecurePrefs;
import com.brivaro.doorbell.tools.network.NetConnctioUtils;
import app.util.ServerConfig;

import java.lang.ref.WeakReference;
import java.net.URL;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationCodeActivity extends BaseActivity {

    /**
     * Carries both the worker thread's result and the loading timeout, so clearing it in onDestroy
     * cancels both. It is bound to the looper of the thread that constructs the activity.
     */
    private final InvitationHandler handler = new InvitationHandler(this);
    private SecurePrefs userInfoStore;
    private final String tag = "InvitationCodeActivity";
    private String nickname;

    @BindView(R.id.et_inputInvitationCode)
    EditText ed_invitationCode;

    /**
     * Fires if no result arrives within 30000 ms, closing the dialog and showing a network error.
     * The request thread is not stopped, so a later reply still reaches the handler and is acted
     * on.
     */
    private final Runnable loadingTimeout = new Runnable() {
        @Override
        public void run() {
            dismissLoadingDialog();
            ToastLog.toastShortRes(InvitationCodeActivity.this, R.string.loading_failed_network_error);
        }
    };

    private void startLoadingTimeout() {
        handler.postDelayed(loadingTimeout, 30000);
    }

    /**
     * The handler calls this for every reply, so the timeout toast cannot follow a result that
     * arrived in time.
     */
    private void stopLoadingTimeout() {
        handler.removeCallbacks(loadingTimeout);
        dismissLoadingDialog();
    }

    /** Not logged in: says so and starts a new login. */
    private void showLoginPrompt(InvitationCodeActivity activity) {
        getInputDialogManager().showPromptDialog(activity, R.string.login_error_hint);
        DoorBellService.getInstance().scheduleLogin(27);
    }



    /**
     * A static class holding only a weak reference, so pending messages do not keep a finished
     * activity alive; it acts only on messages whose what is 0.
     */
    private static class InvitationHandler extends Handler{
        private final WeakReference activityRef;
        private final String tag = InvitationHandler.class.getSimpleName();
        public InvitationHandler(InvitationCodeActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            // The activity may already have been collected by the time a message arrives; in that
            // case the message is only logged.
            InvitationCodeActivity activity = (InvitationCodeActivity) activityRef.get();
            if (null != activity) {
                if (msg.what ==0) {
                    activity.stopLoadingTimeout();
                    // obj is the boxed int code that ShareCodeThread put there; any other object
                    // type would fail this cast.
                    final int i = (Integer) msg.obj;
                    switch (i) {
                        case 0:
                            // Example: with code 0 and a logged-in client, the buddy list is
                            // refreshed, a success toast is shown and the screen finishes. If
                            // client is null, neither a refresh nor a login happens, but the toast
                            // and finish still do.
                            if (null != DoorBellService.client){
                                if (DoorBellService.client.isLogin()){
                                    DoorBellService.client.refreshBuddyList();
                                }else {
                                    DoorBellService.getInstance().scheduleLogin(27);
                                }
                            }
                            ToastLog.toastShortText(activity, activity.getResources().getString(com.brivaro.doorbell.R.string.share_dev_invitation_add_success));
                            activity.finish();
                            break;
                        // For 4601 and 4407 the entered text is kept; any other non-zero code
                        // reaches the default branch, which also clears the field.
                        case 4601:
                            ToastLog.toastLongRes(activity, com.brivaro.doorbell.commons.R.string.connection_server_falied);
                            activity.dismissLoadingDialog();
                            break;
                        case 4407:
                            ToastLog.toastLongRes(activity, com.brivaro.doorbell.R.string.share_dev_prompt_repeat_binding);
                            activity.dismissLoadingDialog();
                            break;
                        default:
                            ToastLog.toastLongRes(activity, com.brivaro.doorbell.R.string.share_dev_prompt_invitation_is_invalid);
                            activity.ed_invitationCode.setText("");
                            activity.dismissLoadingDialog();
                            break;
                    }
                }
            }else{
                ToastLog.logDebug(tag, " InvitationCodeActivity-->activity is null... ");
            }

            super.handleMessage(msg);
        }
    }

	/**
	 * The implicit action is restricted to this app's package, so only this app's scanning
	 * activity can answer it. finish() then removes this screen from the back stack.
	 */
	public void openQrcodeScanningActivity() {
        Intent intent = new Intent("com.brivaro.doorbell.QrcodeScanningActivity");
        intent.setPackage(InvitationCodeActivity.this.getPackageName());
        startActivity(intent);
        finish();
	}

    /**
     * After the base handling runs, every click delivered to this override switches to the
     * scanning screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        openQrcodeScanningActivity();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_invitation_code);
        ButterKnife.bind(InvitationCodeActivity.this);
        int color = getResources().getColor(com.brivaro.doorbell.commons.R.color.shareDev_invitation_bar);
        // The third argument is the status bar alpha, here 0.
        StatusBarUtil.setColor(this, color, 0);

        if (null == userInfoStore)
            userInfoStore = new SecurePrefs(this);
        int i = R.id.btn_inputInvitationCode;
        findViewById(i).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These values are read at tap time, so a token stored by a newer login is used on
                // the next tap.
                String serverIp = ServerConfig.getServerIpNew();
                String uid = userInfoStore.getString("uid");
                String token = userInfoStore.getString("token");
                String codeValue = ed_invitationCode.getText().toString().trim();
                // Input that is empty after trimming, for example three spaces, shows the
                // invalid-code toast and sends nothing.
                if (StringUtils.isEmpty(codeValue)) {
                    ToastLog.toastShortText(InvitationCodeActivity.this,
                            InvitationCodeActivity.this.getString(com.brivaro.doorbell.R.string.share_dev_prompt_invitation_is_invalid));
                    return;
                }
                if (!NetworkUtils.isNetworkConnected(InvitationCodeActivity.this)) {
                    ToastLog.toastShortText(InvitationCodeActivity.this,
                            InvitationCodeActivity.this.getString(com.brivaro.doorbell.R.string.internet_error));
                    return;
                }
                // When the client is not logged in, no request is sent; the user sees a prompt, a
                // login is scheduled, and the user must tap again.
                if (!DoorBellService.client.isLogin()) {
                    InvitationCodeActivity.this.showLoginPrompt(InvitationCodeActivity.this);
                } else {
                    // A blank server address ends with only a debug log: no toast appears and no
                    // dialog is shown.
                    if (StringUtils.isBlank(serverIp)) {
                        ToastLog.logDebug(tag, " serverIp is null... ");
                        return;
                    }
                    URL requestUrl = ApiUrls.acceptShareDeviceUrl(serverIp, uid, token, codeValue);
                    // the full URL carries uid and token, so only the host is logged
                    ToastLog.logInfo("InvitationCodeActivity", "InvitationCodeActivity requestUrl:"
                            + (requestUrl != null ? requestUrl.getHost() : null));
                    if (requestUrl != null) {
                        // The dialog and the timeout start before the thread does, so the timeout
                        // covers the whole request.
                        InvitationCodeActivity.this.showLoadingDialog(InvitationCodeActivity.this, -1, false);
                        InvitationCodeActivity.this.startLoadingTimeout();

                        new ShareCodeThread(requestUrl.toString()).start();

                    } else {
                        ToastLog.logDebug(tag, "InvitationCodeActivity, reqUrl is Null!!! ");
                        ToastLog.toastShortMessage(InvitationCodeActivity.this,
                                InvitationCodeActivity.this.getString(com.brivaro.doorbell.commons.R.string.connection_server_falied));
                    }
                }
            }
        });
    }

    /**
     * Inner thread that sends one blocking request and reports back through handler. A blank
     * response or a JSON parse failure sends no message, so the dialog stays open until the 30
     * second timeout.
     */
    class ShareCodeThread extends Thread {
        private final String url;


        public ShareCodeThread(String url) {

            this.url = url;
        }

        @Override
        public void run() {
            String result = NetConnctioUtils.reqToServer(url, null);
            if (StringUtils.isBlank(result)) {
                ToastLog.logDebug("", "InvitationCodeActivity shareUrl, response is Null!!! ");
                return;
            }
            try {
                JSONObject jsonObj = new JSONObject(result);
                ToastLog.logInfo(tag, "InvitationCodeActivity shareCode,Response:" + jsonObj);
                // optInt returns 0 when "code" is missing or not numeric, and the handler's case 0
                // then handles it.
                int code = jsonObj.optInt("code");
                nickname = jsonObj.optString("nickname");
                // what 0 is the only value the handler acts on, and obj carries the code as an
                // Integer.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = code;
                handler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, both the timeout and any
        // undelivered result, so no toast or finish happens after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After opening the scanner, the event is still passed to super, so the default back
        // handling runs as well.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            openQrcodeScanningActivity();
        }
        return super.onKeyDown(keyCode, event);
    }
}
