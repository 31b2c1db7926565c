/*
 * Checks and requests runtime permissions through the XXPermissions library and reports a single
 * boolean to a PermissionCallback. Callers set a Context and a callback on the shared instance
 * before calling requestPermission. That call then either answers at once or first shows a
 * PermissionDialog. Only the dialog's know button goes on to the system request in
 * requestPermissions, whose denied, granted and error paths each end in onResult. Request code
 * 9001 stands for the PermissionConstants set on Android 13 and later, and it is answered true on
 * older versions.
 */
package app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import app.url.PermissionConstants;
import permission.PermissionInterceptor;
import com.brivaro.doorbell.ui.view.PermissionDialog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 权限帮助类，负责统一管理权限检测、请求、弹窗提示和回调处理。
 * 适配Android 13+，自动兼容存储、媒体等权限。
 *
 * <p>使用示例：
 * 1. 设置Context：PermissionHelper.getInstance().setContext(activity)
 * 2. 设置回调：PermissionHelper.getInstance().setCallback(result -> {})
 * 3. 发起请求：PermissionHelper.getInstance().requestPermission(9001)
 * 4. 检查权限：boolean hasPerms = PermissionHelper.hasPermissions(context)
 */
public class PermissionHelper {
    /**
     * volatile for the double-checked locking in getInstance.
     */
    private volatile static PermissionHelper instance;
    /**
     * Once this Context is collected, requestPermission returns without calling back.
     */
    private WeakReference<Context> activityRef; // 使用弱引用持有Activity
    /**
     * The callback is also held strongly below, so an unreferenced lambda stays reachable until
     * it is replaced by the next setCallback.
     */
    private WeakReference<PermissionCallback> callbackRef; // 使用弱引用持有回调
    private PermissionCallback callback;
    /**
     * 私有构造，初始化弱引用，防止单例静态持有导致内存泄漏。
     */
    private PermissionHelper() {
        // 初始化弱引用，防止内存泄漏
        activityRef = null;
        callbackRef = null;
    }

    /**
     * 获取单例实例。
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 获取需要申请的权限列表。
     * 根据Android版本动态返回权限
     */
    public static String[] getPermissions() {
        // Below Android 13 an empty array is returned, so there is nothing to request.
        if (isAndroid13Plus()) {
            return PermissionConstants.permissions;
        } else {
            return new String[]{};
        }
    }

    /**
     * 检查权限是否已授予。
     */
    public static boolean hasPermissions(Context context) {
        // A null context reports false. Below Android 13 no check is made and true is returned.
        if (context == null) return false;
        if (!isAndroid13Plus()) {
            return true; // Android 13以下版本默认有权限
        }
        // True only when every permission in PermissionConstants.permissions is granted.
        return XXPermissions.isGranted(
                context,
                PermissionConstants.permissions
        );
    }

    /**
     * 判断是否为存储相关权限。
     */
    private static boolean isStoragePermission(String... permissions) {
        // Substring match, so a full name such as android.permission.READ_MEDIA_IMAGES counts.
        // Null entries are skipped, and the first match returns true.
        if (permissions == null) return false;
        for (String permission : permissions) {
            if (permission != null &&
                    (permission.contains("READ_MEDIA") ||
                            permission.contains("READ_EXTERNAL_STORAGE") ||
                            permission.contains("WRITE_EXTERNAL_STORAGE"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为Android 13及以上。
     */
    public static boolean isAndroid13Plus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * 设置Context，使用弱引用持有。
     */
    public PermissionHelper setContext(Context context) {
        // Returns the static instance, which is this object when it was obtained through
        // getInstance, so calls can be chained.
        this.activityRef = new WeakReference<>(context);
        return PermissionHelper.instance;
    }

    /**
     * 设置权限结果回调，使用弱引用防止内存泄漏。
     */
    public PermissionHelper setCallback(PermissionCallback callback) {
        this.callback = callback;
        this.callbackRef = new WeakReference<>(callback);
        return PermissionHelper.instance;
    }

    /**
     * 发起权限请求。
     *
     * @param requestCode 自定义请求码，9001表示按系统版本申请存储/媒体权限
     * @param permissions 需要申请的权限
     */
    public void requestPermission(int requestCode, String... permissions) {
        // Both the Context and the callback must still be reachable. If either was never set or
        // has been collected, the request ends with no onResult call.
        Context context = activityRef != null ? activityRef.get() : null;
        // 检查弱引用对象是否可用
        PermissionCallback callback = callbackRef != null ? callbackRef.get() : null;
        if (context == null || callback == null) {
            return;
        }
        // Android 13以下且为存储相关权限，直接回调成功
        if (requestCode == 9001 && !isAndroid13Plus()) {
            callback.onResult(true);
            return;
        }
        // Code 9001 ignores the permissions argument and uses getPermissions; any other code uses
        // the arguments as given.
        String[] targetPermissions = requestCode == 9001 ?
                getPermissions() :
                permissions;
        // 检查权限是否已授予
        if (targetPermissions != null && targetPermissions.length > 0 &&
                !XXPermissions.isGranted(context, targetPermissions)) {
            // Reached only when some target permission is missing. The dialog is typed by the
            // request code, and the system request follows only its know button.
            PermissionDialog.Builder builder = new PermissionDialog.Builder(context);
            builder.setPermissionType(requestCode);
            // The again button only closes the dialog and never calls onResult, so on that path
            // the caller gets no answer.
            builder.setAgainListener((dialog, which) -> onNegativeClick(dialog, which));
            // The lambda captures the resolved context, callback and targets, keeping them
            // reachable while the dialog is open.
            builder.setKnowListener((dialog, which) -> onPositiveClick(context, callback,
                    targetPermissions, dialog, which));
            builder.create().show();
        } else {
            // Also reached with a null or empty target list, for example a code other than 9001
            // with no permission arguments, which reports true.
            callback.onResult(true);
        }
    }


    /**
     * 用户点击拒绝时的处理。
     */
    private static void onNegativeClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * 用户点击“我知道了”后，申请权限。
     */
    private void onPositiveClick(Context context, PermissionCallback callback,
                                 String[] targetPermissions,
                                 DialogInterface dialog, int which) {
        dialog.dismiss();
        requestPermissions(context, callback, targetPermissions);
    }

    /**
     * 实际申请权限，处理回调。
     */
    private void requestPermissions(Context context, PermissionCallback callback,
                                    String... permissions) {
        try {
            // An empty list reports true without asking.
            if (permissions == null || permissions.length == 0) {
                callback.onResult(true);
                return;
            }
            XXPermissions
                    .with(context)
                    .permission(permissions)
                    .interceptor(new PermissionInterceptor())
                    .request(
                            new OnPermissionCallback() {
                                @Override
                                public void onDenied(List<String> list, boolean doNotAskAgain) {
                                    // A denial reports false whatever the doNotAskAgain flag says.
                                    if (callback != null) {
                                        callback.onResult(false);
                                    }
                                }

                                @Override
                                public void onGranted(List<String> list, boolean allGranted) {
                                    if (callback != null) {
                                        // allGranted is false when only some of the requested
                                        // permissions were granted.
                                        callback.onResult(allGranted);
                                    }
                                }
                            }
                    );
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // On an exception the result is whether any requested permission is
                // storage-related. Example: a READ_MEDIA_VIDEO request that throws reports true,
                // and a CAMERA request that throws reports false.
                callback.onResult(isStoragePermission(permissions));
            }
        }
    }

    /**
     * 权限结果回调接口。
     */
    public interface PermissionCallback {
        void onResult(boolean hasPermission);
    }
}
