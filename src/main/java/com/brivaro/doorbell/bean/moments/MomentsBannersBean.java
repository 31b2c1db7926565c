/*
 * Wraps a list of banners, each pairing a file id with a control_link string, as a subclass of
 * BaseObjectBean with plain accessors.
 */
package com.brivaro.doorbell.bean.moments;

import com.brivaro.doorbell.bean.BaseObjectBean;

import java.util.List;

/**
 * BannerBean
 */
public class MomentsBannersBean extends BaseObjectBean{

    private List<BannersBean> banners;

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }


    /**
     * Prints only the banners list and does not call super.toString, so nothing from
     * BaseObjectBean appears; a null list prints as banners=null, and each element prints through
     * BannersBean.toString.
     */
    @Override
    public String toString() {
        return "MomentsBannersBean{" +
                "banners=" + banners +
                '}';
    }

    public static class BannersBean {

        private String bannerFileId;
        /**
         * Its underscore carries into getControl_link and setControl_link, so a rename touches all
         * three.
         */
        private String control_link;

        public String getBannerFileId() {
            return bannerFileId;
        }

        public String getControl_link() {
            return control_link;
        }

        public void setBannerFileId(String bannerFileId) {
            this.bannerFileId = bannerFileId;
        }

        public void setControl_link(String control_link) {
            this.control_link = control_link;
        }

        @Override
        public String toString() {
            return "BannersBean{" +
                    "bannerFileId='" + bannerFileId + '\'' +
                    ", control_link='" + control_link + '\'' +
                    '}';
        }
    }
}
