/*
 * Shows the user's stored socket timings as rows that each hold a time, a repeat-day text and an
 * on/off switch icon. onBindViewHolder reads each TabSocketTimingInfo record, turns its weak_day
 * digits into day names and picks on or off styling from getStatus. Each holder forwards taps to
 * the OnValueChangeListener: the row body calls onReset and the switch icon calls onValueChanged,
 * both with the holder's layout position. setData swaps in a new list and redraws every row.
 */
package com.brivaro.doorbell.ui.activity.socket.socket_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;
import com.brivaro.doorbell.database.bean.TabSocketTimingInfo;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import app.log.ToastLog;
import app.util.StringUtils2;

import listener.OnValueChangeListener;

public class SocketAddTimingListAdapter extends RecyclerView.Adapter {

    /**
     * 日志标签
     */
    private final String logTag = "SocketAddTimingListAdapter";

    /**
     * 上下文
     */
    private final Context context;

    /**
     * 定时器数据集合
     */
    private List timingList;

    /**
     * 列表item键值响应
     */
    private final OnValueChangeListener listener;

    public SocketAddTimingListAdapter(Context context, List timingList, OnValueChangeListener listener) {
        this.context = context;
        this.timingList = timingList;
        this.listener = listener;
    }

    /**
     * 更新数据
     *
     * @param timingList 定时数据集合
     */
    public void setData(List timingList) {
        this.timingList = timingList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Calls size directly, so the list has to be non-null once the adapter is attached.
        return timingList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TimingViewHolder viewHolder = ( TimingViewHolder ) holder;
        // Only an empty list is guarded here; position is taken to be within the list.
        if (timingList != null && timingList.size() > 0) {
            TabSocketTimingInfo tabSocketTimingInfo = ( TabSocketTimingInfo ) timingList.get(position);
            String time = tabSocketTimingInfo.getTime();
            String weekDay = tabSocketTimingInfo.getWeak_day();
            boolean status = tabSocketTimingInfo.getStatus();
            if (StringUtils.isNotBlank(time)) {
                viewHolder.timeText.setText(time);
            }
            if (StringUtils.isNotBlank(weekDay)) {
                String dayText = "";
                // Seven or more characters count as every day whatever digits they hold, so
                // "0123456" shows the all-day string.
                if (weekDay.length() >= 7) {
                    // 每天
                    dayText = context.getResources().getString(R.string.socket_timing_all_day);
                } else {
                    // Shorter strings become day names joined by single spaces; digits '0' to '6'
                    // map in order to the seven day strings, the same order the day picker uses
                    // for its rows, so "135" gives the Tuesday, Thursday and Saturday strings. Any
                    // other character adds no name.
                    for (int i = 0; i < weekDay.length(); i++) {
                        if (StringUtils.isNotBlank(dayText)) {
                            dayText = dayText + " ";
                        }
                        if (weekDay.charAt(i) == '0') {
                            dayText = dayText + context.getResources().getString(R.string.socket_timing_monday);
                        } else if (weekDay.charAt(i) == '1') {
                            dayText = dayText + context.getResources().getString(R.string.socket_timing_tuesday);
                        } else if (weekDay.charAt(i) == '2') {
                            dayText = dayText + context.getResources().getString(R.string.socket_timing_wednesday);
                        } else if (weekDay.charAt(i) == '3') {
                            dayText = dayText + context.getResources().getString(R.string.socket_timing_thursday);
                        } else if (weekDay.charAt(i) == '4') {
                            dayText = dayText + context.getResources().getString(R.string.socket_timing_friday);
                        } else if (weekDay.charAt(i) == '5') {
                            dayText = dayText + context.getResources().getString(R.string.socket_timing_saturday);
                        } else if (weekDay.charAt(i) == '6') {
                            dayText = dayText + context.getResources().getString(R.string.socket_timing_weekday);
                        }
                    }
                }
                // The on or off template is filled with the built day text through
                // StringUtils2.format.
                if (status) {
                    viewHolder.statusText.setText(StringUtils2.format(context.getResources().getString(R.string.socket_timing_on), dayText));
                } else {
                    viewHolder.statusText.setText(StringUtils2.format(context.getResources().getString(R.string.socket_timing_off), dayText));
                }
            } else {
                // A blank weak_day shows the error text whatever the status is.
                viewHolder.statusText.setText(context.getResources().getText(R.string.socket_timing_off_error));
            }
            // Status sets the switch icon, the time colour and whether the row body is clickable;
            // an off timing cannot reach onReset by tapping the row, while the switch icon stays
            // clickable in both states.
            if (status) {
                viewHolder.switchIcon.setImageResource(R.mipmap.button_switch_on);
                viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.socket_333333));
                viewHolder.timeParent.setClickable(true);
            } else {
                viewHolder.switchIcon.setImageResource(R.mipmap.button_switch_off);
                viewHolder.timeText.setTextColor(context.getResources().getColor(R.color.socket_999999));
                viewHolder.timeParent.setClickable(false);
            }
        } else {
            ToastLog.logDebug(logTag, " 插座保存定时数据为空 ");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(com.brivaro.doorbell.R.layout.socket_timing_item_layou, parent, false);
        return new TimingViewHolder(view, listener);
    }

    class TimingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout timeParent;

        TextView timeText;
        TextView statusText;

        ImageView switchIcon;

        private final OnValueChangeListener listener;

        public TimingViewHolder(View itemView, OnValueChangeListener listener) {
            super(itemView);
            this.listener = listener;
            this.timeParent = itemView.findViewById(com.brivaro.doorbell.R.id.ll_et_time_parent);
            this.timeText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_sk_timing_sel_time);
            this.statusText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_sk_timing_sel_status_day);
            this.switchIcon = itemView.findViewById(com.brivaro.doorbell.R.id.iv_sk_timing_sel_tag);
            timeParent.setOnClickListener(this);
            switchIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The row body's id means onReset; any other view, here only the switch icon,
                // means onValueChanged, and getLayoutPosition gives the row as it is currently
                // laid out.
                if (v.getId() == com.brivaro.doorbell.R.id.ll_et_time_parent) {
                    listener.onReset(getLayoutPosition());
                } else {
                    listener.onValueChanged(getLayoutPosition());
                }
            }
        }
    }

}
