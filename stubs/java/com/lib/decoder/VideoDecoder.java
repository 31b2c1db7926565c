package com.lib.decoder;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

/**
 * Stand-in for the camera SDK's hardware decoder view, which is not served: a plain surface that
 * takes the picture size.
 */
public class VideoDecoder extends SurfaceView {

    public interface OnHardDecorderResultListener {
        void onError(int error);
    }

    public VideoDecoder(Context context) {
        super(context);
    }

    public void change_RawPicture_Size(View view, int width, int height) {
        getHolder().setFixedSize(width, height);
    }
}
