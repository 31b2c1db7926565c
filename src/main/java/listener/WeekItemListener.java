/*
 * Turns a clock row's generic item click into a week-day choice for the feeding-clock screen.
 */
package listener;

/**
 * The feeding-clock screen's row actions: delete a clock, and pick a week day of a clock. The week
 * rows report through the adapters' ClockItemListener: a tap is onWeekChoose.
 */
public interface WeekItemListener extends ClockItemListener {

    void deleteClock(int position);

    void onWeekChoose(int position, int day, int type);

    @Override
    default void onItemClick(int position, int type, int state) {
        // The click's type arrives as day and its state as type, in the same order.
        onWeekChoose(position, type, state);
    }

}
