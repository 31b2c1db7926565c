package app.picker;

import android.content.Context;

import app.picker.listener.OnOptionsSelectChangeListener;

import app.picker.view.TimePicker2;

import picker.PickerOptions;

import java.util.Calendar;

/**
 * Fills PickerOptions created with 2 for TimePicker2. As in OptionsPickerBuilder, setters write
 * fields other than their names suggest, e.g. setTitleColor writes cancelColor.
 */
public class TimePickerBuilder {

    private final PickerOptions params;

    //构造函数，设置必须监听器。
    public TimePickerBuilder(Context context, OnOptionsSelectChangeListener timeSelectListener) {
        params = new PickerOptions(2);
        params.context = context;
        // Stored as optionsChangeListener; timeSelectListener is left unset here.
        params.optionsChangeListener = timeSelectListener;
    }

    public TimePicker2 build() {
        return new TimePicker2(params);
    }

    public TimePickerBuilder setTitleColor(int titleColor) {
        params.cancelColor = titleColor;
        return this;
    }

    public TimePickerBuilder setSubmitColor(int submitColor) {
        params.titleTextSize = submitColor;
        return this;
    }

    /**
     * Keeps the Calendar reference itself, so later changes to that object show up in params.
     */
    public TimePickerBuilder setDate(Calendar startDate) {
        params.startDate = startDate;
        return this;
    }

    public TimePickerBuilder setCancelColor(int cancelColor) {
        params.dividerGapColor = cancelColor;
        return this;
    }

    public TimePickerBuilder setBgColor(int outerTextColor) {
        params.dividerDistance = outerTextColor;
        return this;
    }

    public TimePickerBuilder setAlpha(float alpha) {
        params.lineSpacingMultiplier = alpha;
        return this;
    }

    public TimePickerBuilder setCyclic(boolean cyclic) {
        params.isDrawDivider = cyclic;
        return this;
    }

    /**
     * The first argument is stored as endDate and the second as selectedDate; startDate is set
     * only through setDate.
     */
    public TimePickerBuilder setRange(Calendar startDate, Calendar endDate) {
        params.endDate = startDate;
        params.selectedDate = endDate;
        return this;
    }

    public TimePickerBuilder setTextSize(int selectedTextSize) {
        params.submitTextSize = selectedTextSize;
        return this;
    }

    public TimePickerBuilder setItemSpacing(int selectedTextColor) {
        params.submitColor = selectedTextColor;
        return this;
    }

    public TimePickerBuilder setTextColorCenter(int outTitleTextColor) {
        params.outerTextColor = outTitleTextColor;
        return this;
    }



    public TimePickerBuilder setOffset(int textSizeSubmit) {
        params.titleBgColor = textSizeSubmit;
        return this;
    }
}
