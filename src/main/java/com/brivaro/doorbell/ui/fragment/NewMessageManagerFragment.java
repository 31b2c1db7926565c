/*
 * Runs the alarm and message screen for one device as an ActivityGroup that embeds a child list
 * page inside fragmentMessageContainer. onCreate reads the device id, user name, lock id and
 * dev_role from the launching Intent, then builds the title bar, a drop-down menu of message types
 * and a calendar, and starts the first child page. Choosing a menu entry or a calendar day
 * computes the start and end of that day in milliseconds and stores them in timeCache. It then
 * either fetches from the network through MessageFetcher or posts an EventBus message so the child
 * reloads from local data. Per-day counts from MessageCountLoader come back through MessageHandler
 * and feed both that choice and the calendar's highlighted days. Edit mode is shared with the
 * child pages through AlarmCenter callbacks, and a face-group banner routes taps by the face
 * status read from the buddy record.
 */
package com.brivaro.doorbell.ui.fragment;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DateFormatter;
import app.util.DateUtils;
import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.DeviceStatusInfo;
import com.brivaro.doorbell.entity.GetUnReadMessageCountInfo;
import com.brivaro.doorbell.entity.GetUnReadMessageList;
import com.brivaro.doorbell.entity.SmartDevMessageTypeData;
import com.brivaro.doorbell.ui.activity.LockAlarmActivity;
import com.brivaro.doorbell.ui.activity.LockMessageActivity;
import com.brivaro.doorbell.ui.activity.MessageInfoActivity;
import com.brivaro.doorbell.ui.activity.WebView_Html5Activity;
import com.brivaro.doorbell.ui.activity.c03.AlarmFilter;
import com.brivaro.doorbell.ui.activity.face_group_service.FaceAlarmGroupMainActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.view.Navbar;
import com.brivaro.doorbell.ui.widget.MessagePopupWindow;
import com.jaeger.library.StatusBarUtil;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import app.facedata.AlarmFaceDataUpdater;
import app.data.entity.E1ProAlarmMsgCountInfo;
import app.data.entity.PirMessageInfo;
import app.data.entity.SmartDevInfo;
import app.data.entity.TabInfoBundle;
import app.db3.BuddyInfoService;
import app.db3.E1ProAlarmMsgService;
import app.db3.PirMessageService;
import app.db3.SmartDevInfoManager;
import app.db3.SmartLockAlarmService;
import app.db3.SmartLockMessageService;
import app.callback.ItemCallback;
import app.callback.StateCallback;
import app.event.EventMessage;
import app.log.ToastLog;
import app.request2.MessageCountLoader;
import app.request2.MessageFetcher;
import app.url.ApiUrls;
import app.storage.SecurePrefs;
import app.storage.UserPrefs;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.JPushManager;
import app.util.MenuVisibilityUtils;
import app.util.PictureUtils;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.StringUtils2;
import app.util.WindowUtils;

import adapters.PopMenuAdapter;

import app.wifi.NetworkUtils;

import alarm.AlarmCenter;

import app.view.DateHighlightDecorator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listener.AlarmTypeListener;
import listener.EditCallback;
import listener.EditStateListener;
import listener.SelectCountListener;

/**
 * Extending ActivityGroup lets child message activities be started through getLocalActivityManager
 * and their decor views placed in fragmentMessageContainer. onItemClick handles taps in the
 * message-type list, and onDateSelected handles day picks in the calendar.
 */
public class NewMessageManagerFragment extends ActivityGroup implements AdapterView.OnItemClickListener , OnDateSelectedListener {

    public final String  logTag = NewMessageManagerFragment.class.getSimpleName();
    /**
     * Set to this activity in onCreate. It is used for inflation and resources, and setWindowAlpha
     * casts it to Activity.
     */
    protected Context context;

    @BindView(com.brivaro.doorbell.R.id.navbar_messageManagerTitle)
    Navbar navbarMessageManagerTitle;
    @BindView(com.brivaro.doorbell.R.id.linear_messageMenuPopWindown)
    LinearLayout linearMessageTypePopWindown;
    @BindView(com.brivaro.doorbell.R.id.tv_messageMenu_text)
    TextView tv_messageMenu_text;
    @BindView(com.brivaro.doorbell.R.id.tv_messageMenu_childText)
    TextView tv_messageMenu_childText;
    @BindView(com.brivaro.doorbell.R.id.iv_newsTypePopFlag)
    ImageView ivNewsTypePopFlag;
    @BindView(com.brivaro.doorbell.R.id.linear_messageDatePopWindown)
    LinearLayout lineraMessageDatePopWindown;
    @BindView(com.brivaro.doorbell.R.id.tv_messageDatePopWindown)
    TextView tvMessageDatePopWindown;
    @BindView(com.brivaro.doorbell.R.id.fragment_messageContainer)
    FrameLayout fragmentMessageContainer;
    @BindView(com.brivaro.doorbell.R.id.lienar_popwindown)
    LinearLayout lienarPopwindown;
    /**
     * Holds uid and token for the face URL, faceDeviceId, dev_role and face_head_h. It also holds
     * a per-device face uid keyed by deviceId, where the value not_face marks that no face hint is
     * pending.
     */
    private SecurePrefs prefsHelper;
    @BindView(com.brivaro.doorbell.R.id.rl_face_group_parent)
    View rlFaceGroupParent;
    @BindView(com.brivaro.doorbell.R.id.tv_group_msg_hint)
    TextView tvGroupMsgHint;
    /**
     * Owns the loading dialog shown and hidden by showProgressDialog, showShortProgressDialog and
     * dismissProgressDialog.
     */
    private DoorbellUtils progressDialogHelper;

    /**
     * Toggled by the right title button and also set by child pages through the AlarmCenter state
     * callback. updateRightButtonText reads it to choose the labels and lock the menus.
     */
    public boolean isEditing;   //为True进入编辑状态
    private RelativeLayout rightButton;  // Navbar 右边按钮
    private TextView rightText;
    private RelativeLayout leftButton;  // Navbar 左边按钮
    private TextView backText;
    private TextView titleText;  // 标题栏文本
    /**
     * Millisecond strings for the start and end of the selected day. Every change to them is also
     * written to timeCache under the keys startTime and endTime.
     */
    private String startTime;
    private String endTime;
    private String sessionToken;
    private String deviceId;
    private String sessionId;
    private String userName;
    private String lockId;
    private String nickName;
    /**
     * Formatted selected day, put back on the date label when edit mode ends, because edit mode
     * replaces that label with a hint.
     */
    private String selectedDateText;
    private int role;
    /**
     * Type of the child page on show: 1000, 1001 or 1002 from the type menu entries, or 1007 for
     * the default menu. It picks the AlarmCenter listener for select-all and edit, and the source
     * of calendar highlights.
     */
    private int msgType;
    private PopMenuAdapter adapter;
    private ListView listView;
    private MessagePopupWindow messagePopup;
    private View rootView;
    /**
     * Day that handler message 4 pushes back into calendarView and the date label.
     */
    private Date selectedDate;
    private MaterialCalendarView calendarView;

    /**
     * Lower bound of the calendar, parsed by DateUtils.parseDate in initPopupViews. The upper
     * bound is today.
     */
    private final String defaultStartDate = "2014-1-1";
    /**
     * Delays before handler message 1003 shows the timeout toast: 60 s after showProgressDialog
     * and 20 s after showShortProgressDialog.
     */
    private final int LOAD_TIMEOUT = 60*1000;
    private final int LOAD_PIC_TIMEOUT = 20*1000;
    private DevEntityObj devEntityObj;
    /**
     * messageCount is the number of rows in the local database for the selected day, and
     * alarmCount is the count reported for that day in the count maps. prepareTypeLoadData sets
     * both and executeRequest compares them.
     */
    private int messageCount = 0;
    private int alarmCount = 0;
    private int devRole;
    /**
     * Numbers the lock entries in buildSmartDevMenu. initPopupViews resets it so rebuilding the
     * menu starts again at one.
     */
    int lockSeq = 0;

    /**
     * Last day picked in the calendar. It is the fallback date when calendarView has no selection
     * and the date refreshAlarmData reloads on event 166.
     */
    private Date lastRefreshDate = DateUtils.now();
    private boolean isLock;
    /**
     * Taken from the Intent and forced true in onCreate for devRole 11000 and 11001. When true,
     * the first child page is the lock message list and the menu preselects index 1.
     */
    private boolean isViewLockMsg;
    private boolean isCommunityShare = false;
    /**
     * The initial true is always replaced in onCreate by the Intent extra, which defaults to
     * false.
     */
    private boolean notSupportCollect = true;
    private List<SmartDevInfo> smartDevInfos;  //智能设备列表
    private List<SmartDevMessageTypeData> menuItems;
    /**
     * Set by loadUnreadMessages to one of three request names and read by prepareTypeLoadData and
     * loadRequestListData. Those two must run after it for the same request.
     */
    private String requestType = null;
    private String token;
    /**
     * After prepareTypeLoadData, currentRequest and requestParams are the same object. It carries
     * the day range, the numbers 0 and 1000, the id in summary and the optional lock id in
     * subtitle.
     */
    private Object currentRequest = null;
    private TabInfoBundle requestParams = null;
    /**
     * Server value from ServerConfig, used with uid and token to build the face group URL. All
     * three must be non-blank or getFaceGroupList stops.
     */
    private String faceUserId = null;
    private String uid;
    private boolean faceEnabled = false;
    private boolean isAliFaceServer = false;
    private String faceMethod = null;
    private String faceStatus;
    private final String faceStatusCache = null;
    /**
     * Result of the last MenuVisibilityUtils.updateMenuVisible call. It is passed to child state
     * callbacks and decides whether face service data is read.
     */
    private boolean faceGroupShown;
    /**
     * Remembers whether the type menu may open. Edit mode always disables the menu, and leaving
     * edit mode restores it from this flag.
     */
    private boolean popClickable = false;   //判断弹框是否可以点击

    /**
     * Shared store for the selected day range. Every change to startTime or endTime is also
     * written here.
     */
    private UserPrefs timeCache;
    /**
     * Per-day counts keyed by the start-of-day millisecond value as Long, filled by handler
     * message 1001 for message types 0, 1 and 2. Lookups in prepareTypeLoadData use Long.parseLong
     * so the key types match.
     */
    private Map alarmCounts;
    private Map lockMsgCounts;
    private Map lockAlarmCounts;
    /**
     * Raw date strings from the same count replies, cleared and refilled per type. They are merged
     * with local database dates when the calendar opens.
     */
    private ArrayList alarmDates;
    private ArrayList lockMsgDates;
    private ArrayList lockAlarmDates;

    private EditCallback unreadCallback;
    private AlarmTypeListener messageTypeListener;
    private EditStateListener messageTypeSelector;

    /**
     * Static handler that holds this activity only through a WeakReference, so delayed messages
     * such as the 60 s timeout do not keep it alive.
     */
    private final MessageHandler handler = new MessageHandler(this);

    /**
     * Registered with AlarmCenter in onCreate so child pages report selection changes. For
     * example, selectCount 3 puts the formatted selected-amount text with 3 in the title. With 0
     * selected, the title is the select hint in edit mode and the normal title otherwise. The
     * total count is not used here.
     */
    SelectCountListener countChangedListener = new SelectCountListener() {

        @Override
        public void onCountChanged(int selectCount, int count) {

            if (0 != selectCount) {
                String title = StringUtils2.format(getString(R.string.alarm_vistor_item_select_amount), String.valueOf(selectCount));
                titleText.setText(title);
            } else {
                if(isEditing) {
                    titleText.setText(getString(R.string.select_info_hint));
                }else{
                    titleText.setText(getString(R.string.alarm_info_tx));
                }
            }

        }
    };

    /**
     * Initialize Title
     */
    private void initTitleBar() {

        // Must run before onCreate checks faceGroupShown, because updateFaceGroupParent below is
        // the first place that flag is computed.
        navbarMessageManagerTitle.setNavBarParentBg(R.color.titlebar_bg_color);
        titleText = navbarMessageManagerTitle.getTvTitleBarText();
        titleText.setText(getString(R.string.alarm_info_tx));
        rightButton = navbarMessageManagerTitle.getNavbarRightBtn();
        // In community-share mode rightText is never fetched and the right button gets no
        // listener. Every later use of rightText is guarded by the same flag.
        if (!isCommunityShare) {
            rightText = navbarMessageManagerTitle.getTvNavbarRightText();
            rightText.setTextColor(Color.rgb(76, 76, 76));
            rightText.setText(getString(R.string.alarmactivity_textview_edit));
        }
        updateFaceGroupParent(false);
        leftButton = navbarMessageManagerTitle.getNavbarLeftBtn();
        backText = navbarMessageManagerTitle.getTvNavBarLeftBack();
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode the left button selects all. Types 1000 and 1007 go through the
                // AlarmTypeListener with the alarmMessageType key, 1001 and 1002 go through the
                // EditStateListener with their own keys, and other types do nothing.
                if (isEditing) {  //编辑状态，左按钮为全选
                    switch (msgType) {
                        case 1000:
                        case 1007:
                            messageTypeListener = AlarmCenter.getAlarmTypeListener();
                            messageTypeListener.selectAll(true, "alarmMessageType");
                            break;
                        case 1001:
                            messageTypeSelector = AlarmCenter.getEditStateListener();
                            messageTypeSelector.selectAll(true, "lockMessageType");
                            break;
                        case 1002:
                            messageTypeSelector = AlarmCenter.getEditStateListener();
                            messageTypeSelector.selectAll(true, "lockAlarmMessageType");
                            break;
                        default:
                            break;
                    }

                } else {
                    // Outside edit mode the left button is a plain back button that closes this
                    // screen.
                    finish();
                }
            }
        });

        if (!isCommunityShare) {
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ToastLog.logDebug(logTag, " 编辑按钮执行 111 isClickSelectEdit: ", isEditing);
                    // Entering edit mode snapshots the calendar's day, or lastRefreshDate when
                    // none is selected, and its text. It re-saves the day range so leaving edit
                    // mode can restore the label. startTime must already be numeric, which
                    // initPopupViews ensures.
                    if (!isEditing) {
                        selectedDate = null != calendarView.getSelectedDate() ? calendarView.getSelectedDate().getDate() : lastRefreshDate;
                        selectedDateText = DateFormatter.formatDate(selectedDate);
                        timeCache.putString("startTime", startTime);
                        timeCache.putString("endTime", endTime);

                        ToastLog.logDebug(logTag, " 编辑按钮执行 lastTimeDate: ", selectedDate);
                        ToastLog.logDebug(logTag, " 编辑按钮执行 strDate: ", selectedDateText);
                        ToastLog.logDebug(logTag, " 编辑按钮执行 日期: ", DateUtils.formatYmd(Long.parseLong(startTime)));
                    }

                    // The flag flips before the labels update and before the child is notified, so
                    // both see the new state.
                    isEditing = !isEditing;
                    ToastLog.logDebug(logTag, " 编辑按钮执行 222 isClickSelectEdit: ", isEditing);
                    updateRightButtonText();
                    // Each type passes its own selectType to its state callback: 1 for 1000, 2 for
                    // 1001, 3 for 1002. Type 1007 instead tells the ItemCallback about the flag
                    // directly and has no state callback.
                    int selectType = 1;
                    StateCallback alarmEditController;
                    ToastLog.logDebug(logTag, " 编辑按钮执行 msgType: ", msgType);
                    switch (msgType){
                        case 1000:
                            alarmEditController =  AlarmCenter.getPirStateCallback();
                            break;
                        case 1001:
                            selectType = 2;
                            alarmEditController =  AlarmCenter.getLockStateCallback();
                            break;
                        case 1002:
                            selectType = 3;
                            alarmEditController =  AlarmCenter.getLockAlarmStateCallback();
                            break;
                        case 1007:
                            ItemCallback itemCallback = AlarmCenter.getItemCallback();
                            if(itemCallback != null) {
                                itemCallback.onFlagChanged(isEditing);
                            }
                            selectType = 0;
                            alarmEditController = null;
                            break;
                        default:
                            selectType = 0;
                            alarmEditController = null;
                            break;
                    }
                    // Only types 1000, 1001 and 1002 reach a StateCallback. faceGroupShown is
                    // passed along with the edit flag.
                    if(alarmEditController != null) {
                        alarmEditController.onStateChanged(isEditing, selectType, faceGroupShown); //设置正在编辑
                    }
                }
            });
        }

        //设置正在编辑
        AlarmCenter.setStateCallback(new StateCallback() {
            @Override
            public void onStateChanged(boolean editing, int selectType, boolean hasFaceGroup) {
                // Child pages change edit mode through this callback. Message 4 then puts
                // selectedDate back into the calendar and the date label.
                isEditing = editing;
                updateRightButtonText();
                handler.sendEmptyMessage(4);
            }
        });


    }

    /**
     * 根据编辑状态切换标题栏按钮和标题文字
     */
    private void updateRightButtonText() {
        ToastLog.logDebug(logTag, " setRightBtnText() start 编辑按钮执行... ");
        int title;
        // Entering edit mode changes five things: the right text becomes done, the left button
        // becomes select-all with no arrow, the type menu is disabled, the face banner is hidden
        // and the date label shows a hint.
        if (isEditing) {  //编辑状态
            ToastLog.logDebug(logTag, " setRightBtnText() 编辑... ");
            title = R.string.complete;
            setBackButton(R.string.select_all,0);
            setPopupEnabled(false);
            updateFaceGroupParent(true);
            titleText.setText( getString(R.string.select_info_hint));
            tvMessageDatePopWindown.setText(R.string.select_date_hint);
        }else {
            ToastLog.logDebug(logTag, " setRightBtnText() 完成... ");
            title = R.string.alarmactivity_textview_edit;
            setBackButton(R.string.back,1);
            ToastLog.logDebug(logTag, " setRightBtnText() isShowClickFlag: ", popClickable);
            setPopupEnabled(popClickable);
            updateFaceGroupParent(false);
            titleText.setText( getString(R.string.alarm_info_tx));
            tvMessageDatePopWindown.setText(selectedDateText);
            handler.sendEmptyMessage(4);
        }
        // rightText exists only when not in community-share mode, so the right label is updated
        // only then.
        if (!isCommunityShare) {
            rightText.setText( getString(title));
        }
    }


    /**
     * Makes one type-1007 entry per AlarmFilter filter title, with empty nick and sid and the
     * current devRole. The header shows the first title, so AlarmFilter must return at least one
     * item or get(0) throws.
     */
    private void buildDefaultMenu() {
        menuItems = new ArrayList<>();
        for (int title : AlarmFilter.getFilterItems()) {
            SmartDevMessageTypeData menuItem = new SmartDevMessageTypeData();
            menuItem.setMessageTitle(getString(title));
            menuItem.setDevNick("");
            menuItem.setDevRole(devRole);
            menuItem.setSmartDevSid("");
            menuItem.setMessageType(1007);
            menuItems.add(menuItem);
        }
        tv_messageMenu_text.setText(menuItems.get(0).getMessageTitle());
        tv_messageMenu_childText.setVisibility(View.GONE);
    }

    /**
     * Builds the menu for a device found in the buddy table. When no record matches, nothing is
     * built and menuItems stays null from initPopupViews.
     */
    private void buildBuddyMenu() {

        int title = 0;
        int type = 0;
        TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceId, userName);   //数据库根据设备id和用户名查询到的设备信息
        if (tabBuddyInfo != null) {
            String name = tabBuddyInfo.getName();
            ToastLog.logInfo("ali:", " devMac: ", name);
            // Keeps the part of the name before the first "-" and appends "0000" to build the face
            // device id. If the name has no "-", no face device id is stored.
            int dashIndex = name.indexOf("-");
            if (dashIndex >= 0) {
                String aliDevId = name.substring(0, dashIndex);
                // For a name such as AB12-CD, dashIndex is 4, aliDevId is AB12 and the stored
                // faceDeviceId is AB120000.
                String faceDeviceId = aliDevId + "0000";
                ToastLog.logInfo("ali:", " aliDevId: ",  faceDeviceId);
                prefsHelper.putString("faceDeviceId",faceDeviceId);
            }
            //设置当前设备是否是阿里服务器的脸相册
            isAliFaceServer = DeviceToolsHelper.isAliFace(tabBuddyInfo);
            ToastLog.logDebug(logTag, " isAliFaceServer: ", isAliFaceServer);
            String bid = deviceId;
            String buddyName = tabBuddyInfo.getNick();
            role = tabBuddyInfo.getRole();
            tv_messageMenu_childText.setVisibility(View.GONE);
            menuItems = new ArrayList<SmartDevMessageTypeData>();
            // The first MessageCountLoader argument is 0, 1 or 2. These are the same values that
            // handler message 1001 uses to choose the alarm, lock message or lock alarm maps.
            new MessageCountLoader(0,bid,null,prefsHelper,handler,sessionToken).loadCounts();
            SmartDevMessageTypeData pirMenuItem = new SmartDevMessageTypeData();
            pirMenuItem.setMessageTitle(context.getResources().getString(R.string.pir_alarm));
            pirMenuItem.setDevNick(buddyName);
            pirMenuItem.setDevRole(role);
            pirMenuItem.setSmartDevSid(null);
            pirMenuItem.setMessageType(1000);
            // devRole 1011, 11000 and 11001 get no PIR entry, so their menu can start with the
            // lock entries.
            if (devRole != 1011 && devRole != 11000 && devRole != 11001) {
                menuItems.add(pirMenuItem);
            }

            // Devices for which isSupportLock is true get two more entries, lock messages (type
            // 1001) and lock alarms (type 1002). Each entry starts its own count load with the
            // intent's lockId, and the menu is made clickable.
            boolean isSupportLock = isSupportLock();
            ToastLog.logInfo(logTag, " supportLock: ", isSupportLock);
            if (isSupportLock) {
                setPopupEnabled(true);
                popClickable = true;
                //添加两个视图一个为锁消息一个为锁报警
                for (int j = 0; j < 2; j++) {
                    SmartDevMessageTypeData menuItem = new SmartDevMessageTypeData();
                    if (j == 0) {
                        new MessageCountLoader(1,bid,lockId,prefsHelper,handler,sessionToken).loadCounts();

                        title = R.string.lock_notify;
                        type = 1001;
                    } else if (j == 1) {
                        new MessageCountLoader(2,bid,lockId,prefsHelper,handler,sessionToken).loadCounts();
                        title = R.string.lock_alarm;
                        type = 1002;
                    }
                    menuItem.setMessageTitle(context.getResources().getString(title));
                    menuItem.setDevNick(buddyName);
                    menuItem.setDevRole(role);
                    menuItem.setSmartDevSid(null);
                    menuItem.setMessageType(type);
                    menuItems.add(menuItem);
                }
            }else {
                // Without lock support there is at most one entry, so the menu stays closed.
                setPopupEnabled(false);
                popClickable = false;
            }
            // The header shows the first entry's title and nick when the menu is not empty.
            if (menuItems.size() > 0) {
                tv_messageMenu_text.setText(menuItems.get(0).getMessageTitle());
                tv_messageMenu_childText.setText(menuItems.get(0).getDevNick());
            }
        }
    }

    /**
     * Builds the menu from the smart devices under this device. Nothing happens when that list is
     * null or empty.
     */
    private void buildSmartDevMenu() {
        if (smartDevInfos != null && !smartDevInfos.isEmpty() ) {
            menuItems = new ArrayList<SmartDevMessageTypeData>();
            tv_messageMenu_childText.setVisibility(View.VISIBLE);
            // The menu is clickable when at least two role-28 devices are stored for this user and
            // device.
            List<SmartDevInfo> cameraDevInfos = StringUtils.isNotEmpty(userName)
                    ? SmartDevInfoManager.getInstance().queryByUserNameMidRole(userName, deviceId, 28)
                    : null;
            if (cameraDevInfos.size() >= 2) {
                popClickable = true;
                setPopupEnabled(true);
            }else {
                popClickable = false;
            }
            for (int i = 0; i < smartDevInfos.size(); i++) {
                // role always ends up as the role of the first smart device, whatever entry the
                // loop is on.
                role = smartDevInfos.get(0).getRole();
                int devApplyRole = smartDevInfos.get(i).getRole();  //获取role(角色)
                String name = smartDevInfos.get(i).getNick();
                String smartDevSid = smartDevInfos.get(i).getSid();
                int title = 0;
                int type = 0;


                // Role 28 adds one PIR entry keyed by that device's sid. Role 1002 adds a
                // lock-message entry and a lock-alarm entry. Any other role is skipped.
                switch (devApplyRole) {
                    case 28:

                        new MessageCountLoader(0,smartDevSid,null,prefsHelper,handler,sessionToken).loadCounts();

                        SmartDevMessageTypeData menuItem = new SmartDevMessageTypeData();
                        menuItem.setMessageTitle(context.getResources().getString(R.string.pir_alarm));
                        menuItem.setDevNick(name);
                        menuItem.setDevRole(devApplyRole);
                        menuItem.setSmartDevSid(smartDevSid);
                        menuItem.setMessageType(1000);
                        menuItems.add(menuItem);

                        break;


                    case 1002:

                        setPopupEnabled(true);
                        popClickable = true;

                        lockSeq++;
                        for (int j = 0; j < 2; j++) {  //添加两个视图一个为锁消息一个为锁报警
                            SmartDevMessageTypeData menuItemLock = new SmartDevMessageTypeData();
                            if (j == 0) {
                                // Lock counts use deviceId as bid and the lock's sid as lid, while
                                // the role-28 count above passes the smart device's own sid as
                                // bid.
                                new MessageCountLoader(1,deviceId,smartDevSid,prefsHelper,handler,sessionToken).loadCounts();

                                title = R.string.lock_notify;
                                type = 1001;
                            } else if (j == 1) {
                                new MessageCountLoader(2,deviceId,smartDevSid,prefsHelper,handler,sessionToken).loadCounts();
                                title = R.string.lock_alarm;
                                type = 1002;
                            }

                            // Lock nicks are the lock-type label followed by 0 and the sequence
                            // number. The second lock is labelled with 02, and the tenth with 010.
                            String lockName = context.getResources().getString(R.string.buddy_type_lock) + "0" + lockSeq;

                            menuItemLock.setMessageTitle(context.getResources().getString(title));
                            menuItemLock.setDevNick(lockName);
                            menuItemLock.setDevRole(devApplyRole);
                            menuItemLock.setSmartDevSid(smartDevSid);
                            menuItemLock.setMessageType(type);
                            menuItems.add(menuItemLock);
                        }
                        break;

                    default:
                        break;
                }
                // The header is refreshed on every pass, so after the loop it shows the first
                // entry added.
                if (menuItems.size() > 0) {
                    tv_messageMenu_text.setText(menuItems.get(0).getMessageTitle());
                    tv_messageMenu_childText.setText(menuItems.get(0).getDevNick());
                }
            }
        } else {
            ToastLog.logInfo(logTag, " tabSmartDevInfos is null... ");
        }

    }

    /**
     *
     * 弹框布局
     */
    private void initPopupViews() {

        // Rebuilds the whole menu and popup from scratch. The menu starts disabled until a builder
        // enables it.
        lockSeq = 0;
        if (menuItems != null) {
            menuItems.clear();
            menuItems = null;
        }
        setPopupEnabled(false);
        // devRole 27 and 33 use the smart device menu, which needs both userName and deviceId. -7
        // uses the default menu, which is always clickable. Every other role uses the buddy menu.
        switch (devRole) {
            case 27:
            case 33:
                if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(deviceId)) {
                    buildSmartDevMenu();
                }
                break;
            case -7:
                buildDefaultMenu();
                popClickable = true;
                setPopupEnabled(true);
                break;
            default:
                buildBuddyMenu();
                break;
        }

        // A single popup holds both the type list and the calendar, and onViewClicked shows one or
        // the other.
        rootView = LayoutInflater.from(context).inflate(com.brivaro.doorbell.R.layout.popwindown_message_manager, null);
        listView = rootView.findViewById(com.brivaro.doorbell.R.id.lv_messageInfoList);
        messagePopup = new MessagePopupWindow( context, rootView);
        messagePopup.setOnDismissListener(new DismissListener());
        adapter = new PopMenuAdapter(context, menuItems);
        listView.setAdapter(adapter);

        // For the listed roles the menu opens on index 1. For devRole 1005, isSupportLock is true,
        // so the menu holds PIR, lock message and lock alarm, and index 1 is the lock message
        // entry.
        if (isViewLockMsg) {
            if ((devRole == 1005 || devRole == 47 ||
                    PictureUtils.getInstance().isIndoorDeviceType(devRole) ||
                    devRole == 1011 ||
                    devRole == 1008 || devRole == 1023 ||
                    devRole == 1022 || devRole == 64 ||
                    devRole == 73 || devRole == 66 || devRole == 65
                    || devRole == 1012) && menuItems.size() > 1) {
                adapter.setSelectedPosition(1);
                tv_messageMenu_text.setText(menuItems.get(1).getMessageTitle());
            }
        }


        listView.setOnItemClickListener(this);

        // Today is the starting selection, and its start and end of day become the first range
        // saved to timeCache.
        Calendar calendar = Calendar.getInstance();
        if (calendar != null) {
            selectedDate = calendar.getTime();
            selectedDateText =DateFormatter.formatDate(calendar.getTime());
            tvMessageDatePopWindown.setText(selectedDateText);
            startTime = String.valueOf(DateUtils.startOfDay(calendar.getTime()).getTime());
            endTime = String.valueOf(DateUtils.endOfDay(calendar.getTime()).getTime());
            timeCache.putString("startTime",startTime);
            timeCache.putString("endTime",endTime);
        }
        //日历控件
        calendarView = rootView.findViewById(com.brivaro.doorbell.R.id.cv_messageCalendarView);
        calendarView.setSelectedDate(calendar);
        Date dateMax = calendar.getTime();
        Date dateMin = DateUtils.parseDate(defaultStartDate);
        calendarView.state().edit().setMaximumDate(dateMax).setMinimumDate(dateMin).commit();//设置最大和最小日期
        calendarView.setShowOtherDates(2);//显示临近月的日期
        calendarView.setSelectionColor( getResources().getColor(R.color.material_canendar_selected_date));
        calendarView.setTileSize(-1);
        calendarView.setTileWidthDp(45);
        calendarView.setTileHeightDp(45);
        calendarView.setOnDateChangedListener(this);
        // The popup starts in list mode, with the calendar hidden.
        listView.setVisibility(View.VISIBLE);
        calendarView.setVisibility(View.GONE);
    }

    /**
     * Start message center Activity
     */
    private void startMessageActivity() {
        // Picks and embeds the first child page for devRole. When no intent is built, the
        // container is left as it was.
        Intent intent = null;
        switch (devRole) {
            case 27:
            case 33:
                // For smart device roles the first stored device decides the page. Its sid becomes
                // sessionId, and the method returns without a page when that sid is empty.
                if (smartDevInfos != null && smartDevInfos.size() > 0) {
                    SmartDevInfo device = smartDevInfos.get(0);
                    String name = device.getNick();
                    sessionId = device.getSid();
                    role = device.getRole();
                    if (StringUtils2.isEmpty(sessionId)) {
                        ToastLog.logDebug(logTag, " initData() sid is null... ");
                        return;
                    }
                    if (StringUtils.isNotBlank(sessionId)) {
                        ToastLog.logInfo(logTag, "One MessageTest sid: ", sessionId);
                    }
                    tv_messageMenu_childText.setVisibility(View.VISIBLE);
                    switch (role) {
                        case 28:
                            msgType = 1000;
                            // The unread load runs before the child starts, with isNowDate true,
                            // so executeRequest always takes the network path for today.
                            loadUnreadMessages(DateUtils.now(), 1000, true, role);
                            intent = new Intent(this, MessageInfoActivity.class);
                            intent.putExtra("bid", deviceId);
                            intent.putExtra("sid", sessionId);
                            intent.putExtra("role", role);
                            intent.putExtra("isFaceRecognitionStatus", faceStatus);
                            intent.putExtra("isAliFaceServer", isAliFaceServer);

                            intent.putExtra("intentExtraActivityType", 1);
                            break;
                        case 1002:
                            if (StringUtils.isNotBlank(name)) {
                                ToastLog.logInfo(logTag, " initData() nick: ", name);
                            }
                            msgType = 1001;
                            loadUnreadMessages(DateUtils.now(), 1001, true, role);
                            intent = new Intent(this, LockMessageActivity.class);
                            intent.putExtra("bid", deviceId);
                            intent.putExtra("role", role);
                            intent.putExtra("lid", sessionId);
                            intent.putExtra("nick", name);
                            break;
                    }
                }
                break;
            default:
                // In lock-view mode the listed roles open the lock message list. It uses the
                // intent's lockId and the nick of menu entry 1.
                if (isViewLockMsg && (devRole == 1005
                        ||devRole == 47
                        || PictureUtils.getInstance().isIndoorDeviceType(devRole)
                        || devRole == 1008 ||  devRole == 1023
                        || devRole == 1022 || devRole == 1011
                        || devRole == 64
                        || devRole == 73 ||  devRole == 66
                        || devRole == 65
                        || devRole == 11000 || devRole == 11001
                        || devRole == 1012)) {
                    msgType = 1001;
                    intent = new Intent(this, LockMessageActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("bid", deviceId);
                    intent.putExtra("lid", lockId);
                    // Takes the nick of the lock message entry at index 1 when the menu holds it.
                    intent.putExtra("nick", (menuItems != null && menuItems.size() > 1)
                            ? menuItems.get(1).getDevNick() : null);
                    intent.putExtra("role", role);
                } else {
                    ToastLog.logDebug(logTag, "initData, create MessageInfoActivity. role: "+devRole);
                    // devRole -7 starts an activity by its action name with devEntityObj. No
                    // unread load runs here, and msgType becomes 1007.
                    if(devRole == -7) {
                        msgType = 1007;
                        String action = "com.brivaro.doorbell.C03MessageInfoActivity";
                        intent = new Intent(action);
                        intent.putExtra("devEntityObj", devEntityObj);
                    }else{
                        // Every other device opens the PIR message list for deviceId after the
                        // network load for today.
                        msgType = 1000;
                        loadUnreadMessages(DateUtils.now(), 1000, true, devRole);
                        intent = new Intent(this, MessageInfoActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("bid", deviceId);
                        intent.putExtra("role", role);
                        intent.putExtra("intentExtraActivityType", 1);
                        intent.putExtra("isFaceRecognitionStatus", faceStatus);
                        intent.putExtra("isAliFaceServer", isAliFaceServer);
                    }
                }
                break;
        }

        if (intent == null) {
            return;
        }
        // setPackage keeps the implicit -7 intent, and the explicit ones, inside this app.
        intent.setPackage(getPackageName());
        lastRefreshDate = DateUtils.now();
        // Only one child decor view is kept in the container at a time.
        fragmentMessageContainer.removeAllViews();
        // Lock views for devRole 1005 and 47 are started under activity id 1, and every other
        // first page under id 0.
        if (isViewLockMsg) {
            if ((devRole == 1005 || devRole == 47)) {
                fragmentMessageContainer.addView(getLocalActivityManager()
                        .startActivity("1", intent).getDecorView());
                return;
            }
        }
        fragmentMessageContainer.addView(getLocalActivityManager()
                .startActivity("0", intent).getDecorView());
    }


    /**
     * Determine whether to support the door lock function
     */
    private boolean isSupportLock() {

        // Returns true for the listed devRole values only. For example, 1043 and 1045 are true,
        // while 1044, 1006 and 1012 are false.
        ToastLog.logInfo(logTag, " isSupportLock() start... ");
        boolean isSupport = false;

        switch (devRole) {

            case 47:
            case 72:
            case 1004:
            case 1005:
            case 1007:
            case 1008:
            case 1010:
            case 1011:
            case 11000:
            case 11001:
            case 1014: case 1015: case 1016: case 1017: case 1018: case 1019:
            case 1020: case 1021: case 1022: case 1023: case 1024: case 1025:
            case 1026: case 1027: case 1028: case 1029: case 1030: case 1031:
            case 1032: case 1033: case 1034: case 1035: case 1036: case 1037:
            case 1038: case 1039: case 1040: case 1041: case 1042: case 1043:
            case 1045: case 1046: case 1047: case 1048: case 1049:
                isSupport = true;
                break;

            default:
                break;

        }
        return isSupport;
    }

    /**
     * Sets startTime and endTime to the start and end of the given day. Then it picks requestType
     * from the type and lets prepareTypeLoadData compare local and reported counts before anything
     * is loaded.
     */
    private void loadUnreadMessages(Date date, int type, boolean isNowDate, int role) {
        unreadCallback = AlarmCenter.getEditCallback();
        long startTimeLong = DateUtils.startOfDay(date).getTime();
        long endTimeLong = DateUtils.endOfDay(date).getTime();
        long endNowTimeLong = DateUtils.endOfDay(DateUtils.now()).getTime();
        startTime = String.valueOf(startTimeLong);
        endTime = String.valueOf(endTimeLong);

        ToastLog.logDebug(logTag, " loadUnReadPIRMessage() startTime: ", startTime);
        ToastLog.logDebug(logTag, " loadUnReadPIRMessage() ytd: ", DateUtils.formatYmd(Long.parseLong(startTime)));
        ToastLog.logDebug(logTag, " loadUnReadPIRMessage() isClickSelectEdit: ", isEditing);
        // Types other than 1000, 1001 and 1002 leave requestType and requestParams as they were.
        switch (type) {
            case 1000:
                requestType = "get_unread_alarm";
                prepareTypeLoadData(date);
                break;
            case 1001:
                //门锁
                requestType = "lockGetUnreadMessage";
                prepareTypeLoadData(date);
                break;
            case 1002:
                //门锁报警
                requestType = "lockGetUnreadAlarm";
                prepareTypeLoadData(date);
                break;
        }

        // For these roles, lock requests skip executeRequest and post event 189 or 190 with true,
        // so the child reloads itself. Alarm requests still go through executeRequest.
        if(role == 1005
                || role == 1004
                || role == 11001
                || role == 11000
                || role == 1007
                || role == 47) {
            ToastLog.logDebug(logTag, " loadUnReadPIRMessage() e6 or d1... ");
            timeCache.putString("startTime",startTime);
            timeCache.putString("endTime",endTime);

            switch (requestType) {
                case "lockGetUnreadMessage":
                    //门锁
                    ToastLog.logDebug(logTag, " loadUnReadPIRMessage() lock msg... ");
                    EventBus.getDefault().post(new EventMessage(189,0,true));
                    break;
                case "lockGetUnreadAlarm":
                    //门锁报警
                    ToastLog.logDebug(logTag, " loadUnReadPIRMessage() lock alarm... ");
                    EventBus.getDefault().post(new EventMessage(190,0,true));
                    break;
                default:
                    ToastLog.logDebug(logTag, " loadUnReadPIRMessage() alarm... ");
                    executeRequest(isNowDate, type);
                    break;
            }

        }else {
            ToastLog.logDebug(logTag, " loadUnReadPIRMessage() other... ");
            executeRequest(isNowDate, type);
        }
    }

    /**
     * Every path calls loadRequestListData exactly once. It goes to the network when the day is
     * today or fewer rows are stored than reported, for example 3 stored and 5 reported. 0 and 0
     * loads locally as having no data, and 5 and 5 loads locally as having data.
     */
    public void executeRequest(boolean isNowday, int msgType) {

        ToastLog.logDebug(logTag, " executiveRequest() start... ");

        ToastLog.logDebug(logTag, " executiveRequest() isNowday: ", isNowday, " messageCount: ", messageCount, " alarmCountValue: ", alarmCount);
        if (isNowday || messageCount < alarmCount) {
            ToastLog.logDebug(logTag, " executiveRequest() 当天数据请求... ");
            loadRequestListData(msgType, true, false);
        } else {
            if (alarmCount == 0 && messageCount == 0) {
                ToastLog.logDebug(logTag, " executiveRequest() 本地没有数据... ");
                loadRequestListData(msgType, false, false);
            } else if (messageCount >= alarmCount) {
                ToastLog.logDebug(logTag, " executiveRequest() 本地有数据... ");
                loadRequestListData(msgType, false, true);
            }
        }
    }

    /**
     * Counts the stored rows for the day and looks up the reported count under the same
     * start-of-day key. It then fills requestParams with the day range, 0, 1000, the id as summary
     * and the lock id as subtitle. The date argument is not read; the day comes from the startTime
     * and endTime fields.
     */
    public void prepareTypeLoadData(Date date) {

        String sid = null;
        String lid;
        int count = 0;
        ToastLog.logDebug(logTag, " getDifTypeLoadData() start... ");
        String startTime = this.startTime;
        String endTime = this.endTime;
        timeCache.putString("startTime",startTime);
        timeCache.putString("endTime",endTime);

        // Both counts reset first, so a branch that breaks early leaves them at 0. executeRequest
        // then treats the day as local with no data unless the day is today.
        messageCount = 0;
        alarmCount = 0;

        if (requestParams == null) {
            requestParams = new TabInfoBundle();
        }
        switch (requestType) {
            case "get_unread_alarm":
                // Role 28 entries query by the smart device sid, and other roles by deviceId.
                if (role == 28) {
                    sid = sessionId;
                } else {
                    sid = deviceId;
                }
                messageCount = PirMessageService.getInstance().countByTimeRange(userName,sid,startTime,endTime);
                // The map key is the parsed start-of-day millisecond value. It matches only
                // because handler message 1001 stores keys from DateUtils.startOfDay for the same
                // day.
                if (alarmCounts != null && alarmCounts.size() > 0 && alarmCounts.containsKey(Long.parseLong(startTime))) {
                    count = (Integer) alarmCounts.get(Long.parseLong(startTime));
                }
                lid = null;
                break;
            case "lockGetUnreadMessage":
                sid = deviceId;
                lid = resolveLockId(requestType);
                // For these roles the lock id is still resolved, but no local count or reported
                // count is taken.
                if (role == 1004
                        || role == 11000
                        || role == 11001
                        || role == 1007
                        || role == 1005
                        || role == 47
                        || role == 1008
                        || role == 1023
                        || role == 1022
                        || PictureUtils.getInstance().isIndoorDeviceType(role)
                        || role == 1011
                        || role == 64
                        || role == 73
                        || role == 66
                        || role == 65
                        || role == 1012) {
                    break;
                }
                messageCount = SmartLockMessageService.getInstance().countByTimeRange(userName, deviceId,lid,startTime,endTime);
                if (lockMsgCounts != null && lockMsgCounts.size() > 0&& lockMsgCounts.containsKey(Long.parseLong(startTime))) {
                    count = (Integer) lockMsgCounts.get(Long.parseLong(startTime));
                }
              break;
            case "lockGetUnreadAlarm":
                sid = deviceId;
                lid = resolveLockId(requestType);
                // The lock-alarm branch skips counting for a shorter list of roles than the
                // lock-message branch.
                if (role == 1004
                        || role == 11000
                        || role == 11001
                        || role == 1007
                        || role == 1005
                        || role == 47) {
                    break;
                }
                messageCount = SmartLockAlarmService.getInstance().countByLidDevUserTimeRange(userName, deviceId,lid,startTime,endTime);
                if (lockAlarmCounts != null && lockAlarmCounts.size() > 0 && lockAlarmCounts.containsKey(Long.parseLong(startTime))) {
                    count = (Integer) lockAlarmCounts.get(Long.parseLong(startTime));
                }
                break;
            default:
                lid = null;
                break;
        }
        alarmCount = count;

        requestParams.setExtraOne(startTime);
        requestParams.setExtraTwo(endTime);
        requestParams.setExtraThree("0");
        requestParams.setExtraFour("1000");
        requestParams.setSummary(sid);
        // requestParams is reused across calls, so when lid is empty the subtitle from an earlier
        // call is left as it was.
        if (!StringUtils2.isEmpty(lid)) {
            requestParams.setSubtitle(lid);
        }

        currentRequest = requestParams;
    }

    /**
     * Highlights the given days in the calendar. A null list only logs; this method adds a
     * decorator and removes none.
     */
    private void setCalendarDecorators(List<String> alarmDates) {
        ToastLog.logDebug(logTag, " setCalendarViewDecoratorByAlarmDate() start... ");
        ArrayList<CalendarDay> sampleDates = new ArrayList<>();
        if(alarmDates == null){
            ToastLog.logDebug(logTag, "setCalendarViewDecoratorByAlarmDate, alarmDates is Null!!!");
            return;
        }
        for (String dateStr : alarmDates) {
            ToastLog.logDebug(logTag, " setCalendarViewDecoratorByAlarmDate() alarmDate: ", dateStr);
            // Each entry must be a decimal millisecond string, or Long.valueOf throws
            // NumberFormatException.
            Date date = new Date(Long.valueOf(dateStr));
            CalendarDay day = CalendarDay.from(date);
            sampleDates.add(day);
        }
        calendarView.addDecorator(new DateHighlightDecorator(getResources().getColor(R.color.sample_set_selection), sampleDates));
    }


    /**
     * Handles message count results, face data completion and loading dialog messages
     */
    private static class MessageHandler extends Handler{

        /**
         * Message 4 syncs the calendar and date label, 146 opens the face group list, and 1001
         * stores per-day counts. 1003 is the loading timeout, and 1004 and 1005 show and hide the
         * short loading dialog.
         */
        private final String logTag  = MessageHandler.class.getSimpleName();
        /**
         * A weak reference so that a cleared activity makes handleMessage only log.
         */
        private final WeakReference fragmentRef;
        public MessageHandler(NewMessageManagerFragment newMessageManagerFragment) {
            fragmentRef = new WeakReference<>(newMessageManagerFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            NewMessageManagerFragment newMessageManagerFragment = (NewMessageManagerFragment) fragmentRef.get();
            if (newMessageManagerFragment != null){
                switch (msg.what){
                    case 4:  //设置触发日历列表
                        newMessageManagerFragment.calendarView.setSelectedDate(newMessageManagerFragment.selectedDate);
                        newMessageManagerFragment.tvMessageDatePopWindown.setText(DateFormatter.formatDate(newMessageManagerFragment.selectedDate));
                        break;
                    // Face data refresh has ended. The device is marked not_face, the hint is
                    // reset and FaceAlarmGroupMainActivity opens with bid, username and dev_role
                    // before the dialog closes.
                    case 146:
                        ToastLog.logInfo("test_face_data:", " 刷新人脸数据结束，进入人脸列表... ");
                        newMessageManagerFragment.prefsHelper.putString(newMessageManagerFragment.deviceId, "not_face");
                        newMessageManagerFragment.tvGroupMsgHint.setText(R.string.dev_alarm_group_hint_one);
                        Intent intent = new Intent(newMessageManagerFragment, FaceAlarmGroupMainActivity.class);
                        intent.setPackage(newMessageManagerFragment.getPackageName());
                        intent.putExtra("bid", newMessageManagerFragment.deviceId);
                        intent.putExtra("username", newMessageManagerFragment.userName);
                        intent.putExtra("dev_role", newMessageManagerFragment.devRole);
                        newMessageManagerFragment.startActivity(intent);
                        ToastLog.logInfo("test_dev_role:", " Fragment devType: ", newMessageManagerFragment.devRole);
                        newMessageManagerFragment.dismissProgressDialog();
                        break;
                    case 1001:
                        // msg.obj must be a GetUnReadMessageList. Its message type 0, 1 or 2
                        // selects the alarm, lock message or lock alarm storage.
                        GetUnReadMessageList info = (GetUnReadMessageList) msg.obj;
                        int messageType = info.getMessageType();
                        switch (messageType){
                            case 0:
                                // Only the date list is cleared; the count map keeps keys from
                                // earlier replies and has matching days overwritten.
                                newMessageManagerFragment.alarmDates.clear();
                                break;
                            case 1:
                                newMessageManagerFragment.lockMsgDates.clear();
                                break;
                            case 2:
                                newMessageManagerFragment.lockAlarmDates.clear();
                                break;
                        }
                        ArrayList<GetUnReadMessageCountInfo> alarmDatesList = info.getCountInfos();

                        // A reply without count entries returns here, leaving the date list empty
                        // and skipping super.handleMessage.
                        if(alarmDatesList == null){
                            ToastLog.logDebug(logTag, " GetMessageCount, alarmDateTime Count is Null!!!");
                            return;
                        }

                        for(GetUnReadMessageCountInfo alarmDateTime: alarmDatesList) {
                            if(alarmDateTime != null) {
                                String timeStr = alarmDateTime.getDateTime();
                                long  timeLong = alarmDateTime.getDateTimeByLong();
                                int  count = alarmDateTime.getCount();
                                switch (messageType) {
                                    case 0:
                                        // Counts are keyed by the start of their day so
                                        // prepareTypeLoadData can find them from startTime. The
                                        // raw date string goes to the list used for calendar
                                        // highlights.
                                        long alarmDay = DateUtils.startOfDay(new Date(timeLong)).getTime();
                                        newMessageManagerFragment.alarmCounts.put(alarmDay,count);
                                        newMessageManagerFragment.alarmDates.add(timeStr);
                                        break;
                                    case 1:
                                        long lockMsgDay = DateUtils.startOfDay(new Date(timeLong)).getTime();
                                        newMessageManagerFragment.lockMsgCounts.put(lockMsgDay,count);
                                        newMessageManagerFragment.lockMsgDates.add(timeStr);
                                        break;
                                    case 2:
                                        long lockAlarmDay = DateUtils.startOfDay(new Date(timeLong)).getTime();
                                        newMessageManagerFragment.lockAlarmCounts.put(lockAlarmDay,count);
                                        newMessageManagerFragment.lockAlarmDates.add(timeStr);
                                        break;
                                }

                            }
                        }
                        break;
                    // Sent delayed by the show-dialog methods and removed by
                    // dismissProgressDialog. It only fires when loading was not ended in time, and
                    // it shows no toast once the activity is finishing.
                    case 1003:
                        if (!newMessageManagerFragment.isFinishing()){
                            newMessageManagerFragment.dismissProgressDialog();
                            ToastLog.toastLongRes(newMessageManagerFragment,R.string.loading_failed_network_timeout_error); //加载失败，网络请求超时
                        }
                        break;
                    case 1004:
                        newMessageManagerFragment.showShortProgressDialog();
                        break;
                    case 1005:
                        ToastLog.logInfo("test_face_data_loading:", " frag停止刷新... ");
                        newMessageManagerFragment.dismissProgressDialog();
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(logTag, " NewMessageManagerFragment-->activity is null... ");
            }

            super.handleMessage(msg);
        }
    }


    /**
     * Shows the short dialog, with a 20 s timeout, and builds the face group URL from faceUserId,
     * uid, token and bid. AlarmFaceDataUpdater gets this activity's handler, whose cases 146, 1004
     * and 1005 deal with face data and the dialog.
     */
    public void getFaceGroupList(String bid) {
        ToastLog.logWarning("test_get_face_data:",
                " getFaceGroupListInfo() start... ");
        showShortProgressDialog();
        //脸相册生产者相册列表地址
        String userFaceGroupsListUrl;
        // Any blank value among the three leaves the URL null, and the method then closes the
        // dialog and returns.
        if (StringUtils.isNotBlank(faceUserId) && StringUtils.isNotBlank(uid)
                && StringUtils.isNotBlank(token)) {
            userFaceGroupsListUrl = ApiUrls.faceGroupsUrl(faceUserId, uid, token,bid);
            ToastLog.logWarning("test_get_face_data:",
                    " getFaceGroupListInfo() userFaceGroupsListUrl built... ");
        } else {
            dismissProgressDialog();
            ToastLog.logWarning("test_get_face_data:",
                    " getFaceGroupListInfo() userFaceGroupsListUrl is null... ");
            userFaceGroupsListUrl = null;
        }

        if (StringUtils.isBlank(userFaceGroupsListUrl)) {
            ToastLog.logDebug("test_get_face_data:", " userFaceGroupsListUrl is null... ");
            dismissProgressDialog();
            return;
        }

        ToastLog.logInfo("test_get_face_data:", " 根据获取的人脸表数据，更新本地报警数据... ");
        AlarmFaceDataUpdater.getInstance().init(this, handler, userFaceGroupsListUrl,
                userName, bid,true);

    }


    /**
     * Reads face_method and face_status from the buddy record. Both fields keep their old values
     * when userName or deviceId is blank or no record is found.
     */
    public void loadFaceServiceData() {
        //相机通知消息人脸识别状态判断
        TabBuddyInfo tabBuddyInfo = null;
        if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(deviceId)) {
            tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceId, userName);   //数据库根据设备id和用户名查询到的设备信息
        } else {
            ToastLog.logWarning("enter_interface:", " getFaceServiceData() userName or bid is null... ");
        }

        if (tabBuddyInfo != null) {
            faceMethod = tabBuddyInfo.getFace_method();
            faceStatus = tabBuddyInfo.getFace_status();
        } else {
            ToastLog.logWarning("enter_interface:", " getFaceServiceData() tabBuddyInfo is null... ");
        }
    }

    /**
     * Acts only when faceStatus is open. When isAliFaceServer is set it only shows a maintenance
     * toast; otherwise it loads the face groups for deviceId.
     */
    public void refreshFaceGroupData() {
        //根据服务器分配判断阿里和百度人脸识别构建不同的人脸获取请求
        ToastLog.logWarning("enter_interface:", " initiativeGetFaceListUpdateData() start... ");

        if (StringUtils.isNotBlank(faceStatus) && "open".equals(faceStatus)) {
            if (isAliFaceServer) {
                ToastLog.logWarning("enter_interface:", " initiativeGetFaceListUpdateData() 获取阿里的人脸表数据... ");
                ToastLog.toastShortMessage(getCurrentActivity(), getString(R.string.hc_face_recognition_maintenance));
            } else {
                ToastLog.logWarning("enter_interface:", " initiativeGetFaceListUpdateData() 获取百度的人脸表数据... ");
                getFaceGroupList(deviceId);
            }
        } else {
            ToastLog.logWarning("enter_interface:", " initiativeGetFaceListUpdateData() isFaceRecognitionStatus is null... ");
        }
    }


    /**
     * Recomputes faceGroupShown on every call, then forces the banner hidden when isHide is true.
     */
    public void updateFaceGroupParent(boolean isHide) {

        faceGroupShown = MenuVisibilityUtils.updateMenuVisible(rlFaceGroupParent,userName,deviceId);
        if (isHide) {
            rlFaceGroupParent.setVisibility(View.GONE);
        }
        if (faceGroupShown) {
            if (!isHide) {
                // The banner height is read 500 ms later because a view reports 0 height until
                // layout has run. It is stored as face_head_h.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prefsHelper.putInt("face_head_h",  rlFaceGroupParent.getHeight());
                    }
                },500);

                //设置分享状态不显示人脸
                if(isCommunityShare){
                    // Community-share mode hides the banner but leaves faceGroupShown true.
                    rlFaceGroupParent.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * Today's loads go to the network. Other days post an EventBus message so the child reloads
     * from local storage.
     */
    public void loadRequestListData(int msgType, boolean isNowDay, boolean isHasData) {
        ToastLog.logDebug(logTag, " loadRequestListData() start... ");
        ToastLog.logDebug(logTag, " loadRequestListData() loadType: ", msgType, " isLoadData: ", isNowDay, " isHasData: ", isHasData);
        if(isNowDay) {
            if(NetworkUtils.isNetworkConnected(this) ){
                ToastLog.logDebug(logTag, " loadRequestListData() 加载数据... ");
                // MessageFetcher gets the id set as summary by prepareTypeLoadData and the same
                // requestParams object as currentRequest. prepareTypeLoadData must therefore have
                // run first.
                MessageFetcher messageFetcher = new MessageFetcher(this,requestParams.getSummary(),userName,currentRequest,handler,msgType);
                messageFetcher.requestMessages();
            }else{
                dismissProgressDialog();
                ToastLog.toastShortRes(this,R.string.internet_error);
            }
        }else{
            dismissProgressDialog();
            // The event type follows requestType: 188 for alarms, 189 for lock messages and 190
            // for lock alarms. Both branches below post the same event with false as the third
            // argument.
            int tag = 188;
            switch (requestType){
                case "lockGetUnreadMessage":
                    tag = 189;
                    break;
                case "lockGetUnreadAlarm":
                    tag = 190;
                    break;
            }
            if (isHasData){
                ToastLog.logDebug(logTag, " loadRequestListData() 有数据，加载本地数据... ");
                EventBus.getDefault().post(new EventMessage(tag,0,false));
            }else{
                ToastLog.logDebug(logTag, " loadRequestListData() 没有数据，加载本地数据... ");
                EventBus.getDefault().post(new EventMessage(tag,0,false));
            }
        }

    }

    /**
     * Reloads the child page for a newly picked day. It closes the popup and restores the window
     * alpha first.
     */
    public void refreshAlarmData(Date date) {


        boolean isShowLock = false;
        int type = 0;
        // Lock types reload only when a lockId is known. Type 1007 leaves type at 0 and loading
        // off, so it goes to the ItemCallback branch.
        switch (msgType) {
            case 1000:
                type = 1000;
                isShowLock = true;
                break;
            case 1001:
                type = 1001;
                isShowLock = lockId != null;
                break;
            case 1002:
                type = 1002;
                isShowLock = lockId != null;
                break;
            case 1007:
                ToastLog.logDebug(logTag, "refreshAlarmData");
                break;
        }
        // The listed device roles always reload, whatever the lockId.
        if (devRole == 1004
                || devRole == 11000
                || devRole == 11001
                || devRole == 1007
                || devRole == 1005
                || devRole == 47
                || PictureUtils.getInstance().isIndoorDeviceType(devRole)
                || devRole == 1011
                || devRole == 1008
                || devRole == 1023
                || devRole == 1022
                || devRole == 64
                || devRole == 73
                || devRole == 66
                || devRole == 65
                || devRole == 1012
        ) {
            isShowLock = true;
        }

        tvMessageDatePopWindown.setText(DateFormatter.formatDate(date));
        messagePopup.dismiss();
        setWindowAlpha(1f);//背景不变暗
        ToastLog.logWarning(logTag, " refreshAlarmData() checkLoad: ", isShowLock, " isClickSelectEdit: ", isEditing);
        if(isShowLock) {
            if (isEditing) {  //编辑状态
                loadUnreadMessages(date, type, false, role);
            } else {
                loadUnreadMessages(date, type, false, role);
            }
        }else{
            // The -7 page is told through ItemCallback with lastRefreshDate. This is the same day
            // when called from onDateSelected, which sets lastRefreshDate first.
            if(devRole == -7){
                ItemCallback itemCallback = AlarmCenter.getItemCallback();
                if(itemCallback != null){
                    itemCallback.onDateChanged(lastRefreshDate);
                }
            }else{
                dismissProgressDialog();
                ToastLog.logDebug(logTag, " refreshAlarmData() checkLoad is false... ");
            }
        }
    }

    /**
     * Get the lock ID
     */
    public String resolveLockId(String tag) {

        // Picks the lock id sent with lock requests by role. Role 1002 uses the smart device sid,
        // the listed roles use none, and any other role, for example 28, uses the intent's lockId.
        // The tag argument is not read.
        switch (role) {
            case 1002:
                return sessionId;
            case 47:
            case 64: case 65: case 66:
            case 68: case 69:
            case 71: case 72: case 73:
            case 1004: case 1005: case 1007: case 1008:
            case 1010: case 1011: case 1012:
            case 1014: case 1015: case 1016: case 1017: case 1018: case 1019:
            case 1020: case 1021: case 1022: case 1023: case 1024: case 1025:
            case 1026: case 1027: case 1028: case 1029: case 1030: case 1031:
            case 1032: case 1033: case 1034: case 1035: case 1036: case 1037:
            case 1038: case 1039: case 1040: case 1041: case 1042: case 1043:
            case 1045: case 1046: case 1047: case 1048: case 1049:
            case 11000: case 11001:
                return null;
            default:
                return lockId;
        }
    }


    //设置透明度
    public void setWindowAlpha(float f) {
        // Dims or restores the screen behind the popup. 0.5 is used while the popup is open and 1
        // when it closes.
        WindowUtils.setBackgroundAlpha((Activity) context, f);
    }
    /**
     * 设置人脸识别图片的点击方法
     */
    public void handleFaceGroupClick() {
        // Routes a banner tap by faceStatus and faceMethod. expired opens the service screen for
        // pay, and web page 15 for trial or a blank method. progress opens page 4, rejected page
        // 14, and none opens the service screen or page 3. open refreshes face data. Any other
        // method value, or an unknown status, opens nothing.
        ToastLog.logWarning("enter_interface:", " setFaceGroupStatus() isFaceRecognitionStatus: ", faceStatus);
        Intent intent = null;
        if (StringUtils.isNotBlank(faceStatus)) {
            switch (faceStatus) {
                case "expired":  //过期
                    if (faceMethod != null) {
                        switch (faceMethod) {
                            case "pay":  //付费
                                intent = new Intent("com.brivaro.doorbell.FaceOpenServiceActivity");
                                intent.putExtra("serviceType", 2);
                                break;
                            case "trial":  //可体验
                                intent = new Intent(context, WebView_Html5Activity.class);
                                intent.putExtra("h5_type", 15);
                                break;
                        }
                    }
                    if (StringUtils.isBlank(faceMethod)) {
                        intent = new Intent(context, WebView_Html5Activity.class);
                        intent.putExtra("h5_type", 15);
                    }
                    break;
                case "progress":  //审批中
                    intent = new Intent(context, WebView_Html5Activity.class);
                    intent.putExtra("h5_type", 4);
                    break;
                case "rejected":  //已拒绝购买
                    intent = new Intent(context, WebView_Html5Activity.class);
                    intent.putExtra("h5_type", 14);
                    break;
                case "none":
                    if (faceMethod != null) {
                        switch (faceMethod) {
                            case "pay":  //付费
                                intent = new Intent("com.brivaro.doorbell.FaceOpenServiceActivity");
                                intent.putExtra("serviceType", 2);
                                break;
                            case "trial":  //可体验
                                intent = new Intent(context, WebView_Html5Activity.class);
                                intent.putExtra("h5_type", 3);
                                break;
                        }
                    }
                    if (StringUtils.isBlank(faceMethod)) {
                        intent = new Intent(context, WebView_Html5Activity.class);
                        intent.putExtra("h5_type", 3);
                    }
                    break;
                case "open":  //已购买
                    refreshFaceGroupData();
                    break;
                default:
                    break;
            }
        } else {
            ToastLog.logInfo(logTag, " 进入-->isFaceRecognitionStatus 为空 ");
        }

        // Before any page opens, the device is marked not_face and the banner hint is reset.
        if (intent != null) {
            intent.setPackage(getPackageName());
            prefsHelper.putString(deviceId, "not_face");
            tvGroupMsgHint.setText(R.string.dev_alarm_group_hint_one);
            startActivity(intent);
        }

    }

    /**
     * 设置有人脸的回调识别数据
     *
     * @param bid
     * @param face_uid
     */
    public void setFaceRecognition(String bid,String face_uid) {
        // With no arguments, as at startup, it reads the stored face uid for deviceId, defaulting
        // to not_face. From event 71 it keeps the given uid only when bid equals deviceId.
        ToastLog.logWarning(logTag, " setFaceRecognition() start... ");
        String idStr = null;
        if (StringUtils.isNotBlank(deviceId)) {

            if (StringUtils.isNotBlank(bid) && StringUtils.isNotBlank(face_uid)) {
                face_uid = (deviceId.equals(bid)) ? face_uid : null;
            } else {
                face_uid = prefsHelper.getStringOr(deviceId,"not_face");
            }

            // A real uid leads to the latest PIR message with that face. A named face shows the
            // hint with part 1 of the name when that part is non-blank, and an unnamed one shows
            // the second hint.
            if (StringUtils.isNotBlank(face_uid) && !face_uid.equals("not_face")) {
                ToastLog.logWarning(logTag, " setFaceRecognition() face_uid: ", face_uid);
                PirMessageInfo pirMessageInfo = PirMessageService.getInstance()
                        .queryLatestByFaceUid(userName,deviceId,face_uid);
                if (pirMessageInfo != null) {
                    String face_name = pirMessageInfo.getFaceName();
                    if (StringUtils.isNotBlank(face_name)) {
                        idStr = DeviceToolsHelper.getFaceNamePart(face_name, 1);
                        if (StringUtils.isNotBlank(idStr))   face_name = idStr;
                        ToastLog.logWarning(logTag, " setFaceRecognition() face_name: ", face_name);
                        idStr = StringUtils2.format(getString(R.string.dev_alarm_group_hint_three), face_name);
                        tvGroupMsgHint.setText(idStr);
                    } else {
                        ToastLog.logWarning(logTag, " setFaceRecognition() 识别出有人（新的分组或者未命名分组） ");
                        tvGroupMsgHint.setText(R.string.dev_alarm_group_hint_two);
                    }
                } else {
                    ToastLog.logWarning(logTag, " setFaceRecognition() pirMessageInfo is null... ");
                }

            } else {
                ToastLog.logWarning(logTag, " setFaceRecognition() face_uid is null... ");
            }

        } else {
            ToastLog.logWarning(logTag, " setFaceRecognition() bid is null... ");
        }

    }


    /**
     * 设置返回结束按钮
     */
    public void setBackButton(int size, final int flag) {

        // size is a string resource id. setCompoundDrawables draws with the drawable's own bounds,
        // so the bounds are set from its minimum size first.
        Drawable drawable = getResources().getDrawable(R.drawable.login_tittle_left_btn);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        backText.setCompoundDrawablePadding(1);


        if (backText != null){
            backText.setText(size);
        }

        // Flag 0, used in edit mode, removes the arrow. Any other value shows it with 15 px
        // padding.
        if (flag == 0){
            backText.setCompoundDrawables(null, null, null, null);
        }else{
            backText.setCompoundDrawablePadding(15);
            backText.setCompoundDrawables(drawable, null, null, null);
        }
    }

    /**
     * Shows the arrow and enables clicks on the type menu strip, or hides and disables both.
     * Callers update popClickable themselves.
     */
    public void setPopupEnabled(boolean popClickFlag) {
        ToastLog.logDebug(logTag, " setPopShowStatus() popClickFlag: ", popClickFlag);
        if(popClickFlag){
            ivNewsTypePopFlag.setVisibility(View.VISIBLE);
            linearMessageTypePopWindown.setEnabled(true);
            linearMessageTypePopWindown.setClickable(true);
        }else{
            ivNewsTypePopFlag.setVisibility(View.GONE);
            linearMessageTypePopWindown.setEnabled(false);
            linearMessageTypePopWindown.setClickable(false);
        }
    }

    /**
     * Every way the popup closes brings the window back to full opacity.
     */
    public class DismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            ToastLog.logInfo(NewMessageManagerFragment.this.logTag, " Close the pop and adjust the transparency... ");
            NewMessageManagerFragment.this.setWindowAlpha(1f);
        }
    }

    /**
     * A null day is ignored. Otherwise the day becomes lastRefreshDate and the child page reloads
     * for it, and the selected flag is not read.
     */
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        if (date != null) {
            lastRefreshDate = date.getDate();
            ToastLog.logDebug(logTag, " 选择日期，刷新数据... ");
            refreshAlarmData(lastRefreshDate);
        }
    }

    /**
     * Setup runs in this order: the Intent values, the prefs and the empty count maps and lists,
     * then the smart device query, the title bar, the face data, the menus and popup, and finally
     * the first child page.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.R.layout.fragment_message_manager);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.titlebar_bg_color),0);
        context = this;
        prefsHelper = new SecurePrefs(this);
        ToastLog.logInfo(logTag, "eventBusTest MessageManagerFragment-->onCreate register start...");
        // Recomputed in onResume. Every MessageCountLoader call uses the current value.
        sessionToken = DeviceToolsHelper.getEncodedTimeZone();
        // context is this activity, so this registration matches the unregister call in onDestroy.
        EventBus.getDefault().register(context);
        faceUserId = ServerConfig.getServerIpNew();
        uid = prefsHelper.getString("uid");
        token = prefsHelper.getString("token");
        Intent intent = getIntent();
        deviceId = intent.getStringExtra("bid");
        userName = intent.getStringExtra("userName");
        lockId = intent.getStringExtra("lid");
        // A missing dev_role reads as 0, which falls to the buddy menu and the PIR page.
        this.devRole = intent.getIntExtra("dev_role", 0x00);
        isViewLockMsg = intent.getBooleanExtra("isViewLockMsg", false);
        isLock = intent.getBooleanExtra("isLock",false);
        isCommunityShare = intent.getBooleanExtra("is_community_Share", false);
        notSupportCollect = intent.getBooleanExtra("not_support_collect", false);
        devEntityObj = (DevEntityObj)intent.getSerializableExtra("devEntityObj");

        prefsHelper.putInt("dev_role", devRole);
        Prefs.setCommunityShare(isCommunityShare);
        prefsHelper.putBoolean("not_support_collect", notSupportCollect);
        Prefs.setAlarmShareSupport(true);
        progressDialogHelper = new DoorbellUtils(context);
        timeCache = new UserPrefs(context);
        alarmCounts = new HashMap();
        lockMsgCounts = new HashMap();
        lockAlarmCounts = new HashMap();

        alarmDates = new ArrayList();
        lockMsgDates = new ArrayList();
        lockAlarmDates = new ArrayList();

        // Every role except -7 needs userName and deviceId. Without them onCreate returns before
        // the title bar, the popup and the child page are set up.
        if (devRole != -7) {
            if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(deviceId)) {
                ToastLog.logDebug(logTag, " user name or dev id is null... ");
                return;
            }
            smartDevInfos = SmartDevInfoManager.getInstance().queryByUserNameMid(userName,deviceId);
        }

        if (devRole == 11000 || devRole == 11001) {
            isViewLockMsg = true;
        }

        // Face banner data is read only when Prefs.isCnMainland is true. faceGroupShown was
        // already set by initTitleBar.
        faceEnabled = Prefs.isCnMainland();

        AlarmCenter.setCountChangedListener(countChangedListener);
        initTitleBar();
        if (faceEnabled) {
            if (faceGroupShown)  loadFaceServiceData();  //获取人脸中间服务Url
            setFaceRecognition(null,null); //获取人脸信息
        }
        // initPopupViews must come before startMessageActivity, which reads menuItems and needs
        // the calendar for later message 4 calls.
        initPopupViews();
        startMessageActivity();
        JPushManager.clearAllNotifications();
    }


    /**
     * Removing all handler messages and callbacks drops a pending timeout toast and the delayed
     * banner height write.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Without a thread mode, EventBus calls this on the thread that posted the event. Delete
     * events reload the matching counts, and the lock ones are ignored when lockId is blank.
     */
    @Subscribe
    public void onEventMainThread(DeviceStatusInfo deviceStatusInfo){
        String eventName = deviceStatusInfo.getName();

        if(StringUtils.isBlank(deviceId)) {
            ToastLog.logDebug(logTag, " eventBusTest, MessageManagerFragment GetMessageCountThread bid is Null, return!!!");
            return;
        }

        String bid = deviceId;
        if(eventName.equals("deleteAlarm")) {
            new MessageCountLoader(0,bid,null,prefsHelper,handler,sessionToken).loadCounts();
        }else if(eventName.equals("deleteLockMsg")) {
            if(StringUtils.isBlank(lockId)) {
                ToastLog.logDebug(logTag, " eventBusTest, MessageManagerFragment DELETE_LOCK_MSG lid is Null, return!!!");
                return;
            }
            new MessageCountLoader(1,bid,lockId,prefsHelper,handler,sessionToken).loadCounts();
        }else if(eventName.equals("deleteLockAlarm")) {
            if(StringUtils.isBlank(lockId)) {
                ToastLog.logDebug(logTag, " eventBusTest, MessageManagerFragment DELETE_LOCK_ALARM lid is Null, return!!!");
                return;
            }
            new MessageCountLoader(2,bid,lockId,prefsHelper,handler,sessionToken).loadCounts();
        }
    }

    /**
     * Entries of role -7 only change the index on the ItemCallback. Other entries replace the
     * child page with the list for the entry's type, and each position gets its own activity id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        SmartDevMessageTypeData infoData = menuItems.get(position);
        role = infoData.getDevRole();
        if(role == -7) {
            adapter.setSelectedPosition(position);
            messagePopup.dismiss();
            ItemCallback itemCallback = AlarmCenter.getItemCallback();
            if(itemCallback != null) {
                itemCallback.onIndexChanged(position);
            }

            if (StringUtils.isNotBlank(infoData.getMessageTitle()))
                tv_messageMenu_text.setText(infoData.getMessageTitle());
            if (StringUtils.isNotBlank(infoData.getDevNick()))
                tv_messageMenu_childText.setText(infoData.getDevNick());


        } else {

            ToastLog.logDebug(logTag, "onItemClick, role: "+role);
            // The chosen entry sets msgType, sessionId and nickName, which later calls such as
            // prepareTypeLoadData and refreshAlarmData read.
            msgType = infoData.getMessageType();
            sessionId = infoData.getSmartDevSid();
            nickName = infoData.getDevNick();
            if (StringUtils.isNotBlank(infoData.getMessageTitle()))
                tv_messageMenu_text.setText(infoData.getMessageTitle());
            if (StringUtils.isNotBlank(infoData.getDevNick()))
                tv_messageMenu_childText.setText(infoData.getDevNick());
            // Only role 28 and 1002 entries show the device nick line.
            if (role == 28 || role == 1002) {
                tv_messageMenu_childText.setVisibility(View.VISIBLE);
            } else {
                tv_messageMenu_childText.setVisibility(View.GONE);
            }

            adapter.setSelectedPosition(position);
            messagePopup.dismiss();
            // Reloads for the day in the calendar, or lastRefreshDate when no day is selected, and
            // never forces the network.
            Date date = null != calendarView.getSelectedDate() ? calendarView.getSelectedDate().getDate() : lastRefreshDate;
            switch (msgType) {
                case 1000:
                    loadUnreadMessages(date, 1000, false, role);
                    intent = new Intent(this, MessageInfoActivity.class);
                    intent.putExtra("intentExtraActivityType", 1);
                    intent.putExtra("bid", deviceId);
                    intent.putExtra("sid", sessionId);
                    intent.putExtra("role", role);
                    intent.putExtra("isFaceRecognitionStatus", faceStatus);
                    intent.putExtra("isAliFaceServer", isAliFaceServer);
                    break;
                case 1001:
                    // A 1002 lock entry with a sid replaces lockId, and the new value stays for
                    // later reloads and calendar queries.
                    if (role == 1002 && !StringUtils2.isEmpty(sessionId)) {
                        lockId = sessionId;
                    }
                    // Without a lockId no unread load runs, but the lock page still opens.
                    if (!StringUtils2.isEmpty(lockId)) {
                        loadUnreadMessages(date, 1001, false, role);
                    }

                    intent = new Intent(this, LockMessageActivity.class);
                    intent.putExtra("bid", deviceId);
                    intent.putExtra("lid", lockId);
                    intent.putExtra("nick", nickName);
                    intent.putExtra("role", role);
                    break;
                case 1002:
                    if (role == 1002 && !StringUtils2.isEmpty(sessionId)) {
                        lockId = sessionId;
                    }
                    if (!StringUtils2.isEmpty(lockId)) {
                        loadUnreadMessages(date, 1002, false, role);
                    }
                    intent = new Intent(this, LockAlarmActivity.class);
                    intent.putExtra("bid", deviceId);
                    intent.putExtra("lid", lockId);
                    intent.putExtra("nick", nickName);
                    intent.putExtra("role", role);
                    break;
            }

            if (intent != null) {
                intent.setPackage(getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                fragmentMessageContainer.removeAllViews();
                fragmentMessageContainer.addView(getLocalActivityManager()
                        .startActivity(String.valueOf(position), intent).getDecorView());
            }

        }
    }

    /**
     * Runs on the main thread. Event 7 reloads alarm counts, 71 updates the face hint, 163 closes
     * this screen, 166 reloads the last picked day, and 42 and 43 show and hide the long loading
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage message){

        switch (message.getType()){
            case 7:
                new MessageCountLoader(0,deviceId,null,prefsHelper,handler,sessionToken).loadCounts();
                break;
            case 71: //人脸分组刷新事件
                ToastLog.logInfo(logTag, " face alarm receiver... ");
                String bid = message.getmTitle();
                String face_uid = message.getSubTitle();
                setFaceRecognition(bid,face_uid);
                break;
            case 163:
                ToastLog.logDebug(logTag, " 关闭报警页面 NewMessageManagerFragment ");
                finish();
                break;
            case 166://刷新报警消息数据
                ToastLog.logDebug(logTag, " 接收报警数据刷新通知... ");
                refreshAlarmData(lastRefreshDate);
                break;
            case 42://开始刷新
                showProgressDialog();
                break;
            case 43://结束刷新
                dismissProgressDialog();
                break;
        }
    }

    /**
     * Closes any open dialog first, so only one timeout message is pending, then schedules message
     * 1003 after 60 s.
     */
    private void showProgressDialog() {
        dismissProgressDialog();
        ToastLog.logInfo(logTag, " startProgressDialog()...");
        progressDialogHelper.showLoadingDialog(this,R.string.loading,true);
        handler.sendEmptyMessageDelayed(1003,LOAD_TIMEOUT);
    }

    /**
     * Same as showProgressDialog but with the 20 s timeout.
     */
    private void showShortProgressDialog() {
        dismissProgressDialog();
        ToastLog.logInfo(logTag, " startShortProgressDialog()...");
        progressDialogHelper.showLoadingDialog(this,R.string.loading,true);
        handler.sendEmptyMessageDelayed(1003,LOAD_PIC_TIMEOUT);
    }

    /**
     * Removing message 1003 stops the timeout toast once loading ends in time.
     */
    private void dismissProgressDialog() {

        handler.removeMessages(1003);//移除加载超时提示
        progressDialogHelper.dismissLoading();

    }

    /**
     * Refreshes sessionToken on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();

        sessionToken = DeviceToolsHelper.getEncodedTimeZone();
    }

    /**
     * Handles taps on the type menu, the date menu and the face banner. With no network, the two
     * menus only show a toast and still open.
     */
    @OnClick({com.brivaro.doorbell.R.id.linear_messageMenuPopWindown,
            com.brivaro.doorbell.R.id.linear_messageDatePopWindown,
            com.brivaro.doorbell.R.id.rl_face_group_parent})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.linear_messageMenuPopWindown) {//报警设备图层弹出
            if (!NetworkUtils.isNetworkConnected(this)){
                ToastLog.toastShortMessage(this,getString(R.string.network_error));
            }
            messagePopup.toggleDropDown(lienarPopwindown);
            listView.setVisibility(View.VISIBLE);
            calendarView.setVisibility(View.GONE);
            // Dimming applies only when the toggle left the popup open. Closing it goes through
            // DismissListener instead.
            if (messagePopup != null && messagePopup.isShowing()) {
                setWindowAlpha(0.5f);
            }

        } else if (id == com.brivaro.doorbell.R.id.linear_messageDatePopWindown) {//日历图层弹出
            if (!NetworkUtils.isNetworkConnected(this)){
                ToastLog.toastShortMessage(this, getString(R.string.network_error));
            }
            // Before the calendar shows, its selection is cleared and days with data are
            // highlighted for the current msgType.
            calendarView.clearSelection();
            switch (msgType) {
                case 1000: {  //报警消息
                    // Local PIR dates are merged with the server dates, and duplicates are removed
                    // when the list is not empty. addAll needs queryDistinctDates to return a
                    // modifiable list.
                    List<String> list = PirMessageService.getInstance().queryDistinctDates(this.userName,deviceId);
                    list.addAll(this.alarmDates);
                    if(list.size() > 0) {
                        list =  DeviceToolsHelper.removeDuplicates(list);
                    }
                    if(list != null) {
                        setCalendarDecorators(list);
                    }

                    break;
                }
                case 1001: { //门锁消息
                    // The listed device roles read days from one stored day-and-count record, type
                    // 1 here. Other roles merge lock message dates from the database with
                    // lockMsgDates, and only when lockId is set.
                    boolean useDayCountRecord;
                    switch (devRole) {
                        case 47:
                        case 64: case 65: case 66:
                        case 68: case 69:
                        case 71: case 72: case 73:
                        case 1004: case 1005: case 1007: case 1008:
                        case 1010: case 1011: case 1012:
                        case 1014: case 1015: case 1016: case 1017: case 1018: case 1019:
                        case 1020: case 1021: case 1022: case 1023: case 1024: case 1025:
                        case 1026: case 1027: case 1028: case 1029: case 1030: case 1031:
                        case 1032: case 1033: case 1034: case 1035: case 1036: case 1037:
                        case 1038: case 1039: case 1040: case 1041: case 1042: case 1043:
                        case 1045: case 1046: case 1047: case 1048: case 1049:
                        case 11000: case 11001:
                            useDayCountRecord = true;
                            break;
                        default:
                            useDayCountRecord = false;
                            break;
                    }
                    if (useDayCountRecord) {
                        String dayAndCountStr = null;
                        E1ProAlarmMsgCountInfo e1ProAlarmMsgCountInfo = null;
                        e1ProAlarmMsgCountInfo = E1ProAlarmMsgService.getInstance().queryByNameLockId(userName,deviceId, 1);
                        if (!(EmptyChecker.isEmpty(e1ProAlarmMsgCountInfo))) {
                            dayAndCountStr = e1ProAlarmMsgCountInfo.getListDayAndCountStr();
                            ToastLog.logDebug(logTag, " dayAndCountStr: ", dayAndCountStr);
                            // The record's string is split with DeviceToolsHelper.splitToList, and
                            // the parts are used as day strings for the calendar.
                            List<String> dateList = DeviceToolsHelper.splitToList(dayAndCountStr,null);
                            if((dateList != null) && (dateList.size() > 0)) {
                                for(int i = 0; i < dateList.size(); ++i){
                                    ToastLog.logDebug(logTag, " lockMsgDates: ", i, " : ", dateList.get(i));
                                }
                            }
                            if((dateList != null) && (dateList.size() > 0)) {
                                setCalendarDecorators(dateList);
                            } else {
                                ToastLog.logDebug(logTag, " E6 没有锁消息天数数据... ");
                            }
                        } else {
                            ToastLog.logDebug(logTag, " E6 没有锁消息数据... ");
                        }
                    }else {
                        if (lockId != null) {
                            List<String> lockList = SmartLockMessageService.getInstance().queryDistinctDates(userName,deviceId,lockId);
                            lockList.addAll(this.lockMsgDates);
                            if(lockList.size() > 0) {
                                lockList =  DeviceToolsHelper.removeDuplicates(lockList);
                            }
                            if(lockList != null) {
                                setCalendarDecorators(lockList);
                            }
                        }else{
                            ToastLog.logDebug(logTag, "loadUnReadPIRMessage, onItemClick lockMsg lid is null!!!");
                        }

                    }
                    break;
                }

                case 1002: {  //门锁报警
                    // Lock alarms read the stored record with type 0, and only for a shorter list
                    // of roles than lock messages. Others merge database dates with lockAlarmDates
                    // when lockId is set.
                    if (devRole == 47
                            || devRole == 1007
                            || devRole == 1004
                            || devRole == 1005
                            || devRole == 11000
                            || devRole == 11001) {
                        String dayAndCountStr = null;
                        E1ProAlarmMsgCountInfo e1ProAlarmMsgCountInfo = null;
                        e1ProAlarmMsgCountInfo = E1ProAlarmMsgService.getInstance().queryByNameLockId(userName,deviceId, 0);
                        if (!(EmptyChecker.isEmpty(e1ProAlarmMsgCountInfo))) {
                            dayAndCountStr = e1ProAlarmMsgCountInfo.getListDayAndCountStr();
                            ToastLog.logDebug(logTag, " dayAndCountStr: ", dayAndCountStr);
                            List<String> dateList = DeviceToolsHelper.splitToList(dayAndCountStr,null);
                            if((dateList != null) && (dateList.size() > 0)) {
                                for(int i = 0; i < dateList.size(); ++i){
                                    ToastLog.logDebug(logTag, " lockAlarmDates: ", i, " : ", dateList.get(i));
                                }
                            }
                            if((dateList != null) && (dateList.size() > 0)) {
                                setCalendarDecorators(dateList);
                            } else {
                                ToastLog.logDebug(logTag, " E6 没有锁报警天数数据... ");
                            }
                        } else {
                            ToastLog.logDebug(logTag, " E6 没有锁报警数据... ");
                        }
                    }else {
                        if (lockId != null) {
                            List<String> alarmLock = SmartLockAlarmService.getInstance().queryDistinctDates(userName,deviceId,lockId);
                            alarmLock.addAll(this.lockAlarmDates);
                            if(alarmLock.size() > 0) {
                                alarmLock =  DeviceToolsHelper.removeDuplicates(alarmLock);
                            }
                            if(alarmLock != null) {
                                setCalendarDecorators(alarmLock);
                            }
                        }else{
                            ToastLog.logDebug(logTag, "loadUnReadPIRMessage, onItemClick lockMsg lid is null!!!");
                        }
                    }
                    break;
                }

                case 1007: { //本地告警
                    // The -7 page supplies its own highlighted days through ItemCallback.getItems.
                    ItemCallback itemCallback = AlarmCenter.getItemCallback();
                    if(itemCallback != null) {
                        setCalendarDecorators(itemCallback.getItems());
                    }

                    break;
                }
                default:
                    break;
            }

            // The same popup toggles, now in calendar mode with the list hidden.
            messagePopup.toggleDropDown(lienarPopwindown);
            listView.setVisibility(View.GONE);
            calendarView.setVisibility(View.VISIBLE);
            if (messagePopup != null && messagePopup.isShowing()) {
                setWindowAlpha(0.5f);
            }

        } else if (id == com.brivaro.doorbell.R.id.rl_face_group_parent) { //人脸图像按钮点击
            // Unlike the two menus, the face banner needs a network connection and returns without
            // one.
            if (!NetworkUtils.isNetworkConnected(context)) {
                ToastLog.toastShortText(context,getString(R.string.internet_error));
                return;
            }
            // Face status is re-read only while the banner is shown. The tap then routes by
            // whatever status is held.
            if (faceGroupShown) {
                loadFaceServiceData();
            }
            handleFaceGroupClick();
        }
    }
}
