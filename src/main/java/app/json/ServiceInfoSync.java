/*
 * Stores one account's VIP service data in the local UserAllDetailsManager table, one row per user
 * name, device id (bid), service flag and open mode. saveVipServices walks the bean: user-level
 * services are saved with a null bid and open mode 1, and each device's face and cloud services
 * with that device's bid and open mode 2. Each save helper is an upsert: it looks the row up by
 * those four keys and inserts a full new UserAllDetailsInfo2 if none is found, otherwise it passes
 * the values to a type-specific update call. A null bean removes everything held for the user.
 */
package app.json;

import com.brivaro.doorbell.entity.UserAllDetailsInfo.VipServicesBean;
import com.brivaro.doorbell.entity.UserAllDetailsInfo.VipServicesBean.DeviceListBean;
import com.brivaro.doorbell.entity.UserAllDetailsInfo.VipServicesBean.UserBeanX;

import java.util.List;

import app.db3.UserAllDetailsManager;

import app.data.entity.UserAllDetailsInfo2;

import app.log.ToastLog;

/**
 * Holds only static methods, so callers use it without an instance.
 */
public abstract class ServiceInfoSync {

    /**
     * 保存人脸（FACE）服务数据
     **/
    public static void saveFaceService(String userName, String bid,
                                       String service_status, String service_method, long start_time, int length, String length_unit, long expire_time,
                                       int serviceFlag, int openMode) {
        // The lookup key is user name, bid, serviceFlag and openMode. Example: a user-level face
        // entry comes in as (user, null, 2, 1), and a device face entry for bid "A" as (user, "A",
        // 2, 2). Face rows set no favorite or rollover fields.
        UserAllDetailsInfo2 userAllDetialsInfo = UserAllDetailsManager.getInstance().findServiceInfo(userName, bid, serviceFlag, openMode);
        if (userAllDetialsInfo == null) {
            userAllDetialsInfo = new UserAllDetailsInfo2();
            userAllDetialsInfo.setUserName(userName);
            userAllDetialsInfo.setBid(bid);
            userAllDetialsInfo.setStatus(service_status);
            userAllDetialsInfo.setMethod(service_method);
            userAllDetialsInfo.setStartTime(start_time);
            userAllDetialsInfo.setLength(length);
            userAllDetialsInfo.setLengthUnit(length_unit);
            userAllDetialsInfo.setExpireTime(expire_time);
            userAllDetialsInfo.setServiceFlag(serviceFlag);
            userAllDetialsInfo.setOpenMode(openMode);
            UserAllDetailsManager.getInstance().insert(userAllDetialsInfo);
        } else {
            // An existing row gets all ten values through updatePersonalData; the key values are
            // passed along with the data.
            UserAllDetailsManager.getInstance().updatePersonalData(userName, bid, service_status, service_method, start_time, length,
                    length_unit, expire_time, serviceFlag, openMode);
        }
    }

    /**
     * 保存云服务数据
     */
    public static void saveCloudService(String userName, String bid, String service_status, String service_method, long start_time,
                                        int length, String length_unit, long expire_time, int favorite_limit, int favorite_count,
                                        int rollover_day, String favorite_size, int serviceFlag, int openMode) {
        // Same upsert as the face path, plus favorite limit, favorite count, rollover day and
        // favorite size; an existing row is changed through updateCommunityCountData.
        UserAllDetailsInfo2 userAllDetialsInfo = UserAllDetailsManager.getInstance().findServiceInfo(userName, bid, serviceFlag, openMode);
        if (userAllDetialsInfo == null) {
            userAllDetialsInfo = new UserAllDetailsInfo2();
            userAllDetialsInfo.setUserName(userName);
            userAllDetialsInfo.setBid(bid);
            userAllDetialsInfo.setStatus(service_status);
            userAllDetialsInfo.setMethod(service_method);
            userAllDetialsInfo.setStartTime(start_time);
            userAllDetialsInfo.setLength(length);
            userAllDetialsInfo.setLengthUnit(length_unit);
            userAllDetialsInfo.setExpireTime(expire_time);
            userAllDetialsInfo.setFavoriteLimit(favorite_limit);
            userAllDetialsInfo.setFavoriteCount(favorite_count);
            userAllDetialsInfo.setRolloverDay(rollover_day);
            userAllDetialsInfo.setFavoriteSize(favorite_size);
            userAllDetialsInfo.setServiceFlag(serviceFlag);
            userAllDetialsInfo.setOpenMode(openMode);
            ToastLog.logDebug("Json_UserAllDetialsInfo", "userAllDetialsInfo.....", userAllDetialsInfo.toString());
            UserAllDetailsManager.getInstance().insert(userAllDetialsInfo);
        } else {
            ToastLog.logDebug("Json_UserAllDetialsInfo", "userAllDetialsInfo.....", rollover_day);
            UserAllDetailsManager.getInstance().updateCommunityCountData(userName, bid, service_status, service_method, start_time, length,
                    length_unit, expire_time, favorite_limit, favorite_count, rollover_day, favorite_size, serviceFlag, openMode);
        }
    }

    /**
     * 保存非云存储服务数据
     */
    public static void saveNonCloudService(String userName, String bid, String service_status, String service_method, long start_time,
                                           int length, String length_unit, long expire_time, int favorite_limit, int favorite_count,
                                           int rollover_day, String favorite_size, int serviceFlag, int openMode) {
        // Identical field set and update call to saveCloudService; only the serviceFlag its caller
        // passes (9 instead of 3) and the missing log lines differ.
        UserAllDetailsInfo2 userAllDetialsInfo = UserAllDetailsManager.getInstance().findServiceInfo(userName, bid, serviceFlag, openMode);
        if (userAllDetialsInfo == null) {
            userAllDetialsInfo = new UserAllDetailsInfo2();
            userAllDetialsInfo.setUserName(userName);
            userAllDetialsInfo.setBid(bid);
            userAllDetialsInfo.setStatus(service_status);
            userAllDetialsInfo.setMethod(service_method);
            userAllDetialsInfo.setStartTime(start_time);
            userAllDetialsInfo.setLength(length);
            userAllDetialsInfo.setLengthUnit(length_unit);
            userAllDetialsInfo.setExpireTime(expire_time);
            userAllDetialsInfo.setFavoriteLimit(favorite_limit);
            userAllDetialsInfo.setFavoriteCount(favorite_count);
            userAllDetialsInfo.setRolloverDay(rollover_day);
            userAllDetialsInfo.setFavoriteSize(favorite_size);
            userAllDetialsInfo.setServiceFlag(serviceFlag);
            userAllDetialsInfo.setOpenMode(openMode);
            UserAllDetailsManager.getInstance().insert(userAllDetialsInfo);
        } else {
            UserAllDetailsManager.getInstance().updateCommunityCountData(userName, bid, service_status, service_method, start_time, length,
                    length_unit, expire_time, favorite_limit, favorite_count, rollover_day, favorite_size, serviceFlag, openMode);
        }
    }

    /**
     * RTC视频服务数据
     */
    public static void saveRtcService(String userName, String bid, String service_status, long start_time, int length, String length_unit,
                                      long expire_time, int serviceFlag, int openMode) {
        // RTC rows carry no method and no favorite fields, so a new row leaves method unset. An
        // existing row is changed through updateIntegralData.
        UserAllDetailsInfo2 userAllDetialsInfo = UserAllDetailsManager.getInstance().findServiceInfo(userName, bid, serviceFlag, openMode);
        if (userAllDetialsInfo == null) {
            userAllDetialsInfo = new UserAllDetailsInfo2();
            userAllDetialsInfo.setUserName(userName);
            userAllDetialsInfo.setBid(bid);
            userAllDetialsInfo.setStatus(service_status);
            userAllDetialsInfo.setStartTime(start_time);
            userAllDetialsInfo.setLength(length);
            userAllDetialsInfo.setLengthUnit(length_unit);
            userAllDetialsInfo.setExpireTime(expire_time);
            userAllDetialsInfo.setServiceFlag(serviceFlag);
            userAllDetialsInfo.setOpenMode(openMode);
            ToastLog.logDebug("Json_UserAllDetialsInfo", " 插入RTC视频服务数据 ");
            UserAllDetailsManager.getInstance().insert(userAllDetialsInfo);
        } else {
            UserAllDetailsManager.getInstance().updateIntegralData(userName, bid, service_status, start_time, length, length_unit, expire_time,
                    serviceFlag, openMode);
            ToastLog.logDebug("Json_UserAllDetialsInfo", " 更新RTC视频服务数据 ");
        }
    }

    /**
     * 语音服务数据
     */
    public static void saveVoiceService(String userName, String bid, String service_status, long start_time, int length, String length_unit,
                                        long expire_time, int favorite_limit, int favorite_count, int serviceFlag, int openMode) {
        // The favorite_limit and favorite_count parameters receive the voice limit and count from
        // saveVipServices and are stored in the favorite columns. An existing row is changed
        // through updateServiceData.
        UserAllDetailsInfo2 userAllDetialsInfo = UserAllDetailsManager.getInstance().findServiceInfo(userName, bid, serviceFlag, openMode);
        if (userAllDetialsInfo == null) {
            userAllDetialsInfo = new UserAllDetailsInfo2();
            userAllDetialsInfo.setUserName(userName);
            userAllDetialsInfo.setBid(bid);
            userAllDetialsInfo.setStatus(service_status);
            userAllDetialsInfo.setStartTime(start_time);
            userAllDetialsInfo.setLength(length);
            userAllDetialsInfo.setLengthUnit(length_unit);
            userAllDetialsInfo.setExpireTime(expire_time);
            userAllDetialsInfo.setFavoriteLimit(favorite_limit);
            userAllDetialsInfo.setFavoriteCount(favorite_count);
            userAllDetialsInfo.setServiceFlag(serviceFlag);
            userAllDetialsInfo.setOpenMode(openMode);
            UserAllDetailsManager.getInstance().insert(userAllDetialsInfo);
        } else {
            UserAllDetailsManager.getInstance().updateServiceData(userName, bid, service_status, start_time, length, length_unit, expire_time,
                    favorite_limit, favorite_count, serviceFlag, openMode);
        }
    }

    /**
     * 保存用户及设备的 VIP 服务数据
     */
    public static void saveVipServices(VipServicesBean vipServicesBean, String userName) {
        // Handles the user-level services first, then the device list; each part clears its stored
        // rows before writing, so the table ends up matching this bean.
        ToastLog.logDebug("Json_UserAllDetialsInfo", " getUserAllDetialsInfo() start... ");
        if (vipServicesBean != null) {
            ToastLog.logDebug("Json_UserAllDetialsInfo", " getUserAllDetialsInfo() vipServicesBean is not null... ");
            // A bean without a user object drops the user-level rows in the else branch below, and
            // no user service is saved.
            if (vipServicesBean.getUser() != null) {
                // 删除数据库中用户信息
                UserAllDetailsManager.getInstance().deleteServicesByBind(userName, true);
                // Each of the five user-level services is read once. A present service is upserted
                // under its flag with open mode 1; an absent one has that flag's rows for the user
                // removed through deleteServiceMode.
                final UserBeanX.FaceBean faceBean = vipServicesBean.getUser().getFace();
                final UserBeanX.CloudBean cloudBean = vipServicesBean.getUser().getCloud();
                final UserBeanX.NonCloudBean nonCloudBean = vipServicesBean.getUser().getNon_cloud();
                final UserBeanX.VoiceBean voiceBean = vipServicesBean.getUser().getVoice();
                final UserBeanX.RtcBean rtcBeans = vipServicesBean.getUser().getRtc();
                if (faceBean != null) {
                    String faceServicebean = faceBean.toString();
                    // The save goes ahead only when the bean's toString text is non-empty;
                    // otherwise the service is just logged and nothing is written or deleted.
                    if (faceServicebean.length() > 0) {
                        saveFaceService(userName, null, faceBean.getStatus(), faceBean.getMethod(), faceBean.getStart_time(),
                            faceBean.getLength(), faceBean.getLength_unit(), faceBean.getExpire_time(), 2, 1);
                    } else {
                        ToastLog.logDebug("Json_UserAllDetialsInfo", " getUserAllDetialsInfo() faceBean is null... ");
                    }
                } else {
                    // 删除该用户不存在且serviceFlag为2的数据
                    UserAllDetailsManager.getInstance().deleteServiceMode(userName, 2);
                }
                if (cloudBean != null) {
                    String cloudServicebean = cloudBean.toString();
                    if (cloudServicebean.length() > 0) {
                        // User-level cloud service, stored under flag 3 with open mode 1.
                        saveCloudService(userName, null, cloudBean.getStatus(), cloudBean.getMethod(), cloudBean.getStart_time(),
                            cloudBean.getLength(), cloudBean.getLength_unit(), cloudBean.getExpire_time(), cloudBean.getFavorite_limit(),
                            cloudBean.getFavorite_count(), cloudBean.getRollover_day(), cloudBean.getFavorite_size(), 3, 1);
                    } else {
                        ToastLog.logDebug("Json_UserAllDetialsInfo", " getUserAllDetialsInfo() cloudBean is null... ");
                    }
                } else {
                    UserAllDetailsManager.getInstance().deleteServiceMode(userName, 3);
                }
                if (nonCloudBean != null) {
                    String nonCloudBeanBean = nonCloudBean.toString();
                    if (nonCloudBeanBean.length() > 0) {
                        // User-level non-cloud service, stored under flag 9 with the same field
                        // set as cloud.
                        saveNonCloudService(userName, null, nonCloudBean.getStatus(), nonCloudBean.getMethod(),
                            nonCloudBean.getStart_time(), nonCloudBean.getLength(), nonCloudBean.getLength_unit(),
                            nonCloudBean.getExpire_time(), nonCloudBean.getFavorite_limit(), nonCloudBean.getFavorite_count(),
                            nonCloudBean.getRollover_day(), nonCloudBean.getFavorite_size(), 9, 1);
                    } else {
                        ToastLog.logDebug("Json_UserAllDetialsInfo", " getUserAllDetialsInfo() nonCloudBean is null... ");
                    }
                } else {
                    UserAllDetailsManager.getInstance().deleteServiceMode(userName, 9);
                }
                if (voiceBean != null) {
                    String voiceBeanBean = voiceBean.toString();
                    if (voiceBeanBean.length() > 0) {
                        // Voice limit and count travel into the favorite columns under flag 7.
                        saveVoiceService(userName, null, voiceBean.getStatus(), voiceBean.getStart_time(), voiceBean.getLength(),
                            voiceBean.getLength_unit(), voiceBean.getExpire_time(), voiceBean.getVoice_limit(), voiceBean.getVoice_count(),
                            7, 1);
                    } else {
                        ToastLog.logDebug("Json_UserAllDetialsInfo", " getUserAllDetialsInfo() voiceBean is null... ");
                    }
                } else {
                    UserAllDetailsManager.getInstance().deleteServiceMode(userName, 7);
                }
                if (rtcBeans != null) {
                    String rtcServiceBean = rtcBeans.toString();
                    if (rtcServiceBean.length() > 0) {
                        // User-level RTC service, stored under flag 8.
                        saveRtcService(userName, null, rtcBeans.getStatus(), rtcBeans.getStart_time(), rtcBeans.getLength(),
                            rtcBeans.getLength_unit(), rtcBeans.getExpire_time(), 8, 1);
                    } else {
                        ToastLog.logDebug("Json_UserAllDetialsInfo", " getUserAllDetialsInfo() rtcBeans is null... ");
                    }
                } else {
                    UserAllDetailsManager.getInstance().deleteServiceMode(userName, 8);
                }
            } else {
                UserAllDetailsManager.getInstance().deleteServicesByBind(userName, true);
            }
            // 根据 device vipServicesBean 的值判断是否需要清空数据库中的设备列表依次添加设备列表信息
            if (vipServicesBean.getDevice_list() == null || vipServicesBean.getDevice_list().size() <= 0) {
                UserAllDetailsManager.getInstance().deleteServicesByBind(userName, false);
                return;
            } else {
                // 设备列表信息
                final List<DeviceListBean> deviceList = vipServicesBean.getDevice_list();
                // Device rows are cleared before this loop, so devices or services absent from
                // the list lose their old rows, and rows for present ones are written again.
                UserAllDetailsManager.getInstance().deleteServicesByBind(userName, false);
                if (deviceList != null && deviceList.size() > 0) {
                    // Only the face and cloud services of each device are read; each is saved
                    // under the device's bid with open mode 2.
                    for (final VipServicesBean.DeviceListBean devListBean : deviceList) {
                        String bid = devListBean.getBid();
                        DeviceListBean.FaceBeanX devFaceBean = devListBean.getFace();
                        DeviceListBean.CloudBeanX devCloudBean = devListBean.getCloud();
                        if (devFaceBean != null) {
                            String faceBean = devFaceBean.toString();
                            if (faceBean.length() > 0) {
                                // Device face service under flag 2, open mode 2; for example bid
                                // "A" gives the row (user, "A", 2, 2).
                                saveFaceService(userName, bid, devFaceBean.getStatus(), devFaceBean.getMethod(), devFaceBean.getStart_time(),
                                    devFaceBean.getLength(), devFaceBean.getLength_unit(), devFaceBean.getExpire_time(), 2, 2);
                            } else {
                                ToastLog.logDebug("Json_UserAllDetialsInfo", " devFaceBean is null... ");
                            }
                        }
                        if (devCloudBean != null) {
                            String cloudBean = devCloudBean.toString();
                            if (cloudBean.length() > 0) {
                                // Device cloud service under flag 3, open mode 2. An empty
                                // toString skips it without a log line, unlike the face branch.
                                saveCloudService(userName, bid, devCloudBean.getStatus(), devCloudBean.getMethod(),
                                    devCloudBean.getStart_time(), devCloudBean.getLength(), devCloudBean.getLength_unit(),
                                    devCloudBean.getExpire_time(), devCloudBean.getFavorite_limit(), devCloudBean.getFavorite_count(),
                                    devCloudBean.getRollover_day(), devCloudBean.getFavorite_size(), 3, 2);
                            }
                        } else {
                            ToastLog.logDebug("Json_UserAllDetialsInfo", " getUserAllDetialsInfo() devCloudBean is null... ");
                        }
                    }
                }
            }
        } else {
            // 清空用户信息表和设备信息表
            UserAllDetailsManager.getInstance().deleteAllByUser(userName);
        }
    }
}
