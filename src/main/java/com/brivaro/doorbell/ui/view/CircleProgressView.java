/*
 * Draws a filled radial-gradient disc inside a dashed ring, and shows progress by painting the
 * background color over the ring counter-clockwise from the top. onMeasure caches the view size
 * that onDraw uses, and setProgress turns a percentage into the covered sweep angle and redraws.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private Paint paint;
    private int sweepAngle = 0;
    private int progressColor= 0xff44c1ff;
    private int bgColor = 0xffeeeeee;
    private int centerColor = 0xff0c8aff;
    private int edgeColor = 0xffffffff;

    private int strokeWidth = 14;//进度宽度
    private int bgStrokeWidth = 14;//背景宽度

    private int viewWidth = 0;
    private int viewHeight = 0;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    private void initPaint(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        //Style.FILL：填充内部
        //Style.FILL_AND_STROKE：填充内部和描边
        //Style.STROKE：仅描边
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int b = 30;
        // The disc radius leaves room for half the stroke and a further 30 pixels: a 300 by 300
        // view with stroke 14 gives 150 - 7 - 30 = 113.
        int r = (Math.min(viewWidth, viewHeight) / 2) - (strokeWidth / 2) - b;

        RadialGradient radialGradient = new RadialGradient(viewWidth / 2, viewHeight / 2, r,
                centerColor, edgeColor, Shader.TileMode.MIRROR);
        Paint pt = new Paint();
        pt.setShader(radialGradient);
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, r, pt);

        paint.setColor(progressColor);
        paint.setStrokeWidth(strokeWidth);
        PathEffect effects = new DashPathEffect(new float[]{14, 40}, 0); //第一个参数，代表虚线的绘制长度，第二个参数代表虚线之间的空白长度，第三个参数代表偏移量
        paint.setPathEffect(effects);
        RectF oval = new RectF(viewWidth / 2.0f - r, viewHeight / 2.0f - r, viewWidth / 2.0f + r, viewHeight / 2.0f + r);
        // set replaces the bounds just computed from r, so both arcs use a rectangle inset by
        // strokeWidth from the view edges. At 300 by 300 that is 14 to 286, a radius of 136,
        // outside the 113 disc.
        oval.set(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);
        canvas.drawArc(oval, 270, -360.0f, false, paint);

        // The paint keeps the dash effect, so the background arc covers the ring dash by dash,
        // starting at 268 degrees and sweeping sweepAngle degrees counter-clockwise.
        paint.setColor(bgColor);
        paint.setStrokeWidth(bgStrokeWidth);
        int offset = 2;
        canvas.drawArc(oval, 270 - offset, -sweepAngle, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    public void setProgress(float progress) {
        // For example, 25 gives 90 degrees. An angle of 0 (progress below about 0.28) or progress
        // above 100 leaves the previous sweep, though the view still redraws.
        int angle = (int) (1.0 * progress / 100 * 360);
        if (angle != 0 && progress <= 100) {
            sweepAngle = angle;
        }
        invalidate();
    }

    public void setStrokeWidth(int w) {
        strokeWidth = w;
        invalidate();
    }
}
