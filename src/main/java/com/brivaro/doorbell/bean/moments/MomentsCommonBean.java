/*
 * Holds two strings, method and discuss_id, on top of BaseObjectBean, with plain accessors and no
 * logic.
 */
package com.brivaro.doorbell.bean.moments;

import com.brivaro.doorbell.bean.BaseObjectBean;

/**
 * CommonBean
 */
public class MomentsCommonBean extends BaseObjectBean{

    private String method;
    private String discuss_id;

    public String getDiscuss_id() {
        return discuss_id;
    }

    public String getMethod() {
        return method;
    }

    public void setDiscuss_id(String discuss_id) {
        this.discuss_id = discuss_id;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    /**
     * The printed label is MomentsCommentBean, not the class name, and fields from BaseObjectBean
     * are left out.
     */
    @Override
    public String toString() {
        return "MomentsCommentBean{" +
                "method='" + method + '\'' +
                ", discuss_id='" + discuss_id + '\'' +
                '}';
    }
}
