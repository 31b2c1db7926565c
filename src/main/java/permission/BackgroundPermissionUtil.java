/*
 * Classifies the device by brand into a small integer code and uses that code to open a vendor
 * auto-start page, with toasts telling the user what to enable; it also offers two read-only
 * checks of whether the app may start activities from the background. getDeviceType produces the
 * code that openVendorPermissionPage expects: 0 for other devices, 1 to 5 for recognised brands.
 * When no vendor component applies or a launch throws, the standard per-app details screen is
 * opened instead. All members are static, so the class is used without instances.
 */
package permission;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.brivaro.doorbell.R;

import app.log.ToastLog;
import app.util.DeviceUtils;

import java.lang.reflect.Method;

public abstract class BackgroundPermissionUtil {

    /**
     * Log tag for every debug and info message from this class.
     */
    private static final String TAG = "c";

    /**
     * Maps the brand from DeviceUtils.getBrand, ignoring case, to a code: two brand names share 1,
     * two share 2, and codes 3, 4 and 5 have one brand each. An unknown brand, a null or empty
     * brand, or any exception gives 0.
     */
    public static int getDeviceType() {

        ToastLog.logDebug(TAG," getDeviceType() start... ");
        int deviceType = 0;

        try {
            String deviceBrand = DeviceUtils.getBrand();
            ToastLog.logDebug(TAG, " deviceBrand : " , deviceBrand);
            // TextUtils.isEmpty covers both null and empty, which leaves the default 0.
            if (!TextUtils.isEmpty(deviceBrand)) {
                if ("honor".equalsIgnoreCase(DeviceUtils.getBrand())) {
                    deviceType = 1;
                } else if ("huawei".equalsIgnoreCase(DeviceUtils.getBrand())) {
                    deviceType = 1;
                } else if ("xiaomi".equalsIgnoreCase(DeviceUtils.getBrand())) {
                    deviceType = 2;
                } else if ("redmi".equalsIgnoreCase(DeviceUtils.getBrand())) {
                    deviceType = 2;
                } else if ("vivo".equalsIgnoreCase(DeviceUtils.getBrand())) {
                    deviceType = 3;
                } else if ("oppo".equalsIgnoreCase(DeviceUtils.getBrand())) {
                    deviceType = 4;
                } else if ("samsung".equalsIgnoreCase(DeviceUtils.getBrand())) {
                    deviceType = 5;
                } else {
                    deviceType = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceType;
    }

    /**
     * vivo的后台弹出界面权限
     */
    public static  int getBackgroundStartState(Context context) {
        int state = 1;
        //弹出界面回调的包名
        String pkg = context.getPackageName();
        String path = "content://com.vivo.permissionmanager.provider.permission/start_bg_activity";
        Uri uri = Uri.parse(path);
        String selection = "pkgname = ?";
        // The package name is bound to the ? placeholder rather than spliced into the selection
        // text.
        String[] selectionArgs = new String[] { pkg };
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
            if (cursor!=null )
            {
                if (cursor.moveToFirst())
                {
                    state = cursor.getInt(cursor.getColumnIndex("currentstate"));
                    cursor.close();
                }
                else
                {
                    state = 1;
                    cursor.close();
                }
            }
        } catch (Throwable e) {
            state = 1;
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Calls the hidden AppOpsManager.checkOpNoThrow(int, int, String) by reflection with a fixed
     * op code, this process's uid and its package name, and returns true only for MODE_ALLOWED. A
     * null manager, a missing method or a failed invocation all throw inside the try and are
     * reported as false.
     */
    public static boolean checkBackgroundStartOp(Context context) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            Class c = manager.getClass();
            Class[] p = new Class[3];
            p[0] = p[1] = Integer.TYPE;
            p[2] = String.class;
            Method m = c.getMethod("checkOpNoThrow", p);
            Object[] o = new Object[3];
            o[0] = 10021;
            o[1] = android.os.Process.myUid();
            o[2] = context.getPackageName();
            int i = (Integer) m.invoke(manager, o);
            return i == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            android.util.Log.d(TAG, "not support");
            return false;
        }
    }

    /**
     * Shows a hint toast and, for codes 1, 2 and 5, picks an explicit auto-start component; codes
     * 0, 3, 4 and unknown values leave comp null and open the app details screen instead.
     * FLAG_ACTIVITY_NEW_TASK is set because the context may not be an activity, and starting an
     * activity from a non-activity context needs a new task.
     */
    public static void openVendorPermissionPage(int deviceType, Context context) {
        ToastLog.logDebug(TAG," onViewClicked() start... ");
        Intent intent = null;
        ComponentName comp = null;
        intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        switch (deviceType) {
            case 0:
                ToastLog.toastShortText(context, context.getResources().getString(R.string.app_permission_menu_sub_hint_two));
                ToastLog.logDebug(TAG," onViewClicked() 默认其它手机... ");
                break;
            case 1:
                ToastLog.toastShortText(context, context.getResources().getString(R.string.app_permission_menu_sub_hint_three));
                ToastLog.logDebug(TAG," onViewClicked() 华为... ");
                // API 28 and later use the startup-list activity; earlier releases use a different
                // class in the same package.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");//跳转到自启动管理页
                } else {
                    comp = new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity");
                }
                break;
            case 2:
                ToastLog.toastShortText(context, context.getResources().getString(R.string.app_permission_menu_sub_hint_two));
                ToastLog.logDebug(TAG," onViewClicked() 小米... ");
                comp = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");//跳转到自启动管理....
                break;
            case 3:
                ToastLog.toastShortText(context, context.getResources().getString(R.string.app_permission_menu_sub_hint_two));
                ToastLog.logDebug(TAG," onViewClicked() vivo... ");
                break;
            case 4:
                // Code 4 shows no toast before the details screen opens.
                ToastLog.logDebug(TAG," onViewClicked() oppo... ");
                break;
            case 5:
                ToastLog.toastShortText(context, context.getResources().getString(R.string.app_permission_menu_sub_hint_four));
                ToastLog.logDebug(TAG," onViewClicked() 三星... ");
                comp = new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity");
                break;
            default:
                ToastLog.toastShortText(context, context.getResources().getString(R.string.app_permission_menu_sub_hint_two));
                ToastLog.logDebug(TAG," onViewClicked() 默认其它手机... ");
                break;
        }

        try {
            if (comp == null) {
                ToastLog.logDebug(TAG," onViewClicked() comp is null... ");
                // Code 3 shows an extra hint toast before the details screen opens.
                if (deviceType == 3) {
                    ToastLog.toastShortText(context, context.getResources().getString(R.string.app_permission_menu_sub_hint_five));
                }
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
                context.startActivity(intent);

            } else {

                ToastLog.logDebug(TAG," onViewClicked() comp is not null... ");
                intent.setComponent(comp);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            ToastLog.logInfo(TAG, " onViewClicked() 异常 Exception e: " + e);
            // Only code 5 has a second vendor screen to try; if that also fails, a different hint
            // toast is shown and the details screen opens.
            if (deviceType == 5) {
                try {
                    comp = new ComponentName("com.samsung.android.sm_cn", "com.samsung.android.sm.ui.cstyleboard.SmartManagerDashBoardActivity");
                    intent.setComponent(comp);
                    context.startActivity(intent);
                    ToastLog.toastShortText(context, context.getResources().getString(R.string.app_permission_menu_sub_hint_six));

                } catch (Exception ex){
                    ToastLog.logInfo(TAG, " onViewClicked() 异常 Exception ex: " + ex);
                    ToastLog.toastShortText(context, context.getResources().getString(R.string.app_notify_permission_menu));
                    Intent detailsIntent = new Intent();
                    intent.setPackage(context.getPackageName());
                    detailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    detailsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    detailsIntent.setData(uri);
                    context.startActivity(detailsIntent);
                }
            } else {
                // Every other code goes straight to the details screen; this launch is not
                // guarded, so a failure here propagates to the caller.
                Intent detailsIntent = new Intent();
                intent.setPackage(context.getPackageName());
                detailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                detailsIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                detailsIntent.setData(uri);
                context.startActivity(detailsIntent);
            }
        }
    }
}
