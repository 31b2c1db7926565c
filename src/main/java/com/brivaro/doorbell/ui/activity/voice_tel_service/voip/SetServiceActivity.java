/*
 * Shows the voice-service settings menu for one device and opens the matching screen for each row,
 * passing the device id read from the "device_bid" extra. During onCreate, the phone-recording row
 * is made visible only when the device's stored sip flag is 1 and paid service type 9 is open for
 * the user.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service.voip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.db3.BuddyInfoService;
import app.db3.PaidInfoManager;

import app.util.AppHolder;

/**
 * 语音服务设置界面
 */
public class SetServiceActivity extends BaseActivity {
  private String deviceBid;
  @BindView(R.id.rel_phone_rec) RelativeLayout rel_phone_rec;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentLayout(R.layout.activity_voip_set_service);
    ButterKnife.bind(this);
    deviceBid = getIntent().getStringExtra("device_bid");
    // Reads the device's record for the current user; sip is an int flag, and only the value 1
    // counts as enabled.
    int runInfos = BuddyInfoService.getInstance().findByUserAndBid(AppHolder.getDoorBellService().getUserName(),deviceBid).getSip();
    boolean sipEnabled = (1 == (runInfos));
    // Type 9 is the same paid-service check that ConnectActivity runs before it requests the VoIP
    // number.
    if (sipEnabled && PaidInfoManager.getInstance().buildPaidInfo(deviceBid, getUserName(), 9).isOpen()) { //电话录音开关打开&&付费购买vip
      rel_phone_rec.setVisibility(View.VISIBLE);
    }
  }

  @OnClick({R.id.rel_disturb, R.id.rel_phone_rec, R.id.rel_relation_phone})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rel_disturb: //免打扰
        // The do-not-disturb screen is started by action string, restricted to this app's package.
        Intent intent = new Intent("com.brivaro.doorbell.VoiceServiceSetActivity");
        intent.setPackage(getPackageName());
        intent.putExtra("device_bid", deviceBid);
        startActivity(intent);
        break;
      case R.id.rel_phone_rec: //电话录音
        Intent recordIntent = new Intent(this, CallRecordActivity.class);
        recordIntent.setPackage(getPackageName());
        recordIntent.putExtra("device_bid", deviceBid);
        startActivity(recordIntent);
        break;
      case R.id.rel_relation_phone: //已设号码
        Intent connectIntent = new Intent(this, ConnectActivity.class);
        connectIntent.setPackage(getPackageName());
        connectIntent.putExtra("device_bid", deviceBid);
        startActivity(connectIntent);
        break;
    }
  }


  @Override
  public void initTitleBar() {
    super.initTitleBar();
    getTitleBar().getTvTitleBarText().setText(getResources().getText(com.brivaro.doorbell.commons.R.string.voice_service_set));
    getTitleBar().getTvTitleBarText().setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.titlebar_tv_color));
  }
}
