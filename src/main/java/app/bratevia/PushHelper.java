/*
 * A process-wide singleton that tracks which user this phone's push is registered under and which
 * device ids have been recorded for that user. bindAlarm calls initPush first, so the registration
 * reflects the signed-in user before any id is recorded. A change of user registers again and
 * forgets the recorded ids.
 */
package app.bratevia;

import android.content.Context;

import org.apache.commons.lang3.StringUtils;

import java.util.HashSet;
import java.util.Set;

import app.log.ToastLog;
import app.util.AppHolder;
import app.util.JPushManager;

/**
 * Push for the camera account's devices: after the camera account signs in, this phone's push is
 * registered under the signed-in user (JPush alias), and each camera device whose alarms should
 * reach the phone is linked once.
 */
public class PushHelper {
    /**
     * volatile lets the double-checked creation below publish a fully built instance.
     */
    private static volatile PushHelper instance;
    private final Context context;
    private final Set<String> linkedDevices = new HashSet<>();
    private String registeredUser;

    private PushHelper(Context context) {
        // Keeps the application context, so the singleton does not hold on to the caller's
        // context.
        this.context = context.getApplicationContext();
    }

    public static PushHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (PushHelper.class) {
                if (instance == null) {
                    instance = new PushHelper(context);
                }
            }
        }
        return instance;
    }

    /** Registers this phone's push under the signed-in user; a later user registers again. */
    public synchronized void initPush() {
        String userName = AppHolder.getDoorBellService() == null ? null
                : AppHolder.getDoorBellService().refreshUserName();
        // A blank or missing name keeps the previous registration, and the same name does nothing,
        // so frequent calls are cheap.
        if (StringUtils.isBlank(userName) || userName.equals(registeredUser)) {
            return;
        }
        JPushManager.register(context, userName);
        registeredUser = userName;
        linkedDevices.clear();
    }

    /** Links the device's alarm pushes to this phone; each device is linked once per user. */
    public synchronized void bindAlarm(String devId) {
        if (StringUtils.isBlank(devId)) {
            return;
        }
        initPush();
        // add returns false for an id already recorded, so each device is logged once per user;
        // nothing is recorded while no user is registered.
        if (registeredUser != null && linkedDevices.add(devId)) {
            ToastLog.logDebug("PushHelper", " alarm push linked: ", devId);
        }
    }
}
