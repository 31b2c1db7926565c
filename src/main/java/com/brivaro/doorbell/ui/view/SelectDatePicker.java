/*
 * Builds a five-wheel picker for year, month, day, hour and minute, limited to the span from now
 * to 30 days ahead. The constructor creates and styles the wheels, then fixes today and max and
 * fills the wheels from them. Choosing a value on one wheel refills the wheels below it in a
 * cascade from month to day to hour to minute, and each refilled wheel except minutes resets to
 * its first item, so every wheel offers only values inside the span. Labels are a number plus a
 * suffix string, and every read parses the selected label back with extractDigits. getSelectedDate
 * formats the current choice as yyyy-MM-dd HH:mm.
 */
package com.brivaro.doorbell.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.aigestudio.wheelpicker.WheelPicker;
import com.brivaro.doorbell.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelectDatePicker extends LinearLayout {
    private Calendar today; // 今天
    private Calendar max; // 最大值
    /**
     * Each list is cleared and refilled in place by its update method and then handed to its wheel
     * through setData.
     */
    private List years = new ArrayList<>(), months = new ArrayList<>(), days = new ArrayList<>(), hours = new ArrayList<>(), minutes = new ArrayList<>(); // 数据
    private WheelPicker daysPicker, yearsPicker, monthPicker, hoursPicker, minutesPicker;

    public SelectDatePicker(Context context, @Nullable AttributeSet attrs) {
        // The wheels must exist before initDateRange runs, because filling them reads each wheel's
        // current item.
        super(context, attrs);
        createPickers();
        initDateRange();
    }

    private void styleWheelPickers() {
        // Width 0 with weight 1 splits the row evenly across the five wheels.
        LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        // 指针
        int midLine = ContextCompat.getColor(getContext(), R.color.black);
        // 字体颜色
        int textColor = ContextCompat.getColor(getContext(),R.color.common_color_9b9b9b);
        // 配置选择器
        for (WheelPicker picker : Arrays.asList(yearsPicker, monthPicker, daysPicker, hoursPicker, minutesPicker)) {
            // The order of the list fixes the left-to-right order: year, month, day, hour, minute.
            addView(picker, params);
            picker.setItemTextColor(textColor);
            picker.setSelectedItemTextColor(midLine);
            picker.setItemTextSize(55);
            picker.setIndicator(true);
            picker.setIndicatorSize(2);
            picker.setIndicatorColor(midLine);
        }
    }

    /**
     * 提取数字字符串
     */
    public static String extractDigits(String text) {
        // Every non-digit is removed, so a label such as a number followed by the suffix string
        // parses back to that number, provided the suffix contains no digits.
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(text);
        return m.replaceAll("");
    }

    @SuppressLint("DefaultLocale")
    public String getSelectedDate() {
        String year = extractDigits((String) (yearsPicker.getData().get(yearsPicker.getCurrentItemPosition())));
        String month = extractDigits((String) (monthPicker.getData().get(monthPicker.getCurrentItemPosition())));
        String day = extractDigits((String) (daysPicker.getData().get(daysPicker.getCurrentItemPosition())));
        String hour = extractDigits((String) (hoursPicker.getData().get(hoursPicker.getCurrentItemPosition())));
        String minute = extractDigits((String) (minutesPicker.getData().get(minutesPicker.getCurrentItemPosition())));
        // Parsing and reformatting pads the parts, so day 7 and minute 5 become 07 and 05.
        return String.format("%04d-%02d-%02d %02d:%02d",
                Integer.parseInt(year), Integer.parseInt(month),
                Integer.parseInt(day), Integer.parseInt(hour),
                Integer.parseInt(minute));
    }

    /**
     * 初始化日期选择器
     */
    private void populateYears() {
        // This yields one year, or two when the 30-day span crosses into a new year.
        for (int i = today.get(Calendar.YEAR); i <= max.get(Calendar.YEAR); ++i) {
            years.add(i + getContext().getString(R.string.a_year));
        }
        yearsPicker.setData(years);
        updateMonths();
        updateDays();
        updateHours();
        updateMinutes();
    }

    private void initDateRange() {
        today = Calendar.getInstance();
        // max is a clone, so adding days to it leaves today untouched. It keeps the current time
        // of day, so the last hour and minute on the final date match the current ones.
        max = (Calendar) today.clone();
        max.add(Calendar.DAY_OF_MONTH, 30);
        populateYears();
        bindListeners();
    }

    /**
     * 创建选择器
     */
    private void createPickers() {
        if (getContext() == null) throw new IllegalStateException("Context is null");
        yearsPicker = new WheelPicker(getContext());
        monthPicker = new WheelPicker(getContext());
        daysPicker = new WheelPicker(getContext());
        hoursPicker = new WheelPicker(getContext());
        minutesPicker = new WheelPicker(getContext());
        styleWheelPickers();
    }

    private boolean isMaxDateSelected() {
        int years = Integer.parseInt(extractDigits((String) (this.yearsPicker.getData().get(this.yearsPicker.getCurrentItemPosition()))));
        int months = Integer.parseInt(extractDigits((String) (this.monthPicker.getData().get(this.monthPicker.getCurrentItemPosition()))));
        int days = Integer.parseInt(extractDigits((String) (this.daysPicker.getData().get(this.daysPicker.getCurrentItemPosition()))));
        // Calendar.MONTH is zero-based while the labels are one-based, hence the +1.
        return years == max.get(Calendar.YEAR) && months == max.get(Calendar.MONTH) + 1 && days == max.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 今天是否被选中
     */
    private boolean isTodaySelected() {
        int year = Integer.parseInt(extractDigits((String) (this.yearsPicker.getData().get(this.yearsPicker.getCurrentItemPosition()))));
        int month = Integer.parseInt(extractDigits((String) (this.monthPicker.getData().get(this.monthPicker.getCurrentItemPosition()))));
        int day = Integer.parseInt(extractDigits((String) (this.daysPicker.getData().get(this.daysPicker.getCurrentItemPosition()))));
        return year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) + 1 && day == today.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 选中年显示
     */
    private void onYearSelected(WheelPicker picker, Object data, int position) {
        updateMonths();
    }

    private void onMonthSelected(WheelPicker picker, Object data, int position) {
        updateDays();
    }

    private void onDaySelected(WheelPicker picker, Object data, int position) {
        updateHours();
    }

    private void onHourSelected(WheelPicker picker, Object data, int position) {
        updateMinutes();
    }

    /**
     * 事件绑定
     */
    private void bindListeners() {
        // 改变年份
        yearsPicker.setOnItemSelectedListener((picker, data, position) -> onYearSelected(picker, data, position));
        // 改变月份
        monthPicker.setOnItemSelectedListener((picker, data, position) -> onMonthSelected(picker, data, position));
        // 改变天数
        daysPicker.setOnItemSelectedListener((picker, data, position) -> onDaySelected(picker, data, position));
        // 改变小时数
        hoursPicker.setOnItemSelectedListener((picker, data, position) -> onHourSelected(picker, data, position));
    }

    private void updateDays() {
        int year = Integer.parseInt(extractDigits((String) yearsPicker.getData().get(yearsPicker.getCurrentItemPosition())));
        int month = Integer.parseInt(extractDigits((String) monthPicker.getData().get(monthPicker.getCurrentItemPosition())));
        Calendar calendar = Calendar.getInstance();
        // The first day of the selected month is set only so getActualMaximum can report that
        // month's length.
        calendar.set(year, month - 1, 1);
        // The first and last month of the span are trimmed. If today is the 20th of a 31-day
        // month, max falls on the 19th of the next month, so today's month lists 20 to 31 and the
        // next month lists 1 to 19.
        int startDay = (year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) + 1) ? today.get(Calendar.DAY_OF_MONTH) : 1;
        int endDay = (year == max.get(Calendar.YEAR) && month == max.get(Calendar.MONTH) + 1) ? max.get(Calendar.DAY_OF_MONTH) : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        days.clear();
        for (int j = startDay; j <= endDay; j++)
            days.add(String.format("%02d", j) + getContext().getString(R.string.a_day));
        daysPicker.setData(days);
        // Position 0 is the earliest allowed day, and resetting also keeps the position valid when
        // the new list is shorter than the old one.
        daysPicker.setSelectedItemPosition(0); // 重置为第一个选项
        updateHours();
    }

    private void updateHours() {
        boolean isToday = isTodaySelected();
        // On today's date the hours start at the current hour, so at 14:xx the wheel lists 14 to
        // 23.
        int startHour = isToday ? today.get(Calendar.HOUR_OF_DAY) : 0;
        // On the last date the hours end at the current hour, because max kept today's time.
        int endHour = isMaxDateSelected() ? max.get(Calendar.HOUR_OF_DAY) : 23;
        hours.clear();
        for (int j = startHour; j <= endHour; j++)
            hours.add(String.format("%02d", j) + getContext().getString(R.string.a_hour));
        hoursPicker.setData(hours);
        hoursPicker.setSelectedItemPosition(0);
        updateMinutes();
    }

    private void updateMinutes() {
        boolean isToday = isTodaySelected();
        int selectedHour = Integer.parseInt(extractDigits((String) hoursPicker.getData().get(hoursPicker.getCurrentItemPosition())));
        int startMinute = 0;
        int endMinute = 59;
        // The minutes are trimmed only when both the date and the hour match a boundary. At 14:37
        // today, hour 14 lists 37 to 59, and hour 14 on the last date lists 00 to 37.
        if (isToday && selectedHour == today.get(Calendar.HOUR_OF_DAY))
            startMinute = today.get(Calendar.MINUTE);
        if (isMaxDateSelected() && selectedHour == max.get(Calendar.HOUR_OF_DAY))
            endMinute = max.get(Calendar.MINUTE);
        minutes.clear();
        for (int j = startMinute; j <= endMinute; j++)
            minutes.add(String.format("%02d", j) + getContext().getString(R.string.a_min));
        // Unlike the other wheels, the minute wheel's position is not reset here.
        minutesPicker.setData(minutes);

    }

    private void updateMonths() {
        int selectedYear = Integer.parseInt(extractDigits((String) yearsPicker.getData().get(yearsPicker.getCurrentItemPosition())));
        // In today's year the months start at the current month; in max's year they end at max's
        // month; any other year gets 1 to 12.
        int startMonth = (selectedYear == today.get(Calendar.YEAR)) ? today.get(Calendar.MONTH) + 1 : 1;
        int endMonth = (selectedYear == max.get(Calendar.YEAR)) ? max.get(Calendar.MONTH) + 1 : 12;
        months.clear();
        for (int j = startMonth; j <= endMonth; j++)
            months.add(String.format("%02d", j) + getContext().getString(R.string.a_mouth));
        monthPicker.setData(months);
        monthPicker.setSelectedItemPosition(0);
        updateDays();
    }
}
