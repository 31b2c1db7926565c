/*
 * Shows an email address passed in by the intent, sends a verification code to it as soon as the
 * screen opens, and submits the code the user types to bind that email to the current account. All
 * network results and timers arrive through one Handler, which switches on the message's what
 * value to update the views. The countdown runnable and the loading-dialog timeout are both posted
 * on that handler, so onDestroy clears them together. On success the locally stored profile is
 * updated, a sticky EventBus event is posted and the activity finishes; leaving by back posts a
 * different sticky event.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.request2.SmsCodeRequest2;

import app.log.ToastLog;

import app.event.EventMessage;

import app.db3.PersonalDataService;

import app.wifi.NetworkUtils;

import app.util.DialogFactory;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.ServerConfig;

public class BindEmailTwoActivity extends BaseActivity {
  private final String logTag = "ForgotPsdEmailTwoActivity";
  /**
   * Delay in milliseconds (15000) before the timeout message 2 fires if no response has dismissed
   * the loading dialog first.
   */
  private final int timeoutMs = 15 * 1000;
  @BindView(com.brivaro.doorbell.R.id.tv_userInfo)
  TextView tvUserInfo;
  @BindView(com.brivaro.doorbell.R.id.et_authInfo)
  EditText etAuthInfo;
  @BindView(com.brivaro.doorbell.R.id.tv_sendAuthCode)
  TextView tvSendAuthCode;
  @BindView(com.brivaro.doorbell.R.id.btn_email_update_pas_submit)
  Button btnEmailUpdatePasSubmit;
  @BindView(com.brivaro.doorbell.R.id.scroll_hide)
  ScrollView scrollHide;
  @BindView(com.brivaro.doorbell.R.id.tv_authcode_error_hint)
  TextView tvAuthcodeErrorHint;

  private TabPersonalDataInfo userInfo = null;
  private String email;
  private String userName;
  private String uid;
  private String token;
  private String authCode;

  /**
   * Seconds left before a new code can be requested; the countdown runnable decrements it once per
   * second and resets it to 120 when it reaches zero.
   */
  private int countdown = 120;
  private String deviceId = null;
  private String jsessionId = null;
  private Dialog loadingDialog;
  /**
   * Set only by AuthCodeWatcher when the input is exactly six characters; the submit click sends
   * nothing while it is false.
   */
  private boolean authCodeValid = false;

  /**
   * Holds the activity only through a WeakReference, so queued messages cannot keep a finished
   * activity alive.
   */
  private final ActivityHandler handler = new ActivityHandler(BindEmailTwoActivity.this);
  /**
   * Each run shows the current value and then decrements it. For example, the first run shows 120
   * and leaves 119; the run that shows 1 leaves 0, and the next run, about 120 seconds after the
   * first, restores the retry text and re-enables the send link.
   */
  Runnable countdownRunnable = new Runnable() {

    @Override
    public void run() {
      String display;
      if (countdown > 0) {
        display = countdown + " " + getString(R.string.forgot_getauth_seconds);
        countdown--;
        handler.postDelayed(this, 1000);
      } else {
        countdown = 120;
        display = getString(R.string.again_get_auth_info);
        tvSendAuthCode.setEnabled(true);
      }

      tvSendAuthCode.setText(display);
    }
  };

  public static class ActivityHandler extends Handler {
    private final String logTag = ActivityHandler.class.getSimpleName();
    private final WeakReference activityRef;

    public ActivityHandler(BindEmailTwoActivity activity) {
      activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      // The activity may already have been collected when a delayed message arrives; in that case
      // nothing is touched and only a debug line is logged.
      BindEmailTwoActivity activity = (BindEmailTwoActivity) activityRef.get();
      if (null != activity) {
        switch (msg.what) {
          // loading timeout
          case 2: {
            activity.dismissLoadingDialog();
            ToastLog.toastShortRes(activity, R.string.loading_failed_network_timeout_error);
            break;
          }

          // start sending the auth code
          case 3: {
            activity.tvSendAuthCode.setEnabled(false);
            activity.handler.post(activity.countdownRunnable);
            activity.sendAuthCodeRequest();
            break;
          }
          // any other request result
          default: {
            activity.dismissLoadingDialog();
            String result = (String) msg.obj;
            if (result.equals("0")) {
              break;
            }

            try {
              JSONObject object = new JSONObject(result);
              String resultCode = object.getString("code");
              int codeValue = Integer.parseInt(resultCode);
              // Code 4000 reports success, posts sticky event 59 and closes the screen; code 0
              // does nothing; any other code shows the verification-timeout toast.
              switch (codeValue) {
                case 4000:
                  ToastLog.toastShortText(activity, activity.getResources()
                      .getString(R.string.update_success));
                  org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventMessage
                      (59));
                  activity.finish();
                  break;
                case 0:
                  break;
                default:
                  ToastLog.toastShortMessage(activity, activity.getString(R.string.verification_code_timeout));
                  break;
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
            break;
          }
          // check code result
          case 4: {
            activity.dismissLoadingDialog();
            String responseString = (String) msg.obj;
            if (StringUtils.isNotBlank(responseString)) {
              try {
                JSONObject object = new JSONObject(responseString);
                String code = object.getString("code");
                int codeValue = Integer.parseInt(code);
                switch (codeValue) {
                  // Code 0 is the only success path: the local record found by user name gets the
                  // new email, is saved, and sticky event 39 is posted before finishing. If no
                  // record is found, nothing more happens.
                  case 0: {
                    if (StringUtils.isNotBlank(activity.getUserName(activity))) {
                      activity.userInfo = PersonalDataService.getInstance().queryByName
                          (activity.getUserName(activity));
                      if (activity.userInfo != null) {
                        activity.userInfo.setId(activity.userInfo.getId());
                        activity.userInfo.setEmail(activity.getEmail(activity));
                        PersonalDataService.getInstance().update(activity.userInfo);
                        ToastLog.toastShortText(activity, activity.getString(R.string.update_success));
                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventMessage
                            (39));
                        activity.finish();
                      }
                    }
                    break;
                  }
                  // Any nonzero code marks the input as wrong by showing the hint and switching
                  // the field to its error background.
                  default: {
                    ToastLog.logInfo(logTag, " Bind Email code: ", codeValue);
                    activity.tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
                    activity.tvAuthcodeErrorHint.setText(R.string.wrong_authcode);
                    activity.etAuthInfo.setBackgroundResource(R.drawable.edit_style_registration_error);
                  }
                }

              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
            break;
          }
        }
      } else {
        ToastLog.logDebug(logTag, " BindEmailTwoActivity-->activity is null... ");
      }
      super.handleMessage(msg);
    }
  }

  private String getEmail(BindEmailTwoActivity activity) {
    return activity.email;
  }

  private String getUserName(BindEmailTwoActivity activity) {
    return activity.userName;
  }

  /**
   * Sends the email with a fixed zh_CN locale; the response comes back to handler as a message.
   */
  private void sendAuthCodeRequest() {
    JSONObject object = new JSONObject();
    try {
      object.put("email", email);
      object.put("requestLocale", "zh_CN");
      SmsCodeRequest2 request = new SmsCodeRequest2(BindEmailTwoActivity.this, object,
          7, handler);
      request.sendRequest();
    } catch (JSONException e) {
      // A JSONException from put is rethrown unchecked rather than swallowed.
      throw new RuntimeException(e);
    }
  }

  /**
   * Hides the keyboard when a touch starts on the scroll area; returning false lets the ScrollView
   * still handle the touch.
   */
  private boolean onScrollTouch(View v, MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        DoorbellUtils.hideKeyboard(BindEmailTwoActivity.this);
        break;
    }
    return false;
  }

  /**
   * Reads the email, user name and session id from the intent; uid and token are only filled when
   * a local profile exists for that user name.
   */
  private void initUI() {
    email = getIntent().getStringExtra("email");
    userName = getIntent().getStringExtra("username");
    jsessionId = getIntent().getStringExtra("jsessionid");
    deviceId = ServerConfig.getServerIpNew();
    if (StringUtils.isNotBlank(email)) {
      tvUserInfo.setText(email);
    }
    if (StringUtils.isNotBlank(userName)) {
      ToastLog.logInfo(logTag, " userName： ", userName);
      userInfo = PersonalDataService.getInstance().queryByName(userName);
      if (null != userInfo) {
        uid = userInfo.getUid();
        token = userInfo.getToken();
      }
    } else {
      ToastLog.logInfo(logTag, " userName is null... ");
    }
    etAuthInfo.addTextChangedListener(new AuthCodeWatcher());
    scrollHide.setOnTouchListener((v, event) -> onScrollTouch(v, event));
  }

  /**
   * Keeps authCodeValid and the submit button style in step with the input length.
   */
  class AuthCodeWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      if (StringUtils.isNotBlank(s)) {
        // Only a non-blank input of exactly six characters counts: "12345" leaves the button gray,
        // "123456" turns it orange and clears the error hint and background.
        if (s.length() == 6) {
          authCodeValid = true;
          tvAuthcodeErrorHint.setVisibility(View.VISIBLE);
          tvAuthcodeErrorHint.setText(null);
          etAuthInfo.setBackgroundResource(R.drawable.edit_style_registration_default);
          btnEmailUpdatePasSubmit.setBackgroundResource(R.drawable.btn_style_read_orange);
        } else {
          authCodeValid = false;
          btnEmailUpdatePasSubmit.setBackgroundResource(R.drawable.btn_style_unread_gray);
        }
      } else {
        authCodeValid = false;
        btnEmailUpdatePasSubmit.setBackgroundResource(R.drawable.btn_style_unread_gray);
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(com.brivaro.doorbell.R.layout.bind_email_two);
    setStatusBarColor(R.color.login_ffffff);
    ButterKnife.bind(this);
    initUI();
    // Must follow initUI so that email is set before message 3 triggers sendAuthCodeRequest.
    handler.sendEmptyMessage(3);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Drops the pending timeout and the countdown runnable so neither touches views after
    // destruction.
    handler.removeCallbacksAndMessages(null);
  }

  @OnClick({com.brivaro.doorbell.R.id.tv_sendAuthCode, com.brivaro.doorbell.R.id.btn_email_update_pas_submit})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case com.brivaro.doorbell.R.id.tv_sendAuthCode:
        // Disabling the link first keeps a second tap from starting another countdown on top of
        // the running one.
        tvSendAuthCode.setEnabled(false);
        handler.post(countdownRunnable);
        sendAuthCodeRequest();
        break;
      case com.brivaro.doorbell.R.id.btn_email_update_pas_submit:

        // Without a connection only a toast is shown, and no dialog or request is started.
        if (!NetworkUtils.isNetworkConnected(this)) {
          ToastLog.toastShortMessage(BindEmailTwoActivity.this, getString(R.string.network_error));
          break;
        }
        // With fewer or more than six characters the click does nothing visible.
        if (authCodeValid) {
          authCode = etAuthInfo.getText().toString().trim();
          showLoadingDialog(BindEmailTwoActivity.this);
          JSONObject jsonObject = new JSONObject();
          try {
            jsonObject.put("type", "email");
            jsonObject.put("account", email);
            jsonObject.put("checkCode", authCode);
            // The check request carries the session id from the intent; its result reaches the
            // handler.
            SmsCodeRequest2 request = new SmsCodeRequest2(BindEmailTwoActivity.this, jsonObject,
                3, jsessionId, handler);
            request.sendRequest();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void dismissLoadingDialog() {
    // Clearing message 2 here stops the timeout toast from firing after a response has already
    // arrived.
    if (loadingDialog != null) {
      handler.removeMessages(2);
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  public Dialog showLoadingDialog(Context context) {
    // Only one dialog and one timeout are scheduled at a time; repeated calls return the existing
    // dialog.
    if (loadingDialog == null) {
      handler.sendEmptyMessageDelayed(2, timeoutMs);
      loadingDialog = DialogFactory.createLoadingDialog(context);
      loadingDialog.setCancelable(true);
      loadingDialog.show();
    }
    return loadingDialog;
  }

  @Override
  public void initTitleBar() {
    super.initTitleBar();
    //设置标题
    getTitleBarTextView().setText(null);
    setBackVisible(true);
    getBackView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The back arrow posts sticky event 40 before closing, as onBackPressed does.
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventMessage(40));
        finish();
      }
    });
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Posted after super.onBackPressed, so the event is sent while the activity is already
    // finishing.
    org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventMessage(40));
  }
}
