/*
 * Contract for record playback managers: play over a time range, search files in full or by time
 * items, stop searches, and seek to a time.
 */
package com.manager.device.media.playback;

import com.manager.device.media.MediaManagerInterface;

import java.util.Calendar;

public interface RecordManagerInterface extends MediaManagerInterface{

	/**
	 * 播放录像
	 */
	int startPlay(Calendar beginTime, Calendar endTime);

	/**
	 * 搜索录像文件
	 */
	int searchFile();

    /**
     * 根据时间搜索录像文件列表
     */
    int searchFileByTime(int[] items);

	/**
	 * 停止搜索设备图片
	 */
	void stopDevSearchPic();

	/**
	 * 停止搜索文件
	 */
	void stopSearchFile();

	/**
	 * 跳转到指定某时间
	 */
	int seekToTime(int time, int type);
}
