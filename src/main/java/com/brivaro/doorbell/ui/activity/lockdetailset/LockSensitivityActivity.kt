/*
 * Lets the user switch the lock alarm sensitivity between off and on, using the device details
 * stored locally. onCreate reads the device id from the intent, loads the stored value and draws
 * the switch. Each tap flips the value, redraws the switch, shows a loading dialog, queues a
 * timeout message and starts a settings request. An EventBus event of type 230 ends the wait: it
 * cancels the timeout, stores the value locally and shows a success toast.
 */
package com.brivaro.doorbell.ui.activity.lockdetailset

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.ObjectUtils
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity

import app.db3.DeviceDetailsManager
import app.event.EventMessage
import app.request2.ShadowSettingsRequest

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class LockSensitivityActivity : BaseActivity() {

    companion object

    private var deviceBid: String? = null
    /**
     * Default used when no stored device record is found; the switch treats any value other than 1
     * as on.
     */
    private var sensitivity = 4

    private lateinit var llOffOption: View
    private lateinit var ivOffCheck: ImageView
    private lateinit var offTitleView: TextView
    private lateinit var tvOffDesc: TextView

    /**
     * The callback runs on the main thread, so the delayed timeout message can dismiss the loading
     * dialog directly.
     */
    private val handler = Handler(Looper.getMainLooper(), Handler.Callback { msg ->
        dispatchMessage(msg)
    })

    private fun dispatchMessage(msg: Message): Boolean {
        handleMessage(msg)
        return true
    }

    private fun handleMessage(msg: Message) {
        // 514 is posted when a settings request gets no answer in time
        when (msg.what) {
            514 -> dismissLoading()
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleTextView().setText(com.brivaro.doorbell.R.string.lock_set_qua)
        getBackButton().setOnClickListener { closeOnClick(it) }
    }

    private fun closeOnClick(view: View) {
        finish()
    }

    private fun bindViews() {
        llOffOption = findViewById(R.id.llOffOption)
        ivOffCheck = findViewById(R.id.ivOffCheck)
        offTitleView = findViewById(R.id.tvOffTitle)
        tvOffDesc = findViewById(R.id.tvOffDesc)
    }

    /**
     * Keeps the default 4 when no record matches this device id and the current user.
     */
    private fun loadSensitivity() {
        val info = DeviceDetailsManager.getInstance().findByBidAndUser(deviceBid, getCurrentUserName())
        if (ObjectUtils.isNotEmpty(info)) {
            sensitivity = info!!.lockAlmSens
        }
    }

    private fun bindClickListeners() {
        llOffOption.setOnClickListener { toggleOffOption(it) }
    }

    /**
     * A tap maps 1 to 4 and anything else to 1, so a stored 3 becomes 1 on the first tap and 4 on
     * the second; the earlier level is not restored.
     */
    private fun toggleOffOption(view: View) {
        if (sensitivity != 1) {
            sensitivity = 1
            updateOffOptionView()
            submitIfReady()
        } else {
            sensitivity = 4
            updateOffOptionView()
            submitIfReady()
        }
    }

    private fun submitIfReady() {
        // Without a device id from the intent, the value changes on screen only and no request is
        // sent.
        deviceBid ?: return
        submitSensitivity()
    }

    private fun submitSensitivity() {
        showLoading(this, -1, false)
        // Each submit queues its own timeout, and the event handler removes all pending ones at
        // once.
        handler.sendEmptyMessageDelayed(514, 100000L)
        val jsonObj = JSONObject()
        try {
            // The level is sent as a string, so 1 becomes {"lock_alm_sens":"1"}.
            jsonObj.put("lock_alm_sens", sensitivity.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val request = ShadowSettingsRequest(prefs, getCurrentUserName(), null, null, null, deviceBid, null, jsonObj.toString(), 2, 18)
        request.start()
    }

    private fun updateOffOptionView() {
        if (sensitivity == 1) {
            ivOffCheck.setImageResource(com.brivaro.doorbell.R.mipmap.button_switch_off)
            tvOffDesc.setText(com.brivaro.doorbell.R.string.lock_sensitivity_off_desc)
        } else {
            ivOffCheck.setImageResource(com.brivaro.doorbell.R.mipmap.button_switch_on)
            tvOffDesc.setText(com.brivaro.doorbell.R.string.lock_sensitivity_on_desc)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_lock_sensitivity)
        // Registration happens before any request can be sent, so a reply event cannot arrive
        // unheard; onDestroy removes it.
        EventBus.getDefault().register(this)
        deviceBid = intent.getStringExtra("bid")
        initTitleBar()
        bindViews()
        // Must run after bindViews and before updateOffOptionView, so that the first drawing shows
        // the stored value.
        loadSensitivity()
        bindClickListeners()
        updateOffOptionView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDevList(refreshEvent: EventMessage) {
        // The local record is written only when this event arrives, not at tap time, and it takes
        // whatever value is current at that moment.
        if (refreshEvent.type == 230) {
            handler.removeMessages(514)
            dismissLoading()
            DeviceDetailsManager.getInstance().setLockAmsAlt(sensitivity, deviceBid, getCurrentUserName())
            ToastUtils.showLong(getString(com.brivaro.doorbell.R.string.superviory_success))
        }
    }
}
