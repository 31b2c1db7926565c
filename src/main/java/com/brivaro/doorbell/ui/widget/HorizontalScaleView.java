/*
 * Draws a horizontal ruler labelled from minValue to maxValue under a fixed center marker, and
 * turns dragging or flinging it into a time of day passed to a ValueChangeListener. setScaleRange
 * must run before the first measure, because onMeasure derives the borders and starting positions
 * from the range only once. Every move shifts minX, where ticks start, and midX, the tracked
 * center, by the same amount; confirmBorder clamps midX to the borders, and calculateCurrentScale
 * turns midX - originMidX into seconds and "HH:MM:SS" text. A fling steps once on a background
 * thread and then repeats through post until its speed runs out.
 */
package com.brivaro.doorbell.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import app.log.ToastLog;

import com.brivaro.doorbell.commons.R;

import java.util.HashMap;
import java.util.Map;

public class HorizontalScaleView extends View {

    private final String TAG = "HorizontalScaleView";
    private final Context context;
    private Paint paint;
    private int minValue;
    private int maxValue;
    private final int largeScaleStep = 5;        //大刻度步长
    private final int midScaleStep = 5;        //中刻度步长
    private final int subScaleCount = 4;         //中刻度步长之间小刻度的数量（不包括端点）
    private int width;
    private int height;
    private String description = "时";
    private String unit = "kg";
    private int maxScaleLength;
    private int minScaleLength;
    private int midScaleLength;
    private int ruleHeight;
    private int scaleSpace;
    /**
     * Pixel gap between consecutive labelled values, fixed in onMeasure at 20 * 6 + 30 = 150; tick
     * positions and borders are all derived from it.
     */
    private int scaleSpaceUnit;
    private int rectWidth;
    private int rectHeight;

    private float originMidX; //初始中心刻度线x坐标（高度）

    /**
     * Moves with the ruler while the marker itself is always drawn at width / 2; drags, flings,
     * clamping and measureMoveToPx all keep midX - minX at half the border span.
     */
    private float midX; //当前中心刻度线x坐标（高度）
    private float minX; //最小刻度x坐标，从最小刻度开始画刻度
    private final int secondsPerMinute = 60;

    /**
     * Each fling step moves the ruler by speed squared over this value, e.g. 2950 px/s moves 2950
     * * 2950 / 1000000, about 8.7 px.
     */
    private final float friction = 1000 * 1000f; //空气阻力
    private float flingVelocity; //快速滑动的速度，每次点击屏幕速度会清空
    private float lastX;    // 上一次触摸事件的x坐标
    private VelocityTracker velocityTracker; //用于判断快滑速度
    private boolean flinging; //当前是否快速滑动

    private int borderLeft;   //设定的左边界值的的坐标
    private int borderRight;  //设定的右边界值的坐标

    /**
     * Lets onMeasure run its body once, so later measure passes keep the scroll position.
     */
    private boolean measured;
    private float originValue; //初始中心刻度线值（刻度刚开始画中间那条）
    private float currentValue;    //当前中心刻度线对应的值

    private ValueChangeListener listener;

    private int currentSeconds; //移动了多少秒

    private Map valueMap = null;

    /**
     * Created without a Looper, so it is bound to the thread that builds the view;
     * calculateCurrentScale can run on the fling thread, and this handler delivers onValueChanging
     * on the view's thread instead.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (listener != null) {

                listener.onValueChanging(timeText);
            }
        }
    };
    /**
     * Pixel offset used to place the ruler; starts at 1800 and is overwritten by onMeasure and
     * measureMoveToPx.
     */
    private int moveTimePx = 30 * secondsPerMinute; //外部设置的要移动的时间px
    /**
     * Last text from calculateCurrentScale, read by the handler and onValueChangeEnd; null until a
     * value has been calculated.
     */
    String timeText = null;

    public HorizontalScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {

        if (valueMap == null) {
            valueMap = new HashMap();
        } else {
            valueMap.clear();
        }

        //添加自定义刻度
        valueMap.put(854, 2012);
        valueMap.put(3012, 6548);
        valueMap.put(15555, 25458);
        valueMap.put(32512, 65421);
        valueMap.put(70000, 80215);

        paint = new Paint();
        paint.setAntiAlias(true); //抗锯齿
        paint.setDither(true);    //防抖动
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // Each integer value gets its label and long tick at minX + (i - minValue) *
        // scaleSpaceUnit, so changing minX scrolls the whole ruler. Between one value and the
        // next, small ticks fall every scaleSpace + 5 = 25 px for j = 1 to 5; j = 3 (75 px) is
        // skipped because the mid tick at scaleSpaceUnit / 2 = 75 px is drawn there.
        for (int i = minValue; i <= maxValue; i++) {
            Rect rect = new Rect();
            String value = i + description; //刻度数据
            paint.setColor(getResources().getColor(R.color.xm_999999));
            paint.setTextSize(30);
            paint.getTextBounds(value, 0, value.length(), rect);
            int measureWidth = rect.width();  //获取文字宽度
            int measureHeight = rect.height(); //获取文字高度
            // Centers the label on its tick, shifted 2 px further left, with its baseline
            // minScaleLength / 2 above the bottom edge.
            canvas.drawText(value, minX + (i - minValue) * scaleSpaceUnit - measureWidth / 2 - 2, height - minScaleLength / 2, paint);

            //绘制大刻度
            paint.setStrokeWidth(5);
            ToastLog.logDebug(TAG, " dev_test-------------------------------开始---------------------------- ");
            ToastLog.logDebug(TAG, " dev_test绘制矩形区域 da: ", minX + (i - minValue) * scaleSpaceUnit);
            canvas.drawLine(minX + (i - minValue) * scaleSpaceUnit, height / 2 - maxScaleLength / 2, minX + (i - minValue) * scaleSpaceUnit, height / 2 + maxScaleLength / 2, paint);

            // The last value gets no mid or small ticks, since no value follows it.
            if (i != maxValue) {
                //绘制中刻度
                paint.setStrokeWidth(5);
                canvas.drawLine(minX + (i - minValue) * scaleSpaceUnit + scaleSpaceUnit / 2, height / 2 - midScaleLength / 2, minX + (i - minValue) * scaleSpaceUnit + scaleSpaceUnit / 2, height / 2 + midScaleLength / 2, paint);

                //绘制小刻度
                for (int j = 1; j < subScaleCount + 2; j++) {
                    if (j != subScaleCount / 2 + 1) {
                        ToastLog.logDebug(TAG, " dev_test绘制矩形区域 xiao: ", minX + (i - minValue) * scaleSpaceUnit + (scaleSpace + 5) * j);
                        canvas.drawLine(minX + (i - minValue) * scaleSpaceUnit + (scaleSpace + 5) * j, height / 2 - minScaleLength / 2, minX + (i - minValue) * scaleSpaceUnit + (scaleSpace + 5) * j, height / 2 + minScaleLength / 2, paint);
                    }
                }
            }
        }

        //绘制当前中间刻度线和上下圆点
        paint.setColor(getResources().getColor(R.color.xm_3B86DD));
        // The marker's x never changes, so the selected value is whichever tick lies at width / 2.
        canvas.drawLine(width / 2, 0, width / 2, height, paint);//从上到下的一条线

        paint.setStyle(Paint.Style.FILL); //设置为实体

        canvas.drawCircle(width / 2, 10, 10, paint); //画上面圆点

        canvas.drawCircle(width / 2, height - 10, 10, paint); //画下面圆点
    }

    /**
     * For a height of 200 the body gives ruleHeight 100 and tick lengths of 75, 50 and 37 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { //onDraw前调用
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (!measured) {

            width = getMeasuredWidth(); //控件总宽度
            height = getMeasuredHeight(); //控件高度
            ToastLog.logDebug(TAG, " onMeasure() 屏幕 width: ", width);
            ToastLog.logDebug(TAG, " onMeasure() 屏幕 height: ", height);

            ruleHeight = height / 2; //刻度高度
            ToastLog.logDebug(TAG, " onMeasure() 刻度尺高 ruleHeight: ", ruleHeight);

            maxScaleLength = ruleHeight * 3 / 4;
            midScaleLength = ruleHeight / 2;
            minScaleLength = maxScaleLength / 2;
            ToastLog.logDebug(TAG, " onMeasure() 大刻度长度 maxScaleLength: ", maxScaleLength);
            ToastLog.logDebug(TAG, " onMeasure() 中刻度长度 midScaleLength: ", midScaleLength);
            ToastLog.logDebug(TAG, " onMeasure() 小刻度长度 minScaleLength: ", minScaleLength);

            scaleSpace = 20;   //每个小刻度的间距
            ToastLog.logDebug(TAG, " onMeasure() 刻度间距 scaleSpace: ", scaleSpace);

            scaleSpaceUnit = scaleSpace * 6 + 30;   //每大格刻度的间距
            ToastLog.logDebug(TAG, " onMeasure() 每大格刻度间距 scaleSpaceUnit: ", scaleSpaceUnit);

            rectWidth = scaleSpaceUnit;
            rectHeight = rectWidth / 2;
            ToastLog.logDebug(TAG, " onMeasure() 圆角矩形宽 rectWidth: ", rectWidth);
            ToastLog.logDebug(TAG, " onMeasure() 圆角矩形高 rectHeight: ", rectHeight);

            // Borders are symmetric about width / 2: for width 1080 and range 0..24, 12 * 150 =
            // 1800 gives borderLeft -1260 and borderRight 2340, so midX starts at 540 with value
            // 12 under the marker. Integer division makes an odd range such as 0..23 center on 11.
            borderLeft = width / 2 - ((minValue + maxValue) / 2 - minValue) * scaleSpaceUnit; //最小刻度值所绘制到控件上的刻度线的x坐标，控件左侧开始
            borderRight = width / 2 + ((minValue + maxValue) / 2 - minValue) * scaleSpaceUnit; //最大刻度值所绘制到控件上的刻度线的x坐标

            ToastLog.logDebug(TAG, " onMeasure() 左边界值坐标 borderLeft: ", borderLeft);
            ToastLog.logDebug(TAG, " onMeasure() 右边界值坐标 borderRight: ", borderRight);

            midX = (borderLeft + borderRight) / 2; //默认刻度线定在中间

            originMidX = midX; //初始中心刻度线中心点x坐标
            ToastLog.logDebug(TAG, " onMeasure() 当前中心刻度线x坐标 midX: ", midX);
            ToastLog.logDebug(TAG, " onMeasure() 初始中心刻度线x坐标 originMidX: ", originMidX);

            minX = borderLeft;
            ToastLog.logDebug(TAG, " onMeasure() 最小刻度x坐标,从最小刻度开始画刻度 minX: ", minX);

            measured = true;

            moveTimePx = Math.round(Math.abs(originMidX) + Math.abs(minX));
            String cal = formatTime(moveTimePx);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float currentX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Clearing flinging stops a running fling at its next step; an existing tracker is
                // cleared and reused.
                lastX = currentX;
                ToastLog.logDebug(TAG, " 按下 lastX: ", currentX);
                flinging = false; //默认不是快速滑动中
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
                    velocityTracker.clear();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                velocityTracker.addMovement(event);
                // A finger moving right gives a negative offset, so minX and midX grow and the
                // ruler follows the finger.
                int offsetX = (int) (lastX - currentX);
                ToastLog.logDebug(TAG, " 移动 offsetX: ", offsetX);
                minX -= offsetX;
                midX -= offsetX;
                ToastLog.logDebug(TAG, " 移动 minX: ", minX, " midX: ", midX);
                calculateCurrentScale();
                invalidate();
                lastX = currentX;
                // Requires a listener to be registered before the first drag.
                listener.onValueChangeStart();
                return true;
            case MotionEvent.ACTION_UP:
                ToastLog.logDebug(TAG, " ACTION_UP ");
                // Clamping comes before the velocity check, so a fling starts from inside the
                // borders. Velocity is in px per second; only above the platform's minimum fling
                // speed is the tracker kept and the end report left to continueScroll.
                confirmBorder(); //处理有刻度界限的问题
                velocityTracker.computeCurrentVelocity(1000);
                flingVelocity = velocityTracker.getXVelocity();
                float leastVel = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
                if (Math.abs(flingVelocity) > leastVel) {
                    flinging = true;
                    ToastLog.logDebug(TAG, " 执行惯性滑动操作 ");
                    continueScroll();
                } else {
                    ToastLog.logDebug(TAG, " 不执行惯性滑动操作 ");
                    velocityTracker.recycle();
                    velocityTracker = null;
                    //抬起时告知界面移动的时间
                    calculateCurrentScale();
                    listener.onValueChangeEnd(timeText, currentSeconds);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture recycles the tracker without reporting an end value.
                ToastLog.logDebug(TAG, " ACTION_CANCEL ");
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    /**
     * 处理边界问题，中心刻度超出左右边界时拉回到边界
     **/
    private void confirmBorder() {

        // Moving both coordinates keeps midX - minX at half the span: with borders -1260 and 2340,
        // a left overrun gives midX -1260 and minX -3060, a right overrun midX 2340 and minX 540,
        // both 1800 apart. Nothing changes while midX lies within the borders.
        if (midX < borderLeft) {
            midX = borderLeft;
            minX = borderLeft - (borderRight - borderLeft) / 2;

            ToastLog.logDebug(TAG, " 超出左边，默认为0时0分0秒 ");
            ToastLog.logDebug(TAG, " confirmBorder() borderRight: ", borderRight, " borderLeft: ", borderLeft, " minX: ", minX, " midX: ", midX);
            postInvalidate();
        } else if (midX > borderRight) {
            midX = borderRight;
            minX = borderLeft + (borderRight - borderLeft) / 2;
            ToastLog.logDebug(TAG, " confirmBorder() borderRight: ", borderRight, " borderLeft: ", borderLeft, " minX: ", minX, " midX: ", midX);

            ToastLog.logDebug(TAG, " 超出右边，默认为23时59分59秒 ");
            postInvalidate();

        }
    }

    /**
     * 惯性滑动，有衰减，手指离开屏幕后
     * 视图控件自动继续滑动
     **/
    private void continueScroll() {
        // Each pass lowers the speed by 50 px/s toward zero, shifts minX and midX by speed squared
        // over friction in the fling direction, then clamps and redraws. Only the first pass runs
        // on the new thread; post(this) queues later passes on the UI thread. The loop ends once
        // the speed stops being positive in its direction or a new touch clears flinging; 3020
        // px/s ends on the pass taking it from 20 to -30, then the final value is reported.
        new Thread(new Runnable() {
            @Override
            public void run() {
                float moveDistance = 0;
                if (flingVelocity > 0 && flinging) { //touch是向右划，速度是正值
                    flingVelocity -= 50; //减速
                    minX += flingVelocity * flingVelocity / friction; //flingVelocity逐渐变小
                    midX += flingVelocity * flingVelocity / friction; //flingVelocity逐渐变小

                    moveDistance = flingVelocity; //考量是否继续画
                } else if (flingVelocity < 0 && flinging) {
                    flingVelocity += 50;
                    minX -= flingVelocity * flingVelocity / friction; //左划
                    midX -= flingVelocity * flingVelocity / friction; //左划

                    moveDistance = -flingVelocity;
                }
                ToastLog.logDebug(TAG, " continueScroll() 惯性判读 minX: ", minX, " midX: ", midX);
                confirmBorder(); //处理有刻度界限的问题
                postInvalidate();
                if (flinging && moveDistance > 0) { //继续画
                    listener.onValueChangeStart();
                    ToastLog.logDebug(TAG, " continueScroll() 继续惯性滑动 ");

                    // 递归调用
                    post(this);
                } else {
                    flinging = false;
                    //抬起时告知界面移动的时间
                    calculateCurrentScale();
                    listener.onValueChangeEnd(timeText, currentSeconds);
                    ToastLog.logDebug(TAG, " continueScroll() 停止惯性滑动 ");

                }
            }
        }).start();
    }

    /**
     * 根据需要移动的时间，计算当前界面应该所处的初始位置
     */
    public void measureMoveToPx(int moveTime) {
        ToastLog.logDebug(TAG, " measureMoveToPx() moveTime: ", moveTime);
        // The given time is divided by 24 to get pixels, the inverse of the times 24 in
        // calculateCurrentScale; integer division truncates first, so 1000 becomes 41.
        moveTimePx = Math.round(moveTime / 24); //还原之后的px
        ToastLog.logDebug(TAG, " \n measureMoveToPx() moveTimeSecToPx: ", moveTimePx, " \n 最小刻度 minX: ", minX, " \n 当前中心刻度线x坐标 midX: ", midX, " \n 初始中心刻度线x坐标 originMidX: ", originMidX, " \n borderLeft: ", borderLeft, " \n borderRight: ", borderRight);
        float toPx = midX - originMidX;
        ToastLog.logDebug(TAG, " measureMoveToPx() toPx: ", toPx);
        // midX lands moveTimePx left of the right border, and since originMidX is the border
        // midpoint, midX - minX stays half the span. When that half span is 1800 px,
        // calculateCurrentScale then yields moveTimePx * 24 seconds, e.g. 41 * 24 = 984 for an
        // input of 1000.
        midX = borderRight - moveTimePx; //一天刻度（24h）-移动秒刻度个数
        minX = originMidX - moveTimePx;//初始刻度坐标减去移动个数，左边界最小刻度往左走

        ToastLog.logDebug(TAG, " measureMoveToPx() midX: ", midX);
        postInvalidate();
    }

    private void calculateCurrentScale() {

        ToastLog.logDebug(TAG, " calculateCurrentScale() minX: ", minX, " midX: ", midX, " originMidX: ", originMidX);
        // moveSec = 1800 - (midX - originMidX) is accepted only from 0 to 3600 and scaled by 24,
        // covering 0 to 86400 seconds. Unmoved gives 1800 * 24 = 43200, "12:00:00"; dragged 300 px
        // right gives 1500 * 24 = 36000, "10:00:00". Out-of-range offsets keep timeText and
        // currentSeconds and send no message.
        float offsetTotal = midX - originMidX; //偏移总长度=当前中心点x坐标-初始中心点x坐标，向左偏移，即越大时间较大
        float moveSec = (30 * secondsPerMinute) - offsetTotal;
        if (moveSec < 0) {
            ToastLog.logDebug(TAG, " 超出时间界限，拦截处理 ");
        } else if (moveSec > 60 * 60) {
            ToastLog.logDebug(TAG, " 超出时间界限，拦截处理 ");
        } else {
            float secs = Math.abs(moveSec);
            ToastLog.logDebug(TAG, " calculateCurrentScale() offsetTotal: ", offsetTotal, " correctTime: ", moveSec, " secs: ", secs);

            currentSeconds = Math.round(secs * 24);
            ToastLog.logDebug(TAG, " calculateCurrentScale() moveSec: ", currentSeconds);

            timeText = formatTime(currentSeconds);
            ToastLog.logDebug(TAG, " calculateCurrentScale() cal: ", timeText);
            handler.sendEmptyMessage(0);
        }
    }

    //格式化时间 时:分:秒
    public String formatTime(int totalSeconds) {
        // Zero-pads each part to at least two digits and does not wrap hours: 59 gives "00:00:59",
        // 3725 gives "01:02:05", 90061 gives "25:01:01".
        int hour = 0;
        int minu = 0;
        int second = 0;
        int sss = totalSeconds % 3600;
        String hourstr = "";
        String minustr = "";
        String secondstr = "";
        if (totalSeconds >= 3600) {
            hour = totalSeconds / 3600;
            hourstr = hour < 10 ? ("0" + hour) : String.valueOf(hour);
            if (sss != 0) {
                if (sss >= 60) {
                    minu = sss / 60;
                    second = sss % 60;
                    second = second == 0 ? 0 : second;
                } else {
                    second = sss;
                }
            }
            minustr = minu < 10 ? ("0" + minu) : String.valueOf(minu);
            secondstr = second < 10 ? ("0" + second) : String.valueOf(second);
        } else {
            minu = totalSeconds / 60;
            second = totalSeconds % 60;
            minustr = minu < 10 ? ("0" + minu) : String.valueOf(minu);
            hourstr = "00";
            second = second == 0 ? 0 : second;
            secondstr = second < 10 ? ("0" + second) : String.valueOf(second);
        }

        return hourstr + ":" + minustr + ":" + secondstr;
    }

    public void setDescri(String descri) {
        // Suffix appended to every label drawn in onDraw.
        description = descri;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    //同步两个值
    public void setMoveTime(int moveTime) {
        // Unlike a drag, the text sent to onValueChanging is formatted straight from moveTime on
        // the calling thread, not recomputed from the new position.
        measureMoveToPx(moveTime);
        String s = formatTime(moveTime);
        listener.onValueChanging(s);
    }

    public void setScaleRange(int min, int max) {
        // Must run before the first measure, since onMeasure reads minValue and maxValue only
        // once.
        minValue = min;
        maxValue = max;
        originValue = (max + min) / 2;
        currentValue = originValue;
        ToastLog.logDebug(TAG, " 初始刻度对应的值 originValue: ", originValue, " 当前刻度对应的值 currentValue: ", currentValue);
    }

    public void setOnValueChangeListener(ValueChangeListener listener) {
        this.listener = listener;
    }

}
