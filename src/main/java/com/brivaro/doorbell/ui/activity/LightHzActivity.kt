/*
 * Lets the user choose a frequency option for one device and sends the choice at once. onCreate
 * reads the bid extra and loads the stored value from DeviceDetailsManager into lightHz. It then
 * marks the matching row. Each row tap overwrites lightHz, redraws the icons and sends the value
 * through ShadowSettingsRequest. A loading dialog stays open until an EventBus message arrives, so
 * the subscription is registered in onCreate, before any tap is possible, and removed in
 * onDestroy.
 */
package com.brivaro.doorbell.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ToastUtils
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import app.db3.DeviceDetailsManager
import app.event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import app.request2.ShadowSettingsRequest

/**
 * 设置设备工频界面：自动、50Hz、60Hz。
 * 配置 light_hz（0/1/2）。
 */
class LightHzActivity : BaseActivity() {

    private lateinit var rlAuto: RelativeLayout
    private lateinit var rl50Hz: RelativeLayout
    private lateinit var rl60Hz: RelativeLayout
    private lateinit var ivAutoCheck: ImageView
    private lateinit var iv50HzCheck: ImageView
    private lateinit var iv60HzCheck: ImageView

    /**
     * Current option as 0, 1 or 2, matching the auto, 50 Hz and 60 Hz rows that refreshCheckIcons
     * marks. It starts at 0 and is overwritten from spare3 of the stored device record.
     */
    private var lightHz: Int = 0
    /**
     * Stays empty when the intent has no bid extra; initData then skips the lookup entirely.
     */
    private var bid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews looks up the rows, and bid must be read before
        // initData uses it.
        this.setContentLayout(R.layout.activity_light_hz)
        EventBus.getDefault().register(this)
        val bidExtra = this.intent.getStringExtra("bid")
        bid = if (bidExtra == null) "" else bidExtra
        initTitleBar()
        initViews()
        initData()
        bindClickListeners()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleTextView().setText(this.getString(com.brivaro.doorbell.R.string.light_hz))
        getBackButton().setOnClickListener { v: View -> onCloseClick(v) }
    }

    private fun onCloseClick(view: View) {
        this.finish()
    }

    private fun initViews() {
        rlAuto = findViewById(R.id.rl_auto)
        rl50Hz = findViewById(R.id.rl_50hz)
        rl60Hz = findViewById(R.id.rl_60hz)
        ivAutoCheck = findViewById(R.id.iv_auto_check)
        iv50HzCheck = findViewById(R.id.iv_50hz_check)
        iv60HzCheck = findViewById(R.id.iv_60hz_check)
        // The auto row is hidden, so only the 50 Hz and 60 Hz rows can be tapped, even though
        // bindClickListeners still attaches a listener to it.
        rlAuto.visibility = View.GONE
    }

    private fun initData() {
        // With no bid, this returns before refreshCheckIcons, so the icons keep whatever images
        // the layout defines.
        if (bid.isEmpty()) {
            return
        }
        val info = DeviceDetailsManager.getInstance().findByBidAndUser(bid, getUserName())
        // If no record matches, lightHz stays 0 and the hidden auto icon is the one marked.
        if (info != null) {
            lightHz = info.spare3
        }
        refreshCheckIcons()
    }

    private fun bindClickListeners() {
        rlAuto.setOnClickListener { v: View -> onAutoClick(v) }
        rl50Hz.setOnClickListener { v: View -> on50HzClick(v) }
        rl60Hz.setOnClickListener { v: View -> on60HzClick(v) }
    }

    /**
     * Each handler redraws the icons before sending, so the mark shows the new choice while
     * waiting. Tapping the row that is already selected sends the same value again.
     */
    private fun onAutoClick(view: View) {
        lightHz = 0
        refreshCheckIcons()
        submitLightHz()
    }

    private fun on50HzClick(view: View) {
        lightHz = 1
        refreshCheckIcons()
        submitLightHz()
    }

    private fun on60HzClick(view: View) {
        lightHz = 2
        refreshCheckIcons()
        submitLightHz()
    }

    private fun refreshCheckIcons() {
        // All three icons are reset first, so one is marked for values 0 to 2. Any other value,
        // for example spare3 = 5, leaves none marked.
        ivAutoCheck.setImageResource(com.brivaro.doorbell.R.mipmap.blue_unselect)
        iv50HzCheck.setImageResource(com.brivaro.doorbell.R.mipmap.blue_unselect)
        iv60HzCheck.setImageResource(com.brivaro.doorbell.R.mipmap.blue_unselect)
        when (lightHz) {
            0 -> ivAutoCheck.setImageResource(com.brivaro.doorbell.R.mipmap.blue_select)
            1 -> iv50HzCheck.setImageResource(com.brivaro.doorbell.R.mipmap.blue_select)
            2 -> iv60HzCheck.setImageResource(com.brivaro.doorbell.R.mipmap.blue_select)
        }
    }

    /**
     * 提交工频设置到设备。
     */
    private fun submitLightHz() {
        showLoadingDialog(this, -1, false)
        val jsonObject = JSONObject()
        try {
            // The value is sent as a string, so choosing 60 Hz yields {"light_hz":"2"}.
            jsonObject.put("light_hz", lightHz.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        ShadowSettingsRequest(prefs, getUserName(), null, null,
            null, bid, null, jsonObject.toString(), 2, 18).start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDevList(refreshEvent: EventMessage) {
        // Only event type 230 ends the loading state started by submitLightHz; other event types
        // are ignored here.
        if (refreshEvent.type == 230) {
            this.hideLoading()
            // The activity stays open after success, so the user can pick another frequency
            // without leaving.
            ToastUtils.showShort(this.getString(com.brivaro.doorbell.R.string.superviory_success))
        }
    }
}
