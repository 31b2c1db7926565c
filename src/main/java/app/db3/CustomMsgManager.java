/*
 * Manages per-user small-horn message records, filtered by bid, user name, message type, message
 * id and device type. Query methods return either the first match or a list, and turn an empty
 * list into null. The delete and update methods build on these queries: they delete matched rows
 * one at a time, or set ClickFlag or UnReadFlag and write the row back. The markRead methods set
 * UnReadFlag to true, and queryUnreadByUserNameAndBid selects rows where it is still false.
 */
package app.db3;

import app.data.entity.CustomMsgInfo;
import app.db2.DatabaseManager;
import app.log.ToastLog;

import com.brivaro.doorbell.gen.TabCustomMsgInfoDao;
import com.brivaro.doorbell.gen.TabCustomMsgInfoDao.Properties;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 小喇叭订阅消息类
 *
 */
public class CustomMsgManager
{
    /**
     * Static, so every instance shares this one DAO, including instances built through the public
     * constructor.
     */
    private static TabCustomMsgInfoDao dao;
    /**
     * Log tag used by deleteAllPhoneNotifyStatus; the other methods log under fixed literal tags.
     */
    private final String tag;

    public CustomMsgManager()
    {
        tag = "CustomMsgService";
    }

    private static TabCustomMsgInfoDao getDao()
    {
        if(dao==null)
        {
            dao = DatabaseManager.getDaoSession().getTabCustomMsgInfoDao();
        }
		return dao;
    }

	/**
	 * holder class
	 */
	private abstract static class CustomMsgManagerHolder
	{
		/**
		 * Created when getInstance first initialises this holder class.
		 */
		static final CustomMsgManager instance = new CustomMsgManager();
	}

	public static CustomMsgManager getInstance()
	{
		return CustomMsgManagerHolder.instance;
	}



    public void deleteByUserName(String username)
    {
        ToastLog.logInfo("test_clear:"," 清空原有数据 ");
        // queryByUserName returns only rows with MsgType 1, so this user's rows of other types are
        // kept. Each row is deleted by its own call, with no transaction around the loop.
        List<CustomMsgInfo> list = queryByUserName(username);
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                getDao().delete(list.get(i));
            }

        } else
        {
            ToastLog.logDebug("GreenDao", "deleteByBid-->queryByMsgIdUname TabCustomMsgInfo is null...");
        }
    }


    public void deleteAllPhoneNotifyStatus(String username)
    {
        ToastLog.logInfo(tag," 手机通知已开启，清空通知小喇叭消息 ");
        // A blank user name skips the query entirely; otherwise every MsgType 6 row of the user is
        // removed.
        if(StringUtils.isNotBlank(username))
        {
            List<CustomMsgInfo> list = queryByUserNameAndMsgType(username, 6);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    getDao().delete(list.get(i));
                }

            } else {
                ToastLog.logDebug(tag, " deleteAllPhoneNotifyStatusInfo() customMsgInfo is null... ");
            }
        }else{
            ToastLog.logDebug(tag, " deleteAllPhoneNotifyStatusInfo() userName is null... ");
        }
    }

	/**
	 * 根据bid及用户名删除小喇叭信息
	 */
    public void deleteByBidAndUserName(String bid, String username)
    {
        // Unlike deleteOneByBidAndUserName, this removes rows of every message type and device
        // type for the bid and user.
        List<CustomMsgInfo> list = queryByBidAndUserName(bid, username);
        if (list != null && list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                getDao().delete(list.get(i));
            }

        } else
        {
            ToastLog.logDebug("GreenDao", "deleteByBid-->queryByMsgIdUname TabCustomMsgInfo is null...");
        }
    }

	/**
	 * 根据bid及用户名删除单条消息类型为3的小喇叭信息
	 */
	public void deleteOneByBidAndUserName(String bid, String username)
	{
		// Deletes at most one row: the first MsgType 3 match whose Dev_type is neither 27 nor 33.
		CustomMsgInfo customMsgInfo = queryByBidUserNameMsgType(bid, username,3);
		if (null != customMsgInfo)
		{
			getDao().delete(customMsgInfo);
		} else
		{
			ToastLog.logDebug("GreenDao", "deleteByBid-->queryByMsgIdUname TabCustomMsgInfo is null...");
		}
	}

	/**
	 * 插入小喇叭信息
	 */
    public int insert(CustomMsgInfo customMsgInfo)
    {
        // The DAO returns the new row id as a long, and the cast narrows it to int.
        return (int) getDao().insert(customMsgInfo);
    }

	/**
	 * 根据bid及用户名查询小喇叭信息
	 */
	public List queryByBidAndUserName(String bid, String username)
    {
        List list = getDao().queryBuilder().where(Properties.Bid.eq(bid), Properties.UserName.eq(username)).list();
        if (null != list && list.size() > 0)
        {
            return list;
        }
        return null;
    }

	/**
	 * 根据用户名bid未读查询小喇叭信息
	 */
	public List queryUnreadByUserNameAndBid(String bid,String username)
	{
		// Parameters come in bid, user name order. A false UnReadFlag means no markRead method has
		// set the row's flag to true yet.
		List list = getDao().queryBuilder().where(Properties.UserName.eq(username), Properties.Bid.eq(bid), Properties.UnReadFlag.eq(false)).list();
		if (null != list && list.size() > 0)
		{
			return list;
		}
		return null;
	}

	/*根据用户名bid查询小喇叭信息*/
	public CustomMsgInfo queryByBidUserNameMsgType(String bid, String username, int msg_type)
	{
		// Rows with Dev_type 27 or 33 never match, so updateCustomMsgFlag,
		// markReadByBidUserNameAndMsgType and deleteOneByBidAndUserName cannot reach them. No
		// ordering is applied, so the first of several matches is up to the database.
		List list = getDao().queryBuilder().where(Properties.Bid.eq(bid), Properties.UserName.eq(username), Properties.Dev_type.notEq(27), Properties.Dev_type.notEq(33), Properties.MsgType.eq(msg_type)).list();
		if (null != list && list.size() > 0)
		{
			return (CustomMsgInfo) list.get(0);
		}
		return null;
	}
	/**
	 * 根据bid及用户名查询小喇叭信息
	 */
	public CustomMsgInfo queryByBidUserNameMsgIdAndMsgType(String bid, String userName, String msgId, int msg_type)
	{
        // Adds the message id to the key and drops the device type exclusion, so rows of any
        // Dev_type can match.
        List list = getDao().queryBuilder().where(Properties.Bid.eq(bid), Properties.UserName.eq(userName), Properties.Msg_id.eq(msgId), Properties.MsgType.eq(msg_type)).list();
		if (null != list && list.size() > 0)
		{
			return (CustomMsgInfo) list.get(0);
		}
		return null;
	}

	/**
	 * 根据bid及用户名查询小喇叭信息
	 */
	public CustomMsgInfo queryByBidUserNameMsgIdDevTypeMsgType(String bid, String userName, String msgId, int devType, int msg_type)
	{
		List list = getDao().queryBuilder().where(Properties.Bid.eq(bid), Properties.UserName.eq(userName), Properties.Msg_id.eq(msgId),Properties.Dev_type.eq(devType), Properties.MsgType.eq(msg_type)).list();
		if (null != list && list.size() > 0)
		{
			return (CustomMsgInfo) list.get(0);
		}
		return null;
	}

	/*根据用户名查询小喇叭信息*/
	public List queryByUserNameAndMsgType(String username, int type)
	{
		// Returns null rather than an empty list; deleteAllPhoneNotifyStatus checks for that null.
		List list = getDao().queryBuilder().where(Properties.UserName.eq(username),Properties.MsgType.eq(type)).list();
		if (null != list && list.size() > 0)
		{
			return list;
		}
		return null;
	}

	/*根据用户名查询小喇叭信息*/
	public List queryByUserName(String username)
    {
        // The MsgType filter is fixed to 1, although the method takes only a user name.
        List list = getDao().queryBuilder().where(Properties.UserName.eq(username),Properties.MsgType.eq(1)).list();
        if (null != list && list.size() > 0)
        {
            return list;
        }
        return null;
    }

	/*更新小喇叭信息*/
	public void update(CustomMsgInfo customMsgInfo)
	{
		getDao().update(customMsgInfo);
	}

	/**
	 * 页面显示标志更新消息
	 */
	public void updateCustomMsgFlag(String bid, String username, int msgType, boolean showFlag)
	{
		// Sets ClickFlag on the first match only; when no row matches, it just logs.
		CustomMsgInfo customMsgInfo = queryByBidUserNameMsgType(bid, username, msgType);
		if (null != customMsgInfo)
		{
			customMsgInfo.setClickFlag(showFlag);
			update(customMsgInfo);
		} else
		{
			ToastLog.logDebug("GreenDao", "updateCustomMsg-->queryByMsgIdUname TabCustomMsgInfo is null...");
		}
	}

	/**
	 * 更新消息为已读
	 */
	public void markReadByBidUserNameAndMsgType(String bid, String username, int msgType)
	{
		CustomMsgInfo customMsgInfo = queryByBidUserNameMsgType(bid, username, msgType);
		if (null != customMsgInfo)
		{
			customMsgInfo.setUnReadFlag(true);
			update(customMsgInfo);
		} else
		{
			ToastLog.logDebug("GreenDao", "updateCustomMsg-->queryByMsgIdUname TabCustomMsgInfo is null...");
		}
	}


	/**
	 * 更新消息为已读
	 */
	public void markReadByMsgIdAndMsgType(String bid, String username, String msgId, int msgType)
	{
		// Matches one message by id as well, so other messages under the same bid keep their read
		// state.
		CustomMsgInfo customMsgInfo = queryByBidUserNameMsgIdAndMsgType(bid, username, msgId, msgType);
		if (null != customMsgInfo)
		{
			customMsgInfo.setUnReadFlag(true);
			update(customMsgInfo);
		} else
		{
			ToastLog.logDebug("GreenDao", "updateCustomMsg-->queryByMsgIdUname TabCustomMsgInfo is null...");
		}
	}
}
