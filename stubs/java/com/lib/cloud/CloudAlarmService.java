package com.lib.cloud;

import com.lib.FunSDK;
import com.lib.MsgContent;

/**
 * Stand-in for the camera SDK's cloud alarm-message service, which is not served. Like the
 * stand-in CloudDirectory, the stand-in cloud holds no alarm messages for any device: a search for
 * the days with alarms answers an empty day list, a search for one day's alarms answers no groups,
 * and a delete succeeds (there is nothing left to delete). Replies arrive through FunSDK, on the
 * main thread, to the object registered under user; msg.arg1 is the result (negative: error).
 */
public class CloudAlarmService {
    public static final int EMSG_SEARCH_ALARM_DAYS = 6301;
    public static final int EMSG_SEARCH_ALARM_INFO = 6302;
    public static final int EMSG_DELETE_ALARM = 6303;

    /** Days with alarms from startTime (seconds) on: {"days":[{"date":"yyyy-MM-dd","time":seconds}]}. */
    public static int SearchAlarmDays(int user, String sn, int channel, int startTime, int seq) {
        if (sn == null || sn.isEmpty()) {
            return -1;
        }
        FunSDK.reply(user, EMSG_SEARCH_ALARM_DAYS, 0, 0, new MsgContent(user, seq, "{\"days\":[]}", null));
        return 0;
    }

    /** Alarms between start and end (seconds), newest first, as a JSON array of groups {"infoList":[alarm...]}. */
    public static int SearchAlarmInfo(int user, String sn, int channel, int alarmType, int start, int end, int seq) {
        if (sn == null || sn.isEmpty() || end < start) {
            return -1;
        }
        FunSDK.reply(user, EMSG_SEARCH_ALARM_INFO, 0, 0, new MsgContent(user, seq, "[]", null));
        return 0;
    }

    /** Deletes the alarms whose ids are given, comma separated. */
    public static int DeleteAlarm(int user, String sn, String type, String ids, int seq) {
        FunSDK.reply(user, EMSG_DELETE_ALARM, 0, 0, new MsgContent(user, seq, ids, null));
        return 0;
    }
}
