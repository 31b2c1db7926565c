/*
 * Keeps visitor rows keyed by device bid, user name and date through a greenDAO DAO cached lazily.
 * saveOrUpdate looks up that triple and either inserts a row or overwrites the first match. The
 * delete helpers remove rows by bid and user, or remove all rows for a user that have a zero count
 * and an empty date.
 */
package app.db3;

import app.data.entity.DevVisitorInfo;
import app.db2.DatabaseManager;
import app.log.ToastLog;
import com.brivaro.doorbell.gen.TabDevVistorInfoDao;

import java.util.List;

public class VisitorInfoService {

    private static final class InstanceHolder {
        static final VisitorInfoService INSTANCE = new VisitorInfoService();
    }

    private static TabDevVistorInfoDao visitorInfoDao;

    private static TabDevVistorInfoDao getDao() {
        if (visitorInfoDao == null) {
            visitorInfoDao = DatabaseManager.getDaoSession().getTabDevVistorInfoDao();
        }
        return visitorInfoDao;
    }

    public static VisitorInfoService getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void deleteList(List<DevVisitorInfo> infoTempList) {
        // deleteInTx removes the whole list within a single transaction.
        getDao().deleteInTx(infoTempList);
    }

    public void saveOrUpdate(DevVisitorInfo devVisitorInfo) {
        DevVisitorInfo infoTemp = queryByBidUserNameDate(devVisitorInfo.getBid(), devVisitorInfo.getUserName(), devVisitorInfo.getDate());

        if (infoTemp == null) {
            ToastLog.logDebug("greenDAO", " checkInsert, infoTemp is null....");
            insert(devVisitorInfo);
        } else {
            // Copying the stored id makes update overwrite that row; the argument object is
            // changed in place.
            devVisitorInfo.setId(infoTemp.getId());
            update(devVisitorInfo);
        }
    }

    public void deleteEmptyVisitors(String userName) {
        // Matches rows of this user whose count is 0 and whose date is the empty string; all three
        // conditions must hold.
        List<DevVisitorInfo> infoTempList = getDao().queryBuilder().where(TabDevVistorInfoDao.Properties.UserName.eq(userName), TabDevVistorInfoDao.Properties.Count.eq(0), TabDevVistorInfoDao.Properties.Date.eq("")).list();
        if ((infoTempList != null) && (!infoTempList.isEmpty())) {
            deleteList(infoTempList);
        }
    }

    public void deleteByBidAndUserName(String bid, String userName) {
        List<DevVisitorInfo> devVisitorInfoListTemp = queryByBidAndUserName(bid, userName);
        // Rows are deleted one call at a time, unlike deleteList, which uses a single transaction.
        for (DevVisitorInfo info : devVisitorInfoListTemp) {
            if (null != info) {
                getDao().delete(info);
            }
        }
    }


    public void insert(DevVisitorInfo devVisitorInfo) {
        getDao().insert(devVisitorInfo);
    }

    public DevVisitorInfo queryByBidUserNameDate(String bid, String userName, String date) {
        // If several rows share bid, user and date, only the first is returned and the others are
        // left in place.
        List<DevVisitorInfo> infoTempList = getDao().queryBuilder()
                .where(TabDevVistorInfoDao.Properties.Bid.eq(bid),
                        TabDevVistorInfoDao.Properties.UserName.eq(userName),
                        TabDevVistorInfoDao.Properties.Date.eq(date)
                )
                .list();
        DevVisitorInfo infoTemp = null;
        if ((infoTempList != null) && (!infoTempList.isEmpty())) {
            infoTemp = infoTempList.get(0);
        }

        return infoTemp;
    }

    public List<DevVisitorInfo> queryByBidAndUserName(String bid, String userName) {
        // Returns every row for the bid and user, across all dates.
        return getDao().queryBuilder()
                .where(TabDevVistorInfoDao.Properties.Bid.eq(bid),
                        TabDevVistorInfoDao.Properties.UserName.eq(userName))
                .list();
    }

    public void update(DevVisitorInfo devVisitorInfo) {
        getDao().update(devVisitorInfo);
    }
}
