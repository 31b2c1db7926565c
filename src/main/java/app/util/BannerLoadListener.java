/*
 * Receives the result of one banner request, carrying the retry count, views, slot id and request
 * id from loadBanner. Every outcome first calls resetBannerLoading, which frees the single-flight
 * flag and replays any pending banner. On success the ad is handed to showBannerAd on the main
 * thread, and that method replaces AdManager.bannerAd, attaches the express and dislike listeners,
 * and renders through showBannerWhenIdle.
 */
package app.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

class BannerLoadListener implements TTAdNative.NativeExpressAdListener {

    final AdManager adManager;
    final int retryCount;
    final Activity activity;
    final FrameLayout layout;
    final ImageView view;
    final String codeId;
    final int requestId;

    BannerLoadListener(AdManager adManager, int retryCount, Activity activity, FrameLayout layout, ImageView view, String codeId, int requestId) {
        this.adManager = adManager;
        this.retryCount = retryCount;
        this.activity = activity;
        this.layout = layout;
        this.view = view;
        this.codeId = codeId;
        this.requestId = requestId;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        if (adManager.shouldRetry(retryCount, errorCode)) {
            Log.w(AdManager.TAG, "Banner load timeout, retry attempt " + (retryCount + 1));
            // The flag is freed before the 2500 ms wait. If another banner starts meanwhile, this
            // retry finds bannerLoading set and becomes the pending request instead.
            adManager.resetBannerLoading();
            adManager.mainHandler.postDelayed(() -> retryLoadBanner(activity, layout, view, codeId, retryCount), 2500);
            return;
        }
        // A final failure frees the flag, then clears the views on the main thread.
        adManager.resetBannerLoading();
        Log.e(AdManager.TAG, "Banner加载失败，错误码: " + errorCode + ", 错误信息: " + errorMsg);

        adManager.mainHandler.post(() -> clearBannerOnFail(activity, layout, view));

    }

    private void clearBannerOnFail(Activity activity, FrameLayout container, ImageView bannerImage) {
        // 加载失败时清空容器，避免残影
        if (adManager.isActivityValid(activity)) {
            container.removeAllViews();
            if (bannerImage != null) bannerImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
        adManager.resetBannerLoading();
        Log.d(AdManager.TAG, "Banner广告加载成功，广告数量: " + (adList != null ? adList.size() : 0));

        // An empty or null list is only logged; the flag was already freed above.
        if (adList != null && adList.size() != 0) {
            // 在主线程处理广告
            adManager.mainHandler.post(() -> showBannerAd(activity, adList, layout, view, requestId));
        } else {
            Log.d(AdManager.TAG, "广告列表为空");
        }
    }

    private void retryLoadBanner(Activity activity, FrameLayout container, ImageView bannerImage, String slotId, int retryCount) {
        adManager.loadBanner(activity, container, bannerImage, slotId, retryCount + 1);
    }

    private void showBannerAd(Activity activity, List<TTNativeExpressAd> adList, FrameLayout container, ImageView bannerImage, final int requestId) {
        // 只有当Activity仍然有效时才处理广告
        if (!adManager.isActivityValid(activity)) {
            Log.e(AdManager.TAG, "Activity已失效，不处理广告");
            return;
        }

        // 清理之前的广告
        if (adManager.bannerAd != null) {
            // The previous banner is destroyed before the new one is stored.
            adManager.bannerAd.destroy();
            adManager.bannerAd = null;
        }

        // 获取新的广告对象
        adManager.bannerAd = adList.get(0);

        // 设置广告互动监听
        adManager.bannerAd.setExpressInteractionListener(new BannerExpressListener(this, activity, container, bannerImage));

        // 设置dislike事件监听
        adManager.bannerAd.setDislikeCallback(activity, new BannerDislikeListener(this, activity, container, bannerImage));

        adManager.showBannerWhenIdle(activity, container, adManager.bannerAd, requestId);
    }

}
