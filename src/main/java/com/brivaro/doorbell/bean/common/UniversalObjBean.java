/*
 * Groups seven lists of small descriptor objects on top of BaseObjectBean, one list per category,
 * each held and returned by reference through plain accessors. Seven nested static classes, one
 * per list, each carry fid and md5 strings. Five of them also carry controlLink, the two
 * face-related ones carry faceType instead, and OptimizingServiceBean adds an int seq. No type
 * here validates, copies or sorts anything, so lists and entries reach the caller exactly as they
 * were set. The toString methods chain together: the outer one prints each list, and each list
 * prints its entries through their own toString.
 */
package com.brivaro.doorbell.bean.common;

import com.brivaro.doorbell.bean.BaseObjectBean;

import java.util.List;

public class UniversalObjBean extends BaseObjectBean {

    /**
     * Each list field starts null, not empty. A getter called before its setter returns null, so
     * iterating the result without a check throws NullPointerException.
     */
    private List<AdUnbindBean> ad_unbind;
    private List<BadgeStoreBean> badge_store;
    private List<FaceServiceInfoBean> face_service_info;
    private List<AdCommunityBean> ad_community;
    private List<OptimizingServiceBean> optimizing_service;
    private List<AdSidebarBean> ad_sidebar;

    private List<FacePayedServiceInfoBean> face_payed_service_info;

    /**
     * Returns the stored list itself rather than a copy, so adding or removing entries through the
     * result changes this object's state.
     */
    public List<AdUnbindBean> getAd_unbind() {
        return ad_unbind;
    }

    /**
     * Keeps the caller's list instance. Later additions or removals made through that reference
     * show up here, and null is accepted.
     */
    public void setAd_unbind(List<AdUnbindBean> ad_unbind) {
        this.ad_unbind = ad_unbind;
    }

    public List<BadgeStoreBean> getBadge_store() {
        return badge_store;
    }

    public void setBadge_store(List<BadgeStoreBean> badge_store) {
        this.badge_store = badge_store;
    }

    public List<FaceServiceInfoBean> getFace_service_info() {
        return face_service_info;
    }

    public void setFace_service_info(List<FaceServiceInfoBean> face_service_info) {
        this.face_service_info = face_service_info;
    }

    public List<AdCommunityBean> getAd_community() {
        return ad_community;
    }

    public void setAd_community(List<AdCommunityBean> ad_community) {
        this.ad_community = ad_community;
    }

    public List<OptimizingServiceBean> getOptimizing_service() {
        return optimizing_service;
    }

    public void setOptimizing_service(List<OptimizingServiceBean> optimizing_service) {
        this.optimizing_service = optimizing_service;
    }

    public List<AdSidebarBean> getAd_sidebar() {
        return ad_sidebar;
    }

    public void setAd_sidebar(List<AdSidebarBean> ad_sidebar) {
        this.ad_sidebar = ad_sidebar;
    }

    public List<FacePayedServiceInfoBean> getFace_payed_service_info() {
        return face_payed_service_info;
    }

    public void setFace_payed_service_info(List<FacePayedServiceInfoBean> face_payed_service_info) {
        this.face_payed_service_info = face_payed_service_info;
    }

    /**
     * Relies on each list's own toString, which for standard List implementations prints the
     * entries in order inside brackets; a null list prints as null.
     */
    @Override
    public String toString() {
        return "UniversalObjBean{" +
                "ad_unbind=" + ad_unbind +
                ", badge_store=" + badge_store +
                ", face_service_info=" + face_service_info +
                ", ad_community=" + ad_community +
                ", optimizing_service=" + optimizing_service +
                ", ad_sidebar=" + ad_sidebar +
                ", face_payed_service_info=" + face_payed_service_info +
                '}';
    }

    /**
     * Entry with fid, controlLink and md5 strings; no field is required, so any of them may be
     * null. BadgeStoreBean, AdCommunityBean and AdSidebarBean declare the same three fields and
     * methods.
     */
    public static class AdUnbindBean {
        /**
         * Declared before the fields, which Java allows. Output order is fid, controlLink, md5,
         * each quoted, e.g. fid='a', controlLink='null', md5='b' when controlLink is unset.
         */
        @Override
        public String toString() {
            return "AdUnbindBean{" +
                    "fid='" + fid + '\'' +
                    ", controlLink='" + controlLink + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }

        private String fid;
        private String controlLink;
        /**
         * Only stored and returned here; no hash is computed or compared in this class.
         */
        private String md5;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getControlLink() {
            return controlLink;
        }

        public void setControlLink(String controlLink) {
            this.controlLink = controlLink;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }

    /**
     * Same shape as AdUnbindBean but a distinct type, so the two lists cannot be assigned to each
     * other even though their entries hold identical fields.
     */
    public static class BadgeStoreBean {
        @Override
        public String toString() {
            return "BadgeStoreBean{" +
                    "fid='" + fid + '\'' +
                    ", controlLink='" + controlLink + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }

        private String fid;
        private String controlLink;
        private String md5;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getControlLink() {
            return controlLink;
        }

        public void setControlLink(String controlLink) {
            this.controlLink = controlLink;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }

    /**
     * Replaces controlLink with faceType, kept as a raw string; nothing here limits which values
     * it may hold.
     */
    public static class FaceServiceInfoBean {
        @Override
        public String toString() {
            return "FaceServiceInfoBean{" +
                    "faceType='" + faceType + '\'' +
                    ", fid='" + fid + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }

        private String faceType;
        private String fid;
        private String md5;

        public String getFaceType() {
            return faceType;
        }

        public void setFaceType(String faceType) {
            this.faceType = faceType;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }

    /**
     * Another class with the fid, controlLink and md5 layout, kept separate so the ad_community
     * list has its own element type.
     */
    public static class AdCommunityBean {
        @Override
        public String toString() {
            return "AdCommunityBean{" +
                    "fid='" + fid + '\'' +
                    ", controlLink='" + controlLink + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }

        private String fid;
        private String controlLink;
        private String md5;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getControlLink() {
            return controlLink;
        }

        public void setControlLink(String controlLink) {
            this.controlLink = controlLink;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }

    /**
     * Adds an int seq to the common layout, which defaults to 0 when unset. No code here sorts the
     * optimizing_service list by seq, so its order is whatever the setter was given.
     */
    public static class OptimizingServiceBean {
        @Override
        public String toString() {
            // Puts controlLink first, unlike the other entry classes, and prints seq unquoted as a
            // number, e.g. seq=2.
            return "OptimizingServiceBean{" +
                    "controlLink='" + controlLink + '\'' +
                    ", fid='" + fid + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", seq=" + seq +
                    '}';
        }

        private String controlLink;
        private String fid;
        private String md5;
        private int seq;

        public String getControlLink() {
            return controlLink;
        }

        public void setControlLink(String controlLink) {
            this.controlLink = controlLink;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }
    }

    /**
     * Same three fields as AdUnbindBean; serves as the element type of the ad_sidebar list.
     */
    public static class AdSidebarBean {
        @Override
        public String toString() {
            return "AdSidebarBean{" +
                    "fid='" + fid + '\'' +
                    ", controlLink='" + controlLink + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }

        private String fid;
        private String controlLink;
        private String md5;

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getControlLink() {
            return controlLink;
        }

        public void setControlLink(String controlLink) {
            this.controlLink = controlLink;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }

    /**
     * Matches FaceServiceInfoBean in fields and toString layout except for the class name in its
     * text; in this file it serves only as the element type of face_payed_service_info.
     */
    public static class FacePayedServiceInfoBean {
        @Override
        public String toString() {
            return "FacePayedServiceInfoBean{" +
                    "faceType='" + faceType + '\'' +
                    ", fid='" + fid + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }

        private String faceType;
        private String fid;
        private String md5;

        public String getFaceType() {
            return faceType;
        }

        public void setFaceType(String faceType) {
            this.faceType = faceType;
        }

        public String getFid() {
            return fid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }

}
