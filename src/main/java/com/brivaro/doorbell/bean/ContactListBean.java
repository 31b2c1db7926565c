/*
 * Adds a list of id and phone entries to the inherited code and reason. Both levels override
 * toString, and the outer one reaches code and reason through the inherited getters because those
 * fields are private.
 */
package com.brivaro.doorbell.bean;

import java.util.List;

/**
 * Reply listing the phone numbers that are called or notified for the account.
 */
public class ContactListBean extends BaseObjectBean {
    /**
     * Null until set; toString then prints list=null instead of failing.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "ContactListBean{" +
                "code=" + getCode() +
                ", reason='" + getReason() + '\'' +
                ", list=" + list +
                '}';
    }

    public static class ListBean {
        private String id;
        private String phone;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        @Override
        public String toString() {
            // Gives, for example, ListBean{id='7', phone='123'}, which the outer toString embeds
            // through the list's own toString.
            return "ListBean{" +
                    "id='" + id + '\'' +
                    ", phone='" + phone + '\'' +
                    '}';
        }
    }
}
