package com.lib.sdk.struct;

import com.basic.G;

/**
 * Stand-in for the camera SDK's device struct, which is not served: serial, name, login and
 * device type (G.ObjToBytes / G.BytesToObj lay it out).
 */
public class SDBDeviceInfo {
    public byte[] st_0_Devmac = new byte[64];
    public byte[] st_1_Devname = new byte[128];
    public byte[] st_4_loginName = new byte[16];
    public byte[] st_5_loginPsw = new byte[80];
    public int st_7_nType;

    public String getDevName() {
        return G.ToString(st_1_Devname);
    }
}
