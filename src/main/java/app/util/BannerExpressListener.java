/*
 * Handles render events for the banner ad. After a successful render it waits for the main thread
 * to go idle, places AdManager.bannerAd's express view in the container at full width and 130 dp
 * high, and then falls back to 50 dp if the view measured to zero height. A render failure empties
 * the container and hides the image when the activity is still valid.
 */
package app.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

class BannerExpressListener implements TTNativeExpressAd.ExpressAdInteractionListener {

    final BannerLoadListener listener;
    final Activity activity;
    final FrameLayout layout;
    final ImageView view;

    BannerExpressListener(BannerLoadListener listener, Activity activity, FrameLayout layout, ImageView view) {
        this.listener = listener;
        this.activity = activity;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onAdClicked(View view, int type) {
        Log.d(AdManager.TAG, "Banner广告被点击，类型: " + type);
    }

    @Override
    public void onAdShow(View view, int type) {
    }

    @Override
    public void onRenderFail(View view, String msg, int code) {
        Log.e(AdManager.TAG, "Banner广告渲染失败，耗时: " + (System.currentTimeMillis() - listener.adManager.bannerStartTime) + "ms, 错误码: " + code + ", 错误信息: " + msg);
        if (listener.adManager.isActivityValid(activity)) {
            layout.removeAllViews();
            // this.view is the image field; the parameter named view is the ad view.
            if (this.view != null) {
                this.view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRenderSuccess(View view, float width, float height) {
        // At idle time the current AdManager.bannerAd is shown, which may not be the ad that
        // reported this render.
        listener.adManager.runWhenIdle(() -> showBannerExpress(activity, this.view, layout));
    }

    private void showBannerExpress(Activity activity, ImageView bannerImage, FrameLayout container) {
        // 渲染成功，准备显示广告
        if (listener.adManager.isActivityValid(activity) && listener.adManager.bannerAd != null) {
            // 获取广告视图
            View bannerView = listener.adManager.bannerAd.getExpressAdView();

            // 显示图片控件
            if (bannerImage != null) {
                bannerImage.setVisibility(View.VISIBLE);
            }

            // The image is made visible before the ad view is attached.
            WindowUtils.adjustAdView(bannerView);

            // 清空原有视图，添加广告视图
            container.removeAllViews();

            int bannerHeight = ScreenUtils.dpToPx(activity, 130);
            // 宽度铺满，高度固定为130dp
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    bannerHeight);
            bannerView.setLayoutParams(layoutParams);
            container.addView(bannerView);

            // 检查广告视图的测量高度
            container.post(() -> adjustBannerHeight(bannerView, activity));

        }
    }

    private static void adjustBannerHeight(View bv, Activity activity) {
        final int measuredHeight = bv.getMeasuredHeight();

        Log.e(AdManager.TAG, "广告视图测量高度: " + measuredHeight + "px");

        // Only a zero or negative measured height triggers the fallback; a real height keeps the
        // 130 dp layout.
        if (measuredHeight <= 0) {
            // 无测量高度时，回退使用50dp的固定高度
            int h = ScreenUtils.dpToPx(activity, 50);

            // 更新容器内广告视图的高度
            ViewGroup.LayoutParams vlp = bv.getLayoutParams();
            vlp.height = h;
            bv.requestLayout();
        }
    }
}
