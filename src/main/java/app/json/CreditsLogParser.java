package app.json;

import org.json.JSONArray;
import org.json.JSONObject;

import app.data.entity.CreditsInfo;
import app.db3.IntegralLogService;
import app.log.ToastLog;
import app.util.DateUtils;

/**
 * Stores the points log the server sends: one CreditsInfo row per entry, replacing the row of the
 * same user and time.
 */
public abstract class CreditsLogParser {
    private static final String TAG = "CreditsLogParser";

    public static void saveCreditsLog(JSONArray jsonArray, String userName) {
        if (jsonArray == null || jsonArray.length() == 0) {
            ToastLog.logDebug(TAG, " no credits log data... ");
            return;
        }
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject == null) {
                continue;
            }
            long creditsTime = jsonObject.optLong("creditsTime");
            CreditsInfo info = new CreditsInfo(null, userName, creditsTime,
                    jsonObject.optString("creditsValue", ""), jsonObject.optString("creditsMemo", ""),
                    DateUtils.formatYmd(creditsTime));
            IntegralLogService.getInstance().checkIntegralLogInsert2(info);
        }
    }
}
