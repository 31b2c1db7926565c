/*
 * Holds one flat record of device and setting fields, each with a getter and setter, plus a
 * toString listing all fourteen fields, so reading one setting entry needs no nested lists. It
 * neither builds itself from DevEvvaViaBean nor validates values. Unlike that bean, it does not
 * implement Serializable.
 */
package com.brivaro.doorbell.bean;

/**
 * This holds in one flat object the fields DevEvvaViaBean splits between DataBean and
 * SettingsBean. group_id here corresponds to groupId there.
 */
public class DevSetItemBean {
    /**
     * Of DevEvvaViaBean's fields, appId, seq, clientAppId and SettingsBean's id have no
     * counterpart here, while dev_id, dev_type and userName exist only here, so filling this
     * object needs data beyond that bean.
     */
    private int base_app_id;
    private String dev_id;
    private int dev_type;
    /**
     * Same long type as v in DevEvvaViaBean.DataBean, so copying between them needs no conversion.
     */
    private long v;
    private int device_setting_way;
    private String device_default_name;
    /**
     * Online and offline images are separate strings with no fallback; a null online image is not
     * replaced by the offline one here.
     */
    private String device_online_image;
    private String device_offline_image;
    private String setting_title;
    private String map_parameter;
    private String interface_jump_type;
    private String group_id;
    /**
     * An int like SettingsBean's menu_style, with no allowed values listed here.
     */
    private int menu_style;
    /**
     * Apart from v, the only field without underscores; its accessors follow the camelCase form
     * getUserName.
     */
    private String userName;

    public int getBase_app_id() {
        return base_app_id;
    }

    public String getDev_id() {
        return dev_id;
    }

    public int getDev_type() {
        return dev_type;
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

    public String getGroup_id() {
        return group_id;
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

    public String getSetting_title() {
        return setting_title;
    }

    public String getUserName() {
        return userName;
    }

    public long getV() {
        return v;
    }

    public void setBase_app_id(int base_app_id) {
        this.base_app_id = base_app_id;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public void setDev_type(int dev_type) {
        this.dev_type = dev_type;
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

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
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

    public void setSetting_title(String setting_title) {
        this.setting_title = setting_title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setV(long v) {
        this.v = v;
    }

    @Override
    public String toString() {
        // Prints userName first and the rest in an order that differs from the field declarations;
        // all fourteen fields appear, with strings quoted and numbers bare.
        return "DevSetItemBean{" +
                "userName='" + userName + '\'' +
                ", dev_id='" + dev_id + '\'' +
                ", base_app_id=" + base_app_id +
                ", dev_type=" + dev_type +
                ", v=" + v +
                ", device_setting_way=" + device_setting_way +
                ", device_default_name='" + device_default_name + '\'' +
                ", device_online_image='" + device_online_image + '\'' +
                ", device_offline_image='" + device_offline_image + '\'' +
                ", setting_title='" + setting_title + '\'' +
                ", map_parameter='" + map_parameter + '\'' +
                ", interface_jump_type='" + interface_jump_type + '\'' +
                ", group_id='" + group_id + '\'' +
                ", menu_style=" + menu_style +
                '}';
    }
}
