/*
 * Wraps the JPush alias calls so each one gets the app context and a fresh sequence number; the
 * outcome of a call is not returned by these methods.
 */
package app.util;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's entry to JPush: binds the push alias to the signed-in user and removes it on logout.
 * Every alias call carries a new sequence number; the outcome reaches PushMessageReceiver's
 * onAliasOperatorResult, which retries as needed.
 */
public class JPushManager {

    /**
     * Shared by all calls; incrementAndGet makes the first sequence 2 and keeps every number
     * distinct even across threads, so a result can be matched to its request.
     */
    private static final AtomicInteger sequence = new AtomicInteger(1);

    /** Starts JPush and binds the alias. */
    public static void register(Context context, String alias) {
        // Init is repeated on every register, so callers need no separate start step.
        JPushInterface.init(context.getApplicationContext());
        JPushInterface.setAlias(context.getApplicationContext(), sequence.incrementAndGet(), alias);
    }

    public static void setAlias(Context context, String alias) {
        register(context, alias);
    }

    /** Removes the alias, so pushes for the user stop. */
    public static void unregister() {
        JPushInterface.deleteAlias(AppHolder.getAppContext(), sequence.incrementAndGet());
    }

    public static void logOutJPush() {
        unregister();
    }

    public static void clearAllNotifications() {
        JPushInterface.clearAllNotifications(AppHolder.getAppContext());
    }
}
