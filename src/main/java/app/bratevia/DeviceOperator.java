/*
 * Runs delete, factory reset and restart operations on a camera and reports each outcome to one
 * ConfigCallback with an operation code: 28 for delete, 26 for reset and 27 for restart. A
 * successful reset chains into a delete with deleteMode false, so its final result arrives through
 * DeleteAccountListener. A successful delete also removes the device from the app server through
 * unbindDevice. The singleton keeps devId, deleteMode and callback in fields that the listener
 * classes read. setCallback must therefore be called before an operation, and these fields always
 * describe the most recent call.
 */
package app.bratevia;

import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.lib.MsgContent;
import com.lib.sdk.bean.HandleConfigData;
import com.manager.account.BaseAccountManager;
import com.manager.account.XMAccountManager;
import com.manager.device.DeviceManager;
import com.manager.device.config.DevConfigInfo;
import com.manager.device.config.DevConfigManager;

import org.apache.commons.lang3.StringUtils;

import listener.ConfigCallback;
import app.devicebind.DeviceBindManager;
import app.log.ToastLog;
import app.util.AppHolder;

public class DeviceOperator {
    private static volatile DeviceOperator instance;
    private final String tag = "XMDeleteDev";
    /**
     * Every listener result calls this directly, so it must be set through setCallback before an
     * operation starts.
     */
    private ConfigCallback callback;
    /**
     * Read by DeleteAccountListener.onSuccess to pick which device to unbind, so a newer call made
     * before the delete finishes changes the target.
     */
    private String devId;
    private boolean deleteMode = true;

    public DeviceOperator() {
    }

    public static DeviceOperator getInstance() {
        if (instance == null) {
            synchronized (DeviceOperator.class) {
                if (instance == null) {
                    instance = new DeviceOperator();
                }
            }
        }
        return instance;
    }

    /**
     * deleteMode picks the code reported on success: true reports 28 (plain delete), false reports
     * 26 (delete that follows a factory reset). On failure, the same code is reported.
     */
    public void deleteDev(final String devId, final boolean deleteMode) {
        this.devId = devId;
        this.deleteMode = deleteMode;
        XMAccountManager.getInstance().deleteDev(devId, new DeleteAccountListener());
    }

    /**
     * Reads uid and token from the service; a blank uid, token or devId is logged and no request
     * is sent. DeviceListManager also calls this for devices that are no longer on the account.
     */
    public void unbindDevice(final String devId) {
        String uid = AppHolder.getDoorBellService().getUid();
        String token = AppHolder.getDoorBellService().getToken();

        if (StringUtils.isBlank(uid)) {
            ToastLog.logDebug(tag, " requestUnBindLumoraServer() " + "userUid is null... ");
            return;
        }
        if (StringUtils.isBlank(token)) {
            ToastLog.logDebug(tag, " requestUnBindLumoraServer() " + "userToken is null... ");
            return;
        }
        if (StringUtils.isBlank(devId)) {
            ToastLog.logDebug(tag, " requestUnBindLumoraServer() " + "devId is null... ");
            return;
        }
        DeviceBindManager.getInstance().unbindDevice(uid,token,devId);
    }

    //恢复出厂设置
    public void resetDevice(final String devId) {
        this.devId = devId;
        // The follow-up delete uses the devId passed to ResetDeviceListener.onSuccess; the field
        // stored above is what the later unbind reads.
        DeviceManager.getInstance().resetDevConfig(devId, new ResetDeviceListener());
    }

    //设备重启
    public void restartDevice(final String devId) {
        ToastLog.logDebug(tag, " restartDev() " + "devId: ",devId);
        this.devId = devId;
        // Sends a "Reboot" action wrapped by HandleConfigData under the name "OPMachine", as
        // command id 1450 on channel -1 with a 15000 ms timeout.
        DevConfigManager devConfigManager = DevConfigManager.create(devId);
        DevConfigInfo devConfigInfo = DevConfigInfo.create(new RestartDeviceListener());

        ToastLog.logDebug(tag, " 重启设备操作 ");
        JSONObject json = new JSONObject();
        json.put("Action", "Reboot");
        devConfigInfo.setJsonName("OPMachine");

        devConfigInfo.setJsonData(HandleConfigData.getSendData("OPMachine", "0x01", json));
        devConfigInfo.setCmdId(1450);

        devConfigInfo.setChnId(-1);
        devConfigInfo.setTimeOut(15000);
        devConfigManager.setDevCmd(devConfigInfo);
    }

    public class ResetDeviceListener implements DeviceManager.OnDevManagerListener {

        @Override
        public void onSuccess(String devId, int msgId, Object object) {
            ToastLog.logDebug(tag, " 设备恢复出厂设置成功 开始删除设备操作 \n devId: ", devId, " \n operationType: ", msgId, " \n result: ", object.toString());

            // Nothing is reported yet; the final code 26 comes from DeleteAccountListener once the
            // delete answers.
            deleteDev(devId, false);
        }

        @Override
        public void onFailed(String devId, int msgId, String encryptKey, int errorId) {
            ToastLog.logDebug(tag, " 设备恢复出厂设置失败 \n devId: ", devId,
                    " \n msgId: ", msgId,
                    " \n jsonName: ", encryptKey,
                    " \n errorId: ", errorId);

            // A failed reset reports code 26 directly, and no delete is attempted.
            callback.onSetFailed(26, errorId);
        }
    }

    //雄迈账号删除设备监听类
    public class DeleteAccountListener implements BaseAccountManager.OnAccountManagerListener {

        @Override
        public void onFunSDKResult(Message msg, MsgContent ex) {
            ToastLog.logDebug(tag, " 删除设备结果返回 \n ex: ", ex.toString());
        }

        @Override
        public void onSuccess(int msgId) {
            // Unbinding happens before success is reported; if uid or token is blank, the unbind
            // is skipped but success is still reported.
            unbindDevice(devId);
            if (deleteMode) {
                callback.onSetSuccess(28);
            } else {
                callback.onSetSuccess(26);
            }
        }

        @Override
        public void onFailed(int msgId, int errorId) {

            ToastLog.logDebug(tag, " 删除设备失败 \n msgId: ", msgId, " \n errorId: ", errorId);

            // When deleteMode is false (delete after a reset), a failed delete is reported with
            // the reset code so the caller's reset operation still gets a final result.
            if (deleteMode) {
                callback.onSetFailed(28, errorId);
            } else {
                callback.onSetFailed(26, errorId);
            }
        }
    }

    public class RestartDeviceListener implements DeviceManager.OnDevManagerListener {

        @Override
        public void onSuccess(String devId, int msgId, Object object) {
            if (StringUtils.isNotBlank(devId)) {
                ToastLog.logDebug(tag, " 重启设备成功 devId: ", devId , " operationType: ", msgId);
            }

            if (object != null) {
                ToastLog.logDebug(tag, " 重启设备成功 result: ", object);
            }
            // Success is reported even when devId is blank or the result is null; only the log
            // lines depend on them.
            callback.onSetSuccess(27);
        }

        @Override
        public void onFailed(String devId, int msgId, String encryptKey, int errorId) {
            ToastLog.logDebug(tag, " 重启设备失败 \n devId: ", devId,
                    " \n msgId: ", msgId,
                    " \n jsonName: ", encryptKey,
                    " \n errorId: ", errorId);

            callback.onSetFailed(27, errorId);
        }
    }

    /**
     * Returns the shared instance so calls can chain, for example
     * getInstance().setCallback(cb).restartDevice(id).
     */
    public DeviceOperator setCallback(ConfigCallback callback) {
        this.callback = callback;
        return instance;
    }
}
