package app.picker;

import android.content.Context;

import app.picker.listener.CustomListener;
import app.picker.listener.OnOptionsClickListener;
import app.picker.listener.OnOptionsConfirmListener;
import app.picker.listener.OnOptionsSelectChangeListener;

import app.picker.view.OptionsPicker;

import picker.PickerOptions;

/**
 * Fluent builder that fills one PickerOptions and hands it to OptionsPicker. Each setter writes
 * the option its name says (the Android-PickerView names the callers use).
 */
public class OptionsPickerBuilder {

    private final PickerOptions params;

    public OptionsPickerBuilder(Context context, OnOptionsConfirmListener timeSelectListener, OnOptionsClickListener optionsSelectListener) {
        // Created with 1; TimePickerBuilder passes 2 for its own picker.
        params = new PickerOptions(1);
        params.context = context;
        // The confirm listener goes into timeSelectListener and the click listener into
        // optionsSelectListener; this builder accepts null for either.
        params.timeSelectListener = timeSelectListener;
        params.optionsSelectListener = optionsSelectListener;
    }

    /**
     * Each call builds a new OptionsPicker from this same params instance.
     */
    public OptionsPicker build() {
        return new OptionsPicker(params);
    }

    public OptionsPickerBuilder setCyclic(boolean isHighlightedText) {
        params.isHighlightedText = isHighlightedText;
        return this;
    }

    public OptionsPickerBuilder isCenterLabel(boolean isCenterLabel) {
        params.isCenterLabel = isCenterLabel;
        return this;
    }

    /** True shows the picker as a centred dialog; false at the bottom of the screen. */
    public OptionsPickerBuilder isDialog(boolean isDialog) {
        params.isDialog = isDialog;
        return this;
    }

    /** True keeps the other wheels' indices when one wheel changes. */
    public OptionsPickerBuilder isRestoreItem(boolean isRestoreItem) {
        params.isRestoreItem = isRestoreItem;
        return this;
    }

    public OptionsPickerBuilder setBgColor(int backgroundColor) {
        params.backgroundColor = backgroundColor;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int cancelColor) {
        params.cancelColor = cancelColor;
        return this;
    }

    /**
     * Values are stored as given, with no range check.
     */
    public OptionsPickerBuilder setTitleSize(int titleTextSize) {
        params.textSizeTitle = titleTextSize;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int dividerGapColor) {
        params.dividerGapColor = dividerGapColor;
        return this;
    }

    public OptionsPickerBuilder setItemVisibleCount(int itemCount) {
        params.itemCount = itemCount;
        return this;
    }

    public OptionsPickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        params.lineSpacingMultiplier = lineSpacingMultiplier;
        return this;
    }

    public OptionsPickerBuilder setOptionsSelectChangeListener(OnOptionsSelectChangeListener listener) {
        params.optionsChangeListener = listener;
        return this;
    }

    /** False keeps the picker open on a touch outside it. */
    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) {
        params.outSideCancelable = cancelable;
        return this;
    }

    /** The colour of the dimmed screen behind the picker. */
    public OptionsPickerBuilder setOutSideColor(int outSideColor) {
        params.outSideColor = outSideColor;
        return this;
    }

    /**
     * Stored alongside the two listeners given to the constructor, not in place of them.
     */
    public OptionsPickerBuilder setLayoutRes(CustomListener customListener) {
        params.customListener = customListener;
        return this;
    }

    /** The first wheel's initial index. */
    public OptionsPickerBuilder setSelectOptions(int option1) {
        params.option1 = option1;
        return this;
    }

    /** Text size of the cancel and confirm buttons. */
    public OptionsPickerBuilder setSubCalSize(int textSizeSubmit) {
        params.textSizeSubmit = textSizeSubmit;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int submitColor) {
        params.submitColor = submitColor;
        return this;
    }

    /** Colour of the selected (centre) item text. */
    public OptionsPickerBuilder setTextColorCenter(int textColorCenter) {
        params.textColorCenter = textColorCenter;
        return this;
    }

    public OptionsPickerBuilder setTextColorOut(int outerTextColor) {
        params.outerTextColor = outerTextColor;
        return this;
    }

    public OptionsPickerBuilder setTitleBgColor(int titleBgColor) {
        params.titleBgColor = titleBgColor;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int titleColor) {
        params.titleColor = titleColor;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int contentTextSize) {
        params.textSizeContent = contentTextSize;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        params.titleText = titleText;
        return this;
    }
}
