/*
 * Contract for producing ExoPlayer playlist parsers: a default one, and one for a given
 * multivariant and media playlist pair.
 */
package app.hls;

import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist;
import com.google.android.exoplayer2.upstream.ParsingLoadable;

public interface HlsSourceFactory {

    ParsingLoadable.Parser createDefaultSource();

    ParsingLoadable.Parser createSourceFor(HlsMultivariantPlaylist masterPlaylist, HlsMediaPlaylist mediaPlaylist);
}
