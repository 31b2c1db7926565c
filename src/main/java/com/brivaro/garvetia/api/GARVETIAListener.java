/*
 * Callback interface handed to GARVETIAInstance.open, through which the core reports token and
 * login results, incoming, connected and terminated calls, buddy changes, device settings, alarms
 * and device status notices. Result codes are not uniform: the buddy callbacks document 0 as
 * success and 1 as failure, while onDbLightEnableResult, onAlarmEnableResult and
 * onChangeWifiResult document 1 as success. Many methods come in request and result pairs, such as
 * onAlarmGet with onAlarmGetResult and onDeviceInfo with onDeviceInfoResult. An implementation
 * must define every method, since none has a default body.
 */
package com.brivaro.garvetia.api;

import com.brivaro.garvetia.core.module.alarm.AlarmInfo;
import com.brivaro.garvetia.core.module.alarm.AlarmList;
import com.brivaro.garvetia.core.module.call.Result;
import com.brivaro.garvetia.core.module.settings.AlarmSettingInfo;
import com.brivaro.garvetia.core.module.settings.SettingsDeviceInfo;
import com.brivaro.garvetia.core.module.user.UserManager;

import java.util.List;

/**
 * ICVSS客户端回调接口
 *
 */
public interface GARVETIAListener {

	/**
	 * 当底层创建obs成功时回调
	 * @param token 认证
	 * @param expires 过期时间
	 */
	void getToken(String token, long expires);
	
	/**
	 * Deprecated but still abstract, so implementations must still define it. It receives a Buddy
	 * together with its online flag.
	 */
	@Deprecated
	void onBuddyOnline(UserManager.Buddy buddy, boolean online);

	/**
	 * 登录完成时回调
	 * @param serverTime 时间
	 */
	void onLoginComplete(int serverTime);

	/**
	 * 接收到呼叫时回调
	 * @param from 来电号码
	 * @param CallId 呼叫ID
	 */
	void onCallIncoming(String from, String CallId);
	
	/**
	 * 有更多呼叫到来时回调
	 * @param from 来电号码
	 */
	void onMoreCallComing(String from);
	
	/**
	 * 对讲连接成功时回调
	 * @param peer 对方号码
	 * @param callId 呼叫ID
	 * @param isVideo 是否有视频标志位
	  */
	void onCallConnected(String peer, String callId, boolean isVideo);
	
	/**
	 * 对讲断开时回调
	 * @param peer 对方号码
	 * @param callId 呼叫ID
	 * @param result 原因
	 */
	void onCallTerminated(String peer, String callId, Result result);
	
	/**
	 * 添加联系人
	 * @param result 结果 0为成功，1为失败
	 */
	void onAddBuddyComplete(int result);

	/**
	 * 删除联系人
	 * @param result 结果 0为成功，1为失败
	 */
	void onDelBuddyComplete(int result);

	/**
	 * 联系人被删除时回调
	 * @param uid 设备序列号
	 */
	void onDeleteBuddy(String uid);

	/**
	 * 新联系人通知
	 * @param result 结果
	 * @param buddy 联系人信息
	 */
	void onNewBuddy(int result, Object buddy);
	
	/**
	 * ReName名字
	 * @param result 结果 0为成功，1为失败
	 */
	void onReNameBuddy(int result);

	/**
	 * onPingPong失败时回调
	 */
	void onPingPongFailed();

	/**
	 * onDisconnect服务器连接,
	 * @param errcode 返回错误值
	 */
	void onDisconnect(int errcode);
	
	/**
	 * 获取联系人列表
	 * @param buddies 集合
	 * @param total  总合
	 */
	void onBuddyList(List<UserManager.Buddy> buddies, int total);
	
	/**
	 * 更新联系人信息
	 * @param buddies 集合
	 */
	public void onUpdateBuddyInfo(List<UserManager.Buddy> buddies);
	
	/**
	 * 主要用于获取离线消息
	 * @param total 总数
	 */
	public void onAwayMsg(int total);
	
	/**
	 * 向客户端发送了(升级|重启|断网)之类的信息
	 * @param type 类型
	 * @param option 其他信息
	 */
	public void onUserMessage(String type, String option, String peer);

	
	/**
	 * 成功上传日志后回调
	 * @param uid 唯一编号
	 * @param type 地址类型
	 */
	public void onUploadLog(String uid, int type);
	
	/**
	 * 可以普通升级时回调
	 * @param uid 唯一编号
	 */
	public void onUpgradeCMD(String uid);
	
	/**
	 * 远程报警时回调
	 * @param info 报警信息
	 */
	public void onNewAlarm(AlarmInfo info);
	
	/**
	 * 设置告警信息结果
	 * @param uid 设备序列号
	 * @param info 告警设置信息
	 */
	void onAlarmSetResult(String uid, AlarmSettingInfo info);
	
	/**
	 * 预览图回调函数 
	 * @param fid 文件id
	 * @param fileName 文件名
	 */
	public void onPreview(String fid, String fileName);
	/**
	 * Overloads onPreview, taking a result string and raw bytes instead of a file id and file
	 * name. The two differ only in the second parameter's type, so a call passing a literal null
	 * there is ambiguous unless the null is cast.
	 */
	public void onPreview(String result, byte[] msg);
	
	/**
	 * 设备wifi信息更换结果
	 * @param deviceId 设备的唯一ID
	 * @param ssid 更换该wifi的ssid
	 * @param flag wifi的密码加密类型
	 */
	public void onChangeWifi(String deviceId, String ssid, String flag);
	
	/**
	 * 升级结果
	 * @param uid 设备唯一ID
	 * @param resultCode 结果
	 */
	public void onUpgradeResult(String uid, int resultCode);
	
	/**
	 * 座机电量情况通知
	 * @param level 当前电量
	 * @param charging 充电状态
	 * @param deviceId 设备的唯一ID
	 */
	public void onBatteryStatus(int level, int charging, String deviceId);
	
	/**
	 * 座机存储状态通知
	 * @param storage 低内存, 单位MB
	 * @param deviceId 设备的唯一ID
	 */
	public void onStorageLow(int storage, String deviceId);
	
	/**
	 * 低电量通知
	 * @param level 低电量
	 * @param deviceId 设备的唯一ID
	 */
	public void onBatteryLow(int level, String deviceId);
	
	/**
	 * 座机wifi状态通知
	 * @param statu 1为开，0为关
	 * @param deviceId 设备的唯一ID
	 */
	public void onWifiStatus(int statu, String deviceId);
	
	/**
	 * 门铃灯使能状态通知
	 * @param statu 1为开，0为关
	 * @param deviceId 设备的唯一ID
	 */
	public void onDbLightEnable(int statu, String deviceId);
	
	/**
     * 监听-修改门铃灯使能状态 回调函数<br>
     * @param result 0 设置失败  1 设置成功
     * @param uid 设备序列号
     */
	void onDbLightEnableResult(int result, String uid);
	
	/**
	 * 监听-设置警告回调函数<br>
	
	 * @param result, 0 查询失败  1 查询成功<br>
	 * @param uid 设备序列号
	 */
	void onAlarmEnableResult(int result, String uid);
	/**
	 * 监听 - 获取设备警报信息<br>
	 * @param uid　设备序列号
	 */
	void onAlarmGet(String uid);
	
	/**
	 * 监听-设置告警回调函数<br>
	
	 * @param result, 0 查询失败  1 查询成功<br>
	 * @param uid 设备序列号
	 */
	void onAlarmEnable(int result, String uid);
	
	/**
	 * 监听 - 获取设备信息 回调函数<br>
	 * @param uid 设备序列号
	 */
	void onDeviceInfo(String uid);
	
	/**
	 * 监听 - 修改wifi参数<br>
	 * @param uid 设备序列号
	 * @param result, 0 修改失败  1 修改成功<br>
	 * @param msg 附加信息
	 */
	void onChangeWifiResult(String uid, int result, String msg);
	
	/**
	 * 监听-设置告警信息<br>
	 * @param uid 设备序列号
	 * @param info 告警设置信息
	 */
	void onAlarmSet(String uid, AlarmSettingInfo info);
	
	/**
	 * 
	 * @param list
	 */
	void onAlarmList(AlarmList list);

	/**
	 * Pairs with GARVETIAInstance.uploadLogDone but takes peer where that method takes uid;
	 * onUploadLog is the separate callback for the earlier upload step.
	 */
	void onUploadLogDone(String peer, int result);

	/**
	 * 监听-获取设备信息结果<br>
	 * @param uid 设备序列号
	 * @param deviceInfo 设备信息
	 */
	void onDeviceInfoResult(String uid, SettingsDeviceInfo deviceInfo);

	/**
	 * 监听 - 获取设备警报信息<br>
	 * @param uid　设备序列号
	 */
	void onAlarmGetResult(String uid, AlarmSettingInfo alarmInfo);
	
}
