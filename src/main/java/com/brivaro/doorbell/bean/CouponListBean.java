/*
 * Carries an int code, a reason, a total and a list of ListBean records, each with id, name, a
 * double reduction, service and equipment strings, date strings and an int status. Both classes
 * only store and return values; their toString methods nest, so printing the outer object also
 * prints every record.
 */
package com.brivaro.doorbell.bean;

import java.util.List;

public class CouponListBean {

    private int code;
    private String reason;
    /**
     * Stored separately from list; nothing here keeps it equal to list.size().
     */
    private int total;
    /**
     * No initializer, so getList returns null until set.
     */
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public int getTotal() {
        return total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Concatenating list calls its toString, which for standard JDK lists prints each
        // ListBean's toString in brackets; a null list prints as null.
        return "CouponListBean{" +
                "code=" + code +
                ", reason='" + reason + '\'' +
                ", total=" + total +
                ", list=" + list +
                '}';
    }

    public static class ListBean {

        private String id;
        private String name;
        /**
         * A double, so amounts sit in binary floating point; summing 0.1 and 0.2 gives
         * 0.30000000000000004 rather than exactly 0.3.
         */
        private double reduction;
        private String serviceName;
        private String equipment;
        /**
         * startDate, endDate and createDate are raw strings, so no format is checked, and ordering
         * them compares text rather than dates.
         */
        private String startDate;
        private String endDate;
        /**
         * A bare int with no named values here; an unset status reads as 0.
         */
        private int status;
        private String createDate;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getReduction() {
            return reduction;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getEquipment() {
            return equipment;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getStatus() {
            return status;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setReduction(double reduction) {
            this.reduction = reduction;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setEquipment(String equipment) {
            this.equipment = equipment;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        @Override
        public String toString() {
            // Quotes every String field and leaves reduction and status bare, so a null string
            // shows as 'null' inside quotes.
            return "ListBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", reduction=" + reduction +
                    ", serviceName='" + serviceName + '\'' +
                    ", equipment='" + equipment + '\'' +
                    ", startDate='" + startDate + '\'' +
                    ", endDate='" + endDate + '\'' +
                    ", status=" + status +
                    ", createDate='" + createDate + '\'' +
                    '}';
        }
    }
}
