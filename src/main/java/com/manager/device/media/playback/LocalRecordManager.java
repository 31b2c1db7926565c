/*
 * Plays a recording file stored on the phone through the SDK and keeps the playback handle in the
 * shared playerAttribute. start(String) opens the file, or calls pausePlay when a handle for it is
 * already live. seekToTime moves an open handle and otherwise falls back to the base start().
 */
package com.manager.device.media.playback;

import android.view.ViewGroup;

import com.lib.FunSDK;
import com.lib.sdk.bean.StringUtils;
import com.manager.device.media.MediaManager;
import com.manager.device.media.attribute.PlayerAttribute;

/**
 * 本地录像管理类
 */
public class LocalRecordManager extends MediaManager {

    public LocalRecordManager(ViewGroup surfaceView, PlayerAttribute playerAttribute) {
        super(surfaceView, playerAttribute);
    }


    /**
     * seek播放
     *
     * @param dstSeconds 跳转到多少秒
     */
    public void seekToTime(int dstSeconds) {
        if (playerAttribute == null) {
            return;
        }
        // Locking on playerAttribute keeps the handle check and the seek or start together as one
        // step for threads that lock on the same object.
        synchronized (playerAttribute) {
            if (playerAttribute.getPlayHandle() != 0) {
                FunSDK.MediaSeekToTime(playerAttribute.getPlayHandle(), dstSeconds, 0, 0);
            } else {
                start();
            }
        }
    }

    /**
     * 开始播放，相同源直接播放
     *
     * @param recordFileName 本地文件路径
     */
    public void start(String recordFileName) {
        super.start();
        if (playerAttribute != null) {
            // When StringUtils.contrast reports that the new path differs from the stored one,
            // stopPlay runs before the new name is stored.
            if (!StringUtils.contrast(recordFileName, this.playerAttribute.getRecordFileName())) {
                stopPlay();
            }
        }

        playerAttribute.setRecordFileName(recordFileName);
        // 播放已经在进行中则暂停播放
        if (playerAttribute.getPlayHandle() != 0) {
            pausePlay();
        } else {
            if (playerAttribute.getRecordFileName() == null) {
                return;
            }
            // A new handle is opened only when a file name is set; it is stored and then given the
            // same attribute value 100 that the cloud playback sets.
            int handle = FunSDK.MediaLocRecordPlay(userId, playerAttribute.getRecordFileName(), surfaceView, 0);
            playerAttribute.setPlayHandle(handle);
            FunSDK.SetIntAttr(handle, 10012, 100);
        }
    }
}
