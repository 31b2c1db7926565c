/*
 * Lets the user enter a phone number for a device's VoIP calls and saves it to the server. Tapping
 * the button rejects an empty entry; otherwise requestPhoneBind shows a loading dialog, schedules
 * a 15-second timeout message and posts a JSON body with the phone and the device id. The HTTP
 * callbacks do not touch the UI directly. They send message 1 on success or message 2 on failure
 * to ActivityHandler, which shows a toast and, on success, closes the screen. The device id comes
 * from the "bid" extra that ConnectActivity supplies.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.voip;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import app.url.ApiUrls;

import app.util.ServerConfig;

import app.log.ToastLog;

/**
 * voip呼叫地址修改界面
 */
public class ModifyVoipPhoneActivity extends BaseActivity {

  /**
   * The JSON content type for the POST body, parsed once and shared.
   */
  private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");

  @BindView(R.id.edt_input_number)
  EditText edt_input_number;
  @BindView(R.id.btn_sure)
  Button btn_sure;
  private String deviceBid;

  /**
   * Created as a field while the activity is built on the main thread, so its messages are handled
   * there.
   */
  private final ModifyVoipPhoneActivity.ActivityHandler handler = new ModifyVoipPhoneActivity.ActivityHandler(this);

  private String appKey, uid, token, username;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_modify_voip_phone);
    ButterKnife.bind(this);
    deviceBid = getIntent().getStringExtra("bid");
    // appKey holds the server address from ServerConfig and is passed first when the save URL is
    // built.
    appKey = ServerConfig.getServerIpNew();
    username = getIntent().getStringExtra("username");
    // uid and token come from stored preferences and go into the request URL.
    uid = preferences.getString("uid");
    token = preferences.getString("token");
    btn_sure.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String phoneNumber = edt_input_number.getText().toString();
        // Only an empty entry is refused; any other text, including spaces, is sent as it is.
        if (phoneNumber.length() == 0) {
          ToastUtils.showShort(getString(com.brivaro.doorbell.R.string.robot_add_account_phone));
          return;
        }
        requestPhoneBind(phoneNumber, deviceBid);
      }
    });
  }

  private void requestPhoneBind(String tel, String deviceBid) {
    showLoadingDialog(ModifyVoipPhoneActivity.this, -1, false);
    // Message 0 dismisses the dialog after 15 s whatever the request does; messages 1 and 2 do not
    // remove it.
    handler.sendEmptyMessageDelayed(0, 15000L); //超时后关闭加载框
    String deviceBookUrl = ApiUrls.deviceBookSaveUrl(appKey, uid, token);
    JSONObject json = new JSONObject();
    try {
      json.put("phone", tel);
      json.put("deviceId", deviceBid);
    } catch (JSONException e) {
      // Both keys are literal strings, and any failure here surfaces as an unchecked exception
      // instead of sending a partial body.
      throw new RuntimeException(e);
    }

    HttpClient.postString()
        .mediaType(JSON_MEDIA_TYPE)
        .content(json.toString())
        .url(String.valueOf(deviceBookUrl))
        .build()
        .execute(new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int id) {
            handler.sendEmptyMessage(2);
          }

          @Override
          public void onResponse(String response, int id) {
            Log.e("VOIP PHONE", response);
            try {
              JSONObject jsonObject = new JSONObject(response);
              // optInt returns 0 when "code" is missing or not a number, so such a reply also
              // takes the success path.
              if (jsonObject.optInt("code") == 0) {
                handler.sendEmptyMessage(1);
              } else {
                handler.sendEmptyMessage(2);
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        });

  }

  /**
   * Holds the activity through a WeakReference so the delayed timeout message does not keep a
   * finished activity alive; messages that arrive after the activity is collected are only logged.
   */
  private static class ActivityHandler extends Handler {
    private final String tag = ActivityHandler.class.getSimpleName();
    private final WeakReference activityRef;

    public ActivityHandler(ModifyVoipPhoneActivity activity) {
      this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      ModifyVoipPhoneActivity activity = (ModifyVoipPhoneActivity) activityRef.get();

      if (activity != null) {
        switch (msg.what) {
          // Only this case dismisses the loading dialog.
          case 0: { //请求超时
            activity.dismissLoadingDialog();
            break;
          }
          case 1: { //修改成功
            ToastUtils.showShort(activity.getString(com.brivaro.doorbell.commons.R.string.update_success));
            activity.finish();
            break;
          }
          // The screen stays open so the user can try again.
          case 2: { //修改失败
            ToastUtils.showShort(activity.getString(com.brivaro.doorbell.commons.R.string.update_failed));
            break;
          }
        }
      } else {
        ToastLog.logDebug(tag, " ModifyVoipPhoneActivity-->activity is null... ");
      }
      super.handleMessage(msg);
    }
  }

  @Override
  public void initTitleBar() {
    super.initTitleBar();
    getTitleBar().getTvTitleBarText().setText(getResources().getText(com.brivaro.doorbell.R.string.modify_voip_phone));
  }

}
