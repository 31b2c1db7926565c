package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The message and record lists' ListView; its screens use it as a plain ListView (adapter, empty
 * view, selection, visibility, layout params).
 */
public class SingleLayoutListView extends ListView {
    public SingleLayoutListView(Context context) {
        super(context);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
