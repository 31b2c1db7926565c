/*
 * A single screen that edits one of four device "shadow" settings, chosen by the
 * "shadow_dynamic_page_type" intent extra. Type 1 is a colour-mode option list, 2 is an infrared
 * option list, 3 is a forced-alarm switch and 4 is a ring-tone list with a volume slider; any
 * other type closes the screen. Each change goes out through sendSetting, which allows only one
 * request at a time by storing the expected event type in pendingRequestId. The answer comes back
 * as an EventMessage on the main thread: a count of 0 applies the change locally and saves it
 * through DeviceDetailsManager, while any other count reverts the UI. A 20-second main-thread
 * timeout clears the pending state if no answer arrives.
 */
package com.brivaro.doorbell.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.entity.DeviceDetailsInfo;

import app.db3.DeviceDetailsManager;

import app.event.EventMessage;

import app.request2.ShadowSettingsRequest;

import app.util.EmptyChecker;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

/**
 * 影子动态设置界面，根据传入的页面类型显示对应的设置项。
 */
public class ShadowDynamicSettingsActivity extends BaseActivity {

    private static final String TAG = "ShadowDynamicSettings";
    /**
     * Control type passed to every ShadowSettingsRequest made here.
     */
    private static final int CTRL_TYPE_GW_SETTINGS = 2;
    private static final int ACTION_CAMERA_INDICATOR_LED = 7;
    private static final int ACTION_IR_LED = 16;
    private static final int ACTION_RING_VOL = 1;
    private static final int ACTION_QUICK_ALARM_MODE = 8;
    private static final int ACTION_RING_TONE = 0;
    /**
     * How long sendSetting waits for a matching EventMessage before the timeout handler reports
     * failure.
     */
    private static final long SET_TIMEOUT_MS = 20_000L;
    private static final int MSG_SET_TIMEOUT = 2177;

    private String bindId;
    private int pageType;
    /**
     * The event type expected for the request in flight, or 0 when none is in flight; any nonzero
     * value blocks new sends and option clicks.
     */
    private int pendingRequestId = 0;
    @Nullable
    private String pendingKey = null;
    /**
     * Integer.MIN_VALUE marks "no pending value"; it is reset together with pendingKey.
     */
    private int pendingValue = Integer.MIN_VALUE;

    @Nullable
    private LinearLayout topTipLayout;
    @Nullable
    private TextView optionTipText;
    @Nullable
    private LinearLayout previewAreaLayout;
    @Nullable
    private RecyclerView optionsList;
    @Nullable
    private LinearLayout switchCardLayout;
    @Nullable
    private TextView switchTitleText;
    @Nullable
    private TextView switchTipText;
    @Nullable
    private ImageView switchEnableImage;
    @Nullable
    private LinearLayout sliderCardLayout;
    @Nullable
    private TextView sliderTitleText;
    @Nullable
    private SeekBar volumeSeekBar;

    private final List<OptionItem> options = new ArrayList<>();
    @Nullable
    private OptionAdapter optionAdapter;
    /**
     * Position in options that is drawn as checked; it holds a list index, not the option's value.
     */
    private int selectedIndex = 0;
    /**
     * The last confirmed alarm value (1 = on). The switch icon may show the requested value before
     * the device confirms it.
     */
    private int alarmState = 0;
    /**
     * Follows the slider live while it is dragged, so it can hold a value that is not yet
     * confirmed.
     */
    private int volume = 2;
    /**
     * Runs on the main looper, so it touches views and the pending fields on the same thread as
     * onShadowResult. Clearing pendingRequestId here lets new requests go out, and a late result
     * for the old one is then ignored.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == MSG_SET_TIMEOUT) {
            hideLoadingDialog();
            pendingRequestId = 0;
            pendingKey = null;
            pendingValue = Integer.MIN_VALUE;
            Toast.makeText(ShadowDynamicSettingsActivity.this, R.string.setting_failed, Toast.LENGTH_SHORT).show();
        }
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_shadow_dynamic_settings);
        // Registered before loadPageContent so no result is missed; this is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);

        bindId = getIntent().getStringExtra("bid");
        if (EmptyChecker.isEmpty(bindId)) {
            bindId = getIntent().getStringExtra("bid");
        }
        // With no extra, the infrared page (type 2) is shown.
        pageType = getIntent().getIntExtra("shadow_dynamic_page_type", 2);

        initViews();
        initTitleBar();
        loadPageContent();
    }

    @Override
    protected void onDestroy() {
        // Pending timeouts are dropped first, so no failure toast fires after the screen is gone.
        timeoutHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getBackView().setOnClickListener(this::onBackClicked);
    }

    private void initViews() {
        topTipLayout = findViewById(com.brivaro.doorbell.R.id.ll_top_tip);
        optionTipText = findViewById(com.brivaro.doorbell.R.id.tv_option_tip);
        previewAreaLayout = findViewById(com.brivaro.doorbell.R.id.ll_preview_area);
        optionsList = findViewById(com.brivaro.doorbell.R.id.rv_options);
        switchCardLayout = findViewById(com.brivaro.doorbell.R.id.ll_switch_card);
        switchTitleText = findViewById(com.brivaro.doorbell.R.id.tv_switch_title);
        switchTipText = findViewById(com.brivaro.doorbell.R.id.tv_switch_tip);
        switchEnableImage = findViewById(com.brivaro.doorbell.R.id.iv_switch_enable);
        sliderCardLayout = findViewById(com.brivaro.doorbell.R.id.ll_slider_card);
        sliderTitleText = findViewById(com.brivaro.doorbell.R.id.tv_slider_title);
        volumeSeekBar = findViewById(com.brivaro.doorbell.R.id.seek_volume);

        // The adapter reads the shared options list and selectedIndex directly, so every change to
        // either must be followed by notifyDataSetChanged.
        optionsList.setLayoutManager(new LinearLayoutManager(this));
        optionAdapter = new OptionAdapter();
        optionsList.setAdapter(optionAdapter);
    }

    private void loadPageContent() {
        // A null result is allowed; each branch then falls back to a default value.
        final DeviceDetailsInfo info = DeviceDetailsManager.getInstance().findByBidAndUser(bindId, getUserName());
        // Everything is hidden first, and each branch then shows only the views its page uses.
        hideCards();
        options.clear();

        if (pageType == 1) {
            getTitleView().setText(R.string.shadow_dynamic_color_mode);
            topTipLayout.setVisibility(View.GONE);
            optionsList.setVisibility(View.VISIBLE);
            options.add(new OptionItem(getString(R.string.shadow_dynamic_auto), getString(R.string.shadow_sleep_auto_subtitle), 0));
            options.add(new OptionItem(getString(R.string.shadow_dynamic_always_on), getString(R.string.shadow_sleep_always_on_subtitle), 1));
            options.add(new OptionItem(getString(R.string.shadow_dynamic_always_off), getString(R.string.shadow_sleep_always_off_subtitle), 2));
            // Maps the stored value to a row: a stored 2 selects index 2, and an unknown value
            // such as 5 falls back to index 0.
            selectedIndex = findOptionIndex(options, info != null ? info.getWifiSavePower() : 0, 0);
            optionAdapter.notifyDataSetChanged();
        } else if (pageType == 2) {
            getTitleView().setText(R.string.shadow_dynamic_infrared_mode);
            topTipLayout.setVisibility(View.VISIBLE);
            previewAreaLayout.setVisibility(View.VISIBLE);
            optionsList.setVisibility(View.VISIBLE);
            optionTipText.setText(R.string.shadow_dynamic_infrared_tip);
            options.add(new OptionItem(getString(R.string.shadow_dynamic_auto), getString(R.string.shadow_dynamic_auto_subtitle), 0));
            options.add(new OptionItem(getString(R.string.shadow_dynamic_always_on), getString(R.string.shadow_dynamic_always_on_subtitle), 1));
            options.add(new OptionItem(getString(R.string.shadow_dynamic_always_off), getString(R.string.shadow_dynamic_always_off_subtitle), 2));
            selectedIndex = findOptionIndex(options, info != null ? info.getDaynightSwitch() : 0, 0);
            optionAdapter.notifyDataSetChanged();
        } else if (pageType == 3) {
            getTitleView().setText(R.string.shadow_dynamic_alarm);
            topTipLayout.setVisibility(View.VISIBLE);
            switchCardLayout.setVisibility(View.VISIBLE);
            optionTipText.setVisibility(View.GONE);
            switchTitleText.setText(R.string.shadow_dynamic_alarm);
            switchTipText.setText(R.string.shadow_dynamic_alarm_tip);
            // A value of 1 means on; any other value shows the switch as off.
            alarmState = info != null ? info.getForcedAlarm() : 0;
            updateAlarmSwitch(alarmState);
            switchEnableImage.setOnClickListener(this::onAlarmSwitchClicked);
        } else if (pageType == 4) {
            getTitleView().setText(R.string.shadow_dynamic_doorbell_tone);
            optionsList.setVisibility(View.VISIBLE);
            sliderCardLayout.setVisibility(View.VISIBLE);
            sliderTitleText.setText(R.string.shadow_dynamic_volume);
            // Each tone's value equals its position in the resource array, so the stored tone
            // number is also the row index.
            String[] ringNames = getResources().getStringArray(R.array.ring_list);
            for (int i = 0; i < ringNames.length; i++) {
                options.add(new OptionItem(ringNames[i], "", i));
            }
            selectedIndex = findOptionIndex(options, info != null ? info.getRingTone() : 0, 0);
            optionAdapter.notifyDataSetChanged();
            volumeSeekBar.setMax(6);
            // Clamps the stored volume to 0..6: 9 becomes 6, -1 becomes 0, and a missing device
            // record gives 3.
            volume = Math.max(0, Math.min(6, info != null ? info.getRingVol() : 3));
            volumeSeekBar.setProgress(volume);
            volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    volume = progress;
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Sends only when the drag ends, so one drag makes one request instead of one
                    // per step.
                    sendSetting("ring_vol", volume, ACTION_RING_VOL, 74);
                }
            });
        } else {
            // Unsupported page types close the screen.
            finish();
        }
    }

    private void hideCards() {
        topTipLayout.setVisibility(View.GONE);
        previewAreaLayout.setVisibility(View.GONE);
        optionsList.setVisibility(View.GONE);
        switchCardLayout.setVisibility(View.GONE);
        sliderCardLayout.setVisibility(View.GONE);
    }

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Only pages that have option lists react to row clicks. selectedIndex stays unchanged here
     * and moves only when the device confirms the change.
     */
    private void onOptionSelected(int position) {
        if (pageType != 1 && pageType != 2 && pageType != 4) {
            return;
        }
        // Clicking the current row, or any row while a request is in flight, is ignored.
        if (position == selectedIndex || pendingRequestId != 0) {
            return;
        }
        final OptionItem item = options.get(position);
        if (pageType == 4) {
            // Clamps the position to 0..size-1; for a valid row it equals the position, so a click
            // on row 3 sends tone 3.
            int toneValue = Math.max(0, Math.min(Math.max(0, options.size() - 1), position));
            Log.d(TAG, "ring_tone click position=" + position + " toneValue=" + toneValue);
            sendSetting("ring_tone", toneValue, ACTION_RING_TONE, 72);
        } else if (pageType == 1) {
            // The last argument is the event type that onShadowResult will match against the
            // incoming EventMessage.
            sendSetting("wifi_save_power", item.value, ACTION_CAMERA_INDICATOR_LED, 8888);
        } else {
            sendSetting("daynight_switch", item.value, ACTION_IR_LED, 201);
        }
    }

    private void onAlarmSwitchClicked(View view) {
        if (pendingRequestId != 0) {
            return;
        }
        // The switch shows the requested state at once while alarmState keeps the confirmed one,
        // so a failure can restore it.
        final int nextValue = alarmState == 1 ? 0 : 1;
        updateAlarmSwitch(nextValue);
        sendSetting("forced_alarm", nextValue, ACTION_QUICK_ALARM_MODE, 78);
    }

    /**
     * Builds a one-key JSON body with the value as a string, for example {"ring_vol":"4"}. The
     * pending key and value are recorded before the request starts, because the result handler
     * needs them to apply or revert the change. Nothing is sent if a request is already pending or
     * if there is no bind id.
     */
    private void sendSetting(String key, int value, int action, int eventType) {
        if (pendingRequestId != 0 || EmptyChecker.isEmpty(bindId)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(key, String.valueOf(value));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        pendingRequestId = eventType;
        pendingKey = key;
        pendingValue = value;
        showLoadingDialog(this, -1, false);
        // Clears any earlier timeout so only this request's timer is live.
        timeoutHandler.removeMessages(MSG_SET_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_SET_TIMEOUT, SET_TIMEOUT_MS);
        new ShadowSettingsRequest(context, getUserName(), null, null, null, bindId, null, json.toString(), CTRL_TYPE_GW_SETTINGS, action)
                .start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShadowResult(EventMessage event) {
        // Drops results of other types, and results that arrive when nothing is pending, for
        // example after a timeout.
        if (pendingRequestId == 0 || event.getType() != pendingRequestId) {
            return;
        }
        timeoutHandler.removeMessages(MSG_SET_TIMEOUT);
        hideLoadingDialog();
        int count = event.getCount();
        // A count of 0 means success; any other count is treated as failure.
        boolean success = count == 0;
        if (success) {
            applyPendingSetting();
            Toast.makeText(this, R.string.setting_success, Toast.LENGTH_SHORT).show();
        } else {
            revertPendingUi();
            Toast.makeText(this, R.string.setting_failed, Toast.LENGTH_SHORT).show();
        }
        // The pending state is cleared only after apply or revert, because both of them read
        // pendingKey and pendingValue.
        pendingRequestId = 0;
        pendingKey = null;
        pendingValue = Integer.MIN_VALUE;
    }

    /**
     * Option-list pages need no revert, since their selection never moved before confirmation. The
     * alarm switch is redrawn from the confirmed alarmState, and the slider is set from the
     * current volume field.
     */
    private void revertPendingUi() {
        if ("pir_stat".equals(pendingKey)) {
            updateAlarmSwitch(alarmState);
        } else if ("forced_alarm".equals(pendingKey)) {
            updateAlarmSwitch(alarmState);
        } else if ("ring_vol".equals(pendingKey)) {
            volumeSeekBar.setProgress(Math.max(0, Math.min(6, volume)));
        }
    }

    /**
     * For each key it updates the matching field and view and saves the value through
     * DeviceDetailsManager. The infrared key posts event 186 with the new value instead of saving
     * it.
     */
    private void applyPendingSetting() {
        if (EmptyChecker.isEmpty(bindId) || EmptyChecker.isEmpty(pendingKey)) {
            return;
        }
        if ("daynight_switch".equals(pendingKey)) {
            selectedIndex = findOptionIndex(options, pendingValue, selectedIndex);
            optionAdapter.notifyDataSetChanged();
            EventBus.getDefault().post(new EventMessage(186, pendingValue));
        } else if ("wifi_save_power".equals(pendingKey)) {
            selectedIndex = findOptionIndex(options, pendingValue, selectedIndex);
            optionAdapter.notifyDataSetChanged();
            DeviceDetailsManager.getInstance().setT1WorkMode(pendingValue, bindId, getUserName());
        } else if ("pir_stat".equals(pendingKey)) {
            alarmState = pendingValue;
        } else if ("forced_alarm".equals(pendingKey)) {
            alarmState = pendingValue;
            updateAlarmSwitch(alarmState);
            DeviceDetailsManager.getInstance().setForcedAlarm(pendingValue, bindId, getUserName());
        } else if ("ring_tone".equals(pendingKey)) {
            selectedIndex = findOptionIndex(options, pendingValue, selectedIndex);
            optionAdapter.notifyDataSetChanged();
            DeviceDetailsManager.getInstance().setMotionState(pendingValue, bindId, getUserName());
        } else if ("ring_vol".equals(pendingKey)) {
            volume = pendingValue;
            volumeSeekBar.setProgress(Math.max(0, Math.min(6, volume)));
            DeviceDetailsManager.getInstance().setLinkState(pendingValue, bindId, getUserName());
        }
        // Kept separate from the chain above: for "pir_stat" this saves the value after alarmState
        // has been set.
        if ("pir_stat".equals(pendingKey)) {
            DeviceDetailsManager.getInstance().setPirState(pendingValue, bindId, getUserName());
        }
    }

    /**
     * The image may be absent from the layout, so a missing view is skipped.
     */
    private void updateAlarmSwitch(int value) {
        if (switchEnableImage == null) {
            return;
        }
        switchEnableImage.setImageResource(value == 1
                ? R.mipmap.button_switch_on
                : R.mipmap.button_switch_off);
    }

    /**
     * Linear search for the first row whose value matches. With no match, it returns the fallback
     * if that is a valid index, otherwise 0: a fallback of 4 with three rows gives 0, and an empty
     * list also gives 0.
     */
    private static int findOptionIndex(List<OptionItem> items, int value, int fallback) {
        for (int index = 0; index < items.size(); index++) {
            if (items.get(index).value == value) {
                return index;
            }
        }
        return fallback < items.size() ? fallback : 0;
    }

    /**
     * label and subtitle are only displayed; value is what sendSetting sends for this row.
     */
    private static class OptionItem {
        final String label;
        final String subtitle;
        final int value;

        OptionItem(String label, String subtitle, int value) {
            this.label = label;
            this.subtitle = subtitle;
            this.value = value;
        }
    }

    /**
     * Draws a check mark on the row at selectedIndex and hides the subtitle when it is empty, as
     * it is for ring tones.
     */
    private class OptionAdapter extends RecyclerView.Adapter<OptionHolder> {
        @NonNull
        @Override
        public OptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(com.brivaro.doorbell.R.layout.item_human_body_detection_option,
                    parent, false);
            return new OptionHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull OptionHolder holder, int position) {
            OptionItem item = options.get(position);
            holder.labelText.setText(item.label);
            if (EmptyChecker.isEmpty(item.subtitle)) {
                holder.subtitleText.setVisibility(View.GONE);
            } else {
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.subtitleText.setText(item.subtitle);
            }
            holder.checkIcon.setImageResource(position == selectedIndex
                    ? R.mipmap.blue_select
                    : R.mipmap.blue_unselect);
            holder.itemView.setOnClickListener(view -> {
                // The position is read at click time rather than captured at bind time, so a
                // rebound holder reports its current row; clicks during a layout change
                // (NO_POSITION) are ignored.
                int adapterPosition = holder.getBindingAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onOptionSelected(adapterPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return options.size();
        }
    }

    /**
     * Caches the three row views so binding does not look them up again each time.
     */
    private static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView labelText;
        final TextView subtitleText;
        final ImageView checkIcon;

        OptionHolder(@NonNull View itemView) {
            super(itemView);
            labelText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_option_label);
            subtitleText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_option_subtitle);
            checkIcon = itemView.findViewById(com.brivaro.doorbell.R.id.iv_option_check);
        }
    }
}
