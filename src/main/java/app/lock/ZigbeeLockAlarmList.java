/*
 * Wraps a list of ZigbeeLockAlarm. It is null until setList, which stores the list reference it is
 * given.
 */
package app.lock;

import java.util.List;

/** The parsed lock alarm list of one request. */
public class ZigbeeLockAlarmList {
    private List<ZigbeeLockAlarm> list;

    public List<ZigbeeLockAlarm> getList() {
        return list;
    }

    public void setList(List<ZigbeeLockAlarm> list) {
        this.list = list;
    }
}
