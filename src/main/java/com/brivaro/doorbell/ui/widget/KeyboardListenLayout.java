/*
 * Reports height changes of the layout to a listener, treating a shrinking height as the soft
 * keyboard opening.
 */
package com.brivaro.doorbell.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Description :  软键监听
 */
public class KeyboardListenLayout extends RelativeLayout {
    private OnSizeChangedListener sizeChangedListener;

    public KeyboardListenLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes of zero mark the first layout, which is not reported; height 1800 to 1100 gives
        // (true, 1100, 1800), and a width-only change gives false with equal heights.
        if (sizeChangedListener != null && oldw != 0 && oldh != 0) {
            sizeChangedListener.onSizeChanged(h < oldh, h, oldh);
        }
    }

    //接外部层级监听
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        this.sizeChangedListener = listener;
    }

    //重写的变化层级响应接口
    public interface OnSizeChangedListener {
        void onSizeChanged(boolean isKeyBoardOpen, int heightNew, int heightOld);
    }
}
