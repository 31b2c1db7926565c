/*
 * Hosts the device message screen: a tab row, a calendar that highlights days having messages of
 * the current tab, and a DevMainFragment holding the list. msgType (1 to 5) drives both the
 * fragment and loadMessageDates. That method fills dateList with millisecond time strings from
 * local services, or for tab 4 from an async request answered through LeaveMsgHandler. The device
 * role hides tabs and remaps the starting tab. The fragment asks for a refresh through onRefresh2,
 * which re-clicks the current tab. Select mode and edit mode turn each other off.
 */
package com.brivaro.doorbell.ui.activity.devicemain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.bean.LeaveMsgCountBean;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.devicemain.fragment.DevMainFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import app.request2.LeaveMessageRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.data.entity.AlarmMessage;
import app.data.entity.DeviceDetailsInfo;

import app.view.DateHighlightDecorator;

import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.db3.E1ProAlarmService;
import app.db3.PirMessageService;
import app.db3.VisitorRecordService;

import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;

import app.util.DateUtils;

/**
 * Description:  设备信息详情界面
 */
public class DevMsgDetailsActivity extends BaseActivity implements OnDateSelectedListener, DevMainFragment.RefreshCallback {


    /**
     * 录影
     */
    @BindView(R.id.tv_msg)
    TextView tvMsg;

    /**
     * 报警
     */
    @BindView(R.id.tv_alarm)
    TextView tvAlarm;

    /**
     * 访客记录
     */
    @BindView(R.id.tv_ring)
    TextView tvRing;

    /**
     * 日期
     */
    @BindView(R.id.img_date)
    ImageView imgDate;

    /**
     * Delete bar, shown only in edit mode. Clicking it asks the fragment to delete its selected
     * items.
     */
    @BindView(R.id.rel_bottom)
    LinearLayout relBottom;
    @BindView(R.id.img_edit)
    ImageView imgEdit;
    @BindView(R.id.rel_cancel)
    RelativeLayout relCancel;
    private String userName;
    private String deviceBid;
    /**
     * Role code from the intent. DevMainFragment decides whether it is a ring-only or cloud role,
     * and the value 72 also hides the voice message tab.
     */
    private int devRole;

    /**
     * 日历控件
     */
    private MaterialCalendarView calendarView;

    /**
     * 消息主界面 Fragment
     */
    private DevMainFragment mainFragment = null;

    /**
     * 是否处于编辑状态
     */
    private boolean isEdit = false;

    /**
     * 是否处于选择日期状态
     */
    private boolean isSelect = false;

    /**
     * 指定月历起始日期
     */
    private final String startDate = "2014-01-01";

    /**
     * Tab to open first. It comes from the intent, is remapped by role in getIntentData, and is
     * replayed by clickCurrentTab on every refresh.
     */
    private int currentChoose = 1;

    /**
     * 消息类型
     */
    private int msgType = 1;

    /**
     * Holds the activity only through a WeakReference, so a late reply to the voice message
     * request cannot keep a destroyed screen reachable. onDestroy also drops pending messages.
     */
    private final LeaveMsgHandler handler = new LeaveMsgHandler(this);

    /**
     * 留言消息
     */
    @BindView(R.id.tv_leave_msg)
    TextView tvLeaveMsg;

    /**
     * 积分视频图标
     */
    @BindView(R.id.img_video_integral)
    ImageView imgVideoIntegral;

    /**
     * 是否打开渠道广告
     */
    private boolean isAdsPos = false;

    /**
     * Raw millisecond time strings for the current tab. It is cleared on every reload and replaced
     * by its same-day filtered copy before the calendar is decorated.
     */
    List dateList = new ArrayList<>();


    /**
     * Ring-only roles keep just the ring tab and anchor it to the back button so no gap is left
     * where the hidden tabs were. Cloud roles lose the recording and voice tabs. Other roles keep
     * what checkLeaveMsgState set.
     */
    private void updateTabVisibility() {
        if (isRingRole()) {
            tvMsg.setVisibility(View.GONE);
            tvAlarm.setVisibility(View.GONE);
            tvLeaveMsg.setVisibility(View.GONE);
            tvRing.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvRing.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.removeRule(RelativeLayout.RIGHT_OF);
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.img_back);
                tvRing.setLayoutParams(layoutParams);
            }
        } else if (isAlarmRole()) {
            tvMsg.setVisibility(View.GONE);
            tvLeaveMsg.setVisibility(View.GONE);
        }
    }

    /**
     * 获取留言列表
     */
    private void requestLeaveMsgList() {
        // The reply is posted to handler, whose handleMessage passes messages with what 5 on to
        // applyLeaveMsgCount.
        LeaveMessageRequest request = new LeaveMessageRequest(handler, 8, deviceBid);
        request.execute();
    }

    /**
     * 收集指定类型消息出现过的日期
     */
    private void collectMessageDates(int onlyHumanTrigger) {
        // onlyHumanTrigger is 1 for the recording tab and 0 for the alarm tab. Each returned
        // message adds its time as a string.
        List list =
                E1ProAlarmService.getInstance().queryDistinctDates(userName, deviceBid, onlyHumanTrigger);
        if (list != null) {
            for (AlarmMessage message : (List<AlarmMessage>) list) {
                dateList.add(String.valueOf(message.getTime()));
            }
        }
    }

    private void checkLeaveMsgState() {
        // Without both ids no lookup is made and the voice tab keeps its layout visibility. Role
        // filtering is skipped on this path, but onCreate calls updateTabVisibility afterwards
        // anyway.
        if (StringUtils.isEmpty(deviceBid) || StringUtils.isEmpty(userName)) {
            return;
        }
        DeviceDetailsInfo detailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(deviceBid, userName);

        if (!EmptyChecker.isEmpty(detailsInfo)) {

            // The voice tab needs voice support flagged as 1 and a role other than 72. A missing
            // details record leaves the tab as laid out.
            if (detailsInfo.getIsSupportVoice() == 1 && devRole != 72) {
                tvLeaveMsg.setVisibility(View.VISIBLE);
            } else {
                tvLeaveMsg.setVisibility(View.GONE);
            }
        }
        updateTabVisibility();
    }

    private int getShipType() {
        TabBuddyInfo findByBidAndUser = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, userName);
        if (!EmptyChecker.isEmpty(findByBidAndUser)) {
            return findByBidAndUser.getShip();
        }
        // 0 means there is no buddy record. initView treats it like any value other than 2.
        return 0;
    }

    private void loadMessageDates() {
        // The selection and old highlights are cleared first, so switching tabs never leaves days
        // marked from the previous tab.
        dateList.clear();
        calendarView.clearSelection();
        calendarView.removeDecorators();

        switch (msgType) {
            case 1: {
                collectMessageDates(1);
                break;
            }
            case 2: {
                collectMessageDates(0);
                break;
            }
            case 3: {
                List list = VisitorRecordService.getInstance().queryDistinctNames(userName, deviceBid);
                if (list != null && list.size() > 0) {
                    dateList.addAll(list);
                }
                break;
            }
            case 4: {
                // Tab 4 is asynchronous. dateList is still empty when the size check below runs,
                // and its days are marked later by applyLeaveMsgCount.
                requestLeaveMsgList();
                break;
            }
            case 5: {
                List list = PirMessageService.getInstance().queryDistinctDates(userName, deviceBid);
                if (list != null && list.size() > 0) {
                    dateList.addAll(list);
                }
                break;
            }
        }

        int size = dateList.size();
        if (size > 0) {
            // Reassigns dateList to the list DeviceToolsHelper.filterSameDay returns before
            // marking. An empty list adds no decorator at all.
            dateList = DeviceToolsHelper.filterSameDay(dateList);

            markCalendarDates(dateList);

        }
    }


    private void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        calendarView = (MaterialCalendarView) findViewById(R.id.cv_messageCalendarView);
        calendarView.setSelectedDate(calendar); // 设置日期选择的时候当前日期
        // Days can be picked from startDate up to today, and no later.
        calendarView.state().edit().setMaximumDate(calendar.getTime()).setMinimumDate(DateUtils.parseDate(startDate)).commit();
        calendarView.setShowOtherDates(2);
        calendarView.setSelectionColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.material_canendar_selected_date));
        calendarView.setTileSize(ViewGroup.LayoutParams.MATCH_PARENT);
        calendarView.setTileWidthDp(45);
        calendarView.setTileHeightDp(45);
        calendarView.setOnDateChangedListener(this);

        // Must run after calendarView is assigned above. msgType still holds its start value 1
        // here, so the first highlights are recording days.
        loadMessageDates();
    }

    private void initFragment() {
        // The fragment gets the bid, role, user name and starting tab as arguments, and this
        // activity as its refresh callback.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        mainFragment = new DevMainFragment();
        mainFragment.setCallback(this);
        // 将bid等参数传给DevMainFragment
        Bundle bundle = new Bundle();
        bundle.putString("device_bid", deviceBid);
        bundle.putInt("dev_role", devRole);
        bundle.putString("uname", userName);
        bundle.putInt("CurrentChoose", currentChoose);
        mainFragment.setArguments(bundle);
        // 添加到Activity中
        transaction.replace(R.id.frame_root, mainFragment);
        transaction.commit();
    }


    /**
     * 仅支持访客记录
     */
    private boolean isRingRole() {
        return DevMainFragment.isSpecialRole(devRole);
    }

    private void selectTab(int tab) {
        // msgType is set before loadMessageDates so the reload queries the newly chosen tab. The
        // fragment is switched first so its list follows the same type.
        msgType = tab;
        if (mainFragment != null) {
            mainFragment.setMsgType(tab);
        }
        setSelectMode(false);
        setEditMode(false);
        loadMessageDates();
        // All four tabs are reset to size 16 and grey before the chosen one is raised to 20 and
        // blue. Types 2 and 5 share the alarm label.
        tvAlarm.setTextSize(16);
        tvRing.setTextSize(16);
        tvMsg.setTextSize(16);
        tvLeaveMsg.setTextSize(16);
        tvAlarm.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.login_666666));
        tvRing.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.login_666666));
        tvMsg.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.login_666666));
        tvLeaveMsg.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.login_666666));

        switch (tab) {
            case 1:
                tvMsg.setTextSize(20);
                tvMsg.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.login_4D7CFE));
                break;
            case 2:
            case 5: {
                tvAlarm.setTextSize(20);
                tvAlarm.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.login_4D7CFE));
                break;
            }
            case 3: {
                tvRing.setTextSize(20);
                tvRing.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.login_4D7CFE));
                break;
            }
            case 4: {
                tvLeaveMsg.setTextSize(20);
                tvLeaveMsg.setTextColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.login_4D7CFE));
                break;
            }
            default:
                break;
        }
    }

    /**
     * @param list 以毫秒时间字符串表示的日期列表
     */
    private void markCalendarDates(List list) {
        List<CalendarDay> dayList = null;
        // A string that is not a number makes Long.valueOf throw. The exception is caught and
        // printed, so that load highlights no days.
        try {
            dayList = new ArrayList<>();
            if (list == null) {
                return;
            }

            for (String str : (List<String>) list) {
                // Each string is a millisecond epoch value, and CalendarDay.from keeps only its
                // calendar date.
                Date date = new Date(Long.valueOf(str));
                dayList.add(CalendarDay.from(date));
            }
            calendarView.addDecorator(
                    new DateHighlightDecorator(getResources().getColor(com.brivaro.doorbell.commons.R.color.alarm_tv_color_one), dayList));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSelectMode(boolean selectStatus) {
        isSelect = selectStatus;
        // Entering select mode also turns edit state and the fragment's item selection off, and
        // swaps the delete bar for the cancel bar.
        if (isSelect) {
            isEdit = false;
            if (mainFragment != null) {
                mainFragment.setSelectMode(false, false);
            }
            relCancel.setVisibility(View.VISIBLE);
            relBottom.setVisibility(View.GONE);
            imgDate.setImageResource(com.brivaro.doorbell.R.mipmap.date_select);
            imgEdit.setImageResource(com.brivaro.doorbell.R.mipmap.new_msg_edit);
        } else {
            relCancel.setVisibility(View.GONE);
            imgDate.setImageResource(com.brivaro.doorbell.R.mipmap.new_msg_date);
        }
    }

    /**
     * The fragment is updated first. Turning edit on also leaves select mode, so the cancel bar
     * hides and the delete bar shows.
     */
    private void setEditMode(boolean editStatus) {
        if (mainFragment != null) {
            mainFragment.setSelectMode(editStatus, false);
        }
        if (editStatus) {
            isSelect = false;
            setSelectMode(false);
            imgEdit.setImageResource(com.brivaro.doorbell.R.mipmap.edit_select);
            relBottom.setVisibility(View.VISIBLE);
            imgDate.setImageResource(com.brivaro.doorbell.R.mipmap.new_msg_date);
        } else {
            imgEdit.setImageResource(com.brivaro.doorbell.R.mipmap.new_msg_edit);
            relBottom.setVisibility(View.GONE);
        }
    }

    private void applyLeaveMsgCount(LeaveMsgCountBean payload) {
        // Adds the reply's dates to dateList, which loadMessageDates cleared when tab 4 was
        // chosen. They are then filtered and marked the same way as the synchronous tabs.
        if (!EmptyChecker.isEmpty(payload) && payload.getList() != null) {
            for (LeaveMsgCountBean.ListBean bean : payload.getList()) {
                dateList.add(String.valueOf(bean.getDate()));
            }
        }
        int size = dateList.size();
        if (size > 0) {
            dateList = DeviceToolsHelper.filterSameDay(dateList);
            markCalendarDates(dateList);
        }
    }

    private void initAdsVideoIcon() {
        boolean isShowVideo = preferences.getBoolean("comfirm_show_ads_video");
        // The integral video icon needs the confirm flag and the channel flag, which counts as
        // true when absent. isAdsPos records the result and is passed on to the integral screen.
        if (isShowVideo && preferences.getBooleanOr("isShowAds_Csj", true)) {
            imgVideoIntegral.setVisibility(View.VISIBLE);
            isAdsPos = true;
        } else {
            imgVideoIntegral.setVisibility(View.INVISIBLE);
            isAdsPos = false;
        }
    }

    @Override
    public void onRefresh2() {
        // After a 200 ms delay the current tab is clicked again. That runs onViewClicked and
        // selectTab, which reload both the list type and the calendar highlights.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickCurrentTab();
            }
        }, 200);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        deviceBid = intent.getStringExtra("bid");
        devRole = intent.getIntExtra("dev_role", 0);
        userName = intent.getStringExtra("userName");
        currentChoose = intent.getIntExtra("CurrentChoose", 1);

        // Example: a ring-only role always starts on tab 3. A cloud role asking for 1 or 2 starts
        // on 5, while 3 and 4 are kept.
        if (isRingRole()) {
            currentChoose = 3;
        } else if (isAlarmRole() && (currentChoose == 2 || currentChoose == 1)) {
            currentChoose = 5;
        }
    }

    private void clickCurrentTab() {
        if (isRingRole()) {
            tvRing.performClick();
            return;
        }
        // Cloud roles have no recording or voice tab, so a choice of 1 or 4 falls back to the
        // alarm tab.
        if (isAlarmRole() && (currentChoose == 1 || currentChoose == 4)) {
            tvAlarm.performClick();
            return;
        }

        switch (currentChoose) {
            case 1: {
                tvMsg.performClick();
                break;
            }
            case 2:
            case 5: {
                tvAlarm.performClick();
                break;
            }
            case 3: {
                tvRing.performClick();
                break;
            }
            case 4: {
                // If checkLeaveMsgState or updateTabVisibility hid the voice tab, the alarm tab is
                // clicked instead.
                if (tvLeaveMsg.getVisibility() == View.VISIBLE) {
                    tvLeaveMsg.performClick();
                } else {
                    tvAlarm.performClick();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_msg_details);
        // Order matters: views are bound before any use, the intent sets role and tab before the
        // fragment reads its arguments, and the calendar exists before dates are loaded.
        ButterKnife.bind(this);
        getIntentData();
        initFragment();
        initCalendar();
        initAdsVideoIcon();
        checkLeaveMsgState();
        initView();
        updateTabVisibility();
    }

    /**
     * 仅显示报警与访客记录
     */
    private boolean isAlarmRole() {
        return DevMainFragment.isCloudRole(devRole);
    }

    private void initView() {
        int shipType = getShipType();
        // A ship value of 2 hides the edit icon, so this user cannot reach the delete bar from
        // this screen.
        if (shipType == 2) {
            imgEdit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending request replies so none reach handleMessage after the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.img_video_integral, R.id.rel_bottom, R.id.img_edit, R.id.rel_cancel, R.id.img_date,
            R.id.img_back, R.id.tv_msg, R.id.tv_alarm, R.id.tv_ring, R.id.tv_leave_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_video_integral: {
                // 跳转积分界面
                Intent mIntent = new Intent("com.brivaro.doorbell.IntegralActivity");
                mIntent.setPackage(getPackageName());
                mIntent.putExtra("username", userName);
                mIntent.putExtra("isOpenAds", isAdsPos);
                mIntent.putExtra("OpType", 2);
                startActivity(mIntent);
                break;
            }
            case R.id.rel_bottom: {
                if (mainFragment != null) {
                    mainFragment.deleteSelected();
                }
                break;
            }
            case R.id.img_edit: {
                // isEdit is toggled here, but setSelectMode(true) also resets it to false.
                isEdit = !isEdit;
                setEditMode(isEdit);
                break;
            }
            case R.id.rel_cancel: {
                setSelectMode(false);
                break;
            }
            case R.id.img_date: {
                // The cancel bar's visibility, not isSelect, decides whether select mode is
                // entered or left.
                setSelectMode(!relCancel.isShown());
                break;
            }
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_msg: {
                selectTab(1);
                break;
            }
            case R.id.tv_alarm: {
                // Cloud roles load alarm type 5 and other roles type 2. Both highlight the same
                // alarm tab.
                if (isAlarmRole()) {
                    selectTab(5);
                } else {
                    selectTab(2);
                }
                break;
            }
            case R.id.tv_ring: {
                selectTab(3);
                break;
            }
            case R.id.tv_leave_msg: {
                selectTab(4);
                break;
            }
        }
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
       // The picked day goes to the fragment, then select mode closes and the cancel bar hides.
       if (mainFragment!=null){
           mainFragment.onDateSelected(date);
       }
        setSelectMode(false);
    }

    private static class LeaveMsgHandler extends Handler {
        private final WeakReference activityRef;

        public LeaveMsgHandler(DevMsgDetailsActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DevMsgDetailsActivity activity = (DevMsgDetailsActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            // Only what 5 is handled, and its obj is cast to LeaveMsgCountBean. Nothing runs once
            // the activity has been collected.
            if (msg.what == 5) {
                DevMsgDetailsActivity.forwardLeaveMsgCount(activity, (LeaveMsgCountBean) msg.obj);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Static entry point through which the handler reaches applyLeaveMsgCount on the activity it
     * resolved.
     */
    private static void forwardLeaveMsgCount(DevMsgDetailsActivity activity, LeaveMsgCountBean payload) {
        activity.applyLeaveMsgCount(payload);
    }

}
