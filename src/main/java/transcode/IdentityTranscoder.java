/*
 * Returns its input unchanged. TranscoderRegistry hands out this shared instance whenever the
 * requested type is assignable from the resource type.
 */
package transcode;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;

/**
 * An {@link ResourceTranscoder} that returns the given resource unchanged.
 */
public class IdentityTranscoder implements ResourceTranscoder {
    /**
     * One instance serves every caller, since the transcoder holds no state.
     */
    private static final IdentityTranscoder INSTANCE = new IdentityTranscoder();

    public static ResourceTranscoder get() {
        return INSTANCE;
    }

    @Override
    public Resource transcode(Resource toTranscode,
                                       Options options) {
        return toTranscode;
    }
}
