/*
 * Thin static wrappers over android.util.Log and Toast, so engine code can log mixed values
 * without building strings itself. Every level method follows the same rule and shares the join
 * helper.
 */
package com.brivaro.garvetia.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * The engine's log: each line is the tag's message followed by the other arguments; a call with
 * only a message logs it under the engine's own tag. The toasts show a text on screen.
 */
public abstract class ELog {
    private static final String TAG = "garvetia";

    /**
     * Concatenates with no separator through StringBuilder.append, so a null argument prints as
     * "null": join("id=", 7, null) gives "id=7null".
     */
    private static String join(Object... args) {
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            builder.append(arg);
        }
        return builder.toString();
    }

    /**
     * With no extra arguments the first parameter is the message, not a tag: v("boot") logs "boot"
     * under TAG, while v("Net", "up ", 2) logs "up 2" under "Net".
     */
    public static void v(String tag, Object... args) {
        if (args.length == 0) Log.v(TAG, tag); else Log.v(tag, join(args));
    }

    public static void d(String tag, Object... args) {
        if (args.length == 0) Log.d(TAG, tag); else Log.d(tag, join(args));
    }

    public static void i(String tag, Object... args) {
        if (args.length == 0) Log.i(TAG, tag); else Log.i(tag, join(args));
    }

    public static void w(String tag, Object... args) {
        if (args.length == 0) Log.w(TAG, tag); else Log.w(tag, join(args));
    }

    public static void e(String tag, Object... args) {
        if (args.length == 0) Log.e(TAG, tag); else Log.e(tag, join(args));
    }

    /**
     * show() queues the toast and returns at once; the two helpers differ only in duration.
     */
    public static void showToastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
