/*
 * Copies an mp4 into an album directory, returning true on success and false after logging any
 * failure.
 */
package com.brivaro.doorbell.ui.activity.twoimgage

import android.util.Log

import java.io.File

/**
 * 复制 mp4 到相册目录
 */
private fun copyMp4ToAlbum(albumDir: String, mp4: File, outFile: File): Boolean {
	return try {
		File(albumDir).mkdirs()
		// With overwrite false, an existing outFile makes this throw, so the function returns
		// false.
		mp4.copyTo(outFile, overwrite = false)
		true
	} catch (e: Exception) {
		Log.e("ExoDualPlayer", "save album failed", e)
		false
	}
}
