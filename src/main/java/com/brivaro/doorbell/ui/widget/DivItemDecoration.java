/*
 * Adds a fixed gap below each RecyclerView item and, if asked, leaves the item at adapter position
 * 0 without one.
 */
package com.brivaro.doorbell.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DivItemDecoration extends RecyclerView.ItemDecoration  {
    private final int spacing;
    private final boolean skipFirst;//是否跳过第一个item
    public DivItemDecoration(int spacing, boolean skipFirstLineTopSpacing) {
        this.spacing = spacing;
        this.skipFirst = skipFirstLineTopSpacing;
    }
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        // A view with no adapter position gets NO_POSITION (-1), not 0, so it still gets the gap.
        if (skipFirst && childAdapterPosition == 0) {
            return;
        }
        // Only the bottom edge is set, so gaps fall between items and after the last item.
        outRect.bottom = this.spacing;
    }
}
