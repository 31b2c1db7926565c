/*
 * Checks a server for a newer app build, offers it in a dialog, downloads the package while
 * showing a progress notification, then hands the file to the installer. The constructor creates
 * the notification channel, which also obtains the NotificationManager, and starts a thread that
 * fetches VersionInfo from checkUrl. Worker threads reach the UI through UpdateHandler: message 3
 * carries the fetched info, 4 redraws progress and 5 starts installation, while abortDownload
 * posts failure cleanup to the same handler. The download thread shares progress and cancelled
 * with the handler and CancelReceiver. Every notification uses id 0.
 */
package app.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;
import app.event.EventMessage;
import app.log.ToastLog;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.entity.VersionInfo;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;


import org.apache.commons.lang3.StringUtils;

/**
 * 升级管理器
 */
public class UpdateManager {

    private final String tag = "UpdateManager";

    private final Activity activity;
    /**
     * Registered only when a download starts. Each unregister path checks it for null first and
     * sets it back to null afterwards.
     */
    private CancelReceiver cancelReceiver;
    private final DoorbellUtils fileHelper; // *文件处理
    /**
     * Filled through getNotificationManager from createUpdateChannel in the constructor. Later
     * code uses the field directly and relies on that.
     */
    private NotificationManager notificationManager; //通知管理器
    private final DoorBellService service; // back service

    /**
     * Set from message 3 on the handler's thread. The dialog check, download URL and apk file name
     * all read it, so they need a successful check first.
     */
    private VersionInfo versionInfo; //服务器版本信息
    private PackageInfo packageInfo;
    private final String checkUrl;
    /**
     * Created in the constructor with Handler(), so it is bound to the looper of the constructing
     * thread.
     */
    private final UpdateHandler handler;
    /**
     * Both fields are set by whichever show*Notification ran and stay null until then. Message 4
     * updates this same view and rebuilds the notification.
     */
    private RemoteViews notificationViews;
    private NotificationCompat.Builder notificationBuilder;

    // *是否取消更新
    private boolean cancelled = false;
    // *进度
    private int progress = 0;
    private final int startProgress = 0;

    /**
     * 构造函数
     */
    public UpdateManager(Activity activity, String checkUrl, DoorBellService service) {
        this.activity = activity;
        this.service = service;
        this.checkUrl = checkUrl;
        fileHelper = new DoorbellUtils(activity);
        handler = new UpdateHandler(this);
        // Must run before any notification is posted, since it is what fills notificationManager.
        createUpdateChannel();
        //开启线程
        new Thread(checkTask).start();
    }

    /**
     * 检查升级的线程内容
     */
    Runnable checkTask = new Runnable() {

        public void run() {
            // Runs off the main thread. A failed request sends nothing, so no dialog appears and
            // no result event is posted.
            VersionInfo info = requestVersionInfo();

            if (info != null) {
                Message msg = new Message();
                msg.obj = info;
                msg.what = 3;
                handler.sendMessage(msg);
            }
        }
    };

    /**
     * Holds the manager only through a WeakReference, so queued messages don't keep it alive; if
     * it has been collected, the message is only logged.
     */
    private static class UpdateHandler extends Handler {

        private final String tag = UpdateHandler.class.getSimpleName();
        private final WeakReference outerRef;

        public UpdateHandler(UpdateManager manager) {
            outerRef = new WeakReference(manager);//弱引用
        }

        public void handleMessage(Message msg) {
            UpdateManager manager = (UpdateManager) outerRef.get();

            if (manager == null) {
                ToastLog.logDebug(tag, " VersionUpdateManager-->activity is null... ");
            } else {
                String saveDir;

                switch (msg.what) {
                    case 3:// 异步检查是否有升级更新
                        // Stores the info first because checkUpdate reads versionInfo. The result
                        // is posted as a sticky EventBus event whether or not an update exists, so
                        // subscribers that register later still receive it.
                        manager.setVersionInfo((VersionInfo) msg.obj);
                        boolean result = manager.checkUpdate();
                        ToastLog.logInfoMessage(tag, " getVersionInfo checkUpdate: ", result);
                        org.greenrobot.eventbus.EventBus.getDefault().postSticky(new EventMessage(38, result));
                        break;
                    case 4:// 下载进度
                        // Progress is read from the shared field when the message is handled, not
                        // from the message itself, so several queued messages may all show the
                        // latest value.
                        if (manager.progress <= 100) {
                            Log.i(tag, " progress: " + manager.progress);
                            if (manager.notificationViews != null) {
                                // The PushPlatform check picks the label: a prefixed string for
                                // that platform, bare percentage otherwise. This matches which
                                // notification layout the click listener built.
                                if (PushPlatform.isOppo()) {
                                    manager.notificationViews.setTextViewText(R.id.tv_progressInfo, manager.activity.getString(R.string.downloading_dingdong_progress) + manager.progress + "%");
                                } else {
                                    manager.notificationViews.setTextViewText(R.id.tv_progressInfo, manager.progress + "%");
                                }
                                manager.notificationViews.setProgressBar(R.id.progressbar_update, 100, manager.progress, false);
                                ToastLog.logDebug("updateClient:", " setUpNotification() handleMessage SDK >= 26... ");
                                // Re-posting id 0 replaces the existing notification, and
                                // setOnlyAlertOnce keeps it from alerting again.
                                manager.notificationManager.notify(0, manager.notificationBuilder.build());
                            }
                        }
                        break;
                    case 5:// 完毕
                        // The path is resolved again rather than passed in the message.
                        // Installation happens only if the directory is non-blank, the name
                        // resolves inside it and the file exists; otherwise message 5 does
                        // nothing.
                        saveDir = DoorbellUtils.getUpdateApkDir(manager.activity);
                        String apkPath = manager.resolveApkPath(saveDir);
                        if (StringUtils.isNotBlank(saveDir) && apkPath != null && FileHelper.fileExists(apkPath)) {
                            ToastLog.logDebug(tag, " 下载完毕，取消广播... ");
                            try {
                                if (manager.cancelReceiver != null) {
                                    // Unregistering a receiver that is no longer registered
                                    // throws, and the catch absorbs that.
                                    manager.activity.unregisterReceiver(manager.cancelReceiver);
                                    manager.cancelReceiver = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastLog.logDebug(tag, " 取消广播异常... ");
                            }
                            // Removes the progress notification before the installer is launched.
                            manager.notificationManager.cancel(0);
                            manager.fileHelper.installApk(manager.activity, 1, apkPath);
                        }
                        break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 判断是否有新的版本
     */
    public boolean checkUpdate() {
        boolean isNewVersion = false;
        if (versionInfo != null) {
            try {
                // A strictly lower installed versionCode than the server version counts as new;
                // equal means no update. The dialog is shown as a side effect before true is
                // returned.
                packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 16384);
                if (packageInfo.versionCode < versionInfo.getVersion()) {
                    isNewVersion = true;
                    showUpdateDialog();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return isNewVersion;
    }

    private AlertDialogHelper updateDialog = null;

    public void dismissDialog() {
        // Does nothing when no dialog is held, and clears the reference so a later call won't
        // dismiss it twice.
        if (updateDialog != null) {
            updateDialog.dismiss();
            updateDialog = null;
        }
    }

    /**
     * 有更新时提示界面
     */
    private void showUpdateDialog() {
        // Drops any dialog still held, so repeated checks never stack two prompts.
        dismissDialog();
        // Both buttons share DialogClickListener, which tells them apart by the which value.
        updateDialog = AlertDialogHelper.createTwoButtonDialog(activity, -1,
                activity.getString(R.string.description), activity.getString(R.string.ok),
                new DialogClickListener(), activity.getString(R.string.cancel),
                new DialogClickListener());
        updateDialog.setCancelable(true);
        updateDialog.setCanceledOnTouchOutside(false);
        // A finishing activity gets no dialog, but the object stays referenced until
        // dismissDialog.
        if (!activity.isFinishing()) {
            updateDialog.show();
        } else {
            ToastLog.logDebug(tag, "VersionUpdteManater, showUpdateDialog Activity is isFinish...");
        }
    }

    /**
     * Every click dismisses the dialog. Only which == 0 starts the update flow; any other value
     * ends there.
     */
    class DialogClickListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            switch (which) {
                case 0:
                    // External storage must be mounted before any file work begins.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        ToastLog.toastShortMessage(activity, activity.getString(R.string.sdcard_not_available));
                    } else {
                        try {
                            String path = resolveApkPath(DoorbellUtils.getUpdateApkDir(activity));
                            // Null means the server's file name would land outside the update
                            // directory. The break leaves the switch, so nothing is downloaded.
                            if (path == null) {
                                ToastLog.logDebug(tag, " invalid apk name... ");
                                break;
                            }
                            // A package already on disk whose versionCode is at least the server
                            // version is installed directly, and the break skips the download. An
                            // older or unreadable file is overwritten by the new download.
                            if (StringUtils.isNotBlank(path) && FileHelper.fileExists(path)) {
                                PackageInfo packageInfo = activity.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                                if (packageInfo != null) {
                                    int localVersionCode = packageInfo.versionCode;
                                    ToastLog.logInfo(tag, "localVersionCode: ", localVersionCode);
                                    ToastLog.logInfo(tag, "packageInfo.versionCode: ", packageInfo.versionCode);
                                    ToastLog.logInfo(tag, "info.getVersion(): ", versionInfo.getVersion());
                                    if (localVersionCode >= versionInfo.getVersion()) {
                                        fileHelper.installApk(activity, 1, path);
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any failure in this local check falls through to downloading.
                            e.printStackTrace();
                            ToastLog.logDebug(tag, " write file failed error... ");
                        }
                        //开启广播
                        registerCancelReceiver();
                        boolean isOppo = PushPlatform.isOppo();
                        ToastLog.logDebug("updateClient:", " oppo： ", isOppo);
                        if (isOppo) {
                            // Both builders fill notificationViews and notificationBuilder, which
                            // message 4 updates later.
                            showOppoNotification();
                        } else {
                            showNotification();
                        }
                        // The download runs on a new thread, and the toast shows without waiting
                        // for it.
                        startDownload();
                        ToastLog.toastShortRes(activity, R.string.update_client_toast);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Same steps as showNotification but with a different layout, its cancel control
     * tv_cancel_notify, and no title text or colours set.
     */
    private void showOppoNotification() {
        int logoId = R.drawable.app_logo;
        long when = System.currentTimeMillis();
        int sdk = Build.VERSION.SDK_INT;
        ToastLog.logDebug("updateClient:", " setOppoUpNotification() Builder SDK >= 26... ");
        // The channel id must match the one createUpdateChannel registered.
        notificationBuilder = new NotificationCompat.Builder(activity, "DingDongUpdateChannel");
        notificationBuilder.setSmallIcon(logoId).setWhen(when).setAutoCancel(true).setOnlyAlertOnce(true);
        // Ongoing, so it can't be swiped away; cancelling goes through the layout's control and
        // the broadcast.
        notificationBuilder.setDefaults(Notification.FLAG_ONLY_ALERT_ONCE).setOngoing(true);
        notificationViews = new RemoteViews(activity.getPackageName(), R.layout.download_notification_oppo_layout);
        notificationBuilder.setContent(notificationViews);
        // 点击的事件处理
        Intent intent = new Intent("notifyCancel");
        // Scoping the intent to this package matches the not-exported receiver in
        // registerCancelReceiver.
        intent.setPackage(activity.getPackageName());
        // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // used there and FLAG_UPDATE_CURRENT below it. Request code 0 is shared by both
        // notification variants.
        PendingIntent pendingIntent = (sdk >= Build.VERSION_CODES.S)
                ? PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationViews.setOnClickPendingIntent(R.id.tv_cancel_notify, pendingIntent);
        ToastLog.logDebug("updateClient:", " setOppoUpNotification() notify SDK >= 26... ");
        // Id 0 is the same id that progress updates, completion and cancellation use.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * @function: 显示自定义通知
     */
    private void showNotification() {
        int logoId = R.drawable.app_logo;
        long when = System.currentTimeMillis();
        int sdk = Build.VERSION.SDK_INT;
        ToastLog.logDebug("updateClient:", " setUpNotification() Builder SDK >= 26... ");
        notificationBuilder = new NotificationCompat.Builder(activity, "DingDongUpdateChannel");
        notificationBuilder.setSmallIcon(logoId).setWhen(when).setAutoCancel(true).setOnlyAlertOnce(true);
        notificationBuilder.setDefaults(Notification.FLAG_ONLY_ALERT_ONCE).setOngoing(true);
        notificationViews = new RemoteViews(activity.getPackageName(), R.layout.download_notification_layout);
        notificationViews.setTextViewText(R.id.name, activity.getString(R.string.downloading_dingdong));
        notificationViews.setTextColor(R.id.name, Color.BLACK);
        notificationViews.setTextColor(R.id.tv_progressInfo, Color.BLACK);
        notificationBuilder.setContent(notificationViews);
        // 点击的事件处理
        Intent intent = new Intent("notifyCancel");
        intent.setPackage(activity.getPackageName());
        PendingIntent pendingIntent = (sdk >= Build.VERSION_CODES.S) ?
                PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getBroadcast(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Clicking the cancel icon sends the notifyCancel broadcast handled by CancelReceiver.
        notificationViews.setOnClickPendingIntent(R.id.iv_cancelNotify, pendingIntent);
        ToastLog.logDebug("updateClient:", " setUpNotification() notify SDK >= 26... ");
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * 开线程下载
     */
    private void startDownload() {
        new Thread(downloadTask).start();
    }

    /**
     * 下载文件的内容
     */
    private final Runnable downloadTask = new Runnable() {

        // Streams versionInfo's URL into the resolved apk path in 1 KB chunks. It stops at end of
        // stream, on cancel, or on an I/O error, and the finally block closes the streams and the
        // connection.
        @Override
        public void run() {
            URLConnection connection = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(versionInfo.getUrl());
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                // The total size in bytes is the denominator of the progress percentage.
                int length = connection.getContentLength();
                is = connection.getInputStream();
                String path = resolveApkPath(DoorbellUtils.getUpdateApkDir(activity));
                // A name that resolves outside the update directory is sent down the IOException
                // path, so it also triggers abortDownload.
                if (path == null) {
                    is.close();
                    throw new IOException("invalid apk name");
                }
                File apkFile = new File(path);
                fos = new FileOutputStream(apkFile);
                int count = 0;
                byte[] buffer = new byte[1024];
                do {
                    int numread = is.read(buffer);
                    count += numread;
                    // Example: 51200 of 102400 bytes gives 50. Only an increase sends message 4,
                    // so at most about one message per percent.
                    int tempProgress = (int) (((float) count / length) * 100);
                    if (tempProgress > progress) {
                        progress = tempProgress;
                        ToastLog.logDebug(tag, " progress: ", progress);
                        handler.sendEmptyMessage(4);
                    }
                    // A read returning no bytes ends the loop, and message 5 asks the handler to
                    // verify and install the file.
                    if (numread <= 0) {
                        // 下载完成通知安装
                        handler.sendEmptyMessage(5);
                        break;
                    }
                    fos.write(buffer, 0, numread);
                } while (!cancelled); // 点击取消就停止下载
            } catch (MalformedURLException e) {
                e.printStackTrace();
                // Both failure kinds get the same cleanup.
                abortDownload();
            } catch (IOException e) {
                e.printStackTrace();
                abortDownload();
            } finally {
                // Each close is attempted separately, so a failure closing the file still lets the
                // input stream and connection close.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (connection != null) {
                    ((HttpURLConnection) connection).disconnect();
                }
            }
        }
    };

    /**
     * 下载失败，取消通知和广播
     */
    private void abortDownload() {
        // Posted to the handler because it is called on the download thread, while the cleanup
        // touches notifications, the receiver and toasts.
        handler.post(new Runnable() {
            @Override
            public void run() {
                notificationManager.cancel(0);
                try {
                    if (cancelReceiver != null) {
                        activity.unregisterReceiver(cancelReceiver);
                        cancelReceiver = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ToastLog.toastShortRes(activity, R.string.update_failed);
            }
        });
    }

    /**
     * 获取通知管理器
     */
    private NotificationManager getNotificationManager(Context context) {
        ToastLog.logDebug("updateClient:", " getManager()... ");
        // Fetched once and cached in the field that the rest of the class uses.
        if (notificationManager == null) {
            ToastLog.logDebug("updateClient:", " getManager() manager is null... ");
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * 获取服务器端版本信息
     */
    private VersionInfo requestVersionInfo() {
        VersionInfo info = null;

        // Returns null when checkUrl is null, the status isn't 200, or the request throws.
        // Otherwise it returns the parsed info.
        if (checkUrl != null) {
            try {
                HttpURLConnection conn = HttpUtil.openConnection(checkUrl);
                if (conn.getResponseCode() == 200) {
                    info = VersionParser.parse(conn.getInputStream());
                } else {
                    ToastLog.logDebug(tag, " check update error ");
                }
                conn.disconnect();
            } catch (IOException e) {
                ToastLog.logDebug(tag, "req server timeout! ");
                e.printStackTrace();
            }
        }

        return info;
    }

    /**
     * @function: 注册取消广播
     */
    private void registerCancelReceiver() {
        ToastLog.logDebug(tag, " initReceiver() start... ");
        // Reuses an existing instance. The action must match the one in the notification intents.
        if (cancelReceiver == null) {
            cancelReceiver = new CancelReceiver();
        }
        ToastLog.logDebug(tag, " initReceiver() registerReceiver()... ");
        IntentFilter filter = new IntentFilter();
        filter.addAction("notifyCancel");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        activity.registerReceiver(cancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Handles the notification's cancel control. It sets cancelled, so the download loop stops
     * after its current chunk, then removes the notification and unregisters itself.
     */
    private class CancelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            ToastLog.logInfoMessage(tag, " onReceiver CancelNotify");
            if (data.getAction().equals("notifyCancel")) {
                ToastLog.logInfoMessage(tag, " onReceiver CancelNotify click... ");
                cancelled = true;
                notificationManager.cancel(0);
                if (cancelReceiver != null) {
                    activity.unregisterReceiver(cancelReceiver);
                    cancelReceiver = null;
                }
            }
        }
    }

    /**
     * create the update notification channel
     */
    private void createUpdateChannel() {
        ToastLog.logDebug("updateClient:", " openNotifyChannel() start SDK >= 26... ");
        // Low importance with sound and vibration off keeps frequent progress updates quiet. Both
        // notification builders use this id.
        NotificationChannel updateChannel = new NotificationChannel("DingDongUpdateChannel",
                "\u53ee\u549a\u5347\u7ea7\u63a8\u9001", NotificationManager.IMPORTANCE_LOW);
        updateChannel.setLightColor(Color.WHITE);
        updateChannel.setSound(null, null);
        updateChannel.enableVibration(false);
        updateChannel.setVibrationPattern(new long[]{0});
        updateChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getNotificationManager(activity).createNotificationChannel(updateChannel);
    }

    public void setVersionInfo(VersionInfo info) {
        // Called from message 3 before checkUpdate, which needs it.
        this.versionInfo = info;
    }

    /**
     * 获取安装包路径，文件须位于下载目录内
     */
    private String resolveApkPath(String saveDir) {
        // saveDir is concatenated directly with the server-supplied name.
        String path = saveDir + versionInfo.getName();
        try {
            String basePath = new File(saveDir).getCanonicalFile().getPath();
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            String targetPath = new File(path).getCanonicalFile().getPath();
            // Example: saveDir /x/upd/ with name app.apk resolves to /x/upd/app.apk and is
            // accepted; ../app.apk resolves to /x/app.apk and is rejected. The length check also
            // rejects a path equal to the directory itself.
            if (targetPath.startsWith(basePath) && targetPath.length() > basePath.length()) {
                return path;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null on escape or canonicalization failure. Every caller treats null as "don't write or
        // install".
        return null;
    }

}
