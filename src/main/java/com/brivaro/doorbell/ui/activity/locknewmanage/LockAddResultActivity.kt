/*
 * Shows whether a credential add succeeded or failed and reports the user's choice back to the
 * caller. onCreate reads the add_result and add_type extras, binds the views and wires both
 * buttons. showResultMessage then picks a failure text and calls showSuccess or showFailure, which
 * set resultState and let updateViewState swap the two containers. The caller reads the choice
 * from the activity result: RESULT_OK for complete, 1 for retry, and the default result when back
 * is pressed.
 */
package com.brivaro.doorbell.ui.activity.locknewmanage

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.log.ToastLog
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity

/**
 * Screen displayed after a credential-add flow has finished.
 *
 * The outcome ("add_result") and the credential type ("add_type") arrive as
 * integer extras. Two view containers are toggled according to the
 * current [resultState]:
 * - 0 -> [llSuccessContainer]
 * - 1 -> [llFailureContainer]
 */
class LockAddResultActivity : BaseActivity() {

    companion object

    // ============================================================
    // Views
    // ============================================================

    private lateinit var llSuccessContainer: LinearLayout
    private lateinit var llFailureContainer: LinearLayout
    private lateinit var btnComplete: Button
    private lateinit var btnRetry: Button
    private lateinit var tvFailureMessage: TextView

    // ============================================================
    // Fields
    // ============================================================

    private var resultState: Int = 0
    /**
     * Only 1 counts as success in showResultMessage; every other value leads to the failure view,
     * including the default 0 when the extra is absent.
     */
    private var addResult: Int = 0
    private var addType: Int = 0

    // ============================================================
    // Methods
    // ============================================================

    private fun showResultMessage() {
        // Maps the outcome code to a failure text; codes outside 0 and 2 to 5 give an empty
        // string, including 1, whose text is never used.
        val resultMsg = when (addResult) {
            0 -> getString(R.string.rec_state_0)
            2 -> getString(R.string.rec_state_2)
            3 -> getString(R.string.rec_state_3)
            4 -> getString(R.string.rec_state_4)
            // Code 5 picks its text by credential type, e.g. add_result 5 with add_type 3 gives
            // rec_state_finger; an unknown type gives an empty string.
            5 -> when (addType) {
                0 -> getString(R.string.rec_state_5)
                1 -> getString(R.string.rec_state_pwd)
                2 -> getString(R.string.rec_state_face)
                3 -> getString(R.string.rec_state_finger)
                4 -> getString(R.string.rec_state_hand)
                5 -> getString(R.string.rec_card)
                else -> ""
            }
            else -> ""
        }
        // An empty message still replaces the failure text, because showFailure skips only null.
        if (addResult == 1) {
            showSuccess()
        } else {
            showFailure(resultMsg)
        }
    }

    private fun setupButtons() {
        btnComplete.setOnClickListener { completeAndReturn(it) }
        btnRetry.setOnClickListener { retryAdd(it) }
    }

    private fun completeAndReturn(view: View?) {
        // RESULT_OK is -1, so the caller can tell it apart from the retry result 1 set in
        // retryAdd.
        setResult(RESULT_OK)
        finish()
    }

    private fun retryAdd(view: View?) {
        setResult(1)
        finish()
    }

    private fun finishOnBack(view: View?) {
        // No result is set here, so the caller receives the default canceled result.
        finish()
    }

    private fun bindViews() {
        llSuccessContainer = findViewById(com.brivaro.doorbell.R.id.llSuccessContainer)
        llFailureContainer = findViewById(com.brivaro.doorbell.R.id.llFailureContainer)
        btnComplete = findViewById(com.brivaro.doorbell.R.id.btnComplete)
        btnRetry = findViewById(com.brivaro.doorbell.R.id.btnRetry)
        tvFailureMessage = findViewById(com.brivaro.doorbell.R.id.tvFailureMessage)
    }

    private fun readIntentExtras() {
        addResult = intent.getIntExtra("add_result", 0)
        addType = intent.getIntExtra("add_type", 0)
        ToastLog.logError("add_result:$addResult")
        ToastLog.logError("add_type:$addType")
    }

    private fun showFailureView() {
        llSuccessContainer.visibility = View.GONE
        llFailureContainer.visibility = View.VISIBLE
    }

    private fun showSuccessView() {
        llSuccessContainer.visibility = View.VISIBLE
        llFailureContainer.visibility = View.GONE
    }

    private fun updateViewState() {
        // resultState is only set to 0 or 1, by showSuccess and showFailure; any other value would
        // leave both containers as they are.
        when (resultState) {
            0 -> showSuccessView()
            1 -> showFailureView()
        }
    }

    /**
     * Switches to the failure view and optionally sets the failure message text.
     *
     * @param errorMsg Human-readable failure description. Pass `null` to leave
     *                 the current text unchanged.
     */
    fun showFailure(errorMsg: String?) {
        resultState = 1
        if (errorMsg != null) {
            tvFailureMessage.text = errorMsg
        }
        updateViewState()
    }

    fun showSuccess() {
        resultState = 0
        updateViewState()
    }

    // ============================================================
    // Lifecycle (onCreate)
    // ============================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(com.brivaro.doorbell.R.layout.activity_lock_add_success)
        readIntentExtras()
        // Must follow readIntentExtras and come before showResultMessage: the message depends on
        // the extras, and showFailure writes to tvFailureMessage, a lateinit view that throws if
        // still unbound.
        bindViews()
        setupButtons()
        showResultMessage()
        // Repeats the container update already made inside showSuccess or showFailure, so the
        // visible state stays the same.
        updateViewState()
    }

    // ============================================================
    // BaseActivity overrides
    // ============================================================

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleView().setText(R.string.start_add_result)
        getBackView().setOnClickListener { finishOnBack(it) }
    }
}
