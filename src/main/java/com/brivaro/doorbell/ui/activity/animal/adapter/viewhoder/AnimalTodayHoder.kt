package com.brivaro.doorbell.ui.activity.animal.adapter.viewhoder

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.log.ToastLog
import com.brivaro.doorbell.R.id as ResIds
import com.brivaro.doorbell.bean.AnimalFoodBean
import com.brivaro.doorbell.R
import listener.ClockItemListener
import java.util.Calendar

@SuppressLint("StringFormatMatches")
class AnimalTodayHoder(view: View?) : RecyclerView.ViewHolder(view!!) {
    private val timeText: TextView = itemView.findViewById<TextView>(ResIds.tv_food_time)!!
    private val switchImage: ImageView = itemView.findViewById<ImageView>(ResIds.img_switch)!!
    private val gramsText: TextView = itemView.findViewById<TextView>(ResIds.tv_food_g)!!
    private val finishText: TextView = itemView.findViewById<TextView>(ResIds.tv_finish)!!
    private val divider: View = itemView.findViewById<View>(ResIds.line)!!

    // Weekday string resource IDs
    private val weekdayStrings = arrayOf(
        R.string.voice_service_monday, R.string.voice_service_tuesday,
        R.string.voice_service_wednesday, R.string.voice_service_thursday,
        R.string.voice_service_friday, R.string.voice_service_saturday,
        R.string.voice_service_sunday
    )

    // Helper to parse hex string to integer
    fun parseHexTime(data: String): Int = Integer.parseInt(data, 16)

    // Helper to format hex string as two-digit decimal
    fun formatTwoDigits(data: String): String {
        val value = Integer.parseInt(data, 16)
        return if (value < 10) "0$value" else value.toString()
    }

    // Helper to parse hex string to grams
    fun parseHexGrams(data: String): Int = Integer.parseInt(data, 16)

    // Helper to determine if switch is enabled based on the data format
    fun isSwitchEnabled(data: String, isDualPlan: Boolean): Boolean {
        return if (isDualPlan) {
            // A 12-character plan puts the on/off state in characters 10..11; the shorter form
            // puts it at 8..9. Both "00" and "02" count as off.
            val state = data.substring(10, 12)
            state != "00" && state != "02"
        } else {
            val state = data.substring(8, 10)
            state != "00" && state != "02"
        }
    }

    // Check if a feed record falls within a two-minute window of the specified time
    private fun hasFeedRecord(records: List<AnimalFoodBean.DataBean>?, hour: Int, minute: Int): Boolean {
        if (records == null) return false

        // Only records created on today's calendar date can match, so a record from the same clock
        // time yesterday is ignored.
        val now = Calendar.getInstance()
        // The target keeps today's date from the current clock and only swaps in the plan hour and
        // minute.
        val target = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hour)
            set(Calendar.MINUTE, minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val start = target.timeInMillis
        // The window is 120000 ms. For a plan at 08:30 it runs from 08:30:00.000 up to, but not
        // including, 08:32:00.000.
        val end = start + 2 * 60 * 1000L // 2-minute window

        return records.any { record ->
            val creationTime = record.createTime
            val recordCal = Calendar.getInstance().apply { timeInMillis = creationTime }
            recordCal.run {
                if (get(Calendar.YEAR) == now.get(Calendar.YEAR) && get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
                    Log.d("getFoodRec", "找到记录时间：${get(Calendar.HOUR_OF_DAY)}:${get(Calendar.MINUTE)}")
                    creationTime in start until end
                } else {
                    false
                }
            }
        }
    }

    // Set UI to gray (disabled state)
    private fun setGrayTextColor(context: Context, finishText: TextView, gramsText: TextView, divider: View) {
        // The divider parameter is accepted but left unchanged; only the finish and gram texts
        // turn gray.
        finishText.setTextColor(context.resources.getColor(R.color.common_color_666666))
        gramsText.setTextColor(context.resources.getColor(R.color.common_color_666666))
    }

    // Bind data to the RecyclerView item
    @SuppressLint("StringFormatInvalid")
    fun bindItem(
        context: Context,
        dataList: List<String>,
        position: Int,
        listener: ClockItemListener,
        gramPerParam: Int,
        dogType: Int,
        feedRecords: List<AnimalFoodBean.DataBean>?
    ) {
        val data = dataList[position]
        // A length of exactly 12 selects the dual-dispenser layout, and it decides which offsets
        // are read below. Any string shorter than 10 characters makes substring throw.
        val isDualPlan = data.length == 12

        // Get current time
        val now = Calendar.getInstance()
        val currentHour = now.get(Calendar.HOUR_OF_DAY)
        val currentMinute = now.get(Calendar.MINUTE)

        // Parse plan time
        val hour = parseHexTime(data.substring(2, 4))
        // Hour and minute are hex pairs, so "08" "1E" gives 8:30. An invalid hex pair throws
        // NumberFormatException.
        val minute = parseHexTime(data.substring(4, 6))

        // Initialize UI state
        switchImage.visibility = View.GONE
        // Every view is reset first because a recycled holder keeps the visibility and colors from
        // its previous row.
        finishText.visibility = View.GONE
        timeText.setTextColor(context.resources.getColor(R.color.black))
        gramsText.setTextColor(context.resources.getColor(R.color.black))
        divider.setBackgroundColor(context.resources.getColor(R.color.line_color))

        // Set time text
        timeText.text = "${formatTwoDigits(data.substring(2, 4))}:${formatTwoDigits(data.substring(4, 6))}"

        // Set grams based on dog type
        gramsText.text = if (!isDualPlan || dogType == 1) {
            "${parseHexGrams(data.substring(6, 8)) * gramPerParam}g"
        } else {
            "${parseHexGrams(data.substring(8, 10)) * gramPerParam}g"
        }

        ToastLog.logError("getStats(data):${isSwitchEnabled(data, isDualPlan)}")

        // Set initial switch/finish state based on time comparison
        when {
            isSwitchEnabled(data, isDualPlan) -> {
                // A past hour with no record in the window leaves the switch showing on, not the
                // finished state.
                if (currentHour > hour && hasFeedRecord(feedRecords, hour, minute)) {
                    finishText.visibility = View.VISIBLE
                    switchImage.visibility = View.GONE
                    setGrayTextColor(context, finishText, gramsText, divider)
                } else if (currentHour == hour) {
                    // If the plan time has reached, but the feeding record is not satisfied, the on button is displayed
                    if (currentMinute >= minute && hasFeedRecord(feedRecords, hour, minute)) {
                        switchImage.visibility = View.GONE
                        finishText.visibility = View.VISIBLE
                        setGrayTextColor(context, finishText, gramsText, divider)
                    } else {
                        switchImage.visibility = View.VISIBLE
                        switchImage.setImageResource(R.mipmap.button_switch_on)
                    }
                } else {
                    switchImage.visibility = View.VISIBLE
                    switchImage.setImageResource(R.mipmap.button_switch_on)
                }
            }
            else -> {
                switchImage.visibility = View.VISIBLE
                switchImage.setImageResource(R.mipmap.button_switch_off)
            }
        }

        // Set click listeners
        itemView.setOnClickListener {
            // The now values are captured at bind time, so a tap compares against the time the row
            // was drawn, not the time of the tap. Only plans still in the future fire onItemClick.
            if (currentHour < hour) {
                listener.onItemClick(position, 0, 1)
            } else if (currentHour == hour && currentMinute < minute) {
                listener.onItemClick(position, 0, 1)
            }
        }
        itemView.setOnLongClickListener {
            listener.onItemLongClick(position)
            // Returning true consumes the long press, so no ordinary click follows it.
            true
        }
    }
}
