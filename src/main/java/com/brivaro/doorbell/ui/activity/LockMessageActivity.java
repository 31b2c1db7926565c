/*
 * Shows the lock alarm messages of one device for the time range saved under "startTime" and
 * "endTime", and lets the user select and delete them. The role extra picks one of two paths: a
 * RecyclerView fed by msgInfos (AlarmMessage rows from E1ProAlarmService, with the selection kept
 * in reservedFieldInt) or a SingleLayoutListView fed by alarmInfos (SmartLockMessageInfo rows,
 * with the selection kept in their selected flag). Edit mode is switched by setDeleteMenu, which
 * the AlarmCenter edit callback drives, and editMode, selectedCount and allSelected are shared by
 * the listeners, the click handlers and the delete code. Deletion runs on a worker thread and
 * finishes either through EventBus type 43 or through DeleteHandler message 102; on success each
 * path leaves edit mode by setting editMode to true and then calling setDeleteMenu.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.DeviceStatusInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.common.wrapper.LoadMoreWrapper;
import com.brivaro.doorbell.ui.fragment.adaper.D1ProInfoRecyclerAdapter;
import com.brivaro.doorbell.ui.view.SingleLayoutListView;

import app.request2.AlarmMsgLoader;
import app.request2.DeleteMessageRequest;

import adapter.LockMessageAdapter;

import app.callback.StateCallback;
import alarm.AlarmCenter;
import app.util.DateUtils;
import app.db3.AlarmUnreadTagManager;
import app.db3.BuddyInfoService;
import app.db3.E1ProAlarmService;
import app.db3.SmartDevInfoManager;
import app.db3.SmartLockMessageService;
import listener.SelectCountListener;
import listener.EditCallback;
import listener.EditStateListener;
import app.data.entity.AlarmMessage;
import app.data.entity.SmartDevInfo;
import app.data.entity.SmartLockMessageInfo;
import app.event.EventMessage;
import app.ui.ItemChildClickListener;
import app.log.ToastLog;
import app.wifi.NetworkUtils;
import app.storage.SecurePrefs;
import app.storage.UserPrefs;
import app.json.LockAlarmSync;
import app.util.DeviceToolsHelper;
import app.util.PictureUtils;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.StringUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements ItemChildClickListener so the recycler adapter can pass row child clicks back here
 * (see setRecyclerAdapter, which registers this activity as the adapter's listener).
 */
public class LockMessageActivity extends BaseActivity implements ItemChildClickListener {
    /**
     * Log tag used by every ToastLog call in this class.
     */
    private final String TAG = LockMessageActivity.class.getSimpleName();

    /**
     * Image in the empty view; setEmptyView assigns its background each time it runs.
     */
    @BindView(R.id.iv_msglist_empty)
    ImageView ivMsglistEmpty;
    @BindView(R.id.tv_msglist_hint)
    TextView tvMsglistHint;
    /**
     * Placeholder shown when the loaded list has no rows; only setEmptyView changes its
     * visibility.
     */
    @BindView(R.id.empty_view)
    View emptyView;
    /**
     * List view used by roles outside the recycler set; refreshAdapter attaches listAdapter to it.
     */
    @BindView(R.id.single_layout_listview)
    SingleLayoutListView singleLayoutListview;

    /**
     * Adapter for the SingleLayoutListView path, created lazily by refreshAdapter; resetEditState
     * assumes it already exists.
     */
    private LockMessageAdapter listAdapter;

    /**
     * Preference store that supplies the "startTime" and "endTime" strings every query and refresh
     * in this class reads.
     */
    public UserPrefs settingStore;
    /**
     * Secure store that supplies "uid" and "token" for the sync and delete requests.
     */
    public SecurePrefs prefs;

    // 当前是否处于编辑模式
    private boolean editMode = false;
    /**
     * True after select-all has been toggled on; it is also recomputed on each single-item toggle
     * by comparing selectedCount with the list size.
     */
    private boolean allSelected = false;
    // 当前选择的条数
    private int selectedCount = 0;

    /**
     * Rows for the SmartLockMessageService path; loadListData and setDeleteMenu replace the list
     * object itself, not only its contents.
     */
    private List<SmartLockMessageInfo> alarmInfos = new ArrayList<>();
    /**
     * Rows for the E1ProAlarmService path; a reservedFieldInt of 1 marks a row as selected and 0
     * as not selected.
     */
    private List<AlarmMessage> msgInfos = new ArrayList<>();
    // 等待执行删除操作的记录
    private List<SmartLockMessageInfo> delInfos = new ArrayList<>();
    // 待删除的item集合
    private final List<AlarmMessage> pendingDelete = new ArrayList<>();

    /**
     * Logged-in user name from Prefs, used as the owner key in every database query.
     */
    private String userName;
    private String userId;
    private String uid;
    /**
     * Device id taken from the "bid" extra; EventBus type 21 messages for any other device are
     * ignored.
     */
    private String devId;
    private String token;
    /**
     * Lock id from the "lid" extra; the SmartLockMessageService path returns early when it is
     * empty.
     */
    private String lockId;
    private String nick;
    /**
     * Device role from the "role" extra (0 when missing); the role chooses the list path, the
     * delete path and the layout adjustments.
     */
    private int role;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Recycler used by the recycler-role path; initRefreshView gives it a vertical layout manager.
     */
    @BindView(R.id.recycler_lock_msg_alarm_parent)
    RecyclerView recyclerLockMsgAlarmParent;
    /**
     * Parent layout whose measured height is the base for adjustListHeight.
     */
    @BindView(R.id.realy_parent_h)
    RelativeLayout realyParentH;
    /**
     * Bottom delete bar; it is visible only while edit mode has rows to select.
     */
    @BindView(R.id.realy_alarm_info_delete)
    RelativeLayout realyAlarmInfoDelete;

    /**
     * Must be 0 for a confirmed dialog choice to start a delete and for message 102 to apply one;
     * onViewClicked resets it to 0 before each dialog.
     */
    private int deleteFlag = 0;
    /**
     * Created on the main thread together with the activity, so the timeout and delete-result
     * messages are handled on the UI thread even though deleteSelected posts from a worker thread.
     */
    private final DeleteHandler handler = new DeleteHandler(this);

    /**
     * Cached by updateSelectCount from AlarmCenter each time the count is published.
     */
    private SelectCountListener editController;
    private D1ProInfoRecyclerAdapter proAdapter;
    /**
     * Wraps proAdapter when the adapter is first built; the recycler itself gets proAdapter
     * directly.
     */
    private LoadMoreWrapper loadMoreWrapper;

    /**
     * Checkbox from the delete dialog layout; onViewClicked hides it.
     */
    private CheckBox deleteCheckBox;
    /**
     * While true, adjustListHeight does nothing; onCreate sets it and the edit-state callback
     * clears it, so heights change only after the first edit toggle.
     */
    private boolean heightLocked;
    /**
     * Set just before a SmartLockMessage delete request is sent, and cleared by the first message
     * 102, so a later duplicate result is not applied again.
     */
    private boolean requestPending;

    /**
     * Handles the select-all toggle from AlarmCenter; events for any type other than
     * "lockMessageType" are dropped. Each event with isChecked true flips allSelected. For
     * example, with 5 messages the first event gives selectedCount 5 and sets every flag to 1, and
     * the next event gives selectedCount 0 and sets every flag to 0.
     */
    EditStateListener editListener = (isChecked, type) -> {
        if (!type.equals("lockMessageType")) {
            return;
        }
        if (isChecked) {
            allSelected = !allSelected;
            ToastLog.logDebug(TAG, " 全选状态: ", allSelected);
            if (allSelected) {
                // This broader role set decides which list gives the count, while the narrower set
                // below decides which adapter shows the new state.
                if (role == 1004 || role == 11000 || role == 11001
                        || role == 1008 || role == 1023 || role == 1022 || role == 1011
                        || PictureUtils.getInstance().isIndoorDeviceType(role)
                        || role == 1012 || role == 64 || role == 73 || role == 66 || role == 65 || role == 1007
                        || role == 1005 || role == 47) {
                    selectedCount = msgInfos.size();
                } else {
                    selectedCount = alarmInfos.size();
                }
            } else {
                selectedCount = 0;
            }
            if (role == 1004 || role == 11000 || role == 11001 || role == 1007 || role == 1005 || role == 47) {
                for (int i = 0; i < msgInfos.size(); i++) {
                    // A count of 0 means deselect-all, so every reservedFieldInt is set to 0; any
                    // other count sets every row to 1.
                    if (selectedCount == 0) {
                        msgInfos.get(i).setReservedFieldInt(0);
                    } else {
                        msgInfos.get(i).setReservedFieldInt(1);
                    }
                }
                // proAdapter is created only in setRecyclerAdapter, so this line requires that a
                // list has been loaded before select-all is used.
                proAdapter.refreshItems(devId, msgInfos, true, role);
            } else {
                // List path: the adapter applies select-all itself instead of per-row flags.
                listAdapter.setAllSelected(allSelected);
            }
            // 更新选择的数量
            updateSelectCount();
        }
    };

    // 编辑返回监听
    StateCallback deleteListener = new StateCallback() {

        // visFlag comes from the edit controller, and editMode is set to its opposite before
        // setDeleteMenu runs, because setDeleteMenu flips editMode again. For example,
        // visFlag=true makes editMode false, so setDeleteMenu takes the "enter edit mode" branch.
        @Override
        public void onStateChanged(boolean visFlag, int type, boolean isSupportFaceService) {
            ToastLog.logDebug(TAG, " 编辑按钮操作返回... ");
            ToastLog.logDebug(TAG, " 编辑按钮操作返回 status: ", visFlag, " type: ", type, " isSupportFaceService: ", isSupportFaceService);
            heightLocked = false;
            editMode = !visFlag;
            setDeleteMenu(isSupportFaceService);
        }
    };

    /**
     * Empty callback object that onResume registers with AlarmCenter.
     */
    EditCallback callback = new EditCallback() {
    };

    /**
     * Receives the delete confirmation dialog's button choice. Only index 0 with deleteFlag 0
     * starts a delete, and the network is checked again because it can drop while the dialog is
     * open.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        super.onClick(dialogInterface, which);
        dialogInterface.dismiss();
        if (which == 0 && deleteFlag == 0) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.network_error));
            } else {
                deleteSelected();
            }
        }
    }

    /**
     * Delete bar click: it opens a confirmation dialog only when the network is up and at least
     * one row is selected; otherwise it shows a toast and returns.
     */
    @OnClick
    public void onViewClicked(View view) {
        int id = view.getId();
        // 删除按钮
        if (id == R.id.realy_alarm_info_delete) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.network_error));
                return;
            }

            if (selectedCount <= 0) {
                ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.not_deletd_obj);
                return;
            }

            // Reset so the dialog result in onClick(DialogInterface, int) and the result in
            // message 102 are both allowed to proceed.
            deleteFlag = 0;
            final View contentView = getDialogHelper().showDialogWithView(LockMessageActivity.this, com.brivaro.doorbell.commons.R.string.deletd_select_alarms, R.layout.alarminfo_delete_dialog_item);
            deleteCheckBox = contentView.findViewById(R.id.iv_delete);
            TextView tip = (TextView) contentView.findViewById(R.id.tv_delete_text);
            // The dialog layout's checkbox and text are hidden, so the dialog only asks for
            // confirmation.
            deleteCheckBox.setVisibility(View.GONE);
            tip.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Navigation bar back button closes the activity directly, without the edit-mode handling in
     * onBackPressed.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_nav_bar_left_btn_parent) {
            finish();
        }
    }

    /**
     * Sends the delete request from a new thread so the UI is not blocked; it does nothing unless
     * editMode is true. The six-role recycler path hands the whole msgInfos list to
     * AlarmMsgLoader, and its result comes back as EventBus type 43. The other path sends only the
     * selected SmartLockMessageInfo rows, and its result comes back as handler message 102.
     */
    private void deleteSelected() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (editMode) {
                    if (role == 1004 || role == 11000 || role == 11001 || role == 1007 || role == 1005 || role == 47) {
                        if (msgInfos != null && msgInfos.size() > 0) {
                            // Posts a 30 s timeout that shows a network-error toast; EventBus type
                            // 43 removes it when the result arrives first.
                            handler.sendEmptyMessageDelayed(0, 30000);
                            // Passes msgInfos with its reservedFieldInt selection flags; type 43
                            // later removes the rows marked 1 from the local store.
                            new AlarmMsgLoader(LockMessageActivity.this, msgInfos, userId, token, uid, devId, 0);
                        } else {
                            ToastLog.logDebug(TAG, " 没有数据，不执行删除操作... ");
                        }
                    } else {
                        // The loading dialog is shown on the main thread (a dialog can't be made
                        // on this worker thread). It is closed when handler message 102 arrives.
                        runOnUiThread(() -> showLoadingDialog(LockMessageActivity.this, -1, false));
                        requestPending = true;
                        if (alarmInfos != null && alarmInfos.size() > 0) {
                            // delInfos is rebuilt on every attempt, so it holds only this
                            // request's selection when message 102 reads it.
                            if (delInfos != null) {
                                delInfos.clear();
                            } else {
                                delInfos = new ArrayList<>();
                            }

                            for (int i = 0; i < alarmInfos.size(); i++) {
                                SmartLockMessageInfo info = (SmartLockMessageInfo) alarmInfos.get(i);
                                if (info.getSelected()) {
                                    delInfos.add(info);
                                }
                            }

                            // 待删除记录数
                            int size = delInfos.size();
                            // Collects the oid of each selected record, in list order, for one
                            // batch request.
                            String[] oidArray = new String[size];
                            for (int m = 0; m < size; m++) {
                                oidArray[m] = ((SmartLockMessageInfo) delInfos.get(m)).getOid();
                            }
                            // The lock id, service context and device id are taken from the first
                            // selected record, and the whole batch is sent under those values.
                            String lid = ((SmartLockMessageInfo) delInfos.get(0)).getLid();
                            String serviceContext = ((SmartLockMessageInfo) delInfos.get(0)).getServiceContext();
                            String mid = ((SmartLockMessageInfo) delInfos.get(0)).getDevid();
                            // The result is posted to handler with what 102, where it is applied
                            // on the main thread.
                            new DeleteMessageRequest(LockMessageActivity.this, handler, 102).deleteMessages(oidArray, serviceContext, lid, mid);
                        } else {
                            ToastLog.logDebug(TAG, " 没有数据，不执行删除操作... ");
                        }
                    }
                } else {
                    ToastLog.logDebug(TAG, " 非编辑状态，不执行删除操作... ");
                }
            }
        }).start();
    }

    /**
     * Order matters here: views are bound before getIntentData (initRefreshView touches bound
     * views), and initData runs before loadListData because the load needs settingStore, userName
     * and the intent's devId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_msg);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // Keeps list heights fixed until the first edit-state callback clears this flag.
        heightLocked = true;
        getIntentData();
        initData();
        loadListData();
    }

    /**
     * Registers the select-all listener and the edit callback with AlarmCenter each time the
     * activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 注册 "编辑" 监听
        AlarmCenter.addEditStateListener(editListener);
        AlarmCenter.registerEditCallback(callback);
        ToastLog.logInfo(TAG, " eventBusTest, LockMessageActivity onResume start...");
    }

    /**
     * Marks alarms as read when the screen is left. Role 1002 updates the tag of every smart
     * device stored under this user and device, and other roles update devId; after that, devId is
     * updated again for every role.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (StringUtils.isNotEmpty(userName) && StringUtils.isNotEmpty(devId)) {
            if (role == 1002) {
                // Each returned record's sid is used as a separate device id for the unread tag.
                List<SmartDevInfo> smartDevInfos = SmartDevInfoManager.getInstance().queryByUserNameMid(userName, devId);
                if (smartDevInfos != null && smartDevInfos.size() > 0) {
                    for (int i = 0; i < smartDevInfos.size(); ++i) {
                        String did = smartDevInfos.get(i).getSid();
                        AlarmUnreadTagManager.getInstance().updateAlarmTag(1, did, userName);
                    }
                }
            } else {
                AlarmUnreadTagManager.getInstance().updateAlarmTag(1, devId, userName);
            }
        }
        AlarmUnreadTagManager.getInstance().updateAlarmTag(1, devId, userName);
        ToastLog.logInfo(TAG, " eventBusTest, LockMessageActivity onPause start...");
    }

    /**
     * Removes pending timeout and result messages so none are handled after destroy, then stops
     * EventBus delivery.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registers the edit-state callback and loads credentials. It must run before loadListData and
     * before any refresh or delete request, since those read userName, userId, uid and token.
     */
    public void initData() {
        // 注册 "编辑" 返回监听
        AlarmCenter.registerLockStateCallback(deleteListener);
        // The stores are created only once, so a second call keeps the same instances.
        if (settingStore == null) {
            settingStore = new UserPrefs(this);
        }
        if (prefs == null) {
            prefs = new SecurePrefs(this);
        }
        // 当前登录用户名
        userName = Prefs.getUserName();

        // The server address, which the sync and delete requests take first (as in LockAlarmActivity).
        userId = ServerConfig.getServerIp();
        uid = prefs.getString("uid");
        token = prefs.getString("token");
    }

    /**
     * Reads the lid, bid, nick and role extras. Recycler-set roles also get their RecyclerView and
     * swipe refresh set up here, once per creation; onNewIntent does not repeat this.
     */
    public void getIntentData() {
        lockId = getIntent().getStringExtra("lid");
        devId = getIntent().getStringExtra("bid");
        nick = getIntent().getStringExtra("nick");
        role = getIntent().getIntExtra("role", 0);
        if (role == 1004 || role == 11000 || role == 11001 || role == 1011
                || role == 1008 || role == 1023 || role == 1022 || PictureUtils.getInstance().isIndoorDeviceType(role)
                || role == 1012 || role == 64 || role == 73 || role == 66 || role == 65 || role == 1007 || role == 1005 || role == 47) {
            initRefreshView();
        }
    }

    /**
     * Back in edit mode leaves edit mode instead of closing for list-path roles. Recycler-path
     * roles always finish; in edit mode they only re-enable swipe refresh first.
     */
    @Override
    public void onBackPressed() {
        ToastLog.logDebug(TAG, " onBackPressed() visflag: ", editMode);
        // Read once and used for the reload below; only startTime is checked, and only for
        // logging.
        String startTime = settingStore.getString("startTime");
        String endTime = settingStore.getString("endTime");
        if (!StringUtils2.isEmpty(startTime)) {
            ToastLog.logDebug(TAG, " onBackPressed() startTime: ", startTime);
        } else {
            ToastLog.logDebug(TAG, " onBackPressed() startTime is null.. ");
        }
        if (role == 1004 || role == 11000 || role == 11001 || role == 1007 || role == 1005 || role == 47
                || PictureUtils.getInstance().isIndoorDeviceType(role)
                || role == 1008 || role == 1023 || role == 1022 || role == 1011 || role == 1012
                || role == 65 || role == 66 || role == 73 || role == 64
                ) {
            if (msgInfos != null) {
                msgInfos.clear();
            }
            if (editMode) {
                swipeRefreshLayout.setEnabled(true);
                finish();
            } else {
                finish();
            }
        } else {
            if (alarmInfos != null) {
                alarmInfos.clear();
            }
            if (editMode) {
                // Reloads the time range so alarmInfos again holds every row in range, each
                // unselected.
                List devAlarmInfos = SmartLockMessageService.getInstance().queryByTimeRange(userName, devId, lockId, startTime, endTime);
                // editMode is true here, so this sets it to false; the callback below and the
                // delete bar visibility then use false.
                editMode = !editMode;
                if (!devAlarmInfos.isEmpty()) {
                    for (int i = 0; i < devAlarmInfos.size(); i++) {
                        ((SmartLockMessageInfo) devAlarmInfos.get(i)).setSelected(false);
                        alarmInfos.add((SmartLockMessageInfo) devAlarmInfos.get(i));
                    }
                    allSelected = false;
                    selectedCount = 0;
                    updateSelectCount();
                    if (alarmInfos != null && !alarmInfos.isEmpty()) {
                        for (SmartLockMessageInfo alarmInfo : alarmInfos) {
                            alarmInfo.setSelected(false);
                        }
                    }
                    refreshAdapter();
                } else {
                    setEmptyView(false);
                }

                // Tells the edit controller that edit mode ended (type 2 for this list).
                AlarmCenter.getStateCallback().onStateChanged(editMode, 2, false);
                if (editMode) {
                    realyAlarmInfoDelete.setVisibility(View.VISIBLE);
                } else {
                    realyAlarmInfoDelete.setVisibility(View.GONE);
                }
                // A negative offset restores the list to the parent's full height.
                adjustListHeight(-150);
                // Runs again after the code above so the adapter's select-all and delete flags are
                // cleared as well; it requires listAdapter to exist.
                resetEditState();
            } else {
                finish();
            }
        }
    }

    /**
     * 重置编辑状态
     */
    private void resetEditState() {
        editMode = false;
        allSelected = false;
        selectedCount = 0;
        listAdapter.setAllSelected(allSelected);
        listAdapter.setDeleteMode(editMode);
        StateCallback stateCallback = AlarmCenter.getStateCallback();
        if (stateCallback != null) {
            stateCallback.onStateChanged(editMode, 2, false);
        }
    }

    /**
     * Fills the list for the stored range and returns early if startTime, endTime, userName or
     * devId is empty (or lockId, on the list path). Both times must parse as long values. The
     * recycler path loads only the start day, while the list path loads the full range.
     */
    private void loadListData() {
        String startTime = settingStore.getString("startTime");
        String endTime = settingStore.getString("endTime");
        if (StringUtils2.isEmpty(startTime)) {
            ToastLog.logDebug(TAG, " queryListDataRefreshListView() startTime is null... ");
            return;
        }

        if (StringUtils2.isEmpty(endTime)) {
            ToastLog.logDebug(TAG, " queryListDataRefreshListView() endTime is null... ");
            return;
        }

        ToastLog.logDebug(TAG, " queryListDataRefreshListView() startTime: ", startTime);
        ToastLog.logDebug(TAG, " queryListDataRefreshListView() endTime: ", endTime);
        // Only the start day feeds the recycler query; endYtd is computed for the log only.
        String startYtd = DateUtils.formatYmd(Long.parseLong(startTime));
        String endYtd = DateUtils.formatYmd(Long.parseLong(endTime));
        ToastLog.logDebug(TAG, " queryListDataRefreshListView() startYtd: ", startYtd);
        ToastLog.logDebug(TAG, " queryListDataRefreshListView() endYtd: ", endYtd);

        if (StringUtils2.isEmpty(userName)) {
            ToastLog.logDebug(TAG, " queryListDataRefreshListView() userName is null... ");
            return;
        }

        if (StringUtils2.isEmpty(devId)) {
            ToastLog.logDebug(TAG, " queryListDataRefreshListView() devId is null... ");
            return;
        }

        if (role == 1004 || role == 11000 || role == 11001 || role == 1011
                || PictureUtils.getInstance().isIndoorDeviceType(role)
                || role == 1008 || role == 1023 || role == 1022 || role == 1012 || role == 64 || role == 73 || role == 66 || role == 65 || role == 1007
                || role == 1005 || role == 47) {
            // The final argument 1 is the message type used for every E1ProAlarmService query in
            // this class.
            msgInfos = E1ProAlarmService.getInstance().queryAlarmMsgsByDay(userName, devId, startYtd, 1);
            if (msgInfos != null && msgInfos.size() > 0) {
                updateListVisibility();
                setEmptyView(true);
                for (int i = 0; i < msgInfos.size(); i++) {
                    // Clears every selection flag so a reload always starts with nothing selected.
                    msgInfos.get(i).setReservedFieldInt(0);
                }
                // false asks the adapter to hide the selection checkboxes.
                setRecyclerAdapter(false);
                ToastLog.logDebug(TAG, " queryListDataRefreshListView() msgInfos.size(): ", msgInfos.size());
            } else {
                setEmptyView(false);
                ToastLog.logDebug(TAG, " queryListDataRefreshListView() msgInfos empty data... ");
            }
        } else {
            if (StringUtils2.isEmpty(lockId)) {
                ToastLog.logDebug(TAG, " queryListDataRefreshListView() lid is null... ");
                return;
            }
            // The list path queries the full range by time, not by day.
            alarmInfos = SmartLockMessageService.getInstance().queryByTimeRange(userName, devId, lockId, startTime, endTime);
            if (alarmInfos != null && alarmInfos.size() > 0) {
                updateListVisibility();
                ToastLog.logDebug(TAG, " queryListDataRefreshListView() infos: ", alarmInfos.toString());
                setEmptyView(true);
                for (int i = 0; i < alarmInfos.size(); i++) {
                    alarmInfos.get(i).setSelected(false);
                }
                refreshAdapter();
            } else {
                setEmptyView(false);
                ToastLog.logDebug(TAG, " queryListDataRefreshListView() infos empty data... ");
            }
        }
    }

    /**
     * Publishes selectedCount to the controller registered in AlarmCenter (type 2), if any, and
     * caches that controller in editController.
     */
    private void updateSelectCount() {
        editController = AlarmCenter.getCountChangedListener();
        if (editController != null) {
            editController.onCountChanged(selectedCount, 2);
        }
    }

    /**
     * Creates listAdapter on the first call and updates it on later calls. In edit mode it shows
     * checkboxes and dates; outside edit mode it hides them and applies allSelected. The adapter
     * is set on the list view in both cases.
     */
    private void refreshAdapter() {
        if (listAdapter != null) {
            ToastLog.logDebug(TAG, " eventBusTest, lockmsg setMyAdapter adapter != null start...");
            listAdapter.setLockMessages(alarmInfos);
            listAdapter.setHintShown(false);
            if (editMode) {
                listAdapter.setDeleteMode(true);
                listAdapter.setShowDate(true);
            } else {
                listAdapter.setDeleteMode(false);
                listAdapter.setShowDate(false);
                listAdapter.setAllSelected(allSelected);
            }
            // refresh is called only for an existing adapter; a new one is set on the view right
            // after it is built.
            listAdapter.refresh();
        } else {
            ToastLog.logDebug(TAG, " eventBusTest, lockmsg setMyAdapter adapter == null start...");
            listAdapter = new LockMessageAdapter(this, nick, 1);
            listAdapter.setLockMessages(alarmInfos);
            listAdapter.setHintShown(false);
            if (editMode) {
                listAdapter.setDeleteMode(true);
                listAdapter.setShowDate(true);
            } else {
                listAdapter.setDeleteMode(false);
                listAdapter.setShowDate(false);
                listAdapter.setAllSelected(allSelected);
            }
        }
        singleLayoutListview.setAdapter(listAdapter);
    }

    /**
     * Toggles one row in edit mode for the list path. The list position is shifted by one, so
     * position 1 maps to alarmInfos index 0. For example, with 3 rows and 2 selected, checking the
     * third row makes selectedCount 3 and allSelected true.
     */
    @OnItemClick
    public void onItemClicked(View view, int position) {
        final int index = position - 1;
        if (editMode) {
            // The row's holder comes from the view tag that LockMessageAdapter sets.
            LockMessageAdapter.LockMessageHolder holder = (LockMessageAdapter.LockMessageHolder) view.getTag();
            holder.deleteCheck.toggle();
            if (holder.deleteCheck.isChecked()) {
                selectedCount++;
                ((SmartLockMessageInfo) alarmInfos.get(index)).setSelected(true);
                // The background colour shows the selection state along with the checkbox.
                holder.itemLayout.setBackgroundResource(com.brivaro.doorbell.commons.R.color.alarm_list_item_bg_color);
            } else {
                selectedCount--;
                ((SmartLockMessageInfo) alarmInfos.get(index)).setSelected(false);
                holder.itemLayout.setBackgroundResource(com.brivaro.doorbell.commons.R.color.white);
            }
            updateSelectCount();
            allSelected = alarmInfos.size() == selectedCount;
        }
    }

    /**
     * Reuses this instance for a new device: it replaces the intent fields, drops the old list
     * rows, and reloads the list for the new device and role.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        devId = getIntent().getStringExtra("bid");
        lockId = getIntent().getStringExtra("lid");
        role = getIntent().getIntExtra("role", 0);
        nick = getIntent().getStringExtra("nick");
        if (alarmInfos != null && !alarmInfos.isEmpty()) {
            alarmInfos.clear();
        }
        ToastLog.logDebug(TAG, " onNewIntent() start... ");
        loadListData();
    }

    /**
     * Runs on the main thread for each posted EventMessage. Handled types: 42 shows loading, 21
     * adds a new message, 43 is the recycler delete result, 172 is a finished refresh, and 189 is
     * a data update with an error code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage message) {
        switch (message.getType()) {
            case 42:
                showLoadingDialog(this, -1, false);
                break;
            case 21:
                String bidStr = message.getDetail();
                String oid = message.getmTitle();
                // Messages for other devices are ignored; bidStr must be non-null here or equals
                // throws.
                if (!bidStr.equals(devId)) {
                    ToastLog.logDebug(TAG, " newLockMessage bidStr != devId ");
                    return;
                }
                SmartLockMessageInfo alarmInfo = SmartLockMessageService.getInstance().queryByOid(oid);

                // 刷新数据，更新列表
                String startTime = settingStore.getString("startTime");
                String endTime = settingStore.getString("endTime");
                // alarmInfo must exist in the store for this oid, otherwise getTime is called on
                // null.
                String alarmTime = alarmInfo.getTime();
                boolean timeIllegal = StringUtils.isBlank(alarmTime) || StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime);
                if (timeIllegal) {
                    ToastLog.logDebug(TAG, "alarmTime isBlank or startTime isBlank or endTime isBlank !!!");
                    return;
                }
                long aTime = Long.parseLong(alarmTime);
                long sTime = Long.parseLong(startTime);
                // The range is inclusive at both ends. For example, with start 1000 and end 2000,
                // an alarm at 1500 is put at the top of the list and one at 2500 is only logged.
                if (sTime <= aTime && aTime <= Long.parseLong(endTime)) {
                    alarmInfo.setSelected(false);
                    alarmInfos.add(0, alarmInfo);
                    refreshAdapter();
                } else {
                    ToastLog.logDebug(TAG, "alarmTime <= startTime or alarmTime >= endTime !!!");
                }
                break;
            case 43:
                // Cancels the 30 s delete timeout posted by deleteSelected.
                handler.removeMessages(0);
                int code = message.getCount();
                // Code 0 is success; any other code only shows a toast, and the local rows stay.
                if (code == 0) {
                    // 更新数据
                    if (pendingDelete != null && pendingDelete.size() > 0) {
                        pendingDelete.clear();
                    }
                    ToastLog.logDebug(TAG, " 删除成功，清理本地数据... ");
                    // Rows still marked 1 are the ones sent to the server, so they are the ones
                    // removed from the local store.
                    for (int i = 0; i < msgInfos.size(); i++) {
                        if (msgInfos.get(i).getReservedFieldInt() == 1) {
                            pendingDelete.add((AlarmMessage) msgInfos.get(i));
                        }
                    }
                    E1ProAlarmService.getInstance().deleteSelectedAlarmMsgs(pendingDelete);

                    // 切换编辑模式状态
                    editMode = true;
                    // 切换底部删除菜单状态
                    setDeleteMenu(false);
                    // 重置状态
                    AlarmCenter.getStateCallback().onStateChanged(false, 2, false);
                } else {
                    ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.loading_failed_network_error);
                }
                dismissLoadingDialog();
                break;
            case 172:
                // Cancels the 15 s refresh timeout posted by the swipe refresh listener.
                handler.removeMessages(0);
                ToastLog.logDebug(TAG, " 锁消息列表更新数据... ");
                // Cleared so a failed reload leaves an empty list rather than stale rows.
                msgInfos.clear();
                loadListData();
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                break;
            case 189:
                ToastLog.logDebug(TAG, " 更新锁消息数据... ");
                int errorCode = message.getCount();
                ToastLog.logDebug(TAG, " 更新锁消息数据 errorCode: ", errorCode);
                // These three codes make the list empty and show a server error, without
                // reloading.
                if (errorCode == 4607 || errorCode == 4609 || errorCode == 4601) {
                    ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.commons.R.string.connection_server_error));
                    if (alarmInfos != null) {
                        alarmInfos.clear();
                    }
                    refreshAdapter();
                    return;
                }
                boolean isHasData = message.getFlag();
                ToastLog.logDebug(TAG, " 更新锁消息数据 isHasData: ", isHasData);
                loadListData();
                break;
        }
    }

    /**
     * Sets up the recycler's vertical layout and the swipe refresh. A pull is ignored unless the
     * server address, uid, token, user name and devId are all non-blank. Otherwise it posts a 15 s
     * timeout and requests a sync for the stored range; event 172 cancels that timeout and
     * reloads.
     */
    public void initRefreshView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerLockMsgAlarmParent.setLayoutManager(mLayoutManager);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#4DB6AC"));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh()
            {
                final String tagRefresh = "test_refresh_lock_msg_data:";
                ToastLog.logDebug(tagRefresh, " onRefresh() start... ");
                if (StringUtils.isBlank(userId) || StringUtils.isBlank(uid)
                        || StringUtils.isBlank(token) || StringUtils.isBlank(userName)
                        || StringUtils.isBlank(devId)) {
                    ToastLog.logDebug(TAG, " onRefresh() data is null... ");
                    return;
                }
                // The timeout shows a network-error toast if event 172 does not remove it first.
                handler.sendEmptyMessageDelayed(0, 15000);
                String startTime = settingStore.getString("startTime");
                String endTime = settingStore.getString("endTime");
                if (!StringUtils2.isEmpty(startTime) && !StringUtils2.isEmpty(endTime)) {
                    LockAlarmSync.requestAlarmDataRefresh(role, userId, uid, token, userName, devId, startTime, endTime);
                } else {
                    ToastLog.logDebug(TAG, " 开始时间或者结束时间为空... ");
                }
            }
        });
    }

    /**
     * Picks the visible container for the loaded list; only the six roles listed here get the
     * swipe and recycler views.
     */
    public void updateListVisibility() {
        if (role == 47 || role == 1007 || role == 1004 || role == 1005 || role == 11000 || role == 11001) {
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
     * Handles child clicks from the recycler adapter. childId 1 opens the lock record detail
     * dialog, and childId 0 toggles a row's selection in edit mode; other ids do nothing.
     */
    @Override
    public void onItemChildClick(String bid, int childId, int index, View view) {
        Intent intent = null;
        switch (childId) {
            case 1:
                // 查看E1Pro开锁更多信息
                ToastLog.logDebug(TAG, " 修改E1Pro开锁昵称 visflag... ", editMode);
                if (editMode) {
                    ToastLog.toastShortMessage(LockMessageActivity.this, getString(com.brivaro.doorbell.R.string.lock_update_nick_hint));
                    return;
                }

                // 判断当前是否是设备的共享成员，共享成员无法修改
                TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
                // A buddy record with isShare equal to 1 marks a shared member, who is not allowed
                // to change this.
                if (info != null) {
                    ToastLog.logDebug(TAG, " clickMoreItem() buddy is not null... ");
                    if (info.getIsShare() == 1) {
                        // 子账号(共享成员)无法重命名
                        ToastLog.logDebug(TAG, " clickMoreItem() is child dev... ");
                        ToastLog.toastShortRes(this, com.brivaro.doorbell.R.string.the_device_does_not_support_feature);
                        return;
                    }
                }

                intent = new Intent("com.brivaro.doorbell.DialogBaseActivity");
                // Limits the implicit intent to this app's own package.
                intent.setPackage(getPackageName());
                intent.putExtra("hint_type", 4);
                // index must be a valid msgInfos position, or this get throws.
                intent.putExtra("lock_detail_id", (((AlarmMessage) msgInfos.get(index)).getLockDetailId()));

                // 刷新列表
                refreshItemsForLock(bid);
                break;
            case 0:
                if (editMode) {
                    // reservedFieldInt toggles between 0 and 1 and selectedCount follows it. For
                    // example, 2 of 3 selected plus one new selection gives 3 and allSelected
                    // true.
                    if (((AlarmMessage) msgInfos.get(index)).getReservedFieldInt() == 0) {
                        selectedCount++;
                        ((AlarmMessage) msgInfos.get(index)).setReservedFieldInt(1);
                    } else {
                        selectedCount--;
                        ((AlarmMessage) msgInfos.get(index)).setReservedFieldInt(0);
                    }
                    // true keeps the checkboxes visible while the new flags are drawn.
                    proAdapter.updateItems(devId, msgInfos, true, role);
                    updateSelectCount();
                    allSelected = msgInfos.size() == selectedCount;
                }
                break;
            default:
                break;
        }
        // Only childId 1 builds an intent; the shared extras are added just before it starts.
        if (intent != null) {
            intent.putExtra("userName", userName);
            intent.putExtra("bid", bid);
            startActivity(intent);
        }
    }

    /**
     * 刷新E1Pro开锁列表
     */
    public void refreshItemsForLock(String bid) {
        List e1ProAlarmMsgInfosAll = E1ProAlarmService.getInstance().queryAlarmMsgsSorted(userName, bid);
        String startTime = settingStore.getString("startTime");
        String startYtd = DateUtils.formatYmd(Long.parseLong(startTime));
        List e1ProAlarmMsgInfos = E1ProAlarmService.getInstance().queryAlarmMsgsByDay(userName, devId, startYtd, 1);
        if (e1ProAlarmMsgInfos != null && e1ProAlarmMsgInfos.size() > 0) {
            ToastLog.logDebug(TAG, " e1ProAlarmMsgInfosAll: ", e1ProAlarmMsgInfosAll.size());
            ToastLog.logDebug(TAG, " e1ProAlarmMsgInfos: ", e1ProAlarmMsgInfos.size());
            proAdapter.refreshItems(bid, e1ProAlarmMsgInfos, false, role);
        }
    }

    /**
     * Switches edit mode based on editMode's current value: true means leave edit mode and false
     * means enter it. Entering loads every stored message for the device (not just one day),
     * clears all selections and shows the delete bar. Leaving reloads the day view and restores
     * the height. startTime must hold a parsable long, even on the list path where startYtd is
     * only logged.
     */
    public void setDeleteMenu(boolean isSupportFaceService) {
        ToastLog.logDebug(TAG, " setDeleteMenu() start... ");
        settingStore.getString("endTime");
        String startTime = settingStore.getString("startTime");
        String startYtd = DateUtils.formatYmd(Long.parseLong(startTime));
        ToastLog.logDebug(TAG, " setDeleteMenu() startYtd: ", startYtd);
        if (role == 1004 || role == 11000 || role == 11001 || role == 1011 || role == 1008 || role == 1023 || role == 1022 || PictureUtils.getInstance().isIndoorDeviceType(role)
                || role == 1012 || role == 64 || role == 73 || role == 66 || role == 65 || role == 1007 || role == 1005 || role == 47) {
            // The old rows are dropped before either branch requeries, so no stale selection
            // survives.
            if (msgInfos != null) {
                msgInfos.clear();
            }
            if (editMode) {
                // 关闭编辑模式
                msgInfos = E1ProAlarmService.getInstance().queryAlarmMsgsByDay(userName, devId, startYtd, 1);
                swipeRefreshLayout.setEnabled(true);
                editMode = false;
                allSelected = false;
                adjustListHeight(-150);
                realyAlarmInfoDelete.setVisibility(View.GONE);
                if (!msgInfos.isEmpty()) {
                    for (int i = 0; i < msgInfos.size(); i++) {
                        msgInfos.get(i).setReservedFieldInt(0);
                    }
                    setEmptyView(true);
                    setRecyclerAdapter(false);
                } else {
                    setEmptyView(false);
                }
            } else {
                // 切换编辑模式
                msgInfos = E1ProAlarmService.getInstance().queryAlarmMsgsByTypeSorted(userName, devId, 1);
                // Swipe refresh is disabled while rows are selectable, so a refresh cannot replace
                // them.
                swipeRefreshLayout.setEnabled(false);
                if (msgInfos != null && msgInfos.size() > 0) {
                    realyAlarmInfoDelete.setVisibility(View.VISIBLE);
                    if (!msgInfos.isEmpty()) {
                        for (int i = 0; i < msgInfos.size(); i++) {
                            msgInfos.get(i).setReservedFieldInt(0);
                        }
                        selectedCount = 0;
                        updateSelectCount();
                        setEmptyView(true);
                        setRecyclerAdapter(true);
                    } else {
                        setEmptyView(false);
                    }
                } else {
                    // With nothing to edit, the controller is told (type 3) and the method returns
                    // with editMode still false; if no state callback is set, it goes on and sets
                    // editMode to true.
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
                    // Shrinks the list to make room for the delete bar: 30 px when face service is
                    // supported, otherwise 150 px. Leaving edit mode restores the full height.
                    adjustListHeight(30);
                } else {
                    adjustListHeight(150);
                }
            }
        } else {
            if (alarmInfos != null) {
                alarmInfos.clear();
            }
            // The list path cannot query without a lock id, so both entering and leaving stop here
            // when it is empty.
            if (StringUtils2.isEmpty(lockId)) {
                ToastLog.logDebug(TAG, " setDeleteMenu() lid is null... ");
                return;
            }

            // Loads every message for this user, device and lock, newest first, as the edit list.
            alarmInfos = SmartLockMessageService.getInstance().queryByLidDevidUserDesc(userName, devId, lockId);
            if (editMode) {
                editMode = false;
                allSelected = false;
                adjustListHeight(-150);
                realyAlarmInfoDelete.setVisibility(View.GONE);
                // Leaving edit mode shows the day's list again (the edit list was cleared above).
                loadListData();
            } else {
                if (alarmInfos != null && alarmInfos.size() > 0) {
                    realyAlarmInfoDelete.setVisibility(View.VISIBLE);
                    if (!alarmInfos.isEmpty()) {
                        for (int i = 0; i < alarmInfos.size(); i++) {
                            // 每个item对应的checkbox状态都默认设置为false(未选中状态)
                            alarmInfos.get(i).setSelected(false);
                        }
                        selectedCount = 0;
                        updateSelectCount();
                        refreshAdapter();
                    } else {
                        setEmptyView(false);
                    }
                } else {
                    realyAlarmInfoDelete.setVisibility(View.GONE);
                    StateCallback stateCallback = AlarmCenter.getStateCallback();
                    if (stateCallback != null) {
                        // Same empty-list exit as the recycler branch, but it reports type 2.
                        stateCallback.onStateChanged(editMode, 2, false);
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
     * Sets the empty image and text, then shows the swipe container or the list view depending on
     * the role. The empty view is hidden when isHasData is true and shown when it is false. The
     * role check includes the inclusive range 1014 to 1049.
     */
    public void setEmptyView(boolean isHasData) {
        ToastLog.logDebug(TAG, " setEmptyView() start...isHasData: ", isHasData);
        ivMsglistEmpty.setBackgroundResource(com.brivaro.doorbell.R.drawable.lock_msglist_empty);
        tvMsglistHint.setText(com.brivaro.doorbell.R.string.no_msg_tx);
        if (role == 47
                || role == 68 || role == 69 || role == 32000
                || role == 1004 || role == 1005 || role == 1007
                || role == 1008 || role == 11000 || role == 11001
                || role == 65 || role == 66 || role == 73 || role == 64 || role == 1011
                || role == 1012 || role == 1010 || (role >= 1014 && role <= 1049)
                || role == 71 || role == 72 || role == 73 || role == 24001 || role == 24002) {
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
     * Builds proAdapter and attaches it to the recycler on the first call, registering this
     * activity for child clicks. Later calls only refresh it with the current msgInfos. isVisible
     * controls whether the selection checkboxes are shown.
     */
    public void setRecyclerAdapter(boolean isVisible) {
        ToastLog.logDebug(TAG, " setRecyclerAdapter()... ");
        if (proAdapter == null) {
            ToastLog.logDebug(TAG, " proInfoRecyclerAdapter is null... ");
            proAdapter = new D1ProInfoRecyclerAdapter(this, userName, devId, nick, msgInfos, prefs, isVisible, 1, role);
            loadMoreWrapper = new LoadMoreWrapper(proAdapter);
            proAdapter.setClickable(true);
            proAdapter.setListener(this);
            recyclerLockMsgAlarmParent.setAdapter(proAdapter);
        } else {
            ToastLog.logDebug(TAG, " proInfoRecyclerAdapter is not null... ");
            proAdapter.refreshItems(devId, msgInfos, isVisible, role);
        }
    }

    /**
     * Handler that holds the activity only through a WeakReference, so queued timeout or result
     * messages do not keep a destroyed activity alive; messages that arrive after collection are
     * only logged.
     */
    private static class DeleteHandler extends Handler {
        private final String tag = DeleteHandler.class.getSimpleName();
        private final WeakReference activityRef;

        public DeleteHandler(LockMessageActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LockMessageActivity activity = (LockMessageActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // what 0 is the delete or refresh timeout posted with a delay; it only shows a
                    // toast.
                    case 0:
                        // 消息列表删除记录超时
                        ToastLog.toastShortRes(activity, com.brivaro.doorbell.R.string.loading_failed_network_error);
                        break;
                    case 102:
                        // 锁消息列表删除记录回调
                        if (activity.requestPending) {
                            activity.requestPending = false;
                            // msg.obj must be a non-null Boolean for this unboxing to succeed.
                            boolean isSuccess = (Boolean) msg.obj;
                            // 处理删除逻辑
                            if (isSuccess && activity.deleteFlag == 0
                                    && activity.delInfos != null && !activity.delInfos.isEmpty()) {
                                // This inner check is only logging; the outer condition already
                                // requires delInfos to be non-empty.
                                if (activity.delInfos == null || activity.delInfos.isEmpty()) {
                                    ToastLog.logDebug(tag, "alarmInfo, onReceiver-->delateAlarm delInfos isEmpty!!!");
                                }
                                if (activity.delInfos != null && !activity.delInfos.isEmpty()) {
                                    ToastLog.logDebug(tag,"MessageTest, delInfos.size(): ", activity.delInfos.size());
                                }
                                SmartLockMessageService.getInstance().deleteByList(activity.delInfos);
                                activity.selectedCount = 0;
                                activity.updateSelectCount();
                                // When the deleted count is at least the loaded count, every row
                                // is gone, so the list is cleared instead of being reloaded row by
                                // row.
                                if (activity.alarmInfos != null && activity.delInfos != null
                                    && activity.delInfos.size() >= activity.alarmInfos.size()) {
                                    ToastLog.logDebug(tag,"lockMessage, onReceiver-->delateMessage devAlarmInfosForEdit >= devAlarmInfos");
                                    activity.alarmInfos.clear();
                                }
                                ToastLog.logInfo(tag, "lockMsgInfo, onReceiver-->deleteLockMsg EventBus Post DELETE_LOCK_MSG...");
                                DeviceStatusInfo updateInfo = new DeviceStatusInfo();
                                updateInfo.setName("deleteLockMsg");
                                // Other screens can observe the DeviceStatusInfo named
                                // "deleteLockMsg" through EventBus.
                                EventBus.getDefault().post(updateInfo);
                                // 切换编辑状态
                                activity.editMode = true;
                                // 重置编辑状态
                                activity.setDeleteMenu(false);
                                AlarmCenter.getStateCallback().onStateChanged(false, 2, false);
                            }
                        }
                        // The loading dialog is closed for every message 102, whether or not it
                        // was applied.
                        activity.dismissLoadingDialog();
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " CouponVerifyActivity-->activity is null... ");
            }
            // The base class handling runs for every message, including when the activity is gone.
            super.handleMessage(msg);
        }
    }

    /**
     * 动态调整listView高度
     */
    private void adjustListHeight(int offset) {
        if (heightLocked) {
            return;
        }
        // lp is read, but only the child's params are changed below.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) realyParentH.getLayoutParams();
        // Roles in this set size the swipe container; all other roles size the single list view.
        if (role == 1005 || role == 1008 || role == 1011 || role == 1023 || role == 1022
                || PictureUtils.getInstance().isIndoorDeviceType(role) || role == 1012 || role == 64 || role == 73 || role == 66 || role == 65
                || role == 1004 || role == 11000 || role == 11001 || role == 1007 || role == 47) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) swipeRefreshLayout.getLayoutParams();
            if (p != null) {
                int screenHeight = DeviceToolsHelper.getScreenHeight(this);
                int listHeight = realyParentH.getHeight();
                if (screenHeight > 0 && listHeight > 0) {
                    p.height = offset > 0 ? listHeight - offset : listHeight;
                    swipeRefreshLayout.setLayoutParams(p);
                }
            }
        } else {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) singleLayoutListview.getLayoutParams();
            if (p != null) {
                int screenHeight = DeviceToolsHelper.getScreenHeight(this);
                int listHeight = realyParentH.getHeight();
                if (screenHeight > 0 && listHeight > 0) {
                    p.height = offset > 0 ? listHeight - offset : listHeight;
                    singleLayoutListview.setLayoutParams(p);
                }
            }
        }
    }
}
