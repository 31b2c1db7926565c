/*
 * Stores and updates per-user pass-through ad records, keyed by user name and message type and
 * sometimes also by ReserveInt, through a lazily cached generated DAO. Callers reach one shared
 * instance through getInstance. The upsert methods look a row up with one of the query methods,
 * copy the incoming fields onto it and write it back with update; when no row is found they insert
 * a fresh one. AdDisplayStatus is the shared state: updateCloseStatus sets it, while
 * updateMesTypeData and updateMesTypeDataByMd5 reset it to 1 whenever the md5 or fid they watch
 * changes, so a status set by updateCloseStatus lasts only until that value changes.
 */
package app.db3;

import app.data.entity.CommonObjectDataInfo;
import app.db2.DatabaseManager;
import app.log.ToastLog;
import app.util.EmptyChecker;

import com.brivaro.doorbell.gen.TabGetCommonObjectDataInfoDao;
import com.brivaro.doorbell.gen.TabGetCommonObjectDataInfoDao.Properties;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 获取的透传广告数据管理类
 */
public class CommonObjectDataManager
{
	private final String TAG = CommonObjectDataManager.class.getSimpleName();
	/**
	 * Shared by every caller, filled on the first getDao call and never reset in this class.
	 */
	private static TabGetCommonObjectDataInfoDao dao;

	/**
	 * The first call fetches the DAO from DatabaseManager's session; later calls return the cached
	 * one.
	 */
	private static TabGetCommonObjectDataInfoDao getDao()
	{
		if (dao == null)
		{
			dao = DatabaseManager.getDaoSession().getTabGetCommonObjectDataInfoDao();
		}
		return dao;
	}

	/**
	 * holder class
	 */
	private abstract static class CommonObjectDataManagerHolder
	{
		/**
		 * The JVM builds this instance once, when getInstance first initialises the holder class.
		 */
		static final CommonObjectDataManager instance = new CommonObjectDataManager();
	}

	public static CommonObjectDataManager getInstance()
	{
		return CommonObjectDataManagerHolder.instance;
	}

	/**
	 * 删除选中的数据
	 */
	public void deleteSelected(List<CommonObjectDataInfo> commonObjectDataInfos)
	{
		// A null or empty list only logs. Otherwise deleteInTx removes all the given rows in one
		// transaction.
		if (null != commonObjectDataInfos && commonObjectDataInfos.size() > 0)
		{
			ToastLog.logDebug(TAG, " deleteSelectData() delete start...");
			getDao().deleteInTx(commonObjectDataInfos);
		} else
		{
			ToastLog.logDebug(TAG, " deleteSelectData() commonObjectDataInfos is null...");
		}

	}


	/**
	 * 插入新的获取到的数据
	 */
	public void insert(CommonObjectDataInfo commonObjectDataInfo)
	{
		getDao().insert(commonObjectDataInfo);
	}

	/**
	 * 根据用户名查询对象存储的数据
	 */
	public List queryOrderedByUserName(String username)
	{
		// Only rows with MesType 5 are returned, sorted by ReserveInt ascending. An empty result
		// becomes null, so callers must check for null rather than for an empty list.
		List list = getDao().queryBuilder().where(Properties.UserName.eq(username), Properties.MesType.eq(5)).orderAsc(Properties.ReserveInt).list();
		if (null != list && list.size() > 0)
		{
			return list;
		}
		return null;
	}

	/**
	 * 根据用户名查询对象存储的数据
	 */
	public CommonObjectDataInfo queryByUserNameAndMesType(String username, int  msgType)
	{
		// No ordering is applied, so when several rows share the user name and type, which one
		// comes first is up to the database.
		List list = getDao().queryBuilder().where(Properties.UserName.eq(username), Properties.MesType.eq(msgType)).list();
		if (null != list && list.size() > 0)
		{
			return (CommonObjectDataInfo) list.get(0);
		}
		return null;
	}

	/**
	 * 根据用户名查询对象存储的数据
	 */
	public CommonObjectDataInfo queryByUserNameMesTypeReserve(String userName, int mesType, int reserve)
	{
		// Same first-match rule with ReserveInt added to the key. upsertByReserveInt uses the
		// result to choose between update and insert.
		List list = getDao().queryBuilder().where(Properties.UserName.eq(userName),Properties.MesType.eq(mesType),Properties.ReserveInt.eq(reserve)).list();
		if(null!=list&&list.size()>0)
		{
			return (CommonObjectDataInfo) list.get(0);
		}
		return null;
	}


	/**
	 * 根据用户名更新对象数据配置文件
	 */
	public void updateCloseStatus(String userName, int msg_type, int closeStatus)
	{
		// Only an existing row is changed. When the lookup returns null the call just logs and
		// nothing is inserted.
		CommonObjectDataInfo commonObjectDataInfo = queryByUserNameAndMesType(userName,msg_type);
		ToastLog.logWarning("Json_CommonObjectDataInfo:", " updateCloseStatus() start... ");
		if (null != commonObjectDataInfo)
		{
			ToastLog.logWarning(TAG, " updateCloseStatus() info: ", commonObjectDataInfo.toString());
			commonObjectDataInfo.setId(commonObjectDataInfo.getId());
			commonObjectDataInfo.setAdDisplayStatus(closeStatus);
			update(commonObjectDataInfo);
		} else
		{
			ToastLog.logWarning("Json_CommonObjectDataInfo:", " updateCloseStatus() info is null... ");
		}
	}

	/**
	 * Same flow as updateCloseStatus, but the given string is stored in Remark and AdDisplayStatus
	 * is left as it was.
	 */
	public void updateCloseStatusByString(String userName, int msg_type, String closeStatus)
	{
		CommonObjectDataInfo commonObjectDataInfo = queryByUserNameAndMesType(userName,msg_type);
		ToastLog.logWarning("Json_CommonObjectDataInfo:", " updateCloseStatus() start... ");
		if (null != commonObjectDataInfo)
		{
			ToastLog.logWarning(TAG, " updateCloseStatus() info: ", commonObjectDataInfo.toString());
			commonObjectDataInfo.setId(commonObjectDataInfo.getId());
			commonObjectDataInfo.setRemark(closeStatus);
			update(commonObjectDataInfo);
		} else
		{
			ToastLog.logWarning("Json_CommonObjectDataInfo:", " updateCloseStatus() info is null... ");
		}
	}



	/**
	 * 根据用户名更新对象数据配置文件
	 */
	public void updateMesTypeData(String userName, int msg_type, String fid, String md5, String controlLink,String reserveStr)
	{
		// Upsert keyed on user name and message type. fid is always overwritten, even with null,
		// and a blank controlLink or reserveStr is stored as an empty string.
		CommonObjectDataInfo commonObjectDataInfo = queryByUserNameAndMesType(userName, msg_type);
		if (null != commonObjectDataInfo)
		{
			commonObjectDataInfo.setId(commonObjectDataInfo.getId());
			commonObjectDataInfo.setFid(fid);
			if (StringUtils.isNotBlank(controlLink))
			{
				commonObjectDataInfo.setControlLink(controlLink);
			} else
			{
				commonObjectDataInfo.setControlLink("");
			}

			if (StringUtils.isNotBlank(reserveStr))
			{
				commonObjectDataInfo.setReserveStr(reserveStr);
			} else
			{
				commonObjectDataInfo.setReserveStr("");
			}

			// A blank incoming md5 leaves both md5 and AdDisplayStatus as stored. Otherwise the
			// status goes back to 1 only when the stored md5 is blank or different. For example,
			// with stored "a" and status 0, incoming "b" gives md5 "b" and status 1, while
			// incoming "a" keeps status 0.
			if (StringUtils.isNotBlank(md5))
			{
				String md5Local = commonObjectDataInfo.getMd5();
				if (StringUtils.isNotBlank(md5Local))
				{
					if (!md5Local.equals(md5))
					{
						commonObjectDataInfo.setMd5(md5);
						commonObjectDataInfo.setAdDisplayStatus(1);
					}
				} else
				{
					commonObjectDataInfo.setMd5(md5);
					commonObjectDataInfo.setAdDisplayStatus(1);
				}


			} else
			{
				ToastLog.logDebug(TAG, " updateMesTypeData() info md5 is null... ");
			}
			update(commonObjectDataInfo);
		} else
		{
			// When no row exists yet, a new one is inserted with status 1 and the md5 exactly as
			// given, blank or not.
			CommonObjectDataInfo newInfo = new CommonObjectDataInfo();

			newInfo.setUserName(userName);
			newInfo.setMesType(msg_type);
			newInfo.setFid(fid);
			if (StringUtils.isNotBlank(controlLink))
			{
				newInfo.setControlLink(controlLink);
			} else
			{
				newInfo.setControlLink("");
			}

			if (StringUtils.isNotBlank(reserveStr))
			{
				newInfo.setReserveStr(reserveStr);
			} else
			{
				newInfo.setReserveStr("");
			}

			newInfo.setMd5(md5);
			newInfo.setAdDisplayStatus(1);
			insert(newInfo);
			ToastLog.logDebug(TAG, " updateMesTypeData() info is null... ");

		}

	}


	/**
	 * 用于更新对象存储数据
	 */
	public void update(CommonObjectDataInfo commonObjectDataInfo)
	{
		getDao().update(commonObjectDataInfo);
	}


	/**
	 * 根据用户名更新对象数据配置文件
	 */
	public void updateMesTypeDataByMd5(String userName, int msg_type, String fid, String controlLink, String md5)
	{
		// Mirrors updateMesTypeData with the roles swapped: md5 is always overwritten, and fid is
		// the value whose change resets AdDisplayStatus to 1. A blank incoming fid leaves both fid
		// and status untouched.
		CommonObjectDataInfo commonObjectDataInfo = queryByUserNameAndMesType(userName, msg_type);
		if (null != commonObjectDataInfo)
		{
			commonObjectDataInfo.setId(commonObjectDataInfo.getId());
			commonObjectDataInfo.setMd5(md5);
			if (StringUtils.isNotBlank(controlLink))
			{
				commonObjectDataInfo.setControlLink(controlLink);
			} else
			{
				commonObjectDataInfo.setControlLink("");
			}
			if (StringUtils.isNotBlank(fid))
			{
				String fLocal = commonObjectDataInfo.getFid();
				if (StringUtils.isNotBlank(fLocal))
				{
					if (!fLocal.equals(fid))
					{
						commonObjectDataInfo.setFid(fid);
						commonObjectDataInfo.setAdDisplayStatus(1);
					}
				} else
				{
					commonObjectDataInfo.setFid(fid);
					commonObjectDataInfo.setAdDisplayStatus(1);
				}

			} else
			{
				ToastLog.logDebug(TAG, " updateMesTypeData() info md5 is null... ");
			}
			update(commonObjectDataInfo);
		} else
		{
			// New rows get fid and md5 as given and AdDisplayStatus 1.
			CommonObjectDataInfo newInfo = new CommonObjectDataInfo();

			newInfo.setUserName(userName);
			newInfo.setMesType(msg_type);
			newInfo.setFid(fid);
			if (StringUtils.isNotBlank(controlLink))
			{
				newInfo.setControlLink(controlLink);
			} else
			{
				newInfo.setControlLink("");
			}
			newInfo.setMd5(md5);
			newInfo.setAdDisplayStatus(1);
			insert(newInfo);
			ToastLog.logDebug(TAG, " updateMesTypeData() info is null... ");

		}

	}

	/**
	 * Upsert keyed on user name, type and reserveInt, so one user and type can hold several rows
	 * side by side, one per reserveInt; for type 5, queryOrderedByUserName lists them in
	 * ReserveInt order. fid and md5 are overwritten as given, and AdDisplayStatus is not touched
	 * here.
	 */
	public void upsertByReserveInt(String userName, int type, String fid, String md5, String controlLink,int reserveInt)
	{
		CommonObjectDataInfo commonObjectDataInfo = queryByUserNameMesTypeReserve(userName, type, reserveInt);
		// When EmptyChecker reports the looked-up row as non-empty, that row is updated in place;
		// otherwise a new row is built and inserted.
		if (!EmptyChecker.isEmpty(commonObjectDataInfo))
		{
			commonObjectDataInfo.setId(commonObjectDataInfo.getId());
			commonObjectDataInfo.setFid(fid);
			if (StringUtils.isNotBlank(controlLink))
			{
				commonObjectDataInfo.setControlLink(controlLink);
			} else
			{
				commonObjectDataInfo.setControlLink("");
			}

			if (StringUtils.isNotBlank(String.valueOf(reserveInt)))
			{
				commonObjectDataInfo.setReserveInt(reserveInt);
			} else
			{
				commonObjectDataInfo.setReserveInt(-1);
			}

			commonObjectDataInfo.setMd5(md5);
			update(commonObjectDataInfo);
		} else
		{
			CommonObjectDataInfo newInfo = new CommonObjectDataInfo();
			newInfo.setUserName(userName);
			newInfo.setMesType(type);
			newInfo.setFid(fid);
			if (StringUtils.isNotBlank(controlLink))
			{
				newInfo.setControlLink(controlLink);
			} else
			{
				newInfo.setControlLink("");
			}

			if (StringUtils.isNotBlank(String.valueOf(reserveInt)))
			{
				newInfo.setReserveInt(reserveInt);
			} else
			{
				newInfo.setReserveInt(-1);
			}
			newInfo.setMd5(md5);
			insert(newInfo);
		}
	}


}
