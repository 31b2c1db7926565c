/*
 * Plays one or two HLS playlists in two stacked ExoPlayer views and keeps the bottom one aligned
 * to the top one, which serves as the only clock. At start, intent extras become playlist URLs and
 * set isDualMode, which sizes the layout. The remote playlists are then hashed against stored
 * hashes to decide whether to empty the shared SimpleCache, and after that the players are built
 * and only the top source is prepared. The bottom source waits until the top shows its first
 * frame, reports a nonzero video size, or 1500 ms pass; from then on a 500 ms ticker seeks the
 * bottom back onto the top's position. Share, save and delete actions download segments into
 * per-source folders, convert them to mp4 and hand the result to a chooser, the media store or the
 * delete request. Shared flags (isPlaying, isSeeking, bottomPrepared, isDestroyed) make callbacks
 * skip their work when they arrive during a drag or after release.
 */
package com.brivaro.doorbell.ui.activity.twoimgage

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider

import app.url.ApiUrls

import com.brivaro.doorbell.R
import com.brivaro.doorbell.R as CommonsR
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity
import com.brivaro.doorbell.ui.activity.service.DoorBellService
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoSize

import app.db3.DeviceDetailsService
import app.db3.PirMessageService

import app.data.entity.PirMessageInfo

import app.event.EventMessage

import java.io.BufferedInputStream
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.CountDownLatch

import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.abs

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import m3u8merge.M3u8Merger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.request2.DeleteMessageRequest

import app.doorbell.util.DoorbellUtils
import app.util.AppHolder
import app.util.EmptyChecker
import app.util.ServerConfig

/**
 * 双路 m3u8 同步播放页面（ExoPlayer）。
 */
class ExoDualPlayerActivity : AppCompatActivity() {

    /**
     * SPACING_PX is the gap added between the two views in dual mode.
     * MAX_REPLAY_ATTEMPTS_PER_SESSION caps retryMissingSideAtPlayback, and retryCount is never
     * reset, so with 1 a missing side triggers at most one rebuild per activity instance.
     */
    companion object {
        private const val TAG = "ExoDualPlayer"
        private const val SPACING_PX = 10
        private const val MAX_REPLAY_ATTEMPTS_PER_SESSION = 1
    }

    private lateinit var topPlayerView: StyledPlayerView
    private lateinit var bottomPlayerView: StyledPlayerView
    private lateinit var playersContainer: View

    private lateinit var backButton: ImageButton
    private lateinit var shareButton: ImageButton
    private lateinit var actionDownload: ImageButton
    private lateinit var actionDelete: ImageButton
    private lateinit var sharedSeekBar: SeekBar
    private lateinit var playPauseButton: ImageButton
    private lateinit var audioButton: ImageButton
    private lateinit var currentTimeText: TextView
    private lateinit var totalTimeText: TextView
    private lateinit var loadingProgress: ProgressBar
    private lateinit var topLoadingContainer: View
    private lateinit var topLoadingProgress: ProgressBar
    private lateinit var topLoadingText: TextView
    private lateinit var bottomControlsBar: View
    private lateinit var ivReplayCenter: ImageView

    /**
     * Posted by showControlsTemporarily 3000 ms after the latest tap and removed in onDestroy, so
     * the control bar hides itself unless the user keeps tapping.
     */
    private val hideControlsRunnable: Runnable = Runnable { setControlsVisible(false) }

    /**
     * Both players are null before initPlayers and after releasePlayers or onDestroy, so every use
     * goes through a safe call or an explicit null check.
     */
    private var topPlayer: ExoPlayer? = null
    private var bottomPlayer: ExoPlayer? = null

    private var dataSourceFactory: DataSource.Factory? = null
    /**
     * Rebuilt together with simpleCache. loadMediaSources reads it with !! to build both HLS
     * sources, so the cache must be created before media is loaded.
     */
    private var cacheDataSourceFactory: CacheDataSource.Factory? = null

    private var topTrackSelector: DefaultTrackSelector? = null
    private var bottomTrackSelector: DefaultTrackSelector? = null
    /**
     * One instance over the exo_cache folder, shared by both players. It is released before a new
     * one is created and again in onDestroy.
     */
    private var simpleCache: SimpleCache? = null

    /**
     * The activity's own record of whether playback should run. startPlayback, pausePlayback,
     * STATE_ENDED and the top's onIsPlayingChanged (outside a drag) write it; the progress ticker
     * keeps rescheduling only while it is true.
     */
    private var isPlaying = false
    private var isMuted = false
    private var isSeeking = false       // 拖动进度条或程序同步底部进度期间
    private var isInitialized = false   // 顶部播放器是否已就绪
    /**
     * Set first thing in onDestroy. Delayed posts and player callbacks check it, so they do
     * nothing once teardown has begun.
     */
    private var isDestroyed = false
    private var isInitializing = false  // 页面是否正在初始化中
    private var retryCount = 0          // 播放阶段缺失一路后的重试次数
    private var isRetrying = false      // 是否正在进行重试（避免重复进入）

    // 上次同步底部进度的时间戳（节流用）
    private var lastBottomSyncTime = 0L
    /**
     * Written once, the first time the bottom listener sees both players READY; 0 means that has
     * not happened yet.
     */
    private var bottomFirstReadyTime = 0L
    /**
     * Set by the top first-frame callback and read by the codec check 1200 ms after READY. It is
     * reset on every rebuild.
     */
    private var topFirstFrameRendered = false
    /**
     * Once true it is never cleared, so the rebuild with unrestricted decoder choice happens at
     * most once per activity.
     */
    private var codecFallbackTriggered = false

    /**
     * When only a bottom resource id is given, buildUrls copies bottomUrl into topUrl, so single
     * mode always plays through the top player.
     */
    private var topUrl: String? = null
    private var bottomUrl: String? = null
    /**
     * Fixed at 1. It goes into both download URLs and into buildCacheKey.
     */
    private var type = 1

    private var devId: String? = null
    private var serviceContext: String? = null
    private var fidTop: String? = null
    private var fidBottom: String? = null
    private var aid: String? = null
    private var fidBottomId: String? = null

    /**
     * topResourceId is fidTop. bottomResourceId prefers fidBottomId and falls back to fidBottom.
     * Both being non-blank is what turns on isDualMode.
     */
    private var topResourceId: String? = null
    private var bottomResourceId: String? = null

    // true=双路 m3u8（top/bottom 两路资源都存在）
    private var isDualMode: Boolean = false
    private var aidTop: String? = null
    private var aidBottom: String? = null

    /**
     * The app-specific external Downloads folder, or internal filesDir when that is null. It holds
     * exo_cache, the per-key top/bottom hash folders and share_cache.
     */
    private val downloadBasePath: String by lazy {
        File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: filesDir, "dual_player_cache").absolutePath
    }

    // 底部是否已 prepare（分步加载）
    private var bottomPrepared = false
    /**
     * The bottom source is built in loadMediaSources and consumed exactly once by
     * prepareBottomIfNeeded. The runnable is the 1500 ms fallback trigger and is removed whenever
     * the bottom is prepared, reloaded or the activity is destroyed.
     */
    private var pendingBottomSource: HlsMediaSource? = null
    private var pendingBottomRunnable: Runnable? = null

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Reschedules itself every 500 ms only while the activity is alive and isPlaying is true. Once
     * either check fails the chain ends, and startProgressUpdate must be called to start it again.
     */
    private val updateRunnable = object : Runnable {
        override fun run() {
            if (!isDestroyed && isPlaying) {
                updateProgressAndSync()
                mainHandler.postDelayed(this, 500L)
            }
        }
    }

    /**
     * Coroutines launched here run on the main thread unless they switch context. onDestroy
     * cancels them all.
     */
    private val activityScope = ActivityCoroutineScope(this)

    /**
     * Counts URI lines ending in ".ts" (case-sensitive) that come directly after a #EXTINF line.
     * Any other line in between, including a blank line or another tag, resets the pairing.
     * Example: "#EXTINF:2,", "a.ts", "b.ts" counts 1, since b.ts has no #EXTINF of its own.
     * Returns -1 on an IOException. The count is passed to the mp4 conversion in
     * convertSourceToMp4.
     */
    private fun countSegmentsInLocalM3u8(m3u8FilePath: String): Int {
        return try {
            var count = 0
            var prevWasExtInf = false
            BufferedReader(FileReader(m3u8FilePath)).use { reader ->
                while (true) {
                    val line = reader.readLine() ?: break
                    val trimmed = line.trim()
                    if (trimmed.startsWith("#EXTINF:")) {
                        prevWasExtInf = true
                    } else {
                        if (trimmed.isNotEmpty() && !trimmed.startsWith("#") && trimmed.endsWith(".ts") && prevWasExtInf) {
                            count++
                        }
                        prevWasExtInf = false
                    }
                }
            }
            count
        } catch (e: IOException) {
            -1
        }
    }

    private fun setTopLoadingVisible(visible: Boolean) {
        topLoadingContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    // -------- 删除报警消息 --------
    private fun deleteAlarmMessage() {
        // Only the single aid from the intent is sent, and it must be non-blank, as must devId.
        // The result arrives on a main-thread handler. Local database rows are removed only after
        // the server reports success, and only when a user id is available; the activity then
        // closes.
        val aidList = listOfNotNull(aid?.takeIf { it.isNotBlank() })
        if (aidList.isEmpty()) {
            showToast("缺少报警 aid，无法删除")
            return
        }

        val bid = devId
        if (bid.isNullOrBlank()) {
            showToast("缺少设备id，无法删除")
            return
        }

        loadingProgress.visibility = View.VISIBLE

        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // 100 is the code handed to DeleteMessageRequest below, so other messages are
                // ignored. An obj that is anything other than Boolean true counts as a failure.
                if (msg.what != 100) return
                loadingProgress.visibility = View.GONE
                if (msg.obj as? Boolean == true) {
                    // 服务器删除成功后，再删除本地数据库记录
                    val userId = AppHolder.getDoorBellService().getUid()
                    if (!userId.isNullOrBlank()) {
                        val infoList = ArrayList<PirMessageInfo>()
                        for (alarmAid in aidList) {
                            val info = PirMessageService.getInstance().queryByAidUserName(alarmAid, userId)
                            if (info != null) infoList.add(info)
                        }
                        if (infoList.isNotEmpty()) {
                            PirMessageService.getInstance().deleteInfoList(infoList)
                        }
                    }
                    showToast("删除成功")
                    finish()
                } else {
                    showError("删除失败")
                }
            }
        }
        DeleteMessageRequest(this, handler, 100)
            .deleteMessages(aidList.toTypedArray(), serviceContext, null, bid)
    }

    /**
     * Requires both players. If the bottom is already prepared, it is first seeked to the top's
     * current position so both resume aligned. Otherwise its playWhenReady is set to isDualMode,
     * so in dual mode it starts as soon as prepareBottomIfNeeded gives it a source. Then it hides
     * the replay button and restarts the ticker; any exception becomes an error toast.
     */
    private fun startPlayback() {
        try {
            Log.d(TAG, "startPlayback()")
            val top = topPlayer
            if (top == null || bottomPlayer == null || isDestroyed) {
                Log.e(TAG, "startPlayback(): 播放器未初始化或已销毁")
                return
            }

            // Read before any playWhenReady change, so the bottom is aligned to where the top
            // actually stopped.
            val currentPosition = top.currentPosition

            if (bottomPrepared) {
                bottomPlayer?.seekTo(currentPosition)
                bottomPlayer?.playWhenReady = true
            } else {
                bottomPlayer?.playWhenReady = isDualMode
            }

            topPlayer?.playWhenReady = true
            isPlaying = true
            playPauseButton.setImageResource(CommonsR.drawable.ic_pause)

            // 播放时隐藏中心重播按钮
            ivReplayCenter.visibility = View.GONE

            startProgressUpdate()
        } catch (e: Exception) {
            Log.e(TAG, "开始播放失败: ${e.message}", e)
            showError("播放失败: ${e.message}")
        }
    }

    private fun downloadBinary(urlStr: String, outputFile: File) {
        // Blocking network call with 15 s connect and read timeouts, so it must run off the main
        // thread; parseAndDownloadSegments reaches it only from IO work. The body is streamed in 8
        // KiB chunks and overwrites outputFile. On failure a partial file can remain, which the
        // caller deletes. The connection is disconnected in finally on both paths.
        Log.d(TAG, "downloadBinary() url=$urlStr -> ${outputFile.absolutePath}")
        val connection = URL(urlStr).openConnection() as HttpURLConnection
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        connection.requestMethod = "GET"
        connection.instanceFollowRedirects = true

        try {
            val code = connection.responseCode
            Log.d(TAG, "downloadBinary() responseCode=$code, file=${outputFile.name}")
            // Any status outside 2xx, including a 3xx that was not followed, raises a
            // RuntimeException carrying the code.
            if (code !in 200..299) {
                throw RuntimeException("HTTP $code")
            }
            connection.inputStream.use { input ->
                BufferedInputStream(input).use { bis ->
                    FileOutputStream(outputFile).use { fos ->
                        val buffer = ByteArray(8 * 1024)
                        var totalBytes = 0L
                        while (true) {
                            val read = bis.read(buffer)
                            if (read == -1) break
                            fos.write(buffer, 0, read)
                            totalBytes += read
                        }
                        Log.d(TAG, "downloadBinary() success, size=$totalBytes, file=${outputFile.name}")
                    }
                }
            }
        } finally {
            connection.disconnect()
        }
    }

    // -------- 进度更新 --------

    private fun startProgressUpdate() {
        // Removing before posting keeps a single ticker chain alive, and the first tick runs on
        // the next main loop pass rather than 500 ms later. It does nothing after destroy.
        if (isDestroyed) return
        Log.d(TAG, "startProgressUpdate()")
        mainHandler.removeCallbacks(updateRunnable)
        mainHandler.post(updateRunnable)
    }

    private fun downloadM3u8AndSegments() {
        // Runs on the main thread and switches to IO for network and disk work. It checks that a
        // resource id and topUrl exist, lets checkCacheNeedsClear decide whether the cached data
        // is stale, replaces the SimpleCache that initDataSourceFactory built, empties it when
        // needed, and then builds the players. isInitializing is cleared on each exit path here,
        // which lets onResume call initApp again after a failure.
        activityScope.launch(Dispatchers.Main) {
            loadingProgress.visibility = View.GONE
            setTopLoadingVisible(true)
            updateTopLoadingProgress(0)
            Log.d(TAG, "downloadM3u8AndSegments() start, topUrl=$topUrl bottomUrl=$bottomUrl")
            val top = topUrl
            val bottom = bottomUrl
            // Checked before topUrl, because topUrl can be blank here only when no id was given or
            // URL building returned blank.
            if (topResourceId.isNullOrBlank() && bottomResourceId.isNullOrBlank()) {
                isInitializing = false
                loadingProgress.visibility = View.GONE
                setTopLoadingVisible(false)
                showError("缺少可播放资源id，请至少传一个（top 或 bottom）")
                return@launch
            }
            if (top.isNullOrBlank()) {
                isInitializing = false
                loadingProgress.visibility = View.GONE
                setTopLoadingVisible(false)
                showError("m3u8 地址拼接失败，请检查传入参数")
                return@launch
            }
            try {
                Log.d(TAG, "downloadM3u8AndSegments: 开始检测缓存对齐")
                // Besides deciding, this call stores the new playlist hashes, so an unchanged
                // playlist compares equal on the next visit.
                val needClearCache = withContext(Dispatchers.IO) { checkCacheNeedsClear(top, bottom) }
                Log.d(TAG, "downloadM3u8AndSegments: 缓存检测完成，needClearCache=$needClearCache")
                // 同一目录只能有一个 SimpleCache 实例，重建前先释放旧实例
                withContext(Dispatchers.IO) {
                    simpleCache?.release()
                    simpleCache = null
                }

                val userAgent = Util.getUserAgent(this@ExoDualPlayerActivity, "TSDualPlayer")
                val httpFactory = DefaultHttpDataSource.Factory()
                    .setUserAgent(userAgent)
                    .setAllowCrossProtocolRedirects(true)
                val cacheDir = File(downloadBasePath, "exo_cache")
                // 500L * 1024 * 1024 = 524,288,000 bytes. Beyond that, the least recently used
                // spans are evicted.
                val evictor = LeastRecentlyUsedCacheEvictor(500L * 1024 * 1024)
                simpleCache = SimpleCache(cacheDir, evictor)
                // With FLAG_IGNORE_CACHE_ON_ERROR, a cache read or write error makes the request
                // continue from the network and stop using the cache for it.
                cacheDataSourceFactory = CacheDataSource.Factory()
                    .setCache(simpleCache!!)
                    .setUpstreamDataSourceFactory(httpFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

                // Every cached resource is removed so old segments are not served for a changed
                // playlist. The keys are copied to a list first because removal changes the live
                // key set, and the work runs on IO because it touches disk.
                if (needClearCache) {
                    withContext(Dispatchers.IO) {
                        simpleCache?.let { cache ->
                            for (key in cache.keys.toList()) {
                                cache.removeResource(key)
                            }
                        }
                    }
                    Log.d(TAG, "downloadM3u8AndSegments: 本地缓存已清除，准备流式播放")
                }
                Log.d(TAG, "downloadM3u8AndSegments: ExoPlayer SimpleCache 已重建，将从网络拉取最新 m3u8")
                // initPlayers returns before any media loads, because loading is posted 250 ms
                // later. So 100% means the players are built, not that playback is ready.
                updateTopLoadingProgress(95)
                initPlayers()
                isInitializing = false
                updateTopLoadingProgress(100)
                setTopLoadingVisible(false)
            } catch (e: Exception) {
                Log.e(TAG, "downloadM3u8AndSegments 失败", e)
                isInitializing = false
                setTopLoadingVisible(false)
                showError("下载失败: ${e.message}")
            }
        }
    }

    private fun stopProgressUpdate() {
        Log.d(TAG, "stopProgressUpdate()")
        mainHandler.removeCallbacks(updateRunnable)
    }

    /**
     * Same request setup as downloadBinary, but the whole body is read into memory and returned as
     * UTF-8 text. A non-2xx status throws instead of returning empty text, so the caller's isBlank
     * branch only sees an empty 2xx body.
     */
    private fun downloadText(urlStr: String): String {
        Log.d(TAG, "downloadText() url=$urlStr")
        val connection = URL(urlStr).openConnection() as HttpURLConnection
        connection.connectTimeout = 15000
        connection.readTimeout = 15000
        connection.requestMethod = "GET"
        connection.instanceFollowRedirects = true
        try {
            val code = connection.responseCode
            Log.d(TAG, "downloadText() responseCode=$code")
            if (code !in 200..299) {
                throw RuntimeException("HTTP $code")
            }
            return connection.inputStream.use { input -> readStreamAsText(input) }
        } finally {
            connection.disconnect()
        }
    }

    /**
     * Seeks both players to the same absolute position. It is used after a seek-bar drag, with
     * playback paused by onStartTrackingTouch.
     */
    private fun syncSeekTo(position: Long) {
        if (isDestroyed) return
        Log.d(TAG, "syncSeekTo() position=$position")
        topPlayer?.seekTo(position)
        bottomPlayer?.seekTo(position)
    }

    private fun enableControls() {
        Log.d(TAG, "enableControls()")
        playPauseButton.isEnabled = true
        audioButton.isEnabled = true
        sharedSeekBar.isEnabled = true
    }

    private fun toggleAudio() {
        // Mute state flips only when both players exist; the same volume, 0 or 1, is then applied
        // to both so their audio never differs.
        if (topPlayer != null && bottomPlayer != null && !isDestroyed) {
            isMuted = !isMuted
            val volume = if (isMuted) 0f else 1f
            Log.d(TAG, "toggleAudio() isMuted=$isMuted volume=$volume")
            topPlayer?.volume = volume
            bottomPlayer?.volume = volume

            audioButton.setImageResource(
                if (isMuted) CommonsR.drawable.ic_volume_off else CommonsR.drawable.ic_volume_on
            )
            showToast(if (isMuted) "已静音" else "取消静音")
        }
    }

    /**
     * 按顺序读取 Intent 中第一个非空白的字符串参数。
     */
    private fun getIntentExtra(vararg keys: String): String? {
        // Keys are tried in the given order and blank values are skipped. Example:
        // extra_fid_bottom_id=" " and extra_bottom_id="x" returns "x".
        for (key in keys) {
            val value = intent.getStringExtra(key)
            if (!value.isNullOrBlank()) return value
        }
        return null
    }

    /**
     * The top player is the only clock. The bottom is corrected only when it is prepared, drifts
     * more than 200 ms, and at least 500 ms have passed since the last correction;
     * lastBottomSyncTime is shared with the bottom READY listener. Example: top 10,450 and bottom
     * 10,100 give a diff of 350, so the bottom is seeked to 10,450. A diff of 150 is left alone.
     * Because the ticker also runs every 500 ms, this makes at most one correction per tick.
     */
    private fun updateProgressAndSync() {
        if (isDestroyed || !isPlaying) return
        val top = topPlayer ?: return
        val bottom = bottomPlayer ?: return

        // 顶部主播放器是唯一进度源
        val topPosition = top.currentPosition
        val duration = top.duration
        val bottomPosition = bottom.currentPosition

        val diff = abs(topPosition - bottomPosition)
        val now = SystemClock.elapsedRealtime()

        // 底部已加载时校正底部：diff > 200ms 且 500ms 节流
        if (bottomPrepared && diff > 200L && now - lastBottomSyncTime >= 500L) {
            isSeeking = true
            bottom.seekTo(topPosition)
            lastBottomSyncTime = now
            isSeeking = false
            Log.d(TAG, "同步底部播放器进度，差异: ${diff}ms, top=$topPosition, bottom=$bottomPosition (节流 500ms)")
        }

        updateProgressUI(topPosition, duration)
    }

    /**
     * Integer division truncates. Examples: 3,725,000 ms gives 3725 s and "01:02:05"; 125,000 ms
     * gives "02:05". The hours field appears only from one hour up.
     */
    private fun formatTime(timeMs: Long): String {
        val totalSeconds = timeMs / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0L) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * Maps the position onto the 0..1000 seek-bar scale set in updateTotalTime. Example: 30,000 of
     * 120,000 ms gives 250. Nothing changes while the duration is unknown or zero, which covers
     * ExoPlayer's negative C.TIME_UNSET.
     */
    private fun updateProgressUI(position: Long, duration: Long) {
        if (duration > 0L) {
            sharedSeekBar.progress = (1000 * position / duration).toInt()
            currentTimeText.text = formatTime(position)
        }
    }

    /**
     * Recomputed from buildCacheKey on every read. It holds only the bottom m3u8_hash.txt used by
     * checkCacheNeedsClear.
     */
    private val bottomCacheDirPath: String
        get() = "$downloadBasePath/${buildCacheKey()}/bottom"

    /**
     * Clamps to 0..100 and posts to the main thread, so it may be called from any thread. Example:
     * 120 shows "100%".
     */
    private fun updateTopLoadingProgress(progress: Int) {
        val clamped = progress.coerceIn(0, 100)
        mainHandler.post {
            topLoadingProgress.progress = clamped
            topLoadingText.text = "$clamped%"
        }
    }

    /**
     * Joins devId, type, fidTop and the bottom id (fidBottomId before fidBottom), with
     * placeholders for nulls, and replaces each character outside A-Za-z0-9._- with "_". Example:
     * devId "ab:1", type 1, fidTop "t/2" and no bottom ids give "ab_1_1_t_2_bottom_null". Distinct
     * inputs can therefore map to the same key.
     */
    private fun buildCacheKey(): String {
        val top = fidTop ?: "top_null"
        val bottom = fidBottomId ?: fidBottom ?: "bottom_null"
        val raw = "${devId ?: "dev_null"}_${type}_${top}_$bottom"
        return Regex("[^A-Za-z0-9._-]").replace(raw, "_")
    }

    /**
     * The seek-bar max is set to 1000 only once the duration is known; updateProgressUI and the
     * seek listener assume that scale.
     */
    private fun updateTotalTime() {
        val duration = topPlayer?.duration ?: 0L
        Log.d(TAG, "updateTotalTime() duration=$duration")
        if (duration > 0L) {
            totalTimeText.text = formatTime(duration)
            sharedSeekBar.max = 1000
        }
    }

    private val topCacheDirPath: String
        get() = "$downloadBasePath/${buildCacheKey()}/top"

    /**
     * The isInitializing guard stops onResume from starting a second setup while onCreate's is
     * still running. The order matters: buildUrls must set isDualMode before
     * applyPlayersAspectLayout reads it, and the asynchronous cache check runs last.
     */
    private fun initApp() {
        if (isInitializing) {
            Log.d(TAG, "initApp() 已在初始化中，跳过")
            return
        }
        Log.d(TAG, "initApp() start")
        isInitializing = true

        buildUrls()
        applyPlayersAspectLayout()
        initDataSourceFactory()
        downloadM3u8AndSegments()
    }

    /**
     * Builds the HTTP factory and a first SimpleCache. downloadM3u8AndSegments later releases that
     * cache and builds another on the same folder before any player reads from it; each
     * replacement releases the old instance first.
     */
    private fun initDataSourceFactory() {
        Log.d(TAG, "initDataSourceFactory()")
        val userAgent = Util.getUserAgent(this, "TSDualPlayer")
        val httpFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setAllowCrossProtocolRedirects(true)

        // 网络源缓存：顶部/底部复用同一个 SimpleCache
        simpleCache?.release()
        simpleCache = null
        val cacheDir = File(downloadBasePath, "exo_cache")
        val evictor = LeastRecentlyUsedCacheEvictor(500L * 1024 * 1024)
        simpleCache = SimpleCache(cacheDir, evictor)
        cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(simpleCache!!)
            .setUpstreamDataSourceFactory(httpFactory)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        // DefaultDataSource serves local schemes itself and sends http(s) through httpFactory.
        dataSourceFactory = DefaultDataSource.Factory(this, httpFactory)
    }

    private fun buildUrls() {
        // Reads every identifier from the intent. fidBottomId comes from the first non-blank of
        // several alias keys. Cases: top only gives single mode with topUrl set; bottom only gives
        // single mode with topUrl copied from bottomUrl; both give dual mode with the two URLs
        // built by different ApiUrls methods.
        devId = intent.getStringExtra("extra_bid")
        serviceContext = intent.getStringExtra("extra_service_context")
        fidTop = intent.getStringExtra("extra_fid_top")
        fidBottom = intent.getStringExtra("extra_fid_bottom")
        aid = intent.getStringExtra("extra_aid")
        fidBottomId = getIntentExtra(
            "extra_fid_bottom_id",
            "extra_bottom_id",
            "extra_path_id",
            "pathId",
            "extra_fid2",
            "extra_bottom_fid"
        )
        aidTop = intent.getStringExtra("extra_aid_top")
        aidBottom = intent.getStringExtra("extra_aid_bottom")
        // topResourceId = fidTop；bottomResourceId 优先 fidBottomId，否则使用 fidBottom
        topResourceId = fidTop
        bottomResourceId = if (!fidBottomId.isNullOrBlank()) fidBottomId else fidBottom
        isDualMode = !topResourceId.isNullOrBlank() && !bottomResourceId.isNullOrBlank()

        val appId = AppHolder.getDoorBellService().getUid()
        val accessToken = AppHolder.getDoorBellService().getToken()
        val baseUrl = ServerConfig.getServerIpNew()
        topUrl = if (!topResourceId.isNullOrBlank()) {
            ApiUrls.fileDownUrl(baseUrl, appId, accessToken, devId, topResourceId, serviceContext, type)
        } else {
            null
        }
        bottomUrl = if (!bottomResourceId.isNullOrBlank()) {
            ApiUrls.fileDownUrlWithPathId(baseUrl, appId, accessToken, devId, bottomResourceId, serviceContext, type)
        } else {
            null
        }
        if (topUrl.isNullOrBlank() && !bottomUrl.isNullOrBlank()) {
            topUrl = bottomUrl
        }
        Log.d(TAG, "buildUrls: mode=${if (isDualMode) "dual" else "single"} type=$type devId=$devId context=$serviceContext fidTop=$fidTop fidBottom=$fidBottom fidBottomId=$fidBottomId topResourceId=$topResourceId bottomResourceId=$bottomResourceId topUrl=$topUrl bottomUrl=$bottomUrl")
    }

    /**
     * Each call creates new track selectors and players, so callers must release the old ones
     * first, as the rebuild and retry paths do. useAvcWorkaround is false only on the codec
     * fallback rebuild. Both players share one load control and one renderers factory. Media
     * loading is posted 250 ms later instead of being done here.
     */
    private fun initPlayers(useAvcWorkaround: Boolean = true) {
        try {
            Log.d(TAG, "initPlayers() start, useAvcWorkaround=$useAvcWorkaround")

            topTrackSelector = DefaultTrackSelector(this)
            bottomTrackSelector = DefaultTrackSelector(this)

            // Arguments in order: min 50,000 ms, max 50,000 ms, 2,500 ms buffered before playback
            // starts, and 5,000 ms after a rebuffer. Prioritising time makes these durations win
            // over the byte-size target.
            val loadControl = DefaultLoadControl.Builder()
                .setBufferDurationsMs(50_000, 50_000, 2_500, 5_000)
                .setPrioritizeTimeOverSizeThresholds(true)
                .build()

            var renderersFactory = DefaultRenderersFactory(this)
                .setEnableDecoderFallback(true)
            // Non-AVC types keep the full decoder list. For video/avc, the named software decoder
            // is used alone when present. Otherwise decoders whose names contain the filtered
            // substring are dropped, unless that would leave none. Example: [vendor decoder,
            // c2.android.avc.decoder] becomes only the c2 one.
            if (useAvcWorkaround) {
                // H.264 优先使用软解 c2.android.avc.decoder，否则排除 MTK 解码器
                renderersFactory = renderersFactory.setMediaCodecSelector { mimeType, requiresSecureDecoder, requiresTunnelingDecoder ->
                    val decoderInfos = MediaCodecUtil.getDecoderInfos(
                        mimeType,
                        requiresSecureDecoder,
                        requiresTunnelingDecoder
                    )
                    if (mimeType != "video/avc") {
                        decoderInfos
                    } else {
                        val softwareAvc = decoderInfos.firstOrNull { it.name.equals("c2.android.avc.decoder", true) }
                        if (softwareAvc != null) {
                            listOf(softwareAvc)
                        } else {
                            val filtered = decoderInfos.filterNot { it.name.contains("mtk", true) }
                            if (filtered.isNotEmpty()) filtered else decoderInfos
                        }
                    }
                }
            }

            // 顶部播放器
            topPlayer = ExoPlayer.Builder(this)
                .setRenderersFactory(renderersFactory)
                .setTrackSelector(topTrackSelector!!)
                .setLoadControl(loadControl)
                .setSeekBackIncrementMs(10_000L)
                .setSeekForwardIncrementMs(10_000L)
                .build()
            // With repeat off the top reaches STATE_ENDED, which drives the rewind-to-zero and the
            // replay button below.
            topPlayer?.repeatMode = Player.REPEAT_MODE_OFF

            // 底部播放器
            bottomPlayer = ExoPlayer.Builder(this)
                .setRenderersFactory(renderersFactory)
                .setTrackSelector(bottomTrackSelector!!)
                .setLoadControl(loadControl)
                .setSeekBackIncrementMs(10_000L)
                .setSeekForwardIncrementMs(10_000L)
                .build()
            bottomPlayer?.repeatMode = Player.REPEAT_MODE_OFF

            // 连接 view 与 player
            topPlayerView.player = topPlayer
            bottomPlayerView.player = bottomPlayer

            // The top first-frame callback is one of three triggers for loading the bottom; the
            // shared listener only logs decoder initialisation for both players.
            val sharedListener = SharedAnalyticsListener()
            // 顶部首帧渲染后再加载底部
            topPlayer?.addAnalyticsListener(object : AnalyticsListener {
                override fun onRenderedFirstFrame(
                    eventTime: AnalyticsListener.EventTime,
                    output: Any,
                    renderTimeMs: Long
                ) {
                    topFirstFrameRendered = true
                    Log.d(TAG, "顶部首帧已渲染 output=$output renderTimeMs=$renderTimeMs")
                    prepareBottomIfNeeded()
                }
            })
            bottomPlayer?.addAnalyticsListener(BottomAnalyticsListener())
            topPlayer?.addAnalyticsListener(sharedListener)
            bottomPlayer?.addAnalyticsListener(sharedListener)

            topPlayer?.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    Log.d(TAG, "顶部播放器状态: ${when (playbackState) {
                        Player.STATE_IDLE -> "IDLE"
                        Player.STATE_BUFFERING -> "BUFFERING"
                        Player.STATE_READY -> "READY"
                        Player.STATE_ENDED -> "ENDED"
                        else -> "UNKNOWN"
                    }}")
                    runOnUiThread {
                        when (playbackState) {
                            Player.STATE_BUFFERING -> {
                                loadingProgress.visibility = View.VISIBLE
                            }
                            // READY can arrive again after every buffering spell. Each time, the
                            // duration is refreshed, the controls are enabled and isInitialized is
                            // set, and the decoder check is scheduled until codecFallbackTriggered
                            // becomes true.
                            Player.STATE_READY -> {
                                loadingProgress.visibility = View.GONE
                                updateTotalTime()
                                enableControls()
                                isInitialized = true
                                val duration = topPlayer?.duration ?: 0L
                                val videoSize = topPlayer?.videoSize
                                Log.d(TAG, "顶部播放器就绪，时长: ${duration}ms, videoSize: ${videoSize?.width ?: 0}x${videoSize?.height ?: 0}")
                                // If, 1200 ms after READY, the current top player is still READY
                                // with no first frame and a 0x0 video size, the players are
                                // rebuilt once without the decoder restriction. The flag is set
                                // before the rebuild so a later READY cannot start a second one.
                                if (!codecFallbackTriggered) {
                                    // READY 后仍无首帧且尺寸为 0x0：去掉解码器限制重建播放器
                                    topPlayerView.postDelayed({
                                        val player = topPlayer
                                        val size = player?.videoSize
                                        val noFirstFrame = !topFirstFrameRendered &&
                                            (size?.width ?: 0) == 0 &&
                                            (size?.height ?: 0) == 0 &&
                                            player?.playbackState == Player.STATE_READY
                                        if (!isDestroyed && noFirstFrame) {
                                            codecFallbackTriggered = true
                                            Log.w(TAG, "READY 但无首帧且 videoSize=0x0，触发兜底：重建播放器并放开解码器选择")
                                            rebuildPlayersWithDefaultCodec()
                                        }
                                    }, 1200L)
                                }
                                topPlayerView.post {
                                    Log.d(TAG, "顶部 View 尺寸: measured=${topPlayerView.width}x${topPlayerView.height} visibility=${topPlayerView.visibility}")
                                }
                                val tracks = topPlayer?.currentTracks
                                val groupCount = tracks?.groups?.size ?: 0
                                val hasVideo = tracks?.groups?.any { it.type == C.TRACK_TYPE_VIDEO } == true
                                Log.d(TAG, "顶部 轨道: groupCount=$groupCount hasVideo=$hasVideo")
                            }
                            // At the end both players pause and rewind to 0, the ticker stops and
                            // the bar resets. The replay button then calls startPlayback from the
                            // start.
                            Player.STATE_ENDED -> {
                                isPlaying = false
                                playPauseButton.setImageResource(CommonsR.drawable.ic_play)
                                stopProgressUpdate()
                                topPlayer?.playWhenReady = false
                                bottomPlayer?.playWhenReady = false
                                topPlayer?.seekTo(0L)
                                bottomPlayer?.seekTo(0L)
                                updateProgressUI(0L, topPlayer?.duration ?: 0L)
                                ivReplayCenter.visibility = View.VISIBLE
                            }
                        }
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    Log.e(TAG, "顶部播放器错误: ${error.message}", error)
                    showError("顶部视频播放失败: ${error.errorCodeName} - ${error.message}")
                }

                // The parameter shadows the field, so the field is written through
                // this@ExoDualPlayerActivity. Outside a seek-bar drag, the bottom's playWhenReady
                // is made to follow the top. The change is launched as a coroutine, so it runs
                // after this callback returns. A top stall from buffering therefore pauses the
                // bottom too, and the ticker stops until the top plays again.
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    Log.d(TAG, "顶部播放器 onIsPlayingChanged: $isPlaying")
                    // 顶部播放状态变化时同步底部播放状态
                    if (!isSeeking) {
                        val bottom = bottomPlayer
                        if (bottom == null || bottom.isPlaying != isPlaying) {
                            activityScope.launch {
                                bottomPlayer?.playWhenReady = isPlaying
                            }
                        }
                    }

                    if (!isSeeking) {
                        this@ExoDualPlayerActivity.isPlaying = isPlaying
                        playPauseButton.setImageResource(
                            if (isPlaying) CommonsR.drawable.ic_pause else CommonsR.drawable.ic_play
                        )
                        if (isPlaying) startProgressUpdate()
                    }
                }

                // A nonzero size is another trigger for loading the bottom. prepareBottomIfNeeded
                // sets its flag on the first call, so later triggers do nothing.
                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    Log.d(TAG, "顶部 视频尺寸: width=${videoSize.width} height=${videoSize.height} unappliedRotate=${videoSize.unappliedRotationDegrees} pixelRatio=${videoSize.pixelWidthHeightRatio}")
                    if (videoSize.width > 0 && videoSize.height > 0) {
                        prepareBottomIfNeeded()
                    }
                }
            })

            bottomPlayer?.addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    Log.d(TAG, "底部播放器状态: ${when (playbackState) {
                        Player.STATE_IDLE -> "IDLE"
                        Player.STATE_BUFFERING -> "BUFFERING"
                        Player.STATE_READY -> "READY"
                        Player.STATE_ENDED -> "ENDED"
                        else -> "UNKNOWN"
                    }}")
                    // 两路都 READY 时按顶部进度校正底部（500ms 节流）
                    if (playbackState == Player.STATE_READY && topPlayer?.playbackState == Player.STATE_READY) {
                        // Example: top 8,000 and bottom 7,600 differ by 400 ms. If 500 ms have
                        // passed since lastBottomSyncTime, the bottom seeks to 8,000 and the
                        // shared timestamp is renewed; otherwise the correction is only logged and
                        // left to the ticker.
                        val now = SystemClock.elapsedRealtime()
                        if (bottomFirstReadyTime == 0L) {
                            bottomFirstReadyTime = now
                        }
                        val topPosition = topPlayer?.currentPosition ?: 0L
                        val bottomPosition = bottomPlayer?.currentPosition ?: 0L
                        val diff = abs(topPosition - bottomPosition)
                        val canSync = now - lastBottomSyncTime >= 500L
                        if (diff > 200L && canSync) {
                            Log.d(TAG, "底部播放器 READY，同步进度到顶部: $topPosition (diff=${diff}ms)")
                            bottomPlayer?.seekTo(topPosition)
                            lastBottomSyncTime = now
                        } else if (diff > 200L && !canSync) {
                            Log.d(TAG, "底部播放器 READY，同步间隔未到跳过: top=$topPosition bottom=$bottomPosition")
                        }
                    }
                    // Each bottom READY schedules a check 800 ms after the next layout pass,
                    // comparing the two video sizes in checkMissingSideAtPlayback.
                    if (playbackState == Player.STATE_READY) {
                        val videoSize = bottomPlayer?.videoSize
                        val tracks = bottomPlayer?.currentTracks
                        val groupCount = tracks?.groups?.size ?: 0
                        val hasVideo = tracks?.groups?.any { it.type == C.TRACK_TYPE_VIDEO } == true
                        Log.d(TAG, "底部播放器就绪 videoSize: ${videoSize?.width ?: 0}x${videoSize?.height ?: 0} 轨道: groupCount=$groupCount hasVideo=$hasVideo")
                        bottomPlayerView.post {
                            Log.d(TAG, "底部 View 尺寸: measured=${bottomPlayerView.width}x${bottomPlayerView.height} visibility=${bottomPlayerView.visibility}")
                            bottomPlayerView.postDelayed({ checkMissingSideAtPlayback() }, 800L)
                        }
                    }
                }

                override fun onPlayerError(error: PlaybackException) {
                    Log.e(TAG, "底部播放器错误: ${error.message}", error)
                    showError("底部视频播放失败: ${error.errorCodeName} - ${error.message}")
                }

                override fun onVideoSizeChanged(videoSize: VideoSize) {
                    Log.d(TAG, "底部 视频尺寸: width=${videoSize.width} height=${videoSize.height} unappliedRotate=${videoSize.unappliedRotationDegrees} pixelRatio=${videoSize.pixelWidthHeightRatio}")
                }
            })

            // Called on every initPlayers. The set-listener calls replace the earlier seek-bar and
            // button handlers, so rebuilding does not stack duplicates.
            setupListeners()

            // 等待 View 完成布局后再加载媒体源
            topPlayerView.postDelayed({
                // Checked again after the 250 ms delay, because the activity may have been
                // destroyed or the players released in the meantime.
                if (!isDestroyed && topPlayer != null && bottomPlayer != null) {
                    Log.d(TAG, "View 已布局，延迟加载媒体")
                    loadMediaSources()
                }
            }, 250L)

            Log.d(TAG, "initPlayers() 完成")
        } catch (e: Exception) {
            Log.e(TAG, "初始化播放器失败: ${e.message}", e)
            showError("初始化播放器失败: ${e.message}")
        }
    }

    /**
     * Controls stay disabled until the top player first reaches READY and calls enableControls. A
     * tap on the container or either player shows the control bar for 3 s.
     */
    private fun initViews() {
        Log.d(TAG, "initViews()")
        playersContainer = findViewById(R.id.playersContainer)
        topPlayerView = findViewById(R.id.topPlayerView)
        bottomPlayerView = findViewById(R.id.bottomPlayerView)
        backButton = findViewById(R.id.backButton)
        shareButton = findViewById(R.id.shareButton)
        actionDownload = findViewById(R.id.actionDownload)
        actionDelete = findViewById(R.id.actionDelete)
        sharedSeekBar = findViewById(R.id.sharedSeekBar)
        playPauseButton = findViewById(R.id.playPauseButton)
        audioButton = findViewById(R.id.audioButton)
        currentTimeText = findViewById(R.id.currentTimeText)
        totalTimeText = findViewById(R.id.totalTimeText)
        loadingProgress = findViewById(R.id.loadingProgress)
        topLoadingContainer = findViewById(R.id.topLoadingContainer)
        topLoadingProgress = findViewById(R.id.topLoadingProgress)
        topLoadingText = findViewById(R.id.topLoadingText)
        bottomControlsBar = findViewById(R.id.bottomControlsBar)
        ivReplayCenter = findViewById(R.id.ivReplayCenter)

        playPauseButton.isEnabled = false
        audioButton.isEnabled = false
        sharedSeekBar.isEnabled = false
        currentTimeText.text = "00:00"
        totalTimeText.text = "00:00"

        backButton.setOnClickListener { finish() }
        shareButton.setOnClickListener { onShareClicked() }
        actionDownload.setOnClickListener { onDownloadClicked() }
        actionDelete.setOnClickListener { showDeleteConfirmDialog() }
        ivReplayCenter.setOnClickListener {
            ivReplayCenter.visibility = View.GONE
            startPlayback()
        }
        setControlsVisible(false)

        val showControlsListener = View.OnClickListener { showControlsTemporarily() }
        playersContainer.setOnClickListener(showControlsListener)
        topPlayerView.setOnClickListener(showControlsListener)
        bottomPlayerView.setOnClickListener(showControlsListener)
    }

    /**
     * Returns the value getH265() gives for the stored record of this device and user, or 0 when
     * devId, the user id or the record is missing. It is passed to the mp4 conversion.
     */
    private fun queryDeviceType(): Int {
        val bid = devId ?: return 0
        val userId = AppHolder.getDoorBellService().getUid() ?: return 0
        val info = DeviceDetailsService.getInstance().queryByBidAndUserName(bid, userId)
        return if (!EmptyChecker.isEmpty(info)) info.getH265() else 0
    }

    /**
     * Both sources go through cacheDataSourceFactory with the HLS MIME type, and mediaItem is
     * reused for the bottom URL in dual mode. A dual session whose bottomUrl is blank goes to the
     * retry path instead of loading. After the reset, only the top is prepared. The bottom is left
     * to the first-frame, video-size or 1500 ms triggers, and startPlayback then runs immediately.
     */
    private fun loadMediaSources() {
        try {
            val topUrl = this.topUrl
            if (topUrl.isNullOrBlank()) {
                showError("m3u8 地址为空")
                return
            }

            Log.d(TAG, "loadMediaSources() 顶部 URL: $topUrl")

            var mediaItem = MediaItem.Builder()
                .setUri(Uri.parse(topUrl))
                .setMimeType("application/x-mpegURL")
                .build()
            val topSource = HlsMediaSource.Factory(cacheDataSourceFactory!!).createMediaSource(mediaItem)

            if (isDualMode) {
                val bottomUrl = this.bottomUrl
                if (bottomUrl.isNullOrBlank()) {
                    Log.w(TAG, "双路模式缺少底部 m3u8 URL")
                    retryMissingSideAtPlayback(false)
                    return
                }
                Log.d(TAG, "使用独立底部 m3u8: $bottomUrl")
                mediaItem = MediaItem.Builder()
                    .setUri(Uri.parse(bottomUrl))
                    .setMimeType("application/x-mpegURL")
                    .build()
            }

            // 双路模式：先只加载顶部，底部在首帧或 1500ms 后再 prepare
            bottomPrepared = false
            // Any fallback runnable left from an earlier load is removed before a new one is
            // posted, so only one 1500 ms timer is pending at a time.
            pendingBottomRunnable?.let { mainHandler.removeCallbacks(it) }
            pendingBottomRunnable = null

            pendingBottomSource = if (isDualMode) {
                HlsMediaSource.Factory(cacheDataSourceFactory!!).createMediaSource(mediaItem)
            } else {
                null
            }

            topPlayer?.setMediaSource(topSource)
            topPlayer?.prepare()

            if (isDualMode) {
                val loadBottomRunnable = Runnable { prepareBottomIfNeeded() }
                pendingBottomRunnable = loadBottomRunnable
                mainHandler.postDelayed(loadBottomRunnable, 1500L)
            }

            Log.d(TAG, if (isDualMode) "双播放器分步加载：仅顶部已 prepare，底部将在首帧或 1500ms 后加载" else "单播放器加载：仅播放一路资源")

            isPlaying = true
            startPlayback()

            Log.d(TAG, "loadMediaSources() 完成，顶部已 startPlayback，底部延迟加载")
        } catch (e: Exception) {
            Log.e(TAG, "加载媒体源失败", e)
            showError("加载媒体源失败: ${e.message}")
        }
    }

    /**
     * Hands the playlist and output paths to the merger together with a callback holding the
     * success flag and the latch, then blocks the calling thread until the latch is counted down,
     * so it must not run on the main thread. A file is returned only if the flag is set and the
     * mp4 exists and is non-empty; an interrupt or other exception gives null.
     */
    private fun mergeM3u8ToMp4(m3u8FilePath: String, mp4File: File): File? {
        return try {
            val latch = CountDownLatch(1)
            val success = Ref.BooleanRef()
            M3u8Merger.getInstance().mergeVideo(m3u8FilePath, mp4File.absolutePath, MergeCallback(success, latch))
            latch.await()
            if (success.element && mp4File.exists() && mp4File.length() > 0L) mp4File else null
        } catch (e: Exception) {
            Log.e(TAG, "mergeM3u8ToMp4 exception", e)
            null
        }
    }

    private fun onDownloadClicked() {
        saveAllMp4ToAlbum()
    }

    private fun onShareClicked() {
        showShareDialog()
    }

    /**
     * 下载 m3u8 中的切片到 targetDir，返回引用本地切片文件名的 m3u8 文本。
     */
    private fun parseAndDownloadSegments(
        baseUrl: String,
        m3u8Content: String,
        targetDir: File,
        onProgress: ((Int, Int) -> Unit)?
    ): String {
        // Tag lines are copied unchanged and each URI line is replaced by the local file name, so
        // the returned text refers only to files in targetDir. Trimming removes any stray carriage
        // return left by the split.
        Log.d(TAG, "parseAndDownloadSegments() baseUrl=$baseUrl targetDir=${targetDir.absolutePath}")
        val baseUri = URI(baseUrl)
        val lines = m3u8Content.split("\n", "\r\n")
        val builder = StringBuilder()
        // Counts every non-tag line, not only .ts lines, so the denominator matches the number of
        // times done is incremented below. Example: 3 URI lines report 1/3, 2/3, 3/3.
        val totalSegments = lines.asSequence()
            .map { it.trim() }
            .count { it.isNotEmpty() && !it.startsWith("#") }

        var index = 0
        var done = 0
        for (rawLine in lines) {
            val line = rawLine.trim()
            if (line.isEmpty()) continue
            if (line.startsWith("#")) {
                builder.append(line)
                builder.append("\n")
                continue
            }
            index++
            val segmentUrl = resolveSegmentUrl(baseUri, line)
            // Name order: the "ts" query parameter if non-empty, else the text after the last "/",
            // else "seg_<index>.ts". Examples: "x?ts=a.ts" gives "a.ts"; "v/1/p3.ts" gives
            // "p3.ts"; a bare "p3.ts" as the 5th URI gives "seg_5.ts". Unsafe characters then
            // become "_".
            val fileName = Uri.parse(line).getQueryParameter("ts").takeUnless { it.isNullOrEmpty() }
                ?: if (line.contains("/")) line.substringAfterLast("/") else "seg_$index.ts"
            val safeName = Regex("[^A-Za-z0-9._-]").replace(fileName, "_")
            val segmentFile = File(targetDir, safeName)
            // A non-empty file that already exists is reused without checking it. A download that
            // fails part way is deleted, so it is fetched again on the next run.
            if (segmentFile.exists() && segmentFile.length() > 0L) {
                Log.d(TAG, "切片已存在，跳过下载: $safeName, size=${segmentFile.length()}")
            } else {
                Log.d(TAG, "开始下载切片 #$index: $segmentUrl -> $safeName")
                try {
                    downloadBinary(segmentUrl, segmentFile)
                } catch (e: Exception) {
                    Log.e(TAG, "下载切片失败 index=$index, url=$segmentUrl", e)
                    segmentFile.delete()
                    throw e
                }
            }
            builder.append(safeName)
            builder.append("\n")
            done++
            onProgress?.invoke(done, totalSegments)
        }
        return builder.toString()
    }

    /**
     * Logs one frame of the current stack for tracing. It then pauses both players, clears
     * isPlaying and stops the ticker. It does nothing until both players exist.
     */
    private fun pausePlayback() {
        try {
            val caller = Throwable().stackTrace.getOrNull(2)?.toString() ?: "unknown"
            Log.d(TAG, "pausePlayback() 调用来源: $caller")
            val top = topPlayer
            if (top == null || bottomPlayer == null || isDestroyed) return

            top.playWhenReady = false
            bottomPlayer?.playWhenReady = false

            isPlaying = false
            playPauseButton.setImageResource(CommonsR.drawable.ic_play)

            stopProgressUpdate()
        } catch (e: Exception) {
            Log.e(TAG, "暂停播放失败: ${e.message}", e)
        }
    }

    /**
     * 底部分步加载：顶部首帧就绪（或超时）后再 prepare 底部，
     * 规避 MTK 双硬解时底部首帧不渲染。
     */
    private fun prepareBottomIfNeeded() {
        // The flag is set before the source check, so every later trigger (first frame, video
        // size, 1500 ms timer) returns at once. In single mode there is no pending source, and the
        // call only marks the bottom as prepared. No seek is done here; the first alignment comes
        // from the bottom READY listener or the ticker.
        if (bottomPrepared || isDestroyed) return
        bottomPrepared = true

        pendingBottomRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingBottomRunnable = null

        val bottomSource = pendingBottomSource
        if (bottomSource == null) {
            Log.d(TAG, "prepareBottomIfNeeded: 无待加载底部源，跳过")
            return
        }
        pendingBottomSource = null

        bottomPlayer?.setMediaSource(bottomSource)
        bottomPlayer?.prepare()

        if (isPlaying) {
            bottomPlayer?.playWhenReady = true
        }
        Log.d(TAG, "底部播放器延迟加载完成（分步加载，规避 MTK 双解码器首帧不渲染）")
    }

    /**
     * All bytes are collected before decoding once as UTF-8, so a multi-byte character split
     * across two 4096-byte reads still decodes correctly.
     */
    private fun readStreamAsText(input: InputStream): String {
        val bos = ByteArrayOutputStream()
        val buffer = ByteArray(4096)
        while (true) {
            val read = input.read(buffer)
            if (read == -1) break
            bos.write(buffer, 0, read)
        }
        return bos.toString(Charsets.UTF_8.name())
    }

    /**
     * Resets the first-frame and staged-bottom state so the new players go through staged loading
     * again, and calls initPlayers(false) without the decoder selector. isInitialized and
     * codecFallbackTriggered are left as they are, so this path runs only once.
     */
    private fun rebuildPlayersWithDefaultCodec() {
        try {
            Log.d(TAG, "rebuildPlayersWithDefaultCodec()")
            releasePlayers()
            topFirstFrameRendered = false
            bottomPrepared = false
            pendingBottomSource = null
            pendingBottomRunnable?.let { mainHandler.removeCallbacks(it) }
            pendingBottomRunnable = null
            initPlayers(false)
        } catch (e: Exception) {
            Log.e(TAG, "rebuildPlayersWithDefaultCodec() failed: ${e.message}", e)
        }
    }

    /**
     * Stop and release are in separate try blocks, so a failing stop does not skip release. The
     * fields are nulled afterwards; the SimpleCache and data source factories are kept for the
     * next initPlayers.
     */
    private fun releasePlayers() {
        try {
            topPlayer?.stop()
            bottomPlayer?.stop()
        } catch (e: Exception) {
            // 停止失败时继续释放
        }
        try {
            topPlayer?.release()
            bottomPlayer?.release()
        } catch (e: Exception) {
            // 释放失败时忽略
        }
        topPlayer = null
        bottomPlayer = null
        topTrackSelector = null
        bottomTrackSelector = null
    }

    private fun resolveSegmentUrl(baseUri: URI, segmentLine: String): String {
        return try {
            val segUri = URI(segmentLine)
            val resolved = (if (!segUri.isAbsolute) baseUri.resolve(segUri) else segUri).toString()
            Log.d(TAG, "resolveSegmentUrl() segmentLine=$segmentLine -> $resolved")
            resolved
        } catch (e: Exception) {
            Log.e(TAG, "resolveSegmentUrl() 解析失败 segmentLine=$segmentLine", e)
            segmentLine
        }
    }

    /**
     * 播放阶段检测到只有一路有画面时，重建播放器重试一次。
     */
    private fun retryMissingSideAtPlayback(isTopMissing: Boolean) {
        // Runs only in dual mode, when no retry is in progress and the per-session limit is not
        // reached. Both players are rebuilt whichever side is missing; isTopMissing only changes
        // the log and toast text. isRetrying clears once initPlayers returns, which is before the
        // new media has loaded.
        if (!isDualMode || isRetrying || isDestroyed) return
        if (retryCount >= MAX_REPLAY_ATTEMPTS_PER_SESSION) {
            Log.w(TAG, "播放阶段缺失一路，已达重试上限 isTopMissing=$isTopMissing")
            return
        }
        isRetrying = true
        retryCount += 1
        Log.w(TAG, "播放阶段检测到仅一路视频，重新加载: ${if (isTopMissing) "top" else "bottom"}")

        activityScope.launch(Dispatchers.Main) {
            setTopLoadingVisible(true)
            updateTopLoadingProgress(0)
            try {
                releasePlayers()
                topFirstFrameRendered = false
                bottomPrepared = false
                pendingBottomSource = null
                pendingBottomRunnable?.let { mainHandler.removeCallbacks(it) }
                pendingBottomRunnable = null
                isInitialized = false
                initPlayers()
                showToast(if (isTopMissing) "主摄视频已重新加载" else "副摄视频已重新加载")
            } catch (e: Exception) {
                Log.e(TAG, "播放阶段重试失败 isTopMissing=$isTopMissing", e)
                showError("重新加载视频失败: ${e.message}")
            }
            isRetrying = false
            setTopLoadingVisible(false)
        }
    }

    /**
     * Saves the top source, plus the bottom in dual mode. Each is converted on IO, inserted into
     * the MediaStore video collection under a timestamped name and copied across. A null mp4, a
     * null insert URI, a null output stream or any exception counts as one failure.
     */
    private fun saveAllMp4ToAlbum() {
        activityScope.launch(Dispatchers.Main) {
            loadingProgress.visibility = View.VISIBLE
            val result = withContext(Dispatchers.IO) {
                var successCount = 0
                var failCount = 0
                val sides = if (isDualMode) listOf(true, false) else listOf(true)
                for (useTop in sides) {
                    val mp4 = convertSourceToMp4(useTop)
                    val saved = mp4 != null && try {
                        val values = ContentValues().apply {
                            put(MediaStore.Video.Media.DISPLAY_NAME, "dual_${System.currentTimeMillis()}_${mp4.name}")
                            put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                        }
                        val uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
                        uri != null && contentResolver.openOutputStream(uri)?.use { output ->
                            mp4.inputStream().use { input -> input.copyTo(output) }
                            true
                        } == true
                    } catch (e: Exception) {
                        Log.e(TAG, "save mp4 to album failed", e)
                        false
                    }
                    if (saved) successCount++ else failCount++
                }
                Pair(successCount, failCount)
            }
            loadingProgress.visibility = View.GONE

            // All saved, some saved, or none saved. Since at least the top is always tried, the
            // last branch means every attempt failed.
            if (result.first > 0 && result.second == 0) {
                Toast.makeText(
                    this@ExoDualPlayerActivity,
                    getString(CommonsR.string.hc_exo_saved_to_album),
                    Toast.LENGTH_SHORT
                ).show()
                showToast("已保存到相册")
            } else if (result.first > 0) {
                Toast.makeText(
                    this@ExoDualPlayerActivity,
                    "部分保存成功(${result.first})，失败(${result.second})",
                    Toast.LENGTH_SHORT
                ).show()
                showToast("部分保存成功(${result.first})，失败(${result.second})")
            } else {
                showError("保存到相册失败")
            }
        }
    }

    /**
     * 清理 ExoPlayer 缓存
     */
    private fun clearExoCache(): Boolean {
        try {
            // Any exception from release() is ignored so the directory below is still deleted.
            simpleCache?.release()
            simpleCache = null
        } catch (e: Exception) {
        }
        // The folder is removed even if release failed. The result is whatever deleteRecursively
        // reports for the exo_cache tree.
        val dir = File(downloadBasePath, "exo_cache")
        return dir.deleteRecursively()
    }

    /**
     * 清理 HLS 分片缓存（top/bottom），返回值只取决于 bottom 的删除结果
     */
    private fun clearTopAndBottomCache(): Boolean {
        // Removing these folders deletes the stored m3u8_hash.txt files, so checkCacheNeedsClear
        // treats the next visit as a first play.
        val top = File(topCacheDirPath)
        val bottom = File(bottomCacheDirPath)
        top.deleteRecursively()
        return bottom.deleteRecursively()
    }

    /**
     * 保存顶部和底部 mp4 到相册
     */
    internal fun saveAllToAlbum(): Pair<Int, Int> {
        // Blocking, so call it off the main thread. The bottom side is added when the top player
        // has reached READY, not when isDualMode is set. Each mp4 is copied into the public
        // DCIM/Camera folder under a prefix and timestamp name. copyTo without overwrite throws if
        // the name already exists, which counts as a failure, as does a null or missing mp4.
        // Returns (saved, failed).
        var success = 0
        var failed = 0
        val sources = mutableListOf(true).apply {
            if (isInitialized) add(false)
        }
        for (useTop in sources) {
            val mp4 = convertSourceToMp4(useTop)
            if (mp4 == null || !mp4.exists()) {
                failed++
                continue
            }
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + File.separator + "Camera"
            val prefix = if (useTop) "top" else "bottom"
            val out = File(dir, "${prefix}_${System.currentTimeMillis()}.mp4")
            try {
                File(dir).mkdirs()
                mp4.copyTo(out, overwrite = false)
                DoorbellUtils.getInstance(this).refreshAlbum(out.absolutePath, false)
                success++
            } catch (e: Exception) {
                Log.e("ExoDualPlayer", "save album failed", e)
                failed++
            }
        }
        return success to failed
    }

    private fun setControlsVisible(visible: Boolean) {
        bottomControlsBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Must run after buildUrls, because isDualMode decides the total height and whether the bottom
     * view shows. The layout changes are posted so the container's layout params exist when they
     * are changed.
     */
    private fun applyPlayersAspectLayout() {
        // 按 16:9 以屏幕宽度得出单路高度，双路总高度再加间距
        val screenWidth = resources.displayMetrics.widthPixels
        // 16:9 from the screen width. Example: width 1080 gives 1080 × 1080 / 1920 = 607.5, so
        // 607; dual mode gives 607 × 2 + 10 = 1224.
        val singleHeight = (screenWidth * 1080.0f / 1920.0f).toInt()
        val totalHeight = if (isDualMode) singleHeight * 2 + SPACING_PX else singleHeight

        playersContainer.post {
            val containerParams = playersContainer.layoutParams
            containerParams.height = totalHeight
            playersContainer.layoutParams = containerParams

            topPlayerView.layoutParams?.let {
                it.height = singleHeight
                topPlayerView.layoutParams = it
            }

            bottomPlayerView.layoutParams?.let {
                it.height = if (isDualMode) singleHeight else 0
                bottomPlayerView.layoutParams = it
            }

            bottomPlayerView.visibility = if (isDualMode) View.VISIBLE else View.GONE

            Log.d(TAG, "applyPlayersAspectLayout(): mode=${if (isDualMode) "dual" else "single"} w=$screenWidth singleH=$singleHeight totalH=$totalHeight")
        }
    }

    /**
     * Dragging sets isSeeking and pauses. Progress moves only preview the time label. Releasing
     * seeks both players and always resumes, whatever the state before the drag. Example: progress
     * 250 of a 120,000 ms video gives 30,000 ms, "00:30". isSeeking also stops the top's
     * onIsPlayingChanged from driving the bottom while the drag lasts.
     */
    private fun setupListeners() {
        Log.d(TAG, "setupListeners()")

        sharedSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (fromUser && !isSeeking) {
                    val duration = topPlayer?.duration ?: 0L
                    if (duration > 0L) {
                        val position = progress * duration / 1000
                        currentTimeText.text = formatTime(position)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                Log.d(TAG, "SeekBar onStartTrackingTouch")
                isSeeking = true
                pausePlayback()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                Log.d(TAG, "SeekBar onStopTrackingTouch progress=${seekBar?.progress}")
                val duration = topPlayer?.duration ?: 0L
                if (duration > 0L && seekBar != null) {
                    val position = seekBar.progress * duration / 1000
                    syncSeekTo(position)
                }
                isSeeking = false
                startPlayback()
            }
        })

        playPauseButton.setOnClickListener {
            Log.d(TAG, "playPauseButton clicked, isPlaying=$isPlaying")
            if (isPlaying) pausePlayback() else startPlayback()
        }

        audioButton.setOnClickListener {
            Log.d(TAG, "audioButton clicked")
            toggleAudio()
        }
    }

    /**
     * Returns true in every case, so onCreate always goes straight to initApp.
     */
    private fun hasRequiredPermissions(): Boolean {
        return true
    }

    /**
     * 比较远程 m3u8 与本地保存的哈希，判断是否需要清除缓存，并保存本次哈希。
     */
    private suspend fun checkCacheNeedsClear(topM3u8Url: String, bottomM3u8Url: String?): Boolean {
        // Blocking calls run inside this suspend function; the caller wraps it in Dispatchers.IO.
        // If the top hash file exists, clear when the hash differs; if it is absent, clear only
        // when exo_cache already has files. The bottom is compared only when the top did not
        // already ask for a clear, and a missing bottom hash file never forces one. The new hashes
        // are saved at the end. Example: a first visit with leftover cache gives true, and a
        // repeat visit with the same playlists gives false.
        val topPlaylist = downloadText(topM3u8Url)
        if (topPlaylist.isBlank()) {
            Log.w(TAG, "checkCacheNeedsClear: 远程 m3u8 下载失败，使用本地缓存")
            return false
        }

        val remoteTopHash = computeM3u8Hash(topPlaylist)
        val remoteTopTsCount = countRemoteTsSegments(topPlaylist)
        var needClear: Boolean

        // The hash folders depend on buildCacheKey, so each device and resource combination keeps
        // its own hashes while all share one exo_cache.
        val topHashFile = File(topCacheDirPath, "m3u8_hash.txt")
        if (topHashFile.exists()) {
            val storedTopHash = topHashFile.readText().trim()
            Log.d(TAG, "checkCacheNeedsClear: 顶部远程哈希=$remoteTopHash, 本地哈希=$storedTopHash, 远程切片数=$remoteTopTsCount")
            if (remoteTopHash == storedTopHash) {
                Log.d(TAG, "checkCacheNeedsClear: 顶部 m3u8 内容未变化，使用缓存")
                needClear = false
            } else {
                Log.w(TAG, "checkCacheNeedsClear: 顶部 m3u8 内容已更新，需要清除缓存")
                needClear = true
            }
        } else {
            Log.d(TAG, "checkCacheNeedsClear: 顶部本地哈希文件不存在，首次播放，远程切片数=$remoteTopTsCount")
            val exoCacheDir = File(downloadBasePath, "exo_cache")
            needClear = if (exoCacheDir.exists() && exoCacheDir.listFiles()?.isNotEmpty() == true) {
                Log.w(TAG, "checkCacheNeedsClear: 首次播放但 exo_cache 有旧数据，清除缓存")
                true
            } else {
                false
            }
        }

        // 顶部未变化时再检查底部
        if (!needClear && !bottomM3u8Url.isNullOrBlank()) {
            val bottomPlaylist = downloadText(bottomM3u8Url)
            if (bottomPlaylist.isNotBlank()) {
                val remoteBottomHash = computeM3u8Hash(bottomPlaylist)
                val remoteBottomTsCount = countRemoteTsSegments(bottomPlaylist)
                val bottomHashFile = File(bottomCacheDirPath, "m3u8_hash.txt")
                if (bottomHashFile.exists()) {
                    val storedBottomHash = bottomHashFile.readText().trim()
                    Log.d(TAG, "checkCacheNeedsClear: 底部远程哈希=$remoteBottomHash, 本地哈希=$storedBottomHash, 远程切片数=$remoteBottomTsCount")
                    if (remoteBottomHash != storedBottomHash) {
                        Log.w(TAG, "checkCacheNeedsClear: 底部 m3u8 内容已更新，需要清除缓存")
                        needClear = true
                    } else {
                        Log.d(TAG, "checkCacheNeedsClear: 底部 m3u8 内容未变化，使用缓存")
                    }
                } else {
                    Log.d(TAG, "checkCacheNeedsClear: 底部本地哈希文件不存在，首次播放，远程切片数=$remoteBottomTsCount")
                }
            }
        }

        // 保存本次哈希到本地
        withContext(Dispatchers.IO) {
            File(topCacheDirPath).mkdirs()
            topHashFile.writeText(remoteTopHash)
            Log.d(TAG, "checkCacheNeedsClear: 顶部哈希已保存，验证=${topHashFile.readText().trim()}, 路径=${topHashFile.absolutePath}")
            // The bottom playlist is downloaded again here to hash it, so a bottom playlist that
            // changed between the two downloads is stored with the newer hash.
            if (!bottomM3u8Url.isNullOrBlank()) {
                File(bottomCacheDirPath).mkdirs()
                val bottomPlaylist = downloadText(bottomM3u8Url)
                if (bottomPlaylist.isNotBlank()) {
                    File(bottomCacheDirPath, "m3u8_hash.txt").writeText(computeM3u8Hash(bottomPlaylist))
                }
            }
        }

        Log.d(TAG, "checkCacheNeedsClear: 最终结果 needClear=$needClear")
        return needClear
    }

    /**
     * Only opens the dialog activity with an operation type and the device id. The share itself
     * starts in onRefreshEvent when a matching EventMessage arrives.
     */
    private fun showShareDialog() {
        val intent = Intent(this, LowBatteryDialogActivity::class.java)
        intent.setPackage(packageName)
        intent.putExtra("operationType", 38)
        intent.putExtra("bid", devId)
        startActivity(intent)
    }

    private fun checkMissingSideAtPlayback() {
        // Acts only when both players are READY and the bottom has a source. A retry starts only
        // when exactly one side has a nonzero video size; both empty or both present leaves things
        // as they are.
        if (!isDualMode || isRetrying || isDestroyed) return

        val topSize = topPlayer?.videoSize
        val bottomSize = bottomPlayer?.videoSize

        val topHasVideo = (topSize?.width ?: 0) > 0 && (topSize?.height ?: 0) > 0
        val bottomHasVideo = (bottomSize?.width ?: 0) > 0 && (bottomSize?.height ?: 0) > 0

        val topReady = topPlayer?.playbackState == Player.STATE_READY
        val bottomReady = bottomPrepared && bottomPlayer?.playbackState == Player.STATE_READY

        if (topReady && bottomReady) {
            if (topHasVideo && !bottomHasVideo) {
                retryMissingSideAtPlayback(false)
            } else if (!topHasVideo && bottomHasVideo) {
                retryMissingSideAtPlayback(true)
            }
        }
    }

    private fun shareMp4BySource(useTop: Boolean) {
        // Conversion runs on IO. The file is shared through a FileProvider URI with the
        // "<package>.fileprovider" authority and a read grant, inside a chooser titled with the
        // app name.
        activityScope.launch(Dispatchers.Main) {
            loadingProgress.visibility = View.VISIBLE
            val file = withContext(Dispatchers.IO) { convertSourceToMp4(useTop) }
            loadingProgress.visibility = View.GONE

            if (file != null && file.exists()) {
                try {
                    val uri = FileProvider.getUriForFile(
                        this@ExoDualPlayerActivity,
                        "$packageName.fileprovider",
                        file
                    )
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "video/*"
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    startActivity(Intent.createChooser(shareIntent, getString(CommonsR.string.app_name)))
                } catch (e: Exception) {
                    Log.e(TAG, "share mp4 failed", e)
                    showError("分享失败: ${e.message}")
                }
                return@launch
            }
            showError("视频转换失败，无法分享")
        }
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex characters. It serves only to detect that a
     * playlist's text has changed.
     */
    private fun computeM3u8Hash(content: String): String {
        val hash = MessageDigest.getInstance("MD5").digest(content.toByteArray(Charsets.UTF_8))
        return hash.joinToString("") { "%02x".format(it) }
    }

    /**
     * Each tap restarts the 3000 ms hide timer, so the bar stays while the user keeps tapping.
     */
    private fun showControlsTemporarily() {
        setControlsVisible(true)
        mainHandler.removeCallbacks(hideControlsRunnable)
        mainHandler.postDelayed(hideControlsRunnable, 3000L)
    }

    private fun showDeleteConfirmDialog() {
        AlertDialog.Builder(this)
            .setTitle("删除")
            .setMessage("确认删除该报警消息吗？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> deleteAlarmMessage() }
            .show()
    }

    /**
     * Runs on the UI thread, so IO code can call it. It also hides the loading spinner, ending any
     * loading state still showing.
     */
    private fun showError(message: String) {
        Log.e(TAG, "showError(): $message")
        runOnUiThread {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
            loadingProgress.visibility = View.GONE
        }
    }

    /**
     * 下载指定一路的 m3u8 切片并合成为 mp4，失败返回 null。
     */
    private fun convertSourceToMp4(useTop: Boolean): File? {
        // Blocking; callers run it on IO. Each side converts inside share_cache/<cache
        // key>/<side>. It downloads the playlist and its segments, writes a local share.m3u8, and
        // runs the conversion on DoorBellService.client with the device type and segment count.
        // Success needs a non-negative result and a non-empty mp4; otherwise the local playlist is
        // merged instead. Any exception gives null.
        val url = if (useTop) topUrl else bottomUrl
        if (url.isNullOrBlank()) return null

        val shareCacheDir = File(downloadBasePath, "share_cache/" + buildCacheKey() + "/" + (if (useTop) "top" else "bottom"))
        if (!shareCacheDir.exists()) shareCacheDir.mkdirs()
        val m3u8File = File(shareCacheDir, "share.m3u8")
        val outputMp4File = File(shareCacheDir, (if (useTop) "top" else "bottom") + "_share.mp4")

        // Any existing non-empty mp4 is returned without looking at the current playlist. The
        // cache folder is per side and per device, type and fid.
        if (outputMp4File.exists() && outputMp4File.length() > 0L) {
            return outputMp4File
        }

        return try {
            m3u8File.writeText(parseAndDownloadSegments(url, downloadText(url), shareCacheDir, null))
            val segmentCount = countSegmentsInLocalM3u8(m3u8File.absolutePath)
            if (DoorBellService.client.brivaroTs2Mp4(
                    shareCacheDir.absolutePath, outputMp4File.absolutePath, queryDeviceType(), segmentCount
                ) >= 0 && outputMp4File.exists() && outputMp4File.length() > 0L
            ) {
                outputMp4File
            } else {
                // 转换失败时改用本地 m3u8 合并
                mergeM3u8ToMp4(m3u8File.absolutePath, outputMp4File)
            }
        } catch (e: Exception) {
            Log.e(TAG, "convertSourceToMp4 failed", e)
            null
        }
    }

    private fun showToast(message: String) {
        runOnUiThread {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Unlike countSegmentsInLocalM3u8, it needs no preceding #EXTINF and ignores case. Example:
     * "A.TS" counts here but not there. The result appears only in logs.
     */
    private fun countRemoteTsSegments(m3u8Content: String): Int {
        var count = 0
        for (line in m3u8Content.lines()) {
            val trimmed = line.trim()
            if (trimmed.isNotEmpty() && !trimmed.startsWith("#") && trimmed.endsWith(".ts", true)) {
                count++
            }
        }
        return count
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout must be set before initViews looks up views. EventBus registration comes
        // before initApp so share events can be received as soon as setup starts.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exo_dual_player)
        EventBus.getDefault().register(this)
        initViews()
        if (hasRequiredPermissions()) {
            initApp()
        }
    }

    /**
     * isDestroyed is set before anything else, so delayed posts and late player callbacks return
     * early. The ticker, hide timer and bottom fallback are removed, coroutines are cancelled, and
     * then the players and the SimpleCache are released in one try block.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG, "onDestroy()")
        isDestroyed = true
        EventBus.getDefault().unregister(this)
        mainHandler.removeCallbacks(updateRunnable)
        mainHandler.removeCallbacks(hideControlsRunnable)
        pendingBottomRunnable?.let { mainHandler.removeCallbacks(it) }
        pendingBottomRunnable = null
        pendingBottomSource = null
        activityScope.cancel()
        try {
            topPlayer?.stop()
            bottomPlayer?.stop()
            topPlayer?.release()
            bottomPlayer?.release()
            topTrackSelector = null
            bottomTrackSelector = null
            topPlayer = null
            bottomPlayer = null
            dataSourceFactory = null
            cacheDataSourceFactory = null
            simpleCache?.release()
            simpleCache = null
            Log.d(TAG, "播放器资源已释放")
        } catch (e: Exception) {
            Log.e(TAG, "释放播放器失败: ${e.message}", e)
        }
    }

    override fun onPause() {
        // Pauses only after the top has reached READY at least once; before that there is no
        // playback to pause.
        super.onPause()
        Log.d(TAG, "onPause() isInitialized=$isInitialized isDestroyed=$isDestroyed")
        if (isInitialized && !isDestroyed) {
            pausePlayback()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: EventMessage) {
        if (event.getType() == 20058) {
            if (event.getCount() == 0) {
                shareMp4BySource(true)
            } else {
                shareMp4BySource(!isDualMode)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        Log.d(TAG, "onRequestPermissionsResult: requestCode=$requestCode")
        // Any granted entry (0 is PERMISSION_GRANTED) is enough to start initApp. Otherwise a
        // non-cancelable dialog closes the activity when confirmed.
        if (requestCode == 100) {
            val granted = grantResults.any { it == 0 }
            Log.d(TAG, "storage permission granted=$granted")
            if (granted) {
                initApp()
                return
            }
            AlertDialog.Builder(this)
                .setTitle("权限被拒绝")
                .setMessage("需要存储权限来缓存m3u8视频文件。\n请在设置中开启权限后重新启动应用。")
                .setPositiveButton("确定") { _, _ -> finish() }
                .setCancelable(false)
                .show()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "onResume() isInitialized=$isInitialized isPlaying=$isPlaying isDestroyed=$isDestroyed")
        // Three cases: not yet initialised and idle, so setup starts again; setup in progress, so
        // it is skipped; initialised and meant to be playing, so playback resumes. The second
        // check restarts the ticker, which startPlayback has already done on that path.
        if (!isInitialized && !isInitializing) {
            Log.d(TAG, "onResume(): re-init app")
            initApp()
        } else if (isInitializing) {
            Log.d(TAG, "onResume(): 已在初始化中，跳过")
        } else if (isPlaying && !isDestroyed) {
            startPlayback()
        }
        if (isInitialized && isPlaying && !isDestroyed) {
            startProgressUpdate()
        }
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop()")
        // Stops only the ticker; the players keep their state until onPause pauses them or
        // onResume resumes them.
        stopProgressUpdate()
    }

    /**
     * A nested class holds no reference to the activity. It only logs which decoder each player
     * initialised, using the companion TAG.
     */
    private class SharedAnalyticsListener : AnalyticsListener {
        override fun onVideoDecoderInitialized(
            eventTime: AnalyticsListener.EventTime,
            decoderName: String,
            initializedTimestampMs: Long,
            initializationDurationMs: Long
        ) {
            Log.d(TAG, "视频解码器已初始化: $decoderName")
        }
    }

    /**
     * Logging only; the bottom's first frame does not drive any state, unlike the top's.
     */
    private class BottomAnalyticsListener : AnalyticsListener {
        override fun onRenderedFirstFrame(
            eventTime: AnalyticsListener.EventTime,
            output: Any,
            renderTimeMs: Long
        ) {
            Log.d(TAG, "底部首帧已渲染 output=$output renderTimeMs=$renderTimeMs")
        }
    }

    /**
     * Uses the main dispatcher and a SupervisorJob, so one failing child does not cancel its
     * siblings. cancel() stops every child; after that the job stays cancelled, so later launches
     * are cancelled at once.
     */
    class ActivityCoroutineScope(activity: AppCompatActivity) : CoroutineScope {
        private val activity: AppCompatActivity = activity
        private val job: CompletableJob = SupervisorJob()
        override val coroutineContext: CoroutineContext = Dispatchers.Main + job

        fun cancel() {
            job.cancel()
        }
    }
}
