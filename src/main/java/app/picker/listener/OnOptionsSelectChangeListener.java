/*
 * Fires on every wheel change with all three current indices, including unchanged ones.
 */
package app.picker.listener;

/** A wheel of the options picker settled on another item. */
public interface OnOptionsSelectChangeListener {

    void onOptionsSelectChanged(int options1, int options2, int options3);

}
