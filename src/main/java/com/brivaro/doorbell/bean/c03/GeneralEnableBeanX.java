/*
 * Wraps a named reply that has a return code, a session identifier and a list of single-flag
 * entries. Field names start with capitals, so each setter's parameter shadows its field and only
 * the this qualifier makes the assignment reach the field. Neither class overrides toString, so
 * logging either one prints the class name and hash code from Object.
 */
package com.brivaro.doorbell.bean.c03;

import java.util.List;

public class GeneralEnableBeanX {
    /**
     * May be null or empty, so check both before reading the first entry's isEnable, or get(0)
     * throws.
     */
    private List<GeneralOneKeyMaskVideoBean> GeneralOneKeyMaskVideo;
    private String Name;
    private int Ret;
    private String SessionID;

    public List<GeneralOneKeyMaskVideoBean> getGeneralOneKeyMaskVideo() {
        return GeneralOneKeyMaskVideo;
    }

    public String getName() {
        return Name;
    }

    public int getRet() {
        return Ret;
    }

    public String getSessionID() {
        return SessionID;
    }

    public void setGeneralOneKeyMaskVideo(List<GeneralOneKeyMaskVideoBean> GeneralOneKeyMaskVideo) {
        this.GeneralOneKeyMaskVideo = GeneralOneKeyMaskVideo;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setRet(int Ret) {
        this.Ret = Ret;
    }

    public void setSessionID(String SessionID) {
        this.SessionID = SessionID;
    }

    /**
     * Holds one Enable flag, which is false by default.
     */
    public static class GeneralOneKeyMaskVideoBean {
        /**
         * Enable : true
         */
        private boolean Enable;

        public boolean isEnable() {
            return Enable;
        }

        public void setEnable(boolean Enable) {
            this.Enable = Enable;
        }
    }
}
