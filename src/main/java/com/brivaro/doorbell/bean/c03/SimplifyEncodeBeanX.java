/*
 * Holds two stream format descriptions, ExtraFormat and MainFormat, each made of an audio flag, a
 * video flag and a nested video settings object; the keys follow the sample in the class comment.
 * The two halves have the same fields but use separate nested classes (ExtraFormatBean with
 * VideoBean, MainFormatBean with VideoBeanX), so a value from one side cannot be assigned to the
 * other and must be copied field by field. Every object is a plain holder: nested objects are null
 * until set, numbers default to 0 and flags to false. toString calls down the tree and prints null
 * wherever a level is absent.
 */
package com.brivaro.doorbell.bean.c03;

public class SimplifyEncodeBeanX {

    /**
     * ExtraFormat : {"AudioEnable":false,"Video":{"BitRate":10,"BitRateControl":"string","Compression":"H.264","FPS":0,"GOP":0,"Quality":0,"Resolution":"352*288"},"VideoEnable":true}
     * MainFormat : {"AudioEnable":false,"Video":{"BitRate":0,"BitRateControl":"string","Compression":"string","FPS":0,"GOP":0,"Quality":0,"Resolution":"string"},"VideoEnable":true}
     */

    private ExtraFormatBean ExtraFormat;
    /**
     * Either format may be null, so check both levels before calling getMainFormat().getVideo(),
     * or the call throws NullPointerException.
     */
    private MainFormatBean MainFormat;

    public ExtraFormatBean getExtraFormat() {
        return ExtraFormat;
    }

    public MainFormatBean getMainFormat() {
        return MainFormat;
    }

    public void setExtraFormat(ExtraFormatBean ExtraFormat) {
        this.ExtraFormat = ExtraFormat;
    }

    public void setMainFormat(MainFormatBean MainFormat) {
        this.MainFormat = MainFormat;
    }

    @Override
    public String toString() {
        return "SimplifyEncodeBeanX{" +
                "ExtraFormat=" + ExtraFormat +
                ", MainFormat=" + MainFormat +
                '}';
    }

    /**
     * The format used for ExtraFormat; its nested type is VideoBean, not the VideoBeanX used under
     * MainFormat.
     */
    public static class ExtraFormatBean {
        /**
         * AudioEnable : false
         * Video : {"BitRate":10,"BitRateControl":"string","Compression":"H.264","FPS":0,"GOP":0,"Quality":0,"Resolution":"352*288"}
         * VideoEnable : true
         */

        private boolean AudioEnable;
        /**
         * Video settings are a separate object, so turning VideoEnable on does not create one;
         * Video stays null until setVideo is called.
         */
        private VideoBean Video;
        private boolean VideoEnable;

        public VideoBean getVideo() {
            return Video;
        }

        public boolean isAudioEnable() {
            return AudioEnable;
        }

        public boolean isVideoEnable() {
            return VideoEnable;
        }

        public void setAudioEnable(boolean AudioEnable) {
            this.AudioEnable = AudioEnable;
        }

        public void setVideo(VideoBean Video) {
            this.Video = Video;
        }

        public void setVideoEnable(boolean VideoEnable) {
            this.VideoEnable = VideoEnable;
        }

        @Override
        public String toString() {
            return "ExtraFormatBean{" +
                    "AudioEnable=" + AudioEnable +
                    ", Video=" + Video +
                    ", VideoEnable=" + VideoEnable +
                    '}';
        }

        /**
         * Encoder settings for the extra format. The sample gives BitRate 10, Compression H.264
         * and Resolution 352*288, with FPS, GOP and Quality at 0.
         */
        public static class VideoBean {
            /**
             * BitRate : 10
             * BitRateControl : string
             * Compression : H.264
             * FPS : 0
             * GOP : 0
             * Quality : 0
             * Resolution : 352*288
             */

            private int BitRate;
            /**
             * BitRateControl and Compression are free text, and no check limits them to known
             * values.
             */
            private String BitRateControl;
            private String Compression;
            private int FPS;
            private int GOP;
            private int Quality;
            /**
             * Resolution is a single string. To get its two numbers, split on "\\*", because * is
             * a regular expression metacharacter and split("*") throws PatternSyntaxException; for
             * example "352*288" gives 352 and 288 after Integer.parseInt.
             */
            private String Resolution;

            public int getBitRate() {
                return BitRate;
            }

            public String getBitRateControl() {
                return BitRateControl;
            }

            public String getCompression() {
                return Compression;
            }

            public int getFPS() {
                return FPS;
            }

            public int getGOP() {
                return GOP;
            }

            public int getQuality() {
                return Quality;
            }

            public String getResolution() {
                return Resolution;
            }

            public void setBitRate(int BitRate) {
                this.BitRate = BitRate;
            }

            public void setBitRateControl(String BitRateControl) {
                this.BitRateControl = BitRateControl;
            }

            public void setCompression(String Compression) {
                this.Compression = Compression;
            }

            public void setFPS(int FPS) {
                this.FPS = FPS;
            }

            public void setGOP(int GOP) {
                this.GOP = GOP;
            }

            public void setQuality(int Quality) {
                this.Quality = Quality;
            }

            public void setResolution(String Resolution) {
                this.Resolution = Resolution;
            }

            /**
             * Prints the String fields in single quotes and the int fields bare, in declaration
             * order.
             */
            @Override
            public String toString() {
                return "VideoBean{" +
                        "BitRate=" + BitRate +
                        ", BitRateControl='" + BitRateControl + '\'' +
                        ", Compression='" + Compression + '\'' +
                        ", FPS=" + FPS +
                        ", GOP=" + GOP +
                        ", Quality=" + Quality +
                        ", Resolution='" + Resolution + '\'' +
                        '}';
            }
        }
    }

    /**
     * The format used for MainFormat; it is structured like ExtraFormatBean but uses VideoBeanX as
     * its video type.
     */
    public static class MainFormatBean {
        /**
         * AudioEnable : false
         * Video : {"BitRate":0,"BitRateControl":"string","Compression":"string","FPS":0,"GOP":0,"Quality":0,"Resolution":"string"}
         * VideoEnable : true
         */

        private boolean AudioEnable;
        /**
         * Like the Video field of ExtraFormatBean, this is null until set and independent of
         * VideoEnable.
         */
        private VideoBeanX Video;
        private boolean VideoEnable;

        public VideoBeanX getVideo() {
            return Video;
        }

        public boolean isAudioEnable() {
            return AudioEnable;
        }

        public boolean isVideoEnable() {
            return VideoEnable;
        }

        public void setAudioEnable(boolean AudioEnable) {
            this.AudioEnable = AudioEnable;
        }

        public void setVideo(VideoBeanX Video) {
            this.Video = Video;
        }

        public void setVideoEnable(boolean VideoEnable) {
            this.VideoEnable = VideoEnable;
        }

        @Override
        public String toString() {
            return "MainFormatBean{" +
                    "AudioEnable=" + AudioEnable +
                    ", Video=" + Video +
                    ", VideoEnable=" + VideoEnable +
                    '}';
        }

        /**
         * Has the same seven fields as VideoBean but is a distinct type, so a change to one class
         * does not reach the other.
         */
        public static class VideoBeanX {
            /**
             * BitRate : 0
             * BitRateControl : string
             * Compression : string
             * FPS : 0
             * GOP : 0
             * Quality : 0
             * Resolution : string
             */

            private int BitRate;
            private String BitRateControl;
            private String Compression;
            /**
             * FPS, GOP and Quality are ints with no range check, so 0, the default, is also what
             * an unset value reads as.
             */
            private int FPS;
            private int GOP;
            private int Quality;
            private String Resolution;

            public int getBitRate() {
                return BitRate;
            }

            public String getBitRateControl() {
                return BitRateControl;
            }

            public String getCompression() {
                return Compression;
            }

            public int getFPS() {
                return FPS;
            }

            public int getGOP() {
                return GOP;
            }

            public int getQuality() {
                return Quality;
            }

            public String getResolution() {
                return Resolution;
            }

            public void setBitRate(int BitRate) {
                this.BitRate = BitRate;
            }

            public void setBitRateControl(String BitRateControl) {
                this.BitRateControl = BitRateControl;
            }

            public void setCompression(String Compression) {
                this.Compression = Compression;
            }

            public void setFPS(int FPS) {
                this.FPS = FPS;
            }

            public void setGOP(int GOP) {
                this.GOP = GOP;
            }

            public void setQuality(int Quality) {
                this.Quality = Quality;
            }

            public void setResolution(String Resolution) {
                this.Resolution = Resolution;
            }

            /**
             * Mirrors VideoBean.toString except for the class name in the prefix, so logs tell the
             * two apart only by that prefix.
             */
            @Override
            public String toString() {
                return "VideoBeanX{" +
                        "BitRate=" + BitRate +
                        ", BitRateControl='" + BitRateControl + '\'' +
                        ", Compression='" + Compression + '\'' +
                        ", FPS=" + FPS +
                        ", GOP=" + GOP +
                        ", Quality=" + Quality +
                        ", Resolution='" + Resolution + '\'' +
                        '}';
            }
        }
    }
}
