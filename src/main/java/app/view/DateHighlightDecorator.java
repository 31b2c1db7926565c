/*
 * Draws a dot under each calendar day in the given set; the calendar calls shouldDecorate per day
 * and decorate for those that match.
 */
package app.view;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

/** Marks the given days of a calendar view with a dot in the given colour (days that have records). */
public class DateHighlightDecorator implements DayViewDecorator {
    private final int color;
    private final HashSet<CalendarDay> dates;

    public DateHighlightDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        // A private copy: later changes to the caller's collection do not affect the marks, and
        // lookups are hash-based.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // A dot of radius 5 in the stored colour.
        view.addSpan(new DotSpan(5, color));
    }
}
