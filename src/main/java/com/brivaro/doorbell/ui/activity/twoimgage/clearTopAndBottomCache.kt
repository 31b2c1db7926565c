package com.brivaro.doorbell.ui.activity.twoimgage

import java.io.File

/**
 * 清理 HLS 分片缓存（top/bottom），返回值只取决于 bottom 的删除结果
 */
private fun ExoDualPlayerActivity.clearTopAndBottomCache(): Boolean {
	val top = File(topCacheDir)
	val bottom = File(bottomCacheDir)
	// The top result is discarded; only the bottom deletion decides the return value.
	top.deleteRecursively()
	return bottom.deleteRecursively()
}
