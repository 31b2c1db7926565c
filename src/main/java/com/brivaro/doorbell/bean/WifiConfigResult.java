/*
 * Maps the device's JSON answer to the Wi-Fi settings sent during a BLE bind: one outer object
 * holding a WifiConfigBean with the status and its description.
 */
package com.brivaro.doorbell.bean;

/**
 * A device's answer to the Wi-Fi data sent while binding over BLE:
 * {"brivaro_wifi_config": {"status": n, "describe": "..."}}. Status 0 is success, 1..7 name the
 * failure, 0xff means no verdict yet.
 */
public class WifiConfigResult {

    /**
     * Named exactly as the JSON key above, underscores included.
     */
    private WifiConfigBean brivaro_wifi_config;

    public WifiConfigBean getBrivaro_wifi_config() {
        return brivaro_wifi_config;
    }

    public void setBrivaro_wifi_config(WifiConfigBean brivaro_wifi_config) {
        this.brivaro_wifi_config = brivaro_wifi_config;
    }

    public static class WifiConfigBean {
        /**
         * A primitive int defaults to 0, which is the success value, so a reply without a status
         * reads as success.
         */
        private int status;
        private String describe;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }
    }
}
