/*
 * OptionsPicker calls this before dismissing itself. The indices are zero-based wheel positions.
 */
package app.picker.listener;

import android.view.View;

/** The options picker's confirm button: the selected index of each wheel. */
public interface OnOptionsConfirmListener {

    void onOptionsSelect(int options1, int options2, int options3, View v);

}
