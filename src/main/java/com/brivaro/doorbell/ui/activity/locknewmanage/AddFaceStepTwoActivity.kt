package com.brivaro.doorbell.ui.activity.locknewmanage

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import lock.DoorLockApi
import app.log.ToastLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.event.EventMessage

/**
 * Second step page of face enrollment flow.
 * Responsibilities:
 * - Initiate face enrollment request
 * - Subscribe to the enrollment state callbacks to determine whether recording has started (enrollment state 6)
 * - Start the recording animation, or open the result page for other results
 * - Display face enrollment intermediate process instructions and provide back/cancellation operations
 *
 */
class AddFaceStepTwoActivity : BaseActivity() {

    companion object

    private var groupId: String = ""
    private var bid: String = ""
    private var sequence = 0
    private var protocol = 0 // Lock protocol
    private var adminFlag = 1 // 1=Admin 0=Normal user
    private var lastRequestTime = 0L // In milliseconds
    private val requestIntervalMs = 5000L
    private lateinit var recordingStatusButton: Button
    private lateinit var faceTipView: TextView
    private var animator: ValueAnimator? = null
    private val loadingDots = listOf(".", ".", ".")



    /**
     * EventBus callback from enrollment state machine; shows recording animation for state 6; otherwise opens result page
     *
     * - add_user / edit_user: enrollment instruction result
     *
     * [eventMessage] Event message
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDevList(eventMessage: EventMessage) {
        // Ignores every event type except 20052.
        if (eventMessage.type != 20052) {
            return
        }
        val count = eventMessage.count
        val name = eventMessage.name
        // Other names are ignored and the loading dialog stays up.
        if (name == "add_user" || name == "edit_user") {

            dismissLoadingDialog()
            // Count 6 keeps the page open and animates. Any other count goes to
            // LockAddResultActivity as add_result with add_type 2, and this page closes.
            when (count) {
                6 -> {
                    // 开始录入 - 启动动画
                    startRecordingAnimation()
                    ToastLog.logError("===========录入中...")
                }
                else -> {
                    // 其他结果 - 直接跳转到结果页面
                    startActivity(
                        Intent(this@AddFaceStepTwoActivity, LockAddResultActivity::class.java)
                            .putExtra("add_result", count)
                            .putExtra("add_type", 2)
                            .setPackage(packageName)
                    )
                    finish()
                }
            }
        }
       
    }

    /**
     * Back operation binding - trigger [onBackPressed]
     */
    private fun backOnClick(view: View) {
        onBackPressed()
    }

    /**
     * Initialize view controls
     */
    private fun initViews() {
        recordingStatusButton = findViewById(R.id.btnRecordingStatus)
        faceTipView = findViewById(R.id.tvFaceTip)
        
        // Hide the tip for non-zero protocols
        if (protocol != 0) {
            // protocol is already set here because readIntentExtras runs before initViews in
            // onCreate.
            faceTipView.visibility = View.GONE
        }
        
        // 初始化录入状态按钮
        recordingStatusButton.isEnabled = false
        recordingStatusButton.text = getString(com.brivaro.doorbell.R.string.recording_in_progress)
    }

    /**
     * Read jump parameters
     */
    private fun readIntentExtras() {
        groupId = intent.getStringExtra("groupId") ?: ""
        bid = intent.getStringExtra("bid") ?: ""
        sequence = intent.getIntExtra("sequence", -1)
        protocol = intent.getIntExtra("protocol", 0)
        adminFlag = intent.getIntExtra("isAdmin", 1)
        // Start enrollment as soon as arriving
        requestAddFace()
    }

    /**
     * Initiate face enrollment instruction
       * Parameters: group ID [groupId], BID [bid], face enrollment [type=10], admin flag [level]
     */
    private fun requestAddFace() {
        ToastLog.logError("===========开始录入人脸")
        // Check time interval to prevent repeated requests
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastRequestTime < requestIntervalMs) {
            return
        }
        
        
        
        showLoadingDialog(  this,-1, false)
        val ruid = preferences.getString( "userBid")
        val jsonObj = JSONObject()
        // Only adminFlag 1 maps to level 1; any other value maps to 0.
        if (adminFlag == 1) {
            jsonObj.put("level", 1)
        } else {
            jsonObj.put("level", 0)
        }
        jsonObj.put("type", 10)
        // Face entries are sent with a fixed typeName "0", while the card flow sends a running
        // number.
        jsonObj.put("typeName", "0")
        DoorLockApi.addUser(bid, ruid, groupId, 0, jsonObj, protocol, sequence)
    }

    /**
     * Start recording animation
     */
    private fun startRecordingAnimation() {
        animator?.cancel()
        // Counts 0..3 over 1500 ms, repeating until onDestroy cancels it.
        animator = ValueAnimator.ofInt(0, loadingDots.size).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { updateRecordingText(it) }
            start()
        }
    }

    /**
     * Update recording status text with dynamic effect
     */
    private fun updateRecordingText(animation: ValueAnimator) {
        // Dots below the animated value are opaque white and the others use alpha 100. For
        // example, value 1 gives one bright dot and two dim ones.
        val currentIndex = animation.animatedValue as Int
        val baseText = getString(com.brivaro.doorbell.R.string.recording_in_progress)
        val fullText = baseText + loadingDots.joinToString("")
        val spannable = SpannableString(fullText)
        val startIndex = baseText.length
        for (i in loadingDots.indices) {
            spannable.setSpan(
                ForegroundColorSpan(Color.argb(if (i < currentIndex) 255 else 100, 255, 255, 255)),
                startIndex + i,
                startIndex + i + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        recordingStatusButton.text = spannable
    }

    /**
     * Override system back press; exit page
     */
    override fun onBackPressed() {
        super.onBackPressed()
        // Only non-zero protocols send userRecord when leaving; protocol 0 just closes.
        if (protocol != 0) {
            val ruid = preferences.getString( "userBid")
            DoorLockApi.userRecord(bid, ruid, protocol)
        }
        finish()
    }

    /**
     * Initialize title bar and register event bus [onCreate]
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_add_face_step_two)
        // Register EventBus for enrollment state events [EventBus.getDefault]
        EventBus.getDefault().register(this)
        readIntentExtras()
        initTitleBar()
        initViews()
    }

    /**
     * Unregister event subscription
     * [onDestroy]
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
        // Stops the endlessly repeating animator, so it no longer writes to the button.
        animator?.cancel()
    }

    /**
     * Initialize title bar UI
     */
    override fun initTitleBar() {
        super.initTitleBar()
        titleTextView.setText(com.brivaro.doorbell.R.string.face_recording_title)
        backButton.setOnClickListener { v -> backOnClick(v) }
    }


}
