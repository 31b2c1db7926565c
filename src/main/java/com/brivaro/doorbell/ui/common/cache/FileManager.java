/*
 * Returns the shared save directory: CommonUtil's root path followed by the package-named files
 * folder, whichever SD-card branch runs.
 */
package com.brivaro.doorbell.ui.common.cache;

/**
 * 文件管理类
 *
 */
public class FileManager {

	/**
	 * 获取存储文件的目录
	 */
	public static String getSaveFilePath() {
		if (CommonUtil.hasSDCard()) {
			return CommonUtil.getRootFilePath() + "com.brivaro.doorbell/files/";
		}else{
			return CommonUtil.getRootFilePath() + "com.brivaro.doorbell/files/";
		}
	}

}
