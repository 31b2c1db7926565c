package com.manager.db;

import com.basic.G;
import com.lib.sdk.struct.SDBDeviceInfo;

/**
 * Stand-in for the camera SDK's device record, which is not served: a device of the account,
 * its name, state (1 online), address, cloud storage state and whether this account is its master.
 */
public class XMDevInfo {
    private String devId;
    private String devName;
    private int devState;
    private String devIp;
    private int cloudState;
    private int cloudExpired;
    private boolean master;
    private SDBDeviceInfo sdbDevInfo = new SDBDeviceInfo();

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
        G.SetValue(sdbDevInfo.st_0_Devmac, devId);
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
        G.SetValue(sdbDevInfo.st_1_Devname, devName);
    }

    public int getDevState() {
        return devState;
    }

    public void setDevState(int devState) {
        this.devState = devState;
    }

    public String getDevIp() {
        return devIp;
    }

    public void setDevIp(String devIp) {
        this.devIp = devIp;
    }

    public int getCloudState() {
        return cloudState;
    }

    public int getCloudExpired() {
        return cloudExpired;
    }

    public boolean isMaster() {
        return master;
    }

    public void setMaster(boolean master) {
        this.master = master;
    }

    public SDBDeviceInfo getSdbDevInfo() {
        return sdbDevInfo;
    }

    /** Takes serial and name from the SDK struct. */
    public void sdbDevInfoToXMDevInfo(SDBDeviceInfo info) {
        sdbDevInfo = info;
        devId = G.ToString(info.st_0_Devmac);
        String name = G.ToString(info.st_1_Devname);
        devName = name.isEmpty() ? devId : name;
    }

    @Override
    public String toString() {
        return "XMDevInfo[" + devId + ", " + devName + ", state " + devState + "]";
    }
}
