/*
 * Runs a live video session with a feeder-type device. It resolves the device from the intent and
 * local databases, then starts either a normal call or a fast call through DoorBellService's IoT
 * core, chosen by buddyStatus. Frames arriving through the VideoCallback methods are stored in one
 * shared MediaPayload, which a SurfaceThread draws onto the TextureView. The main-thread
 * ActivityHandler drives every timer: loading percentage, call countdown, recording length,
 * repeated wake-up commands, delayed saves and the failure layout. EventBus events update device
 * and payment state and often restart the call or flush a pending feed. closeAll is the shared
 * teardown used by pause, back, timeouts and failures.
 */
package com.brivaro.doorbell.ui.activity.animal

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.PixelCopy
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import callback.VideoCallback

import com.blankj.utilcode.util.ToastUtils
import com.brivaro.doorbell.basemvp.BaseActivity
import com.brivaro.doorbell.basemvp.BaseMvpActivity
import com.brivaro.doorbell.bean.AnimalFoodBean
import com.brivaro.doorbell.R
import com.brivaro.doorbell.database.bean.TabBuddyInfo
import com.brivaro.doorbell.entity.PaidOkBean
import com.brivaro.doorbell.ui.activity.LowBatteryDialogActivity
import com.brivaro.doorbell.ui.activity.home.entity.DevEntityObj
import com.brivaro.doorbell.ui.activity.service.DoorBellService
import com.brivaro.iot.core.IOTCoreImpl

import app.db3.BuddyInfoService
import app.db3.DeviceDetailsManager
import app.db3.E1ProAlarmService
import app.db3.PaidInfoManager
import app.db3.SmartDevInfoManager

import app.util.DialogHelper

import app.data.entity.AlarmMessage
import app.data.entity.DeviceDetailsInfo
import app.data.entity.SmartDevInfo

import app.event.EventMessage

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Random
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import app.log.ToastLog

import app.mvp.BaseView

import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import app.request2.AnimalFoodRequest
import app.request2.ShadowSettingsRequest
import app.request2.McuVersionRequest

import app.json.LockAlarmSync

import app.util.AppHolder
import app.util.EmptyChecker
import app.util.InputDialogManager
import app.util.JPushManager
import app.util.MediaPayload
import app.util.PictureUtils
import app.util.PopUtils
import app.util.ServerConfig
import common.TrackingManager
import app.util.WindowUtils
import app.util.ScreenUtils

import app.doorbell.util.BitmapFileUtils
import app.doorbell.util.DateFormatter
import app.util.DateUtils
import app.doorbell.util.DoorbellUtils
import app.doorbell.util.FileHelper

/**
 * 宠物喂食器实时预览页：视频通话、喂食、拍照与录像。
 *
 * <p>视频帧由独立的 {@link SurfaceThread} 绘制到 TextureView；封面保存走 PixelCopy
 * 或 TextureView 截图。</p>
 */
class AnimalActivity : BaseMvpActivity<Any>(), BaseView, SurfaceHolder.Callback, VideoCallback, PopUtils.OnPopupItemListener {

    /**
     * Stream geometry and timer limits. VIDEO_WIDTH and VIDEO_HEIGHT go to call, callFast and
     * layoutVideoViews, so changing them changes both the requested stream and the on-screen
     * aspect ratio. onVideoButtonClick passes its own literal 640 and 480 to recordMp4.
     */
    companion object {
        private const val TAG = "AnimalActivity"

        private const val VIDEO_WIDTH = 640
        private const val VIDEO_HEIGHT = 480
        /**
         * The MSG_CONTROL_REPEAT branch sends while controlTicks <= 60, counting from 0. That
         * gives 61 wake-up commands 500 ms apart, about 30 seconds in all.
         */
        private const val CONTROL_REPEAT_MAX = 60
        /**
         * refreshVideoTime chooses between these two values, shown as 01:00 and 03:00 by
         * updateCountdownText.
         */
        private const val CALL_FEE_DEFAULT_SECONDS = 60
        private const val CALL_FEE_PAID_SECONDS = 180

        // Handler 消息 id
        private const val MSG_SAVE_DONE = 10
        /**
         * ActivityHandler also handles the raw what values 20042 and 50, which no constant here
         * names, so new ids must stay clear of them.
         */
        private const val MSG_SHOW_VIDEO = 11
        private const val MSG_LOADING_TICK = 12
        private const val MSG_FOOD_TIMEOUT = 13
        private const val MSG_SAVE_IMAGE = 14
        private const val MSG_CONTROL_REPEAT = 15
        private const val MSG_FAILED_LAYOUT = 16
        private const val MSG_REFRESH_BUDDY = 17
        private const val MSG_FINISH = 18
        private const val MSG_RECORD_TIMER = 19
        private const val MSG_CLOSE_TIMEOUT = 20
        private const val MSG_SAVE_VIDEO = 21
        private const val MSG_COUNTDOWN = 22      // 通话倒计时
        private const val MSG_CAPTURE_FRAME = 23  // 预览帧自动截屏保存封面
    }

    // ---------- Views ----------
    private var parentLayout: LinearLayout? = null
    /**
     * Every view is bound in initView. Most are used with ?., but leftTopHint, titleHint,
     * rightTopHint, failedVideoLayout and videoTimeText are dereferenced with !!, so the layout
     * must contain those ids.
     */
    private var constraintParent: RelativeLayout? = null
    private var leftTopHint: TextView? = null
    private var titleHint: TextView? = null
    private var rightTopHint: ImageView? = null
    private var headLayout: ConstraintLayout? = null
    private var surfaceView: SurfaceView? = null
    private var textureView: TextureView? = null
    private var videoParentLayout: RelativeLayout? = null
    private var backLogoImage: ImageView? = null
    private var failedVideoLayout: LinearLayout? = null
    private var failRemindText: TextView? = null
    private var alarmButton: TextView? = null
    private var sendFoodButton: TextView? = null
    private var clockButton: TextView? = null
    private var recordButton: TextView? = null
    private var groupLayout: LinearLayout? = null
    private var newMsgImage: ImageView? = null
    private var playImage: ImageView? = null
    private var offlineImage: ImageView? = null
    private var loadingLayout: LinearLayout? = null
    private var loadingText: TextView? = null
    private var loadingGif: ImageView? = null
    private var muteButton: TextView? = null
    private var voiceButton: TextView? = null
    private var catchButton: TextView? = null
    private var videoButton: TextView? = null
    private var recTimeText: TextView? = null
    private var videoTimeText: TextView? = null

    /**
     * Created in initView. It shows popup 19, and the user's selection comes back through
     * onPopupItem.
     */
    private var popUtils: PopUtils? = null

    // ---------- State fields ----------
    private var devEntity: DevEntityObj? = null
    /**
     * The device id. It is the key for the buddy and details lookups, the prefix of the
     * send_food_time, last_alarm_time and last_msg_time preference keys, and the target of every
     * client command. It stays null if the intent carried no devEntityObj.
     */
    private var bid: String? = null
    private var devRole: Int = 0
    /**
     * Defaults to 1 until device details supply a value. It selects the camera rotation used for
     * the TextureView, covers, photos and recording.
     */
    private var cameraId: Int = 1
    private var isH264: Boolean = false
    private var netType: Int = 0
    private var brandId: Int = 0
    private var cameraName: String? = null

    /**
     * Nullable, but queryDevState and reportAnimalState dereference it with !!, so the intent
     * entity must supply it.
     */
    private var devType: Int? = null
    /**
     * Copied from keepCall. Only the value 2 lets startFastCall run, and a blank callFast result
     * resets it to 0. The MSG_CONTROL_REPEAT branch uses the RTC form of wakeUpDevice only while
     * it is 2.
     */
    private var callMethod: Int = 0
    /**
     * Defaults to 1. onResume restarts a call only when it is 1, and handler message 20042 marks
     * the settings icon only when it is 1.
     */
    private var chgStat: Int = 1
    private var overturn: Int = 0
    private var usbVnum: Int = 0
    private var isShare: Int = 0
    private var supportClockV2: Boolean = false
    /**
     * Set by onPause and when the countdown reaches zero. While true, startCallWithMethod does
     * nothing. onResume, the replay buttons and the purchase events clear it.
     */
    private var paused: Boolean = false
    /**
     * Start time of the current call, set by startCall. finishCallRecord reports only while it is
     * non-zero.
     */
    private var callTimer: Long = 0L
    private var lastFrameTime: Long = 0L
    private var callStartedAt: Long = 0L
    /**
     * Snapshot of callActive taken in onPause, before closeAll clears it, so that onResume can
     * restart a call that was running.
     */
    private var wasCallActive: Boolean = false
    /**
     * Set true by showVideoView on the first frame and false by closeAll. It decides whether back
     * ends the call or finishes, whether incoming frames post MSG_SHOW_VIDEO, and whether cover
     * capture may run.
     */
    private var callActive: Boolean = false

    // video record
    private var canvas: Canvas? = null
    private var paint: Paint? = null
    /**
     * The single frame slot shared by the video callbacks and SurfaceThread. Each callback
     * overwrites it and clears initialized. The render loop draws it only while initialized is
     * false, then sets it, so frames arriving faster than the 16 ms loop are replaced and only the
     * newest is drawn.
     */
    private var mediaPayload: MediaPayload? = null
    /**
     * Taken from surfaceView in init and replaced by the surface callbacks. Its surface goes to
     * setSurface and callFast.
     */
    private var surfaceHolder: SurfaceHolder? = null

    // timers
    private var countdownSeconds: Int = CALL_FEE_DEFAULT_SECONDS
    /**
     * Seconds recorded so far. It is reset for each recording, and MSG_RECORD_TIMER stops the
     * recording when it reaches 61.
     */
    private var elapsedSeconds: Int = 0
    /**
     * Count of wake-up commands already sent. sendFoodRequest resets it to 0.
     */
    private var controlTicks: Int = 0
    private val delayMillis: Int = 2000
    /**
     * Lets refreshVideoTime start the countdown once per call. Only restartCall clears it.
     */
    private var videoTimeStarted: Boolean = false

    // 预览状态
    private var loadingPercent: Int = 0
    /**
     * Toggled by onVideoButtonClick. stopRecordVideo acts only while it is true.
     */
    private var recordingVideo: Boolean = false
    /**
     * Set by onBitmap and not cleared anywhere in this class. Once a bitmap frame has arrived, the
     * render loop reads the bitmap field instead of the encoded bytes.
     */
    private var lastFrameReceived: Boolean = false

    /**
     * Read from the buddy record in loadBuddyInfo and passed to call and callFast.
     */
    private var uid: String? = null
    private var devNick: String? = null
    /**
     * Device status taken from the buddy database or from events. Status 1 starts a normal call, 2
     * starts a fast call plus repeated wake-ups, and 0 shows the offline cover. Any other value,
     * if no call has started, re-reads the buddy record after 5 s.
     */
    private var buddyStatus: Int = 0
    /**
     * Stops startCall from calling twice. closeAll, restartCall, a failed login and event 20014
     * clear it.
     */
    private var isStarted: Boolean = false
    /**
     * Set by the photo button. The next frame drawn by SurfaceThread consumes it in
     * savePhotoFrame, so nothing is saved if no frame arrives.
     */
    private var catchRequested: Boolean = false

    /**
     * Both start false. showVideoView applies them to the IoT core, and setVideoSurface applies
     * them again 2 s later. The mute and voice buttons toggle them.
     */
    private var audioPlayEnabled: Boolean = false
    private var audioRecordEnabled: Boolean = false

    /**
     * capturePath plus the current millis plus .mp4. MSG_SAVE_VIDEO reads it 5 s after recording
     * stops.
     */
    private var videoPath: String = ""
    /**
     * Directory for recordings, built from bid, today's date and the device name. videoPath
     * appends the file name directly, without a separator.
     */
    private var capturePath: String = ""
    /**
     * Result of captureVideoPath in onCreate. When false, the video button only shows a
     * coming-soon toast.
     */
    private var videoSupported: Boolean = false
    /**
     * When true, startCall delays the IoT call by 5 s. The replay buttons set it once
     * payDialogFirst is false, and so do the purchase events. Nothing here clears it.
     */
    private var needWait: Boolean = false

    private var audioManager: AudioManager? = null
    /**
     * Back-camera rotation for cameraId. It rotates the TextureView and is applied to saved covers
     * and photos.
     */
    private var rotationDegrees: Float = 0f
    private var screenWidth: Int = 0
    private var screenHeight: Int = 0

    /**
     * Set when init finds no device details and the buddy status is 2. Event 0 then queries the
     * smart device once the status becomes 1.
     */
    private var pendingNotifyOnline: Boolean = false
    /**
     * String returned by callFast, forwarded to wakeUpDevice together with the RTC server address.
     */
    private var callFastResult: String = ""
    /**
     * Portion index passed to sendFood. The value -2 marks a feed tap made while logged out, so
     * that login event 1011 reopens the portion popup.
     */
    private var foodIndex: Int = 1
    /**
     * Read from the openAnimal preference, default true. When false, refreshVideoTime always gives
     * 180 s and the countdown end closes the call without the purchase dialog.
     */
    private var openAnimal: Boolean = true

    // 喂食状态
    private var sendFoodPending: Boolean = false
    /**
     * Set after a successful callFast. While it is true, startCall returns without calling, and
     * nothing in this class resets it.
     */
    private var rtcReady: Boolean = false
    /**
     * Filled by loadRtcServer from preferences, defaulting to an empty string and port 0 when
     * absent.
     */
    private var rtcServerIp: String = ""
    private var rtcServerPort: Int = 0

    /**
     * Computed in layoutVideoViews from the screen width. Both draw methods use them as their
     * target rectangles.
     */
    private var displayWidth: Float = 0f
    private var displayHeight: Float = 0f

    /**
     * Values 1 and 2 count as an upgrade in progress in checkDevUpgradeStatus.
     */
    private var devUpgradeStatus: Int = 0
    /**
     * True until one of events 20045, 20046 or 20047 arrives. It affects countdown length, whether
     * replays wait 5 s, and the enter_type extra of the low-battery dialog.
     */
    private var payDialogFirst: Boolean = true
    /**
     * restartCall sets it true, and closeAll and showCallFailed set it false. Events 0, 1011 and
     * 20015 start a call only while it is true, and updateOfflineCover does nothing while it is
     * true.
     */
    private var callEnded: Boolean = false
    /**
     * Lets startFastCall run at most once per activity instance.
     */
    private var calledFast: Boolean = false
    private var updateDialogShown: Boolean = false
    private var pageVisitReported: Boolean = false
    /**
     * Reset on every resume. The first offline check shows the offline image at once, and later
     * checks re-read the buddy record after 3 s.
     */
    private var firstOfflineCheck: Boolean = true
    private var callCancelled: Boolean = false
    /**
     * Set in surfaceCreated and required by startCallWithMethod. surfaceDestroyed does not clear
     * it.
     */
    private var surfaceReady: Boolean = false
    /**
     * Created in surfaceCreated and started only once, by the first onImgData.
     */
    private var surfaceThread: SurfaceThread? = null
    private var threadStarted: Boolean = false
    private var savedVolume: Int = 0

    /**
     * One worker thread for encoding covers, so saves to the same cover file run one after
     * another.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Handles messages on the main looper. handleMessage drops every queued message once the
     * activity is finishing or destroyed.
     */
    private val handler = ActivityHandler(WeakReference(this))

    // ========================================================================
    // 生命周期
    // ========================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setToolbarColor(R.color.black)
        WindowUtils.setStatusBarStyle(this)
        EventBus.getDefault().register(this)
        // Clears the ring_call preference each time this page is created.
        preferences.putBoolean("ring_call", false)
        loadingShown = false
        // The capture directory is prepared once here, and its result gates recording for the
        // whole activity.
        videoSupported = captureVideoPath()
    }

    override fun getLayoutId(): Int = com.brivaro.doorbell.R.layout.activity_animal

    /**
     * Views must be bound before init, which reads textureView and surfaceView and lays them out.
     */
    override fun initView() {
        failedVideoLayout = findViewById(com.brivaro.doorbell.R.id.rel_failed_video)
        leftTopHint = findViewById(com.brivaro.doorbell.R.id.tv_main_left_top_hint)
        titleHint = findViewById(com.brivaro.doorbell.R.id.tv_main_title_hint)
        rightTopHint = findViewById(com.brivaro.doorbell.R.id.iv_main_right_top_hint)
        constraintParent = findViewById(com.brivaro.doorbell.R.id.constraint_parent)
        newMsgImage = findViewById(com.brivaro.doorbell.R.id.img_right_new_msg)
        surfaceView = findViewById(com.brivaro.doorbell.R.id.surfaceview)
        textureView = findViewById(com.brivaro.doorbell.R.id.surfaceview_video)
        headLayout = findViewById(com.brivaro.doorbell.R.id.rl_main_head_parent)
        sendFoodButton = findViewById(com.brivaro.doorbell.R.id.tv_animal_send_food)
        clockButton = findViewById(com.brivaro.doorbell.R.id.tv_animal_clock)
        parentLayout = findViewById(com.brivaro.doorbell.R.id.rel_parent)
        loadingGif = findViewById(com.brivaro.doorbell.R.id.gf_videoLoadingGif)
        loadingText = findViewById(com.brivaro.doorbell.R.id.tv_loading)
        loadingLayout = findViewById(com.brivaro.doorbell.R.id.lin_loading)
        recordButton = findViewById(com.brivaro.doorbell.R.id.tv_animal_rec)
        offlineImage = findViewById(com.brivaro.doorbell.R.id.img_offline)
        failRemindText = findViewById(com.brivaro.doorbell.R.id.tv_get_fail_remind)
        groupLayout = findViewById(com.brivaro.doorbell.R.id.lin_animal_group)
        muteButton = findViewById(com.brivaro.doorbell.R.id.tv_animal_mute)
        voiceButton = findViewById(com.brivaro.doorbell.R.id.tv_animal_voice)
        catchButton = findViewById(com.brivaro.doorbell.R.id.tv_animal_catch)
        videoButton = findViewById(com.brivaro.doorbell.R.id.tv_animal_video)
        backLogoImage = findViewById(com.brivaro.doorbell.R.id.img_back_logo)
        alarmButton = findViewById(com.brivaro.doorbell.R.id.tv_animal_alarm)
        videoParentLayout = findViewById(com.brivaro.doorbell.R.id.lin_video_parent)
        playImage = findViewById(com.brivaro.doorbell.R.id.img_play)
        recTimeText = findViewById(com.brivaro.doorbell.R.id.tv_rec_time)
        videoTimeText = findViewById(com.brivaro.doorbell.R.id.tv_video_time)

        popUtils = PopUtils(this)

        initTitleBar()
        init()
    }

    /** 初始化设备信息、音量与视频视图 */
    fun init() {
        // Screen size is read first because layoutVideoViews sizes every video view from
        // screenWidth.
        val dm = resources.displayMetrics
        screenWidth = dm.widthPixels
        screenHeight = dm.heightPixels

        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Re-applies the current music volume with no UI flag, so savedVolume holds the level
        // found on entry.
        savedVolume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0)

        // The cast gives null when the extra is missing. The whole device block is then skipped
        // and bid stays null.
        devEntity = intent.getSerializableExtra("devEntityObj") as DevEntityObj?
        if (!EmptyChecker.isEmpty(devEntity)) {
            bid = devEntity?.devId
            devType = devEntity?.devType
            cameraName = devEntity?.devMacName
            // The name falls back from devMacName to the buddy record's name and then to bid. For
            // example, a blank MAC name with no buddy name leaves cameraName equal to the device
            // id.
            if (StringUtils.isBlank(cameraName)) {
                val buddyInfo = queryBuddyInfo()
                cameraName = buddyInfo?.name
            }
            if (StringUtils.isBlank(cameraName)) cameraName = bid

            // 从数据库拿设备详情
            val deviceDetails: DeviceDetailsInfo? =
                DeviceDetailsManager.getInstance().findByBidAndUser(bid, getDeviceName())
            // With stored details, stream and call settings come from them. Without them, the
            // buddy status decides the first action: 1 queries the smart device, and 2 sets
            // pendingNotifyOnline and starts the wake-up repeats.
            if (deviceDetails != null) {
                cameraId = deviceDetails.cameraId
                isH264 = "H264" == deviceDetails.videoF
                overturn = deviceDetails.overturn
                chgStat = deviceDetails.chgStat
                netType = deviceDetails.netType
                callMethod = deviceDetails.keepCall
                if (deviceDetails.brandId > 0) brandId = deviceDetails.brandId
                // Only an empty string is skipped. Any other non-numeric value makes toInt throw
                // NumberFormatException.
                if ("" != deviceDetails.usbVnum) {
                    val usbStr = deviceDetails.usbVnum
                    usbVnum = usbStr.toInt()
                }
                // A ringLed of 1 makes the clock button open AnimalClockV2Activity.
                supportClockV2 = deviceDetails.ringLed == 1
            } else {
                val buddyInfo = queryBuddyInfo()
                ToastLog.logDebug("setTitleNick", "buddyInfo...$buddyInfo")
                if (!EmptyChecker.isEmpty(buddyInfo)) {
                    buddyStatus = buddyInfo!!.buddyStatus
                    ToastLog.logDebug("setTitleNick", "devState...$buddyStatus")
                    when (buddyStatus) {
                        1 -> DoorBellService.client.querySmartDevice(bid)
                        2 -> {
                            pendingNotifyOnline = true
                            sendFoodRequest()
                        }
                    }
                }
            }

            // H264 判定
            if (devType != null && devType == 24002) isH264 = true
        }

        textureView?.visibility = View.VISIBLE
        Log.e("cameraId", "cameraId....$cameraId")
        // The TextureView is rotated here. layoutVideoViews gives it swapped width and height to
        // match.
        rotationDegrees = PictureUtils.getInstance()
            .getBackCameraRotation(cameraId).toFloat()
        textureView?.rotation = rotationDegrees
        layoutVideoViews()

        // Registers the surface callbacks. surfaceCreated sets surfaceReady, which
        // startCallWithMethod requires.
        surfaceHolder = surfaceView?.holder
        surfaceHolder?.addCallback(this)

        openAnimal = preferences.getBooleanOr("openAnimal", true)
        // checkPaidService may request shadow settings. queryDevState then needs devType to be
        // non-null.
        checkPaidService()
        queryDevState()
    }

    /** 标题栏：返回、设置与云服务入口 */
    private fun initTitleBar() {
        // The left icon ends an active call or finishes, the same as the back key.
        leftTopHint!!.visibility = View.VISIBLE
        leftTopHint?.setCompoundDrawablesWithIntrinsicBounds(
            resources.getDrawable(R.drawable.ic_invitation_menu), null, null, null
        )
        titleHint!!.visibility = View.VISIBLE
        titleHint!!.setTextColor(resources.getColor(R.color.black))
        leftTopHint?.setOnClickListener { endCallOrFinish() }

        rightTopHint?.visibility = View.VISIBLE
        rightTopHint?.setImageResource(R.mipmap.gray_set)
        // The settings screen is opened by action string, limited to this package.
        rightTopHint?.setOnClickListener {
            val intent = Intent("com.brivaro.doorbell.AnimalSettingActivity")
            intent.putExtra("bid", bid)
            intent.setPackage(packageName)
            intent.putExtra("devType", devType)
            startActivity(intent)
        }

        // The cloud tips icon opens the purchase screen.
        newMsgImage?.setImageResource(R.mipmap.animal_cloud_tips)
        newMsgImage?.visibility = View.VISIBLE
        newMsgImage?.setOnClickListener { openCloudBuy() }
    }

    /** 检查付费服务，未开通或已过期时拉取影子设置 */
    fun checkPaidService() {
        // Paid type 3 is looked up for this device. Shadow settings are requested when the status
        // is not open, or when it is open but endTime is already past; with no paid info at all,
        // nothing happens. For example, status open with endTime one second ago triggers the
        // request.
        val paidOk: PaidOkBean? = PaidInfoManager.getInstance().buildPaidInfo(
            bid, getDeviceName(), 3
        )
        Log.e("TabPaidService", "=====$paidOk")
        if (paidOk != null) {
            if ("open" == paidOk.status) {
                if (paidOk.endTime - System.currentTimeMillis() <= 0) {
                    getShadowSettings()
                }
            } else {
                getShadowSettings()
            }
        }
    }

    /**
     * Only the status is checked, not endTime, so an open but expired service still counts as open
     * here and gives the 180 s countdown.
     */
    fun isCallFeeOpen(): Boolean {
        val paidOk: PaidOkBean? = PaidInfoManager.getInstance().buildPaidInfo(bid, getDeviceName(), 3)
        return paidOk != null && "open" == paidOk.status
    }

    /**
     * The request body is the JSON object with alm_mod set to the string 1. The trailing 2 and 11
     * are passed as they stand.
     */
    private fun getShadowSettings() {
        val jsonObject = JSONObject()
        jsonObject.put("alm_mod", "1")
        ToastLog.logDebug("GetShadowSettingsRequest", jsonObject.toString())
        ShadowSettingsRequest(
            preferences, getDeviceName(), null, null, null, bid, null,
            jsonObject.toString(), 2, 11
        ).start()
    }

    /** 查询设备好友信息 */
    private fun queryBuddyInfo(): TabBuddyInfo? {
        // Re-queried each time it is needed, so callers always see the database's current status.
        // It may return null.
        return BuddyInfoService.getInstance().findByBidAndUser(bid, getDeviceName())
    }

    /** 提示设备升级 */
    private fun showUpgradeDialog() {
        // The dialog is shown at most once per instance. When the listener reports mode 1,
        // settings open with update=true; every choice dismisses the dialog.
        if (!updateDialogShown) {
            updateDialogShown = true
            val dialogManager = InputDialogManager.getInstance(this)
            dialogManager.setClickListener { dialog, mode ->
                if (mode == 1) {
                    val intent = Intent("com.brivaro.doorbell.AnimalSettingActivity")
                    intent.putExtra("bid", bid)
                    intent.setPackage(packageName)
                    intent.putExtra("update", true)
                    intent.putExtra("devType", devType)
                    startActivity(intent)
                }
                dialog.dismiss()
            }.showDialogTwoButtons(
                this, R.string.animal_update_dev,
                R.string.cancel, R.string.ok
            )
        }
    }

    private fun queryDevState() {
        // Passes the handler, so any reply reaches ActivityHandler. devType must be non-null here.
        McuVersionRequest(this, devType!!, brandId.toString(), usbVnum.toString(), handler).request()
    }

    /**
     * Disabled on resume and in closeAll, enabled by showVideoView. setCompoundDrawables draws
     * with the drawable's own bounds, so each icon gets setBounds first.
     */
    private fun updateBottomButtons(enabled: Boolean) {
        val photoIcon: Drawable
        val videoIcon: Drawable
        val voiceIcon: Drawable
        val muteIcon: Drawable
        if (enabled) {
            photoIcon = resources.getDrawable(R.mipmap.animal_new_photo)
            photoIcon.setBounds(0, 0, photoIcon.minimumWidth, photoIcon.minimumHeight)
            videoIcon = resources.getDrawable(R.mipmap.animal_phone_off)
            videoIcon.setBounds(0, 0, videoIcon.minimumWidth, videoIcon.minimumHeight)
            voiceIcon = resources.getDrawable(R.mipmap.animal_voice)
            voiceIcon.setBounds(0, 0, voiceIcon.minimumWidth, voiceIcon.minimumHeight)
            muteIcon = resources.getDrawable(R.mipmap.animal_muteon)
            muteIcon.setBounds(0, 0, muteIcon.minimumWidth, muteIcon.minimumHeight)
        } else {
            photoIcon = resources.getDrawable(R.mipmap.photo_disabled_gray)
            photoIcon.setBounds(0, 0, photoIcon.minimumWidth, photoIcon.minimumHeight)
            videoIcon = resources.getDrawable(R.mipmap.video_disabled_gray)
            videoIcon.setBounds(0, 0, videoIcon.minimumWidth, videoIcon.minimumHeight)
            voiceIcon = resources.getDrawable(R.mipmap.voice_disabled_gray)
            voiceIcon.setBounds(0, 0, voiceIcon.minimumWidth, voiceIcon.minimumHeight)
            muteIcon = resources.getDrawable(R.mipmap.muteoff_gray)
            muteIcon.setBounds(0, 0, muteIcon.minimumWidth, muteIcon.minimumHeight)
        }
        catchButton?.isEnabled = enabled
        catchButton?.setCompoundDrawables(null, photoIcon, null, null)
        videoButton?.isEnabled = enabled
        videoButton?.setCompoundDrawables(null, videoIcon, null, null)
        voiceButton?.isEnabled = enabled
        voiceButton?.setCompoundDrawables(null, voiceIcon, null, null)
        muteButton?.isEnabled = enabled
        muteButton?.setCompoundDrawables(null, muteIcon, null, null)
    }

    /**
     * Only called with false in this class, from updateOfflineCover, so the feed buttons stay
     * disabled until the page is recreated.
     */
    private fun updateFoodButtons(enabled: Boolean) {
        val feedIcon: Drawable
        val planIcon: Drawable
        if (enabled) {
            feedIcon = resources.getDrawable(R.mipmap.animal_feed)
            feedIcon.setBounds(0, 0, feedIcon.minimumWidth, feedIcon.minimumHeight)
            planIcon = resources.getDrawable(R.mipmap.feed_plan)
            planIcon.setBounds(0, 0, planIcon.minimumWidth, planIcon.minimumHeight)
        } else {
            feedIcon = resources.getDrawable(R.mipmap.feed_disabled_gray)
            feedIcon.setBounds(0, 0, feedIcon.minimumWidth, feedIcon.minimumHeight)
            planIcon = resources.getDrawable(R.mipmap.feed_plan_disabled)
            planIcon.setBounds(0, 0, planIcon.minimumWidth, planIcon.minimumHeight)
        }
        sendFoodButton?.isEnabled = enabled
        sendFoodButton?.setCompoundDrawables(null, feedIcon, null, null)
        clockButton?.isEnabled = enabled
        clockButton?.setCompoundDrawables(null, planIcon, null, null)
    }

    /**
     * Shows a previously saved cover on backLogoImage. It silently skips a missing or empty file.
     * It runs on resume and after each cover save.
     */
    private fun loadVideoCover() {
        val key = getCoverKey() ?: return
        val file = DoorbellUtils.getPicFile(this, getDeviceName(), key)
        if (!file.isFile || file.length() <= 0L) return
        val bitmap = BitmapFileUtils.decodeFileSafely(file.absolutePath)
        if (!EmptyChecker.isEmpty(bitmap)) backLogoImage?.setImageBitmap(bitmap)
    }

    /**
     * Because init already falls back to bid when the name is blank, this usually returns
     * cameraName; it is null only when both are blank.
     */
    private fun getCoverKey(): String? {
        if (!StringUtils.isBlank(cameraName)) return cameraName
        if (!StringUtils.isBlank(bid)) return bid
        return null
    }

    /**
     * The source is copied first, so it can be recycled straight away when recycleSrc is true. An
     * OutOfMemoryError on that copy aborts the save. The copy is then rotated, written as JPEG at
     * quality 88 on the executor, and the cover is reloaded on the UI thread.
     */
    private fun saveBitmapToVideoCoverPicDir(src: Bitmap, macKey: String, recycleSrc: Boolean) {
        if (src.isRecycled) return
        // Bitmap.getConfig can return null, in which case ARGB_8888 is used.
        val cfg = src.config ?: Bitmap.Config.ARGB_8888
        val safeCopy: Bitmap?
        try {
            safeCopy = src.copy(cfg, false)
        } catch (oom: OutOfMemoryError) {
            if (recycleSrc && !src.isRecycled) src.recycle()
            return
        }
        if (recycleSrc && !src.isRecycled) src.recycle()
        if (safeCopy == null) return

        executor.submit {
            var rotated: Bitmap? = null
            try {
                // With zero rotation, rotated is the same object as safeCopy. The finally block's
                // isRecycled check then stops a second recycle.
                val degrees = rotationDegrees.toInt()
                if (degrees != 0) {
                    val matrix = Matrix()
                    matrix.postRotate(degrees.toFloat())
                    rotated = Bitmap.createBitmap(
                        safeCopy, 0, 0, safeCopy.width, safeCopy.height, matrix, true
                    )
                } else {
                    rotated = safeCopy
                }
                val out = DoorbellUtils.getPicFile(this, getDeviceName(), macKey)
                FileOutputStream(out).use { fos ->
                    if (rotated!!.compress(Bitmap.CompressFormat.JPEG, 88, fos) && out.length() > 0) {
                        ToastLog.logDebug(TAG, "auto video cover saved: $macKey")
                        // The cover reloads only when the write produced a non-empty file and the
                        // activity is not finishing.
                        runOnUiThread { if (!isFinishing) loadVideoCover() }
                    }
                }
            } catch (e: IOException) {
                ToastLog.logError(TAG, "saveBitmapToVideoCoverPicDir: " + e.message)
            } finally {
                if (rotated != null && !rotated.isRecycled) rotated.recycle()
                if (!safeCopy.isRecycled) safeCopy.recycle()
            }
        }
    }

    /**
     * Asks for feed records from the start of the day three days ago to the end of today. For
     * example, on the 10th the range is the 7th at 00:00 to the end of the 10th. The reply arrives
     * on the handler, which the what 50 branch reads as an AnimalFoodBean.
     */
    private fun requestFoodRecords() {
        val start = getStartDate()
        val end = DateUtils.now()
        val startMs = DateUtils.startOfDay(start).time.toString()
        val endMs = DateUtils.endOfDay(end).time.toString()
        AnimalFoodRequest(startMs, endMs, bid, preferences, handler).requestAnimalFood()
    }

    /** 查询三天前零点对应的日期 */
    fun getStartDate(): Date {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -3)
        val time = calendar.time
        // Formatting and parsing through yyyy-MM-dd drops the time of day, giving local midnight
        // three days back.
        val format: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        return format.parse(format.format(time))
    }

    /**
     * devType is dereferenced with !!. The last two arguments are empty strings.
     */
    private fun reportAnimalState() {
        LockAlarmSync.requestAlarmDataRefresh(
            devType!!, ServerConfig.getServerIpNew(),
            AppHolder.getDoorBellService().getUid(),
            getAccountToken(), getDeviceName(), bid, "", ""
        )
    }

    /**
     * Returns true when the directory already exists or could be created, false only when creating
     * it fails.
     */
    private fun captureVideoPath(): Boolean {
        capturePath = DoorbellUtils.getMp4Dir(this, bid, DateFormatter.today(), "anim_" + getDeviceName())
        var ok = true
        if (!FileHelper.fileExists(capturePath)) {
            ok = FileHelper.ensureDirectoryExists(capturePath)
        }
        ToastLog.logError("capturePath", "$capturePath 本地视频存储路径")
        return ok
    }

    /**
     * Missing preferences give an empty address and port 0, which are then sent with the wake-up
     * command.
     */
    private fun loadRtcServer() {
        rtcServerIp = preferences.getStringOr("rtcserverip", "")
        rtcServerPort = preferences.getIntOr("rtcserverport", 0)
    }

    /**
     * The reason code is only logged. keepRecording only chooses the message: the time-limit text
     * or the failure text.
     */
    private fun closeAll(keepRecording: Boolean, reason: Int) {
        videoTimeText?.visibility = View.GONE
        // Timers are removed first, so no countdown tick or cover capture fires after teardown.
        handler.removeMessages(MSG_COUNTDOWN)
        handler.removeMessages(MSG_CAPTURE_FRAME)
        if (!isStarted) {
            isStarted = true
        }
        ToastLog.logError(" closeAll()", " closeAll()......$reason")
        // Whatever the earlier branch did, isStarted ends false, so the next startCall may call
        // again.
        callActive = false
        isStarted = false
        callEnded = false
        updateBottomButtons(false)
        handler.removeMessages(MSG_CLOSE_TIMEOUT)
        backLogoImage?.visibility = View.VISIBLE
        playImage?.visibility = View.VISIBLE
        if (keepRecording) {
            failRemindText?.text = getString(R.string.video_limit_time)
        } else {
            failRemindText?.text = getString(R.string.animal_get_video_failed)
        }
        // Passes true, so no loading dialog appears, but MSG_SAVE_VIDEO is still scheduled for any
        // recording in progress.
        stopRecordVideo(true)
        // Closing the call and reporting the record run off the main thread. finishCallRecord
        // therefore sees callActive already false.
        val singleExecutor = Executors.newSingleThreadExecutor()
        singleExecutor.submit {
            DoorBellService.client.getIotCore().closeAllCall()
            finishCallRecord()
        }
    }

    /**
     * The absolute difference counts times in either order. For example, 4 min 59 s apart is true
     * and 5 min 1 s apart is false.
     */
    private fun isWithinFiveMinutes(timeA: Long, timeB: Long): Boolean {
        return Math.abs(timeA - timeB) < 5 * 60 * 1000L
    }

    /**
     * Toggles recording. Starting resets the second counter, starts MSG_RECORD_TIMER at once, and
     * schedules MSG_CLOSE_TIMEOUT for 2 minutes, which calls closeAll unless closeAll has run
     * before it.
     */
    fun onVideoButtonClick() {
        if (videoSupported) {
            if (!recordingVideo) {
                recordingVideo = true
                elapsedSeconds = 0
                recTimeText?.visibility = View.VISIBLE
                val rectouch = resources.getDrawable(R.mipmap.video_touch_rec)
                rectouch.setBounds(0, 0, rectouch.minimumWidth, rectouch.minimumHeight)
                handler.sendEmptyMessage(MSG_RECORD_TIMER)
                handler.sendEmptyMessageDelayed(MSG_CLOSE_TIMEOUT, (2 * 60 * 1000).toLong())
                // A new file name for each recording: capturePath followed by the current millis
                // and .mp4.
                videoPath = capturePath + System.currentTimeMillis() + ".mp4"
                DoorBellService.client.getIotCore().recordMp4(videoPath, 640, 480,
                    PictureUtils.getInstance().getFrontCameraRotation(cameraId))
                videoButton?.setCompoundDrawables(null, rectouch, null, null)
            } else {
                stopRecordVideo(false)
            }
        } else {
            Toast.makeText(this, getString(R.string.hc_animal_coming_soon),
                Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Does nothing unless a recording is running. MSG_SAVE_VIDEO then copies videoPath to the
     * gallery after 5 s, giving the IoT core time to finish the file.
     */
    fun stopRecordVideo(silent: Boolean) {
        if (recordingVideo) {
            recordingVideo = false
            ToastLog.logError("FileHelper", "stop start $videoPath")
            DoorBellService.client.getIotCore().stopRecordMp4()
            recTimeText?.visibility = View.GONE
            val rec = resources.getDrawable(R.mipmap.animal_phone_off)
            rec.setBounds(0, 0, rec.minimumWidth, rec.minimumHeight)
            handler.removeMessages(MSG_RECORD_TIMER)
            if (!silent) {
                showLoading()
            }
            videoButton?.setCompoundDrawables(null, rec, null, null)
            handler.sendEmptyMessageDelayed(MSG_SAVE_VIDEO, 5 * 1000L)
        }
    }

    private fun startLoadingAnimation() {
        if (EmptyChecker.isEmpty(loadingAnimation)) {
            // The `as` cast has no null check, so a loadingGif without an AnimationDrawable throws
            // here.
            loadingAnimation = loadingGif?.drawable as AnimationDrawable
        }
        if (!EmptyChecker.isEmpty(loadingAnimation)) {
            loadingAnimation!!.start()
        }
    }

    /**
     * Cached animation. showVideoView nulls it, so the next loading phase fetches it again.
     */
    private var loadingAnimation: AnimationDrawable? = null

    /** 收到首帧后切换到视频画面 */
    fun showVideoView() {
        // Posted only while callActive is false, so it normally runs on a call's first frame. It
        // stops the loading animation and shows the controls.
        if (!EmptyChecker.isEmpty(loadingAnimation)) {
            loadingAnimation!!.stop()
            loadingAnimation = null
        }
        videoTimeText!!.visibility = View.VISIBLE
        failedVideoLayout!!.visibility = View.GONE
        handler.removeMessages(MSG_FAILED_LAYOUT)
        loadingLayout?.visibility = View.GONE
        playImage?.visibility = View.GONE
        backLogoImage?.visibility = View.GONE
        offlineImage?.visibility = View.GONE
        callActive = true
        // loadingShown is reset by startCall, so each call schedules one cover capture 3 s after
        // its first frame.
        if (!loadingShown) {
            loadingShown = true
            handler.removeMessages(MSG_CAPTURE_FRAME)
            handler.sendEmptyMessageDelayed(MSG_CAPTURE_FRAME, 3000L)
        }
        groupLayout?.visibility = View.VISIBLE
        updateBottomButtons(true)
        refreshVideoTime()
        // These 1 values go to reportCallRecord to show that video was shown during this call.
        recordState = 1
        recordFlag = 1
        // Re-applies the user's audio choices, which default to off, once the stream is live.
        DoorBellService.client.getIotCore().audioPlayEnable(audioPlayEnabled)
        DoorBellService.client.getIotCore().audioRecordEnable(audioRecordEnabled)
    }

    /**
     * Both are reset to 0 by startCall and set to 1 by showVideoView.
     */
    private var recordState: Int = 0
    private var recordFlag: Int = 0
    /**
     * Marks that this call's cover capture has been scheduled.
     */
    private var loadingShown: Boolean = false

    /**
     * Starts the countdown once per call and posts the first tick at once.
     */
    private fun refreshVideoTime() {
        ToastLog.logError("refreshVideoTime", "refreshVideoTime", videoTimeStarted)
        if (!videoTimeStarted) {
            videoTimeStarted = true
            // 未开通付费且开启了体验限制时只允许 60 秒
            countdownSeconds = if (!isCallFeeOpen() && openAnimal && !payDialogFirst) {
                CALL_FEE_DEFAULT_SECONDS
            } else {
                CALL_FEE_PAID_SECONDS
            }
            updateCountdownText()
            handler.sendEmptyMessage(MSG_COUNTDOWN)
        }
    }

    /**
     * Splits seconds into minutes and seconds. For example, 75 shows as 01:15 and 180 as 03:00.
     */
    private fun updateCountdownText() {
        val minutes = countdownSeconds / 60
        val seconds = countdownSeconds % 60
        videoTimeText!!.text = String.format("%02d:%02d", minutes, seconds)
    }

    /**
     * The video is sized to the full screen width at a 4:3 stream ratio. For example, a width of
     * 1080 gives displayHeight 1080*640/480 = 1440.
     */
    private fun layoutVideoViews() {
        displayWidth = screenWidth.toFloat()
        displayHeight = displayWidth * VIDEO_WIDTH.toFloat() / VIDEO_HEIGHT.toFloat()
        Log.e("width", "width..." + screenHeight)
        // Width and height are swapped for the TextureView, so a quarter-turn rotation makes it
        // cover displayWidth by displayHeight on screen.
        val params = FrameLayout.LayoutParams(displayHeight.toInt(), displayWidth.toInt())
        params.gravity = Gravity.CENTER_HORIZONTAL
        params.topMargin = ScreenUtils.dpToPx(
            this, resources.getDimension(R.dimen.dp_20).toInt()
        )
        textureView?.layoutParams = params

        // The parent and the back logo get the unrotated size plus 50 px; with width 1080 that is
        // 1080 by 1490.
        val linParams = LinearLayout.LayoutParams(displayWidth.toInt(), displayHeight.toInt() + 50)
        videoParentLayout?.layoutParams = linParams

        val relParams = RelativeLayout.LayoutParams(displayWidth.toInt(), displayHeight.toInt() + 50)
        backLogoImage?.layoutParams = relParams

        // -1 is MATCH_PARENT, so the control group spans the width with a height of 200 dp, pinned
        // to the bottom.
        val groupParams = RelativeLayout.LayoutParams(-1, ScreenUtils.dpToPx(this, 200))
        groupParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        groupLayout?.layoutParams = groupParams
    }

    /**
     * Draws a decoded bitmap frame into the swapped rectangle that matches the TextureView's
     * layout size. The bitmap is recycled only after a canvas was locked and posted.
     */
    private fun drawFrameToTexture(bitmap: Bitmap?) {
        if (bitmap == null) return
        try {
            bitmap.setHasAlpha(true)
            // Runs before drawing and recycling, so a pending photo is taken from this exact frame
            // while it is still valid.
            savePhotoFrame(bitmap)
            canvas = textureView?.lockCanvas()
            // Height and width are swapped here, unlike drawEncodedFrame, to follow the
            // TextureView's swapped layout.
            val rect = RectF(0f, 0f, displayHeight, displayWidth)
            canvas?.let { c ->
                c.drawBitmap(bitmap, null, rect, paint)
                textureView?.unlockCanvasAndPost(c)
                bitmap.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Decodes a compressed frame with BitmapFactory and draws it. A length greater than the array
     * or a failed decode skips the frame, and the decoded bitmap is always recycled in finally.
     */
    private fun drawEncodedFrame(bs: ByteArray?, length: Int) {
        if (bs == null || bs.isEmpty()) return
        var bitmap: Bitmap? = null
        try {
            if (length > bs.size) return
            // The paint is created on first use and reused afterwards. drawFrameToTexture passes
            // the field as it stands, and Canvas.drawBitmap accepts a null paint.
            val p = paint ?: Paint().also { paint = it }
            p.isAntiAlias = true
            p.isFilterBitmap = true
            p.isDither = true
            bitmap = BitmapFactory.decodeByteArray(bs, 0, length) ?: return
            bitmap.setHasAlpha(true)
            savePhotoFrame(bitmap)
            canvas = textureView?.lockCanvas()
            // Uses the unswapped width and height, unlike drawFrameToTexture.
            val rect = RectF(0f, 0f, displayWidth, displayHeight)
            canvas?.let { c ->
                c.drawBitmap(bitmap, null, rect, paint)
                textureView?.unlockCanvasAndPost(c)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            bitmap?.recycle()
        }
    }

    /**
     * Lets startCallWithMethod register this activity as the callback view only once.
     * stopSurfaceCall clears the registration in onDestroy.
     */
    private var callbackRegistered: Boolean = false

    /**
     * PixelCopy fills a new ARGB bitmap of the SurfaceView's size. The result arrives on the main
     * looper. On success the bitmap is handed over with recycleSrc true; on failure it is
     * recycled. The path argument is the cover key.
     */
    private fun copySurfaceFrame(view: SurfaceView, path: String) {
        val w = view.width
        val h = view.height
        if (w <= 0 || h <= 0) return
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        PixelCopy.request(view, bmp, { result ->
            if (result != PixelCopy.SUCCESS) {
                if (!bmp.isRecycled) bmp.recycle()
                return@request
            }
            saveBitmapToVideoCoverPicDir(bmp, path, true)
        }, Handler(Looper.getMainLooper()))
    }

    /** 通话中截取当前预览帧作为封面 */
    private fun captureVideoCoverFrame() {
        // Runs from MSG_CAPTURE_FRAME 3 s after the first frame. It gives up if the call has ended
        // or the activity is going away.
        if (isFinishing || isDestroyed || !callActive) return
        val key = getCoverKey() ?: return
        val surface = surfaceView
        if (surface != null) {
            val h = surface.holder
            val vw = surface.width
            val vh = surface.height
            // The SurfaceView is preferred when its surface is valid and at least 80 by 80 px;
            // otherwise the TextureView's current bitmap is used.
            if (h != null && h.surface.isValid && vw >= 80 && vh >= 80) {
                copySurfaceFrame(surface, key)
                return
            }
        }
        val texture = textureView
        if (texture != null && texture.isAvailable && texture.width > 0 && texture.height > 0) {
            try {
                val bmp = texture.getBitmap(texture.width, texture.height)
                if (bmp != null) saveBitmapToVideoCoverPicDir(bmp, key, true)
            } catch (e: Exception) {
                ToastLog.logError(TAG, "captureVideoCoverFrame texture: " + e.message)
            }
        }
    }

    /**
     * Runs on SurfaceThread for each drawn frame but acts only once per request. The flag is
     * cleared before saving, so one tap saves one rotated copy, named by the millisecond timestamp
     * with jpg appended.
     */
    private fun savePhotoFrame(bitmap: Bitmap) {
        if (catchRequested) {
            catchRequested = false
            val matrix = Matrix()
            matrix.postRotate(rotationDegrees)
            // MSG_SAVE_DONE is queued before saveToGallery runs. The hint toast therefore does not
            // wait for the file write to finish.
            handler.sendEmptyMessage(MSG_SAVE_DONE)
            BitmapFileUtils.saveToGallery(
                this,
                Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true),
                System.currentTimeMillis().toString() + "jpg"
            )
        }
    }

    /**
     * Falls back to the generic animal title when the device has no nickname.
     */
    private fun setTitleNick() {
        ToastLog.logDebug("setTitleNick", "devNick...$devNick")
        if (TextUtils.isEmpty(devNick)) {
            titleHint!!.setText(R.string.animal)
        } else {
            titleHint!!.text = devNick
        }
    }

    /** 离线时显示离线图并禁用喂食按钮 */
    private fun updateOfflineCover() {
        // Skipped while a restart is pending. Otherwise the play icon is shown, and only status 0
        // switches to the offline image and disables feeding.
        if (!callEnded) {
            playImage?.visibility = View.VISIBLE
            offlineImage?.visibility = View.GONE
            if (buddyStatus == 0) {
                if (firstOfflineCheck) {
                    firstOfflineCheck = false
                    playImage?.visibility = View.GONE
                    offlineImage?.visibility = View.VISIBLE
                    updateFoodButtons(false)
                } else {
                    // Later checks wait 3 s and re-read the database, so a status that changed in
                    // the meantime leaves the play icon in place.
                    handler.postDelayed({
                        val buddyInfo = queryBuddyInfo()
                        if (!EmptyChecker.isEmpty(buddyInfo)) {
                            buddyStatus = buddyInfo!!.buddyStatus
                            if (buddyStatus == 0) {
                                playImage?.visibility = View.GONE
                                offlineImage?.visibility = View.VISIBLE
                                updateFoodButtons(false)
                            }
                        }
                    }, 3000L)
                }
            }
        }
    }

    /**
     * Reports the page visit once per activity instance.
     */
    private fun reportPageVisit() {
        if (!pageVisitReported) {
            pageVisitReported = true
            TrackingManager.getInstance(this).trackPage("02", devRole)
        }
    }

    /**
     * Opened when the countdown ends without a paid service. enter_type is 1 while payDialogFirst
     * is still true, else 0.
     */
    private fun openLowBatteryDialog() {
        val intent = Intent(this, LowBatteryDialogActivity::class.java)
        intent.setPackage(packageName)
        intent.putExtra("username", getDeviceName())
        intent.putExtra("operationType", 33)
        intent.putExtra("enter_type", if (payDialogFirst) 1 else 0)
        startActivity(intent)
    }

    /**
     * Shows the failure layout, hides loading, and clears callEnded so status events no longer
     * auto-start a call.
     */
    private fun showCallFailed() {
        failedVideoLayout!!.visibility = View.VISIBLE
        loadingLayout?.visibility = View.GONE
        callEnded = false
    }

    /**
     * Refreshes identity, role and status from the database on each resume. The title, offline
     * cover and page report update even when no record exists.
     */
    private fun loadBuddyInfo() {
        val buddyInfo = queryBuddyInfo()
        if (!EmptyChecker.isEmpty(buddyInfo)) {
            uid = buddyInfo!!.uid
            devRole = buddyInfo.role
            devNick = buddyInfo.nick
            buddyStatus = buddyInfo.buddyStatus
            devUpgradeStatus = buddyInfo.devUpgradeStatus
            isShare = buddyInfo.getIsShare()
        } else {
            ToastLog.logDebug("buddyInfo is null...")
        }
        setTitleNick()
        updateOfflineCover()
        reportPageVisit()
    }

    private fun sendFoodRequest() {
        // The old chain is removed first, so two chains never run side by side; that would double
        // the send rate and reset the count early.
        handler.removeMessages(MSG_CONTROL_REPEAT)
        controlTicks = 0
        handler.sendEmptyMessage(MSG_CONTROL_REPEAT)
    }

    /**
     * dev_role carries devType. current_type_paid 3 matches the paid type that checkPaidService
     * queries.
     */
    private fun openCloudBuy() {
        val intent = Intent("com.brivaro.doorbell.CloudV2BuyActivity")
        intent.setPackage(packageName)
        intent.putExtra("device_bid", bid)
        intent.putExtra("dev_role", devType)
        intent.putExtra("current_type_paid", 3)
        startActivity(intent)
    }

    private fun checkDevUpgradeStatus() {
        Log.e("Animal", "devUpgradeStatus...$devUpgradeStatus")
        // An upgrade is shown when devUpgradeStatus is 1 or 2, or when any SmartDevInfo for this
        // device has remoteupg 1 or 2; the loop stops at the first match.
        val upgrading = devUpgradeStatus == 1 || devUpgradeStatus == 2
        if (!upgrading) {
            val smartDevInfos = SmartDevInfoManager.getInstance()
                .queryByUserNameMid(getDeviceName(), bid) as List<SmartDevInfo>
            for (smartDevInfo in smartDevInfos) {
                if (smartDevInfo.remoteupg != 1 && smartDevInfo.remoteupg != 2) {
                    continue
                }
                updateSettingsIcon(true)
                return
            }
        }
        updateSettingsIcon(upgrading)
    }

    /**
     * Triggered by event 235 once channelId is known. The audio flags are applied 2 s after the
     * surface is attached.
     */
    private fun setVideoSurface() {
        val iotCore: IOTCoreImpl = DoorBellService.client.getIotCore()
        iotCore.setSurface(devRole, channelId, surfaceHolder?.surface)
        handler.postDelayed({
            DoorBellService.client.getIotCore().audioRecordEnable(audioRecordEnabled)
            DoorBellService.client.getIotCore().audioPlayEnable(audioPlayEnabled)
        }, 2000L)
    }

    private fun doSendFood(foodIndex: Int) {
        this.foodIndex = foodIndex
        Log.e("FOOD", "devState:$buddyStatus")
        // Status 1 sends at once. Status 2 marks the feed pending and wakes the device, and the
        // feed is sent when event 0 or 20015 reports status 1. Any other status only shows a
        // toast.
        when (buddyStatus) {
            1 -> {
                ToastUtils.showLong(getString(R.string.send_food_ing))
                // After 25 s, MSG_FOOD_TIMEOUT hides the loading view whether or not a result came
                // back.
                handler.sendEmptyMessageDelayed(MSG_FOOD_TIMEOUT, 25000L)
                Log.e("FOOD", "send food 1")
                sendFoodRecord()
            }
            2 -> {
                ToastUtils.showLong(getString(R.string.send_food_ing))
                sendFoodPending = true
                handler.sendEmptyMessageDelayed(MSG_FOOD_TIMEOUT, 25000L)
                sendFoodRequest()
            }
            else -> ToastUtils.showLong(getString(R.string.bind_split_sleep))
        }
    }

    /**
     * Clears the pending flag and stores the send time, which confirmSendFood checks for the
     * five-minute warning.
     */
    private fun sendFoodRecord() {
        sendFoodPending = false
        DoorBellService.client.sendFood(bid, foodIndex, -1)
        preferences.putLong(bid + "send_food_time", System.currentTimeMillis())
    }

    /** 五分钟内已喂过食时先弹窗确认 */
    /** Popup 19: the portions the user picked are fed. */
    override fun onPopupItem(popupFlag: Int, index: Int) {
        // viewClick and event 1011 show the popup with the literal 19, so
        // PopUtils.POP_FEED_OPTIONS must equal 19 for a selection to get here.
        if (popupFlag == PopUtils.POP_FEED_OPTIONS) confirmSendFood(index)
    }

    /**
     * For example, a previous feed at 12:00:00 and a tap at 12:03 opens the confirmation dialog,
     * while a tap at 12:06 sends at once. Cancelling sends nothing.
     */
    fun confirmSendFood(foodIndex: Int) {
        val lastSendTime = preferences.getLong(bid + "send_food_time")
        if (isWithinFiveMinutes(System.currentTimeMillis(), lastSendTime)) {
            val builder = DialogHelper.DialogBuilder(this)
            builder.setMessage(getString(R.string.pre_send_food_msg))
            builder.setNegativeButton(R.string.ssdk_oks_cancel) { dialog, _ ->
                dialog.dismiss()
                dialog.cancel()
            }
            builder.setPositiveButton(R.string.ssdk_oks_confirm) { dialog, _ ->
                dialog.dismiss()
                dialog.cancel()
                doSendFood(foodIndex)
            }
            builder.create().show()
        } else {
            doSendFood(foodIndex)
        }
    }

    /**
     * Timestamps and report flags are reset for the new call. The call is made only once, guarded
     * by isStarted, and only when no fast call has set rtcReady.
     */
    private fun startCall() {
        loadingShown = false
        val now = System.currentTimeMillis()
        callTimer = now
        lastFrameTime = now
        callStartedAt = now
        recordState = 0
        recordFlag = 0
        if (!rtcReady) {
            if (DoorBellService.client.isLogin()) {
                val started = isStarted
                if (!started) {
                    ToastLog.logDebug(
                        "call...进入呼叫流程", started.toString(),
                        PictureUtils.getInstance().getFrontCameraRotation(cameraId), VIDEO_WIDTH, VIDEO_HEIGHT
                    )
                    isStarted = true
                    // needWait delays the IoT call by 5 s. closeAll does not remove this posted
                    // runnable.
                    if (needWait) {
                        handler.postDelayed({
                            DoorBellService.client.getIotCore()
                                .call(devRole, uid, VIDEO_WIDTH, VIDEO_HEIGHT, false, 0, 0, 0, 0)
                        }, 5000L)
                    } else {
                        DoorBellService.client.getIotCore()
                            .call(devRole, uid, VIDEO_WIDTH, VIDEO_HEIGHT, false, 0, 0, 0, 0)
                    }
                }
            } else {
                // When not logged in, a login is scheduled. Event 1011 restarts the call only if
                // callEnded is true and the status is 1.
                isStarted = false
                BaseActivity.doorBellService.scheduleLogin(27)
            }
        }
    }

    /** 设备休眠时走快速呼叫，成功后读取 RTC 服务器地址 */
    private fun startFastCall() {
        // Only when keepCall gave method 2 and only once per instance. surfaceHolder must already
        // hold a surface, because of the !!.
        if (callMethod != 2) return
        if (calledFast) return
        calledFast = true
        val iotCore: IOTCoreImpl = DoorBellService.client.getIotCore()
        val result: String = iotCore.callFast(
            devRole, uid, VIDEO_WIDTH, VIDEO_HEIGHT, false, 0, 0, surfaceHolder!!.surface
        )
        callFastResult = result
        // A non-blank result loads the RTC address for the wake-up commands. A blank one drops
        // callMethod to 0, so later wake-ups use the plain form.
        if (StringUtils.isNotBlank(result)) {
            loadRtcServer()
            rtcReady = true
        } else {
            callMethod = 0
        }
    }

    /**
     * Resets the countdown and loading progress and sets callEnded, which lets later status events
     * also start the call.
     */
    private fun restartCall() {
        videoTimeStarted = false
        loadingPercent = 0
        callEnded = true
        isStarted = false
        playImage?.visibility = View.GONE
        failedVideoLayout?.visibility = View.GONE
        startCallWithMethod(3)
    }

    /**
     * The method argument is only logged. Without a created surface, or while paused, nothing is
     * scheduled and no error is shown.
     */
    fun startCallWithMethod(method: Int) {
        handler.removeMessages(MSG_LOADING_TICK)
        if (!callbackRegistered) {
            callbackRegistered = true
            BaseActivity.doorBellService?.setCallbackView(this)
        }
        callCancelled = false
        ToastLog.logError("call", "METHOD $method call")
        if (surfaceReady && !paused) {
            handler.sendEmptyMessage(MSG_LOADING_TICK)
            // The failure layout appears after 25 s unless showVideoView removes this message
            // first.
            handler.sendEmptyMessageDelayed(MSG_FAILED_LAYOUT, 25000L)
            loadingLayout?.visibility = View.VISIBLE
            startLoadingAnimation()
            // Status 1 calls directly. Status 2 tries a fast call and starts wake-ups. Any other
            // status re-reads the buddy record after 5 s, unless a call has already started.
            when (buddyStatus) {
                1 -> startCall()
                2 -> {
                    startFastCall()
                    sendFoodRequest()
                }
                else -> if (!isStarted) {
                    handler.sendEmptyMessageDelayed(MSG_REFRESH_BUDDY, 5000L)
                }
            }
        }
    }

    private fun updateSettingsIcon(hasUpgrade: Boolean) {
        if (hasUpgrade) {
            showUpgradeDialog()
            rightTopHint!!.setBackgroundResource(R.mipmap.gray_set_new)
        } else {
            rightTopHint!!.setBackgroundResource(R.mipmap.gray_set)
        }
    }

    private fun updateAlarmIcon(hasNew: Boolean) {
        val alarmIcon: Drawable
        if (hasNew) {
            alarmIcon = resources.getDrawable(R.mipmap.btn_alarm_new)
            alarmIcon.setBounds(0, 0, alarmIcon.minimumWidth, alarmIcon.minimumHeight)
        } else {
            alarmIcon = resources.getDrawable(R.mipmap.animl_alarm_msg)
            alarmIcon.setBounds(0, 0, alarmIcon.minimumWidth, alarmIcon.minimumHeight)
        }
        alarmButton?.setCompoundDrawables(null, alarmIcon, null, null)
    }

    private fun updateFeedRecordIcon(hasNew: Boolean) {
        val recordIcon: Drawable
        if (hasNew) {
            recordIcon = resources.getDrawable(R.mipmap.feed_record_new)
            recordIcon.setBounds(0, 0, recordIcon.minimumWidth, recordIcon.minimumHeight)
        } else {
            recordIcon = resources.getDrawable(R.mipmap.animal_feed_record)
            recordIcon.setBounds(0, 0, recordIcon.minimumWidth, recordIcon.minimumHeight)
        }
        recordButton?.setCompoundDrawables(null, recordIcon, null, null)
    }

    /**
     * The value is clamped in the field itself. For example, 95 plus a step of 7 is stored and
     * shown as 99, and every later tick clamps back to 99.
     */
    private fun updateLoadingPercent() {
        if (loadingPercent > 99) {
            loadingPercent = 99
        }
        loadingText?.text = resources.getString(R.string.loading_safe) + " " + loadingPercent + "%"
    }

    fun updateVoiceIcon() {
        if (audioRecordEnabled) {
            val voiceIcon = resources.getDrawable(R.mipmap.animal_voice_touch)
            voiceIcon.setBounds(0, 0, voiceIcon.minimumWidth, voiceIcon.minimumHeight)
            voiceButton?.setCompoundDrawables(null, voiceIcon, null, null)
        } else {
            val voiceIcon = resources.getDrawable(R.mipmap.animal_voice)
            voiceIcon.setBounds(0, 0, voiceIcon.minimumWidth, voiceIcon.minimumHeight)
            voiceButton?.setCompoundDrawables(null, voiceIcon, null, null)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun viewClick(view: View) {
        when (view.id) {
            // The record and alarm buttons open the same activity, told apart only by msgType 1 or
            // 0.
            com.brivaro.doorbell.R.id.tv_animal_rec -> {
                val intent = Intent("com.brivaro.doorbell.AnimalAlarmActivity")
                intent.putExtra("bid", bid)
                intent.putExtra("msgType", 1)
                intent.setPackage(packageName)
                intent.putExtra("dev_role", devType)
                startActivity(intent)
            }
            com.brivaro.doorbell.R.id.tv_animal_alarm -> {
                val intent = Intent("com.brivaro.doorbell.AnimalAlarmActivity")
                intent.putExtra("bid", bid)
                intent.putExtra("dev_role", devType)
                intent.setPackage(packageName)
                intent.putExtra("msgType", 0)
                startActivity(intent)
            }
            com.brivaro.doorbell.R.id.tv_animal_clock -> {
                // The version is chosen by supportClockV2, which comes from the ringLed detail.
                val intent = if (supportClockV2) {
                    Intent("com.brivaro.doorbell.AnimalClockV2Activity")
                } else {
                    Intent("com.brivaro.doorbell.AnimalClockActivity")
                }
                intent.putExtra("bid", bid)
                intent.putExtra("devType", devType)
                intent.putExtra("bid", bid).setPackage(packageName)
                startActivity(intent)
            }
            com.brivaro.doorbell.R.id.img_again -> {
                paused = false
                // Once the purchase flow has passed, a replay waits 5 s before calling.
                if (!payDialogFirst) {
                    needWait = true
                }
                restartCall()
            }
            com.brivaro.doorbell.R.id.img_play -> {
                paused = false
                if (!payDialogFirst) {
                    needWait = true
                }
                restartCall()
            }
            com.brivaro.doorbell.R.id.tv_voice -> {
                Toast.makeText(this, getString(R.string.hc_animal_coming_soon), Toast.LENGTH_SHORT).show()
            }
            com.brivaro.doorbell.R.id.tv_animal_video -> onVideoButtonClick()
            com.brivaro.doorbell.R.id.tv_alarm -> {
                Toast.makeText(this, getString(R.string.hc_animal_coming_soon), Toast.LENGTH_SHORT).show()
            }
            // Only raises a flag. The photo is saved from the next frame the render thread draws.
            com.brivaro.doorbell.R.id.tv_animal_catch -> catchRequested = true
            com.brivaro.doorbell.R.id.tv_animal_mute -> {
                // The icon shows muteoff while playback is enabled and muteon while it is
                // disabled.
                audioPlayEnabled = !audioPlayEnabled
                DoorBellService.client.getIotCore().audioPlayEnable(audioPlayEnabled)
                val muteIcon: Drawable
                if (audioPlayEnabled) {
                    muteIcon = resources.getDrawable(R.mipmap.animal_muteoff)
                    muteIcon.setBounds(0, 0, muteIcon.minimumWidth, muteIcon.minimumHeight)
                } else {
                    muteIcon = resources.getDrawable(R.mipmap.animal_muteon)
                    muteIcon.setBounds(0, 0, muteIcon.minimumWidth, muteIcon.minimumHeight)
                }
                muteButton?.setCompoundDrawables(null, muteIcon, null, null)
            }
            com.brivaro.doorbell.R.id.tv_animal_voice -> {
                // The microphone state is also stored per device through setAudioRecordState.
                audioRecordEnabled = !audioRecordEnabled
                DoorBellService.client.getIotCore().audioRecordEnable(audioRecordEnabled)
                DoorBellService.client.setAudioRecordState(bid, audioRecordEnabled)
                updateVoiceIcon()
            }
            com.brivaro.doorbell.R.id.tv_animal_send_food -> {
                // When logged out, foodIndex -2 records the tap and a login is scheduled. Event
                // 1011 then reopens the portion popup.
                if (DoorBellService.client.isLogin()) {
                    foodIndex = 1
                    popUtils!!.setAnchorView(constraintParent)
                        .setFocusable(true)
                        .setOffset(1, 1)
                        .showPopup(19)
                } else {
                    foodIndex = -2
                    BaseActivity.doorBellService.scheduleLogin(27)
                }
            }
        }
    }

    /**
     * Buttons stay disabled until the first frame. loadBuddyInfo runs before checkDevUpgradeStatus
     * because it refreshes devUpgradeStatus.
     */
    override fun onResume() {
        TrackingManager.getInstance(this).setLastPageId("02")
        cancelNotifications()
        paused = false
        firstOfflineCheck = true
        updateBottomButtons(false)
        loadBuddyInfo()
        checkDevUpgradeStatus()
        loadVideoCover()
        // Only a call that was active at onPause resumes, and only when chgStat is 1.
        if (chgStat == 1 && wasCallActive) startCallWithMethod(11)
        requestFoodRecords()
        reportAnimalState()
        super.onResume()
    }

    /**
     * Clears all notifications of the app and of the push library, not only this device's.
     */
    private fun cancelNotifications() {
        JPushManager.clearAllNotifications()
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancelAll()
    }

    /**
     * Teardown order: drop queued messages and runnables, unregister from EventBus, detach the
     * callback view, turn off the speaker, close the call, restore audio, then stop the render
     * thread.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        if (EventBus.getDefault().isRegistered(this)) {
            // removeAllStickyEvents clears sticky events on the default bus for every subscriber,
            // not only this one.
            EventBus.getDefault().removeAllStickyEvents()
            EventBus.getDefault().unregister(this)
        }
        stopSurfaceCall()
        surfaceHolder?.removeCallback(this)
        turnOffSpeakerphone()
        closeAll(false, 6)
        // Unmutes the music stream and re-applies its current level.
        audioManager!!.setStreamMute(AudioManager.STREAM_MUSIC, false)
        savedVolume = audioManager!!.getStreamVolume(AudioManager.STREAM_MUSIC)
        audioManager!!.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0)
        // The loop is stopped with both the flag and an interrupt. The join waits at most 100 ms,
        // so a slow draw can outlive the activity briefly.
        val st = surfaceThread
        if (st != null) {
            st.setRunning(false)
            surfaceThread?.interrupt()
            try {
                surfaceThread?.join(100)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            surfaceThread = null
        }
    }

    /**
     * Clears the callback view on the service so frames stop being delivered here.
     */
    private fun stopSurfaceCall() {
        if (DoorBellService.getInstance() != null) {
            DoorBellService.getInstance().setCallbackView(null)
        }
    }

    /**
     * Exceptions from the audio manager are caught and printed.
     */
    private fun turnOffSpeakerphone() {
        try {
            if (audioManager != null && audioManager!!.isSpeakerphoneOn) {
                audioManager!!.isSpeakerphoneOn = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onPause() {
        handler.removeMessages(MSG_FAILED_LAYOUT)
        paused = true
        // Every pause ends the call. The snapshot has to be taken before closeAll clears
        // callActive.
        wasCallActive = callActive
        closeAll(false, 8)
        super.onPause()
    }

    /** 上报本次通话记录 */
    private fun finishCallRecord() {
        // The elapsed duration in milliseconds is taken from the start timestamp, and callTimer is
        // cleared so a repeat without a new startCall reports nothing.
        if (callTimer == 0L) return
        // For example, a call started 4 s before closeAll gives a duration of 4000, which is
        // skipped below because callActive is already false; a 10 s call is reported.
        val duration = System.currentTimeMillis() - callTimer
        callTimer = 0L
        if (callStartedAt > 10 * 60 * 1000L) callStartedAt = 0L
        if (lastFrameTime > 10 * 60 * 1000L) lastFrameTime = 0L
        // 1 once event 235 has assigned a channel, otherwise 0.
        val channelOk = if (channelId >= 0) 1 else 0
        if (duration < 6000 && !callActive) return
        try {
            val singleExecutor = Executors.newSingleThreadExecutor()
            // The report runs on its own worker thread, apart from the closing thread.
            singleExecutor.submit {
                DoorBellService.client.reportCallRecord(
                    bid, devRole, netType, 4, "video",
                    channelOk, lastFrameTime, recordState, callStartedAt,
                    duration, recordFlag
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * super finishes the activity first. The render loop is then stopped, and the call is closed
     * with the time-limit text.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        surfaceThread?.setRunning(false)
        closeAll(true, 4)
    }

    /**
     * Back is consumed here. Only the first press of a hold (repeatCount 0) acts, so during a call
     * one press ends the call and a second press leaves.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.repeatCount == 0) endCallOrFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Shared by the title bar's back icon and the back key.
     */
    private fun endCallOrFinish() {
        ToastLog.logError("onBackPressed", "call_v2 $callActive", "--isFinishing--", isFinishing)
        if (callActive) {
            closeAll(false, 7)
        } else {
            finish()
        }
    }

    /** 设备与业务事件 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: EventMessage) {
        // Runs on the main thread, so it may touch views and handler state directly.
        when (event.type) {
            // Event 0 re-reads status from the database, and the update runs only when
            // EmptyChecker.isEmpty reports buddyStatus as empty. Status 1 stops the wake-up chain
            // where pending, restarts a call that was waiting to restart, and sends a pending
            // feed.
            0 -> {
                if (!StringUtils.isEmpty(bid) && !StringUtils.isEmpty(getDeviceName())) {
                    // The result is declared non-null, so a missing buddy record throws
                    // NullPointerException at this assignment.
                    val buddyInfo: TabBuddyInfo = BuddyInfoService.getInstance().findByBidAndUser(bid, getDeviceName())
                    if (EmptyChecker.isEmpty(buddyStatus)) {
                        buddyStatus = buddyInfo.buddyStatus
                        if (buddyStatus == 1 && pendingNotifyOnline) {
                            pendingNotifyOnline = false
                            handler.removeMessages(MSG_CONTROL_REPEAT)
                            DoorBellService.client.querySmartDevice(bid)
                        }
                        if (!callActive) {
                            if (buddyStatus == 1 && callEnded) {
                                handler.removeMessages(MSG_CONTROL_REPEAT)
                                startCallWithMethod(2)
                            }
                            updateOfflineCover()
                        }
                        if (buddyStatus == 1 && sendFoodPending) {
                            sendFoodRecord()
                        }
                    }
                }
            }
            13 -> {
                if (event.flag) finish()
            }
            // The first alarm's createTime is compared with last_alarm_time. A stored -1 or a
            // newer message shows the new-alarm icon; for example, 1000 against a stored 900 is
            // new. An empty list leaves the icon unchanged.
            172 -> {
                val list = E1ProAlarmService.getInstance()
                    .queryAlarmMsgsByLockAndType(getDeviceName(), bid, 0)
                if (list.size > 0) {
                    val lastMessageTime = (list[0] as AlarmMessage).createTime
                    val localTime = preferences.getLong(bid + "last_alarm_time")
                    ToastLog.logError("TIME", lastMessageTime, " ", localTime, " ", lastMessageTime > localTime)
                    if (localTime != -1L && lastMessageTime <= localTime) {
                        updateAlarmIcon(false)
                    } else {
                        updateAlarmIcon(true)
                    }
                }
            }
            // A count of 0 is treated as a successful feed: loading hides, the pending flag
            // clears, and the records are fetched again after 2 s.
            501 -> {
                if (event.count == 0) {
                    sendFoodPending = false
                    hideLoading()
                    handler.postDelayed({ requestFoodRecords() }, 2000L)
                    ToastLog.toastTextWithDuration(this, getString(R.string.animal_send_food_success), 0)
                }
            }
            // After login, a call waiting to restart resumes when the status is 1, and a feed tap
            // made while logged out reopens the popup.
            1011 -> {
                ToastLog.logDebug("onRefreshEvent", "用户登录成功")
                if (buddyStatus == 1 && callEnded) startCallWithMethod(1)
                if (foodIndex == -2) {
                    foodIndex = 1
                    popUtils!!.setAnchorView(constraintParent)
                        .setFocusable(true)
                        .setOffset(1, 1)
                        .showPopup(19)
                }
            }
            20008 -> finish()
            // Shows the failure layout, then closes with the failure text.
            234 -> {
                showCallFailed()
                closeAll(false, 5)
            }
            // count carries the channel id, which setVideoSurface uses to attach the surface.
            235 -> {
                channelId = event.count
                setVideoSurface()
            }
            // Matched to this device by the event title. For a call_v2 with status 2, the channel
            // is reset and wake-ups restart, so that a later status-1 event can call again.
            20014 -> {
                val devId = event.getmTitle()
                if (bid == devId) {
                    val callType = event.getSubTitle()
                    buddyStatus = event.count
                    ToastLog.logError("ERROR", "$buddyStatus..devState 呼叫异常", "$devId..name")
                    if ("call_v2" == callType && buddyStatus == 2) {
                        channelId = -1
                        isStarted = false
                        sendFoodRequest()
                    }
                }
            }
            // Matched by the event name. Status 1 stops the wake-up chain, starts a call if one is
            // waiting to restart, and sends a pending feed.
            20015 -> {
                val devId: String = event.name
                if (bid == devId) {
                    buddyStatus = event.count
                    ToastLog.logError("ERROR", "$buddyStatus..devState 唤醒异常", "$devId..name")
                    if (buddyStatus == 1) {
                        handler.removeMessages(MSG_CONTROL_REPEAT)
                        if (callEnded) {
                            startCall()
                        }
                        if (sendFoodPending) {
                            sendFoodRecord()
                        }
                    }
                }
            }
            // The first purchase event restarts the call after a 5 s wait. Later ones open the
            // purchase screen instead. All three events clear payDialogFirst.
            20045 -> {
                ToastLog.logError("EVENT_BUY_PAID_SUCCES_NEXT", payDialogFirst)
                if (payDialogFirst) {
                    paused = false
                    needWait = true
                    restartCall()
                } else {
                    openCloudBuy()
                }
                payDialogFirst = false
            }
            20046 -> {
                if (!payDialogFirst) {
                    paused = false
                    needWait = true
                    restartCall()
                }
                payDialogFirst = false
            }
            20047 -> { payDialogFirst = false }
            else -> {}
        }
    }

    /**
     * The thread object is created here but started only by the first onImgData.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        if (surfaceThread == null) surfaceThread = SurfaceThread()
        surfaceHolder = holder
        surfaceReady = true
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        surfaceHolder = holder
    }

    /**
     * The holder is kept and surfaceReady stays true after the surface is destroyed.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surfaceHolder = holder
    }

    /**
     * Reaches showVideoView through the handler, because callbacks may arrive off the main thread.
     */
    override fun onVideoDataPlaying() {
        handler.sendEmptyMessage(MSG_SHOW_VIDEO)
    }

    /**
     * Stores the bitmap as the newest frame and selects the bitmap path in the render loop.
     * surfaceThread must already exist, which surfaceCreated ensures.
     */
    override fun onBitmap(frame: Bitmap, frameIndex: Int) {
        lastFrameReceived = true
        if (!callActive) handler.sendEmptyMessage(MSG_SHOW_VIDEO)
        if (mediaPayload == null) {
            mediaPayload = MediaPayload(false, frame)
        } else {
            mediaPayload!!.bitmap = frame
            mediaPayload!!.initialized = false
        }
        // This only sets the run flag. Starting the thread happens only in onImgData.
        surfaceThread!!.setRunning(true)
    }

    /**
     * Stores the encoded bytes as the newest frame. The thread is started once; Thread.start on
     * the same thread twice throws IllegalThreadStateException, and threadStarted prevents that.
     */
    override fun onImgData(data: ByteArray, size: Int) {
        if (!callActive) handler.sendEmptyMessage(MSG_SHOW_VIDEO)
        if (mediaPayload == null) {
            mediaPayload = MediaPayload(data, size, false)
        } else {
            mediaPayload!!.data = data
            mediaPayload!!.size = size
            mediaPayload!!.initialized = false
        }
        surfaceThread!!.setRunning(true)
        // After the loop has exited, the thread is not started again, because threadStarted stays
        // true.
        if (!surfaceThread!!.isAlive && !threadStarted) {
            threadStarted = true
            surfaceThread!!.start()
        }
    }

    /** 将最新一帧绘制到 TextureView 的线程 */
    inner class SurfaceThread : Thread() {
        /**
         * Written by the callbacks and the lifecycle methods, read by the loop, so it is volatile.
         */
        @Volatile private var running = false
        private val lock = Any()

        fun setRunning(running: Boolean) {
            this.running = running
        }

        /**
         * Polls about every 16 ms while running. Each pass draws the newest frame at most once.
         * The loop exits on a false flag or an interrupt.
         */
        override fun run() {
            super.run()
            while (running) {
                synchronized(lock) {
                    // mediaPayload must exist before the thread starts; onImgData sets it first.
                    val payload = mediaPayload!!
                    if (!payload.initialized) {
                        // Once any bitmap frame has arrived, the bitmap field is drawn, otherwise
                        // the encoded bytes.
                        if (lastFrameReceived) {
                            val bmp: Bitmap = mediaPayload!!.bitmap
                            drawFrameToTexture(bmp)
                        } else {
                            val data = mediaPayload!!.data
                            drawEncodedFrame(data, mediaPayload!!.size)
                        }
                        // Marks the frame consumed, so the same frame is not redrawn;
                        // drawFrameToTexture has already recycled its bitmap.
                        mediaPayload!!.initialized = true
                    }
                }
                try {
                    // An interrupt from onDestroy ends the loop here.
                    Thread.sleep(16)
                } catch (e: InterruptedException) {
                    break
                }
            }
        }
    }

    /** 主线程消息处理 */
    inner class ActivityHandler(private val activityRef: WeakReference<AnimalActivity>) : Handler(Looper.getMainLooper()) {
        /**
         * Messages are dispatched by what, and raw ids are handled alongside the named constants.
         */
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            // Once the activity is going away, every pending message is dropped so no timer
            // touches its views.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                removeCallbacksAndMessages(null)
                return
            }
            when {
                // Marks the settings icon as having an update, only when chgStat is 1.
                msg.what == 20042 -> {
                    if (activity.chgStat == 1) activity.updateSettingsIcon(true)
                }
                // The 2-minute limit set when recording starts closes the call with the time-limit
                // text.
                msg.what == MSG_CLOSE_TIMEOUT -> activity.closeAll(true, 1)
                // Each tick counts down one second. From 60, the display shows 00:59 at once and
                // reaches 00:00 after about 59 s, and the next tick takes the zero branch, which
                // ends the session.
                msg.what == MSG_COUNTDOWN -> {
                    if (activity.countdownSeconds > 0) {
                        activity.countdownSeconds--
                        activity.updateCountdownText()
                        sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000L)
                    } else if (activity.countdownSeconds == 0) {
                        activity.paused = true
                        activity.handler.removeMessages(MSG_FAILED_LAYOUT)
                        // 未开通付费时倒计时结束弹出购买提示
                        if (activity.isCallFeeOpen() || !activity.openAnimal) {
                            activity.closeAll(true, 3)
                        } else {
                            activity.openLowBatteryDialog()
                            activity.closeAll(true, 2)
                        }
                    } else {
                        removeMessages(MSG_COUNTDOWN)
                    }
                }
                // The first tick runs at once and moves 0 to 1. Recording stops when the counter
                // reaches 61, about 60 s after it started.
                msg.what == MSG_RECORD_TIMER -> {
                    activity.elapsedSeconds++
                    activity.recTimeText?.text = DateUtils.formatDuration(activity.elapsedSeconds)
                    if (activity.elapsedSeconds == 61) {
                        activity.stopRecordVideo(false)
                    } else {
                        sendEmptyMessageDelayed(MSG_RECORD_TIMER, 1000L)
                    }
                }
                // Sent 5 s after a start with an unknown status. It calls at status 1, wakes at
                // status 2, and otherwise shows the failure layout.
                msg.what == MSG_REFRESH_BUDDY -> {
                    val buddyInfo = activity.queryBuddyInfo()
                    if (!EmptyChecker.isEmpty(buddyInfo)) {
                        activity.buddyStatus = buddyInfo!!.buddyStatus
                        if (activity.buddyStatus == 1) activity.startCall()
                        else if (activity.buddyStatus == 2) activity.sendFoodRequest()
                        else activity.showCallFailed()
                    } else {
                        activity.showCallFailed()
                    }
                }
                msg.what == MSG_FINISH -> {
                    activity.hideLoading()
                    activity.finish()
                }
                // Polls every 2 s until the file exists. It then inserts the image into
                // MediaStore, broadcasts a media scan, and deletes the source file. In this class,
                // only this branch sends the message again.
                msg.what == MSG_SAVE_IMAGE -> {
                    val photoPath = msg.obj as String
                    val photoFile = File(photoPath)
                    if (photoFile.exists()) {
                        activity.hideLoading()
                        removeMessages(MSG_SAVE_IMAGE)
                        val bitmap = BitmapFileUtils.decodeFileSafely(photoPath)
                        if (bitmap != null) {
                            MediaStore.Images.Media.insertImage(
                                activity.contentResolver, bitmap, photoFile.name, null
                            )
                            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                            val uri = Uri.fromFile(photoFile)
                            intent.setPackage(activity.packageName)
                            intent.data = uri
                            activity.sendBroadcast(intent)
                            ToastLog.toastShortRes(activity, R.string.save_file_album_hint)
                        }
                        photoFile.delete()
                    } else {
                        val message = Message().apply {
                            obj = photoPath
                            what = MSG_SAVE_IMAGE
                        }
                        sendMessageDelayed(message, 2000L)
                    }
                }
                // Hides loading only; sendFoodPending keeps its value.
                msg.what == MSG_FOOD_TIMEOUT -> {
                    activity.hideLoading()
                }
                // Copies the finished recording to the gallery 5 s after recording stops.
                msg.what == MSG_SAVE_VIDEO -> {
                    activity.hideLoading()
                    ToastLog.logError("FileHelper", "save save ${activity.videoPath}")
                    FileHelper.saveVideoToGallery(activity, activity.videoPath)
                    ToastLog.toastTextWithDuration(
                        activity, activity.getString(R.string.save_file_album_hint), 0
                    )
                }
                msg.what == MSG_SAVE_DONE -> {
                    activity.hideLoading()
                    ToastLog.toastTextWithDuration(
                        activity, activity.getString(R.string.save_file_album_hint), 0
                    )
                }
                msg.what == MSG_SHOW_VIDEO -> {
                    activity.showVideoView()
                }
                msg.what == MSG_CAPTURE_FRAME -> {
                    activity.captureVideoCoverFrame()
                }
                msg.what == MSG_LOADING_TICK -> {
                    val random = Random()
                    // nextInt(8) gives 0 to 7, so each tick adds 1 to 8. For example, steps of 3,
                    // 8 and 1 take the display from 0 to 12 %.
                    activity.loadingPercent += random.nextInt(8) % 8 + 1
                    activity.updateLoadingPercent()
                    sendEmptyMessageDelayed(MSG_LOADING_TICK, 1000L)
                }
                // The failure layout appears when no first frame has removed this message within
                // 25 s.
                msg.what == MSG_FAILED_LAYOUT -> {
                    activity.failedVideoLayout!!.visibility = View.VISIBLE
                }
                // With method 2 and no pending feed, the RTC form of wakeUpDevice is sent;
                // otherwise the plain form. Status-1 events stop the chain early.
                msg.what == MSG_CONTROL_REPEAT -> {
                    // 反复发送唤醒指令，最多 CONTROL_REPEAT_MAX 次
                    if (activity.controlTicks <= CONTROL_REPEAT_MAX) {
                        if (activity.callMethod == 2 && !activity.sendFoodPending) {
                            DoorBellService.client.wakeUpDevice(
                                activity.bid, 2, activity.rtcServerIp, activity.rtcServerPort,
                                activity.callFastResult, 0
                            )
                        } else {
                            DoorBellService.client.wakeUpDevice(activity.bid, 2, 1)
                        }
                        sendEmptyMessageDelayed(MSG_CONTROL_REPEAT, 500L)
                        activity.controlTicks++
                    } else {
                        activity.handler.removeMessages(MSG_CONTROL_REPEAT)
                    }
                }
                // Only a successful reply with data counts. Its first record's createTime is
                // compared with last_msg_time. For example, 500 against a stored 400 shows the
                // new-record icon, and a stored -1 always does.
                msg.what == 50 -> {
                    val animalFoodBean = msg.obj as AnimalFoodBean
                    if (animalFoodBean.getCode() != 0 || animalFoodBean.getData().size <= 0) return
                    val dataBean = animalFoodBean.getData()[0] as AnimalFoodBean.DataBean
                    val createTime = dataBean.getCreateTime()
                    val localMsgTime = activity.preferences.getLong(activity.bid + "last_msg_time")
                    if (localMsgTime != -1L && createTime <= localMsgTime) {
                        activity.updateFeedRecordIcon(false)
                    } else {
                        activity.updateFeedRecordIcon(true)
                    }
                }
            }
        }
    }

    // 通话通道号，-1 表示尚未建立
    private var channelId: Int = -1
}
