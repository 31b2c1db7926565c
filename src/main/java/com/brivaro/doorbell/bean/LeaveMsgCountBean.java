/*
 * Holds a code, a reason and a total, plus a list of ListBean entries that each pair an int count
 * with a long date value.
 */
package com.brivaro.doorbell.bean;

import java.util.List;

/**
 * 获取(留言板)留言的数量
 */
public class LeaveMsgCountBean {
    private int code;
    private int total;
    private String reason;
    /**
     * Stays null unless set, so callers should check it before iterating.
     */
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public String getReason() {
        return reason;
    }

    public int getTotal() {
        return total;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListBean {
        private int count;
        /**
         * Stored as a long, so values past the int range are kept without overflow.
         */
        private long date;

        public int getCount() {
            return count;
        }

        public long getDate() {
            return date;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setDate(long date) {
            this.date = date;
        }
    }
}
