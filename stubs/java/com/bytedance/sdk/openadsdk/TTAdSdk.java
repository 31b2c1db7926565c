/*
 * Stand-in for the Pangle (CSJ) ad SDK, which is not served and whose ad service can't be
 * reached here: a plain stand-in that lets the app's code run. No ad is ever available: the SDK
 * starts locally (start reports success once init has run) and its loaders then answer every
 * request with no ad.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.mediation.IMediationManager;

public class TTAdSdk {

    private static final TTAdManager adManager = new TTAdManager();
    /**
     * Its preload does nothing, while the SDK's fetches the requested ads ahead of time.
     */
    private static final IMediationManager mediationManager = (activity, requests, parallelNum, interval) -> {
    };
    private static volatile boolean initialized;
    private static volatile boolean ready;

    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    /**
     * Only sets the flag, ignoring the context and config the SDK sets itself up from.
     */
    public static void init(Context context, TTAdConfig config) {
        initialized = true;
    }

    public static void start(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!initialized) {
                callback.fail(4000, "init has not been called");
                return;
            }
            ready = true;
            callback.success();
        });
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    public static IMediationManager getMediationManager() {
        return mediationManager;
    }
}
