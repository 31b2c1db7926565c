/*
 * Abstract manifest base storing a URL, an enabled flag and a read-only view of the given variants
 * list; later changes to that original list still show through the view.
 */
package app.hls;

import com.google.android.exoplayer2.offline.FilterableManifest;

import java.util.Collections;
import java.util.List;

public abstract class BaseVariant implements FilterableManifest {

    public final String url;
    public final List variants;
    public final boolean enabled;

    protected BaseVariant(String url, List variants, boolean enabled) {
        this.url = url;
        this.variants = Collections.unmodifiableList(variants);
        this.enabled = enabled;
    }
}
