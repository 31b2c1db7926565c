/*
 * Lets the user change their nickname: the text field enables submission, and submitting sends the
 * URL-encoded nickname with the stored uid and token to the server on a background thread. The
 * result returns as a message to a handler, which on success updates the local profile, posts a
 * sticky EventBus event and finishes. A 15-second delayed message acts as a timeout for the
 * loading dialog, and dismissing the dialog cancels it.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.log.ToastLog;

import app.event.EventMessage;

import app.db3.PersonalDataService;

import app.url.ApiUrls;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.DialogFactory;

import app.util.ServerConfig;
import com.brivaro.doorbell.tools.network.NetConnctioUtils;

public class ChangeNickActivity extends BaseActivity {
  private final String logTag = ChangeNickActivity.class.getSimpleName();
  private final int timeoutMs = 15 * 1000;

  @BindView(com.brivaro.doorbell.R.id.et_nick_name)
  EditText etNickName;
  @BindView(com.brivaro.doorbell.R.id.tv_nick_error_hint)
  TextView tvNickErrorHint;
  @BindView(com.brivaro.doorbell.R.id.btn_submit)
  Button btnSubmit;

  private TabPersonalDataInfo userInfo = null;
  /**
   * Mirrors whether the field holds non-blank text; submit sends a request only when this is true.
   */
  private boolean nickValid = false;
  private String userName = null;
  private String uid = null;
  private String token = null;

  private Dialog loadingDialog = null;
  /**
   * Shared by the worker thread, which posts results to it, and by the timeout scheduled in
   * showLoadingDialog.
   */
  private final NickHandler handler = new NickHandler(ChangeNickActivity.this);
  private String nickName = null;
  private String encodedNick = null;
  private String requestUrl = null;
  private String deviceId = null;

  /**
   * Keeps only a WeakReference to the activity so pending messages do not keep it alive.
   */
  public static class NickHandler extends Handler {
    private final String logTag = NickHandler.class.getSimpleName();
    private final WeakReference activityRef;

    public NickHandler(ChangeNickActivity activity) {
      activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      ChangeNickActivity activity = (ChangeNickActivity) activityRef.get();
      if (null != activity) {
        switch (msg.what) {
          case 0:
            // Request ChangeUserNick Result
            activity.handler.removeMessages(2);
            activity.dismissLoadingDialog();
            String resultJsonStr = (String) msg.obj;
            if (null != resultJsonStr) {
              try {
                JSONObject object = new JSONObject(resultJsonStr);
                // optInt returns 0 when code is missing or not numeric, so such a response follows
                // the success branch.
                int errorCode = object.optInt("code");
                if (errorCode == 0) {
                  activity.etNickName.setText(activity.getNickName(activity));
                  if (StringUtils.isNotBlank(activity.getUserName(activity))) {
                    activity.userInfo = PersonalDataService.getInstance().queryByName
                        (activity.getUserName(activity));
                    // The nick is saved locally only if a profile exists for the current user
                    // name; otherwise only the field text is updated.
                    if (activity.userInfo != null) {
                      activity.userInfo.setId(activity.userInfo.getId());
                      activity.userInfo.setNick(activity.getNickName(activity));
                      PersonalDataService.getInstance().update(activity.userInfo);
                      ToastLog.toastShortMessage(activity, activity.getResources()
                          .getString(R.string.update_success));
                      org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventMessage
                          (63));
                      activity.finish();
                    }
                  }
                } else {
                  // Any nonzero code shows the update-failed hint and the error background, and
                  // the screen stays open.
                  ToastLog.logInfo(logTag, " Change Nick Error Code: ", errorCode);
                  activity.tvNickErrorHint.setVisibility(View.VISIBLE);
                  activity.tvNickErrorHint.setText(R.string.update_failed);
                  activity.etNickName.setBackgroundResource(R.drawable.edit_style_registration_error);
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
            break;
          // Timeout
          case 2: {
            activity.dismissLoadingDialog();
            ToastLog.toastShortRes(activity, R.string.loading_failed_network_timeout_error);
          }
          break;

          default:
            break;
        }
      } else {
        ToastLog.logDebug(logTag, " ChangeNickActivity-->activity is null... ");
      }

      super.handleMessage(msg);
    }
  }

  private String getUserName(ChangeNickActivity activity) {
    return activity.userName;
  }

  private String getNickName(ChangeNickActivity activity) {
    return activity.nickName;
  }

  private void setNickValid(ChangeNickActivity activity, boolean valid) {
    activity.nickValid = valid;
  }

  private String getRequestUrl(ChangeNickActivity activity) {
    return activity.requestUrl;
  }

  private NickHandler getHandler(ChangeNickActivity activity) {
    return activity.handler;
  }


  /**
   * Wires the input watcher and loads uid and token from the local profile of the current user;
   * both are needed before requestChangeNick will send anything.
   */
  private void initView() {
    etNickName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Sets nickValid and the button style: blank or whitespace-only input turns the button
        // gray.
        if (StringUtils.isNotBlank(s)) {
          setNickValid(ChangeNickActivity.this, true);
          btnSubmit.setBackgroundResource(R.drawable.btn_style_read_orange);
        } else {
          setNickValid(ChangeNickActivity.this, false);
          btnSubmit.setBackgroundResource(R.drawable.btn_style_unread_gray);
        }
      }
    });

    userName = getCurrentUserName();
    if (StringUtils.isNotBlank(userName)) {
      userInfo = PersonalDataService.getInstance().queryByName(userName);
      if (null != userInfo) {
        uid = userInfo.getUid();
        token = userInfo.getToken();
      }
    }
  }

  @Override
  public void dismissLoadingDialog() {
    if (loadingDialog != null) {
      handler.removeMessages(2);
      loadingDialog.dismiss();
      loadingDialog = null;
    }
  }

  /**
   * 请求修改昵称
   */
  public void requestChangeNick() {
    // If uid or token is blank, nothing is sent, and only the 15-second timeout closes the dialog
    // that onViewClicked opened.
    if (StringUtils.isNotBlank(uid) && StringUtils.isNotBlank(token)) {
      // URLEncoder turns spaces into '+', which is then replaced, e.g. "my nick" becomes "my+nick"
      // and then "my%20nick"; a literal '+' was already encoded as %2B and is not affected.
      encodedNick = URLEncoder.encode(nickName).replaceAll("\\+", "%20");
      requestUrl = ApiUrls.setUserNickUrl(deviceId, uid, token, encodedNick);
      if (StringUtils.isNotBlank(requestUrl)) {
        Runnable requestRunnable = new Runnable() {
          @Override
          public void run() {
            ToastLog.logInfo(logTag, " Start Request ChangeUserNickRun... ");
            // Runs off the main thread; the URL is read through the accessor at run time, so it
            // uses the value stored just before submission.
            String jsonStr = NetConnctioUtils.reqToServer(getRequestUrl(ChangeNickActivity.this), null);
            if (null != jsonStr) {
              Message resultMessage = new Message();
              resultMessage.obj = jsonStr;
              resultMessage.what = 0;
              getHandler(ChangeNickActivity.this).sendMessage(resultMessage);
            } else {
              ToastLog.toastShortRes(ChangeNickActivity.this, R.string.internet_error);
            }
          }
        };

        // Each submission creates a new single-thread executor for one request.
        ExecutorService requestExecutor = Executors.newSingleThreadExecutor();
        requestExecutor.submit(requestRunnable);// 执行器提交线程
      }
    }
  }


  public Dialog showLoadingDialog(Context context) {
    // Only one dialog and one timeout are scheduled at a time; repeated calls return the existing
    // dialog.
    if (loadingDialog == null) {
      handler.sendEmptyMessageDelayed(2, timeoutMs);
      loadingDialog = DialogFactory.createLoadingDialog(context);
      loadingDialog.show();
    }
    return loadingDialog;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(com.brivaro.doorbell.R.layout.change_nick_activity);
    ButterKnife.bind(this);
    // deviceId must be set before any submit, because requestChangeNick passes it into the URL.
    deviceId = ServerConfig.getServerIpNew();
    initView();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removes the pending timeout and any queued result so neither touches views after
    // destruction.
    handler.removeCallbacksAndMessages(null);
  }

  @OnClick(com.brivaro.doorbell.R.id.btn_submit)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case com.brivaro.doorbell.R.id.btn_submit:
        //request change nick
        nickName = etNickName.getText().toString().trim();
        if (StringUtils.isNotBlank(nickName)) {
          tvNickErrorHint.setText(null);
          etNickName.setBackgroundResource(R.drawable.edit_style_registration_default);
          // Blank text cannot reach this point, so the check adds nothing beyond the watcher's
          // state.
          if (nickValid) {
            showLoadingDialog(ChangeNickActivity.this);
            requestChangeNick();
          }
        } else {
          // An empty nick shows the hint and error background without any request.
          tvNickErrorHint.setVisibility(View.VISIBLE);
          tvNickErrorHint.setText(R.string.hint_change_share_dev_nickname_bt);
          etNickName.setBackgroundResource(R.drawable.edit_style_registration_error);
        }
        break;
      default:
        break;
    }
  }

  @Override
  public void initTitleBar() {
    super.initTitleBar();
    //设置标题
    getTitleView().setText(R.string.personal_data_change_nic);
  }
}
