/*
 * Fetches a binding QR code for a device from the server and shows it, and lets the user save the
 * image to the gallery. initData collects the server address, the user's uid and token, and the
 * device id. requestBindQrcode then issues a GET whose QrcodeCallback turns the JSON reply into a
 * Message. BindWechatHandler turns each message into screen changes: drawing the QR bitmap,
 * finishing the loading dialog, or switching between the bound and unbound layouts. The callback
 * calls handleMessage directly instead of posting, so that work runs on whatever thread delivers
 * the response.
 */
package com.brivaro.doorbell.ui.activity.t1aboutset;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.http.request.GetRequest;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.doorbell.util.BitmapFileUtils;
import app.log.ToastLog;
import app.url.ApiUrls;
import app.util.AppHolder;
import app.util.Prefs;
import app.util.ServerConfig;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.lang.ref.WeakReference;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BindWechatActivity extends BaseActivity {
    @BindView(R.id.ll_bind_wechat_parent)
    LinearLayout llBindWechatParent;
    @BindView(R.id.ll_unbind_wechat_parent)
    LinearLayout llUnBindWechatParent;
    @BindView(R.id.iv_bind_wechat_qrcode)
    ImageView ivBindWechatQrcode;
    @BindView(R.id.lin_save)
    LinearLayout linSave;

    private final String TAG = "BindWechatActivity";
    private String serverIp = "";
    private String coreServerIp = "";
    private String userUid = "";
    private String userToken = "";
    private String devId = "";
    /**
     * Copied from the 'type' extra, with -1 when the extra is absent. Type -7 selects the device
     * id stored in Prefs instead of the intent's.
     */
    private int bindType = 0;
    private final String pendingText = null;

    private LoadingDialog loadingDialog;
    private final BindWechatHandler uiHandler = new BindWechatHandler(this);
    /**
     * Holds the last QR bitmap drawn by the handler; saveQrcode does nothing while it is null.
     */
    private Bitmap qrcodeBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(R.layout.bind_wechat_guide_layout);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending messages, including the delayed save toast posted by saveQrcode.
        this.uiHandler.removeCallbacksAndMessages(null);
    }

    private void initData() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
        }

        this.serverIp = ServerConfig.getServerIpNew();
        this.coreServerIp = ServerConfig.getServerIp();
        this.userUid = AppHolder.getDoorBellService().getUid();
        this.userToken = AppHolder.getDoorBellService().getToken();
        this.devId = getIntent().getStringExtra("bid");
        this.bindType = getIntent().getIntExtra("type", -1);

        // With type -7, the server address is read again, and a non-empty stored current id
        // overrides the 'bid' extra.
        if (this.bindType == -7) {
            this.serverIp = ServerConfig.getServerIpNew();
            String bid = Prefs.getCurrentC03Bid();
            if (StringUtils.isNotEmpty(bid)) {
                this.devId = bid;
            }
        }

        requestBindQrcode();
        // The save button only acts once a bitmap exists.
        linSave.setOnClickListener(view -> saveQrcode(view));
    }

    private void requestBindQrcode() {
        String bindWechatQrcodeUrl = null;

        // Each missing input ends the request with only a log line, so no QR code appears and the
        // loading dialog receives no result.
        if (StringUtils.isBlank(this.serverIp)) {
            ToastLog.logDebug(TAG, " serverNonCoreIp is null... ");
            return;
        }

        if (StringUtils.isBlank(this.userUid)) {
            ToastLog.logDebug(TAG, " userUid is null... ");
            return;
        }

        if (StringUtils.isBlank(this.userToken)) {
            ToastLog.logDebug(TAG, " userToken is null... ");
            return;
        }

        if (this.bindType == -7) {
            // For type -7 the id is read again from the intent only when initData chose none.
            if (StringUtils.isBlank(this.devId)) {
                this.devId = getIntent().getStringExtra("bid");
            }
            if (StringUtils.isBlank(this.devId)) {
                ToastLog.logDebug(TAG, " devId is null... ");
                return;
            }

            bindWechatQrcodeUrl = ApiUrls
                    .weixinQrcodeUrl(this.serverIp, this.userUid, this.userToken, devId);
        } else {
            if (StringUtils.isBlank(this.devId)) {
                ToastLog.logDebug(TAG, " devId is null... ");
                return;
            }

            bindWechatQrcodeUrl = ApiUrls
                    .weixinQrcodeUrl(this.serverIp, this.userUid, this.userToken, devId);
        }

        // Request type 3 takes the QR-code branch of the callback; only type 2 reads the bound
        // state.
        if (StringUtils.isNotBlank(bindWechatQrcodeUrl)) {
            // The url carries the user token, so it is not written to the log
            ToastLog.logDebug(TAG, " bindWechatQrcodeUrl created... ");

            ((GetRequest) HttpClient.get().url(bindWechatQrcodeUrl))
                    .build().execute(new QrcodeCallback(3));
        } else {
            ToastLog.logDebug(TAG, " create qr code is null... ");
        }
    }

    /**
     * Parses one server reply according to requestType: type 2 checks whether open_id holds
     * entries, and any other type reads a QR code string.
     */
    public class QrcodeCallback extends StringCallback {
        private int requestType;

        public QrcodeCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            if (requestType == 2) {
                ToastLog.logDebug(TAG, " 获取微信绑定状态失败... ", e.toString());
            } else {
                ToastLog.logDebug(TAG, " 获取微信绑定二维码失败... ", e.toString());
            }

            // Errors are reported as message 1 with the request type in arg1, and the handler then
            // marks the loading dialog as failed.
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = requestType;
            uiHandler.handleMessage(msg);
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse((String) response, id);
        }

        public void handleResponse(String response, int id) {
            if (StringUtils.isNotBlank(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 0 counts as success; any other code becomes message 1, the same as
                    // a network error.
                    if (jsonObject.getInt("code") == 0) {
                        String qrcodeStr = null;
                        Message message = new Message();

                        if (requestType == 2) {
                            // A missing, null or empty open_id array gives message 5 and a
                            // non-empty one gives message 4. For example, {"code":0,"open_id":[]}
                            // yields 5.
                            if (jsonObject.isNull("open_id")) {
                                message.what = 5;
                            } else {
                                JSONArray openIdJArr = jsonObject.optJSONArray("open_id");
                                if (openIdJArr != null && openIdJArr.length() > 0) {
                                    message.what = 4;
                                } else {
                                    message.what = 5;
                                }
                            }
                        } else {
                            // The QR string is read from the top level first and from the nested
                            // data object when blank. For example,
                            // {"code":0,"data":{"qrcode":"abc"}} yields message 0 with obj "abc".
                            qrcodeStr = jsonObject.optString("qrcode");
                            if (StringUtils.isBlank(qrcodeStr)) {
                                JSONObject dataJson = jsonObject.optJSONObject("data");
                                qrcodeStr = dataJson.optString("qrcode");
                            }
                            message.what = 0;
                            message.obj = qrcodeStr;
                        }
                        uiHandler.handleMessage(message);
                    } else {
                        Message msg = new Message();
                        msg.what = 1;
                        msg.arg1 = requestType;
                        uiHandler.handleMessage(msg);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed and no message is sent, so the dialog keeps
                    // its current state.
                    e.printStackTrace();
                }
            } else {
                ToastLog.logDebug(TAG, " response is null... ");
            }
        }
    }

    /**
     * Message 5 shows the unbound layout and hides the bound one; any other value does the
     * reverse.
     */
    public void showBindState(int msgWhat) {
        if (msgWhat == 5) {
            llUnBindWechatParent.setVisibility(View.VISIBLE);
            llBindWechatParent.setVisibility(View.GONE);
        } else {
            llBindWechatParent.setVisibility(View.VISIBLE);
            llUnBindWechatParent.setVisibility(View.GONE);
        }
    }

    /**
     * 保存微信绑定二维码图片
     */
    private void saveQrcode(View view) {
        if (qrcodeBitmap != null) {
            // The gallery file is named after the current time in milliseconds. The confirmation
            // toast follows one second later through SaveQrcodeTask on uiHandler.
            BitmapFileUtils.saveToGallery(getApplicationContext(), qrcodeBitmap, String.valueOf(System.currentTimeMillis()));
            uiHandler.postDelayed(new SaveQrcodeTask(BindWechatActivity.this), 1000);
        }
    }

    public static class BindWechatHandler extends Handler {
        private final WeakReference activityRef;
        private final String tag = BindWechatHandler.class.getSimpleName();

        public BindWechatHandler(BindWechatActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BindWechatActivity activity = (BindWechatActivity) this.activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        String qrcodeStr = (String) msg.obj;
                        if (StringUtils.isNotBlank(qrcodeStr)) {
                            // The QR string is drawn as a 210 by 210 black-on-white bitmap with a
                            // margin of 1. The second buildBitmap argument is passed as given.
                            HmsBuildBitmapOption options =
                                    new HmsBuildBitmapOption.Creator().setBitmapMargin(1).setBitmapColor(Color.BLACK)
                                            .setBitmapBackgroundColor(Color.WHITE).create();
                            try {
                                activity.qrcodeBitmap = ScanUtil.buildBitmap(qrcodeStr, 1,
                                        210, 210, options);
                                activity.ivBindWechatQrcode.setImageBitmap(activity.qrcodeBitmap);
                            } catch (WriterException e) {
                                // An encoding failure is rethrown unchecked, which ends this
                                // handler call before the loading dialog is updated.
                                throw new RuntimeException(e);
                            }

                        } else {
                            ToastLog.logDebug(this.tag, " qrcodeStr is null... ");
                        }

                        if (activity.loadingDialog != null) {
                            activity.loadingDialog.loadSuccess();
                        }
                        break;
                    case 1:
                        if (activity.loadingDialog != null) {
                            activity.loadingDialog.loadFailed();
                        }
                        break;
                    case 4:
                    case 5:
                        // Both bind-state results request the QR code again and show the unbound
                        // layout, whichever of the two was reported.
                        activity.requestBindQrcode();
                        activity.showBindState(5);
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(this.tag, " activity is null... ");
            }
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleTextView().setText(getString(com.brivaro.doorbell.R.string.bind_wechat_guide));
    }
}
