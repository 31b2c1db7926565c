package transcode;

import b1.a_2;

import com.bumptech.glide.load.engine.s_2;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import q0.b_2;

import j0.d;

import java.nio.ByteBuffer;

/**
 * An {@link ResourceTranscoder} that converts {@link GifDrawable}s into byte arrays.
 */
public class GifBytesTranscoder implements ResourceTranscoder {

    @Override
    public s_2 transcode(
            s_2 toTranscode,
            d options) {
        GifDrawable gifData = (GifDrawable) toTranscode.get();
        ByteBuffer byteBuffer = gifData.c();
        // The input resource is not recycled here, unlike in BitmapCompressTranscoder.
        return new b_2(a_2.e(byteBuffer));
    }
}
