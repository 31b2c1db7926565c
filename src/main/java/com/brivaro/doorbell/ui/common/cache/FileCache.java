/*
 * Maps an image URL to a local cache path by taking the URL's String.hashCode, which can be
 * negative (for example "-42"), adding ".jpg", and placing it under FileManager's save directory.
 */
package com.brivaro.doorbell.ui.common.cache;

import android.content.Context;
import android.util.Log;

/**
 * 文件缓存类
 *
 *
 */
public class FileCache extends AbstractFileCache {

	public FileCache(Context context) {
		super(context);
		Log.d("", "FileCache");
	}

	@Override
	public String getSavePath(String url) {
		// 以url的hash值作为缓存文件名
		String filename = String.valueOf(url.hashCode());
		Log.v("cachedbg", filename + "");
		return getCacheDir() + filename+".jpg";
	}

	@Override
	public String getCacheDir() {
		return FileManager.getSaveFilePath();
	}

}
