/*
 * Carries an int code and reason around one DataBean, which holds app ids, device names, online
 * and offline image strings and a nested list of lists of SettingsBean entries. All three classes
 * implement Serializable so the whole tree can go through Java serialization together. Each has a
 * toString that prints its children, so logging the outer object prints every setting. No class
 * here validates or derives anything.
 */
package com.brivaro.doorbell.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * removing a field changes it, and copies serialized earlier then fail to deserialize with
 * InvalidClassException.
 */
public class DevEvvaViaBean implements Serializable {

    private int code;
    private String reason;
    /**
     * Null until setData; serialization follows this reference, which is why DataBean must also be
     * Serializable, or writing would throw NotSerializableException.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DevEvvaViaBean{" +
                "code=" + code +
                ", reason='" + reason + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Must stay Serializable for the same reason, and its Settings field holds SettingsBean
     * entries, so that class must stay Serializable too.
     */
    public static class DataBean implements Serializable {

        private int appId;
        private long v;
        private int device_setting_way;
        private String device_default_name;
        private String device_offline_image;
        private String device_online_image;
        private int base_app_id;
        /**
         * The outer list orders the inner lists, each of which holds SettingsBean entries; Java
         * serialization also needs both list implementations to be Serializable, as ArrayList is.
         * Unlike every other field here, the name starts with a capital S.
         */
        private List<List<SettingsBean>> Settings;

        public int getAppId() {
            return appId;
        }

        public int getBase_app_id() {
            return base_app_id;
        }

        public String getDevice_default_name() {
            return device_default_name;
        }

        public String getDevice_offline_image() {
            return device_offline_image;
        }

        public String getDevice_online_image() {
            return device_online_image;
        }

        public int getDevice_setting_way() {
            return device_setting_way;
        }

        public List<List<SettingsBean>> getSettings() {
            return Settings;
        }

        public long getV() {
            return v;
        }

        public void setAppId(int appId) {
            this.appId = appId;
        }

        public void setBase_app_id(int base_app_id) {
            this.base_app_id = base_app_id;
        }

        public void setDevice_default_name(String device_default_name) {
            this.device_default_name = device_default_name;
        }

        public void setDevice_offline_image(String device_offline_image) {
            this.device_offline_image = device_offline_image;
        }

        public void setDevice_online_image(String device_online_image) {
            this.device_online_image = device_online_image;
        }

        public void setDevice_setting_way(int device_setting_way) {
            this.device_setting_way = device_setting_way;
        }

        /**
         * The parameter is lowercase settings and the field capital Settings, so the assignment
         * works without this; renaming the parameter to Settings would assign the field to itself
         * and leave it unchanged.
         */
        public void setSettings(List<List<SettingsBean>> settings) {
            Settings = settings;
        }

        public void setV(long v) {
            this.v = v;
        }

        @Override
        public String toString() {
            // Settings prints through the lists' own toString, which calls SettingsBean.toString
            // for every entry, so output grows with the number of settings.
            return "DataBean{" +
                    "appId=" + appId +
                    ", v=" + v +
                    ", device_setting_way=" + device_setting_way +
                    ", device_default_name='" + device_default_name + '\'' +
                    ", device_online_image='" + device_online_image + '\'' +
                    ", device_offline_image='" + device_offline_image + '\'' +
                    ", base_app_id=" + base_app_id +
                    ", Settings=" + Settings +
                    '}';
        }

        /**
         * This class is nested two levels deep, so outside code refers to it as
         * DevEvvaViaBean.DataBean.SettingsBean.
         */
        public static class SettingsBean implements Serializable {

            private String id;
            private String groupId;
            /**
             * Seq is only stored here; nothing in this class sorts entries by it, so list order is
             * whatever the setter received.
             */
            private int seq;
            private int clientAppId;
            private String setting_title;
            private String map_parameter;
            /**
             * interface_jump_type and map_parameter are free strings; no parsing or check happens
             * here.
             */
            private String interface_jump_type;
            private int menu_style;

            public int getClientAppId() {
                return clientAppId;
            }

            public String getGroupId() {
                return groupId;
            }

            public String getId() {
                return id;
            }

            public String getInterface_jump_type() {
                return interface_jump_type;
            }

            public String getMap_parameter() {
                return map_parameter;
            }

            public int getMenu_style() {
                return menu_style;
            }

            public int getSeq() {
                return seq;
            }

            public String getSetting_title() {
                return setting_title;
            }

            public void setClientAppId(int clientAppId) {
                this.clientAppId = clientAppId;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setInterface_jump_type(String interface_jump_type) {
                this.interface_jump_type = interface_jump_type;
            }

            public void setMap_parameter(String map_parameter) {
                this.map_parameter = map_parameter;
            }

            public void setMenu_style(int menu_style) {
                this.menu_style = menu_style;
            }

            public void setSeq(int seq) {
                this.seq = seq;
            }

            public void setSetting_title(String setting_title) {
                this.setting_title = setting_title;
            }

            @Override
            public String toString() {
                // Quotes the string fields and leaves seq, clientAppId and menu_style bare, in the
                // same style as the enclosing toString methods.
                return "SettingsBean{" +
                        "id='" + id + '\'' +
                        ", groupId='" + groupId + '\'' +
                        ", seq=" + seq +
                        ", clientAppId=" + clientAppId +
                        ", setting_title='" + setting_title + '\'' +
                        ", map_parameter='" + map_parameter + '\'' +
                        ", interface_jump_type='" + interface_jump_type + '\'' +
                        ", menu_style=" + menu_style +
                        '}';
            }
        }
    }
}
