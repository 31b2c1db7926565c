/*
 * Builds the floating marker as a centred white TextView on a gray background, and lets callers
 * set its text freely or as a percentage.
 */
package com.xm.ui.widget.data;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.brivaro.doorbell.R;

public class TextViewFloater extends Floater<TextView> {
    public TextViewFloater(Context context, AttributeSet attrs, int defStyle, String name) {
        super(context, attrs, defStyle, name);
    }

    @Override
    protected void createMarker(Context context) {
        mMarker = new TextView(context);

        mMarker.setTextColor(Color.WHITE);
        mMarker.setGravity(Gravity.CENTER);
        mMarker.setBackgroundColor(getResources().getColor(R.color.cover_gray));
    }

    public void setOtherContent(String s){
        mMarker.setText(s);
    }
    public void setProgressText(int progress) {
        // Nothing limits the value: 42 shows as "42%", and values below 0 or above 100 print as
        // they are.
        mMarker.setText(progress + "%");
    }
}
