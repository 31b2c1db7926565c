/*
 * Shows and edits a doorbell device's motion-detection settings for the current user.
 * refreshSettings reads the stored record from DeviceDetailsManager on create and on every resume,
 * fills the value labels and switch images, and calls updateAiVisibility to show or hide the
 * detail section and detection rows from pirOn and the stored record. The two switches send a
 * ShadowSettingsRequest and set a pending flag, but the switch state flips only when
 * onShadowResult gets the matching EventBus reply with result 0, which also writes the new state
 * back to the store. The setting rows open HumanBodyDetectionOptionActivity or DetectionActivity
 * for the same device id.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.request2.ShadowSettingsRequest;

import app.data.entity.DeviceDetailsInfo;

import app.db3.DeviceDetailsManager;

import app.event.EventMessage;

import app.util.EmptyChecker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HumanBodyDetectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Device id from the "bid" extra, used for every store lookup, request and child screen.
     */
    private String deviceId;
    private ImageView pirSwitchImage;
    private ImageView ringLedSwitchImage;
    private TextView sensitivityValue;
    private TextView recordIntervalValue;
    private TextView recordDurationValue;
    private TextView loiterToneValue;
    private TextView loiterTimeValue;

    /**
     * Last known switch states; they change only in refreshSettings or on a successful reply,
     * never when a request is sent.
     */
    private boolean pirOn;
    private boolean ringLedOn;
    /**
     * True while a switch request awaits its reply; it blocks repeat taps and tells onShadowResult
     * that the reply belongs to this screen.
     */
    private boolean pirPending;
    private boolean ringLedPending;

    private LinearLayout aiRoot;
    private LinearLayout personRow;
    private LinearLayout thingsRow;
    private LinearLayout contentBelow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(com.brivaro.doorbell.R.layout.activity_human_body_detection);
        // Registered here and unregistered in onDestroy, so replies are received for as long as
        // the screen exists, even while another screen is on top.
        EventBus.getDefault().register(this);

        deviceId = getIntent().getStringExtra("bid");
        if (deviceId == null) {
            deviceId = getIntent().getStringExtra("bid");
        }

        aiRoot = (LinearLayout) findViewById(com.brivaro.doorbell.R.id.ai_root);
        personRow = (LinearLayout) findViewById(com.brivaro.doorbell.R.id.row_person);
        thingsRow = (LinearLayout) findViewById(com.brivaro.doorbell.R.id.row_things);
        contentBelow = (LinearLayout) findViewById(com.brivaro.doorbell.R.id.ll_content_below);
        pirSwitchImage = (ImageView) findViewById(com.brivaro.doorbell.R.id.img_main_pir_switch);
        ringLedSwitchImage = (ImageView) findViewById(com.brivaro.doorbell.R.id.img_ring_led_switch);
        sensitivityValue = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_sensitivity_value);
        recordIntervalValue = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_record_interval_value);
        recordDurationValue = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_record_duration_value);
        loiterToneValue = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_loiter_tone_value);
        loiterTimeValue = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_loiter_time_value);

        findViewById(com.brivaro.doorbell.R.id.row_sensitivity).setOnClickListener(this);
        findViewById(com.brivaro.doorbell.R.id.row_record_interval).setOnClickListener(this);
        findViewById(com.brivaro.doorbell.R.id.row_record_duration).setOnClickListener(this);
        findViewById(com.brivaro.doorbell.R.id.row_loiter_tone).setOnClickListener(this);
        findViewById(com.brivaro.doorbell.R.id.row_loiter_time).setOnClickListener(this);
        findViewById(com.brivaro.doorbell.R.id.row_things).setOnClickListener(this);
        findViewById(com.brivaro.doorbell.R.id.row_person).setOnClickListener(this);
        pirSwitchImage.setOnClickListener(this);
        ringLedSwitchImage.setOnClickListener(this);

        refreshSettings();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(R.string.intelligent_body_detection_settings);
        getBackView().setOnClickListener(this::onBackClicked);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs again on every resume, so values changed on the option page show up when the user
        // comes back.
        refreshSettings();
    }

    // Type 78 answers the PIR switch request, type 84 the ring LED request
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShadowResult(EventMessage event) {
        int result = event.getCount();
        // A result count of 0 is success; any other value is treated as failure.
        boolean success = result == 0 || result == 0;
        if (event.getType() == 78 && pirPending) {
            pirPending = false;
            if (success) {
                // The new state comes from flipping, because the request asked for the opposite of
                // pirOn; e.g. with pirOn true the request sent "0", and a 0 result makes pirOn
                // false.
                pirOn = !pirOn;
                DeviceDetailsManager.getInstance().setPirState(pirOn ? 1 : 0, deviceId, getUserName());
                pirSwitchImage.setImageResource(pirOn ? R.mipmap.button_switch_on : R.mipmap.button_switch_off);
                // Turning PIR off hides the detail rows, and turning it on shows them again.
                updateAiVisibility();
                Toast.makeText(this, R.string.setting_success, Toast.LENGTH_SHORT).show();
                DoorBellService.client.wakeUpDevice(deviceId, 2, 1);
            } else {
                Toast.makeText(this, R.string.setting_failed, Toast.LENGTH_SHORT).show();
            }
        }
        if (event.getType() == 84 && ringLedPending) {
            ringLedPending = false;
            if (success) {
                // Same flipping rule as for PIR; the stored value is written as 1 for on and 0 for
                // off.
                ringLedOn = !ringLedOn;
                DeviceDetailsManager.getInstance().setWorkModeAlt(ringLedOn ? 1 : 0, deviceId, getUserName());
                ringLedSwitchImage.setImageResource(ringLedOn ? R.mipmap.button_switch_on : R.mipmap.button_switch_off);
                Toast.makeText(this, R.string.setting_success, Toast.LENGTH_SHORT).show();
                DoorBellService.client.wakeUpDevice(deviceId, 2, 1);
            } else {
                Toast.makeText(this, R.string.setting_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the screen state from the stored record for this device and user. With no record it
     * shows defaults: both switches on, sensitivity 2 (which sensitivityText shows as low),
     * interval 2, duration 30, tone 0 (mute) and loiter time 10.
     */
    private void refreshSettings() {
        DeviceDetailsInfo settings = DeviceDetailsManager.getInstance().findByBidAndUser(deviceId, getUserName());
        if (EmptyChecker.isEmpty(settings)) {
            pirOn = true;
            ringLedOn = true;
            sensitivityValue.setText(sensitivityText(2));
            recordIntervalValue.setText(recordIntervalText(2));
            recordDurationValue.setText(loiterTimeText(30));
            loiterToneValue.setText(loiterToneText(0));
            loiterTimeValue.setText(recordDurationText(10));
        } else {
            // Only a stored value of exactly 1 counts as on; 0 or any other value shows off.
            pirOn = settings.getPirStat() == 1;
            ringLedOn = settings.getRingLed() == 1;
            sensitivityValue.setText(sensitivityText(settings.getAlmSens()));
            recordIntervalValue.setText(recordIntervalText(settings.getAlmDly()));
            recordDurationValue.setText(loiterTimeText(settings.getVideoTime()));
            loiterToneValue.setText(loiterToneText(settings.getAlmTone()));
            loiterTimeValue.setText(recordDurationText(settings.getLingerAlmTime()));
        }
        // The PIR image and updateAiVisibility run only after pirOn is set above, because both
        // read it.
        pirSwitchImage.setImageResource(pirOn ? R.mipmap.button_switch_on : R.mipmap.button_switch_off);
        updateAiVisibility();
        ringLedSwitchImage.setImageResource(ringLedOn ? R.mipmap.button_switch_on : R.mipmap.button_switch_off);
    }

    /**
     * Shows the content below the switch only while PIR is on. With PIR on it reads the stored
     * record again: when both spare values are -1 the whole detection block is hidden, otherwise
     * the block is shown and each row whose value is not -1 is made visible. With no stored record
     * the block keeps its current visibility.
     */
    private void updateAiVisibility() {
        if (contentBelow != null) {
            contentBelow.setVisibility(pirOn ? View.VISIBLE : View.GONE);
        }
        if (!pirOn) {
            if (aiRoot != null) {
                aiRoot.setVisibility(View.GONE);
            }
            return;
        }

        DeviceDetailsInfo settings = DeviceDetailsManager.getInstance().findByBidAndUser(deviceId, getUserName());
        if (!EmptyChecker.isEmpty(settings)) {
            // -1 means the device does not support that detection
            if (settings.getSpare2() == -1 && settings.getSpare1() == -1) {
                aiRoot.setVisibility(View.GONE);
            } else {
                aiRoot.setVisibility(View.VISIBLE);
                if (settings.getSpare2() != -1) {
                    personRow.setVisibility(View.VISIBLE);
                }
                if (settings.getSpare1() != -1) {
                    thingsRow.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Type selects which setting the option page edits: 0 sensitivity, 1 record interval, 2 record
     * duration, 3 loiter tone, 4 loiter time, as wired in onClick.
     */
    private void openOptionPage(int type) {
        Intent intent = new Intent(this, HumanBodyDetectionOptionActivity.class);
        intent.putExtra("bid", deviceId);
        intent.putExtra("human_body_option_type", type);
        startActivity(intent);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Asks the device to set PIR to the opposite of pirOn; e.g. with pirOn true it sends
     * pir_switch "0". The pending flag is set before sending and is cleared only by the reply or a
     * JSON error, so a second tap while waiting does nothing.
     */
    private void togglePir() {
        if (pirPending) {
            return;
        }
        int nextValue = pirOn ? 0 : 1;
        pirPending = true;
        JSONObject message = new JSONObject();
        try {
            message.put("pir_switch", String.valueOf(nextValue));
        } catch (JSONException e) {
            e.printStackTrace();
            pirPending = false;
            return;
        }
        // The last argument differs per setting (8 here, 15 for the ring LED). The result does not
        // come from this call; it arrives later as an EventMessage.
        new ShadowSettingsRequest(context, getUserName(), null, null, null, deviceId, null, message.toString(), 2, 8).start();
    }

    /**
     * Same flow as togglePir for the ring LED: it sends ring_led, and event type 84 answers it.
     */
    private void toggleRingLed() {
        if (ringLedPending) {
            return;
        }
        int nextValue = ringLedOn ? 0 : 1;
        ringLedPending = true;
        JSONObject message = new JSONObject();
        try {
            message.put("ring_led", String.valueOf(nextValue));
        } catch (JSONException e) {
            e.printStackTrace();
            ringLedPending = false;
            return;
        }
        new ShadowSettingsRequest(context, getUserName(), null, null, null, deviceId, null, message.toString(), 2, 15).start();
    }

    /**
     * Maps tone codes 0 to 4 to their names; any other code shows as the bare number, e.g. 7 shows
     * as "7".
     */
    private String loiterToneText(int value) {
        if (value == 0) {
            return getString(R.string.mute);
        }
        if (value == 1) {
            return getString(R.string.hc_human_body_loiter_tone_who_are_you);
        }
        if (value == 2) {
            return getString(R.string.hc_human_body_loiter_tone_intermittent_beep);
        }
        if (value == 3) {
            return getString(R.string.hc_human_body_loiter_tone_dog_bark);
        }
        if (value == 4) {
            return getString(R.string.hc_human_body_loiter_tone_rapid_beep);
        }
        return String.valueOf(value);
    }

    /**
     * 0 shows the realtime label; any other value is the number followed by the seconds suffix,
     * e.g. 5 gives "5" plus that suffix.
     */
    private String recordIntervalText(int value) {
        if (value == 0) {
            return getString(R.string.human_body_record_realtime);
        }
        return value + getString(R.string.forgot_getauth_seconds);
    }

    private String recordDurationText(int value) {
        return value + getString(R.string.forgot_getauth_seconds);
    }

    private String loiterTimeText(int value) {
        return value + getString(R.string.forgot_getauth_seconds);
    }

    /**
     * 0 maps to the high label and 1 to medium; every other value, including 2 and negatives, maps
     * to low.
     */
    private String sensitivityText(int value) {
        if (value == 0) {
            return getString(R.string.device_alarm_setting_height);
        }
        if (value == 1) {
            return getString(R.string.human_body_sens_medium);
        }
        return getString(R.string.device_alarm_setting_low);
    }

    /**
     * The two switch images always respond. Every other row is ignored while PIR is off, which
     * matches the hidden detail section.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == com.brivaro.doorbell.R.id.img_main_pir_switch) {
            togglePir();
            return;
        }
        if (id == com.brivaro.doorbell.R.id.img_ring_led_switch) {
            toggleRingLed();
            return;
        }
        if (!pirOn) {
            return;
        }
        if (id == com.brivaro.doorbell.R.id.row_sensitivity) {
            openOptionPage(0);
        } else if (id == com.brivaro.doorbell.R.id.row_record_interval) {
            openOptionPage(1);
        } else if (id == com.brivaro.doorbell.R.id.row_record_duration) {
            openOptionPage(2);
        } else if (id == com.brivaro.doorbell.R.id.row_loiter_tone) {
            openOptionPage(3);
        } else if (id == com.brivaro.doorbell.R.id.row_loiter_time) {
            openOptionPage(4);
        } else if (id == com.brivaro.doorbell.R.id.row_things) {
            // DetectionActivity gets person false for the things row and true for the person row,
            // with the same device id in both cases.
            Intent intent = new Intent(this, DetectionActivity.class);
            intent.putExtra("person", false);
            intent.putExtra("bid", deviceId);
            startActivity(intent);
        } else if (id == com.brivaro.doorbell.R.id.row_person) {
            Intent intent = new Intent(this, DetectionActivity.class);
            intent.putExtra("person", true);
            intent.putExtra("bid", deviceId);
            startActivity(intent);
        }
    }
}
