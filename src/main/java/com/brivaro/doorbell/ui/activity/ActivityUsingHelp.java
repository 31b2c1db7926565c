/*
 * Shows help, FAQ, customer-service and debug-switch entries for one device, along with its serial
 * number as text and as a QR code. getIntentData reads the device type and id from the intent and
 * pulls the serial number from the buddy record. For indoor device types it also hides the
 * call-center row and loads the debug flag from the device details. onViewClicked dispatches on
 * view id to open a web help page, the FAQ activity or customer service, or to flip debugState,
 * redraw the switch and post the new value with ShadowSettingsRequest. An EventBus event of type
 * 203 is answered with a success toast.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.hmsscankit.WriterException;
import com.huawei.hms.ml.scan.HmsBuildBitmapOption;
import com.huawei.hms.ml.scan.HmsScan;

import app.request2.ShadowSettingsRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.entity.DeviceDetailsInfo;

import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.event.EventMessage;
import app.url.ApiUrls;
import app.util.AppHolder;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.PictureUtils;
import app.util.ServerConfig;

public class ActivityUsingHelp extends BaseActivity {

    @BindView(com.brivaro.doorbell.R.id.ll_use_help)
    LinearLayout llUseHelp;

    @BindView(com.brivaro.doorbell.R.id.ll_faq)
    LinearLayout llFaq;

    @BindView(com.brivaro.doorbell.R.id.ll_call_center)
    LinearLayout llCallCenter;

    @BindView(com.brivaro.doorbell.R.id.ll_open_debug)
    LinearLayout llOpenDebug;

    @BindView(com.brivaro.doorbell.R.id.img_debug_state)
    ImageView imgDebugState;

    @BindView(com.brivaro.doorbell.R.id.tv_help_name)
    TextView tvHelpName;

    @BindView(com.brivaro.doorbell.R.id.img_er)
    ImageView imgEr;

    @BindView(com.brivaro.doorbell.R.id.tv_number)
    TextView tvNumber;
    private final String tag = "ActivityUsingHelp";

    /**
     * Stays empty when no buddy record exists; an empty value selects the generic help page and
     * skips the serial text and the QR code.
     */
    String serialNumber = "";
    private int devType = 0;
    private String devId = "";
    /**
     * Changes from -1 only when the device is an indoor type with a stored details record.
     */
    private int debugState = -1;
    /**
     * uid and token are read from preferences in getIntentData and are used only to build the
     * manual page URL.
     */
    private String uid = "";
    private String token = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.using_help_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        getIntentData();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void generateQrCode(String contentInfo) {
        HmsBuildBitmapOption options = new HmsBuildBitmapOption.Creator().setBitmapMargin(1)
                .setBitmapColor(Color.BLACK).setBitmapBackgroundColor(Color.WHITE)
                .create();
        try {
            // Encodes the text as a 200 by 200 black-on-white QR bitmap with margin 1. An encoding
            // failure is rethrown unchecked, so it propagates out of getIntentData and onCreate.
            Bitmap bitmap = ScanUtil.buildBitmap(contentInfo, HmsScan.QRCODE_SCAN_TYPE, 200, 200, options);
            imgEr.setImageBitmap(bitmap);
        } catch (WriterException e) {
            throw new RuntimeException(e);
        }
    }

    // -1 means the device has no debug switch
    private void refreshDebugState() {
        if (debugState == -1) {
            llOpenDebug.setVisibility(View.GONE);
        } else {
            if (debugState == 1) {
                imgDebugState.setImageResource(R.mipmap.button_switch_off);
            } else {
                imgDebugState.setImageResource(R.mipmap.button_switch_on);
            }
        }
    }

    private void postDebugState() {
        JSONObject jObj = new JSONObject();
        try {
            // The request body is a one-field JSON object; for example, debugState 1 gives
            // {"debug":1}.
            jObj.put("debug", debugState);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the user name, device id and JSON body vary between calls; the other arguments are
        // fixed.
        new ShadowSettingsRequest(preferences, getUserName(), null,
                null, null, devId, null, jObj.toString(), 2, 17).start();
    }

    private void getIntentData() {
        devType = getIntent().getIntExtra("type", 0);
        devId = getIntent().getStringExtra("bid");

        final TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, getUserName());
        if (buddyInfo != null) {
            serialNumber = buddyInfo.getSerialNumber();
        }
        token = preferences.getString("token");
        uid = preferences.getString("uid");

        // Only indoor device types hide customer service and can receive a debug state; other
        // types keep debugState at -1, so refreshDebugState hides the debug row.
        if (PictureUtils.getInstance().isIndoorDeviceType(devType)) {
            llCallCenter.setVisibility(View.GONE);

            final DeviceDetailsInfo deviceDetailsInfo = DeviceDetailsManager.getInstance().findByBid(devId);
            if (!EmptyChecker.isEmpty(deviceDetailsInfo)) {
                debugState = deviceDetailsInfo.getDebug();
            }
        }
        // Runs after debugState is settled, so the row and icon match the stored value when the
        // screen first appears.
        refreshDebugState();
        if (!"".equals(serialNumber)) {
            tvNumber.setText("锁控序列号：" + serialNumber);
            generateQrCode(serialNumber);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage eventMessage) {
        int refreshCode = eventMessage.getType();
        // Type 203 is answered with a success toast; no other event type changes the screen.
        if (refreshCode == 203) {
            Toast.makeText(ActivityUsingHelp.this, R.string.setting_success, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick({com.brivaro.doorbell.R.id.ll_use_help, com.brivaro.doorbell.R.id.ll_faq,
            com.brivaro.doorbell.R.id.ll_call_center, com.brivaro.doorbell.R.id.ll_open_debug})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.ll_use_help) {
            // Without a serial number, the generic help page opens with h5_type 20 and the device
            // type. With one, a manual URL built from the server address, uid, token and device id
            // opens with h5_type 6.
            if ("".equals(serialNumber)) {
                startActivity(new Intent("com.brivaro.doorbell.WebView_Html5Activity").setPackage(getPackageName()).putExtra("h5_type", 20).putExtra("dev_type", devType));
            } else {
                String url = ApiUrls.lockManualUrl(ServerConfig.getServerIpNew(), uid, token, devId);
                startActivity(new Intent("com.brivaro.doorbell.WebView_Html5Activity").setPackage(getPackageName()).putExtra("h5_type", 6).putExtra("h5_type_url", url));

            }
        } else if (id == com.brivaro.doorbell.R.id.ll_faq) {
            Intent intent = new Intent("com.brivaro.doorbell.HelpGuideActivity");
            intent.setPackage(getPackageName());
            // The FAQ screen gets the user name from the shared DoorBellService, plus the device
            // type under the key dev_role.
            intent.putExtra("username", AppHolder.getDoorBellService().refreshUserName());
            intent.putExtra("dev_role", devType);
            intent.putExtra("use_help","use_help");
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.R.id.ll_call_center) {
            DeviceToolsHelper.openCustomerService(ActivityUsingHelp.this,
                    "http://www.vendor.example/", "用户：" + AppHolder.getDoorBellService().refreshUserName());
        } else if (id == com.brivaro.doorbell.R.id.ll_open_debug) {
            // 1 becomes 0 and any other value becomes 1 (for example, 0 becomes 1). -1 cannot
            // arrive here because the row is hidden in that state. The icon is redrawn before the
            // request is posted, without waiting for a reply.
            debugState = (debugState == 1 ? 0 : 1);
            refreshDebugState();
            postDebugState();
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleBar().getTvTitleBarText().setText(getResources().getText(
                R.string.use_the_help_settings));
        getTitleBar().getTvTitleBarText().setTextColor(getResources().getColor(R.color.titlebar_tv_color));
    }
}
