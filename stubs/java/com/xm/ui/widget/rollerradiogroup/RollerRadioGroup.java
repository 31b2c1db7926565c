/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: a roller of text
 * items; here a vertical list, where a tap selects the item and tells the listener its index.
 */
package com.xm.ui.widget.rollerradiogroup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class RollerRadioGroup extends LinearLayout {

    public interface OnRollerListener {
        void onItemSelected(RollerRadioGroup view, int value, int itemHeight);
    }

    private final List<String> data = new ArrayList<>();
    private OnRollerListener listener;

    public RollerRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(List<String> items) {
        data.clear();
        data.addAll(items);
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            final int index = i;
            final TextView item = new TextView(getContext());
            item.setText(data.get(i));
            item.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemSelected(this, index, item.getHeight());
                }
            });
            addView(item);
        }
    }

    public List<String> getData() {
        return data;
    }

    public void setOnRollerListener(OnRollerListener listener) {
        this.listener = listener;
    }
}
