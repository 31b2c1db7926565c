/*
 * Stand-in for MobSDK's ShareSDK, which is not served: looks a platform up by its name.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    /** The platform of that name, or null when ShareSDK knows no such platform. */
    public static synchronized Platform getPlatform(String name) {
        if (name == null) {
            return null;
        }
        Platform platform = platforms.get(name);
        if (platform == null) {
            switch (name) {
                case Wechat.NAME:
                    platform = new Wechat();
                    break;
                case WechatMoments.NAME:
                    platform = new WechatMoments();
                    break;
                case QQ.NAME:
                    platform = new QQ();
                    break;
                case QZone.NAME:
                    platform = new QZone();
                    break;
                case SinaWeibo.NAME:
                    platform = new SinaWeibo();
                    break;
                default:
                    return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }
}
