/*
 * Downloads a list of alarm or message records from a ready-made URL and stores them locally.
 * requestAlarmList checks the user name and the URL, then starts fetchAlarmList on an executor,
 * which issues the GET with AlarmRecordListCallback. On status 0 the callback may first delete the
 * stored records of the same type, depending on the device role found in BuddyInfoService. It then
 * schedules LockNoticeParser to store the reply and finally posts event 172 to signal a refresh.
 */
package app.request2;

import app.http.HttpClient;
import app.http.callback.StringCallback;
import app.http.request.GetRequest;

import android.os.Handler;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import app.db3.BuddyInfoService;
import app.db3.E1ProAlarmService;
import app.event.EventMessage;
import app.json.LockNoticeParser;
import app.log.ToastLog;

public class AlarmRecordListRequest {

    private final String tag = AlarmRecordListRequest.class.getSimpleName();

    private final String userName;
    private final String userUid;
    /**
     * type 0 fetches alarms and type 1 messages. It selects which stored records are deleted, the
     * parse delay, and the flag given to LockNoticeParser.
     */
    private final int type;
    private final String alarmRecordListUrl;

    public AlarmRecordListRequest(String userName,
                                  String userUid,
                                  int type,
                                  String alarmRecordListUrl) {
        this.userName = userName;
        this.userUid = userUid;
        this.type = type;
        this.alarmRecordListUrl = alarmRecordListUrl;
    }

    public void requestAlarmList() {

        // Only userName and the URL are checked; userUid may be blank and still reaches the lookup
        // and the delete call.
        if (org.apache.commons.lang3.StringUtils.isBlank(userName)) {

            ToastLog.logDebug(tag, " GetE1ProDetailsRequest userName is null... ");
            return;
        }
        if (org.apache.commons.lang3.StringUtils.isBlank(alarmRecordListUrl)) {

            ToastLog.logDebug(tag, " GetE1ProDetailsRequest e1ProOpenLockAlarmRecordListUrl is null... ");
            return;
        }

        // The request is started from a single-thread executor so the caller returns immediately.
        ExecutorService ex = Executors.newSingleThreadExecutor();
        ex.submit(new Runnable() {
            @Override
            public void run() {

                fetchAlarmList(alarmRecordListUrl);
            }
        });
    }

    /**
     * Starts the GET and logs the URL afterwards; the callback does all of the processing.
     */
    public void fetchAlarmList(String url) {
        GetRequest request = HttpClient.get().url(String.valueOf(url));
        request.build().execute(new AlarmRecordListCallback());

        ToastLog.logDebug(tag, " e1ProOpenLockAlarmRecordListUrl: ", url);
    }

    public class AlarmRecordListCallback extends StringCallback {

        /**
         * A failure posts the same event 172 used for a refresh, with no records deleted or
         * stored.
         */
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastLog.logDebug(tag, " 获取E1Pro报警或消息异常 停止更新: ", e.toString());
            org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(172));
        }

        @Override
        public void onResponse(String response, int id) {
            handleResponse(response, id);
        }

        public void handleResponse(String response, int id) {

            if (org.apache.commons.lang3.StringUtils.isNotBlank(response)) {

                try {
                    JSONObject obj = new JSONObject(response);
                    int code = obj.optInt("code");
                    if (code == 0) {

                        // A missing buddy record, or a role outside the list, leaves the old
                        // records in place; only the listed roles clear the stored records of this
                        // type first.
                        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(userUid, userName);
                        // 按设备角色决定是否清除旧记录
                        if (buddyInfo != null
                                && (buddyInfo.getRole() == 1024 ||
                                buddyInfo.getRole() == 1030 ||
                                buddyInfo.getRole() == 1038 ||
                                buddyInfo.getRole() == 1043 ||
                                buddyInfo.getRole() == 1039 ||
                                buddyInfo.getRole() == 1037 ||
                                buddyInfo.getRole() == 1046 ||
                                buddyInfo.getRole() == 1047 ||
                                buddyInfo.getRole() == 1048 ||
                                buddyInfo.getRole() == 1040 ||
                                buddyInfo.getRole() == 1041 ||
                                buddyInfo.getRole() == 1042 ||
                                buddyInfo.getRole() == 72 ||
                                buddyInfo.getRole() == 1036 ||
                                buddyInfo.getRole() == 1049 ||
                                buddyInfo.getRole() == 1032 ||
                                buddyInfo.getRole() == 1031 ||
                                buddyInfo.getRole() == 1033 ||
                                buddyInfo.getRole() == 1045 ||
                                buddyInfo.getRole() == 32000 ||
                                buddyInfo.getRole() == 1026 ||
                                buddyInfo.getRole() == 1027 ||
                                buddyInfo.getRole() == 1028 ||
                                buddyInfo.getRole() == 1035)) {

                            // 1. 先删除旧的报警或消息记录
                            E1ProAlarmService.getInstance().deleteAlarmMsgsByType(userName, userUid, type);
                        }

                        // The delete above finishes before the storage below is scheduled, so it
                        // cannot remove the records parsed from this reply.
                        switch (type) {
                            case 0:

                                // A missing total reads as 0, so nothing is stored, yet the
                                // refresh at the end is still posted.
                                int total = obj.optInt("total", 0);
                                // new Handler() binds to the looper of the thread running this
                                // callback, so that thread must have one for the delayed tasks to
                                // run.
                                if (total > 0) {

                                    // 如果 total > 0
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            // 2. 存储新的报警或消息记录
                                            LockNoticeParser.setAlarmMsgData(userName, obj, userUid, 0);
                                        }
                                    }, 100);
                                }

                                break;

                            case 1:

                                int total2 = obj.optInt("total", 0);
                                // Messages are stored after 200 ms rather than 100 ms. For
                                // example, type 1 with total 5 stores at 200 ms and the refresh
                                // follows at 1000 ms.
                                if (total2 > 0) {

                                    // 如果 total2 > 0
                                    new android.os.Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            // 2. 存储新的报警或消息记录
                                            LockNoticeParser.setAlarmMsgData(userName, obj, userUid, 1);
                                        }
                                    }, 200);
                                }

                                break;

                            default:
                                break;
                        }

                        // The refresh event is posted 1000 ms later whenever the status is 0, for
                        // any type including ones outside 0 and 1, and after both storage delays.
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                // 3. 通知刷新显示
                                ToastLog.logDebug(tag, " 通知刷新E1Pro报警、消息数据 ");
                                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(172));
                            }
                        }, 1000);

                    } else {

                        // A non-zero status is only logged and no refresh event is posted.
                        switch (type) {
                            case 0:

                                ToastLog.logDebug(tag, " 锁报警列表-->error code: ", code);
                                break;

                            case 1:

                                ToastLog.logDebug(tag, " 锁消息列表-->error code: ", code);
                                break;

                            default:
                                break;
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is printed and nothing is posted.
                    e.printStackTrace();
                }
            } else {

                ToastLog.logDebug(tag, " response is null... ");
            }
        }
    }
}
