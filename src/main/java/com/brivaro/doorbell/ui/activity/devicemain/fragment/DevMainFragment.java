/*
 * Shows one device's message history as five list types chosen by currentMsgType; each type has
 * its own data list and DevMainMsgAdapter, and all share one chooseList of per-row selection
 * flags. loadAlarmData, refreshRingRecords and requestLeaveMessages start background requests.
 * Their outcomes are handled in refreshData (EventBus events) and in WeakHandler, which lower
 * pendingRequests and schedule a debounced loadCurrentList that rereads the local database for the
 * chosen day. In selection mode deleteSelected gathers the ticked rows, confirmDelete opens a
 * dialog, and onClick sends the delete. WeakHandler or event 43 then prunes the local rows.
 * onCreate must set the dates and arguments before loadData builds the adapters and starts the
 * first loads.
 */
package com.brivaro.doorbell.ui.activity.devicemain.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.basemvp.BaseFragment;
import com.brivaro.doorbell.bean.ChooseMsgBean;
import com.brivaro.doorbell.bean.LeaveMsgPlayBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.PaidOkBean;
import com.brivaro.doorbell.ui.activity.AlarmImageShowActivity;
import com.brivaro.doorbell.ui.activity.PhotoBrowser;
import com.brivaro.doorbell.ui.activity.c110.AlarmC110Activity;
import com.brivaro.doorbell.ui.activity.devicemain.adapter.DevMainMsgAdapter;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.twoimgage.ExoDualPlayerActivity;
import com.brivaro.doorbell.ui.activity.twoimgage.TwoPartImagesActivity;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.db3.E1ProAlarmService;
import app.db3.PaidInfoManager;
import app.db3.PirMessageService;
import app.db3.VisitorRecordService;
import app.event.EventMessage;
import app.log.ToastLog;
import app.data.entity.AlarmMessage;
import app.data.entity.DeviceDetailsInfo;
import app.data.entity.PirMessageInfo;
import app.data.entity.TabInfoBundle;
import app.data.entity.VisitorRecord;
import app.wifi.NetworkUtils;
import app.request2.AlarmMsgLoader;
import app.request2.DeleteMessageRequest;
import app.request2.LeaveMessageRequest;
import app.request2.MessageFetcher;
import app.storage.SecurePrefs;
import app.json.LockAlarmSync;
import app.util.AppHolder;
import app.util.EmptyChecker;
import app.util.InputDialogManager;
import app.util.PictureUtils;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.StringUtils2;
import app.doorbell.util.DateFormatter;
import app.util.DateUtils;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class DevMainFragment extends BaseFragment implements
        DevMainMsgAdapter.OnItemActionListener, DialogInterface.OnClickListener {
    /**
     * Owner hook; onViewCreated calls onRefresh2 once the fragment's view exists, if a callback
     * was set through setCallback.
     */
    public interface RefreshCallback {
        void onRefresh2();

    }

    // Holds the fragment weakly so pending messages do not leak it
    private static class WeakHandler extends Handler {
        /**
         * Raw WeakReference to the owning fragment; handleMessage casts it back and skips all work
         * once it has been collected.
         */
        private final WeakReference mwfViewFragment;

        public WeakHandler(DevMainFragment fragment) {
            this.mwfViewFragment = new WeakReference(fragment);
        }

        /**
         * Every branch first checks that the fragment is still reachable. The message codes are
         * fixed numbers shared with the code that posts them, so changing a case value breaks that
         * pairing.
         */
        @Override
        public void handleMessage(Message msg) {
            DevMainFragment fragment = (DevMainFragment) this.mwfViewFragment.get();
            if (fragment != null) {
                switch (msg.what) {
                    // Code 0 is the delayed timeout that each delete path arms with
                    // sendEmptyMessageDelayed(0, 30000); if nothing cancels it within 30 s the
                    // user gets a network error toast and the loading dialog closes.
                    case 0:
                        ToastUtils.showShort(fragment.getString(R.string.loading_failed_network_error));
                        fragment.dismissLoading();
                        break;
                    case 3:
                        fragment.dismissLoading();
                        break;
                    // Payload must be a LeaveMsgPlayBean with a non-null list; anything else is
                    // ignored and the leave-message list keeps its rows.
                    case 5:
                        if (!EmptyChecker.isEmpty(msg.obj)) {
                            LeaveMsgPlayBean responseT = (LeaveMsgPlayBean) msg.obj;
                            if (responseT != null && responseT.getList() != null) {
                                fragment.updateLeaveMessages(responseT);
                            }
                        }
                        break;
                    case 6:
                        removeMessages(0);
                        int index;
                        // Walks backwards so removing a row does not shift the indexes still to be
                        // visited. For flags [F,T,F,T], index 3 is removed and then index 1; a
                        // forward walk would remove index 1 first and then miss the row that moved
                        // into it.
                        for (index = fragment.chooseList.size() - 1; index >= 0; index--) {
                            if (fragment.chooseList.get(index).isChoose()) {
                                // The data list is only trimmed while the index is inside it, but
                                // chooseList is trimmed in any case, so the two can only fall out
                                // of step if they were already of different sizes.
                                if (index < fragment.mLeaveMsgList.size())
                                    fragment.mLeaveMsgList.remove(index);
                                fragment.chooseList.remove(index);
                            }
                        }
                        fragment.leaveAdapter.notifyDataSetChanged();
                        fragment.dismissLoading();
                        break;
                    // obj must be a Boolean. On true, the selected PIR records are deleted from
                    // the local store and their rows are removed with the same reverse walk. On
                    // false, the rows stay and only the timeout is cancelled and the dialog
                    // closed.
                    case 100:
                        removeMessages(0);
                        if (((Boolean) msg.obj).booleanValue()) {
                            PirMessageService.getInstance().deleteInfoList(fragment.selectedRecords);
                            for (int index2 = fragment.chooseList.size() - 1; index2 >= 0; index2--) {
                                if (fragment.chooseList.get(index2).isChoose()) {
                                    if (index2 < fragment.catchList.size())
                                        fragment.catchList.remove(index2);
                                    fragment.chooseList.remove(index2);
                                }
                            }
                            fragment.pirMsgAdapter.notifyDataSetChanged();
                        }
                        fragment.dismissLoading();
                        break;
                    // Same pattern as case 100, for visitor ring records: on success selectedRings
                    // is removed from VisitorRecordService and the ticked rows leave mList and
                    // chooseList.
                    case 101:
                        removeMessages(0);
                        if (((Boolean) msg.obj).booleanValue()) {
                            VisitorRecordService.getInstance().deleteRecords(fragment.selectedRings);
                            for (int i = fragment.chooseList.size() - 1; i >= 0; i--) {
                                if (fragment.chooseList.get(i).isChoose()) {
                                    if (i < fragment.mList.size())
                                        fragment.mList.remove(i);
                                    fragment.chooseList.remove(i);
                                }
                            }
                            fragment.ringAdapter.notifyDataSetChanged();
                        }
                        fragment.dismissLoading();
                        break;
                    default:
                        break;
                }
            }
            // Runs even when the fragment is gone, so the base Handler still sees every message.
            super.handleMessage(msg);
        }
    }

    /**
     * True when every row is ticked; updateSelectAllState recomputes it from the counts, and the
     * select-all button flips it directly.
     */
    private boolean allSelected;
    private String bid;
    private Date catchDate;
    /**
     * Rows for list type 5; it is package-visible, and WeakHandler trims it after a successful
     * delete.
     */
    List<PirMessageInfo> catchList = new ArrayList<>();
    /**
     * One ChooseMsgBean per row of the list currently shown, in the same order, so index i in
     * chooseList refers to index i of that list. rebuildChooseList recreates it whenever a list is
     * reloaded or the selection mode changes.
     */
    private final List<ChooseMsgBean> chooseList = new ArrayList<>();
    private RefreshCallback callback;
    /**
     * Read from SecurePrefs key "not_support_collect" in onCreate and passed unchanged as the
     * extra of the same name to each viewer activity.
     */
    private boolean collectEnabled = true;
    /**
     * Selects the visible list: 1 msgList, 2 otherSMsgList, 3 mList, 4 mLeaveMsgList, 5 catchList.
     * Types 2 and 5 share recAlarmData and differ only by the adapter swapped into it.
     */
    private int currentMsgType = 1;
    private DoorbellUtils dialog;
    private int role;
    private Activity activity;
    private Context context;
    private TabBuddyInfo deviceBuddyInfo ;
    private DevMainMsgAdapter msgAdapter;
    private InputDialogManager inputDialogManager;
    private boolean isCommunityShare;
    private final List<LeaveMsgPlayBean.ListBean> mLeaveMsgList = new ArrayList<>();
    private final List<VisitorRecord> mList = new ArrayList<>();
    private final List<AlarmMessage> msgList = new ArrayList<>();

    /**
     * Rows for list type 2, read from E1ProAlarmService with last argument 0; list type 1 uses
     * argument 1.
     */
    private final List<AlarmMessage> otherSMsgList = new ArrayList<>();
    /**
     * From argument "silentAlarmRefresh"; when true, event 42 does not open the loading dialog.
     */
    private boolean isSilentRefresh;
    /**
     * Selection mode flag; onItemAction toggles ticks while it is true and opens the item
     * otherwise.
     */
    private boolean isSelect;

    /**
     * Filled by deleteSelected just before confirmDelete; each list is replaced with a new
     * ArrayList on each delete, so onClick and the handler read the snapshot taken at that moment.
     */
    private List<AlarmMessage> selectmsgList = new ArrayList<>();
    private List<VisitorRecord> selectedRings = new ArrayList<>();
    private List<PirMessageInfo> selectedRecords = new ArrayList<>();
    private List<LeaveMsgPlayBean.ListBean> selectedLeaveMsgs = new ArrayList<>();
    private ScrollListener scrollListener;
    private SecurePrefs prefs;

    @BindView(com.brivaro.doorbell.R.id.chooseALL)
    LinearLayout chooseALL;
    @BindView(com.brivaro.doorbell.R.id.imgChoose)
    ImageView imgChoose;
    @BindView(com.brivaro.doorbell.R.id.recAlarmData)
    RecyclerView recAlarmData;
    @BindView(com.brivaro.doorbell.R.id.recMsgData)
    RecyclerView recMsgData;
    @BindView(com.brivaro.doorbell.R.id.recRingData)
    RecyclerView recRingData;
    @BindView(com.brivaro.doorbell.R.id.rec_leave_msg_data)
    RecyclerView rec_leave_msg_data;
    @BindView(com.brivaro.doorbell.R.id.relEmpty)
    RelativeLayout relEmpty;
    @BindView(com.brivaro.doorbell.R.id.rl_cloud_paid)
    RelativeLayout rl_cloud_paid;
    @BindView(com.brivaro.doorbell.R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(com.brivaro.doorbell.R.id.tvDate)
    TextView tvDate;
    @BindView(com.brivaro.doorbell.R.id.tv_cloud_paid)
    TextView tv_cloud_paid;
    @BindView(com.brivaro.doorbell.R.id.tv_cloud_time)
    TextView tv_cloud_time;

    /**
     * Bound to recAlarmData in initAlarmList and put back by swapAlarmAdapter whenever type 2 is
     * loaded.
     */
    private DevMainMsgAdapter alarmAdapter;
    private DevMainMsgAdapter leaveAdapter;

    /**
     * Has no RecyclerView of its own; swapAlarmAdapter attaches it to recAlarmData when type 5 is
     * loaded.
     */
    private DevMainMsgAdapter pirMsgAdapter;
    private DevMainMsgAdapter ringAdapter;
    private String token;
    private String uname;
    /**
     * Set by loadUnreadCount before the adapters are built and handed to them through setMode.
     */
    private int unreadCount = 0;
    private String userId;
    private String userBid;
    /**
     * Reset to 0 when the delete dialog opens; onClick performs a deletion only while it is 0.
     */
    private int deleteStatus = 0;

    /**
     * Count of background fetches started but not yet acknowledged by an event; shouldSkipRefresh
     * and setEmptyVisible use it to keep old rows on screen while results are still coming.
     */
    private int pendingRequests = 0;

    // Delayed list reload posted through the handler
    private final Runnable refreshRunnable = this::loadCurrentList;
    /**
     * All timeouts, delete results and the debounced refresh go through this one handler, so
     * onDestroyView can cancel them together.
     */
    private final WeakHandler handler = new WeakHandler(this);

    /**
     * Cached result of isDeviceOpen from loadData; updateCloudBanner shows the paid-cloud banner
     * only while it is false.
     */
    private boolean cloudOpened = false;

    /**
     * Number of ticked rows in chooseList; kept in step by toggleChoose and rebuildChooseList.
     * Completion events skip the automatic reload while it is non-zero, so a reload cannot wipe
     * the user's ticks.
     */
    private int selectedCount = 0;

    /**
     * Epoch-millisecond bounds of the selected day, stored as strings because the request beans
     * and database queries take strings.
     */
    private String startTime;
    private String endTime;
    /**
     * Display form of the selected day, used both as the tvDate text and as the day key for the
     * E1ProAlarmService queries of types 1 and 2.
     */
    private String today;

    private Date currentDate;

    /**
     * True only for role 68; readArguments then forces list type 3.
     */
    public static boolean isSpecialRole(int dev_role) {
        return dev_role == 68;
    }

    /**
     * Compares counts rather than flags. On an empty list both are 0, so allSelected becomes true.
     */
    private void updateSelectAllState() {
        allSelected = chooseList.size() == selectedCount;
        updateSelectIcon();
    }

    /**
     * Chooses a viewer for a PIR record. Class types 4 and 8 go to openM3u8Player for any role.
     * Otherwise role 28 always gets the image viewer, and other roles get the m3u8 player only
     * when the type is 9. Example: class type 8 with type 3 goes to openM3u8Player, which falls
     * back to the image viewer because 3 is not 9.
     */
    private void openRecord(PirMessageInfo info, String fileName, String imageDir) {

        int msgState = info.getType();
        int deviceCdo = info.getClassType();

        String fileDownloadUrl = buildFileUrl(info.getFid(), info.getServiceContext(), info.getBid());


        if (deviceCdo == 4 || deviceCdo == 8) {
            openM3u8Player(info, fileDownloadUrl, msgState, deviceCdo,
                    fileName, imageDir);
            return;
        }

        if (role == 28) {
            openImageActivity(info, fileDownloadUrl, msgState,
                    fileName, imageDir);

        } else {

            if (msgState == 9) {
                openM3u8Player(info, fileDownloadUrl, msgState, deviceCdo,
                        fileName, imageDir);
            } else {
                openImageActivity(info, fileDownloadUrl, msgState,
                        fileName, imageDir);
            }
        }
    }

    /**
     * Does nothing unless selection mode is on and at least one message was gathered. It arms the
     * 30 s timeout before starting AlarmMsgLoader, whose last argument is 1 for list type 2 and 0
     * otherwise. It runs on the thread made by startRequestThread.
     */
    private void requestMsgList() {
        if (isSelect && selectmsgList != null && selectmsgList.size() > 0) {
            handler.sendEmptyMessageDelayed(0, 30000);
            if (currentMsgType == 2) {
                new AlarmMsgLoader(activity, selectmsgList, token,
                        userBid, userId, bid, 1);
            } else {
                new AlarmMsgLoader(activity, selectmsgList, token,
                        userBid, userId, bid, 0);
            }
        }
    }

    /**
     * Asks MessageFetcher for the selected day's records, with offset "0" and limit "1000" in the
     * TabInfoBundle extras and request code 1000, passing the handler for the reply.
     */
    private void requestRingAlarm() {
        TabInfoBundle tabInfo = new TabInfoBundle();
        tabInfo.setExtraOne(startTime);
        tabInfo.setExtraTwo(endTime);
        tabInfo.setExtraThree("0");
        tabInfo.setExtraFour("1000");
        new MessageFetcher(activity, bid,
                uname, tabInfo, handler, 1000).requestMessages();
    }

    /**
     * Used for roles that isCloudDevice rejects; LockAlarmSync receives the day-independent
     * credentials and two empty trailing strings.
     */
    private void requestAlarmData() {
        ToastLog.logDebug("getAlarmData:", "E1Pro alarm");
        LockAlarmSync.requestAlarmDataRefresh(role, token, userId, userBid, uname, bid, "", "");
    }


    /**
     * Same window and paging as requestRingAlarm, but sent as a VisitorRecord with request code
     * 1003.
     */
    private void fetchRingRecords() {
        VisitorRecord record = new VisitorRecord();
        record.setStart(startTime);
        record.setEnd(endTime);
        record.setOffset("0");
        record.setLimit("1000");
        new MessageFetcher(activity, bid, uname, record, handler, 1003).requestMessages();
    }

    /**
     * Opens a type 2 alarm row. Rows with neither fid nor pid are ignored. Alarm value 50 or
     * priority 2 goes to AlarmC110Activity; every other row opens AlarmImageShowActivity with a
     * download URL built from fid.
     */
    private void openAlarmItem(int pos) {
        AlarmMessage message = otherSMsgList.get(pos);
        String fid = message.getFid();
        String pid = message.getPid();
        if (!StringUtils.isNotEmpty(fid) && !StringUtils.isNotEmpty(pid)) {
            return;
        }
        long alarmTime = message.getAlarmTime();
        int downloadType = message.getType();

        int alarmValue = message.getAlarm();
        // Example: alarm 50 with priority 0 takes the AlarmC110Activity branch; alarm 3 with
        // priority 2 does as well.
        boolean isPirSystemAlarm = (alarmValue == 50) || (message.getPriority() == 2);

        if (!isPirSystemAlarm) {

            String fileName = DateFormatter.formatMillisCompact(String.valueOf(alarmTime));

            DateFormatter.formatMillis(String.valueOf(alarmTime));
            TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, uname);

            String uid = null;
            if (buddyInfo != null) uid = buddyInfo.getName();

            // uid stays null when no buddy record exists for this device and user, and
            // getDeviceImageDir is called with that null.
            String imageDir = DoorbellUtils.getDeviceImageDir(activity, uid, uname);

            String fileDownloadUrl = buildFileUrl(fid, message.getContext(), bid);

            // For these roles a priority 1 row changes how it downloads. With an empty fid the URL
            // is rebuilt from pid; with a fid present the "type" extra becomes 5 instead of the
            // message's own type.
            if (role == 1024 || role == 1030 || role == 1037 || role == 1046 ||
                    role == 1047 || role == 1048 || role == 1042 || role == 1041 ||
                    role == 1040 || role == 72 || role == 1036 || role == 1049 ||
                    role == 1038 || role == 1043 || role == 1039 || role == 1032 ||
                    role == 1031 || role == 1045 || role == 1033 || role == 1026 ||
                    role == 1027 || role == 1028 || role == 1035) {
                int priority = message.getPriority();

                if (priority == 1) {
                    if (org.apache.commons.lang3.StringUtils.isEmpty(fid)) {
                        fileDownloadUrl = buildFileUrl(pid, message.getContext(), bid);
                    } else {
                        downloadType = 5;
                    }
                }
            }

            Intent intent = new Intent(activity, AlarmImageShowActivity.class);
            intent.setPackage(activity.getPackageName());
            intent.putExtra("path", imageDir);
            intent.putExtra("fileName", fileName);
            intent.putExtra("url", fileDownloadUrl);
            intent.putExtra("type", downloadType);
            intent.putExtra("username", uname);
            intent.putExtra("role", role);
            intent.putExtra("pvid", message.getPid());
            intent.putExtra("service_context", message.getContext());
            intent.putExtra("bid", bid);
            intent.putExtra("is_community_Share", isCommunityShare);

            intent.putExtra("not_support_collect", collectEnabled);
            intent.putExtra("aid", message.getLockAid());
            intent.putExtra("support_fyshare", true);
            intent.putExtra("is_collect_enter", false);

            startActivity(intent);
        } else {
            DeviceDetailsInfo details = DeviceDetailsManager.getInstance().findByBidAndUser(bid, uname);

            Intent intent = new Intent(activity, AlarmC110Activity.class);
            intent.setPackage(activity.getPackageName());
            intent.putExtra("bid", bid);

            // Priority 2 fixes aov_type at 2. Otherwise it comes from the stored device details,
            // and no aov_type extra is sent when none are stored.
            if (message.getPriority() == 2) {
                int aovType = 2;
                intent.putExtra("aov_type", aovType);
            } else if (details != null) {
                int aovType = details.getAovType();
                intent.putExtra("aov_type", aovType);
            }

            intent.putExtra("msg_fid", message.getPid());
            startActivity(intent);
        }

        // Event 163 is posted after either viewer starts, but only for community-shared accounts.
        if (isCommunityShare)
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(163));
    }


    /**
     * Carries the same extra keys as openAlarmItem's image path, but takes pvid, service context
     * and aid from the PIR record; it also posts event 163 for community sharing.
     */
    private void openImageActivity(PirMessageInfo info, String fileDownloadUrl, int msgState, String fileName, String imageDir) {
        Intent intent = new Intent(activity, AlarmImageShowActivity.class);
        intent.setPackage(activity.getPackageName());
        intent.putExtra("path", imageDir);
        intent.putExtra("fileName", fileName);
        intent.putExtra("url", fileDownloadUrl);
        intent.putExtra("type", msgState);
        intent.putExtra("username", uname);
        intent.putExtra("role", role);
        intent.putExtra("pvid", info.getPvid());
        intent.putExtra("service_context", info.getServiceContext());
        intent.putExtra("bid", bid);
        intent.putExtra("is_community_Share", isCommunityShare);
        intent.putExtra("not_support_collect", collectEnabled);
        intent.putExtra("aid", info.getAid());
        intent.putExtra("support_fyshare", true);
        intent.putExtra("is_collect_enter", false);
        startActivity(intent);

        if (isCommunityShare) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(163));
        }
    }

    /**
     * Reached from WeakHandler code 5. Replaces all leave messages, rebuilds chooseList with
     * nothing ticked, and stops the pull-to-refresh spinner if it is still running.
     */
    private void updateLeaveMessages(LeaveMsgPlayBean response) {
        mLeaveMsgList.clear();
        mLeaveMsgList.addAll(response.getList());
        rebuildChooseList(mLeaveMsgList.size(), false);
        Log.e("", "=======list===" + chooseList.size());
        leaveAdapter.setSelectedItems(chooseList);
        // With rows the adapter is refreshed and the list shown. With none the adapter is not
        // notified, and setEmptyVisible(false) may still keep the old view while other fetches are
        // pending.
        if (mLeaveMsgList.size() > 0) {
            leaveAdapter.notifyDataSetChanged();
            setEmptyVisible(true);
        } else {
            setEmptyVisible(false);
        }
        if (srl != null && srl.isRefreshing())
            srl.setRefreshing(false);
    }

    /**
     * Opens a type 5 row. It ignores out-of-range positions, marks an unread record read in memory
     * and in PirMessageService first, and then picks a photo or a media viewer.
     */
    private void openRecordAt(int position) {
        if (catchList.isEmpty() || position >= catchList.size()) return;

        PirMessageInfo info = catchList.get(position);
        if (EmptyChecker.isEmpty(info)) return;

        if (info.getStatus() == 0) {
            info.setStatus(1);
            PirMessageService.getInstance().markRead(info.getAid(), uname);
        }

        String uid = "";
        if (deviceBuddyInfo != null) uid = deviceBuddyInfo.getName();

        String fileName = DateFormatter.formatMillisCompact(info.getTime());

        String imageDir = DoorbellUtils.getDeviceImageDir(activity, uid, uname);

        String filePath = info.getImagePath();
        // A path counts as an image only when ".jpg" occurs after its first character. If that
        // file is missing, the path is rebuilt as imageDir + time-based name + ".jpg".
        if (filePath != null && filePath.indexOf(".jpg") > 0) {
            if (!FileHelper.fileExists(filePath)) {
                filePath = imageDir.replaceFirst(uid, uid) + fileName + ".jpg";
            }
            Intent intent = new Intent(activity, PhotoBrowser.class);
            intent.setPackage(activity.getPackageName());
            intent.putExtra("filePath", filePath);
            intent.putExtra("role", role);
            intent.putExtra("pvid", info.getPvid());
            intent.putExtra("service_context", info.getServiceContext());
            intent.putExtra("bid", bid);
            intent.putExtra("is_community_Share", isCommunityShare);
            intent.putExtra("not_support_collect", collectEnabled);
            intent.putExtra("aid", info.getAid());
            intent.putExtra("support_fyshare", true);
            intent.putExtra("is_collect_enter", false);
            startActivity(intent);
            if (isCommunityShare)
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(163));
        } else {
            // Records without a .jpg path go through openRecord, which picks the video or image
            // viewer by class type and message type.
            openRecord(info, fileName, imageDir);
        }
    }

    /**
     * Opens a type 3 visitor row. hasPreview 1 opens TwoPartImagesActivity with the same fid for
     * top and bottom; other values open the preview activity by action name, with a file path made
     * of the image directory plus the compact time name, with no extension.
     */
    private void openRingItem(int pos) {
        VisitorRecord visitor = mList.get(pos);
        String visitTime = visitor.getRingTime();
        String fileName = DateFormatter.formatMillisCompact(visitTime);

        String catchTime = DateFormatter.formatMillis(visitTime);

        String buddyUid = null;
        if (deviceBuddyInfo != null) buddyUid = deviceBuddyInfo.getName();

        if (visitor.getHasPreview() == 1) {
            Intent intent = new Intent(activity, TwoPartImagesActivity.class);
            intent.setPackage(activity.getPackageName());
            intent.putExtra("extra_fid_top", visitor.getFid());
            intent.putExtra("extra_fid_bottom", visitor.getFid());
            intent.putExtra("extra_bid", bid);
            intent.putExtra("extra_service_context", visitor.getServiceContext());
            intent.putExtra("extra_download_url_type", 2);
            startActivity(intent);

        } else {
            String filePath = DoorbellUtils.getDeviceImageDir(activity, buddyUid, uname) + fileName;

            Intent intent = new Intent("com.brivaro.doorbell.ImgPreviewActivity");
            intent.setPackage(activity.getPackageName());
            intent.putExtra("msg_type", 3);
            intent.putExtra("dev_role", role);
            intent.putExtra("op_type", visitor.getOpType());
            intent.putExtra("download_resource_type", 2);
            intent.putExtra("bid", bid);
            intent.putExtra("file_path", filePath);
            intent.putExtra("msg_fid", visitor.getFid());
            intent.putExtra("service_context", visitor.getServiceContext());
            intent.putExtra("file_name", fileName);
            intent.putExtra("catch_time", catchTime);
            startActivity(intent);
        }
    }

    /**
     * Opens the dual player for a PIR row; no bounds check is made here, so position must be a
     * valid catchList index.
     */
    private void openAlarmPlayback(int position) {
        PirMessageInfo info = catchList.get(position);
        if (info.getFid() == null) return;

        // Marking read happens before the class-type check, so a class type 6 record is marked
        // read even though no player opens for it.
        if (info.getStatus() == 0) {
            info.setStatus(1);
            PirMessageService.getInstance().markRead(info.getAid(), uname);
        }

        int classType = info.getClassType();
        if (classType == 6) return;
        ToastLog.logDebug("alarmRing getOtherId: " + info.getOtherId());
        Intent intent = new Intent(activity, ExoDualPlayerActivity.class);
        intent.setPackage(activity.getPackageName());
        intent.putExtra("extra_fid_top", info.getFid());
        intent.putExtra("extra_fid_bottom", info.getOtherId());
        intent.putExtra("extra_bid", bid);
        intent.putExtra("extra_aid", info.getAid());
        intent.putExtra("extra_service_context", info.getServiceContext());
        intent.putExtra("extra_download_url_type", 2);
        startActivity(intent);
    }

    /**
     * Debounces reloads: each call cancels the pending run and posts a new one 250 ms later. Calls
     * at 0 ms and 100 ms therefore produce a single loadCurrentList at 350 ms.
     */
    private void scheduleRefresh() {
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 250);
    }

    // ================= 刷新状态 =================

    private void increasePendingRequests() {
        // Each background fetch that counts as pending adds one; only events 43, 191, 172 and 188
        // take one away.
        pendingRequests++;
    }

    /**
     * Flips one flag and moves selectedCount by one in the same direction, so the count always
     * matches the number of ticked beans. position must be within chooseList.
     */
    private void toggleChoose(int position) {

        if (chooseList.get(position).isChoose()) {
            selectedCount--;
            chooseList.get(position).setChoose(false);
        } else {
            selectedCount++;
            chooseList.get(position).setChoose(true);
        }

        updateSelectAllState();
    }

    private void updateSelectIcon() {
        if (allSelected) {
            imgChoose.setImageResource(R.drawable.icon_alarm_checkbox_press);
        } else {
            imgChoose.setImageResource(R.mipmap.msg_unselect);
        }
    }

    /**
     * Sets edit mode on the current type's adapter and rebuilds chooseList with every row ticked
     * or none. Any ticks picked one by one are dropped.
     */
    private void applySelection(boolean selectAll) {
        switch (currentMsgType) {

            case 1:
                msgAdapter.setEditable(isSelect);
                rebuildChooseList(msgList.size(), selectAll);
                msgAdapter.setSelectedItems(chooseList);
                msgAdapter.notifyDataSetChanged();
                break;

            case 2:
                alarmAdapter.setEditable(isSelect);
                rebuildChooseList(otherSMsgList.size(), selectAll);
                alarmAdapter.setSelectedItems(chooseList);
                alarmAdapter.notifyDataSetChanged();
                break;

            case 3:
                ringAdapter.setEditable(isSelect);
                rebuildChooseList(mList.size(), selectAll);
                ringAdapter.setSelectedItems(chooseList);
                ringAdapter.notifyDataSetChanged();
                break;

            case 4:
                leaveAdapter.setEditable(isSelect);
                rebuildChooseList(mLeaveMsgList.size(), selectAll);
                leaveAdapter.setSelectedItems(chooseList);
                leaveAdapter.notifyDataSetChanged();
                break;

            case 5:
                pirMsgAdapter.setEditable(isSelect);
                rebuildChooseList(catchList.size(), selectAll);
                pirMsgAdapter.setSelectedItems(chooseList);
                pirMsgAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Opens the hint dialog (hint_type 4) for a type 1 row. It stops first for shared devices
     * (isShare 1) and then for rows whose identifier equals the stored "userBid" preference.
     */
    private void openDialogActivity(int position) {
        TabBuddyInfo info = BuddyInfoService.getInstance().findByBidAndUser(bid, uname);

        if (info != null && info.getIsShare() == 1) {
            ToastLog.toastShortRes(activity, R.string.the_device_does_not_support_feature);
            return;
        }

        boolean disallow;
        AlarmMessage alarmMessage = msgList.get(position);

        if (!EmptyChecker.isEmpty(alarmMessage)) {
            // These locals read SecurePrefs; the local userBid hides the field of the same name,
            // so the check compares against the stored preference, not the field set in onCreate.
            String userbid = prefs.getString("uid");
            String userBid = prefs.getString("userBid");
            String msgIdentifier = alarmMessage.getIdentifier();

            // Blocked only when identifier, "uid" and "userBid" are all non-blank and the
            // identifier equals "userBid"; any blank value lets the dialog open.
            disallow = StringUtils.isNotBlank(msgIdentifier) && StringUtils.isNotBlank(userbid) && StringUtils.isNotBlank(userBid) &&
                    msgIdentifier.equals(userBid);

            if (disallow) {
                ToastLog.toastTextWithDuration(activity, getResources().
                        getString(R.string.modify_nick_name_hint), Toast.LENGTH_SHORT);
                return;
            }
        }

        Intent intent = new Intent("com.brivaro.doorbell.DialogBaseActivity");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("hint_type", 4);
        intent.putExtra("lock_detail_id", msgList.get(position).getLockDetailId());
        intent.putExtra("userName", uname);
        intent.putExtra("bid", bid);
        startActivity(intent);
    }

    /**
     * Each bean gets its row index and the same chosen flag. Example: size 3 with selectAll true
     * gives three ticked beans and selectedCount 3; size 0 leaves both empty and 0.
     */
    private void rebuildChooseList(int size, boolean selectAll) {
        chooseList.clear();
        selectedCount = 0;

        for (int i = 0; i < size; i++) {
            chooseList.add(new ChooseMsgBean(selectAll, i));
            if (selectAll) {
                selectedCount++;
            }
        }
    }

    /**
     * Shown only after confirmDelete has checked network and selection. getItemDialog registers
     * this fragment as the click listener, so the user's answer arrives in
     * onClick(DialogInterface, int).
     */
    private void showDeleteDialog() {
        deleteStatus = 0;

        View inflate = getItemDialog().showDialogWithView(activity,
                R.string.deletd_select_alarms, com.brivaro.doorbell.R.layout.alarminfo_delete_dialog_item);

        final CheckBox cb = inflate.findViewById(com.brivaro.doorbell.R.id.iv_delete);
        final TextView tvDeleteText = inflate.findViewById(com.brivaro.doorbell.R.id.tv_delete_text);

        // The checkbox and its label from the shared delete layout are hidden; INVISIBLE on the
        // label keeps its space in the layout.
        cb.setVisibility(View.GONE);
        tvDeleteText.setVisibility(View.INVISIBLE);
    }

    /**
     * Types 2 and 5 both show recAlarmData; the adapter inside it decides which data appears.
     */
    private void showListForType(int type) {
        recMsgData.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        recAlarmData.setVisibility((type == 5 || type == 2) ? View.VISIBLE : View.GONE);
        recRingData.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        rec_leave_msg_data.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
    }


    /**
     * The type argument is a delete category, not a list type: 0 covers list types 1 and 2, 1
     * rings, 2 leave messages, 3 PIR records. Without network, or with an empty selection for that
     * category, a toast is shown and no dialog opens.
     */
    private void confirmDelete(int type) {
        if (!NetworkUtils.isNetworkConnected(activity)) {
            ToastLog.toastShortMessage(activity, getString(R.string.network_error));
            return;
        }

        switch (type) {
            case 0:
                if (selectmsgList.size() <= 0) {
                    ToastLog.toastShortRes(activity, R.string.not_deletd_obj);
                    return;
                }
                break;

            case 1:
                if (selectedRings.size() <= 0) {
                    ToastLog.toastShortRes(activity, R.string.not_deletd_obj);
                    return;
                }
                break;

            case 2:
                if (selectedLeaveMsgs.size() <= 0) {
                    ToastLog.toastShortRes(activity, R.string.not_deletd_obj);
                    return;
                }
                break;

            case 3:
                if (selectedRecords.size() <= 0) {
                    ToastLog.toastShortRes(activity, R.string.not_deletd_obj);
                    return;
                }
                break;
        }

        showDeleteDialog();
    }

    /**
     * Starts a fresh thread for each confirmed delete of types 1 and 2.
     */
    private void startRequestThread() {
        new Thread(() -> requestMsgList()).start();
    }

    /**
     * Holds back a reload that would replace existing rows with an empty result while the spinner
     * runs or requests are pending. Example: old list 5 rows, new query 0 rows, pendingRequests 1
     * gives true, so the 5 rows stay.
     */
    private boolean shouldSkipRefresh(boolean newEmpty, boolean oldHasData) {
        return newEmpty && oldHasData && isRefreshingOrPending();
    }

    /**
     * Clamped at zero so completion events with no matching start cannot drive the counter
     * negative.
     */
    private void decreasePendingRequests() {
        if (pendingRequests > 0) {
            pendingRequests--;
        }
    }

    /**
     * Cancels any debounced reload before loading, so a reload queued for later does not run again
     * straight after this one.
     */
    private void refreshNow() {
        handler.removeCallbacks(refreshRunnable);
        loadCurrentList();
    }



    /**
     * Skips the swap when the adapter is already attached. Scrolling stops before the swap, and
     * the recycled pool is cleared after it, so view holders made by the other adapter are not
     * reused.
     */
    private void swapAlarmAdapter(RecyclerView.Adapter adapter) {
        if (recAlarmData == null || adapter == null) return;

        if (recAlarmData.getAdapter() == adapter) return;

        recAlarmData.stopScroll();
        // With true, RecyclerView removes and recycles the views of the previous adapter.
        recAlarmData.swapAdapter(adapter, true);
        recAlarmData.getRecycledViewPool().clear();
    }


    /**
     * Redraws the current type from the local database for the selected day, or for type 4 starts
     * a remote request. It returns silently until the view exists and the device id and user name
     * are known.
     */
    private void loadCurrentList() {
        if (getView() == null || recAlarmData == null || recMsgData == null
                || StringUtils.isBlank(uname) || StringUtils.isBlank(bid)) {
            return;
        }

        switch (currentMsgType) {

            case 1:
                if (StringUtils.isBlank(today)) return;

                showListForType(1);

                List<AlarmMessage> newData =
                        E1ProAlarmService.getInstance().queryAlarmMsgsByDay(uname, bid, today, 1);

                // Type 1 only: a result of the same size keeps the current rows, so a change in
                // content with an unchanged count is not shown until the size differs.
                if (!sizeChanged(msgList, newData)) {
                    setEmptyVisible(!msgList.isEmpty());
                    return;
                }

                if (shouldSkipRefresh(newData.isEmpty(), !msgList.isEmpty())) return;


                msgList.clear();
                msgList.addAll(newData);

                rebuildChooseList(msgList.size(), false);
                msgAdapter.setSelectedItems(chooseList);

                msgAdapter.notifyDataSetChanged();

                setEmptyVisible(!msgList.isEmpty());
                break;


            case 2: // alarm list
                if (StringUtils.isBlank(today)) return;

                showListForType(2);

                // Type 2 shares recAlarmData with type 5, so the alarm adapter is put back before
                // its rows change.
                swapAlarmAdapter(alarmAdapter);

                List<AlarmMessage> msgs =
                        E1ProAlarmService.getInstance().queryAlarmMsgsByDay(uname, bid, today, 0);


                if (shouldSkipRefresh(msgs.isEmpty(), !otherSMsgList.isEmpty()))
                    return;


                // Lists are cleared and refilled in place because the adapters hold these same
                // list objects.
                otherSMsgList.clear();
                otherSMsgList.addAll(msgs);


                rebuildChooseList(otherSMsgList.size(), false);
                alarmAdapter.setSelectedItems(chooseList);

                alarmAdapter.notifyDataSetChanged();

                setEmptyVisible(!otherSMsgList.isEmpty());
                break;


            case 3:
                if (StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime)) return;

                showListForType(3);

                List<VisitorRecord> visitorRecords =
                        VisitorRecordService.getInstance().queryRecordsInRange(uname, bid, startTime, endTime);

                if (shouldSkipRefresh(visitorRecords.isEmpty(), !mList.isEmpty())) return;

                mList.clear();
                mList.addAll(visitorRecords);

                rebuildChooseList(mList.size(), false);

                ringAdapter.setSelectedItems(chooseList);
                ringAdapter.notifyDataSetChanged();

                setEmptyVisible(!mList.isEmpty());
                break;


            // Type 4 has no local query; rows arrive later through the handler and
            // updateLeaveMessages.
            case 4:
                showListForType(4);
                requestLeaveMessages();
                break;

            case 5:
                if (StringUtils.isBlank(startTime) || StringUtils.isBlank(endTime)) return;

                showListForType(5);

                // Type 5 puts pirMsgAdapter into recAlarmData before its rows are replaced.
                swapAlarmAdapter(pirMsgAdapter);

                List<PirMessageInfo> infos =
                        PirMessageService.getInstance().queryByTimeRange(uname, bid, startTime, endTime);

                if (shouldSkipRefresh(infos.isEmpty(), !catchList.isEmpty())) return;

                catchList.clear();
                catchList.addAll(infos);

                rebuildChooseList(catchList.size(), false);

                pirMsgAdapter.setSelectedItems(chooseList);
                pirMsgAdapter.notifyDataSetChanged();

                setEmptyVisible(!catchList.isEmpty());
                break;
        }
    }

    /**
     * Cloud roles count a pending request and fetch ring alarms; other roles fetch through
     * LockAlarmSync without counting. Each call creates a new single-thread executor.
     */
    private void loadAlarmData() {
        if (isCloudDevice()) {
            increasePendingRequests();
            ToastLog.logDebug("getAlarmData:", "PIR get_device_alarm");
            Executors.newSingleThreadExecutor().submit(() -> {
                requestRingAlarm();
            });
        } else {
            Executors.newSingleThreadExecutor().submit(() -> {
                requestAlarmData();
            });
        }
    }

    /**
     * Hides the banner first, then shows it only when cloud is not open and the type is 2, 3 or 5.
     * The day count in the text comes from the buddy record and is left unset when that record is
     * missing.
     */
    private void updateCloudBanner() {
        rl_cloud_paid.setVisibility(View.GONE);
        if (!cloudOpened) {
            if (currentMsgType == 2 || currentMsgType == 3 || currentMsgType == 5) {
                rl_cloud_paid.setVisibility(View.VISIBLE);
                TabBuddyInfo info =
                        BuddyInfoService.getInstance().findByBidAndUser(bid, uname);
                if (!EmptyChecker.isEmpty(info)) {
                    tv_cloud_paid.setText(StringUtils2.format(
                            getString(R.string.paid_banner_cloud),
                            String.valueOf(info.getDefault_rollover_day())));
                }
            }
        }
    }

    /**
     * Reads the arguments again, in part repeating onCreate, and adds the buddy lookup. The forced
     * type rules run in order, and the first match wins.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) return;

        bid = bundle.getString("device_bid");
        role = bundle.getInt("dev_role", 0);
        uname = bundle.getString("uname");
        isSilentRefresh = bundle.getBoolean("silentAlarmRefresh", false);

        deviceBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, uname);

        if (bundle.containsKey("CurrentChoose")) {
            currentMsgType = bundle.getInt("CurrentChoose", 1);
        }

        // Examples: role 68 always becomes type 3. Role 72 with CurrentChoose 2 becomes 5 through
        // the cloud rule. Role 72 with no CurrentChoose keeps type 1 from onCreate, then becomes 5
        // through the last rule.
        if (isSpecialRole(role)) {
            currentMsgType = 3;
        } else if (isCloudDevice() && currentMsgType == 2) {
            currentMsgType = 5;
        } else if (role == 72 && !bundle.containsKey("CurrentChoose")) {
            currentMsgType = 5;
        }


        // Must run before the init*List methods, which pass unreadCount to the adapters.
        loadUnreadCount();
    }


    private boolean isCloudDevice() {
        return isCloudRole(role);
    }

    /**
     * Always asks for the current startTime to endTime window with zero paging values, whatever
     * list type is shown.
     */
    private void requestLeaveMessages() {
        new LeaveMessageRequest(handler, 7,
                bid, startTime, endTime, 0, 0).execute();
    }

    /**
     * True only when PaidInfoManager returns a bean whose status is exactly "open"; a null bean
     * counts as not open.
     */
    private boolean isDeviceOpen() {
        PaidOkBean paidOkBean = PaidInfoManager.getInstance().
                buildPaidInfo(bid, uname, 3);

        if (paidOkBean != null) {
            return "open".equals(paidOkBean.getStatus());
        }
        return false;
    }

    /**
     * Offline calls return without counting a pending request; otherwise the request is counted
     * before the fetch starts on a new executor.
     */
    private void refreshRingRecords() {
        if (!NetworkUtils.isNetworkConnected(activity)) return;
        increasePendingRequests();

        Executors.newSingleThreadExecutor()
                .submit(() -> fetchRingRecords());
    }

    /**
     * Stores the value returned by getCameraRotation for this user, device and role as
     * unreadCount.
     */
    private void loadUnreadCount() {
        unreadCount = PictureUtils.getInstance().
                getCameraRotation(uname, bid, role);
    }

    private boolean isRefreshingOrPending() {
        return isRefreshing() || pendingRequests > 0;
    }

    /**
     * Only counts are compared; lists of the same length with different items count as unchanged.
     */
    private boolean sizeChanged(List<?> old, List<?> now) {
        return old.size() != now.size();
    }

    private boolean isRefreshing() {
        return srl != null && srl.isRefreshing();
    }

    /**
     * Only message type 9 opens the m3u8 player; every other type goes to openImageActivity, so
     * deviceCdo does not change the outcome here.
     */
    private void openM3u8Player(PirMessageInfo info,
                                String fileDownloadUrl,
                                int msgState,
                                int deviceCdo,
                                String fileName,
                                String imageDir) {

        if (msgState == 9) {
            Intent intent = new Intent("com.brivaro.doorbell.IjkPlayerM3u8Activity");
            intent.setPackage(activity.getPackageName());
            intent.putExtra("username", uname);
            intent.putExtra("bid", bid);
            intent.putExtra("filePath", imageDir);
            intent.putExtra("fileName", fileName);

            intent.putExtra("fileDownloadUrl", fileDownloadUrl);
            intent.putExtra("is_collect_enter", false);
            intent.putExtra("not_support_collect", collectEnabled);
            intent.putExtra("aid", info.getAid());

            startActivity(intent);
        } else {
            openImageActivity(info, fileDownloadUrl, msgState, fileName, imageDir);
        }
    }

    /**
     * Reads the list behind the current type; an unknown type counts as empty.
     */
    private boolean hasListData() {
        switch (currentMsgType) {
            case 1:
                return !msgList.isEmpty();
            case 2:
                return !otherSMsgList.isEmpty();
            case 3:
                return !mList.isEmpty();
            case 4:
                return !mLeaveMsgList.isEmpty();
            case 5:
                return !catchList.isEmpty();
        }
        return false;
    }

    /**
     * hasData true shows the list and hides the empty view; false does the reverse. Any exception
     * is printed and swallowed.
     */
    private void setEmptyVisible(boolean hasData) {
        try {
            // Refuses to switch to the empty view while a refresh is pending and the current list
            // still has rows, matching shouldSkipRefresh.
            if (!hasData && isRefreshingOrPending() && hasListData()) {
                return;
            }

            if (hasData) {
                srl.setVisibility(View.VISIBLE);
                relEmpty.setVisibility(View.GONE);
            } else {
                srl.setVisibility(View.GONE);
                relEmpty.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The leave adapter uses the constructor that takes the list first; this RecyclerView gets no
     * scroll listener in initViews.
     */
    private void initLeaveMsgList() {
        leaveAdapter = new DevMainMsgAdapter(mLeaveMsgList, activity, 4);
        leaveAdapter.setListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        rec_leave_msg_data.setLayoutManager(manager);
        rec_leave_msg_data.setAdapter(leaveAdapter);
    }

    /**
     * recAlarmData starts with this adapter; swapAlarmAdapter later exchanges it with
     * pirMsgAdapter.
     */
    private void initAlarmList() {
        alarmAdapter = new DevMainMsgAdapter(activity, otherSMsgList, 2);
        alarmAdapter.setSelectedPosition(role);
        alarmAdapter.setMode(unreadCount);
        alarmAdapter.setListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);
        recAlarmData.setLayoutManager(manager);
        recAlarmData.setAdapter(alarmAdapter);
    }

    private void initMsgList() {
        msgAdapter = new DevMainMsgAdapter(activity, msgList, 1);
        msgAdapter.setSelectedPosition(role);
        msgAdapter.setMode(unreadCount);
        msgAdapter.setListener(this);

        DeviceDetailsInfo deviceInfo = DeviceDetailsManager.getInstance().findByBidAndUser(bid, uname);
        // setSelectAll gets true when the role is a panorama type or the stored device details
        // have lkmang 4.
        boolean isSelectAll = !EmptyChecker.isEmpty(deviceInfo) && (deviceInfo.getLkmang() == 4);
        boolean isTwo = PictureUtils.getInstance().isPanoramaType(role);
        isTwo = isTwo ? true : isSelectAll;

        msgAdapter.setSelectAll(isTwo);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);

        recMsgData.setLayoutManager(manager);
        recMsgData.setAdapter(msgAdapter);
    }

    private void initRingList() {
        ringAdapter = new DevMainMsgAdapter(activity, 3, mList);
        ringAdapter.setSelectedPosition(role);
        ringAdapter.setMode(unreadCount);
        ringAdapter.setDate(bid);
        ringAdapter.setListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(RecyclerView.VERTICAL);

        recRingData.setLayoutManager(manager);
        recRingData.setAdapter(ringAdapter);
    }

    /**
     * Built but not attached; it reaches the screen only through swapAlarmAdapter for type 5, and
     * unlike the others it gets no setMode call.
     */
    private void initRecordList() {
        pirMsgAdapter = new DevMainMsgAdapter(activity, catchList, 5, role);
        pirMsgAdapter.setSelectedPosition(role);
        pirMsgAdapter.setDate(bid);
        pirMsgAdapter.setListener(this);
    }

    /**
     * Twelve role values count as cloud roles; 68, also matched by isSpecialRole, is one of them.
     */
    public static boolean isCloudRole(int role) {
        return role == 72 || role == 68 || role == 69
                || role == 71 || role == 34 || role == 58
                || role == 67 || role == 42
                || role == 65 || role == 66
                || role == 73 || role == 64;
    }

    /**
     * Delegates to the static DoorBellService client and returns its URL as a string.
     */
    public String buildFileUrl(String fid, String context, String bid) {
        return DoorBellService.client.getImageUrl(fid, context, bid).toString();
    }

    /**
     * Public entry for owners; it only queues a debounced reload once the view is attached and the
     * device id and user name are set.
     */
    public void refreshWhenVisible() {
        if (getView() == null) return;
        if (!isAdded()) return;

        if (StringUtils.isBlank(uname) || StringUtils.isBlank(bid)) return;

        scheduleRefresh();
    }

    public void setCallback(RefreshCallback callback) {
        this.callback = callback;
    }

    /**
     * Creates the DoorbellUtils helper on first use with the given context and reuses it on later
     * calls.
     */
    public Dialog createDialog(Context ctx, int res, boolean cancel) {
        if (dialog == null) {
            dialog = new DoorbellUtils(ctx);
        }
        return dialog.showLoadingDialog(ctx, res, cancel);
    }


    /**
     * Stores the new day as the display key and as start/end-of-day millis, starts the remote
     * fetch that matches the type, then reloads from the local database at once.
     */
    public void onDateSelected(CalendarDay day) {
        Date catchDate = day.getDate();
        String displayDate = DateFormatter.formatDate(catchDate);


        this.today = displayDate;
        this.catchDate = catchDate;
        startTime = String.valueOf(DateUtils.startOfDay(this.catchDate).getTime());
        this.endTime = String.valueOf(DateUtils.endOfDay(this.catchDate).getTime());

        tvDate.setText(displayDate);
        ToastLog.logDebug("setDate: ", today, " startTime: "
                , startTime, " endTime: ", endTime, "msgType:", currentMsgType);
        int msgType = currentMsgType;

        // Type 2 starts no remote fetch here; it only gets the local reload from refreshNow.
        if (msgType == 1) {
            loadAlarmData();
        } else if (msgType == 3) {
            refreshRingRecords();
        } else if (msgType == 4) {
            requestLeaveMessages();
        } else if (msgType == 5) {
            loadAlarmData();
        }

        refreshNow();
    }

    /**
     * Copies the ticked rows of the current type into a new selection list by index, then asks
     * confirmDelete to check them. This relies on chooseList having the same order as the list
     * behind the current type.
     */
    public void deleteSelected() {
        int position;
        int currentMsgType = this.currentMsgType;

        if (currentMsgType != 1) {
            if (currentMsgType != 2) {
                if (currentMsgType != 3) {
                    if (currentMsgType != 4) {
                        if (currentMsgType == 5) {
                            selectedRecords = new ArrayList<>();

                            for (position = 0; position < chooseList.size(); ++position) {
                                if ((chooseList).get(position).isChoose()) {
                                    selectedRecords.add((catchList).get(position));
                                }
                            }

                            confirmDelete(3);
                        }
                    } else {
                        selectedLeaveMsgs = new ArrayList<>();

                        for (position = 0; position < chooseList.size(); ++position) {
                            if ((chooseList).get(position).isChoose()) {
                                selectedLeaveMsgs.add((mLeaveMsgList).get(position));
                            }
                        }

                        confirmDelete(2);
                    }
                } else {
                    selectedRings = new ArrayList<>();

                    for (position = 0; position < chooseList.size(); ++position) {
                        if ((chooseList).get(position).isChoose()) {
                            selectedRings.add((mList).get(position));
                        }
                    }

                    confirmDelete(1);
                }
            } else {
                selectmsgList = new ArrayList<>();

                for(position = 0; position < chooseList.size(); ++position) {
                    // Alarm messages of types 1 and 2 also get reserved field 1 while being
                    // gathered, before any confirmation.
                    if ((chooseList).get(position).isChoose()) {
                        ((otherSMsgList).get(position)).setReservedFieldInt(1);
                        selectmsgList.add((otherSMsgList).get(position));
                    }
                }

                confirmDelete(0);
            }
        } else {
            selectmsgList = new ArrayList<>();

            for(position = 0; position < chooseList.size(); ++position) {
                if ((chooseList).get(position).isChoose()) {
                    ((msgList).get(position)).setReservedFieldInt(1);
                    selectmsgList.add((msgList).get(position));
                }
            }

            confirmDelete(0);
        }

    }

    /**
     * Shows or hides the select-all icon and rebuilds the ticks for the current type; exceptions,
     * for example before the views are bound, are swallowed.
     */
    public void setSelectMode(boolean isSelect, boolean selectAll) {
        try {
            this.isSelect = isSelect;
            if (isSelect) {
                imgChoose.setVisibility(View.VISIBLE);
            } else {
                imgChoose.setVisibility(View.GONE);
            }
            applySelection(selectAll);
        } catch (Exception exception) {
        }
    }

    /**
     * Switching type reloads and updates the banner at once when the view exists; readArguments
     * may still override the stored type in loadData.
     */
    public void setMsgType(int type) {
        currentMsgType = type;

        // Before the view exists only the type is stored; loadData uses it later.
        if (getView() != null) {
            refreshNow();
            updateCloudBanner();
        }
    }

    /**
     * Created once; this fragment is set as its click listener so dialog buttons reach
     * onClick(DialogInterface, int).
     */
    public InputDialogManager getItemDialog() {
        if (inputDialogManager == null) {
            inputDialogManager = new InputDialogManager();
            inputDialogManager.setClickListener(this);
        }
        return inputDialogManager;
    }

    /**
     * Uses the context field when no helper exists yet.
     */
    public void dismissLoading() {
        if (dialog == null) {
            dialog = new DoorbellUtils(context);
        }
        dialog.dismissLoading();
    }

    /**
     * mode is set by the adapter, not the list type: 0 alarm rows, 1 message rows, 2 ring rows, 3
     * leave rows, 4 and 5 PIR rows. Outside selection mode, leave rows do nothing, and modes 4 and
     * 5 open different viewers.
     */
    @Override
    public void onItemAction(int position, String action, int mode) {
        switch (mode) {
            case 0:
                if (isSelect) {

                    toggleChoose(position);

                    alarmAdapter.setSelectedItems(chooseList);
                    alarmAdapter.notifyDataSetChanged();
                } else {
                    openAlarmItem(position);
                }
                break;

            case 1:
                if (isSelect){
                    toggleChoose(position);

                    msgAdapter.setSelectedItems(chooseList);
                    msgAdapter.notifyDataSetChanged();
                }else {
                    openDialogActivity(position);
                }
                break;
            case 2:
                if (isSelect) {
                    toggleChoose(position);

                    ringAdapter.setSelectedItems(chooseList);
                    ringAdapter.notifyDataSetChanged();
                } else {
                    //alarmRing
                    openRingItem(position);
                }
                break;
            case 3:
                if (isSelect) {
                    toggleChoose(position);
                    leaveAdapter.setSelectedItems(chooseList);
                    leaveAdapter.notifyDataSetChanged();
                }
                break;

            case 4:
                if (isSelect) {
                    toggleChoose(position);

                    pirMsgAdapter.setSelectedItems(chooseList);
                    pirMsgAdapter.notifyDataSetChanged();
                } else {
                    openAlarmPlayback(position);
                }
                break;

            case 5:
                if (isSelect) {
                    toggleChoose(position);

                    pirMsgAdapter.setSelectedItems(chooseList);
                    pirMsgAdapter.notifyDataSetChanged();
                } else {
                    openRecordAt(position);
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return com.brivaro.doorbell.R.layout.fragment_dev_msg_layout;
    }

    /**
     * Binds listeners once the views exist. Pull-to-refresh starts all three remote fetches
     * whatever type is shown; the spinner stops in updateLeaveMessages or in events 191, 172 and
     * 188.
     */
    @Override
    protected void initViews(View view) {
        tvDate.setText(today);
        recMsgData.addOnScrollListener(scrollListener);
        recRingData.addOnScrollListener(scrollListener);
        recAlarmData.addOnScrollListener(scrollListener);
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAlarmData();
                refreshRingRecords();
                requestLeaveMessages();
            }
        });

        // Select-all works only in selection mode; it flips allSelected and reapplies it to every
        // row of the current type.
        chooseALL.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSelect) {

                    allSelected = !allSelected;

                    applySelection(allSelected);
                    updateSelectIcon();
                }
            }
        });


        // Opens the cloud purchase screen by action name with the device id, role and paid type 3.
        tv_cloud_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent("com.brivaro.doorbell.CloudV2BuyActivity");
                it.setPackage(activity.getPackageName());
                it.putExtra("device_bid", bid);
                it.putExtra("dev_role", role);
                it.putExtra("current_type_paid", 3);
                startActivity(it);
            }
        });
    }

    /**
     * Order matters: arguments first, then adapters (which need role and unreadCount), then the
     * remote fetches and an immediate local load, then the banner using isDeviceOpen.
     */
    @Override
    protected void loadData() {
        readArguments();

        initMsgList();
        initAlarmList();

        initRecordList();
        initRingList();
        initLeaveMsgList();

        loadAlarmData();
        refreshRingRecords();
        refreshNow();
        requestLeaveMessages();
        cloudOpened = isDeviceOpen();
        updateCloudBanner();
    }

    /**
     * Handles the delete dialog's buttons. It only acts on which 0 with deleteStatus 0, rechecks
     * network, and routes by list type.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0 && deleteStatus == 0) {
            if (!NetworkUtils.isNetworkConnected(activity)) {
                ToastLog.toastShortMessage(activity, getString(R.string.network_error));
                return;

            }
            // Types 1 and 2 delete through AlarmMsgLoader on a new thread; the 30 s timeout is
            // armed there.
            switch (currentMsgType) {
                case 1:
                case 2:
                    startRequestThread();
                    return;
                // confirmDelete already checked that selectedRings is not empty, so get(0) below
                // has an element. Service context and bid of the first record are used for the
                // whole batch. 101 is also the WeakHandler case that drops ring rows.
                case 3:
                    createDialog(activity, -1, false);
                    this.handler.sendEmptyMessageDelayed(0, 30000);
                    String[] fids = new String[selectedRings.size()];
                    for (int i = 0; i < fids.length; i++) {
                        fids[i] = selectedRings.get(i).getFid();
                    }
                    VisitorRecord recordF = selectedRings.get(0);
                    new DeleteMessageRequest(activity, handler, 101).deleteMessages(fids, recordF.getServiceContext(), null, recordF.getBid());
                    return;
                // Builds {"deviceId": bid, "ids": [...]} from the leave-message ids. A JSON error
                // is printed, and the loading dialog stays until the 30 s timeout fires.
                case 4:
                    createDialog(activity, -1, false);
                    this.handler.sendEmptyMessageDelayed(0, 30000);
                    String[] ids = new String[selectedLeaveMsgs.size()];
                    for (int i2 = 0; i2 < ids.length; i2++) {
                        ids[i2] = selectedLeaveMsgs.get(i2).getId();
                    }
                    try {
                        JSONObject js = new JSONObject();
                        js.put("deviceId", bid);
                        JSONArray ids_json = new JSONArray();
                        for (int i3 = 0; i3 < ids.length; i3++) {
                            ids_json.put(ids[i3]);
                        }
                        js.put("ids", ids_json);
                        // The result comes back as handler message 6, which removes the selected
                        // rows.
                        new LeaveMessageRequest(handler, 9, js).execute();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                // Deletes PIR records by aid, using the first record's service context and bid for
                // all; 100 is also the WeakHandler case that prunes catchList.
                case 5:
                    createDialog(activity, -1, false);
                    this.handler.sendEmptyMessageDelayed(0, 30000);
                    String[] pids = new String[selectedRecords.size()];
                    for (int i4 = 0; i4 < pids.length; i4++) {
                        pids[i4] = selectedRecords.get(i4).getAid();
                    }
                    PirMessageInfo info = selectedRecords.get(0);
                    new DeleteMessageRequest(activity, handler, 100).deleteMessages(pids, info.getServiceContext(), null, info.getBid());
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Registers for EventBus here and unregisters in onDestroy, so events can arrive while no view
     * exists. Credentials, the current day range and preferences are set before loadData runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        activity = getActivity();
        token = ServerConfig.getServerIpNew();
        userId = AppHolder.getDoorBellService().getUid();
        userBid = AppHolder.getDoorBellService().getToken();
        currentDate = DateUtils.now();
        this.catchDate = this.currentDate;
        // The default window is today, from start to end of day in epoch millis.
        startTime = String.valueOf(DateUtils.startOfDay(this.catchDate).getTime());
        endTime = String.valueOf(DateUtils.endOfDay(this.catchDate).getTime());
        this.today = DateUtils.getInstance().today();
        if (this.prefs == null) {
            this.prefs = new SecurePrefs(activity);
        }

        this.isCommunityShare = Prefs.isCommunityShare();
        this.collectEnabled = this.prefs.getBooleanOr("not_support_collect", false);

        this.scrollListener = new ScrollListener();
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.bid = bundle.getString("device_bid");
            this.uname = bundle.getString("uname");
            this.role = bundle.getInt("dev_role", 0);
            this.isSilentRefresh = bundle.getBoolean("silentAlarmRefresh", false);
            if (bundle.containsKey("CurrentChoose")) {
                this.currentMsgType = bundle.getInt("CurrentChoose", this.currentMsgType);
            }
            // A cloud device asked for type 2 is moved to type 5 here; readArguments applies the
            // fuller rules later.
            if (isCloudDevice() && currentMsgType == 2) {
                currentMsgType = 5;
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Unregisters only if registered, so a second call is harmless.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Cancels the debounced reload and every pending handler message, including 30 s timeouts, so
     * none touch views after they are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacks(refreshRunnable);

        handler.removeCallbacksAndMessages(null);

        dismissLoading();

    }

    /**
     * Tells the owner the view is ready once the base class has run.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.callback != null) {
            this.callback.onRefresh2();
        }
    }

    /**
     * Runs on the main thread. Events 191, 172 and 188 are handled alike: they mark a fetch
     * finished, stop the spinner, and queue a reload unless rows are ticked.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventMessage msg) {
        switch (msg.getType()) {
            // Event 42 opens the loading dialog unless silent refresh is on or the activity is
            // finishing, destroyed, or this fragment is detached.
            case 42:
                if (isSilentRefresh) {
                    return;
                }
                Activity a = this.activity;
                if (a != null && !a.isFinishing() && !a.isDestroyed() && isAdded()) {
                    createDialog(a, -1, false);
                    return;
                }
                return;

            // Event 43 carries a count; 0 deletes the gathered alarm messages locally and reloads,
            // anything else shows a failure toast. Either way the timeout is cancelled and the
            // dialog closed.
            case 43:
                decreasePendingRequests();

                handler.removeMessages(0);

                if (msg.getCount() == 0) {
                    E1ProAlarmService.getInstance().deleteSelectedAlarmMsgs(selectmsgList);
                    refreshNow();
                } else {
                    ToastLog.toastShortRes(activity, R.string.loading_failed_network_error);
                }
                dismissLoading();
                break;

            case 191:
                decreasePendingRequests();

                if (srl != null && srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }

                if (selectedCount == 0)
                    scheduleRefresh();
                break;
            case 1002:
                dismissLoading();
                return;


            case 172:
                decreasePendingRequests();
                if (srl != null && srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                if (selectedCount == 0) {
                    scheduleRefresh();
                }
                break;
            case 188:
                decreasePendingRequests();
                if (srl != null && srl.isRefreshing()) {
                    srl.setRefreshing(false);
                }
                if (selectedCount == 0) {
                    scheduleRefresh();
                }
                break;

            // Event 231 starts a new ring record fetch, which counts as pending only when online.
            case 231:
                refreshRingRecords();
                break;
        }
    }

    /**
     * Attached to three of the four lists; onScrolled only calls the base implementation.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {
        ScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    }
}
