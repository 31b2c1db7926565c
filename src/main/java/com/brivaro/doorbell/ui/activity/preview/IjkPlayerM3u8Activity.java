/*
 * Plays a cloud-recorded alarm clip served as an HLS playlist, caching its segments locally and,
 * for some device roles (isNotFormal), converting them to mp4 first. onCreate reads the Intent and
 * sets isNotFormal. playLoadVideo then plays a cached local playlist, or streams the remote one
 * while startDownloadM3U8File fetches the index; a type-200 event makes onLiveDownload fetch the
 * segments with a progress bar. In isNotFormal mode the segments pass through brivaroTs2Mp4, then
 * M3u8Merger, then local slice playback, then up to two wipe-and-redownload rounds. A ready mp4
 * goes to MediaPlayMainActivity. Shared flags link worker threads to the main thread, which alone
 * touches views.
 */
package com.brivaro.doorbell.ui.activity.preview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.doorbell.util.DoorbellUtils;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabBuddyInfo;
import com.brivaro.doorbell.ui.activity.base.BaseActivity;
import com.brivaro.doorbell.ui.activity.preview.m3u8server.M3u8FileUtils;
import com.brivaro.doorbell.ui.activity.service.DoorBellService;
import com.brivaro.doorbell.ui.widget.mediaplay.MediaPlayMainActivity;
import com.soldavan.nur.nurvideoplayer.NurVideoView;

import app.log.ToastLog;

import app.util.AppHolder;
import app.db2.BuddyUtil;
import app.util.DeviceToolsHelper;
import app.util.EmptyChecker;
import app.util.MenuVisibilityUtils;
import app.util.PopupManager;
import app.util.Prefs;
import app.util.ServerConfig;
import app.util.StringUtils2;

import app.data.entity.DeviceDetailsInfo2;

import app.db3.BuddyInfoService;
import app.db3.DeviceDetailsService;

import app.event.EventMessage;

import com.soldavan.nur.nurvideoplayer.ControlClickListener;
import com.soldavan.nur.nurvideoplayer.MediaListener;

import m3u8merge.M3u8Merger;

import videomerge.MergeListener;

import live.M3U8LiveManger;

import m3u8.M3u8DownloadListener;
import m3u8.M3u8Playlist;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 本地是m3u8播放,播放时合并成mp4，然后播放合并视频
 */
public class IjkPlayerM3u8Activity extends BaseActivity  {
    private final String logTag = "IjkPlayerM3u8Activity";
    /**
     * Parent layout of the player screen; collectEvent uses it as the anchor view for every
     * cloud-storage popup it opens.
     */
    RelativeLayout rlHlsPlayerParent;
    /**
     * Player view used in two ways: setUp plays a remote or local playlist directly, and its
     * collect and download icons are wired to collectEvent and onDownloadEvent through the control
     * listener set in playLoadVideo.
     */
    NurVideoView videoView;

    // ==================== loading 进度条控件 ====================
    /** Loading 布局容器 */
    private RelativeLayout loadingLayout;
    /** 进度条（0-100%） */
    private ProgressBar progressBar;
    /** 转圈动画（收藏等待时显示） */
    private ProgressBar loadingProgress;
    /** 进度文字（如 "50%"） */
    private TextView progressText;
    /** 加载描述文字 */
    private TextView loadingDescText;
    
    /** ts 文件总数（用于计算进度） */
    private int tsTotalCount = 0;

    private String fileDownloadUrl;  //云录制文件下载的m3u8链接
    private String filePath; //本地文件存储地址
    private String fileName; //文件名称
    private String localDir;     //本地文件存储目录
    private String localTsPath;     //本地文件存储地址
    private String saveAlbumPath; //保存云录制到本地相册中

    private String localM3u8Path;    //本地m3u8地址
    private String localDirPath;     //本地文件存储目录
    private String localMp4Path;     //本地mp4地址

    private String alarmId;         //云录制视频报警id
    private String sessionId;
    private String serverHost;
    private String serverPort;
    private String userName, devId; //当前使用者用户名和设备id
    private boolean isLoadingShowing = false; //是否在显示加载提示
    private boolean isPending = false; //是否在下载
    
    /** 是否不支持收藏功能（由 Intent 传递） */
    private boolean notSupportCollect = false;
    /** 是否从收藏列表进入（由 Intent 传递） */
    private boolean isCollectEnter = false;
    /** 是否是中国大陆版本 */
    private boolean isCnMainLand = false;

    /**
     * Counts how many times message 3 has checked for the album mp4; it only grows and is never
     * reset in this class.
     */
    private int checkCount = 0;

    private boolean isLoadCompleteLocalM3u8 = false; //是否加载完本地的m3u8文件
    private boolean isNotFormal = false;   //是否显示加载布局，在这种方式中才是显示加载布局
    private boolean isPlayingSlices = false; //是否正在播放切片文件（合并失败时的回退）
    private boolean isMergeFallback = false; //是否已执行过回退合并（避免循环）
    
    // 重试控制
    private int retryCount = 0; // 下载重试次数
    private static final int MAX_RETRY_COUNT = 2; // 最大重试次数

    /**
     * Built in a field initializer while the activity is created on the main thread, so its
     * messages and postDelayed runnables run on the main looper. Worker threads may post to it. It
     * is also handed to DeviceToolsHelper.collectAlarm, and onDestroy clears it.
     */
    private final PlayerHandler handler = new PlayerHandler(this);    //消息机制
    /**
     * Message codes the handler switches on; codes 3 (album file check) and 4 (collect result) are
     * written as literals at their use sites.
     */
    private static final int HANDLER_LIVE_DOWNLOAD_TS = 0;
    private static final int HANDLER_COLLECTION_TIMEOUT = 1;
    
    /** loading 状态：显示进度条（视频加载） */
    public static final int LOADING_MODE_PROGRESS = 1;
    /** loading 状态：显示转圈（收藏等待） */
    public static final int LOADING_MODE_SPINNER = 2;

    /**
     * Order matters here: the views must be bound before showVideoLoading, because showLoading
     * returns early on a null layout. initIntentData must run before checkIfNotFormal, since the
     * role lookup needs devId. Both must run before playLoadVideo, which branches on isNotFormal
     * and uses the derived local paths.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("LOADING_EXIT_DEBUG", "onCreate - start");
        setContentView(R.layout.hls_video_player_layout);
        videoView = findViewById(R.id.videoView);
        rlHlsPlayerParent = findViewById(R.id.rl_hls_player_parent);

        // 初始化 loading 进度条控件
        initViews();

        setStatusBarColor(com.brivaro.doorbell.commons.R.color.black);
        // Registering subscribes onRefreshData, a sticky subscriber, and onTsCountUpdate. A sticky
        // event already posted is delivered during this call.
        EventBus.getDefault().register(this);

        initIntentData();
        checkIfNotFormal();
        ToastLog.logError("IjkPlayerM3u8Activity", "IjkPlayerM3u8Activity",isNotFormal);
        Log.d("LOADING_EXIT_DEBUG", "onCreate - isNotFormal: " + isNotFormal);
        // In isNotFormal mode the player stays hidden until a merged mp4 or the slice fallback is
        // ready. Only the loading layout is shown meanwhile; playLocalM3u8Directly makes the view
        // visible again.
        if (isNotFormal){
            videoView.setVisibility(View.GONE);
            Log.d("LOADING_EXIT_DEBUG", "onCreate - 显示缓存加载提示");
            showVideoLoading(); //缓存加载，提示
        }
        playLoadVideo(); //直接播放，失败之后，播放缓存本地数据
        // Runs after playLoadVideo so the collect and download icons are adjusted on the player
        // view that has just been set up.
        setOverseasShowView();
        Log.d("LOADING_EXIT_DEBUG", "onCreate - end");
    }

    /**
     * 初始化 loading 进度条相关控件
     */
    private void initViews() {
        // These views come from hls_video_player_layout. showLoading, hideLoading and
        // updateProgress touch them only on the main thread.
        loadingLayout = findViewById(R.id.rl_loading_progress);
        progressBar = findViewById(R.id.progress_bar);
        loadingProgress = findViewById(R.id.progress_loading);
        progressText = findViewById(R.id.tv_progress);
        loadingDescText = findViewById(R.id.tv_loading_desc);
        
        // 初始隐藏
        loadingLayout.setVisibility(View.GONE);
        progressBar.setProgress(0);
    }

    /**
     * 初始化页面所需的数据。
     * 负责从Intent中获取视频相关的文件信息，并设置保存路径。
     **/
    private void initIntentData() {
        Log.d("LOADING_EXIT_DEBUG", "initIntentData - start");
        // These three values are only read by collectEvent, which calls collectAlarm only when all
        // of them, plus alarmId, are non-blank.
        sessionId = ServerConfig.getServerIpNew();
        serverHost = AppHolder.getDoorBellService().getUid();
        serverPort = AppHolder.getDoorBellService().getToken();
        alarmId = getIntent().getStringExtra("aid");
        notSupportCollect = getIntent().getBooleanExtra("not_support_collect", false);
        isCollectEnter = getIntent().getBooleanExtra("is_collect_enter", false);
        isCnMainLand = Prefs.isCnMainland();

        userName = getIntent().getStringExtra("username");
        devId = getIntent().getStringExtra("bid");

        filePath = getIntent().getStringExtra("filePath");
        fileName = getIntent().getStringExtra("fileName");

        fileDownloadUrl = getIntent().getStringExtra("fileDownloadUrl");
        Log.d("LOADING_EXIT_DEBUG", "initIntentData - filePath: " + filePath + ", fileName: " + fileName + ", fileDownloadUrl: " + fileDownloadUrl);
        // All local paths stay null unless both extras are present, so any later code that builds
        // a File from them depends on this branch having run.
        if (!StringUtils2.isEmpty(filePath) && !StringUtils2.isEmpty(fileName)) {
            // filePath is joined without a separator, so it must end with one. Example: filePath
            // "/rec/" and fileName "a1" give localDir "/rec/a1/", ts "/rec/a1/a1.ts", playlist
            // "/rec/a1/a1.m3u8", mp4 "/rec/a1/a1.mp4", and album path DCIM + "/a1.mp4".
            localDir = filePath + fileName + File.separator;
            localTsPath = localDir + fileName + ".ts";
            saveAlbumPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    + File.separator + fileName + ".mp4";

            //本地视频保存地址目录和 本地--视频保存地址
            localM3u8Path = localDir + fileName + ".m3u8";
            localDirPath = localDir;
            localMp4Path = localDir + fileName + ".mp4";
            Log.d("LOADING_EXIT_DEBUG", "initIntentData - localPath: " + localDir + ", videoLocalPath: " + localM3u8Path);
        }
        Log.d("LOADING_EXIT_DEBUG", "initIntentData - end");
    }

    /**
     * Decides isNotFormal, the flag that selects the convert-to-mp4 path over direct playback.
     * Only the role value decides it; the model and manufacturer results appear in the log line
     * alone. An unknown device (role -1) keeps direct playback.
     */
    private void checkIfNotFormal() {
        // 1. 先检查设备类型
        int devRole = getDeviceRole();
        Log.d("LOADING_EXIT_DEBUG", "checkIfNotFormal - devRole: " + devRole + 
              ", isLimitPhone: " + isLimitedPhoneModel() + 
              ", isXiaomiManufacturer: " + isXiaomiManufacturer());
        if (isTargetDeviceType(devRole)) {
            isNotFormal = true;
        }
        // 2. 设备类型为 71 时同样处理
        if((devRole == 71)){
            // Same outcome as the listed role values, so role 71 also takes the merge path.
            isNotFormal = true;
        }

        Log.d("LOADING_EXIT_DEBUG", "checkIfNotFormal - final isNotFormal: " + isNotFormal);
    }

    private int getDeviceRole() {
        TabBuddyInfo buddyInfo = BuddyInfoService.getInstance().findByBidAndUser(devId, getUserName());
        // -1 marks a missing buddy record; it matches no checked role, so such devices play
        // directly.
        int devRole = buddyInfo != null ? buddyInfo.getRole() : -1;
        Log.d("LOADING_EXIT_DEBUG", "getDeviceRole - devId: " + devId + ", userName: " + userName + ", role: " + devRole);
        return devRole;
    }

    /**
     * Returns true only for the four listed role values; any other role, including -1, gives
     * false.
     */
    private boolean isTargetDeviceType(int devRole) {
        boolean isTarget = (devRole == 65 || devRole == 64 || 
                           devRole == 73 || devRole == 66);
        Log.d("LOADING_EXIT_DEBUG", "isTargetDeviceType - devRole: " + devRole + ", isTarget: " + isTarget);
        return isTarget;
    }

    /**
     * Compares Build.MANUFACTURER with the fixed string while ignoring case.
     */
    private boolean isXiaomiManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        boolean isXiaomi = "Xiaomi".equalsIgnoreCase(manufacturer);
        Log.d("LOADING_EXIT_DEBUG", "isXiaomiManufacturer - manufacturer: " + manufacturer + ", isXiaomi: " + isXiaomi);
        return isXiaomi;
    }

    private boolean isLimitedPhoneModel() {
        List phoneModelList = parseLimitedPhoneModels();
        // An empty list, from missing, invalid or non-success config, always means the model is
        // not limited.
        if (phoneModelList.isEmpty()) {
            return false;
        }
        String currentModel = Build.MODEL;
        // Matching is exact and case-sensitive against Build.MODEL; list entries were trimmed when
        // parsed, but the model string is not.
        boolean isLimited = phoneModelList.contains(currentModel);
        Log.d("LOADING_EXIT_DEBUG", "isLimitedPhoneModel - currentModel: " + currentModel + 
              ", modelList: " + phoneModelList + ", isLimited: " + isLimited);
        return isLimited;
    }

    /**
     * Expects cached JSON with an int "code" that must be 0, a long "lastModified", and
     * "phone_key_t3_details" holding a second JSON string with a "model" array. Example: the inner
     * string {"model":[" abc ",""]} yields ["abc"]. On a parse error it returns whatever entries
     * were collected before the failure.
     */
    public List parseLimitedPhoneModels() {
        List modelList = new ArrayList<>();
        String jsonStr = ConfigCache.getString("phone_key_t3_details");
        Log.d("LOADING_EXIT_DEBUG", "parseLimitedPhoneModels - jsonStr: " + jsonStr);
        
        if (StringUtils.isEmpty(jsonStr)) {
            return modelList;
        }
        try {
            JSONObject rootObject = new JSONObject(jsonStr);
            // getInt, getString and getLong throw JSONException when a key is missing, so an
            // incomplete record falls to the catch and returns an empty list.
            int code = rootObject.getInt("code");
            if (code != 0) {
                Log.w("PhoneModelParse", "Response code is not success: " + code);
                return modelList;
            }
            String phoneKeyT3DetailsStr = rootObject.getString("phone_key_t3_details");
            long lastModified = rootObject.getLong("lastModified");
            // The details value is itself a JSON string, not a nested object, so it is parsed a
            // second time here.
            JSONObject t3DetailsObject = new JSONObject(phoneKeyT3DetailsStr);
            JSONArray modelArray = t3DetailsObject.getJSONArray("model");
            // 提取机型列表并添加到List中
            for (int i = 0; i < modelArray.length(); i++) {
                // Blank entries are skipped and the others trimmed, so "  abc " and "abc" end up
                // as the same model.
                String model = modelArray.getString(i);
                if (StringUtils.isNotEmpty(model)) { // 仅添加非空机型
                    modelList.add(model.trim()); // 去除首尾空格
                }
            }
            Log.d("PhoneModelParse", "Successfully parsed models: " + modelList.toString() + 
                ", lastModified: " + lastModified);
        } catch (JSONException e) {
            Log.e("PhoneModelParse", "JSON parsing error", e);
        } catch (Exception e) {
            Log.e("PhoneModelParse", "Unexpected error while parsing phone models", e);
        }
        return modelList;
    }

    /**
     * Static, and holds the activity only through a WeakReference, so queued delayed messages do
     * not keep a closed screen alive; a message that arrives after the activity is collected is
     * dropped.
     */
    private static class PlayerHandler extends Handler{
        private final String tag = "IjkPlayerM3u8Activity_Handler";

        private final WeakReference activityRef;
        public PlayerHandler(IjkPlayerM3u8Activity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The reference is raw, so a cast is needed; null means the activity is already gone
            // and nothing is done.
            IjkPlayerM3u8Activity activity = (IjkPlayerM3u8Activity) activityRef.get();
            if (null == activity){
                return;
            }
            Log.d("LOADING_EXIT_DEBUG", "handleMessage - what: " + msg.what);
            switch (msg.what){
                // Plays the local playlist through playVideo, which in isNotFormal mode starts the
                // mp4 merge instead of direct playback.
                case HANDLER_LIVE_DOWNLOAD_TS:
                    ToastLog.logDebug(tag," 下载完成开始播放 ");
                    activity.playVideo(activity.localM3u8Path);
                    break;
                // Fired 8 seconds after collectAlarm is called, unless a type-4 result message
                // removes it first. It hides the spinner and shows a failure toast.
                case HANDLER_COLLECTION_TIMEOUT:
                    // 收藏超时
                    Log.d("LOADING_EXIT_DEBUG", "HANDLER_COLLECTION_TIMEOUT - 收藏超时");
                    activity.hideLoadingOnUi();
                    ToastLog.toastShortRes(activity, com.brivaro.doorbell.R.string.toast_collection_failed);
                    break;
                // Collect result: msg.obj must be an Integer, since it is cast and passed to
                // showCollectResult. The pending timeout is removed first so the failure toast
                // does not follow a real result.
                case 4:
                    // 收藏结果返回
                    Log.d("LOADING_EXIT_DEBUG", "HANDLER_MSG_COLLECTION - 收藏结果返回");
                    removeMessages(HANDLER_COLLECTION_TIMEOUT);  // 取消超时处理
                    activity.hideLoadingOnUi();
                    DeviceToolsHelper.showCollectResult(activity, (Integer) msg.obj);
                    break;
                // Polls for the album mp4 written by saveVideoToAlbum. Once the file exists,
                // DoorbellUtils refreshes the album with it and queued checks are dropped.
                // Otherwise another check is scheduled one second later.
                case 3:
                    activity.checkCount++;
                    File newVideo = new File(activity.saveAlbumPath);
                    if (newVideo.exists()) {
                        DoorbellUtils.getInstance(activity).refreshAlbum(newVideo.getAbsolutePath(), true);
                        removeMessages(3);
                    }else {
                        if (activity.checkCount > 2) {
                            removeMessages(3);
                        }
                        sendEmptyMessageDelayed(3,1000);
                    }
                    break;
            }
        }
    }

    // ==================== Loading 统一管理（必须在主线程调用） ====================
    
    /**
     * 显示初始化 loading 状态
     * @param mode LOADING_MODE_PROGRESS（视频加载，进度条）或 LOADING_MODE_SPINNER（收藏等待，转圈）
     * @param desc 描述文字
     */
    private void showLoading(int mode, String desc) {
        // Must run on the main thread; callers off it go through showLoadingOnUi.
        if (loadingLayout == null) return;
        // The layout only becomes visible, and isLoadingShowing only turns true, in isNotFormal
        // mode. In direct-play mode this call still switches the inner bar and spinner, but
        // nothing appears.
        if (isNotFormal)
        {
            loadingLayout.setVisibility(View.VISIBLE);  // 显示布局
            isLoadingShowing = true;
        }
        // Progress mode resets the bar to 0% each time it is shown, so a redownload starts
        // counting from zero again.
        if (mode == LOADING_MODE_PROGRESS) {
            progressBar.setVisibility(View.VISIBLE);
            progressText.setVisibility(View.VISIBLE);
            loadingProgress.setVisibility(View.GONE);
            // 重置进度条
            progressText.setText("0%");
            progressBar.setProgress(0);
        } else {
            progressBar.setVisibility(View.GONE);
            progressText.setVisibility(View.GONE);
            loadingProgress.setVisibility(View.VISIBLE);
        }

        // A blank desc keeps the previous text, so the description can persist across mode
        // switches.
        if (!TextUtils.isEmpty(desc)) {
            loadingDescText.setText(desc);
        }
    }

    /**
     * 隐藏 loading 状态
     */
    public void hideLoading() {
        // Safe to call at any time; it also clears isLoadingShowing, which back handling and
        // playVideo check before hiding again.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        isLoadingShowing = false;
    }

    /**
     * 更新进度条（必须在主线程调用）
     * @param curTs 当前下载完成数量
     * @param totalTs 总数量
     */
    private void updateProgress(int curTs, int totalTs) {
        // A non-positive total is ignored, which avoids a division by zero before the segment
        // count is known.
        if (progressBar == null || progressText == null || totalTs <= 0) return;
        // Only the first known total is cached; later totals are still used for this call's
        // percentage but do not replace tsTotalCount.
        if (tsTotalCount == 0) {
            tsTotalCount = totalTs; // 缓存总数量
        }
        // Example: 3 of 8 segments gives 3/8*100 = 37.5, truncated to 37. A count above the total,
        // say 9 of 8, gives 112, and the next line clamps it to 100.
        int progress = (int) ((float) curTs / (float) totalTs * 100);
        progress = Math.max(0, Math.min(100, progress)); // 确保在 0-100
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
        // The completion text is set only at exactly 100, after the clamp.
        if (progress == 100) {
            loadingDescText.setText(getString(com.brivaro.doorbell.commons.R.string.video_load_complete));
        }
    }

    /**
     * 获取视频 Loading 描述
     */
    private String getVideoLoadingDesc() {
        return getString(com.brivaro.doorbell.commons.R.string.video_loading_hint);
    }

    /**
     * 获取收藏 Loading 描述
     */
    private String getCollectLoadingDesc() {
        return getString(com.brivaro.doorbell.commons.R.string.collect_loading_hint);
    }

    /**
     * Forwards the pause and resume lifecycle to the player view so its playback follows the
     * activity.
     */
    @Override
    protected void onResume() {
        Log.d("LOADING_EXIT_DEBUG", "onResume - 开始执行");
        super.onResume();
        videoView.onResume();
        Log.d("LOADING_EXIT_DEBUG", "onResume - 执行完成");
    }

    @Override
    protected void onPause() {
        Log.d("LOADING_EXIT_DEBUG", "onPause - 开始执行");
        super.onPause();
        videoView.onPause();
        Log.d("LOADING_EXIT_DEBUG", "onPause - 执行完成");
    }

    /**
     * Cleanup order: hide loading, release the player, stop the segment download, clear handler
     * work, then unregister the EventBus subscriber. Each risky step is guarded so a failure does
     * not skip the later ones.
     */
    @Override
    protected void onDestroy() {
        Log.d("LOADING_EXIT_DEBUG", "onDestroy - 开始执行");
        
        // 强制隐藏 loading 状态
        if (isLoadingShowing) {
            Log.d("LOADING_EXIT_DEBUG", "onDestroy - 销毁时隐藏loading");
            hideLoadingOnUi();
        }
        
                // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch;
                // onPause is the lighter release tried when native teardown fails.
                try {
                videoView.onDestroy();
            } catch (UnsatisfiedLinkError e) {
                // IjkPlayer native 库未加载，忽略错误
                Log.e("LOADING_EXIT_DEBUG", "Failed to stop video playback (IjkPlayer native library not loaded)", e);
                // 尝试调用 d() 方法（但如果 IjkPlayer 未初始化，可能也会失败）
                if (videoView != null) {
                    videoView.onPause();
                }
            }
        
        // 停止 M3U8LiveManger 的下载和解析任务
        try {
            // Stops the shared download manager so segment callbacks stop touching this activity's
            // views and files after destroy.
            M3U8LiveManger.getInstance().stop();
        } catch (Exception e) {
            Log.e("LOADING_EXIT_DEBUG", "Failed to stop M3U8LiveManger", e);
        }
        
        // Removes every pending message and runnable, including album checks, the collect timeout
        // and mp4 polling, so none of them runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);

        try{
            // Wrapped because unregistering can throw; a failure is only logged.
            EventBus.getDefault().unregister(this);
        }catch (Exception e) {
            Log.e("LOADING_EXIT_DEBUG", "Failed to unregister EventBus", e);
        }

        super.onDestroy();
        Log.d("LOADING_EXIT_DEBUG", "onDestroy - 执行完成");
    }
    // 局部处理 返回键 时退出视频
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("LOADING_EXIT_DEBUG", "onKeyDown - keyCode: " + keyCode);
        // Back hides the loading overlay first; the key is then offered to the player, and the
        // framework sees it only if the player returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.d("LOADING_EXIT_DEBUG", "onKeyDown - 检测到返回键按下");
            if (isLoadingShowing) {
                hideLoadingOnUi();
            }
        }
        return videoView.onKeyDown(keyCode) || super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        Log.d("LOADING_EXIT_DEBUG", "onBackPressed - 开始执行, isLoadingShowing: " + isLoadingShowing);
        // From full screen, back only leaves full screen and keeps the screen open; otherwise the
        // activity finishes.
        if (isLoadingShowing) {
            Log.d("LOADING_EXIT_DEBUG", "onBackPressed - 强制隐藏loading");
            hideLoadingOnUi();
        }
        if (videoView.getIsFullScreen()) {
            Log.d("LOADING_EXIT_DEBUG", "onBackPressed - 全屏状态，退出全屏");
            videoView.setChangeScreen(false);
            return;
        } else {
            Log.d("LOADING_EXIT_DEBUG", "onBackPressed - 调用finish()");
            finish();
        }
        super.onBackPressed();
        Log.d("LOADING_EXIT_DEBUG", "onBackPressed - 执行完成");
    }

    /**
     * Sticky, so a type-200 event posted before registration is still delivered, on the main
     * thread. Other types are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshData(EventMessage msg) {
        Log.d("LOADING_EXIT_DEBUG", "onRefreshData - event: " + msg + ", refresh: " + msg.getType());
        switch (msg.getType()) {
            case 200:
                ToastLog.logDebug(logTag," m3u8文件下载完成，通知下载ts文件...  ");
                onLiveDownload();
                break;
        }
    }

    // ts 总数更新，刷新进度条
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTsCountUpdate(EventMessage msg) {
        // Type 20048 carries the segment total in getCount; it replaces the cached total and
        // redraws the bar with the bar's current value.
        if (msg.getType() == 20048) {
            tsTotalCount = msg.getCount();
            updateProgressOnUi(progressBar.getProgress(), tsTotalCount);
        }
    }

    public void onDownloadEvent(){
        Log.d("LOADING_EXIT_DEBUG", "downloadEvent - isLoadCompleteLocalM3u8: " + isLoadCompleteLocalM3u8);
        // Saving is allowed only after the whole recording is cached locally; until then a
        // wait-for-cache toast is shown.
        if (isLoadCompleteLocalM3u8) {
            saveVideoToAlbum();
        } else {
            ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.hc_wait_video_cache));
        }
    }
    /**
     * Returns 0 when the user, device or detail record is missing. Otherwise it returns the stored
     * H265 value, which is passed to brivaroTs2Mp4.
     */
    public int getVideoCodec() {
        // Each missing input gives 0, so conversion still runs with a codec value of 0.
        if (StringUtils.isEmpty(userName)) {
            ToastLog.logError(logTag, " isH265() userName is null... ");
            return 0;
        }

        if (StringUtils.isEmpty(devId)) {
            ToastLog.logError(logTag, " isH265() devId is null... ");
            return 0;
        }

        // Reads the stored device details for this user and device on the calling thread;
        // mergeTsToMp4 and saveVideoToAlbum call this from worker threads.
        DeviceDetailsInfo2 mDeviceDetailsInfo = DeviceDetailsService.getInstance().queryByBidAndUserName(devId,userName);
        if (EmptyChecker.isEmpty(mDeviceDetailsInfo)){
            return 0;
        }else{
            return mDeviceDetailsInfo.getH265();
        }
    }

    public void saveVideoToAlbum(){
        // The album file doubles as the done marker: if it already exists nothing is converted and
        // a file-exists toast is shown.
        File newVideo = new File(saveAlbumPath);
        Log.d("LOADING_EXIT_DEBUG", "tsToMp4 - videoSaveAlbumPath: " + saveAlbumPath + ", exists: " + newVideo.exists());
        if (!newVideo.exists()){
            if (isNotFormal){
                // Native conversion runs on a new single-thread executor. Its result is not read
                // here; success is detected by the message-3 poll scheduled below.
                Executors.newSingleThreadExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        DoorBellService.client.brivaroTs2Mp4(localDirPath,saveAlbumPath, getVideoCodec(),countTsSegments(localM3u8Path));
                    }
                });
                handler.sendEmptyMessageDelayed(3,1000);
                ToastLog.toastShortRes(this,com.brivaro.doorbell.R.string.save_file_album_hint);
            }else {
                // Direct-play mode merges the local playlist into the album path with M3u8Merger;
                // a failure is only logged and shows no toast.
                M3u8Merger.getInstance().mergeVideo(localM3u8Path, saveAlbumPath, new MergeListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("LOADING_EXIT_DEBUG", "tsToMp4 - merge failed", e);
                    }

                    @Override
                    public void onSuccess() {
                        handler.sendEmptyMessageDelayed(3,1000);
                        ToastLog.toastShortRes(IjkPlayerM3u8Activity.this,com.brivaro.doorbell.R.string.save_file_album_hint);
                    }
                });
            }
        }else {
            ToastLog.toastShortRes(this,com.brivaro.doorbell.R.string.save_file_exist_hint);
        }
    }
    /**
     * Counts only non-comment lines ending in ".ts" that come right after an #EXTINF line.
     * Example: "#EXTINF:2.0," then "1.ts" counts 1, while "#EXTINF:2.0," then a blank line then
     * "2.ts" counts 0. Returns -1 when the file cannot be read, including when it is missing.
     */
    public static int countTsSegments(String m3u8FilePath) {
        int tsCount = 0;
        boolean hasExtInf = false;

        // try-with-resources closes the reader even when readLine throws.
        try (BufferedReader br = new BufferedReader(new FileReader(m3u8FilePath))) {
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                // 标记 EXTINF 行（切片文件前一行的特征）
                if (line.startsWith("#EXTINF:")) {
                    // continue skips the reset below, so the flag survives exactly to the next
                    // line.
                    hasExtInf = true;
                    continue;
                }
                // 排除空行和 # 开头的标签行，且必须是 .ts 切片文件并紧跟 EXTINF 行
                if (!line.isEmpty() && !line.startsWith("#") && line.endsWith(".ts") && hasExtInf) {
                    tsCount++;
                }
                // 任何非 EXTINF 行之后都重置标记
                hasExtInf = false;
            }
        } catch (IOException e) {
            System.err.println("读取文件时发生错误: " + e.getMessage());
            // A negative count tells callers the playlist could not be read;
            // isLocalTsSegmentsReady treats it as not ready.
            return -1; // 异常返回负数，用于标识错误
        }

        return tsCount;
    }
    /**
     * Despite its name it checks the merged .ts file at localTsPath, not the playlist. That file
     * is only written by mergeTs in onLiveDownload's onSuccess.
     */
    public boolean localM3U8fileExists() {
        File m3u8File = new File(localTsPath);
        boolean isLocalM3U8fileExists = m3u8File.isFile() ? true : false;
        Log.d("LOADING_EXIT_DEBUG", "localM3U8fileExists - localTsPath: " + localTsPath + ", exists: " + isLocalM3U8fileExists);
        return isLocalM3U8fileExists;
    }
    // 云录现直播
    public void onLiveDownload(){
        Log.d("LOADING_EXIT_DEBUG", "onLiveDownload - start, fileDownloadUrl: " + fileDownloadUrl);
        // Resets the cached total so the first progress callback of this download sets it again.
        tsTotalCount = 0;
        showVideoLoading(); // 显示加载

        // The manager is a shared singleton configured per call, so onDestroy and the cache wipe
        // stop it explicitly.
        M3U8LiveManger.getInstance().setCacheDir(localDir)
                .setTsFilePath(localTsPath)
                .start(fileDownloadUrl,new M3u8DownloadListener() {

                    // The listener touches views only through the *OnUi wrappers, so it works
                    // whichever thread the manager calls back on.
                    @Override
                    public void onStart() {
                        Log.d("LOADING_EXIT_DEBUG", "onStart - 开始缓存");
                        showVideoLoadingOnUi(); // 显示视频加载,下载开始还是需要显示下
                    }

                    @Override
                    public void onProgress(long total) {
                        // 预留
                    }

                    // totalCount and curCount drive the bar; for example, 5 of 20 shows 25%.
                    @Override
                    public void onDownloading(long total, int totalCount, int curCount) {
                        // 下载中
                        Log.d("LOADING_EXIT_DEBUG", "onDownloading - 文件大小: " + total + ", 总数量: " + totalCount + ", 当前: " + curCount);
                        ToastLog.logDebug(logTag, " 下载中 文件大小: "+ total+" 总的文件数量: "+totalCount +" 当前下载第: "+ curCount+"个ts文件");
                        // 收到通知后进行进度条的显示
                        updateProgressOnUi(curCount, totalCount);
                    }

                    // Marks partial progress only; nothing is played here.
                    @Override
                    public void onSliceSuccess(int totalTs, int curTs) {
                        Log.d("LOADING_EXIT_DEBUG", "onSliceFileSuccess - 切片下载完成: totalTs: " + totalTs + ", curTs: " + curTs);
                        ToastLog.logDebug(logTag, " 切片文件下载完成，可以开始播放切片文件:  totalTs: " + totalTs + " curTs: " + curTs);
                        updateProgressOnUi(curTs, totalTs); // 切片文件播放，显示进度条
                    }

                    // curTs == 0 is the branch that merges the segments into localTsPath and marks
                    // the cache complete. Once complete in isNotFormal mode and not already in
                    // slice playback, the mp4 merge starts.
                    @Override
                    public void onSuccess(int totalTs, int curTs, M3u8Playlist m3u8Playlist) {
                        Log.d("LOADING_EXIT_DEBUG", "onSuccess - 所有切片下载完成: totalTs: " + totalTs + ", curTs: " + curTs);
                        ToastLog.logDebug(logTag, " 所有切片文件下载完成，可以直接播放缓存文件:  totalTs: " + totalTs + " curTs: " + curTs);
                        // Forces 100% so the completion text shows during the 800 ms before the
                        // delayed hide.
                        updateProgressOnUi(totalTs, totalTs); // 进度条到达100%
                        //延迟隐藏，让用户看到100%完成状态
                        new Handler(Looper.getMainLooper()).postDelayed(() -> hideLoadingOnUi(), 800);
                        if (isLoadingShowing){
                            Log.d("LOADING_EXIT_DEBUG", "onSuccess - 下载完成，隐藏loading");
                            hideLoadingOnUi();
                        }
                        //ts文件不存在时进行合并
                        if (curTs == 0){
                            // An existing merged file is not rewritten, so a second success
                            // callback does not merge twice.
                            File localTsFile = new File(localTsPath);
                            if (!localTsFile.exists()) {
                                try {
                                    ToastLog.logDebug(logTag, " 开始合并ts文件 ");
                                    M3u8FileUtils.mergeTs(m3u8Playlist, localTsPath, localDir);
                                } catch (IOException e) {
                                    ToastLog.logDebug(logTag, " 开始合并ts文件 error",e.getMessage());
                                    e.printStackTrace();
                                }
                            }
                            // Set even if mergeTs threw; it enables onDownloadEvent's save and the
                            // mp4 merge below.
                            isLoadCompleteLocalM3u8 = true;
                        }

                        // 本地缓存完成、需要本地合并且未在播放切片文件时，启动合并
                        if (isLoadCompleteLocalM3u8 && isNotFormal && !isPlayingSlices) {
                            // isPlayingSlices stops a finished download from pulling the user out
                            // of slice playback into another merge.
                            startMergeMp4();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // A download error only hides the loading overlay; no retry or fallback
                        // playback starts from here.
                        Log.e("LOADING_EXIT_DEBUG", "onError - 缓存异常", throwable);
                        // 直接隐藏 loading，不自动回退到原始数据播放
                        hideLoadingOnUi();
                        if (isLoadingShowing) {
                            Log.d("LOADING_EXIT_DEBUG", "onError - 缓存异常，隐藏loading");
                            hideLoadingOnUi();
                        }
                        ToastLog.logDebug(logTag, " 缓存异常... ");
                    }
                });
        
        // 注意：这里不要隐藏loading，因为下载是异步的
        // loading的隐藏应该在下载完成回调（onSuccess）或错误回调（onError）中处理
        
        Log.d("LOADING_EXIT_DEBUG", "onLiveDownload - end");
    }

    /**
     * 显示视频 Loading（支持后台线程调用，内部会切换到主线程）
     */
    private void showVideoLoading() {
        // Entry point for the progress-style overlay. It posts to the main thread, so onCreate and
        // worker callbacks can both call it.
        showLoadingOnUi(LOADING_MODE_PROGRESS, getVideoLoadingDesc());
    }

    /**
     * 显示收藏 Loading（支持后台线程调用，内部会切换到主线程）
     */
    private void showCollectLoading() {
        showLoadingOnUi(LOADING_MODE_SPINNER, getCollectLoadingDesc());
    }

    /**
     * UI 线程安全的显示 loading 方法
     */
    private void showLoadingOnUi(int mode, String desc) {
        // runOnUiThread runs the action at once when already on the main thread and posts it
        // otherwise.
        runOnUiThread(() -> showLoading(mode, desc));
    }

    /**
     * UI 线程安全的隐藏 loading 方法
     */
    private void hideLoadingOnUi() {
        runOnUiThread(() -> hideLoading());
    }

    /**
     * UI 线程安全的更新进度方法
     */
    private void updateProgressOnUi(int curTs, int totalTs) {
        runOnUiThread(() -> updateProgress(curTs, totalTs));
    }

    /**
     * 显示视频 Loading（UI 线程安全）
     */
    private void showVideoLoadingOnUi() {
        // Only delegates; showVideoLoading already switches to the main thread.
        showVideoLoading();
    }

    // 收藏功能
    public void collectEvent(){
        // Branches on the cloud-storage status string: "expired" opens the renewal popup (0, 12),
        // "open" starts a collect request, and any other value, or none, opens the default popup
        // (0, 0).
        Log.d("LOADING_EXIT_DEBUG", "collectEvent - start");
        String devCloudStatus = BuddyUtil.getCloudStatus(userName, devId);
        Log.d("LOADING_EXIT_DEBUG", "collectEvent - devCloudStatus: " + devCloudStatus);
        if (!StringUtils.isBlank(devCloudStatus)){
            ToastLog.logInfo(logTag, " 云存储状态 devCloudStatus: ",devCloudStatus);
            switch (devCloudStatus){
                case "expired":
                    // 云存储已过期，显示弹窗
                    new PopupManager(this)
                            .setPopupAndGravity(1, 0)
                            .setDeviceName(devId)
                            .setAnchorView(rlHlsPlayerParent)
                            .showPopup(0, 12);
                    break;
                case "open":
                    // 云存储已开通，调用收藏接口
                    Log.d("LOADING_EXIT_DEBUG", "collectEvent - 云存储已开通，显示收藏加载");
                    // The spinner is shown before the parameter check, so it stays up if a
                    // parameter is blank and no request or timeout is scheduled.
                    showCollectLoading(); // 显示收藏加载
                    // All four identifiers must be non-blank; devId is passed unchecked.
                    if (StringUtils.isNotBlank(sessionId) && StringUtils.isNotBlank(serverHost)
                            && StringUtils.isNotBlank(serverPort) && StringUtils.isNotBlank(alarmId)) {
                        DeviceToolsHelper.collectAlarm(sessionId, serverHost, serverPort, devId, alarmId, handler);
                        // 8s超时处理
                        handler.sendEmptyMessageDelayed(HANDLER_COLLECTION_TIMEOUT, 8 * 1000);
                    }
                    break;
                default:
                    // 默认点击去开通
                    new PopupManager(this)
                            .setPopupAndGravity(1, 0)
                            .setDeviceName(devId)
                            .setAnchorView(rlHlsPlayerParent)
                            .showPopup(0, 0);
                    break;
            }
        }else {
            ToastLog.logDebug(logTag, " 云存储状态为空 说明不支持 显示收藏图标就是错误 如果显示那么默认点击去开通 ");
            new PopupManager(this)
                    .setPopupAndGravity(1, 0)
                    .setDeviceName(devId)
                    .setAnchorView(rlHlsPlayerParent)
                    .showPopup(0, 0);
        }
        Log.d("LOADING_EXIT_DEBUG", "collectEvent - end");
    }

    // 显示下载按钮和收藏按钮
    public void setOverseasShowView(){
        // Both icons are shown only when the mainland flag from Prefs is set; otherwise collect
        // and download are hidden.
        Log.d("LOADING_EXIT_DEBUG", "setOverseasShowView - isCnMainLand: " + isCnMainLand);
        if (isCnMainLand){  //只有中国地区才就需要下载按钮
            // 设置收藏按钮的显示
            MenuVisibilityUtils.setViewVisibleOrInvisible(videoView.getCollectImageView(),
                    devId, userName, notSupportCollect);
            
            // isCollectEnter=true 时隐藏收藏按钮
            if (isCollectEnter) {
                videoView.getCollectImageView().setVisibility(View.GONE);
            }
            
            // The record is looked up and getDevice_class is called, but its value is not kept, so
            // this block does not change visibility.
            if (StringUtils.isNotBlank(userName) && StringUtils.isNotBlank(devId)){
                TabBuddyInfo mDeviceBindingGatewayInfo =
                        BuddyInfoService.getInstance().findByBidAndUser(devId, userName);
                if (!EmptyChecker.isEmpty(mDeviceBindingGatewayInfo)){
                    mDeviceBindingGatewayInfo.getDevice_class();
                }
            }

            // The download icon is always visible in this branch; onDownloadEvent itself blocks
            // saving until the cache is complete.
            videoView.getDownloadImageView().setVisibility(View.VISIBLE);
        } else {
            videoView.getCollectImageView().setVisibility(View.GONE);
            videoView.getDownloadImageView().setVisibility(View.GONE);
        }
        Log.d("LOADING_EXIT_DEBUG", "setOverseasShowView - end");
    }

    /**
     * Picks a start path, then installs the listeners that connect the player's buttons to this
     * activity.
     */
    protected void playLoadVideo() {
        Log.d("LOADING_EXIT_DEBUG", "playLoadVideo - start");
        // A merged local .ts means a past download finished, so the cached playlist is used and no
        // network download starts.
        boolean fileExists = localM3U8fileExists();
        Log.d("LOADING_EXIT_DEBUG", "playLoadVideo - localM3U8fileExists: " + fileExists);
        if (fileExists) {
            isLoadCompleteLocalM3u8 = true;
            ToastLog.logDebug(logTag, " 播放缓存本地的ts数据 videoLocalPath: ", localM3u8Path);
            // In isNotFormal mode this path goes on to the mp4 merge instead of direct playback.
            playVideo(localM3u8Path);
        } else {
            isLoadCompleteLocalM3u8 = false;
            ToastLog.logDebug(logTag, " 播放网络数据，同时也开始缓存数据 fileDownloadUrl: ", fileDownloadUrl);
            // 非 isNotFormal 时直接播放网络视频
            if (!isNotFormal) {
                // Direct-play mode streams the remote playlist while caching. isNotFormal mode
                // shows only the loading overlay until the cache is ready.
                playVideo(fileDownloadUrl); // 播放网络云视频m3u8
            }
            // Starts caching in both modes; segment download begins once the type-200 event
            // reaches onRefreshData.
            startDownloadM3U8File(); // 开始下载m3u8文件
        }

        //视频播放界面控制按钮的操作监听
        videoView.setOnControlClickListener(new ControlClickListener() {
            @Override
            public void onBackBtnClick() {
                // 处理返回按钮点击
                Log.d("LOADING_EXIT_DEBUG", "onBackBtnClick - 点击返回按钮, isLoadingShowing: " + isLoadingShowing);
                // Leaves full screen before finishing so the orientation is restored as the screen
                // closes.
                if (videoView.getIsFullScreen()) {
                    videoView.setChangeScreen(false);
                }
                // 强制隐藏loading状态
                if (isLoadingShowing) {
                    Log.d("LOADING_EXIT_DEBUG", "onBackBtnClick - 强制隐藏loading");
                    hideLoadingOnUi();
                }
                finish();
                Log.d("LOADING_EXIT_DEBUG", "onBackBtnClick - 调用finish()");
            }

            @Override
            public void onDownloadClick() {
                // Save-to-album is routed through onDownloadEvent, which checks that the cache is
                // complete.
                onDownloadEvent();
            }

            @Override
            public void onFullScreenClick() {
            }

            @Override
            public void onCollectClick() {
                // Collect clicks go to collectEvent, which checks cloud status before any request.
                collectEvent();
            }

            @Override
            public void onSwitchClick() {
            }
        });

        // The media callbacks only log; the caching and merge flow does not depend on them.
        videoView.setOnMediaListener(new MediaListener() {
            @Override
            public void onProgress(int progress, int total) {
            }

            @Override
            public void onScreenChanged(boolean isFullScreen) {
                // 屏幕方向变化
                ToastLog.logDebug(logTag, " 屏幕改变 isPortrait: ", isFullScreen);
            }

            @Override
            public void onPlayEnd() {
                // 播放结束
                ToastLog.logDebug(logTag, " 播放结束 ");
            }

            @Override
            public void onPause() {
                // 暂停播放
                Log.d("LOADING_EXIT_DEBUG", "OnMediaListener - onPause");
            }

            @Override
            public void onStart() {
                // 开始播放
                Log.d("LOADING_EXIT_DEBUG", "OnMediaListener - onStart");
            }
        });
        Log.d("LOADING_EXIT_DEBUG", "playLoadVideo - end");
    }

    /**
     * 在后台线程下载并解析 m3u8 索引文件
     */
    public void startDownloadM3U8File() {
        Log.d("LOADING_EXIT_DEBUG", "startDownloadM3U8File - start, fileDownloadUrl: " + fileDownloadUrl);
        // A new executor runs each call, so repeated calls (from redownloads) run on separate
        // threads.
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                Log.d("LOADING_EXIT_DEBUG", "startDownloadM3U8File - 线程开始执行");
                try {
                    // Writes the index to localDir as fileName + ".m3u8", the same path as
                    // localM3u8Path.
                    M3u8FileUtils.loadM3u8(fileDownloadUrl, localDir, fileName + ".m3u8");
                    Log.d("LOADING_EXIT_DEBUG", "startDownloadM3U8File - parseIndex执行完成");
                } catch (IOException e) {
                    // IO failures are only logged; no retry or user message follows from this
                    // thread.
                    Log.e("LOADING_EXIT_DEBUG", "startDownloadM3U8File - IO异常", e);
                    e.printStackTrace();
                }
            }
        });
        Log.d("LOADING_EXIT_DEBUG", "startDownloadM3U8File - end");
    }

    /**
     * Ready means a non-empty local playlist and, through isLocalTsSegmentsReady, every numbered
     * segment present and non-empty.
     */
    private boolean isLocalM3u8Ready() {
        if (StringUtils.isBlank(localM3u8Path)) {
            return false;
        }
        File localFile = new File(localM3u8Path);
        // 同时检查 ts 切片文件是否完整
        return localFile.isFile() && localFile.length() > 0 && isLocalTsSegmentsReady();
    }

    /**
     * Polls on the main looper every 100 ms until the mp4 exists and is non-empty, then hands it
     * to playMp4. Counts go 0 to 20, about 2 seconds in all.
     */
    private void waitForMp4AndPlay(String path, int retryCount) {
        File file = new File(path);
        if (file.isFile() && file.length() > 0) {
            playMp4(path);
            return;
        }
        // On timeout the next fallback step runs: the M3u8Merger merge if not yet tried, else
        // local slice playback, else a wipe and redownload.
        if (retryCount >= 20) {
            Log.e("LOADING_EXIT_DEBUG", "waitForMp4AndPlay - mp4 file not ready: " + path);
            if (!isMergeFallback) {
                tryMergeVideoFallback(-1);
                return;
            }
            // 合并+播放都失败，兜底下载
            if (!tryPlayLocalM3u8Directly()) {
                retryDownloadAfterMergeFailed(-1);
            }
            return;
        }
        // retryWaitForMp4 adds one to the count, so each delay moves the poll one step toward the
        // 20 limit.
        handler.postDelayed(() -> retryWaitForMp4(path, retryCount), 100L);
    }

    private void retryWaitForMp4(String path, int nextRetryCount) {
        waitForMp4AndPlay(path, nextRetryCount + 1);
    }
    /**
     * 播放视频
     * @param videoLocalPath 视频路径（本地 m3u8 或网络地址）
     */
    private void playVideo(String videoLocalPath) {
        // In isNotFormal mode the path argument is ignored and the merge is started from the fixed
        // local paths.
        Log.d("LOADING_EXIT_DEBUG", "playVideo - start, filePath: " + videoLocalPath + ", isNotFormal: " + isNotFormal);
        // Any overlay is hidden first; in isNotFormal mode startMergeMp4 shows it again for the
        // merge.
        if (isLoadingShowing) {
            Log.d("LOADING_EXIT_DEBUG", "playVideo - 播放视频，隐藏loading");
            hideLoadingOnUi();
        }

        // 非 isNotFormal 时直接播放，否则先合并为 mp4
        if (!isNotFormal)
        {
            // Direct-play mode hands the path, local or remote, straight to the player.
            videoView.setUp(IjkPlayerM3u8Activity.this, videoLocalPath, null);
        } else {
            startMergeMp4();
        }
        Log.d("LOADING_EXIT_DEBUG", "playVideo - end");
    }

    /**
     * 开始合并 ts 到 mp4（统一入口，包含前置检查）
     */
    private void startMergeMp4() {
        // Checks, shows loading, and then runs the conversion on a new single-thread executor so
        // the main thread is not blocked.
        Log.d("LOADING_EXIT_DEBUG", "megerMp4 - start");
        // Converting with missing segments is skipped; the cache is wiped and downloaded again,
        // within the retry limit.
        if (!isLocalTsSegmentsReady()) {
            Log.w("LOADING_EXIT_DEBUG", "megerMp4 - ts segments incomplete, trigger redownload");
            retryDownloadAfterMergeFailed(-1);
            return;
        }
        // 合并期间显示 loading（仅当当前未显示时）
        if (!isLoadingShowing) {
            showVideoLoadingOnUi();
        }
        Executors.newSingleThreadExecutor().submit(this::mergeTsToMp4);
        Log.d("LOADING_EXIT_DEBUG", "megerMp4 - end");
    }

    /**
     * 合并失败后，在允许的重试次数内清除缓存并重新下载
     * @param result 合并结果码
     */
    private void retryDownloadAfterMergeFailed(int result) {
        // Does nothing once the activity is finishing, so no redownload starts for a closing
        // screen.
        if (isFinishing()) {
            return;
        }
        // With MAX_RETRY_COUNT 2, at most two wipe-and-redownload rounds run; the third call ends
        // in slice playback or a wait toast. playMp4 and playLocalM3u8Directly reset the counter.
        if (retryCount >= MAX_RETRY_COUNT) {
            hideLoadingOnUi();
            // 达到最大重试次数：优先尝试直接播放本地切片，否则提示
            if (tryPlayLocalM3u8Directly()) {
                Log.w("LOADING_EXIT_DEBUG", "retryDownloadAfterMergeFailed - max retry, fallback to slice playback");
                return;
            }
            ToastLog.toastShortMessage(this, getString(com.brivaro.doorbell.R.string.hc_wait_video_cache));
            Log.e("LOADING_EXIT_DEBUG", "retryDownloadAfterMergeFailed - max retry reached, result: " + result);
            return;
        }
        retryCount++;
        Log.w("LOADING_EXIT_DEBUG", "retryDownloadAfterMergeFailed - result: " + result + ", retry: " + retryCount + "/" + MAX_RETRY_COUNT);
        // Both flags are reset so that the next download gets the full brivaroTs2Mp4 then M3u8Merger
        // sequence again.
        isMergeFallback = false;
        // Clearing isPlayingSlices lets the next download's onSuccess start the merge again.
        isPlayingSlices = false;

        // The old files are deleted before the new download so the segment check cannot pass on
        // stale data.
        clearLocalVideoCacheForRedownload();
        showVideoLoadingOnUi();
        // Redraws the bar at 0% using the total cleared by the wipe; updateProgress ignores a zero
        // total, so the bar keeps the 0% set by showLoading.
        updateProgressOnUi(0, tsTotalCount);
        // Restarts at the index download; segment download then follows the type-200 event again.
        startDownloadM3U8File();
    }

    /**
     * 只清除本地视频缓存文件（ts/m3u8/mp4），不影响其他数据。
     */
    private void clearLocalVideoCacheForRedownload() {
        // 先停止正在进行的下载任务
        try {
            // Stopping first keeps the download manager from writing files while they are being
            // deleted.
            M3U8LiveManger.getInstance().stop();
        } catch (Exception e) {
            Log.e("LOADING_EXIT_DEBUG", "clearLocalVideoCacheForRedownload - stop failed", e);
        }
        M3u8FileUtils.resetLoopCount();

        // Only files directly inside localDir are examined; subdirectories and other files are
        // left in place.
        File dir = new File(localDir);
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    String name = file.getName();
                    // 只清除视频相关文件
                    if (name.endsWith(".ts") || name.endsWith(".m3u8") || name.endsWith(".mp4")) {
                        // A failed delete is only logged; isLocalTsSegmentsReady will still fail
                        // if that file ends up empty.
                        if (!file.delete()) {
                            Log.w("LOADING_EXIT_DEBUG", "clearLocalVideoCacheForRedownload - delete failed: " + file.getAbsolutePath());
                        }
                    }
                }
            }
        }

        // 重置状态，确保刷新后重新下载
        isLoadCompleteLocalM3u8 = false;
        // Both resets make playLoadVideo's checks and the progress bar behave as for a first
        // download.
        tsTotalCount = 0;
    }

    /**
     * brivaroTs2Mp4 合并失败时，改用 M3u8Merger 合并；
     * 再失败则回退播放本地切片文件，切片不完整时重新下载
     */
    private void tryMergeVideoFallback(int errorCode) {
        if (isFinishing()) {
            return;
        }
        // Set before the merge starts, so a later failure of this fallback goes to slice playback
        // and not back here.
        isMergeFallback = true;
        Log.w("LOADING_EXIT_DEBUG", "tryMergeVideoFallback - brivaroTs2Mp4 failed: " + errorCode);
        if (!isLoadingShowing) {
            showVideoLoadingOnUi();
        }
        // Merges the local playlist into localMp4Path, the same target brivaroTs2Mp4 writes.
        M3u8Merger.getInstance().mergeVideo(localM3u8Path, localMp4Path, new MergeListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e("LOADING_EXIT_DEBUG", "tryMergeVideoFallback - mergeVideo failed", e);
                // The failure path is moved to the main thread because it may play video or update
                // views.
                runOnUiThread(() -> retryMerge(errorCode));
            }

            @Override
            public void onSuccess() {
                Log.d("LOADING_EXIT_DEBUG", "tryMergeVideoFallback - mergeVideo success");
                // Success still waits for a non-empty mp4 before playMp4 runs.
                waitForMp4AndPlay(localMp4Path, 0);
            }

            // Playing slices comes before a redownload; only an incomplete cache leads to a new
            // download.
            private void retryMerge(int errorCode) {
                // 使用统一方法检查并播放
                if (tryPlayLocalM3u8Directly()) {
                    return;
                }
                // m3u8 或 ts 切片不完整，需要重新下载
                retryDownloadAfterMergeFailed(errorCode);
            }
        });
    }

    /**
     * 尝试直接播放本地 m3u8 文件
     * @return true=播放成功，false=文件不完整需要重新下载
     */
    private boolean tryPlayLocalM3u8Directly() {
        // Returns false without side effects when the activity is closing or the local cache is
        // incomplete.
        if (isFinishing() || !isLocalM3u8Ready()) {
            Log.w("LOADING_EXIT_DEBUG", "tryPlayLocalM3u8Directly - local m3u8 not ready");
            return false;
        }
        playLocalM3u8Directly();
        return true;
    }

    /**
     * 检查 .ts 文件是否全部齐备
     */
    private boolean isLocalTsSegmentsReady() {
        // Both paths come from the Intent; a blank one means no cache can exist.
        if (StringUtils.isBlank(localM3u8Path) || StringUtils.isBlank(localDir)) {
            return false;
        }
        // A count of 0 (no usable segment lines) or -1 (unreadable playlist) is treated as not
        // ready.
        int tsCount = countTsSegments(localM3u8Path);
        if (tsCount <= 0) {
            Log.w("LOADING_EXIT_DEBUG", "isLocalTsSegmentsReady - invalid ts count: " + tsCount);
            return false;
        }
        // Segments are expected as 1.ts to N.ts under localDir, whatever names the playlist lists.
        // For example, a playlist with 3 entries needs 1.ts, 2.ts and 3.ts, each non-empty.
        for (int i = 1; i <= tsCount; i++) {
            File tsFile = new File(localDir + i + ".ts");
            if (!tsFile.isFile() || tsFile.length() <= 0) {
                Log.w("LOADING_EXIT_DEBUG", "isLocalTsSegmentsReady - missing or empty: " + tsFile.getAbsolutePath());
                return false;
            }
        }
        Log.d("LOADING_EXIT_DEBUG", "isLocalTsSegmentsReady - all " + tsCount + " segments ready");
        return true;
    }

    /**
     * 合并失败兜底：直接播放本地 m3u8 文件，而不是原始 HTTP URL
     */
    private void playLocalM3u8Directly() {
        Log.w("LOADING_EXIT_DEBUG", "playLocalM3u8Directly - fallback slice playback: " + localM3u8Path);
        // Slice playback counts as a successful end state, so the redownload budget starts over.
        retryCount = 0;
        // Stops a later download onSuccess from starting another merge while slices play.
        isPlayingSlices = true;
        hideLoadingOnUi();
        // The view may have been hidden in onCreate for isNotFormal mode, so it is made visible
        // before setUp.
        if (videoView != null) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setUp(this, localM3u8Path, null);
        }
    }

    /**
     * 跳转到 MediaPlayMainActivity 播放合并后的 mp4
     */
    private void playMp4(String filePath) {
        Log.d("LOADING_EXIT_DEBUG", "playMp4 - start, path: " + filePath);
        // 关闭本页加载态
        retryCount = 0;
        // All fallback state is reset because this screen finishes; the next screen plays the mp4.
        isMergeFallback = false;
        isPlayingSlices = false;
        hideLoadingOnUi();

        // 启动新播放页面
        Intent intent = new Intent(this, MediaPlayMainActivity.class);
        // setPackage limits the Intent to this app's own components.
        intent.setPackage(getPackageName());
        intent.putExtra("alarmVideoLocalPath", filePath);
        intent.putExtra("bid", devId);
        intent.putExtra("aid", alarmId);
        intent.putExtra("pvid", "");
        intent.putExtra("service_context", "");
        intent.putExtra("support_fyshare", false);
        intent.putExtra("not_support_collect", false);
        intent.putExtra("fyshare_showPopWindown", false);
        intent.putExtra("is_community_Share", false);
        // Only devId, alarmId and isCollectEnter are passed on from this screen; the other extras
        // are fixed values.
        intent.putExtra("is_collect_enter", isCollectEnter);
        Log.d("LOADING_EXIT_DEBUG", "playMp4 - 启动MediaPlayMainActivity");
        // finish follows startActivity, so back from the mp4 player does not return to this
        // loading screen.
        startActivity(intent);
        finish();
        Log.d("LOADING_EXIT_DEBUG", "playMp4 - end");
    }

    /**
     * Runs on a worker thread from startMergeMp4. A negative result from brivaroTs2Mp4 is a failure
     * and goes to the fallback chain on the UI thread. Zero or more counts as success, and the mp4
     * is then polled for before playing.
     */
    private void mergeTsToMp4() {
        // Reads the segment count again on this worker thread; the value is passed to the native
        // conversion with the codec from getVideoCodec.
        Log.d("LOADING_EXIT_DEBUG", "megerMp4 - 线程开始执行");
        
        // 合并 ts 到 mp4
        int tsCount = countTsSegments(localM3u8Path);
        // Converts the numbered segments in localDirPath into localMp4Path. The call blocks this
        // worker until it returns its int result.
        int result = DoorBellService.client.brivaroTs2Mp4(localDirPath, localMp4Path, getVideoCodec(), tsCount);
        Log.d("LOADING_EXIT_DEBUG", "megerMp4 - brivaroTs2Mp4结果: " + result + ", tsCount: " + tsCount);
        
        if (result >= 0) {
            // Posting through the handler moves success handling to the main thread; the 100 ms
            // delay comes before the first file check.
            handler.postDelayed(() -> onMergeSuccess(), 100);
        } else {
            Log.e("LOADING_EXIT_DEBUG", "megerMp4 - ts转mp4失败，result: " + result);
            // A negative result enters the fallback chain on the main thread with the native error
            // code.
            runOnUiThread(() -> onMergeError(result));
        }
    }
    
    /**
     * 合并成功后的处理（必须在主线程调用）
     */
    private void onMergeSuccess() {
        // 移交给 waitForMp4AndPlay，mp4 就绪后再播放
        waitForMp4AndPlay(localMp4Path, 0);
    }
    
    /**
     * Only forwards the native error code to handleMergeResult.
     */
    private void onMergeError(int result) {
        // 合并失败，回退处理
        handleMergeResult(result);
    }

    /**
     * The fallback order is fixed. First brivaroTs2Mp4, then one M3u8Merger attempt guarded by
     * isMergeFallback, then direct playback of the local slices, then a cache wipe and redownload.
     * Clearing isMergeFallback anywhere but retry or playMp4 would allow the chain to loop.
     */
    private void handleMergeResult(int result) {
        // Returns early once finishing so no merge, playback or download starts for a closing
        // screen.
        if (isFinishing()) {
            return;
        }
        if (!isMergeFallback) {
            tryMergeVideoFallback(result);
            return;
        }
        // 合并失败，尝试播放本地 m3u8
        if (!tryPlayLocalM3u8Directly()) {
            // 检查 ts 切片是否完全，如果不完整则重新下载
            retryDownloadAfterMergeFailed(result);
        }
    }

}
