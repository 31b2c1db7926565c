/*
 * Parses a server object of ad and service arrays and stores each one for a user. Most arrays go
 * through CommonObjectDataManager; the face-service keys are kept in SecurePrefs instead.
 * addCommonObjectData routes every array through updateData with a fixed type code. Type 5 arrays
 * go on to updateServiceInfoList, which writes every element and posts event 210. The SecurePrefs
 * instance is a lazily created static shared by these methods.
 */
package app.json;

import android.content.Context;
import android.os.Handler;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import app.db3.CommonObjectDataManager;
import app.event.EventMessage;
import app.log.ToastLog;
import app.storage.SecurePrefs;
import app.util.AppHolder;

/**
 * Class: CommonObjectData
 * <p>
 * Description: 通用类型数据解析
 */
public abstract class CommonObjectData {

    /**
     * Created from the application context on first use by whichever of addCommonObjectData or
     * updateData runs first, and reused afterwards.
     */
    private static SecurePrefs dbHelper;

    /**
     * Stores each ad or service array under its numeric type. A missing or empty array resets that
     * type's close status through updateData. After one second, event 160 is posted so listeners
     * read the stored data.
     */
    public static void addCommonObjectData(String userName, JSONObject object) {
        // A blank user name or a null object returns before any storage is touched, and no event
        // is posted.
        if (!StringUtils.isNotBlank(userName) || object == null) {
            ToastLog.logDebug("Json_CommonObjectDataInfo", " addCommonObjectDataInfo() userName or object is null... ");
            return;
        }
        if (dbHelper == null) {
            Context context = AppHolder.getAppContext();
            dbHelper = new SecurePrefs(context);
        }

        //ad_unbind
        updateData(object.optJSONArray("ad_unbind"), userName, 2);


        //Store 入口数据
        //BADGE_STORE
        updateData(object.optJSONArray("badge_store"), userName, 3);

        //社区弹窗数据
        updateData(object.optJSONArray("ad_community"), userName, 0);

        //侧边栏数据
        updateData(object.optJSONArray("ad_sidebar"), userName, 1);

        //优化服务弹窗数据
        updateData(object.optJSONArray("optimizing_service"), userName, 5);


        //人脸识别服务弹窗数据
        updateData(object.optJSONArray("face_service_info"), userName, 9);
        //人脸识别服务广告位
        updateData(object.optJSONArray("face_payed_service_info"), userName, 10);

        // new Handler() binds to the calling thread's Looper, so this method must run on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(160));
            }
        }, 1000L);

    }


    /**
     * Passes every element of the optimizing_service array to upsertByReserveInt under type 5,
     * with its fid, md5, controlLink and seq. Event 210 is posted once, after the loop.
     */
    private static void updateServiceInfoList(JSONArray optimizingServices, String userName) {

        for (int i = 0; i < optimizingServices.length(); i++) {
            JSONObject object = optimizingServices.optJSONObject(i);
            String serviceLink = object.optString("fid");
            String controlLink = object.optString("controlLink");
            String md5 = object.optString("md5");
            int sequence = object.optInt("seq");

            CommonObjectDataManager.getInstance().upsertByReserveInt(userName, 5, serviceLink, md5, controlLink, sequence);
        }

        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(210));
    }

    /**
     * For types other than 5, only the first element is read. A first element that is not an
     * object makes the method return without any write. A null or empty array instead resets the
     * close status to 0. Types 9 and 10 store only the first element's fid in SecurePrefs, under
     * the array's own key name.
     */
    public static void updateData(JSONArray array, String userName, int type) {

        if (array == null || array.length() <= 0) {
            CommonObjectDataManager.getInstance().updateCloseStatus(userName, type, 0);
            return;
        } else {
            JSONObject adUnbindObject = array.optJSONObject(0);
            if (adUnbindObject == null) {
                ToastLog.logDebug("Json_CommonObjectDataInfo", " updateData() adUnbindObject is null... ");
                return;
            }
            if (dbHelper == null) {
                Context context = AppHolder.getAppContext();
                dbHelper = new SecurePrefs(context);
            }

            String serviceLink = adUnbindObject.optString("fid");
            String controlLink = adUnbindObject.optString("controlLink");
            String md5 = adUnbindObject.optString("md5");

            if (type == 5) {//优化服务
                updateServiceInfoList(array, userName);
            } else if (type == 9) {
               dbHelper.putString("face_service_info", serviceLink);
            } else if (type == 10) {
                dbHelper.putString("face_payed_service_info", serviceLink);
            } else {
                CommonObjectDataManager.getInstance().updateMesTypeDataByMd5(userName, type, serviceLink, controlLink, md5);
            }
        }
    }
}
