package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.log.ToastLog;

/**
 * The one-value editor of the device settings screens: "devAlarmSetttingValuesFlag" names the
 * setting (2/6/72/82 ringtone, 74/83 volume, 5/9 alarm capture mode, 76 resolution, 77 angle,
 * 134 screen timeout, 8888 work mode, 85 recover, 86 version upgrade ...), "devAlarmSetttingValues"
 * holds its current value. A choice is handed back as the String extra "devAlarmSetttingValues"
 * (with "devAlarmVolumeValues" and "devAlarmModeValues" where the caller reads them).
 */
public class DevAlarmSettingActivity extends BaseActivity {

    private static final String TAG = "DevAlarmSettingActivity";

    TextView menuHint;
    TextView pirSensitivityHint;
    ListView listviewDevAlarmSetting;
    SeekBar seekbarAlarmSettingVolume;
    ImageView devMuteState;
    RelativeLayout realyParentVoice;
    RelativeLayout realyPirModePicture;
    TextView tvCaptureHint;
    ImageView icPirModePictureSelect;
    TextView tvPirModePictureHint;
    RelativeLayout realyPirModeVideo;
    ImageView icPirModeVideoSelect;
    ImageView ivAngle;
    TextView tvNoScardHint;
    RelativeLayout relative_marsUpdate;
    TextView tv_marsVersion;
    Button btn_marsUpdate;
    RelativeLayout relative_marsRecover;
    Button btn_marsRecover;
    RelativeLayout rlAutoRegulationParent;
    LinearLayout linearSensitivityAutoRegulation;
    CheckBox cbAutoRegulation;
    LinearLayout llVideoSelectedShow;
    RelativeLayout rlVideoModeShort;
    RelativeLayout rlVideoModeMiddle;
    RelativeLayout rlVideoModeLong;
    CheckBox cbVideoModeShort;
    CheckBox cbVideoShort;
    RelativeLayout rlVideoShort;
    CheckBox cbVideoModeMiddle;
    CheckBox cbLongVideo;
    TextView tvR700RecoverHint;
    ImageView ivScreenLumMin;
    ImageView ivScreenLumMax;
    LinearLayout llDevVersionNumber;
    LinearLayout llT1DevVersionDetails;
    RelativeLayout rlVersionNumParent;
    TextView tvT1Version;
    TextView tvUpdateHint;
    TextView tv_update_hint_one;
    TextView tvPirVideoModeHint;
    LinearLayout linearPirVideoParent;
    ListView lvDevPirVideo;
    TextView tvUpdateHintTwo;
    TextView tvUpdateHintThree;
    TextView tvLongMenuTitle;
    TextView tvLongVideoHint;
    TextView tvVideoLongTime;

    private String bid;
    private int flag;
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_dev_alarm_setting);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        bid = intent.getStringExtra("bid");
        flag = intent.getIntExtra("devAlarmSetttingValuesFlag", -1);
        Object value = intent.getExtras() != null ? intent.getExtras().get("devAlarmSetttingValues") : null;
        current = toInt(value == null ? null : String.valueOf(value));
        seekbarAlarmSettingVolume.setProgress(intent.getIntExtra("devAlarmVolumeValues", 0));
        tvT1Version.setText(intent.getStringExtra("sw_version"));
        ToastLog.logDebug(TAG, " flag: ", flag, " value: ", current);
        showOptions();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The choices of the setting named by the flag; a setting without a list shows its own rows. */
    private void showOptions() {
        int arrayId = 0;
        switch (flag) {
            case 2:
            case 6:
            case 72:
            case 82:
                arrayId = R.array.ring_list2;
                break;
            case 74:
            case 83:
                arrayId = R.array.volume_list;
                break;
            case 5:
            case 9:
                arrayId = R.array.capture_num_entries;
                break;
            case 76:
                arrayId = R.array.resolution_list;
                break;
            case 77:
                arrayId = R.array.angle_list;
                break;
            case 134:
                arrayId = R.array.screen_timeout_time;
                break;
            case 8888:
                arrayId = R.array.save_power_list;
                break;
            default:
                break;
        }
        boolean pirMode = flag == 5 || flag == 9;
        realyParentVoice.setVisibility(flag == 2 || flag == 82 || flag == 135 ? View.VISIBLE : View.GONE);
        realyPirModePicture.setVisibility(pirMode ? View.VISIBLE : View.GONE);
        realyPirModeVideo.setVisibility(pirMode ? View.VISIBLE : View.GONE);
        linearPirVideoParent.setVisibility(pirMode ? View.VISIBLE : View.GONE);
        relative_marsUpdate.setVisibility(flag == 86 ? View.VISIBLE : View.GONE);
        relative_marsRecover.setVisibility(flag == 85 ? View.VISIBLE : View.GONE);
        if (pirMode) {
            lvDevPirVideo.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                    getResources().getStringArray(R.array.video_num_entries)));
            lvDevPirVideo.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            boolean video = getIntent().getIntExtra("devAlarmModeValues", 0) == 1;
            icPirModePictureSelect.setSelected(!video);
            icPirModeVideoSelect.setSelected(video);
        }
        if (arrayId != 0) {
            listviewDevAlarmSetting.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                    getResources().getStringArray(arrayId)));
            listviewDevAlarmSetting.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listviewDevAlarmSetting.setItemChecked(current, true);
        } else {
            listviewDevAlarmSetting.setVisibility(View.GONE);
        }
    }

    /** Hands the chosen value back to the settings screen that opened this one. */
    private void finishWith(int value, int mode) {
        Intent data = new Intent();
        data.putExtra("devAlarmSetttingValues", String.valueOf(value));
        data.putExtra("devAlarmVolumeValues", seekbarAlarmSettingVolume.getProgress());
        data.putExtra("devAlarmModeValues", mode);
        setResult(RESULT_OK, data);
        finish();
    }

    /** A row of the setting's list. */
    public void onViewClicked(View view, int position) {
        finishWith(position, 0);
    }

    /** A row of the alarm video lengths: video mode. */
    public void onVideoModeClicked(View view, int position) {
        finishWith(position, 1);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.realy_pir_mode_picture) {
            icPirModePictureSelect.setSelected(true);
            icPirModeVideoSelect.setSelected(false);
        } else if (id == R.id.realy_pir_mode_video) {
            icPirModePictureSelect.setSelected(false);
            icPirModeVideoSelect.setSelected(true);
        } else if (id == R.id.btn_marsUpdate) {
            DoorBellService.client.upgradeDevice(bid);
            finish();
        } else if (id == R.id.btn_marsRecover) {
            DoorBellService.client.resetDevice(bid);
            finish();
        } else if (id == R.id.linear_sensitivity_auto_regulation) {
            cbAutoRegulation.setChecked(!cbAutoRegulation.isChecked());
        } else if (id == R.id.rl_video_mode_short) {
            finishWith(0, 1);
        } else if (id == R.id.rl_video_mode_middle) {
            finishWith(1, 1);
        } else if (id == R.id.rl_video_mode_long) {
            finishWith(2, 1);
        }
    }
}
