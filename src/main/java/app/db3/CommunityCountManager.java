/*
 * Keeps one community points record per user name, read with a unique query and changed one field
 * at a time. Both update methods load the row by user name, set one field and write the row back.
 * When no row exists they only log, so a row must first be added with insert.
 */
package app.db3;

import com.brivaro.doorbell.entity.CommunityCountInfo;
import app.db2.DatabaseManager;
import app.log.ToastLog;

import com.brivaro.doorbell.gen.CommunityCountProtocolInfoDao;
import com.brivaro.doorbell.gen.CommunityCountProtocolInfoDao.Properties;

/**
 * 社区积分数据库相关操作类
 *
 */
public class CommunityCountManager
{
    /**
     * Filled lazily by getDao on first use and shared by all callers.
     */
    private static CommunityCountProtocolInfoDao dao;

    private static CommunityCountProtocolInfoDao getDao()
    {
        if(dao==null)
        {
            dao = DatabaseManager.getDaoSession().getCommunityCountProtocolInfoDao();
        }
        return dao;
    }

    /**
	 * holder class
	 */
	private abstract static class CommunityCountManagerHolder
	{
		static final CommunityCountManager instance = new CommunityCountManager();
	}

	public static CommunityCountManager getInstance()
	{
		return CommunityCountManagerHolder.instance;
	}




    /**
     * 插入社区积分信息
     */
    public void insert(CommunityCountInfo countInfo)
    {
        getDao().insert(countInfo);
    }

	/**
	 * 根据用户名查询个人信息
	 */
    public CommunityCountInfo queryByUserName(String username)
    {
        // unique returns null when no row matches; in greenDAO it fails when more than one row has
        // this user name.
        return (CommunityCountInfo) getDao().queryBuilder().where(Properties.UserName.eq(username)).unique();
    }


	/**
	 * 更新个人信息值
	 */
	public void updatePersonalData(String userName, int count)
	{
		CommunityCountInfo countInfo = queryByUserName(userName);
		if(countInfo!=null){
			countInfo.setId(countInfo.getId());
			// Only the points count changes; every other stored field is written back as loaded.
			countInfo.setCount(count);
			getDao().update(countInfo);
		}else{
			ToastLog.logDebug("greenDAO","updatePersonalData--> CommunityCountProtocolInfo is null...");
		}
	}


	/**
	 * 更新同意状态
	 */
	public void updateIntegralData(String userName, boolean status)
	{
		CommunityCountInfo countInfo = queryByUserName(userName);
		if(countInfo!=null){
			countInfo.setId(countInfo.getId());
			countInfo.setAgree(status);
			getDao().update(countInfo);
		}else{
			ToastLog.logDebug("greenDAO","updateIntegralData--> CommunityCountProtocolInfo is null...");
		}
	}






}
