/*
 * Checks a server for a newer app build, downloads the package and opens the installer.
 * Constructing the object starts a thread that fetches VersionInfo and posts it to the caller's
 * mHandler as GET_VERSIONINFO. The info field stays null until setInfo is called, and checkUpdate
 * then compares versions and either shows a dialog or sends UPDATE_VERSION. Choosing download
 * builds an ongoing notification and starts a worker that streams the file. The worker reports
 * progress and completion to the internal handler, which redraws the notification and launches the
 * installer.
 */
package com.brivaro.doorbell.tools;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.VersionInfo;
import app.util.VersionParser;
import com.brivaro.doorbell.tools.file.Mytool;
import com.brivaro.doorbell.ui.view.BaseDialog;
import com.brivaro.garvetia.utils.ELog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class VersionUpdateManager {
	private final String TAG = "UpdateManager";
	private final static int NOTIFY_ID = 0; // 通知的标识
	/**
	 * INSTALLED and NOTINSTALL double as message codes for the internal handler: 1 is a progress
	 * step and 0 means the download ended. They are also return values of isInstallByread.
	 */
	private final static int INSTALLED = 1;
	private final static int NOTINSTALL = 0;
	private final static int OLDVERSION = 2;

	private NotificationManager mNotificationManager; // 在状态栏提示下载时所需
	/**
	 * Set by the cancel button and read by the download loop after each chunk.
	 */
	private boolean isInterceptDownload = false; // 标志：是否确认中断下载
	Notification mNotification; // 状态栏通知
	/**
	 * Holds the highest whole percentage reported so far. It only increases, so the handler gets
	 * one message per new percent rather than one per chunk.
	 */
	private int progress = 0; // 当前进度

	private VersionInfo info;
	private Context mContext;
	private Handler mHandler;

	/**
	 * These are the message codes sent to the caller's mHandler, not to the internal handler.
	 */
	private final int GET_VERSIONINFO = 2;
	private final int UPDATE_VERSION = 3;
	private String requestUrl;

	public VersionUpdateManager(Context context, Handler mHandler,
			String requestUrl) {
		this.mContext = context;
		this.mHandler = mHandler;
		this.requestUrl = requestUrl;
		// The server request starts immediately, so the caller's handler must be ready before
		// construction.
		new MyThreadForClient().start();
	}

	/**
	 * If info is null, or the own package is not found, this only sends UPDATE_VERSION. Otherwise
	 * an installed versionCode of 5 against a server version of 6 shows the dialog and skips the
	 * message here, because the dialog's click handler sends it. An installed 6 sends
	 * UPDATE_VERSION at once.
	 */
	public void checkUpdate() {

		boolean checkUpdate = true;
		if (null != info) {
			try {
				// mNotificationManager is assigned only here, so the download path, which notifies
				// through it, relies on checkUpdate having run first.
				mNotificationManager = (NotificationManager) mContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
				pi = mContext.getPackageManager().getPackageInfo(
						mContext.getPackageName(),
						PackageManager.GET_CONFIGURATIONS);
				int version = pi.versionCode;
				if (version < info.getVersion()) {
					showUpdateDialog();
					checkUpdate = false;
				}

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (checkUpdate) {
			mHandler.sendEmptyMessage(UPDATE_VERSION);
		}
	}

	/**
	 * Returns null for a malformed URL, a non-200 status or an IOException, and that null reaches
	 * the caller as msg.obj. Connect and read timeouts are 5 and 50 seconds.
	 */
	private VersionInfo getVersionInfoFromServer() {
		VersionInfo updateInfo = null;
		URL url = null;
		try {
			url = new URL(requestUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		if (null != url) {
			try {
				HttpURLConnection urlConn = (HttpURLConnection) url
						.openConnection();
				urlConn.setConnectTimeout(5000);
				urlConn.setReadTimeout(50000);
				urlConn.setRequestMethod("GET");
				if (urlConn.getResponseCode() == 200) {
					updateInfo = VersionParser.parse(urlConn
							.getInputStream());
				} else {
					ELog.e(TAG, " check update error ");
				}
				urlConn.disconnect();
			} catch (IOException e) {
				ELog.e(TAG, "req server timeout! ");
				e.printStackTrace();
			}
		}
		return updateInfo;
	}

	private void showUpdateDialog() {

		// Both buttons share one listener, and the dialog is not cancelable, so the user must
		// press a button.
		BaseDialog mDialog = BaseDialog.getDialog(mContext, R.string.app_name,
				"", "下载", new MyDialog(), "以后再说", new MyDialog());
		mDialog.setButton1Background(R.drawable.btn_default_popsubmit);
		mDialog.setTitle("版本更新");
		mDialog.setMessage(mContext.getString(R.string.description));
		mDialog.setCancelable(false);
		mDialog.show();
	}

	class MyDialog implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// Only which == 0 starts the download; any other value counts as declining.
			// UPDATE_VERSION is sent either way, so the caller continues while the download runs
			// on its own thread.
			switch (which) {
			case 0: // 下载按钮
				setUpNotification();
				downloadApk();
				break;
			default:
				break;
			}
			mHandler.sendEmptyMessage(UPDATE_VERSION);
		}
	}

	private PackageInfo pi;
	private AlertDialog alertDialog; // 下载进度框

	/**
	 * Builds a progress dialog whose cancel button removes the notification and sets the interrupt
	 * flag. The show call is posted to handler so it runs on the thread that created this object.
	 */
	private void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("正在下载");
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.update_progress, null);
		builder.setView(v);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mNotificationManager.cancel(NOTIFY_ID);
				isInterceptDownload = true;
			}
		});
		alertDialog = builder.create();
		new Thread() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						alertDialog.show();
					}
				});
			}
		}.start();
		setUpNotification();
		downloadApk();
	}

	private void closeDialog() {
		if (alertDialog != null) {
			// Nulling the field makes a second call harmless.
			alertDialog.dismiss(); // 结束掉进度条对话框
			alertDialog = null;
		}
	}

	private void downloadApk() {
		Thread downLoadThread = new Thread(downApkRunnable);
		downLoadThread.start();
	}

	/**
	 * Runs on a worker thread. When external storage is not mounted, it posts an alert to
	 * handler's thread and writes nothing. Otherwise it streams info.getUrl() into the update save
	 * path plus info.getName().
	 */
	private Runnable downApkRunnable = new Runnable() {
		@Override
		public void run() {
			String sdStatus = Environment.getExternalStorageState();
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {

				handler.post(new Runnable() {
					@Override
					public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("提示");
				builder.setMessage("当前设备无SD卡，数据无法下载");
				builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.show();
					}
				});
			} else {

				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream fos = null;
				try {
					URL url = new URL(info.getUrl());
					conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					int length = conn.getContentLength();
					is = conn.getInputStream();
					String savePath = Mytool.updateSavePath(mContext);
					String apkFile = savePath + info.getName();
					File ApkFile = new File(apkFile);
					fos = new FileOutputStream(ApkFile);
					int count = 0;
					byte buf[] = new byte[1024];
					// The file is read in 1024-byte chunks, and the percentage is count / length *
					// 100 in float. For example, 51200 of 204800 bytes gives 25. Progress is
					// computed before the end test, and a read of zero or less sends NOTINSTALL,
					// which triggers the install step.
					do {
						int numRead = is.read(buf);
						count += numRead;
						int temp = (int) ((float) count / length * 100);

						if (temp > progress) {
							progress = temp;
							ELog.e(TAG, " progress: ", progress);
							handler.sendEmptyMessage(INSTALLED);
						}
						if (numRead <= 0) {
							handler.sendEmptyMessage(NOTINSTALL);
							break;
						}
						fos.write(buf, 0, numRead);
					} while (!isInterceptDownload); // 点击取消就停止下载.
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					// Notification removal and the toast are posted to handler because the worker
					// thread has no UI access.
					handler.post(new Runnable() {
						@Override
						public void run() {
							mNotificationManager.cancel(NOTIFY_ID);
							Toast.makeText(mContext, "下载失败，请稍后重试",
									Toast.LENGTH_SHORT).show();
						}
					});
				} finally {
					// Both streams are closed and the connection is dropped whatever the outcome,
					// including cancellation.
					try {
						if (fos != null) {
							fos.close();
						}
						if (is != null) {
							is.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}
	};

	/**
	 * Created when the object is constructed, so its messages run on the constructing thread.
	 * NOTINSTALL swaps the ongoing notification for an auto-cancelling tap-to-install one and also
	 * opens the installer directly. INSTALLED redraws the percentage and bar below 100 and removes
	 * the notification at 100.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NOTINSTALL:
				String savePath = Mytool.updateSavePath(mContext);
				String apkFile = savePath + info.getName();
				File apkfile = new File(apkFile);
				// If the file is missing, the message is ignored and the ongoing notification
				// stays.
				if (apkfile.exists()) {
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setDataAndType(
							Uri.fromFile(new File(apkfile.getAbsolutePath())),
							"application/vnd.android.package-archive");

					PendingIntent pendingIntent = PendingIntent.getActivity(
							mContext, 0, installIntent, 0);
					installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mNotification.defaults = Notification.DEFAULT_ALL;
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					mNotification.setLatestEventInfo(mContext, "叮咚提示",
							"叮咚已下载完成,点击安装", pendingIntent);
					mNotificationManager.notify(NOTIFY_ID, mNotification);

					Intent i = new Intent(Intent.ACTION_VIEW);
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setDataAndType(
							Uri.fromFile(new File(apkfile.getAbsolutePath())),
							"application/vnd.android.package-archive");
					mContext.startActivity(i);
				}
				break;
			case INSTALLED:
				if (progress < 100) {
					Log.i(TAG, " progress: " + progress);
					RemoteViews contentview = mNotification.contentView;
					contentview.setTextViewText(R.id.tv_progressInfo,
							progress + "%");
					contentview.setProgressBar(R.id.progressbar_update, 100,
							progress, false);
					mNotificationManager.notify(NOTIFY_ID, mNotification);
				} else {
					ELog.e(TAG, " mNotificationManager cancel NOTIFY_ID ");
					mNotificationManager.cancel(NOTIFY_ID); // 更新完毕后关闭通知栏
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Must run before downloadApk, because the INSTALLED branch writes into
	 * mNotification.contentView. Reusing NOTIFY_ID means each new notification replaces the
	 * previous one.
	 */
	private void setUpNotification() {

		int icon = R.drawable.app_logo_40;
		CharSequence tickerText = "开始下载";
		long when = System.currentTimeMillis();
		mNotification = new Notification(icon, tickerText, when);
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		RemoteViews contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.download_notification_layout);
		contentView.setTextViewText(R.id.name, "Doorbell 正在下载:\t");
		mNotification.contentView = contentView;

		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}

	/**
	 * Builds the package path the same way as the download and the handler, so all three refer to
	 * one file.
	 */
	private void installApk() {
		String savePath = Mytool.updateSavePath(mContext);
		String apkFile = savePath + info.getName();
		File apkfile = new File(apkFile);
		if (apkfile.exists()) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(
					Uri.fromFile(new File(apkfile.getAbsolutePath())),
					"application/vnd.android.package-archive");
			mContext.startActivity(i);

		}
	}

	/**
	 * Returns INSTALLED (1) when the package's data directory exists and its versionCode is at
	 * least version, and OLDVERSION (2) when it is lower. It returns NOTINSTALL (0) when the
	 * directory is absent or no installed package has that name. For example, installed 3 with
	 * version 4 gives 2.
	 */
	public int isInstallByread(String packageName, int version) {

		if (new File("/data/data/" + packageName).exists()) {

			List<PackageInfo> packages = mContext.getPackageManager()
					.getInstalledPackages(0);
			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageinfo = packages.get(i);
				if (packageName.equals(packageinfo.packageName)) {
					if (packageinfo.versionCode >= version) {

						return INSTALLED;
					}
					return OLDVERSION;
				}
			}
		}
		return NOTINSTALL;
	}

	/**
	 * Opens the installed package when the check returns INSTALLED; otherwise it hands the file at
	 * app to the installer.
	 */
	private void launchApp(String packName, String app, int version) {
		if (isInstallByread(packName, version) == INSTALLED) {

			Intent intent = mContext.getPackageManager()
					.getLaunchIntentForPackage(packName);
			mContext.startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setDataAndType(Uri.fromFile(new File(app)),
					"application/vnd.android.package-archive");
			mContext.startActivity(intent);
		}
	}

	class MyThreadForClient extends Thread {
		@Override
		public void run() {
			// This local variable hides the field, so the fetched info reaches callers only
			// through mHandler and the field keeps its value.
			VersionInfo info = getVersionInfoFromServer();
			Message msg = new Message();
			msg.obj = info;
			msg.what = GET_VERSIONINFO;
			mHandler.sendMessage(msg);
		}
	}

	public VersionInfo getInfo() {
		return info;
	}

	/**
	 * This is the only place the field is filled, and checkUpdate compares versions only after it.
	 */
	public void setInfo(VersionInfo info) {
		this.info = info;
	}

}
