/*
 * Reports a share-content event to the non-core server as a GET, and only in the CN mainland
 * region. All inputs come from the caller. The constructor logs any blank input but still builds
 * the URL from serverIpNonCore, uid, token, type and contentId. send checks Prefs.isCnMainland
 * before issuing the request, and IntegralSetCallback only logs the outcome without notifying the
 * caller.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.http.request.GetRequest;

import android.content.Context;
import android.os.Handler;

import okhttp3.Call;
import okhttp3.Request;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.url.ApiUrls;
import app.util.Prefs;

public class IntegralSetRequest {

	private final String tag = "IntegralSetRequest";
	
	private final Context context;

	private final String serverIp;

	private final String serverIpNonCore;

	private final String requestUrl;

	private final String userToken;

	private final String userUid;
	
	private final Handler handler;

	private SecurePrefs prefs;
	
	private final String integralType;
	
	private final String contentId;
	
	
	public IntegralSetRequest(Context context, String serverIp, Handler handler, 
			String serverIpNonCore, String userUid, String userToken, 
			String addItergralType, String contentId) {
		
		this.context = context;
		this.serverIp = serverIp;
		this.serverIpNonCore = serverIpNonCore;
		this.userUid = userUid;
		this.userToken = userToken;
		this.handler = handler;
		this.integralType = addItergralType;
		this.contentId = contentId;

		if (null == prefs) {
			
			prefs = new SecurePrefs(context);
		}
		

		// These checks only log and never stop construction.
		if (StringUtils.isBlank(serverIpNonCore)) {
			
			ToastLog.logDebug(tag, " IntegralSetRequest, Thread->run serverIpNonCore is Null...");
		}

		if (StringUtils.isBlank(userToken)) {
			
			ToastLog.logDebug(tag, " IntegralSetRequest, Thread->run userToken is Null...");
		}
		if (StringUtils.isBlank(userUid)) {
			
			ToastLog.logDebug(tag, " IntegralSetRequest, Thread->run userUid is Null...");
		}
		if (StringUtils.isBlank(addItergralType)) {
			
			ToastLog.logDebug(tag, " IntegralSetRequest, Thread->run addItergralType is Null...");
		}
		if (StringUtils.isBlank(contentId)) {
			
			ToastLog.logDebug(tag, " IntegralSetRequest, Thread->run contentId is Null...");
		}
		
		// The URL is fixed here, so later changes to the preferences do not affect an existing
		// instance.
		requestUrl = ApiUrls.shareContentEventUrl(serverIpNonCore, userUid, userToken, addItergralType, contentId);
		
		ToastLog.logInfo(tag, " requestUrl: ", requestUrl);
	}
	
	
	public void send() {
	
		// Outside the CN mainland region no request is made and nothing is reported back.
		if (!Prefs.isCnMainland()) {
			
			ToastLog.logWarning(tag, " Ingegral Nonsupport... ");
			return ;
		}
		else {
			ToastLog.logWarning(tag, " Ingegral Support Begin Setup.. ");
		}
		
		
		// The GET runs through HttpClient, and its outcome arrives in IntegralSetCallback.
		GetRequest getRequest = HttpClient.get().url(requestUrl);
		
		getRequest.build().execute(new IntegralSetCallback());
	}

	@SuppressWarnings("rawtypes")
	class IntegralSetCallback extends StringCallback {

		/**
		 * Network failures are only printed, with nothing logged through ToastLog.
		 */
		@Override
		public void onError(Call call, Exception e, int id) {
			
			e.printStackTrace();
		}

		@Override
		public void onResponse(String response, int id) {
			
			handleResponse(response, id);
		}

		public void handleResponse(String response, int id) {
			
			ToastLog.logWarning(tag, " onResponse: ", response);
			
			try {
				
				if (null == response) {
					
					ToastLog.logDebug(tag, " IntegralSetRequest Failed response == null!!!");
				}
				else {
					
					// A body that is not valid JSON throws here and is caught below, where the
					// stack trace is printed.
					JSONObject jsonObject = new JSONObject(response);
					
					ToastLog.logWarning(tag, " IntegralSetRequest jsonObject: ", jsonObject.toString());
					
					// optInt returns 0 for a missing "code" key, so such a reply is logged as
					// sent.
					int code = jsonObject.optInt("code");
					
					if (0 == code) {
						
						ToastLog.logWarning(tag, " IntegralSetRequest data send... ");
					}
					else {
						ToastLog.logDebug(tag, " IntegralSetRequest Failed code: ", code);
					}
				}
				
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
		}

		@Override
		public void inProgress(float progress, long total, int id) {
		}

		@Override
		public void onAfter(int id) {
		}

		@Override
		public void onBefore(Request request, int id) {
		}
	}
}
