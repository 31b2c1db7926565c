package app.view;

import listener.AlarmSettings;
import listener.DisplayTarget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import app.log.ToastLog;
import app.util.DateUtils;

import com.brivaro.doorbell.commons.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 滑动选择框
 */
public class OptPickerView {

    private final String logTag = "OptPickerView";
    private String hourText;
    private String minuteText;
    private DisplayTarget dateListener;
    private boolean firstLoad = true;
    private int hour = 0;
    private int minute = 0;
    private int alarmSeconds = 0;
    private static volatile OptPickerView instance;
    private int jumpHour = 0;// 默认跳转时间 时
    private int jumpMinutes = 0;// 默认跳转时间 分
    private final List hours = new ArrayList();
    private final List minutes = new ArrayList();
    private List alarmIntervals = new ArrayList();
    private final List alarmTexts = new ArrayList();
    private final List unusedListP = new ArrayList();
    private final List unusedListQ = new ArrayList();
    private final List unusedListR = new ArrayList();
    private g0.b_2 optionsPicker;
    private g0.c datePicker;
    private WeakReference activityRef = null;
    private int selectedIndex = 0;
    private AlarmSettings optionListener;

    /**
     * Builds the hour/minute picker. setActivity must come first, and fillTimeLists must already
     * have filled hours and minutes.
     */
    private void buildHourMinutePicker() {
        //条件选择器
        optionsPicker = new c0.a_2( ((Context) activityRef.get()),new e0.d() {
            @Override
            public void a(int options1, int options2, int options3, View v) {
                optionsPicker.f();
                // Pads to two digits, e.g. hour 7 and minute 5 give "07" and "05", reported
                // together as "0705".
                if (hour < 10) {
                    hourText = "0" + hour;
                } else {
                    hourText = String.valueOf(hour);
                }
                if (minute < 10) {
                    minuteText = "0" + minute;
                } else {
                    minuteText = String.valueOf(minute);
                }
                // Reports the hour and minute last stored by the scroll listener or setHourMinute,
                // not the indices passed to this callback.
                dateListener.onTimeSelected(hourText + minuteText);
            }
        },new e0.e_2() {
            @Override
            public void a(int options1, int options2, View v) {
                optionsPicker.G(selectedIndex);
                setJumpTime(hour, minute);// 跳转到当前选中的时间
            }
        }).k(new e0.c() {

            @Override
            public void a(int options1, int options2, int options3) {
                ToastLog.logInfo(logTag, " 滑动调节 onOptionsSelectChanged() options1: ", options1, " options2: ", options2);
                String timeStr1 = (String) hours.get(options1);
                String timeStr2 = (String) minutes.get(options2);
                // The index is used as the value because both lists start at 00 and step by one.
                hour = options1;
                minute = options2;

            }
        })
                .g(20)
                .j(2.0F)
                .h(((Activity)activityRef.get()).getResources().getColor(R.color.protocol_line_bg))
                .q(Color.WHITE)
                .n(16)
                .f(((Activity)activityRef.get()).getResources().getColor(R.color.service_cloud_plan_three))
                .o(((Activity)activityRef.get()).getResources().getColor(R.color.service_open_details_color))
                .p(((Activity)activityRef.get()).getResources().getColor(R.color.service_cloud_plan_one))
                .i(8)
                .l(false)
                .a();
        optionsPicker.B(hours, minutes);
    }

    /**
     * The date picker range runs from now to the same moment twenty years later.
     */
    private void buildDatePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) + 20);

        datePicker = new c0.b_2(((Context) activityRef.get()), new e0.f_2() {
            @Override
            public void a(Date date, View v) {
                dateListener.onTimeSelected(DateUtils.getInstance().formatChineseDate(date));
            }
        })
                .d(selectedDate)
                .c(20)
                .g(2.0F)
                .e(((Activity)activityRef.get()).getResources().getColor(R.color.protocol_line_bg))
                .m(Color.WHITE)
                .j(16)
                .i(selectedDate, endDate)
                .b(((Activity)activityRef.get()).getResources().getColor(R.color.service_cloud_plan_three))
                .k(((Activity)activityRef.get()).getResources().getColor(R.color.service_open_details_color))
                .l(((Activity)activityRef.get()).getResources().getColor(R.color.service_cloud_plan_one))
                .f(8)
                .h(false)
                .a();

        datePicker.v();
    }

    /**
     * Double-checked locking; instance is volatile so another thread never sees a partly built
     * object.
     */
    public static OptPickerView getInstance() {
        if (instance == null) {
            synchronized (OptPickerView.class) {
                if (instance == null) {
                    instance = new OptPickerView();
                }
            }
        }
        return instance;
    }

    public OptPickerView setHourMinute(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        // Moves the wheels through optionsPicker, so setDateListener must run before this or
        // optionsPicker is still null.
        setJumpTime(hour, minute);
        return instance;
    }

    /**
     * Clears first, so repeated calls always leave exactly 24 hour and 60 minute entries.
     */
    public void fillTimeLists() {
        if (hours != null && hours.size() > 0) {
            hours.clear();
        }
        for (int i = 0; i < 24; i++)// 时
        {
            if (i < 10) {
                hours.add("0" + i);
            } else {
                hours.add(String.valueOf(i));
            }
        }

        if (minutes != null && minutes.size() > 0) {
            minutes.clear();
        }
        for (int i = 0; i < 60; i++)// 分
        {
            if (i < 10) {
                minutes.add("0" + i);
            } else {
                minutes.add(String.valueOf(i));
            }
        }
    }

    /**
     * Rebuilds the hour/minute picker on every call; needs setActivity beforehand.
     */
    public OptPickerView setDateListener(DisplayTarget listener) {
        dateListener = listener;
        fillTimeLists();
        buildHourMinutePicker();
        return instance;
    }

    public OptPickerView setOptionListener(AlarmSettings listener) {
        optionListener = listener;
        return instance;
    }

    public OptPickerView setActivity(Activity activity) {
        activityRef = new WeakReference(activity);
        return instance;
    }

    public OptPickerView setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return instance;
    }

    /**
     * Requires a picker built by setDateListener or setAlarmIntervals.
     */
    public OptPickerView show() {
        optionsPicker.G(selectedIndex);
        optionsPicker.I(true);
        optionsPicker.v();
        return instance;
    }

    public void setJumpTime(int hours, int minutes) {

        ToastLog.logInfo(logTag, " autoJumpTime() jumpHour: ", hours, " jumpMinutes: ", minutes);
        jumpHour = hours;
        jumpMinutes = minutes;
        selectOptions(jumpHour, jumpMinutes);
    }

    public OptPickerView setItemOffset(int offset) {
        optionsPicker.E(offset);
        return instance;
    }

    public void selectOptions(int options1, int options2) {
        optionsPicker.F(options1, options2);
    }

    public void buildAlarmTexts() {
        if (alarmTexts != null) {
            alarmTexts.clear();
        }
        for (int i = 0; i < alarmIntervals.size(); i++) {
            // Each label is the interval followed by a suffix string, in the same order as
            // alarmIntervals, so a wheel index maps straight back to its interval.
            alarmTexts.add(alarmIntervals.get(i) + ((Activity)activityRef.get()).getResources().getString(R.string.voice_tel_care_alarm_time));
        }
    }

    public void showAlarmPicker() {
        optionsPicker = new c0.a_2(((Context) activityRef.get()),new e0.d() {
            @Override
            public void a(int options1, int options2, int option3,View v) {
                ToastLog.logInfo(logTag, " 保存 onOptionsSelect() options1: ", options1);
                // Sends the seconds from the last scroll; without a scroll this is 0 or the value
                // kept from an earlier use of the shared instance.
                optionListener.onIntervalSelected(alarmSeconds);
                optionsPicker.f();
            }
        },
        null).k(new e0.c() {
            @Override
            public void a(int options1, int options2, int options3) {
                ToastLog.logInfo(logTag, " 滑动调节 onOptionsSelectChanged() options1: ", options1);
                // alarmIntervals must hold Integer values. Zero or negative minutes keep the
                // previous alarmSeconds; 5 minutes gives 300.
                int alarmMinutes = (Integer) alarmIntervals.get(options1);
                if (alarmMinutes > 0) {
                    alarmSeconds = alarmMinutes * 60;
                }
            }
        }).t("设置报警间隔").g(20).s(18).n(14).j(2.0F).h(((Activity)activityRef.get()).getResources().getColor(R.color.protocol_line_bg)).m(0)
                .e(Color.WHITE).q(Color.WHITE).r(((Activity) activityRef.get()).getResources().getColor(R.color.settings_left_tv_color))
                .f(((Activity)activityRef.get()).getResources().getColor(R.color.service_cloud_plan_three))
                .o(((Activity)activityRef.get()).getResources().getColor(R.color.settings_restart_btn_bg))
                .p(((Activity)activityRef.get()).getResources().getColor(R.color.settings_left_tv_color))
                .d(true)
                .b(false)
                .a();
        optionsPicker.C(alarmTexts);
        optionsPicker.v();
    }

    /**
     * Keeps the given list itself, then builds the labels and shows the picker at once, so
     * setActivity and setOptionListener must come first.
     */
    public OptPickerView setAlarmIntervals(List intervals) {
        alarmIntervals = intervals;
        buildAlarmTexts();
        showAlarmPicker();
        return instance;
    }

    /**
     * Stores the listener and shows the date picker immediately; setActivity must already have
     * been called.
     */
    public OptPickerView showDatePicker(DisplayTarget listener) {
        dateListener = listener;
        buildDatePicker();
        return instance;
    }
}
