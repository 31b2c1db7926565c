/*
 * Loads an image URL into a view with Glide in one of five styles. It first builds the request
 * options for the chosen style, then decides how the result is delivered. The URL is always
 * rewritten by DeviceToolsHelper.replaceIconSize before loading. BACKGROUND sets the drawable as
 * the view's background through a custom target, while every other style loads straight into the
 * view cast to ImageView.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;

import com.bumptech.glide.request.transition.Transition;

public abstract class GlideLoader {

    //没有：不加载任何样式的图片
    public static final int NONE = 0;
    //圆角
    public static final int ROUNDED_CORNERS = 1;

    //圆形
    public static final int CIRCLE = 2;

    //不做适配
    public static final int BACKGROUND = 3;

    /**
     * Circle-cropped like CIRCLE, but loaded without the memory cache or the disk cache.
     */
    public static final int FULL_SIZE = 4;

    public static void load(Context context, String url, final View view, int errId, RequestOptions glideOption, int imgStyle) {

        if (glideOption == null) {
            glideOption = new RequestOptions();
        }
        // A style value outside 0 to 4 leaves the options as they came in, and the load still goes
        // ahead with them.
        switch (imgStyle) {
            case NONE:
                glideOption.dontAnimate().placeholder(errId).error(errId).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                break;
            case BACKGROUND:
                glideOption.dontAnimate().placeholder(errId).error(errId).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                break;
            case ROUNDED_CORNERS:
                // The image is center-cropped first, then its corners are rounded with radius 25
                // and margin 0.
                glideOption.dontAnimate().placeholder(errId).error(errId).centerCrop().transform(new RoundedCornersTransformation(25, 0)).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                break;
            case CIRCLE:
                glideOption.dontAnimate().placeholder(errId).error(errId).circleCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                break;
            case FULL_SIZE:
                // FULL_SIZE is the only style that passes true to skipMemoryCache and uses
                // DiskCacheStrategy.NONE instead of RESOURCE.
                glideOption.dontAnimate().placeholder(errId).error(errId).circleCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                break;
        }

        // A background cannot be set through an ImageView target, so the drawable is delivered to
        // a SimpleTarget that calls setBackground; here the view may be any View.
        if (imgStyle == BACKGROUND) {
            SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    view.setBackground(resource);
                }
            };
            Glide.with(context).load(DeviceToolsHelper.replaceIconSize(url)).into(simpleTarget);
        } else {
            // This path casts view to ImageView, so passing any other View type throws a
            // ClassCastException.
            Glide.with(context).load(DeviceToolsHelper.replaceIconSize(url))
                    .apply(glideOption)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide carry on with its normal failure
                            // handling, showing the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable on the target as
                            // usual.
                            return false;
                        }
                    })
                    .into((ImageView) view);
        }
    }

}
