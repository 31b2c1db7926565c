/*
 * Formats, parses and compares dates and times as text, mostly with SimpleDateFormat in the
 * device's default time zone. Static helpers cover the common formats. The rest are instance
 * methods reached through the lazily created getInstance() singleton, which holds no state besides
 * a log tag. Every method builds its own formatter per call, so no formatter is shared across
 * threads. Free-form input goes through parseToMillis, which first repairs a missing space before
 * the time with insertMissingSpace and then tries a fixed list of patterns; parseToString cuts
 * that result to the minute.
 */
package app.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import app.log.ToastLog;

import org.apache.commons.lang3.StringUtils;

public class DateUtils {
    /**
     * Log tag used only by daysBetween.
     */
    private final String tag = "DateUtils";
    /**
     * Volatile so that the double-checked locking in getInstance() never hands out a half-built
     * instance.
     */
    private volatile static DateUtils instance = null;

    /**
     * Matches only strict two-digit 24-hour times, from 00:00 to 23:59.
     */
    private static final Pattern timePattern = Pattern.compile("^([01]\\d|2[0-3]):([0-5]\\d)$");

    public static String normalizeTime(String input) {
        if (TextUtils.isEmpty(input)) return "";
        if (timePattern.matcher(input).matches()) return input;

        // Lenient parsing, the SimpleDateFormat default, accepts one-digit hours and rolls over
        // out-of-range values, and only the leading part of the text has to parse. So "9:05" gives
        // "09:05", "25:00" gives "01:00", and text that does not start with a time comes back
        // unchanged.
        SimpleDateFormat inputFormat = new SimpleDateFormat("H:mm", Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

        try {
            Date parsedDate = inputFormat.parse(input);
            return outputFormat.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return input;
        }
    }

    public static String formatTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            return sdf.format(new Date(timestamp));
        } catch (Exception e) {
            e.printStackTrace();
            return "Invalid Timestamp";
        }
    }

    public static String formatDateTime(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            return sdf.format(new Date(timestamp));
        } catch (Exception e) {
            e.printStackTrace();
            return "Invalid Timestamp";
        }
    }

    public static String formatDuration(int totalSeconds) {
        // Hours never wrap at a day: 3725 gives "01:02:05" and 90000 gives "25:00:00".
        int hours = totalSeconds / 3600;                 // 总小时数
        int minutes = (totalSeconds % 3600) / 60;        // 小时后剩余的分钟数
        int seconds = totalSeconds % 60;                  // 分钟后剩余的秒数

        // 格式化为 HH:mm:ss 格式，不足两位补零
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    public static Date now() {
        return new Date();
    }

    /** The first millisecond of the date's day, in the default time zone. */
    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** The last millisecond of the date's day, in the default time zone. */
    public static Date endOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }

    /** The day of a millisecond timestamp as "yyyy-MM-dd" (the day key of stored messages). */
    public static String formatYmd(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timestamp));
    }

    /** "HH:mm" of a millisecond timestamp given as text; "" when the text is not a number. */
    public static String formatTime(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        try {
            // Trimming first lets surrounding spaces through. Any other non-number text, or a
            // number beyond the long range, falls to the empty result.
            return formatTime(Long.parseLong(timestamp.trim()));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Parses "yyyy-M-d" (leading zeros optional); null when the text is no date. */
    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Lenient parsing rolls out-of-range month or day values into the next month or year
            // instead of failing, and trailing text after the day is ignored.
            return new SimpleDateFormat("yyyy-M-d", Locale.getDefault()).parse(text.trim());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Today as "MM-dd". */
    public static String monthDay() {
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date());
    }

    /** The current time as a file name part, "yyyyMMddHHmmss". */
    public static String getTimeName() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }

    /**
     * The alarm picture's file-name time: a millisecond timestamp as local "yyyyMMddHHmmss", a
     * date text with its separators dropped ("2024-05-01 10:00:00" gives "20240501100000").
     */
    public static String getLocalAlarmPicTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        String trimmed = time.trim();
        // Only a run of eleven or more digits is read as epoch milliseconds; anything else just
        // loses every non-digit character.
        if (trimmed.matches("\\d{11,}")) {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date(Long.parseLong(trimmed)));
        }
        return trimmed.replaceAll("\\D", "");
    }

    public static DateUtils getInstance() {
        if (instance == null) {
            synchronized (DateUtils.class) {
                if (instance == null) {
                    instance = new DateUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Moving to UTC keeps the same instant, so the result is the epoch second of the local time
     * thirty calendar days from now.
     */
    public static long getTimestampPlus30Days() {
        // 1. 获取当前时间
        ZonedDateTime currentZonedTimeNow = ZonedDateTime.now();

        // 2. 指定目标时区（UTC）
        ZoneId targetZone = ZoneId.of("UTC");
        // 加30天
        currentZonedTimeNow = currentZonedTimeNow.plusDays(30);

        // 3. 转换到目标时区
        ZonedDateTime currentZonedTime = currentZonedTimeNow.withZoneSameInstant(targetZone);

        // 4. 转换为时间戳（秒级）
        return currentZonedTime.toInstant().toEpochMilli() / 1000;
    }

    /**
     * Callers must keep index + 3 inside the string; the loop bound in insertMissingSpace
     * guarantees this.
     */
    private boolean isFourDigitsAt(String s, int index) {
        return Character.isDigit(s.charAt(index))
                && Character.isDigit(s.charAt(index + 1))
                && Character.isDigit(s.charAt(index + 2))
                && Character.isDigit(s.charAt(index + 3));
    }

    private boolean isTimeAt(String s, int index) {
        // Returns false unless all five characters of "HH:mm" fit, so the character checks never
        // run off the end.
        if (index + 4 >= s.length()) return false;
        return Character.isDigit(s.charAt(index))
                && Character.isDigit(s.charAt(index + 1))
                && s.charAt(index + 2) == ':'
                && Character.isDigit(s.charAt(index + 3))
                && Character.isDigit(s.charAt(index + 4));
    }

    /**
     * 判断当前时间是否在指定的时间范围内。
     *
     * @param startTime 开始时间，格式为"HH:mm"
     * @param endTime   结束时间，格式为"HH:mm"
     * @return 如果当前时间在指定范围内，则返回true；否则返回false。
     */
    public static boolean isNowInRange(String startTime, String endTime) {
        // Both ends are inclusive, and each text must be exactly "HH:mm"; otherwise
        // LocalTime.parse throws DateTimeParseException.
        if (!StringUtils.isNotEmpty(startTime) || !StringUtils.isNotEmpty(endTime)) {
            return false;
        }
        // 定义时间格式
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");

        // 将字符串时间转换为LocalTime对象
        LocalTime start = LocalTime.parse(startTime, formatter);
        LocalTime end = LocalTime.parse(endTime, formatter);

        // 获取当前时间
        LocalTime now = LocalTime.now();

        // 处理跨天请求
        if (start.isAfter(end)) { // 如果开始时间大于结束时间，说明请求时间段跨越了午夜
            // For a range crossing midnight, such as 22:00 to 06:00, any time from the start
            // onward or up to the end counts: 23:30 and 03:00 are inside, 12:00 is not.
            return !now.isBefore(start) || !now.isAfter(end);
        }

        // 判断当前时间是否在请求范围内
        return !now.isBefore(start) && !now.isAfter(end);
    }

    /**
     * Puts one space between the first run of four digits and an "HH:mm" glued directly to it.
     * Text ending in four digits followed by "10:30" with no gap gets a space before the 10:30;
     * without such a match the text is returned as is.
     */
    private String insertMissingSpace(String input) {
        if (input == null || input.length() < 9) return input;

        int n = input.length();

        // Stopping at n - 9 leaves room for four digits and a five-character time after i.
        for (int i = 0; i <= n - 9; i++) {
            if (isFourDigitsAt(input, i)) {
                int timeStart = i + 4;
                if (timeStart < n && input.charAt(timeStart) != ' ' && isTimeAt(input, timeStart)) {
                    return input.substring(0, timeStart) + " " + input.substring(timeStart);
                }
            }
        }

        return input;
    }

    public String parseToString(String input) {
        long millis = parseToMillis(input);
        // A failed parse gives -1, and any result at or before the epoch is also treated as no
        // date.
        if (millis > 0) {
            return toMinuteMillisString(millis);
        }
        return "";
    }

    public long parseToMillis(String input) {
        if (input == null || input.trim().isEmpty()) {
            return -1;
        }

        input = insertMissingSpace(input.trim());

        // The patterns are tried in order and the first successful parse wins. This array and
        // useEnglish below are matched by index and must stay the same length.
        String[] patterns = {
                "MMM dd, yyyy hh:mm a", "MMM dd,yyyy hh:mm a",
                "MMM dd, yyyy HH:mm", "MMM dd,yyyy HH:mm",
                "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm",
                "dd MMM yyyy hh:mm a", "dd MMM yyyy HH:mm"
        };

        boolean[] useEnglish = {
                true, true,
                true, true,
                false, false,
                true, true
        };

        for (int i = 0; i < patterns.length; i++) {
            try {
                // English is needed where month names or AM/PM markers appear; the numeric
                // patterns use the China locale.
                Locale locale = useEnglish[i] ? Locale.ENGLISH : Locale.CHINA;
                SimpleDateFormat sdf = new SimpleDateFormat(patterns[i], locale);
                // parse(String) does not need to consume the whole text, so input with trailing
                // seconds still matches a minute pattern and the seconds are dropped. Any
                // exception moves on to the next pattern.
                Date date = sdf.parse(input);
                if (date != null) return date.getTime();
            } catch (Exception ignored) {
            }
        }

        return -1;
    }


    /**
     * 加传入的时间的基础上加多少分钟
     *
     * @param dataTmp     分钟数
     * @param endTimeStr  时间，格式为"yyyy-MM-dd HH:mm:ss"
     * @return 加上分钟后的时间；解析失败时返回传入的时间
     */
    public String addMinutes(int dataTmp, String endTimeStr) {
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        Date date = null;
        try {
            date = sf.parse(endTimeStr);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // A negative count subtracts. Crossing midnight carries into the date, so 23:50:00
            // plus 15 gives 00:05:00 on the following day.
            calendar.add(Calendar.MINUTE, dataTmp);
            date = calendar.getTime();
            return sf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return endTimeStr;
    }


    public long diffMillis(String startTimeStr, String endTimeStr) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date StartTime = sdf.parse(startTimeStr);
        Date endTime = sdf.parse(endTimeStr);
        // Start minus end, so the result is positive when the start is the later time. A parse
        // failure propagates as ParseException.
        return StartTime.getTime() - endTime.getTime(); // 毫秒
    }

    public String formatFullDate(Long createTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A null Long fails with NullPointerException when it is unboxed here.
        Date date = new Date(createTime);
        return sdf.format(date);
    }

    public boolean isAfterNow(String timeStr) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        try {
            Date inputDate = dateFormat.parse(timeStr);
            Date currentDate = new Date();
            // True only when the time is strictly later than now; text that does not parse as
            // "yyyy-MM-dd HH:mm" gives false.
            return currentDate.before(inputDate);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * A parse failure also gives false, so false does not tell an unparseable input apart from a
     * later or equal time.
     */
    public boolean isBefore(String time1Str, String time2Str) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date time1 = sdf.parse(time1Str);
            Date time2 = sdf.parse(time2Str);
            return time1.before(time2);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 判断两个时间戳之间是否超过 1 分钟
     *
     * @param timestamp1 时间戳1（毫秒，如 System.currentTimeMillis()）
     * @param timestamp2 时间戳2（毫秒，通常是最新的时间）
     * @return true 超过 1 分钟，false 未超过
     */
    public boolean isOverOneMinute(long timestamp1, long timestamp2) {
        long diffInMillis = Math.abs(timestamp2 - timestamp1); // 计算差值（绝对值）
        // Stamps exactly 60000 ms apart do not count as over a minute, and the order of the two
        // stamps does not matter.
        return diffInMillis > 60 * 1000;
    }

    public int daysBetween(String date1Str, String date2Str) {
        ToastLog.logDebug(tag, "订单 date1", date1Str);
        ToastLog.logDebug(tag, "订单 date2", date2Str);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int days = 0;
        try {
            Date date1 = sdf.parse(date1Str);
            Date date2 = sdf.parse(date2Str);
            long diffInMillis = date1.getTime() - date2.getTime();// 直接计算毫秒差（保留正负）
            // Division truncates toward zero: 36 hours gives 1 and minus 36 hours gives -1. A
            // parse failure leaves 0.
            days = (int) (diffInMillis / (1000 * 60 * 60 * 24));  // 直接转换天数
        } catch (ParseException e) {
            e.printStackTrace();
            ToastLog.logDebug(tag, "订单 ", e.getMessage());
        }
        ToastLog.logDebug(tag, "订单 days", days);
        return days;
    }

    /**
     * 格式化毫秒数为时分秒
     *
     * @param time 毫秒数
     * @return 格式化后的字符串
     */
    public String formatElapsed(Long time) {
        // Peels off whole days, hours, minutes and seconds in turn: 90061000 ms gives "1天1:01:01"
        // and 125000 ms gives "02:05". Hours are unpadded and are shown only when nonzero or when
        // days are shown.
        long days = time / (1000 * 60 * 60 * 24);
        long hours = (time - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (time - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (time - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
        StringBuffer sb = new StringBuffer();
        if (days > 0) {
            sb.append(days + "天");
        }
        if (days > 0 || hours > 0) {
            sb.append(hours + ":");
        }
        sb.append(String.format("%02d:%02d", minutes, seconds));
        return sb.toString();
    }

    public String formatWithPattern(long timestamp, String pattern) {
        // Zero or negative stamps give an empty string. An invalid pattern makes the constructor
        // throw, which is caught and also gives an empty string.
        if (timestamp <= 0) {
            return "";
        }
        // 如果 pattern 为空或空字符串，使用默认格式
        if (pattern == null || pattern.isEmpty()) {
            pattern = "MMM dd, yyyy hh:mm a"; // 默认格式
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.ENGLISH);
            return sdf.format(new Date(timestamp));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 将时间戳转换为分钟级别的字符串。
     *
     * @param timestamp 时间戳，以毫秒为单位。
     * @return 转换后的分钟级别的时间戳字符串。
     */
    public String toMinuteMillisString(long timestamp) {
        if (timestamp <= 0) {
            return "";
        }
        // Integer division truncates to the whole minute: 125999 gives "120000".
        return String.valueOf(timestamp / 60000 * 60000);
    }

    /**
     * The formatters from here on use the device's default locale and time zone.
     */
    public String nowFullString() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    /**
     * 将时间戳格式化为"HH:mm"
     */
    public String formatHourMinute(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        return simpleDateFormat.format(date);
    }

    public String formatHourMinuteSecond(long time) {
        Date date = new Date(time);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    public String todayChineseDate() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return simpleDateFormat.format(date);
    }


    public String todayCompact() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        return simpleDateFormat.format(date);
    }

    public String today() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    public String formatMinuteTime(long createTime) {
        Date date = new Date(createTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return simpleDateFormat.format(date);
    }


    public String formatDotDate(long createTime) {
        Date date = new Date(createTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        return simpleDateFormat.format(date);
    }

    public String normalizeDate(String inputDate) {
        // Parsing and formatting with the same pattern zero-pads a one-digit month or day and,
        // being lenient, rolls over out-of-range values. Text that fails to parse is returned
        // unchanged.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date parsedDate = inputFormat.parse(inputDate);
            return outputFormat.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return inputDate;
        }
    }

    public String formatChineseDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        return simpleDateFormat.format(date);
    }

    public String formatSlashDate(long createTime) {
        Date date = new Date(createTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        return simpleDateFormat.format(date);
    }

    public String formatFullTime(long createTime) {
        Date date = new Date(createTime);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }
}
