/*
 * Wraps the ad SDK's static entry points: init configures the SDK and starts it, then forwards the
 * start outcome to the caller's InitCallback. isReady and getAdManager read the SDK's own state
 * after that.
 */
package app.util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Holds the ad SDK for AdManager: init configures and starts it once and reports the outcome to
 * the callback.
 */
public class AdSdkHolder {

    public interface InitCallback {
        void onSuccess();

        void onFail(int code, String msg);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context, InitCallback callback) {
        // An empty builder leaves every SDK option at its default.
        TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder().build());
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                // The callback runs wherever the SDK reports the start; no thread switch happens
                // here.
                callback.onSuccess();
            }

            @Override
            public void fail(int code, String msg) {
                callback.onFail(code, msg);
            }
        });
    }

    public static boolean isReady() {
        return TTAdSdk.isSdkReady();
    }
}
