/*
 * Lets a user pick a lock's alarm mode (picture or video), a video length of 5, 10 or 15, and, for
 * some device types, an on/off switch, and then saves these to the device. onCreate reads the
 * starting mode and switch state from the intent, binds the views, loads the stored video length
 * from DeviceDetailsManager and builds the selectable length list. Clicks only change fields and
 * then call refreshModeViews to redraw. The save button sends the fields as JSON through
 * ShadowSettingsRequest. When EventBus later delivers event type 81, the same fields are written
 * to the local database. Mode codes depend on isAlarmTypeSupported: supported types use 1 and 2,
 * all others use 0 and 1.
 */
package com.brivaro.doorbell.ui.activity.smart_lock;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.bean.LockAlarmBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.fragment.adaper.LockAlarmAdapter;

import app.request2.ShadowSettingsRequest;

import app.log.ToastLog;

import app.util.CloudPurchaseManager;
import app.util.EmptyChecker;

import app.data.entity.DeviceDetailsInfo;

import app.db3.DeviceDetailsManager;

import app.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SmartLockAlmModeActivity extends BaseActivity implements LockAlarmAdapter.OnItemClickListener{
    private String deviceId;
    private int deviceType;
    /**
     * Mode code: 1 is picture and 2 is video for types passing isAlarmTypeSupported; 0 is picture
     * and 1 is video for the rest. It starts from the intent extra alm_mod.
     */
    private int alarmMode;
    /**
     * 1 shows the mode menu and 0 hides it. getIntentData replaces this initializer with the
     * alarm_enable extra, which falls back to 0 when absent.
     */
    private int alarmEnable = 1;
    /**
     * Selected video length, matching one of timeOptions when a list item is checked. It is sent
     * as video_time and stored in the database after the save is confirmed.
     */
    private int videoTime = 5;
    private RelativeLayout picModeLayout;
    private RelativeLayout videoModeLayout;
    private ImageView videoModeImage;
    private ImageView picModeImage;
    private LinearLayout videoTimeLayout;
    private RecyclerView videoTimeList;
    private RelativeLayout switchLayout;
    private ImageView switchImage;
    private LinearLayout menuLayout;
    /**
     * Holds LockAlarmBean items in timeOptions order and is the same list the adapter draws, so
     * check changes show after notifyDataSetChanged.
     */
    private List timeList;
    private LockAlarmAdapter adapter;
    private TextView openModeText;
    private TextView animalHint1Text;
    private TextView animalHint2Text;

    /**
     * Offered lengths; item i of timeList always carries timeOptions[i].
     */
    private final int[] timeOptions = {5,10,15};

    /**
     * Must run after initData, because the adapter is handed the timeList that initData builds.
     */
    private void initAdapter() {
        adapter = new LockAlarmAdapter(timeList,SmartLockAlmModeActivity.this,SmartLockAlmModeActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SmartLockAlmModeActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoTimeList.setLayoutManager(linearLayoutManager);
        videoTimeList.setAdapter(adapter);
    }

    /**
     * Takes the stored length for this device and user, falling back to 5 when the stored value is
     * negative, then marks the matching option. For example, a stored 10 checks the item at index
     * 1. A stored value outside 5, 10 and 15 leaves every item unchecked, while videoTime keeps
     * that value.
     */
    private void initData() {
        if(isAlarmTypeSupported()) {
            switchLayout.setVisibility(View.VISIBLE);
        }
        timeList = new ArrayList();
        DeviceDetailsInfo deviceDetailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(deviceId, getUserName());
        if (!EmptyChecker.isEmpty(deviceDetailsInfo)) {
            videoTime = deviceDetailsInfo.getVideoTime();
            if (videoTime < 0) {
                videoTime = 5;
            }
        }
        Log.e("R700", "==========" +deviceType);
        for(int i=0;i<timeOptions.length;i++){
            LockAlarmBean lockAlarmBean = new LockAlarmBean();
            lockAlarmBean.setTimes(timeOptions[i]);
            lockAlarmBean.setCheck(false);
            timeList.add(lockAlarmBean);
        }
        // Indexing timeOptions by the list position works only because the list was filled in
        // timeOptions order just above.
        for(int i=0;i<timeList.size();i++){
            if(videoTime==timeOptions[i]){
                ((LockAlarmBean)timeList.get(i)).setCheck(true);
            }
        }
    }

    /**
     * Needs deviceType and alarmMode already read from the intent, because the hint visibility and
     * refreshModeViews both depend on them.
     */
    private void initView() {
        picModeLayout = findViewById(com.brivaro.doorbell.R.id.rel_mode_pic);
        videoModeLayout = findViewById(com.brivaro.doorbell.R.id.rel_mode_video);
        videoModeImage = findViewById(com.brivaro.doorbell.R.id.img_mode_video);
        picModeImage = findViewById(com.brivaro.doorbell.R.id.img_mode_pic);
        videoTimeLayout = findViewById(com.brivaro.doorbell.R.id.lin_video_time);
        videoTimeList = findViewById(com.brivaro.doorbell.R.id.rec_video_time);
        switchLayout = findViewById(com.brivaro.doorbell.R.id.rel_mode_switch);
        menuLayout = findViewById(com.brivaro.doorbell.R.id.lin_menu);
        switchImage = findViewById(com.brivaro.doorbell.R.id.img_mode_switch);
        openModeText = findViewById(com.brivaro.doorbell.R.id.tv_open_mode);
        animalHint1Text = findViewById(com.brivaro.doorbell.R.id.tv_animal_hint1);
        animalHint2Text = findViewById(com.brivaro.doorbell.R.id.tv_animal_hint2);
        if(isAlarmTypeSupported()) {
            animalHint1Text.setVisibility(View.VISIBLE);
            animalHint2Text.setVisibility(View.VISIBLE);
        }

        refreshModeViews();

        picModeLayout.setOnClickListener(v -> onPicModeClicked(v));
        videoModeLayout.setOnClickListener(v -> onVideoModeClicked(v));
        switchLayout.setOnClickListener(v -> onSwitchClicked(v));
    }

    @Override
    public void onItemClick(int position) {
        // Single choice: every item is cleared before the tapped one is checked. The new length
        // stays in memory until the save button sends it.
        for (LockAlarmBean item : (List<LockAlarmBean>)timeList){
            item.setCheck(false);
        }
        videoTime = ((LockAlarmBean)timeList.get(position)).getTimes();
        ((LockAlarmBean)timeList.get(position)).setCheck(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: getIntentData supplies deviceType for initView, initView binds
        // switchLayout used by initData, and initData builds the list initAdapter needs.
        setContentLayout(com.brivaro.doorbell.R.layout.activity_smart_lock_alm_mode);
        // Registered so the save reply reaches onRefreshDevList; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        getIntentData();
        initView();
        initData();
        initAdapter();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //设置/修改报警模式
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDevList(EventMessage event) {
        switch (event.getType()) {
            // Reply to the save request. It closes the loader opened by saveShadowSettings, then
            // stores alarmMode and videoTime as they are when the event arrives.
            case 81:
                dismissLoading();
                ToastLog.toastTextWithDuration(SmartLockAlmModeActivity.this, getResources().getString(R.string.superviory_success), Toast.LENGTH_SHORT);
                //修改数据库报警模式、云存时间
                DeviceDetailsManager.getInstance().setAlarmLevelAndMode(alarmMode, deviceId, getUserName(),videoTime);
                break;
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getRightButton().setVisibility(View.VISIBLE);
        getRightButton().setText(getString(R.string.save));
        // The title bar's right button is the save action.
        getRightButton().setOnClickListener(v -> onRightClicked(v));
        getTitleText().setText(getString(R.string.alarm_mode_lock));
    }


    /**
     * Device types that get the enable switch, the hint texts, the cloud-storage gate on video
     * mode and the 1/2 mode codes.
     */
    private boolean isAlarmTypeSupported() {
        return deviceType == 24002 || deviceType == 24001 ||
                deviceType == 24003;
    }

    // Whether the device's cloud storage is open (kept under the user name, as the paid services are).
    private boolean requestModeSwitch() {
        if (isAlarmTypeSupported()) {
            return CloudPurchaseManager.getInstance().isDeviceOpen(deviceId, getUserName());
        }
        return false;
    }

    /**
     * For supported types, alarmEnable 0 hides the menu. Mode 1 marks picture. Mode 2 shows the
     * video length list but ticks video only when cloud storage is open; otherwise it shows
     * openModeText. Other types just swap the two ticks and the list for codes 0 and 1. A mode
     * code matching no case leaves these views as they were.
     */
    private void refreshModeViews() {
        if (isAlarmTypeSupported()) {
            if(alarmEnable == 0) {
                menuLayout.setVisibility(View.GONE);
                switchImage.setImageResource(R.mipmap.button_switch_off);
            }else{
                menuLayout.setVisibility(View.VISIBLE);
                switchImage.setImageResource(R.mipmap.button_switch_on);
            }
            switch (alarmMode){
                case 1:
                    picModeImage.setVisibility(View.VISIBLE);
                    videoModeImage.setVisibility(View.GONE);
                    videoTimeLayout.setVisibility(View.GONE);
                    if (!requestModeSwitch()) {
                        openModeText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    picModeImage.setVisibility(View.GONE);
                    if (requestModeSwitch()) {
                        videoModeImage.setVisibility(View.VISIBLE);
                    } else {
                        openModeText.setVisibility(View.VISIBLE);
                    }
                    videoTimeLayout.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            switch (alarmMode) {
                case 0:
                    picModeImage.setVisibility(View.VISIBLE);
                    videoModeImage.setVisibility(View.GONE);
                    videoTimeLayout.setVisibility(View.GONE);
                    break;
                case 1:
                    picModeImage.setVisibility(View.GONE);
                    videoModeImage.setVisibility(View.VISIBLE);
                    videoTimeLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    /**
     * Picture mode needs no cloud check, so it is selected immediately with the code for the
     * current type.
     */
    private void onPicModeClicked(View view) {
        if (isAlarmTypeSupported()) {
            alarmMode = 1;
        } else {
            alarmMode = 0;
        }
        refreshModeViews();
    }

    private void onVideoModeClicked(View view) {
        if (isAlarmTypeSupported()) {
            // Without open cloud storage the cloud purchase flow opens instead and the mode stays.
            if (requestModeSwitch()) {
                alarmMode = 2;
            } else {
                CloudPurchaseManager.getInstance().openCloudBuy(deviceId,deviceType, SmartLockAlmModeActivity.this);
            }
        } else {
            alarmMode = 1;
        }
        refreshModeViews();
    }

    /**
     * Flips between 1 and 0; any value other than 1, such as an unexpected intent extra, becomes
     * 1.
     */
    private void onSwitchClicked(View view) {
        if (alarmEnable ==1) {
            alarmEnable =0;
        } else {
            alarmEnable =1;
        }
        refreshModeViews();
    }

    /**
     * Shows a loader that stays until event 81 dismisses it, then sends the settings as string
     * values. For example, a supported type with the switch on, video mode and length 10 sends
     * {"alarm_enable":"1","alm_mod":"2","video_time":"10"}.
     */
    private void saveShadowSettings() {
        showLoading(SmartLockAlmModeActivity.this, -1, false);
        JSONObject jsonObject = new JSONObject();
        try {
            if (isAlarmTypeSupported()) {
                jsonObject.put("alarm_enable", String.valueOf(alarmEnable));
                jsonObject.put("alm_mod", String.valueOf(alarmMode));
                // video_time is included only with the video code for this type, so picture mode
                // leaves the stored length out of the request.
                if (alarmMode == 2) {
                    jsonObject.put("video_time", String.valueOf(videoTime));
                }
            } else {
                jsonObject.put("alm_mod", String.valueOf(alarmMode));
                if (alarmMode == 1) {
                    jsonObject.put("video_time", String.valueOf(videoTime));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ToastLog.logDebug("GetShadowSettingsRequest", jsonObject.toString());
        new ShadowSettingsRequest(prefs, getUserName(), null, null, null, deviceId, null,
                jsonObject.toString(), 2, 11).start();
    }

    private void onRightClicked(View view) {
        saveShadowSettings();
    }

    /**
     * Intent extras: bid is the device id, and missing int extras default to 0. This must run
     * first in onCreate.
     */
    private void getIntentData() {
        deviceId = getIntent().getStringExtra("bid");
        deviceType = getIntent().getIntExtra("type", 0);
        alarmMode = getIntent().getIntExtra("alm_mod", 0);
        alarmEnable = getIntent().getIntExtra("alarm_enable", 0);
    }
}
