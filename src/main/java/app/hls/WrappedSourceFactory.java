/*
 * Decorates another HlsSourceFactory: each method first asks the delegate for a parser, then wraps
 * that result before returning it. No parser is cached, so every call builds a new wrapper, and
 * the delegate sees exactly the arguments given here.
 */
package app.hls;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.upstream.ParsingLoadable;
import com.google.android.exoplayer2.offline.FilteringManifestParser;

import java.util.List;

/**
 * Wraps every source the delegate creates in a FilteringManifestParser sharing the same tracks list.
 */
public final class WrappedSourceFactory implements HlsSourceFactory {

    private final HlsSourceFactory delegate;
    /**
     * Held by reference and not copied; every wrapper this factory builds is handed this same list
     * instance.
     */
    private final List tracks;

    public WrappedSourceFactory(HlsSourceFactory delegate, List tracks) {
        this.delegate = delegate;
        this.tracks = tracks;
    }

    @Override
    public ParsingLoadable.Parser createDefaultSource() {
        return new FilteringManifestParser(delegate.createDefaultSource(), tracks);
    }

    @Override
    public ParsingLoadable.Parser createSourceFor(HlsMultivariantPlaylist masterPlaylist, HlsMediaPlaylist mediaPlaylist) {
        return new FilteringManifestParser(
                delegate.createSourceFor(masterPlaylist, mediaPlaylist), tracks);
    }
}
