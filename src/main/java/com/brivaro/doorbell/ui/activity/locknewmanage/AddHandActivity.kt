/*
 * Opening screen for adding a hand entry: it reads groupId and bid from its intent and, on Start,
 * opens AddHandStepTwoActivity with those values and the existing card count, then closes itself.
 */
package com.brivaro.doorbell.ui.activity.locknewmanage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity

class AddHandActivity: BaseActivity() {

    private  var bid: String= ""
    private  var groupId: String=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_add_hand)
        findViewById<Button>(R.id.btnStartAdd).setOnClickListener(this::onStartAddClicked)
        // This runs after the listener is set but before any tap can occur, so the click always
        // sees the extras.
        readIntentExtras()

    }

    private fun readIntentExtras() {
        groupId = intent.getStringExtra("groupId") ?: ""
        bid = intent.getStringExtra("bid") ?: ""

    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleTextView().setText(com.brivaro.doorbell.R.string.start_add_hand)
        getBackButton().setOnClickListener(this::onBackClicked)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onStartAddClicked(view: View) {
        // existing_card_count is read from this screen's intent at click time and defaults to 0
        // when absent.
        startActivity(Intent(this, AddHandStepTwoActivity::class.java).setPackage(packageName).putExtra("groupId", groupId).putExtra("bid", bid).putExtra("existing_card_count", intent.getIntExtra("existing_card_count", 0)))
        finish()
    }

}
