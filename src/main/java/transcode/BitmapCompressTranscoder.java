/*
 * Turns a decoded Bitmap resource into a byte-array resource by compressing it with a fixed format
 * and quality. The input resource is recycled once its bytes are written, so the caller gets back
 * only the new BytesResource.
 */
package transcode;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import java.io.ByteArrayOutputStream;

/**
 * An {@link ResourceTranscoder} that transcodes {@link
 * Bitmap}s to byte arrays using {@link Bitmap#compress(Bitmap.CompressFormat, int,
 * java.io.OutputStream)}.
 */
public class BitmapCompressTranscoder implements ResourceTranscoder {
    private final Bitmap.CompressFormat format;
    private final int quality;

    /**
     * Defaults to JPEG at quality 100, the top of the 0 to 100 range that Bitmap.compress accepts.
     */
    public BitmapCompressTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapCompressTranscoder(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    @Override
    public Resource transcode(Resource toTranscode,
                                       Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The resource must hold a Bitmap, or this cast throws a ClassCastException.
        Bitmap bitmap = (Bitmap) toTranscode.get();
        bitmap.compress(format, quality, os);
        // Recycling comes after compress because the bitmap is no longer needed once the stream
        // holds its encoded bytes, and the bitmap must not be used after this point.
        toTranscode.recycle();
        return new BytesResource(os.toByteArray());
    }
}
