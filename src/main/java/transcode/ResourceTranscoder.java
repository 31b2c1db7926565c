package transcode;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

/**
 * An interface for converting one type of resource to another.
 */
public interface ResourceTranscoder {
    /**
     * Implementations may return the same resource or null; see IdentityTranscoder and
     * DrawableTranscoder.
     */
    Resource transcode(Resource toTranscode,
                                Options               options);
}
