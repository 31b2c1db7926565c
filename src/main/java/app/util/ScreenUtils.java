/*
 * Static helpers that read the Context's DisplayMetrics for pixel sizes and density conversions,
 * plus a content-width lookup, status bar height, integer rounding and a keep-screen-on window
 * flag. Nothing is cached, so each call reflects the current configuration.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/** Screen sizes and unit conversions. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Screen width in dp. */
    public static float getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Dividing pixels by density gives dp: for example, 1080 px at density 3.0 is 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    /** Width of the activity's content view once laid out, else the screen width. */
    public static int getContentWidth(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        // A view reports width 0 before its first layout pass, so the code falls back to the full
        // screen width.
        if (content != null && content.getWidth() > 0) {
            return content.getWidth();
        }
        return getScreenWidth(activity);
    }

    public static int getStatusBarHeight(Context context) {
        // The system dimen is looked up by name, and an id of 0 means it was not found, so 0 is
        // returned.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to nearest for non-negative results: 10 dp at
        // density 2.75 is 27.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static float pxToDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static int pxToSp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** The smallest multiple of step that is not below value. */
    public static int roundUp(int value, int step) {
        if (step <= 0) {
            return value;
        }
        // Integer ceiling: value 10 with step 4 gives 13 / 4 = 3, and 3 × 4 = 12.
        return (value + step - 1) / step * step;
    }

    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
