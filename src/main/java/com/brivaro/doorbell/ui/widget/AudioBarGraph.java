/*
 * Draws rectCount vertical bars shaded with a gradient, spread across the middle 60% of the view's
 * width. onSizeChanged derives the per-bar slot width and the shader from the final size, and
 * onDraw uses them. Each bar's top edge comes from the array given to setCurrentHeight, so a
 * larger value draws a shorter bar. onDraw schedules its own redraw every delayTime ms, so new
 * heights show on the next frame without an invalidate call.
 */
package com.brivaro.doorbell.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.brivaro.doorbell.R;

public class AudioBarGraph extends View {

    private  int bottomColor;
    private  int topColor;

    private int barSpacing;
    private LinearGradient barGradient;
    private float rectOffset = 5;
    private int rectCount = 5;
    private int viewWidth;
    private int viewHeight;
    private final Paint barPaint = new Paint();
    private float[] currentHeights;
    /**
     * Milliseconds between redraws, read from the delayTime attribute (default 100).
     */
    private final int delayTime;

    public AudioBarGraph(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioBarGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AudioBarGraph);
        rectCount = array.getInt(R.styleable.AudioBarGraph_rectCount, 5);
        rectOffset = array.getFloat(R.styleable.AudioBarGraph_rectOffset, 3);
        delayTime = array.getInt(R.styleable.AudioBarGraph_delayTime, 100);
        topColor = array.getColor(R.styleable.AudioBarGraph_topColor, Color.WHITE);
        bottomColor = array.getColor(R.styleable.AudioBarGraph_bottomColor, Color.WHITE);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentHeights != null) {
            for (int i = 0; i < rectCount; i++) {
                // Starts after a 20% left margin plus one slot per bar, with rectOffset cut from
                // the bar's left side as a gap. For example, width 500 and 5 bars give slots of 60
                // starting at 100, so bar 0 spans 100 + rectOffset to 160. The array must hold at
                // least rectCount values.
                float left = (float) (viewWidth * 0.4 / 2 + barSpacing * i + rectOffset);
                float top = 0 + currentHeights[i];
                float right = (float) (viewWidth * 0.4 / 2 + barSpacing * (i + 1));
                canvas.drawRect(left, top, right, viewHeight, barPaint);
            }
        } else {
            for (int i = 0; i < rectCount; i++) {
                float left = (float) (viewWidth * 0.4 / 2 + barSpacing * i + rectOffset);
                float top = 0;
                float right = (float) (viewWidth * 0.4 / 2 + barSpacing * (i + 1));
                canvas.drawRect(left, top, right, viewHeight, barPaint);
            }
        }
        // Keeps the redraw loop running for as long as the view is drawn.
        postInvalidateDelayed(delayTime);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Any mode other than EXACTLY, including wrap_content, falls back to 200 px.
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSpecSize;
        } else {
            width = 200;
        }
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSpecSize;
        } else {
            height = 200;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // Truncated to int, so a few pixels at the right end of the 60% band may stay empty.
        barSpacing = (int) (viewWidth * 0.6 / rectCount);
        // Built here because it depends on the final size. The gradient runs from the origin to
        // (barSpacing, viewHeight) in view coordinates, and CLAMP holds the end colours beyond
        // that line.
        barGradient = new LinearGradient(0, 0, barSpacing, viewHeight, topColor, bottomColor, Shader.TileMode.CLAMP);
        barPaint.setShader(barGradient);
    }

    public void setCurrentHeight(float[] currentHeights) {
        // The array is stored as is, so later writes to it by the caller show on the next
        // scheduled redraw.
        this.currentHeights = currentHeights;
    }

}
