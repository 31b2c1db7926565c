/*
 * Parses a cloud search answer into entries, keeping an empty list when fileList is absent or
 * parsing fails, and turns each entry into a record struct by adding its seconds to midnight of
 * the search calendar's day.
 */
package com.lib.sdk.bean.cloudmedia;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in for the camera SDK's cloud recording list, which is not served: the answer of a cloud
 * search ({"fileList": [{"startTimes": s, "endTimes": s}]}, seconds of the searched day).
 */
public class CloudMediaFilesBean {
    private final Calendar searchCalendar;
    private List<CloudMediaFileInfoBean> fileList = new ArrayList<>();

    public CloudMediaFilesBean() {
        this(Calendar.getInstance());
    }

    public CloudMediaFilesBean(Calendar searchCalendar) {
        this.searchCalendar = searchCalendar;
    }

    public Calendar getSearchCalendar() {
        return searchCalendar;
    }

    public boolean parseJson(String json) {
        try {
            JSONObject root = JSON.parseObject(json);
            List<CloudMediaFileInfoBean> list = root == null ? null : root.getJSONArray("fileList") == null
                    ? null : root.getJSONArray("fileList").toJavaList(CloudMediaFileInfoBean.class);
            fileList = list == null ? new ArrayList<CloudMediaFileInfoBean>() : list;
            return root != null;
        } catch (RuntimeException e) {
            fileList = new ArrayList<>();
            return false;
        }
    }

    public int getFileNum() {
        return fileList.size();
    }

    public List<CloudMediaFileInfoBean> getFileList() {
        return fileList;
    }

    /** The entries as SDK file records on the searched day. */
    public List<H264_DVR_FILE_DATA> cloudMediaInfoToH264FileData() {
        List<H264_DVR_FILE_DATA> out = new ArrayList<>();
        Calendar day = (Calendar) searchCalendar.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        int base = (int) (day.getTimeInMillis() / 1000);
        for (CloudMediaFileInfoBean info : fileList) {
            H264_DVR_FILE_DATA data = new H264_DVR_FILE_DATA();
            data.st_2_beginTime = base + (int) info.getStartTimes();
            data.st_3_endTime = base + (int) info.getEndTimes();
            out.add(data);
        }
        return out;
    }
}
