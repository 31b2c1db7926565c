/*
 * Shows the signed-in user's voice-notification settings as a list and saves changes one entry at
 * a time through the presenter. Each resume fetches the settings. onSuccess flattens the nested
 * reply into settingsList, narrows it to one device when a bid was passed in, and checks each
 * "care" entry's device motion-detection state in local records, switching off entries whose
 * detection is 0. Row clicks either open a time-range screen or build a submit bean and save it,
 * and the picker callback saves a new care interval. Both request kinds reply through onSuccess,
 * so requestType tells it how to parse the reply, and selectPosition plus the pending fields carry
 * values back into the list after a successful save.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service;

import listener.AlarmSettings;
import listener.ClockItemListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import voice.VoicePresenter;

import app.data.entity.DeviceAlarmSettings;
import app.data.entity.DeviceDetailsInfo;
import app.data.entity.DeviceDetailsInfo2;

import app.db3.AlarmSettingsService;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.db3.DeviceDetailsService;

import app.log.ToastLog;
import app.view.OptPickerView;
import app.util.AppHolder;
import app.util.EmptyChecker;
import app.util.PopupManager;
import app.util.ServerConfig;

import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.VoiceServiceOpenedDetailsBean;
import com.brivaro.doorbell.bean.VoiceServiceSetSubmitDetailsBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.voice_tel_service.adapter.VoiceServiceBaseAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import contract.NotifyContactView;

/**
 * 语音通知与电话通知服务设置
 * */
public class VoiceServiceSetActivity extends BaseMvpActivity<VoicePresenter> implements NotifyContactView,ClockItemListener, AlarmSettings, PopupManager.ActionListener {

    /**
     * Account user name. It is the adapter title and the owner key for every local device lookup
     * (buddy, details and alarm records), so a blank value makes getPirState return 0 for every
     * entry.
     */
    private String userUid = null;

    private final String TAG = VoiceServiceSetActivity.class.getSimpleName();

    /**
     * Account uid sent, with the token below, on every presenter request; requestVoiceSettings
     * refuses to fetch when either is blank.
     */
    private String userId;
    private String userToken;
    /** 指定设备的bid，为空时显示全部设备 */
    private String deviceBid = "";

    @SuppressLint("NonConstantResourceId")
    @BindView(com.brivaro.doorbell.R.id.top_bar_left_back)
    TextView topBarLeftBack;
    @SuppressLint("NonConstantResourceId")
    @BindView(com.brivaro.doorbell.R.id.top_bar_middle_title)
    TextView topBarMiddleTitle;
    @SuppressLint("NonConstantResourceId")
    @BindView(com.brivaro.doorbell.R.id.top_bar_right_help)
    TextView topBarRightHelp;
    @SuppressLint("NonConstantResourceId")
    @BindView(com.brivaro.doorbell.R.id.top_bar_parent)
    ConstraintLayout topBarParent;
    @SuppressLint("NonConstantResourceId")
    @BindView(com.brivaro.doorbell.R.id.rec_voice_setting)
    RecyclerView recVoiceSetting;
    @SuppressLint("NonConstantResourceId")
    @BindView(com.brivaro.doorbell.R.id.lin_parent)
    LinearLayout linParent;


    /**
     * Tells onSuccess which reply to expect: typeFour for the settings fetch, typeFive for a save.
     * It is set just before each request because both replies arrive through the same onSuccess
     * and the cast there depends on it.
     */
    private int requestType;
    /**
     * Used as case labels in onSuccess, so these must stay final with constant initializers.
     */
    private final int typeFive = 5;
    private final int typeFour = 4;

    private VoiceServiceBaseAdapter adapter;
    /**
     * Flat list of VoiceSettingsBean items. The same instance is handed to the adapter, and
     * selectPosition, getPirState and operationCareRemindSw all index into it.
     */
    private List settingsList;

    /**
     * Mode passed to adapter.updateVoiceSettings; every successful fetch sets it to 3.
     */
    private int viewType;

    /**
     * Index in settingsList of the entry being edited. The submit builders read from it, and a
     * successful save writes back into it.
     */
    private int selectPosition = 0;
    /** 是否执行UI更新操作 */
    boolean showResult = true;
    /**
     * Holds the id of the first setting in each group of the last fetch; handed to the adapter on
     * every refresh.
     */
    private final List openedIds = new ArrayList<>();
    /**
     * Passed as the last adapter constructor argument and never changed.
     */
    private final boolean unusedFlag= false;

    @Override
    public int getLayoutId() {
        return com.brivaro.doorbell.R.layout.activity_voice_service_set;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields, which stay null until this runs, so it must come before any
        // view access.
        ButterKnife.bind(this);

        userUid = AppHolder.getDoorBellService().getUserName();
        userId = AppHolder.getDoorBellService().getUid();
        userToken = AppHolder.getDoorBellService().getToken();
        settingsList = new ArrayList<>();

        // Optional device filter. getStringExtra gives null when the extra is absent, and
        // StringUtils.isEmpty in onSuccess treats null and "" alike, so every device is then
        // shown.
        deviceBid = getIntent().getStringExtra("device_bid");
        Log.e(TAG, "devId....." + deviceBid);
    }

    @Override
    public void initView() {
        // requestVoiceSettings calls presenter, so this must have run before the first onResume.
        presenter = new VoicePresenter();
        presenter.attachView(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recVoiceSetting.setLayoutManager(layoutManager);
        recVoiceSetting.setNestedScrollingEnabled(false);

        topBarMiddleTitle.setText(getResources().getString(R.string.voice_service_set));
        topBarRightHelp.setVisibility(View.GONE);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Refetches on every resume, so changes made in the time-range screen started from
        // onItemClick appear when the user comes back.
        requestVoiceSettings();
    }

    //请求语音服务设置
    private void requestVoiceSettings() {
        // Set first so the reply is cast to VoiceServiceOpenedDetailsBean in onSuccess.
        requestType = typeFour;
        String localServerIp = ServerConfig.getServerIpNew();
        if (StringUtils.isBlank(userId)) {
            ToastLog.toastShortMessage(this, " 用户ID为空 ");
            return;
        }
        if (StringUtils.isBlank(userToken)) {
            ToastLog.toastShortMessage(this, " 用户令牌为空 ");
            return;
        }
        // The server address is only checked here, not passed on. A blank value stops the fetch
        // with a toast, as the two checks above do.
        if (StringUtils.isBlank(localServerIp)) {
            ToastLog.toastShortMessage(this, " 服务器地址为空 ");
            return;
        }

        presenter.getVoiceServiceDetails(userId, userToken);
    }


    @OnClick({com.brivaro.doorbell.R.id.top_bar_left_back})
    public void onViewClicked(View view) {
        if (view.getId() == com.brivaro.doorbell.R.id.top_bar_left_back) {
            finish();
        }
    }

    /**
     * Pushes settingsList into the RecyclerView. The first non-empty refresh creates the adapter
     * in mode 3 with the user name as title; later ones update it and redraw all rows. An empty or
     * null list changes nothing, so rows from an earlier fetch stay on screen.
     */
    private void refreshDevListAdapter() {
        if (settingsList != null && settingsList.size() > 0) {
            if (adapter == null) {
                ToastLog.logDebug(TAG, " refreshDevListAdapter() voiceServiceOpenedBaseAdapter is null " +
                        "need set adapter... ");
                adapter = new VoiceServiceBaseAdapter(VoiceServiceSetActivity.this,
                        null, null,
                        settingsList, 3, unusedFlag);
                // Title and opened ids are set directly only on creation; later refreshes pass the
                // title through updateVoiceSettings.
                adapter.setTitle(userUid);
                adapter.setOpenedList(openedIds);
                recVoiceSetting.setAdapter(adapter);
            } else {
                ToastLog.logDebug(TAG, " refreshDevListAdapter() voiceServiceOpenedBaseAdapter is not null " +
                        "need update adapter... ");
                adapter.setOpenedList(openedIds);
                adapter.updateVoiceSettings(userUid, settingsList, viewType);
                adapter.notifyDataSetChanged();
            }
            // Registered again on every refresh so row events reach this activity's listener
            // methods.
            adapter.setCallback(this);
        } else {
            ToastLog.logDebug(TAG, " refreshDevListAdapter() voiceSettingsBeanList is null... ");
        }
    }

    /**
     * requestType must still match the request whose reply this is, because it alone decides which
     * bean the reply is cast to.
     */
    @Override
    public void onSuccess(Object object) {
        // Null or empty replies are dropped without touching the list.
        if (EmptyChecker.isEmpty(object)) {
            ToastLog.logDebug(TAG, " object is null... ");
            return;
        }

        switch (requestType) {
            case typeFour: {
                VoiceServiceOpenedDetailsBean voiceServiceOpenedDetailsBean = (VoiceServiceOpenedDetailsBean) object;
                if (!EmptyChecker.isEmpty(voiceServiceOpenedDetailsBean)) {
                    int errorCode = voiceServiceOpenedDetailsBean.getCode();
                    ToastLog.logInfo(TAG, " errorCode: ", errorCode);
                    List<VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX> serviceOpenedDetailsBeanVoiceSettings = voiceServiceOpenedDetailsBean.getVoiceSettings();
                    // When the reply holds no groups, the previous list and ids are kept, not
                    // cleared.
                    if (serviceOpenedDetailsBeanVoiceSettings != null && serviceOpenedDetailsBeanVoiceSettings.size() > 0) {
                        if (settingsList != null && settingsList.size() > 0) {
                            settingsList.clear();
                        }
                        if (openedIds != null && openedIds.size() > 0) {
                            openedIds.clear();
                        }
                        // Flattens the groups in order: every item of a group goes into
                        // settingsList and the first item's id into openedIds. Groups of 2 and 3
                        // items give 5 entries and 2 ids; empty groups add nothing.
                        for (int i = 0; i < serviceOpenedDetailsBeanVoiceSettings.size(); i++) {
                            List<VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean> voiceSettingsBeanList = serviceOpenedDetailsBeanVoiceSettings.get(i).getVoiceSettings();
                            if (voiceSettingsBeanList != null && voiceSettingsBeanList.size() > 0) {
                                settingsList.addAll(voiceSettingsBeanList);
                                openedIds.add(voiceSettingsBeanList.get(0).getId());
                            }
                        }
                        //只保留指定设备的设置信息
                        if (!StringUtils.isEmpty(deviceBid)) {
                            // Keeps entries whose device id equals deviceBid, in their original
                            // order; openedIds is left unfiltered.
                            List filterSettingList = new ArrayList<>();
                            for (int i = 0; i < settingsList.size(); i++) {
                                String tDeviceId = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(i)).getDeviceId();
                                if (tDeviceId.equals(deviceBid)) {
                                    filterSettingList.add(settingsList.get(i));
                                }
                            }

                            settingsList.clear();
                            settingsList.addAll(filterSettingList);
                        }
                        // viewType 3 matches the mode passed when the adapter is created and the
                        // voiceServiceType that onItemClick accepts.
                        viewType = 3;
                        ToastLog.logInfo(TAG, " voiceSettingsBeanList.size(): ", settingsList.size());
                        // For each "care" entry the motion-detection state is read from local
                        // records and stored on the entry. When it is 0, the entry is switched off
                        // on the server and marked disabled locally so the row shows it off.
                        for (int i = 0; i < settingsList.size(); i++) {
                            String type = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(i)).getVoiceType();
                            if (type.equals("care")) {
                                int pirState = getPirState(i);
                                ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(i)).setPirState(pirState);

                                // Suppresses the toast and the write-back in the typeFive branch
                                // for the automatic save that may follow;
                                // getSubmitSaveTimeDataBean sets it back to true before any user
                                // action.
                                showResult = false;
                                // Runs before setDisable below, so it still sees the server's
                                // value and sends a save only when the entry was enabled. It sets
                                // requestType to typeFive only when it sends.
                                operationCareRemindSw(false, i);
                                if (pirState == 0) {
                                    ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(i)).setDisable(true);
                                }
                            }
                        }

                        // Done after the care pass so rows show the pirState and disable flags set
                        // above.
                        refreshDevListAdapter();
                    } else {
                        ToastLog.logDebug(TAG, " serviceOpenedDetailsBeanVoiceSettings is null... ");
                    }
                } else {
                    ToastLog.logDebug(TAG, " voiceServiceOpenedDetailsBean is null... ");
                }
                break;
            }
            // Save reply. On code 0 with showResult set, the pending values prepared before the
            // request are copied into the entry at selectPosition, so the row matches what was
            // sent without a refetch.
            case typeFive:
                BaseObjectBean baseObjectBean = (BaseObjectBean) object;
                if (!EmptyChecker.isEmpty(baseObjectBean)) {
                    int errorCode = baseObjectBean.getCode();
                    if (errorCode == 0) {
                        if (showResult) {
                            ToastLog.toastShortRes(VoiceServiceSetActivity.this, R.string.setting_success);
                            ToastLog.logDebug(TAG, " 设置操作 operationDisable: ", operationDisable,
                                    " changeStart: ", changeStart,
                                    " changeEnd: ", changeEnd,
                                    " intervalTime: ", intervalTime,
                                    " notifyType: ", notifyType);
                            //需要更新界面中的信息
                            ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).setDisable(operationDisable);
                            ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).setStart(changeStart);
                            ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).setEnd(changeEnd);
                            ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).setAlarmTimeoutInMin(intervalTime);
                            ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).setRingNotificationType(notifyType);

                            refreshDevListAdapter();
                        }
                    } else {
                        // A non-zero code leaves the entry unchanged, and automatic saves also
                        // skip the failure toast.
                        if (showResult) {
                            ToastLog.toastShortRes(VoiceServiceSetActivity.this, R.string.setting_failed);
                        }
                    }
                    ToastLog.logInfo(TAG, " errorCode: ", errorCode);
                } else {
                    ToastLog.logDebug(TAG, " baseObjectBean is null... ");
                }
                break;
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }

    /**
     * Builds the submit bean for the entry at selectPosition. Type 1 toggles: care entries go to
     * operationCareRemindSw, while other entries are flipped and saved here, with the ring type
     * added for "ring" entries. Type 2 only prepares the bean and the pending fields without
     * sending, and the caller sends it. Any other type returns the bean with the entry's current
     * values and sends nothing.
     */
    public VoiceServiceSetSubmitDetailsBean getSubmitSaveTimeDataBean(int type, String startTime, String endTime) {
        String deviceId = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).getDeviceId();
        String voiceType = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).getVoiceType();
        boolean disable = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).isDisable();
        String start = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).getStart();
        String end = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).getEnd();
        String ringNotificationType = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).getRingNotificationType();
        int alarmTimeoutInMin = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).getAlarmTimeoutInMin();

        ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() disable: ", disable);
        ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() voiceType: ", voiceType);
        ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() 1 deviceId: ", deviceId);
        ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() start: ", start);
        ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() end: ", end);
        ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() ringNotificationType: ", ringNotificationType);
        ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() alarmTimeoutInMin: ", alarmTimeoutInMin);

        //获取设备名称
        TabBuddyInfo buddy = BuddyInfoService.getInstance().findByUserAndBid(userUid, deviceId);
        // When no buddy matches by bid, a match by name supplies the id sent to the server. With
        // neither match the stored id is sent unchanged.
        if (buddy == null) {
            buddy = BuddyInfoService.getInstance().findByName(userUid, deviceId);
            if (buddy != null) {
                deviceId = buddy.getName();
            }
        }

        ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() 2 deviceId: ", deviceId);

        //是否执行UI更新操作
        showResult = true;

        VoiceServiceSetSubmitDetailsBean voiceServiceSetSubmitDetailsBean = new VoiceServiceSetSubmitDetailsBean();
        voiceServiceSetSubmitDetailsBean.setDeviceId(deviceId);
        voiceServiceSetSubmitDetailsBean.setVoiceType(voiceType);
        voiceServiceSetSubmitDetailsBean.setDisable(disable);
        // Pending values start as the current state, so a successful save writes unchanged fields
        // back as they were.
        operationDisable = disable;
        voiceServiceSetSubmitDetailsBean.setStart(start);
        voiceServiceSetSubmitDetailsBean.setEnd(end);
        voiceServiceSetSubmitDetailsBean.setAlarmTimeoutInMin(alarmTimeoutInMin);
        intervalTime = alarmTimeoutInMin;

        if (type == 1) {
            ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() 开关状态操作 voiceType: ", voiceType);

            // Care entries take their own path, which checks motion detection before enabling. The
            // bean returned here is not the one that gets sent.
            if (voiceType.equals("care")) {
                operationCareRemindSw(true, selectPosition);
                return voiceServiceSetSubmitDetailsBean;
            }

            //门铃语音
            if (voiceType.equals("ring")) {
                voiceServiceSetSubmitDetailsBean.setRingNotificationType(ringNotificationType);
            }

            // Pending and submitted flags are both the inverse of the current one, so a successful
            // reply flips the row: disable=true is sent as false and the row becomes enabled.
            operationDisable = !disable;
            notifyType = ringNotificationType;
            changeStart = start;
            changeEnd = end;
            voiceServiceSetSubmitDetailsBean.setDisable(!disable);
            presenter.saveVoiceService(userId, userToken, voiceServiceSetSubmitDetailsBean);
        } else if (type == 2) {
            ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean() 时间操作 voiceType: ", voiceType);
            //门铃语音通知
            if (voiceType.equals("ring")) {
                // Ring entries take the last pending ring type rather than the entry's own value.
                voiceServiceSetSubmitDetailsBean.setRingNotificationType(notifyType);
            } else if (voiceType.equals("care")) {
                //时间间隔按秒计算
                intervalTime = alarmTimeoutInMin * 60;
                // intervalTime now holds the stored timeout times 60. careRemindInterval divides
                // by 60 twice, so a stored 720 becomes 43200 and then 12, which matches the 12
                // option.
                notifyType = ringNotificationType;
                changeStart = start;
                changeEnd = end;

                ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean()11 alarmTimeoutInMin: ", alarmTimeoutInMin,
                        " intervalTime: ", intervalTime);

                voiceServiceSetSubmitDetailsBean.setAlarmTimeoutInMin(alarmTimeoutInMin);
            } else {
                // Other voice types take the caller's start and end; onIntervalSelected passes "0"
                // for both.
                changeStart = startTime;
                changeEnd = endTime;
                voiceServiceSetSubmitDetailsBean.setStart(startTime);
                voiceServiceSetSubmitDetailsBean.setEnd(endTime);
                ToastLog.logDebug(TAG, " getSubmitSaveTimeDataBean()33 changeStart: ", changeStart, " changeEnd: ", changeEnd);
            }
        }
        return voiceServiceSetSubmitDetailsBean;
    }

    @Override
    public void onItemLongClick(int position) {

    }

    /**
     * Handles only mode-3 rows. Event 4 opens the time-range screen with the tapped entry's
     * device, times and weekdays; every other event goes through responseWays. requestType and
     * selectPosition are set first because the save paths and their reply depend on both.
     */
    @Override
    public void onItemClick(int position, int voiceServiceType, int type) {
        if (voiceServiceType == 3) {
            ToastLog.logDebug(TAG, " voiceServiceType: ", voiceServiceType, " eventType: ", type);
            requestType = typeFive;
            selectPosition = position;

            String deviceId = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(position)).getDeviceId();
            String voiceType = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).getVoiceType();
            boolean disable = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).isDisable();
            String startTime = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).getStart();
            String endTime = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).getEnd();
            int alarmTimeoutInMin = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).getAlarmTimeoutInMin();
            String voiceWeeks = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).getVoiceWeeks();
            String ringNotificationType = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectPosition)).getRingNotificationType();
            if (type == 4) {//时间段
                // The implicit intent is limited to this app's package, so only an activity of
                // this app with that action receives it.
                Intent intent = new Intent("com.brivaro.doorbell.VoiceServiceTimeActivity");
                intent.setPackage(getPackageName());
                intent.putExtra("bid", deviceId);
                intent.putExtra("start_time", startTime);
                intent.putExtra("end_time", endTime);
                intent.putExtra("week", voiceWeeks);
                startActivity(intent);
                return;
            }
            responseWays(type, voiceType, startTime, endTime);
        }
    }

    /**
     * Picker callback for the care interval. It first rebuilds the bean for selectPosition through
     * the type-2 path. A positive choice equal to a positive current timeout shows a hint and
     * sends nothing. Any other positive choice replaces the timeout and intervalTime. Zero or a
     * negative value sends the bean with its current timeout.
     */
    @Override
    public void onIntervalSelected(int positionIndex) {
        VoiceServiceSetSubmitDetailsBean baseSubmitDataBean = getSubmitSaveTimeDataBean(2, "0", "0");
        if (EmptyChecker.isEmpty(baseSubmitDataBean)) {
            return;
        }

        int alarmTimeoutInMin = baseSubmitDataBean.getAlarmTimeoutInMin();
        ToastLog.logDebug(TAG,"alarmTimeoutInMin....",alarmTimeoutInMin,"intervalTime....",positionIndex);

        if (positionIndex > 0) {
            //间隔与当前设置相同时提示并返回
            if (alarmTimeoutInMin > 0 && alarmTimeoutInMin == positionIndex) {
                ToastLog.toastShortRes(VoiceServiceSetActivity.this, R.string.ali_face_rename_operation_hint);
                return;
            }

            // Overwrites what the builder left in intervalTime, so the typeFive success branch
            // stores the picked value on the entry.
            intervalTime = positionIndex;
            baseSubmitDataBean.setAlarmTimeoutInMin(positionIndex);
        }

        // requestType is still typeFive from the onItemClick that led to the picker.
        presenter.saveVoiceService(userId, userToken, baseSubmitDataBean);
    }

    @Override
    public void onActionSelected(int type) {

    }

    /**
     * 手动操作开关，自动关闭操作不显示结果
     * optActively:是否手动操作
     * selectIdx:操作的索引
     */
    public void operationCareRemindSw(boolean optActively, int selectIdx) {
        // Builds a care bean from the entry at selectIdx, resolves the device id as
        // getSubmitSaveTimeDataBean does, and fills the pending fields except notifyType with the
        // current values. Manual calls flip the flag and save, but enabling is refused with a
        // toast when detection is 0. Automatic calls save only when detection is 0 and the entry
        // is enabled, forcing it off; otherwise nothing is sent.
        boolean disable = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean)
                settingsList.get(selectIdx)).isDisable();
        String devId = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectIdx)).getDeviceId();
        String voiceType = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectIdx)).getVoiceType();
        String start = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectIdx)).getStart();
        String end = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectIdx)).getEnd();
        String ringNotificationType = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectIdx)).getRingNotificationType();
        int alarmTimeoutInMin = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(selectIdx)).getAlarmTimeoutInMin();

        //获取设备名称
        TabBuddyInfo buddy = BuddyInfoService.getInstance().findByUserAndBid(userUid, devId);
        if (buddy == null) {
            buddy = BuddyInfoService.getInstance().findByName(userUid, devId);
            if (buddy != null) {
                devId = buddy.getName();
            }
        }
        ToastLog.logDebug(TAG, " operationCareRemindSw() 2 deviceId: ", devId);

        VoiceServiceSetSubmitDetailsBean voiceServiceSetSubmitDetailsBean = new VoiceServiceSetSubmitDetailsBean();
        voiceServiceSetSubmitDetailsBean.setDeviceId(devId);
        voiceServiceSetSubmitDetailsBean.setVoiceType(voiceType);
        operationDisable = disable;
        voiceServiceSetSubmitDetailsBean.setDisable(disable);
        changeStart = start;
        changeEnd = end;
        voiceServiceSetSubmitDetailsBean.setStart(start);
        voiceServiceSetSubmitDetailsBean.setEnd(end);
        intervalTime = alarmTimeoutInMin;
        ToastLog.logDebug(TAG, " intervalTime..... ", intervalTime);
        voiceServiceSetSubmitDetailsBean.setAlarmTimeoutInMin(alarmTimeoutInMin);

        ToastLog.logDebug(TAG, " operationCareRemindSw() selectPosition: ", selectIdx,
                " disable: ", disable);

        if (optActively) {
            //执行开关的切换操作
            if (disable) {
                //当前为关闭状态，开启前需确认设备已开启人体侦测
                if (getPirState(selectIdx) == 0) {
                    ToastLog.toastShortMessage(VoiceServiceSetActivity.this, "请先开启智能人体侦测功能");
                    // Returns before any request, so the entry and its flag stay unchanged.
                    return;
                } else {
                    operationDisable = !disable;
                    voiceServiceSetSubmitDetailsBean.setDisable(operationDisable);
                }
            } else {
                operationDisable = !disable;
                voiceServiceSetSubmitDetailsBean.setDisable(operationDisable);
            }
        }

        ToastLog.logDebug(TAG, " operationCareRemindSw() \n bean: ",
                voiceServiceSetSubmitDetailsBean.toString(), " \n initiative: ", optActively);

        // Automatic path: with detection on, or with the entry already off, no request is sent.
        if (!optActively) {
            ToastLog.logDebug(TAG, " 自动执行关闭操作执行... ");
            if (getPirState(selectIdx) == 0) {
                ToastLog.logDebug(TAG, " 自动执行关闭操作执行，人体侦测关闭情况下... ");

                ToastLog.logDebug(TAG, " 设备 ", selectIdx, " : ", settingsList.get(selectIdx).toString());
                //人体侦测关闭状态下
                if (!disable) {
                    //已经开启关爱提醒的设备，自动执行关闭操作
                    ToastLog.logDebug(TAG, " 人体侦测关闭状态下，已开启关爱提醒的设备，自动执行关闭操作... ");
                    operationDisable = true;
                    voiceServiceSetSubmitDetailsBean.setDisable(true);
                    // Needed here because this path is reached from the fetch reply, while
                    // requestType still holds typeFour.
                    requestType = typeFive;
                    presenter.saveVoiceService(userId, userToken, voiceServiceSetSubmitDetailsBean);
                } else {
                    //已经是关闭状态，不重复执行
                    ToastLog.logDebug(TAG, " 已经是关闭状态，不重复执行 ");
                }

            }
        } else {
            //手动操作开关
            ToastLog.logDebug(TAG, " 人体侦测开启状态下，手动操作关爱提醒状态设置... ");
            // The manual path sends in both directions, whether the flag was flipped on or off.
            requestType = typeFive;
            presenter.saveVoiceService(userId, userToken, voiceServiceSetSubmitDetailsBean);
            ToastLog.logDebug(TAG, " operationCareRemindSw() 手动操作关爱提醒状态设置 bean: ",
                    voiceServiceSetSubmitDetailsBean.toString());
        }
    }

    /**
     * 事件类型
     * 1:开关状态操作
     * 2:时间操作
     */
    public void responseWays(int eventType, String voiceType, String startTime, String endTime) {
        ToastLog.logDebug(TAG, " responseWays() voiceType: ", voiceType, " eventType: ", eventType);

        // Care entries go through the builder and, for event 2, then open the interval picker,
        // which reads the intervalTime the builder just computed. All other entries only go
        // through the builder.
        if (voiceType.equals("care")) {
            getSubmitSaveTimeDataBean(eventType, startTime, endTime);
            if (eventType == 2) {
                careRemindInterval();
            }
            return;
        }
        getSubmitSaveTimeDataBean(eventType, startTime, endTime);
    }

    /**
     * 关爱提醒间隔
     */
    private final List intervalOptions = new ArrayList<>();
    /**
     * Holds the picker set up by the last careRemindInterval call.
     */
    private OptPickerView optPicker;
    /**
     * Pending interval written to the entry after a successful save. Its unit depends on what set
     * it last: the stored value, that value times 60 after care type-2 preparation, or the picked
     * value from onIntervalSelected.
     */
    private int intervalTime;
    /**
     * Rebuilds the five hour options and sets up the picker from OptPickerView.getInstance() at
     * the option equal to intervalTime in hours, with this activity as listener. For example,
     * intervalTime 86400 gives 24 and offset 2. A value that matches no option, or one below 3600,
     * leaves offset 0, so the picker starts at 6.
     */
    public void careRemindInterval() {
        ToastLog.logDebug(TAG, " careRemindInterval() start... ");

        if (intervalOptions != null && intervalOptions.size() > 0) {
            intervalOptions.clear();
        }

        intervalOptions.add(6);
        intervalOptions.add(12);
        intervalOptions.add(24);
        intervalOptions.add(48);
        intervalOptions.add(72);

        // Integer division, so 50000 gives 13 hours and matches no option.
        int intervalTimeH = intervalTime / 60/60;
        int offset = 0;
        for (int i = 0; i < intervalOptions.size(); i++) {
            //之前设置的时间相等，则默认移动到相应的位置
            if (intervalTimeH == (int) intervalOptions.get(i)) {
                offset = i;
            }
        }


        optPicker = OptPickerView.getInstance()
                .setActivity(this)
                .setAlarmIntervals(intervalOptions)
                .setItemOffset(offset)
                .setOptionListener(this);
    }

    /**
     * Pending values copied into the entry at selectPosition by the typeFive success branch. The
     * builders fill them before saving so the row matches the request that was sent.
     */
    private boolean operationDisable;
    private String changeStart;
    private String changeEnd;
    private String notifyType;

    /** 查询设备人体侦测 状态 */
    public int getPirState(int position) {
        // Reads the motion-detection state from local records. The result is 0 when the device id
        // or user name is blank, when no buddy matches by bid or name, or when no record is found.
        String devId = ((VoiceServiceOpenedDetailsBean.VoiceSettingsBeanX.VoiceSettingsBean) settingsList.get(position)).getDeviceId();
        int pirState = 0;
        if (StringUtils.isNotBlank(devId) && StringUtils.isNotBlank(userUid)) {
            TabBuddyInfo buddy = BuddyInfoService.getInstance().findByUserAndBid(userUid, devId);
            if (buddy == null) {
                buddy = BuddyInfoService.getInstance().findByName(userUid, devId);
            }
            if (!EmptyChecker.isEmpty(buddy)) {
                int devType = buddy.getRole();
                int devClass = buddy.getDevice_class();
                ToastLog.logInfo(TAG, " closeCareRemindSwitch() devType: ", devType, " devClass: ", devClass);


                // Role -7 uses the flag stored on the buddy, mapped true to 1 and false to 0.
                // Every other role goes to getDevDetails with the buddy's device class and role.
                if (devType == -7) {
                    //该类型使用本地保存的人体侦测状态
                    pirState = buddy.getC03DevPirState() ? 1 : 0;
                } else {
                    pirState = getDevDetails(devClass, devType, devId);
                }
                ToastLog.logInfo(TAG, " closeCareRemindSwitch() pirState: ", pirState);
            } else {
                ToastLog.logDebug(TAG, " closeCareRemindSwitch() buddy is null... ");
            }
        } else {
            ToastLog.logDebug(TAG, " closeCareRemindSwitch() devId or userName is null... ");
        }
        return pirState;
    }

    /** 查询设备状态 */
    public int getDevDetails(int devClass, int devType, String devId) {
        // Picks the local source by device class and role. Classes 1, 3 and 4 read the
        // DeviceDetailsService alarm field, except roles 44, 1006, 55, 59, 53 and 50, which read
        // alarmEnable from AlarmSettingsService. Classes 5, 6 and 10 read that alarm field for
        // roles 34, 58, 67, 42 and 38, and pirStat from DeviceDetailsManager otherwise. Class 8
        // reads the alarm field. Other classes, and any missing record, give 0.
        ToastLog.logDebug(TAG, " getDevDetails() devClass: ", devClass,
                " devType: ", devType,
                " devId: ", devId);
        int pirState = 0;
        DeviceDetailsInfo tDevDetailsInfo;
        DeviceAlarmSettings alarmSettings;
        DeviceDetailsInfo2 detailsInfo;

        switch (devClass) {
            case 1:
            case 3:
            case 4: {
                // This role list and the final else run the same query, so within these classes
                // only the AlarmSettingsService roles take a different source.
                if (devType == 34
                        || devType == 67
                        || devType == 58
                        || devType == 42
                        || devType == 38
                ) {
                    detailsInfo = DeviceDetailsService.getInstance().queryByBidAndUserName(devId, userUid);
                    if (!EmptyChecker.isEmpty(detailsInfo)) {
                        pirState = detailsInfo.getAlarm();
                        ToastLog.logDebug(TAG, " getDevDetails() 1 detailsInfo: ",
                                detailsInfo.toString());
                    }
                } else if (devType == 44
                        || devType == 1006
                        || devType == 55
                        || devType == 59
                        || devType == 53
                        || devType == 50
                ) {
                    // Looked up by bid alone; the other two sources also take the user name.
                    alarmSettings = AlarmSettingsService.getInstance().queryByBid(devId);
                    if (!EmptyChecker.isEmpty(alarmSettings)) {
                        pirState = alarmSettings.getAlarmEnable();
                        ToastLog.logDebug(TAG, " getDevDetails() 3 alarmSettings: ",
                                alarmSettings.toString());
                    }
                } else {
                    detailsInfo = DeviceDetailsService.getInstance().queryByBidAndUserName(devId, userUid);
                    if (!EmptyChecker.isEmpty(detailsInfo)) {
                        pirState = detailsInfo.getAlarm();
                        ToastLog.logDebug(TAG, " getDevDetails() 3 detailsInfo: ",
                                detailsInfo.toString());
                    }
                }
            }
            // This break sits outside the case block but still ends cases 1, 3 and 4.
            break;
            case 5:
            case 6:
            case 10: {
                if (devType == 34
                        || devType == 58
                        || devType == 67
                        || devType == 42
                        || devType == 38
                ) {
                    detailsInfo = DeviceDetailsService.getInstance().queryByBidAndUserName(devId, userUid);
                    if (!EmptyChecker.isEmpty(detailsInfo)) {
                        pirState = detailsInfo.getAlarm();
                        ToastLog.logDebug(TAG, " getDevDetails() 1 detailsInfo: ",
                                detailsInfo.toString());
                    }
                } else {
                    // Arguments go user first, then bid, the reverse of queryByBidAndUserName.
                    tDevDetailsInfo = DeviceDetailsManager.getInstance().findByUserAndBid(userUid, devId);
                    if (!EmptyChecker.isEmpty(tDevDetailsInfo)) {
                        pirState = tDevDetailsInfo.getPirStat();
                        ToastLog.logDebug(TAG, " getDevDetails() 2 tDevDetailsInfo: ",
                                tDevDetailsInfo.toString());
                    }
                }
                break;
            }
            case 8: {
                detailsInfo = DeviceDetailsService.getInstance().queryByBidAndUserName(devId, userUid);
                if (!EmptyChecker.isEmpty(detailsInfo)) {
                    pirState = detailsInfo.getAlarm();
                    ToastLog.logDebug(TAG, " getDevDetails() 4 detailsInfo: ",
                            detailsInfo.toString());
                }
                break;
            }
        }
        return pirState;
    }

}
