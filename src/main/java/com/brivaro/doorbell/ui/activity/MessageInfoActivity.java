/*
 * Shows one device's alarm messages from the local PirMessageService store, limited to the
 * startTime–endTime range kept in UserPrefs, and lets the user select messages to mark read or
 * delete. onCreate reads the intent extras, then initData loads preferences and device fields and
 * fills alarmInfos, which bindAlarmAdapter attaches to the list view. Edit mode is switched
 * through pirCallback or reloadAlarmData, while the read and delete actions run on background
 * threads and report back through ActivityHandler messages 7 and 100. alarmInfos, editAlarmInfos,
 * selectedCount, allSelected, isEditMode and requestPending are shared by the UI callbacks, the
 * EventBus handler and those threads. Cloud storage banners are refreshed 1.5 seconds after start
 * through handler message 9.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import app.doorbell.util.DateFormatter;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.entity.DeviceStatusInfo;
import com.brivaro.doorbell.entity.PaidOkBean;
import com.brivaro.doorbell.tools.file.DelLocalPicture;
import com.brivaro.doorbell.ui.activity.base.BaseActivityLoginMain;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.view.SingleLayoutListView;

import adapter.MessageInfoAdapter;

import app.log.ToastLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import app.storage.SecurePrefs;
import app.storage.UserPrefs;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.data.entity.PirMessageInfo;
import app.data.entity.SmartDevInfo;

import app.db3.AlarmUnreadTagManager;
import app.db3.BuddyInfoService;
import app.db3.PaidInfoManager;
import app.db3.PirMessageService;
import app.db3.SmartDevInfoManager;

import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.PopupManager;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.StringUtils2;

import app.buddy.BuddyTypeSingleton;

import app.event.EventMessage;

import app.request2.DeleteMessageRequest;

import app.callback.StateCallback;

import alarm.AlarmCenter;

import listener.SelectCountListener;
import listener.AlarmTypeListener;
import listener.EditCallback;

import app.wifi.NetworkUtils;

/**
 * Alarm message list of one device, with an edit mode for marking messages read and deleting them.
 */

public class MessageInfoActivity extends BaseActivityLoginMain {
    private final static String TAG = "MessageInfoActivity";
    @BindView(com.brivaro.doorbell.R.id.single_layout_listview)  SingleLayoutListView singleLayoutListview;
    @BindView(com.brivaro.doorbell.R.id.linear_parent) LinearLayout linearParent;
    @BindView(com.brivaro.doorbell.R.id.empty_view) View emptyView;
    @BindView(com.brivaro.doorbell.R.id.iv_msglist_empty) ImageView ivMsglistEmpty;/** msglist empty hint image. */
    @BindView(com.brivaro.doorbell.R.id.tv_msglist_hint) TextView tvMsglistHint;
    @BindView(com.brivaro.doorbell.R.id.rl_cloud_paid) RelativeLayout rl_cloud_paid;
    @BindView(com.brivaro.doorbell.R.id.tv_cloud_paid) TextView tv_cloud_paid;//续费设置界面文案布局
    @BindView(com.brivaro.doorbell.R.id.tv_cloud_time) TextView tv_cloud_time;//续费设置的跳转界面
    // AlarmType的监听器
    AlarmTypeListener alarmTypeListener;
    /**
     * Passed as the second argument of every state callback this activity calls, except in handler
     * case 7, which passes the literal 1.
     */
    private final int defaultType = 1;
    EditCallback messageListener;
    /**
     * reloadAlarmData flips this flag, so callers that must leave edit mode (handler case 7 and
     * deleteSelectedAlarms) set it to true first, and pirCallback sets it to the opposite of the
     * mode it wants.
     */
    private boolean isEditMode = false;
    /**
     * Raised and lowered by item clicks, set to the list size or 0 by selectAll, and reset to 0 on
     * every reload; the read and delete buttons refuse to act while it is 0 or less.
     */
    private int selectedCount = 0; // number of selected items
    private int showPirWarn = 0;
    private int rolloverDay = 0;
    private int payRolloverDay = 0;
    /**
     * Rows shown by the list; the adapter is given this list when it is created, and later clears
     * and adds are followed by bindAlarmAdapter, which calls notifyDataSetChanged. onDestroy sets
     * it to null, and reloadAlarmList recreates it if so.
     */
    private List alarmInfos = new ArrayList<PirMessageInfo>();
    /**
     * Rebuilt on a background thread by shareSelectedAlarms or markSelectedRead and later read by
     * deleteSelectedAlarms on the main thread once the delete result arrives.
     */
    private List editAlarmInfos = new ArrayList<PirMessageInfo>();// 编辑数据list,成员数量小于alarmInfos
    /**
     * Holds the latest query result in reloadAlarmData before its items are copied into
     * alarmInfos.
     */
    private List queriedAlarmInfos = new ArrayList<PirMessageInfo>();
    /**
     * Read by the dialog onClick and by deleteSelectedAlarms; value 3 falls to the default branch,
     * so confirming the storage notice starts no work.
     */
    private int pendingAction = 0; // latest dialog opt type, 0: delete 2: mark read 3: low storage notice
    private final int maxRetries = 3;
    private final int pageSize = 8;
    private final int timeoutMillis = 30_000;
    SecurePrefs prefs2;
    private String sessionId;
    /**
     * Read from SecurePrefs; reloadAlarmData passes it as is when entering edit mode and negated
     * when leaving, and adjustListHeight turns any value under 100, negatives included, into 150.
     */
    private int navigationBarHeight = 0;
    /**
     * Only filled for devices whose role is not 28; updateCloudStatus handles "open", "none" and
     * "expired", and any other non-blank value falls into its default branch.
     */
    private String cloudStatus;/** The cloud status. */
    /**
     * A role of 28 makes lookups, adapter ids and launched screens use sessionId instead of
     * deviceBid.
     */
    private int role;
    private String deviceBid;
    private String nickName;
    private String username;
    private String userId;
    private boolean allSelected = false;
    private boolean isCommunityShare = false; // 是否是社区分享入口过来的
    private String userToken;
    private String deviceName;
    private boolean notSupportCollect = true;
    private int deviceRole;
    private int deviceClass;
    /**
     * Found inside the delete confirmation dialog; its checked state decides whether the local
     * picture files are removed along with the records.
     */
    private CheckBox deleteCheckBox;
    private String faceRecognitionStatus; // 人脸侦测开关
    private final boolean isSilent = false;
    private String region = null;
    private UserPrefs queryParams;/*设置查找条件的时间*/
    private boolean isDeviceOwner;
    private SmartDevInfo shareInfo;
    private TabBuddyInfo buddyInfo;
    private SelectCountListener editController;
    private boolean hasFaceHead = false;
    /**
     * Handed to the adapter and to DeleteMessageRequest so their results come back on the main
     * thread.
     */
    private final ActivityHandler handler = new ActivityHandler(this);
    MessageInfoAdapter alarmAdapter;// alarmInfos adapter
    @BindView(com.brivaro.doorbell.R.id.linear_edit_mode) RelativeLayout linearEditMode;
    @BindView(com.brivaro.doorbell.R.id.realy_alarm_info_read)  RelativeLayout realyAlarmInfoRead;
    @BindView(com.brivaro.doorbell.R.id.realy_alarm_info_delete)  RelativeLayout realyAlarmInfoDelete;
    @BindView(com.brivaro.doorbell.R.id.realy_parent_h)  RelativeLayout realyParentH;
    @BindView(com.brivaro.doorbell.R.id.rl_alarm_icloud_enter)  RelativeLayout rlAlarmIcloudEnter;
    @BindView(com.brivaro.doorbell.R.id.icloud_renew_btn)  TextView icloudRenewBtn; // 续费或者升级按钮
    @BindView(com.brivaro.doorbell.R.id.icloud_renew_des)  TextView icloudRenewDes; // 续费或者升级文描
    /**
     * True from onCreate until pirCallback first fires; while it holds, adjustListHeight does
     * nothing.
     */
    private boolean isLoading;
    StateCallback pirCallback;
    /**
     * When true, the renewal strip is hidden while edit mode shows its bar and shown again on
     * leaving edit mode.
     */
    private boolean cloudRenewAlert = false;
    private final int reservedFlag = 0;
    private Intent pendingIntent = null;

    /**
     * Constructs a MessageInfoActivity.
     */
    public MessageInfoActivity() {
        // Registered with AlarmCenter in onResume; selectAll only acts for the "alarmMessageType"
        // category with a true flag.
        alarmTypeListener = new AlarmTypeListener() {
            @Override
            public void selectAll(boolean flag, String category) {
                if(category.equals("alarmMessageType") && flag) {
                    // Each call toggles rather than sets: with five rows the first call gives
                    // allSelected true and selectedCount 5, and the next call gives false and 0.
                    allSelected = !allSelected;
                    int totalNum = alarmInfos.size();
                    if (allSelected) {
                        selectedCount = totalNum;
                    } else {
                        selectedCount = 0;
                    }
                    refreshSelectionCount();
                    alarmAdapter.setAllChecked(allSelected);
                }
            }
        };
        // Empty callback, registered with AlarmCenter in every onResume.
        messageListener = new EditCallback(){

        };
        // Registered in initData and again in reloadAlarmList. It sets isEditMode to the opposite
        // of flag before reloadAlarmData flips it back, so flag true leads into edit mode when
        // rows exist, and flag false leads out of it.
        pirCallback = new StateCallback() {
            @Override
            public void onStateChanged(boolean flag, int defaultType, boolean hasFaceHead) {
                    // Cleared before the reload so that the adjustListHeight call inside
                    // reloadAlarmData resizes the views.
                    isLoading = false;
                    isEditMode = !flag;
                MessageInfoActivity.this.hasFaceHead = hasFaceHead;
                reloadAlarmData(hasFaceHead);
            }
        };
    }

    /**
     * onCreate event handler.
     * @param saveBundle a parameter
     */
    @Override
    public void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        setContentView(com.brivaro.doorbell.R.layout.activity_messageinfo);
        // Views are bound before anything else touches them, and the EventBus registration lets
        // onRefreshDevList receive events from now on.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        isLoading = true;
        // Must run before initData, because loadDeviceInfo and the list query read role, deviceBid
        // and sessionId.
        getIntentData();
        initData();
        // The face name rewrite runs only when Prefs reports a bind operation, and it runs on its
        // own thread after the first list load.
        if(Prefs.isBindOperation()) {
            normalizeAlarmContent();
        }
        if (!FileHelper.hasEnoughStorage(MessageInfoActivity.this)) {
            // Setting 3 makes a confirmation of this notice do nothing in onClick.
            pendingAction = 3;
            getLoader().showDialogWithTitle(this, R.string.insufficient_memory, R.string.got_it);
        }
    }

    /**
     * onDestroy event handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastLog.logInfo(TAG, " eventBusTest, MessageInfoActivity onDestroy start...");
        // The list reference is dropped here, so any code that runs after destroy must recreate
        // it, as reloadAlarmList does.
        if(alarmInfos != null) {
            alarmInfos.clear();
            alarmInfos = null;
        }
        if(alarmAdapter != null) {
            alarmAdapter = null;
        }
        // Removes the pending message 9, the request timeout runnable and any queued results, so
        // none of them reach a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * onBackPressed event handler.
     */
    @Override
    public void onBackPressed() {
        ToastLog.logInfo(TAG, "onBackPressed, MessageInfoActivity-->start...");
        // Cleared in both branches, so the list is refilled below only when leaving edit mode.
        if(alarmInfos != null) {
            alarmInfos.clear();
        }
        if(isEditMode) { // 编辑模式 -> 非编辑模式
            // Leaving edit mode requeries the same time range the normal list uses, with sessionId
            // for role 28 and deviceBid otherwise.
            String startTime = queryParams.getString("startTime");
            String endTime = queryParams.getString("endTime");
            List tmpList;
            if (role == 28) {
                tmpList = PirMessageService.getInstance().queryByTimeRange(username, sessionId, startTime, endTime);
            } else {
                tmpList = PirMessageService.getInstance().queryByTimeRange(username, deviceBid, startTime, endTime);
            }
            // This branch runs only in edit mode, so the toggle sets the flag to false.
            isEditMode = !isEditMode;// refresh ui
            if (!tmpList.isEmpty()) {
                showEmptyState(true);
                // Every row starts unselected, matching the selectedCount and allSelected reset
                // below.
                for (int j = 0; j < tmpList.size(); j++) { // 先更新默认的选择是false的数据
                    ((PirMessageInfo) tmpList.get(j)).setSelected(false);
                    alarmInfos.add((PirMessageInfo)tmpList.get(j));
                }
                allSelected = false;
                selectedCount = 0;
                refreshSelectionCount();
                if (alarmInfos != null && !alarmInfos.isEmpty()) {
                    // 遍历设置所有的成员选择状态为false
                    for(PirMessageInfo info : (List<PirMessageInfo>)alarmInfos) {
                        info.setSelected(false);
                    }
                    ToastLog.logDebug(TAG, " onBackPressed() setAdapterByDevAlarm() start... ");
                    bindAlarmAdapter();
                }
            } else {
                showEmptyState(false);
            }
            // Notifies whatever state callback AlarmCenter holds that edit mode is off; the
            // visibility checks below read isEditMode after that call returns.
            AlarmCenter.getStateCallback().onStateChanged(isEditMode, defaultType, false);
            if (isEditMode) {
                linearEditMode.setVisibility(View.VISIBLE);
                if(cloudRenewAlert) {
                    rlAlarmIcloudEnter.setVisibility(View.GONE);
                }
            } else {
                linearEditMode.setVisibility(View.GONE);
                if(cloudRenewAlert) {
                    rlAlarmIcloudEnter.setVisibility(View.VISIBLE);
                }
            }
            // The negated bar height is under 100, so adjustListHeight uses 150 as the edit bar
            // height.
            adjustListHeight(-navigationBarHeight);
        } else {
            finishActivity();
        }
    }

    /**
     * onNewIntent internal event handler.
     * @param intent a parameter
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ToastLog.logInfoMessage(TAG, " testAlarm onNewIntent start ");
        // Replacing the stored intent makes the getIntent calls below, and any later ones, see the
        // new extras.
        setIntent(intent);
        role = getIntent().getIntExtra("role", 0);
        deviceBid = getIntent().getStringExtra("bid");
        if(role == 28) {// 设备role
            // For other roles sessionId keeps its earlier value; only device fields are reloaded
            // here, not the alarm list.
            sessionId = getIntent().getStringExtra("sid");
        }
        loadDeviceInfo();
    }

    /**
     * onResume event handler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Both checks only show a toast and do not stop the rest of the resume work.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastLog.toastShortMessage(this, this.getString(R.string.network_error));
        }
        if (!FileHelper.isExternalStorageMounted()) {
            ToastLog.toastShortText(this, this.getString(R.string.sdcard_not_available));
        }
        if(alarmAdapter != null) {
            // Redraws rows whose data changed while another screen was on top.
            alarmAdapter.notifyDataSetChanged();
        }
        // The listeners are registered again on every resume.
        AlarmCenter.registerAlarmTypeListener(alarmTypeListener);
        AlarmCenter.registerEditCallback(messageListener);
    }

    /**
     * onPause event handler.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Marks the device's unread tag with value 1 when the screen goes to the background;
        // nothing happens until username and deviceBid are known.
        if(StringUtils.isNotEmpty(username) && StringUtils.isNotEmpty(deviceBid)) {
            if (role == 28) {
                // For role 28 every shared-device row matching username and deviceBid is updated,
                // each by its own sid; this local sessionId hides the field of the same name.
                List deviInfos = SmartDevInfoManager.getInstance().queryByUserNameMid(username, deviceBid);
                if (deviInfos != null && deviInfos.size() > 0) {
                    for(int i = 0; i < deviInfos.size(); i++ ) {
                        String sessionId = ((SmartDevInfo)deviInfos.get(i)).getSid();
                        AlarmUnreadTagManager.getInstance().updateAlarmTag(1, sessionId, username);
                    }
                }
            } else {
                AlarmUnreadTagManager.getInstance().updateAlarmTag(1, deviceBid, username);
            }
        }
    }

    /**
     * Opens the clicked alarm item: image browser for jpg files, otherwise the matching preview.
     * @param selectedPos the position param
     */
    private void openAlarmItem(int selectedPos) {
        // selectedPos has already been shifted past the list header by onItemClicked; positions
        // beyond the data are ignored.
        if (alarmInfos.isEmpty() || alarmInfos.size() <= selectedPos) {
            ToastLog.logDebug(TAG, " 点击条目 超越已有数据 拦截 ");
            return;
        }
        PirMessageInfo devAlarmInfo = (PirMessageInfo) alarmInfos.get(selectedPos);
        if (EmptyChecker.isEmpty(devAlarmInfo)) {
            ToastLog.logDebug(TAG, " devAlarmInfo is null... ");
            return;
        }
        // An unread message, status 0, is set to 1 both in memory and in the store before its
        // viewer opens.
        if (devAlarmInfo.getStatus() == 0) { // 消息列表 未查看  准备更新成已查看
            devAlarmInfo.setStatus(1);
            PirMessageService.getInstance().markRead(devAlarmInfo.getAid(), username);
        }
        String timeStr = DateFormatter.formatMillis(devAlarmInfo.getTime());
        String saveDir = DoorbellUtils.getNotifyDir(this, deviceName, username);
        ToastLog.logDebug(TAG, " mDevAlarmItemClick() devAlarmInfo.toString(): ", saveDir);
        String filePath = devAlarmInfo.getImagePath();
        // indexOf must be greater than 0, so a path that starts with ".jpg" or has none goes to
        // judgePreview instead.
        if (filePath.indexOf(".jpg") > 0) {
            if (!FileHelper.fileExists(filePath)) { // 文件没有下载到本地
                // When the file is missing, the path is built from the notify directory with the
                // first match of deviceName replaced by nickName; replaceFirst treats deviceName
                // as a regular expression. For example "/n/cam/u/" with nickName "Front" gives
                // "/n/Front/u/" plus the formatted time plus ".jpg".
                filePath = saveDir.replaceFirst(deviceName, nickName) + timeStr + ".jpg";
            }
            Intent intent = new Intent(this, PhotoBrowser.class);
            intent.setPackage(this.getPackageName());
            intent.putExtra("filePath", filePath);
            intent.putExtra("role", role);
            intent.putExtra("pvid", devAlarmInfo.getPvid());
            intent.putExtra("service_context", devAlarmInfo.getServiceContext());
            if (role == 28) {
                intent.putExtra("bid", sessionId);
            } else {
                intent.putExtra("bid", deviceBid);
            }
            intent.putExtra("is_community_Share", isCommunityShare);
            intent.putExtra("not_support_collect", notSupportCollect);
            intent.putExtra("aid", devAlarmInfo.getAid());
            intent.putExtra("support_fyshare", true); // 添加支持飞鱼的标志
            intent.putExtra("is_collect_enter", false); // 进入报警页面 区分
            // Request code 1; the result comes back through onActivityResult, which refreshes the
            // adapter.
            startActivityForResult(intent, 1);
            if(isCommunityShare) {
                // Event 163 is posted only for the community share entry.
                EventBus.getDefault().post(new EventMessage(163));
            }
        } else {
            judgePreview(devAlarmInfo, timeStr, saveDir);
        }
    }

    /**
     * Judges preview according to alarm info type and class type.
     * @param devAlarmInfo the param
     * @param timeStr the param
     * @param saveDir the param
     */
    public void judgePreview(PirMessageInfo devAlarmInfo, String timeStr, String saveDir) {
        // Class types 4 and 8 always go through openH5Preview, which still falls back to the image
        // page unless the type is 9; for example class 4 with type 2 ends in openAlarmImage.
        ToastLog.logDebug(TAG, " judgePreview() role: ", role, " type: ", devAlarmInfo.getType(), " classType: ", devAlarmInfo.getClassType());
        // The URL is built before the branch, so every path, the image page included, gets it.
        String url = buildPlayUrl(devAlarmInfo.getFid(), devAlarmInfo.getServiceContext(), devAlarmInfo.getBid());
        ToastLog.logDebug(TAG, " judgePreview() url: ", url);
        // For role 28 only class types 4 and 8 can reach the H5 path; other classes open the image
        // page whatever their type.
        if (devAlarmInfo.getClassType() == 4 || devAlarmInfo.getClassType() == 8) {
            openH5Preview(devAlarmInfo, url, devAlarmInfo.getType(), devAlarmInfo.getClassType(), timeStr, saveDir);
        } else if (role == 28) {//分享的设备
            openAlarmImage(devAlarmInfo, url, devAlarmInfo.getType(), timeStr, saveDir);
        } else {
            if (devAlarmInfo.getType() == 9) { // M3u8的格式 H5 加载
                openH5Preview(devAlarmInfo, url, devAlarmInfo.getType(), devAlarmInfo.getClassType(), timeStr, saveDir);
            } else {
                openAlarmImage(devAlarmInfo, url, devAlarmInfo.getType(), timeStr, saveDir);
            }
        }
    }

    /**
     * Opens the m3u8 player for type 9, otherwise the alarm image page.
     * @param devAlarmInfo the param
     * @param url the param
     * @param fileType the param
     * @param classType the param
     * @param fileName the param
     * @param filePath the param
     */
    public void openH5Preview(PirMessageInfo devAlarmInfo, String url, int fileType,
            int classType, String fileName, String filePath) {
        // Only type 9 opens the m3u8 player; every other type is handed to openAlarmImage with the
        // same arguments.
        if (fileType == 9) {
            ToastLog.logDebug(TAG, " h5Preview() url: ", url);
            pendingIntent = new Intent("com.brivaro.doorbell.IjkPlayerM3u8Activity");
            pendingIntent.putExtra("username", username);
            pendingIntent.setPackage(this.getPackageName());
            // The player always receives deviceBid, while openAlarmImage sends sessionId for role
            // 28.
            pendingIntent.putExtra("bid", deviceBid);
            pendingIntent.putExtra("filePath", filePath);
            pendingIntent.putExtra("fileName", fileName);
            pendingIntent.putExtra("fileDownloadUrl", url);
            pendingIntent.putExtra("is_collect_enter", false); // 进入报警页面 区分
            pendingIntent.putExtra("not_support_collect", notSupportCollect);
            pendingIntent.putExtra("aid", devAlarmInfo.getAid());
            startActivity(pendingIntent);
        } else {
            openAlarmImage(devAlarmInfo, url, fileType, fileName, filePath);
        }
    }

    /**
     * Builds preview play url.
     * @param fid the param
     * @param serviceContext the param
     * @param bid the param
     * @return return value
     */
    public String buildPlayUrl(String fid, String serviceContext, String bid) {
        // Depends on the static DoorBellService.client having been set up before any item is
        // opened.
        return DoorBellService.client.getImageUrl(fid, serviceContext, bid).toString();
    }

    /**
     * Opens the alarm image page.
     * @param devAlarmInfo the param
     * @param url the param
     * @param fileType the param
     * @param fileName the param
     * @param filePath the param
     */
    public void openAlarmImage(PirMessageInfo devAlarmInfo, String url, int fileType, String fileName, String filePath) {
        // The intent is kept in pendingIntent, and the extras that differ from the photo browser's
        // are path, url, type and username.
        pendingIntent = new Intent(this, AlarmImageShowActivity.class);
        pendingIntent.putExtra("path", filePath);
        pendingIntent.putExtra("fileName", fileName);
        pendingIntent.setPackage(this.getPackageName());
        pendingIntent.putExtra("url", url);
        pendingIntent.putExtra("type", fileType);
        pendingIntent.putExtra("username", username);
        pendingIntent.putExtra("role", role);
        pendingIntent.putExtra("pvid", devAlarmInfo.getPvid());
        pendingIntent.putExtra("service_context", devAlarmInfo.getServiceContext());
        if (role == 28) {
            pendingIntent.putExtra("bid", sessionId);
        } else {
            pendingIntent.putExtra("bid", deviceBid);
        }
        pendingIntent.putExtra("is_community_Share", isCommunityShare);
        pendingIntent.putExtra("not_support_collect", notSupportCollect);
        pendingIntent.putExtra("aid", devAlarmInfo.getAid());
        pendingIntent.putExtra("support_fyshare", true);
        pendingIntent.putExtra("is_collect_enter", false); // 进入报警页面 区分
        startActivity(pendingIntent);
        if(isCommunityShare) {
           ToastLog.logDebug("test_close_share:", " 关闭报警页面 AlarmImageShowActivity ");
            EventBus.getDefault().post(new EventMessage(163));
        }
    }

    /**
     * Sets the pir warn flag and the rollover day text on the adapter.
     */
    public void updateAdapterFlags() {
        // Only called from bindAlarmAdapter once an adapter exists.
        alarmAdapter.setViewType(showPirWarn);
        if(StringUtils.isNotBlank(cloudStatus) && "open".equals(cloudStatus)) { // 云存开通时取较大的天数
            // When cloud storage is open the larger day count is shown: rolloverDay 3 and
            // payRolloverDay 7 give "7", and equal values give payRolloverDay.
            alarmAdapter.setDetailsText(rolloverDay <= payRolloverDay ? String.valueOf(payRolloverDay) : String.valueOf(rolloverDay));
        } else {
            alarmAdapter.setDetailsText(String.valueOf(rolloverDay));
        }
    }

    /**
     * Sets the cloud data.
     */
    public void setCloudData2() {
        // Paid info of type 3 drives the expiry banner, but any non-blank status for type 9 hides
        // the banner and ends the method.
        PaidOkBean userDetials = PaidInfoManager.getInstance().buildPaidInfo(deviceBid, username, 3);
        if(userDetials != null) {
            // 如果已经开通了套餐，那么就不展示过期提示
            PaidOkBean fyPaidOk = PaidInfoManager.getInstance().buildPaidInfo(deviceBid, username, 9);
            String prokStatus = fyPaidOk != null? fyPaidOk.getStatus(): null;
            if(StringUtils.isNotBlank(prokStatus)) {
                cloudRenewAlert = false;
                rlAlarmIcloudEnter.setVisibility(View.GONE);
                return;
            }
            // Milliseconds left until expiry; a value of 0 or below only logs.
            long gaperDay = userDetials.getExpireTime() - System.currentTimeMillis();
            if (gaperDay > 0) {
                // Between 3 and 7 days left, for example 5 days, shows the banner and stores cloud
                // origin "0" below.
                if (gaperDay <= 604_800_000) { // 7天内过期
                    cloudRenewAlert = true;
                    rlAlarmIcloudEnter.setVisibility(View.VISIBLE);
                    icloudRenewDes.setText(R.string.icloud_almost_eapire_alarm_renew_des);
                    icloudRenewBtn.setText(R.string.icloud_eapired_alarm_renew);
                } else {
                    cloudRenewAlert = false;
                    rlAlarmIcloudEnter.setVisibility(View.GONE);
                }
                // Under 3 days left, for example 2 days, the popup is shown only when isCloudOpen
                // returns true, and the origin is set to "1" before showing it.
                if(gaperDay < 259_200_000) { // 3天内过期 提示用户
                    if (BuddyInfoService.getInstance().isCloudOpen(username, deviceBid)) {
                        BuddyInfoService.getInstance().updateCloudOrigin(username, deviceBid, "1");
                        // The popup is built on the parent activity and anchored to the root
                        // layout.
                        new PopupManager(this.getParent()).setPopupAndGravity(1, 0)
                               .setCancelable(false)
                               .setDeviceName(deviceBid).setAnchorView(linearParent)
                               .showPopup(1, 11);
                    } else {
                        ToastLog.logDebug(TAG, " setCloudData() 已经弹出过 拦截操作 ");
                    }
                } else {
                    BuddyInfoService.getInstance().updateCloudOrigin(username, deviceBid, "0");
                }
            } else {
                ToastLog.logDebug(TAG, " setCloudData() 已经过期 ");
            }
        } else {
            ToastLog.logDebug(TAG, " setCloudData() userDetials is null... ");
        }
    }

    /**
     * refresh alarm info by cloud service status.
     */
    public void updateCloudStatus() {
        // Runs from handler message 9, scheduled 1.5 seconds after initData.
        if(StringUtils.isNotBlank(cloudStatus)) {
            ToastLog.logInfo(TAG, " 云存储状态 cloudStatus: ", cloudStatus);
            switch (cloudStatus) {
                case "open":
                    setCloudData2();
                    break;
                case "none":
                    cloudRenewAlert = true;
                    rlAlarmIcloudEnter.setVisibility(View.VISIBLE);
                    // The upgrade text is filled with the free rollover day count of this device.
                    icloudRenewDes.setText(StringUtils2.format(this.getString(R.string.icloud_none_alarm_upgrade_des), String.valueOf(rolloverDay)));
                    icloudRenewBtn.setText(R.string.icloud_eapired_alarm_upgrade);
                    break;
                case "expired":
                    cloudRenewAlert = true;
                    BuddyInfoService.getInstance().updateCloudOrigin(username, deviceBid, "0");
                    rlAlarmIcloudEnter.setVisibility(View.VISIBLE);
                    icloudRenewDes.setText(R.string.icloud_have_eapired_alarm_renew_des);
                    icloudRenewBtn.setText(R.string.icloud_eapired_alarm_renew);
                    break;
                default:
                    cloudRenewAlert = false;
                    rlAlarmIcloudEnter.setVisibility(View.GONE);
                    // Default case and blank status both hide the renewal strip and hand the
                    // choice to setupCloudPaidBanner.
                    setupCloudPaidBanner();
                    break;
            }
        } else {
            ToastLog.logInfo(TAG, " 云存储状态为空 说明该设备不支持云存储... ");
            cloudRenewAlert = false;
            rlAlarmIcloudEnter.setVisibility(View.GONE);
            setupCloudPaidBanner();
        }
    }

    /**
     * load device info by role and bid, including: nickName, deviceName
     */
    public void loadDeviceInfo() {
        // Role 28 reads the shared-device row by sid and fills only role, nick and name, so
        // showPirWarn, the rollover days and cloudStatus keep their earlier values.
        if (role == 28) {
            shareInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(username, sessionId);
            deviceRole = shareInfo.getRole();
            nickName = shareInfo.getNick();
            deviceName = shareInfo.getName();
        } else {
            buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, username);
            deviceRole = buddyInfo.getRole();
            deviceClass = buddyInfo.getDevice_class();
            // The stored role is replaced by the value BuddyTypeSingleton maps from the device
            // class and that role.
            deviceRole = BuddyTypeSingleton.getInstance().mapDevType(deviceClass, deviceRole);
            nickName = buddyInfo.getNick();
            deviceName = buddyInfo.getName();
            showPirWarn = buddyInfo.getShow_pir_warn();
            rolloverDay = buddyInfo.getDefault_rollover_day();
            cloudStatus = buddyInfo.getCloud_status();
            payRolloverDay = buddyInfo.getPayRolloverDay();
        }
    }

    /**
     * load all data: preferences, device info and the alarm list.
     */
    private void initData() {
        // Both preference helpers are created only once, so a repeated call reuses them.
        if(queryParams == null) {
            queryParams = new UserPrefs(this);
        }
        if (prefs2 == null) {
            prefs2 = new SecurePrefs(this);
        }
        isCommunityShare = Prefs.isCommunityShare();
        notSupportCollect = prefs2.getBooleanOr("not_support_collect", false);
        navigationBarHeight = prefs2.getInt("navigation_bar_height");
        region = ServerConfig.getServerIpNew();
        userId = prefs2.getString("uid");
        userToken = prefs2.getString("token");
        isDeviceOwner = Prefs.isCnMainland();
        username = Prefs.getUserName();
        // Registered before the first list load so AlarmCenter can switch the edit mode from then
        // on.
        AlarmCenter.registerPirStateCallback(pirCallback);
        if(alarmInfos != null) {
            alarmInfos.clear();
        }
        refreshAlarms();
        // Message 9 runs updateCloudStatus 1.5 seconds later; onDestroy removes it if the screen
        // closes first.
        handler.sendEmptyMessageDelayed(9, 1500);// 延迟1.5秒 更新云存数据
    }

    /**
     * Normalize face names of the alarm records.
     */
    public void normalizeAlarmContent() {
        // Runs on a new single-thread executor, off the main thread, and writes each changed
        // record back to the store.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // This query fills its own list, separate from the alarmInfos field that the UI
                // uses.
                PirMessageService smartenDao = PirMessageService.getInstance();
                List alarmInfos = smartenDao.queryFaceRecords(username, deviceBid);
                if(alarmInfos != null && alarmInfos.size() > 0) {
                    for (PirMessageInfo info : (List<PirMessageInfo>)alarmInfos) {
                        String faceName = info.getFaceName();
                        // Blank names and the literal text "null" are left as they are.
                        if(StringUtils.isNotBlank(faceName) && !faceName.equals("null")) {
                            // A name without a caret becomes nick^name^1 when a family nick is
                            // found, for example "Tom" with nick "Dad" gives "Dad^Tom^1", and
                            // ^name^1 otherwise.
                            if(faceName.indexOf("^") == -1) {
                                String nickFamily = DeviceToolsHelper.getFamilyNickNum(MessageInfoActivity.this, faceName);
                                if(StringUtils.isNotBlank(nickFamily)) {
                                    faceName = nickFamily + "^" + faceName + "^1";
                                } else {
                                    faceName = "^" + faceName + "^1";
                                }
                            } else {
                                String name = DeviceToolsHelper.getFaceNamePart(faceName, 0);
                                String name2 = DeviceToolsHelper.getFaceNamePart(faceName, 1);
                                // A name that already has parts but an empty or single-space first
                                // part gets it replaced by the family nick of the second part.
                                if((TextUtils.isEmpty(name) || name.equals(" "))  && StringUtils.isNotBlank(name2)) {
                                    String nickFamily = DeviceToolsHelper.getFamilyNickNum(MessageInfoActivity.this, name2);
                                    if(StringUtils.isNotBlank(nickFamily)) {
                                        // Everything before the first caret is replaced by the
                                        // nick, for example "^Tom^1" with nick "Dad" gives
                                        // "Dad^Tom^1".
                                        faceName = nickFamily + "^" + faceName.substring(faceName.indexOf("^") + 1);
                                    }
                                }
                            }
                            // Collapses a doubled caret into one; every record with a non-blank
                            // name is written back, even if the name did not change.
                            String replaceFaceName = faceName.replace("^^", "^");
                            info.setId(info.getId());
                            info.setFaceName(replaceFaceName);
                            smartenDao.updateInfo(info);
                        }
                    }
                }
            }
        });
    }

    /**
     * refresh alarm area data.
     */
    private void refreshAlarms() {
        // Device fields are loaded first because the list query keys on sessionId or deviceBid,
        // and the adapter needs deviceClass and deviceRole.
        loadDeviceInfo();
        reloadAlarmList();
    }

    /**
     * load alarm list data in the startTime to endTime range.
     */
    private void reloadAlarmList() {
        ToastLog.logDebug(TAG, " queryListDataRefreshListView() start... ");
        // The list is recreated if onDestroy has dropped it, otherwise cleared in place, so the
        // adapter keeps the same list object.
        if(alarmInfos == null) {
            alarmInfos = new ArrayList<PirMessageInfo>();
        } else {
            alarmInfos.clear();
        }
        String startTime = queryParams.getString("startTime");
        String endTime = queryParams.getString("endTime");
        ToastLog.logDebug(TAG, " queryListDataRefreshListView() startTime: ", startTime);
        ToastLog.logDebug(TAG, " queryListDataRefreshListView() endTime: ", endTime);
        AlarmCenter.registerPirStateCallback(pirCallback);
        List tmpList;
        if (role == 28) {
            tmpList = PirMessageService.getInstance().queryByTimeRange(username, sessionId, startTime, endTime);
        } else {
            tmpList = PirMessageService.getInstance().queryByTimeRange(username, deviceBid, startTime, endTime);
        }
        // An empty result only switches to the empty view; the adapter is not rebound, so it keeps
        // the now cleared list.
        if(tmpList == null || tmpList.size() <= 0) {
            ToastLog.logDebug(TAG, " queryListDataRefreshListView() tmpList is null... ");
            showEmptyState(false);
        } else {
            showEmptyState(true);
            // Every loaded row starts unselected, whatever state the stored object held.
            for (int j = 0; j < tmpList.size(); j++) { // 先更新默认的选择是false的数据
                ((PirMessageInfo)tmpList.get(j)).setSelected(false);
                alarmInfos.add((PirMessageInfo)tmpList.get(j));
            }
            if(alarmInfos != null && alarmInfos.size() > 0) {
                bindAlarmAdapter();
            } else {
                ToastLog.logDebug(TAG, " queryListDataRefreshListView() devAlarmInfos is null... ");
            }
        }
    }

    /**
     * binding alarm ListAdapter and set already data.
     */
    private void bindAlarmAdapter() {
        // An existing adapter is reconfigured for the current mode; in normal mode its check marks
        // follow allSelected.
        if (alarmAdapter != null) {
            ToastLog.logDebug(TAG, " setAdapterByDevAlarm() adapter != null...");
            if (isEditMode) {
                alarmAdapter.setSelectable(true);// cb_check可点击及点击效果
                alarmAdapter.setShowDate(true);// 展示时间
            } else {
                alarmAdapter.setSelectable(false);
                alarmAdapter.setShowDate(false);
                alarmAdapter.setAllChecked(allSelected);
            }
            if (role == 28) {
                alarmAdapter.setPvid(sessionId);
            } else {
                alarmAdapter.setPvid(deviceBid);
            }
            updateAdapterFlags();
            alarmAdapter.setDeviceType(deviceClass);
            alarmAdapter.setDeviceModel(deviceRole);
            alarmAdapter.notifyDataSetChanged();
            ToastLog.logInfo(TAG, " notifyDataSetChanged() start... ");
        } else {
            ToastLog.logDebug(TAG, " eventBusTest, setAdapterByDevAlarm adapter == null...");
            // A new adapter is given the list, the handler and the service client; selectable,
            // show date and all checked are not set on this path.
            alarmAdapter = new MessageInfoAdapter(this, handler, alarmInfos, DoorBellService.client);
            if (role == 28) {
                alarmAdapter.setPvid(sessionId);
            } else {
                alarmAdapter.setPvid(deviceBid);
            }
            ToastLog.logInfo(TAG, " setAdapter() start... ");
            alarmAdapter.setDeviceType(deviceClass);
            alarmAdapter.setDeviceModel(deviceRole);
            updateAdapterFlags();
            singleLayoutListview.setAdapter(alarmAdapter);
        }
    }

    /**
     * show the list, or the empty hint area instead of the list.
     * @param flag a parameter
     */
    public void showEmptyState(boolean flag) {
        // Image and hint text are set on every call, whichever view ends up visible.
        ivMsglistEmpty.setBackgroundResource(R.drawable.message_msglist_empty);
        tvMsglistHint.setText(R.string.no_msg_tx);
        if (flag) {
            singleLayoutListview.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            singleLayoutListview.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    // Resizes the list and the edit bar; heights under 100 become 150.
    private void adjustListHeight(int height) {
        // Skipped before the first edit mode switch and before layout, when the screen or parent
        // height is 0. Example: parent 1800, input -120, gives a bar height of 150 and a list
        // height of 1650; with a face header and a stored face_head_h of 0, 60 is added, giving
        // 1710.
        if(isLoading) {
            return;
        }
        RelativeLayout.LayoutParams listParams = (RelativeLayout.LayoutParams) singleLayoutListview.getLayoutParams();
        RelativeLayout.LayoutParams modeParams = (RelativeLayout.LayoutParams) linearEditMode.getLayoutParams();
        int screenHeight = DeviceToolsHelper.getScreenHeight(MessageInfoActivity.this);
        int parentHeight = realyParentH.getHeight();
        if(screenHeight > 0 && parentHeight > 0) {
            int injectHeight = height < 100? 150:height;
            int totalHeight = parentHeight - injectHeight;
            if(listParams != null) {
                if(hasFaceHead) { // 有人脸预览 加上头部高度
                    int faceHeadH = prefs2.getInt("face_head_h");
                    // A missing or non-positive stored face header height counts as 60.
                    faceHeadH = faceHeadH <= 0? 60: faceHeadH;
                    totalHeight += faceHeadH;
                    listParams.height = totalHeight;
                } else {
                    listParams.height = totalHeight;
                }
                singleLayoutListview.setLayoutParams(listParams);
            }
            if(modeParams != null) {
                modeParams.height = injectHeight;
                linearEditMode.setLayoutParams(modeParams);
            }
        }
    }

   /**
     * Pushes the selected count to the edit controller.
     */
    private void refreshSelectionCount() {
        // The listener is fetched from AlarmCenter on each call, so a listener registered later is
        // still reached; the second argument is always 0.
        editController = AlarmCenter.getCountChangedListener();
        if (editController != null) {
            editController.onCountChanged(selectedCount, 0);
        }
    }
    /**
     * Event bus event handler.
     * @param msg a parameter
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage msg) {
        // Runs on the main thread; this local sessionId hides the field, which is reached through
        // this.sessionId.
        String sessionId;
        switch(msg.getType()) {
            case 4: // 新报警
                // For event type 4 the title holds the alarm aid and the subtitle the device id,
                // which must equal deviceBid, or sessionId for role 28.
                String body = msg.getmTitle();
                if (role != 28) {
                    sessionId = msg.getSubTitle();
                    if(!sessionId.equals(deviceBid)) {
                        return;
                    }
                } else {
                    sessionId = msg.getSubTitle();
                    if(!sessionId.equals(this.sessionId)) {
                        return;
                    }
                }
                PirMessageInfo dmInfo = PirMessageService.getInstance().queryByAidUserName(body, username);
                String aTime = dmInfo.getTime();
                String startTime = queryParams.getString("startTime");
                String endTime = queryParams.getString("endTime");
                if(StringUtils.isBlank(aTime) || StringUtils.isBlank(startTime)
                        || StringUtils.isBlank(endTime)) {
                    ToastLog.logDebug(TAG, "alarmTime isBlank or startTime isBlank or endTime isBlank !!!");
                    return;
                }
                long alarmTime = Long.parseLong(aTime);
                // Both bounds are inclusive: with start 1000 and end 2000, an alarm at 2000 is
                // added and one at 2001 is dropped.
                if(Long.parseLong(startTime) > alarmTime || alarmTime > Long.parseLong(endTime)) {
                    ToastLog.logDebug(TAG, "alarmTime <= startTime or alarmTime >= endTime !!!");
                    return;
                }
                dmInfo.setSelected(false);
                // New alarms go to the top of the list, unselected, and allSelected is reset after
                // the rebind.
                alarmInfos.add(0, dmInfo);
                ToastLog.logDebug(TAG, " update new alarm setAdapterByDevAlarm() start... ");
                bindAlarmAdapter();
                allSelected = false;
                break;
            case 159:
                reloadAlarmList();
                break;
            case 188:
                ToastLog.logDebug(TAG, " 更新报警数据... ");
                int resultCode = msg.getCount();
                ToastLog.logDebug(TAG, " 更新报警数据 resultCode: ", resultCode);
                // For these three result codes, and for a true flag, the list is cleared and
                // rebound empty without a requery; a false flag requeries the time range through
                // reloadAlarmList.
                if(resultCode == 4601 || resultCode == 4607
                        || resultCode == 4609) {
                    ToastLog.toastShortMessage(this, this.getString(R.string.connection_server_error));
                    if(alarmInfos != null) {
                        alarmInfos.clear();
                    }
                    ToastLog.logDebug(TAG, " update 1 setAdapterByDevAlarm() start... ");
                    bindAlarmAdapter();
                } else {
                    boolean isHasData = msg.getFlag();
                    ToastLog.logDebug(TAG, " 更新报警数据 isHasData: ", isHasData);
                    if(isHasData) {
                        if(alarmInfos != null) {
                            alarmInfos.clear();
                        }
                        ToastLog.logDebug(TAG, " update 2 setAdapterByDevAlarm() start... ");
                        bindAlarmAdapter();
                    } else {
                        if(alarmInfos != null) {
                            alarmInfos.clear();
                        }
                        reloadAlarmList();
                    }
                }
                break;
        }
    }

    /**
     * Handles the confirmation dialog click.
     * @param dialogInterface a parameter
     * @param idx a parameter
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int idx) {
        super.onClick(dialogInterface, idx);
        dialogInterface.dismiss();
        // Only button index 0 starts work; any other index just closes the dialog.
        if (idx == 0) {
            switch (pendingAction) {
                case 0: // 删除
                	// Delete needs the network and sends a request, while mark read only changes
                	// the local store, so it has no network check.
                	if (!NetworkUtils.isNetworkConnected(this)) {
                		ToastLog.toastShortMessage(this, this.getString(R.string.network_error));
                    } else {
                    	createDialog(this, -1, false);
                    	// The timeout starts before the background work, and the handler's result
                    	// paths stop it.
                    	startRequestTimeout();
                        shareSelectedAlarms();
                    }
                	break;
                case 2: // 标记已读
                	createDialog(this, -1, false);
                	startRequestTimeout();
                    markSelectedRead();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True while a read or delete request waits for its result; the timeout, stopRequestTimeout
     * and deleteSelectedAlarms clear it, so a delete result that arrives after the timeout is
     * ignored.
     */
    private boolean requestPending;

    /**
     * After 60 seconds without a result, the progress dialog is hidden and message 3 shows the
     * network failure toast.
     */
    private final Runnable requestTimeout = new Runnable() {
        @Override
        public void run() {
            if (requestPending) {
                requestPending = false;
                hideDialog();
                handler.sendEmptyMessage(3);
            }
        }
    };

    /**
     * A second call while one is pending posts the same runnable again, so it can run twice; the
     * flag check lets only the first run act.
     */
    private void startRequestTimeout() {
        requestPending = true;
        handler.postDelayed(requestTimeout, 60 * 1000);
    }

    /**
     * Clears the flag, removes the timeout runnable and hides the progress dialog.
     */
    private void stopRequestTimeout() {
        requestPending = false;
        handler.removeCallbacks(requestTimeout);
        hideDialog();
    }

    /**
     * Picks up intent parameters.
     */
    private void getIntentData() {
        // A missing role extra gives 0; sid is read only for role 28.
        role = getIntent().getIntExtra("role", 0);
        deviceBid = getIntent().getStringExtra("bid");
        faceRecognitionStatus = getIntent().getStringExtra("isFaceRecognitionStatus");
        if(role == 28) {// 设备role
            sessionId = getIntent().getStringExtra("sid");
        }
    }

    /**
     * Handles the delete request result: removes the selected alarms locally and leaves edit mode.
     * @param isNetSuccess a parameter
     */
    private void deleteSelectedAlarms(Boolean isNetSuccess) {
        // Ignored once the timeout has fired; the progress dialog is hidden either way.
        if(requestPending) {
            requestPending = false;
            if (isNetSuccess && pendingAction == 0) {
                // Picture files are removed on their own thread, and only when the dialog's
                // checkbox is ticked.
                if (deleteCheckBox.isChecked()) {
                    DelLocalPicture localPicture = new DelLocalPicture(editAlarmInfos, handler, 1);
                    new Thread(localPicture).start();//开启线程
                }
                if(editAlarmInfos != null && editAlarmInfos.size() > 0) {
                    PirMessageService.getInstance().deleteInfoList(editAlarmInfos);
                }else {
                    ToastLog.logDebug(TAG, " setPir() devAlarmInfosForEdit is null... ");
                }
                String startTime = queryParams.getString("startTime");
                String endTime = queryParams.getString("endTime");
                String sessionId;
                if (role == 28) {
                    sessionId = this.sessionId;
                } else {
                    sessionId = deviceBid;
                }
                PirMessageService.getInstance().queryByTimeRange(username, sessionId, startTime, endTime);
                selectedCount = 0;
                refreshSelectionCount();
                if(alarmInfos != null) {
                    if(editAlarmInfos != null) {
                        // When every row was selected the list is just cleared; otherwise the sent
                        // rows are removed and the loop below drops any row still marked selected.
                        if(editAlarmInfos.size() >= alarmInfos.size()) {
                            alarmInfos.clear();
                        } else {
                            alarmInfos.removeAll(editAlarmInfos);
                        }
                    }
                    // 移除选择的数据
                    for(int j = 0; j < alarmInfos.size(); j++) {
                        PirMessageInfo info = (PirMessageInfo) alarmInfos.get(j);
                        if(info.isSelected()) {
                            alarmInfos.remove(info);
                            // Stepping back after a removal keeps the element that moved into slot
                            // j from being skipped.
                            j--;
                        }
                    }
                }
                /**更改主页数据*/
                DeviceStatusInfo sysInfo = new DeviceStatusInfo();
                // Posted so other screens subscribed to DeviceStatusInfo can react to the
                // deletion.
                sysInfo.setName("deleteAlarm");
                EventBus.getDefault().post(sysInfo);
                // Setting true makes reloadAlarmData take its leaving branch, requery the range
                // and hide the edit bar.
                isEditMode = true;
                reloadAlarmData(false);
                AlarmCenter.getStateCallback().onStateChanged(false, defaultType, false);
            }
        }
        this.hideDialog();
    }

    /**
     * Sends a delete request for the selected alarms.
     */
    private void shareSelectedAlarms() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If the list is empty, no edit mode is active or nothing is selected, no request
                // is sent and the dialog stays until the 60-second timeout fires.
                if (alarmInfos.isEmpty()) {
                    return;
                }
                if (!isEditMode) {
                    return;
                }
                // Runs on a plain thread and replaces the shared field that deleteSelectedAlarms
                // later reads.
                editAlarmInfos = new ArrayList<PirMessageInfo>();
                for (int i = 0; i < alarmInfos.size(); i++) {
                    PirMessageInfo devAlarmInfo = (PirMessageInfo) alarmInfos.get(i);
                    if (devAlarmInfo.isSelected()) {
                        editAlarmInfos.add(devAlarmInfo);
                    }
                }
                if (editAlarmInfos.isEmpty()) {
                    return;
                }
                int len = editAlarmInfos.size();
                String[] delAIDList = new String[len];
                // One aid per selected row: three selected rows give an array of three ids.
                for (int i = 0; i < len; i++) {
                    PirMessageInfo dmi = (PirMessageInfo) editAlarmInfos.get(i);
                    delAIDList[i] = dmi.getAid();
                }
                PirMessageInfo dmi = (PirMessageInfo) editAlarmInfos.get(0);
                // Service context and bid come from the first selected row for the whole batch;
                // what 100 makes the result arrive at handler case 100.
                new DeleteMessageRequest(MessageInfoActivity.this, handler, 100).deleteMessages(delAIDList, dmi.getServiceContext(), null, dmi.getBid());
            }
        }).start();
    }

    /**
     * Marks the selected messages read.
     */
    private void markSelectedRead() {
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The same early returns as the delete path leave the timeout running until it
                // fires.
                if (alarmInfos.isEmpty()) {
                    return;
                }
                if (!isEditMode) {
                    return;
                }
                editAlarmInfos = new ArrayList<PirMessageInfo>();
                for (PirMessageInfo dmi : (List<PirMessageInfo>)alarmInfos) {
                    if (dmi.isSelected()) {
                        // Rows are marked read and unselected in memory before the store update,
                        // and message 7 then leaves edit mode.
                        dmi.setStatus(1);
                        dmi.setSelected(false);
                        editAlarmInfos.add(dmi);
                    }
                }
                if (editAlarmInfos.isEmpty()) {
                    return;
                }
                PirMessageService.getInstance().markListRead(editAlarmInfos);
                handler.sendEmptyMessage(7);
            }
        });
    }

    /**
     * Toggles edit mode and reloads the alarm data.
     * @param hasFaceHead a parameter
     */
    public void reloadAlarmData(boolean hasFaceHead) {
        /** clear the old data */
        if(alarmInfos != null) {
            // Both lists are emptied first, so an early return below leaves the list view empty.
            alarmInfos.clear();
        }

        if(queriedAlarmInfos != null) {
            queriedAlarmInfos.clear();
        }

        selectedCount = 0;
        refreshSelectionCount();
        // In edit mode this queries the time range and leaves edit mode with a bar height of 150;
        // otherwise it queries every record of the device with queryByBidUserNameDesc and enters
        // edit mode.
        if (isEditMode) {
            String startTime = queryParams.getString("startTime");
            String endTime = queryParams.getString("endTime");
            if (role == 28)
                queriedAlarmInfos = PirMessageService.getInstance().queryByTimeRange(username, sessionId, startTime, endTime);
            else
                queriedAlarmInfos = PirMessageService.getInstance().queryByTimeRange(username, deviceBid, startTime, endTime);
            isEditMode = false;
            allSelected = false;
            adjustListHeight(-navigationBarHeight);
            linearEditMode.setVisibility(View.GONE);
            if(cloudRenewAlert) { // 取消编辑
                rlAlarmIcloudEnter.setVisibility(View.VISIBLE);
            }
        } else {
            if (role == 28)
                queriedAlarmInfos = PirMessageService.getInstance().queryByBidUserNameDesc(username, sessionId);
            else
                queriedAlarmInfos = PirMessageService.getInstance().queryByBidUserNameDesc(username, deviceBid);
            // With no records and a state callback present, the mode stays off, the callback is
            // told so, a hint is shown and the method returns without rebinding; without a
            // callback it goes on into edit mode.
            if (queriedAlarmInfos.isEmpty()) { // 为空
                linearEditMode.setVisibility(View.GONE);
                if(cloudRenewAlert) {
                    rlAlarmIcloudEnter.setVisibility(View.VISIBLE);
                }
                StateCallback callback = AlarmCenter.getStateCallback();
                if(callback != null) {
                    callback.onStateChanged(isEditMode, defaultType, false);
                    ToastLog.toastShortRes(this, R.string.edit_tv_empty_hint);
                    return;
                }
            } else {
                linearEditMode.setVisibility(View.VISIBLE);
                if(cloudRenewAlert) { // 点击编辑
                    rlAlarmIcloudEnter.setVisibility(View.GONE);
                }
            }
            isEditMode = true;
            // The bar gets the navigation bar height, or 150 when that height is under 100.
            adjustListHeight(navigationBarHeight);
        }
        /** refresh data  */
        if (!queriedAlarmInfos.isEmpty()) {
            showEmptyState(true);
            for (PirMessageInfo alarmInfo : (List<PirMessageInfo>)queriedAlarmInfos) {
                alarmInfo.setSelected(false);
                alarmInfos.add(alarmInfo);
            }
        } else {
            showEmptyState(false);
        }
        /** refresh adapter */
        bindAlarmAdapter();
    }

    /**
     * Handles list item clicks: toggles selection in edit mode, otherwise opens the item.
     * @param view a parameter
     * @param idx a parameter
     */
    @OnItemClick(com.brivaro.doorbell.R.id.single_layout_listview)
    public void onItemClicked(View view, int idx) {
        ToastLog.logDebug(TAG, " 点击条目 item position: ", idx);
        // The list header takes position 0, so a click at position 3 maps to alarmInfos index 2.
        --idx; // 列表头部占了一个位置
        if (isEditMode) {
            // The checkbox is reached through the view holder in the row's tag, and the toggled
            // state decides the count change, the row color and the stored selection.
            MessageInfoAdapter.MessageViewHolder hold = (MessageInfoAdapter.MessageViewHolder) view.getTag();
            hold.deleteCheckBox.toggle();
            CompoundButton cb = hold.deleteCheckBox;
            if (cb != null) {
                boolean isChecked;
                if (cb.isChecked()) {
                    selectedCount++;
                    isChecked = true;
                } else {
                    selectedCount--;
                    isChecked = false;
                }
                refreshSelectionCount();
                if(isChecked) {
                    hold.itemLayout.setBackgroundResource(R.color.alarm_list_item_bg_color);
                } else {
                    hold.itemLayout.setBackgroundResource(R.color.white);
                }
                // *更新选择标志*/
                ((PirMessageInfo) alarmInfos.get(idx)).setSelected(isChecked);
                // *是否全部选中标志*/
                allSelected = alarmInfos.size() == selectedCount ? true : false;
            }
        } else {
            openAlarmItem(idx);
        }
    }

    /**
     * Handles other UI interactions.
     * @param view a parameter
     */
    @OnClick({com.brivaro.doorbell.R.id.realy_alarm_info_read, com.brivaro.doorbell.R.id.realy_alarm_info_delete,
            com.brivaro.doorbell.R.id.icloud_renew_btn})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.realy_alarm_info_read) { // 标记已读
            // Mark read asks for confirmation with pendingAction 2; the work starts in onClick.
            if(selectedCount <= 0) {
                ToastLog.toastShortRes(this, R.string.not_deletd_obj);
                return;
            }
            pendingAction = 2;
            getLoader().showDefaultDialog(this, R.string.selected_message_mark_read);
        } else if (id == com.brivaro.doorbell.R.id.realy_alarm_info_delete) { // 删除
            // Delete checks the network and the selection before the dialog, then keeps the
            // dialog's checkbox for deleteSelectedAlarms.
            if (!NetworkUtils.isNetworkConnected(this)) {
                ToastLog.toastShortMessage(this, this.getString(R.string.network_error));
                return;
            }
            if (selectedCount <= 0) { // 未选中
                ToastLog.toastShortRes(this, R.string.not_deletd_obj);
                return;
            }
            pendingAction = 0;
            deleteCheckBox = (CheckBox) getLoader()
                    .showDialogWithView(this, R.string.deletd_select_alarms, com.brivaro.doorbell.R.layout.alarminfo_delete_dialog_item)
                    .findViewById(com.brivaro.doorbell.R.id.iv_delete);
        } else if (id == com.brivaro.doorbell.R.id.icloud_renew_btn) { // 云存储续费
            openCloudBuyPage();
        }
    }

    private static class ActivityHandler extends Handler {
        /**
         * A weak reference, so messages still queued after the screen closes do not keep it in
         * memory; they are dropped once it is collected.
         */
        private final WeakReference activityRef;
        private final String tag = "MessageInfoActivity_MyHandler";

        public ActivityHandler(MessageInfoActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1005 reloads the list, 9 refreshes the cloud UI, 7 ends mark read, 6
            // removes any queued 6 messages, 3 shows the network failure toast and 100 carries the
            // delete result as a Boolean.
            MessageInfoActivity activity = (MessageInfoActivity) activityRef.get();
            if(activity != null) {
                switch (msg.what) {
                    case 1005: // 刷新报警列表
                        activity.reloadAlarmList();
                        break;
                    case 9: // 刷新云存数据
                        activity.updateCloudStatus();
                        break;
                    case 7: // 标记已读完成
                        activity.stopRequestTimeout();
                        // Setting true makes reloadAlarmData leave edit mode after the read marks
                        // were stored.
                        activity.isEditMode = true;
                        activity.reloadAlarmData(false);
                        AlarmCenter.getStateCallback().onStateChanged(false, 1, false);
                        break;
                    case 6:
                        removeMessages(6);
                        break;
                    case 3:
                        ToastLog.toastShortMessage(activity, activity.getResources().getString(R.string.loading_failed_network_error));// 加载失败：网络异常
                        break;
                    case 100: // 删除请求结果
                        Boolean isNetSuccess = (Boolean) msg.obj;
                        activity.deleteSelectedAlarms(isNetSuccess);
                        break;
                    default:
                        break;
                }
            } else { ToastLog.logDebug(tag, " activity is null... "); }
            super.handleMessage(msg);
        }
    }

    private void openCloudBuyPage() {
        // Opened by action string, limited to this package; type 3 matches the paid info type used
        // for the banners.
        Intent intent = new Intent("com.brivaro.doorbell.CloudV2BuyActivity");
        intent.setPackage(this.getPackageName());
        intent.putExtra("device_bid", deviceBid);
        intent.putExtra("dev_role", role);
        intent.putExtra("current_type_paid", 3);
        startActivity(intent);
    }

    private void setupCloudPaidBanner() {
        // Hidden first, so it shows only when type 3 paid info exists and its status is not
        // "open".
        rl_cloud_paid.setVisibility(View.GONE);
        PaidOkBean bean = PaidInfoManager.getInstance().buildPaidInfo(deviceBid, username, 3);
        if(bean != null && !"open".equals(bean.getStatus())) { // 未打开时才展示
            rl_cloud_paid.setVisibility(View.VISIBLE);
            TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, username);
            if(!EmptyChecker.isEmpty(buddyInfo)) {
                // The banner text is filled only when the device row is found, with its free
                // rollover day count.
                tv_cloud_paid.setText(StringUtils2.format(getString(R.string.paid_banner_cloud), String.valueOf(buddyInfo.getDefault_rollover_day())));
            }
            tv_cloud_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCloudBuyPage();
                }
            });
        }
    }

    /**
     * Handles request code 1 from the photo browser; a result extra equal to "result" refreshes
     * the rows, such as the read status set before opening.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent or extra, or a null adapter, throws here and is caught and logged.
        try {
            String body = data.getExtras().getString("result");
            if (body.equals("result")) {
                if(alarmAdapter == null) {
                    ToastLog.logDebug(TAG, " onActivityResult adapter == null ");
                }
                alarmAdapter.notifyDataSetChanged();
            }
        }catch (Exception localException) {
            ToastLog.logDebug(TAG, " alarmInfo onActivityResult error!");
        }
    }
}
