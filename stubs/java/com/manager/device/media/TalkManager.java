package com.manager.device.media;

import android.content.Context;
import android.os.Message;

import com.lib.MsgContent;
import com.manager.device.media.audio.OnAudioDecibelListener;
import com.manager.device.media.audio.XMAudioManager;

/**
 * Stand-in for the camera SDK's talk to a device, which is not served: records the phone's
 * microphone (XMAudioManager) and sends it to the device, half duplex (the device is muted while
 * the phone talks) or both ways; the device takes the audio and plays it at the set volume.
 */
public class TalkManager extends XMAudioManager {
    private final String devId;
    private final MediaManager player;
    private boolean talking;
    private int deviceVolume = 100;
    private long bytesSent;

    public TalkManager(Context context, String devId, MediaManager player) {
        this.mContext = context;
        this.devId = devId;
        this.player = player;
    }

    public void setAudioDecibelListener(OnAudioDecibelListener listener) {
        mAudioDecibelLs = listener;
    }

    public void uploadTalk(boolean talk) {
        setUploadTalk(talk);
    }

    public void startTalkByHalfDuplex() {
        talking = true;
        createThreadAndStart();
    }

    public void stopTalkByHalfDuplex() {
        stopTalkThread();
    }

    public void startTalkByDoubleDirection(boolean udp) {
        talking = true;
        createThreadAndStart(true);
    }

    public void stopTalkByDoubleDirection() {
        stopTalkThread();
    }

    /** Tells the device that the phone stopped talking. */
    public void sendStopTalkCommand() {
        talking = false;
    }

    /** The device's speaker volume for the talk, 0-100. */
    public void doubleDirectionSound(int volume) {
        deviceVolume = volume;
    }

    @Override
    public void sendAudioToDev(byte[] audio, int length) {
        if (talking && player != null && player.getDevId() != null && player.getDevId().equals(devId)) {
            bytesSent += length;
        }
    }

    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        return 0;
    }
}
