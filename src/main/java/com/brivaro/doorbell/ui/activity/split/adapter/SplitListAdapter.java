/*
 * Shows a list of DeviceSettingInfo entries in a RecyclerView. Each row displays the entry's tag
 * and a device-id label followed by its title. The adapter inflates item_split_layout for each row
 * and passes the list and position to SplitViewHolder.bind. Taps reach OnItemClickListener as a
 * position only.
 */
package com.brivaro.doorbell.ui.activity.split.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.entity.DeviceSettingInfo;
import app.log.ToastLog;

import com.brivaro.doorbell.R;

import java.util.List;

public class SplitListAdapter extends RecyclerView.Adapter {
    /**
     * Untyped list: every element is cast to DeviceSettingInfo when bound, so an element of any
     * other type fails at bind time. Its size is the row count.
     */
    private final List items;
    private final Activity activity;
    private final OnItemClickListener listener;
    private SplitViewHolder currentHolder;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private class SplitViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView versionView;

        public SplitViewHolder(Activity activity, View itemView) {
            super(itemView);

            if (itemView == null) {
                itemView = LayoutInflater.from(activity)
                        .inflate(R.layout.item_split_layout, null);
            }

            nameView = itemView.findViewById(R.id.tv_split_name);
            versionView = itemView.findViewById(R.id.tv_split_version);
        }

        /**
         * Fills both text views from the element at position. It then installs a fresh click
         * listener capturing that position, so a recycled holder reports the row it was last bound
         * to. A null or empty list only logs.
         */
        public void bind(final List servicePlanDetailsBeanServicePlans, final int position) {
            if (servicePlanDetailsBeanServicePlans != null && servicePlanDetailsBeanServicePlans.size() > 0) {
                nameView.setText(((DeviceSettingInfo) servicePlanDetailsBeanServicePlans.get(position)).getTag());
                // The label comes from string resources, and the title is appended directly with
                // no separator added here.
                versionView.setText(activity.getResources().getString(com.brivaro.doorbell.R.string.split_device_id) + ((DeviceSettingInfo) servicePlanDetailsBeanServicePlans.get(position)).getTitle());
            } else {
                ToastLog.logDebug("tabSplitInfos", " setData() servicePlanDetailsBeanServicePlans is null... ");
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position);
                }
            });
        }
    }

    public SplitListAdapter(List items, Activity activity, OnItemClickListener listener) {
        this.items = items;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView can apply the parent's
        // layout params and add the view itself.
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.item_split_layout, parent, false);
        return new SplitViewHolder(activity, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        currentHolder = (SplitViewHolder) holder;
        currentHolder.bind(items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
