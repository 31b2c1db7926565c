/*
 * Holds one lock operation record filled by fromJson, with the list context attached separately
 * through setContext. Each record carries two type-and-number pairs, read from the p1_* and p2_*
 * keys.
 */
package app.lock;

import org.json.JSONObject;

/** One lock operation record of the cloud's lock message list (who opened which lock, how and when). */
public class ZigbeeLockInfo {
    private String devid;
    private String oid;
    private String lid;
    private int p1Type;
    private int p1Num;
    private int p2Type;
    private int p2Num;
    private int state;
    private long time;
    private long createTime;
    private String context;

    /** Fills this record from one element of the server's "list" array; absent keys keep their defaults. */
    public ZigbeeLockInfo fromJson(JSONObject json) {
        // Every field except context is overwritten on each call. Absent keys become empty strings
        // or 0, so a partial object yields blanks, not nulls.
        devid = json.optString("devid");
        oid = json.optString("oid");
        lid = json.optString("lid");
        p1Type = json.optInt("p1_type");
        p1Num = json.optInt("p1_num");
        p2Type = json.optInt("p2_type");
        p2Num = json.optInt("p2_num");
        state = json.optInt("state");
        time = json.optLong("time");
        // create_time is kept apart from time, and neither is derived from the other.
        createTime = json.optLong("create_time");
        return this;
    }

    public String getDevid() {
        return devid;
    }

    public String getOid() {
        return oid;
    }

    public String getLid() {
        return lid;
    }

    public int getP1Type() {
        return p1Type;
    }

    public int getP1Num() {
        return p1Num;
    }

    public int getP2Type() {
        return p2Type;
    }

    public int getP2Num() {
        return p2Num;
    }

    public int getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public long getCreateTime() {
        return createTime;
    }

    /** The list's "context" (the server's picture context), kept with each record. */
    public String getServiceContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }
}
