/*
 * Shows the media behind an alarm: an image zip, a single image, an mp4 or avi video, or a remote
 * picture list. It finds the media on disk or downloads it, hands it to PhotoPagerActivity or
 * MediaPlayMainActivity, and finishes. ActivityHandler messages drive the work: 3 starts loading,
 * and the download thread posts 5 for progress, 4 for redirects, 1 for failures, then 0 with image
 * URLs or 2 with a video path. startDownload arms a 60-second message 1 that later steps remove
 * before they report. The first onResume starts loading, using the paths and identifiers read from
 * the Intent in onCreate.
 */
package com.brivaro.doorbell.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.FileHelper;
import com.blankj.utilcode.util.ZipUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.filemanagement.PhotoPagerActivity;
import com.brivaro.doorbell.ui.view.Navbar;
import com.brivaro.doorbell.ui.widget.mediaplay.MediaPlayMainActivity;
import com.jaeger.library.StatusBarUtil;

import app.request2.PictureDownloader;

import app.log.ToastLog;

import app.wifi.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import app.db3.BuddyInfoService;

import app.util.AppHolder;
import app.util.HttpUtil;

/**
 * Implements PicturesListener so that type 11 alarms, listed by PictureDownloader, come back
 * through onPicturesLoaded, while every other type goes through the handler flow. Handler case 0
 * and playVideo hand off only while isFocused is true, so a result that arrives while paused is
 * only logged.
 */
@SuppressLint("DefaultLocale")
public class AlarmImageShowActivity extends BaseActivity implements PictureDownloader.PicturesListener {

    private final String TAG = "AlarmImageShowActivity";

    @BindView(com.brivaro.doorbell.R.id.iv_close_ac)
    ImageView ivCloseAc;
    /**
     * Reload area. showError shows it when reload is allowed, the reload click hides it again, and
     * tapping it restarts loading.
     */
    @BindView(com.brivaro.doorbell.R.id.linear_alarmImageShow)
    LinearLayout linearAlarmImageShow;
    @BindView(com.brivaro.doorbell.R.id.navbar)
    Navbar infoDetailsNavBar;
    /**
     * Shown instead of the reload area when showError is told not to offer reload, as for a
     * deleted file when the user has no cloud storage and the operation is not a screen capture.
     */
    @BindView(com.brivaro.doorbell.R.id.rlNewsExpiredNoneParent)
    RelativeLayout rlNewsExpiredNoneParent;
    @BindView(com.brivaro.doorbell.R.id.btn_openCloudStorage)
    Button btnOpenCloudStorage;
    /**
     * Loading container switched by showLoading and hideLoading; those set visibility directly, so
     * they must be called on the main thread.
     */
    @BindView(com.brivaro.doorbell.R.id.linear_loading)
    LinearLayout linearLoading;
    /**
     * Percentage text. Methods that change it post through runOnUiThread because startDownload,
     * which shows it, can be reached from the download thread through saveStream and showImage.
     */
    @BindView(com.brivaro.doorbell.R.id.tv_progress_text)
    TextView tvProgressText;
    @BindView(com.brivaro.doorbell.R.id.relay_rootView)
    RelativeLayout relay_rootView;

    /**
     * Set by onPause and never cleared, so only the first onResume posts the delayed message 3
     * that starts loading.
     */
    private boolean wasPaused = false;

    /**
     * Set true in saveStream only after a zip or single-image download. When it is true and the
     * expected files are missing, showImage sends message 1 instead of downloading again.
     * onResume, the reload click and the IllegalStateException retry in playVideo reset it to
     * false.
     */
    private boolean downloadCompleted;
    // 界面是否处于前台
    private boolean isFocused = false;

    private String userName;

    private String businessId;//关键参数1
    private String alarmId;//关键参数2

    private String pvId;

    /**
     * Compared with "screen_capture_type" in handler case 1; such alarms get the reload area even
     * when the server reports a deleted file.
     */
    private String operationType = null;

    /**
     * Cloud storage state for the current user and businessId, read once in onCreate. For a
     * deleted file it decides between the reload area and the expired view.
     */
    private boolean hasPermission = false;

    private String serviceContext;
    //支持分享机制
    private boolean supportFyshare;
    //是否社区广场进来的
    private boolean isCommunityShare;

    /**
     * Forwarded unchanged to both next screens under the key "fyshare_showPopWindown".
     */
    private boolean fyshareShowPopWindow;
    // 不支持收藏
    private boolean notSupportCollect = true;
    // 是否收藏进入
    private boolean isCollectEnter;

    /**
     * Read from "isNeedOpen" and forwarded to PhotoPagerActivity only; the video hand-off does not
     * pass it.
     */
    private boolean needOpen = false;

    /**
     * Forwarded to PhotoPagerActivity only, like role and username.
     */
    private String shareId;

    //用于播放告警视频
    private MediaPlayer mediaPlayer;

    /**
     * Media type from the "type" extra, -1 when absent. 4 is an image zip, 5 mp4, 12 avi and 11 a
     * remote picture list; any other value downloads one file saved with a .jpg name.
     */
    private int mediaType;
    /**
     * Download URL. The reload click swaps in the current token value, and handler case 4
     * overwrites it with a redirect target.
     */
    private String imageUrl;
    /**
     * Base directory prefix, joined to fileName by plain concatenation, so it needs a trailing
     * separator. handleVideoFailure deletes this whole directory.
     */
    private String folderPath;
    /**
     * Used both as the per-alarm subfolder and as the saved file's name; fileName "a1" with type 5
     * gives folderPath + "a1/a1.mp4".
     */
    private String fileName;
    //角色（终端类型）
    private int role;

    /**
     * Created while the activity is constructed on the main thread, so its messages run there even
     * when posted from the download thread; onDestroy clears its queue.
     */
    private final ActivityHandler handler = new ActivityHandler(this);
    /**
     * Redirects followed in a row; reset to 0 when the limit is reached or a redirect brings a
     * blank URL.
     */
    private int redirectionCount = 0;


    //持有对Activity的弱引用，防止内存泄漏
    private static class ActivityHandler extends Handler {

        private final String tag = ActivityHandler.class.getSimpleName();
        /**
         * Weak reference, so a queued message does not keep a finished activity alive; a message
         * arriving after the activity was collected is only logged.
         */
        private final WeakReference activityRef;

        private ActivityHandler(AlarmImageShowActivity activity) {
            activityRef = new WeakReference(activity);
        }

        /**
         * Dispatches on what: 0 is an image list, 1 a failure, 2 a video path, 3 a request to
         * start loading, 4 a redirect and 5 progress. Any other code only hides the loading views.
         */
        @Override
        public void handleMessage(Message msg) {
            AlarmImageShowActivity activity = (AlarmImageShowActivity) activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // 成功
                    case 0:
                        ToastLog.logWarning(tag, " MyHandler-->MESSAGE_WHAT_SUCCESS ");
                        // While paused the list is dropped; because wasPaused is now set, onResume
                        // does not restart loading afterwards.
                        if (activity.isFocused) {
                            activity.hideLoading();
                            activity.hideProgressText();
                            ArrayList imageUrls = (ArrayList) msg.obj;
                            Intent intent4img = new Intent(activity, PhotoPagerActivity.class);
                            intent4img.setPackage(activity.getPackageName());
                            intent4img.putExtra("image_index", 0);
                            intent4img.putStringArrayListExtra("image_urls", imageUrls);
                            intent4img.putExtra("username", activity.userName);
                            intent4img.putExtra("bid", activity.businessId);
                            intent4img.putExtra("aid", activity.alarmId);
                            intent4img.putExtra("isNeedOpen", activity.needOpen);
                            intent4img.putExtra("role", activity.role);
                            intent4img.putExtra("shareId", activity.shareId);
                            intent4img.putExtra("pvid", activity.pvId);
                            intent4img.putExtra("service_context", activity.serviceContext);
                            intent4img.putExtra("support_fyshare", activity.supportFyshare);
                            intent4img.putExtra("not_support_collect", activity.notSupportCollect);
                            intent4img.putExtra("fyshare_showPopWindown", activity.fyshareShowPopWindow);
                            intent4img.putExtra("is_community_Share", activity.isCommunityShare);
                            intent4img.putExtra("is_collect_enter", activity.isCollectEnter);
                            activity.startActivity(intent4img);
                            activity.finish();
                        } else {
                            ToastLog.logDebug(tag, "Error, showImage, AlarmImageShowActivity is onPause...");
                        }
                        break;
                    // 网络请求失败
                    case 1:
                        activity.hideLoading();
                        activity.hideProgressText();
                        String errorMessage = (String) msg.obj;
                        // arg1 -1 comes from handleErrorResponse for server code 4403;
                        // sendEmptyMessage(1) leaves arg1 at 0, which takes the reload branch
                        // below.
                        if (msg.arg1 == -1) {//文件不存在
                            if (StringUtils.isNotBlank(activity.operationType) && activity.operationType.equals("screen_capture_type")) {
                                activity.showError(errorMessage, true);
                            } else {
                                // Without cloud storage, that is hasPermission false, a deleted
                                // file shows the expired view instead of the reload area.
                                activity.showError(errorMessage, activity.hasPermission);
                            }
                        } else {
                            // Codes -2, -3 and -4, plus timeouts and I/O failures, all offer
                            // reload; for -4 the message is null, so showError shows no toast.
                            activity.showError(errorMessage, true);
                        }
                        break;
                    case 2:
                        ToastLog.logWarning(tag, " MyHandler-->MESSAGE_WHAT_VIDEO_PLAY ");
                        activity.hideLoading();
                        activity.hideProgressText();
                        activity.playVideo((String) msg.obj);
                        break;
                    case 3:
                        ToastLog.logWarning(tag, " MyHandler-->MESSAGE_WHAT_LOADING ");
                        activity.startLoadImage();
                        break;
                    case 4:
                        ToastLog.logWarning(tag, " MyHandler-->MESSAGE_REQUEST_REDIRECTION ");
                        // Drops the pending 60-second timeout from the previous startDownload; the
                        // next startDownload arms a fresh one.
                        activity.handler.removeMessages(1);
                        // At most three redirects are followed. Counts 0, 1 and 2 each download
                        // again, and the fourth redirect, seeing 3, resets the count and fails
                        // with message 1.
                        if (activity.redirectionCount >= 3) {
                            activity.redirectionCount = 0;
                            ToastLog.logDebug(tag, "Handler-->MESSAGE_REQUEST_REDIRECTION redirectionCount >= 3 return...");
                            activity.handler.sendEmptyMessage(1);
                            break;
                        }
                        activity.redirectionCount++;
                        String redirectionUrl = String.valueOf(msg.obj);
                        if (StringUtils.isBlank(redirectionUrl)) {
                            ToastLog.logDebug(tag, "Handler-->MESSAGE_REQUEST_REDIRECTION, redirectionUrl is null...");
                            activity.redirectionCount = 0;
                            activity.handler.sendEmptyMessage(1);
                        } else {
                            // The target replaces imageUrl, so a later reload click starts from
                            // the redirected address.
                            activity.imageUrl = redirectionUrl;
                            activity.startDownload();
                        }
                        ToastLog.logInfo(tag, "buildTask-->requestRedirection redirectionCount: ", + activity.redirectionCount);
                        break;
                    case 5:
                        // arg1 is a percentage from 0 to 100, or -1 when saveStream does not know
                        // the total length.
                        activity.updateProgress(msg.arg1);
                        break;
                    default:
                        ToastLog.logWarning(tag, " MyHandler-->DEFAULT ");
                        activity.hideLoading();
                        activity.hideProgressText();
                        break;
                }
            } else {
                ToastLog.logDebug(tag, " activity is null... ");
            }

            super.handleMessage(msg);
        }
    }

    private void showImage() {
        ToastLog.logDebug("test_download_alarm_pic:", " showImage() 展示图片 ");
        String folder = folderPath + fileName + File.separator;
        boolean folderExist = FileHelper.fileExists(folder);
        if (!folderExist) {
            if (downloadCompleted) {
                handler.sendEmptyMessage(1);
            } else {
                startDownload();
            }
            return;
        }
        String[] listImageNames = FileHelper.listImageNames(folder);
        if (listImageNames != null && listImageNames.length > 0) {
            // Name order sets the page order. The comparison is by string, so img_10 comes before
            // img_2 while img_01 comes before img_02.
            Arrays.sort(listImageNames);
            ArrayList<String> imageUrls = new ArrayList();
            for (String fileName : listImageNames) {
                String postfix = getFileExtension(fileName);
                // Names without a usable extension, such as "thumb" or ".nomedia", give null from
                // getFileExtension and are skipped, as are mp4 and avi files.
                if (postfix != null && !postfix.equals("mp4") && !postfix.equals("avi")) {
                    imageUrls.add(StringUtils.join(new String[]{"file://", folder, fileName}));
                }
            }
            Message msg = new Message();
            msg.what = 0;
            msg.obj = imageUrls;
            handler.sendMessage(msg);
        } else if (downloadCompleted) {
            handler.sendEmptyMessage(1);
        } else {
            startDownload();
        }
    }

    /**
     * Resets the text to 0% at the start of every download attempt, including each redirect.
     */
    private void showProgressText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tvProgressText != null) {
                    tvProgressText.setVisibility(View.VISIBLE);
                    tvProgressText.setText("0%");
                }
            }
        });
    }

    private void hideProgressText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tvProgressText != null) {
                    tvProgressText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Entry point for loading, reached through message 3 (the first resume, or a retry after a
     * player error) and from the reload click. It must run on the main thread because the video
     * branches call hideLoading directly.
     */
    private void startLoadImage() {
        // Type 5 is mp4 and 12 is avi, both stored as folder/fileName/fileName.ext. Type 11 lists
        // pictures through PictureDownloader, whose result arrives in onPicturesLoaded. Type 4
        // (zip) and all others go through showImage.
        if (mediaType == 5) {
            String filePath = folderPath + fileName + File.separator
                    + fileName + ".mp4";
            // A video already on disk is played at once and the network is skipped.
            boolean exists = FileHelper.fileExists(filePath);
            if (!exists) {
                if (downloadCompleted) {
                    handler.sendEmptyMessage(1);
                } else {
                    startDownload();
                }
            } else {
                ToastLog.logInfo(TAG, "DEBUG, startLoadImage mFolderPath isExist");
                hideLoading();
                playVideo(filePath);
            }
        } else if (mediaType == 12) {
            String filePath = folderPath + fileName + File.separator
                    + fileName + ".avi";
            boolean exists = FileHelper.fileExists(filePath);
            if (!exists) {
                if (downloadCompleted) {
                    handler.sendEmptyMessage(1);
                } else {
                    startDownload();
                }
            } else {
                ToastLog.logInfo(TAG, "DEBUG, startLoadImage mFolderPath isExist", filePath);
                hideLoading();
                playVideo(filePath);
            }
        } else if (mediaType == 11) {
            // The picture list is fetched by PictureDownloader and its result returns through
            // onPicturesLoaded instead of the handler.
            final PictureDownloader pictureDownloader = new PictureDownloader(businessId, alarmId, userName, preferences, this, fileName, this);
            pictureDownloader.loadPictureList();
        }else{
            showImage();
        }
    }

    /**
     * Sets visibility without posting, so callers must already be on the main thread; the same
     * holds for hideLoading.
     */
    public void showLoading() {
        linearLoading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        linearLoading.setVisibility(View.GONE);
    }

    /**
     * Posted through runOnUiThread. -1, sent when the content length is unknown, shows a
     * downloading label instead of a number.
     */
    private void updateProgress(final int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tvProgressText != null) {
                    if (progress == -1) {
                        tvProgressText.setText("下载中...");
                    } else {
                        tvProgressText.setText(progress + "%");
                    }
                }
            }
        });
    }

    /**
     * Deletes the folderPath directory so the bad video is not found on disk again, cancels the
     * pending timeout and reports failure at once with message 1.
     */
    private void handleVideoFailure() {
        ToastLog.logInfo(TAG, "DEBUG, playVideo videoIsFailed deleteDirectory");
        FileHelper.deleteDirectory(folderPath);
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    /**
     * The reload area retries the load, the close icon finishes, and the cloud storage button
     * opens the purchase screen.
     */
    @OnClick({com.brivaro.doorbell.R.id.linear_alarmImageShow, com.brivaro.doorbell.R.id.iv_close_ac, com.brivaro.doorbell.R.id.btn_openCloudStorage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.linear_alarmImageShow: // 加载点击事件
                if (!NetworkUtils.isNetworkConnected(this)) {
                    ToastLog.toastShortMessage(this, getString(R.string.network_error));
                } else {
                    // Clearing downloadCompleted lets showImage download again instead of failing
                    // straight away.
                    downloadCompleted = false;
                    linearAlarmImageShow.setVisibility(View.GONE);
                    String token = AppHolder.getDoorBellService().getToken();
                    if (StringUtils.isNotBlank(imageUrl) && StringUtils.isNotBlank(token)) {
                        // The lookbehind replaces only the value after each token=, so
                        // ...?token=old&x=1 becomes ...?token=new&x=1; a URL without token= stays
                        // unchanged.
                        imageUrl = imageUrl.replaceAll("(?<=token=)([^&]*)", token);
                    } else {
                        ToastLog.logDebug(TAG, " url or token is null... ");
                    }
                    showLoading();
                    startLoadImage();
                }
                break;
            //关闭
            case com.brivaro.doorbell.R.id.iv_close_ac:
                finish();
                break;
            //开通云存储
            case com.brivaro.doorbell.R.id.btn_openCloudStorage:
                // Opens the cloud storage screen by its action string, restricted to this app's
                // package.
                Intent cloudIntent = new Intent("com.brivaro.doorbell.CloudV2Activity");
                cloudIntent.setPackage(getPackageName());
                cloudIntent.putExtra("current_type_paid", 3);
                startActivity(cloudIntent);
                break;
        }
    }

    /**
     * Reads the whole stream into a string, decoding each 1024-byte chunk with the given charset,
     * or UTF-8 when it is null or empty. An IOException returns "", which handleErrorResponse then
     * treats as a non-JSON body.
     */
    public String readStream(InputStream is, String charset) {
        StringBuilder sb = new StringBuilder();
        byte[] buffer = new byte[1024];
        int len;
        try {
            if (TextUtils.isEmpty(charset)) {
                charset = "utf-8";
            }
            while ((len = is.read(buffer)) != -1) {
                sb.append(new String(buffer, 0, len, charset));
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 显示错误提醒信息
     */
    public void showError(String message, boolean showReload) {
        // With showReload false only the expired view appears and the message is ignored; with
        // true the reload area appears and a non-blank message is toasted.
        if (!showReload) {
            rlNewsExpiredNoneParent.setVisibility(View.VISIBLE);
        } else {
            linearAlarmImageShow.setVisibility(View.VISIBLE);
            if (StringUtils.isNotBlank(message)) {
                ToastLog.toastShortMessage(this, message);
            }
        }
    }

    /**
     * 将指定的文件流，保存为指定系统路径下的文件
     */
    public void saveStream(InputStream is, Message msg, String path, int length) {
        // Runs on the download thread. It writes the body to path, posts progress as message 5,
        // then routes by mediaType: videos go to message 2, zips are extracted and deleted, and
        // other types go straight to showImage. A write error sends message 1, and both streams
        // are closed in finally.
        FileOutputStream fos = null;
        try {
            File file = new File(path);
            File parentFile = file.getParentFile();
            // 如果文件不存在，则创建文件之前需要先创建文件夹
            if (parentFile != null && !parentFile.exists()) {
                // If mkdirs fails, the FileOutputStream below throws FileNotFoundException, an
                // IOException, which ends as message 1.
                parentFile.mkdirs();
            }
            // 根据文件对象实例化文件输出流
            fos = new FileOutputStream(file);
            // 实例化一个byte型数组，用于存放文件的输入流中读取的数据
            byte[] buffer = new byte[8192];
            // 读取的文件流长度
            int len;
            int progress = -1;
            long downloaded = 0;
            // getContentLength returns -1 when the server sends no length, so any value of 0 or
            // less switches to indeterminate progress.
            boolean hasTotalLength = length > 0;
            // 如果读到了输入流的末尾，则返回值为-1
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                downloaded += len;
                if (hasTotalLength) {
                    // Long arithmetic keeps the product from overflowing. For length 1,000,000,
                    // after 8,192 bytes this is 819,200 / 1,000,000 = 0, and after 16,384 it is 1.
                    int newProgress = (int) (downloaded * 100 / length);
                    // 进度变化或每16KB时更新UI
                    if (newProgress != progress || downloaded % 16384 == 0) {
                        progress = newProgress;
                        Message progressMsg = new Message();
                        progressMsg.what = 5;
                        // 确保进度不超过100%（因为下载完成后会单独设置）
                        progressMsg.arg1 = Math.min(progress, 99);
                        handler.sendMessage(progressMsg);
                    }
                } else {
                    // content-length 未知时，每16KB发送一次不确定的进度
                    if (downloaded % 16384 == 0) {
                        Message progressMsg = new Message();
                        progressMsg.what = 5;
                        progressMsg.arg1 = -1;
                        handler.sendMessage(progressMsg);
                    }
                }
            }
            // 刷新输出流
            fos.flush();

            // Sent before the result messages below; the handler keeps order, so 100% shows before
            // the hand-off.
            Message progressMsg = new Message();
            progressMsg.what = 5;
            progressMsg.arg1 = 100; // 设置为完成
            handler.sendMessage(progressMsg);

            // The file has arrived, so the 60-second timeout armed by startDownload is cancelled.
            handler.removeMessages(1);
            if (mediaType == 5 || mediaType == 12) {
                // 视频认为不需要解压
                ToastLog.logDebug("test_download_alarm_pic:", " requestPicOrVideoFile() 录像 ");
                // msg is the Message created in downloadMedia, reused here to carry the saved path
                // to handler case 2.
                msg.what = 2;
                msg.obj = path;
                handler.sendMessage(msg);
            } else if (mediaType == 4) {
                ToastLog.logDebug("test_download_alarm_pic:", " requestPicOrVideoFile() 图片压缩包 ");
                // 4为图片压缩包，需要解压
                try {
                    // Unzip failure is only logged. The zip is still deleted and showImage runs;
                    // an empty or missing folder with downloadCompleted set then becomes message
                    // 1, not a new download.
                    ZipUtils.unzipFile(new File(path), new File(folderPath + fileName));
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastLog.logDebug("test_download_alarm_pic:", " requestPicOrVideoFile() 解压缩异常-->e: ", e.toString());
                }
                ToastLog.logDebug("test_download_alarm_pic:", " requestPicOrVideoFile() 图片压缩包-->path: ", folderPath);
                ToastLog.logDebug("test_download_alarm_pic:", " requestPicOrVideoFile() 图片压缩包-->fileName: ", fileName);
                // Removes the archive so that only the extracted folder remains for showImage to
                // list.
                new File(path).delete();
                // 读取解压包后的图片
                downloadCompleted = true;
                showImage();
            } else {
                // Other types were saved as folderPath/fileName/fileName.jpg, which showImage
                // lists the same way as an extracted zip.
                downloadCompleted = true;
                showImage();
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastLog.logDebug("test_download_alarm_pic:", " requestPicOrVideoFile() 写入文件失败 ");
            // Sent without arg1, so handler case 1 offers reload.
            handler.sendEmptyMessage(1);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //初始化titleBar
    public void initNavBar() {
        // The left nav button closes the screen the same way as the close icon.
        infoDetailsNavBar.getTvTitleBarText().setText(R.string.photo_info_title);
        infoDetailsNavBar.getNavbarLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlarmImageShowActivity.this.finish();
            }
        });
    }

    /**
     * Called once in onCreate so the percentage stays hidden until startDownload shows it.
     */
    private void resetProgressView() {
        if (tvProgressText != null) {
            tvProgressText.setVisibility(View.GONE);
            tvProgressText.setText("0%");
        }
    }

    /**
     * Turns a response that is neither 200 nor a redirect into message 1, reading the error body
     * as JSON and choosing arg1 and text from its code. 4403 gives -1 with a
     * deleted-by-other-users text, 4607 gives -2 with login expired, and 4500 gives -4 with no
     * text. Anything else, including a non-JSON body read as code 0, gives -3 with a network error
     * text.
     */
    public void handleErrorResponse(HttpURLConnection conn, Message msg) {
        String errorMessage = null;
        JSONObject errorObj = null;
        String errorJson = readStream(conn.getErrorStream(), "utf-8");
        ToastLog.logDebug(TAG, " requestPicOrVideoFile() 下载失败，错误码-->json: ", errorJson);
        try {
            errorObj = new JSONObject(errorJson);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastLog.logDebug("test_download_alarm_pic:", " JSONException catch... ");
        }
        // 返回内容不是JSON时按其它错误处理
        int errorCode = errorObj != null ? errorObj.optInt("code") : 0;
        msg.what = 1;
        if (errorCode == 4403) {
            msg.arg1 = -1;
            errorMessage = getString(R.string.file_has_been_deleted_by_other_users);
        } else if (errorCode == 4607) {
            msg.arg1 = -2;
            errorMessage = getString(R.string.login_expired);
        } else if (errorCode == 4500) {
            msg.arg1 = -4;
        } else {
            msg.arg1 = -3;
            errorMessage = getString(R.string.loading_failed_network_error);
        }
        msg.obj = errorMessage;
        handler.sendMessage(msg);
    }

    /**
     * Probes the file with the shared MediaPlayer for its duration and, while focused, opens
     * MediaPlayMainActivity with the path and alarm extras, then finishes. A zero or negative
     * duration, or an I/O error, deletes the folder and fails with message 1. A missing file shows
     * a damaged-file toast and closes the screen.
     */
    private void playVideo(final String path) {
        if (FileHelper.fileExists(path)) {
            ToastLog.logError("test_play_video:", " playVideo() 播放视频 ", Build.MANUFACTURER, mediaType);
            try {
                int length = 0;
                // For role 0x47 the probe is skipped and length is forced to 1, so the hand-off
                // goes ahead whenever the screen is focused.
                if (role == 0X47) {
                    length = 1;
                } else {
                    mediaPlayer.setDataSource(path);
                    ToastLog.logError("test_play_video:", " playVideo() setDataSource ");
                    // prepare runs synchronously while the file is parsed. getDuration then gives
                    // milliseconds, such as 12000 for a 12-second clip, or -1 when no duration is
                    // available.
                    mediaPlayer.prepare();
                    ToastLog.logError("test_play_video:", " playVideo() prepare ");
                    length = mediaPlayer.getDuration();
                    ToastLog.logError("test_play_video:", " playVideo() length ", length);
                }
                if (isFocused) {
                    if (length > 0) {
                        ToastLog.logInfo(TAG, "DEBUG, playVideo: mMediaPlayer play start 111111111");
                        Intent activity = new Intent(AlarmImageShowActivity.this, MediaPlayMainActivity.class);
                        activity.setPackage(getPackageName());
                        activity.putExtra("alarmVideoLocalPath", path);
                        activity.putExtra("bid", businessId);
                        activity.putExtra("aid", alarmId);
                        activity.putExtra("pvid", pvId);
                        activity.putExtra("service_context", serviceContext);
                        activity.putExtra("support_fyshare", supportFyshare);
                        activity.putExtra("not_support_collect", notSupportCollect);
                        activity.putExtra("fyshare_showPopWindown", fyshareShowPopWindow);
                        activity.putExtra("is_community_Share", isCommunityShare);
                        activity.putExtra("is_collect_enter",isCollectEnter);
                        startActivity(activity);
                        finish();
                    } else {
                        ToastLog.logDebug(TAG, "Error, playVideo: length <= 0");
                        handleVideoFailure();
                    }
                } else {
                    ToastLog.logDebug(TAG, "Error, playVideo: activityIsFocus is false");
                }
            } catch (IOException e) {
                ToastLog.logDebug(TAG, "ERROR, IOException... ");
                e.printStackTrace();
                handleVideoFailure();
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            } catch (IllegalStateException e) {
                ToastLog.logDebug(TAG, "ERROR, IllegalStateException... ");
                mediaPlayer.release();
                mediaPlayer = null;
                mediaPlayer = new MediaPlayer();
                isFocused = true;
                downloadCompleted = false;
                handler.sendEmptyMessage(3);
            }
        } else {
            ToastLog.logDebug(TAG, "Error, playVideo path does not exist");
            ToastLog.toastShortMessage(this, getString(R.string.file_damaged));
            finish();
        }
    }

    /**
     * Arms a 60-second message 1 as the timeout, shows 0% and runs downloadMedia on another
     * thread. saveStream, handleVideoFailure and handler case 4 remove that timeout before they go
     * on.
     */
    private void startDownload() {
        handler.sendEmptyMessageDelayed(1, 60000L);
        ToastLog.logDebug("test_download_alarm_pic:", " downLoadImage() start... ");
        showProgressText();
        // Each call creates its own executor, so every redirect download runs on a new thread.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                AlarmImageShowActivity.this.downloadMedia();
            }
        });
    }


    /**
     * Runs on the worker thread and opens imageUrl. On 200 it saves the body to a path chosen by
     * mediaType, and on 302 or 303 it posts message 4 with the Location header. Any other code
     * goes to handleErrorResponse, and an IOException such as one from getResponseCode posts
     * message 1.
     */
    public void downloadMedia() {
        ToastLog.logDebug("test_download_alarm_pic:", " requestPicOrVideoFile() start... ");
        // A blank URL returns without posting anything, so only the 60-second timeout from
        // startDownload reports the failure.
        if (!StringUtils.isNotBlank(imageUrl)) {
            ToastLog.logDebug("test_download_alarm_pic:", " requestPicOrVideoFile() url is null... ");
            ToastLog.logDebug(TAG, " requestPicOrVideoFile() url is null... ");
            return;
        }
        // 日志中隐藏 token
        ToastLog.logDebug("test_download_alarm_pic:", " requestPicOrVideoFile() url: ", imageUrl.replaceAll("(?<=token=)([^&]*)", "***"));
        HttpURLConnection conn = null;
        final String[] args = imageUrl.split("://");
        String reqType = args[0];
        switch (reqType) {
            case "http":
                conn = HttpUtil.openConnection(imageUrl);
                break;
            case "https":
                conn = HttpUtil.openConnection(imageUrl);
                break;
            default:
                ToastLog.logDebug(TAG, "DownLoadImage-->reqType is Error...");
                // 不知道请求类型时当做https
                conn = HttpUtil.openConnection(imageUrl);
                break;
        }
        try {
            int responseCode = conn.getResponseCode();
            ToastLog.logDebug("test_download_alarm_pic:", " requestPicOrVideoFile() responseCode: ", responseCode);
            final Message msg = new Message();
            switch (responseCode) {
                case 200:
                    InputStream is = conn.getInputStream();
                    int length = conn.getContentLength();
                    // With folderPath /base/ and fileName a1, type 4 saves to /base/a1.zip, type 5
                    // to /base/a1/a1.mp4, type 12 to /base/a1/a1.avi and others to
                    // /base/a1/a1.jpg. These paths match what startLoadImage and showImage look
                    // for.
                    String zipPath = folderPath + fileName;
                    ToastLog.logDebug("test_download_alarm_pic:", " requestPicOrVideoFile() zipPath: ", zipPath);
                    switch (mediaType) {
                        case 4:
                            zipPath = zipPath + ".zip";
                            break;
                        case 5: // 视频
                            zipPath = zipPath + File.separator
                                    + fileName + ".mp4";
                            break;
                        case 12:
                            zipPath = zipPath + File.separator
                                    + fileName + ".avi";
                            break;
                        default:
                            zipPath = zipPath + File.separator
                                    + fileName + ".jpg";
                            break;
                    }
                    saveStream(is, msg, zipPath, length);
                    break;
                case 302: // 重定向
                case 303:
                    ToastLog.logDebug("test_download_alarm_pic:", " requestPicOrVideoFile() 下载失败 ");
                    // The Location value goes to handler case 4, which counts the redirect and
                    // downloads from it.
                    String redirectionUrl = conn.getHeaderField("Location");
                    msg.what = 4;
                    msg.obj = redirectionUrl;
                    handler.sendMessage(msg);
                    break;
                default:
                    ToastLog.logDebug("test_download_alarm_pic:", " requestPicOrVideoFile() 下载失败，其它错误码 ");
                    handleErrorResponse(conn, msg);
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, " IOException catch... ");
            ToastLog.logDebug("test_download_alarm_pic:", " IOException catch... ");
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * 获取文件后缀
     *
     * @param filename
     * @return 文件后缀
     */
    private String getFileExtension(String filename) {
        // Returns the lower-cased text after the last dot, so "IMG.JPG" gives "jpg". A dot at
        // index 0, as in ".jpg", or at the end, as in "a.", gives null.
        int dotPosition = filename.lastIndexOf('.');
        if (dotPosition > 0 && dotPosition < filename.length() - 1) {
            return filename.substring(dotPosition + 1).toLowerCase();
        }
        return null; // 文件名中没有后缀
    }

    /**
     * Order matters here. ButterKnife binds the views before initNavBar and resetProgressView use
     * them, the MediaPlayer exists before playVideo can run, and getIntentData fills businessId
     * before the cloud check. Loading itself starts later, in onResume.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.R.layout.activity_alarm_image_show);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.review_info_bg_color), 0);
        mediaPlayer = new MediaPlayer();
        getIntentData();
        hasPermission = BuddyInfoService.getInstance().isCloudOpen(getUserName(), businessId);
        initNavBar();
        resetProgressView();
    }

    /**
     * Copies the extras into fields; absent values become null, -1 or false, and a blank username
     * falls back to getUserName(). When the extra is absent, notSupportCollect's field default of
     * true is replaced by false.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            userName = getIntent().getStringExtra("username");
            if (StringUtils.isBlank(userName)) {
                userName = getUserName();
            }
            needOpen = getIntent().getBooleanExtra("isNeedOpen", false);
            imageUrl = getIntent().getStringExtra("url");
            folderPath = getIntent().getStringExtra("path");
            fileName = getIntent().getStringExtra("fileName");
            mediaType = getIntent().getIntExtra("type", -1);
            businessId = getIntent().getStringExtra("bid");
            alarmId = getIntent().getStringExtra("aid");
            role = getIntent().getIntExtra("role", -1);
            pvId = getIntent().getStringExtra("pvid");
            serviceContext = getIntent().getStringExtra("service_context");
            supportFyshare = getIntent().getBooleanExtra("support_fyshare", false);
            isCommunityShare = getIntent().getBooleanExtra("is_community_Share", false);
            fyshareShowPopWindow = getIntent().getBooleanExtra("fyshare_showPopWindown", false);
            notSupportCollect = getIntent().getBooleanExtra("not_support_collect", false);
            isCollectEnter = getIntent().getBooleanExtra("is_collect_enter",false);
            ToastLog.logDebug(TAG, "role step 1.....", role, needOpen);
            shareId = getIntent().getStringExtra("shareId");
            operationType = intent.getStringExtra("operationType");
        }else{
            ToastLog.logDebug(TAG, " getIntent() is null... ");
        }
    }

    /**
     * Clearing the queue drops messages still waiting, such as the 60-second timeout or a retry,
     * before the MediaPlayer is released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Marks the screen unfocused so handler case 0 and playVideo hold back, and records the pause
     * for onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isFocused = false;
        wasPaused = true;
        ToastLog.logInfo(TAG, "AlarmImageShowActivity onPause----------------------->");
    }

    /**
     * Every resume restores focus and clears downloadCompleted; only the first one, before any
     * pause, posts message 3 after 300 ms to start loading.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ToastLog.logInfo(TAG, "AlarmImageShowActivity onResume----------------------->");
        isFocused = true;
        downloadCompleted = false;
        if (!wasPaused) {
            handler.sendEmptyMessageDelayed(3, 300);
        }
    }

    /**
     * Receives the type 11 list. An empty list fails with message 1; otherwise PhotoPagerActivity
     * opens with the list and the same extras as handler case 0, without that case's isFocused
     * check.
     */
    @Override
    public void onPicturesLoaded(ArrayList pictureList) {
            if (pictureList.isEmpty()) {
                handler.sendEmptyMessage(1);
                return;
            }
            Intent albumPicIntent = new Intent(this,PhotoPagerActivity.class);
            albumPicIntent.putExtra("image_index",0);
            albumPicIntent.setPackage(getPackageName());
            albumPicIntent.putStringArrayListExtra("image_urls",pictureList);
            albumPicIntent.putExtra("username", userName);
            albumPicIntent.putExtra("bid", businessId);
            albumPicIntent.putExtra("aid", alarmId);
            albumPicIntent.putExtra("isNeedOpen", needOpen);
            albumPicIntent.putExtra("role", role);
            albumPicIntent.putExtra("shareId", shareId);
            albumPicIntent.putExtra("pvid", pvId);
            albumPicIntent.putExtra("service_context", serviceContext);
            albumPicIntent.putExtra("support_fyshare", supportFyshare);
            albumPicIntent.putExtra("not_support_collect", notSupportCollect);
            albumPicIntent.putExtra("fyshare_showPopWindown", fyshareShowPopWindow);
            albumPicIntent.putExtra("is_community_Share", isCommunityShare);
            albumPicIntent.putExtra("is_collect_enter",isCollectEnter);
            startActivity(albumPicIntent);
            finish();
    }
}
