/*
 * Keeps the values it is given and changes no drawing; only the rotate timer acts, stepping the
 * angle on its own daemon timer thread and calling the listener on that thread, not the UI thread.
 */
package com.xmgl.vrsoft;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceView;
import android.view.View;

import com.vatics.dewarp.FecCenter;
import com.vatics.dewarp.GL2JNIView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Stand-in for the VR library's panorama view, which is not served (it renders no video): a
 * surface that keeps its projection type, shape, mount, wall mode and display rectangle, and
 * turns its view angle while the rotate timer runs.
 */
public class VRSoftGLView extends SurfaceView {
    private int type;
    private int shape;
    private int cameraMount;
    private boolean doorBellWallMode;
    private final Rect displayRect = new Rect();
    private GL2JNIView.FecType fecType;
    private FecCenter fecCenter;
    private OnVRSoftZoomListener onZoomListener;
    private Timer rotateTimer;
    private int angle;

    public interface OnVRSoftZoomListener {
    }

    public interface OnRotateAngleListener {
        void onRotateAngle(int angle);
    }

    public VRSoftGLView(Context context) {
        super(context);
    }

    public void setOnZoomListener(OnVRSoftZoomListener listener) {
        onZoomListener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShape(int shape) {
        this.shape = shape;
    }

    public int getShape() {
        return shape;
    }

    public int getCameraMount() {
        return cameraMount;
    }

    public void setCameraMount(int cameraMount) {
        this.cameraMount = cameraMount;
    }

    public void setDoorBellWallMode(boolean wallMode) {
        doorBellWallMode = wallMode;
    }

    public void displayRect(int left, int top, int right, int bottom) {
        displayRect.set(left, top, right, bottom);
    }

    public void setFecParams(GL2JNIView.FecType type, FecCenter center) {
        fecType = type;
        fecCenter = center;
    }

    public void change_RawPicture_Size(View view, int width, int height) {
        getHolder().setFixedSize(width, height);
    }

    /** Turns the view one degree every 50 ms and reports each angle. */
    public synchronized void openRotateAngleTimerTask(final OnRotateAngleListener listener) {
        closeRotateAngleTimerTask();
        rotateTimer = new Timer("vr-rotate", true);
        rotateTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                angle = (angle + 1) % 360;
                if (listener != null) {
                    listener.onRotateAngle(angle);
                }
            }
        }, 50, 50);
    }

    public synchronized void closeRotateAngleTimerTask() {
        if (rotateTimer != null) {
            rotateTimer.cancel();
            rotateTimer = null;
        }
    }

    public void cleanUp() {
        closeRotateAngleTimerTask();
        onZoomListener = null;
        fecCenter = null;
    }
}
