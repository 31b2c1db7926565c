package com.manager.device.media.calendar;

import android.os.Handler;
import android.os.Looper;

import com.lib.cloud.CloudAlarmService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Stand-in for the camera SDK's recording calendar, which is not served: which days of a month
 * hold recordings (keys yyyyMMdd), on the device's card (type 1) or in the cloud (type 2). The
 * stand-in device's card and cloud each hold a clip of every alarm the device reported (FunSDK,
 * CloudDirectory), so the answer names the days of the month with alarms.
 */
public class MediaFileCalendarManager {
    private final OnMediaFileCalendarListener listener;

    public interface OnMediaFileCalendarListener {
        void onHaveFileData(HashMap data, int type);

        void onFailed(int msgId, int errorId);
    }

    public MediaFileCalendarManager(OnMediaFileCalendarListener listener) {
        this.listener = listener;
    }

    public void searchFile(final String devId, Calendar month, final int type) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (devId == null || devId.isEmpty()) {
                    listener.onFailed(type, -1);
                } else {
                    HashMap<String, Boolean> days = new HashMap<String, Boolean>();
                    if (type == 1 || type == 2) {
                        Calendar first = (Calendar) month.clone();
                        first.set(Calendar.DAY_OF_MONTH, 1);
                        first.set(Calendar.HOUR_OF_DAY, 0);
                        first.set(Calendar.MINUTE, 0);
                        first.set(Calendar.SECOND, 0);
                        first.set(Calendar.MILLISECOND, 0);
                        Calendar next = (Calendar) first.clone();
                        next.add(Calendar.MONTH, 1);
                        SimpleDateFormat key = new SimpleDateFormat("yyyyMMdd", Locale.US);
                        for (long t : CloudAlarmService.timesOf(devId, first.getTimeInMillis() / 1000L,
                                next.getTimeInMillis() / 1000L - 1)) {
                            days.put(key.format(new Date(t * 1000L)), true);
                        }
                    }
                    listener.onHaveFileData(days, type);
                }
            }
        });
    }
}
