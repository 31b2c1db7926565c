package transcode;

import android.content.res.Resources;

import b1.j_2;

import com.bumptech.glide.load.engine.s_2;
import com.bumptech.glide.load.resource.bitmap.v_2;

import j0.d;

/**
 * An {@link ResourceTranscoder} that converts {@link
 * android.graphics.Bitmap}s into {@link android.graphics.drawable.BitmapDrawable}s.
 */
public class BitmapDrawableTranscoder implements ResourceTranscoder {
    private final Resources resources;

    public BitmapDrawableTranscoder(Resources resources) {
        this.resources = j_2.d(resources);
    }

    @Override
    public s_2 transcode(s_2 toTranscode,
                                       d options) {
        // The input resource is handed on as it is, together with the stored resources; nothing is
        // recycled here.
        return v_2.c(resources, toTranscode);
    }
}
