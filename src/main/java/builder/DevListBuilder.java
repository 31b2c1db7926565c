/*
 * Maps each stored buddy record to a fresh DevEntityObj in list order. A new builder is made per
 * use; setBuddyList stores the raw list and build copies fields one to one. A null list gives an
 * empty result.
 */
package builder;

import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the home device list's items from the stored buddies (devices) of the account; battery
 * and network values are filled in afterwards from the device details.
 */
public class DevListBuilder {
    /**
     * A raw list; every element must be a TabBuddyInfo, or build throws ClassCastException.
     */
    private List buddyList;

    public static DevListBuilder getInstance() {
        // Returns a new builder each time, so no state is shared between calls.
        return new DevListBuilder();
    }

    public DevListBuilder setBuddyList(List buddyList) {
        this.buddyList = buddyList;
        return this;
    }

    public List<DevEntityObj> build() {
        List<DevEntityObj> list = new ArrayList<>();
        // An unset or null list gives an empty list, never null.
        if (buddyList == null) {
            return list;
        }
        for (Object item : buddyList) {
            TabBuddyInfo buddy = (TabBuddyInfo) item;
            DevEntityObj devEntity = new DevEntityObj();
            devEntity.setUserName(buddy.getUserName());
            // The buddy's bid becomes the device id, its nick the display name and its name the
            // MAC name.
            devEntity.setDevId(buddy.getBid());
            devEntity.setDevNick(buddy.getNick());
            devEntity.setDevMacName(buddy.getName());
            devEntity.setDevStatus(buddy.getBuddyStatus());
            // The role is stored as the device type, the field other code checks for device kinds.
            devEntity.setDevType(buddy.getRole());
            devEntity.setDevClass(buddy.getDevice_class());
            devEntity.setShadow(buddy.getShadow());
            devEntity.setIsShare(buddy.getIsShare());
            devEntity.setDevUpgradeStatus(buddy.getDevUpgradeStatus());
            devEntity.setOneKeyMaskVideoState(buddy.getOneKeyMaskVideoState());
            devEntity.setSwitch_plug(buddy.getSwitch_plug());
            list.add(devEntity);
        }
        return list;
    }
}
