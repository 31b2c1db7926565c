/*
 * Handles the dislike choice on the current banner. When the user picks a reason and the activity
 * is still valid, it empties the banner container and hides the image; cancel and show events are
 * only logged. It reaches AdManager through the BannerLoadListener that created it.
 */
package app.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTAdDislike;

class BannerDislikeListener implements TTAdDislike.DislikeInteractionCallback {

    final BannerLoadListener listener;
    final Activity activity;
    final FrameLayout layout;
    final ImageView view;

    BannerDislikeListener(BannerLoadListener listener, Activity activity, FrameLayout layout, ImageView view) {
        this.listener = listener;
        this.activity = activity;
        this.layout = layout;
        this.view = view;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        Log.d(AdManager.TAG, "用户选择不喜欢原因: " + value + ", 强制关闭: " + enforce);

        // Only views are cleared; bannerAd stays set and is not destroyed here.
        if (listener.adManager.isActivityValid(activity)) {
            layout.removeAllViews();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCancel() {
        Log.d(AdManager.TAG, "用户取消不喜欢选择");
    }

    @Override
    public void onShow() {
        Log.d(AdManager.TAG, "不喜欢弹窗显示");
    }
}
