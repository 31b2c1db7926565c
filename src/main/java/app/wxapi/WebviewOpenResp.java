/*
 * Response built from a Bundle: BaseWxResp reads the shared fields, then the open-webview result
 * string is read from its own key.
 */
package app.wxapi;

import android.os.Bundle;

import app.wxapi.base.BaseWxResp;

/**
 * 打开webview的回调信息
 */
public class WebviewOpenResp extends BaseWxResp {

    public String openWebviewResult;

    public WebviewOpenResp(Bundle bundle) {
        readFromBundle(bundle);
    }

    @Override
    public void readFromBundle(Bundle bundle) {
        super.readFromBundle(bundle);
        // getString gives null when the key is absent.
        this.openWebviewResult = bundle.getString("_wxapi_open_webview_result");
    }

}
