package com.lib.sdk.bean;

/**
 * Stand-in for a camera SDK config bean, which is not served: the main stream's video quality ("Simplify.Encode").
 */
public class SimplifyEncodeBean {
    public Format MainFormat = new Format();

    public static class Format {
        public VideoFormat Video = new VideoFormat();
    }

    public static class VideoFormat {
        public int Quality = 4;
    }
}
