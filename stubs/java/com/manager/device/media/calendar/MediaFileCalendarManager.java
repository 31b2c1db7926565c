package com.manager.device.media.calendar;

import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Stand-in for the camera SDK's recording calendar, which is not served: which days of a month
 * hold recordings (keys yyyyMMdd), on the device's card (type 1) or in the cloud (type 2). The
 * stand-in device and cloud hold no recordings, so the answer is an empty map.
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
                    listener.onHaveFileData(new HashMap<String, Boolean>(), type);
                }
            }
        });
    }
}
