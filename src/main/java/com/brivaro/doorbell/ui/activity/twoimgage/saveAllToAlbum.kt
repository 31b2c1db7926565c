package com.brivaro.doorbell.ui.activity.twoimgage

import android.os.Environment
import android.util.Log

import app.doorbell.util.DoorbellUtils

import java.io.File

/**
 * 保存顶部和底部 mp4 到相册
 */
internal fun ExoDualPlayerActivity.saveAllToAlbum(): Pair<Int, Int> {
	var success = 0
	var failed = 0
	// Top is always attempted; bottom is added only when isInitialized. With both present and the
	// bottom mp4 missing, the result is (1, 1).
	val sources = mutableListOf(true).apply {
		if (isInitialized) add(false)
	}
	for (useTop in sources) {
		val mp4 = convertSource(useTop)
		if (mp4 == null || !mp4.exists()) {
			failed++
			continue
		}
		val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separator + "Camera"
		val prefix = if (useTop) "top" else "bottom"
		// A millisecond timestamp keeps names distinct. With overwrite off, a name clash throws
		// and counts as failed.
		val out = File(dir, "${prefix}_${System.currentTimeMillis()}.mp4")
		try {
			File(dir).mkdirs()
			mp4.copyTo(out, overwrite = false)
			DoorbellUtils.getInstance(this).refreshAlbum2(out.absolutePath, false)
			success++
		} catch (e: Exception) {
			Log.e("ExoDualPlayer", "save album failed", e)
			failed++
		}
	}
	return success to failed
}
