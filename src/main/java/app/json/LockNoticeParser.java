/*
 * Turns lock notices delivered as JSON into stored records. save takes one pushed record: it reads
 * the fields for its info type, builds an AlarmMessage with a day string derived from create_time,
 * and hands it to E1ProAlarmService. Then, depending on the user's role on that lock as found
 * through BuddyInfoService, it may set a flag through AlarmUnreadTagManager. setAlarmMsgData takes
 * one list page and writes each item through saveE1ProMsg off the calling thread, or clears a row
 * through E1ProAlarmMsgService when the page's total is not positive. The services are all reached
 * through getInstance, and TAG is the only shared field.
 */
package app.json;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import app.data.entity.AlarmMessage;
import app.util.DateUtils;
import app.db3.AlarmUnreadTagManager;
import app.db3.BuddyInfoService;
import app.db3.E1ProAlarmMsgService;
import app.db3.E1ProAlarmService;
import app.log.ToastLog;

/**
 * Stores E1Pro alarm (info type 0) and open-lock message (info type 1) records.
 */
public abstract class LockNoticeParser {
    private static final String TAG;

    static {
        TAG = "k";
    }

    /**
     * Stores one pushed record: info type 0 as an alarm and 1 as an open-lock message. Any other
     * type stores nothing and leaves lockId null, so the flag step below is skipped too.
     */
    public static void save(String userName, JSONObject jsonObject, int infoType) {
        // A blank user name or a null object writes only a log line: nothing is stored and no flag
        // is set.
        if (StringUtils.isNotBlank(userName) && jsonObject != null) {
            // Each branch assigns lockId so the flag step after the branches can test it. For
            // types 0 and 1 it is optString's result, which is an empty string when lock_id is
            // absent, and that also skips the flag step.
            String lockId;
            if (infoType != 0) {
                if (infoType != 1) {
                    lockId = null;
                } else {
                    ToastLog.logDebug(TAG, " E1Pro\u5f00\u9501\u6d88\u606f\u901a\u77e5\u6570\u636e: ", jsonObject.toString());
                    String identifier = jsonObject.optString("identifier");
                    lockId = jsonObject.optString("lock_id");
                    String idenNick = jsonObject.optString("iden_nick");
                    String lockDetailId = jsonObject.optString("lock_detail_id");
                    String headPortrait = jsonObject.optString("head_portrait");
                    String recordId = jsonObject.optString("record_id");
                    // optInt and optLong give 0 for absent keys, so a record without create_time
                    // passes 0 to formatYmd.
                    int state = jsonObject.optInt("state");
                    int type = jsonObject.optInt("type");
                    long time = jsonObject.optLong("time");
                    Object[] logArgs = new Object[2];
                    logArgs[0] = " msg dayStr: ";
                    long createTime = jsonObject.optLong("create_time");
                    // The day string comes from create_time, not from "time", so records are
                    // grouped by the day they were created.
                    String dayStr = DateUtils.formatYmd(createTime);
                    logArgs[1] = dayStr;
                    ToastLog.logDebug(TAG, logArgs);
                    AlarmMessage alarmMsg = new AlarmMessage();
                    alarmMsg.setUserName(userName);
                    alarmMsg.setLockId(lockId);
                    alarmMsg.setIdentifier(identifier);
                    alarmMsg.setIdentiNick(idenNick);
                    alarmMsg.setLockDetailId(lockDetailId);
                    alarmMsg.setHeadPortrait(headPortrait);
                    alarmMsg.setRecordNo(recordId);
                    alarmMsg.setState(state);
                    alarmMsg.setType(type);
                    alarmMsg.setTime(time);
                    alarmMsg.setCreateTime(createTime);
                    alarmMsg.setDayStr(dayStr);
                    // The info type is written into the message and also passed to saveAlarmMsg,
                    // and the two values are the same.
                    alarmMsg.setInfoType(1);
                    E1ProAlarmService.getInstance().saveAlarmMsg(alarmMsg, 1);
                }
            } else {
                ToastLog.logDebug(TAG, " E1Pro\u5f00\u9501\u62a5\u8b66\u901a\u77e5\u6570\u636e: ", jsonObject.toString());
                // Alarm records read lock_aid, alarm, fid and pid, and carry no identifier,
                // nickname or portrait, unlike open-lock records.
                lockId = jsonObject.optString("lock_id");
                String lockAid = jsonObject.optString("lock_aid");
                int alarm = jsonObject.optInt("alarm");
                long time = jsonObject.optLong("time");
                long createTime = jsonObject.optLong("create_time");
                String recordId = jsonObject.optString("record_id");
                String fid = jsonObject.optString("fid");
                String pid = jsonObject.optString("pid");
                // A missing or JSON-null "category" is stored as type 0.
                int category = !jsonObject.isNull("category") ? jsonObject.optInt("category") : 0;
                Object[] logArgs = new Object[2];
                logArgs[0] = " alarm dayStr: ";
                String dayStr = DateUtils.formatYmd(createTime);
                logArgs[1] = dayStr;
                ToastLog.logDebug(TAG, logArgs);
                AlarmMessage alarmMsg = new AlarmMessage();
                alarmMsg.setUserName(userName);
                alarmMsg.setLockId(lockId);
                alarmMsg.setLockAid(lockAid);
                alarmMsg.setRecordNo(recordId);
                alarmMsg.setAlarm(alarm);
                alarmMsg.setFid(fid);
                alarmMsg.setPid(pid);
                alarmMsg.setTime(time);
                // For alarms the type field holds the category. For open-lock messages it holds
                // the JSON "type" value.
                alarmMsg.setType(category);
                // create_time fills both the alarm time and the create time, while "time" is
                // stored separately.
                alarmMsg.setAlarmTime(createTime);
                alarmMsg.setCreateTime(createTime);
                alarmMsg.setInfoType(0);
                alarmMsg.setDayStr(dayStr);
                E1ProAlarmService.getInstance().saveAlarmMsg(alarmMsg, 0);
            }
            // After storing, a new-message flag is set only when the user's role on this lock is
            // 1005 or 47. Both info types set the same flag value.
            if (!StringUtils.isEmpty(lockId)) {
                // The buddy row is looked up with the lock id as bid together with the user name.
                // A missing row only writes a log line, and any other role skips the flag without
                // logging.
                TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(lockId, userName);
                if (!java.util.Objects.isNull(buddyInfo)) {
                    int role = buddyInfo.getRole();
                    if (role == 1005 || role == 47) {
                        if (infoType == 0) {
                            AlarmUnreadTagManager.getInstance().updateAlarmTag(0, lockId, userName);
                        } else {
                            AlarmUnreadTagManager.getInstance().updateAlarmTag(0, lockId, userName);
                        }
                    }
                } else {
                    ToastLog.logDebug(TAG, " insertE1ProAlarmMsgData() buddyInfo is null... ");
                }
            }
        } else {
            ToastLog.logDebug(TAG, " E1Pro\u5f00\u9501\u6d88\u606f\u3001\u62a5\u8b66\u901a\u77e5\u6570\u636e\u4e3a\u7a7a... ");
        }
    }

    /**
     * Writes each record of a list page with insertOrUpdate, so repeated pages update rows instead
     * of duplicating them. The writes run on a new single-thread executor and return before they
     * finish.
     */
    public static void setAlarmMsgData(String userName, JSONObject jsonObject, String lockId, int infoType) {
        ToastLog.logDebug(TAG, " Json_E1ProAlarmMsgInfo setE1ProAlarmMsgData() start... ");
        // lockId is used only in this guard and in the clear step below, because each written item
        // carries its own lock_id.
        if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(lockId) && jsonObject != null) {
            // A missing total reads as 0, which takes the clear branch.
            int total = jsonObject.optInt("total", 0);
            // The page's "context" is stored with every record of the page.
            String context = jsonObject.optString("context");
            if (total > 0) {
                ToastLog.logDebug(TAG, " Json_E1ProAlarmMsgInfo total > 0... ");
                ToastLog.logDebug(TAG, " Json_E1ProAlarmMsgInfo total: ", total);
                JSONArray list = jsonObject.optJSONArray("list");
                // A missing or non-array "list" counts as length 0. In that case, with total > 0,
                // only a log line is written and nothing is cleared.
                int length = list != null ? list.length() : 0;
                if (length > 0) {
                    ToastLog.logDebug(TAG, " Json_E1ProAlarmMsgInfo list.len > 0-->infoType: ", infoType, " len: ", length);
                    // Records are written on a background thread
                    Executors.newSingleThreadExecutor().submit(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 0; i < length; i++) {
                                // Entries that are not objects are logged and skipped, and the
                                // loop goes on with the next index.
                                JSONObject item = list.optJSONObject(i);
                                if (item != null) {
                                    String recordId = item.optString("record_id");
                                    String identifier = item.optString("identifier");
                                    long createTime = item.optLong("create_time");
                                    String lockDetailId = item.optString("lock_detail_id");
                                    long time = item.optLong("time");
                                    int state = item.optInt("state");
                                    String msgId = item.optString("msg_id");
                                    int type = item.optInt("type");
                                    // Each record keeps its own lock_id, which may differ from the
                                    // lockId parameter.
                                    String itemLockId = item.optString("lock_id");
                                    String headPortrait = item.optString("head_portrait");
                                    String idenNick = item.optString("iden_nick");
                                    int alarm = item.optInt("alarm");
                                    String lockAid = item.optString("lock_aid");
                                    String fid = item.optString("fid");
                                    String pid = item.optString("pid");
                                    int category = !item.isNull("category") ? item.optInt("category") : 0;
                                    // The day comes from create_time, and create_time is also
                                    // passed as the alarm create time.
                                    String dayStr = DateUtils.formatYmd(createTime);
                                    // One call carries both the alarm fields (lock_aid, alarm,
                                    // fid, pid, category) and the message fields (identifier,
                                    // nickname, state and so on). Absent keys arrive as empty
                                    // strings or 0, and infoType and the page context are passed
                                    // through unchanged.
                                    E1ProAlarmService.getInstance()
                                            .saveE1ProMsg(userName, itemLockId, recordId, type, time, createTime,
                                            dayStr, msgId, lockDetailId, headPortrait, idenNick, identifier, state,
                                            lockAid, alarm, createTime, context, infoType, fid, pid, category);
                                } else {
                                    ToastLog.logDebug(TAG, " Json_E1ProAlarmInfo jsonList is null... ");
                                }
                            }
                        }
                    });
                } else {
                    ToastLog.logDebug(TAG, " Json_E1ProAlarmInfo list <= 0... ");
                }
            } else {
                // A total of 0 or less clears the count row for info type 0 only, whatever
                // infoType is, and stored records are kept.
                E1ProAlarmMsgService.getInstance().deleteByNameLockId(userName, lockId, 0);
                ToastLog.logDebug(TAG, " Json_E1ProAlarmInfo E1Pro alarm total <=0 clear db... ");
            }
        } else {
            ToastLog.logDebug(TAG,
                    " Json_E1ProAlarmMsgCountInfo setE1ProAlarmMsgCountData() userName or lock_id or jsonObject is null... ");
        }
    }
}
