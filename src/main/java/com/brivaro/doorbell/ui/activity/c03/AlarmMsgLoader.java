/*
 * Registers itself with FunSDK on construction and passes the returned userId with every
 * CloudAlarmService request. Answers arrive in OnFunSDKResult, are told apart by msg.what, and are
 * parsed from the JSON in content.str before being handed to the listener. A failed request
 * (negative arg1) or missing JSON still produces a callback, with an empty list, so every day or
 * alarm search gets an answer. Before each delete, the infos to be deleted are kept in
 * pendingDelete, so the delete result can report them. Only the most recent delete's infos are
 * held.
 */
package com.brivaro.doorbell.ui.activity.c03;

import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.cloud.CloudAlarmService;
import com.lib.sdk.bean.alarm.AlarmGroup;
import com.lib.sdk.bean.alarm.AlarmInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.log.ToastLog;

/**
 * Loads one camera's alarm messages from the camera cloud: the days that hold alarms, one day's
 * alarms from a time of day back to midnight (newest first, in groups), and deletes alarms.
 * Every result comes back to the LoadListener on the main thread.
 */
public class AlarmMsgLoader implements IFunSDKResult {
    private static final String TAG = "AlarmMsgLoader";

    public interface LoadListener {
        /** The days with alarms, as AlarmItem. */
        void onAlarmDaysResult(List list);

        /** One page of a day's alarms, as AlarmGroup; an empty list ends the day. */
        void onSearchResult(ArrayList list, Message message, MsgContent content);

        /** The result of deleteAlarmInfo, with the AlarmInfo it was asked to delete. */
        void onDeleteResult(boolean success, Message message, MsgContent content, List list);
    }

    /** A day with alarms: its date ("yyyy-MM-dd") and its time (seconds). */
    public static class AlarmItem {
        public String date;
        public long time;

        public AlarmItem(String date, long time) {
            this.date = date;
            this.time = time;
        }
    }

    private final LoadListener listener;
    private final int userId;
    private List pendingDelete = new ArrayList();

    public AlarmMsgLoader(LoadListener listener) {
        this.listener = listener;
        // RegUser links this object to the SDK's callbacks; the returned id routes the answers to
        // OnFunSDKResult.
        this.userId = FunSDK.RegUser(this);
    }

    public void searchAlarmDays(String sn, int channel, int startTime) {
        CloudAlarmService.SearchAlarmDays(userId, sn, channel, startTime, 0);
    }

    /** Searches the alarms of date's day from 00:00:00 up to hour:minute:second. */
    public void searchAlarmInfo(String sn, int channel, int alarmType, Date date, int hour, int minute, int second) {
        // Calendar uses the device's default time zone, so midnight and the end time are local
        // times. For example, hour 14, minute 30, second 0 puts the end 52200 seconds after the
        // start.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        // Both bounds are converted from milliseconds to whole seconds before the search is sent.
        int start = (int) (cal.getTimeInMillis() / 1000L);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        int end = (int) (cal.getTimeInMillis() / 1000L);
        CloudAlarmService.SearchAlarmInfo(userId, sn, channel, alarmType, start, end, 0);
    }

    public void deleteAlarmInfo(String type, AlarmInfo[] infos) {
        // The infos are copied into a new list, so later changes to the caller's array do not
        // alter what the result reports.
        pendingDelete = new ArrayList(Arrays.asList(infos));
        StringBuilder ids = new StringBuilder();
        String sn = null;
        for (AlarmInfo info : infos) {
            // The ids are joined with commas; for example, ids a, b and c give "a,b,c".
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(info.getId());
            // The request carries the sn of the last info, so every info in one call must belong
            // to the same camera. An empty array leaves sn null and the id list empty.
            sn = info.getSn();
        }
        CloudAlarmService.DeleteAlarm(userId, sn, type, ids.toString(), 0);
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent content) {
        // A null content is treated the same as missing JSON.
        String json = content == null ? null : content.str;
        switch (msg.what) {
            case CloudAlarmService.EMSG_SEARCH_ALARM_DAYS: {
                List days = new ArrayList();
                if (msg.arg1 >= 0 && json != null) {
                    try {
                        JSONArray array = new JSONObject(json).optJSONArray("days");
                        // A missing "days" array gives an empty list. A malformed entry stops the
                        // loop, but the days already read are still passed on.
                        for (int i = 0; array != null && i < array.length(); i++) {
                            JSONObject day = array.getJSONObject(i);
                            days.add(new AlarmItem(day.optString("date"), day.optLong("time")));
                        }
                    } catch (JSONException e) {
                        ToastLog.logDebug(TAG, " alarm days: ", e.getMessage());
                    }
                }
                listener.onAlarmDaysResult(days);
                break;
            }
            case CloudAlarmService.EMSG_SEARCH_ALARM_INFO: {
                ArrayList groups = new ArrayList();
                if (msg.arg1 >= 0 && json != null) {
                    // Gson reads content.str as a top-level JSON array of AlarmGroup, and a
                    // literal null parses to null, which the next check skips.
                    List<AlarmGroup> parsed = new Gson().fromJson(json, new TypeToken<List<AlarmGroup>>() {}.getType());
                    if (parsed != null) {
                        groups.addAll(parsed);
                    }
                }
                listener.onSearchResult(groups, msg, content);
                break;
            }
            case CloudAlarmService.EMSG_DELETE_ALARM:
                // Success is taken from the sign of arg1, and the list reported is the one kept by
                // the most recent deleteAlarmInfo call.
                listener.onDeleteResult(msg.arg1 >= 0, msg, content, pendingDelete);
                break;
            default:
                break;
        }
        return 0;
    }
}
