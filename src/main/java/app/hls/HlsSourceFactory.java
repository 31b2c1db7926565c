package app.hls;

import com.google.android.exoplayer2.source.hls.playlist.c;
import com.google.android.exoplayer2.source.hls.playlist.d;
import com.google.android.exoplayer2.upstream.i;

/**
 * Supplies sources either without playlist context or for a given master and media playlist pair.
 */
public interface HlsSourceFactory {

    i.a_2 createDefaultSource();

    i.a_2 createSourceFor(d masterPlaylist, c mediaPlaylist);
}
