/*
 * Runs one of four share-related GET calls for a device and passes the result to a Handler. The
 * constructor reads the token and uid from SecurePrefs and the server address from ServerConfig,
 * then builds the request URL with the ApiUrls builder that matches the type (1001 to 1004).
 * startRequest issues the GET on a background executor. DeviceShareCallback parses type 1001
 * responses into DevShareInfo items and passes the raw string on for every other type. All handler
 * messages go through notifySuccess and notifyFailure: what is the type on success and -1 on
 * failure.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.http.request.GetRequest;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.ServerConfig;

import com.brivaro.doorbell.entity.DevShareInfo;

public class DeviceShareRequest {

	private String requestUrl;
	/**
	 * message is replaced by each notify call and is not read anywhere else.
	 */
	private Message message;
	private SecurePrefs prefs;
	
	private final String tag = DeviceShareRequest.class.getSimpleName();
	
	private final int type;
	
	private final Handler handler;
	
	private final Context context;
	
	private final String deviceId;
	private final String lockId;
	private final String extraParam;
	
	public DeviceShareRequest(Context context, Handler handler, String deviceId, String lockId, String extraParam, int type) {
		
		this.context = context;
		this.handler = handler;
		this.deviceId = deviceId;
		this.lockId = lockId;
		this.extraParam = extraParam;
		this.type = type;
		
		
		if (null == prefs) {
			
			prefs = new SecurePrefs(context);
		}
		
		String serverIp = ServerConfig.getServerIp();
		
		String token = prefs.getString("token");
		
		String userUid = prefs.getString("uid");
		
		// An unknown type, or a builder that returns null, leaves requestUrl null, and
		// startRequest then does nothing.
		switch(type) {
		
			case 1001:
				
				URL url = ApiUrls.deviceSharedUserUrl(serverIp, userUid, token, deviceId);
				
				if (null != url) {
					requestUrl = url.toString();
				}
				else {
					ToastLog.logDebug(tag, "DeviceShareHttpsThread, requestUrl is Null!!! ");
				}
				
				break;
				
			case 1002: 
				
				URL authUrl = ApiUrls.createShareTokenUrl(serverIp, userUid, token, deviceId);
				
				if (null != authUrl) {
					requestUrl = authUrl.toString();
				}
				else {
					ToastLog.logDebug(tag, "DeviceShareHttpsThread, requestUrl is Null!!! ");
				}
				break;
				
			case 1003:
				
				URL removeUrl = ApiUrls.cancelShareDeviceUrl(serverIp, userUid, token,
						deviceId, lockId);
				
				if (null != removeUrl) {
					requestUrl = removeUrl.toString();
				}
				else {
					ToastLog.logDebug(tag, "DeviceShareHttpsThread, requestUrl is Null!!! ");
				}
				break;
				
			case 1004:
				
				URL renameUrl = ApiUrls.setSharedUserNicknameUrl(serverIp, userUid, token,
						deviceId, lockId, extraParam);
				
				if (null != renameUrl) {
					
					try {
						// The nickname URL is stored percent-decoded, so an encoded sequence such
						// as %20 becomes a plain space before the GET is built.
						requestUrl = URLDecoder.decode(renameUrl.toString(), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						requestUrl = null;
						e.printStackTrace();
					}
				}
				else {
					ToastLog.logDebug(tag, "DeviceShareHttpsThread, requestUrl is Null!!! ");
				}
				
				break;
				
			default:
				break;
		}
	}

	public void startRequest() {
		
		// A blank URL returns silently, and the handler receives no message.
		if (StringUtils.isBlank(requestUrl)) {
		
			return;
		}
		
		ToastLog.logDebug(tag, " requestUrl: ", requestUrl);
		
		// Each call creates its own single-thread executor, so the GET is issued off the caller's
		// thread.
		ExecutorService sharedCachedPool = Executors.newSingleThreadExecutor();
		
		sharedCachedPool.submit(new Runnable() {
			
			@Override
			public void run() {	
				
				GetRequest getRequest = HttpClient.get().url(String.valueOf(requestUrl));
				
				getRequest.build().execute(new DeviceShareCallback());
			}
		});

	}
	
	/**
	 * 设备分享的回复回调类
	 * @className:DeviceShareCallback
	 */
	@SuppressWarnings("rawtypes")
	class DeviceShareCallback extends StringCallback {

		/**
		 * Transport errors reach the handler as a failure with what = -1.
		 */
		@Override
		public void onError(Call call, Exception e, int id) {
			
			e.printStackTrace();
			
			notifyFailure();
			
			ToastLog.logDebug(tag, " onError: ", e.getMessage());
		}

		@Override
		public void onResponse(String response, int id) {
		
			handleResponse(response, id);
		}

		public void handleResponse(String response, int id) {
			
			// A null or blank body counts as a failure.
			if (StringUtils.isBlank(response)) {
				
				notifyFailure();
				
				ToastLog.logDebug(tag, " response is null... ");
				return;
			}
			
			ToastLog.logDebug(tag, " response: ", response);
			
			try {
			
				// Only type 1001 is parsed. For the other types the raw response is reported as
				// success whatever its code.
				if (type == 1001) { // 获取共享的用户
					
					JSONObject object = new JSONObject(response);
					
					int code = object.optInt("code");
					
					// A non-zero code for type 1001 is reported to the handler as a failure.
					if (0 == code) {
						
						JSONArray array = object.optJSONArray("shared_users");
						
						ArrayList<DevShareInfo> sharedUserList = null;
							
						if (null != array && array.length() > 0) {
							
							sharedUserList = new ArrayList<DevShareInfo>();
							
							for (int i = 0; i < array.length(); i++) {
								
								JSONObject item = array.optJSONObject(i);
								
								// name serves as the user id, and nick falls back to it. For
								// example, name "u1" with nick "" gives the nickname "u1".
								String userId = item.optString("name", "");
								
								String bid = item.optString("bid", "");
								
								String userNick = item.optString("nick", "");
								
								String userHeader = item.optString("user_avatar", "");
								
								// An entry missing name or bid ends handling at once, and no
								// message is sent for the whole response.
								if (StringUtils.isBlank(userId) || StringUtils.isBlank(bid)) {
									
									ToastLog.logDebug(tag, " name or bid is null... ");
									return;
								}
								
								if (StringUtils.isBlank(userNick)) {
									
									userNick = userId;
								} 
								
								sharedUserList.add(new DevShareInfo(
										userId, bid, bid, userNick, userHeader, 0,
										""));
							}
						}
				
						// sharedUserList is null when "shared_users" is missing or empty, so
						// receivers must allow for a null obj.
						notifySuccess(sharedUserList, null);
					}
					else {
						notifyFailure();
					}
				}
				else {
					
					notifySuccess(null, response);
				}
				
			} catch (JSONException e) {
				
				// A body that is not valid JSON is reported as a failure.
				notifyFailure();
				
				e.printStackTrace();
			}
		}
	}

	/**
	 * 通知通讯失败
	 */
	public void notifyFailure() {
		
		this.message = new Message();
		// -1 cannot collide with the success codes, which are the types 1001 to 1004.
		this.message.what = -1;
		
		// SEND Handler Message
		if (handler != null) {
			handler.sendMessage(this.message);
		} else {
			ToastLog.logDebug(tag, " mHandler is null... ");
		}
	}
	
	/**
	 * 通知通讯成功, 便于后续的操作
	 * @param sharedUserList
	 */
	public void notifySuccess(ArrayList<?> sharedUserList, String response) {
		
		this.message = new Message();
		
		this.message.what = type;
			
		// For type 1001 obj carries the parsed list. For the other types it carries the raw
		// response string.
		if (type == 1001) {
			
			this.message.obj = sharedUserList;
		}
		else {
			this.message.obj = response;
		}
		
		// SEND Handler Message
		if (handler != null) {
			handler.sendMessage(this.message);
		} else {
			ToastLog.logDebug(tag, " mHandler is null... ");
		}

	}
}
