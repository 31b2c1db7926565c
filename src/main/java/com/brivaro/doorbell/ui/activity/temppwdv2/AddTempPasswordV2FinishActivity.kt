/*
 * Shows an eight-digit temporary door password, lets the user copy it or replace it with a random
 * one, and on confirmation uploads it for the device. onCreate reads the time window, device id
 * and an optional preset password from the intent, binds the eight digit boxes and fills them.
 * onDoneClick encrypts the password with a key cut from the device id and sends it through
 * TempPwdRequest, whose reply reaches FinishHandler as message 2. On success the handler posts an
 * event, closes the screen and queues message 16, which calls wakeUpDevice once a second for a few
 * rounds.
 */
package com.brivaro.doorbell.ui.activity.temppwdv2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.brivaro.doorbell.bean.BaseObjectBean
import com.brivaro.doorbell.bean.TemporaryPasswordDTO
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.service.DoorBellService
import com.google.gson.Gson
import app.event.EventMessage
import app.log.ToastLog
import app.request2.TempPwdRequest
import org.greenrobot.eventbus.EventBus
import app.util.AesUtil
import app.util.DateUtils
import java.lang.ref.WeakReference
import java.security.SecureRandom

class AddTempPasswordV2FinishActivity : BaseActivity() {

    /**
     * Plain digits shown on screen and copied to the clipboard; only the AES-encrypted form is put
     * into the request.
     */
    private var password: String = ""
    private var startTime: String = ""
    private var endTime: String = ""
    private var deviceId: String = ""
    private var isOnce: Boolean = false
    /**
     * Counts wake-up calls; message 16 checks it before each call, so values 0 through 5 allow at
     * most six calls.
     */
    private var pollCount = 0

    private lateinit var digitViews: List<TextView>
    private lateinit var tvCopy: TextView
    private lateinit var tvRandom: TextView
    private lateinit var btnDone: Button

    /** 成功 / 轮询消息分别走不同的 what；以弱引用持有 Activity，避免 Handler 造成泄漏。 */
    private val handler = FinishHandler(this)

    @Suppress("UNUSED_PARAMETER")
    private fun onBackClick(v: View) {
        finish()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleView().setText(R.string.temp_pwd_add)
        getBackView().setOnClickListener { onBackClick(it) }
    }

    private fun initData() {
        // Both time extras must be numeric strings, because onDoneClick parses them with toLong
        // before formatting.
        startTime = intent.getStringExtra("st") ?: ""
        endTime = intent.getStringExtra("et") ?: ""
        deviceId = intent.getStringExtra("bid") ?: ""
        isOnce = intent.getBooleanExtra("isOnce", false)
    }

    private fun bindViews() {
        digitViews = listOf(
            findViewById(com.brivaro.doorbell.R.id.tv_digit_1),
            findViewById(com.brivaro.doorbell.R.id.tv_digit_2),
            findViewById(com.brivaro.doorbell.R.id.tv_digit_3),
            findViewById(com.brivaro.doorbell.R.id.tv_digit_4),
            findViewById(com.brivaro.doorbell.R.id.tv_digit_5),
            findViewById(com.brivaro.doorbell.R.id.tv_digit_6),
            findViewById(com.brivaro.doorbell.R.id.tv_digit_7),
            findViewById(com.brivaro.doorbell.R.id.tv_digit_8)
        )
        tvCopy = findViewById(com.brivaro.doorbell.R.id.tv_copy)
        tvRandom = findViewById(com.brivaro.doorbell.R.id.tv_random)
        btnDone = findViewById(com.brivaro.doorbell.R.id.btn_done)
    }

    /**
     * Positions past the end of the string get empty text, so a shorter string leaves the trailing
     * boxes blank, and characters after the eighth are never shown.
     */
    private fun fillDigits(passwordString: String) {
        digitViews.forEachIndexed { i, textView ->
            textView.text = passwordString.getOrNull(i)?.toString() ?: ""
        }
    }

    /**
     * Each of the eight positions is an independent nextInt(10) draw, so leading zeros survive,
     * e.g. "04719203".
     */
    private fun generateRandomPassword(): String {
        val random = SecureRandom()
        val sb = StringBuilder(8)
        repeat(8) {
            sb.append(random.nextInt(10))
        }
        return sb.toString()
    }

    private fun setListeners() {
        tvCopy.setOnClickListener { onCopyClick(it) }
        tvRandom.setOnClickListener { onRandomClick(it) }
        btnDone.setOnClickListener { onDoneClick(it) }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onCopyClick(v: View) {
        copyToClipboard(password)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRandomClick(v: View) {
        password = generateRandomPassword()
        fillDigits(password)
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onDoneClick(v: View) {
        val bean = TemporaryPasswordDTO()
        bean.deviceId = deviceId
        bean.endDate = DateUtils.getInstance().formatMinuteTime(endTime.toLong())
        // The entry is labelled with the current time in milliseconds.
        bean.name = System.currentTimeMillis().toString()
        // The key is the first 16 characters of the device id, so the id must be at least 16
        // characters long or subSequence throws.
        bean.password = AesUtil.encrypt(password, deviceId.subSequence(0,16).toString(), "16-Bytes--String")
        bean.startDate = DateUtils.getInstance().formatMinuteTime(startTime.toLong())
        bean.type = 1
        bean.period = "0"
        val json = Gson().toJson(bean)
        // Operation 2 matches the message code that FinishHandler handles for this reply.
        TempPwdRequest(this, 2, json, handler).load()
    }

    private fun copyToClipboard(text: String) {
        // A blank password copies nothing and shows no toast.
        if (text.isBlank()) return
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("temp_password", text)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(this, R.string.e1pro_temporary_pass_copy_success, Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(com.brivaro.doorbell.R.layout.activity_add_temp_password_v2_finish)
        password = intent.getStringExtra("password") ?: ""
        initData()
        bindViews()
        // 密码传入后，直接显示；若无效则生成随机数
        if (password.length == 8) {
            fillDigits(password)
        } else {
            password = generateRandomPassword()
            fillDigits(password)
        }
        setListeners()
    }

    override fun onDestroy() {
        // Drops any queued replies and pending wake-up messages once the screen is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * Runs on the main looper and keeps only a weak reference to the screen.
     */
    private class FinishHandler(activity: AddTempPasswordV2FinishActivity) : Handler(Looper.getMainLooper()) {
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: android.os.Message) {
            super.handleMessage(msg)
            // If the activity has already been collected, the message is ignored.
            val activity = activityRef.get() ?: return
            when (msg.what) {
                2 -> {
                    val baseBean = Gson().fromJson(msg.obj.toString(), BaseObjectBean::class.java)
                    // Both 4000 and 0 count as success.
                    if (baseBean.code == 4000 || baseBean.code == 0) {
                        ToastLog.toastTextWithDuration(
                            activity,
                            activity.getString(R.string.smart_lock_bind_success_hint),
                            Toast.LENGTH_SHORT
                        )
                        EventBus.getDefault().post(EventMessage(2000))
                        activity.finish()
                        sendEmptyMessage(16)
                    } else {
                        ToastLog.toastTextWithDuration(activity, baseBean.reason, Toast.LENGTH_SHORT)
                    }
                }
                16 -> {
                    // While pollCount is 0 to 5, each round wakes the device and queues the next
                    // round one second later; once it exceeds 5, nothing is re-queued and the loop
                    // ends.
                    if (activity.pollCount <= 5) {
                        DoorBellService.client.wakeUpDevice(activity.deviceId, 2, 1)
                        sendEmptyMessageDelayed(16, 1000)
                        activity.pollCount++
                    }
                }
                else -> Unit
            }
        }
    }

    companion object
}
