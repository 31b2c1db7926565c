/*
 * Keeps the stored alarm and open-lock message counters of locks in step with pushed events and
 * server summaries, and starts the list requests that refresh them. requestAlarmDataRefresh fires
 * the two list requests, sync adds one pushed event to a stored counter row, and
 * setAlarmMsgCountData overwrites or deletes that row from a server summary and then asks for the
 * full list again. Rows are keyed by user name, lock id and info type, and every write goes
 * through E1ProAlarmMsgService. Both request paths choose between the two record URLs by the same
 * rule.
 */
package app.json;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import app.data.entity.DeviceDetailsInfo;
import app.data.entity.E1ProAlarmMsgCountInfo;
import app.db3.DeviceDetailsManager;
import app.db3.E1ProAlarmMsgService;
import app.log.ToastLog;
import app.request2.AlarmRecordListRequest;
import app.url.ApiUrls;
import app.util.DateUtils;

/**
 * Handles the per-lock alarm and message counters of E1Pro locks.
 * Info type 0 stands for alarms, 1 for open-lock messages.
 */
public abstract class LockAlarmSync {
    /**
     * Log tag used by most debug messages here; some messages pass their own literal tags instead.
     */
    private static final String TAG;

    static {
        TAG = "j";
    }

    /**
     * Starts two background requests for one lock: the alarm list (info type 0) and the open-lock
     * record list (info type 1), each asking for the first 1000 entries from offset 0. A URL the
     * builder rejects skips only that one request, and the other still starts.
     */
    public static void requestAlarmDataRefresh(int devType, String serverAddress, String uid, String token,
            String userName, String lockId, String startTime, String endTime) {
        ToastLog.logDebug("test_refresh_lock_msg_data:", " getE1ProMsgAlarmData() start... ");
        // The alarm list always uses the smart lock alarm URL whatever devType is; only the record
        // list below depends on the device.
        String alarmListUrl = ApiUrls.smartLockAlarmUrl(serverAddress, uid, token, lockId, startTime,
                endTime, "0", "1000");
        // isNotBlank rejects a null, empty or whitespace-only URL from the builder, and then this
        // request is only logged.
        if (StringUtils.isNotBlank(alarmListUrl)) {
            // The request is started in the background and not awaited, so the record request
            // below starts right after it.
            new AlarmRecordListRequest(userName, lockId, 0, alarmListUrl).requestAlarmList();
        } else {
            ToastLog.logDebug("test_refresh_lock_msg_data:",
                    " E1Pro alarm data start request e1ProOpenLockAlarmListUrl si null... ");
        }
        // Looked up by lock id and user name, the same pair that keys the counter rows.
        DeviceDetailsInfo lockDevice = DeviceDetailsManager.getInstance().findByBidAndUser(lockId, userName);
        // A lock not found locally counts as not type 4, so the record URL then depends on devType
        // alone.
        boolean isLockType4 = !java.util.Objects.isNull(lockDevice) && lockDevice.getLockType() == 4;
        String recordListUrl;
        // Only a device that is neither a new lock type nor lock type 4 uses the plain record list
        // URL; every other lock uses the smart lock record URL.
        if (!isNewLockType(devType) && !isLockType4) {
            recordListUrl = ApiUrls.lockRecordUrl(serverAddress, uid, token, lockId, startTime, endTime,
                    "0", "1000");
        } else {
            recordListUrl = ApiUrls.lockRecordV2Url(serverAddress, uid, token, lockId, startTime,
                    endTime, "0", "1000");
        }
        if (StringUtils.isNotBlank(recordListUrl)) {
            new AlarmRecordListRequest(userName, lockId, 1, recordListUrl).requestAlarmList();
        } else {
            ToastLog.logDebug("test_refresh_lock_msg_data:",
                    " E1Pro alarm data start request e1ProOpenLockRecordListUrl si null... ");
        }
    }

    /** The newer lock roles, whose records come from the smart lock record list (the roles AlarmRecordListRequest replaces). */
    private static boolean isNewLockType(int devType) {
        // True only for the listed values; any other value, 0 included, is false.
        switch (devType) {
            case 72: case 1024: case 1026: case 1027: case 1028: case 1030: case 1031: case 1032: case 1033:
            case 1035: case 1036: case 1037: case 1038: case 1039: case 1040: case 1041: case 1042: case 1043:
            case 1045: case 1046: case 1047: case 1048: case 1049: case 32000:
                return true;
            default:
                return false;
        }
    }

    /**
     * Adds one received alarm or message to the stored counters. count grows by one per call,
     * while total is the number of distinct days seen, and dayDateCon keeps one comma-separated
     * timestamp per such day. With no stored row, a row with total 1 and count 1 is created.
     */
    public static void sync(String userName, JSONObject jsonObject, int infoType) {
        // isEmpty rejects null and "" but lets a user name made only of spaces through.
        if (StringUtils.isEmpty(userName)) {
            ToastLog.logDebug("lock_msg_alarm:", " inOrUpLockMsgAlaCountData() userName is null... ");
            return;
        }
        if (!java.util.Objects.isNull(jsonObject)) {
            // optString gives an empty string for a missing key, which the check below rejects.
            String lockId = jsonObject.optString("lock_id");
            if (StringUtils.isEmpty(lockId)) {
                ToastLog.logDebug("lock_msg_alarm:", " inOrUpLockMsgAlaCountData() lockId is null... ");
                return;
            }
            // The lookup includes infoType, so the alarm and message counters of one lock are
            // separate rows.
            E1ProAlarmMsgCountInfo countData = E1ProAlarmMsgService.getInstance().queryByNameLockId(userName, lockId, infoType);
            if (!java.util.Objects.isNull(countData)) {
                ToastLog.logDebug("lock_msg_alarm:", " inOrUpLockMsgAlaCountData() userName is not null... ");
                // A missing "time" reads as 0, which is then filed under the day of that epoch
                // value.
                long time = jsonObject.optLong("time");
                int total = countData.getTotalDay();
                int count = countData.getTotalCount();
                String dayDateCon = countData.getListDayAndCountStr();
                // A stored row without day timestamps is left untouched and the event is not
                // counted.
                if (StringUtils.isEmpty(dayDateCon)) {
                    ToastLog.logDebug(TAG, " inOrUpLockMsgAlaCountData() dayDateCon is null... ");
                    return;
                }
                // Days are compared as DateUtils.formatYmd text, so two timestamps fall on the
                // same day exactly when that text is equal.
                String dayStr = DateUtils.formatYmd(time);
                // The total counts the distinct days, dayDateCon keeps one timestamp per day
                if (total == 1) {
                    // This branch parses all of dayDateCon as one long, so it depends on a total
                    // of 1 meaning one stored timestamp.
                    count++;
                    // Example: stored "1700000000000" on a different day than time 1700100000000
                    // gives "1700000000000,1700100000000" with total 2; the same day only raises
                    // count.
                    if (!dayStr.equals(DateUtils.formatYmd(Long.parseLong(dayDateCon)))) {
                        dayDateCon = dayDateCon + "," + time;
                        total++;
                    }
                } else {
                    // Every stored piece must be a plain long, or parseLong throws
                    // NumberFormatException and nothing is written.
                    String[] dayTimes = dayDateCon.split(",");
                    // A string made only of commas splits into no pieces; the event is then not
                    // counted and no day is added, though the row is still written back unchanged.
                    if (dayTimes.length > 0) {
                        count++;
                        int sameDay = 0;
                        // The loop does not stop at a match; sameDay only records whether any
                        // stored timestamp falls on dayStr. Example: stored "100,200" on days A
                        // and B, and a new event on day B, raises count while total and the string
                        // stay the same.
                        for (int i = 0; i < dayTimes.length; i++) {
                            if (dayStr.equals(DateUtils.formatYmd(Long.parseLong(dayTimes[i])))) {
                                sameDay = 1;
                            }
                        }
                        if (sameDay == 0) {
                            // The new timestamp goes after the last one, so the string keeps
                            // arrival order and grows by one piece per new day.
                            dayDateCon = dayDateCon + "," + time;
                            total++;
                        }
                    }
                }
                // Only info types 0 and 1 are written; any other type is counted in memory and
                // then dropped.
                if (infoType != 0) {
                    // The row is saved with the new total, count and string, replacing the values
                    // read above.
                    if (infoType == 1) {
                        E1ProAlarmMsgService.getInstance().saveAlarmMsgCount(userName, lockId, total, count, 1,
                                dayDateCon);
                    }
                } else {
                    E1ProAlarmMsgService.getInstance().saveAlarmMsgCount(userName, lockId, total, count, 0,
                            dayDateCon);
                }
            } else {
                // A new row holds this event alone: one day, one event and its time as the only
                // timestamp; a missing time gives "0".
                String dayDateCon = String.valueOf(jsonObject.optLong("time"));
                // As in the update branch, a type other than 0 or 1 creates no row.
                if (infoType != 0) {
                    if (infoType == 1) {
                        E1ProAlarmMsgService.getInstance().saveAlarmMsgCount(userName, lockId, 1, 1, 1, dayDateCon);
                    }
                } else {
                    E1ProAlarmMsgService.getInstance().saveAlarmMsgCount(userName, lockId, 1, 1, 0, dayDateCon);
                }
            }
        } else {
            ToastLog.logDebug("lock_msg_alarm:", " inOrUpLockMsgAlaCountData() jsonObject is null... ");
        }
    }

    /**
     * Replaces the counters of one lock with the server's summary. Each list entry gives a day's
     * date and count, so countSum is the sum of the counts and dayDateCon joins the dates in list
     * order. A total of 0 or less deletes the stored row for that info type. After the write, the
     * matching full list is requested again without a time range.
     */
    public static void setAlarmMsgCountData(int devType, String serverAddress, String uid, String token,
            String userName, JSONObject jsonObject, String lockId, int infoType) {
        ToastLog.logDebug(TAG, " Json_E1ProAlarmMsgCountInfo setE1ProAlarmMsgCountData() start... ");
        // isNotBlank rejects null, empty and whitespace-only values, so this check is stricter
        // than the isEmpty checks in sync.
        if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(lockId) && jsonObject != null) {
            int total = jsonObject.optInt("total", 0);
            // A missing "total" defaults to 0 and so also clears the row.
            if (total > 0) {
                ToastLog.logDebug(TAG, " E1Pro alarm or msg total >0: ", " " + total);
                // optJSONArray yields null when "list" is missing or not an array, which the
                // branch below treats like an empty list.
                JSONArray list = jsonObject.optJSONArray("list");
                String dayDateCon = null;
                int countSum;
                // countSum comes only from the list entries while the stored total is the server's
                // "total" field, so the two are not required to agree.
                if (list != null && list.length() > 0) {
                    int length = list.length();
                    countSum = 0;
                    for (int i = 0; i < length; i++) {
                        JSONObject item = list.optJSONObject(i);
                        // A null list element throws NullPointerException here; optJSONObject
                        // yields null for entries that are not objects.
                        int count = item.optInt("count");
                        countSum += count;
                        // A missing date becomes 0 and is still joined into the string.
                        long date = item.optLong("date");
                        // The first date starts the string and later dates are appended after a
                        // comma, e.g. dates 100 and 200 give "100,200".
                        if (StringUtils.isBlank(dayDateCon)) {
                            dayDateCon = String.valueOf(date);
                        } else {
                            dayDateCon = dayDateCon + "," + date;
                        }
                        ToastLog.logDebug(TAG, " count\uff1a ", count);
                        ToastLog.logDebug(TAG, " date\uff1a ", date);
                    }
                    ToastLog.logDebug(TAG, " dayDateCon\uff1a ", dayDateCon);
                } else {
                    // A positive total with an empty or missing list still writes a row, with no
                    // days and a count of 0.
                    dayDateCon = null;
                    countSum = 0;
                }
                ToastLog.logDebug(TAG, " startTime\uff1a ", "");
                ToastLog.logDebug(TAG, " endTime\uff1a ", "");
                // A type other than 0 or 1 passes both branches: nothing is saved and no list is
                // requested.
                if (infoType != 0) {
                    if (infoType == 1) {
                        ToastLog.logDebug(TAG, " E1Pro msg update or insert data... ");
                        // The stored day total is the server's total and the stored count is
                        // countSum; both replace what the row held before.
                        E1ProAlarmMsgService.getInstance().saveAlarmMsgCount(userName, lockId, total, countSum, 1,
                                dayDateCon);
                        // As in requestAlarmDataRefresh, new lock types and lock type 4 use the
                        // smart lock record URL; other locks use the plain record list URL.
                        DeviceDetailsInfo lockDevice = DeviceDetailsManager.getInstance().findByBidAndUser(lockId, userName);
                        boolean isLockType4 = !java.util.Objects.isNull(lockDevice) && lockDevice.getLockType() == 4;
                        String recordListUrl;
                        if (!isNewLockType(devType) && !isLockType4) {
                            recordListUrl = ApiUrls.lockRecordUrl(serverAddress, uid, token, lockId, "",
                                    "", "0", "1000");
                        } else {
                            recordListUrl = ApiUrls.lockRecordV2Url(serverAddress, uid, token, lockId, "",
                                    "", "0", "1000");
                        }
                        if (StringUtils.isNotBlank(recordListUrl)) {
                            ToastLog.logDebug(TAG, " E1Pro alarm data start request e1ProOpenLockRecordListUrl: ",
                                    recordListUrl);
                            // The follow-up request for info type 1 starts only after the row has
                            // been saved.
                            new AlarmRecordListRequest(userName, lockId, 1, recordListUrl).requestAlarmList();
                        } else {
                            ToastLog.logDebug(TAG, " E1Pro alarm data start request e1ProOpenLockRecordListUrl si null... ");
                        }
                    }
                } else {
                    ToastLog.logDebug(TAG, " E1Pro alarm update or insert data... ");
                    // Same save as the message branch but for info type 0.
                    E1ProAlarmMsgService.getInstance().saveAlarmMsgCount(userName, lockId, total, countSum, 0,
                            dayDateCon);
                    // The follow-up always uses the smart lock alarm URL, whatever devType is, as
                    // in requestAlarmDataRefresh.
                    String alarmListUrl = ApiUrls.smartLockAlarmUrl(serverAddress, uid, token, lockId,
                            "", "", "0", "1000");
                    if (StringUtils.isNotBlank(alarmListUrl)) {
                        ToastLog.logDebug(TAG, " E1Pro alarm data start request e1ProOpenLockAlarmListUrl: ", alarmListUrl);
                        new AlarmRecordListRequest(userName, lockId, 0, alarmListUrl).requestAlarmList();
                    } else {
                        ToastLog.logDebug(TAG, " E1Pro alarm data start request e1ProOpenLockAlarmListUrl si null... ");
                    }
                }
            } else if (infoType != 0) {
                if (infoType == 1) {
                    // Deletes only the row of this info type; the lock's alarm counter stays.
                    E1ProAlarmMsgService.getInstance().deleteByNameLockId(userName, lockId, 1);
                    ToastLog.logDebug(TAG, " E1Pro msg total <=0 clear db ... ");
                }
            } else {
                // Deletes only the alarm row; the lock's message counter stays.
                E1ProAlarmMsgService.getInstance().deleteByNameLockId(userName, lockId, 0);
                ToastLog.logDebug(TAG, " E1Pro alarm total <=0 clear db... ");
            }
        } else {
            ToastLog.logDebug(TAG,
                    " Json_E1ProAlarmMsgCountInfo setE1ProAlarmMsgCountData() userName or lock_id or jsonObject is null... ");
        }
    }
}
