package com.brivaro.doorbell.ui.activity.twoimgage

import android.util.Log

import pa.b_2

class VideoRenderListener : b_2 {
	override fun m(eventTime: b_2.a_2, output: Any, renderTimeMs: Long) {
		Log.d("ExoDualPlayer", "首帧已渲染 output=$output renderTimeMs=$renderTimeMs")
	}

	/**
	 * Logs the input format fields for diagnostics only; playback is unaffected.
	 */
	override fun c0(eventTime: b_2.a_2, format: com.google.android.exoplayer2.Format) {
		Log.d("ExoDualPlayer", "视频输入格式: width=${format.q} height=${format.r} codec=${format.i_3} mime=${format.l} bitrate=${format.h}")
	}
}
