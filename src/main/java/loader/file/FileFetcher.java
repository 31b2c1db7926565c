/*
 * Wraps a File as a Glide resource by passing it to FileResource.
 */
package loader.file;

import java.io.File;

import com.bumptech.glide.load.resource.file.FileResource;

public class FileFetcher extends FileResource {

    public FileFetcher(File loadToFile) {
        super(loadToFile);
    }
}
