/*
 * Bundles a device serial string with two independent flags, playRing and notDisturb, which both
 * start false; nothing here stops both from being true at once.
 */
package com.brivaro.doorbell.bean.c03;

public class C03RingStateInfoPostBean {
    private String sn;
    private boolean playRing;
    private boolean notDisturb;

    public String getSn() {
        return sn;
    }

    /**
     * Boolean accessors use the is prefix, so bean tools derive the property names notDisturb and
     * playRing.
     */
    public boolean isNotDisturb() {
        return notDisturb;
    }

    public boolean isPlayRing() {
        return playRing;
    }

    public void setNotDisturb(boolean notDisturb) {
        this.notDisturb = notDisturb;
    }

    public void setPlayRing(boolean playRing) {
        this.playRing = playRing;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    @Override
    public String toString() {
        return "C03RingStateInfoPostBean{" +
                "sn='" + sn + '\'' +
                ", playRing=" + playRing +
                ", notDisturb=" + notDisturb +
                '}';
    }
}
