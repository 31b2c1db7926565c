/*
 * Tells which device roles keep snapshot records and opens the snapshot list screen for one
 * device, passing the device's bid, user name and role as extras.
 */
package app.util;

import android.content.Context;
import android.content.Intent;

/**
 * The snapshot (capture) records of a device: which device types take snapshots, and opening
 * their list the way the device screen and the settings list do.
 */
public class SnapShotUtils {

    /**
     * Doorbell types that capture pictures in real time (the ones DevAlarmSettingManager shows the
     * real-time capture hint for).
     */
    public static boolean isSnapShotDeviceType(int role) {
        return role == 38 || role == 42 || role == 58 || role == 67;
    }

    /**
     * The activity is started from the given context, so a non-activity context needs a task flag
     * that is not added here.
     */
    public static void openSnapShotPictures(Context context, String bid, String userName, int role) {
        Intent intent = new Intent("com.brivaro.doorbell.SnapShotPicturesActivity");
        // Setting the package confines the implicit action to this app's own activities.
        intent.setPackage(context.getPackageName());
        intent.putExtra("bid", bid);
        intent.putExtra("userName", userName);
        // The role is passed as "dev_role", so the list screen can decide per device type.
        intent.putExtra("dev_role", role);
        context.startActivity(intent);
    }
}
