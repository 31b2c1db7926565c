package app.hls;

import com.google.android.exoplayer2.source.hls.playlist.c;
import com.google.android.exoplayer2.source.hls.playlist.d;
import com.google.android.exoplayer2.upstream.i;
import source.TrackedSource;

import java.util.List;

/**
 * Wraps every source the delegate creates in a TrackedSource sharing the same tracks list.
 */
public final class WrappedSourceFactory implements HlsSourceFactory {

    private final HlsSourceFactory delegate;
    /**
     * The list is held by reference, so later changes to it are seen by every source created
     * afterwards.
     */
    private final List tracks;

    public WrappedSourceFactory(HlsSourceFactory delegate, List tracks) {
        this.delegate = delegate;
        this.tracks = tracks;
    }

    @Override
    public i.a_2 createDefaultSource() {
        return new TrackedSource(delegate.createDefaultSource(), tracks);
    }

    @Override
    public i.a_2 createSourceFor(d masterPlaylist, c mediaPlaylist) {
        return new TrackedSource(
                delegate.createSourceFor(masterPlaylist, mediaPlaylist), tracks);
    }
}
