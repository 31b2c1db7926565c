/*
 * Describes one page of message records. code and reason sit beside the paging values offset,
 * limit, max and total, and list holds the ListBean records. Each ListBean has string ids, a
 * title, long create and expire times and an isEdit flag that setEdit can change.
 */
package com.brivaro.doorbell.bean;

import java.util.List;

/**
 * 获取指定设备id及日期的留言记录
 */
public class LeaveMsgPlayBean {
    private int code;
    private int max;
    private int total;
    /**
     * offset and limit are plain ints defaulting to 0, so an unset page reads as offset 0 and
     * limit 0.
     */
    private int offset;
    private int limit;
    private String reason;
    /**
     * Null until set, so a missing list and an empty one are separate states that callers must
     * handle apart.
     */
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public int getLimit() {
        return limit;
    }

    public List<ListBean> getList() {
        return list;
    }

    public int getMax() {
        return max;
    }

    public int getOffset() {
        return offset;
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

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ListBean {
        private String id;
        private String deviceId;
        private String userId;
        private String title;
        /**
         * Both times are longs, so values larger than an int can hold stay intact.
         */
        private long expireTime;
        private long createTime;
        /**
         * Defaults to false. If the bean is filled by Gson, which matches field names, this flag
         * is read from the key isEdit and not from edit.
         */
        private boolean isEdit;

        public boolean isEdit() {
            return isEdit;
        }

        public void setEdit(boolean edit) {
            isEdit = edit;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUserId() {
            return userId;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
