package com.brivaro.doorbell.ui.activity.locknewmanage.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

// 基础ViewHolder
open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
