/*
 * Callbacks that M3U8LiveManger calls from its worker thread in order: onStart, then progress for
 * each segment, then onSuccess or onError.
 */
package m3u8;

/** Progress of caching an HLS video: the segments are fetched one after the other. */
public interface M3u8DownloadListener {

    void onStart();

    /** Bytes fetched so far. */
    void onProgress(long total);

    /**
     * curCount is the 1-based number of the segment just stored, out of totalCount.
     */
    void onDownloading(long total, int totalCount, int curCount);

    /** The first segments are on disk and can be played while the rest load. */
    void onSliceSuccess(int totalTs, int curTs);

    /** Every segment is on disk; curTs is 0 once none is left to fetch. */
    void onSuccess(int totalTs, int curTs, M3u8Playlist m3u8Playlist);

    void onError(Throwable throwable);
}
