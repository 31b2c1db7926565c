/*
 * An EditText that draws a 2 px line in the divider colour under its content, after the normal
 * text drawing.
 */
package com.brivaro.doorbell.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.brivaro.doorbell.commons.R;

/**
 * Description :  重写底部有横线的编辑框
 */
@SuppressLint("AppCompatCustomView")
public class LineEditText extends EditText {
    private final Paint linePaint;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint = new Paint();
        linePaint.setStrokeWidth(2.0F);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(context.getResources().getColor(R.color.view_divider_color));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Offsets are raw pixels, not density-scaled: for a 600 x 120 view the line runs from x
        // 100 to 570 at y 115.
        int left = 100;
        int right = getWidth() - 30;
        int bottom = getHeight() - 5;
        canvas.drawLine(left,bottom,right,bottom,linePaint);

    }
}
