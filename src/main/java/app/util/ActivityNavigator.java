/*
 * Routes in-app notices: register wraps each screen's receiver in a delivery receiver, records the
 * pair in a map and registers the wrapper with both the local broadcast manager and the
 * application context. unregister finds the wrapper through the same receiver object and removes
 * it from both. sendBroadcast posts the notice locally. Callers must pass unregister the very
 * receiver object they registered, since the map is keyed by it.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's in-process notices between screens: a local broadcast with the action
 * "broadcast_notify_type" whose int extra of the same name says what happened (221, 223, 3001 ...).
 */
public class ActivityNavigator {
    public static final String ACTION_NOTIFY = "broadcast_notify_type";

    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built object.
     */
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

    /**
     * Keyed by the caller's receiver and valued by the wrapper that is actually registered; every
     * put and remove synchronizes on the map itself.
     */
    private final Map<BroadcastReceiver, BroadcastReceiver> deliveries = new HashMap<>();

    /**
     * The receiver hears the notices with the context that registered it, as a screen's own receiver
     * does (the screens' receivers cast it back to their Activity).
     */
    public void register(final Context context, final BroadcastReceiver receiver, IntentFilter filter) {
        BroadcastReceiver delivery = new BroadcastReceiver() {
            @Override
            public void onReceive(Context appContext, Intent intent) {
                // Passes the registering context, not the application context the broadcast
                // arrived with, so the screen's receiver gets its own screen.
                receiver.onReceive(context, intent);
            }
        };
        synchronized (deliveries) {
            deliveries.put(receiver, delivery);
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(delivery, filter);
        // the filter's other actions (the bind result "com.brivaro.doorbell.Bind.Success") are sent app-wide
        ContextCompat.registerReceiver(context.getApplicationContext(), delivery, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public void unregister(Context context, BroadcastReceiver receiver) {
        BroadcastReceiver delivery;
        synchronized (deliveries) {
            delivery = deliveries.remove(receiver);
        }
        // Null when the receiver was never registered or was already removed; then nothing is
        // unregistered.
        if (delivery != null) {
            LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(delivery);
            context.getApplicationContext().unregisterReceiver(delivery);
        }
    }

    /** Tells the registered screens that notice type happened. */
    public void sendBroadcast(Context context, int type) {
        Intent intent = new Intent(ACTION_NOTIFY);
        // The notice type is stored under the same key as the action name.
        intent.putExtra(ACTION_NOTIFY, type);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
