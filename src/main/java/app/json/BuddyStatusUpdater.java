/*
 * Keeps a per-user CommunityCountInfo row that holds an unread count and an agreement flag,
 * creating the row on first write and updating it afterwards. updateCommunity feeds both values
 * from one CommunityBean; only the count path posts an event.
 */
package app.json;

import com.brivaro.doorbell.entity.CommunityCountInfo;
import com.brivaro.doorbell.entity.UserAllDetailsInfo;

import org.apache.commons.lang3.StringUtils;

import app.db3.CommunityCountManager;
import app.event.EventMessage;

public abstract class BuddyStatusUpdater {

    /**
     * Blank user names are ignored. A new row gets reserveStr null and reserveInt -1. Either path
     * then posts event 106 carrying the count.
     */
    public static void updateDeviceStatus(String userName, int messageCount) {
        if (!StringUtils.isNotBlank(userName)) {
            return;
        }
        // 更新消息状态
        CommunityCountInfo info = CommunityCountManager.getInstance().queryByUserName(userName);
        if (info == null) {
            info = new CommunityCountInfo();
            info.setUserName(userName);
            info.setCount(messageCount);
            info.setReserveStr(null);
            info.setReserveInt(-1);
            CommunityCountManager.getInstance().insert(info);
        } else {
            CommunityCountManager.getInstance().updatePersonalData(userName, messageCount);
        }

        org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(106, messageCount));
    }


    public static void updateUserFlag(String userName, boolean isAgree) {
        if (!StringUtils.isNotBlank(userName)) {
            return;
        }
        CommunityCountInfo info = CommunityCountManager.getInstance().queryByUserName(userName);
        if (info == null) {
            info = new CommunityCountInfo();
            info.setUserName(userName);
            info.setAgree(isAgree);
            info.setReserveStr(null);
            info.setReserveInt(-1);
            CommunityCountManager.getInstance().insert(info);
        } else {
            CommunityCountManager.getInstance().updateIntegralData(userName, isAgree);
        }
    }


    public static void updateCommunity(UserAllDetailsInfo.CommunityBean communityBean, String userName) {
        if (communityBean == null) return;
        // An agree value of 1 means true and anything else false. The flag is written before the
        // count, so the count event is posted after both writes.
        updateUserFlag(userName, communityBean.getAgree() == 1);
        updateDeviceStatus(userName, communityBean.getUnread());
    }

}
