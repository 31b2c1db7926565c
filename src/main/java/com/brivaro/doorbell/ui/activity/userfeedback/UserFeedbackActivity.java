/*
 * Collects a feedback message plus a contact phone number or email, checks both, and sends them
 * with device details as a JSON body through SmsCodeRequest2. onCreate binds the views, reads the
 * stored user name and the Wi-Fi MAC address, and creates the loading dialog; a commit tap runs
 * submitFeedback. FeedbackHandler turns a what 2 reply into a what 0 or -1 message. On 0 it shows
 * a success toast and finishes; on -1 it just finishes. onDestroy clears pending messages, and the
 * handler holds the activity only weakly.
 */
package com.brivaro.doorbell.ui.activity.userfeedback;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.request2.SmsCodeRequest2;

import java.lang.ref.WeakReference;

import app.mvp.BaseView;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import app.log.ToastLog;
import app.util.Prefs;
import app.util.PhoneNumValidator;

import presenter.FeedbackPresenter;

/**
 * 用户反馈
 */
public class UserFeedbackActivity extends BaseMvpActivity<FeedbackPresenter> implements BaseView {
    @BindView(R.id.et_feedback_content)
    EditText etFeedbackContent;
    @BindView(R.id.et_feedback_phone)
    EditText etFeedbackPhone;
    @BindView(R.id.but_feedback_commit)
    Button butFeedbackCommit;
    @BindView(R.id.top_bar_left_back)
    TextView topBarLeftBack;
    @BindView(R.id.top_bar_middle_title)
    TextView topBarMiddleTitle;
    @BindView(R.id.top_bar_right_help)
    TextView topBarRightHelp;
    private final String tag = "UserFeedbackActivity";
    private LoadingDialog loadingDialog;
    private String username;
    private String content;
    private String phone = null;
    private String macAddress;
    private final FeedbackHandler handler = new FeedbackHandler(this);

    /**
     * Static and holding a WeakReference, so queued messages do not keep a destroyed activity
     * alive; if the activity is gone, the message is only logged.
     */
    private static class FeedbackHandler extends Handler {
        private final String tag = FeedbackHandler.class.getSimpleName();
        private final WeakReference<UserFeedbackActivity> activityRef;


        private FeedbackHandler(UserFeedbackActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            UserFeedbackActivity mUserFeedbackActivity = activityRef.get();
            if (mUserFeedbackActivity != null) {
                // Runs before the switch for every message, including what values the switch does
                // not list.
                mUserFeedbackActivity.showLoading();
                switch (msg.what) {
                    case -1:
                        mUserFeedbackActivity.finish();
                        break;
                    case 0:
                        ToastLog.toastShortMessage(mUserFeedbackActivity, mUserFeedbackActivity.getResources().getString(com.brivaro.doorbell.R.string.feedback_success));
                        mUserFeedbackActivity.finish();
                        break;
                    // Expects obj to be the reply text. Its "code" field is parsed as an integer:
                    // "0" leads to the success path, and "1" leads to -1.
                    case 2:
                        String result = (String) msg.obj;
                        try {
                            JSONObject object = new JSONObject(result);
                            String code = object.getString("code");
                            int jsonCode = Integer.parseInt(code);
                            if (jsonCode == 0) {
                                // Posted back to this same handler, so handleMessage runs again
                                // and closes the dialog once more before acting on 0.
                                sendEmptyMessage(0);
                            } else {
                                sendEmptyMessage(-1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sendEmptyMessage(-1);
                        }
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " UserFeedbackActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.user_feedback_activity;
    }

    /**
     * Despite the name, this calls close() on the dialog and removes pending -1 messages; the handler
     * calls it on every message.
     */
    @Override
    public void showLoading() {
        if (null != loadingDialog) {
            loadingDialog.close();
        }
        handler.removeMessages(-1);
    }


    @Override
    public void initData() {
        username = Prefs.getUserName();
        // The MAC from the current connection info is kept for the phoneMac field of each
        // submission.
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        macAddress = wifiInfo.getMacAddress();
    }

    @Override
    public void initView() {
        // A fresh presenter is created and attached to this view each time initView runs.
        presenter = new FeedbackPresenter();
        presenter.attachView(this);
        topBarMiddleTitle.setText(getString(com.brivaro.doorbell.R.string.mine_feedback));
        topBarRightHelp.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before any use of the annotated view fields or click methods.
        ButterKnife.bind(this);
        initData();
        setToolbarColor(com.brivaro.doorbell.commons.R.color.common_color_ffffff);
        // Created once here so that showLoading has a dialog to close.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
    }

    @OnClick({R.id.top_bar_left_back, R.id.but_feedback_commit})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.top_bar_left_back) {
            finish();
        } else if (id == R.id.but_feedback_commit) {
            submitFeedback();
        }
    }

    @OnClick(R.id.top_bar_left_back)
    public void onViewClicked() {
    }

    private void submitFeedback() {
        // The contact is checked first, so with a bad contact the content is never examined. The
        // trimmed text must pass either the email check or the phone-number check; an empty field
        // fails both.
        phone = etFeedbackPhone.getText().toString().trim();
        boolean isEmail = DoorbellUtils.isValidEmail(phone);
        boolean isPhone = PhoneNumValidator.isValid(phone);
        if (!isEmail && !isPhone) {
            ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.commons.R.string.content_no_empty));
            return;
        }
        content = etFeedbackContent.getText().toString().trim();
        // Content must be 10 to 200 as measured by StringUtils.length, checked after trimming; an empty string
        // is rejected first.
        if (TextUtils.isEmpty(content) || StringUtils.length(content) < 10 || StringUtils.length(content) > 200) {
            ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.feedback_contentLength));
            return;
        }
        // The body carries the user, app version, message, contact, device model, OS release and
        // MAC, plus two fixed numeric role fields and the platform string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("username", username);
            jsonObject.put("appRole", 101);
            jsonObject.put("appVer", DoorbellUtils.getAppVersionName(this));
            jsonObject.put("msg", content);
            jsonObject.put("phoneNum", phone);
            jsonObject.put("phoneModel", android.os.Build.MODEL);
            jsonObject.put("phoneOs", android.os.Build.VERSION.RELEASE);
            jsonObject.put("phoneMac", macAddress);
            jsonObject.put("pt", "android");
            jsonObject.put("deviceRole", 0);
            new SmsCodeRequest2(this, jsonObject, 4, handler).sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every queued message and callback so none is handled after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
