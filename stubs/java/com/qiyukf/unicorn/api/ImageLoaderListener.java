/*
 * Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served: the answer
 * of an image load.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
    void onLoadComplete(Bitmap bitmap);
}
