/*
 * Wraps a list of ZigbeeLockInfo. It is null until setList, which stores the list reference it is
 * given.
 */
package app.lock;

import java.util.List;

/** The parsed lock message list of one request. */
public class ZigbeeLockInfoList {
    private List<ZigbeeLockInfo> list;

    public List<ZigbeeLockInfo> getList() {
        return list;
    }

    public void setList(List<ZigbeeLockInfo> list) {
        this.list = list;
    }
}
