/*
 * Shows and changes a doorbell's automatic reply, meaning an on/off switch and one phrase chosen
 * from a string array resource. The same activity serves two pages, picked by an intent extra: a
 * main page with a switch card and a reply card, and a list page with a RecyclerView of phrases.
 * Every change goes through sendSetting, which sends the desired value in a ShadowSettingsRequest,
 * shows loading and starts a 20-second timeout. An EventBus event of type 230 ends the wait, and
 * on result code 0 applySetting updates the views and stores the value in DeviceDetailsManager.
 * The submitting flag lets only one change be pending at a time, and pendingKey and pendingValue
 * record which change that is.
 */
package com.brivaro.doorbell.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import app.request2.ShadowSettingsRequest;
import app.data.entity.DeviceDetailsInfo;
import app.db3.DeviceDetailsManager;
import app.event.EventMessage;
import app.util.EmptyChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AutoReplyDynamicSettingsActivity extends BaseActivity {

    /**
     * The message code of the timeout that the handler below posts, and that it cancels once a
     * result arrives.
     */
    private static final int MSG_SHADOW_TIMEOUT = 2451;
    private static final int PAGE_MAIN = 1;
    private static final int PAGE_REPLY_LIST = 2;
    private static final int SWITCH_OFF = 0;
    private static final int SWITCH_ON = 1;

    private final List<String> replyPhrases = new ArrayList<>();

    private LinearLayout mainContentLayout;
    private RecyclerView replyListView;
    private LinearLayout replyCardLayout;
    private ImageView enableSwitchView;
    private TextView replyValueView;
    private String deviceBid;
    /**
     * Read from the intent extra in onCreate and fixed after that, so each instance shows only one
     * of the two pages.
     */
    private int pageFlag = PAGE_MAIN;
    private int switchState = SWITCH_OFF;
    /**
     * Index into replyPhrases, kept in range by clampIndex wherever it is set from a stored or
     * sent value.
     */
    private int selectedIndex = 0;
    private ReplyAdapter replyAdapter;
    /**
     * True from sendSetting until a result or the timeout arrives. While it is set, new
     * submissions, list taps and the onRestart reload are all skipped.
     */
    private boolean submitting = false;
    private String pendingKey;      // 等待影子回执的字段
    /**
     * Integer.MIN_VALUE means no value is waiting.
     */
    private int pendingValue = Integer.MIN_VALUE;

    /**
     * Bound to the main looper, so the timeout runs on the UI thread like the MAIN-mode event
     * handler and both can change the pending fields without locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == MSG_SHADOW_TIMEOUT) {
            hideLoading();
            submitting = false;
            pendingKey = null;
            pendingValue = Integer.MIN_VALUE;
            Toast.makeText(this, R.string.setting_failed, Toast.LENGTH_SHORT).show();
        }
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_auto_reply_dynamic_settings);
        // Paired with the unregister in onDestroy. A main page and its list page can both be
        // registered at once, and only the one with a submission pending reacts.
        EventBus.getDefault().register(this);

        deviceBid = getIntent().getStringExtra("bid");
        if (EmptyChecker.isEmpty(deviceBid)) {
            deviceBid = getIntent().getStringExtra("bid");
        }
        if (EmptyChecker.isEmpty(deviceBid)) {
            deviceBid = getIntent().getStringExtra("auto_reply_bid");
        }
        pageFlag = getIntent().getIntExtra("auto_reply_page_flag", PAGE_MAIN);

        bindViews();
        initTitleBar();
        loadState();
        updateViews();
    }

    @Override
    protected void onDestroy() {
        // Clears a pending timeout so it cannot show a toast or change state after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The main page rereads the stored state when it comes back, so a reply chosen on the list
        // page is shown here.
        if (pageFlag != PAGE_MAIN || submitting) return;
        DeviceDetailsInfo info = DeviceDetailsManager.getInstance().findByBidAndUser(deviceBid, getUid());
        if (!EmptyChecker.isEmpty(info)) {
            switchState = info.getAnswerToneSat() > 0 ? SWITCH_ON : SWITCH_OFF;
            // For example, with five phrases a stored tone of 7 shows index 4.
            selectedIndex = clampIndex(info.getAnswerTone(), replyPhrases.size());
        }
        updateViews();
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleTextView().setText(R.string.auto_reply_title);
        getBackView().setOnClickListener(this::onBackClick);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShadowResult(EventMessage msg) {
        // Events that arrive while nothing is pending, or that have another type, leave the state
        // untouched.
        if (!submitting) return;
        if (msg.getType() != 230) return;
        handler.removeMessages(MSG_SHADOW_TIMEOUT);
        hideLoading();
        int resultCode = msg.getCount();
        // The event's count carries the result code. Zero is success and any other value shows
        // failure, and in both cases the timeout has already been cancelled.
        if (resultCode == 0) {
            applySetting();
            DoorBellService.client.wakeUpDevice(deviceBid, 2, 1);
            Toast.makeText(this, R.string.setting_success,
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.setting_failed,
                    Toast.LENGTH_SHORT).show();
        }
        // Clearing the pending state here lets the next tap send again.
        submitting = false;
        pendingKey = null;
        pendingValue = Integer.MIN_VALUE;
    }

    private void bindViews() {
        mainContentLayout = findViewById(com.brivaro.doorbell.R.id.ll_main_content);
        replyCardLayout = findViewById(com.brivaro.doorbell.R.id.ll_reply_card);
        replyValueView = findViewById(com.brivaro.doorbell.R.id.tv_reply_value);
        enableSwitchView = findViewById(com.brivaro.doorbell.R.id.iv_switch_enable);
        replyListView = findViewById(com.brivaro.doorbell.R.id.rv_reply_list);

        // The adapter reads replyPhrases, which stay empty until loadState fills them. updateViews
        // then refreshes the list.
        replyListView.setLayoutManager(new LinearLayoutManager(this));
        replyAdapter = new ReplyAdapter();
        replyListView.setAdapter(replyAdapter);

        findViewById(com.brivaro.doorbell.R.id.ll_switch_card).setOnClickListener(this::onSwitchCardClick);
        replyCardLayout.setOnClickListener(this::onReplyCardClick);
    }

    private void applySetting() {
        // Applies only the key that sendSetting recorded. Any other key changes nothing.
        if (EmptyChecker.isEmpty(pendingKey)) return;
        if ("answer_tone_sat".equals(pendingKey)) {
            switchState = pendingValue > 0 ? SWITCH_ON : SWITCH_OFF;
            updateSwitchImage(switchState);
            // The reply card is shown only while the switch is on.
            replyCardLayout.setVisibility(switchState == SWITCH_ON ? View.VISIBLE : View.GONE);
            DeviceDetailsManager.getInstance().setAnswerToneSat(pendingValue, deviceBid, getUid());
        } else if ("answer_tone".equals(pendingKey)) {
            selectedIndex = clampIndex(pendingValue, replyPhrases.size());
            updateReplyText();
            replyAdapter.notifyDataSetChanged();
            // The raw sent value is stored, while the index shown is the clamped one.
            DeviceDetailsManager.getInstance().setAnswerTone(pendingValue, deviceBid, getUid());
        }
    }

    /**
     * Keeps an index inside the list. With size 5, a value of 7 gives 4 and -2 gives 0, and an
     * empty list always gives 0.
     */
    private static int clampIndex(int value, int size) {
        if (size <= 0) return 0;
        if (value < 0) return 0;
        return Math.min(value, size - 1);
    }

    private void loadState() {
        // Phrases are appended, not replaced. This is safe because loadState runs only once, from
        // onCreate.
        String[] phrases = getResources().getStringArray(R.array.auto_reply_phrases);
        for (String phrase : phrases) {
            replyPhrases.add(phrase);
        }
        DeviceDetailsInfo info = DeviceDetailsManager.getInstance().findByBidAndUser(deviceBid, getUid());
        // With no stored record, the defaults stay: switch off and index 0.
        if (EmptyChecker.isEmpty(info)) return;
        switchState = info.getAnswerToneSat() > 0 ? SWITCH_ON : SWITCH_OFF;
        selectedIndex = clampIndex(info.getAnswerTone(), replyPhrases.size());
    }

    private void onSwitchCardClick(View v) {
        // Sends the opposite of the current state. The local switch changes only after the device
        // confirms, in applySetting.
        sendSetting("answer_tone_sat",
                switchState == SWITCH_ON ? SWITCH_OFF : SWITCH_ON);
    }

    /**
     * The list page is opened as a new instance of this activity with PAGE_REPLY_LIST. That
     * instance reloads its state from the database, and this page rereads it in onRestart when that
     * one closes.
     */
    private void onReplyCardClick(View v) {
        // The list page can be opened only while the switch is on.
        if (switchState != SWITCH_ON) return;
        Intent intent = new Intent(this, AutoReplyDynamicSettingsActivity.class);
        intent.putExtra("bid", deviceBid);
        intent.putExtra("auto_reply_page_flag", PAGE_REPLY_LIST);
        startActivity(intent);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void updateReplyIndex(int index) {
        // Tapping the phrase that is already selected, or tapping while a change is pending, sends
        // nothing.
        if (index == selectedIndex || submitting) return;
        sendSetting("answer_tone", index);
    }

    private void updateViews() {
        // The list page hides the main content and shows only the phrase list.
        if (pageFlag == PAGE_REPLY_LIST) {
            mainContentLayout.setVisibility(View.GONE);
            replyListView.setVisibility(View.VISIBLE);
            replyAdapter.notifyDataSetChanged();
            return;
        }
        mainContentLayout.setVisibility(View.VISIBLE);
        replyListView.setVisibility(View.GONE);
        updateSwitchImage(switchState);
        updateReplyText();
        replyCardLayout.setVisibility(switchState == SWITCH_ON ? View.VISIBLE : View.GONE);
    }

    private void sendSetting(String key, int value) {
        // Nothing is sent without a device bid or while another change is still waiting.
        if (submitting || EmptyChecker.isEmpty(deviceBid)) return;
        JSONObject desire = new JSONObject();
        try {
            // The value is sent as a string, so 1 becomes "1".
            desire.put(key, String.valueOf(value));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The pending state is set only after the JSON is built, so a JSON failure leaves the
        // activity idle.
        submitting = true;
        pendingKey = key;
        pendingValue = value;
        showLoading(this, -1, false);
        // Any earlier timeout is removed first, so at most one is ever scheduled.
        handler.removeMessages(MSG_SHADOW_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_SHADOW_TIMEOUT, 20000L);
        new ShadowSettingsRequest(context, getUid(), null, null,
                null, deviceBid, null, desire.toString()
                , 2, 18).start();
    }

    private void updateReplyText() {
        // An empty phrase array shows blank text instead of indexing into an empty list.
        if (replyPhrases.isEmpty()) {
            replyValueView.setText("");
            return;
        }
        replyValueView.setText(replyPhrases.get(clampIndex(selectedIndex, replyPhrases.size())));
    }

    private void updateSwitchImage(int value) {
        enableSwitchView.setImageResource(value == SWITCH_ON
                ? R.mipmap.button_switch_on : R.mipmap.button_switch_off);
    }

    private class ReplyAdapter extends RecyclerView.Adapter<ReplyViewHolder> {

        /**
         * The check icon marks selectedIndex. After a change, the whole list is redrawn by
         * notifyDataSetChanged in applySetting.
         */
        public void bindItem(ReplyViewHolder holder, int position) {
            holder.labelView.setText(replyPhrases.get(position));
            holder.subtitleView.setVisibility(View.GONE);
            holder.checkView.setImageResource(position == selectedIndex
                    ? R.mipmap.blue_select : R.mipmap.blue_unselect);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time, so it matches the current binding, and a
                // holder that is no longer bound is skipped.
                int pos = holder.getBindingAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                updateReplyIndex(pos);
            });
        }

        @Override
        public ReplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(parent.getContext())
                    .inflate(com.brivaro.doorbell.R.layout.item_human_body_detection_option, parent, false);
            return new ReplyViewHolder(item);
        }

        @Override
        public int getItemCount() {
            return replyPhrases.size();
        }

        @Override
        public void onBindViewHolder(ReplyViewHolder holder, int position) {
            bindItem(holder, position);
        }
    }

    /**
     * Holds the row's label, subtitle and check views, looked up once per inflated row.
     */
    private static class ReplyViewHolder extends RecyclerView.ViewHolder {
        final TextView labelView;
        final TextView subtitleView;
        final ImageView checkView;

        ReplyViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_option_label);
            subtitleView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_option_subtitle);
            checkView = itemView.findViewById(com.brivaro.doorbell.R.id.iv_option_check);
        }
    }
}
