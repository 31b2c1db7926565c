/*
 * onCreate reads the setting's flag, current value and device details from the intent, and
 * showOptions builds the rows, row values and panels for that flag. Every pick goes through
 * choose. A flag missing from SENT returns through finishWith straight away. A flag in SENT sends
 * its command through DoorBellService.client, keeps the value in chosen and starts the timer.
 * onDeviceAnswer, called on the main thread by EventBus, accepts only the answer type listed for
 * the flag, checks its count, saves the value and closes the screen the same way.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.db3.DeviceDetailsManager;
import app.db3.M1DeviceDetailsService;
import app.event.EventMessage;
import app.log.ToastLog;

/**
 * The one-value editor of the device settings screens: "devAlarmSetttingValuesFlag" names the
 * setting (2/6/72/73/82 ringtone, 74/75/83 volume (73/75: the M1 box), 5/9 alarm capture mode, 76 resolution, 77 angle,
 * 134 screen timeout, 8888 work mode, 85 recover, 86 version upgrade ...), "devAlarmSetttingValues"
 * holds its current value. A choice is handed back as the String extra "devAlarmSetttingValues"
 * (an int for flag 6; with "devAlarmVolumeValues", "devAlarmModeValues", "video_time" and
 * "long_record" where the caller reads them). The R700/T1 and M1 settings (SENT) are sent to the device
 * first: its answer (posted under ANSWER) is kept, the caller's event (EVENT) is posted with the
 * choice, and the screen closes; no answer in 20 s is a failure.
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

    /**
     * bid and userName are the key under which answered values are saved; uid addresses the
     * commands to the device and falls back to bid when the caller passes none.
     */
    private String bid;
    private String uid;
    private String userName;
    /**
     * The caller's device type, -1 when absent: 1004 changes the rows, command and expected answer
     * count for flag 74, and 69 changes what flag 9 returns.
     */
    private int type;
    /**
     * Only reorders the labels of flag 2's rows; the values those rows return stay 1..8 and 20
     * either way.
     */
    private int ringtoneV;
    private int flag;
    /**
     * The caller's value as an int, 0 when missing or not a number; it picks the checked row, and
     * the video-length choices hand it back unchanged.
     */
    private int current;
    /** The value of each row of the list (where it differs from the row's position). */
    private int[] rowValues;
    /**
     * -1 until a value has been sent to the device; onDeviceAnswer ignores every answer while it
     * is negative, including a sticky one delivered at registration.
     */
    private int chosen = -1;
    /**
     * Runs the failure toast on the main thread; choose posts to it, and onDeviceAnswer and
     * onDestroy clear all of its callbacks.
     */
    private final Handler timeout = new Handler(Looper.getMainLooper());

    /** The settings sent to the device, the event its answer comes under, the caller's event (0: a result instead). */
    private static final int[] SENT = {6, 72, 73, 74, 75, 76, 77, 79, 80, 81, 82, 83, 85, 86, 134, 135, 136, 8888};
    /**
     * The three arrays are read at the one index indexOf finds in SENT, so they must keep the same
     * length and order: flag 134 sits at index 14, so its answer must have type 127 and success
     * posts event 147, while flag 6 answers with type 16.
     */
    private static final int[] ANSWER = {16, 72, 73, 74, 75, 76, 77, 79, 80, 81, 82, 83, 85, 86, 127, 126, 125, 8888};
    /**
     * A zero means no event is posted; the value still goes back to the caller through finishWith.
     */
    private static final int[] EVENT = {0, 92, 0, 93, 0, 94, 95, 0, 0, 0, 0, 0, 154, 143, 147, 138, 0, 155};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_dev_alarm_setting);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        bid = intent.getStringExtra("bid");
        uid = intent.getStringExtra("uid") != null ? intent.getStringExtra("uid") : bid;
        userName = intent.getStringExtra("userName");
        type = intent.getIntExtra("type", -1);
        ringtoneV = intent.getIntExtra("ringtone_v", 0);
        flag = intent.getIntExtra("devAlarmSetttingValuesFlag", -1);
        // The value is read as a plain Object because it may arrive as a String or a number;
        // String.valueOf turns either into text, and a missing extra stays null so toInt gives 0.
        // Example: the int 20 and the string " 20 " both give current 20.
        Object value = intent.getExtras() != null ? intent.getExtras().get("devAlarmSetttingValues") : null;
        current = toInt(value == null ? null : String.valueOf(value));
        // Flag 135 shows the value itself on the bar; every other flag shows the separate volume
        // extra, which finishWith later returns as devAlarmVolumeValues even when the bar is
        // hidden.
        seekbarAlarmSettingVolume.setProgress(flag == 135 ? current : intent.getIntExtra("devAlarmVolumeValues", 0));
        if (flag == 135) {
            seekbarAlarmSettingVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Sending only when the thumb is released gives one command per drag instead
                    // of one per step.
                    choose(seekBar.getProgress(), 0);
                }
            });
        }
        // Registering delivers any sticky EventMessage at once; onDeviceAnswer drops it because
        // chosen is still -1.
        EventBus.getDefault().register(this);
        tvT1Version.setText(intent.getStringExtra("sw_version"));
        ToastLog.logDebug(TAG, " flag: ", flag, " value: ", current);
        // showOptions reads flag, type, ringtoneV and current, so it must run after all of them
        // are set.
        showOptions();
    }

    @Override
    protected void onDestroy() {
        // Clearing the timer keeps the failure toast from showing after the screen has closed;
        // unregistering stops answers from reaching a finished activity.
        timeout.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private static int toInt(String s) {
        try {
            // Any failure gives 0: the NullPointerException from a null input and the
            // NumberFormatException from text such as "abc".
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The choices of the setting named by the flag; a setting without a list shows its own rows. */
    private void showOptions() {
        // arrayId names a string array resource and rows a list built here; at most one of them is
        // set, and when neither is set the setting has no list.
        int arrayId = 0;
        String[] rows = null;
        switch (flag) {
            case 0:
            case 79:
                // Example: the third row shows "3" with the plural unit and returns 3.
                rowValues = new int[]{1, 2, 3, 4, 5};
                rows = seconds(rowValues);
                break;
            case 7:
            case 136:
                rowValues = new int[]{5, 10, 15, 20, 25, 30};
                rows = seconds(rowValues);
                break;
            case 1:
            case 80:
                // DevAlarmSettingManager: 2 low, 1 high; R700DevAlarmSettingManager: 0 low, 1 high
                rowValues = new int[]{flag == 1 ? 2 : 0, 1};
                rows = new String[]{getString(R.string.device_alarm_setting_low), getString(R.string.device_alarm_setting_height)};
                break;
            case 81:
                arrayId = R.array.pir_format_entries;
                break;
            case 2:
                // DevAlarmSettingManager's numbering (ringtone_v 1 puts mute first); 20 is the custom tone
                rowValues = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 20};
                // When ringtoneV is not 1, mute moves to the fifth row, so value 5 is mute; rows 6
                // to 9 keep the same labels either way.
                rows = new String[]{getString(ringtoneV == 1 ? R.string.mute : R.string.device_alarm_setting_ringing_one),
                        getString(ringtoneV == 1 ? R.string.device_alarm_setting_ringing_one : R.string.device_alarm_setting_ringing_two),
                        getString(ringtoneV == 1 ? R.string.device_alarm_setting_ringing_two : R.string.device_alarm_setting_ringing_three),
                        getString(ringtoneV == 1 ? R.string.device_alarm_setting_ringing_three : R.string.device_alarm_setting_ringing_four),
                        getString(ringtoneV == 1 ? R.string.device_alarm_setting_ringing_four : R.string.mute),
                        getString(R.string.device_alarm_setting_ringing_seven), getString(R.string.device_alarm_setting_ringing_nine),
                        getString(R.string.device_alarm_setting_ringing_eight), getString(R.string.device_alarm_setting_ringing_custom)};
                break;
            case 6:
            case 72:
            case 73:
            case 82:
                // The ringtone and pir-format lists have no rowValues, so the row position is the
                // value: the third tone returns 2.
                arrayId = R.array.ring_list2;
                break;
            case 74:
            case 75:
            case 83:
                arrayId = R.array.volume_list;
                // For the other volume flags and types the value is the row position counted from
                // 0; only flag 74 on type 1004 shifts it up by one.
                if (flag == 74 && type == 1004) {
                    rowValues = new int[]{1, 2, 3, 4, 5, 6}; // the D1 counts its volume from 1
                }
                break;
            case 5:
            case 9:
                arrayId = R.array.capture_num_entries;
                // Flag 5 returns these counts directly; flag 9 maps the same rows in
                // onViewClicked.
                rowValues = new int[]{1, 3, 5};
                break;
            case 76:
                arrayId = R.array.resolution_list;
                break;
            case 77:
                arrayId = R.array.angle_list;
                break;
            case 134:
                arrayId = R.array.screen_timeout_time;
                // Example: a stored value of 20 checks the second row, and picking the third row
                // returns 30.
                rowValues = new int[]{10, 20, 30};
                break;
            case 8888:
                arrayId = R.array.save_power_list;
                break;
            default:
                break;
        }
        boolean pirMode = flag == 5 || flag == 9;
        // The volume bar shows only for ringtone flags 2 and 82 and for flag 135, where it is the
        // only control.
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
            // devAlarmModeValues 1 marks video as the current mode; any other value, including a
            // missing extra, marks pictures.
            boolean video = getIntent().getIntExtra("devAlarmModeValues", 0) == 1;
            icPirModePictureSelect.setSelected(!video);
            icPirModeVideoSelect.setSelected(video);
        }
        // The list is built from rows when they are set, else from the array resource;
        // rowOf(current) picks the checked row.
        if (arrayId != 0 || rows != null) {
            listviewDevAlarmSetting.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice,
                    rows != null ? rows : getResources().getStringArray(arrayId)));
            listviewDevAlarmSetting.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            listviewDevAlarmSetting.setItemChecked(rowOf(current), true);
        } else {
            // Flags 85, 86 and 135, and any flag not listed above, use their own button or the bar
            // instead of a list.
            listviewDevAlarmSetting.setVisibility(View.GONE);
        }
    }

    private String[] seconds(int[] values) {
        String[] rows = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            // The value 1 takes the singular unit string and every other value the plural one.
            rows[i] = values[i] + " " + getString(values[i] == 1 ? R.string.add_device_alarm_setting_second : R.string.forgot_getauth_seconds);
        }
        return rows;
    }

    private int rowOf(int value) {
        // Without rowValues the value is taken as its own position, so flag 76 with current 2
        // checks row 2; with rowValues the value is searched, and a value not in the list gives
        // -1.
        for (int i = 0; rowValues != null && i < rowValues.length; i++) {
            if (rowValues[i] == value) {
                return i;
            }
        }
        return rowValues == null ? value : -1;
    }

    /**
     * The position of flag in SENT, or -1 when the setting goes straight back to the caller and is
     * not sent to the device.
     */
    private static int indexOf(int flag) {
        for (int i = 0; i < SENT.length; i++) {
            if (SENT[i] == flag) {
                return i;
            }
        }
        return -1;
    }

    /** A choice: the R700/T1 settings go to the device first, the others straight back to the caller. */
    private void choose(int value, int mode) {
        // Flags missing from SENT (0, 1, 2, 5, 7 and 9 among those listed) return at once, without
        // a device round trip.
        if (indexOf(flag) < 0) {
            finishWith(value, mode, 0, 0);
            return;
        }
        // Set before sending so the answer can be matched; a second choice before the answer
        // replaces it and posts a second timer.
        chosen = value;
        showLoadingDialog();
        // On timeout only the dialog closes and a failure toast shows: the screen stays open and
        // chosen stays set, so an answer that arrives later still completes the setting.
        timeout.postDelayed(() -> {
            dismissLoadingDialog();
            ToastLog.toastShortRes(this, R.string.setting_failed);
        }, 20000);
        // Every flag in SENT has its own case except 8888, which is therefore the only flag that
        // reaches default.
        switch (flag) {
            case 6: DoorBellService.client.setDoorBellRing(uid, value); break;
            case 72: DoorBellService.client.setDoorBellRingtone(uid, 1, value); break;
            case 73: DoorBellService.client.setDoorBellRingtone(uid, 0, value); break;
            case 75: DoorBellService.client.setDoorbellRingVolume(uid, 0, value); break;
            case 74:
                if (type == 1004) {
                    DoorBellService.client.setD1RingVolume(uid, value);
                } else {
                    DoorBellService.client.setDoorbellRingVolume(uid, 1, value);
                }
                break;
            case 76: DoorBellService.client.setR700CameraResolution(uid, value); break;
            case 77: DoorBellService.client.setR700CameraAngle(uid, value); break;
            case 79: DoorBellService.client.setR700AutoAlarmTime(uid, value); break;
            case 80: DoorBellService.client.setR700AlarmSensitivity(uid, value); break;
            case 81: DoorBellService.client.setR700AlarmMode(uid, value); break;
            case 82: DoorBellService.client.setR700AlarmRingtone(uid, value); break;
            case 83: DoorBellService.client.setR700AlarmRingVolume(uid, value); break;
            // Restore and upgrade always send 1, whatever value was passed; their buttons pass 0.
            case 85: DoorBellService.client.setR700Restore(uid, 1); break;
            case 86: DoorBellService.client.setR700UpdateConfirm(uid, 1); break;
            case 134: DoorBellService.client.setT1ScreenTimeout(uid, 1, value); break;
            case 135: DoorBellService.client.setT1ScreenLuminance(uid, 1, value); break;
            case 136: DoorBellService.client.setT1LingerAlarmTime(uid, 1, value); break;
            default: DoorBellService.client.setT1WorkMode(uid, value); break;
        }
    }

    /** The device's answer to the setting sent: val 0 is done (set_doorbell_ring(_vol)'s result: 1). */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDeviceAnswer(EventMessage event) {
        int i = indexOf(flag);
        // Ignores the event when nothing is pending, when the flag is not sent, or when its type
        // is not the one ANSWER lists for the flag.
        if (chosen < 0 || i < 0 || event.getType() != ANSWER[i]) {
            return;
        }
        // The sticky answer is removed so it is not delivered again to a later subscriber.
        EventBus.getDefault().removeStickyEvent(event);
        timeout.removeCallbacksAndMessages(null);
        dismissLoadingDialog();
        // && binds before ||, so success needs count 1 for flag 6 or for flag 74 on type 1004, and
        // 0 for every other flag; for example, flag 74 on type 1004 answering 0 fails. On failure
        // chosen stays set and the screen stays open for another try.
        if (event.getCount() != (flag == 6 || flag == 74 && type == 1004 ? 1 : 0)) {
            ToastLog.toastShortRes(this, R.string.setting_failed);
            return;
        }
        DeviceDetailsManager store = DeviceDetailsManager.getInstance();
        // The value is saved under bid and userName with the store method paired to each flag
        // here; flags 6, 85 and 86 save nothing.
        switch (flag) {
            case 72: store.setMotionState(chosen, bid, userName); break;
            case 73: M1DeviceDetailsService.getInstance().updateDoorBellRingLevel(chosen, bid, userName); break;
            case 75: M1DeviceDetailsService.getInstance().updateDoorBellRingVolume(chosen, bid, userName); break;
            case 74: store.setLinkState(chosen, bid, userName); break;
            case 76: store.setT1Identify(chosen, bid, userName); break;
            case 77: store.setBrightness(chosen, bid, userName); break;
            case 79: store.setVolumeLevel(chosen, bid, userName); break;
            case 80: store.setSensitivityLevel(chosen, bid, userName); break;
            case 81: store.setAlarmLevel(chosen, bid, userName); break;
            case 82: store.setTriggerMode(chosen, bid, userName); break;
            case 83: store.setSensitivity(chosen, bid, userName); break;
            case 134: store.setLcdDuration(chosen, bid, userName); break;
            case 135: store.setLcdLum(chosen, bid, userName); break;
            case 136: store.setLingerAlarmTime(chosen, bid, userName); break;
            case 8888: store.setT1WorkMode(chosen, bid, userName); break;
            default: break;
        }
        ToastLog.toastShortRes(this, R.string.setting_success);
        // Flags with a zero in EVENT, such as 6 or 73, skip the post.
        if (EVENT[i] != 0) {
            // 143: the device goes off to upgrade (state 3); 154: the reset device's screens close
            EventBus.getDefault().post(new EventMessage(EVENT[i], flag == 86 ? 3 : chosen));
        }
        // Returns chosen, not the answer's count; for 85 and 86 this is the 0 that their buttons
        // passed.
        finishWith(chosen, 0, 0, 0);
    }

    /** Hands the chosen value back to the settings screen that opened this one. */
    private void finishWith(int value, int mode, int videoTime, int longRecord) {
        Intent data = new Intent();
        // Flag 6's caller gets an int extra and every other flag a String, so 20 becomes "20".
        if (flag == 6) {
            data.putExtra("devAlarmSetttingValues", value);
        } else {
            data.putExtra("devAlarmSetttingValues", String.valueOf(value));
        }
        data.putExtra("devAlarmVolumeValues", seekbarAlarmSettingVolume.getProgress());
        data.putExtra("devAlarmModeValues", mode);
        // The video length and long-record extras are added only for video mode, so picture
        // results carry neither.
        if (mode == 1) {
            data.putExtra("video_time", videoTime);
            data.putExtra("long_record", longRecord);
        }
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * A row of the setting's list; flag 9's caller reads the PIR mode code (R700DevAlarmSettingManager:
     * 0, 2, 3 for 1, 3, 5 pictures; 4, 1, 5 for 5, 10, 15 s of video), type 69 the picture count.
     */
    public void onViewClicked(View view, int position) {
        // For flag 9, type 69 returns the picture count and any other type returns the mode code:
        // the second row gives 3 for type 69 and 2 otherwise.
        if (flag == 9) {
            choose(type == 69 ? rowValues[position] : new int[]{0, 2, 3}[position], 0);
        } else {
            // Other flags map the row through rowValues when it is set: flag 134 row 2 returns 30,
            // and flag 76 row 2 returns 2.
            choose(rowValues != null ? rowValues[position] : position, 0);
        }
    }

    /** A row of the alarm video lengths: video mode. */
    public void onVideoModeClicked(View view, int position) {
        if (flag == 9) {
            // Returns the video mode code with mode 1; choose passes no length, so video_time and
            // long_record both go back as 0.
            choose(new int[]{4, 1, 5}[position], 1);
        } else {
            // Otherwise the current value is kept and row n gives (n+1)*5 seconds: row 0 gives 5 s
            // and row 2 gives 15 s, always with long_record 0.
            finishWith(current, 1, (position + 1) * 5, 0);
        }
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        // The picture and video rows only move the selection marks; nothing goes back to the
        // caller until a list row is picked.
        if (id == R.id.realy_pir_mode_picture) {
            icPirModePictureSelect.setSelected(true);
            icPirModeVideoSelect.setSelected(false);
        } else if (id == R.id.realy_pir_mode_video) {
            icPirModePictureSelect.setSelected(false);
            icPirModeVideoSelect.setSelected(true);
        } else if (id == R.id.btn_marsUpdate || id == R.id.btn_marsRecover) {
            // Both buttons call choose with 0, which for flags 85 and 86 sends the fixed command
            // and then waits for the answer.
            choose(0, 0);
        } else if (id == R.id.linear_sensitivity_auto_regulation) {
            // Only flips the check box; nothing is sent or returned.
            cbAutoRegulation.setChecked(!cbAutoRegulation.isChecked());
        } else if (id == R.id.rl_video_mode_short) {
            // The three video rows return current with mode 1 and 5, 10 or 15 s; only the long row
            // sets long_record to 1.
            finishWith(current, 1, 5, 0);
        } else if (id == R.id.rl_video_mode_middle) {
            finishWith(current, 1, 10, 0);
        } else if (id == R.id.rl_video_mode_long) {
            finishWith(current, 1, 15, 1);
        }
    }
}
