/*
 * Lists SettingsInfo entries, each showing getToken() as its time text and a play or pause icon
 * chosen by isEnabled(). The constructor's viewType fixes the row style for the whole adapter. A
 * value of 24002 or 24003 selects a layout with a choose icon driven by isVisible(); any other
 * value selects a layout with a duration built from getCount(). onCreateViewHolder and
 * onBindViewHolder branch on that same final field, which keeps the holder casts in
 * onBindViewHolder consistent. A tap reports the bound position to the ItemClickListener, which
 * must be set through setItemClickListener before any row is tapped.
 */
package com.brivaro.doorbell.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;

import java.util.List;

import app.data.entity.SettingsInfo;

public class LeaveMsgAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final int viewType;
    /**
     * Raw list; each element is cast to SettingsInfo when bound.
     */
    private final List items;
    private ItemClickListener listener;

    public LeaveMsgAdapter(Context context, List items, int viewType) {
        this.context = context;
        this.viewType = viewType;
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public class LeaveMsgHolder extends RecyclerView.ViewHolder {

        private final TextView createTimeView, durationView;
        private final ImageView playIcon;

        public LeaveMsgHolder(View view) {
            super(view);
            createTimeView = view.findViewById(com.brivaro.doorbell.settings.R.id.tv_rec_create_time);
            durationView = view.findViewById(com.brivaro.doorbell.settings.R.id.tv_rec_duration);
            playIcon = view.findViewById(com.brivaro.doorbell.settings.R.id.img_play);
        }
    }

    public class LeaveMsgHolderV2 extends RecyclerView.ViewHolder {

        private final TextView createTimeView;
        private final ImageView playIcon, chooseIcon;

        public LeaveMsgHolderV2(View view) {
            super(view);
            createTimeView = view.findViewById(com.brivaro.doorbell.settings.R.id.tv_rec_create_time);
            playIcon = view.findViewById(com.brivaro.doorbell.settings.R.id.img_play);
            chooseIcon = view.findViewById(com.brivaro.doorbell.settings.R.id.img_choose);
        }
    }

    private void handleItemClick(int position, View view) {
        // The listener is called without a null check; the view argument is not used.
        listener.onItemClick(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (viewType == 24002 || viewType == 24003) {
            LeaveMsgHolderV2 leaveMsgHolderV2 = (LeaveMsgHolderV2) holder;
            leaveMsgHolderV2.createTimeView.setText(((SettingsInfo) items.get(position)).getToken());
            // Enabled rows show the pause icon and others the play icon; both branches use the
            // same rule.
            if (((SettingsInfo) items.get(position)).isEnabled()) {
                leaveMsgHolderV2.playIcon.setImageResource(R.mipmap.leave_pause);
            } else {
                leaveMsgHolderV2.playIcon.setImageResource(R.mipmap.leavemsg_play);
            }
            if (((SettingsInfo) items.get(position)).isVisible()) {
                leaveMsgHolderV2.chooseIcon.setVisibility(View.VISIBLE);
            } else {
                leaveMsgHolderV2.chooseIcon.setVisibility(View.GONE);
            }
            // The position is captured at bind time and passed on as it is.
            leaveMsgHolderV2.itemView.setOnClickListener(view -> listener.onItemClick(position));
        } else {
            LeaveMsgHolder leaveMsgHolder = (LeaveMsgHolder) holder;
            leaveMsgHolder.createTimeView.setText(((SettingsInfo) items.get(position)).getToken());
            // The duration is "00:" plus the count, zero-padded below 10: a count of 7 gives
            // "00:07" and 42 gives "00:42".
            int length = ((SettingsInfo) items.get(position)).getCount();
            if (length < 10) {
                leaveMsgHolder.durationView.setText("00:0" + length);
            } else {
                leaveMsgHolder.durationView.setText("00:" + length);
            }
            if (((SettingsInfo) items.get(position)).isEnabled()) {
                leaveMsgHolder.playIcon.setImageResource(R.mipmap.leave_pause);
            } else {
                leaveMsgHolder.playIcon.setImageResource(R.mipmap.leavemsg_play);
            }
            leaveMsgHolder.itemView.setOnClickListener(view -> handleItemClick(position, view));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType parameter is ignored; the constructor's value decides the layout for every
        // row.
        if (this.viewType == 24002 || this.viewType == 24003) {
            final View itemView = LayoutInflater.from(context)
                    .inflate(com.brivaro.doorbell.settings.R.layout.item_leave_msg_new_layout, parent, false);
            return new LeaveMsgHolderV2(itemView);
        } else {
            final View itemView = LayoutInflater.from(context)
                    .inflate(com.brivaro.doorbell.settings.R.layout.item_leave_msg_layout, parent, false);
            return new LeaveMsgHolder(itemView);
        }
    }
}
