/*
 * Plays the images of one alarm as a timed slideshow. onCreate reads the intent extras and
 * prepares a capture directory. It then uses a single play thread either to load frames already
 * saved there (files named by timestamp) or to start a NettyClient whose results arrive on
 * ActivityHandler on the main thread. Each received frame is appended to beans, may be written to
 * disk on the save executor, and triggers playAlarm, which shows the frame at playIndex, advances
 * the index and reschedules itself through MSG_PLAY_ALARM. beans, playIndex, frameIntervalMs and
 * the finished/playRequested flags are shared by the main thread and the play thread.
 */
package com.brivaro.doorbell.ui.activity.c110;

import java.net.URI;

import app.util.ServerConfig;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.data.entity.DeviceDetailsInfo;
import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsManager;
import app.doorbell.util.BitmapFileUtils;
import app.doorbell.util.DateFormatter;
import app.doorbell.util.DoorbellUtils;
import app.doorbell.util.FileHelper;
import app.log.ToastLog;
import app.url.PermissionConstants;
import app.util.DateUtils;
import app.util.EmptyChecker;
import app.util.PermissionHelper;
import app.util.PictureUtils;
import app.util.ScreenUtils;
import app.util.YuvValidator;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.brivaro.doorbell.bean.C110Bean;
import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.tools.netty.NettyClient;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;

import app.wifi.NetworkUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;

/*
 * C110哨兵告警图片播放
 */
public class AlarmC110Activity extends BaseActivity {
    /**
     * Default gap between frames in milliseconds (240); playAlarm replaces any interval outside
     * MIN..MAX with 100.
     */
    private static final long DEFAULT_FRAME_INTERVAL = 60L * 4;
    private static final long MIN_FRAME_INTERVAL = 30L;
    private static final long MAX_FRAME_INTERVAL = 400L;
    private static final int MAX_IMAGE_CACHE_SIZE = 10;

    /**
     * Codes 1, 207, 208 and 209 are not sent anywhere in this class; they reach ActivityHandler
     * through the handler passed to NettyClient.setHandler.
     */
    private static final int MSG_RECEIVE_DATA = 1;
    private static final int MSG_SEND_HISTORY = 16;
    private static final int MSG_PLAY_ALARM = 17;
    private static final int MSG_SET_BITMAP = 18;
    private static final int MSG_SET_TIME = 19;
    private static final int MSG_CALLBACK_SUCCESS = 207;
    private static final int MSG_NETTY_ERROR = 208;
    private static final int MSG_CALLBACK_ERROR = 209;

    @BindView(com.brivaro.doorbell.R.id.img_alarm)
    ImageView imgAlarm;
    @BindView(com.brivaro.doorbell.R.id.img_play)
    ImageView imgPlay;
    @BindView(com.brivaro.doorbell.R.id.tv_alarm_time)
    TextView tv_alarm_time;

    /**
     * msgFid also names the capture directory and the preference key that stores the last
     * downloaded frame time.
     */
    private String bid = "";
    private String msgFid = "";
    /**
     * -1 means the image size has not been computed yet; the first valid frame sets both values
     * once.
     */
    private int displayWidth = -1;
    private int displayHeight = -1;
    /**
     * Overwritten in getIntentData, where a missing extra gives 0 rather than this initial 1.
     */
    private int alarmType = 1;
    private int role = 0;
    private long frameIntervalMs = DEFAULT_FRAME_INTERVAL;
    /**
     * Set once a success or error callback arrives; together with playRequested it decides whether
     * checkPlaybackEnd keeps polling or shows the play button.
     */
    private boolean finished = false;
    /**
     * Set by the storage permission callback; saveFrame returns early while false, so frames
     * received before the result are not written.
     */
    private boolean saveEnabled = false;

    private final ActivityHandler handler = new ActivityHandler(this);
    private NettyClient nettyClient;

    /**
     * Frames in arrival order, or in timestamp order after a local load; playIndex is the next
     * position to show.
     */
    private List beans;
    private C110Bean currentBean;
    /**
     * True only when the capture directory exists or was created; it gates both saving and local
     * loading.
     */
    private boolean capturePathReady = false;
    private String capturePath;
    private DeviceDetailsInfo deviceInfo;

    private ExecutorService playExecutor;
    private ExecutorService saveExecutor;

    private Bitmap lastBitmap = null;
    /**
     * Last bitmap decoded by saveFrame on a save thread; recycled in onDestroy.
     */
    private Bitmap currentBitmap;
    private int playIndex = 0;
    /**
     * False while playback follows a live download; resetPlayback sets it, so the end of the list
     * then shows the play button instead of polling.
     */
    private boolean playRequested = false;
    /**
     * Wall-clock time of the last shown frame, used by playAlarm to throttle.
     */
    private long lastFrameTime = 0;
    /**
     * Volatile because onDestroy clears it on the main thread while the play thread reads it.
     */
    private volatile boolean running = true;

    /**
     * Maps a frame timestamp string to a SoftReference to its decoded bitmap.
     */
    private final BitmapLruCache bitmapCache = new BitmapLruCache(MAX_IMAGE_CACHE_SIZE);

    private List localFiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(com.brivaro.doorbell.R.layout.activity_alarm_c110);
        ButterKnife.bind(this);
        // Returning before the executors are created leaves them and nettyClient null, which
        // onDestroy tolerates.
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastLog.toastShortMessage(this, this.getString(R.string.network_error));
            finish();
            return;
        }
        beans = new ArrayList();
        getIntentData();
        // The capture path is built from msgFid, so this must run after getIntentData.
        capturePathReady = checkCapturePath();
        // Both executors must exist before loadLocalData is queued and before any frame arrives.
        initExecutors();
        //加载本地数据，没有则请求远程数据
        playExecutor.execute(() -> loadLocalData());
        imgPlay.setOnClickListener(this::onPlayClick);
        //权限结果决定是否保存图片到本地
        PermissionHelper.getInstance()
                .setContext(this)
                .setCallback(this::setSaveEnabled)
                .requestPermission(9001, PermissionConstants.STORAGE_PERMISSIONS);
    }

    /**
     * Hides the button and replays the frames from the first one.
     */
    private void onPlayClick(View view) {
        imgPlay.setVisibility(View.GONE);
        resetPlayback();
    }

    private void setSaveEnabled(boolean enabled) {
        saveEnabled = enabled;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        getTitleView().setText(alarmType == 1 ? R.string.sentinel_alarm : R.string.aov_msg);
    }

    /**
     * Runs on the main looper and holds the activity weakly, so a delayed message arriving after
     * the activity is collected is dropped.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference activityRef;

        public ActivityHandler(AlarmC110Activity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AlarmC110Activity activity = (AlarmC110Activity) activityRef.get();
            if (activity == null) return;

            switch (msg.what) {
                case MSG_RECEIVE_DATA:
                    // Frames with no timestamp or no bytes are logged and not stored.
                    activity.currentBean = (C110Bean) msg.obj;
                    if (activity.currentBean == null
                            || activity.currentBean.getTime() <= 0L
                            || activity.currentBean.getBytes() == null
                            || activity.currentBean.getBytes().length == 0) {
                        //跳过无效帧，等待下一帧
                        ToastLog.logError("RECEIVE_DATA", "skip invalid frame, time=" + (activity.currentBean == null ? -1 : activity.currentBean.getTime()));
                        break;
                    }

                    // The frame is appended before play is scheduled, so the next playAlarm can
                    // see it.
                    activity.beans.add(activity.currentBean);
                    if (activity.saveExecutor != null && !activity.saveExecutor.isShutdown()) {
                        try {
                            // Copied to a final local because currentBean is replaced by the next
                            // message before the save task may run.
                            final C110Bean bean = activity.currentBean;
                            activity.saveExecutor.execute(() -> saveFrameAsync(activity, bean));
                        } catch (RejectedExecutionException e) {
                            ToastLog.logError("RECEIVE_DATA", "save task rejected: " + e.getMessage());
                        }
                    }

                    activity.schedulePlay();
                    break;
                // Sent 2 s after requestRemoteData; asks the client for command 1 with bid and
                // msgFid.
                case MSG_SEND_HISTORY:
                    if (activity.nettyClient != null) {
                        activity.nettyClient.sendCommand(1, activity.bid,
                                activity.msgFid, 0L);
                    }
                    break;
                case MSG_PLAY_ALARM:
                    activity.schedulePlay();
                    break;
                case MSG_SET_BITMAP:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    if (bitmap != null && !bitmap.isRecycled()) {
                        activity.imgAlarm.setImageBitmap(bitmap);
                    }
                    break;
                // Stores the newest frame's time under msgFid; hasLocalData later compares it with
                // the newest file name to decide whether a local replay is complete.
                case MSG_CALLBACK_SUCCESS:
                    activity.preferences.putBoolean("alarm_success", true);
                    activity.hideLoading();

                    ToastLog.logError("TAG", "size...." + activity.beans.size());
                    final int size = activity.beans.size();
                    if (size > 0) {
                        activity.preferences.putLong(activity.msgFid + "-down-success", ((C110Bean) activity.beans.get(size - 1)).getTime());
                    }
                    // When every received frame has already been shown, the button appears at
                    // once.
                    if (size == activity.playIndex) {
                        activity.imgPlay.setVisibility(View.VISIBLE);
                    }
                    // Stops checkPlaybackEnd from polling for more frames.
                    activity.finished = true;
                    break;
                case MSG_CALLBACK_ERROR:
                    activity.preferences.putBoolean("alarm_success", false);
                    activity.hideLoading();
                    if (activity.beans.size() == activity.playIndex) {
                        activity.imgPlay.setVisibility(View.VISIBLE);
                    }
                    activity.finished = true;
                    break;
                // Unlike the callbacks, this leaves finished unchanged.
                case MSG_NETTY_ERROR:
                    activity.hideLoading();
                    ToastUtils.showShort(activity.getString(R.string.c110_error));
                    break;
                case MSG_SET_TIME:
                    activity.tv_alarm_time.setText((String) msg.obj);
                    break;
            }
        }

        /**
         * Moves saveFrame off the main thread; it is called only from the save executor.
         */
        private static void saveFrameAsync(AlarmC110Activity activity, C110Bean bean) {
            activity.saveFrame(bean);
        }
    }

    private void initExecutors() {
        // One worker and an unbounded queue run loadLocalData and every playAlarm strictly one
        // after another.
        playExecutor = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue(),
                new ThreadFactory() {
                    private final AtomicInteger counter = new AtomicInteger(1);

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "AlarmPlayThread #" + counter.getAndIncrement());
                        // Priority 4 is one below Thread.NORM_PRIORITY.
                        t.setPriority(4);
                        return t;
                    }
                },
                new ThreadPoolExecutor.CallerRunsPolicy());

        // One core thread and a queue of 20 jobs. A second thread starts only when the queue is
        // full. Beyond that the oldest queued save is discarded, so that frame is never written.
        saveExecutor = new ThreadPoolExecutor(1, 2, 60L, TimeUnit.SECONDS,
                new LinkedBlockingQueue(20),
                new ThreadFactory() {
                    private final AtomicInteger counter = new AtomicInteger(1);

                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "AlarmSaveThread #" + counter.getAndIncrement());
                        t.setPriority(4);
                        return t;
                    }
                },
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    /**
     * An access-ordered LinkedHashMap gives LRU behaviour: get moves a key to the end, and put
     * removes the first key once the map exceeds maxSize. For example, the eleventh distinct put
     * evicts the least recently used entry.
     */
    private static class BitmapLruCache {
        private final int maxSize;
        private final LinkedHashMap cache;

        public BitmapLruCache(int maxSize) {
            this.maxSize = maxSize;
            this.cache = new LinkedHashMap(maxSize, 0.75f, true);
        }

        /**
         * Synchronized because save threads put while the play thread gets.
         */
        public synchronized Object get(Object key) {
            return cache.get(key);
        }

        public synchronized void put(Object key, Object value) {
            cache.put(key, value);
            if (cache.size() > maxSize) {
                Object eldest = cache.keySet().iterator().next();
                cache.remove(eldest);
            }
        }

        public synchronized void clear() {
            cache.clear();
        }
    }

    /**
     * Does nothing after onDestroy or after the executor shuts down.
     */
    private void schedulePlay() {
        if (!running || playExecutor == null || playExecutor.isShutdown()) {
            return;
        }
        try {
            playExecutor.execute(this::playAlarm);
        } catch (RejectedExecutionException e) {
            ToastLog.logError("playAlarm", "play task rejected: " + e.getMessage());
            postPlayStatus();
        }
    }

    /**
     * Runs on the main thread. During a live download that is not a replay, it polls again after
     * frameIntervalMs to wait for new frames. Otherwise, once every frame is shown, it waits
     * max(interval, 120) ms before showing the button; an interval of 100 gives 120, and 240 gives
     * 240.
     */
    private void checkPlaybackEnd() {
        if (!playRequested && !finished) {
            handler.sendEmptyMessageDelayed(MSG_PLAY_ALARM, frameIntervalMs);
        } else if (beans.size() == playIndex) {
            //最后一帧显示后，再延时显示播放按钮
            final long endDelay = Math.max(frameIntervalMs, MIN_FRAME_INTERVAL * 4);
            handler.postDelayed(this::showPlayButton, endDelay);
        }
    }

    private void showPlayButton() {
        // Checked again because a replay may have reset playIndex during the delay.
        if (running && beans.size() == playIndex) {
            imgPlay.setVisibility(View.VISIBLE);
        }
    }

    private void playAlarm() {     //播放结束后播放按钮显示
        try {
            // For example, an estimate of 500 ms would fail the range check and become 100.
            updateFrameInterval();
            if (frameIntervalMs > MAX_FRAME_INTERVAL || frameIntervalMs < MIN_FRAME_INTERVAL) {
                frameIntervalMs = 100L;
            }
            long currentTime = System.currentTimeMillis();
            // Throttle: with a 240 ms interval and only 100 ms elapsed, the frame is retried in 50
            // ms without advancing.
            if (currentTime - lastFrameTime <= frameIntervalMs) {
                handler.sendEmptyMessageDelayed(MSG_PLAY_ALARM, 50);
                return;
            }
            lastFrameTime = currentTime;

            boolean foundValid = false;
            if (beans.size() > playIndex) {
                final C110Bean bean = (C110Bean) beans.get(playIndex);
                //时间戳无效/字节为空则跳过
                if (bean != null && bean.getTime() > 0 && bean.getBytes() != null && bean.getBytes().length > 0) {
                    // A hit requires saveFrame to have decoded this timestamp already and the soft
                    // reference to be intact.
                    SoftReference cacheRef = (SoftReference) bitmapCache.get(String.valueOf(bean.getTime()));
                    Bitmap bitmap = null;

                    if (cacheRef != null && cacheRef.get() != null) {
                        Bitmap cachedBitmap = (Bitmap) cacheRef.get();
                        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                            bitmap = cachedBitmap;
                        }
                    }

                    if (bitmap == null) {
                        bitmap = decodeBytes(bean.getBytes());
                    }

                    //先校验解码后的图片是否有效，再更新UI状态
                    if (bitmap != null && (role == 1048 || YuvValidator.isValid(bitmap))) {
                        foundValid = true;
                        if (alarmType == 2 && deviceInfo != null) {
                            Matrix m = new Matrix();
                            m.postRotate(PictureUtils.getInstance().getBackCameraRotation(deviceInfo.getCaptureRotate()));
                            // createBitmap returns the rotated image as a new bitmap, and that new
                            // bitmap is what gets shown.
                            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                        }

                        // Height follows the screen width. For a 1080 px screen and a 1920x1080
                        // frame, type 1 gives 1080*1920/1080 = 1920, and other types give
                        // 1080*1080/1920 = 607.
                        if (displayWidth == -1) {
                            runOnUiThread(() -> hideProgress());
                            displayWidth = ScreenUtils.getScreenWidth(this);
                            displayHeight = (alarmType == 1)
                                    ? displayWidth * bitmap.getWidth() / bitmap.getHeight()
                                    : displayWidth * bitmap.getHeight() / bitmap.getWidth();
                            runOnUiThread(() -> applyDisplaySize());
                        }

                        // This runs on the play thread, so view updates go through the handler.
                        handler.obtainMessage(MSG_SET_BITMAP, bitmap).sendToTarget();
                        String alarmTimeText = DateUtils.getInstance().formatFullDate(bean.getTime());
                        // A formatted time containing "1970" is not shown.
                        if (!alarmTimeText.contains("1970")) {
                            handler.obtainMessage(MSG_SET_TIME, alarmTimeText).sendToTarget();
                        }
                    }
                }
            } else {
                // Nothing is left to show, so the main thread decides whether to poll or finish.
                postPlayStatus();
                return;
            }

            playIndex++;
            if (playIndex < beans.size()) {
                // A valid frame waits the full interval, a skipped one only 16 ms. removeMessages
                // keeps a single pending tick.
                final long delay = foundValid ? frameIntervalMs : 16;
                handler.removeMessages(MSG_PLAY_ALARM);
                handler.sendEmptyMessageDelayed(MSG_PLAY_ALARM, delay);
            } else {
                postPlayStatus();
            }
        } catch (Exception e) {
            ToastLog.logError("playAlarm", "Error playing alarm: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void postPlayStatus() {      //在主线程检查播放是否结束
        runOnUiThread(this::checkPlaybackEnd);
    }

    public void hideProgress() {
        hideLoading();
    }

    private void applyDisplaySize() {
        // New RelativeLayout params replace any layout rules set on the view before.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
        imgAlarm.setLayoutParams(params);
    }

    /**
     * Decodes the frame again, caches it for playAlarm, and writes it as "<time>.png".
     * loadLocalData and hasLocalData depend on that name parsing as a long.
     */
    private void saveFrame(C110Bean bean) {
        if (!saveEnabled || !capturePathReady || ObjectUtils.isEmpty(bean)) {
            return;
        }
        try {
            currentBitmap = decodeBytes(bean.getBytes());
            if (currentBitmap != null) {
                bitmapCache.put(String.valueOf(bean.getTime()), new SoftReference(currentBitmap));
                BitmapFileUtils.saveJpeg(currentBitmap, bean.getTime() + ".png", capturePath);
            }
        } catch (Exception e) {
            ToastLog.logError("savePicToLocal", "Error saving image: " + e.getMessage());
        }
    }

    //复位播放
    private void resetPlayback() {
        // Clears pending ticks so the old chain does not run alongside the restarted one.
        handler.removeMessages(MSG_PLAY_ALARM);
        playIndex = 0;
        lastFrameTime = 0;
        frameIntervalMs = DEFAULT_FRAME_INTERVAL;
        playRequested = true;
        schedulePlay();
    }

    private void stopNettyClient() {
        if (nettyClient != null) {
            try {
                // The field is set to null even when stop throws.
                nettyClient.stop();
            } catch (Exception e) {
                ToastLog.logError("stopNettyClient", "Error stopping netty client: " + e.getMessage());
            }
            nettyClient = null;
        }
    }

    /**
     * Called from loadLocalData on the play thread, so the failure toast is posted back to the UI
     * thread.
     */
    private void startNettyClient(String ip, int port) {
        try {
            if (StringUtils.isNotEmpty(ip)) {
                nettyClient = new NettyClient(ip, port);
            } else {
                // This fixed endpoint is used when the stored ip fails the StringUtils.isNotEmpty check.
                nettyClient = new NettyClient(URI.create("//" + ServerConfig.getServerIp()).getHost(), 9342);
            }

            // The handler is set before start so that the client's messages reach ActivityHandler.
            nettyClient.setHandler(handler);
            nettyClient.start();
        } catch (Exception e) {
            ToastLog.logError("testNettyClient", "Error initializing netty client: " + e.getMessage());
            runOnUiThread(this::showNettyError);
        }
    }

    private void showNettyError() {
        hideLoading();
        ToastUtils.showShort(getString(R.string.c110_error));
    }

    /**
     * The history command is sent later by MSG_SEND_HISTORY rather than immediately.
     */
    private void requestRemoteData() {
        showLoading(this, -1, false);
        handler.sendEmptyMessageDelayed(MSG_SEND_HISTORY, 2000L);
    }

    private void onDataLoaded() {
        resetPlayback();
    }

    private void loadLocalData() {
        if (hasLocalData()) {
            try {
                beans.clear();
                // Sorts by numeric timestamp, so 999 comes before 1000, which plain string order
                // would reverse.
                Collections.sort((List<File>) localFiles, (first, second) -> compareFileNames(first, second));

                for (File file : (List<File>) localFiles) {
                    // The name up to the first dot must be a number. A bad name throws, which ends
                    // the whole load in the catch with beans partly filled and no playback
                    // started.
                    long time = Long.parseLong(file.getName().split("\\.")[0]);
                    byte[] bytes = FileHelper.readFileBytes(file);
                    beans.add(new C110Bean(time, bytes));
                }

                // Playback starts on the main thread through resetPlayback.
                runOnUiThread(this::onDataLoaded);
            } catch (Exception e) {
                ToastLog.logError("getData", "Error loading local data: " + e.getMessage());
                e.printStackTrace();
            }
        } else {
            // With no complete local copy, the client connects to the stored ip and port.
            startNettyClient(preferences.getString("sentineltcpip"), preferences.getInt("sentineltcpport"));
            runOnUiThread(this::requestRemoteData);
        }
    }

    /**
     * Names that do not parse compare as equal, so sorting never throws on them.
     */
    private static int compareFileNames(File first, File second) {
        try {
            long timeA = Long.parseLong(first.getName().split("\\.")[0]);
            long timeB = Long.parseLong(second.getName().split("\\.")[0]);
            return Long.compare(timeA, timeB);
        } catch (Exception e) {
            return 0;
        }
    }

    private void getIntentData() {
        bid = getIntent().getStringExtra("bid");
        msgFid = getIntent().getStringExtra("msg_fid");
        alarmType = getIntent().getIntExtra("aov_type", 0);
        // May be null, in which case playAlarm skips the rotation.
        deviceInfo = DeviceDetailsManager.getInstance().findByBidAndUser(bid, getUserName());
        loadBuddyRole();
    }

    private void loadBuddyRole() {
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, getUserName());
        if (!EmptyChecker.isEmpty(buddyInfo)) {
            role = buddyInfo.getRole();
        }
        if (role == 1029) {
            getTitleView().setText(R.string.search_detail_double);
        }
    }

    /**
     * RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. Returns null for empty input or
     * for bytes BitmapFactory cannot decode.
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        if (bytes == null || bytes.length == 0) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = 1;
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
    }

    /**
     * Estimates the frame gap from recent timestamps. It takes up to four valid times from the end
     * and divides their span by 5. For example, a newest time of 2000 and an earliest of 1400 give
     * 600/5 = 120, which lies within 30..400 and is adopted. Lists of five frames or fewer keep
     * the current interval.
     */
    private void updateFrameInterval() {
        if (beans.size() <= 5) return;
        final int sampleSize = 5;
        long newestTime = -1L;
        long earliestTime = -1L;
        int validCount = 0;
        //从尾部向前取有效时间戳，先取到的为最新时间，最后一个作为最早时间
        for (int i = beans.size() - 1; i >= 0 && validCount < (sampleSize - 1); i--) {
            final long time = ((C110Bean) beans.get(i)).getTime();
            if (time <= 0) continue;
            if (validCount == 0) {
                newestTime = time;
            }
            earliestTime = time;
            validCount++;
        }
        // Requires four valid timestamps with the newest strictly later than the earliest.
        if (validCount < (sampleSize - 1) || newestTime <= earliestTime) return;
        final long estimated = (newestTime - earliestTime) / sampleSize;
        if (estimated >= MIN_FRAME_INTERVAL && estimated <= MAX_FRAME_INTERVAL) {
            frameIntervalMs = estimated;
        }
        ToastLog.logError("间隔时间","======" + frameIntervalMs);
    }

    /**
     * Local replay requires all of these: a capture directory, a stored success flag, at least two
     * files, and a last listed file whose name equals the stored download time.
     */
    private boolean hasLocalData() {
        if (!capturePathReady) return false;
        if (!preferences.getBooleanOr("alarm_success", false)) return false;

        long downTime = preferences.getLong(msgFid + "-down-success");
        if (!new File(capturePath).exists()) return false;

        localFiles = FileHelper.listDirectory(capturePath);
        int count = localFiles.size();
        if (count <= 1) return false;

        try {
            // Only the last entry of the listing is compared; an unparseable name is logged and
            // treated as no local data.
            long maxTime = Long.parseLong(((File) localFiles.get(count - 1)).getName().split("\\.")[0]);
            return maxTime == downTime;
        } catch (Exception e) {
            ToastLog.logError("hasLocal", "Error checking local files: " + e.getMessage());
        }
        return false;
    }

    private boolean checkCapturePath() {
        try {
            // The directory also depends on today's date, so frames saved on another day are not
            // found here.
            capturePath = DoorbellUtils.getCaptureDir(this, msgFid, DateFormatter.today(), getUserName());
            boolean exist = FileHelper.fileExists(capturePath);
            if (!exist) {
                exist = FileHelper.ensureDirectoryExists(capturePath);
            }
            return exist;
        } catch (Exception e) {
            ToastLog.logError("checkCapturePathIsExist", "Error creating path: " + e.getMessage());
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared first so that play tasks already running stop scheduling new ones.
        running = false;
        stopNettyClient();
        handler.removeCallbacksAndMessages(null);

        if (playExecutor != null) {
            // shutdownNow interrupts workers and drops queued play and save tasks.
            playExecutor.shutdownNow();
            playExecutor = null;
        }

        if (saveExecutor != null) {
            saveExecutor.shutdownNow();
            saveExecutor = null;
        }

        bitmapCache.clear();
        if (lastBitmap != null && !lastBitmap.isRecycled()) {
            lastBitmap.recycle();
            lastBitmap = null;
        }

        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
        }
    }
}
