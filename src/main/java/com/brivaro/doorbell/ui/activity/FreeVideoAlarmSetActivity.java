/*
 * Lets the user choose the device's alarm mode, picture (0) or video (1). loadAlarmSettings reads
 * the mode, the cloud trial status and the trial end from the stored device details and updates
 * the check images; it runs on create, on resume and on event 20044. Video can be picked only if
 * the paid cloud service of type 3 is open or a trial ends within 30 days. Otherwise a trial
 * status of 0 opens the low-battery dialog activity and any other status opens an expired dialog
 * that leads to the cloud purchase page. Saving sends alm_mod as a shadow setting behind a loading
 * dialog, and event 230 then stores the mode and reloads.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.PaidOkBean;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.DialogHelper;

import app.data.entity.DeviceDetailsInfo;

import app.db3.DeviceDetailsManager;
import app.db3.PaidInfoManager;

import app.event.EventMessage;

import app.request2.ShadowSettingsRequest;

import app.util.EmptyChecker;

public class FreeVideoAlarmSetActivity extends BaseActivity {

    @BindView(com.brivaro.doorbell.R.id.root)
    ConstraintLayout root;
    @BindView(com.brivaro.doorbell.R.id.cb_picture)
    ConstraintLayout cbPicture;
    @BindView(com.brivaro.doorbell.R.id.cb_video)
    ConstraintLayout cbVideo;
    @BindView(com.brivaro.doorbell.R.id.img_picture_check)
    ImageView imgPictureCheck;
    @BindView(com.brivaro.doorbell.R.id.img_video_check)
    ImageView imgVideoCheck;

    /**
     * Read from the intent extra "type" and only passed on to the screens this one opens.
     */
    private int devRole;
    /**
     * 0 selects picture and 1 selects video. A tap sets it before the request is sent, and it is
     * written to storage only when event 230 arrives.
     */
    private int almMode;
    /**
     * Trial status from the device details: 0 means the low-battery dialog and a free purchase,
     * and 1 turns on the expiry check.
     */
    private int cloudStatus;
    private String bid;
    private String userName;
    /**
     * Trial end as a string of seconds; isCloudExpiringSoon multiplies it by 1000 to compare it
     * with the clock.
     */
    private String expireTime;
    /**
     * Guards against launching the low-battery dialog twice. It is reset only before an explicit
     * tap.
     */
    private boolean lowBatteryShown = false;

    /**
     * 免费云未领取且未开通时弹出低电量提示窗口
     */
    private void checkFreeCloud() {
        // Runs on each onResume. Coming back from the dialog activity triggers onResume again, and
        // lowBatteryShown stops the dialog from being opened once more.
        if (cloudStatus == 0
                && !isCloudOpen()) {
            showLowBatteryDialog();
        }
    }

    /**
     * 获取最新设备信息
     */
    private void loadAlarmSettings() {
        DeviceDetailsInfo deviceDetailsInfo = DeviceDetailsManager.getInstance()
                .findByBidAndUser(bid, userName);
        // If no details are stored, the fields keep their earlier values, such as almMode from the
        // intent.
        if (!EmptyChecker.isEmpty(deviceDetailsInfo)) {
            almMode = deviceDetailsInfo.getAlmMod();
            cloudStatus = deviceDetailsInfo.getCloudTrial();
            expireTime = deviceDetailsInfo.getTrialEnd();
        }
        // The images are refreshed even when nothing was loaded, so they always match the current
        // almMode.
        updateCheckImages();
    }

    /**
     * 跳转云服务购买页面
     */
    private void openCloudBuyPage() {
        Intent intent = new Intent("com.brivaro.doorbell.CloudV2BuyActivity");
        intent.setPackage(getPackageName());
        intent.putExtra("device_bid", bid);
        intent.putExtra("dev_role", devRole);
        // Paid type 3 matches the type that isCloudOpen asks PaidInfoManager about.
        intent.putExtra("current_type_paid", 3);

        // isFreeBuy is added only for trial status 0; for other statuses the extra is left out.
        if (cloudStatus == 0) {
            intent.putExtra("isFreeBuy", true);
        }
        startActivity(intent);
    }

    /**
     * 是否正常打开
     */
    private boolean isCloudOpen() {
        PaidOkBean paidOkBean = PaidInfoManager.getInstance().buildPaidInfo(bid, userName, 3);
        // Only the exact status "open" counts; a null bean or any other status returns false.
        if (paidOkBean != null
                && "open".equals(paidOkBean.getStatus())) {
            return true;
        }
        return false;
    }

    /**
     * 30天内过期
     */
    private boolean isCloudExpiringSoon() {
        if(cloudStatus == 1
                && !TextUtils.isEmpty(expireTime)) {
            // 过期时间
            try {
                // Integer division truncates toward zero. A trial ending 10.5 days from now gives
                // 10 days and passes. A trial that ended 1 hour ago gives -3600000 / 86400000 = 0
                // and also passes, while one that ended 25 hours ago gives -1 and fails.
                long millionExpiredTime = Long.parseLong(expireTime) * 1000;
                long now = System.currentTimeMillis();
                long leftMillions = millionExpiredTime - now;
                long leftDays = leftMillions / (24 * 60 * 60 * 1000);
                if (leftDays >= 0 && leftDays <= 30) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private void showLowBatteryDialog() {
        // After the first launch, further calls do nothing until onViewClicked sets the flag back
        // to false.
        if (lowBatteryShown == true) {
            return;
        }

        lowBatteryShown = true;

        Intent intent = new Intent(this, LowBatteryDialogActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("operationType", 32);
        intent.putExtra("dev_role", devRole);
        startActivity(intent);
    }

    private void saveAlarmMode() {
        // 等待转菊花
        showLoadingDialog(this, R.string.loading, false);
        // 发送报警模式指令
        JSONObject tempJson = new JSONObject();
        try {
            // The mode is sent as a string, for example "1" for video.
            tempJson.put("alm_mod", String.valueOf(this.almMode));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // onRefreshDevList handles event type 230 as the reply: it closes the loading dialog
        // opened above and stores almMode.
        new ShadowSettingsRequest(context, getCurrentUserName(), null,
                null, null, bid, null,
                tempJson.toString(), 2, 18).start();
    }

    private void showExpiredDialog() {
        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this);
        builder.setMessage(R.string.free_cloud_expired);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();//隐藏对话框.
                // The dialog is dismissed before the purchase page opens; cancel only dismisses
                // it.
                openCloudBuyPage();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();//隐藏对话框.
            }
        });
        builder.create().show();//显示对话框.
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_free_video_alarm_set);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so events reach this screen for its whole
        // lifetime.
        EventBus.getDefault().register(this);

        getIntentData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage eventMessage) {
        // 指令回调
        if (eventMessage.getType() == 230) {
            // 通知
            ToastUtils.showShort(R.string.superviory_success);
            // 停止转菊花
            dismissLoadingDialog();
            // 存储报警模式
            DeviceDetailsManager.getInstance().setAlarmLevel(this.almMode, this.bid, this.userName);
            // 获取最新设备信息
            loadAlarmSettings();
        } else if (eventMessage.getType() == 20044) {
            // 获取最新设备信息
            loadAlarmSettings();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading first gives checkFreeCloud a fresh cloudStatus.
        loadAlarmSettings();

        //resume当前Activity时判断是否弹出低电量窗口
        checkFreeCloud();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleBar().getTvTitleBarText().setText(getResources().getText(R.string.hour_aov));
        getTitleBar().getTvTitleBarText().setTextColor(getResources().getColor(R.color.titlebar_tv_color));
    }

    private void getIntentData() {
        bid = getIntent().getStringExtra("bid");
        // A missing "type" or "alm_mod" extra defaults to 0; stored device details then overwrite
        // almMode if they exist.
        devRole = getIntent().getIntExtra("type", 0);
        userName = getIntent().getStringExtra("userName");
        almMode = getIntent().getIntExtra("alm_mod", 0);

        loadAlarmSettings();
    }

    @OnClick({com.brivaro.doorbell.R.id.cb_picture, com.brivaro.doorbell.R.id.cb_video})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.cb_picture:
                // 已经设置
                if (this.almMode == 0) {
                    return;
                }
                this.almMode = 0;

                saveAlarmMode();
                break;
            case com.brivaro.doorbell.R.id.cb_video:
                // 已经设置
                if (this.almMode == 1) {
                    return;
                }

                // 判断能否打开
                if (isCloudOpen() || isCloudExpiringSoon()) {
                    this.almMode = 1;
                    saveAlarmMode();
                } else {
                    if (cloudStatus == 0) {
                        // Resetting the flag makes a tap always show the dialog, even if it was
                        // already shown on this screen.
                        lowBatteryShown = false;
                        showLowBatteryDialog();
                    } else {
                        showExpiredDialog();
                    }
                }
                break;
        }
    }

    /**
     * Any almMode other than 1 shows picture as selected.
     */
    private void updateCheckImages() {
        if (this.almMode == 1) {
            imgPictureCheck.setImageResource(R.mipmap.blue_unselect);
            imgVideoCheck.setImageResource(R.mipmap.blue_select);
        } else {
            imgPictureCheck.setImageResource(R.mipmap.blue_select);
            imgVideoCheck.setImageResource(R.mipmap.blue_unselect);
        }
    }
}
