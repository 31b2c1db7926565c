/*
 * Stand-in for MobSDK's ShareSDK WeChat glue, which is not served: a message WeChat hands to the
 * app, with its media object.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
