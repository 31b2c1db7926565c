/*
 * Lets the user pick one of four lock speaker volume levels, 0 to 3, and sends the choice as a
 * device setting. onCreate takes the device id from the intent, loads the stored level from the
 * local device details, binds the four rows and marks the current one. Each row click sets the
 * level, redraws the checks, shows a loading dialog, queues a timeout message and starts a
 * settings request. An EventBus event of type 230 ends the wait: it cancels the timeout, saves the
 * level locally and shows a success toast.
 */
package com.brivaro.doorbell.ui.activity.lockdetailset

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView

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

class LockSpeakActivity : BaseActivity() {

    companion object

    /**
     * Always replaced in onCreate by the intent's "bid" extra; the cast there throws if that extra
     * is missing.
     */
    private var deviceBid: String = ""
    /**
     * Levels 0 to 3 stand for the mute, low, mid and high rows; the level stays 0 (mute) when no
     * stored record is found.
     */
    private var volume = 0

    private lateinit var rlMute: View
    private lateinit var rlLow: View
    private lateinit var rlMid: View
    private lateinit var rlHigh: View
    private lateinit var ivMuteCheck: ImageView
    private lateinit var ivLowCheck: ImageView
    private lateinit var ivMidCheck: ImageView
    private lateinit var ivHighCheck: ImageView

    /**
     * A main-looper handler, so the timeout callback touches the loading dialog on the UI thread.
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
        getTitleTextView().setText(com.brivaro.doorbell.R.string.lock_speak_title)
        getBackButton().setOnClickListener { closeOnClick(it) }
    }

    private fun closeOnClick(view: View) {
        finish()
    }

    private fun bindViews() {
        rlMute = findViewById(R.id.rl_mute)
        rlLow = findViewById(R.id.rl_low)
        rlMid = findViewById(R.id.rl_mid)
        rlHigh = findViewById(R.id.rl_high)
        ivMuteCheck = findViewById(R.id.iv_mute_check)
        ivLowCheck = findViewById(R.id.iv_low_check)
        ivMidCheck = findViewById(R.id.iv_mid_check)
        ivHighCheck = findViewById(R.id.iv_high_check)
    }

    private fun bindClickListeners() {
        rlMute.setOnClickListener { selectMute(it) }
        rlLow.setOnClickListener { selectLow(it) }
        rlMid.setOnClickListener { selectMid(it) }
        rlHigh.setOnClickListener { selectHigh(it) }
    }

    /**
     * The four select methods differ only in the level they set, and each sends a request even
     * when the already-selected row is clicked again.
     */
    private fun selectMute(view: View) {
        volume = 0
        updateVolumeChecks()
        submitVolume()
    }

    private fun selectLow(view: View) {
        volume = 1
        updateVolumeChecks()
        submitVolume()
    }

    private fun selectMid(view: View) {
        volume = 2
        updateVolumeChecks()
        submitVolume()
    }

    private fun selectHigh(view: View) {
        volume = 3
        updateVolumeChecks()
        submitVolume()
    }

    /**
     * Clears all four marks first and then marks the one for the current level. For example,
     * volume 2 leaves only the mid row checked, and a value outside 0 to 3 leaves none checked.
     */
    private fun updateVolumeChecks() {
        ivMuteCheck.setImageResource(com.brivaro.doorbell.R.mipmap.blue_unselect)
        ivLowCheck.setImageResource(com.brivaro.doorbell.R.mipmap.blue_unselect)
        ivMidCheck.setImageResource(com.brivaro.doorbell.R.mipmap.blue_unselect)
        ivHighCheck.setImageResource(com.brivaro.doorbell.R.mipmap.blue_unselect)
        when (volume) {
            0 -> ivMuteCheck.setImageResource(com.brivaro.doorbell.R.mipmap.blue_select)
            1 -> ivLowCheck.setImageResource(com.brivaro.doorbell.R.mipmap.blue_select)
            2 -> ivMidCheck.setImageResource(com.brivaro.doorbell.R.mipmap.blue_select)
            3 -> ivHighCheck.setImageResource(com.brivaro.doorbell.R.mipmap.blue_select)
        }
    }

    private fun submitVolume() {
        showLoading(this, -1, false)
        // Fallback that hides the dialog if no type 230 event arrives; onRefreshDevList removes
        // every queued copy.
        handler.sendEmptyMessageDelayed(514, 100000L)
        val jsonObj = JSONObject()
        try {
            // The level is sent as a string, so level 3 becomes {"lock_vol":"3"}.
            jsonObj.put("lock_vol", volume.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val request = ShadowSettingsRequest(prefs, getCurrentUserName(), null, null, null, deviceBid, null, jsonObj.toString(), 2, 18)
        request.start()
    }

    private fun initData() {
        // Reads only local data, so it can run before bindViews; updateVolumeChecks draws the
        // result afterwards.
        val deviceInfo = DeviceDetailsManager.getInstance().findByBidAndUser(deviceBid, getCurrentUserName())
        if (ObjectUtils.isNotEmpty(deviceInfo)) {
            volume = deviceInfo!!.lockVol
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_lock_speak)
        // Registration lasts until onDestroy and covers every request this screen starts.
        EventBus.getDefault().register(this)
        deviceBid = intent.getStringExtra("bid") as String
        initTitleBar()
        initData()
        bindViews()
        bindClickListeners()
        updateVolumeChecks()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDevList(refreshEvent: EventMessage) {
        // Reacts to the event type alone and saves whatever level is selected now, so a click made
        // before the reply arrives decides the stored value.
        if (refreshEvent.type == 230) {
            handler.removeMessages(514)
            dismissLoading()
            DeviceDetailsManager.getInstance().setLockVolume(volume, deviceBid, getCurrentUserName())
            ToastUtils.showLong(getString(com.brivaro.doorbell.R.string.superviory_success))
        }
    }
}
