/*
 * Shows a device's visitor record screen: a header with a type drop-down and a calendar drop-down,
 * above a fragment that holds the list. onCreate first binds the views and creates the shared
 * typeList. It then reads the user name, device id and role from the intent, fills typeList from
 * the local device or buddy tables according to the role, and builds the popups, before setting up
 * the title bar. The type popup lists typeList entries and writes the chosen nick into the header;
 * the calendar popup highlights a fixed set of days and keeps the picked date in selectedYear,
 * selectedMonth and selectedDay. An open popup dims the window, and dismissing it restores full
 * opacity.
 */
package com.brivaro.doorbell.ui.activity.visitors_record;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.VisitorRecordDevTypeMenuInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.visitors_record.visitorfragment.VisitorFragment;
import com.brivaro.doorbell.ui.view.Navbar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import adapters.DevTypeMenuAdapter;

import app.data.entity.SmartDevInfo;
import app.db3.BuddyInfoService;
import app.db3.SmartDevInfoManager;
import app.view.DateHighlightDecorator;
import app.event.EventMessage;
import app.log.ToastLog;
import app.wifi.NetworkUtils;
import app.util.EmptyChecker;
import app.util.StringUtils2;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click, dismiss, list-item and date-selection listener for its own title bar and
 * popups, so those callbacks all land on this one instance.
 */
public class VisitorsRecordActivityNew extends BaseActivity implements PopupWindow.OnDismissListener, AdapterView.OnItemClickListener, OnDateSelectedListener {
    protected static final String TAG = VisitorsRecordActivityNew.class.getSimpleName();

    @BindView(com.brivaro.doorbell.R.id.visitor_bar)
    Navbar visitorBar;
    @BindView(com.brivaro.doorbell.R.id.tv_vst_nick)
    TextView tvVstNick;
    @BindView(com.brivaro.doorbell.R.id.iv_vst_nick_flag)
    ImageView ivVstNickFlag;
    @BindView(com.brivaro.doorbell.R.id.ll_vst_head_content)
    LinearLayout llVstHeadContent;
    @BindView(com.brivaro.doorbell.R.id.ll_vst_pop_type)
    LinearLayout llVstPopType;
    @BindView(com.brivaro.doorbell.R.id.tv_vst_calendar)
    TextView tvVstCalendar;
    @BindView(com.brivaro.doorbell.R.id.ll_vst_pop_calendar)
    LinearLayout llVstPopCalendar;
    @BindView(com.brivaro.doorbell.R.id.rl_vst_head_parent)
    RelativeLayout rlVstHeadParent;
    @BindView(com.brivaro.doorbell.R.id.fl_vst_list_data)
    FrameLayout flVstListData;
    @BindView(com.brivaro.doorbell.R.id.ll_vst_parent)
    LinearLayout llVstParent;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    VisitorFragment visitorFragment;
    private TextView titleText;
    private TextView rightText;
    private TextView leftText;

    private MaterialCalendarView calendarView;
    private ListView typeListView;
    private DevTypeMenuAdapter typeAdapter;

    /**
     * Each popup is built once, by its init method, and reused after that; togglePopupWindow shows
     * or hides whichever one it is given.
     */
    private PopupWindow typePopup; // popwindow-> show type data
    private PopupWindow calendarPopup; // popwindow-> show calendar data
    /**
     * The last picked date; all three stay 0 until onDateSelected runs.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private String userName;
    /**
     * devId holds the "bid" extra. devRole falls back to 0 when absent, which takes the default
     * branch in loadTypeData and keeps the default title.
     */
    private String devId;
    private int devRole;

    /**
     * The buddy record found for devId and userName; it is set only by the role branches of
     * loadTypeData that query it.
     */
    private TabBuddyInfo buddyInfo;

    private final boolean isCalendarMode = true;
    private final boolean isTypeMode = false;
    private final boolean isCallMode = false;
    /**
     * Scratch flag reused while building menu entries; it marks which entry is passed to the menu
     * info as the default.
     */
    private boolean isDefaultType = false;// 默认类型

    private final List devTypeList = null;
    private final List buddyList = null;
    private final int minValue = 0;
    private final int maxValue = 0;

    /**
     * markedDays are painted red. selectedDays holds the picked day when it is one of the marked
     * days, painted white. unmarkedDays are the marked days minus the picked one, repainted red.
     */
    private final ArrayList markedDays = new ArrayList<>();
    private final ArrayList selectedDays = new ArrayList<>();
    private final ArrayList unmarkedDays = new ArrayList<>();

    /**
     * Shared by the loaders, the type popup's adapter and onItemClick. It is created in initView,
     * so anything that clears or adds to it must run after initView.
     */
    private List typeList;

    /**
     * Created with the activity; onDestroy clears its queue.
     */
    private final ActivityHandler handler = new ActivityHandler(this);

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        // Closes the dialog after the base class has handled the button.
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDismiss() {
        // Both popups register this activity as their dismiss listener, so closing either one
        // undoes the 0.5 alpha set by togglePopupWindow.
        setWindowAlpha(1f);
    }

    private void initData() {
        // The intent must be read first, because loadTypeData returns early when the user name or
        // device id is empty.
        getIntentData();
        loadTypeData();
    }

    public void getIntentData() {
        ToastLog.logDebug(TAG, " getIntentData() start... ");
        userName = getIntent().getStringExtra("userName");
        devId = getIntent().getStringExtra("bid");
        devRole = getIntent().getIntExtra("dev_role", 0);
    }

    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished activity reachable.
     */
    private static class ActivityHandler extends Handler {
        private final String tag = ActivityHandler.class.getSimpleName();
        private final WeakReference<VisitorsRecordActivityNew> activityRef;

        public ActivityHandler(VisitorsRecordActivityNew activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VisitorsRecordActivityNew activity = activityRef.get();
            // Only logs when the activity is gone; the message still goes to the base handler.
            if (activity == null) {
                ToastLog.logDebug(tag, " VisitorsRecordActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    @OnClick({com.brivaro.doorbell.R.id.ll_vst_pop_type, com.brivaro.doorbell.R.id.ll_vst_pop_calendar})
    public void onViewClicked(View view) {
        // With no network the toast is shown but the popup is still toggled below.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastLog.toastShortMessage(this, getString(R.string.network_error));
        }
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.ll_vst_pop_type) {
            togglePopupWindow(typePopup);
        } else if (id == com.brivaro.doorbell.R.id.ll_vst_pop_calendar) {
            togglePopupWindow(calendarPopup);
        }
    }

    public void togglePopupWindow(PopupWindow popWindow) {
    	ToastLog.logDebug(TAG, " showPopupWindow() start... ");
        if (null == popWindow) {
            ToastLog.logDebug(TAG, " showPopupWindow() popParent is null... ");
        } else {
            ToastLog.logDebug(TAG, " showPopupWindow() popParent is not null... ");
            if (!popWindow.isShowing()) {
                // Offsets the drop-down by half the header's layout width, e.g. a width of 300 px
                // gives xoff 150. A negative width constant such as MATCH_PARENT (-1) gives 0
                // after integer division.
                int xoff = llVstHeadContent.getLayoutParams().width / 2;
                popWindow.showAsDropDown(llVstHeadContent, xoff, 2);
                // Dims the activity while the popup is open; onDismiss sets it back to 1.
                setWindowAlpha(0.5f);
            } else {
                popWindow.dismiss();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.R.layout.activity_visitor_layout);
        // initView must run before initData, which fills typeList; initTitleBar comes last because
        // it reads the devRole set by initData.
        initView();
        initData();
        initTitleBar();
    }

    public void setupTypeList() {
        // The adapter is created and attached only once; later calls hand it the same typeList
        // again through setItems.
        if (null == typeAdapter) {
            typeAdapter = new DevTypeMenuAdapter(this, typeList);
            typeListView.setAdapter(typeAdapter);
        } else {
            typeAdapter.setItems(typeList);
        }
    }
    
    @SuppressWarnings("deprecation")
	public void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        // Clearing FLAG_DIM_BEHIND leaves the alpha value as the only darkening of the window.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes typeList directly. The cast holds because every loader adds only
        // VisitorRecordDevTypeMenuInfo entries.
        VisitorRecordDevTypeMenuInfo dInfo = (VisitorRecordDevTypeMenuInfo) typeList.get(position);
        String devId = dInfo.getDevId();

        // Records the selected row on the adapter, then closes the popup and shows the chosen
        // entry's nick in the header.
        typeAdapter.setSelectedPosition(position);

        if (null != typePopup) {
            if (typePopup.isShowing()) {
                typePopup.dismiss();
            }
        }

        tvVstNick.setText(typeAdapter.getItem(position).getTypeNick());
    }

    public void initTitleBar() {
        ToastLog.logDebug(TAG, " initTitleData() start... ");
        visitorBar.setVisibility(View.VISIBLE);
        titleText = visitorBar.getTvTitleBarText();
        rightText = visitorBar.getTvNavbarRightText();
        leftText = visitorBar.getTvNavBarLeftBack();
        int titleId = R.string.visitor_record_tx;
        // Roles 34, 38, 67 and 42 switch the title to the call-information string; every other
        // role keeps the visitor record title.
        switch (devRole) {
            case 34:
                titleId = R.string.call_information;
                break;
            case 38:
                titleId = R.string.call_information;
                break;
            case 67:
                titleId = R.string.call_information;
                break;
            case 42:
                titleId = R.string.call_information;
                break;
            default:
                break;
        }

        titleText.setText(getString(titleId));
        // Both navbar buttons send their taps to this activity's onClick(View).
        visitorBar.getNavbarLeftBtn().setOnClickListener(this);
        rightText.setText(getString(R.string.alarmactivity_textview_edit));
        visitorBar.getNavbarRightBtn().setOnClickListener(this);
        rightText.setTextColor(Color.rgb(76, 76, 76));
        leftText.setTextColor(Color.rgb(76, 76, 76));
    }

    /**
     * 根据设备类型生成类型列表,并决定是否显示类型下拉窗
     */
    public void loadTypeData() {
        ToastLog.logDebug(TAG, " getVstTypeCalendar() start... ");
        // Returning here skips showTypePopup, so neither popup is built and togglePopupWindow only
        // logs when a header row is tapped.
        if (StringUtils2.isEmpty(userName)) {
            ToastLog.logDebug(TAG, " getVstTypeCalendar() userName is null... ");
            return;
        }
        if (StringUtils2.isEmpty(devId)) {
            ToastLog.logDebug(TAG, " getVstTypeCalendar() devId is null... ");
            return;
        }

        boolean isShowPopFlag = false;
        ToastLog.logDebug(TAG, " getVstTypeCalendar() devType: ", devRole);
        switch (devRole) {
            // For roles 27 and 33 the entries come from linked devices, and the drop-down is
            // enabled only when more than one device is found.
            case 27:
            case 33:
                isShowPopFlag = loadVisitorDevices();
                break;
            case 34:
            case 38:
            case 42:
            case 67: {
                buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, userName);
                if (!EmptyChecker.isEmpty(buddyInfo)) {
                    ToastLog.logDebug(TAG, " getVstTypeCalendar() buddyInfo: ", buddyInfo.toString());
                    // Adds two entries for the buddy: first the visitor record, marked default,
                    // then incoming calls. Both carry the buddy record's role and devId.
                    typeList.clear();
                    String callVisitorTx = getString(R.string.visitor_record_tx);
                    String typeName = null;
                    // This local shadows the field, so the menu entries carry the role stored in
                    // the buddy record, not the one from the intent.
                    int devRole = buddyInfo.getRole();

                    for (int i = 0; i < 2; i++) {
                        if (i == 0) {//显示访客记录
                            isDefaultType = true;
                            typeName = getString(R.string.visitor_record_tx);
                        } else {
                            isDefaultType = false;
                            typeName = getString(R.string.incoming_calls_indoor);
                        }
                        VisitorRecordDevTypeMenuInfo declVstTpInfo = new VisitorRecordDevTypeMenuInfo(typeName,
                                devRole, devId, isDefaultType);
                        typeList.add(declVstTpInfo);
                    }
                } else {
                    ToastLog.logDebug(TAG, " getVstTypeCalendar() buddyInfo is null... ");
                }
                // Set even when no buddy record is found, so for these roles the drop-down arrow
                // shows while typeList may be empty.
                isShowPopFlag = true;
            }
            break;
            default:
                // Any other role gets a single default entry named after the buddy's nick; the
                // flag stays false, so the type row is not clickable.
                buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, userName);
                if (!EmptyChecker.isEmpty(buddyInfo)) {
                    typeList.clear();
                    isDefaultType = true;
                    VisitorRecordDevTypeMenuInfo declVstTpInfo = new VisitorRecordDevTypeMenuInfo(buddyInfo.getNick(),
                            buddyInfo.getRole(), devId, isDefaultType);
                    typeList.add(declVstTpInfo);
                } else {
                    ToastLog.logDebug(TAG, " getVstTypeCalendar() buddyInfo is null... ");
                }
                break;
        }

        // Passes the chosen flag on; showTypePopup builds the calendar popup whatever the flag is.
        showTypePopup(isShowPopFlag);
    }

    /*
     * init Pop:显示设备类型信息
     */
    public void initTypePopup() {

        ToastLog.logDebug(TAG, " initVstPop() start... ");
        // 导入布局
        LayoutInflater mLayoutInflater = getLayoutInflater();
        View pView = mLayoutInflater.inflate(com.brivaro.doorbell.R.layout.visitor_pop_layout, null);

        // The window is created only when none exists, with a transparent background and outside
        // touches dismissing it.
        if (null == typePopup) {
            typePopup = new PopupWindow(pView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            typePopup.setOutsideTouchable(true);
            typePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));

            // dismiss pop取消遮罩
            typePopup.setOnDismissListener(this);
        }

        typeListView = pView.findViewById(com.brivaro.doorbell.R.id.lv_info_type);
        calendarView = pView.findViewById(com.brivaro.doorbell.R.id.view_calendar);

        // The popup layout holds both a list and a calendar, so the type popup hides the calendar.
        calendarView.setVisibility(View.GONE);

        typeListView.setOnItemClickListener(this);

        if (typeList == null || typeList.isEmpty()) {
            ToastLog.logDebug(TAG, " initVstPop() dataTypeInfoList is null... ");
        } else {
            // An adapter is set only when there are at least two entries; with one entry the list
            // view keeps no adapter.
            if (typeList.size() > 1) {
                setupTypeList();
            }
        }

        // Closes the popup if it is already open, so rebuilding never leaves it on screen.
        if (null != typePopup) {
            if (typePopup.isShowing()) {
                typePopup.dismiss();
            }
        }
    }

    public void initCalendarPopup() {
        ToastLog.logDebug(TAG, " initCalendarPop() start... ");
        // 导入布局
        LayoutInflater mLayoutInflater = getLayoutInflater();
        View pView = mLayoutInflater.inflate(com.brivaro.doorbell.R.layout.visitor_pop_layout, null);

        if (null == calendarPopup) {
            calendarPopup = new PopupWindow(pView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            calendarPopup.setOutsideTouchable(true);
            calendarPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));

            // dismiss pop取消遮罩
            calendarPopup.setOnDismissListener(this);

        }

        // Reassigns typeListView and calendarView to this popup's views. Because showTypePopup
        // calls initTypePopup first, the type adapter has already been attached to the type
        // popup's list by then.
        typeListView = pView.findViewById(com.brivaro.doorbell.R.id.lv_info_type);
        calendarView = pView.findViewById(com.brivaro.doorbell.R.id.view_calendar);

        // Hides the list so that only the calendar shows in this popup.
        typeListView.setVisibility(View.GONE);

        calendarView.setOnDateChangedListener(this);

        if (null != calendarPopup) {
            if (calendarPopup.isShowing()) {
                calendarPopup.dismiss();
            }
        }

        // Before any pick the header reads "0-0", since the date fields start at 0.
        updateCalendarText();

        calendarView.setSelectionColor(0xff888888);
        calendarView.setTileHeightDp(42);
        calendarView.setTileWidth(-1);

        // Marks days 2, 4, 6, 8, 10 and 12 (i * 2 for i = 1..6) of one fixed month. Each call
        // appends six more days to markedDays.
        for (int i = 1; i <= 6; i++) {
            CalendarDay day = CalendarDay.from(2019, 6, i * 2);
            markedDays.add(day);
        }

        DateHighlightDecorator dateHighlightDecorator
                = new DateHighlightDecorator(Color.RED, markedDays);
        calendarView.addDecorator(dateHighlightDecorator);

    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        if (null != calendarPopup) {
            if (calendarPopup.isShowing()) {
                calendarPopup.dismiss();
            }
        }
        // The picked date is stored and shown in the header before the highlights are updated.
        selectedDay = date.getDay();
        selectedYear = date.getYear();
        selectedMonth = date.getMonth();
        updateCalendarText();
        // Cleared so that only the latest pick is painted white.
        if (selectedDays != null && !selectedDays.isEmpty()) {
            selectedDays.clear();
        }
        if (!markedDays.isEmpty()) {
            // Rebuilt with the same six days in the same order as markedDays' first six, so index
            // i in markedDays removes the matching day here. Example: picking day 6 matches i = 2,
            // unmarkedDays drops its third entry, days 2, 4, 8, 10 and 12 stay red, and day 6
            // turns white.
            unmarkedDays.clear();
            for (int i = 1; i <= 6; i++) {
                CalendarDay day = CalendarDay.from(2019, 6, i * 2);
                unmarkedDays.add(day);
            }
            String daystr = date.getDate().toString();
            for (int i = 0; i < markedDays.size(); i++) {
                CalendarDay calendarDay = (CalendarDay) markedDays.get(i);
                String markedDayStr = calendarDay.getDate().toString();
                // Days are compared through the text of the value getDate() returns rather than by
                // object identity, so a CalendarDay that is equal but separately built still
                // matches.
                if (markedDayStr.equals(daystr)) {

                    selectedDays.add(date);

                    unmarkedDays.remove(i);
                    DateHighlightDecorator selectedDayHighlightDecorator
                            = new DateHighlightDecorator(Color.WHITE, selectedDays);
                    calendarView.addDecorator(selectedDayHighlightDecorator);
                }
            }

            // Each selection adds new decorators on top of the ones added earlier.
            DateHighlightDecorator dateunHighlightDecorator
                    = new DateHighlightDecorator(Color.RED, unmarkedDays);
            calendarView.addDecorator(dateunHighlightDecorator);
        }
    }

    public void updateCalendarText() {
        // Joins year and month with a dash, with no zero padding.
        String text = selectedYear + "-" + selectedMonth;
        tvVstCalendar.setText(text);
    }

    public boolean loadVisitorDevices() {
        // Asks the device table for the user's devices under devId that have role 28.
        List<SmartDevInfo> smartLv3Devs = SmartDevInfoManager.getInstance()
                .queryByUserNameMidRole(userName, devId, 28);
        boolean isShowPopFlag = false;
        if (smartLv3Devs == null || smartLv3Devs.isEmpty()) {
            ToastLog.logDebug(TAG, " getVstTypeCalendar() visitor record no r700 dev... ");
        } else {
            ToastLog.logDebug(TAG, " getVstTypeCalendar() visitor record has r700 dev... ");

            typeList.clear();
            // With more than one device, each one becomes an entry keyed by its sid, the first
            // marked default, and the flag turns true. With exactly one device, a single default
            // entry is added and the flag stays false.
            if (smartLv3Devs.size() > 1) {
                for (int i = 0; i < smartLv3Devs.size(); i++) {
                    isDefaultType = (i == 0) ? true : false;
                    VisitorRecordDevTypeMenuInfo declVstTpInfo = new VisitorRecordDevTypeMenuInfo(smartLv3Devs.get(i).getNick(), smartLv3Devs.get(i).getRole(), smartLv3Devs.get(i).getSid(), isDefaultType);
                    typeList.add(declVstTpInfo);
                }
                isShowPopFlag = true;
            } else {
                this.isDefaultType = true;
                VisitorRecordDevTypeMenuInfo declVstTpInfo = new VisitorRecordDevTypeMenuInfo(smartLv3Devs.get(0).getNick(), smartLv3Devs.get(0).getRole(), smartLv3Devs.get(0).getSid(), isDefaultType);
                typeList.add(declVstTpInfo);
            }
        }
        return isShowPopFlag;
    }

    public void showTypePopup(boolean isShowPopFlag) {
        ToastLog.logDebug(TAG, " showTypePop() isShowPopFlag: ", isShowPopFlag);
        // The arrow icon and the clickability of the type row follow the flag; the type popup is
        // built only when the flag is true.
        if (isShowPopFlag) {// 显示下拉
            ivVstNickFlag.setVisibility(View.VISIBLE);
            llVstPopType.setClickable(true);
            initTypePopup();
        } else {
            ivVstNickFlag.setVisibility(View.GONE);
            llVstPopType.setClickable(false);
        }
        // The calendar popup is always built, so the calendar row works for every role that gets
        // this far.
        initCalendarPopup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage message) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued messages so none are handled after destroy.
        handler.removeCallbacksAndMessages(null);
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        ToastLog.logInfoMessage(TAG, " onPause() start... ");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToastLog.logInfoMessage(TAG, " onResume() start... ");
    }

	public void initView() {
		// Binding must come first, because every later step and callback uses the bound views; the
		// EventBus registration here pairs with the unregister in onDestroy.
		ButterKnife.bind(this);
		EventBus.getDefault().register(this);
		fragmentManager = getSupportFragmentManager();
		// Queues a fresh VisitorFragment with an empty Bundle to replace the contents of the list
		// container.
		fragmentTransaction = fragmentManager.beginTransaction();
		Bundle bundle = new Bundle();
		visitorFragment = new VisitorFragment();
		visitorFragment.setArguments(bundle);
		fragmentTransaction.replace(com.brivaro.doorbell.R.id.fl_vst_list_data, visitorFragment);
		// typeList is created here, so initView has to run before initData in onCreate.
		if (null == typeList) {
			typeList = new ArrayList();
		} else {
			typeList.clear();
		}
	}

}
