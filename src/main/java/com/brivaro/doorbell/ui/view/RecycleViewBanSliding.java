/*
 * A RecyclerView that measures itself to its full content height rather than to the height its
 * parent offers.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewBanSliding extends RecyclerView {
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, and with AT_MOST the
        // list grows to fit every item.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }

    protected RecycleViewBanSliding() {
        super(null);
    }

    public RecycleViewBanSliding(Context context) {
        super(context);
    }

    public RecycleViewBanSliding(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
