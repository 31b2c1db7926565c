package com.brivaro.doorbell.ui.activity.locknewmanage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity

/**
 * Fingerprint enrollment entrance page (first step).
 *
 * 展示说明文案，点击“开始”进入第二步。
 * 仅负责 UI 与路由。
 */
class AddFingerActivity : BaseActivity() {

    private var groupId: String = ""
    private var bid: String = ""
    private var fingerIds =  listOf<Int>()
    private var sequence = 0
    private var protocol = 0 // Lock protocol
    private var adminFlag = 1

    private fun finishOnClick(view: View) {
        finish()
    }

    /**
     * Standard layout:
     * - Start button (btnStartAdd) handled by [openStepTwoOnClick]
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_add_finger)
        findViewById<Button>(R.id.btnStartAdd).setOnClickListener { openStepTwoOnClick(it) }
        // Must run before the protocol check below, which reads the value set here.
        readIntentExtras()
        // Hide the tip for non-zero protocols
        if (protocol != 0) {
            // The tip is hidden for any non-zero protocol.
            findViewById<TextView>(R.id.tvFaceTip).visibility = View.GONE
        }
    }

    /**
     * Missing extras become "" for groupId and bid, -1 for sequence, 0 for protocol and 1 for
     * isAdmin. All of them are passed on unchanged to step two.
     */
    private fun readIntentExtras() {
        groupId = intent.getStringExtra("groupId") ?: ""
        bid = intent.getStringExtra("bid") ?: ""
        sequence = intent.getIntExtra("sequence", -1)
        protocol = intent.getIntExtra("protocol", 0)
        adminFlag = intent.getIntExtra("isAdmin", 1)
        // A missing array becomes an empty list, which is then forwarded as an empty int array.
        fingerIds = (intent.getIntArrayExtra("finger_array") ?: intArrayOf()).toList() // Read int array
    }

    private fun openStepTwoOnClick(view: View) {
        startActivity(
            Intent(this@AddFingerActivity, AddFingerStepTwoActivity::class.java)
                .setPackage(this@AddFingerActivity.packageName)
                .putExtra("groupId", groupId)
                .putExtra("bid", bid)
                .putExtra("protocol", protocol)
                .putExtra("sequence", sequence)
                .putExtra("isAdmin", adminFlag)
                .putExtra("finger_array", fingerIds.toIntArray()) // Pass as int array
        )
        // Closes so Back from step two skips this page.
        finish()
    }

    /**
     * Initialize title bar:
     * - Set the finger recording title
     * - Bind back button to the close handler
     */
    override fun initTitleBar() {
        super.initTitleBar()

        titleTextView.setText(com.brivaro.doorbell.R.string.start_add_finger)
        backButton.setOnClickListener { v -> finishOnClick(v) }
    }
}
