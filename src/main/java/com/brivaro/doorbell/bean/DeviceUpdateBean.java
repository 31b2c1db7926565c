/*
 * Read-only tree: upgrade carries the version text plus four numbered url and size pairs, and each
 * urlN goes with sizeN. A pair the reply leaves out stays null and 0.
 */
package com.brivaro.doorbell.bean;

/**
 * The server's answer to a device's firmware check: the firmware version and up to four image
 * files (url with its size in bytes); a device with two partitions gets one file ending in "a.bin"
 * and one ending in "b.bin".
 */
public class DeviceUpdateBean {

    /**
     * Null when the reply has no upgrade object, so check getUpgrade() before use.
     */
    private UpgradeBean upgrade;

    public UpgradeBean getUpgrade() {
        return upgrade;
    }

    public static class UpgradeBean {
        private String vtext;
        private String url;
        private String url2;
        private String url3;
        private String url4;
        /**
         * An int, so a file size is capped at Integer.MAX_VALUE bytes, about 2 GB.
         */
        private int size;
        private int size2;
        private int size3;
        private int size4;

        public String getVtext() {
            return vtext;
        }

        public String getUrl() {
            return url;
        }

        public String getUrl2() {
            return url2;
        }

        public String getUrl3() {
            return url3;
        }

        public String getUrl4() {
            return url4;
        }

        public int getSize() {
            return size;
        }

        public int getSize2() {
            return size2;
        }

        public int getSize3() {
            return size3;
        }

        public int getSize4() {
            return size4;
        }
    }
}
