/*
 * Registers a connectivity-change broadcast receiver against the application context and later
 * unregisters it. The context is held only through a weak reference, so both calls log a warning
 * and give up once it has been collected. The receiver field doubles as the registered flag:
 * registerReceiver does nothing while one is held, and unregisterReceiver clears it whatever the
 * outcome.
 */
package app.wifi;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.brivaro.doorbell.tools.network.NetWorkStateReceiver;

import java.lang.ref.WeakReference;

import app.log.ToastLog;

public class NetworkStateMonitor {
    private final WeakReference contextRef;
    private NetWorkStateReceiver receiver;
    private final String tag = NetworkStateMonitor.class.getSimpleName();
    private WeakReference lastContextRef = null;

    public NetworkStateMonitor(Context context) {
        // Keeping the application context rather than the caller's ties the registration to the
        // app's lifetime instead of an activity's.
        Context applicationContext = context.getApplicationContext();
        contextRef = new WeakReference(applicationContext);
    }

    private Context getContext() {
        return contextRef != null ? (Context) contextRef.get() : null;
    }

    public void registerReceiver() {
        ToastLog.logDebug(tag, "regNetWork() start... ");
        Context context = getContext();
        if (context == null) {
            ToastLog.logWarning(tag, "regNetWork() context is null, cancel register");
            return;
        }

        if (receiver != null) {
            ToastLog.logWarning(tag, "regNetWork() receiver has been registered");
            return;
        }

        receiver = new NetWorkStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from the system or this app;
            // because the field is set before this call, a failure has to reset it.
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            ToastLog.logDebug(tag, "regNetWork() success");
        } catch (IllegalArgumentException e) {
            ToastLog.logError(tag, "regNetWork() register fail: " + e.getMessage());
            // Resetting lets a later registerReceiver call try again instead of stopping at the
            // already-registered guard.
            receiver = null;
        }
    }

    public void unregisterReceiver() {
        ToastLog.logDebug(tag, "unRegNetWork() start... ");
        Context context = getContext();
        if (context == null || receiver == null) {
            ToastLog.logWarning(tag, "unRegNetWork() context or receiver is null");
            return;
        }
        // The finally block nulls the receiver even when unregistering throws, so the next
        // registerReceiver creates and registers a fresh one.
        try {
            context.unregisterReceiver(receiver);
            ToastLog.logDebug(tag, "unRegNetWork() success");
        } catch (IllegalArgumentException e) {
            ToastLog.logError(tag, "unRegNetWork() unregister fail: " + e.getMessage());
            // 可能的情况：Receiver未注册或已经被注销
        } finally {
            // 确保清除引用
            receiver = null;
        }
    }
}
