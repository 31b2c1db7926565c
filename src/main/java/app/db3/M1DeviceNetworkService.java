/*
 * Stores Wi-Fi network entries reported for a device, keyed by bid and user name, with Stat
 * marking the entry in use. Lookups filter on those two columns, plus Stat or Ssid, and return the
 * first matching row or null. The list query returns null instead of an empty list. Deletion
 * checks existence with the single-row lookup before removing every matching row. The DAO is
 * fetched lazily and cached in a static field.
 */
package app.db3;

import app.db2.DatabaseManager;
import app.data.entity.DeviceNetworkInfo;
import app.log.ToastLog;
import com.brivaro.doorbell.gen.TabM1DeviceNetworkInfoDao;

import java.util.List;

public class M1DeviceNetworkService {

    private static TabM1DeviceNetworkInfoDao networkDao;

    private static TabM1DeviceNetworkInfoDao getDao() {
        if (networkDao == null) {
            networkDao = DatabaseManager.getDaoSession().getTabM1DeviceNetworkInfoDao();
        }
        return networkDao;
    }

    private static class InstanceHolder {
        static final M1DeviceNetworkService INSTANCE = new M1DeviceNetworkService();
    }

    public static M1DeviceNetworkService getInstance() {
        return M1DeviceNetworkService.InstanceHolder.INSTANCE;
    }

    // 删除网络Network
    public void deleteByBidUser(String bid, String username){

        // The single-row lookup guards the bulk delete. Once it finds a row, queryListByUserBid
        // returns a non-empty list, so deleteInTx never receives null and removes all matching
        // rows in one transaction.
        DeviceNetworkInfo item = queryByBidUser(bid, username);
        if(null != item){
             // queryListByUserBid takes username before bid, the reverse of this method's
             // parameters.
             getDao().deleteInTx(queryListByUserBid(username, bid));
        }else {
            ToastLog.logDebug("greenDAO", "deleteByBid-->queryByBidUname TabM1DeviceNetworkInfo is null...");
        }
    }

    // 增加一条Network数据
    public boolean insert(DeviceNetworkInfo info){

        int ret;
        ret = (int) getDao().insert(info);
        // True when the new row id, cast to int, is positive.
        return ret > 0;
    }

    // 获取Network by bid
    public DeviceNetworkInfo queryByBidUser(String bid, String username){

        DeviceNetworkInfo info = null;
        List<DeviceNetworkInfo> list = getDao().queryBuilder()
                                .where(TabM1DeviceNetworkInfoDao.Properties.Bid.eq(bid),
                                       TabM1DeviceNetworkInfoDao.Properties.UserName.eq(username)).list();
        if (list != null && !list.isEmpty()){
            info = list.get(0);
        }
        return info;
    }

    // 获取Network列表
    public List<DeviceNetworkInfo> queryListByUserBid(String username, String bid){

        List<DeviceNetworkInfo> list = getDao().queryBuilder()
                                .where(TabM1DeviceNetworkInfoDao.Properties.UserName.eq(username),
                                        TabM1DeviceNetworkInfoDao.Properties.Bid.eq(bid)).list();
        // Returns null rather than an empty list when nothing matches, so callers must check for
        // null.
        if (list != null && !list.isEmpty()){
            return list;
        }else {
            return null;
        }

    }

    // 获取正在连接的WIFI by bid
    public DeviceNetworkInfo queryConnectedByBid(String bid,String username){

        DeviceNetworkInfo info = null;
        // Stat equal to 1 selects the connected network; if several rows carry it, the first
        // returned wins.
        List<DeviceNetworkInfo> list = getDao().queryBuilder()
                                .where(TabM1DeviceNetworkInfoDao.Properties.Bid.eq(bid),
                                        TabM1DeviceNetworkInfoDao.Properties.UserName.eq(username),
                                        TabM1DeviceNetworkInfoDao.Properties.Stat.eq(1)).list();
        if(list!=null && !list.isEmpty()){
            info = list.get(0);
        }
        return info;
    }

    // 获取Network by Ssid
    public DeviceNetworkInfo queryBySsid(String bid,String username, String Ssid){

        DeviceNetworkInfo info = null;
        // Ssid is matched exactly within the given device and user.
        List<DeviceNetworkInfo> list = getDao().queryBuilder()
                                 .where(TabM1DeviceNetworkInfoDao.Properties.Bid.eq(bid),
                                        TabM1DeviceNetworkInfoDao.Properties.UserName.eq(username),
                                        TabM1DeviceNetworkInfoDao.Properties.Ssid.eq(Ssid)).list();
        if (list != null && !list.isEmpty()){
            info = list.get(0);
        }
        return info;
    }

    // 更新Network数据
    public void update(DeviceNetworkInfo info){
        getDao().update(info);
    }
}
