/*
 * Shows a device's alarm messages in a list and lets the user open an alarm image or, in edit
 * mode, select messages to delete or mark as read. initData reads the device from the launching
 * intent and works out whether cloud storage is open before it builds the CloudAlarmPresenter with
 * that flag. The presenter's results come back through AlarmView callbacks such as
 * showAlarmMessages and onDeleteResult. Edit-mode toggles, date and filter changes and select-all
 * requests arrive through callbacks registered with AlarmCenter, and selection counts go back
 * through AlarmCenter's count listener. AlarmHandler runs three actions by message code: 0 hides
 * the loading dialog, 1 reports a request timeout and 2 leaves edit mode.
 */
package com.brivaro.doorbell.ui.activity.c03.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.c03.C03AlarmImageShowActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.view.SingleLayoutListView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import alarm.presenter.CloudAlarmPresenter;

import app.callback.ItemCallback;
import app.db3.BuddyInfoService;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.ui2.MessageListAdapter;
import app.util.AppHolder;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.InputDialogManager;

import com.jaeger.library.StatusBarUtil;

import app.wifi.NetworkUtils;
import alarm.AlarmCenter;
import contract.AlarmView;
import listener.SelectCountListener;
import listener.AlarmTypeListener;

/**
 * Also acts as the click listener for the bottom confirmation dialog, so a confirm tap lands in
 * onClick and runs whatever pendingAction records.
 */
public class C03MessageInfoActivity extends BaseMvpActivity<CloudAlarmPresenter> implements AlarmView, android.content.DialogInterface.OnClickListener {
    private static final String TAG = "C03MessageInfoActivity";

    @BindView(com.brivaro.doorbell.R.id.single_layout_listview)
    SingleLayoutListView singleLayoutListview;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.iv_msglist_empty)
    ImageView ivMsglistEmpty;
    @BindView(R.id.tv_msglist_hint)
    TextView tvMsglistHint;

    @BindView(R.id.linear_edit_mode)
    RelativeLayout linearEditMode;
    @BindView(R.id.realy_parent_h)
    RelativeLayout realyParentH;
    /**
     * True only when the device's stored cloud status is exactly "open". It is fixed once in
     * getIntentData and passed to the presenter's constructor.
     */
    boolean cloudOpen = false;

    private String devId, accountId, devNick, accountName;
    private DevEntityObj devEntity;

    private boolean editMode = false;//whether in edit mode
    /**
     * Running count of checked rows. Single taps move it up or down by one, select-all sets it to
     * the full message count or 0, and the read and delete buttons act only while it is above 0.
     */
    private int selectedCount = 0;
    private boolean allSelected = false;
    private MessageListAdapter adapter = null;
    private LoadingDialog loadingDialog5;
    private DoorbellUtils loadingHelper;
    private SelectCountListener alarmQueryTask;
    private InputDialogManager bottomDialog;
    private CheckBox deleteCheckBox;
    private int navBarHeight = 0;
    /**
     * Starts true in onCreate, which turns adjustListHeight into a no-op. It stays that way until
     * the first edit-state change from AlarmCenter clears it.
     */
    private boolean layoutLocked;
    /**
     * Action confirmed by the bottom dialog: 0 deletes the selected messages and 2 marks them as
     * read.
     */
    private int pendingAction = 0;

    /**
     * Guards the timeout message so the timeout toast and preference reset happen once for each
     * armed request.
     */
    private boolean requestPending = true;
    /**
     * Set to false after the image viewer returns, so the following onResume skips reloading a
     * single time.
     */
    private boolean needRefresh = true;

    /**
     * Created once per activity and shared by every delayed action. onDestroy empties its queue so
     * no message reaches a destroyed activity.
     */
    private final AlarmHandler handler = new AlarmHandler(this);

    /**
     * Registered with AlarmCenter in initData. It is how outside controls (filter index, date
     * picker, edit toggle) drive this screen.
     */
    private final ItemCallback alarmListCallback = new ItemCallback() {

        @Override
        public List getItems() {
            // Hands AlarmCenter the list the presenter currently holds, without copying it here.
            return presenter.getPendingTimes();
        }

        @Override
        public void onIndexChanged(int position) {
            ToastLog.logDebug(TAG, "onAlarmTypeChange, position: " + position);
            presenter.setFilter(position);
        }

        @Override
        public void onDateChanged(Date selectedDate) {
            showLoading();
            // The spinner is shown before the reload, and showAlarmMessages hides it again once
            // the presenter delivers the new list.
            presenter.changeDate(selectedDate);
        }

        @Override
        public void onFlagChanged(boolean flag) {//Edit state change
            ToastLog.logDebug(TAG, "editMessage.");
            // Unlocking first lets the resize below take effect. Every later call to
            // adjustListHeight then resizes too, including those from onBackPressed and
            // exitEditMode.
            layoutLocked = false;
            editMode = flag;
            allSelected = false;
            selectedCount = 0;
            if (editMode) {
                linearEditMode.setVisibility(View.VISIBLE);
                // A positive height makes room for the edit bar and a negative one hides it, with
                // the amount taken from navBarHeight.
                adjustListHeight(navBarHeight);
            } else {
                adapter.clearSelection();
                linearEditMode.setVisibility(View.GONE);
                adjustListHeight(-navBarHeight);
            }
            adapter.setEditMode(editMode);
            adapter.notifyDataSetChanged();
        }
    };
    private final AlarmTypeListener settingChangeListener = new AlarmTypeListener() {

        @Override
        public void selectAll(boolean enable, String key) {
            // Only events keyed "alarmMessageType" with enable set count as a select-all tap. Any
            // other key or a false flag is ignored.
            if (key.equals("alarmMessageType")) {
                if (enable == true) {
                    // Each tap flips the state. With 12 messages, the first tap sets selectedCount
                    // to 12 and the second sets it back to 0.
                    allSelected = !allSelected;
                    int count = presenter.getAlarmMsgCount();
                    if (allSelected) {
                        selectedCount = count;
                    } else {
                        selectedCount = 0;
                    }
                    // Sends the new count to AlarmCenter's listener before the adapter redraws the
                    // check marks.
                    queryAlarmPage();
                    adapter.setAllSelected(allSelected);
                }
            }
        }
    };

    /**
     * Full reload of the message list, run from onResume unless the image viewer has just
     * returned.
     */
    private void resumeData() {
        ToastLog.logDebug(TAG, " resumeData() start.");
        showLoading();
        presenter.searchAlarmMsg();
    }


    /**
     * Shared exit path after a delete result or a mark-as-read confirmation, both posted as
     * handler message 2. It also stops the pending timeout and dismisses its dialog before it
     * resets the list. The selection counters are left as they are.
     */
    private void exitEditMode() {
        cancelPendingRequest();
        editMode = false;
        adapter.clearSelection();
        linearEditMode.setVisibility(View.GONE);
        adjustListHeight(-navBarHeight);
        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
        AlarmCenter.setEditMode(false, 1, false);
    }

    /**
     * value is the height of the edit bar in pixels: positive shrinks the list to make room for
     * the bar, negative or zero hides it. For example, with a parent 1800 px high and a value of
     * 150, the list becomes 1650 px and the bar 150 px. With -150, the list becomes 1800 px and
     * the bar 0.
     */
    private void adjustListHeight(int value) {
        // While layoutLocked is set, visibility still changes elsewhere but the list and edit bar
        // keep their sizes.
        if (!layoutLocked){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) singleLayoutListview.getLayoutParams();
            RelativeLayout.LayoutParams editLayoutParams = (RelativeLayout.LayoutParams) linearEditMode.getLayoutParams();

            int heightPx = DeviceToolsHelper.getScreenHeight(this);
            int heightDp = realyParentH.getHeight();
            // Both heights are 0 until the layout has been measured. A call made before that
            // changes nothing.
            if (heightPx > 0 && heightDp > 0) {
                // The list is sized from the parent container's current height, not the screen
                // height, so the screen height only serves as a readiness check.
                int newValue = value > 0 ? heightDp - value : heightDp;
                if (layoutParams != null) {
                    layoutParams.height = newValue;
                    ToastLog.logDebug(TAG, " MessageInfoActivity-->layoutParams.height: ", newValue);
                    singleLayoutListview.setLayoutParams(layoutParams);
                }

                if (editLayoutParams != null) {
                    if (value > 0) {
                        editLayoutParams.height = value;
                    } else {
                        editLayoutParams.height = 0;
                    }

                    ToastLog.logDebug(TAG, " MessageInfoActivity-->editLayoutParams.height: ", editLayoutParams.height);
                    linearEditMode.setLayoutParams(editLayoutParams);
                }
            }
        }
    }

    /**
     * Fetches the listener fresh on each call because AlarmCenter may replace it. The second
     * argument is always 0 here.
     */
    private void queryAlarmPage() {
        alarmQueryTask = AlarmCenter.getCountChangedListener();
        if (alarmQueryTask != null) {
            alarmQueryTask.onCountChanged(selectedCount, 0);
        }
    }


    /**
     * Must run before the presenter is built in initData, since it sets devId and cloudOpen, which
     * the presenter needs. If the intent has no "devEntityObj", devId stays null and the adapter
     * gets no title.
     */
    private void getIntentData() {
        devEntity = (DevEntityObj) getIntent().getSerializableExtra("devEntityObj");
        adapter = new MessageListAdapter(this);
        if (devEntity != null) {
            devId = devEntity.getDevId();
            devNick = devEntity.getDevNick();
            adapter.setTitle(devNick);
        }
        accountName = AppHolder.getDoorBellService().getUserName();
        accountId = AppHolder.getDoorBellService().getUid();

        updateCloudState();
        // The adapter's select-all setting follows the cloud state read just above.
        adapter.setSelectAll(cloudOpen);
    }

    private void openAlarmImage(String path) {
        Intent intent = new Intent(this, C03AlarmImageShowActivity.class);
        intent.setPackage(getPackageName());
        intent.putExtra("path", path);
        // Request code 1 is what onActivityResult checks to skip the next reload.
        startActivityForResult(intent, 1);
    }

    public void setListVisible(boolean value) {
        if (value) {
            singleLayoutListview.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            singleLayoutListview.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void startRequestTimeout() {
        // Arms a 60-second timeout as message 1. cancelPendingRequest withdraws it, and it also
        // goes when the queue is emptied in onDestroy.
        requestPending = true;
        // message 1: request timeout
        handler.sendEmptyMessageDelayed(1, 1000 * 60);
    }

    public void cancelPendingRequest() {
        if (loadingHelper != null) {
            loadingHelper.dismissLoading();
        }
        if (handler != null) {
            // Removes only the timeout, so a queued message 0 or 2 still runs.
            handler.removeMessages(1);
        }
    }

    @Override
    public void onDeleteResult(boolean success) {
        // Shows a long toast whatever the outcome, then posts message 2 so edit mode closes on the
        // handler's turn.
        Toast.makeText(C03MessageInfoActivity.this, success ? "删除成功" : "删除失败",
                android.widget.Toast.LENGTH_LONG).show();
        // message 2: leave edit mode
        handler.sendEmptyMessage(2);
    }

    @Override
    public int getLayoutId() {
        return R.layout.c03_messageinfo_layout;
    }

    @Override
    public Dialog getProgressDialog(Context context, int textResId, boolean isCancelable) {
        // Created lazily with the application context and reused. The same helper is dismissed
        // later by cancelPendingRequest and by the timeout handler.
        if (loadingHelper == null) {
            loadingHelper = new DoorbellUtils(getApplicationContext());
        }
        return loadingHelper.showLoadingDialog(context, textResId, isCancelable);
    }

    @Override
    public void hideLoading() {
        if (loadingDialog5 != null) {
            loadingDialog5.close();
        }
        // Cancels the 8-second auto-dismiss so a stale message 0 doesn't fire against a later
        // spinner.
        handler.removeMessages(0);
    }

    @Override
    public void showLoading() {
        // Depends on loadingDialog5 having been created in initView.
        loadingDialog5.setLoadingText("")
                .setSuccessText("")
                .setFailedText("")
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setShowTime(300)
                .setLoadStyle(0)
                .show();

        // message 0: dismiss the loading dialog after a delay
        handler.sendEmptyMessageDelayed(0, 1000 * 8);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initData() {
        ToastLog.logDebug(TAG, "Step....initData");
        getIntentData();
        // Reuses the base class's preferences object when it already exists and creates one only
        // if it is missing.
        if (preferences == null) {
            preferences = new SecurePrefs(this);
        }
        navBarHeight = preferences.getInt("navigation_bar_height");
        // A missing or non-positive stored height falls back to 150 px for the edit bar.
        if (navBarHeight <= 0) {
            navBarHeight = 150;
        }
        // The presenter is built after getIntentData because its constructor takes cloudOpen and
        // bindDevice takes devId.
        this.presenter = new CloudAlarmPresenter(cloudOpen);
        presenter.attachView(this);
        presenter.bindDevice(devId);
        AlarmCenter.registerItemCallback(alarmListCallback);
    }

    @Override
    public void initView() {
        ivMsglistEmpty.setBackgroundResource(com.brivaro.doorbell.R.drawable.lock_msglist_empty);
        tvMsglistHint.setText(com.brivaro.doorbell.commons.R.string.xm_dev_alarm_empty_message);
        // Created at most once. showLoading assumes it exists.
        if (loadingDialog5 == null) {
            loadingDialog5 = new LoadingDialog(this);
        }
        singleLayoutListview.setAdapter(adapter);
    }

    @Override
    public void onImageDownloaded(boolean success, Bitmap bitMapFileName) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 is the image viewer started by openAlarmImage. Android calls onActivityResult
        // before onResume, so the flag is already false when onResume checks it.
        if (requestCode == 1) {
            needRefresh = false;
        }
        ToastLog.logDebug(TAG, "requestCode=" + requestCode + "\t resultCode="
                + resultCode);
    }

    @Override
    public void onBackPressed() {
        ToastLog.logDebug(TAG, "onBackPressed");
        // Back first leaves edit mode and resets the selection counters. The activity finishes
        // only when back is pressed outside edit mode.
        if (editMode) {
            editMode = false;
            adjustListHeight(-navBarHeight);
            linearEditMode.setVisibility(View.GONE);
            allSelected = false;
            selectedCount = 0;
            adapter.clearSelection();
            adapter.setEditMode(editMode);
            adapter.notifyDataSetChanged();
            AlarmCenter.setEditMode(editMode, 1, false);
        } else {
            finish();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Index 0 is taken as confirm. Any other button only closes the dialog.
        if (which == 0) {// confirm
            switch (pendingAction) {
                case 0:
                    // The network is checked again at confirm time, because it may have dropped
                    // since the delete button was tapped.
                    if (NetworkUtils.isNetworkConnected(this)) {
                        getProgressDialog(this, -1, false);
                        startRequestTimeout();
                        // The checkbox comes from the dialog view inflated in onViewClicked, which
                        // is why delete can only be confirmed after that method has run.
                        presenter.deleteSelected(deleteCheckBox.isChecked());
                    } else {
                        ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.network_error));
                    }
                    break;
                case 2:// mark as read
                    getProgressDialog(this, -1, false);
                    startRequestTimeout();
                    presenter.markSelectedDownloaded();
                    // Unlike delete, mark-as-read leaves edit mode at once instead of waiting for
                    // a result callback.
                    handler.sendEmptyMessage(2);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastLog.logInfo(TAG, " eventBusTest, C03MessageInfoActivity onCreate start...");
        
        StatusBarUtil.setColor(this, Color.WHITE,0);
        ButterKnife.bind(this);
        // Locks resizing until the first edit-state change, which also lets the layout be measured
        // first.
        layoutLocked = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastLog.logInfo(TAG, " eventBusTest, C03MessageInfoActivity onDestroy start...");
        presenter.release();
        if (adapter != null) {
            adapter = null;
        }

        cancelPendingRequest();
        // Passing null clears every queued message code at once, including 0 and 2.
        handler.removeCallbacksAndMessages(null);
    }

    @OnItemClick(R.id.single_layout_listview)
    public void onItemClicked(View view, int listPosition) {
        // List positions run one ahead of message indexes, so a tap on list position 3 refers to
        // message 2.
        int position = listPosition - 1;
        if (editMode) {
            // toggleSelection returns true when the row becomes checked, and the count follows
            // that result.
            if (adapter.toggleSelection(position)) {
                selectedCount++;
            } else {
                selectedCount--;
            }
            queryAlarmPage();
            // Select-all state is worked out again after each tap, so checking the last unchecked
            // row by hand has the same effect as select-all.
            allSelected = presenter.getAlarmMsgCount() == selectedCount;
            adapter.notifyDataSetChanged();
        } else {
            // Outside edit mode a tap marks the message, starts its download and opens its image
            // path in the viewer with request code 1.
            presenter.markDownloaded(position);
            presenter.downloadItem(position);
            openAlarmImage(presenter.getAlarmMsg(position).getImagePath());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ToastLog.logInfo(TAG, " eventBusTest, C03MessageInfoActivity onPause start...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToastLog.logInfo(TAG, " eventBusTest, C03MessageInfoActivity onResume start...");

        // Missing network or storage only shows a toast. The reload below still runs.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastLog.toastShortMessage(C03MessageInfoActivity.this, getString(com.brivaro.doorbell.R.string.network_error));
        }
        if (!FileHelper.isExternalStorageMounted()) {
            ToastLog.toastShortText(this, getString(com.brivaro.doorbell.R.string.sdcard_not_available));
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Registered again on every resume, so select-all events reach this activity while it is
        // in front.
        AlarmCenter.registerAlarmTypeListener(settingChangeListener);
        // needRefresh skips one reload and then resets itself, so the resume after that reloads as
        // usual.
        if (needRefresh) {
            resumeData();
        } else {
            needRefresh = true;
        }
    }

    @OnClick({R.id.realy_alarm_info_read, R.id.realy_alarm_info_delete})
    public void onViewClicked(View view) {
        ToastLog.logDebug(TAG, "onViewClicked");
        View vInflate = null;
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.realy_alarm_info_delete:
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastLog.toastShortMessage(C03MessageInfoActivity.this, getString(com.brivaro.doorbell.R.string.network_error));
                } else {
                    // Delete needs both a connection and at least one checked row before
                    // pendingAction is set and the dialog opens.
                    if (selectedCount > 0) {
                        pendingAction = 0;
                        vInflate = getBottomDialog().showDialogWithView(C03MessageInfoActivity.this,
                                com.brivaro.doorbell.commons.R.string.deletd_select_alarms, R.layout.alarminfo_delete_dialog_item);
                        deleteCheckBox = (CheckBox) vInflate.findViewById(R.id.iv_delete);
                    } else {
                        ToastLog.toastShortRes(C03MessageInfoActivity.this, com.brivaro.doorbell.R.string.not_deletd_obj);
                    }
                }
                break;
            case com.brivaro.doorbell.R.id.realy_alarm_info_read:
                // Mark-as-read needs only a selection. The network is not checked here or on
                // confirm.
                if (selectedCount > 0) {
                    pendingAction = 2;
                    getBottomDialog().showDefaultDialog(C03MessageInfoActivity.this,
                            com.brivaro.doorbell.R.string.selected_message_mark_read);
                } else {
                    ToastLog.toastShortRes(C03MessageInfoActivity.this, com.brivaro.doorbell.R.string.not_deletd_obj);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showAlarmMessages(List list) {
        hideLoading();
        // Empty or full is decided by the presenter's count, not by the size of the list passed
        // in.
        if (presenter.getAlarmMsgCount() <= 0) {
            setListVisible(false);
            Toast.makeText(this, "未查询到报警推送消息", Toast.LENGTH_LONG).show();
        } else {
            setListVisible(true);
            ToastLog.logInfoMessage(TAG, "onUpdateView. list.size: " + list.size());
            adapter.setMessages(list);
        }
    }

    public void updateCloudState() {
        TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, AppHolder.getDoorBellService().getUid());
        String cloud_status = null;
        if (!EmptyChecker.isEmpty(tabBuddyInfo)) {
            cloud_status = tabBuddyInfo.getCloud_status();
        } else {
            ToastLog.logDebug(TAG, " getCloudState() info is null... ");
        }
        // A blank status, a missing record, or any value other than "open" leaves cloudOpen false.
        cloudOpen = StringUtils.isNotBlank(cloud_status) && "open".equals(cloud_status) ? true : false;
    }

    public InputDialogManager getBottomDialog() {
        // Built on first use and reused afterwards, with this activity registered as its listener
        // so confirmations return to onClick.
        if (bottomDialog == null) {
            bottomDialog = new InputDialogManager();
            bottomDialog.setClickListener(this);
        }
        return bottomDialog;
    }


    /**
     * Holds the activity only through a WeakReference, so queued delayed messages do not keep a
     * strong reference to it.
     */
    private static class AlarmHandler extends Handler {
        private final WeakReference activityRef;

        AlarmHandler(C03MessageInfoActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final C03MessageInfoActivity activity = (C03MessageInfoActivity) activityRef.get();

            switch (msg.what) {
                case 0:// dismiss loading
                    activity.hideLoading();
                    break;
                case 1:// request timeout
                    // Acts only while a request is still marked pending and clears the mark at
                    // once, so the toast and preference reset happen once per startRequestTimeout
                    // call.
                    if (activity.requestPending) {
                        activity.requestPending = false;
                        ToastLog.logInfo(TAG, " mBaseFragmentHandler reqTimeout start...");
                        activity.loadingHelper.dismissLoading();
                        // When the "isDelDev" flag is set, it is cleared along with
                        // "initiativeDelDev" before the timeout toast is shown.
                        if (activity.preferences.getBoolean("isDelDev")) {
                            activity.preferences.putBoolean("initiativeDelDev", false);
                            activity.preferences.putBoolean("isDelDev", false);
                        }
                        ToastLog.toastShortText(activity,activity.getResources()
                                .getString(com.brivaro.doorbell.R.string.internet_error));
                    }
                    break;
                case 2:// leave edit mode
                    // Runs the same exit path for both the delete result and the mark-as-read
                    // confirmation.
                    activity.exitEditMode();
                    break;
            }
        }
    }
}
