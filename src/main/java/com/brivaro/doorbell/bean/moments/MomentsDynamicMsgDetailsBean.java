/*
 * Maps the list of comments and likes on the user's moments. It stands apart from BaseObjectBean:
 * code is text and there is no reason field. Each DetailBean is one comment or like with the
 * sender's nickname and portrait, and the comment text and replied-to user where there are any.
 */
package com.brivaro.doorbell.bean.moments;

import java.util.List;

/**
 * Reply listing the comments and likes on the user's moments; code is the text "ok" on success.
 */
public class MomentsDynamicMsgDetailsBean {
    /**
     * Text, not a number, so success is checked by comparing it with "ok".
     */
    private String code;
    /**
     * Null, not empty, when the reply has no detail array.
     */
    private List<DetailBean> detail;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        return "MomentsDynamicMsgDetailsBean{" +
                "code='" + code + '\'' +
                ", detail=" + detail +
                '}';
    }

    /**
     * One comment or like.
     */
    public static class DetailBean {
        /**
         * Tells comments from likes; its values are not defined in this class.
         */
        private int type;
        private String nickname;
        /**
         * Named with an underscore, unlike MomentsListBean's headPortrait, so the two classes do
         * not share field names.
         */
        private String head_portrait;
        /**
         * Comment text; a like may leave this and replyUser null.
         */
        private String discussContent;
        private String replyUser;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public void setHead_portrait(String head_portrait) {
            this.head_portrait = head_portrait;
        }

        public String getDiscussContent() {
            return discussContent;
        }

        public void setDiscussContent(String discussContent) {
            this.discussContent = discussContent;
        }

        public String getReplyUser() {
            return replyUser;
        }

        public void setReplyUser(String replyUser) {
            this.replyUser = replyUser;
        }

        /**
         * Prints every field, with the strings quoted.
         */
        @Override
        public String toString() {
            return "DetailBean{" +
                    "type=" + type +
                    ", nickname='" + nickname + '\'' +
                    ", head_portrait='" + head_portrait + '\'' +
                    ", discussContent='" + discussContent + '\'' +
                    ", replyUser='" + replyUser + '\'' +
                    '}';
        }
    }
}
