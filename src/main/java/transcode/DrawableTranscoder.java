package transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.s_2;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import j0.d;

/**
 * Sends bitmap drawables to the bitmap transcoder and GIF drawables to the GIF transcoder.
 */
public final class DrawableTranscoder implements ResourceTranscoder {
    private final com.bumptech.glide.load.engine.bitmap_recycle.d bitmapPool;
    private final ResourceTranscoder bitmapTranscoder;
    private final ResourceTranscoder gifTranscoder;

    public DrawableTranscoder(com.bumptech.glide.load.engine.bitmap_recycle.d bitmapPool,
                              ResourceTranscoder bitmapBitmapTranscoder,
                              ResourceTranscoder gifDrawableBytesTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapBitmapTranscoder;
        this.gifTranscoder = gifDrawableBytesTranscoder;
    }

    private static s_2 passThrough(s_2 toTranscode) {
        return toTranscode;
    }

    @Override
    public s_2 transcode(s_2 toTranscode, d options) {
        Drawable drawable = (Drawable) toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // The drawable's bitmap is wrapped as a resource with the pool, because the bitmap
            // transcoder works on a bitmap resource, not on a drawable.
            s_2 bitmapResource =
                    com.bumptech.glide.load.resource.bitmap.f_2.c(((BitmapDrawable) drawable).getBitmap(), bitmapPool);
            return bitmapTranscoder.transcode(bitmapResource, options);
        } else if (drawable instanceof GifDrawable) {
            // The GIF drawable resource is passed on unchanged.
            return gifTranscoder.transcode(passThrough(toTranscode), options);
        }
        // Any other kind of drawable gives null, so callers must handle a null result.
        return null;
    }
}
