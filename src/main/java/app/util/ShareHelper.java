/*
 * Wraps ShareSDK to share to QQ, QZone, Sina Weibo, WeChat and WeChat Moments after checking that
 * the target client is installed. checkPlatformInstalled asks ShareSDK asynchronously, and every
 * share path acts only inside that callback. If the client is missing, a toast names the app for
 * those platforms; otherwise share parameters are built and handed to the platform along with the
 * caller's listener. One constructor prepares a text share, used by share. The other prepares an
 * image or link share, used by shareWithInstallCheck and chosen by communityShare.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import app.log.ToastLog;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brivaro.doorbell.R;

public class ShareHelper {
    private final String TAG;
    private String shareText;
    /**
     * Public and mutable. It is read only inside the install-check callback, so its value at that
     * moment is the one shared.
     */
    public String imagePath;
    private String url;
    /**
     * True selects the link share (app title plus url); false selects the local image share using
     * imagePath.
     */
    private boolean communityShare;

    public ShareHelper(String imagePath, String url, boolean communityShare) {
        this.TAG = "ShareSDKUtils";
        this.imagePath = imagePath;
        this.url = url;
        this.communityShare = communityShare;
        if (!TextUtils.isEmpty(imagePath) && imagePath.contains("file://")) {
            this.imagePath = imagePath.replaceAll("file://", "");
        }
    }

    /**
     * Text-only share: imagePath and url stay null and communityShare stays false.
     */
    public ShareHelper(String shareText) {
        this.TAG = "ShareSDKUtils";
        this.shareText = shareText;
    }

    /**
     * The installed state arrives later through the callback, not as a return value.
     */
    public static void checkPlatformInstalled(String platformName, ShareSDKCallback<Boolean> callback) {
        Platform one = ShareSDK.getPlatform(platformName);
        one.isClientValid(callback);
    }

    /**
     * result comes from the install check. For a missing client, only QQ, QZone, Sina Weibo and
     * the two WeChat targets get a toast; any other name fails silently.
     */
    private void shareToPlatform(String platformName, Context context, PlatformActionListener listener, Boolean result) {
        if (!result) {
            if (platformName.equals(QZone.NAME) || platformName.equals(QQ.NAME)) {
                ToastLog.toastShortMessage(context, context.getResources().getString(R.string.qq_not_installed));
            } else if (platformName.equals(SinaWeibo.NAME)) {
                ToastLog.toastShortMessage(context, context.getResources().getString(R.string.sina_not_installed));
            } else if (platformName.equals(Wechat.NAME) || platformName.equals(WechatMoments.NAME)) {
                ToastLog.toastShortMessage(context, context.getResources().getString(R.string.wechat_not_installed));
            }
        } else {
            Platform.ShareParams oks = new Platform.ShareParams();
            // WeChat targets get share type 1 and no title. Other platforms get the app name as
            // title and a fixed site address as title link.
            if (platformName.equals(Wechat.NAME) || platformName.equals(WechatMoments.NAME)) {
                oks.setShareType(1);
            } else {
                oks.setTitle(context.getResources().getString(R.string.app_name));
                oks.setTitleUrl("http://www.vendor.example/");
            }
            // shareText is set only by the one-argument constructor, so for an instance built with
            // an image it is null.
            oks.setText(this.shareText);
            Platform platform = ShareSDK.getPlatform(platformName);
            platform.setPlatformActionListener(listener);
            platform.share(oks);
        }
    }

    /**
     * Text share. shareToPlatform runs only after the asynchronous install check answers; this
     * method itself returns at once.
     */
    public void share(Context context, String platformName, PlatformActionListener listener) {
        checkPlatformInstalled(platformName, new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean bool) {
                handleResult(bool);
            }

            public void handleResult(Boolean result) {
                shareToPlatform(platformName, context, listener, result);
            }
        });
    }

    /**
     * Image or link share behind the same install check. Once the client is found, a "sharing"
     * toast is shown before the parameters are built.
     */
    public void shareWithInstallCheck(Context context, String platformName, PlatformActionListener listener) {
        checkPlatformInstalled(platformName, new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean bool) {
                handleResult(bool);
            }

            public void handleResult(Boolean result) {
                if (!result) {
                    if (platformName.equals(QZone.NAME) || platformName.equals(QQ.NAME)) {
                        ToastLog.toastShortMessage(context, context.getResources().getString(R.string.qq_not_installed));
                    } else if (platformName.equals(SinaWeibo.NAME)) {
                        ToastLog.toastShortMessage(context, context.getResources().getString(R.string.sina_not_installed));
                    } else if (platformName.equals(Wechat.NAME) || platformName.equals(WechatMoments.NAME)) {
                        ToastLog.toastShortMessage(context, context.getResources().getString(R.string.wechat_not_installed));
                    }
                } else {
                    ToastLog.toastShortMessage(context, context.getResources().getString(R.string.ssdk_oks_sharing));
                    Platform.ShareParams oks = new Platform.ShareParams();
                    // Link mode: QQ and QZone take url as title link, while WeChat, Moments and
                    // Weibo take it as url, all titled with the app name. WeChat targets use share
                    // type 4, and Weibo also gets fixed text.
                    if (ShareHelper.this.communityShare) {
                        if (platformName.equals(QZone.NAME) || platformName.equals(QQ.NAME)) {
                            oks.setTitle(context.getResources().getString(R.string.app_name));
                            oks.setTitleUrl(ShareHelper.this.url);
                        }
                        if (platformName.equals(Wechat.NAME) || platformName.equals(WechatMoments.NAME) || platformName.equals(SinaWeibo.NAME)) {
                            oks.setTitle(context.getResources().getString(R.string.app_name));
                            oks.setUrl(ShareHelper.this.url);
                        }
                        if (platformName.equals(SinaWeibo.NAME)) {
                            oks.setText("叮咚分享");
                        }
                        if (platformName.equals(Wechat.NAME) || platformName.equals(WechatMoments.NAME)) {
                            oks.setShareType(4);
                        }
                    } else {
                        // Image mode: every platform gets imagePath. QZone also gets the app name
                        // as site plus fixed site addresses, Weibo gets a title and fixed text,
                        // and WeChat targets use share type 2.
                        ToastLog.logDebug("ShareSDKUtils", " 非社区分享 ", ShareHelper.this.imagePath);
                        if (platformName.equals(QZone.NAME)) {
                            oks.setTitleUrl("http://www.vendor.example/");
                            oks.setSite(context.getResources().getString(R.string.app_name));
                            oks.setSiteUrl("http://www.vendor.example/");
                        }
                        if (platformName.equals(SinaWeibo.NAME)) {
                            oks.setTitle(context.getResources().getString(R.string.app_name));
                            oks.setText("叮咚分享");
                        }
                        oks.setImagePath(ShareHelper.this.imagePath);
                        ToastLog.logDebug("ShareSDKUtils", " 分享本地图片 ", ShareHelper.this.imagePath);
                        if (platformName.equals(Wechat.NAME) || platformName.equals(WechatMoments.NAME)) {
                            oks.setShareType(2);
                        }
                    }
                    // The listener is set on the platform before share is called so it receives
                    // the outcome of this share.
                    Platform platform = ShareSDK.getPlatform(platformName);
                    platform.setPlatformActionListener(listener);
                    platform.share(oks);
                }
            }
        });
    }
}
