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
    private List buddyList;

    public static DevListBuilder getInstance() {
        return new DevListBuilder();
    }

    public DevListBuilder setBuddyList(List buddyList) {
        this.buddyList = buddyList;
        return this;
    }

    public List<DevEntityObj> build() {
        List<DevEntityObj> list = new ArrayList<>();
        if (buddyList == null) {
            return list;
        }
        for (Object item : buddyList) {
            TabBuddyInfo buddy = (TabBuddyInfo) item;
            DevEntityObj obj = new DevEntityObj();
            obj.setUserName(buddy.getUserName());
            obj.setDevId(buddy.getBid());
            obj.setDevNick(buddy.getNick());
            obj.setDevMacName(buddy.getName());
            obj.setDevStatus(buddy.getBuddyStatus());
            obj.setDevType(buddy.getRole());
            obj.setDevClass(buddy.getDevice_class());
            obj.setShadow(buddy.getShadow());
            obj.setIsShare(buddy.getIsShare());
            obj.setDevUpgradeStatus(buddy.getDevUpgradeStatus());
            obj.setOneKeyMaskVideoState(buddy.getOneKeyMaskVideoState());
            obj.setSwitch_plug(buddy.getSwitch_plug());
            list.add(obj);
        }
        return list;
    }
}
