/*
 * Works on a single ViewGroup child of the scroll view that holds the items, resizing them in
 * place. The horizontal scrollbar is hidden.
 */
package com.brivaro.doorbell.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * The call screen's scrolling row of monitor controls. setLayoutMode spaces its items for the screen
 * class (0: up to 540 px wide, 1: up to 960 px, 2: wider) and orientation; scrollToOffset follows a
 * drag on the video.
 */
public class CustomMonitorMenu extends HorizontalScrollView {

    /**
     * Dips for each mode, scaled to pixels by the display density. Mode 1 on a density-2 screen
     * gives 16 px.
     */
    private static final int[] ITEM_SPACING_DP = {4, 8, 12};

    public CustomMonitorMenu(Context context) {
        this(context, null);
    }

    public CustomMonitorMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    /**
     * Spaces the items of the row: in portrait each takes an equal share of the width when they
     * fit, in landscape they keep their own width with the spacing of the screen class.
     */
    public void setLayoutMode(int mode, boolean portrait, int width, int height) {
        // Without a ViewGroup as the first child there are no items to space, so the call does
        // nothing.
        if (getChildCount() == 0 || !(getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup row = (ViewGroup) getChildAt(0);
        int count = row.getChildCount();
        if (count == 0) {
            return;
        }
        // The mode is clamped to 0..2, so a mode of 5 uses 12 dp.
        int spacing = (int) (ITEM_SPACING_DP[Math.max(0, Math.min(2, mode))] * getResources().getDisplayMetrics().density);
        // In portrait each item gets an equal share less both margins. A width of 1080 px with 5
        // items and 16 px spacing gives 216 - 32 = 184 px. The result is kept at 0 or more when
        // the spacing exceeds the share.
        int itemWidth = portrait ? Math.max(0, width / count - 2 * spacing) : ViewGroup.LayoutParams.WRAP_CONTENT;
        for (int i = 0; i < count; i++) {
            View item = row.getChildAt(i);
            ViewGroup.LayoutParams params = item.getLayoutParams();
            // Margins apply only when the item's parent uses margin layout params; the width is
            // still set either way.
            if (params instanceof MarginLayoutParams) {
                ((MarginLayoutParams) params).leftMargin = spacing;
                ((MarginLayoutParams) params).rightMargin = spacing;
            }
            if (params != null) {
                params.width = itemWidth;
                // Assigning the params back triggers a new layout with the changed width.
                item.setLayoutParams(params);
            }
        }
    }

    /** Scrolls the row by a drag's horizontal offset (the vertical one is ignored). */
    public void scrollToOffset(int x, int y) {
        // scrollBy goes through HorizontalScrollView's scrollTo, which keeps the position inside
        // the content width.
        scrollBy(x, 0);
    }
}
