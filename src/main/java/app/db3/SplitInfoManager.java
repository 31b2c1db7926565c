/*
 * Manages split info rows in a greenDAO table, keyed by user name, parent device id and a bid or
 * name column. Single-row lookups use either greenDAO's unique(), which throws when more than one
 * row matches, or a list query that keeps the first match. Updates go through UpdateSplitInfo.
 * saveOrUpdate copies the stored id onto the incoming row before updating.
 */
package app.db3;

import app.db2.DatabaseManager;
import app.data.entity.DeviceSettingInfo;

import com.brivaro.doorbell.gen.TabSplitInfoDao;

import java.util.List;

/**
 * 表:分段信息
 */
public class SplitInfoManager {

    private static TabSplitInfoDao dao = null;

    private static TabSplitInfoDao getDao() {
        if (dao == null) {
            dao = DatabaseManager.getDaoSession().getTabSplitInfoDao();
        }
        return dao;
    }

    private static abstract class SplitInfoHolder {
        static final SplitInfoManager instance = new SplitInfoManager();
    }

    public static SplitInfoManager getInstance() {
        return SplitInfoHolder.instance;
    }

    /**
     * 更新匹配的分段信息的tag
     */
    public void updateSplitInfo(String uname, String service_id, String bid, String tag) {
        // Matches the bid argument against the Name column, not Bid. unique() gives null when
        // nothing matches and throws when several rows do.
        DeviceSettingInfo info = getDao().queryBuilder()
                .where(TabSplitInfoDao.Properties.ParentDevId.eq(service_id)
                        , TabSplitInfoDao.Properties.Name.eq(bid)
                        , TabSplitInfoDao.Properties.UserName.eq(uname))
                .unique();

        if (info != null) {
            info.setTag(tag);
            UpdateSplitInfo(info);
        }
    }

    public void saveOrUpdate(DeviceSettingInfo setting) {
        DeviceSettingInfo info = findUnique(setting.getDescription(), setting.getContent(), setting.getUrl());
        if (info == null) {
            insert(setting);
        } else {
            // The stored id is copied onto the argument so the update writes to the existing row.
            setting.setId(info.getId());
            UpdateSplitInfo(setting);
        }
    }

    public void deleteSplitInfo(String mdid, String uname, String bid) {
        // Only the first matching row is removed.
        DeviceSettingInfo infos = queryFirstMatch(mdid, uname, bid);
        if (infos != null ) {
            getDao().delete(infos);
        }
    }

    public void deleteAll() {
        // Clears every row, for all users.
        getDao().deleteAll();
    }

    public void insert(DeviceSettingInfo info) {
        getDao().insert(info);
    }

    public List<DeviceSettingInfo> queryAll() {
        return getDao().loadAll();
     }

    public List<DeviceSettingInfo> queryByBidAndUser(String bid, String uname) {
        return getDao().queryBuilder()
                .where(TabSplitInfoDao.Properties.Bid.eq(bid), TabSplitInfoDao.Properties.UserName.eq(uname))
                .list();
    }

    /**
     * The parameter order here is bid, user, parent device id, while queryFirstMatch takes parent
     * device id, user, bid. unique() throws if several rows match.
     */
    public DeviceSettingInfo findUnique(String bid, String uname, String mdid) {
        return getDao().queryBuilder()
                .where(TabSplitInfoDao.Properties.Bid.eq(bid)
                        , TabSplitInfoDao.Properties.UserName.eq(uname)
                        , TabSplitInfoDao.Properties.ParentDevId.eq(mdid))
                .unique();
    }

    /**
     * When several results match, the first one is returned
     */
    public DeviceSettingInfo queryFirstMatch(String mdid, String uname, String bid) {

        DeviceSettingInfo mInfo = null;
        List<DeviceSettingInfo> infos = getDao().queryBuilder()
                .where(TabSplitInfoDao.Properties.Bid.eq(bid)
                ,TabSplitInfoDao.Properties.UserName.eq(uname)
                ,TabSplitInfoDao.Properties.ParentDevId.eq(mdid))
                .list();

        if (infos != null && infos.size() > 0) {
            mInfo = infos.get(0);
        }

        return mInfo;
    }

    public void deleteByUserAndParentDevId(String service_id, String uname) {
        List<DeviceSettingInfo> infos =  getDao().queryBuilder()
                .where(TabSplitInfoDao.Properties.UserName.eq(uname)
                        , TabSplitInfoDao.Properties.ParentDevId.eq(service_id))
                .list();

        // Each row is deleted by its own call; an empty result deletes nothing.
        for (DeviceSettingInfo info : infos) {
            getDao().delete(info);
        }

    }

    public List<DeviceSettingInfo> queryByUserParentAndMany(String uname, String service_id, int many) {
        // many is matched as an exact integer; the list is empty, not null, when nothing matches.
        List<DeviceSettingInfo> infos =  getDao().queryBuilder()
                .where(TabSplitInfoDao.Properties.UserName.eq(uname)
                        , TabSplitInfoDao.Properties.ParentDevId.eq(service_id)
                        , TabSplitInfoDao.Properties.Many.eq(many))
                .list();

        return infos;
    }


    /**
     * 检查存不存在这样的一条数据
     */
    public boolean existsWithNick(String uname, String service_id, String bid, String nick) {
        boolean isExists = false;
        // As in updateSplitInfo, bid is compared with the Name column, and nick must also match.
        // More than one match makes unique() throw.
        DeviceSettingInfo info = getDao().queryBuilder()
                .where(TabSplitInfoDao.Properties.ParentDevId.eq(service_id)
                        , TabSplitInfoDao.Properties.Name.eq(bid)
                        , TabSplitInfoDao.Properties.UserName.eq(uname)
                , TabSplitInfoDao.Properties.Nick.eq(nick))
                .unique();

        if (info != null) {
            isExists = true;
        }

        return  isExists;
    }

    /**
     * Both updateSplitInfo and saveOrUpdate write through this method.
     */
    public void UpdateSplitInfo(DeviceSettingInfo info) {
        getDao().update(info);
    }
}
