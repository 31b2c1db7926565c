/*
 * Stores device paid-service rows per device, user and type, and merges them with the user-level
 * service rows kept by UserAllDetailsManager into one PaidOkBean. buildPaidInfo reads both sources
 * and treats a source as open only when its status is exactly "open". It then copies the chosen
 * source into the bean through copyPaidInfo. saveOrUpdate looks for an existing row by device,
 * user and type before choosing between update and insert.
 */
package app.db3;

import android.util.Log;

import app.db2.DatabaseManager;
import app.data.entity.DevicePaidInfo;
import app.data.entity.UserAllDetailsInfo2;
import app.util.EmptyChecker;

import com.brivaro.doorbell.entity.PaidOkBean;
import com.brivaro.doorbell.gen.TabDevicePaidInfoDao;

import java.util.List;

/**
 * table dev paid info
 */
public class PaidInfoManager {

    /**
     * Static and shared, filled lazily from DatabaseManager's session.
     */
    private static TabDevicePaidInfoDao dao = null;

    private static TabDevicePaidInfoDao getDao() {
        if (dao == null) {
            dao = DatabaseManager.getDaoSession().getTabDevicePaidInfoDao();
        }
        return dao;
    }

    private static abstract class PaidInfoHolder {
        static final PaidInfoManager instance = new PaidInfoManager();
    }

    public static PaidInfoManager getInstance() {
        return PaidInfoHolder.instance;
    }

    /**
     * @param bFromUserAll true:来自用户服务经过组合的服务信息 false:设备的服务信息
     */
    private PaidOkBean copyPaidInfo(PaidOkBean bean, boolean bFromUserAll, DevicePaidInfo paidInfo, UserAllDetailsInfo2 userAllInfo) {
        // Fills and returns the same bean it was given. Only the source chosen by the flag is
        // read, so the other may be null. From the user source, count and limit come from the
        // favorite count and favorite limit fields.
        if (bFromUserAll) {
            bean.setEndTime(userAllInfo.getExpireTime());
            bean.setStatus(userAllInfo.getStatus());
            bean.setCount(userAllInfo.getFavoriteCount());
            bean.setRolloverDay(userAllInfo.getRolloverDay());
            bean.setLength(userAllInfo.getLength());
            bean.setLimit(userAllInfo.getFavoriteLimit());
            bean.setLengthUnit(userAllInfo.getLengthUnit());
            bean.setStartTime(userAllInfo.getStartTime());
            bean.setUser(true);
            bean.setOpen(true);
        } else {
            bean.setEndTime(paidInfo.getExpireTime());
            bean.setStatus(paidInfo.getStatus());
            bean.setCount(paidInfo.getCount());
            bean.setRolloverDay(paidInfo.getRolloverDay());
            bean.setLength(paidInfo.getLength());
            bean.setLimit(paidInfo.getLimit());
            bean.setLengthUnit(paidInfo.getLengthUnit());
            bean.setStartTime(paidInfo.getStartTime());
            bean.setUser(false);
            bean.setOpen(true);
        }
        return bean;
    }

    /**
     * 合并用户服务和设备服务的付费信息, 两者都开通时取到期时间较晚的一个
     *
     * @return 都未开通时返回open为false的对象
     */
    public PaidOkBean buildPaidInfo(String mdid, String uname, int type) {
        PaidOkBean paidInfoTemp = new PaidOkBean();
        paidInfoTemp.setOpen(false);
        PaidOkBean curPaidInfo = null;

        UserAllDetailsInfo2 tempUserAll = null;
        // The type argument is used as the service flag, and only the first user row returned is
        // considered.
        List<UserAllDetailsInfo2> userAlls = UserAllDetailsManager.getInstance().queryByUserAndServiceFlag(uname,type);
        if (userAlls.size() > 0) {
            tempUserAll = userAlls.get(0);
        }
        DevicePaidInfo tempPaidInfo = queryPaidInfo(mdid, uname, type);

        boolean bUserSerivceOk = false;
        if (!EmptyChecker.isEmpty(tempUserAll)) {
            Log.e("PAID", tempUserAll.toString());
            // Status must equal "open" exactly; any other value, including null, counts as not
            // open.
            bUserSerivceOk = "open".equals(tempUserAll.getStatus());
        } else {
            Log.e("PAID", "tabUserAllDetialsInfo is null");
        }

        boolean bDeviceSerivceOk = false;
        if (!EmptyChecker.isEmpty(tempPaidInfo)) {
            bDeviceSerivceOk = "open".equals(tempPaidInfo.getStatus());
        } else {
            Log.e("PAID", "tabDevicePaidInfo is null");
        }

        if (bUserSerivceOk && bDeviceSerivceOk) {
            // A strictly later device expiry wins; otherwise the user service wins. Device 200
            // against user 100 picks the device, while 150 against 150 picks the user.
            if (tempPaidInfo.getExpireTime() > tempUserAll.getExpireTime()) {
                curPaidInfo = this.copyPaidInfo(paidInfoTemp, false, tempPaidInfo, null);
            } else {
                curPaidInfo = this.copyPaidInfo(paidInfoTemp, true, null, tempUserAll);
            }
        } else {
            // At most one source is open here; when neither is, the untouched bean with open set
            // to false is returned.
            if (bUserSerivceOk) {
                paidInfoTemp = this.copyPaidInfo(paidInfoTemp, true, null, tempUserAll);
            }

            if (bDeviceSerivceOk) {
                curPaidInfo = this.copyPaidInfo(paidInfoTemp, false, tempPaidInfo, null);
            } else {
                curPaidInfo = paidInfoTemp;
            }
        }
        return curPaidInfo;
    }

    public void saveOrUpdate(DevicePaidInfo paidInfo) {

        DevicePaidInfo tempPaidInfo = findPaidInfo(paidInfo.getDevId(), paidInfo.getUserName(), paidInfo.getType());
        if (tempPaidInfo != null) {
            // The incoming object takes the stored row's recordId before update is called, so it
            // refers to the row that was found.
            paidInfo.setRecordId(tempPaidInfo.getRecordId());
            this.update(paidInfo);
        } else {
            this.insert(paidInfo);
        }
    }

    public void insert(DevicePaidInfo paidInfo) {
        getDao().insert(paidInfo);
    }

    /**
     * Returns the first of any rows matching device id, user and type, or null if none match.
     */
    public DevicePaidInfo findPaidInfo(String did, String uname, int type) {
        List<DevicePaidInfo> list = getDao().queryBuilder()
                .where(
                        TabDevicePaidInfoDao.Properties.Devid.eq(did),
                        TabDevicePaidInfoDao.Properties.UserName.eq(uname),
                        TabDevicePaidInfoDao.Properties.Type.eq(type))
                .list();

        DevicePaidInfo paidInfo = null;
        if (list != null && !list.isEmpty()) {
            paidInfo = list.get(0);
        }

        return paidInfo;
    }

    /**
     * Runs the same query as findPaidInfo and likewise returns the first match or null.
     */
    public DevicePaidInfo queryPaidInfo(String did, String uname, int type) {
        List<DevicePaidInfo> list = getDao().queryBuilder()
                .where(
                        TabDevicePaidInfoDao.Properties.Devid.eq(did),
                        TabDevicePaidInfoDao.Properties.UserName.eq(uname),
                        TabDevicePaidInfoDao.Properties.Type.eq(type))
                .list();

        DevicePaidInfo paidInfo = null;
        if (list != null && !list.isEmpty()) {
            paidInfo = list.get(0);
        }

        return paidInfo;
    }

    public void update(DevicePaidInfo paidInfo) {
        getDao().update(paidInfo);
    }
}
