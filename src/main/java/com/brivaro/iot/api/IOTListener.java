/*
 * Callbacks for a call's UI layer: IOT forwards call progress (media start, channel id updates,
 * close, existing session, answers) and per-peer fps, loss, bitrate and bitmaps to the one
 * listener set on it.
 */
package com.brivaro.iot.api;

public interface IOTListener {
	void onStartMedia(String lockName, int devType, int vWidth, int vHeight, int isFast);

	void onChannelIdUpdate(int channelId, int videoWidth, int videoHeight);

	void onChannelCreated(int channelId, int videoWidth, int vHeight);

	void onChannelClosed(int channelId);
	
	void onSessionIsExists();

	void onImgData(String rId, int msgType, byte[] data, int length);

	void onVideoDataPlaying();
	
	void hasRecAnswer();

	void onVideoHasAnswer();
	
	void onFps(String recePeerId, int fps);

	void onLoss(String recePeerId, int loss);

	void onVideoBitrate(String recePeerId, int videoBitrate);

	void onBitmap(Object bitmap);
	
	void onBitmap(Object bitmap, int devType);

	void onVideoData(byte[] data, int length);
	
	void onAudioData(byte[] data, int length);
}
