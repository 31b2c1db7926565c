/*
 * Shows share entries in a RecyclerView, one row per entry with an avatar image and a text line.
 * The list is kept untyped and each element is cast to DevShareInfo at bind time.
 * onCreateViewHolder inflates the row layout, onBindViewHolder fills the row and sends clicks to
 * the supplied listener with the row position, and updateShareUsers swaps the list and redraws.
 */
package com.brivaro.doorbell.ui.activity.share.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.request.RequestOptions
import com.brivaro.doorbell.commons.R
import com.brivaro.doorbell.entity.DevShareInfo
import com.makeramen.roundedimageview.RoundedImageView

import app.ui.OnItemClickListener

import app.util.GlideLoader

class NewShareAdapter(
    private val context: Context,
    shareUserListItem: List<*>,
    private val itemClickListener: OnItemClickListener
) : RecyclerView.Adapter<NewShareAdapter.ShareViewHoder>() {

    /**
     * Replaced whole by updateShareUsers; any element that is not a DevShareInfo makes binding
     * throw ClassCastException.
     */
    private var shareUsers: List<*> = shareUserListItem
    private val requestOptions: RequestOptions = RequestOptions()

    inner class ShareViewHoder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatarView: com.makeramen.roundedimageview.RoundedImageView = itemView.findViewById(com.brivaro.doorbell.R.id.round_img_head)
        val nameView: TextView = itemView.findViewById(com.brivaro.doorbell.R.id.tv_share_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ShareViewHoder {
        return ShareViewHoder(
            LayoutInflater.from(context).inflate(
                com.brivaro.doorbell.R.layout.item_new_share_layout,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ShareViewHoder, i: Int) {
        // The text line shows the entry's url field.
        holder.nameView.text = (shareUsers[i] as DevShareInfo).url
        GlideLoader.load(
            context,
            (shareUsers[i] as DevShareInfo).avatar,
            holder.avatarView,
            com.brivaro.doorbell.R.drawable.head_bg,
            requestOptions,
            2
        )
        // The position is captured at bind time; it stays current because list swaps rebind every
        // row.
        holder.itemView.setOnClickListener {
            itemClickListener.onItemClick(holder.itemView, i)
        }
    }

    fun updateShareUsers(infos: List<*>) {
        shareUsers = infos
        // No diffing, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return shareUsers.size
    }
}
