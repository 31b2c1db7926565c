/*
 * Sets the badge count two ways: it writes notification.number when a notification is given, and
 * it always sends a broadcast naming this package and its launcher activity. A failed broadcast is
 * logged and ignored.
 */
package badge;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import app.log.ToastLog;

/**
 * Sets the app icon's badge count on launchers other than Huawei's: the count rides on the
 * notification (the number launchers show as the badge) and is broadcast to launchers that take
 * the badge count update broadcast.
 */
public abstract class BadgeHelper {

    public static void applyBadge(Context context, int badgeCount, Notification notification) {
        if (notification != null) {
            // A null notification only skips this step; the broadcast is still sent.
            notification.number = badgeCount;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // Launchers match the badge by package and this activity class, so the name must match the
        // launcher entry.
        intent.putExtra("badge_count_class_name", "com.brivaro.doorbell.ui.activity.SplashActivity");
        try {
            context.sendBroadcast(intent);
        } catch (Exception e) {
            ToastLog.logDebug("BadgeHelper", " applyBadge() broadcast failed: ", e.toString());
        }
    }
}
