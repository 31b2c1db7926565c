/*
 * Three row callbacks; delete has an empty default, so implementors may ignore it.
 */
package listener;

/** Taps on a feeding-plan row: its on/off switch, the row itself, and deleting it. */
public interface PlanItemListener {

    void onSwitchClick(int position);

    void onPlanClick(int position);

    default void onPlanDelete(int position) {
    }

}
