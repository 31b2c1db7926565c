/*
 * Stand-in for the native Android part of OpenCV's org.opencv.android.Utils (the org.opencv:opencv AAR), whose
 * matToBitmap is JNI code in Android's libopencv_java4.so and can't link on this JVM: the one member called (by
 * the app and by CameraBridgeViewBase.deliverAndDrawFrame), in Java. As Android's does, it takes a CV_8UC1 (grey),
 * CV_8UC3 (RGB) or CV_8UC4 (RGBA) Mat of the Bitmap's size and writes its pixels into the ARGB_8888 or RGB_565
 * Bitmap (Bitmap.setPixels makes the 565 colours).
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvException;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class Utils {
    public static void matToBitmap(Mat mat, Bitmap bmp) {
        // A null bmp ends here in a NullPointerException in this stub, unlike OpenCV's
        // matToBitmap, which throws IllegalArgumentException for a null Bitmap before it reaches
        // native code.
        int w = mat.cols(), h = mat.rows(), ch = mat.channels();
        if (mat.depth() != CvType.CV_8U || (ch != 1 && ch != 3 && ch != 4) || w != bmp.getWidth() || h != bmp.getHeight()
                || (bmp.getConfig() != Bitmap.Config.ARGB_8888 && bmp.getConfig() != Bitmap.Config.RGB_565)) {
            throw new CvException("matToBitmap: a Mat " + mat + " for a Bitmap " + bmp.getWidth() + "x" + bmp.getHeight() + " " + bmp.getConfig());
        }
        Mat rgba = mat;
        if (ch != 4) {
            rgba = new Mat();
            Imgproc.cvtColor(mat, rgba, ch == 1 ? Imgproc.COLOR_GRAY2RGBA : Imgproc.COLOR_RGB2RGBA);
        }
        byte[] row = new byte[w * 4];
        int[] pixels = new int[w];
        for (int y = 0; y < h; y++) {
            rgba.get(y, 0, row);
            for (int x = 0; x < w; x++) {
                pixels[x] = (row[4 * x + 3] & 0xff) << 24 | (row[4 * x] & 0xff) << 16 | (row[4 * x + 1] & 0xff) << 8 | (row[4 * x + 2] & 0xff);
            }
            bmp.setPixels(pixels, 0, w, 0, y, w, 1);
        }
        if (rgba != mat) {
            rgba.release();
        }
    }
}
