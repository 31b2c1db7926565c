/*
 * Sends a delete request for a batch of ids and reports the outcome to a Handler. The constructor
 * reads the token and uid from SecurePrefs and the server address from ServerConfig, then picks
 * the endpoint from requestType (100 to 103). deleteMessages uses the same requestType to pick the
 * JSON key for the ids, builds the body and posts it. The response callback turns a code of 0 into
 * a Boolean true and sends it to the handler with what set to requestType.
 */
package app.request2;

import app.util.ServerConfig;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.http.request.PostRequest;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import okhttp3.Call;
import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;

public class DeleteMessageRequest {

	private final String tag = "DelMessagaeRequest";
	
	private final Context context;
	
	private final int requestType;

	private Handler handler;
	
	private SecurePrefs prefs;
	
	private String requestUrl;
	
	public DeleteMessageRequest(Context context, Handler handler, int requestType) {
		
		this.context = context;
		this.requestType = requestType;
		this.handler = handler;
		
		// prefs is still null while the constructor runs, so a new SecurePrefs is always created
		// here.
		if (null == prefs) {
			prefs = new SecurePrefs(context);
		}
		
		// The core server's address is kept by ServerConfig, not in these preferences.
		String serverIp = ServerConfig.getServerIp();
		
		String token = prefs.getString("token");

		String localId = prefs.getString("uid");
		
		ToastLog.logInfo(tag, "getAlarmCount, serverIp: ", serverIp);
		
		// 令牌不写入日志, 只标明是否为空
		ToastLog.logInfo(tag, "getAlarmCount, token: ", StringUtils.isBlank(token) ? token : "***");
	
		ToastLog.logInfo(tag, "getAlarmCount, localId: ", localId);
		
		// These checks only log; the URL below is still built from blank values.
		if (StringUtils.isBlank(serverIp)) {
			ToastLog.logDebug(tag, " DelMessagaeRequest, Thread->run serverIp is Null...");
		}
		if (StringUtils.isBlank(token)) {
			ToastLog.logDebug(tag, " DelMessagaeRequest, Thread->run token is Null...");
		}
		if (StringUtils.isBlank(localId)) {
			ToastLog.logDebug(tag, " DelMessagaeRequest, Thread->run localId is Null...");
		}
		
		
		ToastLog.logInfo(tag, "DelMessagaeRequestssss, 000000   " +
				"requestType: ", requestType);
		
		// A requestType outside 100 to 103 leaves requestUrl null.
		switch (requestType) {
			case 100: //</删除设备报警
				
				requestUrl = ApiUrls.apiUrl
						(serverIp, localId, token, "del_device_alarm"); 
				
				break;
				
			case 101: //</删除音频的

				requestUrl = ApiUrls.apiUrl
						(serverIp, localId, token, "del_device_ring");  
				
				break;
				
			case 102: //</删除消息的
				
				requestUrl = ApiUrls.apiUrl
						(serverIp, localId, token, "del_lock_msg"); 
				
				break;
				
			case 103: //</删除锁的
				
				requestUrl = ApiUrls.apiUrl
						(serverIp, localId, token, "del_lock_alarm"); 
				
				break;
				
			default:
				
				break;
		}
	}
	
	/**
	 * The String parameter context shadows the Context field, so inside this method it is the text
	 * sent under the "context" key.
	 */
	public void deleteMessages(String[] ids, String context, String lockId, String devOrLockId) {
		
		JSONArray jsArry = new JSONArray();
				
		for (String id : ids) {
			jsArry.put(id);
		}
		
		// optionName stays null for any requestType outside 100 to 104, and then no id list is put
		// into the object.
		String optionName = null;
		
		switch (requestType) {
			case 100: //</删除设备报警
				
				optionName = "aid";
				
				break;
				
			case 101: //</删除音频的

				optionName = "fid";
				
				break;
				
			case 102: //</删除消息的
				
				optionName = "msg_id";
				
				break;
				
			case 103: //</删除锁的
				
				optionName = "alarm_id";
				
				break;
				
			case 104:
				
				optionName = "favorites";
				
				break;
				
			default:
				
				break;
		}
	
		// The body is an array holding one object. For example, type 100 with ids {"a","b"} and
		// device "d1" gives [{"device_id":"d1","aid":["a","b"]}].
		JSONArray contentArray = new JSONArray();
		
		try {
			
			JSONObject object = new JSONObject();
			
			object.put("device_id", devOrLockId);
			
			if (null != optionName) {
				
				object.put(optionName, jsArry);
			}
			
			// lock_id is added only when StringUtils.isNotBlank passes for lockId; otherwise the key is left out
			// rather than sent empty.
			if (StringUtils.isNotBlank(lockId)) {
				
				object.put("lock_id", lockId);
			}
			
			if (StringUtils.isNotBlank(context)) {
				
				object.put("context", context);
			}
			
			contentArray.put(object);
			
		} catch (JSONException e) {
		
			e.printStackTrace();
		}
		
		String content = "";
		
		// For type 104 the body is only the bare id array, such as ["a","b"], with no device_id,
		// lock_id or context.
		if (optionName.equals("favorites")) {
			
			content = jsArry.toString();
		}
		else {
			
			content = contentArray.toString();
		}
		
		ToastLog.logInfo(tag, "", requestUrl);
		
		ToastLog.logInfo(tag, "", content);
		
		// The post runs through HttpClient, and its result arrives in DeleteMessageCallback.
		PostRequest postRequest = HttpClient.postString().content(content).url(requestUrl);
		
		postRequest.build().execute(new DeleteMessageCallback());
	}
	
	@SuppressWarnings("rawtypes")
	class DeleteMessageCallback extends StringCallback {
		
		/**
		 * Transport errors are only logged, and the handler receives no message for them.
		 */
		@Override
		public void onError(Call call, Exception e, int id) {
			
			e.printStackTrace();
			
			ToastLog.logDebug(tag, "MyStringCallback, onError: ", e.getMessage());
		}

		@Override
		public void onResponse(String response, int id) {
			
			handleResponse(response, id);
		}

		public void handleResponse(String response, int id) {
			
			try {
				
				boolean deleted = false;
				
				if (null == response) {
					
					ToastLog.logDebug(tag, " getUnReadMessageList Failed response == null!!!");
				}
				else {
					
					JSONObject jsonObject = new JSONObject(response);
					
					ToastLog.logInfo(tag, " getUnReadMessageList jsonObject: ", jsonObject.toString());
					
					// optInt yields 0 when "code" is absent or not numeric, and that value counts
					// as deleted here.
					int code = jsonObject.optInt("code");
					
					jsonObject.optInt("deleted");
					
					if (0 == code) {
						
						deleted = true;
					}
				}
				
				// msg.obj is a Boolean. A null response or any non-zero code leaves it false.
				Message msg = new Message();
				
				msg.what = requestType;
				
				msg.obj = deleted;
				
				handler.sendMessage(msg);
				
				// Clearing the handler after the first send means this instance reports at most
				// once.
				handler = null;
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
		}

		@Override
		public void inProgress(float progress, long total, int id) {
			
			ToastLog.logDebug(tag, "inProgress:" + progress);
		}

		@Override
		public void onAfter(int id) {
		}

		@Override
		public void onBefore(Request request, int id) {
		}
	}
}
