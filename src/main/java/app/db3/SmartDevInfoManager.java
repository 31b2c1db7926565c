/*
 * Keeps the devices a user has added, keyed by user name and SID, with extra lookups by Mid and
 * Role. Updates and deletes by SID first fetch the row with queryByNameAndSid, then change and
 * write it back. When no row exists they only log.
 */
package app.db3;

import app.data.entity.SmartDevInfo;
import app.db2.DatabaseManager;
import app.log.ToastLog;

import com.brivaro.doorbell.gen.TabSmartDevInfoDao;
import com.brivaro.doorbell.gen.TabSmartDevInfoDao.Properties;

import java.util.List;

/**
 * 设备添加信息管理类
 */
public class SmartDevInfoManager
{
	/**
	 * Filled on the first getDao call and shared by every caller.
	 */
	private static TabSmartDevInfoDao smartDevInfoDao;

	private static TabSmartDevInfoDao getDao()
	{
		if(smartDevInfoDao==null)
		{
			smartDevInfoDao = DatabaseManager.getDaoSession().getTabSmartDevInfoDao();
		}
		return smartDevInfoDao;
	}

	/**
	 * holder class
	 */
	private abstract static class SmartDevInfoManagerHolder
	{
		static final SmartDevInfoManager instance = new SmartDevInfoManager();
	}

	public static SmartDevInfoManager getInstance()
	{
		return SmartDevInfoManagerHolder.instance;
	}

	/**
	 * 根据用户名和设备SID删除设备信息
	 *
	 * @param username
	 * @param sid
	 */
	public void deleteByNameAndSid(String username, String sid)
	{
		// Removes the single row for this user and SID; when there is none, it only logs.
		SmartDevInfo smartDevInfo = queryByNameAndSid(username,sid);
		if(null!=smartDevInfo){
			getDao().delete(smartDevInfo);
		}
		else
		{
			ToastLog.logDebug("greenDAO","deleteByNameAndSid-->queryByNameAndSid TabSmartDevInfo is null...");
		}

	}

	/**
	 * 删除列表中的设备信息
	 */
	public void deleteList(List<SmartDevInfo> smartDevInfoList)
	{
		// Each row is deleted by its own DAO call, without a transaction; an empty list only logs.
		if(smartDevInfoList.size()>0)
		{
			for(int i=0;i<smartDevInfoList.size();i++)
			{
				getDao().delete(smartDevInfoList.get(i));
			}
		}
		else
		{
			ToastLog.logDebug("greenDAO","deleteByNameAndSid-->List<TabSmartDevInfo> smartDevInfoList is null...");
		}
	}


	/**
	 * 插入设备信息
	 *
	 * @param smartDevInfo
	 */
	public void insert(SmartDevInfo smartDevInfo)
	{
		getDao().insert(smartDevInfo);
	}


	public List queryByUserNameMidRole28(String username, String mid)
	{
		// Same as queryByUserNameMidRole with the role fixed to 28.
		return getDao().queryBuilder().where(Properties.UserName.eq(username),Properties.Mid.eq(mid),Properties.Role.eq(28)).list();
	}

	public List queryByUserNameMid(String username, String mid)
	{
		// No role filter: returns every device row of this user under the Mid.
		return getDao().queryBuilder().where(Properties.UserName.eq(username),Properties.Mid.eq(mid)).list();
	}

	public List queryByUserNameMidRole(String username, String mid,int role)
	{
		return getDao().queryBuilder().where(Properties.UserName.eq(username),Properties.Mid.eq(mid),Properties.Role.eq(role)).list();
	}

	/**
	 * 根据用户名和SID查询设备信息
	 *
	 * @param username:用户名
	 *
	 * @param sid:设备SID
	 *
	 */
	public SmartDevInfo queryByNameAndSid(String username, String sid)
	{
		// unique returns null when the user has no device with this SID; in greenDAO it fails when
		// there are several. Every SID-based method here therefore depends on having at most one
		// row per user and SID.
		return getDao().queryBuilder().where(Properties.UserName.eq(username),Properties.Sid.eq(sid)).unique();
	}


	/**
	 * 更新设备的备注名称
	 *
	 * @param nick:设备名称
	 *
	 * @param sid:设备SID
	 *
	 * @param username:要更新的用户名
	 *
	 */
	public void updateDevName(String nick, String sid, String username)
	{
		SmartDevInfo smartDevInfo = queryByNameAndSid(username,sid);
		if(null!=smartDevInfo)
		{
			// Only the nick changes; the rest of the loaded row is written back as it was.
			smartDevInfo.setNick(nick);
			smartDevInfo.setId(smartDevInfo.getId());
			update(smartDevInfo);
		}
		else
		{
			ToastLog.logDebug("greenDAO","updateDevName-->queryByBid BuddyInfo is null...");
		}
	}

	/**
	 * update role
	 *
	 * @param role:权限
	 * @param sid:设备SID
	 */
	public void updateRole(int role, String sid, String username)
	{
		SmartDevInfo smartDevInfo = queryByNameAndSid(username,sid);
		if(null!=smartDevInfo)
		{
			// The role value is stored through setStatus, so it ends up in the Status field.
			smartDevInfo.setStatus(role);
			smartDevInfo.setId(smartDevInfo.getId());
			update(smartDevInfo);
		}
		else
		{
			ToastLog.logDebug("greenDAO","updateDevName-->queryByBid BuddyInfo is null...");
		}
	}



	/**
	 * 用于更新此设备信息
	 *
	 * @param smartDevInfo
	 */
	public void update(SmartDevInfo smartDevInfo)
	{
		// Overwrites the stored row that has this entity's key.
		getDao().update(smartDevInfo);
	}

}
