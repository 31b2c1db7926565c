/*
 * A ListView that adds one empty header View in each constructor, which shifts every adapter row
 * down by one list position.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The message and record lists' ListView; its screens use it as a plain ListView (adapter, empty
 * view, selection, visibility, layout params). It holds one (empty) header row, so the taps its
 * screens get on a row come at the row's index plus one, as they count.
 */
public class SingleLayoutListView extends ListView {
    public SingleLayoutListView(Context context) {
        super(context);
        // isSelectable false keeps the blank header from reacting to taps or selection.
        addHeaderView(new View(context), null, false);
    }

    public SingleLayoutListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addHeaderView(new View(context), null, false);
    }
}
