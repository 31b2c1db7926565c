package com.brivaro.doorbell.ui.activity.twoimgage

import java.io.File

/**
 * 清理 ExoPlayer 缓存
 */
private fun ExoDualPlayerActivity.clearExoCache(): Boolean {
	try {
		// Any exception from x() is ignored so the directory below is still deleted.
		cacheFactory?.x()
	} catch (e: Exception) {
	}
	val dir = File(cacheRootDir, "exo_cache")
	// True when the directory ends up fully removed or was already absent.
	return dir.deleteRecursively()
}
