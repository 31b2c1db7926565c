/*
 * Lets the user view and edit a device's light settings: an on/off switch, an all-day or custom
 * mode, and a custom start and end time. onCreate reads the device id from the intent, then
 * initView binds the views, and initData fills the fields and views from the stored device details
 * for that id and user. Clicks change the fields and redraw the matching views. A picked time goes
 * through onTimeSelected into pendingStart or pendingEnd, and then, with a colon inserted, into
 * lightOnStartTime or lightOnEndTime. Save sends all four fields in one settings request, and a
 * later event of type 20044 shows a success toast and hides the progress.
 */
package com.brivaro.doorbell.ui.activity.animal

import listener.DisplayTarget
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.db3.DeviceDetailsManager
import app.event.EventMessage
import app.log.ToastLog
import app.request2.ShadowSettingsRequest
import app.view.OptPickerView
import com.blankj.utilcode.util.ToastUtils
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import org.apache.commons.lang3.StringUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class AnimalLedActivity : BaseActivity(), DisplayTarget {

    private var imgSwitch: ImageView? = null
    private var imgAllDay: ImageView? = null
    private var imgCustomDay: ImageView? = null
    private var tvStartTime: TextView? = null
    private var tvEndTime: TextView? = null
    private var rlStartTime: RelativeLayout? = null
    private var rlEndTime: RelativeLayout? = null

    // 灯开关
    private var lightEnable = 0
    /**
     * Device id from the intent. It must be set before initView, because initData looks up stored
     * details by it.
     */
    private var bid: String? = null

    // 时间选择
    private var ledRequest: OptPickerView? = null

    // 灯开启状态 1:全天 2:自定义
    private var lightOnState = 1
    /**
     * Which time row the picker was last opened for: 1 for start, 2 for end. onTimeSelected and
     * refreshTimeViews both use it to decide which value to update.
     */
    private var editingSlot = 1
    /**
     * Picker values as four digits without a colon. They seed the picker, while lightOnStartTime
     * and lightOnEndTime hold the colon form that is shown and sent.
     */
    private var pendingStart = "0000"
    private var pendingEnd = "2359"
    // 时间段开始时刻,灯开启时刻
    private var lightOnStartTime = "00:00"

    // 时间段结束时刻,灯关闭时刻
    private var lightOnEndTime = "23:59"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(com.brivaro.doorbell.R.layout.activity_animal_led)
        // Paired with the unregister call in onDestroy, so the subscriber below gets events only
        // between these two calls.
        EventBus.getDefault().register(this)
        bid = intent.getStringExtra("bid")

        initView()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshDevList(refreshEvent: EventMessage) {
        when (refreshEvent.getType()) {
            // This event type ends a save: it shows the success toast and hides the loading that
            // saveSettings showed. Other types are ignored.
            20044 -> {
                ToastUtils.showShort(R.string.superviory_success)
                hideProgress()
            }
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()

        getTitleBar().getTvTitleBarText().setText(resources.getText(R.string.animal_led))
        getTitleBarRightText().setText(resources.getText(R.string.save))

        getTitleBarRightText().setOnClickListener {
            saveSettings()
        }
    }

    /**
     * Sends the current field values as a JSON string of four string values, and the loading stays
     * up until the 20044 event arrives. A JSONException is only printed, and the request is still
     * sent with whatever keys were already added.
     */
    private fun saveSettings() {
        showLoading(this, -1, false)
        val jsonObject = JSONObject()
        try {

            jsonObject.put("light_enable", lightEnable.toString()) // 灯开关
            jsonObject.put("lighton_state", lightOnState.toString()) // 开启状态
            // After refreshTimeViews this is in colon form such as "07:30"; the default is
            // "00:00".
            jsonObject.put("lighton_start_time", lightOnStartTime)
            jsonObject.put("lighton_end_time", lightOnEndTime) // 关闭时间
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        //        请求设备
        ShadowSettingsRequest(preferences, getUserName(),
            null,
            null,
            null,
            bid,
            null,
            jsonObject.toString(),
            2, 19
        ).start()

    }

    fun viewClick(view: View) {
        when (view.id) {
            com.brivaro.doorbell.R.id.rl_switch -> {
                // Any value other than 1 turns into 1, including a value loaded from the device
                // details.
                lightEnable = if (lightEnable == 1) 0 else 1
                updateSwitchImage()
            }

            com.brivaro.doorbell.R.id.rl_all_day -> {
                lightOnState = 1
                updateDayModeViews()
            }

            com.brivaro.doorbell.R.id.rl_custom_day -> {
                lightOnState = 2
                updateDayModeViews()
            }

            com.brivaro.doorbell.R.id.rl_start_time -> {
                // The slot is recorded before the picker opens, so the time returned to
                // onTimeSelected is stored as the start time.
                editingSlot = 1
                configureTimePicker(pendingStart, 1)
            }

            com.brivaro.doorbell.R.id.rl_end_time -> {
                editingSlot = 2
                configureTimePicker(pendingEnd, 2)
            }

        }
    }

    /**
     * Uses !! on imgSwitch, so it must run after initView has bound the views.
     */
    fun updateSwitchImage() {
        if (lightEnable == 0) {
            imgSwitch!!.setImageResource(R.mipmap.button_switch_off)
        } else {
            imgSwitch!!.setImageResource(R.mipmap.button_switch_on)
        }
    }

    fun initView() {
        imgSwitch = findViewById(com.brivaro.doorbell.R.id.img_switch)
        imgAllDay = findViewById(com.brivaro.doorbell.R.id.img_all_day)
        imgCustomDay = findViewById(com.brivaro.doorbell.R.id.img_custom_day)
        tvStartTime = findViewById(com.brivaro.doorbell.R.id.tv_start_time)
        tvEndTime = findViewById(com.brivaro.doorbell.R.id.tv_end_time)
        rlStartTime = findViewById(com.brivaro.doorbell.R.id.rl_start_time)
        rlEndTime = findViewById(com.brivaro.doorbell.R.id.rl_end_time)
        // initData runs last because it writes into the views bound above.
        initData()
    }

    /**
     * Opens the time picker at a four-digit time and passes which row it is for. Blank input
     * becomes "0000", and shorter input is padded with zeros at the end. For example, "12" becomes
     * "1200", which gives hour 12 from the first two characters and minute 0 from the rest.
     */
    fun configureTimePicker(startTime: String, i: Int) {
        var itime = startTime
        // A string that StringUtils.isBlank rejects falls back to "0000", so the picker opens at 00:00.
        if (StringUtils.isBlank(itime)) {
            itime = "0000"
        } else if (itime.length < 4) {
            // 不足四位时在末尾补0
            for (j in 0..2) {
                if (itime.length < 4) {
                    itime += "0"
                }
            }
        }
        ledRequest = OptPickerView.getInstance().setActivity(this).setDateListener(this)
            .setHourMinute(itime.substring(0, 2).toInt(),
                itime.substring(2).toInt())
            .setSelectedIndex(i)
            .show()
    }

    /**
     * Any state other than 1 is drawn as custom, with the start and end rows visible. All-day mode
     * hides those rows.
     */
    fun updateDayModeViews() {
        if (lightOnState == 1) {
            imgAllDay?.visibility = View.VISIBLE
            imgCustomDay?.visibility = View.GONE
            rlStartTime?.visibility = View.GONE
            rlEndTime?.visibility = View.GONE
        } else {
            imgCustomDay?.visibility = View.VISIBLE
            imgAllDay?.visibility = View.GONE
            rlStartTime?.visibility = View.VISIBLE
            rlEndTime?.visibility = View.VISIBLE
        }
    }

    /**
     * When no details are stored for this id and user, the default field values stay and the views
     * keep their layout state.
     */
    fun initData() {
        val details = DeviceDetailsManager.getInstance().findByBidAndUser(bid, getUserName())
        if (details != null) {
            ToastLog.logError("details: $details")
            lightEnable = details.lightEnable
            lightOnState = details.lightonState
            lightOnStartTime = details.lightonStartTime
            lightOnEndTime = details.lightonEndTime
            tvStartTime?.text = lightOnStartTime
            tvEndTime?.text = lightOnEndTime
            updateSwitchImage()
            updateDayModeViews()
        }
    }

    /**
     * The selected time is stored for the slot that was tapped last. The label for that slot is
     * then redrawn from its pending value.
     */
    override fun onTimeSelected(timeStr: String) {
        if (editingSlot == 1) {
            pendingStart = timeStr
        } else {
            pendingEnd = timeStr
        }
        refreshTimeViews()
    }

    /**
     * Only the slot being edited is updated. A colon is inserted after the second character, so
     * "1745" becomes "17:45". Values shorter than three characters are ignored, and the previous
     * time stays.
     */
    private fun refreshTimeViews() {
        if (editingSlot == 1 && StringUtils.isNotBlank(pendingStart) && pendingStart.length >= 3) {
            lightOnStartTime = StringBuilder(pendingStart).insert(2, ":").toString()
            tvStartTime?.text = lightOnStartTime
        }
        if (editingSlot == 2 && StringUtils.isNotBlank(pendingEnd) && pendingEnd.length >= 3) {
            lightOnEndTime = StringBuilder(pendingEnd).insert(2, ":").toString()
            tvEndTime?.text = lightOnEndTime
        }
    }
}
