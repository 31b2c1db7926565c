/*
 * Sends alarm-list and token requests as JSON and parses the matching replies for a listener. Each
 * request is built on the caller's thread, then handed to the engine's scheduler, whose task
 * passes it to the core's sendMessage. Replies come back through handleMethod, which selects a
 * branch by the method name "almlist", "newalm" or "getok". Alarm objects are checked and
 * converted to AlarmInfo by getAlarmInfo before they reach the listener.
 */
package com.brivaro.garvetia.core.module.alarm;

import com.brivaro.garvetia.api.GARVETIAListener;
import com.brivaro.garvetia.core.iface.GARVETIAModule;
import com.brivaro.garvetia.core.iface.GARVETIARoleType;
import com.brivaro.garvetia.core.impl.GARVETIACoreImpl;
import com.brivaro.garvetia.core.impl.GARVETIAEngineImpl;
import com.brivaro.garvetia.core.impl.NamedRunnable;
import com.brivaro.garvetia.utils.ELog;
import com.brivaro.garvetia.utils.MsgEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <P>
 * Alarm manager
 * <P>
 * 报警管理器
 * 
 *
 */
public class AlarmManager implements GARVETIAModule {

	private static final String TAG = "AlarmManager";
	
	/**
	 * Receives every parsed reply. handleMethod calls it without a null check, so setListener must
	 * be called before any reply arrives.
	 */
	private GARVETIAListener listener = null;
	
	private GARVETIACoreImpl core = null;
	
	private GARVETIAEngineImpl engine;
	
	public AlarmManager(GARVETIACoreImpl core, GARVETIAEngineImpl engine) {
		this.core = core;
		this.engine = engine;
	}
	
	@Override
	public void setRole(GARVETIARoleType roleType) {
	}
	
	public void setListener(GARVETIAListener listener) {
		this.listener = listener;
	}
	
	/**
	 * <P>
	 * get interval alarm list method
	 * <p> 
	 * 根据时间段获取警铃列表
	 * 
	 * <P>
	 * param start: start time<br>
	 * 类型：long<br>
	 * param end: end time<br>
	 * 类型：long<br>
	 * OFFSET: offset<p>
	 * 类型：int<br>
	 * LIMIT: limit<p>
	 * 类型：int
	 * 
	 */
	public void getAlarmList(long start,long end,int offset,int limit){
		// A JSONException from put is only printed, and the request is still scheduled with
		// whatever fields were added before it.
		final JSONObject json = new JSONObject();
		try {
			json.put("method", "almlist");
			json.put("start", start);
			json.put("end", end);
			json.put("offset", offset);
			json.put("limit", limit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The send happens later, inside the scheduled task, and an IOException there is only
		// printed. The result arrives separately, through handleMethod with the method "almlist".
		engine.schedule(new NamedRunnable() {
			@Override
			public String getName() {
				return "getAlarmList";
			}
			
			@Override
			public void run() {
				try {
					core.sendMessage(json.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void close() {
	}

	public void alarm(AlarmType type, String... fileName) {
		
	}

	@Override
	public void handleMethod(MsgEntity msg) {
		
		JSONObject json = msg.json;
		String method = msg.method;
		
		// Missing offset, max or limit fields default to 0. A max of 0 is only logged, and parsing
		// still goes on.
		if (method.equals("almlist")) {
			AlarmList alarmList = new AlarmList();
			alarmList.setOffset(json.optInt("offset", 0));
			alarmList.setMax(json.optInt("max", 0));
			alarmList.setLimit(json.optInt("limit", 0));
			if(alarmList.getMax()==0){
				ELog.w(TAG, "no more alarms");
			}
			JSONArray alarmArray = json.optJSONArray("alarms");
			if (alarmArray == null || alarmArray.length() <= 0) {
				ELog.w(TAG, "not found alarms");
			}
			List<AlarmInfo> infos = new ArrayList<AlarmInfo>();
			// i holds the array length, or 0 when there is no array, so the loop is skipped.
			// Non-object entries are skipped without a log, and entries that getAlarmInfo rejects
			// are dropped. The listener is still called, possibly with an empty list.
			for (int i = alarmArray == null ? 0 : alarmArray.length(), j = 0; j < i; j++) {
				JSONObject alarm = alarmArray.optJSONObject(j);
				if (alarm != null) {
					AlarmInfo info = getAlarmInfo(alarm);
					if (info == null) {
						ELog.w(TAG, "get alarm is error");
					} else {
						infos.add(info);
					}
				}
			}
			alarmList.setAlarms(infos);
			listener.onAlarmList(alarmList);
		} else if (method.equals("newalm")) {
			ELog.v(TAG, " handleMethod newalm ");
			AlarmInfo info = getAlarmInfo(json);
			if (info == null) {
				ELog.w(TAG, "get alarm is error");
			} else {
				listener.onNewAlarm(info);
			}
		} else if ("getok".equals(method)) {
			// Missing fields fall back to org.json's defaults, and life falls back to 0.
			String token = json.optString("token");
			long life = json.optLong("life");
			listener.getToken(token, life);
		} else {
			ELog.w(TAG, "unknown method: ", method);
		}
	}

	/**
	 * Checks aid, then uid, then time, and returns null at the first that is missing, where a time
	 * of 0 counts as missing. For example, {"aid":"a","uid":"u"} has no time, so the result is
	 * null.
	 */
	private AlarmInfo getAlarmInfo(JSONObject json) {
		AlarmInfo info = new AlarmInfo();
		info.setAlarmId(json.optString("aid", null));
		if (info.getAlarmId() == null) {
			ELog.e(TAG, "get alarm info error, not found aid");
			info = null;
		} else {
			info.setDeviceId(json.optString("uid", null));
			if (info.getDeviceId() == null) {
				ELog.e(TAG, "get alarm info error, not found deviceId");
				info = null;
			} else {
				info.setTime(json.optLong("time", 0));
				if (info.getTime() == 0) {
					ELog.e(TAG, "get alarm info error, not found time");
					info = null;
				} else {
					// When no type is given, the PIR code is used.
					info.setType(AlarmType.code(json.optInt("type", AlarmType.PIR.code)));
					// fids stays null when "fid" is missing or empty, and then the file ids are
					// set to null. An entry whose getString throws is skipped.
					JSONArray picArray = json.optJSONArray("fid");
					List<String> fids = null;
					if (picArray != null && picArray.length() > 0) {
						fids = new ArrayList<String>();
						for (int i = picArray.length(), j = 0; j < i; j++) {
							try {
								info.getFileIds().add(picArray.getString(j));
								fids.add(picArray.getString(j));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					info.setFileIds(fids);
				}
			}
		}
		return info;
	}
	
	/**
	 * <P>
	 * get token method
	 * <p>
	 */
	public void getToken() {
		// This follows the same schedule-and-send steps as getAlarmList. The "getok" reply passes
		// the token and its life to listener.getToken.
		final JSONObject json = new JSONObject();
		try {
			json.put("method", "getok");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		engine.schedule(new NamedRunnable() {
			@Override
			public String getName() {
				return "getToken";
			}
			
			@Override
			public void run() {
				try {
					core.sendMessage(json.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
