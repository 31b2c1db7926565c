package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.doorbell.util.DoorbellUtils;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.data.entity.CommonObjectDataInfo;
import app.data.entity.DeviceAlarmSettings;
import app.data.entity.DeviceDetailsInfo;
import app.data.entity.DeviceDetailsInfo2;
import app.data.entity.E1ProDetailsInfo;
import app.data.entity.TabInfoBundle;

import app.db3.AlarmSettingsService;
import app.db3.BuddyInfoService;
import app.db3.CommonObjectDataManager;
import app.db3.DeviceDetailsManager;
import app.db3.DeviceDetailsService;
import app.db3.LockDetailsService;
import app.db3.SmartLockService;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.log.ToastLog;
import app.wifi.NetworkUtils;
import app.storage.SecurePrefs;
import com.bumptech.glide.request.target.Target;
import app.url.ApiUrls;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.tools.CircularProgressBar;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceToolsHelper {

    /**
     * Log tag for most ToastLog calls here. The capture and battery methods log under their own
     * literal tags such as "test_pir_time:" and "battery:", so filtering by this tag alone misses
     * them.
     */
    private static final String TAG = "AddDevTools";
    /**
     * Used by the instance methods for string, color and Glide lookups. Through getInstance it is
     * the application context, which outlives any single screen, so the shared instance does not
     * keep an Activity alive.
     */
    private final Context context;
    /**
     * Set only by setPreferences. The default branch of setDeviceImage reads per-device image URLs
     * from it, and falls back to devImgUrl and offlineImgUrl while it is null.
     */
    private SecurePrefs preferences;
    /**
     * Created lazily by getInstance. It is volatile so that, under double-checked locking, a
     * thread that sees a non-null reference also sees the fully constructed object.
     */
    private static volatile DeviceToolsHelper instance;
    /**
     * Fallback image address for online devices whose role has no built-in icon. It is set by
     * setDevImgUrl and can be overridden per device inside setDeviceImage.
     */
    private String devImgUrl;
    /**
     * Fallback image address for the same devices when offline; it has the same lifecycle as
     * devImgUrl.
     */
    private String offlineImgUrl;
    /**
     * Replaced with a fresh object by initRotateAnimation every time a charging display starts. It
     * stays null until then, and stopAnimation treats null as nothing to stop.
     */
    private Animation rotateAnimation;

    /**
     * Keeps the context exactly as passed; unlike getInstance, it does not switch to the
     * application context. setPreferences and setDevImgUrl on an object built here return the
     * shared instance rather than this one.
     */
    public DeviceToolsHelper(Context context) {
        this.context = context;
    }

    /**
     * 获取屏幕高度
     */
    public static int getScreenHeight(Activity activity) {
        // A null activity logs and returns 0 instead of throwing, so callers that divide by or
        // scale with this value must handle zero.
        if (activity == null) {
            ToastLog.logDebug(TAG, " getScreenW() activity is null... ");
            return 0;
        }
        // getMetrics fills the metrics of the default display as the app sees it. On devices with
        // on-screen system bars this can be smaller than the physical panel, which
        // hasNavigationBar reads through getRealSize instead.
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity activity) {
        // Same null handling as getScreenHeight: a null activity gives 0 and a log line.
        if (activity == null) {
            ToastLog.logDebug(TAG, " getScreenW() activity is null... ");
            return 0;
        }
        // Width comes from the same DisplayMetrics call, so in landscape this is the longer side
        // and getScreenHeight the shorter one.
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取第二个列表中存在，第一列表不存在的新内容（列表去重）
     */
    public static List getNewItems(List oldTabBuddyInfo, List newTabBuddyInfo) {
        // Returns the strings that occur in the new list but not in the old one, in the new list's
        // order, skipping blanks. Repeats in the new list are kept because only old items are put
        // in the map. Example: old [a, b] and new [b, c, "", c] give [c, c].
        List newItem = new ArrayList();
        // Old items are stored with value 1, and items found in both lists are rewritten to 2.
        // Only whether get returns non-null is tested, so the values themselves do not affect the
        // result.
        Map<String, Integer> map = new HashMap(oldTabBuddyInfo.size());
        Iterator oldIterator = oldTabBuddyInfo.iterator();
        while (oldIterator.hasNext()) {
            // Both lists must hold Strings; any other element type fails this cast with
            // ClassCastException. A null old element is stored as a null key, so a null in the new
            // list then counts as already present.
            String item = (String) oldIterator.next();
            map.put(item, 1);
        }
        Iterator newIterator = newTabBuddyInfo.iterator();
        while (newIterator.hasNext()) {
            String item = (String) newIterator.next();
            // The lookup is exact and case-sensitive: "A" in the old list does not hide "a" in the
            // new one.
            if (map.get(item) != null) {
                map.put(item, 2);
            } else {
                // New items are further filtered by StringUtils.isNotBlank before being added.
                if (StringUtils.isNotBlank(item)) {
                    newItem.add(item);
                }
            }
        }
        return newItem;
    }

    /**
     * Builds the success prompt with two buttons. The positive button also calls
     * DoorbellUtils.disableCollectionDialog before closing. showCollectResult asks
     * DoorbellUtils.shouldShowCollectionDialog each time to choose between this dialog and a plain
     * toast.
     */
    public static void showCollectSuccessDialog(final Context context) {
        DialogHelper.DialogBuilder dialogBuilder = new DialogHelper.DialogBuilder(context);
        dialogBuilder.setMessage("收藏成功\n可在“我的-我收藏的”消息里查看");
        dialogBuilder.setPositiveButton(R.string.dev_face_photo_show_ten,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DoorbellUtils.disableCollectionDialog(context);
                        // Both dismiss and cancel are called; cancel also notifies any cancel
                        // listener set on the dialog.
                        dialog.dismiss();
                        dialog.cancel();
                    }

                });
        // The negative button only closes the dialog and leaves the collection-dialog setting
        // untouched.
        dialogBuilder.setNegativeButton(R.string.got_it,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }

                });
        dialogBuilder.create().show();
    }

    /**
     * Reads the first locale of the app's resource configuration, so it follows the locale the
     * app's resources use, while isChineseLanguage reads the system configuration. getLocales
     * requires API level 24 or later. Example: a "zh-CN" locale returns "zh".
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    /**
     * 获取时区偏移分钟数（符号取反）
     */
    public static String getTimeZoneOffset() {
        // Returns the current UTC offset in minutes as a string with its sign inverted, so zones
        // east of UTC come out negative. Example: UTC+8 is 480 minutes and returns "-480"; UTC-5
        // is -300 and returns "+300"; UTC itself returns "-0".
        Calendar calendar = Calendar.getInstance();
        // Looking the zone up again by its ID gives the same rules. getOffset at the current
        // instant includes daylight saving, so for zones that observe it the result changes across
        // the year.
        TimeZone tz = TimeZone.getTimeZone(calendar.getTimeZone().getID());
        // Integer division by 60,000 turns milliseconds into whole minutes; any leftover seconds
        // are truncated toward zero.
        int rawOffset = tz.getOffset(calendar.getTimeInMillis()) / (60 * 1000);
        if (rawOffset >= 0) {
            return "-" + rawOffset;
        } else {
            return "+" + -rawOffset;
        }
    }

    /**
     * 根据收藏返回码显示提示信息
     */
    public static void showCollectResult(Context context, int code) {
        // Code 0 means the item was stored. Any other value ends in a toast; codes not listed
        // below share the generic failure text with 4500.
        ToastLog.logDebug(TAG, " 收藏返回码 code: ", code);
        // On success the dialog is used when DoorbellUtils.shouldShowCollectionDialog returns
        // true; otherwise a short success toast is shown.
        if (code == 0) {
            // 收藏成功
            if (DoorbellUtils.shouldShowCollectionDialog(context)) {
                showCollectSuccessDialog(context);
            } else {
                ToastLog.toastShortMessage(context, context.getString(R.string.toast_collection_success));
            }
        } else {
            // Each listed code picks the message named by its resource: already collected (4407),
            // space not enough (4615), content expired (4621) and service expired (4804). 4500 and
            // every unlisted code get the generic failure message, and so does -1001, which
            // collectAlarm sends for transport errors.
            switch (code) {
                case 4500:
                    ToastLog.toastShortMessage(context, context.getString(R.string.toast_collection_failed));
                    break;
                case 4407:
                    ToastLog.toastShortMessage(context, context
                            .getString(R.string.toast_collection_failed_news_collected));
                    break;
                case 4615:
                    ToastLog.toastShortMessage(context, context
                            .getString(R.string.toast_collection_failed_space_not_enough));
                    break;
                case 4621:
                    ToastLog.toastShortMessage(context, context
                            .getString(R.string.toast_collection_failed_content_expired));
                    break;
                case 4804:
                    ToastLog.toastShortMessage(context, context
                            .getString(R.string.toast_collection_failed_service_expired));
                    break;
                default:
                    ToastLog.toastShortMessage(context, context.getString(R.string.toast_collection_failed));
                    break;
            }
        }

    }

    /**
     * 获取时区字符串，如 +8 或 +5:30
     */
    public static String getTimeZoneString() {
        // Formats the current offset as a sign and whole hours, adding ":minutes" only when the
        // minute part is positive. Example: UTC+5:30 is 330 minutes, giving hour 5 and minute 30,
        // so the text is "+5:30"; UTC+8 gives "+8" and UTC gives "+0".
        Calendar calendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone(calendar.getTimeZone().getID());
        // getOffset includes daylight saving at the current instant, so the text can differ
        // between summer and winter.
        int rawOffset = tz.getOffset(calendar.getTimeInMillis());
        rawOffset = rawOffset / (60 * 1000);
        int hour = rawOffset / 60;
        int minute = rawOffset % 60;
        String offsetText;
        // determine positive or negative
        if (hour >= 0) {
            offsetText = "+" + hour;
        } else {
            offsetText = "-" + -hour;
        }
        if (minute > 0) {
            offsetText = offsetText + ":" + minute;
        }
        return offsetText;
    }

    /**
     * 有虚拟按键时为底部视图留出虚拟按键高度
     */
    public static void adjustVirtualBarPadding(Activity activity, View mViewBottom) {
        // Starts from the platform dimen navigation_bar_height. The measurement below runs only
        // when that dimen is positive, and its result replaces the dimen value.
        int virtualBarHeigh = 0;
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        virtualBarHeigh = resources.getDimensionPixelSize(resourceId);
        ToastLog.logInfo(TAG, "AddDevToolsLogs, getVirtualBarHeigh height: ", virtualBarHeigh);

        // A zero dimen means no bar height is configured, so the bottom view's padding is left as
        // it was.
        if (virtualBarHeigh > 0) {
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();

            DisplayMetrics dm = new DisplayMetrics();
            try {
                // getRealMetrics is reached through reflection. Any failure in the lookup, the
                // invoke or the version handling below lands in the catch and leaves the padding
                // unchanged.
                @SuppressWarnings("rawtypes")
                Class c = Class.forName("android.view.Display");
                @SuppressWarnings("unchecked")
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                method.invoke(display, dm);
                // 虚拟按键高度
                virtualBarHeigh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
                // When getEmuiVersion returns a value, padding is applied only if the part after
                // the first underscore is a newer version than "3.0". When it returns null,
                // padding is always applied.
                String EMUIBuildVersion = getEmuiVersion();
                if (EMUIBuildVersion != null) {
                    // The property value is expected to hold an underscore. Without one, index 1
                    // does not exist, and the ArrayIndexOutOfBoundsException is caught, so no
                    // padding is set. Example: "abc_4.0" splits into ["abc", "4.0"] and
                    // compareVersion("4.0", "3.0") returns 1, while "abc_3.0.0" compares equal to
                    // "3.0" and gets no padding.
                    String[] mBuildVersion = EMUIBuildVersion.split("_");
                    if (compareVersion(mBuildVersion[1], "3.0") > 0) {
                        ToastLog.logInfo(TAG, "AddDevToolsLogs, getVirtualBarHeigh EMUI > 3.0...");
                        // EMUI 3.0 之上
                        mViewBottom.setPadding(0, 0, 0, virtualBarHeigh);
                    }
                } else {
                    // setPadding replaces all four paddings, so any left, top or right padding the
                    // view had is reset to 0.
                    mViewBottom.setPadding(0, 0, 0, virtualBarHeigh);
                }
            } catch (Exception e) {
                // Failures are only printed. The method returns nothing, so callers cannot tell
                // whether padding was applied.
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the current UTC offset as "+H:MM" or "-H:MM", URL-encoded for use in a query string.
     * Hours are not zero-padded but minutes are.
     */
    public static String getEncodedTimeZone() {
        Calendar calendar = Calendar.getInstance();

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String hour2 = hour < 10 ? "0" + hour : String.valueOf(hour);
        String minute2 = minute < 10 ? "0" + minute : String.valueOf(minute);

        int year = calendar.get(Calendar.YEAR); // 获取年份
        int month = calendar.get(Calendar.MONTH) + 1; // 获取月份
        int day = calendar.get(Calendar.DATE); // 获取日
        String month2 = month < 10 ? "0" + month : String.valueOf(month);
        String day2 = day < 10 ? "0" + day : String.valueOf(day);

        String timezone = "";
        TimeZone tz = TimeZone.getTimeZone(calendar.getTimeZone().getID());
        int offset = tz.getOffset(calendar.getTimeInMillis());
        // Working on the absolute value keeps the hour and minute parts non-negative and writes
        // the sign separately, so a negative half-hour offset keeps its minutes.
        int absOffset = Math.abs(offset);
        StringBuilder name = new StringBuilder();
        if (offset < 0) {
            name.append('-');
        } else {
            name.append('+');
        }
        // Whole hours are the milliseconds divided by 3,600,000. Example: UTC+5:30 is 19,800,000
        // ms, which gives 5.
        name.append(absOffset / (60 * 60 * 1000));
        name.append(':');
        // Total minutes, then the remainder after whole hours. For the same example, 330 minutes
        // leave 30, so the text is "+5:30". UTC+8 gives "+8:00", UTC gives "+0:00" and UTC-3:30
        // gives "-3:30".
        int totalMinutes = absOffset / (60 * 1000);
        int minutePart = totalMinutes % 60;
        if (minutePart < 10) {
            name.append('0');
        }
        name.append(minutePart);
        timezone = name.toString();
        try {
            // URLEncoder escapes '+' as %2B and ':' as %3A, so "+5:30" is returned as "%2B5%3A30";
            // an unescaped '+' in a query string would be read as a space. UTF-8 is always
            // available in Java, so the catch, which would return the raw text, is not expected to
            // run.
            timezone = URLEncoder.encode(timezone, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return timezone;
    }

    /**
     * Returns null when external storage is not mounted. Otherwise it returns the absolute path of
     * UserHeadPhoto.png in the directory from DoorbellUtils.getUserHeadPhotoDir, creating the
     * directory and an empty file when they are missing. Callers therefore get the same path every
     * time and may overwrite the file.
     */
    public static String getUserHeadPhotoPath(Context context) {
        String UserHeadPhotoPath = null;
        String photoName = "UserHeadPhoto.png";
        // The state is compared with MEDIA_MOUNTED only, so a read-only mount does not match;
        // nothing is created and null is returned.
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            String dir = DoorbellUtils.getUserHeadPhotoDir(context);
            File dirFile = new File(dir);
            File photoFile = new File(dirFile, photoName);
            // mkdirs also creates missing parents. Its boolean result is not checked, so a failure
            // shows up only when the file is created or written.
            if (!dirFile.exists()) {
                // 如果文件夹不存在,则创建新的文件夹
                dirFile.mkdirs();
            }
            // Exceptions from createNewFile are only printed and the path is still returned, so
            // the file at that path may not exist when creation failed.
            try {
                if (!photoFile.exists()) {
                    photoFile.createNewFile();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            UserHeadPhotoPath = photoFile.getAbsolutePath();
        }
        return UserHeadPhotoPath;
    }

    /**
     * 广告展示时间判断(距上次展示满一天才再次展示)
     * <p>
     * true需要展示 false不需要展示
     */
    private static boolean isAdShowTime(CommonObjectDataInfo infoBase) {
        // 需要展示状态
        if (infoBase.getAdDisplayStatus() == 1) {
            // The rule: status 1 together with either no stored time or a stored time at least 24
            // hours (86,400,000 ms) old means show; any other status means do not show. Example: a
            // stored 1,000,000 and a current 87,400,000 differ by exactly 86,400,000, so the ad
            // shows again.
            ToastLog.logError(TAG, "isAdShowTime() show status... ", infoBase.getRemark());
            // 有展示时间
            if (infoBase.getRemark() != null) {
                // remark holds the last display time as epoch milliseconds in text. A value that
                // is not a decimal long throws NumberFormatException out of this method and out of
                // showDownloadedAd.
                String stampTime = infoBase.getRemark();
                // 获取到当前的时间与存储时间判断是否超过一天
                long storeLongTime = Long.parseLong(stampTime);
                long currentTime = System.currentTimeMillis();
                // 展示时间超过24小时
                if ((currentTime - storeLongTime) >= (24 * 60 * 60 * 1000)) {
                    return true;
                }
            } else {
                return true;
            }
        }
        // Reached for every status other than 1, and for a stored time less than a day old.
        return false;
    }

    /**
     * True only when getFaceapi is exactly "ali", case-sensitive. The blank check runs first, so a
     * null value returns false instead of failing on equals.
     */
    public static boolean isAliFace(TabBuddyInfo info) {
        boolean isAliFace = false;
        String faceApi = info.getFaceapi();
        if (StringUtils.isNotBlank(faceApi) && faceApi.equals("ali")) {
            isAliFace = true;
        }
        return isAliFace;
    }

    /**
     * 判断某一个类是否在任务栈顶
     */
    public static boolean isAppForeground(Context context, String className) {
        // A missing context or class name returns false before any system call. A user who
        // actively logged out, according to Prefs.isUserActiveLogOut, also counts as not in front.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }
        try {
            if (Prefs.isUserActiveLogOut()) {
                return false;
            }
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningTasks(1) asks for at most the top task. On current platform versions it
            // reports only the caller's own tasks, so this checks whether the class tops this
            // app's task rather than the whole device.
            List runningTaskInfo = am.getRunningTasks(1);
            if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
                // topActivity of the first task is compared by fully qualified class name, so a
                // simple name such as "MainActivity" never matches.
                ComponentName componentInfo = ((ActivityManager.RunningTaskInfo) runningTaskInfo.get(0)).topActivity;
                ToastLog.logDebug(TAG, " className 是否前台: ", componentInfo.getClassName());
                return className.equals(componentInfo.getClassName());
            }
        } catch (Exception e) {
            // Any exception, such as a SecurityException from the task query, is printed and the
            // method returns false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 判断activity是否在栈顶
     */
    public static boolean isActivityOnTop(Class activity) {
        // Same test as isAppForeground, but it takes a Class and uses the context from
        // AppHolder.getAppContext(). A null class throws inside the try and yields false.
        boolean isOnTop = false;
        try {
            if (Prefs.isUserActiveLogOut()) {
                return false;
            }

            ActivityManager am = (ActivityManager) AppHolder.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
            List runningTaskInfo = am.getRunningTasks(1);
            if (runningTaskInfo != null && runningTaskInfo.size() > 0) {
                ComponentName componentInfo = ((ActivityManager.RunningTaskInfo) runningTaskInfo.get(0)).topActivity;
                // Class.getName gives the fully qualified name; nested classes use the '$' form,
                // such as app.ui.Outer$Inner.
                if (activity.getName().equals(componentInfo.getClassName())) {
                    isOnTop = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isOnTop;
    }

    /**
     * 检查url是否合法
     */
    public static boolean isUrl(String url) {
        // The pattern is compiled on every call. url must be non-null because trim is called on
        // it. matches requires the entire trimmed text to fit the pattern, not just part of it.
        Pattern urlPattern = Pattern
                .compile("(((https|http)?://)?([a-z0-9]+[.])|(www.))\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)");
        return urlPattern.matcher(url.trim()).matches();
    }

    /**
     * 根据缓存判断是否拦截铃声
     * <p>
     * - true 拦截
     * - false 不拦截
     */
    public static boolean isInterceptRing(Context context, SecurePrefs preferences, String devId) {
        // A null preferences argument gets a new SecurePrefs for this call only. The caller's
        // variable stays null because Java passes the reference by value.
        boolean isInterceptRing = false;
        if (preferences == null) {
            preferences = new SecurePrefs(context);
        }
        ToastLog.logDebug("test_intercept_ring:", " isInterceptRing() devId: ", devId);

        // The key is "intercept" followed by the device id, so device ABC keeps its flag under
        // "interceptABC"; a null devId makes the key "interceptnull".
        isInterceptRing = preferences.getBoolean("intercept" + devId);

        return isInterceptRing;
    }

    /**
     * 设备角色大于给定值时支持抓拍
     */
    private static boolean isSupportSnap(String devId, int roleId) {
        // Requires a non-blank device id and current user name, then looks up that device's record
        // for the user. The result is true only when the record exists and its stored role is
        // strictly greater than roleId. Example: stored role 40 with roleId 39 gives true; equal
        // roles give false.
        boolean isSupportSnap = false;

        if (StringUtils.isNotBlank(devId) && StringUtils.isNotBlank(AppHolder.getDoorBellService().getUserName())) {
            // The current user comes from AppHolder.getDoorBellService(), so the same device id
            // can give different answers for different signed-in users.
            TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, AppHolder.getDoorBellService().getUserName());
            if (buddyInfo != null && buddyInfo.getRole() > roleId) {
                ToastLog.logDebug("test_pir_time:", " isSupportSnap() 设备版本号 < 10101 新增设备放开限制 ");
                isSupportSnap = true;
            }
        } else {
            ToastLog.logDebug("test_pir_time:", " isSupportSnap() 设备id or userName is null... ");
        }

        return isSupportSnap;
    }

    /**
     * Uses the system locale, not the app's configuration locale; compare getLanguage.
     */
    public static boolean isChineseLanguage(Context context) {
        // Configuration.locale is the primary system locale. A regional variant such as zh-TW
        // still has language "zh" and returns true.
        Locale locale = Resources.getSystem().getConfiguration().locale;
        String language = locale.getLanguage();
        return language.equals("zh");
    }

    /**
     * 判断H5类设备是否在线，非H5设备默认返回true
     */
    public static boolean isH5Online(String devId) {
        // Outcome by case: an empty devId gives false; no stored record gives true; roles 44,
        // 1006, 1012, 1009, 50 and 53 give true only when buddy status is non-zero; every other
        // role gives true regardless of status.
        boolean isH5Online = false;

        ToastLog.logDebug(TAG, " judgeIsH5Online() start... ");

        if (!StringUtils2.isEmpty(devId)) {
            // The record is looked up for the current user name from
            // AppHolder.getDoorBellService().
            TabBuddyInfo infoRing = BuddyInfoService.getInstance().findByBidAndUser(devId, AppHolder.getDoorBellService().getUserName());

            if (!EmptyChecker.isEmpty(infoRing)) {
                ToastLog.logDebug(TAG, " judgeIsH5Online() userNameRing... ", infoRing.getUserName());
                int buddyStatus = infoRing.getBuddyStatus();
                int roleId = infoRing.getRole();

                // Only these roles are judged by their online status; status 0 leaves the result
                // false.
                if (roleId == 44 ||
                        roleId == 1006 ||
                        roleId == 1012 ||
                        roleId == 1009 ||
                        roleId == 50 ||
                        roleId == 53) {

                    // H5类设备按在线状态判断
                    if (buddyStatus != 0) {
                        isH5Online = true;
                        ToastLog.logDebug(TAG, " judgeIsH5Online() H5 is online... ");
                    }
                } else {
                    // 不是H5不判断
                    isH5Online = true;
                    ToastLog.logDebug(TAG, " judgeIsH5Online() No H5 is online... ");
                }
            } else {
                // 其它智能门铃硬件直接返回true
                isH5Online = true;
                ToastLog.logDebug(TAG, " judgeIsH5Online() No H5 info is null other smart dev def true... ");
            }
        } else {
            ToastLog.logDebug(TAG, " judgeIsH5Online() devId is null... ");
        }

        return isH5Online;
    }

    /**
     * 判断设备是否支持实时抓拍
     * <p>
     * true 支持
     * false 不支持
     */
    public static boolean isPirCaptureSupported(String devId, int roleId, String deviceVersion) {
        // Decides live-capture support from the role and a version number derived from
        // deviceVersion. For two roles it also uses the stored role checked by isSupportSnap.
        boolean isPirCaptureSupported = false;
        ToastLog.logDebug("test_pir_time:", " judgePirCaptureTime start... ");
        ToastLog.logDebug("test_pir_time:", " judgePirCaptureTime devType: ", roleId);
        ToastLog.logDebug("test_pir_time:", " judgePirCaptureTime swVersion: ", deviceVersion);

        int devVersion = 0;
        // A blank version leaves devVersion at 0, below both thresholds in the switch, so roles 39
        // and 37 then depend on isSupportSnap.
        if (StringUtils.isNotBlank(deviceVersion)) {
            String strVersion = deviceVersion.replace(".", "");
            if (StringUtils.isNotBlank(strVersion)) {
                ToastLog.logDebug("test_pir_time:", " judgePirCaptureTime strVersion: ", strVersion);
                int length = strVersion.length();
                ToastLog.logDebug("test_pir_time:", " judgePirCaptureTime length: ", length);
                // Dots are removed and the first character is dropped before parsing. Example:
                // "1.01.01" becomes "10101", then "0101", parsed as 101; "2.10.24" becomes
                // "21024", then 1024. A single-character string leaves an empty substring, and any
                // non-digit stays in place; both throw NumberFormatException out of this method.
                devVersion = Integer.parseInt(strVersion.substring(1, length));
            } else {
                ToastLog.logDebug("test_pir_time:", " strVersion is null... ");
            }

        }

        ToastLog.logDebug("test_pir_time:", " judgePirCaptureTime devVersion: ", devVersion);

        // Role 39 needs version 10024 and role 37 needs 10101. Below those thresholds, support
        // depends on isSupportSnap, which is given the same role number. The listed roles are
        // always supported; any other role is not.
        switch (roleId) {
            case 39:
                if (devVersion >= 10024) {
                    isPirCaptureSupported = true;
                    ToastLog.logDebug("test_pir_time:", " A27版本号 >= 10024 ");
                } else {
                    ToastLog.logDebug("test_pir_time:", " A27版本号 < 10024 ");
                    isPirCaptureSupported = isSupportSnap(devId, roleId);
                }
                break;
            case 37:
                if (devVersion >= 10101) {
                    isPirCaptureSupported = true;
                    ToastLog.logDebug("test_pir_time:", " T1版本号 >= 10101 ");
                } else {
                    ToastLog.logDebug("test_pir_time:", " T1版本号 < 10101 ");
                    isPirCaptureSupported = isSupportSnap(devId, roleId);
                }
                break;
            case 41:
            case 61:
            case 62:
                isPirCaptureSupported = true;
                ToastLog.logDebug("test_pir_time:", " R27版本号 >= 10000 ");
                break;
            case 43:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 51:
            case 52:
            case 56:
            case 63:
            case 64:
            case 65:
            case 66:
            case 73:
            case 1005:
                isPirCaptureSupported = true;
                ToastLog.logDebug("test_pir_time:", " E6默认支持实时抓拍 ");
                break;
            default:
                isPirCaptureSupported = false;
                ToastLog.logDebug("test_pir_time:", " 其它设备版本号 ");
                break;
        }

        return isPirCaptureSupported;
    }

    public static String replaceIconSize(String imgUrl) {
        // Swaps every occurrence of "/40" with "/100"; no address (null) stays null, which Glide
        // shows as the placeholder.
        return StringUtils.replace(imgUrl, "/40", "/100");
    }

    /**
     * 收藏报警
     */
    public static void collectAlarm(String alarmId, String alarmTime, String
            devId, String devNick, String userName, final Handler handler) {
        // Builds the favorite-item request for this alarm with the fixed type "alarm" and sends it
        // as a GET. The answer arrives asynchronously and is passed to handler as a Message with
        // what 4 and obj set to the server's integer code, or to -1001 on a transport error.
        String collectAlarmInterUrl = ApiUrls.addFavoriteItemUrl(alarmId, alarmTime, devId, devNick, userName, "alarm");
        Log.e(TAG, "collect..." + collectAlarmInterUrl);
        HttpClient.get().url(collectAlarmInterUrl).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // A null handler means no result is delivered; the request still runs.
                if (null != handler) {
                    Message msg = new Message();
                    // -1001 is this method's own marker for a network failure. Passed to
                    // showCollectResult, it matches no listed code and gives the generic failure
                    // toast.
                    msg.obj = -1001;
                    msg.what = 4;
                    handler.sendMessage(msg);
                }
            }

            public void parseResponse(final String responseStr, int i) {
                try {
                    // A blank body sends no message at all, and a body that is not JSON only
                    // prints the exception, so the handler must not wait for exactly one reply.
                    // optInt returns 0 when "code" is missing or not numeric, and
                    // showCollectResult reads 0 as success.
                    if (StringUtils.isNotBlank((responseStr))) {
                        JSONObject responseJson = new JSONObject(responseStr);
                        int code = responseJson.optInt("code");
                        // 回调结果
                        if (null != handler) {
                            Message msg = new Message();
                            // obj carries the boxed Integer code, the same type as the -1001 sent
                            // on error, so a handler can unbox both the same way.
                            msg.obj = code;
                            msg.what = 4;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Closes what a screen has open before it shows a failure: its loading and prompt dialogs and
     * the soft keyboard.
     */
    public static void resetActivityState(BaseActivity activity) {
        activity.dismissLoadingDialog();
        activity.getInputDialogManager().cancelDialog();
        DoorbellUtils.hideKeyboard(activity);
    }

    /**
     * 跳转到位置设置
     */
    public static void openLocationSettings(Activity activity) {
        // Request code 13 is delivered to the activity's onActivityResult when the user returns
        // from the location settings screen.
        activity.startActivityForResult(new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS), 13);
    }

    /**
     * 打开七鱼客服页面
     */
    public static void openCustomerService(Context context, String userName, String serviceIpNonCore) {
        // Opens the Unicorn service screen with a fixed title and a ConsultSource built from the
        // user name, the server address argument and a fixed label. Both arguments are passed
        // through unchanged.
        Unicorn.openServiceActivity(context, "小铃客服", new ConsultSource(userName, serviceIpNonCore, "设备9527"));
    }

    /**
     * 去除集合中的相同元素
     */
    public static ArrayList removeDuplicates(List modes) {
        // Keeps the first occurrence of each element in input order and leaves the input
        // untouched. Example: [a, b, a, c, b] gives [a, b, c]. contains scans the result each
        // time, so the cost grows with the square of the list size; distinct gives the same order
        // with a LinkedHashSet but changes its input in place.
        ArrayList<String> resultDevIds = new ArrayList<>();
        // Elements are read as Strings; a non-String element throws ClassCastException here.
        Iterator<String> its = modes.iterator();
        while (its.hasNext()) {
            String devId = its.next();
            if (!resultDevIds.contains(devId)) {
                resultDevIds.add(devId);
            }
        }
        return resultDevIds;
    }

    // 限制最大值为255
    public static int clampTo255(int val) {
        // Only the upper bound is applied: 300 gives 255 and 255 stays 255. Values below 256,
        // including negatives such as -5, are returned unchanged.
        if (val < 256) {
            return val;
        }

        return 255;
    }

    public static List distinct(List list) {
        // Removes duplicates in place, keeping first occurrences in order, and returns the same
        // list object. Example: [3, 1, 3, 2, 1] becomes [3, 1, 2]. The list must be modifiable;
        // clear or addAll on a fixed-size or read-only list throws UnsupportedOperationException.
        Set set = new LinkedHashSet();
        set.addAll(list);
        list.clear();
        list.addAll(set);
        return list;
    }

    public static void setDevImage(ImageView imgView, int roleId, int devStatus, String deviceType) {
        // A null view returns without any change.
        if (imgView == null) {
            return;
        }

        // Clears both the foreground drawable and the background before setting the icon.
        // setDeviceImage draws its icons as backgrounds, so without this a reused view could show
        // two images at once.
        imgView.setImageDrawable(null);
        imgView.setBackgroundResource(0);

        // getDevImageRes first rewrites the role from any model keyword in deviceType, and treats
        // any non-zero status as online.
        imgView.setImageResource(getDevImageRes(roleId, devStatus, deviceType));
    }

    /**
     * Each element must be decimal epoch milliseconds; an element that does not parse throws
     * NumberFormatException. An empty list gives an empty result.
     */
    public static ArrayList filterSameDay(List modes) {
        ArrayList<String> resultDurations = new ArrayList<>();

        Iterator<String> its = modes.iterator();
        while (its.hasNext()) {
            String firstTimestamp = its.next();
            while (its.hasNext()) {
                String nextTimestamp = its.next();
                ToastLog.logInfo(TAG, " next1: ", firstTimestamp, " next2: ", nextTimestamp);
                // 同一天的不添加
                Date date1 = DateUtils.startOfDay(new Date(Long.parseLong(firstTimestamp)));
                Date date2 = DateUtils.startOfDay(new Date(Long.parseLong(nextTimestamp)));

                long startTime = date1.getTime();
                long endTime = date2.getTime();
                if (startTime == endTime) {
                    ToastLog.logInfo(TAG, " 同一天 排除: ", firstTimestamp, " : ", nextTimestamp);
                } else {
                    ToastLog.logInfo(TAG, " 不是同一天 添加: ", firstTimestamp, " : ", nextTimestamp);
                    resultDurations.add(nextTimestamp);
                }
            }
            ToastLog.logInfo(TAG, " 添加: ", firstTimestamp);
            resultDurations.add(firstTimestamp);
        }

        return resultDurations;
    }

    public static void openAppSettings(Context context) {
        Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI built from this app's package name selects whose details page opens.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        mIntent.setData(uri);
        context.startActivity(mIntent);
    }

    public static boolean hasNavigationBar(Context context, Window window) {

        // 通过WindowManager获取
        WindowManager windowManager = window.getWindowManager();
        Display d = windowManager.getDefaultDisplay();
        Point point = new Point();
        // getRealSize reports the full physical size, including any system bars, which the two
        // checks below compare against the window.
        d.getRealSize(point);

        View decorView = window.getDecorView();
        int orientation = context.getResources().getConfiguration().orientation;
        // In landscape a side bar narrows the content view, so a content width equal to the real
        // width means no bar. Example: a real width of 2340 and a content width of 2214 return
        // true. The content view must already be laid out: before layout getWidth returns 0, which
        // never equals the real width, so the result is true.
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            View contentView = decorView.findViewById(android.R.id.content);
            if (point.x == contentView.getWidth()) {
                return false;
            }
        } else {
            // In portrait the bar sits below the visible frame, so a frame bottom equal to the
            // real height means no bar. Example: a real height of 2340 and a frame bottom of 2214
            // return true.
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            if (rect.bottom == point.y) {
                return false;
            }
        }
        return true;
    }

    public static void openWifiSettings(Context context) {
        Intent wifiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        context.startActivity(wifiIntent);
    }

    /**
     * @return v1 > v2 return 1
     * v1 == v2 return 0
     * v1 < v2 return -1
     */
    public static int compareVersion(String v1, String v2) {
        // Equal strings return 0 before any parsing, so identical non-numeric strings such as
        // "beta" also compare equal.
        if (v1.equals(v2)) {
            return 0;
        }
        // Splits on literal dots and compares segments as integers, not as text, so "3.10" is
        // newer than "3.9" because 10 - 9 = 1. A non-numeric segment throws NumberFormatException,
        // and a null argument throws NullPointerException.
        String[] version1Array = v1.split("\\.");
        String[] version2Array = v2.split("\\.");
        int minAarrLength = Math.min(version1Array.length, version2Array.length);
        int diff = 0;

        int index = 0;
        // Stops at the first unequal segment, and only the sign of that difference is used, so
        // "2.0" against "1.99" gives 1 from the first segment alone.
        for (; index < minAarrLength; index++) {
            diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index]);
            if (diff != 0) {
                break;
            }
        }

        if (diff != 0) {
            return diff > 0 ? 1 : -1;
        } else {
            // index equals the shorter length here, so these loops look only at the extra segments
            // of the longer version, and any non-zero extra segment makes that side larger.
            // Example: "1.0.1" against "1.0" returns 1, while "1.0.0" against "1.0" falls through
            // to 0.
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        }
    }

    /**
     * Resolves the role through getDevTypeFromName, then picks an online or offline mipmap. Types
     * 64 and 73 share one image pair, and 68 and 69 share another. Every type not listed,
     * including 34 and 42 that getDevTypeFromName can return, gets the s1 pair, the same as 67.
     * Example: role 10 with deviceType "r05p" resolves to 69, and an online status then gives
     * r05n_online.
     */
    public static int getDevImageRes(int roleId, int devStatus, String deviceType) {
        int imageResId;
        int resolvedDevType = getDevTypeFromName(roleId, deviceType);

        // Any non-zero status counts as online, matching isDeviceOnline.
        boolean isOnline = devStatus != 0;

        if (resolvedDevType == 65) {
            imageResId = isOnline ? R.mipmap.a30_online : R.mipmap.a30_offline;
        } else if (resolvedDevType == 73) {
            imageResId = isOnline ? R.mipmap.t3p_online : R.mipmap.t3p_offline;
        } else if (resolvedDevType == 64) {
            imageResId = isOnline ? R.mipmap.t3p_online : R.mipmap.t3p_offline;
        } else if (resolvedDevType == 71) {
            imageResId = isOnline ? R.mipmap.a26_online : R.mipmap.a26_offline;
        } else if (resolvedDevType == 58) {
            imageResId = isOnline ? R.mipmap.s31_online : R.mipmap.s31_offline;
        } else if (resolvedDevType == 67) {
            imageResId = isOnline ? R.mipmap.s1_online : R.mipmap.s1_offline;
        } else if (resolvedDevType == 68 || resolvedDevType == 69) {
            imageResId = isOnline ? R.mipmap.r05n_online : R.mipmap.r05n_offline;
        } else if (resolvedDevType == 66) {
            imageResId = isOnline ? R.mipmap.index_ce100 : R.mipmap.index_ce100_offline;
        } else {
            imageResId = isOnline ? R.mipmap.s1_online : R.mipmap.s1_offline;
        }

        return imageResId;
    }

    public static int compareStrings(final String left, final String right) {
        // StringUtils.compare orders null before any non-null string and otherwise uses
        // String.compareTo, so two nulls return 0 and "a" against null returns a positive number.
        return StringUtils.compare(left, right);
    }

    /**
     * Replaces roleId with the value of the first model keyword found in the trimmed, upper-cased
     * deviceType; an empty deviceType, or one with no keyword, keeps roleId. The tests run in
     * order, so longer keywords must stay ahead of the shorter ones they contain: "S1_MAX" before
     * "S1", and "R05P" before "R05". Example: "s1pro" becomes 42, "s2" becomes 34 and "r05"
     * becomes 68.
     */
    private static int getDevTypeFromName(int roleId, String deviceType) {
        int devType = roleId;
        if (!TextUtils.isEmpty(deviceType)) {
            // Locale.ROOT keeps upper-casing independent of the device language, so a lowercase
            // 'i' is never turned into a dotted capital under Turkish rules.
            String deviceTypeUpper = deviceType.trim().toUpperCase(Locale.ROOT);
            if (deviceTypeUpper.contains("S31")) {
                devType = 58;
            } else if (deviceTypeUpper.contains("S1MAX") || deviceTypeUpper.contains("S1_MAX")) {
                devType = 67;
            } else if (deviceTypeUpper.contains("S1PRO") || deviceTypeUpper.contains("S1_PRO")) {
                devType = 42;
            } else if (deviceTypeUpper.contains("S1") || deviceTypeUpper.contains("S2")) {
                devType = 34; // S1和S2合并
            } else if (deviceTypeUpper.contains("R05PN") || deviceTypeUpper.contains("R05P")) {
                devType = 69;
            } else if (deviceTypeUpper.contains("R05")) {
                devType = 68;
            } else if (deviceTypeUpper.contains("A30")) {
                devType = 65;
            } else if (deviceTypeUpper.contains("A26")) {
                devType = 71;
            } else if (deviceTypeUpper.contains("T3P")) {
                devType = 73; // T3Pro
            } else if (deviceTypeUpper.contains("T2PRO") || deviceTypeUpper.contains("T2_PRO") || deviceTypeUpper.contains("T2")) {
                devType = 64; // T2Pro和T2合并
            } else if (deviceTypeUpper.contains("CE200N") || deviceTypeUpper.contains("CE200")) {
                devType = 66;
            }
        }

        return devType;
    }

    // 判断图片保存路径 是否存在，若不存在则创建
    public static void ensureImageDir(Context context) {
        // mkdirs creates the directory and any missing parents. Its result is not checked, so a
        // failed creation shows up only when something is later written there.
        File file = new File(DoorbellUtils.getFacePicDir(context));
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    // 0xFFFFFF格式(三个字节r,g,b)的颜色值分别提取r,g,b分量
    public static int[] splitRgb(int color) {
        // Alpha is ignored. Example: 0xFF336699 gives [0x33, 0x66, 0x99], that is [51, 102, 153].
        // Shifting by 0 and masking keeps the lowest byte.
        return new int[]{
                (color >> 16) & 0xFF,
                (color >> 8) & 0xFF,
                (color >> 0) & 0xFF
        };
    }

    /**
     * 在根目录下创建 .nomedia 文件，避免媒体扫描该路径
     */
    public static void createNoMediaFile(Context context) {
        // Ensures an empty .nomedia file exists in the directory from
        // DoorbellUtils.getDingDongRootDir. Media scanners skip folders containing that file, so
        // images saved there stay out of gallery apps. Nothing happens when external storage is
        // not mounted.
        ToastLog.logDebug(TAG, " createFilterFile() start... ");

        try {
            String photoName = ".nomedia";
            if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
                String dir = DoorbellUtils.getDingDongRootDir(context);
                File dirFile = new File(dir);
                if (!dirFile.exists()) {
                    // 如果文件夹不存在,则创建新的文件夹
                    dirFile.mkdirs();
                }
                File photoFile = new File(dir + File.separator + photoName);
                // Returns early when a regular file of that name already exists. If a directory
                // has that name instead, createNewFile returns false and nothing is created.
                if (photoFile.exists() && photoFile.isFile()) {
                    return;
                }
                ToastLog.logDebug(TAG, " createFilterFile() create success... ");
                photoFile.createNewFile();
            }
        } catch (Exception e) {
            // Any I/O or permission failure is only printed; callers get no signal.
            e.printStackTrace();
        }
    }

    /**
     * 数值在 0-256 与 0-20 之间换算
     * v: 输入的参数
     * is_use: true 为 0-20 转 0-256，false 为 0-256 转 0-20
     */
    public static int scaleValue(int v, boolean is_use) {
        // Zero returns at once in both directions. Otherwise the value is scaled by 256/20 or
        // 20/256 in float and rounded to the nearest int. Examples: is_use true with 10 gives 2560
        // / 20 = 128, and with 20 gives 256; is_use false with 128 gives 2560 / 256 = 10, and with
        // 255 gives 19.92, rounded to 20.
        if (v == 0)
            return 0;

        if (is_use) {
            return Math.round((v * 256) / 20.0f);
        } else {
            return Math.round((v * 20) / 256.0f);
        }
    }

    /**
     * Checks whether the stored ad for fid and messageType may show, starts a Glide load into
     * itemImageView, and returns true as soon as the load is started, before the image arrives.
     * adView's visibility is set here and changed again by the load callbacks.
     */
    public static boolean showDownloadedAd(final Context context, final String userName, String fid, int messageType, ImageView itemImageView, final View adView, ImageView ivAd) {
        ToastLog.logInfo(TAG, " downAdShow() start... ");
        boolean isShow = false;

        // fid and userName must both be non-blank; otherwise the ad view is hidden and false is
        // returned.
        if (StringUtils.isNotBlank(fid) &&
                StringUtils.isNotBlank(userName)) {

            ToastLog.logInfo(TAG, " downAdShow() start... ");
            String commonDownInterUrl;

            RequestOptions requestOptions = new RequestOptions();

            // The stored record is found by fid and messageType, but the download URL below uses
            // the record's own getFid rather than the fid argument.
            CommonObjectDataInfo objectInfo = CommonObjectDataManager.getInstance().queryByUserNameAndMesType(fid, messageType);
            if (EmptyChecker.isEmpty(objectInfo)) {
                ToastLog.logDebug(TAG, " downAdShow() info is null... ");
                adView.setVisibility(View.GONE);
                isShow = false;
            } else {

                // isAdShowTime allows display at most once a day per record, and can throw
                // NumberFormatException for a malformed stored time.
                if (isAdShowTime(objectInfo)) {
                    // timeout(20000) gives the load 20 seconds. override with Integer.MIN_VALUE
                    // for both sides equals Glide's Target.SIZE_ORIGINAL, so the image is decoded
                    // at its original size.
                    requestOptions
                            .dontAnimate()
                            .fitCenter()
                            .priority(Priority.HIGH)
                            .skipMemoryCache(false)
                            .timeout(20000)
                            .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

                    commonDownInterUrl = ApiUrls.fileDownloadUrl(userName, objectInfo.getFid(), "0");
                    if (StringUtils.isNotBlank(commonDownInterUrl)) {
                        ToastLog.logInfo(TAG, " downAdShow() commonDownInterUrl: ", commonDownInterUrl, messageType);
                        // For messageType 2 the ad view stays hidden until the success callback
                        // shows it. For other types it shows at once, and the failure callback
                        // hides it again.
                        if (messageType == 2) {
                            adView.setVisibility(View.GONE);
                        } else {
                            adView.setVisibility(View.VISIBLE);
                        }

                        Glide.with(context)
                                .load(commonDownInterUrl)
                                .apply(requestOptions)
                                .listener(new RequestListener() {
                                    public boolean onDrawableReady(final Drawable resource, final Object model, final Target target, final DataSource dataSource, boolean isFirstResource) {
                                        ToastLog.logDebug(TAG, " downAdShow() onResourceReady... ");
                                        adView.setVisibility(View.VISIBLE);

                                        return false;
                                    }

                                    @Override
                                    public boolean onLoadFailed(final GlideException e, final Object model, final Target target, final boolean isFirstResource) {
                                        ToastLog.logDebug(TAG, " downAdShow() onLoadFailed... ", e.toString());
                                        ToastLog.logDebug(TAG, " downAdShow() onLoadFailed... ", model.toString());

                                        adView.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                        return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
                                    }
                                })
                                .into(itemImageView);
                        // True means a load was started, not that it succeeded; a later failure
                        // hides adView but cannot change this return value.
                        isShow = true;
                    } else {
                        ToastLog.logDebug(TAG, " downAdShow() commonDownInterUrl is null... ");
                        adView.setVisibility(View.GONE);
                        isShow = false;
                    }

                } else {
                    ToastLog.logDebug(TAG, " downAdShow() close status... ");
                    adView.setVisibility(View.GONE);
                    isShow = false;
                }

            }
        } else {
            ToastLog.logDebug(TAG, " userName or serviceIpNonCore is null... ");
            adView.setVisibility(View.GONE);
            isShow = false;
        }
        return isShow;
    }

    public static void showAdSpace(Context context, String userName, String adSpaceId, ImageView ivAdSpace, int adSpace) {
        // Loads the ad-space image with no once-a-day check and no view toggling. adSpace is the
        // placeholder resource shown until the image arrives, and it stays on failure because no
        // error drawable is set. DiskCacheStrategy.RESOURCE caches only the decoded result, not
        // the original bytes.
        if (StringUtils.isNotBlank(userName) &&
                StringUtils.isNotBlank(adSpaceId)) {
            String commonDownInterUrl;

            ToastLog.logInfo(TAG, " downAdSpaceData() start... ");
            RequestOptions requestOptions = new RequestOptions();
            requestOptions
                    .dontAnimate()
                    .fitCenter()
                    .priority(Priority.HIGH)
                    .placeholder(adSpace)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            commonDownInterUrl = ApiUrls.fileDownloadUrl(userName, adSpaceId, "0");
            if (StringUtils.isNotBlank(commonDownInterUrl)) {
                ToastLog.logInfo(TAG, " downAdSpaceData() commonDownInterUrl: ", commonDownInterUrl);

                Glide.with(context).load(commonDownInterUrl)
                        .apply(requestOptions)
                        .listener(new RequestListener() {
                            public boolean onDrawableReady(final Drawable resource, final Object model, final Target target, final DataSource dataSource, boolean isFirstResource) {
                                ToastLog.logDebug(TAG, " downAdSpaceData() onResourceReady... ");

                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(final GlideException e, final Object model, final Target target, final boolean isFirstResource) {
                                ToastLog.logDebug(TAG, " downAdSpaceData() onLoadFailed... ");

                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
                            }
                        })
                        .into(ivAdSpace);
            } else {
                // A blank URL or missing input only logs, and ivAdSpace keeps whatever it showed
                // before.
                ToastLog.logDebug(TAG, " commonDownInterUrl is null... ");
            }
        } else {
            ToastLog.logDebug(TAG, " fid or serviceIpNonCore is null... ");
        }
    }

    /**
     * dp转为 px
     */
    public static int dpToPx(Activity activity, float dpValue) {
        ToastLog.logInfo(TAG, " dp change px... ");
        // A null activity returns -1 as a marker, not a size. Adding 0.5 before the int cast
        // rounds positive results to the nearest pixel. Example: 16 dp at density 2.75 is 44.0 +
        // 0.5, giving 44; 10 dp at density 2.625 is 26.25 + 0.5, giving 26.
        if (activity == null) {
            return -1;
        }
        return (int) (dpValue * activity.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 打开有赞页面
     */
    public static void openYouzanPage(Context context, String url, int interviewUrlType) {
        // Without a network connection only an error toast is shown.
        if (NetworkUtils.isNetworkConnected(context)) {
            // The intent is addressed by action and limited by setPackage to this app, so no other
            // installed app can receive the url and interview_url_type extras.
            Intent intent = new Intent("com.brivaro.doorbell.YouzanActivity");
            intent.putExtra("url", url);
            intent.setPackage(context.getPackageName());
            intent.putExtra("interview_url_type", interviewUrlType);
            context.startActivity(intent);
        } else {
            ToastLog.toastShortMessage(context, context.getString(R.string.network_error));
        }
    }

    /**
     * Chooses one of three door images for role 1004 from the DeviceDetailsService record and the
     * online flag. A blank user name or device id, or no buddyInfo, keeps the offline image. With
     * a record, door state 0 gives the open image when online and any other state gives the closed
     * image; offline always gives the offline image.
     */
    private int getD1DevPreviewRes(TabBuddyInfo buddyInfo) {
        int devImage = R.drawable.ic_devices_door_offline;

        int buddyStatus;
        String deviceName;

        if (!EmptyChecker.isEmpty(buddyInfo)) {
            deviceName = buddyInfo.getUserName();
            String devId = buddyInfo.getBid();
            buddyStatus = buddyInfo.getBuddyStatus();

            // 获取设备详细信息状态
            DeviceDetailsInfo2 detailsInfo;

            if (StringUtils.isBlank(deviceName)) {
                ToastLog.logDebug(TAG, " setD1DevPreview() userName is null... ");

                return devImage;
            }
            if (StringUtils.isBlank(devId)) {
                ToastLog.logDebug(TAG, " setD1DevPreview() devId is null... ");

                return devImage;
            }

            // Looked up by device id and the record's user name; setDeviceStatusView and
            // setE1ProDetails use the same pair.
            detailsInfo = DeviceDetailsService.getInstance().queryByBidAndUserName(devId, deviceName);

            if (!EmptyChecker.isEmpty(detailsInfo)) {
                ToastLog.logDebug(TAG, " setD1DevPreview() detailsInfo: ", detailsInfo.toString());

                // A lock state of 0 is open; any other value, including unexpected ones, is
                // treated as closed.
                if (detailsInfo.getLockState() == 0) {
                    // 开门状态
                    if (buddyStatus != 0) {
                        // 在线状态
                        devImage = R.drawable.ic_devices_door_open;
                    } else {
                        // 离线状态
                        devImage = R.drawable.ic_devices_door_offline;
                    }

                } else {
                    // 闭门状态
                    if (buddyStatus != 0) {
                        // 在线状态
                        devImage = R.drawable.ic_devices_door_close;
                    } else {
                        // 离线状态
                        devImage = R.drawable.ic_devices_door_offline;
                    }

                }

            } else {
                ToastLog.logDebug(TAG, " setD1DevPreview() detailsInfo is null... ");

                // Without a stored record, an online device is shown closed.
                if (buddyStatus != 0) {
                    // 在线状态
                    devImage = R.drawable.ic_devices_door_close;
                } else {
                    // 离线状态
                    devImage = R.drawable.ic_devices_door_offline;
                }

            }

        } else {
            ToastLog.logDebug(TAG, " setD1DevPreview() info is null... ");
        }

        return devImage;
    }

    /**
     * Same decision tree as getD1DevPreviewRes with the d1n image set; setDeviceImage uses this
     * one for role 1007.
     */
    private int getD1nDevPreviewRes(TabBuddyInfo buddyInfo) {
        int devImage = R.drawable.ic_devices_d1n_door_offline;

        int buddyStatus;
        String deviceName;

        if (!EmptyChecker.isEmpty(buddyInfo)) {
            deviceName = buddyInfo.getUserName();
            String devId = buddyInfo.getBid();
            buddyStatus = buddyInfo.getBuddyStatus();

            // 获取设备详细信息状态
            DeviceDetailsInfo2 detailsInfo;

            if (StringUtils.isBlank(deviceName)) {
                ToastLog.logDebug(TAG, " setD1DevPreview() userName is null... ");

                return devImage;
            }
            if (StringUtils.isBlank(devId)) {
                ToastLog.logDebug(TAG, " setD1DevPreview() devId is null... ");

                return devImage;
            }

            detailsInfo = DeviceDetailsService.getInstance().queryByBidAndUserName(devId, deviceName);

            if (!EmptyChecker.isEmpty(detailsInfo)) {
                ToastLog.logDebug(TAG, " setD1DevPreview() detailsInfo: ", detailsInfo.toString());

                if (detailsInfo.getLockState() == 0) {
                    // 开门状态
                    if (buddyStatus != 0) {
                        // 在线状态
                        devImage = R.drawable.ic_devices_d1n_door_open;
                    } else {
                        // 离线状态
                        devImage = R.drawable.ic_devices_d1n_door_offline;
                    }

                } else {
                    // 闭门状态
                    if (buddyStatus != 0) {
                        // 在线状态
                        devImage = R.drawable.ic_devices_d1n_door_close;
                    } else {
                        // 离线状态
                        devImage = R.drawable.ic_devices_d1n_door_offline;
                    }

                }

            } else {
                ToastLog.logDebug(TAG, " setD1DevPreview() detailsInfo is null... ");

                if (buddyStatus != 0) {
                    // 在线状态
                    devImage = R.drawable.ic_devices_d1n_door_close;
                } else {
                    // 离线状态
                    devImage = R.drawable.ic_devices_d1n_door_offline;
                }

            }

        } else {
            ToastLog.logDebug(TAG, " setD1DevPreview() info is null... ");
        }

        return devImage;
    }

    /**
     * Overwrites the caller's list. If modeIds passes StringUtils.isNotBlank, the list is cleared, or
     * created when null, and refilled from the comma-separated ids. Returns the deduplicated list,
     * or null when nothing ended up in it.
     */
    public static List splitToList(String modeIds, List supportedModes) {
        if (StringUtils.isNotBlank(modeIds)) {
            if (supportedModes != null) {
                supportedModes.clear();
            } else {
                supportedModes = new ArrayList();
            }

            // split drops trailing empty pieces but keeps inner ones. Example: "2,5,2" gives [2,
            // 5, 2], which distinct reduces to [2, 5]; "a,,b" keeps an empty string between a and
            // b.
            String[] modeIdSet = modeIds.split(",");
            if (modeIdSet != null && modeIdSet.length > 0) {
                Collections.addAll(supportedModes, modeIdSet);
            } else {
                supportedModes.add(modeIds);
            }
        }
        // Also reached when modeIds is blank: the caller's list is then deduplicated in place and
        // returned if non-empty, otherwise null is returned.
        if (supportedModes != null && supportedModes.size() > 0) {
            return DeviceToolsHelper.distinct(supportedModes);
        }

        return null;
    }

    /**
     * Picks the image for role 47 from the DeviceDetailsManager record. Online, door state 0 gives
     * the open image and any closed state gives the closed image, whatever the bolt states.
     * Offline with getWifiSavePower equal to 1, an open door gives the standby image and a closed
     * door the save-mode image; otherwise the offline image. Without a record, online gives closed
     * and offline gives offline. A blank name or id keeps the open image.
     */
    private int getD3nDevPreviewRes(TabBuddyInfo buddyInfo) {
        int devImage = R.drawable.ic_devices_d3n_look_open;

        int buddyStatus;
        String deviceName;

        if (!EmptyChecker.isEmpty(buddyInfo)) {
            deviceName = buddyInfo.getUserName();
            String devId = buddyInfo.getBid();
            buddyStatus = buddyInfo.getBuddyStatus();

            // 获取设备详细信息状态
            DeviceDetailsInfo detailsInfo;

            if (StringUtils.isBlank(deviceName)) {
                ToastLog.logDebug(TAG, " setD1DevPreview() userName is null... ");

                return devImage;
            }
            if (StringUtils.isBlank(devId)) {
                ToastLog.logDebug(TAG, " setD1DevPreview() devId is null... ");

                return devImage;
            }

            // This record comes from DeviceDetailsManager, keyed by device id then user, not from
            // DeviceDetailsService like the door helpers above.
            detailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(devId, deviceName);

            if (!EmptyChecker.isEmpty(detailsInfo)) {
                ToastLog.logDebug(TAG, " setD1DevPreview() detailsInfo: ", detailsInfo.toString());
                int lockState = detailsInfo.getLockState();
                int mainBolt = detailsInfo.getMainBoltState();
                int backLock = detailsInfo.getBackLockState();
                int protect = detailsInfo.getWifiSavePower();
                // getWifiSavePower 1 is protect mode, and it only changes the offline images.
                if (protect == 1) {
                    // 保护模式
                    if (buddyStatus != 0) {
                        // 在线状态
                        if (lockState == 0) {
                            // 开门状态
                            devImage = R.drawable.ic_devices_d3n_look_open;
                        } else {
                            // 闭门状态
                            if (mainBolt == 0) {
                                // 关门 主弹开状态
                                devImage = R.drawable.ic_devices_d3n_look_close;
                            } else {
                                // 关门 主弹关状态
                                if (backLock == 0) {
                                    // 关门 副弹开状态
                                    devImage = R.drawable.ic_devices_d3n_look_close;
                                } else {
                                    // 关门 副弹关状态
                                    devImage = R.drawable.ic_devices_d3n_look_close;
                                }
                            }
                        }
                    } else {
                        // 离线状态
                        if (lockState == 0) {
                            // 开门状态
                            devImage = R.drawable.ic_devices_d3n_standby_mode;
                        } else {
                            // 闭门状态
                            devImage = R.drawable.ic_devices_d3n_save_mode;
                        }
                    }

                } else {
                    // 非保护模式
                    if (buddyStatus != 0) {
                        // 在线
                        if (lockState == 0) {
                            // 开门状态
                            devImage = R.drawable.ic_devices_d3n_look_open;
                        } else {
                            // 闭门状态
                            if (mainBolt == 0) {
                                // 关门 主弹开状态
                                devImage = R.drawable.ic_devices_d3n_look_close;
                            } else {
                                // 关门 主弹关状态
                                if (backLock == 0) {
                                    // 关门 副弹开状态
                                    devImage = R.drawable.ic_devices_d3n_look_close;
                                } else {
                                    // 关门 副弹关状态
                                    devImage = R.drawable.ic_devices_d3n_look_close;
                                }
                            }
                        }
                    } else {
                        // 不在线
                        devImage = R.drawable.ic_devices_d3n_look_offline;
                    }

                }

            } else {
                ToastLog.logDebug(TAG, " setD1DevPreview() detailsInfo is null... ");

                if (buddyStatus != 0) {
                    // 在线状态
                    devImage = R.drawable.ic_devices_d3n_look_close;
                } else {
                    // 离线状态
                    devImage = R.drawable.ic_devices_d3n_look_offline;
                }

            }

        } else {
            ToastLog.logDebug(TAG, " setD1DevPreview() info is null... ");
        }

        return devImage;
    }

    /**
     * Maps a role to the string id of its display name. Several roles share one name, such as 34
     * and 42, 39 and 61, 41 and 62, 43 and 63, and 45, 51, 52 and 66. Roles not listed get
     * app_name.
     */
    public static int getDevTypeName(int devTypeId) {
        int devName = R.string.app_name;
        switch (devTypeId) {
            case 0:
                devName = R.string.buddy_type_lock;
                break;
            case 3:
                devName = R.string.buddy_type_r20;
                break;
            case 5:
                devName = R.string.buddy_type_r22;
                break;
            case 8:
                devName = R.string.buddy_type_a21;
                break;
            case 9:
                devName = R.string.buddy_type_c01;
                break;
            case 11:
                devName = R.string.pop_dingdong_thrid;
                break;
            case 24:
                devName = R.string.buddy_type_r235;
                break;
            case 34:
            case 42:
                devName = R.string.buddy_type_s1;
                break;
            case 26:
                devName = R.string.buddy_type_a29;
                break;
            case 27:
                devName = R.string.buddy_type_r700;
                break;
            case 37:
                devName = R.string.buddy_type_t1;
                break;
            case 11000:
            case 11001:
                devName = R.string.add_dev_type_list_five;
                break;
            case 38:
                devName = R.string.buddy_type_s2;
                break;
            case 39:
            case 61:
                devName = R.string.buddy_type_a27;
                break;
            case 73:
                devName = R.string.buddy_type_T2_PRO;
                break;
            case 41:
            case 62:
                devName = R.string.buddy_type_r27;
                break;
            case 43:
            case 63:
                devName = R.string.buddy_type_jd1;
                break;
            case 45:
            case 51:
            case 52:
            case 66:
                devName = R.string.buddy_type_ce200;
                break;
            case 46:
                devName = R.string.buddy_type_t21;
                break;
            case 47:
                devName = R.string.buddy_type_d3n;
                break;
            case 1005:
                devName = R.string.buddy_type_e6;
                break;
            case 48:
                devName = R.string.buddy_type_ce100;
                break;
            case 49:
                devName = R.string.buddy_type_t1c;
                break;
            case 56:
                devName = R.string.buddy_type_t101;
                break;
            case 44:
                devName = R.string.buddy_type_h5;
                break;
            case 1006:
                devName = R.string.buddy_type_vl1;
                break;
            case 50:
                devName = R.string.buddy_type_h8;
                break;
            case 53:
                devName = R.string.buddy_type_h7;
                break;
            case 1003:
                devName = R.string.buddy_type_e1pro;
                break;
            case 1004:
                devName = R.string.buddy_type_d1n;
                break;
            case 1007:
                devName = R.string.buddy_type_d1;
                break;
            case 67:
                devName = R.string.buddy_type_max;
                break;
            case 64:
                devName = R.string.t3p;
                break;
            case 65:
                devName = R.string.buddy_type_A30;
                break;
            case 58:
                devName = R.string.buddy_type_s31;
                break;

        }
        return devName;
    }

    /**
     * Reads the system property ro.build.version.emui through reflection on
     * android.os.SystemProperties, which is not in the public SDK. SystemProperties.get returns an
     * empty string for an unset property, and the blank check turns that into null. Any reflection
     * failure also gives null, which adjustVirtualBarPadding reads as the property being absent.
     */
    public static String getEmuiVersion() {
        try {
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            // get is static, so the first invoke argument is ignored and passing the Class object
            // works.
            String buildVersion = (String) get.invoke(clz, "ro.build.version.emui");
            if (!StringUtils.isNotBlank(buildVersion)) {
                ToastLog.logDebug(TAG, "AddDevToolsLogs, getEMUIBuildVersion buildVersion == null!!! ");
                return null;
            }

            ToastLog.logInfo(TAG, "AddDevToolsLogs, getEMUIBuildVersion buildVersion: ", buildVersion);
            return buildVersion;
        } catch (Exception e) {
            ToastLog.logDebug(TAG, "AddDevToolsLogs, getEMUIBuildVersion Exception Error!!! ");
        }
        return null;
    }

    /**
     * Splits text built by joinFaceName on '^' and returns the piece at index part when there are
     * at least three pieces, else null. Example: "door^t1^42" with part 2 gives "42". split drops
     * trailing empty pieces, so "door^t1^" has two pieces and returns null. part must be a valid
     * index into the split result.
     */
    public static String getFaceNamePart(String jointFaceName, int part) {
        String faceNamePart = null;
        if (StringUtils.isNotBlank(jointFaceName)) {
            // '^' is a regex metacharacter, so it is escaped for split.
            String[] faceNameBreakUpData = jointFaceName.split("\\^");
            if (faceNameBreakUpData.length >= 3) {
                faceNamePart = faceNameBreakUpData[part];
            }
        } else {
            ToastLog.logWarning("test_alarm_interface:", " getFaceNameBreakUpData() jointFaceName is null... ");
        }
        return faceNamePart;
    }

    /**
     * Sets a list icon from role and status; any non-zero status counts as online. type matters
     * only for role 46, where 1 picks the save-mode icon whatever the status. inc matters only for
     * the roles grouped with 1010, where a positive value picks lock_nj. Roles 27, 33, 1112, 1114,
     * 1118, 24001 to 24003, 30001 to 30003, 32000 and 1040 to 1042 use one icon for both states,
     * as does the 1010 group when inc is not positive. Unlisted roles get the r22 pair.
     */
    public static void setDevIconByRole(int roleID, int status, ImageView itemIcon, int type, int inc) {
        int resources;

        switch (roleID) {
            case 3: // r20
                if (status != 0) {
                    resources = R.drawable.main_dev_r20_online;
                } else {
                    resources = R.drawable.main_dev_r20_offline;
                }
                break;
            case 5:
            case 6:
            case 22:
            case 31:
                if (status != 0) {
                    resources = R.drawable.main_dev_r22_online;
                } else {
                    resources = R.drawable.main_dev_r22_offline;
                }
                break;
            case 7:
            case 8:
            case 10:
            case 13:
            case 15:
            case 16:
            case 17:
            case 25:
                if (status != 0) {
                    resources = R.drawable.main_dev_mini_online;
                } else {
                    resources = R.drawable.main_dev_mini_offline;
                }
                break;
            case 24:
            case 29:
                if (status != 0) {
                    resources = R.drawable.main_dev_minis_online;
                } else {
                    resources = R.drawable.main_dev_minis_offline;
                }
                break;
            case 9: // c01
                if (status != 0) {
                    resources = R.drawable.main_dev_c01_online;
                } else {
                    resources = R.drawable.main_dev_c01_offline;
                }
                break;
            case 11:
            case 18:
            case 21:
            case 32:
                if (status != 0) {
                    resources = R.drawable.main_dev_r26_online;
                } else {
                    resources = R.drawable.main_dev_r26_offline;
                }
                break;
            case 26:
            case 30:
            case 35:
            case 36:
                if (status != 0) {
                    resources = R.drawable.main_dev_2c_online;
                } else {
                    resources = R.drawable.main_dev_2c_offline;
                }
                break;
            case 27:
            case 33:
                resources = R.drawable.main_dev_m1_onoff;
                break;
            case 34: // s1
            case 38:
            case 42:
            case 67:
                if (status != 0) {
                    resources = R.drawable.main_dev_s1_online;
                } else {
                    resources = R.drawable.main_dev_s1_offline;
                }
                break;
            case 37: // t1
            case 43: // jd1
            case 48: // ce100
            case 49: // t1c
            case 56:
            case 63:
            case 64:
            case 73:
                if (status != 0) {
                    resources = R.drawable.main_dev_t1_online;
                } else {
                    resources = R.drawable.main_dev_t1_offline;
                }
                break;
            case 39:
            case 61:
            case 65: // A30
                if (status != 0) {
                    resources = R.drawable.main_dev_a27_online;
                } else {
                    resources = R.drawable.main_dev_a27_offline;
                }
                break;
            case 41:
            case 62:
                if (status != 0) {
                    resources = R.drawable.main_dev_r27_online;
                } else {
                    resources = R.drawable.main_dev_r27_offline;
                }
                break;
            case 44: // h5
            case 50: // h8
            case 1006:
                if (status != 0) {
                    resources = R.drawable.main_dev_h5_online;
                } else {
                    resources = R.drawable.main_dev_h5_offline;
                }
                break;
            case 45:
            case 51:
            case 52:
            case 66:
                if (status != 0) {
                    resources = R.drawable.main_dev_ce200_online;
                } else {
                    resources = R.drawable.main_dev_ce200_offline;
                }
                break;
            case 46: // t21
                ToastLog.logDebug(TAG, " T21 设备状态: ", type, " : ", status);
                if (type == 1) {
                    resources = R.drawable.main_dev_t21_save_mode;
                } else {
                    if (status != 0) {
                        resources = R.drawable.main_dev_t21_online;
                    } else {
                        resources = R.drawable.main_dev_t21_offline;
                    }
                }
                break;
            case 47:
            case 1005:
            case 1008:
            case 1011:
            case 1012:
            case 1022:
            case 1023:
                if (status != 0) {
                    resources = R.drawable.main_dev_e6_online;
                } else {
                    resources = R.drawable.main_dev_e6_offline;
                }
                break;
            case 53: // h7
                if (status != 0) {
                    resources = R.drawable.main_dev_h7_online;
                } else {
                    resources = R.drawable.main_dev_h7_offline;
                }
                break;
            case 58: // s31
                if (status != 0) {
                    resources = R.drawable.main_dev_s31_online;
                } else {
                    resources = R.drawable.main_dev_s31_offline;
                }
                break;
            case 68:
            case 69:
                if (status != 0) {
                    resources = R.mipmap.slices_n_online;
                } else {
                    resources = R.mipmap.slices_n_offline;
                }
                break;
            case 71:
                if (status != 0) {
                    resources = R.mipmap.list_a26;
                } else {
                    resources = R.mipmap.list_offline_a26;
                }
                break;
            case 72:
                if (status != 0) {
                    resources = R.mipmap.list_db_online;
                } else {
                    resources = R.mipmap.llist_db_offline;
                }
                break;
            case 1003:
                if (status != 0) {
                    resources = R.drawable.main_dev_e1_online;
                } else {
                    resources = R.drawable.main_dev_e1_offline;
                }
                break;
            case 1004:
            case 1007:
            case 11000:
            case 11001:
                if (status != 0) {
                    resources = R.drawable.main_dev_d1_online;
                } else {
                    resources = R.drawable.main_dev_d1_offline;
                }
                break;
            case 1112:
                resources = R.drawable.main_dev_lamp;
                break;
            case 1114:
                resources = R.drawable.main_dev_robot;
                break;
            case 1118:
                resources = R.drawable.main_dev_socket;
                break;
            case 24002:
            case 24003:
            case 24001:
                resources = R.mipmap.list_pet_feeder;
                break;
            case 30001:
            case 30002:
            case 30003:
                resources = R.mipmap.icon_split_screen_list;
                break;
            case 32000:
                resources = R.mipmap.plug_list;
                break;
            case 1010:
            case 1014:
            case 1015:
            case 1016:
            case 1017:
            case 1018:
            case 1019:
            case 1020:
            case 1021:
            case 1024:
            case 1025:
            case 1026:
            case 1027:
            case 1028:
            case 1029:
            case 1030:
            case 1031:
            case 1032:
            case 1033:
            case 1034:
            case 1035:
            case 1036:
            case 1037:
            case 1038:
            case 1039:
            case 1043:
            case 1044:
            case 1045:
            case 1046:
            case 1047:
            case 1048:
            case 1049:
                if (inc > 0) {
                    resources = R.drawable.lock_nj;
                } else {
                    if (status != 0) {
                        resources = R.mipmap.wifilock_list;
                    } else {
                        resources = R.mipmap.wifilock_list;
                    }
                }
                break;
            case 1040:
            case 1041:
            case 1042:
                if (status != 0) {
                    resources = R.mipmap.lock_vd;
                } else {
                    resources = R.mipmap.lock_vd;
                }
                break;
            default:
                if (status != 0) {
                    resources = R.drawable.main_dev_r22_online;
                } else {
                    resources = R.drawable.main_dev_r22_offline;
                }
                break;
        }
        // itemIcon must be non-null; the chosen id is set as the foreground image.
        itemIcon.setImageResource(resources);
    }

    /**
     * Finds familyNick in the nickname array and returns the entry at the same index in the
     * parallel number array. Returns "" when the nickname is absent, or when either array is empty
     * or their lengths differ. The loop does not stop at a match, so with duplicate nicknames the
     * last one wins. familyNick must be non-null.
     */
    public static String getFamilyNickNum(Context context, String familyNick) {
        String familyNickNum = "";
        String[] familyNickArray = context.getResources().getStringArray(R.array.face_group_family_nick_array);
        String[] familyNickNumArray = context.getResources().getStringArray(R.array.face_group_family_nick_num_array);
        if (familyNickArray.length > 0 &&
                familyNickNumArray.length > 0 &&
                familyNickNumArray.length == familyNickArray.length) {
            for (int i = 0; i < familyNickArray.length; i++) {
                // equals is exact and case-sensitive, so surrounding spaces prevent a match.
                if (familyNick.equals(familyNickArray[i])) {
                    familyNickNum = familyNickNumArray[i];
                }
            }
        }

        return familyNickNum;
    }

    /**
     * 获取文件扩展名
     */
    public static String getFileExtension(String filename) {
        // Needs a dot that is neither the first nor the last character. Examples: "a.b.JPG" gives
        // "jpg", while ".nomedia", "photo." and "photo" give null. toLowerCase uses the default
        // locale.
        int dotIndex = filename.lastIndexOf('.');
        // 检查是否有扩展名
        String fileExtension = null;
        if (dotIndex > 0 && dotIndex < filename.length() - 1) {
            fileExtension = filename.substring(dotIndex + 1).toLowerCase();
        }
        return fileExtension;
    }

    /**
     * A new SimpleDateFormat per call avoids sharing one across threads, which that class does not
     * support. The result is today's date in the default time zone as eight digits: year, month,
     * day.
     */
    public static String getCurrentDateString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date = new Date();
        return format.format(date);
    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second, under the lock, keeps two racing threads from both constructing it. Only the first
     * caller's context matters; later contexts are ignored. context must be non-null on the first
     * call.
     */
    public static DeviceToolsHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceToolsHelper.class) {
                if (instance == null) {
                    // getApplicationContext keeps the application rather than a passed Activity,
                    // so the long-lived instance does not hold a screen in memory.
                    instance = new DeviceToolsHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Joins the three parts with '^' in the order getFaceNamePart reads them back. Returns null
     * unless mediaTime and mediaId pass isNotBlank. mediaName is not checked, so a null name
     * becomes the text "null". Example: ("door", "t1", "42") gives "door^t1^42".
     */
    public static String joinFaceName(String mediaName, String mediaTime, String mediaId) {

        String jointFaceName = null;
        if (StringUtils.isNotBlank(mediaTime) && StringUtils.isNotBlank(mediaId)) {
            jointFaceName = mediaName + "^" + mediaTime + "^" + mediaId;
        }

        return jointFaceName;
    }

    /**
     * Picks the image for role 1003 from the LockDetailsService record, whose getPageNo,
     * getPageSize and getAlarmCount are read as the door, main bolt and back bolt states. Offline
     * always gives the offline image. Online, door 0 gives open; a closed door gives close,
     * back_bolt_close, main_bolt_close or all_bolt_close for the four bolt combinations (both 0,
     * back only set, main only set, both set). islastSaveStatistics swaps each online image for
     * its _mult variant.
     */
    private int getE1ProDevPreviewRes(TabBuddyInfo buddyInfo, boolean islastSaveStatistics) {
        int devImage = R.drawable.ic_devices_look_open;

        int buddyStatus;
        String deviceName;

        if (!EmptyChecker.isEmpty(buddyInfo)) {
            deviceName = buddyInfo.getUserName();
            String devId = buddyInfo.getBid();
            buddyStatus = buddyInfo.getBuddyStatus();

            // 获取设备详细信息状态
            E1ProDetailsInfo e1ProDetailsInfo;

            if (StringUtils.isBlank(deviceName)) {
                ToastLog.logDebug(TAG, " setE1ProDevPreview() userName is null... ");

                return devImage;
            }
            if (StringUtils.isBlank(devId)) {
                ToastLog.logDebug(TAG, " setE1ProDevPreview() lock_id is null... ");

                return devImage;
            }

            // The arguments go name first, then id, the reverse of the DeviceDetailsService
            // lookups.
            e1ProDetailsInfo = LockDetailsService.getInstance().queryByNameLockId(deviceName, devId);

            if (!EmptyChecker.isEmpty(e1ProDetailsInfo)) {

                ToastLog.logDebug(TAG, " setE1ProDevPreview() e1ProDetailsInfo: ", e1ProDetailsInfo.toString());
                int lockStatus = e1ProDetailsInfo.getPageNo();
                if (lockStatus == 0) {
                    // 开门状态
                    if (buddyStatus != 0) {
                        // 在线状态
                        devImage = islastSaveStatistics ? R.drawable.ic_devices_look_open_mult : R.drawable.ic_devices_look_open;
                    } else {
                        // 离线状态
                        devImage = R.drawable.ic_devices_look_offline;
                    }

                } else {
                    // 闭门状态
                    int lockMainBolt = e1ProDetailsInfo.getPageSize();
                    int lockBackBolt = e1ProDetailsInfo.getAlarmCount();
                    if (lockMainBolt == 0) {
                        // 关门 主弹开状态
                        if (lockBackBolt == 0) {
                            // 关门 副弹开状态
                            if (buddyStatus != 0) {
                                // 在线
                                devImage = islastSaveStatistics ? R.drawable.ic_devices_look_close_mult : R.drawable.ic_devices_look_close;
                            } else {
                                // 离线状态
                                devImage = R.drawable.ic_devices_look_offline;
                            }
                        } else {
                            // 关门 副弹关状态
                            if (buddyStatus != 0) {
                                // 在线
                                devImage = islastSaveStatistics ? R.drawable.ic_devices_look_back_bolt_close_mult : R.drawable.ic_devices_look_back_bolt_close;
                            } else {
                                // 离线状态
                                devImage = R.drawable.ic_devices_look_offline;
                            }
                        }
                    } else {
                        // 关门 主弹关
                        if (lockBackBolt == 0) {
                            // 关门 副弹开状态
                            if (buddyStatus != 0) {
                                // 在线
                                devImage = islastSaveStatistics ? R.drawable.ic_devices_look_main_bolt_close_mult : R.drawable.ic_devices_look_main_bolt_close;
                            } else {
                                // 离线状态
                                devImage = R.drawable.ic_devices_look_offline;
                            }
                        } else {
                            // 关门 副弹关状态
                            if (buddyStatus != 0) {
                                devImage = islastSaveStatistics ? R.drawable.ic_devices_look_all_bolt_close_mult : R.drawable.ic_devices_look_all_bolt_close;
                            } else {
                                // 离线状态
                                devImage = R.drawable.ic_devices_look_offline;
                            }
                        }
                    }
                }

            } else {
                ToastLog.logDebug(TAG, " setE1ProDevPreview() e1ProDetailsInfo is null... ");

                // Without a record, online gives the closed image (or its _mult variant) and
                // offline gives the offline image.
                if (buddyStatus != 0) {
                    // 在线状态
                    devImage = islastSaveStatistics ? R.drawable.ic_devices_look_close_mult : R.drawable.ic_devices_look_close;
                } else {
                    // 离线状态
                    devImage = R.drawable.ic_devices_look_offline;
                }

            }

        } else {
            ToastLog.logDebug(TAG, " setE1ProDevPreview() info is null... ");
        }
        return devImage;
    }

    /**
     * Returns the first bundle SmartLockService finds for devId, or null when there is none. The
     * query result must not be null, since isEmpty is called on it directly.
     */
    public static TabInfoBundle getDeviceInfoByName(String devId) {
        List bundles = SmartLockService.getInstance().queryByDevId(devId);
        if (!bundles.isEmpty()) {
            return (TabInfoBundle) bundles.get(0);
        } else {
            return null;
        }
    }

    /**
     * Returns the platform's configured bar height in pixels whether or not a bar is shown;
     * hasNavigationBar tells whether one is present. A missing dimen gives resource id 0, and
     * getDimensionPixelSize then throws Resources.NotFoundException.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // 获取虚拟按键的高度
        return resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
    }

    /**
     * /proc/<pid>/cmdline holds the command line with NUL separators; for an app process that is
     * the process name followed by NULs. readLine returns it whole, and trim removes the NULs
     * because it strips every character up to U+0020. Any read failure returns null, and the
     * reader is closed in finally on every path.
     */
    public static String getProcessName() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Picks the image for the 1005 group from the DeviceDetailsManager record, following
     * getD3nDevPreviewRes with one difference. Online with a closed door, a main bolt of 0 shows
     * look_close, and any other main bolt value shows main_bolt_close whatever the back lock.
     * Offline with getWifiSavePower 1, an open door shows standby and a closed one save mode;
     * otherwise offline.
     */
    private int getE6DevPreviewRes(TabBuddyInfo buddyInfo) {
        int devImage = R.drawable.ic_devices_e6_look_open;

        int buddyStatus;
        String deviceName;

        if (!EmptyChecker.isEmpty(buddyInfo)) {
            deviceName = buddyInfo.getUserName();
            String devId = buddyInfo.getBid();
            buddyStatus = buddyInfo.getBuddyStatus();

            // 获取设备详细信息状态
            DeviceDetailsInfo detailsInfo;

            if (StringUtils.isBlank(deviceName)) {
                ToastLog.logDebug(TAG, " setD1DevPreview() userName is null... ");

                return devImage;
            }
            if (StringUtils.isBlank(devId)) {
                ToastLog.logDebug(TAG, " setD1DevPreview() devId is null... ");

                return devImage;
            }

            detailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(devId, deviceName);

            if (!EmptyChecker.isEmpty(detailsInfo)) {
                ToastLog.logDebug(TAG, " setD1DevPreview() detailsInfo: ", detailsInfo.toString());
                int lockState = detailsInfo.getLockState();
                int mainBolt = detailsInfo.getMainBoltState();
                int backLock = detailsInfo.getBackLockState();
                int protect = detailsInfo.getWifiSavePower();
                if (protect == 1) {
                    // 保护模式
                    if (buddyStatus != 0) {
                        // 在线状态
                        if (lockState == 0) {
                            // 开门状态
                            devImage = R.drawable.ic_devices_e6_look_open;
                        } else {
                            // 闭门状态
                            if (mainBolt == 0) {
                                // 关门 主弹开状态
                                devImage = R.drawable.ic_devices_e6_look_close;
                            } else {
                                // 关门 主弹关状态
                                if (backLock == 0) {
                                    // 关门 副弹开状态
                                    devImage = R.drawable.ic_devices_e6_look_main_bolt_close;
                                } else {
                                    // 关门 副弹关状态
                                    devImage = R.drawable.ic_devices_e6_look_main_bolt_close;
                                }
                            }
                        }
                    } else {
                        // 离线状态
                        if (lockState == 0) {
                            // 开门状态
                            devImage = R.drawable.ic_devices_e6_standby_mode;
                        } else {
                            // 闭门状态
                            devImage = R.drawable.ic_devices_e6_save_mode;
                        }
                    }

                } else {
                    // 非保护模式
                    if (buddyStatus != 0) {
                        // 在线
                        if (lockState == 0) {
                            // 开门状态
                            devImage = R.drawable.ic_devices_e6_look_open;
                        } else {
                            // 闭门状态
                            if (mainBolt == 0) {
                                // 关门 主弹开状态
                                devImage = R.drawable.ic_devices_e6_look_close;
                            } else {
                                // 关门 主弹关状态
                                if (backLock == 0) {
                                    // 关门 副弹开状态
                                    devImage = R.drawable.ic_devices_e6_look_main_bolt_close;
                                } else {
                                    // 关门 副弹关状态
                                    devImage = R.drawable.ic_devices_e6_look_main_bolt_close;
                                }
                            }
                        }
                    } else {
                        // 离线状态
                        devImage = R.drawable.ic_devices_e6_look_offline;
                    }

                }

            } else {
                ToastLog.logDebug(TAG, " setD1DevPreview() detailsInfo is null... ");

                if (buddyStatus != 0) {
                    // 在线状态
                    devImage = R.drawable.ic_devices_e6_look_close;
                } else {
                    // 离线状态
                    devImage = R.drawable.ic_devices_e6_look_offline;
                }

            }

        } else {
            ToastLog.logDebug(TAG, " setD1DevPreview() info is null... ");
        }

        return devImage;
    }

    /**
     * findByUserAndBid takes the user first, so the arguments are passed in the reverse of this
     * method's order; getDetailsInfo keeps device-first order for its service.
     */
    public DeviceDetailsInfo getDeviceDetails(String devId, String userName) {
        return DeviceDetailsManager.getInstance().findByUserAndBid(userName, devId);
    }

    /**
     * Draws two batteries from one record: getBatLvl sets batteryText, its color and
     * backgroundView, and getBattery sets imageView. textView is hidden. The record and all views
     * must be non-null.
     */
    public void setDeviceBattery(DeviceDetailsInfo detailsInfo, ImageView imageView,
                                 TextView textView, ImageView backgroundView, TextView batteryText) {

        int devBatteryColor = Color.rgb(92, 167, 4);
        int lockBatteryColor = Color.rgb(92, 167, 4);

        int devBattery = detailsInfo.getBatLvl();

        int lockBattery = detailsInfo.getBattery();

        int batteryStatus = detailsInfo.getChgStat();

        ToastLog.logDebug(TAG, " devBattery: ", devBattery);
        ToastLog.logDebug(TAG, " lockBattery: ", lockBattery);

        int devBackground;

        // getChgStat 1 is the only charging value; it shows the charge icon in place of the level
        // icon for the first battery, and the text keeps the default green.
        if (batteryStatus == 1) {
            devBackground = R.drawable.e1pro_battery_charge;
        } else {

            // Bands: 0 and 1 to 25 use icons 1 and 2 in red; 26 to 50, 51 to 75 and 76 to 99 use
            // icons 3 to 5; exactly 100 is full; anything else, such as -1 or 120, uses icon 1 in
            // the default green. Example: 42 gives icon 3 with green text.
            if (devBattery == 0) {
                devBackground = R.drawable.e1pro_battery_1;
                devBatteryColor = Color.rgb(246, 49, 73);
            } else if (devBattery > 0 && devBattery <= 25) {
                devBackground = R.drawable.e1pro_battery_2;
                devBatteryColor = Color.rgb(246, 49, 73);
            } else if (devBattery > 25 && devBattery <= 50) {
                devBackground = R.drawable.e1pro_battery_3;

            } else if (devBattery > 50 && devBattery <= 75) {
                devBackground = R.drawable.e1pro_battery_4;

            } else if (devBattery > 75 && devBattery < 100) {
                devBackground = R.drawable.e1pro_battery_5;

            } else if (devBattery == 100) {
                devBackground = R.drawable.e1pro_battery_full;

            } else {
                devBackground = R.drawable.e1pro_battery_1;

            }
        }

        int lockBackground;

        // The second battery uses the same bands as the first but has no charging case.
        if (lockBattery == 0) {
            lockBackground = R.drawable.e1pro_battery_1;
            ToastLog.logDebug(TAG, " lockBattery == 0 ");

            lockBatteryColor = Color.rgb(246, 49, 73);
        } else if (lockBattery > 0 && lockBattery <= 25) {
            lockBackground = R.drawable.e1pro_battery_2;
            ToastLog.logDebug(TAG, " lockBattery <= 25 ");

            lockBatteryColor = Color.rgb(246, 49, 73);
        } else if (lockBattery > 25 && lockBattery <= 50) {
            lockBackground = R.drawable.e1pro_battery_3;
            ToastLog.logDebug(TAG, " lockBattery <= 50 ");

        } else if (lockBattery > 50 && lockBattery <= 75) {
            lockBackground = R.drawable.e1pro_battery_4;
            ToastLog.logDebug(TAG, " lockBattery <= 75 ");

        } else if (lockBattery > 75 && lockBattery < 100) {
            lockBackground = R.drawable.e1pro_battery_5;
            ToastLog.logDebug(TAG, " lockBattery < 100 ");

        } else if (lockBattery == 100) {
            lockBackground = R.drawable.e1pro_battery_full;
            ToastLog.logDebug(TAG, " lockBattery == 100 ");

        } else {
            lockBackground = R.drawable.e1pro_battery_1;

            ToastLog.logDebug(TAG, " lockBattery > 100 or < 0 ");
        }

        ToastLog.logDebug(TAG, " lockBattery: ", lockBattery);

        // Each "$" in the fragment_device_item_battery_value text is replaced with the number, so
        // the resource decides the surrounding wording and any percent sign.
        batteryText.setText(context.getString(R.string.fragment_device_item_battery_value)
                .replace("$",
                        String.valueOf(devBattery)));

        batteryText.setTextColor(devBatteryColor);

        backgroundView.setImageResource(devBackground);

        textView.setVisibility(View.GONE);

        imageView.setImageResource(lockBackground);

    }

    /**
     * Stores the preferences on this object but returns the static shared instance. That is this
     * object only when it came from getInstance, and it is null before getInstance has run.
     */
    public DeviceToolsHelper setPreferences(SecurePrefs preferences) {
        ToastLog.logInfo(TAG, " setPrefrecen() start... ");
        this.preferences = preferences;
        return instance;
    }

    /**
     * Fills the battery icon, percentage and door label from the DeviceDetailsService record;
     * nothing changes when buddyInfo or the record is missing.
     */
    public void setE1ProDetails(Context context, TabBuddyInfo buddyInfo,
                                ImageView dneBackground, TextView dneElectricity, TextView dtvDoorState,
                                TextView mainDoorLock, TextView subDoorLock) {

        if (!EmptyChecker.isEmpty(buddyInfo)) {

            String userName = buddyInfo.getUserName();
            String devId = buddyInfo.getBid();

            DeviceDetailsInfo2 detailsInfo = DeviceDetailsService.getInstance().queryByBidAndUserName(devId, userName);

            if (!EmptyChecker.isEmpty(detailsInfo)) {
                // Integer.parseInt throws NumberFormatException for a blank or non-numeric battery
                // level.
                int lockBattery = Integer.parseInt(detailsInfo.getBatteryLevel());

                int devElectricityBackground;

                String batteryText;

                int devDoorState;

                int openTag;

                int lockSate = detailsInfo.getLockState();

                // Bands are 10 wide here: 0 to 9 icon 1, 10 to 19 icon 2, and so on up to 40 to 49
                // icon 5; 50 to 100 is full, and anything else is icon 1. Example: "37" gives icon
                // 4 and the text "37%".
                if (lockBattery >= 0 && lockBattery <= 9) {
                    devElectricityBackground = R.drawable.e1pro_battery_1;
                } else if (lockBattery >= 10 && lockBattery <= 19) {
                    devElectricityBackground = R.drawable.e1pro_battery_2;
                } else if (lockBattery >= 20 && lockBattery <= 29) {
                    devElectricityBackground = R.drawable.e1pro_battery_3;
                } else if (lockBattery >= 30 && lockBattery <= 39) {
                    devElectricityBackground = R.drawable.e1pro_battery_4;
                } else if (lockBattery >= 40 && lockBattery <= 49) {
                    devElectricityBackground = R.drawable.e1pro_battery_5;
                } else if (lockBattery >= 50 && lockBattery <= 100) {
                    devElectricityBackground = R.drawable.e1pro_battery_full;
                } else {
                    devElectricityBackground = R.drawable.e1pro_battery_1;
                }

                dneBackground.setImageResource(devElectricityBackground);

                batteryText = lockBattery + "" + "%";
                dneElectricity.setText(batteryText);

                // Door state 0 is open, and every other value is shown as closed.
                if (lockSate == 0) {
                    devDoorState = R.string.e1pro_door_open;
                    dtvDoorState.setTextColor(context.getResources().getColor(R.color.d1_no_con_color));
                    openTag = R.drawable.e1pro_open_tag;

                    mainDoorLock.setVisibility(View.GONE);
                    subDoorLock.setVisibility(View.GONE);

                } else {
                    devDoorState = R.string.e1pro_door_closed;
                    dtvDoorState.setTextColor(context.getResources().getColor(R.color.bind_lock_hint_font));
                    openTag = R.drawable.e1pro_close_tag;

                    mainDoorLock.setVisibility(View.GONE);
                    subDoorLock.setVisibility(View.GONE);
                }

                dtvDoorState.setText(devDoorState);
                // setCompoundDrawables draws a drawable only within its bounds, so the bounds are
                // first set to its minimum size; setCompoundDrawablesWithIntrinsicBounds would do
                // both in one call.
                Drawable drawable = context.getResources().getDrawable(openTag);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                dtvDoorState.setCompoundDrawables(drawable, null, null, null);

            }

        } else {
            ToastLog.logDebug(TAG, " buddyInfo is null... ");
        }

    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden layouts give up their space.
     */
    public void setLayoutsVisible(boolean state, LinearLayout lloTwo, LinearLayout lloThree) {
        int linearLayoutVisibility = state ? View.VISIBLE : View.GONE;
        lloTwo.setVisibility(linearLayoutVisibility);
        lloThree.setVisibility(linearLayoutVisibility);
    }

    /**
     * Creates a new endless, two-second, linear spin around the view's centre (pivot 0.5 of its
     * own width and height). setFillAfter keeps the last frame if the animation ends. Replacing
     * the field does not stop a view still running the previous object.
     */
    public void initRotateAnimation() {
        rotateAnimation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(2000);
    }

    /**
     * Does nothing until some charging animation has been created on this instance. After that it
     * clears whatever animation chargeFlag has and hides it, even if chargeFlag was never
     * animated.
     */
    public void stopAnimation(ImageView chargeFlag) {
        if (rotateAnimation != null) {
            chargeFlag.clearAnimation();
            chargeFlag.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the shared instance, like setPreferences. These URLs are only fallbacks;
     * setDeviceImage replaces them with any per-device cached URL it finds.
     */
    public DeviceToolsHelper setDevImgUrl(String devImgUrl, String offlineImgUrl) {
        ToastLog.logInfo(TAG, " updateDevImgUrl() start... ");
        this.devImgUrl = devImgUrl;
        this.offlineImgUrl = offlineImgUrl;
        return instance;
    }

    /**
     * Needs a server address from ServerConfig and a download URL built from it; if either is
     * blank the view is left unchanged. The load is cropped to a circle, and thumbnail(0.7f) first
     * shows the same image at 70% of the target size while the full one loads.
     */
    public void loadDevImg(String imgUrl, ImageView imageView, boolean isOnline) {
        String serviceIpNonCore = ServerConfig.getServerIp();
        if (StringUtils.isBlank(serviceIpNonCore)) {
            ToastLog.logDebug(TAG, " loadDevImg() serverIp is null... ");
            return;
        }
        String imgDownloadUrl = ApiUrls.fileDownloadNoShowUrl(serviceIpNonCore, imgUrl);
        if (StringUtils.isBlank(imgDownloadUrl)) {
            ToastLog.logDebug(TAG, " loadDevImg() imgDownloadUrl is null... ");
            return;
        }

        // Glide ties the request to the view's context, and a new load into the same view replaces
        // any earlier one still pending.
        Glide.with(imageView.getContext())
                .load(imgDownloadUrl)
                .thumbnail(0.7f)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .listener(new RequestListener() {
                    public boolean onDrawableReady(final Drawable resource, final Object model, final Target target, final DataSource dataSource, boolean isFirstResource) {
                        ToastLog.logInfo(TAG, " 加载完成 ");

                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(final GlideException e, final Object model, final Target target, final boolean isFirstResource) {
                        if (e != null) {
                            e.printStackTrace();
                        }
                        ToastLog.logInfo(TAG, " 加载失败 ");
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return onDrawableReady((Drawable) resource, model, target, dataSource, isFirstResource);
                    }
                })
                .into(imageView);
        // Alpha is set at once, before the load finishes: fully opaque for online, half for
        // offline.
        if (isOnline) {
            imageView.setAlpha(1f);
        } else {
            imageView.setAlpha(0.5f);
        }
    }

    /**
     * Builds a fresh rotation before starting it, so a later stopAnimation call will act. Shows
     * protocol_text in chargeColor, the charge background and the spinning chargingImage, and
     * hides the progress ring.
     */
    public void startChargingAnimation(int chargeColor, CircularProgressBar progressBar, TextView textView,
                                       ImageView backgroundView, ImageView chargingImage, LinearLayout electricityLayout) {
        initRotateAnimation();
        textView.setTextColor(chargeColor);
        textView.setText(R.string.protocol_text);
        backgroundView.setVisibility(View.VISIBLE);
        backgroundView.setBackgroundResource(R.drawable.e1pro_battery_charge);
        progressBar.setVisibility(View.GONE);
        chargingImage.setVisibility(View.VISIBLE);
        chargingImage.startAnimation(rotateAnimation);
        electricityLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sets clickability and visibility of a device card's actions from role and status; status 0
     * is offline. Views passed as null are skipped by the per-view blocks. The closing role blocks
     * call doMonitoring, doOpen and dccPlay without a null check, so callers must pass them for
     * roles 44, 1006, 50 and 53, and, when offline, also for 1008, 1011, 1012, 1022 and 1023.
     */
    public void setDeviceControls(int roleId, int status, ImageView iv_device_offline,
                                  View dcSet, View dcInterview, View dcCue, View dcCall,
                                  View doMonitoring, View doOpen, View doControl, View publicRow,
                                  View dccPlay, View llControlPlay, View dccShare, View doLookOpenLog,
                                  boolean isSmartLock, boolean isInfra) {
        // Offline: the four always-present actions become unclickable, and the optional rows shown
        // below stay visible but unclickable.
        if (status == 0) {
            dcSet.setClickable(false);
            dcInterview.setClickable(false);
            dcCue.setClickable(false);
            dcCall.setClickable(false);
            if (doOpen != null) {
                doOpen.setClickable(false);
            }
            ToastLog.logDebug(TAG, "当前状态:", roleId);

            if (doMonitoring != null) {
                // Monitoring shows only for smart locks with roles 66, 65, 73 and 64. It is hidden
                // for other smart locks and for all non-lock devices.
                if (isSmartLock) {
                    if (roleId == 66 ||
                            roleId == 65 ||
                            roleId == 73
                            || roleId == 64) {
                        doMonitoring.setVisibility(View.VISIBLE);
                        doMonitoring.setClickable(false);
                    } else {
                        doMonitoring.setVisibility(View.GONE);
                    }

                } else {
                    doMonitoring.setClickable(false);
                    doMonitoring.setVisibility(View.GONE);
                }
            }

            if (doControl != null) {

                // Offline control list. It equals the online list plus 1008, 1011, 1012, 1022 and
                // 1023, which therefore show an unclickable control when offline and no control
                // when online.
                if (roleId == 37 ||
                        roleId == 64 ||
                        roleId == 66 ||
                        roleId == 73 ||
                        roleId == 65 ||
                        roleId == 69 ||
                        roleId == 71 ||
                        roleId == 56 ||
                        roleId == 49 ||
                        roleId == 43 ||
                        roleId == 63 ||
                        roleId == 45 ||
                        roleId == 51 ||
                        roleId == 52 ||
                        roleId == 48 ||
                        roleId == 46 ||
                        roleId == 1005 ||
                        roleId == 47 ||
                        roleId == 44 ||
                        roleId == 1011 ||
                        roleId == 1008 ||
                        roleId == 1023 ||
                        roleId == 1022 ||
                        roleId == 1012 ||
                        roleId == 1006 ||
                        roleId == 53 ||
                        roleId == 50 ||
                        roleId == 39 ||
                        roleId == 61 ||
                        roleId == 62 ||
                        roleId == 41) {
                    doControl.setVisibility(View.VISIBLE);
                    doControl.setClickable(false);
                } else {
                    doControl.setVisibility(View.GONE);
                }
            }
            if (publicRow != null) {
                // The public row uses the same role set online and offline; only clickability
                // follows status.
                if (roleId == 37 ||
                        roleId == 64 ||
                        roleId == 65 ||
                        roleId == 73 ||
                        roleId == 66 ||
                        roleId == 56 ||
                        roleId == 49 ||
                        roleId == 43 ||
                        roleId == 63 ||
                        roleId == 45 ||
                        roleId == 51 ||
                        roleId == 52 ||
                        roleId == 48 ||
                        roleId == 46 ||
                        roleId == 1005 ||
                        roleId == 47 ||
                        roleId == 39 ||
                        roleId == 61 ||
                        roleId == 62 ||
                        roleId == 41) {
                    publicRow.setVisibility(View.VISIBLE);
                    publicRow.setClickable(false);
                } else {
                    publicRow.setVisibility(View.GONE);
                }
            }
            if (dccPlay != null) {
                // Play uses the same role set in both states. Role 71 is handled after the hide,
                // so it ends up visible and clickable even when offline.
                if (roleId == 37 ||
                        roleId == 56 ||
                        roleId == 49 ||
                        roleId == 43 ||
                        roleId == 63 ||
                        roleId == 45 ||
                        roleId == 51 ||
                        roleId == 52 ||
                        roleId == 48 ||
                        roleId == 64 ||
                        roleId == 66 ||
                        roleId == 73 ||
                        roleId == 65 ||
                        roleId == 69 ||
                        roleId == 46 ||
                        roleId == 1005 ||
                        roleId == 47 ||
                        roleId == 39 ||
                        roleId == 61 ||
                        roleId == 62 ||
                        roleId == 41) {
                    dccPlay.setVisibility(View.VISIBLE);
                    dccPlay.setClickable(false);
                } else {
                    dccPlay.setVisibility(View.GONE);
                    if (roleId == 71) {
                        dccPlay.setVisibility(View.VISIBLE);
                        dccPlay.setClickable(true);
                    }
                }
            }
            if (llControlPlay != null) {
                llControlPlay.setVisibility(View.GONE);
            }
            if (dccShare != null) {
                // Share uses the same roles online and offline and stays clickable in both states.
                if (roleId == 34 ||
                        roleId == 38 ||
                        roleId == 58 ||
                        roleId == 1004 ||
                        roleId == 11000 ||
                        roleId == 11001 ||
                        roleId == 67 ||
                        roleId == 1007 ||
                        roleId == 42) {
                    dccShare.setVisibility(View.VISIBLE);
                    dccShare.setClickable(true);
                } else {
                    dccShare.setVisibility(View.GONE);
                }
            }
            if (doLookOpenLog != null) {
                // Both branches hide the open-log view; only the clickable flag is set differently
                // for 1004, 1007, 11000 and 11001.
                if (roleId == 1004 ||
                        roleId == 11001 ||
                        roleId == 11000 ||
                        roleId == 1007) {
                    doLookOpenLog.setVisibility(View.GONE);
                    doLookOpenLog.setClickable(false);
                } else {
                    doLookOpenLog.setVisibility(View.GONE);
                }
            }

            // Runs after the per-view blocks and overrides them: these roles lose interview, cue,
            // call, monitoring, open and play, and the next group loses only interview. The online
            // version of this block lists fewer roles.
            if (roleId == 44 ||
                    roleId == 1006 ||
                    roleId == 50 ||
                    roleId == 53 ||
                    roleId == 1011 ||
                    roleId == 1008 ||
                    roleId == 1023 ||
                    roleId == 1022 ||
                    roleId == 1012) {
                dcInterview.setVisibility(View.GONE);
                dcCue.setVisibility(View.GONE);
                dcCall.setVisibility(View.GONE);
                doMonitoring.setVisibility(View.GONE);
                doOpen.setVisibility(View.GONE);
                dccPlay.setVisibility(View.GONE);

            } else if (roleId == 1004 ||
                    roleId == 1007 ||
                    roleId == 11001 ||
                    roleId == 11000 ||
                    roleId == 58) {
                dcInterview.setVisibility(View.GONE);
            }
            // The offline badge is shown here and hidden at the end of the online branch.
            iv_device_offline.setVisibility(View.VISIBLE);
        } else {
            // Online mirrors the offline branch with clickable views, using the same role lists
            // except the differences noted for doControl and for the closing role block.
            dcSet.setClickable(true);
            dcInterview.setClickable(true);
            dcCue.setClickable(true);
            dcCall.setClickable(true);
            if (doOpen != null) {
                doOpen.setClickable(true);
            }
            ToastLog.logDebug(TAG, "当前状态:", roleId);

            if (doMonitoring != null) {
                if (isSmartLock) {
                    if (roleId == 66 ||
                            roleId == 65 ||
                            roleId == 73 ||
                            roleId == 64) {
                        doMonitoring.setVisibility(View.VISIBLE);
                        doMonitoring.setClickable(true);
                    } else {
                        doMonitoring.setVisibility(View.GONE);
                    }
                } else {
                    doMonitoring.setClickable(false);
                    doMonitoring.setVisibility(View.GONE);
                }
            }

            if (doControl != null) {
                if (roleId == 37 || roleId == 56 || roleId == 49 ||
                        roleId == 64 || roleId == 65 ||
                        roleId == 69 || roleId == 73 || roleId == 71 ||
                        roleId == 66 || roleId == 43 || roleId == 63 || roleId == 45 || roleId == 51 || roleId == 52 || roleId == 48 || roleId == 46
                        || roleId == 44 || roleId == 1006 || roleId == 53 || roleId == 50 || roleId == 1005 || roleId == 47 || roleId == 39 || roleId == 61 || roleId == 62 || roleId == 41) {
                    doControl.setVisibility(View.VISIBLE);
                    doControl.setClickable(true);
                } else {
                    doControl.setVisibility(View.GONE);
                }
            }
            if (publicRow != null) {
                if (roleId == 37 || roleId == 56 || roleId == 49
                        || roleId == 64 || roleId == 65
                        || roleId == 66 || roleId == 73 || roleId == 43 || roleId == 63 || roleId == 45 || roleId == 51 || roleId == 52 || roleId == 48 || roleId == 46 || roleId == 1005 || roleId == 47 || roleId == 39 || roleId == 61 || roleId == 62
                        || roleId == 41) {
                    publicRow.setVisibility(View.VISIBLE);
                    publicRow.setClickable(true);
                } else {
                    publicRow.setVisibility(View.GONE);
                }
            }
            if (dccPlay != null) {
                if (roleId == 37 || roleId == 56 || roleId == 49
                        || roleId == 43 || roleId == 63 || roleId == 45 || roleId == 51 || roleId == 52 || roleId == 48 || roleId == 46 || roleId == 1005 || roleId == 47 || roleId == 39 || roleId == 61 || roleId == 62 || roleId == 41
                        || roleId == 64 || roleId == 66 || roleId == 73 || roleId == 65 || roleId == 69
                ) {
                    dccPlay.setVisibility(View.VISIBLE);
                    dccPlay.setClickable(true);
                } else {
                    dccPlay.setVisibility(View.GONE);
                    if (roleId == 71) {
                        dccPlay.setVisibility(View.VISIBLE);
                        dccPlay.setClickable(true);
                    }
                }
            }
            if (llControlPlay != null) {
                llControlPlay.setVisibility(View.GONE);
            }
            if (dccShare != null) {
                if (roleId == 34 ||
                        roleId == 38 ||
                        roleId == 58 ||
                        roleId == 1004 ||
                        roleId == 11000 ||
                        roleId == 11001 ||
                        roleId == 1007 ||
                        roleId == 67 ||
                        roleId == 42) {
                    dccShare.setVisibility(View.VISIBLE);
                    dccShare.setClickable(true);
                } else {
                    dccShare.setVisibility(View.GONE);
                }
            }

            if (doLookOpenLog != null) {
                if (roleId == 1004 ||
                        roleId == 11001 ||
                        roleId == 11000 ||
                        roleId == 1007) {
                    doLookOpenLog.setVisibility(View.GONE);
                    doLookOpenLog.setClickable(true);
                } else {
                    doLookOpenLog.setVisibility(View.GONE);
                }
            }

            if (roleId == 44 ||
                    roleId == 1006 ||
                    roleId == 50 ||
                    roleId == 53) {
                dcInterview.setVisibility(View.GONE);
                dcCue.setVisibility(View.GONE);
                dcCall.setVisibility(View.GONE);
                doMonitoring.setVisibility(View.GONE);
                doOpen.setVisibility(View.GONE);
                dccPlay.setVisibility(View.GONE);

            } else if (roleId == 1004 ||
                    roleId == 11000 ||
                    roleId == 11001 ||
                    roleId == 1007 ||
                    roleId == 58) {
                dcInterview.setVisibility(View.GONE);
            }

            iv_device_offline.setVisibility(View.GONE);
        }
    }

    /**
     * batteryLevel must parse as an int, and levels 0 to 25 count as low. When isBatteryLow is
     * false, the icon becomes battery_normal whatever the level and the hint hides. When true, the
     * level icon stays, and the hint shows the low-battery text for levels 0 to 25 and the other
     * hint otherwise. Example: "20" with isBatteryLow true gives icon 2 and the low-battery hint.
     */
    public void setBatteryIcon(ImageView batteryIconView, TextView lowBatteryHint, String batteryLevel, boolean isBatteryLow) {
        int batteryIcon;

        int isLowLevel = 0;
        int devBattery = Integer.parseInt(batteryLevel);
        if (devBattery == 0) {
            batteryIcon = R.drawable.e1pro_battery_1;
            isLowLevel = 1;

        } else if (devBattery > 0 && devBattery <= 25) {
            batteryIcon = R.drawable.e1pro_battery_2;
            isLowLevel = 1;

        } else if (devBattery > 25 && devBattery <= 50) {
            batteryIcon = R.drawable.e1pro_battery_3;

        } else if (devBattery > 50 && devBattery <= 75) {
            batteryIcon = R.drawable.e1pro_battery_4;

        } else if (devBattery > 75 && devBattery < 100) {
            batteryIcon = R.drawable.e1pro_battery_5;

        } else if (devBattery == 100) {
            batteryIcon = R.drawable.e1pro_battery_full;

        } else {
            batteryIcon = R.drawable.e1pro_battery_1;
        }
        if (isBatteryLow) {
            lowBatteryHint.setVisibility(View.VISIBLE);
            if (isLowLevel == 1) {
                // 低电量
                lowBatteryHint.setText(R.string.d1_lock_battery_ele_low_hint);
                lowBatteryHint.setTextColor(context.getResources().getColor(R.color.d1_ele_description_color));
            } else {
                lowBatteryHint.setText(R.string.d1_lock_power_dis_hint);
                lowBatteryHint.setTextColor(context.getResources().getColor(R.color.d1_battery_color));
            }

        } else {
            batteryIcon = R.drawable.e1pro_battery_normal;
            lowBatteryHint.setVisibility(View.GONE);
        }
        // The text size is set in every case, including when the hint is hidden.
        lowBatteryHint.setTextSize(12);
        batteryIconView.setImageResource(batteryIcon);
    }

    /**
     * Lays out a lock status card from the DeviceDetailsService record. With a record,
     * setBatteryIcon draws the battery, flagged low when getBatteryStatus is 7; online shows the
     * open or closed door label with bolt lines only when closed, and offline shows the
     * not-connected Wi-Fi label. Without a record, an empty battery shows, with a label chosen by
     * online status. Roles 11000 and 11001 always end with the door label hidden.
     */
    public void setDeviceStatusView(Context context, TabBuddyInfo buddyInfo,
                                    LinearLayout emDevNoStatus, LinearLayout lcLockState, TextView etvPower,
                                    ImageView svDevicePower, TextView etvPowerSave, TextView etvDoorStatus,
                                    View dividerLine, TextView mainBoltText, TextView backLockText) {
        if (buddyInfo != null) {
            String userName = buddyInfo.getUserName();
            String devId = buddyInfo.getBid();
            int buddyStatus = buddyInfo.getBuddyStatus();
            if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(devId)) {

                lcLockState.setVisibility(View.VISIBLE);

                DeviceDetailsInfo2 detailsInfo2 = DeviceDetailsService.getInstance().queryByBidAndUserName(devId, userName);

                // With a record the text power view hides and the icon view shows; without one
                // only the text view hides.
                if (detailsInfo2 != null) {
                    etvPower.setVisibility(View.GONE);
                    svDevicePower.setVisibility(View.VISIBLE);
                    int batteryStatus = detailsInfo2.getBatteryStatus();
                    // Status 7 is the only value treated as the low-battery flag here.
                    setBatteryIcon(svDevicePower, etvPowerSave, detailsInfo2.getBatteryLevel(), batteryStatus == 7); // 低电量指示
                    if (buddyStatus != 0) {

                        int doorStatus;
                        int doorStatusIcon;

                        int lockStatus = detailsInfo2.getLockState();
                        // Door state 0 is open and hides the divider and bolt lines. Any other
                        // value is closed and shows both bolt states, where 0 means unlocked for
                        // each.
                        if (lockStatus == 0) {
                            doorStatus = R.string.e1pro_door_open;
                            doorStatusIcon = R.drawable.e1pro_open_tag;

                            dividerLine.setVisibility(View.GONE);
                            mainBoltText.setVisibility(View.GONE);
                            backLockText.setVisibility(View.GONE);

                            etvDoorStatus.setTextColor(context.getResources().getColor(R.color.d1_no_con_color));
                        } else {
                            doorStatus = R.string.e1pro_door_closed;
                            doorStatusIcon = R.drawable.e1pro_close_tag;

                            int mainStatus = detailsInfo2.getMainBoltState();
                            int backStatus = detailsInfo2.getBackLockState();

                            dividerLine.setVisibility(View.VISIBLE);
                            mainBoltText.setVisibility(View.VISIBLE);
                            backLockText.setVisibility(View.VISIBLE);

                            int mainLockResId, mainLockStrRes;
                            if (mainStatus == 0) {
                                mainLockResId = R.drawable.e1pro_spring_bolt_unlock_tag;
                                mainLockStrRes = R.string.e1pro_main_spring_bolt_unlocked;
                            } else {
                                mainLockResId = R.drawable.e1pro_spring_bolt_tag;
                                mainLockStrRes = R.string.e1pro_main_spring_bolt_locked;
                            }
                            Drawable mainLockDrawable = context.getResources().getDrawable(mainLockResId);
                            mainLockDrawable.setBounds(0, 0, mainLockDrawable.getMinimumWidth(), mainLockDrawable.getMinimumHeight());
                            mainBoltText.setCompoundDrawables(mainLockDrawable, null, null, null);
                            mainBoltText.setText(mainLockStrRes);

                            int backLockResId, backLockStrRes;
                            if (backStatus == 0) {
                                backLockResId = R.drawable.e1pro_spring_bolt_unlock_tag;
                                backLockStrRes = R.string.e1pro_back_lock_unlocked;
                            } else {
                                backLockResId = R.drawable.e1pro_spring_bolt_tag;
                                backLockStrRes = R.string.e1pro_back_lock_locked;
                            }
                            Drawable backLockDrawable = context.getResources().getDrawable(backLockResId);
                            backLockDrawable.setBounds(0, 0, backLockDrawable.getMinimumWidth(), backLockDrawable.getMinimumHeight());
                            backLockText.setCompoundDrawables(backLockDrawable, null, null, null);
                            backLockText.setText(backLockStrRes);

                            etvDoorStatus.setTextColor(context.getResources().getColor(R.color.bind_lock_hint_font));
                        }
                        etvDoorStatus.setText(doorStatus);
                        Drawable drawable = context.getResources().getDrawable(doorStatusIcon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        etvDoorStatus.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        dividerLine.setVisibility(View.GONE);
                        mainBoltText.setVisibility(View.GONE);
                        backLockText.setVisibility(View.GONE);
                        etvDoorStatus.setText(R.string.d1_wifi_connect_model);
                        etvDoorStatus.setTextSize(14);
                        etvDoorStatus.setTextColor(context.getResources().getColor(R.color.d1_no_con_color));
                        Drawable drawable = context.getResources().getDrawable(R.drawable.e1pro_wifi_ununited_tag);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        etvDoorStatus.setCompoundDrawables(drawable, null, null, null);
                    }
                } else {
                    etvPower.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.GONE);
                    mainBoltText.setVisibility(View.GONE);
                    backLockText.setVisibility(View.GONE);
                    // Level "0" with the low flag off gives the normal icon and hides the hint, so
                    // a missing record shows no battery warning.
                    setBatteryIcon(svDevicePower, etvPowerSave, "0", false);
                    etvDoorStatus.setTextSize(14);
                    etvDoorStatus.setTextColor(context.getResources().getColor(R.color.d1_no_con_color));

                    if (buddyStatus == 0) {
                        int noConStatus = R.string.d1_wifi_connect_model;
                        etvDoorStatus.setText(noConStatus);
                        Drawable drawable = context.getResources().getDrawable(R.drawable.e1pro_wifi_ununited_tag);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        etvDoorStatus.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        int noConStatus = R.string.e1pro_door_open;
                        etvDoorStatus.setText(noConStatus);
                        Drawable drawable = context.getResources().getDrawable(R.drawable.e1pro_open_tag);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        etvDoorStatus.setCompoundDrawables(drawable, null, null, null);
                    }
                }
            } else {
                ToastLog.logDebug(TAG, " userName or lock_id is null... ");
            }

            // Runs even when the user name or device id was blank, so these roles always hide the
            // door label.
            if (buddyInfo.getRole() == 11000 || buddyInfo.getRole() == 11001) {
                etvDoorStatus.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Null info counts as offline; any non-zero buddy status counts as online.
     */
    public boolean isDeviceOnline(TabBuddyInfo buddyInfo) {
        return buddyInfo == null ? false : buddyInfo.getBuddyStatus() != 0;
    }

    /**
     * Device id comes first, matching queryByBidAndUserName.
     */
    public DeviceDetailsInfo2 getDetailsInfo(String devId, String userName) {
        return DeviceDetailsService.getInstance().queryByBidAndUserName(devId, userName);
    }

    /**
     * Renders the circular battery gauge. Level and charging state come from DeviceDetailsInfo for
     * the roles in isE6 and from DeviceDetailsInfo2 for the rest. A missing record reads as level
     * 0 with status 4, which is not a charging value for either group. Online, charging starts the
     * spinner, and otherwise the ring icon and color follow the level; offline, the spinner stops
     * and the ring hides. The percentage text or protectTag is set last.
     */
    public void setBatteryView(TabBuddyInfo buddyInfo, DeviceDetailsInfo2 detailsInfo2, DeviceDetailsInfo detailsInfo,
                               CircularProgressBar progressBar, ImageView imageView, TextView textView,
                               ImageView backgroundView, ImageView chargingImage, LinearLayout electricityLayout, TextView protectTag,
                               int roleId) {

        imageView.setVisibility(View.GONE);

        progressBar.setVisibility(View.VISIBLE);

        textView.setVisibility(View.VISIBLE);

        int batteryLevel;
        int batteryStatus;
        int e6Protect;

        // Membership here picks both the data source and the charging code: these roles are
        // charging when status is 1, the rest when it is 2.
        boolean isE6 = roleId == 37 ||
                roleId == 56 ||
                roleId == 64 ||
                roleId == 73 ||
                roleId == 66 ||
                roleId == 65 ||
                roleId == 49 ||
                roleId == 43 ||
                roleId == 63 ||
                roleId == 45 ||
                roleId == 68 ||
                roleId == 69 ||
                roleId == 71 ||
                roleId == 51 ||
                roleId == 52 ||
                roleId == 48 ||
                roleId == 46 ||
                roleId == 1005 ||
                roleId == 47 ||
                roleId == 39 ||
                roleId == 61 ||
                roleId == 41 ||
                roleId == 62;

        // For these roles a missing detailsInfo reads as 0% with status 4 and no power-save flag.
        if (isE6) {
            if (!EmptyChecker.isEmpty(detailsInfo)) {
                if (roleId == 68 || roleId == 69) {
                    textView.setVisibility(View.GONE);
                    // 上报电量档位，每档25
                    batteryLevel = detailsInfo.getBatLvl() * 25;
                    if (batteryLevel == 125) {
                        batteryStatus = 1;
                    } else {
                        batteryStatus = 4;
                    }
                    e6Protect = 0;
                } else if (roleId == 71) {
                    // Role 71 takes getVoltage as a decimal number truncated to an int, so "87.6"
                    // gives 87. Step 5 from getBatLvl marks charging. getVoltage must parse as a
                    // double.
                    batteryLevel = (int) Double.parseDouble(detailsInfo.getVoltage());
                    if (detailsInfo.getBatLvl() == 5) {
                        batteryStatus = 1;
                    } else {
                        batteryStatus = 4;
                    }
                    e6Protect = 0;
                } else {
                    // The other isE6 roles read level, charge state and the power-save flag
                    // directly. e6Protect is read only here, so it stays 0 for all other roles.
                    batteryLevel = detailsInfo.getBatLvl();
                    batteryStatus = detailsInfo.getChgStat();
                    e6Protect = detailsInfo.getWifiSavePower();
                    ToastLog.logInfo("battery:", " batteryStatus： ", batteryStatus);
                    ToastLog.logInfo("battery:", " batteryLevel： ", batteryLevel);
                }
            } else {
                batteryStatus = 4;
                batteryLevel = 0;
                e6Protect = 0;
            }
        } else {
            if (!EmptyChecker.isEmpty(detailsInfo2)) {
                batteryStatus = detailsInfo2.getBatteryStatus();
                // Integer.valueOf needs a decimal string; a blank or non-numeric level throws
                // NumberFormatException.
                batteryLevel = Integer.valueOf(detailsInfo2.getBatteryLevel());
                ToastLog.logDebug("battery:", " batteryStatus： ", batteryStatus);
                ToastLog.logDebug("battery:", " batteryLevel： ", batteryLevel);
            } else {
                ToastLog.logDebug("battery:", " deviceDetails is null... ");
                batteryStatus = 4;
                batteryLevel = 0;
            }
            e6Protect = 0;
        }

        ToastLog.logDebug("battery:", " batteryStatus： ", batteryStatus);
        ToastLog.logDebug("battery:", " batteryLevel： ", batteryLevel);

        // Online state comes from buddyInfo's status, and a null buddyInfo counts as offline.
        boolean isOnline = isDeviceOnline(buddyInfo);
        if (isOnline) {
            int chargeColor = Color.rgb(92, 167, 4);
            boolean isCharging;
            if (isE6) {
                isCharging = batteryStatus == 1;
                if (isCharging) {
                    ToastLog.logInfo("battery:", " 充电中... ");
                } else {
                    ToastLog.logInfo("battery:", " 未充电或者电量已经充满1... ");
                }
            } else {
                isCharging = batteryStatus == 2;
            }

            if (isCharging) {
                startChargingAnimation(chargeColor, progressBar, textView, backgroundView, chargingImage, electricityLayout);
            } else {
                stopAnimation(chargingImage);

                int batteryResId;

                int textColorResId = chargeColor;
                // These roles use 10-wide bands: 0 to 9 and 10 to 19 use icons 1 and 2 in red,
                // then icons 3, 4 and 5, with 50 to 100 full and anything else icon 1 in green.
                // Example: 15 gives icon 2 in red.
                if (roleId == 44 ||
                        roleId == 1006 ||
                        roleId == 50 ||
                        roleId == 53 ||
                        roleId == 1008 ||
                        roleId == 1023 ||
                        roleId == 1022 ||
                        roleId == 1011 ||
                        roleId == 1012) {

                    if (batteryLevel >= 0 && batteryLevel <= 9) {
                        batteryResId = R.drawable.e1pro_battery_1;
                        textColorResId = Color.rgb(246, 49, 73);
                    } else if (batteryLevel >= 10 && batteryLevel <= 19) {
                        batteryResId = R.drawable.e1pro_battery_2;
                        textColorResId = Color.rgb(246, 49, 73);
                    } else if (batteryLevel >= 20 && batteryLevel <= 29) {
                        batteryResId = R.drawable.e1pro_battery_3;
                    } else if (batteryLevel >= 30 && batteryLevel <= 39) {
                        batteryResId = R.drawable.e1pro_battery_4;
                    } else if (batteryLevel >= 40 && batteryLevel <= 49) {
                        batteryResId = R.drawable.e1pro_battery_5;
                    } else if (batteryLevel >= 50 && batteryLevel <= 100) {
                        batteryResId = R.drawable.e1pro_battery_full;
                    } else {
                        batteryResId = R.drawable.e1pro_battery_1;
                    }
                } else if (roleId == 68 || roleId == 69) {
                    if (batteryLevel >= 0 && batteryLevel < 25) {
                        batteryResId = R.drawable.e1pro_battery_2;
                        textColorResId = Color.rgb(246, 49, 73);
                    } else if (batteryLevel >= 25 && batteryLevel < 50) {
                        batteryResId = R.drawable.e1pro_battery_3;
                    } else if (batteryLevel >= 50 && batteryLevel < 75) {
                        batteryResId = R.drawable.e1pro_battery_4;
                    } else if (batteryLevel >= 75 && batteryLevel < 100) {
                        batteryResId = R.drawable.e1pro_battery_4;
                    } else if (batteryLevel >= 100 && batteryLevel <= 125) {
                        batteryResId = R.drawable.e1pro_battery_full;
                    } else {
                        batteryResId = R.drawable.e1pro_battery_2;
                    }
                    backgroundView.setBackgroundResource(batteryResId);
                } else {
                    // The remaining roles use 25-wide bands: 0 and 1 to 25 use icons 1 and 2 in
                    // red, up to 99 icons 3 to 5, exactly 100 is full, and anything else is icon 1
                    // in green.
                    if (batteryLevel == 0) {
                        batteryResId = R.drawable.e1pro_battery_1;
                        textColorResId = Color.rgb(246, 49, 73);
                    } else if (batteryLevel > 0 && batteryLevel <= 25) {
                        batteryResId = R.drawable.e1pro_battery_2;
                        textColorResId = Color.rgb(246, 49, 73);
                    } else if (batteryLevel > 25 && batteryLevel <= 50) {
                        batteryResId = R.drawable.e1pro_battery_3;
                    } else if (batteryLevel > 50 && batteryLevel <= 75) {
                        batteryResId = R.drawable.e1pro_battery_4;
                    } else if (batteryLevel > 75 && batteryLevel < 100) {
                        batteryResId = R.drawable.e1pro_battery_5;
                    } else if (batteryLevel == 100) {
                        batteryResId = R.drawable.e1pro_battery_full;
                    } else {
                        batteryResId = R.drawable.e1pro_battery_1;
                    }
                }
                textView.setTextColor(textColorResId);

                backgroundView.setBackgroundResource(batteryResId);
                progressBar.setVisibility(View.VISIBLE);
                electricityLayout.setVisibility(View.VISIBLE);
            }
        } else {
            stopAnimation(chargingImage);
            // Offline, these roles keep a battery icon in 10-wide bands and 68, 69 and 71 keep one
            // in step bands. Role 46 shows the power-save tag when e6Protect is 1 and otherwise
            // hides the battery area, and every other role hides it. INVISIBLE keeps the space the
            // area takes.
            if (roleId == 44 || roleId == 1011 ||
                    roleId == 1008 ||
                    roleId == 1023 ||
                    roleId == 1022 ||
                    roleId == 1012 ||
                    roleId == 1006 || roleId == 53 || roleId == 50) {
                electricityLayout.setVisibility(View.VISIBLE);
                backgroundView.setBackgroundResource(batteryLevel >= 0 && batteryLevel <= 9 ? R.drawable.e1pro_battery_1 :
                        batteryLevel >= 10 && batteryLevel <= 19 ? R.drawable.e1pro_battery_2 :
                                batteryLevel >= 20 && batteryLevel <= 29 ? R.drawable.e1pro_battery_3 :
                                        batteryLevel >= 30 && batteryLevel <= 39 ? R.drawable.e1pro_battery_4 :
                                                batteryLevel >= 40 && batteryLevel <= 49 ? R.drawable.e1pro_battery_5 :
                                                        batteryLevel >= 50 && batteryLevel <= 100 ? R.drawable.e1pro_battery_full : R.drawable.e1pro_battery_1);
            } else if (roleId == 68 || roleId == 69 || roleId == 71) {
                backgroundView.setBackgroundResource(batteryLevel >= 0 && batteryLevel < 25 ? R.drawable.e1pro_battery_2 :
                        batteryLevel >= 25 && batteryLevel < 50 ? R.drawable.e1pro_battery_3 :
                                batteryLevel >= 50 && batteryLevel < 75 ? R.drawable.e1pro_battery_4 :
                                        batteryLevel >= 75 && batteryLevel < 100 ? R.drawable.e1pro_battery_4 :
                                                batteryLevel >= 100 && batteryLevel <= 125 ? R.drawable.e1pro_battery_full : R.drawable.e1pro_battery_2);
            } else if (roleId == 46) {
                if (e6Protect == 1) {
                    backgroundView.setBackgroundResource(R.drawable.power_save_tag);
                } else {
                    electricityLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                electricityLayout.setVisibility(View.INVISIBLE);
            }
            // The ring is hidden for every offline role, including those that keep a battery icon.
            progressBar.setVisibility(View.GONE);
        }

        // 设置电量百分比
        progressBar.setProgress(batteryLevel);

        // The H5-class roles show the protectTag view instead of a percentage. The "$" in the string
        // resource is replaced with the level.
        if (roleId != 44 && roleId != 1006 && roleId != 1008 && roleId != 1023 && roleId != 1022
                && roleId != 1011 && roleId != 1012 && roleId != 50 && roleId != 53) {
            protectTag.setVisibility(View.GONE);
            String lcDvBelectricity = context.getString(R.string.fragment_device_item_battery_value).replace("$", String.valueOf(batteryLevel));
            // t21 保护模式下离线时显示省电运行提示
            if (roleId == 46 && e6Protect == 1 && !isDeviceOnline(buddyInfo)) {
                lcDvBelectricity = context.getString(R.string.e6_save_ele_run_hint);
                textView.setTextColor(Color.rgb(102, 102, 102));
            }
            textView.setText(lcDvBelectricity);
        } else {
            textView.setVisibility(View.GONE);
            protectTag.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the device picture from the role, then its alpha. Most roles pick between two
     * drawables; 47, the 1005 group, 1003, 1004 and 1007 ask the preview helpers; unknown roles
     * load a remote image from per-device or fallback URLs. Built-in icons are applied as the
     * background. isDefImage keeps alpha at 1 for images that already show state; otherwise
     * offline devices are drawn at half alpha.
     */
    public void setDeviceImage(TabBuddyInfo buddyInfo, ImageView imageView,
                                View deviceStatus, boolean isOnline, int devType, int subState) {
        // Hidden first, so only role 33 online turns it back on.
        deviceStatus.setVisibility(View.GONE);
        if (EmptyChecker.isEmpty(buddyInfo)) {
            ToastLog.logDebug(TAG, " setDeviceImage() buddyInfo is null... ");

            return;
        }

        String devId = buddyInfo.getBid();
        int roleId = buddyInfo.getRole();
        int devStatus = buddyInfo.getDevice_class();

        // 为 true 时不按在线状态设置透明度
        boolean isDefImage = false;
        // 为 true 时已加载网络图片，不设置背景
        boolean isDevImage = false;
        int resId = 0;
        switch (roleId) {
            case 3:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_r20;
                } else {
                    resId = R.drawable.ic_devices_r20_offline;
                }
                break;
            case 5:
            case 6:
            case 22:
            case 31:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_r22;
                } else {
                    resId = R.drawable.ic_devices_r22_offline;
                }
                break;
            case 7:
            case 8:
            case 10:
            case 13:
            case 15:
            case 16:
            case 17:
            case 25:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_r21;
                } else {
                    resId = R.drawable.ic_devices_r21_offline;
                }
                break;
            case 24:
            case 29:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_r21_1s;
                } else {
                    resId = R.drawable.ic_devices_r21_1s_offline;
                }
                break;
            case 9: // c01
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_c01;
                } else {
                    resId = R.drawable.ic_devices_c01_offline;
                }
                break;
            case 11:
            case 18:
            case 21:
            case 32:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_r26;
                } else {
                    resId = R.drawable.ic_devices_r26_offline;
                }
                break;
            case 26:
            case 30:
            case 35:
            case 36:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_a29;
                } else {
                    resId = R.drawable.ic_devices_a29_offline;
                }
                break;
            case 39:
            case 61:
            case 65:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_a27;
                } else {
                    resId = R.drawable.ic_devices_a27_offline;
                }
                break;
            case 27:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_m1;
                } else {
                    resId = R.drawable.ic_devices_m1_offline;
                }
                break;
            case 33:
                if (!isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_m1_offline;
                } else {
                    deviceStatus.setVisibility(View.VISIBLE);
                    resId = R.drawable.ic_devices_m1;
                }
                break;
            case 34:
            case 38:
            case 42:
            case 67:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_s1;
                } else {
                    resId = R.drawable.ic_devices_s1_offline;
                }
                break;
            case 1006:
            case 44:
            case 50:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_h5;
                } else {
                    resId = R.drawable.ic_devices_h5_save_mode;
                }
                isDefImage = true;
                break;
            case 53:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_h7;
                } else {
                    resId = R.drawable.ic_devices_h7_save_mode;
                }
                isDefImage = true;
                break;
            case 37:
            case 49:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_t1;
                } else {
                    resId = R.drawable.ic_devices_t1_offline;
                }
                break;
            case 43:
            case 48:
            case 56:
            case 63:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_jd1;
                } else {
                    resId = R.drawable.ic_devices_jd1_offline;
                }
                break;

            case 51:
            case 45:
            case 52:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_ce200;
                } else {
                    resId = R.drawable.ic_devices_ce200_offline;
                }
                break;
            case 47:
                resId = getD3nDevPreviewRes(buddyInfo);
                isDefImage = true;
                break;
            case 1023:
            case 1022:
            case 1011:
            case 1012:
            case 1005:
            case 1008:
                resId = getE6DevPreviewRes(buddyInfo);
                isDefImage = true;
                break;
            case 46: // t21
                resId = R.drawable.ic_devices_t21;
                // For role 46, devType 1 selects the save-mode image when offline and keeps full
                // alpha. Other devType values use the ordinary offline image and half alpha.
                if (devType == 1) {
                    if (!isDeviceOnline(buddyInfo)) {
                        resId = R.drawable.ic_devices_t21_save_mode;
                    }
                    isDefImage = true;
                } else {
                    if (!isDeviceOnline(buddyInfo)) {
                        resId = R.drawable.ic_devices_t21_offline;
                    }
                }
                break;
            case 41:
            case 62:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_r27;
                } else {
                    resId = R.drawable.ic_devices_r27_offline;
                }
                break;
            case 64:
            case 73:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.drawable.ic_devices_t3;
                } else {
                    resId = R.drawable.ic_devices_t3_offline;
                }
                break;
            case 66:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.mipmap.index_ce100;
                } else {
                    resId = R.mipmap.index_ce100_offline;
                }
                break;
            case 71:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.mipmap.index_a26;
                } else {
                    resId = R.mipmap.index_a26_offline;
                }
                break;
            case 68:
            case 69:
                if (isDeviceOnline(buddyInfo)) {
                    resId = R.mipmap.index_r300;
                } else {
                    resId = R.mipmap.index_r300_offline;
                }
                break;
            case 1003: // e1pro
                // isOnline goes in as the _mult selector; the helper takes the actual online state
                // from buddyInfo.
                resId = getE1ProDevPreviewRes(buddyInfo, isOnline);
                break;
            case 1004:
                resId = getD1DevPreviewRes(buddyInfo);
                break;
            case 1007:
                resId = getD1nDevPreviewRes(buddyInfo);
                break;
            case 11000:
            case 11001:
                resId = isDeviceOnline(buddyInfo) ?
                        R.drawable.ic_devices_door_close :
                        R.drawable.ic_devices_door_offline;
                break;
            default:
                // Per-device image URLs cached under "online"+devId and "offline"+devId are used
                // for this device when present. Otherwise the values set through setDevImgUrl
                // are used.
                SecurePrefs preferences = this.preferences;
                String devImgUrl = this.devImgUrl;
                String offlineImgUrl = this.offlineImgUrl;
                if (preferences != null &&
                        StringUtils.isNotBlank(devId)) {
                    // The keys are "online" and "offline" followed by the device id, such as
                    // "onlineABC" for device ABC.
                    String devSysImg = preferences.getStringOr("online" + devId, null);
                    String devSysImgOffline = preferences.getStringOr("offline" + devId, null);

                    if (StringUtils.isNotBlank(devSysImg)) {
                        devImgUrl = devSysImg;
                    }
                    if (StringUtils.isNotBlank(devSysImgOffline)) {
                        offlineImgUrl = devSysImgOffline;
                    }
                } else {
                    ToastLog.logDebug(TAG, " 获取已缓存数据失败 有数据为空  ");
                }

                if (isDeviceOnline(buddyInfo)) {
                    // With a URL the placeholder is only the foreground until Glide replaces it,
                    // and isDevImage skips the background. Without a URL the placeholder is set as
                    // both foreground and background.
                    resId = R.drawable.dev_online_placeholder;
                    if (StringUtils.isNotBlank(devImgUrl)) {
                        imageView.setImageResource(R.drawable.dev_online_placeholder);
                        loadDevImg(devImgUrl, imageView, true);
                        isDevImage = true;
                        isDefImage = true;
                    } else {
                        imageView.setImageResource(R.drawable.dev_online_placeholder);
                    }
                } else {
                    resId = R.drawable.dev_offline_placeholder;
                    if (StringUtils.isNotBlank(offlineImgUrl)) {
                        imageView.setImageResource(R.drawable.dev_offline_placeholder);
                        loadDevImg(offlineImgUrl, imageView, false);
                        isDevImage = true;
                        isDefImage = true;
                    } else {
                        imageView.setImageResource(R.drawable.dev_offline_placeholder);
                    }
                }
                break;
        }

        // Built-in icons go on the background; setDevImage clears both background and foreground
        // before setting its own icon.
        if (!isDevImage) {
            imageView.setBackgroundResource(resId);
        }

        // isDefImage is also set for remote images, so this full alpha replaces the half alpha
        // that loadDevImg gave an offline image.
        if (isDefImage) {
            imageView.setAlpha(1f);
        } else {
            if (isDeviceOnline(buddyInfo)) {
                imageView.setAlpha(1f);
            } else {
                imageView.setAlpha(0.5f);
            }
        }
    }

    /**
     * Every path hides deviceCallLayout. Roles 64, 65, 66 and 73 stop there. 6, 10 and 22 get the
     * bound lock icon when lockInfo is non-null, else the unbound one; 47, 1004, 1005, 1007, 11000
     * and 11001 always get the bound icon; all of these set a weight sum of 2. buddyInfo must be
     * non-null.
     */
    public void setDeviceLayout(TabBuddyInfo buddyInfo, TabInfoBundle lockInfo,
                                LinearLayout setLayout, LinearLayout deviceCallLayout,
                                ImageView dvDetailsLock, boolean deviceInfoExistence) {

        int roleId = buddyInfo.getRole();

        // These four roles return before the lock icon or the weight sum is touched.
        if (roleId == 64 || roleId == 65 || roleId == 66 || roleId == 73) {
            deviceCallLayout.setVisibility(View.GONE);
            return;
        }

        switch (roleId) {
            case 6:
            case 10:
            case 22:
                dvDetailsLock.setBackgroundResource(lockInfo != null ?
                        R.drawable.icon_mainfragment_openlock_bind :
                        R.drawable.icon_mainfragment_openlock_unbind);
                deviceCallLayout.setVisibility(View.GONE);
                setLayout.setWeightSum(2.0f);
                return;
            case 47:
            case 1004: // d1n
            case 1005:
            case 1007:
            case 11000:
            case 11001:
                dvDetailsLock.setBackgroundResource(R.drawable.icon_mainfragment_openlock_bind);
                deviceCallLayout.setVisibility(View.GONE);
                setLayout.setWeightSum(2.0f);
                return;
            default:
                break;
        }

        // 27 and 33 use a weight sum of 1 and the others 2. The lock icon is changed here only
        // when deviceInfoExistence is true.
        if (roleId == 27 || roleId == 33) {
            deviceCallLayout.setVisibility(View.GONE);
            setLayout.setWeightSum(1.0f);
        } else {
            if (deviceInfoExistence) {
                dvDetailsLock.setBackgroundResource(R.drawable.icon_mainfragment_openlock_unbind);
                deviceCallLayout.setVisibility(View.GONE);
                setLayout.setWeightSum(2.0f);
            } else {
                deviceCallLayout.setVisibility(View.GONE);
                setLayout.setWeightSum(2.0f);
            }
        }

    }

    /**
     * Builds the infrared status line. Without buddyInfo, the role defaults to 5 with status 0 and
     * no device id. Roles in the first list read PIR state, lock state and the power-save flag
     * from DeviceDetailsInfo. The others read the DeviceDetailsInfo2 alarm flag, except the 44
     * group, which reads getAlarmEnable from AlarmSettingsService. A value of 1 counts as on.
     */
    public void setPirText(TabBuddyInfo buddyInfo, DeviceDetailsInfo detailsInfo,
                           DeviceDetailsInfo2 detailsInfo2, TextView infraredStatus) {
        String devId = null;
        int devType = 5;
        int buddyStatus = 0;
        if (!EmptyChecker.isEmpty(buddyInfo)) {
            devId = buddyInfo.getBid();
            devType = buddyInfo.getRole();
            buddyStatus = buddyInfo.getBuddyStatus();
        }
        int lockState = -1;
        int devInfPir = 0;

        int protect = -1;
        if (devType == 28 ||
                devType == 37 ||
                devType == 64 ||
                devType == 73 ||
                devType == 65 ||
                devType == 66 ||
                devType == 56 ||
                devType == 49 ||
                devType == 43 ||
                devType == 63 ||
                devType == 45 ||
                devType == 51 ||
                devType == 52 ||
                devType == 48 ||
                devType == 46 ||
                devType == 1005 ||
                devType == 47 ||
                devType == 39 ||
                devType == 61 ||
                devType == 62 ||
                devType == 41) {
            if (!EmptyChecker.isEmpty(detailsInfo)) {
                devInfPir = detailsInfo.getPirStat();
                lockState = detailsInfo.getLockState();
                protect = detailsInfo.getWifiSavePower();
            }
        } else {
            if (!EmptyChecker.isEmpty(detailsInfo2)) {
                if (devType == 44 ||
                        devType == 1006 ||
                        devType == 50 ||
                        devType == 53 ||
                        devType == 1011 ||
                        devType == 1008 ||
                        devType == 1023 ||
                        devType == 1022 ||
                        devType == 1012) {
                    // Keyed by device id only, not by user.
                    DeviceAlarmSettings deviceAlarmSettings = AlarmSettingsService.getInstance().queryByBid(devId);
                    if (!EmptyChecker.isEmpty(deviceAlarmSettings)) {
                        devInfPir = deviceAlarmSettings.getAlarmEnable();
                    }
                } else {
                    devInfPir = detailsInfo2.getAlarm();
                }
            }
        }
        String lcDvInfPir = context.getString(R.string.fragment_device_item_pir_value);
        int lockStatusLayout;
        // Roles 8 and 15 show the not-supported text. The 44 group formats on or off and hides the
        // view when off. 71, 68, 69, 11000 and 11001 hide the view, and the unformatted template
        // is still set as its text below. Every other role formats on or off.
        if (devType == 8 || devType == 15) {
            lcDvInfPir = context.getString(R.string.fragment_device_item_pir_notsupport);
        } else if (devType == 44 ||
                devType == 50 ||
                devType == 53 ||
                devType == 1006 ||
                devType == 1008 ||
                devType == 1011 ||
                devType == 1012 ||
                devType == 1022 ||
                devType == 1023) {
            if (devInfPir == 1) {
                lockStatusLayout = R.string.fragment_device_item_pir_open;
                infraredStatus.setVisibility(View.VISIBLE);
            } else {
                lockStatusLayout = R.string.fragment_device_item_pir_close;
                infraredStatus.setVisibility(View.GONE);
            }
            // StringUtils2.format combines the fragment_device_item_pir_value template with the on
            // or off word.
            lcDvInfPir = StringUtils2.format(lcDvInfPir, context.getString(lockStatusLayout));
        } else if (devType == 71 ||
                devType == 68 ||
                devType == 69 ||
                devType == 11000 ||
                devType == 11001) {
            infraredStatus.setVisibility(View.GONE);
        } else {
            if (devInfPir == 1) {
                lockStatusLayout = R.string.fragment_device_item_pir_open;
            } else {
                lockStatusLayout = R.string.fragment_device_item_pir_close;
            }
            lcDvInfPir = StringUtils2.format(lcDvInfPir, context.getString(lockStatusLayout));
        }

        // 47 and the 1005 group show the power-saving hint at 14sp when lock state is 0, the
        // power-save flag is 1 and the device is offline, and the PIR text at 12sp otherwise.
        // Every other role uses 16sp.
        if (devType == 47 ||
                devType == 1005 ||
                devType == 1008 ||
                devType == 1022 ||
                devType == 1023 ||
                devType == 1011 ||
                devType == 1012) {
            if (lockState == 0 && protect == 1 && buddyStatus == 0) {
                infraredStatus.setTextSize(14);
                infraredStatus.setText(R.string.e6_open_power_saving_hint);
            } else {
                infraredStatus.setTextSize(12);
                infraredStatus.setText(lcDvInfPir);
            }
        } else {
            infraredStatus.setTextSize(16);
            infraredStatus.setText(lcDvInfPir);
        }
    }

    /**
     * Blocks the calling thread until Glide has the file on disk. Glide rejects get on the main
     * thread, so call this from a background thread. Integer.MIN_VALUE for both sizes asks for the
     * original image. Returns the cached file's absolute path, or null when the wait is
     * interrupted or the download fails.
     */
    public String getCachedImagePath(String devOnLineImgUrl) {
        String glideCachePath = null;
        Future future =
                Glide.with(context)
                        .load(devOnLineImgUrl)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        try {
            // The cast holds because downloadOnly yields a future of File.
            File cacheFile = (File) future.get();
            glideCachePath = cacheFile.getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return glideCachePath;
    }

    /**
     * Dims the share row to half alpha when getIsShare is 1 or getShare is 0, otherwise restores
     * full alpha; the icon is the same in every case. Null info leaves both views unchanged.
     */
    public void setShareView(TabBuddyInfo buddyInfo, LinearLayout shareView, ImageView mineShare) {
        if (buddyInfo != null) {
            int isPart = buddyInfo.getIsShare();
            int shareState = buddyInfo.getShare();

            shareView.setAlpha(1f);
            int shareResourceId = R.drawable.icon_mainfragment_share;
            if (isPart == 1) {
                shareView.setAlpha(0.5f);
            } else if (shareState == 0) {
                shareView.setAlpha(0.5f);
            }
            mineShare.setBackgroundResource(shareResourceId);
        }
    }

    /**
     * Fills the Wi-Fi, battery and door lines from the LockDetailsService record: getSequence is
     * the Wi-Fi state, getWarnCount the battery level, getPageNo the door, and getPageSize and
     * getAlarmCount the two bolts. Missing info, a blank user name or id, or no record leaves the
     * views as they were, apart from the two hidden at the start.
     */
    public void setE1ProWifiStatus(Context context, TabBuddyInfo buddyInfo,
                                   LinearLayout llDeviceWifiStatus, TextView tvWifiStatus, ImageView svDevicePower,
                                   TextView etvWifiStatus, LinearLayout lcLockState, ImageView lockPowerIcon,
                                   TextView etvPower, TextView etvDoorStatus, TextView mainBoltText, TextView backLockText) {
        String deviceName, devId;
        int buddyStatus;

        tvWifiStatus.setVisibility(View.GONE);
        etvPower.setVisibility(View.GONE);

        if (!EmptyChecker.isEmpty(buddyInfo)) {
            deviceName = buddyInfo.getUserName();
            devId = buddyInfo.getBid();
            buddyStatus = buddyInfo.getBuddyStatus();

            if (StringUtils.isNotBlank(deviceName) && StringUtils.isNotBlank(devId)) {
                E1ProDetailsInfo e1ProDetailsInfo = LockDetailsService.getInstance().queryByNameLockId(deviceName, devId);

                if (e1ProDetailsInfo != null) {
                    int wifiType = e1ProDetailsInfo.getSequence();

                    // 0 表示wifi未连接
                    int enabledStatus = 1;
                    int enableStatusStr;

                    int wifiIcon;
                    // Wi-Fi 0 is the not-connected state. 1 and 2 pick their own text and icon,
                    // and any other value is shown like 1.
                    switch (wifiType) {
                        case 0:
                            enabledStatus = 0;
                            enableStatusStr = R.string.d1_wifi_connect_model;
                            wifiIcon = R.drawable.e1pro_wifi_ununited_tag;
                            break;
                        case 1:
                            enableStatusStr = R.string.e1_wifi_con_status_one;
                            wifiIcon = R.drawable.e1pro_wifi_connect_tag;
                            break;
                        case 2:
                            enableStatusStr = R.string.e1_wifi_con_status_two;
                            wifiIcon = R.drawable.e1pro_wifi_use_tag;
                            break;
                        default:
                            enableStatusStr = R.string.e1_wifi_con_status_one;
                            wifiIcon = R.drawable.e1pro_wifi_connect_tag;
                            break;
                    }

                    etvWifiStatus.setVisibility(View.VISIBLE);
                    etvWifiStatus.setText(enableStatusStr);
                    etvWifiStatus.setTextColor(context.getResources().getColor(R.color.d1_battery_color));

                    // Offline, the door and bolt lines hide. With Wi-Fi 0 the Wi-Fi icon still
                    // shows; with any other Wi-Fi value the text switches to the offline label in
                    // a different color and the icon view hides.
                    if (buddyStatus == 0) {
                        etvDoorStatus.setVisibility(View.GONE);
                        mainBoltText.setVisibility(View.GONE);
                        backLockText.setVisibility(View.GONE);

                        if (enabledStatus == 0) {
                            etvWifiStatus.setTextSize(12);
                            svDevicePower.setImageResource(wifiIcon);
                            lcLockState.setVisibility(View.GONE);
                        } else {
                            enableStatusStr = R.string.device_offline;
                            etvWifiStatus.setTextSize(14);
                            etvWifiStatus.setText(enableStatusStr);
                            etvWifiStatus.setTextColor(context.getResources().getColor(R.color.textCauseColor));

                            svDevicePower.setVisibility(View.GONE);
                            lcLockState.setVisibility(View.GONE);
                        }
                    } else {
                        etvWifiStatus.setTextSize(12);
                        svDevicePower.setImageResource(wifiIcon);
                        lockPowerIcon.setVisibility(View.VISIBLE);
                        lcLockState.setVisibility(View.VISIBLE);

                        // The battery bands match setDeviceBattery: 0 is icon 1, 1 to 25 icon 2,
                        // then icons 3 to 5 up to 99, exactly 100 full, and anything else icon 1.
                        int batteryLevel = e1ProDetailsInfo.getWarnCount();

                        int trackBack;

                        if (batteryLevel == 0) {
                            trackBack = R.drawable.e1pro_battery_1;
                        } else if (batteryLevel > 0 && batteryLevel <= 25) {
                            trackBack = R.drawable.e1pro_battery_2;
                        } else if (batteryLevel > 25 && batteryLevel <= 50) {
                            trackBack = R.drawable.e1pro_battery_3;
                        } else if (batteryLevel > 50 && batteryLevel <= 75) {
                            trackBack = R.drawable.e1pro_battery_4;
                        } else if (batteryLevel > 75 && batteryLevel < 100) {
                            trackBack = R.drawable.e1pro_battery_5;
                        } else if (batteryLevel == 100) {
                            trackBack = R.drawable.e1pro_battery_full;
                        } else {
                            trackBack = R.drawable.e1pro_battery_1;
                        }

                        lockPowerIcon.setImageResource(trackBack);

                        int doorStatus;
                        int doorStatusIcon;

                        // Door 0 is open and hides both bolt lines. Any other value is closed and
                        // shows both, with 0 meaning unlocked for each bolt.
                        if (e1ProDetailsInfo.getPageNo() == 0) {
                            // 0 -开门， 1 -关门
                            doorStatus = R.string.e1pro_door_open;
                            doorStatusIcon = R.drawable.e1pro_open_tag;

                            etvDoorStatus.setTextColor(context.getResources().getColor(R.color.d1_no_con_color));

                            mainBoltText.setVisibility(View.GONE);
                            backLockText.setVisibility(View.GONE);
                        } else {
                            doorStatus = R.string.e1pro_door_closed;
                            doorStatusIcon = R.drawable.e1pro_close_tag;

                            etvDoorStatus.setTextColor(context.getResources().getColor(R.color.bind_lock_hint_font));

                            // 0 -主弹开， 1 -主弹关
                            int mainSpring = e1ProDetailsInfo.getPageSize();
                            int backLock = e1ProDetailsInfo.getAlarmCount();

                            mainBoltText.setVisibility(View.VISIBLE);
                            backLockText.setVisibility(View.VISIBLE);

                            int mainResId, mainStringRes;
                            if (mainSpring == 0) {
                                mainResId = R.drawable.e1pro_spring_bolt_unlock_tag;
                                mainStringRes = R.string.e1pro_main_spring_bolt_unlocked;
                            } else {
                                mainResId = R.drawable.e1pro_spring_bolt_tag;
                                mainStringRes = R.string.e1pro_main_spring_bolt_locked;
                            }
                            Drawable mainDrawable = context.getResources().getDrawable(mainResId);
                            mainDrawable.setBounds(0, 0, mainDrawable.getMinimumWidth(), mainDrawable.getMinimumHeight());
                            mainBoltText.setCompoundDrawables(mainDrawable, null, null, null);
                            mainBoltText.setText(mainStringRes);

                            int backResId, backStringRes;
                            if (backLock == 0) {
                                backResId = R.drawable.e1pro_spring_bolt_unlock_tag;
                                backStringRes = R.string.e1pro_back_lock_unlocked;
                            } else {
                                backResId = R.drawable.e1pro_spring_bolt_tag;
                                backStringRes = R.string.e1pro_back_lock_locked;
                            }
                            Drawable backDrawable = context.getResources().getDrawable(backResId);
                            backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
                            backLockText.setCompoundDrawables(backDrawable, null, null, null);
                            backLockText.setText(backStringRes);
                        }

                        etvDoorStatus.setText(doorStatus);
                        Drawable drawable = context.getResources().getDrawable(doorStatusIcon);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        etvDoorStatus.setCompoundDrawables(drawable, null, null, null);

                    }

                } else {
                    etvPower.setVisibility(View.GONE);
                    ToastLog.logDebug(TAG, " setE1ProDetialsData() e1ProDetailsInfo is null... ");
                }
            } else {
                ToastLog.logDebug(TAG, " setE1ProDetialsData() userName or lock_id is null... ");
            }
        } else {
            ToastLog.logDebug(TAG, " setE1ProDetialsData() buddyinfo is null... ");
        }

    }

    /**
     * Fills a lock card from the DeviceDetailsManager record. Without one it shows 0% in red,
     * hides both bolt lines and shows the door-open label. With one, setDeviceBattery draws the
     * battery and the power-save flag picks one of two branches. Online output is the same in both
     * branches; only the offline output differs.
     */
    public void setE6Details(Context context, TabBuddyInfo buddyInfo,
                             LinearLayout electricMessage, ImageView svDevicePower, TextView tvOpenPowerSaveHint,
                             LinearLayout llOpenPowerHint,
                             ImageView svDevicePowerSave, TextView etvPower,
                             TextView tvDoorStatus, TextView tvMainLock,
                             TextView tvBackLock) {
        ToastLog.logDebug(TAG, " setE6DetialsData start... ");

        String devId;
        if (!EmptyChecker.isEmpty(buddyInfo)) {
            String userName = buddyInfo.getUserName();
            devId = buddyInfo.getBid();
            int buddyStatus = buddyInfo.getBuddyStatus();

            if (StringUtils2.isEmpty(userName) ||
                    StringUtils2.isEmpty(devId)) {
                ToastLog.logDebug(TAG, " setE6DetialsData() userName or lock_id is null... ");

                return;
            }

            // 获取设备详细信息状态
            DeviceDetailsInfo r700DeviceDetailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(devId, userName);
            // Without a record the method returns before setDeviceBattery, so the battery icons
            // keep what they showed before.
            if (EmptyChecker.isEmpty(r700DeviceDetailsInfo)) {
                etvPower.setText(context.getString(R.string.fragment_device_item_battery_value)
                        .replace("$", "0"));

                etvPower.setTextColor(Color.rgb(246, 49, 73));

                tvMainLock.setVisibility(View.GONE);

                tvBackLock.setVisibility(View.GONE);

                tvDoorStatus.setTextColor(Color.rgb(242, 48, 48));
                tvDoorStatus.setText(R.string.e1pro_door_open);

                Drawable drawable = context.getResources().getDrawable(R.drawable.e1pro_open_tag);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvDoorStatus.setCompoundDrawables(drawable, null, null, null);

                ToastLog.logDebug(TAG, " setE6DetialsData() r700DeviceDetailsInfo is null... ");

                return;
            }

            int lockSate = r700DeviceDetailsInfo.getLockState();            // 门锁状态

            int mainLock = r700DeviceDetailsInfo.getMainBoltState();        // 主弹簧锁状态

            int backLock = r700DeviceDetailsInfo.getBackLockState();        // 副弹簧锁状态

            int isNormalMode = r700DeviceDetailsInfo.getWifiSavePower();    // 0 不保护模式， 1 保护模式

            // protectMode is true when getWifiSavePower is 0, which the branch comments call
            // non-protect mode. The else branch covers 1 and any other non-zero value.
            boolean protectMode = isNormalMode == 0;

            setDeviceBattery(r700DeviceDetailsInfo, svDevicePower, tvOpenPowerSaveHint, svDevicePowerSave, etvPower);

            // Non-protect and offline: both info layouts hide, and the door line shows the offline
            // label with the error tag, in red at 16sp.
            if (protectMode) {
                // 不保护模式
                if (buddyStatus == 0) {
                    // 离线
                    setLayoutsVisible(false, electricMessage, llOpenPowerHint);

                    tvMainLock.setVisibility(View.GONE);

                    tvBackLock.setVisibility(View.GONE);

                    tvDoorStatus.setText(R.string.device_offline);

                    Drawable drawable = context.getResources().getDrawable(R.drawable.e1pro_spring_bolt_error_tag);
                    // setCompoundDrawablesWithIntrinsicBounds sets the bounds itself, so this
                    // label needs no setBounds call.
                    tvDoorStatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    tvDoorStatus.setCompoundDrawablePadding(15);

                    tvDoorStatus.setTextColor(Color.rgb(246, 49, 73));
                    tvDoorStatus.setTextSize(16);
                } else {
                    setLayoutsVisible(true, electricMessage, llOpenPowerHint);

                    if (lockSate == 0) {
                        // 开门状态
                        tvMainLock.setVisibility(View.GONE);

                        tvBackLock.setVisibility(View.GONE);

                        int devDoorState = R.string.e1pro_door_open;
                        int openTag = R.drawable.e1pro_open_tag;

                        tvDoorStatus.setTextColor(Color.rgb(242, 48, 48));
                        tvDoorStatus.setText(devDoorState);

                        Drawable drawable = context.getResources().getDrawable(openTag);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvDoorStatus.setCompoundDrawables(drawable, null, null, null);

                    } else {
                        // Closed with main bolt 0 shows the main-bolt-unlocked warning in red. A
                        // non-zero main bolt shows the closed label in grey with the back-lock
                        // line, where back lock 0 reads as unlocked.
                        if (mainLock == 0) {
                            // 门锁状态关,主弹打开状态
                            tvMainLock.setVisibility(View.GONE);

                            tvBackLock.setVisibility(View.GONE);

                            int devDoorState = R.string.e1pro_main_spring_bolt_unlocked;
                            int openTag = R.drawable.e1pro_spring_bolt_error_tag;

                            tvDoorStatus.setText(devDoorState);

                            Drawable drawable = context.getResources().getDrawable(openTag);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvDoorStatus.setCompoundDrawables(drawable, null, null, null);
                            tvDoorStatus.setTextColor(Color.rgb(246, 49, 73));
                        } else {
                            // 门锁状态关,主弹锁住状态
                            tvMainLock.setVisibility(View.GONE);

                            tvBackLock.setVisibility(View.VISIBLE);

                            int devDoorState = R.string.e1pro_door_closed;
                            int openTag = R.drawable.e1pro_close_tag;

                            tvDoorStatus.setText(devDoorState);
                            Drawable drawable = context.getResources().getDrawable(openTag);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvDoorStatus.setCompoundDrawables(drawable, null, null, null);

                            tvDoorStatus.setTextColor(Color.rgb(102, 102, 102));

                            int backLockResId, backLockString;
                            if (backLock == 0) {
                                backLockResId = R.drawable.e1pro_spring_bolt_unlock_tag;
                                backLockString = R.string.e1pro_back_lock_unlocked;
                            } else {
                                backLockResId = R.drawable.e1pro_spring_bolt_tag;
                                backLockString = R.string.e1pro_back_lock_locked;
                            }

                            tvBackLock.setText(backLockString);
                            Drawable backDrawable = context.getResources().getDrawable(backLockResId);
                            backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
                            tvBackLock.setCompoundDrawables(backDrawable, null, null, null);
                        }
                    }
                }

            } else {
                // 保护模式
                if (buddyStatus == 0) {
                    // 离线
                    setLayoutsVisible(false, electricMessage, llOpenPowerHint);

                    tvMainLock.setVisibility(View.GONE);

                    tvBackLock.setVisibility(View.GONE);

                    // Protect mode and offline: an open door shows the door-open label and a
                    // closed one the protect-status label, both in grey.
                    if (lockSate == 0) {
                        int devDoorState = R.string.e1pro_door_open;
                        int openTag = R.drawable.e1pro_open_tag;
                        tvDoorStatus.setText(devDoorState);
                        Drawable drawable = context.getResources().getDrawable(openTag);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvDoorStatus.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        int devDoorState = R.string.e6_door_protect_status;
                        int openTag = R.drawable.e6_protect_state_tag;
                        tvDoorStatus.setText(devDoorState);
                        Drawable drawable = context.getResources().getDrawable(openTag);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvDoorStatus.setCompoundDrawables(drawable, null, null, null);
                    }

                    tvDoorStatus.setTextColor(Color.rgb(102, 102, 102));
                } else {
                    setLayoutsVisible(true, electricMessage, llOpenPowerHint);

                    if (lockSate == 0) {
                        // 开门状态
                        tvMainLock.setVisibility(View.GONE);

                        tvBackLock.setVisibility(View.GONE);

                        int devDoorState = R.string.e1pro_door_open;
                        int openTag = R.drawable.e1pro_open_tag;

                        tvDoorStatus.setTextColor(Color.rgb(242, 48, 48));
                        tvDoorStatus.setText(devDoorState);

                        Drawable drawable = context.getResources().getDrawable(openTag);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        tvDoorStatus.setCompoundDrawables(drawable, null, null, null);

                    } else {
                        if (mainLock == 0) {
                            // 门锁状态关,主弹打开状态
                            tvMainLock.setVisibility(View.GONE);

                            tvBackLock.setVisibility(View.GONE);

                            int devDoorState = R.string.e1pro_main_spring_bolt_unlocked;
                            int openTag = R.drawable.e1pro_spring_bolt_error_tag;

                            tvDoorStatus.setText(devDoorState);

                            Drawable drawable = context.getResources().getDrawable(openTag);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvDoorStatus.setCompoundDrawables(drawable, null, null, null);
                            tvDoorStatus.setTextColor(Color.rgb(246, 49, 73));
                        } else {
                            // 门锁状态关,主弹锁住状态
                            tvMainLock.setVisibility(View.GONE);

                            tvBackLock.setVisibility(View.VISIBLE);

                            int devDoorState = R.string.e1pro_door_closed;
                            int openTag = R.drawable.e1pro_close_tag;

                            tvDoorStatus.setText(devDoorState);
                            Drawable drawable = context.getResources().getDrawable(openTag);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvDoorStatus.setCompoundDrawables(drawable, null, null, null);

                            tvDoorStatus.setTextColor(Color.rgb(102, 102, 102));

                            int backLockResId, backLockString;
                            if (backLock == 0) {
                                backLockResId = R.drawable.e1pro_spring_bolt_unlock_tag;
                                backLockString = R.string.e1pro_back_lock_unlocked;
                            } else {
                                backLockResId = R.drawable.e1pro_spring_bolt_tag;
                                backLockString = R.string.e1pro_back_lock_locked;
                            }

                            tvBackLock.setText(backLockString);
                            Drawable backDrawable = context.getResources().getDrawable(backLockResId);
                            backDrawable.setBounds(0, 0, backDrawable.getMinimumWidth(), backDrawable.getMinimumHeight());
                            tvBackLock.setCompoundDrawables(backDrawable, null, null, null);
                        }
                    }
                }
            }

        } else {
            ToastLog.logDebug(TAG, " setE6DetialsData() buddyinfo is null... ");
        }
    }

    /**
     * Online with getChgStat 1 swaps the ring for a spinning icon. Online otherwise shows the ring
     * at getBatLvl and stops the spinner. Offline stops the spinner and hides the ring. A missing
     * record reads as level 0 and status 4, which is not 1, so no spinner starts.
     */
    public void setE6EleData(TabBuddyInfo buddyInfo, DeviceDetailsInfo detailsInfo,
                             CircularProgressBar circularProgressBar, ImageView dvDetailsImgChargAnim) {
        circularProgressBar.setVisibility(View.VISIBLE);
        int battery_level = 0;
        int battery_status = 4;

        if (!EmptyChecker.isEmpty(detailsInfo)) {
            battery_level = detailsInfo.getBatLvl();
            battery_status = detailsInfo.getChgStat();
        } else {
            ToastLog.logDebug(TAG, " setE6DevEleData() detailsInfo is null... ");
        }

        boolean isOnline = isDeviceOnline(buddyInfo);

        int batteryState;

        // Offline ignores the charge state completely.
        if (isOnline) {
            batteryState = battery_status;
            if (batteryState == 1) {
                // 正在充电
                ToastLog.logDebug(TAG, " 充电中... ");
                // A new rotation is built on every charging call, so repeated refreshes restart
                // the spin from 0 degrees.
                initRotateAnimation();
                circularProgressBar.setVisibility(View.GONE);
                dvDetailsImgChargAnim.setVisibility(View.VISIBLE);
                dvDetailsImgChargAnim.startAnimation(rotateAnimation);
            } else {
                // 未充电
                ToastLog.logDebug(TAG, " 未充电或者电量已经充满2... ");
                circularProgressBar.setProgress(battery_level);
                circularProgressBar.setVisibility(View.VISIBLE);
                stopAnimation(dvDetailsImgChargAnim);
            }
        } else {
            stopAnimation(dvDetailsImgChargAnim);
            circularProgressBar.setVisibility(View.GONE);
        }
    }
}
