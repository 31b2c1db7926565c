/*
 * Shows the feed ad once the SDK reports it rendered. It waits for main-thread idle, puts
 * AdManager.feedAd's express view into the container at full width and wrap-content height, and
 * turns the image into a close control that empties the container. Render failures and other
 * events are only logged.
 */
package app.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

class FeedExpressListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    final FeedLoadListener listener;

    FeedExpressListener(FeedLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.d(AdManager.TAG, "feed onAdClicked ");
    }

    @Override
    public void onAdShow(View view, int type) {
        Log.d(AdManager.TAG, "feed onAdShow ");
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.d(AdManager.TAG, "feed express render fail, errCode: " + code + ", errMsg: " + msg);
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        Log.d(AdManager.TAG, "feed onRenderSuccess ");

        // 渲染成功，在主线程空闲时展示广告
        Activity act = listener.activity;
        ImageView bannerImage = listener.view;
        FrameLayout container = listener.layout;
        // The views come from the owning FeedLoadListener; at idle the current AdManager.feedAd is
        // shown.
        listener.adManager.runWhenIdle(() -> showFeedAd(act, bannerImage, container));
    }

    private void showFeedAd(Activity activity, ImageView bannerImage, FrameLayout container) {
        // 为关闭按钮绑定点击事件，点击时清空容器
        if (listener.adManager.feedAd == null || !listener.adManager.isActivityValid(activity)) {
            return;
        }
        if (bannerImage != null) {
            bannerImage.setVisibility(View.VISIBLE);
            // 关闭按钮的点击监听：用bannerImage代表关闭按钮
            bannerImage.setOnClickListener(v -> clearFeedOnClose(container, bannerImage, v));
        }

        View bannerView = listener.adManager.feedAd.getExpressAdView();

        WindowUtils.adjustAdView(bannerView);

        // 清空原有视图，添加模板渲染的广告视图
        container.removeAllViews();

        // 使用WRAP_CONTENT高度，保持广告原有样式
        FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(adLayoutParams);
        container.addView(bannerView);
    }

    private static void clearFeedOnClose(FrameLayout container, ImageView bannerImage, View v) {
        container.removeAllViews();
        bannerImage.setVisibility(View.GONE);
    }

}
