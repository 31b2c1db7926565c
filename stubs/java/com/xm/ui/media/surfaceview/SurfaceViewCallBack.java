/*
 * Stand-in for the camera SDK's UI library (com.xm.ui), which is not served: the one callback every
 * play window's surface registers. The stand-in decoders draw no picture onto the surface, so its
 * life-cycle events have no one to tell.
 */
package com.xm.ui.media.surfaceview;

import android.view.SurfaceHolder;

public class SurfaceViewCallBack implements SurfaceHolder.Callback {
    private static final SurfaceViewCallBack INSTANCE = new SurfaceViewCallBack();

    public static SurfaceViewCallBack GetInstance() {
        return INSTANCE;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
