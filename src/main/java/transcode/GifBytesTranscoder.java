/*
 * Exposes the data buffer that backs a GifDrawable as a byte-array resource, without decoding or
 * re-encoding any frames.
 */
package transcode;

import com.bumptech.glide.util.ByteBufferUtil;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.resource.bytes.BytesResource;

import com.bumptech.glide.load.Options;

import java.nio.ByteBuffer;

/**
 * An {@link ResourceTranscoder} that converts {@link GifDrawable}s into byte arrays.
 */
public class GifBytesTranscoder implements ResourceTranscoder {

    @Override
    public Resource transcode(
            Resource toTranscode,
            Options options) {
        GifDrawable gifData = (GifDrawable) toTranscode.get();
        // The buffer comes from the GifDrawable itself, so the output bytes are the GIF data it
        // was built from.
        ByteBuffer byteBuffer = gifData.getBuffer();
        return new BytesResource(ByteBufferUtil.toBytes(byteBuffer));
    }
}
