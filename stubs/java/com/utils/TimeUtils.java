package com.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the camera SDK's TimeUtils, which is not served: the SDK's "yyyy-MM-dd HH:mm:ss"
 * time format.
 */
public class TimeUtils {
    private static final String NORMAL = "yyyy-MM-dd HH:mm:ss";

    public static String showNormalFormat(long millis) {
        return new SimpleDateFormat(NORMAL, Locale.ENGLISH).format(new Date(millis));
    }

    /** Same format, named for callers that need the year in front. */
    public static String formatTimesByYear(long millis) {
        return showNormalFormat(millis);
    }

    /** The time as a Calendar, or null when it is not in the format. */
    public static Calendar getNormalFormatCalender(String time) {
        if (time == null) {
            return null;
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(NORMAL, Locale.ENGLISH).parse(time));
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
