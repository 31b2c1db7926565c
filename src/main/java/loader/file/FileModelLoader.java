/*
 * A raw Glide ResourceDecoder that accepts every File model and wraps it in a FileFetcher without
 * reading it. The width, height and options arguments are ignored.
 */
package loader.file;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import java.io.File;

public class FileModelLoader implements ResourceDecoder {

    public Resource createFetcher(File model, int width, int height, Options options) {
        return new FileFetcher(model);
    }

    public boolean isAvailable(File model, Options options) {
        return true;
    }

    @Override
    public boolean handles(Object model, Options options) {
        // The cast runs before isAvailable, so a model that is not a File throws
        // ClassCastException.
        return isAvailable((File) model, options);
    }

    @Override
    public Resource decode(Object model, int width, int height, Options options) {
        return createFetcher((File) model, width, height, options);
    }
}
