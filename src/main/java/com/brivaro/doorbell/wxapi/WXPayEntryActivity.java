package com.brivaro.doorbell.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.event.EventMessage;
import app.log.ToastLog;

import ef.a_2;
import ef.b_2;
import ef.d;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives WeChat pay results and forwards them to the rest of the app as an event.
 */
public class WXPayEntryActivity extends Activity implements b_2 {
	
    private a_2 api;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		ToastLog.logDebug("MicroMsg.SDKSample.WXPayEntryActivity", "ho, WXPayEntryActivity onCreate");
		
		api = d.a(this, "YOUR_WECHAT_APP_ID");
		// Passes the launching intent to the SDK, which calls back b or a on this activity.
		api.b(getIntent(), this);
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Keeps getIntent() in step with the intent being handled when the activity is reused.
		setIntent(intent);
		ToastLog.logDebug("MicroMsg.SDKSample.WXPayEntryActivity", "ho, WXPayEntryActivity onNewIntent");
		
		api.b(intent, this);
	}

	/**
	 * Requests from WeChat are not handled here.
	 */
	@Override
	public void b(af.a_2 req) {
	}

	@Override
	public void a(af.b_2 resp) {
		// resp.a is logged as the error code of the pay response.
		ToastLog.logDebug("MicroMsg.SDKSample.WXPayEntryActivity", "ho, WXPayEntryActivity, onResp errCode = " + resp.a);
		
		EventMessage event = new EventMessage();
		// The code travels in the count field of an event of type 150, which subscribers must
		// match.
		event.setCount(resp.a);
		event.setType(150);
		EventBus.getDefault().post(event);
		// The activity closes after each response, so every pay result opens it anew.
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ToastLog.logDebug("MicroMsg.SDKSample.WXPayEntryActivity", "ho, WXPayEntryActivity onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		ToastLog.logDebug("MicroMsg.SDKSample.WXPayEntryActivity", "ho, WXPayEntryActivity onPause");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ToastLog.logDebug("MicroMsg.SDKSample.WXPayEntryActivity", "ho, WXPayEntryActivity onDestroy");
	}
}
