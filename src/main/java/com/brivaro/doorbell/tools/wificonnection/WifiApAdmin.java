/*
 * Turns the device into a Wi-Fi hotspot with a given SSID and password, and can switch that
 * hotspot off. Creating an instance first closes any running hotspot. startWifiAp stores the name
 * and password, turns off the Wi-Fi client, enables the access point with a WPA-PSK configuration
 * and starts timerCheck. That timer logs whether the hotspot came up and calls exit() once it is
 * enabled or when the timeout work runs. The static closeWifiAp overloads disable the hotspot
 * starting from either a Context or a WifiManager.
 */
package com.brivaro.doorbell.tools.wificonnection;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.brivaro.garvetia.utils.ELog;

public class WifiApAdmin {
    private final String TAG = "WifiApAdmin";
    private String SSID = "";
    private String mPassword = "";
    private WifiManager mWifiManager;
    MyTimerCheck timerCheck = new MyTimerCheck(){

        @Override
        public void doTimerCheckWork() {
            if (mWifiManager.isWifiApEnabled()) {
                ELog.v(TAG, "Wifi enabled success!");
                exit();
            }else {
                ELog.v(TAG,"Wifi enabled failed!");
            }
        }

        @Override
        public void doTimeOutWork() {
            exit();
        }
    };
    public WifiApAdmin(Context context)
    {
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        closeWifiAp(mWifiManager);
    }
    public void startWifiAp(String ssid,String pwd)
    {
        SSID = ssid;
        mPassword = pwd;
        if(mWifiManager.isWifiEnabled())
        {
            // Client Wi-Fi is switched off before the access point is enabled.
            mWifiManager.setWifiEnabled(false);
        }
        startWifiAp();
        timerCheck.start(15, 1000);
    }
    private void startWifiAp()
    {
        WifiConfiguration wifiConfig = new WifiConfiguration();
        // The SSID is used exactly as given, with no quotes added.
        wifiConfig.SSID = SSID;
        wifiConfig.preSharedKey = mPassword;
        wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        // Both the RSN and WPA protocols and both the CCMP and TKIP ciphers are allowed for the
        // pre-shared key.
        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        wifiConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        mWifiManager.setWifiApEnabled(wifiConfig, true);
    }

    public static void closeWifiAp(Context context)
    {
        WifiManager mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        closeWifiAp(mWifiManager);
    }
    
    public static void closeWifiAp(WifiManager mWifiManager) {
        if (mWifiManager.isWifiApEnabled()) {
           // Disabling passes back the current hotspot configuration; nothing is done when the
           // hotspot is already off.
           WifiConfiguration config=mWifiManager.getWifiApConfiguration();
           mWifiManager.setWifiApEnabled(config, false);
        }

    }

}
