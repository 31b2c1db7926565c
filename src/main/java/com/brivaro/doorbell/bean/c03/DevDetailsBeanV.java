/*
 * Declares three private String fields and no methods, so they stay null unless set through
 * reflection.
 */
package com.brivaro.doorbell.bean.c03;

public class DevDetailsBeanV {
    /**
     * xmUserName :
     * devId :
     * ddUserName :
     */
    private String xmUserName;
    private String devId;
    private String ddUserName;
}
