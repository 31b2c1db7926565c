/*
 * Stand-in for the JPush SDK (cn.jiguang.sdk:jpush), which is not served and whose push service
 * can't be reached here: a plain stand-in that lets the app's code run. It plays the local part of
 * the service: the first init gives the app a registration id kept on the device and reports the
 * connection, alias calls keep the alias and answer with a result; the answers reach the app's
 * JPushMessageReceiver as the service's would, by a broadcast to the app's own package with the
 * action the receiver is registered for in the manifest (ACTION_RECEIVER_MESSAGE). No push message
 * ever arrives. Notification calls act on the app's own notifications.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    /** Action of the broadcasts that carry the service's answers to JPushMessageReceiver. */
    public static final String ACTION_RECEIVER_MESSAGE = "cn.jpush.android.intent.RECEIVER_MESSAGE";
    public static final String EXTRA_OPERATION = "cn.jpush.android.OPERATION";
    public static final String EXTRA_ALIAS = "cn.jpush.android.ALIAS";
    public static final String EXTRA_ERROR_CODE = "cn.jpush.android.ERROR_CODE";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_CONNECTED = "cn.jpush.android.CONNECTED";

    public static final String OP_ALIAS = "alias";
    public static final String OP_REGISTER = "register";
    public static final String OP_CONNECTED = "connected";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static final String KEY_BADGE = "badge";

    private static boolean started;

    /** Starts the service once per process: later calls change nothing, as with the SDK. */
    public static synchronized void init(Context context) {
        if (started) {
            return;
        }
        started = true;
        String id = getRegistrationID(context);
        send(context, new Intent(ACTION_RECEIVER_MESSAGE)
                .putExtra(EXTRA_OPERATION, OP_REGISTER)
                .putExtra(EXTRA_REGISTRATION_ID, id));
        send(context, new Intent(ACTION_RECEIVER_MESSAGE)
                .putExtra(EXTRA_OPERATION, OP_CONNECTED)
                .putExtra(EXTRA_CONNECTED, true));
    }

    /**
     * A missing id is made up locally and saved, even before init. The JPush SDK instead returns
     * an empty string until registration with its service is done.
     */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        // An empty alias is refused with the service's code for it (6002), as the service does.
        boolean valid = alias != null && !alias.trim().isEmpty();
        if (valid) {
            prefs(context).edit().putString(KEY_ALIAS, alias).apply();
        }
        sendAliasResult(context, sequence, alias, valid ? 0 : 6002);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).apply();
        sendAliasResult(context, sequence, null, 0);
    }

    /**
     * The number is only saved in preferences; unlike the JPush SDK, which sets the launcher icon
     * badge on supported phones, no badge is shown.
     */
    public static void setBadgeNumber(Context context, int num) {
        prefs(context).edit().putInt(KEY_BADGE, num).apply();
    }

    /** 1 when the app may show notifications, else 0. */
    public static int isNotificationEnabled(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return manager != null && manager.areNotificationsEnabled() ? 1 : 0;
    }

    public static void clearAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }

    private static void sendAliasResult(Context context, int sequence, String alias, int errorCode) {
        send(context, new Intent(ACTION_RECEIVER_MESSAGE)
                .putExtra(EXTRA_OPERATION, OP_ALIAS)
                .putExtra(EXTRA_ALIAS, alias)
                .putExtra(EXTRA_ERROR_CODE, errorCode));
    }

    /** Sends the answer to the app's own receivers registered for ACTION_RECEIVER_MESSAGE. */
    private static void send(Context context, Intent intent) {
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
