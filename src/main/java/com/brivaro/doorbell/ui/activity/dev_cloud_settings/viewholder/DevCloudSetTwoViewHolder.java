/*
 * Fills a settings row that shows either a version line or a MAC line, chosen once in the
 * constructor by showMac. bind reads the user name and device id, then calls loadDeviceInfo, which
 * stores the MAC and device class from the buddy table. It then calls loadRevision, which picks a
 * version source by that class, so the two calls must run in this order. The jump type then
 * decides what is written: 122 formats the revision, 126 formats the MAC, and 104 maps the stored
 * connect state to a connection label.
 */
package com.brivaro.doorbell.ui.activity.dev_cloud_settings.viewholder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import org.apache.commons.lang3.StringUtils;

import app.log.ToastLog;

import app.data.entity.DeviceDetailsInfo;
import app.data.entity.DevCloudSetInfo;
import app.data.entity.DeviceDetailsInfo2;
import app.data.entity.E1ProDetailsInfo;

import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.db3.DeviceDetailsService;
import app.db3.LockDetailsService;

import app.util.EmptyChecker;
import app.util.StringUtils2;

public class DevCloudSetTwoViewHolder extends RecyclerView.ViewHolder {

    private final Activity activity;

    /**
     * Fixed for the life of the holder. bind still writes to whichever view its jump type names,
     * visible or not.
     */
    private final boolean showMac;

    TextView versionText;

    TextView macText;

    private final String logTag = "DevCloudSetOneViewHolder";

    private DeviceDetailsInfo2 device;

    /**
     * Only assigned for class 7 devices. Other classes keep the earlier value, which is 0 on a new
     * holder and so shows the disconnected label under 104.
     */
    private int connectState;

    private String devMac;

    private String revision;

    int deviceClass;

    public DevCloudSetTwoViewHolder(Activity activity, View itemView, boolean showMac) {
        super(itemView);
        this.activity = activity;
        this.showMac = showMac;

        View rowView = itemView;
        if (itemView == null) {
            rowView = LayoutInflater.from(activity).inflate(com.brivaro.doorbell.R.layout.setting_style_two, null);
        }
        this.versionText = (TextView) rowView.findViewById(com.brivaro.doorbell.R.id.set_dev_version_tv);
        this.macText = (TextView) rowView.findViewById(com.brivaro.doorbell.R.id.set_dev_mac_tv);


        if (showMac) {
            versionText.setVisibility(View.GONE);
            macText.setVisibility(View.VISIBLE);
        } else {
            versionText.setVisibility(View.VISIBLE);
            macText.setVisibility(View.GONE);
        }
    }

    /**
     * 加载设备mac数据
     *
     * @param userName 用户名称
     * @param devId    设备id
     */
    public void loadDeviceInfo(String userName, String devId) {
        // With no buddy record the method returns early, so devMac and deviceClass keep whatever
        // an earlier bind stored in this holder.
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByUserAndBid(userName, devId);
        if (EmptyChecker.isEmpty(buddyInfo)) {
            return;
        }

        this.devMac = buddyInfo.getName();
        this.deviceClass = buddyInfo.getDevice_class();

        ToastLog.logDebug(logTag, " devMac: ", devMac);
        ToastLog.logDebug(logTag, " deviceClass: ", deviceClass);
    }

    public void loadRevision(String userName, String devId) {

        // Classes 1 to 4, 8 and any unlisted class read the software version from
        // DeviceDetailsService. Classes 5, 6 and 10 read rev from DeviceDetailsManager for this
        // user. Class 7 reads lock details, taking flags as the revision and sequence as the
        // connect state. An empty lookup leaves revision unchanged.
        switch (deviceClass) {
            case 1:
            case 2:
            case 3:
            case 4: {
                this.device = DeviceDetailsService.getInstance().queryByBid(devId);
                if (!EmptyChecker.isEmpty(device)) {
                    revision = device.getSwVersion();
                }
                break;
            }
            case 5:
            case 6:
            case 10: {
                DeviceDetailsInfo deviceDetailsInfo = DeviceDetailsManager.getInstance().findByUserAndBid(userName, devId);
                if (!EmptyChecker.isEmpty(deviceDetailsInfo)) {
                    revision = deviceDetailsInfo.getRev();
                }
                break;
            }

            case 7: {
                E1ProDetailsInfo e1ProDetailsInfo = LockDetailsService.getInstance().queryByLockId(devId);
                if (!EmptyChecker.isEmpty(e1ProDetailsInfo)) {
                    connectState = e1ProDetailsInfo.getSequence();
                    revision = String.valueOf(e1ProDetailsInfo.getFlags());
                }
                break;
            }
            case 8: {
                this.device = DeviceDetailsService.getInstance().queryByBid(devId);
                if (!EmptyChecker.isEmpty(device)) {
                    revision = device.getSwVersion();
                }
                break;
            }

            default: {
                this.device = DeviceDetailsService.getInstance().queryByBid(devId);
                if (!EmptyChecker.isEmpty(device)) {
                    revision = device.getSwVersion();
                }
                break;
            }
        }


        ToastLog.logDebug(logTag, " rev: ", revision);
    }

    public void bind(DevCloudSetInfo settingItem, final int position) {

        String userName = settingItem.getUserName();
        String devId = settingItem.getDevId();
        // A non-numeric jump type makes parseInt throw before either lookup runs.
        int itemCode = Integer.parseInt(settingItem.getInterfaceJumpType());
        loadDeviceInfo(userName, devId);

        loadRevision(userName, devId);

        switch (itemCode) {
            case 122: {
                // A blank revision leaves the version text as it was instead of showing an empty
                // value.
                if (StringUtils.isNotBlank(revision)) {
                    String resultStr = StringUtils2.format(activity.getResources().getString(com.brivaro.doorbell.commons.R.string.current_device_version_settings), revision);
                    if (StringUtils.isNotBlank(resultStr)) {
                        versionText.setText(resultStr);
                    }
                }
                break;
            }
            case 126: {
                // The MAC is the buddy record's name field stored by loadDeviceInfo. If it is
                // blank, only a debug line is logged.
                if (StringUtils.isNotBlank(devMac)) {
                    String resultStr = StringUtils2.format(activity.getResources().getString(com.brivaro.doorbell.commons.R.string.dev_mac_settings), devMac);
                    if (StringUtils.isNotBlank(resultStr)) {
                        String s = resultStr;
                        macText.setText(s);
                    }
                } else {
                    ToastLog.logDebug(logTag, " 设备Mac地址 为空 ");
                }
                break;
            }
            case 104: {
                // Example: sequence 1 from a class 7 lock shows the two-way label and 2 the
                // one-way label. A value of 0 or any other value shows the disconnected label.
                switch (connectState) {
                    case 0: {
                        versionText.setText(com.brivaro.doorbell.R.string.e1pro_wifi_con_dis_settings);
                        break;
                    }
                    case 1: {
                        versionText.setText(com.brivaro.doorbell.R.string.e1pro_wifi_con_bothway_settings);
                        break;
                    }
                    case 2: {
                        versionText.setText(com.brivaro.doorbell.R.string.e1pro_wifi_con_oneway_settings);
                        break;
                    }
                    default: {
                        versionText.setText(com.brivaro.doorbell.R.string.e1pro_wifi_con_dis_settings);
                        break;
                    }
                }
            }

        }
    }
}
