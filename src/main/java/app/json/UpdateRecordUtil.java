/*
 * Keeps one low-battery record per user and device in LowBatDevManager, storing the latest flag
 * together with the current date string from DeviceToolsHelper. When a stored record's date
 * differs from today, its popup flag is reset to 0 before the update. A stored record whose date,
 * or the current date, is blank is left unchanged.
 */
package app.json;

import org.apache.commons.lang3.StringUtils;

import app.data.entity.LowBatteryDevInfo;
import app.db3.LowBatDevManager;
import app.util.DeviceToolsHelper;

public abstract class UpdateRecordUtil {

    public static void recordUpdate(String bid, String userName, int isLowBattery) {
        // Nothing is recorded unless both userName and bid pass StringUtils.isNotBlank.
        if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(bid)) {
            LowBatDevManager manager = LowBatDevManager.getInstance();
            LowBatteryDevInfo devInfo = manager.queryByNameAndDevId(userName, bid);
            if (null != devInfo) {
                String updateTime = devInfo.getDateFlag();
                String curTime = DeviceToolsHelper.getCurrentDateString();
                if (StringUtils.isNotBlank(updateTime) && StringUtils.isNotBlank(curTime)) {
                    // 跨天清零记录
                    if (!updateTime.equals(curTime)) {
                        devInfo.setIsPopUpDialog(0);
                    }
                    // Setting the id to its own value keeps the row identity that update relies
                    // on.
                    devInfo.setId(devInfo.getId());
                    devInfo.setDateFlag(curTime);
                    devInfo.setIsLowBattery(isLowBattery);
                    manager.update(devInfo);
                }
            } else {
                // The first report for this user and device creates the record with the popup flag
                // 0 and today's date.
                devInfo = new LowBatteryDevInfo();
                devInfo.setUserName(userName);
                devInfo.setDevId(bid);
                devInfo.setIsPopUpDialog(0);
                devInfo.setIsLowBattery(isLowBattery);
                devInfo.setDateFlag(DeviceToolsHelper.getCurrentDateString());
                manager.insert(devInfo);
            }
        }
    }
}
