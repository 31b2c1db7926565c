package app.log;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * All log methods share one tag, so every line can be filtered together in logcat.
 */
public abstract class ToastLog {
    private static final String TAG = "doorcam_" + "r20";

    public static void logDebug(String message, Object... args) {
        Log.d(TAG, formatMessage(message, args));
    }
    public static void logError(String message, Object... args) {
        Log.e(TAG, formatMessage(message, args));
    }


    private static String formatMessage(String message, Object... args) {
        int length = args.length;
        // With no arguments the message is returned unchanged and no separator is added.
        if (length <= 0) {
            return message;
        }
        // Capacity length + 2 is only a starting size; the builder grows as the message and
        // arguments are appended.
        StringBuilder result = new StringBuilder(length + 2);
        result.append(message);
        // Arguments follow the message after one "| " separator and are joined with no separator
        // between them, so ("open", 1, 2) logs "open| 12".
        result.append("| ");
        for (int i = 0; i < length; i++) {
            Object arg = args[i];
            // Null arguments are written as the text "null", so a null in the array never stops
            // the line from being built.
            if (arg == null) {
                arg = "null";
            }
            result.append(arg);
        }
        return result.toString();
    }

    public static void logInfo(String message, Object... args) {
        Log.i(TAG, formatMessage(message, args));
    }

    /**
     * 通用的 Toast 显示日志方法
     * @param context 上下文对象
     * @param resId 资源ID（如 R.string.xxx）
     * @param duration 显示时长（Toast.LENGTH_SHORT / Toast.LENGTH_LONG）
     */
    public static final void toastResWithDuration(Context context, int resId, int duration) {
        showResToast(context, resId, duration);
    }

    /**
     * 通用的 Toast 显示日志方法
     * @param context 上下文对象
     * @param text 文本内容
     * @param duration 显示时长（Toast.LENGTH_SHORT / Toast.LENGTH_LONG）
     */
    public static final void toastTextWithDuration(Context context, String text, int duration) {
        showTextToast(context, text, duration);
    }

    /**
     * 显示日志 Toast（长时显示）
     * @param context 上下文对象
     * @param resId 资源ID(如R.string.xxx)
     */
    public static final void toastLongRes(Context context, int resId) {
        showResToast(context, resId, Toast.LENGTH_LONG);
    }
    /**
     * 显示日志 Toast（短时显示）
     * @param context 上下文对象
     * @param text 文本内容
     */
    public static final void toastShortText(Context context, String text) {
        showTextToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 显示日志 Toast（短时显示）
     * @param context 上下文对象
     * @param resId 资源ID(如R.string.xxx)
     */
    public static final void toastShortRes(Context context, int resId) {
        showResToast(context, resId, Toast.LENGTH_SHORT);
    }

    /**
     * 内部方法：显示日志 Toast
     */
    private static void showResToast(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration).show();
    }

    /**
     * 内部方法：显示日志 Toast
     */
    private static void showTextToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    /**
     * 消息 Toast（短时显示）
     * @param context 上下文对象
     * @param message 文本内容
     */
    public static final void toastShortMessage(Context context, String message) {
        showTextToast(context, message, Toast.LENGTH_SHORT);
    }
    /**
     * Same output as logInfo; both log at info level with the shared tag.
     */
    public static void logInfoMessage(String message, Object... args) {
        Log.i(TAG, formatMessage(message, args));
    }

    public static void logWarning(String message, Object... args) {
        Log.w(TAG, formatMessage(message, args));
    }
}
