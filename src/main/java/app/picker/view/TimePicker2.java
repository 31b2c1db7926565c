/*
 * Shows three wheels for a date limited to a range, and keeps the year, month and day fields as
 * the only selection state. Each wheel listener updates its field and then calls refresh, which
 * clamps the date into the range and rebuilds every wheel from the fields, so the lists always
 * match what the clamped date allows. Confirm builds a Calendar from the fields, passes it to the
 * time listener if one is set, and closes the picker either way.
 */
package app.picker.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import picker.PickerOptions;

/**
 * Year, month and day wheels between the range's first and last day (default: the next ten
 * years). Confirm reports the chosen date and closes the picker.
 */
public class TimePicker2 extends BasePickerDialog {
    /**
     * Holds the caller's start Calendar itself when one is given; end is a fresh clone only in the
     * default case, so adding ten years never moves start.
     */
    private final Calendar start;
    private final Calendar end;
    private final WheelView yearWheel;
    private final WheelView monthWheel;
    private final WheelView dayWheel;
    private int year;
    private int month;
    private int day;

    public TimePicker2(final PickerOptions params) {
        super(params);
        start = params.startDate != null ? params.startDate : Calendar.getInstance();
        if (params.endDate != null) {
            end = params.endDate;
        } else {
            end = (Calendar) start.clone();
            end.add(Calendar.YEAR, 10);
        }
        // A selected date outside the range is accepted here and pulled into it by the refresh at
        // the end of the constructor.
        Calendar initial = params.selectedDate != null ? params.selectedDate : start;
        year = initial.get(Calendar.YEAR);
        month = initial.get(Calendar.MONTH);
        day = initial.get(Calendar.DAY_OF_MONTH);
        yearWheel = addWheel();
        monthWheel = addWheel();
        dayWheel = addWheel();
        yearWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Year positions count from the start year, so position 3 gives the start year
                // plus 3.
                year = start.get(Calendar.YEAR) + position;
                refresh();
            }
        });
        monthWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // Positions count from firstMonth() of the current year, which is where refresh
                // started the month list after the last year change.
                month = firstMonth() + position;
                refresh();
            }
        });
        dayWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int position) {
                // No refresh here, because no other wheel's range depends on the day.
                day = firstDay() + position;
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (params.onTimeSelectListener != null) {
                    Calendar chosen = Calendar.getInstance();
                    // Clearing first zeroes the time fields, so the reported Date is midnight of
                    // the chosen day in the default time zone.
                    chosen.clear();
                    chosen.set(year, month, day);
                    params.onTimeSelectListener.onTimeSelect(chosen.getTime(), v);
                }
                dismiss();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        refresh();
    }

    /** Moves the wheels to the given day. */
    public void setDate(Calendar date) {
        year = date.get(Calendar.YEAR);
        month = date.get(Calendar.MONTH);
        day = date.get(Calendar.DAY_OF_MONTH);
        refresh();
    }

    private int firstMonth() {
        return year == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) : 0;
    }

    private int lastMonth() {
        return year == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) : 11;
    }

    private int firstDay() {
        return year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) ? start.get(Calendar.DAY_OF_MONTH) : 1;
    }

    private int lastDay() {
        if (year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH)) {
            return end.get(Calendar.DAY_OF_MONTH);
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        // Days in that month with leap years counted, so February of a leap year gives 29.
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Clamps the chosen day into the range and refills the wheels. */
    private void refresh() {
        // Order matters: month limits depend on the year and day limits on both, so each clamp
        // uses the already clamped values before it. Example: with a start at month index 2, day
        // 15, a date in the start year with month 1 and day 10 becomes month 2, then day 15.
        year = Math.max(start.get(Calendar.YEAR), Math.min(end.get(Calendar.YEAR), year));
        month = Math.max(firstMonth(), Math.min(lastMonth(), month));
        day = Math.max(firstDay(), Math.min(lastDay(), day));
        yearWheel.setAdapter(new ArrayWheelAdapter(numbers(start.get(Calendar.YEAR), end.get(Calendar.YEAR), 0)));
        yearWheel.setCurrentItem(year - start.get(Calendar.YEAR));
        // Months are stored zero-based as Calendar uses them, and the last argument 1 shows them
        // as 1 to 12.
        monthWheel.setAdapter(new ArrayWheelAdapter(numbers(firstMonth(), lastMonth(), 1)));
        monthWheel.setCurrentItem(month - firstMonth());
        dayWheel.setAdapter(new ArrayWheelAdapter(numbers(firstDay(), lastDay(), 0)));
        dayWheel.setCurrentItem(day - firstDay());
    }

    private static List<String> numbers(int from, int to, int shown) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.valueOf(i + shown));
        }
        return list;
    }
}
