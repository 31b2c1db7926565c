/*
 * Stores and looks up login user records through a greenDAO DAO that is fetched from
 * DatabaseManager's session and then cached in a static field. Most write paths first find the row
 * by user name with queryByNameOrFallback, change fields on that loaded entity, and then call
 * update, which matches rows by primary key. Credential checks query the name and password columns
 * directly. validatePassword layers those checks with a case-insensitive comparison and a fallback
 * to the most recently logged-in local user.
 */
package app.db3;

import app.db2.DatabaseManager;
import app.data.entity.LoginUserInfo;
import app.log.ToastLog;
import app.util.EmptyChecker;
import com.brivaro.doorbell.gen.TabLoginUserInfoDao;

import java.util.List;

/**
 * Service for login user records stored through greenDAO.
 */
public class LoginUserService {

    private final String TAG = "LoginUserService";

    /**
     * The holder class is loaded only when getInstance first reads INSTANCE, so the JVM's class
     * initialization creates the service lazily and exactly once.
     */
    private static class InstanceHolder {
        static final LoginUserService INSTANCE = new LoginUserService();
    }

    public static LoginUserService getInstance() {
        return LoginUserService.InstanceHolder.INSTANCE;
    }

    // 不同功能模块的操作对象独立分开
    private static TabLoginUserInfoDao loginUserDao;

    /**
     * Fetches the DAO from the shared DaoSession on first use and reuses it afterwards, so
     * DatabaseManager's session must be ready before any method here runs.
     */
    private static TabLoginUserInfoDao getDao() {
        if (loginUserDao == null) {
            loginUserDao = DatabaseManager.getDaoSession().getTabLoginUserInfoDao();
        }
        return loginUserDao;
    }

    // ========== Core CRUD ==========

    public void saveOrUpdate(LoginUserInfo info) {
        if (info != null) {
            // The empty fallback disables the second lookup, so only an exact user name match
            // counts. Copying that row's id onto info makes update overwrite the existing row
            // instead of adding a duplicate.
            LoginUserInfo infoTemp = queryByNameOrFallback(info.getUserName(), "");
            if (infoTemp == null) {
                insert(info);
            }else{
                info.setId(infoTemp.getId());
                update(info);
            }
        }
    }

    public void deleteByName(String username){
        LoginUserInfo userInfo = queryByNameOrFallback(username,"");
        if(EmptyChecker.isEmpty(userInfo)){
            ToastLog.logDebug(TAG," delete User Not exit... ");
        }else{
            getDao().delete(userInfo);
        }
    }

    // 添加一条用户信息
    public int insert(LoginUserInfo user) {
        // greenDAO returns the new row id as a long, and the cast keeps only its low 32 bits.
        return (int) getDao().insert(user);
    }

    // 查询用户信息
    public LoginUserInfo queryByEmail(String email) {
        // unique() returns null when no row has this email and throws if more than one does.
        return getDao().queryBuilder()
                .where(TabLoginUserInfoDao.Properties.Email.eq(email))
                .unique();
    }

    // 通过username查询用户信息
    public LoginUserInfo queryByNameOrFallback(String name, String nameFallback) {
        LoginUserInfo infoTemp = null;
        infoTemp=getDao().queryBuilder()
                .where(TabLoginUserInfoDao.Properties.UserName.eq(name))
                .unique();
        if (EmptyChecker.isEmpty(infoTemp)) {
            // An empty fallback name means no second lookup. For example,
            // queryByNameOrFallback("bob", "guest") returns the guest row only when no bob row
            // exists.
            if (!"".equals(nameFallback)) {
                return getDao().queryBuilder()
                        .where(TabLoginUserInfoDao.Properties.UserName.eq(nameFallback))
                        .unique();
            }
            return null;
        }
        return infoTemp;
    }

    public String queryDisplayPassword(String passwd_display, String username) {

        // Both columns must match. The stored PassWord is returned only for the row whose display
        // password and user name equal the arguments; otherwise the result is null.
        LoginUserInfo loginUserInfo = getDao().queryBuilder()
                .where(TabLoginUserInfoDao.Properties.PassWdForDisplay.eq(passwd_display),
                        TabLoginUserInfoDao.Properties.UserName.eq(username))
                .unique();
        if (loginUserInfo != null) {
            return loginUserInfo.getPassWord();
        }
        return null;
    }

    // Query all local (non-third-party) users
    public List<LoginUserInfo> queryLocalUsers() {
        // A flag value of 0 selects local accounts, and rows come back newest LoginTime first.
        return getDao().queryBuilder()
                .where(TabLoginUserInfoDao.Properties.UserIsThirdPartyLogined.eq(0))
                .orderDesc(TabLoginUserInfoDao.Properties.LoginTime)
                .list();
    }

    // Get the latest logged-in local user
    public LoginUserInfo queryLatestLocalUser() {
        // Loads every local user in the same order as queryLocalUsers and keeps the first, so an
        // empty table yields null.
        List<LoginUserInfo> users = getDao().queryBuilder()
                .where(TabLoginUserInfoDao.Properties.UserIsThirdPartyLogined.eq(0))
                .orderDesc(TabLoginUserInfoDao.Properties.LoginTime)
                .list();
        return users.isEmpty() ? null : users.get(0);
    }

    // Check if a user is currently logged in
    public boolean isUserLoggedIn(String username) {
        
        LoginUserInfo userInfo = getDao().queryBuilder()
                .where(TabLoginUserInfoDao.Properties.UserName.eq(username))
                .unique();
        
        // True only when a row exists for the name and its UserIsThirdPartyLogined flag equals 1.
        return userInfo != null && 1 == userInfo.getUserIsThirdPartyLogined();
    }

    // 根据username对用户所有信息清零
    public void resetUserData(String name) {
        LoginUserInfo info = queryByNameOrFallback(name, "");
        if (EmptyChecker.isEmpty(info)) {
            ToastLog.logDebug(TAG, " resetDataByName() user not exit... ");
        } else {
            info.setId(info.getId());
            // Clears both the stored and the display password and resets the MD5 flag.
            // clearLoginState writes the same values but does not log a missing user.
            info.setPassWord("");
            info.setPassWdForDisplay("");
            info.setPassIsMd5(0);
            update(info);
        }
    }

    // 清除登录状态
    public void clearLoginState(String name) {
        LoginUserInfo infoTemp = queryByNameOrFallback(name, "");
        if (!EmptyChecker.isEmpty(infoTemp)) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setPassIsMd5(0);
            infoTemp.setPassWord("");
            infoTemp.setPassWdForDisplay("");
            update(infoTemp);
        }
    }

    // 更新用户登录时间
    public void updateLoginTime(String name, String login_time) {

        LoginUserInfo infoTemp = queryByNameOrFallback(name, "");
        if (!EmptyChecker.isEmpty(infoTemp)) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setLoginTime(login_time);
            update(infoTemp);
        } else {
            ToastLog.logDebug(TAG, " update login time failed... ");
        }
    }

    // 更新第三方登录信息
    public void updateThirdPartyLogin(String name, String token) {
        LoginUserInfo infoTemp = queryByNameOrFallback(name, "");
        if (!EmptyChecker.isEmpty(infoTemp)) {
            // The token replaces the stored password and PassIsMd5 becomes 1, so a later
            // checkCredentials(name, token) succeeds.
            infoTemp.setPassWord(token);
            infoTemp.setPassIsMd5(1);
            update(infoTemp);
        }
    }

    // 根据id对用户所有信息更新
    public void update(LoginUserInfo info) {
        // greenDAO updates by primary key, so info must carry the id of an existing row.
        getDao().update(info);
    }

    // 根据账号/密码(凭证)登录
    public boolean checkCredentials(String name, String pwd) {
        // Requires an exact match on both columns; unique() throws if several rows share the same
        // name and password.
        LoginUserInfo infoTemp = getDao().queryBuilder()
                .where(TabLoginUserInfoDao.Properties.UserName.eq(name),
                        TabLoginUserInfoDao.Properties.PassWord.eq(pwd))
                .unique();
        return infoTemp != null;
    }

    // 验证本地安全加密校验
    public boolean validatePassword(String name, String pwd, String pwd_security) {
        String psw = null;

        // 1.基本参数校验
        if (pwd == null || pwd.length() == 0) {
            return false;
        }
        // Without a separate secured form, the plain password is used for both checks.
        if (pwd_security == null) {
            pwd_security = pwd;
        }
        
        // 2.验证
        if (name != null && name.length() > 0) {
            if (checkCredentials(name, pwd_security)) {
                return true;
            }
            if (checkCredentials(name, pwd)) {
                return true;
            }
            LoginUserInfo infoTemp = queryByNameOrFallback(name, "");
            if (infoTemp != null) {
                psw = infoTemp.getPassWord();
                if (psw == null || psw.length() <= 0) {
                    return false;
                }
                // For a known name, the stored password may match the secured form ignoring case
                // (stored "AB12" matches pwd_security "ab12") or the plain form exactly. A name
                // with no row skips this block and falls through to step 3.
                return psw.equalsIgnoreCase(pwd_security) || psw.equals(pwd);
            }
        }

        // 3.将所有在本地有登录过的用户拉出来验证
        LoginUserInfo infoTemp = queryLatestLocalUser();
        if (infoTemp == null) {
            return false;
        }
        psw = infoTemp.getPassWord();
        if (psw == null || psw.length() == 0) {
            return false;
        }
        return psw.equalsIgnoreCase(pwd_security) || psw.equals(pwd);
    }
}
