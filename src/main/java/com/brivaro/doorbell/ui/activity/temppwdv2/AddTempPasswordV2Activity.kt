/*
 * Lets the user pick one day plus a start and end hour for a one-time temporary password, then
 * hands that window to AddTempPasswordV2FinishActivity. The date is kept as "MMM dd,yyyy" display
 * text in startDate, and the hours as "HH:mm" strings in startHour and endHour. PopUtils pickers
 * update these fields and their TextViews. On next step, toProtocolTimestamp rebuilds each bound
 * as "yyyy-MM-dd HH:mm" and converts it through DateUtils. onNextStep then checks both results
 * before starting the next screen with them as extras.
 */
package com.brivaro.doorbell.ui.activity.temppwdv2

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import app.log.ToastLog
import app.util.DateUtils
import app.util.PopUtils
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.base.BaseActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AddTempPasswordV2Activity : BaseActivity() {
    /**
     * Read from the launching intent in loadBid, empty when that extra is absent, and forwarded
     * unchanged to the next screen.
     */
    private var bid: String = ""
    /**
     * Display format for startDate. toProtocolTimestamp parses the same text back with it, so
     * writing and reading both use the default locale's month names.
     */
    private val dateFormat = SimpleDateFormat("MMM dd,yyyy", Locale.getDefault())
    /**
     * The date picker reports its date in this format, and toProtocolTimestamp joins the hour text
     * to a date in this format before conversion.
     */
    private var dayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    private lateinit var tv_start_time: TextView
    private lateinit var tv_start_hour: TextView
    private lateinit var tv_end_hour: TextView
    private lateinit var root: ConstraintLayout

    private var startDate: String = ""
    /**
     * Together with endHour, the defaults cover the whole day until the user picks hours.
     */
    private var startHour: String = "00:00"
    private var endHour: String = "23:59"
    override fun initTitleBar() {
        super.initTitleBar()
        getTitleTextView().setText(R.string.temp_pwd_add)
        getBackButton().setOnClickListener { v: View -> this.onBackClick(v) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(com.brivaro.doorbell.R.layout.activity_add_temp_password_v2)
        // Order matters: bid is read first, and initView must assign the lateinit views before
        // initData writes to them, or initData throws UninitializedPropertyAccessException.
        loadBid()
        initView()
        initData()
    }

    private fun initView() {
        root = findViewById(com.brivaro.doorbell.R.id.root)
        tv_start_time = findViewById(com.brivaro.doorbell.R.id.tv_start_time)
        tv_start_hour = findViewById(com.brivaro.doorbell.R.id.tv_start_hour)
        tv_end_hour = findViewById(com.brivaro.doorbell.R.id.tv_end_hour)

        // 选择日期
        findViewById<RelativeLayout>(com.brivaro.doorbell.R.id.rel_user_time).setOnClickListener { v: View -> this.showDatePicker(v) }

        // 选择结束时间
        findViewById<LinearLayout>(com.brivaro.doorbell.R.id.lin_end_hour).setOnClickListener { v: View -> this.showEndHourPicker(v) }
        // 选择开始时间
        findViewById<LinearLayout>(com.brivaro.doorbell.R.id.lin_start_hour).setOnClickListener { v: View -> this.showStartHourPicker(v) }

        findViewById<Button>(com.brivaro.doorbell.R.id.btn_next_step)
            .setOnClickListener { v: View -> this.onNextStep(v) }
    }

    private fun initData() {
        val currentDate = dateFormat.format(Date())
        startDate = currentDate
        tv_start_time.text = startDate
        tv_start_hour.text = startHour
        tv_end_hour.text = endHour
    }

    private fun onBackClick(v: View) {
        finish()
    }


    private fun showDatePicker(v: View) {
        val popUtils = PopUtils(this)
        popUtils
            .setAnchorView(root)
            .setDateListener { selectedDate: String, start: Int, offset: Int, yearIndex: Int ->
                this.onDatePicked(
                    selectedDate,
                    start,
                    offset,
                    yearIndex
                )
            }
            .setFocusable(true)
            .showPopup(39)
    }

    private fun onDatePicked(selectedDate: String, start: Int, offset: Int, yearIndex: Int) {
        // The picker's yyyy-MM-dd string is reformatted into the display format. The !! throws if
        // parsing yields null, and parse throws on a malformed string.
        startDate =
            dateFormat.format(dayFormat.parse(selectedDate)!!)
        tv_start_time.text = startDate
    }

    private fun showEndHourPicker(v: View) {
        val popUtils = PopUtils(this)
        popUtils
            .setAnchorView(root)
            .setTimeRangeListener { startTime: String?, endTime: String?, start: Int, offset: Int ->
                this.onEndHourPicked(
                    startTime,
                    endTime,
                    start,
                    offset
                )
            }
            .setFocusable(true)
            .showPopup(41)
    }

    private fun onEndHourPicked(startTime: String?, endTime: String?, start: Int, offset: Int) {
        Log.d("TimePicker", "24小时制结束时间: $endTime")
        endHour = endTime!!
        tv_end_hour.text = endHour
    }

    private fun showStartHourPicker(v: View) {
        val popUtils = PopUtils(this)
        popUtils
            .setAnchorView(root)
            .setTimeRangeListener { startTime: String?, endTime: String?, start: Int, offset: Int ->
                this.onStartHourPicked(
                    startTime,
                    endTime,
                    start,
                    offset
                )
            }
            .setFocusable(true)
            .showPopup(41)
    }


    private fun onStartHourPicked(startTime: String?, endTime: String?, start: Int, offset: Int) {
        Log.d("TimePicker", "24小时制开始时间: $endTime")
        // Stores the listener's endTime argument, the same argument onEndHourPicked takes from the
        // identical picker.
        startHour = endTime!!
        tv_start_hour.text = startHour
    }

    private fun onNextStep(v: View) {
        // Both bounds use the single startDate, so the window never spans midnight.
        val timestamp1 = toProtocolTimestamp(startDate, startHour)
        val timestamp2 = toProtocolTimestamp(startDate, endHour)
        ToastLog.logError("======", timestamp1,"...",timestamp2)
        ToastLog.logError("======", timestamp1,"...",timestamp2)
        // An empty result means the date text failed to parse or DateUtils returned an empty
        // string.
        if (timestamp1.isEmpty() || timestamp2.isEmpty()) {
            Toast.makeText(this, R.string.temp_pwd_hint_str1, Toast.LENGTH_SHORT)
                .show()
            return
        }
        try {
            val startTime = timestamp1.toLong()
            val endTime = timestamp2.toLong()
            // Equal bounds are rejected too: start 08:30 and end 08:30 give identical values and
            // show hint 2.
            if (endTime <= startTime) {
                Toast.makeText(this, R.string.temp_pwd_hint_str2, Toast.LENGTH_SHORT)
                    .show()
                return
            }
        } catch (ex: NumberFormatException) {
            Toast.makeText(this, R.string.temp_pwd_hint_str3, Toast.LENGTH_SHORT)
                .show()
            return
        }

        // The timestamps are passed on as the strings DateUtils produced, not as the parsed longs.
        // The finish() call that follows removes this screen from the back stack.
        startActivity(
            Intent(this, AddTempPasswordV2FinishActivity::class.java)
                .setPackage(this.packageName)
                .putExtra("st", timestamp1)
                .putExtra("et", timestamp2)
                .putExtra("isOnce", true)
                .putExtra("bid", bid)
        )
        finish()
    }

    private fun loadBid() {
        val extra = intent
        bid = extra.getStringExtra("bid") ?: ""
    }

    private fun toProtocolTimestamp(dateText: String, timeText: String): String {
        // Any parse failure becomes null, so the caller sees an empty string instead of an
        // exception.
        val date: Date? = try {
            dateFormat.parse(dateText.trim())
        } catch (e: Exception) {
            null
        }
        if (date == null) {
            return ""
        }
        // For example, startHour "08:30" builds "<yyyy-MM-dd> 08:30", which is the string handed
        // to DateUtils.
        val dateTime = dayFormat.format(date) + " " + timeText.trim()
        return DateUtils.getInstance().parseToString(dateTime)
    }
}
