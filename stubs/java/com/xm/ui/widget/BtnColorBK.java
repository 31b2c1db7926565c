/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: its coloured
 * button; a plain Button here.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class BtnColorBK extends android.widget.Button {
    public BtnColorBK(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
