/*
 * Lets the user drag out a rectangle and fills it with a mosaic of random light gray blocks. Touch
 * down and move update the start and end corners and redraw. onDraw orders the corners so any drag
 * direction works, and lifting the finger reports the raw corners to the OnRectDrawnListener.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

public class DrawRectView extends View {
    private float startX, startY, endX, endY;
    private Paint borderPaint;
    private int blockSize = 40;
    private Random random = new Random();
    private OnRectDrawnListener onRectDrawnListener;

    public interface OnRectDrawnListener {
        void onRectDrawn(float startX, float startY, float endX, float endY);
    }

    public DrawRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xffff0000); // 红色边框
        borderPaint.setStrokeWidth(4f);
        borderPaint.setAntiAlias(true);

    }

    /**
     * Zeroing all corners gives an empty rectangle, so drawMosaic's loops draw nothing.
     */
    public void reset(){
        this.startX=0f;
        this.startY=0f;
        this.endX=0f;
        this.endY=0f;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = Math.min(startX, endX);
        float top = Math.min(startY, endY);
        float right = Math.max(startX, endX);
        float bottom = Math.max(startY, endY);

        // Colors are picked again on every redraw, so the mosaic changes while the finger moves.
        drawMosaic(canvas, left, top, right, bottom);
    }

    /*
     * 在指定矩形内画马赛克
     */
    private void drawMosaic(Canvas canvas, float left, float top, float right, float bottom) {
        Paint paint = new Paint();

        // Blocks step by blockSize from the top-left, and the last row and column are clipped: a
        // 100-pixel-wide rectangle with size 40 draws blocks 40, 40 and 20 wide.
        for (float y = top; y < bottom; y += blockSize) {
            for (float x = left; x < right; x += blockSize) {
                // 为每个色块生成随机灰色
                int gray = random.nextInt(60) + 180; // 形成接近白色的浅灰色系
                paint.setColor(Color.rgb(gray, gray, gray));

                // 绘制马赛克块
                canvas.drawRect(x, y,
                        Math.min(x + blockSize, right),
                        Math.min(y + blockSize, bottom), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = event.getX();
                startY = event.getY();
                // Start and end begin at the same point, so nothing is drawn until the first move.
                endX = startX;
                endY = startY;
                invalidate();
                return true;

            case MotionEvent.ACTION_MOVE:
                endX = event.getX();
                endY = event.getY();
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
                if (onRectDrawnListener != null) {
                    // Corners are passed as touched, so startX can exceed endX after a drag up or
                    // to the left.
                    onRectDrawnListener.onRectDrawn(startX, startY, endX, endY);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    // 设置边框颜色（默认为红色）
    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    // 设置马赛克块大小
    public void setMosaicBlockSize(int size) {
        // Sizes of 2 or less are ignored and the current size stays.
        if (size > 2) { // 确保最小尺寸
            blockSize = size;
            invalidate();
        }
    }

    public void setOnRectDrawnListener(OnRectDrawnListener listener) {
        this.onRectDrawnListener = listener;
    }
}
