/*
 * Shows and changes one device setting, picked by the integer "operationType" extra: 5 alarm
 * sensitivity level, 6 push interval, 8 video quality, 13 detect-track sensitivity, or 14 speaker
 * volume on a seek bar. The device's current settings object arrives as JSON in
 * "need_operation_obj" and is parsed with Gson. For the list types, the chosen position is mapped
 * through a paired resource array to a value. That value is written into the bean and sent through
 * the DeviceConfigHelper singleton, with a loading dialog that closes after 8 seconds at most.
 * Each setting keeps a pending value and a confirmed "Def" value, and only the confirmed index or
 * volume is returned to the caller on back.
 */
package com.brivaro.doorbell.ui.activity.c03.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.brivaro.doorbell.commons.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.google.gson.Gson;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.DetectTrackBean;
import com.lib.sdk.bean.DevVolumeBean;
import com.lib.sdk.bean.NetworkPmsBean;
import com.lib.sdk.bean.SimplifyEncodeBean;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import app.log.ToastLog;
import app.bratevia.DeviceConfigHelper;
import app.ui2.SettingsSelectAdapter;

import listener.DateSelectListener;
import listener.ConfigCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class C03AllSettingsListSelectActivity extends BaseActivity implements ConfigCallback, DateSelectListener {

    private final String TAG = "C03AllSettingsListSelectActivity";

    @BindView(com.brivaro.doorbell.R.id.ll_speaker_volume_parent)
    LinearLayout llSpeakerVolumeParent;
    @BindView(com.brivaro.doorbell.R.id.tv_only_smart_home_interval_head_hint)
    TextView tvOnlySmartHomeIntervalHeadHint;
    @BindView(com.brivaro.doorbell.R.id.sb_speaker_volume)
    SeekBar sbSpeakerVolume;
    @BindView(com.brivaro.doorbell.R.id.lv_all_select)
    ListView lvAllSelect;

    private DevEntityObj devEntity;
    private String devId;
    /**
     * Selects which setting this screen edits; -1 when the extra is absent, which falls into every
     * switch's default branch.
     */
    private int operationType = -1;
    private LoadingDialog loadingDialog;
    /**
     * Cleared by the timeout message in MyHandler before the dialog is closed.
     */
    private final List pendingList = new ArrayList();

    private SettingsSelectAdapter adapter;

    /**
     * Each bean is parsed from the intent, changed in place on a user choice, and sent back to the
     * device as the whole object.
     */
    private NetworkPmsBean networkPmsBean = null;   // 推送间隔对象
    private AlarmInfoBean alarmInfoBean = null;     // 敏感度设置
    private DetectTrackBean detectTrackBean;         // 摇头速度
    private SimplifyEncodeBean simplifyEncodeBean;   // 画质
    private DevVolumeBean devVolumeBean;         // 音量
    /**
     * For list types these are positions in itemValues; for type 14 they hold the volume itself.
     * The Def copy only moves forward on a success callback.
     */
    private int selectIndex = 0, selectIndexDef = 0;
    /**
     * Each setting pairs a working value, set on click, with a Def value confirmed by the device;
     * 30 is also the floor applied to the interval read from the device.
     */
    private int pushInterval = 30, pushIntervalDef = 30;
    private int sensitivityLevel = 1, sensitivityLevelDef = 1;
    private int videoQuality = 1, videoQualityDef = 1;
    private int sensitivity = 1, sensitivityDef = 1;
    private String audioMode;
    private int leftVolume;
    private int rightVolume;

    /**
     * Shared by showLoadingDialog, which posts the timeout, and dismissLoadingDialog, which
     * cancels it.
     */
    private final MyHandler handler = new MyHandler(this);

    /**
     * Parallel arrays loaded from resources: the name at index i is shown in row i, and the value
     * at index i is what is sent to the device.
     */
    private String[] itemNames = null;
    private int[]    itemValues = null;


    /**
     * Being static and holding the activity only through a WeakReference, a queued 8-second
     * timeout message does not keep a finished activity from being collected.
     */
    private static class MyHandler extends Handler {

        private final WeakReference activityRef;

        public MyHandler(C03AllSettingsListSelectActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            C03AllSettingsListSelectActivity activity = (C03AllSettingsListSelectActivity) activityRef.get();
            if (activity != null) {
                // What 0 is the loading timeout posted by showLoadingDialog; when it fires,
                // pending work is dropped and the dialog closed as if the request had ended.
                if ( msg.what == 0 ) {
                    if ( activity.pendingList != null && activity.pendingList.size() > 0 ) {
                        activity.pendingList.clear();
                    }
                    activity.dismissLoadingDialog();
                }
            } else {
                ToastLog.logDebug("C03AllSettingsListSelectActivity_MyHandler", " activity is null... ");
            }
        }

    }

    /**
     * Closes the dialog and removes every queued timeout message, so a late timeout cannot close a
     * dialog opened for a later request.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.close();
        handler.removeMessages(0);
    }

    /**
     * Only the release of the thumb triggers a device write, so dragging across many positions
     * sends one request, not one per step.
     */
    private class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            // Both channels get the same value. The in-range check guards what is written, and
            // anything outside 0 to 100 is ignored without a request.
            if ( progress >= 0 && progress <= 100 ) {
                showLoadingDialog();
                devVolumeBean.setLeftVolume(progress);
                devVolumeBean.setRightVolume(progress);
                ToastLog.logDebug("C03AllSettingsListSelectActivity", " devVolumeBeanStr: ", JSON.toJSONString(devVolumeBean));
                // This anonymous callback replaces the activity as the helper's listener for this
                // request. It reacts only to type 14, so stray callbacks for other types are
                // ignored.
                DeviceConfigHelper.getInstance().setStateListener(new ConfigCallback() {
                    @Override
                    public void onSetSuccess(Object object) {
                        if ( object instanceof Integer) {
                            if ( (int) object == 14) {
                                dismissLoadingDialog();
                                ToastLog.logDebug(TAG, " 喇叭音量设置完成 progress: ", progress);
                                // On success the new level becomes the confirmed value, and
                                // backResult returns it, for example 60 if the thumb was released
                                // at 60.
                                leftVolume = progress;
                                rightVolume = progress;
                                selectIndexDef = progress;
                            }
                        }
                    }
                    @Override
                    public void onSetFailed(int type, int error) {
                        if ( type == 14) {
                            dismissLoadingDialog();
                            // On failure the working value falls back to the last confirmed
                            // volume, and selectIndexDef is left unchanged.
                            selectIndex = leftVolume;
                            ToastLog.logDebug(TAG, " 喇叭音量设置失败 progress: ", progress);
                        }
                    }
                })
                .setDevConfig(devId, "fVideo.Volume", 14, 0, devVolumeBean);
            }
        }

    }

    /**
     * 初始化xml中的View组件
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        setStatusBarColor(R.color.xm_ffffff);
        // 获取 operationType 属性，标识当前是哪个设置项
        operationType = getIntent().getIntExtra("operationType", -1);
        int strId = R.string.xm_dev_basic_setup;
        // Picks the title string for the setting type; any other type, including -1, keeps the
        // basic-setup title.
        switch (operationType) {
            case 5:
                strId = R.string.xm_dev_smart_home_sensitivity;
                break;
            case 6:
                strId = R.string.xm_dev_smart_home_interval;
                break;
            case 8:
                strId = R.string.xm_dev_basic_setup_video_quality;
                break;
            case 13:
                strId = R.string.xm_dev_basic_setup_shake_head_speed;
                break;
            case 14:
                strId = R.string.xm_dev_basic_setup_speaker_volume;
                break;
        }
        getTitleView().setText(strId);
        // The title-bar back arrow returns the same result as the system back key.
        getBackView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backResult();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.c03_all_select_settings_layout);
        // Binding must come before getIntentData, because type 14 writes the parsed volume
        // straight into the bound seek bar.
        ButterKnife.bind(this);
        // Order matters: intent data sets the working and Def values, showDefDataUI picks the
        // visible views, and getAllLoadData builds the list from those values.
        getIntentData();
        showDefDataUI();
        getAllLoadData();
    }

    private void getIntentData() {
        // Created here, before any request, because showLoadingDialog uses it without a null
        // check.
        if ( loadingDialog == null ) {
            loadingDialog = new LoadingDialog(this);
        }
        /** 从意图中获取数据 **/
        devEntity = (DevEntityObj) getIntent().getSerializableExtra("devEntityObj");
        if (devEntity != null)
            devId = devEntity.getDevId();
        // 获取 operationType 属性，标识当前是哪个设置项
        operationType = getIntent().getIntExtra("operationType", -1);
        ToastLog.logDebug(TAG, " operationType: ", operationType);
        // Every branch reads the same "need_operation_obj" extra but parses it into a different
        // bean type. A blank or missing string leaves that bean null and the defaults in place.
        switch (operationType) {
            case 5:
                String alarmInfoBeanStr = getIntent().getStringExtra("need_operation_obj");
                if ( StringUtils.isNotBlank(alarmInfoBeanStr) ) {
                    ToastLog.logDebug(TAG, " alarmInfoBeanStr: ", alarmInfoBeanStr);
                    Gson gss = new Gson();
                    alarmInfoBean = gss.fromJson(alarmInfoBeanStr, AlarmInfoBean.class);
                    if ( alarmInfoBean != null ) {
                        ToastLog.logDebug(TAG, " alarmInfoBBStr: ", JSON.toJSONString(alarmInfoBean));
                        // The device's current level seeds both the working and the confirmed
                        // value, so initSelectIndex can highlight it.
                        sensitivityLevel = sensitivityLevelDef = alarmInfoBean.Level;
                        ToastLog.logDebug(TAG, " sensitivityLevel: ", sensitivityLevel);
                    } else {
                        ToastLog.logDebug(TAG, " alarmInfoBBStr is null... ");
                    }
                    ToastLog.logDebug(TAG, " alarmInfoBean: ", alarmInfoBean);
                } else {
                    ToastLog.logDebug(TAG, " alarmInfoBeanStr is null... ");
                }
                break;
            case 6:
                String networkPmsBeanStr = getIntent().getStringExtra("need_operation_obj");
                if ( StringUtils.isNotBlank(networkPmsBeanStr) ) {
                    ToastLog.logDebug(TAG, " networkPmsBeanStr: ", networkPmsBeanStr);
                    Gson gss1 = new Gson();
                    networkPmsBean = gss1.fromJson(networkPmsBeanStr, NetworkPmsBean.class);
                    if ( networkPmsBean != null ) {
                        ToastLog.logDebug(TAG, " networkPmsBBStr: ", JSON.toJSONString(networkPmsBean));
                        // Values below 30 are raised to 30; for example, a device reporting 10
                        // shows and returns 30.
                        pushIntervalDef = networkPmsBean.getPushInterval();
                        // 推送间隔最小为30
                        if ( pushIntervalDef < 30 )
                            pushIntervalDef = 30;
                        pushInterval = pushIntervalDef;
                        ToastLog.logDebug(TAG, " pushInterval: ", pushInterval);
                    } else {
                        ToastLog.logDebug(TAG, " networkPmsBBStr is null... ");
                    }
                    ToastLog.logDebug(TAG, " networkPmsBean: ", networkPmsBean);
                } else {
                    ToastLog.logDebug(TAG, " networkPmsBeanStr is null... ");
                }
                break;
            case 8:
                String simplifyEncodeBeanStr = getIntent().getStringExtra("need_operation_obj");
                if ( StringUtils.isNotBlank(simplifyEncodeBeanStr) ) {
                    ToastLog.logDebug(TAG, " simplifyEncodeBeanStr: ", simplifyEncodeBeanStr);
                    Gson gss2 = new Gson();
                    simplifyEncodeBean = gss2.fromJson(simplifyEncodeBeanStr, SimplifyEncodeBean.class);
                    if ( simplifyEncodeBean != null ) {
                        ToastLog.logDebug(TAG, " simplifyEncodeBBStr: ", JSON.toJSONString(simplifyEncodeBean));
                        // Quality is read from the nested MainFormat.Video object of the parsed
                        // bean.
                        videoQualityDef = simplifyEncodeBean.MainFormat.Video.Quality;
                        videoQuality = videoQualityDef;
                        ToastLog.logDebug(TAG, " qualityDef: ", videoQuality);
                    } else {
                        ToastLog.logDebug(TAG, " simplifyEncodeBean is null... ");
                    }
                    ToastLog.logDebug(TAG, " simplifyEncodeBean: ", simplifyEncodeBean);
                } else {
                    ToastLog.logDebug(TAG, " simplifyEncodeBeanStr is null... ");
                }
                break;
            case 13:
                String detectTrackBeanStr = getIntent().getStringExtra("need_operation_obj");
                if ( StringUtils.isNotBlank(detectTrackBeanStr) ) {
                    ToastLog.logDebug(TAG, " detectTrackBeanStr: ", detectTrackBeanStr);
                    Gson gss3 = new Gson();
                    detectTrackBean = gss3.fromJson(detectTrackBeanStr, DetectTrackBean.class);
                    if ( detectTrackBean != null ) {
                        ToastLog.logDebug(TAG, " detectTrackBBStr: ", JSON.toJSONString(detectTrackBean));
                        sensitivity = sensitivityDef = detectTrackBean.getSensitivity();
                        ToastLog.logDebug(TAG, " sensitivity: ", sensitivity);
                    } else {
                        ToastLog.logDebug(TAG, " detectTrackBean is null... ");
                    }
                    ToastLog.logDebug(TAG, " detectTrackBean: ", detectTrackBean);
                } else {
                    ToastLog.logDebug(TAG, " detectTrackBeanStr is null... ");
                }
                break;
            case 14:
                String devVolumeBeanStr = getIntent().getStringExtra("need_operation_obj");
                if ( StringUtils.isNotBlank(devVolumeBeanStr) ) {
                    ToastLog.logDebug(TAG, " devVolumeBeanStr: ", devVolumeBeanStr);
                    Gson gss4 = new Gson();
                    devVolumeBean = gss4.fromJson(devVolumeBeanStr, DevVolumeBean.class);
                    if ( devVolumeBean != null ) {
                        ToastLog.logDebug(TAG, " devVolumeBBStr: ", JSON.toJSONString(devVolumeBean));
                        // The left channel is taken as the single volume for the seek bar and the
                        // result, and the right value is only stored.
                        audioMode = devVolumeBean.getAudioMode();
                        leftVolume = devVolumeBean.getLeftVolume();
                        rightVolume = devVolumeBean.getRightVolume();
                        selectIndexDef = selectIndex = leftVolume;
                        sbSpeakerVolume.setProgress(leftVolume);
                        ToastLog.logDebug(TAG, " audioMode: ", audioMode, " leftVolume: ", leftVolume, " rightVolume: ", rightVolume);
                    } else {
                        ToastLog.logDebug(TAG, " devVolumeBean is null... ");
                    }
                    ToastLog.logDebug(TAG, " devVolumeBean: ", devVolumeBean);
                } else {
                    ToastLog.logDebug(TAG, " devVolumeBeanStr is null... ");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads the names and values for list types from paired resource arrays, then resolves the
     * highlighted row. Type 14 has no list and uses the seek bar only.
     */
    public void getAllLoadData() {
        ToastLog.logDebug(TAG, " getAllLoadData() start...operationType: ", operationType);
        switch (operationType) {
            case 8:
                itemNames = this.getResources().getStringArray(R.array.c03_video_quality_array_str);
                itemValues = this.getResources().getIntArray(R.array.c03_video_quality_array_int);
                break;
            case 6:
                itemNames = this.getResources().getStringArray(R.array.c03_alarm_interval_str);
                itemValues = this.getResources().getIntArray(R.array.c03_alarm_interval_int);
                break;
            case 13:
                itemNames = this.getResources().getStringArray(R.array.c03_shake_head_speed_str);
                itemValues = this.getResources().getIntArray(R.array.c03_shake_head_speed_int);
                break;
            case 5:
                itemNames = this.getResources().getStringArray(R.array.c03_sensitivity_str);
                itemValues = this.getResources().getIntArray(R.array.c03_sensitivity_int);
                break;
            case 14:
                break;
            default:
                break;
        }
        // Volume has no list to index, and its selectIndex was already set from the parsed bean.
        if ( operationType != 14 )
            initSelectIndex();
        // Attached for every type, but the seek bar panel is made visible only for type 14 in
        // showDefDataUI.
        sbSpeakerVolume.setOnSeekBarChangeListener(new VolumeSeekListener());
    }

    /**
     * Maps the current device value to a list position by scanning itemValues. The loop does not
     * stop at a match, so the last matching index wins. With no match, selectIndex keeps its
     * previous value, 0 at start. For example, with values {30, 60, 120} and pushInterval 60, both
     * indexes become 1.
     */
    public void initSelectIndex() {
        switch (operationType) {
            case 8:
                if ( itemValues != null && itemValues.length > 0 ) {
                    for (int i = 0; i < itemValues.length; i++) {
                        if ( itemValues[i] == videoQuality ) {
                            selectIndexDef = selectIndex = i;
                            ToastLog.logDebug(TAG, " 下标 quality: ", videoQuality, " i: ", selectIndex);
                        } else {
                            ToastLog.logDebug(TAG, " 下标 selectedList[i]: ", itemValues[i], " i: ", i, " sensitivityLevel: ", sensitivityLevel);
                        }
                    }
                }
                break;
            case 6:
                if ( itemValues != null && itemValues.length > 0 ) {
                    for (int i = 0; i < itemValues.length; i++) {
                        if ( itemValues[i] == pushInterval ) {
                            selectIndexDef = selectIndex = i;
                            ToastLog.logDebug(TAG, " 下标 pushInterval: ", pushInterval, " i: ", selectIndex);
                        }
                    }
                }
                break;
            case 13:
                if ( itemValues != null && itemValues.length > 0 ) {
                    for (int i = 0; i < itemValues.length; i++) {
                        if ( itemValues[i] == sensitivity ) {
                            selectIndexDef = selectIndex = i;
                            ToastLog.logDebug(TAG, " 下标 sensitivity: ", sensitivity, " i: ", selectIndex);
                        } else {
                            ToastLog.logDebug(TAG, " 下标 selectedList[i]: ", itemValues[i], " i: ", i, " sensitivityLevel: ", sensitivityLevel);
                        }
                    }
                }
                break;
            case 5:
                if ( itemValues != null && itemValues.length > 0 ) {
                    for (int i = 0; i < itemValues.length; i++) {
                        if ( itemValues[i] == sensitivityLevel ) {
                            selectIndexDef = selectIndex = i;
                            ToastLog.logDebug(TAG, " 下标 sensitivityLevel: ", sensitivityLevel, " i: ", selectIndex);
                        } else {
                            ToastLog.logDebug(TAG, " 下标 selectedList[i]: ", itemValues[i], " i: ", i, " sensitivityLevel: ", sensitivityLevel);
                        }
                    }
                }
                break;
            case 14:
                break;
            default:
                break;
        }
        ToastLog.logDebug(TAG, " 下标 selectIndex： ", selectIndex);
        refreshListAdapter();
    }

    /**
     * Builds the adapter on first use and registers this activity for item clicks. Later calls
     * only push the new index and items into the same adapter.
     */
    public void refreshListAdapter() {
        if ( adapter == null ) {
            adapter = new SettingsSelectAdapter(this, itemNames, operationType);
            adapter.setSelectIndex(selectIndex);
            adapter.setListener(this);
            lvAllSelect.setAdapter(adapter);
        } else {
            adapter.setSelectIndex(selectIndex);
            adapter.updateItems(itemNames, operationType);
        }
    }

    /**
     * Called by DeviceConfigHelper after a list write succeeds. The highlighted index becomes the
     * confirmed one, and the working value for the reported type is committed to its Def copy.
     */
    @Override
    public void onSetSuccess(Object object) {
        dismissLoadingDialog();
        selectIndexDef = selectIndex;
        ToastLog.logDebug(TAG, " onSetSuccess() selectIndex: ", selectIndexDef, " selectIndexDef: ", selectIndexDef);
        if ( object instanceof Integer ) {
            int type = (int) object;
            switch (type) {
                case 8:
                    videoQualityDef = videoQuality;
                    break;
                case 6:
                    pushIntervalDef = pushInterval;
                    break;
                case 13:
                    sensitivityDef = sensitivity;
                    break;
                case 5:
                    sensitivityLevelDef = sensitivityLevel;
                    break;
                case 14:
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the dialog is closed; the Def values stay at the last confirmed setting, so backResult
     * still returns that.
     */
    @Override
    public void onSetFailed(int type, int error) {
        dismissLoadingDialog();
    }

    /**
     * Row clicks from the adapter arrive here. The type is the operationType the adapter was built
     * with, and the position indexes itemValues.
     */
    @Override
    public void itemClickEventResponse(int type, int position) {
        // The list shows the new choice right away. It only becomes the returned result if
        // onSetSuccess follows.
        selectIndex = position;
        ToastLog.logDebug(TAG, " 点击事件响应 selectIndex: ", selectIndex, " operationType: ", type);
        refreshListAdapter();
        showLoadingDialog();
        // Each branch writes the chosen value into the bean parsed from the intent and sends the
        // whole bean back. Types 5 and 6 go through the motion-detect call, each in its own
        // argument slot; 8 and 13 go through the named-config call.
        switch (type) {
            case 8:
                videoQuality = itemValues[position];
                simplifyEncodeBean.MainFormat.Video.Quality = videoQuality;
                ToastLog.logDebug(TAG, " simplifyEncodeBeanStr: ", JSON.toJSONString(simplifyEncodeBean));
                DeviceConfigHelper.getInstance().setStateListener(this)
                        .setDevConfig(devId, "Simplify.Encode", 8, 0, simplifyEncodeBean);
                break;
            case 6:
                pushInterval = itemValues[position];
                networkPmsBean.setPushInterval(pushInterval);
                ToastLog.logDebug(TAG, " clickNetworkPmsBeanStr: ", JSON.toJSONString(networkPmsBean));
                DeviceConfigHelper.getInstance().setStateListener(this)
                        .setMotionDetectConfig(devId, 6, null, networkPmsBean, null);
                break;
            case 13:
                sensitivity = itemValues[position];
                detectTrackBean.setSensitivity(sensitivity);
                ToastLog.logDebug(TAG, " detectTrackBeanStr: ", JSON.toJSONString(detectTrackBean));
                DeviceConfigHelper.getInstance().setStateListener(this)
                        .setDevConfig(devId, "Detect.DetectTrack", 13, -1, detectTrackBean);
                break;
            case 5:
                sensitivityLevel = itemValues[position];
                alarmInfoBean.Level = sensitivityLevel;
                ToastLog.logDebug(TAG, " clickAlarmInfoBeanStr2: ", JSON.toJSONString(alarmInfoBean));
                DeviceConfigHelper.getInstance().setStateListener(this)
                        .setMotionDetectConfig(devId, 5, alarmInfoBean, null, null);
                break;
            // No request is sent for other types, so the dialog just opened is closed at once.
            default:
                dismissLoadingDialog();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // backResult runs before the default back handling; it calls finish and returns result code
        // 101.
        backResult();
        super.onBackPressed();
    }

    /**
     * Result code 101 carries the setting type and the last confirmed value: a list position for
     * types 5, 6, 8 and 13, or the volume level for type 14.
     */
    public void backResult() {
        ToastLog.logDebug(TAG, " backResult() selectIndexDef: ", selectIndexDef, " operationType: ", operationType);
        Intent intent = new Intent();
        intent.setPackage(this.getPackageName());
        intent.putExtra("operationType", operationType);
        intent.putExtra("result", selectIndexDef);
        setResult(101, intent);
        finish();
    }

    /**
     * Every call posts a new 8-second timeout. dismissLoadingDialog removes all of them, whether
     * it runs from a callback or from the timeout itself.
     */
    public void showLoadingDialog() {
        loadingDialog.setLoadingText("")
                .setSuccessText("")
                .setFailedText("")
                .setInterceptBack(true)
                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                .setRepeatCount(0)
                .setShowTime(300L)
                .setLoadStyle(0)
                .show();
        // 8000毫秒是超时断开的时间
        handler.sendEmptyMessageDelayed(0, 8000);
    }

    /**
     * Sets which views are visible for the setting type. Type 14 swaps the list for the volume
     * panel, and type 13 shows its hint but leaves the list as the layout defines it.
     */
    public void showDefDataUI() {
        ToastLog.logDebug(TAG, " showDefDataUI() operationType: ", operationType);
        switch (operationType) {
            case 5:
                tvOnlySmartHomeIntervalHeadHint.setVisibility(View.GONE);
                lvAllSelect.setVisibility(View.VISIBLE);
                break;
            case 6:
                tvOnlySmartHomeIntervalHeadHint.setVisibility(View.VISIBLE);
                tvOnlySmartHomeIntervalHeadHint.setText(R.string.xm_dev_smart_home_interval_head_hint);
                lvAllSelect.setVisibility(View.VISIBLE);
                break;
            case 8:
                tvOnlySmartHomeIntervalHeadHint.setVisibility(View.GONE);
                lvAllSelect.setVisibility(View.VISIBLE);
                break;
            case 13:
                tvOnlySmartHomeIntervalHeadHint.setVisibility(View.VISIBLE);
                tvOnlySmartHomeIntervalHeadHint.setText(R.string.xm_dev_basic_setup_shake_head_speed_hint);
                break;
            case 14:
                tvOnlySmartHomeIntervalHeadHint.setVisibility(View.VISIBLE);
                tvOnlySmartHomeIntervalHeadHint.setText(R.string.xm_dev_basic_setup_speaker_volume_hint);
                lvAllSelect.setVisibility(View.GONE);
                llSpeakerVolumeParent.setVisibility(View.VISIBLE);
                break;
            default:
                tvOnlySmartHomeIntervalHeadHint.setVisibility(View.GONE);
                lvAllSelect.setVisibility(View.GONE);
                break;
        }
    }

}
