/*
 * Hosts a WebView that shows help, face-recognition and other H5 pages, picked by the integer
 * "h5_type" extra read in onCreate. For most page types, loadHelpUrl derives a help key from
 * pageType and devType and asks the server for that key's address. HelpResponseCallback then uses
 * the server's address, or a fixed ApiUrls address if there is none. Type 6 loads the intent's URL
 * directly, and type 17 first downloads that page into the cache directory and loads the local
 * copy. Background threads never touch the WebView: they post numbered messages to MessageHandler,
 * whose codes 1 to 4 also carry the results of the trial request that the page's JavaScript starts
 * through JsBridge.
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
import android.view.KeyEvent;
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

import jsbridge.JsMethodListener;
import jsbridge.JsBridge;

import app.doorbell.util.FileHelper;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.storage.UserPrefs;
import app.url.ApiUrls;
import app.util.DeviceToolsHelper;
import com.brivaro.doorbell.tools.network.NetConnctioUtils;
import app.util.Prefs;
import app.util.ServerConfig;

import app.http.callback.StringCallback;
import app.http.HttpClient;
import app.http.request.GetRequest;

import org.apache.commons.lang3.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

// Web View for E1 H5 used Activity

public class WebViewE1Html5Activity extends BaseActivity implements JsMethodListener {

    private final String TAG = WebViewE1Html5Activity.class.getSimpleName();
    private WebView webView;
    private String pageTitle = "";
    private String h5Url;
    private int pageType;
    private String appId = null;
    private String uid;
    private String token;
    private int devType;

    @BindView(R.id.linear_webView)
    LinearLayout linearWebView;

    private String userName;
    private final String devListSample = "{\"dev_list\":[{\"dev_nick\":\"叮咚2\",\"dev_id\":\"oasjdfdasjfkdjsf\"},{\"dev_nick\":\"叮咚3\",\"dev_id\":\"oasjdfdasjfkdjsf\"}]}";
    private SecurePrefs prefs;
    private UserPrefs userStore;


    /**
     * Chooses between ServerConfig.getServerIpNew and getServerIp in loadHelpUrl. Only
     * initTitleBar sets it, so it stays false until that runs.
     */
    private boolean useServiceFlag;
    private final String moduleTag = "Webview_H5_Module";


    /**
     * 消息处理
     */
    private static class MessageHandler extends Handler {
        private final String tag = MessageHandler.class.getSimpleName();
        /**
         * A weak reference means a queued message does not keep a finished activity alive. Once
         * the activity has been collected, handleMessage only logs.
         */
        private final WeakReference activityRef;

        public MessageHandler(WebViewE1Html5Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler constructor binds to the looper of the thread that creates
            // the activity, the main thread, so every case below runs on the UI thread and may use
            // webView.
            final WebViewE1Html5Activity activity = (WebViewE1Html5Activity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // Loads a remote URL. A blank or null obj is ignored, so a help lookup that
                    // resolves to no address leaves the page empty.
                    case 0: {
                        String url = (String) msg.obj;
                        if (StringUtils.isNotBlank(url) && (activity.webView != null)) {// 加载网页
                            activity.webView.loadUrl(url);
                        }
                        break;
                    }
                    // Codes 1 to 4 are the LOAD_DOORBELL_WALLPAPER_APPLY_* results from
                    // requestWallpaperStatus. Success shows a hint and closes the activity.
                    case 1: {
                        ToastLog.toastShortText(activity, activity.getResources().getString(R.string.dev_face_service_apply_hint));
                        activity.finish();
                        break;
                    }
                    // On the fail code the activity switches itself to page type 4 and runs the
                    // whole help lookup again, so the face-review page replaces the current one.
                    case 2: {
                        activity.pageType = 4;
                        activity.loadHelpUrl();
                        break;
                    }
                    case 3: {
                        ToastLog.toastShortText(activity, activity.getResources().getString(R.string.dev_face_vip_service_no_support));
                        break;
                    }
                    case 4: {
                        ToastLog.toastShortText(activity, activity.getResources().getString(R.string.internet_error));
                        break;
                    }
                    // Download of page type 17. Network I/O cannot run on the main thread, so it
                    // goes to a new single-thread executor, and downloadHelpPage posts code 6 when
                    // it finishes.
                    case 5: {
                        final String downloadUrl = (String) msg.obj;

                        if (null != downloadUrl) {
                            Executors.newSingleThreadExecutor().submit(new Runnable() {
                                @Override
                                public void run() {
                                    activity.downloadHelpPage(downloadUrl);
                                }
                            });
                        }
                        break;
                    }
                    // 页面下载完成后加载本地文件
                    case 6: {
                        String url = (String) msg.obj;
                        if (StringUtils.isNotBlank(url) && (activity.webView != null)) {// 加载网页
                            activity.webView.loadUrl("file:///" + url);
                        }
                        break;
                    }
                }
            } else {
                ToastLog.logDebug(tag, " WebViewE1Html5Activity-->activity is null... ");

            }
            // Runs for every message, including when the activity is gone.
            super.handleMessage(msg);
        }
    }

    private Map cache = null;
    private final MessageHandler messageHandler = new MessageHandler(this);

    /**
     * 下载H5页面到本地缓存目录并通知加载
     *
     * @param url 页面url
     * @return 始终为 false
     */
    private boolean downloadHelpPage(String url) {
        try {
            // Runs on a worker thread (posted from message 5). A malformed URL or any I/O error
            // lands in the catch below.
            URL myfileurl = new URL(url);
            URLConnection conn = myfileurl.openConnection();
            InputStream is = conn.getInputStream();
            int length = conn.getContentLength();
            ToastLog.logDebug(TAG, " contentLength: " + length);
            String cache = FileHelper.getCacheDirectory(WebViewE1Html5Activity.this);
            // The file name is fixed, so each download overwrites the previous help.html in the
            // cache directory.
            String targetPath = cache + File.separator + "help.html";
            byte[] buffer = new byte[1024];
            int len;
            OutputStream os = new FileOutputStream(targetPath);
            // Copies the body 1 KB at a time until read returns -1. The content length is only
            // logged and never checked, so a length of -1 (unknown) still downloads in full.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            os.close();
            is.close();

            // The load is posted only after both streams close, so the WebView never reads a
            // partly written file.
            Message msg = new Message();
            msg.obj = targetPath;
            msg.what = 6;
            messageHandler.sendMessage(msg);

        } catch (Exception e) {
            // On any failure no code 6 message is sent, and the WebView keeps whatever it showed
            // before.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 自定义 WebViewClient (用于辅助 WebView 处理各种通知、请求事件)
     */
    WebViewClient webViewClient = new WebViewClient() {
        // ssl 证书认证
        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            // Leaves the decision to the user: OK calls proceed and loads the page despite the
            // certificate error, and Cancel calls cancel and aborts it.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage(getString(R.string.ssl_auth));
            builder.setPositiveButton(getString(R.string.ok), new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            // The back key on its up event cancels the load and closes the dialog. Returning true
            // stops the back press from reaching the activity as well.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        handler.cancel();
                        dialog.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        // 重定向拦截
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String redirectUrl = request.getUrl().toString();
            if (StringUtils.isNotBlank(redirectUrl)) {
                // Any URL whose scheme is not http or https is consumed here by returning true,
                // and the WebView does not navigate. For example, a link to "tel:123" does
                // nothing, while an https link falls through to the default handling and loads in
                // place.
                if (!(redirectUrl.startsWith("http:")) && !(redirectUrl.startsWith("https:"))) {
                    ToastLog.logDebug(TAG, " 重定向拦截 ");
                    return true;
                }
            } else {
                ToastLog.logDebug(TAG, " redirectUrl is null... ");

            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    };

    /**
     * 自定义 WebChromeClient (用于辅助 WebView 处理 Javascript 的对话框、网站图标、网站标题等帮助)
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, android.os.Message resultMsg) {
            // Hands the same WebView back through the transport, so a request for a new window
            // opens its content in the current view instead of a separate one.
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
            AlertDialog.Builder builder = new AlertDialog.Builder(WebViewE1Html5Activity.this);
            builder.setMessage(origin + " 请求获取您的位置信息");
            builder.setPositiveButton(getString(R.string.ok), new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The third argument, false, means the choice is not retained, so the origin
                    // is asked again on a later request. Cancelling the dialog counts as a denial.
                    callback.invoke(origin, true, false);
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new AlertDialog.OnClickListener() {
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

        // H5网页进度处理
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        // H5网页图标设置
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }
    };


    /**
     * 打开客服
     */
    private void openConsultService(String source, String title) {
        ConsultSource consultSource = new ConsultSource(source, title, "设备456789");
        Unicorn.openServiceActivity(this, "叮咚客服", consultSource);
    }

    /**
     * 帮助页面地址请求回调
     */
    public class HelpResponseCallback extends StringCallback {
        @Override
        public void onResponse(String data, int id) {
            handleResponse(data, id);

        }

        public void handleResponse(String response, int id) {

            // An empty or blank response body posts nothing, so the WebView stays on its current
            // content.
            if (StringUtils.isNotBlank(response)) {
                ToastLog.logDebug(TAG, " allCustomHelpUrlRequestOperation() response: ", response);
                try {
                    JSONObject responseJson = new JSONObject(response);

                    int code = responseJson.optInt("code");
                    switch (code) {
                        case 0: {
                            // Only code 0 takes the server's address for the helpKey chosen in
                            // loadHelpUrl. Any other code, or a JSON parse error, leaves
                            // webViewUrl as it was, which may still hold a value from an earlier
                            // lookup.
                            webViewUrl = responseJson.optString(helpKey);
                            break;
                        }
                        default: {
                            ToastLog.logDebug(TAG, " allCustomHelpUrlRequestOperation() errCode: ", code);
                            break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();


                // Fallback to built-in addresses when the server gave none. It uses the pageType
                // and language that were current when loadHelpUrl ran. Type 19 has no fallback
                // case, so its URL stays blank and message 0 is then ignored.
                if (StringUtils.isBlank(webViewUrl)) {
                    ToastLog.logDebug(TAG, " webViewUrl is null get local connect... ");

                    switch (pageType) {
                        case 1: {// H5 常见问题
                            webViewUrl = ApiUrls.helpPageUrl(language);

                            break;
                        }

                        case 2:// 设备离线帮助
                            webViewUrl = ApiUrls.helpQ3Url(language);
                            break;
                        case 3: // H5 人脸识别，添加卡片进行人脸识别
                            webViewUrl = ApiUrls.faceRecognitionCardUrl(language);
                            break;

                        case 4: // H5 人脸识别，人脸审核处理
                            webViewUrl = ApiUrls.faceReviewUrl(language);
                            break;

                        case 5:
                            webViewUrl = "http://www.vendor.example/shouhou/144.html";
                            break;

                        case 7: // 网络提示
                            webViewUrl = ApiUrls.networkHintUrl(language);
                            break;
                        case 8:// 设备示意图
                            webViewUrl = ApiUrls.sketchMapUrl(language, devType);
                            break;
                        case 9:  // H5 绑定提示
                            webViewUrl = ApiUrls.bindHintUrl(language);
                            break;
                        case 10:// Wi-Fi 密码错误
                            webViewUrl = ApiUrls.helpSolution1Url(language);
                            break;

                        case 11:// 绑定超时
                            webViewUrl = ApiUrls.helpSolution2Url(language);
                            break;

                        case 12:// Wi-Fi 频段不支持
                            webViewUrl = ApiUrls.helpSolution3Url(language);
                            break;

                        case 13:// 默认帮助
                            webViewUrl = ApiUrls.helpSolution4Url(language);
                            break;

                        case 14: // H5 人脸识别，人脸未通过审核
                            webViewUrl = ApiUrls.faceNotApprovedUrl(language);
                            break;

                        case 15: // H5 人脸识别使用提示
                            webViewUrl = ApiUrls.faceUsingMatureUrl(language);
                            break;

                        case 16: // H5 问卷调查
                            webViewUrl = ApiUrls.surveyUrl(language);
                            break;

                        case 18:// 天猫精灵绑定
                            webViewUrl = ApiUrls.bindTmallFlowChartUrl(language);
                            break;
                        case 20:// 操作帮助说明
                            webViewUrl = ApiUrls.operatingManualUrl(language, devType);
                            break;
                    }
                } else {
                    ToastLog.logDebug(TAG, " webViewUrl is not null... ");

                }
                ToastLog.logDebug(TAG, " allCustomHelpUrlRequestOperation() webViewUrl: ", webViewUrl);
                // The URL is handed to the main-thread handler as code 0 rather than loaded here,
                // because WebView calls must run on the UI thread.
                msg.obj = webViewUrl;
                msg.what = 0;
                messageHandler.sendMessage(msg);
            } else {
                ToastLog.logDebug(TAG, " allCustomHelpUrlRequestOperation() response is null... ");

            }

        }

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logDebug(TAG, " allCustomHelpUrlRequestOperation() e: ", e.toString());
        }
    }

    /**
     * 配置多窗口相关设置
     *
     * @param webSettings WebView 设置
     */
    private void configureWindowSettings(WebSettings webSettings) {
        // Multiple windows are off while JavaScript may still open windows. Any window request
        // that reaches chromeClient is served by the current view.
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void enableStorage(WebSettings webSettings) {
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
    }


    /**
     * JavaScript与Native交互
     *
     * @param clickType JavaScript类型
     */
    @Override
    public void onMethodTypeChanged(int clickType) {
        // Called through the "android" JavaScript interface set up in onCreate. Value 1 closes the
        // page, value 2 starts the trial request, and any other value is only logged.
        ToastLog.logInfo(TAG, " clickType: ", clickType);
        switch (clickType) {
            case 1:
                finish();
                break;
            case 2:
                requestWallpaperStatus();
                break;
        }

    }

    /**
     * Shared between loadHelpUrl and HelpResponseCallback: it holds the resolved page address and
     * is never reset between lookups.
     */
    private String webViewUrl = null;
    private String language = "cn";// 语言
    /**
     * Set by loadHelpUrl from pageType, and read again by the callback to find this page's address
     * in the server's JSON.
     */
    private String helpKey = null;

    /**
     * 加载H5帮助页面
     */
    public void loadHelpUrl() {
        ToastLog.logWarning(TAG, " allCustomHelpUrlRequestOperation() start... ");

        // The language is normalised before the request: the system code "zh" becomes "cn", a
        // blank code also falls back to "cn", and any other code, such as "en", passes through
        // unchanged.
        String server = (useServiceFlag)?ServerConfig.getServerIpNew():ServerConfig.getServerIp();
        String appKey = ServerConfig.getAppKey();

        language = DeviceToolsHelper.getLanguage(WebViewE1Html5Activity.this);
        if (StringUtils.isNotBlank(language)) {
            if (language.equals("zh"))
                language = "cn";
        } else {
            language = "cn";
        }


        // Maps the page type to a server key. For types 8 and 20 the key also depends on devType.
        // A type with no case here, such as 0 or 6, leaves helpKey as it was, which is null on a
        // first call.
        switch (pageType) {

            case 1:// H5 常见问题
            {
                helpKey = "help_faq";
                break;
            }

            case 2:// 设备离线帮助
                helpKey = "help_device_offline";
                break;

            case 3: // H5 人脸识别，添加卡片进行人脸识别
                helpKey = "face_recognition_card";
                break;

            case 4: // H5 人脸识别，人脸审核处理
                helpKey = "face_review";
                break;

            case 5:
                helpKey = "warranty_clause";
                break;

            case 7: // 网络提示
                helpKey = "help_network_hint";
                break;
            case 8:// 设备示意图
                // Device types not listed fall to "help_sketch_map". Because onCreate defaults
                // devType to 5, an intent without "dev_type" gets that generic key.
                switch (devType) {
                    case 37:
                    case 39:
                    case 41:
                    case 43:
                    case 48:
                    case 49:
                    case 56:
                    case 61:
                    case 62:
                    case 63:
                        helpKey = "help_sketch_map_t1";
                        break;
                    case 46:
                        helpKey = "help_sketch_map_T21";
                        break;

                    case 9:
                        helpKey = "help_sketch_map_c01";
                        break;
                    case 45:
                    case 51:
                    case 52:
                        helpKey = "help_sketch_map_CE200";
                        break;

                    case 47:
                    case 1005: {
                        helpKey = "help_sketch_map_e6";
                        break;
                    }
                    case 44:
                    case 50:
                    case 53:
                    case 55:
                    case 59:
                    case 1006:
                        helpKey = "help_sketch_map_h5";
                        break;
                    default:
                        helpKey = "help_sketch_map";
                        break;
                }
                break;
            case 9:  // H5 绑定提示
                helpKey = "help_bind_hint";
                break;
            case 10:// Wi-Fi 密码错误
                helpKey = "help_wifi_pw_error";
                break;

            case 11:// 绑定超时
                helpKey = "help_bind_timeout";
                break;

            case 12:// Wi-Fi 频段不支持
                helpKey = "help_network_band_error";
                break;

            case 13:// 默认帮助
                helpKey = "help_default";
                break;

            case 14: // H5 人脸识别，人脸未通过审核
                helpKey = "face_not_approved";
                break;

            case 15: // H5 人脸识别使用提示
                helpKey = "face_using_mature";
                break;

            case 16: // H5 问卷调查
                helpKey = "help_integral_survey";
                break;

            case 18:// 天猫精灵绑定
                helpKey = "t1_bindTmall";
                break;
            case 19:// e1pro Wi-Fi 操作帮助
                helpKey = "e1pro_wifi_operation";
                break;
            case 20: {// 操作帮助说明
                // Types 55, 59 and 1006 map to the same key as 44, 50 and 53. Every other device
                // type, including the default 5, gets the CE200 variant.
                switch (devType) {
                    case 55:
                    case 59:
                    case 1006:
                        helpKey = "operation_help_H5";
                        break;
                    case 46:
                        helpKey = "operation_help_T21";
                        break;
                    case 44:
                    case 50:
                    case 53:
                        helpKey = "operation_help_H5";
                        break;
                    default:
                        helpKey = "operation_help_CE200";
                        break;

                }
            }
            break;
        }
        // Both the app key and a help key are needed. If either is blank, no request is made and
        // the page stays empty.
        if (StringUtils.isNotBlank(appKey)
                && StringUtils.isNotBlank(helpKey)) {
            // The response is handled asynchronously by HelpResponseCallback. A network error is
            // only logged, so the page stays blank.
            String customHelpUrl = ApiUrls.customValueUrl(server, "101", appKey, helpKey, language);
            if (StringUtils.isNotBlank(customHelpUrl)) {
                ToastLog.logInfo(TAG, " allCustomHelpUrlRequestOperation() customHelpUrl: ", customHelpUrl);
                ((GetRequest) HttpClient.get().url(customHelpUrl)).build().execute(new HelpResponseCallback());
            } else {
                ToastLog.logDebug(TAG, " allCustomHelpUrlRequestOperation() customHelpUrl null... ");

            }
        } else {
            ToastLog.logDebug(TAG, " allCustomHelpUrlRequestOperation() appId or appKey or key is null... ");

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.webview_html_activity);

        ButterKnife.bind(this);

        if (cache == null) {
            cache = new HashMap();
        }

        if (prefs == null) {
            prefs = new SecurePrefs(this);
        }

        if (userStore == null) {
            userStore = new UserPrefs(this);
        }

        // appId holds the new server address, which requestWallpaperStatus passes to
        // ApiUrls.faceDetectTrialUrl as its first argument.
        appId = ServerConfig.getServerIpNew();

        uid = prefs.getString("uid");
        token = prefs.getString("token");
        // A missing "h5_type" gives 0, which matches no case in the switch below, so nothing is
        // loaded.
        pageType = getIntent().getIntExtra("h5_type", 0);
        h5Url = getIntent().getStringExtra("h5_type_url");
        pageTitle = getIntent().getStringExtra("h5_type_title");

        // Defaults to 5 when the caller passes no device type. It only affects the sketch-map and
        // operation-help keys.
        devType = getIntent().getIntExtra("dev_type", 5);

        ToastLog.logInfo(TAG, "WebViewE1Html5Activity, onCreate start...");

        LinearLayout.LayoutParams webViewLp = new LinearLayout.LayoutParams(//
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView = new WebView(this);
        webView.setLayoutParams(webViewLp);

        linearWebView.addView(webView);
        WebSettings webSettings = webView.getSettings();

        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);

        enableStorage(webSettings);

        configureWindowSettings(webSettings);

        // Page scripts reach onMethodTypeChanged through the object named "android" registered
        // here.
        webView.addJavascriptInterface(new JsBridge(this), "android");

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        // Types 1 to 5, 7 to 16 and 18 to 20 go through the server lookup. Types 6 and 17 use the
        // caller's URL in h5_type_url.
        switch (pageType) {
            // 网络加载
            case 1:// H5 常见问题
            case 2:// 设备离线帮助
            case 3: // H5 人脸识别，添加卡片进行人脸识别
            case 4: // H5 人脸识别，人脸审核处理
            case 5: // H5 质保卡
            case 7: // 网络提示
            case 8:// 设备示意图
            case 9:  // H5 绑定提示
            case 10:// Wi-Fi 密码错误
            case 11:// 绑定超时
            case 12:// Wi-Fi 频段不支持
            case 13:// 默认帮助
            case 14: // H5 人脸识别，人脸未通过审核
            case 15: // H5 人脸识别使用提示
            case 16: // H5 问卷调查
            case 18:// 天猫精灵绑定
            case 19:// e1pro Wi-Fi 操作帮助
            case 20:// 操作帮助说明
                ToastLog.logDebug(TAG, " help_style: ", pageType);
                loadHelpUrl();
                break;
            case 17:// H5页面下载
            case 6:// H5页面直接加载
                // A new single-thread executor runs loadLocalHtmlTask off the main thread. The
                // task only posts a message, so the actual load still happens on the UI thread.
                Executors.newSingleThreadExecutor().submit(loadLocalHtmlTask);
                break;

        }
    }

    /**
     * H5页面加载
     */
    Runnable loadLocalHtmlTask = new Runnable() {
        @Override
        public void run() {
            // A null URL posts nothing. Type 17 becomes code 5 (download, then load the file), and
            // type 6 becomes code 0 (load directly).
            if (h5Url != null) {
                Message msg = new Message();
                msg.obj = h5Url;
                if (pageType == 17) {// download h5 page show
                    msg.what = 5;
                } else {
                    msg.what = 0;
                }
                messageHandler.sendMessage(msg);
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();

        ToastLog.logInfo(TAG, "WebViewE1Html5Activity, onDestroy start...");

        if (webView != null) {
            ToastLog.logInfo(TAG, "WebViewE1Html5Activity, mWebView clearHistory...");

            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.loadUrl("about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        webView.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one. onResume turns them back on with resumeTimers.
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();

        webView.onResume();
        webView.resumeTimers();
    }

    /**
     * 申请服务 操作回调消息处理
     */
    private static final int LOAD_DOORBELL_WALLPAPER_APPLY_SUCCESS = 1;
    /**
     * These values also serve as the what codes that MessageHandler matches in cases 1 to 4.
     */
    private static final int LOAD_DOORBELL_WALLPAPER_APPLY_FAIL = 2;
    private static final int LOAD_DOORBELL_WALLPAPER_APPLY_NO_VIP = 3;

    private static final int LOAD_DOORBELL_WALLPAPER_APPLY_REQUEST_TIMEOUT = 4;

    // 申请服务试用
    private void requestWallpaperStatus() {
        // Nothing happens unless appId, uid and token are all non-blank, and no message or toast
        // reports that case.
        if (StringUtils.isNotBlank(appId)//
                && StringUtils.isNotBlank(uid)//
                && StringUtils.isNotBlank(token)) {
            final String requestUrl = ApiUrls.faceDetectTrialUrl(appId, uid, token);
            if (StringUtils.isNotBlank(requestUrl)) {
                final ExecutorService exec = Executors.newSingleThreadExecutor();
                exec.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Runs a blocking request on a fresh executor. A blank result is treated
                        // as a timeout.
                        String response = NetConnctioUtils.reqToServer(requestUrl, null);
                        if (StringUtils.isNotBlank(response)) {

                            try {
                                JSONObject responseDataJson = new JSONObject(response);
                                int code = responseDataJson.optInt("code");
                                // Code 0 maps to success (toast and close), 4800 to fail (reload
                                // as the face-review page), and 4608 and every other code to the
                                // no-VIP toast. A JSON parse error posts nothing.
                                switch (code) {
                                    case 0: {
                                        messageHandler.sendEmptyMessage(LOAD_DOORBELL_WALLPAPER_APPLY_SUCCESS);
                                        break;
                                    }

                                    case 4608: {
                                        messageHandler.sendEmptyMessage(LOAD_DOORBELL_WALLPAPER_APPLY_NO_VIP);

                                        break;
                                    }

                                    case 4800: {
                                        messageHandler.sendEmptyMessage(LOAD_DOORBELL_WALLPAPER_APPLY_FAIL);


                                        break;
                                    }

                                    default: {
                                        messageHandler.sendEmptyMessage(LOAD_DOORBELL_WALLPAPER_APPLY_NO_VIP);

                                        ToastLog.logInfo(TAG, " DoorBellDetails S1 Dev Wallpaper req fail !!");
                                        break;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            messageHandler.sendEmptyMessage(LOAD_DOORBELL_WALLPAPER_APPLY_REQUEST_TIMEOUT);

                            ToastLog.logInfo(TAG, " DoorBellDetails S1 Dev Wallpaper req reqTimeout !!");
                        }
                    }
                });

            }
        }
    }


    /**
     * 标题栏初始化
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();

        userName = getUserName(this);


        // Reads the type from the intent itself, so the title bar does not depend on whether
        // onCreate has already assigned pageType.
        pageType = getIntent().getIntExtra("h5_type", 0);

        // Also decides which server loadHelpUrl contacts.
        useServiceFlag = Prefs.isCnMainland();
        // 顶部条客服显示
        if (pageType == 1 && useServiceFlag) {

            Drawable drawable;

            drawable = getResources().getDrawable(R.drawable.staff_service);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            getTitleRightText().setCompoundDrawablePadding(15);
            getTitleRightText().setCompoundDrawables(drawable, null, null, null);
            getTitleRightText().setText("客服");
            getTitleRightText().setTextColor(getResources().getColor(R.color.textTitleColor));

            getTitleRightLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The user name is read once, when the title bar is built. A blank name is
                    // replaced on click so the consult title is never empty.
                    if (StringUtils.isBlank(userName)) {
                        userName = "未登录";
                    }
                    final String title = "用户: " + userName;
                    final String source = "http://www.vendor.example/";
                    WebViewE1Html5Activity.this.openConsultService(source, title);
                }
            });
        }
    }

    public String getUserName(Context context) {
        // Creates the store lazily, because this can run before onCreate has set userStore.
        if (userStore == null) {
            userStore = new UserPrefs(context);
        }
        return userStore.getString("userName");
    }


}
