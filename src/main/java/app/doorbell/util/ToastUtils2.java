package app.doorbell.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public abstract class ToastUtils2 {
    
    /**
     * 显示长时间的 Toast 消息
     * @param context 上下文
     * @param message 消息内容
     */
    public static void showToast(Context context, String message) {
        // Must be called on a thread with a Looper, normally the main thread.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
