/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: its password input
 * row: an XMEditText whose text is hidden.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

public class XMPwdEditText extends XMEditText {
    public XMPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }
}
