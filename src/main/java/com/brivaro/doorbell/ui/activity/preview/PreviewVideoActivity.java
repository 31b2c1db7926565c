/*
 * Plays a recorded clip that arrives as an HLS playlist, with play/pause, seeking by touch or by
 * remote-control keys, saving to the album and a cloud "collect" action. onCreate reads the intent
 * and starts two steps: the playlist is fetched on a background thread, and a 20 s timeout runs
 * that closes the screen if the steps never finish. A sticky EventBus event of type 200 starts the
 * segment download. Its success callback merges the segments and calls playVideo, which serves the
 * playlist over a localhost server and enters play(). The playState field drives play(), and one
 * PreviewHandler carries progress ticks, timeouts, album refresh and collect results.
 */
package com.brivaro.doorbell.ui.activity.preview;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.preview.m3u8server.M3u8FileUtils;
import com.brivaro.doorbell.ui.activity.preview.m3u8server.M3u8Server;
import com.jaeger.library.StatusBarUtil;

import app.log.ToastLog;

import app.event.EventMessage;

import app.storage.SecurePrefs;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.ThreadMode;

import m3u8.M3u8DownloadListener;
import m3u8.M3u8Playlist;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.DeviceToolsHelper;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.MenuVisibilityUtils;
import app.db2.BuddyUtil;
import app.util.PopupManager;
import app.util.StringUtils2;

import live.M3U8LiveManger;

public class PreviewVideoActivity extends BaseActivity {
    private final String tag = PreviewVideoActivity.class.getSimpleName();
    private final int delayMs = 3000;//ms
    private String devId = null;
    private String userId;//用户ID
    private String token;//Token
    private String areaId;//区域ID
    private String userName;//用户名
    private String bindId;//绑定设备ID
    private String filePath;//文件保存路径
    private String fileName;//文件名
    private String downloadUrl;//文件下载地址
    private String saveDir = null;//保存路径.
    private String tsFilePath = null;//保存路径+合并后的ts文件名.
    private String mp4FilePath = null;//保存路径+合并后的mp4文件名.
    private String m3u8FilePath = null;//保存路径+m3u8文件路径
    private String albumSavePath = null;//视频保存在相册

    /**
     * Holds one of the state constants declared further down; its initial 0 equals STOPPED, so the
     * first play() call goes through setupPlayer.
     */
    int playState = 0;
    @BindView(com.brivaro.doorbell.R.id.play_btn)
    ImageView playBtn;
    @BindView(com.brivaro.doorbell.R.id.tv_preview_back)
    TextView tvPreviewBack;
    @BindView(com.brivaro.doorbell.R.id.tv_preview_title)
    TextView tvPreviewTitle;
    @BindView(com.brivaro.doorbell.R.id.tv_preview_collect)
    ImageView ivPreviewCollect;
    @BindView(com.brivaro.doorbell.R.id.tv_preview_download)
    ImageView tvPreviewDownload;
    @BindView(com.brivaro.doorbell.R.id.rl_preview_head_parent)
    RelativeLayout rlPreviewHeadParent;
    @BindView(com.brivaro.doorbell.R.id.vv_preview_video)
    VideoView vvPreviewVideo;
    @BindView(com.brivaro.doorbell.R.id.tv_preview_time_current)
    TextView tvPreviewTimeCurrent;
    @BindView(com.brivaro.doorbell.R.id.tv_preview_time_total)
    TextView tvPreviewTimeTotal;
    @BindView(com.brivaro.doorbell.R.id.sb_preview_progress)
    SeekBar sbPreviewProgress;
    @BindView(com.brivaro.doorbell.R.id.ll_preview_control_bar)
    LinearLayout llPreviewControlBar;
    @BindView(com.brivaro.doorbell.R.id.rl_review_video_parent)
    RelativeLayout rlReviewVideoParent;
    /**
     * Set on each touch-down in onTouchEvent and read nowhere else in this class.
     */
    private long touchDownTime;
    /**
     * Created in onCreate before getIntentData runs, because getIntentData reads the user id and
     * token from it.
     */
    private SecurePrefs intentParams;
    /**
     * Built while the activity is constructed, so it uses the main thread's looper; every UI
     * update in handleMessage therefore runs on the main thread.
     */
    private final PreviewHandler handler = new PreviewHandler(this);
    /**
     * Shows and dismisses the loading dialog for the collect request; it is created in onCreate.
     */
    private DoorbellUtils collectPresenter;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //遥控器的菜单键、确认键和左右方向键
        int keyCode = event.getKeyCode();
        // All five keys are consumed here, so they never reach the focused view.
        if (keyCode == KeyEvent.KEYCODE_MENU ||
                keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
                keyCode == KeyEvent.KEYCODE_ENTER ||
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            // Logged for each of the five keys, including the repeated ACTION_DOWN events a held
            // key produces.
            ToastLog.logDebug(tag, " event.getAction(): ", event.getAction());
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                    play();
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // Holding the key repeats ACTION_DOWN. Each repeat replaces any queued
                    // progressRunnable, so only one runs. ACTION_UP's removeCallbacks clears it.
                    isRewinding = true;
                    handler.removeCallbacks(progressRunnable);
                    handler.postDelayed(progressRunnable, 20);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    isFastForwarding = true;
                    handler.removeCallbacks(progressRunnable);
                    handler.postDelayed(progressRunnable, 20);
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                    handler.removeCallbacks(progressRunnable);
                    seeking = true;
                    // On release the player jumps to wherever the key steps left the seek bar;
                    // seeking makes the progress tick ignore player positions far from that target
                    // until playback catches up.
                    vvPreviewVideo.seekTo(sbPreviewProgress.getProgress());
                    isRewinding = false;
                    isFastForwarding = false;
                }
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    private boolean isRewinding = false;
    private boolean isFastForwarding = false;
    private boolean seeking = false;//是否拖动.
    private int pendingSeekPos = 0;//拖放进度条要去的位置
    private int retryCount = 0;//重试次数
    private int errorRetries = 0;//出错后已自动重载的次数
    private int longDelayMs = 5000;
    /**
     * Acts as a one-shot latch for a collect request: it is set when the request starts, and
     * whichever of the result (message 4) or the timeout (message 5) arrives first clears it, so
     * the later one does nothing.
     */
    private boolean collectEnabled = true;
    /**
     * Created in onCreate and acquired in onResume with a 60 second timeout, so the screen stays
     * awake even if the lock is never released.
     */
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Runs every 20 ms while a left or right key is held and moves only the seek bar and the time
     * label, not the player; the player seeks once, on key release.
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            int pos = sbPreviewProgress.getProgress();
            int totalTime = vvPreviewVideo.getDuration();
            // Each step moves 1000 ms. With the bar at 5000 and left held, the steps give 4000,
            // 3000, 2000, 1000 and 0, one every 20 ms.
            int addTime = isRewinding ? -1000 : isFastForwarding ? 1000 : 0;
            int currPosition = pos + addTime;
            // Going below zero clamps to 0 and does not repost, so rewinding stops at the start
            // even if the key is still held.
            if (currPosition < 0) {
                currPosition = 0;
                setTimeText(tvPreviewTimeCurrent, currPosition);
                ToastLog.logDebug(tag, " addProgress currPosition + addTime: ", currPosition);
                sbPreviewProgress.setProgress(currPosition);
            } else if (currPosition < totalTime) {
                setTimeText(tvPreviewTimeCurrent, currPosition);
                ToastLog.logDebug(tag, " addProgress currPosition + addTime: ", currPosition);
                sbPreviewProgress.setProgress(currPosition);
                handler.postDelayed(progressRunnable, 20);
            }
        }
    };

    // 初始化播放器
    private void setupPlayer() {
        // The path set here is the one playVideo has already rewritten to the localhost URL, since
        // play() only reaches this method afterwards.
        if (playable) {
            // 设置视频路径
            vvPreviewVideo.setVideoPath(m3u8FilePath);
        }
        // 播放完成回调
        vvPreviewVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(tag, " 播放完成... ");
                playState = PLAYBACK_COMPLETED;
                // The bar's range is reset to the final duration so a replay after completion
                // starts with a matching scale.
                sbPreviewProgress.setMax(vvPreviewVideo.getDuration());
                playBtn.setImageResource(R.drawable.icon_play);
                // Stops the 20 ms progress tick; play() restarts it when playback resumes.
                handler.removeMessages(1);
            }
        });

        // 播放出错回调
        vvPreviewVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d(tag, " 播放出错... ");
                playState = PLAYBACK_ERROR;//播放出错
                // Stopping and resetting the player, then calling play() with PLAYBACK_ERROR set,
                // reloads the same path. After three reloads a stream that still fails is given
                // up: the play button shows again and a press of it reloads once more.
                mp.stop();
                mp.reset();
                handler.removeMessages(1);
                if (errorRetries++ < 3) {
                    play();
                } else {
                    playBtn.setImageResource(R.drawable.icon_play);
                    ToastLog.toastShortRes(PreviewVideoActivity.this, R.string.play_video_failed_hint);
                }
                return true;//表示自己处理了，不要交给播放器处理.
            }
        });
    }

    /**
     * Keeps the display on while the video surface is shown; play() also sets FLAG_KEEP_SCREEN_ON
     * on the window.
     */
    private void keepScreenOn() {
        final SurfaceHolder holder = vvPreviewVideo.getHolder();
        holder.setKeepScreenOn(true);
    }

    // SeekBar进度改变监听
    private void setupSeekBar() {
        // Lets a touch drag take over from the progress tick: the tick pauses while the thumb is
        // held and the player seeks once, when the thumb is released.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // While a direction key is held the key handler owns the bar, so a touch release
                // in that time is ignored.
                if (isRewinding || isFastForwarding) {
                    return;
                }
                int progress = seekBar.getProgress();
                seeking = true;
                vvPreviewVideo.seekTo(progress);
                ToastLog.logDebug(tag, "seek to ", progress, " state: ", playState);
                // Ticks restart only when the player is running; when paused or completed, only
                // the label changes, and the new position takes effect on the next start.
                if (playState != PAUSED && playState != PLAYBACK_COMPLETED) {
                    handler.sendEmptyMessage(1);
                } else {
                    setTimeText(tvPreviewTimeCurrent, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the tick so it cannot pull the thumb back to the player position while the
                // user drags.
                handler.removeMessages(1);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ToastLog.logDebug(tag, " progress: ", progress);
            }
        };
        sbPreviewProgress.setOnSeekBarChangeListener(listener);
    }

    /**
     * Converts milliseconds to text and drops the hour part when it is zero. For example, 3725000
     * gives 3725 s, which is 1 h 2 min 5 s, shown as "01:02:05"; 65000 gives "01:05".
     */
    private void setTimeText(TextView textView, int time) {
        int currentTime = time / 1000;
        int hour = currentTime / 3600;
        int mins = (currentTime % 3600) / 60;
        int sec = currentTime % 60;
        String timeStr;
        if (hour != 0) {
            timeStr = String.format("%02d:%02d:%02d", hour, mins, sec);
        } else {
            timeStr = String.format("%02d:%02d", mins, sec);
        }
        textView.setText(timeStr);
    }
    // 处理播放、暂停、停止等状态
    private static final int STOPPED = 0;
    /**
     * play() uses these values as its state machine: STOPPED leads to PLAYING, PLAYING and PAUSED
     * switch back and forth, PLAYBACK_COMPLETED passes through PAUSED to PLAYING, and
     * PLAYBACK_ERROR reloads without leaving that state.
     */
    private static final int PLAYING = 4;
    private static final int PAUSED = 5;
    private static final int PLAYBACK_COMPLETED = 8;
    private static final int PLAYBACK_ERROR = 9;

    //是否支持播放视频
    private final boolean playable = true;

    /**
     * Must run after ButterKnife.bind and after intentParams exists, since it touches bound views
     * and reads stored credentials. It derives all the file paths before startM3u8Download reads
     * saveDir and fileName.
     */
    public void getIntentData() {
        devId = ServerConfig.getServerIpNew();
        userId = intentParams.getString("uid");//用户ID
        token = intentParams.getString("token");//Token
        areaId = getIntent().getStringExtra("aid");//区域ID
        notSupportCollect = getIntent().getBooleanExtra("not_support_collect", false);//是否支持收藏
        isCollectEnter = getIntent().getBooleanExtra("is_collect_enter", false);
        isSupportCollect = Prefs.isCnMainland();
        userName = getIntent().getStringExtra("username");//用户名
        bindId = getIntent().getStringExtra("bid");//绑定设备ID
        filePath = getIntent().getStringExtra("filePath");//文件保存路径
        fileName = getIntent().getStringExtra("fileName");//文件名
        downloadUrl = getIntent().getStringExtra("fileDownloadUrl");//得到下载路径

        // The download-to-album button stays hidden unless the manufacturer check in isSamsung
        // returns false.
        boolean isSamsung = isSamsung();
        ToastLog.logDebug("previewm3u8:", " isSamsung: ", isSamsung);
        if (!isSamsung) {
            tvPreviewDownload.setVisibility(View.VISIBLE);
        }

        // The paths are only built when both extras are present; otherwise they stay null. For
        // filePath "/d/" and fileName "v", saveDir is "/d/v/", and the files are "/d/v/v.ts",
        // "/d/v/v.mp4" and "/d/v/v.m3u8".
        if (!StringUtils2.isEmpty(filePath) && !StringUtils2.isEmpty(fileName)) {
            saveDir = filePath + fileName + File.separator;//得到保存路径
            tsFilePath = saveDir + fileName + ".ts";//得到文件名
            mp4FilePath = saveDir + fileName + ".mp4";//得到文件名
            m3u8FilePath = saveDir + fileName + ".m3u8";
            String saveFolder = Environment.DIRECTORY_DCIM;//得到相册默认保存文件夹路径
            String cameraFolder = "Camera";
            String sdCard = Environment.getExternalStorageDirectory() + File.separator;//得到内存sd路径
            albumSavePath = sdCard + saveFolder + File.separator + cameraFolder + File.separator + fileName + ".mp4";
        }
        ToastLog.logDebug("previewm3u8:", " fileDownloadUrl: ", downloadUrl);
        ToastLog.logDebug("previewm3u8:", " totlePath: ", saveDir);
        ToastLog.logDebug("previewm3u8:", " totalFilePath: ", tsFilePath);
        ToastLog.logDebug("previewm3u8:", " m3u8FilePath: ", m3u8FilePath);

        // playable is a constant true, so the playlist fetch and its 20 s timeout always start
        // here.
        if (playable) {
            startM3u8Download();
        }

        // The listener is attached once here; the progress tick later sets the bar's range and
        // position.
        setupSeekBar();
        //屏幕常亮
        keepScreenOn();
    }

    /**
     * Entered from the sticky type-200 event; with no download URL it only logs, and the 20 s
     * timeout then closes the screen.
     */
    public void startTsDownload() {
        String fileDownloadUrl = downloadUrl;
        if (!StringUtils2.isEmpty(fileDownloadUrl)) {
            ToastLog.logDebug("previewm3u8:", " getPlayPathUrl() fileDownloadUrl: ", fileDownloadUrl);
            downloadAndMerge();
        } else {
            ToastLog.logDebug(tag, " getPlayPathUrl() fileDownloadUrl is null... ");
        }
    }

    /**
     * 手机厂商判断
     */
    public boolean isSamsung() {
        // The manufacturer string is compared without regard to case.
        String manufacturer = Build.MANUFACTURER;
        return "samsung".equalsIgnoreCase(manufacturer.toLowerCase());
    }

    /**
     * 小文件不用分段 直接下载后合并
     */
    public void downloadAndMerge() {
        // Downloads the segments named in downloadUrl into saveDir, with the merged output going
        // to tsFilePath. Only the success and error callbacks act: each one cancels the 20 s
        // timeout.
        ToastLog.logDebug("previewm3u8:", " onLiveDownload() start... ");
        M3U8LiveManger.getInstance().setCacheDir(saveDir).setTsFilePath(tsFilePath).start(downloadUrl, new M3u8DownloadListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long progress) {

            }

            @Override
            public void onDownloading(long totalBytes, int segmentSize, int percentage) {

            }

            @Override
            public void onSliceSuccess(int segmentIndex, int total) {

            }

            @Override
            public void onSuccess(int totalDuration, int segmentSize, M3u8Playlist playlist) {
                // The merge and play below happen only when the reported segmentSize is 0; any
                // other value leaves the timeout running.
                int code = segmentSize;
                //下载完后合并
                if (code == 0) {
                    //先检查文件是否已经存在
                    int mergeOk = 0;
                    File merFile = new File(tsFilePath);
                    // mergeOk stays 0 when this branch runs, so playback is deferred by 1.5 s
                    // through message 7. When the merged file already exists, playback starts at
                    // once.
                    if (!merFile.exists()) {
                        try {
                            ToastLog.logDebug(tag, " 开始合并 ");
                            M3u8FileUtils.mergeTs(playlist, tsFilePath, saveDir);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastLog.logDebug(tag, " 合并文件已经存在 ");
                        mergeOk = 1;
                    }
                    // Guards against a second success callback restarting a video that is already
                    // playing.
                    if (vvPreviewVideo != null && !vvPreviewVideo.isPlaying()) {
                        //播放.
                        cancelTimeout();
                        if (mergeOk != 0) {
                            playVideo(m3u8FilePath);
                        } else {
                            handler.sendEmptyMessageDelayed(7, 1500);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable errorMsg) {
                // Dismissing the loading dialog here also removes the pending timeout, so a failed
                // download shows a toast but leaves the screen open.
                cancelTimeout();
                ToastLog.toastShortRes(PreviewVideoActivity.this, R.string.play_video_failed_hint);
            }
        });
    }

    /**
     * 视屏播放
     */
    public void playVideo(String localPath) {
        ToastLog.logDebug(tag, " playVideo() start... ");
        if (StringUtils.isNotEmpty(localPath)) {
            if (!m3u8FilePath.contains("http://")) {
                ToastLog.logInfo(tag, " 启用本地服务播放ts... ");
                M3u8Server.start();
                m3u8FilePath = String.format("http://127.0.0.1:%d/" + "%s", 1141, m3u8FilePath);
            }
        } else {
            ToastLog.logInfo(tag, " 启用本地路径播放... ");
            m3u8FilePath = localPath;
        }
        ToastLog.logDebug(tag, " playVideo() m3u8FilePath: " + m3u8FilePath);
        play();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout is set, views are bound, and the EventBus is registered
        // before getIntentData runs. A sticky type-200 event that was posted earlier is therefore
        // delivered as soon as registration happens.
        super.onCreate(savedInstanceState);
        setContentView(com.brivaro.doorbell.R.layout.preview_video_layout);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, tag);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        StatusBarUtil.setColor(PreviewVideoActivity.this, Color.BLACK, 0);
        if (collectPresenter == null) {
            collectPresenter = new DoorbellUtils(this);
        }
        if (intentParams == null) {
            intentParams = new SecurePrefs(this);
        }
        getIntentData();
        //初始化收藏按钮.
        setupCollectButton();
    }

    @Override
    protected void onDestroy() {
        // Stops the localhost playlist server that playVideo may have started.
        super.onDestroy();
        M3u8Server.stop();
        // Removes every queued tick, timeout, retry and the key-repeat runnable, so none of them
        // touch views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        // The player is paused and the icon reset when the screen leaves the foreground.
        super.onPause();
        vvPreviewVideo.pause();
        playBtn.setImageResource(R.drawable.icon_play);
    }

    /**
     * Sticky delivery means an event posted before this activity registered still reaches it on
     * registration, on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshDevList(EventMessage eventMessage) {
        int type = eventMessage.getType();
        if (type == 200) {
            ToastLog.logDebug("previewm3u8:", " m3u8文件下载完成，通知下载ts文件...  ");
            startTsDownload();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock is acquired only when it is not already held, and the 60 s timeout bounds how
        // long it stays on.
        if (null != wakeLock && !wakeLock.isHeld()) {
            wakeLock.acquire(60*1000L);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            System.currentTimeMillis();
        }
        // Every touch on the activity outside its child views is consumed.
        return true;
    }

    @OnClick({com.brivaro.doorbell.R.id.tv_preview_back, com.brivaro.doorbell.R.id.tv_preview_download, com.brivaro.doorbell.R.id.play_btn, com.brivaro.doorbell.R.id.tv_preview_collect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.brivaro.doorbell.R.id.play_btn:
                play();
                break;
            case com.brivaro.doorbell.R.id.tv_preview_back:
                finish();
                break;
            case com.brivaro.doorbell.R.id.tv_preview_collect:
                // The cloud storage status picks the action: "open" sends the collect request,
                // "expired" shows the popup with a second argument of 12, and any other or empty
                // status shows it with 0.
                final String devCloudStatus = BuddyUtil.getCloudStatus(userName, bindId);
                if (!StringUtils.isEmpty(devCloudStatus)) {
                    ToastLog.logInfo(tag, " 云存储状态 devCloudStatus: ", devCloudStatus);
                    switch (devCloudStatus) {
                        case "expired":
                            new PopupManager(this)
                                    .setPopupAndGravity(1, 0)
                                    .setDeviceName(bindId)
                                    .setAnchorView(rlReviewVideoParent)
                                    .showPopup(0, 12);
                            break;
                        case "open":
                            collectEnabled = true;
                            collectPresenter.showLoadingDialog(this, -1, false);
                            // Message 5 fires after 10 s unless message 4 arrives first and
                            // removes it; collectEnabled makes sure only one of the two outcomes
                            // is reported.
                            handler.sendEmptyMessageDelayed(5, 10000);//设置10s超时
                            // With no server address the request is never sent, so only the 10 s
                            // timeout ends the loading state.
                            if (StringUtils.isNotEmpty(devId)) {
                                DeviceToolsHelper.collectAlarm(devId, userId, token, bindId, areaId, handler);
                            }
                            break;
                        default:
                            new PopupManager(this)
                                    .setPopupAndGravity(1, 0)
                                    .setDeviceName(bindId)
                                    .setAnchorView(rlReviewVideoParent)
                                    .showPopup(0, 0);
                            break;
                    }
                } else {
                    //当云存储状态为空 说明不支持 显示收藏图标就是错误 如果显示那么默认点击去开通
                    ToastLog.logDebug(tag, " 云存储状态为空 说明不支持 显示收藏图标就是错误 如果显示那么默认点击去开通 ");
                    new PopupManager(this)
                            .setPopupAndGravity(1, 0)
                            .setDeviceName(bindId)
                            .setAnchorView(rlReviewVideoParent)
                            .showPopup(0, 0);
                }
                break;
            case com.brivaro.doorbell.R.id.tv_preview_download:
                ToastLog.logDebug(tag, " 保存文件到相册... ");
                ToastLog.logDebug(tag, " totalFilePath: ", tsFilePath);
                ToastLog.logDebug(tag, " videoSaveAlbumPath: ", albumSavePath);
                // Copies the merged .ts file to the album path once. Message 3 or 6 shows the
                // matching toast, and message 2 starts the album refresh check one second later.
                try {
                    File file = new File(albumSavePath);
                    if (!file.exists()) {
                        FileHelper.copyFileTo(tsFilePath, albumSavePath);
                        handler.sendEmptyMessage(3);
                    } else {
                        handler.sendEmptyMessage(6);
                    }
                    handler.sendEmptyMessageDelayed(2, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }

    }

    /**
     * 是否支持收藏
     */
    private boolean notSupportCollect;
    private boolean isCollectEnter = false;
    //是否显示收藏
    private boolean isSupportCollect;
    /**
     * The collect icon is shown only when Prefs.isCnMainland is true, MenuVisibilityUtils allows
     * it for this device and user, and the screen was not opened from the collect list.
     */
    public void setupCollectButton() {
        if (isSupportCollect) {
            MenuVisibilityUtils.setViewVisibleOrInvisible(ivPreviewCollect, bindId, userName, notSupportCollect);
            if (isCollectEnter) {
                ivPreviewCollect.setVisibility(View.GONE);
            }
        } else {
            ivPreviewCollect.setVisibility(View.GONE);
        }
    }

    /**
     * Each press of the play button, Enter or the centre key moves playState one step. Messages of
     * type 1 drive the 20 ms progress tick while playing and are removed whenever playback pauses.
     */
    public void play() {
        ToastLog.logDebug(tag, " play() state: " + playState);
        // The first start attaches the player's path and listeners; later states reuse them.
        if (playState == STOPPED) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            setupPlayer();
            playState = PLAYING;
            if (pendingSeekPos > 0) {
                vvPreviewVideo.seekTo(pendingSeekPos);
                pendingSeekPos = 0;
            }
            vvPreviewVideo.start();
            playBtn.setImageResource(R.drawable.icon_pause);
            handler.sendEmptyMessage(1);
        } else if (playState == PLAYING) {
            playState = PAUSED;
            vvPreviewVideo.pause();//暂停
            playBtn.setImageResource(R.drawable.icon_play);
            handler.removeMessages(1);
        } else if (playState == PAUSED) {
            playState = PLAYING;
            if (pendingSeekPos > 0) {
                vvPreviewVideo.seekTo(pendingSeekPos);
                pendingSeekPos = 0;
            }
            vvPreviewVideo.start();
            playBtn.setImageResource(R.drawable.icon_pause);
            handler.sendEmptyMessage(1);
        } else if (playState == PLAYBACK_ERROR) {
            vvPreviewVideo.setVideoPath(m3u8FilePath);
            if (pendingSeekPos > 0) {
                vvPreviewVideo.seekTo(pendingSeekPos);
                pendingSeekPos = 0;
            }
            vvPreviewVideo.start();
            playBtn.setImageResource(R.drawable.icon_pause);
            handler.sendEmptyMessage(1);
        } else if (playState == PLAYBACK_COMPLETED) {
            playState = PAUSED;
            vvPreviewVideo.resume();//继续
            play();
        }
    }



    // 创建播放视频超时检测。
    public void startTimeoutCheck() {
        // Message -1 closes the screen after 20 s unless cancelTimeout removes it first; the
        // loading dialog stays up until then.
        handler.sendEmptyMessageDelayed(-1, 20*1000);
        showLoadingDialog(this, -1, false);
    }

    public void startM3u8Download() {
        startTimeoutCheck();
        // loadM3u8 does network I/O, so it runs off the main thread; each call creates a new
        // single-thread executor for this one task.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastLog.logDebug("previewm3u8:", " startDownloadM3U8File() start...  ");
                    M3u8FileUtils.loadM3u8(downloadUrl, saveDir, fileName + ".m3u8");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Used by both download callbacks and by the timeout itself, so the dialog is dismissed
     * whichever path ends the wait.
     */
    public void cancelTimeout() {
        handler.removeMessages(-1);
        dismissLoadingDialog();
    }

    /**
     * Static, and holding the activity only through a WeakReference, so queued delayed messages do
     * not keep a finished activity reachable; a message that arrives after collection is dropped.
     */
    public static class PreviewHandler extends Handler {
        private final WeakReference activityRef;
        public PreviewHandler(PreviewVideoActivity activity) {
            activityRef = new WeakReference(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PreviewVideoActivity videoActivity = (PreviewVideoActivity) activityRef.get();
            if (videoActivity == null) {
                ToastLog.logDebug("PreviewVideoActivity:", " handleMessage() activity is null... ");
                return;
            }
            switch (msg.what) {
                // Timeout after 20 s with no download result: a toast is shown and the activity
                // finishes.
                case -1:
                    videoActivity.cancelTimeout();
                    ToastLog.toastShortRes(videoActivity, R.string.file_damaged);
                    videoActivity.finish();
                    break;
                // The progress tick reposts itself every 20 ms until playState is PAUSED or
                // PLAYBACK_COMPLETED. The total time and the bar's range are refreshed on every
                // tick because the duration is only known once the player has prepared.
                case 1:
                    int position = videoActivity.vvPreviewVideo.getCurrentPosition();
                    int time = videoActivity.vvPreviewVideo.getDuration();
                    videoActivity.setTimeText(videoActivity.tvPreviewTimeTotal, time);//总时间.
                    videoActivity.sbPreviewProgress.setMax(time);
                    if (videoActivity.vvPreviewVideo.isPlaying()) {
                        //拖动时进度加减不刷新.
                        if (!videoActivity.isRewinding && !videoActivity.isFastForwarding) {
                            //放置进度左右跳 如果差距小则显示 大则不显示
                            if (!videoActivity.seeking || Math.abs(videoActivity.sbPreviewProgress.getProgress() - position) < 8) {
                                // After a seek, a tick only updates the bar once the player
                                // position is within 8 ms of the bar. For example, with the bar
                                // dropped at 30000 a reported 12000 is skipped, while 30005 is
                                // shown and clears seeking.
                                videoActivity.sbPreviewProgress.setProgress(position);
                                videoActivity.setTimeText(videoActivity.tvPreviewTimeCurrent, position);//当前位置
                                videoActivity.seeking = false;
                            }
                        }
                    }
                    // Rescheduling stops here, and play() or the seek bar listener starts the tick
                    // again.
                    if (videoActivity.playState != PAUSED && videoActivity.playState != PLAYBACK_COMPLETED) {
                        //设置间隔时间循环.
                        sendEmptyMessageDelayed(1, 20);
                    }
                    break;
                // Waits for the copied file to appear and then asks DoorbellUtils to refresh the
                // album. retryCount counts checks: 1 and 2 retry after a second, and at 3 the
                // check stops.
                case 2:
                    videoActivity.retryCount++;
                    File file = new File(videoActivity.albumSavePath);
                    if (file.exists()) {
                        DoorbellUtils.getInstance(videoActivity).refreshAlbum(file.getAbsolutePath(), false);
                        removeMessages(2);
                    } else {
                        if (videoActivity.retryCount > 2) {
                            removeMessages(2);
                        } else {
                            sendEmptyMessageDelayed(2, 1000);
                        }
                    }
                    break;
                case 3:
                    Toast.makeText(videoActivity, videoActivity.getResources().getString(R.string.save_file_album_hint), Toast.LENGTH_SHORT).show();
                    break;
                // The collect result comes in msg.obj as an Integer; the loading dialog is
                // dismissed and the timeout removed only if the request is still open.
                case 4:
                    if (videoActivity.collectEnabled) {
                        videoActivity.collectEnabled = false;
                        removeMessages(5);
                        videoActivity.collectPresenter.dismissLoading();
                        DeviceToolsHelper.showCollectResult(videoActivity, (Integer) msg.obj);
                    }
                    break;
                // Marks the request finished so a late result is ignored.
                case 5:
                    // 收藏请求超时
                    if (videoActivity.collectEnabled) {
                        videoActivity.collectEnabled = false;
                        ToastLog.toastShortMessage(videoActivity, "请求超时,请检查网络再试一次.");
                    }
                    break;
                case 6:
                    Toast.makeText(videoActivity, videoActivity.getResources().getString(R.string.save_file_exist_hint), Toast.LENGTH_SHORT).show();
                    break;
                // The deferred play that follows a fresh merge; it goes through playVideo so the
                // localhost server and the URL rewrite are set up.
                case 7:
                    videoActivity.playVideo(videoActivity.m3u8FilePath);
                    break;
                default:
                    break;
            }
        }
    }
}
