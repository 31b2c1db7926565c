/*
 * Runs the card-enrollment screen for a door lock. On creation it reads the lock and user
 * parameters from the intent and immediately sends one add-user request through DoorLockApi.
 * Progress comes back later as EventBus messages on the main thread. A progress value of 6 starts
 * an endlessly repeating three-dot animation in the status text, and any other value opens
 * LockAddResultActivity and closes this screen. The loading dialog shown with the request is
 * dismissed by the first matching event, and both the EventBus registration and the animator are
 * released in onDestroy.
 */
package com.brivaro.doorbell.ui.activity.locknewmanage

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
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
 * AddCardActivity
 *
 * <p>Card enrollment flow controller for door lock devices.</p>
 *
 * <p>Responsibilities:</p>
 * <ul>
 *     <li>Initialize UI and read intent extras</li>
 *     <li>Trigger ADD operation via {@code DoorLockApi.addUser}</li>
 *     <li>Receive state machine callback via EventBus to update UI</li>
 *     <li>Start/stop recording animation based on progress</li>
 * </ul>
 *
 */
class AddCardActivity : BaseActivity() {

    companion object

    /**
     * Status label rewritten by updateRecordingText on every animation frame; it is assigned in
     * onCreate before the request that leads to any event is sent.
     */
    private lateinit var palmRecordingStatus: TextView
    /**
     * Current recording animation, or null until state 6 arrives; it is kept so a repeated state 6
     * and onDestroy can cancel it.
     */
    private var animator: ValueAnimator? = null
    /**
     * Dots appended after the status text; their count sets the animator range 0..3 and the number
     * of spans colored on each frame.
     */
    private val loadingDots = listOf(".", ".", ".")
    private var groupId = ""
    private var bid = ""
    private var existingCardCount = 0 // Existing card count from previous activity
    /**
     * Passed to DoorLockApi.addUser; readIntentExtras sets it to -1 when the intent has no
     * sequence extra.
     */
    private var sequence = 0
    private var protocol = 0 // Lock protocol
    private var adminFlag = 1 // 1=Admin 0=Normal user
    private var lastRequestTime = 0L // In milliseconds
    /**
     * Minimum gap that requestAddCard requires between now and lastRequestTime before it sends a
     * request.
     */
    private val requestIntervalMs = 5000L

    /**
     * Shared handler for lock enrollment callbacks.
     *
     * <ul>
     *   <li>add_user / edit_user: enrollment callbacks</li>
     *   <li>6: Start recording animation</li>
     *   <li>Others: jump to result page</li>
     * </ul>
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDevList(refreshEvent: EventMessage) {
        // Every EventMessage posted on the default bus reaches this subscriber, so anything other
        // than type 20052 is ignored.
        if (refreshEvent.type != 20052) {
            return
        }
        handleAddUserEvent(refreshEvent)
    }

    private fun handleAddUserEvent(event: EventMessage) {
        val count = event.count
        val name = event.name
        // Other names under type 20052 are dropped without touching the dialog or the screen.
        if (name == "add_user" || name == "edit_user") {
            // Any matching event ends the wait started by requestAddCard, whether recording has
            // begun or a final result has arrived.
            dismissLoadingDialog()
            // Count 6 means recording is in progress and the screen stays open; every other count
            // is treated as the final result.
            when (count) {
                6 -> {
                    ToastLog.logError("===========录入中...")
                    startRecordingAnimation()
                }

                else -> {
                    // The raw count is forwarded as add_result, and add_type 5 identifies this
                    // flow to the result page, where the face flow sends 2.
                    startActivity(
                        Intent(
                            this@AddCardActivity,
                            LockAddResultActivity::class.java
                        )
                            .putExtra("add_result", count)
                            .putExtra("add_type", 5)
                            .setPackage(packageName)
                    )
                    // Finishing here means back navigation from the result page does not return to
                    // a completed enrollment.
                    finish()
                }
            }
        }
    }

    private fun finishOnClick(view: View) {
        finish()
    }

    private fun readIntentExtras() {
        groupId = intent.getStringExtra("groupId") ?: ""
        bid = intent.getStringExtra("bid") ?: ""
        existingCardCount = intent.getIntExtra("existing_card_count", 0)
        sequence = intent.getIntExtra("sequence", -1)
        protocol = intent.getIntExtra("protocol", 0)
        adminFlag = intent.getIntExtra("isAdmin", 1)
        ToastLog.logError("AddCardActivity", "[loadData] existingCardCount=$existingCardCount")
        // The request is sent from here, so it runs once per onCreate, before the title bar is set
        // up.
        requestAddCard()
    }

    private fun requestAddCard() {
        // Check time interval to prevent repeated requests
        val currentTime = System.currentTimeMillis()
        // Returns silently, with no loading dialog, when fewer than 5000 ms have passed since
        // lastRequestTime.
        if (currentTime - lastRequestTime < requestIntervalMs) {
            return
        }
        showLoadingDialog(this, -1, false)
        val ruid = preferences.getString("userBid")
        val jsonObj = JSONObject()
        // Admin flag 1 maps to level 1, and any other value, not just 0, maps to level 0.
        if (adminFlag == 1) {
            jsonObj.put("level", 1)
        } else {
            jsonObj.put("level", 0)
        }
        jsonObj.put("type", 3)
        // typeName numbers the new card after the existing ones. With existing_card_count 2 it is
        // "3", and with the extra missing it is "1".
        jsonObj.put("typeName", "${existingCardCount + 1}")
        // Nothing is read from this call; the loading dialog stays up until a type 20052 add_user
        // or edit_user event dismisses it.
        DoorLockApi.addUser(bid, ruid, groupId, 0, jsonObj, protocol, sequence)
    }

    private fun startRecordingAnimation() {
        // Cancelling first keeps a second state 6 event from leaving two animators writing to the
        // same label.
        animator?.cancel()
        // Animates an integer from 0 to 3 over 1.5 s and restarts until it is cancelled.
        animator = ValueAnimator.ofInt(0, loadingDots.size).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { updateRecordingText(it) }
            start()
        }
    }

    private fun updateRecordingText(animation: ValueAnimator) {
        // For example, at value 2 the first two dots are fully opaque and the third is drawn at
        // alpha 100. Value 0 dims all three, and 3 makes all three opaque.
        val currentIndex = animation.animatedValue as Int
        val baseText = getString(R.string.recording_in_progress)
        val fullText = baseText + loadingDots.joinToString("")
        val spannable = SpannableString(fullText)
        // Spans start right after the localized base text, so each dot covers exactly one
        // character index.
        val startIndex = baseText.length
        for (i in loadingDots.indices) {
            spannable.setSpan(
                ForegroundColorSpan(Color.argb(if (i < currentIndex) 255 else 100, 255, 255, 255)),
                startIndex + i,
                startIndex + i + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        palmRecordingStatus.text = spannable
    }

    // Initialize UI and register EventBus listener
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(com.brivaro.doorbell.R.layout.activity_card_state)
        // Registration happens before readIntentExtras sends the request, so a quick reply is not
        // posted while there is no subscriber.
        EventBus.getDefault().register(this)
        palmRecordingStatus =
            findViewById(com.brivaro.doorbell.R.id.tvPalmRecordingStatus)
        // This must run before the protocol check below, because it sets protocol.
        readIntentExtras()
        initTitleBar()
        
        // Hide the hint for non-zero protocols
        if (protocol != 0) {
            findViewById<TextView>(com.brivaro.doorbell.R.id.tv_face_hint).visibility =
                View.GONE
        }
    }

    // Unregister EventBus listener and cancel the animation on activity destroy
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Stopping the animator stops its listener from updating the label of a destroyed
        // activity.
        animator?.cancel()
        super.onDestroy()
    }

    // Initialize title bar UI
    override fun initTitleBar() {
        super.initTitleBar()
        titleTextView.setText(R.string.add_card)
        backButton.setOnClickListener { v -> finishOnClick(v) }
    }
}
