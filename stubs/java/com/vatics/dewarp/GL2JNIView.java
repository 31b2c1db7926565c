package com.vatics.dewarp;

import android.content.Context;
import android.view.SurfaceView;
import android.view.View;

/**
 * Stand-in for the fisheye library's dewarping view, which is not served (it renders no video):
 * a surface that keeps its dewarp mode and lens centre.
 */
public class GL2JNIView extends SurfaceView {

    public enum FecType { GENERAL_180VR, GENERAL_360VR, FISHEYE_360VR, NO_DEWARP }

    private FecType fecType = FecType.NO_DEWARP;
    private FecCenter fecCenter;

    public GL2JNIView(Context context) {
        super(context);
    }

    public void setFecParams(FecType type, FecCenter center) {
        fecType = type;
        fecCenter = center;
    }

    public void change_RawPicture_Size(View view, int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    public void cleanUp() {
        fecCenter = null;
        fecType = FecType.NO_DEWARP;
    }
}
