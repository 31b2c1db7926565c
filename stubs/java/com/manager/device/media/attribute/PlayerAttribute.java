package com.manager.device.media.attribute;

/**
 * Stand-in for the camera SDK's player state, which is not served: which device, channel and
 * stream (0 main, 1 sub) is played, the play handle (0 none), the state (0 playing, 1 paused,
 * 4 stopped, 16 finished), sound, recording, and a local file being played.
 */
public class PlayerAttribute<T> {
    private final String devId;
    private int chnnel;
    private int streamType = 1;
    private int playHandle;
    private int playState = 4;
    private boolean sound = true;
    private boolean record;
    private String recordFileName;

    public PlayerAttribute(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public int getChnnel() {
        return chnnel;
    }

    public void setChnnel(int chnnel) {
        this.chnnel = chnnel;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getPlayHandle() {
        return playHandle;
    }

    public void setPlayHandle(int playHandle) {
        this.playHandle = playHandle;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }

    public boolean isSound() {
        return sound;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public boolean isRecord() {
        return record;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public String getRecordFileName() {
        return recordFileName;
    }

    public void setRecordFileName(String recordFileName) {
        this.recordFileName = recordFileName;
    }
}
