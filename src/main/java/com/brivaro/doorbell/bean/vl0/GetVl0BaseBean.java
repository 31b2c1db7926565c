/*
 * Adds nothing but a toString that prints the inherited code and reason.
 */
package com.brivaro.doorbell.bean.vl0;

import com.brivaro.doorbell.bean.BaseObjectBean;

/**
 * Plain reply (code, reason) of the lock safe-password requests.
 */
public class GetVl0BaseBean extends BaseObjectBean {

    @Override
    public String toString() {
        return "GetVl0BaseBean{" +
                "code=" + getCode() +
                ", reason='" + getReason() + '\'' +
                '}';
    }
}
