package com.lib.sdk.bean;

/**
 * Stand-in for a camera SDK config bean, which is not served: the overlays on the video ("AVEnc.VideoWidget"),
 * of which callers use the channel title.
 */
public class VideoWidgetBean {
    private TitleAttribute channelTitleAttribute = new TitleAttribute();

    public TitleAttribute getChannelTitleAttribute() {
        return channelTitleAttribute;
    }

    public void setChannelTitleAttribute(TitleAttribute channelTitleAttribute) {
        this.channelTitleAttribute = channelTitleAttribute;
    }

    public static class TitleAttribute {
        private boolean encodeBlend;

        public boolean isEncodeBlend() {
            return encodeBlend;
        }

        public void setEncodeBlend(boolean encodeBlend) {
            this.encodeBlend = encodeBlend;
        }
    }
}
