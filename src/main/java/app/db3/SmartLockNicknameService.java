/*
 * Keeps custom nicknames for smart lock message sources, keyed by user name, Lid, P1_num and
 * P1_type. updateNickname looks the row up by all four keys and rewrites only the name, logging
 * when no row exists. The DAO is fetched lazily and cached in a static field.
 */
package app.db3;

import app.db2.DatabaseManager;
import app.data.entity.SmartLockMsgNickname;
import app.log.ToastLog;
import com.brivaro.doorbell.gen.TabSmartLockMsgNicknameDao;

public class SmartLockNicknameService {
    private static TabSmartLockMsgNicknameDao nicknameDao;

    private static TabSmartLockMsgNicknameDao getDao() {
        if (nicknameDao == null) {
            nicknameDao = DatabaseManager.getDaoSession().getTabSmartLockMsgNicknameDao();
        }
        return nicknameDao;
    }

    private static class InstanceHolder {
        static final SmartLockNicknameService INSTANCE = new SmartLockNicknameService();
    }

    public static SmartLockNicknameService getInstance() {
        return SmartLockNicknameService.InstanceHolder.INSTANCE;
    }

    // CRUD operations
    public int insert(SmartLockMsgNickname info) {
        // Returns the new row id cast to int. Nothing here stops a second row with the same four
        // keys, which would make later lookups throw.
        return (int) getDao().insert(info);
    }

    public SmartLockMsgNickname queryByUserNumType(String username,String lid, int P1_num, int P1_type) {
        // unique() returns null when no row matches all four keys and throws if more than one
        // does.
        return getDao().queryBuilder()
                .where(
                        TabSmartLockMsgNicknameDao.Properties.UserName.eq(username),
                        TabSmartLockMsgNicknameDao.Properties.P1_num.eq(P1_num),
                        TabSmartLockMsgNicknameDao.Properties.P1_type.eq(P1_type),
                        TabSmartLockMsgNicknameDao.Properties.Lid.eq(lid)
                ).unique();
    }

    public void update(SmartLockMsgNickname nickname) {
        getDao().update(nickname);
    }

    public void updateNickname(String nickName,String lid, String username, int p1_num, int p1_type) {

        SmartLockMsgNickname item = queryByUserNumType(username, lid, p1_num, p1_type);
        if (item != null) {
            // Only the nickname changes; the four key columns stay as stored.
            item.setNickName(nickName);
            item.setId(item.getId());
            update(item);
        } else {
            ToastLog.logDebug("greenDAO", "updateLockNickName-->queryByUsernameNum is null...");
        }
    }


}
