/*
 * An AppCompatImageView with only the two standard constructors; it adds no behaviour, so any zoom
 * or pan has to be attached from outside.
 */
package com.brivaro.doorbell.ui.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The photo browser's image view; PhotoViewAttacher gives it zoom and pan.
 */
public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
