/*
 * Lets the user pick one value for a single motion-detection setting, chosen by the
 * "human_body_option_type" extra (0 sensitivity, 1 record interval, 2 record duration, 3 loiter
 * tone, 4 loiter time). loadOptions builds the fixed choice list and marks the stored value, and
 * OptionAdapter shows the list and routes taps to selectOption. selectOption may ask for
 * confirmation before submitOption sends a ShadowSettingsRequest. While a request is pending,
 * pendingCode holds the EventBus type expected in reply and a 60 second timeout message is armed;
 * onShadowResult or the timeout clears it, and only a success reply stores the value through
 * DeviceDetailsManager and moves the check mark.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.DialogHelper;

import app.request2.ShadowSettingsRequest;

import app.data.entity.DeviceDetailsInfo;

import app.db3.DeviceDetailsManager;

import app.event.EventMessage;

import app.util.EmptyChecker;

public class HumanBodyDetectionOptionActivity extends BaseActivity {

    private String deviceId;
    private int optionType;
    private TextView tipView;
    private View batteryTipView;
    private RecyclerView optionList;
    /**
     * Choices for the current optionType, rebuilt by loadOptions; selectedIndex and the adapter
     * both refer to positions in this list.
     */
    private final List<OptionItem> items = new ArrayList<>();
    private OptionAdapter optionAdapter;
    /**
     * Position of the checked row; it moves only after a successful reply, not when a row is
     * tapped.
     */
    private int selectedIndex;
    /**
     * Event type expected for the request in flight, or 0 when none; while it is non-zero, every
     * new selection is ignored.
     */
    private int pendingCode;
    /**
     * Value sent in the request in flight; Integer.MIN_VALUE means none, and in that case
     * sendSettings stores nothing.
     */
    private int pendingValue = Integer.MIN_VALUE;
    // Gives up on a pending setting when no result arrives in time
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        public boolean handleMessage(Message message) {
            if (message.what == 1793) {
                dismissLoadingDialog();
                // With pendingCode cleared, onShadowResult ignores a reply that arrives after the
                // timeout; pendingValue stays until the next submit overwrites it.
                pendingCode = 0;
                Toast.makeText(HumanBodyDetectionOptionActivity.this, R.string.setting_failed, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(com.brivaro.doorbell.R.layout.activity_human_body_detection_option);
        EventBus.getDefault().register(this);

        deviceId = getIntent().getStringExtra("bid");
        if (deviceId == null) {
            deviceId = getIntent().getStringExtra("bid");
        }
        // A missing extra defaults to 0, the sensitivity page.
        optionType = getIntent().getIntExtra("human_body_option_type", 0);

        tipView = (TextView) findViewById(com.brivaro.doorbell.R.id.tv_option_tip);
        batteryTipView = findViewById(com.brivaro.doorbell.R.id.ll_sensitivity_battery_tip);
        optionList = (RecyclerView) findViewById(com.brivaro.doorbell.R.id.rv_options);
        optionList.setLayoutManager(new LinearLayoutManager(this));
        // Items and selectedIndex are filled before the adapter is attached, because the adapter
        // reads both.
        loadOptions();
        optionAdapter = new OptionAdapter();
        optionList.setAdapter(optionAdapter);
        init();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getBackView().setOnClickListener(this::onBackClick);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending timeout so its toast cannot fire after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShadowResult(EventMessage event) {
        // Ignores replies when nothing is pending or when the type belongs to another setting.
        if (pendingCode == 0 || event.getType() != pendingCode) {
            return;
        }
        handler.removeMessages(1793);
        dismissLoadingDialog();
        int result = event.getCount();
        if (result == 0 || result == 0) {
            // Stores the value first, then looks up the new check position; findIndex keeps the
            // current selection if the sent value is not in the list.
            sendSettings();
            selectedIndex = findIndex(items, pendingValue, selectedIndex);
            optionAdapter.notifyDataSetChanged();
            Toast.makeText(this, R.string.setting_success, Toast.LENGTH_SHORT).show();
            DoorBellService.client.wakeUpDevice(deviceId, 2, 1);
        } else {
            Toast.makeText(this, R.string.setting_failed, Toast.LENGTH_SHORT).show();
        }
        // Pending state is reset on both success and failure, so another choice can be submitted.
        pendingCode = 0;
        pendingValue = Integer.MIN_VALUE;
    }

    /**
     * Writes pendingValue to the local store through the setter chosen by optionType; type 2 also
     * stores 1 through setAlarmLevel. It does nothing without a device id or a pending value, or
     * for a type outside 0 to 4.
     */
    private void sendSettings() {
        if (EmptyChecker.isEmpty(deviceId) || pendingValue == Integer.MIN_VALUE) {
            return;
        }
        String userId = getUserName();
        switch (optionType) {
            case 0:
                DeviceDetailsManager.getInstance().setDelay(pendingValue, deviceId, userId);
                break;
            case 1:
                DeviceDetailsManager.getInstance().setVolumeLevel(pendingValue, deviceId, userId);
                break;
            case 2:
                DeviceDetailsManager.getInstance().setAlarmLevel(1, deviceId, userId);
                DeviceDetailsManager.getInstance().setVideoTime(pendingValue, deviceId, userId);
                break;
            case 3:
                DeviceDetailsManager.getInstance().setTriggerMode(pendingValue, deviceId, userId);
                break;
            case 4:
                DeviceDetailsManager.getInstance().setLingerAlarmTime(pendingValue, deviceId, userId);
                break;
        }
    }

    /**
     * Each type has a fixed list of choices. The stored value picks the checked row; a default is
     * used when no record exists, and a fallback position is used when the value is not listed.
     */
    private void loadOptions() {
        items.clear();
        DeviceDetailsInfo settings = DeviceDetailsManager.getInstance().findByBidAndUser(deviceId, getUserName());
        if (optionType == 0) {
            items.add(new OptionItem(getString(R.string.device_alarm_setting_height), 0));
            items.add(new OptionItem(getString(R.string.human_body_sens_medium), 1));
            items.add(new OptionItem(getString(R.string.device_alarm_setting_low), 2));
            selectedIndex = findIndex(items, settings == null ? 1 : settings.getAlmSens(), 1);
        } else if (optionType == 1) {
            items.add(new OptionItem(getString(R.string.human_body_record_realtime), 0));
            items.add(new OptionItem(formatSeconds(5), 5));
            items.add(new OptionItem(formatSeconds(10), 10));
            items.add(new OptionItem(formatSeconds(30), 30));
            selectedIndex = findIndex(items, settings == null ? 0 : settings.getAlmDly(), 0);
        } else if (optionType == 2) {
            items.add(new OptionItem(formatSeconds(5), 5));
            items.add(new OptionItem(formatSeconds(10), 10));
            items.add(new OptionItem(formatSeconds(15), 15));
            // A stored 120 is treated as 30. Since 30 is not listed, both a missing record and a
            // stored 120 make findIndex return the fallback 2, the 15 second row.
            int duration = settings == null ? 30 : settings.getVideoTime();
            if (duration == 120) {
                duration = 30;
            }
            selectedIndex = findIndex(items, duration, 2);
        } else if (optionType == 3) {
            items.add(new OptionItem(getString(R.string.mute), 0));
            items.add(new OptionItem(getString(R.string.hc_human_body_loiter_tone_who_are_you), 1));
            items.add(new OptionItem(getString(R.string.hc_human_body_loiter_tone_intermittent_beep), 2));
            items.add(new OptionItem(getString(R.string.hc_human_body_loiter_tone_dog_bark), 3));
            items.add(new OptionItem(getString(R.string.hc_human_body_loiter_tone_rapid_beep), 4));
            selectedIndex = findIndex(items, settings == null ? 0 : settings.getAlmTone(), 0);
        } else if (optionType == 4) {
            items.add(new OptionItem(formatSeconds(5), 5));
            items.add(new OptionItem(formatSeconds(10), 10));
            items.add(new OptionItem(formatSeconds(15), 15));
            items.add(new OptionItem(formatSeconds(20), 20));
            // With no record, the default 10 matches position 1; an unlisted stored value such as
            // 25 also falls back to position 1.
            selectedIndex = findIndex(items, settings == null ? 10 : settings.getLingerAlmTime(), 1);
        }
    }

    private String formatSeconds(int seconds) {
        return seconds + getString(R.string.forgot_getauth_seconds);
    }

    /**
     * Returns the first position whose value matches. Otherwise it returns the fallback, or 0 when
     * the fallback is out of range; e.g. fallback 2 on a one-item list gives 0.
     */
    private static int findIndex(List<OptionItem> list, int value, int fallback) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).value == value) {
                return i;
            }
        }
        return fallback >= list.size() ? 0 : fallback;
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Tapping the already checked row, or tapping while a request is pending, does nothing.
     */
    private void selectOption(int position) {
        if (position == selectedIndex) {
            return;
        }
        if (pendingCode != 0) {
            return;
        }
        final OptionItem item = items.get(position);
        // Any sensitivity above low asks for confirmation first
        if (optionType == 0 && item.value != 2) {
            showConfirmDialog(position);
            return;
        }
        submitOption(position);
    }

    /**
     * Submits only on the positive button; the negative button just closes the dialog and leaves
     * the selection unchanged.
     */
    private void showConfirmDialog(final int position) {
        DialogHelper.DialogBuilder builder = new DialogHelper.DialogBuilder(this);
        builder.setMessage(R.string.human_body_sensitivity_power_confirm);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitOption(position);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Checks the range and pending state again, because the confirm dialog can call this later.
     * Each type sends its own JSON key with the value as a string and records the event type its
     * reply will carry; e.g. choosing 10 on the loiter time page sends stay_time "10" and waits
     * for type 125.
     */
    private void submitOption(int position) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        if (pendingCode != 0) {
            return;
        }
        OptionItem item = items.get(position);
        JSONObject payload = new JSONObject();
        int shadowType;
        try {
            if (optionType == 0) {
                payload.put("sense_sensitivity", String.valueOf(item.value));
                pendingCode = 80;
                shadowType = 10;
            } else if (optionType == 1) {
                payload.put("sense_time", String.valueOf(item.value));
                pendingCode = 79;
                shadowType = 9;
            } else if (optionType == 2) {
                // The duration page also sends format and alm_mod as "1" alongside video_time.
                payload.put("format", "1");
                payload.put("alm_mod", "1");
                payload.put("video_time", String.valueOf(item.value));
                pendingCode = 81;
                shadowType = 11;
            } else if (optionType == 3) {
                payload.put("pir_audio", String.valueOf(item.value));
                pendingCode = 82;
                shadowType = 12;
            } else if (optionType == 4) {
                payload.put("stay_time", String.valueOf(item.value));
                pendingCode = 125;
                shadowType = 14;
            } else {
                return;
            }
            // Set only after the JSON is built; an exception in put leaves pendingValue unchanged.
            pendingValue = item.value;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        showLoadingDialog(HumanBodyDetectionOptionActivity.this, -1, false);
        // Any earlier timeout is removed before a new one is armed, so at most one is queued.
        handler.removeMessages(1793);
        handler.sendEmptyMessageDelayed(1793, 60_000L);
        // The last argument differs per setting. The result does not come from this call; it
        // arrives later through onShadowResult.
        new ShadowSettingsRequest(context, getUserName(), null, null, null, deviceId, null, payload.toString(), 2, shadowType).start();
    }

    /**
     * Sets the title and tip text for the page. The battery tip shows only on the sensitivity
     * page, and an unknown type gets the sensitivity title with no tip change.
     */
    private void init() {
        if (batteryTipView != null) {
            batteryTipView.setVisibility(optionType == 0 ? View.VISIBLE : View.GONE);
        }
        if (optionType == 0) {
            getTitleView().setText(R.string.human_body_sensitivity);
            tipView.setText(R.string.human_body_sensitivity_tip);
        } else if (optionType == 1) {
            getTitleView().setText(R.string.human_body_record_interval);
            tipView.setText(R.string.human_body_record_interval_tip);
        } else if (optionType == 2) {
            getTitleView().setText(R.string.tv_video_duration);
            tipView.setText(R.string.human_body_record_duration_tip);
        } else if (optionType == 3) {
            getTitleView().setText(R.string.tv_stay_alarm_ring_hint);
            tipView.setText(R.string.human_body_loiter_tone_tip);
        } else if (optionType == 4) {
            getTitleView().setText(R.string.tv_stay_time_hint);
            tipView.setText(R.string.human_body_loiter_time_tip);
        } else {
            getTitleView().setText(R.string.human_body_sensitivity);
        }
    }

    /**
     * One choice: the label shown in the list and the value that is sent to the device and stored.
     */
    private static class OptionItem {
        final String label;
        final int value;

        OptionItem(String label, int value) {
            this.label = label;
            this.value = value;
        }
    }

    private static class OptionViewHolder extends RecyclerView.ViewHolder {
        final TextView labelView;
        final ImageView checkView;

        OptionViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(com.brivaro.doorbell.R.id.tv_option_label);
            checkView = (ImageView) itemView.findViewById(com.brivaro.doorbell.R.id.iv_option_check);
        }
    }

    private class OptionAdapter extends RecyclerView.Adapter<OptionViewHolder> {
        @Override
        public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(com.brivaro.doorbell.R.layout.item_human_body_detection_option, parent, false);
            return new OptionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(OptionViewHolder holder, int position) {
            OptionItem item = items.get(position);
            holder.labelView.setText(item.label);
            // notifyDataSetChanged re-binds every row, so the check image follows selectedIndex.
            holder.checkView.setImageResource(position == selectedIndex
                    ? R.mipmap.blue_select
                    : R.mipmap.blue_unselect);
            holder.itemView.setOnClickListener(view -> onItemClick(holder, view));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void onItemClick(OptionViewHolder holder, View view) {
            // Reads the position at tap time instead of capturing it at bind time, so a row that
            // moved uses its current place and a removed row is skipped.
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            selectOption(position);
        }
    }
}
