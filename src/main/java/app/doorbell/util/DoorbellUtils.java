/*
 * Collects static helpers for the app: per-user storage paths under a DingDong root, posting and
 * routing notifications, starting and stopping the wake-up service, checking process, task and
 * service state, validating input strings, and routing a tapped push message. Non-call
 * notifications go through postNotification, and calls through sendIncomingCallNotification; both
 * reach buildAndShowNotification, which recreates the channel, picks the channel id and
 * notification id by device type and push platform, and sets the badge. That method posts through
 * a static NotificationManager cached by getNotificationManager, which each sender calls first.
 * sendMessageNotification and setOpenInfoType resolve a device id to a role through
 * SmartDevInfoManager and BuddyInfoService, and the role picks the target activity. A lazily
 * created singleton holds a Context for the instance members, and the active-logout flag set by
 * logout and clearLoginInfo makes the service and task checks report false.
 */
package app.doorbell.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.activity.service.WakeUpService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import app.data.entity.LoginAccount;
import app.data.entity.SmartDevInfo;
import app.db3.BuddyInfoService;
import app.db3.SmartDevInfoManager;
import app.db3.UserLoginService;
import app.bratevia.DeviceListManager;
import app.event.EventMessage;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.storage.UserPrefs;
import app.util.AppHolder;
import app.util.DateUtils;
import app.util.PictureUtils;
import app.util.EmptyChecker;
import app.util.JPushManager;
import app.util.WindowUtils;
import app.util.Prefs;
import app.util.PushPlatform;
import app.util.StringUtils2;
import badge.BadgeHelper;
import app.util.DialogFactory;
import permission.BackgroundPermissionUtil;

/**
 * Static helpers sit beside a few instance members: the loading dialog, the audio probe, the media
 * scan, the download notification and image loading. The instance members use the context held by
 * the singleton from getInstance.
 */
public class DoorbellUtils {
    /**
     * Captured by the first getInstance call and never replaced. refreshAlbum,
     * showDownloadCompleteNotification and loadImage read it, so the context passed on that first
     * call stays in use for the singleton's whole life.
     */
    private final Context context;
    /**
     * Shared store for the collection-dialog flag and the wake-up flags. disableCollectionDialog,
     * setWakeUp and shouldShowCollectionDialog each create it on first use with their own context,
     * and later calls reuse it.
     */
    public static SecurePrefs prefStore;

    public DoorbellUtils(Context context) {
        this.context = context;
    }

    /**
     * Writes false under showCollectionSuccessDialog. After that, shouldShowCollectionDialog
     * returns false; until then it falls back to true.
     */
    public static void disableCollectionDialog(Context context) {
        if (prefStore == null) {
            prefStore = new SecurePrefs(context);
        }
        prefStore.putBoolean("showCollectionSuccessDialog", false);
    }

    /**
     * Stops a running wake-up service before sending a start intent that carries a single device
     * id in the bid extra. startWakeUpListDevService passes a list instead and hands it to a
     * running instance rather than restarting.
     */
    public static void startWakeUpService(Context context, String bid) {
        ToastLog.logDebug("BrivaroMytool", " 开始唤醒服务 单设备操作 ");

        stopWakeUpService(context);
        Intent wakeUpIntent = new Intent(context, WakeUpService.class);
        wakeUpIntent.setPackage(context.getPackageName());
        wakeUpIntent.putExtra("bid", bid);
        context.startService(wakeUpIntent);
    }

    public static String getUserDataDir(Context context, String userName) {
        // Builds the root path plus DingDong, the user name and a trailing separator, e.g. user u1
        // gives <root>DingDong/u1/, and makes sure that directory exists. Every per-user path
        // helper below builds on this, so calling any of them creates the user directory as a side
        // effect, even when the subdirectory it returns is not created.
        String userFilePath = FileHelper.getRootPath(context) + "DingDong" + File.separator + userName + File.separator;
        FileHelper.ensureDirectoryExists(userFilePath);

        return userFilePath;
    }

    /**
     * Holds the animation last started by playFrameAnimation, so stopFrameAnimation can reach it
     * from anywhere. Each play call replaces this reference with a new animation.
     */
    public static AnimationDrawable frameAnimation;

    /**
     * Does nothing when no animation has been started or when it has already stopped.
     */
    public static void stopFrameAnimation() {
        if (frameAnimation != null && frameAnimation.isRunning()) {
            frameAnimation.stop();
        }
    }

    /**
     * Appends fileName directly to the user directory, e.g. u1 and a.txt give
     * <root>DingDong/u1/a.txt. The directory is created, but the file is not.
     */
    public static String getUserFilePath(Context context, String userName, String fileName) {
        String path = getUserDataDir(context, userName);
        path = path + fileName;
        return path;
    }

    /**
     * Returns null when the package lookup throws, so callers must handle a missing version name.
     */
    public static String getAppVersionName(Context context) {
        try {
            String pkName = context.getPackageName();
            return context.getPackageManager().getPackageInfo(pkName, 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void stopWakeUpService(Context context) {
        // Delegates to isServiceRunning, which matches the fully qualified class name within this
        // app's process.
        boolean bWakeUpServeRunning = DoorbellUtils.isServiceRunning(context, "com.brivaro.doorbell.ui.activity.service.WakeUpService");
        ToastLog.logDebug("BrivaroMytool", " stopWakeUpService() isRunning: ", bWakeUpServeRunning);
        if (bWakeUpServeRunning) {
            // 停止唤醒服务
            Intent wakeUpIntent = new Intent(context, WakeUpService.class);
            wakeUpIntent.setPackage(context.getPackageName());
            context.stopService(wakeUpIntent);
        }
    }

    /**
     * Double-checked locking: volatile makes a fully built instance visible to other threads, and
     * the synchronized block keeps two first callers from each creating one. The context passed on
     * later calls is ignored.
     */
    private static volatile DoorbellUtils instance = null;

    public static DoorbellUtils getInstance(Context context) {
        if (null == instance) {
            synchronized (DoorbellUtils.class) {
                if (null == instance) {
                    instance = new DoorbellUtils(context);
                }
            }
        }
        return instance;
    }

    /**
     * Opens the app's notification settings with the package and channel extras; for one specific
     * Build.MODEL value it opens the app details page instead. If startActivity throws, for
     * example because no activity handles the action, the catch opens the app details page as a
     * fallback.
     */
    public static void openNotificationSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, context.getApplicationInfo().uid);
            String sModel = Build.MODEL;
            if ("MI 6".equals(sModel)) {
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        }
    }

    /**
     * Parses text starting with "0x" as hex, e.g. "0x1A" gives 26, and anything else as decimal,
     * e.g. "42" gives 42. A bare "0x" has only two characters, so it skips the hex branch and
     * Integer.parseInt throws NumberFormatException, as it does for any non-numeric text.
     */
    public static int parseNumber(String strNumber) {
        if (strNumber != null && strNumber.length() > 2 && strNumber.startsWith("0x")) {
            return Integer.parseInt(strNumber.substring(2), 16);
        } else if (strNumber != null && strNumber.isEmpty() || strNumber == null) {
            return 0;
        } else {
            return Integer.parseInt(strNumber);
        }
    }

    /**
     * Shared by all users rather than per user; the directory is created only when the existence
     * check fails.
     */
    public static String getUpdateApkDir(Context context) {
        String userFilePath = FileHelper.getRootPath(context) + "DingDong" + File.separator + "updateApkFile" + File.separator;
        if (!FileHelper.fileExists(userFilePath)) {
            FileHelper.ensureDirectoryExists(userFilePath);
        }
        return userFilePath;
    }

    /**
     * Creates the user directory through getUserDataDir but not the leavemsg subdirectory itself.
     */
    public static String getLeaveMsgDir(Context context, String userName) {
        String currentUserFilePath = DoorbellUtils.getUserDataDir(context, userName);
        currentUserFilePath += "leavemsg" + File.separator;
        return currentUserFilePath;
    }

    /**
     * Accepts 6 to 20 letters, digits or underscores. The two lookaheads reject strings made only
     * of underscores or only of digits, so "abc_12" passes while "123456", "______" and the
     * too-short "ab1" fail. A null argument throws NullPointerException from the matcher.
     */
    public static boolean isValidUsername(String username) {
        String regex = "^(?!_+$)^(?!\\d+$)[a-zA-Z0-9_]{6,20}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(username);
        return matcher.matches();
    }

    /**
     * Maps a period key to its display unit. Unknown keys keep the default day unit, and a null
     * key throws NullPointerException because a switch on a String calls hashCode.
     */
    public static String getDateUnit(String allTimeDate) {
        String unit = "天";
        switch (allTimeDate) {
            case "day":
                unit = "天";
                break;
            case "month":
                unit = "个月";
                break;
            case "year":
                unit = "年";
                break;
            case "season":
                unit = "季";
                break;
        }
        return unit;
    }

    /**
     * Uses the same length and character rule as isValidUsername but without the all-digits
     * lookahead, so "123456" passes here while it fails there.
     */
    public static boolean isValidAccount(String account) {
        String regex = "^(?!_+$)[a-zA-Z0-9_]{6,20}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(account);
        return matcher.matches();
    }

    /**
     * Shared across users and not created here, unlike the per-user helpers that go through
     * getUserDataDir.
     */
    public static String getFacePicDir(Context context) {
        return FileHelper.getRootPath(context) + "DingDong" + File.separator + "FacePic" + File.separator;
    }

    /**
     * Creates both the user directory and its pic subdirectory, which getPicFile relies on before
     * building a file inside it.
     */
    public static String getPicDir(Context context, String userName) {
        String currentUserFilePath = DoorbellUtils.getUserDataDir(context, userName);
        currentUserFilePath += "pic" + File.separator;
        FileHelper.ensureDirectoryExists(currentUserFilePath);
        return currentUserFilePath;
    }

    public static String getUserHeadPhotoDir(Context context) {
        return FileHelper.getRootPath(context) + "DingDong" + File.separator + "UserHeadPhoto" + File.separator;
    }

    /**
     * Runs the device id through sanitizeFileName, so "B 1/x" becomes B_1_x.jpg and a blank id
     * becomes device.jpg.
     */
    public static File getPicFile(Context context, String userName, String bid) {
        String safeBid = sanitizeFileName(bid);
        return new File(getPicDir(context, userName), safeBid + ".jpg");
    }

    /**
     * Gives the same string as getUserDataDir but does not create the directory.
     */
    public static String getDingDongDir(Context context, String userName) {
        return FileHelper.getRootPath(context) + "DingDong" + File.separator + userName + File.separator;
    }

    /**
     * Cached system NotificationManager. buildAndShowNotification,
     * showDownloadCompleteNotification and cancelNotifications read this field directly, which is
     * why every sender calls getNotificationManager before building anything.
     */
    private static NotificationManager notificationManager;

    private static NotificationManager getNotificationManager(Context context) {
        ToastLog.logDebug("test_notify:", " getManager()... ");
        if (notificationManager == null) {
            ToastLog.logDebug("test_notify:", " getManager() manager is null... ");
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Stores true under "wake_up" followed by the device id, e.g. bid B1 gives the key wake_upB1.
     * Nothing in this class reads or clears the key.
     */
    public static void setWakeUp(String bid, Context context) {
        ToastLog.logDebug("BrivaroMytool", "wakeup set....");
        if (prefStore == null) {
            prefStore = new SecurePrefs(context);
        }
        prefStore.putBoolean("wake_up" + bid, true);
    }

    /**
     * Returns the uid of an installed package, or -1 when the lookup throws, as it does for a
     * package that is not installed. isServiceRunningByUid can take this uid.
     */
    public static int getAppUid(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            if (applicationInfo != null) {
                ToastLog.logInfo("", applicationInfo.uid);
                return applicationInfo.uid;
            }
        } catch (Exception e) {
            ;
        }

        return -1;
    }

    /**
     * Nests a per-device folder under ShareVideo, e.g. u1 and B1 give
     * <root>DingDong/u1/ShareVideo/B1/. Only the user directory is created.
     */
    public static String getShareVideoDir(Context context, String userName, String bid) {
        String currentUserFilePath = DoorbellUtils.getUserDataDir(context, userName);
        currentUserFilePath += "ShareVideo" + File.separator + bid + File.separator;
        return currentUserFilePath;
    }

    public static String getShareVideoPreviewDir(Context context, String userName) {
        String currentUserFilePath = DoorbellUtils.getUserDataDir(context, userName);
        currentUserFilePath += "ShareVideo" + File.separator + "Preview" + File.separator;
        return currentUserFilePath;
    }

    /**
     * Reads the userName entry from a new UserPrefs instance on each call.
     * sendIncomingCallNotification uses it to find the ringing device for the saved user.
     */
    public static String getSavedUserName(Context context) {
        UserPrefs userPrefs = new UserPrefs(context);
        return userPrefs.getString("userName");
    }

    public static String getVoiceDir(Context context, String userName) {
        String currentUserFilePath = getUserDataDir(context, userName);
        currentUserFilePath += "voice" + File.separator;
        return currentUserFilePath;
    }

    /**
     * Joins the root, DingDong and any relative name, e.g. "logs" gives <root>DingDong/logs/. No
     * directory is created.
     */
    public static String getDingDongPath(String file, Context context) {
        return FileHelper.getRootPath(context) + "DingDong" + File.separator + file + File.separator;
    }

    /**
     * Hiding the keyboard needs the window token of a focused view; with nothing focused the
     * keyboard is left as it is.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Clears the input method manager's references to views of a closing activity, so the
     * activity can be collected.
     */
    public static void fixInputMethodLeak(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                java.lang.reflect.Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Exception e) {
                // the field is absent on this platform version
            }
        }
    }

    /**
     * Returns true, after showing a toast, only when the ring comes from a device whose
     * device_class is 4 and more than 60000 ms have passed since ringUtcTime. For example, a ring
     * stamped 90000 ms ago is dropped while one from 30000 ms ago goes through. A blank device id,
     * an unknown device (class 0) or a ringUtcTime equal to 20191030 yields false. ringUtcTime
     * must be in epoch milliseconds because it is compared with System.currentTimeMillis.
     */
    public static boolean interceptRingOperation(Context context, Long ringUtcTime, String bidString) {
        // ringUtcTime is unboxed for this comparison, so a null Long throws NullPointerException
        // whenever bidString is non-empty.
        if (!StringUtils2.isEmpty(bidString) && ringUtcTime != 20191030) {
            TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bidString, AppHolder.getDoorBellService().refreshUserName());
            int iDevClassname = 0;
            if (!EmptyChecker.isEmpty(buddyInfo)) {
                iDevClassname = buddyInfo.getDevice_class();
            } else {
                ToastLog.logDebug("BrivaroMytool", " interceptRingH5Operation() buddyInfo is null... ");
            }
            // 门铃推送时间超过 1 分钟则拦截
            if ((iDevClassname == 4) && (System.currentTimeMillis() - ringUtcTime) > 1 * 60 * 1000) {
                ToastLog.logDebug("BrivaroMytool", " interceptRingH5Operation() H5 门铃推送延迟30s以上 拦截操作执行... ");
                ToastLog.toastShortText(context, context.getString(R.string.ring_timeout_hint));
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the launcher home screen from the application context, which is why
     * FLAG_ACTIVITY_NEW_TASK is set: startActivity needs it outside an activity.
     */
    public static void goToHome() {
        Intent intentHome = new Intent(Intent.ACTION_MAIN);
        intentHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentHome.addCategory(Intent.CATEGORY_HOME);
        AppHolder.getAppContext().startActivity(intentHome);
    }

    /**
     * 方法描述：判断本应用是否在前台
     */
    public static boolean isAppInForeground(Context context) {
        // Looks only at processes whose name equals the package name, and the first such process
        // decides. IMPORTANCE_FOREGROUND is the only importance counted as foreground. App
        // processes with other names are ignored, and a null list or no match gives false.
        ActivityManager am = (ActivityManager)
                context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();
        // 获取Android设备中所有正在运行的App

        List<ActivityManager.RunningAppProcessInfo> appProcesses = am
                .getRunningAppProcesses();
        if (appProcesses == null) {
            ToastLog.logDebug("BrivaroMytool", " isAppOnForeground()-->appProcesses is null... ");
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (!appProcess.processName.equals(packageName)) {
                continue;
            }
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                ToastLog.logDebug("BrivaroMytool", " 前台 ");
                return true;
            } else {
                ToastLog.logDebug("BrivaroMytool", " 后台 ");
                return false;
            }
        }
        return false;
    }

    /**
     * Returns true when any of up to 100 running tasks has a base activity from packageName, not
     * only the front task. After an active logout it returns false without querying.
     */
    public static boolean isAppTopActivity(Context context, String packageName) {

        if (Prefs.isUserActiveLogOut()) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(100);

        if (taskInfos.size() > 0) {

            for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
                if (taskInfo.baseActivity.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * Compares the UTF-8 byte count with the char count: "abc" gives 3 and 3, so false; a single
     * CJK character gives 3 bytes and 1 char, so true. A null input throws NullPointerException.
     */
    public static boolean containsMultiByteChars(String input) {
        return input.getBytes(StandardCharsets.UTF_8).length != input.length();
    }

    /**
     * Checks the default Locale string for "zh_". A language with a country such as zh_CN matches,
     * but a bare "zh" locale with no country does not.
     */
    public static boolean isChineseLocale() {
        String locale = Locale.getDefault().toString();
        return StringUtils.isNotBlank(locale) && locale.indexOf("zh_") != -1;
    }

    /**
     * returnType sets the unit scale: 0 treats the input as bytes, 1 as kilobytes and 2 as
     * megabytes, dividing by 1024 per step. With type 0, 1536 gives 1.50K and 500 gives 500.00B;
     * with type 1 the same 1536 gives 1.50M. Zero returns a fixed string for each type.
     */
    public static String formatFileSize(long fileSize, int returnType) {
        // "#.00" always prints two decimals but has no required integer digit. Every branch
        // formats a value of at least 1, so the integer part is never empty.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (returnType == 0) {
            if (fileSize == 0L) {
                return "0.00B";
            } else if (fileSize < 1024L) {
                fileSizeString = df.format((double) fileSize) + "B";
            } else if (fileSize < 1048576L) {
                fileSizeString = df.format((double) fileSize / 1024.0D) + "K";
            } else if (fileSize < 1073741824L) {
                fileSizeString = df.format((double) fileSize / 1048576.0D) + "M";
            } else {
                fileSizeString = df.format((double) fileSize / 1.073741824E9D) + "G";
            }
        } else if (returnType == 1) {
            if (fileSize == 0L) {
                return "0.00K";
            } else if (fileSize < 1024L) {
                fileSizeString = df.format((double) fileSize) + "K";
            } else if (fileSize < 1048576L) {
                fileSizeString = df.format((double) fileSize / 1024.0D) + "M";
            } else if (fileSize < 1073741824L) {
                fileSizeString = df.format((double) fileSize / 1048576.0D) + "G";
            } else {
                fileSizeString = df.format((double) fileSize / 1.073741824E9D) + "T";
            }
        } else if (returnType == 2) {
            if (fileSize == 0L) {
                return "0.00M";
            } else if (fileSize < 1024L) {
                fileSizeString = df.format((double) fileSize) + "M";
            } else if (fileSize < 1048576L) {
                fileSizeString = df.format((double) fileSize / 1024.0D) + "G";
            } else if (fileSize < 1073741824L) {
                fileSizeString = df.format((double) fileSize / 1048576.0D) + "T";
            }
        }

        return fileSizeString;
    }

    public static boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        email = email.toLowerCase();// 转为小写
        if (email.endsWith(".con")) {
            return false;
        }
        if (email.endsWith(".cm")) {
            return false;
        }
        if (email.endsWith("@gmial.com")) {
            return false;
        }
        if (email.endsWith("@gamil.com")) {
            return false;
        }
        if (email.endsWith("@gmai.com")) {
            return false;
        }

        return pattern.matcher(email).matches();
    }

    /**
     * Builds the tap action, then posts through postNotification. With a device id, a tap opens
     * SplashActivity with jump type 1 plus the device and user. With a blank id, only msgType
     * order gets an action, which opens MainHomeActivity with show_pay_dialog; other types post
     * with no tap action. A blank bid with a null msgType throws NullPointerException at equals.
     */
    public static void sendNotification(Context context, String message, int badgerCount, String bid, String userName, String msgType) {
        PendingIntent e_remind_action = null;
        getNotificationManager(context);
        if (StringUtils.isNotBlank(bid)) {
            Intent dev_action = new Intent("com.brivaro.doorbell.ui.activity.SplashActivity");
            dev_action.setPackage(context.getPackageName());
            dev_action.putExtra("bid", bid);
            dev_action.putExtra("userName", userName);
            dev_action.putExtra("notify_jump_intent_type", 1);
            dev_action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // badgerCount is the PendingIntent request code. Two notifications with the same count
            // share one PendingIntent slot, and FLAG_UPDATE_CURRENT puts the latest extras in
            // effect.
            e_remind_action = PendingIntent.getActivity(context, badgerCount, dev_action, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            if (msgType.equals("order")) {
                Intent dev_action = new Intent("com.brivaro.doorbell.MainHomeActivity");
                dev_action.putExtra("show_pay_dialog", true);
                dev_action.setPackage(context.getPackageName());
                e_remind_action = PendingIntent.getActivity(context, badgerCount, dev_action, PendingIntent.FLAG_IMMUTABLE);
                // 发送通知（顶部栏菜单的通知）
                postNotification(context, System.currentTimeMillis(), message, badgerCount, e_remind_action);

            }
            /* C03 推送不需要跳转详情 */
            ToastLog.logInfo("BrivaroMytool", " C03 推送，不需要跳转详情 ");
        }
        // 发送通知（顶部栏菜单的通知）
        postNotification(context, System.currentTimeMillis(), message, badgerCount, e_remind_action);

    }

    /**
     * True when any of up to 200 running services runs under the given uid, which can come from
     * getAppUid. Returns false without querying after an active logout.
     */
    public static boolean isServiceRunningByUid(Context context, int uid) {
        if (Prefs.isUserActiveLogOut()) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(200);
        if (runningServices.size() <= 0) return false;
        for (ActivityManager.RunningServiceInfo info : runningServices) {
            if (uid == info.uid) {
                return true;
            }
        }
        return false;
    }

    /**
     * Nests the second user under the current user's directory, e.g. userName a and
     * currentUserName b give <root>DingDong/b/a/Notify/. Only the b directory is created.
     */
    public static String getNotifyDir(Context context, String userName, String currentUserName) {
        String userDir = getUserDataDir(context, currentUserName);
        return userDir + userName + File.separator + "Notify" + File.separator;
    }

    /*
    用户是否第一次点击收藏
    第一次点击弹出msgbox
     */
    public static boolean shouldShowCollectionDialog(Context context) {
        // Reads the same showCollectionSuccessDialog key that disableCollectionDialog writes, and
        // falls back to true when the key has never been written.
        if (prefStore == null) {
            prefStore = new SecurePrefs(context);
        }
        return prefStore.getBooleanOr("showCollectionSuccessDialog", true);
    }

    /**
     * 发送通知信息
     */
    private static void postNotification(Context context, long when, String message, int badgerCount, PendingIntent action) {
        // Every non-call notification passes through here with is_ring false, so it gets the
        // non-ring channel choice and DEFAULT_ALL alerts.
        buildAndShowNotification(context, when, message, badgerCount, action, false);
    }

    /**
     * Accepts 1 to 10 ASCII letters, digits or CJK ideographs from U+4E00 to U+9FA5. matches()
     * already tests the whole string, so the trailing $ changes nothing, and "ab_c" fails on the
     * underscore.
     */
    public static boolean isValidNickname(String nickname) {
        String regex = "[a-zA-Z0-9\u4E00-\u9FA5]{1,10}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(nickname);
        return matcher.matches();
    }

    // 构建和显示通知，通过参数控制是否为来电通知
    private static void buildAndShowNotification(Context context, long when, String message,
                                                 int badgerCount, PendingIntent action, boolean is_ring) {
        // 创建通知通道
        createNotificationChannels(context);

        // 创建通知构建器
        NotificationCompat.Builder builder;
        // Device type 2 picks between a ring channel id and the 107825 id that
        // createNotificationChannels recreates. Type 4 uses one fixed id, and every other type
        // uses DingDongNotifyChannel. is_ring changes the channel only for type 2.
        if (BackgroundPermissionUtil.getDeviceType() == 2) {
            String channelId;
            if (is_ring) {
                channelId = "DingDongXiaomiNotifyChannelRing_v1";
            } else {
                channelId = "107825";
            }
            builder = new NotificationCompat.Builder(context, channelId);
        } else if (BackgroundPermissionUtil.getDeviceType() == 4) {
            builder = new NotificationCompat.Builder(context, "push_oplus_category_service");
        } else {
            builder = new NotificationCompat.Builder(context, "DingDongNotifyChannel");
        }

        // 设置APP图标
        int noticon = R.drawable.app_logo;
        int noticonWrite = R.drawable.app_logo_write;

        builder.setColor(Color.parseColor("#179CDA"));
        // 通知文字信息
        builder.setTicker(message);
        builder.setSmallIcon(noticonWrite);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), noticon));
        // 通知标题
        builder.setContentTitle(context.getString(R.string.app_name));
        // 通知内容
        builder.setContentText(message);

        // 小米手机单独设置badge
        if (PushPlatform.isXiaomi()) {
            ToastLog.logInfo("BrivaroMytool", " setBadgerCount() 小米通知角标 配置 Badger Count: ", badgerCount);
            // On this platform the count travels on the notification itself through setNumber, in
            // addition to setBadgeCount below.
            builder.setNumber(badgerCount).setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
        }
        // 设置默认提示行为
        if (is_ring && (BackgroundPermissionUtil.getDeviceType() == 2)) {
            /* 默认振动、默认灯光 */
            builder.setDefaults(Notification.DEFAULT_VIBRATE |
                    Notification.DEFAULT_LIGHTS);
        } else {
            // Every case except a ring on device type 2 gets DEFAULT_ALL. That ring case keeps
            // default vibration and lights but no default sound.
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        // 通知锁屏显示模式
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // 点击后自动取消
        builder.setAutoCancel(true);
        // 优先级
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // 设置通知点击时的动作
        if (action != null) {
            builder.setContentIntent(action);
        }

        Notification notification = builder.build();
        // createNotificationChannels called getNotificationManager at the start of this method, so
        // the cached manager is normally set by this point.
        if (notificationManager != null) {
            // 设置角标
            setBadgeCount(context, badgerCount, notification);
            // With PushPlatform.isXiaomi() every notification uses id 0, so each new one replaces
            // the last. Elsewhere the badge count is the id: posts with the same count replace
            // each other, while different counts stack.
            if (PushPlatform.isXiaomi()) {
                ToastLog.logInfo("BrivaroMytool", " setBadgerCount() 小米通知显示 ");
                notificationManager.notify(0, notification);
            } else {
                notificationManager.notify(badgerCount, notification);
            }
        }
    }

    /**
     * Hashes str's bytes in the platform default charset and returns 32 lowercase hex characters
     * through bytesToHex. The result is null only when the MD5 algorithm is unavailable, and a
     * null str throws NullPointerException.
     */
    public static String md5(String str) {
        String sign = null;
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (md != null) {
            sign = bytesToHex(md.digest());
        }

        return sign;
    }

    // 第三方登录时清除平台授权
    public static void removeThirdPartyAuth() {
        // Reads the login record with id 1. For a third-party login whose type is not uname, maps
        // the stored type to a ShareSDK platform name: weixin to Wechat, qq to QQ, weibo to
        // SinaWeibo, with others passed unchanged. It then removes the stored authorization only
        // when the platform reports it valid.
        LoginAccount loginAccount = UserLoginService.getInstance().queryById(1L);
        if (loginAccount != null) {
            boolean isLogin = loginAccount.isThirdPartyLogin();
            String platformName = loginAccount.getNameType();
            if (isLogin && !platformName.equals("uname")) {
                switch (platformName) {
                    case "weixin":
                        platformName = "Wechat";
                        break;
                    case "qq":
                        platformName = "QQ";
                        break;
                    case "weibo":
                        platformName = "SinaWeibo";
                        break;
                    default:
                        break;
                }
                Platform platform = ShareSDK.getPlatform(platformName);
                if (platform == null) {
                    ToastLog.logDebug("BrivaroMytool", " Third Login api plat is null... ");
                    return;
                }
                boolean authValid = platform.isAuthValid();
                ToastLog.logDebug("BrivaroMytool", " 是否已经存在授权状态: ", authValid);
                if (authValid) {
                    platform.removeAccount(true);
                }
            }
        }
    }

    /**
     * Posts a call notification whose tap opens the call screen for the saved user's device. Role
     * 72 opens DoubleDevVideoActivity; any other role, or an unknown device, opens
     * InComingCallActivity. badgerCount is the request code with only FLAG_IMMUTABLE, so an
     * existing PendingIntent for the same code and action is reused with its earlier extras.
     */
    public static void sendIncomingCallNotification(Context context, int badgerCount, String message,
                                                    String bid, boolean isRinging, int opType, String incomingTime) {
        Intent inCallIntent = null;
        PendingIntent action = null;
        getNotificationManager(context);
        String userName = DoorbellUtils.getSavedUserName(context);
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
        int dev_class;
        if (EmptyChecker.isEmpty(buddyInfo)) {
            dev_class = 0;
        } else {
            // dev_class holds the buddy's role here, not the device_class field that
            // interceptRingOperation reads.
            dev_class = buddyInfo.getRole();
        }
        if (dev_class == 72) {
            inCallIntent = new Intent("com.brivaro.doorbell.DoubleDevVideoActivity");
        } else {
            inCallIntent = new Intent("com.brivaro.doorbell.InComingCallActivity");
        }
        inCallIntent.putExtra("bid", bid);
        inCallIntent.setPackage(context.getPackageName());
        inCallIntent.putExtra("op_type", opType);
        inCallIntent.putExtra("inComingFlagNotify", isRinging);
        inCallIntent.putExtra("is_jg_tuisong", true);
        inCallIntent.putExtra("ring_time", incomingTime);
        inCallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        inCallIntent.putExtra("inComingFlagHangupCall", true);
        action = PendingIntent.getActivity(context, badgerCount, inCallIntent, PendingIntent.FLAG_IMMUTABLE);
        buildAndShowNotification(context, System.currentTimeMillis(), message, badgerCount, action, true);
    }

    public static void logout(Activity activity, DoorBellService doorbellService, boolean isActiveLogout) {
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // This flag is stored right after notifications are cancelled, so isServiceRunning,
        // isServiceRunningByUid and isAppTopActivity report false from this point on.
        Prefs.setUserActiveLogOut(isActiveLogout);
        String pushService = Prefs.getPushService();
        // Push cleanup runs only for an active logout. It unregisters when the stored push service
        // is emui and removes the alias otherwise; a blank stored service also leads to alias
        // removal.
        if (StringUtils.isNotBlank(pushService)) {
            if (isActiveLogout) {
                if ("emui".equals(pushService)) {
                    ToastLog.logDebug("BrivaroMytool", " 华为推送，退出登录，删除令牌 ");
                    JPushManager.unregister();
                } else {
                    ToastLog.logDebug("BrivaroMytool", " 极光推送，退出登录，删除别名 ");
                    JPushManager.logOutJPush();
                }
            }
        } else if (isActiveLogout) {
            JPushManager.logOutJPush();
        }
        JPushManager.clearAllNotifications();
        DeviceListManager.getInstance().clearDevList();
        // The login screen, finishing this activity and event 195 all need an active logout, while
        // stopClientAsync below runs in every case.
        if (isActiveLogout) {
            activity.startActivity(new Intent("com.brivaro.doorbell.LoginActivity").setPackage(activity.getPackageName()));
            activity.finish();
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(195));
        }
        doorbellService.stopClientAsync();
    }

    /**
     * Deletes and recreates the channel for the current device type each time
     * buildAndShowNotification runs. Type 2 uses id 107825 and every other type uses
     * DingDongNotifyChannel; both are IMPORTANCE_HIGH and set up by configureChannel.
     */
    public static void createNotificationChannels(Context context) {
        ToastLog.logDebug("BrivaroMytool", " 通知渠道设置 ... ");
        if (BackgroundPermissionUtil.getDeviceType() == 2) {
            getNotificationManager(context).deleteNotificationChannel("107825");
        } else {
            getNotificationManager(context).deleteNotificationChannel("DingDongNotifyChannel");
        }
        if (BackgroundPermissionUtil.getDeviceType() == 2) {
            NotificationChannel channel = new NotificationChannel("107825", "叮咚消息通知", NotificationManager.IMPORTANCE_HIGH);
            configureChannel(context, channel);
            getNotificationManager(context).createNotificationChannel(channel);
            return;
        }
        NotificationChannel channel = new NotificationChannel("DingDongNotifyChannel",
                "叮咚私信通知", NotificationManager.IMPORTANCE_HIGH);
        configureChannel(context, channel);
        getNotificationManager(context).createNotificationChannel(channel);
    }

    /**
     * Gives the channel lights, a badge, do-not-disturb bypass, public lock-screen visibility and
     * vibration, but no sound because setSound receives null. The pattern alternates off and on
     * durations in milliseconds: wait 100, vibrate 200, wait 300, vibrate 400, wait 500.
     */
    private static void configureChannel(Context context, NotificationChannel channel) {
        channel.enableLights(true);
        channel.setLightColor(Color.parseColor("#179CDA"));
        channel.setDescription("");
        channel.setShowBadge(true);
        channel.setBypassDnd(true);
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.enableVibration(true);
        channel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L});
        channel.setSound(null, null);
    }

    /**
     * A tap opens SplashActivity with jump type 3 and carries no device or user extras.
     */
    public static void sendSplashNotification(Context context, String message, int badgerCount, String bid, String userName) {
        getNotificationManager(context);
        Intent splashIntent = new Intent("com.brivaro.doorbell.ui.activity.SplashActivity");
        splashIntent.setPackage(context.getPackageName());
        splashIntent.putExtra("notify_jump_intent_type", 3);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent action = PendingIntent.getActivity(context, badgerCount, splashIntent, PendingIntent.FLAG_IMMUTABLE);
        postNotification(context, System.currentTimeMillis(), message, badgerCount, action);
    }

    /**
     * Sets the whole window's alpha, 0.7 to dim and 1.0 to restore. FLAG_DIM_BEHIND is cleared in
     * both cases, so only the alpha change shows.
     */
    public static void setBackgroundAlpha(Activity activity, boolean isDim) {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        if (isDim) {
            attributes.alpha = 0.7F;
        } else {
            attributes.alpha = 1.0F;
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(attributes);
    }

    /**
     * From API 27 the settings check alone decides. Below that, a false result is checked again by
     * adding and removing a zero-size, non-focusable, non-touchable overlay view. If addView
     * succeeds the permission counts as granted; an exception or a missing window service gives
     * false.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= 27) {
            return Settings.canDrawOverlays(context);
        }
        if (Settings.canDrawOverlays(context)) {
            return true;
        }
        // 尝试添加一个悬浮窗来判断是否有权限
        try {
            ViewManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return false;
            }
            View view = new View(context);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            view.setLayoutParams(params);
            windowManager.addView(view, params);
            windowManager.removeView(view);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the whole file into memory in 1024-byte chunks. Any IOException, including one from a
     * missing file, returns null.
     */
    public static byte[] readFileBytes(String filePath) {
        try {
            File file = new File(filePath);
            FileInputStream inputStream = new FileInputStream(file);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            inputStream.close();
            outputStream.close();
            return outputStream.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * With a device id the path becomes <user dir>/B1/mp4/, and a subDir s adds s/, e.g. u1, B1
     * and s give <root>DingDong/u1/B1/mp4/s/. A blank bid puts subDir straight under the user
     * directory. Only the user directory is created.
     */
    public static String getMp4Dir(Context context, String bid, String subDir, String userName) {
        String path = getUserDataDir(context, userName);
        if (!StringUtils.isBlank(bid)) {
            path = StringUtils.join(new String[]{path, bid, File.separator, "mp4", File.separator});
        }
        return !StringUtils.isBlank(subDir) ? StringUtils.join(new String[]{path, subDir, File.separator}) : path;
    }

    /**
     * Follows the same layout as getMp4Dir but with a capture folder, e.g. u1 and B1 give
     * <root>DingDong/u1/B1/capture/.
     */
    public static String getCaptureDir(Context context, String bid, String subDir, String userName) {
        String path = getUserDataDir(context, userName);
        if (!StringUtils.isBlank(bid)) {
            path = StringUtils.join(new String[]{path, bid, File.separator, "capture", File.separator});
        }
        return !StringUtils.isBlank(subDir) ? StringUtils.join(new String[]{path, subDir, File.separator}) : path;
    }

    /**
     * A blank bid gives only order messages a tap action, which opens MainHomeActivity with
     * show_pay_dialog; other types post without one. A non-blank bid gets an activity chosen by
     * the device's role, with FLAG_UPDATE_CURRENT so the latest extras win for a shared request
     * code.
     */
    public static void sendMessageNotification(Context context, String message, int badgerCount, String bid, String userName, String msgType) {
        getNotificationManager(context);
        PendingIntent e_remind_action;
        if (StringUtils.isBlank(bid)) {
            if (msgType.equals("order")) {
                Intent dev_action = new Intent("com.brivaro.doorbell.MainHomeActivity");
                dev_action.setPackage(context.getPackageName());
                dev_action.putExtra("show_pay_dialog", true);
                e_remind_action = PendingIntent.getActivity(context, badgerCount, dev_action, PendingIntent.FLAG_IMMUTABLE);
                postNotification(context, System.currentTimeMillis(), message, badgerCount, e_remind_action);
            } else {
                e_remind_action = null;
            }
            ToastLog.logInfo("BrivaroMytool", " C03 推送，不需要跳转详情 ");
        } else {
            boolean hasBid = StringUtils.isNotBlank(bid);
            int devRole = 0;
            // The database lookups run only when a user name is present. Without one, devRole
            // stays 0 and the tap opens NewMessageManagerFragment.
            if (hasBid && StringUtils.isNotBlank(userName)) {
                SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, bid);
                if (smartDevInfo != null) {
                    // When a device is found by user and sid, its mid replaces bid, so both the
                    // role lookup and the bid extra use the mapped id.
                    bid = smartDevInfo.getMid();
                }
                TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
                if (buddyInfo != null) {
                    devRole = buddyInfo.getRole();
                }
            }
            // 根据设备类型选择跳转页面
            Intent dev_action;
            // Roles in this list open DevMsgDetailsActivity. The list also contains 1010, 1026,
            // 1027, 1028 and 1035, which the matching list in setOpenInfoType lacks, so the same
            // role can open different screens from the two paths.
            if (devRole != 1003 && devRole != 1010 && devRole != 1020 && devRole != 1017 && devRole != 1019
                    && devRole != 1029 && devRole != 1015 && devRole != 1014 && devRole != 1018 && devRole != 1021
                    && devRole != 1026 && devRole != 1027 && devRole != 1028 && devRole != 1035 && devRole != 1024
                    && devRole != 32000 && devRole != 1030 && devRole != 1037 && devRole != 1046 && devRole != 1047
                    && devRole != 1048 && devRole != 1040 && devRole != 1041 && devRole != 1042 && devRole != 72
                    && devRole != 1036 && devRole != 1049 && devRole != 1038 && devRole != 1043 && devRole != 1039
                    && devRole != 1031 && devRole != 1033 && devRole != 1045 && devRole != 1032 && devRole != 1025
                    && devRole != 1034 && devRole != 1016 && devRole != 68 && devRole != 69 && devRole != 71
                    && devRole != 34 && devRole != 58 && devRole != 67 && devRole != 42 && devRole != 65
                    && devRole != 66 && devRole != 73 && devRole != 64) {
                // Roles 24001 to 24003 open AnimalAlarmActivity with msgType 1. Every other role
                // outside the list, including the default 0, opens NewMessageManagerFragment.
                if (devRole != 24001 && devRole != 24002 && devRole != 24003) {
                    dev_action = new Intent("com.brivaro.doorbell.NewMessageManagerFragment");
                } else {
                    dev_action = new Intent("com.brivaro.doorbell.AnimalAlarmActivity");
                    dev_action.putExtra("msgType", 1);
                }
            } else {
                dev_action = new Intent("com.brivaro.doorbell.DevMsgDetailsActivity");
            }
            dev_action.setPackage(context.getPackageName());
            dev_action.putExtra("bid", bid);
            dev_action.putExtra("userName", userName);
            dev_action.putExtra("dev_role", devRole);
            dev_action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            e_remind_action = PendingIntent.getActivity(context, badgerCount, dev_action, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        postNotification(context, System.currentTimeMillis(), message, badgerCount, e_remind_action);
    }

    /**
     * Opens whatever activity action the caller names, limited to this package by setPackage, with
     * the device id as bid.
     */
    public static void sendActionNotification(Context context, int badgerCount, String bid, String message, String intentAction) {
        getNotificationManager(context);
        Intent actionIntent = new Intent(intentAction);
        actionIntent.putExtra("bid", bid);
        actionIntent.setPackage(context.getPackageName());
        actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent action = PendingIntent.getActivity(context, badgerCount, actionIntent, PendingIntent.FLAG_IMMUTABLE);
        postNotification(context, System.currentTimeMillis(), message, badgerCount, action);
    }

    /**
     * Resets stored login state and marks an active logout, which also makes the service and task
     * checks return false. Push aliases are left alone here; clearPushAlias handles them.
     */
    public static void clearLoginInfo() {
        ToastLog.logDebug("BrivaroMytool", " clearLoginInfo() 登录界面执行清除复位所有数据、极光、FCM ");
        /* 清除登录信息 */
        Prefs.setUserActiveLogOut(true);
        Prefs.setUserName("");
        Prefs.setBindOperation(false);
        Prefs.setResetFlag(false);
        Prefs.setWhichUserLoginFlag(false);
        Prefs.setRing(false);
    }

    /**
     * Keeps the first three and last four digits of an eleven-digit run, e.g. 12345678901 becomes
     * 123****8901. replaceAll masks every such run in the text.
     */
    public static String maskPhoneNumber(String number) {
        return number.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    public static void clearPushAlias() {
        // Unlike logout, this calls equals on the stored value without a blank check, so it needs
        // a non-null push service.
        if (Prefs.getPushService().equals("emui")) {
            JPushManager.unregister();
        } else {
            JPushManager.logOutJPush();
        }

    }

    /**
     * Looks up drawables named baseStr plus 1 through frameCount, e.g. loading_ and 3 give
     * loading_1 to loading_3. Each frame shows for 100 ms, the animation loops, and it is stored
     * in frameAnimation for stopFrameAnimation.
     */
    public static void playFrameAnimation(String baseStr, ImageView ivAnimation, int frameCount, Context context) {
        frameAnimation = new AnimationDrawable();
        for (int i = 1; i <= frameCount; i++) {
            String frameNumStr = baseStr + i;
            try {
                // Resolves the resource id by reflection on the generated R.drawable class. A
                // missing name prints a stack trace and is skipped, so missing frames shorten the
                // animation instead of aborting it.
                int resourseId = R.drawable.class.getField(frameNumStr).getInt(null);
                Drawable drawable = context.getResources().getDrawable(resourseId, context.getTheme());
                frameAnimation.addFrame(drawable, 100);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        frameAnimation.setOneShot(false);
        ivAnimation.setBackground(frameAnimation);
        frameAnimation.start();
    }

    public static String getCollectionDir(Context context, String username) {
        String path = getUserDataDir(context, username);
        path += File.separator + "Collection" + File.separator;
        return path;
    }

    /**
     * Trims the input, then replaces every character other than letters, digits, dot, underscore
     * and hyphen with an underscore, e.g. " cam 1/a " gives cam_1_a. Blank input gives device, and
     * longer results are cut to 120 characters.
     */
    public static String sanitizeFileName(String input) {
        if (StringUtils.isBlank(input)) {
            return "device";
        }
        String sanitized = input.trim().replaceAll("[^a-zA-Z0-9._-]", "_");
        if (StringUtils.isBlank(sanitized)) {
            return "device";
        }
        if (sanitized.length() > 120) {
            return sanitized.substring(0, 120);
        }
        return sanitized;

    }

    public static String getDingDongRootDir(Context context) {
        return FileHelper.getRootPath(context) + "DingDong" + File.separator;
    }

    public static void copyToClipboard(Context context, String text) {
        // Replaces the primary clip with plain text labelled clipboard.
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("clipboard", text);
        clipboard.setPrimaryClip(clip);

    }

    public static boolean isServiceRunning(Context context, String className) {
        // After an active logout every service is reported as not running, so stopWakeUpService
        // skips the stop.
        if (Prefs.isUserActiveLogOut()) {
            return false;
        }
        // The active-logout check has already returned, so this log always records false.
        ToastLog.logWarning("BrivaroMytool", "serviceAtWorking" + Prefs.isUserActiveLogOut());
        List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
        if (runningServices.size() <= 0) {
            return false;
        }
        ToastLog.logWarning("BrivaroMytool", "serviceAtWorking" + runningServices.size());
        // Matches only services in a process named exactly like the package whose class name
        // equals className. Services in other processes of the app are not matched.
        for (ActivityManager.RunningServiceInfo info : runningServices) {
            if (info.process.equals(context.getPackageName()) && info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes the package, launcher activity and count to a launcher content provider through
     * ContentResolver.call. Any failure, such as a launcher without that provider, is printed and
     * ignored.
     */
    public static void setHuaweiBadge(Context context, int badgeCount) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("package", "com.brivaro.doorbell");
            bundle.putString("class", "com.brivaro.doorbell.ui.activity.SplashActivity");
            bundle.putInt("badgenumber", badgeCount);
            context.getContentResolver()
                    .call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null,
                            bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With PushPlatform.isHuawei() the count goes through JPushInterface.setBadgeNumber and the
     * notification is not used. Otherwise BadgeHelper receives both, and cancelNotifications
     * passes 0 with a null notification.
     */
    public static void setBadgeCount(Context context, int badgerCount, Notification notification) {
        if (PushPlatform.isHuawei()) {
            ToastLog.logInfo("BrivaroMytool", " setBadgerCount() 华为角标 Badger Count: ", badgerCount);
            JPushInterface.setBadgeNumber(context, badgerCount);
        } else {
            ToastLog.logInfo("BrivaroMytool", " setBadgerCount() 其它手机角标 Badger Count: ", badgerCount);
            BadgeHelper.applyBadge(context, badgerCount, notification);
        }
    }

    /**
     * Masks each byte with 0xff to get 0 to 255 and pads values below 16 with a leading zero, so
     * each byte becomes two lowercase hex digits. For example, 0x0A gives 0a, 0xFF gives ff, and a
     * 16-byte digest gives 32 characters.
     */
    public static String bytesToHex(byte[] md) {
        StringBuffer buf = new StringBuffer(md.length * 2);
        for (byte aMd : md) {
            if ((aMd & 0xff) < 0x10)
                buf.append("0");
            buf.append(Integer.toHexString(aMd & 0xff));
        }
        return buf.toString();
    }

    // 处理点击推送通知后的跳转
    public static void setOpenInfoType(Context context, Bundle bundle, String userName) {
        // Routes a tapped push by its method entry. Messages and lock events open a message screen
        // chosen by role, voice messages open the details screen, and rings open the call screen
        // unless they are intercepted or timed out. Every failure inside the try is logged and
        // leaves the user where they are.
        ToastLog.logDebug("BrivaroMytool", " setOpenInfoType start... 打开通知");
        for (String key : bundle.keySet()) {
            Log.d("Bundle Data", key + ": " + bundle.get(key).toString());
        }
        WindowUtils.setShowNotification(context, false);
        try {
            String method = bundle.getString("method");
            String currentTime = bundle.getString("currentTime");
            String devId = bundle.getString("devid");
            // A missing timestamp becomes the current time, so interceptRingOperation sees no
            // delay for a push without one.
            if (StringUtils.isEmpty(currentTime)) {
                currentTime = String.valueOf(System.currentTimeMillis());
            }
            int methodType;
            // A missing method entry makes this switch throw NullPointerException, which the outer
            // catch logs, and nothing opens.
            switch (method) {
                case "newalm":
                    methodType = 0;
                    break;
                case "voice_msg":
                    methodType = 4;
                    break;
                case "ring":
                    methodType = 1;
                    break;
                case "smart_lock_msg":
                    methodType = 2;
                    break;
                case "smart_lock_alarm":
                    methodType = 3;
                    break;
                default:
                    methodType = -1;
                    break;
            }
            // The device id comes from bid for newalm and ring, from lock_id for the lock and
            // voice methods, and stays the devid entry for any other method.
            if (methodType == 0) {
                devId = bundle.getString("bid");
            } else if (methodType == 1) {
                devId = bundle.getString("bid");
                if (interceptRingOperation(context, Long.parseLong(currentTime), devId)) {
                    ToastLog.logDebug("BrivaroMytool", " 门铃拦截操作... ");
                    return;
                }
            } else if (methodType == 2 || methodType == 3 || methodType == 4) {
                devId = bundle.getString("lock_id");
            }
            // opType is read as an int under the key opType, while the indoor branch below parses
            // a string under op_type; these are separate bundle entries.
            int opType = bundle.getInt("opType", 0);
            // Both the method and the device id must be non-blank, otherwise nothing opens.
            if (!StringUtils.isBlank(method) && !StringUtils.isBlank(devId)) {
                if (method.equals("newalm") || method.equals("smart_lock_msg")
                        || method.equals("smart_lock_alarm")) {
                    int role;
                    if (StringUtils.isNotEmpty(devId) && StringUtils.isNotEmpty(userName)) {
                        SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, devId);
                        if (smartDevInfo != null) {
                            devId = smartDevInfo.getMid();
                        }
                        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, userName);
                        if (buddyInfo != null) {
                            role = buddyInfo.getRole();
                        } else {
                            role = 0;
                        }
                    } else {
                        role = 0;
                    }
                    Intent msgIntent;
                    // Roles in this list open DevMsgDetailsActivity, 24001 to 24003 open
                    // AnimalAlarmActivity and the rest open NewMessageManagerFragment. The list
                    // matches sendMessageNotification's apart from the roles that only that method
                    // lists.
                    if (role != 1003 && role != 1020 && role != 1017 && role != 1019 && role != 1029 && role != 1015
                            && role != 1014 && role != 1018 && role != 1021 && role != 1016 && role != 1025
                            && role != 1034 && role != 32000 && role != 1031 && role != 1033 && role != 1045
                            && role != 1032 && role != 1030 && role != 1037 && role != 1046 && role != 1047
                            && role != 1048 && role != 1041 && role != 1040 && role != 1042 && role != 72
                            && role != 1036 && role != 1049 && role != 1038 && role != 1043 && role != 1039
                            && role != 1024 && role != 68 && role != 69 && role != 71 && role != 34 && role != 58
                            && role != 67 && role != 42 && role != 65 && role != 66 && role != 73 && role != 64) {
                        if (role != 24001 && role != 24002 && role != 24003) {
                            msgIntent = new Intent("com.brivaro.doorbell.NewMessageManagerFragment");
                        } else {
                            msgIntent = new Intent("com.brivaro.doorbell.AnimalAlarmActivity");
                            msgIntent.putExtra("msgType", 1);
                        }
                    } else {
                        msgIntent = new Intent("com.brivaro.doorbell.DevMsgDetailsActivity");
                    }
                    msgIntent.setPackage(context.getPackageName());
                    msgIntent.putExtra("bid", devId);
                    msgIntent.putExtra("userName", userName);
                    msgIntent.putExtra("dev_role", role);
                    context.startActivity(msgIntent);
                } else if (method.equals("voice_msg")) {
                    // Voice messages open DevMsgDetailsActivity whatever the role, and pass the
                    // method as msg_type. The id is not mapped through SmartDevInfoManager on this
                    // path.
                    TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, userName);
                    int role = buddyInfo != null ? buddyInfo.getRole() : 0;
                    Intent voiceIntent = new Intent("com.brivaro.doorbell.DevMsgDetailsActivity");
                    voiceIntent.putExtra("bid", devId);
                    voiceIntent.putExtra("msg_type", method);
                    voiceIntent.putExtra("userName", userName);
                    voiceIntent.putExtra("dev_role", role);
                    voiceIntent.setPackage(context.getPackageName());
                    voiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(voiceIntent);
                } else if (method.equals("ring")) {
                    boolean isTimeout = DateUtils.getInstance().isOverOneMinute(Long.parseLong(currentTime), System.currentTimeMillis());
                    ToastLog.logWarning("BrivaroMytool", "push msg here.......2... " + isTimeout);
                    // A ring older than DateUtils' one-minute limit opens MainHomeActivity instead
                    // of the call screen.
                    if (isTimeout) {
                        ToastLog.logWarning("BrivaroMytool", "push msg here.......2 门铃超时未接听 ");
                        Intent homeIntent = new Intent("com.brivaro.doorbell.MainHomeActivity");
                        homeIntent.setPackage(context.getPackageName());
                        context.startActivity(homeIntent);
                    } else {
                        // Here the id is mapped to its mid only when no buddy record exists under
                        // the pushed id. The message branch instead maps whenever a device record
                        // is found.
                        if (StringUtils.isNotEmpty(userName) && StringUtils.isNotEmpty(devId)
                                && BuddyInfoService.getInstance().findByBidAndUser(devId, userName) == null) {
                            SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, devId);
                            if (smartDevInfo != null) {
                                devId = smartDevInfo.getMid();
                            }
                        }
                        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, userName);
                        int role;
                        if (buddyInfo != null) {
                            role = buddyInfo.getRole();
                        } else {
                            role = 0;
                        }
                        // For indoor device roles the op type comes from the op_type string entry.
                        // A missing or non-numeric value throws NumberFormatException, which the
                        // outer catch logs, and nothing opens.
                        int callOpType = PictureUtils.getInstance().isIndoorDeviceType(role)
                                ? Integer.parseInt(bundle.getString("op_type")) : opType;
                        if (StringUtils.isBlank(devId)) {
                            Intent homeIntent = new Intent("com.brivaro.doorbell.MainHomeActivity");
                            homeIntent.setPackage(context.getPackageName());
                            context.startActivity(homeIntent);
                        } else {
                            // The ring flags are set only on this path; a timed-out ring or a
                            // blank id leaves them unchanged.
                            Prefs.setRing(true);
                            Prefs.setRingFromPush(true);
                            Intent callIntent;
                            if (role == 72) {
                                callIntent = new Intent("com.brivaro.doorbell.DoubleDevVideoActivity");
                            } else {
                                callIntent = new Intent("com.brivaro.doorbell.InComingCallActivity");
                            }
                            callIntent.setPackage(context.getPackageName());
                            callIntent.putExtra("bid", devId);
                            callIntent.putExtra("is_jg_tuisong", true);
                            callIntent.putExtra("ring_time", currentTime);
                            callIntent.putExtra("op_type", callOpType);
                            callIntent.putExtra("inComingFlagHangupCall", true);
                            context.startActivity(callIntent);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ToastLog.logDebug("BrivaroMytool", "点击通知异常", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Accepts 1 to 6 letters, digits, CJK ideographs or underscores; whole-string matching makes
     * the trailing $ redundant.
     */
    public static boolean isValidShortName(String name) {
        return Pattern.compile("[a-zA-Z0-9\u4e00-\u9fa5_]{1,6}$").matcher(name).matches();
    }

    /**
     * Follows the same layout as getMp4Dir with a shareCard folder, e.g. u1 and B1 give
     * <root>DingDong/u1/B1/shareCard/.
     */
    public static String getShareCardDir(Context context, String bid, String subDir, String userName) {
        String path = getUserDataDir(context, userName);
        if (!StringUtils.isBlank(bid)) {
            path = StringUtils.join(new String[]{path, bid, File.separator, "shareCard", File.separator});
        }
        return !StringUtils.isBlank(subDir) ? StringUtils.join(new String[]{path, subDir, File.separator}) : path;
    }

    /**
     * Same characters as isValidShortName, up to 10 long. Unlike isValidNickname, the underscore
     * is allowed.
     */
    public static boolean isValidNameWithUnderscore(String name) {
        return Pattern.compile("[a-zA-Z0-9\u4e00-\u9fa5_]{1,10}$").matcher(name).matches();
    }

    /**
     * Waits 100 ms on a new Timer before asking for the keyboard. The request runs on that Timer's
     * thread rather than the main thread, and each call creates its own Timer.
     */
    public static void showKeyboardDelayed(final EditText editText) {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
            }
        }, 100L);
    }

    /**
     * Puts device images under the device folder, e.g. u1 and B1 give
     * <root>DingDong/u1/B1/deviceImage/. Only the user directory is created.
     */
    public static String getDeviceImageDir(Context context, String bid, String userName) {
        String userDir = getUserDataDir(context, userName);
        return userDir + bid + File.separator + "deviceImage" + File.separator;
    }

    /**
     * Adds one more level below deviceImage, e.g. subDir s gives
     * <root>DingDong/u1/B1/deviceImage/s/.
     */
    public static String getDeviceImageSubDir(Context context, String bid, String userName, String subDir) {
        String userDir = getUserDataDir(context, userName);
        return userDir + bid + File.separator + "deviceImage" + File.separator + subDir + File.separator;
    }

    /**
     * When the wake-up service is already running, the list goes straight to its instance, but
     * only when the service reports no force stop. Otherwise the service is started with the list
     * in the bidStrList extra, and a start failure is logged.
     */
    public static void startWakeUpListDevService(Context context, ArrayList<String> bidList) {
        ToastLog.logDebug("BrivaroMytool", " 开始唤醒服务 登录详情获取 ");
        boolean bWakeUpServeRunning = isServiceRunning(context, "com.brivaro.doorbell.ui.activity.service.WakeUpService");
        ToastLog.logDebug("BrivaroMytool", " startWakeUpListDevService() isRunning: ", bWakeUpServeRunning);
        if (bWakeUpServeRunning) {
            if (!AppHolder.getDoorBellService().isForceStop(context)) {
                WakeUpService.getInstance().wakeUpDevList(bidList);
            }
        } else {
            try {
                Intent wakeUpIntent = new Intent(context, WakeUpService.class);
                wakeUpIntent.setPackage(context.getPackageName());
                wakeUpIntent.putStringArrayListExtra("bidStrList", bidList);
                context.startService(wakeUpIntent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastLog.logDebug("BrivaroMytool", " 异常需要修复 e: ", e.toString());
            }
        }
    }

    /**
     * At most one dialog per singleton: showLoadingDialog creates it only when it is null, and
     * dismissLoading nulls it after dismissing.
     */
    private Dialog loadingDialog;

    private final boolean enabled = false;

    /**
     * The recorder settings for the permission probe are 8000 Hz, mono, 16-bit PCM.
     */
    private final int sampleRate = 8000;
    private final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Set by createAudioRecord to the platform's minimum buffer size; testAudioRecordPermission
     * reads this many bytes.
     */
    private int recBufSize;

    // 实时录音
    private AudioRecord audioRecord;

    int audioSource = MediaRecorder.AudioSource.MIC;
    int defaultSampleRate = 44100;
    int channelMask = AudioFormat.CHANNEL_IN_STEREO;
    int channelCount = 2;
    int mode = 0;

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Gives true only for the listed key codes; any other value, including negatives, gives false.
     */
    public boolean isSpecialKey(int keyCode) {
        switch (keyCode) {
            case 37:
            case 39:
            case 41:
            case 43:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 51:
            case 52:
            case 56:
            case 61:
            case 62:
            case 63:
            case 1005:
                return true;
        }
        return false;
    }

    /**
     * Starts the package installer at once, using a FileProvider content URI with read permission
     * granted. It then posts a download-complete notification whose tap launches the same install
     * intent. notifyId is both the request code and the notification id. getNotificationManager
     * runs first because showDownloadCompleteNotification posts through the cached manager.
     */
    public void installApk(Context context, final int notifyId, String filename) {
        getNotificationManager(context);
        // 安装apk
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri fileUri = FileProvider.getUriForFile(context, "com.brivaro.doorbell.fileprovider", new File(new File(filename).getAbsolutePath()));
        intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
        context.startActivity(intent);

        // 发送下载完成通知
        PendingIntent e_remind_action = PendingIntent.getActivity(context, notifyId, intent, PendingIntent.FLAG_IMMUTABLE);
        showDownloadCompleteNotification(context, notifyId, e_remind_action);
    }

    /**
     * The empty string passes because [0-9]* allows zero digits. "123" passes, "12a" and "-1"
     * fail, and null throws NullPointerException.
     */
    public boolean isDigitsOnly(String str) {
        final Pattern DIGITS = Pattern.compile("[0-9]*");
        Matcher matcher = DIGITS.matcher(str);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Without RECORD_AUDIO granted it returns before creating the recorder, leaving audioRecord
     * null. testAudioRecordPermission then hits a NullPointerException on startRecording, catches
     * it and reports false.
     */
    private void createAudioRecord() {
        recBufSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        ToastLog.logDebug("BrivaroMytool", " createAudioRecord() recBufSize: ", recBufSize);
        if (ContextCompat.checkSelfPermission(AppHolder.getAppContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, recBufSize);
    }

    /**
     * Creates a recorder, starts it and reads one buffer of recBufSize bytes; the check passes
     * when read is neither ERROR_INVALID_OPERATION nor 0. Whenever a recorder was created it is
     * stopped, released and set to null, so each call starts with a new recorder.
     */
    public boolean testAudioRecordPermission() {
        ToastLog.logDebug("BrivaroMytool", " audioRecordPermissionCheck() start... ");
        createAudioRecord();

        boolean bCheckResult = false;

        try {
            audioRecord.startRecording();
            byte bData[] = new byte[recBufSize];
            int read = audioRecord.read(bData, 0, recBufSize);
            ToastLog.logDebug("BrivaroMytool", " --- audioRecordPermissionCheck read: --- ", read);
            if (AudioRecord.ERROR_INVALID_OPERATION != read && 0 != read) {
                bCheckResult = true;
            }
        } catch (Exception e) {
            ToastLog.logDebug("BrivaroMytool", " ----audioRecordPermissionCheck Exception: ");
        }

        try {
            if (audioRecord != null) {
                audioRecord.stop();// 用完一定要释放资源
                audioRecord.release();
                audioRecord = null;
            }
        } catch (IllegalStateException e) {
            ToastLog.logDebug("BrivaroMytool", " ----audioRecordPermissionCheck IllegalStateException: ");
        }
        return bCheckResult;
    }

    /**
     * The connection used by refreshAlbum. Its callbacks read this field, and each call replaces
     * it before connecting.
     */
    private MediaScannerConnection mediaScanner = null;

    /**
     * Connects to the media scanner with the singleton's context. Once connected, it scans the
     * file as video/mp4 or image/jpeg depending on b_video, and completion is only logged.
     */
    public void refreshAlbum(String fileName, boolean b_video) {
        final String filePath = fileName;
        final boolean isVideo = b_video;
        mediaScanner = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                if (mediaScanner.isConnected() == true) {
                    if (isVideo) {
                        ToastLog.logInfo("BrivaroMytool", " refreshAlbum() 更新图库视频 ");
                        mediaScanner.scanFile(filePath, "video/mp4");
                    } else {
                        ToastLog.logInfo("BrivaroMytool", " refreshAlbum() 更新图库图片 ");
                        mediaScanner.scanFile(filePath, "image/jpeg");
                    }
                } else {
                    ToastLog.logDebug("BrivaroMytool", " refreshAlbum() 无法更新图库，未连接，广播通知更新图库，异常情况下 ");
                }
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                ToastLog.logDebug("BrivaroMytool", " 扫描完成 path: ", path, " uri: ", uri);
            }

        });
        mediaScanner.connect();
    }

    /**
     * Does nothing until some sender has cached the manager. Once it is cached, clears the badge
     * to 0 and then cancels every notification the app posted.
     */
    public void cancelNotifications() {
        if (notificationManager != null) {
            DoorbellUtils.setBadgeCount(context, 0, null);
            notificationManager.cancelAll();
        }
    }

    /**
     * Returns null for a non-activity context or for an activity that is finishing or destroyed.
     * An existing dialog is returned as it is, without applying the new msgId or showText. msgId
     * -1 keeps the factory's default text; any other id sets the text, shown or hidden by
     * showText.
     */
    public Dialog showLoadingDialog(Context context, int msgId, boolean showText) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.createLoadingDialog(context);
            if (msgId != -1) {
                TextView tvLoading = (TextView) loadingDialog.findViewById(R.id.tv_loading);
                tvLoading.setText(msgId);

                if (!showText) {
                    tvLoading.setVisibility(View.GONE);
                } else {
                    tvLoading.setVisibility(View.VISIBLE);
                }
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
        return loadingDialog;
    }

    /**
     * Builds a Notification with a custom RemoteViews layout, one for PushPlatform.isOppo() and
     * another otherwise, showing the success text and hiding the progress text, progress bar and
     * cancel control. It posts through the cached manager, so getNotificationManager must run
     * first, as installApk does. A notification posted earlier under the same notifyId is
     * replaced.
     */
    public void showDownloadCompleteNotification(Context context, final int notifyId, PendingIntent contentIntent) {
        final RemoteViews updateView;
        Notification notification = new Notification();
        notification.icon = R.drawable.app_logo;
        notification.flags = Notification.FLAG_AUTO_CANCEL;  // 表示点击后通知消失
        boolean isOppo = PushPlatform.isOppo();
        if (isOppo) {
            updateView = new RemoteViews(context.getPackageName(), R.layout.download_notification_oppo_layout);
            // The title string comes from the singleton's context, while the layout is looked up
            // by the parameter context's package name.
            updateView.setTextViewText(R.id.tv_title_hint, this.context.getString(R.string.download_success));
            updateView.setTextColor(R.id.tv_title_hint, Color.BLACK);
        } else {
            updateView = new RemoteViews(context.getPackageName(), R.layout.download_notification_layout);
            updateView.setTextViewText(R.id.name, this.context.getString(R.string.download_success));
            updateView.setTextColor(R.id.name, Color.BLACK);
        }

        updateView.setViewVisibility(R.id.tv_progressInfo, View.GONE);
        updateView.setViewVisibility(R.id.progressbar_update, View.GONE);
        if (isOppo) {
            updateView.setViewVisibility(R.id.tv_cancel_notify, View.GONE);
        } else {
            updateView.setViewVisibility(R.id.iv_cancelNotify, View.GONE);
        }

        notification.contentView = updateView;

        notification.contentIntent = contentIntent;

        notificationManager.notify(notifyId, notification);

    }

    /**
     * Loads a drawable resource into the view through Glide with the singleton's context.
     * DiskCacheStrategy.RESOURCE stores the decoded, transformed result on disk.
     */
    public void loadImage(int drawable, ImageView imageView) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(context).load(drawable).apply(options).into(imageView);

    }
}
