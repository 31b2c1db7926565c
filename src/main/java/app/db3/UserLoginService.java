/*
 * Reads and writes login account rows through a greenDAO DAO cached lazily, and saveOrUpdate
 * chooses insert or update by whether a row with the account's record id already exists.
 */
package app.db3;

import app.data.entity.LoginAccount;
import app.db2.DatabaseManager;
import com.brivaro.doorbell.gen.TabUserLoginSpDao;

public class UserLoginService {

    private static final class InstanceHolder {
        static final UserLoginService INSTANCE = new UserLoginService();
    }

    private static TabUserLoginSpDao userLoginDao;

    private static TabUserLoginSpDao getDao() {
        if (userLoginDao == null) {
            userLoginDao = DatabaseManager.getDaoSession().getTabUserLoginSpDao();
        }
        return userLoginDao;
    }

    public static UserLoginService getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void saveOrUpdate(LoginAccount loginAccount) {

        //Determine if the recordId already exists
        LoginAccount queryByMobile = queryById(loginAccount.getRecordId());
        // The lookup uses the account's own record id, so update can proceed without copying an
        // id.
        if (queryByMobile == null) {
            insert(loginAccount);
        } else {
            update(loginAccount);
        }
    }

    public int insert(LoginAccount loginAccount) {
        // Returns the new row id narrowed from long to int.
        return (int) getDao().insert(loginAccount);
    }

    public LoginAccount queryById(long recordId) {
        return getDao().queryBuilder().where(TabUserLoginSpDao.Properties.Id.eq(recordId)).unique();
    }

    public LoginAccount queryByUsername(String userUsername) {
        // unique gives null when no row has this user name and throws if more than one does.
        return getDao().queryBuilder().where(TabUserLoginSpDao.Properties.Username.eq(userUsername)).unique();
    }

    public void update(LoginAccount loginAccount) {
        getDao().update(loginAccount);
    }
}
