/*
 * Receives only the first two wheel indices; the third is not passed.
 */
package app.picker.listener;

import android.view.View;

/** The options picker's cancel button: the wheels' indices when it was pressed. */
public interface OnOptionsClickListener {

    void onOptionsClick(int options1, int options2, View v);

}
