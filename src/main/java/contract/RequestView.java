/*
 * A single-method callback contract for taps on community feed rows.
 */
package contract;

/** A tap on a community feed row: the action type, its data (a URL or id) and the row. */
public interface RequestView {

    void onItemClick(int type, String data, int position);

}
