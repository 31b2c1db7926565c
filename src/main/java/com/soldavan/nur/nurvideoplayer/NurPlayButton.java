/*
 * Draws an animated play/pause icon in white strokes sized from the view height. setPlaying
 * records the target and starts redrawing; each onDraw moves the arrow's free end one step and
 * requests another frame until the shape settles. A touch release calls the stored listener.
 */
package com.soldavan.nur.nurvideoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public class NurPlayButton extends View {

    private Paint paint;

    private boolean playing = false;
    /**
     * 0 is idle, 1 animates toward the play triangle, 2 back toward the two pause bars.
     */
    private int animState = 0;

    /**
     * Shift of the arrow's free end from the right bar; 0 draws two bars, which is also the
     * initial look.
     */
    private int offset = 0;

    private OnClickListener clickListener;

    public NurPlayButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
    }

    private void animate(boolean playing){
        if(playing)
            animState = 1;
        else animState = 2;
        invalidate();
    }

    public void setPlaying(boolean playing){
        if(this.playing == playing)
            return;
        this.playing = playing;
        animate(playing);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int strokeWidth = height / 10;
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // With height 100: stroke 10, mh 50, t 20, d 16, step 2, so the bars sit at x 34 and 66.
        int mh = height / 2, t = (int) (mh / 2.5), d = height / 6, moveStep = strokeWidth / 4;

        switch (animState){
            case 1:
                playing = true;
                offset -= moveStep;
                break;
            case 2:
                playing = false;
                offset += moveStep;
                break;
        }

        // left vertical bar
        canvas.drawLines(new float[]{mh-d, mh-t, mh-d, mh+t}, paint);

        // x of the moving end of the arrow, never past the right tip
        int x = mh+d+offset;
        if(x >= mh+d)
            x = mh+d;
        canvas.drawLines(new float[]{x, mh-t, mh+d, mh, mh+d, mh, x, mh+t}, paint);

        // Playing stops once the next step would reach the left bar: x runs 64, 62 … 36, fifteen
        // frames. Pausing stops when x is clamped back at the right bar.
        if(playing){
            if(x-moveStep > mh-d)
                invalidate();
            else animState = 0;
        }else if(x < mh+d)
            invalidate();
        else animState = 0;

    }

    /**
     * Consumes every event without calling super, so View's own click handling never runs; only
     * the listener stored here fires, once per ACTION_UP.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            clickListener.onClick(this);
        }
        return true;
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        clickListener = l;
    }
}
