/*
 * Fetches two counts for one lock device, its messages and its alarms, and hands each successful
 * reply to LockAlarmSync. requestAlarmCounts checks the device id, server address, user uid and
 * token. It builds one URL per count with ApiUrls and passes each URL to fetchCount on a new
 * single-thread executor. fetchCount runs the GET on a further thread with an AlarmCountCallback.
 * The callback reads serverIp, userUid, userToken and clientId from the enclosing object, and
 * stores a count only when the server status is 0 and the source type is in the set accepted for
 * that kind of count.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.http.request.GetRequest;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import app.event.EventMessage;
import app.json.LockAlarmSync;
import app.log.ToastLog;
import app.url.ApiUrls;

public class AlarmMsgCountRequest {

    private final String tag = AlarmMsgCountRequest.class.getSimpleName();

    private final Context context;
    private final Handler handler;

    private final String userUid;

    private final String devId;
    /**
     * sourceType travels to AlarmCountCallback as its code field and decides whether a successful
     * response is stored at all.
     */
    private final int sourceType;
    /**
     * clientId plays no part in building the URLs; it only reaches LockAlarmSync when a count
     * response is stored.
     */
    private final String clientId;
    private final String serverIp;
    private final String userToken;
    private final String extra;

    public AlarmMsgCountRequest(Context context, Handler handler,
                                String userUid,
                                String devId,
                                int sourceType,
                                String clientId,
                                String serverIp,
                                String userToken,
                                String extra) {
        this.context = context;
        this.handler = handler;

        this.userUid = userUid;

        this.sourceType = sourceType;
        this.devId = devId;
        this.clientId = clientId;
        this.serverIp = serverIp;
        this.userToken = userToken;
        this.extra = extra;
    }

    /** 获取E1Pro报警和消息数量*/
    public void requestAlarmCounts() {

        // Each required field stops the whole request when StringUtils.isBlank reports it empty, so neither
        // count is fetched if any of the four is missing. The extra parameter is never checked and
        // goes into the URL as given.
        if (org.apache.commons.lang3.StringUtils.isBlank(devId)) {

            ToastLog.logDebug(tag, " GetE1ProAlarmMsgCountRequest devId is null... ");
            return;
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(serverIp)) {

            ToastLog.logDebug(tag, " GetE1ProAlarmMsgCountRequest serverNonCoreIp is null... ");
            return;
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(userUid)) {

            ToastLog.logDebug(tag, " GetE1ProAlarmMsgCountRequest userLoginUid is null... ");
            return;
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(userToken)) {

            ToastLog.logDebug(tag, " GetE1ProAlarmMsgCountRequest userToken is null... ");
            return;
        }

        // lockMsgUrl 获取消息数量 接口
        String url = ApiUrls.lockRecordCountUrl(serverIp, userUid, userToken, devId, extra);

        // The message-count request (alarmType 1) and the alarm-count request (alarmType 0) are
        // built and started independently, so a blank URL skips only its own request.
        if (org.apache.commons.lang3.StringUtils.isNotBlank(url)) {
            // Each request is handed to a fresh single-thread executor so the calling thread
            // returns at once; fetchCount then starts its own thread for the HTTP call.
            ExecutorService ex = Executors.newSingleThreadExecutor();
            ex.submit(new Runnable() {
                @Override
                public void run() {

                    ToastLog.logDebug(tag, " 获取锁消息数量 ");
                    // alarmType 1 marks this as the message count, sending the reply to the
                    // message branch of handleResponse.
                    fetchCount(url, devId, 1, sourceType);
                }
            });
        } else {

            ToastLog.logDebug(tag, " e1ProOpenLockRecordUrl is null... ");
        }

        // alarmCountUrl 获取报警数量 接口
        String alarmUrl = ApiUrls.smartLockAlarmCountUrl(serverIp, userUid, userToken, devId, extra);
        if (org.apache.commons.lang3.StringUtils.isNotBlank(alarmUrl)) {

            ToastLog.logDebug(tag, " GetE1ProAlarmMsgCountRequest e1ProOpenLockAlarmUrl: ", alarmUrl);

            ExecutorService ex = Executors.newSingleThreadExecutor();
            ex.submit(new Runnable() {
                @Override
                public void run() {

                    ToastLog.logDebug(tag, " 获取锁报警数量 ");
                    // alarmType 0 routes the reply to the alarm branch, which accepts a wider set
                    // of source types.
                    fetchCount(alarmUrl, devId, 0, sourceType);
                }
            });
        } else {

            ToastLog.logDebug(tag, " e1ProOpenLockRecordUrl is null... ");
        }
    }

    /**
     * Runs a GET on a new thread with a callback that remembers the device, the kind of count and
     * the source type; code here is the sourceType, not a server status.
     */
    public void fetchCount(final String url, final String devId, final int alarmType, final int code) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                GetRequest request = HttpClient.get().url(String.valueOf(url));
                request.build().execute(new AlarmCountCallback(devId, alarmType, code));
            }
        }).start();
    }

    public class AlarmCountCallback extends StringCallback {

        private final String devId;
        private final int alarmType;
        private final int code;

        public AlarmCountCallback(String devId, int alarmType, int code) {
            this.devId = devId;
            this.alarmType = alarmType;
            this.code = code;
        }

        /**
         * A transport failure posts EventMessage(172), the same id that AlarmRecordListRequest
         * posts after storing records, and no count is stored.
         */
        @Override
        public void onError(Call call, Exception e, int id) {

            ToastLog.logDebug(tag, " 获取E1Pro报警或消息数量异常 停止更新 ", devId, " e: ", e.toString());
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(172));
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {

            // A blank body is only logged, for either kind of count.
            if (org.apache.commons.lang3.StringUtils.isNotBlank(response)) {

                if (alarmType == 0) {

                    ToastLog.logDebug(tag, " GetE1ProAlarmMsgCountRequest() alarm-->response: ", response);
                    try {

                        JSONObject obj = new JSONObject(response);
                        // The local code holds the server status and shadows the field, so the
                        // source type is read as this.code below.
                        int code = obj.optInt("code");
                        if (code == 0) {

                            // Alarm counts are stored only for the listed source types; any other
                            // type falls to default without a log.
                            switch (this.code) { // 是哪个型号设备
                                case 47:
                                case 32000:
                                case 68:
                                case 69:
                                case 1007:
                                case 1008:
                                case 11000:
                                case 11001:
                                case 64:
                                case 65:
                                case 66:
                                case 71:
                                case 72:
                                case 73:
                                case 1003:
                                case 1004:
                                case 1005:
                                case 1010:
                                case 1011:
                                case 1012:
                                case 1014:
                                case 1015:
                                case 1016:
                                case 1017:
                                case 1018:
                                case 1019:
                                case 1020:
                                case 1021:
                                case 1022:
                                case 1023:
                                case 1024:
                                case 1025:
                                case 1026:
                                case 1027:
                                case 1028:
                                case 1029:
                                case 1030:
                                case 1031:
                                case 1032:
                                case 1033:
                                case 1034:
                                case 1035:
                                case 1036:
                                case 1037:
                                case 1038:
                                case 1039:
                                case 1040:
                                case 1041:
                                case 1042:
                                case 1043:
                                case 1044:
                                case 1045:
                                case 1046:
                                case 1047:
                                case 1048:
                                case 1049:
                                case 24001:
                                case 24002:
                                case 24003:

                                    // The final 0 tells LockAlarmSync this is an alarm count; the
                                    // parsed JSON is handed over whole, along with the enclosing
                                    // object's server, user and client values.
                                    LockAlarmSync.setAlarmMsgCountData(this.code, serverIp, userUid, userToken, clientId, obj, devId, 0);
                                    break;

                                default:
                                    break;
                            }
                        } else {

                            // A non-zero status is only logged and nothing is passed to
                            // LockAlarmSync.
                            ToastLog.logDebug(tag, " GetE1ProAlarmMsgCountRequest() msg-->error code: ", code);
                        }

                    } catch (JSONException e) {
                        // Malformed JSON only prints a stack trace; no event is posted and nothing
                        // is stored.
                        e.printStackTrace();
                    }
                } else {

                    ToastLog.logDebug(tag, " GetE1ProAlarmMsgCountRequest() msg-->response: ", response);
                    try {

                        JSONObject obj = new JSONObject(response);
                        int code = obj.optInt("code");
                        if (code == 0) {

                            // Message counts are stored for a narrower set than alarm counts. With
                            // sourceType 1024, for example, the alarm reply reaches LockAlarmSync
                            // but the message reply falls to default and is dropped.
                            switch (this.code) { // 是哪个型号设备
                                case 47:
                                case 1007:
                                case 11000:
                                case 11001:
                                case 1003:
                                case 1004:
                                case 1005:

                                    // The final 1 marks this as a message count.
                                    LockAlarmSync.setAlarmMsgCountData(this.code, serverIp, userUid, userToken, clientId, obj, devId, 1);
                                    break;

                                default:
                                    break;
                            }
                        } else {

                            ToastLog.logDebug(tag, " GetE1ProAlarmMsgCountRequest() msg-->error code: ", code);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else {

                ToastLog.logDebug(tag, " response is null-->devId: ", devId);
            }
        }
    }

}
