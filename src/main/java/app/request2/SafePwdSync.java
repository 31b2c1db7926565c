/*
 * Fetches a device's safe-password state from a given URL and stores it in SecurePrefs, under keys
 * built from keyPrefix and deviceId. fetch starts the GET. The callback parses the JSON reply and
 * writes the values, and network errors are dropped without any record.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;

import app.storage.SecurePrefs;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SafePwdSync {

    private final String keyPrefix;
    private final String deviceId;
    private final String url;
    private final SecurePrefs prefs;

    public SafePwdSync(String url, String deviceId, String keyPrefix, SecurePrefs prefs) {
        this.url = url;
        this.deviceId = deviceId;
        this.prefs = prefs;
        this.keyPrefix = keyPrefix;
    }

    public void fetch() {
        HttpClient.get().url(String.valueOf(url)).build().execute(new SafePwdCallback());
    }

    private class SafePwdCallback extends StringCallback {
        @Override
        public void onError(Call call, Exception e, int i) {
        }

        @Override
        public void onResponse(String response, int i) {
            saveSafePwd(response, i);
        }

        public void saveSafePwd(String response, int i) {
            // Only a response that passes StringUtils.isNotBlank is parsed; anything else is ignored without
            // storing.
            if (StringUtils.isNotBlank(response)) {
                try {
                    JSONObject object = new JSONObject(response);
                    // optInt returns 0 when "code" is missing, so a reply with no code is treated
                    // as success.
                    int code = object.optInt("code");

                    if (code != 0) {
                        return;
                    }

                    JSONObject dataObj = object.getJSONObject("data");

                    // Each key joins the prefix, the device id and a suffix: prefix "p" and device
                    // "d1" give "pd1-SAFE_PWD_STATUS". If "state" is read but "pwd" is missing,
                    // the status is already stored when the JSONException is thrown.
                    prefs.putInt(keyPrefix + deviceId + "-SAFE_PWD_STATUS", dataObj.getInt("state"));
                    prefs.putString(keyPrefix + deviceId + "-SAFE_PWD_VALUE", dataObj.getString("pwd"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
