/*
 * Maps the reply that lists a lock's temporary passwords, with its own code and reason next to the
 * entries. Each DataBean entry carries the same settings as TemporaryPasswordDTO, without the
 * device id and with an id and a use count added. The class keeps no state beyond the fields it is
 * given.
 */
package com.brivaro.doorbell.bean;

import java.util.List;

/**
 * Reply listing a lock's temporary passwords (not a BaseObjectBean: TempPwdActivity handles those as
 * the reply to an add).
 */
public class TempPwdList {
    /**
     * Code and reason are declared here because the class does not inherit them.
     */
    private int code;
    private String reason;
    /**
     * Starts out null, unlike UnBindUser's list, so a reply with no data leaves it null and
     * callers must check before iterating.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * The list prints through List.toString, and DataBean has no toString of its own, so each
     * entry shows as its class name and hash code.
     */
    @Override
    public String toString() {
        return "TempPwdList{" +
                "code=" + code +
                ", reason='" + reason + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One temporary password on the lock, as the server stores it.
     */
    public static class DataBean {
        /**
         * A long, so ids beyond the int range survive.
         */
        private long id;
        private String name;
        private int type;
        private String password;
        private String period;
        private String startDate;
        private String endDate;
        /**
         * Used sits beside total; this class derives nothing from the pair, such as the uses left.
         */
        private int used;
        private int total;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public int getUsed() {
            return used;
        }

        public void setUsed(int used) {
            this.used = used;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
