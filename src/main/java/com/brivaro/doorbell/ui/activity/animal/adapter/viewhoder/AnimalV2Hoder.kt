/*
 * Renders one row of the feeding-plan list from a plan's hex content string and its status.
 * bindItem turns the first byte into weekday names via buildWeekText, decodes the hour and minute,
 * shows one portion count inline or two counts in a separate layout for 12-char dual plans, and
 * picks the switch icon from the last byte. Taps on the switch and on the row go to separate
 * PlanItemListener callbacks with the bound position.
 */
package com.brivaro.doorbell.ui.activity.animal.adapter.viewhoder

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.log.ToastLog
import app.util.HexBinaryUtils
import com.brivaro.doorbell.R.id as ResIds
import com.brivaro.doorbell.bean.AnimalPlanBean
import com.brivaro.doorbell.R
import listener.PlanItemListener

@SuppressLint("StringFormatInvalid")
class AnimalV2Hoder(view: View?) : RecyclerView.ViewHolder(view!!) {
    private val timeText: TextView = itemView.findViewById<TextView>(ResIds.tv_food_time)!!
    private val weekText: TextView = itemView.findViewById<TextView>(ResIds.tv_food_week)!!
    private val switchImage: ImageView = itemView.findViewById<ImageView>(ResIds.img_switch)!!
    private val doubleDeviceLayout: LinearLayout = itemView.findViewById<LinearLayout>(ResIds.ll_double_dev)!!
    private val rightText: TextView = itemView.findViewById<TextView>(ResIds.tv_anim_right)!!
    private val leftText: TextView = itemView.findViewById<TextView>(ResIds.tv_anim_left)!!
    private val stateText: TextView = itemView.findViewById<TextView>(ResIds.tv_state)!!

    // Weekday resource IDs for formatting
    private val weekdayStrings = arrayOf(
        R.string.voice_service_monday, R.string.voice_service_tuesday,
        R.string.voice_service_wednesday, R.string.voice_service_thursday,
        R.string.voice_service_friday, R.string.voice_service_saturday,
        R.string.voice_service_sunday
    )

    // Build formatted text for weekdays based on hex data
    private fun buildWeekText(context: Context, data: String): String {
        val weekByte = data.substring(0, 2)
        val binaryString = HexBinaryUtils.hexToBinary(weekByte)
        val result = StringBuffer()
        var index = 0
        // The first character of the binary string is dropped and each remaining one maps in order
        // onto weekdayStrings from Monday; a "1" appends that day and a space, so "01000001"
        // yields Monday and Sunday with a trailing space.
        binaryString.subSequence(1, binaryString.length).forEach { bit ->
            if (bit.toString().toInt() == 1) {
                result.append(context.getString(weekdayStrings[index])).append(" ")
            }
            index++
        }
        ToastLog.logDebug("Week..result...", result.toString())
        return result.toString()
    }

    // Helper to convert hex string to a decimal string
    fun hexToDecimalString(data: String): String {
        // Unlike formatTwoDigits, no zero padding is added: "0C" gives "12" and "05" gives "5".
        val decimal = Integer.parseInt(data, 16)
        return if (decimal < 10) decimal.toString() else decimal.toString()
    }

    // Helper to format hex string as two-digit decimal for time
    fun formatTwoDigits(data: String): String {
        val value = Integer.parseInt(data, 16)
        return if (value < 10) "0$value" else value.toString()
    }

    // Helper to determine if switch is enabled based on the data format
    fun isSwitchEnabled(data: String, isDualPlan: Boolean): Boolean {
        // Only "00" counts as off here, whereas the today-list holders also treat "02" as off, so
        // a "02" plan shows on in this list.
        return if (isDualPlan) {
            data.substring(10, 12) != "00"
        } else {
            data.substring(8, 10) != "00"
        }
    }

    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    fun bindItem(
        context: Context,
        dataList: MutableList<AnimalPlanBean.DataBean>,
        position: Int,
        listener: PlanItemListener
    ) {
        val data = dataList[position].content
        val isDualPlan = data.length == 12

        val weekStr: String
        // A 12-char dual plan shows two counts in the double layout, chars 6-8 on the right text
        // and 8-10 on the left; a single plan hides that layout and appends its one count to the
        // week text, so "05" adds 5.
        if (isDualPlan) {
            doubleDeviceLayout.visibility = View.VISIBLE
            weekStr = "${buildWeekText(context, data)} :${context.getString(R.string.animal_food_num)}"
            rightText.text = "${hexToDecimalString(data.substring(6, 8))}${context.getString(R.string.eq100_unit_number)}"
            leftText.text = "${hexToDecimalString(data.substring(8, 10))}${context.getString(R.string.eq100_unit_number)}"
        } else {
            doubleDeviceLayout.visibility = View.GONE
            weekStr = "${buildWeekText(context, data)} :${context.getString(R.string.animal_food_num)}${hexToDecimalString(data.substring(6, 8))}"
        }
        // Set status: 1 is successful, otherwise loading
        stateText.visibility = View.VISIBLE
        // Any status other than 1, including zero or an unknown value, shows the loading text.
        if (dataList[position].status == 1) {
            stateText.text = context.getString(R.string.animal_set_plan_success)
        } else {
            stateText.text = context.getString(R.string.animal_set_plan_loaing)
        }

        weekText.text = weekStr

        timeText.text = "${formatTwoDigits(data.substring(2, 4))}:${formatTwoDigits(data.substring(4, 6))}"

        // Set switch status
        if (isSwitchEnabled(data, isDualPlan)) {
            switchImage.setImageResource(R.mipmap.button_switch_on)
        } else {
            switchImage.setImageResource(R.mipmap.button_switch_off)
        }

        // Set click listeners
        switchImage.setOnClickListener { listener.onSwitchClick(position) }
        // Both listeners are replaced on every bind and capture the position at that time, so a
        // recycled holder reports the row it currently shows.
        itemView.setOnClickListener { listener.onPlanClick(position) }
    }
}
