/*
 * Configs live only in a static in-memory map keyed by device id, so they are lost when the
 * process ends; the SDK reads and writes them on the device itself.
 */
package com.manager.device.config;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lib.sdk.bean.AlarmInfoBean;
import com.lib.sdk.bean.CameraParamBean;
import com.lib.sdk.bean.DetectTrackBean;
import com.lib.sdk.bean.DevVolumeBean;
import com.lib.sdk.bean.FbExtraStateCtrlBean;
import com.lib.sdk.bean.HandleConfigData;
import com.lib.sdk.bean.HumanDetectionBean;
import com.lib.sdk.bean.NetworkPmsBean;
import com.lib.sdk.bean.OPOneKeyMaskVideoBean;
import com.lib.sdk.bean.RecordParamBean;
import com.lib.sdk.bean.SimplifyEncodeBean;
import com.lib.sdk.bean.StorageInfoBean;
import com.lib.sdk.bean.SystemInfoBean;
import com.lib.sdk.bean.TimeZoneBean;
import com.lib.sdk.bean.VideoWidgetBean;
import com.manager.db.DevDataCenter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Stand-in for the camera SDK's device config manager, which is not served. It stands in for the
 * device's side too: each device keeps its configs (JSON by full name, "Name.[channel]"), starting
 * from the beans' defaults; a get answers the stored config, a set stores it, "OPStorageManager"
 * formats the card, "OPMachine" and other commands are carried out at once. Answers come on the
 * main thread: 5128 get, 5129 set, 5130 command; a device that is not bound to the account
 * answers -604002. Configs listed in BEANS come as beans, the others as their JSON text.
 */
public class DevConfigManager {
    public static final int GET_CONFIG = 5128;
    public static final int SET_CONFIG = 5129;
    public static final int DEV_CMD = 5130;
    private static final Map<String, Class<?>> BEANS = new HashMap<>();
    private static final Map<String, Class<?>> JSON_ONLY = new HashMap<>();
    private static final Map<String, Map<String, Object>> store = new HashMap<>();
    private static final long started = System.currentTimeMillis();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    static {
        BEANS.put("Detect.MotionDetect", AlarmInfoBean.class);
        BEANS.put("NetWork.PMS", NetworkPmsBean.class);
        BEANS.put("Detect.DetectTrack", DetectTrackBean.class);
        BEANS.put("General.OneKeyMaskVideo", OPOneKeyMaskVideoBean.class);
        BEANS.put("System.TimeZone", TimeZoneBean.class);
        BEANS.put("Record", RecordParamBean.class);
        BEANS.put("Simplify.Encode", SimplifyEncodeBean.class);
        BEANS.put("Camera.Param", CameraParamBean.class);
        BEANS.put("fVideo.Volume", DevVolumeBean.class);
        JSON_ONLY.put("AVEnc.VideoWidget", VideoWidgetBean.class);
        JSON_ONLY.put("Detect.HumanDetection", HumanDetectionBean.class);
        JSON_ONLY.put("FbExtraStateCtrl", FbExtraStateCtrlBean.class);
    }

    private final String devId;

    private DevConfigManager(String devId) {
        this.devId = devId;
    }

    public static DevConfigManager create(String devId) {
        return new DevConfigManager(devId);
    }

    private Map<String, Object> configs() {
        synchronized (store) {
            Map<String, Object> map = store.get(devId);
            if (map == null) {
                map = new HashMap<>();
                store.put(devId, map);
            }
            return map;
        }
    }

    /** The device's value of a config: stored, else its default or its current state. */
    private Object value(String name, String fullName) {
        Object stored = configs().get(fullName);
        if (stored == null && fullName.endsWith(".[0]")) {
            stored = configs().get(name); // the whole config answers for its first channel
        }
        if (stored != null) {
            return stored;
        }
        if ("SystemInfo".equals(name)) {
            SystemInfoBean info = new SystemInfoBean();
            info.SerialNo = devId;
            // Hardware and firmware strings are fixed here, unlike the SDK, which reports the
            // device's own.
            info.HardWare = "stand-in";
            info.SoftWareVersion = "1.0.0";
            info.BuildTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(started));
            // Run time counts whole minutes since this class was loaded, written in hex, not the
            // device's uptime.
            info.DeviceRunTime = "0x" + Long.toHexString((System.currentTimeMillis() - started) / 60000);
            return JSON.toJSON(info);
        }
        if ("OPTimeQuery".equals(name)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        }
        if ("System.TimeZone".equals(name)) {
            TimeZoneBean zone = new TimeZoneBean();
            zone.timeMin = -TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
            return JSON.toJSON(zone);
        }
        if ("StorageInfo".equals(name)) {
            StorageInfoBean card = new StorageInfoBean();
            card.PartNumber = 1;
            StorageInfoBean.Partition p = new StorageInfoBean.Partition();
            p.IsCurrent = true;
            // Card size is a fixed value, and formatting only copies TotalSpace into RemainSpace.
            p.TotalSpace = "0x00007530";
            p.RemainSpace = "0x00007530";
            card.Partition.add(p);
            JSONArray cards = new JSONArray();
            cards.add(JSON.toJSON(card));
            configs().put(fullName, cards);
            return cards;
        }
        Class<?> cls = BEANS.containsKey(name) ? BEANS.get(name) : JSON_ONLY.get(name);
        try {
            return cls == null ? new JSONObject() : JSON.toJSON(cls.newInstance());
        } catch (ReflectiveOperationException e) {
            return new JSONObject();
        }
    }

    private boolean known() {
        return devId != null && DevDataCenter.getInstance().getDevInfo(devId) != null;
    }

    private void answer(final DevConfigInfo info, final int msgId, final Object result, final int error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (info.getListener() == null) {
                    return;
                }
                if (error == 0) {
                    info.getListener().onSuccess(devId, msgId, result);
                } else {
                    info.getListener().onFailed(devId, msgId, info.getJsonName(), error);
                }
            }
        });
    }

    public void getDevConfig(DevConfigInfo info) {
        if (!known()) {
            answer(info, GET_CONFIG, null, -604002);
            return;
        }
        String name = info.getJsonName();
        String fullName = HandleConfigData.getFullName(name, info.getChnId());
        Object value = value(name, fullName);
        Object result;
        if (BEANS.containsKey(name) && value instanceof JSONObject) {
            result = ((JSONObject) value).toJavaObject(BEANS.get(name));
        } else if ("StorageInfo".equals(name)) {
            result = ((JSONArray) value).toJavaList(StorageInfoBean.class);
        } else {
            JSONObject reply = new JSONObject(true);
            reply.put("Name", fullName);
            reply.put("Ret", 100);
            reply.put("SessionID", "0x08");
            reply.put(fullName, value);
            result = reply.toJSONString();
        }
        answer(info, GET_CONFIG, result, 0);
    }

    public void setDevConfig(DevConfigInfo info) {
        if (!known()) {
            answer(info, SET_CONFIG, null, -604002);
            return;
        }
        JSONObject data;
        try {
            data = JSON.parseObject(info.getJsonData());
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null || data.getString("Name") == null) {
            answer(info, SET_CONFIG, null, -11406);
            return;
        }
        String fullName = data.getString("Name");
        Object value = data.get(fullName);
        if ("OPStorageManager".equals(info.getJsonName())) {
            format(value instanceof JSONObject ? ((JSONObject) value).getIntValue("partNo") : -1);
        } else if (!"OPMachine".equals(info.getJsonName())) {
            configs().put(fullName, value);
            if (fullName.endsWith(".[0]")) {
                // a get of the whole config answers the first channel's
                configs().put(fullName.substring(0, fullName.length() - 4), value);
            }
        }
        answer(info, SET_CONFIG, info.getJsonData(), 0);
    }

    /** Clearing a partition frees all its space. */
    private void format(int partNo) {
        Object cards = value("StorageInfo", "StorageInfo");
        if (!(cards instanceof JSONArray)) {
            return;
        }
        int index = 0;
        for (Object card : (JSONArray) cards) {
            for (Object p : ((JSONObject) card).getJSONArray("Partition")) {
                if (partNo < 0 || index == partNo) {
                    ((JSONObject) p).put("RemainSpace", ((JSONObject) p).getString("TotalSpace"));
                }
                index++;
            }
        }
    }

    public void setDevCmd(DevConfigInfo info) {
        if (!known()) {
            answer(info, DEV_CMD, null, -604002);
            return;
        }
        String name = info.getJsonName();
        JSONObject reply = new JSONObject(true);
        reply.put("Name", name);
        reply.put("Ret", 100);
        reply.put("SessionID", "0x08");
        // A command only reads back the stored or default value under its name; nothing is
        // executed on a device.
        reply.put(name, value(name, HandleConfigData.getFullName(name, info.getChnId())));
        answer(info, DEV_CMD, reply.toJSONString(), 0);
    }

    /** Resets the device's configs to their defaults. */
    public static void reset(String devId) {
        synchronized (store) {
            store.remove(devId);
        }
    }
}
