/*
 * Shows the alarm messages of one lock for the time window stored in UserPrefs under "startTime"
 * and "endTime", and lets the user select and delete them. The role code from the launching intent
 * picks one of two data paths. A fixed set of role codes uses AlarmMessage rows from
 * E1ProAlarmService in a RecyclerView inside a SwipeRefreshLayout, with selection kept in
 * reservedFieldInt. Every other role uses SmartLockAlarmInfo rows from SmartLockAlarmService in a
 * SingleLayoutListView, with selection kept in isSelected. AlarmCenter callbacks switch edit mode
 * through setDeleteMenu, and the selection count flows back through notifySelectionChanged. Delete
 * results and list refreshes come back through LockAlarmHandler messages and EventBus events.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.entity.AlarmMessage;
import app.data.entity.SmartLockAlarmInfo;
import app.callback.StateCallback;
import alarm.AlarmCenter;
import app.db3.BuddyInfoService;
import app.db3.E1ProAlarmService;
import app.db3.SmartLockAlarmService;
import listener.SelectCountListener;
import listener.EditCallback;
import listener.EditStateListener;
import app.event.EventMessage;
import app.ui.ItemChildClickListener;
import app.log.ToastLog;
import app.wifi.NetworkUtils;
import app.storage.SecurePrefs;
import app.storage.UserPrefs;
import app.request2.AlarmMsgLoader;
import app.request2.DeleteMessageRequest;
import app.json.LockAlarmSync;
import app.doorbell.util.DateFormatter;
import app.util.DateUtils;
import app.doorbell.util.DoorbellUtils;
import app.util.DeviceToolsHelper;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.StringUtils2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.DeviceStatusInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.common.wrapper.LoadMoreWrapper;
import com.brivaro.doorbell.ui.fragment.adaper.D1ProInfoRecyclerAdapter;
import com.brivaro.doorbell.ui.view.SingleLayoutListView;

import adapter.LockMessageAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements ItemChildClickListener so the recycler adapter can report taps to onItemChildClick,
 * which is set up in setRecyclerAdapter through setListener(this).
 */
public class LockAlarmActivity extends BaseActivity implements ItemChildClickListener {
    /**
     * The bound views stay null until ButterKnife.bind runs in onCreate, so nothing that touches
     * them may run before that call.
     */
    @BindView(R.id.iv_msglistEmpty)
    ImageView ivMsglistEmpty;
    @BindView(R.id.tv_msglistHint)
    TextView tvMsglistHint;
    @BindView(R.id.single_layout_listview)
    SingleLayoutListView singleLayoutListview;
    @BindView(R.id.empty_view)
    View emptyView;
    /**
     * Delete bar shown only while edit mode is on. A tap on it reaches onViewClicked, which opens
     * the delete confirmation.
     */
    @BindView(R.id.realy_alarm_info_delete)
    RelativeLayout realyAlarmInfoDelete;
    /**
     * Recycler list used only by the recycler roles. It sits inside swipeRefreshLayout, and
     * initRecyclerView gives it its layout manager.
     */
    @BindView(R.id.recycler_lock_msg_alarm_parent)
    RecyclerView recyclerLockMsgAlarmParent;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Parent container whose measured height adjustListHeight uses as the base for the list
     * height.
     */
    @BindView(R.id.relayParentH)
    RelativeLayout realyParentH;
    /**
     * Holds the query window as millisecond strings under "startTime" and "endTime". It is created
     * in initData only when still null.
     */
    public UserPrefs prefStore;
    /**
     * Holds the "uid" and "token" read in initData, which the swipe refresh and the recycler
     * delete loader send with their requests.
     */
    public SecurePrefs userStore;
    private final String logTag = LockAlarmActivity.class.getSimpleName();
    private LockMessageAdapter listAdapter;
    /**
     * Data of the list roles. It is replaced by each query, and each row's selection is kept with
     * setIsSelected, which deleteSelectedAlarms reads back.
     */
    private List<SmartLockAlarmInfo> messageInfos = new ArrayList<SmartLockAlarmInfo>();
    /**
     * Data of the recycler roles. In each row reservedFieldInt 1 marks it selected and 0 marks it
     * not. Every reload resets the value to 0.
     */
    private List<AlarmMessage> alarmInfos = new ArrayList<AlarmMessage>();
    /**
     * Raw list filled by deleteSelectedAlarms with the selected SmartLockAlarmInfo rows. The
     * handler's what 103 branch removes those rows from the local database after a successful
     * reply.
     */
    private List selectedMessages = new ArrayList();
    /**
     * Running number of selected rows. Item taps add or subtract 1, and select-all sets it to the
     * list size or 0. onViewClicked refuses to delete while it is 0 or less.
     */
    private int selectedCount = 0;
    /**
     * True while delete checkboxes are shown. setDeleteMenu reads it as the current state and
     * flips it, so callers set it to true just before calling setDeleteMenu when they want edit
     * mode left.
     */
    private boolean editMode;
    /**
     * Flipped by the select-all listener and recomputed after each single tap by comparing
     * selectedCount with the list size.
     */
    private boolean allSelected;
    private String deviceId;
    private String nickName;
    private String lockId;
    private int userRole;
    private String userName;
    private String userId;
    private String userUid;
    private String userToken;
    /**
     * Set to 0 by onViewClicked before the dialog opens. The dialog click and the what 103 branch
     * act only when it is 0.
     */
    private int deleteMode = 0;
    private CheckBox deleteCheckBox;

    private final boolean compactMode = false;
    private final boolean tabletMode = false;
    private D1ProInfoRecyclerAdapter recyclerAdapter;
    private LoadMoreWrapper loadMoreWrapper;
    private SelectCountListener selectionHelper;
    /**
     * Starts true in onCreate and becomes false on the first editCallback. Until then
     * adjustListHeight changes nothing, so the first layout is never resized.
     */
    private boolean isLoading;
    /**
     * Set by startLoadingTimer and cleared by either the timeout or the what 103 reply, whichever
     * runs first. A reply that arrives after the timeout skips the local delete and only closes
     * the dialog.
     */
    private boolean isWaitingResult;

    /**
     * Fires 30 s after startLoadingTimer unless a what 103 reply has already cleared
     * isWaitingResult. It then closes the dialog and shows the network-error toast.
     */
    private final Runnable loadingTimeout = new Runnable() {
        @Override
        public void run() {
            if (isWaitingResult) {
                isWaitingResult = false;
                dismissLoadingDialog();
                ToastLog.toastShortRes(LockAlarmActivity.this, com.brivaro.doorbell.R.string.loading_failed_network_error);
            }
        }
    };

    private void startLoadingTimer() {
        isWaitingResult = true;
        // Removing any pending timeout first makes a repeated call restart the 30 s window instead
        // of queueing a second timeout.
        handler.removeCallbacks(loadingTimeout);
        handler.postDelayed(loadingTimeout, 30000);
    }

    /**
     * Reused for each successful recycler delete (event 43). It is cleared and then refilled with
     * the rows whose reservedFieldInt is 1.
     */
    private final List deletedAlarms = new ArrayList();

    /**
     * Bound to the main looper because it is built while the activity is constructed. onDestroy
     * drops every queued message and callback.
     */
    private final LockAlarmHandler handler = new LockAlarmHandler(LockAlarmActivity.this);

    /**
     * 调整布局高度
     */
    private void adjustListHeight(int value) {
        // Does nothing before the first edit-mode callback, so the initial layout keeps the
        // heights from the XML.
        if (!isLoading) {
            LinearLayout.LayoutParams realayParams = (LinearLayout.LayoutParams) realyParentH.getLayoutParams();
            RelativeLayout.LayoutParams pr = null;
            // This role list leaves out 71, which getIntentData, queryAndRefreshList and
            // setEmptyView include. For role 71 this method resizes singleLayoutListview even
            // though the swipe layout is the visible list.
            if (userRole == 1004 || userRole == 11000 || userRole == 11001 || userRole == 68 || userRole == 69 || userRole == 1011
                    || userRole == 1008 || userRole == 1023 || userRole == 1022 || userRole == 1012 || userRole == 64 || userRole == 73 || userRole == 66 || userRole == 65
                    || userRole == 1007 || userRole == 1005
                    || userRole == 47) {
                pr = (RelativeLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
                if (pr != null) {
                    // The screen height serves only as a check that it is positive. The new height
                    // is taken from the parent.
                    int screenHeight = DeviceToolsHelper.getScreenHeight(LockAlarmActivity.this);
                    // Before the first layout pass getHeight returns 0, so the guard below leaves
                    // the height unchanged in that case.
                    int parentHeight = realyParentH.getHeight();
                    if (screenHeight > 0 && parentHeight > 0) {
                        // value is how much the list gives up to the delete bar. Edit mode passes
                        // 150, or 30 with face service, and leaving edit mode passes -150. With a
                        // 1200 px parent, value 150 sets the height to 1050 and -150 sets it to
                        // 1200.
                        pr.height = value > 0 ? parentHeight - value : parentHeight;
                        swipeRefreshLayout.setLayoutParams(pr);
                    }
                }
            } else {
                // For the list roles the same formula resizes singleLayoutListview: with a 1200 px
                // parent, value 30 gives 1170 and -150 gives 1200.
                pr = (RelativeLayout.LayoutParams) singleLayoutListview.getLayoutParams();
                if (pr != null) {
                    int screenHeight = DeviceToolsHelper.getScreenHeight(LockAlarmActivity.this);
                    int parentHeight = realyParentH.getHeight();
                    if (screenHeight > 0 && parentHeight > 0) {
                        pr.height = value > 0 ? parentHeight - value : parentHeight;
                        singleLayoutListview.setLayoutParams(pr);
                    }
                }
            }
        }
    }

    /**
     * Reads the "bid", "lid", "role" and "nick" extras. A missing role reads as 0, which falls
     * into the SmartLockAlarmInfo path. Only the recycler roles set up the recycler here, so for
     * other roles that view is never configured.
     */
    private void getIntentData() {
        deviceId = getIntent().getStringExtra("bid");
        lockId = getIntent().getStringExtra("lid");
        userRole = getIntent().getIntExtra("role", 0);
        nickName = getIntent().getStringExtra("nick");
        if (userRole == 1004 || userRole == 11001 || userRole == 11000 || userRole == 1007 || userRole == 1005 || userRole == 47
                || userRole == 68 || userRole == 69 || userRole == 71 || userRole == 1008 || userRole == 1023 || userRole == 1022
                || userRole == 1011 || userRole == 1012 || userRole == 65 || userRole == 66 || userRole == 73 || userRole == 64) {
            initRecyclerView();
        }
    }

    /**
     * Static handler that holds the activity only through a WeakReference, so a queued message
     * does not keep a finished activity in memory.
     */
    private static class LockAlarmHandler extends Handler {
        private final String logTag = LockAlarmHandler.class.getSimpleName();
        private final WeakReference activityRef;

        public LockAlarmHandler(LockAlarmActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message message) {
            // Null once the activity has been garbage collected. Such messages are only logged.
            LockAlarmActivity activity = (LockAlarmActivity) activityRef.get();
            if (activity != null) {
                int msgWhat = message.what;
                // A delayed what 0 is posted as a timeout by the recycler delete and by the swipe
                // refresh. Events 172 and 43 remove it, so it reaches this branch only when
                // neither event came in time.
                if (msgWhat != 0) {
                    // Reply from DeleteMessageRequest, which deleteSelectedAlarms creates with
                    // this handler and code 103. The obj field carries a Boolean success flag.
                    if (msgWhat == 103) {
                        if (activity.isWaitingResult) {
                            activity.isWaitingResult = false;
                            // The cast requires obj to be a Boolean. Deletion goes ahead only on
                            // success and only when deleteMode is 0.
                            if ((Boolean) message.obj && activity.deleteMode == 0) {
                                if (activity.selectedMessages.isEmpty()) {
                                    return;
                                }
                                // Deletes the sent rows from the local database only after the
                                // server confirmed them.
                                SmartLockAlarmService.getInstance().deleteAlarmList(activity.selectedMessages);
                                // The selection is reset to 0 and reported before the list
                                // reloads, so any counter UI shows no selection.
                                activity.selectedCount = 0;
                                activity.notifySelectionChanged();
                                // When the deleted rows cover the whole list, the in-memory list
                                // is emptied as well. For example, 4 of 4 rows selected clears
                                // messageInfos.
                                if (activity.messageInfos != null && activity.selectedMessages != null && activity.selectedMessages.size() >= activity.messageInfos.size()) {
                                    //지워야 하므로 여기서지워야 함.
                                    ToastLog.logDebug(logTag, "lockMessage, onReceiver-->delateMessage delAlarmInfosForEdit >= delAlarmInfos");
                                    activity.messageInfos.clear();
                                }
                                // Posts a DeviceStatusInfo named "deleteLockAlarm" on EventBus so
                                // other subscribers can react to the deletion.
                                DeviceStatusInfo device = new DeviceStatusInfo();
                                device.setName("deleteLockAlarm");
                                EventBus.getDefault().post(device);
                                // editMode is set to true on purpose: setDeleteMenu treats true
                                // as "leave edit mode", so this call closes edit mode and reloads
                                // the list.
                                activity.editMode = true;
                                activity.setDeleteMenu(false);
                                // Reports edit mode as off with code 3 to the shared state
                                // callback.
                                AlarmCenter.getStateCallback().onStateChanged(false, 3, false);
                            }
                        }
                        // Runs for every what 103 reply, including one that comes after the
                        // timeout, so the loading dialog is always closed.
                        activity.dismissLoadingDialog();
                    }
                } else {
                    ToastLog.toastShortRes(activity, com.brivaro.doorbell.R.string.loading_failed_network_error);
                }


            } else {
                ToastLog.logDebug(logTag, " LockAlarmActivity-->activity is null... ");
            }
            super.handleMessage(message);
        }

    }

    /**
     * 删除报警数据
     */
    private void deleteSelectedAlarms() {

        // The deletion runs off the main thread. The timer is started from this thread, the loading
        // dialog on the main thread, and the request reports back through handler with what 103.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // editMode is read on the worker thread when the thread starts, not when the
                // dialog was confirmed.
                if (editMode) {
                    // Recycler roles delete through AlarmMsgLoader using reservedFieldInt
                    // selections. All other roles take the SmartLockAlarmInfo path below.
                    if (userRole != 1004 && userRole != 1007 && userRole != 11000 && userRole != 11001
                            && userRole != 1005 && userRole != 47
                            && userRole != 68 && userRole != 69 && userRole != 71
                            && userRole != 1008 && userRole != 1023 && userRole != 1022
                            && userRole != 1011 && userRole != 1012 && userRole != 65
                            && userRole != 66 && userRole != 73 && userRole != 64) {
                        // The dialog must be shown on the UI thread, while the timer can be
                        // started here because the handler's postDelayed may be called from any
                        // thread.
                        runOnUiThread(() -> showLoadingDialog(LockAlarmActivity.this, -1, false));
                        startLoadingTimer();
                        // With an empty list nothing is sent, but the loading dialog and the 30 s
                        // timer are already running, so the timeout closes the dialog later.
                        if (messageInfos != null && messageInfos.size() > 0) {
                            if (selectedMessages != null) {
                                selectedMessages.clear();
                            } else {
                                selectedMessages = new ArrayList();
                            }
                            // Rebuilds the selection from the rows' isSelected flags, so it
                            // matches what the taps and the adapter last set.
                            for (int i = 0; i < messageInfos.size(); ++i) {
                                SmartLockAlarmInfo alarm = messageInfos.get(i);
                                if (alarm.getIsSelected()) {
                                    selectedMessages.add(alarm);
                                }
                            }
                            // Collects the aid of each selected row in selection order. For
                            // example, rows with aids "a" and "b" selected send the array
                            // {"a","b"}.
                            int size = selectedMessages.size();
                            String[] selectedMsgIds = new String[size];
                            for (int i = 0; i < size; ++i) {
                                selectedMsgIds[i] = ((SmartLockAlarmInfo) selectedMessages.get(i)).getAid();
                            }
                            // serviceContext, lid and devid come from the first selected item,
                            // which assumes every selection belongs to the same lock. An empty
                            // selection makes get(0) throw, because onViewClicked checks only
                            // selectedCount.
                            SmartLockAlarmInfo info = (SmartLockAlarmInfo) selectedMessages.get(0);
                            new DeleteMessageRequest(LockAlarmActivity.this, handler, 103)
                                    .deleteMessages(selectedMsgIds, info.getServiceContext(), info.getLid(), info.getDevid());
                        }

                    } else {
                        // The recycler path shows no dialog and starts no timer here. It relies on
                        // the delayed what 0 as its timeout, which event 43 removes when the
                        // result arrives.
                        if (alarmInfos != null && alarmInfos.size() > 0) {
                            handler.sendEmptyMessageDelayed(0, 30000);
                            // AlarmMsgLoader receives the full alarmInfos list rather than only
                            // the marked rows. Event 43 later picks the rows with reservedFieldInt
                            // 1 for local deletion.
                            new AlarmMsgLoader(LockAlarmActivity.this, alarmInfos, userId, userToken, userUid, deviceId, 1);
                        } else {
                            ToastLog.logDebug(logTag, " 没有数据，不执行删除操作... ");
                        }
                    }
                } else {
                    // Reached when edit mode was left before the thread ran. Nothing is deleted
                    // and only a log line is written.
                    ToastLog.logDebug(logTag, " 非编辑状态，不执行删除操作... ");
                }
            }
        }).start();
    }

    /**
     * 打开报警图片
     *
     * @param position 点击的位置
     */
    private void openAlarmImage(int position) {
        // position indexes alarmInfos directly, so it must come from the recycler in the same
        // order as that list.
        ToastLog.logDebug(logTag, "=========", "点击了");
        AlarmMessage alarmInfo = alarmInfos.get(position);

        String fid = alarmInfo.getFid();
        // Alarms without an image file id open nothing.
        if (StringUtils.isNotBlank(fid)) {
            long alarmTime = alarmInfo.getAlarmTime();
            int type = alarmInfo.getType();
            // The compact form of the alarm time becomes the image file name, so each alarm maps
            // to its own file in the notify directory.
            String imgName = DateFormatter.formatMillisCompact(String.valueOf(alarmTime));
            DateFormatter.formatMillisDate(String.valueOf(alarmTime));
            // The local nickName shadows the field and takes the buddy name stored for this device
            // and user. It stays null when no buddy row exists.
            TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceId, userName);
            String nickName = null;
            if (buddyInfo != null) {
                nickName = buddyInfo.getName();
            }

            String notifyImgPath = DoorbellUtils.getNotifyDir(LockAlarmActivity.this, nickName, userName);

            String serviceContext = alarmInfo.getContext();
            String serviceId = alarmInfo.getLockAid();
            String pvid = alarmInfo.getPid();
            // The image URL is built from the file id, the alarm's service context and this
            // activity's device id.
            String alarmImgUrl = getAlarmImageUrl(fid, serviceContext, deviceId);
            // setPackage keeps the explicit intent inside this application.
            Intent intent = new Intent(LockAlarmActivity.this, AlarmImageShowActivity.class);
            intent.setPackage(getPackageName());
            intent.putExtra("path", notifyImgPath);
            intent.putExtra("fileName", imgName);
            intent.putExtra("url", alarmImgUrl);
            intent.putExtra("type", type);
            intent.putExtra("username", userName);
            intent.putExtra("role", userRole);
            intent.putExtra("pvid", pvid);
            intent.putExtra("service_context", serviceContext);
            intent.putExtra("bid", deviceId);
            // The fixed flags open the viewer in the plain alarm-image mode: not from a community
            // share or the collection, collecting allowed and sharing supported.
            intent.putExtra("is_community_Share", false);
            intent.putExtra("not_support_collect", false);
            intent.putExtra("aid", serviceId);
            intent.putExtra("support_fyshare", true);
            intent.putExtra("is_collect_enter", false);
            startActivity(intent);
        }
    }

    /**
     * 查询或刷新或刷新列表数据
     */
    private void queryAndRefreshList() {
        // The window is stored as millisecond strings. Without either bound nothing is queried and
        // the current list stays on screen.
        String startTime = prefStore.getString("startTime");
        String endTime = prefStore.getString("endTime");
        if (StringUtils2.isEmpty(startTime)) {
            ToastLog.logDebug(logTag, " queryListDataRefreshListView() startTime is null... ");
            return;
        }

        if (StringUtils2.isEmpty(endTime)) {
            ToastLog.logDebug(logTag, " queryListDataRefreshListView() endTime is null... ");
            return;
        }

        ToastLog.logDebug(logTag, " queryListDataRefreshListView() startTime: ", startTime);

        // Long.parseLong requires a plain decimal number of milliseconds. startYtd is the
        // calendar-day key that the recycler query and setDeleteMenu use.
        long startMillis = Long.parseLong(startTime);
        String startYtd = DateUtils.formatYmd(startMillis);
        ToastLog.logDebug(logTag, " queryListDataRefreshListView() startYtd: ", startYtd);

        // A user name and a device id are required by both query paths, so their checks come
        // before the role split.
        if (StringUtils2.isEmpty(userName)) {
            ToastLog.logDebug(logTag, " queryListDataRefreshListView() userName is null... ");
            return;
        }
        if (StringUtils2.isEmpty(deviceId)) {
            ToastLog.logDebug(logTag, " queryListDataRefreshListView() devId is null... ");
            return;
        }
        if (userRole == 1004 || userRole == 11001 || userRole == 11000
                || userRole == 1007 || userRole == 1005 || userRole == 47
                || userRole == 68 || userRole == 69 || userRole == 71
                || userRole == 1008 || userRole == 1023 || userRole == 1022
                || userRole == 1011 || userRole == 1012 || userRole == 65
                || userRole == 66 || userRole == 73 || userRole == 64) {
            // Recycler roles query by calendar day (startYtd), not by the full time range. The last
            // argument is passed as 0.
            alarmInfos = E1ProAlarmService.getInstance().queryAlarmMsgsByDay(userName, deviceId, startYtd, 0);
            // Visibility is set and reservedFieldInt is cleared for every row before the adapter
            // is bound, so a reload never shows old selections.
            if (alarmInfos != null && alarmInfos.size() > 0) {
                updateListVisibility();
                setEmptyView(true);
                for (int i = 0; i < alarmInfos.size(); i++) {
                    ToastLog.logDebug(logTag, " queryListDataRefreshListView(): ", alarmInfos.get(i).toString());
                    alarmInfos.get(i).setReservedFieldInt(0);
                }
                // false makes the adapter show rows without delete checkboxes.
                setRecyclerAdapter(false);
                ToastLog.logDebug(logTag, " queryListDataRefreshListView() alarmInfos.size(): ", alarmInfos.size());
            } else {
                setEmptyView(false);
                ToastLog.logDebug(logTag, " queryListDataRefreshListView() alarmInfos empty data... ");
            }
        } else {
            // The lock id is needed only by the SmartLockAlarmInfo query, so it is checked only on
            // this path.
            if (StringUtils2.isEmpty(lockId)) {
                ToastLog.logDebug(logTag, " queryListDataRefreshListView() lid is null... ");
                return;
            }
            // Queries by user, device, lock and the full start and end time, unlike the recycler
            // path, which uses only the day.
            messageInfos = SmartLockAlarmService.getInstance().queryByLidDevUserTimeRange(userName, deviceId, lockId, startTime, endTime);
            if (messageInfos != null && messageInfos.size() > 0) {
                updateListVisibility();
                ToastLog.logDebug(logTag, " queryListDataRefreshListView() infos: ", messageInfos.toString());
                setEmptyView(true);
                // Every loaded row starts unselected, so selectedCount and the rows agree at 0
                // after a reload.
                for (int i = 0; i < messageInfos.size(); ++i) {
                    (messageInfos.get(i)).setIsSelected(false);
                }

                setupAdapter();
            } else {
                setEmptyView(false);
                ToastLog.logDebug(logTag, " queryListDataRefreshListView() infos empty data... ");
            }

        }
    }


    /**
     * Fetches the listener from AlarmCenter on every call instead of caching it, so a newly
     * registered listener receives the next count. The second argument is always 1 here.
     */
    private void notifySelectionChanged() {
        selectionHelper = AlarmCenter.getCountChangedListener();
        if (selectionHelper != null) {
            selectionHelper.onCountChanged(selectedCount, 1);
        }
    }

    //控制整体的全选状态-->通知
    EditStateListener selectAllListener = new EditStateListener() {
        @Override
        public void selectAll(boolean isChecked, String type) {
            if (type.equals("lockAlarmMessageType")) {
                if (isChecked) {
                    allSelected = !allSelected;
                    ToastLog.logDebug(logTag, " 全选状态: ", allSelected);

                    //重新设置全选数量
                    if (allSelected) {
                        if (userRole == 1004 || userRole == 11000 || userRole == 11001
                                || userRole == 68 || userRole == 69 || userRole == 71
                                || userRole == 1008 || userRole == 1023 || userRole == 1022
                                || userRole == 1011 || userRole == 1012 || userRole == 64
                                || userRole == 73 || userRole == 66 || userRole == 65
                                || userRole == 1007 || userRole == 1005
                                || userRole == 47) {
                            // Select all sets the count to the list size, for example 7 rows give
                            // 7, so later single taps subtract from that total.
                            selectedCount = alarmInfos.size();
                        } else {
                            selectedCount = messageInfos.size();
                        }
                    } else {
                        selectedCount = 0;
                    }

                    // Recycler roles store selection in reservedFieldInt here. Other roles use
                    // listAdapter.
                    if (userRole == 1004 || userRole == 11000 || userRole == 11001
                            || userRole == 1007 || userRole == 1005 || userRole == 47
                            || userRole == 68 || userRole == 69 || userRole == 71
                            || userRole == 1008 || userRole == 1023 || userRole == 1022
                            || userRole == 1011 || userRole == 1012 || userRole == 64
                            || userRole == 73 || userRole == 66 || userRole == 65
                    ) {
                        // Marks every row 1 when the count is above 0 and 0 otherwise, so an empty
                        // list leaves all marks unchanged.
                        for (int i = 0; i < alarmInfos.size(); i++) {
                            if (selectedCount == 0) {
                                (alarmInfos.get(i)).setReservedFieldInt(0);
                            } else {
                                (alarmInfos.get(i)).setReservedFieldInt(1);
                            }

                        }
                        // true keeps the checkboxes shown while the marks are redrawn.
                        recyclerAdapter.refreshItems(deviceId, alarmInfos, true, userRole);
                    } else {
                        // The list roles pass the flag to the adapter and leave the row flags to
                        // it.
                        listAdapter.setAllSelected(allSelected);
                    }

                    notifySelectionChanged();
                }
            }
        }
    };

    //编辑按钮状态返回
    StateCallback editCallback = new StateCallback() {
        @Override
        public void onStateChanged(boolean status, int what, boolean isSupportFaceService) {
            ToastLog.logDebug(logTag, " 编辑按钮操作返回... ");
            ToastLog.logDebug(logTag, " 编辑按钮操作返回 status: ", status, " type: ", what, " isSupportFaceService: ", isSupportFaceService);
            // The first callback ends the start-up phase, so height changes made by setDeleteMenu
            // take effect from now on.
            isLoading = false;
            editMode = !status;
            setDeleteMenu(isSupportFaceService);
        }
    };

    /**
     * Empty EditCallback that onResume registers with AlarmCenter.
     */
    EditCallback lockStateListener = new EditCallback() {

    };

    /**
     * Registers the edit-state callback and loads the stored credentials. onCreate calls it before
     * the first query because queryAndRefreshList needs prefStore and userName.
     */
    public void initData() {
        AlarmCenter.registerLockAlarmStateCallback(editCallback);
        if (prefStore == null) {
            prefStore = new UserPrefs(LockAlarmActivity.this);
        }
        if (userStore == null) {
            userStore = new SecurePrefs(LockAlarmActivity.this);
        }
        userName = Prefs.getUserName();
        // userId takes the value returned by ServerConfig.getServerIp. The refresh and the delete
        // loader pass it on in the user id position.
        userId = ServerConfig.getServerIp();
        userUid = userStore.getString("uid");
        userToken = userStore.getString("token");
    }


    @Override
    public void onBackPressed() {

        ToastLog.logDebug(logTag, " onBackPressed() visflag: ", editMode);

        // The window read here is also the range that the edit-mode reload below uses.
        String startTime = prefStore.getString("startTime");
        String endTime = prefStore.getString("endTime");
        if (!StringUtils2.isEmpty(startTime)) {
            ToastLog.logDebug(logTag, " onBackPressed() startTime: ", startTime);
        } else {
            ToastLog.logDebug(logTag, " onBackPressed() startTime is null.. ");
        }
        if (userRole == 1004 || userRole == 11001 || userRole == 11000
                || userRole == 68 || userRole == 69 || userRole == 71 || userRole == 1011
                || userRole == 1008 || userRole == 1023 || userRole == 1022
                || userRole == 1012 || userRole == 64 || userRole == 73 || userRole == 66
                || userRole == 65 || userRole == 1007 || userRole == 1005
                || userRole == 47) {
            // The recycler data is dropped before finishing, and in edit mode the swipe gesture is
            // switched back on first.
            if (alarmInfos != null) {
                alarmInfos.clear();
            }
            if (editMode) {
                swipeRefreshLayout.setEnabled(true);
                this.finish();
            } else {
                this.finish();
            }

        } else {
            if (messageInfos != null) {
                messageInfos.clear();
            }
            // In edit mode the list is rebuilt from the stored window with all rows unselected,
            // and the screen stays open.
            if (editMode) {
                List<SmartLockAlarmInfo> queryInfos = SmartLockAlarmService.getInstance().queryByLidDevUserTimeRange(userName, deviceId, lockId, startTime, endTime);
                // This branch is reached only with editMode true, so the assignment always sets it
                // to false.
                if (editMode) {
                    editMode = false;
                } else {
                    editMode = true;
                }
                // queryByLidDevUserTimeRange must not return null here, or isEmpty() throws.
                if (!queryInfos.isEmpty()) {

                    // The rows are copied into messageInfos, which was cleared above, and each one
                    // is marked unselected.
                    for (int i = 0; i < queryInfos.size(); ++i) {
                        queryInfos.get(i).setIsSelected(false);
                        messageInfos.add(queryInfos.get(i));
                    }
                    allSelected = false;
                    selectedCount = 0;
                    notifySelectionChanged();
                    if (messageInfos != null && !messageInfos.isEmpty()) {
                        for (SmartLockAlarmInfo info : messageInfos) {
                            info.setIsSelected(false);
                        }
                    }
                    setupAdapter();

                } else {
                    setEmptyView(false);
                }

                // Reports the new state (false) with code 3 so the owner of the edit button can
                // update it.
                AlarmCenter.getStateCallback().onStateChanged(editMode, 3, false);
                // With editMode now false the delete bar is hidden, and -150 restores the full
                // list height.
                if (editMode) {
                    realyAlarmInfoDelete.setVisibility(View.VISIBLE);
                } else {
                    realyAlarmInfoDelete.setVisibility(View.GONE);
                }
                adjustListHeight(-150);
            } else {
                // Outside edit mode back simply closes the screen.
                finish();
            }


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_msg);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        isLoading = true;
        getIntentData();
        initData();
        queryAndRefreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Works only in edit mode. The list position is shifted down by one before indexing
     * messageInfos, so position 1 maps to index 0.
     */
    @OnItemClick(R.id.single_layout_listview)
    public void onItemClicked(View view, int position) {
        int pos = position - 1;
        if (editMode) {
            // The row's holder is taken from the view tag, so the checkbox and background change
            // in place without a full adapter refresh.
            LockMessageAdapter.LockMessageHolder holder = (LockMessageAdapter.LockMessageHolder) view.getTag();
            holder.deleteCheck.toggle();
            if (holder.deleteCheck.isChecked()) {
                selectedCount += 1;
                (messageInfos.get(pos)).setIsSelected(true);
                holder.itemLayout.setBackgroundResource(com.brivaro.doorbell.commons.R.color.alarm_list_item_bg_color);
            } else {
                selectedCount -= 1;
                (messageInfos.get(pos)).setIsSelected(false);
                holder.itemLayout.setBackgroundResource(com.brivaro.doorbell.commons.R.color.white);
            }

            //验证是否是全选
            notifySelectionChanged();
            // allSelected is true only when every row is checked. For example, 5 rows and
            // selectedCount 5 give true, and 4 give false.
            boolean isAllSelect = true;
            if (messageInfos.size() != selectedCount) {
                isAllSelect = false;
            }
            allSelected = isAllSelect;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored with setIntent, so getIntent() returns its extras.
        setIntent(intent);
        deviceId = getIntent().getStringExtra("bid");
        lockId = getIntent().getStringExtra("lid");
        userRole = getIntent().getIntExtra("role", 0);
        nickName = getIntent().getStringExtra("nick");
        // The old rows are dropped so a new lock's list does not mix with the previous one before
        // the query replaces it.
        if (messageInfos != null && !messageInfos.isEmpty()) {
            messageInfos.clear();
        }
        queryAndRefreshList();

    }

    @Override
    protected void onPause() {
        super.onPause();
        ToastLog.logInfo(logTag, " eventBusTest, LockAlarmActivity onPause start...");
    }

    /**
     * Runs on the main thread, so it may touch views directly. Each event type is a separate
     * update source for this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage event) {
        int type = event.getType();
        switch (type) {
            // A new lock alarm: the subtitle carries the device id and the title carries the alarm
            // id. It is shown only for this device and only when its time falls inside the window.
            case 22:
                String bidStr = event.getSubTitle();
                String alarmId = event.getmTitle();
                if (!bidStr.equals(deviceId)) {
                    ToastLog.logDebug(logTag, " newLockMessage bidStr != devId ");
                    return;
                }
                SmartLockAlarmInfo alarmInfo = SmartLockAlarmService.getInstance().queryByAid(alarmId);

                String startTime = prefStore.getString("startTime");
                String endTime = prefStore.getString("endTime");
                // queryByAid must return a row for the alarm id. The time is a millisecond string
                // like the window bounds.
                String alarmTime = alarmInfo.getTime();
                if (StringUtils.isBlank(alarmTime) || StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime)) {
                    ToastLog.logDebug(logTag, "alarmTime isBlank or startTime isBlank or endTime isBlank !!!");
                    return;
                }

                long alarmTimeLong = Long.parseLong(alarmTime);
                // Both bounds are inclusive. With window 1000 to 2000, times 1000 and 2000 are
                // added, while 999 and 2001 are rejected.
                if ((Long.parseLong(startTime) > alarmTimeLong) || (alarmTimeLong > Long.parseLong(endTime))) {
                    ToastLog.logDebug(logTag, "alarmTime <= startTime or alarmTime >= endTime !!!");
                    return;
                }
                alarmInfo.setIsSelected(false);
                // The new alarm is inserted at index 0, so the newest alarm appears at the top.
                messageInfos.add(0, alarmInfo);
                setupAdapter();
                break;
            // A refresh has finished. The pending what 0 timeout is removed before the reload, and
            // the pull spinner is stopped.
            case 172:
                handler.removeMessages(0);
                ToastLog.logDebug(logTag, " 锁报警消息列表更新数据... ");
                alarmInfos.clear();
                queryAndRefreshList();
                if (swipeRefreshLayout != null) {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
                break;
            // Result of the recycler delete. Count 0 means success. The pending what 0 timeout is
            // removed first so it does not also show an error.
            case 43:
                handler.removeMessages(0);
                if (event.getCount() == 0) {
                    if (deletedAlarms != null
                            && deletedAlarms.size() > 0) {
                        deletedAlarms.clear();
                    }
                    ToastLog.logDebug(logTag, " 删除成功，清理本地数据... ");
                    // Only rows marked 1 are deleted locally. For example, marks 1, 0, 1 put the
                    // first and third rows into deletedAlarms.
                    for (int i = 0; i < alarmInfos.size(); i++) {
                        if (alarmInfos.get(i).getReservedFieldInt() == 1) {
                            deletedAlarms.add(alarmInfos.get(i));
                        }

                    }
                    E1ProAlarmService.getInstance().deleteSelectedAlarmMsgs(deletedAlarms);
                    // true so that setDeleteMenu leaves edit mode. The 2 tells the state callback
                    // that the delete came from the recycler path.
                    editMode = true;
                    setDeleteMenu(false);
                    AlarmCenter.getStateCallback().onStateChanged(false, 2, false);
                } else {
                    ToastLog.toastShortRes(LockAlarmActivity.this, com.brivaro.doorbell.R.string.loading_failed_network_error);
                }
                this.dismissLoadingDialog();
                break;
            // Lock alarm sync result. The three listed error codes show a server error and an
            // empty list. Any other code clears the rows and reloads them from the database.
            case 190:
                ToastLog.logDebug(logTag, " 更新锁报警数据... ");
                int errorCode = event.getCount();
                ToastLog.logDebug(logTag, " 更新锁报警数据 errorCode: ", errorCode);

                if (errorCode == 4601
                        || errorCode == 4607
                        || errorCode == 4609) {
                    ToastLog.toastShortMessage(LockAlarmActivity.this, getString(com.brivaro.doorbell.commons.R.string.connection_server_error));
                    if (messageInfos != null) {
                        messageInfos.clear();
                    }
                    // setupAdapter with the cleared list shows no rows but leaves the empty view
                    // unchanged.
                    setupAdapter();
                    return;
                }

                ToastLog.logDebug(logTag, " 更新锁报警数据 isHasData: ", event.getFlag());
                if (messageInfos != null) {
                    messageInfos.clear();
                }
                queryAndRefreshList();
                break;

            // Shows the loading dialog on request from another component.
            case 42:
                this.showLoadingDialog(LockAlarmActivity.this, -1, false);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        AlarmCenter.addEditStateListener(selectAllListener);
        AlarmCenter.registerEditCallback(lockStateListener);
        ToastLog.logInfo(logTag, " eventBusTest, LockAlarmActivity onResume start...");
    }

    @OnClick({R.id.realy_alarm_info_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.realy_alarm_info_delete:
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.network_error));
                    return;
                }
                if (selectedCount <= 0) {
                    ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.not_deletd_obj);
                    return;
                }
                this.deleteMode = 0;
                View dialogView = getDialogHelper().showDialogWithView(
                        this,
                        com.brivaro.doorbell.commons.R.string.deletd_select_alarms,
                        R.layout.alarminfo_delete_dialog_item);
                deleteCheckBox = (CheckBox) dialogView.findViewById(R.id.iv_delete);
                TextView deleteText = (TextView) dialogView.findViewById(R.id.tv_delete_text);
                // The dialog's checkbox and text are hidden, so it acts as a plain yes/no
                // confirmation.
                deleteCheckBox.setVisibility(View.GONE);
                deleteText.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_nav_bar_left_btn_parent:
                this.finish();
                return;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        super.onClick(dialog, which);
        dialog.dismiss();
        if (which == 0) {
            if (deleteMode == 0) {
                //检查网络
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.network_error));
                    return;
                }
                deleteSelectedAlarms();

            }
        }
    }

    /**
     * Sets up the recycler and the pull-to-refresh used only by the recycler roles. A pull needs
     * every credential, queues a 15 s what 0 timeout and asks LockAlarmSync for the window's data.
     */
    public void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerLockMsgAlarmParent.setLayoutManager(layoutManager);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ToastLog.logDebug("test_refresh_lock_msg_data:", " onRefresh() start... ");
                if (StringUtils.isBlank(userId)
                        || StringUtils.isBlank(userUid)
                        || StringUtils.isBlank(userToken)
                        || StringUtils.isBlank(userName)
                        || StringUtils.isBlank(deviceId)) {
                    ToastLog.logDebug(logTag, " onRefresh() data is null... ");
                    return;
                }
                // Queued before the request so the timeout covers it. Event 172 removes it when
                // the refresh completes.
                handler.sendEmptyMessageDelayed(0, 15 * 1000);
                String startTime = prefStore.getString("startTime");
                String endTime = prefStore.getString("endTime");
                if (!StringUtils2.isEmpty(startTime) &&
                        !StringUtils2.isEmpty(endTime)) {
                    // The window is sent unchanged as the stored millisecond strings together with
                    // the role and credentials.
                    LockAlarmSync.requestAlarmDataRefresh(userRole,
                            userId,
                            userUid,
                            userToken,
                            userName,
                            deviceId,
                            startTime,
                            endTime);
                } else {
                    ToastLog.logDebug(logTag, " 开始时间或者结束时间为空... ");
                }
            }
        });
    }

    /**
     * Switches edit mode based on the current editMode: true means leave and false means enter.
     * Entering with no rows reports through the state callback, shows a hint and stays out of edit
     * mode. startTime must be a stored number because it is parsed without a check.
     */
    public void setDeleteMenu(boolean isSupportFaceService) {
        ToastLog.logDebug(logTag, " setDeleteMenu() start... ");
        String startTime = prefStore.getString("startTime");
        prefStore.getString("endTime");
        long startMillis = Long.parseLong(startTime);
        String startYtd = DateUtils.formatYmd(startMillis);
        ToastLog.logDebug(logTag, " setDeleteMenu() startYtd: ", startYtd);
        if (userRole == 1004 || userRole == 11001 || userRole == 11000
                || userRole == 68 || userRole == 69 || userRole == 71 || userRole == 1008
                || userRole == 1023 || userRole == 1022 || userRole == 1011
                || userRole == 1012 || userRole == 64 || userRole == 73 || userRole == 66
                || userRole == 65 || userRole == 1007 || userRole == 1005
                || userRole == 47) {
            // The recycler list is always reloaded here, so stale marks never survive a mode
            // switch.
            if (alarmInfos != null) {
                alarmInfos.clear();
            }

            if (editMode) {
                // Leaving edit mode reloads only the selected day and turns pulling back on.
                alarmInfos = E1ProAlarmService.getInstance().queryAlarmMsgsByDay(userName, deviceId, startYtd, 0);
                swipeRefreshLayout.setEnabled(true);
                editMode = false;
                allSelected = false;
                adjustListHeight(-150);
                realyAlarmInfoDelete.setVisibility(View.GONE);
                if (alarmInfos != null && alarmInfos.size() > 0) {
                    for (int i = 0; i < alarmInfos.size(); i++) {
                        (alarmInfos.get(i)).setReservedFieldInt(0);
                    }
                    setEmptyView(true);
                    setRecyclerAdapter(false);
                } else {
                    setEmptyView(false);
                }
            } else {
                // Entering edit mode loads messages with the type-0 sorted query rather than by
                // day. Pulling is switched off so a refresh cannot replace rows while they are
                // being selected.
                alarmInfos = E1ProAlarmService.getInstance().queryAlarmMsgsByTypeSorted(userName, deviceId, 0);
                swipeRefreshLayout.setEnabled(false);
                if (alarmInfos != null && alarmInfos.size() > 0) {
                    realyAlarmInfoDelete.setVisibility(View.VISIBLE);
                    if (!alarmInfos.isEmpty()) {

                        for (int i = 0; i < alarmInfos.size(); i++) {
                            (alarmInfos.get(i)).setReservedFieldInt(0);
                        }
                        selectedCount = 0;
                        notifySelectionChanged();
                        setEmptyView(true);
                        // true makes the adapter show delete checkboxes with every mark at 0.
                        setRecyclerAdapter(true);
                    } else {
                        setEmptyView(false);
                    }
                } else {
                    // With no rows the callback gets editMode, which is false here, with code 3.
                    // The method returns only when a callback exists. Without one it falls through
                    // and enters edit mode anyway.
                    realyAlarmInfoDelete.setVisibility(View.GONE);
                    StateCallback stateCallback = AlarmCenter.getStateCallback();
                    if (stateCallback != null) {
                        stateCallback.onStateChanged(editMode, 3, false);
                        ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.edit_tv_empty_hint);
                        return;
                    }
                }
                // Set after the bar is prepared so later taps count as selections.
                editMode = true;
                if (isSupportFaceService) {
                    // The bar takes 30 px with face service and 150 px without, and leaving edit
                    // mode restores the full height.
                    adjustListHeight(30);
                } else {
                    adjustListHeight(150);
                }
            }

        } else {
            // The list roles reload with the lock, device and user query, which has no time
            // window.
            if (messageInfos != null) {
                messageInfos.clear();
            }
            if (StringUtils2.isEmpty(lockId)) {
                ToastLog.logDebug(logTag, " setDeleteMenu() lid is null... ");
                return;
            }

            messageInfos = SmartLockAlarmService.getInstance().queryByLidDevUser(userName, deviceId, lockId);
            // Leaving edit mode reloads the window's list through queryAndRefreshList, which
            // replaces the rows just queried.
            if (editMode) {
                editMode = false;
                allSelected = false;
                adjustListHeight(-150);
                realyAlarmInfoDelete.setVisibility(View.GONE);
                // Leaving edit mode shows the day's list again (the edit list was cleared above).
                queryAndRefreshList();
            } else {


                // Entering requires rows. Each is unselected and the count is reset before the
                // adapter is rebound in delete mode.
                if (messageInfos != null && messageInfos.size() > 0) {
                    realyAlarmInfoDelete.setVisibility(View.VISIBLE);
                    if (!messageInfos.isEmpty()) {

                        for (int i = 0; i < messageInfos.size(); ++i) {
                            (messageInfos.get(i)).setIsSelected(false);
                        }
                        selectedCount = 0;
                        notifySelectionChanged();
                        setupAdapter();
                    } else {
                        setEmptyView(false);
                    }
                } else {
                    // Same empty case as the recycler path: the state callback is told, a hint is
                    // shown, and edit mode is not entered when a callback exists.
                    realyAlarmInfoDelete.setVisibility(View.GONE);
                    StateCallback stateCallback = AlarmCenter.getStateCallback();
                    if (stateCallback != null) {
                        stateCallback.onStateChanged(editMode, 3, false);
                        ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.edit_tv_empty_hint);
                        return;
                    }
                }
                editMode = true;
                if (isSupportFaceService) {
                    adjustListHeight(30);
                } else {
                    adjustListHeight(150);
                }
            }
        }

    }

    /**
     * Sets the empty-state image and text on every call, shows the list type that matches the
     * role, and shows emptyView only when isHasData is false.
     */
    public void setEmptyView(boolean isHasData) {
        ToastLog.logDebug(logTag, " setEmptyView() start...isHasData: ", isHasData);
        ivMsglistEmpty.setBackgroundResource(com.brivaro.doorbell.R.drawable.lock_alarmlist_empty);
        tvMsglistHint.setText(com.brivaro.doorbell.R.string.no_msg_tx);

        if (userRole == 47 || userRole == 71 || userRole == 73 || userRole == 68 || userRole == 69
                || userRole == 1004 || userRole == 1005 || userRole == 1007 || userRole == 1008 || userRole == 1011
                || userRole == 1012 || userRole == 1022 || userRole == 1023 || userRole == 11000 || userRole == 11001
                || userRole == 64 || userRole == 65 || userRole == 66
        ) {
            singleLayoutListview.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            if (isHasData) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }

        } else {
            singleLayoutListview.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            if (isHasData) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Reuses the existing adapter when there is one. The adapter is created once with the nick
     * name and the fixed value 2. Edit mode turns on delete checkboxes and dates, and normal mode
     * also passes allSelected.
     */
    private void setupAdapter() {
        if (listAdapter != null) {
            ToastLog.logDebug(logTag, " eventBusTest, lockAlarm setMyAdapter adapter != null start...");
            listAdapter.setDoorbellMessages(messageInfos);
            if (editMode) {
                listAdapter.setDeleteMode(true);
                listAdapter.setShowDate(true);
            } else {
                listAdapter.setDeleteMode(false);
                listAdapter.setShowDate(false);
                listAdapter.setAllSelected(allSelected);
            }
            listAdapter.refresh();
        } else {
            ToastLog.logDebug(logTag, " eventBusTest, lockAlarm setMyAdapter adapter == null start...");
            listAdapter = new LockMessageAdapter(this, nickName, 2);
            listAdapter.setDoorbellMessages(messageInfos);
            if (editMode) {
                listAdapter.setDeleteMode(true);
                listAdapter.setShowDate(true);
            } else {
                listAdapter.setDeleteMode(false);
                listAdapter.setShowDate(false);
                listAdapter.setAllSelected(allSelected);
            }
        }
        // The adapter is set again on every call, so the list redraws from the current
        // messageInfos even when the adapter was reused.
        singleLayoutListview.setAdapter(listAdapter);
    }

    /**
     * Unlike setEmptyView, this also shows or hides the recycler itself and leaves emptyView
     * untouched.
     */
    public void updateListVisibility() {
        if (userRole == 47 || userRole == 71 || userRole == 73 || userRole == 68 || userRole == 69
                || userRole == 1004 || userRole == 1005 || userRole == 1007 || userRole == 1008 || userRole == 1011
                || userRole == 1012 || userRole == 1022 || userRole == 1023 || userRole == 11000 || userRole == 11001
                || userRole == 64 || userRole == 65 || userRole == 66
        ) {
            singleLayoutListview.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            recyclerLockMsgAlarmParent.setVisibility(View.VISIBLE);
        } else {
            singleLayoutListview.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            recyclerLockMsgAlarmParent.setVisibility(View.GONE);
        }


    }

    /**
     * Builds the URL with the shared DoorBellService client, which must already exist when an
     * image is opened.
     */
    public String getAlarmImageUrl(String fid, String serviceContext, String bid) {
        return DoorBellService.client.getImageUrl(fid, serviceContext, bid).toString();
    }

    /**
     * Loads the sorted alarm list for the given device and redraws it without checkboxes. An empty
     * result keeps the current alarmInfos and adapter state.
     */
    public void queryRefreshRecycler(String devId) {
        List infos = E1ProAlarmService.getInstance().queryAlarmMsgsSorted(userName, devId);
        if (infos != null && infos.size() > 0) {
            alarmInfos = infos;
            recyclerAdapter.refreshItems(devId, infos, false, userRole);
        }

    }

    /**
     * The first call creates the adapter from the current alarmInfos, makes it clickable and
     * routes child taps here. Later calls only refresh the items with the given delete mode.
     */
    public void setRecyclerAdapter(boolean isDeleteMode) {
        ToastLog.logDebug(logTag, " setRecyclerAdapter()... ");
        if (recyclerAdapter == null) {
            ToastLog.logDebug(logTag, " proInfoRecyclerAdapter is null... ");
            recyclerAdapter = new D1ProInfoRecyclerAdapter(this, userName, deviceId, nickName, alarmInfos, userStore, isDeleteMode, 0, userRole);
            loadMoreWrapper = new LoadMoreWrapper(recyclerAdapter);
            recyclerAdapter.setClickable(true);
            recyclerAdapter.setListener(this);
            recyclerLockMsgAlarmParent.setAdapter(recyclerAdapter);
        } else {
            ToastLog.logDebug(logTag, " proInfoRecyclerAdapter is not null... ");
            recyclerAdapter.refreshItems(deviceId, alarmInfos, isDeleteMode, userRole);
        }
    }

    @Override
    public void onItemChildClick(String devId, int parentPosition, int childPosition, View childView) {
        Intent intent = null;
        switch (parentPosition) {
            case 0:
                if (editMode) {
                    // In edit mode a tap toggles the mark and the count. For example, with 3 rows,
                    // tapping two of them gives count 2 and allSelected false, and tapping the
                    // third gives true.
                    if ((alarmInfos.get(childPosition)).getReservedFieldInt() == 0) {
                        selectedCount += 1;
                        (alarmInfos.get(childPosition)).setReservedFieldInt(1);
                    } else {
                        selectedCount -= 1;
                        (alarmInfos.get(childPosition)).setReservedFieldInt(0);
                    }
                    recyclerAdapter.updateItems(deviceId, alarmInfos, true, userRole);
                    notifySelectionChanged();
                    boolean isAllSelect = true;
                    if (alarmInfos.size() != selectedCount) {
                        isAllSelect = false;
                    }
                    allSelected = isAllSelect;
                } else {
                    // Outside edit mode a tap opens the alarm image.
                    openAlarmImage(childPosition);
                }

                break;
            case 1:
                // Shared devices, whose buddy row has isShare 1, get a not-supported toast and no
                // dialog.
                TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, userName);
                if (buddyInfo != null) {
                    ToastLog.logDebug(logTag, " clickMoreItem() buddy is not null... ");
                    if (buddyInfo.getIsShare() == 1) {
                        ToastLog.logDebug(logTag, " clickMoreItem() is child dev... ");
                        ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.the_device_does_not_support_feature);
                        return;
                    }
                }
                intent = new Intent("com.brivaro.doorbell.DialogBaseActivity");
                intent.putExtra("hint_type", 4);
                // The lock detail id is read from the current list before queryRefreshRecycler may
                // replace alarmInfos on the next line.
                intent.putExtra("lock_detail_id", alarmInfos.get(childPosition).getLockDetailId());
                intent.setPackage(getPackageName());
                queryRefreshRecycler(devId);
                break;

        }
        // The user name and device id are added for every intent started from this method.
        if (intent != null) {
            intent.putExtra("userName", userName);
            intent.putExtra("bid", devId);
            startActivity(intent);
        }

    }
}
