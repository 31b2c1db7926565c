/*
 * Edits one or two weight settings of a device and saves them to it. onCreate binds the views and
 * reads bid and the current grammage and type pairs from the intent. It then checks the stored
 * product key to decide whether a second pair exists, and draws the views. viewClick maps a row id
 * to a type field. Save checks the first weight, shows a loading dialog, arms a 15 s timeout and
 * sends the settings. An EventBus message of type 8888 cancels the timeout, writes the values into
 * DeviceDetailsManager and closes the screen.
 */
package com.brivaro.doorbell.ui.activity.animal

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.StringUtils
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import app.db3.DeviceDetailsManager
import app.event.EventMessage
import app.log.ToastLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import app.request2.ShadowSettingsRequest
import app.util.EmptyChecker

class AnimSetWeightActivity : BaseActivity() {

    private var rlWeight: RelativeLayout? = null
    private var rlWeight2: RelativeLayout? = null
    private var etWeight: EditText? = null
    private var ivArrow: ImageView? = null
    private var ivArrow2: ImageView? = null

    private var llWeight2: LinearLayout? = null
    private var etRightWeight: EditText? = null
    private var ivArrowRight2: ImageView? = null
    private var ivRightArrow: ImageView? = null
    private var relLeftWeight: RelativeLayout? = null
    private var relRightWeight: RelativeLayout? = null

    /**
     * Set to true only by loadSettings when the product key allows it. It decides whether the
     * grammage_1 fields are sent and which DeviceDetailsManager setter stores them.
     */
    private var hasSecondWeight: Boolean = false

    /**
     * First weight pair. The defaults of 1 and 10 stay when the intent lacks these extras. A type
     * of 0 or 1 picks which arrow and sub-row refreshWeightViews shows.
     */
    private var grammageType: Int = 1
    private var grammage: Int = 10

    /**
     * Second weight pair. It is kept even when hasSecondWeight is false, but is then neither sent
     * nor stored.
     */
    private var grammageType1: Int = 1
    private var grammage1: Int = 10

    private var bid: String = ""

    /**
     * Bound to the main looper, so requestTimeout runs on the UI thread, like the MAIN-mode
     * subscriber, and can close the dialog.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())

    /** Ends the wait for event 8888 after 15 s: the loading dialog closes and a timeout toast shows. */
    private val requestTimeout = Runnable {
        this.hideLoading()
        ToastLog.toastShortRes(this, R.string.loading_failed_network_timeout_error)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentLayout(com.brivaro.doorbell.R.layout.activity_anim_set_weight)
        EventBus.getDefault().register(this)
        // Order matters: views must exist before loadSettings shows llWeight2, bid must be read
        // before loadSettings looks up the record, and refreshWeightViews draws the intent values.
        initView()
        getIntentData()
        loadSettings()
        refreshWeightViews()
    }

    override fun onDestroy() {
        // Cancels a pending timeout so its toast cannot appear after the screen is gone.
        timeoutHandler.removeCallbacks(requestTimeout)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        val tvTitle = getTitleBar().getTvTitleBarText()
        tvTitle.setText(R.string.eq100_set_weight)
        getBackButton().setOnClickListener { v: View -> onCloseClick(v) }
        getTitleRightText().setText(this.getString(R.string.save))
        getTitleRightText().setTextColor(resources.getColor(R.color.common_color_ff7316))
        getTitleRightText().setOnClickListener { v: View -> onSaveClick(v) }
    }

    private fun getIntentData() {
        this.bid = this.intent.getStringExtra("bid").toString()
        this.grammage = this.intent.getIntExtra("grammage", 10)
        this.grammageType = this.intent.getIntExtra("grammage_type", 1)
        this.grammage1 = this.intent.getIntExtra("grammage_1", 10)
        this.grammageType1 = this.intent.getIntExtra("grammage_type_1", 1)
        ToastLog.logError("grammage...", this.grammage, "grammage_type...", this.grammageType)
        ToastLog.logError("grammage2...", this.grammage1, "grammage_type2...", this.grammageType1)
    }

    private fun initView() {
        this.rlWeight = this.findViewById(com.brivaro.doorbell.R.id.rl_weight)
        this.rlWeight2 = this.findViewById(com.brivaro.doorbell.R.id.rl_weight_2)
        this.etWeight = this.findViewById(com.brivaro.doorbell.R.id.et_weight)
        this.ivArrow = this.findViewById(com.brivaro.doorbell.R.id.iv_arrow)
        this.ivArrow2 = this.findViewById(com.brivaro.doorbell.R.id.iv_arrow_2)
        this.llWeight2 = this.findViewById(com.brivaro.doorbell.R.id.ll_weight_2)
        this.etRightWeight = this.findViewById(com.brivaro.doorbell.R.id.et_right_weight)
        this.ivArrowRight2 = this.findViewById(com.brivaro.doorbell.R.id.iv_arrow_right_2)
        this.ivRightArrow = this.findViewById(com.brivaro.doorbell.R.id.iv_right_arrow)
        this.relLeftWeight = this.findViewById(com.brivaro.doorbell.R.id.rel_left_weight)
        this.relRightWeight = this.findViewById(com.brivaro.doorbell.R.id.rel_right_weight)
    }

    fun loadSettings() {
        val detailsInfo =
            DeviceDetailsManager.getInstance().findByBidAndUser(this.bid, this.getUserName())
        // With no stored record, hasSecondWeight stays false and the second group keeps its layout
        // visibility.
        if (!EmptyChecker.isEmpty(detailsInfo)) {
            val productKey = detailsInfo!!.productkey
            // 第 8 位为 '1' 时启用第二组重量设置
            val charAt = if (!StringUtils.isEmpty(productKey)) productKey[7] else '0'
            ToastLog.logDebug("AnimalSettingActivity", "details..", charAt)
            // Any character other than '1', including the '0' fallback for an empty key, leaves
            // the second group off.
            if ('1' == charAt) {
                this.hasSecondWeight = true
                this.llWeight2?.visibility = View.VISIBLE
            }
        }
    }

    private fun onCloseClick(view: View) {
        this.finish()
    }

    private fun onSaveClick(view: View) {
        // Blank or non-numeric input falls back to 10, as does zero or a negative number. For
        // example, "abc" gives 10, "-3" gives 10 and "25" gives 25.
        var text = this.etWeight?.text.toString().toIntOrNull() ?: 10
        if (text <= 0) {
            text = 10
        }
        // Values above 50 are rejected before any loading or request, so grammage keeps its
        // earlier value. 50 itself is accepted.
        if (text > 50) {
            ToastLog.toastShortMessage(
                this,
                this.getString(R.string.eq100_set_weight_limit)
            )
            return
        }
        this.grammage = text
        this.showLoading(this, -1, false)
        // The timeout is armed before submitWeight, so a reply that arrives at any point after
        // sending finds it pending and cancels it.
        this.startRequestTimeout()
        this.submitWeight()
    }

    fun viewClick(view: View) {
        // rl_weight sets the first type to 0 and rl_weight_2 sets it to 1. The two right-hand ids
        // do the same for grammageType1. Any other id only causes a redraw.
        when (view.id) {
            com.brivaro.doorbell.R.id.rl_weight -> this.grammageType = 0
            com.brivaro.doorbell.R.id.rl_weight_2 -> this.grammageType = 1
            com.brivaro.doorbell.R.id.rl_right_weight -> this.grammageType1 = 0
            com.brivaro.doorbell.R.id.rl_weight_right -> this.grammageType1 = 1
        }
        this.refreshWeightViews()
    }

    private fun startRequestTimeout() {
        // Removing first keeps at most one timeout pending, so repeated saves restart the 15 s
        // window instead of stacking toasts.
        timeoutHandler.removeCallbacks(requestTimeout)
        timeoutHandler.postDelayed(requestTimeout, 15000L)
    }

    private fun submitWeight() {
        val settings = JSONObject()
        try {
            // All values go as strings. With a second pair the payload is, for example,
            // {"grammage":"25","grammage_type":"1","grammage_1":"10","grammage_type_1":"1"}.
            settings.put("grammage", this.grammage.toString())
            settings.put("grammage_type", this.grammageType.toString())
            if (this.hasSecondWeight) {
                settings.put("grammage_1", this.grammage1.toString())
                settings.put("grammage_type_1", this.grammageType1.toString())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        ShadowSettingsRequest(
            this.preferences, this.getUserName(), null, null,
            null, this.bid, null, settings.toString(), 2,
            7
        ).start()
    }

    private fun refreshWeightViews() {
        // The edit text is overwritten with grammage on every redraw, including redraws from
        // viewClick, so unsaved typing in etWeight is replaced.
        this.etWeight?.setText(this.grammage.toString())
        val leftType = this.grammageType
        // Type 0 shows ivArrow and hides relLeftWeight. Type 1 shows ivArrow2 and relLeftWeight.
        // Any other value leaves every visibility unchanged.
        if (leftType != 0) {
            if (leftType == 1) {
                this.ivArrow?.visibility = View.GONE
                this.ivArrow2?.visibility = View.VISIBLE
                this.relLeftWeight?.visibility = View.VISIBLE
            }
        } else {
            this.ivArrow?.visibility = View.VISIBLE
            this.ivArrow2?.visibility = View.GONE
            this.relLeftWeight?.visibility = View.GONE
        }
        // The right-hand pair follows the same rule with grammageType1, whether or not the second
        // group is visible.
        this.etRightWeight?.setText(this.grammage1.toString())
        val rightType = this.grammageType1
        if (rightType != 0) {
            if (rightType == 1) {
                this.ivRightArrow?.visibility = View.GONE
                this.ivArrowRight2?.visibility = View.VISIBLE
                this.relRightWeight?.visibility = View.VISIBLE
            }
        } else {
            this.ivRightArrow?.visibility = View.VISIBLE
            this.ivArrowRight2?.visibility = View.GONE
            this.relRightWeight?.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDevList(refreshEvent: EventMessage) {
        if (refreshEvent.type == 8888) {
            // Cancelling here stops the timeout toast from appearing after a reply that has
            // already arrived.
            timeoutHandler.removeCallbacks(requestTimeout)
            this.hideLoading()
            // Stores the values that were sent under this bid and user: two values for a single
            // pair, four when the second pair exists.
            if (!this.hasSecondWeight) {
                DeviceDetailsManager.getInstance().setTwoValues(
                    this.grammageType, this.grammage, this.bid, this.getUserName()
                )
            } else {
                DeviceDetailsManager.getInstance().setFourValues(
                    this.grammageType, this.grammage,
                    this.grammageType1, this.grammage1, this.bid, this.getUserName()
                )
            }
            // The screen closes even if the timeout already fired and hid the dialog, because this
            // event is handled whenever it arrives while the activity is registered.
            this.finish()
        }
    }
}
