/*
 * Copies plain text to the system clipboard through the context's clipboard service, replacing the
 * clip that was there.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public abstract class ClipboardUtils {

    /**
     * 将文本复制到系统剪贴板
     * @param context 上下文
     * @param text 要复制的文本
     */
    public static void copyToClipboard(Context context, String text) {
        // 获取剪贴板管理器
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // A null service makes the call do nothing, and nothing tells the caller that the copy did
        // not happen.
        if (clipboard != null) {
            // 创建ClipData对象（label可自定义，用于标识剪贴板内容）
            ClipData clip = ClipData.newPlainText("label", text);
            // 将ClipData对象设置到剪贴板
            clipboard.setPrimaryClip(clip);
        }
    }
}
