/*
 * Classifies devices by integer type codes. Groups of codes are held in public arrays on one
 * shared instance. mapDevType turns a (device class, device type) pair into a single type code: a
 * supported type passes through unchanged, and any other type gets a fallback chosen by class.
 * Most predicates test that mapped code against a group. getDevClassType and getIndexDevType fetch
 * the pair for a user and device id, first from the buddy info store and, when no row is found
 * there, from the smart-device store.
 */
package app.buddy;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import app.data.entity.SmartDevInfo;

import app.db3.SmartDevInfoManager;

import app.db3.BuddyInfoService;

import app.util.EmptyChecker;

import app.log.ToastLog;

public class BuddyTypeSingleton {

    /**
     * These groups are plain mutable fields on the single shared instance, so a change to any
     * array affects every later check made through getInstance.
     */
    public int[] mainTypes = new int[]{5, 8, 6, 44,
            47, 37, 1003, 1004, 27, 28, 1002};

    public int[] doorbellTypes = new int[]{37, 39, 41, 43, 45, 48, 49, 51, 52, 56, 57, 61, 62, 63};

    public int[] fullTypes = new int[]{28, 37, 39, 41, 43, 45, 48, 49, 51, 52, 56, 57, 61, 62, 63, 1002};

    /**
     * isSubDeviceType tests this group after mapping, so class 10 and class 12 devices with
     * unlisted types also count, because they map to 28 and 1002.
     */
    public int[] subDeviceTypes = new int[]{28, 1002};

    public int[] secureTypes = new int[]{37, 39, 41, 43, 45, 46,
            47, 48, 49, 51, 52, 56, 57, 61, 62, 63, 1005};

    /**
     * isCameraDevice tests this group after mapping, so a class 4 device with an unlisted type
     * maps to 44 and counts as a camera.
     */
    public int[] cameraTypes = new int[]{44, 50, 53, 54, 55, 59};

    // 支持的设备类型
    public int[] supportedTypes = new int[]{
            5,
            6,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            14,
            15,
            16,
            17,
            18,
            19,
            20,
            21,
            22,
            24,
            25,
            26,
            27,
            28,
            29,
            30,
            31,
            32,
            33,
            34,
            35,
            36,
            37,
            38,
            39,
            41,
            42,
            43,
            44,
            45,
            46,
            47,
            48,
            49,
            50,
            51,
            52,
            53,
            54,
            55,
            56,
            57,
            58,
            59,
            61,
            62,
            63,
            67,
            71,
            1002,
            1003,
            1004,
            1005,
            1006,
            1007,
            1008,
            1010,
            1014,
            1015,
            1016,
            1017,
            1018,
            1019,
            1020,
            1021,
            1024,
            1026,
            1027,
            1028,
            1035,
            1029,
            1030,
            1031,
            1032,
            1033,
            1034,
            1036,
            1037,
            1038,
            1039,
            1040,
            1041,
            1042,
            1043,
            1044,
            1045,
            1046,
            1047,
            1048,
            1049,
            11000,
            11001,
            24001,
            24002,
            24003,
            30001,
            30002,
            30003,
            1011,
            1012,
            1112,
            1114,
            64,
            65,
            66,
            68,
            69,
            72,
            73,
            1118,
            1023,
            1025,
            1022,
            32000
    };

    /**
     * Created lazily by getInstance; volatile ensures that once the field is set, other threads
     * see a fully built instance.
     */
    private static volatile BuddyTypeSingleton mSingleton = null;

    private BuddyTypeSingleton() {
    }

    public static synchronized BuddyTypeSingleton getInstance() {
        if (mSingleton == null) {
            synchronized (BuddyTypeSingleton.class) {
                if (mSingleton == null) {
                    mSingleton = new BuddyTypeSingleton();
                }
            }
        }
        return mSingleton;
    }

    /**
     * Returns 0 when either argument is blank and the stored class when the buddy info store has a
     * row. Otherwise the class is derived from the smart-device store.
     */
    public int getDevClassType(String userName, String bid) {
        int deviceClass;
        if (StringUtils.isBlank(userName)
                || StringUtils.isBlank(bid)) {
            ToastLog.logDebug("BuddyTypeSingleton", " getDevClassType() userName or devId is null... ");
            deviceClass = 0;

            return deviceClass;
        }

        TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByUserAndBid(userName, bid);
        // With no buddy row, the device is looked up as a smart device. Class 1 is the result when
        // that lookup finds nothing.
        if (tabBuddyInfo == null) {
            ToastLog.logDebug("BuddyTypeSingleton", " getDevClassType() 智能设备 ");

            SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, bid);
            deviceClass = 1;
            if (!EmptyChecker.isEmpty(smartDevInfo)) {
                int devType = smartDevInfo.getRole();
                // Role 28 gives class 10 and role 1002 gives class 12, which are exactly the
                // classes mapDevType maps back to 28 and 1002. Any other role keeps class 1.
                if (isKeypadType(devType)) {
                    deviceClass = 10;
                }
                if (isAlarmType(devType)) {
                    deviceClass = 12;
                }
                return deviceClass;
            }

        } else {
            ToastLog.logDebug("BuddyTypeSingleton", " getDevClassType() 叮咚设备 ");
            deviceClass = tabBuddyInfo.getDevice_class();
        }
        return deviceClass;
    }

    /**
     * Returns 0 for blank arguments, the raw role for a smart device and the mapped role for a
     * buddy device. When neither store has the device, class 1 and role 0 are mapped; 0 is not in
     * supportedTypes and class 1 takes the default, so the result is 5.
     */
    public int getIndexDevType(String userName, String bid) {
        int indexDevType = 0;
        int devClass;
        if (StringUtils.isBlank(userName)
                || StringUtils.isBlank(bid)) {
            ToastLog.logDebug("BuddyTypeSingleton", " getIndexDevType() userName or devId is null... ");

            return indexDevType;
        }

        TabBuddyInfo tabBuddyInfo = BuddyInfoService.getInstance().findByUserAndBid(userName, bid);
        if (EmptyChecker.isEmpty(tabBuddyInfo)) {
            //智能设备
            SmartDevInfo rec = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, bid);
            // A smart device's role is returned as stored and never passes through mapDevType.
            if (!EmptyChecker.isEmpty(rec)) {
                indexDevType = rec.getRole();
                return indexDevType;

            } else {
                devClass = 1;
            }
        } else {
            indexDevType = tabBuddyInfo.getRole();
            devClass = tabBuddyInfo.getDevice_class();
        }
        return mapDevType(devClass, indexDevType);
    }

    /**
     * True only when the mapped type is 1004, for example class 8 with an unlisted type.
     */
    public boolean isChannelDevice(int devClass, int indexType) {
        return !(mapDevType(devClass, indexType) != 1004);
    }

    /**
     * A type listed in supportedTypes is returned unchanged whatever the class; only an unlisted
     * type falls back by class. For example, (4, 37) gives 37 because 37 is listed, while (4, 999)
     * gives 44. Class 1, class 2 and any class outside the switch, such as 0, give 5.
     */
    public int mapDevType(int devClass, int devType) {
        int realType;
        if (ArrayUtils.contains(supportedTypes, devType)) {
            realType = devType;
        } else {
            switch (devClass) {
                case 3:
                    realType = 6;
                    break;
                case 4:
                    realType = 44;
                    break;
                case 5:
                    realType = 1005;
                    break;
                case 6:
                    realType = 37;
                    break;
                case 7:
                    realType = 1003;
                    break;
                case 8:
                    realType = 1004;
                    break;
                case 9:
                    realType = 27;
                    break;
                case 10:
                    realType = 28;
                    break;
                case 11:
                    realType = 1006;
                    break;
                case 12:
                    realType = 1002;
                    break;
                case 1:
                case 2:
                default:
                    realType = 5;
                    break;
            }
        }
        return realType;
    }

    /**
     * Tests the raw type only, whereas isPlugDevice maps first. So class 7 with an unlisted type
     * passes isPlugDevice, while isLockType on that raw type is false.
     */
    public boolean isLockType(int devType) {
        return devType == 1003;
    }

    public boolean isPlugDevice(int devClass, int devType) {
        return mapDevType(devClass, devType) == 1003;
    }

    public boolean isCameraDevice(int devClass, int devType) {
        int realType = mapDevType(devClass, devType);

        return ArrayUtils.contains(cameraTypes, realType);
    }

    /**
     * Compares the raw type with no mapping; getDevClassType applies it to a smart device's role.
     */
    public boolean isAlarmType(int devType) {
        return devType == 1002;
    }

    public boolean isSupportedType(int devType) {
        return ArrayUtils.contains(supportedTypes, devType);
    }

    public boolean isKeypadType(int devType) {
        return devType == 28;
    }

    public boolean isSubDeviceType(int devClass, int devType) {
        int realType = mapDevType(devClass, devType);

        return ArrayUtils.contains(subDeviceTypes, realType);
    }

    /**
     * 判断设备是否是安防设备
     */
    public boolean isSecureType(int devClass, int devType) {
        // Maps first, so a class 5 device with an unlisted type becomes 1005 and counts as secure.
        int realType = mapDevType(devClass, devType);

        return ArrayUtils.contains(secureTypes, realType);
    }
}
