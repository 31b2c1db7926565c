/*
 * Keeps an activity and a first bitmap. When a second bitmap arrives, it captures svVideoCamera2
 * and hands itself and that bitmap to a SurfaceCaptureCallback.
 */
package com.brivaro.doorbell.ui.activity.ring;

import android.graphics.Bitmap;

class BitmapCallback implements DoubleDevVideoActivity.BitmapCallback2 {
    final Bitmap bitmap;
    final DoubleDevVideoActivity activity;

    BitmapCallback(DoubleDevVideoActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void onBitmap(Bitmap secondBitmap) {
        DoubleDevVideoActivity.captureSurfaceView(activity, activity, activity.svVideoCamera2, new SurfaceCaptureCallback(this, secondBitmap));
    }
}
