/*
 * Describes one lock-management menu entry: an icon resource id, an int type code, a title, a
 * string key, and chosen and supported flags. getList builds the whole menu from new instances on
 * every call. Changing the returned entries therefore has no effect on later calls.
 */
package com.brivaro.doorbell.bean;

import com.brivaro.doorbell.R;

import java.util.ArrayList;
import java.util.List;

public class LockManageMenuBean {
    private String title;
    private int res;
    /**
     * getList also uses codes 7, 8, 10, 11, 12 and 13 besides the ones listed here.
     */
    private int type;  //1:指纹 2：密码 3：卡 4：钥匙 6: 人脸
    private boolean isChoose;
    private boolean isSupport;
    private String key;

    /**
     * Leaves every field at its default: null title and key, 0 for res and type, false for both
     * flags.
     */
    public LockManageMenuBean(){}

    public LockManageMenuBean(int res, int type, boolean isChoose, String title, boolean isSupport,String key) {
        this.res = res;
        this.type = type;
        this.isChoose = isChoose;
        this.title = title;
        this.isSupport = isSupport;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns 11 entries in a fixed order, each unchosen and supported. Two icons are shared: the
     * face icon by types 6 and 12, and the code icon by types 2 and 13. So the type code or the
     * key, not res, is what tells entries apart.
     */
    public List<LockManageMenuBean> getList() {
        List<LockManageMenuBean> list = new ArrayList<>();
        list.add(new LockManageMenuBean(R.mipmap.lock_manage_fingerprint, 1, false, "指纹",true,"finger_print"));
        list.add(new LockManageMenuBean(R.mipmap.lock_manage_code, 2, false,  "密码",true,"passwd"));
        list.add(new LockManageMenuBean(R.mipmap.lock_manage_face, 6, false, "人脸",true,"face"));
        list.add(new LockManageMenuBean(R.mipmap.lock_palmprint, 7, false,  "掌纹",true,"palm_print"));
        list.add(new LockManageMenuBean(R.mipmap.lock_card, 3, false,  "卡",true,"card"));
        list.add(new LockManageMenuBean(R.mipmap.lock_iris, 8, false, "虹膜",true,"iris"));
        list.add(new LockManageMenuBean(R.mipmap.lock_fingervein, 10, false,  "指静脉",true,"finger_vein"));
        list.add(new LockManageMenuBean(R.mipmap.lock_palmvein, 11, false,  "掌静脉",true,"palm_vein"));
        list.add(new LockManageMenuBean(R.mipmap.lock_key, 4, false,  "钥匙",true,"key"));
        list.add(new LockManageMenuBean(R.mipmap.lock_manage_face, 12, false,  "远程人脸",true,"remote_reg_face"));
        list.add(new LockManageMenuBean(R.mipmap.lock_manage_code, 13, false,  "手机录入密码",true,"passwd_app"));
        return list;
    }

    public int getRes() {
        return res;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
