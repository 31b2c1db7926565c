/*
 * Exposes three methods to WebView JavaScript: a click callback handed to a JsMethodListener, a
 * getter that returns a fixed sample device list, and a setter that stores and echoes a string.
 */
package jsbridge;

import android.webkit.JavascriptInterface;

import app.log.ToastLog;

public class JsBridge {
    private final String logTag = JsBridge.class.getSimpleName();
    private final JsMethodListener listener;

    /**
     * getDevListStr returns this constant every time; a string saved through setDevListStr never
     * replaces it.
     */
    private final String defaultDevList = "{\"dev_list\":[{\"dev_nick\":\"叮咚2\",\"dev_id\":\"oasjdfdasjfkdjsf\"},{\"dev_nick\":\"叮咚3\",\"dev_id\":\"oasjdfdasjfkdjsf\"}]}";

    private String devListStr = null;


    /**
     * The listener is stored without a null check and is called on every click callback, so it
     * must not be null.
     */
    public JsBridge(JsMethodListener listener) {

        this.listener = listener;
    }


    /**
     * 供 js 调用的点击回调，将 methodType 转交给监听者
     *
     * @param methodType
     */
    @JavascriptInterface
    public void clickEventCallbackFromJs(int methodType) {


        ToastLog.logDebug("test_js:", " js获得数据-->methodType: ", methodType);
        // JavaScript calls arrive on a WebView background thread, not the UI thread, so the
        // listener must switch threads itself before touching views.
        listener.onMethodTypeChanged(methodType);
    }

    /**
     * js 获得设备列表字符串
     *
     * @return 固定的示例设备列表 JSON
     */
    @JavascriptInterface
    public String getDevListStr() {

        ToastLog.logDebug("test_js:", " js获得数据-->devStr: ", defaultDevList);

        return defaultDevList;

    }

    /**
     * 保存 js 传入的设备列表字符串并原样返回
     *
     * @param devStr
     */
    @JavascriptInterface
    public String setDevListStr(String devStr) {
        //设置dev列表字符串
        devListStr = devStr;
        ToastLog.logDebug("test_js:", " 获得数据-->devListStr: ", devListStr);
        return devListStr;
    }
}
