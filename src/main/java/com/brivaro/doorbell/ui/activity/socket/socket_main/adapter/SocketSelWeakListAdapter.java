/*
 * Draws seven day rows, each made of a day name chosen by position and a check icon that reflects
 * a shared selection map. The map is the one the activity passes in; a row shows ticked only when
 * its position key maps to true. Tapping a check icon reports the row's layout position through
 * WeakSelectListener.onItemClick, and the activity then calls updateMap so every row is redrawn.
 */
package com.brivaro.doorbell.ui.activity.socket.socket_main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivaro.doorbell.R;

import java.util.Map;

import app.log.ToastLog;

import listener.WeakSelectListener;

public class SocketSelWeakListAdapter extends RecyclerView.Adapter {

    /**
     * 日志标签
     */
    private final String logTag = "SocketAddTimingListAdapter";

    /**
     * 上下文
     */
    private final Context context;

    /**
     * 星期集合
     */
    private final int[] weekDays;

    /**
     * 已选择周期集合
     */
    private Map weakSelMap;

    /**
     * 列表item键值响应
     */
    private final WeakSelectListener listener;

    public SocketSelWeakListAdapter(Context context, int[] weekDays, Map weakSelMap,
                                    WeakSelectListener listener) {
        this.context = context;
        this.weekDays = weekDays;
        this.weakSelMap = weakSelMap;
        this.listener = listener;
    }

    /**
     * 更新 map 数据
     *
     * @param selectMap 已选项集合
     */
    public void updateMap(Map selectMap) {
        // Takes the given map reference and redraws every row; passing the same map object again
        // still redraws.
        this.weakSelMap = selectMap;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return weekDays.length;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WeakDayViewHolder viewHolder = ( WeakDayViewHolder ) holder;
        if (weekDays != null && weekDays.length > 0) {
            String weekDay;
            // Positions 0 to 6 pick the seven day strings in the same order the timing list
            // adapter uses for weak_day digits 0 to 6; any other position falls back to the Monday
            // string.
            switch (position) {
                case 0:
                    weekDay = context.getString(R.string.socket_timing_monday);
                    break;
                case 1:
                    weekDay = context.getString(R.string.socket_timing_tuesday);
                    break;
                case 2:
                    weekDay = context.getString(R.string.socket_timing_wednesday);
                    break;
                case 3:
                    weekDay = context.getString(R.string.socket_timing_thursday);
                    break;
                case 4:
                    weekDay = context.getString(R.string.socket_timing_friday);
                    break;
                case 5:
                    weekDay = context.getString(R.string.socket_timing_saturday);
                    break;
                case 6:
                    weekDay = context.getString(R.string.socket_timing_weekday);
                    break;
                default:
                    weekDay = context.getString(R.string.socket_timing_monday);
                    break;
            }
            viewHolder.dayText.setText(weekDay);

            // A null or empty map, a missing key or a false value all show the plain checkbox;
            // only a true value shows the pressed icon.
            if (weakSelMap != null && weakSelMap.size() > 0) {
                boolean containsKey = weakSelMap.containsKey(position);
                if (containsKey) {
                    boolean selected = ( Boolean ) weakSelMap.get(position);
                    if (selected) {
                        viewHolder.checkIcon.setImageResource(R.drawable.icon_alarm_checkbox_press);
                    } else {
                        viewHolder.checkIcon.setImageResource(R.drawable.ic_alarm_checkbox);
                    }
                } else {
                    viewHolder.checkIcon.setImageResource(R.drawable.ic_alarm_checkbox);
                }
            } else {
                viewHolder.checkIcon.setImageResource(R.drawable.ic_alarm_checkbox);
            }
        } else {
            ToastLog.logDebug(logTag, " 插座保存定时数据为空 ");
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, since RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(com.brivaro.doorbell.R.layout.socket_timing_weak_item_layout, parent, false);
        return new WeakDayViewHolder(view, listener);
    }

    class WeakDayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView dayText;

        ImageView checkIcon;

        private final WeakSelectListener listener;

        public WeakDayViewHolder(View itemView, WeakSelectListener listener) {
            super(itemView);
            this.listener = listener;
            this.dayText = itemView.findViewById(com.brivaro.doorbell.R.id.tv_sk_weak_sel_day);
            this.checkIcon = itemView.findViewById(com.brivaro.doorbell.R.id.iv_sk_weak_sel_tag);
            // Only the check icon takes clicks, so tapping the day text does nothing.
            checkIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getLayoutPosition());
            }
        }
    }
}
