/*
 * Keeps the locally stored face groups and alarm records for one user and device in step with a
 * face-group list fetched over HTTP. init stores the user, device, handler and mode, bumps a
 * request counter and starts the GET. A response with code 0 is parsed and handed to a
 * single-thread executor, which drops it if a newer init has started. handleFaceGroupList then
 * replaces the device's face-table rows, refreshLocalAlarmData rebuilds uid lists from the table
 * and the local records, and updateLocalFaceGroupData rewrites or resets each local record's face
 * data before a handler message ends the run.
 */
package app.facedata;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.brivaro.doorbell.entity.FaceGroupList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.http.callback.StringCallback;

import app.data.entity.FaceGroupListInfo;
import app.data.entity.PirMessageInfo;

import app.db3.FaceGroupService;
import app.db3.PirMessageService;
import app.db3.VisitorRecordService;

import app.http.HttpClient;
import app.http.request.GetRequest;

import app.log.ToastLog;

import app.util.DeviceToolsHelper;

/**
 * Only one instance exists, through getInstance, and its fields hold the context of the latest
 * init, so calls for different users or devices overwrite each other's state.
 */
public class AlarmFaceDataUpdater {
    private final String TAG = "AlarmAndFaceDataUpdate";
    private final boolean isDebug = false;

    // 1.单例对象，用 volatile 修饰保证多线程下的可见性
    private static volatile AlarmFaceDataUpdater instance;
    private Context context;
    private Handler handler;
    private String deviceId;
    private String userId;
    /**
     * Holds the group list of the last handled response; handleFaceGroupList reassigns it and
     * nothing clears it.
     */
    private List faceGroups = null;
    /**
     * Chooses which handler message ends a run; it stays true until init sets it.
     */
    private boolean isActiveAcquirement = true;
    /**
     * These four uid lists are cleared and rebuilt by refreshLocalAlarmData on each call and hold
     * plain uid strings.
     */
    private List diffFaceUids;
    private List tableFaceUids;
    private List dbFaceUids;
    private List validDbFaceUids;
    /**
     * The face-table rows and local face records as last queried for userId and deviceId;
     * updateLocalFaceGroupData reads these rather than querying again, so refreshLocalAlarmData
     * must run first.
     */
    private List<FaceGroupListInfo> faceTableRows;
    private List<PirMessageInfo> localFaceRows;
    /**
     * Created on the first update that has local records, then cleared and reused.
     */
    private Set uniqueFaceUids;
    /**
     * Counts init calls; each callback keeps the value current at its creation so responses from
     * older requests can be recognised.
     */
    private volatile int requestSeq;
    /**
     * With one worker thread, handleFaceGroupList runs for one response at a time, in submission
     * order.
     */
    private final ExecutorService faceDataExecutor = Executors.newSingleThreadExecutor();

    // 2.私有化构造器
    private AlarmFaceDataUpdater() {
        // uniqueFaceUids is left null here and is created when first needed.
        diffFaceUids = new ArrayList();
        tableFaceUids = new ArrayList();
        dbFaceUids = new ArrayList();
        validDbFaceUids = new ArrayList();
        faceTableRows = new ArrayList();
        localFaceRows = new ArrayList();
    }

    // 3.定义一个共有的静态方法，返回该类型实例
    public static AlarmFaceDataUpdater getInstance() {

        // 4.对象如果为空再创建对象
        if (instance == null) {

            // 5.进行类加锁
            synchronized (AlarmFaceDataUpdater.class) {
                if (instance == null) {// 立即检测能否生成，否则在同时创建的时候会出现创建了多个对象
                    instance = new AlarmFaceDataUpdater();
                }
            }
        }

        return instance;
    }

    /**
     * The fields are set before the request starts because the callback and the update steps read
     * userId, deviceId, handler and isActiveAcquirement when the response arrives. A second init
     * before the first response replaces them, so the earlier response is then dropped.
     */
    public void init(Context context, Handler handler, String faceDataUrl, String userId, String currentDeviceID, boolean isActiveAcquirement) {
        this.context = context;
        this.handler = handler;
        this.userId = userId;
        this.deviceId = currentDeviceID;
        this.isActiveAcquirement = isActiveAcquirement;
        // Incremented before the callback is built, so the new FaceGroupCallback captures the new
        // value.
        requestSeq++;
        GetRequest getRequest = (GetRequest) HttpClient.get().url(faceDataUrl);
        // The call returns at once; the result arrives later in FaceGroupCallback.
        getRequest.build().execute(new FaceGroupCallback());
    }

    /**
     * This rebuilds the uid lists from the face table and the local records, then calls
     * updateLocalFaceGroupData. The lists live on the singleton and are reused on every call, so
     * they are cleared first; otherwise uids from the previous device or run would pile up.
     */
    public void refreshLocalAlarmData() {
        ToastLog.logInfo(TAG, " refreshLocalAlarmData() start... ");
        // Both queries use the userId and deviceId from the last init; queryFaceRecordsOrNull may
        // give null, which the checks below treat like an empty list.
        faceTableRows = FaceGroupService.getInstance().queryByDevUser(userId, deviceId);
        localFaceRows = PirMessageService.getInstance().queryFaceRecordsOrNull(userId, deviceId);
        if (tableFaceUids != null) tableFaceUids.clear();
        if (dbFaceUids != null) dbFaceUids.clear();
        if (diffFaceUids != null) diffFaceUids.clear();
        if (validDbFaceUids != null) validDbFaceUids.clear();
        if (faceTableRows != null && faceTableRows.size() > 0) {
            ToastLog.logWarning(TAG, " ----------------人脸表数据整合 开始-------------- ");
            for (int i = 0; i < faceTableRows.size(); i++) {
                String faceUid = faceTableRows.get(i).getFaceUid();
                tableFaceUids.add(faceUid);
            }
            ToastLog.logWarning(TAG, " ----------------人脸表数据整合 结束-------------- ");
        } else {
            ToastLog.logWarning(TAG, " faceGroupListInfos is null... ");
        }

        if (localFaceRows != null && localFaceRows.size() > 0) {
            ToastLog.logWarning(TAG, " ----------------数据库人脸数据整理 开始-------------- ");
            for (int i = 0; i < localFaceRows.size(); i++) {
                String buddyInfoFaceUid = localFaceRows.get(i).getFaceUid();
                // Only uids accepted by StringUtils.isNotBlank go into validDbFaceUids. The raw localFaceRows keep
                // every row, including rejected uids.
                if (StringUtils.isNotBlank(buddyInfoFaceUid)) {
                    validDbFaceUids.add(localFaceRows.get(i).getFaceUid());
                }
            }
            ToastLog.logWarning(TAG, " ----------------数据库人脸数据整理 结束-------------- ");

            if (validDbFaceUids != null && validDbFaceUids.size() > 0) {
                ToastLog.logWarning(TAG, " 去除数据库人脸数据重复数据 开始 ");
                List distinctFaceUids = DeviceToolsHelper.removeDuplicates(validDbFaceUids);
                ToastLog.logWarning(TAG, " 去除数据库人脸数据重复数据 结束 ");
                if (distinctFaceUids != null && distinctFaceUids.size() > 0) {
                    ToastLog.logWarning(TAG, " 去除数据库人脸数据重复数据 不为空 ");
                    // Keeps only entries that are non-blank and not the literal text "null", which
                    // isNotBlank alone would accept.
                    for (int m = 0; m < distinctFaceUids.size(); m++) {
                        if (StringUtils.isNotBlank((String) distinctFaceUids.get(m)) && !((String) distinctFaceUids.get(m)).equals("null")) {
                            dbFaceUids.add((String) distinctFaceUids.get(m));
                        }
                    }
                } else {
                    ToastLog.logWarning(TAG, " 去除数据库人脸数据重复数据 为空 ");
                }
            } else {
                // If no record has a usable uid, localFaceRows is emptied.
                // updateLocalFaceGroupData then resets nothing, whether or not the face table has
                // rows.
                if (localFaceRows != null) localFaceRows.clear();
                ToastLog.logWarning(TAG, " buddyInfoListInfos is clear nullBuddyInfoFaceUid is null... ");
            }
            ToastLog.logWarning(TAG, " ----------------buddyInfoListInfos 结束-------------- ");
        } else {
            ToastLog.logWarning(TAG, " buddyInfoListInfos is null... ");
        }

        // 获得两个集合的差异
        if ((tableFaceUids != null && tableFaceUids.size() > 0) && (dbFaceUids != null && dbFaceUids.size() > 0)) {
            ToastLog.logWarning(TAG, " 开始比对人脸表和数据库人脸数据 ");
            // diffFaceUids now refers to whatever list getNewItems returns, not the list cleared
            // earlier.
            diffFaceUids = DeviceToolsHelper.getNewItems(tableFaceUids, dbFaceUids);
        }
        // 差异存在
        if (diffFaceUids != null && diffFaceUids.size() > 0) {
            ToastLog.logWarning(TAG, " 差异的人脸数据 开始 ");
            for (String item : (List<String>) diffFaceUids) {
                ToastLog.logWarning(TAG, " diffGroupFaceDatum: ", item);
            }
            ToastLog.logWarning(TAG, " 差异的人脸数据 结束 ");
        } else {
            ToastLog.logWarning(TAG, " diffGroupFaceData is null... ");
        }

        // 更新
        updateLocalFaceGroupData();
    }

    /**
     * For each distinct non-null uid in the local records, scans the face table for a row with the
     * same uid. A match copies that row's normalised name onto the records and visitor data, and
     * no match resets the records for that uid. With no table rows at all, every local record is
     * reset by its raw uid.
     */
    public void updateLocalFaceGroupData() {
        ToastLog.logInfo(TAG, " updateLocalFaceGroupData() start... ");

        if (faceTableRows != null && faceTableRows.size() > 0) {
            ToastLog.logInfo(TAG, " updateLocalFaceGroupData() 有人脸表数据 ");

            if (localFaceRows != null && localFaceRows.size() > 0) {
                // Unlike validDbFaceUids, this set keeps blank uids as long as they are not null,
                // so blank-uid records are reset because no table row can match them.
                if (uniqueFaceUids != null) uniqueFaceUids.clear();
                else uniqueFaceUids = new HashSet();

                for (int i = 0; i < localFaceRows.size(); i++) {
                    String buddyInfoFaceUid = localFaceRows.get(i).getFaceUid();
                    if (buddyInfoFaceUid != null) {
                        uniqueFaceUids.add(buddyInfoFaceUid);
                    }
                }

                String[] buddyInfoFaceUidsTemp = (String[]) uniqueFaceUids.toArray(new String[uniqueFaceUids.size()]);
                if (buddyInfoFaceUidsTemp != null && buddyInfoFaceUidsTemp.length > 0) {
                    // 初始化
                    String faceUid = null;
                    String faceName = "";
                    String groupID = "";

                    // This is a nested scan, so the work grows with the number of local uids times
                    // the number of table rows.
                    for (int m = 0; m < buddyInfoFaceUidsTemp.length; m++) {
                        boolean exist = false;
                        for (int n = 0; n < faceTableRows.size(); n++) {
                            // The name is normalised for every row scanned, not only the match.
                            // After the break, faceUid and faceName keep the matching row's
                            // values; on a miss they hold the last row's, which the reset branch
                            // does not read.
                            faceUid = faceTableRows.get(n).getFaceUid();
                            faceName = faceTableRows.get(n).getFaceName();
                            if (StringUtils.isNotBlank(faceName) && !faceName.equals("null")) {
                                // A plain name gets group and suffix fields: "Tom" with group "3"
                                // becomes "3^Tom^1", and with a blank group it becomes "^Tom^1".
                                if (faceName.indexOf("^") == -1) {
                                    groupID = DeviceToolsHelper.getFamilyNickNum(context, faceName);
                                    if (StringUtils.isNotBlank(groupID)) {
                                        faceName = groupID + "^" + faceName + "^1";
                                    } else {
                                        faceName = "^" + faceName + "^1";
                                    }
                                } else {
                                    // A name that already contains "^" only gets a group prefix
                                    // when its first part is blank; the blank part is replaced.
                                    // For example, "^Tom^1" with group "3" becomes "3^Tom^1".
                                    String first = DeviceToolsHelper.getFaceNamePart(faceName, 0);
                                    String second = DeviceToolsHelper.getFaceNamePart(faceName, 1);
                                    if ((first.equals(" ") || TextUtils.isEmpty(first.trim())) && StringUtils.isNotBlank(second)) {
                                        String alarmGroupID = DeviceToolsHelper.getFamilyNickNum(context, second);
                                        if (StringUtils.isNotBlank(alarmGroupID)) {
                                            faceName = alarmGroupID + "^" + faceName.substring(faceName.indexOf("^") + 1);
                                        }
                                    }
                                }
                            }
                            if (StringUtils.isNotBlank(faceName)) {
                                ToastLog.logDebug(TAG, " alarm-->new-old->face_name: ", faceName);
                                // Collapses doubled separators left to right, for example
                                // "3^^Tom^1" becomes "3^Tom^1".
                                faceName = faceName.replace("^^", "^");
                                ToastLog.logDebug(TAG, " alarm-->new-->face_name: ", faceName);
                            }

                            // 判断是否存在
                            if (StringUtils.isNotBlank(faceUid)) {
                                ToastLog.logDebug(TAG, " face_uid is not null... ");
                                String buddyInfoFaceUid = buddyInfoFaceUidsTemp[m];
                                if (faceUid.equals(buddyInfoFaceUid)) {
                                    ToastLog.logDebug(TAG, " 存在 ");
                                    exist = true;
                                    // 保留匹配行的 faceUid 和 faceName
                                    break;
                                }
                            } else {
                                ToastLog.logDebug(TAG, " face_uid is null... ");
                            }
                        }
                        ToastLog.logDebug(TAG, " -------------------结束------------------ ");

                        // 处理数据操作
                        if (exist) {
                            ToastLog.logDebug(TAG, " 存在 ");
                            ToastLog.logDebug(TAG, " 把人脸表中的人脸数据更新到本地数据中 ");
                            // 更新指定数据
                            PirMessageService.getInstance().updatePirGroupDataByFaceUid(userId, deviceId, faceName, faceUid);
                            // 更新访客提示数据
                            VisitorRecordService.getInstance().updateFaceData(userId, deviceId, faceUid, faceName);
                        } else {
                            ToastLog.logDebug(TAG, " 不存在 ");
                            ToastLog.logDebug(TAG, " 把人脸表中没有人脸数据的本地数据置为空 ");
                            // 重置指定数据
                            PirMessageService.getInstance().updatePirStatusByFaceUid(userId, deviceId, buddyInfoFaceUidsTemp[m]);
                        }
                    }
                }
            } else {
                ToastLog.logInfo(TAG, " buddyInfoListInfos is null... ");
            }
        } else {
            ToastLog.logInfo(TAG, " updateLocalFaceGroupData() 没有人脸表数据，把本地所有人脸数据更新为空 ");
            // The raw rows are used here, so a uid shared by several records is reset once per
            // record, and blank or null uids are passed as they are.
            if (localFaceRows != null && localFaceRows.size() > 0) {
                for (int i = 0; i < localFaceRows.size(); i++) {
                    PirMessageService.getInstance().updatePirStatusByFaceUid(userId, deviceId, localFaceRows.get(i).getFaceUid());
                }
            } else ToastLog.logInfo(TAG, " updateLocalFaceGroupData() 本地所有人脸数据已经更新为空 ");
        }
    }

    /**
     * A null list leaves the stored face table untouched but still refreshes and notifies. A
     * non-null list first deletes every stored row for this user and device, so an empty list ends
     * with no table rows and the update then resets every local record.
     */
    public void handleFaceGroupList(FaceGroupList groupList) {
        if (groupList != null) {
            FaceGroupService.getInstance().deleteAllByDev(userId, deviceId);
            faceGroups = (groupList.getList());
            if (faceGroups != null && faceGroups.size() > 0) {
                for (int i = 0; i < faceGroups.size(); i++) {
                    // Each uid in a group becomes its own row carrying the group's face_name; a
                    // group named "Tom" with uids ["a","b"] yields two rows. Groups with null or
                    // empty uid lists add nothing.
                    List face_uid = ((FaceGroupList.ListBean) faceGroups.get(i)).getFace_uid();
                    String face_name = ((FaceGroupList.ListBean) faceGroups.get(i)).getFace_name();
                    if (face_uid != null && face_uid.size() > 0) {
                        for (int j = 0; j < face_uid.size(); j++) {
                            String data = (String) face_uid.get(j);
                            FaceGroupListInfo faceGroupListInfo = new FaceGroupListInfo();
                            faceGroupListInfo.setUserName(userId);
                            faceGroupListInfo.setDevId(deviceId);
                            faceGroupListInfo.setFaceUid(data);
                            faceGroupListInfo.setFaceName(face_name);
                            FaceGroupService.getInstance().insertFaceGroup(faceGroupListInfo);
                        }
                    }
                }
                ToastLog.logInfo("test_face_data_loading:", " 人脸分组列表数据插入完成... ");
            }
        }

        // 发送全局刷新的消息
        refreshLocalAlarmData();
        // The handler is told only after the refresh and update finish, and only when init
        // supplied one; the message code depends on isActiveAcquirement.
        if (handler != null) {
            ToastLog.logInfo("test_face_data_loading22:", " 所有人脸数据更新完成，通知停止等待提示... ");
            ToastLog.logInfo("test_face_data_loading22:", " isActiveAcquirement: ", isActiveAcquirement);
            if (isActiveAcquirement) {
                ToastLog.logInfo("test_face_data_loading:", " 百度主动刷新... ");
                handler.sendEmptyMessage(146);
            } else {
                ToastLog.logInfo("test_face_data_loading:", " 百度自动刷新... ");
                handler.sendEmptyMessage(1005);
            }
        }
    }

    public class FaceGroupCallback extends StringCallback {
        /**
         * Captured when init constructs the callback, right after the increment.
         */
        private final int requestNo = requestSeq;

        @Override
        public void onError(Call call, Exception e, int id) {
            // Errors are only logged; no handler message is sent and the stored data is left as it
            // was.
            ToastLog.logInfo(TAG, " FaceGroupListStringCallback error data: ", e);
        }

        @Override
        public void onResponse(String response, int id) {
            parseResponse(response, id);
        }

        public void parseResponse(String donResult, int index) {
            // Blank responses are ignored. A missing code throws JSONException, which is caught
            // below, and any code other than 0 is dropped without a message.
            if (StringUtils.isNotBlank(donResult)) {
                ToastLog.logInfo("test_face_data_loading:", " 获得人脸分组列表数据: ", donResult);
                JSONObject dobj;
                try {
                    dobj = new JSONObject(donResult);
                    int code = dobj.getInt("code");
                    if (code == 0) {
                        final Gson gson = new Gson();
                        // The body is parsed twice: once as a JSONObject to read the code, then by
                        // Gson into FaceGroupList.
                        final FaceGroupList groupList = gson.fromJson(donResult, FaceGroupList.class);
                        // The database work is moved off the callback thread. One shared
                        // single-thread executor runs the responses one after another.
                        ExecutorService fixedThreadPool = faceDataExecutor;
                        fixedThreadPool.submit(new Runnable() {
                            @Override
                            public void run() {
                                // Checked when the task runs, not when the response arrives, so a
                                // response queued behind a newer init is still dropped. For
                                // example, after two inits requestSeq is 2, and the first
                                // callback's task sees requestNo 1 and returns.
                                if (requestNo != requestSeq) {
                                    return;
                                }
                                ToastLog.logInfo("test_face_data_loading:", " 获得人脸分组列表数据，开始更新本地数据... ");
                                handleFaceGroupList(groupList);
                            }
                        });
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }
}
