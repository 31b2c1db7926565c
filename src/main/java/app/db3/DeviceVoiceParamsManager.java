/*
 * Keeps parameter records for voice modules, one per Module value when rows are written through
 * save. save looks the module up and inserts when nothing is found. Otherwise it copies the stored
 * record id onto the caller's object, so that update overwrites that row.
 */
package app.db3;

import app.data.entity.DeviceVoiceParamsInfo;
import app.db2.DatabaseManager;

import com.brivaro.doorbell.gen.TabDeviceVoiceParamsInfoDao;
import com.brivaro.doorbell.gen.TabDeviceVoiceParamsInfoDao.Properties;

import java.util.List;

/**
 * 语音子模块参数类
 */
public class DeviceVoiceParamsManager
{
	private static TabDeviceVoiceParamsInfoDao dao;

	private static TabDeviceVoiceParamsInfoDao getDao()
	{
		if (dao == null)
		{
			dao = DatabaseManager.getDaoSession().getTabDeviceVoiceParamsInfoDao();
		}
		return dao;
	}

	/**
	 * holder class
	 */
	private abstract static class DeviceVoiceParamsManagerHolder
	{
		static final DeviceVoiceParamsManager instance = new DeviceVoiceParamsManager();
	}

	public static DeviceVoiceParamsManager getInstance()
	{
		return DeviceVoiceParamsManagerHolder.instance;
	}

	/*按模块保存参数，已存在则沿用原记录id更新*/
	public void save(DeviceVoiceParamsInfo deviceVoiceParamsInfo)
	{
		// The entity's name is the value matched against the Module column.
		DeviceVoiceParamsInfo storedInfo = queryByModule(deviceVoiceParamsInfo.getName());
		if (null == storedInfo)
		{
			insert(deviceVoiceParamsInfo);
		} else
		{
			// update locates the row to overwrite by this record id.
			deviceVoiceParamsInfo.setRecordId(storedInfo.getRecordId());
			update(deviceVoiceParamsInfo);
		}
	}

	/*插入参数信息*/
	public void insert(DeviceVoiceParamsInfo deviceVoiceParamsInfo)
	{
		getDao().insert(deviceVoiceParamsInfo);
	}

	/*查询所有参数信息*/
	public List getAll()
	{
		return getDao().loadAll();
	}

	/*根据模块查询记录*/
	public DeviceVoiceParamsInfo queryByModule(String module)
	{
		// unique yields null when no record has this module; in greenDAO it fails when several do.
		return getDao().queryBuilder().where(Properties.Module.eq(module)).unique();
	}

	/*更新参数信息*/
	public void update(DeviceVoiceParamsInfo activeInfo)
	{
		getDao().update(activeInfo);
	}
}
