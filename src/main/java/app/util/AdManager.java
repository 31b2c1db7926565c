/*
 * Coordinates reward video, banner, feed and splash ads through the ad SDK, acting as a lazily
 * created singleton. Public request methods check the activity, then pass the work to
 * runWhenSdkReady. If the SDK is ready it posts the work to mainHandler; otherwise it parks it in
 * pendingSdkTasks and starts initSdk once, and onSdkReady later moves it into taskQueue. A pump on
 * mainHandler drains taskQueue one task per turn, 1200 ms apart. While a splash load is in flight,
 * banner and feed work waits in deferredTasks until flushDeferredTasks. Banner loads are
 * single-flight, with a request id and a 25 s watchdog, and the listener classes call back into
 * its package-private fields.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.mediation.IMediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.MediationPreloadRequestInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationSplashManager;
import com.brivaro.doorbell.ui.activity.base.BaseAppApplication;
import app.log.ToastLog;
import app.storage.SecurePrefs;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class AdManager {

    /**
     * Log tag shared with the listener classes in this package.
     */
    static final String TAG = "v";
    /**
     * Created on first use by getInstance.
     */
    private static AdManager instance;
    /**
     * Loader built on the application context in initSdk; getAdNative(null) and
     * loadSplashAndFinish fall back to it.
     */
    private TTAdNative adNative;
    /**
     * Application context captured in initSdk and used to create adNative and to initialise the
     * SDK.
     */
    private Context context;
    /**
     * Recorded by loadBanner only when a banner request is actually issued, together with
     * bannerContainer and bannerImage.
     */
    private Activity activity;
    private TTRewardVideoAd rewardVideoAd;
    private FrameLayout bannerContainer;
    private ImageView bannerImage;

    /**
     * Holds the latest banner request that arrived while another was loading; a newer one
     * overwrites it, so at most one is replayed by retryPendingBanner.
     */
    private volatile PendingBanner pendingBanner;

    // 广告对象
    TTNativeExpressAd bannerAd = null;
    /**
     * Current feed ad; FeedLoadListener destroys the previous one before replacing it, and
     * FeedExpressListener reads it when showing.
     */
    TTNativeExpressAd feedAd = null;
    /**
     * All delayed work, watchdogs and the task pump post through this main-looper handler, so
     * removeCallbacks can cancel the watchdogs.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * True from the moment loadBanner issues a request until a load callback, an exception or
     * bannerTimeoutTask clears it.
     */
    private final AtomicBoolean bannerLoading = new AtomicBoolean(false);
    /**
     * Incremented for each issued banner request; renderBannerIfCurrent renders only when the
     * listener's captured id still equals this value.
     */
    private final AtomicInteger bannerRequestId = new AtomicInteger(0);
    /**
     * Start time of the latest banner request, used only for the elapsed-time log in
     * BannerExpressListener.
     */
    long bannerStartTime = 0;

    /**
     * Per-activity loaders keyed by class name plus identity hash; getAdNative keeps at most one
     * entry.
     */
    private final ConcurrentHashMap adNativeCache = new ConcurrentHashMap<>();

    /**
     * Set once the SDK is known to be ready; isSdkReady also asks AdSdkHolder, so readiness from
     * elsewhere is picked up too.
     */
    private volatile boolean sdkReady = false;
    /**
     * Ensures initSdk is started only once until a failure clears it; it is set under the
     * pendingSdkTasks lock.
     */
    private volatile boolean sdkInitRequested = false;
    /**
     * Makes only the first init() call register the idle handler; later calls go straight to
     * requestSdkInit.
     */
    private final AtomicBoolean initScheduled = new AtomicBoolean(false);
    /**
     * Tasks waiting for SDK readiness; this list is also the lock for splashFinishWaiters and for
     * starting init.
     */
    private final List pendingSdkTasks = new ArrayList<>();
    /**
     * Activities whose splash-and-finish request waits for SDK init; finished if init fails.
     */
    private final List<Activity> splashFinishWaiters = new ArrayList<>();
    /**
     * True while a splash load is in flight; runAfterDelay then parks banner and feed work in
     * deferredTasks instead of queueing it.
     */
    private volatile boolean deferTasks = false;
    private final List deferredTasks = new ArrayList<>();
    /**
     * Work run one item per pump turn; appended in order, except that enqueueTaskFirst puts splash
     * loads at the head.
     */
    private final List taskQueue = new ArrayList<>();
    /**
     * True while a runNextTask post is pending or running, so scheduleTaskPump never starts a
     * second pump chain.
     */
    private volatile boolean taskPumpRunning = false;

    /**
     * Wait between the banner task leaving the queue and loadBanner running; FEED_DELAY_MS is the
     * same for feeds.
     */
    private static final long BANNER_DELAY_MS = 800L;
    private static final long FEED_DELAY_MS = 1800L;
    /**
     * Gap between consecutive queued tasks; for example, three queued tasks run at about 0, 1200
     * and 2400 ms.
     */
    private static final long TASK_PUMP_INTERVAL_MS = 1200L;
    /**
     * Single-flight flag for loadSplash; SplashLoadListener and SplashInteractionListener clear
     * it.
     */
    final AtomicBoolean splashLoading = new AtomicBoolean(false);
    private static final long BANNER_TIMEOUT_MS = 25000L;
    /**
     * Watchdog for the whole splash flow; SPLASH_FETCH_TIMEOUT_MS is passed separately to the
     * SDK's loadSplashAd as its timeout argument.
     */
    private static final long SPLASH_TIMEOUT_MS = 12000L;
    private static final int SPLASH_FETCH_TIMEOUT_MS = 8000;
    /**
     * Fires if no callback cleared bannerLoading within 25 s. The compareAndSet makes it a no-op
     * when the load already finished, and it otherwise replays any pending banner.
     */
    private final Runnable bannerTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (bannerLoading.compareAndSet(true, false)) {
                Log.w(TAG, "Banner load timeout, reset loading state");
                retryPendingBanner();
            }
        }
    };
    /**
     * Releases the splash flag and the deferred banner and feed work when no splash callback ends
     * the flow within 12 s, so that work is not held forever.
     */
    private final Runnable splashTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (splashLoading.compareAndSet(true, false)) {
                Log.w(TAG, "Splash load timeout, reset loading state");
                flushDeferredTasks();
            }
        }
    };

    /**
     * 激励视频广告回调接口
     */
    public interface RewardCallback {
        /**
         * 广告关闭时调用
         */
        void onShow();

        /**
         * 广告奖励发放时调用
         */
        void onSuccess();
    }

    /**
     * 清理激励视频广告资源
     */
    public void releaseRewardVideo() {
        // The stored ad's listener is cleared and the ad destroyed, then the field is nulled; a
        // second call finds null and does nothing.
        try {
            if (rewardVideoAd != null) {
                ToastLog.logError(TAG, "开始清理激励视频广告资源");

                // 清除监听器
                rewardVideoAd.setRewardAdInteractionListener(null);

                try {
                    // destroy is looked up by reflection, so an ad type with no public no-arg
                    // destroy is skipped silently.
                    rewardVideoAd.getClass().getMethod("destroy").invoke(rewardVideoAd);
                } catch (Exception ignored) {
                }
                rewardVideoAd = null;

                ToastLog.logError(TAG, "激励视频广告资源清理完成");
            }
        } catch (Exception e) {
            ToastLog.logError(TAG, "清理激励视频广告资源异常", e);
            e.printStackTrace();
        }
    }

    private final AtomicBoolean rewardLoading = new AtomicBoolean(false);

    /**
     * 请求激励视频广告
     *
     * @param activity 上下文
     * @param callback 广告回调
     * @param id 代码ID
     */
    public void requestRewardVideo(final Activity activity, final RewardCallback callback, final String id) {
        // The activity is checked only here and again at show time; the load itself runs later on
        // the main thread after SDK readiness.
        try {
            if (!isActivityValid(activity)) {
                ToastLog.logError(TAG, "Activity无效，无法加载激励视频");
                return;
            }

            // 广告流程放到SDK初始化之后执行
            runWhenSdkReady(() -> loadRewardVideoNow(activity, callback, id));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadRewardVideoNow(Activity activity, RewardCallback callback, String id) {
        loadRewardVideoAd2(activity, callback, id);
    }

    /**
     * 激励视频广告结果处理
     */
    private void loadRewardVideoAd2(Activity activity, final RewardCallback callback, String id) {
        try {
            // Clearing the flag lets exactly one show call succeed for this load.
            // onRewardVideoAdLoad normally shows first, so the later cached callbacks find the
            // flag set and return without showing.
            rewardLoading.set(false);

            TTAdNative ttAdNative = getAdNative(activity);

            // 创建激励视频广告位
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(id)
                    .setOrientation(TTAdConstant.VERTICAL) // 激励视频为竖屏
                    .setAdLoadType(TTAdLoadType.LOAD) // 加载模式，不预加载
                    .build();

            ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    ToastLog.logError(TAG, "激励视频加载失败", message);
                }

                @Override
                public void onRewardVideoCached() {
                    // The no-argument variant relies on the stored ad; the show method returns
                    // false when it is still null.
                    showRewardVideoWithScenes(activity, rewardVideoAd);
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                    // An ad already stored from onRewardVideoAdLoad is kept rather than replaced.
                    if (rewardVideoAd == null) {
                        rewardVideoAd = ad;
                    }
                    showRewardVideoWithScenes(activity, rewardVideoAd);
                }

                @Override
                public void onRewardVideoAdLoad(final TTRewardVideoAd ad) {
                    ToastLog.logError(TAG, "激励视频加载成功");
                    // 清理旧的广告资源
                    if (rewardVideoAd != null) {
                        destroyRewardAd(rewardVideoAd);
                    }
                    rewardVideoAd = ad;
                    // 设置广告互动监听
                    ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            ToastLog.logError(TAG, "激励视频加载成功onAdShow");
                        }

                        @Override
                        public void onAdVideoBarClick() {

                        }

                        // The caller's onShow runs on close, before the ad is destroyed;
                        // rewardVideoAd still refers to it until the next load or
                        // releaseRewardVideo.
                        @Override
                        public void onAdClose() {
                            if (callback != null) {
                                callback.onShow();
                            }
                            destroyRewardAd(ad);
                        }

                        @Override
                        public void onVideoComplete() {

                        }

                        @Override
                        public void onVideoError() {

                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message) {

                        }

                        @Override
                        public void onSkippedVideo() {

                        }

                        @Override
                        public void onRewardArrived(boolean b, int i, Bundle bundle) {
                            // 广告奖励发放成功
                            if (callback != null && b) {
                                // onSuccess fires only when the reward is reported valid; the
                                // extras are not checked.
                                callback.onSuccess();
                            }
                        }

                    });
                    // Shown as soon as it loads, without waiting for caching; this also claims the
                    // rewardLoading flag.
                    showRewardVideo(activity, ad);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 带重试机制的横幅广告加载
     *
     * @param activity 上下文
     * @param container 广告容器
     * @param bannerImage 广告图片
     * @param id 代码ID
     * @param retryCount 重试次数(0=首次加载,1-2=重试)
     */
    final void loadBanner(final Activity activity, final FrameLayout container, final ImageView bannerImage, String id, final int retryCount) {
        try {
            if (!isActivityValid(activity)) {
                Log.e(TAG, "Activity无效，无法加载广告");
                return;
            }

            // A request arriving mid-flight is not issued; it becomes pendingBanner, replacing any
            // earlier one, and is replayed when the current load ends.
            if (bannerLoading.get()) {
                Log.d(TAG, "Banner广告正在加载中，保存 pending 请求");
                pendingBanner = new PendingBanner(activity, container, bannerImage, id);
                return;
            }

            this.activity = activity;
            // 保存容器和图片引用
            this.bannerContainer = container;
            this.bannerImage = bannerImage;

            // 获取广告加载器
            TTAdNative adNativeLoader = getAdNative(activity);

            // 清空容器，为加载广告做准备
            container.removeAllViews();
            if (bannerImage != null) {
                bannerImage.setVisibility(View.GONE);
            }

            // 模板尺寸：宽度为广告宽度，高度为130dp，均换算为dp
            int adWidth = ScreenUtils.getContentWidth(activity);
            int expressWidthDp = pxToDp(activity, adWidth);
            int expressHeightDp = pxToDp(activity, ScreenUtils.dpToPx(activity, 130));

            // 构建Banner广告获取请求
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(id) // 使用id对应的广告位
                    .setAdCount(1)
                    .setImageAcceptedSize(adWidth, ScreenUtils.dpToPx(activity, 130))
                    .setExpressViewAcceptedSize(expressWidthDp, expressHeightDp) // 设置模板广告视图大小
                    .build();

            // 设置加载状态并记录开始时间
            bannerLoading.set(true);
            startBannerTimeout();
            bannerStartTime = System.currentTimeMillis();
            final int requestId = bannerRequestId.incrementAndGet();

            // 发起广告获取请求
            adNativeLoader.loadBannerExpressAd(adSlot, new BannerLoadListener(this, retryCount, activity, container, bannerImage, id, requestId));

        } catch (Exception e) {
            // An exception clears the flag, cancels the watchdog and replays any pending banner.
            resetBannerLoading();
            Log.e(TAG, "Banner广告加载异常", e);
            e.printStackTrace();
        }
    }

    /**
     * Feed广告加载，指定加载失败时重新加载的次数
     *
     * @param activity 上下文
     * @param container 广告容器
     * @param bannerImage 广告图片
     * @param id 代码ID
     * @param retryCount 重试次数(0=首次加载,1-2=重试)
     */
    final void loadFeed(final Activity activity, final FrameLayout container, final ImageView bannerImage, String id, final int retryCount) {
        // Unlike banners, feeds have no in-flight flag and no watchdog, so every call issues its
        // own request.
        try {
            if (!isActivityValid(activity)) {
                Log.e(TAG, "Activity无效，无法加载Feed广告");
                return;
            }

            // 获取广告加载器
            TTAdNative adNativeLoader = getAdNative(activity);

            // 计算固定的广告尺寸
            int expressWidth = ScreenUtils.getContentWidth(activity);
            int expressWidthDp = pxToDp(activity, expressWidth);

            // 构建Feed广告获取请求，使用模板尺寸和指定ID
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(id)
                    .setImageAcceptedSize(expressWidth, ScreenUtils.dpToPx(activity, 130))
                    .setExpressViewAcceptedSize(expressWidthDp, 130) // 模板渲染宽度
                    .setAdCount(1) // 广告数量最小为1
                    .build();

            // 发起广告获取请求（模板渲染），设置回调监听
            adNativeLoader.loadNativeExpressAd(adSlot, new FeedLoadListener(this, retryCount, activity, container, bannerImage, id));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 带重试机制的开屏广告加载
     *
     * @param adContainer 广告容器
     * @param activity 当前Activity
     * @param id 代码ID
     * @param retryCount 重试次数(0=首次加载,1-2=重试)
     */
    final void loadSplash(final FrameLayout adContainer, final Activity activity, String id, final int retryCount) {
        try {
            // Retries re-enter here with retryCount + 1, so the same checks apply to every
            // attempt.
            if (!isActivityValid(activity) || adContainer == null) {
                Log.e(TAG, "Activity/容器无效，无法加载开屏广告");
                return;
            }
            // Only one splash load may run at a time; a second caller returns without touching the
            // watchdog.
            if (!splashLoading.compareAndSet(false, true)) {
                Log.d(TAG, "开屏正在加载，跳过重复请求");
                return;
            }
            // 开屏加载期间延后其他广告流程
            deferTasks = true;
            startSplashTimeout();
            TTAdNative adNativeLoader = getAdNative(activity);
            if (adNativeLoader == null) {
                clearSplashLoading();
                return;
            }
            // Real metrics include the system bars. On API 30 and above the activity's display is
            // used instead of the default display.
            DisplayMetrics metrics = new DisplayMetrics();
            Display defaultDisplay = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.getDisplay().getRealMetrics(metrics);
            } else {
                defaultDisplay.getRealMetrics(metrics);
            }
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            float density = metrics.density;
            // The express size is in dp, computed as px divided by density; for example, 1080x2400
            // px at density 3 gives 360x800 dp.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(id)
                    .setExpressViewAcceptedSize(widthPixels / density, heightPixels / density)
                    .setImageAcceptedSize(widthPixels, heightPixels)
                    .setSupportDeepLink(true)
                    .build();
            adNativeLoader.loadSplashAd(adSlot, new SplashLoadListener(this, activity, adContainer, retryCount, id), SPLASH_FETCH_TIMEOUT_MS);
        } catch (Exception e) {
            // On an exception the splash flag is cleared and the parked banner and feed work is
            // released.
            clearSplashLoading();
            flushDeferredTasks();
            e.printStackTrace();
        }
    }

    /**
     * 加载开屏广告
     *
     * @param adContainer 广告容器
     * @param activity 当前Activity
     * @param id 代码ID
     */
    public void requestSplash(final FrameLayout adContainer, final Activity activity, final String id) {
        // Invalid input also clears any splash flag and watchdog left from an earlier attempt.
        try {
            if (!isActivityValid(activity) || adContainer == null) {
                Log.e(TAG, "Activity/容器无效，无法加载开屏广告");
                clearSplashLoading();
                return;
            }
            // 广告流程放到SDK初始化之后执行
            runWhenSdkReady(() -> loadSplashWhenReady(adContainer, activity, id));
        } catch (Exception e) {
            clearSplashLoading();
            e.printStackTrace();
        }
    }

    /**
     * 加载开屏广告，关闭或失败时结束当前Activity
     *
     * @param adContainer 广告容器
     * @param activity 当前Activity
     * @param id 代码ID
     */
    public void requestSplashAndFinish(final FrameLayout adContainer, final Activity activity, final String id) {
        // The activity is recorded as a waiter before the work is queued, so an SDK init failure
        // can still finish it.
        try {
            if (!isActivityValid(activity)) {
                return;
            }
            synchronized (pendingSdkTasks) {
                splashFinishWaiters.add(activity);
            }
            runWhenSdkReady(() -> loadSplashAndFinishNow(adContainer, activity, id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadSplashAndFinishNow(final FrameLayout adContainer, final Activity activity, final String id) {
        // Once the load actually starts the activity is no longer a waiter; from here only the SDK
        // callbacks finish it.
        synchronized (pendingSdkTasks) {
            splashFinishWaiters.remove(activity);
        }
        loadSplashAndFinish(adContainer, activity, id);
    }

    /**
     * Runs outside the splashLoading, watchdog and deferral machinery used by loadSplash, so
     * banner and feed work is not held back.
     */
    private void loadSplashAndFinish(final FrameLayout adContainer, final Activity activity, String id) {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            float expressWidth = ScreenUtils.getScreenWidthDp(activity);
            int imageWidth = ScreenUtils.getScreenWidth(activity);
            int imageHeight = ScreenUtils.getScreenHeight(activity);
            float expressHeight = ScreenUtils.pxToDp(activity, imageHeight);
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(id)
                    .setExpressViewAcceptedSize(expressWidth, expressHeight)
                    .setImageAcceptedSize(imageWidth, imageHeight)
                    .build();
            // Uses the application-context loader from initSdk when present, otherwise the
            // activity's own loader.
            TTAdNative adNativeLoader = this.adNative;
            if (adNativeLoader == null) {
                adNativeLoader = getAdNative(activity);
            }
            // Load failure, render failure and close all finish the activity; a successful render
            // only attaches the splash view. 3000 is passed as the timeout argument.
            adNativeLoader.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
                @Override
                public void onSplashLoadFail(CSJAdError error) {
                    activity.finish();
                }

                @Override
                public void onSplashLoadSuccess(CSJSplashAd ad) {
                }

                @Override
                public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                    activity.finish();
                }

                @Override
                public void onSplashRenderSuccess(CSJSplashAd ad) {
                    ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                        @Override
                        public void onSplashAdClick(CSJSplashAd splashAd) {
                        }

                        @Override
                        public void onSplashAdClose(CSJSplashAd splashAd, int closeType) {
                            // The mediation manager is destroyed before the activity finishes.
                            splashAd.getMediationManager().destroy();
                            activity.finish();
                        }

                        @Override
                        public void onSplashAdShow(CSJSplashAd splashAd) {
                        }
                    });
                    View splashView = ad.getSplashView();
                    adContainer.removeAllViews();
                    adContainer.addView(splashView);
                }
            }, 3000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开屏广告不保存引用，每次都重新加载
     */
     private void loadSplashNow(final FrameLayout adContainer, final Activity activity, String id) {
        // Each call starts a fresh load at retry count 0; no splash ad is kept between calls.
        loadSplash(adContainer, activity, id, 0);
    }

    /**
     * 加载开屏广告（插入任务队列队首）
     *
     */
     private void loadSplashWhenReady(final FrameLayout adContainer, final Activity activity, final String id) {
        // Putting the load at the head of the queue lets it run before banner or feed work that is
        // already queued.
        enqueueTaskFirst(() -> loadSplashNow(adContainer, activity, id));
    }

     private void loadFeedNow(final Activity activity, final FrameLayout container, final ImageView bannerImage, String id) {
        loadFeed(activity, container, bannerImage, id, 0);
    }

    private void loadBannerNow(final Activity activity, final FrameLayout container, final ImageView bannerImage, final String id) {
        loadBanner(activity, container, bannerImage, id, 0);
    }

    /**
     * 加载横幅广告
     *
     */
    private void loadBannerDelayed(final Activity activity, final FrameLayout container, final ImageView bannerImage, final String id) {
        // Going through runAfterDelay lets a splash in flight hold the banner back.
        runAfterDelay(() -> loadBannerNow(activity, container, bannerImage, id), BANNER_DELAY_MS);
    }

    /**
     * 加载横幅广告(外部调用)
     */
    public void requestBanner(final Activity activity, final FrameLayout container, final ImageView bannerImage, final String id) {
        try {
            if (!isActivityValid(activity)) {
                Log.e(TAG, "Activity无效，无法加载广告");
                return;
            }
            // 广告流程放到SDK初始化之后执行
            runWhenSdkReady(() -> loadBannerDelayed(activity, container, bannerImage, id));
        } catch (Exception e) {
            // Also replays any pending banner, through resetBannerLoading.
            resetBannerLoading();
            Log.e(TAG, "Banner广告加载异常", e);
            e.printStackTrace();
        }
    }

    /**
     * 加载Feed广告(外部调用)
     */
    public void requestFeed(final Activity activity, final FrameLayout container, final ImageView bannerImage, final String id) {
        try {
            // Activity有效性检查
            if (!isActivityValid(activity)) {
                Log.e(TAG, "Activity无效，无法加载Feed广告");
                return;
            }
            // 广告流程放到SDK初始化之后执行
            runWhenSdkReady(() -> loadFeedDelayed(activity, container, bannerImage, id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载Feed广告
     *
     */
     private void loadFeedDelayed(final Activity activity, final FrameLayout container, final ImageView bannerImage, final String id) {
        runAfterDelay(() -> loadFeedNow(activity, container, bannerImage, id), FEED_DELAY_MS);
    }

    /**
     * Must run on a thread with a Looper, since the first call registers an idle handler on that
     * thread's queue. The handler posts notifySdkReady 500 ms later, and that goes through
     * runWhenSdkReady and starts init.
     */
    public void init() {
        if (isSdkReady()) {
            sdkReady = true;
            Log.d(TAG, "SDK already ready, skip init");
            return;
        }
        // Later calls skip the idle wait and start init at once if it is not already requested.
        if (initScheduled.compareAndSet(false, true)) {
            Looper.myQueue().addIdleHandler(this::scheduleSdkReadyNotify);
        } else {
            requestSdkInit();
        }
    }

    /**
     * The preload runs on the main thread after the SDK is ready; it is posted directly when ready
     * rather than queued.
     */
    public void preloadMediation(final Activity activity, final String id) {
        try {
            if (!isActivityValid(activity)) {
                return;
            }

            // SDK初始化完成后再预加载广告
            runWhenSdkReady(() -> preloadMediationNow(id, activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isReshowAllowed(final int by, final SecurePrefs sharedPreference, final long t1, final long t2) {
        // A by value of 1 reads the banner interval and any other value reads the feed interval,
        // each defaulting to 10 minutes.
        final int jg = by == 1 ? sharedPreference.getIntOr("comfirm_show_ads_banner_jg", 10) : sharedPreference.getIntOr("comfirm_show_ads_feed_jg", 10);
        // The difference must be strictly greater. With the default of 10, two times exactly
        // 600000 ms apart return false.
        return Math.abs(t1 - t2) > jg * 60000L;
    }

    /**
     * 像素值换算为dp
     */
    public int pxToDp(Context context, int px) {
        // densityDpi / 160 is the px-per-dp scale, and the result is rounded. For example, 1080 px
        // at 480 dpi gives 1080 / 3 = 360.
        return Math.round(px / (context.getResources().getDisplayMetrics().densityDpi / 160.0F));
    }

    // region [ helpers ]

    public static AdManager getInstance() {
        // Double-checked creation under the class lock.
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called on every banner outcome. The flag is cleared before the pending request is replayed,
     * so the replay is not mistaken for a load in flight.
     */
    final void resetBannerLoading() {
        bannerLoading.set(false);
        cancelBannerTimeout();
        retryPendingBanner();
    }

    private void retryPendingBanner() {
        // Read and cleared before use, so a pending request is replayed at most once; it is
        // dropped if its activity is no longer valid.
        final PendingBanner next = pendingBanner;
        pendingBanner = null;
        if (next == null || !isActivityValid(next.activity)) {
            return;
        }
        requestBanner(next.activity, next.container, next.image, next.slotId);
    }

    private void scheduleTaskPump() {
        // Only one pump chain runs at a time. Tasks added while it runs are picked up by its next
        // turn.
        if (taskPumpRunning) {
            return;
        }
        taskPumpRunning = true;
        postTaskPump(0);
    }

    private void postTaskPump(long delayMs) {
        mainHandler.postDelayed(this::runNextTask, delayMs);
    }

    /**
     * The head is removed under the lock but run outside it, so a task may enqueue more work.
     * Exceptions are logged and the pump continues.
     */
    private void runNextTask() {
        Runnable task;
        synchronized (taskQueue) {
            if (taskQueue.isEmpty()) {
                taskPumpRunning = false;
                return;
            }
            task = (Runnable) taskQueue.remove(0);
        }
        try {
            task.run();
        } catch (Exception e) {
            Log.e(TAG, "ad task error", e);
        }
        // The pump reposts itself only if tasks remain; otherwise it stops and the next enqueue
        // restarts it at once.
        synchronized (taskQueue) {
            if (taskQueue.isEmpty()) {
                taskPumpRunning = false;
            } else {
                postTaskPump(TASK_PUMP_INTERVAL_MS);
            }
        }
    }

    /**
     * Called only from init() after the first call; it shares the started-once guard with
     * runWhenSdkReady.
     */
    private void requestSdkInit() {
        if (isSdkReady()) {
            sdkReady = true;
            return;
        }
        synchronized (pendingSdkTasks) {
            if (!sdkInitRequested) {
                sdkInitRequested = true;
                initSdk();
            }
        }
    }

    /**
     * Both callers hold the pendingSdkTasks lock here. The application loader exists before init
     * completes, while readiness comes only through the callback.
     */
    private void initSdk() {
        context = BaseAppApplication.getInstance().getApplicationContext();

        // 初始化广告加载器
        adNative = AdSdkHolder.getAdManager().createAdNative(context);

        // 初始化SDK，传入回调监听
        AdSdkHolder.init(context, new AdSdkHolder.InitCallback() {

            @Override
            public void onFail(final int code, final String msg) {
                Log.e(TAG, "SDK init fail: " + code + " - " + msg);
                // Clearing the flag lets the next request try init again. Tasks already queued are
                // discarded; activities waiting on a splash-and-finish request are finished.
                sdkInitRequested = false;
                final List<Activity> waiters;
                synchronized (pendingSdkTasks) {
                    pendingSdkTasks.clear();
                    waiters = new ArrayList<>(splashFinishWaiters);
                    splashFinishWaiters.clear();
                }
                mainHandler.post(() -> {
                    for (Activity waiter : waiters) {
                        waiter.finish();
                    }
                });
            }

            @Override
            public void onSuccess() {
                onSdkReady();
            }
        });
    }

    /**
     * sdkReady is set before the snapshot, so a concurrent runWhenSdkReady either posts directly
     * or adds its task before the list is drained.
     */
    private void onSdkReady() {
        sdkReady = true;
        List tasks;
        synchronized (pendingSdkTasks) {
            tasks = new ArrayList<>(pendingSdkTasks);
            pendingSdkTasks.clear();
        }
        // Queued tasks enter taskQueue on the main thread and then run one per pump turn, not all
        // at once.
        mainHandler.post(() -> enqueueTasks(tasks));
    }

    /**
     * A delay of zero or less runs the task inline on the current thread.
     */
    private void runWithDelay(long delayMs, Runnable task) {
        if (delayMs > 0) {
            mainHandler.postDelayed(task, delayMs);
        } else {
            task.run();
        }
    }

    /**
     * Rendering waits for the main thread to go idle; the request id travels with it for the
     * staleness check.
     */
    final void showBannerWhenIdle(Activity activity, final FrameLayout container, TTNativeExpressAd bannerAd, final int requestId) {
        if (bannerAd == null || container == null) {
            return;
        }
        runWhenIdle(() -> renderBannerIfCurrent(requestId, bannerAd, activity));
    }

    /**
     * 仅渲染最新一次请求得到的横幅广告
     */
    private void renderBannerIfCurrent(int requestId, TTNativeExpressAd ad, Activity activity) {
        // Both checks must pass. For example, an ad from request 3 that becomes renderable after
        // request 4 started finds 3 ≠ 4 and is never rendered.
        if (requestId == bannerRequestId.get() && ad == bannerAd) {
            if (!isActivityValid(activity)) {
                return;
            }
            ad.render();
        }
    }

    private void startBannerTimeout() {
        // Removing first keeps at most one banner watchdog pending and restarts its 25 s from now;
        // startSplashTimeout does the same.
        mainHandler.removeCallbacks(bannerTimeoutTask);
        mainHandler.postDelayed(bannerTimeoutTask, BANNER_TIMEOUT_MS);
    }

    private void cancelBannerTimeout() {
        mainHandler.removeCallbacks(bannerTimeoutTask);
    }

    private void startSplashTimeout() {
        mainHandler.removeCallbacks(splashTimeoutTask);
        mainHandler.postDelayed(splashTimeoutTask, SPLASH_TIMEOUT_MS);
    }

    final void cancelSplashTimeout() {
        mainHandler.removeCallbacks(splashTimeoutTask);
    }

    /**
     * Leaves deferTasks alone; callers that also want the parked work released call
     * flushDeferredTasks.
     */
    public final void clearSplashLoading() {
        splashLoading.set(false);
        cancelSplashTimeout();
    }

    /**
     * 仅在首次加载失败且错误码为10003时重试，最多重试两次
     */
    final boolean shouldRetry(int retryCount, int errorCode) {
        // Attempts with retryCount 0 and 1 may retry, so there are at most three attempts; a
        // failure at retryCount 2 returns false. Other error codes never retry.
        return retryCount < 2 && errorCode == 10003;
    }

    /**
     * 开屏广告加载结束后再执行被延后的广告流程。
     */
    final void flushDeferredTasks() {
        // The flag is cleared first, so work requested from now on is queued directly. The parked
        // list is copied under its lock and enqueued outside it.
        deferTasks = false;
        List tasks;
        synchronized (deferredTasks) {
            tasks = new ArrayList<>(deferredTasks);
            deferredTasks.clear();
        }
        for (Runnable task : (List<Runnable>) tasks) {
            enqueueTask(task);
        }
    }

    /**
     * SDK就绪后输出日志。
     */
    private void notifySdkReady() {
        // The readiness check here is what starts SDK init on the first init() path.
        runWhenSdkReady(AdManager::logSdkReady);
    }

    private static void logSdkReady() {
        Log.d(TAG, "AdsUtils SDK ready");
    }

    /**
     * Returning false removes the idle handler after its single run.
     */
    private boolean scheduleSdkReadyNotify() {
        mainHandler.postDelayed(this::notifySdkReady, 500);
        return false;
    }

    /**
     * Builds one preload request for the single id with an empty AdSlot; failures are only
     * printed.
     */
    private static void preloadMediationNow(String id, Activity activity) {
        try { // 构建本地请求信息
            AdSlot adslot = new AdSlot.Builder().build();
            List<String> remoteIds = new ArrayList<>();
            remoteIds.add(id);
            MediationPreloadRequestInfo mediaInfo = new MediationPreloadRequestInfo(4, adslot, remoteIds);
            List<IMediationPreloadRequestInfo> requests = new ArrayList<>();
            requests.add(mediaInfo); // 开启异步预加载
            TTAdSdk.getMediationManager().preload(activity, requests, 2, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The delay starts when the pump reaches this task, not when it was queued. For a banner,
     * loadBanner runs 800 ms after the task's pump turn, outside the queue.
     */
    private void enqueueDelayedTask(long delayMs, Runnable task) {
        enqueueTask(() -> runWithDelay(delayMs, task));
    }

    /**
     * During a splash the wrapper is parked; after the flush it passes through the queue twice,
     * once as the wrapper and once as the delayed run.
     */
    private void runAfterDelay(Runnable task, long delayMs) {
        if (task == null) {
            return;
        }
        Runnable wrapped = () -> enqueueDelayedTask(delayMs, task);
        if (!deferTasks) {
            wrapped.run();
            return;
        }
        synchronized (deferredTasks) {
            deferredTasks.add(wrapped);
        }
    }

    final boolean isActivityValid(Activity act) {
        // A null, finishing or destroyed activity is treated as invalid everywhere.
        return act != null && !act.isFinishing() && !act.isDestroyed();
    }

    /**
     * 在主线程空闲后执行UI渲染。
     */
    final void runWhenIdle(Runnable task) {
        // Registers on the calling thread's looper queue and runs once, the next time that queue
        // goes idle.
        if (task == null) {
            return;
        }
        Looper.myQueue().addIdleHandler(() -> runIdleTask(task));
    }

    /**
     * Returning false removes the idle handler after one run; an exception is logged instead of
     * propagating.
     */
    private static boolean runIdleTask(Runnable task) {
        try {
            task.run();
        } catch (Exception e) {
            Log.e(TAG, "idle ad ui task error", e);
        }
        return false;
    }

    /**
     * When ready the task is posted to mainHandler and bypasses taskQueue. Otherwise it is parked,
     * and init starts if no request is outstanding.
     */
    private void runWhenSdkReady(Runnable task) {
        if (task == null) {
            return;
        }
        if (isSdkReady()) {
            sdkReady = true;
            mainHandler.post(task);
            return;
        }
        synchronized (pendingSdkTasks) {
            // Readiness is checked again under the lock, so a task cannot be parked after
            // onSdkReady has already drained the list.
            if (isSdkReady()) {
                sdkReady = true;
                mainHandler.post(task);
                return;
            }
            pendingSdkTasks.add(task);
            if (!sdkInitRequested) {
                sdkInitRequested = true;
                initSdk();
            }
        }
    }

    private boolean isSdkReady() {
        // Either the local flag or AdSdkHolder's report counts as ready.
        return sdkReady || AdSdkHolder.isReady();
    }

    private void enqueueTasks(List tasks) {
        for (Runnable task : (List<Runnable>) tasks) {
            enqueueTask(task);
        }
    }

    private void enqueueTask(Runnable task) {
        if (task == null) {
            return;
        }
        synchronized (taskQueue) {
            taskQueue.add(task);
        }
        scheduleTaskPump();
    }

    private void enqueueTaskFirst(Runnable task) {
        if (task == null) {
            return;
        }
        synchronized (taskQueue) {
            taskQueue.add(0, task);
        }
        scheduleTaskPump();
    }

    /**
     * Tries public methods first, including inherited ones, then methods declared on the class
     * itself; returns null if neither has the name and parameters.
     */
    private Method findMethod(Class type, String name, Class... params) {
        try {
            return type.getMethod(name, params);
        } catch (NoSuchMethodException ignored) {
            try {
                Method m = type.getDeclaredMethod(name, params);
                return m;
            } catch (NoSuchMethodException ignored2) {
                return null;
            }
        }
    }

    /**
     * Only the latest Activity instance's loader is cached. A null activity gets the
     * application-context loader, which is null until initSdk has run.
     */
    private TTAdNative getAdNative(Activity activity) {
        // A null activity returns the application loader without touching the cache.
        if (activity == null) {
            return adNative;
        }
        // The key is the class name and identity hash. Because the cache is cleared before each
        // insert, going back to an earlier activity creates a new loader.
        final String key = activity.getClass().getName() + "@" + System.identityHashCode(activity);
        TTAdNative loader = (TTAdNative) adNativeCache.get(key);
        if (loader == null) {
            loader = AdSdkHolder.getAdManager().createAdNative(activity);
            adNativeCache.clear();
            adNativeCache.put(key, loader);
            Log.d(TAG, "Created AdNative for: " + activity.getClass().getSimpleName());
        }
        return loader;
    }

    /**
     * The compareAndSet limits showing to once per load, since loadRewardVideoAd2 resets the flag
     * before each load.
     */
    private boolean showRewardVideo(Activity activity, TTRewardVideoAd ad) {
        if (ad == null || !isActivityValid(activity)) {
            return false;
        }
        if (!rewardLoading.compareAndSet(false, true)) {
            return false;
        }
        ad.showRewardVideoAd(activity);
        return true;
    }

    /**
     * Same once-per-load guard, but shows with the custom scene constant and a fixed scene name.
     */
    private boolean showRewardVideoWithScenes(Activity activity, TTRewardVideoAd ad) {
        if (ad == null || !isActivityValid(activity)) {
            return false;
        }
        if (!rewardLoading.compareAndSet(false, true)) {
            return false;
        }
        ad.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        return true;
    }

    /**
     * If clearing the listener throws, the error is logged and destroy is not attempted.
     */
    private void destroyRewardAd(TTRewardVideoAd ad) {
        if (ad == null) {
            return;
        }
        try {
            ad.setRewardAdInteractionListener(null);
        } catch (Exception e) {
            ToastLog.logError(TAG, "销毁激励视频异常", e);
            return;
        }
        try {
            ad.getClass().getMethod("destroy").invoke(ad);
        } catch (Exception ignored) {
        }
    }

    /**
     * 通过反射调用 fetchFullScreenAndShowIn(ViewGroup) 展示开屏广告，调用成功返回 true。
     */
    final boolean showSplashFullScreen(CSJSplashAd ad, FrameLayout container) {
        if (ad == null || container == null) {
            return false;
        }

        // 1) 优先尝试 fetchFullScreenAndShowIn(ViewGroup)
        try {
            // findMethod also finds non-public methods declared on the class, so setAccessible is
            // called before invoking.
            Method m = findMethod(ad.getClass(), "fetchFullScreenAndShowIn", ViewGroup.class);
            if (m != null) {
                m.setAccessible(true);
                m.invoke(ad, container);
                Log.d(TAG, "fetchFullScreenAndShowIn invoked on CSJSplashAd");
                return true;
            }
        } catch (Throwable e) {
            Log.w(TAG, "fetchFullScreenAndShowIn invoke failed on CSJSplashAd", e);
        }

        // 2) 尝试在 MediationManager 上调用同名方法（ad.getMediationManager()）
        try {
            // The mediation manager is tried only when the ad itself has no such method or the
            // call threw.
            MediationSplashManager mgr = ad.getMediationManager();
            if (mgr != null) {
                Method m2 = findMethod(mgr.getClass(), "fetchFullScreenAndShowIn", ViewGroup.class);
                if (m2 != null) {
                    m2.setAccessible(true);
                    m2.invoke(mgr, container);
                    Log.d(TAG, "fetchFullScreenAndShowIn invoked on MediationManager");
                    return true;
                }
            }
        } catch (Throwable e) {
            Log.w(TAG, "fetchFullScreenAndShowIn invoke failed on MediationManager", e);
        }

        // False tells the caller to attach the splash view itself.
        return false;
    }

    /**
     * 判断两个时间戳相差的天数是否达到指定天数
     *
     * @param min 时间戳1
     * @param max 时间戳2
     * @param day 天数
     * @return 相差天数是否大于或等于day
     */
    public static boolean isAdDaysElapsed(long min, long max, int day) {
        Date startDate = new Date(min);
        Date endDate = new Date(max);

        long timeDifference = Math.abs(startDate.getTime() - endDate.getTime());
        // Integer division drops partial days. For example, 1.9 days counts as 1, so day = 2
        // returns false.
        long daysDifference = (int) (timeDifference / (1000 * 60 * 60 * 24));

        ToastLog.logError(TAG, "进入广告..." + daysDifference + "...." + day + "..t1..." + min + "...t2.." + max);
        // 如果时间差大于或等于day天，返回true，否则返回false
        return daysDifference >= day;
    }

    // Pending banner holder
    private static class PendingBanner {

        /**
         * Snapshot of a banner request's arguments, replayed through requestBanner.
         */
        final Activity activity;
        final FrameLayout container;
        final ImageView image;
        final String slotId;

        PendingBanner(Activity act, FrameLayout container, ImageView image, String id) {
            this.activity = act;
            this.container = container;
            this.image = image;
            this.slotId = id;
        }
    }

}
