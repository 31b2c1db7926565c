/*
 * Maps one page of a lock's expired temporary passwords. The entries sit one level down, under
 * data and then list, so reaching them takes getData().getList(). ListBean has only getters, so
 * its values come from whatever fills the fields directly, not from setters in code.
 */
package com.brivaro.doorbell.bean;

import java.util.List;

/**
 * Reply with one page of a lock's temporary passwords that are no longer valid.
 */
public class UnUsedTempPwdBean {
    private int code;
    private String reason;
    /**
     * An object that wraps the list, not the list itself; either level may be null when the reply
     * leaves it out.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The page wrapper.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Same shape as TempPwdList.DataBean but read-only: no setters, so code cannot build or
         * change an entry.
         */
        public static class ListBean {
            private long id;
            private String name;
            private int type;
            private String password;
            private String period;
            private String startDate;
            private String endDate;
            /**
             * Used and total are kept side by side; nothing here compares them.
             */
            private int used;
            private int total;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }

            public String getPassword() {
                return password;
            }

            public String getPeriod() {
                return period;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public int getUsed() {
                return used;
            }

            public int getTotal() {
                return total;
            }
        }
    }
}
