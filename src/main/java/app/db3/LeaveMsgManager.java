/*
 * Stores doorbell snapshot records, handled as SettingsInfo objects, through a lazily cached DAO.
 * Rows are inserted and deleted one at a time and read back per user, bid and device type.
 */
package app.db3;

import app.data.entity.SettingsInfo;
import app.db2.DatabaseManager;

import com.brivaro.doorbell.gen.TabLeaveMsgInfoDao;
import com.brivaro.doorbell.gen.TabLeaveMsgInfoDao.Properties;

import java.util.List;

/**
 * 门铃留影记录操作类
 *
 */
public class LeaveMsgManager{
    /**
     * Filled on the first getDao call and shared by all callers.
     */
    private static TabLeaveMsgInfoDao dao;

    private static TabLeaveMsgInfoDao getDao()
    {
		if(dao==null)
        {
            dao = DatabaseManager.getDaoSession().getTabLeaveMsgInfoDao();
        }
        return dao;
    }

	/**
	 * holder class
	 */
	private abstract static class LeaveMsgManagerHolder
	{
		static final LeaveMsgManager instance = new LeaveMsgManager();
	}

	public static LeaveMsgManager getInstance()
	{
		return LeaveMsgManagerHolder.instance;
	}

    public void delete(SettingsInfo settingsInfo)
    {
        getDao().delete(settingsInfo);
    }

    public void insert(SettingsInfo settingsInfo)
    {
        getDao().insert(settingsInfo);
    }

    public List queryByNameBidDevType(String username, String bid, int dev_type)
    {
        // Sorted newest first by CreateTime, and the user name is matched against the Name column.
        // The list comes straight from the query, so no match gives an empty list, not null.
        return getDao().queryBuilder().where(Properties.Bid.eq(bid), Properties.Name.eq(username), Properties.DevType.eq(dev_type)).orderDesc(Properties.CreateTime).list();
    }

}
