/*
 * Receives the result of one feed request. A retryable error schedules loadFeed again after 2500
 * ms with retryCount + 1, and other errors are only logged. On success the first ad replaces
 * AdManager.feedAd, gets a FeedExpressListener, and is rendered at main-thread idle;
 * FeedExpressListener then attaches it.
 */
package app.util;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

class FeedLoadListener implements TTAdNative.NativeExpressAdListener {

    final AdManager adManager;
    final int retryCount;
    final Activity activity;
    final FrameLayout layout;
    final ImageView view;
    final String codeId;

    FeedLoadListener(AdManager adManager, int retryCount, Activity activity, FrameLayout layout, ImageView view, String codeId) {
        this.adManager = adManager;
        this.retryCount = retryCount;
        this.activity = activity;
        this.layout = layout;
        this.view = view;
        this.codeId = codeId;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // No in-flight state exists for feeds, so a retry can overlap a newer feed request.
        if (adManager.shouldRetry(retryCount, errorCode)) {
            Log.w(AdManager.TAG, "Feed load timeout, retry attempt " + (retryCount + 1));
            adManager.mainHandler.postDelayed(() -> retryLoadFeed(activity, layout, view, codeId, retryCount), 2500);
            return;
        }
        // The container is left as it is on a final failure.
        Log.d(AdManager.TAG, "feed load fail, errCode: " + errorCode + ", errMsg: " + errorMsg);
    }

    private void retryLoadFeed(Activity activity, FrameLayout container, ImageView bannerImage, String slotId, int retryCount) {
        adManager.loadFeed(activity, container, bannerImage, slotId, retryCount + 1);
    }


    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
        if (ads != null && ads.size() > 0) {

            Log.d(AdManager.TAG, "feed load success");

            // The previous feed ad is destroyed before the new one is stored.
            if (adManager.feedAd != null) {
                adManager.feedAd.destroy();
                adManager.feedAd = null;
            }

            // 获取第一个模板渲染的信息流广告对象
            adManager.feedAd = ads.get(0);
            adManager.feedAd.setExpressInteractionListener(new FeedExpressListener(this));

            // 渲染广告
            adManager.runWhenIdle(adManager.feedAd::render);
        } else {
            Log.d(AdManager.TAG, "feed load success, but list is null");
        }
    }

}
