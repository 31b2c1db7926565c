/*
 * Shows the firmware version of each module of a lock device and lets the user start a remote
 * upgrade for modules that the server marks as upgradable. Device commands go out through
 * DoorBellService.client, and their results come back as EventBus messages handled in refreshData.
 * Type 20009 carries the version list, which is parsed into lockVerList and posted to the
 * firmware-check server; the server's answer sets each entry's upgrade state before the list is
 * redrawn. A pending action code records whether a version request or an upgrade is waiting. It
 * runs at once when buddyStatus is 1, or after a one-second wake-up loop in ActivityHandler brings
 * the device to status 1. Upgrade progress, success and failure arrive as further event types and
 * drive the progress row and the loading dialog.
 */
package com.brivaro.doorbell.ui.activity;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.brivaro.doorbell.bean.LockVerBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.db3.BuddyInfoService;
import app.event.EventMessage;
import app.util.AppHolder;
import app.util.EmptyChecker;

import app.http.request.PostRequest;

import okhttp3.Call;
import okhttp3.MediaType;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 锁版本号页面
 */
public class LockModeVersionActivity extends BaseActivity {
    /**
     * Content type of the JSON body sent by postLockVersions.
     */
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Device id from the "bid" intent extra; it is passed to every device command and included in
     * the firmware-check body.
     */
    private String deviceId;
    private String userId;
    /**
     * Server address, uid and token are read from SecurePrefs in initData and combined into the
     * firmware-check URL.
     */
    private String serverIp;
    private String uid;
    private String token;
    private SecurePrefs prefs;
    private LockVerAdapter lockVerAdapter;
    @BindView(com.brivaro.doorbell.R.id.rec_lock_ver)
    RecyclerView recLockVer;
    @BindView(com.brivaro.doorbell.R.id.progressBar)
    ProgressBar progressBar;
    @BindView(com.brivaro.doorbell.R.id.lin_progress)
    LinearLayout lin_progress;
    @BindView(com.brivaro.doorbell.R.id.tv_progress)
    TextView tv_progress;
    /**
     * Device state read from the buddy record: 1 lets commands go out at once, 2 starts the
     * wake-up loop, and any other value only shows a hint toast. It keeps its default when no
     * record is found.
     */
    private int buddyStatus;
    /**
     * Firmware version taken from the subtitle of the 20009 event and passed on to upgradeLock.
     */
    private String firmwareVer;
    /**
     * retryCount counts wake-up attempts; pendingAction is -1 for none, 0 for a version request
     * and 1 for an upgrade; upgradeType is the lock type chosen in the list for the upgrade.
     */
    private int retryCount = 0, pendingAction = -1, upgradeType = -1;
    private TabBuddyInfo buddyInfo;
    protected LoadingDialog loadingDialog;
    /**
     * Created while the activity is constructed on the main thread, so its messages are handled on
     * the main looper.
     */
    private final ActivityHandler handler = new ActivityHandler(this);

    /**
     * Holds the activity through a weak reference so that queued delayed messages don't keep it
     * alive; a message arriving after the activity has been collected is dropped.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference activityRef;

        public ActivityHandler(LockModeVersionActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message message) {
            LockModeVersionActivity activity = (LockModeVersionActivity) activityRef.get();
            if (activity != null) {
                // Message 10 drives the wake-up loop, 11 redraws the list after the server check,
                // and 12 and 13 close the loading dialog after a failure or the 15-second timeout.
                switch (message.what) {
                    case 10:
                        // The count runs from 0 to 15, so the device is woken 16 times, one second
                        // apart; on the 17th message the dialog closes and the loop stops. A
                        // type-0 event with status 1 also stops it early.
                        if (LockModeVersionActivity.getRetryCount(activity) <= 15) {
                            DoorBellService.client.wakeUpDevice(LockModeVersionActivity.getDeviceId(activity), 2, 1);
                            sendEmptyMessageDelayed(10, 1000L);
                            LockModeVersionActivity.setRetryCount(activity, LockModeVersionActivity.getRetryCount(activity) + 1);
                        } else {
                            activity.hideLoading();
                            LockModeVersionActivity.getHandler(activity).removeMessages(10);
                        }
                        break;
                    case 11:
                        LockModeVersionActivity.getLockVerAdapter(activity).notifyDataSetChanged();
                        break;
                    case 12:
                    case 13:
                        activity.hideLoading();
                        break;
                }
            }
            super.handleMessage(message);
        }
    }

    /**
     * Runs the action in pendingAction now or defers it, depending on buddyStatus.
     */
    private void doPendingAction() {
        if (buddyStatus == 2) {
            showLoading();
            startUpgradeCountdown();
        } else if (buddyStatus == 1) {
            showLoading();
            if (pendingAction == 0) {
                DoorBellService.client.requestLockVersions(deviceId);
            }
            if (pendingAction == 1) {
                DoorBellService.client.upgradeLock(deviceId, firmwareVer, upgradeType);
            }
            // Cleared only here; in the status-2 branch the action stays set, so refreshData can
            // send it once the device reports status 1.
            pendingAction = -1;
        } else {
            Toast.makeText(this, getString(R.string.vl0_state_hint), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reloads the buddy record for this device and user; when none exists, buddyStatus keeps its
     * previous value.
     */
    private void refreshBuddyStatus() {
        buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceId, userId);
        if (!EmptyChecker.isEmpty(buddyInfo)) {
            buddyStatus = buddyInfo.getBuddyStatus();
        }
    }

    /**
     * Sends each local entry's type and version to the firmware-check URL, e.g.
     * {"deviceId":…,"models":[{"type":1,"version":100}]}.
     */
    private void postLockVersions() {
        String url = ApiUrls.firmwareCheckUrl(serverIp, uid, token);
        JSONObject body = new JSONObject();
        try {
            JSONArray models = new JSONArray();
            for (int i = 0; i < lockVerList.size(); i++) {
                JSONObject model = new JSONObject();
                model.put("type", lockVerList.get(i).getType());
                model.put("version", lockVerList.get(i).getVer());
                models.put(model);
            }
            body.put("deviceId", deviceId);
            body.put("models", models);
        } catch (JSONException e) {
            // A JSON failure here is rethrown unchecked rather than turned into message 12.
            throw new RuntimeException(e);
        }
        Log.e("post lock ver", body.toString());
        ((PostRequest) HttpClient.postString().mediaType(JSON_MEDIA_TYPE).content(body.toString()).url(String.valueOf(url))).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exc, int i) {
                Log.e("服务器结果", "...." + exc.getMessage());
                // A network failure only closes the loading dialog; the list is not redrawn.
                LockModeVersionActivity.getHandler(LockModeVersionActivity.this).sendEmptyMessage(12);
            }

            @Override
            public void onResponse(String response, int i) {
                parseResponse(response, i);
            }

            public void parseResponse(String response, int i) {
                Log.e("服务器结果", "...." + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Merges the server's remoteupg flag into local entries by matching type. For
                    // example, server model {type:3, remoteupg:1} sets state 1 on every local
                    // entry of type 3, which then shows the update label. Server types with no
                    // local match are ignored.
                    if (object.optInt("code") == 0) {
                        JSONArray models = object.getJSONObject("data").getJSONArray("models");
                        List<LockVerBean> list = new ArrayList<>();
                        for (int j = 0; j < models.length(); j++) {
                            LockVerBean bean = new LockVerBean();
                            JSONObject model = models.getJSONObject(j);
                            bean.setType(model.optInt("type"));
                            bean.setState(model.optInt("remoteupg"));
                            list.add(bean);
                        }
                        for (int serverIndex = 0; serverIndex < list.size(); serverIndex++) {
                            for (int localIndex = 0; localIndex < LockModeVersionActivity.getLockVerList(LockModeVersionActivity.this).size(); localIndex++) {
                                if (list.get(serverIndex).getType() == LockModeVersionActivity.getLockVerList(LockModeVersionActivity.this).get(localIndex).getType()) {
                                    LockModeVersionActivity.getLockVerList(LockModeVersionActivity.this).get(localIndex).setState(list.get(serverIndex).getState());
                                }
                            }
                        }
                    }
                    // Sent whatever the code, so a nonzero code still redraws the list, without
                    // new states.
                    LockModeVersionActivity.getHandler(LockModeVersionActivity.this).sendEmptyMessage(11);
                } catch (Exception e) {
                    e.printStackTrace();
                    LockModeVersionActivity.getHandler(LockModeVersionActivity.this).sendEmptyMessage(12);
                }
            }
        });
    }

    /**
     * Maps lock types 1 to 8 to their label strings; any other type gets an empty label.
     */
    private String formatLockType(int lockType) {
        String label;
        switch (lockType) {
            case 1:
                label = getResources().getString(R.string.lock_ver_str1);
                break;
            case 2:
                label = getResources().getString(R.string.lock_ver_str2);
                break;
            case 3:
                label = getResources().getString(R.string.lock_ver_str3);
                break;
            case 4:
                label = getResources().getString(R.string.lock_ver_str4);
                break;
            case 5:
                label = getResources().getString(R.string.lock_ver_str5);
                break;
            case 6:
                label = getResources().getString(R.string.lock_ver_str6);
                break;
            case 7:
                label = getResources().getString(R.string.lock_ver_str7);
                break;
            case 8:
                label = getResources().getString(R.string.lock_ver_str8);
                break;
            default:
                label = "";
                break;
        }
        return label;
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recLockVer.setLayoutManager(linearLayoutManager);
        // The adapter receives lockVerList itself, so later changes to the list appear after
        // notifyDataSetChanged.
        lockVerAdapter = new LockVerAdapter(lockVerList, this);
        recLockVer.setAdapter(lockVerAdapter);
    }

    /**
     * Resets the counter before each loop, so every status-2 action gets the full 16 attempts.
     */
    private void startUpgradeCountdown() {
        retryCount = 0;
        handler.sendEmptyMessage(10);
    }

    /**
     * versionsJson is a JSON array of {ver, type} objects, and firmwareVersion is the firmware
     * version later passed to upgradeLock. The list is cleared first, so a malformed array leaves
     * it holding only the entries parsed before the error. The server check still runs either way.
     */
    private void parseLockVersions(String versionsJson, String firmwareVersion) {
        firmwareVer = firmwareVersion;
        lockVerList.clear();
        try {
            JSONArray versions = new JSONArray(versionsJson);
            for (int i = 0; i < versions.length(); i++) {
                LockVerBean lockVerBean = new LockVerBean();
                JSONObject version = versions.getJSONObject(i);
                lockVerBean.setVer(version.optLong("ver"));
                lockVerBean.setType(version.optInt("type", 0));
                lockVerList.add(lockVerBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        postLockVersions();
        hideLoading();
        // Redraws with the device versions now; upgrade states follow when message 11 arrives.
        lockVerAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while the dialog has not been created.
     */
    public void hideLoading() {
        LoadingDialog loadingDialog;
        if (this.loadingDialog != null) {
            loadingDialog = this.loadingDialog;
            loadingDialog.close();
        }
    }

    /**
     * Requires loadingDialog, which initData creates before the first call; shows the spinner with
     * empty texts and blocks the back press.
     */
    public void showLoading() {
        loadingDialog.setLoadingText("").setSuccessText("").setFailedText("").setInterceptBack(true).setLoadSpeed(LoadingDialog.Speed.SPEED_TWO).setRepeatCount(0).setRepeatCount(0).setShowTime(300L).setLoadStyle(0).show();
    }

    /**
     * Order matters here: the dialog must exist before doPendingAction calls showLoading, and the
     * initial pendingAction 0 asks the device for its lock versions.
     */
    protected void initData() {
        deviceId = getIntent().getStringExtra("bid");
        userId = AppHolder.getDoorBellService().refreshUserName();
        prefs = new SecurePrefs(this);
        serverIp = prefs.getString("server_ip");
        uid = prefs.getString("uid");
        token = prefs.getString("token");
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        // Status must be loaded before doPendingAction chooses its branch.
        refreshBuddyStatus();
        pendingAction = 0;
        doPendingAction();
        initRecycler();
    }

    /**
     * Entries for the list, cleared and refilled on each 20009 event and updated in place by the
     * server check; the adapter shares this instance.
     */
    private final List<LockVerBean> lockVerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_lock_mode_version);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        initData();
        // Closes the loading dialog after 15 seconds unless a reply has already done so.
        handler.sendEmptyMessageDelayed(13, 15000);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Main-thread handler for device events; the event type selects the branch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void refreshData(EventMessage eventMessage) {
        // Type 0 reports a device state change; on status 1 the wake loop stops and any pending
        // action is sent once, with pendingAction cleared before sending.
        if (eventMessage.getType() == 0) {
            refreshBuddyStatus();
            if (buddyStatus == 1) {
                handler.removeMessages(10);
                if (pendingAction == 0) {
                    pendingAction = -1;
                    DoorBellService.client.requestLockVersions(deviceId);
                }
                if (pendingAction == 1) {
                    pendingAction = -1;
                    DoorBellService.client.upgradeLock(deviceId, firmwareVer, upgradeType);
                }
            }
        } else if (eventMessage.getType() == 20009) {
            // Type 20009 carries the version JSON array in the title and the firmware version in
            // the subtitle.
            parseLockVersions(eventMessage.getmTitle(), eventMessage.getSubTitle());
        } else if (eventMessage.getType() == 20010) {
            // Type 20010 reports the upgrade result: -1 is failure, 1 is success, 2 is waiting,
            // and other values do nothing.
            int index = eventMessage.getIndex();
            if (index != -1) {
                if (index != 1) {
                    if (index == 2) {
                        ToastUtils.showShort(getResources().getString(R.string.e1_upgrade_waiting_hint));
                    }
                } else {
                    lin_progress.setVisibility(View.GONE);
                    hideLoading();
                    ToastUtils.showShort(getResources().getString(R.string.t1_upgrade_success));
                    // After a success the versions are requested again so the list shows the new
                    // firmware, with a fresh 15-second timeout for the dialog.
                    pendingAction = 0;
                    doPendingAction();
                    handler.sendEmptyMessageDelayed(13, 15000);
                }
            } else {
                lin_progress.setVisibility(View.GONE);
                ToastUtils.showShort(getResources().getString(R.string.t1_upgrade_failed));
                hideLoading();
            }
        } else if (eventMessage.getType() == 20018) {
            // Type 20018 carries upgrade progress as a percentage in count; for example, 40 shows
            // "40%" and sets the bar to 40. The loading dialog gives way to the progress row.
            hideLoading();
            if (!lin_progress.isShown()) {
                lin_progress.setVisibility(View.VISIBLE);
            }
            tv_progress.setText(eventMessage.getCount() + "%");
            progressBar.setProgress(eventMessage.getCount());
        }
    }

    /**
     * Static accessors through which the handler and the HTTP callback reach the activity's
     * private state.
     */
    static String getLockTypeLabel(LockModeVersionActivity activity, int lockType) {
        return activity.formatLockType(lockType);
    }

    static String getDeviceId(LockModeVersionActivity activity) {
        return activity.deviceId;
    }

    static List<LockVerBean> getLockVerList(LockModeVersionActivity activity) {
        return activity.lockVerList;
    }

    static int getRetryCount(LockModeVersionActivity activity) {
        return activity.retryCount;
    }

    static void setRetryCount(LockModeVersionActivity activity, int count) {
        activity.retryCount = count;
    }

    static LockVerAdapter getLockVerAdapter(LockModeVersionActivity activity) {
        return activity.lockVerAdapter;
    }

    static ActivityHandler getHandler(LockModeVersionActivity activity) {
        return activity.handler;
    }

    static void dispatchPendingAction(LockModeVersionActivity activity) {
        activity.doPendingAction();
    }

    static void setUpgradeType(LockModeVersionActivity activity, int type) {
        activity.upgradeType = type;
    }

    static void setPendingAction(LockModeVersionActivity activity, int action) {
        activity.pendingAction = action;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleText().setText(getString(R.string.lock_ver_update));
    }

    /**
     * Renders one row per lockVerList entry; items is the activity's list, not a copy.
     */
    private class LockVerAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final List<LockVerBean> items;

        private LockVerAdapter(List<LockVerBean> items, Context context) {
            this.items = items;
            this.context = context;
        }

        public class LockVerHolder extends RecyclerView.ViewHolder {
            private final TextView updateVerText;
            private final TextView lockVerText;
            private final TextView lockNameText;

            public LockVerHolder(View view) {
                super(view);
                updateVerText = view.findViewById(com.brivaro.doorbell.R.id.tv_update_ver);
                lockVerText = view.findViewById(com.brivaro.doorbell.R.id.tv_lock_ver);
                lockNameText = view.findViewById(com.brivaro.doorbell.R.id.tv_lock_name);
            }

            public TextView getUpdateVerText() {
                return updateVerText;
            }

            public TextView getLockVerText() {
                return lockVerText;
            }

            public TextView getLockNameText() {
                return lockNameText;
            }
        }

        /**
         * Shows the type label, the version after a hint prefix, and the update label only for
         * entries with nonzero state.
         */
        public void bindItem(LockVerHolder lockVerHolder, int position) {
            lockVerHolder.getLockNameText().setText(formatLockType(items.get(position).getType()));
            lockVerHolder.getLockVerText().setText(getString(R.string.mars_update_hint) + items.get(position).getVer());
            if (items.get(position).getState() != 0) {
                lockVerHolder.getUpdateVerText().setVisibility(View.VISIBLE);
            } else {
                lockVerHolder.getUpdateVerText().setVisibility(View.GONE);
            }
            // When clicked, the handler reads the entry at this bound position. With nonzero state
            // it stores the type as upgradeType and runs pending action 1; otherwise it only shows
            // a prompt.
            lockVerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (items.get(position).getState() != 0) {
                        ToastUtils.showShort(getResources().getString(R.string.update_lock_ing));
                        upgradeType = items.get(position).getType();
                        pendingAction = 1;
                        doPendingAction();
                    } else {
                        ToastUtils.showShort(getResources().getString(R.string.check_version_prompt_one));
                    }
                }
            });
        }

        @Override
        public LockVerHolder onCreateViewHolder(ViewGroup ViewGroup, int i) {
            // Inflated without attaching, since the RecyclerView adds the row itself.
            View inflate = LayoutInflater.from(LockModeVersionActivity.this).inflate(com.brivaro.doorbell.R.layout.item_lock_ver_layout, ViewGroup, false);
            return new LockVerHolder(inflate);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            bindItem((LockVerHolder) holder, i);
        }
    }
}
