/*
 * A Glide bitmap transformation that rotates each image by a fixed angle given in the constructor.
 * transform builds a rotation matrix and copies the source into a new filtered bitmap sized to the
 * rotated bounds.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {
    private final String TAG = RotateTransformation.class.getSimpleName();
    private float degrees;

    private final Context context;

    public RotateTransformation(Context context, float degrees) {
        this.context = context;
        this.degrees = degrees;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // createBitmap sizes the result to the rotated bounds, so at 90 degrees a 400x300 source
        // comes out 300x400.
        Matrix matrix = new Matrix();
        //设置旋转角度
        matrix.postRotate(degrees);
        //重新绘制Bitmap
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
