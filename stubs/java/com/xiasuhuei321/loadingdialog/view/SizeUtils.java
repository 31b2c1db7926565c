/*
 * Stand-in for the size helper of ForgetAll's LoadingDialog library, which is not served:
 * dp to px with the display density.
 */
package com.xiasuhuei321.loadingdialog.view;

import android.content.Context;

public class SizeUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
