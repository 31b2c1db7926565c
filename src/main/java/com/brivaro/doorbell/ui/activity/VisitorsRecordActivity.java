/*
 * An Android screen that lists a doorbell device's visitor or call records for one chosen day, and
 * lets the user pick the day, switch the record type, and select and delete records. The view
 * builds state in onCreate through initData, initMessageTypes, initCalendar and reloadRecords in
 * that order. Records come from the local VisitorRecordService store; per-day server counts and
 * network fetches are requested with the nested MessageHandler as the callback target.
 * loadRecordsForDate compares local and server counts to choose between a network fetch and a
 * local load. Edit mode changes the title bar, list height and item clicks, and a confirmed delete
 * goes out as a request whose answer comes back as handler message 101.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import app.doorbell.util.DateFormatter;
import app.util.DateUtils;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.GetUnReadMessageCountInfo;
import com.brivaro.doorbell.entity.GetUnReadMessageList;
import com.brivaro.doorbell.entity.VisitorRecordDevTypeMenuInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.SingleLayoutListView;
import com.brivaro.doorbell.ui.widget.MessagePopupWindow;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import app.request2.DeleteMessageRequest;
import app.request2.MessageCountLoader;
import app.request2.MessageFetcher;

import adapter.VisitorRecordAdapter2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.storage.SecurePrefs;
import app.storage.UserPrefs;

import adapters.DevTypeMenuAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.data.entity.DeviceDetailsInfo;
import app.data.entity.SmartDevInfo;
import app.data.entity.VisitorRecord;

import app.db3.AlarmUnreadTagManager;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.db3.SmartDevInfoManager;
import app.db3.VisitorRecordService;

import app.log.ToastLog;

import app.event.EventMessage;

import app.util.DeviceToolsHelper;
import app.util.PictureUtils;
import app.util.Prefs;
import app.util.StringUtils2;
import app.util.WindowUtils;

import app.wifi.NetworkUtils;

import app.view.DateHighlightDecorator;

public class VisitorsRecordActivity extends BaseActivity implements OnDateSelectedListener, AdapterView.OnItemClickListener {

    /**
     * Handles the callbacks handed to MessageCountLoader, DeleteMessageRequest and MessageFetcher,
     * plus the internal message 2. It keeps the activity only through a WeakReference, so a queued
     * message does not hold a finished screen in memory; when the reference is cleared the message
     * is only logged.
     */
    private static class MessageHandler extends Handler {
        private final String TAG = MessageHandler.class.getSimpleName();
        private final WeakReference<VisitorsRecordActivity> mActivity;

        public MessageHandler(VisitorsRecordActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Resolved once per message; every branch below reads activity state only through this
            // local reference.
            VisitorsRecordActivity activity = mActivity.get();
            if (null != activity) {
                switch (msg.what) {
                    // Server per-day counts. Both static maps are emptied first, so days missing
                    // from the new reply lose their old counts.
                    case 1001:
                        // 歷史訪客數量
                        ToastLog.logDebug(TAG, " 获取访客记录... ");
                        // msg.obj must be a GetUnReadMessageList or null; a null object or a null
                        // list clears the calendar selection and returns early, which also skips
                        // the final super.handleMessage call.
                        GetUnReadMessageList historyCountList = (GetUnReadMessageList) msg.obj;
                        ArrayList<GetUnReadMessageCountInfo> countInfos = null;
                        if (historyCountList != null) {
                            countInfos = historyCountList.getCountInfos();
                        }

                        if (null != getAlarmCountMap() && getAlarmCountMap().size() > 0) {
                            getAlarmCountMap().clear();
                        }
                        if (null != getCallCountMap() && getCallCountMap().size() > 0) {
                            getCallCountMap().clear();
                        }
                        if (null == countInfos) {
                            getCalendarView(activity).clearSelection();
                            return;
                        }
                        for (GetUnReadMessageCountInfo countInfo : countInfos) {
                            if (null != countInfo) {
                                String dateTime = countInfo.getDateTime();
                                long createTime = countInfo.getDateTimeByLong();
                                Date newDate = new Date(createTime);
                                // Each count is keyed by the start of its day in millis, the same
                                // key loadRecordsForDate rebuilds with Long.parseLong(startTime).
                                // For example, two infos stamped at 09:00 and 18:00 on the same
                                // day map to one key, and the later one overwrites the earlier.
                                newDate = DateUtils.startOfDay(newDate);
                                long formatDate = newDate.getTime();
                                // Outside counts feed alarmCountMap, which loadRecordsForDate
                                // reads when opType is 0; inside counts feed callCountMap for any
                                // other opType. Only positive counts are stored, so a missing key
                                // means zero.
                                int alarmCount = countInfo.getOutsideCount();
                                if (alarmCount > 0) {
                                    getAlarmCountMap().put(formatDate, alarmCount);
                                }
                                int callCount = countInfo.getInsideCount();
                                if (callCount > 0) {
                                    getCallCountMap().put(formatDate, callCount);
                                }
                            }
                        }
                        break;
                    // Result of the delete request sent from showDeleteDialog. msg.obj must be a
                    // Boolean.
                    case 101:
                        // isDeleting is cleared both here and by loadingTimeout, so a reply that
                        // arrives after the 30 second timeout has already fired changes no records
                        // and only dismisses the loading dialog.
                        if (activity.isDeleting) {
                            activity.isDeleting = false;
                            boolean resultCfm = (Boolean) msg.obj;
                            if (resultCfm) {
                                // resultCode is 1 when initData found too little storage; in that
                                // case a successful reply still changes nothing locally.
                                if (getResultCode(activity) == 0) {
                                    if (getSelectedRecords(activity) == null || getSelectedRecords(activity).isEmpty()) {
                                        ToastLog.logDebug(TAG, " alarmInfos == null ");
                                    }
                                    // Removes the deleted records from the local store before the
                                    // in-memory list is pruned, so the reload below does not bring
                                    // them back.
                                    VisitorRecordService.getInstance().deleteRecords(getSelectedRecords(activity));
                                    setSelectedCount(activity, 0);

                                    refreshSelectionTitle(activity);
                                    // When every shown record was selected, the list is cleared at
                                    // once instead of being pruned item by item.
                                    if (getRecords(activity) != null && getSelectedRecords(activity) != null && getSelectedRecords(activity).size() >= getRecords(activity).size()) {
                                        ToastLog.logDebug(TAG, "callHistories, onReceiver-->delateMessage devAlarmInfosForEdit >= devAlarmInfos");
                                        getRecords(activity).clear();
                                    }
                                    // i is stepped back after each removal because remove shifts
                                    // the next element into index i. With [A selected, B selected,
                                    // C], A is removed, i returns to 0, B is removed, and C is
                                    // kept.
                                    for (int i = 0; i < getRecords(activity).size(); i++) {
                                        ToastLog.logDebug(TAG, "callHistories, onReceiver-->delateMessage devAlarmInfosForEdit < devAlarmInfos");
                                        if (((VisitorRecord) getRecords(activity).get(i)).isSelected()) {
                                            getRecords(activity).remove(i);
                                            i--;
                                        }
                                    }
                                    // With nothing left for this day, the server counts are
                                    // requested again so the calendar highlights stay current.
                                    // Otherwise the same day is reloaded without forcing a network
                                    // fetch.
                                    if (getRecords(activity).isEmpty()) {
                                        new MessageCountLoader(3, getDevId(activity), null,
                                                getMessageHelper(activity), this, getSessionId(activity)).loadCounts();
                                        this.sendEmptyMessage(2);
                                        resetEditMode(activity);
                                        // The navigation-bar height is passed negated;
                                        // adjustListHeight raises any value below 100 to 150, so
                                        // this restores the standard bottom height.
                                        resizeListHeight(activity, -getNavBarHeight(activity));
                                    } else {
                                        this.sendEmptyMessage(2);
                                        resetEditMode(activity);
                                        reloadRecordsForDate(activity, getCurrentDate(activity), 1003, false, getOpType(activity));
                                        resizeListHeight(activity, -getNavBarHeight(activity));
                                    }

                                    // Edit mode disabled the type menu; it is re-enabled only when
                                    // there is more than one type to choose from.
                                    if (getHasMessageTypes(activity)) {
                                        activity.linearMessageTypePopWindown.setEnabled(true);
                                        activity.linearMessageTypePopWindown.setClickable(true);
                                        activity.ivVisitorTypePopFlag.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                ToastLog.toastShortMessage(activity, activity.getResources().getString(com.brivaro.doorbell.commons.R.string.delete_device_failed));
                            }
                        }
                        // Runs whether or not the delete was handled above, so a late or failed
                        // reply still ends the loading state.
                        activity.dismissLoadingDialog();
                        break;
                    // Puts the calendar selection and the date label back on currentDate. Edit
                    // mode shows a hint in the label, and this message restores the real date
                    // after leaving it.
                    case 2:
                        getCalendarView(activity).setSelectedDate(getCurrentDate(activity));
                        activity.tvVisitorDatePopWindown.setText(DateFormatter.formatDate(getCurrentDate(activity)));
                        break;
                }
            } else {
                ToastLog.logDebug(TAG, " VisitorsRecordActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Set on the date/type popup so the dimmed background returns to full opacity however the
     * popup is closed.
     */
    public class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            ToastLog.logInfo(TAG, " Close the pop and adjust the transparency... ");
            setBackgroundAlpha(1f);
        }
    }

    public void setBackgroundAlpha(float bgAlpha) {
        WindowUtils.setBackgroundAlpha(this, bgAlpha);
    }

    /**
     * Enables the type-menu trigger and shows its arrow when true, and disables and hides both
     * when false. reloadRecords calls it with hasMessageTypes.
     */
    public void setMessageTypeEnabled(boolean hasLockList) {
        if (!hasLockList) {
            linearMessageTypePopWindown.setEnabled(false);
            linearMessageTypePopWindown.setClickable(false);
            ivVisitorTypePopFlag.setVisibility(View.GONE);
        } else {
            linearMessageTypePopWindown.setEnabled(true);
            linearMessageTypePopWindown.setClickable(true);
            ivVisitorTypePopFlag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Guarded because navRightText is assigned only once initTitleBar has run.
     */
    public void setNavRightText(int resId) {
        if (null != navRightText) {
            navRightText.setText(resId);
        }
    }

    private VisitorRecordAdapter2 adapter;
    /**
     * records backs the list adapter and is cleared and refilled in place; selectedRecords is
     * rebuilt on each delete; tmpRecords holds query results before they are copied into records.
     */
    private List records = null, selectedRecords = null, tmpRecords = null;
    private String userName = null;

    private CheckBox deleteCheckBox;

    /**
     * Kept in step with the checkboxes by item clicks and the select-all button. It is compared
     * with records.size() to derive allSelected.
     */
    private int selectedCount = 0;
    private boolean allSelected = false;
    /**
     * Static, so these maps outlive any single instance of the screen. initData creates them only
     * when null, and MessageHandler rebuilds their contents on each count reply.
     */
    private static Map callCountMap, alarmCountMap;
    private ListView messageListView;
    private MessagePopupWindow datePopup;
    private DevTypeMenuAdapter messageTypeAdapter;
    private MaterialCalendarView calendarView;
    /**
     * selectedDate follows every calendar pick. currentDate follows picks only outside edit mode
     * and is the day the screen returns to.
     */
    private Date selectedDate, currentDate;
    private View popupView;
    private boolean hasMessageTypes, initialized;
    /**
     * startTime and endTime are the current day's bounds as decimal strings of epoch millis;
     * loadRecordsForDate overwrites them. sessionId is refreshed in onResume.
     */
    private String startTime, endTime, sessionId;
    /**
     * The day range saved when edit mode starts, used to reload that day when edit mode ends.
     */
    private String filterStartTime, filterEndTime;
    private static final String TAG = "VisitorsRecordActivity";
    private boolean editMode = false;
    /**
     * True while a delete or a fetch started by event 42 is waiting for its answer.
     * loadingTimeout, handler message 101 and event 43 each clear it.
     */
    private boolean isDeleting;

    /**
     * Fires 30 seconds after startLoadingTimeout. It acts only if no answer has cleared isDeleting
     * by then, dismissing the loading dialog and showing a network error toast.
     */
    private final Runnable loadingTimeout = new Runnable() {
        @Override
        public void run() {
            if (isDeleting) {
                isDeleting = false;
                dismissLoadingDialog();
                ToastLog.toastShortRes(VisitorsRecordActivity.this, R.string.loading_failed_network_error);
            }
        }
    };

    private void startLoadingTimeout() {
        isDeleting = true;
        // Any pending timeout is removed first, so starting a new wait restarts the 30 second
        // window instead of leaving an earlier timer running.
        handler.removeCallbacks(loadingTimeout);
        handler.postDelayed(loadingTimeout, 30000);
    }
    private int devRole, devClass;
    private TextView navRightText, navLeftText, titleText;

    /**
     * Filled with start-of-day millis strings from the server count maps each time the date popup
     * opens.
     */
    private ArrayList selectedDateStrings;
    @BindView(R.id.empty_view)
    View emptyView;// 消息列表为空时显示
    private UserPrefs messageLoader;
    private SecurePrefs messageHelper;
    private String devId;
    private TabBuddyInfo buddyInfo;
    private List messageTypes = null;
    /**
     * 0 lets a confirmed delete run. initData sets it to 1 when storage is short, and the delete
     * button sets it back to 0.
     */
    private int resultCode = 0;
    private List deviceList;
    @BindView(R.id.singleLayout_listview)
    SingleLayoutListView singleLayoutListview;
    @BindView(R.id.iv_visitorTypePopFlag)
    ImageView ivVisitorTypePopFlag;
    @BindView(R.id.linear_messageTypePopWindown)
    LinearLayout linearMessageTypePopWindown;
    @BindView(R.id.linear_visitorDatePopWindown)
    LinearLayout linearVisitorDatePopWindown;
    @BindView(R.id.tv_visitorDatePopWindown)
    TextView tvVisitorDatePopWindown;
    private final int mode = 1;
    @BindView(R.id.realy_parentH)
    RelativeLayout realyParentH;
    @BindView(R.id.realy_deleteSnapshotpic)
    RelativeLayout realyDeleteSnapshotpic;
    @BindView(R.id.linear_parent)
    LinearLayout linearParent;
    @BindView(R.id.lienar_visitorRecordPopwindown)
    LinearLayout lienar_visitorRecordPopwindown;
    @BindView(R.id.tv_visitorRecord_typeKey)
    TextView tv_visitorRecord_typeKey;
    /**
     * Read from messageHelper in initData; used as the bottom area height when entering edit mode
     * and passed negated when leaving it.
     */
    private int navBarHeight = 0;
    private final String minDate = "2014-1-1";
    /**
     * Record type used for every local query and fetch; 0 selects the alarm counts and any other
     * value selects the call counts. The type menu sets it to 1 for its second entry.
     */
    private int opType = 0;

    /**
     * Created with the field initializers, so the handler exists before onCreate hands it to any
     * loader.
     */
    private final MessageHandler handler = new MessageHandler(this);

    public VisitorsRecordActivity() {
    }

    /**
     * Receives the confirmation dialog's buttons. Button index 0 goes on to delete only when
     * resultCode is still 0.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        dialog.dismiss();
        // 确认后删除所选记录
        if (which == 0 && resultCode == 0) {
            // The loading dialog and the 30 second timeout start before the request is sent, so
            // the timeout also covers a request that never answers.
            showLoadingDialog(this, -1, false);
            startLoadingTimeout();
            showDeleteDialog();
        }
    }

    private void updateTitle() {
        // With nothing selected outside edit mode the title is left unchanged. With a count in
        // edit mode it shows the formatted amount; for example, 3 selected fills the template with
        // "3".
        if (0 == selectedCount) {
            if (editMode) {
                titleText.setText(com.brivaro.doorbell.R.string.select_info_hint);
            }
        } else {
            if (editMode) {
                String deleted = getString(com.brivaro.doorbell.R.string.alarm_vistor_item_select_amount);
                String s = StringUtils2.format(deleted, String.valueOf(selectedCount));
                titleText.setText(s);
            } else {
                refreshTitleText();
            }
        }
    }

    private void exitEditMode() {
        // editMode is cleared before updateTitle, so with selectedCount reset to 0 that call
        // leaves the title set by refreshTitleText.
        editMode = false;
        realyDeleteSnapshotpic.setVisibility(View.GONE);
        setNavLeftButton(com.brivaro.doorbell.R.string.back, 1);
        setNavRightText(com.brivaro.doorbell.R.string.alarmactivity_textview_edit);
        refreshTitleText();

        allSelected = false;
        selectedCount = 0;
        updateTitle();
        adapter.setAllChecked(allSelected);
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
    }

    // 设备详情中 appCall 是否为 1
    private boolean isAlarmRecordUnread() {
        // Returns false when no stored device details exist for this device and user.
        DeviceDetailsInfo deviceDetailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(devId, userName);
        if (null != deviceDetailsInfo) {
            return 1 == deviceDetailsInfo.getAppCall();
        }
        return false;
    }

    private void refreshTitleText() {
        int titleRes = com.brivaro.doorbell.commons.R.string.visitor_record_tx;
        // These five role values get the call title even if the indoor check would also match;
        // other roles get the doorbell title only when PictureUtils reports an indoor type, else
        // the visitor title.
        if (34 == devRole || 67 == devRole
                || 38 == devRole || 11001 == devRole
                || 42 == devRole) {
            titleRes = com.brivaro.doorbell.commons.R.string.call_information;
        } else {
            if (PictureUtils.getInstance().isIndoorDeviceType(devRole)) {
                titleRes = com.brivaro.doorbell.commons.R.string.doorbell_msg;
            }
        }
        titleText.setText(getString(titleRes));
    }


    /**
     * getter
     */
    static List getRecords(VisitorsRecordActivity activity) {
        // Package-level static accessors that let the static MessageHandler read and change
        // activity state through the activity it holds.
        return activity.records;
    }

    static List getSelectedRecords(VisitorsRecordActivity activity) {
        return activity.selectedRecords;
    }

    static MaterialCalendarView getCalendarView(VisitorsRecordActivity activity) {
        return activity.calendarView;
    }

    static int getResultCode(VisitorsRecordActivity activity) {
        return activity.resultCode;
    }

    static String getDevId(VisitorsRecordActivity activity) {
        return activity.devId;
    }

    static Date getCurrentDate(VisitorsRecordActivity activity) {
        return activity.currentDate;
    }

    static SecurePrefs getMessageHelper(VisitorsRecordActivity activity) {
        return activity.messageHelper;
    }

    static int getNavBarHeight(VisitorsRecordActivity activity) {
        return activity.navBarHeight;
    }

    static int getOpType(VisitorsRecordActivity activity) {
        return activity.opType;
    }

    static boolean getHasMessageTypes(VisitorsRecordActivity activity) {
        return activity.hasMessageTypes;
    }

    static String getSessionId(VisitorsRecordActivity activity) {
        return activity.sessionId;
    }

    /**
     * setter
     */
    static void setSelectedCount(VisitorsRecordActivity activity, int selectedCount) {
        // Sets the count only; the title changes when refreshSelectionTitle is called afterwards.
        activity.selectedCount = selectedCount;
    }

    static void reloadRecordsForDate(VisitorsRecordActivity activity, Date date, int messageType, boolean isReloadMessage, int opType) {
        // Forwards to loadRecordsForDate and so also replaces the stored startTime and endTime.
        activity.loadRecordsForDate(date, messageType, isReloadMessage, opType);
    }

    static void resizeListHeight(VisitorsRecordActivity activity, int bottomHeight) {
        activity.adjustListHeight(bottomHeight);
    }

    static void refreshSelectionTitle(VisitorsRecordActivity activity) {
        activity.updateTitle();
    }

    static void resetEditMode(VisitorsRecordActivity activity) {
        activity.exitEditMode();
    }

    /**
     * Both getters return the static maps, which are null until initData first runs.
     */
    static Map getCallCountMap() {
        return callCountMap;
    }

    static Map getAlarmCountMap() {
        return alarmCountMap;
    }

    /**
     * 加载指定起止时间戳内的本地消息数据
     *
     * @param startTime - 起始时间戳
     * @param endTime   - 结束时间戳
     */
    private void loadRecords(String startTime, String endTime) {
        // Records are cleared and refilled in place because the adapter was handed this same list;
        // records must already exist, which initData ensures.
        if (records != null) {
            records.clear();
        }
        ToastLog.logInfo(TAG, " devId: ", devId, " startTime: ", startTime, " endTime: ", endTime, " opType: ", opType);
        // Queries only the local store, filtered by user, device, the given millis range and the
        // current opType.
        List tmpAlarmListAll = VisitorRecordService.getInstance().queryRecordsInRangeByType(userName, devId, startTime, endTime, opType);
        if (!tmpAlarmListAll.isEmpty()) {
            for (VisitorRecord visitorRecord : (List<VisitorRecord>) tmpAlarmListAll) {
                // Each record starts unselected so a fresh load never carries old checkbox state.
                visitorRecord.setSelected(false);
                records.add(visitorRecord);
            }
        } else {
            // An empty result still refreshes the adapter, so the list shows the cleared data and
            // its empty view.
            refreshAdapter();
            return;
        }

        refreshAdapter();
    }

    private void showDeleteDialog() {
        // Rebuilt from the selected flags in records, which onItemClickListener sets;
        // MessageHandler case 101 deletes this same list from the local store.
        selectedRecords = new ArrayList();

        for (int i = 0; i < records.size(); i++) {
            VisitorRecord record = (VisitorRecord) records.get(i);
            if (record.isSelected()) {
                selectedRecords.add(record);
            }
        }
        if (!selectedRecords.isEmpty()) {
            int size = selectedRecords.size();
            // The request carries every selected file id, but the service context and bid are
            // taken from the first selected record only, so all of them are sent as one batch for
            // that context and device.
            String[] recordFids = new String[size];
            for (int i = 0; i < size; i++) {
                recordFids[i] = ((VisitorRecord) selectedRecords.get(i)).getFid();
            }
            VisitorRecord tempInfo = (VisitorRecord) selectedRecords.get(0);
            // The answer comes back to MessageHandler as message 101 with a Boolean result.
            new DeleteMessageRequest(this, handler, 101).deleteMessages(recordFids, tempInfo.getServiceContext(), null, tempInfo.getBid());

        }
    }

    private void reloadRecords() {
        ToastLog.logDebug(TAG, " getMessageCount() start... ");
        setMessageTypeEnabled(hasMessageTypes);
        // For roles 27 and 33 the device id is swapped for the first sub-device found by
        // initMessageTypes, so later queries use that sub-device.
        if (27 == devRole || 33 == devRole) {
            if (null != deviceList && deviceList.size() > 0) {
                SmartDevInfo smartDevInfo = (SmartDevInfo) deviceList.get(0);
                devId = smartDevInfo.getSid();
            }
        }

        // The local records for the stored range are shown first, then the server day counts are
        // requested, with their reply arriving as message 1001.
        if (null != startTime && null != endTime) {
            loadRecords(startTime, endTime);
        }
        new MessageCountLoader(3, devId, null, messageHelper, handler, sessionId).loadCounts();

        // Passes true so the selected day is fetched from the network when a connection exists,
        // whatever the counts say.
        loadRecordsForDate(selectedDate, 1003, true, opType);
    }

    private void initCalendar() {
        Calendar cal = Calendar.getInstance();
        if (null != cal) {
            Date todayDate = cal.getTime();

            String todayDateStr = DateFormatter.formatDate(todayDate);
            tvVisitorDatePopWindown.setText(todayDateStr);
        }
        // popupView is inflated in initMessageTypes, so that method must run before this one.
        calendarView = (MaterialCalendarView) popupView.findViewById(R.id.cv_messageCalendarView);

        calendarView.setSelectedDate(cal);
        // Days after today and before the minimum date cannot be picked.
        calendarView.state().edit().setMaximumDate(cal.getTime()).setMinimumDate(DateUtils.parseDate("2014-1-1")).commit();
        calendarView.setShowOtherDates(2);

        calendarView.setSelectionColor(getResources().getColor(com.brivaro.doorbell.commons.R.color.material_canendar_selected_date));
        calendarView.setTileSize(ViewGroup.LayoutParams.MATCH_PARENT);
        calendarView.setTileWidthDp(45);
        calendarView.setTileHeightDp(45);
        calendarView.setOnDateChangedListener(this);
        // The calendar starts hidden; the date trigger shows it and the type trigger hides it,
        // since both share one popup.
        calendarView.setVisibility(View.GONE);

        // The popup is rebuilt on each call, so onNewIntent gets a new popup bound to the newly
        // inflated view.
        datePopup = new MessagePopupWindow(this, popupView);
        datePopup.setOnDismissListener(new PopupDismissListener());
    }

    private void initData() {
        //判断内存是否充足
        if (!FileHelper.hasEnoughStorage(this)) {
            resultCode = 1;
            getDialogHelper().showDialogWithTitle(this, com.brivaro.doorbell.R.string.insufficient_memory, com.brivaro.doorbell.R.string.got_it);
        }
        if (null == alarmCountMap) {
            alarmCountMap = new HashMap();
        }
        if (null == callCountMap) {
            callCountMap = new HashMap();
        }
        // Reused lists are cleared rather than replaced, keeping any adapter already bound to the
        // same list.
        if (null == records) {
            records = new ArrayList();
        } else {
            records.clear();
        }
        if (messageLoader == null) {
            messageLoader = new UserPrefs(this);
        }
        if (null == messageHelper) {
            messageHelper = new SecurePrefs(this);
        }

        singleLayoutListview.setEmptyView(emptyView);
        parseIntent(getIntent());
        devRole = getIntent().getIntExtra("dev_role", 0);
        devClass = getIntent().getIntExtra("dev_class", 0);
        // The bottom height used when entering edit mode comes from a stored preference, not from
        // measuring the layout.
        navBarHeight = messageHelper.getInt("navigation_bar_height");
        refreshTitleText();
        // initialized is true from here until the edit button sets it false, and while it is true
        // adjustListHeight does nothing.
        initialized = true;
        selectedDateStrings = new ArrayList();
        // Both dates start at now, and startTime/endTime hold today's bounds, which reloadRecords
        // uses for its first local load.
        currentDate = selectedDate = DateUtils.now();
        startTime = String.valueOf(DateUtils.startOfDay(currentDate).getTime());
        endTime = String.valueOf(DateUtils.endOfDay(currentDate).getTime());
        sessionId = DeviceToolsHelper.getEncodedTimeZone();
        Prefs.setAlarmShareSupport(false);
        prefs.putLong("seeLockVisitorMsg", System.currentTimeMillis());
    }

    private void initMessageTypes() {
        if (devId == null) {
            ToastLog.logInfoMessage(TAG, "alarmResume devId == null ");
        }
        // Rebuilt from devRole each time; the menu is enabled only when more than one type
        // results.
        hasMessageTypes = false;
        if (null == messageTypes) {
            messageTypes = new ArrayList();
        } else {
            messageTypes.clear();
        }
        switch (devRole) {
            // These five roles always get the two default entries.
            case 34:
            case 38:
            case 42:
            case 67:
            case 11001:
                addDefaultMessageTypes();
                break;
            // These roles get the two default entries only when the stored appCall flag is 1.
            case 72:
            case 1016:
            case 1024:
            case 1030:
            case 1031:
            case 1032:
            case 1033:
            case 1036:
            case 1037:
            case 1038:
            case 1039:
            case 1040:
            case 1041:
            case 1042:
            case 1043:
            case 1044:
            case 1045:
            case 1046:
            case 1047:
            case 1048:
            case 1049:
                if (isAlarmRecordUnread()) {
                    addDefaultMessageTypes();
                }
                break;
            // Roles 27 and 33 get one entry per sub-device of role 28 under this device id, with
            // the first entry selected; onItemClick and reloadRecords index deviceList in the same
            // order.
            case 27:
            case 33:
                deviceList = SmartDevInfoManager.getInstance().queryByUserNameMidRole(userName, devId, 28);
                if (!deviceList.isEmpty()) {
                    for (SmartDevInfo smartDevInfo : (List<SmartDevInfo>) deviceList) {
                        VisitorRecordDevTypeMenuInfo dto = new VisitorRecordDevTypeMenuInfo();
                        dto.setTypeNick(smartDevInfo.getNick());
                        dto.setDevType(28);
                        dto.setSelected(false);
                        messageTypes.add(dto);
                    }
                    ((VisitorRecordDevTypeMenuInfo) messageTypes.get(0)).setSelected(true);
                }
                break;
        }

        // A new popup view is inflated on every call; initCalendar takes its calendar and popup
        // from this view.
        popupView = LayoutInflater.from(this).inflate(R.layout.popwindown_message_manager, null);
        messageListView = (ListView) popupView.findViewById(R.id.lv_messageInfoList);
        // With a single type there is nothing to switch, so the list gets no adapter and no click
        // listener.
        if ((null != messageTypes && !messageTypes.isEmpty()) && messageTypes.size() > 1) {
            hasMessageTypes = true;

            messageTypeAdapter = new DevTypeMenuAdapter(this, messageTypes);
            messageListView.setAdapter(messageTypeAdapter);
            messageListView.setOnItemClickListener(this);
        }
    }

    /**
     * 编辑模式下定位到该日的消息; 否则比较本地条数与服务端条数, 决定从网络请求还是加载本地数据
     *
     * @param date
     * @param messageType
     * @param isReloadMessage
     */
    private void loadRecordsForDate(Date date, int messageType, boolean isReloadMessage, int opType) {
        // The day bounds become the stored startTime and endTime, so later local reloads use this
        // day.
        long startMillis = DateUtils.startOfDay(date).getTime();
        long endMillis = DateUtils.endOfDay(date).getTime();
        // End of today, used as the upper bound when counting newer records for scrolling.
        String endTimeTemp = String.valueOf(DateUtils.endOfDay(DateUtils.now()).getTime());
        startTime = String.valueOf(startMillis);
        endTime = String.valueOf(endMillis);

        // In edit mode the list holds all records, so choosing a day only scrolls to it. The
        // offset counts records between the end of the chosen day and the end of today; with 5
        // newer records the list scrolls to position 6, because list positions run one ahead of
        // record indexes.
        if (editMode) {
            List tmpListAll = VisitorRecordService.getInstance().queryRecordsInRangeByType(userName, devId, startTime, endTime, opType);
            if (null != tmpListAll && tmpListAll.size() > 0) {
                int offset = VisitorRecordService.getInstance().countRecordsInRangeByType(userName, devId, endTime, endTimeTemp, opType);
                singleLayoutListview.setSelection(offset + 1);
            } else {
                ToastLog.logDebug(TAG, " The current date has no visitor message... ");
            }
        } else {
            // Outside edit mode, the local count for the day is compared with the server count in
            // the map that matches opType, keyed by the parsed startTime.
            int queryCount = VisitorRecordService.getInstance().countRecordsInRangeByType(userName, devId, startTime, endTime, opType);
            int alarmCountValue = 0;

            Map countMap;
            if (0 == opType) {
                countMap = alarmCountMap;
            } else {
                countMap = callCountMap;
            }
            if (null != countMap && countMap.size() > 0) {
                if (countMap.containsKey(Long.parseLong(startTime))) {
                    alarmCountValue = (Integer) countMap.get(Long.parseLong(startTime));
                }
            }
            VisitorRecord request = new VisitorRecord();
            request.setStart(startTime);
            request.setEnd(endTime);
            request.setOffset("0");
            request.setLimit("1000");
            request.setOpType(opType);
            ToastLog.logDebug(TAG, " loadUnReadPIRMessage() alarmCountValue: ", alarmCountValue,
                    " messageCount: ", queryCount, " opType: ", opType);

            // Without a connection the loading dialog is closed here, since no fetch will answer.
            if (!NetworkUtils.isNetworkConnected(this)) {
                dismissLoadingDialog();
            }
            // A forced reload fetches whenever connected and otherwise stops, leaving the list as
            // it was.
            if (isReloadMessage) {
                if (!NetworkUtils.isNetworkConnected(this)) {
                    return;
                }
                MessageFetcher fetcher = new MessageFetcher(this, devId, userName, request, handler, messageType);
                fetcher.requestMessages();
            } else {
                // Zero records both locally and on the server clears the list and shows the empty
                // view.
                if (alarmCountValue == 0 && queryCount == 0) {
                    ToastLog.logDebug(TAG, " GetMessageList alarmCountValue == 0 && messageCount == 0 start...");
                    dismissLoadingDialog();
                    if (records != null) {
                        records.clear();
                    }
                    refreshAdapter();
                } else {
                    // The server reports more records than are stored locally, so they are
                    // fetched; for example, server 4 and local 2 triggers a fetch, while 4 and 4,
                    // or local higher, loads from local storage.
                    if (queryCount < alarmCountValue) {
                        ToastLog.logDebug(TAG, " GetMessageListNew messageCount < alarmCountValue start...");
                        if (!NetworkUtils.isNetworkConnected(this)) {
                            return;
                        }
                        ToastLog.logDebug(TAG, " GetMessageListNew load start...");
                        MessageFetcher fetcher = new MessageFetcher(this, devId, userName, request, handler, messageType);
                        fetcher.requestMessages();
                    } else {
                        ToastLog.logDebug(TAG, " GetMessageListNew alarmCountValue > alarmCount...");
                        dismissLoadingDialog();
                        if (org.apache.commons.lang3.StringUtils.isBlank(startTime) || org.apache.commons.lang3.StringUtils.isBlank(endTime)) {
                            ToastLog.logDebug(TAG, "onEventMainThread-->" + "GetMessageListNew " + "startTime is Null or endTime is Null!!!");
                            return;
                        }
                        if (null != records) {
                            records.clear();
                        }
                        ToastLog.logDebug(TAG, " loadUnReadMessage() " + "加载本地数据 ");
                        loadRecords(startTime, endTime);
                    }
                }
            }
        }
    }


    private void openImagePreview(int position) {
        // position is a records index, already shifted down by one by onItemClickListener.
        VisitorRecord visitorRecord = (VisitorRecord) records.get(position);
        String timeStamp = visitorRecord.getRingTime();
        String fileName = DateFormatter.formatMillisCompact(timeStamp);
        String alarmTime = DateFormatter.formatMillis(timeStamp);

        String userNick = null;
        if (null != buddyInfo) {
            userNick = buddyInfo.getName();
        }
        // The snapshot path is the device image directory plus a file name formatted from the ring
        // time; the nickname is null when no buddy info was loaded.
        String snapPath = DoorbellUtils.getDeviceImageDir(this, userNick, userName) + fileName;

        Intent intent = new Intent("com.brivaro.doorbell.ImgPreviewActivity");
        // The package is set so the action resolves only within this app.
        intent.setPackage(getPackageName());
        intent.putExtra("msg_type", 3);
        intent.putExtra("dev_role", devRole);
        intent.putExtra("download_resource_type", 2);
        intent.putExtra("bid", devId);
        intent.putExtra("file_path", snapPath);
        intent.putExtra("msg_fid", visitorRecord.getFid());
        intent.putExtra("service_context", visitorRecord.getServiceContext());
        intent.putExtra("file_name", fileName);
        intent.putExtra("catch_time", alarmTime);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        // Records are cleared in both cases; in edit mode they are refilled from the day saved
        // when edit mode started.
        if (records != null) {
            records.clear();
        }
        if (editMode) {//退出编辑模式
            List tmpListAll = VisitorRecordService.getInstance().queryRecordsInRangeByType(userName, devId, filterStartTime, filterEndTime, opType);
            if (!tmpListAll.isEmpty()) {
                for (VisitorRecord tmpInfo : (List<VisitorRecord>) tmpListAll) {
                    tmpInfo.setSelected(false);
                    records.add(tmpInfo);
                }
                // With no stored records for that day the adapter is not refreshed here, but
                // exitEditMode still notifies the adapter of the change.
                refreshAdapter();
            }
            adapter.setShowDate(false);
            exitEditMode();
            adjustListHeight(-navBarHeight);
            // Message 2 restores the calendar selection and the date label, which showed a hint
            // during edit mode.
            handler.sendEmptyMessage(2);
            if (hasMessageTypes) {
                linearMessageTypePopWindown.setEnabled(true);
                linearMessageTypePopWindown.setClickable(true);
                ivVisitorTypePopFlag.setVisibility(View.VISIBLE);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_visitor_record_copy);
        ButterKnife.bind(this);
        // 消息订阅者注册
        EventBus.getDefault().register(this);

        // initData must come first, since it creates the lists and maps and sets devRole, which
        // the following calls read.
        initData();
        initMessageTypes();
        initCalendar();
        reloadRecords();
    }

    // 注销 EventBus 订阅
    @Override
    protected void onDestroy() {
        // Removes all pending handler work, including a pending loadingTimeout, so nothing runs
        // against the destroyed screen.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The view tag is fetched but not read further here.
        DevTypeMenuAdapter.ViewHolder2 tag = (DevTypeMenuAdapter.ViewHolder2) view.getTag();
        if (27 == devRole || 33 == devRole) {
            // For roles 27 and 33 each menu position is a sub-device, so choosing an entry
            // switches the device id.
            if (null != deviceList && deviceList.size() > 0) {
                SmartDevInfo smartDevInfo = (SmartDevInfo) deviceList.get(position);
                devId = smartDevInfo.getSid();
                ToastLog.logDebug(TAG, " onItemClick() devId: ", devId);
            }
        }
        messageTypeAdapter.setSelectedPosition(position);
        datePopup.dismiss();
        // The calendar's pick is used when present, else currentDate.
        Date date = null != calendarView.getSelectedDate() ? calendarView.getSelectedDate().getDate() : currentDate;
        // opType resets to 0 before each choice; only the listed roles switch to 1, and only for
        // the second entry, which addDefaultMessageTypes makes the indoor calls entry.
        opType = 0;
        if (34 == devRole || 38 == devRole || 11001 == devRole || 67 == devRole
                || 42 == devRole || 1024 == devRole || 1030 == devRole || 1037 == devRole
                || 1046 == devRole || 1047 == devRole || 1048 == devRole || 1042 == devRole
                || 1041 == devRole || 1040 == devRole || 72 == devRole
                || 1036 == devRole || 1049 == devRole || 1038 == devRole || 1043 == devRole
                || 1039 == devRole || 1032 == devRole || 1031 == devRole
                || 1045 == devRole || 1033 == devRole || 1044 == devRole || 1016 == devRole
        ) {
            if (1 == position) {
                opType = 1;
            }
            boolean isAlarmUnreadTag = isAlarmRecordUnread();
            if (isAlarmUnreadTag) {
                if (1 == position) {
                    opType = 1;
                }
            }
            VisitorRecordDevTypeMenuInfo typeMenuInfo = messageTypeAdapter.getItem(position);
            tv_visitorRecord_typeKey.setText(typeMenuInfo.getTypeNick());
        }
        ToastLog.logDebug(TAG, "Visitor Menu Click, position: ", position, " opType: ", opType);

        // Loads the chosen type for the same day without forcing a network fetch; the counts may
        // still trigger one.
        loadRecordsForDate(date, 1003, false, opType);
    }

    // 单击
    @OnItemClick(R.id.singleLayout_listview)
    public void onItemClickListener(View view, int position) {
        // List positions run one ahead of record indexes, so 1 is subtracted before indexing
        // records.
        int messagePosition = position - 1;
        if (editMode) {
            /**
             * 1. 调节消息ListView CheckBox是否被选中
             * 2. CheckBox选中状态更新MessageInfo IsSelected状态
             * 3. 更新CommonTitle上的体位置信息 "已选择n张"
             * 4. 调节checkBox选中 全/否 更新点击全选按钮
             */
            VisitorRecordAdapter2.VisitorRecordHolder holder = (VisitorRecordAdapter2.VisitorRecordHolder) view.getTag();

            // The holder's checkbox is toggled directly and the count is moved by one in the same
            // step; the selected flag on the record is what showDeleteDialog later reads.
            holder.checkBox.toggle();
            boolean checked = false;
            if (holder.checkBox.isChecked()) {
                checked = true;
                selectedCount++;
            } else {
                selectedCount--;
            }
            // Keeps the select-all state right after single clicks; for example, with 4 records,
            // checking the fourth sets allSelected.
            if (records.size() == selectedCount) {
                allSelected = true;
            } else {
                allSelected = false;
            }
            if (checked) {
                holder.itemView.setBackgroundResource(com.brivaro.doorbell.commons.R.color.alarm_list_item_bg_color);
            } else {
                holder.itemView.setBackgroundResource(com.brivaro.doorbell.commons.R.color.white);
            }
            // Runs before the record's flag is set, since the title depends only on selectedCount.
            updateTitle();
            ((VisitorRecord) records.get(messagePosition)).setSelected(checked);
            int checkCount = records.size();

        } else {
            openImagePreview(messagePosition);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ToastLog.logInfoMessage(TAG, " testAlarm onNewIntent start ");
        // devRole is updated before the switch, so the new intent's role decides whether anything
        // reloads.
        devRole = intent.getIntExtra("dev_role", 0);

        if (devId == null) {
            ToastLog.logInfoMessage(TAG, "onNewIntent devId == null ");
        }
        // For roles 27 and 33 a new intent changes only devRole; other roles rebuild the menu and
        // calendar and return to today with opType 0.
        switch (devRole) {
            case 27:
            case 33:
                break;
            default:
                parseIntent(intent);
                initMessageTypes();
                initCalendar();
                currentDate = selectedDate = DateUtils.now();
                opType = 0;
                reloadRecords();
                break;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        String strUserId = userName;
        String strBid = devId;
        // The tags are updated only when both the user name and the device id are non-empty.
        if ((org.apache.commons.lang3.StringUtils.isNotEmpty(strUserId)) && (org.apache.commons.lang3.StringUtils.isNotEmpty(strBid))) {
            switch (devRole) {
                case 27:
                case 33:
                    // For roles 27 and 33 the device's mid is looked up, and every sub-device
                    // sharing that mid gets the tag, not just the current one.
                    SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, strBid);
                    String mid = null;
                    if (null != smartDevInfo) {
                        mid = smartDevInfo.getMid();
                    }
                    if (org.apache.commons.lang3.StringUtils.isNotBlank(mid)) {
                        List list = SmartDevInfoManager.getInstance().queryByUserNameMid(userName, mid);
                        if ((list != null) && (list.size() > 0)) {
                            for (int i = 0; i < list.size(); i++) {
                                String sid = ((SmartDevInfo) list.get(i)).getSid();
                                AlarmUnreadTagManager.getInstance().updateVisitorRecordTag(1, sid, strUserId);
                            }
                        }
                    }

                    break;
                default:
                    // For other roles the tag is set for this device alone.
                    AlarmUnreadTagManager.getInstance().updateVisitorRecordTag(1, strBid, strUserId);
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage event) {
        // Event types handled on the main thread; types not listed are ignored.
        switch (event.getType()) {
            case 42:
                // Starts the same loading dialog and 30 second timeout used by deletes, so
                // isDeleting is also true while this wait lasts.
                showLoadingDialog(this, -1, false);
                startLoadingTimeout();
                break;
            case 162:
                ToastLog.logDebug(TAG, " 刷新访客记录列表... ");
                // 刷新访客记录
                String strBid = event.getName();
                // Reloads only when the event names the device shown here; a blank name or device
                // id skips it.
                if (org.apache.commons.lang3.StringUtils.isNotBlank(strBid) && org.apache.commons.lang3.StringUtils.isNotBlank(devId)) {
                    if (strBid.equals(devId)) {
                        ToastLog.logDebug(TAG, " 刷新访客记录列表... ");
                        reloadRecords();
                    } else {
                        ToastLog.logWarning(TAG, " 不刷新访客记录列表... ");
                    }
                } else {
                    ToastLog.logWarning(TAG, " 不刷新访客记录列表-->strBid or devId is null... ");
                }

                break;
            case 191:
                ToastLog.logDebug(TAG, " 接收访客数据返回通知 ");
                // Reloads the local records for the stored range without asking the server again.
                loadRecords(startTime, endTime);
                break;
            case 43:
                // The fetch that event 42 began has answered (MessageFetcher posts 43, then 191):
                // its loading ends; the screen stays to show the records.
                isDeleting = false;
                handler.removeCallbacks(loadingTimeout);
                dismissLoadingDialog();
                break;
            case 231:
                ToastLog.logDebug(TAG, " 单条记录删除成功 ");
                // A single record was removed elsewhere, so the local list, counts and day are all
                // reloaded.
                reloadRecords();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToastLog.logInfoMessage(TAG, " testAlarm onResume start ");

        // Refreshed on each resume so later count requests send the current encoded time zone.
        sessionId = DeviceToolsHelper.getEncodedTimeZone();
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.network_error));
        }
        if (!FileHelper.isExternalStorageMounted()) {
            ToastLog.toastShortText(this, getString(com.brivaro.doorbell.R.string.sdcard_not_available));
        }
        // The adapter is null until refreshAdapter first runs.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @OnClick({R.id.linear_messageTypePopWindown, R.id.linear_visitorDatePopWindown, R.id.realy_deleteSnapshotpic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.linear_messageTypePopWindown:
                //加载消息列表
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.network_error));
                }
                datePopup.toggleDropDown(lienar_visitorRecordPopwindown);
                messageListView.setVisibility(View.VISIBLE);
                calendarView.setVisibility(View.GONE);
                // The background is dimmed only when the toggle left the popup showing; the
                // dismiss listener restores it.
                if (datePopup != null && datePopup.isShowing()) {
                    setBackgroundAlpha(0.5f);// 设置屏幕透明度
                }
                break;
            case R.id.linear_visitorDatePopWindown:
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.network_error));

                }
                // Highlight data is rebuilt each time the calendar opens, from local dates and the
                // server count map that matches opType.
                calendarView.clearSelection();
                selectedDateStrings.clear();
                // The local query's strings are parsed as epoch millis in setCalendarDecorators,
                // the same form as the map keys added below.
                List strDatas = VisitorRecordService.getInstance().queryDistinctNamesByType(userName, devId, opType);
                Map timeCountMap;
                if (0 == opType) {
                    timeCountMap = getAlarmCountMap();
                } else {
                    timeCountMap = getCallCountMap();
                }
                if (null != timeCountMap && timeCountMap.size() > 0) {
                    for (long dayStart : (Set<Long>) timeCountMap.keySet()) {
                        selectedDateStrings.add(String.valueOf(dayStart));
                    }
                }
                if (null != strDatas) {
                    if (null != selectedDateStrings && selectedDateStrings.size() > 0) {
                        // Server days are appended to the list returned by the query, then passed
                        // through DeviceToolsHelper.filterSameDay before decorating.
                        strDatas.addAll(selectedDateStrings);
                    }
                    if (strDatas.size() > 0) {
                        setCalendarDecorators(DeviceToolsHelper.filterSameDay(strDatas));
                    }
                } else {
                    ToastLog.logDebug(TAG, " 选择访客类型 strDatas is null... ");
                }

                messageListView.setVisibility(View.GONE);
                calendarView.setVisibility(View.VISIBLE);
                datePopup.toggleDropDown(lienar_visitorRecordPopwindown);
                if (datePopup != null && datePopup.isShowing()) {
                    setBackgroundAlpha(0.5f);// 设置屏幕透明度
                }
                break;
            case R.id.realy_deleteSnapshotpic:
                /**
                 * 1. 弹出删除报警确认对话框
                 * 2. 确认后在 onClick(DialogInterface, int) 中发起删除
                 */
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.network_error));
                    return;
                }
                if (selectedCount <= 0) {
                    ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.not_deletd_obj);
                    return;
                }
                // Resets any short-storage flag, so the confirmation handled in
                // onClick(DialogInterface, int) can go ahead.
                resultCode = 0;
                View deleteView = getDialogHelper().showDialogWithView(this, com.brivaro.doorbell.commons.R.string.deletd_select_alarms, R.layout.alarminfo_delete_dialog_item);
                deleteCheckBox = (CheckBox) deleteView.findViewById(R.id.iv_delete);
                break;
        }

    }

    /**
     * The adapter is created once and later updated through setters; it is handed the same records
     * list that loads refill in place.
     */
    private void refreshAdapter() {
        ToastLog.logInfo(TAG, " setAdapterByCallHistory() visflag: ", editMode, " devId: ", devId);
        if (adapter != null) {
            ToastLog.logDebug(TAG, " setAdapterByCallHistory() 更新adapter ");
            // Edit mode shows checkboxes and dates. Outside edit mode the select-all state is also
            // pushed, which exitEditMode has set to false.
            if (editMode) {
                adapter.setEditMode(true);
                adapter.setShowDate(true);
            } else {
                adapter.setEditMode(false);
                adapter.setShowDate(false);
                adapter.setAllChecked(allSelected);
            }
            adapter.setLayoutType(devRole);
            adapter.setDeviceType(devClass);
            adapter.setDeviceId(devId);
            adapter.setRecords(records);
        } else {
            ToastLog.logDebug(TAG, " setAdapterByCallHistory() 设置adapter ");
            // The first creation also binds the adapter to the list; edit mode is applied here
            // only when it is already on.
            adapter = new VisitorRecordAdapter2(this, records, DoorBellService.client, devId);
            adapter.setLayoutType(devRole);
            adapter.setDeviceType(devClass);
            if (editMode) {
                adapter.setEditMode(true);
                adapter.setShowDate(true);
            }
            singleLayoutListview.setAdapter(adapter);
        }
        // Indoor roles also get the device status from stored details, handed to the adapter as
        // its camera id.
        if (PictureUtils.getInstance().isIndoorDeviceType(devRole)) {
            String tgtuserId = userName;
            adapter.setCameraId(DeviceDetailsManager.getInstance().getStatus(tgtuserId, devId));
        }
    }


    /**
     * Each entry must be a decimal string of epoch millis; Long.valueOf throws on anything else.
     */
    private void setCalendarDecorators(List alarmDateInts) {
        ArrayList dates = new ArrayList();
        if (null == alarmDateInts) {
            ToastLog.logDebug(TAG, "setCalendarViewDecoratorByAlarmDate, alarmDates is Null!!!");
        } else {
            for (String alarmDate : (List<String>) alarmDateInts) {
                CalendarDay day = CalendarDay.from(new Date(Long.valueOf(alarmDate)));
                dates.add(day);
            }
            // A new decorator is added on each call, with all dates given highlighted in one
            // color.
            calendarView.addDecorator(new DateHighlightDecorator(getResources().getColor(com.brivaro.doorbell.commons.R.color.sample_set_selection), dates));
        }
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        // selectedDate always follows the pick, but currentDate changes only outside edit mode, so
        // leaving edit mode returns to the day shown before it.
        selectedDate = date.getDate();
        if (null != selectedDate) {
            if (editMode) {
                tvVisitorDatePopWindown.setText(com.brivaro.doorbell.R.string.select_date_hint);
            } else {
                currentDate = selectedDate;
                tvVisitorDatePopWindown.setText(DateFormatter.formatDate(selectedDate));
            }
            datePopup.dismiss();
            setBackgroundAlpha(1f);
            // In edit mode this scrolls the full list to the day; otherwise it loads the day
            // without forcing a network fetch.
            loadRecordsForDate(selectedDate, 1003, false, opType);
        } else {
            ToastLog.logDebug(TAG, "loadUnReadPIRMessage, onDateSelected date is null!!!");
        }
    }


    private void parseIntent(Intent intent) {
        // devId comes from the intent's "bid" extra and userName from the base class.
        devId = intent.getStringExtra("bid");
        userName = getUserName();
        if (TextUtils.isEmpty(userName)) {
            ToastLog.logDebug(TAG, " userName is null... ");
            return;
        }
        // Buddy info is looked up only when both ids are present; otherwise the previous value is
        // kept.
        if (TextUtils.isEmpty(devId)) {
            ToastLog.logDebug(TAG, " devId is null... ");
            return;
        }
        ToastLog.logDebug(TAG, " 设备ID: ", devId);
        buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, userName);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getNavBar().setVisibility(View.VISIBLE);
        titleText = getNavBar().getTvTitleBarText();
        navRightText = getNavBar().getTvNavbarRightText();
        navLeftText = getNavBar().getTvNavBarLeftBack();
        // Both navigation buttons are routed to onClick(View).
        getNavBar().getNavbarLeftBtn().setOnClickListener(this);
        navRightText.setText(getString(com.brivaro.doorbell.R.string.alarmactivity_textview_edit));
        getNavBar().getNavbarRightBtn().setOnClickListener(this);
        navRightText.setTextColor(Color.rgb(76, 76, 76));
        navLeftText.setTextColor(Color.rgb(76, 76, 76));
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The left button is select-all in edit mode and back otherwise.
        if (i == R.id.rl_nav_bar_left_btn_parent) {
            if (editMode) {// 全选
                // Select-all flips the whole selection at once; for example, with 7 records
                // selectedCount becomes 7, or 0 when clearing.
                allSelected = !allSelected;
                int recordCount = records.size();
                if (allSelected) {
                    selectedCount = recordCount;
                } else {
                    selectedCount = 0;
                }
                updateTitle();
                adapter.setAllChecked(allSelected);
            } else {
                // 返回按钮
                finish();
            }
        } else if (i == R.id.rl_nav_bar_right_btn_parent) {
            // 编辑, 保存 按钮
            initialized = false;
            // Edit mode toggles only when any stored records exist for this device and user.
            List tmpListAll = VisitorRecordService.getInstance().queryRecords(devId, userName);
            if (null != tmpListAll && tmpListAll.size() > 0) {
                if (!editMode) {
                    // When entering edit mode the current day's bounds are saved, so leaving it
                    // can reload that day.
                    if (null == currentDate) {
                        Calendar calendar = Calendar.getInstance();
                        currentDate = calendar.getTime();
                    }
                    filterStartTime = String.valueOf(DateUtils.startOfDay(currentDate).getTime());
                    filterEndTime = String.valueOf(DateUtils.endOfDay(currentDate).getTime());
                }
                refreshRecords();
            } else {
                ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.edit_tv_empty_hint);
            }
        }
    }

    /**
     * Toggles edit mode. Leaving reloads one day for the current opType; entering loads every
     * stored record for the device across all days.
     */
    public void refreshRecords() {
        if (null != records) {
            ToastLog.logInfo(TAG, " devAlarmInfos != null, devAlarmInfos.clear()...");
            records.clear();
        }
        if (null != tmpRecords) {
            tmpRecords.clear();
        } else {
            tmpRecords = new ArrayList();
        }
        if (editMode) {// 退出编辑模式
            if (null != filterStartTime && null != filterStartTime && null != currentDate) {
                tmpRecords = VisitorRecordService.getInstance().queryRecordsInRangeByType(userName, devId, filterStartTime, filterEndTime, opType);
            } else {
                tmpRecords = VisitorRecordService.getInstance().queryRecordsInRangeByType(userName, devId, startTime, endTime, opType);
            }
            if (tmpRecords != null && !tmpRecords.isEmpty()) {
                ToastLog.logInfo("MessageTest", " tmpListAll.size: ", tmpRecords.size());
            } else {
                ToastLog.logDebug("MessageTest", " tmpListAll == null");
            }
            // Message 2 is queued, so the calendar and date label are reset after this method
            // returns.
            handler.sendEmptyMessage(2);
            exitEditMode();
            // Negated height, which adjustListHeight raises to 150.
            adjustListHeight(-navBarHeight);
            if (hasMessageTypes) {
                linearMessageTypePopWindown.setEnabled(true);
                linearMessageTypePopWindown.setClickable(true);
                ivVisitorTypePopFlag.setVisibility(View.VISIBLE);
            }
        } else {
            //加载UI
            tmpRecords = VisitorRecordService.getInstance().queryRecords(devId, userName);
            navRightText.setText(getString(com.brivaro.doorbell.commons.R.string.complete));
            selectedCount = 0;
            // Set before updateTitle so the title shows the select hint for zero selected.
            editMode = true;
            updateTitle();
            tvVisitorDatePopWindown.setText(com.brivaro.doorbell.R.string.select_date_hint);
            realyDeleteSnapshotpic.setVisibility(View.VISIBLE);
            setNavLeftButton(com.brivaro.doorbell.R.string.select_all, 0);
            setNavRightText(com.brivaro.doorbell.commons.R.string.complete);
            // Only takes effect because the edit button cleared initialized just before.
            adjustListHeight(navBarHeight);
            if (hasMessageTypes) {
                // The type menu is disabled during edit mode; leaving edit mode, or a successful
                // delete, re-enables it.
                linearMessageTypePopWindown.setEnabled(false);
                linearMessageTypePopWindown.setClickable(false);
                ivVisitorTypePopFlag.setVisibility(View.GONE);
            }
        }

        // Every copied record starts unselected, matching selectedCount being reset.
        if (!tmpRecords.isEmpty()) {
            for (VisitorRecord record : (List<VisitorRecord>) tmpRecords) {
                record.setSelected(false);
                records.add(record);
            }
        }
        refreshAdapter();
    }

    private void adjustListHeight(int bottomHeight) {
        //判断listView, 以及删除按钮的高度是否存在异常
        if (!initialized) {
            // Runs only while initialized is false and both the screen height and the parent's
            // measured height are positive, so nothing changes before layout.
            RelativeLayout.LayoutParams lParamsListview = (RelativeLayout.LayoutParams) singleLayoutListview.getLayoutParams();
            RelativeLayout.LayoutParams lParamsBtnDeleteAlarms = (RelativeLayout.LayoutParams) realyDeleteSnapshotpic.getLayoutParams();
            int screenHeight = DeviceToolsHelper.getScreenHeight(this);
            int parentHeight = realyParentH.getHeight();
            if (screenHeight > 0 && parentHeight > 0) {
                // Any height below 100, including the negated values passed when leaving edit
                // mode, becomes 150. For example, with a parent of 1800 and bottomHeight -120, the
                // list becomes 1650 high and the delete bar 150.
                if (bottomHeight < 100) {
                    bottomHeight = 150;
                }
                int listHeight = parentHeight - bottomHeight;
                if (lParamsListview != null) {
                    lParamsListview.height = listHeight;
                    singleLayoutListview.setLayoutParams(lParamsListview);
                }
                if (lParamsBtnDeleteAlarms != null) {
                    lParamsBtnDeleteAlarms.height = bottomHeight;
                    realyDeleteSnapshotpic.setLayoutParams(lParamsBtnDeleteAlarms);
                }
            }
        }
    }

    /**
     * 添加默认的两个消息类型菜单项
     */
    private void addDefaultMessageTypes() {
        // Adds two entries, the visitor type selected first and indoor calls second; onItemClick
        // maps position 1 to opType 1.
        boolean defaultFlag = true;
        for (int i = 0; i < 2; i++) {
            VisitorRecordDevTypeMenuInfo dtoDouble = new VisitorRecordDevTypeMenuInfo();
            int resId = com.brivaro.doorbell.commons.R.string.visitor_record_tx;
            if (0 == i) {
                resId = com.brivaro.doorbell.commons.R.string.visitor_record_tx;
                defaultFlag = true;
            } else {
                resId = com.brivaro.doorbell.R.string.incoming_calls_indoor;
                defaultFlag = false;
            }
            String mid_rolename = getString(resId);
            dtoDouble.setTypeNick(mid_rolename);
            dtoDouble.setDevType(devRole);
            dtoDouble.setSelected(defaultFlag);
            messageTypes.add(dtoDouble);
        }
    }

    public void setNavLeftButton(int navLeftButtonId, int backImage) {
        // The back-arrow drawable gets bounds from its minimum size, which setCompoundDrawables
        // needs in order to draw it.
        Drawable navLeftDrawable = getResources().getDrawable(com.brivaro.doorbell.R.drawable.login_tittle_left_btn);
        navLeftDrawable.setBounds(0, 0, navLeftDrawable.getMinimumWidth(), navLeftDrawable.getMinimumHeight());
        navLeftText.setCompoundDrawablePadding(1);

        if (navLeftText != null) {
            navLeftText.setText(navLeftButtonId);
        }

        // Passing 0 shows text with no icon, as for the select-all label; any other value shows
        // the back arrow with wider padding.
        if (backImage == 0) {
            navLeftText.setCompoundDrawables(null, null, null, null);// 返回内容及位图
        } else {
            navLeftText.setCompoundDrawablePadding(15);
            navLeftText.setCompoundDrawables(navLeftDrawable, null, null, null);
        }
    }
}
