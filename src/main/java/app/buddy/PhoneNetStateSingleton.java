/*
 * Writes a per-device network-status message for a user when the phone's network fails or
 * recovers. For each of the user's buddy devices, it updates the msgType 2 row in the custom
 * message store, or inserts one titled from the network_status string. It then posts an EventBus
 * event: 47 after each device on failure, and 46 once after all devices on recovery.
 */
package app.buddy;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.data.entity.CustomMsgInfo;

import app.db3.CustomMsgManager;

import app.db3.BuddyInfoService;

import app.util.AppHolder;

import app.event.EventMessage;

import app.log.ToastLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于处理手机网络错误
 * 监测次手机网络状态，若失败，处理所有的设备的网络状态
 */
public class PhoneNetStateSingleton {

    /**
     * One instance per process. A call with another userName replaces the instance with one
     * for that user.
     */
    private static volatile PhoneNetStateSingleton instance = null;
    private final String userName;

    public PhoneNetStateSingleton(String userName) {
        this.userName = userName;
    }

    /**
     * Double-checked under the class lock. StringUtils.equals treats a null userName as matching a
     * stored null, so that call reuses the instance.
     */
    public static PhoneNetStateSingleton getInstance(String userName) {

        if (instance == null || !StringUtils.equals(instance.userName, userName)) {
            synchronized (PhoneNetStateSingleton.class) {
                if (instance == null || !StringUtils.equals(instance.userName, userName)) {
                    instance = new PhoneNetStateSingleton(userName);
                }
            }
        }
        return instance;
    }

    public void updatePhoneState(boolean isPhoneNetError) {
        // A blank user name writes nothing and posts no event.
        if (StringUtils.isBlank(userName)) {
            ToastLog.logInfo("PhoneNetStateSingleton", " updatePhoneState() userName is null... ");
            return;
        }
        List<TabBuddyInfo> list = BuddyInfoService.getInstance().listByUser(userName);

        // On failure each row is marked offline and unread. With no devices the loop runs zero
        // times and no 47 event is posted.
        if (isPhoneNetError) {//错误

            for (int i = 0; i < list.size(); i++) {
                String bid = list.get(i).getBid();
                //查询是否有数据，有修改，无新增。。
                CustomMsgInfo info = CustomMsgManager.getInstance().queryByBidUserNameMsgType(bid, userName, 2);

                if (info != null) {

                    info.setNetworkFlag(false);
                    info.setUnReadFlag(true);
                    info.setId(info.getId());
                    CustomMsgManager.getInstance().update(info);
                } else {

                    CustomMsgInfo tabCustomInfo = new CustomMsgInfo();
                    tabCustomInfo.setNetworkFlag(false);
                    tabCustomInfo.setUnReadFlag(true);
                    String error = AppHolder.getAppContext().getResources().getString(R.string.network_status);
                    tabCustomInfo.setTitle(error);
                    tabCustomInfo.setMsgType(2);
                    tabCustomInfo.setUserName(userName);
                    tabCustomInfo.setBid(bid);
                    CustomMsgManager.getInstance().insert(tabCustomInfo);
                }
                // Posted inside the loop, so three devices produce three 47 events.
                EventBus.getDefault().post(new EventMessage(47));
            }
        } else {//正常

            // On recovery, a null or empty list returns early and no 46 event follows. Otherwise
            // each row is marked online and read.
            if (list == null || list.size() <= 0) return;
            for (int i = 0; i < list.size(); i++) {
                String bid = list.get(i).getBid();
                CustomMsgInfo info = CustomMsgManager.getInstance().queryByBidUserNameMsgType(bid, userName, 2);
                if (info != null) {
                    info.setNetworkFlag(true);
                    info.setUnReadFlag(false);
                    info.setId(info.getId());
                    CustomMsgManager.getInstance().update(info);
                } else {
                    CustomMsgInfo tabCustomInfo = new CustomMsgInfo();
                    tabCustomInfo.setNetworkFlag(true);
                    tabCustomInfo.setUnReadFlag(false);
                    String error = AppHolder.getAppContext().getResources().getString(R.string.network_status);
                    tabCustomInfo.setTitle(error);
                    tabCustomInfo.setMsgType(2);
                    tabCustomInfo.setUserName(userName);
                    tabCustomInfo.setBid(bid);

                    CustomMsgManager.getInstance().insert(tabCustomInfo);

                }

            }

            // Posted exactly once after the loop, whatever the device count.
            EventBus.getDefault().post(new EventMessage(46));
        }
    }

}
