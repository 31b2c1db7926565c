/*
 * Two-level list: the outer list holds the groups, and each group has a name and the uids of its
 * faces. The classes have getters only, so the fields stay null unless filled from outside.
 */
package com.brivaro.doorbell.entity;

import java.util.List;

/** The server's face groups of a device (Gson): each group's name and the face uids in it. */
public class FaceGroupList {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private List<String> face_uid;

        private String face_name;

        public List<String> getFace_uid() {
            return face_uid;
        }

        public String getFace_name() {
            return face_name;
        }
    }
}
