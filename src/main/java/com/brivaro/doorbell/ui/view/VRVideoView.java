/*
 * Displays a stream of video-frame bitmaps inside a circular clip, either as a flat fit-to-view
 * image or, in panorama mode, doubled in size and radially warped through a 41×41 vertex mesh,
 * with drag, pinch zoom, double-tap mode switching and optional rotation-vector steering. Frames
 * arrive through setBitmapWithResize from any thread, are throttled and converted to ARGB_8888,
 * then swapped into a BitmapHolder on the main looper through the shared handler. Both onDraw and
 * captureFrame render through drawFrame. Touch and sensor input both write panX, panY and zoom,
 * and each pan update is followed by clampPan, which bounds it by getMaxPanRange. A touch pauses
 * sensor steering until 800 ms after release, and the sensor then rebases at the current pan. The
 * mode is stored in shared preferences and restored at construction, and saveFrame renders the
 * view offscreen and writes a JPEG to the media store on a single background thread.
 */
package com.brivaro.doorbell.ui.view;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * VRVideoView
 *
 * - 双击：切换 普通模式 / 圆形VR模式
 * - 单指拖拽：平移（限制在可平移范围内）
 * - 双指缩放：以缩放中心为锚点补偿平移
 * - VR模式下可由旋转矢量传感器驱动视角，触摸时暂停
 *
 * 注意：
 * - 每帧仅 1 次 drawBitmap / drawVertices
 * - 支持画面保存、圆形裁剪
 */
public class VRVideoView extends View implements SensorEventListener {

    //--------------------------------------------------------------------------
    // 成员变量
    //--------------------------------------------------------------------------
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Second paint, used only for drawVertices; it carries the BitmapShader set by updateShader,
     * which bitmapPaint never gets.
     */
    private final Paint meshPaint = new Paint(Paint.ANTI_ALIAS_FLAG);  // VR模式专用
    /**
     * Reused by drawFlat each frame; it is reset before use so no earlier scale or translation
     * leaks in.
     */
    private final Matrix matrix = new Matrix();
    /**
     * Reused circle path for clipCircle, rebuilt on every call.
     */
    private final Path clipPath = new Path();

    /**
     * Mesh shader, cached together with the bitmap it wraps so updateShader can tell by identity
     * whether a new frame needs a new shader.
     */
    private BitmapShader shader;
    private Bitmap shaderBitmap;

    // ===== 拖拽与缩放状态 =====
    private float panX = 0, panY = 0;
    /**
     * zoom multiplies the fit scale and is kept in 1.0 to 3.5 by the pinch handler and setZoom;
     * lastZoomDist is the finger spread at the previous pinch step, and 0 when no pinch is
     * running.
     */
    private float zoom = 1.0f, lastZoomDist = 0;
    /**
     * Last finger position; the drag handler moves it to the current point after each step, so
     * each move contributes only its own delta.
     */
    private float touchStartX, touchStartY;
    /**
     * Set on ACTION_DOWN and cleared on up or cancel; one-finger moves pan only while it is true.
     */
    private boolean touchActive = false;
    private int pointerCount = 0;

    // ===== VR Mesh 数据 =====
    private float[] gridVertices;
    /**
     * Texture coordinates in source-bitmap pixels, one pair per mesh vertex, rewritten together
     * with gridVertices on every panorama draw; both hold 41×41 pairs allocated by buildMesh.
     */
    private float[] gridUvs;
    /**
     * Triangle indices, fixed once by buildMesh.
     */
    private short[] gridIndices;

    // ===== 画面数据 =====
    private BitmapHolder frameHolder;
    /**
     * Lazily built test pattern shown instead of live frames while useTestPanorama is set;
     * recycled on detach.
     */
    private Bitmap panoramaBitmap;

    // ===== 模式状态 =====
    private boolean panoramaMode = false;
    private boolean useTestPanorama = false;

    /**
     * Time and position of the previous single-finger release, used to detect a double tap; a time
     * of 0 means no tap is pending.
     */
    private long lastTapTime = 0;
    private float lastTapX, lastTapY;

    /**
     * Main-looper handler through which frames, resets, throttled redraws and save callbacks are
     * posted, so those state changes happen on the UI thread.
     */
    private final WeakViewHandler handler = new WeakViewHandler(this);

    /**
     * Last size reported to onSizeChanged; 0 before layout, which makes getMaxPanRange return no
     * range and captureFrame return null.
     */
    private int viewWidth = 0, viewHeight = 0;

    /**
     * Tracks window attachment so registerSensor does nothing while the view is detached.
     */
    private boolean attached = false;
    /**
     * Wall-clock time of the last accepted frame, for the 25 ms throttle in setBitmapWithResize.
     */
    private long lastBitmapTime = 0;

    private WindowManager windowManager;
    /**
     * Notified by setPanoramaMode after each mode change.
     */
    private PanoramaModeListener panoramaListener;

    // ===== 传感器 =====
    private SensorManager sensorManager;
    /**
     * Default rotation-vector sensor, or null when the device has none, in which case
     * registerSensor never registers.
     */
    private Sensor rotationSensor;
    /**
     * Whether sensor events may steer the view; the listener can be registered while this is
     * false, and onSensorChanged then drops events.
     */
    private boolean sensorEnabled = false;

    /**
     * Scratch 3×3 row-major matrices reused on every sensor event: the current orientation, the
     * baseline it is compared with, and the relative rotation between them.
     */
    private final float[] rotationMatrix = new float[9];
    private final float[] previousRotationMatrix = new float[9];
    private final float[] deltaMatrix = new float[9];
    /**
     * Axis-angle rotation of deltaMatrix in degrees per device axis, written by
     * computeRotationDelta.
     */
    private final float[] deltaAngles = new float[3];

    // ===== 传感器视角状态 =====
    private boolean hasSensorBaseline = false;
    /**
     * Pan value the sensor offsets are added to; resumeSensor sets it to the pan the user left
     * behind, and resets set it to 0.
     */
    private float baseX = 0f, baseY = 0f;
    /**
     * Pan the sensor is easing toward; panX and panY move a quarter of the way to it on each
     * event.
     */
    private float targetX = 0f, targetY = 0f;
    /**
     * Time of the last sensor-driven redraw and whether a delayed one is already queued, for the
     * 16 ms redraw throttle.
     */
    private long lastFrameTime = 0;
    private boolean frameScheduled = false;
    /**
     * True from a touch down until resumeSensorRunnable runs; sensor events are ignored meanwhile.
     */
    private boolean sensorSuppressed = false;

    // ===== PanoramaModeListener =====
    public interface PanoramaModeListener {
        /**
         * Called on the thread that changed the mode; for a double tap that is the UI thread.
         */
        void onPanoramaModeChanged(boolean isPanoramaMode);
    }

    //--------------------------------------------------------------------------
    // 构造函数
    //--------------------------------------------------------------------------
    public VRVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    //--------------------------------------------------------------------------
    // 初始化
    //--------------------------------------------------------------------------
    private void init() {
        // 平面模式 Paint
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        bitmapPaint.setAntiAlias(true);

        // Color Matrix：变亮 + 轻度对比度
        ColorMatrix cm = new ColorMatrix(new float[]{
                1.040f, 0, 0, 0, 6,
                0, 1.040f, 0, 0, 6,
                0, 0, 1.040f, 0, 6,
                0, 0, 0, 1, 0
        });
        // Scales each RGB channel by 1.04 and adds 6 in 0–255 units while leaving alpha unchanged,
        // so a mid grey of 128 becomes about 139; the same filter goes on both paints so flat and
        // panorama output match.
        bitmapPaint.setColorFilter(new ColorMatrixColorFilter(cm));

        // VR 模式 Paint（同样应用提亮）
        meshPaint.setFilterBitmap(true);
        meshPaint.setDither(true);
        meshPaint.setAntiAlias(true);
        meshPaint.setColorFilter(new ColorMatrixColorFilter(cm));

        // The index buffer must exist before the first panorama draw, which fills the vertex and
        // UV arrays in place.
        buildMesh();
        // Draws into a hardware layer; setWillNotDraw(false) makes sure onDraw is called.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        setWillNotDraw(false);

        // Used only by onMeasure to read the display size.
        windowManager = (WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        sensorManager = (SensorManager) getContext().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);

        // Restores the mode saved by persistPanoramaMode, so a new instance starts in the last
        // chosen mode without notifying any listener.
        restorePanoramaMode();
        Log.d("VRVideoView", "VRVideoView initialized, panoramaMode=" + panoramaMode);
    }

    //--------------------------------------------------------------------------
    // Mesh 构建（41×41 顶点网格）
    //--------------------------------------------------------------------------
    private void buildMesh() {
        // Builds indices for a 40×40 grid of cells over 41×41 vertices, two triangles per cell:
        // top-left, top-right, bottom-left and top-right, bottom-right, bottom-left. For the first
        // cell i0 is 0, giving 0,1,41 and 1,42,41. The largest index, 1680, fits in a short. CELL
        // + 1 must match SIZE in drawPanorama, which fills the vertex and UV arrays allocated
        // here.
        final int CELL = 40;
        final int SIZE = CELL + 1;

        gridVertices = new float[SIZE * SIZE * 2];
        gridUvs = new float[SIZE * SIZE * 2];
        gridIndices = new short[CELL * CELL * 6];

        int idx = 0;
        for (int y = 0; y < CELL; y++) {
            for (int x = 0; x < CELL; x++) {
                int i0 = y * SIZE + x;
                gridIndices[idx++] = (short) i0;
                gridIndices[idx++] = (short) (i0 + 1);
                gridIndices[idx++] = (short) (i0 + SIZE);
                gridIndices[idx++] = (short) (i0 + 1);
                gridIndices[idx++] = (short) (i0 + SIZE + 1);
                gridIndices[idx++] = (short) (i0 + SIZE);
            }
        }
    }

    //--------------------------------------------------------------------------
    // 触摸
    //--------------------------------------------------------------------------
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A disabled view consumes no touches, so nothing pans, zooms or toggles.
        if (!isEnabled()) return false;

        int action = e.getActionMasked();
        pointerCount = e.getPointerCount();

        // 双击切换 普通模式 / VR模式
        if (action == MotionEvent.ACTION_UP && pointerCount == 1) {
            // The double-tap check runs on each single-finger release, before the switch below.
            long now = System.currentTimeMillis();
            float x = e.getX();
            float y = e.getY();
            // A second release within 300 ms and within 80 px on both axes of the previous one
            // toggles the mode; returning early skips onTouchUp for this release, while
            // setPanoramaMode clears pan, zoom and sensor suppression itself.
            if (now - lastTapTime < 300 && Math.abs(x - lastTapX) < 80f && Math.abs(y - lastTapY) < 80f) {
                togglePanoramaMode();
                // Clearing the time means a third quick tap starts a new pair instead of toggling
                // again.
                lastTapTime = 0;
                return true;
            }
            lastTapTime = now;
            lastTapX = x;
            lastTapY = y;
        }

        // Every handled action returns true so the view keeps receiving the rest of the gesture.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(e);
                return true;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(e);
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                beginPinch(e);
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Re-reading the spread here means the next pinch step compares against the
                // current finger spread rather than a stale one.
                if (e.getPointerCount() >= 2) {
                    lastZoomDist = pointerDistance(e);
                } else {
                    lastZoomDist = 0f;
                }
                // The drag start follows a remaining finger, so a one-finger drag after the pinch
                // continues from where that finger is.
                int keepIndex = e.getActionIndex() == 0 ? 1 : 0;
                if (keepIndex < e.getPointerCount()) {
                    touchStartX = e.getX(keepIndex);
                    touchStartY = e.getY(keepIndex);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onTouchUp();
                return true;
            default:
                return super.onTouchEvent(e);
        }
    }

    // ===== 拖拽与双指缩放 =====
    private void onTouchMove(MotionEvent e) {
        // Two or more fingers zoom; one finger pans only after an ACTION_DOWN has started a drag.
        if (e.getPointerCount() >= 2) {
            // 双指缩放
            float dist = pointerDistance(e);
            // Both spreads must exceed 10 px, so the ratio never divides by zero or a tiny value;
            // after onTouchUp lastZoomDist is 0, so no zoom happens until beginPinch records a
            // spread.
            if (dist > 10f && lastZoomDist > 10f) {
                // The factor is relative to the previous step, so zoom compounds: fingers going
                // from 200 to 220 px multiply zoom by 1.1, and the result is then clamped to
                // 1.0–3.5.
                float scaleFactor = dist / lastZoomDist;
                zoom *= scaleFactor;
                zoom = Math.max(1.0f, Math.min(3.5f, zoom));

                // 缩放中心补偿
                float cx = viewWidth / 2f;
                // Pan is measured from the view centre, so the shift scales the pinch midpoint's
                // offset from that centre; with the midpoint 100 px right of centre and a factor
                // of 1.1, scaleDelta is -0.1 and panX drops by 10 px.
                float cy = viewHeight / 2f;
                float scaleDelta = (1.0f - scaleFactor);
                panX += (pinchCenterX - cx) * scaleDelta;
                panY += (pinchCenterY - cy) * scaleDelta;

                // 夹紧范围（防止越滑越大）
                clampPan();
                // Storing the new spread makes the next move compute its factor from here.
                lastZoomDist = dist;
                postInvalidateOnAnimation();
            }
        } else if (e.getPointerCount() == 1 && touchActive) {
            // 单指拖拽（移动）
            float dx = e.getX() - touchStartX;
            // Each move adds only the motion since the previous event, because touchStartX/Y move
            // to the current point just after; clampPan then keeps a larger-than-view image from
            // uncovering its edge.
            float dy = e.getY() - touchStartY;

            panX += dx;
            panY += dy;

            clampPan();
            touchStartX = e.getX();
            touchStartY = e.getY();
            postInvalidateOnAnimation();
        }
    }

    /**
     * Saves the mode to the private preferences file vr_video_view under panorama_mode with apply,
     * which writes asynchronously; a failure is only logged.
     */
    private void persistPanoramaMode() {
        try {
            getContext().getApplicationContext()
                    .getSharedPreferences("vr_video_view", Context.MODE_PRIVATE)
                    .edit()
                    .putBoolean("panorama_mode", panoramaMode)
                    .apply();
        } catch (Exception e) {
            Log.w("VRVideoView", "Failed to persist panorama mode", e);
        }
    }

    /**
     * Reads the saved mode, defaulting to flat when nothing is stored or the read fails.
     */
    private void restorePanoramaMode() {
        try {
            panoramaMode = getContext().getApplicationContext()
                    .getSharedPreferences("vr_video_view", Context.MODE_PRIVATE)
                    .getBoolean("panorama_mode", false);
        } catch (Exception e) {
            Log.w("VRVideoView", "Failed to restore panorama mode", e);
            panoramaMode = false;
        }
    }

    /**
     * Posts the reset to the main looper so it can be called from any thread; it runs after
     * anything already queued, such as a pending frame swap.
     */
    public void reset() {
        handler.post(this::resetView);
    }

    /**
     * Returns to the centred, unzoomed view, forces a new sensor baseline on the next event and
     * cancels any pending sensor resume; unlike setPanoramaMode it keeps the mode and does not
     * notify the listener.
     */
    private void resetView() {
        panX = 0;
        panY = 0;
        zoom = 1.0f;
        hasSensorBaseline = false;
        baseX = 0;
        baseY = 0;
        targetX = 0;
        targetY = 0;
        sensorSuppressed = false;
        handler.removeCallbacks(resumeSensorRunnable);

        clampPan();
        invalidate();
    }

    // out = aᵀ · b（3×3）
    private static void multiplyMatrices3(float[] a, float[] b, float[] out) {
        // With a as the previous orientation and b as the current one, out is the relative
        // rotation between the two poses expressed in the earlier device frame, which
        // onSensorChanged splits into angles.
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                out[r * 3 + c] = a[r] * b[c]
                        + a[r + 3] * b[c + 3]
                        + a[r + 6] * b[c + 6];
            }
        }
    }

    /**
     * Converts a rotation matrix to an axis-angle vector in degrees: x, y and z are the
     * skew-symmetric parts, equal to 2·sin θ times the axis, so half their length is sin θ, and
     * (trace − 1)/2 is cos θ. θ comes from atan2 and the vector is scaled by θ/(2·sin θ). For a
     * pure 10° turn about z, z is 2·sin 10° ≈ 0.347 and angles[2] comes out as 10.
     */
    private static void computeRotationDelta(float[] rotationMatrix, float[] angles) {
        float x = rotationMatrix[7] - rotationMatrix[5];
        float y = rotationMatrix[2] - rotationMatrix[6];
        float z = rotationMatrix[3] - rotationMatrix[1];
        float sin = (float) Math.sqrt(x * x + y * y + z * z) * 0.5f;
        float trace = rotationMatrix[0] + rotationMatrix[4] + rotationMatrix[8];
        float cos = (trace - 1.0f) * 0.5f;
        // Keeps cos in [-1, 1] despite rounding in a nearly orthonormal matrix.
        cos = cos > 1.0f ? 1.0f : (cos < -1.0f ? -1.0f : cos);

        // Near zero rotation the division by sin would blow up, so sin θ ≈ θ is used: the vector
        // is then 2θ times the axis in radians, and 90/π halves it and converts to degrees.
        if (sin < 0.0001f) {
            // 小角度近似（90/π）
            angles[0] = x * 28.64789f;
            angles[1] = y * 28.64789f;
            angles[2] = z * 28.64789f;
            return;
        }

        float theta = (float) Math.atan2(sin, cos);
        // Degrees per unit of the vector: θ in degrees divided by 2·sin θ.
        float scale = (float) Math.toDegrees(theta) / (2.0f * sin);
        angles[0] = x * scale;
        angles[1] = y * scale;
        angles[2] = z * scale;
    }

    /**
     * Pitch in degrees as the arcsine of minus element 7 (row 2, column 1).
     */
    private static float getPitch(float[] rotationMatrix) {
        float value = -rotationMatrix[7];
        // The clamp keeps asin from returning NaN when rounding pushes the value past ±1.
        value = value > 1.0f ? 1.0f : (value < -1.0f ? -1.0f : value);
        return (float) Math.toDegrees(Math.asin(value));
    }

    /**
     * Softens small angle changes to damp sensor jitter: below 0.0001° the result is 0, up to 0.7°
     * the output is 0.2·d²/0.7 with the sign kept, so 0.35° gives 0.035°, and above that it is the
     * input minus 0.56. Both branches give 0.14 at 0.7, so the curve has no jump; 1.0° becomes
     * 0.44°.
     */
    private static float applyDeadZone(float degrees) {
        float absValue = Math.abs(degrees);
        if (absValue < 0.0001f) return 0f;
        float softZone = 0.7f;
        if (absValue <= softZone) {
            float ratio = absValue / softZone;
            return degrees * ratio * 0.2f;
        }
        return Math.signum(degrees) * (0.14f + (absValue - softZone));
    }

    /**
     * Returns how far the scaled image may move each way from centred: half the amount by which it
     * exceeds the view, or 0 when it fits, the view has no size or there is no frame. A 1920×1080
     * frame in a 1080×1404 view gets scale 0.5625 and no range in flat mode; panorama mode doubles
     * the scale to 1.125, giving 2160×1215 and ranges of 540 px horizontally and 0 vertically.
     */
    private float[] getMaxPanRange() {
        float[] range = new float[]{0f, 0f};
        if (viewWidth <= 0 || viewHeight <= 0) return range;
        Bitmap bmp = getDrawableBitmap();
        if (bmp == null) return range;
        int bw = bmp.getWidth();
        int bh = bmp.getHeight();
        if (bw <= 0 || bh <= 0) return range;
        float scale = computeScale(bw, bh, viewWidth, viewHeight);
        float dstW = bw * scale;
        float dstH = bh * scale;
        range[0] = Math.max(0f, (dstW - viewWidth) / 2f);
        range[1] = Math.max(0f, (dstH - viewHeight) / 2f);
        return range;
    }

    /**
     * Changes the mode and resets pan, zoom and sensor state, because scale and pan range differ
     * between modes; the mode is persisted before the listener hears of it.
     */
    private void setPanoramaMode(boolean enabled) {
        panoramaMode = enabled;
        persistPanoramaMode();
        panX = 0;
        panY = 0;
        zoom = 1.0f;
        hasSensorBaseline = false;
        baseX = 0;
        baseY = 0;
        targetX = 0;
        targetY = 0;
        sensorSuppressed = false;
        // Cancels a pending sensor resume, which would otherwise rebase the sensor at the old
        // mode's pan.
        handler.removeCallbacks(resumeSensorRunnable);
        clampPan();
        // requestLayout asks for a new measure pass in addition to the redraw.
        requestLayout();
        invalidate();
        if (panoramaListener != null) panoramaListener.onPanoramaModeChanged(panoramaMode);
    }

    //--------------------------------------------------------------------------
    // 测量
    //--------------------------------------------------------------------------
    @Override
    protected void onMeasure(int wSpec, int hSpec) {
        // Height ignores the parent unless it is an exact size: by default it is 65% of the
        // display height, and an exact height is kept only when positive and at most 80% of the
        // display. On a 2400 px display the default is 1560 px, an exact 1800 px is kept and an
        // exact 2000 px falls back to 1560. Any failure falls back to the standard measure.
        try {
            Display d = windowManager.getDefaultDisplay();
            DisplayMetrics m = new DisplayMetrics();
            d.getMetrics(m);

            int targetW = MeasureSpec.getSize(wSpec);
            int targetH = (int) (m.heightPixels * 0.65f);

            int mode = MeasureSpec.getMode(hSpec);
            if (mode == MeasureSpec.EXACTLY) {
                int s = MeasureSpec.getSize(hSpec);
                if (s > 0 && s <= m.heightPixels * 0.8f) targetH = s;
            }

            // A width spec of 0, as an unspecified parent may give, falls back to the display
            // width.
            if (targetW <= 0) targetW = m.widthPixels;
            setMeasuredDimension(targetW, targetH);
        } catch (Exception e) {
            super.onMeasure(wSpec, hSpec);
        }
    }

    //--------------------------------------------------------------------------
    // 尺寸变化
    //--------------------------------------------------------------------------
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Pan range depends on the view size, so the current pan is clamped to the new limits.
        clampPan();
    }

    //--------------------------------------------------------------------------
    // 传感器监听
    //--------------------------------------------------------------------------
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Events are dropped outside panorama mode, while steering is off, and during a touch plus
        // its 800 ms grace period.
        if (!panoramaMode) return;
        if (!sensorEnabled) return;
        if (sensorSuppressed) return;
        if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR) return;

        try {
            // Fills the 9-element array as a 3×3 row-major rotation matrix.
            SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
            // The first event after a reset or resume only records the reference pose; the view
            // does not move until the device turns away from it.
            if (!hasSensorBaseline) {
                System.arraycopy(rotationMatrix, 0, previousRotationMatrix, 0, 9);
                hasSensorBaseline = true;
                targetX = baseX;
                targetY = baseY;
                return;
            }

            // previousRotationMatrix is only written in the baseline branch, so the delta is the
            // total rotation since the baseline, and targets are absolute offsets from baseX/baseY
            // rather than increments.
            multiplyMatrices3(previousRotationMatrix, rotationMatrix, deltaMatrix);
            computeRotationDelta(deltaMatrix, deltaAngles);

            // Horizontal steering mixes rotation about the device y axis, weighted 0.65, with
            // rotation about z; vertical steering uses the change in pitch between baseline and
            // current pose.
            float yawDeg = (deltaAngles[1] * 0.65f * 1.0f) + deltaAngles[2];
            float prevPitch = getPitch(previousRotationMatrix);
            float currentPitch = getPitch(rotationMatrix);
            float pitchDeg = currentPitch - prevPitch;

            // The dead zone applies to the total offset, so a small drift from the baseline barely
            // moves the view.
            yawDeg = applyDeadZone(yawDeg);
            pitchDeg = applyDeadZone(pitchDeg);

            float[] maxPan = getMaxPanRange();
            float maxPanX = maxPan[0];
            float maxPanY = maxPan[1];
            float maxYawDeg = 35.0f;
            float maxPitchDeg = 25.0f;
            float sensitivityScale = 1.0f;

            // Maps 35° of yaw onto the full horizontal range and 25° of pitch onto the full
            // vertical range; with a 540 px range, 10° of yaw becomes 9.44° after the dead zone,
            // times 540/35 ≈ 15.4 px per degree, about 146 px right of base. With no range the
            // sensor cannot move that axis.
            float xRange = maxPanX > 0 ? (maxPanX / maxYawDeg) : 0f;
            float yRange = maxPanY > 0 ? (maxPanY / maxPitchDeg) : 0f;

            targetX = baseX + yawDeg * xRange * sensitivityScale * 1.0f;
            // The pitch offset is negated before it becomes vertical pan.
            targetY = baseY + pitchDeg * yRange * sensitivityScale * -1.0f;

            // Eases pan a quarter of the remaining distance per event instead of jumping, so a 100
            // px gap shrinks to 75 px, then about 56 px, on successive events.
            float strength = 0.25f;
            panX += (targetX - panX) * strength;
            panY += (targetY - panY) * strength;
            clampPan();

            // Limits sensor redraws to one per 16 ms: an earlier event queues at most one delayed
            // invalidateRunnable for the rest of the interval, and the pan it changed is drawn
            // then; 10 ms after the last redraw the delay is 6 ms.
            long now = System.currentTimeMillis();
            if (now - lastFrameTime < 16) {
                if (!frameScheduled) {
                    frameScheduled = true;
                    handler.removeCallbacks(invalidateRunnable);
                    handler.postDelayed(invalidateRunnable, Math.max(1L, 16 - (now - lastFrameTime)));
                }
                return;
            }
            // An immediate redraw cancels any queued delayed one.
            lastFrameTime = now;
            frameScheduled = false;
            handler.removeCallbacks(invalidateRunnable);
            postInvalidateOnAnimation();
        } catch (Exception e) {
            Log.e("VRVideoView", "Sensor processing failed", e);
        }
    }

    /**
     * Accuracy changes are not used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    //--------------------------------------------------------------------------
    // 绘制
    //--------------------------------------------------------------------------
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        // A zero-sized view only clears to black.
        if (w <= 0 || h <= 0) {
            canvas.drawColor(Color.BLACK);
            return;
        }

        drawFrame(canvas, w, h);
    }

    /**
     * Runs from invalidateRunnable; it redraws only if the throttle in onSensorChanged still marks
     * a redraw as pending, and restarts the 16 ms window.
     */
    private void invalidateIfPending() {
        if (frameScheduled) {
            frameScheduled = false;
            lastFrameTime = System.currentTimeMillis();
            postInvalidateOnAnimation();
        }
    }

    /**
     * Shared by onDraw and captureFrame so saved images match the screen: the canvas is cleared to
     * black first so everything outside the circular clip stays black, a failed panorama draw is
     * retried once as a flat draw, and a failure there is dropped.
     */
    private void drawFrame(Canvas canvas, int w, int h) {
        canvas.drawColor(Color.BLACK);

        Bitmap bmp = getDrawableBitmap();
        if (bmp == null) return;

        try {
            if (panoramaMode) {
                drawPanorama(canvas, bmp, w, h);
            } else {
                drawFlat(canvas, bmp, w, h);
            }
        } catch (Exception e) {
            Log.e("VRVideoView", "Draw bitmap failed", e);

            try {
                drawFlat(canvas, bmp, w, h);
            } catch (Exception ex) {
                // 忽略
            }
        }
    }

    /**
     * Picks the test pattern when enabled, otherwise the current frame; returns null before the
     * first frame or once it has been recycled.
     */
    private Bitmap getDrawableBitmap() {
        if (useTestPanorama) return createTestPattern();

        BitmapHolder holder = frameHolder;
        return holder == null ? null : holder.getBitmap();
    }

    private Bitmap createTestPattern() {
        // Built once and reused until recycleTestBitmap.
        if (panoramaBitmap != null && !panoramaBitmap.isRecycled()) return panoramaBitmap;

        // A 1080 px square split into four vertical colour bands, each labelled at its centre.
        int size = 1080;
        Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        c.drawColor(Color.BLACK);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);

        p.setColor(Color.RED);
        c.drawRect(0, 0, size / 4f, size, p);

        p.setColor(Color.GREEN);
        c.drawRect(size / 4f, 0, size / 2f, size, p);

        p.setColor(Color.BLUE);
        c.drawRect(size / 2f, 0, size * 3 / 4f, size, p);

        p.setColor(Color.YELLOW);
        c.drawRect(size * 3 / 4f, 0, size, size, p);

        Paint t = new Paint(Paint.ANTI_ALIAS_FLAG);
        t.setColor(Color.WHITE);
        t.setTextSize(80);
        t.setTextAlign(Paint.Align.CENTER);

        float ty = size / 2f + 30;
        c.drawText("LEFT", size / 8f, ty, t);
        c.drawText("FRONT", size * 3 / 8f, ty, t);
        c.drawText("RIGHT", size * 5 / 8f, ty, t);
        c.drawText("BACK", size * 7 / 8f, ty, t);

        panoramaBitmap = bmp;
        return bmp;
    }

    //--------------------------------------------------------------------------
    // 平面模式绘制
    //--------------------------------------------------------------------------
    private void drawFlat(Canvas canvas, Bitmap bmp, int w, int h) {
        // Draws the frame scaled by computeScale, centred in the view and shifted by the pan,
        // inside the circular clip; save and restore keep the clip from affecting later drawing.
        int bw = bmp.getWidth();
        int bh = bmp.getHeight();

        float scale = computeScale(bw, bh, w, h);
        float dstW = bw * scale;
        float dstH = bh * scale;

        // Top-left of the scaled image; at zero pan the image centre sits on the view centre.
        float x = (w / 2f) - (dstW / 2f) + panX;
        float y = (h / 2f) - (dstH / 2f) + panY;

        matrix.reset();
        matrix.setScale(scale, scale);
        matrix.postTranslate(x, y);

        canvas.save();
        clipCircle(canvas, x, y, dstW, dstH);
        // 平面绘制用 bitmapPaint（已提亮）
        canvas.drawBitmap(bmp, matrix, bitmapPaint);
        canvas.restore();
    }

    //--------------------------------------------------------------------------
    // VR 模式绘制
    //--------------------------------------------------------------------------
    private void drawPanorama(Canvas canvas, Bitmap bmp, int w, int h) {
        // Lays the vertex grid evenly over the same destination rectangle drawFlat would use, and
        // for each vertex samples the source along the same direction from its centre at a radius
        // bent by a cubic curve, so the middle of the circle is magnified relative to its rim.
        int bw = bmp.getWidth();
        int bh = bmp.getHeight();

        // computeScale already doubles the scale in this mode, so the grid covers twice the flat
        // size times zoom.
        float scale = computeScale(bw, bh, w, h);
        float dstW = bw * scale;
        float dstH = bh * scale;

        float x = (w / 2f) - (dstW / 2f) + panX;
        float y = (h / 2f) - (dstH / 2f) + panY;

        float cx = x + dstW / 2f;
        float cy = y + dstH / 2f;

        // 半径（防 0）
        float radius = Math.min(dstW, dstH) / 2f - 40f;
        if (radius <= 1f) {
            // 半径太小就退回平面绘制，避免 mesh 算法除 0 或产生 NaN
            drawFlat(canvas, bmp, w, h);
            return;
        }

        // Must equal CELL + 1 in buildMesh, since the arrays and indices were sized for 41×41
        // vertices.
        int SIZE = 41;

        float centerSrcX = bw * 0.5f;
        float centerSrcY = bh * 0.5f;

        // Largest source radius sampled: 97% of half the smaller bitmap side, 523.8 px for a
        // 1080×1080 frame.
        float max = Math.min(centerSrcX, centerSrcY) * 0.97f;

        // Strength of the curve outRad = r·(1 + 0.16·r²) / 1.16, which keeps r = 1 at 1 but maps r
        // = 0.5 to about 0.448, spreading the middle of the frame over more of the circle.
        float edgeStr = 0.16f;
        float edgeDen = 1.0f + edgeStr;

        for (int j = 0; j < SIZE; j++) {
            float fy = (float) j / (SIZE - 1);
            float yy = y + dstH * fy;

            for (int i = 0; i < SIZE; i++) {
                float fx = (float) i / (SIZE - 1);
                float xx = x + dstW * fx;

                // Index of this vertex's x in the interleaved x,y arrays.
                int vi = (j * SIZE + i) * 2;

                gridVertices[vi] = xx;
                gridVertices[vi + 1] = yy;

                float vx = xx - cx;
                float vy = yy - cy;
                float len = (float) Math.hypot(vx, vy);
                // A vertex on the circle centre has no direction, so it samples the source centre
                // directly instead of dividing by zero.
                if (len < 0.001f) {
                    gridUvs[vi] = centerSrcX;
                    gridUvs[vi + 1] = centerSrcY;
                    continue;
                }

                // Distance as a fraction of the clip radius; grid corners lie outside the circle,
                // so this can exceed 1.
                float radNorm = len / radius;

                float outRad = radNorm * (1.0f + edgeStr * radNorm * radNorm) / edgeDen;
                // Caps the sampled radius just inside max, so vertices beyond the circle all
                // sample near the rim instead of leaving the source area.
                if (outRad > 0.998f) outRad = 0.998f;

                // Source point on the same direction from the source centre as the vertex is from
                // the screen centre, so the image keeps its orientation.
                float outX = centerSrcX + (vx / len) * max * outRad;
                float outY = centerSrcY + (vy / len) * max * outRad;

                gridUvs[vi] = outX;
                gridUvs[vi + 1] = outY;
            }
        }

        // The shader must wrap the current bitmap before drawVertices, since the UVs index into
        // its pixels.
        updateShader(bmp);

        canvas.save();
        // The clip uses the same 40 px inset radius as above, so only vertices with radNorm up to
        // 1 are visible.
        clipCircle(canvas, x, y, dstW, dstH);

        // VR模式用 meshPaint（已提亮）
        canvas.drawVertices(
                Canvas.VertexMode.TRIANGLES,
                gridVertices.length,
                gridVertices, 0,
                gridUvs, 0,
                null, 0,
                gridIndices, 0, gridIndices.length,
                meshPaint
        );

        canvas.restore();
    }

    // Shader：避免每帧 new shader
    private void updateShader(Bitmap bmp) {
        // The shader is kept only while the same bitmap instance is drawn; each new frame object
        // from swapFrame brings a new shader.
        if (bmp == shaderBitmap && shader != null) return;
        shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shaderBitmap = bmp;
        meshPaint.setShader(shader);
    }

    /**
     * Clips to a circle centred on the scaled image with a radius 40 px less than half its shorter
     * side; the circle moves with pan, and if the inset leaves no radius the clip is skipped and
     * the whole image shows.
     */
    private void clipCircle(Canvas canvas, float x, float y, float dstW, float dstH) {
        if (dstW <= 0 || dstH <= 0) return;

        float cx = x + dstW / 2f;
        float cy = y + dstH / 2f;
        float radius = Math.min(dstW, dstH) / 2f;
        radius -= 40f;
        if (radius <= 0f) return;

        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
    }

    //--------------------------------------------------------------------------
    // 缩放算法
    //--------------------------------------------------------------------------
    private float computeScale(int bw, int bh, int targetW, int targetH) {
        // Fit-inside scale times zoom, doubled in panorama mode, or 1 for invalid sizes; a
        // 1920×1080 frame in a 1080×1404 view gives 0.5625 flat and 1.125 in panorama at zoom 1,
        // or 2.25 at zoom 2.
        if (bw <= 0 || bh <= 0 || targetW <= 0 || targetH <= 0) return 1f;

        float scaleW = targetW / (float) bw;
        float scaleH = targetH / (float) bh;
        float scale = Math.min(scaleW, scaleH);

        if (panoramaMode) scale *= 2.0f;

        float zoomFactor = zoom / 1.0f;
        return scale * zoomFactor;
    }

    /**
     * Records the starting spread and midpoint of the first two pointers; the midpoint is then
     * used for every step of this pinch.
     */
    private void beginPinch(MotionEvent e) {
        if (e.getPointerCount() < 2) return;
        lastZoomDist = pointerDistance(e);
        pinchCenterX = (e.getX(0) + e.getX(1)) / 2f;
        pinchCenterY = (e.getY(0) + e.getY(1)) / 2f;
    }

    /**
     * Kept as one instance so removeCallbacks can cancel exactly what postDelayed queued.
     */
    private final Runnable resumeSensorRunnable = this::resumeSensor;

    /**
     * Distance between pointers 0 and 1, or 0 with fewer than two, which the 10 px check in
     * onTouchMove rejects.
     */
    private float pointerDistance(MotionEvent e) {
        if (e.getPointerCount() < 2) return 0f;
        float dx = e.getX(0) - e.getX(1);
        float dy = e.getY(0) - e.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Starts a drag from this point and pauses sensor steering so finger and sensor do not both
     * drive pan; a resume still queued from an earlier touch is cancelled.
     */
    private void onTouchDown(MotionEvent e) {
        touchStartX = e.getX();
        touchStartY = e.getY();
        touchActive = true;

        // 触摸时挂起传感器更新
        if (sensorEnabled && !sensorSuppressed) {
            sensorSuppressed = true;
            handler.removeCallbacks(resumeSensorRunnable);
            Log.d("VRVideoView", "Sensor disabled due to touch");
        }
    }

    /**
     * Ends drag and pinch; if the sensor was paused it resumes 800 ms later, and each release
     * restarts that wait.
     */
    private void onTouchUp() {
        touchActive = false;
        lastZoomDist = 0;
        pointerCount = 0;

        // 延迟恢复传感器
        if (sensorSuppressed) {
            handler.removeCallbacks(resumeSensorRunnable);
            handler.postDelayed(resumeSensorRunnable, 800);
            Log.d("VRVideoView", "Sensor will re-enable after 800ms");
        }
    }

    /**
     * Rebases sensor steering on the pan the user left, so the next event sets a new reference
     * pose and later tilts move relative to that position instead of pulling the view back.
     */
    private void resumeSensor() {
        hasSensorBaseline = false;
        baseX = panX;
        baseY = panY;
        targetX = baseX;
        targetY = baseY;
        sensorSuppressed = false;
        Log.d("VRVideoView", "Sensor re-enabled after touch timeout");
    }

    /**
     * Midpoint recorded by beginPinch.
     */
    private float pinchCenterX, pinchCenterY;

    /**
     * Keeps pan within plus or minus the range from getMaxPanRange on each axis; an axis where the
     * image fits is forced to 0.
     */
    private void clampPan() {
        float[] max = getMaxPanRange();
        float vx = max[0];
        float vy = max[1];

        panX = Math.max(-vx, Math.min(vx, panX));
        panY = Math.max(-vy, Math.min(vy, panY));
    }

    //--------------------------------------------------------------------------
    // 画面管理
    //--------------------------------------------------------------------------
    public void setBitmapWithResize(Bitmap bitmap) {
        // Takes ownership of the bitmap: it is recycled if dropped or converted, and later when a
        // newer frame replaces it, so callers must not reuse it. May be called off the UI thread,
        // since the swap is posted to the main looper; null or recycled input is ignored.
        if (bitmap == null || bitmap.isRecycled()) return;

        // 限制帧率约 40fps（25ms 间隔）
        long now = System.currentTimeMillis();
        final long MIN_INTERVAL_MS = 25;
        // Frames arriving less than 25 ms after the last accepted one are recycled and dropped, so
        // at most about 40 frames per second reach the view.
        if (now - lastBitmapTime < MIN_INTERVAL_MS) {
            bitmap.recycle();
            return;
        }
        lastBitmapTime = now;

        Bitmap safeBitmap;
        try {
            // Out-of-memory during conversion is caught along with exceptions, and the input is
            // recycled.
            safeBitmap = ensureArgb8888(bitmap);
        } catch (OutOfMemoryError | Exception e) {
            Log.e("VRVideoView", "Failed to prepare frame bitmap", e);
            bitmap.recycle();
            return;
        }
        // A conversion that yields nothing usable drops the frame, recycling the input unless it
        // is that same object.
        if (safeBitmap == null || safeBitmap.isRecycled()) {
            if (safeBitmap != bitmap) bitmap.recycle();
            return;
        }

        handler.post(() -> applyFrame(safeBitmap));
    }

    /**
     * Runs on the main looper.
     */
    private void applyFrame(Bitmap bitmap) {
        swapFrame(bitmap);
    }

    /**
     * Returns the bitmap itself if already ARGB_8888, otherwise an immutable ARGB_8888 copy,
     * recycling the source.
     */
    private Bitmap ensureArgb8888(Bitmap source) {
        if (source.getConfig() == Bitmap.Config.ARGB_8888) return source;
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, false);
        if (out == null) out = Bitmap.createBitmap(source);
        // The source is recycled only after a replacement exists.
        recycleBitmap(source);
        return out;
    }

    /**
     * Installs the new frame for the next draw and forces the view visible.
     */
    private void swapFrame(Bitmap bitmap) {
        if (getVisibility() != VISIBLE) setVisibility(VISIBLE);

        BitmapHolder next = new BitmapHolder(bitmap);
        BitmapHolder old = frameHolder;
        frameHolder = next;

        invalidate();

        if (old != null) {
            // The old frame is recycled 80 ms later rather than at once, so it stays valid for a
            // short while after the swap.
            handler.postDelayed(old::recycle, 80);
        }
    }

    /**
     * Frees the current frame at detach; getDrawableBitmap then returns null until a new frame
     * arrives.
     */
    private void releaseFrame() {
        if (frameHolder != null) {
            frameHolder.recycle();
            frameHolder = null;
        }
    }

    /**
     * Skips null and already recycled bitmaps, so calling it twice does nothing extra.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }

    private void recycleTestBitmap() {
        recycleBitmap(panoramaBitmap);
        panoramaBitmap = null;
    }

    //--------------------------------------------------------------------------
    // 传感器注册
    //--------------------------------------------------------------------------
    private void registerSensor() {
        // Registers only while attached and when a rotation-vector sensor exists, at game rate; it
        // does not check sensorEnabled.
        if (sensorManager == null || rotationSensor == null || !attached) return;
        try {
            sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
        } catch (Exception e) {
            Log.e("VRVideoView", "Failed to register sensor", e);
        }
    }

    /**
     * Removes this listener from every sensor it is registered for.
     */
    private void unregisterSensor() {
        if (sensorManager != null) {
            try {
                sensorManager.unregisterListener(this);
            } catch (Exception e) {
                Log.e("VRVideoView", "Failed to unregister sensor", e);
            }
        }
    }

    //--------------------------------------------------------------------------
    // 模式切换
    //--------------------------------------------------------------------------
    public void togglePanoramaMode() {
        // Public entry to the same reset, persistence and listener call as a double tap.
        setPanoramaMode(!panoramaMode);
    }

    public boolean isPanoramaMode() {
        return panoramaMode;
    }

    public float getZoom() {
        return zoom;
    }

    //--------------------------------------------------------------------------
    // 生命周期
    //--------------------------------------------------------------------------
    @Override
    protected void onAttachedToWindow() {
        // Registers the sensor as soon as the view is attached; events are still ignored until
        // setSensorEnable(true).
        super.onAttachedToWindow();
        attached = true;
        registerSensor();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the current frame and test pattern, then drops every posted callback, including
        // pending frame swaps, resets and save results.
        super.onDetachedFromWindow();
        attached = false;
        unregisterSensor();
        releaseFrame();
        recycleTestBitmap();
        shader = null;
        shaderBitmap = null;
        // Passing null clears every pending Runnable and message on this handler, which already
        // covers the two callbacks removed after it.
        handler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(resumeSensorRunnable);
        handler.removeCallbacks(invalidateRunnable);
    }

    /**
     * 保存当前显示内容到相册
     */
    public void saveFrame(SaveCallback callback) {
        // Capture reads the frame and pan state, so it runs on the UI thread; calls from other
        // threads are posted there.
        Runnable task = () -> captureAndSave(callback);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }

    /**
     * Both methods are called on the UI thread through postSuccess and postError.
     */
    public interface SaveCallback {
        void onSaved(Uri uri);

        void onError(String error);
    }

    /**
     * Renders synchronously, then hands the copy to the single save thread; the callback is told
     * when there is nothing to capture.
     */
    private void captureAndSave(SaveCallback callback) {
        try {
            Bitmap capture = captureFrame();
            if (capture == null) {
                postError(callback, "No bitmap to save");
                return;
            }
            // The background task owns capture and recycles it when done.
            saveExecutor.execute(() -> saveBitmapInBackground(capture, callback));
            return;
        } catch (Exception e) {
            Log.e("VRVideoView", "Async save failed", e);
            postError(callback, "Async save failed: " + e.getMessage());
        }
    }

    private void saveBitmapInBackground(Bitmap capture, SaveCallback callback) {
        saveBitmapToGallery(capture, callback);
    }

    /**
     * 与 onDraw 同逻辑：按 View 尺寸渲染到离屏 Bitmap
     */
    private Bitmap captureFrame() {
        // Draws through drawFrame at the view's size into a new ARGB_8888 bitmap, so the saved
        // image matches the screen including the circular clip and black surround; returns null
        // before layout or without a frame.
        int targetW = viewWidth;
        int targetH = viewHeight;
        if (targetW <= 0 || targetH <= 0) return null;

        Bitmap source = getDrawableBitmap();
        if (source == null) return null;

        Bitmap output = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        drawFrame(canvas, targetW, targetH);
        return output;
    }

    /**
     * 保存 Bitmap 到系统相册
     */
    private void saveBitmapToGallery(Bitmap bitmap, SaveCallback callback) {
        // Runs on the save thread.
        if (bitmap == null || bitmap.isRecycled()) {
            postError(callback, "Bitmap is null or recycled");
            return;
        }

        Context ctx = getContext();
        if (ctx == null) {
            postError(callback, "Context is null");
            // This return is outside the try, so the finally below would not recycle the capture;
            // it is recycled here instead.
            recycleBitmap(bitmap);
            return;
        }

        Context appCtx = ctx.getApplicationContext();

        try {
            // File name from the current local time to the second, with a VR_ prefix.
            String filename = "VR_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // Places the image under the Pictures directory in a VRVideo subfolder.
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/VRVideo");

            // insert creates the gallery entry first; each later failure deletes it so no empty
            // entry remains.
            Uri uri = appCtx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                postError(callback, "Failed to create media store entry");
                return;
            }

            // try-with-resources closes both the descriptor and the stream, also on error.
            try (ParcelFileDescriptor pfd = appCtx.getContentResolver().openFileDescriptor(uri, "w")) {
                if (pfd == null) {
                    appCtx.getContentResolver().delete(uri, null, null);
                    postError(callback, "Failed to open file descriptor");
                    return;
                }
                try (FileOutputStream fos = new FileOutputStream(pfd.getFileDescriptor())) {
                    // JPEG at quality 95; compress returns false when it cannot encode.
                    boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                    fos.flush();
                    if (ok) {
                        postSuccess(callback, uri);
                        Log.d("VRVideoView", "Image saved successfully: " + uri.toString());
                    } else {
                        appCtx.getContentResolver().delete(uri, null, null);
                        postError(callback, "Failed to compress bitmap");
                    }
                }
            } catch (IOException ioError) {
                appCtx.getContentResolver().delete(uri, null, null);
                postError(callback, "Save failed: " + ioError.getMessage());
                Log.e("VRVideoView", "Save image failed", ioError);
            }
        } catch (Exception e) {
            postError(callback, "Save failed: " + e.getMessage());
            Log.e("VRVideoView", "Save image failed", e);
        } finally {
            // The capture is recycled whatever happened after the Context check.
            recycleBitmap(bitmap);
        }
    }

    /**
     * Callbacks are optional; results are delivered on the main looper.
     */
    private void postSuccess(SaveCallback callback, Uri uri) {
        if (callback == null) return;
        handler.post(() -> callback.onSaved(uri));
    }

    private void postError(SaveCallback callback, String error) {
        if (callback == null) return;
        handler.post(() -> callback.onError(error));
    }

    //--------------------------------------------------------------------------
    // 设置相关
    //--------------------------------------------------------------------------
    public void setOnPanoramaModeChangeListener(PanoramaModeListener l) {
        panoramaListener = l;
    }

    /**
     * Registration follows the flag: enabling while attached registers, disabling unregisters, and
     * a detached view registers later in onAttachedToWindow.
     */
    public void setSensorEnable(boolean enable) {
        if (sensorEnabled != enable) {
            sensorEnabled = enable;
            if (enable && attached) registerSensor();
            else if (!enable) unregisterSensor();
        }
    }

    /**
     * Same 1.0–3.5 range as pinch zoom; pan is re-clamped because the range grows with zoom.
     */
    public void setZoom(float zoomValue) {
        zoom = Math.max(1.0f, Math.min(3.5f, zoomValue));
        clampPan();
        invalidate();
    }

    /**
     * While set, the test pattern replaces live frames in drawing, pan limits and saving.
     */
    public void setUseTestPanorama(boolean useTest) {
        useTestPanorama = useTest;
        invalidate();
    }

    // ===================== 内部 Handler 类 =====================
    private static class WeakViewHandler extends Handler {
        private final WeakReference viewRef;

        WeakViewHandler(VRVideoView view) {
            // Bound to the main looper, so posted Runnables run on the UI thread whichever thread
            // posts them.
            super(Looper.getMainLooper());
            this.viewRef = new WeakReference(view);
        }


        /**
         * Only Runnables are posted, so no message handling is needed.
         */
        @Override
        public void handleMessage(Message msg) {
        }
    }

    // ===================== 内部 Bitmap 持有者 =====================
    private static class BitmapHolder {
        /**
         * Wraps one frame; the field is cleared once recycled.
         */
        private Bitmap bitmap;

        BitmapHolder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * Returns null for a recycled bitmap, so drawing never receives one.
         */
        Bitmap getBitmap() {
            return (bitmap == null || bitmap.isRecycled()) ? null : bitmap;
        }

        /**
         * Calling again after recycling does nothing.
         */
        void recycle() {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    // ===================== 保存线程池 =====================
    private static final ExecutorService saveExecutor = Executors.newSingleThreadExecutor();

    /**
     * Kept as one instance so the throttle in onSensorChanged can cancel and requeue it.
     */
    private final Runnable invalidateRunnable = this::invalidateIfPending;
}
