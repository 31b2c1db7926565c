/*
 * Writes debug and error lines to Android's Log under one fixed tag, each message prefixed with
 * MCS and an arrow separator. A line is written only when both its level flag and the master
 * enabled flag are true, and nothing in this class ever sets them to false.
 */
package mcs.util;

import android.util.Log;

/**
 * MCS Log
 */
public abstract class McsLog {

    private static String prefix = "MCS";
    private static boolean debugEnabled = true;
    private static boolean errorEnabled = true;
    private static boolean enabled = true;
    private static String separator = "-->";

    public static void debug(String paramString) {
        if ((debugEnabled) && (enabled))
            Log.d("com.coloros.mcssdk---", prefix + separator + paramString);
    }

    public static void error(String paramString) {
        if ((errorEnabled) && (enabled))
            Log.e("com.coloros.mcssdk---", prefix + separator + paramString);
    }
}
