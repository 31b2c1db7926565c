/*
 * Pull interface for one stream of media samples: a readiness check, surfacing of a pending error,
 * reading the next format or sample into holders under read flags, and skipping toward a position.
 */
package app.media;

import com.google.android.exoplayer2.FormatHolder;
import com.google.android.exoplayer2.decoder.DecoderInputBuffer;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.source.hls.SampleQueueMappingException;

public interface SampleStream {
    boolean isReady();

    void maybeThrowError() throws DrmSession.DrmSessionException, SampleQueueMappingException;

    int readData(FormatHolder formatHolder, DecoderInputBuffer buffer, int readFlags);

    int skipData(long positionUs);
}
