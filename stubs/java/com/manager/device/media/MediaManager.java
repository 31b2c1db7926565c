package com.manager.device.media;

import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.manager.device.media.attribute.PlayerAttribute;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for the camera SDK's player base, which is not served: a surface in the given
 * container, the play handle FunSDK opens, pause, sound, snapshot and local recording, and the
 * listener told of state changes. The stand-in device's picture is the test pattern of FunSDK.
 */
public class MediaManager<T extends PlayerAttribute, L extends MediaManager.OnMediaManagerListener>
        implements MediaManagerInterface, IFunSDKResult {
    public static final int PLAY_PLAYING = 0;
    public static final int PLAY_PAUSED = 1;
    public static final int PLAY_STOPPED = 4;

    protected T playerAttribute;
    protected int userId;
    protected View surfaceView;
    protected int playMode;
    protected L mediaManagerLs;
    private final ViewGroup container;

    public interface OnMediaManagerListener {
        void onMediaPlayState(PlayerAttribute attribute, int state);

        void onFailed(PlayerAttribute attribute, int msgId, int errorId);

        void onShowRateAndTime(PlayerAttribute attribute, boolean isShowTime, String time, String rate);

        void onVideoBufferEnd(PlayerAttribute attribute, MsgContent msgContent);
    }

    public interface OnRecordManagerListener extends OnMediaManagerListener {
        /** Search result: the files found, the day's recorded slots, or null when there are none. */
        void searchResult(PlayerAttribute attribute, Object data);

        /** A local recording stopped (no-op unless the screen overrides it). */
        default void onRecordStopped() {
        }

        /** A local recording was written to address, length seconds long (no-op unless overridden). */
        default void onRecordCallback(String address, int length) {
        }
    }

    public MediaManager(ViewGroup container, T playerAttribute) {
        this.container = container;
        this.playerAttribute = playerAttribute;
        if (container != null) {
            surfaceView = new SurfaceView(container.getContext());
            container.addView(surfaceView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        userId = FunSDK.GetId(userId, this);
    }

    /** Registers for replies again, e.g. after destroyPlay. */
    public void start() {
        userId = FunSDK.GetId(userId, this);
    }

    public String getDevId() {
        return playerAttribute == null ? null : playerAttribute.getDevId();
    }

    public void setOnMediaManagerListener(L listener) {
        mediaManagerLs = listener;
    }

    protected void setPlayState(int state) {
        if (playerAttribute != null) {
            playerAttribute.setPlayState(state);
        }
        if (mediaManagerLs != null) {
            mediaManagerLs.onMediaPlayState(playerAttribute, state);
        }
    }

    private int handle() {
        return playerAttribute == null ? 0 : playerAttribute.getPlayHandle();
    }

    @Override
    public void stopPlay() {
        if (handle() != 0) {
            if (isRecord()) {
                stopRecord();
            }
            FunSDK.MediaStop(handle());
            playerAttribute.setPlayHandle(0);
            setPlayState(PLAY_STOPPED);
        }
    }

    @Override
    public void pausePlay() {
        if (handle() != 0 && playerAttribute.getPlayState() == PLAY_PLAYING) {
            FunSDK.MediaPause(handle(), 1, 0);
            setPlayState(PLAY_PAUSED);
        }
    }

    @Override
    public void rePlay() {
        if (handle() != 0 && playerAttribute.getPlayState() == PLAY_PAUSED) {
            FunSDK.MediaPause(handle(), 0, 0);
            setPlayState(PLAY_PLAYING);
        }
    }

    @Override
    public void destroyPlay() {
        stopPlay();
        FunSDK.UnRegUser(userId);
        userId = 0;
    }

    @Override
    public void release() {
        destroyPlay();
        if (container != null && surfaceView != null) {
            container.removeView(surfaceView);
        }
    }

    private void setSound(boolean on) {
        if (playerAttribute != null) {
            playerAttribute.setSound(on);
        }
        if (handle() != 0) {
            FunSDK.MediaSetSound(handle(), on ? 100 : 0, 0);
        }
    }

    @Override
    public void openVoiceBySound() {
        setSound(true);
    }

    @Override
    public void closeVoiceBySound() {
        setSound(false);
    }

    /** Saves the current picture as path, or in the directory path names under a name of its own. */
    @Override
    public void capture(String path) {
        if (path != null && new java.io.File(path).isDirectory()) {
            path = new java.io.File(path, System.currentTimeMillis() + ".jpg").getAbsolutePath();
        }
        FunSDK.MediaGetThumbnail(handle(), path, 0);
    }

    @Override
    public boolean isRecord() {
        return playerAttribute != null && playerAttribute.isRecord();
    }

    /** Records the playing video into path (the stand-in's video carries no frames to keep). */
    @Override
    public void startRecord(String path) {
        if (handle() == 0 || path == null) {
            return;
        }
        try {
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            if (file.createNewFile() || file.isFile()) {
                playerAttribute.setRecord(true);
            }
        } catch (IOException e) {
            playerAttribute.setRecord(false);
        }
    }

    @Override
    public void stopRecord() {
        if (playerAttribute != null) {
            playerAttribute.setRecord(false);
        }
    }

    @Override
    public int getStreamType() {
        return playerAttribute == null ? 0 : playerAttribute.getStreamType();
    }

    @Override
    public void setStreamType(int streamType) {
        if (playerAttribute != null) {
            playerAttribute.setStreamType(streamType);
        }
    }

    /** 5501: the play opened (arg1 0, the picture is there) or failed (arg1 the error). */
    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        if (msg.what == 5501) {
            if (msg.arg1 < 0) {
                if (mediaManagerLs != null) {
                    mediaManagerLs.onFailed(playerAttribute, msg.what, msg.arg1);
                }
            } else if (playerAttribute != null && playerAttribute.getPlayState() != PLAY_PAUSED) {
                setPlayState(PLAY_PLAYING);
                if (mediaManagerLs != null) {
                    mediaManagerLs.onVideoBufferEnd(playerAttribute, msgContent);
                }
            }
        }
        return 0;
    }
}
