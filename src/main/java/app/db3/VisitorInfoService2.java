/*
 * Stores a user's visitor favorite rows in a greenDAO table through a singleton whose DAO is
 * fetched lazily from the shared DatabaseManager session. saveVisitorInfo is the upsert step,
 * matching on favorites id and user name, and insertVisitorList runs it for a whole list inside
 * one database transaction. Queries and counts filter by user name and optionally by an inclusive
 * create time range, newest first. queryDistinctDates reduces a user's rows to one per local day.
 */
package app.db3;

import app.data.entity.FavoritesInfo;
import app.db2.DatabaseManager;
import app.log.ToastLog;
import com.brivaro.doorbell.gen.TabFavoritesInfoDao;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 *访客数据库表操作 2 serice 辅助类
 * */
public class VisitorInfoService2 {

    private static TabFavoritesInfoDao dao;
    private static TabFavoritesInfoDao getDao(){
        if(dao == null){
            dao = DatabaseManager.getDaoSession().getTabFavoritesInfoDao();
        }
        return dao;
    }

    /**
     * 持有单例  getInstance() 为唯一入口
     * */
    private abstract static class VisitorInfoServiceHolder {
        final static VisitorInfoService2 instance = new VisitorInfoService2();
    }

    //获取单例
    public static VisitorInfoService2 getInstance(){
        return VisitorInfoServiceHolder.instance;
    }


    /**
     * 访客收藏 数据库存储核心步骤 ：根据 messageId 和 账号名字段 查询 本地数据库是否存在，如果不存在，执行插入操作。
     *  否则更新
     * @param favoritesList : 保存 访客收藏 数据列表的形参
     * */
    public void insertVisitorList(List favoritesList) {
        // The loop runs between beginTransaction and endTransaction, so all upserts commit
        // together or not at all. endTransaction sits in finally so the transaction is always
        // closed.
        getDao().getDatabase().beginTransaction();
        try {
            for(FavoritesInfo info : (List<FavoritesInfo>)favoritesList) {
                saveVisitorInfo(info);
            }
            // If saveVisitorInfo throws, this line is skipped and the transaction is rolled back.
            getDao().getDatabase().setTransactionSuccessful();
        } finally {
            getDao().getDatabase().endTransaction();
        }
    }

    /**
     * 批量删除访客收藏
     * @param favoritesList 要删除的访客收藏列表
     * */
    public void deleteVisitorList(List favoritesList) {
        // The passed entities are deleted by their keys in one transaction, without being looked
        // up first.
        getDao().deleteInTx(favoritesList);
    }

    /**
     * 访客收藏 数据库存储核心步骤 ：根据 messageId 和 账号名字段 查询 本地数据库是否存在，如果不存在，执行插入操作。
     *  否则更新
     * @param favouriteInfo : 保存 访客收藏 数据对象的形参
     * */
    public void saveVisitorInfo(FavoritesInfo favouriteInfo) {
        // The favorites id and user name pair decides insert versus update. On a match, the stored
        // id is copied onto the argument so update() overwrites that row.
        FavoritesInfo infoTemp = queryByFavoritesUser(favouriteInfo.getFavoritesId(),
                favouriteInfo.getUserName());
        if (infoTemp == null) {
            ToastLog.logDebug("greenDAO", " checkInsert, infoTemp == null insertVisitorInfo....");
            //执行插入
            insertVisitorInfo(favouriteInfo);
        } else {
            ToastLog.logDebug("greenDAO", " checkInsert, updateVisitorInfo infoTemp: ",infoTemp.toString());
            //更新
            favouriteInfo.setId(infoTemp.getId());
            updateVisitorInfo(favouriteInfo);
        }
    }

    /**
     * 删除 自己的访客收藏
     *
     * @param userName 用户名查询条件
     */
    public void deleteByUser(String deviceid,String userName) {
        // Rows are selected by user name alone and deleted one at a time, outside any transaction.
        List<FavoritesInfo> tabFavoritesInfos = this.queryAllByUser(userName);
        for(FavoritesInfo info : tabFavoritesInfos){
            if(info!=null){
                getDao().delete(info);
            }
        }
    }

    //添加数据至表
    public void insertVisitorInfo(FavoritesInfo favoritesInfo) {
        getDao().insert(favoritesInfo);
    }

    /**
    *
    * @Description: 查询 访问记录列表的日期列表
    */

    public List queryDistinctDates(String userName) {
        List<String> dateTimeList = new ArrayList<>();

        // 按本地时区的日期分组，每一天只取一条记录
        String sql = " where "
                + TabFavoritesInfoDao.Properties.UserName.columnName + " = ? group by "
                + " date(" + " datetime(substr(" + TabFavoritesInfoDao.Properties.CreateTime.columnName
                + ", 1, length(" + TabFavoritesInfoDao.Properties.CreateTime.columnName + ")-3), 'unixepoch', 'localtime')"
                + ")";

        // The user name binds to the single placeholder. Cutting the last three characters of the
        // create time turns, for example, 1700000000123 into 1700000000 seconds before the date
        // conversion.
        List<FavoritesInfo> teTemp = getDao().queryRaw(sql, userName);

        for(FavoritesInfo e : teTemp){
            // The date list is built from each row's create time, and empty values
            // are skipped.
            String dateTemp = e.getCreateTime();
            if(StringUtils.isNotBlank(dateTemp)){
                dateTimeList.add(dateTemp);
            }
        }
        return dateTimeList;
    }

    /**
     * 查询 所有的访客收藏数据库
     * @param userName 查询条件
     * */
    public int countByUser(String userName) {
        // Counts by loading every row of the user and taking the list size; no match gives 0.
        List<FavoritesInfo> tabFavoritesInfos = getDao().queryBuilder().where(
                TabFavoritesInfoDao.Properties.UserName.eq(userName)).list();
        if(tabFavoritesInfos!= null && !tabFavoritesInfos.isEmpty()){
            return tabFavoritesInfos.size();
        }
        return 0;
    }

    /**
     * 查询 自己的访客收藏
     *
     * @param messageId 访客收藏的 messageId 的值
     *  @param userName 账号名字段
     */
    public FavoritesInfo queryByFavoritesUser(String messageId, String userName) {
        // Uses list() and takes the first row, so a duplicate pair returns one of its rows instead
        // of throwing as unique() would.
        List<FavoritesInfo> tabFavoritesInfos = getDao().queryBuilder().where(
                TabFavoritesInfoDao.Properties.FavoritesId.eq(messageId),
                TabFavoritesInfoDao.Properties.UserName.eq(userName)).list();
        if (tabFavoritesInfos != null && !tabFavoritesInfos.isEmpty() ) {
            return tabFavoritesInfos.get(0);
        } else {
            return null;
        }
    }

    /**
     * 查询 自己的访客收藏默认查询，按创建时间倒序
     *
     * @param userName 查询条件
     */
    public List queryAllByUser(String userName) {
        return getDao().queryBuilder().where(
                TabFavoritesInfoDao.Properties.UserName.eq(userName))
                .orderDesc(TabFavoritesInfoDao.Properties.CreateTime).list();
    }


    /**
     * 查询 自己的访客收藏，按创建时间倒序
     *
     * @param userName 查询条件
     * @param day 开始时间
     * @param dayOne 结束时间
     */
    public List queryByUserTimeRange(String userName,String day,String dayOne) {
        // Both bounds are inclusive. For example, setting day and dayOne to the same value returns
        // only rows with exactly that create time.
        return getDao().queryBuilder().where(
                TabFavoritesInfoDao.Properties.UserName.eq(userName),
                TabFavoritesInfoDao.Properties.CreateTime.ge(day),
                TabFavoritesInfoDao.Properties.CreateTime.le(dayOne))
                .orderDesc(TabFavoritesInfoDao.Properties.CreateTime).list();
    }

    /**
     * Uses the same filter as queryByUserTimeRange, without ordering; the count is the size of the
     * loaded list.
     */
    public int countByUserTimeRange(String userName,String startDateStr,String endDateStr) {
        int memberCount = 0;
        QueryBuilder<FavoritesInfo> build  = getDao().queryBuilder().where(
                TabFavoritesInfoDao.Properties.UserName.eq(userName),
                TabFavoritesInfoDao.Properties.CreateTime.ge(startDateStr),
                TabFavoritesInfoDao.Properties.CreateTime.le(endDateStr));
        List countBuild  = build.list();

        if(countBuild != null && !countBuild.isEmpty()){
            memberCount = countBuild.size();
        }
        return memberCount;
    }

    /**
     * 保存访客收藏
     * @param favoritesInfo 要保存的信息
     */
    public void updateVisitorInfo(FavoritesInfo favoritesInfo) {
        // update() finds the row by the entity's id, so the id must already be set, as
        // saveVisitorInfo does before calling it.
        getDao().update(favoritesInfo);
    }


}
