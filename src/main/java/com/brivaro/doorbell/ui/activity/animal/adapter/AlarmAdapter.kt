/*
 * Lists one day's alarm messages, one row per AlarmMessage, inflating the details row layout and
 * handing each row to AlarmDetailHoder, which formats the time, picks the alarm text and hides the
 * connector lines at the two ends.
 */
package com.brivaro.doorbell.ui.activity.animal.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.brivaro.doorbell.R
import com.brivaro.doorbell.ui.activity.animal.adapter.viewhoder.AlarmDetailHoder
import app.data.entity.AlarmMessage

class AlarmAdapter(
    private val context: Context,
    private val beans: List<AlarmMessage>
) :RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return beans.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView =
            LayoutInflater.from(context)
                .inflate(R.layout.item_animal_alarm_details_layout, parent, false)
        return AlarmDetailHoder(itemView)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hoder = holder as AlarmDetailHoder
        // The holder gets the whole list, not just the item, because it compares the position with
        // the list size to decide the last row.
        hoder.bind(context,beans,position)
    }
}
