/*
 * Saves one visitor-count summary per device for a user through VisitorInfoService. The device's
 * mid is added, looked up from SmartDevInfoManager by user name and bid. A blank user name or null
 * count info is logged and nothing is saved.
 */
package app.json;

import org.apache.commons.lang3.StringUtils;

import app.data.entity.DevVisitorInfo;
import app.data.entity.SmartDevInfo;
import app.db3.SmartDevInfoManager;
import app.db3.VisitorInfoService;
import app.log.ToastLog;

import com.brivaro.doorbell.entity.GetUnReadMessageCountInfo;

public abstract class VisitorCountJson {
	public static final String tag = "h";

	public static void recordVisitorCount(String userName, GetUnReadMessageCountInfo countInfo) {
		if (!StringUtils.isNotBlank(userName) || countInfo == null) {
			ToastLog.logDebug(tag, " getUserDevVistorCountInfo() userName or info is null... ");
			return;
		} else {
			String lastTime = countInfo.getDateTime();
			SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName,
					countInfo.getBid());
			// mid stays null when no smart-device row matches; the summary can still be saved with
			// a null mid.
			String mid = null;
			if (smartDevInfo != null) {
				mid = smartDevInfo.getMid();
			}
			DevVisitorInfo info = new DevVisitorInfo();
			info.setUserName(userName);
			info.setBid(countInfo.getBid());
			info.setMid(mid);
			info.setDate(lastTime);
			// Total, outside and inside counts are copied as they arrive; only the total decides
			// below whether the summary is saved.
			info.setCount(countInfo.getCount());
			info.setOutsideCount(countInfo.getOutsideCount());
			info.setInsideCount(countInfo.getInsideCount());

			// The info object is built first, but it is saved only when the count is positive and
			// lastTime passes the StringUtils.isBlank check; otherwise it is dropped.
			if (countInfo.getCount() <= 0 || StringUtils.isBlank(lastTime)) {
				ToastLog.logDebug(tag, " getUserDevVistorCountInfo() 空条数 没日期 拦截 ");
			} else {
				VisitorInfoService.getInstance().saveOrUpdate(info);
			}

		}
	}
}
