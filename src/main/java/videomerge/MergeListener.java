/*
 * Ends a merge with onSuccess, or with onFailure carrying the cause.
 */
package videomerge;

/** The end of joining a cached HLS video into one mp4 file. */
public interface MergeListener {

    void onSuccess();

    void onFailure(Exception e);
}
