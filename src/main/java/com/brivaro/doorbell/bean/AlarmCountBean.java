/*
 * Read-only: the list holds one date and count entry a day, and total is a separate number that
 * nothing here checks against their sum.
 */
package com.brivaro.doorbell.bean;

import java.util.List;

/** The server's alarm counts of one device, one entry a day (get_device_alarm_count). */
public class AlarmCountBean {

    private int total;
    /**
     * Null, not empty, until the reply fills it.
     */
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /** The day, as epoch milliseconds. */
        private long date;
        private int count;

        public long getDate() {
            return date;
        }

        public int getCount() {
            return count;
        }
    }
}
