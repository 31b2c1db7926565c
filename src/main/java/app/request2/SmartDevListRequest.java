/*
 * Downloads the smart-device list for one mid, using caller-supplied credentials, and refreshes
 * the local store from it. fetchSmartDevices checks that mid, server address, login uid and token
 * are non-blank, builds the list URL, then calls requestDetails, which sends the GET. The callback
 * parses the reply and asks DoorBellService.client for device info on every entry whose categoryId
 * is 1. When code is 0, it deletes the stored entries for this user and mid, and SmartDevSaver
 * then writes the new list. requestDetails is public, but it relies on detailsUrl having been set
 * by fetchSmartDevices.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import android.content.Context;

import app.db3.SmartDevInfoManager;
import app.json.SmartDevSaver;
import app.log.ToastLog;
import app.url.ApiUrls;

import com.brivaro.doorbell.ui.activity.service.DoorBellService;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmartDevListRequest {

    private final String tag = SmartDevListRequest.class.getSimpleName();
    private final Context context;

    /**
     * userUid keys the local records, while loginUid goes into the URL and the device-info calls.
     * The two are kept as separate values.
     */
    private final String userUid;
    private String detailsUrl;
    private final String mid;
    private final String serverIp;
    private final String userToken;
    private final String loginUid;

    public SmartDevListRequest(Context context, String mid, String loginUid, String userUid,
                               String serverIp, String userToken) {
        this.context = context;
        this.mid = mid;
        this.loginUid = loginUid;
        this.userUid = userUid;
        this.serverIp = serverIp;
        this.userToken = userToken;
    }


    public void fetchSmartDevices() {

        // Each blank input stops the fetch with a log line and no request, so the caller receives
        // no signal.
        if (org.apache.commons.lang3.StringUtils.isBlank(mid)) {
            ToastLog.logDebug(tag, " GetSmartDevListAndDetails mid is null... ");
            return;
        }

        if (org.apache.commons.lang3.StringUtils.isBlank(serverIp)) {
            ToastLog.logDebug(tag, " GetSmartDevListAndDetails serverIpNew is null... ");
            return;
        }

        if (org.apache.commons.lang3.StringUtils.isBlank(loginUid)) {
            ToastLog.logDebug(tag, " GetSmartDevListAndDetails userLoginUid is null... ");
            return;
        }

        if (org.apache.commons.lang3.StringUtils.isBlank(userToken)) {
            ToastLog.logDebug(tag, " GetSmartDevListAndDetails userToken is null... ");
            return;
        }

        // Always true at this point, because every blank case has already returned above.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(serverIp) && org.apache.commons.lang3.StringUtils.isNotBlank(mid) && org.apache.commons.lang3.StringUtils.isNotBlank(loginUid) && org.apache.commons.lang3.StringUtils.isNotBlank(userToken)) {
            this.detailsUrl = ApiUrls.smartDevicesUrl(serverIp, mid, "app", loginUid, userToken);
        }

        // Reachable only if smartDevicesUrl produced a blank string.
        if (org.apache.commons.lang3.StringUtils.isBlank(detailsUrl)) {
            ToastLog.logDebug(tag, " SmartDevDetailsUrl is null... ");
            return;
        }
        requestDetails();
    }

    public void requestDetails() {

        // String.valueOf turns a null detailsUrl into the text "null" rather than throwing. That
        // case arises only when requestDetails is called without fetchSmartDevices.
        HttpClient.get().url(String.valueOf(detailsUrl))
                .build()
                .execute(new SmartDevListCallback());

    }

    public class SmartDevListCallback extends StringCallback {

        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logInfo(tag, " GetSmartDevListAndDetails is error: ", e.toString());
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {
            if (org.apache.commons.lang3.StringUtils.isBlank(response)) {
                ToastLog.logDebug(tag, " GetSmartDevListAndDetails response is null... ");
                return;
            }

            ToastLog.logInfo(tag, " GetSmartDevListAndDetails response: ", response);

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            // code stays -1 if getInt throws, so a reply without a numeric code skips the store
            // refresh below.
            int code = -1;
            try {
                code = jsonObject.getInt("code");
                JSONArray smartDevicesarray = jsonObject.optJSONArray("smart_devices");
                if (smartDevicesarray != null) {
                    if (smartDevicesarray.length() > 0) {
                        // The device-info loop runs before, and apart from, the code check.
                        // Category-1 entries are therefore queried even when code is non-zero.
                        for (int i = 0; i < smartDevicesarray.length(); i++) {
                            JSONObject smartDevice = (JSONObject) smartDevicesarray.get(i);
                            int categoryId = smartDevice.optInt("categoryId");
                            String sid = smartDevice.optString("sid");
                            // Missing fields fall back to defaults: role to -1, categoryId to 0,
                            // and sid to an empty string.
                            int role = smartDevice.optInt("role", -1);
                            if (categoryId == 1) {
                                DoorBellService.client.getDeviceInfo(loginUid, sid, role);
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // code is read before the array, so a valid code survives a JSONException raised later
            // inside the loop.
            if (code == 0) {
                ToastLog.logInfo(tag, " Smart Dev buddy info... ", jsonObject.toString());

                // Deleting the old rows first means the saved list replaces, rather than merges
                // with, what was stored for this user and mid. With a non-zero code the old rows
                // stay untouched.
                List smartDevInfoslist = SmartDevInfoManager.getInstance().queryByUserNameMid(userUid, mid);
                if (smartDevInfoslist != null && smartDevInfoslist.size() > 0) {
                    SmartDevInfoManager.getInstance().deleteList(smartDevInfoslist);
                }
                SmartDevSaver.parseSmartDevList(context, jsonObject, userUid, true);
            }
        }
    }
}
