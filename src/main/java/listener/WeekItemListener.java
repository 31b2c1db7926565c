package listener;

/** The feeding-clock screen's row actions: delete a clock, and pick a week day of a clock. */
public interface WeekItemListener {

    void deleteClock(int position);

    void onWeekChoose(int position, int day, int type);

}
