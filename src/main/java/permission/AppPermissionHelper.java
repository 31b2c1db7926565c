/*
 * Sends the user to a settings screen where this app's permissions or startup behaviour can be
 * changed, and checks whether the device lets the app start in the background. The public entry
 * openPermissionSettings opens the standard per-app details screen, and only if that launch throws
 * does it pick a vendor page by Build.MANUFACTURER; most vendor pages fall back to the generic
 * system settings screen when their own launch fails. Every screen is started for a result on the
 * stored activity with the shared REQUEST_CODE. isAutoStartAllowed picks one vendor check by
 * manufacturer and returns true for any device it does not recognise.
 */
package permission;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import app.log.ToastLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;

public class AppPermissionHelper {

    private final String TAG = "AppPermissionUtilNew";

    /**
     * Host activity used both to query the package manager and to launch every settings screen;
     * results come back to it under REQUEST_CODE.
     */
    private final Activity activity;

    /**
     * Own package name, filled in by the constructor and passed to several vendor pages as an
     * extra or as the intent action.
     */
    private String packageName = "";

    /**
     * Shared instance handed out by getInstance; once built it keeps the activity from the first
     * call.
     */
    private static AppPermissionHelper instance;

    public AppPermissionHelper(Activity activity) {
        this.activity = activity;
        this.packageName = activity.getPackageName();
    }

    /**
     * Checks that the given package is installed, then queries launcher activities with a
     * MAIN/LAUNCHER intent that names no package, logs every match and starts the first one by
     * explicit component. A NameNotFoundException leaves packageInfo null, so the method returns
     * without launching anything.
     */
    private void startLauncherActivity(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = activity.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo == null) return;

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        /**通过getPackageManager()的queryIntentActivities方法遍历*/
        List<ResolveInfo> resolveinfoList = activity.getPackageManager()
                .queryIntentActivities(intent, 0);

        // Logs the match count and each package plus class name at error level for diagnosis.
        ToastLog.logError("PermissionPageManager", "resolveinfoList"+ resolveinfoList.size());
        for (int i = 0; i < resolveinfoList.size(); i++) {
            ToastLog.logError("PermissionPageManager", resolveinfoList.get(i).activityInfo.packageName
                    + resolveinfoList.get(i).activityInfo.name);
        }
        Iterator<ResolveInfo> iterator = resolveinfoList.iterator();
        // Only the first entry returned by the query is used.
        ResolveInfo resolveinfo = iterator.next();
        if (resolveinfo != null) {

            String launcherPackageName = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            //LAUNCHER Intent
            Intent launchIntent = new Intent(Intent.ACTION_MAIN);
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // An explicit component makes the system start exactly that activity instead of
            // resolving the action again.
            ComponentName cn = new ComponentName(launcherPackageName, className);
            launchIntent.setComponent(cn);
            try {
                if (activity != null) {
                    activity.startActivityForResult(launchIntent, REQUEST_CODE);
                }
            } catch (Exception e) {
                // Any launch failure here, such as a missing or non-exported activity, falls back
                // to the generic settings screen.
                openSystemSettings();
                e.printStackTrace();
            }
        }

    }

    /**
     * Creates the shared helper on first call and returns that same object afterwards, whatever
     * activity is passed later.
     */
    public static AppPermissionHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new AppPermissionHelper(activity);
        }
        return instance;
    }

    /**
     * Request code for every startActivityForResult in this class, so the host's onActivityResult
     * can recognise a return from any of these screens.
     */
    private static final int REQUEST_CODE = 506;

    /**
     * System property key queried by getMiuiVersionName through the getprop shell command.
     */
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /**
     * Runs getprop for the key and returns the first line of its output; openMiuiPermissionPage
     * compares that value with version strings such as "V8". Returns null if starting the process
     * or reading throws an IOException.
     */
    private static String getMiuiVersionName() {
        BufferedReader reader = null;
        String miuiVersionName = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + KEY_MIUI_VERSION_NAME);

            reader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            miuiVersionName = reader.readLine();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closes the reader on every path, including when readLine threw before the close
                // above.
                if (reader != null) reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return miuiVersionName;
    }

    /**
     * Goes through startLauncherActivity with a fixed package string; if that package is not
     * installed nothing opens.
     */
    private void openCoolpadPermissionPage() {
        startLauncherActivity("com.yulong.android.security:remote");
    }

    /**
     * Opens a fixed vendor permission-manager activity by explicit component in a new task; any
     * exception during the launch goes to the generic settings screen.
     */
    private void openHuaweiPermissionPage() {
        Intent intent;
        try {
            intent = new Intent(packageName);
            intent.setPackage(activity.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity");
            intent.setComponent(comp);
            if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openSystemSettings();
        }
    }

    /**
     * Opens the standard per-app details screen; the package: URI selects which app it shows.
     * NO_HISTORY and EXCLUDE_FROM_RECENTS keep that screen out of the back stack and the recents
     * list.
     */
    private void openAppDetailsSettings() {
        try {
            Intent i = new Intent();
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + activity.getPackageName()));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            if (activity != null) {
                activity.startActivityForResult(i, REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only when the standard screen cannot be started; the switch matches the
            // exact, case-sensitive manufacturer string, and any unmatched value opens the generic
            // settings screen.
            switch (android.os.Build.MANUFACTURER) {
                case "HUAWEI":
                    openHuaweiPermissionPage();
                    break;
                case "Coolpad":
                    openCoolpadPermissionPage();
                    break;
                case "LG":
                    openLgPermissionPage();
                    break;
                case "Sony":
                    openSonyPermissionPage();
                    break;
                case "OPPO":
                    openOppoPermissionPage();
                    break;
                case "vivo":
                    openVivoPermissionPage();
                    break;
                case "Xiaomi":
                    openMiuiPermissionPage();
                    break;
                case "Meizu":
                    openMeizuPermissionPage();
                    break;
                default:
                    openSystemSettings();
                    break;
            }
        }
    }

    /**
     * Same explicit-component pattern as the other vendor pages but without
     * FLAG_ACTIVITY_NEW_TASK; any failure falls back to generic settings.
     */
    private void openLgPermissionPage() {
        Intent intent;
        try {
            intent = new Intent(packageName);
            intent.setPackage(activity.getPackageName());
            ComponentName comp = new ComponentName("com.android.settings",
                    "com.android.settings.Settings$AccessLockSummaryActivity");
            intent.setComponent(comp);
            if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openSystemSettings();
        }
    }

    /**
     * Uses an implicit vendor action with the package name as an extra. Only
     * ActivityNotFoundException is caught, so other launch errors reach the caller.
     */
    private void openMeizuPermissionPage() {
        Intent intent;
        try {
            intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("packageName", packageName);
            if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            openSystemSettings();
        }
    }

    /**
     * Delegates to startLauncherActivity, which returns silently if the package is absent.
     */
    private void openOppoPermissionPage() {
        startLauncherActivity("com.coloros.safecenter");
    }

    /**
     * Explicit-component vendor page; any exception falls back to generic settings.
     */
    private void openSonyPermissionPage() {
        Intent intent;
        try {
            intent = new Intent(packageName);
            intent.setPackage(activity.getPackageName());
            ComponentName comp = new ComponentName("com.sonymobile.cta",
                    "com.sonymobile.cta.SomcCTAMainActivity");
            intent.setComponent(comp);
            if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            openSystemSettings();
        }
    }

    /**
     * Delegates to startLauncherActivity with a fixed package string.
     */
    private void openVivoPermissionPage() {
        startLauncherActivity("com.bairenkeji.icaller");
    }

    /**
     * Chooses the permission editor class by ROM version: "V6" or "V7" selects one activity, "V8"
     * or "V9" another, and anything else, including a null from getMiuiVersionName, opens generic
     * settings. Launch errors in the two editor branches are not caught here.
     */
    private void openMiuiPermissionPage() {
        Intent intent;
        String rom = getMiuiVersionName();
        intent = new Intent();
        intent.setPackage(activity.getPackageName());
        if ("V6".equals(rom) || "V7".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", packageName);
            if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        } else if ("V8".equals(rom) || "V9".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", packageName);
            if (activity != null) {
                activity.startActivityForResult(intent, REQUEST_CODE);
            }
        } else {
            openSystemSettings();
        }
    }

    /**
     * Resolves the newer startup-list activity first and switches to an older class if it does not
     * resolve, then queries the intent and flags a match only when a returned activity belongs to
     * this app's own package. Returns true only if that match is found and
     * isBatteryOptimizationDisabled also returns true; any exception gives false.
     */
    private boolean isHuaweiStartupAllowed(Context ctx) {
        boolean startManager = false;
        String pkName = ctx.getPackageName();

        // 2. 检测华为的启动管理设置
        try {
            Intent intent = new Intent();
            intent.setPackage(this.activity.getPackageName());
            intent.setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
            if (ctx.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                intent.setClassName("com.huawei.systemmanager",
                        "com.huawei.systemmanager.optimize.process.ProtectActivity");
            }
            List<ResolveInfo> list = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : list) {
                if (info.activityInfo != null) {
                    if (TextUtils.equals(info.activityInfo.packageName, pkName)) {
                        startManager = true;
                        break;
                    }
                }
            }
            return startManager && isBatteryOptimizationDisabled(ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts from true and returns false only when the app is not exempt from battery optimisation
     * and some activity can handle the request-ignore intent. Worked cases: exempt gives true; not
     * exempt with a handler gives false; not exempt with no handler, or no power service, gives
     * true.
     */
    private boolean isBatteryOptimizationDisabled(Context ctx) {
        boolean ignoringBatteryOptimizations = true;
        String pkName = ctx.getPackageName();

        PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(pkName)) {
            // 3. 检测华为的电池优化
            Intent intent = new Intent();
            intent.setPackage(this.activity.getPackageName());
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + pkName));

            if (ctx.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                ignoringBatteryOptimizations = false;
            }
        }
        return ignoringBatteryOptimizations;
    }

    /**
     * Same resolve-then-query pattern with a fallback class in an older package; true only when a
     * returned activity belongs to this app's package, and exceptions are swallowed as false.
     */
    private boolean isOppoStartupAllowed(Context ctx) {
        boolean startManager = false;
        String pkName = ctx.getPackageName();

        try {
            // 1. 检测OPPO的启动管理设置
            Intent intent = new Intent();
            intent.setPackage(this.activity.getPackageName());
            intent.setClassName("com.coloros.safecenter",
                    "com.coloros.safecenter.permission.startup.StartupAppListActivity");
            if (ctx.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                intent.setClassName("com.oppo.safe",
                        "com.oppo.safe.permission.startup.StartupAppListActivity");
            }

            List<ResolveInfo> list = ctx.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo info : list) {
                if (info.activityInfo != null) {
                    if (TextUtils.equals(info.activityInfo.packageName, pkName)) {
                        startManager = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startManager;
    }

    /**
     * Returns the platform battery-optimisation exemption directly, or false when the power
     * service is unavailable.
     */
    private boolean isVivoBatteryIgnored(Context ctx) {
        boolean ignoringBatteryOptimizations = false;
        String pkName = ctx.getPackageName();

        PowerManager powerManager = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            ignoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(pkName);
        }
        return ignoringBatteryOptimizations;
    }

    /**
     * Common fallback: opens the top-level settings screen. It catches nothing, so a failure here
     * reaches the caller of the method that fell back.
     */
    private void openSystemSettings() {
        Intent intent = new Intent("android.settings.SETTINGS");
        intent.setPackage(this.activity.getPackageName());
        if (activity != null) {
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }

    /**
     * 跳转到应用详细信息页
     */
    public void openPermissionSettings() {
        // The details screen is always tried first; vendor pages are tried only when that launch
        // throws.
        openAppDetailsSettings();
    }

    /**
     * 检查自启动权限是否开启
     */
    public boolean isAutoStartAllowed(Context ctx) {
        // Comparisons here ignore case, unlike the exact switch in openAppDetailsSettings, so
        // "HONOR" and "Honor" both take the third check; any other manufacturer counts as allowed.
        String manufacturer = android.os.Build.MANUFACTURER;

        if ("vivo".equalsIgnoreCase(manufacturer)) {
            return isVivoBatteryIgnored(ctx);
        }
        if ("oppo".equalsIgnoreCase(manufacturer)) {
            return isOppoStartupAllowed(ctx);
        }
        if ("huawei".equalsIgnoreCase(manufacturer) || "honor".equalsIgnoreCase(manufacturer)) {
            return isHuaweiStartupAllowed(ctx);
        }
        return true;
    }
}
