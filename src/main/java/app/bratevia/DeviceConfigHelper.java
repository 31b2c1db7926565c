/*
 * Sends configuration reads, writes and commands to a device and routes the replies to two shared
 * listeners. Each request is a DevConfigInfo with a JSON name, channel and a 15000 timeout, passed
 * to a DevConfigManager. Writes carry a CmdConfigListener holding a caller-chosen config id. Reads
 * and commands carry a ResultListener. CmdConfigListener maps set outcomes to codes, mostly on
 * stateListener. ResultListener identifies the returned bean by its type or its Name field,
 * updates stored mask and motion-detection switches through BuddyInfoService, and reports to
 * resultListener. Both listeners must be set before a reply arrives.
 */
package app.bratevia;

import com.alibaba.fastjson.JSON;
import com.brivaro.doorbell.bean.c03.OPTimeQueryX;
import com.brivaro.doorbell.bean.c03.SystemInfoBeanX;
import com.google.gson.Gson;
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
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.db3.BuddyInfoService;
import listener.ConfigCallback;
import listener.ConfigResultListener;
import app.log.ToastLog;
import app.util.AppHolder;

public class DeviceConfigHelper {

    /**
     * Lazily created shared instance; volatile so the double-checked creation in getInstance
     * publishes a fully built object to other threads.
     */
    private static volatile DeviceConfigHelper instance;

    /**
     * Checks once without the lock for the fast path, then again inside it, so two racing first
     * calls still create only one helper.
     */
    public static DeviceConfigHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceConfigHelper.class) {
                if (instance == null) {
                    instance = new DeviceConfigHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Overwritten by every request method, so it only ever holds the device of the most recent
     * call, not the device a pending reply belongs to.
     */
    private String devId;
    /**
     * Receives read results and read failures, plus some set failures from CmdConfigListener; it
     * is dereferenced without a null check, so it must be set before any reply arrives.
     */
    private ConfigResultListener resultListener;
    /**
     * Receives set successes and most set failures; it is also dereferenced without a null check
     * inside CmdConfigListener.
     */
    private ConfigCallback stateListener;

    /**
     * Returns the shared instance rather than this, so chained calls always continue on the
     * singleton.
     */
    public DeviceConfigHelper setResultListener(ConfigResultListener viewListener) {
        this.resultListener = viewListener;
        return instance;
    }

    public DeviceConfigHelper setStateListener(ConfigCallback viewListener) {
        this.stateListener = viewListener;
        return instance;
    }

    /**
     * Reply handler for write requests; the configId given at creation, not the reply itself,
     * decides which code the listeners receive.
     */
    public class CmdConfigListener implements DeviceManager.OnDevManagerListener {
        private final int configId;

        public CmdConfigListener(int configId) {
            this.configId = configId;
        }

        /**
         * Config ids 1 and 4 both report 1, 29 reports 29, ids 5 to 9 and 11 to 14 report their
         * own value, and 15 and 16 report their JSON names. Any other id, such as the 30 used for
         * the automatic watermark write-back, produces no callback at all.
         */
        @Override
        public void onSuccess(String id, int msgId, Object object) {
            // 设置成功
            if (configId == 1 || configId == 4) {
                stateListener.onSetSuccess(1);
            } else if (configId == 29) {
                stateListener.onSetSuccess(29);
            } else {
                switch (configId) {
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 12:
                    case 13:
                    case 14: {
                        stateListener.onSetSuccess(configId);
                        break;
                    }
                    case 15: { // 一键遮罩
                        stateListener.onSetSuccess("General.OneKeyMaskVideo");
                        break;
                    }
                    case 16: {
                        stateListener.onSetSuccess("Detect.DetectTrack");
                        break;
                    }
                }
            }
        }

        @Override
        public void onFailed(String id, int msgId, String jsonName, int errorCode) {
            // A blank name cannot be routed to any case, so it is only logged and no listener
            // hears of the failure.
            if (StringUtils.isBlank(jsonName)) {
                ToastLog.logDebug("XMGetOrSetDevSettings", " jsonName is null... ");
                return;
            }

            switch (jsonName) {
                // Motion-detect failures are split by configId: 1 and 5 keep their own code, and
                // every other id, including 4, is reported as 4.
                case "Detect.MotionDetect": {
                    switch (configId) {
                        case 1: {
                            stateListener.onSetFailed(1, errorCode);
                            break;
                        }
                        case 5: {
                            stateListener.onSetFailed(5, errorCode);
                            break;
                        }
                        default: {
                            stateListener.onSetFailed(4, errorCode);
                            break;
                        }
                    }
                    break;
                }
                case "Simplify.Encode": {
                    resultListener.onGetFailed(8, errorCode);
                    break;
                }
                case "Record": {
                    resultListener.onGetFailed(29, errorCode);
                    break;
                }
                case "fVideo.Volume": {
                    resultListener.onGetFailed(14, errorCode);
                    break;
                }
                // Both codes go to resultListener, not stateListener: configId 12 reports 12 and
                // any other id reports 11.
                case "Camera.Param": {
                    if (configId == 12) {
                        resultListener.onGetFailed(12, errorCode);
                    } else {
                        resultListener.onGetFailed(11, errorCode);
                    }
                    break;
                }
                // configId 13 reports 13, and every other id falls back to 16, the id that
                // setDetectTrackConfig always uses.
                case "Detect.DetectTrack": {
                    if (configId == 13) {
                        stateListener.onSetFailed(13, errorCode);
                    } else {
                        stateListener.onSetFailed(16, errorCode);
                    }
                    break;
                }
                case "General.OneKeyMaskVideo": { // 一键遮罩
                    stateListener.onSetFailed(15, errorCode);
                    break;
                }
                case "NetWork.PMS": {
                    stateListener.onSetFailed(6, errorCode);
                    break;
                }
                case "FbExtraStateCtrl": {
                    resultListener.onGetFailed(9, errorCode);
                    break;
                }
                case "Detect.HumanDetection": {
                    stateListener.onSetFailed(7, errorCode);
                    break;
                }
            }
        }
    }

    /**
     * configId picks the payload: 7 sends humanDetectionBean, 6 sends networkPmsBean, and any
     * other value sends alarmInfoBean as a motion-detect write. The two beans not chosen are
     * ignored and may be null.
     */
    public void setMotionDetectConfig(String devMac, int configId, AlarmInfoBean alarmInfoBean, NetworkPmsBean networkPmsBean, HumanDetectionBean humanDetectionBean) {
        devId = devMac;
        // Builds a fresh manager with DevConfigManager.create, unlike the generic methods below,
        // which look one up through DeviceManager and give up when none exists.
        DevConfigManager devConfigManager = DevConfigManager.create(devMac);
        DevConfigInfo devConfigInfo = DevConfigInfo.create(new CmdConfigListener(configId));
        devConfigInfo.setChnId(0);

        if (configId == 7) {
            devConfigInfo.setJsonName("Detect.HumanDetection");
            devConfigInfo.setJsonData(HandleConfigData.getSendData(HandleConfigData.getFullName("Detect.HumanDetection", 0), "0x08", humanDetectionBean));
        } else if (configId == 6) {
            devConfigInfo.setJsonName("NetWork.PMS");
            // Overrides the channel 0 set above with -1, and the payload uses the bare name rather
            // than getFullName, so this write is not tied to channel 0.
            devConfigInfo.setChnId(-1);
            devConfigInfo.setJsonData(HandleConfigData.getSendData("NetWork.PMS", "0x08", networkPmsBean));
        } else {
            devConfigInfo.setJsonName("Detect.MotionDetect");
            devConfigInfo.setJsonData(HandleConfigData.getSendData(HandleConfigData.getFullName("Detect.MotionDetect", 0), "0x08", alarmInfoBean));
        }

        devConfigInfo.setTimeOut(15000);
        devConfigManager.setDevConfig(devConfigInfo);
    }

    /**
     * Always reports under config id 16, which onSuccess turns into the name "Detect.DetectTrack"
     * and onFailed turns into code 16.
     */
    public void setDetectTrackConfig(String devMac, DetectTrackBean detectTrackBean) {
        devId = devMac;
        DevConfigManager devConfigManager = DevConfigManager.create(devMac);
        DevConfigInfo devConfigInfo = DevConfigInfo.create(new CmdConfigListener(16));
        devConfigInfo.setJsonName("Detect.DetectTrack");
        devConfigInfo.setJsonData(HandleConfigData.getSendData(HandleConfigData.getFullName("Detect.DetectTrack", -1), "0x08", detectTrackBean));
        // Uses channel -1, matching the -1 passed to getFullName two lines earlier.
        devConfigInfo.setChnId(-1);
        devConfigInfo.setTimeOut(15000);

        devConfigManager.setDevConfig(devConfigInfo);
    }

    /**
     * Config id 15 makes success report "General.OneKeyMaskVideo" and failure report 15 on
     * stateListener.
     */
    public void setOneKeyMaskVideoConfig(String devMac, OPOneKeyMaskVideoBean oneKeyMaskVideoBean) {
        devId = devMac;
        DevConfigManager devConfigManager = DevConfigManager.create(devMac);
        DevConfigInfo devConfigInfo = DevConfigInfo.create(new CmdConfigListener(15)); // 一键遮罩
        devConfigInfo.setJsonName("General.OneKeyMaskVideo");
        devConfigInfo.setJsonData(HandleConfigData.getSendData(HandleConfigData.getFullName("General.OneKeyMaskVideo", 0), "0x08", oneKeyMaskVideoBean));
        devConfigInfo.setChnId(0);
        devConfigInfo.setTimeOut(15000);

        devConfigManager.setDevConfig(devConfigInfo);
    }

    /**
     * 获取或设置视频水印配置
     *
     * @param configMain true 获取当前值，false 设置为 videoWidgetBean
     */
    public void setVideoWidgetConfig(String devMac, int configId, boolean configMain, VideoWidgetBean videoWidgetBean) {
        devId = devMac;
        // Uses the manager DeviceManager already holds for this device; if there is none, nothing
        // is sent and no listener is told.
        DevConfigManager devConfigManager = DeviceManager.getInstance().getDevConfigManager(devMac);
        if (devConfigManager != null) {
            DevConfigInfo devConfigInfo;

            // A read needs no payload, so only the write path serializes videoWidgetBean, which
            // may be null when configMain is true.
            if (configMain) {
                devConfigInfo = DevConfigInfo.create(new ResultListener()); // 获取当前值
            } else {
                devConfigInfo = DevConfigInfo.create(new CmdConfigListener(configId)); // 设置当前值
                devConfigInfo.setJsonData(HandleConfigData.getSendData(HandleConfigData.getFullName("AVEnc.VideoWidget", 0), "0x08", videoWidgetBean));
            }
            devConfigInfo.setJsonName("AVEnc.VideoWidget"); // VideoWidget 水印
            devConfigInfo.setChnId(0);
            devConfigInfo.setTimeOut(15000);

            // The same flag that picked the listener also picks the call, so a read always pairs
            // with ResultListener and a write always pairs with CmdConfigListener.
            if (configMain) {
                devConfigManager.getDevConfig(devConfigInfo);
            } else {
                devConfigManager.setDevConfig(devConfigInfo);
            }
        } else {
            ToastLog.logDebug("XMGetOrSetDevSettings", " onUpdateDevState() 获取设备单个设置状态为空 devConfigInfo is null... ");
        }
    }

    /**
     * 设置 设备 命令
     */
    public void sendDevCmd(String topic, String jsonName, int chnId, int cmdId) {
        this.devId = topic;

        // A missing manager ends in a debug log only, with no listener callback, so callers
        // waiting on a reply get none.
        DevConfigManager devConfigManager = DeviceManager.getInstance().getDevConfigManager(topic);

        if (devConfigManager != null) {
            // Command replies go through ResultListener, so their outcome is routed by bean type
            // or Name just like a read.
            DevConfigInfo devConfigInfo = DevConfigInfo.create(new ResultListener());

            devConfigInfo.setCmdId(cmdId);
            devConfigInfo.setJsonName(jsonName);
            devConfigInfo.setChnId(chnId);
            devConfigInfo.setTimeOut(15000);

            devConfigManager.setDevCmd(devConfigInfo);
        } else {
            ToastLog.logDebug("XMGetOrSetDevSettings", " onUpdateDevState() 获取设备单个设置状态为空 devConfigInfo is null... ");
        }
    }

    /**
     * 获取 设备 配置 信息
     */
    public void getDevConfig(String topic, String jsonName, int chnId) {
        this.devId = topic;
        // Any reply arrives in ResultListener.onSuccess, and a failure arrives in onFailed keyed
        // by jsonName.
        DevConfigManager devConfigManager = DeviceManager.getInstance().getDevConfigManager(topic);

        if (devConfigManager != null) {
            DevConfigInfo devConfigInfo = DevConfigInfo.create(new ResultListener());

            devConfigInfo.setJsonName(jsonName);
            devConfigInfo.setChnId(chnId);
            devConfigInfo.setTimeOut(15000);

            devConfigManager.getDevConfig(devConfigInfo);
        } else {
            ToastLog.logDebug("XMGetOrSetDevSettings", " onUpdateDevState() 获取设备单个设置状态为空 devConfigInfo is null... ");
        }
    }

    /**
     * jsonName must not be null because equals is called on it. configId only controls which
     * CmdConfigListener code the result produces.
     */
    public void setDevConfig(String topic, String jsonName, int configId, int channelId, Object obj) {
        this.devId = topic;
        DevConfigManager devConfigManager = DeviceManager.getInstance().getDevConfigManager(topic);

        if (devConfigManager != null) {
            DevConfigInfo devConfigInfo = DevConfigInfo.create(new CmdConfigListener(configId)); // 设置当前值

            devConfigInfo.setJsonName(jsonName);
            // FbExtraStateCtrl is serialized under its plain name, while every other name goes
            // through getFullName with channelId. Any new name that needs the plain form must be
            // added to this check.
            if (jsonName.equals("FbExtraStateCtrl")) {
                devConfigInfo.setJsonData(HandleConfigData.getSendData(jsonName, "0x08", obj));
            } else {
                devConfigInfo.setJsonData(HandleConfigData.getSendData(HandleConfigData.getFullName(jsonName, channelId), "0x08", obj));
            }
            devConfigInfo.setChnId(channelId);
            devConfigInfo.setTimeOut(15000);

            devConfigManager.setDevConfig(devConfigInfo);
        } else {
            ToastLog.logDebug("XMGetOrSetDevSettings", " onUpdateDevState() 获取设备单个设置状态为空 devConfigInfo is null... ");
        }
    }

    /**
     * Reply handler for reads and commands. Typed SDK beans are handled first in onSuccess, and
     * anything else is parsed from JSON and dispatched on its Name field.
     */
    public class ResultListener implements DeviceManager.OnDevManagerListener {

        @Override
        public void onSuccess(String id, int msgId, Object object) {
            // A null result is only logged, so resultListener gets neither success nor failure.
            if (object == null) {
                ToastLog.logDebug("XMGetOrSetDevSettings", " 获取某一个能力失败 result is null... ");
                return;
            }

            // The instanceof chain is checked in order, and the first matching type wins. A
            // SystemInfoBean is deliberately dropped here, while system info that arrives as raw
            // JSON is handled in the Name switch below.
            if (object instanceof AlarmInfoBean) {
                AlarmInfoBean alarmInfoBean = ((AlarmInfoBean) object);

                // 更新 移动侦测 布防开关
                BuddyInfoService.getInstance().updateC03DevPirStatus(alarmInfoBean.Enable, id, AppHolder.getDoorBellService().getUserName());
                resultListener.onGetSuccess(alarmInfoBean);
            } else if (object instanceof NetworkPmsBean) {
                NetworkPmsBean alarmInfoBean = ((NetworkPmsBean) object);
                String xmJsonOut = JSON.toJSONString(object);

                resultListener.onGetSuccess(alarmInfoBean);
            } else if (object instanceof SystemInfoBean) {
                // SystemInfoBean 不做处理
            } else if (object instanceof StorageInfoBean) {
                StorageInfoBean alarmInfoBean = ((StorageInfoBean) object);

                String xmJsonOut = JSON.toJSONString(object);

                resultListener.onGetSuccess(alarmInfoBean);
            } else if (object instanceof DetectTrackBean) {
                DetectTrackBean alarmInfoBean = ((DetectTrackBean) object);

                resultListener.onGetSuccess(alarmInfoBean);
            } else if (object instanceof OPOneKeyMaskVideoBean) {
                OPOneKeyMaskVideoBean bean = ((OPOneKeyMaskVideoBean) object);

                // 更新 隐私遮罩 开关
                BuddyInfoService.getInstance().updateMaskState(bean.isEnable(), id, AppHolder.getDoorBellService().getUserName());
                resultListener.onGetSuccess(bean);
            } else if (object instanceof TimeZoneBean) {
                TimeZoneBean alarmInfoBean = ((TimeZoneBean) object);

                String xmJsonOut = JSON.toJSONString(object);

                resultListener.onGetSuccess(alarmInfoBean);
            } else if (object instanceof RecordParamBean) {
                RecordParamBean alarmInfoBean = ((RecordParamBean) object);

                String xmJsonOut = JSON.toJSONString(object);

                resultListener.onGetSuccess(alarmInfoBean);
            } else if (object instanceof SimplifyEncodeBean) {
                SimplifyEncodeBean alarmInfoBean = ((SimplifyEncodeBean) object);

                String xmJsonOut = JSON.toJSONString(object);

                resultListener.onGetSuccess(alarmInfoBean);
            } else if (object instanceof CameraParamBean) {
                CameraParamBean alarmInfoBean = ((CameraParamBean) object);

                String xmJsonOut = JSON.toJSONString(object);

                resultListener.onGetSuccess(alarmInfoBean);
            } else if (object instanceof DevVolumeBean) {
                DevVolumeBean alarmInfoBean = ((DevVolumeBean) object);

                String xmJsonOut = JSON.toJSONString(object);

                resultListener.onGetSuccess(alarmInfoBean);
            } else {
                // Untyped replies are serialized with fastjson first, so the key checks below run
                // on JSON text even when the object is not a string.
                String xmJsonOut = JSON.toJSONString(object);

                if (StringUtils.isBlank(xmJsonOut)) {
                    ToastLog.logDebug("XMGetOrSetDevSettings", " 解析到 其它 对象为空 ");
                }
                HandleConfigData resultData = new HandleConfigData();
                // 解析 SimplifyEncodeBean
                if (xmJsonOut.contains("MainFormat") || xmJsonOut.contains("ExtraFormat") || xmJsonOut.contains("Simplify.Encode")) {
                    // Any reply whose JSON contains MainFormat, ExtraFormat or Simplify.Encode is
                    // read as an array, and only its first element is reported. An empty or null
                    // list, or a null first element, reports 8 with the fixed code -110.
                    List<SimplifyEncodeBean> list = JSON.parseArray(xmJsonOut, SimplifyEncodeBean.class);

                    if (list != null && list.size() > 0) {
                        SimplifyEncodeBean simplifyEncodeBean = list.get(0);

                        if (simplifyEncodeBean != null) {
                            String json = JSON.toJSONString(simplifyEncodeBean);
                            resultListener.onGetSuccess(simplifyEncodeBean);
                        } else {
                            resultListener.onGetFailed(8, -110);
                        }
                    } else {
                        resultListener.onGetFailed(8, -110);
                    }
                } else {
                    Gson gson = new Gson();

                    JSONObject jsonObject = null;
                    try {
                        // This branch parses object.toString() with org.json rather than the
                        // fastjson text above, so the object's toString must itself be the device
                        // JSON.
                        jsonObject = new JSONObject(object.toString());
                        String xmJson = jsonObject.optString("Name");

                        Object objTest = null;
                        // Names carry a channel suffix for per-channel configs, such as
                        // "AVEnc.VideoWidget.[0]", while global ones, such as
                        // "Detect.DetectTrack", do not. A Name matching no case produces no
                        // callback.
                        switch (xmJson) {
                            case "AVEnc.VideoWidget.[0]": {   // 水印
                                if (resultData.getDataObj(object.toString(), VideoWidgetBean.class)) {
                                    VideoWidgetBean encodeBean = (VideoWidgetBean) resultData.getObj();

                                    xmJsonOut = JSON.toJSONString(encodeBean);

                                    // 未开启编码叠加时，开启后写回设备
                                    if (!encodeBean.getChannelTitleAttribute().isEncodeBlend()) {
                                        // Example: a reply with encode blend false is switched to
                                        // true and sent back through setVideoWidgetConfig with
                                        // config id 30. That write's success is silent, and the
                                        // listener receives the already modified bean.
                                        encodeBean.getChannelTitleAttribute().setEncodeBlend(true);
                                        xmJsonOut = JSON.toJSONString(encodeBean);
                                        // This write-back also replaces devId with this reply's
                                        // id.
                                        setVideoWidgetConfig(id, 30, false, encodeBean);
                                    }

                                    resultListener.onGetSuccess(encodeBean);
                                } else {
                                    resultListener.onGetFailed(7, -110);
                                }

                                break;
                            }
                            case "OPTimeQuery": {
                                // Gson maps the whole reply onto OPTimeQueryX, and the wrapper is
                                // reported without being unwrapped.
                                objTest = gson.fromJson(object.toString(), OPTimeQueryX.class);
                                resultListener.onGetSuccess(objTest);
                                break;
                            }
                            case "Detect.HumanDetection.[0]": {
                                if (resultData.getDataObj(object.toString(), HumanDetectionBean.class)) {
                                    HumanDetectionBean alarmInfoBean = (HumanDetectionBean) resultData.getObj();

                                    resultListener.onGetSuccess(alarmInfoBean);
                                } else {
                                    resultListener.onGetFailed(7, -110);
                                }
                                break;
                            }

                            case "SystemInfo": {
                                // Only parsed here; the report happens after the switch, where the
                                // inner SystemInfoBean is taken out of the wrapper.
                                objTest = gson.fromJson(object.toString(), SystemInfoBeanX.class);
                                break;
                            }

                            case "Detect.DetectTrack": {
                                if (resultData.getDataObj(object.toString(), DetectTrackBean.class)) {
                                    DetectTrackBean detectTrackBean = (DetectTrackBean) resultData.getObj();

                                    resultListener.onGetSuccess(detectTrackBean);
                                } else {
                                    resultListener.onGetFailed(16, -110);
                                }
                                break;
                            }
                            case "FbExtraStateCtrl": {
                                if (resultData.getDataObj(object.toString(), FbExtraStateCtrlBean.class)) {
                                    FbExtraStateCtrlBean extraStateCtrlBean = (FbExtraStateCtrlBean) resultData.getObj();

                                    xmJsonOut = JSON.toJSONString(extraStateCtrlBean);

                                    resultListener.onGetSuccess(extraStateCtrlBean);
                                } else {
                                    // A failed FbExtraStateCtrl parse reports 7, the same code
                                    // used for human detection, not the 9 used in onFailed.
                                    resultListener.onGetFailed(7, -110);
                                }
                                break;
                            }
                            case "General.OneKeyMaskVideo.[0]": { // 一键 隐私
                                if (resultData.getDataObj(object.toString(), OPOneKeyMaskVideoBean.class)) {
                                    OPOneKeyMaskVideoBean extraStateCtrlBean = (OPOneKeyMaskVideoBean) resultData.getObj();

                                    // 更新 隐私遮罩 开关
                                    BuddyInfoService.getInstance().updateMaskState(extraStateCtrlBean.isEnable(), id, AppHolder.getDoorBellService().getUserName());
                                    resultListener.onGetSuccess(extraStateCtrlBean);
                                } else {
                                    resultListener.onGetFailed(15, -110);
                                }
                                break;
                            }
                        }

                        // objTest is set only by the OPTimeQuery and SystemInfo cases, and only
                        // the SystemInfo wrapper passes this check.
                        if (objTest instanceof SystemInfoBeanX) {
                            SystemInfoBeanX.SystemInfoBean systemInfoBean = ((SystemInfoBeanX) objTest).getSystemInfo();

                            String serialNo = systemInfoBean.getSerialNo();
                            String hardWare = systemInfoBean.getHardWare();
                            String softWareVersion = systemInfoBean.getSoftWareVersion();
                            String buildTime = systemInfoBean.getBuildTime();
                            String deviceRunTime = systemInfoBean.getDeviceRunTime();

                            resultListener.onGetSuccess(systemInfoBean);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is only printed, so resultListener gets no callback for
                        // that reply.
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailed(String id, int msgId, String jsonName, int errorCode) {
            // Maps a failed read or command to a listener code by JSON name; names not listed
            // here, such as "AVEnc.VideoWidget", produce no callback.
            switch (jsonName) {
                case "Camera.Param": {
                    resultListener.onGetFailed(11, errorCode);
                    break;
                }
                case "General.OneKeyMaskVideo": { // 一键 隐私
                    resultListener.onGetFailed(15, errorCode);
                    // 更新 隐私遮罩 开关
                    BuddyInfoService.getInstance().updateMaskState(false, id, AppHolder.getDoorBellService().getUserName());
                    break;
                }
                case "Detect.DetectTrack": {
                    resultListener.onGetFailed(16, errorCode);
                    break;
                }
                case "Simplify.Encode": {
                    resultListener.onGetFailed(8, errorCode);
                    break;
                }
                case "Detect.HumanDetection": {
                    resultListener.onGetFailed(7, errorCode);
                    break;
                }
                case "Detect.MotionDetect": {
                    resultListener.onGetFailed(1, errorCode);
                    // 更新 移动侦测 布防开关
                    BuddyInfoService.getInstance().updateC03DevPirStatus(false, id, AppHolder.getDoorBellService().getUserName());
                    break;
                }
                case "FbExtraStateCtrl": {
                    resultListener.onGetFailed(9, errorCode);
                    break;
                }
                case "fVideo.Volume": {
                    resultListener.onGetFailed(14, errorCode);
                    break;
                }
                case "OPTimeQuery": {
                    resultListener.onGetFailed(24, errorCode);
                    break;
                }
                case "System.TimeZone": {
                    resultListener.onGetFailed(23, errorCode);
                    break;
                }
                case "Record": {
                    resultListener.onGetFailed(29, errorCode);
                    break;
                }
                case "SystemInfo": {
                    resultListener.onGetFailed(19, errorCode);
                    break;
                }
                case "NetWork.PMS": {
                    resultListener.onGetFailed(6, errorCode);
                    break;
                }
            }
        }
    }
}
