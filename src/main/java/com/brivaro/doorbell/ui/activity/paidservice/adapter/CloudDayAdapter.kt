/*
 * Shows a RecyclerView list of cloud-service day counts, one row per CloudDayBean, with each row's
 * text built from the bean's day number. The adapter keeps a context and the list it was given,
 * and reads both during binding. Callers need the two-argument constructor, because the lateinit
 * fields read by getItemCount and onBindViewHolder are set only there.
 */
package com.brivaro.doorbell.ui.activity.paidservice.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.paidservice.bean.CloudDayBean

class CloudDayAdapter() :
    RecyclerView.Adapter<CloudDayAdapter.CloudDayHolder>() {

    private lateinit var context: Context
    /**
     * Holds the caller's list by reference, so later edits to it appear once the RecyclerView
     * rebinds.
     */
    private lateinit var days: MutableList<CloudDayBean>


    constructor(context: Context, days: MutableList<CloudDayBean>) : this() {
        this.context = context
        this.days = days
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CloudDayHolder {



        val view = LayoutInflater.from(parent.context)
            .inflate(com.brivaro.doorbell.R.layout.item_cloud_day_layout, parent, false)
        return CloudDayHolder(view)
    }

    override fun getItemCount(): Int = days.size
    override fun onBindViewHolder(holder: CloudDayHolder, position: Int) {


        val cloudDayBean = days[position]
        val day = cloudDayBean.day
        // The localized suffix is appended with no separator, so day 30 becomes "30" followed
        // directly by the new_ui_cloud_day string.
        val dayText = day.toString() + context.getString(R.string.new_ui_cloud_day)

        holder.dayText.text = dayText

    }
    /**
     * 定义ViewHolder
     */
    inner class CloudDayHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val dayText: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_cloud_days)

    }


}
