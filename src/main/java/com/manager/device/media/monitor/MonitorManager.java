/*
 * Plays a device's live stream into a view, pulls or saves the raw stream, saves thumbnails, and
 * runs intercom through a TalkManager created on demand. startMonitor opens a real-play handle and
 * stores it in playerAttribute, or pauses the stream if a handle already exists.
 * startGetRealTimeStream and closeGetRealTimeStream use the same handle slot. OnFunSDKResult
 * handles a few message codes locally and then always passes the message on to MediaManager. Talk
 * methods that take a Context create the TalkManager first, so a decibel listener must be set
 * before that first call to reach it.
 */
package com.manager.device.media.monitor;

import android.content.Context;
import android.os.Message;
import android.view.ViewGroup;

import com.lib.FunSDK;
import com.lib.MsgContent;
import com.lib.sdk.bean.StringUtils;
import com.manager.device.media.MediaManager;
import com.manager.device.media.TalkManager;
import com.manager.device.media.attribute.PlayerAttribute;
import com.manager.device.media.audio.OnAudioDecibelListener;

import java.io.File;

public class MonitorManager extends MediaManager implements MonitorManagerInterface {

    /**
     * Full path handed to MediaGetThumbnail; if it is null or empty, no thumbnail is taken.
     */
    private String saveThumbnailFileName;
    /**
     * Created once by initTalk and never replaced; talk methods without a Context do nothing while
     * it is null.
     */
    private TalkManager talkManager;

    /**
     * Copied to TalkManager only when it is created, so setting it later does not reach an
     * existing TalkManager.
     */
    private OnAudioDecibelListener audioDecibelListener;

    public MonitorManager(ViewGroup view, PlayerAttribute playerAttribute) {
        super(view, playerAttribute);
    }


    private void initTalk(Context context) {
        // A null context leaves talkManager null, so later talk calls do nothing; the manager is
        // bound to the device id current at creation.
        if (talkManager == null && context != null) {
            talkManager = new TalkManager(context, getDevId(), this);

            if (audioDecibelListener != null) {
                talkManager.setAudioDecibelListener(audioDecibelListener);
            }
        }
    }


    @Override
    public int OnFunSDKResult(Message msg, MsgContent msgContent) {
        switch (msg.what) {
            case 5537:
                setPlayState(2);
                break;
            // When a file name is set, grabs a thumbnail from the sender, then deliberately falls
            // through to 5528 so the listener also gets onStartSave.
            case 5517:
                if (!StringUtils.isStringNULL(saveThumbnailFileName)) {
                    FunSDK.MediaGetThumbnail(msgContent.sender, saveThumbnailFileName, -1);
                }
                // 继续通知开始保存
            case 5528:
                // Only listeners that implement OnSaveRealStreamDataListener are notified.
                if (mediaManagerLs != null && mediaManagerLs instanceof OnSaveRealStreamDataListener) {
                    ((OnSaveRealStreamDataListener) mediaManagerLs).onStartSave();
                }
                break;
            // arg1 is forwarded unchanged as the saved size.
            case 5529: //保存文件大小
                if (mediaManagerLs != null && mediaManagerLs instanceof OnSaveRealStreamDataListener) {
                    ((OnSaveRealStreamDataListener) mediaManagerLs).onSaveFileSize(msg.arg1);
                }
                break;
            default:
                break;
        }

        // Every code, whether handled above or not, is also passed on to MediaManager.
        return super.OnFunSDKResult(msg, msgContent);
    }


    @Override
    public void startMonitor() {
        super.start();
        if (playerAttribute != null) {
            // A zero handle means no stream is open, so a new one is started; otherwise the open
            // handle is paused and the state is set to 0.
            if (playerAttribute.getPlayHandle() == 0) {
                int handle = FunSDK.MediaRealPlay(userId,
                        playerAttribute.getDevId(),
                        playerAttribute.getChnnel(),
                        playerAttribute.getStreamType(),
                        surfaceView, 0);
                // playMode decides which attributes are set on the new handle; the values are
                // passed unchanged.
                if (playMode == 1) {
                    FunSDK.SetIntAttr(handle, 10015, 0);
                    FunSDK.SetIntAttr(handle, 10014, userId);
                } else if (playMode == 2) {
                    FunSDK.SetIntAttr(handle, 10016, userId);
                } else {
                    FunSDK.SetIntAttr(handle, 10015, 1);
                }
                FunSDK.SetIntAttr(handle, 10012, 100);
                // Storing the handle makes the next startMonitor call take the pause branch.
                playerAttribute.setPlayHandle(handle);
            } else {
                FunSDK.MediaPause(playerAttribute.getPlayHandle(), 0, 0);
                setPlayState(0);
            }
        }
    }

    public void setOnAudioDecibelListener(OnAudioDecibelListener audioDecibelListener) {
        this.audioDecibelListener = audioDecibelListener;
    }


    @Override
    public void uploadTalk(boolean talk) {
        if (talkManager != null) {
            talkManager.uploadTalk(talk);
        }
    }

    /**
     * 设置保存缩略图路径
     *
     * @param saveThumbnailPath filePath
     */
    @Override
    public void setSaveThumbnailPath(String saveThumbnailPath) {
        // Requires playerAttribute to be set; for example, path "/p", device "abc" and channel 0
        // give "/p/abc_0.jpg" with a slash separator.
        this.saveThumbnailFileName = saveThumbnailPath + File.separator +
                playerAttribute.getDevId() + "_" + playerAttribute.getChnnel() + ".jpg";
    }

    @Override
    public void setSaveThumbnailFileName(String saveThumbnailFileName) {
        this.saveThumbnailFileName = saveThumbnailFileName;
    }


    @Override
    public void saveRealTimeStream(String devId, int chn, int streamType, String filePath, int saveTime) {
        // Calls the SDK directly and does not touch the stored play handle.
        FunSDK.DevSaveRealTimeStream(userId, devId, chn, streamType, filePath, saveTime);
    }

    @Override
    public void closeGetRealTimeStream() {
        // Closes only an open handle, then resets it to 0 and sets state 4 so the stream can be
        // opened again.
        if (playerAttribute != null && playerAttribute.getPlayHandle() != 0) {
            FunSDK.DevCloseReturnRealStream(playerAttribute.getPlayHandle());
            playerAttribute.setPlayHandle(0);
            setPlayState(4);
        }
    }

    @Override
    public void startGetRealTimeStream() {
        // Shares the handle slot with startMonitor, so it does nothing while a monitor handle is
        // open.
        if (playerAttribute != null && playerAttribute.getPlayHandle() == 0) {
            int handle = FunSDK.DevReturnRealStream(userId, playerAttribute.getDevId(),
                    playerAttribute.getChnnel(),
                    playerAttribute.getStreamType(), 0);
            playerAttribute.setPlayHandle(handle);
        }
    }

    @Override
    public void startTalkByHalfDuplex(Context context) {
        initTalk(context);
        // closeVoiceBySound runs before the half-duplex talk starts; stopTalkByHalfDuplex sets
        // sound back to true on playerAttribute.
        closeVoiceBySound();
        if (talkManager != null) {
            talkManager.startTalkByHalfDuplex();
        }
    }

    @Override
    public void stopTalkByHalfDuplex() {
        if (playerAttribute != null) {
            playerAttribute.setSound(true);
        }
        if (talkManager != null) {
            talkManager.stopTalkByHalfDuplex();
        }
    }

    @Override
    public void startTalkByDoubleDirection(Context context, boolean udp) {
        initTalk(context);
        if (talkManager != null) {
            talkManager.startTalkByDoubleDirection(udp);
        }
    }

    @Override
    public void stopTalkByDoubleDirection() {
        if (talkManager != null) {
            talkManager.stopTalkByDoubleDirection();
        }
    }

    @Override
    public void destroyTalk() {
        // Stops the talk thread before sending the stop command; the TalkManager is kept, so later
        // calls reuse it.
        if (talkManager != null) {
            talkManager.stopTalkThread();
            talkManager.sendStopTalkCommand();
        }
    }

    @Override
    public void doubleDirectionSound(Context context, boolean isSound) {
        initTalk(context);

        if (talkManager != null) {
            if (playerAttribute != null) {
                playerAttribute.setSound(isSound);
            }
            // The flag is sent as 100 when on and 0 when off.
            talkManager.doubleDirectionSound((isSound ? 100 : 0));
        }
    }

    @Override
    public void doubleDirectionUploadTalk(Context context, boolean isSound) {
        // Works like uploadTalk, but creates the TalkManager first when a Context is given.
        initTalk(context);

        if (talkManager != null) {
            talkManager.uploadTalk(isSound);
        }
    }

}
