/*
 * Stand-in for MobSDK's ShareSDK, which is not served: the WeChat friends platform (see Platform).
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected String getClientPackage() {
        return "com.tencent.mm";
    }
}
