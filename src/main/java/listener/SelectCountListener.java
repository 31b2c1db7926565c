/*
 * One callback carrying the new selection count and an int that names the list.
 */
package listener;

/** The number of selected rows in an edit list changed: how many are selected, and of which list (0 PIR, 1 lock alarm, 2 lock message). */
public interface SelectCountListener {

    void onCountChanged(int selectCount, int count);

}
