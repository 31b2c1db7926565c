/*
 * Shows a flat list of message rows, each bound by MsgDetailHoder on the alarm details layout with
 * one shared set of Glide options, and reports row taps to an optional ClockItemListener tagged
 * with this adapter's viewType.
 */
package com.brivaro.doorbell.ui.activity.animal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listener.ClockItemListener
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.animal.adapter.viewhoder.MsgDetailHoder

class MsgAdapter(
    private val context: Context,
    private val viewType: Int,
    private val dataList: List<Any>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: ClockItemListener? = null

    fun setListener(listener: ClockItemListener?) {
        this.listener = listener
    }

    /**
     * Built once and reused for every row: images are resized to 200x200 with corners rounded by 5
     * pixels, skip the memory cache and use every disk cache strategy.
     */
    private val glideOptions =
        RequestOptions().dontAnimate().skipMemoryCache(true).override(200, 200).diskCacheStrategy(DiskCacheStrategy.ALL).priority(Priority.HIGH).transform(
            RoundedCorners(5)
        )
    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(context)
                .inflate(R.layout.item_animal_alarm_details_layout, parent, false)
        return MsgDetailHoder(itemView)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hoder = holder as MsgDetailHoder

        hoder.bind(context,dataList,position,glideOptions)
        // The tap reports the position captured at bind time and 0 as the third argument; with no
        // listener set the tap does nothing.
        hoder.itemView.setOnClickListener {
            listener?.onItemClick(position,viewType,0)
        }
    }
}
