/*
 * Turns a ZigbeeLockInfo event into a SmartLockMessageInfo for the given user. The event and
 * create times become millisecond strings, and the alarm date is the event time truncated to the
 * start of its day. It also makes sure a nickname row exists for the lock's user, lid, p1Num and
 * p1Type, inserting one built from the event's ids when none is found. A null event yields null.
 */
package app.json;

import app.data.entity.SmartLockMessageInfo;
import app.data.entity.SmartLockMsgNickname;
import app.db3.SmartLockNicknameService;
import app.util.DateUtils;
import app.log.ToastLog;
import app.lock.ZigbeeLockInfo;

import java.util.Date;

/**
 * Describe:智能门锁信息解析
 */
public abstract class LockInfoParser {
	
	/**
	 * Describe:获取智能设备操作数据
	 */
	public static SmartLockMessageInfo createSmartLockMessageInfo(ZigbeeLockInfo zigbeeLockInfo,String mUserName) {
		if (zigbeeLockInfo == null) {
			ToastLog.logDebug("Json_LockMessageInfo", " createSmartLockMessageInfo ZigbeeLockInfo is Null ");
			return null;
		}

		String devid = zigbeeLockInfo.getDevid();
		String oid = zigbeeLockInfo.getOid();

		int p1Type = zigbeeLockInfo.getP1Type();
		int p1Num = zigbeeLockInfo.getP1Num();

		int p2Type = zigbeeLockInfo.getP2Type();
		int p2Num = zigbeeLockInfo.getP2Num();

		int state = zigbeeLockInfo.getState();

		long lTime = zigbeeLockInfo.getTime();
		long lCreatTime = zigbeeLockInfo.getCreateTime();
		String activeTime = String.valueOf(lTime);
		String createTime = String.valueOf(lCreatTime);


		String lid = zigbeeLockInfo.getLid();
		String serviceContext = zigbeeLockInfo.getServiceContext();

		String alarmDate;

		// The lookup key is user, lid, first operand number and first operand type; an existing
		// row is left untouched.
		SmartLockMsgNickname smartLockMsgNickname = SmartLockNicknameService.getInstance().queryByUserNumType(mUserName, lid, p1Num, p1Type);
		if (smartLockMsgNickname == null) {
			smartLockMsgNickname = new SmartLockMsgNickname();
			smartLockMsgNickname.setUserName(mUserName);
			smartLockMsgNickname.setDevid(devid);
			smartLockMsgNickname.setLid(lid);
			smartLockMsgNickname.setOid(oid);
			smartLockMsgNickname.setP1Type(p1Type);
			smartLockMsgNickname.setP1Num(p1Num);
			SmartLockNicknameService.getInstance().insert(smartLockMsgNickname);

		}

        // Groups events by day: a time of 14:30 on some day becomes midnight of that day, as
        // DateUtils.startOfDay defines it.
        Date truncationDate = DateUtils.startOfDay(new Date(lTime));
		alarmDate = String.valueOf(truncationDate.getTime());

		// Arguments must follow the constructor's parameter order; many share the types String or
		// int, so a swap would still compile.
		return new SmartLockMessageInfo(lid, oid, state, p1Type, p1Num, p2Type, p2Num, activeTime, devid, mUserName, createTime, alarmDate,serviceContext);
	}

	
}
