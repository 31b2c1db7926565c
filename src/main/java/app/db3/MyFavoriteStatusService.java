/*
 * Keeps one favourites status row per user name. queryByUser reads it, and the display and
 * open-status updaters change it in place, logging before and after the write. The DAO is fetched
 * lazily and cached in a static field.
 */
package app.db3;

import app.db2.DatabaseManager;
import app.data.entity.FavoriteStatusInfo;
import app.log.ToastLog;
import com.brivaro.doorbell.gen.TabMyFavoriteStatusInfoDao;

import java.util.List;

public class MyFavoriteStatusService {
    private final String TAG = MyFavoriteStatusService.class.getSimpleName();
    private static TabMyFavoriteStatusInfoDao favoriteDao;

    private static TabMyFavoriteStatusInfoDao getDao() {
        if (favoriteDao == null) {
            favoriteDao = DatabaseManager.getDaoSession().getTabMyFavoriteStatusInfoDao();
        }
        return favoriteDao;
    }

    private static class InstanceHolder {
        static final MyFavoriteStatusService INSTANCE = new MyFavoriteStatusService();
    }

    public static MyFavoriteStatusService getInstance() {
        return MyFavoriteStatusService.InstanceHolder.INSTANCE;
    }

    // 删除收藏状态 by name
    public void deleteByUser(String username){
        // A blank name or a missing row leaves the table untouched.
        FavoriteStatusInfo dbItem = queryByUser(username);
        if(dbItem!=null){
            getDao().delete(dbItem);
        }
    }

    // 增加一条收藏状态到数据库
    public void insert(FavoriteStatusInfo filesInfo) {
        getDao().insert(filesInfo);
    }

    // 根据用户名获取数据库中的收藏状态
    public FavoriteStatusInfo queryByUser(String username){

        FavoriteStatusInfo dbItem = null;
        // A blank or null name skips the query and returns null. Otherwise the first row for the
        // name is used, even if several exist.
        if(org.apache.commons.lang3.StringUtils.isNotBlank(username)){
            List<FavoriteStatusInfo> list = getDao().queryBuilder()
                    .where(TabMyFavoriteStatusInfoDao.Properties.UserName.eq(username)).list();
            if(list!=null&& list.size()>0){
                dbItem = list.get(0);
            }
        }
        return dbItem;
    }

    // 更新收藏的显示状态
    public void updateDisplayStatus(String username,int isDisplay){
        FavoriteStatusInfo item = queryByUser(username);
        ToastLog.logInfo(TAG, "更新我的收藏显示状态");
        if(item!=null){
            item.setId(item.getId());
            // isDisplay is stored unchanged in the HasFavorite column.
            item.setHasFavorite(isDisplay);
            update(item);
            ToastLog.logInfo(TAG, "更新我的收藏显示状态完成");
        }
    }

    // 更新一条收藏的状态
    public void update(FavoriteStatusInfo filesInfo) {
        getDao().update(filesInfo);
    }


    public void updateOpenStatus(String username){
        FavoriteStatusInfo info = queryByUser(username);
        ToastLog.logInfo(TAG, "更新我的收藏开通状态");
        if (info != null) {
            info.setId(info.getId());
            // Sets Status to the literal "open"; a user with no row gets only the first log line.
            info.setStatus("open");
            update(info);
            ToastLog.logInfo(TAG, "更新我的收藏开通状态完成");
        }
    }
}
