/*
 * Shows two related images (top and bottom) for one device message, built from file ids passed in
 * the launching intent, and lets the user zoom, save both to the camera folder, share one, or
 * delete both. initView reads the extras, builds both download URLs, loads them with Glide and,
 * for download type 3, prefetches them into the app cache so that saving and sharing can copy
 * local files instead of downloading again. Saving fills a queue of AlbumSaveTask entries that run
 * one at a time on a single-thread executor; each task ends by calling processNextAlbumTask,
 * either directly or from a DownloadManager callback, and the loading state is hidden once the
 * queue is empty. Share results come back as an EventBus event, and delete results come back
 * through MainHandler on the main looper.
 */
package com.brivaro.doorbell.ui.activity.twoimgage

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import app.util.DownloadManager

import app.db3.BuddyInfoService
import app.db3.PaidInfoManager
import app.doorbell.util.DoorbellUtils
import app.doorbell.util.FileHelper
import app.event.EventMessage
import app.log.ToastLog
import app.request2.DeleteMessageRequest
import app.url.ApiUrls
import app.url.PermissionConstants
import app.util.AppHolder
import app.util.EmptyChecker
import app.util.PermissionHelper
import app.util.ServerConfig
import app.util.StringUtils2
import app.util.WindowUtils

import app.util.ScreenUtils

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.brivaro.doorbell.R
import com.brivaro.doorbell.database.bean.TabBuddyInfo
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.imgpreview.ImagePreviewDialogFragment

import java.io.File
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TwoPartImagesActivity : BaseActivity(), DownloadManager.DownloadListener {

    /**
     * Views are assigned in bindViews; as lateinit fields they must not be read before onCreate
     * has called it.
     */
    private lateinit var topImage: ImageView
    private lateinit var bottomImage: ImageView
    private lateinit var iv_back: ImageView
    private lateinit var btnDownload: TextView
    private lateinit var btnDelete: TextView
    private lateinit var progress: ProgressBar
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var iv_share: ImageView
    private lateinit var rl_cloud_paid: RelativeLayout
    private lateinit var tv_cloud_paid: TextView

    /**
     * The bid, service context and both fids come from intent extras in initView and are null when
     * an extra is absent.
     */
    private var deviceBid: String? = null
    private var serviceContext: String? = null
    private var fidTop: String? = null
    private var fidBottom: String? = null
    /**
     * Built in buildDisplayUrls. A null or blank value hides that image and disables zoom, save
     * and share for it.
     */
    private var topDisplayUrl: String? = null
    private var bottomDisplayUrl: String? = null
    /**
     * 0 for the top image and 1 for the bottom one, set by the image click handlers.
     */
    private var selectedIndex: Int = 0

    /**
     * Set by handleAlbumTask for the download in flight. onDownloadSuccess reads localPath as the
     * album destination, which works because the executor runs only one task at a time.
     */
    private var downloadUrl: String? = null
    private var localPath: String? = null
    /**
     * These hold the cache files written by prefetch, not album files, and serve as copy sources
     * for saving and sharing. They are written from prefetch worker threads and read on the
     * executor and EventBus threads.
     */
    private var topAlbumPath: String? = null
    private var bottomAlbumPath: String? = null
    /**
     * Created once in setupPopupWindow and dismissed by handler message 4.
     */
    private var popupWindow: PopupWindow? = null
    private var shareCompleted = false

    private val logTag = "TwoPartImagesActivity"
    /**
     * This is 2 when the extra is missing. Only the value 3 turns on prefetching and copying from
     * the cache.
     */
    private var downloadUrlType: Int = 2
    /**
     * A single thread keeps album tasks strictly sequential. onDestroy shuts it down.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * A FIFO queue holding at most two tasks, index 0 then 1. It is refilled from scratch by
     * rebuildAlbumTasks.
     */
    private val albumTasks = ArrayDeque<AlbumSaveTask>()
    /**
     * The handler keeps only a weak reference to the activity, so messages still queued do not
     * keep a finished activity alive.
     */
    private val handler = MainHandler(this)

    private var emptyText: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.brivaro.doorbell.R.layout.activity_two_part_images)
        // Registration comes before initView, so share results from the operation panel are
        // received for the whole life of the activity. onDestroy unregisters.
        EventBus.getDefault().register(this)
        bindViews()
        initView()
        // This needs the inflater and so runs after setContentView. It only builds the popup and
        // does not show it.
        setupPopupWindow()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Dropping every pending message stops delayed share toasts and late delete results from
        // running after destroy. Clearing the queue and calling shutdownNow stop any further album
        // tasks.
        handler.removeCallbacksAndMessages(null)
        albumTasks.clear()
        executor.shutdownNow()
        super.onDestroy()
    }

    fun initView() {
        downloadUrlType = intent.getIntExtra(
            "extra_download_url_type",
            2
        )
        deviceBid = intent.getStringExtra("extra_bid")
        serviceContext = intent.getStringExtra("extra_service_context")
        fidTop = intent.getStringExtra("extra_fid_top")
        fidBottom = intent.getStringExtra("extra_fid_bottom")

        ToastLog.logDebug(
            logTag,
            "extras downloadUrlType=",
            downloadUrlType,
            " bid=",
            deviceBid,
            " context=",
            serviceContext,
            " fidTop=",
            fidTop,
            " fidBottom=",
            fidBottom
        )

        // The order matters. loadImages and prefetchImages both read the URLs this call builds,
        // and prefetch also needs the fids read above.
        buildDisplayUrls()
        loadImages()
        prefetchImages()

        topImage.setOnClickListener { onTopImageClick(it) }
        bottomImage.setOnClickListener { onBottomImageClick(it) }
        btnDownload.setOnClickListener { onDownloadClick(it) }
        btnDelete.setOnClickListener { onDeleteClick(it) }
        iv_back.setOnClickListener { onBackClick(it) }
        iv_share.setOnClickListener { onShareClick(it) }
        refreshCloudPaidBanner()
    }

    private fun bindViews() {
        topImage = findViewById(com.brivaro.doorbell.R.id.topImage)
        bottomImage = findViewById(com.brivaro.doorbell.R.id.bottomImage)
        btnDownload = findViewById(com.brivaro.doorbell.R.id.btnDownload)
        btnDelete = findViewById(com.brivaro.doorbell.R.id.btnDelete)
        progress = findViewById(com.brivaro.doorbell.R.id.progress)
        iv_back = findViewById(com.brivaro.doorbell.R.id.iv_back)
        iv_share = findViewById(com.brivaro.doorbell.R.id.iv_share)
        rl_cloud_paid = findViewById(com.brivaro.doorbell.R.id.rl_cloud_paid)
        tv_cloud_paid = findViewById(com.brivaro.doorbell.R.id.tv_cloud_paid)
        rootLayout = findViewById(com.brivaro.doorbell.R.id.root)
    }

    /**
     * Result of the share panel opened by openOperationDialog. Type 20058 with count 0 shares the
     * top image and count 1 the bottom one; any other count is ignored. This is delivered on a
     * background thread, so the blocking download in getShareImagePath runs there, and the share
     * sheet is opened on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onRefreshEvent(event: EventMessage) {
        if (event.type == 20058) {
            when (event.count) {
                // When getShareImagePath returns null (blank URL or failed download),
                // shareFileBySystem shows the share-failed toast instead of opening a chooser.
                0 -> getShareImagePath(
                    topDisplayUrl,
                    topAlbumPath
                ).let { path -> runOnUiThread { shareFileBySystem(path) } }
                1 -> getShareImagePath(
                    bottomDisplayUrl,
                    bottomAlbumPath
                ).let { path -> runOnUiThread { shareFileBySystem(path) } }
                else -> {}
            }
        }
    }

    /**
     * Each callback posts message 5 with a string resource id after 2000 ms. onComplete posts
     * nothing once shareCompleted is true.
     */
    private var shareListener = object : PlatformActionListener {
        override fun onCancel(platform: Platform?, action: Int) {
            val msg: Message = Message()
            msg.what = 5
            msg.obj = R.string.ssdk_oks_share_canceled
            handler.sendMessageDelayed(msg, 2000)
        }

        override fun onComplete(
            platform: Platform?,
            action: Int,
            data: HashMap<String, Any>?
        ) {
            if (shareCompleted) {
                return
            }
            val msg: Message = Message()
            msg.what = 5
            msg.obj = R.string.ssdk_oks_share_completed
            handler.sendMessageDelayed(msg, 2000)
        }

        override fun onError(platform: Platform?, action: Int, t: Throwable?) {
            val msg: Message = Message()
            msg.what = 5
            msg.obj = R.string.ssdk_oks_share_failed
            handler.sendMessageDelayed(msg, 2000)
        }
    }

    /**
     * Records which image was chosen. The preview opens only when that image has a usable URL.
     */
    private fun onTopImageClick(v: View) {
        selectedIndex = 0
        val url = topDisplayUrl
        if (!url.isNullOrBlank()) openZoom(url)
    }

    private fun onBottomImageClick(v: View) {
        selectedIndex = 1
        val url = bottomDisplayUrl
        if (!url.isNullOrBlank()) openZoom(url)
    }

    private fun onDownloadClick(v: View) {
        // Saving waits for the storage permission request, and its callback builds and starts the
        // album task queue.
        requestStoragePermission()
    }

    private fun requestStoragePermission() {
        // 9001 is the request code handed to PermissionHelper along with the storage permission
        // list.
        PermissionHelper.getInstance()
            .setContext(this)
            .setCallback { granted -> onPermissionResult(granted) }
            .requestPermission(
                9001,
                *PermissionConstants.storagePermissions
            )
    }

    private fun onPermissionResult(granted: Boolean) {
        rebuildAlbumTasks()
    }

    private fun onDeleteClick(v: View) {
        deleteBothImages()
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onShareClick(v: View) {
        openOperationDialog()
    }

    /**
     * 打开 LowBatteryDialogActivity 分享操作面板（operationType 38）。
     */
    private fun openOperationDialog() {
        val intent = Intent(this, LowBatteryDialogActivity::class.java)
        // Setting the package keeps the explicit intent inside this app. The panel's choice
        // returns through onRefreshEvent as type 20058.
        intent.setPackage(packageName)
        intent.putExtra(
            "operationType",
            38
        )
        intent.putExtra("bid", deviceBid)
        startActivity(intent)
    }

    /** 通过系统分享面板分享本地图片 */
    private fun shareFileBySystem(localPath: String?) {
        // A blank path or a missing file both end with the share-failed toast and no chooser.
        if (localPath.isNullOrBlank()) {
            ToastLog.toastShortRes(this, R.string.ssdk_oks_share_failed)
            return
        }
        try {
            val file = File(localPath)
            if (!file.exists()) {
                ToastLog.toastShortRes(this, R.string.ssdk_oks_share_failed)
                return
            }
            // getUriForFile throws when the authority or the file location is not configured for
            // the provider. The catch below turns that into the same failed toast.
            val uri = FileProvider.getUriForFile(
                this,
                "$packageName.fileprovider",
                file
            )
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, uri)
                // Without the read grant, the receiving app could not open the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(intent, getString(R.string.app_name)))
        } catch (e: Exception) {
            ToastLog.logError(logTag, "shareImageBySystem failed: ", e.toString())
            ToastLog.toastShortRes(this, R.string.ssdk_oks_share_failed)
        }
    }

    private fun loadImages() {
        // The requested size is the screen width by three quarters of it. For a 1080 px wide
        // screen, reqHeight is rounded up from 810.
        val screenWidth = getResources().getDisplayMetrics().widthPixels
        val reqWidth = ScreenUtils.roundUp(screenWidth, 1)
        val reqHeight = ScreenUtils.roundUp(
            reqWidth * 3 / 4,
            1
        )
        loadImage(reqWidth, reqHeight, topImage, topDisplayUrl)
        loadImage(reqWidth, reqHeight, bottomImage, bottomDisplayUrl)
    }

    private fun loadImage(reqWidth: Int, reqHeight: Int, imageView: ImageView, url: String?) {
        // INVISIBLE rather than GONE, so the empty slot keeps its place in the layout.
        if (url.isNullOrBlank()) {
            imageView.setVisibility(View.INVISIBLE)
            ToastLog.logDebug(logTag, "glide skip (url blank) for viewId=", imageView.id)
            return
        }
        imageView.setVisibility(View.VISIBLE)
        imageView.setAdjustViewBounds(true)
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER)

        // override together with AT_MOST decodes a bitmap no larger than reqWidth x reqHeight.
        // This bounds memory for two full-width images.
        Glide.with(imageView)
            .asBitmap()
            .load(url)
            .apply(
                RequestOptions()
                    .override(reqWidth, reqHeight)
                    .downsample(DownsampleStrategy.AT_MOST)
            )
            .listener(
                object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        ToastLog.logError(
                            logTag,
                            "glide failed url=",
                            url,
                            " model=",
                            model,
                            " first=",
                            isFirstResource
                        )
                        e?.let {
                            it.rootCauses.forEach { cause ->
                                ToastLog.logError(logTag, "glide rootCause: ", cause.toString())
                            }
                        }
                        // Returning false lets Glide go on to notify the target. The listener only
                        // logs and never consumes the result.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any?,
                        target: Target<Bitmap>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        ToastLog.logDebug(
                            logTag,
                            "glide ready url=",
                            url,
                            " source=",
                            dataSource,
                            " size=",
                            resource.getWidth(),
                            "x",
                            resource.getHeight(),
                            " first=",
                            isFirstResource
                        )
                        // false here passes the bitmap on to the CustomTarget below.
                        return false
                    }
                }
            )
            .into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap>(reqWidth, reqHeight) {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // When the helper returns null, the decoded bitmap is shown unchanged.
                    val limited = FileHelper.limitTo4Megapixels(resource)
                    imageView.setImageBitmap(limited ?: resource)
                }

                // Glide calls this when the bitmap may be recycled. Replacing it with the given
                // placeholder, usually null, drops the view's reference to it.
                override fun onLoadCleared(drawable: Drawable?) {
                    imageView.setImageDrawable(drawable)
                }
            })
    }

    private fun onCloudPaidClick(v: View) {
        val info = getBuddyInfo()
        // Role 0 is sent when no buddy record exists for this bid and user.
        val role = if (!EmptyChecker.isEmpty(info)) info!!.role else 0
        // An action-based intent limited to this app's package. Type 3 matches the paid type
        // checked in isCloudServiceOpen.
        val intent = Intent("com.brivaro.doorbell.CloudV2BuyActivity")
        intent.setPackage(packageName)
        intent.putExtra("device_bid", deviceBid)
        intent.putExtra("dev_role", role)
        intent.putExtra("current_type_paid", 3)
        startActivity(intent)
    }

    private fun refreshCloudPaidBanner() {
        // The banner starts hidden and is shown only when the cloud service is not open. Its text
        // is replaced only when a buddy record is found; otherwise the layout's own text stays.
        rl_cloud_paid.setVisibility(View.GONE)
        if (!isCloudServiceOpen()) {
            rl_cloud_paid.setVisibility(View.VISIBLE)
            val tabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(deviceBid, getUserName())
            if (!EmptyChecker.isEmpty(tabBuddyInfo)) {
                tv_cloud_paid.text = StringUtils2.format(
                    getString(R.string.paid_banner_cloud),
                    tabBuddyInfo!!.default_rollover_day.toString()
                )
            }
        }
        // The click listener is attached even when the banner stays hidden.
        rl_cloud_paid.setOnClickListener { onCloudPaidClick(it) }
    }

    /**
     * Runs on the executor thread. Every path ends by advancing the queue, either directly or from
     * a download callback, so the loading state is eventually cleared.
     */
    private fun handleAlbumTask(task: AlbumSaveTask) {
        val albumFile = File(task.albumPath)
        // An album file that already exists is never overwritten. The user gets a hint and the
        // next task starts.
        if (albumFile.exists()) {
            runOnUiThread { showFileExistHint() }
            processNextAlbumTask()
            return
        }
        // For type 3, the prefetched cache file is copied or scaled into the album first, which
        // avoids a second download.
        if (downloadUrlType == 3) {
            val cachePath = task.localPath
            if (!cachePath.isNullOrBlank()) {
                val cacheFile = File(cachePath)
                if (cacheFile.exists() && cacheFile.isFile()) {
                    var copied = false
                    try {
                        // Counts as success only if the helper returns true and the target exists
                        // and is non-empty. A zero-length result falls back to downloading.
                        copied = FileHelper.copyOrScaleImage(cacheFile, albumFile) &&
                            albumFile.exists() && albumFile.length() > 0
                    } catch (e: Exception) {
                        ToastLog.logError(
                            logTag,
                            "album copy failed index=",
                            task.index,
                            " err=",
                            e.toString()
                        )
                    }
                    // saveToAlbum shows the saved hint and starts the next task.
                    if (copied) {
                        saveToAlbum(task.albumPath)
                        return
                    }
                    ToastLog.logError(
                        logTag,
                        "album copy upscale failed, fallback download index=",
                        task.index
                    )
                }
            }
        }
        // These fields are read back in onDownloadSuccess, since DownloadManager calls back into
        // this activity and not into the task.
        downloadUrl = task.url
        localPath = task.albumPath
        // DownloadManager takes the directory, ending in a separator, and the file name as
        // separate arguments.
        val parentDir = albumFile.parentFile?.absolutePath + File.separator
        val fileName = albumFile.name
        ToastLog.logDebug(
            logTag,
            "download start index=",
            task.index,
            " url=",
            task.url,
            " -> ",
            task.albumPath
        )
        // The activity itself is the listener, so its onDownload callbacks carry the queue
        // forward.
        DownloadManager.getInstance().download(task.url, parentDir, fileName, this)
    }

    private fun showAlbumSavedHint(albumPath: String) {
        ToastLog.toastShortRes(this, R.string.save_file_album_hint)
        // The saved path is handed to refreshAlbum after the toast.
        DoorbellUtils.getInstance(this).refreshAlbum(albumPath, false)
        ToastLog.logDebug(logTag, "album saved: ", albumPath)
    }

    private fun setupPopupWindow() {
        // The popup is built only once. The background drawable together with outside touchability
        // lets a tap outside dismiss it.
        if (popupWindow == null) {
            popupWindow = PopupWindow(
                getLayoutInflater().inflate(com.brivaro.doorbell.R.layout.custom_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
            popupWindow?.isFocusable = true
            popupWindow?.isOutsideTouchable = true
            popupWindow?.setBackgroundDrawable(BitmapDrawable())
        }
        // When it is already showing, the window alpha is restored to 1.0 before it is dismissed.
        if (popupWindow?.isShowing() ?: false) {
            WindowUtils.setBackgroundAlpha(this, 1.0f)
            popupWindow?.dismiss()
        }
    }

    /**
     * Runs on the EventBus async thread and may block. Each call writes a new timestamped file
     * under two_img_share, so repeated shares do not overwrite each other. The cached prefetch
     * copy is tried first, then a download.
     */
    private fun getShareImagePath(
        imgUrl: String?,
        localPath: String?
    ): String? {
        // A blank URL yields null, and the caller turns that into the share-failed toast.
        if (imgUrl.isNullOrBlank()) return null
        val cacheDir = File(getCacheDir(), "two_img_share")
        if (!cacheDir.exists()) cacheDir.mkdirs()
        val saveFile = File(cacheDir, System.currentTimeMillis().toString() + ".jpg")

        return if (!localPath.isNullOrBlank()) {
            val cacheFile = File(localPath)
            // If the cache file is missing or the copy fails, this falls back to downloading into
            // the same saveFile.
            if (cacheFile.exists() && cacheFile.isFile() && FileHelper.copyOrScaleImage(cacheFile, saveFile)) {
                saveFile.absolutePath
            } else {
                buildSharePathFromUrl(imgUrl, saveFile)
            }
        } else {
            buildSharePathFromUrl(imgUrl, saveFile)
        }
    }

    private fun buildSharePathFromUrl(url: String?, saveFile: File): String? {
        var resultPath: String? = null
        // 阻塞当前线程直到下载成功或失败
        val latch = CountDownLatch(1)
        // Both callbacks count down exactly once, so await returns on success and on failure
        // alike.
        DownloadManager.getInstance().download(
            url,
            saveFile.getParentFile().absolutePath + File.separator,
            saveFile.getName(),
            object : DownloadManager.DownloadListener {
                override fun onDownloadStart() {}

                override fun onDownloadSuccess(file: File) {
                    FileHelper.upscaleImageInPlace(file)
                    resultPath = file.absolutePath
                    latch.countDown()
                }

                override fun onProgress(progress: Int) {}

                override fun onDownloadFailed(e: Exception) {
                    ToastLog.logError(logTag, "buildSharePathFromUrl download failed: ", e.toString())
                    latch.countDown()
                }
            }
        )
        // This waits with no timeout. resultPath is written before countDown, so the read after
        // await sees it, and it stays null after a failure.
        latch.await()
        return resultPath
    }

    /**
     * Called from the executor, from download callbacks and from the UI thread. Once no task is
     * left, the loading state is cleared on the UI thread.
     */
    private fun processNextAlbumTask() {
        val task = albumTasks.removeFirstOrNull()
        if (task == null) {
            runOnUiThread { hideLoading() }
            return
        }
        // The task runs on the single executor thread, never on the caller's thread.
        executor.execute { handleAlbumTask(task) }
    }

    /**
     * Reports the saved file and then advances the queue.
     */
    private fun saveToAlbum(albumPath: String) {
        runOnUiThread { showAlbumSavedHint(albumPath) }
        processNextAlbumTask()
    }

    private fun openZoom(url: String) {
        ImagePreviewDialogFragment.newInstance(url)
            .show(supportFragmentManager, "zoom")
    }

    private fun buildDisplayUrls() {
        // The uid and token come from the doorbell service, and both are built into each image
        // URL.
        val uid = AppHolder.getDoorBellService().getUid()
        val token = AppHolder.getDoorBellService().getToken()
        val serverIp = ServerConfig.getServerIp()
        val serverIpNew = ServerConfig.getServerIpNew()
        ToastLog.logDebug(
            logTag,
            "server coreIp=",
            serverIp,
            " nonCoreIp=",
            serverIpNew,
            " uid=",
            uid,
        )
        // The raw fids are logged first, then the URLs built from them.
        ToastLog.logDebug(logTag, "built topDisplayUrl=", fidTop)
        ToastLog.logDebug(logTag, "built bottomDisplayUrl=", fidBottom)
        topDisplayUrl = ApiUrls.fileDownUrl(serverIp, uid, token, deviceBid, fidTop, serviceContext, downloadUrlType)
        // The bottom image uses the path-id variant of the download URL, while the top one uses
        // fileDownUrl.
        bottomDisplayUrl = ApiUrls.fileDownUrlWithPathId(serverIp, uid, token, deviceBid, fidBottom, serviceContext, downloadUrlType)
        ToastLog.logDebug(logTag, "built topDisplayUrl=", topDisplayUrl)
        ToastLog.logDebug(logTag, "built bottomDisplayUrl=", bottomDisplayUrl)
    }

    private fun prefetchImages() {
        // Prefetching runs only for download type 3, which is also the only type that copies from
        // the cache in handleAlbumTask.
        if (downloadUrlType != 3) return
        val cacheFolder = File(getCacheDir(), "two_part_img_cache")
        if (!cacheFolder.exists()) {
            cacheFolder.mkdirs()
        }

        prefetchImage(cacheFolder, 0, fidTop, topDisplayUrl)
        prefetchImage(cacheFolder, 1, fidBottom, bottomDisplayUrl)
    }

    private fun prefetchImage(cacheFolder: File, index: Int, fid: String?, url: String?) {
        if (fid.isNullOrBlank() || url.isNullOrBlank()) return
        // The file name depends only on the fid. A later opening with the same fid finds the file
        // and reuses it as a cache hit.
        val fileName = "fid_$fid.jpg"
        val targetFile = File(cacheFolder, fileName)
        if (targetFile.exists()) {
            // On a cache hit the path is recorded at once, with no download.
            if (index == 0) topAlbumPath = targetFile.absolutePath else bottomAlbumPath = targetFile.absolutePath
            ToastLog.logDebug(logTag, "prefetch hit cache index=", index, " path=", targetFile.absolutePath)
            return
        }
        // Each prefetch is submitted to its own new single-thread executor.
        Executors.newSingleThreadExecutor().submit {
            startPrefetchDownload(index, url, targetFile, cacheFolder, fileName)
        }
    }

    private fun startPrefetchDownload(
        index: Int,
        url: String,
        targetFile: File,
        cacheFolder: File,
        fileName: String
    ) {
        try {
            ToastLog.logDebug(
                logTag,
                "prefetch start index=",
                index,
                " url=",
                url,
                " -> ",
                targetFile.absolutePath
            )
            DownloadManager.getInstance().download(
                url,
                cacheFolder.absolutePath + File.separator,
                fileName,
                object : DownloadManager.DownloadListener {
                    override fun onDownloadStart() {}

                    override fun onDownloadSuccess(file: File) {
                        // Written from the download callback thread. A save or share started
                        // before this runs finds no cache path and downloads instead.
                        if (index == 0) topAlbumPath = file.absolutePath else bottomAlbumPath =
                            file.absolutePath
                        ToastLog.logDebug(
                            logTag,
                            "prefetch success index=",
                            index,
                            " path=",
                            file.absolutePath
                        )
                    }

                    override fun onProgress(progress: Int) {}

                    override fun onDownloadFailed(e: Exception) {
                        ToastLog.logError(
                            logTag,
                            "prefetch failed index=",
                            index,
                            " err=",
                            e.toString()
                        )
                    }
                }
            )
        } catch (throwable: Throwable) {
            ToastLog.logError(
                logTag,
                "prefetch throwable index=",
                index,
                " err=",
                throwable.toString()
            )
        }
    }

    override fun showLoading() {
        progress.setVisibility(View.VISIBLE)
        // Disabling both buttons keeps a second save or delete from starting while one is in
        // progress.
        btnDownload.setEnabled(false)
        btnDelete.setEnabled(false)
    }

    override fun hideLoading() {
        progress.setVisibility(View.GONE)
        btnDownload.setEnabled(true)
        btnDelete.setEnabled(true)
    }

    /**
     * Sends a delete request for both message fids together. It needs bid
     * and both fids; if any one is blank, nothing is sent. The outcome comes back to the handler
     * as message 101.
     */
    private fun deleteBothImages() {
        val bid = deviceBid
        val topFid = fidTop
        val bottomFid = fidBottom
        if (bid.isNullOrBlank() || topFid.isNullOrBlank() || bottomFid.isNullOrBlank()) {
            ToastLog.toastShortRes(this, R.string.request_failed_resource_loss)
            return
        }
        showLoading()
        DeleteMessageRequest(this, handler, 101).deleteMessages(
            arrayOf(topFid, bottomFid),
            serviceContext,
            null,
            bid
        )
    }

    private class MainHandler(activity: TwoPartImagesActivity) : Handler(Looper.getMainLooper()) {
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            // If the activity has already been collected, the message is dropped.
            val activity = activityRef.get() ?: return
            when (msg.what) {
                101 -> {
                    activity.hideLoading()
                    // Any obj that is not a Boolean counts as failure.
                    val success = msg.obj as? Boolean ?: false
                    if (success) {
                        // After a successful delete, both images are gone, so the screen closes.
                        activity.finish()
                    } else {
                        ToastLog.toastShortMessage(
                            activity,
                            activity.getString(R.string.delete_device_failed)
                        )
                    }
                }

                4 -> {
                    // Message 4 dismisses the popup if it is showing.
                    if (activity.popupWindow!!.isShowing()) {
                        activity.popupWindow!!.dismiss()
                    }
                }
            }
        }
    }

    /**
     * One pending save. localPath is the optional cache file to copy from; albumPath is the
     * destination under DCIM/Camera.
     */
    private data class AlbumSaveTask(
        val index: Int,
        val fid: String,
        val url: String,
        val localPath: String?,
        val albumPath: String
    )

    override fun onDownloadStart() {
        /**
         * DownloadManager may call back off the main thread, so UI changes are posted to it.
         */
        runOnUiThread { showLoading() }
    }

    override fun onProgress(progress: Int) {}

    override fun onDownloadFailed(e: Exception) {
        // A failed download only shows a hint. The queue still advances, so the other image is
        // still attempted.
        runOnUiThread { showNetworkErrorHint() }
        processNextAlbumTask()
    }

    override fun onDownloadSuccess(file: File) {
        // Uses the album path that handleAlbumTask stored for this download, and falls back to the
        // downloaded file's own path when none is set.
        val albumPath = localPath ?: file.absolutePath

        // Success needs the in-place upscale to return true and the file to be non-empty.
        // Otherwise the load-failed hint is shown and the next task starts.
        if (FileHelper.upscaleImageInPlace(file) && file.exists() && file.length() > 0) {
            saveToAlbum(albumPath)
        } else {
            runOnUiThread { showLoadFailedHint() }
            processNextAlbumTask()
        }
    }

    override fun onBackPressed() {
        finish()
    }

    private fun rebuildAlbumTasks() {
        // A fresh queue for each tap. Index 0 is added before 1, so the top image is saved first.
        albumTasks.clear()
        for (i in 0 until 2) {
            // An index with a blank fid or URL is skipped. For example, with a blank bottom fid
            // only the top task is queued.
            val params = buildAlbumParams(i)
            if (params == null) {
                continue
            }
            val (fid, url, localPath) = params
            val albumPath = buildAlbumPath(i, fid)
            if (albumPath == null) {
                continue
            }
            albumTasks.add(AlbumSaveTask(i, fid, url, localPath, albumPath))
        }
        // No valid image at all: a toast is shown and no loading state is entered.
        if (albumTasks.isEmpty()) {
            ToastLog.toastShortRes(this, R.string.request_failed_resource_loss)
            return
        }
        // Loading stays visible until processNextAlbumTask finds the queue empty.
        showLoading()
        processNextAlbumTask()
    }

    private fun buildAlbumParams(index: Int): Triple<String, String, String?>? {
        // Picks the fid, URL and cache path for the index: 0 for top, anything else for bottom.
        val (fid, url, localPath) = if (index == 0) {
            Triple(fidTop, topDisplayUrl, topAlbumPath)
        } else {
            Triple(fidBottom, bottomDisplayUrl, bottomAlbumPath)
        }
        // The cache path may be null. Only the fid and the URL are required.
        if (fid.isNullOrBlank() || url.isNullOrBlank()) {
            ToastLog.logError(logTag, "albumParams invalid index=", index, " fid=", fid, " url=", url)
            return null
        }
        return Triple(fid, url, localPath)
    }

    /**
     * For example, fid "abc" at index 1 gives <external storage>/DCIM/Camera/abc_bottom.jpg. The
     * fixed name is why a repeat save hits the exists check in handleAlbumTask.
     */
    private fun buildAlbumPath(index: Int, fid: String): String = Environment.getExternalStorageDirectory().absolutePath + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator + fid + "_" + (if (index == 0) "top" else "bottom") + ".jpg"

    private fun getBuddyInfo(): TabBuddyInfo? {
        return BuddyInfoService.getInstance().findByBidAndUser(deviceBid, getUserName())
    }

    private fun isCloudServiceOpen(): Boolean {
        val paidInfo = PaidInfoManager.getInstance()
            .buildPaidInfo(deviceBid, getUserName(), 3)
        // Only the status string "open" counts as open. A null paid info counts as closed, so the
        // banner is shown.
        return paidInfo?.let { "open" == it.status } ?: false
    }

    private fun showFileExistHint() {
        ToastLog.toastShortRes(this, R.string.save_file_exist_hint)
    }

    private fun showNetworkErrorHint() {
        ToastLog.toastShortRes(this, R.string.loading_failed_network_error)
    }

    private fun showLoadFailedHint() {
        ToastLog.toastShortRes(this, R.string.loading_failed_network_error)
    }
}
