/*
 * Meant to be run on a worker thread. The result message is delivered on the handler's own thread,
 * so the handler can update the UI.
 */
package com.brivaro.doorbell.tools.file;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brivaro.doorbell.entity.SnapShotFolderInfo.SnapShotPictureInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.data.entity.PirMessageInfo;

/**
 * Deletes the local picture files of the given items (saved snapshots or alarm messages) off the
 * UI thread, then sends message 100 to the handler with a Boolean that is true when every file
 * that existed was removed.
 */
public class DelLocalPicture implements Runnable {

	/**
	 * The message's what code; its obj is the Boolean result.
	 */
	public static final int MSG_DELETE_RESULT = 100;

	private final List items;
	private final Handler handler;
	/**
	 * Used only in the log line.
	 */
	private final int type;

	public DelLocalPicture(List items, Handler handler, int type) {
		// A copy, since the caller may clear its list while the files are being removed.
		this.items = items == null ? new ArrayList() : new ArrayList(items);
		this.handler = handler;
		this.type = type;
	}

	@Override
	public void run() {
		// Stays true for an empty list, so an empty delete still reports success.
		boolean success = true;
		for (Object item : items) {
			String path = null;
			// Items of other types, and items with an empty path, are skipped without affecting
			// the result.
			if (item instanceof SnapShotPictureInfo) {
				path = ((SnapShotPictureInfo) item).getPicPath();
			} else if (item instanceof PirMessageInfo) {
				path = ((PirMessageInfo) item).getImagePath();
			}
			if (TextUtils.isEmpty(path)) {
				continue;
			}
			File file = new File(path);
			// A file that is already gone counts as removed. Only a failed delete of an existing
			// file turns the result false.
			if (file.exists() && !file.delete()) {
				success = false;
			}
		}
		Helper.showLog("DelLocalPicture", "type " + type + " deleted " + items.size() + " items, success " + success);
		if (handler != null) {
			// Message.obtain takes a pooled message, and success is boxed to Boolean. With no
			// handler, only the log records the result.
			Message.obtain(handler, MSG_DELETE_RESULT, success).sendToTarget();
		}
	}
}
