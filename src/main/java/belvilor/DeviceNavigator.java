/*
 * Opens the settings or details screen for a device chosen from a list, picking the target from
 * the device's type and class. openDeviceSettings checks its inputs and a click throttle, then
 * tests the type against a series of cases in order. Each case starts one activity and returns:
 * unsupported types show a toast instead; animal, no-video, smart, split and indoor types get
 * dedicated screens; and all other types fall through to a choice based on device class. Where the
 * list entry lacks a nickname or MAC name, the buddy record stored for the device and user fills
 * them in.
 */
package belvilor;

import android.app.Activity;
import android.content.Intent;

import com.brivaro.doorbell.commons.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.SmartDevShowListActivity;
import com.brivaro.doorbell.ui.activity.animal.AnimalSettingActivity;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;
import com.brivaro.doorbell.ui.activity.smartdev.SmartDevNavigator;
import com.brivaro.doorbell.ui.activity.split.SplitDetailsActivity;

import org.apache.commons.lang3.StringUtils;

import app.buddy.BuddyTypeSingleton;
import app.data.entity.DeviceDetailsInfo;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.log.ToastLog;
import app.util.ClickThrottle;
import app.util.EmptyChecker;
import app.util.PictureUtils;
import app.util.StringUtils2;

public abstract class DeviceNavigator {

    public static void openDeviceSettings(Activity activity, DevEntityObj devEntityObj, String currentUser) {
        if (devEntityObj == null || activity == null)
            return;
        // Drops a repeated tap so one click cannot open the screen twice.
        if (ClickThrottle.isFastClick()) {
            return;
        }
        int roleType = devEntityObj.getDevType();
        int devClass = devEntityObj.getDevClass();
        String bid = devEntityObj.getDevId();
        int devStatus = devEntityObj.getDevStatus();
        int shadow = devEntityObj.getShadow();
        // 这些设备类型不支持设备详情
        if (roleType == -7 || roleType == 1114 || roleType == 1118 || roleType == 1112) {
            ToastLog.toastShortRes(activity, R.string.device_does_not_support_this_feature);
            return;
        }
        if (roleType == 24001 || roleType == 24002) {
            String nick = devEntityObj.getDevNick();
            String bidName = devEntityObj.getDevMacName();
            // A blank nick or name from the list entry is replaced with the stored buddy value;
            // with no record, they are passed on as they are, possibly blank.
            TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, currentUser);
            if (!EmptyChecker.isEmpty(tabBuddyInfo)) {
                if (StringUtils.isBlank(nick))
                    nick = tabBuddyInfo.getNick();
                if (StringUtils.isBlank(bidName))
                    bidName = tabBuddyInfo.getName();
            }
            activity.startActivity(new Intent(activity, AnimalSettingActivity.class)
                    .putExtra("bid", bid)
                    .putExtra("devType", roleType)
                    .putExtra("deviceNick", nick)
                    .putExtra("devMac", bidName));
            return;
        }
        if (roleType == 24003) {
            // Started by action string limited to this app's package, passing the whole entity
            // with the large-mode flag set to false.
            activity.startActivity(new Intent("com.brivaro.doorbell.AnimNoVideoActivity").setPackage(activity.getPackageName()).putExtra("devEntityObj", devEntityObj).putExtra("main_dev_list_large_mode", false));
            return;
        }
        if (roleType == 32000) {
            SmartDevNavigator.openDeviceDetails(activity, devEntityObj);
            return;
        }
        if (isSpecialDeviceType(roleType)) {
            openSplitDetails(activity, devEntityObj, currentUser);
            return;
        }
        if (PictureUtils.getInstance().isIndoorDeviceType(roleType)) {
            // Any nonzero status counts as true here; a stored buddy record overrides it with its
            // own status.
            boolean status = devStatus != 0;
            String nick = devEntityObj.getDevNick();
            String bidName = devEntityObj.getDevMacName();
            TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, currentUser);
            if (!EmptyChecker.isEmpty(tabBuddyInfo)) {
                status = tabBuddyInfo.getBuddyStatus() != 0;
                if (StringUtils.isBlank(nick))
                    nick = tabBuddyInfo.getNick();
                if (StringUtils.isBlank(bidName))
                    bidName = tabBuddyInfo.getName();
            }
            Intent smartLockSettingsIntent = new Intent("com.brivaro.doorbell.SmartLockSettingActivity")
                    .setPackage(activity.getPackageName())
                    .putExtra("dev_status", status)
                    .putExtra("bid", bid)
                    .putExtra("dev_role", roleType)
                    .putExtra("deviceNick", nick)
                    .putExtra("devMac", bidName);
            activity.startActivity(smartLockSettingsIntent);
            return;
        }
        Intent intent;
        // Types that BuddyTypeSingleton does not support go to the generic settings screen
        // whatever their class. Supported types pick a screen by class: for example, class 5 opens
        // R700DetailsActivity and class 12 falls through to DoorBellDetailsActivity.
        if (!BuddyTypeSingleton.getInstance().isSupportedType(roleType)) {
            intent = new Intent("com.brivaro.doorbell.DevSettingActivity");
        } else {
            switch (devClass) {
                case 4:
                case 5:
                case 6:
                case 11:
                    intent = new Intent("com.brivaro.doorbell.R700DetailsActivity");
                    break;
                case 7:
                    intent = new Intent("com.brivaro.doorbell.E1ProDetailsActivity");
                    break;
                case 8:
                    intent = new Intent("com.brivaro.doorbell.D1DetailsActivity");
                    break;
                case 9:
                    intent = new Intent(activity, SmartDevShowListActivity.class);
                    break;
                default:
                    intent = new Intent("com.brivaro.doorbell.DoorBellDetailsActivity");
                    break;
            }
        }
        // Only type 46 carries the shadow value.
        if (roleType == 46) {
            intent.putExtra("shadow", shadow);
        }
        // The package is set in every branch, including the explicit SmartDevShowListActivity
        // intent, so action-based intents resolve only within this app.
        intent.setPackage(activity.getPackageName());
        intent.putExtra("userName", currentUser);
        intent.putExtra("bid", bid);
        intent.putExtra("dev_role", roleType);
        intent.putExtra("dev_class", devClass);
        intent.putExtra("dev_status", devStatus);
        activity.startActivity(intent);
    }

    /**
     * Types routed to openSplitDetails.
     */
    private static boolean isSpecialDeviceType(int deviceType) {
        return deviceType == 30002
                || deviceType == 30001
                || deviceType == 30003;
    }

    /**
     * Opens the split device details screen, or does nothing when no buddy record exists for the
     * device and user, because the name, status and upgrade state come from that record.
     */
    private static void openSplitDetails(Activity activity, DevEntityObj devEntityObj, String currentUser) {
        if (devEntityObj == null || activity == null)
            return;
        String bid = devEntityObj.getDevId();
        TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, currentUser);
        if (EmptyChecker.isEmpty(tabBuddyInfo))
            return;
        String name = tabBuddyInfo.getName();
        String nick = tabBuddyInfo.getNick();
        // The stored nick takes priority; the list entry's nick is used only when the stored one
        // is empty.
        if (StringUtils2.isEmpty(nick)) {
            nick = devEntityObj.getDevNick();
        }
        int status = tabBuddyInfo.getBuddyStatus();
        int devUpgradeStatus = tabBuddyInfo.getDevUpgradeStatus();
        DeviceDetailsInfo deviceDetailsInfo = DeviceDetailsManager.getInstance().findByBidAndUser(bid,
                currentUser);
        int versionNum;
        // Falls back to version 1 when no details record is stored.
        versionNum = deviceDetailsInfo == null ? 1 : deviceDetailsInfo.getVnum();

        Intent smartIntent = new Intent(activity, SplitDetailsActivity.class);
        smartIntent.setPackage(activity.getPackageName());
        smartIntent.putExtra("bid", bid);
        smartIntent.putExtra("devMac", name);
        smartIntent.putExtra("deviceNick", nick);
        smartIntent.putExtra("split_is_need_update", devUpgradeStatus);
        smartIntent.putExtra("split_status", status);
        // Always passes 1, independent of the stored version number sent as versionCode.
        smartIntent.putExtra("split_new_version", 1);
        smartIntent.putExtra("versionCode", versionNum);
        activity.startActivity(smartIntent);
    }
}
