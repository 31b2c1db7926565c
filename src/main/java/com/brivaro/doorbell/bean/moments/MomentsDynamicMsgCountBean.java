/*
 * Maps the count of new comments and likes, with the inherited code and reason.
 */
package com.brivaro.doorbell.bean.moments;

import com.brivaro.doorbell.bean.BaseObjectBean;

/**
 * Reply with the number of new comments and likes on the user's moments.
 */
public class MomentsDynamicMsgCountBean extends BaseObjectBean {
    /**
     * Defaults to 0 when the reply leaves it out, the same as having nothing new.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return "MomentsDynamicMsgCountBean{" +
                "code=" + getCode() +
                ", reason='" + getReason() + '\'' +
                ", count=" + count +
                '}';
    }
}
