/*
 * Declares a callback that receives progress as a what code and a byte count.
 */
package progress;

public interface ProgressCallback {

    void onProgress(int what, int bytesRead);
}
