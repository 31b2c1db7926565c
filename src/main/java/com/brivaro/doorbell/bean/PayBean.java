/*
 * Gathers the values one payment step needs: an int type starting at 0, a plan id, a title, a
 * limit time, total and pay counts as strings, a continue flag, and an
 * IntegralDeductionInfoBean.DataBean with points figures. toString prints every field and nests
 * the DataBean's own toString, or prints bean=null when none is set.
 */
package com.brivaro.doorbell.bean;

public class PayBean {
    /**
     * Set to 0 explicitly, the same as the int default, so a new PayBean reports type 0 until
     * setType runs.
     */
    private int type = 0;
    private String planId;
    private String title;
    private String limitTime;
    /**
     * totalCount and payCount are strings, so any arithmetic or comparison between them needs
     * parsing first.
     */
    private String totalCount;
    private String payCount;
    private boolean isContinue;


    /**
     * Holds the very DataBean passed to setBean, not a copy, so later changes to that DataBean
     * show up here too.
     */
    private IntegralDeductionInfoBean.DataBean bean;
    public IntegralDeductionInfoBean.DataBean getBean() {
        return bean;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public String getPayCount() {
        return payCount;
    }

    public String getPlanId() {
        return planId;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public int getType() {
        return type;
    }

    public boolean isContinue() {
        return isContinue;
    }

    public void setBean(IntegralDeductionInfoBean.DataBean bean) {
        this.bean = bean;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public void setPayCount(String payCount) {
        this.payCount = payCount;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PayBean{" +
                "type=" + type +
                ", planId='" + planId + '\'' +
                ", title='" + title + '\'' +
                ", limitTime='" + limitTime + '\'' +
                ", totalCount='" + totalCount + '\'' +
                ", payCount='" + payCount + '\'' +
                ", isContinue=" + isContinue  +
                ", bean=" + bean +
                '}';
    }
}
