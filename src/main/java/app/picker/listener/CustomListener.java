/*
 * BasePickerDialog's constructor calls this with the root layout before any wheel exists.
 */
package app.picker.listener;

import android.view.View;

/** Lets the caller adjust the picker's content view once it is built. */
public interface CustomListener {

    void customLayout(View v);

}
