/*
 * Keeps the local device rows of each account in step with app actions, through greenDAO queries
 * on one TabBuddyInfoDao. The DAO sits in a static field that getDao fills from DatabaseManager's
 * session on first use, so every call on the single holder-created instance uses it. Most lookups
 * and writes key a row on the pair of bid and user name. The finder returns the first match, and
 * most update methods load that row, change one or a few fields and write it back through update,
 * changing nothing when no row matches. Fixed bid strings select one row per account for
 * saveRobotInfo, updateLampStatus and the socket methods.
 */
package app.db3;

import app.db2.DatabaseManager;
import app.log.ToastLog;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.gen.TabBuddyInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.greendao.query.QueryBuilder;

public class BuddyInfoService {
    private final String tag = BuddyInfoService.class.getSimpleName();
    /**
     * Shared by all callers of this class and stays null until the first getDao call.
     */
    private static TabBuddyInfoDao buddyDao;

    /**
     * Fetches the DAO from the session once; later calls return the cached DAO without asking
     * DatabaseManager again.
     */
    private static TabBuddyInfoDao getDao() {
        if (buddyDao == null) {
            buddyDao = DatabaseManager.getDaoSession().getTabBuddyInfoDao();
        }
        return buddyDao;
    }

    /**
     * Returns the one instance built when the holder class is first loaded, which the JVM does
     * once, on first access.
     */
    public static BuddyInfoService getInstance() {
        return BuddyInfoServiceHolder.instance;
    }

    /**
     * 购买服务成功后更新该用户设备的服务状态
     *
     * @param userName
     * @param purchaseType 2--->人脸识别服务
     *                     3--->多设备服务
     * @return updateList
     */
    public List updateUserDevices(final String userName, int purchaseType) {
        // Loads every row of the user, shared or not; with no rows it only logs. For purchaseType
        // 3 the side-menu open status is refreshed once, before the loop. Rows with isShare 1 are
        // skipped, and any purchaseType other than 2 or 3 changes no row.
        List<Object> updateList = new ArrayList<>();
        List<TabBuddyInfo> buddyInfoList = getDao().queryBuilder().where(TabBuddyInfoDao.Properties.UserName.eq(userName)).list();
        if (!buddyInfoList.isEmpty()) {
            ToastLog.logInfo(tag, "购买的多设备服务成功，更新数据buddyInfoList：", buddyInfoList.size());
            if (purchaseType == 3) {
                // 更新侧拉菜单
                MyFavoriteStatusService.getInstance().updateOpenStatus(userName);
                ToastLog.logInfo(tag, "购买的多设备服务成功，更新数据buddyInfoList更新侧拉菜单显示状态");
            }
            //更新BuddyInfo
            for (TabBuddyInfo info : buddyInfoList) {
                ToastLog.logInfo(tag, "购买的多设备服务成功，更新数据info：", info.toString());
                if (info.getIsShare() != 1) {
                    switch (purchaseType) {
                        case 2:  //人脸识别服务
                            //更新数据库状态为open
                            if (StringUtils.isNotBlank(info.getFace_status())) {
                                info.setId(info.getId());
                                info.setFace_status("open");
                                // Each matching row is written as soon as it is changed, so an
                                // exception part way through leaves the earlier rows already
                                // opened.
                                update(info);
                                ToastLog.logInfo(tag, "购买的多设备服务成功，更新数据buddyInfoList完成人脸识别服务");
                            }
                            break;

                        case 3:  //多设备服务
                            //更新数据库状态为open
                            ToastLog.logInfo(tag, " 购买多设备完成，更新每个设备开通状态... ");
                            // Both the cloud status and the bid must pass StringUtils.isNotBlank, so a row
                            // without an acceptable bid is never opened.
                            if (StringUtils.isNotBlank(info.getCloud_status()) && StringUtils.isNotBlank(info.getBid())) {
                                info.setId(info.getId());
                                info.setCloud_status("open");
                                update(info);
                                ToastLog.logInfo(tag, "购买的多设备服务成功，更新数据buddyInfoList完成云存储服务");
                            }
                            break;
                    }
                } else {
                    ToastLog.logInfo(tag, "购买的多设备服务成功，更新数据buddyInfoList info.getShare() == 1 ");
                }
            }
        } else {
            ToastLog.logDebug(tag, " queryUserDevByNameUpdate buddyInfoList is null...");
        }
        return updateList;
    }

    /**
     * Returns the user's rows whose role equals -7, or null rather than an empty list when none
     * match, so callers must check for null as deleteC03Devices and updateVoiceScenario do.
     */
    public List listC03Devices(String userName) {
        List list = getDao().queryBuilder().where(TabBuddyInfoDao.Properties.Role.eq(-7),
                TabBuddyInfoDao.Properties.UserName.eq(userName)).list();
        if (list != null && list.size() > 0) {
            return list;
        }
        return null;
    }

    /**
     * @param user
     * @return list
     */
    public List listByUser(String user) {
        // Gives all rows of the account with no role, share or status filter, in no specified
        // order.
        QueryBuilder<TabBuddyInfo> qb = getDao().queryBuilder();
        qb.where(TabBuddyInfoDao.Properties.UserName.eq(user));
        return qb.list();
    }

    /**
     * Searches every account for the bid. A row counts only if its buddy status is above 0, its
     * device class is 6 and its shadow value is not 1; the first such row is returned, or null.
     */
    public TabBuddyInfo findOneByBid(String bid) {
        QueryBuilder<TabBuddyInfo> qb = getDao().queryBuilder();
        qb.where(TabBuddyInfoDao.Properties.Bid.eq(bid), TabBuddyInfoDao.Properties.BuddyStatus.gt(0),
                TabBuddyInfoDao.Properties.Device_class.eq(6),TabBuddyInfoDao.Properties.Shadow.notEq(1));
        List<TabBuddyInfo> list = qb.list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    /**
     * Applies the same three filters as findOneByBid, but to one account instead of one bid.
     */
    public List listOnlineByUserAndClass(String userName) {
        return getDao().queryBuilder().where(TabBuddyInfoDao.Properties.UserName.eq(userName),
                TabBuddyInfoDao.Properties.BuddyStatus.gt(0), TabBuddyInfoDao.Properties.Device_class.eq(6),
                TabBuddyInfoDao.Properties.Shadow.notEq(1)).list();
    }

    // 机器人设备存在则更新，否则插入
    public void saveRobotInfo(String userName, TabBuddyInfo buddyInfo) {
        // The lookup always uses the fixed bid "hgz_robot_1" for this user, whatever bid buddyInfo
        // carries; copying the found id makes update overwrite that row with every field of
        // buddyInfo.
        TabBuddyInfo infoTemp = findByBidAndUser("hgz_robot_1", userName);
        if (infoTemp != null) {
            buddyInfo.setId(infoTemp.getId());
            update(buddyInfo);
        } else {
            insert(buddyInfo);
        }
    }

    /**
     * Overwrites the stored row matching the entity's own bid and user name with every field of
     * the given entity. Unlike save it never inserts, so an unknown bid only logs.
     */
    public void updateByBid(TabBuddyInfo buddyInfo) {
        String userName = buddyInfo.getUserName();
        TabBuddyInfo infoTemp = findByBidAndUser(buddyInfo.getBid(), userName);
        if (infoTemp != null) {
            buddyInfo.setId(infoTemp.getId());
            update(buddyInfo);
        } else {
            ToastLog.logDebug("greenDAO", "updateByBid-->queryByBid BuddyInfo is null...");
        }
    }

    /**
     * @param userName
     * @param bid
     * @return
     */
    public TabBuddyInfo findByBidAndUser(String bid, String userName) {
        // Returns the first row for the bid and user, or null, and ignores any duplicates after
        // it. The parameters come bid first, the reverse of findByUserAndBid.
        List<TabBuddyInfo> list = getDao().queryBuilder().where(TabBuddyInfoDao.Properties.Bid.eq(bid),
                TabBuddyInfoDao.Properties.UserName.eq(userName)).list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }


    /**
     * @param nick
     * @return
     */
    public TabBuddyInfo findByNick(String nick, String userName) {
        // unique() gives null when nothing matches and throws greenDAO's DaoException when the
        // user has more than one row with this nick.
        return getDao().queryBuilder().where(TabBuddyInfoDao.Properties.Nick.eq(nick),
                TabBuddyInfoDao.Properties.UserName.eq(userName)).unique();
    }

    /**
     * @param userName
     * @param name
     * @return
     */
    public TabBuddyInfo findByName(String userName, String name) {
        // Returns the first row of the user whose name field equals the given name, or null.
        List<TabBuddyInfo> list = getDao().queryBuilder().where(TabBuddyInfoDao.Properties.UserName.eq(userName),
                TabBuddyInfoDao.Properties.Name.eq(name)).list();
        return list != null && list.size() > 0 ? list.get(0) : null;
    }

    // 判断bid/nick是否添加过
    public boolean exists(String bid, String userName) {
        // The value passed as bid is compared with the nick column through findByNick, so that
        // method's duplicate-row exception also reaches callers here.
        TabBuddyInfo buddyInfo = findByNick(bid, userName);
        if (buddyInfo != null) {
            return true;
        }
        return false;
    }

    // 插入数据
    public void insert(TabBuddyInfo buddyInfo) {
        // Adds a row without checking for an existing bid and user pair, so inserting twice leaves
        // duplicates that the first-match finders then hide.
        getDao().insert(buddyInfo);
    }

    public void update(TabBuddyInfo buddyInfo) {
        // Writes all fields of the entity to the row whose key equals its id, so the id must
        // already point at a stored row; every caller here arranges that by using a loaded row or
        // copying its id.
        getDao().update(buddyInfo);
    }

    // 如果记录存在则更新，否则插入
    public void save(TabBuddyInfo buddyInfo) {
        String userName = buddyInfo.getUserName();
        // Upsert keyed on bid and user name. When a row is stored, its id is copied so that update
        // replaces it; otherwise the entity is inserted as a new row.
        TabBuddyInfo infoTemp = findByBidAndUser(buddyInfo.getBid(), userName);
        if (infoTemp != null) {
            buddyInfo.setId(infoTemp.getId());

            // 升级状态为-2时置为离线，并保留本地的升级状态
            int serverUpdateStatus = buddyInfo.getDevUpgradeStatus();
            // Example: an incoming upgrade status of -2 with a stored upgrade status of 1 writes a
            // row with buddy status 0 and upgrade status 1. Any other incoming value is written
            // unchanged.
            if (-2 == serverUpdateStatus) {
                buddyInfo.setBuddyStatus(0);
                buddyInfo.setDevUpgradeStatus(infoTemp.getDevUpgradeStatus());
            }

            update(buddyInfo);
        } else {
            insert(buddyInfo);
        }

    }

    /**
     * Each element is cast to TabBuddyInfo, so an element of another type throws
     * ClassCastException. Rows are saved one by one outside any shared transaction, so a failure
     * keeps the rows saved before it.
     */
    public void saveList(List userDeviceList) {
        for (int i = 0; i < userDeviceList.size(); i++) {
            TabBuddyInfo info = (TabBuddyInfo) userDeviceList.get(i);
            save(info);
        }
    }

    /**
     * Keeps rows of the user with role above -7, then drops roles 27 and 33; e.g. roles -7, 5 and
     * 27 give only the row with 5.
     */
    public List listByUserExcludingRoles(String user) {
        QueryBuilder<TabBuddyInfo> qb = getDao().queryBuilder();
        qb.where(TabBuddyInfoDao.Properties.UserName.eq(user),
                TabBuddyInfoDao.Properties.Role.gt(-7),
                TabBuddyInfoDao.Properties.Role.notEq(27),
                TabBuddyInfoDao.Properties.Role.notEq(33));
        return qb.list();
    }

    /**
     * Drops only role 28 and sorts ascending by role, e.g. a -7 row comes before a 5 row.
     */
    public List listVisibleByUser(String user) {
        QueryBuilder<TabBuddyInfo> qb = getDao().queryBuilder();
        qb.where(TabBuddyInfoDao.Properties.UserName.eq(user), TabBuddyInfoDao.Properties.Role.notEq(
                28)).orderAsc(TabBuddyInfoDao.Properties.Role);
        return qb.list();
    }

    /**
     * Does the same as listVisibleByUser but also drops rows whose isShare is 1.
     */
    public List listNotShared(String user) {
        QueryBuilder<TabBuddyInfo> qb = getDao().queryBuilder();
        qb.where(TabBuddyInfoDao.Properties.UserName.eq(user), TabBuddyInfoDao.Properties.Role.notEq(
                28), TabBuddyInfoDao.Properties.IsShare.notEq(1)).orderAsc(TabBuddyInfoDao.Properties.Role);
        return qb.list();
    }

    /**
     * Drops only roles 27 and 33; unlike listByUserExcludingRoles it keeps -7 and lower.
     */
    public List listNotHiddenByUser(String user) {
        QueryBuilder<TabBuddyInfo> qb = getDao().queryBuilder();
        qb.where(TabBuddyInfoDao.Properties.UserName.eq(user), TabBuddyInfoDao.Properties.Role.notEq(
                27),
                TabBuddyInfoDao.Properties.Role.notEq(33)

        );
        return qb.list();
    }

    /**
     * deleteInTx removes the whole list inside one transaction, so either all of these rows go or
     * none do.
     */
    public void deleteC03Devices(String userName) {
        List<TabBuddyInfo> list = listC03Devices(userName);
        if (list != null && list.size() > 0) {
            getDao().deleteInTx(list);
        } else {
            ToastLog.logDebug(tag, " 清除本地所有C03设备数据为空 ");
        }
    }

    /**
     * Returns rows of the user with role strictly above -7, so -7 itself is excluded.
     */
    public List listRoleAbove(String user) {
        QueryBuilder<TabBuddyInfo> qb = getDao().queryBuilder();
        qb.where(TabBuddyInfoDao.Properties.UserName.eq(user), TabBuddyInfoDao.Properties.Role.gt(-7));
        return qb.list();
    }

    /**
     * Uses the same filter as listByUser and returns every row of the account.
     */
    public List listAllByUser(String user) {
        QueryBuilder<TabBuddyInfo> qb = getDao().queryBuilder();
        qb.where(TabBuddyInfoDao.Properties.UserName.eq(user));
        return qb.list();
    }

    /**
     * The other online filters take buddy status above 0; this one needs it to equal exactly 1,
     * together with the given role.
     */
    public List listOnlineByRole(String user, final int role) {
        QueryBuilder<TabBuddyInfo> qb = getDao().queryBuilder();
        qb.where(TabBuddyInfoDao.Properties.UserName.eq(user), TabBuddyInfoDao.Properties.BuddyStatus.eq(1),
                TabBuddyInfoDao.Properties.Role.eq(role));
        return qb.list();
    }

    /**
     * Returns rows of the user whose role is 1003.
     */
    public List listSpecialRole(String user) {
        QueryBuilder<TabBuddyInfo> qb = getDao().queryBuilder();
        qb.where(TabBuddyInfoDao.Properties.UserName.eq(user), TabBuddyInfoDao.Properties.Role.eq(1003));
        return qb.list();
    }

    /**
     * This is the strictest role filter: role above -7 and not 27, 33 or 28. For example, roles
     * -7, 3, 28 and 40 give the rows with 3 and 40.
     */
    public List listDisplayableByUser(String user) {
        QueryBuilder<TabBuddyInfo> qb = getDao().queryBuilder();
        qb.where(TabBuddyInfoDao.Properties.UserName.eq(user),
                TabBuddyInfoDao.Properties.Role.notEq(27),
                TabBuddyInfoDao.Properties.Role.notEq(33),
                TabBuddyInfoDao.Properties.Role.notEq(28),
                TabBuddyInfoDao.Properties.Role.gt(-7));
        return qb.list();
    }

    //查看该帐号下该bid的设备
    public TabBuddyInfo findByUserAndBid(String userName, String bid) {
        // Does the same lookup as findByBidAndUser, with the arguments in user-then-bid order.
        List list = getDao().queryBuilder().where(TabBuddyInfoDao.Properties.UserName.eq(userName), TabBuddyInfoDao.Properties.Bid.eq(bid)).list();
        return list != null && list.size() > 0 ? (TabBuddyInfo) list.get(0) : null;
    }

    public TabBuddyInfo findByBid(String bid) {
        // Ignores the account and returns the first row with this bid from any user, or null.
        List list = getDao().queryBuilder().where(TabBuddyInfoDao.Properties.Bid.eq(bid)).list();
        return list != null && list.size() > 0 ? (TabBuddyInfo) list.get(0) : null;
    }

    public void deleteByBid(String bid, String userName) {
        // Removes only the first row found for the bid and user; a second row with the same pair
        // stays.
        TabBuddyInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null) {
            getDao().delete(infoTemp);
        } else {
            ToastLog.logDebug("greenDAO", "deleteByBid--> queryByBid BuddyInfo is null...");
        }
    }

    /**
     * 查询云存储来源状态，来源为空或为"0"时返回true
     *
     * @param bid
     * @param userName
     *
     */
    public boolean isCloudOpen(String userName, String bid) {
        // Takes user then bid, and hands them to findByBidAndUser as bid then user.
        TabBuddyInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null) {
            String cloudOrigin = infoTemp.getCloud_origin();
            // A stored origin that passes StringUtils.isNotBlank counts as open only when it equals "0".
            // Any other stored value counts as closed. An origin that fails StringUtils.isNotBlank counts
            // as open. A missing row gives false.
            if (StringUtils.isNotBlank(cloudOrigin)) {
                return cloudOrigin.equals("0");
            }
            return true;
        }
        return false;
    }

    /**
     * 更新云存储来源状态
     *
     * @param bid
     * @param userName
     *
     */
    public void updateCloudOrigin(String userName, String bid, String cloudOrigin) {
        // Sets the origin that isCloudOpen reads. For example, storing "0" makes isCloudOpen true,
        // and any other non-blank value makes it false.
        TabBuddyInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setCloud_origin(cloudOrigin);
            update(infoTemp);
        } else {
            ToastLog.logDebug(tag, " updateExpiredPopTag() info is null... ");
        }
    }

    /**
     * Uses the same load, change and write steps for the cloud status string.
     * updateSummaryStatusByBid later treats only "open" as enabled.
     */
    public void updateCloudStatus(String cloudStatus, String bid, String userName) {
        TabBuddyInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null) {
            infoTemp.setCloud_status(cloudStatus);
            infoTemp.setId(infoTemp.getId());
            update(infoTemp);
        } else {
            ToastLog.logDebug("greenDAO", "updateDevName-->queryByBid BuddyInfo is null...");
        }
    }

    /**
     * Sets the face status string; updateUserDevices later opens a row only when this field is not
     * blank.
     */
    public void updateFaceStatus(String faceStatus, String bid, String userName) {
        TabBuddyInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null) {
            infoTemp.setFace_status(faceStatus);
            infoTemp.setId(infoTemp.getId());
            update(infoTemp);
        } else {
            ToastLog.logDebug("greenDAO", "updateDevName-->queryByBid BuddyInfo is null...");
        }
    }

    /**
     * 更新数据库的设备共享状态
     *
     * @param bid
     * @param isShare 1：设备在共享设备列表
     */
    public void updateIsShare(int isShare, String bid, String userName) {
        // Returns early on a user name or bid that StringUtils.isBlank flags, before any query runs.
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(tag, " updateDevIsShare() userName is null... ");
            return;
        }

        if (StringUtils.isBlank(bid)) {
            ToastLog.logDebug(tag, " updateDevIsShare() bid is null... ");
            return;
        }

        TabBuddyInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null) {
            ToastLog.logDebug(tag, " updateDevIsShare() update... ");
            infoTemp.setIsShare(isShare);
            infoTemp.setId(infoTemp.getId());
            update(infoTemp);
        } else {
            ToastLog.logDebug("greenDAO", "updateDevIsShare() queryByBid BuddyInfo is null...");
        }
    }

    /**
     * 更新数据库的设备名称
     *
     * @param bid
     * @param nick
     */
    public void updateNick(String nick, String bid, String userName) {
        // findByNick needs at most one row per nick and user. Giving two devices of one user the
        // same nick here therefore makes later findByNick and exists calls throw.
        TabBuddyInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null) {
            infoTemp.setNick(nick);
            infoTemp.setId(infoTemp.getId());
            update(infoTemp);
        } else {
            ToastLog.logDebug("greenDAO", "updateDevName-->queryByBid BuddyInfo is null...");
        }
    }

    /**
     * 更新数据库的设备在线状态
     *
     * @param bid
     * @param buddyStatus
     */
    public void updateBuddyStatus(int buddyStatus, String bid, String userName) {
        // Uses the same blank guards as updateIsShare: a blank user name or bid returns before any
        // lookup.
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(tag, " updateDevStatus() userName is null... ");
            return;
        }

        if (StringUtils.isBlank(bid)) {
            ToastLog.logDebug(tag, " updateDevStatus() bid is null... ");
            return;
        }

        TabBuddyInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null) {
            ToastLog.logDebug(tag, " updateDevStatus() update... ");
            infoTemp.setBuddyStatus(buddyStatus);
            infoTemp.setId(infoTemp.getId());
            update(infoTemp);
        } else {
            ToastLog.logDebug("greenDAO", " updateDevStatus() infoTemp is null...");
        }
    }

    /**
     * 查询设备云存储服务是否开通
     *
     * @param rootBid
     * @param userName
     * @return checkFlag
     */
    public boolean updateSummaryStatusByBid(String rootBid, String userName) {
        // Only reads. It reports whether the row's cloud status is exactly "open". A blank bid or
        // user name, a missing row or any other status gives false, e.g. "OPEN" gives false
        // because equals is case sensitive.
        boolean checkFlag = false;
        if (StringUtils.isNotBlank(rootBid) && StringUtils.isNotBlank(userName)) {
            ToastLog.logInfo(tag, " 开通后获得焦点：bid: ", rootBid);
            ToastLog.logInfo(tag, " 开通后获得焦点：userName: ", userName);
            // unique() throws DaoException if the bid and user pair has more than one row, where
            // findByBidAndUser would take the first.
            TabBuddyInfo buddyInfo = getDao().queryBuilder().where(TabBuddyInfoDao.Properties.Bid.eq(rootBid),
                    TabBuddyInfoDao.Properties.UserName.eq(userName)).unique();
            String cloudStatus;
            if (buddyInfo != null) {
                cloudStatus = buddyInfo.getCloud_status();
                ToastLog.logInfo(tag, " 开通后获得焦点：cloudService: ", cloudStatus);
            } else {
                cloudStatus = null;
            }
            checkFlag = StringUtils.isNotBlank(cloudStatus) && "open".equals(cloudStatus);
        } else {
            ToastLog.logInfo(tag, " 开通后获得焦点 username or bid is null... ");
        }
        return checkFlag;
    }

    /**
     * Stores the upgrade status that save keeps when the server reports -2.
     */
    public void updateDevUpgradeStatus(int devUpgradeStatus, String bid, String userName) {
        TabBuddyInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setDevUpgradeStatus(devUpgradeStatus);
            update(infoTemp);
        } else {
            ToastLog.logDebug("greenDAO", "updateDevUpgradeStatus-->queryByBid BuddyInfo is null...");
        }
    }

    /**
     * Sets the PIR flag, the same field that updateLampStatus's switch action and
     * updateSocketPirState write.
     */
    public void updateC03DevPirStatus(boolean flag, String bid, String userName) {
        TabBuddyInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null) {
            infoTemp.setC03DevPirState(flag);
            infoTemp.setId(infoTemp.getId());
            update(infoTemp);
        } else {
            ToastLog.logDebug("greenDAO", "updateC03DevPirStatus() infoTemp is null...");
        }
    }

    /**
     * Writes no log when the row is missing. The arguments come user then bid, an order the next
     * three methods also use.
     */
    public void updateNotDisturb(boolean notDisturb, String userName, String bid) {
        TabBuddyInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setNotDisturb(notDisturb);
            update(infoTemp);
        }
    }

    public void updatePlayRing(boolean playRing, String userName, String bid) {
        TabBuddyInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setPlayRing(playRing);
            update(infoTemp);
        }
    }

    /**
     * Writes both ring flags in one update instead of two separate updates.
     */
    public void updatePlayRingAndDisturb(boolean playRing, boolean notDisturb, String userName, String bid) {
        TabBuddyInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setPlayRing(playRing);
            infoTemp.setNotDisturb(notDisturb);
            update(infoTemp);
        }
    }

    /**
     * Also replaces the name field that findByName searches.
     */
    public void updateNameAndRing(String name, boolean playRing, boolean notDisturb, String userName, String bid) {
        TabBuddyInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null) {
            ToastLog.logDebug(tag, " 更新数据 ");
            infoTemp.setId(infoTemp.getId());
            infoTemp.setName(name);
            infoTemp.setPlayRing(playRing);
            infoTemp.setNotDisturb(notDisturb);
            update(infoTemp);
        } else {
            ToastLog.logDebug(tag, " 还没有数据 ");
        }
    }

    /*更新语音播报模式*/
    public void updateVoiceScenario(String voiceScenario, String userName) {
        // Gives every role -7 row of the user the same voice scenario, writing each row on its
        // own.
        List<TabBuddyInfo> buddyInfos = listC03Devices(userName);
        if (buddyInfos != null && buddyInfos.size() > 0) {
            for (int i = 0; i < buddyInfos.size(); i++) {
                TabBuddyInfo info = buddyInfos.get(i);
                if (info != null) {
                    info.setId(info.getId());
                    info.setVoiceScenario(voiceScenario);
                    update(info);
                }
            }
        } else {
            ToastLog.logDebug(tag, " 没有C03设备 ");
        }
    }

    /**
     * Follows the same steps for the storage flag; a missing row only logs.
     */
    public void updateC03StorageState(boolean state, String bid, String userName) {
        TabBuddyInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null) {
            infoTemp.setC03StorageState(state);
            infoTemp.setId(infoTemp.getId());
            update(infoTemp);
        } else {
            ToastLog.logDebug("greenDAO", "updateDevName-->queryByBid BuddyInfo is null...");
        }
    }

    /**
     * 更新mask状态
     *
     * @param oneKeyMaskVideoState
     */
    public void updateMaskState(boolean oneKeyMaskVideoState, String bid, String userName) {
        // Sets the one-key mask flag; on a missing row it logs at both info and debug level.
        TabBuddyInfo infoTemp = findByBidAndUser(bid, userName);
        if (infoTemp != null) {
            ToastLog.logInfo(tag, " 遮蔽状态更新完成 ");
            infoTemp.setOneKeyMaskVideoState(oneKeyMaskVideoState);
            infoTemp.setId(infoTemp.getId());
            update(infoTemp);
        } else {
            ToastLog.logInfo(tag, " 遮蔽状态更新失败 ");
            ToastLog.logDebug("greenDAO", "updateC03DevPirStatus() infoTemp is null...");
        }
    }

    /**
     * 更新的灯状态信息
     *
     * LampOtherStatus
     */
    public void updateLampStatus(String action, boolean devOtherStatus, String userName) {
        // Only the user name is checked; the row is always the fixed bid "hgz_lamp_1" for that
        // user.
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(tag, " updateLampOtherStatus() userName is null... ");
            return;
        }
        String statusFlag;
        TabBuddyInfo infoTemp = findByBidAndUser("hgz_lamp_1", userName);
        if (infoTemp != null) {
            ToastLog.logDebug(tag, " updateLampOtherStatus() update...devOtherStatus: ", devOtherStatus);
            infoTemp.setId(infoTemp.getId());
            // devOtherStatus becomes the string "1" or "0" for the field that belongs to the
            // action.
            if (devOtherStatus) {
                statusFlag = "1";
            } else {
                statusFlag = "0";
            }
            // Each action writes its flag into one field and resets the other three to "0". For
            // example, "night" with true sets face status to "1" and cloud status, cloud storage
            // and face method to "0". A null action throws NullPointerException from the string
            // switch.
            switch (action) {
                case "computer":
                    infoTemp.setCloudstorage(statusFlag);
                    infoTemp.setCloud_status("0");
                    infoTemp.setFace_status("0");
                    infoTemp.setFace_method("0");
                    break;
                case "switch":
                    // Stores the flag in the PIR field. Turning it off also resets all four fields
                    // to "0"; turning it on leaves them as they were.
                    infoTemp.setC03DevPirState(devOtherStatus);
                    if (devOtherStatus == false) {
                        infoTemp.setCloud_status("0");
                        infoTemp.setCloudstorage("0");
                        infoTemp.setFace_status("0");
                        infoTemp.setFace_method("0");
                    }
                    break;
                case "sleep":
                    infoTemp.setFace_method(statusFlag);
                    infoTemp.setCloud_status("0");
                    infoTemp.setCloudstorage("0");
                    infoTemp.setFace_status("0");
                    break;
                case "night":
                    infoTemp.setFace_status(statusFlag);
                    infoTemp.setCloud_status("0");
                    infoTemp.setCloudstorage("0");
                    infoTemp.setFace_method("0");
                    break;
                case "read":
                    infoTemp.setCloud_status(statusFlag);
                    infoTemp.setCloudstorage("0");
                    infoTemp.setFace_status("0");
                    infoTemp.setFace_method("0");
                    break;
                // An unknown action changes no field, yet the row is still written back below.
                default:
                    break;
            }
            update(infoTemp);
        } else {
            ToastLog.logDebug("greenDAO", " updateLampStatus() infoTemp is null...");
        }
    }

    /**
     * 存储插座的cloudstorage字段
     * @param cloudstorage
     * @param userName
     */
    public void updateSocketCloudStorage(final long cloudstorage, final String userName){
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(tag, " updateSocketStatus() userName is null... ");
            return;
        }
        // Each of the three socket methods skips a blank user name and then uses this fixed bid
        // for the user.
        TabBuddyInfo infoTemp = findByBidAndUser("hgz_socket_1", userName);
        if (infoTemp != null) {
            ToastLog.logDebug(tag, " updateSocketStatus() update... ");
            infoTemp.setId(infoTemp.getId());
            // Stores the number as its decimal text, e.g. 1024 becomes "1024".
            infoTemp.setCloudstorage(String.valueOf(cloudstorage));
            update(infoTemp);
        } else {
            ToastLog.logDebug("greenDAO", "updateSocketStatus() infoTemp is null...");
        }
    }

    /**
     * 存储插座的cloud_status字段
     * @param s_seed
     * @param userName
     */
    public void updateSocketCloudStatus(final String s_seed, final String userName){
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(tag, " updateSocketStatus() userName is null... ");
            return;
        }
        TabBuddyInfo infoTemp = findByBidAndUser("hgz_socket_1", userName);
        if (infoTemp != null) {
            ToastLog.logDebug(tag, " updateSocketStatus() update... ");
            infoTemp.setId(infoTemp.getId());
            // Stores the given string unchanged as the socket row's cloud status.
            infoTemp.setCloud_status(s_seed);
            update(infoTemp);
        } else {
            ToastLog.logDebug("greenDAO", "updateSocketStatus() infoTemp is null...");
        }
    }

    /**
     * 存储开关状态
     * @param state
     * @param userName
     */
    public void updateSocketPirState(final boolean state, final String userName){
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(tag, " updateSocketStatus() userName is null... ");
            return;
        }
        TabBuddyInfo infoTemp = findByBidAndUser("hgz_socket_1", userName);
        if (infoTemp != null) {
            ToastLog.logDebug(tag, " updateSocketStatus() update... ");
            infoTemp.setId(infoTemp.getId());
            // Sends the boolean to the same PIR field that the lamp switch action uses.
            infoTemp.setC03DevPirState(state);
            update(infoTemp);
        } else {
            ToastLog.logDebug("greenDAO", "updateSocketStatus() infoTemp is null...");
        }
    }

    /**
     * Holder class whose static field is created when getInstance first touches it.
     */
    private abstract static class BuddyInfoServiceHolder {
        static final BuddyInfoService instance = new BuddyInfoService();
    }

}
