/*
 * Holds one lock alarm filled by fromJson. Its context is attached afterwards with setContext,
 * because fromJson never reads it. Getter names differ from the JSON keys: getBid returns devid
 * and getType returns alarm.
 */
package app.lock;

import org.json.JSONObject;

/** One lock alarm of the cloud's lock alarm list or of a pushed lock alarm (which lock raised which alarm, and when). */
public class ZigbeeLockAlarm {
    private String devid;
    private String lid;
    private String aid;
    private int alarm;
    private long time;
    private long createTime;
    private String context;

    /** Fills this alarm from one element of the server's "list" array or a pushed message; absent keys keep their defaults. */
    public ZigbeeLockAlarm fromJson(JSONObject json) {
        // Each call overwrites every field except context. Missing keys become empty strings or 0
        // rather than null, and reusing an instance replaces its earlier values.
        devid = json.optString("devid");
        lid = json.optString("lid");
        aid = json.optString("aid");
        alarm = json.optInt("alarm");
        time = json.optLong("time");
        createTime = json.optLong("create_time");
        // Returning this lets a caller create and fill an alarm in one expression.
        return this;
    }

    /** The bid of the device (gateway or doorbell) the lock is bound to. */
    public String getBid() {
        return devid;
    }

    public String getLockId() {
        return lid;
    }

    public String getAid() {
        return aid;
    }

    /** The alarm's type code. */
    public int getType() {
        return alarm;
    }

    public long getTime() {
        return time;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** The list's "context" (the server's picture context), kept with each alarm. */
    public String getExtra() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
