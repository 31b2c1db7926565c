/*
 * Built only by parse. An #EXTINF tag sets the duration of the next address line, and each address
 * becomes a segment that starts at the sum of the earlier durations.
 */
package m3u8;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * An HLS media playlist: its segments in order, the span they cover (0 to the summed durations, in
 * ms) and an optional window to keep (start/end limits, -1 when unset).
 */
public class M3u8Playlist {

    private final List<M3u8Segment> tsList = new ArrayList<>();
    private long startLimit = -1;
    private long endLimit = -1;
    private long endTime;

    /** Parses the playlist text; relative segment addresses are resolved against baseUrl. */
    public static M3u8Playlist parse(String baseUrl, String text) {
        M3u8Playlist playlist = new M3u8Playlist();
        float duration = 0;
        long time = 0;
        for (String raw : text.split("\\r?\\n")) {
            String line = raw.trim();
            if (line.startsWith("#EXTINF:")) {
                String value = line.substring("#EXTINF:".length());
                int comma = value.indexOf(',');
                try {
                    // The number before the comma is in seconds. An unreadable value counts as 0,
                    // so the segment still appears but adds no time.
                    duration = Float.parseFloat(comma >= 0 ? value.substring(0, comma) : value);
                } catch (NumberFormatException e) {
                    duration = 0;
                }
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                // A relative line such as seg1.ts under a playlist at /live/index.m3u8 resolves to
                // /live/seg1.ts; with a null base the line is kept as it is.
                String url = baseUrl == null ? line : URI.create(baseUrl).resolve(line).toString();
                playlist.tsList.add(new M3u8Segment(url, duration, time));
                // Start times are in milliseconds, truncated per segment: durations 4.5 and 3 give
                // starts of 0 and 4500 and an end time of 7500.
                time += (long) (duration * 1000);
                // Reset so that an address without its own #EXTINF gets duration 0 rather than the
                // previous one.
                duration = 0;
            }
        }
        playlist.endTime = time;
        return playlist;
    }

    public List<M3u8Segment> getTsList() {
        return tsList;
    }

    public long getStartTime() {
        return 0;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartLimit() {
        return startLimit;
    }

    public long getEndLimit() {
        return endLimit;
    }

    public void setLimits(long startLimit, long endLimit) {
        this.startLimit = startLimit;
        this.endLimit = endLimit;
    }
}
