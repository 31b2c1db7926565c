/*
 * Ends a displayed splash ad. On close it clears the splash flag and watchdog, then on the main
 * thread destroys the ad's mediation manager and empties and hides the container; show and click
 * events are only logged.
 */
package app.util;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

class SplashInteractionListener implements CSJSplashAd.SplashAdListener {

    final SplashLoadListener listener;
    final FrameLayout layout;

    SplashInteractionListener(SplashLoadListener listener, FrameLayout layout) {
        this.listener = listener;
        this.layout = layout;
    }

    @Override
    public void onSplashAdShow(CSJSplashAd ad) {
        Log.e(AdManager.TAG, "onSplashAdShow");
    }

    @Override
    public void onSplashAdClick(CSJSplashAd ad) {
        Log.e(AdManager.TAG, "onSplashAdClick");
    }

    @Override
    public void onSplashAdClose(CSJSplashAd ad, int closeType) {
        Log.e(AdManager.TAG, "onSplashAdClose");
        // Deferred banner and feed work was already released at render success, so only the flag
        // is cleared here.
        listener.adManager.clearSplashLoading();
        listener.adManager.mainHandler.post(() -> destroySplashAd(ad, layout));
    }

    private static void destroySplashAd(CSJSplashAd ad, FrameLayout layout) {
        try {
            ad.getMediationManager().destroy();
        } catch (Exception ignored) {
        }
        try {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

}
