/*
 * Builds the QR code that a device scans to join the Wi-Fi network the phone is on, and reports
 * the pairing result to its view. startSetDevToRouterByQrCode reads the current SSID, DHCP and
 * Wi-Fi info and finds the matching scan entry for its encryption type. It passes these, with a
 * listener, to the shared DeviceManager to render the code, then starts pairing and returns the
 * bitmap. A paired device is added to the account and reported as success; a negative state is
 * reported as failure.
 */
package com.xm.activity.device.router.presenter;

import android.graphics.Bitmap;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Message;
import android.text.format.Formatter;

import com.lib.MsgContent;
import com.manager.account.AccountManager;
import com.manager.account.BaseAccountManager;
import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager;
import com.utils.XMWifiManager;
import com.utils.XUtils;
import com.brivaro.doorbell.ui.activity.c03.presenter.XMBasePresenter;
import com.xm.activity.device.router.contract.SetDevToRouterByQrCodeContract;

public class SetDevToRouterByQrCodePresenter extends
        XMBasePresenter<DeviceManager>
                implements SetDevToRouterByQrCodeContract.ISetDevToRouterByQrCodePresenter {

    private XMWifiManager xmWifiManager;
    private SetDevToRouterByQrCodeContract.ISetDevToRouterByQrCodeView iSetDevToRouterByQrCodeView;
    /**
     * Scan entry for the current network, kept from the last start call; its capabilities string
     * gives the encryption type.
     */
    private ScanResult scanResult;

    public SetDevToRouterByQrCodePresenter(SetDevToRouterByQrCodeContract.ISetDevToRouterByQrCodeView iSetDevToRouterByQrCodeView) {
        this.iSetDevToRouterByQrCodeView = iSetDevToRouterByQrCodeView;
        // The Wi-Fi helper is fetched with the view's context, so the view must be able to supply
        // one when the presenter is built.
        xmWifiManager = XMWifiManager.getInstance(iSetDevToRouterByQrCodeView.getContext());
    }

    @Override
    public Bitmap startSetDevToRouterByQrCode() {
        WifiInfo wifiInfo = xmWifiManager.getWifiInfo();
        DhcpInfo dhcpInfo = xmWifiManager.getDhcpInfo();
        String curSSID = xmWifiManager.getSSID();
        // The SSID is normalized by XUtils.initSSID before lookup, and that same value is the
        // scan-list key and the SSID put into the code.
        String ssid = XUtils.initSSID(curSSID);
        scanResult = xmWifiManager.getCurScanResult(ssid);
        // If the current network is missing from the scan list, setup cannot proceed.
        if (scanResult == null) {
            return null;
        }
        int type = XUtils.getEncrypPasswordType(scanResult.capabilities);
        // DhcpInfo holds the address as an int; Formatter turns it into dotted text for the code.
        String mRouterIp = Formatter.formatIpAddress(dhcpInfo.ipAddress);
        String macAddress = wifiInfo.getMacAddress().replace(":", "");

        String password = "1qaz2wsx";
        Bitmap qrCode = manager.initDevToRouterByQrCode(ssid, password, type, macAddress, mRouterIp,
                new DeviceManager.OnDevWiFiSetListener() {
            @Override
            public void onDevWiFiSetResult(XMDevInfo info) {
                //将配置好网络的设备添加到账号下
                AccountManager.getInstance().addDev(
                        info,
                        new BaseAccountManager.OnAccountManagerListener() {
                            @Override
                            public void onSuccess(int msgId) {
                            }

                            @Override
                            public void onFailed(int msgId, int errCode) {
                            }

                            @Override
                            public void onFunSDKResult(Message msg, MsgContent msgContent) {
                            }
                        });
                // Success is reported right after the add request is sent, without waiting for the
                // account callbacks.
                iSetDevToRouterByQrCodeView.onSetDevTouRouterResult(true, info);
            }

            @Override
            public void onDevWiFiSetState(int state) {
                // Only negative states count as failure; zero and positive states are ignored
                // here.
                if (state < 0) {
                    iSetDevToRouterByQrCodeView.onSetDevTouRouterResult(false, null);
                }
            }
        });
        // Pairing starts only after initDevToRouterByQrCode has built the code and registered the
        // listener.
        manager.startDevToRouterByQrCode();
        return qrCode;
    }

    @Override
    public void stopSetDevToRouterByQrCode() {
        manager.stopDevToRouterByQrCode();
    }

    @Override
    protected DeviceManager createManager() {
        // The manager is the DeviceManager singleton, so start and stop act on shared device
        // state.
        return DeviceManager.getInstance();
    }
}
