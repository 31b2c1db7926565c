/*
 * Same shape as AlarmTypeListener; the type string tells which lock list to act on.
 */
package listener;

/** "Select all" from the message manager's left button for the lock message lists; type names the list ("lockMessageType", "lockAlarmMessageType"). */
public interface EditStateListener {

    void selectAll(boolean isChecked, String type);

}
