/*
 * Declares the client API the app drives: login and logout, calls and call sessions, buddies,
 * audio control of a stream named by sseq, device settings, alarms and status reports. call
 * returns a CALLID, and accept and hangup take a call id back. Most methods return void; the
 * GARVETIAListener passed to open declares callbacks with matching names, such as
 * onAddBuddyComplete for addBuddy and onDeviceInfoResult for getDeviceInfo.
 * GARVETIAInstanceCreator builds the shared implementation and opens it before handing it out.
 * getLocalId is deprecated in favour of getUid.
 */
package com.brivaro.garvetia.api;

import com.brivaro.garvetia.core.module.alarm.AlarmType;
import com.brivaro.garvetia.core.module.settings.AlarmSettingInfo;
import com.brivaro.garvetia.core.module.settings.SettingsDeviceInfo;
import com.brivaro.garvetia.core.module.user.UserManager;
import com.brivaro.garvetia.websocket.WSClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * ICVSS客户端api对外操作接口
 *
 */
public interface GARVETIAInstance {

	/**
	 * 登录认证到应用服务器
	 * @param uid ID
	 * @param token  认证
	 * @param type token类型
	 * @param online <ul>online值可以控制登录设备信息的显示位置：</ul><ul>1.在线设备列表</ul><ul>2.离线设备列表</ul>
	 * @param user 备注信息
	 */
	void login(String uid, String token, String type, boolean online, HashMap<String, String> user);
	
	/**
	 * 退出应用服务器
	 */
	void logout();

	/**
	 * 呼叫
	 * @param callTo 被叫的id
	 * @param option 保留参数
	 * @return CALLID
	 */
	String call(String callTo, Object option);
	
	/**
	 * Unlike the other senders, it takes its own UserMsgListener, which declares onSuccess and
	 * onFailed(ErrorCode, String); only the target id is passed, with no message body.
	 */
	void sendUserMessage(String callTo, UserMsgListener listener);
	
	/**
	 * Takes no target id, unlike call, and returns a String just as call returns its CALLID.
	 */
	String callAll(Object option);
	
	/**
	 * 接收呼叫
	 * @param callId 回调ID
	 * @param option 保留参数
	 */
	void accept(String callId, Object option, boolean isVideo);
	
	/**
	 * 挂断
	 * @param callId 回调ID
	 */
	void hangup(String callId);
	
	/**
	 * 挂断所有呼叫
	 */
	void hangAll();

	/**
	 * 是否在对讲中
	 * @return
	 */
	boolean isCalling();
	
	/**
	 * 对讲中的个数
	 * @return
	 */
	int getCallSessionCount();
	
	/**
	 * 是否登录成功
	 * @return
	 */
	boolean isLogined();
	
	/**
     * 获取当前登录状态
     * @return
     */
    WSClient.State getLoginState();
	
	/**
	 * 添加联系人id
	 * @param id 电话号码或id
	 */
	void addBuddy(String id);

	/**
	 * 删除联系人id
	 * @param id 电话号码或id
	 */
	void delBuddy(String id);

	/**
	 * 重命名联系人id
	 * @param id 电话号码或id
	 * @param name 姓名
	 */
	void renameBuddy(String id, String name);
	
	/**
	 * 获取联系人
	 * @return
	 */
	Map<String, UserManager.Buddy> getBuddies();

	/**
	 * 开启视频声音
	 * @param sseq 描述视频编号
	 */
	void enableAudio(String sseq);

	/**
	 * 关闭视频声音
	 * @param sseq 描述视频编号
	 */
	void disableAudio(String sseq);

	/**
	 * 暂停视频播放
	 * @param sseq 描述视频编号
	 */
	void pauseAudioPlay(String sseq);
	
	/**
	 * 恢复视频播放
	 * @param sseq 描述视频编号
	 */
	void resumeAudioPlay(String sseq);
	
	/**
	 * 暂停视频录制
	 * @param sseq 描述视频编号
	 */
	void pauseAudioRecord(String sseq);
	
	/**
	 * 恢复视频录制
	 * @param sseq 描述视频编号
	 */
	void resumeAudioRecord(String sseq);

	/**
	 * 获取token
	 */
	void getToken();
	
	/**
	 * 设置密码
	 * @param passwd 密码
	 */
	void passwd(String passwd);
		
	/**
	 * 发送心跳
	 */
	void ping();
	
	/**
	 * Get buddy list.
	 */
	void pullBuddyList();
	
	/**
	 * 获取本地id
	 * @return 返回本地id
	 * @see #getUid()
	 */
	@Deprecated
	String getLocalId();
	
	/**
	 * 开始远程报警
	 * @param type 报警类型
	 * @param option 保留参数
	 */
	void alarm(AlarmType type, String...option);
	
	/**
	 * 获取nid
	 * @return 返回nid
	 */
	String getNid();
	
	/**
	 * 获取Uid
	 * @return 返回Uid
	 */
	String getUid();
	
	/**
	 * 
	 * 获取离线消息
	 */
	public void getAwayMsg();
	
	/**
	 * 上传日志
	 * @param uid 消息uid
	 * @param type 地址类型
	 */
	void uploadLog(String uid, int type);
	
	/**
	 * 上传日志结果
	 * @param uid 消息uid
	 * @param result 结果
	 */
	void uploadLogDone(String uid, int result);
	
	/**
	 * 升级结果
	 * @param uid 消息uid
	 * @param result 升级结果
	 */
	void upgradeResult(String uid, int result);
	
	/**
	 * 设置告警信息
	 * @param uid 消息uid
	 * @param progress 告警
	 */
	void setAlarmEnable(String uid, int progress);
	
	/**
	 * 设置告警信息结果
	 * @param uid 消息uid
	 * @param result 告警结果
	 */
	void setAlarmEnableResult(String uid, int result);
	
	/**
	 * 获取设备信息
	 * @param uid 消息uid
	 */
	void getDeviceInfo(String uid);
	
	/**
	 * 获取设备信息结果
	 * @param uid 消息uid
	 */
	void getDeviceInfoResult(String uid, SettingsDeviceInfo deviceInfo);
	
	/**
	 * 设置wifi信息
	 * @param uid wifi ssid
	 * @param flag 用户名
	 * @param key 密码
	 */
	void changeWifi(String uid, String flag, String key);
	
	/**
	 * 设置wifi信息结果
	 * @param uid 消息uid
	 * @param status wifi状态
	 */
	void changeWifiResult(String uid, int status, String msg);
	
	/**
	 * 获取告警设置信息
	 * @param uid 消息uid
	 */
	void getAlarmSettings(String uid);
	
	/**
	 * 获取告警信息结果
	 * @param uid 消息uid
	 * @param alarmInfo 告警设置信息
	 */
	void getAlarmSettingsResult(String uid, AlarmSettingInfo alarmInfo);
	
	/**
	 * 设置告警设置信息
	 * @param uid 消息uid
	 * @param alarmInfo 告警设置信息
	 */
	void setAlarmSettings(String uid, AlarmSettingInfo alarmInfo);
	
	/**
	 * 设置告警设置信息结果
	 * @param uid 消息uid
	 * @param result 告警设置信息
	 */
	void setAlarmSettingsResult(String uid, AlarmSettingInfo result);
	
	/**
	 * 获取告警列表
	 * @param start 开始时间
	 * @param end 结束时间
	 * @param page 第几页
	 * @param size 每页大小
	 */
	void getAlarmList(long start, long end, int page, int size);
	
	/**
	 * 发送wifi状态
	 * @param status wifi状态
	 */
	void sendWifiStatus(int status);
	
	/**
	 * 发送电量信息
	 * @param level 当前电量
	 * @param status 充电状态
	 */
	void sendBatteryStatus(int level, int status);
	
	/**
	 * 发送低电量通知
	 * @param level 低电量
	 */
	void alarmBatteryLow(int level);
	
	/**
	 * 发送存储空间不足通知
	 * @param storage 低内存, 单位MB
	 */
	void alarmStorageLow(long storage);
	
	/**
	 * 设置门铃灯使能状态
	 * @param uid 消息uid
	 * @param enable 门铃灯使能状态
	 */
	void setDoorbellLightEnable(String uid, int enable);
	
	/**
	 * 设置门铃灯使能状态结果
	 * @param uid 消息uid
	 * @param result 门铃灯使能状态
	 */
	void setDoorbellLightEnableResult(String uid, int result);
	
	/**
	 * 查找设备
	 */
	void searchDevices();
	
	/**
	 * 发送升级通知
	 * @param uid uid 消息uid
	 */
	void notifyUpgrade(String uid);
	
	/**
	 * Takes the config, whose role the creator sets, and the callback listener.
	 * GARVETIAInstanceCreator calls it once right after construction; if it throws IOException,
	 * the creator drops the instance and returns null.
	 */
	void open(GARVETIAConfig config, GARVETIAListener listener) throws IOException;
	
}
