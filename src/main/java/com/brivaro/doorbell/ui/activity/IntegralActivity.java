/*
 * Shows the user's points balance and lets them earn more by checking in or by watching a reward
 * video ad. initData reads intent extras and stored credentials, fills the balance from the
 * locally stored personal record, then sends a check-in request and, depending on the incoming
 * OpType, shows a loading dialog or starts the ad flow. Both earning paths go through
 * requestIntegral, whose request reports back through IntegralHandler: what 0 opens
 * LowBatteryDialogActivity with operationType 21, and what 4008 shows an already-checked-in toast.
 * onCreate must bind views with ButterKnife before initData, because initData writes to bound
 * views.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.bean.IntegralBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.jaeger.library.StatusBarUtil;

import app.db3.PersonalDataService;
import app.log.ToastLog;
import app.request2.IntegralSetRequest2;
import app.storage.SecurePrefs;
import app.util.AdManager;
import app.util.ServerConfig;

import java.lang.ref.WeakReference;

import org.apache.commons.lang3.StringUtils;

public class IntegralActivity extends BaseActivity {
    private final String tag = IntegralActivity.class.getSimpleName();

    private String deviceSn = null;
    private SecurePrefs prefs;
    private String userName, userId, token;
    private int integral;
    private String currentLevel;
    private int creditsGap;
    private String adsIds = "950879623";
    private int opType = 0;
    private final boolean isPaused = false;
    private final boolean isDestroyed = false;
    /**
     * The handler refers to the activity only weakly, so a request that finishes after the screen
     * closes does not keep it in memory; onDestroy also drops its pending messages.
     */
    private final IntegralHandler handler = new IntegralHandler(this);

    @OnClick({com.brivaro.doorbell.R.id.tv_integral_rule, com.brivaro.doorbell.R.id.img_back,
            com.brivaro.doorbell.R.id.tv_sign_in, com.brivaro.doorbell.R.id.tv_watch_ad,
            com.brivaro.doorbell.R.id.tv_share_device, com.brivaro.doorbell.R.id.tv_share_msg,
            com.brivaro.doorbell.R.id.lin_integral_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.tv_integral_rule:
                // setPackage limits the implicit action to activities inside this app; the page
                // kind and address travel as the h5_type and h5_type_url extras.
                startActivity(new Intent("com.brivaro.doorbell.WebView_Html5Activity")
                        .setPackage(getPackageName()).putExtra("h5_type", 6)
                        .putExtra("h5_type_url", "https://help.example/help_v2/cn/integralHelpHeip.html"));
                break;
            case com.brivaro.doorbell.R.id.img_back:
                finish();
                break;
            case com.brivaro.doorbell.R.id.tv_watch_ad:
                showAdsVideo();
                break;
            case com.brivaro.doorbell.R.id.tv_sign_in: //签到
                requestIntegral(1);
                break;
            case com.brivaro.doorbell.R.id.tv_share_device://分享设备
                break;
            case com.brivaro.doorbell.R.id.tv_share_msg://分享消息
                break;
            case com.brivaro.doorbell.R.id.lin_integral_detail://积分详情
                // Passes the user name and the balance already loaded in initData, so the detail
                // screen can show the balance from its "remain" extra without another lookup.
                Intent integralDetailIntent = new Intent("com.brivaro.doorbell.IntegralDetailActivity");
                integralDetailIntent.putExtra("username", userName);
                integralDetailIntent.putExtra("remain", integral);
                integralDetailIntent.setPackage(getPackageName());
                startActivity(integralDetailIntent);
                break;
        }
    }

    @BindView(com.brivaro.doorbell.R.id.tv_integral_value)
    TextView tvIntegralValue;
    @BindView(com.brivaro.doorbell.R.id.rel_watch_video)
    RelativeLayout relWatchVideo;

    /**
     * 按类型发起积分请求
     */
    private void requestIntegral(int type) {
        // Each call builds a new request object; the type selects the earning action: 1 for
        // check-in (sign-in button and initData) and 8 after a finished reward video. The outcome
        // is delivered to handler.
        IntegralSetRequest2 request = new IntegralSetRequest2(this, userName, handler, deviceSn,
                userId, token, type);
        request.execute();
    }

    /**
     * The reward callback's onSuccess requests type 8 points, and onShow does nothing. The third
     * argument is read from prefs, so prefs must exist first; initData creates it before either
     * caller can reach this method.
     */
    private void showAdsVideo() {
        AdManager.getInstance().requestRewardVideo(this, new AdManager.RewardCallback() {
            @Override
            public void onShow() {

            }

            @Override
            public void onSuccess() {
                requestIntegral(8);//看广告视频
            }
        }, prefs.getString("comfirm_show_ads_video_str"));
    }

    /**
     * Static nested class, so it holds no hidden reference to the outer activity; the weak
     * reference below is its only link.
     */
    public static class IntegralHandler extends Handler {
        private final String tag = "IntegralActivity_MyHandler";
        private final WeakReference activityRef;

        public IntegralHandler(IntegralActivity activity) {
            super();
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the activity has already been collected, the message is only logged.
            IntegralActivity activity = (IntegralActivity) activityRef.get();
            if (null != activity) {
                // The loading dialog is dismissed for every message, including codes not handled
                // by the switch below.
                activity.dismissLoadingDialog();
                switch (msg.what) {
                    case 0:
                        // msg.obj is cast to IntegralBean for what 0; any other object type there
                        // would throw ClassCastException.
                        IntegralBean integralBean = (IntegralBean) msg.obj;
                        Intent intent = new Intent(activity, LowBatteryDialogActivity.class);
                        intent.setPackage(activity.getPackageName());
                        intent.putExtra("operationType", 21);
                        intent.putExtra("integral_type", integralBean.getType());
                        activity.startActivity(intent);
                        break;
                    case 4008:
                        ToastUtils.showLong("今日你已签到");
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ");
            }
        }
    }

    private void initData() {
        // prefs is created once and reused for every later read.
        if (null == prefs) prefs = new SecurePrefs(this);
        opType = getIntent().getIntExtra("OpType", 0);
        boolean isOpenAds = getIntent().getBooleanExtra("isOpenAds", false);//是否开启广告
        if (isOpenAds) {
            relWatchVideo.setVisibility(View.VISIBLE);
        }
        // The initial adsIds value is replaced by the intent extra; when the extra is absent the
        // field becomes null.
        adsIds = getIntent().getStringExtra("adsIds");
        // The value from ServerConfig.getServerIpNew is what every request here sends in its
        // deviceSn position.
        deviceSn = ServerConfig.getServerIpNew();
        userName = getIntent().getStringExtra("username");
        userId = prefs.getString("uid");
        token = prefs.getString("token");
        // The balance is shown only when the user name is non-blank and a local record exists;
        // otherwise the text view keeps its layout text and integral stays 0.
        if (StringUtils.isNotBlank(userName)) {
            TabPersonalDataInfo info = PersonalDataService.getInstance().queryByName(userName);
            if (info != null) {
                integral = info.getRemain();
                currentLevel = info.getCurrentLevel();
                creditsGap = info.getCreditsGap();
                tvIntegralValue.setText(String.valueOf(integral));
            }
        }
        // A check-in request is sent on every open whatever the OpType; for OpType 1 the loading
        // dialog shown next is dismissed when the handler receives the reply.
        requestIntegral(1);

        // OpType 1 shows the check-in loading dialog, 2 starts the reward video; other values,
        // including the default 0, do neither.
        if (opType == 1) {  //签到
            showLoadingDialog(this, R.string.sign_loading, true);
        } else if (opType == 2) {//看广告 获取积分
            showAdsVideo();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.xm_FB8D31));
        setContentView(com.brivaro.doorbell.R.layout.integral_layout);
        ButterKnife.bind(this);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears queued messages so none reach the handler after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
