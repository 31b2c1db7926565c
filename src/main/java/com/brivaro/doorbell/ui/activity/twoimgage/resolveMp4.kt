package com.brivaro.doorbell.ui.activity.twoimgage

import java.io.File

/**
 * 获取对应来源的 mp4 文件
 */
private fun ExoDualPlayerActivity.resolveMp4(useTop: Boolean): File? {
	// Same lookup as convertSource, kept under this name.
	return convertSource(useTop)
}
