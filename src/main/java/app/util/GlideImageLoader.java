/*
 * Adapts Glide to the Unicorn image-loader interface: loadImage decodes a URL into a Bitmap and
 * passes it to the listener once it is ready.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideImageLoader implements UnicornImageLoader {
    private final Context appContext;
    private RequestOptions requestOptions;

    public GlideImageLoader(Context context) {
        // Holds the application context so loads are not tied to the lifecycle of the caller's
        // screen.
        this.appContext = context.getApplicationContext();

        // 配置图片加载选项
        if (requestOptions == null) {
            requestOptions = new RequestOptions();
        }

        requestOptions.dontAnimate()
            .placeholder(R.drawable.empty_photo)
            .priority(Priority.HIGH)                           // 加载优先级
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.ALL);                     // 磁盘缓存策略
    }


    // qiyu SDK图片加载
    @Override
    public void loadImage(final String url, int width, int height, final ImageLoaderListener listener) {
        // 处理无效尺寸参数，使用原始尺寸
        if (width <= 0 || height <= 0) {
            // Integer.MIN_VALUE is the value Glide uses for original size, so a request with width
            // 0 or height -1 loads the image at full size.
            width = Integer.MIN_VALUE;
            height = Integer.MIN_VALUE;
        }

        Glide.with(appContext)
            .asBitmap()
            .load(url)
            .into(new SimpleTarget(width, height) {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    if (listener != null) {
                        listener.onLoadComplete((Bitmap) resource);
                    }
                }
            });
    }


    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }

}
