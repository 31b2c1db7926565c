/*
 * Shows the entry screen for face enrollment. It reads groupId and bid from the intent. The start
 * button opens AddFaceStepTwoActivity with those two values and closes this screen. No request is
 * sent from here, because step two starts enrollment when it is created.
 */
package com.brivaro.doorbell.ui.activity.locknewmanage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity

/**
 * Add face enrollment entrance page.
 *
 */
class AddFaceActivity : BaseActivity() {

    private var groupId = ""
    private var bid = ""



    private fun finishOnClick(view: View) {
        finish()
    }

    // Start enrollment flow
    private fun initStartButton() {
        val btnStartAddFace: Button = findViewById(R.id.btnStartAddFace)
        btnStartAddFace.setOnClickListener { v -> openStepTwoOnClick(v) }
    }

    private fun openStepTwoOnClick(view: View) {
        // Only groupId and bid are forwarded, so step two falls back to its defaults for sequence
        // (-1), protocol (0) and isAdmin (1).
        startActivity(
            Intent(this@AddFaceActivity, AddFaceStepTwoActivity::class.java)
                .setPackage(this@AddFaceActivity.packageName)
                .putExtra("groupId", groupId)
                .putExtra("bid", bid)
        )
        // Finishing removes this entry page from the back stack, so leaving step two does not
        // return here.
        finish()
    }

    private fun readIntentExtras() {
        groupId = intent.getStringExtra("groupId") ?: ""
        bid = intent.getStringExtra("bid") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_add_face)
        readIntentExtras()
        initTitleBar()
        initStartButton()
    }



    // Initialize title bar UI
    override fun initTitleBar() {
        super.initTitleBar()
        titleTextView.setText(com.brivaro.doorbell.R.string.add_face_start)
        backButton.setOnClickListener { v -> finishOnClick(v) }
    }
}
