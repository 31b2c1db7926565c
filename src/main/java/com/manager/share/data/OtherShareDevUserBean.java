/*
 * Holds one shared-device record bound to JSON by fastjson, with uuid, type, id and ret renamed to
 * devId, devType, shareId and shareState. Several fields are typed Object, so whatever JSON shape
 * arrives for them is kept as parsed. getPassword is the one accessor with logic: when no password
 * is stored, it tries to recover one by decoding the devInfo entry held in the powers JSON text,
 * and it returns the stored value whenever that path fails.
 */
package com.manager.share.data;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;

public class OtherShareDevUserBean{

    private String account;
    private String css;

    @JSONField(name = "uuid")
    private String devId;

    /**
     * Typed Object so a numeric or string type value is accepted without a conversion error.
     */
    @JSONField(name = "type")
    private Object devType;

    private String dss;
    private Object ext;
    private Object ip;
    private Object nickname;
    private Object p2P;

    private String password;

    private String pms;
    private String port;

    //其他授权信息 如：{"devInfo":"..."}
    private String powers;
    private String rps;
    @JSONField(name = "id")
    private String shareId;
    @JSONField(name = "ret")
    private Integer shareState;
    private String tps;
    private Object username;
    private Object wxpms;

    public String getAccount() {
        return account;
    }

    public String getCss() {
        return css;
    }

    public String getDevId() {
        return devId;
    }

    public Object getDevType() {
        return devType;
    }

    public String getDss() {
        return dss;
    }

    public Object getExt() {
        return ext;
    }

    public Object getIp() {
        return ip;
    }

    public Object getNickname() {
        return nickname;
    }

    public Object getP2P() {
        return p2P;
    }

    public String getPassword() {
        //没有密码时 从权限里的devInfo解出密码
        if (StringUtils.isStringNULL(password) && powers != null && !StringUtils.isStringNULL(powers)) {
            try {
                // powers must be JSON object text; malformed input throws, is caught below, and
                // leaves the stored password as the result.
                JSONObject powersMap = JSON.parseObject(powers);
                if (powersMap != null && powersMap.containsKey("devInfo")) {
                    Object devInfo = powersMap.get("devInfo");
                    // Only a string devInfo is decoded; any other JSON type falls through to the
                    // stored password.
                    if (devInfo instanceof String) {
                        // FunSDK.DecDevInfo decodes the string; a null result skips the fallback.
                        String devInfoStr = FunSDK.DecDevInfo((String) devInfo);
                        if (devInfoStr != null) {
                            // The decoded text is split on commas and the third field, index 2,
                            // becomes the password, so at least three fields are needed: "a,b,c"
                            // yields "c", while "a,b" falls through to the stored password.
                            String[] split = devInfoStr.split(",");
                            if (split.length > 2)
                                return split[2];
                        }
                    }
                }

            }catch(Exception e){
                // Any parse or decode failure is only logged, so the method still returns the
                // original, possibly empty, password.
                e.printStackTrace();
            }

        }
        return password;
    }

    public String getPms() {
        return pms;
    }

    public String getPort() {
        return port;
    }

    public String getPowers() {
        return powers;
    }

    public String getRps() {
        return rps;
    }

    public String getShareId() {
        return shareId;
    }

    public Integer getShareState() {
        return shareState;
    }

    public String getTps() {
        return tps;
    }

    public Object getUsername() {
        return username;
    }

    public Object getWxpms() {
        return wxpms;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCss(String css) {
        this.css = css;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDevType(Object devType) {
        this.devType = devType;
    }

    public void setDss(String dss) {
        this.dss = dss;
    }

    public void setExt(Object ext) {
        this.ext = ext;
    }

    public void setIp(Object ip) {
        this.ip = ip;
    }

    public void setNickname(Object nickname) {
        this.nickname = nickname;
    }

    public void setP2P(Object p2P) {
        this.p2P = p2P;
    }

    /**
     * Storing a non-empty password turns off the devInfo fallback in getPassword.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setPms(String pms) {
        this.pms = pms;
    }

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * getPassword also reads powers, so changing it changes the password returned while the stored
     * password is empty.
     */
    public void setPowers(String powers) {
        this.powers = powers;
    }

    public void setRps(String rps) {
        this.rps = rps;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareState(Integer shareState) {
        this.shareState = shareState;
    }

    public void setTps(String tps) {
        this.tps = tps;
    }

    public void setUsername(Object username) {
        this.username = username;
    }

    public void setWxpms(Object wxpms) {
        this.wxpms = wxpms;
    }
}
