package com.manager.db;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the camera SDK's data centre, which is not served: the logged-in account, its
 * devices, and which half-hour slots of the searched day hold recordings.
 */
public class DevDataCenter {
    private static final DevDataCenter instance = new DevDataCenter();
    private final Map<String, XMDevInfo> devices = new LinkedHashMap<>();
    private final boolean[] hasRecordFile = new boolean[48 * 2];
    private String accountUserName;
    private String accountPassword;
    private int loginType = -1;

    public static DevDataCenter getInstance() {
        return instance;
    }

    public synchronized XMDevInfo getDevInfo(String devId) {
        return devices.get(devId);
    }

    public synchronized void addDevInfo(XMDevInfo info) {
        devices.put(info.getDevId(), info);
    }

    public synchronized void removeDevInfo(String devId) {
        devices.remove(devId);
    }

    public synchronized java.util.List<String> getDevList() {
        return new java.util.ArrayList<>(devices.keySet());
    }

    /** Records the account that logged in; a null name logs out and forgets its devices. */
    public synchronized void setAccount(String userName, String password, int loginType) {
        accountUserName = userName;
        accountPassword = password;
        this.loginType = userName == null ? -1 : loginType;
        if (userName == null) {
            devices.clear();
        }
    }

    public synchronized boolean isLoginByAccount() {
        return accountUserName != null;
    }

    public synchronized int getLoginType() {
        return loginType;
    }

    public synchronized String getAccountUserName() {
        return accountUserName;
    }

    public synchronized String getAccountPassword() {
        return accountPassword;
    }

    public synchronized void setHasRecordFile(int index, boolean has) {
        if (index >= 0 && index < hasRecordFile.length) {
            hasRecordFile[index] = has;
        }
    }

    public synchronized boolean isHasRecordFile(int index) {
        return index >= 0 && index < hasRecordFile.length && hasRecordFile[index];
    }
}
