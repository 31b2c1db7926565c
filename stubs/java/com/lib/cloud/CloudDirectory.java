package com.lib.cloud;

import com.lib.FunSDK;
import com.lib.MsgContent;

/**
 * Stand-in for the camera SDK's cloud recording directory, which is not served. The stand-in
 * cloud holds no recordings for any device: a search answers 6203 with an empty file list.
 */
public class CloudDirectory {

    public static int SearchMediaByTime(int user, String devId, int channel, String stream, int start, int end, int seq) {
        if (devId == null || devId.isEmpty() || end < start) {
            return -1;
        }
        FunSDK.reply(user, 6203, 0, 0, new MsgContent(user, seq, "{\"fileList\":[]}", null));
        return 0;
    }

    public static int SearchMediaByTimeV2(int user, String devId, int channel, String stream, int start, int end,
                                          String type, int index, int seq) {
        return SearchMediaByTime(user, devId, channel, stream, start, end, seq);
    }
}
