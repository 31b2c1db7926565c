/*
 * Searches for recorded files either directly on a device or through the cloud directory by time
 * range, and delivers the asynchronous SDK results to a listener. The search methods send requests
 * tagged with userId, which init obtains from FunSDK.GetId together with this object as the result
 * callback. Replies arrive in OnFunSDKResult, which clears and refills the shared fileDataList and
 * passes it to onSearchResult, or passes null on failure. searchRecordByFile calls init itself,
 * while the cloud searches use whatever userId is current. unInit releases the id.
 */
package com.manager.device.media.file;

import android.os.Message;

import androidx.annotation.NonNull;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.cloud.CloudDirectory;
import com.lib.sdk.bean.cloudmedia.CloudMediaFilesBean;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.manager.base.BaseManager;
import com.manager.db.SearchFileInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * @function 文件搜索
 */
public class FileManager<T> extends BaseManager implements IFunSDKResult, FileManagerInterface {

    /**
     * Id returned by FunSDK.GetId that routes replies to OnFunSDKResult; 0 means not registered,
     * which unInit checks for and restores.
     */
    private int userId;
    private OnFileSearchListener listener;
    /**
     * One list is reused for every reply and cleared before each fill, so a list the listener
     * keeps changes when the next result arrives.
     */
    private List<T> fileDataList;
    /**
     * 短视频查询类型的固定字符串
     */
    private String shortRecordType = "MSG_SHORT_VIDEO_QUERY_REQ";

    @Override
    public boolean init(String devId) {
        return false;
    }

    @Override
    public boolean init() {
        // The current userId is passed back to GetId along with this callback, and the returned id
        // replaces it.
        userId = FunSDK.GetId(userId, this);
        return false;
    }


    public FileManager(OnFileSearchListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5101: // 设备文件查询结果
                // On success arg1 holds the file count; a negative value is reported to the
                // listener as null.
                if (msg.arg1 >= 0) {
                    if (fileDataList == null)
                        fileDataList = new ArrayList<>();
                    fileDataList.clear();
                    int fileCount = msg.arg1;
                    // The array is sized to the count and filled with empty structs so BytesToObj
                    // has objects to fill from pData; arg1 = 3 gives three entries, and arg1 = 0
                    // gives an empty list rather than null.
                    H264_DVR_FILE_DATA[] fArray = new H264_DVR_FILE_DATA[fileCount];
                    for (int i = 0; i < fArray.length; i++) {
                        fArray[i] = new H264_DVR_FILE_DATA();
                    }
                    G.BytesToObj(fArray, msgContent.pData);
                    for (int i = 0; i < fileCount; i++) {
                        // The cast is unchecked, so T must be H264_DVR_FILE_DATA; a mismatch only
                        // shows up when the listener reads an element.
                        fileDataList.add((T) fArray[i]);
                    }
                    if (listener != null) {
                        listener.onSearchResult(fileDataList);
                    }
                } else {
                    if (listener != null) {
                        listener.onSearchResult(null);
                    }
                }
                break;
            case 6203: // 云端文件查询结果
                // Any exception while parsing the reply is printed and reported as a null result,
                // the same as a negative arg1.
                try {
                if (msg.arg1 >= 0){
                    if (fileDataList == null)
                        fileDataList = new ArrayList<>();
                    fileDataList.clear();

                        CloudMediaFilesBean bean = new CloudMediaFilesBean();
                        bean.parseJson(msgContent.str);
                        // With zero files the list stays empty but is still delivered as a
                        // non-null result.
                        if(bean.getFileNum()>0){
                            fileDataList.addAll((Collection<? extends T>) bean.cloudMediaInfoToH264FileData());
                        }
                        if (listener != null) {
                            listener.onSearchResult(fileDataList);
                        }
                } else{
                    if (listener != null) {
                        listener.onSearchResult(null);
                    }
                }
                }catch(Exception e){
                   e.printStackTrace();
                    if (listener != null) {
                        listener.onSearchResult(null);
                    }
                }
                break;
            default:
                break;
        }
        return 0;
    }

    @Override
    public boolean searchRecordByCloud(@NonNull String devId, @NonNull SearchFileInfo cloudInfo) {
        // Calendar months start at 0, so January (0) is sent as 1; the six fields from year to
        // second go to ToTimeType.
        int[] times = new int[]{cloudInfo.getStartTime().get(Calendar.YEAR)
                , cloudInfo.getStartTime().get(Calendar.MONTH) + 1
                , cloudInfo.getStartTime().get(Calendar.DAY_OF_MONTH)
                , cloudInfo.getStartTime().get(Calendar.HOUR_OF_DAY)
                , cloudInfo.getStartTime().get(Calendar.MINUTE)
                , cloudInfo.getStartTime().get(Calendar.SECOND)
        };

        int[] endTimes = new int[]{cloudInfo.getEndTime().get(Calendar.YEAR)
                , cloudInfo.getEndTime().get(Calendar.MONTH) + 1
                , cloudInfo.getEndTime().get(Calendar.DAY_OF_MONTH)
                , cloudInfo.getEndTime().get(Calendar.HOUR_OF_DAY)
                , cloudInfo.getEndTime().get(Calendar.MINUTE)
                , cloudInfo.getEndTime().get(Calendar.SECOND)
        };


        // The empty string and trailing 0 are passed unchanged; success means a non-negative
        // return value.
        return (CloudDirectory.SearchMediaByTime(userId, devId,
                cloudInfo.getChnId(), "", FunSDK.ToTimeType(times), FunSDK.ToTimeType(endTimes), 0) >= 0);
    }

    @Override
    public boolean searchRecordByFile(String devId, SearchFileInfo cloudInfo) {
        // Registers first so the reply is routed back to OnFunSDKResult.
        init();
        // The record-file description is serialized to bytes; unlike the cloud searches, success
        // here means a nonzero return.
        return FunSDK.DevFindFile(userId, devId, G.ObjToBytes(cloudInfo.getRecordFileInfo()), 2000, 10000, 0) != 0;
    }

    @Override
    public boolean searchRecordByShortVideo(@NonNull String devId, @NonNull SearchFileInfo cloudInfo) {
        // Builds the range the same way as searchRecordByCloud, with the month shifted from
        // 0-based to 1-based.
        int[] times = new int[]{cloudInfo.getStartTime().get(Calendar.YEAR)
                , cloudInfo.getStartTime().get(Calendar.MONTH) + 1
                , cloudInfo.getStartTime().get(Calendar.DAY_OF_MONTH)
                , cloudInfo.getStartTime().get(Calendar.HOUR_OF_DAY)
                , cloudInfo.getStartTime().get(Calendar.MINUTE)
                , cloudInfo.getStartTime().get(Calendar.SECOND)
        };

        int[] endTimes = new int[]{cloudInfo.getEndTime().get(Calendar.YEAR)
                , cloudInfo.getEndTime().get(Calendar.MONTH) + 1
                , cloudInfo.getEndTime().get(Calendar.DAY_OF_MONTH)
                , cloudInfo.getEndTime().get(Calendar.HOUR_OF_DAY)
                , cloudInfo.getEndTime().get(Calendar.MINUTE)
                , cloudInfo.getEndTime().get(Calendar.SECOND)
        };


        // The V2 call receives shortRecordType to limit the query to short videos; success means a
        // non-negative return.
        return (CloudDirectory.SearchMediaByTimeV2(userId, devId,
                cloudInfo.getChnId(), "", FunSDK.ToTimeType(times), FunSDK.ToTimeType(endTimes),
                shortRecordType, 0, 0) >= 0);
    }

    @Override
    public void unInit() {
        // Releases the id only if one is held and resets it to 0, so a second unInit does nothing.
        if (userId != 0) {
            FunSDK.UnRegUser(userId);
            userId = 0;
        }
    }

    /**
     * Receives the filled list, an empty list, or null when a search fails.
     */
    public interface OnFileSearchListener<T> {
        void onSearchResult(List<T> dataList);
    }

}
