package com.manager.device.media.playback;

import android.os.Message;
import android.view.ViewGroup;

import com.basic.G;
import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.manager.db.SearchFileInfo;
import com.manager.device.media.attribute.RecrodPlayerAttribute;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the camera SDK's playback of a device's card, which is not served: searches the
 * card for its files (FunSDK.DevFindFile, answered 5101) or for the day's record map
 * (FunSDK.DevFindFileByTime, answered 5131 with the files the map is drawn from) and plays a file
 * of the card (FunSDK.MediaNetRecordPlay). A play with no file found fails. Once a play opens or a
 * seek is answered (5511), it reports the time played: that of the file holding it, or the next one.
 */
public class DevRecordManager extends RecordManager {
    private final List<H264_DVR_FILE_DATA> fileDataList = new ArrayList<>();
    private Calendar searchDay = Calendar.getInstance();
    private long playTime;

    public DevRecordManager(ViewGroup container, RecrodPlayerAttribute attribute) {
        super(container, attribute);
    }

    public List<H264_DVR_FILE_DATA> getFileDataList() {
        return fileDataList;
    }

    /** Searches the card for the files of the last searched day (today at first). */
    @Override
    public int searchFile() {
        return search(new int[]{searchDay.get(Calendar.YEAR), searchDay.get(Calendar.MONTH) + 1,
                searchDay.get(Calendar.DAY_OF_MONTH)}, false);
    }

    /** Searches the card for the record map of the day {year, month, day}. */
    @Override
    public int searchFileByTime(int[] date) {
        return search(date, true);
    }

    private int search(int[] date, boolean byTime) {
        searchDay = Calendar.getInstance();
        searchDay.clear();
        searchDay.set(date[0], date[1] - 1, date[2]);
        SearchFileInfo info = new SearchFileInfo();
        info.setChnId(playerAttribute.getChnnel());
        info.setStartTime((Calendar) searchDay.clone());
        Calendar end = (Calendar) searchDay.clone();
        end.add(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.SECOND, -1);
        info.setEndTime(end);
        isSearching = true;
        byte[] find = G.ObjToBytes(info.getRecordFileInfo());
        int sent = byTime ? FunSDK.DevFindFileByTime(userId, getDevId(), find, 10000, 0)
                : FunSDK.DevFindFile(userId, getDevId(), find, 2000, 10000, 0);
        return sent != 0 ? 0 : -1;
    }

    /** Plays the first file found between begin and end; fails (5501) when there is none. */
    @Override
    public int startPlay(Calendar begin, Calendar end) {
        super.start();
        long from = begin.getTimeInMillis() / 1000;
        long to = end.getTimeInMillis() / 1000;
        for (H264_DVR_FILE_DATA file : fileDataList) {
            if (file.st_3_endTime >= from && file.st_2_beginTime <= to) {
                playTime = from;
                playerAttribute.setPlayHandle(FunSDK.MediaNetRecordPlay(userId, getDevId(), G.ToString(file.st_1_fileName), surfaceView, 0));
                return 0;
            }
        }
        FunSDK.reply(userId, 5501, -1, 0, new MsgContent(userId, 0, null, null));
        return -1;
    }

    @Override
    public int seekToTime(int seconds, int type) {
        if (playerAttribute.getPlayHandle() != 0) {
            playTime = type;
            int sent = FunSDK.MediaSeekToTime(playerAttribute.getPlayHandle(), seconds, type, 0);
            FunSDK.reply(userId, 5511, sent, 0, new MsgContent(userId, 0, null, null));
            return sent;
        }
        return -1;
    }

    /** The day's record map: one byte per 2 minutes, low nibble the first minute, high the second. */
    @Override
    public byte[] getRecordTimes(int searchId, byte[] records, String json, int type) {
        if (records != null) {
            // the files of a 5131 answer, which the map is drawn from
            H264_DVR_FILE_DATA[] files = new H264_DVR_FILE_DATA[records.length / G.ObjToBytes(new H264_DVR_FILE_DATA()).length];
            for (int i = 0; i < files.length; i++) {
                files[i] = new H264_DVR_FILE_DATA();
            }
            G.BytesToObj(files, records);
            fileDataList.clear();
            java.util.Collections.addAll(fileDataList, files);
        }
        if (fileDataList.isEmpty()) {
            return null;
        }
        long day = searchDay.getTimeInMillis() / 1000;
        byte[] map = new byte[720];
        for (H264_DVR_FILE_DATA file : fileDataList) {
            for (long t = Math.max(file.st_2_beginTime - day, 0); t < Math.min(file.st_3_endTime - day, 86400); t += 60) {
                map[(int) (t / 120)] |= (t % 120) < 60 ? 0x01 : 0x10;
            }
        }
        return map;
    }

    /** 5101: the card's files, arg1 of them packed in pData. */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (msg.what != 5101) {
            int result = super.OnFunSDKResult(msg, msgContent);
            if ((msg.what == 5501 || msg.what == 5511) && msg.arg1 >= 0 && mediaManagerLs != null) {
                for (H264_DVR_FILE_DATA file : fileDataList) {
                    if (file.st_3_endTime >= playTime) {
                        mediaManagerLs.onShowRateAndTime(playerAttribute, true,
                                com.utils.TimeUtils.showNormalFormat(Math.max(playTime, file.st_2_beginTime) * 1000L), "0KB/S");
                        break;
                    }
                }
            }
            return result;
        }
        isSearching = false;
        fileDataList.clear();
        if (msg.arg1 > 0) {
            H264_DVR_FILE_DATA[] files = new H264_DVR_FILE_DATA[msg.arg1];
            for (int i = 0; i < files.length; i++) {
                files[i] = new H264_DVR_FILE_DATA();
            }
            G.BytesToObj(files, msgContent.pData);
            for (H264_DVR_FILE_DATA f : files) {
                fileDataList.add(f);
            }
        }
        if (mediaManagerLs != null) {
            if (msg.arg1 < 0) {
                mediaManagerLs.onFailed(playerAttribute, msg.what, msg.arg1);
            }
            mediaManagerLs.searchResult(playerAttribute,
                    fileDataList.isEmpty() ? null : fileDataList.toArray(new H264_DVR_FILE_DATA[0]));
        }
        return 0;
    }
}
