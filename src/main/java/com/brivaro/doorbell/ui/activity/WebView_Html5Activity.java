/*
 * Hosts a WebView that shows help and service pages, choosing the page by the integer "h5_type"
 * intent extra. onCreate builds and configures the WebView, then by type either asks the server
 * for a configured help address (allCustomHelpUrlRequestOperation, answered in
 * HelpResponseCallback), posts the passed-in h5Url through reloadTask, or loads h5Url at once.
 * Every page load returns to the main thread through ActivityHandler messages: 0 loads a URL, 5
 * downloads a page into the cache on a worker thread, and 6 opens that cached file. Page script
 * reaches the activity through JsBridge, which reports clicks to onMethodTypeChanged, and the
 * face-service request started there reports back as messages 1 to 4. The shared fields h5Type,
 * devType, language, helpKey and webViewUrl carry state between these steps.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import app.url.ApiUrls;
import app.http.callback.StringCallback;
import app.doorbell.util.FileHelper;
import app.http.HttpClient;
import jsbridge.JsBridge;
import jsbridge.JsMethodListener;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.storage.UserPrefs;
import app.util.DeviceToolsHelper;
import com.brivaro.doorbell.tools.network.NetConnctioUtils;
import app.util.Prefs;
import app.util.ServerConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView的h5处理类
 */
public class WebView_Html5Activity extends BaseActivity implements JsMethodListener{
    private final String tag = WebView_Html5Activity.class.getSimpleName();
    /*H5跳转类型标校*/
    private int h5Type;
    /*H5跳转链接*/
    private String h5Url;
    //H5跳转链接标题
    private String h5Title = "";
    /*H5界面视图*/
    @BindView(R.id.linear_webView)
    LinearLayout linearWebView;
    /*H5界面webView*/
    private WebView webView;
    /*当前登录用户名*/
    private String userName;
    /*用户登录的UID*/
    private String uid;
    /*用户登录的TOKEN*/
    private String token;
    //设备类型信息
    private int devType = 0;
    /**
     * Set in initTitleBar from Prefs.isCnMainland(); it chooses which server answers the help
     * lookup and whether the title bar shows the customer-service entry.
     */
    private boolean staffServiceEnabled;
    //用户登录信息存储
    private SecurePrefs prefs;
    //用户账户信息存储
    private UserPrefs userStore;
    /*默认的访问服务器服务地址IP*/
    private String apiHost = null;
    /*模拟接口数据*/
    private final String mockDevListJson = "{\"dev_list\":[{\"dev_nick\":\"叮咚2\",\"dev_id\":\"oasjdfdasjfkdjsf\"},{\"dev_nick\":\"叮咚3\",\"dev_id\":\"oasjdfdasjfkdjsf\"}]}";
    // Log 标记
    private final String moduleTag = "Webview_H5_Module";
    /*API接口请求参数*/
    private Map paramMap = null;
    /*创建Handler*/
    private final ActivityHandler handler = new ActivityHandler(this);
    //是否加载中
    private boolean pageLoading = false;
    //是否加载完成
    private boolean pageOk = false;

    /**
     * pageLoading and pageOk track whether the page that last started has also finished.
     * shouldOverrideUrlLoading returns pageOk, so navigations made while a page is still loading
     * go through, but once it has finished, further navigations from it are blocked.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Clearing pageLoading here means a finish callback for the page just navigated away
            // from leaves pageOk false. A following onPageStarted sets pageLoading back to true.
            pageLoading = false;
            ToastLog.logInfo(tag, " shouldOverrideUrlLoading() isPageOk: ", pageOk);
            // Returning true stops the WebView from loading the request. Returning false lets it
            // load as usual.
            return pageOk;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // A new load always starts as not finished, so navigations stay allowed until
            // onPageFinished runs.
            pageLoading = true;
            pageOk = false;
            ToastLog.logInfo(tag, " onPageStarted() 开始加载 ");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Example: started (pageLoading true), then finished, gives pageOk true. Started, then
            // redirected (pageLoading false), then an old finish callback, gives pageOk false.
            pageOk = pageLoading;
            ToastLog.logInfo(tag, " onPageFinished() 开始完成 ");
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler errorHandler, SslError error) {
            // A dialog can't be shown on a closing activity, so the error is answered at once.
            // Every branch below ends in exactly one proceed or cancel call on the handler.
            if (isFinishing() || isDestroyed()) {
                // 页面正在关闭，取消处理
                errorHandler.cancel();
            } else {
                // 显示对话框让用户选择是否继续访问
                AlertDialog.Builder builder = new AlertDialog.Builder(WebView_Html5Activity.this);
                builder.setTitle("SSL 证书错误");
                builder.setMessage("SSL 证书存在问题，是否继续访问？");
                builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        errorHandler.proceed();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        errorHandler.cancel();
                    }
                });
                // Back press or a tap outside the dialog counts as cancel, so the handler is
                // always answered.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        errorHandler.cancel();
                    }
                });
                builder.show();
            }
        }
    };

    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // A new-window request gets the current WebView back through the transport, so content
            // meant for a new window loads in place.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(view);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onGeolocationPermissionsHidePrompt() {
            super.onGeolocationPermissionsHidePrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // Each path below answers the callback once. The last argument, false, means the
            // answer is not kept, so the origin asks again on its next request.
            AlertDialog.Builder builder = new AlertDialog.Builder(WebView_Html5Activity.this);
            builder.setMessage(origin + " 请求获取您的位置信息");
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, true, false);
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.invoke(origin, false, false);
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    callback.invoke(origin, false, false);
                }
            });
            builder.create().show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }
    };

    /**
     * Static so it holds no implicit reference to the activity. It is built during field setup on
     * the main thread and so is bound to the main looper. Worker threads (reloadTask,
     * applyFaceService, downloadHelpPage) and the HTTP callback send messages here, so WebView and
     * toast calls run on the main thread.
     */
    private static class ActivityHandler extends Handler {

        private final String tag = ActivityHandler.class.getSimpleName();

        // 弱引用持有Activity，避免内存泄漏
        private final WeakReference activityRef;

        public ActivityHandler(WebView_Html5Activity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message message) {
            // If the activity has been collected, the message is dropped and only logged.
            final WebView_Html5Activity activity = (WebView_Html5Activity) activityRef.get();
            if (activity != null) {
                switch (message.what) {
                    // Load a remote address. A blank URL, or a WebView already cleared to null by
                    // onDestroy, makes this a no-op.
                    case 0:
                        String mUrl = (String) message.obj;
                        if (StringUtils.isNotBlank(mUrl) && (activity.webView != null)) {
                            activity.webView.loadUrl(mUrl);
                        }
                        break;
                    // Face service applied (server code 0): tell the user and close the screen.
                    case 1:
                        ToastLog.toastShortText(activity, activity.getResources()
                                .getString(com.brivaro.doorbell.commons.R.string.dev_face_service_apply_hint));
                        activity.finish();
                        break;
                    // Server code 4800: switch to help type 4 and run the help lookup again, which
                    // replaces the current page when it answers.
                    case 2:
                        activity.h5Type = 4;
                        activity.allCustomHelpUrlRequestOperation();
                        break;
                    case 3:
                        ToastLog.toastShortText(activity, activity.getResources()
                                .getString(com.brivaro.doorbell.commons.R.string.dev_face_vip_service_no_support));
                        break;
                    case 4:
                        ToastLog.toastShortText(activity, activity.getResources()
                                .getString(com.brivaro.doorbell.R.string.internet_error));
                        break;
                    case 5:
                        // Network reads can't run on the main thread, so the download goes to a
                        // worker. It reports back as message 6 when it succeeds.
                        final String url = (String) message.obj;
                        if(url != null) {
                            Executors.newSingleThreadExecutor().submit(new Runnable() {
                                @Override
                                public void run() {
                                    activity.downloadHelpPage(url);
                                }

                            });
                        }
                        break;
                    case 6:
                        //本地文件打开
                        String filePath = (String) message.obj;
                        // Open the cached copy written by downloadHelpPage. This relies on
                        // setAllowFileAccess(true) from onCreate.
                        if (StringUtils.isNotBlank(filePath) && (activity.webView != null)) {
                            activity.webView.loadUrl("file:///"+filePath);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " WebView_Html5Activity-->activity is null... ");
            }
            super.handleMessage(message);
        }
    }
    //帮助页面URL
    private String webViewUrl = null;
    //当前语言
    private String language = "cn";
    //帮助类型
    private String helpKey = null;
    /**
     * 自定义Help跳转URL地址回调
     */
    public class HelpResponseCallback extends StringCallback {

        /**
         * A failed request is only logged and no message is sent, so the page stays empty.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logDebug(tag, " allCustomHelpUrlRequestOperation() e: ", e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            // The raw body is handed on unchanged. All parsing and the fallback choice happen in
            // handleResponse.
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {
            // A blank body sends nothing, so no page loads.
            if (StringUtils.isNotBlank(response)) {
                ToastLog.logDebug(tag, " allCustomHelpUrlRequestOperation() response: ", response);
                try {
                    JSONObject infoJson = new JSONObject(response);
                    // optInt gives 0 when "code" is missing, so such a body counts as success.
                    // optString gives "" when helpKey is missing, which is blank and leads to the
                    // built-in fallback below.
                    int errCode = infoJson.optInt("code");
                    if (errCode == 0) {
                        // webViewUrl is a field and is only replaced on code 0. After an error
                        // code or a parse failure, any value it held from an earlier lookup is
                        // kept and loaded again.
                        webViewUrl = infoJson.optString(helpKey);
                    } else {
                        ToastLog.logDebug(tag, " allCustomHelpUrlRequestOperation() errCode: ", errCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // 通知加载页面
                Message msg = new Message();
                // Built-in address per type when the server gave none. Example: type 8 with
                // devType 46 uses sketchMapUrl(language, 46). Types with no case here (19, 23, 24)
                // leave the value blank, and the handler then ignores message 0.
                if(StringUtils.isBlank(webViewUrl)) {
                    ToastLog.logDebug(tag, " webViewUrl is null get local connect... ");
                    switch (h5Type) {
                        case 1://有问必答
                            webViewUrl = ApiUrls.helpPageUrl(language);
                            break;
                        case 2:
                            webViewUrl = ApiUrls.helpQ3Url(language);
                            break;
                        case 3://人脸识别
                            webViewUrl = ApiUrls.faceRecognitionCardUrl(language);
                            break;
                        case 4:
                            webViewUrl = ApiUrls.faceReviewUrl(language);
                            break;
                        case 5://质保条款
                            webViewUrl = "http://www.vendor.example/shouhou/144.html";
                            break;
                        case 7://网络故障
                            webViewUrl = ApiUrls.networkHintUrl(language);
                            break;
                        case 8://设备草图
                            webViewUrl = ApiUrls.sketchMapUrl(language,devType);
                            break;
                        case 9://无法绑定
                            webViewUrl = ApiUrls.bindHintUrl(language);
                            break;
                        case 10://WiFi密码错误
                            webViewUrl = ApiUrls.helpSolution1Url(language);
                            break;
                        case 11:
                            webViewUrl = ApiUrls.helpSolution2Url(language);
                            break;
                        case 12://网络频率不兼容
                            webViewUrl = ApiUrls.helpSolution3Url(language);
                            break;
                        case 13:
                            webViewUrl = ApiUrls.helpSolution4Url(language);
                            break;
                        case 14://人脸审核未通过
                            webViewUrl = ApiUrls.faceNotApprovedUrl(language);
                            break;
                        case 15://人脸照片使用注意
                            webViewUrl = ApiUrls.faceUsingMatureUrl(language);
                            break;
                        case 16:
                            webViewUrl = ApiUrls.surveyUrl(language);
                            break;
                        case 18://Tmall产品绑定
                            webViewUrl = ApiUrls.bindTmallFlowChartUrl(language);
                            break;
                        case 20://操作指南
                            webViewUrl = ApiUrls.operatingManualUrl(language,devType);
                            break;
                        case 21:
                            webViewUrl = ApiUrls.saveModeHelpUrl(language);
                            break;
                        default:
                            break;
                    }
                } else {
                    ToastLog.logDebug(tag, " webViewUrl is not null... ");
                }
                ToastLog.logDebug(tag, " allCustomHelpUrlRequestOperation() webViewUrl: ", webViewUrl);
                // Message 0 goes through the handler, so loadUrl runs on the main thread whatever
                // thread this callback arrives on.
                msg.obj = webViewUrl;
                msg.what = 0;
                handler.sendMessage(msg);
            } else {
                ToastLog.logDebug(tag, " allCustomHelpUrlRequestOperation() response is null... ");
            }
        }
    };

    /**
     * 获取自定义帮助页面地址并发起请求
     */
    public void allCustomHelpUrlRequestOperation() {
        // Builds the lookup address from server, app key, help key and language, then starts an
        // asynchronous GET whose answer HelpResponseCallback turns into a message 0 load. It uses
        // the current h5Type and devType, so callers must set those first, as handler case 2 does.
        ToastLog.logWarning(tag, " allCustomHelpUrlRequestOperation() start... ");
        // devType -7 always uses getServerIpNew, whatever staffServiceEnabled says.
        String servIp = staffServiceEnabled?ServerConfig.getServerIpNew():ServerConfig.getServerIp();
        if(devType == -7){
            servIp = ServerConfig.getServerIpNew();
        }
        // 应用标识
        String appKey = ServerConfig.getAppKey();
        // The language code is normalized for the server: "zh" becomes "cn", blank becomes "cn",
        // and other codes such as "en" pass unchanged. The result is stored in the field, so the
        // fallback URLs use it too.
        language = DeviceToolsHelper.getLanguage(this);
        if (StringUtils.isNotBlank(language)) {
            if (language.equals("zh")) {
                language = "cn";
            }
        } else {
            language = "cn";
        }

        // Maps the page type to the server key. Types with no case, such as 24, keep helpKey at
        // its earlier value, which is null on the first call, so the request below is skipped and
        // nothing loads.
        switch (h5Type) {
            case 1://有问必答
                helpKey = "help_faq";
                break;
            case 2:
                helpKey = "help_device_offline";
                break;
            case 3://人脸识别
                helpKey = "face_recognition_card";
                break;
            case 4:
                helpKey = "face_review";
                break;
            case 5://质保条款
                helpKey = "warranty_clause";
                break;
            case 7://网络故障帮助
                helpKey = "help_network_hint";
                break;
            case 8://设备草图
                // The sketch key depends on the device model number. Example: devType 51 gives
                // "help_sketch_map_CE200". The intent default 5 is not listed and gives
                // "help_sketch_map".
                switch (devType) {
                    case 45:
                    case 51:
                    case 52:
                        helpKey = "help_sketch_map_CE200";
                        break;
                    case 37:
                    case 39:
                    case 41:
                    case 43:
                    case 48:
                    case 49:
                    case 56:
                    case 61:
                    case 62:
                    case 63: {
                        helpKey = "help_sketch_map_t1";
                        break;
                    }
                    case 9: {
                        helpKey = "help_sketch_map_c01";
                        break;
                    }
                    case 46: {
                        helpKey = "help_sketch_map_T21";
                        break;
                    }
                    case 47:
                    case 1005: {
                        helpKey = "help_sketch_map_e6";
                        break;
                    }
                    case 44:
                    case 50:
                    case 53:
                    case 64:
                    case 65:
                    case 66:
                    case 73:
                    case 1006:
                    case 1008:
                    case 1011:
                    case 1012:
                    case 1022:
                    case 1023: {
                        helpKey = "help_sketch_map_h5";
                        break;
                    }
                    case -7: {
                        helpKey = "help_sketch_map_C03";
                        break;
                    }
                    default: {
                        helpKey = "help_sketch_map";
                        break;
                    }
                }
                break;
            case 9://无法绑定
                helpKey = "help_bind_hint";
                break;
            case 10:
                helpKey = "help_wifi_pw_error";
                break;
            case 11:
                helpKey = "help_bind_timeout";
                break;
            case 12:
                helpKey = "help_network_band_error";
                break;
            case 13:
                helpKey = "help_default";
                break;
            case 14://人脸审核未通过
                helpKey = "face_not_approved";
                break;
            case 15://人脸照片使用注意
                helpKey = "face_using_mature";
                break;
            case 16:
                helpKey = "help_integral_survey";
                break;
            case 18://Tmall产品绑定指南
                helpKey = "t1_bindTmall";
                break;
            case 19:
                helpKey = "e1pro_wifi_operation";
                break;
            case 20://操作指南
                // Example: devType 1030 gives "operation_help_VL2", and any unlisted devType gives
                // "operation_help_CE200".
                switch (devType) {
                    case 45:
                    case 51:
                    case 52:
                        helpKey = "operation_help_CE200";
                        break;
                    case 46:
                        helpKey = "operation_help_T21";
                        break;
                    case 44:
                    case 50:
                    case 53:
                    case 1006: {
                        helpKey = "operation_help_H5";
                        break;
                    }
                    case 71:
                    case 72:
                    case 1014:
                    case 1016:
                    case 1018:
                    case 1021:
                        helpKey = "operation_help_VL2";
                        break;
                    case 68:
                    case 69:
                    case 1010:
                    case 1015:
                    case 1017:
                    case 1019:
                    case 1020:
                    case 1029:
                        helpKey = "operation_help_VL0";
                        break;
                    case 1024:
                    case 1025:
                    case 1026:
                    case 1027:
                    case 1028:
                    case 1030:
                    case 1031:
                    case 1032:
                    case 1033:
                    case 1034:
                    case 1035:
                    case 1036:
                    case 1037:
                    case 1038:
                    case 1039:
                    case 1040:
                    case 1041:
                    case 1042:
                    case 1043:
                    case 1044:
                    case 1045:
                    case 1046:
                    case 1047:
                    case 1048:
                    case 1049: {
                        helpKey = "operation_help_VL2";
                        break;
                    }
                    case 32000: {
                        helpKey = "operation_help_VL2";
                        break;
                    }
                    case 24001:
                    case 24002:
                    case 24003: {
                        helpKey = "operation_help_VL2";
                        break;
                    }
                    default: {
                        helpKey = "operation_help_CE200";
                        break;
                    }
                }
                break;
            case 21:
                helpKey = "add_help_save_mode_h5";
                break;
            case 23:
                helpKey = "operation_help_C03";
                break;
            default:
                break;
        }
        // Both values are needed to build the address. Without either one, only a log entry is
        // written and the page stays empty.
        if (StringUtils.isNotBlank(appKey) && StringUtils.isNotBlank(helpKey)) {
            // "101" is passed through as given to ApiUrls.customValueUrl.
            String customHelpUrl = ApiUrls.customValueUrl(servIp, "101",
                    appKey, helpKey, language);
            if (StringUtils.isNotBlank(customHelpUrl)) {
                ToastLog.logInfo(tag, " allCustomHelpUrlRequestOperation() customHelpUrl: ",
                        customHelpUrl);
                // execute is asynchronous: this method returns at once, and the result arrives in
                // HelpResponseCallback.
                HttpClient.get()
                        .url(customHelpUrl)
                        .build()
                        .execute(new HelpResponseCallback());
            } else {
                ToastLog.logDebug(tag, " allCustomHelpUrlRequestOperation() customHelpUrl null... ");
            }
        } else {
            ToastLog.logDebug(tag, " allCustomHelpUrlRequestOperation() appId or appKey or key is null... ");
        }
    }
    /**
     * 下载帮助页面到本地缓存，完成后通知加载本地文件
     *
     * @param url
     */
    private  boolean downloadHelpPage(String url) {
        // Runs on a worker thread started by handler case 5. It streams the body in 1024-byte
        // chunks into help.html in the cache directory, overwriting any earlier copy, then posts
        // message 6 with the file path. Any exception is printed and no message is sent, so
        // nothing loads. The return value is always false.
        try {
            URL pageUrl = new URL(url);
            URLConnection conn = pageUrl.openConnection();
            InputStream is = conn.getInputStream();
            // Only logged. URLConnection reports -1 when the length is unknown, and the copy loop
            // does not depend on it.
            int size = conn.getContentLength();
            ToastLog.logDebug(tag, " contentLength: " + size);
            String FileName  = FileHelper.getCacheDirectory(this)+File.separator+"help.html";
            byte[] bs = new byte[1024];
            int len;
            OutputStream os = new FileOutputStream(FileName);
            // read returns -1 at end of stream. Each pass writes only the len bytes actually read,
            // so a short last chunk is not padded.
            while ((len = is.read(bs)) != -1) {
                os.write(bs, 0, len);
            }
            os.close();
            is.close();
            Message msg = new Message();
            msg.obj = FileName;
            msg.what = 6;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 处理多窗口
     * @param webSettings
     */
    private  void enableMultiWindow(WebSettings webSettings) {
        // Multiple windows are turned off while script may still open windows on its own. Such
        // requests are routed back into this view by chromeClient.onCreateWindow.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }
    /**
     * 跳转打开在线客服服务
     *
     * @param logo
     * @param title
     */
    private  void openCustomerService(String logo,String  title) {
        // Opens the customer-service SDK screen. logo and title go into the ConsultSource along
        // with fixed label strings.
        Unicorn.openServiceActivity(this, "叮咚客服", new ConsultSource(logo,title, "设备456789"));
    }

    /**
     * 处理存储
     * @param webSettings
     */
    private  void enableDomStorage(WebSettings webSettings) {
        //HTML5的本地存储
        webSettings.setDomStorageEnabled(true);
        // DOM storage and the database API are both switched on so H5 pages can keep local data.
        webSettings.setDatabaseEnabled(true);
    }

    /**
     * 点击事件检测
     *
     * @param clickType
     */
    @Override
    public void onMethodTypeChanged(int clickType) {
        // Called through the JsMethodListener handed to JsBridge in onCreate. Type 1 closes the
        // screen, type 2 starts the face-service request, and other values are only logged.
        ToastLog.logInfo(tag, " clickType: ", clickType);

        switch (clickType) {
            case 1://返回
                finish();
                break;
            case 2:
                applyFaceService();
                break;
        }
    }

    /**
     * 获取存储用户账户名
     * @param mActivity
     * @return
     */
    public String getStoredUserName(Context mActivity) {
        // Created on demand, so this works even if the store has not been built yet.
        if (userStore == null) {
            userStore = new UserPrefs(mActivity);
        }
        return userStore.getString("userName");
    }

    /**
     * 初始化
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: ButterKnife must bind linearWebView before the WebView is added to
        // it, and prefs must exist before uid and token are read.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.webview_home_activity);
        ButterKnife.bind(this);
        //创建map对象
        if(paramMap == null) {
            paramMap = new HashMap();
        }
        //存储对象
        if (prefs == null) {
            prefs = new SecurePrefs(this);
        }
        //用户账户存储对象
        if (userStore == null) {
            userStore = new UserPrefs(this);
        }
        //初始化服务器地址IP
        apiHost = ServerConfig.getServerIpNew();
        //初始化用户的UID
        uid = prefs.getString("uid");
        //初始化TOKEN
        token = prefs.getString("token");
        //获取跳转标识符
        h5Type = getIntent().getIntExtra("h5_type", 0);
        //获取跳转链接
        h5Url = getIntent().getStringExtra("h5_type_url");

        ToastLog.logDebug(tag,"style_url......",h5Url);
        //获取标题
        h5Title = getIntent().getStringExtra("h5_type_title");
        //获取设备类型
        devType = getIntent().getIntExtra("dev_type", 5);
        // devType falls back to 5 when the extra is missing. The built WebView fills the bound
        // container.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        //创建视图
        webView = new WebView(WebView_Html5Activity.this);
        //视图绑定
        webView.setLayoutParams(layoutParams);
        //加入控件视图
        linearWebView.addView(webView);

        WebSettings mWebSettings = webView.getSettings();
        //允许支持缩放比
        mWebSettings.setSupportZoom(true);
        //挤占屏幕方式显示视图
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setAllowContentAccess(true);
        // File access is needed for the file URLs loaded by handler case 6.
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setLoadsImagesAutomatically(true);
        // JavaScript must be on for the page to call the "android" object registered below.
        mWebSettings.setJavaScriptEnabled(true);
        enableDomStorage(mWebSettings);
        enableMultiWindow(mWebSettings);
        //添加JS接口
        webView.addJavascriptInterface(new JsBridge(this), "android");
        // Both clients are set before any load below, so the first page already goes through the
        // navigation and SSL rules above.
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        //标识
        switch (h5Type) {
            // Help types resolve their address through the server lookup. Types 6, 17 and 22 post
            // h5Url through reloadTask, type 25 loads h5Url directly, and any other type leaves
            // the view empty.
            case 1://有问必答
            case 2:
            case 3://人脸识别
            case 4:
            case 5://质保条款
            case 7://网络排查
            case 8://设备-草图
            case 9://无法绑定
            case 10:
            case 11:
            case 12:
            case 13:
            case 14://人脸审核未通过
            case 15://人脸照片使用注意
            case 16:
            case 18://Tmall产品绑定
            case 19:
            case 20://操作指南
            case 21:
            case 23:
            case 24:
                ToastLog.logDebug(tag," help_style: ", h5Type);
                allCustomHelpUrlRequestOperation();
                break;
            case 6:
            case 17:
            case 22:
                // reloadTask only builds a message, and the handler then loads h5Url on the main
                // thread. For type 17 it triggers the download-to-cache path instead.
                Executors.newSingleThreadExecutor().submit(reloadTask);
                break;
            case 25:
                webView.loadUrl(h5Url);
                break;
            default:
                break;
        }
    }
    /**
     * onDestroy
     */
    @Override
    protected void onDestroy() {
        // The WebView is taken off its parent before destroy, and its clients are removed so late
        // callbacks don't reach a finished activity. Setting the field to null makes handler cases
        // 0 and 6 ignore messages that arrive afterwards.
        super.onDestroy();
        ToastLog.logInfo(tag, "WebView_Html5Activity, onDestroy start...");
        if(webView != null) {
            ToastLog.logInfo(tag, "WebView_Html5Activity, mWebView clearHistory...");
            //清除历史记录
            webView.clearHistory();
            //获取父类控件移除本控件
            ((ViewGroup) webView.getParent()).removeView(webView);
            //清空记录
            webView.loadUrl("about:blank");
            //停止读取
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            //销毁
            webView.destroy();
            //置空
            webView = null;
        }
    }

    /**
     * onPause
     */
    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers stops JavaScript timers for every WebView in the process, not just this one,
        // so onResume must call resumeTimers to undo it.
        webView.onPause();
        webView.pauseTimers();
    }
    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause. Without resumeTimers, script timers stay paused after the user
        // returns.
        webView.onResume();
        //恢复依赖于 WebView#pauseTimers() 的所有计时器
        webView.resumeTimers();
    }
    /**
     * 申请人脸识别服务
     */
    public void applyFaceService() {
        // Does nothing unless server address, uid and token are all non-blank. The request runs on
        // a worker thread and each outcome is posted to the handler: code 0 sends 1, 4800 sends 2,
        // 4608 or any other code sends 3, and an empty reply sends 4. A reply that is not JSON
        // sends nothing.
        if(StringUtils.isNotBlank(apiHost)&&StringUtils.isNotBlank(uid)&&StringUtils.isNotBlank(token)) {
            //服务申请链接
            final String getApplyFaceServiceUrl = ApiUrls.faceDetectTrialUrl(apiHost, uid, token);
            if (StringUtils.isNotBlank(getApplyFaceServiceUrl)) {
                ToastLog.logInfo(tag, " getApplyFaceServiceUrl: ", getApplyFaceServiceUrl);
                Executors.newSingleThreadExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        String applyFaceServiceInfo = NetConnctioUtils.reqToServer(
                                getApplyFaceServiceUrl, null);
                        if (StringUtils.isNotBlank(applyFaceServiceInfo)) {
                            ToastLog.logInfo(tag, " applyFaceServiceInfo.toString(): ",
                                    applyFaceServiceInfo);
                            try {
                                int resCode = new JSONObject(
                                        applyFaceServiceInfo).optInt("code");
                                switch (resCode) {
                                    case 4800:
                                        handler.sendEmptyMessage(2);
                                        break;
                                    case 4608:
                                        handler.sendEmptyMessage(3);
                                        break;
                                    case 0:
                                        handler.sendEmptyMessage(1);
                                        break;
                                    default:
                                        handler.sendEmptyMessage(3);
                                        ToastLog.logInfo(tag, " DoorBellDetails S1 Dev Wallpaper req fail !!");
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            handler.sendEmptyMessage(4);
                            ToastLog.logInfo(tag, " DoorBellDetails S1 Dev Wallpaper req reqTimeout !!");
                        }
                    }
                });
            }
        }
    }
    /**
     * H5数据加载显示
     */
    Runnable reloadTask = new Runnable() {
        @Override
        public void run() {
            // A null h5Url posts nothing, so the view stays empty.
            if(h5Url != null) {
                Message msg = new Message();
                msg.obj = h5Url;
                if(h5Type == 17){
                    msg.what = 5;
                }else {
                    msg.what = 0;
                }
                handler.sendMessage(msg);
            }
        }
    };
    /**
     * 初始化base类的标题控件信息
     */
    @Override
    public void initTitleBar() {
        // Reads h5Type straight from the intent rather than from the field, and sets
        // staffServiceEnabled, which allCustomHelpUrlRequestOperation later reads. The
        // customer-service entry is only added for type 1 when staffServiceEnabled is true.
        super.initTitleBar();
        userName = getStoredUserName(this);//客服业务使用用户的用户名
        h5Type = getIntent().getIntExtra("h5_type", 0);//服务类型标识
        staffServiceEnabled = Prefs.isCnMainland();
        if (h5Type == 1 && staffServiceEnabled) {//展示客服入口
            // setCompoundDrawables draws nothing useful without bounds, so bounds are set to the
            // drawable's own minimum size first.
            Drawable drawable = getResources().getDrawable(com.brivaro.doorbell.R.drawable.staff_service);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            getRightTitleText().setCompoundDrawablePadding(15);
            getRightTitleText().setCompoundDrawables(drawable, null, null,null);
            getRightTitleText().setText("客服");
            getRightTitleText().setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.textTitleColor));
            getRightTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank stored user name is replaced with a fixed label, so the service
                    // title always names someone.
                    if(StringUtils.isBlank(userName)){
                        userName = "未登录";
                    }
                    // The title passed on is a prefix followed by the current user name.
                    openCustomerService("http://www.vendor.example/", "用户: "+userName);
                }
            });
        }
    }
}
