/*
 * Draws a halo around a point set by setCenter: a thin ring in the halo colour at low alpha, and a
 * filled disc whose radial gradient fades from the halo colour at the centre to transparent.
 * setHaloColor and setCenter each store state and invalidate, and onDraw reads that state on the
 * next pass.
 */
package com.brivaro.doorbell.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.brivaro.doorbell.R;

import app.log.ToastLog;

public class CustomHaloView extends View {
    private final String TAG = CustomHaloView.class.getSimpleName();
    private final Paint fillPaint;
    private final Paint strokePaint;
    private int innerAlpha = 40;
    private int outerAlpha = 60;
    private final int innerRingWidth = 1;
    private final int outerRingWidth = 3;
    private final int haloStrokeWidth = 1;
    private float centerX;
    private float centerY;
    private int haloColor;
    private final Context context;
    private Shader gradientShader = null;

    public CustomHaloView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the int cast.
     */
    public static int dp2px(Context context, float dps) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dps * scale + 0.5f);
    }


    public void setCenter(float centerX, float centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
        invalidate();
    }

    public void setHaloColor(int alpha, int red, int green, int blue) {
        // The alpha argument is only logged; the colour is always built fully opaque, and both
        // alpha levels return to their defaults.
        haloColor = Color.argb(255, red, green, blue);
        ToastLog.logInfo(TAG, " w: ", alpha, " r： ", red, " g: ", green, " b: ", blue);
        outerAlpha = 60;
        innerAlpha = 40;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ToastLog.logInfo(TAG, " centerX： " , centerX);
        ToastLog.logInfo(TAG, " centerY： " , centerY);


        int strokeWidth = dp2px(context,haloStrokeWidth);
        strokePaint.setColor(haloColor);
        strokePaint.setStrokeWidth(strokeWidth);

        // Must follow setColor, which also replaces the paint's alpha; 60 of 255 leaves the ring
        // faint.
        strokePaint.setAlpha(outerAlpha);
        int outerRadius = context.getResources().getDimensionPixelSize(R.dimen.dp_91);
        canvas.drawCircle(centerX, centerY, outerRadius, strokePaint);

        // The gradient reaches transparency at the dp_120 radius, and CLAMP keeps it transparent
        // beyond that, so the outer part of the dp_130 disc draws nothing visible. A new shader is
        // made on each draw, since the centre may have moved.
        gradientShader = new RadialGradient(centerX, centerY, context.getResources().getDimensionPixelSize(R.dimen.dp_120), new int[]{haloColor, 0}, null, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradientShader);
        outerRadius = context.getResources().getDimensionPixelSize(R.dimen.dp_130);
        canvas.drawCircle(centerX, centerY, outerRadius, fillPaint);
    }
}
