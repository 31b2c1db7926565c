/*
 * A square logo view draws up to five concentric discs chosen by a step value and, once started,
 * animates a white ball over them. The ball first swings around the centre, speeding up and then
 * slowing down. When its angle passes 360 degrees it falls and bounces. When the bounce speed
 * reaches zero it swings again, and the two phases keep taking turns. Each frame, onDraw calls
 * drawBackground, which hands off to drawBallRotate or drawBallDescent. Those methods post
 * postInvalidate after 10 ms, so the animation is a redraw loop driven by the shared fields.
 * onWindowFocusChanged must run first to set the orbit radius and the floor.
 */
package com.xm.ui.widget.icseelogoview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.xm.ui.widget.drawgeometry.model.GeometryPoints;
import com.xm.ui.widget.drawgeometry.utils.GeometryUtils;

/**
 * @function ICSee logo 动画
 */
public class ICSeeLogoView extends View {
    //1、extends from View ，change the logo status by drawing the background

    private float acceleration = 0.2f;//加速度
    private float deceleration = 0.2f;//减速度
    private static final float ACCELERATION = 0.2f;//加速度
    private static final float DECELERATION = 0.25f;//减速度
    /**
     * The two modes take turns: rotation hands over to descent once ballAngle passes 360, and
     * descent hands back to rotation once the bounce speed drops to zero or below.
     */
    private static final int DRAW_BALL_MODE_ROTATE = 0;
    private static final int DRAW_BALL_MODE_DESCENT = 1;
    private int showBackgroundStep;//显示背景步骤

    private boolean isStartAnimation;//是否开启动画
    private boolean isDown = true;//小球是否往下运动
    private float runTimeByAcceleration;//受加速度影响的运动时间
    private float runTimeByDeceleration;//受减速度影响的运动时间
    private boolean isOutRotate = true;//大球是否在外成圈
    private GeometryPoints ballPoints;//球的坐标点
    private float distanceToCenter;//大球中心点到小球圆心的距离
    private float ballDownMaxHeight;//小球下落的最大高度
    private int drawBallMode = DRAW_BALL_MODE_ROTATE;
    private float afterAccelerationSpeed;//加速度运动到终点后的速度（自由落体初始速度）
    private float afterRotateX;//绕圈运动后的x坐标
    private float afterRotateY;//绕圈运动后的y坐标
    private float afterAccelerationAngle;//加速度运动的角度终点
    private int ballRadius;//球半径
    private float ballAngle;//球角度
    /**
     * Set on the first window-focus gain, so the orbit radius and floor are computed only once,
     * from the width at that time.
     */
    private boolean isInit;
    /**
     * True while the ball bounces in descent mode, and drawBackground then jitters the ring
     * radius; it clears when the ball climbs above half the floor height or rotation resumes.
     */
    private boolean isShake;

    public ICSeeLogoView(Context context) {
        this(context, null);
    }

    public ICSeeLogoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ICSeeLogoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * draw the background to imitate the animation
     *
     * @param canvas
     */
    private void drawBackground(Canvas canvas) {
        int measureWidth = getWidth();
        int measureHeight = getWidth();
        // Both dimensions come from the width, so the discs are laid out in a square of side
        // getWidth() whatever the view's height.
        int width = measureWidth > measureHeight ? measureHeight : measureWidth;
        int height = measureWidth > measureHeight ? measureHeight : measureWidth;

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        int radius = 0;
        // 5
        if (showBackgroundStep >= 4) {
            paint.setColor(Color.parseColor("#6ac7c1"));
            radius = width / 2;
            canvas.drawCircle(getWidth() / 2, getWidth() / 2, radius, paint);
        }
        // 4 -
        if (showBackgroundStep >= 3) {
            if (isShake && drawBallMode == DRAW_BALL_MODE_DESCENT) {
                // 范围随机 0.158 - 0.18
                radius = (int) (getWidth() / 2 - (getWidth() * (0.158 + (0.18 - 0.158) * Math.random())));
            } else {
                radius = (int) (getWidth() / 2 - getWidth() * 0.158);
            }

            paint.setColor(Color.parseColor("#00a89c"));
            canvas.drawCircle(width / 2, height / 2, radius, paint);
        }
        // 3
        if (showBackgroundStep >= 2) {
            radius = (int) (getWidth() / 2 - getWidth() * 0.209);
            paint.setColor(Color.parseColor("#35b3ae"));
            canvas.drawCircle(width / 2, height / 2, radius, paint);
        }
        // 2
        if (showBackgroundStep >= 1) {
            radius = (int) (getWidth() / 2 - getWidth() * 0.323);
            paint.setColor(Color.parseColor("#593e2f"));
            canvas.drawCircle(width / 2, height / 2, radius, paint);
        }
        // 1
        if (showBackgroundStep >= 0) {
            //2.draw the dark circle
            radius = (int) (getWidth() / 2 - getWidth() * 0.411);
            paint.setColor(Color.parseColor("#2e221b"));
            canvas.drawCircle(width / 2, height / 2, radius, paint);
            //3.draw the small ball
            paint.setColor(Color.parseColor("#555454"));
            // Every frame the small ball is offset by 0 to 3 px horizontally and -1 to 3 px
            // vertically, so it trembles while redraws continue.
            canvas.drawCircle((float) (getWidth() / 2 + (3 - 3 * Math.random())), (float) ((getWidth() - getWidth() / 25) / 2 + (3 - 4 * Math.random())), getWidth() / 25, paint);
        }

        // The ball is drawn only after startAnimation; because each ball method schedules the next
        // redraw, clearing the flag ends the loop at the next frame.
        if (isStartAnimation) {
            switch (drawBallMode) {
                case DRAW_BALL_MODE_ROTATE:
                    drawBallRotate(canvas);
                    break;
                case DRAW_BALL_MODE_DESCENT:
                    drawBallDescent(canvas);
                    break;
            }
        }
    }

    /**
     * draw the ball falling and bouncing
     * 加速度 - 匀减速
     *
     * @param canvas
     */
    private void drawBallDescent(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(ballPoints.x, ballPoints.y, ballRadius, paint);

        if (isDown) {
            runTimeByDeceleration = 0;
            afterAccelerationSpeed = 0;
            afterAccelerationAngle = 0;

            runTimeByAcceleration ++;
            // The fall grows as 0.1·t² from the point where rotation ended; after 10 frames the
            // ball is 10 px below afterRotateY.
            ballPoints.y = afterRotateY + (float) (ACCELERATION * Math.pow(runTimeByAcceleration, 2)) / 2;
            //1、自由落体中，小球落到最低点,开始减速
            if (ballPoints.y + ballRadius >= ballDownMaxHeight) {
                isDown = false;
                // The launch speed uses the acceleration field (0.2) and the frame count at
                // impact; 30 frames gives 6 px per frame upward.
                afterAccelerationSpeed = acceleration * runTimeByAcceleration;//作为减速度自由运动的初速度
                afterAccelerationAngle = ballAngle;
                runTimeByAcceleration = 0;
            }
        } else {
            runTimeByDeceleration++;
            // The rise is measured up from getWidth() − ballRadius with DECELERATION 0.25; with v
            // = 6 the ball peaks at t = 24, 72 px up.
            ballPoints.y = getWidth() - ballRadius - (float) (afterAccelerationSpeed * runTimeByDeceleration - DECELERATION * Math.pow(runTimeByDeceleration, 2) / 2);

            //2、自由落体中，小球落到最低点
            if (ballPoints.y + ballRadius >= ballDownMaxHeight) {
                //速度 负增长
                afterAccelerationSpeed = DECELERATION * runTimeByDeceleration - afterAccelerationSpeed - 1;
                // The new speed is the landing speed 0.25·t minus the old speed minus 1; with v =
                // 6 the ball lands at t = 48, giving 12 − 6 − 1 = 5.
                runTimeByDeceleration = 0;
                //直到减速到0
                if (afterAccelerationSpeed <= 0) {
                    deceleration = DECELERATION;
                    drawBallMode = DRAW_BALL_MODE_ROTATE;
                    // The orbit radius becomes the floor's distance below the centre minus the
                    // ball radius, and the swing restarts at 185 degrees with isDown false, so it
                    // slows down instead of speeding up.
                    distanceToCenter = (float) (ballDownMaxHeight - getWidth() / 2 - ballRadius);
                    afterAccelerationAngle = 180 + 5;
                    isDown = false;

                    drawBallRotate(canvas);
                } else {
                    isShake = true;
                }
            } else if (ballPoints.y + ballRadius <= ballDownMaxHeight / 2) {
                isShake = false;
            }
        }

        //repaint the ball to make animation
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                postInvalidate();
            }
        }, 10);
    }

    /**
     * draw the ball rotating around the center
     * 加速度 - 匀减速
     *
     * @param canvas
     */
    private void drawBallRotate(Canvas canvas) {
        isShake = false;
        // Drawing is skipped when the angle leaves 0–360, which happens on the frame that triggers
        // descent; ballPoints then keeps the last drawn position, which descent uses as its start.
        if (ballAngle <= 360 && ballAngle >= 0) {
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            GeometryPoints ballRotateCenter = new GeometryPoints(getWidth() / 2, getWidth() / 2);
            // GeometryUtils turns the angle and distanceToCenter into a point around the view
            // centre; distanceToCenter comes from onWindowFocusChanged or from the end of a
            // descent.
            ballPoints = GeometryUtils.getSameAngleDifferRadius(ballAngle, distanceToCenter, ballRotateCenter);
            canvas.drawCircle(ballPoints.x, ballPoints.y, ballRadius, paint);
        }

        if (isDown) {
            runTimeByDeceleration = 0;
            afterAccelerationSpeed = 0;
            afterAccelerationAngle = 0;

            runTimeByAcceleration ++;
            // The angle grows as 0.1·t² and passes 180 at t = 43 (184.9 degrees), carrying a speed
            // of 0.2 × 43 = 8.6 degrees per frame.
            ballAngle = (float) (ACCELERATION * Math.pow(runTimeByAcceleration, 2)) / 2;//s = acceleration * Math.pow(time, 2) / 2
            //1、加速转过180度后开始减速
            if (ballAngle > 180) {
                isDown = false;
                afterAccelerationSpeed = acceleration * runTimeByAcceleration;//作为减速度自由运动的初速度
                afterAccelerationAngle = ballAngle;
                runTimeByAcceleration = 0;
            }
        } else {
            runTimeByDeceleration++;
            // On the first swing, 184.9 + 8.6·34 − 0.1·34² = 361.7, so at frame 34 the angle
            // exceeds 360 and descent begins.
            ballAngle = afterAccelerationAngle + (float) (afterAccelerationSpeed * runTimeByDeceleration - deceleration * Math.pow(runTimeByDeceleration, 2) / 2);
            //2、越过对称角度后反向
            if (afterAccelerationAngle > 180 && ballAngle < (360 - afterAccelerationAngle) ||
                    afterAccelerationAngle < 180 && ballAngle > (360 - afterAccelerationAngle)) {
                //速度 负增长
                afterAccelerationSpeed = deceleration * runTimeByDeceleration - afterAccelerationSpeed + 1;
                // The reversal fires when the angle crosses the mirror of the stored angle about
                // 180; the new speed is d·t − v plus 1, and the stored angle moves to the current
                // one, so the next swing starts from here.
                runTimeByDeceleration = 0;
                afterAccelerationAngle = ballAngle;
            }
        }

        if (ballAngle > 360) {
            drawBallMode = DRAW_BALL_MODE_DESCENT;
            // The floor alternates between the full width and 0.85 of the width, because
            // isOutRotate flips on every descent.
            ballDownMaxHeight = isOutRotate ? getWidth() : (float) (getWidth() - getWidth() * 0.15);
            afterRotateX = ballPoints.x;
            afterRotateY = ballPoints.y;

            isOutRotate = !isOutRotate;
            isDown = true;
            drawBallDescent(canvas);
        } else {
            //repaint the ball to make animation
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    postInvalidate();
                }
            }, 10);
        }
    }

    private int measureHeight(int height) {
        int result;
        int specMode = MeasureSpec.getMode(height);
        int specSize = MeasureSpec.getSize(height);

        // EXACTLY and AT_MOST both return the spec size; only UNSPECIFIED falls back to the
        // current height plus vertical padding, which is just the padding before the first layout.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getHeight() + getPaddingTop() + getPaddingBottom();
            if (specMode == MeasureSpec.AT_MOST) {
                result = specSize;
            }
        }
        return result;
    }

    private int measureWidth(int width) {
        int result;
        int specMode = MeasureSpec.getMode(width);
        int specSize = MeasureSpec.getSize(width);

        // Same rule as measureHeight, applied to the width and the horizontal padding.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getWidth() + getPaddingLeft() + getPaddingRight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = specSize;
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The ball radius is one twentieth of the width, recomputed every frame so it follows size
        // changes.
        ballRadius = getWidth() / 20;
        drawBackground(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size set by super.onMeasure with the spec-based values.
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && !isInit) {
            // The orbit follows the ring at 0.158 inset, pulled in by ballRadius as set by the
            // latest onDraw.
            distanceToCenter = (float) ((getWidth() / 2 - getWidth() * 0.158) - ballRadius);
            ballDownMaxHeight = getWidth();
            isInit = true;
        }
    }

    /**
     * 动画效果4种
     *
     * @param progress
     */
    public void setBackgroundStep(float progress) {
        // 0 - 1
        showBackgroundStep = (int) (progress * 4);
        // The step is progress scaled by 4 and truncated: 1 gives step 4, 0.6 gives 2, and
        // anything under 0.25 gives 0.
        postInvalidate();
        System.out.println("showBackgroundStep:" + showBackgroundStep);
    }

    /**
     * start animation
     */
    public void startAnimation() {
        isStartAnimation = true;
        // This redraw starts the loop; the ball drawing methods schedule every later frame.
        postInvalidate();
    }

    /**
     * stop animation
     */
    public void stopAnimation() {
        // Only the flag is cleared; the redraw already queued runs once without drawing the ball
        // and posts nothing more, and the ball state is kept, so startAnimation resumes from
        // there.
        isStartAnimation = false;
    }

}
