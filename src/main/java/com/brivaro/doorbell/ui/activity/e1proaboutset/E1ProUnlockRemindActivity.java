/*
 * Lets the user pick how many minutes a door lock may stay unlocked before a reminder, and saves
 * the choice to the server and then to local device storage. Types 1003, 1005 and 47 get a wheel
 * picker; types 1004, 1007, 11000 and 11001 get a list with a save action in the title bar. Types
 * 47 and 1005 save through a shadow-settings request; the others send an HTTP GET whose callback
 * runs on a background executor. Success from either route, HTTP code 0 or event 194 with count 0,
 * reaches UnlockRemindHandler message 0. That message stores the value, posts event 173 and closes
 * the screen.
 */
package com.brivaro.doorbell.ui.activity.e1proaboutset;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.view.WheelView;

import adapter.OffRemindAdapter;

import app.url.ApiUrls;
import app.http.callback.StringCallback;
import app.util.ServerConfig;
import app.db3.DeviceDetailsManager;
import app.db3.DeviceDetailsService;
import app.db3.LockDetailsService;
import app.event.EventMessage;
import app.http.HttpClient;
import app.wifi.NetworkUtils;
import app.http.request.GetRequest;
import app.request2.ShadowSettingsRequest;
import app.storage.SecurePrefs;
import app.log.ToastLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class E1ProUnlockRemindActivity extends BaseActivity {
    private final String TAG = E1ProUnlockRemindActivity.class.getSimpleName();

    /**
     * The wheel layout and the list layout are alternatives; initView shows one and hides the
     * other according to deviceType.
     */
    @BindView(com.brivaro.doorbell.R.id.linear_e1pro_off_remind_parent)
    LinearLayout linearE1proOffRemindParent;
    @BindView(com.brivaro.doorbell.R.id.linear_d1_off_remind_parent)
    LinearLayout linearD1OffRemindParent;
    @BindView(com.brivaro.doorbell.R.id.wheel_view_tem_pass)
    WheelView wheelViewTemPass;
    @BindView(com.brivaro.doorbell.R.id.btn_save_remind_time)
    Button btnSaveRemindTime;
    @BindView(com.brivaro.doorbell.R.id.lv_off_remind_list)
    ListView lvOffRemindList;

    /**
     * uid and token come from prefs and serverIp from ServerConfig; saveRemindTime sends nothing
     * unless these and deviceId are all non-blank.
     */
    private String userName;
    private String deviceId;
    private String uid;
    private String token;

    private String serverIp;
    /**
     * Picks the layout, the save route and the local store; it is -1 when the intent has no "type"
     * extra, and -1 matches no case in any switch.
     */
    private int deviceType;
    private SecurePrefs prefs;
    /**
     * The value in minutes that is being edited; the intent replaces the initial 30, and the
     * wheel, the list save and the type-1003 conversion all change it before the handler persists
     * it.
     */
    private int lockOffRemind = 30;
    /**
     * Last value the server is known to hold; the list save compares against it.
     */
    private int savedOffRemind;
    /**
     * Zero-based index into offRemindTagList of the wheel item last chosen.
     */
    private int wheelIndex = 1;

    /**
     * Built while the activity is constructed on the main thread, so it runs its messages there;
     * the network callback uses it to get back onto that thread.
     */
    private final UnlockRemindHandler handler = new UnlockRemindHandler(this);

    private OffRemindAdapter remindAdapter;
    /**
     * Parallel lists: offRemindList holds the wheel labels and offRemindTagList holds the matching
     * minute values as strings, so one position indexes both.
     */
    private List offRemindList;
    private List offRemindTagList;

    /**
     * Position of the highlighted row in the list layout, and the index the title-bar save reads.
     */
    private int selectedIndex = 0;
    /**
     * Fallback option values used when the intent has no tag list; their order matches the indexes
     * 0 to 4 in the switch in selectCurrentRemind.
     */
    private int[] remindValues = {30, 45, 60, 120, -1};

    public static class UnlockRemindHandler extends Handler {
        private final String tag = UnlockRemindHandler.class.getSimpleName();
        /**
         * A weak reference lets a finished activity be collected while messages for it are still
         * queued.
         */
        private final WeakReference activityRef;

        public UnlockRemindHandler(E1ProUnlockRemindActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final E1ProUnlockRemindActivity activity = (E1ProUnlockRemindActivity) activityRef.get();
            if (activity != null) {
                // Message 0 means the server accepted the value, so it is written to the store
                // that belongs to this device type.
                if (msg.what == 0) {
                    switch (activity.deviceType) {
                        case 1003: {
                            LockDetailsService.getInstance().updateLockOffRemind(activity.userName, activity.deviceId, activity.lockOffRemind);
                            break;
                        }
                        case 1007:
                        case 11000:
                        case 11001:
                        case 1004: {
                            DeviceDetailsService.getInstance().updateOffRemind(activity.lockOffRemind, activity.deviceId, activity.userName);
                            break;
                        }
                        case 1005: {
                            DeviceDetailsManager.getInstance().setLockOffRemind(activity.lockOffRemind, activity.deviceId, activity.userName);
                            break;
                        }
                        case 47: {
                            DeviceDetailsManager.getInstance().setLockOffRemind(activity.lockOffRemind, activity.deviceId, activity.userName);
                            break;
                        }
                    }
                    // The event is posted at least 10 ms later, after hideLoading and finish have
                    // already run.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new EventMessage(173, activity.lockOffRemind));
                        }
                    }, 10L);
                    activity.hideLoading();
                    activity.finish();
                }
            } else {
                ToastLog.logDebug(this.tag, " activity is null... ");
            }
        }
    }

    /**
     * Loads the wheel and preselects the current value. With tags "30","45","60" and lockOffRemind
     * 45, the loop picks index 1. A value of 0 always picks the last item. If either list is
     * missing or empty, the wheel is left unset.
     */
    private void setupWheelView() {
        if (offRemindList != null && offRemindList.size() > 0 && offRemindTagList != null && offRemindTagList.size() > 0) {
            List tagList = new ArrayList();
            int unlockRemindIndex = 0;
            for (int i = 0; i < offRemindTagList.size(); i++) {
                int value = Integer.parseInt((String) offRemindTagList.get(i));
                if (lockOffRemind == 0) {
                    unlockRemindIndex = offRemindTagList.size() - 1;
                } else if (lockOffRemind == value) {
                    unlockRemindIndex = i;
                }
                // Every tag handed to the wheel is "-1", one per option, so tagList is always as
                // long as offRemindTagList.
                tagList.add("-1");
            }
            ToastLog.logDebug(TAG, " setWheelValue() lock_off_remind: ", lockOffRemind, " unlockRemindIndex: ", unlockRemindIndex);
            wheelViewTemPass.setOffset(1);
            wheelViewTemPass.setItems(offRemindList, tagList);
            wheelViewTemPass.setSeletion(unlockRemindIndex);
            wheelViewTemPass.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onItemSelected(int selectedIndex, String item) {
                    // the wheel has an offset of one, so its positions start at 1
                    wheelIndex = selectedIndex - 1;
                    if (offRemindTagList != null && offRemindTagList.size() > 0) {
                        // For example, wheel position 3 becomes wheelIndex 2, so tag "60" makes
                        // lockOffRemind 60.
                        lockOffRemind = Integer.parseInt( (String) offRemindTagList.get(wheelIndex));
                    }
                    ToastLog.logDebug(TAG, " offRemindList lock_off_remind: ", lockOffRemind);
                }
            });
        } else {
            ToastLog.logDebug(TAG, " offRemindList or offRemindTagList is null... ");
        }
    }

    /**
     * prefs must already exist here, because uid and token are read from it.
     */
    private void getIntentData() {
        userName = getIntent().getStringExtra("userName");
        deviceId = getIntent().getStringExtra("bid");
        deviceType = getIntent().getIntExtra("type", -1);
        offRemindList = getIntent().getStringArrayListExtra("offRemindList");
        offRemindTagList = getIntent().getStringArrayListExtra("offRemindTagList");
        lockOffRemind = getIntent().getIntExtra("lock_off_remind", 0);
        // The intent value is kept separately so the list save can tell when nothing changed.
        savedOffRemind = lockOffRemind;
        uid = prefs.getString("uid");
        token = prefs.getString("token");
        serverIp = ServerConfig.getServerIpNew();
    }

    private void initView() {
        switch (deviceType) {
            case 1003:
            case 1005:
            case 47: {
                linearE1proOffRemindParent.setVisibility(View.VISIBLE);
                linearD1OffRemindParent.setVisibility(View.GONE);
                break;
            }
            case 1004:
            case 1007:
            case 11000:
            case 11001:
                linearE1proOffRemindParent.setVisibility(View.GONE);
                linearD1OffRemindParent.setVisibility(View.VISIBLE);
                // Only the list layout gets a title and a title-bar save action; the wheel layout
                // saves with its own button.
                getTitleRightParent().setVisibility(View.VISIBLE);
                getTitleRightText().setVisibility(View.VISIBLE);
                getTitleRightText().setText(R.string.save);
                getTitleRightText().setTextColor(getResources().getColor(R.color.titlebar_right_tv_color));
                getTitleText().setText(getString(R.string.open_door_reminder_settings));
                getTitleRightParent().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (offRemindTagList != null && offRemindTagList.size() > 0) {
                            int lock_off_remind = Integer.parseInt( (String) offRemindTagList.get(selectedIndex));
                            // If the selected tag equals the value last known on the server, a
                            // hint is shown and no request is sent.
                            if (lock_off_remind == savedOffRemind) {
                                ToastLog.toastShortRes(E1ProUnlockRemindActivity.this, R.string.ali_face_rename_operation_hint);
                            } else {
                                lockOffRemind = lock_off_remind;
                                saveRemindTime(lockOffRemind);
                            }
                        }
                    }
                });
                break;
        }
    }

    /**
     * Sets selectedIndex from lockOffRemind. With a non-empty tag list it searches for a matching
     * string; otherwise it falls back to the fixed index table.
     */
    public void selectCurrentRemind() {
        if (offRemindTagList != null && offRemindTagList.size() > 0) {
            for (int i = 0; i < offRemindTagList.size(); i++) {
                // A later match overwrites an earlier one, and if nothing matches, selectedIndex
                // keeps its previous value (0 at start).
                if (String.valueOf(lockOffRemind).equals(offRemindTagList.get(i))) {
                    selectedIndex = i;
                }
            }
        } else {
            // Only a null list is rebuilt; an empty non-null list stays empty, but the switch
            // below still sets an index.
            if (offRemindTagList == null) {
                offRemindTagList = new ArrayList();
                // Type 1003 stores its last option as 0 where the others use -1.
                if (deviceType == 1003) {
                    remindValues = new int[]{30, 45, 60, 120, 0};
                }
                for (int i = 0; i < remindValues.length; i++) {
                    offRemindTagList.add(String.valueOf(remindValues[i]));
                }
            }
            // For example, 120 gives index 3, and 0 or -1 gives index 4. An unlisted value such as
            // 90 falls back to index 0.
            switch (lockOffRemind) {
                case 30: {
                    selectedIndex = 0;
                    break;
                }
                case 45: {
                    selectedIndex = 1;
                    break;
                }
                case 60: {
                    selectedIndex = 2;
                    break;
                }
                case 120: {
                    selectedIndex = 3;
                    break;
                }
                case -1:
                case 0: {
                    selectedIndex = 4;
                    break;
                }
                default: {
                    selectedIndex = 0;
                    break;
                }
            }
        }
    }

    public class OffRemindCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On failure only the dialog is closed; nothing is persisted, and the screen stays
            // open so the user can retry.
            hideLoading();
            ToastLog.logDebug(TAG, " 设置锁未关时间异常: ", e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        /**
         * Only code 0 triggers the success message; any other code, an empty body or bad JSON
         * dismisses the loading dialog.
         */
        public void handleResponse( String response, int id) {
            if (StringUtils.isNotBlank(response)) {
                ToastLog.logDebug(TAG, " response: ", response);
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.optInt("code");
                    ToastLog.logDebug(TAG, " code: ", code);
                    if (code == 0) {
                        handler.sendEmptyMessage(0);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Posted through the handler so that the dialog is dismissed on the main thread,
            // whatever thread delivered the response.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
        }
    }

    /**
     * Builds and runs the GET on a new single-thread executor each time it is called, and the
     * request's callback receives the result.
     */
    public void sendRemindRequest(final String url) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                GetRequest request = (GetRequest) HttpClient.get().url(url);
                request.build().execute(new OffRemindCallback());
            }
        });
    }

    /**
     * Creates the adapter on the first call; later calls only move its highlight to selectedIndex.
     */
    public void setupListAdapter() {
        if (remindAdapter == null) {
            remindAdapter = new OffRemindAdapter(offRemindTagList, this, selectedIndex);
            lvOffRemindList.setAdapter(remindAdapter);
        } else {
            remindAdapter.setSelectedIndex(selectedIndex);
        }
    }

    public void saveRemindTime(int lockOffRemind) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastLog.toastShortMessage(this, getString(R.string.internet_error));
            return;
        }
        if (StringUtils.isNotBlank(serverIp) && StringUtils.isNotBlank(uid) && StringUtils.isNotBlank(token)
                && StringUtils.isNotBlank(deviceId)) {
            // Types 47 and 1005 go through the shadow-settings request instead of the URL below,
            // and this route shows no loading dialog.
            if (deviceType == 47 || deviceType == 1005) {
                sendShadowSetting(String.valueOf(lockOffRemind), null);
                return;
            }
            int time = lockOffRemind;
            // For type 1003, -1 is sent as 0, and the field is changed too, so the handler stores
            // 0 locally.
            if (deviceType == 1003) {
                if (lockOffRemind == -1) {
                    time = 0;
                    this.lockOffRemind = 0;
                }
            }
            String lockOffRemindUrl = ApiUrls.lockOffRemindUrl(serverIp, uid, token, deviceId, String.valueOf(time));
            if (StringUtils.isNotBlank(lockOffRemindUrl)) {
                showLoading();
                sendRemindRequest(lockOffRemindUrl);
            } else {
                ToastLog.logDebug(TAG, " e1ProUnlockRemindUrl is null... ");
            }
        } else {
            ToastLog.logDebug(TAG, " serverNonCoreIp or uid or token or lock_id is null... ");
        }
    }

    /**
     * Sends the value as a string under "lock_off_remind" in a JSON object; only that argument
     * goes into the request.
     */
    public void sendShadowSetting(String lockOffRemind, String disturbModel) {
        ToastLog.logDebug(TAG, " shadowSetOperation() start... ");
        try {
            JSONObject object = new JSONObject();
            object.put("lock_off_remind", lockOffRemind);
            ShadowSettingsRequest shadowSettingsRequest = new ShadowSettingsRequest(prefs, userName, null, null, null, deviceId, null, object.toString(), 2, 6);
            shadowSettingsRequest.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void showLoading() {
        // The dialog is initialised again before each show.
        initLoadingDialog(this, -1, false);
        showLoadingDialog();
    }

    private boolean isLoadingShowing;

    public void hideLoading() {
        dismissLoadingDialog();
        isLoadingShowing = false;
    }

    @OnItemClick({com.brivaro.doorbell.R.id.lv_off_remind_list})
    public void itemClick(View view, int position) {
        if (offRemindTagList != null && offRemindTagList.size() > 0) {
            selectedIndex = position;
            remindAdapter.setSelectedIndex(position);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.settings.R.layout.e1pro_unlock_remind_activity);
        // The order matters: fields are bound before use, prefs exists before getIntentData,
        // selectCurrentRemind may create the tag list and sets the index that the adapter needs,
        // and the wheel is set up last.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        if (prefs == null) {
            prefs = new SecurePrefs(this);
        }
        getIntentData();
        selectCurrentRemind();
        initView();
        setupListAdapter();
        setupWheelView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued messages and posts are dropped, so the handler does not act on a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onRefreshEvent(EventMessage eventMessage) {
        switch (eventMessage.getType()) {
            case 194: {
                // A count of 0 is treated as success, just like HTTP code 0; any other count only
                // closes the dialog.
                if (eventMessage.getCount() == 0) {
                    handler.sendEmptyMessage(0);
                } else {
                    hideLoading();
                }
                break;
            }
        }
    }


    @OnClick({com.brivaro.doorbell.R.id.btn_save_remind_time})
    public void onViewClicked(View view) {
        if (view.getId() == com.brivaro.doorbell.settings.R.id.btn_save_remind_time) {
            saveRemindTime(lockOffRemind);
        }
    }


}
