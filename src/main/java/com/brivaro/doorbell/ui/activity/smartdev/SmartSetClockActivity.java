/*
 * Edits one timer for the smart plug and hands it back to the caller, either as a hex entry or as
 * a delay in seconds. onCreate reads the clock's type and sequence number, sets the four hour and
 * minute pickers to 0, and shows only the pickers and day boxes that type uses. Saving packs the
 * picker values, the type and the week mask from weekMask into one string. For a delay-off it
 * instead turns the start pickers into seconds. It then returns result 1001 and closes.
 */
package com.brivaro.doorbell.ui.activity.smartdev;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.util.HexBinaryUtils;

/**
 * The smart plug's clock editor, opened by SmartClockActivity with the clock's type ("type": 1 on
 * at a time, 2 off at a time, 3 and 4 a period from a start to an end time, 5 a delay-off) and
 * the next sequence number ("number"). Saving returns result 1001 with the clock entry as
 * SmartClockActivity reads it ("type" true, "clock_res": status "01", start hour and minute, end
 * hour and minute, type, week mask, and for types 1 and 2 the sequence number, all in hex), or for
 * a delay-off "type" false and "clock_res" the delay in seconds. With no day ticked the clock runs
 * once (the mask's first bit); else on the ticked days.
 */
public class SmartSetClockActivity extends BaseActivity {

    /** The week mask's bit of each day check box, Monday first (mask: mode, Sat, Fri, Thu, Wed, Tue, Mon, Sun). */
    private static final int[] DAY_BITS = {6, 5, 4, 3, 2, 1, 7};

    private NumberPicker startHour;
    private NumberPicker startMinute;
    private NumberPicker endHour;
    private NumberPicker endMinute;
    private CheckBox[] days;
    /**
     * Defaults to 1 (on at a time) when the caller passes no type; it chooses the pickers, the
     * title and the result's form.
     */
    private int type;
    /**
     * Written only for types 1 and 2, through toHex16 at the end of the entry; defaults to 1.
     */
    private int number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first: the title bar (set up with the layout) names the clock's type.
        type = getIntent().getIntExtra("type", 1);
        number = getIntent().getIntExtra("number", 1);
        setContentLayout(R.layout.activity_smart_set_clock);

        startHour = initPicker((NumberPicker) findViewById(R.id.np_start_hour), 23);
        startMinute = initPicker((NumberPicker) findViewById(R.id.np_start_minute), 59);
        endHour = initPicker((NumberPicker) findViewById(R.id.np_end_hour), 23);
        endMinute = initPicker((NumberPicker) findViewById(R.id.np_end_minute), 59);
        // Types 1 and 5 use the first time only, type 2 the second only; periods use both.
        int start = type == 2 ? View.GONE : View.VISIBLE;
        int end = type == 1 || type == 5 ? View.GONE : View.VISIBLE;
        startHour.setVisibility(start);
        startMinute.setVisibility(start);
        endHour.setVisibility(end);
        endMinute.setVisibility(end);

        days = new CheckBox[] {(CheckBox) findViewById(R.id.cb_monday), (CheckBox) findViewById(R.id.cb_tuesday),
                (CheckBox) findViewById(R.id.cb_wednesday), (CheckBox) findViewById(R.id.cb_thursday),
                (CheckBox) findViewById(R.id.cb_friday), (CheckBox) findViewById(R.id.cb_saturday),
                (CheckBox) findViewById(R.id.cb_sunday)};
        int[] dayNames = {R.string.socket_timing_monday, R.string.socket_timing_tuesday, R.string.socket_timing_wednesday,
                R.string.socket_timing_thursday, R.string.socket_timing_friday, R.string.socket_timing_saturday,
                R.string.socket_timing_weekday};
        for (int i = 0; i < days.length; i++) {
            days[i].setText(dayNames[i]);
            // A delay-off has no week mask, so its day boxes are hidden.
            days[i].setVisibility(type == 5 ? View.GONE : View.VISIBLE);
        }

        Button save = findViewById(R.id.btn_save_clock);
        save.setText(R.string.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClock();
            }
        });
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        int title = R.string.add_clock_open;
        if (type == 2) {
            title = R.string.add_clock_close;
        } else if (type == 3) {
            title = R.string.add_clock_time_open;
        } else if (type == 4) {
            title = R.string.add_clock_time_close;
        } else if (type == 5) {
            title = R.string.plug_clock_countdown;
        }
        getTitleView().setText(title);
    }

    /**
     * Every picker starts at 0. The hour pickers allow 0 to 23 and the minute pickers 0 to 59.
     */
    private NumberPicker initPicker(NumberPicker picker, int max) {
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(0);
        return picker;
    }

    /** The week mask as two hex digits: "80" (once) when no day is ticked, else the ticked days' bits. */
    private String weekMask() {
        // Index 0 is the highest bit of the byte, so the string reads in the order given for
        // DAY_BITS.
        char[] bits = "00000000".toCharArray();
        boolean any = false;
        // For example, ticking Monday and Friday sets indexes 6 and 2, giving "00100010", which is
        // 34 (0x22).
        for (int i = 0; i < days.length; i++) {
            if (days[i].isChecked()) {
                bits[DAY_BITS[i]] = '1';
                any = true;
            }
        }
        if (!any) {
            // With no day ticked only the first bit is set: "10000000", which is 128 (0x80).
            bits[0] = '1';
        }
        return HexBinaryUtils.toHexByte(Integer.parseInt(new String(bits), 2));
    }

    private void saveClock() {
        Intent result = new Intent();
        if (type == 5) {
            result.putExtra("type", false);
            // The delay uses the start pickers as hours and minutes. For example, 1 h 30 min gives
            // (60 + 30) × 60 = 5400 seconds; the largest is 23:59, which is 86340.
            result.putExtra("clock_res", (startHour.getValue() * 60 + startMinute.getValue()) * 60);
        } else {
            // Hidden pickers are written as 0, so an "off" clock carries 00:00 as its start and an
            // "on" clock 00:00 as its end.
            int sh = type == 2 ? 0 : startHour.getValue();
            int sm = type == 2 ? 0 : startMinute.getValue();
            int eh = type == 1 ? 0 : endHour.getValue();
            int em = type == 1 ? 0 : endMinute.getValue();
            // For example, type 1 at 07:30 on Monday only gives the bytes 01, 07, 30, 00, 00, 01
            // and 2 (Monday's bit), each as hex, followed by the sequence number.
            String entry = "01" + HexBinaryUtils.toHexByte(sh) + HexBinaryUtils.toHexByte(sm)
                    + HexBinaryUtils.toHexByte(eh) + HexBinaryUtils.toHexByte(em)
                    + HexBinaryUtils.toHexByte(type) + weekMask();
            if (type == 1 || type == 2) {
                entry += HexBinaryUtils.toHex16(number);
            }
            result.putExtra("type", true);
            result.putExtra("clock_res", entry);
        }
        // The caller expects result code 1001 rather than RESULT_OK; closing without saving
        // returns no entry.
        setResult(1001, result);
        finish();
    }
}
