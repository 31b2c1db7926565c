/*
 * Keeps per-device, per-user doorbell settings rows in a greenDAO table: light colours, LED
 * switch, ring mode, level and volume. Every updater follows one path. queryByBidUser loads the
 * row for the bid and user name pair, one field group is changed on it, and the DAO writes it back
 * by primary key. When no row exists, nothing is written and a debug line is logged. The DAO is
 * fetched lazily and cached in a static field shared by all callers.
 */
package app.db3;

import app.db2.DatabaseManager;
import app.data.entity.DeviceDetailsInfo3;
import app.log.ToastLog;
import com.brivaro.doorbell.gen.TabM1DeviceDetailsInfoDao;

import java.util.List;

public class M1DeviceDetailsService {
    private static TabM1DeviceDetailsInfoDao deviceDetailsDao;

    private static TabM1DeviceDetailsInfoDao getDao() {
        if (deviceDetailsDao == null) {
            deviceDetailsDao = DatabaseManager.getDaoSession().getTabM1DeviceDetailsInfoDao();
        }
        return deviceDetailsDao;
    }

    private static class InstanceHolder {
        static final M1DeviceDetailsService INSTANCE = new M1DeviceDetailsService();
    }

    public static M1DeviceDetailsService getInstance() {
        return M1DeviceDetailsService.InstanceHolder.INSTANCE;
    }

    // 增加设备铃声信息
    public boolean insert(DeviceDetailsInfo3 infoTemp) {

        int ret;
        ret = (int) getDao().insert(infoTemp);
        // True when the new row id, truncated to int, is positive.
        return ret > 0;
    }
    
    // 根据bid和username查询设备铃声信息
    public DeviceDetailsInfo3 queryByBidUser(String bid, String username) {

        DeviceDetailsInfo3 infoTemp = null;
        // Uses list() and the first element rather than unique(), so duplicate bid and user rows
        // don't throw. The first returned row is the one read and later updated.
        List<DeviceDetailsInfo3> list = getDao().queryBuilder()
                .where(TabM1DeviceDetailsInfoDao.Properties.Bid.eq(bid),
                        TabM1DeviceDetailsInfoDao.Properties.UserName.eq(username)).list();
        if (null != list && !list.isEmpty()) {
            infoTemp = list.get(0);
        }
        return infoTemp;
    }

    // 更新设备铃声信息
    public void update(DeviceDetailsInfo3 info) {
        getDao().update(info);
    }

    // 更新门铃颜色信息
    public void updateDoorBellRing(String bid, String username,
                                   int rgb_red, int rgb_green, int rgb_blue, int rgb_white) {

        // All four colour channels are overwritten together, with the values stored as given and
        // no range check.
        DeviceDetailsInfo3 info = queryByBidUser(bid, username);
        if (info != null) {
            info.setId(info.getId());
            info.setRed(rgb_red);
            info.setGreen(rgb_green);
            info.setBlue(rgb_blue);
            info.setWhite(rgb_white);
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    // 更新门铃灯的开关标志位
    public void updateDoorBellRingFlag(int ledStat,String bid, String username) {

        DeviceDetailsInfo3 info = queryByBidUser(bid, username);
        if (info != null) {
            info.setLedStat(ledStat);
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    // 更新门铃开启模式信息
    public void updateDoorBellRingMode(int ringMode,String bid, String username) {

        DeviceDetailsInfo3 info = queryByBidUser(bid, username);
        if (info != null) {
            // The ring mode value is written to the WifiType column.
            info.setWifiType(ringMode);
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    // 更新门铃级别信息
    public void updateDoorBellRingLevel(int level,String bid, String username) {

        DeviceDetailsInfo3 info = queryByBidUser(bid, username);
        if (info != null) {
            // The level is stored in the RingTone column.
            info.setRingTone(level);
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

    // 更新门铃音量信息
    public void updateDoorBellRingVolume(int volume,String bid, String username) {

        DeviceDetailsInfo3 info = queryByBidUser(bid, username);
        if (info != null) {
            // The volume goes to RingVol as given; a missing row only logs.
            info.setRingVol(volume);
            getDao().update(info);
        } else {
            ToastLog.logDebug("greenDAO", "updateDoorBellRing-->queryByBidUname TabDeviceDetailsInfo is null...");
        }
    }

}
