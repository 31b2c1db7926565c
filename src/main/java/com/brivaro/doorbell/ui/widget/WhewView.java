/*
 * Draws concentric orange circles at the view centre that grow and fade like ripples. Each ring is
 * an entry in two parallel lists, an alpha and a radius, both stored as decimal strings. onDraw
 * paints every ring and, while animating, advances each one by one step. A new ring is added each
 * time the newest ring reaches radius 80, and the oldest is dropped once 20 exist. onDraw always
 * calls invalidate, so drawing repeats every frame; startWave and stopWave only toggle whether
 * rings advance.
 */
package com.brivaro.doorbell.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * description 自定义View实现扩散波纹
 */
public class WhewView extends View {

    /**
     * Index i of alphas and radii describe the same ring, so the two lists must always be added to
     * and removed from together.
     */
    private final List<String> alphas;  //透明度集合
    private final List<String> radii;
    /**
     * Used as the cap on ring radius in onDraw, not on alpha.
     */
    private final int maxAlpha = 255;

    private boolean animating = false;  //是否开启了效果
    private Paint paint;

    public WhewView(Context context, AttributeSet attrs) {
        super(context, attrs);

        alphas = new ArrayList<>();
        radii = new ArrayList<>();
        initialize();
    }

    /**
     * 初始化
     */
    private void initialize() {
        if (paint == null) {
            paint = new Paint();
        }
        // The first ring starts at alpha 200; rings added later start at 255.
        paint.setColor(Color.rgb(251, 141, 49));
        // 透明度
        this.alphas.add("200");
        // 半径
        this.radii.add("0");
    }

    public boolean isAnimating() {
        return animating;
    }

    public void startWave() {
        animating = true;
    }

    public void stopWave() {
        animating = false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int alpha;
        int radius;

        setBackgroundColor(Color.TRANSPARENT); // 背景透明

        for (int i = 0; i < this.alphas.size(); i++) {
            alpha = Integer.parseInt(this.alphas.get(i));
            radius = Integer.parseInt(this.radii.get(i));

            paint.setAlpha(alpha);

            // The drawn radius is offset by 90 px, so a ring at radius 0 already appears as a 90
            // px circle.
            canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius + 90, paint);

            // A ring stops changing once its alpha reaches 0 or its radius reaches 255. The first
            // ring stops after 200 frames, at alpha 0 and radius 200.
            if (animating && alpha > 0 && radius < maxAlpha) {
                alphas.set(i, String.valueOf(alpha - 1));
                radii.set(i, String.valueOf(radius + 1));
            }
        }

        if (animating) {
            // Because radii grow by 1 per animated frame, a new ring appears every 80 frames. If
            // the newest ring has already stopped, no new ring is added.
            if (Integer.parseInt(radii.get(radii.size() - 1)) == 80) {
                alphas.add("255");
                radii.add("0");
            }
        }

        // The add above happens first in the same frame, so the lists reach 20 entries only
        // briefly and drop back to 19.
        if (animating && radii.size() == 20) {  //移除已完成动画波纹
            radii.remove(0);
            alphas.remove(0);
        }

        // Requesting a redraw from inside onDraw keeps the animation running continuously, even
        // after stopWave.
        invalidate(); //重绘
    }
}
