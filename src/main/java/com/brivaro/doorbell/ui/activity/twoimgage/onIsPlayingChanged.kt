package com.brivaro.doorbell.ui.activity.twoimgage

/**
 * 同步底部播放器的播放/暂停状态
 */
private fun ExoDualPlayerActivity.onIsPlayingChanged(isPlaying: Boolean) {
	// isSeeking is true only while the bottom player is updated. It stays true if l() throws.
	isSeeking = true
	bottomPlayer?.l(isPlaying)
	isSeeking = false
}
