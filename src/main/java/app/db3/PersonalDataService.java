/*
 * Reads and rewrites a user's personal profile row, found by the Name column. Each updater loads
 * the row, overwrites one group of fields and writes it back by primary key, or logs a debug line
 * when the name has no row. The DAO is fetched lazily and cached in a static field shared by all
 * callers.
 */
package app.db3;

import com.brivaro.doorbell.database.bean.TabPersonalDataInfo;
import com.brivaro.doorbell.gen.TabPersonalDataInfoDao;
import app.db2.DatabaseManager;
import app.log.ToastLog;

public class PersonalDataService {
    private final String TAG = "PersonalDataInfoService";
    private static TabPersonalDataInfoDao personalDataDao;

    private static TabPersonalDataInfoDao getDao() {
        if (personalDataDao == null) {
            personalDataDao = DatabaseManager.getDaoSession().getTabPersonalDataInfoDao();
        }
        return personalDataDao;
    }

    private static class InstanceHolder {
        static final PersonalDataService INSTANCE = new PersonalDataService();
    }

    public static PersonalDataService getInstance() {
        return PersonalDataService.InstanceHolder.INSTANCE;
    }

    // 增加一条个人信息到数据库
    public void insert(TabPersonalDataInfo filesInfo) {
        getDao().insert(filesInfo);
    }

    // 根据用户名获取个人信息
    public TabPersonalDataInfo queryByName(String name) {
        // unique() returns null when no row has the name and throws if several do; every updater
        // depends on this lookup.
        return getDao().queryBuilder()
                .where(TabPersonalDataInfoDao.Properties.Name.eq(name)).unique();
    }

    public void updateBindThirdType(String userName, int thirdType,String thirdTypeName){

        TabPersonalDataInfo infoTemp = queryByName(userName);
        if(infoTemp!=null){
            infoTemp.setId(infoTemp.getId());
            // thirdTypeName must not be null, because equals is called on it. "qq" sets Qq,
            // "weixin" sets Wechat, and any other value sets Sina.
            if (thirdTypeName.equals("qq")){
                infoTemp.setQq(thirdType);
            }else if (thirdTypeName.equals("weixin")){
                infoTemp.setWechat(thirdType);
            }else {
                infoTemp.setSina(thirdType);
            }

            getDao().update(infoTemp);
        }else{
            ToastLog.logDebug(TAG," updateBindThirdType() infoTemp is null... ");
        }
    }

    public void updateHeadData(String userName, String headData){

        TabPersonalDataInfo infoTemp = queryByName(userName);
        if(infoTemp!=null) {
            infoTemp.setId(infoTemp.getId());
            // The same head data goes into both head_portrait and avatar, so the two columns stay
            // equal.
            infoTemp.setHead_portrait(headData);
            infoTemp.setAvatar(headData);
            getDao().update(infoTemp);
        }else{
            ToastLog.logDebug(TAG," updateHeadData() infoTemp is null... ");
        }

    }

    public void updateIntegralData(String cid,String userName, int integral,
                                    String level,int conversion_score,int toNextGrade){

        TabPersonalDataInfo infoTemp = queryByName(userName);
        if(infoTemp!=null) {
            infoTemp.setId(infoTemp.getId());
            // cid is stored as the token, conversion_score becomes CreditsGap, and toNextGrade
            // becomes Remain.
            infoTemp.setToken(cid);
            infoTemp.setCurrentCredits(integral);
            infoTemp.setCurrentLevel(level);
            infoTemp.setCreditsGap(conversion_score);
            infoTemp.setRemain(toNextGrade);
            getDao().update(infoTemp);
        }else{
            ToastLog.logDebug(TAG," updateIntegralData() infoTemp is null... ");
        }

    }

    public void updatePersonalData(String userName, String nickName, String email, String mobile, String headData,
                                   int qq,int wechat,int sina,int pwd){

        TabPersonalDataInfo infoTemp = queryByName(userName);
        if(infoTemp!=null) {
            // Overwrites every listed field at once, so a null argument replaces that column's old
            // value. Name and the credit fields are left as they were.
            infoTemp.setId(infoTemp.getId());
            infoTemp.setEmail(email);
            infoTemp.setHead_portrait(headData);
            infoTemp.setAvatar(headData);
            infoTemp.setNick(nickName);
            infoTemp.setPhone(mobile);
            infoTemp.setQq(qq);
            infoTemp.setWechat(wechat);
            infoTemp.setSina(sina);
            infoTemp.setPwd(pwd);
            getDao().update(infoTemp);
        }else{
            ToastLog.logDebug(TAG," updatePersonalData() infoTemp is null... ");
        }

    }
    // 更新数据库中的个人信息
    public void update(TabPersonalDataInfo infoTemp) {
        getDao().update(infoTemp);
    }

    // 格外加一个设置Pwd的请求
    public void updatePhonePwd(String userName){
        TabPersonalDataInfo infoTemp = queryByName(userName);
        if(infoTemp!=null) {
            infoTemp.setId(infoTemp.getId());
            // Sets the Pwd flag to 1 whatever its previous value.
            infoTemp.setPwd(1);
            getDao().update(infoTemp);
        }else{
            ToastLog.logDebug(TAG," updatePhonePwd() infoTemp is null... ");
        }
    }
}
