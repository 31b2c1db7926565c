/*
 * Stand-in for the page holder of pinguo-zhouwei's MZBannerView library, which is not served.
 */
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    /** Makes the page's view. */
    View createView(Context context);

    /** Shows the data of the page at position in the view. */
    void onBind(Context context, int position, T data);
}
