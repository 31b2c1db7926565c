/*
 * Walks the user through a three-step bind wizard for one device and sends the bind order to it.
 * selType holds the current step, and showDiffTypeUI redraws the image, hints and button for that
 * step. onViewClicked moves from step 1 to 2 to 3 only while isDevOnline finds the device's buddy
 * record online; otherwise it shows a toast and stays. Entering step 2 starts a self-rescheduling
 * chain of bind orders in BindTmallHandler, which an EventBus event of type 220 cuts off. While
 * the screen is open the device id is stored in SecurePrefs; onDestroy clears it, stops the chain
 * and unregisters from EventBus.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.lang.ref.WeakReference;

import app.storage.SecurePrefs;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.db3.BuddyInfoService;
import app.util.EmptyChecker;
import app.event.EventMessage;
import app.log.ToastLog;

public class ActivityBindTmall extends BaseActivity {

    @BindView(com.brivaro.doorbell.R.id.iv_bind_tmall_top)
    ImageView ivBindTmallTop;

    @BindView(com.brivaro.doorbell.R.id.tv_bind_tmall_hint_one)
    TextView tvBindTmallHintOne;

    @BindView(com.brivaro.doorbell.R.id.tv_bind_tmall_hint_two)
    TextView tvBindTmallHintTwo;

    @BindView(com.brivaro.doorbell.R.id.tv_bind_tmall_hint_three)
    TextView tvBindTmallHintThree;

    @BindView(com.brivaro.doorbell.R.id.tv_next_or_submit)
    TextView tvNextOrSubmit;

    private final String tag = "ActivityBindTmall";
    /**
     * Both come from the intent extras "bid" and "userName" in getIntentData; a blank devId makes
     * isDevOnline return false and sendBindOrder send nothing.
     */
    private String devId, userName;
    /**
     * selType is the wizard step, 1 to 3; refreshCount counts the bind orders sent and caps the
     * resend chain.
     */
    private int selType = 1,refreshCount = 0;
    private SecurePrefs bindHelper;
    private final BindTmallHandler handler = new BindTmallHandler(this);

    // Resends the bind order every 3 seconds, at most five times
    public static class BindTmallHandler extends Handler {
        private final String tag = "ActivityBindTmall_Handler";
        private final WeakReference<ActivityBindTmall> activityRef;

        public BindTmallHandler(ActivityBindTmall activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final ActivityBindTmall activity = activityRef.get();
            if (activity != null) {
                if (msg.what == 1) {
                    // Each handled message sends one order and queues the next one 3 s later, so
                    // the chain runs until refreshCount passes 4 or message 1 is removed. Trace:
                    // at counts 0 through 4 it sends, leaving the count at 5; the next message
                    // sees 5 and stops without sending.
                    if (activity.refreshCount <= 4) {
                        DoorBellService.client.bindTmall(activity.devId);
                        sendEmptyMessageDelayed(1, 3 * 1000);
                        activity.refreshCount++;
                    } else {
                        removeMessages(1);
                    }
                }
            }
        }
    }

    private void getIntentData() {
        if (bindHelper == null) {
            bindHelper = new SecurePrefs(ActivityBindTmall.this);
        }
        devId = getIntent().getStringExtra("bid");
        userName = getIntent().getStringExtra("userName");
        // Publishes the device being bound under "being_bind_tmall_devId" for as long as the
        // screen lives; onDestroy writes null to the same key.
        bindHelper.putString("being_bind_tmall_devId", devId);
    }

    /**
     * True only when devId passes StringUtils.isNotBlank and the stored buddy record for this user and device has
     * status 1.
     */
    public boolean isDevOnline() {
        boolean devStatus = false;
        if (StringUtils.isNotBlank(devId)) {
            final TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByUserAndBid(userName, devId);
            if (!EmptyChecker.isEmpty(buddyInfo) && buddyInfo.getBuddyStatus() == 1) {
                devStatus = true;
            }
        }
        return devStatus;
    }

    public void sendBindOrder() {
        if (StringUtils.isNotBlank(devId)) {
            // Message 1 goes out at once. refreshCount is not reset here, so every call made
            // during this screen's life draws on the same send budget.
            handler.sendEmptyMessage(1);
        } else {
            ToastLog.logDebug(tag, " sendBindOrder() devId is null... ");
        }
    }

    public void showDiffTypeUI() {
        ToastLog.logDebug(tag, " showDiffTypeUI() start selType: ", selType);
        // Rendering depends only on selType, so callers change selType first and then call this.
        // The default branch matches step 1, except that it leaves the button text unchanged.
        switch (selType) {
            case 1:
                ivBindTmallTop.setImageResource(R.drawable.bind_tmall_one);
                tvBindTmallHintOne.setText(Html.fromHtml(getString(R.string.set_bind_tmall_step_one)));
                tvBindTmallHintTwo.setText(getString(R.string.set_bind_tmall_step_two));
                // Step 1 hides the third hint; steps 2 and 3 make it visible again.
                tvBindTmallHintThree.setVisibility(View.GONE);
                tvNextOrSubmit.setText(getString(R.string.next_step));
                break;
            case 2:
                ivBindTmallTop.setImageResource(R.drawable.bind_tmall_two);
                tvBindTmallHintOne.setText(Html.fromHtml(getString(R.string.set_bind_tmall_step_three)));
                tvBindTmallHintTwo.setText(Html.fromHtml(getString(R.string.set_bind_tmall_step_four)));
                tvBindTmallHintThree.setText(getString(R.string.set_bind_tmall_step_five));
                tvBindTmallHintThree.setVisibility(View.VISIBLE);
                tvNextOrSubmit.setText(getString(R.string.next_step));
                break;
            case 3:
                ivBindTmallTop.setImageResource(R.drawable.bind_tmall_three);
                tvBindTmallHintOne.setText(Html.fromHtml(getString(R.string.set_bind_tmall_step_six)));
                tvBindTmallHintTwo.setText(Html.fromHtml(getString(R.string.set_bind_tmall_step_seven)));
                tvBindTmallHintThree.setText(getString(R.string.set_bind_tmall_step_eight));
                tvBindTmallHintThree.setVisibility(View.VISIBLE);
                tvNextOrSubmit.setText(getString(R.string.complete));
                break;
            default:
                ivBindTmallTop.setImageResource(R.drawable.bind_tmall_one);
                tvBindTmallHintOne.setText(Html.fromHtml(getString(R.string.set_bind_tmall_step_one)));
                tvBindTmallHintTwo.setText(getString(R.string.set_bind_tmall_step_two));
                tvBindTmallHintThree.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.bing_tmall_activity);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // Both are reset before the first render, so a fresh screen starts at step 1 with a full
        // send budget. ButterKnife.bind has to run before this, because showDiffTypeUI writes to
        // the bound views.
        selType = 1;
        refreshCount = 0;
        getIntentData();
        showDiffTypeUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bindHelper is non-null here because getIntentData creates it in onCreate.
        bindHelper.putString("being_bind_tmall_devId", null);
        // Removes any queued resend so the chain cannot outlive the screen.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, the same looper the handler uses, so removing message 1 here
     * cannot interleave with a resend being queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage event) {
        final int refreshCode = event.getType();
        ToastLog.logDebug(tag, " 绑定天猫精灵界面 refreshCode: ", refreshCode);
        switch (refreshCode) {
            case 220:
                ToastLog.logDebug(tag, " 接到绑定返回，停止发送绑定指令... ");
                handler.removeMessages(1);
                break;
            default:
                break;

        }
    }

    @OnClick({com.brivaro.doorbell.R.id.tv_next_or_submit})
    public void onViewClicked() {
        // isDevOnline queries the database each time it is called, so a click in steps 1 and 2
        // runs the lookup twice: once for the log and once for the branch.
        switch (selType) {
            case 1:
                ToastLog.logDebug(tag, " 第一步点击，进入发送绑定界面 isDevOnline(): ", isDevOnline());
                if (isDevOnline()) {
                    selType = 2;
                    showDiffTypeUI();
                    // Only the move from step 1 to step 2 starts sending; the move from step 2 to
                    // step 3 sends nothing new.
                    sendBindOrder();
                } else {
                    ToastLog.toastShortRes(ActivityBindTmall.this, R.string.set_bind_tmall_ring_intercept);
                }
                break;
            case 2:
                ToastLog.logDebug(tag, " 第二步点击，可以点击发送绑定指令，进入第三步 isDevOnline(): ", isDevOnline());
                if (isDevOnline()) {
                    selType = 3;
                    showDiffTypeUI();
                } else {
                    ToastLog.toastShortRes(ActivityBindTmall.this, R.string.set_bind_tmall_ring_intercept);
                }
                break;
            case 3:
                ToastLog.logDebug(tag, " 第三步点击完成，关闭页面 ");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleBar().getTvTitleBarText().setText(getResources().getText(
                R.string.tmall_sprite_bind_settings));
        getTitleBar().getTvTitleBarText().setTextColor(getResources().getColor(R.color.titlebar_tv_color));
    }
}
