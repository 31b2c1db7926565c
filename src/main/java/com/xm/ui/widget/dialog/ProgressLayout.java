/*
 * A FrameLayout that reads a spot count from the Dialog styleable attributes and exposes it
 * through getSpotsCount. When no value is given it falls back to 5. Every constructor ends in
 * init, so the count is set however the view is built, whether from code or from XML inflation.
 */
package com.xm.ui.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.brivaro.doorbell.R;

public class ProgressLayout extends FrameLayout {
    private static final int DEFAULT_COUNT = 5;
    private int spotsCount;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, 0);
    }

    /**
     * This four-argument FrameLayout constructor is available only from API 21, hence the NewApi
     * suppression.
     */
    @SuppressLint("NewApi")
    public ProgressLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs, defStyleAttr, defStyleRes);
    }

    private void init(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray style = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.Dialog,
                defStyleAttr, defStyleRes);
        spotsCount = style.getInt(R.styleable.Dialog_DialogSpotCount, DEFAULT_COUNT);
        // The TypedArray has to be recycled once the value has been read out, because its storage
        // is pooled by the framework.
        style.recycle();
    }

    public int getSpotsCount() {
        return spotsCount;
    }
}
