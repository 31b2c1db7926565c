/*
 * Binds doorbell devices to the signed-in account, either from a scanned QR code or from a quick
 * Wi-Fi setup whose found devices arrive in QuickSetListener. Both routes check whether the device
 * id is already in the device list and whether the local buddy table marks it shared. They then
 * call XMAccountManager.addDev with a flag that is false only for a listed shared device.
 * AccountBindListener receives the outcome and reports it to the BindProcessCallback, refreshes
 * the device list, or writes the device's local name. setCallback and setActivity should be called
 * before a bind or rename, since the listener reads both fields.
 */
package app.bratevia;

import android.app.Activity;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Message;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.db.XMDevInfo;
import com.manager.device.DeviceManager;
import com.utils.XMWifiManager;

import java.util.List;


import callback.BindProcessCallback;
import app.db3.BuddyInfoService;
import app.event.EventMessage;
import app.log.ToastLog;
import app.util.ActivityNavigator;
import app.util.AppHolder;
import app.util.EmptyChecker;
import app.wifi.NetworkUtils;
import com.utils.XUtils;

public class DeviceBindManager {

    private final Context context;
    private boolean enabled = true;
    /**
     * volatile makes the fully built instance visible to every thread that passes the unlocked
     * null check in getInstance.
     */
    private static volatile DeviceBindManager instance = null;
    /**
     * Read by AccountBindListener on each 5004 result, so it must be set through setCallback
     * before a bind starts.
     */
    private BindProcessCallback callback;
    /**
     * Passed to ActivityNavigator.sendBroadcast when a 5005 result arrives, whether it succeeded
     * or failed.
     */
    private Activity activity;

    /**
     * Double-checked lazy creation: only the first caller's context is stored, and later calls
     * return that same instance whatever context they pass.
     */
    public static DeviceBindManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceBindManager.class) {
                if (instance == null) {
                    instance = new DeviceBindManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the shared instance so the call can be chained straight after getInstance.
     */
    public DeviceBindManager setCallback(BindProcessCallback callback) {
        this.callback = callback;
        return instance;
    }

    public DeviceBindManager setActivity(Activity activity) {
        this.activity = activity;
        return instance;
    }

    /**
     * Public, so a caller can also build a separate manager that getInstance never returns.
     */
    public DeviceBindManager(Context context) {
        this.context = context;
    }

    /**
     * 判断设备是否已在设备列表中，避免重复绑定
     *
     * @param devId 设备序列号
     * @return true:设备列表中已有此设备
     * false:设备列表中无此设备
     */
    public boolean isExistingDevice(String devId) {
        // Compares every list entry with equals and keeps scanning after a match; a null or empty
        // list gives false. Example: devId "abc" and list ["x", "abc"] give true.
        boolean isExistingDevice = false;
        // A devId rejected by StringUtils.isNotBlank returns false without scanning the list.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(devId)) {
            List<String> xmDevList = DeviceListManager.getInstance().getDevList();
            if (xmDevList != null && xmDevList.size() > 0) {
                for (int i = 0; i < xmDevList.size(); i++) {
                    String xmDev = xmDevList.get(i);
                    if (devId.equals(xmDev)) {
                        isExistingDevice = true;
                    }
                }
            }
        }
        ToastLog.logDebug("XMBindDev", " 重复拦截 isExistDev: ", isExistingDevice);
        return isExistingDevice;
    }

    /**
     * 本地数据查询该设备是否是共享状态
     */
    public boolean isSharedDevice(String devId) {
        boolean isShare = false;
        // The account name comes from the door bell service; if it or devId is blank, the result
        // is false and the database is not queried.
        String syncXmAccount = AppHolder.getDoorBellService().refreshUserName();
        if (org.apache.commons.lang3.StringUtils.isNotBlank(devId) && org.apache.commons.lang3.StringUtils.isNotBlank(syncXmAccount)) {
            TabBuddyInfo buddy = BuddyInfoService.getInstance().findByBidAndUser(devId, syncXmAccount);
            // The lookup is keyed by device id and account together. A row whose isShare is 1
            // gives true; any other value, or no row at all, gives false.
            if (!EmptyChecker.isEmpty(buddy)) {
                isShare = buddy.getIsShare() == 1 ? true : false;
            }
        }
        ToastLog.logDebug("XMBindDev", " 重复拦截 isShareDev: ", isShare);
        return isShare;
    }

    /**
     * 通过二维码扫描结果绑定设备
     */
    public void scanQrCodeBindC03Dev(XMDevInfo xmDevInfo) {
        // Decision table: listed and shared calls addDev with false; listed and not shared, or not
        // listed, calls addDev with true. Example: a device already in the list that the buddy
        // table marks shared is rebound with false.
        if (xmDevInfo != null) {
            ToastLog.logDebug("XMBindDev", " scanQrCodeBindC03Dev() 二维码扫描绑定设备 xmDevInfo: ", xmDevInfo.toString());
            boolean isExistDev = false;
            boolean isShareDev = false;
            String devId = xmDevInfo.getDevId();
            // A blank devId leaves both checks false, so it falls through to the new-device branch
            // with the true flag.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(devId)) {
                isExistDev = isExistingDevice(devId);
                isShareDev = isSharedDevice(devId);
            }
            if (isExistDev) {
                if (isShareDev) {
                    ToastLog.logDebug("XMBindDev", " 子设备 再次绑定 通过二维码扫描类型，附带不清除标记 ");
                    XMAccountManager.getInstance().addDev(xmDevInfo, false, new AccountBindListener(xmDevInfo.getDevId()));
                } else {
                    ToastLog.logDebug("XMBindDev", " 主设备 再次绑定 通过二维码扫描类型，附带清除标记 ");
                    XMAccountManager.getInstance().addDev(xmDevInfo, true, new AccountBindListener(xmDevInfo.getDevId()));
                }
            } else {
                ToastLog.logDebug("XMBindDev", " 新设备 绑定 通过二维码扫描类型，附带清除标记 ");
                XMAccountManager.getInstance().addDev(xmDevInfo, true, new AccountBindListener(xmDevInfo.getDevId()));
            }
        } else {
            ToastLog.logDebug("XMBindDev", " scanQrCodeBindC03Dev() 二维码扫描绑定设备 xmDevInfo is null... ");
        }
    }

    /**
     * Repeats the same bind decision as scanQrCodeBindC03Dev for devices found by quick setup, so
     * a change to one branch table must be made in both.
     */
    public class QuickSetListener implements DeviceManager.OnQuickSetWiFiListener {

        @Override
        public void onQuickSetResult(XMDevInfo xmDevInfo, int errorId) {
            // A null result carries no device; only errorId is logged, and the callback is not
            // told.
            if (xmDevInfo != null) {
                ToastLog.logDebug("XMBindDev", " onQuickSetResult() 快速配置发现设备 xmDevInfo: ", xmDevInfo.toString());
                boolean isExistDev = false;
                boolean isShareDev = false;
                String devId = xmDevInfo.getDevId();
                if (org.apache.commons.lang3.StringUtils.isNotBlank(devId)) {
                    isExistDev = isExistingDevice(devId);
                    isShareDev = isSharedDevice(devId);
                }
                if (isExistDev) {
                    if (isShareDev) {
                        // 子设备 再次绑定 通过快速配置（零配）类型，附带不清除标记
                        ToastLog.logDebug("XMBindDev", " 子设备 再次绑定 通过快速配置（零配）类型，附带不清除标记 ");
                        XMAccountManager.getInstance().addDev(xmDevInfo, false, new AccountBindListener(xmDevInfo.getDevId()));
                    } else {
                        // 主设备 再次绑定 通过快速配置（零配）类型，附带清除标记
                        ToastLog.logDebug("XMBindDev", " 主设备 再次绑定 通过快速配置（零配）类型，附带清除标记 ");
                        XMAccountManager.getInstance().addDev(xmDevInfo, true, new AccountBindListener(xmDevInfo.getDevId()));
                    }
                } else {
                    // 新设备 绑定 通过快速配置（零配）类型，附带清除标记
                    ToastLog.logDebug("XMBindDev", " 新设备 绑定 通过快速配置（零配）类型，附带清除标记 ");
                    XMAccountManager.getInstance().addDev(xmDevInfo, true, new AccountBindListener(xmDevInfo.getDevId()));
                }
            } else {
                ToastLog.logDebug("XMBindDev", " onQuickSetResult() 快速配置未发现设备 errorId: ", errorId);
            }
        }
    }

    /**
     * Reads the current Wi-Fi connection, DHCP data and scan entry, then hands them to
     * DeviceManager. A missing connection, a blank SSID or no matching scan entry each show the
     * same error toast and return before the SDK call. The deviceId argument is not read.
     */
    public void startQuickSetting(String deviceId, String pwd) {
        ToastLog.logDebug("XMBindDev", " startQuickSetting() start... ");
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
            String wifiPwd = "";
            if (wifiInfo == null) {
                ToastLog.logDebug("XMBindDev", " startQuickSetting() wifiInfo is null... ");
                ToastLog.toastShortRes(context, R.string.xm_bind_wifi_info_error);
                return;
            }
            // Android reports the SSID wrapped in double quotes when it decodes as text, so they
            // are stripped first; for example "\"Home\"" becomes Home, which is the key the scan
            // lookup needs.
            String ssid = wifiInfo.getSSID().replace("\"", "");
            if (StringUtils.isStringNULL(ssid)) {
                ToastLog.logDebug("XMBindDev", " startQuickSetting() ssid is null... ");
                ToastLog.toastShortRes(context, R.string.xm_bind_wifi_info_error);
                return;
            }
            ToastLog.logDebug("XMBindDev", " startQuickSetting() ssid: ", ssid);
            // The scan entry is needed for its capabilities string, from which the encryption type
            // is derived.
            ScanResult scanResult = XMWifiManager.getInstance(context).getCurScanResult(ssid);
            if (scanResult == null) {
                ToastLog.logDebug("XMBindDev", " startQuickSetting() scanResult is null... ");
                ToastLog.toastShortRes(context, R.string.xm_bind_wifi_info_error);
                return;
            }
            int pwdType = XUtils.getEncrypPasswordType(scanResult.capabilities);
            // When pwd counts as empty for StringUtils.isStringNULL, wifiPwd stays the empty
            // string and is passed on that way.
            if (!StringUtils.isStringNULL(pwd)) {
                wifiPwd = pwd;
            }
            ToastLog.logDebug("XMBindDev", " startQuickSetting() pwdType: ", pwdType);
            StringBuffer args = new StringBuffer();
            args.append("S:");
            args.append(ssid);
            args.append("P:");
            args.append(wifiPwd);
            args.append("T:");
            args.append(pwdType);
            int netMask = dhcpInfo.netmask;
            String mask = "255.255.255.0";
            if (netMask != 0) {
                mask = NetworkUtils.ipToString(netMask);
            }
            String pWifiMacStr = wifiInfo.getMacAddress();
            StringBuffer wifiD = new StringBuffer();
            wifiD.append("gateway:");
            wifiD.append(NetworkUtils.ipToString(dhcpInfo.gateway));
            wifiD.append(" ip:");
            wifiD.append(NetworkUtils.ipToString(dhcpInfo.ipAddress));
            wifiD.append(" submask:");
            wifiD.append(mask);
            wifiD.append(" dns1:");
            wifiD.append(NetworkUtils.ipToString(dhcpInfo.dns1));
            wifiD.append(" dns2:");
            wifiD.append(NetworkUtils.ipToString(dhcpInfo.dns2));
            wifiD.append(" mac:");
            wifiD.append(pWifiMacStr);
            wifiD.append(" ");
            ToastLog.logDebug("XMBindDev", " startQuickSetting() startQuickSetWiFi()... ");
            // The result arrives later, through a new QuickSetListener, which decides how the
            // found device is bound; stopQuickSetting ends the search.
            DeviceManager.getInstance().startQuickSetWiFi(wifiInfo, scanResult, dhcpInfo, wifiPwd, new QuickSetListener());
        } catch (Exception e) {
            e.printStackTrace();
            ToastLog.logDebug("XMBindDev", " startQuickSetting() e: ", e.toString());
        }
    }

    public void stopQuickSetting() {
        ToastLog.logDebug("XMBindDev", " stopQuickSetting() stop... ");
        DeviceManager.getInstance().stopQuickSetWiFi();
    }

    /**
     * 设备绑定、重命名结果回调
     */
    public class AccountBindListener implements BaseAccountManager.OnAccountManagerListener {
        /**
         * Kept for the listener's whole life; onSuccess removes an "SN:" prefix from it in place,
         * so later calls on the same listener see the shortened id.
         */
        private String devId;

        public AccountBindListener(String devId) {
            this.devId = devId;
        }

        @Override
        public void onFailed(int msgid, int error) {
            ToastLog.logDebug("XMBindDev", " onFailed() 设备绑定失败 msgId: ", msgid, " errorId: ", error);
            // Dispatches on msgid, using the same two codes as onSuccess; any other code is
            // ignored.
            switch (msgid) {
                // 设备绑定
                case 5004:
                    // 设备已存在
                    if (error == -604101) {
                        callback.onDeviceAlreadyBound(null);
                        ToastLog.logDebug("XMBindDev", " onFailed() 设备已存在 重新获取设备列表 ");
                        // 重新获取设备列表
                        DeviceListManager.getInstance().refreshDevList();
                    } else {
                        callback.onBindFailed(error);
                    }
                    break;
                case 5005:
                    // A failed 5005 still writes the add_dev_type_c03 name locally and sends the
                    // same EventMessage 223 and broadcast as the success path, so the screen shows
                    // that name either way. Here devId keeps any "SN:" prefix, because only
                    // onSuccess removes it.
                    ToastLog.logDebug("XMBindDev", " 绑定完成重新命名小康失败，强制刷新本地数据 ");
                    DeviceListManager.getInstance().updateDeviceName(devId, context.getResources().getString(R.string.add_dev_type_c03));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(223, 1, context.getResources().getString(R.string.add_dev_type_c03)));
                    ActivityNavigator.getInstance().sendBroadcast(activity, 223);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFunSDKResult(Message message, MsgContent msgContent) {
            if (message != null) {
                ToastLog.logDebug("XMBindDev", " onSuccess() 设备绑定结果返回 msg: ", message.toString());
            }
            if (msgContent != null) {
                ToastLog.logDebug("XMBindDev", " onSuccess() 设备绑定结果返回 ex: ", msgContent.toString());
            }
        }

        @Override
        public void onSuccess(int msgid) {
            ToastLog.logDebug("XMBindDev", " onSuccess() 设备绑定成功 msgId: ", msgid, " devId: ", devId);
            // Removes the prefix before reporting, so "SN:12345" is reported and refreshed as
            // "12345".
            if (devId.contains("SN:")) {
                devId = devId.replace("SN:", "");
            }
            switch (msgid) {
                // 设备绑定成功
                case 5004:
                    callback.onBindSuccess(devId);
                    // 重新获取设备列表
                    DeviceListManager.getInstance().refreshDevList();
                    break;
                case 5005:
                    ToastLog.logDebug("XMBindDev", " 绑定完成重新命名小康成功，刷新数据 ");
                    DeviceListManager.getInstance().updateDeviceName(devId, context.getResources().getString(R.string.add_dev_type_c03));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(223, 1, context.getResources().getString(R.string.add_dev_type_c03)));
                    ActivityNavigator.getInstance().sendBroadcast(activity, 223);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 修改设备名称
     */
    public void renameDevice(String devId) {
        // Sets the device name to the add_dev_type_c03 string. The outcome arrives in
        // AccountBindListener, whose 5005 branches write the same name locally on both success and
        // failure.
        XMAccountManager.getInstance().modifyDevName(devId, context.getResources().getString(R.string.add_dev_type_c03), new AccountBindListener(devId));
    }


}
