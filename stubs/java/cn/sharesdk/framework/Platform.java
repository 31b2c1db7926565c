/*
 * Stand-in for MobSDK's ShareSDK, which is not served and whose platforms (WeChat, QQ, Weibo) can't
 * be reached here: a plain stand-in that lets the app's code run. A platform's client counts as
 * valid only when its app is installed on the device; sharing and logging in have no platform to
 * talk to, so they report an error through the listener on the main thread. No user is ever made up.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    /** The platform's name, as in ShareSDK.getPlatform. */
    public abstract String getName();

    /** Package of the platform's client app. */
    protected abstract String getClientPackage();

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Answers on the main thread whether the platform's client app is installed. */
    public void isClientValid(ShareSDKCallback<Boolean> callback) {
        boolean installed;
        try {
            // ShareSDK finds the application itself; the app hands it no context.
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            app.getPackageManager().getPackageInfo(getClientPackage(), 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        } catch (ReflectiveOperationException | RuntimeException e) {
            installed = false;
        }
        final boolean result = installed;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(result));
    }

    /**
     * Nothing fills the db here, so this is always false; in ShareSDK it turns true once a login
     * has stored a token.
     */
    public boolean isAuthValid() {
        return getDb().getToken() != null;
    }

    /**
     * removeCookie is ignored here; ShareSDK also clears the platform's web login cookies when it
     * is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /**
     * disableSSO is ignored here; in ShareSDK, passing true makes login go through a web page
     * instead of the client app.
     */
    public void SSOSetting(boolean disableSSO) {
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    private void fail(int action) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> target.onError(this, action,
                new IllegalStateException(getName() + " can't be reached from this device")));
    }

    public static class ShareParams {
        private int shareType;
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String site;
        private String siteUrl;
        private String imagePath;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
