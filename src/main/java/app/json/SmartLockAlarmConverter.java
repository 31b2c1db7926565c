/*
 * Builds a SmartLockAlarmInfo from a ZigbeeLockAlarm by copying its ids, type and context and
 * turning both timestamps into decimal strings.
 */
package app.json;

import java.util.Date;

import app.data.entity.SmartLockAlarmInfo;
import app.lock.ZigbeeLockAlarm;
import app.util.DateUtils;
import app.log.ToastLog;

/**
 * Builds the stored smart lock alarm from a received alarm.
 */
public abstract class SmartLockAlarmConverter {
    /**
     * Returns null for a null alarm. The times are kept as decimal strings of the epoch
     * milliseconds.
     */
    public static SmartLockAlarmInfo createSmartLockAlarmInfo(ZigbeeLockAlarm alarmInfo, String userName) {
        SmartLockAlarmInfo smartLockAlarm;
        if (alarmInfo == null) {
            ToastLog.logDebug("", " createSmartLockAlarmInfo ZigbeeLockAlarm is Null ");
            smartLockAlarm = null;
        } else {
            String bid = alarmInfo.getBid();
            String lockId = alarmInfo.getLockId();
            String aid = alarmInfo.getAid();
            long time = alarmInfo.getTime();
            // dayStart below is derived from time, not from createTime, so grouping follows the
            // alarm's time field.
            long createTime = alarmInfo.getCreateTime();
            // For example, a time of 1700000000000 becomes the string "1700000000000".
            String timeStr = String.valueOf(time);
            String createTimeStr = String.valueOf(createTime);
            int type = alarmInfo.getType();
            // dayStart is the start of the alarm's day as computed by DateUtils, in milliseconds,
            // so alarms can be grouped by day.
            String dayStart = String.valueOf(DateUtils.startOfDay(new Date(time)).getTime());
            String extra = alarmInfo.getExtra();
            // The arguments are positional (lockId, aid, type, time, userName, createTime, bid,
            // dayStart, extra), so their order must match the constructor.
            smartLockAlarm = new SmartLockAlarmInfo(lockId, aid, type, timeStr, userName, createTimeStr, bid, dayStart,
                    extra);
        }
        return smartLockAlarm;
    }
}
