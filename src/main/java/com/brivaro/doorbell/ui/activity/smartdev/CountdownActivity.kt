/*
 * Lets the user set a countdown for a device in hours and minutes, shows any countdown that is
 * already running, and handles clashes with the device's stored clock commands before sending.
 * onCreate reads the intent extras, then builds the views and two wheels, and wheel changes update
 * hour and minute. The add button turns hour and minute into an end time in epoch seconds and
 * scans commandList into readyList. An empty result sends the countdown at once; otherwise a popup
 * asks first, and its confirmation runs submitCommands, which prunes the list, saves it and then
 * sends. A main-looper handler ticks once per second to advance the progress ring and the
 * remaining time until onDestroy removes it, and an EventBus event closes the screen.
 */
package com.brivaro.doorbell.ui.activity.smartdev

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.aigestudio.wheelpicker.WheelPicker
import com.blankj.utilcode.util.ToastUtils
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import com.brivaro.doorbell.ui.activity.service.DoorBellService
import com.brivaro.doorbell.ui.view.CircleProgressView

import app.event.EventMessage
import app.log.ToastLog
import app.util.HexBinaryUtils
import app.util.PopUtils

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.ThreadMode

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
/**
 * Also serves as the popup listener, so the clash popup's confirmation comes back through
 * onPopupItem.
 */
class CountdownActivity : BaseActivity(), PopUtils.OnPopupItemListener {
    private var hour = 0
    /**
     * Wheel selections, where minute starts at 1 so an untouched picker gives a one-minute
     * countdown rather than zero.
     */
    private var minute = 1
    private var deviceId: String? = ""
    private var hourPicker: WheelPicker? = null
    private var minPicker: WheelPicker? = null
    private var progressView: CircleProgressView? = null
    private var closeButton: Button? = null
    private var timeText: TextView? = null
    private var addButton: Button? = null
    private var dataLayout: RelativeLayout? = null
    private var noDataLayout: RelativeLayout? = null
    private var rootLayout: RelativeLayout? = null
    /**
     * Switch state from the intent: sendCountdownCommand sends flag 0 when it is 1 and flag 1 for
     * any other value.
     */
    private var switchState = 0
    private var progress = 0f
    /**
     * Existing countdown from the intent, read with index 0 as the end time in epoch seconds and
     * index 1 as the length in minutes, the same layout sendCountdownCommand builds.
     */
    private var countdownData: IntArray? = null
    /**
     * Ticks counted since this screen started its loop, added on top of the starting progress.
     */
    private var tickCount = 0
    private val logTag = "CountdownActivity"
    private val tickMessage = 10
    private var selectedList: List<Any> = ArrayList()
    private val unusedList: List<Any> = ArrayList()
    private val handler = ActivityHandler(WeakReference(this))
    /**
     * Commands that clash with the new countdown, filled by scheduleCommands, shown in the popup
     * and removed by submitCommands.
     */
    private val readyList = ArrayList<String>()
    private var totalMinutes = 0
    /**
     * Countdown end in epoch seconds, kept so sendCountdownCommand reuses the value computed on
     * the add click.
     */
    private var endTime = 0L
    private val cancelList = ArrayList<String>()
    private var listExtra: Array<String>? = null
    /**
     * Mutable copy of the intent's hex command strings, and the list that gets pruned and saved
     * back to the device.
     */
    private var commandList: MutableList<String> = ArrayList()

    private fun onAddClick(view: View?) {
        // Example: wheels at 01 h and 30 m give 90 minutes and an end time 5400 seconds after now.
        totalMinutes = hour * 60 + minute
        endTime = System.currentTimeMillis() / 1000 + totalMinutes * 60
        // Cleared before each scan so clashes from an earlier tap are not carried into the popup
        // or the removal.
        readyList.clear()
        scheduleCommands(endTime)
        if (readyList.size > 0) {
            PopUtils(this).apply {
                setAnchorView(rootLayout)
                setSameClockList(readyList)
                setClockType(1)
                setFocusable(true)
                showPopup(28)
            }
        } else {
            // With no clash the countdown is sent straight away and the stored commands are left
            // untouched.
            sendCountdownCommand()

        }
    }

    private fun onCloseClick(view: View?) {
        val data = intArrayOf()
        // Sends an empty data array for this device, unlike the three-value array the add path
        // sends.
        DoorBellService.client.sendCountdown(deviceId, data)
        }

    // Collects the stored clock commands that clash with a countdown ending at endTime (in seconds).
    private fun scheduleCommands(endTime: Long) {
        // now is in milliseconds while endTime is in seconds, which is why every check below
        // multiplies endTime by 1000.
        val now = System.currentTimeMillis()
        val rules = ClockRules.getInstance()!!
        val currentSlot = rules.weekdayOf(now)
        val targetSlot = rules.weekdayOf(endTime * 1000L)
        val currentDay = rules.weekdayToBits(currentSlot)
        val targetDay = rules.weekdayToBits(targetSlot)
        // True when the countdown ends on the same weekday it starts, which narrows the day checks
        // to the current day.
        val sameDay = currentDay == targetDay
        for (command in commandList) {
            // Each field is two hex characters: a prefix at 0-2, four values at 2-10, the type at
            // 10-12 and a day byte at 12-14. A string shorter than 14 characters throws
            // StringIndexOutOfBoundsException, and non-hex text throws NumberFormatException.
            val commandType = command.substring(10, 12).toInt(16)
            var start = command.substring(2, 4).toInt(16)
            val startDay = command.substring(4, 6).toInt(16)
            val startSlot = command.substring(6, 8).toInt(16)
            var end = command.substring(8, 10).toInt(16)
            val dayBits = HexBinaryUtils.hexToBinary(command.substring(12, 14))
            // Leading character of the day byte's binary text; when it is 1, the weekday overlap
            // checks are skipped.
            val binaryPosition = dayBits[0].toString().toInt()
            // Only commands whose first two characters are 01 are checked, so any other prefix
            // never counts as a clash.
            if (command.substring(0, 2) == "01") when (commandType) {
                1, 2 -> {
                    // Type 2 takes its start from the third value and type 1 takes its end from
                    // the second, so both types feed a single start/end pair into the checks.
                    if (commandType == 2) start = startSlot else end = startDay
                    val isBlocked = rules.isNowAtOrAfter(start, end)
                    if (1 == binaryPosition) {
                        if ((!isBlocked) && rules.isSameTime(start, end, endTime * 1000L)) {
                            readyList.add(command)
                        }
                    } else if (sameDay) {
                            // The countdown ends on the same weekday, so only the current day's
                            // bits need to overlap the command's days.
                            if (rules.hasCommonDay(dayBits, currentDay) && !isBlocked) if (rules.isSameTime(start, end, endTime * 1000L)) readyList.add(command)
                    } else if (isBlocked) {
                        // The days differ and isBlocked is true, so only the countdown's end
                        // weekday is compared.
                        if (rules.hasCommonDay(dayBits, targetDay) && rules.isSameTime(start, end, endTime * 1000L)) readyList.add(command)
                    } else {
                            // Here a match on either the start weekday or the end weekday counts
                            // as a clash.
                            if ((rules.hasCommonDay(dayBits, currentDay) || rules.hasCommonDay(dayBits, targetDay)) && rules.isSameTime(start, end, endTime * 1000L)) readyList.add(command)
                    }
                }

                3, 4 -> {
                    // Types 3 and 4 use the third and fourth values for the blocked test, and pass
                    // all four values plus both instants in milliseconds to isEitherInRange.
                    val isBlocked = rules.isNowAtOrAfter(startSlot, end)
                    if (1 == binaryPosition) {
                        if (!isBlocked && rules.isEitherInRange(
                                start,
                                startDay,
                                startSlot,
                                end,
                                now,
                                endTime * 1000L
                            )
                        ) readyList.add(command)
                    } else if (sameDay) {
                            if (rules.hasCommonDay(dayBits, currentDay) && !isBlocked && rules.isEitherInRange(
                                    start,
                                    startDay,
                                    startSlot,
                                    end,
                                    now,
                                    endTime * 1000L
                                )
                            ) readyList.add(command)
                    } else if (isBlocked) {
                            ToastLog.logError(logTag, "周期--计划中", dayBits)
                            ToastLog.logError(logTag, "周期--倒计时", targetDay)
                            if (rules.hasCommonDay(dayBits, targetDay) && rules.isEitherInRange(
                                    start,
                                    startDay,
                                    startSlot,
                                    end,
                                    now,
                                    endTime * 1000L
                                )
                            ) readyList.add(command)
                    } else {
                        ToastLog.logError(logTag, "周期--计划中", dayBits)
                        ToastLog.logError(logTag, "周期--倒计开始时", currentDay)
                        ToastLog.logError(logTag, "周期--倒计结束时", targetDay)
                        if ((rules.hasCommonDay(dayBits, currentDay) || rules.hasCommonDay(
                                dayBits,
                                targetDay
                            )) && rules.isEitherInRange(
                                start,
                                startDay,
                                startSlot,
                                end,
                                now,
                                endTime * 1000L
                            )
                        ) readyList.add(command)
                    }
                }

                // Type 5 commands always count as clashes, whatever their times or days.
                5 -> readyList.add(command)
            }
        }
    }

    // Drops type-5 commands from the list and notifies the service when any were found.
    private fun removeCancelledCommands() {
        // Matches are collected first and removed afterwards, so commandList is not changed while
        // it is being iterated.
        for (command in commandList) {
            val type = command.substring(10, 12).toInt(16)
            if (type == 5) {
                cancelList.add(command)
            }
        }
        if (cancelList.size > 0) {
            commandList.removeAll(cancelList.toSet())
            // Delay-off is reset to 0 and disabled only when at least one type-5 command was
            // found.
            DoorBellService.client.setDelayOff(deviceId, 0)
            DoorBellService.client.setDelayOffEnabled(deviceId, false)
        }
    }

    private fun getIntentData() {
        deviceId = intent.getStringExtra("bid")
        switchState = intent.getIntExtra("switch", 0)
        countdownData = intent.getIntArrayExtra("countdown")
        // A missing list extra becomes an empty array, so commandList stays empty and no clash can
        // be found.
        listExtra = intent.getStringArrayExtra("list") ?: arrayOf()
        for (item in listExtra!!) {
            commandList.add(item)
        }
        Log.e(logTag, "======$countdownData")
    }

    private fun setHour(value: Int) {
        hour = value
    }

    private fun setMin(value: Int) {
        minute = value
    }

    private fun initView() {
        addButton = findViewById(R.id.btn_add)
        hourPicker = findViewById(R.id.number_hour)
        minPicker = findViewById(R.id.number_min)
        progressView = findViewById(R.id.cp_progress_bar)
        closeButton = findViewById(R.id.btn_close)
        dataLayout = findViewById(R.id.rel_data)
        timeText = findViewById(R.id.tv_time)
        noDataLayout = findViewById(R.id.rel_nodata)
        rootLayout = findViewById(R.id.rel_root)

        addButton?.setOnClickListener { v: View -> onAddClick(v) }

        closeButton?.setOnClickListener { v: View -> onCloseClick(v) }

        // A null or empty array shows the no-data layout and starts no ticking.
        if (countdownData != null && countdownData!!.isNotEmpty()) {
            dataLayout?.visibility = View.VISIBLE
            noDataLayout?.visibility = View.GONE
            // Example: an index 1 value of 90 splits into 1 and 30, shown as 01:30.
            val minutes = countdownData!![1] / 60
            val seconds = countdownData!![1] % 60
            updateTimeText(minutes, seconds)
            val remaining = (countdownData!![0] -
                    System.currentTimeMillis() / 1000L).toFloat()
            val elapsed = countdownData!![1] * 60f
            // Example: 90 minutes gives 5400 seconds; with 2700 seconds left the ring starts at
            // (5400 - 2700) / 5400 * 100 = 50.
            progress = (elapsed - remaining) / elapsed * 100f
            progressView?.setProgress(progress)
            // Starts the once-per-second tick loop that ActivityHandler keeps going.
            handler.sendEmptyMessage(tickMessage)
        } else {
            dataLayout?.visibility = View.GONE
            noDataLayout?.visibility = View.VISIBLE
        }
    }

    private fun setupWheelPickers() {
        // The lists run from 00 h to 23 h and from 00 m to 59 m, so a wheel index equals the value
        // it shows and the listener can store the index directly.
        val hourList = buildNumberList(24, " h")
        val minuteList = buildNumberList(60, " m")

        hourPicker?.apply {
            data = hourList.toMutableList()
            setIndicator(true)
            setIndicatorSize(2)
            setIndicatorColor(ContextCompat.getColor(this@CountdownActivity, com.brivaro.doorbell.commons.R.color.common_color_9b9b9b))
            setSelectedItemTextColor(ContextCompat.getColor(this@CountdownActivity, com.brivaro.doorbell.commons.R.color.black))
            // The initial position comes from the field defaults, clamped into the list range.
            selectedItemPosition = hour.coerceIn(0, hourList.size - 1)
            setOnWheelChangeListener(createWheelListener { selectedHour -> setHour(selectedHour) })
        }

        minPicker?.apply {
            data = minuteList.toMutableList()
            setIndicator(true)
            setIndicatorSize(2)
            setIndicatorColor(ContextCompat.getColor(this@CountdownActivity, com.brivaro.doorbell.commons.R.color.common_color_9b9b9b))
            setSelectedItemTextColor(ContextCompat.getColor(this@CountdownActivity, com.brivaro.doorbell.commons.R.color.black))
            selectedItemPosition = minute.coerceIn(0, minuteList.size - 1)
            setOnWheelChangeListener(createWheelListener { selectedMinute -> setMin(selectedMinute) })
        }
    }

    /**
     * Wraps a setter in a listener that forwards only the selected index.
     */
    private fun createWheelListener(onSelected: (Int) -> Unit): WheelPicker.OnWheelChangeListener = WheelChangeAdapter(onSelected)

    private fun buildNumberList(size: Int, suffix: String): List<String> = ArrayList<String>().apply {
            for (i in 0 until size) {
                val s = StringBuilder().apply {
                    // Values below 10 get a leading zero, so 5 becomes 05 h.
                    if (i < 10) append(0)
                    append(i).append(suffix)
                }
                add(s.toString())
            }
        }.toList()

    private fun updateTimeText(hours: Int, minutes: Int) {
        // Both parts are padded to two digits, so 3 and 7 give 03:07.
        val hourText = if (hours < 10) "0$hours" else hours.toString()
        val minuteText = if (minutes < 10) "0$minutes" else minutes.toString()
        timeText?.text = "$hourText:$minuteText"
    }

    private fun sendCountdownCommand() {
        // The array holds the end time in epoch seconds, the length in minutes and a flag that is
        // the opposite of the current switch state.
        if (switchState  == 1) {
            val data = intArrayOf(endTime.toInt(), totalMinutes, 0)
            DoorBellService.client.sendCountdown(deviceId, data)
        } else {
            val data = intArrayOf(endTime.toInt(), totalMinutes, 1)
            DoorBellService.client.sendCountdown(deviceId, data)
        }
    }

    override fun initTitleBar() {
        super.initTitleBar()
        getTitleView().setText(com.brivaro.doorbell.R.string.plug_clock_countdown)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_countdown)
        // Registered before the views are built and unregistered in onDestroy, so the success
        // event can close the screen.
        EventBus.getDefault().register(this)
        // The intent must be read before initView, because initView picks the data or no-data
        // layout from countdownData.
        getIntentData()
        initView()
        setupWheelPickers()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Stops the self-rescheduling tick so it does not keep updating after the screen is gone.
        handler.removeMessages(tickMessage)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshEvent(event: EventMessage) {
        // Only this event type is handled; any other EventMessage is ignored.
        if (event.type == 20029) {
            ToastUtils.showLong(getString(com.brivaro.doorbell.R.string.setting_success))
            finish()
        }
    }

    /** Popup 28: the user accepts dropping the clocks that clash with the countdown. */
    override fun onPopupItem(popupFlag: Int, index: Int) {
        if (popupFlag == PopUtils.POP_PLUG_CLOCK_CONFLICT) submitCommands()
    }

    fun submitCommands() {
        // Type-5 commands are dropped first and then every clashing command, and only the
        // remaining list is saved before the countdown is sent.
        removeCancelledCommands()
        commandList.removeAll(readyList.toSet())
        DoorBellService.client.saveClockList(deviceId, commandList.toTypedArray())
        sendCountdownCommand()
    }

    inner class ActivityHandler(wrActivity: WeakReference<CountdownActivity>) :
        Handler(Looper.getMainLooper()) {
        private val activityRef: WeakReference<CountdownActivity> = wrActivity

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val activity = activityRef.get()
            if (msg.what == tickMessage) {
                // Each tick adds one second's share of the total on top of the starting progress;
                // for 90 minutes that is 1 / 5400 * 100, about 0.0185 per tick.
                tickCount++
                progressView?.setProgress((tickCount * 1f / (countdownData!![1] * 60f) * 100f + progress))
                // Re-posts itself one second later, so the loop runs until onDestroy removes the
                // message.
                handler.sendEmptyMessageDelayed(tickMessage, 1000L)
                val remaining = countdownData!![0] - System.currentTimeMillis() / 1000L
                // Remaining seconds become whole hours and leftover minutes, so 2700 seconds gives
                // 0 and 45, shown as 00:45.
                val hours = (remaining / 60L) / 60L
                val minutes = (remaining / 60L) % 60L
                updateTimeText(hours.toInt(), minutes.toInt())
            }
        }
    }
}
