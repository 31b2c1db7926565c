package transcode;

import com.bumptech.glide.load.engine.s_2;

import j0.d;

/**
 * An interface for converting one type of resource to another.
 */
public interface ResourceTranscoder {
    /**
     * Implementations may return the same resource or null; see IdentityTranscoder and
     * DrawableTranscoder.
     */
    s_2 transcode(s_2 toTranscode,
                                d               options);
}
