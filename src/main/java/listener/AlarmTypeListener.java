/*
 * One callback; isChecked tells whether all rows should be ticked or cleared.
 */
package listener;

/** "Select all" from the message manager's left button for the alarm message list; type is "alarmMessageType". */
public interface AlarmTypeListener {

    void selectAll(boolean isChecked, String type);

}
