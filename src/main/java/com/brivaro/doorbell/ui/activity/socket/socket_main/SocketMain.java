/*
 * Drives a smart-socket screen whose switch state and countdown-to-off live in a locally stored
 * buddy record with id "hgz_socket_1" for the current user, read and written through
 * BuddyInfoService. The record's PIR-state flag stands for the switch, its cloud storage field
 * holds the countdown end time in epoch milliseconds, and its cloud status holds "1" while a
 * countdown runs. Click handlers write to that record and then post delayed SocketHandler
 * messages, which re-read the record and redraw the switch, button and hint views. Message 4
 * re-posts itself every ten seconds while time remains. It is stopped in onStop and restarted in
 * onRestart, and all messages are dropped in onDestroy.
 */
package com.brivaro.doorbell.ui.activity.socket.socket_main;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;


import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.jaeger.library.StatusBarUtil;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.picker.listener.OnOptionsConfirmListener;

import org.greenrobot.eventbus.EventBus;
import app.log.ToastLog;
import app.event.EventMessage;
import app.db3.BuddyInfoService;
import app.util.AppHolder;
import app.util.EmptyChecker;
import app.util.StringUtils2;

import app.picker.view.OptionsPicker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.mvp.BaseView;

import org.apache.commons.lang3.StringUtils;
import app.picker.OptionsPickerBuilder;

public class SocketMain extends BaseMvpActivity<Object> implements BaseView {
    private final String tag ="SocketMain";
    @BindView(com.brivaro.doorbell.R.id.tv_socket_nick)
    TextView tvSocketNick;
    @BindView(com.brivaro.doorbell.R.id.tv_socket_switch_status)
    TextView tvSocketSwitchStatus;
    @BindView(com.brivaro.doorbell.R.id.tv_socket_switch_btn)
    TextView tvSocketSwitchBtn;
    @BindView(com.brivaro.doorbell.R.id.tv_socket_count_down_btn)
    TextView tvSocketCountDownBtn;
    @BindView(com.brivaro.doorbell.R.id.tv_socket_timing_btn)
    TextView tvSocketTimingBtn;

    @BindView(com.brivaro.doorbell.R.id.iv_socket_back_btn)
    ImageView ivSocketBackBtn;

    @BindView(com.brivaro.doorbell.R.id.iv_socket_switch)
    ImageView ivSocketSwitch;

    @BindView(com.brivaro.doorbell.R.id.rl_socket_parent)
    RelativeLayout rlSocketParent;

    @BindView(com.brivaro.doorbell.R.id.tv_count_down_hint)
    TextView tvCountDownHint;

    /**
     * Created with the activity. The handler holds only a weak reference, so queued delayed
     * messages do not keep a finished activity reachable, and handleMessage skips the work once
     * the activity is gone.
     */
    private final SocketHandler handler = new SocketHandler(SocketMain.this);
    private LoadingDialog loadingDialog;
    /**
     * Local copy of the switch state. updateSwitchView reloads it from the record, the switch
     * click flips it before persisting, and the status text and switch button are drawn from it.
     */
    private boolean isSwitchOn = false;
    /**
     * Hour labels 0-6 and minute labels 0-59, filled by initCountDownItems; a picker index equals
     * the number its label shows.
     */
    private final List hourItems = new ArrayList<>();
    private final List minuteItems = new ArrayList<>();
    /**
     * Message codes: 0 and 1 run the loading handling, 2 redraws the switch, 3 redraws the
     * countdown button and hint, and 4 refreshes the remaining-time hint.
     */
    private static class SocketHandler extends Handler {
        private final String tag = "RobotTest_MyHandler";
        private final WeakReference activityRef;
        public SocketHandler(SocketMain activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SocketMain activity = (SocketMain) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        activity.loadingDialog.show();
                        activity.showLoading();
                        break;
                    case 1:
                        activity.showLoading();
                        break;
                    case 2:
                        activity.updateSwitchView();
                        ToastLog.logError("刷新--------2" );
                        // Notifies EventBus subscribers with EventMessage(0) after each switch
                        // redraw.
                        EventBus.getDefault().post(new EventMessage(0));
                        break;
                    case 3:
                        activity.updateCountDownButton();
                        activity.updateCountDownHint();
                        break;
                    case 4:
                        // refreshCountDownHint schedules the next refresh while the countdown runs
                        activity.refreshCountDownHint();
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... " );
            }
        }
    }

    @Override
    public void initView() {
        // Draws the switch first, then builds the picker labels; that setup also draws the
        // countdown button and hint from the stored record.
        updateSwitchView();
        initCountDownItems();
    }

    @Override
    public int getLayoutId() {
        // Sets the toolbar colour as a side effect of supplying the layout id.
        setToolbarColor(Color.WHITE);
        return com.brivaro.doorbell.R.layout.socket_main_layout;
    }

    private OptionsPicker pickerView;
    /**
     * Builds a fresh two-column picker on every call and keeps it in pickerView, which the confirm
     * callback dismisses.
     */
    public void showCountDownPicker(){

        //条件选择器
        pickerView = new OptionsPickerBuilder(this, new OnOptionsConfirmListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3,View v) {
                //返回的分别是三个级别的选中位置
                ToastLog.logDebug(tag, " options1: ", options1, " options2: ", options2);
                // Zero hours and zero minutes is rejected with a toast and the picker stays open,
                // so an accepted countdown lasts at least one minute.
                if (0 == options1 && 0 == options2) {
                    ToastLog.toastShortRes(SocketMain.this, R.string.socket_operation_error_hint);
                } else {
                    // Stores the end time and status "1", then message 3 after 500 ms redraws the
                    // button and starts the hint refresh. Example: options 1 and 30 give now plus
                    // 5,400,000 ms.
                    long countDownCal = computeCountDownEnd(options1, options2);
                    ToastLog.logDebug(tag, " 设置倒计时 countDownCal: ", countDownCal);
                    BuddyInfoService.getInstance().updateSocketCloudStorage(countDownCal, AppHolder.getDoorBellService().getUserName());
                    BuddyInfoService.getInstance().updateSocketCloudStatus("1", AppHolder.getDoorBellService().getUserName());
                    handler.sendEmptyMessageDelayed(3, 500);
                    pickerView.dismiss();
                }
            }
        }, null)
                .setTitleText(getString(R.string.socket_count_down_close_soon_after))
                .setContentTextSize(20)
                .setTitleSize(18)
                .setSubCalSize(14)
                .setLineSpacingMultiplier(2)
                .setDividerColor( getResources().getColor(R.color.protocol_line_bg))
                .setOutSideColor(0)
                .setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setTextColorCenter(getResources().getColor(R.color.settings_left_tv_color))
                .setBgColor(getResources().getColor(R.color.service_cloud_plan_three))
                .setTitleBgColor( getResources().getColor(R.color.settings_restart_btn_bg))
                .setTitleColor( getResources().getColor(R.color.settings_left_tv_color))
                .setOutSideCancelable(true)
                .setCyclic(false)
                .build();

        // The hour list feeds the first column and the minute list the second; options1 and
        // options2 in the callback are indexes into them.
        pickerView.setPicker(hourItems, minuteItems);
        pickerView.show();
    }

    /**
     * Clears both lists before filling them, so a repeated call does not append duplicate labels.
     */
    private void initCountDownItems() {
        if (hourItems != null) {
            hourItems.clear();
        }

        if (minuteItems != null) {
            minuteItems.clear();
        }

        for (int i = 0; i < 7; i++) {
            // Each label fills the format string with its number, 0 through 6 for hours and 0
            // through 59 for minutes.
            hourItems.add(StringUtils2.format(getString(R.string.socket_count_down_hour), String.valueOf(i)));
        }

        for (int i = 0; i < 60; i++) {
            minuteItems.add(StringUtils2.format(getString(R.string.socket_count_down_minute), String.valueOf(i)));
        }

        updateCountDownButton();
        updateCountDownHint();
    }

    /**
     * Running only when the stored end time is in the future and the status is "1". A record
     * without an end time (a socket never counted down) counts as 0, as refreshCountDownHint reads it.
     */
    public boolean isCountDownRunning(){
        boolean flag = false;
        TabBuddyInfo mBean = BuddyInfoService.getInstance().findByBidAndUser("hgz_socket_1", AppHolder.getDoorBellService().getUserName());

        if (!EmptyChecker.isEmpty(mBean)) {
            String status = mBean.getCloud_status();
            String cloudStorage = mBean.getCloudstorage();
            boolean isCloudStorage = false;
            boolean isCloudStatus = false;
            // A non-numeric stored value makes parseLong throw NumberFormatException.
            long countDownMsec = StringUtils.isNotEmpty(cloudStorage) ? Long.parseLong(cloudStorage) : 0;
            if (countDownMsec > System.currentTimeMillis()) {
                isCloudStorage = true;
            }
            if (StringUtils.isNotEmpty(status)) {
                isCloudStatus = status.equals("1");
            }
            flag = isCloudStorage && isCloudStatus;
        }
        return flag;
    }
    public void updateCountDownButton(){
        int drawableId = isCountDownRunning() ? R.drawable.socket_count_down_on : R.drawable.socket_count_down_off;
        // setCompoundDrawables draws nothing without bounds, so the bounds are first set to the
        // drawable's minimum size. The icon is placed above the text.
        Drawable drawDown = getResources().getDrawable(drawableId);
        drawDown.setBounds(0, 0, drawDown.getMinimumWidth(), drawDown.getMinimumHeight());
        tvSocketCountDownBtn.setCompoundDrawables(null, drawDown, null, null);
    }

    public void updateCountDownHint(){
        if (isCountDownRunning()) {
            tvCountDownHint.setVisibility(View.VISIBLE);
            // Fills the hint text right away instead of waiting for the next message-4 tick.
            refreshCountDownHint();
        } else {
            tvCountDownHint.setVisibility(View.GONE);
        }
    }

    /**
     * Reads isSwitchOn, so it must run after that flag is updated, as updateSwitchView does.
     */
    public void updateSwitchStatus() {
        int strId;
        String strSwitch = context.getResources().getString(R.string.socket_switch_status);
        if (isSwitchOn) {
            strId = R.string.socket_switch_on;
        } else {
            strId = R.string.socket_switch_off;
        }
        tvSocketSwitchStatus.setText(StringUtils2.format(strSwitch,getString(strId)));

    }

    public void updateSwitchView() {
        // When no record exists, the views fall back to the off colours, but isSwitchOn keeps its
        // previous value.
        TabBuddyInfo mBean = BuddyInfoService.getInstance().findByBidAndUser("hgz_socket_1", AppHolder.getDoorBellService().getUserName());

        if (!EmptyChecker.isEmpty(mBean)) {
            isSwitchOn = mBean.getC03DevPirState();
            ToastLog.logDebug(tag, " 插座状态: ", isSwitchOn);
            if (isSwitchOn) {
                ivSocketSwitch.setImageResource(R.drawable.socket_on);
                rlSocketParent.setBackgroundColor(getResources().getColor(R.color.socket_3b86dd));
                // The status bar is tinted to match the background colour, with alpha 0.
                StatusBarUtil.setColor(this,getResources().getColor(R.color.socket_3b86dd),0);
            } else {
                ivSocketSwitch.setImageResource(R.drawable.socket_off);
                rlSocketParent.setBackgroundColor(getResources().getColor(R.color.socket_454e69));
                StatusBarUtil.setColor(this,getResources().getColor(R.color.socket_454e69),0);
            }
        } else {
            ivSocketSwitch.setImageResource(R.drawable.socket_off);
            rlSocketParent.setBackgroundColor(getResources().getColor(R.color.socket_454e69));
            StatusBarUtil.setColor(this,getResources().getColor(R.color.socket_454e69),0);
            ToastLog.logDebug(tag, " showSocketSwitchStatus() info is null... " );
        }
        // Both calls read isSwitchOn, so they must follow the reload above.
        updateSwitchStatus();
        updateSwitchButton();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        // Created once and reused; showLoading closes it.
        if (null == loadingDialog){
            loadingDialog = new LoadingDialog(SocketMain.this);
        }

    }
    @OnClick({com.brivaro.doorbell.R.id.iv_socket_back_btn, com.brivaro.doorbell.R.id.tv_socket_switch_btn, com.brivaro.doorbell.R.id.tv_socket_count_down_btn, com.brivaro.doorbell.R.id.tv_socket_timing_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.iv_socket_back_btn:
                finish(); //插座返回按钮
                break;
            case com.brivaro.doorbell.R.id.tv_socket_switch_btn:

                // Flips the local flag and persists it at once. Message 2, sent after 500 ms, then
                // reloads the record and redraws the switch views from it.
                isSwitchOn = !isSwitchOn;
                BuddyInfoService.getInstance().updateSocketPirState(isSwitchOn, AppHolder.getDoorBellService().getUserName());
                handler.sendEmptyMessageDelayed(2, 500);
                break;
            case com.brivaro.doorbell.R.id.tv_socket_count_down_btn:
                // A countdown can be set or cancelled only while the switch is on; tapping while
                // one runs cancels it.
                if (isSwitchOn) {
                    if (!isCountDownRunning()) {
                        showCountDownPicker();
                    } else {
                        // Cancelling clears the end time and status, hides the hint at once,
                        // redraws the button after 200 ms and drops any pending hint ticks.
                        BuddyInfoService.getInstance().updateSocketCloudStorage(0, AppHolder.getDoorBellService().getUserName());
                        BuddyInfoService.getInstance().updateSocketCloudStatus("0", AppHolder.getDoorBellService().getUserName());
                        tvCountDownHint.setVisibility(View.GONE);
                        handler.sendEmptyMessageDelayed(3, 200);
                        handler.removeMessages(4);
                    }
                } else {
                    ToastLog.toastShortRes(SocketMain.this, R.string.socket_intercept_operation);
                }
                break;
            case com.brivaro.doorbell.R.id.tv_socket_timing_btn:
                // Opens the timing list by its action string, with setPackage restricting
                // resolution to this app's own package.
                Intent intent = new Intent("com.brivaro.doorbell.SocketTimingListActivity");
                intent.setPackage(getPackageName());
                startActivity(intent);
                break;
        }
    }

    /**
     * Adds the chosen hours and minutes to the current time in milliseconds. The long cast makes
     * the products long arithmetic, so large values do not overflow int. Zero or negative
     * arguments add nothing. Example: (2, 15) adds 7,200,000 + 900,000 = 8,100,000 ms.
     */
    public long computeCountDownEnd(int hour, int minute) {
        long timeN = System.currentTimeMillis();
        if (hour > 0) {
            timeN = timeN + (long) hour * 60 * 60 * 1000;
        }
        if (minute > 0) {
            timeN = timeN + (long) minute * 60 * 1000;
        }
        return timeN;
    }

    @Override
    public void showLoading() {
        if (null != loadingDialog) {
            loadingDialog.close();
        }
        handler.removeMessages(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending message, so no delayed redraw or tick runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the hint tick when the screen comes back from being stopped; the tick resets
        // the record if the countdown ended in the meantime.
        handler.sendEmptyMessage(4);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the self-rescheduling tick while the screen is not visible.
        handler.removeMessages(4);
    }

    /**
     * Reads the stored end time and either shows the remaining time and schedules the next tick,
     * or resets the record to no countdown and removes pending messages 3 and 4. The reset happens
     * when no time remains or the record is missing.
     */
    public void refreshCountDownHint(){
        TabBuddyInfo socketBuddy = BuddyInfoService.getInstance().findByBidAndUser("hgz_socket_1", AppHolder.getDoorBellService().getUserName());

        if (!EmptyChecker.isEmpty(socketBuddy)) {
            long nowMesc = System.currentTimeMillis();
            String countDownMsec = socketBuddy.getCloudstorage();
            ToastLog.logDebug(tag, " 获取本地保存倒计时 countDownMsec: ", countDownMsec);
            long countDownMscLong = 0;
            if (StringUtils.isNotEmpty(countDownMsec)) {
                countDownMscLong = Long.parseLong(countDownMsec);
            }
            if (countDownMscLong > nowMesc) {
                ToastLog.logDebug(tag, " 毫秒 倒计时数值 mesc: ", (countDownMscLong - nowMesc));
                //取秒级时间戳，再减除。
                String countDownTime = String.valueOf(countDownMscLong - nowMesc);
                // Dropping the last three digits of the positive millisecond difference is integer
                // division by 1000. A difference under 1000 ms has at most three digits and is
                // treated as finished.
                if (countDownTime.length() > 3) {
                    long countDownSec = Long.parseLong(countDownTime.substring(0, countDownTime.length() - 3));
                    ToastLog.logDebug(tag, " 秒 倒计时数值 mesc: ", countDownSec);
                    // Above one hour, the hint shows hours and whole minutes; for example, 5,400 s
                    // gives 1 hour 30 minutes. Exactly 3600 s or less goes to the minute branch.
                    if (countDownSec > 3600) {
                        int hour = (int)(countDownSec / 3600);

                        int minute = (int)(countDownSec % 3600 / 60);
                        ToastLog.logDebug(tag, " 小时 hour: ", hour, " 分钟 minute: ", minute);
                        tvCountDownHint.setText(StringUtils2.format(getString(R.string.socket_count_down_hour_minute_close), String.valueOf(hour), String.valueOf(minute)));
                    } else {
                        int minute = (int)(countDownSec / 60);
                        ToastLog.logDebug(tag, " 分钟 minute: ", minute);
                        // Adds 1 to round minutes up: 125 s shows 3, the final minute shows 1
                        // instead of 0, and exactly 3600 s shows 61.
                        tvCountDownHint.setText(StringUtils2.format(getString(R.string.socket_count_down_minute_close), String.valueOf(minute + 1)));
                    }
                    // Removing before re-posting keeps at most one tick pending, since this method
                    // is reached both from updateCountDownHint and from message 4.
                    handler.removeMessages(4);
                    handler.sendEmptyMessageDelayed(4, 10 * 1000);
                } else {
                    // Less than a second left: the countdown is treated as finished, and the
                    // record is reset exactly as in the expired branch below.
                    BuddyInfoService.getInstance().updateSocketCloudStorage(0, AppHolder.getDoorBellService().getUserName());
                    BuddyInfoService.getInstance().updateSocketCloudStatus("0", AppHolder.getDoorBellService().getUserName());
                    tvCountDownHint.setVisibility(View.GONE);
                    updateCountDownButton();
                    handler.removeMessages(3);
                    handler.removeMessages(4);
                }
            } else {
                BuddyInfoService.getInstance().updateSocketCloudStorage(0, AppHolder.getDoorBellService().getUserName());
                BuddyInfoService.getInstance().updateSocketCloudStatus("0", AppHolder.getDoorBellService().getUserName());
                tvCountDownHint.setVisibility(View.GONE);
                updateCountDownButton();
                handler.removeMessages(3);
                handler.removeMessages(4);
            }
        } else {
            // With no record, resets the countdown fields as in the expired case but leaves the
            // button icon unchanged.
            BuddyInfoService.getInstance().updateSocketCloudStorage(0, AppHolder.getDoorBellService().getUserName());
            BuddyInfoService.getInstance().updateSocketCloudStatus("0", AppHolder.getDoorBellService().getUserName());
            tvCountDownHint.setVisibility(View.GONE);
            handler.removeMessages(3);
            handler.removeMessages(4);
        }
    }

    public void updateSwitchButton() {
        // Same drawable handling as updateCountDownButton, but driven by isSwitchOn instead of the
        // stored countdown.
        int drawableId = isSwitchOn ? R.drawable.socket_switch_on : R.drawable.socket_switch_off;
        Drawable drawDown = getResources().getDrawable(drawableId);
        drawDown.setBounds(0, 0, drawDown.getMinimumWidth(), drawDown.getMinimumHeight());
        tvSocketSwitchBtn.setCompoundDrawables(null, drawDown, null, null);
    }
}
