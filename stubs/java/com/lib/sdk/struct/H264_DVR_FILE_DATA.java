package com.lib.sdk.struct;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the camera SDK's record file struct, which is not served: size, name, and begin
 * and end as seconds since 1970 (G.ObjToBytes / G.BytesToObj lay it out).
 */
public class H264_DVR_FILE_DATA {
    public int st_0_size;
    public byte[] st_1_fileName = new byte[108];
    public int st_2_beginTime;
    public int st_3_endTime;

    private static String format(int seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date(seconds * 1000L));
    }

    /** Begin as "yyyy-MM-dd HH:mm:ss". */
    public String getStartTimeOfYear() {
        return format(st_2_beginTime);
    }

    public String getEndTimeOfYear() {
        return format(st_3_endTime);
    }
}
