/*
 * Binds one WeekBean as a selectable day label, styling it as chosen or unchosen and reporting
 * clicks to a ClockItemListener.
 */
package com.brivaro.doorbell.ui.activity.animal.adapter.viewhoder

import listener.ClockItemListener

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.brivaro.doorbell.R
import com.brivaro.doorbell.bean.WeekBean

class WeeKHoder(view: View) : RecyclerView.ViewHolder(view) {
    private val weekText: TextView = view.findViewById<TextView>(R.id.tv_monday)!!

    fun bind(context: Context,weekBeans:List<*>,position:Int,onItemClickListener: ClockItemListener) {
        val weekBean=weekBeans[position] as WeekBean
        weekText.text = weekBean.name
        // Both branches set the text color and the background, so a recycled label never keeps the
        // other state's look.
        if(weekBean.isChoose){
            weekText.setTextColor(context.resources.getColor(com.brivaro.doorbell.commons.R.color.white))
            weekText.setBackgroundResource(com.brivaro.doorbell.R.drawable.voice_time_choose)
        }else{
            weekText.setTextColor(context.resources.getColor(com.brivaro.doorbell.commons.R.color.text_color))
            weekText.setBackgroundResource(com.brivaro.doorbell.R.drawable.voice_time_unchoose)
        }
        // The click listener is replaced on every bind and reports the position captured at that
        // time, with 0 for both other arguments.
        itemView.setOnClickListener(View.OnClickListener {
            onItemClickListener.onItemClick(position, 0, 0)
        })
    }
}
