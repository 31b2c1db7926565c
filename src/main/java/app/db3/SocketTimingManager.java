/*
 * Stores socket timing records per user. queryByUserName lists every timing row of the user. The
 * single-row lookup and the status update work only on rows with the fixed bid written into
 * queryByUserNameBid.
 */
package app.db3;

import com.brivaro.doorbell.database.bean.TabSocketTimingInfo;
import com.brivaro.doorbell.gen.TabSocketTimingInfoDao;
import com.brivaro.doorbell.gen.TabSocketTimingInfoDao.Properties;
import app.db2.DatabaseManager;
import app.log.ToastLog;

import java.util.List;

/**
 * 插座定时数据库相关
 */
public class SocketTimingManager
{
	/**
	 * Filled on the first getDao call and shared by all callers.
	 */
	private static TabSocketTimingInfoDao dao;

	private static TabSocketTimingInfoDao getDao()
	{
		if(dao==null)
		{
		    dao = DatabaseManager.getDaoSession().getTabSocketTimingInfoDao();
		}
		return dao;
	}

	/**
	 * holder class
	 */
	private abstract static class SocketTimingManagerHolder
	{
		static final SocketTimingManager instance = new SocketTimingManager();
	}

	public static SocketTimingManager getInstance()
	{
		return SocketTimingManagerHolder.instance;
	}

	/**
	 * 插入插座定时数据库相关信息
	 */
	public void insert(TabSocketTimingInfo tabSocketTimingInfo)
	{
		getDao().insert(tabSocketTimingInfo);
	}

	/**
	 * 根据用户名查询插座定时数据库信息
	 */
	public List queryByUserName(String username)
	{
		// Returns every row of the user, whatever the bid; no match gives an empty list.
		return getDao().queryBuilder().where(Properties.UserName.eq(username)).list();
	}


	/**
	 * 根据用户名及固定插座bid查询插座定时数据库信息
	 */
	public TabSocketTimingInfo queryByUserNameBid(String username)
	{
		// The bid is a fixed literal, so only that socket's rows are reachable here. The first of
		// several matches is returned, and no match gives null.
		List list = getDao().queryBuilder().where(Properties.Bid.eq("hgz_socket_1"), Properties.UserName.eq(username)).list();
		if(null!=list&&!list.isEmpty())
		{
			return (TabSocketTimingInfo) list.get(0);
		}
		return null;
	}


    public void update(TabSocketTimingInfo timingInfo)
    {
		getDao().update(timingInfo);
    }

	/**
	 * Changes only the status of that first row; when there is no row it just logs and inserts
	 * nothing.
	 */
	public void updateTimingStatus(boolean status, String username)
	{
		TabSocketTimingInfo timingInfo = queryByUserNameBid(username);
		if(timingInfo!=null)
		{
			timingInfo.setId(timingInfo.getId());
			timingInfo.setStatus(status);
			update(timingInfo);
		}else{
			ToastLog.logDebug("greenDAO", " updateTimingStatusData() info is null...");
		}
	}

}
