/*
 * Plays a locally cached alarm video full screen and lets the user save, share or collect it.
 * onCreate reads the video path and alarm identifiers from the launching Intent and loads user
 * credentials. playVideo then builds the player, takes its save, collect and share views, and
 * setOverseasShowView decides which of them are visible. Player toolbar actions arrive through
 * ShareCollectListener, and asynchronous results and timeouts return as numbered messages to
 * MessageHandler. A sticky EventBus event of type 109 reports a published community share.
 */
package com.brivaro.doorbell.ui.widget.mediaplay;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import app.doorbell.util.DoorbellUtils;

import com.dou361.ijkplayer.listener.OnPlayerBackListener;
import com.dou361.ijkplayer.listener.OnPlayerShareCollectListener;
import com.dou361.ijkplayer.widget.CustomPlayerView;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.jaeger.library.StatusBarUtil;

import app.request2.IntegralSetRequest;

import app.log.ToastLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.event.EventMessage;
import app.storage.SecurePrefs;
import app.util.DeviceToolsHelper;
import app.util.MenuVisibilityUtils;
import app.db2.BuddyUtil;
import app.util.PopupManager;
import app.util.Prefs;
import app.util.ServerConfig;

public class MediaPlayMainActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = MediaPlayMainActivity.class.getSimpleName();

    /**
     * The same handler carries the delayed share in onCreate and the collection timeout, and it is
     * passed to IntegralSetRequest and collectAlarm so their results come back as messages.
     */
    private final MessageHandler handler = new MessageHandler(MediaPlayMainActivity.this);

    private String videoPath;
    /**
     * Replaced in onCreate by the last path segment of the Intent's video path, and used both as
     * the album display name and for savedVideoPath.
     */
    private String videoFileName = "20201111";
    private String deviceId, deviceUid = null, userKey, userName;
    private String businessId, alarmId;
    private String pageViewId, serviceContext, sharePrefix = null;
    /**
     * isCommunityShare makes the activity finish after a share is published; it and isCollectEnter
     * also feed the share menu visibility rules.
     */
    private boolean isCommunityShare, isCollectEnter, isAuthorized = false;
    ImageView saveView;
    private CustomPlayerView playerView;
    RelativeLayout playCollectLayout, shareBigLayout, shareSmallLayout;

    private View rootView;
    private boolean supportFyShare, showSharePopup, isShareEnabled;
    public final String moduleTag = "MediaPlayMainActivity_Module";
    /**
     * Created in onCreate and filled by shareVideo and openShareEditor with a share path under the
     * key "MediaPlayMainActivity"; a later put overwrites the earlier one.
     */
    private Map<String, String> shareStats = null;

    private PopupWindow sharePopup;
    /**
     * isWaitingResult lets only the first of a collect result (message 4) or its timeout (message
     * 5) act, and the other is ignored.
     */
    private boolean isWaitingResult = true, collectUnsupported = true;
    private int retryCount = 0;
    private DeviceToolsHelper dataManager;
    private SecurePrefs trackManager;
    private DoorbellUtils downloadController;
    /**
     * Set by playVideo from buildCameraFilePath and polled by message 3 until that file exists.
     */
    private String savedVideoPath = null;
    /**
     * Holds Prefs.isCnMainland(); when true setOverseasShowView applies the menu rules, otherwise
     * it hides all three menu views.
     */
    private boolean isOverseas = false;

    /**
     * Returns the prefix plus suffix, or null while no prefix is set; after shareVideo sets
     * "circle_", suffix "others_video_share" gives "circle_others_video_share".
     */
    private String buildSharePath(String suffix) {
        if (StringUtils.isNotBlank(sharePrefix)) {
            return sharePrefix + suffix;
        }
        return null;
    }

    /**
     * Builds the path of the video file in the DCIM/Camera directory, falling back
     * to the external cache directory and then to internal storage.
     */
    private String buildCameraFilePath(String fileName) {
        // Only builds a path and writes no video data. For example, with an existing DCIM/Camera
        // folder, "clip.mp4" gives ".../DCIM/Camera/clip.mp4".
        File baseDir;

        // First try to use the DCIM/Camera directory
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraDir = new File(dcimDir, "Camera");

        if (!cameraDir.exists()) {
            if (cameraDir.mkdirs()) {
                baseDir = cameraDir;
            } else {
                ToastLog.logWarning("MediaPlayMainActivity", "Failed to create Camera directory, using alternative path");
                // Use other paths
                baseDir = new File(getExternalCacheDir(), "Camera");
                // The mkdirs result is not checked here, so the existence test below decides
                // whether this fallback is used.
                if (!baseDir.exists()) {
                    baseDir.mkdirs();
                }
            }
        } else {
            baseDir = cameraDir;
        }

        if (baseDir.exists()) {
            return baseDir.getAbsolutePath() + "/" + fileName;
        }

        // If all external storage fails, use internal storage
        ToastLog.logError("MediaPlayMainActivity", "All external paths failed, using internal storage");
        // The internal fallback adds a "video_" prefix, so "clip.mp4" becomes
        // "<filesDir>/video_clip.mp4".
        return getFilesDir() + "/video_" + fileName;
    }

    /*
     * Creates the share popup window and dismisses it if it is showing
     */
    private void initSharePopup() {
        // The popup is built only once; the third constructor argument makes it focusable, so it
        // takes key and touch input while shown.
        if (sharePopup == null) {
            View contentView = getLayoutInflater().inflate(R.layout.customview_videoshare, null);
            sharePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

            sharePopup.setFocusable(true);
            sharePopup.setOutsideTouchable(true);
            // A background drawable is what lets outside touches dismiss a PopupWindow on older
            // Android versions.
            sharePopup.setBackgroundDrawable(new BitmapDrawable());
        }

        if (sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    private void playVideo() {
        // Both failure branches finish the activity before the player is built, so playerView
        // stays null and every lifecycle method below checks for that.
        if (StringUtils.isBlank(videoPath)) {
            ToastLog.logError(tag, "playVideo() downPath is empty.");
            ToastLog.toastShortMessage(MediaPlayMainActivity.this, getString(com.brivaro.doorbell.R.string.hc_wait_video_cache));

            finish();
            return;
        }

        // The local path passed in may not be downloaded yet, so make sure the video file is ready.
        File verifyFile = new File(videoPath);
        // isFile is false both for a missing path and for a directory.
        if (!verifyFile.isFile()) {
            ToastLog.logError(tag, "playVideo() video file not ready: ", videoPath);
            ToastLog.toastShortMessage(MediaPlayMainActivity.this, getString(com.brivaro.doorbell.R.string.hc_wait_video_cache));
            finish();
            return;
        }

        // The player starts on videoPath at once; its back button finishes the activity, and its
        // toolbar actions go to ShareCollectListener.
        playerView = new CustomPlayerView(this, rootView).setTitle(getResources().getString(com.brivaro.doorbell.R.string.app_name)).setScaleType(0).forbidTouch(false).autoPlay(videoPath)
                .setPlayerBackListener(new OnPlayerBackListener() {
                    @Override
                    public void onPlayerBack() {
                        finish();
                    }
                }).setPlayerShareCollectListener(new ShareCollectListener()).startPlay();

        // Any of these views may be null; setOverseasShowView gives up only when all three of the
        // menu views are null.
        saveView = playerView.getTopBarSaveView();
        playCollectLayout = playerView.getPlayCollect();
        shareBigLayout = playerView.getPlayShareBig();
        shareSmallLayout = playerView.getPlayShareSmall();
        if (saveView != null) {
            saveView.setVisibility(View.VISIBLE);
        }

        // This depends on videoFileName, which onCreate has already derived from the Intent path.
        savedVideoPath = buildCameraFilePath(videoFileName);
        setOverseasShowView();
    }

    /**
     * Copies the video file into the public album through MediaStore, using
     * is_pending while writing on Android 10 and above.
     *
     * @param filePath
     *            path of the source video file
     * @param displayName
     *            file name shown in the album
     * @return true if the video was copied into the media library
     */
    private boolean saveVideoToAlbum(String filePath, String displayName) {
        // Returns false on a missing source, a failed insert, a null output stream or any
        // exception, and true only after the whole file is copied.
        File src = new File(filePath);
        if (!src.exists()) {
            ToastLog.logError(tag, "saveVideoToAlbumByMediaStore() source file not exists: " + filePath);
            return false;
        }

        Uri item = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            // On Android 10 and above, RELATIVE_PATH places the entry in DCIM/Camera, and
            // IS_PENDING 1 keeps it hidden from other apps until the copy finishes. Below that
            // version neither column is set.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // Write to the Camera directory
                values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "Camera");
                values.put(MediaStore.Video.Media.IS_PENDING, 1);
            }
            item = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            if (item == null) {
                ToastLog.logError(tag, "saveVideoToAlbumByMediaStore() insert failed.");
                return false;
            }
            // try-with-resources closes both streams on every exit, including the early return
            // when the stream is null.
            try (FileInputStream in = new FileInputStream(src); OutputStream out = getContentResolver().openOutputStream(item)) {
                if (out == null) {
                    ToastLog.logError(tag, "saveVideoToAlbumByMediaStore() openOutputStream failed.");
                    return false;
                }
                // read returns -1 at end of stream, so a zero-length source yields an empty entry
                // and still returns true.
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                out.flush();
            }
            // Clearing IS_PENDING publishes the finished entry to the media library.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                ContentValues update = new ContentValues();
                update.put(MediaStore.Video.Media.IS_PENDING, 0);
                getContentResolver().update(item, update, null, null);
            }
            return true;
        } catch (Exception e) {
            ToastLog.logError(tag, "saveVideoToAlbumByMediaStore() error", e);
            // Delete the record if an error occurs and avoid garbage data being left behind
            if (item != null) {
                try {
                    getContentResolver().delete(item, null, null);
                } catch (Exception ignore) {
                }
            }
            return false;
        }
    }

    private void shareVideo() {
        try {
            // The FileProvider authority is the package name plus ".fileprovider"; getUriForFile
            // throws IllegalArgumentException when the file lies outside the provider's configured
            // roots, which the first catch logs.
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(videoPath));
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*"); // Video Sharing
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // The read grant lets the chosen app open the content URI; NEW_TASK lets the chooser
            // start as its own task.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(shareIntent, getString(com.brivaro.doorbell.R.string.app_name)));

            // Reached only if the chooser started, so a failed share records nothing; after it,
            // openShareEditor records "circle_500_video_share" instead of null.
            sharePrefix = "circle_";
            shareStats.put("MediaPlayMainActivity", buildSharePath("others_video_share"));
        } catch (IllegalArgumentException e) {
            ToastLog.logError("ShareVideo", "Failed to generate content Uri for file: " + videoPath, e);
        } catch (ActivityNotFoundException ignore) {
        }
    }

    /**
     * deviceId takes the no-argument getUserName() and deviceUid the server address; all four
     * values are later required by shareAlarmToCommunity and by collection.
     */
    public void loadUserInfo() {
        deviceId = getUserName();
        deviceUid = ServerConfig.getServerIpNew();
        userKey = getUserToken();
        userName = getUserName(this);
    }

    @Override
    public void onBackPressed() {
        if (playerView != null) {
            // The player gets the first chance to handle back, for example to leave full screen,
            // and consumes the press when it returns true.
            if (playerView.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playerView != null) {
            // Forwarded so the player can adapt its layout to rotation.
            playerView.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inflated root is kept because playVideo builds CustomPlayerView on top of it.
        rootView = LayoutInflater.from(this).inflate(com.brivaro.doorbell.R.layout.simple_player_view_player, null);
        setContentView(rootView);

        StatusBarUtil.setTranslucent(this, 0);

        // Initialize popup
        initSharePopup();

        ToastLog.logInfoMessage(tag, " test onCreate start.. ");

        if (null == dataManager) {
            dataManager = new DeviceToolsHelper(MediaPlayMainActivity.this);
        }

        if (null == trackManager) {
            trackManager = new SecurePrefs(MediaPlayMainActivity.this);
        }

        if (null == shareStats) {
            shareStats = new HashMap<>();
        }

        // Used by the collection flow to show and dismiss the loading dialog.
        downloadController = new DoorbellUtils(this);
        isShareEnabled = Prefs.isCircleFriendsSupport();
        isCommunityShare = getIntent().getBooleanExtra("is_community_Share", false);
        isCollectEnter = getIntent().getBooleanExtra("is_collect_enter", false);

        isAuthorized = Prefs.isAlarmShareSupport();

        // With a sticky subscriber, registering delivers any stored sticky EventMessage to
        // refreshEvent right away, before the fields below are read.
        EventBus.getDefault().register(this);
        videoPath = getIntent().getStringExtra("alarmVideoLocalPath");
        // The file name is the text after the last '/', so "/a/b/clip.mp4" gives "clip.mp4"; with
        // no slash, lastIndexOf returns -1 and the whole string is kept.
        videoFileName = videoPath.substring(videoPath.lastIndexOf("/") + 1);

        pageViewId = getIntent().getStringExtra("pvid");
        serviceContext = getIntent().getStringExtra("service_context");

        businessId = getIntent().getStringExtra("bid");
        alarmId = getIntent().getStringExtra("aid");
        supportFyShare = getIntent().getBooleanExtra("support_fyshare", false);
        showSharePopup = getIntent().getBooleanExtra("fyshare_showPopWindown", false);
        collectUnsupported = getIntent().getBooleanExtra("not_support_collect", false);

        isOverseas = Prefs.isCnMainland();
        // Must run before playVideo, because setOverseasShowView passes deviceId to the menu
        // rules.
        loadUserInfo();

        playVideo();

        if (showSharePopup) {
            // Message 1001 calls shareVideo 300 ms later and opens the system chooser directly,
            // not the popup.
            handler.sendEmptyMessageDelayed(1001, 300);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (playerView != null) {
            // The player is released first. Then every pending message, including polls (3) and
            // timeouts (5), is dropped so none runs against a destroyed activity.
            playerView.onDestroy();
        }

        // Clear all messages and callbacks to prevent Activity leaks
        handler.removeCallbacksAndMessages(null);

        // This clears stored sticky events for all subscribers, so a 109 event is not delivered
        // again to the next instance.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null) {
            playerView.onResume();
        }

    }

    /**
     * Reports that the user shared an alarm in the community.
     */
    public void shareAlarmToCommunity() {
        // Sends the points request only when all five values are non-blank, otherwise nothing
        // happens; the response goes to the handler.
        if (StringUtils.isNotBlank(deviceUid) && StringUtils.isNotBlank(deviceId) && StringUtils.isNotBlank(userKey) && StringUtils.isNotBlank(alarmId) && StringUtils.isNotBlank(userName)) {
            new IntegralSetRequest(MediaPlayMainActivity.this, deviceId, handler, deviceUid, userName, userKey, "share_alarm_commumity", alarmId).send();
        }
    }

    public void setOverseasShowView() {
        // Returns only when all three views are null; a single missing view is handled by the null
        // checks below or left to MenuVisibilityUtils.
        if (null == playCollectLayout && null == shareBigLayout && null == shareSmallLayout) {
            ToastLog.logWarning(tag, "setOverseasShowView() skipped, player views not initialized.");
            return;
        }

        // When true, visibility comes from MenuVisibilityUtils using the ids, the collect flag,
        // the entry flags and the connection state; otherwise all three are set to GONE.
        if (isOverseas) {
            MenuVisibilityUtils.setViewVisibleOrInvisible(playCollectLayout, businessId, deviceId, collectUnsupported);
            MenuVisibilityUtils.applyBuddyMenuVisibility(shareSmallLayout, shareBigLayout, null, null, isCommunityShare, isCollectEnter);
            MenuVisibilityUtils.hideMenusWithoutConnection(this, playCollectLayout, shareSmallLayout);
        } else {
            if (shareBigLayout != null) {
                shareBigLayout.setVisibility(View.GONE);
            }
            if (playCollectLayout != null) {
                playCollectLayout.setVisibility(View.GONE);
            }
            if (shareSmallLayout != null) {
                shareSmallLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * enter sharing
     */
    public void openShareEditor() {
        // Only a null path returns early; an empty path still opens the editor.
        if (videoPath == null) {
            ToastLog.logDebug(tag, "Error, downPath == null...");
            return;
        }

        // Records the share path before leaving; it is null unless shareVideo already set the
        // prefix.
        shareStats.put("MediaPlayMainActivity", buildSharePath("500_video_share"));

        Intent fyshareIntent = new Intent("com.brivaro.doorbell.CommunityShareEditActivity");
        // setPackage limits resolution of the implicit action to this app's own activities.
        fyshareIntent.setPackage(getPackageName());
        fyshareIntent.putExtra("bid", businessId);
        fyshareIntent.putExtra("aid", alarmId);
        fyshareIntent.putExtra("pvid", pageViewId);
        fyshareIntent.putExtra("service_context", serviceContext);
        // The extras identify the alarm for the editor, and this flag marks the shared item as a
        // video alarm.
        fyshareIntent.putExtra("fyshare_isvideo_alarm", true);

        fyshareIntent.putExtra("filePath", videoPath);

        startActivity(fyshareIntent);

        // Dismisses the share popup when it is showing, so it is not left on screen after
        // returning from the editor.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    /**
     * Handles sticky events, including the one sent after a share is published.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshEvent(EventMessage eventMsg) {
        // Only type 109 is handled and others are ignored. It reports points, posts event 164, and
        // finishes the activity when it was opened from a community share.
        switch (eventMsg.getType()) {
        case 109:
            // Share published
            ToastLog.logInfo(tag, " 500 Share set points data... ");
            shareAlarmToCommunity();
            EventBus.getDefault().post(new EventMessage(164));
            ToastLog.logDebug("test_close_share:", " 发布完成，关闭页面 ");
            if (isCommunityShare) {
                ToastLog.logDebug("test_close_share:", " 关闭播放页面 ");
                finish();
                return;
            }

            break;
        }
    }

    /**
     * Static and holding the activity through a WeakReference, so delayed messages don't keep a
     * finished activity alive; once the activity is collected, messages are only logged. Codes:
     * 1001 share, 1 saved hint, 2 file-exists hint, 3 poll for the saved file, 4 collect result, 5
     * collect timeout.
     */
    private static class MessageHandler extends Handler {
        private final String tag = MessageHandler.class.getSimpleName();
        private final WeakReference activityRef;

        public MessageHandler(MediaPlayMainActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MediaPlayMainActivity activity = (MediaPlayMainActivity) this.activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                case 1001:
                    activity.shareVideo();
                    break;
                case 1:
                    ToastLog.toastShortMessage(activity, activity.getResources().getString(com.brivaro.doorbell.R.string.save_file_album_hint));
                    break;

                case 2:
                    // Save failed because file with same name exists
                    ToastLog.toastShortMessage(activity, activity.getResources().getString(com.brivaro.doorbell.R.string.save_file_exist_hint));
                    break;
                case 3:
                    // Each poll increments retryCount; while savedVideoPath is missing, another
                    // check is queued one second later.
                    activity.retryCount++;
                    File file = new File(activity.savedVideoPath);
                    if (!file.exists()) {
                        if (activity.retryCount > 2) {
                            removeMessages(3);
                        }
                        sendEmptyMessageDelayed(3, 1000);
                        break;
                    }

                    // Once the file exists, the album is asked to rescan it and any queued polls
                    // are removed.
                    DoorbellUtils.getInstance(activity).refreshAlbum(file.getAbsolutePath(), true);
                    removeMessages(3);
                    break;

                case 5:// Time out, collection failed
                    // For example, if the result comes after 3 s, message 4 clears the flag and
                    // removes this timeout; if 10 s pass first, this branch clears it and a later
                    // result is ignored.
                    if (activity.isWaitingResult) {
                        activity.isWaitingResult = false;

                        activity.downloadController.dismissLoading();
                        ToastLog.toastShortMessage(activity, activity.getString(com.brivaro.doorbell.R.string.hc_request_timeout_network));
                    }
                    break;
                case 4:
                    // Collect alarm result
                    if (activity.isWaitingResult) {
                        activity.isWaitingResult = false;
                        removeMessages(5);
                        activity.downloadController.dismissLoading();

                        // msg.obj must be an Integer result code, or this cast throws.
                        DeviceToolsHelper.showCollectResult(activity, (Integer) msg.obj);
                    }
                    break;
                default:
                    break;
                }
            } else {
                ToastLog.logDebug(tag, " CouponVerifyActivity-->activity is null... ");
            }
            super.handleMessage(msg);
        }
    }

    /**
     * An inner class, so its callbacks use the activity's fields and handler directly.
     */
    public class ShareCollectListener implements OnPlayerShareCollectListener {

        @Override
        public void onPlayerCollect() {
            // Query the current cloud storage status and handle the collection accordingly
            String devCloudStatus = BuddyUtil.getCloudStatus(deviceId, businessId);
            if (!StringUtils.isBlank(devCloudStatus)) {
                ToastLog.logInfo(tag, " 云存储状态 devCloudStatus: ", devCloudStatus);

                switch (devCloudStatus) {
                case "open":
                    // Alarm collection
                    isWaitingResult = true;
                    downloadController.showLoadingDialog(MediaPlayMainActivity.this, -1, false);
                    handler.sendEmptyMessageDelayed(5, 10000);
                    if (StringUtils.isNotBlank(deviceUid)) {
                        DeviceToolsHelper.collectAlarm(deviceUid, userName,
                                userKey, businessId, alarmId,
                                handler);
                    }
                    break;

                case "expired":
                    // expired
                    new PopupManager(MediaPlayMainActivity.this).setPopupAndGravity(1, 0).setDeviceName(businessId)
                            .setAnchorView(playerView.getPlayParent()).showPopup(0,  12);
                    break;

                default:
                    new PopupManager(MediaPlayMainActivity.this).setPopupAndGravity(1, 0).setDeviceName(businessId)
                            .setAnchorView(playerView.getPlayParent()).showPopup(0,  0);
                    break;
                }

            } else {
                ToastLog.logDebug(tag, " 云存储状态为空 说明不支持 显示收藏图标就是错误 如果显示那么默认点击去开通 ");

                new PopupManager(MediaPlayMainActivity.this).setPopupAndGravity(1, 0).setDeviceName(businessId)
                        .setAnchorView(playerView.getPlayParent()).showPopup(0,  0);
            }

        }

        @Override
        public void onPlayerDel() {
        }

        @Override
        public void onPlayerShareBig() {
            // Jump to edit interface
            openShareEditor();
        }

        @Override
        public void onPlayerShareSmall() {
            // Share pop-up box
            shareVideo();
        }

        @Override
        public void onSaveAlbum() {
            try {
                // Only a successful copy sends message 1 to show the saved hint; a failure shows
                // no message and is only logged.
                if (saveVideoToAlbum(videoPath, videoFileName)) {
                    handler.sendEmptyMessage(1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
