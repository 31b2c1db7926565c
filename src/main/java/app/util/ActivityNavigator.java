package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The app's in-process notices between screens: a local broadcast with the action
 * "broadcast_notify_type" whose int extra of the same name says what happened (221, 223, 3001 ...).
 */
public class ActivityNavigator {
    public static final String ACTION_NOTIFY = "broadcast_notify_type";

    private static volatile ActivityNavigator instance;

    public static ActivityNavigator getInstance() {
        if (instance == null) {
            synchronized (ActivityNavigator.class) {
                if (instance == null) {
                    instance = new ActivityNavigator();
                }
            }
        }
        return instance;
    }

    public void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(receiver, filter);
        // the filter's other actions (the bind result "com.brivaro.doorbell.Bind.Success") are sent app-wide
        ContextCompat.registerReceiver(context.getApplicationContext(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(receiver);
        try {
            context.getApplicationContext().unregisterReceiver(receiver);
        } catch (IllegalArgumentException notRegistered) {
            // unregistered already
        }
    }

    /** Tells the registered screens that notice type happened. */
    public void sendBroadcast(Context context, int type) {
        Intent intent = new Intent(ACTION_NOTIFY);
        intent.putExtra(ACTION_NOTIFY, type);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
