/*
 * Shows a list of LockAlarmBean time options, each as its time followed by a seconds label, with a
 * check image visible only on selected entries. A tap passes the row's position to the
 * OnItemClickListener. The adapter never changes a bean's check flag itself, so the caller must
 * update the beans and notify the adapter for the check mark to move.
 */
package com.brivaro.doorbell.ui.fragment.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.bean.LockAlarmBean;
import com.brivaro.doorbell.R;

import java.util.List;

public class LockAlarmAdapter extends RecyclerView.Adapter<LockAlarmAdapter.LockAlarmHolder> {
    private final List items;
    private final Context context;
    private final OnItemClickListener listener;

    public LockAlarmAdapter(List items, Context context, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public LockAlarmHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.brivaro.doorbell.R.layout.item_lock_alarm_layout, parent, false);
        return new LockAlarmHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LockAlarmHolder holder, int position) {
        // The text is getTimes() concatenated with the add_device_alarm_setting_second string, for
        // example 30 followed by that suffix.
        holder.timeText.setText(((LockAlarmBean)items.get(position)).getTimes() + context.getString(R.string.add_device_alarm_setting_second));
        if (((LockAlarmBean)items.get(position)).isCheck()) {
            holder.chooseImage.setVisibility(View.VISIBLE);
        } else {
            holder.chooseImage.setVisibility(View.GONE);
        }
        // The click reports the position given to this bind call, and a new listener is set on
        // every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the time label and the check image of item_lock_alarm_layout.
     */
    public class LockAlarmHolder extends RecyclerView.ViewHolder {
        private final TextView timeText;
        private final ImageView chooseImage;

        public LockAlarmHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_time_limit);
            chooseImage = itemView.findViewById(com.brivaro.doorbell.R.id.img_time_choose);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
