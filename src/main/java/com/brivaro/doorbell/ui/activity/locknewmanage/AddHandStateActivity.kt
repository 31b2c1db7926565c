/*
 * Drives the palm enrollment step on a door lock. On creation it reads the lock and user
 * parameters from the intent and at once sends an add-user request through DoorLockApi, then waits
 * for the lock's reply on the EventBus. A reply of type 20052 named add_user or edit_user does one
 * of two things: with count 6 it starts a looping dots animation while the lock keeps recording,
 * and with any other count it forwards that count to LockAddResultActivity and closes. The
 * EventBus subscription is the only path a reply takes into this activity, so it stays registered
 * from onCreate until onDestroy.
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
import app.event.EventMessage
import app.log.ToastLog
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import lock.DoorLockApi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class AddHandStateActivity : BaseActivity() {
    private var animator: ValueAnimator? = null
    /**
     * Three dots follow the recording text, and the animator counts from 0 up to their number, so
     * this size sets how many dots can light up.
     */
    private val dots = arrayOf(".", ".", ".")

    private lateinit var palmRecordingStatusView : TextView
    private var bid: String = ""
    private var groupId: String = ""

    //已有卡数量
    private var existingCardCount = 0
    private var sequence = 0
    private var protocol = 0

    private var isAdmin = 1 // 是否管理员

    /**
     * Time of the last add-user request in milliseconds; a request made within retryIntervalMillis
     * of it is skipped.
     */
    private var lastRequestTime = 0L
    private val retryIntervalMillis = 5000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(com.brivaro.doorbell.R.layout.activity_add_hand_state)
        // Registration happens before loadIntentData sends the request, so a fast reply is not
        // missed.
        EventBus.getDefault().register(this)
        palmRecordingStatusView = findViewById(com.brivaro.doorbell.R.id.tvPalmRecordingStatus)
        loadIntentData()
        initTitleBar()
        

        // A nonzero protocol hides the face tip, and the same condition decides whether back sends
        // cancelAddUser.
        if (protocol != 0) {
            val tvTip = findViewById<TextView>(com.brivaro.doorbell.R.id.tvFaceTip)
            tvTip.visibility = View.GONE
        }
    }

    private fun loadIntentData() {
        groupId = intent.getStringExtra("groupId") ?: ""
        bid = intent.getStringExtra("bid") ?: ""
        existingCardCount = intent.getIntExtra("existing_card_count", 0)
        sequence = intent.getIntExtra("sequence", -1)
        protocol = intent.getIntExtra("protocol", 0)
        isAdmin = intent.getIntExtra("isAdmin", 1) // 默认管理员
        ToastLog.logError("AddHandStateActivity", "[loadData] existingCardCount=$existingCardCount")
        
        // 发送录入请求
        requestAddUser()
    }

    private fun requestAddUser() {
        val now = System.currentTimeMillis()
        // With lastRequestTime at 0, any current clock value passes this check.
        if (now - lastRequestTime < retryIntervalMillis) {
            return
        }
        this@AddHandStateActivity.showLoadingDialog(this, -1, false)
        val userBid = preferences.getString("userBid")
        val paramsObj = JSONObject()
        // An isAdmin of 1 maps to level 1, and any other value maps to level 0.
        if (isAdmin == 1) {
            paramsObj.put("level", 1)
        } else {
            paramsObj.put("level", 0)
        }
        paramsObj.put("type", 15)
        // Names the new entry by the next ordinal, e.g. 2 existing cards give "3".
        paramsObj.put("typeName", "${existingCardCount+1}")
        DoorLockApi.addUser(bid, userBid, groupId, 0, paramsObj, protocol, sequence)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDevList(event: EventMessage) {
        when (event.type) {
            20052 -> {
                handleAddUserEvent(event)
            }
        }
    }

    private fun handleAddUserEvent(event: EventMessage) {
        val count = event.count
        val name = event.name
        when (name) {
            "add_user", "edit_user" -> {

                dismissLoadingDialog()
                // Count 6 means the lock is still recording; any other count is taken as final and
                // passed on as add_result.
                if (count != 6) {
                    startActivity(Intent(this, LockAddResultActivity::class.java)
                        .putExtra("add_result", count)
                        .putExtra("add_type", 1)
                        .setPackage(packageName))
                    finish()
                } else {
                    ToastLog.logError("===========录入中...")
                    startRecordingAnimation()
                }
            }
        }
    }

    private fun startRecordingAnimation() {
        animator?.cancel()
        // Animates 0 to 3 over 1500 ms with no end; cancelling first keeps two animators from
        // writing the same view.
        animator = ValueAnimator.ofInt(0, dots.size).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { animation ->
                val step = animation.animatedValue as Int
                val baseText = getString(R.string.recording_in_progress)
                val finalText = baseText + dots.joinToString("")
                val spannable = SpannableString(finalText)
                val baseLength = baseText.length
                for (i in dots.indices) {
                    // Dots before the current step are opaque white and the rest use alpha 100;
                    // e.g. step 2 lights the first two dots and dims the third.
                    val color = if (i < step) Color.argb(255, 255, 255, 255) else Color.argb(100, 255, 255, 255)
                    spannable.setSpan(ForegroundColorSpan(color), baseLength + i, baseLength + i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                palmRecordingStatusView.text = spannable
            }
            start()
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Only a nonzero protocol tells the lock to drop the pending enrollment.
        if (protocol != 0) {
            val userBid = preferences.getString("userBid")
            DoorLockApi.cancelAddUser(bid, userBid, protocol)
        }
        finish()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleView().setText(R.string.start_add_hand)
        getBackView().apply {
            setOnClickListener { onBackPressed() }
        }
    }

    override fun onDestroy() {
        // Unregistering and cancelling the endless animator keep callbacks from reaching this
        // destroyed activity.
        EventBus.getDefault().unregister(this)
        animator?.cancel()
        super.onDestroy()
    }
}
