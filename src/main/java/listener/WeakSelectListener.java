/*
 * Callback pair that gives the position of the tapped row for a click and for a long click.
 */
package listener;

/** Taps on a row of a selection list (week days, accounts): a click and a long click. */
public interface WeakSelectListener {

    void onItemClick(int position);

    void onItemLongClick(int position);

}
