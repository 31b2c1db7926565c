package com.manager.device.media.monitor;

import android.content.Context;

import com.manager.device.media.MediaManager;
import com.manager.device.media.MediaManagerInterface;

/**
 * Stand-in for the camera SDK's live view interface, which is not served (MonitorManager, in
 * the app, implements it).
 */
public interface MonitorManagerInterface extends MediaManagerInterface {

    /** A listener that also hears of saving the live stream to a file. */
    interface OnSaveRealStreamDataListener extends MediaManager.OnMediaManagerListener {
        void onStartSave();

        void onSaveFileSize(int size);
    }

    void startMonitor();

    void uploadTalk(boolean talk);

    void setSaveThumbnailPath(String saveThumbnailPath);

    void setSaveThumbnailFileName(String saveThumbnailFileName);

    void saveRealTimeStream(String devId, int chn, int streamType, String filePath, int saveTime);

    void closeGetRealTimeStream();

    void startGetRealTimeStream();

    void startTalkByHalfDuplex(Context context);

    void stopTalkByHalfDuplex();

    void startTalkByDoubleDirection(Context context, boolean udp);

    void stopTalkByDoubleDirection();

    void destroyTalk();

    void doubleDirectionSound(Context context, boolean isSound);

    void doubleDirectionUploadTalk(Context context, boolean isSound);
}
