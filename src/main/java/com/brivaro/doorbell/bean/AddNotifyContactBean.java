/*
 * Inherits code and reason from BaseObjectBean and adds one nested object that carries only the
 * new id.
 */
package com.brivaro.doorbell.bean;

/** Reply to adding a notify contact: code, reason and the new contact's id. */
public class AddNotifyContactBean extends BaseObjectBean {
    /**
     * Null until the reply fills it.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;

        public String getId() {
            return id;
        }
    }
}
