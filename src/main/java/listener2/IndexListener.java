/*
 * Single-method callback that is handed an int index when it changes.
 */
package listener2;

public interface IndexListener {
    void onIndexChanged(int index);
}
