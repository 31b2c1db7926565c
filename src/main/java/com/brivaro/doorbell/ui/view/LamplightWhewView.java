/*
 * Animates concentric circles that grow and fade outward from the view's centre. alphas and radii
 * are parallel lists of numeric strings, with one entry per ring. While running, each onDraw
 * advances every ring by one step, adds a ring every 50 frames and drops the oldest once there are
 * eight. onDraw always ends with invalidate(), so redrawing continues after stop(); stop() only
 * freezes the rings.
 */
package com.brivaro.doorbell.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title: LamplightWhewView</p> 
 * <p>Description: 射灯呼吸灯View</p>
 *
 */
public class LamplightWhewView extends View
{
    // 画笔
    private Paint         paint;
    // 透明度
    private int           alpha;
    // 颜色
    private int           red, green, blue;

    private final int     maxValue = 255;

    private boolean       running  = false;
    private final List    alphas   = new ArrayList();
    private final List    radii    = new ArrayList();


    public LamplightWhewView( Context context, AttributeSet attrs )
    {
        super( context, attrs );

        setupPaint();
    }

    /** 初始化画笔 */
    private void setupPaint()
    {
        if ( paint == null )
        {
            paint = new Paint();
            
        }

        paint.setColor( Color.argb( alpha, red, green, blue ) );

        // Seeds one ring (alpha 200, radius 1) so radii is never empty when onDraw reads its last
        // entry.
        alphas.add( "200" );

        radii.add( "1" );
        
    }

    public boolean isRunning()
    {
        return running;
    }

    /**
     * 设置射灯颜色
     * @param alpha ：透明度
     * @param red   ：红
     * @param green ：绿
     * @param blue  ：蓝
     */
    public void setColor( int alpha, int red, int green, int blue )
    {
        this.alpha = alpha;
        this.red = red;
        this.green = green;
        this.blue = blue;

        invalidate();
    }

    /** 开始 */
    public void start()
    {
        running = true;
    }

    /** 停止 */
    public void stop()
    {
        running = false;
    }

    @Override
    public void onDraw( Canvas canvas )
    {
        super.onDraw( canvas );

        // setAlpha below overrides this alpha for each ring, so only the RGB part of setColor
        // shows.
        paint.setColor( Color.argb( alpha, red, green, blue ) );

        for ( int i = 0; i < alphas.size(); i++ )
        {
            int alpha = Integer.parseInt( (String) alphas.get( i ) );
            int radius = Integer.parseInt( (String) radii.get( i ) );

            paint.setAlpha( alpha );
            canvas.drawCircle( getWidth() / 2, getHeight() / 2, 80 + radius,
                               paint );

            if ( !running )
            {
                continue;
            }

            if ( alpha > 0 && radius < maxValue )
            {
                alphas.set( i, String.valueOf( alpha - 1 ) );
                radii.set( i, String.valueOf( radius + 1 ) );
            }
        }

        if ( running )
        {
            int radius = Integer.parseInt( (String) radii.get( radii.size() - 1 ) );

            // The seed ring reaches 50 after 49 running frames (alpha 151 by then); each new ring
            // starts at 0, so later rings follow every 50 frames.
            if ( radius == 50 )
            {
                alphas.add( "255" );
                radii.add( "0" );
            }
        }

        // Leaves at most seven rings; the ring removed has by then stopped at alpha 0.
        if ( running && radii.size() == 8 )
        {
            radii.remove( 0 );
            alphas.remove( 0 );
        }

        invalidate();
    }
}
