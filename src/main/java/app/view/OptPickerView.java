/*
 * Shows three kinds of wheel pickers from a single shared instance and hands each confirmed choice
 * to a listener: an hour/minute picker that reports a four-digit "HHmm" string, a date picker that
 * reports a formatted date, and an alarm-interval picker that reports a number of seconds.
 * setActivity must run first, because every builder reads colours and the context from
 * activityRef. setDateListener fills the hour and minute lists and builds the hour/minute picker;
 * only after that may setHourMinute, setJumpTime, setItemOffset, selectOptions or show be called.
 * setAlarmIntervals and showDatePicker build and show their pickers at once. The hour/minute and
 * alarm pickers both write to optionsPicker, so whichever was built last is the one the other
 * methods act on.
 */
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
import app.picker.OptionsPickerBuilder;
import app.picker.TimePickerBuilder;
import app.picker.view.OptionsPicker;
import app.picker.view.TimePicker2;
import app.picker.listener.OnOptionsConfirmListener;
import app.picker.listener.OnOptionsClickListener;
import app.picker.listener.OnOptionsSelectChangeListener;
import app.picker.listener.OnTimeSelectListener;

/**
 * 滑动选择框
 */
public class OptPickerView {

    private final String logTag = "OptPickerView";
    private String hourText;
    private String minuteText;
    /**
     * Shared by the hour/minute picker and the date picker; showDatePicker replaces the listener
     * that setDateListener stored.
     */
    private DisplayTarget dateListener;
    private boolean firstLoad = true;
    private int hour = 0;
    private int minute = 0;
    /**
     * Kept on the singleton across alarm pickers, so a non-positive interval reuses the seconds
     * chosen by an earlier pick.
     */
    private int alarmSeconds = 0;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    private static volatile OptPickerView instance;
    private int jumpHour = 0;// 默认跳转时间 时
    private int jumpMinutes = 0;// 默认跳转时间 分
    /**
     * Filled by fillTimeLists with two-digit labels whose index equals their numeric value, for
     * example index 7 holds "07".
     */
    private final List hours = new ArrayList();
    private final List minutes = new ArrayList();
    /**
     * Holds Integer minutes and is cast as such in the alarm listeners; setAlarmIntervals stores
     * the caller's list itself rather than a copy.
     */
    private List alarmIntervals = new ArrayList();
    private final List alarmTexts = new ArrayList();
    private final List unusedListP = new ArrayList();
    private final List unusedListQ = new ArrayList();
    private final List unusedListR = new ArrayList();
    /**
     * Holds the hour/minute picker or the alarm picker, depending on which was built last.
     */
    private OptionsPicker optionsPicker;
    private TimePicker2 datePicker;
    /**
     * Weak so the singleton does not keep the activity alive; each builder call dereferences it,
     * so the activity must still exist when a picker is built.
     */
    private WeakReference activityRef = null;
    /**
     * Applied to the first wheel by show and again whenever an option is clicked.
     */
    private int selectedIndex = 0;
    private AlarmSettings optionListener;

    /**
     * Builds a two-wheel picker over hours and minutes without showing it. The change listener
     * keeps hour and minute up to date, and the confirm listener turns them into the reported
     * string.
     */
    private void buildHourMinutePicker() {
        //条件选择器
        optionsPicker = new OptionsPickerBuilder( ((Context) activityRef.get()),new OnOptionsConfirmListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                optionsPicker.dismiss();
                // Pads each part to two digits before joining them, so hour 7 and minute 5 are
                // reported as "0705".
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
                dateListener.onTimeSelected(hourText + minuteText);
            }
        },new OnOptionsClickListener() {
            @Override
            public void onOptionsClick(int options1, int options2, View v) {
                // On a click, resets the first wheel to selectedIndex and then moves both wheels
                // back to the stored hour and minute.
                optionsPicker.setSelectOptions(selectedIndex);
                setJumpTime(hour, minute);// 跳转到当前选中的时间
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {

            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                ToastLog.logInfo(logTag, " 滑动调节 onOptionsSelectChanged() options1: ", options1, " options2: ", options2);
                String timeStr1 = (String) hours.get(options1);
                String timeStr2 = (String) minutes.get(options2);
                // Wheel indices are used directly as values because index i of the hour and minute
                // lists holds i.
                hour = options1;
                minute = options2;

            }
        })
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2.0F)
                .setDividerColor(((Activity)activityRef.get()).getResources().getColor(R.color.protocol_line_bg))
                .setTitleBgColor(Color.WHITE)
                .setSubCalSize(16)
                .setCancelColor(((Activity)activityRef.get()).getResources().getColor(R.color.service_cloud_plan_three))
                .setSubmitColor(((Activity)activityRef.get()).getResources().getColor(R.color.service_open_details_color))
                .setTextColorCenter(((Activity)activityRef.get()).getResources().getColor(R.color.service_cloud_plan_one))
                .setItemVisibleCount(8)
                .setOutSideCancelable(false)
                .build();
        // Needs fillTimeLists to have run first; setDateListener keeps that order.
        optionsPicker.setPicker(hours, minutes);
    }

    private void buildDatePicker() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // Limits the picker to the range from now to the same moment twenty years later, and it
        // opens on the current date.
        endDate.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR) + 20);

        datePicker = new TimePickerBuilder(((Context) activityRef.get()), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The chosen date reaches the shared dateListener as text built by
                // DateUtils.formatChineseDate.
                dateListener.onTimeSelected(DateUtils.getInstance().formatChineseDate(date));
            }
        })
                .setDate(selectedDate)
                .setContentTextSize(20)
                .setLineSpacingMultiplier(2.0F)
                .setDividerColor(((Activity)activityRef.get()).getResources().getColor(R.color.protocol_line_bg))
                .setTitleBgColor(Color.WHITE)
                .setSubCalSize(16)
                .setRangDate(selectedDate, endDate)
                .setCancelColor(((Activity)activityRef.get()).getResources().getColor(R.color.service_cloud_plan_three))
                .setSubmitColor(((Activity)activityRef.get()).getResources().getColor(R.color.service_open_details_color))
                .setTextColorCenter(((Activity)activityRef.get()).getResources().getColor(R.color.service_cloud_plan_one))
                .setItemVisibleCount(8)
                .setOutSideCancelable(false)
                .build();

        // Unlike the hour/minute picker, the date picker is shown as soon as it is built.
        datePicker.show();
    }

    public static OptPickerView getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from creating two instances.
        if (instance == null) {
            synchronized (OptPickerView.class) {
                if (instance == null) {
                    instance = new OptPickerView();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the time for the confirm and click listeners and moves the wheels to it, so
     * optionsPicker must already exist.
     */
    public OptPickerView setHourMinute(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        setJumpTime(hour, minute);
        return instance;
    }

    public void fillTimeLists() {
        // Clears before refilling, so repeated calls leave exactly 24 hours and 60 minutes rather
        // than appending duplicates.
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
     * Each call refills the lists and builds a new hour/minute picker, replacing any alarm picker
     * held in optionsPicker.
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
     * Opens on selectedIndex for the first wheel and lets the back key cancel the picker.
     */
    public OptPickerView show() {
        optionsPicker.setSelectOptions(selectedIndex);
        optionsPicker.setKeyBackCancelable(true);
        optionsPicker.show();
        return instance;
    }

    /**
     * Records the target time and moves both wheels to it: hour on the first wheel, minute on the
     * second.
     */
    public void setJumpTime(int hours, int minutes) {

        ToastLog.logInfo(logTag, " autoJumpTime() jumpHour: ", hours, " jumpMinutes: ", minutes);
        jumpHour = hours;
        jumpMinutes = minutes;
        selectOptions(jumpHour, jumpMinutes);
    }

    /**
     * Moves only the first wheel and leaves the second unchanged.
     */
    public OptPickerView setItemOffset(int offset) {
        optionsPicker.setSelectOptions(offset);
        return instance;
    }

    public void selectOptions(int options1, int options2) {
        optionsPicker.setSelectOptions(options1, options2);
    }

    /**
     * Builds one label per interval, in the same order, so a wheel index maps directly back to
     * alarmIntervals.
     */
    public void buildAlarmTexts() {
        if (alarmTexts != null) {
            alarmTexts.clear();
        }
        for (int i = 0; i < alarmIntervals.size(); i++) {
            // The label is the interval number followed by a string resource, so an interval of 5
            // becomes "5" plus that text.
            alarmTexts.add(alarmIntervals.get(i) + ((Activity)activityRef.get()).getResources().getString(R.string.voice_tel_care_alarm_time));
        }
    }

    public void showAlarmPicker() {
        // Builds a single-wheel interval picker and shows it at once. On confirm it converts the
        // chosen minutes to seconds, for example 5 to 300, and passes them to optionListener,
        // which must already be set.
        optionsPicker = new OptionsPickerBuilder(((Context) activityRef.get()),new OnOptionsConfirmListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int option3,View v) {
                ToastLog.logInfo(logTag, " 保存 onOptionsSelect() options1: ", options1);
                // Sends the seconds for the confirmed wheel index; zero or negative minutes keep
                // the previous alarmSeconds.
                int confirmedMinutes = (Integer) alarmIntervals.get(options1);
                if (confirmedMinutes > 0) {
                    alarmSeconds = confirmedMinutes * 60;
                }
                optionListener.onIntervalSelected(alarmSeconds);
                optionsPicker.dismiss();
            }
        },
        null).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                ToastLog.logInfo(logTag, " 滑动调节 onOptionsSelectChanged() options1: ", options1);
                // Scrolling updates alarmSeconds as well, so it already holds the current wheel's
                // value before confirm.
                int alarmMinutes = (Integer) alarmIntervals.get(options1);
                if (alarmMinutes > 0) {
                    alarmSeconds = alarmMinutes * 60;
                }
            }
        }).setTitleText("设置报警间隔").setContentTextSize(20).setTitleSize(18).setSubCalSize(14).setLineSpacingMultiplier(2.0F).setDividerColor(((Activity)activityRef.get()).getResources().getColor(R.color.protocol_line_bg)).setOutSideColor(0)
                .setBgColor(Color.WHITE).setTitleBgColor(Color.WHITE).setTitleColor(((Activity) activityRef.get()).getResources().getColor(R.color.settings_left_tv_color))
                .setCancelColor(((Activity)activityRef.get()).getResources().getColor(R.color.service_cloud_plan_three))
                .setSubmitColor(((Activity)activityRef.get()).getResources().getColor(R.color.settings_restart_btn_bg))
                .setTextColorCenter(((Activity)activityRef.get()).getResources().getColor(R.color.settings_left_tv_color))
                .isRestoreItem(true)
                .isCenterLabel(false)
                .build();
        // alarmTexts must have been rebuilt for the current intervals, or labels and indices would
        // no longer match.
        optionsPicker.setPicker(alarmTexts);
        optionsPicker.show();
    }

    /**
     * Replaces the interval list, rebuilds its labels and shows the picker, in that order.
     */
    public OptPickerView setAlarmIntervals(List intervals) {
        alarmIntervals = intervals;
        buildAlarmTexts();
        showAlarmPicker();
        return instance;
    }

    /**
     * Builds and shows a date picker whose result goes to the given listener.
     */
    public OptPickerView showDatePicker(DisplayTarget listener) {
        dateListener = listener;
        buildDatePicker();
        return instance;
    }
}
