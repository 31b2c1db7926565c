/*
 * Converts a JSON array of credits log entries into CreditsInfo rows for one user and passes each
 * row to IntegralLogService.checkIntegralLogInsert. A null or empty array only produces a debug
 * log.
 */
package json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.entity.CreditsInfo;
import app.db3.IntegralLogService;
import app.doorbell.util.DateFormatter;
import app.log.ToastLog;

/**
 * Stores the credits log entries of a user.
 */
public abstract class JsonCreditsLogInfo {
    /**
     * Log tag passed to every ToastLog call in this class.
     */
    private static final String TAG;

    static {
        TAG = "n";
    }

    /**
     * Stores one credits log row per array entry (the row of the same user and time is replaced). A missing creditsTime
     * is stored as 0.
     */
    public static void saveCreditsLog(JSONArray jsonArray, String userName) {
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    if (jsonObject != null) {
                        long creditsTime = jsonObject.optLong("creditsTime");
                        String creditsValue = jsonObject.optString("creditsValue", "");
                        String creditsMemo = jsonObject.optString("creditsMemo", "");
                        // The day string is formatted from the same millisecond value as
                        // creditsTime, so the two stored fields always describe the same moment.
                        String dateStr = DateFormatter.formatMillisDate(String.valueOf(creditsTime));
                        CreditsInfo creditsLog = new CreditsInfo();
                        creditsLog.setUserName(userName);
                        creditsLog.setCreditsTime(creditsTime);
                        creditsLog.setCreditsValue(creditsValue);
                        creditsLog.setCreditsMemo(creditsMemo);
                        creditsLog.setDayTimeStr(dateStr);
                        ToastLog.logDebug(TAG, " \u79ef\u5206\u65e5\u5fd7\u6570\u636e\u66f4\u65b0 i... ", i);
                        IntegralLogService.getInstance().checkIntegralLogInsert(creditsLog);
                    } else {
                        ToastLog.logDebug(TAG, " \u6ca1\u6709\u83b7\u53d6\u5230\u79ef\u5206\u65e5\u5fd7\u6570\u636e... ");
                    }
                } catch (JSONException e) {
                    // A JSONException on one entry is printed and the loop moves on, so the
                    // remaining entries are still stored.
                    e.printStackTrace();
                }
            }
        } else {
            ToastLog.logDebug(TAG, " \u6ca1\u6709\u83b7\u53d6\u5230\u79ef\u5206\u65e5\u5fd7\u6570\u636e... ");
        }
    }
}
