/*
 * Keeps a user's service rows in a greenDAO table, each identified by user name, an optional bid,
 * a service flag and an open mode. Rows with a null bid are user-level services, and rows with a
 * bid are bound to a device. findServiceInfo chooses between the two by open mode, and the bound
 * and unbound query helpers split rows the same way. Each update method finds one row through
 * findServiceInfo with its own fixed flag (8, 7, 3 or 2) and overwrites its fields; when no row
 * exists it only logs. PaidInfoManager reads rows back through queryByUserAndServiceFlag.
 */
package app.db3;

import app.db2.DatabaseManager;
import app.data.entity.UserAllDetailsInfo2;
import app.log.ToastLog;
import app.util.EmptyChecker;

import com.brivaro.doorbell.gen.TabUserAllDetialsInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * table user all details info
 */
public class UserAllDetailsManager {

    private final String tag = UserAllDetailsManager.class.getSimpleName();
    /**
     * Static and shared by every caller, fetched lazily from DatabaseManager's session.
     */
    private static TabUserAllDetialsInfoDao dao = null;

    private static TabUserAllDetialsInfoDao getDao() {
        if (dao == null) {
            dao = DatabaseManager.getDaoSession().getTabUserAllDetialsInfoDao();
        }
        return dao;
    }

    private static abstract class UserAllDetailsHolder {
        static final UserAllDetailsManager instance = new UserAllDetailsManager();
    }

    public static UserAllDetailsManager getInstance() {
        return UserAllDetailsHolder.instance;
    }

    public void insert(UserAllDetailsInfo2 info) {
        // Inserts without a duplicate check; a second row with the same user, bid, flag and mode
        // would make the unique() lookup in findServiceInfo throw.
        getDao().insert(info);
    }

    /**
     * openMode 1 selects the user-level row, whose bid is null, and ignores the bid argument.
     * openMode 2 needs both uname and bid to pass StringUtils.isNotBlank. Any other mode, or failing input, returns
     * null. unique() expects at most one matching row.
     */
    public UserAllDetailsInfo2 findServiceInfo(String uname, String bid, int sFlag, int openMode) {

        UserAllDetailsInfo2 tabUserAllDetialsInfo = null;
        switch (openMode) {
            case 1://用户服务
                if (StringUtils.isNotBlank(uname)) {
                    tabUserAllDetialsInfo = getDao().queryBuilder()
                            .where(TabUserAllDetialsInfoDao.Properties.UserName.eq(uname)
                                    , TabUserAllDetialsInfoDao.Properties.Bid.isNull()//精确取userService对应的项值
                                    , TabUserAllDetialsInfoDao.Properties.ServiceFlag.eq(sFlag)
                                    , TabUserAllDetialsInfoDao.Properties.OpenMode.eq(openMode))
                            .unique();
                }

                break;

            case 2://非用户服务
                if (StringUtils.isNotBlank(uname) && StringUtils.isNotBlank(bid)) {
                    tabUserAllDetialsInfo = getDao().queryBuilder()
                            .where(TabUserAllDetialsInfoDao.Properties.UserName.eq(uname)
                                    , TabUserAllDetialsInfoDao.Properties.Bid.eq(bid)
                                    , TabUserAllDetialsInfoDao.Properties.ServiceFlag.eq(sFlag)
                                    , TabUserAllDetialsInfoDao.Properties.OpenMode.eq(openMode))
                            .unique();
                }
                break;

        }

        // Null is returned both for no match and for rejected input, so callers cannot tell the
        // two apart.
        return tabUserAllDetialsInfo;
    }

    /**
     * 重置用户所有服务的状态和到期时间
     *
     * @param uname 用户名
     */
    public List<UserAllDetailsInfo2> resetServices(String uname) {
        List<UserAllDetailsInfo2> services = new ArrayList<>();
        // Every row of the user is reset, bound or not, whatever its flag.
        List<UserAllDetailsInfo2> userAllInfos = getDao().queryBuilder()
                .where(TabUserAllDetialsInfoDao.Properties.UserName.eq(uname))
                .list();

        if (userAllInfos != null && userAllInfos.size() > 0) {
            for (UserAllDetailsInfo2 userAll : userAllInfos) {

                userAll.setRecordId(userAll.getRecordId());
                userAll.setStatus("none");
                // Every row gets the same fixed expire time together with status "none"; the
                // returned list holds these already-modified objects.
                userAll.setExpireTime(1286640000L);

                services.add(userAll);
            }

            if (services.size() > 0) {
                // All changed rows are written in one transaction.
                getDao().updateInTx(services);
            } else {
                ToastLog.logInfo(tag, " userAllDetialsInfos is null ");
            }

        }

        // Empty, not null, when the user has no rows.
        return userAllInfos;
    }

    /**
     * A blank uname, or a user with no bound rows, leaves the table unchanged.
     */
    public void deleteAllByUser(String uname) {

        // The check is that the user has bound services, and the deletion covers only that
        // user's rows.
        if (StringUtils.isNotBlank(uname)) {
            List<UserAllDetailsInfo2> infos = queryBoundServices(uname);
            if (infos != null && infos.size() > 0) {
                ToastLog.logDebug(tag, " 清除所有服务数据: ", infos.toString());
                // The delete query drops the bid filter, so rows with a null bid are removed as
                // well.
                getDao().deleteInTx(getDao().queryBuilder()
                        .where(TabUserAllDetialsInfoDao.Properties.UserName.eq(uname))
                        .list());
            }
        }
    }

    public void deleteServicesByBind(String uname, boolean isBound) {
        List<UserAllDetailsInfo2> infos;

        // isBound true removes the user's rows whose bid is null; false removes the rows that
        // carry a bid. A blank uname removes nothing in either branch.
        if (isBound) {
            if (StringUtils.isNotBlank(uname)) {
                infos = queryUnboundServices(uname);
                for (UserAllDetailsInfo2 info : infos) {
                    if (info != null) {
                        getDao().delete(info);
                    }
                }
            }
        } else {
            if (StringUtils.isNotBlank(uname)) {
                infos = queryBoundServices(uname);
                for (UserAllDetailsInfo2 info : infos) {
                    if (info != null) {
                        getDao().delete(info);
                    }
                }
            }
        }
    }

    public void deleteServiceMode(String uname, int sFlag) {
        if (StringUtils.isNotBlank(uname)) {
            // Deletes every row with this flag, across all bids and open modes.
            List<UserAllDetailsInfo2> infos = queryByUserAndServiceFlag(uname, sFlag);
            if (infos != null && infos.size() > 0) {
                for (UserAllDetailsInfo2 info : infos) {
                    if (info != null) {
                        // The row is logged before its delete, so its contents are recorded even
                        // though it is then removed.
                        ToastLog.logDebug(tag, " deleteServiceModeByUname() 清除指定服务数据 serviceFlag: "
                                , " 模式: ", sFlag
                                , " 数据: ", info.toString());
                        getDao().delete(info);
                    }
                }
            } else {
                ToastLog.logDebug(tag, " deleteServiceModeByUname() infos is null... ");
            }

        }
    }

    public void deleteAllByBid(String uname, String bid) {
        // When both pass, every row for that user and bid is removed, whatever its flag or mode.
        if (StringUtils.isNotBlank(uname) && StringUtils.isNotBlank(bid)) {
            List<UserAllDetailsInfo2> infos = queryByUserAndBid(uname, bid);
            for (UserAllDetailsInfo2 info : infos) {
                if (info != null) {
                    ToastLog.logDebug(tag, " 清除设备服务数据: ", info.toString());
                    getDao().delete(info);
                }
            }
        }
    }

    public List<UserAllDetailsInfo2> queryByUserAndBid(String uname, String bid) {
        return getDao().queryBuilder()
                .where(TabUserAllDetialsInfoDao.Properties.UserName.eq(uname)
                        , TabUserAllDetialsInfoDao.Properties.Bid.eq(bid))
                .list();
    }

    public List<UserAllDetailsInfo2> queryUnboundServices(String uname) {
        // A null bid marks a user-level row, the same test findServiceInfo uses for open mode 1.
        return getDao().queryBuilder()
                .where(TabUserAllDetialsInfoDao.Properties.UserName.eq(uname)
                        , TabUserAllDetialsInfoDao.Properties.Bid.isNull())
                .list();
    }

    public List<UserAllDetailsInfo2> queryBoundServices(String uname) {
        // Returns rows with any non-null bid, the complement of queryUnboundServices for the same
        // user.
        return getDao().queryBuilder()
                .where(TabUserAllDetialsInfoDao.Properties.UserName.eq(uname)
                        , TabUserAllDetialsInfoDao.Properties.Bid.isNotNull())
                .list();
    }

    /**
     * Starts as expired. A single matching row whose status passes StringUtils.isNotBlank and is not "expired"
     * makes the service count as not expired. With no rows the result is true.
     */
    public boolean isServiceExpired(String uname, int sFlag) {
        boolean isExpired = true;
        List<UserAllDetailsInfo2> services = getDao().queryBuilder()
                .where(TabUserAllDetialsInfoDao.Properties.UserName.eq(uname)
                        , TabUserAllDetialsInfoDao.Properties.ServiceFlag.eq(sFlag))
                .list();

        if (services != null && services.size() > 0) {
            // The loop visits every row without stopping, so any one qualifying row clears the
            // result. Rows with statuses "expired" and "open" give false, while "expired" alone,
            // or only null or blank statuses, give true.
            for (UserAllDetailsInfo2 userAll : services) {
                if (!EmptyChecker.isEmpty(userAll)) {
                    if (StringUtils.isNotBlank(userAll.getStatus()) && !userAll.getStatus().equals("expired")) {
                        isExpired = false;
                    }
                }
            }
        }

        return isExpired;
    }

    /**
     * update the bid, status, startTime, length, lengthUnit, expTime, sFlag of integral service
     */
    public void updateIntegralData(String uname, String bid
            , String status, long startTime, int length, String lengthUnit,
                                   long expireTime, int flag, int openMode) {

        // Looks up with flag 8 but writes the flag argument back, so a different flag moves the
        // row out of later flag-8 lookups. In open mode 1 the row was found with a null bid;
        // writing a non-null bid makes it a bound row that later mode-1 lookups no longer match.
        UserAllDetailsInfo2 userAllInfo = findServiceInfo(uname, bid, 8, openMode);
        if (userAllInfo != null) {

            userAllInfo.setRecordId(userAllInfo.getRecordId());
            userAllInfo.setBid(bid);
            userAllInfo.setStatus(status);
            userAllInfo.setStartTime(startTime);
            userAllInfo.setLength(length);
            userAllInfo.setLengthUnit(lengthUnit);
            userAllInfo.setExpireTime(expireTime);
            userAllInfo.setServiceFlag(flag);

            getDao().update(userAllInfo);

        } else {
            // No row is created when none exists; only a debug line is written.
            ToastLog.logDebug("greenDAO", "updateIntegralData--> CommunityCountProtocolInfo is null...");
        }

    }

    /**
     * update the bid, status, startTime, length, lenthUnit, expTime, limit, count, sFlag of  value-added service
     */
    public void updateServiceData(String uname, String bid, String status, long startTime, int length, String lengthUnit,
                                  long expireTime, int limit, int count, int flag, int openMode){

        // Follows the same pattern as updateIntegralData but with flag 7, and also sets the
        // favorite limit and count.
        UserAllDetailsInfo2 userAllInfo = findServiceInfo(uname, bid, 7, openMode);
        if (userAllInfo != null) {

            userAllInfo.setRecordId(userAllInfo.getRecordId());
            userAllInfo.setBid(bid);
            userAllInfo.setStatus(status);
            userAllInfo.setStartTime(startTime);
            userAllInfo.setLength(length);
            userAllInfo.setLengthUnit(lengthUnit);
            userAllInfo.setExpireTime(expireTime);
            userAllInfo.setFavoriteLimit(limit);
            userAllInfo.setFavoriteCount(count);
            userAllInfo.setServiceFlag(flag);

            getDao().update(userAllInfo);

        } else {
            ToastLog.logDebug("greenDAO", "updateIntegralData--> CommunityCountProtocolInfo is null...");
        }
    }



    /**
     * openMode: 1: 用户模式，2: 非用户模式
     *
     * update the bid, status, method, startTime, length, length unit, expTime, favorite limit, favorite count,
     * rollover day, favorite size and sFlag of community service
     */
    public void updateCommunityCountData(String uname, String bid, String status
            , String method, long startTime, int length, String lengthUnit, long expireTime
            , int favoriteLimit, int favoriteCount, int rolloverDay, String favoriteSize
            , int sFlag, int openMode) {

        // Uses flag 3, the flag updateCollectCountData also updates. Besides the shared fields, it
        // writes method, favorite limit and count, rollover day and favorite size.
        UserAllDetailsInfo2 userAllInfo = findServiceInfo(uname, bid, 3, openMode);
        if (userAllInfo != null) {

            userAllInfo.setRecordId(userAllInfo.getRecordId());
            userAllInfo.setBid(bid);
            userAllInfo.setStatus(status);
            userAllInfo.setMethod(method);
            userAllInfo.setStartTime(startTime);
            userAllInfo.setLength(length);
            userAllInfo.setLengthUnit(lengthUnit);
            userAllInfo.setExpireTime(expireTime);
            userAllInfo.setFavoriteLimit(favoriteLimit);
            userAllInfo.setFavoriteCount(favoriteCount);
            userAllInfo.setRolloverDay(rolloverDay);
            userAllInfo.setFavoriteSize(favoriteSize);
            userAllInfo.setServiceFlag(sFlag);

            getDao().update(userAllInfo);

        } else {
            ToastLog.logDebug("greenDAO", "updateIntegralData--> CommunityCountProtocolInfo is null...");
        }

    }

    /**
     * openMode: 1: 用户模式，2: 非用户模式
     * 更新bid, status, method, startTime, length, lengthUnit, expTime, sFlag of personial service
     */
    public void updatePersonalData(String uname, String bid
            , String status, String method, long startTime, int length, String lengthUnit, long expTime, int sFlag, int openMode) {

        // Uses flag 2 and writes method but no favorite fields; as in the other updates, openMode
        // decides whether the bid must be non-blank for the lookup.
        UserAllDetailsInfo2 userAllInfo = findServiceInfo(uname, bid, 2, openMode);
        if (userAllInfo != null) {

            userAllInfo.setRecordId(userAllInfo.getRecordId());
            userAllInfo.setBid(bid);
            userAllInfo.setStatus(status);
            userAllInfo.setMethod(method);
            userAllInfo.setStartTime(startTime);
            userAllInfo.setLength(length);
            userAllInfo.setLengthUnit(lengthUnit);
            userAllInfo.setExpireTime(expTime);
            userAllInfo.setServiceFlag(sFlag);

            getDao().update(userAllInfo);

        } else {
            ToastLog.logDebug("greenDAO", "updatePersonalData--> UserServiceAllInfo is null...");
        }

    }

    /**
     * @param count 收藏数
     */
    public void updateCollectCountData(String uname, int count) {
        // Every flag-3 row of the user gets the same count, whether it is user-level or bound to a
        // device.
        List<UserAllDetailsInfo2> infoList = queryByUserAndServiceFlag(uname, 3);// 搜索到的收藏列表

        if (infoList != null && infoList.size() > 0) {
            for (UserAllDetailsInfo2 info : infoList) {

                info.setRecordId(info.getRecordId());
                info.setFavoriteCount(count);

                // Each row is updated by its own call, not in one transaction as in resetServices.
                getDao().update(info);
            }
        } else {
            ToastLog.logDebug("greenDAO", " updateCollectCountData-->infoList is null...");
        }
    }

    /**
     * 根据用户名和服务类型查询服务
     */
    public List<UserAllDetailsInfo2> queryByUserAndServiceFlag(String uname, int serviceFlag) {
        // Matches all open modes and bids; the list is empty when nothing matches.
        return getDao().queryBuilder()
                .where(TabUserAllDetialsInfoDao.Properties.UserName.eq(uname)
                        , TabUserAllDetialsInfoDao.Properties.ServiceFlag.eq(serviceFlag))
                .list();
    }

    /**
     * 根据用户名、服务类型和openMode查询第一条服务
     */
    public UserAllDetailsInfo2 findFirstService(String uname, int sFlag, int openMode) {

        UserAllDetailsInfo2 info = null;
        // Uses list() and takes the first row, so several matches do not throw as the unique()
        // call in findServiceInfo would; returns null when none match.
        List<UserAllDetailsInfo2> infos = getDao().queryBuilder()
                .where(TabUserAllDetialsInfoDao.Properties.UserName.eq(uname)
                        , TabUserAllDetialsInfoDao.Properties.ServiceFlag.eq(sFlag)
                        , TabUserAllDetialsInfoDao.Properties.OpenMode.eq(openMode))
                .list();

        if (infos != null && infos.size() > 0) {
            info = infos.get(0);
        }

        return info;
    }
}
