/*
 * Searches cloud recordings for a device channel and plays them back, working on top of
 * RecordManager's shared userId, surfaceView, playMode and playerAttribute. The searchFileByTime
 * overloads turn dates into SDK time values and start a search. When results arrive,
 * getRecordTimes parses the JSON into cloudMediaFiles, and getStartTimes, getEndTimes and
 * seekToTime then read that same object. startPlay and seekToTime open a playback handle with
 * identical attribute, volume and stream settings and store it in playerAttribute, so a later seek
 * reuses the live handle rather than opening a new one.
 */
package com.manager.device.media.playback;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lib.FunSDK;
import com.lib.cloud.CloudDirectory;
import com.lib.sdk.bean.cloudmedia.CloudMediaFileInfoBean;
import com.lib.sdk.bean.cloudmedia.CloudMediaFilesBean;
import com.manager.device.media.attribute.RecrodPlayerAttribute;

import java.util.Calendar;
import java.util.List;

/**
 * 播云存储录像管理类
 */
public class CloudRecordManager extends RecordManager {

    // 录像列表获取 (短录像)
    private String shortRecordType = "MSG_SHORT_VIDEO_QUERY_REQ";
    // 录像列表获取
    private CloudMediaFilesBean cloudMediaFiles;

    public CloudRecordManager(ViewGroup surfaceView, RecrodPlayerAttribute playerAttribute) {
        super(surfaceView, playerAttribute);
        // The calendar given here is the current time; seekToTime later reads it back as the day
        // that a fresh playback runs to.
        cloudMediaFiles = new CloudMediaFilesBean(Calendar.getInstance());
    }

    public CloudMediaFilesBean getCloudMediaFiles() {
        return cloudMediaFiles;
    }

    @Override
    public int searchFile() {
        // Returns 0 and starts no search; callers must use a searchFileByTime overload.
        return 0;
    }

    /**
     * 查询指定日期整天的录像
     */
    @Override
    public int searchFileByTime(@NonNull int[] useDate) {
        // Only useDate[0..2] (year, month, day) are read, so the array needs at least three
        // entries; the search always covers that whole day, from 00:00:00 to 23:59:59.
        int[] timeEnd = new int[6];
        int[] timeStart = new int[6];
        timeStart[0] = useDate[0];
        timeStart[1] = useDate[1];
        timeStart[2] = useDate[2];
        timeStart[3] = 0;
        timeStart[4] = 0;
        timeStart[5] = 0;
        timeEnd[0] = useDate[0];
        timeEnd[1] = useDate[1];
        timeEnd[2] = useDate[2];
        timeEnd[3] = 23;
        timeEnd[4] = 59;
        timeEnd[5] = 59;
        return CloudDirectory.SearchMediaByTime(userId, playerAttribute.getDevId(), playerAttribute.getChnnel(), "", FunSDK.ToTimeType(timeStart), FunSDK.ToTimeType(timeEnd), 0);
    }

    /**
     * 根据时间查询录像
     */
    public int searchFileByTime(@NonNull int[] timeStart, @NonNull int[] timeEnd) {
        return CloudDirectory.SearchMediaByTime(userId, playerAttribute.getDevId(), playerAttribute.getChnnel(), "", FunSDK.ToTimeType(timeStart), FunSDK.ToTimeType(timeEnd), 0);
    }

    /**
     * 根据时间查询录像
     */
    public int searchFileByTime(@NonNull Calendar startCalendar, @NonNull Calendar endCalendar) {
        // Calendar.MONTH counts from 0, so 1 is added, e.g. March gives 2 and is stored as 3, the
        // same one-based month the int[] overloads take.
        int[] timeStart = new int[]{startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH) + 1,
                startCalendar.get(Calendar.DAY_OF_MONTH), startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE),
                startCalendar.get(Calendar.SECOND)
        };
        int[] timeEnd = new int[]{endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH) + 1,
                endCalendar.get(Calendar.DAY_OF_MONTH), endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE),
                endCalendar.get(Calendar.SECOND)
        };
        // The length type set through setRecordLenType picks the query: short recordings go
        // through SearchMediaByTimeV2 with the short-video message type, and any other type uses
        // the plain search.
        if (((RecrodPlayerAttribute) playerAttribute).getRecordLenType() == RecrodPlayerAttribute.RECORD_LEN_TYPE.RECORD_LEN_SHORT) {
            return CloudDirectory.SearchMediaByTimeV2(userId, playerAttribute.getDevId(), playerAttribute.getChnnel(), "", FunSDK.ToTimeType(timeStart), FunSDK.ToTimeType(timeEnd), shortRecordType, 0, 0);
        } else {
            return CloudDirectory.SearchMediaByTime(userId, playerAttribute.getDevId(), playerAttribute.getChnnel(), "", FunSDK.ToTimeType(timeStart), FunSDK.ToTimeType(timeEnd), 0);
        }
    }

    /**
     * 设置录像长度类型
     */
    public void setRecordLenType(RecrodPlayerAttribute.RECORD_LEN_TYPE recordLenType) {
        // The cast assumes playerAttribute is a RecrodPlayerAttribute; with a null attribute the
        // call does nothing.
        if (playerAttribute != null) {
            ((RecrodPlayerAttribute) playerAttribute).setRecordLenType(recordLenType);
        }
    }

    /**
     * 开始播放
     */
    @Override
    public int startPlay(Calendar startCalendar, Calendar endCalendar) {
        // If either bound is missing, nothing starts and 0 is still returned, so the result does
        // not tell failure from success.
        if (startCalendar == null || endCalendar == null) {
            return 0;
        }
        super.start();
        int[] timeStart = new int[]{startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH) + 1,
                startCalendar.get(Calendar.DAY_OF_MONTH), startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE),
                startCalendar.get(Calendar.SECOND)
        };
        int[] timeEnd = new int[]{endCalendar.get(Calendar.YEAR), endCalendar.get(Calendar.MONTH) + 1,
                endCalendar.get(Calendar.DAY_OF_MONTH), endCalendar.get(Calendar.HOUR_OF_DAY), endCalendar.get(Calendar.MINUTE),
                endCalendar.get(Calendar.SECOND)
        };
        // Stream type 0 requests the "Main" stream and any other value requests "Sub".
        int handle = FunSDK.MediaCloudRecordPlay(userId, playerAttribute.getDevId(), playerAttribute.getChnnel(),
                (playerAttribute.getStreamType() == 0) ? "Main" : "Sub",
                FunSDK.ToTimeType(timeStart), FunSDK.ToTimeType(timeEnd), surfaceView, 0);
        playerAttribute.setPlayHandle(handle);
        // playMode picks the handle attributes: 1, 2 and every other value each set a different
        // attribute, and seekToTime repeats the same choice.
        if (playMode == 1) {
            FunSDK.SetIntAttr(handle, 10015, 0);
            FunSDK.SetIntAttr(handle, 10014, 1);
        } else {
            if (playMode == 2) {
                FunSDK.SetIntAttr(handle, 10016, 1);
            } else {
                FunSDK.SetIntAttr(handle, 10015, 1);
            }
        }
        FunSDK.SetIntAttr(handle, 10012, 100);
        playerAttribute.setPlayHandle(handle);
        // Volume is set to 100 when sound is on and to 0 otherwise.
        FunSDK.MediaSetSound(handle, playerAttribute.isSound() ? 100 : 0, 0);
        return 0;
    }

    /**
     * 跳转到指定时间开始播放
     */
    @Override
    public int seekToTime(int dstSeconds, int totalSeconds) {
        super.start();
        // A handle of 0 means no playback is open, so a new one is started instead of seeking.
        if (playerAttribute.getPlayHandle() == 0) {
            int[] timeEnd = new int[6];
            // The end bound is 23:59:59 on the day of cloudMediaFiles' search calendar, so
            // playback runs from totalSeconds to the end of that day.
            Calendar endCalendar = cloudMediaFiles.getSearchCalendar();
            timeEnd[0] = endCalendar.get(Calendar.YEAR);
            timeEnd[1] = endCalendar.get(Calendar.MONTH) + 1;
            timeEnd[2] = endCalendar.get(Calendar.DAY_OF_MONTH);
            timeEnd[3] = 23;
            timeEnd[4] = 59;
            timeEnd[5] = 59;
            int timeEndLong = FunSDK.ToTimeType(timeEnd);
            int handle = FunSDK.MediaCloudRecordPlay(userId, playerAttribute.getDevId(), playerAttribute.getChnnel(),
                    (playerAttribute.getStreamType() == 0) ? "Main" : "Sub",
                    totalSeconds, timeEndLong, surfaceView, 0);
            if (playMode == 1) {
                FunSDK.SetIntAttr(handle, 10015, 0);
                FunSDK.SetIntAttr(handle, 10014, 1);
            } else {
                if (playMode == 2) {
                    FunSDK.SetIntAttr(handle, 10016, 1);
                } else {
                    FunSDK.SetIntAttr(handle, 10015, 1);
                }
            }
            FunSDK.SetIntAttr(handle, 10012, 100);
            playerAttribute.setPlayHandle(handle);
            FunSDK.MediaSetSound(handle, playerAttribute.isSound() ? 100 : 0, 0);
        } else {
            // With a live handle, only totalSeconds is passed to the seek.
            FunSDK.MediaSeekToTime(playerAttribute.getPlayHandle(), 0, totalSeconds, 0);
        }

        return 0;
    }

    @Override
    public byte[] getRecordTimes(int searchId, byte[] records, String jsonData, int errId) {
        byte[] streamStatus = null;
        // A null result means the JSON did not parse or listed no files.
        if (cloudMediaFiles != null && cloudMediaFiles.parseJson(jsonData) && cloudMediaFiles.getFileNum() > 0) {
            // There are 720 slots of 120 seconds each, which together cover 86400 seconds, one
            // day. In every slot, bit 0x01 or bit 0x10 is set depending on whether the second
            // within the slot is below 60.
            streamStatus = new byte[720];
            List<CloudMediaFileInfoBean> list = cloudMediaFiles.getFileList();
            for (CloudMediaFileInfoBean tmpObj : list) {
                long lTime = tmpObj.getFileTimeLong();//文件时长
                long times = tmpObj.getStartTimes();//文件开始事件
                long time = times;
                // Each file is walked in 120-second steps from its start. For example, start 130
                // and length 300 gives steps at 130, 250 and 370. Slot 1 (the first step, offset
                // 10) and slot 2 get 0x11, and slot 3 (the last step, offset 10) gets only 0x01.
                while (time < times + lTime) {
                    int index = (int) (time / 120);
                    long tmpT = time % 120;
                    // The step is the last one when a further step of 120 would reach or pass the
                    // file's end.
                    if (time + 120 >= times + lTime) {
                        // 最后一个点
                        if (tmpT < 60) {
                            // Bits are ORed in, so slots shared by neighbouring files keep the
                            // marks from both.
                            streamStatus[index] |= 1;
                        } else {
                            streamStatus[index] |= 0x11;
                        }
                        time += 120;

                    } else {
                        if (time == times) {
                            // 第一个点
                            if (tmpT < 60) {
                                streamStatus[index] |= 0x11;
                            } else {
                                streamStatus[index] |= 0x10;
                            }
                        } else {
                            streamStatus[index] |= 0x11;
                        }
                        time += 120;
                    }
                    System.out.println("times:" + tmpObj.toString() + "index:" + index + " " + streamStatus[index]);
                }
            }
        }
        return streamStatus;
    }

    /**
     * 获取录像结束时间戳
     */
    public long getEndTimes() {
        // Returns the end time of the last entry in the parsed list, or 0 when no results have
        // been parsed or none were found.
        if (cloudMediaFiles != null && cloudMediaFiles.getFileNum() > 0) {
            List<CloudMediaFileInfoBean> fileList = cloudMediaFiles.getFileList();
            if (fileList != null) {
                CloudMediaFileInfoBean mediaFileInfoBean = fileList.get(fileList.size() - 1);
                if (mediaFileInfoBean != null) {
                    return mediaFileInfoBean.getEndTimes();
                }
            }
        }
        return 0;
    }

    /**
     * 获取录像起始时间戳
     */
    public long getStartTimes() {
        // Returns the start time of the first entry in the parsed list, or 0 when there is nothing
        // to read.
        if (cloudMediaFiles != null && cloudMediaFiles.getFileNum() > 0) {
            List<CloudMediaFileInfoBean> fileList = cloudMediaFiles.getFileList();
            if (fileList != null) {
                CloudMediaFileInfoBean mediaFileInfoBean = fileList.get(0);
                if (mediaFileInfoBean != null) {
                    return mediaFileInfoBean.getStartTimes();
                }
            }
        }
        return 0;
    }
}
