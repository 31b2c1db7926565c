/*
 * Shows a device's alarm faces as a list of named groups plus ungrouped faces, built from locally
 * stored alarm records for the user name and bid passed in the intent. onCreate reads credentials
 * and runs initView. initView rebuilds the face sets through reloadFaceData, updateEmptyState and
 * buildDataEntities, then hands the resulting lists to the adapter through refreshAdapter. Only
 * after that does onCreate register on EventBus and fetch push options. Server results come back
 * on two paths: push options are parsed and forwarded through the weakly held handler as message
 * 0, while a face-group download is handed to AlarmFaceDataUpdater, which posts 1005 to the same
 * handler. Any rebuild has to run reloadFaceData before refreshAdapter, since the adapter is fed
 * the entity lists that the first one builds.
 */
package com.brivaro.doorbell.ui.activity.face_group_service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.DevFaceGroupDataEntity;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.face_group_service.faceadapter.RecycleViewAdapter;
import com.brivaro.doorbell.ui.activity.face_group_service.faceutils.SpacesItemDecoration;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import app.request2.TmallBindStatusRequest;

import app.log.ToastLog;

import app.facedata.AlarmFaceDataUpdater;

import app.url.ApiUrls;

import app.util.DeviceToolsHelper;
import app.util.ServerConfig;

import app.storage.SecurePrefs;

import app.data.entity.DeviceDetailsInfo;
import app.data.entity.PirMessageInfo;

import app.db3.DeviceDetailsManager;
import app.db3.PirMessageService;
import app.db3.BuddyInfoService;

import app.event.EventMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.HttpClient;
import app.http.callback.StringCallback;

/**
 * 人脸组预览Activity类
 */
public class FaceAlarmGroupMainActivity
        extends BaseActivity {
    private final String TAG = FaceAlarmGroupMainActivity.class.getSimpleName();
    public SecurePrefs prefs;
    private DeviceToolsHelper presenter;
    private String userId;
    private String userToken;
    private String userUid = null;
    private boolean hasFaces;
    /**
     * ungroupedFaceNames holds face UIDs of records with a blank name, not names. All five arrays
     * are replaced wholesale: the first three from the sets in reloadFaceData, the unPush pair
     * from handler message 0.
     */
    private String[] ungroupedFaceNames, faceNames, faceUids, unPushFaceNames, unPushFaceUids;
    /**
     * The same three list instances are cleared and refilled on every rebuild, so refreshAdapter
     * keeps passing the same objects to the adapter.
     */
    private List ungroupedDataEntities, groupDataEntities, spareDataEntities;
    @BindView(R.id.group_empty_view)
    View groupEmptyView;
    @BindView(R.id.rl_parent_group)
    RelativeLayout rlParentGroup;
    private String userName;
    private String deviceBid;
    private int devRole;
    private boolean hasCreatedGroup, hasUngrouped, pendingRefresh = false;
    private RecycleViewAdapter recycleViewAdapter;
    @BindView(R.id.group_data_recyclerView)
    SuperRecyclerView groupDataRecyclerView;
    /**
     * Reused across rebuilds; being hash sets they drop duplicates and keep no stable order, so
     * the list order follows set iteration order.
     */
    private Set faceUidSet, faceNameSet, ungroupedNameSet;
    private LinearLayoutManager layoutManager;
    /**
     * Copied from DeviceDetailsInfo.getIsT1ZeroDev in initView; it stays 0 when no details record
     * exists, and it is sent with the bind-status request.
     */
    private int deviceType = 0;

    /**
     * Created as a field during activity construction with the no-argument Handler constructor, so
     * it runs on the main looper. It holds the activity only weakly, so queued messages do not
     * keep a finished screen alive.
     */
    private static class ActivityHandler
            extends Handler {
        private final String tag = ActivityHandler.class.getSimpleName();
        private final WeakReference activityRef;

        public ActivityHandler(FaceAlarmGroupMainActivity activity) {
            super();
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been collected; the message is then only logged and
            // dropped.
            FaceAlarmGroupMainActivity activity = (FaceAlarmGroupMainActivity) this.activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case 0:
                        Bundle data = msg.getData();
                        // When the bundle is missing, the previous arrays are kept; when the
                        // server sent empty arrays, the bundle carries null and the adapter
                        // receives null.
                        if (data != null) {
                            activity.unPushFaceNames = data.getStringArray("unPushFaceNameArray");
                            activity.unPushFaceUids = data.getStringArray("unPushFaceUidArray");
                        }
                        ToastLog.logDebug(tag, " 当前页面数据更新推送图标... ");
                        activity.recycleViewAdapter.setUnPushFaces(activity.unPushFaceNames, activity.unPushFaceUids);
                        break;
                    // Sent by AlarmFaceDataUpdater once its download finishes: local face data is
                    // rebuilt first, then the list is redrawn with the new group flags, then the
                    // dialog opened by loadFaceGroups is closed.
                    case 1005:
                        ToastLog.logInfo(tag, " 自动刷新结束， " + "通知刷新人脸表... ");
                        activity.reloadFaceData();
                        activity.refreshAdapter();
                        activity.dismissLoadingDialog();
                        break;
                    default:
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " FaceAlarmGroupMainActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    private final FaceAlarmGroupMainActivity.ActivityHandler handler =
            new FaceAlarmGroupMainActivity.ActivityHandler(this);

    /**
     * 通过天猫绑定状态指令查询天猫绑定状态
     */
    private void queryTmallBindStatus() {
        // All four values must be non-empty; otherwise nothing is requested and only a log line is
        // written.
        if (StringUtils.isNotEmpty(userUid) && StringUtils.isNotEmpty(userId)
                && StringUtils.isNotEmpty(deviceBid) && StringUtils.isNotEmpty(userToken)) {
            //App获取天猫绑定状态
            TmallBindStatusRequest.getInstance().fetchTmallBindStatus(null,
                    prefs, userUid, userId, userToken, deviceBid, deviceType);
        } else {
            ToastLog.logDebug(TAG, " userUid bid userToken serverNonCoreIp is null... ");
        }
    }

    /**
     * 初始化页面
     */
    private void initView() {
        // Without username or bid no records are queried, so the screen shows an empty face set;
        // dev_role defaults to 0.
        userName = getIntent().getStringExtra("username");
        deviceBid = getIntent().getStringExtra("bid");
        devRole = getIntent().getIntExtra("dev_role", 0);

        if (StringUtils.isNotEmpty(this.userName) && StringUtils.isNotEmpty(deviceBid)) {
            BuddyInfoService.getInstance().findByBidAndUser(deviceBid, this.userName);

            if (StringUtils.isNotEmpty(deviceBid) && StringUtils.isNotEmpty(this.userName)) {
                DeviceDetailsInfo deviceDetailsInfo = DeviceDetailsManager.getInstance()
                        .findByBidAndUser(deviceBid, userName);
                if (null != deviceDetailsInfo)
                    deviceType = deviceDetailsInfo.getIsT1ZeroDev();
            }

            ToastLog.logWarning(TAG, " isT1ZeroDev: ", deviceType);
            //检查是否绑定天猫
            bindTmallIfNeeded();
        } else {
            ToastLog.logWarning(TAG, " initView() userName or bid is null... ");
        }

        // Must run before refreshAdapter below, because buildDataEntities (reached through
        // updateEmptyState) creates the entity lists the adapter is built from, and refreshAdapter
        // calls toString on them.
        reloadFaceData();

        layoutManager = new LinearLayoutManager(this);
        groupDataRecyclerView.setLayoutManager(layoutManager);
        groupDataRecyclerView.addItemDecoration(new SpacesItemDecoration(5));
        // Makes the load-more progress view span the full width of the list.
        groupDataRecyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        groupDataRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView
                                                     recyclerView, int status) {
                super.onScrollStateChanged(recyclerView, status);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The first call creates the adapter; later calls hand it the refilled lists.
        refreshAdapter();
    }

    /**
     * 刷新人脸数据
     */
    public void reloadFaceData() {
        // Both group flags are reset here and set again only inside buildDataEntities, so a
        // rebuild with no matching records leaves them false.
        hasCreatedGroup = false;
        hasUngrouped = false;
        if (faceUidSet != null) {
            faceUidSet.clear();
        } else {
            faceUidSet = new HashSet();
        }
        if (faceNameSet != null) {
            faceNameSet.clear();
        } else {
            faceNameSet = new HashSet();
        }
        if (ungroupedNameSet != null) {
            ungroupedNameSet.clear();
        } else {
            ungroupedNameSet = new HashSet();
        }
        if (StringUtils.isNotEmpty(userName) && StringUtils.isNotEmpty(deviceBid)) {
            List queryAllResult = PirMessageService.getInstance().queryByBidUserNameDesc(userName, deviceBid);
            if (queryAllResult != null && queryAllResult.size() > 0) {
                if (queryAllResult.size() >= 5) {
                    hasFaces = true;
                } else {
                    hasFaces = true;
                }
                for (int i = 0; i < queryAllResult.size(); i++) {
                    String faceUid = ((PirMessageInfo) queryAllResult.get(i)).getFaceUid();
                    String faceName = ((PirMessageInfo) queryAllResult.get(i)).getFaceName();
                    // Only records with a UID count as faces, and a blank name or a single space
                    // marks that UID as ungrouped. Example: records (A,"Tom"), (B," "), (C,null),
                    // (A,"Tom") give faceUids {A,B,C}, faceNames {Tom} and ungroupedFaceNames
                    // {B,C}.
                    if (StringUtils.isNotEmpty(faceUid)) {
                        faceUidSet.add(faceUid);
                        if (" ".equals(faceName) || TextUtils.isEmpty(faceName)) {
                            ungroupedNameSet.add(faceUid);
                        }
                    }
                    // Names are collected even when the record has no UID, so such a record still
                    // yields a group candidate.
                    if (StringUtils.isNotEmpty(faceName))
                        faceNameSet.add(faceName);
                }
            }
        }
        // The arrays are snapshots whose order is the sets' iteration order.
        faceUids = (String[]) faceUidSet.toArray(new String[faceUidSet.size()]);
        faceNames = (String[]) faceNameSet.toArray(new String[faceNameSet.size()]);
        ungroupedFaceNames = (String[]) ungroupedNameSet.toArray(new String[ungroupedNameSet.size()]);
        updateEmptyState(faceUids);
    }

    /**
     * 更新空状态
     */
    public void updateEmptyState(String[] faceIds) {
        // The list is shown only when there is at least one UID and hasFaces is set; otherwise the
        // empty view is shown.
        if (faceIds != null && faceIds.length > 0) {
            if (hasFaces) {
                groupEmptyView.setVisibility(View.GONE);
                groupDataRecyclerView.setVisibility(View.VISIBLE);
            } else {
                groupEmptyView.setVisibility(View.VISIBLE);
                groupDataRecyclerView.setVisibility(View.GONE);
            }
        } else {
            groupEmptyView.setVisibility(View.VISIBLE);
            groupDataRecyclerView.setVisibility(View.GONE);
        }
        // Chained here, so every caller of updateEmptyState also rebuilds groupDataEntities and
        // ungroupedDataEntities.
        buildDataEntities();
    }

    /**
     * 获取人脸分组的推送选项
     */
    public void loadPushOptions() {
        // The dialog is closed through hideProgress on each exit shown here: missing URL, network
        // error, or any response.
        initLoadingDialog(this, -1, false);
        showLoadingDialog();
        String userGroupPushOptionsUrl = null;
        // deviceBid is not checked and is passed on as it is.
        if (StringUtils.isNotEmpty(userUid) && StringUtils.isNotEmpty(userId) && StringUtils.isNotEmpty(userToken)) {
            userGroupPushOptionsUrl = ApiUrls.pushOptionsUrl(userUid, userId, userToken, deviceBid, "alarm");
        }
        if (StringUtils.isEmpty(userGroupPushOptionsUrl)) {
            ToastLog.logDebug(TAG, " userGroupPushOptionsUrl is null... ");
            hideProgress();
            return;
        }
        HttpClient.get().url(userGroupPushOptionsUrl)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideProgress();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleResponse(response, id);
                    }

                    public void handleResponse(String response, int id) {
                        String[] unPushFaceUids = null;
                        String[] unPushFaceNames = null;
                        // The dialog is dismissed before parsing, so a parse failure leaves no
                        // dialog open.
                        hideProgress();
                        if (StringUtils.isNotEmpty(response)) {
                            ToastLog.logDebug(TAG, " 推送状态通知刷新请求-->response: ", response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getInt and getJSONArray throw JSONException when a key is
                                // missing, and the catch below logs it. No message is then sent,
                                // so the adapter keeps its previous push state.
                                if (jsonObject.getInt("code") == 0) {
                                    JSONArray unPushFaceNameArray = jsonObject.getJSONArray("unPushFaceName");
                                    JSONArray unPushFaceUidArray = jsonObject.getJSONArray("unPushFaceUid");
                                    Message message = new Message();
                                    Bundle bundle = new Bundle();
                                    // An empty array leaves the local array null, not zero-length.
                                    if (unPushFaceNameArray != null && unPushFaceNameArray.length() > 0) {
                                        unPushFaceNames = new String[unPushFaceNameArray.length()];
                                        for (int i = 0; i < unPushFaceNameArray.length(); i++) {
                                            unPushFaceNames[i] = unPushFaceNameArray.getString(i);
                                        }
                                    }
                                    if (unPushFaceUidArray != null && unPushFaceUidArray.length() > 0) {
                                        unPushFaceUids = new String[unPushFaceUidArray.length()];
                                        for (int i = 0; i < unPushFaceUidArray.length(); i++) {
                                            unPushFaceUids[i] = unPushFaceUidArray.getString(i);
                                        }
                                    }
                                    ToastLog.logDebug(TAG, " 推送状态通知刷新请求后通知... ");
                                    message.what = 0;
                                    bundle.putStringArray("unPushFaceNameArray", unPushFaceNames);
                                    bundle.putStringArray("unPushFaceUidArray", unPushFaceUids);
                                    message.setData(bundle);
                                    // Posting through the handler moves the adapter update onto
                                    // the main looper, whichever thread runs this callback.
                                    handler.sendMessage(message);
                                } else {
                                    ToastLog.logDebug(TAG, " getAllGroupPushOptions is failed... ");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * 根据设备bid从服务器刷新人脸组数据
     *
     * @param bid 设备bid
     */
    public void loadFaceGroups(String bid) {
        initLoadingDialog(this, -1, false);
        showLoadingDialog();
        String faceGroupDataUrl = null;
        // Same credential check as loadPushOptions, but the bid argument is used instead of
        // deviceBid.
        if (StringUtils.isNotEmpty(userUid) && StringUtils.isNotEmpty(userId) && StringUtils.isNotEmpty(userToken)) {
            faceGroupDataUrl = ApiUrls.faceGroupsUrl(userUid, userId, userToken, bid);
        }
        if (StringUtils.isEmpty(faceGroupDataUrl)) {
            ToastLog.logDebug("test_face_data:", " userFaceGroupsListUrl is null... ");
            // No updater will post 1005 on this path, so the dialog must be closed here.
            dismissLoadingDialog();
            return;
        }
        ToastLog.logInfo("test_face_data:", " userFaceGroupsListUrl: ",
                faceGroupDataUrl);
        ToastLog.logInfo("test_face_data:", " 刷新人脸数据开始... ");
        // Completion arrives later as handler message 1005; until then the loading dialog stays
        // up.
        AlarmFaceDataUpdater.getInstance().init(this, handler, faceGroupDataUrl, this.userName, bid, false);
    }

    /**
     * 人脸组、未分组人脸数据收集，存入实体列表
     */
    public void buildDataEntities() {
        if (groupDataEntities != null) {
            groupDataEntities.clear();
        } else {
            groupDataEntities = new ArrayList();
        }
        if (ungroupedDataEntities != null) {
            ungroupedDataEntities.clear();
        } else {
            ungroupedDataEntities = new ArrayList();
        }
        if (spareDataEntities != null) {
            spareDataEntities.clear();
        } else {
            spareDataEntities = new ArrayList();
        }
        // Each distinct face name yields at most one group entry, built from the first record
        // found under that name; names with no matching record are skipped.
        if (faceNames != null && faceNames.length > 0) {
            for (int i = 0; i < faceNames.length; i++) {
                if (StringUtils.isNotEmpty(this.userName) && StringUtils.isNotEmpty(deviceBid)) {
                    ToastLog.logDebug("test_creat_group_data:", " allCreatGroupResult ", i, " : ", faceNames[i]);
                    PirMessageInfo pirMessageInfo = PirMessageService.getInstance().queryFirstByFaceName(this.userName,
                            deviceBid, faceNames[i]);
                    if (pirMessageInfo != null) {
                        hasCreatedGroup = true;
                        DevFaceGroupDataEntity devFaceGroupDataEntity = new DevFaceGroupDataEntity();
                        String aid = pirMessageInfo.getAid();
                        String serviceContext = pirMessageInfo.getServiceContext();
                        String fid = pirMessageInfo.getFid();
                        String pvid = pirMessageInfo.getPvid();
                        String bid = pirMessageInfo.getBid();
                        String faceUid = pirMessageInfo.getFaceUid();
                        String faceName = pirMessageInfo.getFaceName();
                        devFaceGroupDataEntity.setAid(aid);
                        devFaceGroupDataEntity.setServiceContext(serviceContext);
                        devFaceGroupDataEntity.setFid(fid);
                        devFaceGroupDataEntity.setPvid(pvid);
                        devFaceGroupDataEntity.setBid(bid);
                        devFaceGroupDataEntity.setFace_uid(faceUid);
                        devFaceGroupDataEntity.setFace_name(faceName);
                        groupDataEntities.add(devFaceGroupDataEntity);
                        ToastLog.logWarning("face_creat_group_data:", " 已创建分组名称集合: ",
                                pirMessageInfo.getFaceUid() + " " + pirMessageInfo.getFaceName());
                    }
                }
            }
        }
        // These are face UIDs. Each is looked up by UID and kept only if the record found still
        // has a blank or single-space name, so a face that has a name by now is not listed as
        // ungrouped.
        if (ungroupedFaceNames != null && ungroupedFaceNames.length > 0) {
            for (int j = 0; j < ungroupedFaceNames.length; j++) {
                if (StringUtils.isNotEmpty(this.userName) && StringUtils.isNotEmpty(deviceBid)) {
                    ToastLog.logDebug("test_no_creat_group_data:", " allNoCreatGroupResult ",
                            j, " : ", ungroupedFaceNames[j]);
                    PirMessageInfo pirMessageInfo = PirMessageService.getInstance().queryFirstByFaceUid(this.userName,
                            deviceBid, ungroupedFaceNames[j]);
                    if (pirMessageInfo != null) {
                        String faceName = pirMessageInfo.getFaceName();
                        if (" ".equals(faceName) || TextUtils.isEmpty(faceName)) {
                            hasUngrouped = true;
                            DevFaceGroupDataEntity devFaceGroupDataEntity = new DevFaceGroupDataEntity();
                            String aid = pirMessageInfo.getAid();
                            String serviceContext = pirMessageInfo.getServiceContext();
                            String fid = pirMessageInfo.getFid();
                            String pvid = pirMessageInfo.getPvid();
                            String bid = pirMessageInfo.getBid();
                            String faceUid = pirMessageInfo.getFaceUid();

                            devFaceGroupDataEntity.setAid(aid);
                            devFaceGroupDataEntity.setServiceContext(serviceContext);
                            devFaceGroupDataEntity.setFid(fid);
                            devFaceGroupDataEntity.setPvid(pvid);
                            devFaceGroupDataEntity.setBid(bid);
                            devFaceGroupDataEntity.setFace_uid(faceUid);
                            devFaceGroupDataEntity.setFace_name(faceName);
                            ungroupedDataEntities.add(devFaceGroupDataEntity);
                            ToastLog.logDebug("test_no_creat_group_data:", " 未分组: ",
                                    pirMessageInfo.getFaceUid() + " " + pirMessageInfo.getFaceName());
                        }
                    }
                }
            }
        }
    }

    /**
     * 刷新适配器
     */
    public void refreshAdapter() {
        // The adapter is created once with the current flags, lists and devRole; later calls pass
        // the same values to updateData.
        if (recycleViewAdapter == null) {
            ToastLog.logInfo("test_data:", " recycleViewAdapter is null... ");
            ToastLog.logInfo("test_data:", " 默认groupDataEntityList: ",
                    groupDataEntities.toString());
            recycleViewAdapter = new RecycleViewAdapter(FaceAlarmGroupMainActivity.this, userName, hasCreatedGroup,
                    hasUngrouped, groupDataEntities, ungroupedDataEntities, devRole);
            groupDataRecyclerView.setAdapter(recycleViewAdapter);
        } else {
            ToastLog.logInfo("test_data:", " recycleViewAdapter is not null... ");
            ToastLog.logInfo("test_data:", " 操作后groupDataEntityList: ",
                    groupDataEntities.toString());
            recycleViewAdapter.updateData(hasCreatedGroup, hasUngrouped, groupDataEntities,
                    ungroupedDataEntities, devRole);
        }
    }


    /**
     * Writes true only when deviceType is 1; any other value leaves the stored bind_tmall entry
     * untouched.
     */
    public void bindTmallIfNeeded() {
        if (deviceType == 1) {
            ToastLog.logWarning(TAG, " 天猫绑定状态true... ");
            prefs.putBoolean("bind_tmall", true);
        }
    }

    private boolean isLoading;

    public void hideProgress() {
        dismissLoadingDialog();
        // Clears the loading flag along with the dialog.
        if (isLoading) {
            isLoading = false;
        }
    }

    /**
     * 系统返回键监听
     */
    @Override
    public void onBackPressed() {
        // The title-bar back button posts the same event 159, so both exit paths notify listeners
        // alike.
        super.onBackPressed();
        EventBus.getDefault().post(new EventMessage(159));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_face_alarm_group_main);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        ButterKnife.bind(this);
        // prefs must exist before initView, because bindTmallIfNeeded inside it writes to prefs.
        if (this.presenter == null) {
            this.presenter = new DeviceToolsHelper(this);
        }
        if (this.prefs == null) {
            this.prefs = new SecurePrefs(this);
        }
        // userUid comes from ServerConfig, and userId and userToken from prefs; all three gate the
        // network calls.
        this.userUid = ServerConfig.getServerIpNew();
        this.userId = this.prefs.getString("uid");
        this.userToken = this.prefs.getString("token");

        this.initView();

        // Registering after initView means sticky events replayed at registration find the lists
        // and adapter already built.
        EventBus.getDefault().register(this);
        loadPushOptions();
        // queryTmallBindStatus runs only for these two devRole values.
        if (devRole == 37
                || devRole == 49) {
            ToastLog.logWarning(TAG, " 获取天猫绑定状态 ");
            queryTmallBindStatus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued handler messages so a late 0 or 1005 is not handled after destruction.
        this.handler.removeCallbacksAndMessages(null);
        // Clears every sticky event on the default bus, not only those this screen handles, so
        // none is replayed to a later subscriber.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset before rebuilding, so each setting of it triggers one reload.
        if (prefs.getInt("del_group_pic_flag") == 1) {
            this.prefs.putInt("del_group_pic_flag", 0);
            reloadFaceData();
            refreshAdapter();
        }
    }

    /**
     * Being sticky, the last posted event is also delivered right at registration in onCreate.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshData(EventMessage event) {
        String bid;
        switch (event.getType()) {
            case 133:
                bid = event.getName();
                // Events for another bid, or with no bid, are ignored.
                if (StringUtils.isNotEmpty(deviceBid) && StringUtils.isNotEmpty(bid)) {
                    if (deviceBid.equals(bid)) {
                        loadFaceGroups(deviceBid);
                    }
                }
                break;
            case 122:
                ToastLog.logDebug(TAG, " 推送状态通知接收刷新数据 ");
                loadPushOptions();
                break;
            case 158:
                // Same order as handler message 1005: data first, then the adapter, then the
                // dialog.
                reloadFaceData();
                refreshAdapter();
                dismissLoadingDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();

        this.getTitleView().setText(com.brivaro.doorbell.commons.R.string.dev_alarm_group_hint_one);

        this.getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastLog.logDebug(TAG, " 点击返回 ");
                EventBus.getDefault().post(new EventMessage(159));
                // finish() is called directly, so onBackPressed does not also run and 159 is
                // posted once.
                finish();
            }
        });
    }

}
