package com.manager.device.media.calendar;

import java.util.HashMap;

/**
 * Stand-in for the camera SDK's recording calendar, which is not served: which days hold
 * recordings. Callers only implement its listener.
 */
public class MediaFileCalendarManager {

    public interface OnMediaFileCalendarListener {
        void onHaveFileData(HashMap data, int type);

        void onFailed(int msgId, int errorId);
    }
}
