/*
 * Immutable value that M3u8Playlist.parse builds, one for each address line.
 */
package m3u8;

/** One media segment of an HLS playlist: its address, its length and where it starts in the video. */
public class M3u8Segment {

    private final String url;
    /**
     * In seconds, as read from the #EXTINF tag; 0 when the tag was missing or unreadable.
     */
    private final float duration;
    private final long time;

    public M3u8Segment(String url, float duration, long time) {
        this.url = url;
        this.duration = duration;
        this.time = time;
    }

    public String getUrl() {
        return url;
    }

    public float getDuration() {
        return duration;
    }

    /** Start of the segment in the video, in milliseconds. */
    public long getTime() {
        return time;
    }
}
