package com.video.opengl;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

/**
 * Stand-in for the camera SDK's plain video view, which is not served (it renders no video): a
 * surface that takes the picture size and keeps its zoom scale, 1.0 when not zoomed.
 */
public class GLSurfaceView20 extends SurfaceView {
    public float bitmapScale = 1.0f;
    private OnZoomListener onZoomListener;

    public interface OnZoomListener {
    }

    public GLSurfaceView20(Context context) {
        super(context);
    }

    public void setOnZoomListener(OnZoomListener listener) {
        onZoomListener = listener;
    }

    public void Change_RawPicture_Size(View view, int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    public void cleanUp() {
        onZoomListener = null;
        bitmapScale = 1.0f;
    }
}
