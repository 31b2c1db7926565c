/*
 * Stand-in for MobSDK's ShareSDK WeChat glue, which is not served: app-extend media, with the
 * app's own extra info.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
