/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: a two-state tab
 * button: btnValue 1 is checked (shown selected), 0 unchecked. A tap only reaches the click listener.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ButtonCheck extends android.widget.Button {
    private int btnValue;

    public ButtonCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getBtnValue() {
        return btnValue;
    }

    public void setBtnValue(int value) {
        btnValue = value;
        setSelected(value == 1);
    }
}
