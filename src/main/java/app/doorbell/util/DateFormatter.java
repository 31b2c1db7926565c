/*
 * Turns compact digit strings and epoch-millisecond text into display strings, and formats Date
 * values and the current time with SimpleDateFormat patterns. The three digit-string methods pad
 * or slice fixed positions and return "" on any exception, while the millisecond methods parse
 * decimal text with Long.parseLong and let a NumberFormatException reach the caller. Every
 * formatter uses the device's default time zone and builds a new SimpleDateFormat per call, so no
 * formatter instance is shared between calls.
 */
package app.doorbell.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateFormatter {

    /**
     * @param shortDataStr 20230201
     * @return 2023-02-01
     */
    public static String formatDate8(String shortDataStr) {
        try {
            int length = shortDataStr.length();
            // Left-pads with zeros to 8 characters: "9991231" becomes "09991231" and then
            // "0999-12-31". Longer input makes addedInt negative, so nothing is added and
            // characters after the eighth are dropped.
            int addedInt = 8 - length;
            StringBuilder stringBuilder = new StringBuilder(shortDataStr);
            for (int i = 0; i < addedInt; i++) {
                stringBuilder.insert(0, "0");
            }
            shortDataStr = stringBuilder.toString();


            StringBuilder newStr = new StringBuilder();
            //插入年
            String subStr = shortDataStr.substring(0, 4);
            newStr.append(subStr).append("-");
            //插入月
            subStr = shortDataStr.substring(4, 6);
            newStr.append(subStr).append("-");
            //插入日
            subStr = shortDataStr.substring(6, 8);
            newStr.append(subStr);
            return newStr.toString();
        } catch (Exception e) {
            // After padding the substrings cannot fail, so this is reached for a null input, where
            // length() throws.
            return "";
        }
    }

    /**
     * @param shortDataStr 0809
     * @return 08:09
     */
    public static String formatTime4(String shortDataStr) {
        try {

            // No padding here: the input needs at least 4 characters, so "809" throws in substring
            // and yields "", and characters after the fourth are ignored.
            StringBuilder newStr = new StringBuilder();
            //插入时
            String subStr = shortDataStr.substring(0, 2);
            newStr.append(subStr).append(":");
            //插入分
            subStr = shortDataStr.substring(2, 4);
            newStr.append(subStr);
            return newStr.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @param shortDataStr 1809
     * @return 00:18:09
     */
    public static String formatTime6(String shortDataStr) {
        try {
            int length = shortDataStr.length();
            // Pads to 6 characters with zeros: "5" becomes "000005" and then "00:00:05".
            int addedInt = 6 - length;
            StringBuilder stringBuilder = new StringBuilder(shortDataStr);
            for (int i = 0; i < addedInt; i++) {
                stringBuilder.insert(0, "0");
            }
            shortDataStr = stringBuilder.toString();


            StringBuilder newStr = new StringBuilder();
            // 时
            String subStr = shortDataStr.substring(0, 2);
            newStr.append(subStr).append(":");
            //插入分
            subStr = shortDataStr.substring(2, 4);
            newStr.append(subStr).append(':');
            // 秒
            subStr = shortDataStr.substring(4, 6);
            newStr.append(subStr);
            return newStr.toString();
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Current date in the default time zone, formatted through format2.
     */
    @SuppressLint("SimpleDateFormat")
    public static String today() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();

        return format2(date, "yyyy-MM-dd");
    }

    /**
     * Current time as 14 digits from year to second with no separators, so same-length results
     * sort chronologically as plain text.
     */
    public static String nowCompact() {
        Calendar cal = Calendar.getInstance();
        Date date = cal.getTime();
        return format2(date, "yyyyMMddHHmmss");
    }

    public static String format2(Date date, String pattern) {
        DateFormat dateFormat = new SimpleDateFormat(pattern, Locale.getDefault());


        String time;
        // A malformed pattern throws from the constructor above, before this try, and reaches the
        // caller; only a failure inside format, such as a null date, falls back to formatting the
        // current time.
        try {
            time = dateFormat.format(date);
        } catch (Exception e) {
            time = dateFormat.format(new Date());
        }
        return time;
    }


    @SuppressLint("SimpleDateFormat")
    public static String formatMillis(String date) {
        // date holds epoch milliseconds as decimal text; null or non-numeric text throws
        // NumberFormatException here.
        Date date2 = new Date(Long.parseLong(date));
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        return simpledateformat.format(date2);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatLongCompact(final long time) {
        // Same 14-digit layout as nowCompact, but takes the milliseconds as a long, so there is no
        // parsing step to fail.
        Date date2 = new Date(time);
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddHHmmss");

        return simpledateformat.format(date2);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatMillisCompact(final String time) {
        Date date2 = new Date(Long.parseLong(time));
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMddHHmmss");

        return simpledateformat.format(date2);
    }

    public static String formatMillisWithPattern(String time, String pattern) {
        Date date2 = new Date(Long.parseLong(time));
        // The pattern is applied in the default locale; an invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat simpledateformat = new SimpleDateFormat(pattern);

        return simpledateformat.format(date2);
    }
    /**
     * @param date
     * @return yyyy-MM-dd
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatMillisDate(String date) {
        Date date2 = new Date(Long.parseLong(date));
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        return simpledateformat.format(date2);
    }

    /**
     * @param date
     * @return yyyy.MM.dd
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatMillisDotDate(String date) {
        Date date2 = new Date(Long.parseLong(date));
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy.MM.dd");
        return simpledateformat.format(date2);
    }

    /**
     * @param date
     * @return MM-dd
     */
    public static String formatMonthDay(Date date) {
        // Two-digit month and day through format2, so a null date yields today's month and day.
        return format2(date, "MM-dd");

    }


    @SuppressLint("SimpleDateFormat")
    public static String formatMillisTime(String date) {
        Date date2 = new Date(Long.parseLong(date));
        // Time of day only, on a 24-hour clock.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("HH:mm:ss");

        return simpledateformat.format(date2);
    }

    @SuppressLint("SimpleDateFormat")
    public static String formatMillisDay(String date) {
        Date date2 = new Date(Long.parseLong(date));
        // Eight digits, the layout formatDate8 turns into yyyy-MM-dd.
        SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMdd");

        return simpledateformat.format(date2);
    }

    public static String formatDate(Date date) {
        // Same output as today() but for a given date; null falls back to today through format2.
        return format2(date, "yyyy-MM-dd");
    }
}
