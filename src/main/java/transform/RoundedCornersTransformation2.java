/*
 * Implements a Glide BitmapTransformation that center-crops the input to the requested output size
 * and then draws it as a rounded rectangle into an ARGB_8888 bitmap. The corner radius is given in
 * dp and turned into pixels with the system display density. Without a radius argument, the radius
 * is 10.
 */
package transform;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation2 extends BitmapTransformation {

    /**
     * Corner radius in pixels for this instance.
     */
    private float radius = 0f;

    public RoundedCornersTransformation2(Context context) {
        this(context, 10);
    }

    /**
     * Scales by the system display density. For example, radius 10 at density 2.0 gives 20 pixels.
     */
    public RoundedCornersTransformation2(Context context, int radius) {
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
    }

    @Override
    protected Bitmap transform(BitmapPool pool,
                                 Bitmap toTransform, int outWidth, int outHeight) {

        // Center-cropping first makes the bitmap match outWidth by outHeight, so the rounded
        // rectangle covers the whole output.
        Bitmap bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return roundCorners(pool, bitmap);

    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    /**
     * Returns null for a null source. Otherwise it reuses a pooled bitmap of the same size and
     * config when the pool has one, or else allocates a new one.
     */
    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null)
            return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader maps source pixels one to one onto the canvas, so only the rounded
        // rectangle is painted and the corners outside it are not drawn.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }


}
