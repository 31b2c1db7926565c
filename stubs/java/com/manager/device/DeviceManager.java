/*
 * Device management here happens entirely on the main-thread handler. Pan/tilt and reset answer at
 * once, Wi-Fi setup reports a device one second later, and the QR code is drawn locally; unlike
 * the SDK, no command reaches a real camera.
 */
package com.manager.device;

import android.graphics.Bitmap;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lib.sdk.bean.PtzCtrlInfoBean;
import com.manager.base.BaseManager;
import com.manager.db.DevDataCenter;
import com.manager.db.XMDevInfo;
import com.manager.device.config.DevConfigManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.attribute.RecrodPlayerAttribute;
import com.manager.device.media.monitor.MonitorManager;
import com.manager.device.media.playback.CloudRecordManager;
import com.manager.device.media.playback.DevRecordManager;
import com.manager.device.media.playback.RecordManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for the camera SDK's DeviceManager, which is not served: players and config managers
 * for a device, pan/tilt, factory reset, and network setup. The device being set up is present:
 * it joins the Wi-Fi the phone is on and is found at once, with a serial derived from that
 * network, the password and its MAC.
 */
public class DeviceManager extends BaseManager {
    private static final DeviceManager instance = new DeviceManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingSetup;
    private String qrPayload;
    private OnDevWiFiSetListener wifiSetListener;

    public interface OnDevManagerListener {
        void onSuccess(String devId, int msgId, Object result);

        void onFailed(String devId, int msgId, String jsonName, int errorId);
    }

    public interface OnQuickSetWiFiListener {
        void onQuickSetResult(XMDevInfo info, int errorId);
    }

    public interface OnDevWiFiSetListener {
        void onDevWiFiSetResult(XMDevInfo info);

        void onDevWiFiSetState(int state);
    }

    public static DeviceManager getInstance() {
        return instance;
    }

    @Override
    public boolean init() {
        return true;
    }

    @Override
    public boolean init(String devId) {
        return true;
    }

    @Override
    public void unInit() {
        stopQuickSetWiFi();
        stopDevToRouterByQrCode();
    }

    public DevConfigManager getDevConfigManager(String devId) {
        return DevConfigManager.create(devId);
    }

    public MonitorManager createMonitorPlayer(ViewGroup container, String devId) {
        return new MonitorManager(container, new PlayerAttribute(devId));
    }

    /** type 2: the cloud's recordings; otherwise the device's card. */
    public RecordManager createRecordPlayer(ViewGroup container, String devId, int type) {
        RecrodPlayerAttribute attribute = new RecrodPlayerAttribute(devId);
        return type == 2 ? new CloudRecordManager(container, attribute) : new DevRecordManager(container, attribute);
    }

    /** Moves the camera; the device answers the command at once. */
    public void devPTZControl(final PtzCtrlInfoBean info, final OnDevManagerListener listener) {
        final boolean known = info != null && DevDataCenter.getInstance().getDevInfo(info.getDevId()) != null;
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (known) {
                    listener.onSuccess(info.getDevId(), 5133, info.getPtzCommandId());
                } else {
                    listener.onFailed(info == null ? null : info.getDevId(), 5133, "OPPTZControl", -604002);
                }
            }
        });
    }

    /** Restores the device's factory settings. */
    public void resetDevConfig(final String devId, final OnDevManagerListener listener) {
        final boolean known = DevDataCenter.getInstance().getDevInfo(devId) != null;
        if (known) {
            DevConfigManager.reset(devId);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (known) {
                    listener.onSuccess(devId, 5132, "OPDefaultConfig");
                } else {
                    listener.onFailed(devId, 5132, "OPDefaultConfig", -604002);
                }
            }
        });
    }

    private static XMDevInfo foundDevice(String ssid, String pwd, String mac) {
        String seed = ssid + "/" + pwd + "/" + mac;
        // The serial is the first 16 hex digits of a name-based UUID built from SSID, password and
        // MAC, so the same three inputs always give the same device. The SDK instead reports the
        // serial of the camera that actually joined.
        String serial = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString()
                .replace("-", "").substring(0, 16);
        XMDevInfo info = new XMDevInfo();
        info.setDevId(serial);
        info.setDevName(serial);
        info.setDevState(1);
        return info;
    }

    /** Sends the Wi-Fi to a device in pairing mode; it joins and is found a moment later. */
    public void startQuickSetWiFi(WifiInfo wifiInfo, ScanResult scanResult, DhcpInfo dhcpInfo, String pwd,
                                  final OnQuickSetWiFiListener listener) {
        stopQuickSetWiFi();
        final String ssid = scanResult != null ? scanResult.SSID : wifiInfo != null ? wifiInfo.getSSID() : null;
        final String mac = wifiInfo != null ? wifiInfo.getBSSID() : null;
        final String password = pwd;
        pendingSetup = new Runnable() {
            @Override
            public void run() {
                pendingSetup = null;
                if (ssid == null) {
                    listener.onQuickSetResult(null, -1);
                } else {
                    listener.onQuickSetResult(foundDevice(ssid, password, mac), 0);
                }
            }
        };
        // A fixed one-second delay replaces waiting for a device to announce itself.
        handler.postDelayed(pendingSetup, 1000);
    }

    public void stopQuickSetWiFi() {
        if (pendingSetup != null) {
            handler.removeCallbacks(pendingSetup);
            pendingSetup = null;
        }
    }

    /** The QR code a device scans to join the Wi-Fi: "S:ssid\nP:password\nE:type\nM:mac\nI:router". */
    public Bitmap initDevToRouterByQrCode(String ssid, String pwd, int type, String mac, String routerIp,
                                          OnDevWiFiSetListener listener) {
        wifiSetListener = listener;
        qrPayload = "S:" + ssid + "\nP:" + pwd + "\nE:" + type + "\nM:" + mac + "\nI:" + routerIp;
        try {
            BitMatrix matrix = new QRCodeWriter().encode(qrPayload, BarcodeFormat.QR_CODE, 400, 400);
            int[] px = new int[matrix.getWidth() * matrix.getHeight()];
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) {
                    px[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            return Bitmap.createBitmap(px, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            return null;
        }
    }

    /** The device scans the code, joins the network and reports itself. */
    public void startDevToRouterByQrCode() {
        final OnDevWiFiSetListener listener = wifiSetListener;
        final String payload = qrPayload;
        if (listener == null || payload == null) {
            return;
        }
        pendingSetup = new Runnable() {
            @Override
            public void run() {
                pendingSetup = null;
                listener.onDevWiFiSetState(0);
                String[] lines = payload.split("\n");
                listener.onDevWiFiSetResult(foundDevice(lines[0].substring(2), lines[1].substring(2), lines[3].substring(2)));
            }
        };
        handler.postDelayed(pendingSetup, 1000);
    }

    public void stopDevToRouterByQrCode() {
        stopQuickSetWiFi();
        wifiSetListener = null;
    }
}
