/*
 * Keeps a per-device reminder for one user to turn on app notifications. refreshAppNotifyStatus
 * asks JPush whether notifications are enabled. When they are off, it ensures each of the user's
 * buddy devices has a msgType 6 row with the notify flag set; when they are on, it deletes the
 * user's phone-notify rows through CustomMsgManager.
 */
package app.buddy;

import cn.jpush.android.api.JPushInterface;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.data.entity.CustomMsgInfo;

import app.db3.CustomMsgManager;

import app.db3.BuddyInfoService;

import app.util.AppHolder;

import app.util.EmptyChecker;

import app.log.ToastLog;

public class PhoneNotifyStateSingleton {

    /**
     * Like PhoneNetStateSingleton, a call with another userName replaces the instance with one
     * for that user.
     */
    private static volatile PhoneNotifyStateSingleton instance = null;
    private final String userName;
    private final String tag = "PhoneNotifyStateSingleton";

    public PhoneNotifyStateSingleton(String userName) {
        this.userName = userName;
    }

    /**
     * StringUtils.equals treats a null userName as equal to a stored null, so such a call keeps
     * the current instance.
     */
    public static PhoneNotifyStateSingleton getInstance(String userName) {

        if (instance == null || !StringUtils.equals(instance.userName, userName)) {
            synchronized (PhoneNotifyStateSingleton.class) {
                if (instance == null || !StringUtils.equals(instance.userName, userName)) {
                    instance = new PhoneNotifyStateSingleton(userName);
                }
            }
        }
        return instance;
    }

    /**
     * 检查应用通知开启状态
     */
    public void refreshAppNotifyStatus() {
        //检查应用的通知开启状态 是否开启，如果没有开启则增加联系人开启通知提醒
        if (StringUtils.isBlank(userName)) {
            ToastLog.logDebug(tag, " refreshAppNotifyStatus() userName is null... ");
            return;
        }

        List<TabBuddyInfo> list = BuddyInfoService.getInstance().listByUser(userName);

        // A nonzero result from isNotificationEnabled counts as enabled and zero as off.
        boolean isEnable = JPushInterface.isNotificationEnabled(AppHolder.getAppContext()) != 0;

        if (!isEnable) {
            //未启动通知，添加通知启动提醒
            if (list != null && list.size() > 0) {

                for (int i = 0; i < list.size(); i++) {

                    CustomMsgInfo customMsgInfo = CustomMsgManager.getInstance().
                            queryByBidUserNameMsgType(list.get(i).getBid(), userName, 6);
                    // With no row yet, one is inserted with its title and button label from string
                    // resources. An existing row only has its notify flag set back to true and
                    // keeps its stored text.
                    if (EmptyChecker.isEmpty(customMsgInfo)) {
                        CustomMsgInfo msgInfo = new CustomMsgInfo();
                        msgInfo.setUserName(userName);
                        msgInfo.setBid(list.get(i).getBid());
                        msgInfo.setMsgType(6);
                        msgInfo.setTitle(AppHolder.getAppContext().getString(R.string.phone_notify_hint));
                        msgInfo.setBtnLabelDes(AppHolder.getAppContext().getString(R.string.notify_permission_set_up));
                        msgInfo.setNotifyFlag(true);

                        CustomMsgManager.getInstance().insert(msgInfo);

                    } else {

                        customMsgInfo.setNotifyFlag(true);
                        CustomMsgManager.getInstance().update(customMsgInfo);
                    }
                }
            }
        } else {
            //开启通知，那么条目全部删除即可
            CustomMsgManager.getInstance().deleteAllPhoneNotifyStatus(userName);
        }
    }
}
