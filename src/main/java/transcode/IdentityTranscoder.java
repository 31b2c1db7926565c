package transcode;

import com.bumptech.glide.load.engine.s_2;

import j0.d;

/**
 * An {@link ResourceTranscoder} that returns the given resource unchanged.
 */
public class IdentityTranscoder implements ResourceTranscoder {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final IdentityTranscoder INSTANCE = new IdentityTranscoder();

    public static ResourceTranscoder get() {
        return INSTANCE;
    }

    @Override
    public s_2 transcode(s_2 toTranscode,
                                       d options) {
        // Nothing is copied or recycled.
        return toTranscode;
    }
}
