/*
 * Gives every item the same four offsets, looked up fresh from the map on each call.
 */
package com.brivaro.doorbell.tools;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;

/**
 * Item spacing read, on every layout, from a map that the owner may change: the keys
 * "left_decoration", "right_decoration", "top_decoration" and "bottom_decoration" hold pixels.
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Held as passed in and not copied, so the owner's later changes to the map apply on the next
     * layout pass.
     */
    private final Map spaces;

    public RecyclerViewSpacesItemDecoration(Map spaces) {
        this.spaces = spaces;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space("left_decoration");
        outRect.right = space("right_decoration");
        outRect.top = space("top_decoration");
        outRect.bottom = space("bottom_decoration");
    }

    private int space(String key) {
        Object value = spaces.get(key);
        // A missing key, a null value or a non-Integer value such as 8L gives 0.
        return value instanceof Integer ? (Integer) value : 0;
    }
}
