/*
 * Stand-in for the Pangle (CSJ) ad SDK, which is not served and whose ad service can't be
 * reached here: a plain stand-in that lets the app's code run. No ad is ever available: a splash
 * ad, which is never handed out.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;

public interface CSJSplashAd {
    View getSplashView();

    void setSplashAdListener(SplashAdListener listener);

    MediationSplashManager getMediationManager();

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }
}
