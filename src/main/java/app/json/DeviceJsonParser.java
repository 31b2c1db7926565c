/*
 * Builds an AlarmDevice433Info from one device JSON object for the given device bid and user.
 */
package app.json;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import app.data.entity.AlarmDevice433Info;
import app.log.ToastLog;

public abstract class DeviceJsonParser {

    /**
     * A blank nick falls back to the serial number, and a missing or non-numeric enable becomes 0.
     * So {"sn":"A1"} yields nick "A1" and enable 0.
     */
    public static AlarmDevice433Info parse433Device(JSONObject json, String bid, String username) {
        String sn = json.optString("sn");
        int enable = json.optInt("enable", -1);
        String nick = json.optString("nick");
        AlarmDevice433Info alarmDevice433Info = new AlarmDevice433Info();

        if (StringUtils.isBlank(nick)) {
            nick = sn;
        }
        alarmDevice433Info.setBid(bid);
        alarmDevice433Info.setSn(sn);
        alarmDevice433Info.setNickName(nick);
        alarmDevice433Info.setUsername(username);
        if (enable == -1) {
            enable = 0;
            ToastLog.logDebug("", " get433DeviceForJson enable == -1 !! ");
        }

        alarmDevice433Info.setEnablemd(enable);

        return alarmDevice433Info;
    }

}
