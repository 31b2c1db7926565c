/*
 * Stores robot login records per account in a greenDAO table, with one lazily fetched static DAO
 * shared by every caller. Records are found by phone or user id together with the user name. The
 * update methods load a record, change its login flags and write it back.
 */
package app.db3;

import app.data.entity.RobotLoginInfo;
import app.db2.DatabaseManager;
import app.log.ToastLog;
import com.brivaro.doorbell.gen.TabRobotLoginInfoDao;

import java.util.List;

public class RobotLoginService {
    private final String tag = "RobotLoginService";
    private static TabRobotLoginInfoDao dao;

    private static TabRobotLoginInfoDao getDao() {
        if (dao == null) {
            dao = DatabaseManager.getDaoSession().getTabRobotLoginInfoDao();
        }
        return dao;
    }

    public static RobotLoginService getInstance() {
        return RobotLoginServiceHolder.instance;
    }

    /**
     * The public constructor lets other instances exist, and they all use the same static DAO.
     */
    public RobotLoginService() {
    }

    /**
     * 添加
     */
    public void insert(RobotLoginInfo loginInfo) {
        getDao().insert(loginInfo);
    }

    public List listByUser(final String userName) {
        return getDao().queryBuilder()
                .where(TabRobotLoginInfoDao.Properties.UserName.eq(userName)).list();
    }

    // 查询
    public RobotLoginInfo findByPhoneAndUser(String userName, String phone) {
        // Returns the first record for the phone and user, or null; later duplicates are ignored.
        List<RobotLoginInfo> list = getDao().queryBuilder().where(TabRobotLoginInfoDao.Properties.Phone.eq(phone),
                TabRobotLoginInfoDao.Properties.UserName.eq(userName)).list();
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    public RobotLoginInfo findByUserIdAndUser(String userName, int userId) {
        List<RobotLoginInfo> list = getDao().queryBuilder().where(TabRobotLoginInfoDao.Properties.UserId.eq(userId),
                TabRobotLoginInfoDao.Properties.UserName.eq(userName)).list();
        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    /**
     * 更新
     *
     * @param info
     */
    public void update(RobotLoginInfo info) {
        getDao().update(info);
    }

    /**
     * Sets both flags on the phone's record in one write; a missing record only logs.
     */
    public void updateLoginTag(boolean isLogin, boolean showLoginDlg, String userName, String phone) {
        RobotLoginInfo infoTemp = findByPhoneAndUser(userName, phone);
        if (infoTemp != null) {
            infoTemp.setId(infoTemp.getId());
            infoTemp.setLoginCurrent(isLogin);
            infoTemp.setNeedLogin(showLoginDlg);
            update(infoTemp);
        } else {
            ToastLog.logDebug("greenDAO", "updateLoginTag() info is null...");
        }
    }

    /**
     * Sets only the need-login flag on every record of the user, writing each one separately.
     * loginCurrent stays as stored, and an empty result does nothing, without logging.
     */
    public void updateLoginStatusAll(boolean showLoginDlg, String userName) {
        List<RobotLoginInfo> infoList = listByUser(userName);
        if (infoList != null && infoList.size() > 0) {
            for (int i = 0; i < infoList.size(); i++) {
                RobotLoginInfo info = infoList.get(i);
                if (info != null) {
                    info.setId(info.getId());
                    info.setNeedLogin(showLoginDlg);
                    update(info);
                }
            }
        }
    }

    private abstract static class RobotLoginServiceHolder {
        static final RobotLoginService instance = new RobotLoginService();
    }
}
