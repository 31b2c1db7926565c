/*
 * Mutable set of public settings for a wheel picker, read by whatever code builds the picker view.
 * The constructor fills style defaults and picks either the options layout or the time layout.
 * Fields it leaves alone keep Java defaults. So option1 to option3, itemCount, the year, month and
 * day bounds, and offset start at 0, while context, the listeners, the calendars and decorView
 * start null until a caller sets them.
 */
package picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.brivaro.doorbell.R;
import com.contrarywind.view.WheelView;

import app.picker.listener.CustomListener;
import app.picker.listener.OnOptionsClickListener;
import app.picker.listener.OnOptionsConfirmListener;
import app.picker.listener.OnOptionsSelectChangeListener;
import app.picker.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public int backgroundColor;
    public int dividerColor;
    public boolean cyclic;
    public Context context;
    public OnOptionsConfirmListener timeSelectListener;
    public OnOptionsSelectChangeListener optionsChangeListener;
    public OnOptionsClickListener optionsSelectListener;
    public CustomListener customListener;
    public OnTimeSelectListener onTimeSelectListener;
    public boolean outSideCancelable = true;
    public int outSideColor = -1;
    public boolean isRestoreItem;
    public int option1;
    public int option2;
    public int option3;
    public String cancelText;
    public String submitText;
    public Calendar selectedDate;
    public Calendar startDate;
    public Calendar endDate;
    public int gravity;
    public int submitColor;
    public int cancelColor;
    public int textSizeSubmit;
    public int textSizeTitle;
    public int textSizeContent;
    public int centerTextColor;
    public int outerTextColor;
    public int textColorCenter;
    public float lineSpacingMultiplier;
    public int itemCount;
    public boolean isCenterTextLocked;
    public boolean isDialog = false;
    public boolean isCyclicYear = false;
    public boolean isCyclicMonth = false;
    public ViewGroup decorView;
    public int layoutId;

    public int startYear;
    public int endYear;
    public int startMonth;
    public int endMonth;
    public int startDay;
    public int endDay;
    public String labelYear;
    public String labelMonth;
    public String labelDay;
    public boolean[] optionsVisible;
    public String labelHours;
    public String labelMinutes;
    public String labelSeconds;
    public String pickerTitle;
    public int textColorHours;
    public int textColorMinutes;
    public int textColorSeconds;
    public String pickerSubtitle;

    public boolean isDrawDivider;
    public int titleColor;
    public int gravityPosition;
    public boolean isHighlightedText;
    public boolean isPickerDialog;
    public Typeface typeface;
    public int dividerGapColor;
    public boolean isLunar;
    public int offset;
    public int lineSpacing;
    public View.OnClickListener onClickListener;
    public String titleText;
    public String titleSubtext;
    public WheelView.DividerType dividerType;
    public int dividerDistance;
    public int titleBgColor;
    public boolean isCenterLabel;

    /**
     * @param type 为 1 时使用选项布局，否则使用时间布局
     */
    public PickerOptions(int type) {
        // Each color literal has alpha FF, so every default color is fully opaque.
        cancelColor = 0xFF057DFF;
        submitColor = 0xFF057DFF;
        titleColor = 0xFF000000;
        backgroundColor = 0xFFFFFFFF;
        titleBgColor = 0xFFF5F5F5;
        // The submit text size starts at 17, one below the content and title sizes of 18.
        textSizeSubmit = 17;
        textSizeContent = 18;
        textSizeTitle = 18;
        centerTextColor = 0xFFA8A8A8;
        outerTextColor = 0xFF2A2A2A;
        dividerGapColor = 0xFFD5D5D5;
        textColorCenter = 0xFFFFFFFF;
        lineSpacingMultiplier = 1.6f;
        isCenterTextLocked = false;
        isDrawDivider = true;
        isCenterLabel = false;
        isHighlightedText = false;
        isLunar = false;
        typeface = Typeface.MONOSPACE;
        // Six flags, of which only the first three start true. The field is public, so callers can
        // replace the whole array.
        optionsVisible = new boolean[]{true, true, true, false, false, false};
        dividerType = WheelView.DividerType.FILL;
        dividerDistance = 9;
        // These four flags already start false from their field initializers, so the constructor
        // keeps that value.
        isDialog = false;
        isPickerDialog = false;
        isCyclicYear = false;
        isCyclicMonth = false;
        gravity = Gravity.CENTER;
        // Only type 1 selects the options layout; 0, 2 or any other value falls back to the time
        // layout.
        if (type == 1) {
            layoutId = R.layout.pickerview_options;
        } else {
            layoutId = R.layout.pickerview_time;
        }
    }
}
