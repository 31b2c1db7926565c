package com.brivaro.doorbell.ui.activity.twoimgage

import android.util.Log

import pa.b_2

class BottomFirstFrameListener : b_2 {
	/**
	 * Only logs the bottom player's first rendered frame; it does not affect playback.
	 */
	override fun m(eventTime: b_2.a_2, output: Any, renderTimeMs: Long) {
		Log.d("ExoDualPlayer", "底部首帧已渲染 output=$output renderTimeMs=$renderTimeMs")
	}
}
