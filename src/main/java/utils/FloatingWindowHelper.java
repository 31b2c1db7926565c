/*
 * Keeps the one overlay view in a static field, which isShowing and dismiss both read.
 */
package utils;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

/**
 * The app's floating window: one view laid over other apps through the WindowManager (the
 * overlay permission is checked by DoorbellUtils.canDrawOverlays). A call screen closes it as it
 * opens.
 */
public final class FloatingWindowHelper {
    private static View window;

    private FloatingWindowHelper() {
    }

    public static boolean isShowing(Context context) {
        // A view that was detached elsewhere counts as not showing.
        return window != null && window.isAttachedToWindow();
    }

    /**
     * The field is cleared before the view is removed, so a repeated call does nothing; a view
     * that is already detached is only forgotten.
     */
    public static void dismiss() {
        View view = window;
        window = null;
        if (view != null && view.isAttachedToWindow()) {
            ((WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE)).removeViewImmediate(view);
        }
    }
}
