/*
 * Stand-in for MobSDK's ShareSDK WeChat glue, which is not served: the activity WeChat starts to
 * hand the app a message. No WeChat client talks to this device, so it only closes itself; the
 * callbacks exist for the app to override.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
