/*
 * Handles requests that WeChat delivers through the ShareSDK handler activity, either relaunching
 * this app or showing the extra info attached to the message.
 */
package com.brivaro.doorbell.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import app.log.ToastLog;

public class WXEntryActivity extends WechatHandlerActivity {
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Only app-extend media is shown; a null message, a missing payload or any other media
		// type is ignored without a toast or a log.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
			ToastLog.logInfo("", "Info, WXEntryActivity obj.extInfo----->", obj.extInfo);
		}
	}
}
