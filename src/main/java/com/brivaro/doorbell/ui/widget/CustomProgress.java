/*
 * Draws a horizontal bar split into 2 to 6 equal colored segments, capped at each end by a circle,
 * spanning the display width minus a fixed margin on each side. setQuadrants stores the segment
 * count and analysis type and requests a redraw, onMeasure caches the display width, and onDraw
 * sets the color of the one shared paint before each shape it draws. Counts 2, 3 and 6 pick colors
 * through setLevelColor, which reads the stored type, while counts 4 and 5 use fixed colors. Any
 * other count draws nothing.
 */
package com.brivaro.doorbell.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.Nullable;

import app.log.ToastLog;

public class CustomProgress extends View {

    private final String TAG = "CustomProgress";

    //象限个数
    private int quadrants = 2;
    private final Context context;
    private Paint paint;

    /**
     * 进度条绘制起始x坐标
     */
    private final int marginX = 65;

    /**
     * 进度条中心y坐标
     */
    private final int centerY = 40;

    /**
     * A radius of 20 around centerY 40 spans y 20 to 60, the same band as rectTop to rectBottom,
     * so the end circles look like rounded caps as thick as the bar.
     */
    private final int radius = 20;
    private final int rectTop = 20;
    private final int rectBottom = 60;

    /**
     * Compared case-sensitively in setLevelColor; when it is null or blank, every segment gets one
     * default color.
     */
    private String capabilityType;


    public CustomProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        initPaint();
    }

    /**
     * 画笔初始化
     */
    private void initPaint() {
        paint = new Paint();
        // Starting fill color; the count 4 and 5 branches of onDraw set this same value again for
        // their first segment, because earlier draws leave the paint holding another color.
        paint.setColor(Color.parseColor("#39B449"));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(30.0F);
    }


    private void setDarkGreenColor(){
        paint.setColor(Color.parseColor("#006400"));
    }

    private void setRedColor(){
        paint.setColor(Color.parseColor("#E44D42"));
    }

    private void setYellowColor(){
        paint.setColor(Color.parseColor("#FBBC09"));
    }

    // 按象限个数、分析类型和级别设置画笔颜色
    private void setLevelColor(int quadrants,int level){

        // The quadrants parameter, not the field, picks the branch. Each call only writes the
        // shared paint, so a count and type with no matching branch, such as count 2 with type
        // ecg, leaves the paint at its last color and the segment repeats the previous shape's
        // color.
        if (org.apache.commons.lang3.StringUtils.isBlank(capabilityType)){
            // 未设置分析类型时使用默认颜色
            ToastLog.logDebug(TAG, " 没有单项的分析类型，需要后面适配 ");
            paint.setColor(Color.parseColor("#72CE77"));
            return;
        }

        if (quadrants == 2){
            if (capabilityType.equals("whr")){
                if (level == 1){
                    paint.setColor(Color.parseColor("#72CE77"));
                } else if (level == 2){
                    paint.setColor(Color.parseColor("#FFAA4F"));
                }
            }
        } else if (quadrants == 3){
            // Levels 1 and 3 share a color, so the two outer segments match around a different
            // middle one.
            if (capabilityType.equals("ecg")){
                if (level == 1){
                    paint.setColor(Color.parseColor("#FFD370"));
                } else if (level == 2){
                    paint.setColor(Color.parseColor("#72CE77"));
                } else {
                    paint.setColor(Color.parseColor("#FFD370"));
                }
            } else if (capabilityType.equals("temperature")){
                if (level == 1){
                    paint.setColor(Color.parseColor("#72CE77"));
                } else if (level == 2){
                    paint.setColor(Color.parseColor("#FFAA4F"));
                } else {
                    paint.setColor(Color.parseColor("#FC595C"));
                }
            } else if (capabilityType.equals("blood_oxygen")){
                // Uses the same three colors as temperature in reverse order: level 1 gets the
                // color temperature gives level 3.
                if (level == 1){
                    paint.setColor(Color.parseColor("#FC595C"));
                } else if (level == 2){
                    paint.setColor(Color.parseColor("#FFAA4F"));
                } else {
                    paint.setColor(Color.parseColor("#72CE77"));
                }
            }
        } else if (quadrants == 4){
            // From count 4 up, a non-blank type is not checked and only the level picks the color;
            // for counts 4 and 5, every listed level maps to the same color.
            if (level == 1){
                paint.setColor(Color.parseColor("#006400"));
            } else if (level == 2){
                paint.setColor(Color.parseColor("#006400"));
            } else if (level == 3){
                paint.setColor(Color.parseColor("#006400"));
            } else if (level == 4){
                paint.setColor(Color.parseColor("#006400"));
            }
        } else if (quadrants == 5){
            if (level == 1){
                paint.setColor(Color.parseColor("#006400"));
            } else if (level == 2){
                paint.setColor(Color.parseColor("#006400"));
            } else if (level == 3){
                paint.setColor(Color.parseColor("#006400"));
            } else if (level == 4){
                paint.setColor(Color.parseColor("#006400"));
            } else if (level == 5){
                paint.setColor(Color.parseColor("#006400"));
            }
        } else if (quadrants == 6){
            if (level == 1){
                paint.setColor(Color.parseColor("#FFD370"));
            } else if (level == 2){
                paint.setColor(Color.parseColor("#72CE77"));
            } else if (level == 3){
                paint.setColor(Color.parseColor("#71E077"));
            } else if (level == 4){
                paint.setColor(Color.parseColor("#FFAA4F"));
            } else if (level == 5){
                paint.setColor(Color.parseColor("#FF854F"));
            } else if (level == 6){
                paint.setColor(Color.parseColor("#FC595C"));
            }
        }
    }

    /**
     * 设置象限个数和分析类型并重绘
     *
     * @param q 象限个数
     * @param capabilityAnalysisType 分析类型
     */
    public void setQuadrants(int q, String capabilityAnalysisType) {
        // Counts outside 2 to 6 are stored unchanged, and onDraw then draws nothing.
        this.quadrants = q;
        this.capabilityType = capabilityAnalysisType;
        ToastLog.logDebug(TAG, " setQuadrants() quadrants: ", quadrants," capabilityAnalysisType: ",capabilityType);
        invalidate();
    }

    /**
     * Reads the full display width in pixels rather than this view's measured width, so the bar is
     * laid out as if the view spans the screen.
     */
    public int getScreenWidth() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    //刷新  一个控件只要显示在屏幕上，都会执行重绘操作。此方法调用会告诉界面发生改变，需进行重绘
    // invalidate();//在主线程使用  postInvalidate();//在子线程使用

    private int screenWidth;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ToastLog.logDebug(TAG, " 开始绘制 ", quadrants);

        // Each segment is (screenWidth - 2 * marginX) / n wide, with the integer division done
        // before any multiply, and the last segment always ends at screenWidth - marginX, so it
        // takes the rounding remainder. Example with width 1080 and 3 segments: 950 / 3 = 316,
        // giving 65..381, 381..697 and 697..1015, so the last one is 318 wide.
        if (quadrants == 2) {

            // The left cap is drawn right after the first segment's color is set, so it always
            // matches that segment; the right cap is drawn after the last segment and takes its
            // color.
            setLevelColor(2,1);

            //  画笔颜色 x center_x  y center_y  radius  画笔颜色
            canvas.drawCircle(marginX, centerY, radius, paint);
            //画左边正方形  left,top,right,bottom
            RectF rect1 = new RectF(marginX, rectTop, marginX + (screenWidth - marginX * 2) / 2, rectBottom);
            canvas.drawRect(rect1, paint);

            setLevelColor(2,2);

            RectF rect2 = new RectF(marginX + (screenWidth - marginX * 2) / 2, rectTop, screenWidth - marginX, rectBottom);
            canvas.drawRect(rect2, paint);
            //画右边圆
            canvas.drawCircle(screenWidth - marginX, centerY, radius, paint);
        } else if (quadrants == 3) {

            setLevelColor(3,1);

            //  画笔颜色 x center_x  y center_y  radius  画笔颜色
            canvas.drawCircle(marginX, centerY, radius, paint);
            //画左边正方形  left,top,right,bottom
            RectF rect1 = new RectF(marginX, rectTop, marginX + (screenWidth - marginX * 2) / 3, rectBottom);
            canvas.drawRect(rect1, paint);

            setLevelColor(3,2);

            RectF rect2 = new RectF(marginX + (screenWidth - marginX * 2) / 3, rectTop, marginX + (screenWidth - marginX * 2) / 3 * 2, rectBottom);
            canvas.drawRect(rect2, paint);

            setLevelColor(3,3);

            RectF rect3 = new RectF(marginX + (screenWidth - marginX * 2) / 3 * 2, rectTop, screenWidth - marginX, rectBottom);
            canvas.drawRect(rect3, paint);
            //画右边圆
            canvas.drawCircle(screenWidth - marginX, centerY, radius, paint);
        } else if (quadrants == 4) {
            // Fixed colors are used here instead of setLevelColor, so the analysis type does not
            // affect a 4-segment bar.
            paint.setColor(Color.parseColor("#39B449"));
            //  画笔颜色 x center_x  y center_y  radius  画笔颜色
            canvas.drawCircle(marginX, centerY, radius, paint);
            //画左边正方形  left,top,right,bottom
            RectF rect3 = new RectF(marginX, rectTop, marginX + (screenWidth - marginX * 2) / 4, rectBottom);
            canvas.drawRect(rect3, paint);

            setDarkGreenColor();
            RectF rect1 = new RectF(marginX + (screenWidth - marginX * 2) / 4, rectTop,  marginX + (screenWidth - marginX * 2) / 2, rectBottom);
            canvas.drawRect(rect1, paint);

            setYellowColor();
            RectF rect2 = new RectF(marginX + (screenWidth - marginX * 2) / 2, rectTop,  marginX + (screenWidth - marginX * 2) / 4 * 3, rectBottom);
            canvas.drawRect(rect2, paint);

            setRedColor();
            RectF rect4 = new RectF(marginX + (screenWidth - marginX * 2) / 4 * 3, rectTop, screenWidth - marginX, rectBottom);
            canvas.drawRect(rect4, paint);
            //画右边圆
            canvas.drawCircle(screenWidth - marginX, centerY, radius, paint);
        } else if (quadrants == 5) {
            // Same layout as the 4-segment branch with fifths of the width, also using fixed
            // colors.
            paint.setColor(Color.parseColor("#39B449"));
            //  画笔颜色 x center_x  y center_y  radius  画笔颜色
            canvas.drawCircle(marginX, centerY, radius, paint);
            //画左边正方形  left,top,right,bottom
            RectF rect5 = new RectF(marginX, rectTop, marginX + (screenWidth - marginX * 2) / 5, rectBottom);
            canvas.drawRect(rect5, paint);

            setDarkGreenColor();
            RectF rect1 = new RectF(marginX + (screenWidth - marginX * 2) / 5, rectTop,  marginX + (screenWidth - marginX * 2) / 5 * 2, rectBottom);
            canvas.drawRect(rect1, paint);

            setYellowColor();
            RectF rect2 = new RectF(marginX + (screenWidth - marginX * 2) / 5 * 2, rectTop,  marginX + (screenWidth - marginX * 2) / 5 * 3, rectBottom);
            canvas.drawRect(rect2, paint);

            setRedColor();
            RectF rect3 = new RectF(marginX + (screenWidth - marginX * 2) / 5 * 3, rectTop,  marginX + (screenWidth - marginX * 2) / 5 * 4, rectBottom);
            canvas.drawRect(rect3, paint);

            // Same color as the previous segment, so the fourth and fifth segments and the right
            // cap look like one block.
            setRedColor();
            RectF rect4 = new RectF(marginX + (screenWidth - marginX * 2) / 5 * 4, rectTop, screenWidth - marginX, rectBottom);
            canvas.drawRect(rect4, paint);
            //画右边圆
            canvas.drawCircle(screenWidth - marginX, centerY, radius, paint);
        } else if (quadrants == 6) {

            // Every segment here goes through setLevelColor, so a blank type draws all six
            // segments and both caps in one color.
            setLevelColor(6,1);

            //  画笔颜色 x center_x  y center_y  radius  画笔颜色
            canvas.drawCircle(marginX, centerY, radius, paint);
            RectF rect1 = new RectF(marginX, rectTop, marginX + (screenWidth - marginX * 2) / 6, rectBottom);
            canvas.drawRect(rect1, paint);

            setLevelColor(6,2);

            RectF rect2 = new RectF(marginX + (screenWidth - marginX * 2) / 6, rectTop,  marginX + (screenWidth - marginX * 2) / 6 * 2, rectBottom);
            canvas.drawRect(rect2, paint);

            setLevelColor(6,3);

            RectF rect3 = new RectF(marginX + (screenWidth - marginX * 2) / 6 * 2, rectTop,  marginX + (screenWidth - marginX * 2) / 6 * 3, rectBottom);
            canvas.drawRect(rect3, paint);

            setLevelColor(6,4);

            RectF rect4 = new RectF(marginX + (screenWidth - marginX * 2) / 6 * 3, rectTop,  marginX + (screenWidth - marginX * 2) / 6 * 4, rectBottom);
            canvas.drawRect(rect4, paint);

            setLevelColor(6,5);

            RectF rect5 = new RectF(marginX + (screenWidth - marginX * 2) / 6 * 4, rectTop,  marginX + (screenWidth - marginX * 2) / 6 * 5, rectBottom);
            canvas.drawRect(rect5, paint);

            setLevelColor(6,6);

            RectF rect6 = new RectF(marginX + (screenWidth - marginX * 2) / 6 * 5, rectTop, screenWidth - marginX, rectBottom);
            canvas.drawRect(rect6, paint);
            //画右边圆
            canvas.drawCircle(screenWidth - marginX, centerY, radius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // onDraw reads this cached value; until onMeasure runs it stays 0. The size that
        // super.onMeasure sets for the view plays no part in the drawing geometry.
        screenWidth = getScreenWidth();
    }
}
