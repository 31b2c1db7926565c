/*
 * Edits when a doorbell's voice service is active: either all day every day, or a custom start and
 * end time on chosen weekdays. initData reads the device id, the current start and end times and
 * the weekday list from the launching intent, takes the user id and token from the app holder, and
 * builds the weekday selector. initView then attaches the presenter, shows the times and picks the
 * all-day or custom mode. The row taps open a time picker whose result comes back through
 * onTimeSelected. Tapping the top-bar action builds a settings bean and sends it through the
 * presenter, and onSuccess reports the server's answer.
 */
package com.brivaro.doorbell.ui.activity.voice_tel_service;

import listener.ClockItemListener;
import listener.DisplayTarget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import voice.VoicePresenter;

import com.brivaro.doorbell.basemvp.BaseMvpActivity;
import com.brivaro.doorbell.bean.BaseObjectBean;
import com.brivaro.doorbell.bean.VoiceSettingTimeBean;
import com.brivaro.doorbell.bean.WeekBean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.voice_tel_service.adapter.VoiceSetInfoAdapter;

import java.util.ArrayList;
import java.util.List;

import app.log.ToastLog;
import app.util.AppHolder;
import app.util.EmptyChecker;
import app.view.OptPickerView;

import contract.NotifyContactView;

public class VoiceServiceTimeActivity extends BaseMvpActivity<VoicePresenter> implements NotifyContactView,DisplayTarget,ClockItemListener {
    @BindView(com.brivaro.doorbell.R.id.rel_all_time)
    RelativeLayout relAllTime;
    @BindView(com.brivaro.doorbell.R.id.rel_custom_time)
    RelativeLayout relCustomTime;
    @BindView(com.brivaro.doorbell.R.id.rel_voice_set_start_time)
    RelativeLayout relVoiceSetStartTime;
    @BindView(com.brivaro.doorbell.R.id.rel_voice_set_end_time)
    RelativeLayout relVoiceSetEndTime;
    @BindView(com.brivaro.doorbell.R.id.rec_week)
    RecyclerView recWeek;
    @BindView(com.brivaro.doorbell.R.id.tv_voice_set_start_time)
    TextView tvVoiceSetStartTime;
    @BindView(com.brivaro.doorbell.R.id.tv_voice_set_end_time)
    TextView tvVoiceSetEndTime;
    @BindView(com.brivaro.doorbell.R.id.img_all_day)
    ImageView imgAllDay;
    @BindView(com.brivaro.doorbell.R.id.img_custom_time)
    ImageView imgCustomTime;
    @BindView(com.brivaro.doorbell.R.id.lin_custom_time)
    LinearLayout linCustomTime;
    @BindView(com.brivaro.doorbell.R.id.top_bar_middle_title)
    TextView topBarMiddleTitle;
    @BindView(com.brivaro.doorbell.R.id.top_bar_right_help)
    TextView topBarRightHelp;
    @BindView(com.brivaro.doorbell.R.id.top_bar_parent)
    ConstraintLayout topBarParent;

    private VoicePresenter presenter2;
    private final String tag = VoiceServiceTimeActivity.class.getSimpleName();
    private boolean allDay = false;
    /**
     * Raw list of WeekBean entries, one per weekday in weekNames order; each entry's choose flag
     * is toggled directly when its item is tapped.
     */
    private List weekBeans;
    private VoiceSetInfoAdapter adapter = null;
    /**
     * Monday is first, so a weekday's list index runs from 0 to 6 while the value sent to the
     * server is that index plus one, from 1 to 7.
     */
    private final Integer[] weekNames = {R.string.voice_service_monday, R.string.voice_service_tuesday, R.string.voice_service_wednesday, R.string.voice_service_thursday, R.string.voice_service_friday, R.string.voice_service_saturday, R.string.voice_service_sunday};
    private final int unitType = 1;
    private OptPickerView timePicker;
    private String deviceId = null;
    private String startTime = null;
    private String endTime = null;
    private String weekString = null;
    private String userId = null;
    private String token = null;
    /**
     * Records which time the open picker is editing, 1 for start and 2 for end, so that
     * onTimeSelected knows which field to overwrite.
     */
    private int timeTarget = 1;

    @OnClick(value = {com.brivaro.doorbell.R.id.top_bar_left_back, com.brivaro.doorbell.R.id.rel_all_time, com.brivaro.doorbell.R.id.rel_custom_time, com.brivaro.doorbell.R.id.rel_voice_set_start_time, com.brivaro.doorbell.R.id.rel_voice_set_end_time, com.brivaro.doorbell.R.id.top_bar_right_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The top-bar right text is relabelled "save" in initView, so this branch is the save
            // action.
            case com.brivaro.doorbell.R.id.top_bar_right_help:
                ToastLog.logDebug(tag, "top_bar_right_help...");

                VoiceSettingTimeBean voiceSettingTimeBean = new VoiceSettingTimeBean();
                voiceSettingTimeBean.setDeviceId(deviceId);
                if (!allDay) {
                    voiceSettingTimeBean.setStart(startTime);
                    // The display turns a stored 2400 into 2359, so the end time is turned back
                    // into 2400 here before it is sent.
                    if ("2359".equals(endTime))
                        endTime = "2400";
                    voiceSettingTimeBean.setEnd(endTime);

                    // Builds a comma-separated list of the chosen days' numbers; for example,
                    // Monday and Wednesday chosen (indices 0 and 2) give "1,3," and then "1,3"
                    // once the trailing comma is removed below.
                    StringBuilder builder = new StringBuilder();
                    //noinspection unchecked
                    for (WeekBean weekBean : (List<WeekBean>) weekBeans) {
                        if (weekBean.isChoose())
                            builder.append(weekBean.getIndex() + 1).append(",");

                    }
                    String weeks = builder.toString();
                    if (weeks.length() > 0) {
                        weeks = weeks.substring(0, weeks.length() - 1);
                        voiceSettingTimeBean.setVoiceWeeks(weeks);
                    } else {
                        ToastLog.toastTextWithDuration(this, getResources().getString(R.string.voice_service_warning1), Toast.LENGTH_SHORT);
                        return;
                    }

                } else {
                    // All-day mode ignores the picked times and weekdays and always sends the
                    // whole day, 0000 to 2400, on all seven days.
                    voiceSettingTimeBean.setStart("0000");
                    voiceSettingTimeBean.setEnd("2400");
                    voiceSettingTimeBean.setVoiceWeeks("1,2,3,4,5,6,7");
                }

                presenter2.setVoiceTime(userId, token, voiceSettingTimeBean);
                break;
            case com.brivaro.doorbell.R.id.top_bar_left_back:
                finish();
                break;
            case com.brivaro.doorbell.R.id.rel_all_time:
                allDay = true;
                linCustomTime.setVisibility(View.GONE);
                imgAllDay.setVisibility(View.VISIBLE);
                imgCustomTime.setVisibility(View.GONE);
                break;
            case com.brivaro.doorbell.R.id.rel_custom_time:
                allDay = false;
                linCustomTime.setVisibility(View.VISIBLE);
                imgAllDay.setVisibility(View.GONE);
                imgCustomTime.setVisibility(View.VISIBLE);
                break;
            case com.brivaro.doorbell.R.id.rel_voice_set_start_time:
                timeTarget = 1;
                showTimePicker(startTime, 1);
                break;
            case com.brivaro.doorbell.R.id.rel_voice_set_end_time:
                timeTarget = 2;
                showTimePicker(endTime, 2);
                break;
        }
    }

    @Override
    public void onItemLongClick(int units) {
    }

    /**
     * Must run after weekString has been read from the intent, because it marks a day as chosen
     * when weekString contains that day's number.
     */
    private void initWeekList() {
        weekBeans = new ArrayList<>();
        for (int i = 0; i < weekNames.length; i++) {
            WeekBean weekBean = new WeekBean();
            weekBean.setChoose(false);
            weekBean.setName(getResources().getString(weekNames[i]));
            weekBean.setIndex(i);
            weekBeans.add(weekBean);
        }
        for (Object item : weekBeans) {
            WeekBean weekBean = (WeekBean) item;
            // This is a plain substring test, so "1,3" marks the first and third days. The test
            // works only because each day number is a single digit from 1 to 7.
            if (weekString.contains(String.valueOf(weekBean.getIndex() + 1)))
                weekBean.setChoose(true);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //设置适配器
        adapter = new VoiceSetInfoAdapter(this, weekBeans, null, unitType);
        recWeek.setLayoutManager(linearLayoutManager);
        adapter.setCallback(this);
        recWeek.setAdapter(adapter);
    }

    /**
     * Flips the tapped day's chosen state and hands the whole list back to the adapter so the row
     * redraws. The type and state arguments are not used.
     */
    @Override
    public void onItemClick(int pos, int type, int state) {
        ((WeekBean) weekBeans.get(pos)).setChoose(!((WeekBean) weekBeans.get(pos)).isChoose());
        adapter.updateWeeks(weekBeans, unitType);
    }

    @Override
    public int getLayoutId() {
        return com.brivaro.doorbell.R.layout.activity_voice_service_time;
    }

    /**
     * 时间选择器
     *
     * @param remindTime 旧时间
     */
    public void showTimePicker(String remindTime, int target) {
        ToastLog.logDebug(tag, " setRemindTime() : ", " start: ", remindTime, " end: ", endTime);

        // A blank time falls back to 0000. A shorter time is padded with zeros on the right until
        // it has four characters, for example "12" becomes "1200". The first two characters are
        // then parsed as the hour and the rest as the minute.
        String time = "0000";
        if (org.apache.commons.lang3.StringUtils.isBlank(remindTime)) {
            remindTime = time;
        } else {
            if (remindTime.length() < 4) {
                for (int i = 0; i < 3; i++) {
                    if (remindTime.length() < 4) {
                        remindTime = remindTime + "0";
                    }
                }
            }
        }

        // The picker reports the chosen time back through this activity's onTimeSelected. The
        // target index tells the picker which of the two times is being edited.
        timePicker = OptPickerView.getInstance()
                .setActivity(VoiceServiceTimeActivity.this)
                .setDateListener(this)
                .setHourMinute(Integer.parseInt(remindTime.substring(0, 2)), Integer.parseInt(remindTime.substring(2)))
                .setSelectedIndex(target)
                .show();
    }

    /**
     * Shows a stored HHmm string with a colon after its first two characters, for example "0830"
     * becomes "08:30". Strings shorter than three characters are left undisplayed.
     */
    public void refreshTimeText() {
        if (org.apache.commons.lang3.StringUtils.isNotBlank(startTime) && startTime.length() >= 3) {
            StringBuilder startText = new StringBuilder(startTime);
            tvVoiceSetStartTime.setText(startText.insert(2, ":").toString());
        }
        if (org.apache.commons.lang3.StringUtils.isNotBlank(endTime) && endTime.length() >= 3) {
            // This also changes the field itself, so after the first refresh an end of 2400 is
            // kept as 2359 until the save branch changes it back.
            if (endTime.equals("2400"))
                endTime = "2359";
            StringBuilder endText = new StringBuilder(endTime);
            tvVoiceSetEndTime.setText(endText.insert(2, ":").toString());
        }
    }

    @Override
    public void initData() {
        super.initData();
        deviceId = getIntent().getStringExtra("bid");
        startTime = getIntent().getStringExtra("start_time");
        endTime = getIntent().getStringExtra("end_time");
        weekString = getIntent().getStringExtra("week");
        userId = AppHolder.getDoorBellService().getUid();
        token = AppHolder.getDoorBellService().getToken();
        initWeekList();
    }

    @Override
    public void initView() {
        // The presenter is created here rather than through the base class, and the save branch
        // uses it, so the save action needs initView to have run first.
        presenter2 = new VoicePresenter();
        presenter2.attachView(this);

        // This runs before the mode check below so that a loaded 2400 end time has already become
        // 2359 by then.
        refreshTimeText();

        // refreshTimeText has already turned a loaded 2400 into 2359.
        if ("0000".equals(startTime) && "2359".equals(endTime)) {
            imgAllDay.setVisibility(View.VISIBLE);
            linCustomTime.setVisibility(View.GONE);
            allDay = true;
        } else {
            imgCustomTime.setVisibility(View.VISIBLE);
            allDay = false;
        }

        topBarMiddleTitle.setText(getResources().getString(R.string.voice_call_service_notify_time));
        topBarRightHelp.setText(getResources().getString(R.string.save));
        topBarRightHelp.setTextColor(getResources().getColor(R.color.orange));
        topBarRightHelp.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToolbarColor(-1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(Object data) {
        BaseObjectBean obj = (BaseObjectBean) data;
        if (!EmptyChecker.isEmpty(obj)) {
            if (obj.getCode() == 0) {
                ToastLog.toastTextWithDuration(this, getResources().getString(R.string.voice_service_set_time_success), Toast.LENGTH_SHORT);
            } else {
                ToastLog.toastTextWithDuration(this, obj.getReason(), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onTimeSelected(String time) {

        if (timeTarget == 1)
            startTime = time;
        else
            endTime = time;
        refreshTimeText();
    }
}
