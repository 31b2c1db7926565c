/*
 * Describes an upload for a file path and source type, returned as an RxJava Flowable.
 */
package contract;

import io.reactivex.Flowable;

public interface UploadRemote {

    Flowable requestUpload(String filePath, String srcType);
}
