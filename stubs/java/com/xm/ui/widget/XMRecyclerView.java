package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the camera SDK's time-axis list, which is not served: a plain RecyclerView.
 */
public class XMRecyclerView extends RecyclerView {

    public XMRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
