/*
 * Recomputes the alarm unread tags on a worker thread by walking two raw lists: buddy devices,
 * keyed by bid, and smart sub-devices, keyed by sid. For each entry it counts the stored alarm
 * messages for that key and user name and writes the count into the tag store. Callers read the
 * tags after the thread has finished.
 */
package com.brivaro.doorbell.ui.activity.service;

import android.content.Context;
import android.os.Handler;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import java.util.List;

import app.data.entity.SmartDevInfo;
import app.db3.AlarmUnreadTagManager;
import app.db3.PirMessageService;
import app.log.ToastLog;

/**
 * Refreshes the alarm unread tags of the given devices off the main thread: each device (a buddy
 * by its bid, a smart sub-device by its sid) gets its tag row, holding the number of alarm
 * pictures stored for it. Screens read the count from AlarmUnreadTagManager afterwards.
 */
public class GetAlarmUnreadTagThread extends Thread {

    private final Context context;
    private final Handler handler;
    /**
     * Raw lists whose elements are cast inside run; an element of another type throws
     * ClassCastException and ends the thread.
     */
    private final List buddyInfos;
    private final List smartDevInfos;
    private final String logTag;

    public GetAlarmUnreadTagThread(Context context, Handler handler, List buddyInfos, List smartDevInfos, String logTag) {
        this.context = context;
        this.handler = handler;
        this.buddyInfos = buddyInfos;
        this.smartDevInfos = smartDevInfos;
        this.logTag = logTag;
    }

    @Override
    public void run() {
        ToastLog.logDebug(logTag, " GetAlarmUnreadTagThread start... ");
        // Either list may be null and is then skipped.
        if (buddyInfos != null) {
            for (Object item : buddyInfos) {
                TabBuddyInfo buddyInfo = (TabBuddyInfo) item;
                updateTag(buddyInfo.getBid(), buddyInfo.getUserName());
            }
        }
        if (smartDevInfos != null) {
            for (Object item : smartDevInfos) {
                SmartDevInfo smartDevInfo = (SmartDevInfo) item;
                updateTag(smartDevInfo.getSid(), smartDevInfo.getUserName());
            }
        }
    }

    private void updateTag(String bid, String userName) {
        // An entry without a key or user name is skipped, and its tag stays as it was.
        if (bid == null || userName == null) {
            return;
        }
        // The count is read first and then written as the tag; zero is written too, so old tags
        // are cleared.
        int count = PirMessageService.getInstance().countByBidUserName(bid, userName);
        AlarmUnreadTagManager.getInstance().updateImageCountTag(count, bid, userName);
    }
}
