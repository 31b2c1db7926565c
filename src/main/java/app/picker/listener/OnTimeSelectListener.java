/*
 * A single-method callback, so it can be given as a lambda.
 */
package app.picker.listener;

import android.view.View;

import java.util.Date;

/** The time picker's confirm button: the chosen date. */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);

}
