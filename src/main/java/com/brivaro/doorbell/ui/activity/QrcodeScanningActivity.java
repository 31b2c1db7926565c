/*
 * Scans a QR code, from the HMS Scan Kit camera view or from a picked gallery image, and routes
 * the decoded text by the mode given in the launching intent. Both sources feed onScanResult.
 * Flag-driven modes hand the text back to the caller or bind it by URL, while the default mode
 * goes through handleScanResult, which opens bind or upgrade screens, adds a shared device through
 * LoginRegisterHelper, or sends an HTTP GET. Replies reach BindResponseCallback, which opens
 * AddDeviceActivity or posts to ScanResultHandler for toasts and closing. The shared resultHandled
 * flag keeps repeated frames from acting twice, and onCreate reads intent extras before the views
 * that depend on them are set up.
 */
package com.brivaro.doorbell.ui.activity;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.http.request.GetRequest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.base.BaseServiceActivity;
import com.brivaro.doorbell.ui.activity.lock_bind_process.Bind4GLockActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.huawei.hms.hmsscankit.OnLightVisibleCallBack;
import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jaeger.library.StatusBarUtil;

import app.storage.SecurePrefs;
import app.util.DeviceHelper;
import app.util.EmptyChecker;
import app.util.ServerConfig;
import app.util.StringUtils2;
import app.util.UrlUtils;
import app.util.AppHolder;
import app.log.ToastLog;
import app.url.ApiUrls;
import app.event.EventMessage;
import app.bratevia.LoginRegisterHelper;
import app.wifi.NetworkUtils;
import app.listener.AccountViewListener;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements AccountViewListener so that LoginRegisterHelper, given this activity as its listener
 * in handleScanResult, reports the shared-device add through onAddDevSuccess or onAddDevFailed.
 */
public class QrcodeScanningActivity extends BaseActivity implements AccountViewListener {
    private final String TAG = "QrcodeScanningActivity";

    @BindView(com.brivaro.doorbell.R.id.iv_Flash)
    ImageView ivFlash;
    @BindView(com.brivaro.doorbell.R.id.tv_hint_result)
    TextView tvHintResult;
    @BindView(com.brivaro.doorbell.R.id.line_bar_view)
    View lineBarView;
    @BindView(com.brivaro.doorbell.R.id.tv_search_m1)
    TextView tvSearchM1;
    @BindView(com.brivaro.doorbell.R.id.tv_invitationCode)
    TextView tvInvitationCode;
    @BindView(com.brivaro.doorbell.R.id.rl_nav_bar_left_btn_parent)
    RelativeLayout rlNavBarLeftBtnParent;
    @BindView(com.brivaro.doorbell.R.id.tv_nav_bar_left_back)
    TextView tvNavBarLeftBack;
    @BindView(com.brivaro.doorbell.R.id.tv_nav_bar_title)
    TextView tvNavBarTitle;
    @BindView(com.brivaro.doorbell.R.id.tv_album)
    TextView tvAlbum;
    @BindView(com.brivaro.doorbell.R.id.ll_select_path_parent)
    LinearLayout llSelectPathParent;
    @BindView(com.brivaro.doorbell.R.id.frameLayout)
    FrameLayout frameLayout;

    /**
     * Built in initScanView from onCreate; onStart, onResume, onPause, onStop and onDestroy each
     * forward to it, so it must exist before any of them runs.
     */
    private RemoteView remoteView;
    private final int defaultFlag = 0;
    /**
     * Read from the "scan_lock" extra. When true it changes the title and sends device-bind codes
     * into the upgrade flow in handleScanResult instead of the normal bind flow.
     */
    private boolean isSmartLockUpdate = false;
    private SecurePrefs userPrefs;
    /**
     * bid and isMany keep their defaults ("" and 0) unless the "add_split" extra is true;
     * handleScanResult passes them on only when bid is non-empty.
     */
    private boolean isAddSplit = false;
    private String bid = "";
    private int isMany = defaultFlag;
    /**
     * Read from the "scan_m1" extra. A blank value selects the default mode, where every scan goes
     * to handleScanResult; a known value selects one of the flag-driven branches in onScanResult.
     */
    private String scanFlag;
    /**
     * userUid, userToken and serverNonCoreIp are read once in initView and used to build every
     * request URL; bindDeviceByUrl refuses to run if any of them is blank.
     */
    private String userUid;
    private String userToken;
    private String serverNonCoreIp;
    /**
     * Set to true by the first scan that acts, in onScanResult or handleScanResult; after that,
     * further results are ignored. Only BindResponseCallback.onError sets it back to false so the
     * user can scan again.
     */
    private boolean resultHandled = false;
    /**
     * The no-argument Handler constructor ties it to the looper of the thread that builds the
     * activity, so whichever thread the HTTP callback runs on, handleMessage does its UI work
     * there.
     */
    private final ScanResultHandler handler = new ScanResultHandler(this);
    /**
     * Chooses the message kind in BindResponseCallback.handleResponse: true posts what = 1
     * (authorization result), false posts what = 0 (share result). handleScanResult sets it per
     * scanned code type.
     */
    private boolean isTvAuthorizing = false;
    /**
     * Filled from the text after "&nickName=" in a friend-share code; ScanResultHandler puts a
     * default string in its place when it is blank before formatting the success toast.
     */
    private String shareUserName;

    /**
     * Holds the activity only through a WeakReference, so a message still queued after the screen
     * closes does not keep it in memory; in that case the message is logged and dropped.
     */
    private static class ScanResultHandler extends Handler {

        private final String TAG = ScanResultHandler.class.getSimpleName();

        private final WeakReference activityRef;

        public ScanResultHandler(QrcodeScanningActivity baseActivity) {
            this.activityRef = new WeakReference(baseActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            QrcodeScanningActivity activity = (QrcodeScanningActivity) activityRef.get();
            if (activity != null) {
                // what = 0 carries the server code boxed in obj and the device role in arg1; what
                // = 1 carries the code in arg1 and the server's reason text in obj. Both are built
                // in BindResponseCallback.handleResponse.
                switch (msg.what) {
                    case 0:
                        activity.hideLoading();
                        Integer resultCode = (Integer) msg.obj;
                        int scanDevRole = msg.arg1;
                        ToastLog.logInfo(TAG, " QrcodeScanningActivity resultCode: ", resultCode);
                        switch (resultCode) {
                            // Code 0 is success: the buddy list is refreshed when the client is
                            // already logged in, otherwise a login is scheduled, so the new device
                            // shows up in the list either way. Nothing happens if the client is
                            // null.
                            case 0:
                                if (null != DoorBellService.client) {
                                    if (DoorBellService.client.isLogin()) {
                                        DoorBellService.client.refreshBuddyList();
                                    } else {
                                        BaseServiceActivity.doorBellService.scheduleLogin(27);
                                    }
                                }
                                if (StringUtils.isBlank(activity.shareUserName)) {
                                    activity.shareUserName = activity.getResources().getString(R.string.brivaro_constant_friends);
                                }
                                ToastLog.logInfo(TAG, " QrcodeScanningActivity getAcceptShare shareUserName: ", activity.shareUserName);
                                String tips;
                                // The role read from the reply's "dev" object picks between two
                                // success texts; both are format strings that take the sharer's
                                // name.
                                if (scanDevRole == 1003) {
                                    tips = activity.getResources().getString(R.string.share_dev_add_success_hint);
                                } else {
                                    tips = activity.getResources().getString(R.string.share_dev_prompt_add_success);
                                }
                                ToastLog.toastShortText(activity, StringUtils2.format(tips, activity.shareUserName));
                                Intent mIntent = new Intent();
                                mIntent.setPackage(activity.getPackageName());
                                mIntent.putExtra("uid", activity.userUid);
                                // Returns result code 1 with the user's uid to the caller before
                                // closing; the failure branches below only show a toast and leave
                                // the screen open.
                                activity.setResult(1, mIntent);
                                activity.finish();
                                break;
                            case 4407: // 重复绑定
                                ToastLog.toastShortText(activity, activity.getResources().getString(
                                        R.string.share_dev_prompt_repeat_binding));
                                break;
                            case 4601: // 连接服务器失败
                                ToastLog.toastShortText(activity, activity.getResources().getString(
                                        R.string.connection_server_falied));
                                break;
                            default:
                                ToastLog.toastShortText(activity,
                                        activity.getResources().getString(R.string.share_dev_prompt_qrcode_is_invalid));
                                break;
                        }
                        break;
                    case 1:
                        String reason = (String) msg.obj;
                        int code = msg.arg1;
                        // Code 0 shows the success text; any other code is shown together with the
                        // server's reason. The screen closes in both cases.
                        if (code == 0) {
                            ToastLog.toastShortMessage(activity, activity.getString(R.string.hc_auth_success));
                        } else {
                            ToastLog.toastShortMessage(activity, activity.getString(R.string.hc_auth_failed_with_reason, code, reason));
                        }
                        activity.finish();
                        break;
                    default:
                        break;
                }

            } else {
                ToastLog.logDebug(TAG, " QrcodeScanningActivity-->activity is null... ");
            }
        }
    }

    /**
     * getLightStatus gives the current torch state and both branches toggle it with switchLight;
     * only the selected state of the button differs, so it always ends up showing the new state
     * (on becomes selected false, off becomes selected true).
     */
    private void toggleFlash(View v) {
        if (remoteView.getLightStatus()) {
            remoteView.switchLight();
            v.setSelected(false);
        } else {
            remoteView.switchLight();
            v.setSelected(true);
        }
    }

    /**
     * M1、D1 扫描不同的提示语显示
     */
    private void refreshHintView() {
        // Each known flag sets its own hint text and chooses between the M1 search link and the
        // album row. A non-blank flag that matches no case changes only the text color. A blank
        // flag is the only case that also shows the invitation-code entry.
        tvHintResult.setTextColor(this.getResources().getColor(R.color.add_dev_btn_shade_color));
        if (StringUtils.isNotBlank(scanFlag)) {
            switch (scanFlag) {
                case "choose_bind_model":
                    tvHintResult.setText(getResources().getString(R.string.scan_hint_str));
                    tvSearchM1.setVisibility(View.GONE);
                    llSelectPathParent.setVisibility(View.VISIBLE);
                    tvAlbum.setVisibility(View.VISIBLE);
                    tvInvitationCode.setVisibility(View.GONE);
                    break;

                case "scan_m1":
                    tvHintResult.setText(getResources().getString(R.string.scan_m1_text));
                    tvSearchM1.setVisibility(View.VISIBLE);
                    llSelectPathParent.setVisibility(View.GONE);
                    break;

                case "scan_d1":
                    tvHintResult.setText(getResources().getString(R.string.scan_d1_text));
                    tvSearchM1.setVisibility(View.GONE);
                    llSelectPathParent.setVisibility(View.VISIBLE);
                    tvAlbum.setVisibility(View.VISIBLE);
                    tvInvitationCode.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        } else {
            tvSearchM1.setVisibility(View.GONE);
            tvHintResult.setText(getResources().getString(R.string.scan_text));
            llSelectPathParent.setVisibility(View.VISIBLE);
            tvAlbum.setVisibility(View.VISIBLE);
            tvInvitationCode.setVisibility(View.VISIBLE);
        }
    }

    //手机屏幕宽度
    int screenWidth;
    //手机屏幕高度
    int screenHeight;
    //扫描区域边长
    final int scanBoxSize = 240;

    private void initScanView(Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        Rect rect = new Rect();
        // density * scanBoxSize / 2 is computed in float and truncated once, so all four edges sit
        // the same whole-pixel distance from the screen centre.
        rect.left = screenWidth / 2 - (int) (density * scanBoxSize / 2);
        rect.right = screenWidth / 2 + (int) (density * scanBoxSize / 2);
        rect.top = screenHeight / 2 - (int) (density * scanBoxSize / 2);
        rect.bottom = screenHeight / 2 + (int) (density * scanBoxSize / 2);
        // The bounding box limits recognition to the centred square that the overlay marks.
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(0).build();
        // The flash button is hidden until the kit reports that the light can be used; this
        // callback only ever makes it visible and never hides it again.
        remoteView.setOnLightVisibleCallback(new OnLightVisibleCallBack() {
            @Override
            public void onVisibleChanged(boolean visible) {
                if (visible) {
                    ivFlash.setVisibility(View.VISIBLE);
                }
            }
        });
        // The kit may report on every camera frame. Only the first code, and only if it has
        // non-empty text, is forwarded; repeats after the first handled result are dropped by
        // resultHandled.
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                //Returns the scan result
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    Log.d(TAG, "result....." + result[0].getOriginalValue());
                    onScanResult(result[0].getOriginalValue());
                }
            }
        });

        // Load the customized view to the activity.
        remoteView.onCreate(savedInstanceState);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        //frameLayout is a FrameLayout in your xml file
        frameLayout.addView(remoteView, params);
    }

    /**
     * 获取上一页面传递过来的数据
     */
    private void getIntentData() {
        // 获取扫描二维码标识
        scanFlag = getIntent().getStringExtra("scan_m1");
        // 设备是否升级处理
        isSmartLockUpdate = getIntent().getBooleanExtra("scan_lock", false);
        ToastLog.logDebug(TAG, " scanFlag: ", scanFlag);
        ToastLog.logDebug(TAG, " is_smart_lock_update: ", isSmartLockUpdate);
        // bid and isMany are read only for the split-add entry; otherwise they keep their field
        // defaults.
        isAddSplit = getIntent().getBooleanExtra("add_split", false);
        if (isAddSplit) {
            bid = getIntent().getStringExtra("bid");
            isMany = getIntent().getIntExtra("isMany", 0);
        }
    }

    private void initView() {
        // The prefs object is created only once, and the token, uid and server address are copied
        // from it here. A value that changes while this screen is open is not picked up until the
        // activity is created again.
        if (null == userPrefs) {
            userPrefs = new SecurePrefs(this);
        }
        serverNonCoreIp = ServerConfig.getServerIpNew();
        userToken = userPrefs.getString("token");
        userUid = userPrefs.getString("uid");
        // 设置返回按钮
        Drawable backDrawable = getResources().getDrawable(R.drawable.back_icon_white);
        backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
        tvNavBarLeftBack.setCompoundDrawablesWithIntrinsicBounds(backDrawable, null, null, null);
        tvNavBarLeftBack.setCompoundDrawablePadding(15);
        tvNavBarLeftBack.setTextColor(Color.WHITE);
        tvNavBarLeftBack.setTextSize(16);

        // The title shows the upgrade text when the screen was opened for a smart-lock update, and
        // the add-device text otherwise.
        if (isSmartLockUpdate) {
            tvNavBarTitle.setText(R.string.scan_device_update);
        } else {
            tvNavBarTitle.setText(R.string.add_r22_three_textview_string);
        }
        tvNavBarTitle.setTextColor(Color.WHITE);
        tvNavBarTitle.setTextSize(18);

        lineBarView.setVisibility(View.GONE);
    }

    /**
     * 添加设备回调
     */
    @Override
    public void onAddDevFailed(int errorCode) {
        hideLoading();
        // The first branch covers the owner case noted below; any other code shows a general
        // failure text. The loading dialog shown in handleScanResult is hidden and the screen
        // closes in both cases.
        if (errorCode == -604101) {
            //您已经是当前设备所有者，无需添加
            ToastLog.toastShortRes(this, R.string.xm_dev_share_repetitive_hint);
        } else {
            //添加设备失败
            ToastLog.toastShortRes(this, R.string.xm_dev_share_error_hint);
        }
        finish();
    }

    /**
     * 绑定请求回调类
     */
    public class BindResponseCallback extends StringCallback {

        /**
         * True only when the callback is created by bindDeviceByUrl (the D1 flow), which hands the
         * reply to AddDeviceActivity. The TV-authorization and friend-share requests pass false
         * and report through ScanResultHandler.
         */
        private final boolean openAddDevice;

        public BindResponseCallback(boolean bl) {
            super();
            this.openAddDevice = bl;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Logs the failure; the steps below clear the dialog, re-enable scanning and show the
            // connection error.
            ToastLog.logDebug(TAG, " 请求绑定失败: ", e.toString());
            // The request failed (no reply, or an error status): the loading dialog goes, the user
            // is told, and the next scan is taken again.
            hideLoading();
            resultHandled = false;
            ToastLog.toastShortRes(QrcodeScanningActivity.this, R.string.connection_server_falied);
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {
            // A blank body is only logged; nothing is posted and the screen stays as it is.
            if (StringUtils.isNotBlank(response)) {
                ToastLog.logDebug(TAG, " 请求绑定结果 response: ", response);
                JSONObject responseObj;
                try {
                    responseObj = new JSONObject(response);
                    // optInt gives 0 when "code" is missing, and 0 is the value every branch below
                    // reads as success.
                    int code = responseObj.optInt("code");
                    String reason = responseObj.optString("reason");
                    String bdywxname = "";
                    // The isNull check leaves bdywxname empty when the server sends "bdyname" as
                    // JSON null, and the optString fallback covers a missing key.
                    if (!responseObj.isNull("bdyname")) {
                        bdywxname = responseObj.optString("bdyname", "");
                    }

                    // D1 flow: the code and a bindResult flag go to AddDeviceActivity, with the
                    // bound-by name added only on failure, and this screen closes so the result
                    // page replaces it.
                    if (openAddDevice) {
                        Intent intent = new Intent(QrcodeScanningActivity.this, AddDeviceActivity.class);
                        intent.setPackage(getPackageName());
                        intent.putExtra("adding_device_type", 1004);
                        intent.putExtra("code", code);
                        if (code == 0) {
                            intent.putExtra("bindResult", true);
                        } else {
                            intent.putExtra("bindResult", false);
                            intent.putExtra("bdyname", bdywxname);
                        }

                        QrcodeScanningActivity.this.startActivity(intent);
                        QrcodeScanningActivity.this.finish();
                    } else if (isTvAuthorizing) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = reason;
                        message.arg1 = code;
                        handler.sendMessage(message);
                    } else {
                        int role = 0;
                        // A missing or empty "dev" object leaves role at 0, which makes the
                        // handler choose the plain success text.
                        JSONObject devObj = responseObj.optJSONObject("dev");
                        if (!EmptyChecker.isEmpty(devObj)) {
                            role = devObj.optInt("role", 0);
                        }

                        Message message = new Message();
                        message.what = 0;
                        // code is autoboxed to Integer here, which is the type ScanResultHandler
                        // casts msg.obj back to.
                        message.obj = code;
                        message.arg1 = role;
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                ToastLog.logDebug(TAG, " 绑定D1 response is null... ");
            }

        }
    }

    /**
     * Needs the server address, uid and token from initView; if any is blank it only logs and
     * returns, with no toast shown.
     */
    public void bindDeviceByUrl(String scanResultStr) {
        if (StringUtils.isBlank(serverNonCoreIp)) {
            ToastLog.logDebug(TAG, " serverNonCoreIp is null... ");
            return;
        }
        if (StringUtils.isBlank(userUid)) {
            ToastLog.logDebug(TAG, " userUid is null... ");
            return;
        }
        if (StringUtils.isBlank(userToken)) {
            ToastLog.logDebug(TAG, " userToken is null... ");
            return;
        }

        // By default the whole scanned text goes into the bind URL. A code with "&code=" is
        // switched to the V2 URL built from the part after the marker.
        String bindDevUrl = ApiUrls.bindDeviceQrcodeUrl(
                serverNonCoreIp,
                userUid,
                userToken,
                scanResultStr);
        if (scanResultStr.contains("&code=")) {
            // Example: "x&code=AB12" splits into ["x", "AB12"], so "AB12" is sent. A text ending
            // in "&code=" splits to one element, because split drops trailing empty strings, and
            // keeps the first URL. With two markers only the middle part is used.
            String[] strings = scanResultStr.split("&code=");
            if (strings.length > 1) {
                // This local bid hides the field of the same name; the split-add bid field is not
                // changed here.
                String bid = strings[1];
                bindDevUrl = ApiUrls.bindDeviceQrcodeV2Url(
                        serverNonCoreIp,
                        userUid,
                        userToken,
                        bid);
            }
        }
        if (StringUtils.isNotBlank(bindDevUrl)) {
            ToastLog.logDebug(TAG, " bindDevUrl: ", bindDevUrl);
            ((GetRequest) HttpClient.get().url(bindDevUrl)).build().execute(new BindResponseCallback(true));
        } else {
            ToastLog.logDebug(TAG, " bindDevUrl is null... ");
        }
    }


    /**
     * Returns true only for an empty result. Flag-driven modes act once per screen because of
     * resultHandled (again only after a failed request), so repeated camera frames are
     * ignored.
     */
    public boolean onScanResult(String scanResultStr) {
        ToastLog.logDebug(TAG, " onResultCallback() start... ");
        // An empty result shows the invalid-code toast and returns true; every other path returns
        // false.
        if (StringUtils2.isEmpty(scanResultStr)) {
            ToastLog.toastShortText(QrcodeScanningActivity.this, QrcodeScanningActivity.this.getString(R.string.share_dev_prompt_qrcode_is_invalid_two));
            return true;
        } else if (StringUtils2.isEmpty(scanFlag)) {
            ToastLog.logDebug(TAG, " onResultCallback() \u5206\u4eab\u4e8c\u7ef4\u7801\u626b\u63cf\u7ed3\u679c\u5904\u7406... ");
            handleScanResult(scanResultStr);
        } else {
            ToastLog.logDebug(TAG, " onResultCallback() scanFlag: ", scanFlag);
            if (!resultHandled) {
                resultHandled = true;
                switch (scanFlag) {
                    case "scan_d1":// D1
                        ToastLog.logDebug(TAG, " D1 \u626b\u63cf\u7ed3\u679c\u8fd4\u56de-->scanResultStr: ", scanResultStr);
                        bindDeviceByUrl(scanResultStr);
                        break;

                    case "choose_bind_model":
                        ToastLog.logDebug(TAG, "\u7ed1\u5b9a\u65b9\u5f0f\u626b\u63cf\u7ed3\u679c\u8fd4\u56de-->scanResultStr: ", scanResultStr);
                        Intent intent = new Intent();
                        intent.setPackage(getPackageName());
                        intent.putExtra("scan_qrcode_result", scanResultStr);
                        // The scanned text is returned under "scan_qrcode_result" with
                        // RESULT_CANCELED, the same code the back button uses with an empty
                        // string, so the caller tells the two apart by the extra's content.
                        setResult(Activity.RESULT_CANCELED, intent);
                        finish();
                        break;

                    case "scan_m1":// M1、M1F
                        if (DeviceHelper.getInstance().isM1Device(scanResultStr)) {
                            // Keeps what follows the last '=': "a=1&mac=XYZ" gives "XYZ". A text
                            // with no '=' gives lastIndexOf -1, so the whole string is returned.
                            String result = scanResultStr.substring(scanResultStr.lastIndexOf("=") + 1);
                            Intent mIntent = new Intent();
                            mIntent.setPackage(getPackageName());
                            mIntent.putExtra("scan_qrcode_result", result);
                            setResult(Activity.RESULT_CANCELED, mIntent);
                            finish();
                        } else {
                            ToastLog.logDebug(TAG, " M1\u3001M1F \u626b\u63cf\u7ed3\u679c\u65e0\u6548 ");
                            ToastLog.toastShortText(QrcodeScanningActivity.this, QrcodeScanningActivity.this.getString(R.string.share_dev_prompt_qrcode_is_invalid_two));
                        }
                        break;

                    default:
                        break;
                }
            }
        }
        return false;
    }

    /**
     * Sorts a scanned code by its content: TV authorization first, then a device serial for
     * sharing, then a device-bind code, and otherwise a friend-share link. It acts only once per
     * screen, unless its request fails.
     */
    public void handleScanResult(String scanResultStr) {
        ToastLog.logDebug(TAG, "resultString", scanResultStr);
        //二维码无效
        if (StringUtils2.isEmpty(scanResultStr)) {
            ToastLog.toastLongRes(QrcodeScanningActivity.this, R.string.share_dev_prompt_qrcode_is_invalid);
            return;
        } else {
            if (!resultHandled) {
                resultHandled = true;
                //TV授权消息获取处理
                if (scanResultStr.contains("?reqId")) {
                    ToastLog.logDebug(TAG, " TV\u6388\u6743\u6d88\u606f\u83b7\u53d6...resultString: ", scanResultStr);
                    isTvAuthorizing = true;
                    // The id is the text after the last '=': "...?reqId=77" gives "77". An empty
                    // id is only logged and no request is sent.
                    String reqId = scanResultStr.substring(scanResultStr.lastIndexOf("=") + 1);
                    if (StringUtils.isNotEmpty(reqId)) {
                        ToastLog.logDebug(TAG, " onResultHandler() reqId: ", reqId);
                        // This URL reads the server address from ServerConfig again instead of
                        // using the serverNonCoreIp field cached in initView.
                        String reqUrl = ApiUrls.tvAuthorizeUrl(ServerConfig.getServerIpNew(),
                                userUid,
                                userToken,
                                reqId);
                        if (StringUtils.isNotEmpty(reqUrl)) {
                            ((GetRequest) HttpClient.get().url(reqUrl)).build().execute(new BindResponseCallback(false));
                        }
                    } else {
                        ToastLog.logDebug(TAG, " onResultHandler() reqId is null... ");
                    }
                }
                // 二维码携带设备序列号
                else if (scanResultStr.contains("brivaro_c03_sn=")) {
                    // The serial is everything after the first '=' in the text, so any parameters
                    // that follow it stay part of the value. A blank serial shows a hint and
                    // returns.
                    String sn = scanResultStr.substring(scanResultStr.indexOf("=") + 1);
                    if (StringUtils.isBlank(sn)) {
                        ToastLog.toastShortRes(this, R.string.xm_dev_share_hint);
                        return;
                    } else {
                        showLoading(this, R.string.xm_dev_share_response_hint, true);
                        // The listener must be set before the add call, because the result comes
                        // back through onAddDevSuccess or onAddDevFailed, which hide this loading
                        // dialog and close the screen.
                        LoginRegisterHelper.getInstance().setListener(this).addSharedDevice(sn, "admin", "");
                    }
                }
                // 设备绑定二维码
                else if (scanResultStr.contains("brivaro_qr_code:device_type")) {
                    // A device_type parameter that is missing or not a number makes the code
                    // invalid.
                    int deviceType;
                    try {
                        // getUrlParam's result is parsed directly; a missing value gives
                        // Integer.parseInt(null), which also throws NumberFormatException and is
                        // reported as an invalid code.
                        deviceType = Integer.parseInt(UrlUtils.getUrlParam(scanResultStr, "brivaro_qr_code:device_type"));
                    } catch (NumberFormatException e) {
                        ToastLog.toastShortText(QrcodeScanningActivity.this, QrcodeScanningActivity.this.getString(R.string.share_dev_prompt_qrcode_is_invalid_two));
                        return;
                    }
                    // Upgrade mode needs both the static-IP and bind_way markers and a bind_way of
                    // 0. A non-zero bind_way shows one hint, and a missing marker or a non-numeric
                    // bind_way shows the update-failed text; none of these close the screen.
                    if (isSmartLockUpdate) {
                        if (scanResultStr.contains("support_static_ip") && scanResultStr.contains("bind_way")) {
                            //设备升级业务流程
                            int bind_way;
                            try {
                                bind_way = Integer.parseInt(UrlUtils.getUrlParam(scanResultStr, "bind_way"));
                            } catch (NumberFormatException e) {
                                ToastUtils.showShort(getString(R.string.device_update_failed));
                                return;
                            }
                            if (bind_way != 0) {
                                ToastUtils.showShort(getString(R.string.device_update_hot));
                            } else {
                                // Started by action string with the package set, so it can only
                                // resolve to an activity inside this app.
                                Intent intentItem = new Intent("com.brivaro.doorbell.UpdateDeviceActivity");
                                intentItem.setPackage(getPackageName());
                                intentItem.putExtra("userName", AppHolder.getDoorBellService().refreshUserName());
                                intentItem.putExtra("scan_result", scanResultStr);
                                intentItem.putExtra("is_get_in_bind", true);
                                intentItem.putExtra("adding_device_type", deviceType);
                                startActivity(intentItem);
                                finish();
                            }
                        } else {
                            ToastUtils.showShort(getString(R.string.device_update_failed));
                        }
                    } else {
                        // One device type goes to the 4G lock bind screen with no scan data; every
                        // other type goes to the common bind process with the full scanned text.
                        if (deviceType == 1043) {
                            Intent intent = new Intent(this, Bind4GLockActivity.class).setPackage(getPackageName());
                            intent.putExtra("change_net_work", 0);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intentItem = new Intent("com.brivaro.doorbell.CommonBindProcessActivity");
                            intentItem.setPackage(getPackageName());
                            intentItem.putExtra("userName", AppHolder.getDoorBellService().refreshUserName());
                            intentItem.putExtra("scan_result", scanResultStr);
                            intentItem.putExtra("is_get_in_bind", true);
                            // The split-add bid and isMany are passed only when bid was set from
                            // the launching intent.
                            if (StringUtils.isNotEmpty(bid)) {
                                intentItem.putExtra("bid", bid);
                                intentItem.putExtra("isMany", isMany);
                            }
                            intentItem.putExtra("adding_device_type", deviceType);
                            startActivity(intentItem);
                            finish();
                        }
                    }
                }
                // 好友分享二维码处理
                else {
                    // Reset so that the reply to this request is posted as a share result (what =
                    // 0) rather than an authorization result.
                    isTvAuthorizing = false;
                    String share_token = null;
                    int shareIndex = scanResultStr.indexOf("?share_token=");
                    int nickNameIndex = scanResultStr.indexOf("&nickName=");
                    // Both markers must be present; otherwise the code is reported as invalid.
                    if (shareIndex >= 0 && nickNameIndex >= 0) {
                        try {
                            String substring = scanResultStr.substring(0, scanResultStr.indexOf("?share_token="));
                            // 13 and 10 are the lengths of "?share_token=" and "&nickName=".
                            // Example: "h/s?share_token=ABC123456&nickName=Tom" gives token
                            // "ABC123456" and name "Tom". If the nickname marker comes first,
                            // substring throws, the catch clears the token, and the code is
                            // reported as invalid.
                            share_token = scanResultStr.substring(scanResultStr.indexOf("?share_token=") + 13, scanResultStr.indexOf("&nickName="));
                            shareUserName = scanResultStr.substring(scanResultStr.indexOf("&nickName=") + 10);
                            ToastLog.logInfo(TAG, " QrcodeScanningActivity getAcceptShare \u63a5\u6536\u5206\u4eab-->shareUserName: ", shareUserName);
                        } catch (Exception e) {
                            ToastLog.logDebug(TAG, " QrcodeScanningActivity substring Keyword share_token Error!!!");
                            share_token = null;
                        }
                        if (StringUtils.isBlank(share_token)) {
                            ToastLog.toastLongRes(QrcodeScanningActivity.this, R.string.share_dev_prompt_qrcode_is_invalid);
                            return;
                        }

                        //请检查当前网络是否可用
                        if (!NetworkUtils.isNetworkConnected(this)) {
                            ToastLog.toastShortMessage(QrcodeScanningActivity.this, this.getString(R.string.internet_error));
                            return;
                        }
                        String reqUrl = ApiUrls.acceptShareDeviceUrl(
                                serverNonCoreIp,
                                userUid,
                                userToken,
                                share_token).toString();
                        // 分享
                        if (share_token.length() == 9) {
                            reqUrl = ApiUrls.acceptShareDeviceV2Url(
                                    serverNonCoreIp,
                                    userUid,
                                    userToken,
                                    share_token).toString();
                        }
                        if (!StringUtils2.isEmpty(reqUrl)) {
                            showLoading(this, R.string.change_wifi_message, true);
                            if (StringUtils.isNotBlank(reqUrl)) {
                                ((GetRequest) HttpClient.get().url(reqUrl)).build().execute(new BindResponseCallback(false));
                            } else {
                                ToastLog.logDebug(TAG, " bindDevUrl is null... ");
                            }

                        } else {
                            ToastLog.logDebug(TAG, " QrcodeScanningActivity reqUrl is Null!!! ");
                            finish();
                        }
                    } else { //二维码无效
                        ToastLog.toastShortText(QrcodeScanningActivity.this, QrcodeScanningActivity.this.getString(R.string.share_dev_prompt_qrcode_is_invalid_two));
                    }
                }
            }
        }
    }

    @Override
    public void onAddDevSuccess() {
        // Completes the serial-number branch of handleScanResult: the dialog is hidden, a success
        // toast is shown and the screen closes.
        hideLoading();
        //已经添加到我的设备列表
        ToastLog.toastShortRes(this, R.string.xm_dev_share_success_hint);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed pick with request code 0, the code used by the album button, is
        // handled; a cancelled pick has no result data to read.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    try {
                        // 获得图片的uri
                        Uri originalUri = data.getData();
                        // 读取图片为Bitmap
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), originalUri);

                        // 图片识码
                        HmsScan[] hmsScans = ScanUtil.decodeWithBitmap(
                                this,
                                bitmap,
                                new HmsScanAnalyzerOptions.Creator().setPhotoMode(true).create());

                        if (hmsScans != null && hmsScans.length > 0 && hmsScans[0] != null && !TextUtils.isEmpty(hmsScans[0].getOriginalValue())) {
                            onScanResult(hmsScans[0].getOriginalValue());
                        }

                    } catch (IOException e) {
                        // A failed image read is only printed; no toast is shown and the user can
                        // pick again.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.R.layout.activity_qrcode_scanning);

        // Views are bound first because every later step uses them. getIntentData must run before
        // initScanView, initView and refreshHintView, since they read the flags it sets.
        ButterKnife.bind(this);
        // 状态栏改为黑色
        StatusBarUtil.setColor(this, Color.BLACK, 0);
        // 初始化参数
        getIntentData();
        initScanView(savedInstanceState);
        // 初始化 View
        initView();
        refreshHintView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
    }


    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        remoteView.onStart();
    }

    @Override
    protected void onStop() {
        // The scan view is stopped before the activity's own onStop, the reverse of onStart, where
        // it starts after super.
        remoteView.onStop();
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    @OnClick({com.brivaro.doorbell.R.id.iv_Flash, com.brivaro.doorbell.R.id.tv_album, com.brivaro.doorbell.R.id.tv_invitationCode, com.brivaro.doorbell.R.id.tv_search_m1, com.brivaro.doorbell.R.id.rl_nav_bar_left_btn_parent})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case com.brivaro.doorbell.R.id.iv_Flash:
                toggleFlash(v);
                break;

            case com.brivaro.doorbell.R.id.tv_album:
                // 从相册选取二维码
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Request code 0 is the one onActivityResult checks for decoding.
                startActivityForResult(intent, 0);
                break;

            case com.brivaro.doorbell.R.id.tv_invitationCode:
                // 进入输入邀请码页面
                Intent toInputCode = new Intent(QrcodeScanningActivity.this, InvitationCodeActivity.class);
                toInputCode.setPackage(getPackageName());
                startActivity(toInputCode);
                // Closes this screen so that the invitation-code page takes its place.
                finish();
                break;

            case com.brivaro.doorbell.R.id.tv_search_m1:
                // 发送搜索M1事件后关闭页面
                org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventMessage(53, 4));
                finish();
                break;

            case com.brivaro.doorbell.R.id.rl_nav_bar_left_btn_parent:
                //back
                Intent intentBack = new Intent();
                intentBack.setPackage(getPackageName());
                // An empty "scan_qrcode_result" with RESULT_CANCELED tells a caller using the flag
                // modes that no code was scanned.
                intentBack.putExtra("scan_qrcode_result", "");
                setResult(Activity.RESULT_CANCELED, intentBack);
                finish();
                break;

            default:
                break;
        }
    }

}
