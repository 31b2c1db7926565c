/*
 * Maps one page of community moments on top of the inherited code and reason. The page holds the
 * server's overall total, a share link and the items, and each ListBean is one moment with its
 * author, content, media ids, counts and the viewer's flags. ListBean is Serializable, so a single
 * item can be handed on to another screen whole. Every field has a setter, so code can change an
 * item in place after it loads.
 */
package com.brivaro.doorbell.bean.moments;

import com.brivaro.doorbell.bean.BaseObjectBean;
import java.io.Serializable;
import java.util.List;

/**
 * One page of community moments: the server's total count, the share link and the items.
 */
public class MomentsListBean extends BaseObjectBean {
    /**
     * The server's overall count, not the size of this page: for example, total 45 with 20 items
     * loaded means 25 are still on the server.
     */
    private int total;
    /**
     * The share link, kept exactly as the reply gives it.
     */
    private String shareUrl;
    /**
     * Null when the reply has no list; it may also hold the header and footer items that shareType
     * marks.
     */
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "MomentsListBean{" +
                "code=" + getCode() +
                ", reason='" + getReason() + '\'' +
                ", total=" + total +
                ", shareUrl='" + shareUrl + '\'' +
                ", list=" + list +
                '}';
    }

    /**
     * One shared moment; shareType also marks the list's header and footer items.
     */
    public static class ListBean implements Serializable {
        /**
         * Serializable, so fid and pvid must also hold serializable lists when an item is written
         * out.
         */
        private String id;
        /**
         * Besides telling kinds of moment apart, it marks the items that stand for the list's
         * header and footer.
         */
        private int shareType;
        private String nickname;
        private String headPortrait;
        /**
         * A primitive, so an author with no level reads as 0.
         */
        private int vipLevel;
        private String fromDevice;
        /**
         * The user's own words, kept apart from title and titleLink.
         */
        private String userIdea;
        private String title;
        private String titleLink;
        /**
         * Fid and pvid are separate lists of ids; nothing here keeps them the same length or in
         * step.
         */
        private List<String> fid;
        private List<String> pvid;
        /**
         * The three counts default to 0 and can be changed in place, for instance raising
         * thumbsCount by one after a like without a reload.
         */
        private int viewCount;
        private int thumbsCount;
        private int discussCount;
        /**
         * Owner and thumbOwner default to false when the reply leaves them out.
         */
        private boolean owner;
        private boolean thumbOwner;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public int getVipLevel() {
            return vipLevel;
        }

        public void setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
        }

        public String getFromDevice() {
            return fromDevice;
        }

        public void setFromDevice(String fromDevice) {
            this.fromDevice = fromDevice;
        }

        public String getUserIdea() {
            return userIdea;
        }

        public void setUserIdea(String userIdea) {
            this.userIdea = userIdea;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitleLink() {
            return titleLink;
        }

        public void setTitleLink(String titleLink) {
            this.titleLink = titleLink;
        }

        public List<String> getFid() {
            return fid;
        }

        public void setFid(List<String> fid) {
            this.fid = fid;
        }

        public List<String> getPvid() {
            return pvid;
        }

        public void setPvid(List<String> pvid) {
            this.pvid = pvid;
        }

        public int getViewCount() {
            return viewCount;
        }

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        public int getThumbsCount() {
            return thumbsCount;
        }

        public void setThumbsCount(int thumbsCount) {
            this.thumbsCount = thumbsCount;
        }

        public int getDiscussCount() {
            return discussCount;
        }

        public void setDiscussCount(int discussCount) {
            this.discussCount = discussCount;
        }

        public boolean isOwner() {
            return owner;
        }

        public void setOwner(boolean owner) {
            this.owner = owner;
        }

        public boolean isThumbOwner() {
            return thumbOwner;
        }

        public void setThumbOwner(boolean thumbOwner) {
            this.thumbOwner = thumbOwner;
        }

        /**
         * Prints every field, with the strings quoted and the two lists printed inline.
         */
        @Override
        public String toString() {
            return "ListBean{" +
                    "id='" + id + '\'' +
                    ", shareType=" + shareType +
                    ", nickname='" + nickname + '\'' +
                    ", headPortrait='" + headPortrait + '\'' +
                    ", vipLevel=" + vipLevel +
                    ", fromDevice='" + fromDevice + '\'' +
                    ", userIdea='" + userIdea + '\'' +
                    ", title='" + title + '\'' +
                    ", titleLink='" + titleLink + '\'' +
                    ", fid=" + fid +
                    ", pvid=" + pvid +
                    ", viewCount=" + viewCount +
                    ", thumbsCount=" + thumbsCount +
                    ", discussCount=" + discussCount +
                    ", owner=" + owner +
                    ", thumbOwner=" + thumbOwner +
                    '}';
        }
    }
}
