/*
 * Carries a page of comments: a total count plus a list of ListBean entries, each with ids, user
 * names, content, an owner flag and a level. Both classes implement Serializable so the whole
 * structure, list included, can go through Java serialization. The outer bean does not check that
 * total matches the list size, so the two can differ.
 */
package com.brivaro.doorbell.bean.moments;

import java.io.Serializable;
import java.util.List;

/**
 * CommentsBean
 */
public class MomentsCommentsListBean implements Serializable {

    private int total;
    /**
     * Java serialization writes this list with its elements, so it needs a serializable List
     * implementation such as ArrayList, and ListBean must stay Serializable or writing a non-empty
     * list throws NotSerializableException.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "MomentsCommentsListBean{" +
                "total=" + total +
                ", list=" + list +
                '}';
    }

    /**
     * Declares no serialVersionUID, so the JVM derives one from the class shape; adding or
     * removing a field changes it, and bytes written before the change then fail to read back.
     */
    public static class ListBean implements Serializable {

        private String discussId;

        private String headPortrait;

        private String discussUser;

        private String replyUser;

        private String discussContent;

        private boolean discussOwner;

        private int discussVipLevel;

        public String getDiscussContent() {
            return discussContent;
        }

        public String getDiscussId() {
            return discussId;
        }

        public String getDiscussUser() {
            return discussUser;
        }

        public int getDiscussVipLevel() {
            return discussVipLevel;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public String getReplyUser() {
            return replyUser;
        }

        /**
         * The boolean getter uses the is prefix, as the JavaBeans convention does for boolean
         * properties.
         */
        public boolean isDiscussOwner() {
            return discussOwner;
        }

        public void setDiscussContent(String discussContent) {
            this.discussContent = discussContent;
        }

        public void setDiscussId(String discussId) {
            this.discussId = discussId;
        }

        public void setDiscussOwner(boolean discussOwner) {
            this.discussOwner = discussOwner;
        }

        public void setDiscussUser(String discussUser) {
            this.discussUser = discussUser;
        }

        public void setDiscussVipLevel(int discussVipLevel) {
            this.discussVipLevel = discussVipLevel;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public void setReplyUser(String replyUser) {
            this.replyUser = replyUser;
        }

        @Override
        public String toString() {
            return "ListBean{" +
                    "discussId='" + discussId + '\'' +
                    ", headPortrait='" + headPortrait + '\'' +
                    ", discussUser='" + discussUser + '\'' +
                    ", replyUser='" + replyUser + '\'' +
                    ", discussContent='" + discussContent + '\'' +
                    ", discussOwner=" + discussOwner +
                    ", discussVipLevel=" + discussVipLevel +
                    '}';
        }
    }
}
