/*
 * A single optional hook whose empty default lets implementors ignore interval choices.
 */
package listener;

/** The option picker's choice of an alarm / reminder interval; a screen that never opens the interval picker keeps the no-op. */
public interface AlarmSettings {

    default void onIntervalSelected(int value) {
    }

}
