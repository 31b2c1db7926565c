/*
 * Keeps one local row of personal data per account name, holding both profile fields and credit
 * fields. Each save method looks the row up by name. It inserts a full new row with uid and token
 * when none exists, and otherwise passes the fields to a service update method.
 * savePersonalDataFromUser picks the input source: typed beans from the all-details reply, or a
 * raw JSON object whose shape depends on versionOfUser, 1 for credits and 2 for profile. Empty
 * names are ignored.
 */
package app.json;

import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.entity.UserAllDetailsInfo;

import app.db3.PersonalDataService;
import app.log.ToastLog;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Describe:个人信息解析
 */
public abstract class PersonalDataParser {

    /**
     * The int flags qq, weixin, sina and pwd are stored as given; the JSON path passes -1 when a
     * key is absent.
     */
    public static void savePersonalData(String name, String strToken, String strUID,
                                        String email, String nick, String phone, String head_portrait,
                                        int qq, int weixin, int sina, int pwd) {

        if (StringUtils.isNotEmpty(name)) {
            TabPersonalDataInfo tabTableInfo;

            tabTableInfo = PersonalDataService.getInstance().queryByName(name);

            if (tabTableInfo == null) {
                ToastLog.logDebug("Json_PersonalDataInfo", " 没数据 插入 ");
                // A new row gets head_portrait in both the head-portrait and avatar columns.
                tabTableInfo = new TabPersonalDataInfo();

                tabTableInfo.setName(name);
                tabTableInfo.setUid(strUID);
                tabTableInfo.setToken(strToken);

                tabTableInfo.setEmail(email);
                tabTableInfo.setNick(nick);
                tabTableInfo.setPhone(phone);
                tabTableInfo.setHead_portrait(head_portrait);
                tabTableInfo.setAvatar(head_portrait);
                tabTableInfo.setQq(qq);
                tabTableInfo.setWechat(weixin);
                tabTableInfo.setSina(sina);
                tabTableInfo.setPwd(pwd);

                PersonalDataService.getInstance().insert(tabTableInfo);

            } else {
                ToastLog.logDebug("Json_PersonalDataInfo", " 有数据 更新 ");
                // Only profile fields are passed; uid and token are not, so this call cannot
                // change them.
                PersonalDataService.getInstance().updatePersonalData(name, nick, email, phone, head_portrait,
                        qq, weixin, sina, pwd);

            }
        }
    }


    public static void saveCreditsData(String name, String strToken, String strUID,
                                       int total, String level, int gap, int remain) {

        if (StringUtils.isNotEmpty(name)) {
            TabPersonalDataInfo tabTableInfo;

            tabTableInfo = PersonalDataService.getInstance().queryByName(name);

            // Credits may arrive before any profile data, in which case this branch creates the
            // row that savePersonalData later updates.
            if (tabTableInfo == null) {
                tabTableInfo = new TabPersonalDataInfo();

                tabTableInfo.setName(name);
                tabTableInfo.setUid(strUID);
                tabTableInfo.setToken(strToken);
                tabTableInfo.setCurrentCredits(total);
                tabTableInfo.setCurrentLevel(level);
                tabTableInfo.setCreditsGap(gap);
                tabTableInfo.setRemain(remain);

                PersonalDataService.getInstance().insert(tabTableInfo);

            } else {
                // The update receives token and name but no uid.
                PersonalDataService.getInstance().updateIntegralData(strToken, name,
                        total,level,gap, remain);
            }
        }
    }



    /**
     * Describe:个人信息解析
     */
    public static void savePersonalDataFromUser(boolean isUseUserAllDetailsInfo,
                                                UserAllDetailsInfo.UserBean userBean,
                                                UserAllDetailsInfo.PointsBean pointsBean,
                                                JSONObject jsonObject, String name, String strToken,
                                                String strUID, int versionOfUser) {

        // 个人信息
        if (isUseUserAllDetailsInfo) {
            // Profile and credits are saved independently; either bean may be null, and only the
            // present one is written.
            if (userBean != null) {
                savePersonalData(name, strToken, strUID, userBean.getEmail(),
                        userBean.getNick(), userBean.getPhone(), userBean.getAvatar(),
                        userBean.getQq(), userBean.getWeixin(), userBean.getWeibo(), userBean.getPassword());
            }
            if(pointsBean != null){
               saveCreditsData(name, strToken, strUID, pointsBean.getTotal(),
                       pointsBean.getLevel(),pointsBean.getGap(),pointsBean.getRemain());
            }
        } else {
            if (jsonObject != null) {
                // Any versionOfUser other than 1 or 2 writes nothing and logs nothing.
                switch (versionOfUser) {
                    case 1:
                        // Missing credit keys become 0 or "".
                        saveCreditsData(name, strToken, strUID, jsonObject.optInt("total"), jsonObject.optString("level"),
                                jsonObject.optInt("gap"), jsonObject.optInt("remain"));
                        break;
                    case 2:
                        // A null default keeps missing text fields null instead of "".
                        String nick = jsonObject.optString("nick", null);
                        jsonObject.optString("name", null);
                        String email = jsonObject.optString("email", null);
                        String phone = jsonObject.optString("phone", null);
                        String head_portrait = jsonObject.optString("avatar", null);
                        // -1 marks a missing flag, distinct from a real 0.
                        int qq = jsonObject.optInt("qq", -1);
                        int weixin = jsonObject.optInt("weixin", -1);
                        int sina = jsonObject.optInt("weibo", -1);
                        int pwd = jsonObject.optInt("password", -1);

                        savePersonalData(name, strToken, strUID, email, nick, phone,
                                head_portrait, qq, weixin, sina, pwd);
                        break;
                }

            } else {
                ToastLog.logInfo("Json_PersonalDataInfo", " Json_PersonalDataInfo jsonObject is null... ");
            }
        }

    }

}
