/*
 * Holds one share record that fastjson reads from or writes to JSON, with the wire keys ret, uuid
 * and id renamed to shareState, devId and shareId. Every field except sameDevUserCount is boxed,
 * so a key missing from the JSON leaves its field null, while the count defaults to zero.
 */
package com.manager.share.data;

import com.alibaba.fastjson.annotation.JSONField;

public class MyShareUserInfoBean{

    private String account;

    /**
     * Boxed Integer, so a reply without ret leaves this null rather than 0; unboxing it then
     * throws NullPointerException.
     */
    @JSONField(name = "ret")
    private Integer shareState;

    @JSONField(name = "uuid")
    private String devId;
    @JSONField(name = "id")
    private String shareId;
    /**
     * Both timestamps are boxed Long, so an absent value stays null and must be checked before it
     * is unboxed.
     */
    private Long shareTime;
    private Long acceptTime;
    private String powers;

    // Local only, not serialized
    @JSONField(serialize = false)
    private int sameDevUserCount;

    public Long getAcceptTime() {
        return acceptTime;
    }

    public String getAccount() {
        return account;
    }

    public String getDevId() {
        return devId;
    }

    public String getPowers() {
        return powers;
    }

    /**
     * Returns 0 until setSameDevUserCount is called, since the primitive field cannot be null.
     */
    public int getSameDevUserCount() {
        return sameDevUserCount;
    }

    public String getShareId() {
        return shareId;
    }

    public Integer getShareState() {
        return shareState;
    }

    public Long getShareTime() {
        return shareTime;
    }

    public void setAcceptTime(Long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public void setSameDevUserCount(int sameDevUserCount) {
        this.sameDevUserCount = sameDevUserCount;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareState(Integer shareState) {
        this.shareState = shareState;
    }

    public void setShareTime(Long shareTime) {
        this.shareTime = shareTime;
    }
}
