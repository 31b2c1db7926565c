/*
 * Maps the reply to deleting one of the user's own moments, with the inherited code and reason.
 */
package com.brivaro.doorbell.bean.moments;

import com.brivaro.doorbell.bean.BaseObjectBean;

/**
 * Reply to deleting one of the user's own moments: how many were deleted.
 */
public class MomentsDeleteOwnerBean extends BaseObjectBean {
    /**
     * A primitive int, so 0 means both that none were deleted and that the reply left the field
     * out.
     */
    private int deleted;

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    @Override
    public String toString() {
        return "MomentsDeleteOwnerBean{" +
                "code=" + getCode() +
                ", reason='" + getReason() + '\'' +
                ", deleted=" + deleted +
                '}';
    }
}
