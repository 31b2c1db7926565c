/*
 * Dispatches a Drawable resource by its runtime type. A BitmapDrawable has its bitmap rewrapped as
 * a pooled BitmapResource and passed to the bitmap transcoder, while a GifDrawable resource goes
 * unchanged to the GIF transcoder. Any other Drawable type yields null, so callers must handle a
 * null result.
 */
package transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;

public final class DrawableTranscoder implements ResourceTranscoder {
    private final com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;
    private final ResourceTranscoder bitmapTranscoder;
    private final ResourceTranscoder gifTranscoder;

    public DrawableTranscoder(com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool,
                              ResourceTranscoder bitmapBitmapTranscoder,
                              ResourceTranscoder gifDrawableBytesTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapBitmapTranscoder;
        this.gifTranscoder = gifDrawableBytesTranscoder;
    }

    /**
     * Returns the same resource object, so the GIF transcoder receives the original Drawable
     * resource.
     */
    private static Resource passThrough(Resource toTranscode) {
        return toTranscode;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        Drawable drawable = (Drawable) toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // Giving the pool to BitmapResource lets the bitmap go back to the pool when the new
            // resource is recycled.
            Resource bitmapResource =
                    com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool);
            return bitmapTranscoder.transcode(bitmapResource, options);
        } else if (drawable instanceof GifDrawable) {
            return gifTranscoder.transcode(passThrough(toTranscode), options);
        }
        return null;
    }
}
