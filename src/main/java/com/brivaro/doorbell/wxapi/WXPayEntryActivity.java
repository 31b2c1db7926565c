/*
 * Receives WeChat Pay results through the open SDK and passes them to the rest of the app over
 * EventBus. Each created or re-delivered intent is handed to the SDK, which calls back onResp.
 * That posts an event of type 150 carrying the response's error code, then closes the activity.
 */
package com.brivaro.doorbell.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.event.EventMessage;
import app.log.ToastLog;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	
    /**
     * Created in onCreate, and onNewIntent relies on it already being set.
     */
    private IWXAPI api;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		ToastLog.logDebug("MicroMsg.SDKSample.WXPayEntryActivity", "ho, WXPayEntryActivity onCreate");
		
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Replaces the stored intent so that later getIntent calls see the newest delivery rather
		// than the one that started the activity.
		setIntent(intent);
		ToastLog.logDebug("MicroMsg.SDKSample.WXPayEntryActivity", "ho, WXPayEntryActivity onNewIntent");
		
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// resp.errCode is logged as the error code of the pay response.
		ToastLog.logDebug("MicroMsg.SDKSample.WXPayEntryActivity", "ho, WXPayEntryActivity, onResp errCode = " + resp.errCode);
		
		EventMessage event = new EventMessage();
		// The error code travels in the event's count field, and subscribers tell pay results
		// apart by type 150.
		event.setCount(resp.errCode);
		event.setType(150);
		EventBus.getDefault().post(event);
		// Finishing here keeps the activity alive only until a response arrives.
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
