package com.lib.sdk.bean.cloudmedia;

/**
 * Stand-in for the camera SDK's cloud recording entry, which is not served: start and end as
 * seconds of the searched day.
 */
public class CloudMediaFileInfoBean {
    private long startTimes;
    private long endTimes;

    public long getStartTimes() {
        return startTimes;
    }

    public void setStartTimes(long startTimes) {
        this.startTimes = startTimes;
    }

    public long getEndTimes() {
        return endTimes;
    }

    public void setEndTimes(long endTimes) {
        this.endTimes = endTimes;
    }

    public long getFileTimeLong() {
        return endTimes - startTimes;
    }
}
