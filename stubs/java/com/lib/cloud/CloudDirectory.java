package com.lib.cloud;

import com.lib.FunSDK;
import com.lib.MsgContent;

import java.util.Calendar;

/**
 * Stand-in for the camera SDK's cloud recording directory, which is not served. The stand-in
 * cloud holds a clip of CLIP_SECONDS from each alarm the device reported (CloudAlarmService): a
 * search answers 6203 with the clips that start between the two times, as seconds of the day the
 * search starts on ({"fileList":[{"startTimes":s,"endTimes":s}]}).
 */
public class CloudDirectory {
    public static final int CLIP_SECONDS = 15;

    public static int SearchMediaByTime(int user, String devId, int channel, String stream, int start, int end, int seq) {
        if (devId == null || devId.isEmpty() || end < start) {
            return -1;
        }
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(start * 1000L);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long base = day.getTimeInMillis() / 1000L;
        StringBuilder json = new StringBuilder("{\"fileList\":[");
        for (long t : CloudAlarmService.timesOf(devId, start, end)) {
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"startTimes\":").append(t - base).append(",\"endTimes\":").append(t - base + CLIP_SECONDS).append('}');
        }
        FunSDK.reply(user, 6203, 0, 0, new MsgContent(user, seq, json.append("]}").toString(), null));
        return 0;
    }

    public static int SearchMediaByTimeV2(int user, String devId, int channel, String stream, int start, int end,
                                          String type, int index, int seq) {
        return SearchMediaByTime(user, devId, channel, stream, start, end, seq);
    }
}
