/*
 * Static window setup for activities: dimming, full screen, showing over the lock screen, status
 * bar style, re-parenting ad views, and a stored notification flag.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/** Window flags and attributes of the app's screens. */
public final class WindowUtils {
    /**
     * Name of the private preferences file that holds only the notification flag.
     */
    private static final String PREFS = "window_utils";
    private static final String KEY_SHOW_NOTIFICATION = "show_notification";

    private WindowUtils() {
    }

    /** Keeps whether the next push is shown as a notification (ring pushes are not). */
    public static void setShowNotification(Context context, boolean show) {
        // apply() writes in the background, so a read right after may run before the value reaches
        // disk, though the in-memory value is already updated.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SHOW_NOTIFICATION, show).apply();
    }

    /** Dims the window behind a popup: 1.0 is no dim. */
    public static void setBackgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        // Only exactly 1.0 clears the dim flag; any other value dims.
        if (alpha == 1.0f) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        // The changed attributes take effect only when set back on the window.
        activity.getWindow().setAttributes(params);
    }

    /** Full screen with the screen kept on (video screens); call before setContentView. */
    public static void setFullScreen(Activity activity) {
        // Requesting a window feature after the content is set throws, which is why this must come
        // before setContentView.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Shows the screen over the lock screen, turns it on and keeps it on (true) or drops that (false). */
    public static void setWindowFlag(Activity activity, boolean show) {
        // These flags are used on all versions; on API 27 and later the two activity calls below
        // are also made.
        int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        if (show) {
            activity.getWindow().addFlags(flags);
        } else {
            activity.getWindow().clearFlags(flags);
        }
        // From API 27 the activity-level show-when-locked and turn-screen-on calls are made
        // alongside the flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            activity.setShowWhenLocked(show);
            activity.setTurnScreenOn(show);
        }
    }

    /** Black status bar with light icons. */
    public static void setStatusBarStyle(Activity activity) {
        Window window = activity.getWindow();
        // The status bar colour is drawn only while the window draws the system bar backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.BLACK);
        View decor = window.getDecorView();
        // Clearing the light-status-bar bit makes the icons light against black; other visibility
        // bits are kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Takes an ad view out of its old parent so that it can be added to a container. */
    public static void adjustAdView(View adView) {
        // A view can have only one parent, and adding it elsewhere while attached throws, so it is
        // detached first.
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
