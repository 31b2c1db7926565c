/*
 * A RelativeLayout subclass that adds nothing beyond the two standard constructors, so it behaves
 * exactly like RelativeLayout, whether inflated from XML or built in code.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The video-loading panel's RelativeLayout; its screen only shows and hides it.
 */
public class CustomRelativeLayout extends RelativeLayout {
    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
