/*
 * Holds one record segment's type and its start, end and duration values as plain fields, plus
 * shared type codes and a colour table. Each setter stores its value as given. Duration is not
 * worked out from start and end, and nothing checks that the three values agree.
 */
package com.xm.ui.widget.data;

import android.graphics.Color;

public class RecordInfo {
    /**
     * Record codes run from 0 to 5 and picture codes from 10 to 14. Codes 6 to 9 are not defined
     * here.
     */
    public static final int SDK_RECORD_ALL = 0;
    public static final int SDK_RECORD_ALARM = 1;
    public static final int SDK_RECORD_DETECT = 2;
    public static final int SDK_RECORD_REGULAR = 3;
    public static final int SDK_RECORD_MANUAL = 4;
    public static final int SDK_NO_RECORD = 5;   // 无录像
    public static final int SDK_PIC_ALL = 10;
    public static final int SDK_PIC_ALARM = 11;
    public static final int SDK_PIC_DETECT = 12;
    public static final int SDK_PIC_REGULAR = 13;
    public static final int SDK_PIC_MANUAL = 14;
    public static final int SDK_TYPE_NUM = 15;
    /**
     * The table has eleven entries, indices 0 to 10. Index 0 is white, indices 2 to 4 share one
     * red, index 10 is green, and the rest share one blue.
     */
    public static final int[] color_type = {
            Color.WHITE, Color.rgb(0x7f, 0xa8, 0xd0),
            Color.rgb(0xfe, 0x53, 0x53), Color.rgb(0xfe, 0x53, 0x53),
            Color.rgb(0xfe, 0x53, 0x53),
            Color.rgb(0x7f, 0xa8, 0xd0),
            Color.rgb(0x7f, 0xa8, 0xd0),
            Color.rgb(0x7f, 0xa8, 0xd0),
            Color.rgb(0x7f, 0xa8, 0xd0),
            Color.rgb(0x7f, 0xa8, 0xd0),
            Color.rgb(0x00, 0xff, 0x00),
    };
    /**
     * 录像类型
     */
    private int recordType;
    /**
     * 起始点
     */
    private int startTime;
    /**
     * 结束点
     */
    private int endTime;
    /**
     * 时间差
     */
    private int duration;


    public int getDuration() {
        return this.duration;
    }

    public int getEndTime() {
        return this.endTime;
    }

    public int getRecordType() {
        return this.recordType;
    }

    public int getStartTime() {
        return this.startTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

}
