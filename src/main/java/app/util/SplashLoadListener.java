/*
 * Handles the stages of a loadSplash attempt. Load success only makes the container visible.
 * Render success cancels the watchdog, releases the deferred banner and feed work, and attaches
 * the ad at main-thread idle, while splashLoading stays set until the ad closes or attaching
 * fails. Retryable failures clear the flag and watchdog and call loadSplash again after 2500 ms
 * with retryCount + 1; final failures release everything and hide the container.
 */
package app.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

class SplashLoadListener implements TTAdNative.CSJSplashAdListener {

    final AdManager adManager;
    final Activity activity;
    final FrameLayout layout;
    final int retryCount;
    final String codeId;

    SplashLoadListener(AdManager adManager, Activity activity, FrameLayout layout, int retryCount, String codeId) {
        this.adManager = adManager;
        this.activity = activity;
        this.layout = layout;
        this.retryCount = retryCount;
        this.codeId = codeId;
    }

    @Override
    public void onSplashLoadSuccess(CSJSplashAd ad) {
        Log.e(AdManager.TAG, "onSplashLoadSuccess");
        // 加载成功，确保容器可见
        adManager.mainHandler.post(() -> showSplashContainer(layout));
    }

    @Override
    public void onSplashLoadFail(CSJAdError error) {
        if (adManager.shouldRetry(retryCount, error.getCode())) {
            Log.w(AdManager.TAG, "Splash load timeout, retry attempt " + (retryCount + 1));
            // The watchdog and flag are cleared so loadSplash accepts the retry. deferTasks stays
            // true, so banner and feed work keeps waiting through the retry.
            adManager.cancelSplashTimeout();
            adManager.splashLoading.set(false);
            adManager.mainHandler.postDelayed(() -> retryLoadSplash(layout, activity, codeId, retryCount), 2500);
            return;
        }
        // A final failure releases the flag, the watchdog and the parked work, then hides the
        // container.
        adManager.clearSplashLoading();
        adManager.flushDeferredTasks();
        adManager.mainHandler.post(() -> hideSplashContainer(layout));
        Log.e(AdManager.TAG, "onSplashLoadFail: " + error.getCode() + " - " + error.getMsg());

    }

    @Override
    public void onSplashRenderSuccess(CSJSplashAd ad) {
        Log.e(AdManager.TAG, "onSplashRenderSuccess");

        // The watchdog is cancelled but splashLoading stays set, so new splash requests are
        // refused until the ad closes.
        adManager.cancelSplashTimeout();
        adManager.flushDeferredTasks();
        // If the activity is gone the flag is cleared here; the deferred work was already released
        // just above.
        if (!adManager.isActivityValid(activity)) {
            adManager.clearSplashLoading();
            return;
        }
        // runWhenIdle registers on the calling thread's queue, so the hop to the UI thread makes
        // the idle handler wait on the main looper.
        activity.runOnUiThread(() -> adManager.runWhenIdle(() -> attachSplashAd(layout, ad)));
    }

    private void attachSplashAd(FrameLayout layout, CSJSplashAd ad) {
        // 先显示容器再放入 view
        try {
            // The container is shown, raised and emptied before the ad goes into it.
            layout.setVisibility(View.VISIBLE);
            layout.bringToFront();
            layout.removeAllViews();
        } catch (Exception ignored) {
        }

        // 设置交互监听
        ad.setSplashAdListener(new SplashInteractionListener(this, layout));

        // 优先使用 fetchFullScreenAndShowIn
        boolean fetched = adManager.showSplashFullScreen(ad, layout);
        // Falls back to attaching the splash view by hand when neither reflective full-screen call
        // succeeded.
        if (!fetched) {
            // 兜底：直接取 view 并手动添加
            View splashView = ad.getSplashView();
            if (splashView != null) {
                // 放置 view 并请求layout
                splashView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                layout.addView(splashView);
                layout.requestLayout();
                splashView.requestLayout();
            } else {
                // 两者都不可用
                Log.e(AdManager.TAG, "getSplashView == null, 且 fetchFullScreenAndShowIn 不可用");
                // With nothing to show, the flag is cleared and the container hidden; the parked
                // work was already released at render success.
                adManager.clearSplashLoading();
                hideSplashContainer(layout);
            }
        }
    }

    @Override
    public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
        if (adManager.shouldRetry(retryCount, error.getCode())) {
            Log.w(AdManager.TAG, "Splash render timeout, retry attempt " + (retryCount + 1));
            adManager.cancelSplashTimeout();
            adManager.splashLoading.set(false);
            adManager.mainHandler.postDelayed(() -> retryRenderSplash(layout, activity, codeId, retryCount), 2500);
            return;
        }
        adManager.clearSplashLoading();
        adManager.flushDeferredTasks();
        adManager.mainHandler.post(() -> hideSplashOnFail(layout));
        Log.e(AdManager.TAG, "onSplashRenderFail: " + error.getCode() + " - " + error.getMsg());

    }

    private static void hideSplashOnFail(FrameLayout layout) {
        try {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    private static void showSplashContainer(FrameLayout layout) {
        try {
            layout.setVisibility(View.VISIBLE);
            layout.bringToFront();
        } catch (Exception ignored) {
        }
    }

    private static void hideSplashContainer(FrameLayout layout) {
        try {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    private void retryLoadSplash(FrameLayout container, Activity act, String slotId, int retryCount) {
        adManager.loadSplash(container, act, slotId, retryCount + 1);
    }

    /**
     * Render failures retry with a full new load, exactly like load failures.
     */
    private void retryRenderSplash(FrameLayout container, Activity act, String slotId, int retryCount) {
        adManager.loadSplash(container, act, slotId, retryCount + 1);
    }

}
