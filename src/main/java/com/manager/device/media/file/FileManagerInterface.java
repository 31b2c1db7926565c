package com.manager.device.media.file;

import androidx.annotation.NonNull;

import com.manager.db.SearchFileInfo;

/**
 * Search entry points; each returns only whether the request was issued, and results come back
 * later through the listener.
 */
public interface FileManagerInterface {

    /**
     * 通过云端查询回放文件
     *
     * @param curDevId 设备Id
     * @param cloudInfo  设备文件日期
     * @return result 返回函数的执行情况
     */
    boolean searchRecordByCloud(@NonNull String curDevId, @NonNull SearchFileInfo cloudInfo);

    /**
     * 设备直接查询回放文件
     *
     * @param curDevId   设备Id
     * @param cloudInfo 设备文件日期
     */
    boolean searchRecordByFile(@NonNull String curDevId, @NonNull SearchFileInfo cloudInfo);


    /**
     * 云端查询短视频
     *
     * @param curDevId  设备id
     * @param cloudInfo 时间
     * @return result 返回函数的执行情况
     */
    boolean searchRecordByShortVideo(@NonNull String curDevId,@NonNull SearchFileInfo cloudInfo);

}
