/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: its input row: an
 * EditText inside a frame; getEditText gives the text typed.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

public class XMEditText extends FrameLayout {
    protected final EditText input;

    public XMEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        input = new EditText(context, attrs);
        input.setId(NO_ID);
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getEditText() {
        return input.getText().toString();
    }
}
