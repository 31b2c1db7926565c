/*
 * Collects date-picker settings into one PickerOptions and hands it to TimePicker2 in build(). The
 * constructor stores the context and the selection listener; each setter writes one field and
 * returns this, so calls chain in any order before build().
 */
package app.picker;

import android.content.Context;

import app.picker.listener.OnTimeSelectListener;

import app.picker.view.TimePicker2;

import picker.PickerOptions;

import java.util.Calendar;

/**
 * Fluent builder for the date picker; each setter writes the option its name says.
 */
public class TimePickerBuilder {

    /**
     * The single options object that every setter writes and build() passes on.
     */
    private final PickerOptions params;

    //构造函数，设置必须监听器。
    public TimePickerBuilder(Context context, OnTimeSelectListener timeSelectListener) {
        params = new PickerOptions(2);
        params.context = context;
        params.onTimeSelectListener = timeSelectListener;
    }

    public TimePicker2 build() {
        return new TimePicker2(params);
    }

    public TimePickerBuilder setCancelColor(int cancelColor) {
        params.cancelColor = cancelColor;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int contentTextSize) {
        params.textSizeContent = contentTextSize;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        // Stores the caller's Calendar reference directly.
        params.selectedDate = date;
        return this;
    }

    public TimePickerBuilder setDividerColor(int dividerGapColor) {
        params.dividerGapColor = dividerGapColor;
        return this;
    }

    public TimePickerBuilder setItemVisibleCount(int itemCount) {
        params.itemCount = itemCount;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        params.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        params.outSideCancelable = cancelable;
        return this;
    }

    /** The first and last selectable day. */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        // Both bounds are stored as given; nothing here checks that start precedes end or that the
        // setDate value lies between them.
        params.startDate = startDate;
        params.endDate = endDate;
        return this;
    }

    public TimePickerBuilder setSubCalSize(int textSizeSubmit) {
        params.textSizeSubmit = textSizeSubmit;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int submitColor) {
        params.submitColor = submitColor;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int textColorCenter) {
        params.textColorCenter = textColorCenter;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int titleBgColor) {
        params.titleBgColor = titleBgColor;
        return this;
    }
}
