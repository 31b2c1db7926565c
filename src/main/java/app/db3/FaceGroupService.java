/*
 * Keeps face group entries, keyed by user name, device id and face uid, in a greenDAO table behind
 * a lazily built singleton. Every method goes through getDao(), which fetches the table's DAO from
 * the shared DatabaseManager session once and caches it, so that session must exist before the
 * first call. Lookups turn an empty result into null. deleteAllByDev builds on queryByDevUser to
 * remove every entry of one user on one device in a single transaction.
 */
package app.db3;

import app.data.entity.FaceGroupListInfo;
import app.db2.DatabaseManager;
import app.log.ToastLog;
import com.brivaro.doorbell.gen.TabFaceGroupListInfoDao;

import java.util.List;

/**
 *pro 保存面部识别的数据库表操作 serice 辅助类
 * */
public class FaceGroupService {

    private final String tag = "FaceGroupListInfoService";
    /**
     * Static, so every instance and every call share the one DAO fetched on first use.
     */
    private static TabFaceGroupListInfoDao dao;
    private static TabFaceGroupListInfoDao getDao(){
        if(dao == null){
            dao = DatabaseManager.getDaoSession().getTabFaceGroupListInfoDao();
        }
        return dao;
    }

    /**
     * 持有单例  getInstance() 为唯一入口
     * */
    private abstract static class FaceGroupServiceHolder {
        /**
         * Created when the holder class is first initialized, which happens on the first
         * getInstance() call.
         */
        final static FaceGroupService instance = new FaceGroupService();
    }

    //获取单例
    public static FaceGroupService getInstance(){
        return FaceGroupServiceHolder.instance;
    }

    //添加数据至表
    public void insertFaceGroup(FaceGroupListInfo faceGroupListInfo) {
        getDao().insert(faceGroupListInfo);
    }

    /**
     * 查询 自己的面部识别信息
     *
     * @param devId 设备ID查询条件
     * @return 查询结果
     */
    public List queryByDevUser(String userName, String devId) {
        List<FaceGroupListInfo> faceGroupListInfos = getDao().queryBuilder().where(
                TabFaceGroupListInfoDao.Properties.DevId.eq(devId),
                TabFaceGroupListInfoDao.Properties.UserName.eq(userName)).list();
        // Callers get null rather than an empty list when nothing matches, so they must check for
        // null.
        if (faceGroupListInfos != null && !faceGroupListInfos.isEmpty()) {
            return faceGroupListInfos;
        } else {
            return null;
        }
    }

    /**
     * 查询 自己的面部识别信息
     *
     * @param devId 设备ID查询条件
     * @return 查询结果
     */
    public FaceGroupListInfo queryByDevUserFace(String userName, String devId,String faceUid) {
        List<FaceGroupListInfo> faceGroupListInfos = getDao().queryBuilder().where(
                TabFaceGroupListInfoDao.Properties.DevId.eq(devId),
                TabFaceGroupListInfoDao.Properties.UserName.eq(userName),
                TabFaceGroupListInfoDao.Properties.FaceUid.eq(faceUid)).list();
        if (faceGroupListInfos != null && !faceGroupListInfos.isEmpty()) {
            if(faceGroupListInfos.size()>0){
                return faceGroupListInfos.get(0);
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * 删除 自己的面部识别信息
     * @param devId 人脸信息查询条件
     */
    public void deleteAllByDev(String userName,String devId) {
        ToastLog.logWarning(tag, " deleteByDevAllData() start... ");
        List<FaceGroupListInfo> infoList = queryByDevUser(userName,devId);
        // Deletion runs only when queryByDevUser found rows; its null result for no match goes to
        // the else branch and is only logged.
        if(infoList!=null && !infoList.isEmpty() && infoList.size()>0){
            getDao().deleteInTx(infoList);
        }else{
            ToastLog.logWarning(tag, " deleteByDevAllData() infoList is null... ");
        }
    }

}
