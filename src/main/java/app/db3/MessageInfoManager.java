/*
 * Stores alarm messages per device serial number and reads them back by a start-time prefix,
 * newest first, optionally capped in count. Unlike the lazily built managers, this singleton and
 * its DAO are created eagerly when the class initialises.
 */
package app.db3;

import app.data.entity.AlarmMessageInfo;
import app.db2.DatabaseManager;

import com.brivaro.doorbell.gen.TabC03MessageInfoDao;
import com.brivaro.doorbell.gen.TabC03MessageInfoDao.Properties;

import java.util.List;

/**
 * 告警信息管理类
 */
public class MessageInfoManager
{
	/**
	 * Built at class initialisation, so the DAO lookup in the constructor runs at that point.
	 */
	private static MessageInfoManager mInstance=new MessageInfoManager();
	private final TabC03MessageInfoDao messageInfoDao;

	private MessageInfoManager()
	{
		// The DAO is fetched once here and kept in a final field for the manager's lifetime.
		messageInfoDao = DatabaseManager.getDaoSession().getTabC03MessageInfoDao();
	}
	public static MessageInfoManager getInstance()
	{
		if (mInstance==null)
		{
			mInstance=new MessageInfoManager();
		}
		return mInstance;
	}

	/*告警信息插入*/
	public int insertMessage(AlarmMessageInfo messageInfo)
	{
		return (int) messageInfoDao.insert(messageInfo);
	}

	/*告警信息删除*/
	public void deleteMessage(AlarmMessageInfo messageInfo)
	{
		messageInfoDao.delete(messageInfo);
	}

	/*根据设备门铃号及开始时间前缀查询告警信息，按开始时间倒序*/
	public List queryBySnAndStartTime(String sn, String curTime)
	{
		// curTime is a prefix for SQL LIKE: "A" matches start times "A1" and "AB". Any % or _
		// inside curTime also acts as a wildcard.
		return messageInfoDao.queryBuilder().where(Properties.Sn.eq(sn),Properties.StartTime.like(curTime + "%")).orderDesc(Properties.StartTime).list();
	}

	/* 根据设备门铃号及开始时间前缀查询限制条数的告警信息*/
	public List queryBySnAndStartTimeWithLimit(String sn, String curTime, int count)
	{
		// Same match, keeping at most count rows, the latest start times first.
		return messageInfoDao.queryBuilder().where(Properties.Sn.eq(sn),Properties.StartTime.like(curTime + "%")).orderDesc(Properties.StartTime).limit(count).list();
	}

	/* 修改告警信息*/
	public void updateMessage(AlarmMessageInfo messageInfo)
	{
		messageInfoDao.update(messageInfo);
	}

}
