/*
 * Builds the network calls behind the login contract: an SMS-code request sent as a JSON body, a
 * distribution lookup keyed by a hash of an optional client id, and a record query made with an
 * authorization string.
 */
package app.sms.model;

import app.doorbell.util.DoorbellUtils;

import app.log.ToastLog;
import app.rx.ApiClient;

import com.brivaro.doorbell.bean.SmsCodeBean;
import com.google.gson.Gson;

import login.LoginModelContract;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SmsCodeRepository implements LoginModelContract {

    @Override
    public Flowable sendSmsCode(SmsCodeBean requestBean) {
        // "\\n" matches the two characters backslash and n, so escaped newlines inside JSON string
        // values are removed, e.g. a field holding "a\nb" is sent as "ab".
        String info = new Gson().toJson(requestBean).replace("\\n", "");
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), info);
        return ApiClient.getInstance().createService(2,false).sendSmsCode(requestBody);
    }

    @Override
    public Observable requestDistributionData(String cid, String accountId, String sessionToken) {

        // With no cid, the distribution request carries no key at all.
        if (cid == null) {
            return ApiClient.getInstance().withAccount(accountId).createService(0,false).requestDistribution("101", sessionToken);
        } else {

            String md5 = DoorbellUtils.md5(cid);
            String keyStr = cid;
            // The key is the first 16 characters of the MD5 text of cid; if md5 returns null or
            // fewer than 16 characters, the raw cid is sent instead.
            if ((md5 != null) && (md5.length() >= 16)) {
                keyStr = md5.substring(0, 16);
            }
            ToastLog.logError("LoginModel:", " requestDistributionData md5: ", keyStr);
            return ApiClient.getInstance().withAccount(accountId).createService(0, false).requestDistributionWithKey(keyStr, "101", sessionToken);

        }

    }

    @Override
    public Observable queryRecord(String authorization) {
        return ApiClient.getInstance().createService(5,true).queryRecord(authorization);
    }

}
