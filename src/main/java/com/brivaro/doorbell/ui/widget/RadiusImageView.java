/*
 * Clips an image view's drawing to a rounded rectangle whose four corners each use their own
 * radius. onLayout records the view size. onDraw builds a closed path of four straight edges
 * joined by quadratic corner curves, clips the canvas to it, and then lets the image view draw
 * inside that clip. If the view is too small for the radii, the image is drawn unclipped.
 */
package com.brivaro.doorbell.ui.widget;

import android.graphics.Canvas;
import android.graphics.Path;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 4个角使用各自的圆角半径裁剪图片
 */
public class RadiusImageView extends AppCompatImageView {
    /**
     * Corner radii in pixels; each one both trims its corner and feeds the minimum-size check in
     * onDraw.
     */
    private int radiusTopLeft;
    private int radiusTopRight;
    private int radiusBottomRight;
    private int radiusBottomLeft;
    private float viewWidth; //view 宽度
    private float viewHeight;  //view 高度

    protected RadiusImageView() {
        super(null);
    }

    @Override
    protected void onLayout (boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Cached here so that onDraw uses the size from the latest layout pass.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw (Canvas canvas) {
        // Example with radii TL 10, TR 20, BR 30, BL 5: the horizontal minimum is
        // max(10,5)+max(20,30)=40 and the vertical minimum is max(10,20)+max(5,30)=50. The width
        // must be at least 40 and the height strictly more than 50, so opposite corner curves
        // cannot overlap.
        int minSizeHor = Math.max(radiusTopLeft, radiusBottomLeft) + Math.max(radiusTopRight, radiusBottomRight);
        int minSizeVertical = Math.max(radiusTopLeft, radiusTopRight) + Math.max(radiusBottomLeft, radiusBottomRight);
        if (viewWidth >= minSizeHor && viewHeight > minSizeVertical) {
            Path path = new Path();

            //Top edge  顶边
            path.moveTo(radiusTopLeft, 0);
            path.lineTo(viewWidth - radiusTopRight, 0);
            // The control point sits on the view's corner, so the curve bends from the edge toward
            // the next edge like a rounded corner.
            path.quadTo(viewWidth, 0, viewWidth, radiusTopRight);

            //Right edge   右边
            path.lineTo(viewWidth, viewHeight - radiusBottomRight);
            path.quadTo(viewWidth, viewHeight, viewWidth - radiusBottomRight, viewHeight);

            //Bottom edge   底边
            path.lineTo(radiusBottomLeft, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - radiusBottomLeft);

            //Left side   左边
            path.lineTo(0, radiusTopLeft);
            path.quadTo(0, 0, radiusTopLeft, 0);

            // Clipping happens before super.onDraw, so the image pixels outside the path are not
            // painted.
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
