/*
 * ExoPlayer analytics listener that only logs, under tag ExoDualPlayer, when the bottom player
 * renders its first frame.
 */
package com.brivaro.doorbell.ui.activity.twoimgage

import android.util.Log

import com.google.android.exoplayer2.analytics.AnalyticsListener

class BottomFirstFrameListener : AnalyticsListener {
	override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, output: Any, renderTimeMs: Long) {
		Log.d("ExoDualPlayer", "底部首帧已渲染 output=$output renderTimeMs=$renderTimeMs")
	}
}
