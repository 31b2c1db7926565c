/*
 * A tap callback plus an optional long-press hook whose default does nothing.
 */
package listener;

/** Taps on the rows of the app's list adapters: the row's position, its kind and a state or action code. */
public interface ClockItemListener {

    void onItemClick(int position, int type, int state);

    default void onItemLongClick(int position) {
    }

}
