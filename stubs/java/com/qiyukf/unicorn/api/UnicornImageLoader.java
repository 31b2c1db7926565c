/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served: the image
 * loader the app may hand to the SDK.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    /** The image if it is at hand at once, else null. */
    Bitmap loadImageSync(String uri, int width, int height);

    void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
