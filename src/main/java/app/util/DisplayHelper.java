/*
 * Turns stored values into display text and compares app versions. countChar counts one character
 * in a string. formatWeekdays renders a comma-separated day list as localized weekday names.
 * getUserTypeName maps credential type codes to labels. The instance methods are reached through a
 * lazily created singleton, while countChar is static and needs no instance.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.brivaro.doorbell.R;

import org.apache.commons.lang3.StringUtils;

public class DisplayHelper {
    private static DisplayHelper instance;

    private DisplayHelper() {
    }

    /**
     * Scans every character once; an empty source returns 0 and a null source throws.
     */
    public static int countChar(String source, char key) {
        int count = 0;
        for (int i = 0; i < source.length(); i++) {
            if (source.charAt(i) == key) {
                count++;
            }
        }
        return count;
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls still share one
     * instance.
     */
    public static DisplayHelper getInstance() {
        if (null == instance) {
            synchronized (DisplayHelper.class) {
                if (instance == null) {
                    instance = new DisplayHelper();
                }
            }
        }

        return instance;
    }

    /**
     * 判断APP版本是否变化了
     *
     * @param appversionCode 要比较的版本号
     * @param mContext       上下文
     * @return 版本号不同时返回true
     */
    public boolean isVersionChanged(int appversionCode, Context mContext) {
        boolean isChanged = false;
        try {
            //获取packagemanager的实例
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 16384);

            // Reads the version code of the package that is currently installed.
            int versionCode = packInfo.versionCode;
            if (versionCode != appversionCode) {
                isChanged = true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup leaves isChanged false, so it reads as "unchanged".
            e.printStackTrace();
        }

        return isChanged;
    }

    /**
     * Digits 1 to 7 map to Monday through Sunday, each name followed by a comma. For example,
     * "6,7" builds "Saturday,Sunday," and the trailing comma is then cut off.
     */
    public String formatWeekdays(String recordSet, Context mContext) {
        StringBuilder builder = new StringBuilder();
        // A null or empty set is treated as every day of the week.
        if (StringUtils.isEmpty(recordSet)) {
            recordSet = "1,2,3,4,5,6,7";
        }
        // Only this exact string gives the single workday label; "5,4,3,2,1" or a string with
        // spaces goes through the per-day loop instead.
        if (recordSet.equals("1,2,3,4,5")) {
            return mContext.getResources().getString(R.string.voice_service_workday);
        }
        String[] days = recordSet.split(",");
        for (String day : days) {
            switch (day) {
                case "1":
                    builder.append(mContext.getResources().getString(R.string.voice_service_monday));
                    break;
                case "2":
                    builder.append(mContext.getResources().getString(R.string.voice_service_tuesday));
                    break;
                case "3":
                    builder.append(mContext.getResources().getString(R.string.voice_service_wednesday));
                    break;
                case "4":
                    builder.append(mContext.getResources().getString(R.string.voice_service_thursday));
                    break;
                case "5":
                    builder.append(mContext.getResources().getString(R.string.voice_service_friday));
                    break;
                case "6":
                    builder.append(mContext.getResources().getString(R.string.voice_service_saturday));
                    break;
                case "7":
                    builder.append(mContext.getResources().getString(R.string.voice_service_sunday));
                    break;
            }
            // The separator is added after every token, including the last, which is why the final
            // character is dropped below.
            builder.append(",");
        }
        String result = builder.toString();
        // The guard keeps subSequence from getting a negative end when nothing was appended.
        if (result.length() > 0) {
            result = (String) result.subSequence(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Only codes 1, 2, 3, 10, 11, 12, 14 and 15 have labels; any other code returns the empty
     * string set below.
     */
    public String getUserTypeName(Context context, int type) {
        String typeName = "";
        switch (type) {
            case 1:
                typeName = context.getString(R.string.password);
                break;
            case 2:
                typeName = context.getString(R.string.fingerprint);
                break;
            case 3:
                typeName = context.getString(R.string.card);
                break;
            case 10:
                typeName = context.getString(R.string.face);
                break;
            case 11:
                typeName = context.getString(R.string.hand_print);
                break;
            case 12:
                typeName = context.getString(R.string.hm_user);
                break;
            case 14:
                typeName = context.getString(R.string.finger_user);
                break;
            case 15:
                typeName = context.getString(R.string.hand_user);
                break;
        }
        return typeName;
    }

}
