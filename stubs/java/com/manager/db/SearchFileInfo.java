package com.manager.db;

import com.lib.sdk.struct.H264_DVR_FILE_DATA;

import java.util.Calendar;

/**
 * Stand-in for the camera SDK's file search request, which is not served: channel and time span,
 * and the same as the SDK's search struct.
 */
public class SearchFileInfo {
    private int chnId;
    private Calendar startTime = Calendar.getInstance();
    private Calendar endTime = Calendar.getInstance();

    public int getChnId() {
        return chnId;
    }

    public void setChnId(int chnId) {
        this.chnId = chnId;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    /** The search as the SDK's struct: channel in size, begin and end in seconds. */
    public H264_DVR_FILE_DATA getRecordFileInfo() {
        H264_DVR_FILE_DATA data = new H264_DVR_FILE_DATA();
        data.st_0_size = chnId;
        data.st_2_beginTime = (int) (startTime.getTimeInMillis() / 1000);
        data.st_3_endTime = (int) (endTime.getTimeInMillis() / 1000);
        return data;
    }
}
