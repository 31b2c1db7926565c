/*
 * A single optional hook whose empty default lets implementors ignore time choices.
 */
package listener;

/** The option picker's chosen time or date, as display text; a screen that never opens the time picker keeps the no-op. */
public interface DisplayTarget {

    default void onTimeSelected(String time) {
    }

}
