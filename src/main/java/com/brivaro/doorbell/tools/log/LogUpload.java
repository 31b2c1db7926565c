/*
 * Uploads the log files named in the last three lines of the LogHelper history, one at a time on a
 * background thread, posting each with the account credentials through UploadUtil. When the number
 * of completion callbacks reaches the number of files chosen, it broadcasts an overall success
 * flag through the stored activity. setUserInfo must be called before toUpload, because without
 * both credentials nothing is sent, and setActivty supplies the activity that sends the final
 * broadcast.
 */
package com.brivaro.doorbell.tools.log;

import app.util.ServerConfig;

import android.app.Activity;
import android.content.Intent;

import app.doorbell.util.FileHelper;
import com.brivaro.doorbell.tools.https.UploadUtil;
import com.brivaro.garvetia.utils.ELog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class LogUpload implements UploadUtil.OnUploadProcessListener {

	private static final String TAG = "UploadLog";
	private static LogUpload instance;
	private String userName, pwd;
	private Activity activity;
	private boolean isUpload;
	private int uploadCount;
	private int responseCode ;
	public static final int UPLOAD_FILE_COUNT = 3; // 只上传最后3个文件
	private int fileCount;
	private boolean flag;

	/**
	 * Double-checked creation gives every caller the same instance, so credentials and counters
	 * are shared.
	 */
	public static LogUpload getInstance() {
		if (instance == null) {
			synchronized (LogUpload.class) {
				if (instance == null) {
					instance = new LogUpload();
				}
			}
		}
		return instance;
	}

	private LogUpload() {
		ELog.d(TAG, "upload history log file.");
	}

	public void toUpload() {

		// Reading files and the wait loop run off the caller's thread.
		new Thread(uploadRunnable).start();

	}

	private Runnable uploadRunnable = new Runnable() {

		public void run() {
			File f = new File(LogHelper.NAME_HISTORY_FILE);
			if (!f.exists()) {
				ELog.e(TAG, "history log file is not exists.");
				return;
			} else {
				ArrayList<String> list = FileHelper
						.readFileByLines(LogHelper.NAME_HISTORY_FILE);
				checkList(list);
			}

		}
	};

	public void setUserInfo(String userName, String pwd) {
		this.userName = userName;
		this.pwd = pwd;
	}

	public void setActivty(Activity activity) {
		this.activity = activity;
	}

	/**
	 * With five history lines, firstIndex is 2 and fileCount is 3, so indices 2, 3 and 4 are sent.
	 * isUpload is cleared before each upload and set again by onUploadDone, or at once when the
	 * file was skipped, so the loop waits for each upload to finish. It polls every 600 ms and
	 * gives up after 100 polls, about 60 seconds.
	 */
	private void checkList(ArrayList<String> list) {
		UploadUtil uploadUtil = new UploadUtil();
		uploadUtil.setOnUploadProcessListener(this);
		Map<String, String> params = setData();
		if (params == null) {
			return;
		}

		int size = list.size();
		int firstIndex = 0;
		if (size > UPLOAD_FILE_COUNT) {
			firstIndex = size - UPLOAD_FILE_COUNT;
			fileCount = UPLOAD_FILE_COUNT;
		} else {
			fileCount = size;
		}
		flag = true;
		isUpload = true;
		int i = firstIndex;
		int maxTry = 0;
		// upload one file at a time, waiting for the previous upload to finish
		while (flag && i < size) {
			if (isUpload) {
				isUpload = false;
				
				if (!upload(uploadUtil, params, list.get(i))) {
					isUpload = true;
				}
				i++;
			}
			if (++maxTry > 100) {
				return;
			}
			try {
				Thread.sleep(600);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		ELog.d(TAG, "upload history log file done");
	}

	/**
	 * Returns true only when the file exists and an upload was started; the shared params map gets
	 * a fresh "time" value for each file.
	 */
	private boolean upload(UploadUtil uu, Map<String, String> params,
			String fileName) {
		boolean flag = false;
		if (StringUtils.isBlank(fileName)) {
			ELog.e(TAG, "upload file name is null.");
		} else {
			File f = new File(fileName);
			if (f.exists()) {
				params.put("time", Long.toString(System.currentTimeMillis()));
				uu.setContentType("text/html");
				uu.uploadFile(fileName, "upload",
						ServerConfig.SCHEME + ServerConfig.getServerIp() + "/app-log-upload",
						params);
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * Returns null when either credential is empty, which makes checkList stop before any upload;
	 * otherwise fills the fixed role and platform fields and the credentials.
	 */
	private Map<String, String> setData() {
		Map<String, String> params = null;
		if (StringUtils.isEmpty(userName) || StringUtils.isEmpty(pwd)) {
			ELog.w(TAG, "upload log file. userName or pwd is empty. ");
			return params;
		}
		params = new HashMap<String, String>();
		params.put("role", Integer.toString(4));
		params.put("pt", "android");
		params.put("username", userName);
		params.put("passwd", pwd);
		return params;
	}

	@Override
	public void initUpload(int fileSize) {

	}

	@Override
	public void onUploadDone(int responseCode, String flag) {
		isUpload = true;
		uploadCount++;
		if (uploadCount == fileCount) {
			// Both counters are reset so a later run starts counting from zero.
			fileCount = 0;
			uploadCount = 0;
			boolean success = false;
			if (((1 == responseCode) && (flag.indexOf("4000") != -1)) || (1 == this.responseCode)) {
				success = true;
			}
			Intent intent = new Intent("method_uploadlog_client");
			intent.putExtra("method_uploadlog_client_result", success);
			activity.sendBroadcast(intent);
		} else {
			ELog.v(TAG, "upload one....");
			if ((1 == responseCode) && (flag.indexOf("4000") != -1)) {
				this.responseCode = 1;
			}
		}
	}

	@Override
	public void onUploadProcess(int uploadSize) {

	}

}
