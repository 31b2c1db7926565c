/*
 * Feeds camera frames to the app under Robolectric. install registers both cameras, and show sets
 * the static picture that every front camera shares. open starts a main-looper loop for each front
 * camera: sendFrame posts itself every 150 ms until release. On each round where a preview runs
 * with a callback, it takes the bytes from nv21 and hands them to the preview callback. nv21
 * caches its last result by size, and show clears that cache.
 */
package com.brivaro.doorbell;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the phone's cameras (test scope), on Robolectric's ShadowCamera, which it extends as the shadow of
 * android.hardware.Camera (src/test/resources/robolectric.properties): the phone has a back camera (id 0) and a
 * front camera (id 1). While a preview of the front camera runs (opened, a preview callback set, startPreview and
 * not stopped or released), it sends what the camera sees as frames through the app's preview callback, one each
 * 150 ms on the main looper: the picture given to {@link #show}, or a plain grey frame, scaled into the preview
 * size the app chose (grey where the picture's shape leaves room), as NV21, in the buffer the app added (no free
 * buffer: the frame is dropped, as Android does) or, with no buffers, a new array.
 */
@Implements(Camera.class)
public class FrontCamera extends ShadowCamera {

    /** What the front camera sees (null: a plain grey frame), and that picture as the last frame made of it. */
    private static BufferedImage seen;
    /**
     * The last nv21 result. It holds only for frameWidth x frameHeight, and show sets it to null
     * so a new picture is converted again.
     */
    private static byte[] frame;
    private static int frameWidth, frameHeight;

    /** The app's buffers (ShadowCamera's list) already filled with a frame. */
    private int used;

    /** The phone's cameras; the front camera sees a plain grey frame until {@link #show}. */
    public static void install() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // Clears the picture and cached frame left by an earlier test, since both are static.
        show(null);
    }

    /** From now on the front camera sees this picture (a PNG or JPEG); null: a plain grey frame. */
    public static void show(File picture) {
        BufferedImage image = null;
        if (picture != null) {
            try {
                image = javax.imageio.ImageIO.read(picture);
            } catch (IOException e) {
                throw new IllegalArgumentException("can't read the picture " + picture + ": " + e.getMessage());
            }
            // ImageIO.read returns null rather than throwing when no reader knows the format,
            // hence this separate check.
            if (image == null) throw new IllegalArgumentException("no picture in " + picture);
        }
        seen = image;
        frame = null;
    }

    /**
     * Runs in place of Camera.open. The id check keeps getCameraInfo away from ids with no info.
     * Only a front-facing camera gets the two preview sizes and a first sendFrame; a back camera
     * never sends frames.
     */
    @Implementation
    protected static Camera open(int cameraId) {
        Camera camera = ShadowCamera.open(cameraId);
        if (cameraId < Camera.getNumberOfCameras()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                ShadowParameters sizes = Shadow.extract(camera.getParameters()); // a VGA front camera
                sizes.initSupportedPreviewSizes();
                sizes.addSupportedPreviewSize(640, 480);
                sizes.addSupportedPreviewSize(320, 240);
                FrontCamera shadow = Shadow.extract(camera);
                // The first round runs only when the main looper is idled after open returns; each
                // round then schedules the next.
                new Handler(Looper.getMainLooper()).post(shadow::sendFrame);
            }
        }
        return camera;
    }

    /** Sends one frame while the preview runs, then the next in 150 ms, until the camera is released. */
    private void sendFrame() {
        // A released camera ends the loop by not posting again.
        if (isReleased()) return;
        // previewCallback is private in ShadowCamera, so it is read by reflection. Outside a
        // preview or without a callback nothing is sent, but the loop goes on, so a preview
        // started later still gets frames.
        if (isPreviewing() && ReflectionHelpers.getField(this, "previewCallback") != null) {
            Camera.Size size = getParameters().getPreviewSize();
            byte[] nv21 = nv21(size.width, size.height);
            List<byte[]> buffers = getAddedCallbackBuffers();
            // With no added buffers, each frame gets a new array. Otherwise it takes the buffer at
            // index used, and used only grows, so once it reaches the list size every frame is
            // dropped. With two buffers, frames 1 and 2 fill them and frame 3 is dropped.
            byte[] buffer = buffers.isEmpty() ? new byte[nv21.length] : used < buffers.size() ? buffers.get(used++) : null;
            if (buffer != null) {
                // Copies as much as both hold: a shorter buffer gets a cut frame, a longer one
                // keeps its old tail bytes.
                System.arraycopy(nv21, 0, buffer, 0, Math.min(nv21.length, buffer.length));
                invokePreviewCallback(buffer);
            }
        }
        new Handler(Looper.getMainLooper()).postDelayed(this::sendFrame, 150);
    }

    /** What the camera sees as a width x height NV21 frame (BT.601, as Android's cameras give it). */
    private static byte[] nv21(int width, int height) {
        // Repeated calls at one size return the same array, so frames share the cached bytes until
        // show or a size change.
        if (frame != null && frameWidth == width && frameHeight == height) return frame;
        // A Y plane of width*height bytes plus interleaved VU of half that: 640x480 gives 307200 +
        // 153600 = 460800 bytes. The 128 fill is the neutral grey used when no picture is set.
        byte[] yuv = new byte[width * height * 3 / 2];
        Arrays.fill(yuv, (byte) 128);
        if (seen != null) {
            BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = scaled.createGraphics();
            g.setColor(new Color(128, 128, 128));
            g.fillRect(0, 0, width, height);
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            // Fits the whole picture in, keeping its shape. A 1000x500 picture into 640x480 gives
            // scale min(0.64, 0.96) = 0.64, so it is drawn 640x320 at (0, 80) with 80 grey rows
            // above and below.
            double scale = Math.min((double) width / seen.getWidth(), (double) height / seen.getHeight());
            int w = (int) Math.round(seen.getWidth() * scale), h = (int) Math.round(seen.getHeight() * scale);
            g.drawImage(seen, (width - w) / 2, (height - h) / 2, w, h, null);
            g.dispose();
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int rgb = scaled.getRGB(x, y), r = (rgb >> 16) & 0xff, gr = (rgb >> 8) & 0xff, b = rgb & 0xff;
                    // Luma of grey 128,128,128: ((220*128 + 128) >> 8) + 16 = 110 + 16 = 126.
                    yuv[y * width + x] = (byte) (((66 * r + 129 * gr + 25 * b + 128) >> 8) + 16);
                    if (y % 2 == 0 && x % 2 == 0) { // one V, U pair for each 2x2 block, V first
                        // Each chroma row covers two image rows in width bytes of V,U pairs. At
                        // width 640, the pixel (4, 2) writes V at 307200 + 640 + 4 = 307844 and U
                        // at 307845.
                        int at = width * height + (y / 2) * width + x;
                        // For grey, V and U both come out at 128, as each set of coefficients sums
                        // to zero.
                        yuv[at] = (byte) (((112 * r - 94 * gr - 18 * b + 128) >> 8) + 128);
                        yuv[at + 1] = (byte) (((-38 * r - 74 * gr + 112 * b + 128) >> 8) + 128);
                    }
                }
            }
        }
        frame = yuv;
        frameWidth = width;
        frameHeight = height;
        return yuv;
    }
}
