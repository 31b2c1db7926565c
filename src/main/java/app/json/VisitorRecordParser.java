/*
 * Turns visitor or call history JSON into VisitorRecord objects for a user. parseVisitorRecord
 * checks one entry and looks the device up in the buddy table, then the smart-device table, to get
 * its name and nick. It builds the local image path from that name. parseVisitorRecordList applies
 * it to each entry of the body's list and skips entries it rejects.
 */
package app.json;

import android.content.Context;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import app.data.entity.SmartDevInfo;
import app.data.entity.VisitorRecord;

import app.db3.BuddyInfoService;
import app.db3.SmartDevInfoManager;

import app.doorbell.util.DoorbellUtils;
import app.log.ToastLog;
import app.util.EmptyChecker;

public abstract class VisitorRecordParser {
    /**
     * Returns null rather than throwing when the entry is empty, has no fid, has neither bid nor
     * from, has neither time, or names a device found in neither table. The fid check runs before
     * any lookup, so entries without one cost no query.
     */
    public static VisitorRecord parseVisitorRecord(Context context, JSONObject visitorRecordJsonObject, String userName) {
        VisitorRecord visitorRecord = null;
        if (EmptyChecker.isEmpty(visitorRecordJsonObject)) {
            return visitorRecord;
        }
        int type = 0;

        String bid = visitorRecordJsonObject.optString("bid", null);
        String from = visitorRecordJsonObject.optString("from", null);
        // A missing or JSON null ringtime or filetime is kept as null so that it counts as blank
        // and the fileTime fallback below can run.
        String ringTime = visitorRecordJsonObject.isNull("ringtime") ? null : String.valueOf(visitorRecordJsonObject.optLong("ringtime", 0));
        String fileTime = visitorRecordJsonObject.isNull("filetime") ? null : String.valueOf(visitorRecordJsonObject.optLong("filetime", 0));
        String fid = visitorRecordJsonObject.optString("fid", null);
        int hasPreview = visitorRecordJsonObject.optInt("has_preview", 0);
        int opType = visitorRecordJsonObject.optInt("op_type", 0);
        String serviceContext = visitorRecordJsonObject.optString("context");
        String faceUid = visitorRecordJsonObject.optString("face_uid", "");
        String faceName = visitorRecordJsonObject.optString("face_name", "");
        int faceScore = visitorRecordJsonObject.optInt("face_score", 0);

        // pageSize comes from has_path and is 0 when that key is missing or JSON null.
        int pageSize = visitorRecordJsonObject.isNull("has_path") ? 0 : visitorRecordJsonObject.optInt("has_path");

        if (StringUtils.isBlank(fid)) {
            ToastLog.logDebug("Json_VisitorRecordInfo", "get CallHistory error, not found fid");
            return visitorRecord;
        }


        String nick = null;
        // When bid is blank, the sender in from is used as the device id instead.
        if (StringUtils.isBlank(bid)) {
            ToastLog.logDebug("Json_VisitorRecordInfo", "get CallHistory error, not found deviceId");
            if (StringUtils.isBlank(from)) {
                return visitorRecord;
            }
            bid = from;
        }

        // A non-numeric ringtime reads as "0", which is not blank, so the fileTime fallback runs
        // only for a missing or null ringtime. For example {"filetime":1234} with no ringtime
        // gives ringTime "1234".
        if (StringUtils.isBlank(ringTime)) {
            ToastLog.logDebug("Json_VisitorRecordInfo", "get CallHistory error, not found time");
            if (StringUtils.isBlank(fileTime)) {
                ToastLog.logDebug("Json_VisitorRecordInfo", "get CallHistory error, not found fileTime");
                return visitorRecord;
            } else {
                ToastLog.logDebug("Json_VisitorRecordInfo", " fileTime：", fileTime);
                ringTime = fileTime;
            }

        }

        // A buddy match wins and leaves type 0. Only when no buddy is found is the smart-device
        // table checked, and a hit there sets type 1. A blank name from either source rejects the
        // entry, since the image directory depends on it.
        String nameTemp = null;
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, userName);
        if (buddyInfo != null) {
            nameTemp = buddyInfo.getName();
            nick = buddyInfo.getNick();
        } else {
            SmartDevInfo smartDevInfo = SmartDevInfoManager.getInstance().queryByNameAndSid(userName, bid);
            if (smartDevInfo != null) {
                nameTemp = smartDevInfo.getName();
                nick = smartDevInfo.getNick();
                type = 1;
            }
        }

        if (StringUtils.isBlank(nameTemp)) {
            ToastLog.logDebug("Json_VisitorRecordInfo", "get CallHistory error, not found nameTemp");
            return visitorRecord;
        }

        String dir = DoorbellUtils.getDeviceImageDir(context, nameTemp, userName);

        // StringUtils.join on an array concatenates with no separator, so dir "/d/" and fid "f1"
        // give "/d/f1.jpge".
        String filePath = StringUtils.join(new String[]{dir, fid, ".jpge"});

        visitorRecord = new VisitorRecord();
        visitorRecord.setDevNick(nick);
        visitorRecord.setRingTime(ringTime);
        visitorRecord.setPath(filePath);
        visitorRecord.setFid(fid);
        visitorRecord.setBid(bid);
        visitorRecord.setHasPreview(hasPreview);
        visitorRecord.setType(type);
        visitorRecord.setOpType(opType);
        visitorRecord.setPageSize(pageSize);
        visitorRecord.setUserName(userName);
        visitorRecord.setFaceUid(faceUid);
        visitorRecord.setFaceName(faceName);
        visitorRecord.setFaceScore(faceScore);
        visitorRecord.setServiceContext(serviceContext);
        return visitorRecord;
    }

    /**
     * Every kept record has its serviceContext replaced by the body-level context, overriding the
     * value parseVisitorRecord read from the entry. A missing or empty list, or entries that are
     * not objects, produce no records. The result may be empty but is never null.
     */
    public static ArrayList parseVisitorRecordList(Context context, JSONObject bodyJsonObject, String userName) {
        ArrayList visitorRecordList = new ArrayList();
        String context_ = bodyJsonObject.optString("context");
        JSONArray visitorJsonList = bodyJsonObject.optJSONArray("list");
        if (visitorJsonList != null && visitorJsonList.length() > 0) {
            for (int i = 0; i < visitorJsonList.length(); i++) {
                JSONObject o = visitorJsonList.optJSONObject(i);
                if (o != null) {
                    VisitorRecord record = parseVisitorRecord(context, o, userName);
                    // invalid records come back as null and are skipped
                    if (record != null) {
                        record.setServiceContext(context_);
                        visitorRecordList.add(record);
                    }
                }
            }
        }
        return visitorRecordList;
    }
}
