/*
 * Holds a product list response: a code, a reason string, a total and a list of ListBean entries.
 * Each entry describes one product by icon, link, name, prices, tag and position. Every member is
 * a plain field with a getter and setter, and no value is derived from another.
 */
package com.brivaro.doorbell.bean;

import java.util.List;

public class ProductBean {

    private int code;
    private String reason;
    /**
     * Sits beside list rather than inside it, and nothing here keeps it equal to list.size().
     */
    private int total;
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

        private String icon;
        private int id;
        private String link;
        private String name;
        /**
         * Both prices are double, so sums carry binary rounding; for example, 0.1 + 0.2 gives
         * 0.30000000000000004, and values need rounding before display or equality checks.
         */
        private double originalPrice;
        /**
         * A string identifier held apart from the int id field; the two are independent and
         * neither is filled from the other.
         */
        private String pid;
        /**
         * Stored as given; no code here sorts the list by it.
         */
        private int position;
        private double salePrice;
        private String tag;

        public String getIcon() {
            return icon;
        }

        public int getId() {
            return id;
        }

        public String getLink() {
            return link;
        }

        public String getName() {
            return name;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public String getPid() {
            return pid;
        }

        public int getPosition() {
            return position;
        }

        public double getSalePrice() {
            return salePrice;
        }

        public String getTag() {
            return tag;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setSalePrice(double salePrice) {
            this.salePrice = salePrice;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
