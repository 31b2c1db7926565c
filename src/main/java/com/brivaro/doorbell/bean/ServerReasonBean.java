/*
 * Gives the maintenance reply its own type and a readable toString, adding no fields to
 * BaseObjectBean.
 */
package com.brivaro.doorbell.bean;

/** The reply to a query of the server's maintenance record: its code and reason. */
public class ServerReasonBean extends BaseObjectBean {

    @Override
    public String toString() {
        return "ServerReasonBean{code=" + getCode() + ", reason=" + getReason() + '}';
    }
}
