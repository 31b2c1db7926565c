/*
 * Binds one feeding-plan row from a hex command string: it reads the day bits, time, portion count
 * or counts and the on/off flag at fixed character offsets, fills the labels and switch icon, and
 * forwards switch and card taps to a PlanItemListener with the row's position. A 12-character
 * command shows two counts in the double layout; any other length shows one count at the end of
 * the week line.
 */
package com.brivaro.doorbell.ui.activity.animal.adapter.viewhoder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivaro.doorbell.R
import listener.PlanItemListener
import app.log.ToastLog
import app.util.HexBinaryUtils

class AnimalHoder(view: View?) : RecyclerView.ViewHolder(view!!) {
    private val timeTv: TextView = itemView.findViewById<TextView>(R.id.tv_food_time)!!
    private val weekTv: TextView = itemView.findViewById<TextView>(R.id.tv_food_week)!!
    private val imgSwitch: ImageView = itemView.findViewById<ImageView>(R.id.img_switch)!!
    private val llDoubleDev: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_double_dev)!!
    private val leftFoodNumTv: TextView = itemView.findViewById<TextView>(R.id.tv_anim_left)!!
    private val rightFoodNumTv: TextView = itemView.findViewById<TextView>(R.id.tv_anim_right)!!

    /**
     * Indexed by bit position after the leading bit is dropped, Monday first.
     */
    private val weekStr = arrayOf(
        com.brivaro.doorbell.commons.R.string.voice_service_monday,
        com.brivaro.doorbell.commons.R.string.voice_service_tuesday,
        com.brivaro.doorbell.commons.R.string.voice_service_wednesday,
        com.brivaro.doorbell.commons.R.string.voice_service_thursday,
        com.brivaro.doorbell.commons.R.string.voice_service_friday,
        com.brivaro.doorbell.commons.R.string.voice_service_saturday,
        com.brivaro.doorbell.commons.R.string.voice_service_sunday
    )

    // 周字符串：取完整 hex 的前 2 位
    private fun buildWeekText(context: Context, weekHex: String): String {
        val binarySet = HexBinaryUtils.hexToBinary(weekHex.substring(0, 2))
        val weekStringBuffer = StringBuffer()
        // Each digit after the first selects weekStr at the same index; for example 01000001
        // leaves 1000001 and yields the Monday and Sunday strings, each followed by a space. A
        // digit other than 0 or 1 adds nothing, and a non-digit throws NumberFormatException.
        val binaryWeek = binarySet.substring(1, binarySet.length)
        var i = 0
        var j = 0
        while (i < binaryWeek.length) {
            when (Integer.valueOf(binaryWeek[i].toString())) {
                1 -> {
                    weekStringBuffer.append(context.getString(weekStr[j])).append(" ")
                }
            }
            i++
            j++
        }
        ToastLog.logDebug ("Week..result...", weekStringBuffer.toString())
        return weekStringBuffer.toString()
    }

    // 开关标志：双路数据取 [10,12)，否则取 [8,10)，非 00 即视为开启
    fun isSwitchOn(cmdHex: String, isTriple: Boolean): Boolean {
        // Example: a 10-character command 7F0C1E0301 has 01 at offsets 8-9 and is on; a
        // 12-character command ending in 00 is off. A non-12 command shorter than 10 characters
        // throws StringIndexOutOfBoundsException.
        if (isTriple) {
            val switchFlag = cmdHex.substring(10, 12)
            return switchFlag != "00"
        }
        val offFlag = cmdHex.substring(8, 10)
        return offFlag != "00"
    }

    // 十六进制转10进制
    fun hexToDecimalString(hex: String): String {
        // Both branches give the plain decimal with no padding: 03 gives 3, 0C gives 12. Non-hex
        // input throws NumberFormatException.
        val decimalValue = hex.toInt(16)
        return when {
            decimalValue < 10 -> decimalValue.toString()
            else -> {
                decimalValue.toString()
            }
        }
    }

    // 十六进制转2位数
    fun hexToTwoDigits(hex: String): String {
        // 将十六进制字符串转换为整数
        val decimalValue = hex.toInt(16)
        // Pads to two digits for clock display: 05 gives 05, 1E gives 30; a value of 100 or more
        // keeps all three digits.
        return when {
            decimalValue < 10 -> "0$decimalValue"
            else -> decimalValue.toString()
        }
    }

    private fun onSwitchClick(
        onItemClickListener: PlanItemListener,
        position: Int,
        view: View
    ) {
        onItemClickListener.onSwitchClick(position)
    }

    private fun onCardClick(
        onItemClickListener: PlanItemListener,
        position: Int,
        view: View
    ) {
        onItemClickListener.onPlanClick(position)
    }

    fun bind(
        context: Context,
        dataBeans: List<String>,
        position: Int,
        onItemClickListener: PlanItemListener
    ) {
        // Offsets in a 12-character command: 0-1 week bits, 2-3 hour, 4-5 minute, 6-7 right count,
        // 8-9 left count, 10-11 switch flag; other lengths keep the single count at 6-7 and the
        // switch flag at 8-9.
        val cmd = dataBeans[position]
        // 长度为 12 时为双路数据
        val isTriple = cmd.length == 12

        // ---- 食量 描述 ----
        if (isTriple) {
            llDoubleDev.visibility = View.VISIBLE
            val weekText = buildWeekText(context, cmd) +
                    " :" + context.getString(com.brivaro.doorbell.R.string.animal_food_num)
            val rightNum = hexToDecimalString(cmd.substring(6, 8))
            rightFoodNumTv.text = rightNum + context.getString(com.brivaro.doorbell.R.string.eq100_unit_number)
            val leftNum = hexToDecimalString(cmd.substring(8, 10))
            leftFoodNumTv.text = leftNum + context.getString(com.brivaro.doorbell.R.string.eq100_unit_number)
            weekTv.text = weekText
        } else {
            llDoubleDev.visibility = View.GONE
            // For the example 7F0C1E0301 this text ends with the count 3, and the time below reads
            // 12:30.
            weekTv.text = buildWeekText(context, cmd) +
                    " :" + context.getString(com.brivaro.doorbell.R.string.animal_food_num) +
                    hexToDecimalString(cmd.substring(6, 8))
        }

        // ---- 时间 (hex 里 offset 2/3/4/5) ----
        val hourHex = cmd.substring(2, 4)
        var dateStr = hexToTwoDigits(hourHex)
        val minuteHex = cmd.substring(4, 6)
        dateStr += ":" + hexToTwoDigits(minuteHex)
        timeTv.text = dateStr

        // ---- 开关 ----
        val on = isSwitchOn(cmd, isTriple)
        if (on) {
            imgSwitch.setImageResource(com.brivaro.doorbell.R.mipmap.button_switch_on)
        } else {
            imgSwitch.setImageResource(com.brivaro.doorbell.R.mipmap.button_switch_off)
        }

        // Both handlers are replaced on every bind and capture this bind's position, so a recycled
        // holder never reports the row it showed before.
        imgSwitch.setOnClickListener { view ->
            onSwitchClick(onItemClickListener,position,view)
        }
        itemView.setOnClickListener { view ->
            onCardClick(onItemClickListener,position,view)
        }
    }
}
