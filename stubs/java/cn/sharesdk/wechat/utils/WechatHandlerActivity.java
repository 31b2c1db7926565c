/*
 * Stand-in for MobSDK's ShareSDK WeChat glue, which is not served: the activity WeChat starts to
 * hand the app a message. It reads WeChat's intent through the served WeChat SDK (com.tencent.mm.opensdk)
 * and hands a message view or a message request to the callbacks the app overrides, then closes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null, false).handleIntent(getIntent(), new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                if (req instanceof ShowMessageFromWX.Req) {
                    onShowMessageFromWXReq(message(((ShowMessageFromWX.Req) req).message));
                } else if (req instanceof GetMessageFromWX.Req) {
                    onGetMessageFromWXReq(new WXMediaMessage());
                }
            }

            // Responses are dropped here; in ShareSDK, the result of a WeChat share or login goes
            // on to the platform's PlatformActionListener.
            @Override
            public void onResp(BaseResp resp) {
            }
        });
        finish();
    }

    /** ShareSDK's own copy of the message: the app-extend object keeps its extInfo. */
    private static WXMediaMessage message(com.tencent.mm.opensdk.modelmsg.WXMediaMessage sent) {
        WXMediaMessage msg = new WXMediaMessage();
        if (sent != null && sent.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = ((com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) sent.mediaObject).extInfo;
            msg.mediaObject = obj;
        }
        return msg;
    }

    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
