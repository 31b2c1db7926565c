/*
 * ExoPlayer analytics listener that only logs, under tag ExoDualPlayer, when the first video frame
 * renders and each time the video input format changes.
 */
package com.brivaro.doorbell.ui.activity.twoimgage

import android.util.Log

import com.google.android.exoplayer2.analytics.AnalyticsListener

class VideoRenderListener : AnalyticsListener {
	override fun onRenderedFirstFrame(eventTime: AnalyticsListener.EventTime, output: Any, renderTimeMs: Long) {
		Log.d("ExoDualPlayer", "首帧已渲染 output=$output renderTimeMs=$renderTimeMs")
	}

	override fun onVideoInputFormatChanged(eventTime: AnalyticsListener.EventTime, format: com.google.android.exoplayer2.Format) {
		// Unknown fields print as Format's NO_VALUE of -1, or as null, rather than being skipped.
		Log.d("ExoDualPlayer", "视频输入格式: width=${format.width} height=${format.height} codec=${format.codecs} mime=${format.sampleMimeType} bitrate=${format.bitrate}")
	}
}
