package com.xm.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the camera SDK's time-axis cell, which is not served: one span of the day (time
 * unit in seconds) with its start time written under a tick, and the recorded parts of the span
 * (data: rows of recording flags, a non-zero flag is a recorded slot) filled in.
 */
public class XMRecordView extends View {
    private final Paint recordPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int timeUnit;
    private char[][] data;
    private String showTime;
    private boolean show = true;
    private boolean lastTime;

    public XMRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recordPaint.setColor(Color.rgb(0x4c, 0xaf, 0x50));
        linePaint.setColor(Color.DKGRAY);
        linePaint.setTextSize(24);
    }

    public int getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(int timeUnit) {
        this.timeUnit = timeUnit;
    }

    public void setData(char[][] data) {
        this.data = data;
        invalidate();
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setShow(boolean show) {
        this.show = show;
        invalidate();
    }

    /** The last cell also marks where its span ends. */
    public void setLastTime(boolean lastTime) {
        this.lastTime = lastTime;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!show) {
            return;
        }
        int w = getWidth(), h = getHeight();
        if (data != null) {
            int slots = 0;
            for (char[] row : data) {
                slots += row == null ? 0 : row.length;
            }
            int i = 0;
            for (char[] row : data) {
                for (int j = 0; row != null && j < row.length; j++, i++) {
                    if (row[j] != 0 && slots > 0) {
                        canvas.drawRect((float) w * i / slots, h / 3f, (float) w * (i + 1) / slots, h, recordPaint);
                    }
                }
            }
        }
        canvas.drawLine(0, 0, 0, h / 3f, linePaint);
        if (lastTime) {
            canvas.drawLine(w - 1, 0, w - 1, h / 3f, linePaint);
        }
        if (showTime != null) {
            canvas.drawText(showTime, 4, h / 3f, linePaint);
        }
    }
}
