/*
 * Shows one device's lock messages for a single day, switching between a main-lock list and an
 * alarm list, both read from the local store through E1ProAlarmService. A popup holds either a
 * calendar that picks the day or a two-entry type menu. A server sync is started by refreshData,
 * and its result comes back on the main thread as EventBus messages handled in onRefreshEvent. An
 * edit mode marks messages for deletion through a per-message flag (reservedFieldInt 1 means
 * marked) that selectedCount keeps in step with. A delayed handler message later drives the
 * cloud-storage renewal banner.
 */
package com.brivaro.doorbell.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DateFormatter;
import app.util.DateUtils;
import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.PaidOkBean;
import com.brivaro.doorbell.entity.SmartDevMessageTypeData;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.common.wrapper.LoadMoreWrapper;
import com.brivaro.doorbell.ui.fragment.adaper.E1ProInfoRecyclerAdapter;
import com.brivaro.doorbell.ui.widget.MessagePopupWindow;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import app.request2.AlarmMsgLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.ui.ItemChildClickListener;

import adapters.PopMenuAdapter;

import app.storage.SecurePrefs;

import app.url.PermissionConstants;

import app.data.entity.AlarmMessage;

import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.db3.E1ProAlarmService;
import app.db3.PaidInfoManager;

import app.event.EventMessage;

import app.json.LockAlarmSync;

import app.log.ToastLog;

import app.util.AppHolder;
import app.util.EmptyChecker;
import app.util.JPushManager;
import app.util.PermissionHelper;
import app.util.PictureUtils;
import app.util.PopupManager;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.StringUtils2;
import app.util.WindowUtils;

import app.wifi.NetworkUtils;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.view.DateHighlightDecorator;

/**
 * 报警消息-列表 :E1ProMsgListActivity
 */
public class E1ProMsgListActivity extends BaseActivity implements ItemChildClickListener
        , AdapterView.OnItemClickListener, OnDateSelectedListener {

    private final String tag = E1ProMsgListActivity.class.getSimpleName();

    @BindView(com.brivaro.doorbell.R.id.ll_e1pro_msg_list_parent)
    LinearLayout llE1proMsgListParent;
    @BindView(com.brivaro.doorbell.R.id.linear_messageMenuPopWindown)
    LinearLayout lienarPopwindown;
    @BindView(com.brivaro.doorbell.R.id.tv_messageMenu_text)
    TextView tv_messageMenu_text;
    @BindView(com.brivaro.doorbell.R.id.tv_messageDatePopWindown)
    TextView tvMessageDatePopWindown;
    @BindView(com.brivaro.doorbell.R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(com.brivaro.doorbell.R.id.recycler_lock_msg_alarm_parent)
    RecyclerView recyclerLockMsgAlarmParent;
    @BindView(com.brivaro.doorbell.R.id.rel_alarm_hint)
    RelativeLayout relAlarmHint;
    @BindView(com.brivaro.doorbell.R.id.linear_e1pro_no_alarm_info_show)
    LinearLayout linearE1proNoneAlarmMsgShow;
    @BindView(com.brivaro.doorbell.R.id.rlAlarmICloudEnter)
    RelativeLayout rlAlarmIcloudEnter;
    @BindView(com.brivaro.doorbell.R.id.tv_icloud_renew_des)
    TextView icloudRenewDes;
    @BindView(com.brivaro.doorbell.R.id.tv_icloud_renew_btn)
    TextView icloudRenewBtn;
    @BindView(com.brivaro.doorbell.R.id.realy_alarm_info_delete)
    RelativeLayout realyAlarmInfoDelete;

    /**
     * Found in the delete-confirmation dialog's view each time that dialog opens, then hidden.
     */
    private CheckBox deleteCheckBox;

    /**
     * Set to this in onCreate; popup inflation uses it, and setWindowAlpha casts it back to
     * Activity.
     */
    protected Context activityContext;
    private View popupView;
    private ListView popupListView;
    private MaterialCalendarView calendarView;
    private SecurePrefs preferences;
    private E1ProInfoRecyclerAdapter recyclerAdapter;
    private LoadMoreWrapper loadMoreWrapper;
    private PopMenuAdapter popupAdapter;
    private MessagePopupWindow popupWindow;

    private String userName;
    private String deviceBid;
    /**
     * Sharing state copied from the buddy record in getIntentData and handed to the adapter on
     * every refresh.
     */
    private int shareState = 0;
    /**
     * Day key for queryAlarmMsgsByDayAndType; stays empty until initPopupWindow formats today's
     * date into it, so that call must come before any query.
     */
    private String selectedDate = "";
    /**
     * Parsed with DateUtils.parseDate as the earliest day the calendar lets the user pick.
     */
    private final String minDate = "2014-1-1";  // 日期选择控件最小时间
    /**
     * Raw list of AlarmMessage that is replaced whole after each query; each element carries its
     * own selection flag, so a new query also drops every selection.
     */
    private List alarmMessages = null;    // 保存报警链表数据
    /**
     * Last date picked in the calendar; onDateSelected sets it and formats it into selectedDate.
     */
    private Date calendarDate = DateUtils.now();
    /**
     * Recomputed by updateEmptyView from the current list, so it is only accurate after that call.
     */
    private boolean hasData;
    private int listType = 1;   // 0 表示：门锁报警数据； 1 表示：主锁信息数据
    /**
     * Two entries built by buildMenuItems: index 0 has message type 1 (main lock) and index 1 has
     * type 0 (alarm); onItemClick turns the tapped position into listType through these entries.
     */
    private List menuItems;
    /**
     * Created while the activity is constructed, so it is bound to the main looper; background
     * threads can post to it and handling still runs on the UI thread.
     */
    private final ActivityHandler handler = new ActivityHandler(this);

    /**
     * what 0 shows a network-failure toast and serves as a request timeout: it is posted with a
     * delay before each sync or delete and removed when event 172 or 43 arrives. what 9 runs
     * applyCloudStatus.
     */
    public static class ActivityHandler extends Handler {
        private final String tag = "E1ProMsgListActivity_MyHandler";
        /**
         * Held weakly so a pending delayed message does not keep a finished activity alive;
         * handleMessage only logs when the referent is gone.
         */
        private final WeakReference activityRef;

        public ActivityHandler(E1ProMsgListActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message message) {
            E1ProMsgListActivity activity = (E1ProMsgListActivity) activityRef.get();
            if (activity != null) {
                switch (message.what) {
                    case 0:
                        ToastLog.toastShortRes(activity, R.string.loading_failed_network_error);
                        break;
                    case 9:
                        activity.applyCloudStatus();
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ");
            }
        }
    }

    /**
     * Reused for every successful delete result; it is emptied before being filled again, so it
     * only holds the last batch handed to the local delete.
     */
    private final List deletedMessages = new ArrayList();
    /**
     * Server address from ServerConfig; it, sessionId, sessionToken, userName and deviceBid must
     * all be non-blank, otherwise refreshData only logs.
     */
    private String serviceContext;
    private String sessionId;
    private String sessionToken;

    /**
     * Compared in applyCloudStatus against "none", "open" and "expired"; any other non-blank
     * value, or a blank one, hides the banner.
     */
    private String cloudStatus;
    /**
     * Inserted into the banner text when the cloud status is "none".
     */
    private int defaultRolloverDay = 0;
    private int payRolloverDay = 0;
    /**
     * Remembers whether the renewal banner is due, so edit mode and type switching can bring it
     * back after hiding it.
     */
    private boolean icloudRenewNeeded = false;

    /**
     * Stays 1003 until a buddy record is found; it is passed to the adapter, the menu entries and
     * the purchase screen, and it decides the viewer type in onAlarmItemClick.
     */
    private int role = 1003;
    //报警，主锁记录，区分“共享”和“自享”
    private boolean isCommunityShare = false;
    /**
     * Read from preferences with false as the fallback and passed on to the image viewer.
     */
    private boolean notSupportCollect = true;

    /**
     * Only set for roles that PictureUtils reports as indoor device types; the adapter receives it
     * through setViewStyle.
     */
    private int unreadCount = 0;

    //是否编辑删除状态
    private boolean editMode = false;
    //已选中数量
    private int selectedCount = 0;
    //是否全选标志
    private boolean allSelected = true;

    //删除报警消息的标志 默认标志为0
    private int deleteState = 0;

    // =================================================================== 生命周期 ====================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.e1pro_msg_list_activity_layout);
        ButterKnife.bind(this);
        activityContext = this;
        EventBus.getDefault().register(this);

        // initPopupWindow must come first: it fills selectedDate, menuItems and popupAdapter,
        // which getIntentData and loadAlarmData read.
        initPopupWindow();
        // getIntentData must come before loadAlarmData, because the query needs userName and
        // deviceBid; it also creates preferences, which the adapter and showHintOnce use.
        getIntentData();
        // Fills alarmMessages before refreshRecyclerView builds the adapter around that list.
        loadAlarmData();
        initRecyclerView();
        refreshRecyclerView();
        // Starts a server sync with the loading dialog; the answer arrives as event 172, which
        // reloads the same day from the local store.
        refreshData(false);
        bindClickListeners();
        showHintOnce();
        requestPermissions();
    }

    /**
     * Reads the local copy for selectedDate and listType so cached messages show at once while a
     * sync runs. It does not push the list into the adapter; callers follow it with
     * refreshRecyclerView.
     */
    private void loadAlarmData() {
        // 先展示当前最新数据，然后去更新一次数据
        alarmMessages = E1ProAlarmService.getInstance().queryAlarmMsgsByDayAndType(userName, deviceBid, selectedDate, listType);
        resetSelection();
        updateEmptyView();
    }

    /**
     * Clears every selection flag and the counter together so they stay in step; alarmMessages
     * must be non-null here. In edit mode the title goes back to the page title, because no item
     * is marked any more.
     */
    private void resetSelection() {
        for (int i = 0; i < alarmMessages.size(); i++) {
            ((AlarmMessage) alarmMessages.get(i)).setReservedFieldInt(0);
        }
        selectedCount = 0;
        if (editMode) {
            getTitleView().setText(getString(R.string.e1pro_msg_page_title_hint));
        }
    }

    private void initPopupWindow() {
        // The same Calendar sets today's date label, the calendar's selected day and its maximum
        // date, so days in the future cannot be picked.
        Calendar calendar = Calendar.getInstance();
        if (calendar != null) {
            selectedDate = DateFormatter.formatDate(calendar.getTime());
            tvMessageDatePopWindown.setText(selectedDate);
        }

        // Inflated with no parent because the view goes into a MessagePopupWindow rather than the
        // activity layout.
        popupView = LayoutInflater.from(activityContext).inflate(com.brivaro.doorbell.R.layout.popwindown_message_manager, null);
        popupListView = (ListView) popupView.findViewById(com.brivaro.doorbell.R.id.lv_messageInfoList);
        popupWindow = new MessagePopupWindow(activityContext, popupView);
        // Dismissal restores full window opacity, undoing the 0.5 dim applied when the popup
        // opens.
        popupWindow.setOnDismissListener(new PopupDismissListener());  // 关闭 pop 时，调整透明度

        // At this point role still holds its default, because getIntentData has not run yet, so
        // both entries carry that value.
        buildMenuItems();
        popupAdapter = new PopMenuAdapter(activityContext, menuItems);
        popupListView.setAdapter(popupAdapter);
        // Position 0 is the main-lock entry, which matches the default listType of 1.
        popupAdapter.setSelectedPosition(0);  // 默认选中 主锁信息 项
        tv_messageMenu_text.setText(((SmartDevMessageTypeData) menuItems.get(0)).getMessageTitle());
        popupListView.setOnItemClickListener(this);

        calendarView = (MaterialCalendarView) popupView.findViewById(com.brivaro.doorbell.R.id.cv_messageCalendarView);
        calendarView.setSelectedDate(calendar);
        calendarView.state().edit().setMaximumDate(calendar.getTime()).setMinimumDate(DateUtils.parseDate(minDate)).commit();
        calendarView.setShowOtherDates(2);
        calendarView.setSelectionColor(getResources().getColor(R.color.material_canendar_selected_date));
        calendarView.setTileSize(-1);
        calendarView.setTileWidthDp(45);
        calendarView.setTileHeightDp(45);
        // Picking a day calls onDateSelected, which requeries the list and closes the popup.
        calendarView.setOnDateChangedListener(this);

        // The popup starts in calendar mode; the menu button switches it to the list.
        popupListView.setVisibility(View.GONE);
        calendarView.setVisibility(View.VISIBLE);

        // Delayed so that applyCloudStatus runs after onCreate has returned, when getIntentData
        // has already read cloudStatus and the rollover days.
        handler.sendEmptyMessageDelayed(9, 1500);
        // Opening the list clears any pending push notifications.
        JPushManager.clearAllNotifications();
    }

    private void getIntentData() {
        if (preferences == null) {
            preferences = new SecurePrefs(this);
        }
        isCommunityShare = Prefs.isCommunityShare();
        notSupportCollect = preferences.getBooleanOr("not_support_collect", false);
        // The same key is written again in onDestroy, so it records both when the list was opened
        // and when it was left.
        preferences.putLong("seeLockMsg", System.currentTimeMillis());

        userName = AppHolder.getDoorBellService().refreshUserName();
        deviceBid = getIntent().getStringExtra("bid");
        // A msg_type extra of smart_lock_alarm opens the alarm list and highlights menu entry 1;
        // this needs menuItems and popupAdapter from initPopupWindow.
        if ("smart_lock_alarm".equals(getIntent().getStringExtra("msg_type"))) {
            listType = 0;
            popupAdapter.setSelectedPosition(1);
            tv_messageMenu_text.setText(((SmartDevMessageTypeData) menuItems.get(1)).getMessageTitle());
        } else {
            listType = 1;
        }
        // Without both a user name and a bid the buddy fields keep their defaults: shareState 0,
        // role 1003 and a null cloudStatus, which hides the banner.
        if (!StringUtils2.isEmpty(userName)
                && !StringUtils2.isEmpty(deviceBid)) {
            TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, userName);
            if (!EmptyChecker.isEmpty(buddyInfo)) {
                shareState = buddyInfo.getIsShare();          //  共享状状态
                defaultRolloverDay = buddyInfo.getDefault_rollover_day();   //  默认轮转天数
                cloudStatus = buddyInfo.getCloud_status();    //  云存储状态
                payRolloverDay = buddyInfo.getPayRolloverDay(); // 已付费轮转天数
                role = buddyInfo.getRole();         //  设备角色
            }
        }
        serviceContext = ServerConfig.getServerIpNew();
        sessionId = AppHolder.getDoorBellService().getUid();
        sessionToken = AppHolder.getDoorBellService().getToken();
    }

    /**
     * Item 条目的弹窗菜单数据填充
     */
    private void buildMenuItems() {
        // The list is cleared rather than recreated when it already exists, so a second call does
        // not leave duplicate entries in the adapter.
        if (menuItems == null) {
            menuItems = new ArrayList();
        } else {
            menuItems.clear();
        }
        SmartDevMessageTypeData mainLock = new SmartDevMessageTypeData();
        mainLock.setMessageTitle(getResources().getString(R.string.smart_lock_main_lock_msg));
        mainLock.setMessageType(1);
        mainLock.setDevRole(role);
        menuItems.add(mainLock);

        SmartDevMessageTypeData alarm = new SmartDevMessageTypeData();
        alarm.setMessageTitle(getResources().getString(R.string.lock_alarm));
        alarm.setMessageType(0);
        alarm.setDevRole(role);
        menuItems.add(alarm);
    }

    private void requestPermissions() {
        // Asks for the permissions in PermissionConstants under request code 9001; noopCallback
        // ignores whether they were granted.
        PermissionHelper
                .getInstance()
                .setContext(this)
                .setCallback(granted -> noopCallback(granted))
                .requestPermission(9001, PermissionConstants.permissions);
    }

    private void bindClickListeners() {
        // The right title text always toggles edit mode, even when it reads cancel; the left text
        // only shows in edit mode, where it selects all.
        getRightTextView().setVisibility(View.VISIBLE);
        getRightTextView().setText(getString(R.string.xm_dev_alarm_edit));
        getRightTextView().setOnClickListener(v -> toggleEditMode(v));
        getLeftTextView().setOnClickListener(v -> selectAllAlarms(v));
    }

    /**
     * Entering edit mode loads every message of the current type across all days and shows the
     * selection count in the title. Leaving it reloads only selectedDate, clears every flag and
     * the counter, and puts the date back in the label.
     */
    private void toggleEditMode(View v) {
        editMode = !editMode;
        recyclerAdapter.setEditMode(editMode);
        if (editMode) {
            // The banner and back button are hidden while editing and the delete bar is shown;
            // leaving restores them.
            rlAlarmIcloudEnter.setVisibility(View.GONE);
            getBackView().setVisibility(View.GONE);
            getLeftTextView().setVisibility(View.VISIBLE);
            getLeftTextView().setText(getString(R.string.select_all));
            getRightTextView().setText(getString(R.string.complete));
            realyAlarmInfoDelete.setVisibility(View.VISIBLE);
            // The old list is emptied before the reference is replaced, and the adapter then
            // receives the new list through refreshData.
            alarmMessages.clear();
            alarmMessages = E1ProAlarmService.getInstance().queryAlarmMsgsByTypeSorted(userName, deviceBid, listType);
            updateSelectionTitle(true);
            recyclerAdapter.refreshData(deviceBid, alarmMessages, shareState, role);
            ToastLog.logDebug(tag, "e1ProAlarmMsgInfos.....", alarmMessages.size());
            tvMessageDatePopWindown.setText(R.string.select_date_hint);
            updateEmptyView();
        } else {
            // The banner only comes back if refreshCloudState or applyCloudStatus last marked it
            // as needed.
            if (icloudRenewNeeded) {
                rlAlarmIcloudEnter.setVisibility(View.VISIBLE);
            }
            getBackView().setVisibility(View.VISIBLE);
            getLeftTextView().setVisibility(View.GONE);
            getRightTextView().setText(getString(R.string.xm_dev_alarm_edit));
            realyAlarmInfoDelete.setVisibility(View.GONE);
            alarmMessages.clear();
            alarmMessages = E1ProAlarmService.getInstance().queryAlarmMsgsByDayAndType(userName, deviceBid, selectedDate, listType);
            selectedCount = 0;
            for (int i = 0; i < alarmMessages.size(); i++) {
                ((AlarmMessage) alarmMessages.get(i)).setReservedFieldInt(0);
            }
            tvMessageDatePopWindown.setText(selectedDate);
            updateSelectionTitle(false);
            recyclerAdapter.refreshData(deviceBid, alarmMessages, shareState, role);
            updateEmptyView();
        }
    }

    /**
     * Only items whose flag is still 0 are marked and counted, so items marked earlier are not
     * counted twice: with 5 items and 2 already marked, 3 are marked and selectedCount goes from 2
     * to 5.
     */
    private void selectAllAlarms(View v) {
        allSelected = true;
        for (int i = 0; i < alarmMessages.size(); i++) {
            if (((AlarmMessage) alarmMessages.get(i)).getReservedFieldInt() == 0) {
                ((AlarmMessage) alarmMessages.get(i)).setReservedFieldInt(1);
                selectedCount++;
            }
            recyclerAdapter.replaceData(deviceBid, alarmMessages, shareState, role);
            updateSelectionTitle(true);
        }
        // The right button now reads cancel, but its listener is still toggleEditMode, so tapping
        // it leaves edit mode and drops the selection.
        getRightTextView().setText(getString(R.string.cancel));
    }

    private void showHintOnce() {
        // The flag is stored before the hint appears, so the hint only shows on the first opening;
        // tapping it hides it.
        boolean isShowHint = preferences.getBooleanOr("isShowOnceAlarmHint", false);
        if (!isShowHint) {
            preferences.putBoolean("isShowOnceAlarmHint", true);
            relAlarmHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending timeout and cloud-status messages are removed so they cannot touch views after
        // the activity is gone.
        preferences.putLong("seeLockMsg", System.currentTimeMillis());
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    // =================================================================== 事件处理 ====================================================================

    // 局部控件 ： onClick 方法
    @OnClick({com.brivaro.doorbell.R.id.rel_alarm_hint, com.brivaro.doorbell.R.id.realy_alarm_info_delete,
            com.brivaro.doorbell.R.id.linear_messageDatePopWindown, com.brivaro.doorbell.R.id.linear_messageMenuPopWindown,
            com.brivaro.doorbell.R.id.icloud_renew_btn})
    public void onViewClicked(View view) {
        // Handles the hint, delete bar, date picker, type picker and renewal button by view id.
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.rel_alarm_hint) {
            // 隐藏弹窗
            relAlarmHint.setVisibility(View.GONE);
        } else if (id == com.brivaro.doorbell.R.id.realy_alarm_info_delete) {
            // 删除报警数据
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, getString(R.string.network_error));
                return;
            }
            // Deleting needs at least one marked item. deleteState is reset to 0 so the dialog
            // callback in onClick goes on to delete, and the dialog's checkbox and text are
            // hidden, leaving only the prompt.
            if (selectedCount > 0) {
                deleteState = 0;
                final View deleteServiceView = getDialogHelper()
                        .showDialogWithView(E1ProMsgListActivity.this,
                                R.string.deletd_select_alarms,
                                com.brivaro.doorbell.R.layout.alarminfo_delete_dialog_item);
                deleteCheckBox = (CheckBox) deleteServiceView.findViewById(com.brivaro.doorbell.R.id.iv_delete);
                TextView deleteText = (TextView) deleteServiceView.findViewById(com.brivaro.doorbell.R.id.tv_delete_text);
                deleteCheckBox.setVisibility(View.GONE);
                deleteText.setVisibility(View.INVISIBLE);
            } else {
                ToastLog.toastShortRes(E1ProMsgListActivity.this, R.string.not_deletd_obj);
            }
        } else if (id == com.brivaro.doorbell.R.id.linear_messageDatePopWindown) {
            // 选择年月事件
            relAlarmHint.setVisibility(View.GONE);
            // The dim is applied only when the toggle has left the popup showing; a second tap
            // that closes it lets PopupDismissListener restore opacity.
            popupWindow.toggleDropDown(lienarPopwindown);   // 显示弹窗
            popupListView.setVisibility(View.GONE);     //  隐藏listview条目
            calendarView.setVisibility(View.VISIBLE);   //  显示年月日选择控件
            if (popupWindow != null && popupWindow.isShowing()) {
                setWindowAlpha(0.5F);   // 调整透明度
            }

            // Old selection is cleared so only the highlight shows which days have messages.
            calendarView.clearSelection();  // 初始化无选择
            // The full, all-days list is read into a local list only for the highlights, so
            // alarmMessages keeps matching what is on screen.
            List typeMessages = E1ProAlarmService.getInstance().queryAlarmMsgsByTypeSorted(userName, deviceBid, listType);  // 根据类型去查询报警列表
            // Each creation time is turned into a decimal string of milliseconds, which
            // decorateAlarmDates parses back with Long.valueOf.
            if (typeMessages != null) {
                List<String> dateList = new ArrayList<String>();
                for (int i = 0; i < typeMessages.size(); i++) {
                    String alarmTime = String.valueOf(((AlarmMessage) typeMessages.get(i)).getCreateTime());
                    dateList.add(alarmTime);
                }
                decorateAlarmDates(dateList); //  设置装饰
            }
        } else if (id == com.brivaro.doorbell.R.id.linear_messageMenuPopWindown) {
            // 选择报警类型事件
            relAlarmHint.setVisibility(View.GONE);
            // With no network only a toast is shown; there is no return, so the type menu still
            // opens.
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, getString(R.string.network_error));
            }
            popupWindow.toggleDropDown(lienarPopwindown);  //  显示弹窗
            popupListView.setVisibility(View.VISIBLE);  // 显示listview条目
            calendarView.setVisibility(View.GONE);        // 隐藏年月日选择控件
            if (popupWindow != null && popupWindow.isShowing()) {
                setWindowAlpha(0.5F);           // 调整透明度
            }
        } else if (id == com.brivaro.doorbell.R.id.icloud_renew_btn) {
            // Starts the purchase screen through an action restricted to this package, passing the
            // device bid and role.
            Intent intent = new Intent("com.brivaro.doorbell.CloudV2BuyActivity");
            intent.setPackage(getPackageName());
            intent.putExtra("device_bid", deviceBid);
            intent.putExtra("dev_role", role);
            intent.putExtra("current_type_paid", 8);
            startActivity(intent);
        }
    }

    // 调整窗口透明度
    public void setWindowAlpha(float factor) {
        // 0.5 dims the window behind an open popup; 1.0 restores it when the popup closes.
        WindowUtils.setBackgroundAlpha((Activity) activityContext, factor);
    }

    // 初始化列表控件
    public void initRecyclerView() {
        // Vertical list; the refresh spinner gets a fixed colour.
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerLockMsgAlarmParent.setLayoutManager(linearLayout);
        // 设置下拉圆圈的颜色
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));
    }

    // 构建播放视频或者图片的url
    public String buildPlaybackUrl(String fid, String context, String bid) {
        // Delegates URL building to the shared DoorBellService client and returns its text form.
        return DoorBellService.client.getImageUrl(fid, context, bid).toString();
    }

    /**
     * @param fromPullRefresh 是否头部刷新事件
     *          1、为 true  不显示加载弹窗
     *          2、为 false 显示加载弹窗
     */
    public void refreshData(boolean fromPullRefresh) {
        // With any credential or id blank it only logs: no dialog and no timeout. Otherwise it
        // arms a 15 s timeout (message 0) that events 172 and 43 cancel, shows the loading dialog
        // through event 42 except for pull-to-refresh, which has its own spinner, and then asks
        // LockAlarmSync for a sync.
        if (StringUtils.isBlank(serviceContext)
                || StringUtils.isBlank(sessionId)
                || StringUtils.isBlank(sessionToken)
                || StringUtils.isBlank(userName)
                || StringUtils.isBlank(deviceBid)) {
            ToastLog.logDebug(tag, " onRefresh() data is null... ");
        } else {
            handler.sendEmptyMessageDelayed(0, 15000);
            if (!fromPullRefresh) {
                EventBus.getDefault().post(new EventMessage(42));
            }
            LockAlarmSync.requestAlarmDataRefresh(role, serviceContext, sessionId, sessionToken, userName, deviceBid, "", "");
        }
    }

    /**
     *  刷新RecyclerView
     */
    public void refreshRecyclerView() {
        // The first call builds the adapter around the current list and the preferences; later
        // calls only hand the new list to it. The refresh listener is set again on each call.
        if (recyclerAdapter == null) {
            this.recyclerAdapter = new E1ProInfoRecyclerAdapter(this, userName, deviceBid, alarmMessages, preferences, shareState, role);
            this.loadMoreWrapper = new LoadMoreWrapper(this.recyclerAdapter);
            this.recyclerAdapter.setAllowSelect(true);
            this.recyclerAdapter.setItemClickListener(this);
            recyclerLockMsgAlarmParent.setAdapter(recyclerAdapter);
        } else {
            recyclerAdapter.refreshData(deviceBid, alarmMessages, shareState, role);
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData(true);
            }
        });

        // Only roles that PictureUtils reports as indoor types read the device status and pass it
        // to the adapter.
        if (PictureUtils.getInstance().isIndoorDeviceType(role)) {
            unreadCount = DeviceDetailsManager.getInstance().getStatus(userName, deviceBid);
            recyclerAdapter.setViewStyle(unreadCount);
        }
    }

    /**
     * 报警消息全部为空时展示默认效果
     */
    public void updateEmptyView() {

        //  数据为null时显示 默认，不为null显示正常的RecyclerView
        if (alarmMessages != null && alarmMessages.size() > 0) {
            // A null or empty list hides the SwipeRefreshLayout along with the list, so
            // pull-to-refresh is not reachable until another path loads data.
            ToastLog.logDebug(tag, " getListData() e1ProAlarmMsgInfos is " + alarmMessages);
            hasData = true;
        } else {
            hasData = false;
            ToastLog.logDebug(tag, " getListData() e1ProAlarmMsgInfos is null... ");
        }
        if (hasData) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            linearE1proNoneAlarmMsgShow.setVisibility(View.GONE);
        } else {
            swipeRefreshLayout.setVisibility(View.GONE);
            linearE1proNoneAlarmMsgShow.setVisibility(View.VISIBLE);
        }
    }

    // 更新选中的标题
    private void updateSelectionTitle(boolean check) {
        // true formats selectedCount into the selection string (for example 3 gives the text for
        // three items); false restores the page title.
        if (check) {
            String count = StringUtils2.format(getString(R.string.alarm_vistor_item_select_amount), String.valueOf(selectedCount));
            getTitleView().setText(count);
        } else {
            getTitleView().setText(getString(R.string.e1pro_msg_page_title_hint));
        }
    }

    /**
     * Only messages with a non-empty fid open the viewer; any other tap does nothing. The file
     * name comes from the alarm time and the folder from the device name, which stays null without
     * a buddy record.
     */
    private void onAlarmItemClick(int position) {
        ToastLog.logDebug(tag, "=========", "点击了");

        AlarmMessage alarmMsgInfo = (AlarmMessage) alarmMessages.get(position);
        String fid = alarmMsgInfo.getFid();

        if (StringUtils.isNotEmpty(fid)) {
            String name = null;
            long time = alarmMsgInfo.getAlarmTime();
            int type = alarmMsgInfo.getType();
            String fileName = DateFormatter.formatMillisCompact(String.valueOf(time));
            DateFormatter.formatMillis(String.valueOf(time));
            TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, userName);
            if (buddyInfo != null) {
                name = buddyInfo.getName();
            }
            String path = DoorbellUtils.getNotifyDir(this, name, userName);
            String url = buildPlaybackUrl(fid, alarmMsgInfo.getContext(), deviceBid);

            int dealType = type;
            // For the listed roles, a message with priority 1 is opened as type 5; otherwise the
            // viewer gets the message's own type.
            if (role == 1024 || role == 1030 || role == 1038 || role == 1043 || role == 1039 || role == 1036 || role == 1049
                    || role == 32000 || role == 1032 || role == 1031 || role == 1045 || role == 1033 || role == 72 || role == 1026
                    || role == 1027 || role == 1028) {
                if (alarmMsgInfo.getPriority() == 1) {
                    dealType = 5;
                }
            }
            Intent intent = new Intent(E1ProMsgListActivity.this, AlarmImageShowActivity.class);
            intent.setPackage(getPackageName());
            intent.putExtra("path", path);
            intent.putExtra("fileName", fileName);
            intent.putExtra("url", url);
            intent.putExtra("type", dealType);
            intent.putExtra("username", userName);
            intent.putExtra("role", role);
            intent.putExtra("pvid", alarmMsgInfo.getPid());
            intent.putExtra("service_context", alarmMsgInfo.getContext());
            intent.putExtra("bid", deviceBid);
            intent.putExtra("is_community_Share", isCommunityShare);
            intent.putExtra("not_support_collect", notSupportCollect);
            intent.putExtra("aid", alarmMsgInfo.getLockAid());
            intent.putExtra("support_fyshare", true);
            intent.putExtra("is_collect_enter", false);
            startActivity(intent);

            // Only community-shared devices post event 163, after the viewer has been started.
            if (isCommunityShare) {
                ToastLog.logDebug("test_close_share:", " 关闭报警页面 AlarmImageShowActivity ");
                EventBus.getDefault().post(new EventMessage(163));
            }
        }
    }

    //删除选中的报警
    private void deleteSelectedAlarms() {
        // Runs on a background thread and only acts in edit mode with a non-empty list. It arms a
        // 30 s timeout and hands the whole current list to AlarmMsgLoader with flag 1 for the
        // alarm list (listType 0) or 0 for the main-lock list; the outcome arrives as event 43.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (editMode) {
                    if (alarmMessages != null && alarmMessages.size() > 0) {
                        handler.sendEmptyMessageDelayed(0, 30000);
                        if (listType == 0) {
                            new AlarmMsgLoader(E1ProMsgListActivity.this, alarmMessages, serviceContext, sessionToken, sessionId, deviceBid, 1);
                        } else {
                            new AlarmMsgLoader(E1ProMsgListActivity.this, alarmMessages, serviceContext, sessionToken, sessionId, deviceBid, 0);
                        }
                    } else {
                        ToastLog.logDebug(tag, " 没有数据，不执行删除操作... ");
                    }
                } else {
                    ToastLog.logDebug(tag, " 非编辑状态，不执行删除操作... ");
                }
            }
        }).start();
    }

    /**
     * 刷新新的用户数据
     *
     * @param bid
     */
    public void reloadAlarmList(String bid) {
        // Queries by the given bid rather than deviceBid, and pushes to the adapter only when rows
        // come back; an empty result leaves the screen as it was. alarmMessages itself is not
        // replaced.
        List list = E1ProAlarmService.getInstance().queryAlarmMsgsByDayAndType(userName, bid, selectedDate, listType);
        if (list != null && list.size() > 0) {
            recyclerAdapter.refreshData(bid, list, shareState, role);
        }
    }

    /**
     * Permission callback that ignores whether access was granted.
     */
    private static void noopCallback(boolean granted) {
    }

    /**
     * A null list only logs. Each string must be a decimal millisecond count; it becomes a Date
     * and then a CalendarDay, and all of them are highlighted in one colour by a single decorator.
     */
    private void decorateAlarmDates(List<String> alarmDates) {
        ToastLog.logDebug(tag, " setCalendarViewDecoratorByAlarmDate() start... ");
        List<CalendarDay> calendarDays = new ArrayList<>();
        if (alarmDates == null) {
            ToastLog.logDebug(tag, "setCalendarViewDecoratorByAlarmDate, alarmDates is Null!!!");
            return;
        }
        for (String date : alarmDates) {
            ToastLog.logDebug(tag, " setCalendarViewDecoratorByAlarmDate() alarmDate: ", date);
            calendarDays.add(CalendarDay.from(new Date(Long.valueOf(date))));
        }
        calendarView.addDecorator(new DateHighlightDecorator(getResources().getColor(R.color.sample_set_selection), calendarDays));
    }

    // =================================================================== 事件接口 ====================================================================

    /**
     *  详细信息：👉 RecyclerView 的点击事件处理
     *
     * @param bid                  当前设备 bid
     * @param childViewPosition    点击类型：0 条目点击，1 点击设置
     * @param position             当前 Item 该项的索引
     * @param view                 当前 View 条目
     */
    @Override
    public void onItemChildClick(String bid, int childViewPosition, int position, View view) {
        // Child position 0 is a row tap and 1 is the settings button; only case 1 builds an
        // intent, which gets user name and bid at the end.
        Intent intent = null;
        switch (childViewPosition) {
            case 0: //  条目点击
                // In edit mode a tap flips the item's flag and moves the counter by one; when the
                // counter reaches the list size the right button reads cancel. With 3 items,
                // marking two gives 2; marking the third gives 3, which equals the size.
                if (editMode) {
                    if (((AlarmMessage) alarmMessages.get(position)).getReservedFieldInt() == 0) {
                        selectedCount++;
                        ((AlarmMessage) alarmMessages.get(position)).setReservedFieldInt(1);
                    } else {
                        selectedCount--;
                        ((AlarmMessage) alarmMessages.get(position)).setReservedFieldInt(0);
                    }
                    recyclerAdapter.replaceData(bid, alarmMessages, shareState, role);
                    updateSelectionTitle(true);
                    allSelected = (alarmMessages.size() == selectedCount) ? true : false;
                    if (allSelected) {
                        getRightTextView().setText(getString(R.string.cancel));
                    }
                } else {
                    onAlarmItemClick(position);
                }
            break;
            case 1:  //  点击设置
                // Shared devices (isShare 1) get a toast and no dialog; a missing buddy record
                // only logs and the dialog still opens.
                TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
                if (info != null) {
                    if (info.getIsShare() == 1) {
                        ToastLog.toastShortRes(this, R.string.the_device_does_not_support_feature);
                        return;
                    }
                } else {
                    ToastLog.logDebug(tag, " clickMoreItem() buddyInfo is null... ");
                }
                AlarmMessage msgInfo = (AlarmMessage) alarmMessages.get(position);
                if (!EmptyChecker.isEmpty(msgInfo)) {
                    String userUid = preferences.getString("uid");
                    String userBid = preferences.getString("userBid");
                    String identifier = msgInfo.getIdentifier();
                    // The dialog is blocked only when identifier, uid and userBid are all
                    // non-blank and the identifier equals the stored userBid; if any value is
                    // blank, execution falls through and the dialog opens.
                    if (StringUtils.isNotBlank(identifier)
                            && StringUtils.isNotBlank(userUid)
                            && StringUtils.isNotBlank(userBid)) {
                        if (identifier.equals(userBid)) {
                            ToastLog.toastTextWithDuration(this,
                                    getResources().getString(R.string.modify_nick_name_hint),
                                    0);
                            ToastLog.logDebug(tag, " clickMoreItem() is main user nick intercept operation... ");
                            return;
                        }
                    } else {
                        ToastLog.logDebug(tag, " identifier or userUid is null... ");
                    }
                } else {
                    ToastLog.logDebug(tag, " clickMoreItem() msgInfo is null... ");
                }
                intent = new Intent("com.brivaro.doorbell.DialogBaseActivity");
                intent.setPackage(getPackageName());
                intent.putExtra("hint_type", 4);
                intent.putExtra("lock_detail_id", ((AlarmMessage) alarmMessages.get(position)).getLockDetailId());
                // The list is reloaded for this bid before the dialog starts, using the day and
                // type selected now.
                reloadAlarmList(bid);
                break;
        }

        if (intent != null) {
            intent.putExtra("userName", userName);
            intent.putExtra("bid", bid);
            E1ProMsgListActivity.this.startActivity(intent);
        }
    }

    /**
     * 当前时间改变的回调接口.
     *  @param widget 当前 MaterialCalendarView选择控件
     * @param date   当前索引日期
     * @param selected  true 如果日期已选中
     */
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // A null date is ignored. Otherwise the chosen day is formatted into selectedDate,
        // queried, cleared of selections and shown, and the popup closes, which restores opacity.
        if (date != null) {
            calendarDate = date.getDate();
            selectedDate = DateFormatter.formatDate(calendarDate);
            tvMessageDatePopWindown.setText(selectedDate);
            ToastLog.logDebug(tag, " 选择日期，刷新数据... " + selectedDate);
            alarmMessages = E1ProAlarmService.getInstance().queryAlarmMsgsByDayAndType(userName, deviceBid, selectedDate, listType);
            resetSelection();
            refreshRecyclerView();
            updateEmptyView();
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The base class handles the click first; then button 0 goes ahead only while deleteState
        // is 0, and the network is checked again because it may have dropped while the dialog was
        // open.
        super.onClick(dialog, which);
        dialog.dismiss();

        if (which == 0 && deleteState == 0) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, getString(R.string.network_error));
                return;
            }
            deleteSelectedAlarms();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped entry's type becomes listType: 0 brings the banner back if it is due, 1 hides
        // it. The list is not requeried here; the sync started by refreshData reloads it through
        // event 172, so if refreshData returns early the old type stays on screen.
        listType =  ((SmartDevMessageTypeData) menuItems.get(position)).getMessageType();
        if (listType == 0) {
            if (icloudRenewNeeded) {
                rlAlarmIcloudEnter.setVisibility(View.VISIBLE);
            }
        } else {
            rlAlarmIcloudEnter.setVisibility(View.GONE);
        }
        tv_messageMenu_text.setText(((SmartDevMessageTypeData) menuItems.get(position)).getMessageTitle());
        refreshData(false);
        popupWindow.dismiss();
        popupAdapter.setSelectedPosition(position);
    }

    /**
     *  数据刷新的事件总线
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMessage event) {
        // Handled on the main thread: 42 shows the loading dialog, 1002 dismisses it, 172 is a
        // finished sync and 43 a delete result.
        switch (event.getType()) {
            case 42:
                showLoadingDialog(this, -1, false);
                break;
            case 1002:
                dismissLoadingDialog();
                break;
            case 172:
                // Posting 1002 routes the dialog dismissal through this same handler before the
                // timeout is cancelled and the day is reloaded.
                EventBus.getDefault().post(new EventMessage(1002));
                handler.removeMessages(0);  // 移除超时提示消息
                alarmMessages.clear();
                loadAlarmData();
                refreshRecyclerView();
                if ((swipeRefreshLayout != null) && (swipeRefreshLayout.isRefreshing())) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            case 43:
                handler.removeMessages(0);  // 移除超时提示消息
                // A count of 0 is the success branch; any other value only shows the
                // network-failure toast, and the dialog is dismissed in both cases.
                if (event.getCount() == 0) {
                    if (deletedMessages != null && deletedMessages.size() > 0) {
                        deletedMessages.clear();
                    }
                    ToastLog.logDebug(tag, " 删除成功，清理本地数据... ");
                    for (int i = 0; i < alarmMessages.size(); i++) {
                        if (((AlarmMessage) alarmMessages.get(i)).getReservedFieldInt() == 1) {
                            deletedMessages.add((AlarmMessage) alarmMessages.get(i));
                            // Each deleted item lowers the counter, so it ends at 0 when every
                            // marked item was deleted: 3 marked gives 3, 2, 1, 0.
                            selectedCount--;
                        }
                    }
                    E1ProAlarmService.getInstance().deleteSelectedAlarmMsgs(deletedMessages);
                    updateSelectionTitle(false);
                    alarmMessages.clear();
                    // After the local delete, only selectedDate's messages are reloaded even
                    // though edit mode listed all days.
                    alarmMessages = E1ProAlarmService.getInstance().queryAlarmMsgsByDayAndType(userName, deviceBid, selectedDate, listType);
                    recyclerAdapter.refreshData(deviceBid, alarmMessages, shareState, role);
                    updateEmptyView();
                } else {
                    ToastLog.toastShortRes(E1ProMsgListActivity.this, R.string.loading_failed_network_error);
                }
                dismissLoadingDialog();
                break;
            default:
                break;
        }
    }

    /**
     * If paid info 9 has a non-blank status, the banner is hidden and nothing else runs. Otherwise
     * the expiry of paid info 3 sets the banner and cloud origin; a missing record 3 only logs.
     */
    public void refreshCloudState() {
        PaidOkBean userDetials = PaidInfoManager.getInstance().buildPaidInfo(deviceBid, userName, 3);
        if (userDetials != null) {
            PaidOkBean paidBatteryDetails = PaidInfoManager.getInstance().buildPaidInfo(deviceBid, userName, 9);
            String endDate = (paidBatteryDetails != null) ? paidBatteryDetails.getStatus() : null;
            if (StringUtils.isNotBlank(endDate)) {
                icloudRenewNeeded = false;
                rlAlarmIcloudEnter.setVisibility(View.GONE);
                return;
            }
            long expireTime = userDetials.getExpireTime();
            // Remaining milliseconds: 604800000 is 7 days and 259200000 is 3 days. With 5 days
            // left (432000000), the banner is marked due and origin is set to "0"; with 2 days
            // left, the popup branch runs as well.
            long timeHave = expireTime - System.currentTimeMillis();
            // 先判断剩余时间
            if (timeHave > 0) {
                if (timeHave <= 604800000L) {
                    icloudRenewNeeded = true;
                    // Text is set whatever the type, but the banner only becomes visible on the
                    // alarm list.
                    if (listType == 0)
                        rlAlarmIcloudEnter.setVisibility(View.VISIBLE);
                    icloudRenewDes.setText(R.string.icloud_almost_eapire_alarm_renew_des);
                    icloudRenewBtn.setText(R.string.icloud_eapired_alarm_renew);
                } else {
                    icloudRenewNeeded = false;
                    rlAlarmIcloudEnter.setVisibility(View.GONE);
                }

                if (timeHave < 259200000L) {
                    // The popup only shows while isCloudOpen is true, and origin "1" is written
                    // before it opens; from 3 days upward origin goes back to "0".
                    if (BuddyInfoService.getInstance().isCloudOpen(userName, deviceBid)) {
                        BuddyInfoService.getInstance().updateCloudOrigin(userName, deviceBid, "1");
                        new PopupManager(this)
                                .setPopupAndGravity(1, 0)
                                .setCancelable(false)
                                .setDeviceName(deviceBid)
                                .setAnchorView(llE1proMsgListParent)
                                .showPopup(1, 11);
                    } else {
                        ToastLog.logDebug(tag, " setCloudData() 已经弹出过 拦截操作 ");
                    }

                } else {
                    BuddyInfoService.getInstance().updateCloudOrigin(userName, deviceBid, "0");
                }

            } else {
                // Once expired this path only logs and leaves the banner as it was.
                ToastLog.logDebug(tag, " setCloudData() 已经过期 ");
            }

        } else {
            ToastLog.logDebug(tag, " setCloudData() userDetials is null... ");
        }

    }

    /**
     * Runs from handler message 9. "none" and "expired" mark the banner as due (visible only on
     * the alarm list), "open" defers to refreshCloudState, and blank or unknown values hide it.
     * Only "expired" resets origin to "0".
     */
    public void applyCloudStatus() {
        if (StringUtils.isNotBlank(cloudStatus)) {
            ToastLog.logInfo(tag, " 云存储状态 cloudStatus: ", cloudStatus);
            switch (cloudStatus) {
                case "none":
                    icloudRenewNeeded = true;
                    if (listType == 0)
                        rlAlarmIcloudEnter.setVisibility(View.VISIBLE);
                    icloudRenewDes.setText(StringUtils2.format(getString(R.string.icloud_none_alarm_upgrade_des), String.valueOf(defaultRolloverDay)));
                    icloudRenewBtn.setText(R.string.icloud_eapired_alarm_upgrade);
                    break;

                case "open":
                    refreshCloudState();
                    break;

                case "expired":
                    icloudRenewNeeded = true;
                    BuddyInfoService.getInstance().updateCloudOrigin(userName, deviceBid, "0");
                    if (listType == 0)
                        rlAlarmIcloudEnter.setVisibility(View.VISIBLE);
                    icloudRenewDes.setText(R.string.icloud_have_eapired_alarm_renew_des);
                    icloudRenewBtn.setText(R.string.icloud_eapired_alarm_renew);
                    break;

                default:
                    icloudRenewNeeded = false;
                    rlAlarmIcloudEnter.setVisibility(View.GONE);
                    break;
            }
        } else {
            ToastLog.logInfo(tag, " 云存储状态为空 说明该设备不支持云存储... ");
            icloudRenewNeeded = false;
            rlAlarmIcloudEnter.setVisibility(View.GONE);
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The default title is restored here and whenever updateSelectionTitle gets false.
        getTitleView().setText(getString(R.string.e1pro_msg_page_title_hint));
    }

    /**
     * Inner class so it can call setWindowAlpha; it restores full opacity whenever the popup
     * closes, whether by selection or by an outside tap.
     */
    public class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            ToastLog.logInfo(tag, " Close the pop and adjust the transparency... ");
            setWindowAlpha(1.0F);
        }
    }
}
