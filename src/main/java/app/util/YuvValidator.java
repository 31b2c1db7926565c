/*
 * Converts a bitmap to YUV bytes and accepts it only when BitmapFileUtils.countTrailingNeutral,
 * called with 1024, returns fewer than 20.
 */
package app.util;

import android.graphics.Bitmap;
import android.util.Log;

import app.doorbell.util.BitmapFileUtils;

public abstract class YuvValidator {
    public static boolean isValid(Bitmap bitmap) {
        if (bitmap == null) {
            Log.e("YUVValidator", "源位图为空");
            return false;
        }

        // A null bitmap, an empty conversion result or any exception during conversion all count
        // as invalid, and each case is logged.
        try {
            byte[] yuv = BitmapFileUtils.bitmapToYuv(bitmap);
            if (yuv.length == 0) {
                Log.e("YUVValidator", "转换后的YUV数据为空");
                return false;
            }

            int count0x80 = BitmapFileUtils.countTrailingNeutral(yuv, 1024);
            if (count0x80< 20) {
                return true;
            } else {
                Log.e("YUVValidator", "连续0x80数量："+count0x80);
                return false;
            }
        } catch (Exception e) {
            Log.e("YUVValidator", "转换过程中发生异常: " + e.getMessage(), e);
            return false;
        }
    }
}
